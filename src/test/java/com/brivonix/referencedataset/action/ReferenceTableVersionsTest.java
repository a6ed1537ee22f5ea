/*
 * Drives the reference-dataset action through create, version, publish, delete, lock, rename,
 * list, search, copy, validation and user-defined-field requests. Each test seeds its own folders,
 * tables, columns, values, environments and history rows with insert, posts through one ADMIN
 * session, and then checks the answer and the rows left in the database. The helpers at the end
 * decode the copy check's answer, Base64-encode search text and join the ids of returned datasets.
 * Several tests rely on the order of versions, such as 1.00 Passive before 1.01 Active, to show
 * which version the action treats as current.
 */
package com.brivonix.referencedataset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Reference tables (/referencedatasetaction): creating a table and making a new version or a published version of one end at the
 * licence refusal (no licence is shipped); the new-version and publish forms, the publish preconditions, the published tables of
 * an environment, unpublishing, deleting a version or every version, locking and renaming run on seeded rows.
 */
public class ReferenceTableVersionsTest extends StrutsTestBase {

	/**
	 * A refused create, version or publish must leave no new table row and no history row behind.
	 */
	@Test
	public void creatingAVersioningAndPublishingEndAtTheLicenceRefusal() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('VersionsFolder', 'admin')");
		int env = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, ENVIRONMENT_SCHEMA, CREATED_BY) VALUES ('VersionsEnv', 'dev', 'admin')");

		String created = "" + post(session, "/referencedatasetaction/addReferenceDataset.erwin", "referenceTableName", "VersionsNew",
				"referenceTableCategoryId", "" + folder, "referenceTableVersion", "1.0").attribute("responseText");
		// The answer must start with the refusal marker followed by the table-specific message.
		assertTrue(created, created.startsWith("authfailure`New Table cannot be created"));
		assertEquals("0", value("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'VersionsNew'"));

		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, CREATED_BY) "
				+ "VALUES ('VersionsTable', ?, 1.09, 'admin')", folder);
		// the forms offer the next version, the current one plus 0.01
		Exchange form = post(session, "/referencedatasetaction/loadVersionForm.erwin", "referenceTableId", "" + table);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=newversion", form.response.getForwardedUrl());
		ReferenceDataset next = (ReferenceDataset) form.attribute("referenceDataset");
		// 1.09 plus 0.01 is 1.10, which is reported as "1.1" without the trailing zero, next to
		// the current 1.09.
		assertEquals("1.09 -> 1.1", next.getReferenceTableCurrentVersion() + " -> " + next.getReferenceTableVersion());
		Exchange publishForm = post(session, "/referencedatasetaction/publishTableForm.erwin", "referenceTableId", "" + table);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishtableform", publishForm.response.getForwardedUrl());
		// VersionsEnv was inserted above, so the form's environment list must contain at least one
		// entry.
		assertTrue(publishForm.attribute("environmentsList").toString(), ((List<?>) publishForm.attribute("environmentsList")).size() >= 1);

		// the new version and the published version are new tables: refused, nothing created or recorded
		assertEquals("false", "" + post(session, "/referencedatasetaction/doVersioning.erwin", "referenceTableId", "" + table,
				"referenceTableVersion", "1.1").attribute("responseText"));
		// Even with every field of the publish form filled in, the answer is "false".
		assertEquals("false", "" + post(session, "/referencedatasetaction/publishTable.erwin", "referenceTableId", "" + table,
				"referenceTableName", "VersionsTable", "referenceTableCategoryId", "" + folder, "referenceTableVersion", "1.1",
				"referenceTableCurrentVersion", "1.09", "referenceTablePublished", "true", "associatedEnvironemts", "" + env).attribute("responseText"));
		// Exactly one VersionsTable row remains, the seeded one.
		assertEquals("1", value("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'VersionsTable'"));
		assertEquals("0", value("SELECT COUNT(*) FROM RDM_REF_TAB_PUBLISH_HISTORY WHERE RDM_REF_TABLE_NAME = 'VersionsTable'"));
	}

	/**
	 * The publish check answers with a code: first the table has no columns, then one column is
	 * added, then a validation error row.
	 */
	@Test
	public void aTableIsPublishableWithColumnsAndNoValidationErrorsAndEachEnvironmentListsItsPublicationsUntilUnpublished() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('PublishFolder', 'admin')");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, RDM_REF_TAB_PUBLISHED, CREATED_BY) "
				+ "VALUES ('PublishTable', ?, 1.01, 'Y', 'admin')", folder);

		// With no columns the answer is "1".
		assertEquals("1", "" + post(session, "/referencedatasetaction/canPublishTable.erwin", "referenceTableId", "" + table).attribute("responseText"));
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		// With a column and no validation errors the answer is "true".
		assertEquals("true", "" + post(session, "/referencedatasetaction/canPublishTable.erwin", "referenceTableId", "" + table).attribute("responseText"));
		insert("INSERT INTO RDM_REF_TAB_COL_VAL_ERRORS (RDM_REF_TAB_ID, RDM_REF_COL_VAL_ERR_MSG) VALUES (?, 'empty code')", table);
		// Once an error row exists the answer becomes "2", even though the table still has its
		// column.
		assertEquals("2", "" + post(session, "/referencedatasetaction/canPublishTable.erwin", "referenceTableId", "" + table).attribute("responseText"));

		// 1.00 published in the environment, then superseded by 1.01 (the table above); 1.00 stays current in another environment
		int first = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS, RDM_REF_TAB_PUBLISHED) "
				+ "VALUES ('PublishTable', ?, 1.00, 'Passive', 'Y')", folder);
		int env = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PublishEnvA', 'admin')");
		int other = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, CREATED_BY) VALUES ('PublishEnvB', 'admin')");
		// In PublishEnvA, 1.00 is flagged 'Y' and 1.01 is flagged 'N'; the listings below treat
		// 1.01 as current and 1.00 as old there.
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_REF_TAB_VERSION, RDM_ENV_ID, RDM_REF_TAB_NEW_VER_PUB, RDM_REF_TABLE_NAME, "
				+ "RDM_REF_TABLE_CAT_ID) VALUES (?, 1.00, ?, 'Y', 'PublishTable', ?)", first, env, folder);
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_REF_TAB_VERSION, RDM_ENV_ID, RDM_REF_TAB_NEW_VER_PUB, RDM_REF_TABLE_NAME, "
				+ "RDM_REF_TABLE_CAT_ID) VALUES (?, 1.01, ?, 'N', 'PublishTable', ?)", table, env, folder);
		// In PublishEnvB only 1.00 is published, so it is current in that environment.
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_REF_TAB_VERSION, RDM_ENV_ID, RDM_REF_TAB_NEW_VER_PUB, RDM_REF_TABLE_NAME, "
				+ "RDM_REF_TABLE_CAT_ID) VALUES (?, 1.00, ?, 'N', 'PublishTable', ?)", first, other, folder);

		Exchange current = post(session, "/referencedatasetaction/loadPublishedTables.erwin", "associatedEnvironemts", "" + env);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishedtree", current.response.getForwardedUrl());
		// ids joins the returned ids in list order, so the current list in PublishEnvA is just
		// 1.01.
		assertEquals("" + table, ids(current.attribute("publishedTablesList")));
		// The old publications of the same name and folder in PublishEnvA are just 1.00.
		assertEquals("" + first, ids(post(session, "/referencedatasetaction/loadOldPublishedTables.erwin", "associatedEnvironemts", "" + env,
				"referenceTableName", "PublishTable", "referenceTableCategoryId", "" + folder).attribute("publishedTablesList")));
		assertEquals("" + first, ids(post(session, "/referencedatasetaction/loadPublishedTables.erwin", "associatedEnvironemts", "" + other)
				.attribute("publishedTablesList")));

		// the published versions of the folder's tables, each with its path
		Exchange published = post(session, "/referencedatasetaction/loadPublishedReferenceTables.erwin", "id", "folder:" + folder);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadreftablestree", published.response.getForwardedUrl());
		// Both published versions are returned, 1.01 before 1.00.
		assertEquals(table + "," + first, ids(published.attribute("refDatasetList")));
		// The parent path is folder, table name and version, separated by slashes.
		assertEquals("PublishFolder/PublishTable/1.01", ((ReferenceDataset) ((List<?>) published.attribute("refDatasetList")).get(0)).getParentPath());

		// unpublishing 1.01: its publication goes and 1.00 is the current one in the environment again
		assertEquals("true", "" + post(session, "/referencedatasetaction/unPublishTable.erwin", "referenceTableId", "" + table).attribute("responseText"));
		// Unpublishing sets the table's published flag to 'N' and removes every history row of
		// that table id.
		assertEquals("N", value("SELECT RDM_REF_TAB_PUBLISHED FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", table));
		assertEquals("0", value("SELECT COUNT(*) FROM RDM_REF_TAB_PUBLISH_HISTORY WHERE RDM_REF_TAB_ID = ?", table));
		// With 1.01's history gone, 1.00 is the only current publication left in PublishEnvA.
		assertEquals("" + first, ids(post(session, "/referencedatasetaction/loadPublishedTables.erwin", "associatedEnvironemts", "" + env)
				.attribute("publishedTablesList")));
	}

	/**
	 * The current version 1.01 gets a column, a value and a user so that a CURRENT delete can be
	 * shown to remove all three.
	 */
	@Test
	public void deletingTheCurrentVersionReactivatesTheLatestOtherAndAllVersionsDeletesEveryVersion() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('DeleteFolder', 'admin')");
		int first = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS, RDM_REF_TAB_PUBLISHED) "
				+ "VALUES ('DeleteTable', ?, 1.00, 'Passive', 'Y')", folder);
		int current = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS, RDM_REF_TAB_PUBLISHED) "
				+ "VALUES ('DeleteTable', ?, 1.01, 'Active', 'N')", folder);
		int column = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", current);
		insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, 'A', 1)",
				column, current);
		insert("INSERT INTO RDM_REF_TABLE_USERS (RDM_REF_TAB_ID, USER_ID) VALUES (?, 'admin')", current);

		// The unpublished current version can be deleted, and the answer is "yes".
		assertEquals("yes", "" + post(session, "/referencedatasetaction/canDeleteTable.erwin", "referenceTableId", "" + current).attribute("responseText"));
		// The published 1.00 is refused with the published message instead.
		assertEquals("Table cannot be deleted as it is published", "" + post(session, "/referencedatasetaction/canDeleteTable.erwin",
				"referenceTableId", "" + first).attribute("responseText"));
		// deleting every version warns when an archived version is published
		assertEquals("true`true", "" + post(session, "/referencedatasetaction/isTableEligibleToDelete.erwin", "referenceTableId", "" + current,
				"referenceTableName", "DeleteTable", "referenceTableCategoryId", "" + folder, "deleteFlag", "ALL").attribute("responseText"));

		assertEquals("true", post(session, "/referencedatasetaction/deleteReferenceTable.erwin", "referenceTableId", "" + current,
				"referenceTableName", "DeleteTable", "referenceTableCategoryId", "" + folder, "deleteFlag", "CURRENT").body());
		// The four counts are cast to text and joined, so one query checks that the table row, its
		// columns, its values and its users are all gone.
		assertEquals("0|0|0|0", value("SELECT CAST((SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM RDM_REF_TAB_COLUMNS WHERE RDM_REF_TAB_ID = ?) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM RDM_REF_TAB_COL_VALUES WHERE RDM_REF_TAB_ID = ?) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM RDM_REF_TABLE_USERS WHERE RDM_REF_TAB_ID = ?) AS NVARCHAR(5))", current, current, current, current));
		// Deleting 1.01 turns the remaining 1.00 from Passive back to Active.
		assertEquals("Active", value("SELECT STATUS FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", first));

		// all versions of the name in the folder; the same name in another folder stays
		int otherFolder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('DeleteOther', 'admin')");
		int other = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('DeleteTable', ?)", otherFolder);
		// A further version 1.02 in the same folder, also expected to go with the ALL delete.
		insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION) VALUES ('DeleteTable', ?, 1.02)", folder);
		// The ALL delete is sent with 1.00's id, but the name and folder decide which rows go.
		assertEquals("true", post(session, "/referencedatasetaction/deleteReferenceTable.erwin", "referenceTableId", "" + first,
				"referenceTableName", "DeleteTable", "referenceTableCategoryId", "" + folder, "deleteFlag", "ALL").body());
		// STRING_AGG over every DeleteTable row leaves only the one in DeleteOther.
		assertEquals("" + other, value("SELECT STRING_AGG(CAST(RDM_REF_TABLE_ID AS NVARCHAR(10)), ',') FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_NAME = 'DeleteTable'"));
	}

	@Test
	public void aTableIsLockedByItsEditorAndRenamingItRenamesEveryVersionAndPublication() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('RenameFolder', 'admin')");
		int first = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS) "
				+ "VALUES ('RenameOld', ?, 1.00, 'Passive')", folder);
		int current = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION) VALUES ('RenameOld', ?, 1.01)", folder);
		insert("INSERT INTO RDM_REF_TAB_PUBLISH_HISTORY (RDM_REF_TAB_ID, RDM_REF_TAB_VERSION, RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES (?, 1.00, 'RenameOld', ?)",
				first, folder);

		// Locking stores the editor and answers "true".
		assertEquals("true", "" + post(session, "/referencedatasetaction/editReferenceDatasetLockStatus.erwin", "referenceTableId", "" + current,
				"referenceTableLocked", "true").attribute("responseText"));
		// The body encodes colons as \x3A; after they are replaced back, the answer is locked
		// flag, locking user and status.
		assertEquals("true:admin:Active", post(session, "/referencedatasetaction/getDatasetLockStatus.erwin", "referenceTableId", "" + current)
				.body().replace("\\x3A", ":"));
		post(session, "/referencedatasetaction/editReferenceDatasetLockStatus.erwin", "referenceTableId", "" + current, "referenceTableLocked", "false");
		// Unlocking sets the flag to 'N' and clears the locking user, which ISNULL turns into an
		// empty string, giving "N|".
		assertEquals("N|", value("SELECT RDM_REF_TAB_LOCKED + '|' + ISNULL(RDM_REF_TAB_LOCKED_BY, '') FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", current));

		// a name taken in the folder, in any case, is reported
		assertEquals("true", "" + post(session, "/referencedatasetaction/validateReferenceDatasetName.erwin", "referenceTableName", "renameOLD",
				"referenceTableCategoryId", "" + folder).attribute("responseText"));
		assertEquals("false", "" + post(session, "/referencedatasetaction/validateReferenceDatasetName.erwin", "referenceTableName", "RenameNew",
				"referenceTableCategoryId", "" + folder).attribute("responseText"));

		assertEquals("true", post(session, "/referencedatasetaction/editReferenceDataset.erwin", "referenceTableId", "" + current,
				"referenceTableName", "RenameNew", "referenceTableDesc", "renamed", "referenceTableCategoryId", "" + folder,
				"referenceTableOwner", "owner1").body());
		// The edit stores the name, description, owner and the logged-in admin as modifier on the
		// edited row.
		assertEquals("RenameNew|renamed|owner1|admin", value("SELECT RDM_REF_TABLE_NAME + '|' + RDM_REF_TABLE_DESC + '|' + RDM_REF_TAB_OWNER + '|' + MODIFIED_BY "
				+ "FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", current));
		// The older version 1.00 carries the new name as well.
		assertEquals("RenameNew", value("SELECT RDM_REF_TABLE_NAME FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", first));
		// The history row of 1.00 is renamed too, so its publication keeps matching the table.
		assertEquals("RenameNew", value("SELECT RDM_REF_TABLE_NAME FROM RDM_REF_TAB_PUBLISH_HISTORY WHERE RDM_REF_TAB_ID = ?", first));
	}

	@Test
	public void aFolderListsItsTablesByStatusAnArchivedListHoldsTheOlderVersionsAndSearchMatchesAnyField() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('ListFolder', 'admin')");
		int first = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, STATUS) VALUES ('ListTable', ?, 1.00, 'Passive')", folder);
		// No status is given for 1.01, yet it is listed with the Active tables below.
		int current = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, RDM_REF_TAB_VERSION, USER_DEFINED_FIELD3) "
				+ "VALUES ('ListTable', ?, 1.01, 'zqmarker')", folder);
		int other = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('ListOther', ?)", folder);

		Exchange active = post(session, "/referencedatasetaction/getReferenceDatasets.erwin", "referenceTableCategoryId", "" + folder, "tableStatus", "Active");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadreferensedatasetsGrid", active.response.getForwardedUrl());
		// The Active list holds ListOther and ListTable 1.01, in that order, and leaves out the
		// Passive 1.00.
		assertEquals(other + "," + current, ids(active.attribute("refDatasetsList")));
		assertEquals("ListFolder", ((ReferenceDataset) ((List<?>) active.attribute("refDatasetsList")).get(0)).getReferenceTableCategoryName());
		// The Passive list for current's id returns the older version 1.00.
		assertEquals("" + first, ids(post(session, "/referencedatasetaction/getReferenceDatasets.erwin", "referenceTableCategoryId", "" + folder,
				"tableStatus", "Passive", "referenceTableId", "" + current).attribute("refDatasetsList")));

		// the text (Base64) is matched anywhere in a field, or the whole field with "Exact"; archived versions are not found
		Exchange found = post(session, "/referencedatasetaction/getRefTablesSearchResults.erwin", "searchString", encode("qmark"));
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=reftablesearchresults", found.response.getForwardedUrl());
		// The results are read from the session, not from the request, so later searches can be
		// checked through session alone.
		List<?> results = (List<?>) found.request.getSession().getAttribute("refTableSearchResultList");
		assertEquals(1, results.size());
		// "qmark" is found inside USER_DEFINED_FIELD3's "zqmarker", so a field does not have to
		// match as a whole.
		assertEquals("ListTable 1.01", ((ReferenceDataset) results.get(0)).getReferenceTableName() + " " + ((ReferenceDataset) results.get(0)).getReferenceTableVersion());
		post(session, "/referencedatasetaction/getRefTablesSearchResults.erwin", "searchString", encode("qmark"), "searchoption", "Exact");
		// With Exact, "qmark" no longer matches, because the whole field is "zqmarker".
		assertEquals(0, ((List<?>) session.getAttribute("refTableSearchResultList")).size());
		post(session, "/referencedatasetaction/getRefTablesSearchResults.erwin", "searchString", encode("ListTable"), "searchoption", "Exact");
		// An exact name match finds one row, 1.01, since the Passive 1.00 of the same name is not
		// returned.
		assertEquals(1, ((List<?>) session.getAttribute("refTableSearchResultList")).size());
	}

	@Test
	public void copyingATableAsksToConfirmWhenTheTargetHasItsNameWithOtherColumnsAndPastingEndsAtTheLicenceRefusal() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int source = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('CopySource', 'admin')");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('CopyTable', ?)", source);
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'NAME', 2)", table);
		// same columns in another order and case: a new version of the target; other columns: confirm first; no such table: copy
		int same = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('CopySame', 'admin')");
		int sameTable = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('CopyTable', ?)", same);
		// The target's columns are the source's CODE and NAME in lower case and in reverse order.
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'name', 1)", sameTable);
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'code', 2)", sameTable);
		int differs = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('CopyDiffers', 'admin')");
		int differsTable = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('CopyTable', ?)", differs);
		// This target has only CODE, so its columns differ from the source's.
		insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", differsTable);
		int empty = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('CopyEmpty', 'admin')");

		// The answer names the matching target table and the step to take next, separated by a
		// colon.
		assertEquals(sameTable + ":doVersioningCopyTable", canCopy(session, table, source, same));
		assertEquals(differsTable + ":Confirm", canCopy(session, table, source, differs));
		// When the target folder has no table of that name, the id part is 0 and the step part is
		// empty.
		assertEquals("0:", canCopy(session, table, source, empty));

		assertEquals("false", post(session, "/referencedatasetaction/pasteTable.erwin", "referenceTableCategoryId", "" + empty,
				"copiedTableId", "" + table, "copiedTableName", "CopyTable", "copiedCatId", "" + source).body());
		// The refused paste leaves the empty folder without any table.
		assertEquals("0", value("SELECT COUNT(*) FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_CAT_ID = ?", empty));
	}

	@Test
	public void validatingATableRunsItsRulesOverItsValuesAndReplacesTheErrorsOfTheLastRun() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('ValidateFolder', 'admin')");
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID) VALUES ('ValidateTable', ?)", folder);
		int code = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'CODE', 1)", table);
		int name = insert("INSERT INTO RDM_REF_TAB_COLUMNS (RDM_REF_TAB_ID, RDM_REF_TAB_COL_NAME, RDM_REF_TAB_COL_ORDER) VALUES (?, 'NAME', 2)", table);
		// Row 2 has an empty code and row 3 has an empty name, which the rules below are written
		// to catch.
		String[][] rows = { { "A", "Alpha" }, { "", "Beta" }, { "C", "" } };
		for (int row = 0; row < rows.length; row++) {
			insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, ?, ?)",
					code, table, rows[row][0], row + 1);
			insert("INSERT INTO RDM_REF_TAB_COL_VALUES (RDM_REF_TAB_COL_ID, RDM_REF_TAB_ID, RDM_REF_TAB_COL_VALUE, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, ?, ?, ?)",
					name, table, rows[row][1], row + 1);
		}
		// An error left from an earlier run on row 1, which the new run must replace.
		insert("INSERT INTO RDM_REF_TAB_COL_VAL_ERRORS (RDM_REF_TAB_ID, RDM_REF_COL_VAL_ERR_MSG, RDM_TAB_COL_VAL_ROW_ORDER) VALUES (?, 'old', 1)", table);
		int env = insert("INSERT INTO RDM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME, ENVIRONMENT_SCHEMA, CREATED_BY) VALUES ('ValidateEnv', 'dbo', 'admin')");
		String rule = "INSERT INTO RDM_VALIDATION_RULES (RDM_VAL_RULE_NAME, RDM_VALIDATION_RULE) VALUES (?, ?)";
		int noCode = insert(rule, "ValidateNoCode", "SELECT ROW_NUM, 'no code' FROM schema_name.ValidateTable WHERE ISNULL(CODE, '') = ''");
		// The rules name the table under schema_name in lower and upper case; both run, as the
		// errors for rows 2 and 3 show.
		int noName = insert(rule, "ValidateNoName", "SELECT ROW_NUM, 'no name' FROM SCHEMA_NAME.ValidateTable WHERE ISNULL(NAME, '') = ''");
		int notA = insert(rule, "ValidateNotA", "SELECT ROW_NUM, 'not A' FROM SCHEMA_NAME.ValidateTable WHERE CODE <> 'A'");

		// A run that completes answers "false", which the failure case later in the test is told
		// apart from.
		assertEquals("false", "" + post(session, "/referencedatasetaction/validateTable.erwin", "referenceTableId", "" + table,
				"associatedEnvironemts", "" + env, "validationRules", noCode + "," + noName + "," + notA).attribute("responseText"));
		String errors = "SELECT STRING_AGG(CAST(RDM_TAB_COL_VAL_ROW_ORDER AS NVARCHAR(5)) + '=' + RDM_REF_COL_VAL_ERR_MSG, ';') "
				+ "WITHIN GROUP (ORDER BY RDM_TAB_COL_VAL_ROW_ORDER) FROM RDM_REF_TAB_COL_VAL_ERRORS WHERE RDM_REF_TAB_ID = ?";
		// Row 1 ("A", "Alpha") gets no error and the old row-1 error is gone; row 2 gets "no code"
		// and "not A", and row 3 gets "no name" and "not A", each row's messages stored as one
		// comma-joined message.
		assertEquals("2=no code,not A;3=no name,not A", value(errors, table));
		// The run records admin as the user who ran it and leaves the table unlocked.
		assertEquals("admin|N", value("SELECT MAX(RDM_REF_VALIDATION_RUN_BY) + '|' + (SELECT RDM_REF_TAB_LOCKED FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?) "
				+ "FROM RDM_REF_TAB_COL_VAL_ERRORS WHERE RDM_REF_TAB_ID = ?", table, table));
		// No table named ValidateTable is left in the database after the run.
		assertEquals("0", value("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = 'VALIDATETABLE'"));

		// a rule that fails answers its error, unlocks the table and keeps the errors of the last run
		int broken = insert(rule, "ValidateBroken", "SELECT ROW_NUM FROM SCHEMA_NAME.NoSuchTable");
		String failed = "" + post(session, "/referencedatasetaction/validateTable.erwin", "referenceTableId", "" + table,
				"associatedEnvironemts", "" + env, "validationRules", noCode + "," + broken).attribute("responseText");
		// The answer is not "false" but an error text that names the missing table.
		assertTrue(failed, !"false".equals(failed) && failed.toUpperCase().contains("NOSUCHTABLE"));
		// The failed run leaves the errors of the previous run unchanged.
		assertEquals("2=no code,not A;3=no name,not A", value(errors, table));
		assertEquals("N", value("SELECT RDM_REF_TAB_LOCKED FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", table));
	}

	@Test
	public void aTablesUserDefinedFieldsAreShownAndSavedAndItsUsersRetracted() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int folder = insert("INSERT INTO RDM_CATEGORY (RDM_CATEGORY_NAME, CREATED_BY) VALUES ('FieldsFolder', 'admin')");
		// Field 2 holds "old" and the modifier is someone else, so the update below can be seen to
		// clear the field and set the modifier.
		int table = insert("INSERT INTO RDM_REFERENCE_TABLE (RDM_REF_TABLE_NAME, RDM_REF_TABLE_CAT_ID, USER_DEFINED_FIELD2, MODIFIED_BY) VALUES ('FieldsTable', ?, 'old', 'someone')", folder);
		insert("INSERT INTO RDM_REF_TABLE_USERS (RDM_REF_TAB_ID, USER_ID) VALUES (?, 'admin')", table);
		insert("INSERT INTO RDM_REF_TABLE_USERS (RDM_REF_TAB_ID, USER_ID) VALUES (?, 'other')", table);

		Exchange form = post(session, "/referencedatasetaction/populateUserDefinedFields.erwin", "referenceTableId", "" + table, "mode", "edit");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=usdfields", form.response.getForwardedUrl());
		// The edit form comes back as a request attribute under the form's name, loaded with the
		// stored field values.
		assertEquals("old", ((com.brivonix.referencedataset.actionform.ReferenceDatasetForm) form.attribute("ReferenceDatasetForm")).getUserDefined2());

		assertEquals(Boolean.TRUE, post(session, "/referencedatasetaction/updateUserDefinedFields.erwin", "referenceTableId", "" + table,
				"userDefined1", "first", "userDefined10", "tenth").attribute("responseText"));
		// Field 2 was not posted and is now empty, which ISNULL shows as an empty string between
		// the two bars; admin is the new modifier.
		assertEquals("first||tenth|admin", value("SELECT USER_DEFINED_FIELD1 + '|' + ISNULL(USER_DEFINED_FIELD2, '') + '|' + USER_DEFINED_FIELD10 + '|' + MODIFIED_BY "
				+ "FROM RDM_REFERENCE_TABLE WHERE RDM_REF_TABLE_ID = ?", table));

		// The answer is "true" and the number of users removed, here the two inserted above.
		assertEquals("true:2", "" + post(session, "/referencedatasetaction/retractUsers.erwin", "referenceTableId", "" + table).attribute("responseText"));
		assertEquals("0", value("SELECT COUNT(*) FROM RDM_REF_TABLE_USERS WHERE RDM_REF_TAB_ID = ?", table));
	}

	/**
	 * Posts the copy check with the target folder as the category id and returns the body with the
	 * encoded colons turned back into ":".
	 */
	private static String canCopy(MockHttpSession session, int table, int source, int target) throws Exception {
		return post(session, "/referencedatasetaction/canCopyReferenceTable.erwin", "referenceTableCategoryId", "" + target, "status", "Active",
				"copiedTableId", "" + table, "copiedTableName", "CopyTable", "copiedCatId", "" + source).body().replace("\\x3A", ":");
	}

	/**
	 * Search text is sent as the Base64 of its UTF-8 bytes, which is how the search request
	 * expects it.
	 */
	private static String encode(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Joins the ids of the datasets in list order with commas, so an empty list gives "" and every
	 * element must be a ReferenceDataset.
	 */
	private static String ids(Object tables) {
		StringBuilder ids = new StringBuilder();
		for (Object table : (List<?>) tables) {
			ids.append(ids.length() == 0 ? "" : ",").append(((ReferenceDataset) table).getReferenceTableId());
		}
		return ids.toString();
	}
}
