package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnorex.mm.util.StrutsTestBase;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Codesets and code values through /codesetmanagerservlet/<method>.erwin (CodesetManagerServlet). */
public class CodesetManagerServletTest extends StrutsTestBase {

	@Test
	public void editUpdateExportAndDeleteOfACodeset() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int categoryId = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, DESCRIPTION, CREATED_BY, MODIFIED_BY, PARENT_CATEGORY_ID) VALUES ('Countries', '', 'admin', 'admin', 0)");
		int codesetId = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CODESET_DESC, CATEGORY_ID, CREATED_BY, LAST_MODIFIED_BY) VALUES ('ISO', '', ?, 'admin', 'admin')", categoryId);
		int codeId = insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, CREATED_BY) VALUES ('Germany', 'DE', ?, 'admin')", codesetId);

		Exchange edit = post(session, "/codesetmanagerservlet/editCodeset.erwin", "codesetId", "" + codesetId,
				"categoryId", "" + categoryId, "codesetName", " ISO 3166 ", "codesetDesc", "country codes");
		assertEquals("true", edit.body());
		assertEquals("ISO 3166", value("SELECT CODESET_NAME FROM CSM_CODESET WHERE CODESET_ID = ?", codesetId));

		Exchange update = post(session, "/codesetmanagerservlet/updateCodeValue.erwin", "codeId", "" + codeId,
				"codesetId", "" + codesetId, "codeName", "Germany", "codeValue", "DEU", "codeDesc", "alpha-3", "systems", "");
		assertTrue(String.valueOf(update.attribute("responseText")).startsWith("success`"));
		assertEquals("DEU", value("SELECT CODE_STND_VALUE FROM CSM_CODE_VALUE WHERE CODE_ID = ?", codeId));

		Exchange loaded = post(session, "/codesetmanagerservlet/loadCodeset.erwin", "codesetId", "" + codesetId);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codeset", loaded.response.getForwardedUrl());

		Exchange export = post(session, "/codesetmanagerservlet/exportCodesToExcel.erwin", "codeset_Id", "" + codesetId, "objectName", "ISO");
		byte[] workbook = export.response.getContentAsByteArray();
		assertTrue("an xlsx workbook", workbook.length > 2 && workbook[0] == 'P' && workbook[1] == 'K');

		Exchange delete = post(session, "/codesetmanagerservlet/deleteCodeset.erwin", "codesetId", "" + codesetId, "categoryId", "" + categoryId);
		assertEquals(Boolean.TRUE, delete.attribute("responseText"));
		assertNull(value("SELECT CODE_ID FROM CSM_CODE_VALUE WHERE CODE_ID = ?", codeId));
	}

	@Test
	public void theLicenceInForceRefusesNewCategoriesCodesetsAndCodeValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);

		Exchange category = post(session, "/codesetmanagerservlet/addCategory.erwin", "categoryName", "Refused", "categoryDesc", "x");
		assertTrue(String.valueOf(category.attribute("responseText")),
				String.valueOf(category.attribute("responseText")).startsWith("authfailure`New Codeset Category cannot be created"));
		assertNull(value("SELECT CATEGORY_ID FROM CSM_CATEGORY WHERE CATEGORY_NAME = 'Refused'"));

		Exchange code = post(session, "/codesetmanagerservlet/addNewCode.erwin", "codesetId", "1", "codeName", "X",
				"codeValue", "X", "systems", "");
		assertEquals("authfailure`New Code value cannot be created. Please contact your Administrator`500", code.attribute("responseText"));
	}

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

		assertEquals(second + "," + current, ids(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", "Codesets:" + category).attribute("categorysList")));
		assertEquals("" + archived, ids(post(session, "/codesetmanagerservlet/codesetTree.erwin", "id", category + ":" + current).attribute("categorysList")));
		Exchange history = post(session, "/codesetmanagerservlet/loadArchCodesets.erwin", "categoryId", "" + category, "codesetId", "" + current, "statusFlag", "");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadarchcodesetsgrid", history.response.getForwardedUrl());
		assertEquals("" + archived, ids(history.attribute("codesetsList")));

		// name`next version`current version`description`label
		assertEquals("VerSet`1.11`1.1`current`L2", post(session, "/codesetmanagerservlet/loadCodesetVersionDetails.erwin", "codesetId", "" + current)
				.body().replace("\\x60", "`"));
	}

	private static String ids(Object codesets) {
		StringBuilder ids = new StringBuilder();
		for (Object codeset : (java.util.List<?>) codesets) {
			ids.append(ids.length() == 0 ? "" : ",").append(((com.brivonix.codesetmanager.vo.CodesetVo) codeset).getCodesetId());
		}
		return ids.toString();
	}
}
