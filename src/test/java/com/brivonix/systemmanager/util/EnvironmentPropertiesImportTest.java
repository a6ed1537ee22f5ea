package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.RequestStatus;
import com.ads.api.beans.kv.KeyValue;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.zalnorex.mm.util.AMMContextTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * An environment import's properties (SystemManagerUtilHelper.importEnvironmentHelper): after the tables are saved,
 * SystemEnvironmentHelper.saveProperties stores the tables' extended properties (with their nested properties) and,
 * on an update upload, finds the stored ones again through loadProperties and updates them instead of adding rows.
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

		// first import: the table is new, its property and the nested one are inserted
		DBEnvironment first = scanned("alice");
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, first, false, false, new DBHelper(), false).isSuccessful());
		first.getTable("/CUSTOMER").setDBOperation(DBEnvironment.DBOperation.INSERT);
		RequestStatus status = new SystemEnvironmentHelper().saveProperties(systemId, first, ADMIN, null, false, false, false, true,
				false, false, true, false, false);
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		assertEquals("alice", value("SELECT KV.KEY_VALUE " + tableProps + " AND KV.KEY_NAME = 'Owner'"));
		assertEquals("desk-alice", value("SELECT C.KEY_VALUE " + nestedProps + " AND C.KEY_NAME = 'Contact'"));

		// update upload: the stored property is found again and updated, no second row
		DBEnvironment second = scanned("bob");
		assertTrue(MetaDataLoader.saveEnvironment(false, true, false, second, false, false, new DBHelper(), false).isSuccessful());
		second.getTable("/CUSTOMER").setDBOperation(DBEnvironment.DBOperation.UPDATE);
		status = new SystemEnvironmentHelper().saveProperties(systemId, second, ADMIN, null, false, true, true, false,
				false, false, true, false, false);
		assertTrue(status.getStatusMessage(), status.isRequestSuccess());
		assertEquals("1", value("SELECT COUNT(*) " + tableProps));
		assertEquals("bob", value("SELECT KV.KEY_VALUE " + tableProps + " AND KV.KEY_NAME = 'Owner'"));
		assertEquals("1", value("SELECT COUNT(*) " + nestedProps));
		assertEquals("desk-bob", value("SELECT C.KEY_VALUE " + nestedProps + " AND C.KEY_NAME = 'Contact'"));
	}
}
