/*
 * Each test seeds its own project, named with a nanoTime suffix, then calls one action and checks
 * its result. A result may be read from a forwarded view with request attributes, a JSON body or
 * an xlsx body. The dashboard and statistics tests read the totals before inserting and compare
 * the growth, since the shared database already holds other rows. The helpers assignments,
 * statistics with plus, and orphans each turn one action's output into a value that a single
 * assertion can compare.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The mapping summary (/mappingservlet/loadMappingDetailsSummary): a mapping's details with its project and subject path; the
 * dashboard count of the assignments of active mappings (getMMDashboardProjectCounts); the statistics of what the mapping lineage
 * is built from (loadSyncStatisticsGrid); the rows of a lineage report with their mapping and lineage keys (getMappingSpecsByMapSeqIds);
 * the orphan sources and targets of a mapping exported to Excel (exportMMGridOrphanSourceOrTargetStatistics).
 */
public class MappingSummaryTest extends MappingStrutsTestBase {

	@Test
	public void theSummaryShowsTheMappingWithItsSubjectPathAndNotes() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "S" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Sales', ?, -1)", projectId);
		// Orders takes the MAX subject id, which is the Sales row just inserted, as its parent,
		// and the mapping below lands on Orders.
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Orders', ?, (SELECT MAX(SUBJECT_ID) FROM SUBJECT))", projectId);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, MAP_DESCRIPTION, USER_DEFINED_NOTES2, CREATED_BY, STATUS) "
				+ "VALUES ('Load orders', '1.00', ?, (SELECT MAX(SUBJECT_ID) FROM SUBJECT), 'a <b> c', 'second note', 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		MockHttpServletResponse response = send("/mappingservlet/loadMappingDetailsSummary.erwin", admin(), "mapId", mapId, "handlerObject", "h");

		// A page result is checked by the URL the request was forwarded to.
		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mappingdetails", response.getForwardedUrl());
		MappingVo vo = (MappingVo) lastRequest.getAttribute("mappingVo");
		// The subject path joins the subjects from the top one down with a slash.
		assertEquals("Load orders|" + projectId + "|Sales/Orders|1.00|second note", vo.getMappingName() + "|" + vo.getProjId() + "|"
				+ vo.getSubHeirName() + "|" + vo.getMappingVersion() + "|" + vo.getUserDefinedNotes2());
	}

	private static int assignments() throws Exception {
		// Each call logs in a fresh admin session and parses MAP_ASSIGNMENTS_COUNT from the JSON
		// body.
		return new JSONObject(send("/mappingservlet/getMMDashboardProjectCounts.erwin", admin()).getContentAsString()).getInt("MAP_ASSIGNMENTS_COUNT");
	}

	@Test
	public void theDashboardCountsEachAssignmentOfTheActiveMappings() throws Exception {
		int before = assignments();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "D" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		for (String status : new String[] { "Active", "Passive" }) {
			// One Active and one Passive mapping, each with a status row naming admin as designer
			// and tester and leaving the approver empty.
			sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Assigned', '1.00', ?, 'admin', ?)", projectId, status);
			sql("INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, MAPPINGDESIGNER, MAPPINGTESTER, MAPPINGAPPROVER) VALUES ((SELECT MAX(MAP_ID) FROM MAPPING_DETAILS), ?, 'admin', 'admin', '')",
					projectId);
		}
		// A growth of 2 is the Active mapping's designer and tester; the Passive mapping and the
		// empty approver add nothing.
		assertEquals(before + 2, assignments());
	}

	private static String statistics() throws Exception {
		send("/mappingservlet/loadSyncStatisticsGrid.erwin", admin());
		StringBuilder counts = new StringBuilder();
		for (Object row : (List<?>) lastRequest.getAttribute("statisticsDetails")) {
			counts.append(((Map<?, ?>) row).get("statColumn2")).append(' ');
		}
		return counts.toString();
	}

	/**
	 * Adds the deltas position by position, so "5 7 1 9 " plus 1,2,1,2 gives "6 9 2 11 "; added
	 * needs at least as many entries as counts, and an empty count string fails in parseInt.
	 */
	private static String plus(String counts, int... added) {
		String[] values = counts.trim().split(" ");
		StringBuilder sum = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			sum.append(Integer.parseInt(values[i]) + added[i]).append(' ');
		}
		return sum.toString();
	}

	@Test
	public void theSyncStatisticsCountTheActiveMappingsRowsAndColumns() throws Exception {
		// Deleting first leaves exactly one sync-time row for the insert below.
		sql("DELETE FROM APP_PREFERENCES WHERE PREFERENCE_NAME = 'LAST_MAPPING_LINEAGE_SYNC_TIME'");
		sql("INSERT INTO APP_PREFERENCES (PREFERENCE_NAME, PREFERENCE_VALUE) VALUES ('LAST_MAPPING_LINEAGE_SYNC_TIME', '2026-12-01 10:15:30.0')");
		String before = statistics();
		// The stored value, written as year-month-day with 24-hour time, comes back as
		// month/day/year with 12-hour time and AM/PM.
		assertEquals("12/01/2026 10:15:30 AM", lastRequest.getAttribute("lastSyncTime"));

		String tag = "C" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag);
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		for (String status : new String[] { "Active", "Passive" }) {
			sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Synced', '1.00', ?, 'admin', ?)", projectId, status);
			for (String target : new String[] { "T1", "T2" }) {
				sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) "
						+ "VALUES ((SELECT MAX(MAP_ID) FROM MAPPING_DETAILS), ?, ?, 'ID', ?, 'ID')", projectId, tag, tag + target);
			}
		}
		// A growth of 1,2,1,2 matches one mapping with two rows, so the Passive mapping's two rows
		// are not counted.
		assertEquals(plus(before, 1, 2, 1, 2), statistics());
	}

	@Test
	public void theLineageRowsCarryTheirMappingAndTheKeysOfBothEnds() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "K" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Lineage', '3.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		String[] seqIds = new String[3];
		for (int i = 0; i < 3; i++) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_SYSTEM_NAME, "
					+ "TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, 'CRM', 'Prod', 'Orders', ?, 'DW', 'Prod', 'Fact', ?, 'move')",
					mapId, projectId, "Col" + i, "COL" + i);
			seqIds[i] = sql("SELECT MAX(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION");
		}

		// Only the first and third sequence ids are asked for, so two rows return, and the second
		// of them is the third spec row.
		JSONArray rows = new JSONArray(send("/mappingservlet/getMappingSpecsByMapSeqIds.erwin", admin(), "mapseqids", seqIds[0] + "," + seqIds[2])
				.getContentAsString());
		assertEquals(2, rows.length());
		JSONObject last = rows.getJSONObject(1);
		// The source key lowercases system, environment, table and column, and target srcName
		// carries the same key, while colName keeps its case as COL2.
		assertEquals(seqIds[2] + " crm:prod:orders:col2 crm:prod:orders:col2 COL2", last.getString("mapSeqId") + " " + last.getJSONObject("source").getString("key")
				+ " " + last.getJSONObject("target").getString("srcName") + " " + last.getJSONObject("target").getString("colName"));
		assertEquals("Lineage 3.00 move", last.getJSONObject("transformation").getString("Map Name") + " "
				+ last.getJSONObject("transformation").getString("Map Spec Version") + " " + last.getJSONObject("transformation").getString("Business Rule"));
	}

	private static String orphans(String projectId, String mapId, String flag) throws Exception {
		// The header ids pick the source and target column names, so cells 0 and 1 of each row
		// hold them.
		byte[] xlsx = send("/mappingservlet/exportMMGridOrphanSourceOrTargetStatistics.erwin", admin(), "projectId", projectId, "mapId", mapId, "orphanSrcTgtFlag",
				flag, "mmGridHeaderIds", "SrcColName,TgtColName").getContentAsByteArray();
		StringBuilder rows = new StringBuilder();
		try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(xlsx))) {
			org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(0);
			rows.append(sheet.getSheetName());
			// Row 0 is the header and is skipped; the sheet name tells which orphan list came
			// back.
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				rows.append('|').append(sheet.getRow(i).getCell(0).getStringCellValue()).append('>').append(sheet.getRow(i).getCell(1).getStringCellValue());
			}
		}
		return rows.toString();
	}

	@Test
	public void theOrphanSourcesAndTargetsOfAMappingAreExported() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "O" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Orphans', '1.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// ID to ID is matched, NOTE and CODE have an empty or null target, and LOADED_AT has an
		// empty source.
		String[][] rows = { { "ID", "ID" }, { "NOTE", "" }, { "", "LOADED_AT" }, { "CODE", null } };
		for (int i = 0; i < rows.length; i++) {
			sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_COLUMN_NAME, TGT_COLUMN_NAME) VALUES (?, ?, ?, ?, ?)", mapId, projectId, i, rows[i][0],
					rows[i][1]);
		}
		// Empty string and null both count as a missing target, and the rows keep their ROW_ORDER.
		assertEquals("Orphan Sources|NOTE>|CODE>", orphans(projectId, mapId, "orphanSources"));
		assertEquals("Orphan Targets|>LOADED_AT", orphans(projectId, mapId, "orphanTargets"));
	}
}
