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
}
