package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.util.ApplicationUtil;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	/**
	 * To merge the Metadata And Mapping Data.
	 * 
	 * @param tableWithColumns
	 * @param tableWithColumnsWithEntityuid
	 * @param systems
	 * @param locSizeMaps
	 * @param allSystems
	 * @return jsonObj
	 * @throws JSONException
	 */
	private JSONObject processMappingAndMetadataObjects(JSONObject tableWithColumns, JSONObject tableWithColumnsWithEntityuid, MMSystemMap systems, HashMap<String, String> locSizeMaps, Map<String, String> allSystems) throws JSONException {
		
		String decarationPathOrTableName = "";
		String tableKeyWithTableName ="";
		String tableKeyWithUID ="";
		
		for(Entry<String, MMDBSystem> obj: systems.entrySet()){	//We are looping system as MMsystemMap contains map of MMDBsystem
			MMDBSystem system = obj.getValue();
			for (Entry<String, MMDBEnvironment> key : system.getEnvironmentMap().entrySet()) {
				MMDBEnvironment environment = key.getValue();
				for(Entry<String, MMDBTable> keyTable : environment.getTableMap().entrySet()) {
					MMDBTable table =  keyTable.getValue();
					JSONObject tableObject = new JSONObject();
					JSONArray colsList = new JSONArray();
					decarationPathOrTableName = (ApplicationUtil.isNullOrEmpty(table.getDeclarationPath())) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
					tableKeyWithUID = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ ((ApplicationUtil.isNullOrEmpty(table.getEntityUid())) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/"))).toUpperCase();
					tableKeyWithTableName = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ decarationPathOrTableName).toUpperCase();
							
					try{
						JSONObject existingTable = null;
						JSONObject cloneOfexistingTable = null;
						JSONObject appendTable = null;
						JSONArray appendcolsList = new JSONArray();
						MMDBColumn columnXpath = null;
						for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
							columnXpath =  keyColumn.getValue();
							break;
						}
						if(tableWithColumns.has(tableKeyWithTableName) && (columnXpath != null && ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							existingTable = (JSONObject) tableWithColumns.get(tableKeyWithTableName);
							if(!tableWithColumnsWithEntityuid.has(tableKeyWithUID)) {
								cloneOfexistingTable = new JSONObject(existingTable.toString());
								tableWithColumnsWithEntityuid.put(tableKeyWithUID, cloneOfexistingTable);
							}else {
								cloneOfexistingTable = existingTable;
								appendTable = tableWithColumnsWithEntityuid.getJSONObject(tableKeyWithUID);
							}
						}else if ((columnXpath != null && !ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							existingTable = (JSONObject) tableWithColumns.get(tableKeyWithTableName);
							cloneOfexistingTable = new JSONObject(existingTable.toString());
							tableWithColumnsWithEntityuid.put(tableKeyWithTableName, cloneOfexistingTable);
							tableKeyWithUID = tableKeyWithTableName;
						}else if((columnXpath != null && ApplicationUtil.isNullOrEmpty(columnXpath.getXPath()))) {
							throw new JSONException("Object Not Found");
						}else {
							throw new JSONException("Object Not Found");
						}
						JSONObject locSizeObject = new JSONObject(locSizeMaps.get(tableKeyWithUID) == null? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+( (existingTable.getJSONArray("list").length() > 10) ? 400 :  existingTable.getJSONArray("list").length() * 40)+"\"}":locSizeMaps.get(tableKeyWithUID));
						cloneOfexistingTable.put("loc",locSizeObject.get("loc"));
						cloneOfexistingTable.put("size",locSizeObject.get("size"));
						cloneOfexistingTable.put("key",tableKeyWithUID);
						if(table.getTableType().equalsIgnoreCase("COMPONENT")){
							cloneOfexistingTable.put("tooltip",tableKeyWithUID);
						}
						cloneOfexistingTable.put("entityUid",ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName : table.getEntityUid());
						colsList = cloneOfexistingTable.getJSONArray("list");
						Map<String,String> closNameKeys = new HashMap<String,String>();
						JSONObject properties = new JSONObject();
						for(int i=0; i<colsList.length(); i++) {
							closNameKeys.put((tableKeyWithTableName+":"+colsList.getJSONObject(i).getString("name")).toUpperCase(), (tableKeyWithTableName+":"+colsList.getJSONObject(i).getString("name")).toUpperCase());
							colsList.getJSONObject(i).put("key", (tableKeyWithUID+":"+colsList.getJSONObject(i).getString("name")).toUpperCase());
							properties = colsList.getJSONObject(i).getJSONObject("properties");
							properties.put("ENTITY UID", table.getEntityUid());
						}
						for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
							MMDBColumn column =  keyColumn.getValue();
							if(closNameKeys.get((tableKeyWithTableName+":"+column.getColumnName().trim()).toUpperCase()) == null) {
								constructColumnObject(allSystems, system, environment, table, column, colsList);
							}else {
								for(int i=0; i<colsList.length(); i++) {
									properties = colsList.getJSONObject(i).getJSONObject("properties");
									if ((column.getColumnName().equals(properties.get("Column Name")))) {
										//If column already present then add below properties
										properties.put("Column Data Type", column.getDataType());
										properties.put("Column Length", column.getLength());
										properties.put("Column Precision", column.getPrecision());
										properties.put("Column Scale", column.getScale());
										properties.put("Column Definition", column.getDefinitionComments());
										properties.put("Column Comments", column.getColumnComments());
										properties.put("Column Nullable Flag", column.getNullableFlag());
										properties.put("Column DB Default Value", column.getDefaultValue());
										properties.put("Column ETL Default Value", column.getDefaultValue());
										properties.put("Natural Key Flag", column.getNaturalKeyFlag());
										properties.put("Primary Key Flag", column.isPrimaryKey()?"Y":"N");
										properties.put("Logical Column", column.getLogicalColumnName());
										properties.put("SDI Flag", column.isSDIFlag() ? "Y" : "N");
										properties.put("SDI Description", column.getSDIDescription());
										properties.put("XPath", column.getXPath());
										properties.put("Column Class", column.getColumnClass());
										properties.put("Column Alias", column.getColumnAlias());
										properties.put("Business Key Flag", column.isBusinessKeyFlag() ? "Y" : "N");
										properties.put("Column Identity Flag", column.getIdentityFlag()); 
										properties.put("Percent Null Value", column.getPercenNullValue());
										properties.put("Min Value", column.getMinValue());
										properties.put("Max Value", column.getMaxValue());
									}
								}
							}
						}
						addEmptyColumnIfNotExits(system, environment, table, colsList, columnXpath, cloneOfexistingTable);
						if(!ApplicationUtil.isNullOrEmpty(appendTable)) {
							boolean notFound = false;
							appendcolsList = appendTable.getJSONArray("list");
							for (int i=0; i< colsList.length(); i++) {
								for (int j=0; j < appendcolsList.length(); j++) {
									if((appendcolsList.getJSONObject(j).getString("name").equals((colsList.getJSONObject(i)).getString("name")) )) {
										notFound = false;
										break;
									} else {
										notFound = true;
									}
								}
								if(notFound) {
									appendcolsList.put(colsList.getJSONObject(i));
								}
							}
							addEmptyColumnIfNotExits(system, environment, table, appendcolsList, columnXpath, appendTable);
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, appendTable);
						}
					}catch(JSONException ee){
						JSONArray appendcolsList = null;
						MetadataLineageEngine diagram = new MetadataLineageEngine();
						if(!tableWithColumnsWithEntityuid.has(tableKeyWithUID)) {
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, tableObject);
							tableObject.put("key", tableKeyWithUID);
							tableObject.put("name", table.getCompleteName());
							tableObject.put("system", system.getSystemName());
							tableObject.put("environment", environment.getEnvironmentName());
							tableObject.put("tableNameOrPath", decarationPathOrTableName);
							tableObject.put("tableType", table.getTableType());
							tableObject.put("entityUid", ApplicationUtil.isNullOrEmpty(table.getEntityUid()) ? decarationPathOrTableName.trim() : table.getEntityUid());
							tableObject.put("table",  table.getCompleteName());
							tableObject.put("tablealias",table.getTableAlias());
							tableObject.put("tableclass",table.getTableClass());
							tableObject.put("list",colsList);
							
							JSONObject locSizeObject = new JSONObject(locSizeMaps.get(tableObject.getString("key")) == null? "{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+((table.getColumnMap().size() > 10) ? 400 : table.getColumnMap().size() *40)+"\"}":locSizeMaps.get(tableObject.getString("key")));
							tableObject.put("loc",locSizeObject.get("loc"));
							tableObject.put("size",locSizeObject.get("size"));
							String tableBusEntityType = (ApplicationUtil.isNullOrEmpty(table.getBusTableEntityType()) ? "Table" : table.getBusTableEntityType()) ;
							tableObject.put("tableEntityType",tableBusEntityType);
							tableObject.put("tableColor",diagram.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,tableBusEntityType));
							tableObject.put("tableFGColor",diagram.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,tableBusEntityType));
							for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
								MMDBColumn column =  keyColumn.getValue();
								LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
								constructColumnObject(allSystems, system, environment, table, column, colsList);
							}
							addEmptyColumnIfNotExits(system, environment, table, colsList, null, tableObject);
						}else {
							tableObject = tableWithColumnsWithEntityuid.getJSONObject(tableKeyWithUID);
							appendcolsList = tableObject.getJSONArray("list");
							for(Entry<String, MMDBColumn> keyColumn : table.getColumnMap().entrySet()) {
								MMDBColumn column =  keyColumn.getValue();
								constructColumnObject(allSystems, system, environment, table, column, appendcolsList);
							}
							tableWithColumnsWithEntityuid.put(tableKeyWithUID, tableObject);
							addEmptyColumnIfNotExits(system, environment, table, appendcolsList, null, tableObject);
						}
					}
				}
			}
		}
		return tableWithColumnsWithEntityuid;
	}
	
	/**
	 * To construct the Col Object.
	 * 
	 * @param allSystems
	 * @param system
	 * @param environment
	 * @param table
	 * @param column
	 * @param colsList
	 */
	private void constructColumnObject(Map<String, String> allSystems, MMDBSystem system, MMDBEnvironment environment, MMDBTable table, MMDBColumn column, JSONArray colsList) {
		LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
		JSONObject columnObj = new JSONObject();
		Boolean isDuplicateCol = false;
		try {
			String decarationPathOrTableName = (ApplicationUtil.isNullOrEmpty(table.getDeclarationPath())) ? table.getCompleteName() : table.getDeclarationPath().substring(1);
			String colKey = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ ((ApplicationUtil.isNullOrEmpty(table.getEntityUid())) ? decarationPathOrTableName.trim() : table.getEntityUid().replace(".", "/")) +":"+ column.getColumnName().trim()).toUpperCase();
			if(!ApplicationUtil.isNullOrEmpty(column.getXPath())){
				colKey = (system.getSystemName().trim()+":"+ environment.getEnvironmentName().trim()+":"+ decarationPathOrTableName.trim() +":"+ column.getColumnName().trim() ).toUpperCase();
			}
			columnObj.put("key",colKey);
			columnObj.put("name",column.getColumnName());
			columnObj.put("properties",properties);
			properties.put("System Name",system.getSystemName());
			properties.put("Environment Name",environment.getEnvironmentName());
			properties.put("Table Name Or Path",decarationPathOrTableName);
			properties.put("Table Name",table.getCompleteName());
			properties.put("Table Type",table.getTableType());
			properties.put("ENTITY UID",table.getEntityUid());
			properties.put("Column Name",column.getColumnName());
			properties.put("Column Data Type",column.getDataType());
			properties.put("Column Length",column.getLength());
			properties.put("Column Precision",column.getPrecision());
			properties.put("Column Scale",column.getScale());
			properties.put("Column Definition",column.getDefinitionComments());
			properties.put("Column Comments",column.getColumnComments());
			properties.put("Column Nullable Flag",column.getNullableFlag());
			properties.put("Column DB Default Value",column.getDefaultValue());
			properties.put("Column ETL Default Value",column.getDefaultValue());
			properties.put("Natural Key Flag",column.getNaturalKeyFlag());
			properties.put("Primary Key Flag",column.isPrimaryKey()?"Y":"N");
			properties.put("Logical Column",column.getLogicalColumnName());
			properties.put("SDI Flag",column.isSDIFlag() ? "Y" : "N");
			properties.put("SDI Description",column.getSDIDescription());
			properties.put("XPath",column.getXPath());
			properties.put("Table Class",table.getTableClass());
			properties.put("Table Alias",table.getTableAlias());
			properties.put("Table Type",table.getTableType());
			properties.put("Column Class",column.getColumnClass());
			properties.put("Column Alias",column.getColumnAlias());
			properties.put("Business Key Flag",column.isBusinessKeyFlag() ? "Y" : "N");
			properties.put("Column Identity Flag",column.getIdentityFlag()); 
			properties.put("Percent Null Value",column.getPercenNullValue());
			properties.put("Min Value",column.getMinValue());
			properties.put("Max Value",column.getMaxValue()); 
			for(int index=0;index<colsList.length();index++) {
				if(columnObj.get("key").equals(colsList.getJSONObject(index).get("key"))) {
					isDuplicateCol = true;
				}
			}
			if(!isDuplicateCol)
			colsList.put(columnObj);
			
		}catch(JSONException e) {

		}
	}

	
	/**
	 * Fetches the CSM mapping ids for the given project and mapping.
	 * 
	 * @param projId
	 * @param mapId
	 * @return
	 */
	public List<String> getCsmMappingsIds(String projId, String mapId){
		MappingDao mapDAO = new MappingDao();
		List<String> csmMapIds = null;
		try {
			csmMapIds = mapDAO.getCsmMappingsIds(projId, mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return csmMapIds;
	}

	/**
	 * This method is used to get CSM Mappings Details to export to excel
	 * 
	 * @param csmMappingSheet
	 * @param headerStyle
	 * @param csmMapIds
	 * @return
	 */
	public Sheet getCsmMappingsDetailsToExport(Sheet csmMappingSheet, CellStyle headerStyle, List<String> csmMapIds) {
		return new MappingDao().getCsmMappingsDetailsToExport(csmMappingSheet,headerStyle,csmMapIds);
	}

	/**
	 * This method is used to get targetTables Details to export to excel
	 * 
	 * @param targetTablesDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getTargetTablesDetailsToExport(Sheet targetTablesDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtTabStyle) {
		return new MappingDao().getTargetTablesDetailsToExport(targetTablesDeatilsSheet,headerStyle,mapId,tgtTabStyle);
	}

	/**
	 * This method is used to get sourceTables Details to export to excel
	 * 
	 * @param sourceTablesDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getSourceTablesDetailsToExport(Sheet sourceTablesDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle srcTabStyle) {
		return new MappingDao().getSourceTablesDetailsToExport(sourceTablesDeatilsSheet,headerStyle,mapId,srcTabStyle);
	}

	/**
	 * This method is used to get BusinessRule Details to export to excel
	 * 
	 * @param businessRuleDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getBusinessRuleDetailsToExport(Sheet businessRuleDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle srcColStyle) {
		return new MappingDao().getBusinessRuleDetailsToExport(businessRuleDeatilsSheet,headerStyle,mapId,tgtColStyle, srcColStyle);
	}

	/**
	 * This method is used to get lookup Details to export to excel
	 * 
	 * @param lookupDeatilsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getLookupDetailsToExport(Sheet lookupDeatilsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle lookupColStyle) {
		return new MappingDao().getLookupDetailsToExport(lookupDeatilsSheet, headerStyle, mapId, tgtColStyle, lookupColStyle);
	}

	/**
	 * This method is used to get possible truncation Details to export to excel
	 * 
	 * @param possibleTruncationsSheet
	 * @param headerStyle
	 * @param mapId
	 * @return
	 */
	public Sheet getPossibleTruncationDeatilsToExport(Sheet possibleTruncationsSheet, CellStyle headerStyle, String mapId, CellStyle tgtColStyle, CellStyle srcColStyle) {
		return new MappingDao().getPossibleTruncationDeatilsToExport(possibleTruncationsSheet, headerStyle, mapId, tgtColStyle, srcColStyle);
	}
	
	/* to get orphan Source Or Target tables Statistics Details to export to excel
	 * 
	 * @param orphanSourceorTargetDetailsSheet
	 * @param headerStyle
	 * @param mapId
	 * @param orphanSrcTgtFlag
	 * @param mmGridHeaderIds
	 * @return
	 */
	public Sheet getMMGridOrphanSourceOrTargetStatisticsToExport(Sheet orphanSourceorTargetDetailsSheet, CellStyle headerStyle, String mapId, String orphanSrcTgtFlag, String mmGridHeaderIds) {
		Map<String, HashMap> getMMGridColumnsMap = getMMGridColumnsMap();
		HashMap<String, String> mmGridColumnHeaderNamesMap = getMMGridColumnsMap.get("mmGridColumnHeaderNamesMap");
		HashMap<String, String> mmGridColumnsDBUtilNamesMap = getMMGridColumnsMap.get("mmGridColumnsDBUtilNamesMap");
		return new MappingDao().getMMGridOrphanSourceOrTargetStatisticsToExport(orphanSourceorTargetDetailsSheet, headerStyle, mapId, orphanSrcTgtFlag, mmGridHeaderIds, mmGridColumnHeaderNamesMap, mmGridColumnsDBUtilNamesMap);
	} 

}
