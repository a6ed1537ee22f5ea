/*
 * Builds a source mapping with three rows and a target with one, and stores a row format for the
 * source's third row in USER_PREFERENCES. The test then merges with mergeType override, choosing
 * the first and third source rows. The checks read the target's rows in MAP_SEQ_ID order, the
 * format stored under the copy's new sequence id, and the source's row count.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Compared mappings merged by overriding the target (/mappingservlet/doMergeMappings, mergeType override): the target's rows are
 * replaced by copies of the chosen source rows, each copy taking the row format of its source row.
 */
public class MappingDaoS6MergeOverrideTest extends MappingStrutsTestBase {

	@Test
	public void theTargetRowsAreReplacedByCopiesOfTheChosenSourceRows() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "M" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		String map = "INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES (?, '1.00', ?, -1, 'admin', 'Active')";
		sql(map, "Source", projectId);
		String source = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql(map, "Target", projectId);
		String target = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, ?, ?, ?, ?)";
		sql(row, source, projectId, 1, "A", "F_A", "keep a");
		String first = sql("SELECT MAX(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION");
		sql(row, source, projectId, 2, "B", "F_B", "not chosen");
		sql(row, source, projectId, 3, "C", "F_C", "keep c");
		String third = sql("SELECT MAX(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION");
		sql(row, target, projectId, 1, "OLD", "F_OLD", "replaced");
		// Row formats are keyed MAPPING_GRID_FORMAT_<mapId>_<seqId>_ROW, so the copy's format must
		// appear under the target map id and the copy's new sequence id.
		sql("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, 'color:blue;')", "MAPPING_GRID_FORMAT_" + source + "_" + third + "_ROW");
		MockHttpSession session = admin();

		// The middle source row B is left out of mergeSequenceIds and must not reach the target.
		send("/mappingservlet/doMergeMappings.erwin", session, "sourcemapid", source, "targetmapid", target, "projectId", projectId, "mapId", target,
				"mergeSequenceIds", first + "," + third, "mergeType", "override", "sendEmailOnMapMerge", "false");

		// The action answers with the id of the merged mapping.
		assertEquals(target, lastRequest.getAttribute("responseText"));
		// The OLD row is gone and only the copies of A and C remain; the query appends the
		// trailing ';'.
		assertEquals("A>F_A keep a;C>F_C keep c;", sql("SELECT LISTAGG(SRC_TABLE_NAME + '>' + TGT_TABLE_NAME + ' ' + BUSINESS_RULE, ';') WITHIN GROUP (ORDER BY MAP_SEQ_ID) + ';' "
				+ "FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", target));
		String copyOfThird = sql("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND SRC_TABLE_NAME = 'C'", target);
		assertEquals("color:blue;", sql("SELECT COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID = ?", "MAPPING_GRID_FORMAT_" + target + "_" + copyOfThird + "_ROW"));
		// The source keeps all three rows, so the merge copies rows rather than moving them.
		assertEquals("3", sql("SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", source));
	}
}
