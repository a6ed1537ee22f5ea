package com.brivonix.systemmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job: renaming an environment through /systemmanagerenvironments/editEnvironmentById.erwin carries the name to its tables and columns. */
public class EnvironmentRenameTest extends StrutsTestBase {

	@Test
	public void renamedEnvironmentCarriesItsNewNameToItsTablesAndColumnsOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Ren3Sys', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'OTHER')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'QA', 'R3_T')", sceId, systemId);
		int stcmId = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) VALUES (?, ?, ?, 'QA', 'R3_T', 'C')", stmId, sceId, systemId);
		int otherTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'R3_T')", other, systemId);
		JSONObject form = new JSONObject();
		for (String key : new String[] { "authenticationtype", "businessentitytype", "client", "connectionpooltype", "databaseoptions",
				"datastewardname", "envdqscore", "envversionlabel", "fielddelimiter", "filemgttype", "kerberosprincipal",
				"maximumconnnectionpartition", "minimumconnnectionpartition", "numberofpartitions", "productionenvname",
				"productionsystemname", "repsysinffileloc", "rowdelimiter", "sysenvapprinst", "sysenvdbdomain", "sysenvdbmsinstsch",
				"sysenvdbmsnamedsn", "sysenvintendusedesc", "sysenvipaddrhostname", "sysenvnote", "sysenvport", "sysenvserosver",
				"sysenvserplt", "sysenvtype", "systemnumber", "sysenvdburl", "sysenvdbusrname" }) {
			form.put("com.ads.mm.stb." + key, "");
		}
		form.put("com.ads.mm.stb.sysenvname", "QA2").put("com.ads.mm.stb.sysenvdbtype", "OTHER").put("com.ads.mm.stb.envversion", "1.0")
				.put("com.ads.mm.stb.datastewardchecked", "false").put("com.ads.mm.stb.enabledqsync", "0")
				.put("com.ads.mm.stb.sysenvdrvname", "org.h2.Driver").put("com.ads.mm.stb.sshport", 22);

		Exchange edit = post(session, "/systemmanagerenvironments/editEnvironmentById.erwin", "systemId", "" + systemId, "systemName", "Ren3Sys",
				"systemEnvName", "QA", "sce_id", "" + sceId, "jsonData", form.toString(), "sensitiveDataIndicatorList", "[]");
		assertTrue(String.valueOf(edit.attribute("responseText")), String.valueOf(edit.attribute("responseText")).startsWith("success`"));
		assertEquals("QA2", value("SELECT SYSTEM_ENVIRONMENT_NAME FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sceId));
		assertEquals("QA2", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", stmId));
		assertEquals("QA2", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", stcmId));
		assertEquals("PROD", value("SELECT SYSTEM_ENV_NAME FROM SYSTEM_TABLE_METADATA WHERE STM_ID = ?", otherTable));
	}
}
