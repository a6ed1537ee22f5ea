/*
 * Covers two separate steps of an environment's metadata scan. One posts the scheduler form
 * request and reads its isTablesExist attribute for an environment with one stored table and for
 * one with none. The other calls SystemHelper directly with a SystemEnvironmentForm that names the
 * environment by system id and environment name. It writes the SAP table list and then the schema
 * list, and a second environment checks that nothing else changes.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Jobs: the scheduler form of an environment's metadata scan (/ammscheduleraction/getAMMSchedulerForm.erwin) tells whether the
 * environment already holds tables; the scan job (MetadataScanJob) stores the SAP tables or the schemas it scans on the environment.
 */
public class ScheduledScanS6Test extends StrutsTestBase {

	@Test
	public void schedulerFormTellsWhetherTheEnvironmentHoldsTables() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sc6Sys', 'admin')");
		int full = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'DEV', 'OTHER')", systemId);
		int empty = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'QA', 'OTHER')", systemId);
		// Only DEV gets a table row, so QA is the environment without tables.
		insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'DEV', 'SC6_T')", full, systemId);
		// The attribute is compared as a Boolean object, so a string "true" would not match.
		assertEquals(Boolean.TRUE, form(session, systemId, full, "DEV").attribute("isTablesExist"));
		assertEquals(Boolean.FALSE, form(session, systemId, empty, "QA").attribute("isTablesExist"));
	}

	/**
	 * The request names the environment by its SCE_ID as objectId, together with its system id and
	 * environment name.
	 */
	private static Exchange form(MockHttpSession session, int systemId, int sceId, String envName) throws Exception {
		JSONObject config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", "" + sceId)
				.put("systemId", "" + systemId).put("envName", envName);
		return post(session, "/ammscheduleraction/getAMMSchedulerForm.erwin", "jobConfigJSON", config.toString());
	}

	/** What the scan job stores before it reads the source: the SAP tables chosen (delimited) or the schemas, on its environment only. */
	@Test
	public void scanStoresItsSapTablesOrSchemasOnItsEnvironment() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sc6Sap', 'admin')");
		int sap = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'PRD', 'SAP')", systemId);
		// A second environment of the same system, holding its own schema, shows that the updates
		// reach only the environment named on the form.
		int other = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DBMS_INSTANCE_SCHEMA) "
				+ "VALUES (?, 'DEV', 'SqlServer', 'dbo')", systemId);
		// The form does not carry an SCE_ID: the helper finds the row through the system id
		// together with the environment name PRD.
		SystemEnvironmentForm form = new SystemEnvironmentForm();
		form.setSystemId("" + systemId);
		form.setSysEnvironmentName("PRD");
		// The delimiter follows every table id, including the last one.
		form.setFieldDelimiter("|");
		new SystemHelper().updateSAPTables(form, "[{\"id\":\"MARA\"},{\"id\":\"KNA1\"}]");
		// The ids MARA and KNA1 joined with "|" give "MARA|KNA1|", with a trailing delimiter.
		assertEquals("MARA|KNA1|", value("SELECT SAP_MANUAL_TABLES FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sap));

		// The same form is reused, so it still names PRD, and the schema list is stored as the
		// comma-separated text given.
		form.setDBMSInstanceSchema("sales,hr");
		new SystemHelper().updateDBSchemas(form);
		assertEquals("sales,hr", value("SELECT DBMS_INSTANCE_SCHEMA FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sap));
		// DEV keeps its own "dbo", so the schema update did not touch the other environment.
		assertEquals("dbo", value("SELECT DBMS_INSTANCE_SCHEMA FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", other));
	}
}
