/*
 * Drives the requirements-manager Struts actions through post(...) with an admin session and
 * checks their answers against the database. Projects and subjects are created through the
 * actions. Their responseText is a backquote-separated string with 'true' or 'false' first and the
 * new id third, which created parses. Specifications and artifacts are inserted straight into
 * their tables. The tests cover counts, edits, tree loading, and the cascading deletes of projects
 * and of nested subjects.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Requirements projects and subjects through /requirementsmanageraction and /rqmsubjectaction (RequirementsManagerAction, RQMSubjectAction). */
public class RequirementsManagerActionTest extends StrutsTestBase {

	@Test
	public void projectWithSubjectsCountsEditAndDelete() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The plain requirements-manager page forwards to the reports view with
		// view=requirementsaction.
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=requirementsaction", post(session, "/requirementsManager.erwin").response.getForwardedUrl());

		// created fails the test unless the reply starts with "true", and returns the id from the
		// reply's third field.
		int projectId = created(post(session, "/requirementsmanageraction/insertNewRQMProject.erwin", "rqmProjectName", "Billing",
				"rqmProjectDescription", "billing rules"));
		// A rqmParentSubjectId of -1 makes the subject a top-level subject of the project.
		int subjectId = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "-1", "rqmSubjectName", "Invoices"));
		int specId = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Invoice totals', ?, ?)", projectId, subjectId);
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Rule')");
		// Links artifact id 1 to the specification, so the project has one specification, one
		// subject and one artifact.
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, 1, 'Rounding')", specId);

		// The counts come back as one colon-separated string in the order given by the assertion
		// message; the rows above give 1:1:1.
		assertEquals("specifications:subjects:artifacts", "1:1:1",
				post(session, "/requirementsmanageraction/getProjectDataCounts.erwin", "projectId", "" + projectId).attribute("responseText"));

		post(session, "/requirementsmanageraction/editRQMProject.erwin", "rqmProjectId", "" + projectId, "rqmProjectName", "Billing EU",
				"rqmProjectDescription", "billing rules");
		// loadRqmProjectsList puts the projects in the 'projectsList' attribute, and the test
		// finds its own project by id rather than by position.
		List<RQMProjectForm> projects = (List<RQMProjectForm>) post(session, "/requirementsmanageraction/loadRqmProjectsList.erwin").attribute("projectsList");
		RQMProjectForm project = projects.stream().filter(p -> p.getRqmProjectId() == projectId).findFirst().get();
		assertEquals("Billing EU", project.getRqmProjectName());
		assertEquals(1, project.getSubjectsCount());
		// The edit is recorded in the project's audit history under the session user.
		assertEquals(ADMIN, project.getAuditHistory().getLastModifiedBy());

		// An empty JSON request loads the tree at project level, reported as loadFlag 'projects'.
		Exchange tree = post(session, "/requirementsmanageraction/loadRequirementsTree.erwin", "jsonString", "{}");
		assertEquals("projects", tree.attribute("loadFlag"));

		Exchange delete = post(session, "/requirementsmanageraction/deleteRQMProject.erwin", "projectId", "" + projectId);
		assertEquals("true`Project deleted successfully.", delete.attribute("responseText"));
		// Deleting the project removes its subjects as well as the project row.
		assertNull("the subjects go with their project", value("SELECT SUBJECT_ID FROM RQM_SUBJECTS WHERE SUBJECT_ID = ?", subjectId));
		assertNull("and so does the history of its subjects", value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_SUBJECT')", subjectId));
	}

	@Test
	public void aSubjectInTheTreeListsTheActiveVersionsOfItsSpecifications() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = created(post(session, "/requirementsmanageraction/insertNewRQMProject.erwin", "rqmProjectName", "Rq5Project",
				"rqmProjectDescription", ""));
		int subjectId = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "-1", "rqmSubjectName", "Rq5Subject"));
		// Two versions of one specification in the same subject. Only the Active one, version 2.0,
		// should be listed.
		String spec = "INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_VERSION, STATUS) VALUES ('Rq5Spec', ?, ?, ?, ?)";
		insert(spec, projectId, subjectId, "1.0", "Archived");
		int active = insert(spec, projectId, subjectId, "2.0", "Active");

		// A userdata of 'subject' with project, subject and parent ids asks the tree for the
		// contents of that subject rather than for the projects.
		Exchange tree = post(session, "/requirementsmanageraction/loadRequirementsTree.erwin", "jsonString",
				"{\"userdata\":\"subject\",\"projectId\":\"" + projectId + "\",\"subjectId\":\"" + subjectId + "\",\"parentSubjectId\":\"-1\"}");
		assertEquals("subjects", tree.attribute("loadFlag"));
		List<com.ads.requirementsmanager.form.RQMSpecificationForm> specs = (List<com.ads.requirementsmanager.form.RQMSpecificationForm>) tree
				.attribute("rqmSpecificationstList");
		assertEquals(1, specs.size());
		assertEquals(active, specs.get(0).getSpecificationId());
		// For a top-level subject, the subjects path is just the subject's own name.
		assertEquals("Rq5Subject", specs.get(0).getSubjectsPath());
	}

	@Test
	public void aSubjectIsDeletedWithTheSubjectsBelowItAndTheirSpecifications() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = created(post(session, "/requirementsmanageraction/insertNewRQMProject.erwin", "rqmProjectName", "Rq5Tree",
				"rqmProjectDescription", ""));
		int top = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "-1", "rqmSubjectName", "Rq5Top"));
		int below = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "" + top, "rqmSubjectName", "Rq5Below"));
		int other = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "-1", "rqmSubjectName", "Rq5Other"));
		int spec = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Rq5Below spec', ?, ?)", projectId, below);
		int kept = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Rq5Other spec', ?, ?)", projectId, other);

		// The hierarchy is the subject's own id followed by its descendants' ids, joined by '~'.
		// The sibling Rq5Other is not part of it.
		assertEquals(top + "~" + below, post(session, "/rqmsubjectaction/getSubjectHeirarchyIds.erwin", "subjectId", "" + top).attribute("responseText"));
		// With isSubHeir true, the count covers specifications under the subject and under the
		// subjects below it: here 1, from Rq5Below. Without the flag only top's own specifications
		// count, and top has none.
		assertEquals("1", post(session, "/rqmspecificationaction/getSpecsCount.erwin", "subjectId", "" + top, "isSubHeir", "true").attribute("responseText"));
		assertEquals("0", post(session, "/rqmspecificationaction/getSpecsCount.erwin", "subjectId", "" + top).attribute("responseText"));
		// Deleting top also removes Rq5Below and Rq5Below's specification. The sibling's
		// specification is kept.
		assertTrue(String.valueOf(post(session, "/rqmsubjectaction/deleteRQMSubject.erwin", "subjectId", "" + top).attribute("responseText")).startsWith("true`"));
		assertNull(value("SELECT SUBJECT_ID FROM RQM_SUBJECTS WHERE SUBJECT_ID IN (?, ?)", top, below));
		assertNull(value("SELECT SPEC_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", spec));
		assertEquals("Rq5Other spec", value("SELECT SPEC_NAME FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", kept));
	}

	@Test
	public void deletingAProjectThatIsNotThereFails() throws Exception {
		// The test relies on project 987654 not existing, and expects a reply that starts with
		// 'false`'.
		Exchange delete = post(loggedInSession(ADMIN), "/requirementsmanageraction/deleteRQMProject.erwin", "projectId", "987654");
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("false`"));
	}

	private static int created(Exchange exchange) {
		// For example, a reply of 'true`msg`42' gives ["true", "msg", "42"] and returns 42. The
		// whole reply is the assertion message, so a failure shows it.
		String[] parts = String.valueOf(exchange.attribute("responseText")).split("`");
		assertEquals(String.join("`", parts), "true", parts[0]);
		return Integer.parseInt(parts[2]);
	}
}
