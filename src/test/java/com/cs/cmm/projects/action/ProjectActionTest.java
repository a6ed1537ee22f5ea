/*
 * Drives the project endpoints under /projectaction with a logged-in admin session and checks what
 * they forward, store as request attributes, write to the response or leave in the database. Each
 * test seeds RM_ tables through insert, which returns the generated key, and feeds that key into
 * later inserts as a foreign key. It then posts form fields as name/value pairs and reads rows
 * back with value. Value returns null when no row matches. Lookups filter by the generated ids or
 * by per-test name prefixes, so the assertions hold even when the tables already contain other
 * rows.
 */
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
		// Every post in this test goes through this one session.
		MockHttpSession session = loggedInSession(ADMIN);
		// Builds a chain of contact, project, release and two release objects, each insert taking
		// the key returned by the one before it.
		int contact = insert("INSERT INTO RM_RESOURCE (RESOURCENAME, RESOURCEEMAIL) VALUES ('Release Lead', 'lead@localhost')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME, PROJECTDESC, RESOURCEID) VALUES ('Warehouse 2.0', 'dwh', ?)", contact);
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('R-2024-01', ?)", projectId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('LOAD_ORDERS', ?)", releaseId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('LOAD_ITEMS', ?)", releaseId);

		// The listing needs no parameters, so it covers every project, not just the one inserted
		// here.
		Exchange listing = post(session, "/projectaction/listing.erwin");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		List<Project> projects = (List<Project>) listing.attribute("PROJECTS");
		// The project is picked by id because other projects may be listed too; get() throws, and
		// so fails the test, if it is absent.
		Project project = projects.stream().filter(p -> p.getProjectId() == projectId).findFirst().get();
		assertEquals("Release Lead", project.getResourceDetails().getResourceName());
		// The count map is keyed by project name, not id. Its value carries one release and two
		// objects, LOAD_ORDERS and LOAD_ITEMS, in that release.
		Project counts = ((Map<String, Project>) listing.attribute("releaseCountMap")).get("Warehouse 2.0");
		assertEquals(1, counts.getReleaseCount());
		assertEquals(2, counts.getReleaseObjectCount());

		Exchange delete = post(session, "/projectaction/delete.erwin", "projectId", "" + projectId);
		// The response text is split by backticks, and only its leading "true" field is checked;
		// String.valueOf turns a missing attribute into "null", which fails the check.
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		// A null result means the project row is gone after the delete.
		assertNull(value("SELECT PROJECTID FROM RM_PROJECT WHERE PROJECTID = ?", projectId));
	}

	@Test
	public void newProjectsAreBoundToTheLicenceAndAMissingOneCannotBeDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The create is expected to be refused with status 500 under SESSION_ERROR_OBJECT, and the
		// next check confirms no row was written for the name.
		Exchange create = post(session, "/projectaction/create.erwin", "projectName", "Refused", "resourceDetails.resourceName", "x");
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT PROJECTID FROM RM_PROJECT WHERE PROJECTNAME = 'Refused'"));

		// The id is expected to match no project, and deleting it reports status -98.
		Exchange delete = post(session, "/projectaction/delete.erwin", "projectId", "987654");
		assertEquals(-98, ((RequestStatus) delete.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
	}

	@Test
	public void releaseChartsNamesTakenAndWhatADeleteTakesWithIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Pj5Project')");
		// The Planned status id is read from the seeded status table by name; value returns it as
		// a string, so it is parsed before use as an integer key.
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_OWNER) VALUES ('Pj5 R1', ?, ?, 'admin')", projectId,
				Integer.parseInt(planned));
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID, RELEASE_OWNER) VALUES ('Pj5 R2', ?, ?, 'admin')", projectId, Integer.parseInt(planned));
		// One PROD and one UAT environment let the delete counts below separate objects bound for
		// production from the rest.
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Pj5Prod', 'PROD')");
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Pj5Uat', 'UAT')");
		String object = "INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONTOENV) VALUES (?, ?, ?)";
		insert(object, "Pj5 live", release, prod);
		insert(object, "Pj5 testing", release, uat);

		// Both chart endpoints write JSON arrays to the response body instead of setting
		// attributes.
		org.json.JSONArray statuses = new org.json.JSONArray(post(session, "/projectaction/getReleaseStatusChartData.erwin", "projectId", "" + projectId).body());
		// The array is compared as exact text: one entry per status, with the count as a string;
		// both releases are Planned, so the one entry reads "2".
		assertEquals("[{\"RELEASE_COUNT\":\"2\",\"MIGRATIONSTATUSNAME\":\"Planned\"}]", statuses.toString());
		org.json.JSONArray owners = new org.json.JSONArray(post(session, "/projectaction/getUserAssignedToReleases.erwin", "projectId", "" + projectId).body());
		// Both releases are owned by admin, so the first owner entry counts 2.
		assertEquals("2", owners.getJSONObject(0).getString("RELEASE_COUNT"));

		// "pj5project " differs from the stored 'Pj5Project' in case and by a trailing space, yet
		// is reported as existing.
		assertEquals(true, post(session, "/projectaction/isItemExist.erwin", "formName", "PROJECT", "itemName", "pj5project ").attribute("responseText"));
		// No environment named Pj5Dev was inserted, so the check answers false.
		assertEquals(false, post(session, "/projectaction/isItemExist.erwin", "formName", "ENVIRONMENT", "itemName", "Pj5Dev").attribute("responseText"));

		// For the project, the counts are 2 releases, 1 object whose target is the PROD
		// environment ("Pj5 live") and 2 objects in all, joined by backticks.
		assertEquals("releases`objects in production`objects", "2`1`2",
				post(session, "/projectaction/getDeleteObjectsCount.erwin", "objectMode", "Project", "objectId", "" + projectId).attribute("responseText"));
		// For release R1 alone, the fields are 1 object bound for production and 2 objects.
		assertEquals("1`2", post(session, "/projectaction/getDeleteObjectsCount.erwin", "objectMode", "Release", "objectId", "" + release).attribute("responseText"));
	}
	@Test
	public void updatingAProjectReusesAKnownContactOrAddsANewOne() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The contact's name, phone and email are the values the update posts below compare
		// against.
		int lead = insert("INSERT INTO RM_RESOURCE (RESOURCENAME, RESOURCECELLPHONE, RESOURCEEMAIL) VALUES ('Pu6 Lead', '555', 'pu6@localhost')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Pu6Project')");

		// Posting exactly the stored name, phone and email leaves the project pointing at the
		// existing contact row.
		Exchange same = post(session, "/projectaction/update.erwin", "projectId", "" + projectId, "projectName", "Pu6Renamed",
				"projectDescription", "d", "resourceDetails.resourceName", "Pu6 Lead", "resourceDetails.resourceCellPhone", "555",
				"resourceDetails.resourceEmail", "pu6@localhost");
		assertEquals("Pu6Renamed", same.attribute("projupdate"));
		assertEquals("" + lead, value("SELECT RESOURCEID FROM RM_PROJECT WHERE PROJECTID = ?", projectId));
		assertEquals("Pu6Renamed", value("SELECT PROJECTNAME FROM RM_PROJECT WHERE PROJECTID = ?", projectId));

		// Only the phone differs here, and the asserts below require a new contact row holding
		// 556, linked in place of the old one.
		post(session, "/projectaction/update.erwin", "projectId", "" + projectId, "projectName", "Pu6Renamed",
				"resourceDetails.resourceName", "Pu6 Lead", "resourceDetails.resourceCellPhone", "556", "resourceDetails.resourceEmail", "pu6@localhost");
		// Value returns the key as text, so it is parsed back to an integer for the next lookup.
		String contact = value("SELECT RESOURCEID FROM RM_PROJECT WHERE PROJECTID = ?", projectId);
		assertTrue("another phone is another contact", !("" + lead).equals(contact));
		assertEquals("556", value("SELECT RESOURCECELLPHONE FROM RM_RESOURCE WHERE RESOURCEID = ?", Integer.parseInt(contact)));
	}
	@Test
	public void releaseObjectsAreMovedToAnotherRelease() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Pm7Project')");
		int from = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Pm7From', ?)", projectId);
		int to = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Pm7To', ?)", projectId);
		int first = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Pm7One', ?)", from);
		int second = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Pm7Two', ?)", from);

		// Each comma-separated entry is project:release:id:name, and the third field carries the
		// object id. The stray space before the comma shows that the entries are read with it
		// present.
		Exchange move = post(session, "/projectaction/move.erwin", "migObjectIds", "Pm7Project:Pm7From:" + first + ":Pm7One ,Pm7Project:Pm7From:" + second + ":Pm7Two",
				"tgtPtojId", "" + projectId, "tgtRelId", "" + to);
		// The result message starts with the number of objects moved, 2 here, with the text
		// directly after it.
		assertEquals("2Release Objects are sucessfully moved", move.attribute("result"));
		assertEquals("" + to, value("SELECT RELEASEID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", first));
		// The move changes only the release link; the object's name stays the same.
		assertEquals("Pm7One", value("SELECT MIGRATIONOBJECTNAME FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", first));
		assertEquals("" + to, value("SELECT RELEASEID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", second));
	}
	@Test
	public void theMoveTreeListsEachProjectsReleasesWithTheirObjectsNotYetInProduction() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mt8Project')");
		// A project with no releases, used to show that the move tree lists it anyway.
		int bare = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mt8Bare')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Mt8 R1', ?)", projectId);
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mt8Prod', 'PROD')");
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mt8Uat', 'UAT')");
		String object = "INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONTOENV) VALUES (?, ?, ?)";
		// An object with no target environment, next to one bound for PROD and one for UAT.
		int planned = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Mt8 planned', ?)", release);
		insert(object, "Mt8 live", release, prod);
		int testing = insert(object, "Mt8 testing", release, uat);

		List<Project> projects = (List<Project>) post(session, "/projectaction/getListForMove.erwin").attribute("PROJECTLIST");
		Project project = projects.stream().filter(p -> p.getProjectId() == projectId).findFirst().get();
		assertEquals("Mt8Project", project.getProjectName());
		assertEquals(1, project.getReleases().size());
		assertEquals("Mt8 R1", project.getReleases().get(0).getReleaseName());
		List<com.cs.cmm.common.vo.MigrationObject> objects = project.getReleases().get(0).getMigrationObjects();
		// Of the three objects, the one bound for the PROD environment is dropped, leaving 2. The
		// asserts also require the planned object before the testing one, which is their insertion
		// order.
		assertEquals("objects in production are left out", 2, objects.size());
		assertEquals(planned, objects.get(0).getMigrationObjectId());
		assertEquals("Mt8 planned", objects.get(0).getMigrationObjectName());
		assertEquals(testing, objects.get(1).getMigrationObjectId());
		assertEquals("Mt8 testing", objects.get(1).getMigrationObjectName());
		assertTrue("a project without releases is listed too", projects.stream().anyMatch(p -> p.getProjectId() == bare && "Mt8Bare".equals(p.getProjectName())));
	}
	@Test
	public void aReleaseObjectReplacesTheChosenObjectOrTheOneOfItsNameInTheTargetRelease() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rp9Project')");
		int from = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rp9From', ?)", projectId);
		int to = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rp9To', ?)", projectId);
		String object = "INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES (?, ?)";
		// The chosen object sits in the target release and the source object in the other release.
		int chosen = insert(object, "Rp9Old", to);
		int source = insert(object, "Rp9New", from);

		// With tgtMigId set, the chosen object is deleted and the source object is moved into the
		// target release.
		Exchange byId = post(session, "/projectaction/replaceMigration.erwin", "migObjectIds", "Rp9Project:Rp9From:" + source + ":Rp9New ",
				"tgtRelId", "" + to, "tgtMigId", "" + chosen);
		assertEquals("Release Object has been sucessfully replaced.", byId.attribute("result"));
		assertNull(value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", chosen));
		assertEquals("" + to, value("SELECT RELEASEID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", source));

		// Two objects named Rp9Same, one in each release, for the case where the target is found
		// by name.
		int sameName = insert(object, "Rp9Same", to);
		int second = insert(object, "Rp9Same", from);
		// With tgtMigId "undefined", the object deleted from the target release is the one whose
		// name matches the moved object.
		Exchange byName = post(session, "/projectaction/replaceMigration.erwin", "migObjectIds", "Rp9Project:Rp9From:" + second + ":Rp9Same ",
				"tgtRelId", "" + to, "tgtMigId", "undefined");
		assertEquals("Release Object has been sucessfully replaced.", byName.attribute("result"));
		assertNull(value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", sameName));
		assertEquals("" + to, value("SELECT RELEASEID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", second));
	}

	@Test
	public void aWeekOfTheSchedulerIsPrintedAsPdf() throws Exception {
		// A one-day week scale with a single 08:00 row and a single event; the event's header,
		// body and colours are what the PDF is drawn from.
		String week = "<data><scale mode='week'><x><column>Mon</column></x><y><row>08:00</row></y></scale>"
				+ "<event day='0' color='#000000' backgroundColor='#FFE763'><header>08:00</header><body>Deploy R1</body></event></data>";
		Exchange pdf = post(loggedInSession(ADMIN), "/projectaction/generateSchedulerPDF.erwin", "mycoolxmlbody", week);
		// PDF output begins with "%PDF". ISO-8859-1 maps each byte to one character, so the binary
		// content decodes without error.
		assertTrue(new String(pdf.response.getContentAsByteArray(), "ISO-8859-1").startsWith("%PDF"));
	}
}
