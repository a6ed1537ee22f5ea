/*
 * Seeds system, environment, table and column metadata with sensitivity flags and classes. Each
 * test then posts a lineage JSON for one key to the column, environment or table lineage export
 * and reads the returned xlsx with Apache POI. The first data row of the Lineage Report sheet is
 * flattened by rowText into pipe-separated cell text and checked for the names and SDI values the
 * repository holds. Target systems are never seeded, so the rows also show what is written for a
 * node the repository does not know.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Column and environment lineage exported as workbooks (/lineageservlet/generateColumnLineageReport.erwin,
 * generateEnvironmentLineage.erwin): the rows the page hands in, with the sensitivity and logical names the repository holds
 * for each column or environment (MappingDao's flat node objects).
 */
public class LineageServletTest extends StrutsTestBase {

	@Test
	public void columnLineageWorkbookCarriesTheSensitivityOfEachColumn() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A chain of system, environment, table and column rows, each insert reusing the id
		// returned by the one before.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('LinCRM')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Prod')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Prod', 'Customer')",
				envId, systemId);
		// The column is flagged Y, takes the class named PII through a subquery, and carries the
		// logical name Customer Email.
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG,"
				+ " SDI_CLASS_ID, LOGICAL_COLUMN_NAME) VALUES (?, ?, ?, 'Prod', 'Customer', 'Email', 'Y',"
				+ " (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'), 'Customer Email')", tableId, envId, systemId);

		// One source-to-target edge in the shape the page posts: keys of the form
		// system:environment:table:column, technical and business properties per node, and the map
		// name and rule of the transformation.
		String lineage = "[{\"source\":{\"key\":\"LinCRM:Prod:Customer:Email\",\"srcTabName\":\"customer\",\"colName\":\"Email\","
				+ "\"techProperties\":{\"System Name\":\"LinCRM\",\"Table Name\":\"Customer\",\"Column Name\":\"Email\"},\"businessProps\":{}},"
				+ "\"target\":{\"key\":\"LinDW:Prod:DimCustomer:Email\",\"tgtTabName\":\"dimcustomer\",\"colName\":\"Email\","
				+ "\"techProperties\":{\"System Name\":\"LinDW\",\"Table Name\":\"DimCustomer\",\"Column Name\":\"Email\"},\"businessProps\":{}},"
				+ "\"transformation\":{\"Map Name\":\"LoadCustomer\",\"Business Rule\":\"copy\"}}]";
		// The response body is the workbook itself, read back below from the raw bytes.
		Exchange excel = post(session, "/lineageservlet/generateColumnLineageReport.erwin", "key", "LinCRM:Prod:Customer:Email",
				"exporttype", "Excel:forward", "lineagedata", lineage, "projectIds", "");
		assertEquals("application/Excel", excel.response.getContentType());

		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.response.getContentAsByteArray()))) {
			Sheet sheet = workbook.getSheet("Lineage Report");
			// The header row is read only to make a failing message readable.
			String header = rowText(sheet.getRow(0));
			String row = rowText(sheet.getRow(1));
			assertTrue(header + "\n" + row, row.contains("LoadCustomer") && row.contains("Customer Email"));
			// The pipes around Y and PII show that the flag and the class sit in adjacent cells.
			assertTrue("the source column is flagged PII: " + row, row.contains("|Y|PII|"));
			// The target column is also named Email, so the check looks for the logical name
			// directly after it among the target's cells.
			assertTrue("the target column is unknown to the repository: " + row, !row.contains("DimCustomer|Email|Customer Email"));
		}
	}

	@Test
	public void environmentLineageWorkbookCarriesTheSensitivityOfEachEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('EnvLinHR')");
		// Here the sensitivity is held on the environment row itself, flagged Y with the class
		// named PCI.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, SDI_FLAG, SDI_CLASS_ID)"
				+ " VALUES (?, 'Payroll', 'Y', (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'))", systemId);
		// Environment lineage posts an object wrapping lineageData, with keys made of system and
		// environment only.
		String lineage = "{\"lineageData\":[{\"source\":{\"key\":\"EnvLinHR:Payroll\"},\"target\":{\"key\":\"EnvLinDW:Stage\"}}]}";
		Exchange excel = post(session, "/lineageservlet/generateEnvironmentLineage.erwin", "key", "EnvLinHR:Payroll", "exporttype", "Excel:forward",
				"lineagedata", lineage);
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.response.getContentAsByteArray()))) {
			String row = rowText(workbook.getSheet("Lineage Report").getRow(1));
			// The row opens with the sequence number 1, then the source system, environment, flag
			// and class, then the target system and environment.
			assertTrue(row, row.startsWith("|1|EnvLinHR|Payroll|Y|PCI|EnvLinDW|Stage|"));
		}
	}

	@Test
	public void environmentLineageOfAKeyWithoutColonIsNamedAfterTheKey() throws Exception {
		// The key has no colon, so the file name in Content-Disposition is built from the whole
		// key.
		String lineage = "{\"lineageData\":[{\"source\":{\"key\":\"EnvLinHR:Payroll\"},\"target\":{\"key\":\"EnvLinDW:Stage\"}}]}";
		Exchange excel = post(loggedInSession(ADMIN), "/lineageservlet/generateEnvironmentLineage.erwin", "key", "EnvLinHR", "exporttype", "Excel:forward",
				"lineagedata", lineage);
		String disposition = excel.response.getHeader("Content-Disposition");
		assertTrue(disposition, disposition.contains("EnvLinHR_LineageReport"));
	}

	@Test
	public void tableLineageWorkbookCarriesTheLogicalNameAndSensitivityOfEachTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('TabLinERP')");
		int envId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Prod')", systemId);
		// The logical name and sensitivity of a table are held on SYSTEM_TABLE_METADATA, with the
		// class PCI looked up by name.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, LOGICAL_TABLE_NAME, TABLE_SDI_FLAG, TABLE_SDI_CLASS_ID)"
				+ " VALUES (?, ?, 'Prod', 'Invoice', 'Customer Invoice', 'Y', (SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PCI'))",
				envId, systemId);
		String lineage = "{\"lineageData\":[{\"source\":{\"key\":\"TabLinERP:Prod:Invoice\",\"tableName\":\"Invoice\"},"
				+ "\"target\":{\"key\":\"TabLinDW:Stage:FactInvoice\",\"tableName\":\"FactInvoice\"}}]}";
		Exchange excel = post(session, "/lineageservlet/generateTableLineageReport.erwin", "key", "TabLinERP:Prod:Invoice", "exporttype", "Excel:forward",
				"lineagedata", lineage);
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.response.getContentAsByteArray()))) {
			String row = rowText(workbook.getSheet("Lineage Report").getRow(1));
			// The empty cell after FactInvoice stands where the source has its logical name, since
			// the target table is not seeded.
			assertTrue(row, row.startsWith("|1|TabLinERP|Prod|Invoice|Customer Invoice|Y|PCI|TabLinDW|Stage|FactInvoice||"));
		}
	}

	/**
	 * Joins the formatted text of each cell, from 0 up to getLastCellNum (one past the last cell),
	 * into a string that opens and closes with a pipe. DataFormatter gives an empty string for a
	 * missing cell, so gaps keep their place: cells A, missing, B give |A||B|. A row with no cells
	 * gives a lone |.
	 */
	private static String rowText(Row row) {
		DataFormatter formatter = new DataFormatter();
		StringBuilder text = new StringBuilder("|");
		for (int c = 0; c < row.getLastCellNum(); c++) {
			text.append(formatter.formatCellValue(row.getCell(c))).append('|');
		}
		return text.toString();
	}
}
