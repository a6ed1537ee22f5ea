/*
 * Saves mind map preferences twice for the logged-in admin and reads them back. The second,
 * partial save replaces MINDMAP_PAN_VIEW, while MINDMAP_FILTERS from the first save survives and
 * OTHER_SETTING, though sent, is not returned.
 */
package com.quarazo.mindmap.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The mind map's settings of a user, through /mindmapaction (MindMapAction). */
public class MindMapTest extends StrutsTestBase {

	@Test
	public void aUsersMindMapSettingsAreStoredReplacedAndReadBackAmongTheMindMapKeysOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		post(session, "/mindmapaction/insertOrUpdateUserSettings.erwin", "userPreferences",
				"{\"MINDMAP_PAN_VIEW\": \"1\", \"MINDMAP_FILTERS\": \"terms\", \"OTHER_SETTING\": \"x\"}");
		// Holds only one key, so if a save replaced the whole map, MINDMAP_FILTERS would be
		// dropped and the second assertion below would fail.
		post(session, "/mindmapaction/insertOrUpdateUserSettings.erwin", "userPreferences", "{\"MINDMAP_PAN_VIEW\": \"0\"}");

		JSONObject settings = new JSONObject(post(session, "/mindmapaction/getUserSettings.erwin").body());
		assertEquals("0", settings.getString("MINDMAP_PAN_VIEW"));
		assertEquals("terms", settings.getString("MINDMAP_FILTERS"));
		assertEquals(false, settings.has("OTHER_SETTING"));
	}
}
