/*
 * Checks the glossary's two Excel exports end to end. It seeds a term catalog, a term and a pair
 * of term-to-column relationship types directly in the database, then posts to the export actions
 * as an admin. It reads the returned bytes back as an XLSX workbook with Apache POI. The
 * single-catalog export is checked for the term name and the association sheet's header. The
 * whole-glossary export, run after a sub-catalog is added, is checked for each term's catalog
 * path, catalog name and term name.
 */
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

/** A term catalog (/bgmcategoryaction/downloadBusinesCatalog) and the whole glossary (downloadAllBusinesCatalog) exported to Excel, read with the built-in term type. */
public class CatalogExportTest extends StrutsTestBase {

	@Test
	public void aCatalogsTermsAreExportedToAWorkbook() throws Exception {
		MockHttpSession session = loggedInSession(ADMIN);
		// The id insert returns is used as CATEGORY_ID for the term and as globalCategoryId for
		// the export.
		int catalog = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, OBJECT_TYPE_ID) VALUES ('Export catalog', ?)", AMMObjectTypes.BGM_TERM_CATALOG_ID);
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Exported term', ?, 'y')", catalog);
		// a relationship type of terms with columns (the user's one and its system-defined reverse): one association sheet
		String master = "INSERT INTO ADS_RELATIONSHIP_MASTER (FROM_OBJECT_TYPE_ID, TO_OBJECT_TYPE_ID, DEFINED_BY) VALUES (?, ?, ?)";
		insert(master, AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.SM_COLUMN_ID, "U");
		// The system-defined reverse of the row above; with both rows present the test expects a
		// single Rel_Column sheet, not two.
		insert(master, AMMObjectTypes.SM_COLUMN_ID, AMMObjectTypes.BGM_TERM_ID, "S");
		MockHttpServletResponse response = post(session, "/bgmcategoryaction/downloadBusinesCatalog.erwin", "globalCategoryId", "" + catalog,
				"categoryTypeId", AMMObjectTypes.BGM_TERM_CATALOG_ID).response;
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			// Row 0 is the header, so row 1 holds the first term, and column 2 holds its name.
			assertEquals("Exported term", wb.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
			assertEquals("Source Object Path", wb.getSheet("Rel_Column").getRow(0).getCell(0).getStringCellValue());
		}
		// the whole glossary: every term with its catalog path (/bgmcategoryaction/downloadAllBusinesCatalog)
		int sub = insert("INSERT INTO BG_CATEGORIES (CATEGORY_NAME, PARENT_CATEGORY_ID, OBJECT_TYPE_ID) VALUES ('Export sub', ?, ?)", catalog, AMMObjectTypes.BGM_TERM_CATALOG_ID);
		// The sub-catalog is added after the first export, so only the whole-glossary export sees
		// it.
		insert("INSERT INTO BUSINESS_TERMS (BUS_TERM_NAME, CATEGORY_ID, VALID) VALUES ('Exported sub term', ?, 'y')", sub);
		response = post(session, "/bgmcategoryaction/downloadAllBusinesCatalog.erwin").response;
		try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			StringBuilder rows = new StringBuilder();
			wb.getSheetAt(0).forEach(row -> {
				// Skips the header and keeps only this test's terms, since the glossary may hold
				// others; columns 0 to 2 hold path, catalog name and term name.
				if (row.getRowNum() > 0 && row.getCell(2).getStringCellValue().startsWith("Exported")) {
					rows.append(row.getCell(0).getStringCellValue()).append('|').append(row.getCell(1).getStringCellValue()).append('|')
							.append(row.getCell(2).getStringCellValue()).append(' ');
				}
			});
			// Each kept row becomes path|catalog|term plus a space, and trim drops the last space;
			// the sub term's path joins its catalogs with '/', giving Export catalog/Export sub.
			assertEquals("Export catalog|Export catalog|Exported term Export catalog/Export sub|Export sub|Exported sub term", rows.toString().trim());
		}
	}
}
