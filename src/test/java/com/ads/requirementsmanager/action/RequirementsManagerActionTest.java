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
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=requirementsaction", post(session, "/requirementsManager.erwin").response.getForwardedUrl());

		int projectId = created(post(session, "/requirementsmanageraction/insertNewRQMProject.erwin", "rqmProjectName", "Billing",
				"rqmProjectDescription", "billing rules"));
		int subjectId = created(post(session, "/rqmsubjectaction/insertNewRQMSubject.erwin", "rqmProjectId", "" + projectId,
				"rqmParentSubjectId", "-1", "rqmSubjectName", "Invoices"));
		int specId = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID) VALUES ('Invoice totals', ?, ?)", projectId, subjectId);
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Rule')");
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, 1, 'Rounding')", specId);

		assertEquals("specifications:subjects:artifacts", "1:1:1",
				post(session, "/requirementsmanageraction/getProjectDataCounts.erwin", "projectId", "" + projectId).attribute("responseText"));

		post(session, "/requirementsmanageraction/editRQMProject.erwin", "rqmProjectId", "" + projectId, "rqmProjectName", "Billing EU",
				"rqmProjectDescription", "billing rules");
		List<RQMProjectForm> projects = (List<RQMProjectForm>) post(session, "/requirementsmanageraction/loadRqmProjectsList.erwin").attribute("projectsList");
		RQMProjectForm project = projects.stream().filter(p -> p.getRqmProjectId() == projectId).findFirst().get();
		assertEquals("Billing EU", project.getRqmProjectName());
		assertEquals(1, project.getSubjectsCount());
		assertEquals(ADMIN, project.getAuditHistory().getLastModifiedBy());

		Exchange tree = post(session, "/requirementsmanageraction/loadRequirementsTree.erwin", "jsonString", "{}");
		assertEquals("projects", tree.attribute("loadFlag"));

		Exchange delete = post(session, "/requirementsmanageraction/deleteRQMProject.erwin", "projectId", "" + projectId);
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		assertNull("the subjects go with their project", value("SELECT SUBJECT_ID FROM RQM_SUBJECTS WHERE SUBJECT_ID = ?", subjectId));
		assertNull("and so does the history of its subjects", value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_SUBJECT')", subjectId));
	}

	@Test
	public void deletingAProjectThatIsNotThereFails() throws Exception {
		Exchange delete = post(loggedInSession(ADMIN), "/requirementsmanageraction/deleteRQMProject.erwin", "projectId", "987654");
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("false`"));
	}

	private static int created(Exchange exchange) {
		String[] parts = String.valueOf(exchange.attribute("responseText")).split("`");
		assertEquals(String.join("`", parts), "true", parts[0]);
		return Integer.parseInt(parts[2]);
	}
}
