/*
 * Tests the policy and rule grids through their posted actions and, where an action stands behind
 * a licence, through the DAO queries directly. Each test seeds its own catalogs and objects under
 * a name prefix. The grid helpers keep only Pz6 or Rz6 rows, so other rows in the shared database
 * do not change the expected strings. It also checks the data profiling rows of a rule, the bulk
 * saves of policies and rules that write new ids back into the saved forms, and deleting all rules
 * of a catalog.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.Authorizer;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The policy and rule grids: the paged grids of one catalog and of all catalogs the user may see, and the association grids of a catalog tree. */
public class PolicyRuleGridsS6Test extends StrutsTestBase {

	/**
	 * Inserts a catalog of the given type under parent (-1 for a top catalog) and returns its
	 * generated id.
	 */
	private static int catalog(String name, int parent, String catalogType) throws Exception {
		return insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (?, ?, ?)", name, parent, catalogType);
	}

	/**
	 * Posts to a policy action and requires the forward to the policy grid page. The Pz6 rows are
	 * rendered as name@hierarchy, with #count added only when the associated rules count is not
	 * null.
	 */
	@SuppressWarnings("unchecked")
	private static String policies(MockHttpSession session, String path, String... params) throws Exception {
		Exchange call = post(session, "/businesspolicyaction/" + path + ".erwin", params);
		assertEquals("/WEB-INF/jsp/glossary/businessPoliciessGrid.jsp", call.response.getForwardedUrl());
		return ((List<BusinessPolicyForm>) call.request.getAttribute("businessPolicysList")).stream().filter(p -> p.getName().startsWith("Pz6"))
				.map(p -> p.getName() + "@" + p.getPolicyHierarchy() + (p.getAssociatedBusinessRulesCount() == null ? "" : "#" + p.getAssociatedBusinessRulesCount()))
				.collect(Collectors.joining(", "));
	}

	/**
	 * The same for rule actions, requiring the rule grid page and rendering through names.
	 */
	@SuppressWarnings("unchecked")
	private static String rules(MockHttpSession session, String path, String... params) throws Exception {
		Exchange call = post(session, "/businessruleaction/" + path + ".erwin", params);
		assertEquals("/WEB-INF/jsp/glossary/businessRulesGrid.jsp", call.response.getForwardedUrl());
		return names((List<BusinessRuleForm>) call.request.getAttribute("businessRulesList"));
	}

	@Test
	public void policiesAreListedByCatalogTreeAndForTheUserWhoMaySeeTheirTopCatalog() throws Exception {
		int root = catalog("Pz6 Root", -1, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		int sub = catalog("Pz6 Sub", root, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		int one = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Pz6 one', ?)", root);
		insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Pz6 two', ?)", sub);
		// A rule in its own rule catalog, associated as source with policy one as target. This
		// gives policy one an associated rules count of 1.
		int ruleCatalog = catalog("Rz6 Policy rules", -1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
		int rule = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID) VALUES ('Rz6 governed', ?)", ruleCatalog);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)",
				rule, AMMObjectTypes.BGM_RULE_ID, one, AMMObjectTypes.BGM_POLICY_ID);
		MockHttpSession admin = loggedInSession(ADMIN);

		// The tree grid of the root holds the root's policy and the sub's, each with its path from
		// the root.
		assertEquals("Pz6 one@Pz6 Root, Pz6 two@Pz6 Root/Pz6 Sub", policies(admin, "loadBusinessPoliciesGrid", "catalogId", "" + root));
		// With loadCatalogOwnObjects set to 0, the root's own policy is left out and only the
		// sub's remains.
		assertEquals("Pz6 two@Pz6 Root/Pz6 Sub", policies(admin, "loadBusinessPoliciesGrid", "catalogId", "" + root, "loadCatalogOwnObjects", "0"));
		// the association grid stands behind the policies manager's licence: its query, read through the DAO
		assertEquals("Pz6 one@Pz6 Root#1, Pz6 two@Pz6 Root/Pz6 Sub#0", new BusinessPolicyDao(userDetails(admin)).getAllHierarchyBusinessPolicies(root).stream()
				.map(p -> p.getName() + "@" + p.getPolicyHierarchy() + "#" + p.getAssociatedBusinessRulesCount()).collect(Collectors.joining(", ")));
		// The all-catalogs grid with letter All and page size 5000 shows the administrator both
		// policies.
		assertEquals("Pz6 one@Pz6 Root, Pz6 two@Pz6 Root/Pz6 Sub",
				policies(admin, "loadAllBusinessPolicesGrid", "SelectedLetter", "All", "pageSize", "5000"));

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('pz6_user', 'Pz User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("pz6_user");
		// An unscoped user sees no Pz6 policy. Once the root catalog is scoped to the user, both
		// appear, including the sub catalog's.
		assertEquals("", policies(user, "loadAllBusinessPolicesGrid", "SelectedLetter", "All", "pageSize", "5000"));
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'pz6_user', ?)",
				String.valueOf(root), AMMObjectTypes.BGM_POLICY_CATALOG_ID, AMMObjectTypes.ADS_USER_ID);
		assertEquals("Pz6 one@Pz6 Root, Pz6 two@Pz6 Root/Pz6 Sub",
				policies(user, "loadAllBusinessPolicesGrid", "SelectedLetter", "All", "pageSize", "5000"));
	}

	@Test
	public void rulesAreListedForAllCatalogsAndByCatalogTree() throws Exception {
		int root = catalog("Rz6 Root", -1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
		int sub = catalog("Rz6 Sub", root, AMMObjectTypes.BGM_RULE_CATALOG_ID);
		insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID) VALUES ('Rz6 one', ?)", root);
		insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID) VALUES ('Rz6 two', ?)", sub);
		MockHttpSession admin = loggedInSession(ADMIN);
		// The test is skipped when the rules manager is enabled; when it is disabled, the
		// all-rules grid yields no Rz6 rows.
		Assume.assumeFalse(Authorizer.isEnableBusinessRulesManager());
		assertEquals("", rules(admin, "loadAllBusinessRulesGrid", "SelectedLetter", "All", "pageSize", "5000"));

		// the grids stand behind the rules manager's licence: their queries, read through the DAO
		BusinessRuleDao dao = new BusinessRuleDao(userDetails(admin));
		// Only containment is checked here, since the all-catalogs result may hold other Rz6 rows.
		String all = names(dao.getBusinessRulesWithCriteria(null, -1, 5000, 0, new JSONObject().put("SelectedLetter", "All"),
				new JSONObject().put("loadKeyValues", false)));
		assertTrue(all, all.contains("Rz6 one@Rz6 Root, Rz6 two@Rz6 Root/Rz6 Sub"));
		// The root's tree gives both rules with their paths. The sub's tree gives only its own.
		assertEquals("Rz6 one@Rz6 Root, Rz6 two@Rz6 Root/Rz6 Sub", names(dao.getAllHierarchyBusinessRules(root, null, null, false)));
		assertEquals("Rz6 two@Rz6 Root/Rz6 Sub", names(dao.getAllHierarchyBusinessRules(sub, null, null, false)));
		// the paged grid of one catalog, with and without the catalog's own rules
		JSONObject options = new JSONObject().put("loadKeyValues", false);
		// A page of 50 from offset 0 with no filter gives both rules. The put on options adds
		// loadCatalogOwnObjects 0, which then drops the root's own rule.
		assertEquals("Rz6 one@Rz6 Root, Rz6 two@Rz6 Root/Rz6 Sub", names(dao.getAllHierarchyBusinessRules(root, 50, 0, new JSONObject(), options)));
		assertEquals("Rz6 two@Rz6 Root/Rz6 Sub", names(dao.getAllHierarchyBusinessRules(root, 50, 0, new JSONObject(), options.put("loadCatalogOwnObjects", 0))));
	}

	@Test
	public void aRulesDataProfilingFollowsItsPoliciesTermsAndTheirColumns() throws Exception {
		// The rule, policy and terms carry catalog id -6, and no catalog row is inserted for it.
		int rule = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID, DEFINITION) VALUES ('Dp6 rule', -6, 'must be unique')");
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Dp6 policy', -6)");
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Dp6 term', -6)");
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Dp6 unrelated', -6)");
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dp6Crm', 'admin')");
		int sce = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DP6_DEV')", system);
		int stm = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DP6_DEV', 'CLIENT')", sce, system);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'DP6_DEV', 'CLIENT', 'EMAIL')", stm, sce, system);
		// Links policy→rule, policy→term and column→term. The profiling must follow rule to policy
		// to term to column, and leave the unrelated term out.
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		insert(association, policy, AMMObjectTypes.BGM_POLICY_ID, rule, AMMObjectTypes.BGM_RULE_ID);
		insert(association, policy, AMMObjectTypes.BGM_POLICY_ID, term, AMMObjectTypes.BGM_TERM_ID);
		insert(association, column, AMMObjectTypes.SM_COLUMN_ID, term, AMMObjectTypes.BGM_TERM_ID);

		// Exactly one JSON row must join the rule and its definition, the policy, the term and its
		// id, and the column with its system, environment and table.
		org.json.JSONArray rows = new org.json.JSONArray(post(loggedInSession(ADMIN), "/businesspolicyaction/loadDataProfiling.erwin", "businessRuleId", "" + rule).body());
		assertEquals(1, rows.length());
		org.json.JSONObject row = rows.getJSONObject(0);
		assertEquals("Dp6 rule|must be unique|Dp6 policy|Dp6 term|" + term + "|Dp6Crm|DP6_DEV|CLIENT|EMAIL|" + column, String.join("|", row.getString("ruleName"),
				row.getString("ruleDefination"), row.getString("policyName"), row.getString("termName"), "" + row.getInt("busTermId"), row.getString("systemName"),
				row.getString("systemEnvName"), row.getString("tableName"), row.getString("columnName"), "" + row.getInt("sctmId")));
	}

	@Test
	public void policiesSavedInBulkGetTheirIdsBackByCatalogAndName() throws Exception {
		int catalog = catalog("Bp6 Bulk", -1, AMMObjectTypes.BGM_POLICY_CATALOG_ID);
		java.util.List<BusinessPolicyForm> saved = new java.util.ArrayList<>();
		// Three names, the third repeating the first in a different case.
		for (String name : new String[] { "Bp6 one", "Bp6 two", "BP6 ONE" }) {
			BusinessPolicyForm policy = new BusinessPolicyForm();
			policy.setCatalogId(catalog);
			policy.setName(name);
			policy.setPolicyValidity("No Expiry");
			saved.add(policy);
		}
		// The save succeeds, yet only two rows land in the catalog.
		assertTrue(new BusinessPolicyDao().saveBusinessPolicies(saved, null, false).isRequestSuccess());
		// a repeated name (any case) in one catalog is saved once
		assertEquals("2", value("SELECT COUNT(*) FROM BG_POLICIES WHERE CATEGORY_ID = ?", catalog));
		// The ids written back into the first two forms equal the ids of the rows found by name.
		assertEquals(value("SELECT ID FROM BG_POLICIES WHERE NAME = 'Bp6 one'") + " " + value("SELECT ID FROM BG_POLICIES WHERE NAME = 'Bp6 two'"),
				saved.get(0).getId() + " " + saved.get(1).getId());
	}

	@Test
	public void rulesSavedInBulkGetTheirIdsBackByCatalogAndName() throws Exception {
		int catalog = catalog("Br6 Bulk", -1, AMMObjectTypes.BGM_RULE_CATALOG_ID);
		java.util.List<BusinessRuleForm> saved = new java.util.ArrayList<>();
		for (String name : new String[] { "Br6 one", "Br6 two" }) {
			BusinessRuleForm rule = new BusinessRuleForm();
			rule.setCatalogId(catalog);
			rule.setName(name);
			rule.setCriticality("");
			saved.add(rule);
		}
		// The rule DAO is given the administrator's details for this save.
		assertTrue(new BusinessRuleDao(userDetails(loggedInSession(ADMIN))).saveBusinessRules(saved, null, false).isRequestSuccess());
		// The ids written back into both forms equal the rows found by name.
		assertEquals(value("SELECT ID FROM BG_BUSINESS_RULES WHERE NAME = 'Br6 one'") + " " + value("SELECT ID FROM BG_BUSINESS_RULES WHERE NAME = 'Br6 two'"),
				saved.get(0).getId() + " " + saved.get(1).getId());
		// the rules of a catalog deleted at once; a catalog without rules reports the failure
		assertEquals("true false", new BusinessRuleDao().deleteBusinessRules(catalog).isRequestSuccess() + " "
				+ new BusinessRuleDao().deleteBusinessRules(catalog).isRequestSuccess());
		// After deletion, no rule of the catalog remains.
		assertEquals("0", value("SELECT COUNT(*) FROM BG_BUSINESS_RULES WHERE CATEGORY_ID = ?", catalog));
	}

	/**
	 * The logged-in user's details, read from the session's userDetails attribute.
	 */
	private static UserDetails userDetails(MockHttpSession session) {
		return (UserDetails) session.getAttribute("userDetails");
	}

	/**
	 * Keeps only Rz6 rules and renders each as name@hierarchy, joined with ", ", so an empty
	 * result is "".
	 */
	private static String names(List<BusinessRuleForm> rules) {
		return rules.stream().filter(r -> r.getName().startsWith("Rz6")).map(r -> r.getName() + "@" + r.getRuleHierarchy()).collect(Collectors.joining(", "));
	}
}
