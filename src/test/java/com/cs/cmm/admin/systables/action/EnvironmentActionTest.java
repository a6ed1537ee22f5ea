/*
 * Drives the release manager's environment and history-type actions through Struts as the
 * administrator. The environment test expects creation to be refused with status 500. It seeds two
 * environments, one of them referenced by a release object's target environment, edits and reloads
 * the unused one, then expects deleting the referenced one to be refused while the unused one is
 * deleted. The history-type test edits a seeded row's description and reads it back through the
 * load action.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.EnvironmentForm;
import com.cs.cmm.admin.systables.form.HistoryType;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The release manager's environments (/environmentaction, EnvironmentAction) and history types (/historytypeaction,
 * HistoryTypeAction): a new environment is bound to the licence; an environment is edited, shown and deleted unless a release
 * object migrates from or to it; a history type's description is edited.
 */
public class EnvironmentActionTest extends StrutsTestBase {

	@Test
	public void environmentsAreEditedAndDeletedWhileNoReleaseObjectUsesThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		Exchange create = post(session, "/environmentaction/create.erwin", "environmentName", "Env5Refused");
		// A refused create leaves a RequestStatus under SESSION_ERROR_OBJECT with status number
		// 500, and no environment row is written.
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT ENVIRONMENTID FROM RM_ENVIRONMENT WHERE ENVIRONMENTNAME = 'Env5Refused'"));

		// The project, release and migration object exist only so that `used` is referenced
		// through MIGRATIONTOENV, while `unused` stays unreferenced.
		int used = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Env5Uat', 'UAT')");
		int unused = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('Env5Qa', 'QA')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Env5Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Env5R1', ?)", projectId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONTOENV) VALUES ('Env5Object', ?, ?)", releaseId, used);

		Exchange update = post(session, "/environmentaction/update.erwin", "environmentId", "" + unused, "environmentName", "Env5Test",
				"description", "integration tests", "environmentColor", "#36E936");
		// A successful update forwards to the result page rather than setting a status object.
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=resultpage", update.response.getForwardedUrl());
		// Loading in edit mode fills an EnvironmentForm request attribute, which confirms the new
		// name and colour were stored.
		EnvironmentForm shown = (EnvironmentForm) post(session, "/environmentaction/loadEnvironmentXML.erwin", "formMode", "edit", "environmentId", "" + unused)
				.attribute("EnvironmentForm");
		assertEquals("Env5Test", shown.getEnvironmentName());
		assertEquals("#36E936", shown.getEnvironmentColor());

		Exchange inUse = post(session, "/environmentaction/delete.erwin", "environmentId", "" + used);
		// Deleting the referenced environment gives status number -98, and the row keeps its
		// original name.
		assertEquals(-98, ((RequestStatus) inUse.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertEquals("Env5Uat", value("SELECT ENVIRONMENTNAME FROM RM_ENVIRONMENT WHERE ENVIRONMENTID = ?", used));
		post(session, "/environmentaction/delete.erwin", "environmentId", "" + unused);
		assertNull(value("SELECT ENVIRONMENTNAME FROM RM_ENVIRONMENT WHERE ENVIRONMENTID = ?", unused));
	}

	@Test
	public void aHistoryTypesDescriptionIsEdited() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// HISTORYTYPEID is given explicitly as 951, because the update and load requests below
		// address the row by that id.
		insert("INSERT INTO HISTORYTYPE (HISTORYTYPEID, HISTORYTYPENAME, HISTORYTYPEDESC) VALUES (951, 'Env5Reviewed', 'old')");
		post(session, "/historytypeaction/update.erwin", "historyTypeId", "951", "description", "reviewed by the board");
		HistoryType shown = (HistoryType) post(session, "/historytypeaction/loadHistoryTypeXML.erwin", "historyTypeId", "951").attribute("HistoryTypeForm");
		// The name is not sent in the update, yet it comes back unchanged, so only the description
		// is rewritten.
		assertEquals("Env5Reviewed", shown.getHistoryTypeName());
		assertEquals("reviewed by the board", shown.getDescription());
	}
}
