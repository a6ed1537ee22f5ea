/*
 * Opens the mapping page of one mapping twice, once without a targetTabName parameter and once
 * with it. Both requests must forward to the same mediator view and set mode to Filter. The
 * mapping holds a single row whose target table is F_A, which is the table named in the second
 * request.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The mapping page opened on the rows of one target table or on all rows (/mappingservlet/getMapByNameByTargetTable, mode Filter). */
public class MappingDaoS6TargetFilterTest extends MappingStrutsTestBase {

	@Test
	public void theRowsAreReadWithOrWithoutATargetTable() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "F" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS) VALUES ('Filter', '1.00', ?, -1, 'admin', 'Active')",
				projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// This single row has source table A and target table F_A, so the filtered request names a
		// table that exists in the mapping.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME) VALUES (?, ?, 1, 'A', 'F_A')", mapId, projectId);

		// null stands for the request without a target table, and the loop builds the parameter
		// list for each case.
		for (String table : new String[] { null, "F_A" }) {
			String[] params = table == null ? new String[] { "projId", projectId, "mapId", mapId, "subjectId", "-1" }
					: new String[] { "projId", projectId, "mapId", mapId, "subjectId", "-1", "targetTabName", table };
			assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mapmediator", send("/mappingservlet/getMapByNameByTargetTable.erwin", admin(), params).getForwardedUrl());
			// table is passed as the assertion message, so a failure shows which case broke; in
			// the unfiltered case the message is null.
			assertEquals(table, "Filter", lastRequest.getAttribute("mode"));
		}
	}
}
