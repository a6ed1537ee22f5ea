/*
 * Calls two KeyValueDao reads directly against seeded ADS_KEY_VALUE rows. The export builds one
 * object's tree: top-level rows carry the object and its type, and nested rows are those whose
 * OBJECT_ID is a parent's KV_ID, with the key-value type. getKvOrder returns the highest KV_ORDER
 * among one object's rows, or 0 when there are none.
 */
package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.kv.KeyValue;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;

/** KeyValueDao reads without a Struts action of their own: exportAllKeyvalues(objectId, objectTypeId) (the API's code value export) and
 * getKvOrder (copying key values to a map). */
public class KeyValueExportTest extends StrutsTestBase {

	@Test
	public void nestedKeyValuesHangUnderTheRowTheyBelongToWithItsKeyAsParentKey() throws Exception {
		// Type ids are looked up by name. The key-value type is spliced into the SQL as a
		// subquery, while the definition type is bound and cast to INT.
		String type = value("SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'MT_DEFINITION'");
		String kvType = "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_KEY_VALUE')";
		String kv = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_TYPE, KV_ORDER) VALUES (?, ";
		int root = insert(kv + "CAST(? AS INT), 'CscRoot', 'r', 'Text Box', 1)", 98401, type);
		insert(kv + "CAST(? AS INT), 'CscSecond', 's', 'Text Box', 2)", 98401, type);
		int child = insert(kv + kvType + ", 'CscChild', 'c', 'Text Box', 1)", root);
		insert(kv + kvType + ", 'CscGrand', 'g', 'Text Box', 1)", child);
		insert(kv + "CAST(? AS INT), 'CscOther', 'o', 'Text Box', 1)", 98402, type);

		List<KeyValue> roots = new KeyValueDao().exportAllKeyvalues("98401", type);
		assertEquals(2, roots.size());
		// A top-level row has an empty parent key. Nested rows carry their parent's key, two
		// levels down.
		assertEquals("CscRoot|", roots.get(0).getKey() + "|" + roots.get(0).getParentKey());
		KeyValue nested = roots.get(0).getKeyValues().get(0);
		assertEquals("CscChild|CscRoot", nested.getKey() + "|" + nested.getParentKey());
		assertEquals("CscGrand|CscChild", nested.getKeyValues().get(0).getKey() + "|" + nested.getKeyValues().get(0).getParentKey());
		// A row without children has an empty list, not null.
		assertEquals(0, roots.get(1).getKeyValues().size());
	}

	@Test
	public void theNextOrderOfAMapKeyValueFollowsTheMapsHighestOrder() throws Exception {
		String mapType = com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ID;
		assertEquals(0, new KeyValueDao().getKvOrder("98411"));
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER) VALUES (98411, CAST(? AS INT), 'CscA', 'a', 4)", mapType);
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER) VALUES (98411, CAST(? AS INT), 'CscB', 'b', 7)", mapType);
		// Order 9 belongs to object 98412, so the answer for 98411 is its own maximum, 7.
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER) VALUES (98412, CAST(? AS INT), 'CscC', 'c', 9)", mapType);
		assertEquals(7, new KeyValueDao().getKvOrder("98411"));
	}
}
