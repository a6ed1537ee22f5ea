/*
 * Loads an Excel workbook from a file path and turns its rows into maps keyed by header, or builds
 * a new workbook from rows of '~'-separated text. The constructors open the file and keep the
 * parsed workbook in wb. Both getSheetDataAsList variants take the header row from the "Report
 * Overview" sheet through getColumnHeader, convert each later data row with getRowAsList, and pair
 * cells with headers by position. The boolean variant also checks the file's headers against
 * actualHeaders and can run refineHeaders, which fills columnHeaderTable before the refined keys
 * are looked up. exportTable replaces wb with a fresh workbook whenever headers are given.
 */
package com.ads.repm.helper;

import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class REPMExcelHelper {

	private static Logger log = LogManager
			.getLogger(REPMExcelHelper.class);

	private String excelFilePath;

	private Workbook wb;
	/**
	 * Expected header names. Each one must appear in the file's header row for the boolean
	 * getSheetDataAsList, and refineHeaders keeps only the file headers found here.
	 */
	private List<String> actualHeaders;

	private POIFSFileSystem fs;

	private InputStream is;
	/**
	 * Stays null until refineHeaders runs, then maps each of the fixed report column names to
	 * itself.
	 */
	private Hashtable<String, String> columnHeaderTable = null;


	public REPMExcelHelper() {

	}


	/**
	 * Opens the file and parses it with WorkbookFactory; an IOException is only logged, which
	 * leaves wb null.
	 */
	public REPMExcelHelper(String excelFilePath, List<String> actualHeaders) throws InvalidFormatException {

		try {
			this.excelFilePath = excelFilePath;
			this.is = new FileInputStream(excelFilePath);
			this.wb = WorkbookFactory.create(is);
			this.actualHeaders = actualHeaders;
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}


	/**
	 * Same as the other constructor but with an empty expected-header list, so the boolean
	 * getSheetDataAsList reports no missing headers.
	 */
	public REPMExcelHelper(String excelFilePath) throws InvalidFormatException {

		try {
			this.excelFilePath = excelFilePath;
			this.is = new FileInputStream(excelFilePath);
			this.wb = WorkbookFactory.create(is);
			this.actualHeaders = new ArrayList<String>();
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}


	/**
	 * This method exports the rows into a new sheet under the given headers.
	 * Each entry of columnData holds the cell values of one row separated by '~'.
	 *
	 * @param tableName
	 * @param headerList
	 * @param columnData
	 */
	public Workbook exportTable(String tableName, List<String> headerList,
			ArrayList<String> columnData) {

		try {
			// A non-null headerList starts a fresh XSSFWorkbook and drops the loaded one; with
			// null, the sheet is added to the current wb and createHeader writes no cells.
			if (null != headerList) {
				this.wb = new XSSFWorkbook();
			}
			CellStyle cs = this.wb.createCellStyle();
			cs.setVerticalAlignment(VerticalAlignment.CENTER);
			cs.setWrapText(true);
			Sheet currentSheet = this.wb.createSheet(tableName);
			currentSheet.setDefaultColumnWidth(20);
			// Row 0 is kept for headers, so data rows start at row 1 even when no header is
			// written.
			Row headerRow = currentSheet.createRow(0);
			createHeader(this.wb, headerRow, headerList);

			int i = 0;

			for (String columnValueString : columnData) {

				// "a~b~c" fills columns 0 to 2 with a, b and c; String.split drops trailing empty
				// strings, so "a~~" yields only one cell.
				String[] columnValues = columnValueString.split("~");
				i++;
				Row dataRow = currentSheet.createRow(i);
				for (int index = 0; index < columnValues.length; index++) {
					Cell dataCell1 = dataRow.createCell((short) index);
					dataCell1.setCellType(CellType.STRING);
					dataCell1.setCellStyle(cs);
					dataCell1.setCellValue(columnValues[index]);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and the workbook is returned as far as it was built.
			log.error("Unable to Export Excel Data", e);
		}

		return this.wb;
	}

	/**
	 * This method formats the header's style and adds them as a row.
	 *
	 * @param wb
	 * @param headerRow
	 * @param headersList
	 */
	private static void createHeader(Workbook wb, Row headerRow,
			List<String> headersList) {
		// A null or empty list leaves the header row without cells.
		if (CollectionUtils.isEmpty(headersList)) {
			return;
		}

		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor((short) 10);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);

		// Headers fill columns left to right from column 0 in list order, each bold and unwrapped.
		int count = 0;
		for (String name : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(name);
			count++;
		}
	}


	/**
	 * Headers always come from the first row of the sheet named "Report Overview"; a workbook
	 * without that sheet raises an exception, while a missing first row gives an empty list.
	 */
	private ArrayList<String> getColumnHeader() throws Exception {
		Sheet workSheet = this.wb.getSheet("Report Overview");
		if (workSheet == null) {
			throw new Exception("Please upload reports using new template.");
		}
		Row row = workSheet.getRow(0);
		if (row == null) {
			return new ArrayList<>();
		}
		return getRowAsList(row);
	}


	/**
	 * Produces one string per column from 0 up to getLastCellNum, so blank cells keep their
	 * position as "". Numeric cells are cast to int, so 12.7 becomes "12". String cells are not
	 * trimmed, but other cell types are trimmed after toString.
	 */
	private ArrayList<String> getRowAsList(Row row) {
		ArrayList<String> rowAsList = new ArrayList<String>();
		for (int c = 0; c < row.getLastCellNum(); c++) {
			Cell cell = row.getCell(c);
			if (cell != null) {
				if (cell.getCellType() == CellType.NUMERIC) {
					rowAsList.add("" + (int) cell.getNumericCellValue());
				} else if (cell.getCellType() == CellType.STRING)
					rowAsList.add(cell.getStringCellValue() != null ? cell.toString() : "");
				else {
					rowAsList.add(cell.toString().trim());
				}
			} else {
				rowAsList.add("");
			}
		}

		return rowAsList;
	}


	/**
	 * This method is used to fetch the Column Values from each row of the Excel
	 * File
	 * @return ArrayList<LinkedHashMap<String, String>>
	 */
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList() {
		Iterator<Row> rowIterator;

		ArrayList<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
		try {
			// The header list comes from "Report Overview", while the data rows below come from
			// the workbook's first sheet.
			ArrayList<String> headerList = getColumnHeader();


			Sheet workSheet = this.wb.getSheetAt(0);
			workSheet = ApplicationUtil.removeEmptyRows(workSheet);
			rowIterator = workSheet.rowIterator();

			int i = 0;
			while (rowIterator.hasNext()) {
				LinkedHashMap<String, String> dataTable = new LinkedHashMap<String, String>();
				Row row = rowIterator.next();
				// The first row returned by the iterator is taken as the header row and skipped.
				if (i == 0) {
					i++;
					continue;
				}
				ArrayList<String> rowData = getRowAsList(row);
				int index = 0;
				String header;
				// Pairs headers with cells by position. With headers [A,B,C] and row ["1","2"] the
				// map is {A=1, B=2, C=""}; cells past the last header are dropped, and a repeated
				// header keeps the later value.
				for (int k = 0, headersCount = headerList.size(); k < headersCount; k++) {

					header = headerList.get(k);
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
			// Any exception, including a missing "Report Overview" sheet, is logged at debug level
			// and the rows gathered so far are returned.
			log.debug("Exception Occured ", e);
		}

		return dataList;
	}



	/**
	 * This method is used to fetch the Column Values from each row of the Excel
	 * File
	 *
	 * @return ArrayList<Hashtable<String, String>>
	 * @throws Exception
	 */
	public ArrayList<Hashtable<String, String>> getSheetDataAsList(boolean refineHeaders) throws Exception {
		Iterator<Row> rowIterator;
		StringBuilder sb;

		ArrayList<Hashtable<String, String>> dataList = new ArrayList<Hashtable<String, String>>();

		ArrayList<String> headerList = getColumnHeader();
		String missingHeaders = "";
		String extraHeaders = "";

		sb = new StringBuilder();
		// Each absent expected header is appended with a leading ", ". With expected [X,Y] and Y
		// absent, the text is ", Y", and any non-empty text aborts the upload.
		for (String header : this.actualHeaders) {
			if (!headerList.contains(header)) {
				sb.append(", ").append(header);
			}
		}
		missingHeaders = sb.toString();

		if (!"".equalsIgnoreCase(missingHeaders)) {
			throw new Exception("Excel: The following Column Headers are missing\n "
					+ missingHeaders + " .\n Please upload data with correct template.");
		}


		if (refineHeaders) {
			// refineHeaders removes file headers not in actualHeaders from this same list.
			headerList = refineHeaders(headerList);
		}

		if (headerList.size() == 0) {
			Exception ex = new Exception(
					"Excel: Column Headers do not match the specifications. \n Please upload data with correct template.");
			throw ex;
		}

		// Data rows are read from the sheet named "Codeset Codes", skipping its first row.
		Sheet workSheet = this.wb.getSheet("Codeset Codes");
		workSheet = ApplicationUtil.removeEmptyRows(workSheet);
		rowIterator = workSheet.rowIterator();

		int i = 0;
		while (rowIterator.hasNext()) {
			Hashtable<String, String> dataTable = new Hashtable<String, String>();
			Row row = rowIterator.next();
			if (i == 0) {
				i++;
				continue;
			}
			ArrayList<String> rowData = getRowAsList(row);

			int index = 0;
			String header;


			for (int k = 0, headersCount = headerList.size(); k < headersCount; k++) {
				header = headerList.get(k);

				// Without refining, keys are the file's header names. With refining, every kept
				// header must be a key in columnHeaderTable, since Hashtable.put throws
				// NullPointerException on a null key.
				if (!refineHeaders) {
					if (index < rowData.size()) {
						dataTable.put(header, rowData.get(index));
					} else {
						dataTable.put(header, "");
					}
				} else {
					if (index < rowData.size()) {
						dataTable.put(this.columnHeaderTable.get(header),
								rowData.get(index));
					} else {
						dataTable.put(this.columnHeaderTable.get(header), "");
					}
				}

				index++;
			}
			// Expected headers that the row did not fill get the text "NULL" as their value.
			if (refineHeaders) {
				String actualHeaderString;
				for (String actualHeader : this.actualHeaders) {
					actualHeaderString = actualHeader;
					if (!dataTable.containsKey(this.columnHeaderTable.get(actualHeaderString))) {
						dataTable.put(this.columnHeaderTable.get(actualHeaderString), "NULL");
					}
				}
			}
			dataList.add(dataTable);
			i++;
		}


		// A sheet with only a header row, or with no rows, is rejected.
		if (dataList.isEmpty()) {
			throw new Exception("Excel: No rows in the excel to upload.");
		}

		return dataList;
	}


	/**
	 * This method drops the headers that are not expected and maps the fixed
	 * report column names. If the number of expected headers differs from the
	 * fixed column list, the exception is thrown.
	 * @param headersInFile
	 * @return ArrayList<String>
	 * @throws Exception
	 */
	private ArrayList<String> refineHeaders(ArrayList<String> headersInFile)
			throws Exception {
		Object[] headerArray;

		headerArray = headersInFile.toArray();

		// Loops over an array copy so headersInFile can shrink during the loop; remove(Object)
		// drops the first matching entry each time.
		for (Object headerName : headerArray) {

			if (!this.actualHeaders.contains(headerName)) {
				headersInFile.remove(headerName);
			}

		}


		// These seven fixed report column names are the only keys columnHeaderTable gets.
		String columnHeaderString = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
		List<String> dbColumnHeaderList = Arrays.asList(columnHeaderString.split(","));
		this.columnHeaderTable = new Hashtable<String, String>();

		// Only the counts are compared: actualHeaders must hold exactly seven entries, whatever
		// their names.
		if (dbColumnHeaderList.size() != this.actualHeaders.size()) {
			throw new Exception(
					"Column Names in display list and columns in table not not equal");
		}
		for (String colName : dbColumnHeaderList) {
			this.columnHeaderTable.put(colName, colName);
		}

		return headersInFile;
	}


}
