package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.Authorizer;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Assume;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Terms, policies, rules and custom objects of the business glossary: edited and deleted through the Struts actions. */
public class GlossaryObjectsTest extends StrutsTestBase {

	private static int catalog(String name, String catalogTypeId) throws Exception {
		return insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES (?, -1, ?)", name,
				Integer.parseInt(catalogTypeId));
	}

	@Test
	public void aTermIsFoundByItsNameInItsCatalogAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catalogId = catalog("Sales", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int termId = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, DEFINITION, CATEGORY_ID, STATUS, VALID) VALUES ('Revenue', 'Income', ?, -1, 'Y')",
				catalogId);

		assertEquals("true", text(post(session, "/businessterm/isBusinessTermExists.erwin", "categoryId", "" + catalogId, "name", "Revenue")));
		assertEquals("false", text(post(session, "/businessterm/isBusinessTermExists.erwin", "categoryId", "" + catalogId, "name", "Revenue",
				"businessTermId", "" + termId)));

		assertEquals("SUCCESS", text(post(session, "/businessterm/deleteBusinessTerm.erwin", "businesstermId", "" + termId)));
		assertNull(value("SELECT BUS_TERM_ID FROM BUSINESS_TERMS WHERE BUS_TERM_ID = ?", termId));
		assertEquals("FAILURE", text(post(session, "/businessterm/deleteBusinessTerm.erwin", "businesstermId", "" + termId)));
	}

	@Test
	public void policiesAndRulesAreRefusedWhileTheirManagersAreNotLicensed() throws Exception {
		Assume.assumeTrue(!Authorizer.isEnableBusinessPoliciesManager() && !Authorizer.isEnableBusinessRulesManager());
		MockHttpSession session = loggedInSession(ADMIN);
		int policyId = insert("INSERT INTO BG_POLICIES (NAME, CATEGORY_ID, STATUS) VALUES ('Retention', ?, -1)",
				catalog("Privacy", AMMObjectTypes.BGM_POLICY_CATALOG_ID));
		int ruleId = insert("INSERT INTO BG_BUSINESS_RULES (NAME, CATEGORY_ID, STATUS) VALUES ('Positive amount', ?, -1)",
				catalog("Checks", AMMObjectTypes.BGM_RULE_CATALOG_ID));

		assertEquals("FAILURE", text(post(session, "/businesspolicyaction/updateBusinessPolicyStatus.erwin", "businessPolicyId", "" + policyId,
				"statusValue", "N/A")));
		assertEquals("false:Business Policies Not enabled:Business Policies Not enabled:Privacy",
				text(post(session, "/businesspolicyaction/deleteBusinessPolicy.erwin", "businessPolicyId", "" + policyId)));
		assertEquals("false:" + ruleId + ":Business Rules Not enabled:Checks",
				text(post(session, "/businessruleaction/deleteBusinessRule.erwin", "businessRuleId", "" + ruleId)));
		assertEquals("" + policyId, value("SELECT ID FROM BG_POLICIES WHERE ID = ?", policyId));
		assertEquals("" + ruleId, value("SELECT ID FROM BG_BUSINESS_RULES WHERE ID = ?", ruleId));
	}

	@Test
	public void aCustomObjectIsRenamedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int typeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
		int catalogId = catalog("Assets", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int id = insert("INSERT INTO BG_CUSTOM_OBJECTS (OBJECT_TYPE_ID, NAME, CATEGORY_ID) VALUES (?, 'Laptop', ?)", typeId, catalogId);

		String updated = text(post(session, "/customobjectaction/updateCustomObject.erwin", "id", "" + id, "objectTypeId", "" + typeId,
				"catalogId", "" + catalogId, "name", "Notebook", "definition", "A portable computer", "dataGovernance", "[]"));
		assertTrue(updated, updated.startsWith("true:" + id + ":"));
		assertEquals("Notebook", value("SELECT NAME FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));

		String deleted = text(post(session, "/customobjectaction/deleteCustomObject.erwin", "id", "" + id));
		assertTrue(deleted, deleted.startsWith("true`"));
		assertNull(value("SELECT ID FROM BG_CUSTOM_OBJECTS WHERE ID = ?", id));
	}

	/** What the action answered: the text it wrote to the response, else its "responseText" for the response page. */
	private static String text(Exchange exchange) throws Exception {
		Object responseText = exchange.attribute("responseText");
		return responseText != null && exchange.body().isEmpty() ? String.valueOf(responseText) : exchange.body();
	}
}
