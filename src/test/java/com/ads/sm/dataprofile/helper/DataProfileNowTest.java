/*
 * Checks the profile-now path end to end. A source table is created in an in-memory H2 database,
 * and the system, environment, table and column metadata that point to it are inserted.
 * doDataProfile is then posted with a JSON request naming those rows. The column must be WAITING
 * once the job is submitted, and COMPLETED with its profile row written once the job is fired
 * through DataProfileRunTest.fire under the same job name.
 */
package com.ads.sm.dataprofile.helper;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 4: "Profile now" of a table's columns (/systemmanager/doDataProfile.erwin): the columns are set WAITING and a DataProfileJob
 * is scheduled at once (AMMSchedulerUtil.scheduleJobNow), here fired in Quartz, on an H2 database in MySQL mode (DataProfileRunTest).
 */
public class DataProfileNowTest extends StrutsTestBase {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes, so
	 * the job can reopen it by URL. MODE=MySQL fits the MYSQL database type stored for the
	 * environment.
	 */
	private static final String SOURCE_URL = "jdbc:h2:mem:profile_now_source;MODE=MySQL;DB_CLOSE_DELAY=-1";

	@Test
	public void profileNowRunsTheTablesColumns() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS ORDERS (AMOUNT INT)");
			// The table is emptied first so that a rerun in the same JVM still sees exactly three
			// rows.
			stm.execute("DELETE FROM ORDERS");
			stm.execute("INSERT INTO ORDERS VALUES (5), (7), (NULL)");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ProfiledNow', 'admin')");
		// The environment row stores the H2 driver and SOURCE_URL, which is how the job reaches
		// the ORDERS table created above.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'NOW', 'MYSQL', 'org.h2.Driver', ?, 'sa', '')", systemId, SOURCE_URL);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'NOW', 'ORDERS')", sceId, systemId);
		int amount = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'NOW', 'ORDERS', 'AMOUNT', 'INT', 1)", stmId, sceId, systemId);

		String jobName = "Profile now ORDERS";
		// The ids tie the request to the rows above. totalValues and nullValues ask for the row
		// and null counts checked at the end. The job name is reused to fire the job.
		String request = new JSONObject().put("jobName", jobName).put("systemId", systemId).put("environmentId", sceId).put("tableId", stmId)
				.put("columnIds", new JSONArray().put(amount)).put("metadataLevel", "TABLE").put("totalValues", true).put("nullValues", true).put("dbPassword", "").toString();
		assertEquals("success`Data profile job submitted successfully",
				post(session, "/systemmanager/doDataProfile.erwin", "dataProfileRequestJSON", request).attribute("responseText"));
		String state = "SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?";
		assertEquals("WAITING", value(state, amount));

		// fire runs the scheduled job for the table object type under this job name, and returns
		// its result map.
		assertEquals("true", DataProfileRunTest.fire(AMMObjectTypes.SM_TABLE_ID, jobName).get("isJobSuccess"));
		assertEquals("COMPLETED", value(state, amount));
		// Three rows were inserted, one of them NULL, so TOTAL_ROWS|NULL_VALUES reads '3|1'.
		assertEquals("3|1", value("SELECT CONCAT(TOTAL_ROWS, '|', NULL_VALUES) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", amount));
	}
}
