package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The published codeset tree of an object (/codesetmanagerservlet/loadCategoryCodesetsTree.erwin, loadType PUBLISHED). */
public class PublishedCodesetTreeTest extends StrutsTestBase {

	@Test
	public void theLatestPublishedVersionIsListedWithOlderOnesArchivedAndIsCheckedWhenAssignedToTheObject() throws Exception {
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('CscPubCat', 0)");
		int v1 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_PUBLISH_FLAG) VALUES ('CscPub', ?, 1.0, 'Y')", cat);
		int v2 = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_PUBLISH_FLAG) VALUES ('CscPub', ?, 2.0, 'Y')", cat);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_VERSION, CODESET_PUBLISH_FLAG) VALUES ('CscDraft', ?, 1.0, 'N')", cat);
		// The assignment names v2, so the tree marks that version checked. OBJECT_TYPE_ID and
		// OBJECT_ID must match the objectTypeId and objectId posted below.
		insert("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES ('98', '98301', ?)", "" + v2);

		String tree = decode(post(loggedInSession(ADMIN), "/codesetmanagerservlet/loadCategoryCodesetsTree.erwin", "loadType", "PUBLISHED",
				"objectId", "98301", "objectTypeId", "98").body());
		assertTrue(tree, tree.contains("<item text='CscPub(2.0)' id='" + cat + ":" + v2 + "' call='1' child='1' checked='1' "));
		// The archive node's id is "Archive:" followed by the category id and the latest version's
		// id, so it hangs under the checked version.
		assertTrue(tree, tree.contains("<item text='Archive' id='Archive:" + cat + ":" + v2 + "'"));
		// The older version has no checked attribute, so two spaces stand between child='1' and
		// im0.
		assertTrue(tree, tree.contains("<item text='CscPub(1.0)' id='" + cat + ":" + v1 + "' call='1' child='1'  im0"));
		assertFalse(tree, tree.contains("CscDraft"));
	}

	private static String decode(String encoded) {
		Matcher m = Pattern.compile("\\\\x([0-9A-Fa-f]{2})|\\\\u([0-9A-Fa-f]{4})|\\\\n").matcher(encoded);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String hex = m.group(1) != null ? m.group(1) : m.group(2);
			// quoteReplacement is needed because appendReplacement treats $ and \ in its
			// replacement specially. A decoded backslash or dollar sign would otherwise be misread
			// or throw.
			m.appendReplacement(out, Matcher.quoteReplacement(hex == null ? "\n" : String.valueOf((char) Integer.parseInt(hex, 16))));
		}
		// appendTail copies the text after the last match, so an input with no escapes comes back
		// unchanged.
		return m.appendTail(out).toString();
	}
}
