/*
 * Checks that the metadata summary counts, for an admin, every environment of a system, while a
 * plain user sees the system only once one of its environments is scoped to him, and then counts
 * just that one. summaryOf posts the request, reads the systemdetailslist request attribute and
 * picks the system by name.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The metadata summary (/systemmanager/getMetadataSummary.erwin): the systems and their environments, for a plain user those assigned to him. */
public class MetadataSummaryTest extends StrutsTestBase {

	/**
	 * Returns null when the named system is not in the list, which is how the test shows that a
	 * system is hidden from the user.
	 */
	private static SystemDetailsVO summaryOf(MockHttpSession session, String systemName) throws Exception {
		@SuppressWarnings("unchecked")
		List<SystemDetailsVO> systems = (List<SystemDetailsVO>) post(session, "/systemmanager/getMetadataSummary.erwin").attribute("systemdetailslist");
		return systems.stream().filter(s -> systemName.equals(s.getSystemName())).findFirst().orElse(null);
	}

	@Test
	public void systemsAreSummedUpWithTheEnvironmentsTheUserMaySee() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('MsuB5Sys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		// The admin sees both DEV and PROD.
		assertEquals(2, summaryOf(loggedInSession(ADMIN), "MsuB5Sys").getNoOfEnvironments());

		// The new user has no scope rows yet, so the system is absent from his summary.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('msub5_user', 'Msu User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("msub5_user");
		assertNull(summaryOf(user, "MsuB5Sys"));
		// A scope row links the DEV environment, by environment type id, to the user, by user type
		// id; after it the system appears with that single environment.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'msub5_user', ?)",
				"" + dev, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		assertEquals(1, summaryOf(user, "MsuB5Sys").getNoOfEnvironments());
	}
}
