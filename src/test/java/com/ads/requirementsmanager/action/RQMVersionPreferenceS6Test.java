/*
 * Checks that posting a version-label choice to setVersionPermission replaces the user's stored
 * choice in USER_PREFERENCES, and that a fresh login reads the new choice into the session's
 * UserDetails. Each preference row is keyed by the type name, an underscore and the user id. Each
 * test therefore seeds its rows by that key over a pooled JDBC connection before logging in.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The user's choice of specification version label (/requirementsmanageraction/setVersionPermission.erwin), read back with the user's settings. */
public class RQMVersionPreferenceS6Test extends StrutsTestBase {

	@Test
	public void theStoredVersionLabelChoiceIsSwitchedToTheChosenTypeAndReadBackAtTheNextLogin() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('vp6_user', 'Vp6 User', 'DI', 'admin')");
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.Statement stm = con.createStatement()) {
			// Seeded before the login so that loggedInSession loads it. The key is the NO type
			// name, then '_', then the user id.
			stm.executeUpdate("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES ('RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO_vp6_user', 'true')");
		}
		MockHttpSession session = loggedInSession("vp6_user");
		// The login turned the seeded row into the NO flag of the app settings.
		assertTrue(((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo().isNoSpecVersionLabel());

		// Posting the USER_BASED type for vp6_user should do two things: drop the NO row, and
		// write 'true' under the key
		// RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED_vp6_user.
		post(session, "/requirementsmanageraction/setVersionPermission.erwin", "versionTypeName", "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED",
				"versionValue", "true");
		assertNull(value("SELECT USER_ID FROM USER_PREFERENCES WHERE USER_ID = 'RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO_vp6_user'"));
		assertEquals("true", value("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED_vp6_user'"));

		// A second login builds new UserDetails from the stored rows, so both flags reflect the
		// switch rather than the first session.
		UserDetails again = (UserDetails) loggedInSession("vp6_user").getAttribute("userDetails");
		assertTrue(again.getAppSettingsVo().isUserBasedSpecVersionLabel());
		assertTrue(!again.getAppSettingsVo().isNoSpecVersionLabel());
	}

	@Test
	public void aFirstChoiceIsStoredForTheUserAndLeavesAnotherUsersChoice() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('vp6_first', 'Vp6 First', 'DI', 'admin')");
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.Statement stm = con.createStatement()) {
			// Seeded for another user, to show that the post changes only rows keyed by the
			// posting user's id.
			stm.executeUpdate("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES ('RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO_vp6_other', 'true')");
		}
		post(loggedInSession("vp6_first"), "/requirementsmanageraction/setVersionPermission.erwin", "versionTypeName",
				"RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED", "versionValue", "true");
		assertEquals("true", value("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED_vp6_first'"));
		// The other user's NO row still holds 'true' after vp6_first makes a first choice.
		assertEquals("true", value("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = 'RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO_vp6_other'"));
	}
}
