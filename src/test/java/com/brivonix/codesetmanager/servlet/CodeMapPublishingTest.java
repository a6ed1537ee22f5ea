/*
 * Walks a code map through publishing and unpublishing, and then through making a new version from
 * an archived one. The resulting rows are checked in the detail, mapping, read-only, codeset,
 * system-environment and publish-history tables. The first case's calls run in order: eligibility,
 * publish form, publish, reference check, unpublish. Each step reads the rows the previous one
 * wrote. The publish endpoint answers with 'true' and the new draft's map id, separated by a
 * JavaScript-escaped backtick, and the test splits the answer to follow the new version.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Publishing a code map (/codemappingspublishaction/publishCodemap.erwin): the version is recorded as published in each chosen
 * environment, superseding the earlier publication there, turns passive with its mappings moved to the read-only table, and a new
 * active draft version takes copies of its mappings, codesets and system environments; unpublishing undoes it. A new version made
 * from an archived one (/codemappingsaction/doMapVersioning.erwin), the archived versions and the edit lock.
 */
public class CodeMapPublishingTest extends StrutsTestBase {

	@Test
	public void publishingRecordsTheVersionAndOpensANewDraftVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('PubFlowCat', 0)");
		// Two publish environments. DEV also holds the earlier version 97400's current
		// publication, so publishing there must supersede it.
		int dev = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PUBFLOWDEV', 'admin')");
		int prod = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PUBFLOWPROD', 'admin')");
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CREATED_BY) "
				+ "VALUES (97401, 'PubFlowMap', ?, 1.0, 'Active', 'admin')", cat);
		// Codeset 55 and the Billing/QA/TARGET system with system id 3 are expected to reappear
		// unchanged on the new draft.
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (97401, 97401, 55, 'SOURCE')");
		insert("INSERT INTO CSM_MAP_SYSTEM_ENVIRONMENTS (CSM_MAP_SYSTEM_ENVIRONMENTS_ID, CSM_MAP_ID, CSM_MAP_SYSTEM_NAME, CSM_MAP_SYS_ENV_NAME, "
				+ "CSM_MAP_SYS_ENV_TYPE, CSM_MAP_SYSTEM_ID) VALUES (97401, 97401, 'Billing', 'QA', 'TARGET', 3)");
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (974011, 97401, 11, 21)");
		// The second row is logically deleted, yet it still moves to the read-only table and is
		// copied to the draft with its delete flag 'Y'.
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_DELETE_FLAG) VALUES (974012, 97401, 12, 22, 'Y')");
		// an earlier version is the current publication in DEV
		insert("INSERT INTO CSM_MAP_PUBLISH_HISTORY (CSM_MAP_ID, CSM_MAP_VERSION, CSM_ENVIRONMENT_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_NEW_VER_PUB) "
				+ "VALUES (97400, 0.5, ?, 'PubFlowMap', ?, 'N')", dev, cat);

		// a map is eligible when it has live mappings, each with its target; the form offers the next version, 1.0 + 0.01
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID) VALUES (974091, 97409, 11)");
		// 97409 has a live row without a target and 97408 has no rows, so both answer false. Every
		// row of 97401 has a target, so it answers true.
		assertEquals("false", "" + post(session, "/codemappingsaction/isCodeMappingEligibleToPublish.erwin", "mapId", "97409")
				.attribute("responseText"));
		assertEquals("false", "" + post(session, "/codemappingsaction/isCodeMappingEligibleToPublish.erwin", "mapId", "97408")
				.attribute("responseText"));
		assertEquals("true", "" + post(session, "/codemappingsaction/isCodeMappingEligibleToPublish.erwin", "mapId", "97401")
				.attribute("responseText"));
		Exchange form = post(session, "/codemappingsaction/publishCodemapForm.erwin", "mapId", "97401", "categoryId", "" + cat);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadpublishcodemapform", form.response.getForwardedUrl());
		// getMapVersion returns the proposed version as the string '1.01', with two decimals.
		assertEquals("1.01", ((com.brivonix.codesetmanager.vo.CodesetMapVO) form.attribute("CodesetMap")).getMapVersion());

		// associatedEnvironemts is a comma-separated list of environment ids. mapVersion and
		// versionLabel go to the new draft, while changedDesc stays on the published 1.00 version.
		String body = post(session, "/codemappingspublishaction/publishCodemap.erwin", "mapId", "97401", "categoryId", "" + cat,
				"mapName", "PubFlowMap", "description", "Currencies", "mapVersion", "1.01", "versionLabel", "R2",
				"changedDesc", "first release", "associatedEnvironemts", dev + "," + prod).body();
		// The pattern matches a literal backslash followed by 'x60', the escaped backtick that
		// separates 'true' from the new map id.
		String[] result = body.split("\\\\x60");
		assertEquals(body, "true", result[0]);
		String newMapId = result[1];

		// the published version is the current publication in both environments; the earlier one in DEV is superseded
		assertEquals("Y", value("SELECT CSM_MAP_NEW_VER_PUB FROM CSM_MAP_PUBLISH_HISTORY WHERE CSM_MAP_ID = 97400"));
		// One history row is written per chosen environment, each for version 1.00 and publisher
		// admin. 'N' in CSM_MAP_NEW_VER_PUB marks the current publication, as the 'Y' on 97400
		// shows.
		assertEquals("2", value("SELECT COUNT(*) FROM CSM_MAP_PUBLISH_HISTORY WHERE CSM_MAP_ID = 97401 AND CSM_MAP_VERSION = 1.00 "
				+ "AND CSM_MAP_NEW_VER_PUB = 'N' AND CSM_ENVIRONMENT_ID IN (?, ?) AND CSM_MAP_PUBLISH_BY = 'admin'", dev, prod));

		// the published version is passive, its mappings (flagged published) are read-only now
		assertEquals("Passive|Y|first release", value("SELECT CSM_MAP_STATUS + '|' + CSM_MAP_PUBLISH_FLAG + '|' + CSM_MAP_CHANGED_DESC "
				+ "FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 97401"));
		// Publishing moves the rows: none stay in CSM_MAPPING_SPEC for 97401, and both sit in the
		// read-only table with publish flag 'Y'.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97401"));
		assertEquals("2", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = 97401 AND CSM_MAP_PUBLISH_FLAG = 'Y'"));

		// the new draft version: active, unpublished, the next version, with copies of the mappings, codesets and environments
		assertEquals("PubFlowMap|Active|N|1.01|R2", value("SELECT CSM_MAP_NAME + '|' + CSM_MAP_STATUS + '|' + CSM_MAP_PUBLISH_FLAG + '|' "
				+ "+ CAST(CSM_MAP_VERSION AS NVARCHAR(10)) + '|' + CSM_MAP_VERSION_LABLE FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ? AND CSM_MAP_CAT_ID = ?",
				newMapId, cat));
		// The copies keep their source and target ids and each row's delete flag, and reset the
		// publish flag to 'N'.
		assertEquals("11:21:N:N,12:22:N:Y", value("SELECT STRING_AGG(CAST(CSM_MAP_SOURCE_CODE_ID AS NVARCHAR(10)) + ':' + ISNULL(CAST(CSM_MAP_TARGET_CODE_ID "
				+ "AS NVARCHAR(10)), '-') + ':' + CSM_MAP_PUBLISH_FLAG + ':' + CSM_MAP_DELETE_FLAG, ',') WITHIN GROUP (ORDER BY CSM_MAP_SOURCE_CODE_ID) "
				+ "FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ?", newMapId));
		// The copies get new sequence ids above the originals' highest, 974012.
		assertTrue(Integer.parseInt(value("SELECT MIN(CSM_MAP_SEQUENCE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ?", newMapId)) > 974012);
		assertEquals("55:SOURCE", value("SELECT CAST(CSM_MAP_CODESET_ID AS NVARCHAR(10)) + ':' + CSM_MAP_CODESET_TYPE FROM CSM_MAP_CODESETS "
				+ "WHERE CSM_MAP_ID = ?", newMapId));
		assertEquals("Billing:QA:TARGET:3", value("SELECT CSM_MAP_SYSTEM_NAME + ':' + CSM_MAP_SYS_ENV_NAME + ':' + CSM_MAP_SYS_ENV_TYPE + ':' "
				+ "+ CAST(CSM_MAP_SYSTEM_ID AS NVARCHAR(10)) FROM CSM_MAP_SYSTEM_ENVIRONMENTS WHERE CSM_MAP_ID = ?", newMapId));

		// a mapping specification refers to the published version
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, CSM_MAPPING_REFERENCE) VALUES (97401, 97401, ?)", cat + "-PubFlowMap(1.00)");
		assertEquals("true", "" + post(session, "/codemappingsaction/checkPublishCodeMapping.erwin", "mapId", "97401").attribute("responseText"));

		// unpublishing: its publications go, the earlier one is current again in DEV; the draft version is dropped and the unpublished
		// version is the active, unpublished one again with its mappings back
		assertEquals("true", "" + post(session, "/codemappingsaction/unPublishCodeMapping.erwin", "mapId", "97401", "categoryId", "" + cat,
				"isArchivedMap", "false").attribute("responseText"));
		// Unpublishing removes 97401's history rows and the draft's detail, mapping and codeset
		// rows, and moves the mappings back from the read-only table.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAP_PUBLISH_HISTORY WHERE CSM_MAP_ID = 97401"));
		assertEquals("N", value("SELECT CSM_MAP_NEW_VER_PUB FROM CSM_MAP_PUBLISH_HISTORY WHERE CSM_MAP_ID = 97400"));
		assertEquals("Active|N", value("SELECT CSM_MAP_STATUS + '|' + CSM_MAP_PUBLISH_FLAG FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 97401"));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ?", newMapId));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ?", newMapId));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ?", newMapId));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = 97401"));
		// The mappings return under their original sequence ids, 974011 and 974012, with publish
		// flag 'N'.
		assertEquals("974011:N,974012:N", value("SELECT STRING_AGG(CAST(CSM_MAP_SEQUENCE_ID AS NVARCHAR(10)) + ':' + CSM_MAP_PUBLISH_FLAG, ',') "
				+ "WITHIN GROUP (ORDER BY CSM_MAP_SEQUENCE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97401"));
		// After unpublishing, the check answers false even though the MAPPING_SPECIFICATION
		// reference row still exists.
		assertEquals("false", "" + post(session, "/codemappingsaction/checkPublishCodeMapping.erwin", "mapId", "97401").attribute("responseText"));
	}

	@Test
	public void aNewVersionMadeFromAnArchivedOneTakesItsReadOnlyMappingsAndArchivesTheCurrentVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_MAP_CATEGORY (CSM_MAP_CAT_NAME, CSM_MAP_PARENT_CAT_ID) VALUES ('VersionFlowCat', 0)");
		// 97501 is the archived, published 1.00 version and 97502 the active, unpublished 1.01
		// version; both have the same name and category.
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG) "
				+ "VALUES (97501, 'VersionFlowMap', ?, 1.00, 'Passive', 'Y')", cat);
		insert("INSERT INTO CSM_MAPPING_DETAILS (CSM_MAP_ID, CSM_MAP_NAME, CSM_MAP_CAT_ID, CSM_MAP_VERSION, CSM_MAP_STATUS, CSM_MAP_PUBLISH_FLAG) "
				+ "VALUES (97502, 'VersionFlowMap', ?, 1.01, 'Active', 'N')", cat);
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_PUBLISH_FLAG) VALUES (975011, 97501, 31, 41, 'Y')");
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID, CSM_MAP_PUBLISH_FLAG) VALUES (975012, 97501, 32, 42, 'Y')");
		// The DAO call puts 97501's two rows where a published version keeps them, in the
		// read-only table; the later count of 2 there confirms it.
		new com.brivonix.codesetmanager.dao.CodesetMapDAO().insertMapSpecReadOnlyAndDeletefromMapSpec("97501");
		// Codeset 66 belongs only to the archived version, so finding it on the new version shows
		// the codesets were copied from there.
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) VALUES (97501, 97501, 66, 'TARGET')");
		insert("INSERT INTO CSM_MAPPING_SPEC (CSM_MAP_SEQUENCE_ID, CSM_MAP_ID, CSM_MAP_SOURCE_CODE_ID, CSM_MAP_TARGET_CODE_ID) VALUES (975021, 97502, 33, 43)");

		// The body is the new map id. copiedCodemapId names the archived version to copy, and
		// existOldMapId names the current version that gets archived.
		String newMapId = post(session, "/codemappingsaction/doMapVersioning.erwin", "codesetMapName", "VersionFlowMap", "codestMapDes", "from 1.00",
				"codestMapVersn", "1.02", "codestMapchngddesc", "back to 1.00", "categoryId", "" + cat, "copiedCodemapId", "97501",
				"copiedCatId", "" + cat, "existOldMapId", "97502").body();

		assertEquals("Active|N|1.02", value("SELECT CSM_MAP_STATUS + '|' + CSM_MAP_PUBLISH_FLAG + '|' + CAST(CSM_MAP_VERSION AS NVARCHAR(10)) "
				+ "FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = ? AND CSM_MAP_NAME = 'VersionFlowMap'", newMapId));
		// The new rows are copied from 97501's read-only rows with publish flag 'N'; 97502's own
		// row, 33 to 43, is not among them.
		assertEquals("31:41:N,32:42:N", value("SELECT STRING_AGG(CAST(CSM_MAP_SOURCE_CODE_ID AS NVARCHAR(10)) + ':' + CAST(CSM_MAP_TARGET_CODE_ID AS NVARCHAR(10)) "
				+ "+ ':' + CSM_MAP_PUBLISH_FLAG, ',') WITHIN GROUP (ORDER BY CSM_MAP_SOURCE_CODE_ID) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = ?", newMapId));
		assertEquals("66:TARGET", value("SELECT CAST(CSM_MAP_CODESET_ID AS NVARCHAR(10)) + ':' + CSM_MAP_CODESET_TYPE FROM CSM_MAP_CODESETS WHERE CSM_MAP_ID = ?",
				newMapId));
		// the archived version keeps its read-only mappings; the version that was current is archived with its own
		assertEquals("2", value("SELECT COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = 97501"));
		assertEquals("Passive|back to 1.00", value("SELECT CSM_MAP_STATUS + '|' + CSM_MAP_CHANGED_DESC FROM CSM_MAPPING_DETAILS WHERE CSM_MAP_ID = 97502"));
		// 97502's live row moved to the read-only table: none is left in CSM_MAPPING_SPEC and one
		// is read-only.
		assertEquals("0|1", value("SELECT CAST((SELECT COUNT(*) FROM CSM_MAPPING_SPEC WHERE CSM_MAP_ID = 97502) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM CSM_MAPPING_SPEC_READONLY WHERE CSM_MAP_ID = 97502) AS NVARCHAR(5))"));

		// the archived versions, newest first
		List<?> archived = (List<?>) post(session, "/codemappingsaction/getArchiveCodesetMaps.erwin", "categoryId", "" + cat, "mapName", "VersionFlowMap")
				.attribute("codeMapsList");
		// Archived versions are listed newest first, so 97502 (1.01) precedes 97501 (1.00). The
		// new 1.02 version is not archived and is absent, as the size of 2 confirms.
		assertEquals("97502,97501", ((com.brivonix.codesetmanager.vo.CodesetMapVO) archived.get(0)).getMapId() + ","
				+ ((com.brivonix.codesetmanager.vo.CodesetMapVO) archived.get(1)).getMapId());
		assertEquals(2, archived.size());

		// the new version is locked for editing by its user and released again; a map that does not exist cannot be locked
		assertEquals("true", "" + post(session, "/codemappingsaction/setCSMMappingLock.erwin", "mapId", newMapId, "lock", "true").attribute("responseText"));
		// The lock status reads as three colon-separated fields once the escaped colon is turned
		// back into ':'. The first field is the locking user, and it is empty once the lock is
		// released.
		assertEquals("admin:Y:N", post(session, "/codemappingsaction/getCSMMappingLockStauts.erwin", "mapId", newMapId).body().replace("\\x3A", ":"));
		assertEquals("true", "" + post(session, "/codemappingsaction/setCSMMappingLock.erwin", "mapId", newMapId, "lock", "false").attribute("responseText"));
		assertEquals(":N:N", post(session, "/codemappingsaction/getCSMMappingLockStauts.erwin", "mapId", newMapId).body().replace("\\x3A", ":"));
		// Locking map id 97599, which has no detail row, answers false.
		assertEquals("false", "" + post(session, "/codemappingsaction/setCSMMappingLock.erwin", "mapId", "97599", "lock", "true").attribute("responseText"));
	}
}
