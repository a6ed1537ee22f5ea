/*
 * Exercises the specification endpoints with an admin session on rows inserted straight into the
 * tables. The tests create a specification under a child subject, list it by subject and by whole
 * project, then edit it and reopen it in view mode. They delete the current version and check that
 * the previous one becomes Active. They rename the active version and check that the earlier
 * versions are renamed and that the name lookup finds the latest. They also move a specification
 * to another subject using Replace or Rename. Most answers are backtick-separated text whose first
 * field is true or false.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Requirements specifications through /rqmspecificationaction/<method>.erwin (RQMSpecificationAction). */
public class RQMSpecificationActionTest extends StrutsTestBase {

	@Test
	public void insertListAndUpdateASpecificationOfASubject() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Spec project')");
		int top = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, SUBJECT_NAME) VALUES (?, 'Spec top')", project);
		int sub = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, ?, 'Spec sub')", project, top);
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Spec template')");

		// progressStatus is sent as the label Pending Review, and the owner is the logged-in
		// admin.
		String text = String.valueOf(post(session, "/rqmspecificationaction/insertNewRQMSpecification.erwin", "projectId", "" + project,
				"subjectId", "" + sub, "specificationName", "Billing spec", "specificationDescription", "d", "progressStatus", "Pending Review",
				"owner", ADMIN, "specificationTemplateId", "" + template).attribute("responseText"));
		assertTrue(text, text.startsWith("true`"));
		// The new specification id is the last backtick-separated field; for example,
		// "true`...`42" gives 42.
		int specId = Integer.parseInt(text.substring(text.lastIndexOf('`') + 1));
		// The stored progress status is the code 1, while the list further down shows the label
		// Pending Review again.
		assertEquals("1", value("SELECT PROGRESS_STATUS FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", specId));

		Exchange grid = post(session, "/rqmspecificationaction/loadRqmSpecificationsList.erwin", "projectId", "" + project, "subjectId", "" + sub);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=rqmSpecificationGrid", grid.response.getForwardedUrl());
		List<RQMSpecificationForm> specs = (List<RQMSpecificationForm>) grid.attribute("rqmSpecificationsList");
		assertEquals(1, specs.size());
		// The subject path is built from the top subject down, with the names joined by a slash.
		assertEquals("Spec top/Spec sub", specs.get(0).getSubjectsPath());
		assertEquals("Pending Review", specs.get(0).getProgressStatus());
		assertEquals(ADMIN, specs.get(0).getAuditHistory().getCreatedBy());
		// A subjectId of -1 lists the whole project, so the specification under the child subject
		// is counted.
		List<RQMSpecificationForm> wholeProject = (List<RQMSpecificationForm>) post(session, "/rqmspecificationaction/loadRqmSpecificationsList.erwin",
				"projectId", "" + project, "subjectId", "-1").attribute("rqmSpecificationsList");
		assertEquals(1, wholeProject.size());
		// The subject filter is exact: the top subject holds no specification of its own, and the
		// attribute is then null rather than an empty list.
		assertNull("no specification under the top subject itself", post(session, "/rqmspecificationaction/loadRqmSpecificationsList.erwin",
				"projectId", "" + project, "subjectId", "" + top).attribute("rqmSpecificationsList"));

		// The old and new names are the same, so this update changes only the description and the
		// progress status.
		String updated = String.valueOf(post(session, "/rqmspecificationaction/updateRQMSpecification.erwin", "specificationId", "" + specId,
				"oldSpecificationName", "Billing spec", "specificationName", "Billing spec", "specificationDescription", "d2",
				"progressStatus", "Approved", "owner", ADMIN, "projectId", "" + project, "subjectId", "" + sub).attribute("responseText"));
		assertTrue(updated, updated.startsWith("true`"));
		Exchange view = post(session, "/rqmspecificationaction/loadNewSpecification.erwin", "formMode", "view", "specificationId", "" + specId);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=rqmspecification", view.response.getForwardedUrl());
		RQMSpecificationForm form = (RQMSpecificationForm) view.attribute("rqmSpecificationForm");
		assertEquals("Approved", form.getProgressStatus());
		assertEquals("Spec template", form.getSpecificationTemplateName());
		// allSpecNames holds the names the specification may not take; its own name is excluded,
		// which leaves the list empty.
		assertTrue("its own name is not a taken name", ((List<String>) view.attribute("allSpecNames")).isEmpty());
	}

	@Test
	public void deletingTheCurrentVersionReactivatesThePreviousOne() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Rs5Project')");
		int sub = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, SUBJECT_NAME) VALUES (?, 'Rs5Subject')", project);
		insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Rs5Template')");
		// One insert statement is shared by both versions, with version and status passed as
		// parameters: 1.01 Archived and 1.02 Active.
		String spec = "INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_VERSION, STATUS) VALUES ('Rs5Spec', ?, ?, ?, ?)";
		int previous = insert(spec, project, sub, "1.01", "Archived");
		int current = insert(spec, project, sub, "1.02", "Active");
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Rs5Artifact')");
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, 1, 'Rs5Rule')", current);
		// The data count of the current version is its single entry; the assertion compares an
		// Integer 1 with the attribute.
		assertEquals(1, post(session, "/rqmspecificationaction/getSpecificationDataCounts.erwin", "specificationId", "" + current).attribute("responseText"));

		// rbType Current Version deletes only version 1.02, identified by specId and version.
		String deleted = String.valueOf(post(session, "/rqmspecificationaction/deleteRQMSpecification.erwin", "jsonData", "{\"rbType\":\"Current Version\","
				+ "\"projectId\":\"" + project + "\",\"subjectId\":\"" + sub + "\",\"specName\":\"Rs5Spec\",\"specId\":\"" + current
				+ "\",\"version\":\"1.02\"}").attribute("responseText"));
		assertTrue(deleted, deleted.startsWith("true`"));
		assertNull(value("SELECT SPEC_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", current));
		// The remaining version, 1.01, moves from Archived to Active.
		assertEquals("Active", value("SELECT STATUS FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", previous));
	}
	@Test
	public void renamingALaterVersionRenamesEveryVersionAndTheLatestIsFoundByName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Rv8Project')");
		int sub = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, SUBJECT_NAME) VALUES (?, 'Rv8Subject')", project);
		String spec = "INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_VERSION, STATUS) VALUES ('Rv8Spec', ?, ?, ?, ?)";
		int first = insert(spec, project, sub, "1.00", "Archived");
		int latest = insert(spec, project, sub, "1.01", "Active");

		// Only the latest version, 1.01, is posted, with a new name and oldSpecificationName set
		// to the current name.
		String updated = String.valueOf(post(session, "/rqmspecificationaction/updateRQMSpecification.erwin", "specificationId", "" + latest,
				"oldSpecificationName", "Rv8Spec", "specificationName", "Rv8Renamed", "specificationVersion", "1.01", "status", "Active",
				"progressStatus", "Approved", "owner", ADMIN, "projectId", "" + project, "subjectId", "" + sub).attribute("responseText"));
		assertTrue(updated, updated.startsWith("true`"));
		// The earlier version, 1.00, carries the new name too, although the request named only the
		// latest.
		assertEquals("Rv8Renamed", value("SELECT SPEC_NAME FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", first));

		// For an existing name, the reply is true followed by the name, the latest version 1.01
		// and that version's id.
		assertEquals("true`Rv8Renamed`1.01`" + latest, post(session, "/rqmspecificationaction/isSpecificationAlreadyExists.erwin",
				"tgtProjId", "" + project, "tgtSubId", "" + sub, "specName", "Rv8Renamed").attribute("responseText"));
		// For a name that is no longer used, the reply is false, still followed by the asked name,
		// version 1.00 and id -1.
		assertEquals("false`Rv8Spec`1.00`-1", post(session, "/rqmspecificationaction/isSpecificationAlreadyExists.erwin",
				"tgtProjId", "" + project, "tgtSubId", "" + sub, "specName", "Rv8Spec").attribute("responseText"));
	}
	@Test
	public void movingASpecificationReplacesTheTargetsOneOrMovesItUnderANewName() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Rm8Project')");
		int source = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, SUBJECT_NAME) VALUES (?, 'Rm8Source')", project);
		int target = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, SUBJECT_NAME) VALUES (?, 'Rm8Target')", project);
		String spec = "INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_VERSION, STATUS) VALUES (?, ?, ?, ?, ?)";
		int first = insert(spec, "Rm8Spec", project, source, "1.00", "Archived");
		int latest = insert(spec, "Rm8Spec", project, source, "1.01", "Active");
		int replaced = insert(spec, "Rm8Spec", project, target, "1.00", "Active");
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Rm8Artifact')");
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, 1, 'Rm8Rule')", replaced);
		// sid names the moved specification as spec, project, subject and id; tid names the target
		// subject as subject, project, -1 and the subject id.
		String sid = "spec:" + project + ":" + source + ":" + latest;
		String tid = "subject:" + project + ":-1:" + target;

		// With radioType Replace, the target's specification of the same name is removed and the
		// source's versions move. Here responseText is the Boolean true, not text.
		assertEquals(true, post(session, "/rqmspecificationaction/updateSpecifications.erwin", "sid", sid, "tid", tid, "specName", "Rm8Spec",
				"copyType", "move", "radioType", "Replace").attribute("responseText"));
		assertNull(value("SELECT SPEC_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", replaced));
		// Both versions of the source change subject, even though sid names only the latest one.
		assertEquals("" + target, value("SELECT SUBJECT_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", first));
		assertEquals("" + target, value("SELECT SUBJECT_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", latest));

		String back = "subject:" + project + ":-1:" + source;
		// Moving back with radioType Rename gives the moved specification a new name; oldSpecName
		// carries its current name.
		assertEquals(true, post(session, "/rqmspecificationaction/updateSpecifications.erwin", "sid", "spec:" + project + ":" + target + ":" + latest,
				"tid", back, "specName", "Rm8Moved", "oldSpecName", "Rm8Spec", "copyType", "move", "radioType", "Rename").attribute("responseText"));
		// The rename reaches the earlier version 1.00 as well, and the latest version is back
		// under the source subject.
		assertEquals("Rm8Moved", value("SELECT SPEC_NAME FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", first));
		assertEquals("" + source, value("SELECT SUBJECT_ID FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", latest));
	}
}
