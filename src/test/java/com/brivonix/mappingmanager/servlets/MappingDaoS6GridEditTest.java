/*
 * Saves one row of the specification grid through addMappingSpecificationsJSON. The stored row
 * with that sequence id must take the posted cells, while the mapping's other row is left alone.
 * The request carries the whole grid row as a JSON object: every cell name is first set to empty,
 * then the cells under test are filled in. A second test posts an empty object for map -1 and
 * expects the save to be reported as failed.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** A row edited in the specification grid and saved (/mappingmanageraction/addMappingSpecificationsJSON, mapGridValues): the row takes the cells. */
public class MappingDaoS6GridEditTest extends MappingStrutsTestBase {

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

	@Test
	public void anEditedRowIsSavedOverTheStoredOne() throws Exception {
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "E" + System.nanoTime());
		String projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, CREATED_BY, STATUS) VALUES ('Edit', '1.00', ?, 'admin', 'Active')", projectId);
		String mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		String row = "INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, TGT_TABLE_NAME, BUSINESS_RULE, CREATED_BY) VALUES (?, ?, ?, ?, ?, ?, 'ann')";
		sql(row, mapId, projectId, 1, "ORDERS", "FACT_ORDER", "move");
		// Read between the two inserts, so this is the sequence id of the first row, the one the
		// grid edit targets.
		String seqId = sql("SELECT MAX(MAP_SEQ_ID) FROM MAPPING_SPECIFICATION");
		sql(row, mapId, projectId, 2, "LINES", "FACT_LINE", "copy");

		JSONObject cells = new JSONObject();
		for (String cell : ROW_CELLS) {
			cells.put(cell, "");
		}
		// Adds the 50 user-defined cells; the key spelling changes after ten, so i = 10 gives
		// USERDEFINATION10 and i = 11 gives USERDEFINITION11.
		for (int i = 1; i <= 50; i++) {
			cells.put((i <= 10 ? "USERDEFINATION" : "USERDEFINITION") + i, "");
		}
		// MAPSEQID selects the stored row to overwrite; CREATEDBY stays ann while LASTMODIFIEDBY
		// is the admin user.
		cells.put("PROJECTID", projectId).put("MAPID", mapId).put("MAPSEQID", seqId).put("ROWORDER", "1").put("CREATEDBY", "ann").put("LASTMODIFIEDBY", ADMIN);
		cells.put("SRCSYSNAME", "CRM").put("SRCTABNAME", "ORDERS").put("SRCCOLNAME", "TOTAL").put("TGTSYSNAME", "DW").put("TGTTABNAME", "FACT_ORDER")
				.put("TGTCOLNAME", "AMOUNT").put("BUSINESSRULE", "sum of lines").put("USERDEFINITION12", "checked");
		// mapGridValues carries the row as a quoted JSON string: the object text itself, wrapped
		// and escaped as a JSON string literal.
		send("/mappingmanageraction/addMappingSpecificationsJSON.erwin", admin(), "mapId", mapId, "mapKeyValueArray", "{}", "mapGridValues",
				JSONObject.quote(cells.toString()), "mapGridValuesNew", "");

		// Checks both column paths, the rule, user definition 12, the kept creator ann and the row
		// order in one concatenated string.
		assertEquals("CRM.ORDERS.TOTAL>DW.FACT_ORDER.AMOUNT|sum of lines|checked|ann|1", sql("SELECT SRC_SYSTEM_NAME + '.' + SRC_TABLE_NAME + '.' + SRC_COLUMN_NAME + '>' "
				+ "+ TGT_SYSTEM_NAME + '.' + TGT_TABLE_NAME + '.' + TGT_COLUMN_NAME + '|' + BUSINESS_RULE + '|' + USER_DEFINITION12 + '|' + CREATED_BY + '|' "
				+ "+ CAST(ROW_ORDER AS VARCHAR) FROM MAPPING_SPECIFICATION WHERE MAP_SEQ_ID = ?", seqId));
		// The second row, which was not posted, still holds its original table and rule.
		assertEquals("LINES|copy", sql("SELECT SRC_TABLE_NAME + '|' + BUSINESS_RULE FROM MAPPING_SPECIFICATION WHERE MAP_ID = ? AND MAP_SEQ_ID <> ?", mapId, seqId));
	}

	@Test
	public void aRowThatCannotBeReadIsNotReportedAsSaved() throws Exception {
		// An empty object for map -1 gives the action no row to read.
		send("/mappingmanageraction/addMappingSpecificationsJSON.erwin", admin(), "mapId", "-1", "mapKeyValueArray", "{}", "mapGridValues",
				JSONObject.quote("{}"), "mapGridValuesNew", "");
		assertEquals("false", lastRequest.getAttribute("responseText"));
	}
}
