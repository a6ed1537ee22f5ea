package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Comparing two reference tables (/referencedatasetaction/cancompareTables, then dropTables): each table's values are laid out as a table
 * TEMP_<category><table><version>, the session gets the query that lists the rows of the common columns found in only one of them, and the
 * temporary tables are dropped afterwards.
 */
public class ReferenceTablesCompareS6Test extends StrutsTestBase {

	private static final String VALUE = "INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) "
			+ "VALUES (?, ?, ?, ?)";

	private static int table(int folder, String name, String[] columns, String[][] rows) throws Exception {
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES (?, ?)", name, folder);
		for (int c = 0; c < columns.length; c++) {
			int column = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, ?, ?)", table, columns[c], c + 1);
			for (int r = 0; r < rows.length; r++) {
				insert(VALUE, column, table, rows[r][c], r + 1);
			}
		}
		return table;
	}

	@Test
	public void theRowsOfTheCommonColumnsInOnlyOneTableAreListedAndTheTemporaryTablesDropped() throws Exception {
		MockHttpSession session = loggedInSession("admin");
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('CompareS6', 0)");
		int one = table(folder, "CompareS6One", new String[] { "Code", "Name" }, new String[][] { { "US", "United States" }, { "DE", "Germany" } });
		int two = table(folder, "CompareS6Two", new String[] { "CODE", "NAME", "REGION" },
				new String[][] { { "US", "United States", "AM" }, { "FR", "France", "EU" } });

		assertEquals("true", "" + post(session, "/referencedatasetaction/cancompareTables.erwin", "srcTableId", "" + one, "tgtTableId", "" + two)
				.attribute("responseText"));
		String first = (String) session.getAttribute("rdmcomparetablename1");
		String second = (String) session.getAttribute("rdmcomparetablename2");
		assertEquals("TEMP_" + folder + one + "100", first);
		assertEquals("2", value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN (?, ?)", first, second));
		String query = (String) session.getAttribute("rdmcomparequerystring");
		assertEquals("TABLE1:DE:Germany,TABLE2:FR:France", value("SELECT STRING_AGG(LEGEND + ':' + \"CODE\" + ':' + \"NAME\", ',') WITHIN GROUP (ORDER BY LEGEND) FROM (" + query + ") Q"));

		post(session, "/referencedatasetaction/dropTables.erwin");
		assertEquals("0", value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN (?, ?)", first, second));
	}
}
