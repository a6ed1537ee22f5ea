/*
 * Walks one specification template through add, grid listing, tree loading, rename and delete with
 * an admin session. An artifact of the template and a history row for that artifact are inserted
 * directly, so the delete can be checked to remove the template along with its artifacts' history.
 * The template id is read back by name, since the add response is not used.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Specification templates through /rqmtemplateaction/<method>.erwin (RQMTemplateAction). */
public class RQMTemplateActionTest extends StrutsTestBase {

	@Test
	public void aTemplateIsAddedListedInGridAndTreeRenamedAndDeletedWithItsArtifacts() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		post(session, "/rqmtemplateaction/addNewTemplate.erwin", "specificationTemplateName", "Interface spec", "description", "feeds");
		String id = value("SELECT SPEC_TEMPLATE_ID FROM RQM_SPEC_TEMPLATES WHERE SPEC_TEMPLATE_NAME = 'Interface spec'");
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME, SPEC_TEMPLATE_ID) VALUES ('Source', ?)", id);
		// The history row is typed with the REQM_ARTIFACT object type id through a select, and its
		// object id is the new artifact's id.
		insert("INSERT INTO HISTORY (HISTORYTYPEID, OBJECTID, OBJECTTYPEID, HISTORY_BY) SELECT 1, ?, OBJECT_TYPE_ID, 'admin' FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_ARTIFACT'", artifact);

		List<SpecificationTemplate> grid = (List<SpecificationTemplate>) post(session, "/rqmtemplateaction/loadRqmTemplatesList.erwin").attribute("rqmTemplatesList");
		SpecificationTemplate template = grid.stream().filter(t -> ("" + t.getSpecificationTemplateId()).equals(id)).findFirst().get();
		assertEquals("feeds", template.getDescription());
		// The creator shown in the grid comes from the audit history, here the admin who added the
		// template.
		assertEquals(ADMIN, template.getAuditHistory().getCreatedBy());
		// An empty JSON object loads the tree at its top level, which is reported by loadFlag
		// templates.
		Exchange tree = post(session, "/rqmtemplateaction/loadRQMSettingsTree.erwin", "jsonString", "{}");
		assertEquals("templates", tree.attribute("loadFlag"));

		// The update's response is not checked; the renamed value is read back from the table
		// instead.
		post(session, "/rqmtemplateaction/updateSpecificationTemplate.erwin", "specificationTemplateId", id,
				"specificationTemplateName", "Interface specification", "description", "feeds");
		assertEquals("Interface specification", value("SELECT SPEC_TEMPLATE_NAME FROM RQM_SPEC_TEMPLATES WHERE SPEC_TEMPLATE_ID = ?", id));

		Exchange delete = post(session, "/rqmtemplateaction/deleteSpecificationTemplate.erwin", "templateId", id);
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		assertNull(value("SELECT SPEC_TEMPLATE_ID FROM RQM_SPEC_TEMPLATES WHERE SPEC_TEMPLATE_ID = ?", id));
		// Deleting the template must also remove the history rows of its artifacts, matched by
		// artifact id and object type.
		assertNull("the history of its artifacts goes too", value("SELECT HISTORYID FROM HISTORY WHERE OBJECTID = ? AND OBJECTTYPEID = "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_ARTIFACT')", artifact));
	}
}
