/*
 * Seeds users, roles, systems, environments, projects and mappings, then posts from logged-in
 * sessions to the report download and report page URLs and checks the returned HTML bodies. The
 * first test gives a non-master user two of a system's three environments, one through a role and
 * one directly, and checks that every system report shows those two but not the third, while the
 * admin session still sees it. The second test checks which systems, projects, users and mappings
 * the report pages offer that user compared with the admin. The helpers environment and report
 * build the fixture rows and the download request that the first test shares.
 */
package com.brivonix.report.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The system reports for a user without the master permission (/reportdownloader/downloadReport<Module>.erwin): data dictionary,
 * system information, table and column gap analysis and sensitive data show only the environments assigned to the user or to
 * one of the user's roles; a master user sees them all. The report pages (/viewReport<Module>.erwin) offer the systems and projects
 * the user may see, the users and the mappings.
 */
public class SystemReportsPerUserTest extends StrutsTestBase {

	/**
	 * Scope rows are the only grants here: PROD reaches sr5_user through role 9051, QA through the
	 * user id itself, and DEV through nothing, so DEV is what every report must leave out for this
	 * user.
	 */
	@Test
	public void aUserSeesOnlyTheEnvironmentsAssignedToHimOrHisRoles() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('sr5_user', 'Sr5 User', 'DI', 'admin')");
		// Assigning role 9051 to the user is what lets the role-scoped row for PROD below count
		// for sr5_user.
		ReportDownloaderTest.execute("INSERT INTO USER_ASSIGNED_ROLES (USER_ID, ROLE_ID) VALUES ('sr5_user', 9051)");
		int systemId = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Sr5Sys', 'admin')");
		int prod = environment(systemId, "SR5_PROD", "SR5_CUSTOMER", "SR5_EMAIL");
		int qa = environment(systemId, "SR5_QA", "SR5_QA_TABLE", "SR5_QA_COL");
		// The id of DEV is not kept because no scope row names it; it exists only to be absent
		// from the user's reports.
		environment(systemId, "SR5_DEV", "SR5_DEV_TABLE", "SR5_DEV_COL");
		String scope = "INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, ?, ?)";
		// Both type ids are parsed from the AMMObjectTypes constants, so the scope rows use
		// whatever numbers those constants define instead of literals.
		int environmentType = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
		insert(scope, "" + prod, environmentType, "9051", Integer.parseInt(AMMObjectTypes.ADS_SECURITY_ROLE_ID));
		insert(scope, "" + qa, environmentType, "sr5_user", Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Sr5Project')");
		// Making the user a resource of Sr5Project, whose mapping Sr5Load reads
		// SR5_PROD.SR5_CUSTOMER.SR5_EMAIL, gives the gap analysis reports a mapping name to show.
		ReportDownloaderTest.execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'sr5_user')", projectId);
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Sr5Load', ?, -1)", projectId);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME,"
				+ " TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME)"
				+ " VALUES (?, ?, 'Sr5Sys', 'SR5_PROD', 'SR5_CUSTOMER', 'SR5_EMAIL', 'Sr5Dw', 'DW', 'SR5_DIM', 'SR5_MAIL')", mapId, projectId);
		MockHttpSession user = loggedInSession("sr5_user");
		String system = "" + systemId;

		String dictionary = report(user, "SystemDataDictionary", "systemId", system);
		// The whole report body is the failure message, so a failing run shows what was rendered.
		assertTrue(dictionary, dictionary.contains("SR5_CUSTOMER") && dictionary.contains("SR5_QA_TABLE"));
		assertFalse(dictionary.contains("SR5_DEV_TABLE"));

		String information = report(user, "SystemInfoGroup", "systemId", system);
		assertTrue(information, information.contains("SR5_PROD") && information.contains("SR5_QA"));
		assertFalse(information.contains("SR5_DEV"));

		// The gap analysis modules take the system id, its name and the mapping ids; the same
		// array is reused for the admin call below so that only the session differs.
		String[] gap = { "systemId", system, "systemName", "Sr5Sys", "mapids", "" + mapId };
		String tables = report(user, "TableGapAnalysis", gap);
		assertTrue(tables, tables.contains("SR5_CUSTOMER") && tables.contains("SR5_QA_TABLE") && tables.contains("Sr5Load"));
		assertFalse(tables.contains("SR5_DEV_TABLE"));
		assertTrue("a master user sees every environment", report(loggedInSession(ADMIN), "TableGapAnalysis", gap).contains("SR5_DEV_TABLE"));

		String columns = report(user, "ColumnGapAnalysis", gap);
		assertTrue(columns, columns.contains("SR5_EMAIL") && columns.contains("SR5_QA_COL") && columns.contains("Sr5Load"));
		assertFalse(columns.contains("SR5_DEV_COL"));

		// With environmentId -1 the report must show PROD's sensitive column and not DEV's; the
		// second call passes the QA id and must show QA's column.
		String sensitive = report(user, "SensitiveData", "systemId", system, "environmentId", "-1");
		assertTrue(sensitive, sensitive.contains("SR5_EMAIL"));
		assertFalse(sensitive.contains("SR5_DEV_COL"));
		assertTrue(report(user, "SensitiveData", "systemId", system, "environmentId", "" + qa).contains("SR5_QA_COL"));
	}

	/**
	 * op5_user is scoped directly to OP5_ENV of Op5Seen, has nothing in Op5Hidden, and is a
	 * resource of Op5Mine but not of Op5Other, which holds one Active and one Passive mapping.
	 */
	@Test
	public void theReportPagesOfferWhatTheUserMaySee() throws Exception {
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('op5_user', 'Op5 Viewer', 'DI', 'admin')");
		int seen = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Op5Seen', 'admin')");
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Op5Hidden', 'admin')");
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, 'OP5_ENV', 'OTHER')", seen);
		insert("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, ?, 'op5_user', ?)", "" + sceId,
				Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), Integer.parseInt(AMMObjectTypes.ADS_USER_ID));
		int mine = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Op5Mine')");
		int other = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Op5Other')");
		ReportDownloaderTest.execute("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, 'op5_user')", mine);
		insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Op5Active', ?, -1, 'Active')", other);
		int passive = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, STATUS) VALUES ('Op5Passive', ?, -1, 'Passive')", other);
		MockHttpSession user = loggedInSession("op5_user");
		MockHttpSession admin = loggedInSession(ADMIN);

		String systems = post(user, "/viewReportSystemDataDictionary.erwin").body();
		assertTrue(systems, systems.contains("Op5Seen") && !systems.contains("Op5Hidden"));
		// The admin check uses the system information page, so both system pages are exercised by
		// one fixture.
		assertTrue(post(admin, "/viewReportSystemInfoGroup.erwin").body().contains("Op5Hidden"));

		String projects = post(user, "/viewReportProActiveImpactAnalysis.erwin").body();
		assertTrue(projects, projects.contains("Op5Mine") && !projects.contains("Op5Other"));
		assertTrue(post(admin, "/viewReportProActiveImpactAnalysis.erwin").body().contains("Op5Other"));

		// The resource activity page lists users by full name, so the new user must appear as Op5
		// Viewer.
		assertTrue(post(admin, "/viewReportResourceActivity.erwin").body().contains("Op5 Viewer"));

		// With projectId 0 and a chosen mappingId the page must list the active mapping plus the
		// chosen one even though it is Passive; the next call leaves mappingId out and the passive
		// mapping must be missing.
		String mappings = post(admin, "/viewReportMappingValidation.erwin", "projectId", "0", "mappingId", "" + passive).body();
		assertTrue("every active mapping and the one chosen", mappings.contains("Op5Active") && mappings.contains("Op5Passive"));
		assertFalse(post(admin, "/viewReportMappingValidation.erwin", "projectId", "0").body().contains("Op5Passive"));
	}

	/** An environment of the system with one table holding one sensitive column. */
	private static int environment(int systemId, String name, String table, String column) throws Exception {
		// Returns the SCE_ID so the caller can scope the environment; the table and column rows
		// repeat SCE_ID, SYSTEM_ID and the environment name.
		int sceId = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_TYPE) VALUES (?, ?, 'OTHER')", systemId, name);
		int stmId = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, ?, ?)", sceId, systemId, name, table);
		// The column row comes from an INSERT ... SELECT on SM_CLASSIFICATION_SDI, so it gets
		// SDI_FLAG 'Y' and the id of the PII class; if no class is named PII, no column row is
		// written.
		insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID)"
				+ " SELECT ?, ?, ?, ?, ?, ?, 'Y', SDI_CLASS_ID FROM SM_CLASSIFICATION_SDI WHERE SDI_CLASS_NAME = 'PII'", stmId, sceId, systemId, name, table, column);
		return sceId;
	}

	/**
	 * Puts reportType=html in front of the name/value pairs so the body is HTML text the asserts
	 * can search; params must alternate name, value. For example report(s, "SensitiveData",
	 * "systemId", "7") posts reportType=html and systemId=7 to
	 * /reportdownloader/downloadReportSensitiveData.erwin.
	 */
	private static String report(MockHttpSession session, String module, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "reportType";
		all[1] = "html";
		System.arraycopy(params, 0, all, 2, params.length);
		return post(session, "/reportdownloader/downloadReport" + module + ".erwin", all).body();
	}
}
