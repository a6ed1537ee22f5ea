/*
 * Each test sets up a data source, writes the system, environment, table and column metadata rows
 * that point at it, and builds the job form as JSON. The form holds the object type and ids, the
 * metadata level, one flag per measure, and a one-off schedule a day ahead. run posts the form to
 * the scheduler action and hands over to fire. fire removes the job's own trigger, fires the job
 * at once in the shared Quartz scheduler, waits for it through a job listener, and answers the
 * job's parameter map, whose isJobSuccess the tests check. The results are then read back from the
 * column profile and pattern tables and from each column's job state and fail reason. The named
 * in-memory databases outlive their connections, so each test creates its table if absent and
 * empties it before filling it.
 */
package com.ads.sm.dataprofile.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.event.WebSocketEventRegister;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.zalnorex.mm.util.StrutsTestBase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.websocket.RemoteEndpoint;
import javax.websocket.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.mock.web.MockHttpSession;

/**
 * Job 4: a data profile run (DataProfileJob, scheduled through /ammscheduleraction/scheduleAMMJob.erwin and fired by Quartz) of
 * the columns of a table in an H2 database made here. The environment's DATABASE_TYPE picks the profiler (DataProfileUtilFactory)
 * and its driver and URL give the connection (DataProfileUtil.getQuickConnection): MYSQL, with H2 in MySQL mode, whose SQL the
 * MySQL profiler's queries run as written. A run covers the columns of one table (metadataLevel TABLE) or every table of the
 * environment (ENVIRONMENT).
 */
public class DataProfileRunTest extends StrutsTestBase {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the test's connection
	 * closes, so the job's own connection to the same URL sees the rows. MODE=MySQL makes H2
	 * accept MySQL syntax.
	 */
	private static final String SOURCE_URL = "jdbc:h2:mem:profile_source;MODE=MySQL;DB_CLOSE_DELAY=-1";

	@Test
	public void columnsOfAnH2TableAreProfiled() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			// The table may remain from an earlier test in the same JVM, so it is created only if
			// absent and emptied before the rows go in.
			stm.execute("CREATE TABLE IF NOT EXISTS CLIENT (ID INT PRIMARY KEY, CITY VARCHAR(40))");
			stm.execute("DELETE FROM CLIENT");
			// CITY holds Oslo twice, Bergen once and one NULL, and ID holds the values 1 to 4;
			// every figure asserted below follows from these four rows.
			stm.execute("INSERT INTO CLIENT VALUES (1, 'Oslo'), (2, 'Oslo'), (3, 'Bergen'), (4, NULL)");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		// Each insert's result is used as the id that the following rows refer to: system, then
		// environment, table and columns.
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Profiled', 'admin')");
		// The environment reaches the H2 source with the same URL, user and empty password that
		// the setup above used.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'PROD', 'MYSQL', 'org.h2.Driver', ?, 'sa', '')", systemId, SOURCE_URL);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'CLIENT')", sceId, systemId);
		int id = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'PROD', 'CLIENT', 'ID', 'INT', 1)", stmId, sceId, systemId);
		int city = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'PROD', 'CLIENT', 'CITY', 'VARCHAR', 2)", stmId, sceId, systemId);
		// GONE is registered as a column although CLIENT has no such column, which checks that one
		// failing column does not stop the others.
		int gone = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'PROD', 'CLIENT', 'GONE', 'VARCHAR', 3)", stmId, sceId, systemId);

		String jobName = "Profile CLIENT";
		// All ten measure flags are on, the three column ids are joined by commas, and the
		// schedule is one day ahead in the MM-dd-yyyy HH:mm form with period once.
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", id + "," + city + "," + gone).put("metadataLevel", "TABLE").put("totalValues", "true").put("distinctValues", "true")
				.put("nullValues", "true").put("minValue", "true").put("maxValue", "true").put("mostFrequentValue", "true")
				.put("leastFrequentValue", "true").put("repeatedValues", "true").put("mostFequentPatterns", "true").put("leastFequentPatterns", "true")
				.put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		// The map is the job's parameters after the run; isJobSuccess is held there as the text
		// "true" or "false".
		Map<String, String> params = run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config);
		assertEquals("true", params.get("isJobSuccess"));
		assertEquals("COMPLETED", value("SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", city));
		// Joins the profile fields with '|'. For CITY the expected 4|3|1|1|||Oslo|Bergen reads: 4
		// rows, 3 unique values, 1 NULL, 1 repeated value (Oslo), empty minimum and maximum, Oslo
		// the most and Bergen the least frequent value.
		String profile = "SELECT CONCAT(TOTAL_ROWS, '|', UNIQUE_VALUES, '|', NULL_VALUES, '|', REPEATED_VALUES, '|', MIN_VALUE, '|', MAX_VALUE, '|', "
				+ "MOST_FREQUENT_VALUE, '|', LEAST_FREQUENT_VALUE) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?";
		// character data gets no minimum and maximum unless the preference asks for it
		assertEquals("4|3|1|1|||Oslo|Bergen", value(profile, city));
		// ID reads 4 rows, 4 unique values, no NULL, none repeated, minimum 1 and maximum 4. The
		// first 11 characters end there, leaving out the most and least frequent values, which are
		// ties among four values seen once each.
		assertEquals("4|4|0|0|1|4", value(profile, id).substring(0, 11));
		// As the expected rows show, a capital becomes A and a small letter a. Oslo gives Aaaa,
		// counted twice, under OBJECT_TYPE 1; Bergen gives Aaaaaa, counted once, under OBJECT_TYPE
		// 2; both are at ORDER 1. The brackets quote the column names ORDER and COUNT, which are
		// SQL keywords.
		assertEquals("Aaaa|2", value("SELECT CONCAT(PATTERN, '|', [COUNT]) FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ? AND OBJECT_TYPE = 1 AND [ORDER] = 1", city));
		assertEquals("Aaaaaa|1", value("SELECT CONCAT(PATTERN, '|', [COUNT]) FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ? AND OBJECT_TYPE = 2 AND [ORDER] = 1", city));

		// a column the database no longer has fails alone, with the reason
		assertEquals("FAILED", value("SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", gone));
		// The fail reason names the missing column, and no profile row is written for it.
		assertTrue(value("SELECT DATA_PROFILE_JOB_FAIL_REASON FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", gone).contains("GONE"));
		assertNull(value(profile, gone));
	}

	@Test
	public void aWholeEnvironmentIsProfiledTableByTable() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS PRODUCT (CODE VARCHAR(10), PRICE INT)");
			stm.execute("DELETE FROM PRODUCT");
			// PRICE holds 10, 10 and NULL; CODE holds three different codes.
			stm.execute("INSERT INTO PRODUCT VALUES ('A1', 10), ('B2', 10), ('C3', NULL)");
			stm.execute("CREATE TABLE IF NOT EXISTS SUPPLIER (NAME VARCHAR(40))");
			stm.execute("DELETE FROM SUPPLIER");
			// SUPPLIER has a single row, so the run covers two tables with different row counts.
			stm.execute("INSERT INTO SUPPLIER VALUES ('Acme')");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('ProfiledEnv', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'TEST', 'MYSQL', 'org.h2.Driver', ?, 'sa', '')", systemId, SOURCE_URL);
		// Each table gets a DECLARATION_PATH of /<table name>, as in the other environment-level
		// test.
		int product = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) VALUES (?, ?, 'TEST', 'PRODUCT', '/PRODUCT')", sceId, systemId);
		int supplier = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) VALUES (?, ?, 'TEST', 'SUPPLIER', '/SUPPLIER')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) VALUES (?, ?, ?, 'TEST', ?, ?, ?, ?)";
		// Columns are inserted out of INSERT_ORDER, PRICE (2) before CODE (1). CODE's id is not
		// kept because only its state is checked, through the count of unfinished columns.
		int price = insert(column, product, sceId, systemId, "PRODUCT", "PRICE", "INT", 2);
		insert(column, product, sceId, systemId, "PRODUCT", "CODE", "VARCHAR", 1);
		int name = insert(column, supplier, sceId, systemId, "SUPPLIER", "NAME", "VARCHAR", 1);

		String jobName = "Profile TEST";
		// The form names the environment as the object and gives no table or column ids, so the
		// run must find the tables itself; only four measure flags are set.
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", "" + sceId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("metadataLevel", "ENVIRONMENT")
				.put("tables", "true").put("totalValues", "true").put("nullValues", "true").put("minValue", "true").put("maxValue", "true")
				.put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		assertEquals("true", run(session, AMMObjectTypes.SM_ENVIRONMENT_ID, jobName, config).get("isJobSuccess"));

		String profile = "SELECT CONCAT(TOTAL_ROWS, '|', NULL_VALUES, '|', MIN_VALUE, '|', MAX_VALUE) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?";
		// PRICE: 3 rows, 1 NULL, and both the minimum and the maximum are 10.
		assertEquals("3|1|10|10", value(profile, price));
		// NAME: 1 row and no NULL; the minimum and maximum are empty, as for the character column
		// CITY in the table-level test.
		assertEquals("1|0||", value(profile, name));
		// No column of the environment may be in any state but COMPLETED, CODE included, although
		// its figures are not asserted.
		assertEquals("0", value("SELECT COUNT(*) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND DATA_PROFILE_JOB_STATE <> 'COMPLETED'", sceId));
	}

	@Test
	public void theLeastFrequentValueIsTheRarestOne() throws Exception {
		try (Connection source = DriverManager.getConnection(SOURCE_URL, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS COLOUR (NAME VARCHAR(10))");
			stm.execute("DELETE FROM COLOUR");
			// Amber twice and Blue once, so the rarest value, Blue, differs from the most frequent
			// one.
			stm.execute("INSERT INTO COLOUR VALUES ('Amber'), ('Amber'), ('Blue')");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Coloured', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'PAINT', 'MYSQL', 'org.h2.Driver', ?, 'sa', '')", systemId, SOURCE_URL);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PAINT', 'COLOUR')", sceId, systemId);
		int name = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'PAINT', 'COLOUR', 'NAME', 'VARCHAR', 1)", stmId, sceId, systemId);

		String jobName = "Profile COLOUR";
		// Only leastFrequentValue is asked for, so that measure is checked on its own.
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", "" + name).put("metadataLevel", "TABLE").put("leastFrequentValue", "true").put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		assertEquals("true", run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config).get("isJobSuccess"));
		assertEquals("Blue", value("SELECT LEAST_FREQUENT_VALUE FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", name));
	}

	@Test
	public void verticaGivesTheMostAndLeastFrequentValues() throws Exception {
		// A database of its own, without MySQL mode, so these rows stay apart from the other
		// tests' tables.
		String url = "jdbc:h2:mem:profile_vertica;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS PAIR (LEFT_NAME VARCHAR(10), RIGHT_NAME VARCHAR(10))");
			stm.execute("DELETE FROM PAIR");
			// The two columns have opposite counts. LEFT_NAME holds Amber once and Blue twice,
			// RIGHT_NAME Amber twice and Blue once, so values swapped between most and least, or
			// read from the other column, would show.
			stm.execute("INSERT INTO PAIR VALUES ('Amber', 'Amber'), ('Blue', 'Amber'), ('Blue', 'Blue')");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Paired', 'admin')");
		// DATABASE_TYPE VERTICA selects that type's profiler, still over the H2 driver.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'PAIRS', 'VERTICA', 'org.h2.Driver', ?, 'sa', '')", systemId, url);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PAIRS', 'PAIR')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'PAIRS', 'PAIR', ?, 'VARCHAR', ?)";
		int left = insert(column, stmId, sceId, systemId, "LEFT_NAME", 1);
		int right = insert(column, stmId, sceId, systemId, "RIGHT_NAME", 2);

		String jobName = "Profile PAIR";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", left + "," + right).put("metadataLevel", "TABLE").put("mostFrequentValue", "true").put("leastFrequentValue", "true")
				.put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		assertEquals("true", run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config).get("isJobSuccess"));
		String frequent = "SELECT CONCAT(MOST_FREQUENT_VALUE, '|', LEAST_FREQUENT_VALUE) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?";
		// LEFT_NAME has Blue as its most and Amber as its least frequent value; RIGHT_NAME has the
		// reverse.
		assertEquals("Blue|Amber", value(frequent, left));
		assertEquals("Amber|Blue", value(frequent, right));
	}

	@Test
	public void aPipeDelimitedFilesColumnIsProfiledWithItsNulls() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Filed', 'admin')");
		// The file is stored as bytes in MODEL_FILE: a header ID|CITY followed by three rows, the
		// second of which leaves CITY empty. The field and row delimiters are stored as given.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, MODEL_FILE, MODEL_FILE_NAME, "
				+ "FIELD_DELIMITER, ROW_DELIMITER) VALUES (?, 'FILES', 'DSV', ?, 'clients.csv', '|', '\\n')", systemId, "ID|CITY\n1|Oslo\n2|\n3|Bergen\n".getBytes("UTF-8"));
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'FILES', 'clients')", sceId, systemId);
		// CITY is the second field of each line, matching INSERT_ORDER 2, and its type is string.
		int city = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'FILES', 'clients', 'CITY', 'string', 2)", stmId, sceId, systemId);

		String jobName = "Profile clients";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", "" + city).put("metadataLevel", "TABLE").put("totalValues", "true").put("nullValues", "true").put("userId", ADMIN)
				.put("notifyMe", "0").put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		// The run's isJobSuccess is not checked here; only the stored figures are.
		run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config);
		// 3 data rows, with the header not counted, and 1 NULL from the empty CITY in the second
		// row.
		assertEquals("3|1", value("SELECT CONCAT(TOTAL_ROWS, '|', NULL_VALUES) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", city));
	}

	@Test
	public void aTypeWithoutProfilerFailsTheColumns() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Unprofiled', 'admin')");
		// DATABASE_TYPE OTHER, while the driver and URL still reach the H2 source.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'FILES', 'OTHER', 'org.h2.Driver', ?, 'sa', '')", systemId, SOURCE_URL);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'FILES', 'LEDGER')", sceId, systemId);
		// The column starts in WAITING, so the FAILED checked after the run must have been written
		// by the run.
		int amount = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER, "
				+ "DATA_PROFILE_JOB_STATE) VALUES (?, ?, ?, 'FILES', 'LEDGER', 'AMOUNT', 'INT', 1, 'WAITING')", stmId, sceId, systemId);

		String jobName = "Profile LEDGER";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", "" + amount).put("metadataLevel", "TABLE").put("totalValues", "true").put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		// the environment's type has no profiler: the run fails, and so does each of its columns
		assertEquals("false", run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config).get("isJobSuccess"));
		assertEquals("FAILED", value("SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", amount));
	}

	@Test
	public void patternsTheDatabaseCannotGiveAreAssessedBySpark() throws Exception {
		// Teradata's patterns query (OTRANSLATE, CASESPECIFIC) does not run on H2: the patterns fall back to Spark
		String url = "jdbc:h2:mem:profile_spark;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS TOWN (NAME VARCHAR(40))");
			stm.execute("DELETE FROM TOWN");
			stm.execute("INSERT INTO TOWN VALUES ('Oslo'), ('Oslo'), ('Bergen')");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('SparkProfiled', 'admin')");
		// DATABASE_TYPE TERADATA over an H2 database of its own.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'SPARK', 'TERADATA', 'org.h2.Driver', ?, 'sa', '')", systemId, url);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'SPARK', 'TOWN')", sceId, systemId);
		int name = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'SPARK', 'TOWN', 'NAME', 'VARCHAR', 1)", stmId, sceId, systemId);

		String jobName = "Profile TOWN";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", "" + name).put("metadataLevel", "TABLE").put("totalValues", "true").put("mostFequentPatterns", "true")
				.put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		// The run's result is not asserted; the column state and the stored pattern decide the
		// outcome.
		run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config);

		// "COMPLETED|" requires the state COMPLETED with nothing after the pipe, that is, no fail
		// reason recorded. The actual text is the failure message.
		String state = value("SELECT CONCAT(DATA_PROFILE_JOB_STATE, '|', DATA_PROFILE_JOB_FAIL_REASON) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", name);
		assertEquals(state, "COMPLETED|", state);
		// Oslo's pattern Aaaa with its count of 2, the same row the MySQL-type test expects.
		assertEquals("Aaaa|2", value("SELECT CONCAT(PATTERN, '|', [COUNT]) FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ? AND OBJECT_TYPE = 1 AND [ORDER] = 1", name));
	}

	@Test
	public void anAccessColumnWhosePatternQueryFailsIsNotReportedCompleted() throws Exception {
		String url = "jdbc:h2:mem:profile_access;DB_CLOSE_DELAY=-1";
		try (Connection source = DriverManager.getConnection(url, "sa", ""); Statement stm = source.createStatement()) {
			stm.execute("CREATE TABLE IF NOT EXISTS HARBOUR (NAME VARCHAR(40))");
			stm.execute("DELETE FROM HARBOUR");
			stm.execute("INSERT INTO HARBOUR VALUES ('Oslo'), ('Oslo'), ('Bergen')");
		}
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('AccessProfiled', 'admin')");
		// DATABASE_TYPE MDB, with a model file and a file name stored alongside the H2 driver and
		// URL.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME, MODEL_FILE, MODEL_FILE_NAME) VALUES (?, 'ACCESS', 'MDB', 'org.h2.Driver', ?, 'sa', '', '', '', '', ?, 'harbours.mdb')",
				systemId, url, "mdb".getBytes("UTF-8"));
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'ACCESS', 'HARBOUR')", sceId, systemId);
		String column = "INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'ACCESS', 'HARBOUR', ?, 'VARCHAR', ?)";
		int name = insert(column, stmId, sceId, systemId, "NAME", 1);
		// GONE is not a column of HARBOUR, so its part of the run fails.
		int gone = insert(column, stmId, sceId, systemId, "GONE", 2);

		String jobName = "Profile HARBOUR";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_TABLE_ID).put("objectId", "" + stmId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("tableId", "" + stmId)
				.put("columnIds", name + "," + gone).put("metadataLevel", "TABLE").put("mostFequentPatterns", "true").put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		run(session, AMMObjectTypes.SM_TABLE_ID, jobName, config);

		// NAME still gets its pattern, while GONE ends FAILED rather than COMPLETED.
		assertEquals("Aaaa|2", value("SELECT CONCAT(PATTERN, '|', [COUNT]) FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ? AND OBJECT_TYPE = 1 AND [ORDER] = 1", name));
		assertEquals("FAILED", value("SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", gone));
	}

	@Test
	public void anEnvironmentRunWhoseDatabaseIsDownFailsItsColumnsAndIsBroadcast() throws Exception {
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Unreachable', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD) VALUES (?, 'BOOKS', 'MYSQL', 'org.h2.Driver', 'jdbc:h2:tcp://localhost:1/absent', 'sa', '')", systemId);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, DECLARATION_PATH) VALUES (?, ?, 'BOOKS', 'JOURNAL', '/JOURNAL')", sceId, systemId);
		int entry = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, INSERT_ORDER) "
				+ "VALUES (?, ?, ?, 'BOOKS', 'JOURNAL', 'ENTRY', 'INT', 1)", stmId, sceId, systemId);

		String jobName = "Profile BOOKS";
		String config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", "" + sceId).put("jobType", "DATA_PROFILE")
				.put("jobName", jobName).put("systemId", "" + systemId).put("environmentId", "" + sceId).put("metadataLevel", "ENVIRONMENT")
				.put("tables", "true").put("totalValues", "true").put("userId", ADMIN).put("notifyMe", "0")
				.put("scheduledDateTime", new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)))
				.put("period", "once").put("Repeat", "false").toString();
		// Collects every text the proxy websocket connection receives.
		List<String> heard = new ArrayList<>();
		WebSocketConnection listener = listener(heard);
		// CLIENT_ID and INCLUDED_LISTENER are both "true"; the same registration object is passed
		// to deregister afterwards.
		JSONObject registration = new JSONObject().put("EVENT_NAME", "DATA_PROFILE_JOB_NOTIFIER").put("CLIENT_ID", "true").put("INCLUDED_LISTENER", "true");
		WebSocketEventRegister.registerEventListener(registration, listener);
		try {
			// the database cannot be reached: the run fails, each column of the environment with it, and the failure is broadcast
			assertEquals("false", run(loggedInSession(ADMIN), AMMObjectTypes.SM_ENVIRONMENT_ID, jobName, config).get("isJobSuccess"));
		} finally {
			// Deregistering in finally keeps the listener from hearing later runs, even when the
			// assertion above fails.
			WebSocketEventRegister.deregisterEventListener(registration, listener);
		}
		// The column is FAILED although its table was never reached.
		assertEquals("FAILED", value("SELECT DATA_PROFILE_JOB_STATE FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STCM_ID = ?", entry));
		// Exactly one text reached the listener for the failed run.
		assertEquals(1, heard.size());
	}

	@Test
	public void aNotifierListenerDeregisteredWithItsIncludedIdsIsNoLongerListening() throws Exception {
		WebSocketConnection listener = listener(new ArrayList<>());
		// CLIENT_ID 7 with INCLUDED_LISTENER "true"; deregistering with the same object must
		// remove the listener.
		JSONObject registration = new JSONObject().put("EVENT_NAME", "DATA_PROFILE_JOB_NOTIFIER").put("CLIENT_ID", "7").put("INCLUDED_LISTENER", "true");
		WebSocketEventRegister.registerEventListener(registration, listener);
		WebSocketEventRegister.deregisterEventListener(registration, listener);
		// Asks for the event's listeners with "true"; the removed listener must not be among them.
		assertFalse(WebSocketEventRegister.getListeners("DATA_PROFILE_JOB_NOTIFIER", "true").contains(listener));
	}

	/** A connection to the websocket server that keeps the texts the server sends it. */
	private static WebSocketConnection listener(List<String> received) {
		// A proxy for the basic remote endpoint: sendText appends its text to received, and every
		// method answers null.
		RemoteEndpoint.Basic remote = (RemoteEndpoint.Basic) java.lang.reflect.Proxy.newProxyInstance(DataProfileRunTest.class.getClassLoader(),
				new Class<?>[] { RemoteEndpoint.Basic.class }, (proxy, method, args) -> {
					if ("sendText".equals(method.getName())) {
						received.add((String) args[0]);
					}
					return null;
				});
		// The connection is given a proxy session whose isOpen answers true and whose
		// getBasicRemote answers the recording endpoint.
		WebSocketConnection connection = new WebSocketConnection(-1, null);
		connection.setWsSession((Session) java.lang.reflect.Proxy.newProxyInstance(DataProfileRunTest.class.getClassLoader(), new Class<?>[] { Session.class },
				(proxy, method, args) -> "isOpen".equals(method.getName()) ? Boolean.TRUE : "getBasicRemote".equals(method.getName()) ? remote : null));
		return connection;
	}

	/** Schedules the data profile job of the form through the scheduler action, fires it in Quartz and answers its parameters after the run. */
	private static Map<String, String> run(MockHttpSession session, String objectTypeId, String jobName, String config) throws Exception {
		// The form travels as the request parameter jobConfigJSON, and the action's answer is read
		// from the responseText attribute.
		Exchange schedule = post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config);
		// The expected answer joins success and the message with a backtick; any other answer
		// stops the test before the scheduler is touched.
		assertEquals("success`Job submitted successfully", schedule.attribute("responseText"));
		// objectTypeId must match the one in the form, because fire derives the job's group from
		// it.
		return fire(objectTypeId, jobName);
	}

	/** Fires the scheduled job in Quartz at once and answers its parameters after the run. */
	@SuppressWarnings("unchecked")
	public static Map<String, String> fire(String objectTypeId, String jobName) throws Exception {
		// The application's static scheduler, shared by every test that fires a job.
		Scheduler scheduler = ReScheduleAMMJobs._scheduler;
		// The job is looked up by its name in the group that ammJobGroupDecider gives for the
		// object type.
		JobKey key = new JobKey(jobName, ApplicationUtil.ammJobGroupDecider(objectTypeId));
		// The latch and the map are filled on Quartz's worker thread, so the test thread waits on
		// the latch and reads from a concurrent map.
		CountDownLatch done = new CountDownLatch(1);
		Map<String, Map<String, String>> ran = new ConcurrentHashMap<>();
		// The listener is added before the job is triggered, so the run cannot finish unseen.
		scheduler.getListenerManager().addJobListener(new JobListenerSupport() {
			public String getName() {
				// A fixed name, which the finally block uses to remove this listener.
				return "dataprofile-test-listener";
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException error) {
				// Only this job's execution counts; any other job that runs on the shared
				// scheduler is ignored.
				if (key.equals(context.getJobDetail().getKey())) {
					// The parameter map is taken from the job data once execution is over; the
					// tests read isJobSuccess from it.
					ran.put("params", (Map<String, String>) context.getJobDetail().getJobDataMap().get("jobConfigParmsMap"));
					done.countDown();
				}
			}
		});
		// only this firing runs it: the job's own trigger (it is kept, being durable) could fire in the same minute
		scheduler.unscheduleJob(new TriggerKey(jobName, key.getGroup()));
		// Decided before start: if the scheduler was not started or was in standby, this call
		// starts it and puts it back in standby afterwards, while a scheduler that was already
		// running is left running.
		boolean startedHere = !scheduler.isStarted() || scheduler.isInStandbyMode();
		scheduler.start();
		try {
			// Fires the stored job once, at once, under a one-off trigger.
			scheduler.triggerJob(key);
			// Waits up to 60 seconds; a longer run fails the test, and the finally block still
			// removes the listener and the job.
			assertTrue("the job ran", done.await(60, TimeUnit.SECONDS));
		} finally {
			scheduler.getListenerManager().removeJobListener("dataprofile-test-listener");
			// Deleting the job frees its name and group for the next time the same job name is
			// scheduled.
			scheduler.deleteJob(key);
			if (startedHere) {
				scheduler.standby();
			}
		}
		// Null only if the listener never stored the map, which the latch assertion has already
		// ruled out.
		return ran.get("params");
	}
}
