/*
 * Drives a release through its Struts actions with an admin session from StrutsTestBase, seeding
 * rows by SQL and checking both request attributes and the RM_RELEASE table. The first test
 * expects the create request to write nothing, then views, updates and deletes a release inserted
 * directly. The second test sends the date the view form shows straight back through update, so
 * the display format and the format update parses must agree. Status ids are looked up by name on
 * each run, so the tests only rely on the 'Planned' and 'In Progress' statuses existing.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cs.cmm.common.vo.ReleaseForm;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A release through /releaseaction/create|view|update|delete.erwin (ReleaseAction): creating is bound to the licence. */
public class ReleaseLifecycleTest extends StrutsTestBase {

	@Test
	public void createIsRefusedWithoutALicenceAndASeededReleaseIsViewedUpdatedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Lifecycle releases')");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		String inProgress = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'In Progress'");

		// The release used by the rest of the test is inserted by SQL below, because this request
		// is expected to be refused; the refusal is read from the status object the action leaves
		// as a request attribute, not from the HTTP response.
		Exchange create = post(session, "/releaseaction/create.erwin", "projectId", "" + project, "releaseName", "Lifecycle R9");
		assertNull(value("SELECT RELEASEID FROM RM_RELEASE WHERE RELEASENAME = 'Lifecycle R9'"));
		assertEquals(500, ((com.brivonix.util.RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());

		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_DATE) VALUES ('Lifecycle R1', ?, ?, '2026-03-01')", project, planned);
		Exchange view = post(session, "/releaseaction/view.erwin", "RELEASEID", "" + release);
		ReleaseForm form = (ReleaseForm) view.attribute("ReleaseForm");
		assertEquals("Lifecycle R1", form.getReleaseName());
		// The view form shows the stored year-month-day value as month/day/year; changing that
		// display format means changing this expectation and the update parsing checked in the
		// second test.
		assertEquals("03/01/2026", form.getReleaseDate());
		assertEquals("Planned", form.getMigrationStatus().getMigrationStatusName());

		// An empty releaseDate clears the stored date rather than keeping the old one, as checked
		// below; the nested name migrationStatus.migrationStatusId binds into the form's status
		// object, which is how the chosen id reaches RELEASESTATUSID.
		Exchange update = post(session, "/releaseaction/update.erwin", "releaseId", "" + release, "projectId", "" + project, "releaseName", "Lifecycle R1.1",
				"releaseDescription", "hotfix", "releaseDate", "", "releaseOwner", ADMIN, "migrationStatus.migrationStatusId", inProgress, "userDefinedField3", "ticket 7");
		// Success is reported as a message key in the result attribute, so the test compares keys
		// rather than displayed text.
		assertEquals("com.ads.rm.stb.alert.releasesuccessupdate", update.attribute("result"));
		assertEquals(inProgress, value("SELECT RELEASESTATUSID FROM RM_RELEASE WHERE RELEASEID = ?", release));
		assertEquals("ticket 7", value("SELECT USER_DEFINED_FIELD3 FROM RM_RELEASE WHERE RELEASEID = ?", release));
		assertNull(value("SELECT RELEASE_DATE FROM RM_RELEASE WHERE RELEASEID = ?", release));

		// Delete and update read the id as releaseId while view reads RELEASEID, so each request
		// must use the name its action expects.
		assertEquals("com.ads.rm.stb.alert.releasesuccesdeleted", post(session, "/releaseaction/delete.erwin", "releaseId", "" + release).attribute("result"));
		assertNull(value("SELECT RELEASEID FROM RM_RELEASE WHERE RELEASEID = ?", release));
	}
	@Test
	public void aReleaseUpdatedWithTheDateItsFormShowsKeepsIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Dated releases')");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_DATE) VALUES ('Dated R1', ?, ?, '2025-11-20')", project, planned);
		String shown = ((ReleaseForm) post(session, "/releaseaction/view.erwin", "RELEASEID", "" + release).attribute("ReleaseForm")).getReleaseDate();
		assertEquals("11/20/2025", shown);
		// Sending back exactly the string view produced checks that update parses the
		// month/day/year form; the CAST to DATE below drops any time part, so only the day is
		// compared.
		Exchange update = post(session, "/releaseaction/update.erwin", "releaseId", "" + release, "projectId", "" + project, "releaseName", "Dated R1",
				"releaseDate", shown, "releaseOwner", ADMIN, "migrationStatus.migrationStatusId", planned);
		assertEquals("com.ads.rm.stb.alert.releasesuccessupdate", update.attribute("result"));
		assertEquals("2025-11-20", value("SELECT CAST(RELEASE_DATE AS DATE) FROM RM_RELEASE WHERE RELEASEID = ?", release));
	}
}
