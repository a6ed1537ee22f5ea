/*
 * Covers release objects through the migration-object and download actions as the administrator,
 * each test seeding its own project, release and rows. It checks the following: create is refused
 * while a seeded object is shown with its environments, type and status; listing, deleting and
 * freeing a mapping; download; validation and the new-object form; edit; promotion details; and
 * update. Results are read from request attributes, the Struts value stack, the forward URL or
 * follow-up queries through `value`. The `listing` helper checks the forward and returns the
 * listed objects.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.MigrationObject;

import com.brivonix.util.RequestStatus;
import com.opensymphony.xwork2.util.ValueStack;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Release objects through /migrationobjectaction/create|view|listing|delete.erwin (MigrationObjectAction): creating is bound to the
 * licence; a release lists its objects with the mapping each migrates; an object whose published mapping goes to PROD is not deleted.
 */
public class MigrationObjectActionTest extends StrutsTestBase {

	@Test
	public void createIsRefusedWithoutALicenceAndASeededObjectIsShownWithItsEnvironmentsAndStatus() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Migration objects')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('MO R1', ?)", project);

		// Create is refused with status 500 and no row is written, so the object for the view test
		// is inserted directly.
		Exchange create = post(session, "/migrationobjectaction/create.erwin", "PROJECTID", "" + project, "RELEASEID", "" + release,
				"migrationObjectName", "MO refused", "migrationObjectMigrationToId", "0");
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTNAME = 'MO refused'"));

		int dev = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('MO dev')");
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('MO prod')");
		// The type and status ids are looked up by name, so the test works whatever ids the seeded
		// 'Script' and 'Planned' rows carry.
		String script = value("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPENAME = 'Script'");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID, MIGRATIONOBJECTTYPEID, MIGRATIONFROMENV, "
				+ "MIGRATIONTOENV, MIGRATION_OBJECT_OWNER) VALUES ('load_orders.sql', ?, ?, ?, ?, ?, 'admin')", release, planned, script, dev, prod);

		Exchange view = post(session, "/migrationobjectaction/view.erwin", "MIGRATIONOBJECTID", "" + object);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=view", view.response.getForwardedUrl());
		// The view action's fields are read from the Struts value stack stored in the request.
		// Nested names such as `migrationStatus.migrationStatusName` follow the getters.
		ValueStack stack = (ValueStack) view.attribute("struts.valueStack");
		assertEquals("load_orders.sql", stack.findValue("migrationObjectName"));
		// The view resolves the stored ids into names: the type id becomes 'Script' and both
		// environment ids become their names.
		assertEquals("Script", stack.findValue("migrationObjectType"));
		assertEquals("MO dev", stack.findValue("migrationObjectMigrationFrom"));
		assertEquals("MO prod", stack.findValue("migrationObjectMigrationTo"));
		assertEquals("Planned", stack.findValue("migrationStatus.migrationStatusName"));
	}

	@Test
	public void aReleaseListsItsObjectsAndDeletingOneFreesItsMappingUnlessItIsPublishedToProd() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('MO listing')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('MO R2', ?)", project);
		// A second release with its own object checks that listing is filtered by RELEASEID. Only
		// the two objects of `release` may come back.
		int other = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('MO R3', ?)", project);
		int mmProject = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('MO mappings')");
		// Both mappings carry RM_MAP_ID 1. The draft is unpublished ('N'), the live one is
		// published ('Y'), and both objects target the PROD environment.
		int draft = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, ISPUBLISHED, RM_MAP_ID) VALUES ('MO draft', ?, 7, 'N', 1)", mmProject);
		int live = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, ISPUBLISHED, RM_MAP_ID) VALUES ('MO live', ?, -1, 'Y', 1)", mmProject);
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('MO production', 'PROD')");
		int draftObject = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONTOENV) VALUES ('MO draft object', ?, ?, ?)",
				release, draft, prod);
		int liveObject = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONTOENV) VALUES ('MO live object', ?, ?, ?)",
				release, live, prod);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('MO elsewhere', ?)", other);
		// A history row for the draft object gives HISTORY_BY 'planner1', which the listing
		// reports as the creator.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, HISTORYDESC, OBJECTID, OBJECTTYPEID, HISTORY_BY) VALUES (1, 'created', ?, ?, 'planner1')",
				draftObject, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);

		List<MigrationObject> objects = listing(session, release);
		assertEquals(2, objects.size());
		// The listing order is not assumed. The draft object is picked by name from the two
		// returned.
		MigrationObject first = objects.get(0).getMigrationObjectName().equals("MO draft object") ? objects.get(0) : objects.get(1);
		// The listed object carries the mapping's id, its project and its subject id, the last one
		// as the string "7".
		assertEquals(draft, first.getMappingId());
		assertEquals(mmProject, first.getProjectId());
		assertEquals("7", first.getSubjectId());
		assertEquals("planner1", first.getCreatedBy());

		// The object whose published mapping goes to PROD is refused with a message in `result`,
		// and its row stays.
		Exchange refused = post(session, "/migrationobjectaction/delete.erwin", "migrationObjectId", "" + liveObject);
		assertTrue(String.valueOf(refused.attribute("result")), String.valueOf(refused.attribute("result")).contains("Can not be deleted"));
		assertEquals("" + liveObject, value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", liveObject));

		Exchange deleted = post(session, "/migrationobjectaction/delete.erwin", "migrationObjectId", "" + draftObject);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=resultpage", deleted.response.getForwardedUrl());
		assertNull(value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", draftObject));
		// Deleting the draft object nulls its mapping's RM_MAP_ID, while the live mapping keeps
		// the value 1.
		assertNull("the mapping is no longer held by a release", value("SELECT RM_MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", draft));
		assertEquals("1", value("SELECT RM_MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", live));
		// One object remains listed for the release after the draft object is deleted.
		assertEquals(1, listing(session, release).size());
	}

	@SuppressWarnings("unchecked")
	private static List<MigrationObject> listing(MockHttpSession session, int release) throws Exception {
		Exchange listing = post(session, "/migrationobjectaction/listing.erwin", "RELEASEID", "" + release);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=listinggrid", listing.response.getForwardedUrl());
		return (List<MigrationObject>) listing.attribute("MIGRATIONOBJECTS");
	}

	@Test
	public void theStoredFileOfAReleaseObjectIsDownloaded() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Dl5Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Dl5 R1', ?)", projectId);
		// The file is stored as UTF-8 bytes of a plain SQL line, so the download body can be
		// compared as a string.
		int objectId = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONOBJECTFILENAME, MIGRATIONOBJECTFILE) VALUES ('Dl5', ?, 'deploy.sql', ?)",
				releaseId, "CREATE TABLE T (ID INT);".getBytes("UTF-8"));
		Exchange download = post(session, "/migrationobjectdownload/downloadMigrationObject.erwin", "MIGRATIONOBJECTID", "" + objectId);
		assertEquals("CREATE TABLE T (ID INT);", download.response.getContentAsString());
		// The Content-Disposition header must name the stored file, checked by its base name
		// 'deploy'.
		assertTrue(download.response.getHeader("Content-Disposition"), download.response.getHeader("Content-Disposition").contains("deploy"));
	}

	@Test
	public void aReleaseObjectIsValidatedAndANewOneShowsItsReleaseAndTheNamesTaken() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mo5Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASE_DATE) VALUES ('Mo5 R1', ?, '2025-04-09')", projectId);
		int objectId = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID) VALUES ('Mo5 a', ?, 1)", releaseId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Mo5 b', ?)", releaseId);

		// Validating with target environment id 0 forwards to the result page and sets the
		// object's MIGRATIONSTATUSID to 3.
		Exchange validated = post(session, "/migrationobjectaction/migrationobjectvalidate.erwin", "migrationObjectId", "" + objectId,
				"migrationObjectMigrationToId", "0");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=resultpage", validated.response.getForwardedUrl());
		assertEquals("3", value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", objectId));

		// For the empty form, `migobjnames` holds the names already used in the release, and both
		// seeded names must appear in that one string.
		String names = (String) post(session, "/migrationobjectaction/empty.erwin", "RELEASEID", "" + releaseId).attribute("migobjnames");
		assertTrue(names, names.contains("Mo5 a") && names.contains("Mo5 b"));
		// The release date stored in year-month-day form comes back in the new-object form as
		// month/day/year.
		assertEquals("04/09/2025", post(session, "/migrationobjectaction/loadMigrationObjectXML.erwin", "formMode", "new", "releaseId", "" + releaseId)
				.attribute("releaseDate"));
	}

	@Test
	public void aReleaseObjectOpenedForEditShowsTheEnvironmentItMigratesFrom() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mo6Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Mo6 R1', ?)", projectId);
		int dev = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mo6Dev', 'DEV')");
		int objectId = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONFROMENV) VALUES ('Mo6 a', ?, ?)", releaseId, dev);

		// Opening the object in edit mode exposes the source environment both as its id string and
		// as its name.
		Exchange edit = post(session, "/migrationobjectaction/loadMigrationObjectXML.erwin", "formMode", "edit", "migrationObjectId", "" + objectId);
		assertEquals("" + dev, edit.attribute("migObjFromEnvId"));
		assertEquals("Mo6Dev", edit.attribute("migObjFromEnvName"));
	}

	@Test
	public void aReleaseObjectForPromotionCarriesItsMappingAndTargetEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mo7Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Mo7 R1', ?)", projectId);
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mo7Uat', 'UAT')");
		int mmProject = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Mo7 mappings')");
		// The mapping carries a version and a label, which the promotion details must pass on
		// together with its project and subject.
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION, VERSIONLABEL) VALUES ('Mo7 map', ?, 7, '2.0', 'beta')", mmProject);
		int objectId = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONTOENV) VALUES ('Mo7 a', ?, ?, ?)", releaseId, map, uat);

		// The promotion action puts the object in `migObjectDetails`, joined with its mapping and
		// its target environment id as a string.
		com.cs.cmm.common.vo.MigrationObject mo = (com.cs.cmm.common.vo.MigrationObject) post(session,
				"/migrationobjectaction/getMigrationObjectForPromotion.erwin", "migrationObjectId", "" + objectId).attribute("migObjectDetails");
		assertEquals("Mo7 a", mo.getMigrationObjectName());
		assertEquals(map, mo.getMappingId());
		assertEquals(mmProject, mo.getProjectId());
		assertEquals("7", mo.getSubjectId());
		assertEquals("Mo7 map", mo.getMapName());
		assertEquals("2.0", mo.getVersion());
		assertEquals("beta", mo.getVersionLabel());
		assertEquals("" + uat, mo.getMigrationObjectEnvironmentTo());
	}

	@Test
	public void aReleaseObjectIsUpdatedAndADataItemGoesOnToItsPromotion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Mo8Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Mo8 R1', ?)", projectId);
		int dev = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mo8Dev', 'DEV')");
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Mo8Prod', 'PROD')");
		String script = value("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPENAME = 'Script'");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		int objectId = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Mo8 a', ?)", releaseId);

		// The type goes in the hidden id field. The source, target and status are sent as ids, and
		// the update answers with a message key in `result`.
		Exchange update = post(session, "/migrationobjectaction/update.erwin", "migrationObjectId", "" + objectId, "migrationObjectName", "Mo8 renamed",
				"hiddenmigrationObjectTypeId", script, "migrationObjectMigrationFromId", "" + dev, "migrationObjectMigrationToId", "" + prod,
				"migrationStatus.migrationStatusId", planned, "migrationObjectOwner", "admin");
		assertEquals("com.ads.rm.stb.alert.migrtionobjsuccesupdated", update.attribute("result"));
		assertEquals("Mo8 renamed", value("SELECT MIGRATIONOBJECTNAME FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", objectId));
		assertEquals("" + prod, value("SELECT MIGRATIONTOENV FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", objectId));
		assertEquals(planned, value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", objectId));

		// This second object starts targeting the DEV environment and is updated as a 'Data Item'
		// with `promoteFlag` set.
		int item = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONTOENV) VALUES ('Mo8 item', ?, ?)", releaseId, dev);
		Exchange dataItem = post(session, "/migrationobjectaction/update.erwin", "migrationObjectId", "" + item, "migrationObjectName", "Mo8 item2",
				"migrationObjectType", "Data Item", "hiddenmigrationObjectTypeId", script, "migrationObjectMigrationToId", "" + prod,
				"migrationStatus.migrationStatusId", planned, "promoteFlag", "true");
		// With the flag set, the update forwards to the single-promote view and exposes the
		// requested target environment's name and type.
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=singlepromote", dataItem.response.getForwardedUrl());
		assertEquals("Mo8Prod", dataItem.attribute("promoteToEnvName"));
		assertEquals("PROD", dataItem.attribute("promoteToEnvType"));
		assertEquals("Mo8 item2", value("SELECT MIGRATIONOBJECTNAME FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", item));
		// The name is saved, but MIGRATIONTOENV still holds the DEV id, not the PROD id sent in
		// the request.
		assertEquals("a data item keeps its environment until promoted", "" + dev,
				value("SELECT MIGRATIONTOENV FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", item));
	}
}
