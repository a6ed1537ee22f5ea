/*
 * Checks that an admin session posting to the AI match page action, and to its configuration job
 * page action, is forwarded to each page's JSP under WEB-INF/jsp/glossary.
 */
package com.quarazo.bgaimanager.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/** The metadata-to-glossary AI match page (/bgmMetaDataAIManager.erwin) and its job page. */
public class BgmMetadataAIMatchTest extends StrutsTestBase {

	@Test
	public void pagesOpenForALoggedInUser() throws Exception {
		// The mock response records the forward target, and getForwardedUrl is null when no
		// forward happened.
		assertEquals("/WEB-INF/jsp/glossary/bgmMetaDataAIManager.jsp", post(loggedInSession(ADMIN), "/bgmMetaDataAIManager.erwin").response.getForwardedUrl());
		assertEquals("/WEB-INF/jsp/glossary/bgmMetaDataAIConfigurationJobPage.jsp",
				post(loggedInSession(ADMIN), "/bgmmetadataaimatchaction/bgmMetaDataAIConfigurationJobPage.erwin").response.getForwardedUrl());
	}
}
