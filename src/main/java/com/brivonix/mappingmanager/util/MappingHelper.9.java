package com.brivonix.mappingmanager.util;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * Get exported rows for single/multiple projects for visible and not visible columns
	 * @param loginUser user running the export
	 * @param exportExcelOption "exportVisibleCols" or "exportAllCols"
	 * @param pseudoCode whether a pseudocode column is added
	 * @param argsList project id, map id, project name, mapping name, mapping version,
	 *            export option, subject name and parent path, in this order
	 * @param i running count passed on for single sheet exports
	 * @param workbook workbook to write into; replaced by a new one for "ExportAll"
	 * @return the workbook holding the exported rows
	 */
	public Workbook exportToExcel(String loginUser,
			String exportExcelOption, boolean pseudoCode, List<String> argsList,
			int i, Workbook workbook) {

		Sheet sheet = null;
		CellStyle cs = null;
		Cell cell = null;
		Row row = null;
		List strCsvData = new ArrayList();
		boolean isvisibleCols = false;

		String projId = argsList.get(0), mapId = argsList.get(1), projName = argsList.get(2), mappingName = argsList.get(3), mappingVersion = argsList.get(4), exportOption = argsList.get(5), subjectName = argsList.get(6), parentPath = argsList.get(7);

		if (exportExcelOption.equalsIgnoreCase("exportVisibleCols")) {
			isvisibleCols = true;
		} else if (exportExcelOption.equalsIgnoreCase("exportAllCols")) {
			isvisibleCols = false;
		}
		int j = 0;
		if (exportOption.equals("ExportAll")) {
			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			}
			workbook = new XSSFWorkbook();
			sheet = workbook.createSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
		}

		else if (exportOption.equals("ExportintMultipleSheet")) {

			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, 0, pseudoCode);
			}
			sheet = workbook.createSheet(projId + "_" + mapId);
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
			Font font = workbook.createFont();
			font.setFontHeightInPoints((short) 10);
			font.setFontName("Arial Black");
			cs.setFont(font);
			row = sheet.createRow(0);
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
			cell = row.createCell(0);
			if ("-".equalsIgnoreCase(parentPath)) {
				cell.setCellValue(projName + "_" + mappingName + "_"
						+ mappingVersion);
			} else {
				cell.setCellValue(parentPath.replace(
						ApplicationUtil.AMM_FILE_SEPERATOR, "_")
						+ "_" + mappingName + "_" + mappingVersion);
			}
			if (cell != null) {
				cell.setCellStyle(cs);
			}
		} else if (exportOption.equals("ExportintoSingleSheet")) {
			sheet = workbook.getSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			cs = workbook.createCellStyle();
			cs.setWrapText(true);
			j = sheet.getPhysicalNumberOfRows();
			if (isvisibleCols) {
				strCsvData = exportVisibleColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, i, pseudoCode);
			} else {
				strCsvData = exportAllColumns(loginUser, projId, mapId,
						mappingName, mappingVersion, projName, subjectName,
						parentPath, exportOption, i, pseudoCode);
			}
		}

		ArrayList<String> tempArray = null;
		if (isvisibleCols) {

			for (int k = 0; k < strCsvData.size(); k++) {
				if (exportOption.equals("ExportintoSingleSheet")) {
					row = sheet.createRow((short) j);

				} else if (exportOption.equals("ExportintMultipleSheet")) {
					row = sheet.createRow((short) k + 1);
				} else {
					row = sheet.createRow((short) k);
				}
				tempArray = (ArrayList<String>) strCsvData.get(k);
				if (tempArray.size() > 0) {
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tempArray.get(l) + "");
						cs.setWrapText(true);
					}
					j++;
				}
			}

		} else {
			for (int k = 0; k < strCsvData.size(); k++) {
				if (exportOption.equals("ExportintoSingleSheet")) {
					row = sheet.createRow((short) j);

				} else if (exportOption.equals("ExportintMultipleSheet")) {
					row = sheet.createRow((short) k + 1);
				} else {
					row = sheet.createRow((short) k);
				}
				tempArray = (ArrayList<String>) strCsvData.get(k);
				if (tempArray.size() > 0) {
					for (int l = 0; l < tempArray.size(); l++) {
						cell = row.createCell((short) l);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tempArray.get(l) + "");
						cs.setWrapText(true);
					}
					j++;
				}
			}

		}

		return workbook;
	}

	/**
	 * Exports the mapping specification rows limited to the grid's visible
	 * columns, or to all columns when no visible columns are configured.
	 */
	public List exportVisibleColumns(
			String userName,
			String projId,
			String mapId,
			String mappingName,
			String mappingVersion,
			String projectName,
			String subjectName,
			String parentPath,
			String exportOption,
			int i,
			boolean isPsuedoCode) {

		String mappingHeader = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

		if (isPsuedoCode) {
			mappingHeader = mappingHeader + ",Psuedocode";
		}

		String[] actualHeaders = mappingHeader.split(",");
		List<String> actualHeadersList = Arrays.asList(actualHeaders);

		String visibleColumns = this.getMapGridVisibleColumns();
		List<String> visibleColsList = new ArrayList<String>();
		if (visibleColumns != null && visibleColumns.length() > 0) {
			// entries are "column:width"; a width of 0 marks a hidden column
			SmartTokenizer tokens = new SmartTokenizer(visibleColumns, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String visibleColumn = token.split(":")[0];
				int length = Integer.parseInt(token.split(":")[1]);
				if (length > 0) {
					visibleColsList.add(visibleColumn);
				}
			}

			if (isPsuedoCode) {
				visibleColsList.add("Psuedocode");
			}
		} else {
			visibleColsList = actualHeadersList;
		}

		HashMap<String, String> hmActualHeadersList = ApplicationUtil
				.actualHeaderHMList(actualHeadersList);
		List excelData = this.exportMapSpecifications(projId, mapId,
				mappingName, mappingVersion, projectName, subjectName,
				parentPath, exportOption, i, hmActualHeadersList,
				visibleColsList);
		return excelData;
	}

	/**
	 * Exports the mapping specification rows with all columns, the grid's
	 * visible columns placed first.
	 */
	public List exportAllColumns(
			String userName,
			String projId,
			String mapId,
			String mappingName,
			String mappingVersion,
			String projectName,
			String subjectName,
			String parentPath,
			String exportOption,
			int i,
			boolean isPsuedoCode) {

		String mappingHeader = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

		if (isPsuedoCode) {
			mappingHeader = mappingHeader + ",Psuedocode";
		}

		String[] actualHeaders = mappingHeader.split(",");
		List<String> actualHeadersList = new ArrayList<String>(
				Arrays.asList(actualHeaders));

		String visibleColumns = this.getMapGridVisibleColumns();
		List<String> visibleColsList = new ArrayList<String>();
		if (visibleColumns != null && visibleColumns.length() > 0) {
			// entries are "column:width"; a width of 0 marks a hidden column
			SmartTokenizer tokens = new SmartTokenizer(visibleColumns, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				String visibleColumn = token.split(":")[0];
				int length = Integer.parseInt(token.split(":")[1]);
				if (length > 0) {
					visibleColsList.add(visibleColumn);
				}
			}

			if (isPsuedoCode) {
				visibleColsList.add("Psuedocode");
			}
		}

		actualHeadersList.removeAll(visibleColsList);
		actualHeadersList.addAll(0, visibleColsList);

		HashMap<String, String> hmActualHeadersList = ApplicationUtil
				.actualHeaderHMList(actualHeadersList);
		List excelData = this.exportMapSpecifications(projId, mapId,
				mappingName, mappingVersion, projectName, subjectName,
				parentPath, exportOption, i, hmActualHeadersList,
				actualHeadersList);
		return excelData;
	}

	/**
	 * Save edit user notes
	 * @param mapId map whose notes are saved
	 * @param userDefinedColumn user defined column to update
	 * @param userNotes notes to save
	 * @return true when saved, false on failure
	 */
	public boolean editUserDefinedNotes(String mapId,
			String userDefinedColumn, String userNotes) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean result = false;
		try {
			result = mappingSpecDao.editUserDefinedNotes(mapId,
					userDefinedColumn, userNotes);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the change log of the map as grid data, or an empty string on failure.
	 */
	public String getChangeLogDetaisAsGrid(String mapId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		String result = "";
		try {
			result = mappingSpecDao.getChangeLogDetaisAsGrid(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return result;
	}

	public void createRowsCellsForExportTabs(Sheet sheet, List DataList,
			List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;
		Row headerRow = sheet.createRow(0);
		Row dataRow = sheet.createRow(1);

		for (int i = 0; i < HeadersList.size(); i++) {
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
			dataCell = dataRow.createCell((short) i);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue((String) DataList.get(i));
		}
	}

	
	public void createRowsCellsForExportTabsReleaseInfo(Sheet sheet, Map<String,String> dataList)
	{
		Cell headerCell = null;
		Cell dataCell = null;
		sheet.createRow(0);
		Row dataRow = null;
		sheet.createRow(1);
		
        Set<Map.Entry<String, String>> entrySet = dataList.entrySet();
        
        int i=0;
        for (Map.Entry<String, String> mapData : entrySet) 
        {           
            dataRow = sheet.createRow(i);
            mapData.getKey();
            mapData.getValue();
            headerCell = dataRow.createCell(0);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue(mapData.getKey());
			
			dataCell = dataRow.createCell(1);
			dataCell.setCellType(CellType.STRING);
			dataCell.setCellValue(mapData.getValue());
			i++;
        }
		
	}
	
	public void setWorkbookSheetStyle(Workbook workbook, Sheet sheet,
			int dataSize) {
		// Set cell style for header column.
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

		// Apply Bold style to cell
		Font font = workbook.createFont();
		font.setBold(true);

		cellStyleHeader.setFont(font);

		// set cell style
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);

		for (int j = 0; j < dataSize; j++) {
			Row dataCell = sheet.getRow(j);

			if (dataCell != null) {
				dataCell.getCell(0).setCellStyle(cellStyleHeader);
				dataCell.getCell(1).setCellStyle(cellStyleData);
			}
		}
	}
	
	
	public void setWorkbookSheetStyle(Workbook workbook, Sheet sheet,
			int headerSize, int dataSize) {
		Row header = sheet.getRow(0);

		// Set cell style for header row.
		CellStyle cellStyleHeader = workbook.createCellStyle();
		cellStyleHeader.setWrapText(true);
		cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

		// Apply Bold style to cell
		Font font = workbook.createFont();
		font.setBold(true);

		cellStyleHeader.setFont(font);

		for (int i = 0; i < headerSize; i++) {
			header.getCell(i).setCellStyle(cellStyleHeader);
		}

		// set cell style
		CellStyle cellStyleData = workbook.createCellStyle();
		cellStyleData.setWrapText(true);
		cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
		for (int j = 1; j <= dataSize; j++) {
			Row dataCell = sheet.getRow(j);

			for (int k = 0; k < headerSize; k++) {
				if (dataCell != null) {
					dataCell.getCell(k).setCellStyle(cellStyleData);
				}
			}
		}
	}

	public void setWorkbookUserDefinedSheetStyle(Workbook workbook, Sheet sheet,
			int userDefinedMapSize) {
		// Bold first cell, plain second cell, for each row.

		for (int i = 0; i < userDefinedMapSize; i++) {
			Row header = sheet.getRow(i);
			CellStyle cellStyleHeader = workbook.createCellStyle();
			cellStyleHeader.setWrapText(true);
			cellStyleHeader.setVerticalAlignment(VerticalAlignment.CENTER);

			// Apply Bold style to cell
			Font font = workbook.createFont();
			font.setBold(true);

			cellStyleHeader.setFont(font);

			header.getCell(0).setCellStyle(cellStyleHeader);

			// set cell style
			CellStyle cellStyleData = workbook.createCellStyle();
			cellStyleData.setWrapText(true);
			cellStyleData.setVerticalAlignment(VerticalAlignment.CENTER);
			header.getCell(1).setCellStyle(cellStyleData);

		}

	}

	public void exportKeyValueTab(Sheet sheet, List<KeyValue> DataList,
			List HeadersList) {
		Cell headerCell = null;
		Cell dataCell = null;

		int k=1;
		int rowNumber=0;
		
		Row headerRow = sheet.createRow(0);
		for(int i=0;i<HeadersList.size();i++)
		{
			headerCell = headerRow.createCell((short) i);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellValue((String) HeadersList.get(i));
		}
		
		for(int j=0;j<DataList.size();j++)
		{
			rowNumber++;
			Row dataRow = sheet.createRow(rowNumber);
			KeyValue kvVo = DataList.get(j);
			List<String> toBeExportList = new ArrayList<>();
			toBeExportList.add(kvVo.getKey());
			toBeExportList.add(kvVo.getValue());
			toBeExportList.add(kvVo.getUIType().toString());
			toBeExportList.add(kvVo.getParentKey());
			for(int l=0;l<toBeExportList.size();l++)
			{
				dataCell = dataRow.createCell((short) l);
				dataCell.setCellType(CellType.STRING);
				dataCell.setCellValue(toBeExportList.get(l));
			}
			
			if(kvVo.getKeyValues()!=null)
			{
				List<KeyValue > subKeyValues = kvVo.getKeyValues();

				for (KeyValue subKeyValue : subKeyValues) 
				{
					rowNumber++;
					dataRow = sheet.createRow(rowNumber);
					toBeExportList = new ArrayList<>();
					toBeExportList.add(subKeyValue.getKey());
					toBeExportList.add(subKeyValue.getValue());
					toBeExportList.add(subKeyValue.getUIType().toString());
					toBeExportList.add(subKeyValue.getParentKey());
					
					for(int l=0;l<toBeExportList.size();l++)
					{
						dataCell = dataRow.createCell((short) l);
						dataCell.setCellType(CellType.STRING);
						dataCell.setCellValue(toBeExportList.get(l));
					}
					
					List<KeyValue > childSubKeyValues = subKeyValue.getKeyValues();

					for (KeyValue childsubKeyValue : childSubKeyValues) 
					{
						rowNumber++;
						dataRow = sheet.createRow(rowNumber);
						toBeExportList = new ArrayList<>();
						toBeExportList.add(childsubKeyValue.getKey());
						toBeExportList.add(childsubKeyValue.getValue());
						toBeExportList.add(childsubKeyValue.getUIType().toString());
						toBeExportList.add(childsubKeyValue.getParentKey());
						
						for(int l=0;l<toBeExportList.size();l++)
						{
							dataCell = dataRow.createCell((short) l);
							dataCell.setCellType(CellType.STRING);
							dataCell.setCellValue(toBeExportList.get(l));
						}
					
					}
				}
			}
		}

	}
}
