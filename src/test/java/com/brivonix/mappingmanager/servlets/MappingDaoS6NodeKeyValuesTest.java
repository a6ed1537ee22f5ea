/*
 * Checks that saving the grid with a rename array rewrites the key-value entry of the renamed
 * table on the saved mapping and on no other. Two mappings of one project each get an
 * ADS_KEY_VALUE entry whose key and value are both ORDERS_N. The action is then sent for the first
 * mapping with an empty key-value object and empty grids, so the rename array is the only change
 * it carries.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;

import org.junit.Test;

/**
 * The grid saved after a table of the mapping was renamed (/mappingmanageraction/addMappingSpecificationsJSON, mapUpdateNodeKeyValueArray):
 * the mapping's node entry of the old table name takes the new one; another mapping's entry of that name stays.
 */
public class MappingDaoS6NodeKeyValuesTest extends MappingStrutsTestBase {

	@Test
	public void theNodeEntryOfTheRenamedTableTakesTheNewName() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "N" + System.nanoTime());
		// Each id is read back as the highest key of its table, so every insert must be followed
		// by its read before the next insert into that table.
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String map = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES (?, '1.00', ?, -1, 'admin', 'Active')";
		sql(map, "Renamed", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(map, "Other", projectId);
		String other = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		String entry = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, 'ORDERS_N', 'ORDERS_N')";
		sql(entry, mapId, AMMObjectTypes.MM_MAPPING_ID);
		sql(entry, other, AMMObjectTypes.MM_MAPPING_ID);

		// The rename array maps the old table name to an object whose NewEntityUid holds the new
		// name.
		send("/mappingmanageraction/addMappingSpecificationsJSON.erwin", admin(), "mapId", mapId, "mapKeyValueArray", "{}", "mapGridValues", "",
				"mapGridValuesNew", "", "mapUpdateNodeKeyValueArray", "{\"ORDERS_N\":{\"NewEntityUid\":\"SALES_ORDERS_N\"}}");

		// Both the key and the value of the saved mapping's entry take the new name.
		assertEquals("SALES_ORDERS_N|SALES_ORDERS_N", sql("SELECT KEY_NAME + '|' + KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", mapId,
				AMMObjectTypes.MM_MAPPING_ID));
		// The second mapping's entry keeps the old key, so the rename applies only to the mapId
		// that was sent.
		assertEquals("ORDERS_N", sql("SELECT KEY_NAME FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", other, AMMObjectTypes.MM_MAPPING_ID));
	}
}
