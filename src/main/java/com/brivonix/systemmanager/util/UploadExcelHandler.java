/*
 * Reads the first sheet of a spreadsheet file into a list of maps keyed by the text of its first
 * row. The path constructor opens the file and builds the workbook held in wb, which the reading
 * methods use. The no-argument constructor leaves wb null, so any later read fails.
 * getSheetDataAsList takes the headers from getColumnHeader, then turns each later row into a map
 * in header order through getRowAsList, which also renders dates and numbers as text.
 */
package com.brivonix.systemmanager.util;

import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class UploadExcelHandler {

	private String excelFilePath; 
	private Workbook wb;
	private static Logger log = LogManager.getLogger(UploadExcelHandler.class);
	private POIFSFileSystem fs;
	private InputStream is;
	private static String[] validationRuleHeaderString ={"KEY","VALUE"};
	
	public UploadExcelHandler(String excelFilePath) throws InvalidFormatException {
		try {			
			this.excelFilePath = excelFilePath; 
			is = new FileInputStream(excelFilePath);
			wb = WorkbookFactory.create(is);
		} catch(IOException ioe){
			log.error(ioe);
		}
	}

	public UploadExcelHandler() {	} 
	
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList() {
		ArrayList<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
		try {
			ArrayList<String> headerList = getColumnHeader();
			Sheet workSheet = wb.getSheetAt(0);
			// Headers come from row 0 of the sheet as read, but data rows come from the sheet that
			// ApplicationUtil.removeEmptyRows returns. The first row it yields is skipped as the
			// header by the i != 0 test.
			workSheet = ApplicationUtil.removeEmptyRows(workSheet);
			Iterator<Row> rowIterator = workSheet.rowIterator();
			int i = 0;
			while (rowIterator.hasNext()) {
				LinkedHashMap<String, String> dataTable = new LinkedHashMap<String, String>();
				Row row = rowIterator.next();
				if (i != 0) {
					ArrayList<String> rowData = getRowAsList(row);
					int index = 0;
					String header;
					// Values are matched to headers by position. With headers [KEY, VALUE] and row
					// data [a], the map is {KEY=a, VALUE=""}. Cells past the last header are
					// dropped, and a repeated header keeps the later value.
					for (int k = 0; k < headerList.size(); k++) {
						header = headerList.get(k);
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
		} catch (Exception e) {
			log.debug("Exception Occured ", e);
		}
		return dataList;
	}

	private ArrayList<String> getColumnHeader() throws Exception {
		Sheet workSheet = wb.getSheetAt(0);
		if (workSheet == null) {
			throw new Exception("There is no sheets in Excel File.");
		}
		Row row = workSheet.getRow(0);
		// A sheet without row 0 gives an empty header list, so getSheetDataAsList then adds an
		// empty map for each data row.
		if (row == null) {
			return new ArrayList<String>();
		} else {
			return getRowAsList(row);
		}
	}

	private ArrayList<String> getRowAsList(Row row) {
		ArrayList<String> rowAsList = new ArrayList<String>();
		try {
			// getLastCellNum is one past the last cell index, so gaps inside that span become "".
			// A row with no cells gives an empty list.
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				if (cell!=null) {
					if (cell.getCellType()==CellType.NUMERIC) {
						if (HSSFDateUtil.isCellDateFormatted(cell)) {
							rowAsList.add(new SimpleDateFormat("yyyy-MM-dd H:m:s").format(cell.getDateCellValue()));
						} else {
							// The int cast truncates toward zero, so 3.7 becomes "3" and -2.5
							// becomes "-2".
							rowAsList.add(((int) cell.getNumericCellValue()) + "");
						}
					} else {
						rowAsList.add(cell.toString().trim());
					}
				} else {
					rowAsList.add("");
				}
			}
		} catch (Exception e) {
			log.error("Exception occured in method : getRowAsList: ", e);
		}
		return rowAsList;
	}	
	
	public int getHeaderSize() throws Exception{
		return getColumnHeader().size();
	}
}
