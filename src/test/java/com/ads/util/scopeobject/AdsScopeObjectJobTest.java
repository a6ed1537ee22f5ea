package com.ads.util.scopeobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, scope objects: the users an object is assigned to (/adsscopeobjectaction, AdsScopeObjectAction). */
public class AdsScopeObjectJobTest extends StrutsTestBase {

	@Test
	public void theAssignedUsersOfAnObjectAreReplacedAndListed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR, CREATED_BY) VALUES ('viewer', 'Viewer', 'viewer@localhost', 'admin')");
		String projectType = AMMObjectTypes.MM_PROJECT_ID;
		String userType = AMMObjectTypes.ADS_USER_ID;

		post(session, "/adsscopeobjectaction/setScopeObjectData.erwin", "objectId", "41", "objectTypeId", projectType,
				"scopeObjectTypeId", userType, "userDetailedJsonArray", "[{\"userId\":\"admin\"},{\"userId\":\"viewer\"}]");
		Exchange set = post(session, "/adsscopeobjectaction/setScopeObjectData.erwin", "objectId", "41", "objectTypeId", projectType,
				"scopeObjectTypeId", userType, "userDetailedJsonArray", "[{\"userId\":\"viewer\"}]");
		assertTrue(String.valueOf(set.attribute("responseText")).startsWith("true`"));

		Exchange details = post(session, "/adsscopeobjectaction/getAssignedUsersDetails.erwin", "objectId", "41", "objectTypeId", projectType);
		assertEquals("/WEB-INF/jsp/core/view.jsp", details.response.getForwardedUrl());
		List<?> users = (List<?>) details.attribute("assignedUsersDetails");
		assertEquals(1, users.size());
		assertEquals("viewer@localhost", ((AdsScopeObjectVo) users.get(0)).getUserEmailAddress());

		String adminRole = value("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Administrator'");
		List<?> roleUsers = (List<?>) post(session, "/adsscopeobjectaction/viewRoleUsers.erwin", "objectId", adminRole).attribute("roleusers");
		assertTrue(roleUsers.stream().anyMatch(u -> ADMIN.equals(((UserVo) u).getUserId())));
	}
}
