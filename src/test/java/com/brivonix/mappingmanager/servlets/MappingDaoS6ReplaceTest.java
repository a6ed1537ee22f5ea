/*
 * Exercises the Replace option of the update-mapping action, first as a copy and then as a move.
 * twoMappingsOfOneName fills the projects and maps arrays that both tests share. Index 0 is the
 * source in the first project, with two specification rows, a Designer assignment and a document.
 * Index 1 is the target of the same name in the second project, with one row and its own
 * assignment and document. rows renders a mapping's specification rows as one string, so the
 * target's rows can be compared with the source's.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * A mapping replaced by the mapping of the same name of another project (/mappingservlet/updateMapping, umap=Replace): the target
 * keeps its id and takes the source's rows (a fresh copy of each, with its audit dates), details and assignments.
 */
public class MappingDaoS6ReplaceTest extends MappingStrutsTestBase {

	/**
	 * Index 0 holds the source project and index 1 the target project; twoMappingsOfOneName fills
	 * both before each request.
	 */
	private final String[] projects = new String[2];
	/**
	 * Index 0 holds the source mapping and index 1 the target mapping of the same name.
	 */
	private final String[] maps = new String[2];

	@Test
	public void theTargetMappingTakesTheRowsDetailsAndAssignmentsOfTheSource() throws Exception {
		twoMappingsOfOneName();
		MockHttpSession session = admin();

		// sourceId joins the node kind, project, subject and map ids with colons. The target is a
		// project node, with -1 for its subject and its map.
		send("/mappingservlet/updateMapping.erwin", session, "sourceId", "ActiveMap:" + projects[0] + ":-1:" + maps[0], "targetId",
				"Project:" + projects[1] + ":-1:-1", "actionType", "copySelected", "umap", "Replace", "sendEmailOnCopyMap", "false");

		// The response text is the target's existing id rather than a new one, which shows that
		// the target kept its id.
		assertEquals(maps[1], lastRequest.getAttribute("responseText"));
		// The target's own OLD row is gone, and the source's two rows appear in ROW_ORDER, each
		// carrying the creation date of the source row.
		assertEquals("ORD.ID>F_ORD.ORD_ID 11/02/2026;ORD.AMT>F_ORD.AMOUNT 11/02/2026;", rows(maps[1]));
		// With copySelected, the source keeps its own rows unchanged.
		assertEquals("ORD.ID>F_ORD.ORD_ID 11/02/2026;ORD.AMT>F_ORD.AMOUNT 11/02/2026;", rows(maps[0]));
		// The description comes from the source, while PROJECT_ID stays the target's project.
		assertEquals("the source|" + projects[1], sql("SELECT MAP_DESCRIPTION + '|' + CAST(PROJECT_ID AS VARCHAR) FROM MAPPING_DETAILS WHERE MAP_ID = ?", maps[1]));
		// The target's bob/Open assignment is replaced by the source's ann/Complete assignment.
		assertEquals("ann|Complete", sql("SELECT USER_ID + '|' + STATUS FROM MAPPING_STATUS WHERE MAP_ID = ? AND RESPONSIABLES = 'Designer'", maps[1]));
		// the target's own document is removed; the copy of the source's is refused while the licence does not allow new documents
		assertEquals("0", sql("SELECT COUNT(*) FROM MAPPING_DOCUMENTS WHERE MAP_ID = ?", maps[1]));
		// The source's document stays with the source.
		assertEquals("spec.docx", sql("SELECT MAP_DOC_NAME FROM MAPPING_DOCUMENTS WHERE MAP_ID = ?", maps[0]));
	}

	@Test
	public void aMoveReplacingTheTargetRemovesTheSourceMappingFromItsProject() throws Exception {
		twoMappingsOfOneName();

		// This is the same request as in the copy test, except that actionType is move.
		send("/mappingservlet/updateMapping.erwin", admin(), "sourceId", "ActiveMap:" + projects[0] + ":-1:" + maps[0], "targetId",
				"Project:" + projects[1] + ":-1:-1", "actionType", "move", "umap", "Replace", "sendEmailOnCopyMap", "false");

		// The move also answers with the target's id, and the target receives the source's rows.
		assertEquals(maps[1], lastRequest.getAttribute("responseText"));
		assertEquals("ORD.ID>F_ORD.ORD_ID 11/02/2026;ORD.AMT>F_ORD.AMOUNT 11/02/2026;", rows(maps[1]));
		// Two scalar subqueries are joined into one string, so a single query proves that the
		// source's details row and all its specification rows are gone.
		assertEquals("0|0", sql("SELECT CAST((SELECT COUNT(*) FROM MAPPING_DETAILS WHERE MAP_ID = ?) AS VARCHAR) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?) AS VARCHAR)", maps[0], maps[0]));
	}

	private void twoMappingsOfOneName() throws Exception {
		// One tag per call, with the loop index appended, gives the two projects distinct names
		// for the run.
		String tag = "R" + System.nanoTime();
		for (int i = 0; i < 2; i++) {
			sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", tag + i);
			projects[i] = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
			// Both mappings are named Orders so that the target is the mapping of the same name.
			// Only the description tells them apart, and the effort columns start at zero.
			sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, PLAN_MAPPING_EFFORT, "
					+ "PLAN_ETL_EFFORT, ACTUAL_MAPPING_EFFORT, ACTUAL_ETL_EFFORT) VALUES ('Orders', '1.00', ?, ?, -1, 'admin', 'Active', 0, 0, 0, 0)",
					i == 0 ? "the source" : "the target", projects[i]);
			maps[i] = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		}
		// Every row carries the same fixed CREATED_DATETIME, so the copies can be checked for
		// keeping the source's audit date.
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, CREATED_BY, "
				+ "CREATED_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, 'admin', '2026-11-02 08:30:00')";
		sql(row, maps[0], projects[0], 1, "ORD", "ID", "F_ORD", "ORD_ID");
		sql(row, maps[0], projects[0], 2, "ORD", "AMT", "F_ORD", "AMOUNT");
		sql(row, maps[1], projects[1], 1, "OLD", "X", "F_OLD", "X");
		String assignment = "INSERT INTO MAPPING_STATUS (MAP_ID, PROJ_ID, USER_ID, RESPONSIABLES, STATUS, CREATED_BY) VALUES (?, ?, ?, 'Designer', ?, 'admin')";
		sql(assignment, maps[0], projects[0], "ann", "Complete");
		sql(assignment, maps[1], projects[1], "bob", "Open");
		// The insert supplies MAP_DOC_ID itself, as one more than the current highest id, or 1
		// when the table is empty.
		String document = "INSERT INTO MAPPING_DOCUMENTS (MAP_DOC_ID, MAP_ID, MAP_DOC_NAME, MAP_DOC_TYPE, CREATED_BY) VALUES ((SELECT ISNULL(MAX(MAP_DOC_ID), 0) + 1 "
				+ "FROM MAPPING_DOCUMENTS), ?, ?, 'docx', 'admin')";
		sql(document, maps[0], "spec.docx");
		sql(document, maps[1], "old.docx");
	}

	/**
	 * Joins each row as SRC_TABLE.SRC_COLUMN>TGT_TABLE.TGT_COLUMN, then a space and the creation
	 * date formatted as MM/dd/yyyy. Rows are separated by semicolons in ROW_ORDER, and a trailing
	 * semicolon is appended. For example, the source's rows 1 and 2 give ORD.ID>F_ORD.ORD_ID and
	 * then ORD.AMT>F_ORD.AMOUNT, each followed by its date and a semicolon.
	 */
	private static String rows(String mapId) throws Exception {
		return sql("SELECT LISTAGG(SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + '>' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + ' ' + FORMATDATETIME(CREATED_DATETIME, 'MM/dd/yyyy'), ';') "
				+ "WITHIN GROUP (ORDER BY ROW_ORDER) + ';' FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId);
	}
}
