package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The key-value configuration (com.ads.keyvalue.dao.getadslocalkeyvalues): the property definitions a holder object keeps for
 * its children under a container key "HOLDER#CHILD", and an object's own values marked as inherited from such a definition.
 */
public class KeyValueConfigJobTest extends StrutsTestBase {

	private static final String KV = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER, KV_TYPE, VISIBLE, ISPUBLISHED) "
			+ "VALUES (?, ?, ?, ?, ?, 'Text Box', ?, ?)";

	@Test
	public void definitionsUnderTheContainerAndOwnValuesInheritedFromThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Holds map properties', 'admin')");
		int container = insert(KV, projectId, AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.MM_PROJECT + "#" + AMMObjectTypes.MM_MAPPING,
				null, 0, 0, 1);
		int steward = insert(KV, container, AMMObjectTypes.ADS_KEY_VALUE_ID, "KvcSteward", "", 2, 1, 1);
		insert(KV, container, AMMObjectTypes.ADS_KEY_VALUE_ID, "KvcSecret", "", 1, 0, 1);

		// the definitions for the project's mappings: both rows under the container, in their order, not the container itself
		String json = post(session, "/keyvalueaction/getTreeGridKeyValues.erwin", "parentObjectId", "" + projectId,
				"parentObjectTypeId", AMMObjectTypes.MM_PROJECT_ID, "objectTypeId", AMMObjectTypes.MM_MAPPING_ID).body();
		assertTrue(json, json.indexOf("KvcSecret") > 0 && json.indexOf("KvcSecret") < json.indexOf("KvcSteward"));
		assertFalse(json, json.contains("#" + AMMObjectTypes.MM_MAPPING));

		// a mapping's own published, visible values: the defined key comes from the parent definition, the other is its own
		int mapId = 987001;
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcSteward", "Finance", 1, 1, 1);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcNote", "local", 2, 1, 1);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcDraft", "unpublished", 3, 1, 0);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcInvisible", "hidden", 4, 0, 1);
		List<?> listed = (List<?>) post(session, "/keyvalueaction/getTreeGridKeyValue.erwin", "objectId", "" + mapId,
				"objecttypeId", AMMObjectTypes.MM_MAPPING_ID).attribute("KeyValuesList");
		Map<String, KeyValue> byKey = new HashMap<>();
		for (Object o : listed) {
			byKey.put(((KeyValue) o).getKey(), (KeyValue) o);
		}
		assertEquals(byKey.keySet().toString(), 2, byKey.size());
		assertTrue(byKey.get("KvcSteward").isFromParent());
		assertEquals(steward, byKey.get("KvcSteward").getParentId());
		assertFalse(byKey.get("KvcNote").isFromParent());
		assertEquals("Finance", byKey.get("KvcSteward").getValue());

		// deleting an object's key values (com.ads.keyvalue.dao.deletekeyvalues) removes its rows and leaves the definitions
		assertTrue(new KeyValueDao().deleteKeyValues(AMMObjectTypes.MM_MAPPING_ID, "" + mapId).isRequestSuccess());
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", mapId, AMMObjectTypes.MM_MAPPING_ID));
		assertEquals("" + steward, value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KV_ID = ?", steward));
	}
}
