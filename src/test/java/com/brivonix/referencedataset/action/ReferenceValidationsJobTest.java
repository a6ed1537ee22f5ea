package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reference data validation rules: list, load, edit, delete and the checks before each (ReferenceValidationAction). */
public class ReferenceValidationsJobTest extends StrutsTestBase {

	@Test
	public void aRuleIsListedEditedAndDeletedUnlessATableUsesIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int rule = insert("INSERT INTO RDM_VALIDATION_RULES (RDM_VAL_RULE_NAME, RDM_VAL_RULE_DESC, RDM_VALIDATION_RULE, CREATED_BY) VALUES ('NotEmptyRule', 'd', 'SELECT 1', 'admin')");
		int used = insert("INSERT INTO RDM_VALIDATION_RULES (RDM_VAL_RULE_NAME, RDM_VALIDATION_RULE, CREATED_BY) VALUES ('UsedRule', 'SELECT 2', 'admin')");
		insert("INSERT INTO RDM_TABLE_VALIDATIONS (RDM_VAL_RULE_ID, RDM_REF_TAB_ID) VALUES (?, 1)", used);

		Exchange grid = post(session, "/referencevalidationaction/getReferenceValidations.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=refvalidationgrid", grid.response.getForwardedUrl());
		assertTrue(((List<?>) grid.attribute("refValList")).stream()
				.anyMatch(v -> ((ReferenceValidation) v).getRdmValidationRuleId() == rule));

		Exchange updated = post(session, "/referencevalidationaction/updateValidationRuleById.erwin", "validationRuleId", "" + rule,
				"rdmValidationRuleName", "NotBlankRule", "rdmValidationRuleDesc", "d2", "rdmValidationRule", "SELECT 3");
		assertEquals("1", updated.body());
		assertEquals("NotBlankRule", value("SELECT RDM_VAL_RULE_NAME FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_ID = ?", rule));
		Exchange notSelect = post(session, "/referencevalidationaction/updateValidationRuleById.erwin", "validationRuleId", "" + rule,
				"rdmValidationRuleName", "NotBlankRule", "rdmValidationRule", "DELETE FROM USERS");
		assertEquals("Please enter a valid SQL statement. Only single SELECT statement is supported.", notSelect.body());
		assertEquals("SELECT 3", value("SELECT RDM_VALIDATION_RULE FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_ID = ?", rule));

		Exchange loaded = post(session, "/referencevalidationaction/getValidationRuleById.erwin", "validationRuleId", "" + rule);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadvalidationrule", loaded.response.getForwardedUrl());
		assertEquals("NotBlankRule", ((ReferenceValidation) loaded.attribute("refValidation")).getRdmValidationRuleName());
		assertEquals(true, post(session, "/referencevalidationaction/isDuplicateValidationRule.erwin", "rdmValidationRuleName", "usedrule",
				"rdmOldValidationRuleName", "NotBlankRule").attribute("responseText"));
		assertEquals(false, post(session, "/referencevalidationaction/isDuplicateValidationRule.erwin", "rdmValidationRuleName", "NotBlankRule",
				"rdmOldValidationRuleName", "NotBlankRule").attribute("responseText"));

		assertEquals("-1", post(session, "/referencevalidationaction/deleteValidationRuleById.erwin", "validationRuleId", "" + used).body());
		assertEquals("UsedRule", value("SELECT RDM_VAL_RULE_NAME FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_ID = ?", used));
		assertEquals("1", post(session, "/referencevalidationaction/deleteValidationRuleById.erwin", "validationRuleId", "" + rule).body());
		assertNull(value("SELECT RDM_VAL_RULE_ID FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_ID = ?", rule));
	}

	@Test
	public void aNewRuleMustBeOneSelectAndIsRefusedWhileTheLicenceDoesNotAllowIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange notSelect = post(session, "/referencevalidationaction/insertReferenceValidation.erwin",
				"rdmValidationRuleName", "DropRule", "rdmValidationRule", "DROP TABLE USERS");
		assertTrue(String.valueOf(notSelect.attribute("responseText")).startsWith("invalidsql`"));
		Exchange refused = post(session, "/referencevalidationaction/insertReferenceValidation.erwin",
				"rdmValidationRuleName", "LicencedRule", "rdmValidationRule", "SELECT 1");
		assertTrue(String.valueOf(refused.attribute("responseText")), String.valueOf(refused.attribute("responseText")).startsWith("authfailure`"));
		assertNull(value("SELECT RDM_VAL_RULE_ID FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_NAME IN ('DropRule', 'LicencedRule')"));
	}

	@Test
	public void aRuleComparingWithLessOrGreaterSavesAsWrittenAndValidatesTheTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('CompareTable', 1)");
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		String value = "INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, ?, ?)";
		insert(value, code, table, "A", 1);
		insert(value, code, table, "B", 2);
		int env = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, ENVIRONMENT_SCHEMA, CREATED_BY) VALUES ('CompareEnv', 'dbo', 'admin')");
		int rule = insert("INSERT INTO RDM_VALIDATION_RULES (RDM_VAL_RULE_NAME, RDM_VALIDATION_RULE, CREATED_BY) VALUES ('CompareRule', 'SELECT 1', 'admin')");
		String notA = "SELECT ROW_NUM, 'not A' FROM SCHEMA_NAME.CompareTable WHERE CODE <> 'A'";

		assertEquals("1", post(session, "/referencevalidationaction/updateValidationRuleById.erwin", "validationRuleId", "" + rule,
				"rdmValidationRuleName", "CompareRule", "rdmValidationRule", notA).body());
		assertEquals(notA, value("SELECT RDM_VALIDATION_RULE FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_ID = ?", rule));
		assertEquals("false", "" + post(session, "/referencedatasetaction/validateTable.erwin", "referenceTableId", "" + table,
				"associatedEnvironemts", "" + env, "validationRules", "" + rule).attribute("responseText"));
		assertEquals("2:not A", value("SELECT CAST(RDM_TAB_COL_VAL_ROW_ORDER AS NVARCHAR(5)) + ':' + RDM_REF_COL_VAL_ERR_MSG FROM RDM_REF_TAB_COL_VAL_ERRORS WHERE RDM_REF_TAB_ID = ?", table));
		// a second statement stays refused
		assertEquals("Please enter a valid SQL statement. Only single SELECT statement is supported.", post(session,
				"/referencevalidationaction/updateValidationRuleById.erwin", "validationRuleId", "" + rule, "rdmValidationRuleName", "CompareRule",
				"rdmValidationRule", "SELECT 1 WHERE 1 <> 2; DELETE FROM USERS").body());
	}

	@Test
	public void rulesAreSearchedByPartOfTheirTextOrExactly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int rule = insert("INSERT INTO RDM_VALIDATION_RULES (RDM_VAL_RULE_NAME, RDM_VAL_RULE_DESC, RDM_VALIDATION_RULE, CREATED_BY) "
				+ "VALUES ('SearchAlphaRule', 'alpha codes', 'SELECT 4', 'admin')");
		Exchange contains = post(session, "/referencevalidationaction/getValidationsSearchResults.erwin", "searchoption", "Contains",
				"searchString", encoded("AlphaRul"));
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=validationssearchresults", contains.response.getForwardedUrl());
		List<?> found = (List<?>) session.getAttribute("validationsSearchResultList");
		assertEquals(1, found.size());
		assertEquals(rule, ((ReferenceValidation) found.get(0)).getRdmValidationRuleId());
		assertEquals("alpha codes", ((ReferenceValidation) found.get(0)).getRdmValidationRuleDesc());

		post(session, "/referencevalidationaction/getValidationsSearchResults.erwin", "searchoption", "Exact", "searchString", encoded("AlphaRul"));
		assertTrue(((List<?>) session.getAttribute("validationsSearchResultList")).isEmpty());
		post(session, "/referencevalidationaction/getValidationsSearchResults.erwin", "searchoption", "Exact", "searchString", encoded("SearchAlphaRule"));
		assertEquals(1, ((List<?>) session.getAttribute("validationsSearchResultList")).size());
	}

	@Test
	public void headerRulesThatCannotBeReadAreReportedAsNotInserted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange saved = post(session, "/referencevalidationaction/saveEnableHeaderValidationRules.erwin", "validationRuleValues",
				"[{\"RDM_VAL_RULE_NAME\":\"HeaderRuleA\",\"RDM_VAL_RULE_DESC\":\"d\",\"RDM_VALIDATION_RULE\":\"SELECT 1\"},{\"RDM_VAL_RULE_NAME\":\"HeaderRuleB\"}]");
		assertEquals("Validation Rules are imported with some errors. Click Yes for more details.", saved.attribute("responseText"));
		assertNull(value("SELECT RDM_VAL_RULE_ID FROM RDM_VALIDATION_RULES WHERE RDM_VAL_RULE_NAME = 'HeaderRuleA'"));
		List<?> errors = (List<?>) session.getAttribute("errorValidationsList");
		assertEquals("HeaderRuleA|Validation Rule could not be inserted", ((java.util.Map<?, ?>) errors.get(0)).get("RDM_VAL_RULE_NAME") + "|"
				+ ((java.util.Map<?, ?>) errors.get(0)).get("RDM_VAL_RULE_RESULT"));
	}

	private static String encoded(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
