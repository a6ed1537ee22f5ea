/*
 * Drives MetaDataLoader.saveEnvironment with hand-built scan results and checks the repository
 * rows it leaves for one environment. Before each test a system and an environment are inserted
 * over a pooled connection, under names made unique by nanoTime, and their generated keys are kept
 * in fields. scanned builds the environment model, and value runs a query whose only parameter is
 * that environment's id. The tests cover a fresh upload and its replacement, the add-new and
 * update-and-invalidate modes, tables without a declaration path, and an environment name with no
 * stored row.
 */
package com.brivonix.systemmanager.dataloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

/**
 * Job 2 (metadata load and scan): a scanned environment is stored by MetaDataLoader.saveEnvironment in the
 * repository's table, column and index rows, by the mode of the load.
 */
public class MetaDataLoaderTest extends AMMContextTestBase {

	/**
	 * Keys and name of the environment created for the current test; each query run through value
	 * filters on sceId.
	 */
	private int systemId;
	private int sceId;
	private String envName;

	@Before
	public void createEnvironment() throws Exception {
		// nanoTime makes the system and environment names unique per test run, so rows left by
		// earlier tests in the same database do not match.
		envName = "ENV_" + System.nanoTime();
		try (Connection con = ADSConnectionPool.getConnection(); Statement stm = con.createStatement()) {
			try (PreparedStatement pstm = con.prepareStatement(
					"INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES (?, 'admin')", Statement.RETURN_GENERATED_KEYS)) {
				pstm.setString(1, "SYS_" + envName);
				pstm.executeUpdate();
				try (ResultSet keys = pstm.getGeneratedKeys()) {
					// The insert yields one generated key; it becomes the system id that the
					// environment insert below refers to.
					keys.next();
					systemId = keys.getInt(1);
				}
			}
			try (PreparedStatement pstm = con.prepareStatement(
					"INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, ?, 'H2')",
					Statement.RETURN_GENERATED_KEYS)) {
				pstm.setInt(1, systemId);
				pstm.setString(2, envName);
				pstm.executeUpdate();
				try (ResultSet keys = pstm.getGeneratedKeys()) {
					keys.next();
					sceId = keys.getInt(1);
				}
			}
		}
	}

	/**
	 * Each table gets declaration path "/" plus its name, which is how tests find it again with
	 * getTable, a primary-key ID with one unique index, and a nullable NAME of length 100; so N
	 * tables give 2N column rows and N index rows.
	 */
	private DBEnvironment scanned(String... tableNames) {
		DBEnvironment environment = new DBEnvironment(envName);
		environment.setSystem(new DBSystem(systemId));
		environment.setRefreshedBy(ADMIN);
		for (String tableName : tableNames) {
			DBTable table = new DBTable();
			table.setTableName(tableName);
			table.setTableType(DBTable.TableType.TABLE);
			table.setSchemaName("PUBLIC");
			table.setDeclarationPath("/" + tableName);
			DBColumn id = new DBColumn();
			id.setColumnName("ID");
			id.setDatatype("INTEGER");
			id.setPrimaryKeyFlag(true);
			DBIndex index = new DBIndex();
			index.setName("PK_" + tableName);
			index.setUniqueness("UNIQUE");
			id.getColumnIndexes().add(index);
			table.addColumn(id);
			DBColumn name = new DBColumn();
			name.setColumnName("NAME");
			name.setDatatype("VARCHAR");
			name.setLength("100");
			name.setNullableFlag(true);
			table.addColumn(name);
			environment.addTable(table);
		}
		return environment;
	}

	/**
	 * Binds sceId to the first placeholder, so each SQL passed must take the environment id as its
	 * only parameter; returns the first column of the first row as text, or null when no row
	 * matches.
	 */
	private String value(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			pstm.setInt(1, sceId);
			try (ResultSet rs = pstm.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void freshUploadStoresTablesColumnsKeysAndIndexes() throws Exception {
		// The first flag selects a fresh upload; two tables give 2 table rows, 4 column rows, a
		// primary-key flag Y on ID and 2 indexes.
		DBOperationHelper result = MetaDataLoader.saveEnvironment(true, false, false, scanned("CUSTOMER", "ORDERS"), false, false,
				new DBHelper(), false);
		assertTrue(result.getMessage(), result.isSuccessful());
		assertEquals("2", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?"));
		assertEquals("4", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ?"));
		assertEquals("Y", value("SELECT PRIMARY_KEY_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'CUSTOMER' AND COLUMN_NAME = 'ID'"));
		assertEquals("2", value("SELECT COUNT(*) FROM SM_INDEXES I JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = I.STM_ID WHERE T.SCE_ID = ?"));
		// getExistingTables lists tables as the name followed by the schema in parentheses.
		assertTrue(new MetaDataLoader().getExistingTables(systemId + "", envName, "H2").contains("CUSTOMER (PUBLIC)"));

		// a second fresh upload replaces the rows instead of adding to them
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, scanned("CUSTOMER"), false, false, new DBHelper(), false).isSuccessful());
		// The second fresh upload with only CUSTOMER leaves one table and one index, so the stored
		// rows are replaced, not added to.
		assertEquals("1", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?"));
		assertEquals("1", value("SELECT COUNT(*) FROM SM_INDEXES I JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = I.STM_ID WHERE T.SCE_ID = ?"));
	}

	@Test
	public void updateModesKeepOrInvalidateWhatTheScanNoLongerHas() throws Exception {
		// Seeds CUSTOMER and ORDERS with a fresh upload before the update modes are tried.
		MetaDataLoader.saveEnvironment(true, false, false, scanned("CUSTOMER", "ORDERS"), false, false, new DBHelper(), false);

		// add new only: the stored table is not changed, the new one is added
		DBEnvironment addNew = scanned("CUSTOMER", "INVOICE");
		// NAME's length goes from 100 to 200 in the scan, to show whether a mode rewrites columns
		// that are already stored.
		addNew.getTable("/CUSTOMER").getColumn("NAME").setLength("200");
		// With the third flag set, add-new mode adds INVOICE, giving three tables, but leaves
		// CUSTOMER's NAME length at 100.
		MetaDataLoader.saveEnvironment(false, false, true, addNew, false, false, new DBHelper(), false);
		assertEquals("3", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?"));
		assertEquals("100", value("SELECT COL_LENGTH FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'CUSTOMER' AND COLUMN_NAME = 'NAME'"));

		// update and invalidate: the stored table is updated, the ones the scan lacks are marked invalid
		MetaDataLoader.saveEnvironment(false, true, false, addNew, false, false, new DBHelper(), false);
		// With the second flag set, update-and-invalidate rewrites CUSTOMER's NAME to 200, sets
		// TABLE_VALID N on ORDERS, which the scan lacks, and keeps INVOICE at Y.
		assertEquals("200", value("SELECT COL_LENGTH FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'CUSTOMER' AND COLUMN_NAME = 'NAME'"));
		assertEquals("N", value("SELECT TABLE_VALID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'ORDERS'"));
		assertEquals("Y", value("SELECT TABLE_VALID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'INVOICE'"));
	}

	@Test
	public void rescanOfTablesWithoutDeclarationPathUpdatesTheStoredRows() throws Exception {
		DBEnvironment environment = scanned("CUSTOMER");
		// With no declaration path the update rescan still has to match the stored CUSTOMER row;
		// the count staying at 1 shows it updated rather than inserted a second row.
		environment.getTable("/CUSTOMER").setDeclarationPath(null);
		MetaDataLoader.saveEnvironment(true, false, false, environment, false, false, new DBHelper(), false);
		MetaDataLoader.saveEnvironment(false, true, false, environment, false, false, new DBHelper(), false);
		assertEquals("1", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?"));
	}

	@Test
	public void unknownEnvironmentIsNotSaved() throws Exception {
		DBEnvironment environment = scanned("CUSTOMER");
		// A name with no environment row for the system makes the save report failure.
		environment.setEnvironmentName("NO_SUCH_ENV");
		assertFalse(MetaDataLoader.saveEnvironment(true, false, false, environment, false, false, new DBHelper(), false).isSuccessful());
	}
}
