/*
 * Checks the glossary tree's role groups for a user who is not an administrator. The role, user,
 * two role groups, three catalogs and three governed terms are seeded row by row. The cached roles
 * and permissions are then refreshed, and only after that is the user's session opened. A tree
 * load with role groups and a stats call must both count only the terms the user governs in
 * catalogs scoped to its role.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AuthorizationUtil;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The glossary tree's role groups for a user who is no administrator (/bgmcategoryaction/loadBgmCatalogsByType with role groups,
 * getRoleGroupsStatsByUser): the groups the user belongs to through a role, each with the terms the user governs in it, counted only
 * in catalogs the user may see.
 */
public class GlossaryTreeRoleGroupsTest extends StrutsTestBase {

	/**
	 * Role key shared by the role row, the user's role assignment, the group link and the catalog
	 * scope.
	 */
	private static final String ROLE_ID = "com.ads.roles.GlossaryGroupSteward";
	private static final String USER_ID = "glossarygroupsteward";

	@SuppressWarnings("unchecked")
	@Test
	public void aStewardSeesItsRoleGroupsWithTheTermsItGovernsInCatalogsItMaySee() throws Exception {
		// The group link below finds this role's generated RO_ID through this ROLE_ID.
		run("INSERT INTO SECURITY_ROLES (ROLE_ID, ROLE_NAME, ROLE_DESCR, BUSINESS_NAME, ROLE_TYPE) VALUES (?, 'GlossaryGroupSteward', 'Governs terms', "
				+ "'GlossaryGroupSteward', 'DI')", ROLE_ID);
		// DEFAULT_ROLE holds the role's name. The returned generated key is what the governance
		// rows store in USER_ID, not the text USER_ID.
		int user = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, DEFAULT_ROLE, USER_TYPE) VALUES (?, 'Glossary Group Steward', 'GlossaryGroupSteward', 'DI')",
				USER_ID);
		run("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES (?, ?)", USER_ID, ROLE_ID);
		// Two groups, of which only the first receives the role, so at most one group may be
		// listed.
		int group = insert("INSERT INTO ROLES_GROUPS (RG_NAME, DISPLAY_ORDER) VALUES ('Glossary stewards group', 1)");
		insert("INSERT INTO ROLES_GROUPS (RG_NAME, DISPLAY_ORDER) VALUES ('Glossary group of others', 2)");
		// Links the role to the first group by selecting the role's RO_ID through ROLE_ID.
		run("INSERT INTO ROLES_GROUP_ROLES (RG_ID, RO_ID) SELECT ?, RO_ID FROM SECURITY_ROLES WHERE ROLE_ID = ?", group, ROLE_ID);
		String catalogType = AMMObjectTypes.BGM_TERM_CATALOG_ID;
		int seen = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Role group catalog', ?)", catalogType);
		int hidden = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Role group hidden catalog', ?)", catalogType);
		// The sub catalog gets no scope of its own; its term is expected in the count through its
		// scoped parent.
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID, PARENT_CATEGORY_ID) VALUES ('Role group sub catalog', ?, ?)", catalogType, seen);
		// Only the seen catalog is scoped to the role, leaving the hidden catalog out of the
		// user's sight.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
				String.valueOf(seen), catalogType, ROLE_ID, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
		String term = "INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES (?, ?)";
		String governs = "INSERT INTO ADS_OBJECT_DG_ASSIGNMENTS (OBJECT_TYPE_ID, OBJECT_ID, RG_ID, USER_ID) VALUES (?, ?, ?, ?)";
		// Each statement inserts a term and makes the user govern it in the first group. Three
		// terms are governed, but the hidden one must not be counted.
		insert(governs, AMMObjectTypes.BGM_TERM_ID, insert(term, "Role group term", seen), group, user);
		insert(governs, AMMObjectTypes.BGM_TERM_ID, insert(term, "Role group sub term", sub), group, user);
		insert(governs, AMMObjectTypes.BGM_TERM_ID, insert(term, "Role group hidden term", hidden), group, user);
		// Reloads the roles list so the new role can be found, then registers it and its
		// permissions. get() throws NoSuchElementException if the role is absent.
		AuthorizationUtil.initRolesList();
		RolesVo role = AuthorizationUtil.getRolesList().stream().filter(r -> ROLE_ID.equals(r.getRoleId())).findFirst().get();
		PermissionServiceImpl.addRolesVo(role);
		PermissionServiceImpl.reloadPermissions(ROLE_ID);
		MockHttpSession session = loggedInSession(USER_ID);

		// Loads the top of the term tree (categoryId -1) with role groups requested; the groups
		// come back in the roleGroupsList attribute.
		List<RolesGroup> groups = (List<RolesGroup>) post(session, "/bgmcategoryaction/loadBgmCatalogsByType.erwin", "categoryId", "-1", "catalogTypeId",
				catalogType, "withRoleGroups", "true", "nodeId", "bgm_terms_" + AMMObjectTypes.BGM_TERM_ID).attribute("roleGroupsList");
		assertEquals(1, groups.size());
		// The count of 2 covers the term in the seen catalog and the one in its sub catalog, but
		// not the hidden term.
		assertEquals("Glossary stewards group 2", groups.get(0).getName() + " " + groups.get(0).getAssignedAssetsCount());
		// The stats call's JSON body must agree, with TOTAL_COUNT 2.
		assertEquals(2, new JSONObject(post(session, "/bgmcategoryaction/getRoleGroupsStatsByUser.erwin", "objectTypeId", AMMObjectTypes.BGM_TERM_ID,
				"catalogTypeId", catalogType).body()).getInt("TOTAL_COUNT"));
	}

	/**
	 * Runs a statement whose generated key is not needed. Parameters are bound in order from JDBC
	 * index 1, and the connection and statement are closed by try-with-resources even when
	 * execution throws.
	 */
	private static void run(String sql, Object... params) throws Exception {
		try (Connection con = com.brivonix.util.ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			pstm.executeUpdate();
		}
	}
}
