/*
 * Builds one system whose table INVOICE has a column TOTAL in the system metadata. Two mappings
 * read that column through their source rows, one with AUTO_UPDATE_SOURCE 'Y' and one with 'N'.
 * The test calls autoUpdateSourceTarget at column level and then at environment level, reading
 * each mapping's row after each call. The @Before fills the three fields the test reads, and the
 * nanoTime suffix keeps the system name unique across runs.
 */
package com.brivonix.mappingmanager.dao;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.servlets.MappingStrutsTestBase;

import org.junit.Before;
import org.junit.Test;

/**
 * The mapping rows that follow the system manager's metadata (MappingSpecDao.autoUpdateSourceTarget, called when a column's or a
 * table's properties are saved): only the rows of mappings whose source (target) auto update is set take the stored values.
 */
public class MappingSpecDaoAutoUpdateTest extends MappingStrutsTestBase {

	private String system;
	/**
	 * MAP_ID of the mapping whose AUTO_UPDATE_SOURCE is 'Y'.
	 */
	private String following;
	/**
	 * MAP_ID of the mapping whose AUTO_UPDATE_SOURCE is 'N'.
	 */
	private String notFollowing;

	/**
	 * The query joins datatype, length, table class and target datatype with '|', writing '-' for
	 * null, so one string compare checks four columns. For example, "int|4|-|-" is the row as
	 * inserted.
	 */
	private static final String ROW = "SELECT SRC_COL_DATATYPE + '|' + SRC_COL_LENGTH + '|' + ISNULL(SRC_TABLE_CLASS, '-') + '|' + ISNULL(TGT_COL_DATATYPE, '-') "
			+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?";

	@Before
	public void aStoredColumnReadByTwoMappings() throws Exception {
		system = "BILLING" + System.nanoTime();
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", system);
		String systemId = sql("SELECT SYSTEM_ID FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = ?", system);
		// The table class 'Fact' reaches the mapping row only through the environment-level call
		// below.
		sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_CLASS) VALUES (0, ?, 'QA', 'INVOICE', 'Fact')", systemId);
		// MAX(STM_ID) ties the column to the table row inserted just before it.
		sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COL_DATATYPE, COL_LENGTH) "
				+ "VALUES ((SELECT MAX(STM_ID) FROM SYSTEM_TABLE_METADATA), 0, ?, 'QA', 'INVOICE', 'TOTAL', 'money', '8')", systemId);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "U" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// Both mappings set AUTO_UPDATE_TARGET to 'Y' and differ only in the source flag, so any
		// difference between their rows comes from that flag.
		for (String flag : new String[] { "Y", "N" }) {
			sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS, AUTO_UPDATE_SOURCE, AUTO_UPDATE_TARGET) "
					+ "VALUES ('Invoices', '1.00', ?, 'admin', 'Active', ?, 'Y')", projectId, flag);
			String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
			// The row's 'int' and '4' differ from the metadata's 'money' and '8', so an updated
			// row is visible. Its table and column names are lower case, unlike the stored ones.
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
					+ "SRC_COL_DATATYPE, SRC_COL_LENGTH) VALUES (?, ?, ?, 'QA', 'Invoice', 'total', 'int', '4')", mapId, projectId, system);
			if ("Y".equals(flag)) {
				following = mapId;
			} else {
				notFollowing = mapId;
			}
		}
	}

	@Test
	public void aSavedColumnOrTableReachesOnlyTheMappingsThatFollowTheirSource() throws Exception {
		MappingSpecDao dao = new MappingSpecDao();
		// System, environment and table are passed in a different case from the stored values, and
		// the following row is still expected to change. This column-level call leaves the table
		// class at '-'.
		dao.autoUpdateSourceTarget("0", system.toLowerCase(), "qa", "invoice", "TOTAL");
		assertEquals("money|8|-|-", sql(ROW, following));
		assertEquals("int|4|-|-", sql(ROW, notFollowing));

		// a saved environment (no table) reaches every table of it
		dao.autoUpdateSourceTarget("0", system, "QA", null);
		assertEquals("money|8|Fact|-", sql(ROW, following));
		// After both calls the non-following mapping still holds the values it was inserted with.
		assertEquals("int|4|-|-", sql(ROW, notFollowing));
	}
}
