/*
 * Each test seeds its own release environment, systems, mapping project, mapping and specification
 * rows by SQL under a distinct name prefix, posts to the migration object actions with an admin
 * session, and reads the outcome from request attributes, session attributes or the tables.
 * Validation leaves its findings in the session (errorPromoteList, mapIdsList), so later checks in
 * the same test read the session rather than the response. The promoteAll tests cover the action
 * path, and one test calls MigrationObjectDAO.promoteMap and updateMigrationObjectMapId directly
 * to reach the steps after the licence gate. validate and base64 build the repeated validation
 * request and the encoded lists that savePromotedEnvs reads.
 */
package com.cs.cmm.projects.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.cmm.admin.systables.form.Environment;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Promoting the mappings of release objects (/migrationobjectaction/getEnvironmentsToPromote|validatePromote|savePromotedEnvs.erwin):
 * a mapping whose system environments have no promotion target in the chosen release environment is refused with those environments;
 * once targets are assigned it passes; a locked specification is reported.
 */
public class ReleasePromotionS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void aMappingPassesPromotionOnceItsSystemEnvironmentsHaveTargetsAndALockedSpecificationIsReported() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int uat = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('RP6 UAT', 'UAT')");
		int crm = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Rp6Crm', 'admin')");
		int crmUat = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Rp6CrmUat', 'admin')");
		int sce = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'RP6_DEV')", crm);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rp6 mappings')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Rp6 load', ?, -1)", project);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME) "
				+ "VALUES (?, ?, 'Rp6Crm', 'RP6_DEV', 'Rp6Files', 'RP6_OUT')", map, project);

		// getEnvironmentsToPromote answers with one text in which each release environment appears
		// as id:name:type, so the new UAT environment is found by that triple.
		String offered = String.valueOf(post(session, "/migrationobjectaction/getEnvironmentsToPromote.erwin").attribute("result"));
		assertTrue(offered, offered.contains(uat + ":RP6 UAT:UAT"));

		// The specification names a source system that has an environment but no promotion row,
		// and a target system with no definition at all, so both ends are expected in the refusal.
		Exchange refused = validate(session, map, uat);
		assertEquals("false", refused.attribute("responseText"));
		List<Environment> missing = (List<Environment>) session.getAttribute("errorPromoteList");
		// Two entries: Rp6Crm, which exists in the metadata and so carries its system environment
		// id and is marked valid, and Rp6Files, which has no SYSTEM_DEFINITION_DETAILS row and is
		// marked not valid.
		assertEquals(2, missing.size());
		Environment known = missing.stream().filter(e -> "Rp6Crm".equals(e.getSysName())).findFirst().get();
		assertEquals(sce, known.getSysEnvId());
		assertTrue(known.isValidSysEnvDetails());
		assertTrue("a system the metadata lacks", missing.stream().anyMatch(e -> "Rp6Files".equals(e.getSysName()) && !e.isValidSysEnvDetails()));

		// Both lists are Base64 text with fields joined by ~: the promoted entry is target system
		// id~name~environment, the failed entry is source system id~name~environment~its
		// SYSTEM_CONNECTIVITY_ENVIRONMENTS id; the saved row for the Rp6Crm system then holds the
		// target environment RP6_UAT.
		Exchange saved = post(session, "/migrationobjectaction/savePromotedEnvs.erwin", "rmEnvId", "" + uat, "rmEnvType", "UAT",
				"promotedEnvsList", base64(crmUat + "~Rp6CrmUat~RP6_UAT"), "failedEnvsList", base64(crm + "~Rp6Crm~RP6_DEV~" + sce));
		assertEquals("Promote Environments Successfully Assigned", saved.attribute("result"));
		assertEquals("RP6_UAT", value("SELECT PROMOTE_SYS_ENV_NAME FROM RM_PROMOTE_SYSCONENV WHERE ENVIRONMENTID = ? AND SYS_ID = ?", uat, crm));

		// The target system is defined only now, and its promotion row is written by SQL, so the
		// next validation finds a target for both ends of the specification.
		insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Rp6Files', 'admin')");
		int files = Integer.parseInt(value("SELECT MAX(SYSTEM_ID) FROM SYSTEM_DEFINITION_DETAILS WHERE SYSTEM_NAME = 'Rp6Files'"));
		insert("INSERT INTO RM_PROMOTE_SYSCONENV (ENVIRONMENTID, SYS_ID, SYS_ENV_NAME, PROMOTE_SYS_ID, PROMOTE_SYS_ENV_NAME) VALUES (?, ?, 'RP6_OUT', ?, 'RP6_OUT_UAT')",
				uat, files, "" + files);
		assertEquals("true", validate(session, map, uat).attribute("responseText"));

		// With the specification locked by another user, validation answers mapSpecLockError and
		// puts the locked mapping in the session as id~name, here the mapping id followed by ~Rp6
		// load.
		insert("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, ISSPECIFICATION_LOCK, USER_ID) VALUES (?, ?, 'Y', 'someone')", project, map);
		assertEquals("mapSpecLockError", validate(session, map, uat).attribute("responseText"));
		assertEquals(java.util.Arrays.asList(map + "~Rp6 load"), session.getAttribute("mapIdsList"));
	}

	/**
	 * The action path is expected to stop at the licence check before any new version exists, so
	 * the test then builds version 1.01 by SQL the way promoteAll would hand it on and drives the
	 * DAO steps itself.
	 */
	@Test
	public void aMappingPromotedToATestEnvironmentGoesToItsTargetSystemsAndItsReleaseObjectFollows() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int qa = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('RP7 QA', 'QA')");
		int crm = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Rp7Crm', 'admin')");
		int crmQa = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('Rp7CrmQa', 'admin')");
		// The promotion row for the QA environment sends source Rp7Crm at RP7_DEV to Rp7CrmQa at
		// RP7_QA; Rp7Files has no row, so its names must come through unchanged.
		insert("INSERT INTO RM_PROMOTE_SYSCONENV (ENVIRONMENTID, SYS_ID, SYS_ENV_NAME, PROMOTE_SYS_ID, PROMOTE_SYS_ENV_NAME) VALUES (?, ?, 'RP7_DEV', ?, 'RP7_QA')",
				qa, crm, "" + crmQa);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rp7 mappings')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION) VALUES ('Rp7 load', ?, -1, '1.0')", project);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME) "
				+ "VALUES (?, ?, 'Rp7Crm', 'RP7_DEV', 'Rp7Files', 'RP7_OUT')", map, project);
		int rmProject = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rp7 release project')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rp7 R1', ?)", rmProject);
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONFROMENV, MIGRATIONTOENV) VALUES ('Rp7 load', ?, ?, 1, ?)",
				release, map, qa);

		// The colon-separated mapIdsToPublish carries the project, subject, map id, map name,
		// version and migration object id seeded above; promoteInfo is a ~-separated text with the
		// release environment given as id:type.
		Exchange refused = post(session, "/migrationobjectaction/promoteAll.erwin", "mapIdsToPublish", project + ":-1:" + map + ":Rp7 load:1.0:" + object + ":1",
				"promoteInfo", "qa drop~to QA~~" + qa + ":QA~promoted for tests~RP7 QA", "promoteToProjectId", "-1", "promoteToSubjectId", "-1");
		assertEquals("a new mapping version is bound to the licence", "Promotion failed", refused.attribute("result"));
		// A refused promotion writes nothing: the project still has one mapping and the original
		// specification keeps its source system.
		assertEquals("1", value("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", project));
		assertEquals("Rp7Crm", value("SELECT SRC_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", map));

		// after the licence gate promoteAll hands the new version on like this
		int version = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION) VALUES ('Rp7 load', ?, -1, '1.01')", project);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME) "
				+ "VALUES (?, ?, 'Rp7Crm', 'RP7_DEV', 'Rp7Files', 'RP7_OUT')", version, project);
		// This second specification row has no target and holds two systems in one cell, joined by
		// CHAR(10), plus a business entity type, so promotion has to rewrite each line of a
		// multi-line cell.
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_ENV_BUS_ENTITY_TYPE) "
				+ "VALUES (?, ?, 'Rp7Crm' + CHAR(10) + 'Rp7Crm', 'RP7_DEV' + CHAR(10) + 'RP7_DEV', 'Party')", version, project);
		com.brivonix.mappingmanager.vo.MappingVo promote = new com.brivonix.mappingmanager.vo.MappingVo();
		promote.setMapId("" + version);
		promote.setProjId("" + project);
		promote.setMappingName("Rp7 load");
		promote.setMigObjToEnvId("" + qa);
		promote.setMigObjFromEnvId("1");
		promote.setMigObjId("" + object);
		promote.setEnvironmentType("QA");
		promote.setEnvironmentName("RP7 QA");
		promote.setPublishNotes("to QA");
		promote.setChangedDesc("promoted for tests");
		promote.setLastUpdatedBy(ADMIN);
		promote.setCreatedBy(ADMIN);
		promote.setSubHeirName("Rp7 mappings");
		com.cs.cmm.projects.dao.MigrationObjectDAO dao = new com.cs.cmm.projects.dao.MigrationObjectDAO();
		// promoteMap rewrites the new version in place: a source system with a promotion row takes
		// the target system name, environment name and system id, and RM_MAP_ID on the version is
		// set to the QA environment id.
		assertTrue(dao.promoteMap(promote));
		assertEquals("Rp7CrmQa.RP7_QA", value("SELECT SRC_SYSTEM_NAME + '.' + SRC_SYSTEM_ENVIRONMENT_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_SYSTEM_NAME IS NOT NULL", version));
		// Each line of the cell is replaced, and the query concatenates the three columns, so
		// SRC_SYSTEM_NAME Rp7CrmQa\nRp7CrmQa plus '.' plus RP7_QA\nRP7_QA plus '.Party' reads as
		// the expected text.
		assertEquals("a cell of several systems", "Rp7CrmQa\nRp7CrmQa.RP7_QA\nRP7_QA.Party", value("SELECT SRC_SYSTEM_NAME + '.' + SRC_SYSTEM_ENVIRONMENT_NAME + '.' "
				+ "+ SRC_ENV_BUS_ENTITY_TYPE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_SYSTEM_NAME IS NULL", version));
		assertEquals("a system with no target keeps its own", "Rp7Files", value("SELECT TGT_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_SYSTEM_NAME IS NOT NULL", version));
		assertEquals("" + crmQa, value("SELECT SRC_SYSTEM_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND TGT_SYSTEM_NAME IS NOT NULL", version));
		assertEquals("" + qa, value("SELECT RM_MAP_ID FROM MAPPING_DETAILS WHERE MAP_ID = ?", version));
		// The original version keeps its source system; promotion changes only the new version.
		assertEquals("Rp7Crm", value("SELECT SRC_SYSTEM_NAME FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", map));

		// Moves the release object onto the new version and writes a HISTORY row; the query joins
		// its from and to map ids and environments as from>to from>to, which with the seeded
		// values is map>version 1>qa.
		dao.updateMigrationObjectMapId(map, promote, "Rp7 mappings");
		assertEquals("" + version, value("SELECT MAP_ID FROM RM_MIGRATIONOBJECT WHERE MIGRATIONOBJECTID = ?", object));
		assertEquals(map + ">" + version + " 1>" + qa, value("SELECT CAST(FROM_MAPID AS VARCHAR(10)) + '>' + CAST(TO_MAPID AS VARCHAR(10)) + ' ' "
				+ "+ CAST(FROM_ENV AS VARCHAR(10)) + '>' + CAST(TO_ENV AS VARCHAR(10)) FROM HISTORY WHERE OBJECTID = ? AND TO_ENV IS NOT NULL", object));
	}

	/**
	 * Unlike the QA test, the subject field is the text undefined, and this promotion to the
	 * production environment is expected to succeed and record the move in HISTORY.
	 */
	@Test
	public void aMappingWithoutASubjectIsPromotedToProduction() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int prod = insert("INSERT INTO RM_ENVIRONMENT (ENVIRONMENTNAME, ENVIRONMENTTYPE) VALUES ('RP9 PROD', 'PROD')");
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rp9 mappings')");
		int map = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION) VALUES ('Rp9 load', ?, -1, '1.0')", project);
		int rmProject = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rp9 release project')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rp9 R1', ?)", rmProject);
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONFROMENV, MIGRATIONTOENV) VALUES ('Rp9 load', ?, ?, 1, ?)",
				release, map, prod);

		Exchange promoted = post(session, "/migrationobjectaction/promoteAll.erwin", "mapIdsToPublish", project + ":undefined:" + map + ":Rp9 load:1.0:" + object + ":1",
				"promoteInfo", "go live~to PROD~~" + prod + ":PROD~promoted for tests~RP9 PROD", "promoteToProjectId", "-1", "promoteToSubjectId", "-1");
		assertEquals("Successfully Promoted", promoted.attribute("result"));
		assertEquals("" + prod, value("SELECT TO_ENV FROM HISTORY WHERE OBJECTID = ? AND TO_ENV IS NOT NULL", object));
	}

	/**
	 * Of the three objects in the release, only the one whose mapping is unpublished is listed;
	 * the published mapping and the object without a mapping are left out, and the entry carries
	 * the mapping's version and project and the object's migration-to value.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void thePromotionTreeOfAReleaseListsItsObjectsWithUnpublishedMappings() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO PROJECT (PROJ_NAME) VALUES ('Rp8 mappings')");
		int draft = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION, VERSIONLABEL) VALUES ('Rp8 draft', ?, -1, '1.02', 'rc')", project);
		int live = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID, SUBJECT_ID, ISPUBLISHED) VALUES ('Rp8 live', ?, -1, 'Y')", project);
		int rmProject = insert("INSERT INTO RM_PROJECT (PROJECTNAME) VALUES ('Rp8 release project')");
		int release = insert("INSERT INTO RM_RELEASE (RELEASENAME, PROJECTID) VALUES ('Rp8 R1', ?)", rmProject);
		int object = insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID, MIGRATIONTOENV) VALUES ('Rp8 draft object', ?, ?, 3)", release, draft);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID, MAP_ID) VALUES ('Rp8 live object', ?, ?)", release, live);
		insert("INSERT INTO RM_MIGRATIONOBJECT (MIGRATIONOBJECTNAME, RELEASEID) VALUES ('Rp8 script', ?)", release);

		Exchange tree = post(session, "/migrationobjectaction/getMMMappingsListForPromotion.erwin", "releaseId", "" + release, "PROJECTID", "" + rmProject);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=exportpromotiontree", tree.response.getForwardedUrl());
		List<com.cs.cmm.common.vo.MigrationObjectForm> objects = (List<com.cs.cmm.common.vo.MigrationObjectForm>) tree.attribute("migObjectVoList");
		assertEquals(1, objects.size());
		assertEquals(object, objects.get(0).getMigrationObjectId());
		assertEquals(draft, objects.get(0).getMapId());
		assertEquals("1.02", objects.get(0).getVersion());
		assertEquals(project, objects.get(0).getProjectId());
		assertEquals("3", objects.get(0).getMigrationObjectMigrationTo());
	}

	/**
	 * The environment name is always RP6 UAT, so this helper only fits the environment of the
	 * first test.
	 */
	private static Exchange validate(MockHttpSession session, int map, int env) throws Exception {
		return post(session, "/migrationobjectaction/validatePromote.erwin", "promoteMapsList", "" + map, "rmEnvName", "RP6 UAT", "rmEnvId", "" + env,
				"rmEnvType", "UAT");
	}

	/**
	 * savePromotedEnvs reads its list parameters as Base64; encoding UTF-8 bytes keeps names
	 * outside ASCII intact.
	 */
	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}
}
