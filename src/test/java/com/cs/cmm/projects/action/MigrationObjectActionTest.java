package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivonix.util.RequestStatus;
import com.opensymphony.xwork2.util.ValueStack;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Release objects through /migrationobjectaction/create|view.erwin (MigrationObjectAction): creating is bound to the licence. */
public class MigrationObjectActionTest extends StrutsTestBase {

	@Test
	public void createIsRefusedWithoutALicenceAndASeededObjectIsShownWithItsEnvironmentsAndStatus() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Migration objects')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('MO R1', ?)", project);

		Exchange create = post(session, "/migrationobjectaction/create.erwin", "PROJECTID", "" + project, "RELEASEID", "" + release,
				"migrationObjectName", "MO refused", "migrationObjectMigrationToId", "0");
		assertEquals(500, ((RequestStatus) create.attribute("SESSION_ERROR_OBJECT")).getStatusNumber());
		assertNull(value("SELECT MIGRATIONOBJECTID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTNAME = 'MO refused'"));

		int dev = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('MO dev')");
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME) VALUES ('MO prod')");
		String script = value("SELECT MIGRATIONOBJECTTYPEID FROM RM_MIGRATIONOBJECTTYPE WHERE MIGRATIONOBJECTTYPENAME = 'Script'");
		String planned = value("SELECT MIGRATIONSTATUSID FROM RM_MIGRATIONSTATUS WHERE MIGRATIONSTATUSNAME = 'Planned'");
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MIGRATIONSTATUSID, MIGRATIONOBJECTTYPEID, MIGRATIONFROMENV, "
				+ "MIGRATIONTOENV, MIGRATION_OBJECT_OWNER) VALUES ('load_orders.sql', ?, ?, ?, ?, ?, 'admin')", release, planned, script, dev, prod);

		Exchange view = post(session, "/migrationobjectaction/view.erwin", "MIGRATIONOBJECTID", "" + object);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=view", view.response.getForwardedUrl());
		ValueStack stack = (ValueStack) view.attribute("struts.valueStack");
		assertEquals("load_orders.sql", stack.findValue("migrationObjectName"));
		assertEquals("Script", stack.findValue("migrationObjectType"));
		assertEquals("MO dev", stack.findValue("migrationObjectMigrationFrom"));
		assertEquals("MO prod", stack.findValue("migrationObjectMigrationTo"));
		assertEquals("Planned", stack.findValue("migrationStatus.migrationStatusName"));
	}
}
