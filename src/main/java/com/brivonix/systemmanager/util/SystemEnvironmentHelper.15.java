package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the data dictionary report for one environment into an in-memory workbook; nothing is
 * saved here, the caller gets the workbook.
 */
public class SystemEnvironmentHelper {

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/**
	 * Must be set before dataDictionaryReportExcel runs, because its user id is passed to
	 * LanguageUtil for the ten user-defined table labels. If it is null, each table fails inside
	 * its try block and is skipped.
	 */
	private UserDetails userDetails;

	// Builds the data dictionary workbook for an environment: table and column details,
	// column valid values and column indexes, each on its own sheet.
	public Workbook dataDictionaryReportExcel(int environmentId) {

		SMEnvironment environment = new SMEnvironment();

		fillMetadata(environmentId, environment, false);

		fillMetadataWorkflowStatus(environmentId, environment);

		LinkedList<SMTable> tables = new LinkedList<>();

		for (SMSchema schema : environment.getSchemas()) {

			tables.addAll(schema.getAllTables());
		}

		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();

		// Indexes and valid values are fetched once for the whole environment and then looked up
		// per column id. This avoids a query for each column.
		Map<Integer, List<SMIndex>> allColumnIndexes = systemEnvironmentDao
				.getColumnIndexesBySceId(environmentId + "");

		Map<Integer, List<CodeVo>> allColumnValidValues = systemEnvironmentDao
				.loadValidValuesByEnvId(environmentId + "");

		Workbook workbook = new XSSFWorkbook();

		Sheet tableColumnDetailssheet = workbook.createSheet("Table Column Details");

		tableColumnDetailssheet.setDefaultColumnWidth(30);

		Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");

		columnValidValuesSheet.setDefaultColumnWidth(30);

		Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");

		columnIndexesSheet.setDefaultColumnWidth(30);

		int rowNumber = 0;

		CellStyle headerCellStyle = getHeaderCellReportStyle(workbook, 0, 112, 192);

		CellStyle colPropCellStyle = getHeaderCellReportStyle(workbook, 128, 128, 128);

		CellStyle labelCellStyle = getLabelCellReport(workbook);

		CellStyle dataCellStyle = getDataCellReportStyle(workbook);

		LinkedHashSet columnHeaderList = getDataDictoinaryReportColHeader();

		// Snapshot of the base column headers, never changed afterwards. colHeadersMap is rebuilt
		// from it for every table, so extended keys found in one table do not carry over to the
		// next.
		ArrayList columnList = new ArrayList(columnHeaderList);

		Cell columnCell = null;

		LinkedHashSet columnValidValuesHeaders = getCodeValuesColHeader();

		ArrayList validValuesList = new ArrayList(columnValidValuesHeaders);

		// Maps each valid values header to its column position. The source is a set, so there are
		// no duplicate keys and toMap cannot fail. This map and columnValidValuesHeaders must grow
		// together, because new keys take the position equal to the map size.
		HashMap<String, Integer> colValidHeadersMap = (HashMap<String, Integer>) validValuesList.stream()
				.collect(Collectors.toMap((validValues) -> (String) validValues,
						(validValues) -> (Integer) validValuesList.indexOf(validValues)));

		// Row 0 holds the header on the valid values and indexes sheets, so their data rows are
		// written at position + 1.
		Row colValidValuesRow = columnValidValuesSheet.createRow(0);

		createHeaderForSheet(columnValidValuesHeaders, colValidValuesRow, 0, headerCellStyle);

		LinkedHashSet columnIndexesHeaders = new LinkedHashSet(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);

		Row colIndexesRow = columnIndexesSheet.createRow(0);

		createHeaderForSheet(columnIndexesHeaders, colIndexesRow, 0, headerCellStyle);

		KeyValueHelper keyValueHelper = new KeyValueHelper();

		// Next free data row (after the header) on the indexes and valid values sheets
		int colIndexesRowPosition = 0, columnValidValuesPosition = 0;

		// Each table has its own try block. A failure is logged and the loop moves on, so rows
		// already written for that table stay on the sheets and the counters keep their advanced
		// values.
		for (SMTable smTable : tables) {

			try {

				KeyValue keyValue = new KeyValue();

				keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

				keyValue.setObjectId(String.valueOf(smTable.getSTMId()));

				keyValue.setFromParent(true);

				List<KeyValue> extendedProperties = keyValueHelper.getAllKeyValues(keyValue);

				LinkedHashMap<String, String> dataMap = new LinkedHashMap<>();

				dataMap.put("SYSTEM NAME", environment.getSystemName());

				dataMap.put("ENVIRONMENT NAME", environment.getSystemEnvironmentName());

				dataMap.put("TABLE NAME", smTable.getTableName());

				dataMap.put("DEFINITION", smTable.getTableDefinition());

				dataMap.put("COMMENTS", smTable.getTableComments());

				dataMap.put("LOGICAL NAME", smTable.getLogicalTableName());

				// A null table type throws here, and the whole table is then skipped by the catch.
				dataMap.put("TABLE TYPE", smTable.getTableType().name());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud1"), smTable.getUserDefined1());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud2"), smTable.getUserDefined2());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud3"), smTable.getUserDefined3());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud4"), smTable.getUserDefined4());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud5"), smTable.getUserDefined5());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud6"), smTable.getUserDefined6());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud7"), smTable.getUserDefined7());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud8"), smTable.getUserDefined8());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud9"), smTable.getUserDefined9());

				dataMap.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(),
						"com.ads.mm.stb.tabsflexfdsud10"), smTable.getUserDefined10());

				dataMap.put("USED IN GAP ANALYSIS", smTable.isUsedInGapAnalysis() ? "Y" : "N");

				dataMap.put("FILE TYPE", smTable.getFileType());

				dataMap.put("FILE LOCATION", smTable.getFileLocation());

				dataMap.put("CLASS", smTable.getTableClass());

				dataMap.put("ALIAS", smTable.getTableAlias());

				dataMap.put("BUSINESS ENTITY TYPE", smTable.getBusinessEntityType());

				dataMap.put("WORKFLOW STATUS", smTable.getWorkflowStatus());

				dataMap.put("EXPANDED_LOGICAL_NAME", smTable.getExpandedLogicalName());

				// Extended property keys are upper-cased. A key equal to an earlier label, such as
				// "ALIAS", replaces that value but keeps its original place, because LinkedHashMap
				// keeps first-insertion order.
				extendedProperties.stream().forEach((sysObj) -> dataMap.put(sysObj.getKey().toUpperCase(), sysObj.getValue()));

				// The returned value becomes the current row for everything written below this
				// table's details.
				rowNumber = addTablesToSheet(tableColumnDetailssheet, dataMap, rowNumber, headerCellStyle, dataCellStyle, labelCellStyle);

				Collection<SMColumn> columns1 = smTable.getColumns();

				rowNumber++;
				rowNumber++;

				Row colPropRow = tableColumnDetailssheet.createRow(rowNumber);

				columnCell = colPropRow.createCell(0);

				columnCell.setCellType(CellType.STRING);

				columnCell.setCellStyle(colPropCellStyle);

				columnCell.setCellValue("Column Properties");

				rowNumber++;

				Row colHeaderRow = tableColumnDetailssheet.createRow(rowNumber);

				// A fresh base header set for this table. It must match columnList, so that
				// positions in colHeadersMap line up with the header cells.
				columnHeaderList = getDataDictoinaryReportColHeader();

				createHeaderForSheet(columnHeaderList, colHeaderRow, 0, labelCellStyle);

				HashMap<String, Integer> colHeadersMap = (HashMap<String, Integer>) columnList.stream()
						.collect(Collectors.toMap((column) -> (String) column, (column) -> (Integer) columnList.indexOf(column)));

				for (SMColumn smColumn : columns1) {

					keyValue = new KeyValue();

					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

					keyValue.setObjectId(String.valueOf(smColumn.getSTCMId()));

					keyValue.setFromParent(true);

					List<KeyValue> columnProperties = keyValueHelper.getAllKeyValues(keyValue);

					LinkedHashSet columnExtndKeys = new LinkedHashSet(columnProperties.stream().map(KeyValue::getKey)
							.map(String::toUpperCase).collect(Collectors.toList()));

					// The clone keeps columnExtndKeys whole for the map update below. Only the
					// copy is reduced to the keys that have no header yet.
					LinkedHashSet columnExtndKeysCloned = (LinkedHashSet) columnExtndKeys.clone();

					columnExtndKeysCloned.removeAll(columnHeaderList);

					// New header cells start right after the existing ones. This must run before
					// columnHeaderList grows in the loop below. For example, with N base headers,
					// keys A and B land in columns N and N+1; a later column with B and C adds
					// only C, at N+2.
					createHeaderForSheet(columnExtndKeysCloned, colHeaderRow, columnHeaderList.size(), labelCellStyle);

					for (String value : (LinkedHashSet<String>) columnExtndKeys) {

						if (!colHeadersMap.keySet().contains(value)) {

							columnHeaderList.add(value);

							// The map size equals the header count, so the new key gets the same
							// column its header cell was just given.
							colHeadersMap.put(value, colHeadersMap.size());

						}

					}

					// Despite its name, this counts cell positions across the row, starting at 0.
					int columnRow = 0;

					rowNumber++;

					Row columnDataRow = tableColumnDetailssheet.createRow(rowNumber);

					// Fixed cells are placed purely by order. The header row comes from
					// getDataDictoinaryReportColHeader, so adding, removing or reordering a cell
					// here needs the same change there, or extended properties will sit under the
					// wrong header.
					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getTableName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getExpandedLogicalName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getWorkflowStatus());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDefinition());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getLogicalColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDatatype());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getStorageType());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDataDomain());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnLength());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnPrecision());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnDBDefaultValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnETLDefaultValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isColumnIdentityFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getMinimumValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getMaximumValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getPercentNullValue());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnScale());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getForeignKeyTableName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getForeignKeyColumnName());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isSDIFlag() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnComments());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined1());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined2());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined3());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined4());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined5());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined6());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined7());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined8());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined9());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getUserDefined10());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : "N");

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getFileStartingPosition());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnClass());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.getColumnAlias());

					columnCell = columnDataRow.createCell(columnRow++);

					columnCell.setCellType(CellType.STRING);

					columnCell.setCellStyle(dataCellStyle);

					columnCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");

					// Each extended property goes to the column recorded for its upper-cased key.
					// Two keys that differ only in case share a column, and the later one
					// overwrites the earlier.
					columnProperties.stream().forEach((sysObj) -> {

						if (colHeadersMap.get(sysObj.getKey().toUpperCase()) != null) {

							Cell extendedPropCell = columnDataRow.createCell(colHeadersMap.get(sysObj.getKey().toUpperCase()));

							extendedPropCell.setCellType(CellType.STRING);

							extendedPropCell.setCellStyle(dataCellStyle);

							extendedPropCell.setCellValue(sysObj.getValue());

						}

					});

					List<SMIndex> columnIndexes = allColumnIndexes.get(smColumn.getSTCMId());

					// A column with no indexes writes no rows to the indexes sheet.
					columnIndexes = columnIndexes == null ? new ArrayList<SMIndex>() : columnIndexes;

					int colIndexesCell = 0;

					Cell colIndexCell = null;

					for (SMIndex smIndex : columnIndexes) {

						colIndexesCell = 0;

						// colIndexesRowPosition counts index rows across all tables and columns
						// and is never reset, so rows from different tables follow on one after
						// another.
						Row colIndexesRows = columnIndexesSheet.createRow(colIndexesRowPosition + 1);

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smTable.getTableName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smColumn.getColumnName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getName());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellValue(smIndex.getType());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getOwner());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getUniqueness());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getSortOrder());

						colIndexCell = colIndexesRows.createCell(colIndexesCell++);

						colIndexCell.setCellType(CellType.STRING);

						colIndexCell.setCellStyle(dataCellStyle);

						colIndexCell.setCellValue(smIndex.getOrdinalPosition());

						colIndexesRowPosition++;

					}

					// A column with no valid values writes no rows to that sheet.
					List<CodeVo> loadColumnValidValues = allColumnValidValues
							.get(smColumn.getSTCMId()) == null ? new ArrayList<CodeVo>()
									: allColumnValidValues.get(smColumn.getSTCMId());

					int vaidValueRow = 0;

					Cell validValueCell = null;

					for (CodeVo codeVo : loadColumnValidValues) {

						keyValue = new KeyValue();

						keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);

						keyValue.setObjectId(String.valueOf(codeVo.getCodeId()));

						keyValue.setFromParent(true);

						List<KeyValue> codeValueProperties = keyValueHelper.getAllKeyValues(keyValue);

						LinkedHashSet<String> codeValueExtndKeys = new LinkedHashSet(codeValueProperties.stream()
								.map(KeyValue::getKey).map(String::toUpperCase).collect(Collectors.toList()));

						// Leaves only keys that have no valid values header yet. Their header
						// cells are placed after the current headers, in the order the properties
						// arrive.
						codeValueExtndKeys.removeAll(columnValidValuesHeaders);

						createHeaderForSheet(codeValueExtndKeys, colValidValuesRow, columnValidValuesHeaders.size(),
								headerCellStyle);

						// The map is updated before the property cells below look up their
						// columns, so every key of this code value finds a column.
						codeValueExtndKeys.stream().forEach((value) -> {

							if (!colValidHeadersMap.keySet().contains(value)) {

								colValidHeadersMap.put(value, colValidHeadersMap.size());

							}

						});

						vaidValueRow = 0;

						// As on the indexes sheet, the counter runs across the whole workbook and
						// +1 skips the header row.
						Row validValueRow = columnValidValuesSheet.createRow(columnValidValuesPosition + 1);

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(smTable.getTableName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(smColumn.getColumnName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getCodeName());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getCodeValue());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellStyle(dataCellStyle);

						validValueCell.setCellValue(codeVo.getDescription());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getStartDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getEndDate());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField1());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField2());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField3());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField4());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField5());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField6());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField7());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField8());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField9());

						validValueCell = validValueRow.createCell(vaidValueRow++);

						validValueCell.setCellType(CellType.STRING);

						validValueCell.setCellValue(codeVo.getUserDefinedField10());

						codeValueProperties.stream().forEach((sysObj) -> {

							Cell codeExtendedPropCell = validValueRow
									.createCell(colValidHeadersMap.get(sysObj.getKey().toUpperCase()));

							codeExtendedPropCell.setCellType(CellType.STRING);

							codeExtendedPropCell.setCellStyle(dataCellStyle);

							codeExtendedPropCell.setCellValue(sysObj.getValue());

						});

						// The header set grows only after this row is written. The next code
						// value's removeAll then skips these keys, so each header is written once.
						columnValidValuesHeaders.addAll(codeValueExtndKeys);

						columnValidValuesPosition++;

					}

				}

				// The "Column Properties" banner is merged across every column this table uses,
				// base plus extended. For example, 40 base headers and 2 extended keys merge
				// columns 0 through 41.
				tableColumnDetailssheet.addMergedRegion(new CellRangeAddress(colPropRow.getRowNum(), // first row (0-based)
						colPropRow.getRowNum(), // last row (0-based)
						0, // first column (0-based)
						colHeadersMap.size() - 1 // last column (0-based)
				));

				// Leaves a gap of rows before the next table's details start.
				rowNumber++;
				rowNumber++;
				rowNumber++;

			} catch (Exception ex) {

				// Only the exception is logged, not which table failed. The loop continues and the
				// workbook is still returned.
				logger.error(ex);

			}

		}

		return workbook;

	}

}
