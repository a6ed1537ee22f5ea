/*
 * Tests artifacts of requirement specification templates through posts to the artifact action. It
 * saves new and edited artifacts, lists the top level, loads the edit form, deletes an artifact
 * with its uses in specifications, and builds context menus per template. Templates, projects,
 * specifications and artifacts that the posts rely on are inserted with SQL first. Artifact ids
 * from saves are read back from the table, because the save reply is checked only by its prefix.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Artifacts of a specification template through /rqmartifactaction/<method>.erwin (RQMArtifactAction). */
public class RQMArtifactActionTest extends StrutsTestBase {

	@Test
	public void saveNewAndEditedArtifactsUnderTheirParent() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Artifact template')");

		// A parent id of -1 makes the artifact a top one; a successful save answers with a true`
		// prefix.
		String saved = String.valueOf(post(session, "/rqmartifactaction/saveRQMArtifactForm.erwin", "formMode", "new", "templateId", "" + template,
				"parentArtifactId", "-1", "artifactName", "Scope", "artifactDescription", "the scope", "enableDescription", "true").attribute("responseText"));
		assertTrue(saved, saved.startsWith("true`"));
		// The new artifact's id is found by template and name, then used as the parent of the
		// second save.
		String scope = value("SELECT ARTIFACT_ID FROM RQM_ARTIFACTS WHERE SPEC_TEMPLATE_ID = ? AND ARTIFACT_NAME = 'Scope'", template);
		post(session, "/rqmartifactaction/saveRQMArtifactForm.erwin", "formMode", "new", "templateId", "" + template,
				"parentArtifactId", scope, "artifactName", "In scope", "artifactDescription", "");

		Exchange grid = post(session, "/rqmartifactaction/loadRqmArtifactsList.erwin", "templateId", "" + template, "parentArtifactId", "-1");
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=rqmartifactsgrid", grid.response.getForwardedUrl());
		List<RQMArtifactForm> top = (List<RQMArtifactForm>) grid.attribute("rqmArtifactsList");
		// Listing with parent -1 returns only Scope, since In scope was saved under it.
		assertEquals("the sub artifact is not at the top", 1, top.size());
		assertTrue(top.get(0).isEnableDescription());
		// supportDocumentUpload was not sent with the new artifact, so it reads false.
		assertFalse(top.get(0).isSupportDocumentUpload());
		assertEquals(ADMIN, top.get(0).getAuditHistory().getCreatedBy());

		// The edit names the artifact by id alone, without a template, and turns document upload
		// on.
		String edited = String.valueOf(post(session, "/rqmartifactaction/saveRQMArtifactForm.erwin", "formMode", "edit", "artifactId", scope,
				"artifactName", "Project scope", "artifactDescription", "", "supportDocumentUpload", "true").attribute("responseText"));
		assertTrue(edited, edited.startsWith("true`"));
		Exchange form = post(session, "/rqmartifactaction/loadRQMArtifactForm.erwin", "formMode", "edit", "templateId", "" + template, "artifactId", scope);
		assertEquals("/WEB-INF/jsp/reports/view.jsp?view=artifactview", form.response.getForwardedUrl());
		assertTrue(((List<String>) form.attribute("allArtifactNames")).isEmpty());
		// The true sent for supportDocumentUpload is stored as Y.
		assertEquals("Y", value("SELECT SUPPORT_DOCUMENT_UPLOAD FROM RQM_ARTIFACTS WHERE ARTIFACT_ID = ?", scope));
		assertEquals("Project scope", value("SELECT ARTIFACT_NAME FROM RQM_ARTIFACTS WHERE ARTIFACT_ID = ?", scope));
	}
	@Test
	public void deletingAnArtifactTakesItsUsesInSpecificationsWithIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int project = insert("INSERT INTO RQM_PROJECTS (PROJECT_NAME) VALUES ('Ra7Project')");
		int specId = insert("INSERT INTO RQM_SPECIFICATIONS (SPEC_NAME, PROJECT_ID, SPEC_VERSION) VALUES ('Ra7Spec', ?, '1.00')", project);
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('Ra7Artifact')");
		// The use links the artifact to a specification under its own name.
		int use = insert("INSERT INTO RQM_SPEC_ARTIFACTS (SPEC_ID, ARTIFACT_ID, SPEC_ARTIFACT_NAME) VALUES (?, ?, 'Ra7Rule')", specId, artifact);

		// This reply is a Boolean; the delete removes the use and the artifact but keeps the
		// specification.
		assertEquals(true, post(session, "/rqmartifactaction/deleteRqmArtifact.erwin", "artifactId", "" + artifact).attribute("responseText"));
		org.junit.Assert.assertNull(value("SELECT SPEC_ARTIFACT_ID FROM RQM_SPEC_ARTIFACTS WHERE SPEC_ARTIFACT_ID = ?", use));
		org.junit.Assert.assertNull(value("SELECT ARTIFACT_ID FROM RQM_ARTIFACTS WHERE ARTIFACT_ID = ?", artifact));
		assertEquals("Ra7Spec", value("SELECT SPEC_NAME FROM RQM_SPECIFICATIONS WHERE SPEC_ID = ?", specId));
	}

	@Test
	public void aTemplateWithTwoTopArtifactsGetsTheSpecificationItemsOnceInItsContextMenu() throws Exception {
		int template = insert("INSERT INTO RQM_SPEC_TEMPLATES (SPEC_TEMPLATE_NAME) VALUES ('Ra40Template')");
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID) VALUES ('Ra40Goals', ?)", template);
		insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID) VALUES ('Ra40Risks', ?)", template);
		// The menu JSON is keyed by template id and holds each template's menu as text.
		String menu = new org.json.JSONObject(post(loggedInSession(ADMIN), "/rqmartifactaction/loadContextMenu.erwin").body()).getString("" + template);
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
		// match: one match gives two pieces, meaning the newVersion item appears once although the
		// template has two top artifacts.
		assertEquals(menu, 1, menu.split("id=\"newVersion\"", -1).length - 1);
	}
}
