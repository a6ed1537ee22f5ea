/*
 * Checks that the sensitive-data chart of one system, asked by a user without master access,
 * counts only the sensitive columns of environments scoped to that user. DEV and PROD each hold a
 * table of PII columns: one in DEV and two in PROD. The user is assigned PROD alone. The expected
 * single chart row is therefore PII with 2 columns, not 3.
 */
package com.brivonix.systemmanager.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The sensitive-data chart of one system's environments for a user without master access (/systemmanagerenvironments/getSensitiveDataChart). */
public class SensitiveDataChartColsS6Test extends StrutsTestBase {

	@Test
	public void chartOfOneSystemCountsOnlyTheEnvironmentsTheUserIsAssigned() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ColsS6SdcSys', 'admin')");
		int dev = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'DEV')", systemId);
		int prod = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		int devTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SDC6_T')", dev, systemId);
		int prodTable = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'SDC6_T')", prod, systemId);
		// The PII class id is read from the classification table by name rather than written in,
		// so the test does not depend on the id the seeded row got.
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID)"
				+ " VALUES (?, ?, ?, ?, 'SDC6_T', ?, 'Y', ?)";
		insert(column, devTable, dev, systemId, "DEV", "EMAIL", pii);
		insert(column, prodTable, prod, systemId, "PROD", "EMAIL", pii);
		insert(column, prodTable, prod, systemId, "PROD", "PHONE", pii);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sdc6_user', 'Sdc User', 'DI', 'admin')");
		// Only PROD is scoped to the user, so DEV's EMAIL column must be left out of the count.
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'sdc6_user', ?)",
				"" + prod, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		MockHttpSession user = loggedInSession("sdc6_user");

		// The system is named by systemId with objectId -1; the chart's JSON text is the assertion
		// message, so a failure shows what actually came back.
		JSONArray chart = new JSONArray(post(user, "/systemmanagerenvironments/getSensitiveDataChart.erwin", "objectId", "-1", "systemId", "" + systemId).body());
		assertEquals(chart.toString(), 1, chart.length());
		// Class name and column count are joined into one string so a single comparison checks
		// both.
		assertEquals("PII 2", chart.getJSONObject(0).getString("SDI_CLASS_NAME") + " " + chart.getJSONObject(0).getInt("COLUMN_COUNT"));
	}
}
