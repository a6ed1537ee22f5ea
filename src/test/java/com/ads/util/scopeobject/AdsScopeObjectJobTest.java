/*
 * Drives the scope-object action end to end through the Struts test base. Each test seeds users,
 * roles, systems and scope rows straight into the database, posts requests to
 * /adsscopeobjectaction with a logged-in session, and checks the request attributes or JSON bodies
 * that come back. The tests cover replacing and listing an object's assigned users, assigning
 * roles to an environment and reading their counts, listing a role's or user's objects per module
 * with and without the objects they inherit through roles, and exporting access rights. Two
 * private helpers support them: counts turns the assignment-count response into a compact string,
 * and run executes parameterised SQL.
 */
package com.ads.util.scopeobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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

		// The first save assigns admin and viewer to project 41 and the second sends viewer alone;
		// the details list later holding one user shows that a save replaces the whole set rather
		// than adding to it.
		post(session, "/adsscopeobjectaction/setScopeObjectData.erwin", "objectId", "41", "objectTypeId", projectType,
				"scopeObjectTypeId", userType, "userDetailedJsonArray", "[{\"userId\":\"admin\"},{\"userId\":\"viewer\"}]");
		Exchange set = post(session, "/adsscopeobjectaction/setScopeObjectData.erwin", "objectId", "41", "objectTypeId", projectType,
				"scopeObjectTypeId", userType, "userDetailedJsonArray", "[{\"userId\":\"viewer\"}]");
		// A successful save answers with a responseText that begins with true followed by a
		// backtick.
		assertTrue(String.valueOf(set.attribute("responseText")).startsWith("true`"));

		Exchange details = post(session, "/adsscopeobjectaction/getAssignedUsersDetails.erwin", "objectId", "41", "objectTypeId", projectType);
		// The details are not returned as a body: the action forwards to the shared view JSP and
		// leaves the list in the assignedUsersDetails request attribute.
		assertEquals("/WEB-INF/jsp/core/view.jsp", details.response.getForwardedUrl());
		List<?> users = (List<?>) details.attribute("assignedUsersDetails");
		assertEquals(1, users.size());
		assertEquals("viewer@localhost", ((AdsScopeObjectVo) users.get(0)).getUserEmailAddress());

		// viewRoleUsers takes the role's RO_ID, looked up here by role name, as its objectId
		// rather than the ROLE_ID string.
		String adminRole = value("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_NAME = 'Administrator'");
		List<?> roleUsers = (List<?>) post(session, "/adsscopeobjectaction/viewRoleUsers.erwin", "objectId", adminRole).attribute("roleusers");
		assertTrue(roleUsers.stream().anyMatch(u -> ADMIN.equals(((UserVo) u).getUserId())));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theRolesOfAnEnvironmentAreAssignedAndCountedAndItsUsersListedWithTheirRoles() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String envType = AMMObjectTypes.SM_ENVIRONMENT_ID, roleType = AMMObjectTypes.ADS_SECURITY_ROLE_ID, userType = AMMObjectTypes.ADS_USER_ID;
		String role = "com.ads.roles.ScopeAuditors";
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES (?, 'Scope Auditors')", role);
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('scope_auditor', 'Scope Auditor', 'admin')");
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('scope_auditor', ?)", role);

		// saveADSScopeObjects takes scopeObjectDetails as a JSON array of scopeObjectId entries,
		// here one role assigned to environment 9711.
		assertTrue(String.valueOf(post(session, "/adsscopeobjectaction/saveADSScopeObjects.erwin", "objectId", "9711", "objectTypeId", envType,
				"scopeObjectTypeId", roleType, "scopeObjectDetails", "[{\"scopeObjectId\":\"" + role + "\"}]").attribute("responseText")).startsWith("true`"));
		// getAllRolesWithAssignment lists roles with a checked flag; the assigned one is sorted
		// first, so index 0 is checked and index 1, some other role, is not.
		List<ScopeObjectDetailsVo> roles = (List<ScopeObjectDetailsVo>) post(session, "/adsscopeobjectaction/getAllRolesWithAssignment.erwin",
				"objectId", "9711", "objectTypeId", envType).attribute("availableRolesDetails");
		assertEquals("the assigned role comes first", role, roles.get(0).getTargetObjectId());
		assertTrue(roles.get(0).isChecked());
		assertFalse(roles.get(1).isChecked());
		List<ScopeObjectDetailsVo> assigned = (List<ScopeObjectDetailsVo>) post(session, "/adsscopeobjectaction/getAssignedRolesDetails.erwin",
				"objectId", "9711", "objectTypeId", envType).attribute("assignedRolesDetails");
		assertEquals(1, assigned.size());
		// selectedRoleUsersList answers with a JSON array of the users who hold the environment's
		// assigned roles; only scope_auditor holds Scope Auditors.
		assertEquals("[\"scope_auditor\"]", post(session, "/adsscopeobjectaction/selectedRoleUsersList.erwin", "objectId", "9711", "objectTypeId", envType).body());

		// The loop checks that no row is the Administrator role and keeps the row of the new role,
		// whose assignmentCount is 1 for its single environment.
		JSONArray counts = new JSONArray(post(session, "/adsscopeobjectaction/getAllUserRolesWithAssignedCount.erwin", "scopeObjectTypeId", roleType).body());
		JSONObject auditors = null;
		for (int i = 0; i < counts.length(); i++) {
			assertFalse("the administrators hold everything", "Administrator".equals(counts.getJSONObject(i).getString("scopeObjectName")));
			auditors = role.equals(counts.getJSONObject(i).getString("scopeObjectId")) ? counts.getJSONObject(i) : auditors;
		}
		assertEquals(1, auditors.getInt("assignmentCount"));
		// Asked with a user id, getUsersOrRolesWithUserOrRoleId lists that user's roles (one,
		// assigned once); asked with a role id, it lists the role's holders.
		JSONArray usersRoles = new JSONArray(post(session, "/adsscopeobjectaction/getUsersOrRolesWithUserOrRoleId.erwin", "scopeObjectId", "scope_auditor",
				"scopeObjectTypeId", userType).body());
		assertEquals(1, usersRoles.length());
		assertEquals(1, usersRoles.getJSONObject(0).getInt("assignmentCount"));
		assertEquals("scope_auditor", new JSONArray(post(session, "/adsscopeobjectaction/getUsersOrRolesWithUserOrRoleId.erwin", "scopeObjectId", role,
				"scopeObjectTypeId", roleType).body()).getJSONObject(0).getString("scopeObjectId"));

		// the user picker of the environment: every user with his roles, the assigned ones first
		post(session, "/adsscopeobjectaction/setScopeObjectData.erwin", "objectId", "9711", "objectTypeId", envType,
				"scopeObjectTypeId", userType, "userDetailedJsonArray", "[{\"userId\":\"scope_auditor\"}]");
		// Each user row carries his role names in targetObjectDescription, and the user assigned
		// just above comes first and checked.
		List<ScopeObjectDetailsVo> users = (List<ScopeObjectDetailsVo>) post(session, "/adsscopeobjectaction/loadAssignedUsers.erwin", "objectId", "9711",
				"objectTypeId", envType, "parentRefId", "0").attribute("availableUsersDetails");
		assertEquals("scope_auditor", users.get(0).getTargetObjectId());
		assertTrue(users.get(0).isChecked());
		assertEquals("Scope Auditors", users.get(0).getTargetObjectDescription());
		assertFalse(users.get(1).isChecked());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theObjectsOfAModuleAssignedToARoleOrUserAreListed() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String envType = AMMObjectTypes.SM_ENVIRONMENT_ID, roleType = AMMObjectTypes.ADS_SECURITY_ROLE_ID, userType = AMMObjectTypes.ADS_USER_ID;
		String role = "com.ads.roles.ScopeReaders", metadata = "com.ads.mm.permission.sm";
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES (?, 'Scope Readers')", role);
		run("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('scope_reader', 'Scope Reader', 'admin')");
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('scope_reader', ?)", role);
		// The key that insert returns is reused below as the system id and as the environment
		// object ids in the scope rows.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Scope system')");
		int byRole = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Scope by role')", system);
		int own = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Scope own')", system);
		String scope = "INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		insert(scope, "" + byRole, envType, role, roleType);
		insert(scope, "987654", envType, role, roleType); // an environment no longer there
		insert(scope, "" + own, envType, "scope_reader", userType);

		// For the metadata module a role's objects are only environments that exist: of its two
		// scope rows the one for 987654 is dropped, leaving byRole.
		JSONArray ofRole = new JSONArray(post(session, "/adsscopeobjectaction/getAllAssignmentByTargetObject.erwin", "scopeObjectId", role,
				"scopeObjectTypeId", roleType, "moduleId", metadata).body());
		assertEquals(1, ofRole.length());
		assertEquals(byRole, ofRole.getJSONObject(0).getInt("objectId"));
		JSONArray ofUser = new JSONArray(post(session, "/adsscopeobjectaction/getUserAssignmentObjects.erwin", "scopeObjectId", "scope_reader",
				"scopeObjectTypeId", userType, "moduleId", metadata, "includeRolesObjects", "true").body());
		// A user's own objects come before those reached through his role, and an inherited row
		// reports the role type as its scopeObjectTypeId; with includeRolesObjects false only his
		// own environment remains.
		assertEquals("his own first, then his role's", own + "," + byRole, ofUser.getJSONObject(0).getInt("objectId") + "," + ofUser.getJSONObject(1).getInt("objectId"));
		assertEquals(roleType, ofUser.getJSONObject(1).getString("scopeObjectTypeId"));
		assertEquals(1, new JSONArray(post(session, "/adsscopeobjectaction/getUserAssignmentObjects.erwin", "scopeObjectId", "scope_reader",
				"scopeObjectTypeId", userType, "moduleId", metadata, "includeRolesObjects", "false").body()).length());

		// Under the com.ads.mm.permission.mm module a user's projects come from PROJECT_RESOURCES
		// rather than from scope rows, and each row carries the object type name MM_PROJECT.
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Scope project')");
		run("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'scope_reader')", project);
		JSONArray projects = new JSONArray(post(session, "/adsscopeobjectaction/getUserAssignmentObjects.erwin", "scopeObjectId", "scope_reader",
				"scopeObjectTypeId", userType, "moduleId", "com.ads.mm.permission.mm", "includeRolesObjects", "true").body());
		assertEquals(1, projects.length());
		assertEquals(project, projects.getJSONObject(0).getInt("objectId"));
		assertEquals("MM_PROJECT", projects.getJSONObject(0).getString("objectType"));

		// the summaries: environments (that exist), projects, every assigned object, then the role's users or the user's roles
		assertEquals("1 0 2 1", counts(session, role, roleType, "false"));
		assertEquals("1 1 1 1", counts(session, "scope_reader", userType, "false"));
		assertEquals("with his role's objects", "2 1 3 1", counts(session, "scope_reader", userType, "true"));

		// the access rights grid: the assignments of the role asked for, a page of the user's with his role's
		com.ads.resourcemanager.vo.AppSearchResponse<com.ads.forms.ObjectAssignmentVO> ofTheRole = (com.ads.resourcemanager.vo.AppSearchResponse<com.ads.forms.ObjectAssignmentVO>) post(
				session, "/adsscopeobjectaction/getAllAssignedDetais.erwin", "scopeObjectId", role, "scopeObjectTypeId", roleType)
				.attribute("assignmentDetails");
		// The grid counts every assignment row of the role, the missing environment included, so
		// the total is 2; the existing environment carries its system name as parent.
		assertEquals(2, ofTheRole.getTotalCount());
		com.ads.forms.ObjectAssignmentVO environment = ofTheRole.getData().stream().filter(o -> o.getObjectId() == byRole).findFirst().get();
		assertEquals("Scope system", environment.getObjectParent());
		assertEquals("Scope by role", environment.getObjectName());
		com.ads.resourcemanager.vo.AppSearchResponse<com.ads.forms.ObjectAssignmentVO> page = (com.ads.resourcemanager.vo.AppSearchResponse<com.ads.forms.ObjectAssignmentVO>) post(
				session, "/adsscopeobjectaction/getAllAssignedDetais.erwin", "scopeObjectId", "scope_reader", "scopeObjectTypeId", userType,
				"includeRolesObjects", "true", "searchParams", "{\"SCOPE_OBJECT_ID_NAME\":\"Scope Reader\"}", "posStart", "0", "count", "2").attribute("assignmentDetails");
		// The user's grid with role objects has three rows in all, and the name filter on his full
		// name keeps all of them; posStart 0 and count 2 cut a page of two while getTotalCount
		// still reports three.
		assertEquals(3, page.getTotalCount());
		assertEquals(2, page.getData().size());
	}

	@Test
	public void theAccessRightsOfARoleWithoutAssignmentsAreExportedAsAHeaderOnlyWorkbook() throws Exception {
		String role = "com.ads.roles.ScopeIdle";
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME) VALUES (?, 'Scope Idle')", role);
		// A role with no assignments still gets a workbook: the response bytes are parsed with
		// Apache POI, and the first sheet holds one physical row, the header.
		Exchange export = post(loggedInSession(ADMIN), "/adsscopeobjectaction/exportAccessRights.erwin", "scopeObjectId", role, "scopeObjectTypeId",
				AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook(
				new java.io.ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			assertEquals(1, workbook.getSheetAt(0).getPhysicalNumberOfRows());
		}
	}

	/** The assignment counts of a role or user: environments, projects, assets, users or roles. */
	private static String counts(MockHttpSession session, String id, String type, String withRoles) throws Exception {
		// Joins each row's assignmentCount in response order. The first value gets no leading
		// space because the builder is still empty, so rows 1, 0, 2, 1 give "1 0 2 1", and an
		// empty array gives an empty string.
		JSONArray rows = new JSONArray(post(session, "/adsscopeobjectaction/getUserRolesAssignmentCount.erwin", "objectId", id, "objectTypeId", type,
				"includeRolesObjects", withRoles).body());
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			counts.append(counts.length() == 0 ? "" : " ").append(rows.getJSONObject(i).getInt("assignmentCount"));
		}
		return counts.toString();
	}

	private static void run(String sql, Object... params) throws Exception {
		// Runs one statement on a pooled connection, binding params to placeholders 1, 2, ... in
		// order with setObject; the connection and statement are closed by try-with-resources even
		// when the update throws.
		try (java.sql.Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); java.sql.PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
