/*
 * Reads the columns of reference tables through the tree and grid actions and through the column
 * and value searches. It also validates a query on a system environment's database connection.
 * Each test inserts its own folder, tables, columns or values, then posts from an admin session.
 * Tree and JSON results are checked on the response. Search results are read from the session,
 * where the actions leave them.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.zalnorex.mm.util.StrutsTestBase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** The columns of a reference table, in the tree and as the grid's JSON (ReferenceColumnAction); the search of
 * columns and their values (ReferenceColumnAction, ReferenceColumnValueAction). */
public class ReferenceColumnsJobTest extends StrutsTestBase {

	@Test
	public void theColumnsOfATableAreListedInTheirOrder() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('ColumnsFolder', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('Countries', ?)", folder);
		int other = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('Cities', ?)", folder);
		// Name is inserted before Code but has the higher column order, so the listing is expected
		// to sort by column order, not by insertion.
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'Name', 2)", table);
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER, RDM_REF_TAB_COL_SCROLL_LOCK) VALUES (?, 'Code', 1, 'Y')", table);
		// This column belongs to another table and must not appear in the listing.
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'City', 1)", other);

		// The tree node id is the folder id and the table id joined by a colon.
		Exchange tree = post(session, "/referencecolumnaction/loadReferenceColumns.erwin", "id", folder + ":" + table);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=referencedstree", tree.response.getForwardedUrl());
		assertEquals("REFCOLUMNS", tree.attribute("loadFlag"));
		List<?> columns = (List<?>) tree.attribute("refColumnsList");
		assertEquals(2, columns.size());
		ReferenceColumn first = (ReferenceColumn) columns.get(0);
		// The name is stored as "Code" and comes back upper-cased.
		assertEquals("CODE", first.getReferenceColumnName());
		assertEquals(code, first.getReferenceColumnId());
		assertTrue(first.isReferenceColumnScrollLocked());

		JSONArray json = new JSONArray(post(session, "/referencecolumnaction/getReferenceColumns.erwin", "referenceDatasetId", "" + table).body());
		assertEquals(2, json.length());
		// In the grid JSON, the id field holds the column name.
		assertEquals("CODE", json.getJSONObject(0).getString("id"));
		assertEquals("NAME", json.getJSONObject(1).getString("refColumnName"));
	}

	@Test
	public void theSearchFindsExactOrContainedValuesAndTheColumnsOfAMatchingTable() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('ValuesFolder', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('Planets', ?)", folder);
		int column = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'PLANET', 1)", table);
		insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, 'Xylomars', 1)", column, table);
		insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, 'Xylomars Minor', 2)", column, table);
		// The search actions take the search string Base64-encoded.
		String term = Base64.getEncoder().encodeToString("Xylomars".getBytes(StandardCharsets.UTF_8));

		Exchange exact = post(session, "/referencecolumnvalueaction/getReferenceColumnValuesSearchResults.erwin", "searchString", term, "searchoption", "Exact");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=refcolumnvaluesearchresults", exact.response.getForwardedUrl());
		// The results go to the session, not the request, so they are read from there.
		List<?> found = (List<?>) session.getAttribute("refColValueSearchResultList");
		assertEquals(1, found.size());
		ReferenceColumnValue value = (ReferenceColumnValue) found.get(0);
		assertEquals("Planets", value.getReferenceTableName());
		assertEquals("Xylomars", value.getReferenceColumnValue());

		// Contains matches "Xylomars Minor" as well, giving two results.
		post(session, "/referencecolumnvalueaction/getReferenceColumnValuesSearchResults.erwin", "searchString", term, "searchoption", "Contains");
		assertEquals(2, ((List<?>) session.getAttribute("refColValueSearchResultList")).size());

		// The column search by table name returns the columns of the matching table.
		Exchange columns = post(session, "/referencecolumnaction/getReferenceColumnsSearchResults.erwin", "searchString",
				Base64.getEncoder().encodeToString("Planets".getBytes(StandardCharsets.UTF_8)), "searchoption", "Exact");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=refcolumnsearchresults", columns.response.getForwardedUrl());
		List<?> columnsFound = (List<?>) session.getAttribute("refColumnSearchResultList");
		assertEquals(1, columnsFound.size());
		assertEquals("PLANET", ((ReferenceColumn) columnsFound.get(0)).getReferenceColumnName());
	}

	@Test
	public void aQueryIsValidatedOnTheConnectionOfASystemEnvironment() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int system = insert("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME, CREATED_BY) VALUES ('RdmScanSystem', 'admin')");
		// The environment points at an in-memory H2 database, so validation opens a real
		// connection with this driver.
		insert("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME, DATABASE_DRIVER, DATABASE_URL, USER_NAME) "
				+ "VALUES (?, 'SCAN', 'org.h2.Driver', 'jdbc:h2:mem:rdmscan', 'sa')", system);
		Base64.Encoder encoder = Base64.getEncoder();
		// The query and the environment name are Base64-encoded, while the system id is sent
		// plain.
		Exchange validated = post(session, "/referencecolumnaction/validateQuery.erwin", "query", encoder.encodeToString("SELECT 1".getBytes(StandardCharsets.UTF_8)),
				"environmentId", encoder.encodeToString("SCAN".getBytes(StandardCharsets.UTF_8)), "systemId", "" + system, "username", "sa", "password", "");
		// The response text is itself Base64, so it is decoded before it is compared with "true".
		assertEquals("true", com.quarazo.util.Base64Util.decodeToString((String) validated.attribute("responseText")));
	}
}
