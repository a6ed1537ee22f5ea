/*
 * Runs one shared sequence against a live PostgreSQL server and a live MariaDB server, through
 * scanProfileAndClassify. Each test first rebuilds the same customer and orders tables and view
 * through source(), then passes in the values that differ per database. These are the driver, the
 * schema, the prefix stored before table names, the driver's wording for a refused login, and the
 * expected column metadata. The later steps use the STM_ID and STCM_ID values that the scan
 * writes, so the scan has to run before profiling and classifying.
 */
package com.brivonix.systemmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.sm.dataprofile.helper.DataProfileRunTest;
import com.zalnorex.mm.util.CryptoLibrary;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A PostgreSQL (GREENPLUM kind) and a MariaDB (MYSQL kind) database, as .ci/start-databases starts them: the connection test
 * (/systemmanager/testConnection.erwin), the scan (MetadataScanJob, scheduled and fired in Quartz), profiling a table (doDataProfile,
 * then DataProfileJob), previewing a table (/systemmanager/loadPreviewDataGridColumnsAndData.erwin) and classifying two of its columns
 * in one request (/sdiaction/updateSDIs.erwin). Settings: -Dmm.test.pg.url, -Dmm.test.mariadb.url, -Dmm.test.db.user,
 * -Dmm.test.db.password; skipped when the server does not answer.
 */
public class ScannedDatabasesTest extends StrutsTestBase {

	/**
	 * The same credentials are used to build the source data, to store the environment row and to
	 * send the connection test.
	 */
	private static final String USER = System.getProperty("mm.test.db.user", "mmtest");
	private static final String PASSWORD = System.getProperty("mm.test.db.password", "mmtest");

	@Test
	public void postgresqlDatabaseIsScannedProfiledAndClassified() throws Exception {
		String url = System.getProperty("mm.test.pg.url", "jdbc:postgresql://127.0.0.1:5432/mmtest");
		// Dropping the schema with CASCADE removes its tables and view as well, so every run
		// starts from the same three customers and three orders. Those rows give the profile
		// numbers checked later: two customers share the name Ann, and Bob's email is null.
		source(url, "DROP SCHEMA IF EXISTS shop CASCADE", "CREATE SCHEMA shop",
				"CREATE TABLE shop.customer (id SERIAL PRIMARY KEY, name VARCHAR(100) NOT NULL, email VARCHAR(120))",
				"CREATE TABLE shop.orders (id INT PRIMARY KEY, customer_id INT REFERENCES shop.customer (id), amount NUMERIC(10, 2))",
				"CREATE VIEW shop.big_orders AS SELECT id, amount FROM shop.orders WHERE amount > 100",
				"COMMENT ON TABLE shop.customer IS 'Buyers'", "COMMENT ON COLUMN shop.customer.email IS 'Contact address'",
				"INSERT INTO shop.customer (name, email) VALUES ('Ann', 'ann@example.com'), ('Bob', NULL), ('Ann', 'a2@example.com')",
				"INSERT INTO shop.orders VALUES (1, 1, 250.50), (2, 1, 20.00), (3, 2, NULL)");
		// Each expected column reads
		// table.column:type:length:precision:scale:flags:fkTable:fkColumn:identity:comment. The
		// flags are nullable, primary key and foreign key. For example, orders.customer_id is
		// nullable (Y), not a key (N) and a foreign key (Y) to CUSTOMER.ID, and it is not an
		// identity column (N).
		scanProfileAndClassify("GREENPLUM", "org.postgresql.Driver", url, "shop", "shop.", "password authentication failed", String.join("|",
				"shop.customer.id:integer:::0:NYN:::Y:", "shop.customer.name:character varying:100:::NNN:::N:",
				"shop.customer.email:character varying:120:::YNN:::N:Contact address", "shop.orders.id:integer:::0:NYN:::N:",
				"shop.orders.customer_id:integer:::0:YNY:CUSTOMER:ID:N:", "shop.orders.amount:numeric:10:10:2:YNN:::N:"));
	}

	@Test
	public void mariadbDatabaseIsScannedProfiledAndClassified() throws Exception {
		String url = System.getProperty("mm.test.mariadb.url", "jdbc:mariadb://127.0.0.1:3306/mmtest");
		// The view is dropped first and orders before customer, because orders holds a foreign key
		// to customer.
		source(url, "DROP VIEW IF EXISTS big_orders", "DROP TABLE IF EXISTS orders", "DROP TABLE IF EXISTS customer",
				"CREATE TABLE customer (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(100) NOT NULL, email VARCHAR(120) COMMENT 'Contact address') COMMENT 'Buyers'",
				"CREATE TABLE orders (id INT PRIMARY KEY, customer_id INT, amount DECIMAL(10, 2), FOREIGN KEY (customer_id) REFERENCES customer (id))",
				"CREATE VIEW big_orders AS SELECT id, amount FROM orders WHERE amount > 100",
				"INSERT INTO customer (name, email) VALUES ('Ann', 'ann@example.com'), ('Bob', NULL), ('Ann', 'a2@example.com')",
				"INSERT INTO orders VALUES (1, 1, 250.50), (2, 1, 20.00), (3, 2, NULL)");
		// MariaDB tables are stored without a schema prefix, so the prefix is empty and the schema
		// is the database named in the URL. Integer columns come back with length and precision
		// 10, where PostgreSQL reports only scale 0.
		scanProfileAndClassify("MYSQL", "org.mariadb.jdbc.Driver", url, "mmtest", "", "Access denied", String.join("|",
				"customer.id:int:10:10:0:NYN:::Y:", "customer.name:varchar:100:::NNN:::N:", "customer.email:varchar:120:::YNN:::N:Contact address",
				"orders.id:int:10:10:0:NYN:::N:", "orders.customer_id:int:10:10:0:YNY:CUSTOMER:ID:N:", "orders.amount:decimal:10:10:2:YNN:::N:"));
	}

	/** Runs the statements on the source database; skips the test when it can't be reached. */
	private static void source(String url, String... statements) throws Exception {
		Connection connection;
		try {
			// A failed connection becomes a JUnit assumption failure, so the test is reported as
			// skipped rather than failed.
			connection = DriverManager.getConnection(url, USER, PASSWORD);
		} catch (SQLException e) {
			Assume.assumeNoException("no database at " + url + " (.ci/start-databases starts one)", e);
			// assumeNoException throws, but the compiler still needs this return before connection
			// counts as assigned.
			return;
		}
		// The statements run in the given order on one Statement, and the first one that fails
		// throws and stops the rest.
		try (Connection con = connection; Statement stm = con.createStatement()) {
			for (String sql : statements) {
				stm.execute(sql);
			}
		}
	}

	/**
	 * Runs the steps in a fixed order: connection test, preview, scheduled scan, checks on the
	 * scanned metadata, profiling, and classification.
	 */
	private static void scanProfileAndClassify(String type, String driver, String url, String schema, String prefix, String refusal,
			String expectedColumns) throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES (?, 'admin')", "Shop " + type);
		// The stored row holds the password encrypted with CryptoLibrary, while the connection
		// test below sends it Base64-encoded, as the page does.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE, DATABASE_DRIVER, DATABASE_URL, "
				+ "USER_NAME, PASSWORD, IP_ADDRESS, PORT, DBMS_NAME, DBMS_INSTANCE_SCHEMA) VALUES (?, 'PROD', ?, ?, ?, ?, ?, '', '', 'mmtest', ?)",
				systemId, type, driver, url, USER, new CryptoLibrary().encrypt(PASSWORD), schema);

		// The array holds name and value pairs, so index 11 is the value that follows "password".
		String[] connection = { "systemId", "" + systemId, "systemEnvName", "PROD", "driverName", driver, "url", url, "userName", USER,
				"password", base64(PASSWORD), "dbType", type, "ipAddress", "", "port", "", "databaseName", "mmtest" };
		String answer = String.valueOf(post(session, "/systemmanager/testConnection.erwin", connection).attribute("responseText"));
		// The response text ends in a backtick-separated status, and a working connection ends in
		// "`true".
		assertTrue(answer, answer.endsWith("`true"));
		// Only the password value is replaced, so a refusal can only come from the credentials.
		// The driver's own message, given as refusal, must appear in the response.
		connection[11] = base64("wrong");
		answer = String.valueOf(post(session, "/systemmanager/testConnection.erwin", connection).attribute("responseText"));
		assertTrue(answer, answer.contains(refusal));

		// the preview of a table's data: as many of its 3 rows as the record count asks for
		Exchange preview = post(session, "/systemmanager/loadPreviewDataGridColumnsAndData.erwin", "systemId", "" + systemId, "sysEnvName", "PROD",
				"tableName", prefix + "customer", "recordCount", "2", "databaseType", type, "preview", "default", "previewUsername", "", "previewPassword", "");
		// The column names come back comma-joined in table order, while the two rows reflect
		// recordCount 2 out of the table's three rows.
		assertEquals("id,name,email", preview.attribute("ColumnNames"));
		assertEquals(2, ((List<?>) preview.attribute("ColumnValuesList")).size());

		// the scan as the scheduler runs it
		String scan = "Scan " + type;
		// With importComments set to 1, the table and column comments are loaded. Tables and views
		// are read, but synonyms are not. The job is dated a day ahead by later(), and the test
		// then runs it itself by name through DataProfileRunTest.fire.
		JSONObject config = new JSONObject().put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID).put("objectId", "" + sceId).put("jobType", "METADATA_SCAN")
				.put("jobName", scan).put("systemId", "" + systemId).put("SCE_ID", "" + sceId).put("loginUser", ADMIN).put("userId", ADMIN)
				.put("importAction", "deleteAndReload").put("importComments", "1").put("importSensitiveData", "0").put("tableDisplayFlag", "1")
				.put("viewDisplayFlag", "1").put("synonymDisplayFlag", "0").put("notifyMe", "0").put("scheduledDateTime", later()).put("period", "once")
				.put("Repeat", "false");
		assertEquals("success`Job submitted successfully",
				post(session, "/ammscheduleraction/scheduleAMMJob.erwin", "jobConfigJSON", config.toString()).attribute("responseText"));
		// Standard error is captured while the job runs and restored in finally, so a failed
		// assertion still leaves System.err as it was.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			// fire finds the job by object type and by the jobName sent above, so the two names
			// must match.
			assertEquals("Metadata Scan Job Successfully Executed", DataProfileRunTest.fire(AMMObjectTypes.SM_ENVIRONMENT_ID, scan).get("JOB_EXE_MSG"));
		} finally {
			System.setErr(err);
		}
		// each column's required fields are checked by the shipped form (DB_Table_Column_Properties_Metadata_Manager.yml) without an exception
		assertTrue(printed.toString(), printed.toString().isEmpty());

		// tables and view with their comments; columns with type, length, precision, scale, nullable, primary key, foreign key (table, column),
		// identity and comment
		assertEquals(String.join("|", prefix + "big_orders:VIEW:", prefix + "customer:TABLE:Buyers", prefix + "orders:TABLE:"), value("SELECT STRING_AGG("
				+ "CONCAT(TABLE_NAME, ':', TYPE, ':', TABLE_COMMENTS), '|') WITHIN GROUP (ORDER BY TABLE_NAME) FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ?", sceId));
		// The repository query uses SQL Server's STRING_AGG ... WITHIN GROUP. Ordering by
		// INSERT_ORDER keeps each table's columns in their scanned order, and the view is left out
		// by name.
		assertEquals(expectedColumns, value("SELECT STRING_AGG(CONCAT(TABLE_NAME, '.', COLUMN_NAME, ':', COL_DATATYPE, ':', COL_LENGTH, ':', COL_PRECISION, ':', "
				+ "COL_SCALE, ':', COL_NULLABLE_FLAG, PRIMARY_KEY_FLAG, FOREIGN_KEY_FLAG, ':', FK_TABLE_NAME, ':', FK_COLUMN_NAME, ':', COL_IDENTITY_FLAG, ':', "
				+ "COLUMN_COMMENTS), '|') WITHIN GROUP (ORDER BY TABLE_NAME, INSERT_ORDER) FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE SCE_ID = ? AND TABLE_NAME <> ?",
				sceId, prefix + "big_orders"));

		// profiling the customer table: Profile now, then the job with patterns
		String stmId = value("SELECT STM_ID FROM SYSTEM_TABLE_METADATA WHERE SCE_ID = ? AND TABLE_NAME = ?", sceId, prefix + "customer");
		// Column names are matched as the scan stored them, in lower case, within the customer
		// table's STM_ID.
		String column = "SELECT STCM_ID FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ? AND COLUMN_NAME = ?";
		int id = Integer.parseInt(value(column, stmId, "id")), name = Integer.parseInt(value(column, stmId, "name")),
				email = Integer.parseInt(value(column, stmId, "email"));
		String profileJob = "Profile " + type;
		// All three customer columns are profiled, with every statistic and both pattern lists
		// switched on.
		String request = new JSONObject().put("jobName", profileJob).put("systemId", systemId).put("environmentId", sceId).put("tableId", stmId)
				.put("columnIds", new JSONArray().put(id).put(name).put(email)).put("metadataLevel", "TABLE").put("totalValues", true)
				.put("distinctValues", true).put("nullValues", true).put("minValue", true).put("maxValue", true).put("mostFequentPatterns", true)
				.put("leastFequentPatterns", true).put("dbPassword", "").toString();
		assertEquals("success`Data profile job submitted successfully",
				post(session, "/systemmanager/doDataProfile.erwin", "dataProfileRequestJSON", request).attribute("responseText"));
		// The profile job is fired under the table object type, unlike the scan, which was fired
		// under the environment type.
		assertEquals("true", DataProfileRunTest.fire(AMMObjectTypes.SM_TABLE_ID, profileJob).get("isJobSuccess"));
		// Each of the three selected columns must end in COMPLETED.
		assertEquals("COMPLETED|COMPLETED|COMPLETED", value("SELECT STRING_AGG(DATA_PROFILE_JOB_STATE, '|') FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ?", stmId));
		String profile = "SELECT CONCAT(TOTAL_ROWS, '|', UNIQUE_VALUES, '|', NULL_VALUES, '|', MIN_VALUE, '|', MAX_VALUE) FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?";
		// For id: 3 rows, 3 distinct values, 0 nulls, minimum 1 and maximum 3, since the serial
		// keys run from 1 to 3.
		assertEquals("3|3|0|1|3", value(profile, id));
		// Only totals, distinct values and nulls are pinned for name: 3 rows with 2 distinct
		// values (Ann, Bob), and no nulls.
		assertTrue(value(profile, name), value(profile, name).startsWith("3|2|0|"));
		assertEquals("1", value("SELECT NULL_VALUES FROM SM_COLUMN_DATA_PROFILE WHERE STCM_ID = ?", email));
		// Ann, Bob and Ann each have one capital followed by two lower-case letters, so the top
		// pattern for name counts all 3 rows.
		assertEquals("Aaa|3", value("SELECT CONCAT(PATTERN, '|', [COUNT]) FROM SM_COLUMN_DATA_PROFILE_PATTERN WHERE STCM_ID = ? AND OBJECT_TYPE = 1 AND [ORDER] = 1", name));

		// name and email classified PII in one request, the selected ids sent as the values of one parameter
		String pii = value("SELECT SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'");
		// The column object type id is read from AMM_OBJECT_TYPES rather than written into the
		// test.
		String columnType = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_COLUMN'");
		// The objectTypeAndIds key is repeated, so both column ids reach the action as two values
		// of one parameter in a single request. The response body is parsed as JSON.
		JSONObject flagged = new JSONObject(post(session, "/sdiaction/updateSDIs.erwin", "sensitiveDataIndicator.objectTypeId", columnType,
				"sensitiveDataIndicator.sdiAssociationsList[0].sdiClassId", pii, "sensitiveDataIndicator.sdiAssociationsList[0].sdiDescription", "personal",
				"objectTypeAndIds[" + columnType + "]", "" + name, "objectTypeAndIds[" + columnType + "]", "" + email).body());
		assertTrue(flagged.toString(), flagged.getBoolean("requestSuccess"));
		// id stays N, which shows that only the two columns sent were flagged.
		assertEquals("id:N|name:Y|email:Y", value("SELECT STRING_AGG(CONCAT(COLUMN_NAME, ':', SDI_FLAG), '|') WITHIN GROUP (ORDER BY INSERT_ORDER) "
				+ "FROM SYSTEM_TABLE_COLUMNS_METADATA WHERE STM_ID = ?", stmId));
	}

	/** The password as the page sends it. */
	private static String base64(String text) {
		// Encodes the UTF-8 bytes of the text as standard Base64.
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String later() {
		// The time is 86,400,000 ms, one day, ahead of now, formatted in the JVM's default time
		// zone as month-day-year hours:minutes.
		return new SimpleDateFormat("MM-dd-yyyy HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
	}
}
