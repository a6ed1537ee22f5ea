/*
 * Scans database environments end to end against in-memory H2 databases the tests create.
 * SystemHelper.getMetadata first lists a database's objects and then, given a selection, reads
 * those objects with their columns. MetaDataLoader.saveEnvironment stores the result, and the
 * stored tables are then read back through the request helpers of StrutsTestBase. Other tests call
 * single readers (SalesforceUtil, DatabricksDBUtil, JdbcDBUtil, SybaseDBUtil,
 * HiveComplexTypeFiller) directly, each with a DBHelper holding the connection settings and a
 * BaseConnectionPool built from its properties and shut down in a finally block. The last test
 * drives the scan service through SystemManagerUtil under a session token that is registered only
 * for that call.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.vo.TablesVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 2: the scan of an environment (an H2 database made here) as MetadataScanJob runs it, SystemHelper.getMetadata
 * then MetaDataLoader.saveEnvironment, with the connection test and the tree through /systemmanager/<method>.erwin.
 */
public class MetadataScanTest extends StrutsTestBase {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the tables made below are still there when the scan connects again.
	 */
	private static final String SOURCE_URL = "jdbc:h2:mem:scan_source;DB_CLOSE_DELAY=-1";

	@Test
	public void environmentOfAnH2DatabaseIsTestedScannedAndBrowsed() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			// IF NOT EXISTS lets the statements run again while the database outlives its
			// connections in the same JVM.
			stm.execute("CREATE TABLE IF NOT EXISTS CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(100))");
			// ORDERS has three columns (ID, CUSTOMER_ID, AMOUNT), which is the count checked after
			// the save, and ID is its primary key.
			stm.execute("CREATE TABLE IF NOT EXISTS ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER (ID), AMOUNT DECIMAL(10, 2))");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sales', 'admin')");
		// The scans below pass only the system id and the environment name PROD, so the driver,
		// URL, credentials and schema they use come from this row.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME, DBMS_INSTANCE_SCHEMA) VALUES (?, 'PROD', 'OTHER', 'org.h2.Driver', ?, 'sa', '', '', '', '', 'PUBLIC')", systemId, SOURCE_URL);

		Exchange test = post(session, "/systemmanager/testConnection.erwin", "systemId", "" + systemId, "systemEnvName", "PROD",
				"driverName", "org.h2.Driver", "url", SOURCE_URL, "userName", "sa", "password", "", "dbType", "OTHER",
				"ipAddress", "", "port", "", "databaseName", "");
		// A successful test answers with text ending in a backtick followed by true; the text
		// itself is the failure message.
		assertTrue(String.valueOf(test.attribute("responseText")), String.valueOf(test.attribute("responseText")).endsWith("`true"));
		// IFEXISTS=TRUE stops H2 from creating a new database, and the user nobody does not exist
		// in scan_source, so the login is refused.
		Exchange refused = post(session, "/systemmanager/testConnection.erwin", "systemId", "" + systemId, "systemEnvName", "PROD",
				"driverName", "org.h2.Driver", "url", "jdbc:h2:mem:scan_source;IFEXISTS=TRUE", "userName", "nobody", "password", "", "dbType", "OTHER",
				"ipAddress", "", "port", "", "databaseName", "");
		assertTrue(String.valueOf(refused.attribute("responseText")), String.valueOf(refused.attribute("responseText")).contains("Reason"));

		// first the objects of the database, then the selected ones with their columns (MetadataScanJob)
		DBEnvironment objects = new SystemHelper().getMetadata("" + systemId, "PROD", new SystemEnvironmentForm(), null, true, false, ADMIN, false);
		// With no selection and the true flag, getMetadata only lists objects; the listing must
		// hold at least the two tables made here.
		assertTrue(objects.getTableMap().keySet().toString(), objects.getTableMap().size() >= 2);
		// The second call reads just the selected objects, each named as TABLE (SCHEMA).
		DBEnvironment scanned = new SystemHelper().getMetadata("" + systemId, "PROD", new SystemEnvironmentForm(),
				List.of("CUSTOMER (PUBLIC)", "ORDERS (PUBLIC)"), false, false, ADMIN, false);
		assertEquals(2, scanned.getTableMap().size());
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, scanned, false, false, new DBHelper(), false).isSuccessful());
		// LIKE '%ORDERS' matches a stored name that carries a schema prefix, for example
		// PUBLIC.ORDERS.
		assertEquals("Y", value("SELECT PRIMARY_KEY_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ORDERS' AND COLUMN_NAME = 'ID'", systemId));
		assertEquals("3", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SYSTEM_ID = ? AND TABLE_NAME LIKE '%ORDERS'", systemId));

		// The tree request lists the tables stored for the environment.
		Exchange tables = post(session, "/systemmanager/loadTables.erwin", "id", "e1", "systemId", "" + systemId,
				"sysEnvName", "PROD", "userdata", "ENVIRONMENT", "databaseType", "OTHER", "envNodeId", "e1", "dataview", "ENTITY");
		@SuppressWarnings("unchecked")
		List<String> names = ((List<TablesVo>) tables.attribute("tablesList")).stream().map(TablesVo::getTableName).collect(Collectors.toList());
		assertEquals(2, names.size());
		// CUSTOMER comes before ORDERS; endsWith allows a schema prefix on each name.
		assertTrue(names.toString(), names.get(0).endsWith("CUSTOMER") && names.get(1).endsWith("ORDERS"));

		// the metadata of the environment downloaded as the data dictionary workbook, and the empty upload template
		Exchange dictionary = post(session, "/metadataservlet/downloadDataDictionaryTemplate.erwin", "nodeId", systemId + ":Sales:PROD");
		assertWorkbook(dictionary.response.getContentAsByteArray(), "ORDERS");
		Exchange template = post(session, "/metadataservlet/downloadTemplate.erwin");
		// The empty template only has to be a workbook, so no cell text is checked.
		assertWorkbook(template.response.getContentAsByteArray(), null);
	}

	/** A synonym of the scanned database is listed as a synonym, and once stored the next listing shows it checked. */
	@Test
	public void aStoredSynonymIsListedCheckedAsASynonym() throws Exception {
		// Each test uses its own database name, so it does not see the tables of the others.
		String url = "jdbc:h2:mem:scan_synonym;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS ITEM (ID INT PRIMARY KEY)");
			stm.execute("CREATE SYNONYM IF NOT EXISTS ITEM_ALIAS FOR ITEM");
		}
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Stock', 'admin')");
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME, DBMS_INSTANCE_SCHEMA) VALUES (?, 'PROD', 'OTHER', 'org.h2.Driver', ?, 'sa', '', '', '', '', 'PUBLIC')", systemId, url);
		DBEnvironment objects = new SystemHelper().getMetadata("" + systemId, "PROD", new SystemEnvironmentForm(), null, true, false, ADMIN, false);
		assertEquals(DBTable.TableType.SYNONYM, synonym(objects).getTableType());
		// The listing itself is stored here, not a scan of a selection.
		assertTrue(MetaDataLoader.saveEnvironment(true, false, false, objects, false, false, new DBHelper(), false).isSuccessful());
		objects = new SystemHelper().getMetadata("" + systemId, "PROD", new SystemEnvironmentForm(), null, true, false, ADMIN, false);
		// After the save, the second listing marks the stored synonym with this existence text.
		assertEquals("checked=\"1\"", synonym(objects).getExistence());
	}

	private static DBTable synonym(DBEnvironment objects) {
		// Objects are keyed by schema-qualified name; get() throws if the synonym is missing,
		// which fails the test.
		return objects.getTableMap().values().stream().filter(t -> "PUBLIC.ITEM_ALIAS".equals(t.getTableName())).findFirst().get();
	}

	private static void assertWorkbook(byte[] bytes, String cellText) throws Exception {
		// An xlsx file is a ZIP container, and ZIP files begin with the bytes P and K.
		assertTrue("an xlsx workbook", bytes.length > 2 && bytes[0] == 'P' && bytes[1] == 'K');
		if (cellText == null) {
			return;
		}
		// Every cell of every sheet is appended with a '|' separator, so the search below finds
		// the text wherever it sits.
		StringBuilder text = new StringBuilder();
		try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(bytes))) {
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						text.append(cell.toString()).append('|');
					}
				}
			}
		}
		assertTrue(text.toString(), text.toString().contains(cellText));
	}

	/** A Salesforce reader lists the objects of its catalog the same on a second scan as on the first, and with the schema All. */
	@Test
	public void aSalesforceReaderListsTheSameObjectsOnASecondScan() throws Exception {
		String url = "jdbc:h2:mem:scan_salesforce;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			// A catalog table with a single row: schema SF, table ACCOUNT, type TABLE.
			stm.execute("CREATE TABLE IF NOT EXISTS INFORMATION_SCHEMA.SYSTEM_TABLES (TABLE_SCHEM VARCHAR(50), TABLE_NAME VARCHAR(50), TABLE_TYPE VARCHAR(20), REMARKS VARCHAR(50))");
			stm.execute("INSERT INTO INFORMATION_SCHEMA.SYSTEM_TABLES VALUES ('SF', 'ACCOUNT', 'TABLE', NULL)");
		}
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver("org.h2.Driver");
		helper.setDatabaseUrl(url);
		helper.setDatabaseUserName("sa");
		helper.setDatabasePassword("");
		// The schema is given in lower case while the catalog row holds SF; the expected key
		// SF.ACCOUNT keeps the catalog's spelling.
		helper.setDatabaseSchema("sf");
		helper.setReadTables(true);
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties());
		try {
			com.ads.mm.db.util.SalesforceUtil reader = new com.ads.mm.db.util.SalesforceUtil();
			// The same reader is used twice, so the second scan must not be changed by state left
			// by the first.
			for (int scan = 1; scan <= 2; scan++) {
				DBEnvironment objects = reader.loadEnvironment(-1, "PROD", ADMIN, helper, true, false, pool, List.of(), List.of(), List.of(), null);
				assertEquals("scan " + scan, "[SF.ACCOUNT]", objects.getTableMap().keySet().toString());
			}
			// With the schema All the result is still the single catalog object.
			helper.setDatabaseSchema("All");
			assertEquals("[SF.ACCOUNT]", reader.loadEnvironment(-1, "PROD", ADMIN, helper, true, false, pool, List.of(), List.of(), List.of(), null)
					.getTableMap().keySet().toString());
		} finally {
			// The pool is shut down in finally, so it is closed even when an assertion fails.
			pool.shutdown();
		}
	}

	/** A Databricks column scan of a schema releases the statement of every table it reads. */
	@Test
	public void aDatabricksColumnScanReleasesTheStatementOfEveryTable() throws Exception {
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver("org.h2.Driver");
		// Without DB_CLOSE_DELAY this database lives only while a connection to it is open.
		helper.setDatabaseUrl("jdbc:h2:mem:scan_databricks");
		helper.setDatabaseUserName("sa");
		helper.setDatabasePassword("");
		// The set compares by identity, so each distinct Statement is counted once no matter how
		// often it is released.
		java.util.Set<Statement> released = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties()) {
			@Override
			public void release(Statement stm) {
				// Null releases are not counted, but they still reach the pool.
				if (stm != null) {
					released.add(stm);
				}
				super.release(stm);
			}
		};
		try {
			// Two tables and a query that H2 answers with one row; each table's statement must be
			// released.
			new com.ads.mm.db.util.DatabricksDBUtil().loadColumnDetails(pool, helper, false, ADMIN, List.of(new DBTable("S.A"), new DBTable("S.B")),
					"SELECT 'ID' AS col_name, 'SCHEMA_TABLE_NAME' AS comment, 'int' AS data_type", true);
		} finally {
			pool.shutdown();
		}
		// Two distinct statements released, one for each table passed in.
		assertEquals(2, released.size());
	}

	/** A JDBC listing of a database that can't be reached fails rather than listing nothing. */
	@Test(expected = IllegalStateException.class)
	public void aJdbcListingOfAnUnreachableDatabaseFails() {
		// No driver or URL is set, so the pool below supplies its own connection behaviour.
		DBHelper helper = new DBHelper();
		helper.setDatabaseSchema("");
		helper.setReadTables(true);
		// the pool's source hands out no connection when it can't reach the database
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties()) {
			@Override
			public Connection getConnection() {
				// A null connection stands for a database that cannot be reached.
				return null;
			}
		};
		new com.ads.mm.db.util.JdbcDBUtil().loadEnvironment(-1, "PROD", ADMIN, helper, true, false, pool, List.of(), List.of(), List.of(), null);
	}

	/** A Databricks listing with the schema All lists the tables of every schema. */
	@Test
	public void aDatabricksListingOfAllSchemasListsTheirTables() throws Exception {
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver("org.h2.Driver");
		helper.setDatabaseUrl("jdbc:h2:mem:scan_databricks_all");
		helper.setDatabaseUserName("sa");
		helper.setDatabasePassword("");
		helper.setDatabaseSchema("All");
		// The query properties are changed here and restored in the finally block, so later
		// readers see the original schemas query.
		java.util.Properties queries = com.brivonix.util.QueryReader.getQueryProperties();
		String schemas = queries.getProperty("com.ads.mm.db.util.databricksdbutil.schemas");
		// The schemas query is replaced by one that returns the single schema S.
		queries.setProperty("com.ads.mm.db.util.databricksdbutil.schemas", "SELECT 'S' AS \"databaseName\"");
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties());
		DBEnvironment environment = new DBEnvironment();
		try {
			new com.ads.mm.db.util.DatabricksDBUtil().loadTables(pool, ADMIN, helper, List.of(), List.of(), null, false, environment, true,
					"SELECT 'S' AS \"database\", 'A' AS \"tableName\", 'SCHEMA_NAME' AS \"information\"");
		} finally {
			queries.setProperty("com.ads.mm.db.util.databricksdbutil.schemas", schemas);
			pool.shutdown();
		}
		// The table A of schema S is keyed S.A.
		assertEquals("[S.A]", environment.getTableMap().keySet().toString());
	}

	/** A Hive struct's fields after a struct nested two deep stay in that struct's table. */
	@Test
	public void aHiveStructFieldAfterADeeplyNestedStructStaysInItsStruct() {
		DBEnvironment environment = new DBEnvironment();
		DBTable table = new DBTable("T");
		com.ads.mm.db.dao.DBColumn column = new com.ads.mm.db.dao.DBColumn("C");
		// Column C is a struct with fields a and d; a holds struct b and int c; b holds int x.
		new com.quarazo.scanners.hive.HiveComplexTypeFiller(environment, table, column, ADMIN, null, ADMIN, null).parseColumnDataType(environment, table,
				column, "struct<a:struct<b:struct<x:int>,c:int>,d:int>", ADMIN, null, ADMIN, null);

		// Sorted maps and sets give a stable text. d stays in C's table after the struct b, two
		// levels deep, is closed, and c stays in a's table.
		assertEquals("{C=[a, d], a=[b, c], b=[x]}", new java.util.TreeMap<>(environment.getTableMap().values().stream()
				.collect(Collectors.toMap(DBTable::getTableName, t -> new java.util.TreeSet<>(t.getColumnMap().keySet())))).toString());
	}

	/** A Salesforce column scan of selected views only lists those views. */
	@Test
	public void aSalesforceColumnScanOfOnlyViewsListsThem() throws Exception {
		String url = "jdbc:h2:mem:scan_salesforce_views;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS INFORMATION_SCHEMA.SYSTEM_TABLES (TABLE_SCHEM VARCHAR(50), TABLE_NAME VARCHAR(50), TABLE_TYPE VARCHAR(20), REMARKS VARCHAR(50))");
			// A view with no schema.
			stm.execute("INSERT INTO INFORMATION_SCHEMA.SYSTEM_TABLES VALUES (NULL, 'OPEN_CASES', 'VIEW', NULL)");
		}
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver("org.h2.Driver");
		helper.setDatabaseUrl(url);
		helper.setDatabaseUserName("sa");
		helper.setDatabasePassword("");
		helper.setDatabaseSchema("");
		// Only views are read; table reading is not turned on.
		helper.setReadViews(true);
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties());
		try {
			DBEnvironment objects = new com.ads.mm.db.util.SalesforceUtil().loadEnvironment(-1, "PROD", ADMIN, helper, false, false, pool,
					List.of(), List.of(), List.of(), List.of("OPEN_CASES(VIEW)"));
			// With no schema the key has no prefix.
			assertEquals("[OPEN_CASES]", objects.getTableMap().keySet().toString());
		} finally {
			pool.shutdown();
		}
	}

	/** A Sybase column scan given no selection list reads nothing and fails nothing. */
	@Test
	public void aSybaseColumnScanWithoutASelectionListReadsNothing() throws Exception {
		DBHelper helper = new DBHelper();
		helper.setDatabaseDriver("org.h2.Driver");
		helper.setDatabaseUrl("jdbc:h2:mem:scan_sybase");
		helper.setDatabaseUserName("sa");
		helper.setDatabasePassword("");
		helper.setDatabaseSchema("DBO");
		com.ads.connection.BaseConnectionPool pool = new com.ads.connection.BaseConnectionPool(helper.getDBProperties());
		try {
			DBEnvironment objects = new com.ads.mm.db.util.SybaseDBUtil().loadEnvironment(-1, "PROD", ADMIN, helper, false, false, pool,
					List.of(), List.of(), List.of(), null);
			assertEquals(0, objects.getTableMap().size());
		} finally {
			pool.shutdown();
		}
	}

	@Test
	public void theScanServiceReadsADatabaseHelperGivenAsJson() throws Exception {
		try (Connection source = DriverManager.getConnection("jdbc:h2:mem:scan_api;DB_CLOSE_DELAY=-1", "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS INVOICE (ID INT PRIMARY KEY, TOTAL DECIMAL(10, 2))");
		}
		// A random nine-character token names the session for the service call.
		String token = com.brivonix.util.ApplicationUtil.generateRandomString(9);
		// The service is built with the USER_SESSION token type, so the logged-in session is
		// registered under the token first.
		com.brivonix.util.PlatformGateKeeper.putCATSession(token, loggedInSession(ADMIN));
		try {
			// The DBHelper settings are given as JSON, with tables and columns both read.
			String helper = new org.json.JSONObject().put("databaseType", "other").put("databaseDriver", "org.h2.Driver")
					.put("databaseUrl", "jdbc:h2:mem:scan_api").put("databaseUserName", "sa").put("databasePassword", "")
					.put("databaseSchema", "PUBLIC").put("scanCriteria", "ALL").put("readTables", true).put("readColumns", true).toString();
			String scanned = new com.ads.api.util.SystemManagerUtil(com.ads.api.util.BaseUtil.TokenType.USER_SESSION.name(), token)
					.scanEnvironmentAs(helper, "json");
			// The JSON result must name the table with its schema and one of its columns.
			assertTrue(scanned, scanned.contains("\"tableName\":\"PUBLIC.INVOICE\"") && scanned.contains("\"columnName\":\"TOTAL\""));
		} finally {
			// The token is removed in finally, so it does not outlive the test.
			com.brivonix.util.PlatformGateKeeper.removeCATSession(token);
		}
	}
}
