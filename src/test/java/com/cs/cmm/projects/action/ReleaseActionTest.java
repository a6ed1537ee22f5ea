/*
 * Drives the release endpoints under /releaseaction with a logged-in admin session. It covers the
 * per-project listing, scheduler data, release names, status and project or release combo lists,
 * and the validate-then-confirm status steps. Each test inserts its own project and releases with
 * name prefixes, then reads request attributes, response bodies or stored status ids. The combo
 * and name endpoints are shown to return entries sorted by name regardless of insertion order.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;

import com.cs.cmm.common.vo.Release;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The releases of a release manager project through /releaseaction/listing.erwin (ReleaseAction). */
public class ReleaseActionTest extends StrutsTestBase {

	@Test
	public void theReleasesOfAProjectWithTheirStatusSortedByName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Billing releases')");
		int otherProject = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Other releases')");
		// The Planned status id comes from seeded reference data and is passed here as the string
		// value returns.
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		// R2 has an owner and R1 has none; R0 belongs to another project and must not be listed.
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_OWNER) VALUES ('R2', ?, ?, 'admin')", projectId, planned);
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID) VALUES ('R1', ?, ?)", projectId, planned);
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('R0', ?)", otherProject);

		// The project is chosen by the upper-case PROJECTID parameter.
		Exchange listing = post(session, "/releaseaction/listing.erwin", "PROJECTID", "" + projectId);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		List<Release> releases = (List<Release>) listing.attribute("PROJECTRELEASES");
		// Only the two releases of this project are listed, so R0 is excluded.
		assertEquals(2, releases.size());
		// Sorting by name puts R1 first, so index 1 holds R2 with its Planned status and admin
		// owner.
		assertEquals("R1", releases.get(0).getReleaseName());
		assertEquals("Planned", releases.get(1).getMigrationStatus().getMigrationStatusName());
		assertEquals("admin", releases.get(1).getReleaseOwner());
	}

	@Test
	public void schedulerListsAndNamesOfReleases() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rl5Project')");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID) VALUES ('Rl5 Spring', ?, ?)", projectId, Integer.parseInt(planned));
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rl5 Autumn', ?)", projectId);

		// Each scheduler entry is a Project carrying a single release, so the entry is found by
		// its release's name.
		List<com.cs.cmm.common.vo.Project> scheduled = (List<com.cs.cmm.common.vo.Project>) post(session, "/releaseaction/getShedularData.erwin")
				.attribute("PROJECT_RELEASE_LIST");
		com.cs.cmm.common.vo.Project spring = scheduled.stream().filter(p -> "Rl5 Spring".equals(p.getRelease().getReleaseName())).findFirst().get();
		assertEquals("Rl5Project", spring.getProjectName());
		assertEquals("Planned", spring.getRelease().getMigrationStatus().getMigrationStatusName());

		// The names come back in the body joined by ", " in name order, so Autumn precedes Spring;
		// trim drops surrounding whitespace.
		assertEquals("Rl5 Autumn, Rl5 Spring", post(session, "/releaseaction/getAllReleaseNames.erwin", "projectId", "" + projectId).body().trim());
		// The lowercase name with a trailing space still counts as an existing name in the
		// project.
		assertEquals(true, post(session, "/releaseaction/isReleaseNameExisting.erwin", "projectId", "" + projectId, "releaseName", "rl5 spring ")
				.attribute("responseText"));
		assertEquals(false, post(session, "/releaseaction/isReleaseNameExisting.erwin", "projectId", "" + projectId, "releaseName", "Rl5 Winter")
				.attribute("responseText"));
		// The status combo holds ComboUtil items; Planned must be among their texts.
		List<?> statuses = (List<?>) post(session, "/releaseaction/getReleaseStatuses.erwin").attribute("combolist");
		assertEquals(true, statuses.stream().anyMatch(c -> "Planned".equals(((com.brivonix.util.ComboUtil) c).getText())));
	}
	@Test
	public void projectAndReleaseCombosSortedByName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rc7 Combo project')");
		// Beta is inserted before Alpha, so Alpha coming first below shows name order, not id
		// order.
		int beta = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rc7 Beta', ?)", projectId);
		int alpha = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rc7 Alpha', ?)", projectId);

		// With isRelease true and a projectId, the combo lists that project's releases, with each
		// release id as a string value.
		List<com.brivonix.util.ComboUtil> releases = (List<com.brivonix.util.ComboUtil>) post(session,
				"/releaseaction/getProjectAndReleaseCombo.erwin", "isRelease", "true", "projectId", "" + projectId).attribute("combolist");
		assertEquals(2, releases.size());
		assertEquals("Rc7 Alpha", releases.get(0).getText());
		assertEquals("" + alpha, releases.get(0).getValue());
		assertEquals("" + beta, releases.get(1).getValue());

		// WHERE_CONDITION passes an SQL condition on RELEASENAME that narrows the list to Rc7
		// Beta.
		List<com.brivonix.util.ComboUtil> filtered = (List<com.brivonix.util.ComboUtil>) post(session,
				"/releaseaction/getProjectAndReleaseCombo.erwin", "isRelease", "true", "projectId", "" + projectId,
				"WHERE_CONDITION", "RELEASENAME LIKE '%Beta'").attribute("combolist");
		assertEquals(1, filtered.size());
		assertEquals("Rc7 Beta", filtered.get(0).getText());

		// With isRelease false and no projectId, the combo lists projects instead.
		List<com.brivonix.util.ComboUtil> projects = (List<com.brivonix.util.ComboUtil>) post(session,
				"/releaseaction/getProjectAndReleaseCombo.erwin", "isRelease", "false").attribute("combolist");
		assertEquals(true, projects.stream().anyMatch(c -> "Rc7 Combo project".equals(c.getText()) && ("" + projectId).equals(c.getValue())));
	}
	@Test
	public void aReleaseIsValidatedThenConfirmedAndAMissingOneFails() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rv9Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rv9Release', ?)", projectId);

		// Validation answers with a message key and leaves the release's status id at 3;
		// confirmation then moves it to 4.
		assertEquals("com.ads.rm.stb.alert.releasesuccessvalidated",
				post(session, "/releaseaction/releasevalidate.erwin", "releaseId", "" + releaseId).attribute("result"));
		assertEquals("3", value("SELECT RELEASESTATUSID FROM RM_RELEASE WHERE RELEASEID = ?", releaseId));
		assertEquals("com.ads.rm.stb.alert.releasesuccesconfirmed",
				post(session, "/releaseaction/releaseconfirm.erwin", "releaseId", "" + releaseId).attribute("result"));
		assertEquals("4", value("SELECT RELEASESTATUSID FROM RM_RELEASE WHERE RELEASEID = ?", releaseId));

		// The id is expected to match no release, and validating it reports status -101.
		Exchange missing = post(session, "/releaseaction/releasevalidate.erwin", "releaseId", "987654");
		assertEquals(-101, ((com.brivonix.util.RequestStatus) missing.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
	}
}
