/*
 * Verifies that the validation report flags only the tables and columns that leave empty a field
 * made mandatory by a custom form scoped to the environment. Two tables and two columns are
 * seeded, one of each with a null logical name. makeMandatory then makes the logical table name
 * and the logical column name required. The JSON report is read at level BOTH and at level TABLE,
 * then the Excel export, and each must list only the null-named table and column.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the data validation report of an environment (SystemManager.getDataValidationReport): the tables and columns whose values
 * fail the mandatory fields of the environment's custom table/column property forms, and its Excel export.
 */
public class DataValidationReportTest extends StrutsTestBase {

	@Test
	public void reportListsOnlyTablesAndColumnsFailingTheEnvironmentsCustomForms() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dvr5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		String table = "INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, LOGICAL_TABLE_NAME) VALUES (?, ?, 'PROD', ?, ?)";
		// The orders table gets a null logical name, so it should fail the mandatory table field.
		// DVR5_STOCK is given "Stock" and must appear nowhere in the results.
		int orders = insert(table, sceId, systemId, "DVR5_ORDERS", null);
		insert(table, sceId, systemId, "DVR5_STOCK", "Stock");
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, LOGICAL_COLUMN_NAME)"
				+ " VALUES (?, ?, ?, 'PROD', 'DVR5_ORDERS', ?, ?)";
		// ORDER_NO has a null logical name and is expected to fail. AMOUNT is named "Amount" and
		// is expected to pass.
		insert(column, orders, sceId, systemId, "ORDER_NO", null);
		insert(column, orders, sceId, systemId, "AMOUNT", "Amount");
		// Both custom forms must exist before the report is requested, since their mandatory
		// fields are what the report checks.
		makeMandatory(sceId, "Table Properties - Metadata Manager", "com.ads.sm.table.logicaltabname");
		makeMandatory(sceId, "Column Properties - Metadata Manager", "com.ads.sm.column.logicalcolname");

		JSONObject report = new JSONObject(post(session, "/systemmanager/getDataValidationReport.erwin", "sceId", "" + sceId, "level", "BOTH").body());
		assertEquals("Dvr5Sys", report.getJSONObject("environmentDetails").getString("systemName"));
		JSONObject data = report.getJSONObject("data");
		JSONArray tables = data.getJSONArray("Tables");
		assertEquals(data.toString(), 1, tables.length());
		assertEquals("DVR5_ORDERS", tables.getJSONObject(0).getString("tableName"));
		// The failing field appears under its property key in the table's properties object, with
		// statusNumber 1.
		assertEquals(1, tables.getJSONObject(0).getJSONObject("properties").getJSONObject("com.ads.sm.table.logicaltabname").getInt("statusNumber"));
		JSONArray columns = data.getJSONArray("Columns");
		assertEquals(data.toString(), 1, columns.length());
		assertEquals("ORDER_NO", columns.getJSONObject(0).getString("name"));

		JSONObject tableOnly = new JSONObject(post(session, "/systemmanager/getDataValidationReport.erwin", "sceId", "" + sceId, "level", "TABLE").body());
		// At level TABLE the Columns array comes back empty, even though ORDER_NO still fails.
		assertEquals(0, tableOnly.getJSONObject("data").getJSONArray("Columns").length());

		// The export names the environment by objectId rather than sceId.
		Exchange export = post(session, "/systemmanager/exportDataValidationReport.erwin", "objectId", "" + sceId, "level", "BOTH");
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						cells.append(cell.toString()).append('|');
					}
				}
			}
		}
		// Checks presence and absence in one assertion: the failing table and column must appear,
		// and the passing DVR5_STOCK and AMOUNT must not.
		assertTrue(cells.toString(), cells.indexOf("DVR5_ORDERS") >= 0 && cells.indexOf("ORDER_NO") >= 0
				&& cells.indexOf("DVR5_STOCK") < 0 && cells.indexOf("AMOUNT") < 0);
	}

	/** A custom form of the base form, scoped to the environment, that makes the given field mandatory. */
	private void makeMandatory(int sceId, String baseForm, String field) throws Exception {
		// Creates the new form by INSERT ... SELECT from the form named baseForm, so BASE_FORM_ID
		// is that form's F_ID. SYSTEM_BASED is 0, and the new name is prefixed with "Dvr5 ".
		int form = insert("INSERT INTO ADS_FORMS (FORM_NAME, BASE_FORM_ID, SYSTEM_BASED) SELECT ?, F_ID, 0 FROM ADS_FORMS WHERE FORM_NAME = ?",
				"Dvr5 " + baseForm, baseForm);
		// The FORM object type id is looked up once and used for both the scope row and the
		// key-value row.
		String formType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'FORM'");
		// Scopes the form to the environment: the form id and sceId are passed as strings, and the
		// scope type comes from the SM_ENVIRONMENT object type.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID)"
				+ " SELECT ?, ?, ?, OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'", "" + form, formType, "" + sceId);
		// KEY_NAME is the property key to require, and MANDATORY 1 is the flag set on it.
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KV_ORDER, MANDATORY, REGEX, ISSYSTEMBASED) VALUES (?, ?, ?, 1, 1, '0', 0)",
				form, formType, field);
	}
}
