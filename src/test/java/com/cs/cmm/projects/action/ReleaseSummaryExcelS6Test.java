/*
 * Checks the Excel export of release data end to end. It seeds a resource, a project, two
 * releases, a migration object in each and some history rows, then posts to the export action in
 * project mode and in release mode and reads back every cell of the returned workbook. Project
 * mode must show the project, both releases, all their objects and all history authors. Release
 * mode must show only the chosen release and its object. A direct call to the helper with no mode
 * must throw instead.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The Excel summary of a release manager project or of one release (/excelgeneratoraction/generateExcelBasedOnRelease.erwin). */
public class ReleaseSummaryExcelS6Test extends StrutsTestBase {

	@Test
	public void aProjectSummaryHoldsItsReleasesAndObjectsAndAReleaseSummaryOnlyItsOwn() throws Exception {
		// The int each insert returns is passed on as the parent key of the next rows, so the
		// order resource, project, releases, objects, history is required.
		MockHttpSession session = loggedInSession(ADMIN);
		int resource = insert("INSERT INTO RM_RESOURCE (RESOURCENAME, RESOURCEEMAIL) VALUES ('Xs6 Owner', 'xs6@localhost')");
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC, RESOURCEID) VALUES ('Xs6Project', 'quarterly', ?)", resource);
		int spring = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, CHANGE_CONTROL_NUMBER) VALUES ('Xs6 Spring', ?, 'CC-61')", project);
		int autumn = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Xs6 Autumn', ?)", project);
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATION_OBJECT_OWNER) VALUES ('xs6_orders.sql', ?, 'dba')", spring);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('xs6_later.sql', ?)", autumn);
		String history = "INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (?, 'x', ?, ?, ?)";
		// History rows point at either the migration object or the spring release through their
		// object type id, so the project export has to bring in both kinds to show all three
		// authors.
		insert(history, 1, object, AMMObjectTypes.RM_MIGRATION_OBJECT_ID, "xs6creator");
		insert(history, 2, object, AMMObjectTypes.RM_MIGRATION_OBJECT_ID, "xs6editor");
		insert(history, 1, spring, AMMObjectTypes.RM_RELEASE_ID, "xs6planner");

		String whole = summary(session, project, spring, "project");
		assertTrue(whole, whole.contains("Xs6Project") && whole.contains("quarterly") && whole.contains("Xs6 Owner"));
		assertTrue(whole, whole.contains("Xs6 Spring") && whole.contains("CC-61") && whole.contains("Xs6 Autumn") && whole.contains("xs6planner"));
		assertTrue(whole, whole.contains("xs6_orders.sql") && whole.contains("xs6_later.sql") && whole.contains("xs6creator") && whole.contains("xs6editor"));

		// The same spring release id is sent in both calls, so only the mode decides whether the
		// autumn release and its object appear.
		String one = summary(session, project, spring, "release");
		assertTrue(one, one.contains("Xs6 Spring") && one.contains("xs6_orders.sql") && one.contains("dba"));
		assertFalse(one, one.contains("xs6_later.sql") || one.contains("Xs6 Autumn"));
	}

	@Test(expected = com.brivonix.exceptions.DaoException.class)
	public void aSummaryWithoutAModeFailsRatherThanGivingOnlyTheProjectRows() throws Exception {
		// With a null mode the helper must throw the DaoException that the annotation above
		// expects.
		new com.cs.cmm.util.RMGlobalSearchHelper().getProjectReleasesAndReleaseObjects(1, 1, null);
	}

	private static String summary(MockHttpSession session, int project, int release, String mode) throws Exception {
		Exchange excel = post(session, "/excelgeneratoraction/generateExcelBasedOnRelease.erwin", "projectId", "" + project, "releaseId", "" + release,
				"mode", mode, "fileName", "Xs6");
		StringBuilder text = new StringBuilder();
		// The response body is parsed as an XLSX workbook, and try-with-resources closes it after
		// reading.
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(excel.response.getContentAsByteArray()))) {
			// Every cell of every sheet is flattened into one string joined by '|', so the asserts
			// check only that a value appears somewhere, not its sheet or position.
			for (Sheet sheet : workbook) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						text.append(cell.toString()).append('|');
					}
				}
			}
		}
		return text.toString();
	}
}
