/*
 * Runs the five global-search queries through GlobalSearchDAO and turns the results into an .xlsx
 * workbook with one sheet per result tab. Each search method makes a fresh DAO, logs any exception
 * together with the search string, and returns an empty list instead, so callers cannot tell a
 * failed search from one with no matches. getGlobalSearchDataWorkbook walks a map of tab name to
 * rows. For each tab with data, fillSheetHeader writes row 0 from the header string chosen by the
 * tab name, and fillSheetData writes the rows from row 1 down, converting each value from HTML to
 * plain text. Header strings are comma-separated constants that are split into cells only when
 * written.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.dao.GlobalSearchDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class GlobalSearchHelper {

	private static final Logger logger = LogManager.getLogger(GlobalSearchHelper.class);

	/**
	 * Split on commas into one header cell per name, so the data rows for the Metadata tab must
	 * list their values in this same order.
	 */
	public static final String METADATA_HEADER = "SYSTEM,ENVIRONMENT,TABLE NAME,LOGICAL TABLE NAME,TABLE COMMENTS,TABLE DEFINITION,"
			+ "TABLE USER DEFINED 1,TABLE USER DEFINED 2,TABLE USER DEFINED 3,TABLE USER DEFINED 4,TABLE USER DEFINED 5,"
			+ "COLUMN NAME,LOGICAL COLUMN NAME,COLUMN COMMENTS,COLUMN DEFINITION,DATA TYPE,LENGTH,COLUMN USER DEFINED 1,"
			+ " COLUMN USER DEFINED 2,COLUMN USER DEFINED 3,COLUMN USER DEFINED 4,COLUMN USER DEFINED 5";

	public static final String MAPPINGS_INFORMATION_HEADER = "PROJECT,PROJECT DESCRIPTION,SUBJECT AREA,SUBJECT DESCRIPTION,"
			+ "MAPPING NAME,MAPPING DESCRIPTION,MAP VERSION,MAP STATUS";

	/**
	 * Every label is looked up through LanguageUtil once, when the class loads, so the text stays
	 * fixed for the life of the class. The labels are joined with commas and split again in
	 * fillSheetHeader, so a label that itself contains a comma would become two header cells and
	 * shift every column after it.
	 */
	public static final String MAPPING_SPEC_HEADER = LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcsysname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcenvname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrctabname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccolname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrclogcolname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccoldef")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccolcomments")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccoldatatype")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrccollen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapbussrule")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapcsmmapping")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.specificationartifacts")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.referenceTable")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapextbusstuletrans")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptranslookupcond")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maplookupcolumn")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maplookupon")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtsysname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtenvname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgttabname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcolname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtlogcolname")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcoldef")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcolcomments")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcoldatatype")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtcollen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapspecrowcomnt")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentythree")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfour")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfive")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyseven")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentynine")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtythree")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfour")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfive")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyseven")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyeight")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtynine")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortythree")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfour")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfive")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyseven")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyeight")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortynine")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrcenvbusentitytype")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgtenvbusentitytype")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapsrctabbusentitytype")
			+ ","
			+ LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.maptgttabbusentitytype");

	public static final String MAPPING_SPEC_OVERVIEW_HEADER = "MAP NAME,VERSION,VERSION LABEL,STATUS,CHANGE DESCRIPTION,"
			+ "JOB XREF,SOURCE EXTRACT QUERY,SOURCE EXTRACT DESCRIPTION,TARGET UPDATE STRATEGY,"
			+ "TARGET UPDATE STRATEGY NOTES,TEST DISPOSITION,TESTING NOTES,USER DEFINED 1,USER DEFINED 2,"
			+ "USER DEFINED 3,USER DEFINED 4,USER DEFINED 5";

	public static final String TRANSFORMATIONS_HEADER = "TRANSFORMATION NAME,PSUEDO CODE";

	/**
	 * Returns whatever GlobalSearchDAO returns for the metadata search. Any exception is logged
	 * with the search string and swallowed, and the method falls through to an empty list. The
	 * other search methods below follow the same pattern; they differ only in which DAO query they
	 * call and whether they pass a UserDetails object, a plain user id, or no user at all.
	 */
	public List<ArrayList<String>> getMetadataSearchResults(final String searchString, final UserDetails userDetails,
			String searchOption) {

		GlobalSearchDAO mapSearchDAO = new GlobalSearchDAO();
		try {
			return mapSearchDAO.getMetadataSearchResults(searchString, userDetails, searchOption);
		} catch (Exception exception) {
			logger.error("Exception occured in method:getMetadataSearchResults searchString: " + searchString,
					exception);
		}
		// The list is new and mutable, so callers may add to it. It is the same shape a search
		// with no hits would give.
		return new ArrayList<ArrayList<String>>();

	}

	public List<ArrayList<String>> getMappingInformationSearchResults(String searchString, String userId,
			String searchOption) {

		GlobalSearchDAO mapSearchDAO = new GlobalSearchDAO();
		try {
			return mapSearchDAO.getMappingInformationSearchResults(searchString, userId, searchOption);
		} catch (Exception exception) {
			logger.error("Exception occured in method:getMappingInformationSearchResults searchString: " + searchString,
					exception);
		}
		return new ArrayList<ArrayList<String>>();
	}

	public List<ArrayList<String>> getSpecificationSearchResults(String searchString, String userId,
			String searchOption) {

		GlobalSearchDAO mapSearchDAO = new GlobalSearchDAO();
		try {
			return mapSearchDAO.getSpecificationSearchResults(searchString, userId, searchOption);
		} catch (Exception exception) {
			logger.error("Exception occured in method:getSpecificationSearchResults searchString: " + searchString,
					exception);
		}
		return new ArrayList<ArrayList<String>>();
	}

	public List<ArrayList<String>> getSpecificationOverviewSearchResults(String searchString, String userId,
			String searchOption) {

		GlobalSearchDAO mapSearchDAO = new GlobalSearchDAO();
		try {
			return mapSearchDAO.getSpecificationOverviewSearchResults(searchString, userId, searchOption);
		} catch (Exception exception) {
			logger.error("Exception occured in method:getSpecificationOverviewSearchResults searchString: "
					+ searchString, exception);
		}
		return new ArrayList<ArrayList<String>>();
	}

	/**
	 * Unlike the other searches, this one passes no user to the DAO, so its results do not depend
	 * on who is asking.
	 */
	public List<ArrayList<String>> getTransformationsSearchResults(String searchString, String searchOption) {

		GlobalSearchDAO mapSearchDAO = new GlobalSearchDAO();
		try {
			return mapSearchDAO.getTransformationsSearchResults(searchString, searchOption);
		} catch (Exception exception) {
			logger.error("Exception occured in method:getTransformationsSearchResults searchString: " + searchString,
					exception);
		}
		return new ArrayList<ArrayList<String>>();
	}

	/**
	 * Builds one sheet per map entry, in the map's iteration order, using the entry key as the
	 * sheet name. Each key must be one of the five tab names fillSheetHeader recognises. A key it
	 * does not recognise throws, and the outer catch then stops the loop, so later tabs are
	 * missing from the returned workbook rather than reported. The result is null only if creating
	 * the workbook itself fails.
	 */
	public Workbook getGlobalSearchDataWorkbook(final Map<String, List<ArrayList<String>>> mapToExport) {
		Workbook workbook = null;
		Sheet sheet = null;
		try {
			// Initialize workbook
			workbook = new XSSFWorkbook();
			// Both styles are created once and shared by every cell. Making a style per cell would
			// add a new style object to the workbook for each cell written.
			Font font = workbook.createFont();
			font.setBold(true);
			CellStyle headerCellStyle = workbook.createCellStyle();
			headerCellStyle.setWrapText(false);
			headerCellStyle.setFont(font);
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setWrapText(false);

			for (Map.Entry<String, List<ArrayList<String>>> tab : mapToExport.entrySet()) {
				// POI rejects sheet names that are already used in the workbook or are otherwise
				// invalid. Such a key lands in the catch below and ends the export at that tab.
				sheet = workbook.createSheet(tab.getKey());
				List<ArrayList<String>> tabData = tab.getValue();
				// A null row list leaves the sheet completely blank, with no header. An empty list
				// still gets the header row.
				if (tabData != null) {
					fillSheetHeader(sheet, tab.getKey(), headerCellStyle);
					fillSheetData(sheet, tabData, cellStyle);
				}
			}

		} catch (Exception exception) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", exception);
		}

		return workbook;

	}

	/**
	 * Chooses the header by comparing the tab name case-insensitively, so "mapping information"
	 * and "Mapping Information" both get MAPPINGS_INFORMATION_HEADER. It then writes one bold cell
	 * per header name across row 0, starting at column 0.
	 */
	private void fillSheetHeader(final Sheet sheet, final String tabName, final CellStyle cellStyle) {
		Row row = null;
		Cell cell = null;
		String[] sheetHeader = null;

		if ("Metadata".equalsIgnoreCase(tabName)) {
			sheetHeader = METADATA_HEADER.split(",");
		} else if ("Mapping Information".equalsIgnoreCase(tabName)) {
			sheetHeader = MAPPINGS_INFORMATION_HEADER.split(",");
		} else if ("Specification".equalsIgnoreCase(tabName)) {
			sheetHeader = MAPPING_SPEC_HEADER.split(",");
		} else if ("Specification Overview".equalsIgnoreCase(tabName)) {
			sheetHeader = MAPPING_SPEC_OVERVIEW_HEADER.split(",");
		} else if ("Transformations".equalsIgnoreCase(tabName)) {
			TranformationHelper ss = new TranformationHelper();

			// The Transformations header is built at call time. Its first column is fixed, and the
			// rest comes from TranformationHelper.getTransformEtlTool, so any commas in that value
			// add further header columns.
			String head = "TRANSFORMATION NAME," + ss.getTransformEtlTool();
			sheetHeader = head.split(",");
		} else {
			// Reached for any unrecognised tab name. The exception is not caught here; it
			// propagates to getGlobalSearchDataWorkbook, which logs it.
			throw new RuntimeException("Not reachable String[] in fillSheetHeader");
		}

		int cellIndex = 0;
		row = sheet.createRow(0);

		// Example: MAPPINGS_INFORMATION_HEADER splits into 8 names, which fill columns 0 through 7
		// of row 0, from PROJECT to MAP STATUS.
		for (String headerName : sheetHeader) {
			cell = row.createCell(cellIndex++);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cellStyle);
			cell.setCellValue(headerName);
		}
	}

	/**
	 * Writes each inner list as one row, starting at row 1 under the header, with values placed by
	 * position from column 0. Rows may differ in length. Column meaning depends on the DAO
	 * returning values in the same order as the matching header constant.
	 */
	private void fillSheetData(final Sheet sheet, final List<ArrayList<String>> tabData, final CellStyle cellStyle) {
		Row row = null;
		Cell cell = null;
		try {
			int rowIndex = 1;
			for (ArrayList<String> rowData : tabData) {
				row = sheet.createRow(rowIndex++);
				int cellIndex = 0;
				for (String colData : rowData) {
					// The column index is used as-is for each value in the row. Cell indexes stay
					// in step with positions in rowData, so the n-th value always lands under the
					// n-th header.
					cell = row.createCell((short) cellIndex++);
					cell.setCellType(CellType.STRING);
					cell.setCellStyle(cellStyle);
					// Values are stripped of HTML markup before being stored, so the sheet holds
					// plain text rather than markup from the search results.
					cell.setCellValue(ApplicationUtil.getPlainTextFromHTML(colData));
				}
			}

		} catch (Exception e) {
			// An exception here ends only the current sheet's remaining rows. The outer loop goes
			// on to the next tab.
			logger.error("Exception occured in method:fillSheetData ", e);
		}

	}

}
