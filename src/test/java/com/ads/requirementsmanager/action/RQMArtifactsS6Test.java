/*
 * Drives the artifact endpoints with one admin session against rows it inserts itself: a template
 * holding a top-level artifact with one child, plus a second top-level artifact. The settings tree
 * is asked for the top level and then for the parent's children. The context menu and a
 * specification preview are checked. An archived version of the specification is then given an
 * entry of the child artifact, and that changes the editable answer for the child only. Each step
 * reuses ids returned by earlier inserts, so the steps must run in this order.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Requirements artifacts: the settings tree lists a template's artifacts level by level (/rqmtemplateaction/loadRQMSettingsTree.erwin) and offers them in
 * its context menu (/rqmartifactaction/loadContextMenu.erwin), an
 * artifact's form stays fixed once an archived specification holds entries of it (/rqmartifactaction/isArtifactFromEditable.erwin), and an
 * artifact node of the requirements tree previews the artifact with its sub-artifacts and the specification's entries.
 */
public class RQMArtifactsS6Test extends StrutsTestBase {

	@SuppressWarnings("unchecked")
	@Test
	public void aTemplatesArtifactsAreListedLevelByLevelPreviewedWithTheirSubArtifactsAndFixedOnceArchived() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Ra6Template')");
		int goals = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID, ENABLE_DESCRIPTION) VALUES ('Ra6Goals', ?, 'Y')", template);
		int kpis = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID, PARENT_ARTIFACT_ID) VALUES ('Ra6Kpis', ?, ?)", template, goals);
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID) VALUES ('Ra6Risks', ?)", template);

		// An artifactId of -1 asks for the template's top level, so only the two artifacts with no
		// parent come back. The child Ra6Kpis is left out, and the text comparison also fixes
		// their order.
		assertEquals("[Ra6Goals, Ra6Risks]", names(post(session, "/rqmtemplateaction/loadRQMSettingsTree.erwin", "jsonString",
				"{\"templateId\":\"" + template + "\",\"parentArtifactId\":\"-1\",\"artifactId\":\"-1\"}").attribute("artifactForms")));
		// Passing the parent's id as artifactId lists that artifact's children instead, which here
		// is just the one child.
		assertEquals("[Ra6Kpis]", names(post(session, "/rqmtemplateaction/loadRQMSettingsTree.erwin", "jsonString",
				"{\"templateId\":\"" + template + "\",\"parentArtifactId\":\"-1\",\"artifactId\":\"" + goals + "\"}").attribute("artifactForms")));

		// The menu is posted with no parameters, and its body must name artifacts of both levels.
		String menu = post(session, "/rqmartifactaction/loadContextMenu.erwin").body();
		assertTrue(menu, menu.contains("Ra6Goals") && menu.contains("Ra6Kpis"));

		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Ra6Proj')");
		int subject = insert("INSERT INTO RQM_SUBJECTS (PROJECT_ID, PARENT_SUBJECT_ID, SUBJECT_NAME) VALUES (?, -1, 'Ra6Subj')", project);
		int current = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_TEMPLATE_ID, SPEC_VERSION) VALUES ('Ra6Spec', ?, ?, ?, '1.01')",
				project, subject, template);
		// One entry of the child artifact in the current version, 1.01, which is inserted without
		// a status, so the preview has an entry to show.
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Ra6 revenue kpi')", current, kpis);
		// The path starts with the [Artifact]: prefix, keeps the empty segment between subject and
		// specification, and stops at the top artifact. The preview therefore covers that
		// artifact, its child and the child's entry, but not its sibling Ra6Risks.
		String preview = String.valueOf(post(session, "/rqmspecificationartifactaction/specArtifactPreview.erwin", "path",
				"[Artifact]:Ra6Proj/Ra6Subj//Ra6Spec/1.01/Ra6Goals").attribute("responseText"));
		assertTrue(preview, preview.contains("Ra6Goals") && preview.contains("Ra6Kpis") && preview.contains("Ra6 revenue kpi"));
		assertFalse(preview, preview.contains("Ra6Risks"));

		// No archived specification holds entries of the child yet, so its form is still editable.
		assertEquals(Boolean.TRUE, editable(session, kpis));
		// An older version, 1.00, with STATUS Passive; once it holds an entry of the child, the
		// child's form is reported fixed, while Ra6Goals, which has no entry there, stays
		// editable.
		int archived = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SUBJECT_ID, SPEC_TEMPLATE_ID, SPEC_VERSION, STATUS) VALUES ('Ra6Spec', ?, ?, ?, '1.00', 'Passive')",
				project, subject, template);
		insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Ra6 old kpi')", archived, kpis);
		assertEquals(Boolean.FALSE, editable(session, kpis));
		assertEquals(Boolean.TRUE, editable(session, goals));
	}

	/**
	 * Returns the raw responseText attribute, which the assertions compare with Boolean.TRUE and
	 * Boolean.FALSE.
	 */
	private static Object editable(MockHttpSession session, int artifact) throws Exception {
		return post(session, "/rqmartifactaction/isArtifactFromEditable.erwin", "artifactId", "" + artifact).attribute("responseText");
	}

	/**
	 * Maps each form to its artifact name and relies on List.toString, so two results compare as
	 * text like "[Ra6Goals, Ra6Risks]".
	 */
	private static String names(Object forms) {
		return ((List<RQMArtifactForm>) forms).stream().map(RQMArtifactForm::getArtifactName).collect(Collectors.toList()).toString();
	}
}
