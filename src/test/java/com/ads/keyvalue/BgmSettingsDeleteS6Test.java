package com.ads.keyvalue;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;

/**
 * Deleting key definitions of the glossary settings (/keyvalueaction/deleteSelectedRow, module BGMSettings): the definitions go,
 * and so do the values of those keys on the objects of the settings' object type; other keys and other types keep theirs.
 */
public class BgmSettingsDeleteS6Test extends StrutsTestBase {

	@Test
	public void deletedDefinitionsTakeTheirValuesOnObjectsOfThatTypeWithThem() throws Exception {
		String kv = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, ?, ?)";
		int kvType = Integer.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID.trim());
		// The definitions are key-value rows owned by 986640, and their ids are sent as kid.
		int owner = insert(kv, 986640, kvType, "S6Owner", null);
		int steward = insert(kv, 986640, kvType, "S6Steward", null);
		insert(kv, 986640, kvType, "S6Other", null);
		// These values sit on objects of type 98664, the type passed as objectTypeId. The row of
		// type 98665 must survive.
		insert(kv, 1, 98664, "S6Owner", "ann");
		insert(kv, 2, 98664, "S6Steward", "bob");
		insert(kv, 1, 98664, "S6Other", "kept");
		insert(kv, 1, 98665, "S6Owner", "kept too");

		// kid takes a comma-separated list of definition ids.
		assertEquals("true", "" + post(loggedInSession("admin"), "/keyvalueaction/deleteSelectedRow.erwin", "kid", owner + "," + steward,
				"objectTypeId", "98664", "parentObjectTypeId", "-1", "parentObjectId", "986640", "moduleNameForGlobalSearch", "BGMSettings")
				.attribute("responseText"));
		assertEquals("S6Other", value("SELECT STRING_AGG(KEY_NAME, ',') FROM ADS_KEY_VALUE WHERE OBJECT_ID = 986640 AND OBJECT_TYPE_ID = ?", kvType));
		// KEY_NAME + ':' + KEY_VALUE turns null when either part is null, so every row here
		// carries a value.
		assertEquals("S6Other:kept", value("SELECT STRING_AGG(KEY_NAME + ':' + KEY_VALUE, ',') FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = 98664"));
		assertEquals("kept too", value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_TYPE_ID = 98665"));
	}
}
