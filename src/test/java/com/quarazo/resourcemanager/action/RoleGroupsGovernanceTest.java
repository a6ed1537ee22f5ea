/*
 * Exercises the role-group data governance endpoints against rows inserted straight into the
 * database: a roles group holding a role, a user of that role, and governance assignments tying
 * the group and user to terms and a policy. The first test reads the statistics tree, pages and
 * filters the grid, narrows it by a clicked node, exports it to a workbook and fetches the group
 * report. The second moves every use of one data steward role onto another and checks users,
 * groups, scopes and the preferred role. run binds positional parameters for statements whose
 * generated id is not needed, while node and assets pick values out of the JSON answers.
 */
package com.quarazo.resourcemanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 1, role groups: the data governance statistics (mind map), its grid, a clicked node of the map and the Excel export,
 * through /rolesgroupsaction/<method>.erwin (RolesGroupsAction).
 */
public class RoleGroupsGovernanceTest extends StrutsTestBase {

	@Test
	public void governedObjectsAreCountedPerCatalogAndListedInTheGridByNodeAndFilter() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// a roles group holding a role; a user of that role governs two terms (one a catalog level deeper) and a policy
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES ('com.ads.roles.DG~Steward', 'DG Steward', 'DI')");
		// Reads back the generated RO_ID: group membership refers to roles by this number, while
		// user assignments below use the ROLE_ID text.
		String roleId = value("SELECT RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = 'com.ads.roles.DG~Steward'");
		int userId = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_EMAIL_ADDR) VALUES ('dgsteward', 'DG Steward', 'dg@localhost')");
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('dgsteward', 'com.ads.roles.DG~Steward')");
		int groupId = insert("INSERT INTO ROLES_GROUPS (RG_NAME, DISPLAY_ORDER) VALUES ('DG Owners', 1)");
		run("INSERT INTO ROLES_GROUP_ROLES (RG_ID, RO_ID) VALUES (?, ?)", groupId, roleId);
		int finance = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('DG Finance', 1)");
		// Ledger is a child of Finance, so Revenue sits one catalog level below Cost and the
		// policy.
		int ledger = insert("INSERT INTO BG_CATEGORIES (PARENT_CATEGORY_ID, CATEGORY_NAME, OBJECT_TYPE_ID) VALUES (?, 'DG Ledger', 1)", finance);
		int cost = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('DG Cost', ?)", finance);
		int revenue = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('DG Revenue', ?)", ledger);
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('DG Retention', ?)", finance);
		String term = AMMObjectTypes.BGM_TERM_ID;
		// One assignment row per governed object, each tying its type and id to the same group and
		// user; three rows in all.
		for (Object[] row : new Object[][] { { term, cost }, { term, revenue }, { AMMObjectTypes.BGM_POLICY_ID, policy } }) {
			run("INSERT INTO ADS_OBJECT_DG_ASSIGNMENTS (OBJECT_TYPE_ID, OBJECT_ID, RG_ID, USER_ID) VALUES (?, ?, ?, ?)", row[0], row[1], groupId, userId);
		}

		// the mind map: counts roll up from each catalog level to the object type and the user
		JSONObject statistics = (JSONObject) post(session, "/rolesgroupsaction/getRoleGroupObjectStatistics.erwin").attribute("responseText");
		// Node keys chain ids with colons (group, role, then user) and each deeper level appends
		// one more id; with group 12, role 40 and user 7 the user node is "12:40:7" and its term
		// node is that key plus ":" and the term type id.
		String user = groupId + ":" + roleId + ":" + userId;
		// Three at the user (two terms and one policy), two under the term type, and two at
		// Finance because Revenue in Ledger is counted into its parent catalog; counts come as
		// text in parentheses.
		assertEquals("(3)", node(statistics, user).getString("objectCount"));
		assertEquals("(2)", node(statistics, user + ":" + term).getString("objectCount"));
		assertEquals("(2)", node(statistics, user + ":" + term + ":" + finance).getString("objectCount"));
		// The Ledger node's parent is the Finance node's key, which is how the tree nests catalog
		// levels.
		assertEquals(user + ":" + term + ":" + finance, node(statistics, user + ":" + term + ":" + ledger).getString("parent"));

		// the grid, filtered by user and paged, with its total
		JSONObject grid = (JSONObject) post(session, "/rolesgroupsaction/loadDGGrid.erwin", "filteredData", "{\"User_Id\":\"dgsteward\"}",
				"nodeKey", "", "from", "1", "count", "2", "objectTypeId", "-1", "isTotalCountNeed", "true").attribute("responseText");
		// from 1 and count 2 return a page of two rows, while dgGridCount, requested through
		// isTotalCountNeed, still reports all three filtered rows.
		assertEquals(2, grid.getJSONArray("dgGrid").length());
		assertEquals(3, grid.getInt("dgGridCount"));
		assertEquals("DG Owners", grid.getJSONArray("dgGrid").getJSONObject(0).getString("Group_Name"));

		// a clicked catalog node lists the objects of its subtree only
		assertEquals(List.of("DG Cost", "DG Revenue"), assets(post(session, "/rolesgroupsaction/loadDGGrid.erwin", "filteredData", "{}",
				"nodeKey", user + ":" + term + ":" + finance, "from", "1", "count", "20", "objectTypeId", "-1")));
		// The Ledger node key adds one more id and drops Cost, which sits directly in Finance.
		assertEquals(List.of("DG Revenue"), assets(post(session, "/rolesgroupsaction/loadDGGrid.erwin", "filteredData", "{}",
				"nodeKey", user + ":" + term + ":" + finance + ":" + ledger, "from", "1", "count", "20", "objectTypeId", "-1")));

		// the export holds the whole filtered grid under a header row
		Exchange export = post(session, "/rolesgroupsaction/exportExcel.erwin", "filteredData", "{\"User_Id\":\"dgsteward\"}", "nodeKey", "");
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so 3 means a header at row 0 and three data rows.
			assertEquals(3, sheet.getLastRowNum());
		}

		// the data governance report: each enabled group with the users who may govern for it, and the users of its roles
		JSONArray report = new JSONArray(post(session, "/rolesgroupsaction/getRoleGroupsWithUsers.erwin").body());
		JSONObject owners = null;
		for (int i = 0; i < report.length(); i++) {
			// Keeps the last row labelled DG Owners; owners stays null when none matches, and the
			// assertion then prints the whole report.
			owners = "DG Owners".equals(report.getJSONObject(i).getString("label")) ? report.getJSONObject(i) : owners;
		}
		assertNotNull(report.toString(), owners);
		assertEquals("dgsteward", owners.getJSONArray("options").getJSONObject(0).getString("userId"));
		// roleIds is sent as a JSON array text of RO_IDs; the answer is turned into a string and
		// searched for the user's JSON member.
		String users = String.valueOf(post(session, "/rolesgroupsaction/getRoleUsersGrid.erwin", "roleIds", "[\"" + roleId + "\"]").attribute("responseText"));
		assertTrue(users, users.contains("\"userId\":\"dgsteward\""));
	}

	@Test
	public void anotherDataStewardRoleTakesOverTheUsersGroupsAndCatalogsOfTheOldOne() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// oldonly holds only the old role and bothroles holds both; likewise Old Stewards holds
		// the old role and All Stewards both, so users and groups each have one case where the new
		// role is already present.
		String oldRole = "com.ads.roles.Old~Steward", newRole = "com.ads.roles.New~Steward";
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES (?, 'Old Steward', 'DI')", oldRole);
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_TYPE) VALUES (?, 'New Steward', 'DI')", newRole);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('oldonly', 'Old Only')");
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME) VALUES ('bothroles', 'Both Roles')");
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('oldonly', ?)", oldRole);
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('bothroles', ?)", oldRole);
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('bothroles', ?)", newRole);
		int oldGroup = insert("INSERT INTO ROLES_GROUPS (RG_NAME) VALUES ('Old Stewards')");
		int bothGroup = insert("INSERT INTO ROLES_GROUPS (RG_NAME) VALUES ('All Stewards')");
		// INSERT ... SELECT looks the RO_ID up from the ROLE_ID text, since group rows key roles
		// by RO_ID.
		run("INSERT INTO ROLES_GROUP_ROLES (RG_ID, RO_ID) SELECT ?, RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = ?", oldGroup, oldRole);
		run("INSERT INTO ROLES_GROUP_ROLES (RG_ID, RO_ID) SELECT ?, RO_ID FROM SECURITY_ROLES WHERE ROLE_ID IN (?, ?)", bothGroup, oldRole, newRole);
		String role = AMMObjectTypes.ADS_SECURITY_ROLE_ID;
		run("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES ('9901', 1, ?, ?)", oldRole, role);
		run("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES ('9901', 1, ?, ?)", newRole, role);

		// The move changes the preferred data steward role, so the stored preference and the
		// static constant are saved here and put back in finally for later tests.
		String preference = DatabaseUtil.getAppPreferences("DEFAULT_DATASTEWARD_ROLE");
		String constant = ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE;
		try {
			JSONObject moved = (JSONObject) post(session, "/rolesgroupsaction/updateRoleUsagesWithNewRole.erwin", "fromRoleId", oldRole,
					"toRoleId", newRole).attribute("responseText");
			assertTrue(moved.toString(), moved.getBoolean("requestStatus"));
			// a user or group holding both roles keeps one assignment
			assertEquals(2, moved.getInt("UPDATED_USERS_COUNT"));
			assertEquals(2, moved.getInt("UPDATED_GROUPS_COUNT"));
			assertNull(value("SELECT USER_ID FROM USER_ASSIGNED_ROLES WHERE ROLE_ID = ?", oldRole));
			assertEquals(newRole, value("SELECT ROLE_ID FROM USER_ASSIGNED_ROLES WHERE USER_ID = 'oldonly'"));
			assertEquals("2", value("SELECT COUNT(*) FROM ROLES_GROUP_ROLES R INNER JOIN SECURITY_ROLES S ON S.RO_ID = R.RO_ID WHERE S.ROLE_ID = ? AND R.RG_ID IN (?, ?)",
					newRole, oldGroup, bothGroup));
			// Object 9901 was scoped to both roles; one row remains and it names the new role.
			assertEquals("1", value("SELECT COUNT(*) FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_ID = '9901'"));
			assertEquals(newRole, value("SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_ID = '9901'"));

			JSONObject roles = (JSONObject) post(session, "/rolesgroupsaction/getAllRolesWithPreferredDS.erwin").attribute("responseText");
			assertEquals(newRole, roles.getJSONObject("selectedPreference").getString("value"));
		} finally {
			DatabaseUtil.setAppPreference("DEFAULT_DATASTEWARD_ROLE", preference);
			ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE = constant;
		}
	}

	/**
	 * Compares String.valueOf of key, so a numeric or text key matches alike; an absent key fails
	 * with the whole statistics object in the message.
	 */
	private static JSONObject node(JSONObject statistics, String key) throws Exception {
		JSONArray nodes = statistics.getJSONArray("nodesArray");
		for (int i = 0; i < nodes.length(); i++) {
			if (key.equals(String.valueOf(nodes.getJSONObject(i).get("key")))) {
				return nodes.getJSONObject(i);
			}
		}
		throw new AssertionError("no node " + key + " in " + statistics);
	}

	private static List<String> assets(Exchange exchange) throws Exception {
		JSONObject grid = (JSONObject) exchange.attribute("responseText");
		assertNotNull(grid);
		List<String> names = new ArrayList<>();
		JSONArray rows = grid.getJSONArray("dgGrid");
		for (int i = 0; i < rows.length(); i++) {
			names.add(rows.getJSONObject(i).getString("Business_Asset"));
		}
		// Sorted by natural order so the comparison with List.of ignores the grid's row order.
		names.sort(null);
		assertTrue(names.size() == rows.length());
		return names;
	}

	/**
	 * Binds each parameter by position from 1 with setObject and runs the statement as an update;
	 * the connection and statement close on exit.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
