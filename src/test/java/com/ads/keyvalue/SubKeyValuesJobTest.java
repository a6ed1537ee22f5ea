/*
 * Uses KeyValueAction to pass edited sub-keys from one window to another through the session, and
 * to keep the size of the sub-key window per user.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Sub-key values: the hand-over of edited sub-keys between windows and the sub-key window size kept per user (KeyValueAction). */
public class SubKeyValuesJobTest extends StrutsTestBase {

	@Test
	public void editedSubKeysAreHandedOverOnceAndTheWindowSizeIsKeptPerUser() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The sub-key JSON is posted as a plain string and held in the session.
		post(session, "/keyvalueaction/setSubKeyValues.erwin", "keyvalue", "[{\"key\":\"Street\"}]");
		assertEquals("[{\"key\":\"Street\"}]", post(session, "/keyvalueaction/getSubKeyValues.erwin").attribute("responseText"));
		// The stored sub-keys can be read only once, because the first get removes them and the
		// second finds nothing.
		assertNull(post(session, "/keyvalueaction/getSubKeyValues.erwin").attribute("responseText"));

		// The window size is returned as the same string it was stored as, with no parsing.
		post(session, "/keyvalueaction/setSubKeyValueWinSize.erwin", "winSize", "640x480");
		assertEquals("640x480", post(session, "/keyvalueaction/getSubKeyValueWinSize.erwin").attribute("responseText"));
	}
}
