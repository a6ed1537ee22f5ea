package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.common.vo.Project;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Release manager projects through /projectaction/<method>.erwin (ProjectAction). */
public class ProjectActionTest extends StrutsTestBase {

	@Test
	public void projectsAreListedWithTheirReleasesAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int contact = insert("INSERT INTO RM_RESOURCE (RESOURCENAME, RESOURCEEMAIL) VALUES ('Release Lead', 'lead@localhost')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC, RESOURCEID) VALUES ('Warehouse 2.0', 'dwh', ?)", contact);
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('R-2024-01', ?)", projectId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('LOAD_ORDERS', ?)", releaseId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('LOAD_ITEMS', ?)", releaseId);

		Exchange listing = post(session, "/projectaction/listing.erwin");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		List<Project> projects = (List<Project>) listing.attribute("PROJECTS");
		Project project = projects.stream().filter(p -> p.getProjectId() == projectId).findFirst().get();
		assertEquals("Release Lead", project.getResourceDetails().getResourceName());
		Project counts = ((Map<String, Project>) listing.attribute("releaseCountMap")).get("Warehouse 2.0");
		assertEquals(1, counts.getReleaseCount());
		assertEquals(2, counts.getReleaseObjectCount());

		Exchange delete = post(session, "/projectaction/delete.erwin", "projectId", "" + projectId);
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		assertNull(value("SELECT PROJECTID FROM RM_PROJECT WHERE PROJECTID = ?", projectId));
	}

	@Test
	public void newProjectsAreBoundToTheLicenceAndAMissingOneCannotBeDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange create = post(session, "/projectaction/create.erwin", "projectName", "Refused", "resourceDetails.resourceName", "x");
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT PROJECTID FROM RM_PROJECT WHERE PROJECTNAME = 'Refused'"));

		Exchange delete = post(session, "/projectaction/delete.erwin", "projectId", "987654");
		assertEquals(-98, ((RequestStatus) delete.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
	}
}
