/*
 * Drives the mapping manager actions through `struts.xml` with mocked requests against the
 * database. Before each test a project, a subject and one Active mapping version are inserted, and
 * their ids are kept in fields. The tests cover the module page, creation refused under the
 * licence, deleting a version, the publish check and unpublishing. Replies come back in the
 * `responseText` request attribute as backtick-separated fields.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: the mapping manager page and the life of a mapping (create, delete) through struts.xml. */
public class MappingManagerJobTest extends MappingStrutsTestBase {

	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aProjectWithOneMapping() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, PROJ_DESCR, CREATED_BY) VALUES (?, 'test project', 'admin')", "P" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Orders', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('OrdersToDW', '1.00', ?, ?, 'admin', 'Active')",
				projectId, subjectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	@Test
	public void theModulePageShowsTheMappingManagerWithTheUsersSettings() throws Exception {
		MockHttpSession session = admin();
		// The `shareMap` parameter is echoed to the page as a request attribute.
		MockHttpServletResponse response = send("/mappingManager.erwin", session, "shareMap", "7");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mappingmanager", response.getForwardedUrl());
		assertEquals("7", lastRequest.getAttribute("shareMap"));
		assertEquals(Boolean.FALSE, lastRequest.getAttribute("busMappingWinFlag"));
	}

	@Test
	public void aNewMappingIsRefusedWhileTheLicenceDoesNotAllowIt() throws Exception {
		send("/mappingservlet/addMapping.erwin", admin(), "projId", projectId, "subId", subjectId, "mapName", "NewMap");

		// Fields are status, message and code. The check that no row was added confirms the
		// refusal happens before any insert.
		assertEquals("authfailure`New Map cannot be created. Please contact your Administrator`500",
				lastRequest.getAttribute("responseText"));
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_NAME = 'NewMap'"));
	}

	@Test
	public void deletingTheOnlyVersionRemovesTheMapping() throws Exception {
		// "Current Version" picks the branch that deletes the given version. With only one
		// version, the mapping row itself disappears.
		MockHttpServletResponse response = send("/mappingservlet/deleteMapping.erwin", admin(), "projectId", projectId,
				"subjectId", subjectId, "mapId", mapId, "map", "Current Version");

		assertEquals("/WEB-INF/jsp/common/responsepage.jsp", response.getForwardedUrl());
		assertEquals(mapId + "`delete", lastRequest.getAttribute("responseText"));
		// The helper gives null when the query returns no row.
		assertNull(sql("SELECT MAP_NAME FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void deletingTheCurrentVersionActivatesTheLatestRemainingOne() throws Exception {
		// Version 1 is made InActive and version 2 is added as the Active one, so deleting version
		// 2 has a remaining version to promote.
		sql("UPDATE MAPPING_DETAILS SET STATUS = 'InActive' WHERE MAP_ID = ?", mapId);
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('OrdersToDW', '2.00', ?, ?, 'admin', 'Active')",
				projectId, subjectId);
		String version2 = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");

		send("/mappingservlet/deleteMapping.erwin", admin(), "projectId", projectId, "subjectId", subjectId, "mapId",
				version2, "map", "Current Version");

		// The reply names the promoted version 1, not the deleted id, and that version's status
		// turns back to Active.
		assertEquals(mapId + "`delete", lastRequest.getAttribute("responseText"));
		assertEquals("Active", sql("SELECT STATUS FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void aMappingIsValidForPublishOnlyWithRowsNoLockAndProductionSystems() throws Exception {
		MockHttpSession session = admin();
		send("/mappingpublishaction/isValidMapForPublish.erwin", session, "projectId", projectId, "mapId", mapId);
		// With no specification rows the mapping is invalid, and the reason is "empty".
		assertEquals("false`empty", lastRequest.getAttribute("responseText"));

		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME) "
				+ "VALUES (?, ?, 'CRM', 'PROD', 'ORDERS', 'DW', 'PROD', 'FACT_ORDER')", mapId, projectId);
		send("/mappingpublishaction/isValidMapForPublish.erwin", session, "projectId", projectId, "mapId", mapId);
		// With rows but no lock, the reply is false, then the lock flag N, then the source and
		// target system.environment pairs, then a final N.
		assertEquals("false`N`[CRM.PROD, DW.PROD]`N", lastRequest.getAttribute("responseText"));

		// A lock taken by another user and session changes the reply to "false`Y".
		sql("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, ISSPECIFICATION_LOCK, SESSION_ID, USER_ID) VALUES (?, ?, 'Y', 's1', 'other')", projectId, mapId);
		send("/mappingpublishaction/isValidMapForPublish.erwin", session, "projectId", projectId, "mapId", mapId);
		assertEquals("false`Y", lastRequest.getAttribute("responseText"));
	}

	@Test
	public void unpublishingAMappingRecordsItInThePublishHistory() throws Exception {
		// The mapping must be published first for the unpublish to flip `ISPUBLISHED` to N and
		// write a history row.
		sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'Y' WHERE MAP_ID = ?", mapId);

		send("/mappingpublishaction/unPublishMap.erwin", admin(), "projectId", projectId, "mapId", mapId);

		assertEquals("true", String.valueOf(lastRequest.getAttribute("responseText")));
		assertEquals("N", sql("SELECT ISPUBLISHED FROM MAPPING_DETAILS WHERE MAP_ID = ?", mapId));
		assertEquals("UNPUBLISHED", sql("SELECT PUBLISH_STATUS FROM MAPPING_PUBLISH_HISTORY WHERE MAP_ID = ?", mapId));
	}

	@Test
	public void unpublishingAPassiveMappingQueuesItForDeletion() throws Exception {
		// Status Passive makes unpublishing queue a DELETE operation for the mapping object
		// instead of only clearing the flag.
		sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'Y', STATUS = 'Passive' WHERE MAP_ID = ?", mapId);

		send("/mappingpublishaction/unPublishMap.erwin", admin(), "projectId", projectId, "mapId", mapId);

		assertEquals("true", String.valueOf(lastRequest.getAttribute("responseText")));
		assertEquals(com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ID + ":DELETE",
				sql("SELECT CAST(OBJECT_TYPE_ID AS NVARCHAR(10)) + ':' + OPERATION FROM ADS_OBJECT_OPERATIONS WHERE OBJECT_ID = ?", mapId));
	}
}
