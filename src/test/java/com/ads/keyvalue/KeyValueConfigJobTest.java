/*
 * Drives the key-value configuration actions by posting over an admin session, then checks
 * ADS_KEY_VALUE with direct queries. A holder project keeps one container row, whose KEY_NAME is
 * the holder type and the child type joined by '#'. Property definitions for the child type hang
 * under the container: their OBJECT_ID is the container's KV_ID and their type is the key-value
 * type. Options and dependency rows hang under a definition the same way. Child objects store
 * their own values under the definition's key name.
 */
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

	/**
	 * The last three parameters are KV_ORDER, VISIBLE and ISPUBLISHED, so a row can be hidden or
	 * unpublished.
	 */
	private static final String KV = "INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE, KV_ORDER, KV_TYPE, VISIBLE, ISPUBLISHED) "
			+ "VALUES (?, ?, ?, ?, ?, 'Text Box', ?, ?)";

	@Test
	public void definitionsUnderTheContainerAndOwnValuesInheritedFromThem() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Holds map properties', 'admin')");
		// The container is stored invisible, with order 0.
		int container = insert(KV, projectId, AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.MM_PROJECT + "#" + AMMObjectTypes.MM_MAPPING,
				null, 0, 0, 1);
		// KvcSteward has order 2 and is visible; KvcSecret, below, has order 1 and is invisible.
		// The listing must therefore sort by order and still include the invisible definition.
		int steward = insert(KV, container, AMMObjectTypes.ADS_KEY_VALUE_ID, "KvcSteward", "", 2, 1, 1);
		insert(KV, container, AMMObjectTypes.ADS_KEY_VALUE_ID, "KvcSecret", "", 1, 0, 1);

		// the definitions for the project's mappings: both rows under the container, in their order, not the container itself
		String json = post(session, "/keyvalueaction/getTreeGridKeyValues.erwin", "parentObjectId", "" + projectId,
				"parentObjectTypeId", AMMObjectTypes.MM_PROJECT_ID, "objectTypeId", AMMObjectTypes.MM_MAPPING_ID).body();
		// The > 0 check also fails when the key is missing, since indexOf then returns -1.
		assertTrue(json, json.indexOf("KvcSecret") > 0 && json.indexOf("KvcSecret") < json.indexOf("KvcSteward"));
		assertFalse(json, json.contains("#" + AMMObjectTypes.MM_MAPPING));

		// a mapping's own published, visible values: the defined key comes from the parent definition, the other is its own
		int mapId = 987001;
		// Only the first two rows are both visible and published, so the listing must hold exactly
		// those two.
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcSteward", "Finance", 1, 1, 1);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcNote", "local", 2, 1, 1);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcDraft", "unpublished", 3, 1, 0);
		insert(KV, mapId, AMMObjectTypes.MM_MAPPING_ID, "KvcInvisible", "hidden", 4, 0, 1);
		// This listing is read from the KeyValuesList request attribute, and its type parameter is
		// spelled objecttypeId.
		List<?> listed = (List<?>) post(session, "/keyvalueaction/getTreeGridKeyValue.erwin", "objectId", "" + mapId,
				"objecttypeId", AMMObjectTypes.MM_MAPPING_ID).attribute("KeyValuesList");
		// Indexing by key makes the checks independent of the listing's order; a duplicate key
		// would collapse and change the size.
		Map<String, KeyValue> byKey = new HashMap<>();
		for (Object o : listed) {
			byKey.put(((KeyValue) o).getKey(), (KeyValue) o);
		}
		assertEquals(byKey.keySet().toString(), 2, byKey.size());
		// KvcSteward matches the definition by name, so it is marked as coming from the parent and
		// points at the definition's KV_ID. It still keeps the mapping's own value.
		assertTrue(byKey.get("KvcSteward").isFromParent());
		assertEquals(steward, byKey.get("KvcSteward").getParentId());
		assertFalse(byKey.get("KvcNote").isFromParent());
		assertEquals("Finance", byKey.get("KvcSteward").getValue());

		// deleting an object's key values (com.ads.keyvalue.dao.deletekeyvalues) removes its rows and leaves the definitions
		assertTrue(new KeyValueDao().deleteKeyValues(AMMObjectTypes.MM_MAPPING_ID, "" + mapId).isRequestSuccess());
		// value returns null when the query finds no row.
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", mapId, AMMObjectTypes.MM_MAPPING_ID));
		assertEquals("" + steward, value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KV_ID = ?", steward));
	}
	@Test
	public void aSavedConfigurationIsKeptUnderTheContainerAndARenameReachesTheChildrensValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Configures subject properties', 'admin')");
		// These parameters name the project as holder and subjects as the child type, with
		// objectId sent empty.
		String[] holder = { "parentObjectId", "" + projectId, "parentObjectTypeId", AMMObjectTypes.MM_PROJECT_ID, "objectTypeId",
				AMMObjectTypes.MM_SUBJECT_ID, "objectId", "" };
		// The save posts a JSON array of definitions. An id of 0 marks a new one, and order sets
		// its place.
		Exchange saved = post(session, "/keyvalueaction/insertOrUpdateKeyValueConfig.erwin", concat(holder, "keyValuesJSONArray",
				"[{\"id\":0,\"key\":\"CfgOwner\",\"type\":\"Text Box\",\"visibility\":1,\"published\":true,\"order\":1},"
						+ "{\"id\":0,\"key\":\"CfgTier\",\"type\":\"Text Box\",\"visibility\":1,\"published\":true,\"order\":2}]"));
		assertEquals("true", "" + saved.attribute("responseText"));
		// The save must have created an invisible project-to-subject container, and its KV_ID is
		// the OBJECT_ID of the saved definitions.
		String container = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND KEY_NAME = ? AND VISIBLE = 0", projectId,
				AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.MM_PROJECT + "#" + AMMObjectTypes.MM_SUBJECT);
		String tier = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND KEY_NAME = 'CfgTier'", container,
				AMMObjectTypes.ADS_KEY_VALUE_ID);
		String json = post(session, "/keyvalueaction/getTreeGridKeyValues.erwin", holder).body();
		assertTrue(json, json.indexOf("CfgOwner") > 0 && json.indexOf("CfgOwner") < json.indexOf("CfgTier"));
		// the configuration exported as a workbook
		Exchange exported = post(session, "/keyvalueaction/exportAllKeyvalues.erwin", concat(holder, "fileName", "SubjectProperties"));
		StringBuilder cells = new StringBuilder();
		// WorkbookFactory detects the format from the bytes, and try-with-resources closes the
		// workbook.
		try (org.apache.poi.ss.usermodel.Workbook wb = org.apache.poi.ss.usermodel.WorkbookFactory
				.create(new java.io.ByteArrayInputStream(exported.response.getContentAsByteArray()))) {
			wb.forEach(sheet -> sheet.forEach(row -> row.forEach(cell -> cells.append(cell.toString()).append('|'))));
		}
		// CfgOwner must be a whole cell: either after a separator or as the very first cell.
		assertTrue(cells.toString(), cells.indexOf("|CfgOwner|") >= 0 || cells.indexOf("CfgOwner|") == 0);
		String keys = post(session, "/keyvalueaction/getConfiguredKeys.erwin", holder).body();
		// The configured keys come back as JSON carrying each definition's name and KV_ID.
		assertTrue(keys, keys.contains("\"key\":\"CfgOwner\"") && keys.contains("\"id\":" + tier));

		// renaming the definition (sent back as the configuration listed it) renames the value a subject keeps under the old name;
		// saving again adds no second container
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) VALUES (987501, ?, 'CfgTier', 'Gold')", AMMObjectTypes.MM_SUBJECT_ID);
		// The existing id is sent with the new name CfgLevel and the old name in userData.KeyId.
		// The subject value stored under CfgTier is expected to follow the rename.
		saved = post(session, "/keyvalueaction/insertOrUpdateKeyValueConfig.erwin", concat(holder, "keyValuesJSONArray",
				"[{\"id\":" + tier + ",\"objectTypeId\":\"" + AMMObjectTypes.ADS_KEY_VALUE_ID + "\",\"parentObjectTypeId\":\"" + AMMObjectTypes.MM_SUBJECT_ID + "\",\"key\":\"CfgLevel\",\"type\":\"Text Box\",\"visibility\":1,\"published\":true,\"order\":2,"
						+ "\"userData\":{\"KeyId\":\"CfgTier\"}}]"));
		assertEquals("true", "" + saved.attribute("responseText"));
		// The definition is renamed in place and keeps its KV_ID.
		assertEquals("CfgLevel", value("SELECT KEY_NAME FROM ADS_KEY_VALUE WHERE KV_ID = ?", tier));
		assertEquals("CfgLevel|Gold", value("SELECT KEY_NAME + '|' + KEY_VALUE FROM ADS_KEY_VALUE WHERE OBJECT_ID = 987501 AND OBJECT_TYPE_ID = ?",
				AMMObjectTypes.MM_SUBJECT_ID));
		// Exactly one '#' key on the project shows that the second save reused the container.
		assertEquals("1", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND KEY_NAME LIKE '%#%'", projectId,
				AMMObjectTypes.MM_PROJECT_ID));

		// deleting a definition from the configuration takes its options along and numbers the others 1..n again
		String owner = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE OBJECT_ID = ? AND OBJECT_TYPE_ID = ? AND KEY_NAME = 'CfgOwner'", container,
				AMMObjectTypes.ADS_KEY_VALUE_ID);
		// This option hangs under CfgOwner, so deleting CfgOwner must remove it as well.
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, KEY_VALUE) VALUES (?, ?, 'CfgOwnerOption', 'Finance')", owner,
				AMMObjectTypes.ADS_KEY_VALUE_ID);
		List<?> options = (List<?>) post(session, "/keyvalueaction/getTreeGridSubKeyValue.erwin", "id", owner, "parentKey", "").attribute("KeyValuesList");
		assertEquals("CfgOwnerOption", ((KeyValue) options.get(0)).getKey());
		assertEquals("true", "" + post(session, "/keyvalueaction/deleteSelectedRow.erwin", concat(holder, "kid", owner)).attribute("responseText"));
		// AND binds tighter than OR, so this counts the definition row together with any row under
		// it.
		assertEquals("0", value("SELECT COUNT(*) FROM ADS_KEY_VALUE WHERE KV_ID = ? OR OBJECT_ID = ? AND OBJECT_TYPE_ID = ?", owner, owner,
				AMMObjectTypes.ADS_KEY_VALUE_ID));
		// With CfgOwner (order 1) gone, CfgLevel moves from order 2 to order 1.
		assertEquals("1", value("SELECT KV_ORDER FROM ADS_KEY_VALUE WHERE KV_ID = ?", tier));
	}

	@Test
	public void deletingAnOptionWithoutAParentTypeRemovesItAndNumbersTheOthersAgain() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int key = insert(KV, 987650, AMMObjectTypes.MM_SUBJECT_ID, "KvdColour", "", 1, 1, 1);
		String kvType = AMMObjectTypes.ADS_KEY_VALUE_ID;
		int red = insert(KV, key, kvType, "Red", "", 1, 1, 1);
		int green = insert(KV, key, kvType, "Green", "", 2, 1, 1);
		int blue = insert(KV, key, kvType, "Blue", "", 3, 1, 1);
		// Parent type and parent object are sent empty; objectId is the key the options hang
		// under, and the type is the key-value type.
		assertEquals("true", "" + post(session, "/keyvalueaction/deleteSelectedRow.erwin", "kid", "" + red, "parentObjectTypeId", "",
				"parentObjectId", "", "objectTypeId", kvType, "objectId", "" + key).attribute("responseText"));
		assertNull(value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KV_ID = ?", red));
		// Red (1) is deleted, so Green goes from 2 to 1 and Blue from 3 to 2. Both orders are read
		// in one query as comma-joined text.
		assertEquals("1,2", value("SELECT CAST((SELECT KV_ORDER FROM ADS_KEY_VALUE WHERE KV_ID = ?) AS VARCHAR) + ',' + "
				+ "CAST((SELECT KV_ORDER FROM ADS_KEY_VALUE WHERE KV_ID = ?) AS VARCHAR)", green, blue));
	}

	@Test
	public void theValuesOfManyObjectsShowReferencedValuesAsTheirTextAndCanBeLimitedToPublishedOnes() throws Exception {
		String subject = AMMObjectTypes.MM_SUBJECT_ID;
		// The KvbRegion definition's VALUE_OBJECT_REF marks it as referring to reference values.
		// This test calls the DAO without a session.
		int container = insert(KV, 987600, AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.MM_PROJECT + "#" + AMMObjectTypes.MM_SUBJECT, null, 0, 0, 1);
		insert("INSERT INTO ADS_KEY_VALUE (OBJECT_ID, OBJECT_TYPE_ID, KEY_NAME, VALUE_OBJECT_REF) VALUES (?, ?, 'KvbRegion', ?)", container,
				AMMObjectTypes.ADS_KEY_VALUE_ID, AMMObjectTypes.RDM_OBJECT_VALUE_ID);
		// The subjects store this generated id, and the DAO must return its text, EMEA.
		int emea = insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_COL_VALUE) VALUES (987600, 'EMEA')");
		insert(KV, 987601, subject, "KvbRegion", "" + emea, 1, 1, 1);
		insert(KV, 987601, subject, "KvbDraft", "x", 2, 1, 0);
		insert(KV, 987602, subject, "KvbDraft", "y", 1, 1, 1);
		insert(KV, 987603, subject, "KvbRegion", "" + emea, 1, 1, 1);

		// A KeyValue with published set acts as the filter. The blank KeyValue in the last check
		// also returns 987601's unpublished KvbDraft, giving two values.
		KeyValue published = new KeyValue();
		published.setPublished(true);
		java.util.Map<Integer, List<KeyValue>> values = new KeyValueDao().getBGMKeyValues(null, false, Integer.parseInt(subject),
				java.util.Arrays.asList(987601, 987602), published);
		// Only the two requested ids appear; 987603 is left out.
		assertEquals(values.keySet().toString(), 2, values.size());
		assertEquals(1, values.get(987601).size());
		assertEquals("KvbRegion=EMEA", values.get(987601).get(0).getKey() + "=" + values.get(987601).get(0).getValue());
		assertEquals("y", values.get(987602).get(0).getValue());
		assertEquals(2, new KeyValueDao().getBGMKeyValues(null, false, Integer.parseInt(subject), java.util.Arrays.asList(987601), new KeyValue())
				.get(987601).size());
	}

	@Test
	public void aDefinitionCanDependOnAnotherAndTheDependencyIsListedCheckedAndRemoved() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Dependent subject properties', 'admin')");
		String[] holder = { "parentObjectId", "" + projectId, "parentObjectTypeId", AMMObjectTypes.MM_PROJECT_ID, "objectTypeId",
				AMMObjectTypes.MM_SUBJECT_ID, "objectId", "" };
		// DepCity declares its dependency by the key name DepCountry, with id 0, because
		// DepCountry is created in the same save.
		assertEquals("true", "" + post(session, "/keyvalueaction/insertOrUpdateKeyValueConfig.erwin", concat(holder, "keyValuesJSONArray",
				"[{\"id\":0,\"key\":\"DepCountry\",\"type\":\"Text Box\",\"visibility\":1,\"published\":true,\"order\":1},"
						+ "{\"id\":0,\"key\":\"DepCity\",\"type\":\"Text Box\",\"visibility\":1,\"published\":true,\"order\":2,"
						+ "\"dependencies\":[{\"id\":0,\"key\":\"DepCountry\"}]}]")).attribute("responseText"));
		// These lookups by key name rely on each name existing once among key-value-type rows.
		String country = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME = 'DepCountry' AND OBJECT_TYPE_ID = ?", AMMObjectTypes.ADS_KEY_VALUE_ID);
		String city = value("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME = 'DepCity' AND OBJECT_TYPE_ID = ?", AMMObjectTypes.ADS_KEY_VALUE_ID);
		// The dependency is stored as a '#DEPENDENCY_KEY' row under DepCity, whose value is
		// DepCountry's KV_ID.
		assertEquals(country, value("SELECT KEY_VALUE FROM ADS_KEY_VALUE WHERE KEY_NAME = '#DEPENDENCY_KEY' AND OBJECT_ID = ?", city));

		// the configuration lists the dependency with the depending key
		String config = post(session, "/keyvalueaction/getTreeGridKeyValues.erwin", holder).body();
		// (?s) lets .* span line breaks, and [^\]]* keeps the match inside the first dependencies
		// array.
		assertTrue(config, config.matches("(?s).*\"key\":\"DepCity\".*\"dependencies\":\\[\\{[^\\]]*\"key\":\"DepCountry\".*"));
		String dependencies = post(session, "/keyvalueaction/getDependencyKeyValues.erwin", "kvIds", "[" + city + "]").body();
		assertTrue(dependencies, dependencies.contains("\"key\":\"DepCountry\"") && !dependencies.contains("DepCity"));
		// The check answers true for a key another key depends on (DepCountry) and false for one
		// with no dependents (DepCity).
		assertEquals("true", "" + post(session, "/keyvalueaction/checkDependencies.erwin", "kvIds", country).attribute("responseText"));
		assertEquals("false", "" + post(session, "/keyvalueaction/checkDependencies.erwin", "kvIds", city).attribute("responseText"));

		// Removing the link leaves DepCountry without dependents, so the next check turns false.
		assertEquals("true", "" + post(session, "/keyvalueaction/deleteDependencyKeys.erwin", "kvId", city, "dependentKvId", country)
				.attribute("responseText"));
		assertEquals("false", "" + post(session, "/keyvalueaction/checkDependencies.erwin", "kvIds", country).attribute("responseText"));
	}

	/**
	 * Builds a new array of first followed by more, leaving first unchanged.
	 */
	private static String[] concat(String[] first, String... more) {
		String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
		System.arraycopy(more, 0, all, first.length, more.length);
		return all;
	}

	@Test
	public void theExportOfAKeyGroupHoldsTheKeysUnderThatGroupOnly() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int projectId = insert("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES ('Holds key groups', 'admin')");
		// A group is a key on the project itself, and its child keys hang under its KV_ID.
		int group = insert(KV, projectId, AMMObjectTypes.MM_PROJECT_ID, "KvcGroupA", null, 1, 1, 1);
		insert(KV, group, AMMObjectTypes.ADS_KEY_VALUE_ID, "KvcGroupChild", "child value", 1, 1, 1);

		assertTrue(exported(session, projectId, "KvcGroupA").contains("KvcGroupChild"));
		// A group name with no rows yields an export without the child key.
		assertFalse(exported(session, projectId, "KvcNoSuchGroup").contains("KvcGroupChild"));
	}

	private static String exported(MockHttpSession session, int projectId, String group) throws Exception {
		byte[] xlsx = post(session, "/keyvalueaction/exportAllKeyvalues.erwin", "parentObjectId", "" + projectId, "parentObjectTypeId",
				AMMObjectTypes.MM_PROJECT_ID, "keyGroupName", group, "fileName", "kv").response.getContentAsByteArray();
		StringBuilder cells = new StringBuilder();
		// The bytes are opened as XLSX directly, and DataFormatter renders each cell as its
		// displayed text.
		try (org.apache.poi.ss.usermodel.Workbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook(new java.io.ByteArrayInputStream(xlsx))) {
			for (org.apache.poi.ss.usermodel.Sheet sheet : wb) {
				for (org.apache.poi.ss.usermodel.Row row : sheet) {
					row.forEach(cell -> cells.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell)).append('|'));
				}
			}
		}
		return cells.toString();
	}
}
