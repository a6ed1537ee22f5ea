package com.brivonix.mappingmanager.util;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.SaferFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads uploaded mapping specification workbooks (xls or xlsx) and writes the workbooks the
 * mapping pages export.
 *
 * The specification sheet is the first sheet. Its rows come back as one Hashtable per row, keyed
 * by the MAPPING_SPECIFICATION column of each expected header (a Hashtable holds no nulls, so an empty cell
 * gives ""); rows with no value at all are skipped. The other tabs of a specification workbook
 * (overview, target update strategy, testing notes, level of effort, user defined notes, source
 * SQL) are read as label/value pairs: either a label in the first column with its value in the
 * next one, or a header row of labels with the values in the row below.
 */
public class ExcelHandler {

	private static final Logger logger = LogManager.getLogger(ExcelHandler.class);
	private static final DataFormatter FORMATTER = new DataFormatter();

	private Workbook workbook;
	private List<String> displayColumnHeaderList = new ArrayList<String>();
	/** Number of header columns of the specification sheet, known once it has been read. */
	private int columnHeadersSize = -1;

	public ExcelHandler() {
	}

	public ExcelHandler(String excelFilePath) throws IOException {
		this(excelFilePath, null);
	}

	public ExcelHandler(String excelFilePath, List<String> displayColumnHeaderList) throws IOException {
		// The workbook is loaded completely from the stream, so closing the file here leaves it
		// usable.
		try (InputStream in = new FileInputStream(new SaferFile(excelFilePath))) {
			this.workbook = WorkbookFactory.create(in);
		}
		setHeaders(displayColumnHeaderList);
	}

	/** fileType ("xls" or "xlsx") names the stream's format; the format is also detected from the content. */
	public ExcelHandler(InputStream inputStream, List<String> displayColumnHeaderList, String fileType) throws IOException {
		// The format comes from the content alone; fileType is never read.
		this.workbook = WorkbookFactory.create(inputStream);
		setHeaders(displayColumnHeaderList);
	}

	private void setHeaders(List<String> headers) {
		if (headers != null) {
			for (String header : headers) {
				// Headers are trimmed once here, so later matching compares trimmed names. A null
				// entry throws a NullPointerException.
				displayColumnHeaderList.add(header.trim());
			}
		}
	}

	// ---------------------------------------------------------------- reading

	/** Rows of the specification sheet; see readSpecSheet. */
	public ArrayList<Hashtable<String, String>> getSheetRawDataAsListForEnableHdr(boolean aEnableHeader,
			ArrayList headerList, String headerStr) {
		return readSpecSheet(aEnableHeader, headerList, headerStr, true);
	}

	/** Rows of a legacy map sheet (one sheet, several maps told apart by MAP_NAME); see readSpecSheet. */
	public ArrayList<Hashtable<String, String>> getSheetRawDataAsListLegacyMapsForEnableHdr(boolean aEnableHeader,
			ArrayList headerList, String headerStr) {
		// This is read exactly like getSheetRawDataAsListForEnableHdr.
		return readSpecSheet(aEnableHeader, headerList, headerStr, true);
	}

	/**
	 * Rows of a legacy map sheet whose columns are taken by position in the expected header order;
	 * the first row is skipped when aEnableHeader is true.
	 */
	public ArrayList<Hashtable<String, String>> getSheetRowDataAsListLegacyMapsForHeaderLess(boolean aEnableHeader,
			ArrayList headerList, String headerStr) {
		return readSpecSheet(aEnableHeader, headerList, headerStr, false);
	}

	/**
	 * Reads the first sheet. With byHeaderName, the column names are headerStr (comma separated)
	 * when given, else the given header list, else the cells of the first row, and each name is
	 * matched, ignoring case, with the expected headers and keyed by its table column (specificationColumns);
	 * columns of other names are left out. Without
	 * byHeaderName, column i is the i-th expected header. The first row is treated as a header row
	 * and not returned when aEnableHeader is true.
	 */
	private ArrayList<Hashtable<String, String>> readSpecSheet(boolean aEnableHeader, List headerList, String headerStr,
			boolean byHeaderName) {
		ArrayList<Hashtable<String, String>> rows = new ArrayList<Hashtable<String, String>>();
		// A handler made with the no-argument constructor has no workbook and reads as empty.
		if (workbook == null || workbook.getNumberOfSheets() == 0) {
			return rows;
		}
		Sheet sheet = workbook.getSheetAt(0);
		Row first = sheet.getRow(sheet.getFirstRowNum());
		List<String> columns = new ArrayList<String>();
		if (!byHeaderName) {
			// By position, the header row's own text is ignored, and only the configured order
			// counts.
			columns.addAll(displayColumnHeaderList);
		} else if (headerStr != null && !headerStr.trim().isEmpty()) {
			// Names are split without trimming here; they are trimmed when matched below.
			columns.addAll(Arrays.asList(headerStr.split(",")));
		} else if (headerList != null && !headerList.isEmpty()) {
			for (Object header : headerList) {
				columns.add(String.valueOf(header));
			}
		} else if (first != null) {
			for (int c = 0; c < first.getLastCellNum(); c++) {
				columns.add(cellText(first.getCell(c)));
			}
		}
		// This counts the cells of the real first row, not the names used, so columns with
		// unexpected names still count. A header row filling A to E gives 5, because
		// getLastCellNum is one past the last index.
		columnHeadersSize = first != null && first.getLastCellNum() > 0 ? first.getLastCellNum() : columns.size();
		List<String> keys = new ArrayList<String>();
		Map<String, String> tableColumns = specificationColumns();
		for (String column : columns) {
			String header = expectedHeader(column.trim());
			// A null key marks a column to skip. An expected header with no table column, such as
			// MAP_NAME, is keyed by the expected header's spelling.
			keys.add(header == null || !tableColumns.containsKey(header.toUpperCase(Locale.ROOT)) ? header
					: tableColumns.get(header.toUpperCase(Locale.ROOT)));
		}
		// With aEnableHeader false, the first row is returned as data even if it holds the
		// headers.
		int start = sheet.getFirstRowNum() + (aEnableHeader ? 1 : 0);
		for (int r = start; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Hashtable<String, String> data = new Hashtable<String, String>();
			boolean hasValue = false;
			// Cells are read by position, so the c-th name must describe the c-th sheet column.
			// Names in headerStr must follow the sheet's column order.
			for (int c = 0; c < keys.size(); c++) {
				String key = keys.get(c);
				if (key == null) {
					continue;
				}
				String value = cellText(row.getCell(c));
				// Only columns with a key count, so a row whose values all sit under unexpected
				// headers is dropped.
				hasValue |= !value.isEmpty();
				data.put(key, value);
			}
			if (hasValue) {
				rows.add(data);
			}
		}
		return rows;
	}

	/**
	 * Header names of a specification workbook (upper case, e.g. SRC_COLUMN_DATA_TYPE, USER_DEFINED11) to the
	 * MAPPING_SPECIFICATION columns their cells are stored in (SRC_COL_DATATYPE, USER_DEFINITION11): through the grid
	 * column of each header (MappingHelper.getMMGridColumnsMap). Headers of no grid column (e.g. MAP_NAME) keep their name.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> specificationColumns() {
		// The mapping is rebuilt on every call, from the grid column maps.
		Map<String, HashMap> gridColumns = new MappingHelper().getMMGridColumnsMap();
		HashMap<String, String> headerNames = gridColumns.get("mmGridColumnHeaderNamesMap");
		HashMap<String, String> dbNames = gridColumns.get("mmGridColumnsDBUtilNamesMap");
		Map<String, String> columns = new HashMap<String, String>();
		for (Map.Entry<String, String> dbName : dbNames.entrySet()) {
			String gridColumn = dbName.getKey();
			// A user-defined grid column takes the digits of its own name. One ending in 11 gets
			// the header USER_DEFINED11.
			String header = gridColumn.startsWith("UserDefin") ? "USER_DEFINED" + gridColumn.replaceAll("\\D", "")
					: headerNames.get(gridColumn);
			if (header != null) {
				// Both sides are upper-cased, matching the upper-cased lookups in readSpecSheet.
				columns.put(header.toUpperCase(Locale.ROOT), dbName.getValue().toUpperCase(Locale.ROOT));
			}
		}
		return columns;
	}

	/** The expected header spelled like the given name (ignoring case), or null if none is expected. */
	private String expectedHeader(String name) {
		// Without expected headers, every non-empty name is accepted as it stands, and blank
		// header cells are dropped.
		if (displayColumnHeaderList.isEmpty()) {
			return name.isEmpty() ? null : name;
		}
		for (String header : displayColumnHeaderList) {
			if (header.equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}

	/** Number of columns in the header row of the specification sheet (where a Remarks column may go). */
	public int getColumnHeadersSize() {
		// Before any read, the size comes from the first sheet's first row. After readSpecSheet,
		// it keeps the value set there.
		if (columnHeadersSize < 0 && workbook != null && workbook.getNumberOfSheets() > 0) {
			Sheet sheet = workbook.getSheetAt(0);
			Row first = sheet.getRow(sheet.getFirstRowNum());
			// getLastCellNum gives -1 for a row without cells, hence the max.
			columnHeadersSize = first == null ? 0 : Math.max(0, first.getLastCellNum());
		}
		return Math.max(columnHeadersSize, 0);
	}

	/** The header names of a comma-separated header string, trimmed, in order. */
	public List<String> parseNSkipHeaderDataLegacyMaps(String headerStr) {
		List<String> headers = new ArrayList<String>();
		if (headerStr != null) {
			for (String header : headerStr.split(",")) {
				// Blank entries are dropped, so "A,,B" gives [A, B].
				if (!header.trim().isEmpty()) {
					headers.add(header.trim());
				}
			}
		}
		return headers;
	}

	/**
	 * The overview under the names MappingDao.updateExcelUploadMapSpecOverViewTab reads (versionlabel, STATENAME, SUBSTATENAME,
	 * JOB_XREF, map_description); a state or sub state given empty is marked STNILL / SUBNILL.
	 */
	public Hashtable<String, String> getMapSpecOverviewSheetRowDataAsHashtable(List<String> labels) {
		// The renames only take effect when the labels list spells the left-hand names exactly.
		// matchLabel ignores case but keys the value by the label as given.
		Hashtable<String, String> values = renamed(findLabelValues(labels, "Overview"), new String[][] { { "VERSION_LABEL", "versionlabel" },
				{ "STATE NAME", "STATENAME" }, { "SUB STATE NAME", "SUBSTATENAME" }, { "JOB_NAME_XREF", "JOB_XREF" }, { "MAPPING_DESCRIPTION", "map_description" } });
		// The flag is set only when the label was found with an empty value. A missing label gives
		// null, which does not match.
		if ("".equals(values.get("STATENAME"))) {
			values.put("STNILL", "Y");
		}
		if ("".equals(values.get("SUBSTATENAME"))) {
			values.put("SUBNILL", "Y");
		}
		return values;
	}

	/** The strategy and its notes under the names MappingDao.updateExcelUploadTargetUpdateSTrategyTab reads (its column names). */
	public Hashtable<String, String> getTargetUpdateSheetRowDataAsHashtable(List<String> labels) {
		return renamed(findLabelValues(labels, "Target Update Strategy"), new String[][] { { "TARGET_UPDATE_STRATEGY", "target_update_strategy" },
				{ "TARGET_UPDATE_STRATEGY_DESCRIPTION", "trrget_upgate_strategy_notes" } });
	}

	/** The disposition and notes under the names MappingDao.updateExcelUploadTestNotesTab reads (its column names). */
	public Hashtable<String, String> getTestingNotesSheetRowDataAsHashtable(List<String> labels) {
		return renamed(findLabelValues(labels, "Testing Notes"), new String[][] { { "TESTING_DISPOSITION", "test_disposition" },
				{ "TESTING_NOTES", "testing_notes" } });
	}

	/** The values with each label of names[i][0] put under names[i][1]. */
	private static Hashtable<String, String> renamed(Hashtable<String, String> values, String[][] names) {
		for (String[] name : names) {
			// The old key is removed before the new one is put, so both names are never present at
			// once.
			String value = values.remove(name[0]);
			if (value != null) {
				values.put(name[1], value);
			}
		}
		return values;
	}

	/**
	 * The given labels plus the effort fields MappingDao.updateExcelLevelofEffortTab reads (plan_mapping_effort,
	 * plan_etl_effort, actual_mapping_effort, actual_etl_effort, plan_notes, actual_notes), under those names.
	 */
	public Hashtable<String, String> getLevelOfEffortSheetRowDataAsHashtable(List<String> labels) {
		// The labels are copied so the caller's list is left unchanged.
		List<String> all = new ArrayList<String>(labels);
		all.addAll(Arrays.asList("plan_mapping_effort", "plan_etl_effort", "actual_mapping_effort", "actual_etl_effort",
				"plan_notes", "actual_notes"));
		return findLabelValues(all, "Level of Effort");
	}

	public Hashtable<String, String> getUserdefinedSheetsRowDataAsHashtable(List<String> labels) {
		return findLabelValues(labels, "User Defined Sheets");
	}

	public Hashtable<String, String> getSourceSqlSheetRowDataAsHashtable(List<String> labels) {
		return findLabelValues(labels, "Source Extract SQL");
	}

	/**
	 * Label/value pairs for the given labels, from the sheet of the given name when it exists, else
	 * from the first sheet after the specification sheet that holds any of the labels.
	 */
	private Hashtable<String, String> findLabelValues(List<String> labels, String sheetName) {
		Hashtable<String, String> values = new Hashtable<String, String>();
		if (workbook == null) {
			return values;
		}
		Sheet named = getSheetIgnoreCase(sheetName);
		// Once a sheet of that name exists, no other sheet is searched, even if it holds none of
		// the labels.
		if (named != null) {
			readLabelValues(named, labels, values);
			return values;
		}
		// The search starts after the specification sheet and stops at the first sheet that yields
		// any value. Later sheets are not merged in.
		for (int s = 1; s < workbook.getNumberOfSheets() && values.isEmpty(); s++) {
			readLabelValues(workbook.getSheetAt(s), labels, values);
		}
		return values;
	}

	private void readLabelValues(Sheet sheet, List<String> labels, Hashtable<String, String> values) {
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			Map<Integer, String> labelColumns = new HashMap<Integer, String>();
			for (int c = 0; c < row.getLastCellNum(); c++) {
				String label = matchLabel(labels, cellText(row.getCell(c)));
				if (label != null) {
					labelColumns.put(c, label);
				}
			}
			// A single label in column A takes its value from column B. Any other layout is read
			// as a header row with its values in the row below. For example, one label alone in
			// column C takes the value in C of the next row.
			if (labelColumns.size() == 1 && labelColumns.containsKey(0)) {
				values.put(labelColumns.get(0), cellText(row.getCell(1)));
			} else if (!labelColumns.isEmpty()) {
				Row valueRow = sheet.getRow(r + 1);
				for (Map.Entry<Integer, String> entry : labelColumns.entrySet()) {
					// A missing value row gives "" for each label. A label seen again later
					// overwrites the earlier value.
					values.put(entry.getValue(), valueRow == null ? "" : cellText(valueRow.getCell(entry.getKey())));
				}
				// The value row is skipped, so its cells are not mistaken for labels.
				r++;
			}
		}
	}

	private static String matchLabel(List<String> labels, String text) {
		for (String label : labels) {
			if (label.trim().equalsIgnoreCase(text.trim())) {
				return label;
			}
		}
		return null;
	}

	/**
	 * Reads the Assignments tab: after the header row (the row holding the given column names),
	 * each row's first cell names the role or entry (e.g. "Mapping Designer", "CUSTOM_NOTES") and the
	 * following cells are its values. The rows are returned under the key "AssignmentsData"; the
	 * map is empty when the tab is missing or has no rows.
	 */
	public Map<String, Map<String, List>> getAssignmentsSheetRowDataAsHashtable(List<String> columnNames) {
		Map<String, Map<String, List>> result = new HashMap<String, Map<String, List>>();
		Sheet sheet = getSheetIgnoreCase("Assignments");
		if (sheet == null) {
			return result;
		}
		Map<String, List> data = new HashMap<String, List>();
		boolean headerSeen = false;
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			// If no row holds any of the column names, every row is read as data.
			if (!headerSeen) {
				for (int c = 0; c < row.getLastCellNum(); c++) {
					headerSeen |= matchLabel(columnNames, cellText(row.getCell(c))) != null;
				}
				if (headerSeen) {
					continue;
				}
			}
			String label = cellText(row.getCell(0));
			// Rows without a first-cell label are skipped, and a repeated label replaces the
			// earlier row.
			if (label.isEmpty()) {
				continue;
			}
			List<String> cells = new ArrayList<String>();
			// Values start at column B. Empty cells give "", so positions are kept.
			for (int c = 1; c < row.getLastCellNum(); c++) {
				cells.add(cellText(row.getCell(c)));
			}
			data.put(label, cells);
		}
		if (!data.isEmpty()) {
			result.put("AssignmentsData", data);
		}
		return result;
	}

	/**
	 * Reads a key/value tab (e.g. "Extended Properties"): the header row names the columns (the
	 * given names, e.g. KEY and VALUE), and each later row gives one JSON object keyed by those
	 * names. Rows without any value are skipped; a missing tab gives an empty array.
	 */
	public JSONArray getExtendedPropertiesSheetDataAsList(List<String> columnNames, String sheetName) {
		JSONArray array = new JSONArray();
		Sheet sheet = getSheetIgnoreCase(sheetName);
		if (sheet == null) {
			return array;
		}
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return array;
		}
		Map<Integer, String> columns = new HashMap<Integer, String>();
		// Header cells matching no column name are ignored. JSON keys take the spelling of
		// columnNames.
		for (int c = 0; c < header.getLastCellNum(); c++) {
			String name = matchLabel(columnNames, cellText(header.getCell(c)));
			if (name != null) {
				columns.put(c, name);
			}
		}
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			JSONObject object = new JSONObject();
			boolean hasValue = false;
			for (Map.Entry<Integer, String> entry : columns.entrySet()) {
				String value = cellText(row.getCell(entry.getKey()));
				hasValue |= !value.isEmpty();
				object.put(entry.getValue(), value);
			}
			if (hasValue) {
				array.put(object);
			}
		}
		return array;
	}

	/**
	 * Marks the rows of an extended properties tab whose key was rejected: a "Remarks" column is
	 * added after the last column and filled for each row whose KEY is one of the invalid keys.
	 */
	public void fillExtendedPropertesRemarks(Sheet sheet, List<KeyValue> invalidKeyValues) {
		if (sheet == null || invalidKeyValues == null || invalidKeyValues.isEmpty()) {
			return;
		}
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return;
		}
		// getLastCellNum is -1 for a header without cells, so the Remarks column then goes into
		// column A.
		int remarksColumn = Math.max(0, header.getLastCellNum());
		header.createCell(remarksColumn).setCellValue("Remarks");
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			// The key is always taken from column A, whatever the header says.
			String key = cellText(row.getCell(0));
			for (KeyValue keyValue : invalidKeyValues) {
				if (keyValue.getKey() != null && keyValue.getKey().equalsIgnoreCase(key)) {
					// Keys match ignoring case, and the first matching invalid key marks the row.
					row.createCell(remarksColumn).setCellValue("Invalid key: " + key);
					break;
				}
			}
		}
	}

	/**
	 * All non-empty rows of the first sheet, header row included, as lists of cell texts, for the
	 * grid preview of an upload (isLegacyMaps is "true" for a legacy maps sheet; both are read alike).
	 */
	public List<ArrayList<String>> getSheetRawDataAsAListForMapGrid(String isLegacyMaps) {
		List<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		if (workbook == null || workbook.getNumberOfSheets() == 0) {
			return rows;
		}
		Sheet sheet = workbook.getSheetAt(0);
		for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				continue;
			}
			ArrayList<String> cells = new ArrayList<String>();
			boolean hasValue = false;
			// Each row keeps its own length, up to its last cell, so preview rows may differ in
			// length.
			for (int c = 0; c < row.getLastCellNum(); c++) {
				String value = cellText(row.getCell(c));
				hasValue |= !value.isEmpty();
				cells.add(value);
			}
			if (hasValue) {
				rows.add(cells);
			}
		}
		return rows;
	}

	/**
	 * Reads a data dictionary: a header row with SYSTEM_NAME, ENVIRONMENT_NAME, TABLE_NAME and
	 * optionally TABLE_COMMENTS (or DESCRIPTION), then one table a row.
	 */
	public List<TablesVo> readDataDictionary() {
		List<TablesVo> tables = new ArrayList<TablesVo>();
		if (workbook == null || workbook.getNumberOfSheets() == 0) {
			return tables;
		}
		Sheet sheet = workbook.getSheetAt(0);
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return tables;
		}
		Map<String, Integer> columns = new HashMap<String, Integer>();
		for (int c = 0; c < header.getLastCellNum(); c++) {
			// Duplicate header names keep the later column, and a blank header cell is stored
			// under "".
			columns.put(cellText(header.getCell(c)).toUpperCase(Locale.ROOT), c);
		}
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			// Without a TABLE_NAME header, column C is used, and likewise A and B for system and
			// environment. Rows without a table name are skipped.
			if (row == null || cellText(row.getCell(column(columns, "TABLE_NAME", 2))).isEmpty()) {
				continue;
			}
			TablesVo tablesVo = new TablesVo();
			tablesVo.setSystemName(cellText(row.getCell(column(columns, "SYSTEM_NAME", 0))));
			tablesVo.setEnvName(cellText(row.getCell(column(columns, "ENVIRONMENT_NAME", 1))));
			tablesVo.setTableName(cellText(row.getCell(column(columns, "TABLE_NAME", 2))));
			// TABLE_COMMENTS is preferred when both it and DESCRIPTION are present.
			Integer comments = columns.containsKey("TABLE_COMMENTS") ? columns.get("TABLE_COMMENTS") : columns.get("DESCRIPTION");
			if (comments != null) {
				tablesVo.setTableComments(cellText(row.getCell(comments)));
			}
			tables.add(tablesVo);
		}
		return tables;
	}

	private static int column(Map<String, Integer> columns, String name, int fallback) {
		Integer index = columns.get(name);
		return index == null ? fallback : index;
	}

	private Sheet getSheetIgnoreCase(String name) {
		if (workbook == null || name == null) {
			return null;
		}
		for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
			// Names match trimmed and ignoring case, and the first match wins.
			if (workbook.getSheetName(s).trim().equalsIgnoreCase(name.trim())) {
				return workbook.getSheetAt(s);
			}
		}
		return null;
	}

	private static String cellText(Cell cell) {
		// DataFormatter returns the text as displayed, with numbers and dates in the cell's
		// format. Without an evaluator, formula cells give their formula text.
		return cell == null ? "" : FORMATTER.formatCellValue(cell).trim();
	}

	// ---------------------------------------------------------------- writing

	/** A workbook with one sheet whose first row holds the given column names. */
	public Workbook exportArrayListToExcelRow(ArrayList<String> columnNames) {
		// XSSFWorkbook always produces xlsx, whatever the uploaded format was.
		Workbook wb = new XSSFWorkbook();
		writeHeader(wb, wb.createSheet("Sheet1"), columnNames);
		return wb;
	}

	/** A specification template: the column names on the first sheet and the SQL sheet's column names on a second one. */
	public Workbook exportArrayListToExcelRow(ArrayList<String> columnNames, ArrayList<String> sqlColumnNames) {
		Workbook wb = exportArrayListToExcelRow(columnNames);
		writeHeader(wb, wb.createSheet("Source Extract SQL"), sqlColumnNames);
		return wb;
	}

	/** The legacy maps template: one sheet with the given column names. */
	public Workbook exportArrayListToExcelRowForLegacy(List<String> columnNames) {
		return exportArrayListToExcelRow(new ArrayList<String>(columnNames));
	}

	/** Every column and row of the result set, the column labels in the first row. */
	public Workbook exportToExcel(ResultSet rs) throws SQLException {
		Workbook wb = new XSSFWorkbook();
		writeResultSet(wb, wb.createSheet("Sheet1"), rs);
		return wb;
	}

	/** The transformations of the result set, on a sheet named after the ETL tool when one is given. */
	public Workbook exportTransfomationExcel(ResultSet rs, String etlTransformation) throws SQLException {
		Workbook wb = new XSSFWorkbook();
		// The name is not trimmed here; only a blank name falls back to "Transformations".
		String name = etlTransformation == null || etlTransformation.trim().isEmpty() ? "Transformations" : etlTransformation;
		writeResultSet(wb, wb.createSheet(safeSheetName(name)), rs);
		return wb;
	}

	/** As exportTransfomationExcel, with the project name in a first line above the table. */
	public Workbook exportProjectsTransfomationExcel(ResultSet rs, String projectName, String etlTransformation)
			throws SQLException {
		Workbook wb = new XSSFWorkbook();
		String name = etlTransformation == null || etlTransformation.trim().isEmpty() ? "Transformations" : etlTransformation;
		Sheet sheet = wb.createSheet(safeSheetName(name));
		// The title takes row 0, so writeHeader puts the column labels in row 1 and the data below
		// them.
		Row title = sheet.createRow(0);
		title.createCell(0).setCellValue("Project");
		title.createCell(1).setCellValue(projectName == null ? "" : projectName);
		writeResultSet(wb, sheet, rs);
		return wb;
	}

	/** The change log entries, one a row, under a header row. */
	public Workbook exportChangeLog(List<MappingChangedLogVo> changeLogs) {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("Change Log");
		writeHeader(wb, sheet, Arrays.asList("MAP_NAME", "MAP_VERSION", "CHANGE_LOG", "CREATED_BY", "CREATED_DATE_TIME",
				"MODIFIED_BY", "MODIFIED_DATE_TIME"));
		int r = 1;
		if (changeLogs != null) {
			for (MappingChangedLogVo log : changeLogs) {
				Row row = sheet.createRow(r++);
				String[] values = { log.getMapName(), log.getMapVersion(), log.getChangedLog(), log.getCreatedBy(),
						log.getCreatedDateTime(), log.getModifiedBy() != null ? log.getModifiedBy() : log.getLastModifyBy(),
						log.getModifiedDate() != null ? log.getModifiedDate() : log.getLastModifyDateTime() };
				for (int c = 0; c < values.length; c++) {
					row.createCell(c).setCellValue(values[c] == null ? "" : values[c]);
				}
			}
		}
		return wb;
	}

	/** A template for table comments of one environment: system, environment, table name and an empty comments column. */
	public Workbook exportEnvCommentsTemplate(String systemName, String environmentName, List<TablesVo> tables) {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("Sheet1");
		writeHeader(wb, sheet, Arrays.asList("SYSTEM_NAME", "ENVIRONMENT_NAME", "TABLE_NAME", "TABLE_COMMENTS"));
		int r = 1;
		if (tables != null) {
			for (TablesVo table : tables) {
				Row row = sheet.createRow(r++);
				row.createCell(0).setCellValue(systemName);
				row.createCell(1).setCellValue(environmentName);
				row.createCell(2).setCellValue(table.getTableName());
				row.createCell(3).setCellValue(table.getTableComments() == null ? "" : table.getTableComments());
			}
		}
		return wb;
	}

	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		// Each call adds a new style and font to the workbook, so callers should reuse one result
		// per sheet rather than call this once per cell.
		CellStyle style = workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setBold(true);
		style.setFont(font);
		style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		return style;
	}

	public static CellStyle getDataCellButtomBorderStyle(Workbook workbook, HorizontalAlignment alignment) {
		CellStyle style = workbook.createCellStyle();
		style.setAlignment(alignment);
		style.setBorderBottom(BorderStyle.THIN);
		style.setWrapText(true);
		return style;
	}

	private static void writeHeader(Workbook wb, Sheet sheet, List<String> names) {
		CellStyle style = getHeaderCellStyle(wb);
		// An empty sheet gets its header in row 0. Otherwise the header goes below the existing
		// rows.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1);
		if (names != null) {
			for (int c = 0; c < names.size(); c++) {
				Cell cell = row.createCell(c);
				cell.setCellValue(names.get(c));
				cell.setCellStyle(style);
			}
		}
	}

	private static void writeResultSet(Workbook wb, Sheet sheet, ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		List<String> names = new ArrayList<String>();
		for (int c = 1; c <= meta.getColumnCount(); c++) {
			names.add(meta.getColumnLabel(c));
		}
		writeHeader(wb, sheet, names);
		int r = sheet.getLastRowNum() + 1;
		while (rs.next()) {
			Row row = sheet.createRow(r++);
			for (int c = 1; c <= names.size(); c++) {
				// Every value is written as text through getString, so numbers and dates arrive as
				// string cells.
				String value = rs.getString(c);
				row.createCell(c - 1).setCellValue(value == null ? "" : value);
			}
		}
	}

	private static String safeSheetName(String name) {
		// Excel rejects \ / ? * [ ] : in sheet names and allows 31 characters, so "ETL/Tool:v2"
		// becomes "ETL_Tool_v2".
		String safe = name.replaceAll("[\\\\/?*\\[\\]:]", "_");
		return safe.length() > 31 ? safe.substring(0, 31) : safe;
	}
}
