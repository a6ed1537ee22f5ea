package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.RequestStatus;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMIndex;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.ads.sm.dao.IndexDAO;
import com.ads.sm.helper.IndexHelper;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * An environment import's properties (SystemManagerUtilHelper.importEnvironmentHelper): after the tables are saved,
 * SystemEnvironmentHelper.saveProperties stores the tables' extended properties (with their nested properties) and,
 * on an update upload, finds the stored ones again through loadProperties and updates them instead of adding rows.
 * The save marks each table's operation (INSERT, UPDATE, SKIP) on which saveProperties acts. The columns' indexes the
 * save stores are read back, renamed and deleted through IndexHelper/IndexDAO.
 */
public class EnvironmentPropertiesImportTest extends AMMContextTestBase {

	private int systemId;
	private int sceId;
	private String envName;

	private DBEnvironment scanned(String owner) {
		DBEnvironment environment = new DBEnvironment(envName);
		environment.setSystem(new DBSystem(systemId));
		environment.setEnvironmentId(sceId);
		environment.setRefreshedBy(ADMIN);
		DBTable table = new DBTable();
		table.setTableName("PUBLIC.CUSTOMER");
		table.setTableType(DBTable.TableType.TABLE);
		table.setSchemaName("PUBLIC");
		table.setDeclarationPath("/CUSTOMER");
		DBColumn id = new DBColumn();
		id.setColumnName("ID");
		id.setDatatype("INTEGER");
		DBIndex index = new DBIndex();
		index.setName("IX_CUSTOMER_ID");
		index.setOrdinalPosition(1);
		id.addColumnIndex(index);
		table.addColumn(id);
		KeyValue property = new KeyValue();
		property.setKey("Owner");
		property.setValue(owner);
		KeyValue nested = new KeyValue();
		nested.setKey("Contact");
		nested.setValue("desk-" + owner);
		property.addKeyValue(nested);
		table.addExtendedProperty(property);
		environment.addTable(table);
		return environment;
	}

	private String value(String sql) throws Exception {
		try (Connection con = ADSConnectionPool.getConnection(); PreparedStatement pstm = con.prepareStatement(sql)) {
			pstm.setInt(1, sceId);
			try (ResultSet rs = pstm.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void propertiesAreStoredWithTheirNestedOnesAndUpdatedOnReimport() throws Exception {
		envName = "PROPENV_" + System.nanoTime();
		try (Connection con = ADSConnectionPool.getConnection()) {
			try (PreparedStatement pstm = con.prepareStatement(
					"INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES (?, 'admin')", Statement.RETURN_GENERATED_KEYS)) {
				pstm.setString(1, "SYS_" + envName);
				pstm.executeUpdate();
				try (ResultSet keys = pstm.getGeneratedKeys()) {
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
		String tableProps = "FROM ADS_KEY_VALUE KV JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = KV.OBJECT_ID JOIN AMM_OBJECT_TYPES OT "
				+ "ON OT.OBJECT_TYPE_ID = KV.OBJECT_TYPE_ID AND OT.OBJECT_TYPE = 'SM_TABLE' WHERE T.SCE_ID = ?";
		String nestedProps = "FROM ADS_KEY_VALUE C JOIN ADS_KEY_VALUE KV ON C.OBJECT_ID = KV.KV_ID JOIN SYSTEM_TABLE_METADATA T ON T.STM_ID = KV.OBJECT_ID "
				+ "JOIN AMM_OBJECT_TYPES OT ON OT.OBJECT_TYPE_ID = C.OBJECT_TYPE_ID AND OT.OBJECT_TYPE = 'ADS_KEY_VALUE' WHERE T.SCE_ID = ?";

		// first import: the table is new, its property and the nested one are inserted (the save marks the operations
		// saveProperties acts on)
		DBEnvironment first = scanned("alice");
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, first, false, false, new DBHelper(), false).isSuccessful());
		RequestStatus status = new SystemEnvironmentHelper().saveProperties(systemId, first, ADMIN, null, false, false, false, true,
				false, false, true, false, false);
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		assertEquals("alice", value("SELECT KV.KEY_VALUE " + tableProps + " AND KV.KEY_NAME = 'Owner'"));
		assertEquals("desk-alice", value("SELECT C.KEY_VALUE " + nestedProps + " AND C.KEY_NAME = 'Contact'"));
		// the column's index is stored and read back for the environment, with and without its columns
		int stmId = first.getTable("/CUSTOMER").getSTMId();
		HashMap<Integer, List<SMIndex>> indexes = new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT, sceId, 0, false, null, false);
		assertEquals(1, indexes.get(stmId).size());
		assertEquals("IX_CUSTOMER_ID", indexes.get(stmId).get(0).getName());
		indexes = new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT, sceId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(),
				false, null, false);
		assertEquals("ID", indexes.get(stmId).get(0).getColumns().iterator().next().getColumnName());

		// update upload: the stored property is found again and updated, no second row
		DBEnvironment second = scanned("bob");
		assertTrue(MetaDataLoader.saveEnvironment(false, true, false, second, false, false, new DBHelper(), false).isSuccessful());
		status = new SystemEnvironmentHelper().saveProperties(systemId, second, ADMIN, null, false, true, true, false,
				false, false, true, false, false);
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		assertEquals("1", value("SELECT COUNT(*) " + tableProps));
		assertEquals("bob", value("SELECT KV.KEY_VALUE " + tableProps + " AND KV.KEY_NAME = 'Owner'"));
		assertEquals("1", value("SELECT COUNT(*) " + nestedProps));
		assertEquals("desk-bob", value("SELECT C.KEY_VALUE " + nestedProps + " AND C.KEY_NAME = 'Contact'"));
		// the reload reuses the stored index
		assertEquals(1, new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT, sceId, 0, true, null, false).get(stmId).size());

		// an index read by id with its column; renamed; a rename onto another index's name of the table is refused
		DBEnvironment third = scanned("carol");
		DBIndex other = new DBIndex();
		other.setName("IX_CUSTOMER_ID2");
		other.setOrdinalPosition(2);
		third.getTable("/CUSTOMER").getColumn("ID").addColumnIndex(other);
		assertTrue(MetaDataLoader.saveEnvironment(false, false, false, third, false, true, new DBHelper(), false).isSuccessful());
		IndexHelper indexHelper = new IndexHelper();
		SMIndex index = indexHelper.getIndex(indexes.get(stmId).get(0).getId(), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt());
		assertEquals("IX_CUSTOMER_ID", index.getName());
		assertEquals("ID", index.getColumns().iterator().next().getColumnName());
		index.setName("IX_CUSTOMER_KEY");
		RequestStatus renamed = indexHelper.updateIndex(index);
		assertTrue(renamed.getStatusMessage(), renamed.isRequestSuccess());
		index.setName("ix_customer_id2");
		RequestStatus clash = indexHelper.updateIndex(index);
		assertEquals("Index Name already exists", clash.getStatusMessage());
		assertEquals("IX_CUSTOMER_KEY", indexHelper.getIndex(index.getId(), 0).getName());
		// the indexes of a list of tables, by environment and table
		IndexDAO indexDAO = new IndexDAO();
		assertEquals(2, indexDAO.getIndexes(Node.NodeType.SM_TABLE, "" + stmId, APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(),
				null, false).get(sceId).get(stmId).size());
		// the lookups by table and name, by names, and of the columns the index rests on
		assertEquals(1, indexDAO.getIndexes(Arrays.asList(stmId), "IX_CUSTOMER_KEY", null, false).get(stmId).size());
		assertEquals(2, indexDAO.getIndexes("[IX_CUSTOMER_KEY, IX_CUSTOMER_ID2]", null, false).size());
		assertEquals(2, indexDAO.getIndexes("[" + "IX_NONE, ".repeat(999) + "IX_CUSTOMER_KEY, IX_CUSTOMER_ID2]", null, false).size());
		assertEquals("ID", indexDAO.getColumnsByIndex(stmId, "IX_CUSTOMER_ID2").get(0).getColumnName());
		int columnId = first.getTable("/CUSTOMER").getColumn("ID").getSTCMId();
		assertEquals(Arrays.asList(columnId), indexDAO.validateColumns(Arrays.asList(columnId, -1), null, false).get(stmId));
		// deleting the table's indexes removes them and their column links
		RequestStatus deleted = indexDAO.deleteIndexes(Node.NodeType.SM_TABLE, stmId);
		assertTrue(deleted.getStatusMessage(), deleted.isRequestSuccess());
		assertEquals(null, new IndexHelper().getIndexes(Node.NodeType.SM_ENVIRONMENT, sceId, 0, false, null, false).get(stmId));
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_ASSOCIATIONS A JOIN SYSTEM_TABLE_COLUMNS_METADATA C ON C.STCM_ID = A.TARGET_OBJECT_ID "
				+ "JOIN AMM_OBJECT_TYPES OT ON OT.OBJECT_TYPE_ID = A.SOURCE_OBJECT_TYPE_ID AND OT.OBJECT_TYPE = 'SM_INDEX' WHERE C.SCE_ID = ?"));
	}
}
