/*
 * Checks the e-mail template endpoints, and the DAO lookup that finds templates by trigger, using
 * an admin session. The first test saves a template from form checkboxes and reads the stored row
 * to see how the checkboxes become a JSON trigger and the enabled flag becomes Y or N. It then
 * finds the template in the grid, updates it and deletes it. The second test saves a template and
 * asks the DAO directly for templates of its type triggered on add. Rows are found by template
 * name, so each test uses its own name.
 */
package com.ads.requirementsmanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.forms.EmailForm;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Requirements e-mail templates through /rqmemailtemplateaction/<method>.erwin (RQMEmailTemplateAction). */
public class RQMEmailTemplateActionTest extends StrutsTestBase {

	@Test
	public void aTemplateIsSavedListedByItsTriggerEditedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Only checkboxes sent as 1 reach the trigger, here add and copy, so the stored ON array
		// is ["add","copy"].
		Exchange save = post(session, "/rqmemailtemplateaction/saveEmailTemplate.erwin", "templateName", "Spec added",
				"templateEnabled", "1", "enableComments", "0", "triggerOn", "Specification", "addCheckBox", "1", "editCheckBox", "0",
				"deleteCheckBox", "0", "versionCheckBox", "0", "copyCheckBox", "1", "emailSubject", "New specification",
				"emailMessage", "A specification was added", "commentsMessage", "");
		// A successful save answers with text whose first backtick-separated field is true.
		assertTrue(String.valueOf(save.attribute("responseText")), String.valueOf(save.attribute("responseText")).startsWith("true`"));
		String id = value("SELECT REQM_ET_ID FROM RQM_EMAIL_TEMPLATES WHERE TEMPLATE_NAME = 'Spec added'");
		JSONObject trigger = new JSONObject(value("SELECT TRIGGER_ON FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));
		assertEquals("Specification", trigger.getString("type"));
		assertEquals("[\"add\",\"copy\"]", trigger.getJSONArray("ON").toString());
		assertEquals("Y", value("SELECT TEMPLATE_ENABLED FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));
		// triggerOn Specification is stored as the object type id of REQM_SPECIFICATION, looked up
		// rather than hard-coded.
		assertEquals(value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_SPECIFICATION'"),
				value("SELECT TEMPLATE_TYPE_ID FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));

		List<EmailForm> grid = (List<EmailForm>) post(session, "/rqmemailtemplateaction/getEmailTemplateDetails.erwin").attribute("emailTemplateDetails");
		// The grid's template id is turned into text to match the id string read from the table.
		assertEquals("Specification", grid.stream().filter(t -> ("" + t.getEmailTemplateId()).equals(id)).findFirst().get().getTriggerOn());

		// templateEnabled 0 must turn the stored flag to N. The update's response is not checked;
		// the row is read back instead.
		post(session, "/rqmemailtemplateaction/updateEmailTemplateForm.erwin", "emailTemplateId", id, "templateName", "Spec added",
				"templateEnabled", "0", "enableComments", "1", "triggerOn", "Specification", "addCheckBox", "1", "editCheckBox", "1",
				"deleteCheckBox", "0", "versionCheckBox", "0", "copyCheckBox", "0", "emailSubject", "Specification added");
		assertEquals("N", value("SELECT TEMPLATE_ENABLED FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));
		assertEquals("Specification added", value("SELECT EMAIL_SUBJECT FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));

		Exchange delete = post(session, "/rqmemailtemplateaction/deleteRQMEmailTemplate.erwin", "emailTemplateId", id);
		assertTrue(String.valueOf(delete.attribute("responseText")).startsWith("true`"));
		// Once the row is deleted, the lookup by id is expected to give null.
		assertNull(value("SELECT REQM_ET_ID FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id));
	}

	@Test
	public void aSavedTemplateIsFoundForTheActionsItIsTriggeredOn() throws Exception {
		post(loggedInSession(ADMIN), "/rqmemailtemplateaction/saveEmailTemplate.erwin", "templateName", "Re40 added",
				"templateEnabled", "1", "enableComments", "0", "triggerOn", "Specification", "addCheckBox", "1", "editCheckBox", "0",
				"deleteCheckBox", "0", "versionCheckBox", "0", "copyCheckBox", "0", "emailSubject", "Added", "emailMessage", "added", "commentsMessage", "");
		String id = value("SELECT REQM_ET_ID FROM RQM_EMAIL_TEMPLATES WHERE TEMPLATE_NAME = 'Re40 added'");
		String type = value("SELECT TEMPLATE_TYPE_ID FROM RQM_EMAIL_TEMPLATES WHERE REQM_ET_ID = ?", id);
		// The DAO is called with the template type id, the action add and the flag Y, and its map
		// must hold the new template's id string as a key.
		assertTrue(new com.ads.requirementsmanager.dao.RQMEmailTemplateDao().getEmailTemplateDetails(type, "add", "Y").containsKey(id));
	}
}
