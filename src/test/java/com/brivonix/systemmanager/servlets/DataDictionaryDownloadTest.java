/*
 * Checks two downloads against seeded metadata rows: the data dictionary workbook for a whole
 * environment and for one table, and the environment export returned as a zip archive. Each test
 * seeds a system, an environment, a table and a column. Each insert's returned id is passed into
 * the next row's key columns. The test then posts with an admin session. The workbook is flattened
 * by cells, and the zip is read entry by entry, each into one string, so plain substring checks
 * can find table, column, index and code values.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: an environment's metadata downloaded as an Excel data dictionary (/systemmanagerenvironments/dataDictionaryDownload.erwin and the
 * table form) and exported as a zipped XML (exportEnvironment.erwin).
 */
public class DataDictionaryDownloadTest extends StrutsTestBase {

	/**
	 * Flattens every sheet of an xlsx byte array into one string. Each sheet name appears in
	 * brackets, then each row's cells as their toString values, each followed by a pipe, with a
	 * newline closing the row. For example, cells A and B on sheet S give "[S]A|B|\n", so values
	 * that sit side by side in one row can be matched as "A|B|". POI's iterators visit only cells
	 * that exist, so blank positions add no empty separator.
	 */
	private static String cells(byte[] xlsx) throws Exception {
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			for (Sheet sheet : workbook) {
				text.append('[').append(sheet.getSheetName()).append(']');
				for (Row row : sheet) {
					for (Cell cell : row) {
						text.append(cell.toString()).append('|');
					}
					text.append('\n');
				}
			}
		}
		return text.toString();
	}

	@Test
	public void environmentAndTableMetadataAreDownloaded() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dd3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		// TABLE_DEF holds 'orders placed', a text the workbook assertion expects to find.
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, TABLE_DEF) VALUES (?, ?, 'DEV', 'DD3_ORDERS', 'SALES', 'orders placed')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, PRIMARY_KEY_FLAG) VALUES (?, ?, ?, 'DEV', 'DD3_ORDERS', 'ORDER_NO', 'INT', 'Y')", stmId, sceId, systemId);
		// The index row belongs to the table through STM_ID. The association row below links it to
		// the ORDER_NO column, using the object type ids looked up for SM_INDEX and SM_COLUMN.
		int indexId = insert("INSERT INTO SM_INDEXES (STM_ID, NAME, TYPE, UNIQUENESS, ORDINAL_POSITION) VALUES (?, 'DD3_ORDERS_PK', 'NORMAL', 'UNIQUE', 1)", stmId);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) SELECT ?, I.OBJECT_TYPE_ID, ?, C.OBJECT_TYPE_ID"
				+ " FROM AMM_OBJECT_TYPES I, AMM_OBJECT_TYPES C WHERE I.OBJECT_TYPE = 'SM_INDEX' AND C.OBJECT_TYPE = 'SM_COLUMN'", indexId, stcmId);
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('Dd3 Codes')");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('DD3_ORDER_KINDS', ?)", categoryId);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('RUSH', 'R', ?)", codesetId);
		// This configuration table takes the object type id and the object id as strings, which is
		// why the type id is CAST to NVARCHAR and the ids are passed as "" + n. The row attaches
		// the DD3_ORDER_KINDS codeset, holding RUSH/R, to the ORDER_NO column.
		insert("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) SELECT CAST(OBJECT_TYPE_ID AS NVARCHAR(50)), ?, ? FROM AMM_OBJECT_TYPES"
				+ " WHERE OBJECT_TYPE = 'SM_COLUMN'", "" + stcmId, "" + codesetId);

		// Every optional section is switched on with "true", so the workbook is expected to carry
		// extended properties, valid values, and column and table indexes.
		Exchange environment = post(session, "/systemmanagerenvironments/dataDictionaryDownload.erwin", "envName", "DEV", "environmentId", "" + sceId,
				"tableExtendedProperties", "true", "colExtendedProperties", "true", "validValues", "true", "colIndexes", "true", "tableIndexes", "true");
		String text = cells(environment.response.getContentAsByteArray());
		// "ORDER_NO|RUSH|R|" requires the column name, code name and standard value in adjacent
		// cells of one row, in that order. The whole flattened text is the failure message, so a
		// miss shows what the workbook held.
		assertTrue(text, text.contains("DD3_ORDERS") && text.contains("orders placed") && text.contains("ORDER_NO") && text.contains("DD3_ORDERS_PK") && text.contains("ORDER_NO|RUSH|R|"));

		// The single-table form identifies the table both by its STM_ID and by environment and
		// table name.
		Exchange table = post(session, "/systemmanagerenvironments/tableDataDictionaryDownload.erwin", "envName", "DEV", "tableName", "DD3_ORDERS",
				"tableId", "" + stmId);
		String tableText = cells(table.response.getContentAsByteArray());
		assertTrue(tableText, tableText.contains("DD3_ORDERS") && tableText.contains("ORDER_NO"));
	}

	@Test
	public void environmentIsExportedAsAZippedXml() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ex3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'EX3', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'EX3', 'EX3_ORDERS')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'EX3', 'EX3_ORDERS', 'EX3_QTY')", stmId, sceId, systemId);

		// The environment name is sent Base64-encoded here, unlike the plain envName of the
		// dictionary downloads.
		Exchange export = post(session, "/systemmanagerenvironments/exportEnvironment.erwin", "systemId", "" + systemId, "environmentId", "" + sceId,
				"sysEnvironmentName", Base64.getEncoder().encodeToString("EX3".getBytes("UTF-8")));
		StringBuilder xml = new StringBuilder();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				// Each entry's name is prepended to its content. readAllBytes on a ZipInputStream
				// stops at the end of the current entry, so each append holds exactly one entry.
				xml.append(entry.getName()).append(new String(zip.readAllBytes(), "UTF-8"));
			}
		}
		// startsWith("EX3_") checks the name of the first entry. The table and column names only
		// have to appear somewhere in the text.
		assertTrue(xml.toString(), xml.toString().startsWith("EX3_") && xml.toString().contains("EX3_ORDERS") && xml.toString().contains("EX3_QTY"));
	}
}
