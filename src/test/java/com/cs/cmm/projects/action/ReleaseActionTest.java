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
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_OWNER) VALUES ('R2', ?, ?, 'admin')", projectId, planned);
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID) VALUES ('R1', ?, ?)", projectId, planned);
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('R0', ?)", otherProject);

		Exchange listing = post(session, "/releaseaction/listing.erwin", "PROJECTID", "" + projectId);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		List<Release> releases = (List<Release>) listing.attribute("PROJECTRELEASES");
		assertEquals(2, releases.size());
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

		List<com.cs.cmm.common.vo.Project> scheduled = (List<com.cs.cmm.common.vo.Project>) post(session, "/releaseaction/getShedularData.erwin")
				.attribute("PROJECT_RELEASE_LIST");
		com.cs.cmm.common.vo.Project spring = scheduled.stream().filter(p -> "Rl5 Spring".equals(p.getRelease().getReleaseName())).findFirst().get();
		assertEquals("Rl5Project", spring.getProjectName());
		assertEquals("Planned", spring.getRelease().getMigrationStatus().getMigrationStatusName());

		assertEquals("Rl5 Autumn, Rl5 Spring", post(session, "/releaseaction/getAllReleaseNames.erwin", "projectId", "" + projectId).body().trim());
		assertEquals(true, post(session, "/releaseaction/isReleaseNameExisting.erwin", "projectId", "" + projectId, "releaseName", "rl5 spring ")
				.attribute("responseText"));
		assertEquals(false, post(session, "/releaseaction/isReleaseNameExisting.erwin", "projectId", "" + projectId, "releaseName", "Rl5 Winter")
				.attribute("responseText"));
		List<?> statuses = (List<?>) post(session, "/releaseaction/getReleaseStatuses.erwin").attribute("combolist");
		assertEquals(true, statuses.stream().anyMatch(c -> "Planned".equals(((com.brivonix.util.ComboUtil) c).getText())));
	}
}
