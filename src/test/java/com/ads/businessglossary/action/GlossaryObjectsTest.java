/*
 * Drives the business glossary's Struts actions against a test database. Each test logs in, seeds
 * rows with insert, posts form parameters or a JSON body, and then checks both the action's answer
 * and the rows it wrote or removed. text turns an exchange into the answer string whether the
 * action wrote to the body or set responseText, and decoded and notApplicable read the
 * status-summary arrays. postJson reaches the base class's Struts filter by reflection so that it
 * can send a raw JSON body.
 */
package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.util.Authorizer;
import com.zalnorex.mm.util.StrutsTestBase;
import com.zalnorex.mm.util.WorkflowNodesLoader;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;

import org.json.JSONArray;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Terms, policies, rules, custom objects, custom types and custom views of the business glossary: created, edited, associated and deleted through the Struts actions. */
public class GlossaryObjectsTest extends StrutsTestBase {

	/** The workflow triggers (ON_CREATE ...) that a new object is started with; the start does not load them yet. */
	@BeforeClass
	public static void loadWorkflowTriggers() {
		WorkflowNodesLoader.loadWorkflowTriggers();
	}

	/**
	 * Inserts a top catalog (parent -1) of the given catalog type and returns its generated id.
	 * The type arrives as a string and is parsed, so a non-numeric id throws
	 * NumberFormatException.
	 */
	private static int catalog(String name, String catalogTypeId) throws Exception {
		return insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (?, -1, ?)", name,
				Integer.parseInt(catalogTypeId));
	}

	@Test
	public void aTermIsCreatedRenamedFoundByItsNameAssociatedAndDeletedWithItsAssociations() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catalogId = catalog("Sales", AMMObjectTypes.BGM_TERM_CATALOG_ID);

		// The save answers "Business Term Added Successfully:<id>:<catalog name>". The id is read
		// back from the table to build the expected text.
		String created = text(post(session, "/businessterm/saveBusinessTerm.erwin", "categoryId", "" + catalogId, "businessTermName", "Revenue",
				"definition", "Income", "sdiValuesJSON", "[]", "dataGovernance", "[]"));
		String termId = value("SELECT BUS_TERM_ID FROM BUSINESS_TERMS WHERE BUS_TERM_NAME = 'Revenue' AND CATEGORY_ID = ?", catalogId);
		assertEquals("Business Term Added Successfully:" + termId + ":Sales", created);

		// The rename also sends bgmTermsIDS with four type ids, but only the new definition is
		// checked afterwards.
		assertEquals("success", text(post(session, "/businessterm/updateBusinessTermDefinition.erwin", "businessTermId", termId,
				"categoryId", "" + catalogId, "businessTermName", "Net revenue", "definition", "Income after returns", "bgmTermsIDS",
				"{dataClassificationTypeId: '1', dataObjectTypeId: '2', dataCollectionTypeId: '3', meaningCategoryTypeId: '4'}",
				"sdiValuesJSON", "[]", "dataGovernance", "[]")));
		assertEquals("Income after returns", value("SELECT DEFINITION FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", termId));

		// The name check ignores case: "NET REVENUE" matches the renamed term.
		assertEquals("true", text(post(session, "/businessterm/isBusinessTermExists.erwin", "categoryId", "" + catalogId, "name", "NET REVENUE")));
		// Passing the term's own id leaves the term out of the check, so keeping its own name
		// while editing is not reported as a clash.
		assertEquals("false", text(post(session, "/businessterm/isBusinessTermExists.erwin", "categoryId", "" + catalogId, "name", "Net revenue",
				"businessTermId", termId)));

		// A second, valid term in the same catalog to associate with the first.
		int otherId = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Cost', ?, 'Y')", catalogId);
		String associated = "[{BTNAME: 'Cost', BTID: " + otherId + ", CATID: " + catalogId + "}]";
		post(session, "/associatedbusinesstermsaction/saveOrUpdateAssociatedBusinessTerms.erwin", "businessTermId", termId,
				"CHECKEDASSBUSTERMIDS", associated);
		// Saving the same association a second time still leaves exactly one ADS_ASSOCIATIONS row.
		post(session, "/associatedbusinesstermsaction/saveOrUpdateAssociatedBusinessTerms.erwin", "businessTermId", termId,
				"CHECKEDASSBUSTERMIDS", associated);
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND TARGET_OBJECT_ID = ?", termId, otherId));

		// The delete removes the term together with its associations, and deleting the now-missing
		// id again answers FAILURE.
		assertEquals("SUCCESS", text(post(session, "/businessterm/deleteBusinessTerm.erwin", "businesstermId", termId)));
		assertNull(value("SELECT BUS_TERM_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", termId));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS WHERE SOURCE_OBJECT_ID = ? AND TARGET_OBJECT_ID = ?", termId, otherId));
		assertEquals("FAILURE", text(post(session, "/businessterm/deleteBusinessTerm.erwin", "businesstermId", termId)));
	}

	@Test
	public void aTermCreatedUnderACatalogWithAWorkflowOnCreateEntersItsFirstStage() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Finds the ON_CREATE trigger of the term type among the triggers loaded before the class
		// ran.
		String trigger = value("SELECT A.WFTA_ID FROM ADS_WORKFLOW_TRIGGER_ACTIONS A INNER JOIN AMM_OBJECT_TYPES T ON T.OBJECT_TYPE_ID = A.OBJECT_TYPE_ID "
				+ "WHERE T.OBJECT_TYPE = 'BGM_TERM' AND A.NAME = 'ON_CREATE'");
		int workflowId = insert("INSERT INTO ADS_WORKFLOW (WORKFLOW_NAME, TRIGGER_TYPE_ID) VALUES ('New term review', ?)", trigger);
		// The only node of the workflow. Its generated id is what a started term's status row must
		// point at.
		int first = insert("INSERT INTO ADS_WORKFLOW_NODES (WF_ID, NODE_ID, NODE_TYPE, STATUS_TITLE) VALUES (?, 'n1', 'T', 'Term drafted')", workflowId);
		int catalogId = catalog("Reviewed terms", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int subCatalogId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Reviewed sub', ?, ?)", catalogId,
				Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID));
		int otherId = catalog("Unreviewed terms", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// The workflow is assigned to the 'Reviewed terms' catalog only, for the ON_CREATE
		// trigger.
		insert("INSERT INTO ADS_WORKFLOW_ASSIGNMENT (WF_ID, OBJECT_ID, OBJECT_TYPE_ID, TRIGGER_ID) VALUES (?, ?, ?, ?)", workflowId, catalogId,
				AMMObjectTypes.BGM_TERM_CATALOG_ID, trigger);
		String status = "SELECT S.WFN_ID FROM ADS_WORKFLOW_STATUS S INNER JOIN BUSINESS_TERMS T ON T.BUS_TERM_ID = S.OBJECT_ID AND S.OBJECT_TYPE_ID = "
				+ AMMObjectTypes.BGM_TERM_ID + " WHERE T.BUS_TERM_NAME = ?";
		// Saves one term per catalog, naming each after its catalog id so the status query can
		// find it.
		for (int catalog : new int[] { catalogId, subCatalogId, otherId }) {
			post(session, "/businessterm/saveBusinessTerm.erwin", "categoryId", "" + catalog, "businessTermName", "Reviewed " + catalog,
					"definition", "d", "sdiValuesJSON", "[]", "dataGovernance", "[]");
		}
		// Terms under the assigned catalog and under its sub catalog both enter the first stage,
		// while the term under the unassigned catalog gets no status row.
		assertEquals("" + first, value(status, "Reviewed " + catalogId));
		assertEquals("" + first, value(status, "Reviewed " + subCatalogId));
		assertNull(value(status, "Reviewed " + otherId));
	}

	@Test
	public void policiesAndRulesAreRefusedWhileTheirManagersAreNotLicensed() throws Exception {
		// Runs only when neither the policies manager nor the rules manager is enabled, and is
		// skipped otherwise.
		Assume.assumeTrue(!Authorizer.isEnableBusinessPoliciesManager() && !Authorizer.isEnableBusinessRulesManager());
		MockHttpSession session = loggedInSession(ADMIN);
		int policyId = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID, STATUS) VALUES ('Retention', ?, -1)",
				catalog("Privacy", AMMObjectTypes.BGM_POLICY_CATALOG_ID));
		int ruleId = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID, STATUS) VALUES ('Positive amount', ?, -1)",
				catalog("Checks", AMMObjectTypes.BGM_RULE_CATALOG_ID));

		// Refusals are colon-separated strings. A policy puts the id before the message
		// ("false:-1:msg:") while a rule puts the message first ("false:msg:-1:"), so each is
		// compared to its own layout.
		assertEquals("false:-1:Business Policies Not enabled:", text(post(session, "/businesspolicyaction/saveBusinessPolicy.erwin",
				"name", "Consent", "catalogId", "" + value("SELECT CATEGORY_ID FROM BG_POLICIES WHERE ID = ?", policyId), "sdiValuesJSON", "[]", "dataGovernance", "[]")));
		assertEquals("false:Business Rules Not enabled:-1:", text(post(session, "/businessruleaction/saveBusinessRule.erwin",
				"name", "Non-empty name", "sdiValuesJSON", "[]", "dataGovernance", "[]")));
		assertEquals("FAILURE", text(post(session, "/businesspolicyaction/updateBusinessPolicyStatus.erwin", "businessPolicyId", "" + policyId,
				"statusValue", "N/A")));
		// Delete refusals end with the catalog name. The policy answer shows null where the id
		// would be, while the rule answer echoes the rule id.
		assertEquals("false:null:Business Policies Not enabled:Privacy",
				text(post(session, "/businesspolicyaction/deleteBusinessPolicy.erwin", "businessPolicyId", "" + policyId)));
		assertEquals("false:" + ruleId + ":Business Rules Not enabled:Checks",
				text(post(session, "/businessruleaction/deleteBusinessRule.erwin", "businessRuleId", "" + ruleId)));
		// Neither refused delete removed its row.
		assertEquals("" + policyId, value("SELECT ID FROM BG_POLICIES WHERE ID = ?", policyId));
		assertEquals("" + ruleId, value("SELECT ID FROM BG_BUSINESS_RULES WHERE ID = ?", ruleId));
	}

	@Test
	public void aCustomObjectIsRenamedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int typeId = 9001;
		// The custom type row is inserted directly with fixed type ids, and the catalog below uses
		// the matching catalog type id.
		insert("INSERT INTO BG_CUSTOM_TYPES (OBJECT_TYPE_ID, CATALOG_TYPE_ID, NAME, DEFINITION_ENABLED) VALUES (?, 9002, 'Device', 1)", typeId);
		int catalogId = catalog("Assets", "9002");
		int id = insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, 'Laptop', ?)", typeId, catalogId);

		String updated = text(post(session, "/customobjectaction/updateCustomObject.erwin", "id", "" + id, "objectTypeId", "" + typeId,
				"catalogId", "" + catalogId, "name", "Notebook", "definition", "A portable computer", "sdiValuesJSON", "[]", "dataGovernance", "[]"));
		// A successful update answers "true:<id>:" followed by more text, which is not checked.
		assertTrue(updated, updated.startsWith("true:" + id + ":"));
		assertEquals("Notebook", value("SELECT NAME FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));
		assertEquals("A portable computer", value("SELECT DEFINITION FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));

		String deleted = text(post(session, "/customobjectaction/deleteCustomObject.erwin", "id", "" + id));
		// A successful delete answers "true" followed by a backtick and further text.
		assertTrue(deleted, deleted.startsWith("true`"));
		assertNull(value("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));
	}

	@Test
	public void aTermsAuditCellShowsWhoCreatedItAndWhoChangedItLast() throws Exception {
		String termType = AMMObjectTypes.BGM_TERM_ID;
		int catalogId = catalog("Audited", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Audited term', ?)", catalogId);
		String history = "INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY, HISTORYDATESTAMP) VALUES (?, 'audit', ?, ?, ?, ?)";
		// The add row by auditcreator and the edit row by auditeditor, each with its own
		// timestamp.
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_ADD, term, termType, "auditcreator", java.sql.Timestamp.valueOf("2026-01-02 03:04:05"));
		insert(history, com.brivonix.util.DatabaseUtil.HISTORY_TYPE_EDIT, term, termType, "auditeditor", java.sql.Timestamp.valueOf("2026-02-03 04:05:06"));

		// The body is JavaScript-encoded, so ESAPI's JavaScriptCodec decodes it before it is
		// parsed as JSON.
		org.json.JSONObject audit = new org.json.JSONObject(new org.owasp.esapi.codecs.JavaScriptCodec().decode(post(loggedInSession(ADMIN),
				"/businessterm/loadauditDetailsCellGrid.erwin", "businessTermId", "" + term).body()));
		// Dates come back as month/day/year with a 24-hour time. The created fields come from the
		// add row and the last-modified fields from the edit row.
		assertEquals("auditcreator 01/02/2026 03:04:05 auditeditor 02/03/2026 04:05:06", audit.getString("createdBy") + " " + audit.getString("createdDate") + " "
				+ audit.getString("lastModifiedBy") + " " + audit.getString("lastModifiedDate"));
	}

	@Test
	public void aCustomTypeIsCreatedWithItsObjectTypesAndTriggerAndItsNameThenTaken() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Before it is created the name is free. An objectTypeId of -1 matches no type, so no type
		// is left out of the check.
		assertEquals("false", text(post(session, "/customtypeaction/isCustomTypeExists.erwin", "name", "Dataset", "objectTypeId", "-1")));

		// Adding a custom type registers two object types, NAME and NAME_CATALOG, in
		// AMM_OBJECT_TYPES, links them in BG_CUSTOM_TYPES, and adds an ON_CREATE trigger with
		// stage type 'T', which the next lines check.
		assertEquals("true", text(post(session, "/customtypeaction/addNewCustomType.erwin", "name", "Dataset", "entityTitle", "Data set",
				"description", "published data sets", "enabled", "true", "entityColor", "#336699")));
		String typeId = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'Dataset'");
		assertEquals(typeId, value("SELECT OBJECT_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Dataset'"));
		assertEquals(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'Dataset_CATALOG'"),
				value("SELECT CATALOG_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Dataset'"));
		assertEquals("ON_CREATE", value("SELECT NAME FROM ADS_WORKFLOW_TRIGGER_ACTIONS WHERE OBJECT_TYPE_ID = ? AND STAGE_TYPE = 'T'", typeId));

		// The name check ignores case, and passing the type's own id leaves that type out, so the
		// name counts as free.
		assertEquals("true", text(post(session, "/customtypeaction/isCustomTypeExists.erwin", "name", "DATASET", "objectTypeId", "-1")));
		assertEquals("false", text(post(session, "/customtypeaction/isCustomTypeExists.erwin", "name", "Dataset", "objectTypeId", typeId)));

		// the type's form, its icon the default one while it has none of its own
		Exchange form = post(session, "/customtypeaction/getCustomTypeForm.erwin", "customTypeId",
				value("SELECT ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Dataset'"), "formMode", "edit");
		assertEquals("/WEB-INF/jsp/glossary/customtypeform.jsp", form.response.getForwardedUrl());
		com.ads.businessglossary.form.CustomTypeForm type = (com.ads.businessglossary.form.CustomTypeForm) form.attribute("customType");
		// The last part only checks that an icon string is present, not what it holds.
		assertEquals("Dataset Data set #336699 true", type.getName() + " " + type.getEntityTitle() + " " + type.getEntityColor() + " " + !type.getImageIcon().isEmpty());
		// an association grid of the type's objects names the type and its catalogs' type
		Exchange grid = post(session, "/adsassociationaction/getAssociationData.erwin", "sourceObjectId", "1", "sourceObjectTypeId",
				AMMObjectTypes.BGM_TERM_ID, "targetObjectTypeId", typeId);
		assertEquals("/WEB-INF/jsp/glossary/customObjectsGrid.jsp", grid.response.getForwardedUrl());
		// catalogType carries the type's name and catalogTypeId carries the id of its catalog
		// type, as stored in BG_CUSTOM_TYPES.
		assertEquals("Dataset " + value("SELECT CATALOG_TYPE_ID FROM BG_CUSTOM_TYPES WHERE NAME = 'Dataset'"),
				grid.attribute("catalogType") + " " + grid.attribute("catalogTypeId"));
	}

	@Test
	public void aCustomViewIsReadWithItsCreatorAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// INSERT ... SELECT takes the view type id from the CV_GLOBAL_VIEW object type, so no id
		// is hard-coded.
		int viewId = insert("INSERT INTO BG_CUSTOM_VIEWS (OBJECT_TYPE_ID, NAME, CRITERIA, VIEW_TYPE_ID) "
				+ "SELECT ?, 'Draft terms', '{status: 1}', OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'CV_GLOBAL_VIEW'", AMMObjectTypes.BGM_TERM_ID);
		// The history add row by 'steward' is what the action reports as the view's owner.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (1, ?, ?, 'steward')", viewId, AMMObjectTypes.CUSTOM_VIEW_ID);

		String view = post(session, "/customviewsaction/getCustomViewById.erwin", "customViewId", "" + viewId).body();
		// The answer is checked as raw JSON text for the name, the owner and the global flag.
		assertTrue(view, view.contains("\"name\":\"Draft terms\"") && view.contains("\"owner\":\"steward\"") && view.contains("\"global\":true"));

		assertEquals("SUCCESS", text(post(session, "/customviewsaction/deleteCustomView.erwin", "customViewId", "" + viewId)));
		assertNull(value("SELECT CV_ID FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));
	}

	@Test
	public void theAdministratorHoldsEveryPermissionToMoveTermsOutOfACatalog() throws Exception {
		int sourceId = catalog("Move source", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// For the admin, the permission check on a freshly created catalog reports that every
		// required permission is held.
		assertTrue(post(loggedInSession(ADMIN), "/copyormoveobject/checkPermissionsForMoveAssets.erwin", "sourceCatalogId", "" + sourceId)
				.body().contains("\"hasAllRequiredPermissions\":true"));
	}

	@Test
	public void aCustomViewIsSavedFromItsJsonBodyAsGlobalThenUpdatedByItsId() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Saved as global, the view gets the CV_GLOBAL_VIEW type and the color #00B1F1, and its
		// criteria are stored as compact JSON.
		String saved = postJson(session, "/customviewsaction/saveCustomView.erwin", "{\"objectTypeId\": \"" + AMMObjectTypes.BGM_TERM_ID
				+ "\", \"view\": {\"name\": \"Approved terms\", \"description\": \"only approved\", \"criteria\": {\"status\": 2}, \"global\": true}}");
		assertTrue(saved, saved.contains("\"requestSuccess\":true"));
		String viewId = value("SELECT CV_ID FROM BG_CUSTOM_VIEWS WHERE NAME = 'Approved terms'");
		assertEquals(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'CV_GLOBAL_VIEW'"),
				value("SELECT VIEW_TYPE_ID FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));
		assertEquals("#00B1F1", value("SELECT COLOR FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));
		assertEquals("{\"status\":2}", value("SELECT CRITERIA FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));

		// Sending the view's id updates the same row. Turning global off changes the stored color
		// to #5c5d61.
		String updated = postJson(session, "/customviewsaction/saveCustomView.erwin", "{\"objectTypeId\": \"" + AMMObjectTypes.BGM_TERM_ID
				+ "\", \"view\": {\"id\": " + viewId + ", \"name\": \"My approved terms\", \"global\": false}}");
		assertTrue(updated, updated.contains("\"requestSuccess\":true"));
		assertEquals("My approved terms", value("SELECT NAME FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));
		assertEquals("#5c5d61", value("SELECT COLOR FROM BG_CUSTOM_VIEWS WHERE CV_ID = ?", viewId));
	}

	@Test
	public void aCustomViewSavedWithoutTheGlobalFlagIsAPrivateView() throws Exception {
		// With no global flag at all, the view is stored with the CV_USER_VIEW type.
		String saved = postJson(loggedInSession(ADMIN), "/customviewsaction/saveCustomView.erwin", "{\"objectTypeId\": \"" + AMMObjectTypes.BGM_TERM_ID
				+ "\", \"view\": {\"name\": \"Draft terms\", \"criteria\": {\"status\": 1}}}");
		assertTrue(saved, saved.contains("\"requestSuccess\":true"));
		assertEquals(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'CV_USER_VIEW'"),
				value("SELECT VIEW_TYPE_ID FROM BG_CUSTOM_VIEWS WHERE NAME = 'Draft terms'"));
	}

	/** Posts a JSON request body through the Struts filter of the test base; answers the response body. */
	private static String postJson(MockHttpSession session, String servletPath, String json) throws Exception {
		// The request comes from the base class's request helper, and the JSON body is set as
		// UTF-8 bytes.
		MockHttpServletRequest request = request("POST", servletPath, session);
		request.setContentType("application/json");
		request.setContent(json.getBytes(StandardCharsets.UTF_8));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The base class keeps its Struts filter in a private static field named struts, read here
		// by reflection with a null target. Renaming that field makes this helper throw
		// NoSuchFieldException.
		Field struts = StrutsTestBase.class.getDeclaredField("struts");
		struts.setAccessible(true);
		((Filter) struts.get(null)).doFilter(request, response, new MockFilterChain());
		// The whole answer is read from the response body. Forwards and request attributes are not
		// looked at.
		return response.getContentAsString();
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	@Test
	@SuppressWarnings("unchecked")
	public void theStatusSummaryCountsTermsWithoutStatusPerCatalogTreeCatalogLetterGlossaryAndTerm() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int parentId = catalog("Status summary", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int childId = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Status summary child', ?, ?)",
				parentId, Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID));
		// Both terms have no status, so both count as N/A: one in the parent catalog and one in
		// the child.
		int termId = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Qxstatus one', ?, 'y')", parentId);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Qxstatus two', ?, 'y')", childId);
		// A support document for term one, which shows up as its TermSupportFilesCount of 1.
		insert("INSERT INTO OBJECT_DOCUMENTS (OBJECT_ID, OBJECT_TYPE_ID, OBJECT_DOC_NAME) SELECT ?, OBJECT_TYPE_ID, 'Glossary.pdf' FROM AMM_OBJECT_TYPES"
				+ " WHERE OBJECT_TYPE = 'BGM_TERM'", termId);

		// The tree grid covers the whole subtree: 2 N/A terms and 2 listed terms.
		Exchange tree = post(session, "/businessterm/loadBusinessTermsGrid.erwin", "categoryId", "" + parentId);
		assertEquals("2", notApplicable((JSONArray) tree.attribute("keysList")));
		assertEquals(2, ((List<BusinessTermForm>) tree.attribute("businessTermsList")).size());
		// Loading by category id with parent -1 covers only the catalog's own terms, so just
		// 'Qxstatus one' appears.
		Exchange own = post(session, "/businessterm/loadBusinessTermsGridOnCategoryId.erwin", "categoryId", "" + parentId, "parentCategoryId", "-1");
		assertEquals("1", notApplicable((JSONArray) own.attribute("keysList")));
		List<BusinessTermForm> ownTerms = (List<BusinessTermForm>) own.attribute("businessTermsList");
		assertEquals(1, ownTerms.size());
		assertEquals("Qxstatus one", ownTerms.get(0).getBusinessTermName());
		assertEquals("Status summary", ownTerms.get(0).getTermHierarchy());
		assertEquals("1", ownTerms.get(0).getTermSupportFilesCount());
		// The letter search with "qxs" finds both 'Qxstatus' terms.
		assertEquals("2", notApplicable((JSONArray) post(session, "/businessterm/loadAllBusinessTermsGrid.erwin", "SelectedLetter", "qxs")
				.attribute("keysList")));
		// The glossary-wide answer is JavaScript-escaped and spans the whole database, so only a
		// lower bound of 2 holds.
		assertTrue(Integer.parseInt(notApplicable(decoded(text(post(session, "/bgmcategoryaction/getStatusForGlossaryCatalog.erwin"))))) >= 2);
		// For a single term, its summary shows 1 in the N/A entry.
		assertEquals("1", notApplicable(decoded(text(post(session, "/businessterm/getStatusForBusinessTerm.erwin", "businesstermId", "" + termId)))));
	}

	private static JSONArray decoded(String javaScriptEncoded) throws Exception {
		Matcher escaped = Pattern.compile("\\\\x([0-9a-fA-F]{2})").matcher(javaScriptEncoded);
		StringBuffer decoded = new StringBuffer();
		while (escaped.find()) {
			// quoteReplacement keeps a decoded $ or backslash from being read as a group reference
			// by appendReplacement.
			escaped.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escaped.group(1), 16))));
		}
		escaped.appendTail(decoded);
		return new JSONArray(decoded.toString());
	}

	/**
	 * Returns the first N/A entry's Percentage as a string. With no N/A entry it returns null,
	 * which fails assertEquals, or makes parseInt throw.
	 */
	private static String notApplicable(JSONArray keysList) throws Exception {
		for (int i = 0; i < keysList.length(); i++) {
			if ("N/A".equals(keysList.getJSONObject(i).getString("Status"))) {
				return String.valueOf(keysList.getJSONObject(i).get("Percentage"));
			}
		}
		return null;
	}

	/**
	 * Uses responseText only when the body is empty, and otherwise returns the body, so text
	 * written to the response wins over the attribute.
	 */
	private static String text(Exchange exchange) throws Exception {
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
