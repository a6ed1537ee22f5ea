/*
 * Exercises the reference-folder action and the user project count through posted requests,
 * checking forwarded views, request attributes, response bodies and database rows. Each test logs
 * in as ADMIN and reuses that session for its posts. The rows a request depends on are inserted
 * first, and the ids that insert returns are passed on as request parameters and query arguments.
 * In the first test the inserts must run in order, because each folder's parent id comes from the
 * insert before it.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Reference data folders and their users (ReferenceCategoryAction), and what a user holds there (Users.getuserProjectsCount). */
public class ReferenceFoldersJobTest extends StrutsTestBase {

	/**
	 * Builds a three-level chain so that deleting the middle folder has to reach a grandchild, not
	 * only a direct child.
	 */
	@Test
	public void aFolderIsListedRenamedAndDeletedWithTheFoldersBelowIt() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// A parent id of 0 makes Geography a root folder, which is why the root listing below is
		// expected to contain it.
		int top = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('Geography', 0)");
		int sub = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('Countries', ?)", top);
		int subSub = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('Regions', ?)", sub);

		Exchange tree = post(session, "/referencecategoryaction/loadReferenceCategories.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=referencedstree", tree.response.getForwardedUrl());
		// Only membership is checked, so the root list may also hold other folders.
		assertTrue(((List<?>) tree.attribute("refCategoryList")).stream()
				.anyMatch(c -> ((ReferenceCategory) c).getReferenceCategoryId() == top));
		// Only direct children come back: Regions sits under Countries, not under top, so the list
		// has exactly one entry.
		List<?> below = (List<?>) post(session, "/referencecategoryaction/loadReferenceSubCategories.erwin", "id", "" + top).attribute("refCategoryList");
		assertEquals(1, below.size());
		assertEquals("Countries", ((ReferenceCategory) below.get(0)).getReferenceCategoryName());

		Exchange edit = post(session, "/referencecategoryaction/editReferenceCategory.erwin", "referenceCategoryId", "" + top,
				"referenceCategoryName", "World", "referenceCategoryDesc", "all");
		// This action answers in the response body, not in a request attribute.
		assertEquals("true", edit.body());
		assertEquals("World", value("SELECT RDM_CATEGORY_NAME FROM RDM_CATEGORY WHERE RDM_CATEGORY_ID = ?", top));

		Exchange delete = post(session, "/referencecategoryaction/deleteReferenceCategory.erwin", "referenceCategoryId", "" + sub);
		assertEquals("true", delete.body());
		// A null from value means no row matched, which shows that deleting Countries also removed
		// its child Regions.
		assertNull(value("SELECT RDM_CATEGORY_ID FROM RDM_CATEGORY WHERE RDM_CATEGORY_ID = ?", subSub));
		// value returns the column as text, so the surviving parent id is compared as a string.
		assertEquals("" + top, value("SELECT RDM_CATEGORY_ID FROM RDM_CATEGORY WHERE RDM_CATEGORY_ID = ?", top));
	}

	/**
	 * Steward starts as a user of both the folder and its table, which lets the test tell a folder
	 * assignment apart from a table assignment.
	 */
	@Test
	public void folderUsersAreReplacedAndCountedForTheUser() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, CREATED_BY) VALUES ('steward', 'Steward', 'admin')");
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, RDM_PARENT_CAT_ID) VALUES ('Finance', 0)");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('Currencies', ?)", folder);
		insert("INSERT INTO RDM_REF_TABLE_USERS (RDM_REF_TAB_ID, USER_ID) VALUES (?, 'steward')", table);
		insert("INSERT INTO RDM_REF_FOLDERS_USERS (RDM_CATEGORY_ID, USER_ID) VALUES (?, 'steward')", folder);

		// the new selection replaces the folder's users
		Exchange assigned = post(session, "/referencecategoryaction/doAssingUsersToFolder.erwin", "referenceCategoryId", "" + folder,
				"allUsers", "admin,,admin2");
		// The empty entry between the two commas produces no user; the listing below shows only
		// admin and admin2 as assigned.
		assertEquals(Boolean.TRUE, assigned.attribute("responseText"));
		assertNull(value("SELECT USER_ID FROM RDM_REF_FOLDERS_USERS WHERE RDM_CATEGORY_ID = ? AND USER_ID = 'steward'", folder));

		// the users of the folder and of its tables
		Exchange users = post(session, "/referencecategoryaction/getFolderUsers.erwin", "referenceCategoryId", "" + folder);
		// Steward still appears although he was removed from the folder, because the listing also
		// includes the users of the folder's tables.
		assertEquals("[admin, admin2, steward]", String.valueOf(users.attribute("responseText")));

		// the folder's active tables and a table's users
		int archived = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, STATUS) VALUES ('Currencies', ?, 'Archived')", folder);
		// The "0:" prefix before the folder id is the form the action expects; without isArchive
		// only the active Currencies row is returned, not the archived one.
		List<?> tables = (List<?>) post(session, "/referencedatasetaction/loadReferenceDatasets.erwin", "id", "0:" + folder).attribute("refDatasetList");
		assertEquals(1, tables.size());
		assertEquals(table, ((com.brivonix.referencedataset.dto.ReferenceDataset) tables.get(0)).getReferenceTableId());
		// With isArchive and a table name, the archived row of the same name is returned instead.
		List<?> versions = (List<?>) post(session, "/referencedatasetaction/loadReferenceDatasets.erwin", "id", "0:" + folder,
				"isArchive", "true", "referenceTableName", "Currencies").attribute("refDatasetList");
		assertEquals(archived, ((com.brivonix.referencedataset.dto.ReferenceDataset) versions.get(0)).getReferenceTableId());

		// projects - tables - folders the user holds
		Exchange counts = post(session, "/users/getuserProjectsCount.erwin", "userId", "steward");
		// Steward holds no projects, one table through RDM_REF_TABLE_USERS and no folders, because
		// the assignment above replaced his folder row.
		assertEquals("0-1-0", counts.attribute("responseText"));
	}

	@Test
	public void newFoldersAreRefusedWhileTheLicenceDoesNotAllowThem() throws Exception {
		// No category row is seeded here; the add request alone is expected to be refused.
		Exchange added = post(loggedInSession(ADMIN), "/referencecategoryaction/addReferenceCategory.erwin",
				"referenceCategoryName", "Refused", "referenceParentCategoryId", "0");
		// The full response text is passed as the assertion message so that a different refusal is
		// visible when the test fails.
		assertTrue(String.valueOf(added.attribute("responseText")), String.valueOf(added.attribute("responseText")).startsWith("authfailure`"));
		assertNull(value("SELECT RDM_CATEGORY_ID FROM RDM_CATEGORY WHERE RDM_CATEGORY_NAME = 'Refused'"));
	}
}
