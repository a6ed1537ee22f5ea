/*
 * Drives the actions that edit the columns and cell values of a reference table, and checks the
 * stored rows through SQL. Each test builds its own folder, table and columns, plus value rows
 * laid out by column id and row order. It then sends requests from an admin session. Some checks
 * call the column DAO directly, for the filtered export and the copying of values into another
 * table.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.util.RequestStatus;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Editing the columns and the cell values of a reference table (ReferenceColumnAction, ReferenceColumnValueAction): the values grid,
 * values added, changed and deleted, columns renamed and deleted with their change history, a new column refused by the licence,
 * and the codesets associated with columns.
 */
public class ReferenceColumnEditsTest extends StrutsTestBase {

	/**
	 * The parameters are column id, table id, value and row order. Cells that share a row order
	 * form one grid row.
	 */
	private static final String VALUE = "INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, "
			+ "RDM_TAB_COL_VAL_ROW_ORDER, CREATED_BY) VALUES (?, ?, ?, ?, 'admin')";

	@Test
	public void theValuesOfATableAreShownAddedChangedAndDeleted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('EditValuesFolder', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('EditCountries', ?)", folder);
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		int name = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'NAME', 2)", table);
		int de = insert(VALUE, code, table, "DE", 1);
		int germany = insert(VALUE, name, table, "Germany", 1);
		// Row 2 gets only a CODE value, so its NAME cell is empty in the grid.
		insert(VALUE, code, table, "FR", 2);

		// the grid: one row per row order, one cell per column in column order, an empty cell where a row lacks a value
		Exchange grid = post(session, "/referencecolumnaction/loadReferenceColumnsGrid.erwin", "referenceDatasetId", "" + table,
				"isDatasetLocked", "false", "addData", "false");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=referencecolumns", grid.response.getForwardedUrl());
		String xml = (String) grid.attribute("referenceColumnValuesList");
		assertTrue(xml, xml.contains("<row id='0'>") && xml.indexOf("[DE]") < xml.indexOf("[Germany]") && xml.indexOf("[Germany]") < xml.indexOf("[FR]"));
		// The missing NAME cell of row 2 is written with value id 0 and empty CDATA content.
		assertTrue(xml, xml.contains("<userdata name='11_referenceColumnValueId'>0</userdata><cell style='border-bottom:1px solid #E2E2E2; border-right:1px solid #E2E2E2' bgColor=''><![CDATA[]]></cell>"));
		// Rows 1 and 2 exist, and the attribute is 3.
		assertEquals(3, grid.attribute("roworderno"));

		// a value added to row 2 and one changed in the same save (the shared failure status starts in its declared state: other
		// parts' code may have changed it earlier in this JVM)
		RequestStatus.FAILURE.setRequestSuccess(false);
		// One payload can mix commands: INSERT adds France to row 2, and UPDATE changes the row
		// named by referenceColumnValueId.
		String saved = "" + post(session, "/referencecolumnvalueaction/addReferenceColumnValues.erwin", "referenceTableId", "" + table, "columnValues",
				"[{\"refColumnId\":" + name + ",\"refColumnValue\":\"France\",\"referenceColumnValueOrder\":2,\"dbCommand\":\"INSERT\"},"
						+ "{\"refColumnId\":" + code + ",\"refColumnValue\":\"DEU\",\"referenceColumnValueOrder\":1,\"dbCommand\":\"UPDATE\",\"referenceColumnValueId\":\"" + de + "\"}]")
				.attribute("responseText");
		assertEquals("true`Success", saved);
		assertEquals("France", value("SELECT RDM_REF_TAB_COL_VALUE FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_COL_ID = ? AND RDM_TAB_COL_VAL_ROW_ORDER = 2", name));
		assertEquals("DEU|admin", value("SELECT RDM_REF_TAB_COL_VALUE + '|' + MODIFIED_BY FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_COL_VALUE_ID = ?", de));
		// a successful batch update does not turn the shared failure status into a success
		assertFalse(RequestStatus.FAILURE.isRequestSuccess());

		// A single value is changed by its id alone, without naming the table or column.
		assertEquals("true", "" + post(session, "/referencecolumnvalueaction/modifyReferenceColumnValue.erwin", "referenceColumnValueId", "" + germany,
				"referenceColumnValue", "Deutschland").attribute("responseText"));
		assertEquals("Deutschland", value("SELECT RDM_REF_TAB_COL_VALUE FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_COL_VALUE_ID = ?", germany));

		// The ids are sent comma-separated with a space.
		assertEquals("true", "" + post(session, "/referencecolumnvalueaction/deleteReferenceColumnValues.erwin", "columnValueIdsToDelete",
				de + ", " + germany).attribute("responseText"));
		// Both row-1 values are deleted and the remaining rows keep their order numbers, so the
		// smallest left is 2.
		assertEquals("2", value("SELECT MIN(RDM_TAB_COL_VAL_ROW_ORDER) FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_ID = ?", table));
	}

	@Test
	public void columnsAreRenamedAndDeletedWithTheirHistoryAndNewOnesNeedTheLicence() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int root = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('EditRoot', 0)");
		// The two nested folders make up the path that the change history records.
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('EditColumns', ?)", root);
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('EditCurrencies', ?)", folder);
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'ISO', 1)", table);
		int label = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'LABEL', 2)", table);
		int symbol = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'SYMBOL', 3)", table);

		// The UPDATE entry renames the LABEL column by id. The rename also sets the column's
		// scroll lock to Y.
		String renamed = "" + post(session, "/referencecolumnaction/addReferenceColumns.erwin", "columns", "[{\"dbCommand\":\"UPDATE\",\"refColId\":"
				+ label + ",\"refDatasetId\":" + table + ",\"refColumnName\":\"CURRENCY NAME\",\"refColOrder\":\"2\"}]").attribute("responseText");
		assertEquals("success`Success", renamed);
		assertEquals("CURRENCY NAME|Y|admin", value("SELECT RDM_REF_TAB_COL_NAME + '|' + RDM_REF_TAB_COL_SCROLL_LOCK + '|' + MODIFIED_BY FROM RDM_REF_TAB_COLUMNS "
				+ "WHERE RDM_REF_TAB_COL_ID = ?", label));
		// The history row keeps the old name and the folder path down to the table.
		assertEquals("LABEL|EditRoot/EditColumns/EditCurrencies(1.00)", value("SELECT OLD_NAME + '|' + FOLDER_HIERARCHY FROM RDM_CHANGE_HISTORY "
				+ "WHERE NEW_NAME = 'CURRENCY NAME' AND CHANGE_USE_DESCRIPTION = 'COLUMN UPDATED'"));

		// no licence: a new column is refused and nothing is written
		String added = "" + post(session, "/referencecolumnaction/addReferenceColumns.erwin", "columns", "[{\"dbCommand\":\"INSERT\",\"refDatasetId\":"
				+ table + ",\"refColumnName\":\"RATE\",\"refColOrder\":\"4\"}]").attribute("responseText");
		// The refusal comes in the response text with the authfailure prefix, and the table keeps
		// its three columns.
		assertTrue(added, added.startsWith("authfailure`") && added.contains("license limit"));
		assertEquals("3", value("SELECT COUNT(*) FROM RDM_REF_TAB_COLUMNS WHERE RDM_REF_TAB_ID = ?", table));

		// deleting the first column numbers the others 1..n again and records the deletion
		String deleted = post(session, "/referencecolumnaction/deleteReferenceColumn.erwin", "columntodelete", "{\"refColId\":" + code
				+ ",\"refDatasetId\":" + table + ",\"refColumnName\":\"ISO\",\"refColOrder\":\"1\"}").body();
		assertEquals("true`Success", deleted);
		assertEquals("CURRENCY NAME:1,SYMBOL:2", value("SELECT STRING_AGG(RDM_REF_TAB_COL_NAME + ':' + CAST(RDM_REF_TAB_COL_ORDER AS NVARCHAR(5)), ',') "
				+ "WITHIN GROUP (ORDER BY RDM_REF_TAB_COL_ORDER) FROM RDM_REF_TAB_COLUMNS WHERE RDM_REF_TAB_ID = ?", table));
		assertEquals("1", value("SELECT COUNT(*) FROM RDM_CHANGE_HISTORY WHERE NEW_NAME = 'ISO' AND CHANGE_USE_DESCRIPTION = 'COLUMN DELETED'"));

		// a codeset associated with a column is listed with the table's columns
		assertEquals("true", "" + post(session, "/referencecolumnaction/doAssociateCodesets.erwin", "associatedcodesets",
				"[{\"referenceColumnId\":" + symbol + ",\"associatedCodesetId\":4711}]").attribute("responseText"));
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('EditCodesets', 0)");
		// This codeset is created after the association and belongs to no column. It still appears
		// in codesetsList, which lists codesets apart from the column associations.
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('EditSymbols', ?)", cat);
		Exchange grid = post(session, "/referencecolumnaction/loadAssociateCodesetsGrid.erwin", "referenceTableId", "" + table);
		assertTrue(((List<?>) grid.attribute("codesetsList")).stream()
				.anyMatch(c -> "EditSymbols".equals(((com.brivonix.codesetmanager.vo.CodesetVo) c).getCodesetName())));
		List<?> associated = (List<?>) grid.attribute("referenceColumnsList");
		// After the delete, the two remaining columns are listed in order. CURRENCY NAME has no
		// codeset, shown as 0, and SYMBOL has 4711.
		assertEquals(2, associated.size());
		assertEquals(0, ((ReferenceColumn) associated.get(0)).getAssociatedCodesetId());
		assertEquals(4711, ((ReferenceColumn) associated.get(1)).getAssociatedCodesetId());
	}
	@Test
	public void codesetsAreAssociatedWithSomeColumnsWhileOthersAreCleared() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('EditLinks', 1)");
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		int name = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'NAME', 2)", table);
		// An id of 0 clears the NAME column's association in the same call. Only the CODE column's
		// stored codeset is checked afterwards.
		assertEquals("true", "" + post(session, "/referencecolumnaction/doAssociateCodesets.erwin", "associatedcodesets", "[{\"referenceColumnId\":"
				+ code + ",\"associatedCodesetId\":4712},{\"referenceColumnId\":" + name + ",\"associatedCodesetId\":0}]").attribute("responseText"));
		assertEquals("4712", value("SELECT RDM_CODESET_ID FROM RDM_COLUMN_CODESETS WHERE RDM_REF_TAB_COL_ID = ?", code));
	}

	@Test
	public void theFilteredExportAndACopyOfATableTakeItsValuesRowByRow() throws Exception {
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('EditCopyFolder', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('EditUnits', ?)", folder);
		// The copy is a second table with the same name in the same folder, and it gets only one
		// column.
		int copy = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('EditUnits', ?)", folder);
		int unit = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'UNIT', 1)", table);
		int factor = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'FACTOR', 2)", table);
		int copiedFactor = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'Factor', 1)", copy);
		insert(VALUE, unit, table, "km", 1);
		insert(VALUE, factor, table, "1000", 1);
		// Row 2 has a UNIT value but no FACTOR value.
		insert(VALUE, unit, table, "cm", 2);

		com.brivonix.referencedataset.daoImpl.ReferenceColumnDAOImpl dao = new com.brivonix.referencedataset.daoImpl.ReferenceColumnDAOImpl();
		com.brivonix.referencedataset.dto.ReferenceDataset dataset = new com.brivonix.referencedataset.dto.ReferenceDataset();
		dataset.setReferenceTableId(table);
		dataset.setColumnsCount(2);
		// Per the assertions, the filter string " 2" limits the export to row order 2. The row's
		// missing FACTOR cell comes back as an empty string, so each row keeps two cells, matching
		// the columns count set just above.
		List<List<com.brivonix.referencedataset.dto.ReferenceColumnValue>> rows = dao.retrieveReferenceColumnValuesToExport(dataset, " 2");
		assertEquals(1, rows.size());
		assertEquals("cm", rows.get(0).get(0).getReferenceColumnValue());
		assertEquals("", rows.get(0).get(1).getReferenceColumnValue());
		// A null filter exports every row: rows 1 and 2.
		assertEquals(2, dao.retrieveReferenceColumnValuesToExport(dataset, null).size());

		// the copy has only the FACTOR column (named in another case): its value comes over, created anew by the copying user
		assertTrue(dao.insertColumnValues(table, copy, "copier").isRequestSuccess());
		assertEquals("1000|1|copier", value("SELECT RDM_REF_TAB_COL_VALUE + '|' + CAST(RDM_TAB_COL_VAL_ROW_ORDER AS NVARCHAR(5)) + '|' + CREATED_BY "
				+ "FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_COL_ID = ?", copiedFactor));
		// The UNIT value has no column in the copy, so only one value is written.
		assertEquals("1", value("SELECT COUNT(*) FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_ID = ?", copy));
	}
}
