/*
 * Builds Apache POI workbooks from reference-data objects for export, and can also open an
 * existing workbook from a file path. exportTable writes one sheet with a bold header row from the
 * column list, then one row per record holding each column value followed by four audit cells
 * taken from the record's first value. exportGlobalSearchResults writes one sheet per map entry,
 * picks the header text for that sheet through getHeader, and fills each row according to the
 * runtime type of each object. Both exporters store the workbook they build in the shared wb field
 * and return whatever wb holds, even after an exception has been logged.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RDMExcelHelper {

	private static Logger log = LogManager.getLogger(RDMExcelHelper.class);
	/** Excel obj **/
	private String excelFilePath;
	/**
	 * Set by the constructors, replaced by each export call, and returned to the caller.
	 */
	private Workbook wb;
	/**
	 * The path-only constructor sets this to an empty list.
	 */
	private List<String> actualHeaders;
	private POIFSFileSystem fs;
	private InputStream is;
	private File tempFile;

	private Hashtable<String, String> columnHeaderTable = null;
	private static Properties _propCodeValueGridExcelHeader = null;
	/** Excel Header Starts */
	// 8 Columns
	private static String[] codesHeaderString = new String[] { "CODESET_NAME", "CODE_NAME", "CODE_VALUE",
			"CODE_DESCRIPTION", "SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG" };
	// 9 Columns
	private static String[] categoryHeaderString = new String[] { "CATEGORY_NAME", "CODESET_NAME", "CODE_NAME",
			"CODE_VALUE", "CODE_DESCRIPTION", "SYSTEM_NAME", "SYSTEM_ENV_NAME", "ACTIVE_FLAG", "DELETE_FLAG" };
	/** Excel Header Ends */

	public RDMExcelHelper() {

	}

	/** Opens the workbook at the given path and keeps the expected headers */
	public RDMExcelHelper(String excelFilePath, List<String> actualHeaders) throws InvalidFormatException {
		// An IOException from opening or reading the file is only logged and leaves wb null, while
		// an InvalidFormatException propagates to the caller.
		try {
			this.excelFilePath = excelFilePath;
			this.is = new FileInputStream(excelFilePath);
			// WorkbookFactory detects the format from the stream content, so both .xls and .xlsx
			// files open here.
			this.wb = WorkbookFactory.create(is);
			this.actualHeaders = actualHeaders;
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}

	/** Opens the workbook at the given path */
	public RDMExcelHelper(String excelFilePath) throws InvalidFormatException {
		// Error handling is the same as in the two-argument constructor: an IOException is logged
		// and wb stays null.
		try {
			this.excelFilePath = excelFilePath;
			this.is = new FileInputStream(excelFilePath);
			this.wb = WorkbookFactory.create(is);
			this.actualHeaders = new ArrayList<String>();
		} catch (IOException ioe) {
			log.error(ioe);
		}
	}

	/* Exporting data to excel */
	public Workbook exportTable(String tableName, List<List<ReferenceColumnValue>> referenceColumnValuesList,
			List<ReferenceColumn> headerList) {
		// 1. create excel
		try {
			// A null list becomes an exception that the catch block logs, and because wb has not
			// been replaced yet, the previous workbook (or null) is returned.
			if (referenceColumnValuesList == null) {
				throw new RuntimeException("Object Not Found");
			}
			// The new .xlsx workbook replaces any workbook opened by a constructor.
			wb = new XSSFWorkbook();
			// One style is created and shared by every data cell, so the workbook does not gain a
			// new style for each cell.
			CellStyle cs = wb.createCellStyle();
			cs.setVerticalAlignment(VerticalAlignment.CENTER);
			cs.setWrapText(true);
			Sheet currentSheet = wb.createSheet(tableName);
			currentSheet.setDefaultColumnWidth(20);
			Row headerRow = currentSheet.createRow(0);
			createHeader(wb, headerRow, headerList);
			// Row 0 holds the header, so the counter is raised before each write and the first
			// record lands in row 1.
			int i = 0;
			for (List<ReferenceColumnValue> row : referenceColumnValuesList) {
				i += 1;
				// Cells come from the record's own length, so a record of 3 values fills cells 0
				// to 2 with values and cells 3 to 6 with audit data.
				populateSheet(currentSheet, cs, row, i, headerList.size());
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	// For Export Excel
	public Workbook exportGlobalSearchResults(Map<String, Object> searchResults) {
		// 1. create excel
		try {
			// As in exportTable, a null map is logged and the earlier wb is returned.
			if (searchResults == null) {
				throw new RuntimeException("Object Not Found");
			}
			wb = new XSSFWorkbook();
			CellStyle cs = wb.createCellStyle();
			cs.setWrapText(false);
			for (Map.Entry<String, Object> entry : searchResults.entrySet()) {
				// Each key becomes a sheet name, and POI's createSheet throws on a duplicate or
				// invalid name, which stops the export of any remaining entries.
				Sheet currentSheet = wb.createSheet(entry.getKey());
				Row headerRow = currentSheet.createRow(0);
				// The header is chosen from the key text, so it also fixes how many cells each row
				// gets.
				List<String> headerList = getHeader(entry.getKey());
				populateHeader(wb, headerRow, headerList);
				int i = 0;
				// Each value is cast to a List without a check, and a value that is not a List
				// throws ClassCastException, which the catch block logs.
				for (Object object : (List<Object>) entry.getValue()) {
					i += 1;
					populateSheet(currentSheet, cs, object, i, headerList.size());
				}
			}
		} catch (Exception e) {
			log.error("Unable to Export Excel Data", e);
		}
		return wb;
	}

	/* Generate header columns */
	private static void createHeader(Workbook wb, Row headerRow, List<ReferenceColumn> headersList) {
		// Header cells are placed left to right in list order, with count giving the column index
		// and each cell showing the column's name in bold.
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor(Font.COLOR_RED);
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		int count = 0;
		for (ReferenceColumn referenceColumn : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(referenceColumn.getReferenceColumnName());
			count++;
		}
	}

	/* Generate header columns */
	private static void populateHeader(Workbook wb, Row headerRow, List<String> headersList) {
		// Works like createHeader but takes plain header strings, as produced by getHeader.
		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		CellStyle cs1 = wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		Font hssfFontRed = wb.createFont();
		hssfFontRed.setBold(true);
		hssfFontRed.setColor(IndexedColors.RED.getIndex());
		CellStyle csRed = wb.createCellStyle();
		csRed.setWrapText(false);
		csRed.setFont(hssfFontRed);
		int count = 0;
		for (String column : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(column);
			count++;
		}
	}

	/**
	 * Writes the values in list order, then appends created by, created date, modified by and
	 * modified date from the first value, so a 3-value row fills columns 0 to 6; an empty list
	 * yields a row with no cells.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, List<ReferenceColumnValue> row, int rowNumber,
			int headerLength) {
		// Setting Row Number
		Row dataRow = currentSheet.createRow(rowNumber);
		for (int index = 0; index < row.size(); index++) {
			Cell cell = dataRow.createCell((short) index);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(cs);
			cell.setCellValue(row.get(index).getReferenceColumnValue());
		}
		// This guard prevents row.get(0) from failing on an empty record.
		if(!row.isEmpty()){
			int index = row.size();
			Cell createdByCell = dataRow.createCell((short) index);
			createdByCell.setCellType(CellType.STRING);
			createdByCell.setCellStyle(cs);
			createdByCell.setCellValue(row.get(0).getCreatedBy());
			index = index + 1;
			Cell createdDateCell = dataRow.createCell((short) index);
			createdDateCell.setCellType(CellType.STRING);
			createdDateCell.setCellStyle(cs);
			createdDateCell.setCellValue(row.get(0).getCreatedDate());
			index = index + 1;
			Cell modifiedByCell = dataRow.createCell((short) index);
			modifiedByCell.setCellType(CellType.STRING);
			modifiedByCell.setCellStyle(cs);
			modifiedByCell.setCellValue(row.get(0).getModifiedBy());
			index = index + 1;
			Cell modifiedDateCell = dataRow.createCell((short) index);
			modifiedDateCell.setCellType(CellType.STRING);
			modifiedDateCell.setCellStyle(cs);
			modifiedDateCell.setCellValue(row.get(0).getModifiedDate());
		}
	}

	/**
	 * The field layout is chosen by the object's runtime type, and an object of any other type
	 * leaves an empty row.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, Object object, int rowNumber, int headerLength) {
		Row dataRow = currentSheet.createRow(rowNumber);
		ReferenceDataset referenceDataset = null;
		ReferenceColumn referenceColumn = null;
		ReferenceColumnValue columnValue = null;
		ReferenceValidation validation = null;
		if (object instanceof ReferenceDataset) {
			referenceDataset = (ReferenceDataset) object;
			// Full header (21 columns) starts with the folder name; otherwise it is skipped
			int headerFlag = headerLength == 21 ? 0 : 1;
			// headerFlag advances together with cellIndex, so it keeps its starting offset on
			// every pass.
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++, headerFlag++) {
				Cell cell = dataRow.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (headerFlag == 0) {
					cell.setCellValue(referenceDataset.getReferenceTableCategoryName());
				} else if (headerFlag == 1) {
					cell.setCellValue(referenceDataset.getReferenceTableName());
				} else if (headerFlag == 2) {
					cell.setCellValue(referenceDataset.getReferenceTableDesc());
				} else if (headerFlag == 3) {
					cell.setCellValue(referenceDataset.getReferenceTableOwner());
				} else if (headerFlag == 4) {
					cell.setCellValue(referenceDataset.getReferenceTableVersion());
				}else if (headerFlag == 5) {
					cell.setCellValue(referenceDataset.getReferenceTableVersionLable());
				}else if (headerFlag == 6) {
					cell.setCellValue(referenceDataset.getReferenceTableVersionDesc());
				}else if (headerFlag == 7) {
					cell.setCellValue(referenceDataset.getCreatedBy());
				}else if (headerFlag == 8) {
					cell.setCellValue(referenceDataset.getCreatedDate());
				}else if (headerFlag == 9) {
					cell.setCellValue(referenceDataset.getModifiedBy());
				}else if (headerFlag == 10) {
					cell.setCellValue(referenceDataset.getModifiedDate());
				}else if (headerFlag == 11) {
					cell.setCellValue(referenceDataset.getUserDefined1());
				}else if (headerFlag == 12) {
					cell.setCellValue(referenceDataset.getUserDefined2());
				}else if (headerFlag == 13) {
					cell.setCellValue(referenceDataset.getUserDefined3());
				}else if (headerFlag == 14) {
					cell.setCellValue(referenceDataset.getUserDefined4());
				}else if (headerFlag == 15) {
					cell.setCellValue(referenceDataset.getUserDefined5());
				}else if (headerFlag == 16) {
					cell.setCellValue(referenceDataset.getUserDefined6());
				}else if (headerFlag == 17) {
					cell.setCellValue(referenceDataset.getUserDefined7());
				}else if (headerFlag == 18) {
					cell.setCellValue(referenceDataset.getUserDefined8());
				}else if (headerFlag == 19) {
					cell.setCellValue(referenceDataset.getUserDefined9());
				}else if (headerFlag == 20) {
					cell.setCellValue(referenceDataset.getUserDefined10()); 
				}
			}
		} else if (object instanceof ReferenceColumn) {
			referenceColumn = (ReferenceColumn) object;
			// Indexes 0 to 6 are mapped, and any cell past index 6 is created without a value.
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell cell = dataRow.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (cellIndex == 0) {
					cell.setCellValue(referenceColumn.getFolderName());
				} else if (cellIndex == 1) {
					cell.setCellValue(referenceColumn.getReferenceTableName());
				} else if (cellIndex == 2) {
					cell.setCellValue(referenceColumn.getReferenceColumnName());
				} else if (cellIndex == 3) {
					cell.setCellValue(referenceColumn.getCreatedBy());
				} else if (cellIndex == 4) {
					cell.setCellValue(referenceColumn.getCreatedDate());
				} else if (cellIndex == 5) {
					cell.setCellValue(referenceColumn.getModifiedBy());
				} else if (cellIndex == 6) {
					cell.setCellValue(referenceColumn.getModifiedDate());
				}
			}
		} else if (object instanceof ReferenceColumnValue) {
			columnValue = (ReferenceColumnValue) object;
			// The final else branch means every index from 7 upward gets the modified date, so the
			// 8-name header ends with it at index 7.
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell cell = dataRow.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (cellIndex == 0) {
					cell.setCellValue(columnValue.getFolderName());
				} else if (cellIndex == 1) {
					cell.setCellValue(columnValue.getReferenceTableName());
				} else if (cellIndex == 2) {
					cell.setCellValue(columnValue.getReferenceColumnName());
				} else if (cellIndex == 3) {
					cell.setCellValue(columnValue.getReferenceColumnValue());
				} else if (cellIndex == 4) {
					cell.setCellValue(columnValue.getCreatedBy());
				} else if (cellIndex == 5) {
					cell.setCellValue(columnValue.getCreatedDate());
				} else if (cellIndex == 6) {
					cell.setCellValue(columnValue.getModifiedBy());
				} else {
					cell.setCellValue(columnValue.getModifiedDate());
				}
			}
		} else if (object instanceof ReferenceValidation) {
			validation = (ReferenceValidation) object;
			// Indexes 6 and above all fall to the else branch and get the modified date.
			for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
				Cell cell = dataRow.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cs);
				if (cellIndex == 0) {
					cell.setCellValue(validation.getRdmValidationRuleName());
				} else if (cellIndex == 1) {
					cell.setCellValue(validation.getRdmValidationRuleDesc());
				} else if (cellIndex == 2) {
					cell.setCellValue(validation.getRdmValidationRule());
				} else if (cellIndex == 3) {
					cell.setCellValue(validation.getCreatedBy());
				} else if (cellIndex == 4) {
					cell.setCellValue(validation.getCreatedDate());
				} else if (cellIndex == 5) {
					cell.setCellValue(validation.getModifiedBy());
				} else {
					cell.setCellValue(validation.getModifiedDate());
				}
			}
		}

	}

	/**
	 * @return Return the extension of the file
	 */
	private static String getFileExtension(String name) {
		// Returns the text after the last dot: "a.tar.gz" gives "gz" and "a." gives "". With no
		// dot, lastIndexOf returns -1, so the whole name is returned.
		String fileName = name; // Parsed File Name
		String ext = ""; // Initialize File Extension
		int mid = fileName.lastIndexOf(".");
		ext = fileName.substring(mid + 1, fileName.length());
		return ext;
	}

	/**
	 * The name is matched ignoring case, and any name that matches none of the three branches gets
	 * the validation header. The splits yield 21, 7, 8 and 7 names, which match the cell mappings
	 * in the Object overload of populateSheet. A null sheetType throws NullPointerException.
	 */
	public List<String> getHeader(String sheetType)
	{
		if (sheetType.equalsIgnoreCase("Reference Tables")) {
			// Because this list has 21 names, the ReferenceDataset mapping starts at the folder
			// name.
			return Arrays.asList(
					"FOLDER NAME,TABLE NAME,DESCRIPTION,OWNER,VERSION,VERSION LABLE,CHANGE DESCRIPTION,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE,USER DEFINED 1,USER DEFINED 2,USER DEFINED 3,USER DEFINED 4,USER DEFINED 5,USER DEFINED 6,USER DEFINED 7,USER DEFINED 8,USER DEFINED 9,USER DEFINED 10"
							.split(","));
		} else if (sheetType.equalsIgnoreCase("Reference Columns")) {
			return Arrays.asList(
					"FOLDER NAME,TABLE NAME,COLUMN NAME,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE"
							.split(","));
		} else if (sheetType.equalsIgnoreCase("Reference Column Data")) {
			return Arrays.asList(
					"FOLDER NAME,TABLE NAME,COLUMN NAME,COLUMN VALUE,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE"
							.split(","));
		} else {
			return Arrays.asList(
					"VALIDATION NAME,DESCRIPTION,VALIDATION RULE,CREATED BY,CREATED DATE,MODIFIED BY,MODIFIED DATE"
							.split(","));
		}
	}

}
