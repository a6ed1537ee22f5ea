package com.brivonix.resourcemanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;

import org.junit.Test;

/** An external (LDAP) login of a user who is already in USERS: LoginDao.addExternalUser reads the stored EXTERNAL_USER and USER_TYPE. */
public class LoginDaoColsS6Test extends StrutsTestBase {

	/**
	 * Roles holds only "Administrator", so one assigned role is expected below.
	 */
	private static UserDetails ldapUser(String userId, String fullName, String userType) {
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);
		userDetails.setUserFullName(fullName);
		userDetails.setUserEmailAddress(userId + "@localhost");
		userDetails.setUserLdap(true);
		userDetails.setUserType(userType);
		userDetails.setRoles(Arrays.asList("Administrator"));
		return userDetails;
	}

	@Test
	public void anExistingExternalUserIsUpdatedAndATypeChangeIsCheckedAgainstTheLicence() throws Exception {
		// The row is stored as an external user ('L') of type DI.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_READ_ONLY, USER_LANGUAGE, EXTERNAL_USER, USER_TYPE, CREATED_BY, LAST_MODIFIED_BY) "
				+ "VALUES ('colsS6ldap', 'Old Name', 'Administrator', 'N', 'English_en_US', 'L', 'DI', 'admin', 'admin')");

		// same type: the stored row is updated and the requested role assigned
		assertEquals("true", new LoginDao().addExternalUser(ldapUser("colsS6ldap", "New Name", "DI")));
		assertEquals("New Name", value("SELECT USER_FULL_NAME FROM USERS WHERE USER_ID = 'colsS6ldap'"));
		// Exactly one assigned role, the requested one.
		assertEquals("1", value("SELECT COUNT(*) FROM USER_ASSIGNED_ROLES WHERE USER_ID = 'colsS6ldap'"));

		// another type: the per-type user count of the licence decides, and no licence is shipped
		String refused = new LoginDao().addExternalUser(ldapUser("colsS6ldap", "Other Name", "BU"));
		assertTrue(refused, refused.startsWith("false`User cannot be updated, as you have exceeded the BU User Count"));
		// The refused change leaves the stored type as it was.
		assertEquals("DI", value("SELECT USER_TYPE FROM USERS WHERE USER_ID = 'colsS6ldap'"));
	}

	@Test
	public void aPasswordChangeOfAnUnknownUserReportsFailure() {
		// An unknown user id gives false rather than an exception.
		assertFalse(new LoginDao().changePassword("Secret1!", "colsS6nobody", false));
	}
}
