/*
 * Each test starts from a project and a mapping that @Before creates with one specification row at
 * ROW_ORDER 5. newRow builds a complete grid row as a quoted JSON string so it can be posted to
 * the save action. Rows are saved through addMappingSpecificationsJSON and read back through
 * loadMappingGrid, either as the request's mapList or as JSON in the response body.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** Job 2: the mapping specification grid: rows saved from the grid and loaded back into it. */
public class MappingSpecificationGridTest extends MappingStrutsTestBase {

	/** The cells a grid row posts (MappingManagerDAO.buildMapVOJSON reads every one). */
	private static final String[] ROW_CELLS = ("BUSINESSRULE CREATEDBY CSMMAPPING EXTENDEDBUSRULETRANSFORMATION LASTMODIFIEDBY LOOKUPON "
			+ "LOOKUPREFERENCECOLUMN MAPID MAPPINGSPECROWCOMMENTS MAPSEQID PROJECTID REFERENCETABLE ROWORDER SPECIFICATIONARTIFACTS "
			+ "SRCBUSINESSKEYFLAG SRCCOLCOMMENTS SRCCOLDATATYPE SRCCOLDBDEFAULTVALUE SRCCOLDEF SRCCOLIDENTITYFLAG SRCCOLLEN SRCCOLNAME "
			+ "SRCCOLNULLABLEFLAG SRCCOLPRECISION SRCCOLSCALE SRCCOLUMNALIAS SRCCOLUMNCLASS SRCENTITYUID SRCENVBUSENTITYTYPE SRCENVNAME "
			+ "SRCLOGICALCOLNAME SRCMAXVALUE SRCMINVALUE SRCNATURALKEYFLAG SRCPERCENTNULLVALUE SRCPRIMARYKEYFLAG SRCSDIDESCRIPTION SRCSDIFLAG "
			+ "SRCSYSNAME SRCTABLEALIAS SRCTABLEBUSENTITYTYPE SRCTABLECLASS SRCTABLETYPE SRCTABNAME SRCXPATH STATUS TGTBUSINESSKEYFLAG "
			+ "TGTCOLCOMMENTS TGTCOLDATATYPE TGTCOLDEF TGTCOLETLDEFAULTVALUE TGTCOLLEN TGTCOLNAME TGTCOLNULLABLEFLAG TGTCOLPRECISION "
			+ "TGTCOLSCALE TGTCOLUMNALIAS TGTCOLUMNCLASS TGTENTITYUID TGTENVBUSENTITYTYPE TGTENVNAME TGTLOGICALCOLNAME TGTNATURALKEYFLAG "
			+ "TGTPRIMARYKEYFLAG TGTSDIDESCRIPTION TGTSDIFLAG TGTSYSNAME TGTTABLEALIAS TGTTABLEBUSENTITYTYPE TGTTABLECLASS TGTTABLETYPE "
			+ "TGTTABNAME TGTXPATH TRANSLOOKUPCONDITION").split(" ");

	private String projectId;
	private String mapId;

	@Before
	public void aMappingWithOneRow() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "G" + System.nanoTime());
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Grid', '1.00', ?, 'admin', 'Active')",
				projectId);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		// ROW_ORDER 5 is deliberately not 1, to show that the grid renumbers rows.
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME, BUSINESS_RULE) VALUES (?, ?, 5, 'ORDERS', 'FACT_ORDER', 'move')",
				mapId, projectId);
	}

	/**
	 * Starts every known cell blank, because the save reads all of them, then fills ids, authors,
	 * a row order of 9, systems, tables and the rule. The result is a quoted JSON string.
	 */
	private String newRow(String sourceTable, String targetTable, String rule) throws Exception {
		JSONObject row = new JSONObject();
		for (String cell : ROW_CELLS) {
			row.put(cell, "");
		}
		for (int i = 1; i <= 50; i++) {
			// The first ten user-defined cells are spelled USERDEFINATION1 to 10 and the rest
			// USERDEFINITION11 to 50.
			row.put((i <= 10 ? "USERDEFINATION" : "USERDEFINITION") + i, "");
		}
		row.put("PROJECTID", projectId).put("MAPID", mapId).put("ROWORDER", "9").put("CREATEDBY", ADMIN).put("LASTMODIFIEDBY", ADMIN);
		row.put("SRCSYSNAME", "CRM").put("SRCTABNAME", sourceTable).put("TGTSYSNAME", "DW").put("TGTTABNAME", targetTable).put("BUSINESSRULE", rule);
		return JSONObject.quote(row.toString());
	}

	@Test
	public void aRowSavedFromTheGridIsLoadedBackAfterTheExistingRows() throws Exception {
		MockHttpSession session = admin();
		// An empty key map and empty mapGridValues leave the existing rows alone and post only the
		// one new row.
		send("/mappingmanageraction/addMappingSpecificationsJSON.erwin", session, "mapId", mapId, "mapKeyValueArray", "{}",
				"mapGridValues", "", "mapGridValuesNew", newRow("CUSTOMER", "DIM_CUSTOMER", "lookup key"));
		assertEquals("true", lastRequest.getAttribute("responseText"));

		MockHttpServletResponse response = send("/mappingservlet/loadMappingGrid.erwin", session, "projectId", projectId, "mapId",
				mapId, "fields", "SrcTabName,TgtTabName,BusinessRule,ROW_ORDER");

		assertEquals("/WEB-INF/jsp/mapping/view.jsp?view=mappingmanagergrid", response.getForwardedUrl());
		List<?> rows = (List<?>) lastRequest.getAttribute("mapList");
		assertEquals(2, rows.size());
		// The seeded row's ROW_ORDER 5 comes back as 1.0 and the saved row's 9 as 2.0, so orders
		// are renumbered by position and returned as decimals.
		assertEquals("[ORDERS, FACT_ORDER, move, 1.0]", rows.get(0).toString());
		assertEquals("[CUSTOMER, DIM_CUSTOMER, lookup key, 2.0]", rows.get(1).toString());
	}

	@Test
	public void theGridAsJsonReadsEachHeadersColumnSkipsTheFixedColumnsAndStylesTheRow() throws Exception {
		String seqId = sql("SELECT MAP_SEQ_ID FROM MAPPING_SPECIFICATION WHERE MAP_ID = ?", mapId);
		// The style preference is stored under the key MAPPING_GRID_FORMAT_<mapId>_<seqId>_ROW in
		// the USER_ID column, and it applies to the seeded row.
		sql("INSERT INTO USER_PREFERENCES (USER_ID, COLUMN_PREFERENCES) VALUES (?, 'color:red;')",
				"MAPPING_GRID_FORMAT_" + mapId + "_" + seqId + "_ROW");

		// Five fields give five cells. The "-" and "slNo" columns are fixed columns rather than
		// table columns, and slNo holds the row's serial number.
		MockHttpServletResponse response = send("/mappingservlet/loadMappingGrid.erwin", admin(), "projectId", projectId, "mapId",
				mapId, "fields", "-,slNo,TgtTabName,BusinessRule,MapSeqId", "responseFormat", "JSON", "isEditMode", "true");

		JSONArray rows = new JSONObject(response.getContentAsString()).getJSONArray("rows");
		assertEquals(2, rows.length());
		JSONObject first = rows.getJSONObject(0);
		assertEquals("color:red;", first.getString("style"));
		JSONArray cells = first.getJSONArray("data");
		assertEquals(5, cells.length());
		assertEquals("1", cells.getJSONObject(1).getString("value"));
		assertEquals("FACT_ORDER", cells.getJSONObject(2).getString("value"));
		assertEquals("move", cells.getJSONObject(3).getString("value"));
		assertEquals(seqId, cells.getJSONObject(4).getString("value"));
		// Only one row is stored, yet in edit mode the JSON holds a second row, with id "-1".
		assertEquals("-1", rows.getJSONObject(1).getString("id"));
	}
}
