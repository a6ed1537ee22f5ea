/*
 * Drives the custom-forms actions through requests on an admin session and checks their answers
 * against the database. Custom forms are built on a shipped base form. They are listed, checked by
 * name, created and updated as JSON, read back for editing, and assigned to environments through
 * object-to-object scopes. `assign` builds the scope JSON for a form and a list of environments.
 * `field` digs one field's properties out of a labels-grid answer. Text answers follow a
 * `status`message` pattern with a backtick between the parts.
 */
package com.ads.common.forms.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Job 5, forms: custom forms through /adsformsaction/<method>.erwin (ADSFormsAction). */
public class ADSFormsActionTest extends StrutsTestBase {

	@Test
	public void customFormsAreListedCheckedByNameAndDeletedButShippedFormsStay() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A shipped form has `SYSTEM_BASED` 1 and base 0. The custom one uses it as its base.
		int shipped = insert("INSERT INTO ADS_FORMS (FORM_NAME, DESCRIPTION, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Table Form', 'base', 0, 1)");
		int custom = insert("INSERT INTO ADS_FORMS (FORM_NAME, DESCRIPTION, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Finance Tables', 'custom', ?, 0)", shipped);

		Exchange list = post(session, "/adsformsaction/getAllForms.erwin");
		assertEquals("/WEB-INF/jsp/core/view.jsp", list.response.getForwardedUrl());
		List<?> forms = (List<?>) list.attribute("adsFormsList");
		assertTrue(forms.stream().anyMatch(f -> ((ADSForm) f).getFormId() == custom));
		// The listing leaves out the shipped form and contains the custom one.
		assertTrue(forms.stream().noneMatch(f -> ((ADSForm) f).getFormId() == shipped));

		// The lowercase "finance tables" matches "Finance Tables", so the name check ignores case.
		assertEquals("true", post(session, "/adsformsaction/isFormExists.erwin", "formName", "finance tables").attribute("responseText"));
		assertEquals("false", post(session, "/adsformsaction/isFormExists.erwin", "formName", "Other").attribute("responseText"));

		Exchange deleted = post(session, "/adsformsaction/deleteForm.erwin", "formId", "" + custom);
		assertEquals("success`Form deleted successfully", deleted.attribute("responseText"));
		assertNull(value("SELECT F_ID FROM ADS_FORMS WHERE F_ID = ?", custom));
		// Deleting the shipped form's id leaves its row in place, as the next check shows.
		post(session, "/adsformsaction/deleteForm.erwin", "formId", "" + shipped);
		assertEquals("" + shipped, value("SELECT F_ID FROM ADS_FORMS WHERE F_ID = ?", shipped));
	}

	@Test
	public void aCustomFormIsCreatedFromAShippedBaseFormAndItsFieldsAreUpdated() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String base = value("SELECT F_ID FROM ADS_FORMS WHERE FORM_NAME = 'Table Properties - Metadata Manager' AND SYSTEM_BASED = 1");

		// the base form's fields come from its shipped WEB-INF/forms/Table_Properties_Metadata_Manager.yml
		Map<?, ?> baseFields = field(post(session, "/adsformsaction/loadLabelsGridByFormId.erwin", "formId", base, "baseFormId", "0"), "com.ads.sm.table.alias");
		assertEquals(Boolean.FALSE, baseFields.get("mandatory"));

		// `formId` 0 asks for a new form. `formFields` nests a group key, then a field key, then
		// that field's properties.
		Exchange created = post(session, "/adsformsaction/createOrUpdateCustomForm.erwin", "formBody", "{\"formId\":0,\"formName\":\"Strict Tables\","
				+ "\"description\":\"aliases required\",\"baseFormId\":" + base + ",\"formFields\":{\"com.ads.sm.table.general\":{\"com.ads.sm.table.alias\":"
				+ "{\"mandatory\":true,\"regularExpression\":\"[A-Z]+\",\"defaultValue\":\"T\",\"order\":3,\"visibility\":1,\"systemBased\":false}}}}");
		assertEquals("success`Custom form created successfully", created.attribute("responseText"));
		// The new id is found by its name together with its base form.
		String formId = value("SELECT F_ID FROM ADS_FORMS WHERE FORM_NAME = 'Strict Tables' AND BASE_FORM_ID = ?", base);

		// the custom form: the base form's fields with the customised one merged over them
		Exchange labels = post(session, "/adsformsaction/loadLabelsGridByFormId.erwin", "formId", formId, "baseFormId", base);
		Map<?, ?> alias = field(labels, "com.ads.sm.table.alias");
		assertEquals(Boolean.TRUE, alias.get("mandatory"));
		assertEquals("[A-Z]+", alias.get("regularExpression"));
		assertEquals("T", alias.get("defaultValue"));
		// A field the custom form did not touch keeps the base form's value.
		assertEquals(Boolean.FALSE, field(labels, "com.ads.sm.table.noofrows").get("mandatory"));

		// A non-zero `formId` turns the same action into an update, which here also renames the
		// form.
		Exchange updated = post(session, "/adsformsaction/createOrUpdateCustomForm.erwin", "formBody", "{\"formId\":" + formId
				+ ",\"formName\":\"Strict Tables 2\",\"description\":\"aliases optional\",\"baseFormId\":" + base + ",\"formFields\":{\"com.ads.sm.table.general\":"
				+ "{\"com.ads.sm.table.alias\":{\"mandatory\":false,\"regularExpression\":\"\",\"defaultValue\":\"U\",\"order\":3,\"visibility\":1,\"systemBased\":false}}}}");
		assertEquals("success`Form updated successfully", updated.attribute("responseText"));
		// After the update there is still exactly one stored row for the alias key, so updates
		// replace the field's row rather than adding another.
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND KEY_NAME = 'com.ads.sm.table.alias'", formId));

		// the edit page reads the form back with its fields
		ADSForm edited = (ADSForm) post(session, "/adsformsaction/addCustomForm.erwin", "formId", formId, "mode", "EDIT").attribute("formDetails");
		assertEquals("Strict Tables 2", edited.getFormName());
		assertEquals(Integer.parseInt(base), edited.getBaseFormId());
		// `getFormFields` maps a group key to a map of field keys and their property maps.
		Map<?, ?> editedAlias = (Map<?, ?>) edited.getFormFields().get("com.ads.sm.table.general").get("com.ads.sm.table.alias");
		assertEquals("U", editedAlias.get("defaultValue"));
		assertFalse((Boolean) editedAlias.get("mandatory"));
	}

	@Test
	public void anEnvironmentTakesOneCustomFormOfABaseFormAndTheMetadataManagerUsesIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String base = value("SELECT F_ID FROM ADS_FORMS WHERE FORM_NAME = 'Column Properties - Metadata Manager' AND SYSTEM_BASED = 1");
		int first = insert("INSERT INTO ADS_FORMS (FORM_NAME, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Columns A', ?, 0)", base);
		int second = insert("INSERT INTO ADS_FORMS (FORM_NAME, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Columns B', ?, 0)", base);
		String form = AMMObjectTypes.ADS_FORM_ID, environment = AMMObjectTypes.SM_ENVIRONMENT_ID;

		// The first form is assigned to two environments, 9801 and 9802.
		assertEquals("success`Custom form Assigned successfully", assign(session, first, base, "9801", "9802"));
		// the second form of the same base form takes environment 9802 over from the first
		assertEquals("success`Custom form Assigned successfully", assign(session, second, base, "9802"));
		// 9801 is the only remaining scope of the first form.
		assertEquals("9801", value("SELECT SCOPE_OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND OBJECT_ID = ?", form, "" + first));
		assertEquals("" + second, value("SELECT OBJECT_ID FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = '9802'", form));

		// the metadata manager asks for the column form of an environment: its custom form, else the base form
		ADSObjectToObjectScope scope = new ADSObjectToObjectScope(form, null, environment, "9802");
		assertEquals(second, new ADSFormsHelper().getCustomForm(scope, "Column Properties - Metadata Manager").getFormId());
		// Environment 9803 has no assignment, so the base form comes back. Its fields are still
		// filled, as the `datatype` check shows.
		ADSForm plain = new ADSFormsHelper().getCustomForm(new ADSObjectToObjectScope(form, null, environment, "9803"), "Column Properties - Metadata Manager");
		assertEquals(Integer.parseInt(base), plain.getFormId());
		assertTrue(plain.getFormFields().get("com.ads.sm.column.general").containsKey("com.ads.sm.column.datatype"));
	}

	@Test
	public void theEnvironmentsOfAFormAreListedWarnedAboutAndDroppedWithTheEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String base = value("SELECT F_ID FROM ADS_FORMS WHERE FORM_NAME = 'Column Properties - Metadata Manager' AND SYSTEM_BASED = 1");
		int form = insert("INSERT INTO ADS_FORMS (FORM_NAME, BASE_FORM_ID, SYSTEM_BASED) VALUES ('Columns C', ?, 0)", base);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Forms system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Forms prod')", system);
		// `free` is never assigned, so only `env` can clash.
		int free = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Forms test')", system);
		assertEquals("success`Custom form Assigned successfully", assign(session, form, base, "" + env));

		String scope = "{\"objectTypeId\":\"" + AMMObjectTypes.ADS_FORM_ID + "\",\"objectId\":\"" + form + "\",\"scopeObjectTypeId\":\""
				+ AMMObjectTypes.SM_ENVIRONMENT_ID + "\"}";
		// another form of the base form for both environments: the one already taken is named
		assertEquals("true`Following Environment(s) are already associated to other form(s). </br> <b> Forms prod </b> </br> If you proceed, these Environment(s) "
				+ "will loose their association to the older form and will now be associated to the new form. Do you want to proceed?",
				post(session, "/adsformsaction/isAssociations.erwin", "formBody", "{\"formId\":0,\"baseFormId\":" + base + ",\"objToObjScope\":" + scope
						+ ",\"objectIds\":[\"" + env + "\",\"" + free + "\"]}").attribute("responseText"));
		// The associated environments come as `systemId:systemName:environmentName`.
		assertEquals(system + ":Forms system:Forms prod", post(session, "/adsformsaction/getAssociatedMetadataIds.erwin", "formBody",
				"{\"formId\":" + form + ",\"baseFormId\":" + base + ",\"objToObjScope\":" + scope + "}").body());
		// The grid row id joins the system id and the environment id with a colon.
		assertTrue(post(session, "/adsformsaction/getEnvAssociatedObjectsXML.erwin", "objectToObjectScopeBody", scope).body()
				.contains("<row id='" + system + ":" + env + "'><cell>1</cell><cell style=\"font-weight:bold;\">Forms prod</cell><cell>Forms system</cell></row>"));

		// the environment deleted: its assignment goes
		ADSObjectToObjectScope deleted = new ADSObjectToObjectScope();
		deleted.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
		deleted.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
		deleted.getScopeObjectIds().add(env);
		assertTrue(new ADSFormsHelper().deleteObjectScope(deleted).isRequestSuccess());
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_OBJECT_TO_OBJECT_SCOPE WHERE OBJECT_TYPE_ID = ? AND SCOPE_OBJECT_ID = ?", AMMObjectTypes.ADS_FORM_ID, "" + env));
		// With no clash left the answer is "false" followed by an empty message.
		assertEquals("false`", post(session, "/adsformsaction/isAssociations.erwin", "formBody", "{\"formId\":0,\"baseFormId\":" + base
				+ ",\"objToObjScope\":" + scope + ",\"objectIds\":[\"" + env + "\"]}").attribute("responseText"));
	}

	/**
	 * `objToObjScope` is the scope without an environment. Each environment gets a copy with
	 * `scopeObjectId` added. For example, "9801", "9802" give two comma-joined objects.
	 */
	private static String assign(MockHttpSession session, int formId, String baseFormId, String... environments) throws Exception {
		String scope = "{\"objectTypeId\":\"" + AMMObjectTypes.ADS_FORM_ID + "\",\"objectId\":\"" + formId + "\",\"scopeObjectTypeId\":\""
				+ AMMObjectTypes.SM_ENVIRONMENT_ID + "\"";
		StringBuilder scopes = new StringBuilder();
		for (String environment : environments) {
			// The shared `scope` string has no closing brace. Each copy closes it after adding its
			// `scopeObjectId`, and the outer JSON closes the bare `objToObjScope`.
			scopes.append(scopes.length() == 0 ? "" : ",").append(scope).append(",\"scopeObjectId\":\"").append(environment).append("\"}");
		}
		return String.valueOf(post(session, "/adsformsaction/saveObjectScopes.erwin", "formData", "{\"formId\":" + formId + ",\"baseFormId\":" + baseFormId
				+ ",\"objToObjScope\":" + scope + "},\"objToObjScopes\":[" + scopes + "]}").attribute("responseText"));
	}

	/**
	 * The group key is fixed at `com.ads.sm.table.general`, so this helper serves only the
	 * table-form fields.
	 */
	private static Map<?, ?> field(Exchange labels, String key) {
		Map<?, ?> groups = (Map<?, ?>) labels.attribute("formObj");
		return (Map<?, ?>) ((Map<?, ?>) groups.get("com.ads.sm.table.general")).get(key);
	}
}
