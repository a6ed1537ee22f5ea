/*
 * Builds a catalog with two terms, a system, environment, table and column, and a relationship
 * from the term type to the column type with forward and reverse titles, then associates one term
 * with the column. It checks the mind map from the column and from the term, the details endpoint
 * for both types, the catalog map and the column's node stats. node finds a child by name, and
 * every request uses the same admin session.
 */
package com.quarazo.mindmap.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** A mind map's node data (/mindmapaction/getNodeData, getNodeStats): an object and the objects associated with it either way. */
public class MindMapNodeDataTest extends StrutsTestBase {

	@Test
	public void aColumnsMapShowsItsAssociatedTermAndTheTermsMapTheColumnWithTheTitleReadFromEachSide() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String columnType = AMMObjectTypes.SM_COLUMN_ID;
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Mind map catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Mind map shipping date', ?)", catalog);
		// This term gets no association, so the catalog map below must leave it out.
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('Mind map lone term', ?)", catalog);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('Mind map system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'Mind map env')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'Mind map env', 'SHIPMENTS')", env, system);
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME) "
				+ "VALUES (?, ?, ?, 'Mind map env', 'SHIPMENTS', 'SHIP_DT')", table, env, system);
		// The master row relates the term type to the column type, and the details row carries the
		// two titles the map shows.
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, 'U')", termType, columnType);
		int relationship = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE) VALUES (?, 'is stored in', 'stores')", master);
		String association = "INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) "
				+ "VALUES (?, ?, ?, ?, ?)";
		// The term is the source and the column the target, which decides which title each side
		// shows.
		insert(association, term, termType, column, columnType, relationship);

		JSONObject map = new JSONObject(post(session, "/mindmapaction/getNodeData.erwin", "objectId", String.valueOf(column),
				"objectTypeId", columnType).body());
		JSONObject root = map.getJSONObject("rootNode");
		assertEquals("SHIP_DT", root.getString("name"));
		// The path joins system, environment and table with "->" and leaves out the column's own
		// name.
		assertEquals("Mind map system->Mind map env->SHIPMENTS", root.getString("path"));
		JSONObject termNode = node(map.getJSONArray("childsNodes"), "Mind map shipping date");
		// Seen from the column, the target of the association, the term comes with the reverse
		// title.
		assertEquals("stores", termNode.getString("fTitle"));
		// A term's path is its catalog followed by its own name.
		assertEquals("Mind map catalog->Mind map shipping date", termNode.getString("path"));

		// seen from the term, the column comes with the relationship's forward title
		map = new JSONObject(post(session, "/mindmapaction/getNodeData.erwin", "objectId", String.valueOf(term), "objectTypeId", termType).body());
		assertEquals("is stored in", node(map.getJSONArray("childsNodes"), "SHIP_DT").getString("fTitle"));
		// Only the prefix is checked; the actual path is the failure message.
		assertTrue(map.getJSONObject("rootNode").getString("path"), map.getJSONObject("rootNode").getString("path").startsWith("Mind map catalog"));

		// an object's details for its page: a column with its table and system, a term with its catalog path
		JSONObject details = new JSONObject(post(session, "/mindmapaction/getObjectDataByObjectTypeIdAndObjectId.erwin", "ObjectTypeId", columnType,
				"ObjectId", String.valueOf(column)).body());
		// Three fields are joined so one assertion checks the column, its table and its system
		// together.
		assertEquals("SHIP_DT SHIPMENTS Mind map system", details.getString("COLUMN_NAME") + " " + details.getString("TABLE_NAME") + " "
				+ details.getString("SYSTEM_NAME"));
		assertEquals("Mind map catalog", new JSONObject(post(session, "/mindmapaction/getObjectDataByObjectTypeIdAndObjectId.erwin", "ObjectTypeId",
				termType, "ObjectId", String.valueOf(term)).body()).getString("TERM_PATH"));

		// the catalog's map shows its associated terms only (the user's default settings hide terms without associations)
		JSONArray catalogNodes = new JSONObject(post(session, "/mindmapaction/getCatalogNodeData.erwin", "catalogId", String.valueOf(catalog),
				"catalogTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID, "objectTypeId", termType, "selectedGridObjects", "{\"" + catalog + "\": []}",
				"isFromConceptualView", "false", "isForAllLevels", "false").body()).getJSONArray("childsNodes");
		// One node, though the catalog holds two terms: only the associated term is shown.
		assertEquals(1, catalogNodes.length());
		assertEquals("Mind map shipping date", catalogNodes.getJSONObject(0).getString("name"));

		JSONObject stats = new JSONObject(post(session, "/mindmapaction/getNodeStats.erwin", "objectId", String.valueOf(column),
				"objectTypeId", columnType).body());
		assertEquals(1, stats.getJSONObject("BGM_TERM").length());
		// The stats hold one BGM_TERM entry whose key is not fixed, so its first key is read; its
		// value is the one associated term.
		assertEquals(1, stats.getJSONObject("BGM_TERM").getLong(stats.getJSONObject("BGM_TERM").keys().next()));
	}

	/**
	 * optString returns a value instead of throwing for nodes without a name; the first match
	 * wins, and the AssertionError lists the nodes so a miss fails the test.
	 */
	private static JSONObject node(JSONArray nodes, String name) {
		for (int i = 0; i < nodes.length(); i++) {
			if (name.equals(nodes.getJSONObject(i).optString("name"))) {
				return nodes.getJSONObject(i);
			}
		}
		throw new AssertionError(name + " not in " + nodes);
	}
}
