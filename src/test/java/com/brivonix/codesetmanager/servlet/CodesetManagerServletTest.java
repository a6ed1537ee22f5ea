/*
 * Exercises the codeset servlet end to end by posting requests on a logged-in session and checking
 * the three ways it answers: the plain response body, the responseText request attribute, and the
 * forwarded JSP view. Tests that need data first seed CSM tables with SQL, using distinctive names
 * so the later queries and id lists pick out only their own rows. Many flows depend on versioning:
 * the current row of a codeset keeps its id, and each older version becomes a separate row with
 * status Passive. Publishing, retiring and deleting then act on those rows. Small private helpers
 * turn returned lists and exported workbooks into strings that can be compared.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Codesets and code values through /codesetmanagerservlet/<method>.erwin (CodesetManagerServlet). */
public class CodesetManagerServletTest extends StrutsTestBase {

	/**
	 * Walks one codeset through its lifecycle in order: edit, update a code value, load, export,
	 * delete. The delete comes last because it removes the rows the earlier steps rely on.
	 */
	@Test
	public void editUpdateExportAndDeleteOfACodeset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// Parent id 0 seeds a top-level category, and the codeset and code value below are chained
		// to it through the ids that insert returns.
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('Countries', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('ISO', '', ?, 'admin', 'admin')", categoryId);
		int codeId = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, CREATED_BY) VALUES ('Germany', 'DE', ?, 'admin')", codesetId);

		Exchange edit = post(session, "/codesetmanagerservlet/editCodeset.erwin", "codesetId", "" + codesetId,
				"categoryId", "" + categoryId, "codesetName", " ISO 3166 ", "codesetDesc", "country codes");
		// editCodeset answers in the response body with the text true, unlike most methods here,
		// which answer through the responseText attribute.
		assertEquals("true", edit.body());
		// The name was posted with spaces around it, so " ISO 3166 " is stored trimmed as "ISO
		// 3166".
		assertEquals("ISO 3166", value("SELECT CODESET_NAME FROM CSM_CODESET WHERE CODESET_ID = ?", codesetId));

		Exchange update = post(session, "/codesetmanagerservlet/updateCodeValue.erwin", "codeId", "" + codeId,
				"codesetId", "" + codesetId, "codeName", "Germany", "codeValue", "DEU", "codeDesc", "alpha-3", "systems", "");
		// The answer is a backtick-separated status, and only its first field, success, is
		// checked.
		assertTrue(String.valueOf(update.attribute("responseText")).startsWith("success`"));
		// Only the standard value changes here, from DE to DEU. The code name is posted unchanged
		// as Germany.
		assertEquals("DEU", value("SELECT CODE_STND_VALUE FROM CSM_CODE_VALUE WHERE CODE_ID = ?", codeId));

		Exchange loaded = post(session, "/codesetmanagerservlet/loadCodeset.erwin", "codesetId", "" + codesetId);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codeset", loaded.response.getForwardedUrl());

		// This export reads its id from codeset_Id, with an underscore, not from codesetId like
		// the other methods.
		Exchange export = post(session, "/codesetmanagerservlet/exportCodesToExcel.erwin", "codeset_Id", "" + codesetId, "objectName", "ISO");
		byte[] workbook = export.response.getContentAsByteArray();
		// An xlsx file is a zip archive, so its first two bytes are the letters P and K. The
		// length test runs first so the two index reads stay in range.
		assertTrue("an xlsx workbook", workbook.length > 2 && workbook[0] == 'P' && workbook[1] == 'K');

		Exchange delete = post(session, "/codesetmanagerservlet/deleteCodeset.erwin", "codesetId", "" + codesetId, "categoryId", "" + categoryId);
		// deleteCodeset stores a Boolean, not a string, in responseText, so it is compared with
		// Boolean.TRUE.
		assertEquals(Boolean.TRUE, delete.attribute("responseText"));
		// Expecting null for the code id shows that the value row itself was removed with the
		// codeset, not just flagged.
		assertNull(value("SELECT CODE_ID FROM CSM_CODE_VALUE WHERE CODE_ID = ?", codeId));
	}

	/**
	 * No rows are seeded, because the licence in force refuses every creation before anything is
	 * written.
	 */
	@Test
	public void theLicenceInForceRefusesNewCategoriesCodesetsAndCodeValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);

		Exchange category = post(session, "/codesetmanagerservlet/addCategory.erwin", "categoryName", "Refused", "categoryDesc", "x");
		// The servlet's answer is also passed as the assertion message, so a failure shows what
		// actually came back.
		assertTrue(String.valueOf(category.attribute("responseText")),
				String.valueOf(category.attribute("responseText")).startsWith("authfailure`New Codeset Category cannot be created"));
		// The refusal leaves no category by that name behind.
		assertNull(value("SELECT CATEGORY_ID FROM CSM_CATEGORY WHERE CATEGORY_NAME = 'Refused'"));

		Exchange code = post(session, "/codesetmanagerservlet/addNewCode.erwin", "codesetId", "1", "codeName", "X",
				"codeValue", "X", "systems", "");
		// The full answer has three backtick-separated fields: the status authfailure, the
		// message, and 500.
		assertEquals("authfailure`New Code value cannot be created. Please contact your Administrator`500", code.attribute("responseText"));
	}

	/**
	 * One name, VerSet, gets a current row with no status and two Passive 1.0 rows, one of them in
	 * another category. VerAlpha and a flagged-deleted VerGone are added to check which rows each
	 * tree level shows.
	 */
	@Test
	public void theTreeListsTheCurrentCodesetsAndEachCodesetItsArchivedVersionsWithTheNextVersionOffered() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('VersionsCat', '', 'admin', 'admin', 0)");
		int other = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('VersionsOther', '', 'admin', 'admin', 0)");
		int current = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CODESET_VERSION, CODESET_VERSION_LABEL) VALUES ('VerSet', 'current', ?, 1.1, 'L2')", category);
		int archived = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('VerSet', ?, 1.0, 'Passive')", category);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('VerSet', ?, 1.0, 'Passive')", other);
		int second = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('VerAlpha', ?)", category);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, DELETE_FLAG) VALUES ('VerGone', ?, 'Y')", category);

		// A node id of the form Codesets:<category> lists the current codesets. VerAlpha comes
		// before VerSet even though it was inserted later. The Passive rows and VerGone are left
		// out.
		assertEquals(second + "," + current, ids(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", "Codesets:" + category).attribute("categorysList")));
		// A node id of the form <category>:<codeset> lists that codeset's archived versions. Only
		// the Passive VerSet of this category is listed, not the one seeded under other.
		assertEquals("" + archived, ids(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", category + ":" + current).attribute("categorysList")));
		// Sent with an empty statusFlag, this returns the same archived row as the tree, in
		// codesetsList, and forwards to the grid view.
		Exchange history = post(session, "/codesetmanagerservlet/loadArchCodesets.erwin", "categoryId", "" + category, "codesetId", "" + current, "statusFlag", "");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadarchcodesetsgrid", history.response.getForwardedUrl());
		assertEquals("" + archived, ids(history.attribute("codesetsList")));

		// name`next version`current version`description`label
		assertEquals("VerSet`1.11`1.1`current`L2", post(session, "/codesetmanagerservlet/loadCodesetVersionDetails.erwin", "codesetId", "" + current)
				.body().replace("\\x60", "`"));
	}

	@Test
	public void searchFindsCurrentCodesetsAndCodeValuesAndAUserWithoutTheMasterPermissionOnlyUnderHisRootCategories() throws Exception {
		// Four codesets cover the cases. byName matches by name in a subcategory, and byLabel
		// matches only by its version label in another root. The Passive copy and the deleted row
		// must not be found.
		int root = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SearchRoot', 0)");
		int sub = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SearchSub', ?)", root);
		int elsewhere = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SearchElsewhere', 0)");
		int byName = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('zqfind Colours', ?)", sub);
		int byLabel = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION_LABEL) VALUES ('Shapes', ?, 'zqfind')", elsewhere);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS) VALUES ('zqfind Colours', ?, 'Passive')", sub);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, DELETE_FLAG) VALUES ('zqfind Gone', ?, 'Y')", sub);

		MockHttpSession admin = loggedInSession(ADMIN);
		// Search strings are sent base64-encoded through encode.
		Exchange found = post(admin, "/codesetmanagerservlet/getCodeSetSearchResults.erwin", "searchString", encode("zqfind"));
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codesetsearchresults", found.response.getForwardedUrl());
		// The results are stored in the session, not the request, under
		// csmCodesetSearchResultList.
		java.util.List<?> results = (java.util.List<?>) admin.getAttribute("csmCodesetSearchResultList");
		// Ids are compared in the order the servlet returns them: the label hit first, then the
		// name hit.
		assertEquals(byLabel + "," + byName, ids(results));
		// A hit's category name is its full path from the root, joined with a slash.
		assertEquals("SearchRoot/SearchSub", ((com.brivonix.codesetmanager.vo.CodesetVo) results.get(1)).getCategoryName());
		// With searchoption Exact, only the label that equals zqfind matches. The name "zqfind
		// Colours" merely contains it, so it drops out.
		post(admin, "/codesetmanagerservlet/getCodeSetSearchResults.erwin", "searchString", encode("zqfind"), "searchoption", "Exact");
		assertEquals("" + byLabel, ids(admin.getAttribute("csmCodesetSearchResultList")));
		// code values: matched in any field of the values of the current codesets
		int colours = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SearchColours', ?)", sub);
		// The match sits in USER_DEFINED_FIELD7, not in the name or the value, and the partial
		// string zqval still finds it.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, USER_DEFINED_FIELD7) VALUES ('Teal', 'T', ?, 'zqvalue')", colours);
		// This row is flagged deleted, so it must not be found even though its name contains
		// zqvalue.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('zqvalue gone', 'X', ?, 'Y')", colours);
		post(admin, "/codesetmanagerservlet/getCodeValueSearchResults.erwin", "searchString", encode("zqval"));
		java.util.List<?> values = (java.util.List<?>) admin.getAttribute("csmCodevalueSearchResultList");
		assertEquals(1, values.size());
		com.brivonix.codesetmanager.vo.CodeVo teal = (com.brivonix.codesetmanager.vo.CodeVo) values.get(0);
		// Each value hit carries the category path, codeset name, code name and code value.
		assertEquals("SearchRoot/SearchSub SearchColours Teal=T", teal.getCategoryName() + " " + teal.getCodesetName() + " " + teal.getCodeName() + "=" + teal.getCodeValue());

		// A second user is created who is assigned only to root through CSM_CODESET_CAT_USERS.
		insert("INSERT INTO USERS (USER_ID, USER_FULL_NAME, USER_TYPE, CREATED_BY) VALUES ('csfinder', 'Finder', 'DI', 'admin')");
		insert("INSERT INTO CSM_CODESET_CAT_USERS (CATEGORY_ID, USER_ID) VALUES (?, 'csfinder')", root);
		MockHttpSession finder = loggedInSession("csfinder");
		post(finder, "/codesetmanagerservlet/getCodeSetSearchResults.erwin", "searchString", encode("zqfind"));
		// This user's search reaches SearchSub under root but not SearchElsewhere, so byLabel is
		// not returned.
		assertEquals("" + byName, ids(finder.getAttribute("csmCodesetSearchResultList")));
	}

	@Test
	public void aNewVersionKeepsTheCodesetIdAndArchivesTheOldVersionWithItsCodeValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('NewVersionCat', 0)");
		// The starting state is version 1.0 with label L1, published (Y), and with two code
		// values.
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_VERSION_LABEL, CODESET_PUBLISH_FLAG) "
				+ "VALUES ('NewVerSet', ?, 1.0, 'L1', 'Y')", category);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, CREATED_BY) VALUES ('Red', 'R', ?, 'admin')", codeset);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, CREATED_BY) VALUES ('Blue', 'B', ?, 'admin')", codeset);

		// The answer is true`<archived id>, and substring(5) drops the five characters of "true`".
		String saved = "" + post(session, "/codesetmanagerservlet/saveCodesetVersionDetails.erwin", "codesetId", "" + codeset, "categoryId", "" + category,
				"codesetName", "NewVerSet", "codesetVersion", "1.1", "codesetOldVersion", "1.0", "codesetVersionLabel", "L2",
				"codesetVerchangedDesc", "before colours changed").attribute("responseText");
		assertTrue(saved, saved.startsWith("true`"));
		String archived = saved.substring(5);
		// The kept id now carries the new version 1.1 and label L2. It is unpublished (N) and
		// Active.
		assertEquals("1.1|L2|N|Active", value("SELECT CAST(CODESET_VERSION AS NVARCHAR(10)) + '|' + CODESET_VERSION_LABEL + '|' + CODESET_PUBLISH_FLAG + '|' + CODESET_STATUS "
				+ "FROM CSM_CODESET WHERE CODESET_ID = ?", codeset));
		// The archived copy keeps the old version, label, publish flag Y and the change
		// description, with status Passive.
		assertEquals("1.0|L1|Y|Passive|before colours changed", value("SELECT CAST(CODESET_VERSION AS NVARCHAR(10)) + '|' + CODESET_VERSION_LABEL + '|' + CODESET_PUBLISH_FLAG + '|' "
				+ "+ CODESET_STATUS + '|' + CODESET_CHANGED_DESC FROM CSM_CODESET WHERE CODESET_ID = ?", archived));
		// The archive gets its own copies of both code values, while the current codeset still
		// holds its two, as the count below checks.
		assertEquals("Blue=B,Red=R", value("SELECT STRING_AGG(CODE_NAME + '=' + CODE_STND_VALUE, ',') WITHIN GROUP (ORDER BY CODE_NAME) FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", archived));
		assertEquals("2", value("SELECT COUNT(*) FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", codeset));
		// The new archive is the only version listed for the codeset.
		assertEquals(archived, ids(post(session, "/codesetmanagerservlet/loadArchCodesets.erwin", "categoryId", "" + category, "codesetId", "" + codeset,
				"statusFlag", "").attribute("codesetsList")));
	}

	@Test
	public void pastingACodesetOntoOneOfItsNameMakesANewVersionWithTheCopiedValuesAndANewCodesetEndsAtTheLicenceRefusal() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int from = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('PasteFrom', 0)");
		int to = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('PasteTo', 0)");
		// Two codesets share the name PasteSet in different categories and both have a Red value,
		// with different standard values (RR and R).
		int copied = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('PasteSet', ?)", from);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Red', 'RR', ?)", copied);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Green', 'G', ?)", copied);
		int target = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('PasteSet', ?)", to);
		int red = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Red', 'R', ?)", target);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('Blue', 'B', ?)", target);

		// Pasting copied onto target answers in the body with just the id of the archive made from
		// target's state before the paste.
		String archived = post(session, "/codesetmanagerservlet/pasteCodesetandCreateVersion.erwin", "copiedCodesetId", "" + copied, "codesetId", "" + target,
				"categoryId", "" + to, "codesetName", "PasteSet", "codesetVersion", "1.1", "codesetOldVersion", "1.0", "codesetVerchangedDesc", "pasted").body();
		String codes = "SELECT STRING_AGG(CODE_NAME + '=' + CODE_STND_VALUE, ',') WITHIN GROUP (ORDER BY CODE_NAME) FROM CSM_CODE_VALUE WHERE CODESET_ID = ?";
		// Target now holds the copied values: Green is added and Blue is gone.
		assertEquals("Green=G,Red=RR", value(codes, target));
		// Red keeps its CODE_ID but takes the copied value RR, so matching values are updated in
		// place rather than replaced.
		assertEquals("RR", value("SELECT CODE_STND_VALUE FROM CSM_CODE_VALUE WHERE CODE_ID = ?", red));
		// The archive keeps target's values from before the paste.
		assertEquals("Blue=B,Red=R", value(codes, Integer.parseInt(archived)));
		// The source codeset is left as it was.
		assertEquals("Green=G,Red=RR", value(codes, copied));

		int empty = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('PasteEmpty', 0)");
		// Pasting into a category with no codeset of that name would create a new codeset. The
		// licence refuses that with a false` answer.
		String refused = "" + post(session, "/codesetmanagerservlet/pasteCodeset.erwin", "copiedCodesetId", "" + copied, "newCatId", "" + empty,
				"codesetName", "PasteSet").attribute("responseText");
		assertTrue(refused, refused.startsWith("false`"));
		// The refusal leaves the empty category still empty.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_CODESET WHERE CATEGORY_ID = ?", empty));
	}

	@Test
	public void aCategoryIsAssignedUsersWhoAreThenOfferedNoMoreAndRetractingRemovesThemAll() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('UsersCat', 0)");
		// A prior assignment to formeruser is seeded. After the add, admin is the only user left,
		// so the add replaces the category's users.
		insert("INSERT INTO CSM_CODESET_CAT_USERS (CATEGORY_ID, USER_ID) VALUES (?, 'formeruser')", category);

		// allUsers is a comma list, and the empty entries in "admin,," produce no rows.
		assertEquals("true", post(session, "/codesetmanagerservlet/addUsersToCategory.erwin", "categoryId", "" + category, "allUsers", "admin,,").body());
		// CREATED_BY is set to the session's user, admin.
		assertEquals("admin|admin", value("SELECT STRING_AGG(USER_ID, ',') + '|' + MAX(CREATED_BY) FROM CSM_CODESET_CAT_USERS WHERE CATEGORY_ID = ?", category));
		Exchange form = post(session, "/codesetmanagerservlet/getCategoryAssigndUsers.erwin", "categoryId", "" + category);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadassignusers", form.response.getForwardedUrl());
		assertEquals("[admin]", "" + form.attribute("assignedUsersList"));

		// Retracting takes only the category id and removes every assignment for that category.
		assertEquals(Boolean.TRUE, post(session, "/codesetmanagerservlet/retractUsersFromCategory.erwin", "categoryId", "" + category).attribute("responseText"));
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_CODESET_CAT_USERS WHERE CATEGORY_ID = ?", category));
	}

	@Test
	public void codeValuesDeletedLogicallyAreListedUntilRestored() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RestoreCat', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RestoreSet', ?)", category);
		// Only Old is flagged deleted (Y). Kept, flagged N, must not be listed.
		int deleted = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('Old', 'O', ?, 'Y')", codeset);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('Kept', 'K', ?, 'N')", codeset);

		// The listing comes from the mapping manager action path as a JSON array of rows, each row
		// itself an array of strings.
		org.json.JSONArray listed = new org.json.JSONArray(post(session, "/mappingmanageraction/getLogicalDeletedCodes.erwin", "codesetId", "" + codeset).body());
		assertEquals(1, listed.length());
		// Fields read: 0 is the code id, 1 the name, 2 the value, 4 the codeset name, and 7, which
		// holds 1 here.
		assertEquals(deleted + " Old O RestoreSet 1", listed.getJSONArray(0).getString(0) + " " + listed.getJSONArray(0).getString(1) + " "
				+ listed.getJSONArray(0).getString(2) + " " + listed.getJSONArray(0).getString(4) + " " + listed.getJSONArray(0).getString(7));

		// restore reads codeIds, sets DELETE_FLAG back to N, and answers with the text true.
		assertEquals("true", post(session, "/codesetmanagerservlet/restore.erwin", "codeIds", "" + deleted, "codesetId", "" + codeset).body());
		assertEquals("N", value("SELECT DELETE_FLAG FROM CSM_CODE_VALUE WHERE CODE_ID = ?", deleted));
		// trim drops any whitespace around the body before comparing it with an empty array.
		assertEquals("[]", post(session, "/mappingmanageraction/getLogicalDeletedCodes.erwin", "codesetId", "" + codeset).body().trim());
	}

	@Test
	public void publishingACodesetArchivesAndPublishesItsCurrentStateInEachEnvironmentUntilUnpublished() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('PublishCat', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION) VALUES ('PubSet', ?, 1.0)", category);
		int dev = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME) VALUES ('PubDev')");
		int prod = insert("INSERT INTO CSM_PUBLISH_ENVIRONMENTS (ENVIRONMENT_NAME) VALUES ('PubProd')");
		// An earlier publication of version 0.9 to PubDev is seeded and still live (UNPUBLISH_FLAG
		// N). A new publication to PubDev must supersede it.
		int earlier = insert("INSERT INTO CSM_PUBLISH_HISTORY (CODESET_ID, CODESET_VERSION, ENVIRONMENT_ID, UNPUBLISH_FLAG, CODESET_NAME, CATEGORY_ID) "
				+ "VALUES (?, 0.9, ?, 'N', 'PubSet', ?)", codeset, dev, category);

		Exchange form = post(session, "/codesetmanagerservlet/publishCodesetForm.erwin", "codesetId", "" + codeset);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishCodesetForm", form.response.getForwardedUrl());
		// At least two environments appear: the two seeded here, plus any already present.
		assertTrue(form.attribute("envList").toString(), ((java.util.List<?>) form.attribute("envList")).size() >= 2);
		assertEquals("PubSet", ((com.brivonix.codesetmanager.vo.CodesetVo) form.attribute("codesetVo")).getCodesetName());

		// the codeset as it stands is kept as an archived version (the old version) and that one is published; the codeset goes on as the new version
		String published = "" + post(session, "/codesetmanagerservlet/publishCodeset.erwin", "codesetId", "" + codeset, "categoryId", "" + category,
				"codesetName", "PubSet", "codesetVersion", "1.1", "codesetOldVersion", "1.0", "associatedEnvironemts", dev + "," + prod,
				"publishedCodesetVersion", "1.0").attribute("responseText");
		// The answer is true`<archived id>, as for saving a version, and substring(5) extracts the
		// id.
		assertTrue(published, published.startsWith("true`"));
		String archived = published.substring(5);
		// The current row moves on to 1.1, unpublished and Active.
		assertEquals("1.1|N|Active", value("SELECT CAST(CODESET_VERSION AS NVARCHAR(10)) + '|' + CODESET_PUBLISH_FLAG + '|' + CODESET_STATUS FROM CSM_CODESET WHERE CODESET_ID = ?", codeset));
		// The archive carries the published version 1.0, with publish flag Y and status Passive.
		assertEquals("1.0|Y|Passive", value("SELECT CAST(CODESET_VERSION AS NVARCHAR(10)) + '|' + CODESET_PUBLISH_FLAG + '|' + CODESET_STATUS FROM CSM_CODESET WHERE CODESET_ID = ?", archived));
		// The earlier PubDev publication is marked unpublished.
		assertEquals("Y", value("SELECT UNPUBLISH_FLAG FROM CSM_PUBLISH_HISTORY WHERE PUBLISH_ID = ?", earlier));
		// One history row is written per chosen environment, each for version 1.0 and live. The
		// rows are ordered by environment id, so dev comes before prod.
		assertEquals(dev + ":1.0:N," + prod + ":1.0:N", value("SELECT STRING_AGG(CAST(ENVIRONMENT_ID AS NVARCHAR(10)) + ':' + CAST(CODESET_VERSION AS NVARCHAR(10)) + ':' "
				+ "+ UNPUBLISH_FLAG, ',') WITHIN GROUP (ORDER BY ENVIRONMENT_ID) FROM CSM_PUBLISH_HISTORY WHERE CODESET_ID = ?", archived));

		// the publish tree: the current publication of the environment, under it the superseded ones
		Exchange current = post(session, "/codesetmanagerservlet/codesetPublishTree.erwin", "id", "PublishEnv:" + dev);
		// A node id of the form PublishEnv:<env> lists that environment's current publication,
		// which is the archive.
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=publishedCodesetTree", current.response.getForwardedUrl());
		assertEquals(archived, ids(current.attribute("envList")));
		// A node id of the form publishCodeset:<env>:<category>:<codeset> lists what that
		// publication superseded. It yields the id codeset, which the earlier 0.9 history row
		// refers to.
		assertEquals("" + codeset, ids(post(session, "/codesetmanagerservlet/codesetPublishTree.erwin", "id", "publishCodeset:" + dev + ":" + category + ":" + archived)
				.attribute("envList")));

		// unpublishing it: its publications go and the earlier one is current again
		assertEquals(Boolean.TRUE, post(session, "/codesetmanagerservlet/unPublishCodeset.erwin", "codesetId", archived, "categoryId", "" + category)
				.attribute("responseText"));
		// After the unpublish, the archive's flag is N, its history rows are gone (count 0), and
		// the earlier entry is live again (N).
		assertEquals("N|0|N", value("SELECT CODESET_PUBLISH_FLAG + '|' + CAST((SELECT COUNT(*) FROM CSM_PUBLISH_HISTORY WHERE CODESET_ID = ?) AS NVARCHAR(5)) + '|' "
				+ "+ (SELECT UNPUBLISH_FLAG FROM CSM_PUBLISH_HISTORY WHERE PUBLISH_ID = ?) FROM CSM_CODESET WHERE CODESET_ID = ?", archived, earlier, archived));
		// PubDev's current publication is once more the earlier one, which refers to the id
		// codeset.
		assertEquals("" + codeset, ids(post(session, "/codesetmanagerservlet/codesetPublishTree.erwin", "id", "PublishEnv:" + dev).attribute("envList")));
	}

	@Test
	public void retiringACodesetRetiresEveryVersionWhichTheRetiredTreeThenListsUnderItsCategories() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RetireCat', 0)");
		int current = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION) VALUES ('RetireSet', ?, 1.1)", category);
		int older = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_STATUS) VALUES ('RetireSet', ?, 1.0, 'Passive')", category);
		int kept = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('RetireKept', ?)", category);

		// Retiring goes by name and category, so both RetireSet rows are retired and RetireKept is
		// not.
		assertEquals(Boolean.TRUE, post(session, "/codesetmanagerservlet/retireCodesets.erwin", "codesetName", "RetireSet", "categoryId", "" + category)
				.attribute("responseText"));
		// The statuses are ordered by CODESET_ID, and the expected string takes that order to
		// follow insert order: current, older, kept.
		assertEquals("Retire|Retire|Active", value("SELECT STRING_AGG(CODESET_STATUS, '|') WITHIN GROUP (ORDER BY CODESET_ID) FROM CSM_CODESET WHERE CODESET_ID IN (?, ?, ?)",
				current, older, kept));
		// The normal tree no longer shows retired codesets.
		assertEquals("" + kept, ids(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", "Codesets:" + category).attribute("categorysList")));

		Exchange retired = post(session, "/codesetmanagerservlet/codesetRetiredTree.erwin", "id", "Codesets:" + category);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=retiredcodesettree", retired.response.getForwardedUrl());
		// The retired tree uses the same node ids as the normal tree. Its category node lists the
		// retired current version.
		assertEquals("" + current, ids(retired.attribute("categorysList")));
		// Its codeset node lists the retired older version.
		assertEquals("" + older, ids(post(session, "/codesetmanagerservlet/codesetRetiredTree.erwin", "id", category + ":" + current).attribute("categorysList")));

		// a category's subcategories; in the retired tree only those holding retired codesets
		int withRetired = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RetireSubA', ?)", category);
		int without = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('RetireSubB', ?)", category);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS) VALUES ('RetireSubSet', ?, 'Retire')", withRetired);
		// A bare category id as the node lists subcategories as CategoryVo, hence categoryIds. The
		// normal tree lists both subcategories.
		assertEquals(withRetired + "," + without, categoryIds(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", "" + category).attribute("categorysList")));
		// The retired tree keeps only the subcategory that holds a retired codeset.
		assertEquals("" + withRetired, categoryIds(post(session, "/codesetmanagerservlet/codesetRetiredTree.erwin", "id", "" + category).attribute("categorysList")));
	}

	@Test
	public void codesetsUsedByACodeMapAreRefusedForDeletionAndTheOthersAreDeletedWithTheirCodeValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int category = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('DelCat', 0)");
		int used = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('DelUsed', ?)", category);
		int free = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('DelFree', ?)", category);
		int older = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS) VALUES ('DelFree', ?, 'Passive')", category);
		int usedCode = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('U', 'U', ?)", used);
		int freeCode = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('F', 'F', ?)", free);
		// The next map row id is computed as the highest existing id plus one. ISNULL turns an
		// empty table into 0 + 1 = 1. The row marks used as a Source codeset of map 9901.
		insert("INSERT INTO CSM_MAP_CODESETS (CSM_MAP_CODESETS_ID, CSM_MAP_ID, CSM_MAP_CODESET_ID, CSM_MAP_CODESET_TYPE) "
				+ "SELECT ISNULL(MAX(CSM_MAP_CODESETS_ID), 0) + 1, 9901, ?, 'Source' FROM CSM_MAP_CODESETS", used);

		// loadCodesetsWin flags each listed codeset by whether a code map uses it.
		Exchange listed = post(session, "/codeaction/loadCodesetsWin.erwin", "categoryId", "" + category);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=deleteCodesetsGrid", listed.response.getForwardedUrl());
		StringBuilder usage = new StringBuilder();
		for (Object codeset : (java.util.List<?>) listed.attribute("codesetsList")) {
			com.brivonix.codesetmanager.vo.CodesetVo vo = (com.brivonix.codesetmanager.vo.CodesetVo) codeset;
			usage.append(vo.getCodesetName()).append('=').append(vo.isIsUsedInCodeMaps()).append(' ');
		}
		// There is one entry per name: DelFree appears once even though it has a current and a
		// Passive row.
		assertEquals("DelFree=false DelUsed=true ", usage.toString());
		// The body is true for the codeset a map uses and false for the free one.
		assertEquals("true", post(session, "/codesetmanagerservlet/isCodesetEligibleForDeletion.erwin", "codesetId", "" + used).body());
		assertEquals("false", post(session, "/codesetmanagerservlet/isCodesetEligibleForDeletion.erwin", "codesetId", "" + free).body());

		// allVersionsCodesetNamesJson maps a category id to the names whose every version is
		// deleted. The empty current-version map deletes nothing more.
		assertEquals("true~Codesets Deleted Successfully", post(session, "/codeaction/deleteMultiCodesets.erwin",
				"allVersionsCodesetNamesJson", "{\"" + category + "\":[\"DelFree\"]}", "currentVersionCodesetNamesJson", "{}").attribute("responseText"));
		// Both DelFree rows are gone, and so is its code value.
		assertEquals("0|0", value("SELECT CAST((SELECT COUNT(*) FROM CSM_CODESET WHERE CODESET_ID IN (?, ?)) AS NVARCHAR(5)) + '|' "
				+ "+ CAST((SELECT COUNT(*) FROM CSM_CODE_VALUE WHERE CODE_ID = ?) AS NVARCHAR(5))", free, older, freeCode));
		// The codeset used by the map survives, together with its value.
		assertEquals("" + usedCode, value("SELECT CODE_ID FROM CSM_CODE_VALUE WHERE CODESET_ID = ?", used));
	}

	@Test
	public void aCategoryExportHoldsTheCodeValuesOfItsCurrentCodesetsAndTheCategoriesExportThoseOfItsSubcategoriesToo() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int root = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ExpRoot', 0)");
		int sub = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ExpSub', ?)", root);
		int rootSet = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ExpRootSet', ?)", root);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('ExpRootCode', 'R', ?)", rootSet);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('ExpRootLast', 'L', ?)", rootSet);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('ExpSubCode', 'S', ?)",
				insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ExpSubSet', ?)", sub));

		// The single-category export reads category_Id, while the categories export reads
		// categoryId. Both start from root.
		String category = cells(post(session, "/codesetmanagerservlet/exportCodesetsToExcel.erwin", "category_Id", "" + root));
		String categories = cells(post(session, "/codesetmanagerservlet/exportCategoriesCodesToExcel.erwin", "categoryId", "" + root));
		// Each name is matched as a whole cell between pipes. The category export holds both
		// values of ExpRootSet but not ExpSubCode, while the categories export reaches the
		// subcategory too.
		assertEquals("true true false true true", category.contains("|ExpRootCode|") + " " + category.contains("|ExpRootLast|") + " " + category.contains("|ExpSubCode|") + " "
				+ categories.contains("|ExpRootCode|") + " " + categories.contains("|ExpSubCode|"));
	}

	/**
	 * Flattens every cell of every sheet into one string that starts with "|" and has "|" after
	 * each cell, so cells A and B give "|A|B|". contains("|x|") then finds a cell whose shown text
	 * is exactly x. WorkbookFactory detects the format from the bytes. DataFormatter renders cells
	 * as displayed, and try-with-resources closes the workbook.
	 */
	private static String cells(Exchange export) throws Exception {
		StringBuilder cells = new StringBuilder("|");
		try (org.apache.poi.ss.usermodel.Workbook workbook = org.apache.poi.ss.usermodel.WorkbookFactory
				.create(new java.io.ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			for (org.apache.poi.ss.usermodel.Sheet sheet : workbook) {
				for (org.apache.poi.ss.usermodel.Row row : sheet) {
					for (org.apache.poi.ss.usermodel.Cell cell : row) {
						cells.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell)).append('|');
					}
				}
			}
		}
		return cells.toString();
	}

	/**
	 * Base64 of the UTF-8 bytes, the form in which the search methods receive searchString. For
	 * example, "abc" gives "YWJj".
	 */
	private static String encode(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/**
	 * Joins CategoryVo ids with commas and no separator before the first: ids 3 and 7 give "3,7",
	 * and an empty list gives "". Any element that is not a CategoryVo fails the cast.
	 */
	private static String categoryIds(Object categories) {
		StringBuilder ids = new StringBuilder();
		for (Object category : (java.util.List<?>) categories) {
			ids.append(ids.length() == 0 ? "" : ",").append(((com.brivonix.codesetmanager.vo.CategoryVo) category).getCategoryId());
		}
		return ids.toString();
	}

	/**
	 * Works like categoryIds, but for CodesetVo ids. It is used for lists taken from both request
	 * and session attributes, and keeps the order of the list.
	 */
	private static String ids(Object codesets) {
		StringBuilder ids = new StringBuilder();
		for (Object codeset : (java.util.List<?>) codesets) {
			ids.append(ids.length() == 0 ? "" : ",").append(((com.brivonix.codesetmanager.vo.CodesetVo) codeset).getCodesetId());
		}
		return ids.toString();
	}
}
