/*
 * Checks two admin endpoints against one freshly inserted system: the list of every system with
 * its environments, and the properties of one column. The system has DEV with database type XSD
 * and PROD with SQLSERVER. The list reply is scanned for this system by name and its environments
 * are joined as name:type. The expected text shows XSD reported as FLATFILE and SQLSERVER as
 * DATABASE. The column request checks that the reply joins the column to its system, environment,
 * table, datatype and sensitive-data class name.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Every system with its environments (/systemmanager/getAllSystemEnvironments) and one column's properties (/systemmanager/getColumnProperties). */
public class SystemEnvironmentsAndColumnPropertiesColsS6Test extends StrutsTestBase {

	@Test
	public void systemsListTheirEnvironmentsAndAColumnShowsItsTableAndSensitiveDataClass() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColsS6AllSys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'XSD')", systemId);
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PROD', 'SQLSERVER')", systemId);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'ALL6_PEOPLE')", dev, systemId);
		// The PII class id is looked up by name so the column can be tied to a class that exists
		// in the seeded data.
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, SDI_FLAG, "
				+ "SDI_CLASS_ID) VALUES (?, ?, ?, 'DEV', 'ALL6_PEOPLE', 'EMAIL', 'VARCHAR', 'Y', ?)", table, dev, systemId, pii);

		JSONArray systems = new JSONArray(post(session, "/systemmanager/getAllSystemEnvironments.erwin").body());
		// Stays null when the system is missing from the reply, so the comparison below fails
		// instead of passing on an empty string.
		String environments = null;
		for (int i = 0; i < systems.length(); i++) {
			if ("ColsS6AllSys".equals(systems.getJSONObject(i).optString("systemName"))) {
				JSONArray list = systems.getJSONObject(i).getJSONArray("envList");
				environments = "";
				for (int j = 0; j < list.length(); j++) {
					// Each environment adds "name:type " with a trailing space, which the expected
					// text keeps; the order DEV then PROD is part of the expectation.
					environments += list.getJSONObject(j).getString("sysEnvironmentName") + ":" + list.getJSONObject(j).getString("sysEnvironmentType") + " ";
				}
			}
		}
		assertEquals("DEV:FLATFILE PROD:DATABASE ", environments);

		// rowId is echoed back as the reply's id, so the expected text starts with 3 rather than
		// the column id.
		JSONObject details = new JSONObject(post(session, "/systemmanager/getColumnProperties.erwin", "columnId", "" + column, "sceId", "" + dev,
				"rowId", "3").body());
		assertEquals("3 ColsS6AllSys DEV ALL6_PEOPLE EMAIL VARCHAR PII", details.getInt("id") + " " + details.getString("sysName") + " " + details.getString("sceName")
				+ " " + details.getString("tabName") + " " + details.getString("colName") + " " + details.getString("colDatatype") + " "
				+ details.getString("colSdiClassifiaction"));
	}
}
