/*
 * Reads an Excel sheet into rows of header-to-value maps, and writes key-value records into XLSX
 * sheets with Apache POI. For reading, the file constructor builds the workbook,
 * getSheetDataAsList takes the first row as headers through getColumnHeader, and each later row is
 * turned into strings by getRowAsList. For writing, the exportAllKeyvalues overloads create a
 * sheet, write a bold header row through createHeader and add one row per key-value through
 * populateSheet or populateCustomObjectSheet. The custom-object export collects parent paths and
 * hands them to the catalog export, which uses them to choose the categories that go into a second
 * sheet. exportBGMCatalogKeyvalues instead writes one row per category, with each property key as
 * its own column. The workbook and rowNumber fields are shared across calls on one instance, and
 * every failure is logged while the workbook is returned as far as it was built.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SaferFile;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class KeyvalueExcelHandler {

	private String excelFilePath;
	/**
	 * Workbook read by getSheetDataAsList and the header checks; it stays null after the
	 * no-argument constructor until setWorkbook or the list-based export sets it, and also after
	 * an IOException in the file constructor.
	 */
	private Workbook workbook;
	private static Logger log = LogManager.getLogger(KeyvalueExcelHandler.class);
	private POIFSFileSystem fs;
	private InputStream is;

	/**
	 * Column order of the eight-column export and of the single-object header check; populateSheet
	 * fills slots 0 to 7 with key, value, UI type, parent key and the four audit fields.
	 */
	private static String validationRuleHeaderString[] = {
			"FIELD", "VALUE", "TYPE", "PARENTFIELD", 
			"CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME" };

	/**
	 * Five-column layout used when remarks are requested; its last column holds the request status
	 * message instead of audit data.
	 */
	private static final String[] KEY_VALUE_REMARKS_HEADER = new String[] { "FIELD", "VALUE", "TYPE", "PARENTFIELD",	"REMARKS" };

	/**
	 * Next row index for populateSheet, starting under the header row 0; it is never reset, so a
	 * second list export on the same instance places its rows below those of the first.
	 */
	private int rowNumber = 1;

	public KeyvalueExcelHandler() {
	}

	/**
	 * Lets WorkbookFactory pick XLS or XLSX from the stream content; an IOException is only logged
	 * and leaves workbook null, while InvalidFormatException reaches the caller.
	 */
	public KeyvalueExcelHandler(String excelFilePath) throws InvalidFormatException {
		try {
			this.excelFilePath = excelFilePath;
			is = new FileInputStream(new SaferFile(excelFilePath));
			workbook = WorkbookFactory.create(is);
		} catch (IOException e) {
			DatabaseUtil.logger.error("Exception occured in method : KeyvalueExcelHandler: ", e);
		}
	}

	public Workbook getWorkbook() {
		return workbook;
	}

	public void setWorkbook(Workbook workbook) {
		this.workbook = workbook;
	}

	/**
	 * Reads the sheet at index 0.
	 */
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList() {
		return getSheetDataAsList(0);
	}

	/**
	 * Builds one map per data row, keyed by the header strings in column order; any exception is
	 * logged and the rows gathered so far are returned.
	 */
	public ArrayList<LinkedHashMap<String, String>> getSheetDataAsList(int sheetNumber) {

		ArrayList<LinkedHashMap<String, String>> dataList = new ArrayList<LinkedHashMap<String, String>>();
		int k, i = 0;

		try {
			ArrayList<String> headerList = getColumnHeader(sheetNumber);
			Sheet workSheet = workbook.getSheetAt(sheetNumber);
			// Blank rows are dropped before iterating, so they never become all-empty maps; the
			// first row the iterator yields is treated as the header and skipped through the
			// counter i.
			workSheet = ApplicationUtil.removeEmptyRows(workSheet);

			for (Iterator<Row> rowIterator = workSheet.rowIterator(); rowIterator.hasNext();) {
				LinkedHashMap<String, String> dataTable = new LinkedHashMap<String, String>();
				Row row = rowIterator.next();
				if (i != 0) {
					ArrayList<String> rowData = getRowAsList(row);
					int index = 0;
					// The loop walks the headers, not the cells: with headers A, B, C and a row
					// holding only "x", the map is {A=x, B=, C=}, and cells beyond the header
					// count are dropped.
					for (k = 0; k < headerList.size(); k++) {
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
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : getSheetDataAsList: ", e);
		}
		return dataList;
	}

	/**
	 * POI returns -1 when no sheet has that name.
	 */
	public int getSheetIndex(String sheetName) {
		return workbook.getSheetIndex(sheetName);
	}

	private ArrayList<String> getColumnHeader() throws Exception {
		return getColumnHeader(0);
	}

	/**
	 * Reads row 0 of the sheet as header strings; a sheet with no row 0 gives an empty list rather
	 * than an exception.
	 */
	private ArrayList<String> getColumnHeader(int sheetNumber) throws Exception {

		Row row;

		Sheet workSheet = workbook.getSheetAt(sheetNumber);
		if (workSheet == null) {
			throw new Exception("There is no sheets in Excel File.");
		}

		row = workSheet.getRow(0);
		if (row == null) {
			return new ArrayList<String>();
		}
		return getRowAsList(row);
	}

	/**
	 * Converts cells 0 up to getLastCellNum into strings, writing "" for missing cells so
	 * positions stay aligned with the headers. A row with no cells reports -1 and yields an empty
	 * list, and a failure part way is logged while the partial list is returned.
	 */
	private ArrayList<String> getRowAsList(Row row) {

		ArrayList<String> rowAsList = new ArrayList<String>();
		try {
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				if (cell != null) {
					if (cell.getCellType() == CellType.NUMERIC) {
						// Date-formatted numeric cells become text such as 2020-3-5 style fields
						// in yyyy-MM-dd H:m:s form; other numbers are cast to int, so 12.7 becomes
						// "12".
						if (HSSFDateUtil.isCellDateFormatted(cell)) {
							rowAsList.add(new SimpleDateFormat("yyyy-MM-dd H:m:s").format(cell.getDateCellValue()));
						} else {
							rowAsList.add("" + (int) cell.getNumericCellValue());
						}
					} else {
						rowAsList.add(cell.toString().trim());
					}
				} else {
					rowAsList.add("");
				}
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : getRowAsList: ", e);
		}
		return rowAsList;
	}

	/**
	 * Returns the text after the last dot: "a.b.xlsx" gives "xlsx", and a name with no dot is
	 * returned whole because lastIndexOf gives -1 and substring starts at 0.
	 */
	private static String getFileExtension(String name) {
		String fileName = name;
		String ext = "";
		int mid = fileName.lastIndexOf(".");
		ext = fileName.substring(mid + 1, fileName.length());
		return ext;
	}

	/**
	 * Counts the header cells of the sheet at index 0.
	 */
	public int getHeaderSize() throws Exception {
		return this.getColumnHeader().size();
	}

	/**
	 * Replaces the shared workbook with a new XLSX one, writes the header row and then one row per
	 * key-value, including nested children through populateSheet. A null list yields a sheet
	 * holding only a red message in A1. Data rows are placed at rowNumber, which continues from
	 * earlier calls on this instance.
	 */
	public Workbook exportAllKeyvalues(List<KeyValue> exportList, boolean isRemarks) {
		try {
			workbook = new XSSFWorkbook();
			CellStyle errorStyle = workbook.createCellStyle();
			Font font = workbook.createFont();
			font.setColor(IndexedColors.RED.index);
			errorStyle.setFont(font);
			Sheet currentSheet = workbook.createSheet("Extended Properties");
			if (exportList != null) {
				errorStyle.setWrapText(true);
				// Eight audit columns by default, or the five remarks columns; populateSheet
				// derives its slot numbering from this size.
				List<String> headerList = Arrays.asList(validationRuleHeaderString);
				if (isRemarks) {
					headerList = Arrays.asList(KEY_VALUE_REMARKS_HEADER);
				}

				CellStyle cs = null;
				cs = workbook.createCellStyle();

				cs.setWrapText(true);
				Row headerRow = currentSheet.createRow((short) 0);
				createHeader(workbook, headerRow, headerList);

				// Each top-level key-value can add several rows, one more for each nested child.
				for (KeyValue refKeyvalues : exportList) {
					populateSheet(currentSheet, cs, errorStyle, refKeyvalues, headerList.size(), isRemarks);
				}
				currentSheet.autoSizeColumn(0);
				currentSheet.autoSizeColumn(1);
				currentSheet.autoSizeColumn(2);
				currentSheet.autoSizeColumn(3);
				currentSheet.autoSizeColumn(4);
				currentSheet.autoSizeColumn(5);
				currentSheet.autoSizeColumn(6);
				currentSheet.autoSizeColumn(7);
				currentSheet.autoSizeColumn(8);
			} else {
				Row dataRow = currentSheet.createRow(0);
				Cell dataCell1 = dataRow.createCell(0);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(errorStyle);
				dataCell1.setCellValue("Invalid header selection.");
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : exportAllKeyvalues: ", e);
		}
		return workbook;
	}

	/**
	 * Adds a sheet of catalog extended properties for each category whose path is in paths or is
	 * an ancestor of a path in it. Key-values for all categories come from one getBGMKeyValues
	 * call using the first category's catalog type, and are attached to the forms in place. The
	 * first two columns hold the category path split at its last slash.
	 */
	public Workbook exportAllKeyvalues(Workbook workBook, String sheetName, List<BGMCategoryForm> bgmCategories,
			HashMap<String, Boolean> paths, boolean isRemarks) {
		
		try {
			CellStyle errorStyle = workBook.createCellStyle();
			Font font = workBook.createFont();
			font.setColor(IndexedColors.RED.index);
			errorStyle.setFont(font);
			Sheet catalogKVSheet = workBook.createSheet(sheetName);
			if (bgmCategories != null && !bgmCategories.isEmpty()) {

				KeyValueHelper keyValueHelper = new KeyValueHelper();
				List<Integer> categoryIds = bgmCategories.stream().map(BGMCategoryForm::getCategoryId)
						.collect(Collectors.toList());
				HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(null, false,
						bgmCategories.get(0).getCatalogTypeId(), categoryIds);
				if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
					for (BGMCategoryForm categoryForm : bgmCategories) {
						if (bgmKeyValues.get(categoryForm.getCategoryId()) != null) {
							categoryForm.setKeyValues(bgmKeyValues.get(categoryForm.getCategoryId()));
						}
					}
				}

				errorStyle.setWrapText(true);
				List<String> headerList = Arrays.asList(validationRuleHeaderString);
				if (isRemarks) {
					headerList = Arrays.asList(KEY_VALUE_REMARKS_HEADER);
				}
				// Copied into an ArrayList because the Arrays.asList view cannot grow; inserting
				// the two object columns at the front gives 10 columns, or 7 with remarks.
				headerList = new ArrayList<String>(headerList);
				headerList.add(0, "OBJECT_PATH");
				headerList.add(1, "OBJECT_NAME");

				CellStyle cs = null;
				cs = workBook.createCellStyle();

				cs.setWrapText(false);
				Row catalogHeaderRow = catalogKVSheet.createRow((short) 0);
				// Header fill colour given as RGB 39, 170, 225; the cast in createHeader means the
				// workbook must be XSSF.
				XSSFColor color = new XSSFColor(new Color(39, 170, 225));
				createHeader(workBook, catalogHeaderRow, headerList, color);
				int catalogKVRowNum = 1;
				for (BGMCategoryForm bgmCategory : bgmCategories) {
					// The matching path comes from the term hierarchy: "/Root/Sub" for category
					// "Leaf" becomes "Root/Sub/Leaf". An empty hierarchy falls back to the
					// category name, and a hierarchy without a leading slash is used as is,
					// without the name appended.
					String parentPath = bgmCategory.getTermHierarchy();
					if (StringUtils.isEmpty(parentPath)) {
						parentPath = bgmCategory.getCategoryName();
					}
					if (parentPath.indexOf("/") == 0) {
						parentPath = parentPath.substring(1) + "/" + bgmCategory.getCategoryName();
					}

					/** If Catalog Extended Properties information is required for list of custom objects, then
					 * get exported custom objects path and compare with catalog path. If both matched add
					 * the related catalog extended properties information to excel sheet. */

					boolean addKeyValues = false;
					// A category matches on an exact path or as an ancestor of an exported path:
					// with parentPath "Root/Sub", the entry "Root/Sub/Obj" matches while
					// "Root/Subway" does not, because of the trailing slash. contains is used, so
					// the prefix may also occur later inside the entry.
					if(paths.containsKey(parentPath)) {
						addKeyValues = true;
					}else {
						for(String pathVal : paths.keySet()) {
							if(pathVal.contains(parentPath + "/")) {
								addKeyValues = true;
								break;
							}
						}
					}

					if(addKeyValues) {
						List<KeyValue> extendedPropertiesList = bgmCategory.getKeyValues();
						if(extendedPropertiesList != null && !extendedPropertiesList.isEmpty()) {
							LinkedHashMap<String, String> customColumns2 = new LinkedHashMap<>();
							// Splits at the last slash: "Root/Sub/Leaf" gives path "Root/Sub" and
							// name "Leaf", while a path with no slash leaves OBJECT_PATH empty.
							if (parentPath.contains("/")) {
								customColumns2.put("OBJECT_PATH", parentPath.substring(0, parentPath.lastIndexOf("/")));
								customColumns2.put("OBJECT_NAME", parentPath.substring(parentPath.lastIndexOf("/") + 1));
							} else {
								customColumns2.put("OBJECT_PATH", "");
								customColumns2.put("OBJECT_NAME", parentPath);
							}

							// LABEL entries are skipped before the row counter advances, so the
							// written rows stay contiguous.
							for (KeyValue refKeyvalues : extendedPropertiesList) {
								if (refKeyvalues.getUIType().name().equals(KeyValue.UIType.LABEL.name())) 
									continue;
								populateCustomObjectSheet(catalogKVSheet, customColumns2, catalogKVRowNum++, cs, errorStyle,
										refKeyvalues, headerList.size(), isRemarks);
							}
						}
					}
				}

				catalogKVSheet.autoSizeColumn(0);
				catalogKVSheet.autoSizeColumn(1);
				catalogKVSheet.autoSizeColumn(2);
				catalogKVSheet.autoSizeColumn(3);
				catalogKVSheet.autoSizeColumn(4);
				catalogKVSheet.autoSizeColumn(5);
				catalogKVSheet.autoSizeColumn(6);
				catalogKVSheet.autoSizeColumn(7);
				catalogKVSheet.autoSizeColumn(8);
				catalogKVSheet.autoSizeColumn(9);
			} else {
				Row dataRow = catalogKVSheet.createRow(0);
				Cell dataCell1 = dataRow.createCell(0);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(errorStyle);
				dataCell1.setCellValue("Invalid header selection.");
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : exportAllKeyvalues: ", e);
		}
		return workBook;
	}

	/**
	 * Writes one row per non-LABEL key-value of each custom object, optionally prefixed with the
	 * object's parent path and name, and records every parent path. When categories are given it
	 * then builds a "Catalog Extended Properties" sheet, passing those paths so only categories on
	 * the exported objects' paths appear. Each form's getKeyValues is iterated directly, so it
	 * must be non-null.
	 */
	public Workbook exportAllKeyvalues(Workbook workBook, String sheetName, List<CustomObjectForm> exportList, List<BGMCategoryForm> bgmCategories,
			boolean includeCustomColumns, boolean isRemarks) {
		try {
			CellStyle errorStyle = workBook.createCellStyle();
			Font font = workBook.createFont();
			font.setColor(IndexedColors.RED.index);
			errorStyle.setFont(font);
			Sheet currentSheet = workBook.createSheet(sheetName);
			if (exportList != null) {
				errorStyle.setWrapText(true);
				List<String> headerList = Arrays.asList(validationRuleHeaderString);
				if (isRemarks) {
					headerList = Arrays.asList(KEY_VALUE_REMARKS_HEADER);
				}
				// Copied into a growable list so the object columns can be inserted at the front.
				headerList = new ArrayList<String>(headerList);
				if (includeCustomColumns) {
					headerList.add(0, "OBJECT_PATH");
					headerList.add(1, "OBJECT_NAME");
				}

				CellStyle cs = null;
				cs = workBook.createCellStyle();

				cs.setWrapText(false);
				Row headerRow = currentSheet.createRow((short) 0);
				XSSFColor color = new XSSFColor(new Color(39, 170, 225));
				createHeader(workBook, headerRow, headerList, color);
				int entityKVRowNum = 1;
				HashMap<String, Boolean> paths = new HashMap<>();
				for (CustomObjectForm customObjectForm : exportList) {
					LinkedHashMap<String, String> customColumns = new LinkedHashMap<>();
					// Paths are collected even when includeCustomColumns is false, because the
					// catalog sheet filters on them.
					paths.put(customObjectForm.getParentPath(), true);
					if (includeCustomColumns) {
						customColumns.put("OBJECT_PATH", customObjectForm.getParentPath());
						customColumns.put("OBJECT_NAME", customObjectForm.getName());
					}

					for (KeyValue refKeyvalues : customObjectForm.getKeyValues()) {
						if (refKeyvalues.getUIType().name().equals(KeyValue.UIType.LABEL.name()))
							continue;
						populateCustomObjectSheet(currentSheet, customColumns, entityKVRowNum++, cs, errorStyle, refKeyvalues,
								headerList.size(), isRemarks);
					}
				}

				if(bgmCategories != null) {
					// The catalog sheet is added to the same workbook before this sheet's columns
					// are autosized.
					exportAllKeyvalues(workBook, "Catalog Extended Properties", bgmCategories, paths, isRemarks);
				}

				currentSheet.autoSizeColumn(0);
				currentSheet.autoSizeColumn(1);
				currentSheet.autoSizeColumn(2);
				currentSheet.autoSizeColumn(3);
				currentSheet.autoSizeColumn(4);
				currentSheet.autoSizeColumn(5);
				currentSheet.autoSizeColumn(6);
				currentSheet.autoSizeColumn(7);
				currentSheet.autoSizeColumn(8);
				currentSheet.autoSizeColumn(9);
			} else {
				Row dataRow = currentSheet.createRow(0);
				Cell dataCell1 = dataRow.createCell(0);
				dataCell1.setCellType(CellType.STRING);
				dataCell1.setCellStyle(errorStyle);
				dataCell1.setCellValue("Invalid header selection.");
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : exportAllKeyvalues: ", e);
		}
		return workBook;
	}

	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList) {
		createHeader(wb, headerRow, headersList, null);
	}
	
	/**
	 * Writes the headers as bold string cells from column 0 in list order, sharing one new style;
	 * with a colour the style also gets a solid fill. The cast to XSSFCellStyle throws
	 * ClassCastException for an HSSF workbook.
	 */
	private static void createHeader(Workbook wb, Row headerRow, List<String> headersList, XSSFColor color) {

		Font hssfFont = wb.createFont();
		hssfFont.setBold(true);
		XSSFCellStyle cs1 = (XSSFCellStyle) wb.createCellStyle();
		cs1.setWrapText(false);
		cs1.setFont(hssfFont);
		if(color != null) {
			cs1.setFillForegroundColor(color);
			cs1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		int count = 0;
		for (String header : headersList) {
			Cell headerCell = headerRow.createCell(count);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(cs1);
			headerCell.setCellValue(header);
			count++;
		}
	}

	/**
	 * Fills one row from a KeyValue and then recurses into its children, so each child takes the
	 * next row. headerFlag is the field slot of the current cell and rises by one per cell: 0 key,
	 * 1 value, 2 UI type, 3 parent key, 4 to 7 audit fields, and 8, or any slot from 4 when
	 * remarks are on, the status message in the error style.
	 */
	private void populateSheet(Sheet currentSheet, CellStyle cs, CellStyle errorStyle, Object object, int headerLength,
			boolean isRemarks) {

		Row dataRow = currentSheet.createRow(rowNumber++);
		KeyValue keyvalue = (KeyValue) object;
		// Slots start at 0 when the column count matches the layout (8 without remarks, 5 with)
		// and at 1 otherwise. With 5 remarks columns the cells receive key, value, type, parent
		// key and status; with a start of 1 each field moves one column left and the key is not
		// written.
		int headerFlag = headerLength == 8 ? 0 : 1;
		if (isRemarks) {
			headerFlag = headerLength == 5 ? 0 : 1;
		}

		for (int cellIndex = 0; cellIndex < headerLength; cellIndex++) {
			Cell dataCell1 = dataRow.createCell((short) cellIndex);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			AuditHistory auditHistory = keyvalue.getAuditHistory();
			if (headerFlag == 0) {
				dataCell1.setCellValue(keyvalue.getKey());
			} else if (headerFlag == 1) {
				dataCell1.setCellValue(keyvalue.getValue());
			}  else if (headerFlag == 2) {
				dataCell1.setCellValue(keyvalue.getUIType().toString());
			}else if (headerFlag == 3) {
				dataCell1.setCellValue(keyvalue.getParentKey());
			} else if (headerFlag == 4 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getCreatedBy());
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 5 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getCreatedDate() != null
							? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(auditHistory.getCreatedDate())
									: "");
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 6 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getLastModifiedBy());
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 7 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getLastModifiedDate() != null
							? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(auditHistory.getLastModifiedDate())
									: "");
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 8 || isRemarks) {
				dataCell1.setCellStyle(errorStyle);
				dataCell1.setCellValue(keyvalue.getRequestStatus().getStatusMessage());
			}
			headerFlag++;
		}
		// Children are written depth-first right after their parent and share the rowNumber
		// counter.
		if (keyvalue.getKeyValues() != null) {
			List<KeyValue> keyValues = keyvalue.getKeyValues();
			for (KeyValue refKeyvalues : keyValues) {
				populateSheet(currentSheet, cs, errorStyle, refKeyvalues, headerLength, isRemarks);
			}
		}
	}
	
	

	/**
	 * Writes the custom columns first in insertion order, then the key-value fields in the
	 * remaining columns, using the slot scheme of populateSheet. Slots start at 0 for 10 or 8
	 * columns, or for 7 or 5 with remarks, and at 1 for any other count. Child key-values are not
	 * written here.
	 */
	private void populateCustomObjectSheet(Sheet currentSheet, LinkedHashMap<String, String> customCulumns, int objKVRowNum, CellStyle cs, CellStyle errorStyle,
			Object object, int headerLength, boolean isRemarks) {

		Row dataRow = currentSheet.createRow(objKVRowNum);
		KeyValue keyvalue = (KeyValue) object;
		int headerFlag = (headerLength == 10 || headerLength == 8) ? 0 : 1;
		if (isRemarks) {
			headerFlag = (headerLength == 7 || headerLength == 5) ? 0 : 1;
		}

		int cellIndex = 0;
		for (Map.Entry<String, String> entry : customCulumns.entrySet()) {
			Cell dataCell1 = dataRow.createCell((short) cellIndex);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			dataCell1.setCellValue(entry.getValue());
			cellIndex++;
		}

		// Field cells begin right after the custom columns: with two custom columns and 10
		// headers, eight field cells fill columns 2 to 9. With an empty map they start at column
		// 0.
		for (cellIndex = 0; cellIndex < headerLength - customCulumns.size(); cellIndex++) {
			Cell dataCell1 = dataRow.createCell((short) (cellIndex + customCulumns.size()));
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			AuditHistory auditHistory = keyvalue.getAuditHistory();
			if (headerFlag == 0) {
				dataCell1.setCellValue(keyvalue.getKey());
			} else if (headerFlag == 1) {
				dataCell1.setCellValue(keyvalue.getValue());
			}  else if (headerFlag == 2) {
				dataCell1.setCellValue(keyvalue.getUIType().toString());
			}else if (headerFlag == 3) {
				dataCell1.setCellValue(keyvalue.getParentKey());
			} else if (headerFlag == 4 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getCreatedBy());
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 5 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getCreatedDate() != null
							? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(auditHistory.getCreatedDate())
									: "");
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 6 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getLastModifiedBy());
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 7 && !isRemarks) {
				if (auditHistory != null) {
					dataCell1.setCellValue(auditHistory.getLastModifiedDate() != null
							? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(auditHistory.getLastModifiedDate())
									: "");
				} else {
					dataCell1.setCellValue("");
				}
			} else if (headerFlag == 8 || isRemarks) {
				dataCell1.setCellStyle(errorStyle);
				dataCell1.setCellValue(keyvalue.getRequestStatus().getStatusMessage());
			}
			headerFlag++;
		}
	}

	/**
	 * True only when row 0 of the sheet equals the eight audit headers as judged by
	 * ApplicationUtil.equalLists; any exception, such as a missing sheet, is logged and yields
	 * false.
	 */
	public boolean isBGMSingleObjectHeaderMatched(int sheetNumber) {

		boolean isCorrectHeader = false;
		try {
			final ArrayList<String> headerList = getColumnHeader(sheetNumber);
			final List<String> headerList2 = Arrays.asList(validationRuleHeaderString);
			if (ApplicationUtil.equalLists(headerList, headerList2)) {
				isCorrectHeader = true;
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception occured in method isCustomObjectsHeaderMatched", ex);
		}
		return isCorrectHeader;
	}

	/**
	 * Ten-column header of the object-level export: the two object columns followed by the eight
	 * audit columns.
	 */
	private static String[] bgmObjectsKVHeaderString = {
			"OBJECT_PATH", "OBJECT_NAME", "FIELD", "VALUE", "TYPE", 
			"PARENTFIELD", "CREATED_BY", "CREATED_DATE_TIME", "LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME" };

	/**
	 * Same check as the single-object one, but against the ten-column object header.
	 */
	public boolean isBGMObjectsHeaderMatched(int sheetNumber) {

		boolean isCorrectHeader = false;
		try {
			final ArrayList<String> headerList = getColumnHeader(sheetNumber);
			final List<String> headerList2 = Arrays.asList(bgmObjectsKVHeaderString);
			if (ApplicationUtil.equalLists(headerList, headerList2)) {
				isCorrectHeader = true;
			}
		} catch (Exception ex) {
			DatabaseUtil.logger.error("Exception occured in method isCustomObjectsHeaderMatched", ex);
		}
		return isCorrectHeader;
	}

	/**
	 * Writes one row per category and one column per non-LABEL property key, after the two object
	 * columns. Key-values for all categories are fetched in one call and attached to the forms.
	 * With no categories the sheet gets only the two object headers and a centred red "No Records
	 * Found" merged across A2:C2.
	 */
	public Workbook exportBGMCatalogKeyvalues(Workbook workBook, String sheetName, List<BGMCategoryForm> bgmCategories) {
		
		try {
			CellStyle errorStyle = workBook.createCellStyle();
			Font font = workBook.createFont();
			font.setColor(IndexedColors.RED.index);
			errorStyle.setFont(font);
			Sheet catalogKVSheet = workBook.createSheet(sheetName);
			if (bgmCategories != null && !bgmCategories.isEmpty()) {

				errorStyle.setWrapText(true);
				KeyValueHelper keyValueHelper = new KeyValueHelper();
				List<KeyValue> extendedPropertiesList = null;
				List<Integer> categoryIds = bgmCategories.stream().map(BGMCategoryForm::getCategoryId)
						.collect(Collectors.toList());
				HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(null, false,
						bgmCategories.get(0).getCatalogTypeId(), categoryIds);
				if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
					// Only the first category's list defines the property columns, so a key found
					// only on later categories gets no column.
					extendedPropertiesList = bgmKeyValues.get(bgmCategories.get(0).getCategoryId());
					for (BGMCategoryForm categoryForm : bgmCategories) {
						if (bgmKeyValues.get(categoryForm.getCategoryId()) != null) {
							categoryForm.setKeyValues(bgmKeyValues.get(categoryForm.getCategoryId()));
						}
					}
				}

				LinkedList<String> headerList = new LinkedList<String>();
				headerList.add(0, "OBJECT_PATH");
				headerList.add(1, "OBJECT_NAME");
				LinkedList<String> kvHeaderList = new LinkedList<String>();

				if (extendedPropertiesList != null) {
					for (KeyValue keyValue : extendedPropertiesList) {
						if (keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name()))
							continue;
						kvHeaderList.add(keyValue.getKey());
						headerList.add(keyValue.getKey());
					}
				}

				CellStyle cs = null;
				cs = workBook.createCellStyle();
				cs.setWrapText(false);
				Row catalogHeaderRow = catalogKVSheet.createRow((short) 0);
				XSSFColor color = new XSSFColor(new Color(39, 170, 225));
				createHeader(workBook, catalogHeaderRow, headerList, color);
				int catalogKVRowNum = 1;
				for (BGMCategoryForm bgmCategory : bgmCategories) {
					String parentPath = bgmCategory.getTermHierarchy();
					if (StringUtils.isEmpty(parentPath)) {
						parentPath = "";
					}
					// Only a leading slash is removed; the category name goes into its own column
					// rather than onto the path.
					if (parentPath.indexOf("/") == 0) {
						parentPath = parentPath.substring(1);
					}

					// Row 1 uses the list fetched for the first category, and later rows switch to
					// their own form's list. A category with no list gets only the path and name
					// cells.
					if (catalogKVRowNum > 1) {
						extendedPropertiesList = bgmCategory.getKeyValues();
					}

					LinkedHashMap<String, String> customColumns2 = new LinkedHashMap<>();
					customColumns2.put("OBJECT_PATH", parentPath);
					customColumns2.put("OBJECT_NAME", bgmCategory.getCategoryName());

					// Each header key is first set to "" so the cell order follows the header row
					// even when a category lacks that key; a later match replaces the value but
					// keeps the key's first position in the LinkedHashMap. Boolean and checkbox
					// values become "1" only for "1" and "0" for anything else, null included.
					// With duplicate keys, the last match wins.
					if (extendedPropertiesList != null && !extendedPropertiesList.isEmpty()) {
						for (String kvHeader : kvHeaderList) {
							customColumns2.put(kvHeader, "");
							for (KeyValue refKeyvalues : extendedPropertiesList) {
								if (kvHeader.equals(refKeyvalues.getKey())) {
									String uiType = refKeyvalues.getUIType().name();
									String value = refKeyvalues.getValue();
									if (uiType.equalsIgnoreCase("BOOLEAN")
											|| uiType.equalsIgnoreCase("CHECKBOX")) {
										if ("1".equalsIgnoreCase(refKeyvalues.getValue())) {
											value = "1";
										} else {
											value = "0";
										}
									}
									customColumns2.put(refKeyvalues.getKey(), value);
								}
							}
						}
					}
					// The five-argument overload writes only the map values, in the order built
					// above.
					populateCustomObjectSheet(catalogKVSheet, customColumns2, catalogKVRowNum++, cs, errorStyle);
				}

			} else {
				LinkedList<String> headerList1 = new LinkedList<String>();
				headerList1.add(0, "OBJECT_PATH");
				headerList1.add(1, "OBJECT_NAME");
				Row catalogHeaderRow2 = catalogKVSheet.createRow((short) 0);
				XSSFColor color1 = new XSSFColor(new Color(39, 170, 225));
				createHeader(workBook, catalogHeaderRow2, headerList1, color1);

				Row dataRow = catalogKVSheet.createRow((short) 1);
				Cell dataCell2 = dataRow.createCell(0);
				// Merges columns A to C of row 2 so the message spans under the headers.
				catalogKVSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 2));
				XSSFCellStyle style1 = (XSSFCellStyle) workBook.createCellStyle();
				style1.setAlignment(HorizontalAlignment.CENTER);
				Font font1 = workBook.createFont();
				font1.setBold(true);
				font1.setColor(IndexedColors.RED.getIndex());
				style1.setFont(font1);
				dataCell2.setCellType((CellType.STRING));
				dataCell2.setCellStyle(style1);
				dataCell2.setCellValue("No Records Found");
			}
		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception occured in method : exportAllKeyvalues: ", e);
		}

		return workBook;
	}

	/**
	 * Writes the map values as string cells from column 0 in insertion order. Keys are ignored, so
	 * callers must insert entries in header order.
	 */
	public void populateCustomObjectSheet(Sheet currentSheet, LinkedHashMap<String, String> customCulumns, int objKVRowNum,
			CellStyle cs, CellStyle errorStyle) {

		Row dataRow = currentSheet.createRow(objKVRowNum);

		int cellIndex = 0;
		for (Map.Entry<String, String> entry : customCulumns.entrySet()) {
			Cell dataCell1 = dataRow.createCell((short) cellIndex);
			dataCell1.setCellType(CellType.STRING);
			dataCell1.setCellStyle(cs);
			dataCell1.setCellValue(entry.getValue());
			cellIndex++;
		}
	}
}
