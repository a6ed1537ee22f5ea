package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: an environment's metadata downloaded as an Excel data dictionary (/systemmanagerenvironments/dataDictionaryDownload.erwin and the table form). */
public class DataDictionaryDownloadTest extends StrutsTestBase {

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
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME, TABLE_DEF) VALUES (?, ?, 'DEV', 'DD3_ORDERS', 'SALES', 'orders placed')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, PRIMARY_KEY_FLAG) VALUES (?, ?, ?, 'DEV', 'DD3_ORDERS', 'ORDER_NO', 'INT', 'Y')", stmId, sceId, systemId);
		int indexId = insert("INSERT INTO SM_INDEXES (STM_ID, NAME, TYPE, UNIQUENESS, ORDINAL_POSITION) VALUES (?, 'DD3_ORDERS_PK', 'NORMAL', 'UNIQUE', 1)", stmId);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) SELECT ?, I.OBJECT_TYPE_ID, ?, C.OBJECT_TYPE_ID"
				+ " FROM AMM_OBJECT_TYPES I, AMM_OBJECT_TYPES C WHERE I.OBJECT_TYPE = 'SM_INDEX' AND C.OBJECT_TYPE = 'SM_COLUMN'", indexId, stcmId);

		Exchange environment = post(session, "/systemmanagerenvironments/dataDictionaryDownload.erwin", "envName", "DEV", "environmentId", "" + sceId,
				"tableExtendedProperties", "true", "colExtendedProperties", "true", "validValues", "false", "colIndexes", "true", "tableIndexes", "true");
		String text = cells(environment.response.getContentAsByteArray());
		System.out.println("DD3 " + text);
		assertTrue(text, text.contains("DD3_ORDERS") && text.contains("orders placed") && text.contains("ORDER_NO") && text.contains("DD3_ORDERS_PK"));

		Exchange table = post(session, "/systemmanagerenvironments/tableDataDictionaryDownload.erwin", "envName", "DEV", "tableName", "DD3_ORDERS",
				"tableId", "" + stmId);
		String tableText = cells(table.response.getContentAsByteArray());
		System.out.println("DD3T " + tableText);
		assertTrue(tableText, tableText.contains("DD3_ORDERS") && tableText.contains("ORDER_NO"));
	}
}
