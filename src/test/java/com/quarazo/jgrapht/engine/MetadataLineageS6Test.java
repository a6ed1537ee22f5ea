/*
 * Checks the lineage endpoint for mappings already loaded into the graph. The first test asks for
 * one mapping at each level from 3 down to 0 and expects one row whose TGT_KEY is the target key
 * cut to that level. The second loads two identical rows from different projects, which merge into
 * one column edge; seqIds reads that edge's mapSeqIdList for a given project filter.
 */
package com.quarazo.jgrapht.engine;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The lineage of a mapping through /mappingservlet/getLineage.erwin: the rows of the loaded graph are copied into the
 * graphs of the requested level, each copy attached to that graph's own vertices.
 */
public class MetadataLineageS6Test extends StrutsTestBase {

	@Test
	public void aOneRowMappingShowsItsLineageAtEveryLevelForItsProject() throws Exception {
		int projectId = 961;
		int mapId = insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES (?, ?)", "S6 one row", projectId);
		insert("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, BUSINESS_RULE) VALUES (?, ?, 'S6Crm', 'LIVE', 'S6CUST', 'ID', 'S6Dw', 'PROD', 'S6DIMCUST', 'CUST_ID', 'copy')",
				mapId, projectId);
		MetadataLineageEngine.loadGraph();

		// Each triple is level, column name and expected TGT_KEY. Parts join with colons and the
		// system name comes back upper-case: level 3 ends at the column, 2 at the table, 1 at the
		// environment, 0 at the system. The column name is empty below level 3.
		for (String[] request : new String[][] { { "3", "ID", "S6DW:PROD:S6DIMCUST:CUST_ID" }, { "2", "", "S6DW:PROD:S6DIMCUST" }, { "1", "", "S6DW:PROD" },
				{ "0", "", "S6DW" } }) {
			Exchange lineage = post(loggedInSession(ADMIN), "/mappingservlet/getLineage.erwin", "level", request[0], "type", "1", "systemName", "S6Crm",
					"envName", "LIVE", "tableName", "S6CUST", "colName", request[1], "projIds", String.valueOf(projectId));
			String body = lineage.response.getContentAsString();
			JSONArray rows = new JSONObject(body).getJSONArray("lineage");
			// The body is the failure message, so a failing run shows the whole response.
			assertEquals(body, 1, rows.length());
			assertEquals(body, request[2], rows.getJSONObject(0).getString("TGT_KEY"));
		}
	}

	@Test
	public void rowsMergedIntoOneColumnEdgeLeaveTheLoadedRowsAsTheyWere() throws Exception {
		// Both rows map the same source column to the same target column and differ only in map
		// and project ids.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, SRC_SYSTEM_NAME, SRC_SYSTEM_ENVIRONMENT_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, "
				+ "TGT_SYSTEM_NAME, TGT_SYSTEM_ENVIRONMENT_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME) VALUES (?, ?, 'S6Crm', 'LIVE', 'S6ORD', 'ID', 'S6Dw', 'PROD', 'S6FACT', 'ORD_ID')";
		// The inner insert runs first and its map id becomes MAP_ID; first holds the specification
		// row's generated id.
		int first = insert(row, insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('S6 first', 962)"), 962);
		int second = insert(row, insert("INSERT INTO MAPPING_DETAILS (MAP_NAME, PROJECT_ID) VALUES ('S6 second', 963)"), 963);
		MetadataLineageEngine.loadGraph();

		// The combined request runs first, so if merging changed the loaded rows the
		// single-project requests after it would still see both ids.
		assertEquals(Set.of(first, second), seqIds("962,963"));
		assertEquals(Set.of(first), seqIds("962"));
		assertEquals(Set.of(second), seqIds("963"));
	}

	/**
	 * Posts a column-level request and splits mapSeqIdList on commas; an empty list would make
	 * Integer.valueOf throw NumberFormatException.
	 */
	private static Set<Integer> seqIds(String projIds) throws Exception {
		String body = post(loggedInSession(ADMIN), "/mappingservlet/getLineage.erwin", "level", "3", "type", "1", "systemName", "S6Crm",
				"envName", "LIVE", "tableName", "S6ORD", "colName", "ID", "projIds", projIds).response.getContentAsString();
		JSONArray rows = new JSONObject(body).getJSONArray("lineage");
		assertEquals(body, 1, rows.length());
		Set<Integer> ids = new TreeSet<>();
		for (String id : rows.getJSONObject(0).getString("mapSeqIdList").split(","))
			ids.add(Integer.valueOf(id));
		return ids;
	}
}
