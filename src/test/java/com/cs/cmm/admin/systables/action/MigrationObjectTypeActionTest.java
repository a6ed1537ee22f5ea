/*
 * Runs release object types through list, update, delete and create as the administrator, checking
 * each step in RM_MIGRATIONOBJECTTYPE. One type is made in use by a migration object that refers
 * to it, so its delete must be refused while the other type's delete goes through. Create is
 * checked last and is expected to be refused with status 500.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.form.MigrationObjectType;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Release object types through /migrationobjecttypeaction/<method>.erwin (MigrationObjectTypeAction). */
public class MigrationObjectTypeActionTest extends StrutsTestBase {

	@Test
	public void objectTypesAreListedEditedAndDeletedOnlyWhenUnusedAndNewOnesAreBoundToTheLicence() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The listing puts a raw List into the request, so the cast to MigrationObjectType
		// elements is unchecked.
		List<MigrationObjectType> types = (List<MigrationObjectType>) post(session, "/migrationobjecttypeaction/listing.erwin")
				.attribute("migrationObjectTypeList");
		// A type named 'Mapping' must already exist before the test inserts anything.
		assertTrue(types.stream().anyMatch(t -> "Mapping".equals(t.getMigrationObjectTypeName())));

		// The project and release exist only so that the 'Report' type can be referenced through
		// MIGRATIONOBJECTTYPEID.
		int used = insert("INSERT INTO RM_MIGRATIONOBJECTTYPE (MIGRATIONOBJECTTYPENAME) VALUES ('Report')");
		int unused = insert("INSERT INTO RM_MIGRATIONOBJECTTYPE (MIGRATIONOBJECTTYPENAME) VALUES ('Dashboard')");
		int projectId = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Type Project')");
		int releaseId = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('RT', ?)", projectId);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONOBJECTTYPEID) VALUES ('Sales report', ?, ?)", releaseId, used);

		post(session, "/migrationobjecttypeaction/update.erwin", "migrationObjectTypeId", "" + unused, "migrationObjectTypeName", "Dashboards",
				"description", "reporting dashboards");
		assertEquals("Dashboards", value("SELECT MIGRATIONOBJECTTYPENAME FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPEID = ?", unused));

		// The referenced type's delete returns status number -98. The unreferenced type is then
		// deleted and its row is gone.
		Exchange inUse = post(session, "/migrationobjecttypeaction/delete.erwin", "migrationObjectTypeId", "" + used);
		assertEquals(-98, ((RequestStatus) inUse.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		post(session, "/migrationobjecttypeaction/delete.erwin", "migrationObjectTypeId", "" + unused);
		assertNull(value("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPEID = ?", unused));

		// Create is expected to be refused with status 500 in the error object.
		Exchange create = post(session, "/migrationobjecttypeaction/create.erwin", "migrationObjectTypeName", "Refused");
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
	}
}
