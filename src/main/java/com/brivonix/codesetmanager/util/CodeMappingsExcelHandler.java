/*
 * Reads a code-mapping spreadsheet from a file into rows of header-keyed tables, and builds Apache
 * POI workbooks that export mapping records, import results and error reports. A constructor opens
 * the file and keeps the workbook in the wb field. getSheetDataAsList then reads the sheet named
 * "Codeset Mapping Specification", checks its first row against the expected headers, and turns
 * every later row into a Hashtable keyed by header. Each export method replaces wb with a new
 * empty workbook when its input is non-null, writes a header row and then one row per record, and
 * returns wb. Export failures are caught and logged rather than thrown, so callers get whatever
 * workbook state existed at that point.
 */
package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Instances hold one workbook at a time in wb: a constructor sets it and each export method may
 * replace it. Reading after an export on the same instance therefore reads the exported workbook.
 */
public class CodeMappingsExcelHandler {
	/**
	 * Path given to a constructor, which deleteUploadedFile deletes; it is unset after the
	 * no-argument constructor.
	 */
	private String excelFilePath;
	private Workbook wb;
	/**
	 * Header names that must all appear in the sheet's first row; refineHeaders also uses their
	 * order to pair them with template column names.
	 */
	private List<String> actualHeaders;

	private static Logger log = LogManager.getLogger(CodesExcelHandler.class);
	private POIFSFileSystem fs;
	private InputStream is;
	private File tempFile;
	/**
	 * Filled only by refineHeaders. It maps each property value to its key, then each actual
	 * header to the template column name at the same position.
	 */
	private Hashtable<String, String> columnHeaderTable = null;
	/**
	 * Static, so it is shared by all instances; it stays null until refineHeaders first runs.
	 */
	private static Properties _propCodeValueGridExcelHeader = null;

	/**
	 * Leaves wb null; the export methods create their own workbook when given non-null input.
	 */
	public CodeMappingsExcelHandler() {

	}

	/**
	 * Chooses the workbook class from the file extension, compared without regard to case: xlsx
	 * gives XSSFWorkbook, xls gives HSSFWorkbook, and any other extension leaves wb null. An
	 * IOException is logged and not rethrown, so wb may also be null after a read failure.
	 * actualHeaders is kept as given.
	 */
	public CodeMappingsExcelHandler(String excelFilePath, List<String> actualHeaders) {

		try {
			this.excelFilePath = excelFilePath;
			File file=new SaferFile(excelFilePath);
			is = new FileInputStream(file);
			if ("xlsx".equalsIgnoreCase(getFileExtension(excelFilePath))) {
				wb = new XSSFWorkbook(is);
			} else if ("xls".equalsIgnoreCase(getFileExtension(excelFilePath))) {
				fs = new POIFSFileSystem(new FileInputStream(file));
				wb = new HSSFWorkbook(is);
			}

			this.actualHeaders = actualHeaders;

			
			// Both workbook constructors read the whole stream before returning, so closing it
			// here does not affect wb.
			if(!Objects.isNull(is))
				is.close();
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}
	/**
	 * WorkbookFactory reads the stream first. The xlsx branch then builds a second workbook from
	 * a fresh stream of the same file. actualHeaders starts empty, so the header check in getSheetDataAsList
	 * accepts any columns.
	 */
	public CodeMappingsExcelHandler(String excelFilePath) throws InvalidFormatException {

		try {
			this.excelFilePath = excelFilePath;
			is = new FileInputStream(excelFilePath);
			// WorkbookFactory detects the format from the file content, so an extension other than
			// xlsx or xls still leaves a workbook from this call in wb.
			wb = WorkbookFactory.create(is);
			
			if ("xlsx".equalsIgnoreCase(getFileExtension(excelFilePath))) {
				is = new FileInputStream(excelFilePath);
				wb = new XSSFWorkbook(is);
			} else if ("xls".equalsIgnoreCase(getFileExtension(excelFilePath))) {
				fs = new POIFSFileSystem(new FileInputStream(excelFilePath));
				wb = new HSSFWorkbook(fs);
			}
			actualHeaders = new ArrayList<String>();

			
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}

	/**
	 * Reads row 0 of the sheet named exactly "Codeset Mapping Specification". A missing sheet
	 * throws with the template message. A sheet whose first row is absent yields an empty list,
	 * which then fails the header check unless actualHeaders is empty.
	 */
	private ArrayList<String> getColumnHeader() throws Exception {
		Sheet workSheet = wb.getSheet("Codeset Mapping Specification");
		if (workSheet == null) {
			throw new Exception(
					"Excel: Invalid Template. Please use template from Download Codeset Manager Templates option.");
		}
		Row row = workSheet.getRow(0);

		if (row == null)
			return new ArrayList<String>();

		return getRowAsList(row);
	}

	/**
	 * Converts a row to strings by cell position, from 0 up to getLastCellNum. A missing cell
	 * becomes "" so later values keep their columns. For a row with no cells getLastCellNum is -1
	 * and the list is empty.
	 */
	private ArrayList<String> getRowAsList(Row row) {
		List<String> excludeRows = new ArrayList<String>(
				Arrays.asList("Logical Delete", "Created By", "Created Date", "Modified By", "Modified Date"));
		ArrayList<String> rowAsList = new ArrayList<String>();
		for (int c = 0; c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);

			if (cell != null) {
				// Numeric cells give the number as Excel shows it: 12.7 stays "12.7", 12.0 becomes
				// "12", and a date stored as a number becomes its serial day count.
				if (cell.getCellType() == CellType.NUMERIC) {
					rowAsList.add(NumberToTextConverter.toText(cell.getNumericCellValue()));
				} else if (cell.getCellType() == CellType.STRING) {
					rowAsList.add(cell.getStringCellValue() != null ? cell.toString() : "");
				} else {
					// Other cell types, such as blank, boolean and formula cells, use the cell's
					// toString text.
					rowAsList.add(cell.toString());
				}
			} else {
				rowAsList.add("");
			}
		}
		// The audit labels are removed by value after the list is built. List.remove(Object) drops
		// only the first match and shifts later entries left by one; for example, [Code, Created
		// By, Name] becomes [Code, Name].
		for (String excludeRow : excludeRows) {
			if (rowAsList.contains(excludeRow)) {
				rowAsList.remove(excludeRow);
			}

		}
		
		return rowAsList;
	}

	/**
	 * Returns one Hashtable per data row, keyed by header text. The header row and the data rows
	 * both go through getRowAsList, so values are paired with headers by position after the audit
	 * labels are removed.
	 */
	public ArrayList<Hashtable<String, String>> getSheetDataAsList(boolean refineHeaders) throws Exception {
		ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();

		ArrayList<String> headerList = getColumnHeader();

		// Every expected header must appear somewhere in the first row; order and extra columns do
		// not matter. With an empty actualHeaders this loop accepts any sheet.
		for (String header : actualHeaders) {
			if (!headerList.contains(header)) {
				Exception ex = new Exception(
						"Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
				throw ex;
			}
		}

		Sheet workSheet = wb.getSheet("Codeset Mapping Specification");
		workSheet = ApplicationUtil.removeEmptyRows(workSheet);
		Iterator<Row> rowIterator = workSheet.rowIterator();

		int i = 0;
		while (rowIterator.hasNext()) {
			Hashtable<String, String> dataTable = new Hashtable<String, String>();
			Row row = rowIterator.next();
			// The first row the iterator returns is treated as the header row and skipped.
			if (i != 0) {
				ArrayList<String> rowData = getRowAsList(row);
				int index = 0;

				int headersCount = headerList.size();
				// Pairs the k-th header with the k-th cell value. A short row is padded with ""
				// and cells past the last header are dropped. Example: headers [A, B, C] and row
				// [x, y] give {A=x, B=y, C=""}. If two headers share a name, the later column's
				// value replaces the earlier one.
				for (int k = 0; k < headersCount; k++) {
					String header = headerList.get(k);
					if (index < rowData.size()) {
						dataTable.put(header, rowData.get(index));
					} else {
						dataTable.put(header, "");
					}
					index++;
				}
				dataList.add(dataTable);
			}
			i++;
		}

		// A sheet holding only a header row, or no rows, is rejected here.
		if (dataList.size() == 0) {
			throw new Exception("Excel: No rows in the excel to upload.");
		}

		return dataList;
	}

	/**
	 * Filters headersInFile in place to the names in actualHeaders and returns that same list; it
	 * also rebuilds columnHeaderTable. The template header string from CodesetMapHelper must split
	 * on commas into exactly as many names as actualHeaders. Otherwise the sizes and lists are
	 * printed and an exception is thrown.
	 */
	private ArrayList<String> refineHeaders(ArrayList<String> headersInFile) throws Exception {
		FileInputStream fis = null;
		// Iterates over an array copy, because removing from headersInFile while iterating it
		// directly would throw ConcurrentModificationException.
		Object[] headerArray = headersInFile.toArray();
		for (Object headerName : headerArray) {
			if (!actualHeaders.contains(headerName)) {
				headersInFile.remove(headerName);
			}
		}
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		String columnHeaderString = codesetMapHelper.downloadCodeMappingsExcelTemplate();
		List<String> columnHeaderList = Arrays.asList(columnHeaderString.split(","));
		columnHeaderTable = new Hashtable<String, String>();

		if (columnHeaderList.size() != actualHeaders.size()) {			
			System.out.println("displayColumnHeaderList"+columnHeaderList.size());
			System.out.println("actualHeaders"+actualHeaders.size());
			System.out.println("displayColumnHeaderList"+columnHeaderList);
			System.out.println("actualHeaders"+actualHeaders);
			throw new Exception("Column Names in display list and columns in table not not equal");
		}

		// The file is loaded only while the static field is null. A load failure is only logged,
		// and the Properties object stays set but empty. Later calls then do not retry, and the
		// value-to-key step adds nothing.
		synchronized (this) {
			if (_propCodeValueGridExcelHeader == null) {
				_propCodeValueGridExcelHeader = new Properties();

				try {

					fis = new FileInputStream(new SaferFile(ApplicationUtil.APP_PATH+ "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties"));
					_propCodeValueGridExcelHeader.load(fis);

				} catch (Exception e) {
					log.error(e.getMessage());
				} 
				finally {
					ApplicationUtil.closeInputStream(fis);
				}
			}
		}

		// Inverts the properties so each property value maps to its key. If two keys share a
		// value, the one the iteration reaches last wins.
		Iterator itr = _propCodeValueGridExcelHeader.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			columnHeaderTable.put(_propCodeValueGridExcelHeader.getProperty(key), key);

		}

		// Runs after the properties step, so a positional pair overwrites a property entry with
		// the same key. Example: actualHeaders [CODE, NAME] and template "Code,Name" add CODE to
		// Code and NAME to Name.
		for (int i = 0; i < actualHeaders.size(); i++) {
			columnHeaderTable.put(actualHeaders.get(i), columnHeaderList.get(i));
		}
		
		return headersInFile;

	}


	/**
	 * A failed delete is only logged at debug level and is not reported to the caller.
	 */
	public void deleteUploadedFile() {
		if (!new SaferFile(excelFilePath).delete()) {
			log.debug("Failed to delete file");
		}
	}

	/**
	 * Writes 22 columns to an xlsx workbook: a header row, then one row per element starting at
	 * row 1. Elements must be CodesetMappingSpecVo. Any other type throws ClassCastException,
	 * which the catch logs, ending the export with the rows written so far. With a null list wb is
	 * not replaced, so if wb is also null the call logs an error and returns null.
	 */
	public Workbook exportCodeSetMapToExcel(List list) {
		try {
			if (list != null) {
				wb = new XSSFWorkbook();
			}

			// This order must match the index chain in populateSheet, which writes field values by
			// column number.
			String[] headerString = { "SOURCE_SYSTEM", "SOURCE_ENVIRONMENT", "SOURCE_CATEGORY", "SOURCE_CODESET",
					"SOURCE_CODESET_VERSION", "SOURCE_CODE_DESCRIPTION", "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE",
					"TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODE_DESCRIPTION", "TARGET_CODESET",
					"TARGET_CODESET_VERSION", "TARGET_CATEGORY", "TARGET_SYSTEM", "TARGET_ENVIRONMENT","PUBLISH_FLAG", "LOGICAL_DELETE",
					"CREATED_BY", "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE" };

			List<String> headerList = Arrays.asList(headerString);

			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);

			Sheet currentSheet = wb.createSheet("Codeset Mapping Specification");
			Row headerRow = currentSheet.createRow(0);
			// createHeader gives the required columns its red header style.
			createHeader(wb, headerRow, headerList);

			// j counts the records written, so record i lands on row i + 1, below the header.
			int j = 0;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					CodesetMappingSpecVo specVo = (CodesetMappingSpecVo) list.get(i);
					j++;
					populateSheet(currentSheet, cs, specVo, j, headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/**
	 * Writes an xls workbook that reports each imported record with a Result column. It has 15
	 * columns, without the version, publish and audit columns of the full export. As in the other
	 * exports, a null list leaves wb unchanged and any exception is logged, not thrown.
	 */
	public Workbook exportCodeSetMapImportResultToExcel(List list) {
		try {
			if (list != null) {
				wb = new HSSFWorkbook();
			}

			Font hssfFont = wb.createFont();
			hssfFont.setBold((boolean) true);

			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);

			CellStyle cs1 = wb.createCellStyle();
			cs1.setWrapText(false);
			cs1.setFont(hssfFont);
			
			// Thin red border for required cells whose value is the empty string. Ten fields use
			// this check; the environment, description and Result cells always use the plain
			// style.
			CellStyle invalideCellStyle = wb.createCellStyle();
			invalideCellStyle.setBorderRight(BorderStyle.THIN);
			invalideCellStyle.setBorderLeft(BorderStyle.THIN);
			invalideCellStyle.setBorderBottom(BorderStyle.THIN);
			invalideCellStyle.setBorderTop(BorderStyle.THIN);
			invalideCellStyle.setRightBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setLeftBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setBottomBorderColor(IndexedColors.RED.index);
			invalideCellStyle.setTopBorderColor(IndexedColors.RED.index);

			Sheet currentSheet = wb.createSheet("Codeset Mapping Specification");

			Row headerRow = currentSheet.createRow(0);

			Cell headerCell = headerRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_SYSTEM");

			headerCell = headerRow.createCell(1);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_ENVIRONMENT");

			headerCell = headerRow.createCell(2);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_CATEGORY");

			headerCell = headerRow.createCell(3);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_CODESET");

			headerCell = headerRow.createCell(4);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_CODE_DESCRIPTION");

			headerCell = headerRow.createCell(5);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_CODE_NAME");

			headerCell = headerRow.createCell(6);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("SOURCE_CODE_VALUE");

			headerCell = headerRow.createCell(7);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_CODE_NAME");

			headerCell = headerRow.createCell(8);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_CODE_VALUE");

			headerCell = headerRow.createCell(9);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_CODE_DESCRIPTION");

			headerCell = headerRow.createCell(10);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_CODESET");

			headerCell = headerRow.createCell(11);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_CATEGORY");

			headerCell = headerRow.createCell(12);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_SYSTEM");

			headerCell = headerRow.createCell(13);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("TARGET_ENVIRONMENT");
			
			headerCell = headerRow.createCell(14);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue("Result");

			int j = 0;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					CodesetMappingSpecVo rs = (CodesetMappingSpecVo) list.get(i);
					j++;
					Row dataRow = currentSheet.createRow(j);

					Cell dataCell1 = dataRow.createCell(0);
					dataCell1.setCellType(CellType.STRING);
					
					// The required-field checks call equals on the getter result, so only "" gets
					// the red border. A null value throws NullPointerException instead, which ends
					// the loop; the catch logs it and the rows written so far are returned.
					if(rs.getSourceSystemNameForExport().equals("")) {
						dataCell1.setCellStyle(invalideCellStyle);
					}else {
						dataCell1.setCellStyle(cs);
					}
					dataCell1.setCellValue(rs.getSourceSystemNameForExport());

					Cell dataCell2 = dataRow.createCell(1);
					dataCell2.setCellType(CellType.STRING);
					dataCell2.setCellStyle(cs);
					dataCell2.setCellValue(rs.getSourceSystemEnvironment());

					Cell dataCell3 = dataRow.createCell(2);
					dataCell3.setCellType(CellType.STRING);
					if(rs.getSourceCategory().equals("")) {
						dataCell3.setCellStyle(invalideCellStyle);
					}else {
						dataCell3.setCellStyle(cs);
					}
					dataCell3.setCellValue(rs.getSourceCategory());

					Cell dataCell4 = dataRow.createCell(3);
					dataCell4.setCellType(CellType.STRING);
					if(rs.getSourceCodeset().equals("")) {
						dataCell4.setCellStyle(invalideCellStyle);
					}else {
						dataCell4.setCellStyle(cs);
					}
					dataCell4.setCellValue(rs.getSourceCodeset());
					
					Cell dataCell5 = dataRow.createCell(4);
					dataCell5.setCellType(CellType.STRING);
					dataCell5.setCellStyle(cs);
					dataCell5.setCellValue(rs.getSourceCodeDesc());
					
					Cell dataCell6 = dataRow.createCell(5);
					dataCell6.setCellType(CellType.STRING);
					if(rs.getSourceCodeName().equals("")) {
						dataCell6.setCellStyle(invalideCellStyle);
					}else {
						dataCell6.setCellStyle(cs);
					}
					dataCell6.setCellValue(rs.getSourceCodeName());
					
					Cell dataCell7 = dataRow.createCell(6);
					dataCell7.setCellType(CellType.STRING);
					if(rs.getSourceCodeValue().equals("")) {
						dataCell7.setCellStyle(invalideCellStyle);
					}else {
						dataCell7.setCellStyle(cs);
					}
					dataCell7.setCellValue(rs.getSourceCodeValue());
					
					Cell dataCell8 = dataRow.createCell(7);
					dataCell8.setCellType(CellType.STRING);
					if(rs.getTargetCodeName().equals("")) {
						dataCell8.setCellStyle(invalideCellStyle);
					}else {
						dataCell8.setCellStyle(cs);
					}
					dataCell8.setCellValue(rs.getTargetCodeName());
					
					Cell dataCell9 = dataRow.createCell(8);
					dataCell9.setCellType(CellType.STRING);
					if(rs.getTargetCodeValue().equals("")) {
						dataCell9.setCellStyle(invalideCellStyle);
					}else {
						dataCell9.setCellStyle(cs);
					}
					dataCell9.setCellValue(rs.getTargetCodeValue());
					
					Cell dataCell10 = dataRow.createCell(9);
					dataCell10.setCellType(CellType.STRING);
					dataCell10.setCellStyle(cs);
					dataCell10.setCellValue(rs.getTargetCodeDesc());
					
					Cell dataCell11 = dataRow.createCell(10);
					dataCell11.setCellType(CellType.STRING);
					if(rs.getTargetCodeset().equals("")) {
						dataCell11.setCellStyle(invalideCellStyle);
					}else {
						dataCell11.setCellStyle(cs);
					}
					dataCell11.setCellValue(rs.getTargetCodeset());
					
					Cell dataCell12 = dataRow.createCell(11);
					dataCell12.setCellType(CellType.STRING);
					if(rs.getTargetCategory().equals("")) {
						dataCell12.setCellStyle(invalideCellStyle);
					}else {
						dataCell12.setCellStyle(cs);
					}
					dataCell12.setCellValue(rs.getTargetCategory());

					Cell dataCell13 = dataRow.createCell(12);
					dataCell13.setCellType(CellType.STRING);
					if(rs.getTargetSystemNameForExport().equals("")) {
						dataCell13.setCellStyle(invalideCellStyle);
					}else {
						dataCell13.setCellStyle(cs);
					}
					dataCell13.setCellValue(rs.getTargetSystemNameForExport());

					Cell dataCell14 = dataRow.createCell(13);
					dataCell14.setCellType(CellType.STRING);
					dataCell14.setCellStyle(cs);
					dataCell14.setCellValue(rs.getTargetSystemEnvironment());
					
					Cell dataCell15 = dataRow.createCell(14);
					dataCell15.setCellType(CellType.STRING);
					dataCell15.setCellStyle(cs);
					dataCell15.setCellValue(rs.getResultOfImport());

				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/**
	 * Returns the text after the last dot, keeping its case; for example, "/tmp/codes.XLSX" gives
	 * "XLSX". With no dot, lastIndexOf returns -1 and the whole path comes back. A dot only in a
	 * directory name, as in "dir.v2/file", gives "v2/file". Neither result equals xlsx or xls.
	 */
	private static String getFileExtension(String filePath) {
		String fileName = filePath;
		String ext = "";
		int mid = fileName.lastIndexOf(".");
		ext = fileName.substring(mid + 1, fileName.length());
		return ext;
	}

	/**
	 * Writes headersList across headerRow from column 0, in list order. The ten names in
	 * impHeaders get a bold font with colour index 10; all other names get plain bold. Each call
	 * creates two fonts and two styles in the workbook.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {

		String[] impHeaders = { "SOURCE_SYSTEM", "SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODE_NAME",
				"SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODESET", "TARGET_CATEGORY",
				"TARGET_SYSTEM" };

		Font hssfFont = wb.createFont();
		hssfFont.setBold((boolean) true);

		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);

		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold((boolean) true);
		hssfFontRed.setColor((short) 10);

		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);

		List<String> redHeadersList = Arrays.asList(impHeaders);

		int count = 0;

		for (String header : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			if (redHeadersList.contains(header)) {
				headerCell.setCellStyle(csRed);

			} else {
				headerCell.setCellStyle(cs1);
			}

			headerCell.setCellValue(header);

			count++;
		}
	}

	/**
	 * Creates row rowNumber and, for a CodesetMappingSpecVo, fills headerLength cells by position;
	 * any other object gets an empty row. Indexes 0 to 20 each map to one getter, and every index
	 * from 21 up writes getModifiedDate. The header and this chain therefore stay aligned only
	 * while headerLength is 22.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, Object object, int rowNumber, int headerLength) {
		Row dataRow = currentSheet.createRow(rowNumber);
		CodesetMappingSpecVo specVo = null;
		if (object instanceof CodesetMappingSpecVo) {
			specVo = (CodesetMappingSpecVo) object;

			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell dataCell1 = dataRow.createCell((short) cellIndex);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);
				if (cellIndex == 0) {
					dataCell1.setCellValue(specVo.getSourceSystem());
				} else if (cellIndex == 1) {
					dataCell1.setCellValue(specVo.getSourceSystemEnvironment());
				} else if (cellIndex == 2) {
					dataCell1.setCellValue(specVo.getSourceCategory());
				} else if (cellIndex == 3) {
					dataCell1.setCellValue(specVo.getSourceCodeset());
				} else if (cellIndex == 4) {
					dataCell1.setCellValue(specVo.getSourceCodesetVer());
				} else if (cellIndex == 5) {
					dataCell1.setCellValue(specVo.getSourceCodeDesc());
				} else if (cellIndex == 6) {
					dataCell1.setCellValue(specVo.getSourceCodeName());
				} else if (cellIndex == 7) {
					dataCell1.setCellValue(specVo.getSourceCodeValue());
				} else if (cellIndex == 8) {
					dataCell1.setCellValue(specVo.getTargetCodeName());
				} else if (cellIndex == 9) {
					dataCell1.setCellValue(specVo.getTargetCodeValue());
				} else if (cellIndex == 10) {
					dataCell1.setCellValue(specVo.getTargetCodeDesc());
				} else if (cellIndex == 11) {
					dataCell1.setCellValue(specVo.getTargetCodeset());
				} else if (cellIndex == 12) {
					dataCell1.setCellValue(specVo.getTargetCodesetVer());
				} else if (cellIndex == 13) {
					dataCell1.setCellValue(specVo.getTargetCategory());
				} else if (cellIndex == 14) {
					dataCell1.setCellValue(specVo.getTargetSystem());
				} else if (cellIndex == 15) {
					dataCell1.setCellValue(specVo.getTargetSystemEnvironment());
				} else if (cellIndex == 16) {
					dataCell1.setCellValue(specVo.getPublishFlag());
				} else if (cellIndex == 17) {
					dataCell1.setCellValue(specVo.getDeleteFlag());
				} else if (cellIndex == 18) {
					dataCell1.setCellValue(specVo.getCreatedBy());
				} else if (cellIndex == 19) {
					dataCell1.setCellValue(specVo.getCreatedDate());
				} else if (cellIndex == 20) {
					dataCell1.setCellValue(specVo.getModifiedBy());
				} else {
					dataCell1.setCellValue(specVo.getModifiedDate());
				}
			}
		}
	}

	// Legacy reports include the MAP_NAME column; others leave it out
	public Workbook exportCodeMappingExcelErrorReport(Map<String, String> errorExcelData, boolean isLegacy) {
		// Builds an xlsx error report with one row per map entry, starting at row 1, in the map's
		// iteration order. Each key holds the colon-separated source fields. Each value holds the
		// target fields, the map name and the error text, which populateSheet splits apart.
		try {
			if (errorExcelData != null) {
				wb = new XSSFWorkbook();
			}
			// Twelve names, MAP_NAME first and ERROR_RESULT last. The non-legacy header drops
			// MAP_NAME and so has 11 columns.
			String[] headerString = { "MAP_NAME", "SOURCE_SYSTEM", "SOURCE_CATEGORY", "SOURCE_CODESET",
					"SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODESET",
					"TARGET_CATEGORY", "TARGET_SYSTEM", "ERROR_RESULT" };

			List<String> headerList = Arrays.asList(headerString);

			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);

			Sheet currentSheet = wb.createSheet("Code Mappings Error Report");
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList, isLegacy);

			int i = 0;
			if (errorExcelData != null) {
				for (Map.Entry<String, String> entry : errorExcelData.entrySet()) {
					i++;
					populateSheet(currentSheet, cs, entry.getKey(), entry.getValue(), i, headerList.size(), isLegacy);
				}
			}

		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/**
	 * The key format is category:codeset:codeName:codeValue:systemOrEnv, and the value format is
	 * the same five fields followed by mapName:errorResult. String.split drops trailing empty
	 * fields, so a value with empty error text has only six parts. A key with fewer than five
	 * parts, or a value with fewer than seven, throws ArrayIndexOutOfBoundsException; the export's
	 * catch logs it and the loop ends.
	 */
	@SuppressWarnings("deprecation")
	private void populateSheet(Sheet currentSheet, CellStyle cs, String src, String tgt, int rowNumber,
			int headerLength, boolean isLegacy) {

		Row dataRow = currentSheet.createRow(rowNumber);

		String[] srcArr = src.split(":");
		String[] tgtArr = tgt.split(":");

		String srcCategoryName = "";
		String srcCodesetName = "";
		String srcCodeName = "";
		String srcCodeValue = "";
		String srcSystemOrEnvName = "";

		if (srcArr.length != 0) {
			srcCategoryName = srcArr[0];
			srcCodesetName = srcArr[1];
			srcCodeName = srcArr[2];
			srcCodeValue = srcArr[3];
			srcSystemOrEnvName = srcArr[4];
		}

		String tgtCategoryName = tgtArr[0];
		String tgtCodesetName = tgtArr[1];
		String tgtCodeName = tgtArr[2];
		String tgtCodeValue = tgtArr[3];
		String tgtSystemOrEnvName = tgtArr[4];
		String mapName = tgtArr[5];
		String errorResult = tgtArr[6];

		int headerFlag = 0;
		int cellIndex = 0; // header
		int cellNum = 0; // cell
		int i = 0;

		// cellIndex, cellNum and headerFlag advance together, so each equals the column being
		// written. Example: key "Cat:CS:N1:V1:SysA" and value "Cat2:CS2:N2:V2:SysB:M1:Missing"
		// give the non-legacy row SysA, Cat, CS, N1, V1, N2, V2, CS2, Cat2, SysB, Missing. The
		// legacy row puts M1 first.
		while (cellIndex < headerLength) {

			if (!isLegacy) {
				Cell dataCell1 = dataRow.createCell((short) cellNum);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);

				if (headerFlag == 0) {
					dataCell1.setCellValue(srcSystemOrEnvName);
				} else if (headerFlag == 1) {
					dataCell1.setCellValue(srcCategoryName);
				} else if (headerFlag == 2) {
					dataCell1.setCellValue(srcCodesetName);
				} else if (headerFlag == 3) {
					dataCell1.setCellValue(srcCodeName);
				} else if (headerFlag == 4) {
					dataCell1.setCellValue(srcCodeValue);
				} else if (headerFlag == 5) {
					dataCell1.setCellValue(tgtCodeName);
				} else if (headerFlag == 6) {
					dataCell1.setCellValue(tgtCodeValue);
				} else if (headerFlag == 7) {
					dataCell1.setCellValue(tgtCodesetName);
				} else if (headerFlag == 8) {
					dataCell1.setCellValue(tgtCategoryName);
				} else if (headerFlag == 9) {
					dataCell1.setCellValue(tgtSystemOrEnvName);
				} else if (i == 0) {
					dataCell1.setCellValue(errorResult);
					i++;
				}
			} else {
				Cell dataCell1 = dataRow.createCell((short) cellNum);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(cs);

				// The legacy layout shifts every field right by one to make room for the map name,
				// matching the full 12-name header.
				if (headerFlag == 0) {
					dataCell1.setCellValue(mapName);
				} else if (headerFlag == 1) {
					dataCell1.setCellValue(srcSystemOrEnvName);
				} else if (headerFlag == 2) {
					dataCell1.setCellValue(srcCategoryName);
				} else if (headerFlag == 3) {
					dataCell1.setCellValue(srcCodesetName);
				} else if (headerFlag == 4) {
					dataCell1.setCellValue(srcCodeName);
				} else if (headerFlag == 5) {
					dataCell1.setCellValue(srcCodeValue);
				} else if (headerFlag == 6) {
					dataCell1.setCellValue(tgtCodeName);
				} else if (headerFlag == 7) {
					dataCell1.setCellValue(tgtCodeValue);
				} else if (headerFlag == 8) {
					dataCell1.setCellValue(tgtCodesetName);
				} else if (headerFlag == 9) {
					dataCell1.setCellValue(tgtCategoryName);
				} else if (headerFlag == 10) {
					dataCell1.setCellValue(tgtSystemOrEnvName);
				} else {
					dataCell1.setCellValue(errorResult);
				}
			}
			cellNum++;
			cellIndex++;
			headerFlag++;
		}
	}

	/**
	 * Only ERROR_RESULT is red here. Non-legacy headers skip MAP_NAME, matched without regard to
	 * case, and count advances only for written cells, so the remaining names close up from column
	 * 0.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList, boolean isLegacy) {

		Font hssfFont = wb.createFont();
		hssfFont.setBold((boolean) true);

		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);

		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold((boolean) true);
		hssfFontRed.setColor((short) 10);

		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);

		List<String> redHeadersList = new ArrayList<String>();
		redHeadersList.add("ERROR_RESULT");

		int count = 0;

		for (String header : headersList) {

			if (!isLegacy) {
				if (!header.equalsIgnoreCase("MAP_NAME")) {

					Cell headerCell = headerRow.createCell(count);
					headerCell.setCellType(CellType.STRING);
					if (redHeadersList.contains(header)) {
						headerCell.setCellStyle(csRed);

					} else {
						headerCell.setCellStyle(cs1);
					}

					headerCell.setCellValue(header);

					count++;
				}
			} else {
				Cell headerCell = headerRow.createCell(count);
				headerCell.setCellType(CellType.STRING);
				if (redHeadersList.contains(header)) {
					headerCell.setCellStyle(csRed);

				} else {
					headerCell.setCellStyle(cs1);
				}

				headerCell.setCellValue(header);

				count++;
			}

		}
	}

}
