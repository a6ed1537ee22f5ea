/*
 * Checks the global search of the mapping manager end to end through mocked servlet requests
 * against the database. The `@Before` method seeds one project, subject, mapping, specification
 * row and transformation, each carrying a per-run token. Each test sends Base64-encoded search
 * text and reads the rows that the action leaves in the `resultList` request attribute. The first
 * test also exports the results the searches kept in the session as a workbook. The second test
 * shows that a user without the master permission sees only the projects and environments linked
 * to them.
 */
package com.brivonix.mappingmanager.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.quarazo.util.Base64Util;

/** Job 1: the global search of the mapping manager (mappings, specification rows, overviews, transformations) and its export to Excel. */
public class MappingGlobalSearchTest extends MappingStrutsTestBase {

	/**
	 * Unique text placed in the description, job cross-reference, user-defined note and
	 * transformation name, so a "Contains" search matches only this run's rows.
	 */
	private String token;
	/**
	 * Ids are read back with `MAX(...)` straight after each insert, so they assume no concurrent
	 * insert into the same table.
	 */
	private String projectId;
	private String subjectId;
	private String mapId;

	@Before
	public void aMappingHoldingAWord() throws Exception {
		// `nanoTime` keeps the token distinct between runs on a shared database, so earlier runs'
		// rows never add to the expected counts of 1.
		token = "gs" + System.nanoTime();
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "G" + token);
		projectId = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO SUBJECT (SUBJECT_NAME, PROJECT_ID, CREATED_BY) VALUES ('Billing', ?, 'admin')", projectId);
		subjectId = sql("SELECT MAX(SUBJECT_ID) FROM SUBJECT");
		// The description is "loads <token>", which lets the "Exact" check below match it only as
		// a whole value.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, JOB_XREF, TEST_DISPOSITION) "
				+ "VALUES ('BillsToDW', '1.00', ?, ?, ?, 'admin', 'Active', ?, 'P')", "loads " + token, projectId, subjectId, "job " + token);
		mapId = sql("SELECT MAX(MAP_ID) FROM MAPPING_DETAILS");
		sql("INSERT INTO MAPPING_SPECIFICATION (MAP_ID, PROJ_ID, ROW_ORDER, SRC_TABLE_NAME, SRC_COLUMN_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, USER_DEFINITION50) "
				+ "VALUES (?, ?, 1, 'BILL', 'AMT', 'FACT_BILL', 'AMT', ?)", mapId, projectId, "note " + token);
		sql("INSERT INTO TRANSFORMATIONS (TRANSF_NAME, INFORMATICA_PSEUDOCODE) VALUES (?, ?)", "Trim " + token, "LTRIM(RTRIM(x))");
	}

	/**
	 * Posts to the named search method with the text encoded and the match option, then casts the
	 * request's `resultList` to rows of string cells. It yields null if the action set no such
	 * attribute.
	 */
	@SuppressWarnings("unchecked")
	private List<List<String>> search(MockHttpSession session, String method, String text, String option) throws Exception {
		send("/mappingservlet/" + method + ".erwin", session, "searchString", Base64Util.encodeToString(text), "searchoption", option);
		return (List<List<String>>) lastRequest.getAttribute("resultList");
	}

	@Test
	public void aWordIsFoundInEachTabAndTheTabsAreExportedAsSheets() throws Exception {
		MockHttpSession session = admin();
		// The search page forwards with `view=globalsearch` and hands back the decoded text, so
		// the action decodes `searchString` before storing it.
		assertTrue(send("/mappingservlet/doGlobalSearch.erwin", session, "searchString", Base64Util.encodeToString(token), "filterOptions", "all")
				.getForwardedUrl().contains("view=globalsearch"));
		assertEquals(token, lastRequest.getAttribute("searchString"));

		// a master user searches every project; the row ends with project:subject:map and the status
		List<List<String>> maps = search(session, "getMappingInformationSearchResults", token, "Contains");
		assertEquals(1, maps.size());
		// Cells 0, 2, 4, 6, 8 and 9 hold project, subject, map name, version, the
		// `projectId:subjectId:mapId` key and status. For example, project 12, subject 5 and map
		// 40 give "12:5:40".
		assertEquals("G" + token + "|Billing|BillsToDW|1.00|" + projectId + ":" + subjectId + ":" + mapId + "|Active", maps.get(0).get(0) + "|"
				+ maps.get(0).get(2) + "|" + maps.get(0).get(4) + "|" + maps.get(0).get(6) + "|" + maps.get(0).get(8) + "|" + maps.get(0).get(9));
		// "Exact" matches whole values only
		assertEquals(0, search(session, "getMappingInformationSearchResults", token, "Exact").size());
		assertEquals(1, search(session, "getMappingInformationSearchResults", "loads " + token, "Exact").size());

		// a specification row found by its last user-defined column
		List<List<String>> rows = search(session, "getSpecificationSearchResults", token, "Contains");
		assertEquals(1, rows.size());
		List<String> row = rows.get(0);
		// Cells are taken from the end of the row: `size-7` is the note and `size-2` is the id
		// key. This stays valid only while the trailing column layout is unchanged.
		assertEquals("BillsToDW|FACT_BILL|note " + token + "|" + projectId + ":" + subjectId + ":" + mapId, row.get(0) + "|" + row.get(20) + "|"
				+ row.get(row.size() - 7) + "|" + row.get(row.size() - 2));

		// the overview shows the test disposition by its name
		List<List<String>> overviews = search(session, "getSpecificationOverviewSearchResults", token, "Contains");
		assertEquals(1, overviews.size());
		// The stored disposition `P` comes back as "Pass" in cell 10, and the job cross-reference
		// is in cell 5.
		assertEquals("job " + token + "|Pass", overviews.get(0).get(5) + "|" + overviews.get(0).get(10));

		// a column of a system's table found by its comment, with its table and system
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", "Billing" + token);
		String systemId = sql("SELECT MAX(SYSTEM_ID) FROM SYSTEM_DEFINITION_DETAILS");
		sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, 'PROD')", systemId);
		String envId = sql("SELECT MAX(SCE_ID) FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS");
		sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME) VALUES (?, ?, 'PROD', 'BILL')", envId, systemId);
		sql("INSERT INTO SYSTEM_TABLE_COLUMNS_METADATA (STM_ID, SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, COLUMN_NAME, COLUMN_COMMENTS) "
				+ "VALUES ((SELECT MAX(STM_ID) FROM SYSTEM_TABLE_METADATA), ?, ?, 'PROD', 'BILL', 'AMT', ?)", envId, systemId, "amount " + token);
		// "Exact" succeeds because the whole comment value "amount <token>" is given.
		List<List<String>> metadata = search(session, "getMetadataSearchResults", "amount " + token, "Exact");
		assertEquals(1, metadata.size());
		// Cell 1 is the environment name, 2 the table, 11 the column and 13 the column comment.
		assertEquals("PROD|BILL|AMT|amount " + token, metadata.get(0).get(1) + "|" + metadata.get(0).get(2) + "|" + metadata.get(0).get(11) + "|" + metadata.get(0).get(13));

		List<List<String>> transformations = search(session, "getTransformationsSearchResults", token, "Contains");
		assertEquals("Trim " + token + "|LTRIM(RTRIM(x))", transformations.get(0).get(0) + "|" + transformations.get(0).get(1));

		// the export takes the results the searches left in the session, one sheet per tab, a header row first
		byte[] xlsx = send("/mappingservlet/exportGlobalSearchResult.erwin", session, "availableTabs", "tabOne,tabTwo,tabThree,tabFour,tabFive")
				.getContentAsByteArray();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
			assertEquals(5, workbook.getNumberOfSheets());
			// Row 0 is the header, so row 1 is the first result. Cell 11 matches the column
			// position seen in the search result.
			assertEquals("AMT", workbook.getSheet("Metadata").getRow(1).getCell(11).getStringCellValue());
			Sheet mapping = workbook.getSheet("Mapping Information");
			// "PROJECT" is the header of the first column, and cell 4 of the data row is the map
			// name, as in the search rows.
			assertEquals("PROJECT|BillsToDW", mapping.getRow(0).getCell(0).getStringCellValue() + "|" + mapping.getRow(1).getCell(4).getStringCellValue());
			assertEquals("Trim " + token, workbook.getSheet("Transformations").getRow(1).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void aUserWithoutTheMasterPermissionFindsOnlyTheMappingsOfHisProjects() throws Exception {
		String user = "gsu" + System.nanoTime();
		// The user is added only as a project resource, not as a master user, so searches are
		// limited to linked projects.
		sql("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES (?, 'Search User', 'DI', 'admin')", user);
		sql("INSERT INTO PROJECT (PROJ_NAME, CREATED_BY) VALUES (?, 'admin')", "H" + token);
		String ownProject = sql("SELECT MAX(PROJ_ID) FROM PROJECT");
		sql("INSERT INTO PROJECT_RESOURCES (PROJ_ID, USER_ID) VALUES (?, ?)", ownProject, user);
		// Subject -1 puts the mapping under no subject. The job cross-reference holds the token,
		// so the mapping that `@Before` inserted is the one that must be filtered out.
		sql("INSERT INTO MAPPING_DETAILS (MAP_NAME, MAP_SPEC_VERSION, PROJECT_ID, SUBJECT_ID, CREATED_BY, STATUS, JOB_XREF) "
				+ "VALUES ('OwnMap', '1.00', ?, -1, 'admin', 'Active', ?)", ownProject, "job " + token);

		MockHttpSession session = loggedInSession(user);
		List<List<String>> maps = search(session, "getMappingInformationSearchResults", token, "Contains");
		assertEquals(1, maps.size());
		// The map id is unknown here, so the key is cut after its last colon. For example,
		// "12:-1:77" becomes "12:-1:", which checks the project and the -1 subject.
		assertEquals("OwnMap|" + ownProject + ":-1:", maps.get(0).get(4) + "|" + maps.get(0).get(8).substring(0, maps.get(0).get(8).lastIndexOf(':') + 1));
		List<List<String>> overviews = search(session, "getSpecificationOverviewSearchResults", token, "Contains");
		assertEquals("1|OwnMap", overviews.size() + "|" + overviews.get(0).get(0));

		// and the metadata of the environments scoped to him only
		sql("INSERT INTO SYSTEM_DEFINITION_DETAILS (SYSTEM_NAME) VALUES (?)", "Ledger" + token);
		String systemId = sql("SELECT MAX(SYSTEM_ID) FROM SYSTEM_DEFINITION_DETAILS");
		String[] envIds = new String[2];
		for (int e = 0; e < 2; e++) {
			sql("INSERT INTO SYSTEM_CONNECTIVITY_ENVIRONMENTS (SYSTEM_ID, SYSTEM_ENVIRONMENT_NAME) VALUES (?, ?)", systemId, e == 0 ? "DEV" : "QA");
			envIds[e] = sql("SELECT MAX(SCE_ID) FROM SYSTEM_CONNECTIVITY_ENVIRONMENTS");
			// Both environments get a table `GL` whose comment holds the token, so any difference
			// in results comes only from scoping.
			sql("INSERT INTO SYSTEM_TABLE_METADATA (SCE_ID, SYSTEM_ID, SYSTEM_ENV_NAME, TABLE_NAME, TABLE_COMMENTS) VALUES (?, ?, 'X', 'GL', ?)", envIds[e], systemId, "ledger " + token);
		}
		// Only the QA environment (`envIds[1]`) is scoped to the user, through the object-type ids
		// looked up by type name.
		sql("INSERT INTO ADS_OBJECT_TO_OBJECT_SCOPE (OBJECT_ID, OBJECT_TYPE_ID, SCOPE_OBJECT_ID, SCOPE_OBJECT_TYPE_ID) VALUES (?, "
				+ "(SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'SM_ENVIRONMENT'), ?, (SELECT OBJECT_TYPE_ID FROM AMM_OBJECT_TYPES WHERE OBJECT_TYPE = 'ADS_USER'))",
				envIds[1], user);
		List<List<String>> metadata = search(session, "getMetadataSearchResults", token, "Contains");
		// A single row comes back, and it names QA although the table row stores 'X' as its
		// environment name, so the shown name comes from the environment record.
		assertEquals("1|QA|GL", metadata.size() + "|" + metadata.get(0).get(1) + "|" + metadata.get(0).get(2));
	}
}
