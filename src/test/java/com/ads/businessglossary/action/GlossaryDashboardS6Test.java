/*
 * Exercises the glossary dashboard's statistics, steward, governance, contributor and
 * association-count endpoints against a test database. Each test seeds rows with the base class's
 * insert, which returns the generated key. It then posts to a Struts action with post, or calls a
 * DAO directly, and compares the forwarded page and the counts that come back. Test rows carry a
 * per-test name prefix (Ds6, Dt6, Gv6, Ca6, Ac6) so the assertions can pick out their own rows
 * among whatever else the database holds. Users created here see nothing through the user-scoped
 * queries until an ADS_OBJECT_TO_OBJECT_SCOPE row gives them a top catalog or an environment.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The term statistics of the glossary's dashboard: catalogs, terms and published terms of a catalog tree, or of the top catalogs the user may see. */
public class GlossaryDashboardS6Test extends StrutsTestBase {

	/**
	 * Posts the catalog id as statisticsId and checks that the action forwards to the statistics
	 * page. It returns the usersStatistics request attribute in its String.valueOf form, so
	 * callers compare against the exact text layout, key order included.
	 */
	private static String statistics(MockHttpSession session, String catalogId) throws Exception {
		Exchange call = post(session, "/businessglossaryaction/loadBGMStatistics.erwin", "statisticsId", catalogId);
		assertEquals("/WEB-INF/jsp/glossary/loaduserstatistics.jsp", call.response.getForwardedUrl());
		// String.valueOf turns a missing attribute into "null", so the caller's assertEquals fails
		// with a readable message instead of a NullPointerException.
		return String.valueOf(call.request.getAttribute("usersStatistics"));
	}

	@Test
	public void theTermStatisticsCountTheCatalogTreeOrTheTopCatalogsTheUserMaySee() throws Exception {
		// Parent -1 makes this a top catalog, and sub hangs under it, so the counts have to walk
		// the catalog tree rather than read one catalog.
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ds6 Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ds6 Sub', ?, ?)", root, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// Only 'Y' counts as published: 'Ds6 two' is 'N' and 'Ds6 three' leaves PUBLISH unset, so
		// one of the three terms starts out published.
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, PUBLISH) VALUES ('Ds6 one', ?, 'Y')", root);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, PUBLISH) VALUES ('Ds6 two', ?, 'N')", sub);
		int three = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Ds6 three', ?)", sub);
		// Worked: 2 catalogs (root and sub), 3 terms spread over both, and 1 published term ('Ds6
		// one').
		String counted = "{Category_Count=2, Terms_Count=3, Publish_Count=1}";

		// The admin asks for the root id directly, and the terms of the sub catalog are included
		// in the result.
		assertEquals(counted, statistics(loggedInSession(ADMIN), "" + root));

		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('ds6_user', 'Ds User', 'DI', 'admin')");
		MockHttpSession user = loggedInSession("ds6_user");
		// With -1 the action counts over the top catalogs the user may see. The new user has no
		// scope row yet, so all three counts are zero.
		assertEquals("{Category_Count=0, Terms_Count=0, Publish_Count=0}", statistics(user, "-1"));
		// Scoping the root catalog to the user, by user id and the user object type, makes the
		// whole root tree visible. The -1 query then matches the admin's root query.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'ds6_user', ?)",
				String.valueOf(root), AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.ADS_USER_ID);
		assertEquals(counted, statistics(user, "-1"));
		// a term published (as the API publishes it) counts as published
		assertEquals(true, new com.ads.businessglossary.helper.BusinessTermsHelper().updatePublishStatus(java.util.List.of(three), true).isRequestSuccess());
		// 'Ds6 three' now counts as published, so Publish_Count rises from 1 to 2 while the
		// catalog and term counts stay the same.
		assertEquals("{Category_Count=2, Terms_Count=3, Publish_Count=2}", statistics(user, "-1"));
	}

	@Test
	public void theStewardsGridCountsTheConnectedDataOfEachPublishedSteward() throws Exception {
		// The DATASTEWARD field id is read from FORM_FIELD rather than assumed, and its
		// FORM_FIELD_DATA rows hold the steward names.
		String field = value("SELECT FIELD_ID FROM FORM_FIELD WHERE FIELD_NAME = 'DATASTEWARD'");
		insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Busy steward', 'Y')", field);
		insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Idle steward', 'Y')", field);
		// A steward value with IS_PUBLISHED 'N' must not show up in the grid at all, not even with
		// a zero count.
		insert("INSERT INTO FORM_FIELD_DATA (FIELD_ID, FIELD_DATA, IS_PUBLISHED) VALUES (?, 'Ds6 Hidden steward', 'N')", field);
		// The busy steward is named both on a system and on one of its environments, which gives 2
		// connections. The idle steward is named nowhere and counts 0.
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY, DATA_STEWARD_NAME) VALUES ('Ds6Crm', 'admin', 'Ds6 Busy steward')");
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATA_STEWARD_NAME) VALUES (?, 'DS6_DEV', 'Ds6 Busy steward')", system);

		Exchange call = post(loggedInSession(ADMIN), "/businessglossaryaction/loadDataStewardUsersGrid.erwin");
		assertEquals("/WEB-INF/jsp/glossary/loadDataStewardUsersGrid.jsp", call.response.getForwardedUrl());
		// datastewardList is read as a map from steward key to count.
		java.util.Map<?, ?> stewards = (java.util.Map<?, ?>) call.request.getAttribute("datastewardList");
		// Keeps only the Ds6 keys, strips a trailing ":digits" suffix from each key, and joins
		// them as name=count. The expected text depends on the map's iteration order putting Busy
		// before Idle.
		String mine = stewards.entrySet().stream().filter(e -> e.getKey().toString().startsWith("Ds6"))
				.map(e -> e.getKey().toString().replaceAll(":\\d+$", "") + "=" + e.getValue()).collect(java.util.stream.Collectors.joining(", "));
		assertEquals("Ds6 Busy steward=2, Ds6 Idle steward=0", mine);
	}

	@Test
	public void aStewardsTermsPoliciesAndRulesAreFoundByTheStewardsId() throws Exception {
		// The user's generated key is the steward id stored on the owned term, policy and rule
		// below. The DAOs look it up by that numeric id, not by USER_ID.
		int steward = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('dt6_owner', 'Dt6 Owner', 'DI', 'admin')");
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Dt6 Owned', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, DATA_STEWARD_NAME) VALUES ('Dt6 owned term', ?, ?)", catalog, steward);
		// A term in the same catalog with no steward, which must not be returned.
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Dt6 free term', ?)", catalog);
		insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID, DATA_STEWARD_ID) VALUES ('Dt6 owned policy', ?, ?)", catalog, steward);
		insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID, DATA_STEWARD_ID) VALUES ('Dt6 owned rule', ?, ?)", catalog, steward);

		// what BusinessTermsAction.getDataStewardAssocterms reads for the steward's id (MastersBag's DATA_STEWARDS: the users holding the steward role)
		org.json.JSONArray terms = new com.ads.businessglossary.dao.BusinessTermsDao().getDataStewardAssocterms(String.valueOf(steward));
		// Only the owned term comes back. Its id, catalog id and name are read as string fields.
		assertEquals(1, terms.length());
		assertEquals(term + " " + catalog + " Dt6 owned term", terms.getJSONObject(0).getString("BusinessTermId") + " "
				+ terms.getJSONObject(0).getString("CategoryId") + " " + terms.getJSONObject(0).getString("BusinessTermName"));
		// Policies are found by the steward's id. The hierarchy is the catalog path, which here is
		// just the top catalog's name.
		assertEquals("Dt6 owned policy@Dt6 Owned", new com.ads.businessglossary.dao.BusinessPolicyDao().getAllBusinessPoliciesBySteward(steward).stream()
				.map(p -> p.getName() + "@" + p.getPolicyHierarchy()).collect(java.util.stream.Collectors.joining(", ")));
		// Rules follow the same pattern, through their own DAO method and the rule hierarchy.
		assertEquals("Dt6 owned rule@Dt6 Owned", new com.ads.businessglossary.dao.BusinessRuleDao().getAllBusinessRulesByStewardId(steward).stream()
				.map(r -> r.getName() + "@" + r.getRuleHierarchy()).collect(java.util.stream.Collectors.joining(", ")));
	}

	/**
	 * Collects "userId=count" for the gv6 users only, in the array's order, separated by spaces.
	 * trim drops the last space, and an array with no gv6 user gives "".
	 */
	private static String responsibilities(org.json.JSONArray users) throws Exception {
		StringBuilder mine = new StringBuilder();
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("userId").startsWith("gv6")) {
				mine.append(users.getJSONObject(i).getString("userId")).append('=').append(users.getJSONObject(i).getInt("usersCount")).append(' ');
			}
		}
		return mine.toString().trim();
	}

	@Test
	public void theGovernanceResponsibilitiesCountTheGlossaryObjectsEachUserIsAssignedTo() throws Exception {
		// busy gets three assignments (two terms and the policy) and quiet gets one (term two),
		// all through the same roles group.
		int busy = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gv6_busy', 'Gv Busy', 'DI', 'admin')");
		int quiet = insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('gv6_quiet', 'Gv Quiet', 'DI', 'admin')");
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gv6 Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// A second top catalog, so that scoping just one of the two can drop term two from a held
		// user's counts.
		int other = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Gv6 Other', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int one = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Gv6 one', ?)", root);
		int two = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Gv6 two', ?)", other);
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Gv6 policy', ?)", root);
		int group = insert("INSERT INTO ROLES_GROUPS (RG_NAME) VALUES ('Gv6 Stewards')");
		// The group id is concatenated into the SQL once, while the object type, object id and
		// user id are bound on each call.
		String assign = "INSERT INTO ADS_OBJECT_DG_ASSIGNMENTS (OBJECT_TYPE_ID, OBJECT_ID, RG_ID, USER_ID) VALUES (?, ?, " + group + ", ?)";
		insert(assign, AMMObjectTypes.BGM_TERM_ID, one, busy);
		insert(assign, AMMObjectTypes.BGM_TERM_ID, two, busy);
		insert(assign, AMMObjectTypes.BGM_POLICY_ID, policy, busy);
		insert(assign, AMMObjectTypes.BGM_TERM_ID, two, quiet);

		MockHttpSession admin = loggedInSession(ADMIN);
		// The admin sees every assignment: busy has 3 and quiet has 1.
		assertEquals("gv6_busy=3 gv6_quiet=1", responsibilities(new org.json.JSONArray(
				post(admin, "/businessterm/loadBusinessTermsGovernanceResponsibilities.erwin").body())));
		// The per-group breakdown for busy is a single group holding all three of their
		// assignments, and its values are read as strings.
		org.json.JSONArray groups = new org.json.JSONArray(post(admin, "/businessglossaryaction/getRolesGroupsCountForGovResUsers.erwin", "userId", "" + busy).body());
		assertEquals(1, groups.length());
		assertEquals("Gv6 Stewards " + group + " 3", groups.getJSONObject(0).getString("roleGroupName") + " " + groups.getJSONObject(0).getString("roleGroupId")
				+ " " + groups.getJSONObject(0).getString("rolesGroupsCount"));
		// A 4.5 rating row for term one, which the DAO reads back at the end.
		insert("INSERT INTO DI_RATINGS (OBJECT_ID, OBJECT_TYPE_ID, NUMBER_OF_RATINGS, RATING) VALUES (?, ?, 2, 4.5)", one, AMMObjectTypes.BGM_TERM_ID);
		// a user held to his assignments counts only the objects under the top catalogs scoped to him
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'gv6_quiet', ?)",
				String.valueOf(root), AMMObjectTypes.BGM_TERM_CATALOG_ID, AMMObjectTypes.ADS_USER_ID);
		// The held user's UserDetails, taken from a fresh login, builds a DAO that applies that
		// user's scope.
		com.brivonix.resourcemanager.vo.UserDetails held = (com.brivonix.resourcemanager.vo.UserDetails) loggedInSession("gv6_quiet").getAttribute("userDetails");
		// Worked: only Gv6 Root is scoped, so busy keeps term one and the policy (2) and loses
		// term two. quiet's only assignment is term two, so quiet drops out altogether.
		assertEquals("gv6_busy=2", responsibilities(new com.ads.businessglossary.dao.BusinessTermsDao(held).loadBusinessTermsGovernanceResponsibilities(true)));
		// ratings are off unless DI ratings are available (-1: none); the rating itself, read through the DAO
		Assume.assumeFalse(com.brivonix.util.ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE);
		// With ratings off, the action answers -1.0 even for term one, which does have a rating
		// row.
		assertEquals("-1.0", post(admin, "/businessglossaryaction/getBusinessAssetRating.erwin", "objectId", "" + one, "objectTypeId", AMMObjectTypes.BGM_TERM_ID).body());
		com.ads.businessglossary.dao.BusinessGlossaryDao dao = new com.ads.businessglossary.dao.BusinessGlossaryDao();
		int termType = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
		// Read through the DAO, term one gives its stored 4.5 and term two, which has no rating
		// row, gives 0.0.
		assertEquals("4.5 0.0", dao.getBusinessAssetRating(one, termType) + " " + dao.getBusinessAssetRating(two, termType));
	}

	@Test
	public void aContributorsAddedAndEditedTermsPoliciesAndRulesAreCountedByType() throws Exception {
		int root = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Ca6 Root', -1, ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int one = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Ca6 one', ?)", root);
		int two = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Ca6 two', ?)", root);
		int policy = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID) VALUES ('Ca6 policy', ?)", root);
		// Every history row names the same author. Only the history type, object id and object
		// type vary.
		String history = "INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (?, 'ca6', ?, ?, 'ca6author')";
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_ADD, one, AMMObjectTypes.BGM_TERM_ID);
		// Term one has both an add row and an edit row but is counted once. The result counts
		// distinct objects per type, so there are 2 terms and 1 policy, not 3 and 1.
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_EDIT, one, AMMObjectTypes.BGM_TERM_ID);
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_ADD, two, AMMObjectTypes.BGM_TERM_ID);
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_EDIT, policy, AMMObjectTypes.BGM_POLICY_ID);

		org.json.JSONArray counted = new org.json.JSONArray(post(loggedInSession(ADMIN), "/businessglossaryaction/getBgmAssetsCountByUserId.erwin",
				"userId", "ca6author").body());
		StringBuilder byType = new StringBuilder();
		// Builds "assetname=count" pairs in the order the array returns them.
		for (int i = 0; i < counted.length(); i++) {
			byType.append(counted.getJSONObject(i).getString("assetname")).append('=').append(counted.getJSONObject(i).getString("count")).append(' ');
		}
		// The type names come from the AMM_OBJECT_TYPES titles, so the expected text is built from
		// that table. The term entry is expected before the policy entry.
		assertEquals(value("SELECT OBJECT_TITLE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'BGM_TERM'") + "=2 "
				+ value("SELECT OBJECT_TITLE FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'BGM_POLICY'") + "=1", byType.toString().trim());
	}

	@Test
	public void aUserHeldToHisAssignmentsSeesTheMostAssociatedColumnsOfHisEnvironments() throws Exception {
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ac6Crm', 'admin')");
		// Two environments of one system: mine (AC6_DEV), which gets scoped to the user, and other
		// (AC6_PROD), which does not.
		int mine = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'AC6_DEV')", system);
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'AC6_PROD')", system);
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, ?, 'AC6_CLIENT')";
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, ?, 'AC6_CLIENT', ?)";
		// The inner insert's generated table id becomes the column's STM_ID. The email column
		// belongs to AC6_DEV and the fax column to AC6_PROD.
		int email = insert(column, insert(table, mine, system, "AC6_DEV"), mine, system, "AC6_DEV", "AC6_EMAIL");
		int fax = insert(column, insert(table, other, system, "AC6_PROD"), other, system, "AC6_PROD", "AC6_FAX");
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// The email column is a source once and a target once, so both directions count toward its
		// total of 2. The term-side ids are plain numbers, with no term rows inserted for them.
		insert(association, email, AMMObjectTypes.SM_COLUMN_ID, 996201, AMMObjectTypes.BGM_TERM_ID);
		insert(association, 996202, AMMObjectTypes.BGM_TERM_ID, email, AMMObjectTypes.SM_COLUMN_ID);
		// The fax column has one association, but its environment is never scoped to the user.
		insert(association, fax, AMMObjectTypes.SM_COLUMN_ID, 996203, AMMObjectTypes.BGM_TERM_ID);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('ac6_user', 'Ac User', 'DI', 'admin')");
		// Scopes only the AC6_DEV environment to the user, as an SM environment object.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'ac6_user', ?)",
				String.valueOf(mine), AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.ADS_USER_ID);
		com.brivonix.resourcemanager.vo.UserDetails held = (com.brivonix.resourcemanager.vo.UserDetails) loggedInSession("ac6_user").getAttribute("userDetails");

		org.json.JSONArray columns = new com.ads.businessglossary.dao.BusinessGlossaryDao(held).loadObjectAssociationsCountByUser(AMMObjectTypes.SM_COLUMN_ID, 0, 1000);
		StringBuilder seen = new StringBuilder();
		for (int i = 0; i < columns.length(); i++) {
			// Only AC6 names are kept, because other columns in the database may appear in the
			// result.
			if (columns.getJSONObject(i).getString("objectName").startsWith("AC6")) {
				seen.append(columns.getJSONObject(i).getString("objectName")).append('=').append(columns.getJSONObject(i).getString("objectAssociationsCount")).append(' ');
			}
		}
		// AC6_FAX is missing because its environment is outside the user's scope, and AC6_EMAIL
		// shows both of its associations.
		assertEquals("AC6_EMAIL=2", seen.toString().trim());
	}
}
