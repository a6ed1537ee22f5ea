/*
 * Integration tests that drive the system-management request handlers as a logged-in admin over a
 * mock session. Each test seeds rows with insert, posts name/value form parameters to a handler
 * path with post, and checks the returned Exchange's forward URL, request attributes or body, then
 * reads the database back with value. The tests cover several areas: browsing, editing, renaming
 * and deleting a system; refusing a new system; the tree's environment, schema and table levels,
 * plain and configured; deleting an environment with its dependent rows; editing a connection;
 * dashboard counts; and data preview against a separate in-memory H2 database. Tests share no
 * fields, and each seeds rows under its own names.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;

import java.util.Base64;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: systems through /systemmanager/<method>.erwin (SystemManager). */
@SuppressWarnings("unchecked")
public class SystemManagerTest extends StrutsTestBase {

	/**
	 * Maps each row through the given accessor and keeps the row order, so results can be compared
	 * with an ordered List.of(...); an empty row list gives an empty list.
	 */
	private static <T> List<String> names(List<T> rows, Function<T, String> name) {
		return rows.stream().map(name).collect(Collectors.toList());
	}

	@Test
	public void systemIsBrowsedEditedRenamedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The returned id is sent as systemId in every later post and bound into the read-back
		// queries.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, SYSTEM_DESCRIPTION_LONG, CREATED_BY) VALUES ('Billing', 'old', 'admin')");

		// Posts the node id "0" to the tree loader; the response forwards to the view JSP with the
		// system rows in the "systems" attribute.
		Exchange tree = post(session, "/systemmanager/loadSystemsTree.erwin", "id", "0");
		assertEquals("/WEB-INF/jsp/system/view.jsp", tree.response.getForwardedUrl());
		assertTrue(names((List<SystemDetailsVO>) tree.attribute("systems"), SystemDetailsVO::getSystemName).contains("Billing"));

		Exchange edit = post(session, "/systemmanager/editSystemDetails.erwin", "systemId", "" + systemId);
		assertEquals("Billing", edit.attribute("oldsystemName"));

		// The name stays "Billing", so this save changes only the description;
		// sensitiveDataIndicatorList is an empty JSON array.
		Exchange save = post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId,
				"systemName", "Billing", "systemDescr", "invoices", "sensitiveDataIndicatorList", "[]");
		assertEquals("success", save.attribute("responseText"));
		assertEquals("invoices", value("SELECT SYSTEM_DESCRIPTION_LONG FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));

		// The same save path with a new name performs the rename, and the stored SYSTEM_NAME
		// follows it.
		Exchange rename = post(session, "/systemmanager/saveEditSystemDetails.erwin", "systemId", "" + systemId,
				"systemName", "Invoicing", "systemDescr", "invoices", "sensitiveDataIndicatorList", "[]");
		assertEquals("success", rename.attribute("responseText"));
		assertEquals("Invoicing", value("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));

		Exchange delete = post(session, "/systemmanager/deleteSystem.erwin", "systemId", "" + systemId);
		// The delete reports Boolean.TRUE rather than the "success" string the saves return, and
		// afterwards the lookup by id finds no row, so value gives null.
		assertEquals(Boolean.TRUE, delete.attribute("responseText"));
		assertNull(value("SELECT SYSTEM_NAME FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_ID = ?", systemId));
	}

	@Test
	public void theLicenceInForceRefusesNewSystems() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Only a name is posted; the handler answers with a refusal text, and the assertion
		// message prints the actual responseText if the prefix differs.
		Exchange save = post(session, "/systemmanager/saveSystem.erwin", "systemName", "Refused");
		assertTrue(String.valueOf(save.attribute("responseText")),
				String.valueOf(save.attribute("responseText")).startsWith("authfailure`New System Status cannot be created"));
		// The refusal must leave no row behind under the requested name.
		assertNull(value("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = 'Refused'"));
	}

	@Test
	public void treeListsTheActiveEnvironmentsAndTheirTables() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Warehouse', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'H2')", systemId);
		// A second environment of the same system marked 'Passive'; the DEV row carries no STATUS,
		// and only DEV is expected in the list below.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, STATUS) VALUES (?, 'OLD', 'H2', 'Passive')", systemId);
		// Table metadata is tied to both the environment (SCE_ID) and the system, with the
		// environment name repeated in SYSTEM_ENV_NAME.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'CUSTOMER')", sceId, systemId);

		// the landing page keeps the user's application settings in the session's user details
		assertEquals("/WEB-INF/jsp/system/view.jsp", post(session, "/systemManager.erwin").response.getForwardedUrl());
		Exchange environments = post(session, "/systemmanager/loadSystemEnvironments.erwin", "id", "s1", "systemId", "" + systemId);
		assertEquals(List.of("DEV"), names((List<SystemEnvironmentVO>) environments.attribute("environmentsList"),
				SystemEnvironmentVO::getSysEnvironmentName));

		// With databaseType H2 the ENVIRONMENT level answers with loadFlag LOADTABLES, listing
		// tables at once; the SqlServer test below gets LOADSCHEMAS for the same level instead.
		Exchange tables = post(session, "/systemmanager/loadTables.erwin", "id", "e1", "systemId", "" + systemId,
				"sysEnvName", "DEV", "userdata", "ENVIRONMENT", "databaseType", "H2", "envNodeId", "e1", "dataview", "ENTITY");
		assertEquals("LOADTABLES", tables.attribute("loadFlag"));
		assertEquals(List.of("CUSTOMER"), names((List<TablesVo>) tables.attribute("tablesList"), TablesVo::getTableName));
	}

	@Test
	public void treeOfASchemaDatabaseListsSchemasThenTheTablesOfOne() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Schemed', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'SqlServer')", systemId);
		// The table names carry the schema as a prefix ("HR.EMP"), while SCHEMA_NAME holds the
		// schema alone.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', 'HR.EMP', 'HR')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', 'HRX.PAY', 'HRX')", sceId, systemId);

		// The same handler at ENVIRONMENT level, this time with the environment id and a SqlServer
		// type.
		Exchange schemas = post(session, "/systemmanager/loadTables.erwin", "id", "e2", "systemId", "" + systemId, "sysEnvName", "DEV",
				"environmentId", "" + sceId, "userdata", "ENVIRONMENT", "databaseType", "SqlServer", "envNodeId", "e2");
		assertEquals("LOADSCHEMAS", schemas.attribute("loadFlag"));
		// schemasList holds plain strings, in this order: HR, then HRX.
		assertEquals(List.of("HR", "HRX"), schemas.attribute("schemasList"));

		// "HR" takes HR.EMP only, not the HRX schema's table that shares its first letters
		Exchange tables = post(session, "/systemmanager/loadTables.erwin", "id", "h1", "systemId", "" + systemId, "sysEnvName", "DEV",
				"environmentId", "" + sceId, "userdata", "SCHEMA", "schemaName", "HR", "databaseType", "SqlServer", "envNodeId", "e2");
		assertEquals("LOADSCHEMATABLES", tables.attribute("loadFlag"));
		// At SCHEMA level the rows arrive in schemaTableList, not tablesList.
		List<TablesVo> rows = (List<TablesVo>) tables.attribute("schemaTableList");
		assertEquals(List.of("HR.EMP"), names(rows, TablesVo::getTableName));
		// Each row also carries the name of the system that owns it.
		assertEquals("Schemed", rows.get(0).getSystemName());
	}

	@Test
	public void configuredTreeShowsTheChosenTablesOrAllOfAChosenEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Configured', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'SqlServer')", systemId);
		// The STM_ID of SALES.ORDERS is kept as the object the tree configuration points at.
		int chosen = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', 'SALES.ORDERS', 'SALES')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', 'SALES.RETURNS', 'SALES')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, SCHEMA_NAME) VALUES (?, ?, 'DEV', 'STOCK.ITEMS', 'STOCK')", sceId, systemId);
		// A configuration row is keyed by object id and object type for user admin. The same
		// statement picks a single table here and later the whole environment.
		String configuration = "INSERT INTO OBJECT_CONFIGURATIONS (OBJECT_ID, OBJECT_TYPE_ID, CONFIGURATION_USER, CONFIGURATION_TYPE) VALUES (?, ?, 'admin', 'CONFIG_MM_TREE_METADATA')";
		// The object type id constant is a string, so it is parsed before binding.
		insert(configuration, chosen, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID));
		// Base name/value pairs for a configured tree (configTree "y"); with() appends the
		// level-specific pairs for each call.
		String[] tree = { "id", "c1", "systemId", "" + systemId, "sysEnvName", "DEV", "environmentId", "" + sceId, "configTree", "y",
				"databaseType", "SqlServer", "envNodeId", "c1" };

		// only the chosen table: its schema, and in it that table alone
		assertEquals(List.of("SALES"), post(session, "/systemmanager/loadTables.erwin", with(tree, "userdata", "ENVIRONMENT")).attribute("schemasList"));
		// With only SALES.ORDERS chosen, the SALES schema level lists that one table and not
		// SALES.RETURNS.
		Exchange tables = post(session, "/systemmanager/loadTables.erwin", with(tree, "userdata", "SCHEMA", "schemaName", "SALES"));
		assertEquals(List.of("SALES.ORDERS"), names((List<TablesVo>) tables.attribute("schemaTableList"), TablesVo::getTableName));

		// the environment chosen whole: every schema and table again
		insert(configuration, sceId, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID));
		// Once the environment itself is configured, STOCK (which has no chosen table) returns
		// next to SALES.
		assertEquals(List.of("SALES", "STOCK"), post(session, "/systemmanager/loadTables.erwin", with(tree, "userdata", "ENVIRONMENT")).attribute("schemasList"));
		tables = post(session, "/systemmanager/loadTables.erwin", with(tree, "userdata", "SCHEMA", "schemaName", "SALES"));
		// Both SALES tables return in name order, ORDERS then RETURNS.
		assertEquals(List.of("SALES.ORDERS", "SALES.RETURNS"), names((List<TablesVo>) tables.attribute("schemaTableList"), TablesVo::getTableName));
	}

	/**
	 * Returns a new array holding params followed by more, leaving params unchanged so the same
	 * base can be reused. For example, the 14-entry tree array plus
	 * "userdata","SCHEMA","schemaName","SALES" gives 18 entries, still in name/value pairs.
	 */
	private static String[] with(String[] params, String... more) {
		String[] all = java.util.Arrays.copyOf(params, params.length + more.length);
		System.arraycopy(more, 0, all, params.length, more.length);
		return all;
	}

	@Test
	public void environmentIsDeletedWithAllItsVersionsTablesColumnsAndProperties() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Retired', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'UAT', 'OTHER')", systemId);
		// A passive row with the same name 'UAT'; the "All Versions" deletion below must remove it
		// as well as the active one.
		int archived = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, STATUS) VALUES (?, 'UAT', 'OTHER', 'Passive')", systemId);
		// A second environment of the same system, whose rows must survive the deletion.
		int kept = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'UAT', 'LEDGER')", sceId, systemId);
		int keptTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'LEDGER')", kept, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'UAT', 'LEDGER', 'AMOUNT')", stmId, sceId, systemId);
		// INSERT … SELECT takes the SM_TABLE object type id from AMM_OBJECT_TYPES, so the 'Owner'
		// property is attached to the UAT table object.
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) SELECT ?, OBJECT_TYPE_ID, 'Owner', 'finance' FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_TABLE'", stmId);
		// The same property on the PROD table, so the test can show that deletion stays within the
		// chosen environment.
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) SELECT ?, OBJECT_TYPE_ID, 'Owner', 'finance' FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_TABLE'", keptTable);

		// The environment name is sent Base64-encoded, while the other parameters are plain text.
		Exchange delete = post(session, "/systemmanagerenvironments/deleteEnvironment.erwin", "systemId", "" + systemId, "systemName", "Retired",
				"environmentId", "" + sceId, "deletionState", "All Versions", "sysEnvironmentName", Base64.getEncoder().encodeToString("UAT".getBytes()));
		// The success text starts with "true" followed by a backtick; the rest of the message is
		// not checked.
		assertTrue(String.valueOf(delete.attribute("responseText")), String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		// A single query over both ids gives null only when neither the active nor the passive UAT
		// row remains.
		assertNull(value("SELECT SCE_ID FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID IN (?, ?)", sceId, archived));
		// value returns text, so COUNT(*) is compared with the string "0".
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ?", sceId));
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND KEY_NAME = 'Owner'", stmId));
		// the other environment of the system keeps its rows
		assertEquals("1", value("SELECT COUNT(*) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", kept));
		assertEquals("finance", value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND KEY_NAME = 'Owner'", keptTable));
	}

	@Test
	public void environmentConnectionIsEdited() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Hr', 'admin')");
		// The row starts with an old URL so the edit's new one can be told apart.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_URL) VALUES (?, 'DEV', 'OTHER', 'jdbc:h2:mem:old')", systemId);
		JSONObject form = new JSONObject();
		// These form keys are all put with empty values, so the request carries the full set of
		// fields.
		for (String key : new String[] { "authenticationtype", "businessentitytype", "client", "connectionpooltype", "databaseoptions",
				"datastewardname", "envdqscore", "envversionlabel", "fielddelimiter", "filemgttype", "kerberosprincipal",
				"maximumconnnectionpartition", "minimumconnnectionpartition", "numberofpartitions", "productionenvname",
				"productionsystemname", "repsysinffileloc", "rowdelimiter", "sysenvapprinst", "sysenvdbdomain", "sysenvdbmsinstsch",
				"sysenvdbmsnamedsn", "sysenvintendusedesc", "sysenvipaddrhostname", "sysenvnote", "sysenvport", "sysenvserosver",
				"sysenvserplt", "sysenvtype", "systemnumber" }) {
			form.put("com.ads.mm.stb." + key, "");
		}
		// JSONObject.put returns the same object, which allows chaining. sysenvnote replaces the
		// empty value from the loop with "moved", and sshport is put as a number rather than a
		// string.
		form.put("com.ads.mm.stb.sysenvname", "DEV").put("com.ads.mm.stb.sysenvdbtype", "OTHER").put("com.ads.mm.stb.envversion", "1.0")
				.put("com.ads.mm.stb.datastewardchecked", "false").put("com.ads.mm.stb.enabledqsync", "0")
				.put("com.ads.mm.stb.sysenvdrvname", "org.h2.Driver").put("com.ads.mm.stb.sysenvdburl", "jdbc:h2:mem:new")
				.put("com.ads.mm.stb.sysenvdbusrname", "sa").put("com.ads.mm.stb.sysenvnote", "moved").put("com.ads.mm.stb.sshport", 22);

		// sce_id selects the environment row, and the whole form travels as JSON text in jsonData.
		Exchange edit = post(session, "/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", "" + systemId, "systemEnvName", "DEV",
				"sce_id", "" + sceId, "jsonData", form.toString(), "sensitiveDataIndicatorList", "[]");
		assertTrue(String.valueOf(edit.attribute("responseText")), String.valueOf(edit.attribute("responseText")).startsWith("success`"));
		assertEquals("jdbc:h2:mem:new", value("SELECT DATABASE_URL FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		// The form's sysenvnote field is stored in ENVIRONMENT_NOTES.
		assertEquals("moved", value("SELECT ENVIRONMENT_NOTES FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
	}

	/** The dashboard tiles count the systems, environments, tables and columns of the whole repository, and (with SDI) the sensitive ones. */
	@Test
	public void dashboardStatisticsCountTheRepositorysMetadata() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The baseline is read before seeding, because the counts cover the whole repository,
		// including rows from other tests; only the differences are asserted.
		JSONObject before = new JSONObject(post(session, "/systemmanager/getMetaDataDashboardStatistics.erwin").body());
		// The variant with sensitive counts answers with a JSON array of tiles rather than an
		// object.
		JSONArray tilesBefore = new JSONArray(post(session, "/systemmanager/getMetaDataDashboardStatisticsWithSdi.erwin").body());
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Dash5Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int tableId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'DASH5_T')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'DASH5_T', ?)";
		insert(column, tableId, sceId, systemId, "A");
		insert(column, tableId, sceId, systemId, "B");
		JSONObject after = new JSONObject(post(session, "/systemmanager/getMetaDataDashboardStatistics.erwin").body());
		// Each expected difference is one new system, environment and table, and two columns (A,
		// B); the message prints the full JSON on failure.
		assertEquals(after.toString(), 1, after.getLong("SYSTEMS_COUNT") - before.getLong("SYSTEMS_COUNT"));
		assertEquals(after.toString(), 1, after.getLong("ENVIRONMENTS_COUNT") - before.getLong("ENVIRONMENTS_COUNT"));
		assertEquals(after.toString(), 1, after.getLong("TABLES_COUNT") - before.getLong("TABLES_COUNT"));
		assertEquals(after.toString(), 2, after.getLong("COLUMNS_COUNT") - before.getLong("COLUMNS_COUNT"));
		// the tiles with their sensitive counts (an admin sees every environment): systems, environments, tables, columns
		insert("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET SDI_FLAG = 'Y' WHERE TABLE_NAME = 'DASH5_T' AND COLUMN_NAME = 'B'");
		JSONArray tilesAfter = new JSONArray(post(session, "/systemmanager/getMetaDataDashboardStatisticsWithSdi.erwin").body());
		// The expected COUNT differences by tile index: 0 systems, 1 environments, 2 tables, 3
		// columns.
		long[] counts = {1, 1, 1, 2};
		for (int i = 0; i < 4; i++) {
			JSONObject b = tilesBefore.getJSONObject(i), a = tilesAfter.getJSONObject(i);
			assertEquals(a.toString(), counts[i], a.getLong("COUNT") - b.getLong("COUNT"));
			// Flagging only column B raises every tile's sensitive count by one. For example, the
			// columns tile gains COUNT +2 (A, B) but SENSITIVITY_COUNT +1 (B).
			assertEquals(a.toString(), 1, a.getLong("SENSITIVITY_COUNT") - b.getLong("SENSITIVITY_COUNT"));
		}
	}

	/** The preview of a table's data shows as many rows as the record count asks for. */
	@Test
	public void previewShowsTheAskedNumberOfRows() throws Exception {
		// A named in-memory H2 database; DB_CLOSE_DELAY=-1 keeps it alive after this connection
		// closes, so the handler can later open the same database through the stored URL.
		String url = "jdbc:h2:mem:preview_source;DB_CLOSE_DELAY=-1";
		try (java.sql.Connection source = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement stm = source.createStatement()) {
			// IF NOT EXISTS keeps the setup repeatable, since both preview tests use this database
			// name.
			stm.execute("CREATE TABLE IF NOT EXISTS PREVIEW_T (ID INT PRIMARY KEY)");
			// MERGE keyed on ID adds rows 1, 2 and 3 without duplicating them when run again.
			stm.execute("MERGE INTO PREVIEW_T KEY (ID) VALUES (1), (2), (3)");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Preview', 'admin')");
		// The environment stores the source's URL and driver, with user "sa" and an empty
		// password.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME) VALUES (?, 'DEV', 'OTHER', 'org.h2.Driver', ?, 'sa', '', '', '', '')", systemId, url);
		// recordCount "2" asks for two of the three rows; the preview credential fields are posted
		// empty.
		Exchange preview = post(session, "/systemmanager/loadPreviewDataGridColumnsAndData.erwin", "systemId", "" + systemId, "sysEnvName", "DEV",
				"tableName", "PUBLIC.PREVIEW_T", "recordCount", "2", "databaseType", "OTHER", "preview", "default",
				"previewUsername", "", "previewPassword", "");
		// The column names come back as one string; with the single ID column, that string is
		// "ID".
		assertEquals("ID", preview.attribute("ColumnNames"));
		// Three rows exist in the source, so exactly two values here shows that recordCount limits
		// the result.
		assertEquals(2, ((List<?>) preview.attribute("ColumnValuesList")).size());
	}

	/** A preview without user name and password fields uses the environment's stored credentials. */
	@Test
	public void previewWithoutCredentialFieldsUsesTheStoredOnes() throws Exception {
		String url = "jdbc:h2:mem:preview_source;DB_CLOSE_DELAY=-1";
		try (java.sql.Connection source = java.sql.DriverManager.getConnection(url, "sa", ""); java.sql.Statement stm = source.createStatement()) {
			// The table may have no rows when this test runs first, so only the column names are
			// checked below.
			stm.execute("CREATE TABLE IF NOT EXISTS PREVIEW_T (ID INT PRIMARY KEY)");
		}
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('PreviewH7', 'admin')");
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME) VALUES (?, 'DEV', 'OTHER', 'org.h2.Driver', ?, 'sa', '', '', '', '')", systemId, url);
		// previewUsername and previewPassword are left out of the request entirely, not sent
		// empty.
		Exchange preview = post(loggedInSession(ADMIN), "/systemmanager/loadPreviewDataGridColumnsAndData.erwin", "systemId", "" + systemId,
				"sysEnvName", "DEV", "tableName", "PUBLIC.PREVIEW_T", "recordCount", "2", "databaseType", "OTHER", "preview", "default");
		assertEquals("ID", preview.attribute("ColumnNames"));
	}
}
