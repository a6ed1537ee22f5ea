/*
 * Checks the promotion grid. Release environments from RM_ENVIRONMENT form its columns, a system
 * environment forms a row, and each cell names the system and environment it is promoted to. A
 * save posts the cells as a JSON array in gridValues, each with an INSERT or UPDATE command. UAT
 * targets land in RM_PROMOTE_SYSCONENV, keyed by release environment and SCE_ID, while the PROD
 * target is written to the system environment row itself. The grid helper loads the grid in edit
 * mode and checks its forward before each read.
 */
package com.cs.cmm.admin.systables.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.cs.cmm.admin.systables.form.Environment;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The promotion grid of the release environments (/environmentaction/loadEnvironmentsGrid|saveEnvironmentsGrid.erwin): for each release
 * environment, where a system environment is promoted to; the production column is kept on the system environment itself.
 */
public class EnvironmentPromotionS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void promotionTargetsAreSavedPerReleaseEnvironmentAndProductionOnTheSystemEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Three release environments, of types UAT, PROD and DEV.
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('PG6 UAT', 'UAT')");
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('PG6 PROD', 'PROD')");
		int dev = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('PG6 DEV', 'DEV')");
		int crm = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Pg6Crm', 'admin')");
		int crmUat = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Pg6CrmUat', 'admin')");
		// The one system environment the grid row stands for.
		int sce = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PG6_DEV')", crm);

		List<Environment> columns = (List<Environment>) grid(session).attribute("rmEnvironmentList");
		// A DEV release environment gets no column.
		assertTrue("the development environment is no promotion target",
				columns.stream().noneMatch(e -> e.getEnvironmentId() == dev));
		assertEquals("the production column comes last", prod, columns.get(columns.size() - 1).getEnvironmentId());

		// A cell is filled in order with the release environment id and type, the command, the
		// system id and name, the system environment id, and the target system id and environment
		// name; both environment ids are quoted strings.
		String cell = "{\"rmEnvId\":%d,\"rmEnvType\":\"%s\",\"dbCommand\":\"%s\",\"sysId\":%d,\"sysName\":\"%s\",\"sysEnvName\":\"PG6_DEV\",\"sysEnvId\":\"%d\","
				+ "\"promoteSysId\":\"%d\",\"promoteSysEnvName\":\"%s\"}";
		// The UAT cell inserts Pg6CrmUat.PG6_UAT. The PROD cell uses UPDATE because its target is
		// a column on the existing system environment row.
		post(session, "/environmentaction/saveEnvironmentsGrid.erwin", "gridValues", "[" + String.format(cell, uat, "UAT", "INSERT", crm, "Pg6CrmUat", sce, crmUat, "PG6_UAT")
				+ "," + String.format(cell, prod, "PROD", "UPDATE", crm, "Pg6Crm", sce, crm, "PG6_PROD") + "]");
		assertEquals("PG6_UAT", value("SELECT PROMOTE_SYS_ENV_NAME FROM RM_PROMOTE_SYSCONENV WHERE ENVIRONMENTID = ? AND SCE_ID = ?", uat, sce));
		assertEquals("PG6_PROD", value("SELECT PROD_ENVIRONMENT_NAME FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS WHERE SCE_ID = ?", sce));

		post(session, "/environmentaction/saveEnvironmentsGrid.erwin", "gridValues", "[" + String.format(cell, uat, "UAT", "UPDATE", crm, "Pg6CrmUat", sce, crmUat, "PG6_QA") + "]");
		// Saving the UAT cell again with UPDATE changes the same row, so the count stays 1.
		assertEquals("1", value("SELECT COUNT(*) FROM RM_PROMOTE_SYSCONENV WHERE ENVIRONMENTID = ? AND SCE_ID = ?", uat, sce));

		Exchange shown = grid(session);
		Map<String, String> targets = (Map<String, String>) shown.attribute("promoteEnvMap");
		// Keys are the system id, environment name and release environment id joined with '~', for
		// example 4~PG6_DEV~1, and values are the system name and environment name joined with a
		// dot.
		assertEquals("Pg6CrmUat.PG6_QA", targets.get(crm + "~PG6_DEV~" + uat));
		SystemEnvironmentVO row = ((List<SystemEnvironmentVO>) shown.attribute("smEnvironmentList")).stream()
				.filter(r -> ("" + sce).equals(r.getSysEnvironmentId())).findFirst().get();
		assertEquals("Pg6Crm", row.getSystemName());
		assertEquals("Pg6Crm", row.getProdSystemName());
		assertEquals("PG6_PROD", row.getProdEnvName());
	}

	@Test
	public void aGridEntryWithoutANumericSystemEnvironmentIdFailsTheSave() throws Exception {
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('PG7 UAT', 'UAT')");
		// The empty sysEnvId cannot be read as a number, so the save forwards to the error page.
		Exchange save = post(loggedInSession(ADMIN), "/environmentaction/saveEnvironmentsGrid.erwin", "gridValues", "[{\"rmEnvId\":" + uat
				+ ",\"rmEnvType\":\"UAT\",\"dbCommand\":\"INSERT\",\"sysId\":1,\"sysName\":\"Pg7\",\"sysEnvName\":\"PG7_DEV\",\"sysEnvId\":\"\","
				+ "\"promoteSysId\":\"1\",\"promoteSysEnvName\":\"PG7_UAT\"}]");
		assertEquals("/WEB-INF/jsp/common/error.jsp", save.response.getForwardedUrl());
	}

	private static Exchange grid(MockHttpSession session) throws Exception {
		Exchange grid = post(session, "/environmentaction/loadEnvironmentsGrid.erwin", "mode", "edit");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=environmenttabgrid", grid.response.getForwardedUrl());
		return grid;
	}
}
