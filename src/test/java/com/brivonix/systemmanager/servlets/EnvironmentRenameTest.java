/*
 * Covers editing an environment and the per-user version-label preference. Both edit tests build
 * the same JSON form: every listed field key is sent empty, then the fields each test needs are
 * set before posting. The first renames QA to QA2 and checks that the new name and the data
 * steward reach only that environment's tables and columns. The second posts without systemName
 * and polls until a mapping's source table class is filled in. The last test posts two settings in
 * turn and checks that each user keeps one preference row, and that the session's settings object
 * changes.
 */
package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: renaming an environment through /systemmanagerenvironments/editEnvironmentById.erwin carries the name (and its data
 * steward, when given to the children) to its tables and columns;
 * the user's environment version-label setting (/systemmanagerenvironments/setVersionDisplaySettings.erwin).
 */
public class EnvironmentRenameTest extends StrutsTestBase {

	@Test
	public void renamedEnvironmentCarriesItsNewNameToItsTablesAndColumnsOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ren3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);
		// A second environment holds a table with the same name, R3_T, showing that the rename and
		// the steward stay within sceId.
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'QA', 'R3_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'QA', 'R3_T', 'C')", stmId, sceId, systemId);
		int otherTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'R3_T')", other, systemId);
		JSONObject form = new JSONObject();
		// Every listed key is sent as an empty string so the form carries all of them. The fields
		// under test are overwritten after the loop.
		for (String key : new String[] { "authenticationtype", "businessentitytype", "client", "connectionpooltype", "databaseoptions",
				"datastewardname", "envdqscore", "envversionlabel", "fielddelimiter", "filemgttype", "kerberosprincipal",
				"maximumconnnectionpartition", "minimumconnnectionpartition", "numberofpartitions", "productionenvname",
				"productionsystemname", "repsysinffileloc", "rowdelimiter", "sysenvapprinst", "sysenvdbdomain", "sysenvdbmsinstsch",
				"sysenvdbmsnamedsn", "sysenvintendusedesc", "sysenvipaddrhostname", "sysenvnote", "sysenvport", "sysenvserosver",
				"sysenvserplt", "sysenvtype", "systemnumber", "sysenvdburl", "sysenvdbusrname" }) {
			form.put("com.ads.mm.stb." + key, "");
		}
		// The new name QA2 goes in the form, and datastewardchecked "true" goes together with the
		// steward name. The assertions below expect that steward on the environment's tables and
		// columns. sshport is put as a number, not a string.
		form.put("com.ads.mm.stb.sysenvname", "QA2").put("com.ads.mm.stb.sysenvdbtype", "OTHER").put("com.ads.mm.stb.envversion", "1.0")
				.put("com.ads.mm.stb.datastewardchecked", "true").put("com.ads.mm.stb.datastewardname", "R3 Steward").put("com.ads.mm.stb.enabledqsync", "0")
				.put("com.ads.mm.stb.sysenvdrvname", "org.h2.Driver").put("com.ads.mm.stb.sshport", 22);

		// systemEnvName carries the old name QA, while jsonData carries the new one.
		Exchange edit = post(session, "/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", "" + systemId, "systemName", "Ren3Sys",
				"systemEnvName", "QA", "sce_id", "" + sceId, "jsonData", form.toString(), "sensitiveDataIndicatorList", "[]");
		// The response text must begin with "success`". Otherwise the text itself becomes the
		// failure message.
		assertTrue(String.valueOf(edit.attribute("responseText")), String.valueOf(edit.attribute("responseText")).startsWith("success`"));
		assertEquals("QA2", value("SELECT SYSTEM_ENVIRONMENT_NAME FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		assertEquals("QA2", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("QA2", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// The PROD table of the same name must keep PROD.
		assertEquals("PROD", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", otherTable));
		// the steward given "for the children" reaches the environment's tables and columns only
		assertEquals("R3 Steward", value("SELECT DATA_STEWARD_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("R3 Steward", value("SELECT COL_DATA_STEWARD_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		// The PROD table never had a steward set, so it must stay null.
		assertNull(value("SELECT DATA_STEWARD_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", otherTable));
	}

	/** An edit posted without the system's name still refreshes the mappings that take their sources from the environment. */
	@Test
	public void editedEnvironmentRefreshesTheAutoUpdatedMappingSourcesOfItsSystem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Syn7Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		// TABLE_CLASS 'Fact' is the value expected to be copied onto the mapping's source row.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_CLASS) VALUES (?, ?, 'DEV', 'SY7_T', 'Fact')", sceId, systemId);
		// AUTO_UPDATE_SOURCE 'Y' marks the mapping as one whose sources are refreshed. Its project
		// and subject ids are -1.
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, AUTO_UPDATE_SOURCE) VALUES ('Syn7Map', -1, -1, 'Y')");
		// The mapping row points at the table by system, environment and table name, not by id.
		int mapSeqId = insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME) VALUES (?, -1, 'Syn7Sys', 'DEV', 'SY7_T')", mapId);
		JSONObject form = new JSONObject();
		for (String key : new String[] { "authenticationtype", "businessentitytype", "client", "connectionpooltype", "databaseoptions",
				"datastewardname", "envdqscore", "envversionlabel", "fielddelimiter", "filemgttype", "kerberosprincipal",
				"maximumconnnectionpartition", "minimumconnnectionpartition", "numberofpartitions", "productionenvname",
				"productionsystemname", "repsysinffileloc", "rowdelimiter", "sysenvapprinst", "sysenvdbdomain", "sysenvdbmsinstsch",
				"sysenvdbmsnamedsn", "sysenvintendusedesc", "sysenvipaddrhostname", "sysenvnote", "sysenvport", "sysenvserosver",
				"sysenvserplt", "sysenvtype", "systemnumber", "sysenvdburl", "sysenvdbusrname" }) {
			form.put("com.ads.mm.stb." + key, "");
		}
		// The name stays DEV and datastewardchecked is "false", so this edit changes no name and
		// sets no steward.
		form.put("com.ads.mm.stb.sysenvname", "DEV").put("com.ads.mm.stb.sysenvdbtype", "OTHER").put("com.ads.mm.stb.envversion", "1.0")
				.put("com.ads.mm.stb.datastewardchecked", "false").put("com.ads.mm.stb.enabledqsync", "0")
				.put("com.ads.mm.stb.sysenvdrvname", "org.h2.Driver").put("com.ads.mm.stb.sshport", 22);

		// No systemName parameter is posted, unlike the rename test.
		Exchange edit = post(session, "/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", "" + systemId,
				"systemEnvName", "DEV", "sce_id", "" + sceId, "jsonData", form.toString(), "sensitiveDataIndicatorList", "[]");
		assertTrue(String.valueOf(edit.attribute("responseText")), String.valueOf(edit.attribute("responseText")).startsWith("success`"));
		// the mappings are refreshed in the background
		String tableClass = null;
		// Polls up to 50 times with a 100 ms sleep before each read, about five seconds in all,
		// stopping as soon as SRC_TABLE_CLASS is non-null. A slower refresh ends the loop with
		// null, and the assertion fails.
		for (int i = 0; i < 50 && tableClass == null; i++) {
			Thread.sleep(100);
			tableClass = value("SELECT SRC_TABLE_CLASS FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", mapSeqId);
		}
		assertEquals("Fact", tableClass);
	}

	@Test
	public void versionLabelSettingIsOneRowPerUserAndReachesTheSession() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The same UserDetails object sits in the session, so its settings can be checked after
		// the posts.
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		String userId = user.getUserId();
		user.setAppSettingsVo(new ApplicationSettingsVO()); // the settings LoginServiceImpl loads at login
		// Each row's USER_ID holds the setting name and the user id joined by an underscore. The
		// query therefore matches both LIKE patterns and returns "name_userId=value".
		String setting = "SELECT CONCAT(USER_ID, '=', COLUMN_PREFERENCES) FROM USER_PREFERENCES WHERE USER_ID LIKE 'SM_ENVIRONMENT_SETTINGS_VERSION_LABEL%' AND USER_ID LIKE ?";
		post(session, "/systemmanagerenvironments/setVersionDisplaySettings.erwin", "versionTypeName", "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO", "versionValue", "true");
		// After the first post, the user's row names the NO setting with value true.
		assertEquals("SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO_" + userId + "=true", value(setting, "%_" + userId));

		// A second setting for the same user is expected to replace the first row rather than add
		// one.
		post(session, "/systemmanagerenvironments/setVersionDisplaySettings.erwin", "versionTypeName", "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED",
				"versionValue", "true");
		assertEquals("the user's one row now names the new setting", "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_USER_BASED_" + userId + "=true",
				value(setting, "%_" + userId));
		// A count of "1" confirms that the user still has exactly one version-label row.
		assertEquals("1", value("SELECT COUNT(*) FROM USER_PREFERENCES WHERE USER_ID LIKE 'SM_ENVIRONMENT_SETTINGS_VERSION_LABEL%' AND USER_ID LIKE ?", "%_" + userId));
		user = (UserDetails) session.getAttribute("userDetails");
		// The session's settings must now have the user-based label on and the no-label flag off.
		assertTrue(user.getAppSettingsVo().isUserBasedEnvVersionLabel() && !user.getAppSettingsVo().isNoEnvVersionLabel());
	}
}
