package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.Document;
import com.ads.api.exceptions.DAOException;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {

    private UserDetails userDetails;

	public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> exportParams){
		return new MappingSpecDao().exportEndToEndSummaryGridToExcel(exportParams);

	}
	
	public JSONObject getReleaseView(String mid){
		MappingDao mappingDao = new MappingDao();
		return mappingDao.getReleaseView(mid);
	}

	private static final Logger logger = LogManager.getLogger(MappingHelper.class
			.getName());


	public boolean saveMappingSpecArtifacts(String mapId, String projectId, String specArtifactColData){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.saveMappingSpecArtifacts(mapId, projectId, specArtifactColData);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	public String getMappingSpecArtifacts(String mapId, String projectId){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getMappingSpecArtifacts(mapId, projectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "";
		}
	}

	public boolean isMappingsAvailableInSubject(int projectId, int subjectId){
		return new MappingDao().isMappingsAvailableInSubject(projectId, subjectId);
	}
	
	public boolean isMappingsAvailableInProject(int projectId){
		return new MappingDao().isMappingsAvailableInProject(projectId);
	}
	
	public RequestStatus addMappingDocuments(int nodeId, List<Document> documents){
		return new MappingDao().addMappingDocuments(nodeId, documents);
	}
	
	public RequestStatus isMappingDocumentExist(int mapId, String docName, int mapDocId){
		return new MappingDao().isMappingDocumentExist(mapId, docName, mapDocId);
	}
	
	public Document getDocument(int nodeId, String documentName) throws DAOException{
		return new MappingDao().getDocument(nodeId, documentName);
	}
	
	public RequestStatus deleteMappingDocument(int nodeId, String documentName){
		return new MappingDao().deleteMappingDocument(nodeId, documentName);
	}
	
	public RequestStatus updateMappingDocument(Document mapdocument){
		return new MappingDao().updateMappingDocument(mapdocument);
	}
	
	public List getAllMapsWithPaging(Map<String, Object> request,Optional<Map<String, String>> searchCriteria){
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.getAllMapsWithPaging(request,searchCriteria);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	public Workbook exportMappingsSummary(Map<String, Object> request,Optional<Map<String, String>> searchCriteria){
		MappingDao mapDAO = new MappingDao();
		Workbook workbook =new XSSFWorkbook();
		int columnCount = 0;
		int rowCount = 0;
		try {
			List<MappingVo> mappings= mapDAO.getAllMapsWithPaging(request,searchCriteria);
			String[] headerColumns = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
					"LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };
			Sheet sheet = workbook.createSheet("Mapping Details");
			 sheet.setDefaultColumnWidth(30);
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39,170,225));
			headerCellStyle.setFillForegroundColor(color);
			headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);
			  for (String name : headerColumns) {
				  Cell cell =row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellStyle(headerCellStyle);
				  cell.setCellValue(name);
			  }
			  for (MappingVo map : mappings) {
				  row = sheet.createRow(rowCount++);
				  columnCount = 0;
				  Cell cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getProjName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getSubHeirName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getMappingName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.isLocked()?"Y":"N");
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getLockedByUserId());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getLockedDate());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getWorkflowStatus());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(map.getHiddenstateName());
				  
				  cell = row.createCell(columnCount++);
				  cell.setCellType(CellType.STRING);
				  cell.setCellValue(ApplicationUtil.replaceHTMLEscapeCharacters(map.getMappingDesc()));
			  }
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return workbook;
	}

	public List<LinkedHashMap> getMappingSpecsByMapSeqIds(String mapseqids){
		return new MappingDao().getMappingSpecsByMapSeqIds(mapseqids);
	}

	public List<LinkedHashMap> getMappingSpecsForColumnExport(String key,String projectIds,String type) {
		com.ads.api.util.dao.LineageDao lineageDao  = new com.ads.api.util.dao.LineageDao();
		return lineageDao.getMappingSpecsForColumnExport(key,projectIds,type);
	}

	public LinkedHashMap getTechnicalAndBusinessProps(String systemName,String envName,String tableName,String columName){
		return new MappingDao().getTechnicalAndBusinessProps(systemName,envName,tableName,columName);
	}

	public JSONArray getEnvironmentLineageForExport(String systemKey,String projIds,String type){
		JSONArray sysLinExportData = new JSONArray();
		try{
			com.ads.api.util.dao.LineageDao lineagedao = new com.ads.api.util.dao.LineageDao();
			sysLinExportData = lineagedao.getEnvironmentLineageForExport(systemKey,projIds,type);
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		return sysLinExportData;
	}

	public List loadSyncHistoryGrid() {
		return new MappingDao(userDetails).loadSyncHistoryGrid();
	}

	public List loadSyncStatisticsGrid() {
		return new MappingDao(userDetails).loadSyncStatisticsGrid();

	}

	/** Get temp mapping spec count for the lineage level items(System/Env/Table/Column)
	 * @param keys
	 * @param level(0=System,1=Env,2=Table,3=Column)
	 * @return Json object with count and tempKeys for each item
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String keys,String level){
		MappingDao mapDao = new MappingDao();
		JSONObject resultData = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(keys,level);
		return resultData;
	}

	/** Get temp mapping spec count for the lineage level items(System/Env/Table/Column)
	 * Build the combined JSON Object And return it
	 * @param lineageKeysMap
	 * @param level
	 * @return Json object with count and tempKeys for each item
	 *
	 * combined example
	 * allJson { "tempKeys": [...], lineageData: [{},{},{}...]}
	 */
	public JSONObject getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(Map<String,List> lineageKeysMap,String level){
		MappingDao mapDao = new MappingDao();
		JSONObject sysJson = null;
		JSONObject envJson = null;
		JSONObject tableJson = null;
		JSONObject columnJson = null;
		List systems = lineageKeysMap.get("systems");
		List envs = lineageKeysMap.get("envs");
		List tables = lineageKeysMap.get("tables");
		List columns = lineageKeysMap.get("columns");
		
		if(systems != null && systems.size() > 0) {
			sysJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",systems),"0");
		}
		if(envs != null && envs.size() > 0) {
			envJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",envs),"1");
		}
		if(tables != null && tables.size() > 0) {
			tableJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",tables),"2");
		}
		if(columns != null && columns.size() > 0) {
			columnJson = mapDao.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",",columns),"3");
		}

		JSONObject allJson = new JSONObject();
		JSONArray allArray = new JSONArray();
		try{
			JSONArray sysArr = (sysJson != null &&  sysJson.length() != 0) ? sysJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray envArr = (envJson != null &&  envJson.length() != 0) ? envJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray tableArr = (tableJson != null &&  tableJson.length() != 0) ? tableJson.getJSONArray("lineageData") : new JSONArray();
			JSONArray columnArr =  (columnJson != null &&  columnJson.length() != 0) ? columnJson.getJSONArray("lineageData") : new JSONArray();

			JSONArray tempKeys = new JSONArray();
			JSONArray systemTempKeys =  (sysJson != null &&  sysJson.length() != 0) ? sysJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray envTempKeys = (envJson != null &&  envJson.length() != 0) ? envJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray tableTempKeys = (tableJson != null &&  tableJson.length() != 0) ? tableJson.getJSONArray("tempKeys") : new JSONArray();
			JSONArray columnTempKeys = (columnJson != null &&  columnJson.length() != 0) ? columnJson.getJSONArray("tempKeys") : new JSONArray();
			
			for(int i = 0; i < sysArr.length(); i++){
				allArray.put(sysArr.getJSONObject(i));
			}
			for(int i = 0; i < envArr.length(); i++){
				allArray.put(envArr.getJSONObject(i));
			}
			for(int i = 0; i < tableArr.length(); i++){
				allArray.put(tableArr.getJSONObject(i));
			}
			for(int i = 0; i < columnArr.length(); i++){
				allArray.put(columnArr.getJSONObject(i));
			}

			for(int i = 0; i < systemTempKeys.length(); i++){
				tempKeys.put(systemTempKeys.getString(i));
			}
			for(int i = 0; i < envTempKeys.length(); i++){
				tempKeys.put(envTempKeys.getString(i));
			}
			for(int i = 0; i < tableTempKeys.length(); i++){
				tempKeys.put(tableTempKeys.getString(i));
			}
			for(int i = 0; i < columnTempKeys.length(); i++){
				tempKeys.put(columnTempKeys.getString(i));
			}

			allJson.put("lineageData",allArray);
			allJson.put("tempKeys",tempKeys);
		}
		catch(Exception ex){
			logger.error("Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method" + ex);
		}

		return allJson;
	}

	public RequestStatus validatePassword() {
		return new MappingDao().validatePassword();
	}

	private JSONObject createEmptyColumn(MMDBSystem system, MMDBEnvironment environment, MMDBTable table,
			JSONArray colsList, MMDBColumn column) throws JSONException {

		JSONObject columnObj = new JSONObject();
		LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
		String decarationPathOrTableName = ApplicationUtil.isNullOrEmpty(table.getDeclarationPath()) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
		String colKey = (system.getSystemName().trim() + ":" + environment.getEnvironmentName().trim() + ":"
				+ (ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/"))  + ":")
						.toUpperCase();
		if (!ApplicationUtil.isNullOrEmpty(column) && !ApplicationUtil.isNullOrEmpty(column.getXPath())) {
			colKey = (system.getSystemName().trim() + ":" + environment.getEnvironmentName().trim() + ":"
					+ decarationPathOrTableName.trim() + ":").toUpperCase();
		}

		columnObj.put("key", colKey);
		columnObj.put("name", "");
		columnObj.put("properties", properties);

		// placeholder column: table level values filled, column level values left empty
		properties.put("System Name", system.getSystemName());
		properties.put("Environment Name", environment.getEnvironmentName());
		properties.put("Table Name Or Path", decarationPathOrTableName);
		properties.put("Table Name", table.getCompleteName());
		properties.put("Table Type", table.getTableType());
		properties.put("ENTITY UID", table.getEntityUid());
		properties.put("Column Name", "");
		properties.put("Column Data Type", "");
		properties.put("Column Length", "");
		properties.put("Column Precision", "");
		properties.put("Column Scale", "");
		properties.put("Column Definition", "");
		properties.put("Column Comments", "");
		properties.put("Column Nullable Flag", "");
		properties.put("Column DB Default Value", "");
		properties.put("Column ETL Default Value", "");

		properties.put("Natural Key Flag", "");
		properties.put("Primary Key Flag", "");
		properties.put("Logical Column", "");
		properties.put("SDI Flag", "");
		properties.put("SDI Description", "");
		properties.put("XPath", "");
		properties.put("Table Class", "");
		properties.put("Table Alias", "");
		properties.put("Table Type", "");
		properties.put("Column Class", "");
		properties.put("Column Alias", "");
		properties.put("Business Key Flag", "");
		properties.put("Column Identity Flag", "");
		properties.put("Percent Null Value", "");
		properties.put("Min Value", "");
		properties.put("Max Value", "");

		return columnObj;
	}

	private void addEmptyColumnIfNotExits(MMDBSystem system, MMDBEnvironment environment, MMDBTable table,
			JSONArray colsList, MMDBColumn columnXpath, JSONObject tableObject) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<>();
		JSONObject emptyObj = null;
		for (int i = 0; i < colsList.length(); i++) {
			if (!colsList.getJSONObject(i).getString("name").equals("")) {
				list.add(colsList.getJSONObject(i));
			} else {
				emptyObj = (JSONObject) colsList.get(i);
			}
		}
		if (emptyObj != null) {
			list.remove(emptyObj);
		}
		list.add(createEmptyColumn(system, environment, table, colsList, columnXpath));
		JSONArray jsArray = new JSONArray(list);
		tableObject.put("list", jsArray);
	}
    public JSONObject getModelDataOnLineageNodeExpand(JSONObject properties) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		return mappingSpecDao.getModelDataOnLineageNodeExpand(properties);
	}
}
