package com.ads.businessglossary.action;

import static org.junit.Assert.assertEquals;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.StrutsTestBase;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** A term catalog exported to Excel (/bgmcategoryaction/downloadBusinesCatalog), read with the built-in term type. */
public class CatalogExportTest extends StrutsTestBase {

	@Test
	public void aCatalogsTermsAreExportedToAWorkbook() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Export catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Exported term', ?, 'y')", catalog);
		MockHttpServletResponse response = post(session, "/bgmcategoryaction/downloadBusinesCatalog.erwin", "globalCategoryId", "" + catalog,
				"categoryTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID).response;
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			assertEquals("Exported term", wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue());
		}
	}
}
