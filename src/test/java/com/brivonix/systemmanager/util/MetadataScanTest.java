package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.TablesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 2: the scan of an environment (an H2 database made here) as MetadataScanJob runs it, SystemHelper.getMetadata
 * then MetaDataLoader.saveEnvironment, with the connection test and the tree through /systemmanager/<method>.erwin.
 */
public class MetadataScanTest extends StrutsTestBase {

	private static final String SOURCE_URL = "jdbc:h2:mem:scan_source;DB_CLOSE_DELAY=-1";

	@Test
	public void environmentOfAnH2DatabaseIsTestedScannedAndBrowsed() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(100))");
			stm.execute("CREATE TABLE IF NOT EXISTS ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER (ID), AMOUNT DECIMAL(10, 2))");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sales', 'admin')");
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, DBMS_INSTANCE_SCHEMA) VALUES (?, 'PROD', 'OTHER', 'org.h2.Driver', ?, 'sa', 'PUBLIC')", systemId, SOURCE_URL);

		Exchange test = post(session, "/systemmanager/testConnection.erwin", "systemId", "" + systemId, "systemEnvName", "PROD",
				"driverName", "org.h2.Driver", "url", SOURCE_URL, "userName", "sa", "password", "", "dbType", "OTHER",
				"ipAddress", "", "port", "", "databaseName", "");
		assertTrue(String.valueOf(test.attribute("responseText")), String.valueOf(test.attribute("responseText")).endsWith("`true"));
		Exchange refused = post(session, "/systemmanager/testConnection.erwin", "systemId", "" + systemId, "systemEnvName", "PROD",
				"driverName", "org.h2.Driver", "url", "jdbc:h2:mem:scan_source;IFEXISTS=TRUE", "userName", "nobody", "password", "", "dbType", "OTHER",
				"ipAddress", "", "port", "", "databaseName", "");
		assertTrue(String.valueOf(refused.attribute("responseText")), String.valueOf(refused.attribute("responseText")).contains("Reason"));

		DBEnvironment scanned = new SystemHelper().getMetadata("" + systemId, "PROD", new SystemEnvironmentForm(), null, false, false, ADMIN, false);
		assertEquals(2, scanned.getTableMap().size());
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, scanned, false, false, new DBHelper(), false).isSuccessful());
		assertEquals("Y", value("SELECT PRIMARY_KEY_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ORDERS' AND COLUMN_NAME = 'ID'", systemId));
		assertEquals("3", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ORDERS'", systemId));

		Exchange tables = post(session, "/systemmanager/loadTables.erwin", "id", "e1", "systemId", "" + systemId,
				"sysEnvName", "PROD", "userdata", "ENVIRONMENT", "databaseType", "OTHER", "envNodeId", "e1", "dataview", "ENTITY");
		@SuppressWarnings("unchecked")
		List<String> names = ((List<TablesVo>) tables.attribute("tablesList")).stream().map(TablesVo::getTableName).collect(Collectors.toList());
		assertEquals(2, names.size());
		assertTrue(names.toString(), names.get(0).endsWith("CUSTOMER") && names.get(1).endsWith("ORDERS"));
	}
}
