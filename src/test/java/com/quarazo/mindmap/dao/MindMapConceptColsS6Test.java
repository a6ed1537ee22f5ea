/*
 * Builds a business term in a term catalog and a sensitive column under a system, environment and
 * table, links the term to the column through a user-defined relationship, then requests the
 * term's concept view with grouping off. The assertions expect exactly one node, the column
 * carrying its sensitive-data class and description, and a first link named by the relationship's
 * forward title.
 */
package com.quarazo.mindmap.dao;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The concept view of a mind map without grouping (/mindmapaction/getConceptNodeData): the objects linked to the root, with their sensitive-data class. */
public class MindMapConceptColsS6Test extends StrutsTestBase {

	@Test
	public void termsConceptViewLinksItsColumnWithTheColumnsSensitiveDataClass() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		String termType = AMMObjectTypes.BGM_TERM_ID;
		String columnType = AMMObjectTypes.SM_COLUMN_ID;
		// The catalog is typed as a term catalog, so the term's CATEGORY_ID points at a category
		// of the matching kind.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('ColsS6 concept catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		int term = insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID) VALUES ('ColsS6 birth date', ?)", catalog);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES ('ColsS6 concept system')");
		int env = insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PRD')", system);
		int table = insert("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PRD', 'PERSONS')", env, system);
		// SDI_FLAG 'Y', class 6 and the description are the values the node must echo; the class
		// comes back as the string "6".
		int column = insert("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, SDI_FLAG, SDI_CLASS_ID, "
				+ "SDI_DESCRIPTION) VALUES (?, ?, ?, 'PRD', 'PERSONS', 'BIRTH_DT', 'Y', 6, 'personal data')", table, env, system);
		// The master sets the direction from term to column and the detail row carries both
		// titles; the association below points at that detail with the term as source, so the link
		// is expected under 'is kept in' rather than 'keeps'.
		int master = insert("INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, 'U')", termType, columnType);
		int relationship = insert("INSERT INTO ADS_RELATIONSHIP_DETAILS (RM_ID, FORWARD_TITLE, REVERSE_TITLE, DISPLAY_COLOR, DISPLAY_TYPE) "
				+ "VALUES (?, 'is kept in', 'keeps', '#336699', 'M0 0 L1 0')", master);
		insert("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) "
				+ "VALUES (?, ?, ?, ?, ?)", term, termType, column, columnType, relationship);

		JSONObject map = new JSONObject(post(session, "/mindmapaction/getConceptNodeData.erwin", "objectId", String.valueOf(term), "objectTypeId", termType,
				"grouping", "false").body());
		JSONArray nodes = map.getJSONArray("nodeDataArray");
		assertEquals(1, nodes.length());
		JSONObject node = nodes.getJSONObject(0);
		assertEquals("BIRTH_DT 6 personal data", node.getString("name") + " " + node.getString("sdiClassId") + " " + node.getString("sdiDescription"));
		assertEquals("is kept in", map.getJSONArray("linkDataArray").getJSONObject(0).getString("name"));
	}
}
