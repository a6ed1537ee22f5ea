package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: subjects: the names a new subject must not repeat, and what a subject holds before it is deleted. */
public class MappingSubjectsTest extends MappingStrutsTestBase {

	@Test
	public void aNewSubjectSeesItsSiblingsAndASubjectCountsTheMappingsOfAllItsSubjects() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "S" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Finance', ?, -1)", projectId);
		String finance = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Ledger', ?, ?)", projectId, finance);
		String ledger = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID) VALUES ('Payables', ?, ?)", projectId, finance);
		String payables = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");

		// the subject tree: the project's own subjects, then those under one
		send("/mappingservlet/getSubjectsByProjId.erwin", session, "projId", projectId, "parentSubjectId", "0");
		assertEquals("Subjects~" + projectId + "$Finance$" + finance + "$-1", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/getSubjectsByProjId.erwin", session, "projId", projectId, "parentSubjectId", finance);
		assertEquals("Subjects~" + projectId + "$Ledger$" + ledger + "$" + finance + "~" + projectId + "$Payables$" + payables + "$" + finance,
				lastRequest.getAttribute("responseText"));

		send("/mappingservlet/newSubject.erwin", session, "projId", projectId, "subId", finance);
		assertEquals(Arrays.asList("Ledger", "Payables"), lastRequest.getAttribute("getAllSubjList"));
		assertEquals("3", lastRequest.getAttribute("totalSubCount"));

		// the active mappings, the published ones and the promoted ones of the subject and the subjects under it
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS, ISPUBLISHED) VALUES (?, ?, ?, ?, ?, ?)";
		sql(insert, "Journal", "1.00", projectId, finance, "Active", "N");
		sql(insert, "Entries", "1.00", projectId, ledger, "Passive", "Y");
		sql(insert, "Entries", "2.00", projectId, ledger, "Active", "N");
		send("/mappingservlet/mapCountForSubject.erwin", session, "subjectId", finance);
		assertEquals("2`1`0", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/mapCountForSubject.erwin", session, "subjectId", ledger);
		assertEquals("1`1`0", lastRequest.getAttribute("responseText"));
	}
}
