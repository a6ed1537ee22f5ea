/*
 * Seeds environments with flagged columns and checks that the sensitive-data chart, tile counts,
 * Excel export, HTML report, pickers, bar chart and SDI export agree. Each test builds its own
 * system. A column counts as sensitive through SDI_FLAG Y, and its class comes from its
 * SDI_CLASS_ID or from an SDI_ASSOCIATIONS row. An id of -1 widens a request from one environment
 * to the whole system, or from one system to all systems, so those wider checks test only for a
 * minimum or for presence.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job: the sensitive-data dashboard of an environment (chart per class and counts, SystemManagerEnvironments), its Excel export
 * (SystemManager) and the sensitive data report (/reportdownloader/downloadReportSensitiveData.erwin), all reading the same queries.
 */
public class SensitiveDataReportTest extends StrutsTestBase {

	@Test
	public void sensitiveColumnsAreCountedPerClassExportedAndReported() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sdr3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		int customers = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'SDR3_CUSTOMERS')", sceId, systemId);
		int stock = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'SDR3_STOCK')", sceId, systemId);
		// Class ids are looked up by name so the test does not rest on their stored values.
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		String pci = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'");
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID)"
				+ " VALUES (?, ?, ?, 'PROD', ?, ?, ?, ?)";
		insert(column, customers, sceId, systemId, "SDR3_CUSTOMERS", "EMAIL", "Y", pii);
		// CARD_NO is flagged but has no class in its own row; its class PCI comes from the
		// association inserted next, keyed by the column id and the SM_COLUMN object type.
		int card = insert(column, customers, sceId, systemId, "SDR3_CUSTOMERS", "CARD_NO", "Y", null);
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'", card, pci);
		// QTY is not flagged: it counts toward COLUMNS_COUNT but must stay out of the chart, the
		// export and the report.
		insert(column, stock, sceId, systemId, "SDR3_STOCK", "QTY", "N", null);

		JSONArray chart = new JSONArray(post(session, "/systemmanagerenvironments/getSensitiveDataChart.erwin", "objectId", "" + sceId,
				"systemId", "" + systemId).body());
		// One chart entry per class, PII for EMAIL and PCI for CARD_NO, each with one column.
		assertEquals(chart.toString(), 2, chart.length());
		for (int i = 0; i < chart.length(); i++) {
			assertEquals(chart.toString(), 1, chart.getJSONObject(i).getInt("COLUMN_COUNT"));
		}
		// objectId -1 covers all environments of the system, which here still gives the same two
		// classes.
		assertEquals(chart.toString(), 2, new JSONArray(post(session, "/systemmanagerenvironments/getSensitiveDataChart.erwin", "objectId", "-1",
				"systemId", "" + systemId).body()).length());
		// With both ids -1 every system is included, so data from other tests may add entries
		// beyond these two.
		assertTrue(new JSONArray(post(session, "/systemmanagerenvironments/getSensitiveDataChart.erwin", "objectId", "-1", "systemId", "-1").body()).length() >= 2);

		JSONArray stats = new JSONArray(post(session, "/systemmanagerenvironments/getSensitiveDataStatisticsByEnvironment.erwin", "objectId", "" + sceId,
				"systemId", "" + systemId).body());
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < stats.length(); i++) {
			JSONObject tile = stats.getJSONObject(i);
			// OBJECT_COUNT may arrive wrapped in markup; the regex removes every tag, so <b>2</b>
			// becomes 2, and each tile is written as OBJECT_ID=count.
			counts.append(tile.getString("OBJECT_ID")).append('=').append(String.valueOf(tile.get("OBJECT_COUNT")).replaceAll("<[^>]*>", "")).append(' ');
		}
		// Two tables, of which only SDR3_CUSTOMERS holds sensitive columns, and three columns, of
		// which EMAIL and CARD_NO are sensitive.
		assertEquals("TABLES_COUNT=2 TAB_SDI=1 COLUMNS_COUNT=3 COL_SDI=2 ", counts.toString());
		assertTrue(post(session, "/systemmanagerenvironments/getSensitiveDataStatisticsByEnvironment.erwin", "objectId", "-1", "systemId", "-1")
				.body().contains("COL_SDI"));

		Exchange export = post(session, "/systemmanager/exportSensitiveDataColumns.erwin", "objectId", "" + sceId, "systemId", "" + systemId);
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so 2 means three rows.
			assertEquals("header and the two sensitive columns", 2, sheet.getLastRowNum());
			// The first data row is CARD_NO; cell 3 holds the column name and cell 4 its class,
			// which here comes from the association.
			assertEquals("CARD_NO", sheet.getRow(1).getCell(3).getStringCellValue());
			assertEquals("PCI", sheet.getRow(1).getCell(4).getStringCellValue());
		}

		String report = post(session, "/reportdownloader/downloadReportSensitiveData.erwin", "reportType", "html", "systemId", "" + systemId,
				"environmentId", "" + sceId).body();
		// The report must name CARD_NO along with the text Payment card data, and must not mention
		// the unflagged QTY.
		assertTrue(report, report.contains("CARD_NO") && report.contains("Payment card data") && !report.contains("QTY"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dashboardPickersAndBarsShowTheSystemsAndEnvironmentsHoldingSensitiveColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sdb7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'SDB7DEV')", systemId);
		int plain = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'SDB7PLAIN')", systemId);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		// STM_ID 0 ties these columns to no seeded table row; only their environment and system
		// matter to the checks below.
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID)"
				+ " VALUES (0, ?, ?, ?, 'SDB7_T', ?, ?, ?)";
		insert(column, sceId, systemId, "SDB7DEV", "EMAIL", "Y", pii);
		insert(column, sceId, systemId, "SDB7DEV", "PHONE", "Y", pii);
		// SDB7PLAIN holds only an unflagged column, so it must not appear in the environment
		// picker.
		insert(column, plain, systemId, "SDB7PLAIN", "QTY", "N", null);

		// Without a systemId the picker lists systems as name and id; with one, as on the next
		// call, it lists that system's environments after an All entry.
		java.util.List<com.brivonix.util.ComboUtil> systems = (java.util.List<com.brivonix.util.ComboUtil>) post(session,
				"/systemmanagerenvironments/getSensitiveDataSystemsOrEnvironments.erwin").attribute("combolist");
		assertTrue(systems.stream().anyMatch(combo -> "Sdb7Sys".equals(combo.getText()) && ("" + systemId).equals(combo.getValue())));
		java.util.List<com.brivonix.util.ComboUtil> environments = (java.util.List<com.brivonix.util.ComboUtil>) post(session,
				"/systemmanagerenvironments/getSensitiveDataSystemsOrEnvironments.erwin", "systemId", "" + systemId).attribute("combolist");
		assertEquals("All,SDB7DEV", environments.stream().map(com.brivonix.util.ComboUtil::getText).collect(java.util.stream.Collectors.joining(",")));

		// For the environments of one system, each DATA entry keys its count by class id: SDB7DEV
		// has two PII columns.
		JSONObject bars = new JSONObject(post(session, "/systemmanagerenvironments/getSensitiveBarChartData.erwin", "objectId", "-1", "systemId", "" + systemId).body());
		assertEquals("SDB7DEV", bars.getJSONArray("DATA").getJSONObject(0).getString("OBJECT_NAME"));
		assertEquals(2, bars.getJSONArray("DATA").getJSONObject(0).getInt(pii));
		// With both ids -1 the bars are per system, so the loop picks this system out by name; if
		// the name occurred twice, the last match would be kept.
		JSONObject all = new JSONObject(post(session, "/systemmanagerenvironments/getSensitiveBarChartData.erwin", "objectId", "-1", "systemId", "-1").body());
		JSONObject ours = null;
		for (int i = 0; i < all.getJSONArray("DATA").length(); i++) {
			if ("Sdb7Sys".equals(all.getJSONArray("DATA").getJSONObject(i).getString("OBJECT_NAME"))) {
				ours = all.getJSONArray("DATA").getJSONObject(i);
			}
		}
		assertEquals("" + systemId, ours.getString("OBJECT_ID"));
		assertEquals(2, ours.getInt(pii));
	}

	@Test
	public void sdiExportListsTheClassifiedObjectsSheetBySheet() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sdx7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		// The column is inserted without a flag or class; its PII class comes from the association
		// below, and the system gets its own PII association too.
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (0, ?, ?, 'DEV', 'SDX7_T', 'SDX7_SSN')", sceId, systemId);
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'", stcmId, pii);
		insert("INSERT INTO SDI_ASSOCIATIONS (OBJECT_ID, OBJECT_TYPE_ID, SDI_CLASS_ID) SELECT ?, OBJECT_TYPE_ID, ? FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_SYSTEM'", systemId, pii);

		String response = String.valueOf(post(session, "/systemmanagerenvironments/exportSDIExcel.erwin", "exportSDISystem", "true", "exportSDIEnvironment", "false",
				"exportSDITable", "false", "exportSDIColumn", "true").attribute("responseText"));
		assertTrue(response, response.startsWith("Success-"));
		// The response is Success- followed by the file name; substring(8) drops that
		// eight-character prefix to find the file in the SDI Export folder under the temp path.
		java.io.File file = new java.io.File(com.brivonix.util.ApplicationUtil.APPLICATION_TEMP_PATH + "SDI" + java.io.File.separator + "Export", response.substring(8));
		StringBuilder cells = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new java.io.FileInputStream(file))) {
			for (Sheet sheet : workbook) {
				// Every cell is read as text, each cell ends with | and each sheet with #, so a
				// row's values can be matched as one run.
				sheet.forEach(row -> row.forEach(cell -> cells.append(cell.getStringCellValue()).append('|')));
				cells.append('#');
			}
		}
		// One run from the column sheet (system, environment, table, column, class) and one from
		// the system sheet (system, class), since only those two sheets were asked for.
		assertTrue(cells.toString(), cells.toString().contains("Sdx7Sys|DEV|SDX7_T|SDX7_SSN|PII|") && cells.toString().contains("Sdx7Sys|PII|"));
	}
}
