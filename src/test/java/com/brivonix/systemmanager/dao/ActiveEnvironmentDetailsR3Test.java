/*
 * Checks how the lineage export fills each end's environment details. A source environment with no
 * status yields its database type and its intended use cut down to plain text. A target
 * environment marked 'Inactive' yields empty values. The mapping specification ties the two
 * systems, so the export of R3EnvCrm:Prod has exactly one row to read.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.util.dao.LineageDao;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The environment details of a system's lineage export (LineageDao.getEnvironmentLineageForExport through SystemDetailsDao.getAllEnvironmentsMap("Active")). */
public class ActiveEnvironmentDetailsR3Test extends StrutsTestBase {

	@Test
	public void exportShowsTypeAndPlainIntendedUseOfActiveEnvironmentsOnly() throws Exception {
		int crm = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('R3EnvCrm')");
		int stg = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('R3EnvStg')");
		// STATUS stays NULL here, and the export still treats this environment as active.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, ENV_INTENDED_USE_DESCR, STATUS) "
				+ "VALUES (?, 'Prod', 'SQLSERVER', '<p>Sales &amp; orders</p>', NULL)", crm);
		// Same environment name on another system, but 'Inactive', so its details must come out
		// blank.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, ENV_INTENDED_USE_DESCR, STATUS) "
				+ "VALUES (?, 'Prod', 'ORACLE', 'Staging', 'Inactive')", stg);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('R3Env Own', 'admin')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('R3EnvLoad', ?)", project);
		// The source environment is written 'prod' in lower case, yet the export for 'Prod' still
		// returns this row.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, 'R3EnvCrm', 'prod', 'CUST', 'ID', "
				+ "'R3EnvStg', 'Prod', 'CUST_STG', 'ID')", map, project);

		JSONArray rows = new LineageDao().getEnvironmentLineageForExport("R3EnvCrm:Prod", null, "1");
		assertEquals(1, rows.length());
		JSONObject source = rows.getJSONObject(0).getJSONObject("source").getJSONObject("envDetails");
		JSONObject target = rows.getJSONObject(0).getJSONObject("target").getJSONObject("envDetails");
		// The stored '<p>Sales &amp; orders</p>' comes back as 'Sales & orders': the tags are
		// dropped and the entity is decoded.
		assertEquals("SQLSERVER|Sales & orders", source.getString("Environment Type") + "|" + source.getString("Indended Use Description"));
		// Both values are empty strings, so the joined text is just the separator.
		assertEquals("|", target.getString("Environment Type") + "|" + target.getString("Indended Use Description"));
	}
}
