/*
 * Drives SystemManagerUtil with a session token, the way the REST layer does. Each test seeds a
 * system, its environments, tables and columns with SQL, registers a logged-in admin session under
 * a random token, calls the utility and checks the rows it left. The first test updates and adds
 * columns and checks the stored names, types, orders and classification. The second exports one
 * environment to a zip and imports that file into a sibling environment.
 */
package com.ads.api.util.helper;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMColumn;
import com.ads.mm.db.util.DBHelper;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The system-manager API as the REST resources call it (SystemManagerUtil, a logged-in user's session token). */
public class SystemManagerUtilHelperS6Test extends StrutsTestBase {

	/** Columns added (after the table's last, or at an insert order) and updated without a sensitive-data classification store no classification. */
	@Test
	public void columnAddedAndUpdatedWithoutClassificationAreStored() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Core6ApiSys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CORE6API_T')", sceId, systemId);
		// The seeded column starts with classification 3, so the null read back later shows that
		// the update cleared it.
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, SDI_CLASS_ID) "
				+ "VALUES (?, ?, ?, 'DEV', 'CORE6API_T', 'QTY', 'INT', 3)", stmId, sceId, systemId);
		String token = ApplicationUtil.generateRandomString(9);
		// SystemManagerUtil with the USER_SESSION token type finds the user through this
		// registration; removing it in finally keeps a failed assert from leaving the token
		// behind.
		PlatformGateKeeper.putCATSession(token, session);
		try {
			SystemManagerUtil util = new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			SMColumn column = new SMColumn();
			column.setColumnId(stcmId);
			column.setTableId(stmId);
			column.setColumnName("QUANTITY");
			column.setColumnDatatype("BIGINT");
			column.setColumnLength("19");
			// The column object carries no classification, and the stored row afterwards has none
			// either.
			RequestStatus updated = util.updateColumn(column, false);
			assertEquals("true Column Updated Successfully", updated.isRequestSuccess() + " " + updated.getStatusMessage());
			// ISNULL turns a missing class id into the word null, since concatenating a SQL NULL
			// would make the whole string NULL.
			assertEquals("QUANTITY BIGINT 19 null", value("SELECT COLUMN_NAME || ' ' || COL_DATATYPE || ' ' || COL_LENGTH || ' ' || ISNULL(CAST(SDI_CLASS_ID AS VARCHAR), 'null') "
					+ "FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
			// the form that also sets the reference id
			column.setColumnReferenceId("CORE6REF");
			// Passing true also writes the reference id to COLUMN_REF_ID.
			updated = util.updateColumn(column, true);
			assertEquals("true Column Updated Successfully", updated.isRequestSuccess() + " " + updated.getStatusMessage());
			assertEquals("CORE6REF", value("SELECT COLUMN_REF_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));

			SMColumn added = new SMColumn();
			added.setTableId(stmId);
			added.setColumnName("PRICE");
			added.setColumnDatatype("DECIMAL");
			// An insert order of -1 places the column after the table's last; the check below sees
			// it stored as 1.
			added.setInsertOrder(-1);
			RequestStatus addedStatus = util.createColumn(added);
			assertEquals("true Column Added Successfully", addedStatus.isRequestSuccess() + " " + addedStatus.getStatusMessage());
			// The same SMColumn is reused with a new name and still has no column id, and the
			// check below finds a second new row.
			added.setColumnName("NOTE");
			// An explicit order of 7 is stored as given.
			added.setInsertOrder(7);
			addedStatus = util.createColumn(added);
			assertEquals("true Column Added Successfully", addedStatus.isRequestSuccess() + " " + addedStatus.getStatusMessage());
			// The seeded column is excluded and rows are ordered by STCM_ID, that is, by creation,
			// so PRICE comes before NOTE.
			assertEquals("PRICE 1 null, NOTE 7 null", value("SELECT STRING_AGG(COLUMN_NAME || ' ' || INSERT_ORDER || ' ' || ISNULL(CAST(SDI_CLASS_ID AS VARCHAR), 'null'), ', ') "
					+ "WITHIN GROUP (ORDER BY STCM_ID) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND STCM_ID <> ?", stmId, stcmId));
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
	}

	/** An environment exported as a zip (two tables with their columns) imports into another environment with the same tables and columns. */
	@Test
	public void anExportedEnvironmentImportsIntoAnotherEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Xml7EnvSys', 'admin')");
		int fromId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'XML7FROM', 'OTHER')", systemId);
		int toId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'XML7TO', 'OTHER')", systemId);
		// Each array holds a table name followed by its column names, hence the inner loop from
		// index 1: two tables with two INT columns each, all in XML7FROM.
		for (String[] table : new String[][] { { "XML7_ORDERS", "ORDER_NO", "AMOUNT" }, { "XML7_ITEMS", "ITEM_NO", "QTY" } }) {
			int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) VALUES (?, ?, 'XML7FROM', ?, ?)",
					fromId, systemId, table[0], "/" + table[0]);
			for (int c = 1; c < table.length; c++) {
				insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) "
						+ "VALUES (?, ?, ?, 'XML7FROM', ?, ?, 'INT')", stmId, fromId, systemId, table[0], table[c]);
			}
		}
		String token = ApplicationUtil.generateRandomString(9);
		PlatformGateKeeper.putCATSession(token, session);
		try {
			SystemManagerUtil util = new SystemManagerUtil(BaseUtil.TokenType.USER_SESSION.name(), token);
			// On success the status's user object holds the path of the written zip.
			RequestStatus exported = util.exportEnvironment(fromId, APIConstants.FileExtension.ZIP);
			assertEquals("true Environment Exported Successfully", exported.isRequestSuccess() + " " + exported.getStatusMessage());
			DBHelper dbHelper = new DBHelper();
			// The import reads that same path, marked as relative.
			dbHelper.setFilePath((String) exported.getUserObject());
			dbHelper.setFilePathType(APIConstants.FilePathType.RELATIVE);
			// FRESH_UPLOAD loads the zip into the XML7TO environment, which has no tables yet.
			RequestStatus imported = util.importEnvironment(toId, dbHelper, DBProperties.Operation.FRESH_UPLOAD, APIConstants.FileExtension.ZIP);
			assertEquals("true Environment Imported Successfully", imported.isRequestSuccess() + " " + imported.getStatusMessage());
		} finally {
			PlatformGateKeeper.removeCATSession(token);
		}
		// All four table.column pairs must appear under the target environment, sorted by table
		// then column.
		assertEquals("XML7_ITEMS.ITEM_NO, XML7_ITEMS.QTY, XML7_ORDERS.AMOUNT, XML7_ORDERS.ORDER_NO", value("SELECT STRING_AGG(T.TABLE_NAME || '.' || C.COLUMN_NAME, ', ') "
				+ "WITHIN GROUP (ORDER BY T.TABLE_NAME, C.COLUMN_NAME) FROM SYSTEM_TABLE_METADATA T JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STM_ID = T.STM_ID WHERE T.SCE_ID = ?", toId));
	}
}
