/*
 * Checks the valid values of a column. Codesets are linked to a column through
 * ADS_CODESET_CONFIGURATION, and the grid, the usage check and the Excel export must show only the
 * live code values of those codesets. A second test checks the metadata tree node that lists a
 * category's current codesets.
 */
package com.brivonix.codesetmanager.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The valid values of a column (/codesetmanagerservlet): the live codes of the codesets configured for it, their grid and export; the
 * current codesets of a category in the metadata tree.
 */
public class CodesetValidValuesTest extends StrutsTestBase {

	@Test
	public void theCodesOfTheConfiguredCodesetsAreTheColumnsValidValues() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('ValidCodes', 0)");
		int codeset = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ValidGenders', ?)", cat);
		int unused = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('ValidUnused', ?)", cat);
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, SYSTEM_NAME, SYSTEM_ENV_NAME) VALUES ('Female', 'F', ?, 'HR', 'Prod')", codeset);
		// This value is flagged deleted, so the grid and the export must leave it out.
		insert("INSERT INTO CSM_CODE_VALUE (CODE_NAME, CODE_STND_VALUE, CODESET_ID, DELETE_FLAG) VALUES ('Gone', 'G', ?, 'Y')", codeset);
		// The object id is the string '99101' and the type is the column constant, the same pair
		// the grid request sends below. The codeset id is bound as a string.
		insert("INSERT INTO ADS_CODESET_CONFIGURATION (OBJECT_TYPE_ID, OBJECT_ID, CODESET_ID) VALUES (?, '99101', ?)", AMMObjectTypes.SM_COLUMN_ID, "" + codeset);

		Exchange grid = post(session, "/codesetmanagerservlet/loadValidValuesGrid.erwin", "objectId", "99101", "objectTypeId", AMMObjectTypes.SM_COLUMN_ID);
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=loadColumnValidValues", grid.response.getForwardedUrl());
		List<?> values = (List<?>) grid.attribute("CODEVO_LIST");
		assertEquals(1, values.size());
		CodeVo code = (CodeVo) values.get(0);
		// The system name shows as system:environment, built from SYSTEM_NAME and SYSTEM_ENV_NAME,
		// giving HR:Prod.
		assertEquals("F ValidGenders ValidCodes HR:Prod", code.getCodeValue() + " " + code.getCodesetName() + " " + code.getCategoryName() + " " + code.getSystemName());

		assertEquals("true", "" + post(session, "/codesetmanagerservlet/isCodesetUsedInValidValues.erwin", "codesetId", "" + codeset).attribute("responseText"));
		// ValidUnused has no configuration row, so it is not counted as used.
		assertEquals("false", "" + post(session, "/codesetmanagerservlet/isCodesetUsedInValidValues.erwin", "codesetId", "" + unused).attribute("responseText"));

		// The export takes the object type by name, SM_COLUMN, rather than the id the grid uses.
		Exchange export = post(session, "/codesetmanagerservlet/exportValidValues.erwin", "fileName", "valid", "sheetName", "Values",
				"objectId", "99101", "objectType", "SM_COLUMN");
		StringBuilder cells = new StringBuilder();
		try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(export.response.getContentAsByteArray()))) {
			for (Row row : workbook.getSheetAt(0)) {
				row.forEach(cell -> cells.append(new DataFormatter().formatCellValue(cell)).append('|'));
			}
		}
		// cells has no leading pipe, so "|Female|" needs Female not to be the first cell written.
		// Gone must not appear anywhere, even inside a longer cell.
		assertTrue(cells.toString(), cells.indexOf("|Female|") >= 0 && cells.indexOf("Gone") < 0);
	}

	@Test
	public void theMetadataTreeListsTheCurrentCodesetsOfACategory() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int cat = insert("INSERT INTO CSM_CATEGORY (CATEGORY_NAME, PARENT_CATEGORY_ID) VALUES ('TreeCodes', 0)");
		int current = insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID) VALUES ('TreeCurrent', ?)", cat);
		insert("INSERT INTO CSM_CODESET (CODESET_NAME, CATEGORY_ID, CODESET_STATUS) VALUES ('TreeOld', ?, 'Passive')", cat);
		// The node id has the form <category id>~<category name>~C. The tree lists TreeCurrent but
		// not the Passive TreeOld.
		Exchange tree = post(session, "/codesetmanagerservlet/csmMetadata.erwin", "id", cat + "~TreeCodes~C");
		assertEquals("/WEB-INF/jsp/codeset/view.jsp?view=codesetmdtree", tree.response.getForwardedUrl());
		List<?> codesets = (List<?>) tree.attribute("codesetsList");
		assertEquals(1, codesets.size());
		assertEquals(current + " TreeCurrent", ((com.brivonix.codesetmanager.vo.CodesetVo) codesets.get(0)).getCodesetId() + " "
				+ ((com.brivonix.codesetmanager.vo.CodesetVo) codesets.get(0)).getCodesetName());
	}
}
