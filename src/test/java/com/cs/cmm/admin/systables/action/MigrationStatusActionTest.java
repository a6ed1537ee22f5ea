/*
 * Checks release statuses through the migration status requests. With the licence of the test
 * setup, the release manager page answers 401 and a create is refused. Listing, update and delete
 * work on statuses, and a delete is refused while a release still refers to the status. A deletion
 * is confirmed by the row being gone and by one RECORD DELETED entry in HISTORY for that status
 * id.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The release manager page and its release statuses through /releaseManager.erwin and /migrationstatusaction (MigrationStatusAction). */
public class MigrationStatusActionTest extends StrutsTestBase {

	/**
	 * Counts the deletion entries in HISTORY for one status id of the migration status object
	 * type.
	 */
	private static final String DELETED_EVENTS = "SELECT COUNT(*) FROM HISTORY WHERE HISTORYDESC LIKE '%RECORD DELETED%' AND OBJECTID = ? AND OBJECTTYPEID = "
			+ AMMObjectTypes.RM_MIGRATION_STATUS_ID;

	@Test
	public void theReleaseManagerAndNewStatusesAreBoundToTheLicence() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		assertEquals(401, post(session, "/releaseManager.erwin").response.getStatus());

		Exchange create = post(session, "/migrationstatusaction/create.erwin", "migrationStatusName", "Refused");
		// The refused create forwards to the error page with status 500 and stores no row.
		assertEquals("/WEB-INF/jsp/common/error.jsp", create.response.getForwardedUrl());
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Refused'"));
	}

	@Test
	public void listUpdateAndDeleteOfReleaseStatusesWhileNoReleaseUsesThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Two statuses: On Hold is referred to by release R1 below, and Cancelled by nothing.
		int used = insert("INSERT INTO RM_MIGRATIONSTATUS (MIGRATIONSTATUSNAME) VALUES ('On Hold')");
		int unused = insert("INSERT INTO RM_MIGRATIONSTATUS (MIGRATIONSTATUSNAME) VALUES ('Cancelled')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Status Project')");
		insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID, RELEASESTATUSID) VALUES ('R1', ?, ?)", projectId, used);

		List<MigrationStatus> statuses = (List<MigrationStatus>) post(session, "/migrationstatusaction/listing.erwin").attribute("migrationStatusList");
		// Planned is listed without being inserted here, so it comes from the base data.
		assertTrue(statuses.stream().anyMatch(s -> "Planned".equals(s.getMigrationStatusName())));
		assertTrue(statuses.stream().anyMatch(s -> s.getMigrationStatusId() == used));

		Exchange update = post(session, "/migrationstatusaction/update.erwin", "migrationStatusId", "" + unused,
				"migrationStatusName", "Withdrawn", "color", "#DB2929");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=resultpage", update.response.getForwardedUrl());
		assertEquals("#DB2929", value("SELECT MIGRATIONSTATUSCOLOR FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Withdrawn'"));

		Exchange inUse = post(session, "/migrationstatusaction/delete.erwin", "migrationStatusId", "" + used);
		// A status still in use answers -98; the row stays and no deletion entry is written.
		assertEquals(-98, ((RequestStatus) inUse.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertEquals("On Hold", value("SELECT MIGRATIONSTATUSNAME FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSID = ?", used));
		assertEquals("0", value(DELETED_EVENTS, used));

		post(session, "/migrationstatusaction/delete.erwin", "migrationStatusId", "" + unused);
		assertNull(value("SELECT MIGRATIONSTATUSNAME FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSID = ?", unused));
		// The unused status is deleted, and exactly one deletion entry records it.
		assertEquals("1", value(DELETED_EVENTS, unused));
	}
}
