package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import com.ads.api.beans.kv.KeyValue;

import java.util.List;

import org.junit.Test;

/**
 * The key values of several objects with their sub key values (KeyValueDao.exportAllKeyvaluesByObjIds, which test case copies and
 * code extended properties read): only the listed objects of the type, each root carrying its children.
 */
public class KeyValuesByObjectIdsTest extends StrutsTestBase {

	@Test
	public void theListedObjectsKeyValuesComeWithTheirSubKeyValues() throws Exception {
		loggedInSession(ADMIN);
		// The key-value type id is fetched as text because it is parsed back to an int for the
		// child row.
		String kvType = value("SELECT CAST(OBJECT_TYPE_ID AS NVARCHAR(10)) FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_KEY_VALUE'");
		String kv = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER) VALUES (?, ?, ?, ?, ?)";
		int owner = insert(kv, 986601, 986600, "Owner", "ann", 1);
		insert(kv, 986602, 986600, "Status", "open", 2);
		// Deputy is a sub key value: its OBJECT_ID is the KV_ID of Owner, stored with the
		// key-value type.
		insert(kv, owner, Integer.parseInt(kvType), "Deputy", "bob", 3);
		// Object 98660 shares the leading digits of the listed ids but is not listed, so it must
		// not match.
		insert(kv, 98660, 986600, "PrefixOnly", "x", 4);
		// This row is a listed object of another type and must be left out.
		insert(kv, 986601, 986699, "OtherType", "x", 5);

		// The ids are passed as array text; null and false are the remaining arguments as the
		// callers here give them.
		List<KeyValue> roots = new KeyValueDao().exportAllKeyvaluesByObjIds("[986601, 986602]", "986600", null, false);

		assertEquals(2, roots.size());
		assertEquals("Owner=ann", roots.get(0).getKey() + "=" + roots.get(0).getValue());
		assertEquals("Deputy", roots.get(0).getKeyValues().get(0).getKey());
		assertEquals("Status", roots.get(1).getKey());
	}
}
