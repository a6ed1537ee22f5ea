/*
 * Posts to the codeset manager actions as admin against freshly seeded categories, codesets and
 * code values, then checks the response text or body and the rows left behind. One test walks
 * through lock and unlock, the retired and published checks and name-duplicate validation. Another
 * reads the summary grids of current and retired codesets, and a third deletes the current version
 * of a versioned codeset. summary turns a grid list into one comparable string.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;

import com.brivonix.codesetmanager.vo.CodesetVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Checks on codesets (/codesetmanagerservlet): locking and unlocking by the user, a retired codeset, whether any codeset is published, and a
 * name already taken by an Active codeset of the category; the summary grids of the codesets holding codes, current and retired.
 */
public class CodesetLocksAndChecksTest extends StrutsTestBase {

	@Test
	public void codesetsAreLockedRetiredPublishedAndTheirNamesChecked() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('LocksCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('LockedColours', ?)", cat);
		// One codeset with no status set and one with status Retire in the same category, used to
		// tell the retired check and the duplicate checks apart.
		int retired = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS) VALUES ('OldColours', ?, 'Retire')", cat);

		assertEquals("true", "" + post(session, "/codesetmanagerservlet/editCodesetLockStatus.erwin", "codesetId", "" + codeset,
				"codesetLockStatus", "true").attribute("responseText"));
		// "lockedBy:status", JavaScript-encoded by the action (":" is \x3A)
		assertEquals("admin\\x3AY", post(session, "/codesetmanagerservlet/getLockDetails.erwin", "codesetId", "" + codeset).body());
		post(session, "/codesetmanagerservlet/editCodesetLockStatus.erwin", "codesetId", "" + codeset, "codesetLockStatus", "false");
		// After unlocking, the locked-by part is empty, leaving only the encoded colon and N.
		assertEquals("\\x3AN", post(session, "/codesetmanagerservlet/getLockDetails.erwin", "codesetId", "" + codeset).body());

		// A retired codeset gives true and its name after a backtick; the current one gives
		// false`null.
		assertEquals("true`OldColours", post(session, "/codesetmanagerservlet/isExistinRetireCodesets.erwin", "codesetId", "" + retired)
				.attribute("responseText"));
		assertEquals("false`null", post(session, "/codesetmanagerservlet/isExistinRetireCodesets.erwin", "codesetId", "" + codeset)
				.attribute("responseText"));

		// insert also runs this UPDATE; its return value is not needed.
		insert("UPDATE CSM_CODESET SET CODESET_PUBLISH_FLAG = 'Y' WHERE CODESET_ID = ?", codeset);
		assertEquals("true", "" + post(session, "/codesetmanagerservlet/hasPublishedCodsets.erwin").attribute("responseText"));

		// The lower-case name still matches LockedColours, so the answer is false with that
		// codeset's id; the retired OldColours below is not counted and gives true`null.
		assertEquals("false`" + codeset, post(session, "/codesetmanagerservlet/checkForDuplicates.erwin", "codesetName", "lockedcolours",
				"mode", "show", "oldName", "", "tempParentId", "" + cat).attribute("responseText"));
		assertEquals("true`null", post(session, "/codesetmanagerservlet/checkForDuplicates.erwin", "codesetName", "OldColours",
				"mode", "show", "oldName", "", "tempParentId", "" + cat).attribute("responseText"));
		// a new codeset's name is checked against every codeset of the category, retired ones too
		assertEquals("false", post(session, "/codesetmanagerservlet/validateCodeset.erwin", "codesetName", "oldcolours", "mode", "show",
				"oldName", "", "tempParentId", "" + cat).body());
		assertEquals("true", post(session, "/codesetmanagerservlet/validateCodeset.erwin", "codesetName", "NewColours", "mode", "show",
				"oldName", "", "tempParentId", "" + cat).body());
	}

	@Test
	public void theSummaryGridsCountTheLiveCodesOfCurrentAndOfTheLatestRetiredCodesets() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int root = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SummaryRoot', 0)");
		int sub = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('SummarySub', ?)", root);
		int current = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SummaryCurrent', ?)", sub);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('SummaryEmpty', ?)", sub);
		int oldRetired = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS, CODESET_VERSION) VALUES ('SummaryRetired', ?, 'Retire', 1.0)", sub);
		int newRetired = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS, CODESET_VERSION) VALUES ('SummaryRetired', ?, 'Retire', 1.1)", sub);
		// current appears twice, so it gets two live codes, and each retired version gets one.
		for (int codeset : new int[] { current, current, oldRetired, newRetired }) {
			insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('c', 'c', ?)", codeset);
		}
		// A third code on current is flagged deleted and must stay out of its count of 2.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('d', 'd', ?, 'Y')", current);

		Exchange grid = post(session, "/codesetmanagerservlet/loadCategoriesWithCodevalueCount.erwin");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=csmcategoriesgrid", grid.response.getForwardedUrl());
		// Each entry reads name, category path root/sub and live code count; SummaryEmpty, with no
		// codes, is not listed.
		assertEquals("SummaryCurrent SummaryRoot/SummarySub 2", summary(grid.attribute("categoriesList"), "Summary"));
		Object retired = post(session, "/codesetmanagerservlet/loadRetiredCategorySummaryGrid.erwin").attribute("categoriesList");
		// Of the two SummaryRetired versions, only one is listed, with its one code.
		assertEquals("SummaryRetired SummaryRoot/SummarySub 1", summary(retired, "Summary"));
		// The id confirms that the listed retired row is newRetired, version 1.1, not the 1.0
		// version.
		assertEquals("" + newRetired, ((List<?>) retired).stream().map(c -> (CodesetVo) c).filter(c -> c.getCodesetName().startsWith("Summary"))
				.map(CodesetVo::getCodesetId).collect(Collectors.joining(",")));
	}

	@Test
	public void deletingTheCurrentVersionMakesTheLatestPassiveOneActive() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('VersionsCodes', 0)");
		// Three versions of Versioned in one category: 1.0 and 1.1 Passive, and 1.2 Active with
		// one code.
		int first = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS, CODESET_VERSION) VALUES ('Versioned', ?, 'Passive', 1.0)", cat);
		int second = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS, CODESET_VERSION) VALUES ('Versioned', ?, 'Passive', 1.1)", cat);
		int current = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS, CODESET_VERSION) VALUES ('Versioned', ?, 'Active', 1.2)", cat);
		int code = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID) VALUES ('v', 'v', ?)", current);

		assertEquals("true`null", post(session, "/codesetmanagerservlet/deleteCodesetCurrentVer.erwin", "codesetId", "" + current,
				"categoryId", "" + cat).attribute("responseText"));
		// Deleting the current version also removed its code value.
		assertEquals("0", value("SELECT COUNT(*) FROM CSM_CODE_VALUE WHERE CODE_ID = ?", code));
		// One query returns both statuses joined by a comma: 1.0 stays Passive and 1.1 becomes
		// Active.
		assertEquals("Passive,Active", value("SELECT (SELECT CODESET_STATUS FROM CSM_CODESET WHERE CODESET_ID = ?) + ',' "
				+ "+ (SELECT CODESET_STATUS FROM CSM_CODESET WHERE CODESET_ID = ?)", first, second));
		// A second delete of the same id answers false`null.
		assertEquals("false`null", post(session, "/codesetmanagerservlet/deleteCodesetCurrentVer.erwin", "codesetId", "" + current,
				"categoryId", "" + cat).attribute("responseText"));
	}

	/**
	 * Keeps only codesets whose name starts with prefix, so other rows in the list do not change
	 * the result, and joins name, category hierarchy and code count per codeset with semicolons.
	 */
	private static String summary(Object list, String prefix) {
		return ((List<?>) list).stream().map(c -> (CodesetVo) c).filter(c -> c.getCodesetName().startsWith(prefix))
				.map(c -> c.getCodesetName() + " " + c.getCategoryHierarchy() + " " + c.getCodeValuesCount()).collect(Collectors.joining(";"));
	}
}
