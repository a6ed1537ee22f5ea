/*
 * Builds an xlsx workbook in a temp file, points the session at it and sends the upload action for
 * an existing map with deleteandreload set. It then reads MAPPING_DETAILS to check what the
 * Overview, Target Update Strategy and Testing Notes sheets wrote. The map starts with an old
 * description and a sub state, which the upload must overwrite or clear. A one-row Mapping
 * Specifications sheet is written next to the three tabs.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The Overview, Target Update Strategy and Testing Notes tabs of an uploaded workbook (/mappingservlet/uploadCsv): version label, state,
 * job reference and description of the map; its update strategy and testing disposition (stored as their codes) with their notes.
 */
public class MappingDaoS6UploadOverviewTest extends MappingStrutsTestBase {

	@Test
	public void theOverviewStrategyAndTestingTabsAreStoredOnTheMap() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "O" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		// A fresh sub state is created so that the map can start with a non-null MAP_SUB_STATE_ID;
		// the empty SUB STATE NAME in the upload must clear it.
		sql("INSERT INTO SUBSTATUS (SUBSTATENAME, CREATED_BY) VALUES (?, 'admin')", "Sub" + System.nanoTime());
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, MAP_SUB_STATE_ID) "
				+ "VALUES ('Orders', '1.00', 'old text', ?, -1, 'admin', 'Active', (SELECT MAX(SUBSTATE_ID) FROM SUBSTATUS))", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		// The workbook goes to a temp file because the upload reads a path, not request content.
		File upload = File.createTempFile("overview", ".xlsx");
		// try-with-resources closes both the workbook and the stream once the workbook has been
		// written.
		try (Workbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(upload)) {
			Sheet spec = workbook.createSheet("Mapping Specifications");
			spec.createRow(0).createCell(0).setCellValue("SRC_TABLE_NAME");
			spec.createRow(1).createCell(0).setCellValue("ORDERS");
			Sheet overview = workbook.createSheet("Overview");
			// The Overview sheet is laid out as name/value pairs, with the name in column 0 and
			// the value in column 1, one pair per row.
			String[][] rows = { { "VERSION_LABEL", "Q4 cut" }, { "STATE NAME", "In Progress" }, { "SUB STATE NAME", "" },
					{ "JOB_NAME_XREF", "nightly_orders" }, { "MAPPING_DESCRIPTION", "loads the orders" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = overview.createRow(r);
				row.createCell(0).setCellValue(rows[r][0]);
				row.createCell(1).setCellValue(rows[r][1]);
			}
			// Each tab array holds the sheet name in its first element, then a header row and one
			// data row.
			String[][][] tabs = { { { "Target Update Strategy" }, { "TARGET_UPDATE_STRATEGY", "TARGET_UPDATE_STRATEGY_DESCRIPTION" }, { "Insert else Update", "upsert by key" } },
					{ { "Testing Notes" }, { "TESTING_DISPOSITION", "TESTING_NOTES" }, { "Pass", "all rows match" } } };
			for (String[][] tab : tabs) {
				Sheet sheet = workbook.createSheet(tab[0][0]);
				// The loop starts at index 1 to skip the sheet name, so array element r becomes
				// sheet row r - 1; the header lands on row 0 and the data on row 1.
				for (int r = 1; r < tab.length; r++) {
					Row row = sheet.createRow(r - 1);
					row.createCell(0).setCellValue(tab[r][0]);
					row.createCell(1).setCellValue(tab[r][1]);
				}
			}
			workbook.write(out);
		}
		MockHttpSession session = admin();
		// The module page is opened on this session before the upload, as in the other upload
		// tests.
		send("/mappingManager.erwin", session);
		// The upload action takes the workbook's location from the session attribute completePath,
		// not from a request parameter.
		session.setAttribute("completePath", upload.getAbsolutePath());
		send("/mappingservlet/uploadCsv.erwin", session, "projectId", projectId, "mapId", mapId, "subjectId", "-1", "deleteandreload", "yes");

		// Version label, job reference and description come from the Overview sheet, and
		// LAST_MODIFIED_BY becomes the uploading user, admin.
		assertEquals("Q4 cut|nightly_orders|loads the orders|admin",
				sql("SELECT VERSIONLABEL + '|' + JOB_XREF + '|' + MAP_DESCRIPTION + '|' + LAST_MODIFIED_BY FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		// The state is matched by its name, In Progress, through the STATUS table.
		assertEquals("In Progress", sql("SELECT S.STATENAME FROM MAPPING_DETAILS M INNER JOIN STATUS S ON S.STATE_ID = M.MAP_STATE_ID WHERE M.MAP_ID = ?", mapId));
		// An empty sub state name in the sheet leaves MAP_SUB_STATE_ID null, clearing the value
		// set above.
		assertEquals(null, sql("SELECT MAP_SUB_STATE_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		// Insert else Update is stored as IEU and Pass as P, while both notes are stored as
		// written.
		assertEquals("IEU|upsert by key|P|all rows match", sql("SELECT TARGET_UPDATE_STRATEGY + '|' + TRRGET_UPGATE_STRATEGY_NOTES + '|' + TEST_DISPOSITION + '|' + TESTING_NOTES "
				+ "FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
	}
}
