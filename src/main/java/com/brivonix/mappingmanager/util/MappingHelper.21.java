package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.http.HttpServletRequest;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONObject;

public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	private UserDetails userDetails;

	private void exportMappingSpecification(Sheet sheet, List<Map<String, Object>> tabData) {
		Row row = null;
		Cell cell = null;
		String value = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 5, 6));
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 7, 11));

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle headerCellStyle1 = sheet.getWorkbook().createCellStyle();
		headerCellStyle1.setWrapText(false);
		headerCellStyle1.setFont(font);
		headerCellStyle1.setAlignment(HorizontalAlignment.CENTER);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Target Details");
		cell = row.createCell(5);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Transformations");
		cell = row.createCell(7);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle1);		
		cell.setCellValue("Source Details");

		String[] subHeader = null;
		subHeader="System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)".split(",");

		Integer i=0;
		row = sheet.createRow(i + 1);
		for (String headerName : subHeader) {
			cell = row.createCell(i);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerCellStyle);
			cell.setCellValue(headerName);
			i++;
		}

		String[] lables = null;
		lables="TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)".split(",");

		Integer coutner=0;
		Map<String,Integer> lableMap=new HashMap<String, Integer>();
		for (String headerName : lables) {
			lableMap.put(headerName, coutner);
			coutner++;
		}

		try {
			int rowIndex = 2;
			for (Map<String, Object> rowData : tabData) {
				StringBuilder value1 =new StringBuilder("");
				List<String> splitedTgtSysList = new ArrayList<String>();
				List<String> splitedTgtEnvList = new ArrayList<String>();
				List<String> splitedTgtTabList = new ArrayList<String>();
				List<String> splitedTgtColList = new ArrayList<String>();
				List<String> splitedTgtColDataTypeList = new ArrayList<String>();

				List<String> splitedSrcSysList = new ArrayList<String>();
				List<String> splitedSrcEnvList = new ArrayList<String>();
				List<String> splitedSrcTabList = new ArrayList<String>();
				List<String> splitedSrcColList = new ArrayList<String>();
				List<String> splitedSrcColDataTypeList = new ArrayList<String>();

				row = sheet.createRow(rowIndex++);

				List<Map<String, String>> specLList=((List<Map<String, String>>)rowData.get("SPECIFICATIONSLIST"));
				for (Map<String, String> splitedData : specLList) {
					splitedTgtSysList.add(splitedData.get("TGTSYSNAME"));
					splitedTgtEnvList.add(splitedData.get("TGTENVNAME"));
					splitedTgtTabList.add(splitedData.get("TGTTABNAME"));
					splitedTgtColList.add(splitedData.get("TGTCOLNAME"));
					
					if(splitedData.get("TGTCOLDATATYPE").trim().equals("")&&splitedData.get("TGTCOLLEN").trim().equals("")&&splitedData.get("TGTCOLPRECISION").trim().equals("")&&splitedData.get("TGTCOLSCALE").trim().equals("")) {
						splitedTgtColDataTypeList.add("");
					}else {
						splitedTgtColDataTypeList.add(splitedData.get("TGTCOLDATATYPE").trim()+"("+splitedData.get("TGTCOLLEN").trim()+","+splitedData.get("TGTCOLPRECISION").trim()+","+splitedData.get("TGTCOLSCALE").trim()+")");
					}
					

					splitedSrcSysList.add(splitedData.get("SRCSYSNAME"));
					splitedSrcEnvList.add(splitedData.get("SRCENVNAME"));
					splitedSrcTabList.add(splitedData.get("SRCTABNAME"));
					splitedSrcColList.add(splitedData.get("SRCCOLNAME"));
					
					if(splitedData.get("SRCCOLDATATYPE").trim().equals("")&&splitedData.get("SRCCOLLEN").trim().equals("")&&splitedData.get("SRCCOLPRECISION").trim().equals("")&&splitedData.get("SRCCOLSCALE").trim().equals("")) {
						splitedSrcColDataTypeList.add("");
					}else {
					splitedSrcColDataTypeList.add(splitedData.get("SRCCOLDATATYPE").trim()+"("+splitedData.get("SRCCOLLEN").trim()+","+splitedData.get("SRCCOLPRECISION").trim()+","+splitedData.get("SRCCOLSCALE").trim()+")");
					}
					
				}

				cell = row.createCell(lableMap.get("TSystem"));
				for (String data : splitedTgtSysList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TEnvironment"));
				for (String data : splitedTgtEnvList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TTable"));
				for (String data : splitedTgtTabList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TColumn"));
				for (String data : splitedTgtColList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("TData Type(L/P/S)"));
				for (String data : splitedTgtColDataTypeList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");


				cell = row.createCell(lableMap.get("SSystem"));
				for (String data : splitedSrcSysList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SEnvironment"));
				for (String data : splitedSrcEnvList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("STable"));
				for (String data : splitedSrcTabList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SColumn"));
				for (String data : splitedSrcColList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				cell = row.createCell(lableMap.get("SData Type(L/P/S)"));
				for (String data : splitedSrcColDataTypeList) {
					value1.append(data).append("\n");
				}
				configureCellValue(cell, value1.toString(), cellStyle);	
				value1 =new StringBuilder("");

				//businessRule


				cell = row.createCell(lableMap.get("Bussiness Rule"));
				configureCellValue(cell, (String) rowData.get("BUSINESSRULE"), cellStyle);

				cell = row.createCell(lableMap.get("Extended Bussiness Rule"));
				configureCellValue(cell, (String) rowData.get("EXTENDEDBUSRULETRANSFORMATION"), cellStyle);



			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}
	private void exportMappingDocumentDetails(Sheet sheet, List<Map<String, Object>> tabData){
		Row row = null;
		Cell cell = null;
		MappingDocVo mappingDocumentVo = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US","com.ads.mm.th.docname"));
		cell = row.createCell(1);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Document Link");
		cell = row.createCell(2);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docstatus"));
		cell = row.createCell(3);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.intendusedesc"));

		try {
			int rowIndex = 1;
			for (Map<String, Object> rowData : tabData) {
				Iterator<Entry<String, Object>> iterator = rowData.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> me = (Map.Entry<String, Object>) iterator.next();			
					List docList = (List) me.getValue();
					for (int i = 0; i < docList.size(); i++) {
						mappingDocumentVo = (MappingDocVo) docList.get(i);
						row = sheet.createRow(rowIndex++);
						cell = row.createCell(0);
						configureCellValue(cell, 
								(String)ApplicationUtil.getPlainTextFromHTML(mappingDocumentVo.getMapDocName()),
								cellStyle);
						cell = row.createCell(1);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( mappingDocumentVo.getDocumentLink()), cellStyle);
						cell = row.createCell(2);
						configureCellValue(cell, (String)ApplicationUtil.getPlainTextFromHTML(mappingDocumentVo.getDocumentStatus()), cellStyle);	
						cell = row.createCell(3);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( mappingDocumentVo.getMapDocIntededUseDescr()), cellStyle);	
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}


	}

	private void exportExtendedProperties(Sheet sheet, List<Map<String, Object>> tabData){
		Row row = null;
		Cell cell = null;
		KeyValue keyValuesVo = null;
		Font font = sheet.getWorkbook().createFont();
		sheet.setDefaultColumnWidth(30);

		font.setBold(true);

		CellStyle headerCellStyle = sheet.getWorkbook().createCellStyle();
		headerCellStyle.setWrapText(false);
		headerCellStyle.setFont(font);

		CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(false);

		row = sheet.createRow(0);

		cell = row.createCell(0);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Key");
		cell = row.createCell(1);
		cell.setCellType(CellType.STRING);cell.setCellStyle(headerCellStyle);		
		cell.setCellValue("Value");

		try {
			int rowIndex = 1;
			for (Map<String, Object> rowData : tabData) {
				Iterator<Entry<String, Object>> iterator = rowData.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Object> me = (Map.Entry<String, Object>) iterator.next();			
					List kvList = (List) me.getValue();
					for (int i = 0; i < kvList.size(); i++) {
						keyValuesVo = (KeyValue) kvList.get(i);
						row = sheet.createRow(rowIndex++);
						cell = row.createCell(0);
						configureCellValue(cell, 
								(String)ApplicationUtil.getPlainTextFromHTML(keyValuesVo.getKey()),
								cellStyle);
						cell = row.createCell(1);
						configureCellValue(cell,(String)ApplicationUtil.getPlainTextFromHTML( keyValuesVo.getValue()), cellStyle);

					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}


	}



	public void configureCellValue(Cell cell, String value, CellStyle cellStyle) {
		cell.setCellType(CellType.STRING);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	public Map<String, List<Map<String, Object>>> getMappingDetailsForExport(HttpServletRequest request, String projId, String mapId) {
		Map<String, List<Map<String, Object>>> mapToExport = null;
		try {
			MappingDao mappingDao = new MappingDao();
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			mapToExport = new LinkedHashMap<String, List<Map<String, Object>>>();
			List<Map<String, Object>> specList = null;
			Map<String, Object> docMap = null;
			List<Map<String, Object>> docList = null;
			Map<String, Object> kvMap = null;
			List<Map<String, Object>> kvList = null;

			MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(projId),
							Integer.parseInt(mapId));
			mappingVo.setMapId(mapId);

			Map<String, Object> specMap = new LinkedHashMap<String, Object>();
			specMap.put(mapId, mappingVo);
			specList = new ArrayList<Map<String, Object>>();
			specList.add(specMap);

			mapToExport.put("Specification Details", specList);
			mapToExport.put("User Defined Details", specList);

			List<Map<String, Object>> mapSpecDetails = getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
			mapToExport.put("Mapping Specification", mapSpecDetails);

			List map = mappingSpecDao.getAllMapDocs(mapId);
			docMap = new LinkedHashMap<String, Object>();
			docMap.put(mapId, map);
			docList = new ArrayList<Map<String, Object>>();
			docList.add(docMap);
			mapToExport.put("Map Spec Docs", docList);

			KeyValueDao kvd = new KeyValueDao();
			List<KeyValue> keyValueList = kvd.retrieveKeyValue(mapId, AMMObjectTypes.MM_MAPPING_ID);
			kvMap = new LinkedHashMap<String, Object>();
			kvMap.put(mapId, keyValueList);
			kvList = new ArrayList<Map<String, Object>>();
			kvList.add(kvMap);
			mapToExport.put("Extended Properties", kvList);
		} catch (Exception e) {
			logger.error("Exception occured in method:getMappingDetailsForExport ", e);
		}
		return mapToExport;
	}

	public JSONObject getTableWithColumns(Map map, String tableIds) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		JSONObject columnList = new JSONObject();
		try {
			columnList = mappingSpecDao.getTablesWithColumnsValues(map, tableIds);
		} catch (Exception e) {
			logger.error("Error in getTableWithColumns ", e);
		}
		return columnList;
	}
		

}
