/*
 * Covers single tables and columns through the system-manager actions. It tests adding, editing,
 * renaming and deleting them, the overview and suggestion lists built from them, their indexes and
 * valid values, and their property forms. Each test inserts its own rows, posts under a logged-in
 * session, and checks request attributes, the response body or the stored rows. tableForm supplies
 * the fixed fields that the table actions take. decoded turns bodies escaped for JavaScript back
 * into text before they are searched or parsed as JSON.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: single tables and columns added, edited and deleted through /systemmanager/<method>.erwin (SystemManager). */
public class SystemManagerTablesTest extends StrutsTestBase {

	/**
	 * Builds a flat name, value array for post. Six fixed pairs come first: gap analysis 0, a
	 * blank physical name, an empty sensitive-data list, system Tbl3Sys, environment DEV and
	 * database type OTHER. The caller's pairs follow in order. For example, tableForm("systemId",
	 * "5") gives 14 strings with systemId at index 12.
	 */
	private static String[] tableForm(String... extra) {
		String[] base = { "com.ads.sm.table.gapanalysis", "0", "com.ads.sm.table.physicaltablename", "", "sensitiveDataIndicatorList", "[]",
				"com.ads.sm.table.sysname", "Tbl3Sys", "com.ads.sm.table.envname", "DEV", "databaseType", "OTHER" };
		// The array is sized at 12 plus extra.length. The two copies place the base pairs first
		// and the caller's pairs right after them.
		String[] all = new String[base.length + extra.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return all;
	}

	@Test
	public void tableIsAddedUnderItsDeclarationPathWithoutASchemaGiven() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tbl3Added', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		// Only a bare table name is sent, with no schema part.
		Exchange add = post(session, "/systemmanager/addTable.erwin", tableForm("systemId", "" + systemId, "sceId", "" + sceId,
				"fullyQualifiedTableName", "T3_ADDED", "type", "TABLE"));
		assertEquals("success`Successfully Added table", add.attribute("responseText"));
		// The table is expected under the path "/T3_ADDED", with its schema recorded as "[No
		// Schema]".
		assertEquals("/T3_ADDED", value("SELECT DECLARATION_PATH FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'T3_ADDED'", sceId));
		assertEquals("[No Schema]", value("SELECT SCHEMA_NAME FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = 'T3_ADDED'", sceId));
	}

	@Test
	public void tableAndColumnAreEditedThenDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tbl3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'T3_ORDERS')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'T3_ORDERS', 'QTY')", stmId, sceId, systemId);

		// The old and new names are equal, so this save changes only the definition sent as
		// com.ads.sm.table.def.
		Exchange table = post(session, "/systemmanager/saveTableProperties.erwin", tableForm("systemId", "" + systemId, "stmId", "" + stmId,
				"fullyQualifiedTableName", "T3_ORDERS", "oldTableName", "T3_ORDERS", "com.ads.sm.table.tablename", "T3_ORDERS",
				"com.ads.sm.table.def", "orders placed"));
		assertEquals("true", table.attribute("responseText"));
		assertEquals("orders placed", value("SELECT TABLE_DEF FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));

		// The mapping reads T3_ORDERS.QTY as its source and writes QTY of another table, T3_STOCK,
		// as its target. After the rename only the source side is expected to change.
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('T3 orders to stock', 961)");
		int mapSeqId = insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, 961, 'Tbl3Sys', 'DEV', 'T3_ORDERS', 'QTY', 'Tbl3Sys', 'DEV', 'T3_STOCK', 'QTY')", mapId);
		// The column goes from QTY, sent as oldColumName, to QUANTITY. Flags are sent as "0" or
		// "1", and only nullable is set.
		Exchange column = post(session, "/systemmanager/saveColumnProperties.erwin", "systemId", "" + systemId, "stcmId", "" + stcmId,
				"systemName", "Tbl3Sys", "sysEnvName", "DEV", "tableName", "T3_ORDERS", "databaseType", "OTHER", "oldColumName", "QTY",
				"sensitiveDataIndicatorList", "[]", "com.ads.sm.column.columnname", "QUANTITY", "com.ads.sm.column.physicalcolumnname", "",
				"com.ads.sm.column.datatype", "INT", "com.ads.sm.column.buskeyflag", "0", "com.ads.sm.column.foreignkeyflag", "0",
				"com.ads.sm.column.gapanalysis", "0", "com.ads.sm.column.identityflag", "0", "com.ads.sm.column.naturalkeyflag", "0",
				"com.ads.sm.column.nullableflag", "1", "com.ads.sm.column.primarykeyflag", "0");
		assertTrue(String.valueOf(column.attribute("responseText")), String.valueOf(column.attribute("responseText")).startsWith("true"));
		assertEquals("QUANTITY", value("SELECT COLUMN_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// the mappings reading the renamed column follow it (a thread the save starts); another table's column of that name stays
		String mapped = "SELECT CONCAT(SRC_COLUMN_NAME, '>', TGT_COLUMN_NAME) FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?";
		// Polls every 100 ms for up to 20 seconds until the mapping reads QUANTITY>QTY. The
		// assertion after the loop then fails with the value last seen if the time ran out.
		for (long until = System.currentTimeMillis() + 20000; !"QUANTITY>QTY".equals(value(mapped, mapSeqId)) && System.currentTimeMillis() < until;) {
			Thread.sleep(100);
		}
		assertEquals("QUANTITY>QTY", value(mapped, mapSeqId));

		// The add-column form is a single JSON string. Every listed key starts as an empty string,
		// then the put chain sets the ids, names, data type DECIMAL and isPrimaryKey "1", which
		// overrides its blank.
		JSONObject added = new JSONObject();
		for (String key : "businessKeyFlag columnAlias columnClass columnComments columnDBDefaultValue columnDataDomain columnDefination columnETLDefaultValue columnIdentityFlag columnLength columnPrecision columnScale columnStorageType dataProfileScoreId dataStewardName expandedLogicalName fileStartingPosition fk_column_Name fk_table_Name isForeignKey isNullable isPrimaryKey logicalColumnName maxValue minValue naturalKeyFlag percentNullValue physicalColumnName sdiClassificationId sdiClassificationName sdiDescription usedInGapAnalysis userDefined1 userDefined10 userDefined2 userDefined3 userDefined4 userDefined5 userDefined6 userDefined7 userDefined8 userDefined9".split(" ")) {
			added.put(key, "");
		}
		added.put("databaseType", "OTHER").put("systemId", "" + systemId).put("tablename", "T3_ORDERS").put("envName", "DEV")
				.put("stmId", "" + stmId).put("sceId", "" + sceId).put("columnName", "PRICE").put("columnDataType", "DECIMAL").put("isPrimaryKey", "1");
		Exchange add = post(session, "/systemmanager/addColumn.erwin", "sensitiveDataIndicatorList", "[]", "columnformdetails", added.toString());
		assertEquals("success`Successfully Added column", add.attribute("responseText"));
		// isPrimaryKey "1" is stored as PRIMARY_KEY_FLAG 'Y'.
		assertEquals("Y", value("SELECT PRIMARY_KEY_FLAG FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = 'PRICE'", stmId));

		// The column is deleted first, by its id, and then the table. Each action answers
		// Boolean.TRUE, and its row is gone afterwards.
		assertEquals(Boolean.TRUE, post(session, "/systemmanager/deleteSelectedColumns.erwin", "columnIds", "" + stcmId).attribute("responseText"));
		assertNull(value("SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		assertEquals(Boolean.TRUE, post(session, "/systemmanager/deleteSelectedTables.erwin", "tableIds", "" + stmId).attribute("responseText"));
		assertNull(value("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
	}

	/** A body written through ESAPI's encodeForJavaScript, decoded (\\xHH escapes). */
	private static String decoded(Exchange exchange) throws Exception {
		// Replaces each backslash, x and two hex digits with the character of that code, so \x3c
		// becomes <. quoteReplacement is needed because the decoded character may be a backslash
		// or a dollar sign, which replaceAll would otherwise read as special. Any other escape
		// form is left as it is.
		return java.util.regex.Pattern.compile("\\\\x([0-9A-Fa-f]{2})").matcher(exchange.body())
				.replaceAll(m -> java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void environmentOverviewListsTablePropertiesUnderTheirHeaders() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Tbl3Overview', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_DEF) VALUES (?, ?, 'DEV', 'T3_INVOICE', 'bills sent')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE) VALUES (?, ?, ?, 'DEV', 'T3_INVOICE', 'AMOUNT', 'DECIMAL')", stmId, sceId, systemId);

		// Both header lists come in one JSON body escaped for JavaScript, so the body is decoded
		// before parsing.
		JSONObject headers = new JSONObject(decoded(post(session, "/systemmanagerenvironments/loadHeadersforOverview.erwin", "environmentId", "" + sceId)));
		assertEquals("TABLE NAME", headers.getJSONArray("tableHeadersList").getString(0));
		assertEquals("COLUMN NAME", headers.getJSONArray("columnHeadersList").getString(1));

		// With flag TABLE, each table of the environment is a map keyed by header text. The
		// definition comes from the table row and SYSTEM NAME from the system row.
		Exchange tables = post(session, "/systemmanagerenvironments/loadOverview.erwin", "environmentId", "" + sceId, "flag", "TABLE");
		java.util.List<java.util.Map<String, Object>> rows = (java.util.List<java.util.Map<String, Object>>) tables.attribute("headerList");
		assertEquals(1, rows.size());
		assertEquals("T3_INVOICE", rows.get(0).get("TABLE NAME"));
		assertEquals("bills sent", rows.get(0).get("DEFINTION"));
		assertEquals("Tbl3Overview", rows.get(0).get("SYSTEM NAME"));

		// With flag COLUMN, the same attribute holds column rows keyed by the column headers.
		Exchange columns = post(session, "/systemmanagerenvironments/loadOverview.erwin", "environmentId", "" + sceId, "flag", "COLUMN");
		rows = (java.util.List<java.util.Map<String, Object>>) columns.attribute("headerList");
		assertEquals("AMOUNT", rows.get(0).get("COLUMN NAME"));
		assertEquals("DECIMAL", rows.get(0).get("DATA TYPE"));
	}

	@Test
	public void searchSuggestsNamesByPatternAndOnlyAssignedEnvironmentsToOtherUsers() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sugg_Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'SUGG_DEV', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'SUGG_DEV', 'SUGG_ORDERS')", sceId, systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'SUGG_DEV', 'SUGGXORDERS')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'SUGG_DEV', 'SUGG_ORDERS', 'SUGG_QTY')", stmId, sceId, systemId);
		// Filter JSON template. The four %s are the starts-with flag, the exact-match flag, the
		// environment id and the table id, while FILTER_ENDS_WITH stays N and SYSTEM_ID stays
		// blank.
		String filter = "{\"FILTER_STARTS_WITH\":\"%s\",\"FILTER_ENDS_WITH\":\"N\",\"FILTER_EXACT_MATCH\":\"%s\",\"SYSTEM_ID\":\"\",\"ENV_ID\":\"%s\",\"TABLE_ID\":\"%s\"}";

		// "_" is taken literally: SUGGXORDERS does not start with "SUGG_"
		String tables = decoded(post(session, "/systemmanagerenvironments/searchSuggestions.erwin", "fieldType", "TABLE", "Name", "SUGG_",
				"AdditionalKeyValueData", String.format(filter, "Y", "N", sceId, "")));
		// Each suggestion is an option whose value joins the name and the id with a backtick.
		assertTrue(tables, tables.contains("<option value=\"SUGG_ORDERS`" + stmId + "\">SUGG_ORDERS</option>"));
		assertTrue(tables, !tables.contains("SUGGXORDERS"));
		// Columns are searched by exact name within the given table id, with starts-with off.
		String columns = decoded(post(session, "/systemmanagerenvironments/searchSuggestions.erwin", "fieldType", "COLUMN", "Name", "SUGG_QTY",
				"AdditionalKeyValueData", String.format(filter, "N", "Y", "", stmId)));
		assertTrue(columns, columns.contains("SUGG_QTY`" + stcmId));

		// a user without the master permission sees the systems of the environments assigned to him only
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sugg_user', 'Sugg User', 'DI', 'admin')");
		// sugg_user has no scope row yet, so the first system search is expected to miss Sugg_Sys.
		MockHttpSession user = loggedInSession("sugg_user");
		String[] systems = { "fieldType", "SYSTEM", "Name", "Sugg", "AdditionalKeyValueData", String.format(filter, "N", "N", "", "") };
		assertTrue(!decoded(post(user, "/systemmanagerenvironments/searchSuggestions.erwin", systems)).contains("Sugg_Sys"));
		// The scope row ties the environment, with OBJECT_ID passed as text and the environment's
		// type id, to the user id with the user's type id. Once the row exists, the system of that
		// environment is suggested with its id.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'sugg_user', ?)",
				"" + sceId, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.ADS_USER_ID));
		assertTrue(decoded(post(user, "/systemmanagerenvironments/searchSuggestions.erwin", systems)).contains("Sugg_Sys`" + systemId));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tableIndexesListTheirColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Idx7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'IDX7_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'IDX7_T', 'IDX7_ID')", stmId, sceId, systemId);
		// The index belongs to the table through STM_ID. Its column is linked only by an
		// ADS_ASSOCIATIONS row from the index to the column, with each side tagged by its object
		// type id.
		int indexId = insert("INSERT INTO SM_INDEXES (STM_ID, NAME, UNIQUENESS, ORDINAL_POSITION) VALUES (?, 'PK_IDX7', 'UNIQUE', 1)", stmId);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)", indexId,
				Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_INDEX_ID), stcmId, Integer.parseInt(com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID));

		// The response holds the index list and a map from column id to column name. The map is
		// expected to resolve the associated column.
		Exchange indexes = post(session, "/systemmanagerenvironments/getTableIndexes.erwin", "tableId", "" + stmId);
		java.util.List<com.ads.mm.db.dao.DBIndex> rows = (java.util.List<com.ads.mm.db.dao.DBIndex>) indexes.attribute("dbIndexes");
		assertEquals("PK_IDX7:UNIQUE", rows.get(0).getName() + ":" + rows.get(0).getUniqueness());
		assertEquals("IDX7_ID", ((java.util.Map<Integer, String>) indexes.attribute("idNameMap")).get(stcmId));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void columnValidValuesAreTheCodesOfItsConfiguredCodeset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Vv7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'VV7_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'DEV', 'VV7_T', 'STATUS')", stmId, sceId, systemId);
		// One category, one codeset in it, and two codes, the second marked DELETE_FLAG 'Y'.
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME) VALUES ('Vv7 Codes')");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('VV7_STATUSES', ?)", categoryId);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('OPEN', 'O', ?)", codesetId);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('GONE', 'G', ?, 'Y')", codesetId);
		// The configuration row links the column to the codeset. The INSERT ... SELECT takes the
		// SM_COLUMN type id from AMM_OBJECT_TYPES and casts it to NVARCHAR(50), and both ids are
		// passed as strings.
		insert("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) SELECT CAST(OBJECT_TYPE_ID AS NVARCHAR(50)), ?, ? FROM AMM_OBJECT_TYPES"
				+ " WHERE OBJECT_TYPE = 'SM_COLUMN'", "" + stcmId, "" + codesetId);

		// The object type is sent by name, SM_COLUMN, and the codes come back as CODEVO_LIST.
		java.util.List<com.brivonix.codesetmanager.vo.CodeVo> codes = (java.util.List<com.brivonix.codesetmanager.vo.CodeVo>) post(session,
				"/systemmanager/loadColumnValidValues.erwin", "objectId", "" + stcmId, "objectType", "SM_COLUMN").attribute("CODEVO_LIST");
		assertEquals("the deleted code left out", 1, codes.size());
		// Only OPEN remains, read as VV7_STATUSES, OPEN and standard value O.
		assertEquals("VV7_STATUSES:OPEN=O", codes.get(0).getCodesetName() + ":" + codes.get(0).getCodeName() + "=" + codes.get(0).getCodeValue());
	}

	/** The table property form opens by the table's id (from the tree) or by its names, and the environment's and table's property tabs by name. */
	@Test
	public void tableAndEnvironmentPropertyFormsShowTheCurrentVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		((com.brivonix.resourcemanager.vo.UserDetails) session.getAttribute("userDetails")).setAppSettingsVo(new com.brivonix.util.ApplicationSettingsVO());
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Prop7Sys', 'admin')");
		// There are two DEV environments for one system: the current one described 'now' and a
		// Passive one described 'before'. Each holds a PROP7_T table, and every lookup below is
		// expected to land on the current rows.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, ENV_INTENDED_USE_DESCR) VALUES (?, 'DEV', 'OTHER', 'now')", systemId);
		int archived = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, ENV_INTENDED_USE_DESCR, STATUS) VALUES (?, 'DEV', 'OTHER', 'before', 'Passive')", systemId);
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_DEF) VALUES (?, ?, 'DEV', 'PROP7_T', 'old')", archived, systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_DEF, USED_IN_GAP_ANALYSIS) VALUES (?, ?, 'DEV', 'PROP7_T', 'orders', 'Y')", sceId, systemId);

		// Looked up by id, USED_IN_GAP_ANALYSIS 'Y' reads as true, and the database type OTHER
		// comes from the environment.
		com.brivonix.systemmanager.vo.TablesVo byId = (com.brivonix.systemmanager.vo.TablesVo) post(session, "/systemmanager/loadTablePropertiesForm.erwin",
				"systemId", "" + systemId, "envName", "DEV", "systemName", "Prop7Sys", "tableName", "PROP7_T", "tableId", "" + stmId).attribute("tableVoObj");
		assertEquals("PROP7_T:true:OTHER", byId.getTableName() + ":" + byId.getUsedGapAnalytis() + ":" + byId.getDataBaseType());
		// With tableId "undefined", the table is found by system, environment and table name, and
		// the id returned is the current table's, not the Passive one's.
		com.brivonix.systemmanager.vo.TablesVo byName = (com.brivonix.systemmanager.vo.TablesVo) post(session, "/systemmanager/loadTablePropertiesForm.erwin",
				"systemId", "" + systemId, "envName", "DEV", "systemName", "Prop7Sys", "tableName", "PROP7_T", "tableId", "undefined").attribute("tableVoObj");
		assertEquals("" + stmId, byName.getStmId());

		// getEnvi, given the system id and name, returns the current environment's 'now' rather
		// than 'before'.
		com.brivonix.systemmanager.vo.SystemEnvironmentVO environment = (com.brivonix.systemmanager.vo.SystemEnvironmentVO) post(session,
				"/metadataservlet/getEnvi.erwin", "sysId", "" + systemId, "envName", "DEV").attribute("envvalues");
		assertEquals("now", environment.getEnvIntendedUseDescr());
		// getTables is looked up by names as well, and it too returns the current table's id.
		com.brivonix.systemmanager.vo.TablesVo tab = (com.brivonix.systemmanager.vo.TablesVo) post(session, "/metadataservlet/getTables.erwin", "sysId", "" + systemId,
				"envName", "DEV", "tabName", "PROP7_T").attribute("tabValues");
		assertEquals("" + stmId, tab.getStmId());

		// the column property form, by the column's id or by its names; flags never set read as not set
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, PRIMARY_KEY_FLAG) VALUES (?, ?, ?, 'DEV', 'PROP7_T', 'ID', 'Y')", stmId, sceId, systemId);
		// PRIMARY_KEY_FLAG 'Y' reads true, and the unset nullable flag shows as an empty string
		// between the colons.
		com.brivonix.systemmanager.vo.TableColumnVo column = (com.brivonix.systemmanager.vo.TableColumnVo) post(session, "/systemmanager/loadColumnPropertiesForm.erwin",
				"systemId", "" + systemId, "envName", "DEV", "tableName", "PROP7_T", "columnName", "ID", "columnId", "" + stcmId).attribute("columnVo");
		assertEquals("ID:true::OTHER", column.getColumnName() + ":" + column.getIsPrimaryKey() + ":" + column.getIsNullable() + ":" + column.getDatabaseType());
		// A blank columnId makes the form find the column by its names, and the id found is the
		// one just inserted.
		column = (com.brivonix.systemmanager.vo.TableColumnVo) post(session, "/systemmanager/loadColumnPropertiesForm.erwin",
				"systemId", "" + systemId, "envName", "DEV", "tableName", "PROP7_T", "columnName", "ID", "columnId", "").attribute("columnVo");
		assertEquals("" + stcmId, column.getStcmid());
		// getSystems finds the system by its id alone.
		assertEquals("Prop7Sys", ((com.brivonix.systemmanager.vo.SystemDetailsVO) post(session, "/metadataservlet/getSystems.erwin", "sysId", "" + systemId)
				.attribute("sysvalues")).getSystemName());
	}
}
