/*
 * Each test builds its own project with Finance at the top and subjects under it, taking every new
 * id from a MAX query right after its insert. The actions are then called through send, and each
 * result is compared through responseText, a request attribute or a direct SQL read. The first
 * test covers the tree, the sibling names shown for a new subject, mapping counts across the
 * hierarchy and the project list. The second covers a delete that removes a whole branch.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 1: subjects: the tree, the names a new subject must not repeat, what a subject holds, and its deletion. */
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
		// The format is Subjects, then one ~project$name$id$parent group per subject;
		// parentSubjectId 0 asks for the top level, whose subjects carry parent -1.
		assertEquals("Subjects~" + projectId + "$Finance$" + finance + "$-1", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/getSubjectsByProjId.erwin", session, "projId", projectId, "parentSubjectId", finance);
		assertEquals("Subjects~" + projectId + "$Ledger$" + ledger + "$" + finance + "~" + projectId + "$Payables$" + payables + "$" + finance,
				lastRequest.getAttribute("responseText"));

		send("/mappingservlet/newSubject.erwin", session, "projId", projectId, "subId", finance);
		// getAllSubjList holds the names of the children of subId, and totalSubCount 3 equals all
		// the subjects made in this project.
		assertEquals(Arrays.asList("Ledger", "Payables"), lastRequest.getAttribute("getAllSubjList"));
		assertEquals("3", lastRequest.getAttribute("totalSubCount"));

		// the active mappings, the published ones and the promoted ones of the subject and the subjects under it
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS, ISPUBLISHED) VALUES (?, ?, ?, ?, ?, ?)";
		sql(insert, "Journal", "1.00", projectId, finance, "Active", "N");
		sql(insert, "Entries", "1.00", projectId, ledger, "Passive", "Y");
		sql(insert, "Entries", "2.00", projectId, ledger, "Active", "N");
		send("/mappingservlet/mapCountForSubject.erwin", session, "subjectId", finance);
		// For Finance, active 2 is Journal plus Entries 2.00 under Ledger, published 1 is Entries
		// 1.00 with ISPUBLISHED Y, and none are promoted; Ledger's 1`1`0 counts only its own two
		// versions.
		assertEquals("2`1`0", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/mapCountForSubject.erwin", session, "subjectId", ledger);
		assertEquals("1`1`0", lastRequest.getAttribute("responseText"));
		// the active maps of a subject with or without those under it, the subject's parents
		send("/mappingservlet/getMapsCount.erwin", session, "subjectId", finance, "isSubHeir", "true");
		// With isSubHeir true, Ledger's active Entries 2.00 joins Finance's Journal, giving 2;
		// false counts Journal alone.
		assertEquals("2", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/getMapsCount.erwin", session, "subjectId", finance, "isSubHeir", "false");
		assertEquals("1", lastRequest.getAttribute("responseText"));
		send("/mappingservlet/getSubjHeirarchyIds.erwin", session, "subjectId", ledger);
		// The chain starts at the subject itself and climbs to its parents, joined by ~.
		assertEquals(ledger + "~" + finance, lastRequest.getAttribute("responseText"));
		String journal = sql("SELECT MAP_ID FROM MAPPING_DETAILS WHERE MAP_NAME = 'Journal' AND PROJECT_ID = ?", projectId);
		send("/mappingservlet/getSubDtlsForMap.erwin", session, "mapId", journal);
		assertEquals(finance, lastRequest.getAttribute("responseText"));
		// the project list: the subjects and the active maps of each project
		send("/mappingservlet/loadProjectListGrid.erwin", session);
		// projectListMap is keyed by the project id as a string; entries 4 and 5 carry 3 subjects
		// and 2 active maps.
		java.util.List<?> project = (java.util.List<?>) ((java.util.Map<?, ?>) lastRequest.getAttribute("projectListMap")).get(projectId);
		assertEquals("3|2", project.get(4) + "|" + project.get(5));
	}

	@Test
	public void aDeletedSubjectTakesTheSubjectsAndMappingsUnderItAndItsSiblingsAreRenumbered() throws Exception {
		MockHttpSession session = admin();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "D" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String subject = "INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_CUSTOM_ORDER) VALUES (?, ?, ?, ?)";
		sql(subject, "Finance", projectId, -1, 1);
		String finance = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql(subject, "Ledger", projectId, finance, 1);
		String ledger = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		sql(subject, "Sales", projectId, -1, 2);
		String sales = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		String insert = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, STATUS) VALUES (?, ?, ?, ?, ?)";
		sql(insert, "Entries", "1.00", projectId, ledger, "Passive");
		sql(insert, "Entries", "2.00", projectId, ledger, "Active");
		sql(insert, "Orders", "1.00", projectId, sales, "Active");

		send("/mappingservlet/deleteSubject.erwin", session, "subjectId", finance);
		// Here the attribute is a Boolean, so the string true would not match.
		assertEquals(true, lastRequest.getAttribute("responseText"));
		// Only Sales is left, and its custom order drops from 2 to 1.
		assertEquals("Sales:1", sql("SELECT STRING_AGG(SUBJECT_NAME + ':' + CAST(SUBJECT_CUSTOM_ORDER AS VARCHAR), ',') FROM SUBJECT WHERE PROJECT_ID = ?", projectId));
		// Both Entries versions went with Ledger, because Ledger sat under the deleted Finance.
		assertEquals("Orders", sql("SELECT STRING_AGG(MAP_NAME, ',') FROM MAPPING_DETAILS WHERE PROJECT_ID = ?", projectId));
	}
}
