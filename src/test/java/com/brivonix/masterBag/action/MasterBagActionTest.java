/*
 * Calls the master bag actions over mock HTTP and checks their answers against the database. The
 * tests cover object types by id and name, master definitions (save, rename, tree, options, form,
 * delete), adding and updating form fields, and child object types. They also check that deleting
 * an artifact cascades through key-value rows. Most tests use an admin session and insert their
 * own rows with SQL. They then compare the action's body, attributes or later table contents.
 */
package com.brivonix.masterBag.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.masterBag.helper.MasterBagVo;

import java.util.List;

import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The master bag lookups through /masterbagaction/<method>.erwin (MasterBagAction). */
public class MasterBagActionTest extends StrutsTestBase {

	@Test
	public void objectTypesAreServedByIdAndByName() throws Exception {
		// A bare session with no login is enough for this lookup. The body is a JSON object
		// holding a NAME map (type to id) and an ID map (id to type).
		Exchange types = post(new MockHttpSession(servletContext), "/masterbagaction/getAMMObjectTypes.erwin");

		JSONObject maps = new JSONObject(types.body());
		String codeValueTypeId = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'CSM_CODE_VALUE'");
		assertEquals(codeValueTypeId, maps.getJSONObject("NAME").getString("CSM_CODE_VALUE"));
		assertEquals("CSM_CODE_VALUE", maps.getJSONObject("ID").getString(codeValueTypeId));
	}

	@Test
	public void masterDefinitionsAreSavedRenamedReadWithTheirOptionsAndDeletedWithThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The response text of the save is the new MTD_ID, which the later requests in this test
		// use to identify the definition.
		String saved = "" + post(session, "/masterbagaction/saveMasterDefinition.erwin", "name", "BagColours", "description", "colours",
				"nodeId", "BagModule").attribute("responseText");
		assertEquals(saved, value("SELECT MTD_ID FROM MT_DEFINITION WHERE MTD_NAME = 'BagColours' AND ADS_MODULE = 'BagModule'"));
		// The rename finds the definition by oldName, and it changes the description in the same
		// call.
		assertEquals("true", post(session, "/masterbagaction/updateMasterDefinition.erwin", "name", "BagColors", "oldName", "BagColours",
				"description", "colors").attribute("responseText"));
		assertEquals("BagColors/colors", value("SELECT MTD_NAME + '/' + MTD_DESC FROM MT_DEFINITION WHERE MTD_ID = ?", saved));

		Exchange tree = post(session, "/masterbagaction/loadMasterBagTree.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadmasterbagtree", tree.response.getForwardedUrl());
		assertTrue(((List<?>) tree.attribute("mdTreeList")).stream().anyMatch(m -> ("" + ((MasterBagVo) m).getMtdId()).equals(saved)));

		// The option row points at the definition through OBJECT_ID with the MT_DEFINITION object
		// type, so the key-value read, the form and the delete should all pick it up.
		int option = insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_TYPE, KV_ORDER, COMPONENT) VALUES (?, "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MT_DEFINITION'), 'Red', 'R', 'Text Box', 1, '{\"\":\"150\"}')", saved);
		Exchange options = post(session, "/masterbagaction/getKeyValue.erwin", "nodeid", saved);
		List<?> read = (List<?>) options.attribute("getTableKeyValue");
		assertEquals(1, read.size());
		assertEquals("Red=R", ((KeyValue) read.get(0)).getKey() + "=" + ((KeyValue) read.get(0)).getValue());
		JSONArray form = new JSONArray(post(session, "/masterbagaction/getMasterDefinitionForm.erwin", "objectId", saved, "type", "PREVIEW").body());
		// The preview form's first entry carries the option's KV_ID as keyvalueId.
		assertEquals(option, form.getJSONObject(0).getInt("keyvalueId"));

		// masterId is sent as a JSON-style array of ids. The delete removes the option row along
		// with the definition.
		assertEquals("true", "" + post(session, "/masterbagaction/deleteMasterDefinition.erwin", "masterId", "[" + saved + "]").attribute("responseText"));
		assertNull(value("SELECT MTD_ID FROM MT_DEFINITION WHERE MTD_ID = ?", saved));
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KV_ID = ?", option));
	}

	@Test
	public void aFieldAddedWithTheDefaultEmptyComponentIsOnTheMasterForm() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String master = "" + post(session, "/masterbagaction/saveMasterDefinition.erwin", "name", "BagSizes", "description", "sizes",
				"nodeId", "BagModule").attribute("responseText");
		String type = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MT_DEFINITION'");
		// An entry with id "0" is treated as a new field. The assertion that follows checks that a
		// new field with an empty component still appears on the form.
		post(session, "/masterbagaction/insertDynamicFormValues.erwin", "objectId", master, "objectTypeId", type,
				"addExtendedValues", "[{\"id\":\"0\",\"key\":\"Size\",\"value\":\"S\",\"type\":\"Text Box\"}]");
		JSONArray form = new JSONArray(post(session, "/masterbagaction/getMasterDefinitionForm.erwin", "objectId", master, "type", "PREVIEW").body());
		assertEquals("Size", form.getJSONObject(0).getString("name"));
	}

	@Test
	public void formFieldsAreAddedWithIdZeroAndUpdatedByTheirId() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String type = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MT_DEFINITION'");
		// Object id 98101 has no definition row. The key-value insert succeeds without one.
		assertEquals("true", post(session, "/masterbagaction/insertDynamicFormValues.erwin", "objectId", "98101", "objectTypeId", type,
				"addExtendedValues", "[{\"id\":\"0\",\"key\":\"Shade\",\"value\":\"Red\",\"type\":\"Text Box\"}]").attribute("responseText"));
		String kvId = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = 98101 AND KEY_NAME = 'Shade'");
		// Sending the KV_ID found above updates that row. catOptionOrder sets KV_ORDER to 3, and
		// pref_type EXPAND is stored as DISPLAY_POLICY 2.
		assertEquals("true", post(session, "/masterbagaction/insertDynamicFormValues.erwin", "objectId", "98101", "objectTypeId", type,
				"addExtendedValues", "[{\"id\":\"" + kvId + "\",\"key\":\"Shade\",\"value\":\"Blue\",\"catOptionOrder\":\"3\",\"pref_type\":\"EXPAND\"}]")
				.attribute("responseText"));
		assertEquals("Blue|3|2|admin", value("SELECT KEY_VALUE + '|' + CAST(KV_ORDER AS NVARCHAR(10)) + '|' + CAST(DISPLAY_POLICY AS NVARCHAR(10)) + '|' "
				+ "+ LAST_MODIFIED_BY FROM ADS_KEY_VALUE WHERE KV_ID = ?", kvId));
		// A count of 1 shows the second call updated the field instead of adding another row.
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_ID = 98101"));
	}

	@Test
	public void theChildObjectTypesOfAnObjectTypeAreServed() throws Exception {
		// New type ids are taken as MAX + 1 of the existing ones, so the two inserts must run one
		// after the other.
		insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE) SELECT MAX(OBJECT_TYPE_ID) + 1, 'BAG_PARENT', 'Bag parent' FROM AMM_OBJECT_TYPES");
		insert("INSERT INTO AMM_OBJECT_TYPES (OBJECT_TYPE_ID, OBJECT_TYPE, OBJECT_TITLE, PARENT_OBJECT_TYPE, OBJECT_LEVEL) "
				+ "SELECT MAX(OBJECT_TYPE_ID) + 1, 'BAG_CHILD', 'Bag child', 'BAG_PARENT', 2 FROM AMM_OBJECT_TYPES");
		// The object types are reloaded into their cache, because the action reads the cached
		// types and would not see the new rows otherwise.
		com.ads.api.beans.common.MastersBag.reloadAMMObjectTypes();
		String parentId = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'BAG_PARENT'");
		JSONArray children = new JSONArray(post(loggedInSession(ADMIN), "/masterbagaction/getAllChildObjects.erwin", "objectTypeId", parentId).body());
		assertEquals(children.toString(), 1, children.length());
		assertTrue(children.toString(), children.toString().contains("BAG_CHILD"));
	}

	@Test
	public void deletingAnArtifactDeletesItsKeyValuesTheDefinitionsUnderItsContainerKeysAndTheirOptions() throws Exception {
		int artifact = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('BagArtifact')");
		int other = insert("INSERT INTO RQM_ARTIFACTS (ARTIFACT_NAME) VALUES ('BagOtherArtifact')");
		String artType = "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'REQM_ARTIFACT')";
		String kvType = "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_KEY_VALUE')";
		String kv = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_TYPE) VALUES (?, ";
		int own = insert(kv + artType + ", 'BagOwner', 'me', 'Text Box')", artifact);
		// The container key is named after the artifact type and a child type. The definition
		// hangs under the container, and the option under the definition, both through the
		// ADS_KEY_VALUE object type.
		int container = insert(kv + artType + ", 'REQM_ARTIFACT#BAG_CHILD', '', 'Text Box')", artifact);
		int definition = insert(kv + kvType + ", 'BagField', '', 'Dropdown')", container);
		int option = insert(kv + kvType + ", 'BagOption', 'x', 'Text Box')", definition);
		int kept = insert(kv + artType + ", 'BagOwner', 'other', 'Text Box')", other);

		// This action answers with a Boolean response attribute rather than the text "true".
		assertEquals(true, post(loggedInSession(ADMIN), "/rqmartifactaction/deleteRqmArtifact.erwin", "artifactId", "" + artifact)
				.attribute("responseText"));
		// All four rows in the artifact's chain are gone. The row of the other artifact is left
		// untouched.
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE KV_ID IN (?, ?, ?, ?)", own, container, definition, option));
		assertEquals("other", value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE KV_ID = ?", kept));
	}
}
