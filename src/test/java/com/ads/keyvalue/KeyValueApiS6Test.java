/*
 * Calls KeyValueDao directly for two API operations. The first reads the key values of listed
 * objects of one type, with sub-keys nested. The second updates a key value by its id. A sub-key
 * is a row whose OBJECT_ID is its parent's KV_ID and whose type is the key-value type.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The key values the API reads and writes (behind the licence check there, so called on the DAO): the key values of several objects
 * with their sub-keys nested under them, and an update by id that keeps a key's place in the order.
 */
public class KeyValueApiS6Test extends StrutsTestBase {

	private static final String KV = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER) VALUES (?, ?, ?, ?, ?)";

	@Test
	public void theKeyValuesOfSeveralObjectsComeWithTheirSubKeysNested() throws Exception {
		loggedInSession("admin");
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID.trim();
		int address = insert(KV, 986710, 98671, "S6Address", null, 1);
		insert(KV, address, kvType, "S6City", "Columbus", 1);
		insert(KV, 986711, 98671, "S6Owner", "ann", 1);
		// Object 986712 has the right type but is not requested. The type-98672 row belongs to a
		// requested id but has another type. Neither may appear.
		insert(KV, 986712, 98671, "S6Owner", "not asked", 1);
		insert(KV, 986710, 98672, "S6Owner", "other type", 1);

		List<KeyValue> roots = new KeyValueDao().getKeyValuesWithListofObjectIds("98671", Arrays.asList(986710, 986711));
		StringBuilder shown = new StringBuilder();
		for (KeyValue kv : roots) {
			shown.append(kv.getObjectId()).append(':').append(kv.getKey()).append('=').append(kv.getValue());
			if (kv.getKeyValues() != null) {
				for (KeyValue sub : kv.getKeyValues()) {
					shown.append('{').append(sub.getKey()).append('=').append(sub.getValue()).append(" under ").append(sub.getParentKey()).append('}');
				}
			}
			shown.append(';');
		}
		// S6Address has no value, so it prints as null, and its sub-key reports S6Address as its
		// parent key.
		assertEquals("986710:S6Address=null{S6City=Columbus under S6Address};986711:S6Owner=ann;", shown.toString());
	}

	@Test
	public void anUpdateByIdRewritesTheKeyAndKeepsItsOrder() throws Exception {
		loggedInSession("admin");
		// The KeyValue sent below sets no order, yet the stored order 7 must survive the update.
		int id = insert(KV, 986720, 98673, "S6Status", "draft", 7);
		KeyValue kv = new KeyValue();
		kv.setId(id);
		kv.setKey("S6Status");
		kv.setValue("final");
		kv.setUIType(KeyValue.UIType.getType("TEXTBOX"));

		new KeyValueDao().updateKeyValueforAPI(Collections.singletonList(kv), new RequestStatus());

		// The int order is cast to text before the + joins it to the strings.
		assertEquals("S6Status:final:7", value("SELECT KEY_NAME + ':' + KEY_VALUE + ':' + CAST(KV_ORDER AS NVARCHAR(10)) FROM ADS_KEY_VALUE WHERE KV_ID = ?", id));
	}
}
