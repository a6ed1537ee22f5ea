package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.brivonix.mappingmanager.vo.MappingVo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: the maps of a project or a subject, the archived versions of a mapping and the delete check on them. */
public class MappingVersionsTest extends MappingStrutsTestBase {

	private String projectId;
	private String subjectId;
	private String archivedId;
	private String ledgerId;
	private String projectMapId;

	@Before
	public void aMappingWithAnArchivedVersion() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "V" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Finance', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, ISPUBLISHED, CHANGED_DESCRIPTION) "
				+ "VALUES (?, ?, ?, ?, 'admin', ?, ?, ?)";
		sql(insert, "Ledger", "1.00", projectId, subjectId, "Passive", "Y", "first cut");
		archivedId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(insert, "Ledger", "2.00", projectId, subjectId, "Active", "N", "second cut");
		ledgerId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(insert, "Budget", "1.00", projectId, "-1", "Active", "N", null);
		projectMapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
	}

	private String names(List<?> maps) {
		StringBuilder names = new StringBuilder();
		for (Object map : maps) {
			MappingVo vo = (MappingVo) map;
			names.append(vo.getMappingName()).append(' ').append(vo.getMappingVersion()).append(vo.isLocked() ? " locked by " + vo.getLockedByUserId() : "").append(';');
		}
		return names.toString();
	}

	@Test
	public void theProjectNodeListsTheActiveMapsOfAllItsSubjectsAndASubjectOnlyItsOwn() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO MAPPING_SPEC_LOCK (PROJ_ID, MAP_ID, SESSION_ID, USER_ID, ISSPECIFICATION_LOCK) VALUES (?, ?, 's9', 'admin', 'Y')", projectId, ledgerId);

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=loadallmaps",
				send("/mappingservlet/loadAllMapsGrid.erwin", session, "projectId", projectId, "isProClicked", "true").getForwardedUrl());
		assertEquals("Budget 1.00;Ledger 2.00 locked by admin;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));

		send("/mappingservlet/loadAllMapsGrid.erwin", session, "projectId", projectId, "subjectId", subjectId, "isProClicked", "false");
		assertEquals("Ledger 2.00 locked by admin;", names((List<?>) lastRequest.getAttribute("getAllMapsList")));
	}

	@Test
	public void theArchivedVersionsAreListedAndAPublishedOneIsReportedBeforeADelete() throws Exception {
		MockHttpSession session = admin();
		send("/mappingservlet/getArchiveMaps.erwin", session, "projId", projectId, "mapId", ledgerId, "subjectId", subjectId);
		List<?> archived = (List<?>) lastRequest.getAttribute("archiveMapsList");
		assertEquals(1, archived.size());
		assertEquals(archivedId + "|1.00|first cut", ((MappingVo) archived.get(0)).getMapId() + "|" + ((MappingVo) archived.get(0)).getMappingVersion() + "|"
				+ ((MappingVo) archived.get(0)).getChangedDesc());

		send("/mappingservlet/deleteMap.erwin", session, "projId", projectId, "subId", subjectId, "mapId", ledgerId);
		assertEquals(true, lastRequest.getAttribute("isArchivedMapsPublished"));
		sql("UPDATE MAPPING_DETAILS SET ISPUBLISHED = 'N' WHERE MAP_ID = ?", archivedId);
		send("/mappingservlet/deleteMap.erwin", session, "projId", projectId, "subId", subjectId, "mapId", ledgerId);
		assertEquals(false, lastRequest.getAttribute("isArchivedMapsPublished"));
	}
}
