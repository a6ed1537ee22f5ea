/*
 * Turns an uploaded code spreadsheet into lists of header-keyed string rows, and builds POI
 * workbooks for code, category, mapping, import-result, template and global-search downloads. For
 * upload, a constructor opens the file into wb, and getSheetDataAsList reads row 0 of the "Codeset
 * Codes" sheet as headers, checks the required columns, then maps each later row by column
 * position. Exports replace wb with a new XSSFWorkbook, write a bold header row, and fill one row
 * per value object through populateSheet or populateSheetGlobalSearch, which pick a getter by
 * column position. Because exports overwrite wb, upload reads must finish before the same instance
 * exports.
 */
package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CodesExcelHandler {
	/**
	 * Path given to a constructor. deleteUploadedFile removes the file at this same path.
	 */
	private String excelFilePath;
	/**
	 * Holds either the workbook read at construction or the one built by the latest export. Every
	 * export method returns this field, so a later export on the same instance replaces the
	 * earlier result.
	 */
	private Workbook wb;
	/**
	 * Expected database column names for an upload. The entries up to and including ACTIVE_FLAG
	 * are required in the file, and refineHeaders keeps only file headers found here. The
	 * one-argument constructor leaves it empty.
	 */
	private List<String> actualHeaders;
	private static Logger log = LogManager.getLogger(CodesExcelHandler.class);
	private POIFSFileSystem fs;
	private InputStream is;
	private File tempFile;
	/**
	 * Maps a header label read from the header properties to its database column name.
	 * refineHeaders fills it, and getSheetDataAsList reads it only when refining, so it must be
	 * filled before the row loop.
	 */
	private Hashtable<String, String> columnHeaderTable = null;
	/**
	 * Database column name to display label, loaded once on first use and then shared by all
	 * instances. If loading fails it stays an empty Properties object, so no later call retries
	 * the load.
	 */
	private static Properties _propCodeValueGridExcelHeader = null;
	/**
	 * Code export column order, 21 columns. populateSheet relies on this exact order and count:
	 * for a length other than 10 it maps column 0 to the codeset name, and each later column to
	 * the next field down to USER_DEFINED_FIELD10. getHeaderList swaps the USER_DEFINED_FIELDn
	 * names for localized labels without changing positions.
	 */
	private static String[] codesHeaderString = { ("CODESET_NAME"), ("CODESET_VERSION"), ("CODE_NAME"),
			("CODE_VALUE"), ("CODE_DESCRIPTION"), ("SYSTEM_NAME"), ("SYSTEM_ENV_NAME"), ("ACTIVE_FLAG"),
			("DELETE_FLAG"), ("START_DATE"), ("END_DATE"), ("USER_DEFINED_FIELD1"),
			("USER_DEFINED_FIELD2"), ("USER_DEFINED_FIELD3"), ("USER_DEFINED_FIELD4"),
			("USER_DEFINED_FIELD5"), ("USER_DEFINED_FIELD6"), ("USER_DEFINED_FIELD7"),
			("USER_DEFINED_FIELD8"), ("USER_DEFINED_FIELD9"), ("USER_DEFINED_FIELD10") };

	/**
	 * Category export order, 10 columns. populateSheet recognises the length 10 and starts its
	 * field sequence at the category name, so adding or removing a column here shifts every value
	 * one cell.
	 */
	private static String[] categoryHeaderString = { ("CATEGORY_NAME"), ("CODESET_NAME"), ("CODESET_VERSION"),
			("CODE_NAME"), ("CODE_VALUE"), ("CODE_DESCRIPTION"), ("SYSTEM_NAME"), ("SYSTEM_ENV_NAME"), ("ACTIVE_FLAG"),
			("DELETE_FLAG") };

	public CodesExcelHandler() {

	}

	/**
	 * Opens the file once and keeps the workbook in wb for later reads. WorkbookFactory picks the
	 * workbook format from the file content. An InvalidFormatException reaches the caller, but an
	 * IOException is only logged and wb then stays null.
	 */
	public CodesExcelHandler(String excelFilePath, List<String> actualHeaders) throws InvalidFormatException {
		// Load the excel file once.
		try {
			this.excelFilePath = excelFilePath;
			is = new FileInputStream(new SaferFile(excelFilePath));
			wb = WorkbookFactory.create(is);
			this.actualHeaders = actualHeaders;
		} catch (IOException ioe) {
			log.error(ioe);
		}

	}

	/**
	 * Same as the other constructor but with an empty expected-header list. That suits
	 * getSheetDataAsList() and getHeaderSize; with getSheetDataAsList(boolean) no column is
	 * required and refining would drop every header.
	 */
	public CodesExcelHandler(String excelFilePath) throws InvalidFormatException {
		// Load the excel file once.
		try {
			this.excelFilePath = excelFilePath;
			is = new FileInputStream(excelFilePath);
			wb = WorkbookFactory.create(is);
			this.actualHeaders = new ArrayList<String>();
		} catch (IOException ioe) {
			log.error(ioe);
		}

	}


	/**
	 * Returns row 0 of the "Codeset Codes" sheet as strings, using getRowAsList so a blank cell
	 * keeps its position. A missing sheet throws with a message asking for the current template; a
	 * missing row 0 yields an empty list.
	 */
	private ArrayList<String> getColumnHeader() throws Exception {
		Sheet workSheet = wb.getSheet("Codeset Codes");
		if (workSheet == null) {
			throw new Exception(
					"Please upload codes using new template from 'Download Codeset Manager Templates' option.");
		}
		Row row = workSheet.getRow(0);
		if (row == null) {
			return new ArrayList<String>();
		}
		ArrayList<String> rowAsList = getRowAsList(row);

		return rowAsList;
	}
	
	/**
	 * Converts one row to strings, one entry per cell index from 0 to getLastCellNum minus 1, with
	 * "" for absent cells so each value stays under its header. getLastCellNum is one past the
	 * last cell, and -1 for a row with no cells, so such a row gives an empty list.
	 */
	private ArrayList<String> getRowAsList(Row row){
		ArrayList<String> rowAsList = new ArrayList<String>();
		for (int c = 0; c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);
			if (cell != null) {
				if (cell.getCellType() == (CellType.NUMERIC)) {
					// Columns 8 and 9 hold the start and end dates
					if (c == 8 || c == 9) {
						// A numeric cell in these columns is read as a spreadsheet date serial
						// number and written back as month/day/year text, so typed dates and text
						// dates arrive in the same form.
						Date javaDate = DateUtil.getJavaDate(cell.getNumericCellValue());
						rowAsList.add("" + new SimpleDateFormat("MM/dd/yyyy").format(javaDate));
					} else {
						// Changing the cell type turns the number into its text form in place;
						// this changes the in-memory workbook cell, not only the returned value.
						cell.setCellType(CellType.STRING);
						rowAsList.add(cell.getStringCellValue());
					}

				} else {
					if (cell.getCellType() == (CellType.STRING)) {
						rowAsList.add(cell.getStringCellValue() != null ? cell.toString() : "");
					} else {
						// Boolean, formula and blank cells fall back to their toString text,
						// trimmed; string cells above are not trimmed.
						rowAsList.add(cell.toString().trim());
					}
				}
			} else {
				rowAsList.add("");
			}
		}
		return rowAsList;
	}

	/**
	 * Main upload reader. The file's headers are normalized, checked against forbidden and
	 * required columns, optionally narrowed to the expected set, and then every row after the
	 * header becomes a Hashtable keyed by column name. Validation problems and an empty sheet
	 * throw with a user-facing message.
	 */
	public ArrayList<Hashtable<String, String>> getSheetDataAsList(boolean refineHeaders) throws Exception {

		ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();
		ArrayList<String> headerList = getColumnHeader();
		// Localized user-defined-field labels in the file become USER_DEFINED_FIELDn here, so they
		// can be compared with actualHeaders.
		headerList = CodesExcelHandler.excelHeaderToDBHeaderList(headerList);
		if (headerList.contains("CODESET_VERSION")) {
			throw new Exception("Excel: Please remove CODESET_VERSION column from excel");
		}
		if (headerList.contains("CATEGORY_NAME")) {
			throw new Exception("Excel: Please remove CATEGORY_NAME column from excel");
		}
		String missingHeaders = "";

		List<String> mandatoryHeaderList;

		// The test is greater than zero, so ACTIVE_FLAG absent or in first place makes the whole
		// expected list required. Example: ACTIVE_FLAG at index 6 makes the first seven expected
		// headers required and the rest optional.
		if (actualHeaders.indexOf("ACTIVE_FLAG") > 0) {

			mandatoryHeaderList = actualHeaders.subList(0, actualHeaders.indexOf("ACTIVE_FLAG") + 1);

		} else {
			mandatoryHeaderList = actualHeaders;
		}

		StringBuilder sb = new StringBuilder();

		for (String header : mandatoryHeaderList) {
			if (!headerList.contains(header)) {
				// Each missing header is prefixed with a comma and space, so two missing columns
				// give ", CODE_NAME, SYSTEM_NAME" in the message.
				sb.append(", ").append(header);
			} else {
				continue;
			}

		}
		missingHeaders = sb.toString();

		// An empty builder means every required header was found in the file.
		if (!"".equalsIgnoreCase(missingHeaders)) {
			throw new Exception("Excel: The following Column Headers are missing\n " + missingHeaders
					+ " .\n Please upload data with correct template.");
		}

		// refineHeaders must run before the row loop, because it fills columnHeaderTable, which
		// the loop reads when refineHeaders is true. It drops unknown headers, so the file's own
		// header order is kept to find each kept header's cell.
		ArrayList<String> fileHeaders = new ArrayList<String>(headerList);
		// refineHeaders removes entries from the very list it is given and returns it, which is
		// why the unrefined copy is taken first.
		if (refineHeaders) {
			headerList = refineHeaders(headerList);
		}

		// Reached when row 0 is absent or empty, or when refining removed every file header
		// because none is expected.
		if (headerList.size() == 0) {
			Exception ex = new Exception(
					"Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
			throw ex;

		}

		Sheet workSheet = wb.getSheet("Codeset Codes");
		// The sheet returned by ApplicationUtil.removeEmptyRows is the one iterated, so rows it
		// drops never produce a data map.
		workSheet = ApplicationUtil.removeEmptyRows(workSheet);
		Iterator<Row> rowIterator = workSheet.rowIterator();

		int i = 0;
		while (rowIterator.hasNext()) {
			Hashtable<String, String> dataTable = new Hashtable<String, String>();
			Row row = rowIterator.next();
			// Ignore header row
			if (i == 0) {
				i++;
				continue;
			}
			ArrayList<String> rowData = getRowAsList(row);

			int index = 0;
			int headersCount = headerList.size();
			// Values are matched by position: each header takes the cell under it in the file, so
			// an unknown column dropped by refineHeaders shifts nothing. A row shorter than the
			// header list gets "" for the rest.
			for (int k = 0; k < headersCount; k++) {

				String header = headerList.get(k);
				// With refining, each kept header looks up its own column in the file; indexOf
				// returns the first match, so a duplicated header reads its leftmost column.
				// Example: file headers CODESET_NAME, NOTES, CODE_NAME refine to CODESET_NAME,
				// CODE_NAME, and CODE_NAME reads cell 2. Without refining, index just counts 0, 1,
				// 2 alongside k.
				index = refineHeaders ? fileHeaders.indexOf(header) : index;

				if (refineHeaders == false) {
					if (index < rowData.size()) {
						dataTable.put(header, rowData.get(index));
					} else {
						dataTable.put(header, "");
					}

				} else {
					if (index < rowData.size()) {
						// The key is the mapped column name from columnHeaderTable. Hashtable
						// rejects a null key, so each kept header must have an entry in that
						// table.
						dataTable.put(columnHeaderTable.get(header), rowData.get(index));
					} else {
						dataTable.put(columnHeaderTable.get(header), "");
					}

				}

				index++;
			}

			if (refineHeaders) {

				// Every expected column absent from the file is added with "", so each returned
				// map carries the full expected key set when refining.
				for (String actualHeaderString : this.actualHeaders) {
					if (dataTable.containsKey(columnHeaderTable.get(actualHeaderString))) {
						continue;
					} else {
						dataTable.put(columnHeaderTable.get(actualHeaderString), "");
					}
				}
			}

			// Without refining, keys are the normalized file headers and a column missing from a
			// short row gets "".
			dataList.add(dataTable);
			i++;
		}

		// A sheet holding only the header row ends here, after all header checks have passed.
		if (dataList.isEmpty()) {
			throw new Exception("Excel: No rows in the excel to upload.");
		}

		return dataList;
	}

	/**
	 * Keeps only the file headers that appear in actualHeaders, then builds columnHeaderTable from
	 * the template column list and the header properties. Throws when the template's column count
	 * differs from actualHeaders, before columnHeaderTable is filled.
	 */
	private ArrayList<String> refineHeaders(ArrayList<String> headersInFile) throws Exception {

		FileInputStream fis = null;
		// To eliminate extra columns in excel apart from actual headers specified in
		// query.
		Object[] headerArray = headersInFile.toArray();

		// Iterates an array copy because removing from the list being looped over would throw
		// ConcurrentModificationException. remove drops the first equal entry, and each duplicate
		// occurrence is visited once, so every copy of an unknown header goes.
		for (Object headerName : headerArray) {
			if (!this.actualHeaders.contains(headerName)) {
				headersInFile.remove(headerName);
			}
		}

		// This is to construct list of headers as per database(Since strings in excel
		// are different)
		CodeHelper codeHelper = new CodeHelper();
		String columnHeaderString = codeHelper.downloadCodeValuesExcelTemplate();
		// The template string is split on commas, so each column name must be free of commas.
		List<String> dbColumnHeaderList = Arrays.asList(columnHeaderString.split(","));
		columnHeaderTable = new Hashtable<>();

		if (dbColumnHeaderList.size() != this.actualHeaders.size()) {
			throw new Exception("Column Names in display list and columns in table not not equal");

		} else {
			// The null check and load sit inside the lock so that only one thread loads the shared
			// properties while others wait.
			synchronized (this) {
				if (_propCodeValueGridExcelHeader == null) {
					_propCodeValueGridExcelHeader = new Properties();
					try {
						fis = new FileInputStream(new File(ApplicationUtil.APP_PATH
								+ "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties"));
						_propCodeValueGridExcelHeader.load(fis);
					} catch (Exception e) {
						// A missing or unreadable properties file is only logged; the empty object
						// stays cached and every lookup below then yields null.
						log.error(e.getMessage());
					} finally {
						ApplicationUtil.closeInputStream(fis);
					}
				}
			}
			for (String colName : dbColumnHeaderList) {
				// The key is the display label read from properties and the value is the database
				// column. getProperty returns null for a missing entry, and Hashtable rejects a
				// null key, so every template column needs an entry in the properties file.
				columnHeaderTable.put(_propCodeValueGridExcelHeader.getProperty(colName), colName);
			}

		}
		return headersInFile;
	}

	/**
	 * A failed delete, for example when the file is already gone, is only logged at debug level
	 * and does not throw.
	 */
	public void deleteUploadedFile() {
		if ((new File(excelFilePath).delete()) == false) {
			log.debug("Failed to delete file");
		}
	}

	/**
	 * Builds an empty upload template in a new workbook: a "Codeset Codes" sheet whose header row
	 * uses the caller's columns with localized labels, and a "Codeset Mapping Specification" sheet
	 * with a fixed mapping header. No data rows are written, and wb is replaced.
	 */
	public Workbook exportArrayListToExcelRow(ArrayList<String> columnList, HttpServletRequest request) {

		this.wb = new XSSFWorkbook();
		Sheet currentSheet = wb.createSheet("Codeset Codes");
		// Create Heading row
		Row metaRow = currentSheet.createRow(0);
		
		createHeaderFromLanguage(wb, metaRow, columnList, request);
		
		// Fixed 15-column mapping template header. Its names that appear in createHeader's list
		// are written in the highlighted style.
		String headerString = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
		String[] headerArray = headerString.split(",");
		ArrayList<String> codeMapHeaderList =  new ArrayList<String>(Arrays.asList(headerArray));

		Sheet secondSheet = wb.createSheet("Codeset Mapping Specification");
		// Create Heading row
		Row secondMetaRow = secondSheet.createRow(0);

		createHeader(wb, secondMetaRow, codeMapHeaderList);

		return wb;
	}

	/**
	 * Writes the code export: header from getHeaderList("CodesExport") and one row per CodeVo from
	 * row 1. With a null list wb is not replaced, so the header sheet is added to whatever
	 * workbook the instance already holds. Any exception is logged and wb is returned as it
	 * stands.
	 */
	public Workbook exportCodesToExcel(ArrayList<CodeVo> codeList) {
		try {
			if (codeList != null) {
				wb = new XSSFWorkbook();
			}
			// The 21-column code header; its length tells populateSheet to start at the codeset
			// name rather than the category.
			List<String> headerList = CodesExcelHandler.getHeaderList("CodesExport");
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Codeset Codes");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int i = 1;

			if (codeList != null) {
				for (CodeVo codeVo : codeList) {
					populateSheet(currentSheet, cs, codeVo, i,headerList.size());
					i++;
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/**
	 * Same output as exportCodesToExcel: i is raised before each write, so rows again start at
	 * index 1 just below the header.
	 */
	public Workbook exportCodeSetsToExcel(List<CodeVo> exportList) {

		try {
			if (exportList != null) {
				wb = new XSSFWorkbook();
			}

			List<String> headerList = CodesExcelHandler.getHeaderList("CodesExport");
			/* Header Creation start */
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Codeset Codes");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int i = 0;
			if (exportList != null) {
				for (CodeVo codeVo : exportList) {
					i++;
					populateSheet(currentSheet, cs, codeVo, i,headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}

	/**
	 * Category export: the 10-column header makes populateSheet start each row with the category
	 * name. A null list keeps the current wb, as in the other exports.
	 */
	public Workbook exportCategoriesToExcel(List<CodeVo> exportList) {

		try {
			if (exportList != null) {
				wb = new XSSFWorkbook();
			}

			List<String> headerList = CodesExcelHandler.getHeaderList("CategoryExport");
			/* Header Creation start */
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Codeset Codes");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int i = 0;
			if (exportList != null) {
				for (CodeVo export : exportList) {
					i++;
					populateSheet(currentSheet, cs, export, i,headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}
	
	/**
	 * Exports mapping specifications to an 18-column sheet. The raw list is cast element by
	 * element; a non-mapping element throws ClassCastException, which is logged, leaving the rows
	 * written so far in the returned workbook.
	 */
	public Workbook exportCodeSetMapToExcel(List list) {

		CodesetMappingSpecVo specVo=null;
		try {
			if (list != null) {
				wb = new XSSFWorkbook();
			}
			// Column order must match populateSheet's mapping branches, which use cellIndex 0 to
			// 17 directly; the final else covers index 17.
			String[] headerString ={"SOURCE_SYSTEM/ENVIRONMENT","SOURCE_CATEGORY","SOURCE_CODESET","SOURCE_CODE_DESCRIPTION","SOURCE_CODE_VALUE","SOURCE_CODE_ID","TARGET_CODE_ID","TARGET_CODE_VALUE","TARGET_CODE_DESCRIPTION","TARGET_CODESET","TARGET_CATEGORY","TARGET_SYSTEM/ENVIRONMENT","PUBLISH_FLAG","LOGICAL_DELETE","CREATED_BY","CREATED_DATE","MODIFIED_BY","MODIFIED_DATE"};
			List<String> headerList = Arrays.asList(headerString);
			/* Header Creation start */
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Codeset Mapping Specification");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int j = 0;
			if (list != null) {
				for (int i=0;i<list.size();i++) {
					specVo = (CodesetMappingSpecVo)list.get(i);
					j++;
					populateSheet(currentSheet, cs, specVo, j,headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}

	/**
	 * Builds the import-result sheet: the 20 upload columns plus a Result column at index 20, one
	 * row per CodeVo from row 1. Cells that fail a check get a thin red border. importFlag
	 * "importCodesets" (any case) also checks the codeset name.
	 */
	public Workbook downLoadCodeValuesImportResultToExcel(List<CodeVo> importResultList,String importFlag) {
		try {
			if (importResultList != null) {
				wb = new XSSFWorkbook();
			}
			Cell headerCell;
			Font hssfFont = wb.createFont();
			hssfFont.setBold(true);
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			CellStyle cs1 = wb.createCellStyle();
			cs1.setWrapText(false);
			cs1.setFont(hssfFont);
			// Thin red border on all four sides marks a cell whose value failed its check; valid
			// cells use the plain style cs.
			CellStyle invalideCellStyle = wb.createCellStyle();
			invalideCellStyle.setBorderRight(BorderStyle.THIN);
			invalideCellStyle.setBorderLeft(BorderStyle.THIN);
			invalideCellStyle.setBorderBottom(BorderStyle.THIN);
			invalideCellStyle.setBorderTop(BorderStyle.THIN);
			invalideCellStyle.setRightBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setLeftBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setBottomBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setTopBorderColor(IndexedColors.RED.index);

			Sheet currentSheet = wb.createSheet("Codeset Codes");
			Row headerRow = currentSheet.createRow(0);
			headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("CODESET_NAME");

			headerCell = headerRow.createCell(1);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("CODE_NAME");

			headerCell = headerRow.createCell(2);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("CODE_VALUE");

			headerCell = headerRow.createCell(3);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("CODE_DESCRIPTION");

			headerCell = headerRow.createCell(4);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SYSTEM_NAME");

			headerCell = headerRow.createCell(5);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SYSTEM_ENV_NAME");

			headerCell = headerRow.createCell(6);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("ACTIVE_FLAG");

			headerCell = headerRow.createCell(7);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("DELETE_FLAG");
			
			headerCell = headerRow.createCell(8);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("START_DATE");
			
			headerCell = headerRow.createCell(9);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("END_DATE");
			
			headerCell = headerRow.createCell(10);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD1");

			headerCell = headerRow.createCell(11);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD2");

			headerCell = headerRow.createCell(12);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD3");

			headerCell = headerRow.createCell(13);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD4");

			headerCell = headerRow.createCell(14);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD5");

			headerCell = headerRow.createCell(15);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD6");
			
			headerCell = headerRow.createCell(16);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD7");
			
			headerCell = headerRow.createCell(17);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD8");

			headerCell = headerRow.createCell(18);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD9");

			headerCell = headerRow.createCell(19);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("USER_DEFINED_FIELD10");
			
			headerCell = headerRow.createCell(20);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("Result");

			/* Header Creation end */
			/* Data Creation start */
			int i = 1;
			if (importResultList != null) {
				for (CodeVo codeVo : importResultList) {
					Row dataRow = currentSheet.createRow(i);
					Cell dataCell1 = dataRow.createCell(0);
					dataCell1.setCellType(CellType.STRING);
					dataCell1.setCellStyle(cs);
					// Mandatory Codes
					if ("importCodesets".equalsIgnoreCase(importFlag)) {
						// The checked getters must not return null here: the exception ends the
						// row loop, is logged, and later rows are not written.
						if ((codeVo.getCodesetName().equals(""))) {
							dataCell1.setCellStyle(invalideCellStyle);
						} else {
							dataCell1.setCellStyle(cs);
						}
					} else {
						dataCell1.setCellStyle(cs);
					}
					dataCell1.setCellValue(codeVo.getCodesetName());
					Cell dataCell2 = dataRow.createCell(1);
					dataCell2.setCellType(CellType.STRING);
					if ((codeVo.getCodeName().equals(""))) {
						dataCell2.setCellStyle(invalideCellStyle);
					} else {
						dataCell2.setCellStyle(cs);
					}
					
					dataCell2.setCellValue(codeVo.getCodeName());
					Cell dataCell3 = dataRow.createCell(2);
					dataCell3.setCellType(CellType.STRING);
					if ((codeVo.getCodeValue().equals(""))) {
						dataCell3.setCellStyle(invalideCellStyle);
					} else {
						dataCell3.setCellStyle(cs);
					}
					dataCell3.setCellValue(codeVo.getCodeValue());
					Cell dataCell4 = dataRow.createCell(3);
					dataCell4.setCellType(CellType.STRING);
					dataCell4.setCellStyle(cs);
					dataCell4.setCellValue(codeVo.getDescription());
					Cell dataCell5 = dataRow.createCell(4);
					dataCell5.setCellType(CellType.STRING);
					if ((codeVo.getSystemName().equals(""))) {
						dataCell5.setCellStyle(invalideCellStyle);
					} else {
						dataCell5.setCellStyle(cs);
					}
					dataCell5.setCellValue(codeVo.getSystemName());
					Cell dataCell6 = dataRow.createCell(5);
					dataCell6.setCellType(CellType.STRING);
					dataCell6.setCellStyle(cs);
					dataCell6.setCellValue(codeVo.getSystemEnvName());
					Cell dataCell7 = dataRow.createCell(6);
					dataCell7.setCellType(CellType.STRING);
					// Valid only for Y or N in either case; blank or any other text such as "yes"
					// is flagged.
					if ((codeVo.getActiveFlag().equals("")) || (!(codeVo.getActiveFlag().equalsIgnoreCase("y")
							|| codeVo.getActiveFlag().equalsIgnoreCase("n")))) {
						dataCell7.setCellStyle(invalideCellStyle);
					} else {
						dataCell7.setCellStyle(cs);
					}
					dataCell7.setCellValue(codeVo.getActiveFlag());

					Cell dataCell8 = dataRow.createCell(7);
					dataCell8.setCellType(CellType.STRING);
					// For a codeset that is not retired the delete flag must be Y or N in either
					// case; for a retired codeset it is never flagged.
					if ((!codeVo.isCodesetRetired() && "".equals(codeVo.getDeleteFlag()))
							|| (!codeVo.isCodesetRetired() && !"y".equalsIgnoreCase(codeVo.getDeleteFlag())
									&& !"n".equalsIgnoreCase(codeVo.getDeleteFlag()))) {
						dataCell8.setCellStyle(invalideCellStyle);
					} else {
						dataCell8.setCellStyle(cs);
					}
					dataCell8.setCellValue(codeVo.getDeleteFlag());
					
					Cell dataCell9 = dataRow.createCell(8);
					dataCell9.setCellType(CellType.STRING);
					// A start date is checked only when the codeset is not retired and the date is
					// non-blank, so a blank date always passes.
					if (!codeVo.isCodesetRetired() && codeVo.getStartDate() != null
							&& !"".equals(codeVo.getStartDate())) {
						if (!ApplicationUtil.isValidDate(codeVo.getStartDate())) {
							dataCell9.setCellStyle(invalideCellStyle);
						} else {
							dataCell9.setCellStyle(cs);
						}
					} else {
						dataCell9.setCellStyle(cs);
					}
					dataCell9.setCellValue(codeVo.getStartDate());

					Cell dataCell10 = dataRow.createCell(9);
					dataCell10.setCellType(CellType.STRING);
					// Same rule as the start date: only a non-blank end date of a non-retired
					// codeset goes through ApplicationUtil.isValidDate.
					if (!codeVo.isCodesetRetired() && codeVo.getEndDate() != null && !"".equals(codeVo.getEndDate())) {
						if (!ApplicationUtil.isValidDate(codeVo.getEndDate())) {
							dataCell10.setCellStyle(invalideCellStyle);
						} else {
							dataCell10.setCellStyle(cs);
						}
					} else {
						dataCell10.setCellStyle(cs);
					}
					dataCell10.setCellValue(codeVo.getEndDate());

					Cell dataCellusrDef1 = dataRow.createCell(10);
					dataCellusrDef1.setCellType(CellType.STRING);
					dataCellusrDef1.setCellStyle(cs);
					dataCellusrDef1.setCellValue(codeVo.getUserDefinedField1());
					
					Cell dataCellusrDef2 = dataRow.createCell(11);
					dataCellusrDef2.setCellType(CellType.STRING);
					dataCellusrDef2.setCellStyle(cs);
					dataCellusrDef2.setCellValue(codeVo.getUserDefinedField2());
					
					Cell dataCellusrDef3 = dataRow.createCell(12);
					dataCellusrDef3.setCellType(CellType.STRING);
					dataCellusrDef3.setCellStyle(cs);
					dataCellusrDef3.setCellValue(codeVo.getUserDefinedField3());

					Cell dataCellusrDef4 = dataRow.createCell(13);
					dataCellusrDef4.setCellType(CellType.STRING);
					dataCellusrDef4.setCellStyle(cs);
					dataCellusrDef4.setCellValue(codeVo.getUserDefinedField4());
					
					Cell dataCellusrDef5 = dataRow.createCell(14);
					dataCellusrDef5.setCellType(CellType.STRING);
					dataCellusrDef5.setCellStyle(cs);
					dataCellusrDef5.setCellValue(codeVo.getUserDefinedField5());
					
					Cell dataCellusrDef6 = dataRow.createCell(15);
					dataCellusrDef6.setCellType(CellType.STRING);
					dataCellusrDef6.setCellStyle(cs);
					dataCellusrDef6.setCellValue(codeVo.getUserDefinedField6());
					
					Cell dataCellusrDef7 = dataRow.createCell(16);
					dataCellusrDef7.setCellType(CellType.STRING);
					dataCellusrDef7.setCellStyle(cs);
					dataCellusrDef7.setCellValue(codeVo.getUserDefinedField7());
					
					Cell dataCellusrDef8 = dataRow.createCell(17);
					dataCellusrDef8.setCellType(CellType.STRING);
					dataCellusrDef8.setCellStyle(cs);
					dataCellusrDef8.setCellValue(codeVo.getUserDefinedField8());
					
					Cell dataCellusrDef9 = dataRow.createCell(18);
					dataCellusrDef9.setCellType(CellType.STRING);
					dataCellusrDef9.setCellStyle(cs);
					dataCellusrDef9.setCellValue(codeVo.getUserDefinedField9());
					
					Cell dataCellusrDef10 = dataRow.createCell(19);
					dataCellusrDef10.setCellType(CellType.STRING);
					dataCellusrDef10.setCellStyle(cs);
					dataCellusrDef10.setCellValue(codeVo.getUserDefinedField10());
					
					Cell dataCellResult = dataRow.createCell(20);
					dataCellResult.setCellType(CellType.STRING);
					dataCellResult.setCellStyle(cs);
					// The import outcome text from the value object fills the last column,
					// matching the Result header at index 20.
					dataCellResult.setCellValue(codeVo.getResultOfImport());
					i++;
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}

	/**
	 * Same flow as exportCategoriesToExcel, with the 10-column category header so each row starts
	 * with the category name.
	 */
	public Workbook exportCategoryCodeSetsToExcel(List<CodeVo> exportList) {

		try {
			if (exportList != null) {
				wb = new XSSFWorkbook();
			}

			List<String> headerList = CodesExcelHandler.getHeaderList("CategoryExport");

			/* Header Creation start */
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			Sheet currentSheet = wb.createSheet("Codeset Codes");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			int i = 0;
			if (exportList != null) {
				for (CodeVo codeVo : exportList) {
					i++;
					populateSheet(currentSheet, cs, codeVo, i,headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}

	private static String getFileExtension(String fname) {
		String fileName = fname;
		int mid = fileName.lastIndexOf(".");
		String ext = "";
		ext = fileName.substring(mid + 1, fileName.length());
		return ext;
	}

	/**
	 * @param wb
	 * @param headerRow
	 * @param headersList
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {
		
		// Mandatory columns are written in red
		String[] impHeaders = {"CODESET_NAME","CODE_NAME","CODE_VALUE","SYSTEM_NAME","ACTIVE_FLAG","SOURCE_SYSTEM","SOURCE_CATEGORY","SOURCE_CODESET","SOURCE_CODE_NAME","SOURCE_CODE_VALUE","TARGET_CODE_NAME","TARGET_CODE_VALUE","TARGET_CODESET","TARGET_CATEGORY","TARGET_SYSTEM"};
		// createHeader writes one bold header cell per list entry, at the entry's list position.
		// Entries found in the required-column list get the second bold style with a colored font.
		// The match is exact and case-sensitive, so a localized label never gets that style. Fonts
		// and styles are created anew on every call.
		Cell headerCell;
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor((short)10);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		List<String> redHeadersList = Arrays.asList(impHeaders);
		int count = 0;
		for (String header : headersList) {
			headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			// Both header builders test against the same required-column list, which covers code
			// columns and the source and target mapping columns.
			if(redHeadersList.contains(header)) {
				headerCell.setCellStyle(csRed);
			}else {
				headerCell.setCellStyle(cs1);
			}
			
			headerCell.setCellValue(header);
			
			count++;
		}
	}
	
	private static void createHeaderFromLanguage(Workbook wb, Row headerRow, List<String> headersList,HttpServletRequest request) {
		
		// getSession(false) does not create a session, so the request must already have one
		// holding the languageBundle attribute.
		String languageBundle = (String) request.getSession(false).getAttribute("languageBundle");
		Map<String, String> userDefinedFields= new HashMap<String,String>();
		HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
		List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
		// Each user-label key is looked up in the all-languages map and then by the session's
		// bundle; every key must exist in that map for the lookup to succeed.
		for(String key:userLabelFields) {
			userDefinedFields.put(key, (String)_hmallLangs.get(key).get(languageBundle));
		}
		
		String[] impHeaders = {"CODESET_NAME","CODE_NAME","CODE_VALUE","SYSTEM_NAME","ACTIVE_FLAG","SOURCE_SYSTEM","SOURCE_CATEGORY","SOURCE_CODESET","SOURCE_CODE_NAME","SOURCE_CODE_VALUE","TARGET_CODE_NAME","TARGET_CODE_VALUE","TARGET_CODESET","TARGET_CATEGORY","TARGET_SYSTEM"};
		Cell headerCell;
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor((short)10);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		List<String> redHeadersList = Arrays.asList(impHeaders);
		int count = 0;
		for (String header : headersList) {
			headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			if(redHeadersList.contains(header)) {
				headerCell.setCellStyle(csRed);
			}else {
				headerCell.setCellStyle(cs1);
			}
			// Headers with a label for the current bundle are written as that label; all others,
			// including the required columns, are written unchanged.
			if(userDefinedFields.get(header)!=null) {
				headerCell.setCellValue(userDefinedFields.get(header));
			}else {
				headerCell.setCellValue(header);
			}
			count++;
		}
	}

	/**
	 * @param currentSheet
	 * @param cs
	 * @param object
	 * @param rowNumber
	 * @param headerLength
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, Object object, int rowNumber,int headerLength) {
		// createRow replaces any existing row at that index. CodeVo rows take their field from a
		// running flag, and mapping rows from the cell index; objects of other types get an empty
		// row.
		Row dataRow = currentSheet.createRow(rowNumber);
		CodeVo codeVo = null;
		CodesetMappingSpecVo specVo = null;
		// Both date forms of this placeholder, and a missing date, are written as an empty cell.
		// Any other value is copied as it is.
		String startDate = "1900-01-01 00:00:00.0";		
		String endDate = "1900-01-01 00:00:00.0";
		if(object instanceof CodeVo) {
		 codeVo = (CodeVo)object;
		// Category exports have 10 columns and start with the category name
		int headerFlag = (headerLength == 10) ? 0 : 1;
		// headerFlag equals cellIndex for a 10-column category header and is one ahead of it
		// otherwise. Example with 21 columns: cell 0 holds the codeset name (flag 1), cell 9 the
		// start date (flag 10), and cell 20 falls to the final else, USER_DEFINED_FIELD10.
		for(int cellIndex = 0;cellIndex < headerLength;cellIndex++){
			Cell dataCell1 = dataRow.createCell((short) cellIndex);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			if(headerFlag == 0) {
				dataCell1.setCellValue(codeVo.getCategoryName());
			}else if(headerFlag == 1) {
				dataCell1.setCellValue(codeVo.getCodesetName());
			}else if(headerFlag == 2) {
				dataCell1.setCellValue(codeVo.getCodesetVersion());
			}else if(headerFlag == 3) {
				dataCell1.setCellValue(codeVo.getCodeName());
			}else if(headerFlag == 4) {
				dataCell1.setCellValue(codeVo.getCodeValue());
			}else if(headerFlag == 5) {
				dataCell1.setCellValue(codeVo.getDescription());
			}else if(headerFlag == 6) {
				dataCell1.setCellValue(codeVo.getSystemName());
			}else if(headerFlag == 7) {
				dataCell1.setCellValue(codeVo.getSystemEnvName());
			}else if(headerFlag == 8) {
				dataCell1.setCellValue(codeVo.getActiveFlag());
			}else if(headerFlag == 9) {
				dataCell1.setCellValue(codeVo.getDeleteFlag());
			}else if(headerFlag == 10) {
				// Null, the placeholder timestamp or "01/01/1900" in any case writes a blank cell.
				if(codeVo.getStartDate() == null || startDate.equalsIgnoreCase(codeVo.getStartDate()) || codeVo.getStartDate().equalsIgnoreCase("01/01/1900")) {
					dataCell1.setCellValue("");
				}else{
					dataCell1.setCellValue(codeVo.getStartDate());}
			}else if(headerFlag == 11) {
				if(codeVo.getEndDate() == null || endDate.equalsIgnoreCase(codeVo.getEndDate()) || codeVo.getEndDate().equalsIgnoreCase("01/01/1900")) {
					dataCell1.setCellValue("");
				}else {
					dataCell1.setCellValue(codeVo.getEndDate());}
			}else if(headerFlag == 12) {
				dataCell1.setCellValue(codeVo.getUserDefinedField1());
			}else if(headerFlag == 13) {
				dataCell1.setCellValue(codeVo.getUserDefinedField2());
			}else if(headerFlag == 14) {
				dataCell1.setCellValue(codeVo.getUserDefinedField3());
			}else if(headerFlag == 15) {
				dataCell1.setCellValue(codeVo.getUserDefinedField4());
			}else if(headerFlag == 16) {
				dataCell1.setCellValue(codeVo.getUserDefinedField5());
			}else if(headerFlag == 17) {
				dataCell1.setCellValue(codeVo.getUserDefinedField6());
			}else if(headerFlag == 18) {
				dataCell1.setCellValue(codeVo.getUserDefinedField7());
			}else if(headerFlag == 19) {
				dataCell1.setCellValue(codeVo.getUserDefinedField8());
			}else if(headerFlag == 20) {
				dataCell1.setCellValue(codeVo.getUserDefinedField9());
			}else {
				dataCell1.setCellValue(codeVo.getUserDefinedField10());
			}
			headerFlag++;			
		}
		}else if(object instanceof CodesetMappingSpecVo) {
			specVo = (CodesetMappingSpecVo)object;
			// Mapping rows index fields by cellIndex directly, in the order of
			// exportCodeSetMapToExcel's 18-column header.
			for(int cellIndex = 0;cellIndex < headerLength;cellIndex++){
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if(cellIndex == 0) {
					dataCell1.setCellValue(specVo.getSourceSystem());
				}else if(cellIndex == 1) {					
					dataCell1.setCellValue(specVo.getSourceCategory());
				}else if(cellIndex == 2) {					
					dataCell1.setCellValue(specVo.getSourceCodeset());
				}else if(cellIndex == 3) {					
					dataCell1.setCellValue(specVo.getSourceCodeDesc());
				}else if(cellIndex == 4) {					
					dataCell1.setCellValue(specVo.getSourceCodeValue());
				}else if(cellIndex == 5) {					
					dataCell1.setCellValue(specVo.getSourceCodeId());
				}else if(cellIndex == 6) {					
					dataCell1.setCellValue(specVo.getTargetCodeId());
				}else if(cellIndex == 7) {					
					dataCell1.setCellValue(specVo.getTargetCodeValue());
				}else if(cellIndex == 8) {					
					dataCell1.setCellValue(specVo.getTargetCodeDesc());
				}else if(cellIndex == 9) {					
					dataCell1.setCellValue(specVo.getTargetCodeset());
				}else if(cellIndex == 10) {					
					dataCell1.setCellValue(specVo.getTargetCategory());
				}else if(cellIndex == 11) {
					dataCell1.setCellValue(specVo.getTargetSystem());
				}else if(cellIndex == 12) {
					// Stored flags "0" and "1" are shown as N and Y. Any other value leaves the
					// created cell without a value, and the flag must not be null.
					if(specVo.getPublishFlag().equalsIgnoreCase("0")) {
						dataCell1.setCellValue("N");
					}else if(specVo.getPublishFlag().equalsIgnoreCase("1")) {
						dataCell1.setCellValue("Y");
					}
				}else if(cellIndex == 13) {
					// Same translation as the publish flag: "0" becomes N, "1" becomes Y, and
					// other values leave the cell empty.
					if(specVo.getDeleteFlag().equalsIgnoreCase("0")) {
						dataCell1.setCellValue("N");
					}else if(specVo.getDeleteFlag().equalsIgnoreCase("1")){
						dataCell1.setCellValue("Y");
					}
				}else if(cellIndex == 14) {
					dataCell1.setCellValue(specVo.getCreatedBy());
				}else if(cellIndex == 15) {
					dataCell1.setCellValue(specVo.getCreatedDate());
				}else if(cellIndex == 16) {
					dataCell1.setCellValue(specVo.getModifiedBy());
				}else {
					// The final else serves cell 17 and any index beyond it.
					dataCell1.setCellValue(specVo.getModifiedDate());
				}
			}
		}

	}
	
	private void populateSheetCodeVo(Sheet currentSheet, CellStyle cs, Object object, int rowNumber,int headerLength) {
		Row dataRow = currentSheet.createRow(rowNumber);
		CodeVo codeVo = null;
		CodesetMappingSpecVo specVo = null;
		 codeVo = (CodeVo)object;
		int headerFlag = headerLength == 10 ? 0 : 1;
		for(int cellIndex = 0;cellIndex < headerLength;cellIndex++){
			Cell dataCell1 = dataRow.createCell((short) cellIndex);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			if(headerFlag == 0) {
				dataCell1.setCellValue(codeVo.getCategoryName());
			}else if(headerFlag == 1) {
				dataCell1.setCellValue(codeVo.getCodesetName());
			}else if(headerFlag == 2) {
				dataCell1.setCellValue(codeVo.getCodesetVersion());
			}else if(headerFlag == 3) {
				dataCell1.setCellValue(codeVo.getCodeName());
			}else if(headerFlag == 4) {
				dataCell1.setCellValue(codeVo.getCodeValue());
			}else if(headerFlag == 5) {
				dataCell1.setCellValue(codeVo.getDescription());
			}else if(headerFlag == 6) {
				dataCell1.setCellValue(codeVo.getSystemName());
			}else if(headerFlag == 7) {
				dataCell1.setCellValue(codeVo.getSystemEnvName());
			}else if(headerFlag == 8) {
				dataCell1.setCellValue(codeVo.getActiveFlag());
			}else{
				dataCell1.setCellValue(codeVo.getDeleteFlag());
			}
			headerFlag++;			
		}
	}

	/**
	 * "CategoryExport" in any case returns the fixed-size list backed by the static category
	 * array, so callers must not set its elements. Any other flag gets a new list of the 21 code
	 * columns with localized user-defined-field labels.
	 */
	public static List<String> getHeaderList(String exportTypeFlag) {
		if("CategoryExport".equalsIgnoreCase(exportTypeFlag)) {
			return Arrays.asList(categoryHeaderString);
		}else {
			return reloadCodeValueUserdefinedFields(Arrays.asList(codesHeaderString));
		}
		
	}

	/**
	 * Counts cells in header row 0 up to the last one, blanks included, and throws when the
	 * "Codeset Codes" sheet is absent.
	 */
	public int getHeaderSize() throws Exception {
		return getColumnHeader().size();
	}

	/**
	 * Reads header names from row 0 of the "Codeset Codes" sheet but data rows from the first
	 * sheet by position. Unlike the boolean overload, the header row itself becomes the first map,
	 * and keys are the raw header text. A repeated header keeps only its rightmost value. Any
	 * exception is logged at debug level and the maps collected so far are returned.
	 */
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList() {

		ArrayList<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
		try {
			ArrayList<String> headerList = getColumnHeader();
			Sheet workSheet = wb.getSheetAt(0);
			workSheet = ApplicationUtil.removeEmptyRows(workSheet);
			Iterator<Row> rowIterator = workSheet.rowIterator();

			int i = 0;
			while (rowIterator.hasNext()) {

				LinkedHashMap<String, String> dataTable = new LinkedHashMap<String, String>();
				Row row = rowIterator.next();

			
				ArrayList<String> rowData = getRowAsList(row);
				

				int index = 0;
				for (int k = 0; k < headerList.size(); k++) {
					String header = headerList.get(k);

					// A row shorter than the header list gets "" for its missing columns, and the
					// LinkedHashMap keeps the file's column order.
					if (index < rowData.size()) {
						dataTable.put(header, rowData.get(index));
					} else {
						dataTable.put(header, "");
					}

					index++;
				}

				dataList.add(dataTable);
				i++;
			}
		} catch (Exception e) {
			log.debug("Exception Occured", e);
		}
		return dataList;
	}

	/**
	 * Writes one sheet per map entry, named by the key, with the header from getHeader(key). Each
	 * value must be a List whose items are routed by runtime type in populateSheetGlobalSearch. A
	 * null map is logged and wb is returned without being replaced.
	 */
	public Workbook exportGlobalSearchResults(Map<String, Object> searchResults) {

		try {
			if (searchResults == null) {
				throw new RuntimeException("Object Not Found");
			}
			wb = new XSSFWorkbook();
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			for (Map.Entry<String, Object> entry : searchResults.entrySet()) {
				Sheet currentSheet = wb.createSheet(entry.getKey());
				Row headerRow = currentSheet.createRow(0);
				List<String> headerList = this.getHeader(entry.getKey());
				populateHeader(wb, headerRow, headerList);
				int i = 0;
				for (Object object : (List) entry.getValue()) {
					i++;
					populateSheetGlobalSearch(currentSheet, cs, object, i,headerList.size());

				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;

	}

	/**
	 * Keys match case-insensitively. Any key other than the three named ones, including a
	 * misspelled one, gets the 21-column mapping header.
	 */
	public List<String> getHeader(String sheetType) {
		if (sheetType.equalsIgnoreCase("Category Details")) {
			return Arrays.asList("Category Heirarchy,Descrption,Created By,Created Date,Modified By,Modified Date".split(","));
		} else if (sheetType.equalsIgnoreCase("Code Set Values")) {
			return Arrays.asList("Category Heirarchy,Codeset Name,Codeset Version,Codeset Description,Created By,Created Date,Modified By,Modified Date".split(","));
		}else if(sheetType.equalsIgnoreCase("Code Value Details")) {
			// 25 columns, the length that makes populateSheetGlobalSearch start CodeVo rows with
			// the category; the USER_DEFINED_FIELDn entries become localized labels in place.
			return reloadCodeValueUserdefinedFields(Arrays.asList("Category Heirarchy,Codeset Name,Codeset Version,Codeset Description,Code Value,Code Name,Code Description,System Name,System Environment Name,Start Date,End Date,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10,Created By,Created Date and Time,Modified By,Modified Date and Time".split(",")));
		}else {
			 return Arrays.asList("Category Heirarchy,Map Name,Map Version,Source Category,Source Codeset,Source Codeset Version,Source System Env,Source Code Name,Source Code Value,Source Code Description,Target Category,Target Codeset,Target Codeset Version,Target System Env,Target Code Name,Target Code Value,Target Code Description,Created By,Created Date,Modified By,Modified Date".split(","));
		}
	}

	/**
	 * @param wb
	 * @param headerRow
	 * @param headersList
	 */
	private static void populateHeader(Workbook wb, Row headerRow, List<String> headersList) {
		// Writes every header cell in plain bold at its list position; no entry is given the
		// colored style here.
		Cell headerCell;
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor(IndexedColors.RED.index);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		int count = 0;
		for (String column : headersList) {
			headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(column);
			count++;
		}
	}

	/**
	 * @param currentSheet
	 * @param cs
	 * @param object
	 * @param rowNumber
	 * @param headerLength
	 */
	private void populateSheetGlobalSearch(Sheet currentSheet, CellStyle cs, Object object, int rowNumber,int headerLength) {
		// Picks a row layout by the object's runtime type. Each CodeVo, CodesetVo and CategoryVo
		// layout starts with the category column only when headerLength equals the size of its
		// getHeader list (25, 8 and 6); otherwise it starts one field later. Mapping rows index by
		// cellIndex, and other types get an empty row.
		Row dataRow = currentSheet.createRow(rowNumber);
		CategoryVo categoryVo = null;
		CodesetVo codesetVo = null;
		CodeVo codeVo = null;
		CodesetMappingSpecVo specVo = null;
		if (object instanceof CategoryVo) {
			categoryVo = (CategoryVo) object;
			// With the 6-column "Category Details" header, flags run 0 to 5, from category name to
			// last modified date.
			int headerFlag = headerLength == 6 ? 0 : 1;
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (headerFlag == 0) {
					dataCell1.setCellValue(categoryVo.getCategoryName());
				} else if (headerFlag == 1) {
					dataCell1.setCellValue(categoryVo.getDescription());
				} else if (headerFlag == 2) {
					dataCell1.setCellValue(categoryVo.getCreateBy());
				} else if (headerFlag == 3) {
					dataCell1.setCellValue(categoryVo.getCreatedDate());
				} else if (headerFlag == 4) {
					dataCell1.setCellValue(categoryVo.getLastModifiedBy());
				} else {
					dataCell1.setCellValue(categoryVo.getLastModifiedDate());
				}
				headerFlag++;
			}
		} else if (object instanceof CodesetVo) {
			codesetVo = (CodesetVo) object;
			// With the 8-column "Code Set Values" header, flags run 0 to 7, from category name to
			// last modified date.
			int headerFlag = headerLength == 8 ? 0 : 1;
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (headerFlag == 0) {
					dataCell1.setCellValue(codesetVo.getCategoryName());
				} else if (headerFlag == 1) {
					dataCell1.setCellValue(codesetVo.getCodesetName());
				} else if (headerFlag == 2) {
					dataCell1.setCellValue(codesetVo.getCodesetversion());
				} else if (headerFlag == 3) {
					dataCell1.setCellValue(codesetVo.getDescription());
				} else if (headerFlag == 4) {
					dataCell1.setCellValue(codesetVo.getCreateBy());
				} else if (headerFlag == 5) {
					dataCell1.setCellValue(codesetVo.getCreatedDate());
				} else if (headerFlag == 6) {
					dataCell1.setCellValue(codesetVo.getLastModifiedBy());
				} else {
					dataCell1.setCellValue(codesetVo.getLastModifiedDate());
				}
				headerFlag++;
			}
		} else if (object instanceof CodeVo) {
			codeVo = (CodeVo) object;
			int headerFlag = headerLength == 25 ? 0 : 1;
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (headerFlag == 0) {
					dataCell1.setCellValue(codeVo.getCategoryName());
				} else if (headerFlag == 1) {
					dataCell1.setCellValue(codeVo.getCodesetName());
				} else if (headerFlag == 2) {
					dataCell1.setCellValue(codeVo.getCodesetVersion());
				} else if (headerFlag == 3) {
					dataCell1.setCellValue(codeVo.getCodesetDesc());
				} else if (headerFlag == 4) {
					dataCell1.setCellValue(codeVo.getCodeValue());
				} else if (headerFlag == 5) {
					dataCell1.setCellValue(codeVo.getCodeName());
				} else if (headerFlag == 6) {
					dataCell1.setCellValue(codeVo.getDescription());
				} else if (headerFlag == 7) {
					dataCell1.setCellValue(codeVo.getSystemName());
				} else if (headerFlag == 8) {
					dataCell1.setCellValue(codeVo.getSystemEnvName());
				} else if (headerFlag == 9) {
					dataCell1.setCellValue(codeVo.getStartDate());
				} else if (headerFlag == 10) {
					dataCell1.setCellValue(codeVo.getEndDate());
				} else if (headerFlag == 11) {
					dataCell1.setCellValue(codeVo.getUserDefinedField1());
				} else if (headerFlag == 12) {
					dataCell1.setCellValue(codeVo.getUserDefinedField2());
				} else if (headerFlag == 13) {
					dataCell1.setCellValue(codeVo.getUserDefinedField3());
				} else if (headerFlag == 14) {
					dataCell1.setCellValue(codeVo.getUserDefinedField4());
				} else if (headerFlag == 15) {
					dataCell1.setCellValue(codeVo.getUserDefinedField5());
				} else if (headerFlag == 16) {
					dataCell1.setCellValue(codeVo.getUserDefinedField6());
				} else if (headerFlag == 17) {
					dataCell1.setCellValue(codeVo.getUserDefinedField7());
				} else if (headerFlag == 18) {
					dataCell1.setCellValue(codeVo.getUserDefinedField8());
				} else if (headerFlag == 19) {
					dataCell1.setCellValue(codeVo.getUserDefinedField9());
				} else if (headerFlag == 20) {
					dataCell1.setCellValue(codeVo.getUserDefinedField10());
				} else if (headerFlag == 21) {
					dataCell1.setCellValue(codeVo.getCreatedBy());
				} else if (headerFlag == 22) {
					dataCell1.setCellValue(codeVo.getCreatedDate());
				} else if (headerFlag == 23) {
					dataCell1.setCellValue(codeVo.getLastModifiedBy());
				} else if (headerFlag == 24) {
					// Flags past 24 match no branch, so any extra columns are left as empty cells.
					dataCell1.setCellValue(codeVo.getLastModifiedDate());
				}
				headerFlag++;
			}
		} else if (object instanceof CodesetMappingSpecVo) {
			specVo = (CodesetMappingSpecVo) object;
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (cellIndex == 0) {
					// Mapping rows follow the 21-column default header from getHeader; the final
					// else serves index 20 and any beyond.
					dataCell1.setCellValue(specVo.getCategoryHierarchy());
				} else if (cellIndex == 1) {
					dataCell1.setCellValue(specVo.getMapName());
				} else if (cellIndex == 2) {
					dataCell1.setCellValue(specVo.getMapVersion());
				} else if (cellIndex == 3) {
					dataCell1.setCellValue(specVo.getSourceCategory());
				} else if (cellIndex == 4) {
					dataCell1.setCellValue(specVo.getSourceCodeset());
				} else if (cellIndex == 5) {
					dataCell1.setCellValue(specVo.getSourceCodesetVer());
				} else if (cellIndex == 6) {
					dataCell1.setCellValue(specVo.getSourceSystemEnvironment());
				} else if (cellIndex == 7) {
					dataCell1.setCellValue(specVo.getSourceCodeName());
				} else if (cellIndex == 8) {
					dataCell1.setCellValue(specVo.getSourceCodeValue());
				} else if (cellIndex == 9) {
					dataCell1.setCellValue(specVo.getSourceCodeDesc());
				} else if (cellIndex == 10) {
					dataCell1.setCellValue(specVo.getTargetCategory());
				} else if (cellIndex == 11) {
					dataCell1.setCellValue(specVo.getTargetCodeset());
				} else if (cellIndex == 12) {
					dataCell1.setCellValue(specVo.getTargetCodesetVer());
				} else if (cellIndex == 13) {
					dataCell1.setCellValue(specVo.getTargetSystemEnvironment());
				} else if (cellIndex == 14) {
					dataCell1.setCellValue(specVo.getTargetCodeName());
				} else if (cellIndex == 15) {
					dataCell1.setCellValue(specVo.getTargetCodeValue());
				} else if (cellIndex == 16) {
					dataCell1.setCellValue(specVo.getTargetCodeDesc());
				} else if (cellIndex == 17) {
					dataCell1.setCellValue(specVo.getCreatedBy());
				} else if (cellIndex == 18) {
					dataCell1.setCellValue(specVo.getCreatedDate());
				} else if (cellIndex == 19) {
					dataCell1.setCellValue(specVo.getModifiedBy());
				} else {
					dataCell1.setCellValue(specVo.getModifiedDate());
				}
			}
		}

	}

	/**
	 * Turns localized user-defined-field labels back into USER_DEFINED_FIELD1 to
	 * USER_DEFINED_FIELD10, comparing case-insensitively with the label LanguageUtil returns for
	 * each field. The first equal label wins, so if two fields share a label the lower-numbered
	 * one is chosen. Other headers pass through unchanged, and order and size are kept.
	 */
	public static ArrayList<String> excelHeaderToDBHeaderList(List<String> excelHeadersList){
		ArrayList<String> exceltoDBHeaderList = new ArrayList<String>();
		for(String excelHeader:excelHeadersList) {
			if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield1"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD1");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield2"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD2");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield3"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD3");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield4"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD4");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield5"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD5");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield6"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD6");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield7"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD7");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield8"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD8");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield9"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD9");
			}else if(excelHeader.equalsIgnoreCase(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield10"))) {
				exceltoDBHeaderList.add("USER_DEFINED_FIELD10");
			}else {
				exceltoDBHeaderList.add(excelHeader);
			}
		}
		return exceltoDBHeaderList;		
	}
	
	/**
	 * Inverse of excelHeaderToDBHeaderList: each exact USER_DEFINED_FIELDn name becomes its
	 * localized label, and any other header, including lowercase variants, is copied as is. A new
	 * list of the same size and order is returned, so column positions used by the row writers
	 * still line up.
	 */
	public static ArrayList<String> reloadCodeValueUserdefinedFields(List<String> excelHeadersList){
		ArrayList<String> exceltoDBHeaderList = new ArrayList<String>();
		for(String header:excelHeadersList) {
			switch(header) {
			case  "USER_DEFINED_FIELD1": exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield1"));
					break;
			case  "USER_DEFINED_FIELD2": exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield2"));
					break;
			case  "USER_DEFINED_FIELD3" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield3"));
					break;
			case "USER_DEFINED_FIELD4" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield4"));
					break;
			case "USER_DEFINED_FIELD5" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield5"));
					break;
			case "USER_DEFINED_FIELD6" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield6"));
					break;
			case "USER_DEFINED_FIELD7" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield7"));
					break;
			case "USER_DEFINED_FIELD8" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield8"));
					break;
			case "USER_DEFINED_FIELD9" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield9"));
					break;
			case "USER_DEFINED_FIELD10" : exceltoDBHeaderList.add(LanguageUtil.getLangPropertyForUser("","com.ads.cm.userdefinedfield10"));
					break;
			default:exceltoDBHeaderList.add(header);
			}
		}
		return exceltoDBHeaderList;		
	}
}
