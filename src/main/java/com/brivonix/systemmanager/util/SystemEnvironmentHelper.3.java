package com.brivonix.systemmanager.util;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin facade over SystemEnvironmentDao. Most methods catch every exception, log it and return an
 * empty map, list or string, false or a new RequestStatus, so callers cannot tell a failure from
 * an empty result.
 */
public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails;

	public LinkedHashMap getTableDirectSummary(String systemName, String envName, String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableDirectSummary(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	/**
	 * This method and the other MM lookups below create the DAO without userDetails, while the
	 * rest of the grid and impact methods pass it.
	 */
	public LinkedHashMap getTableDirectSummaryMM(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableDirectSummaryMM(systemName, envName, tableName,mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	public LinkedHashMap getindirectimpactsummary(String systemName, String envName, String tableName,String columnName,String projIds,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getindirectimpactsummary(systemName, envName, tableName,columnName, projIds, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new LinkedHashMap();
		}
	}
	
	
	public List getTableUpstreamgridforMap(String systemName, String envName, String tableName,String projIds)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableUpstreamgridforMap(systemName, envName, tableName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableDownstreamgridforMap(String systemName, String envName, String tableName,String projIds)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableDownstreamgridforMap(systemName, envName, tableName, projIds);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	
	public List getTableBusniesrulegrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableBusniesrulegrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableLookupgrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableLookupgrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableSqlExtarctgrid(String systemName, String envName, String tableName,String mapids)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableSqlExtarctgrid(systemName, envName, tableName, mapids);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsSourceMM(String systemName, String envName,String tableName,String mapid)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTableImpactAsSourceDetailsMM(systemName, envName, tableName,mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List getTableImpactAsTargetMM(String systemName, String envName,String tableName,String mapid)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.retrieveTableImpactAsTaregetDetailsMM(systemName, envName, tableName,mapid);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	/**
	 * An empty string means either no match or a failed lookup.
	 */
	public String getTableNameById(String tableId)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableNameById(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return "";
		}
	}
	public List getTableImpactAsSourceForMM(String systemName, String envName,String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableImpactAsSourceForMM(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getTableImpactAsTargetForMM(String systemName, String envName,String tableName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getTableImpactAsTargetForMM(systemName, envName, tableName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getImpactAsSourceForMM(String systemName, String envName,String tableName,String columnName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getImpactAsSourceForMM(systemName, envName, tableName,columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	public List getImpactAsTargetForMM(String systemName, String envName, String tableName, String columnName)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao(userDetails);
		try {
			return systemenvDao.getImpactAsTargetForMM(systemName, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	
	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId,String systemName, String sysEnvName, String loggedUser, boolean isMetadataConfig) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, sysEnvName, loggedUser);
			// A null or ALLTABLES configuration always forces the metadata flag to false;
			// otherwise the caller's flag is passed through.
			if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null){
				return SystemEnvironmentDao.getSystemEnvironementAllTablesandColumns(systemId, systemName, sysEnvName, loggedUser, false);
			}else{
				return SystemEnvironmentDao.getSystemEnvironementAllTablesandColumns(systemId, systemName, sysEnvName, loggedUser, isMetadataConfig);
			}	
		} catch (Exception e) {
			String msg = "Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: " + sysEnvName + e.getMessage();
			// Only the escaped message is logged, without the stack trace.
			logger.error(ApplicationUtil.escapeJava(msg));
			return new ArrayList<TablesVo>();
		}
	}
	
	/**
	 * Returns one entry per root table, keyed by table name, so a repeated root name keeps only
	 * the last subtree. On an exception the object built so far is returned, not null.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String systemId, String systemEnvName) {
		JSONObject xsdHierarchyEnvData = null;
		try {
			xsdHierarchyEnvData = new JSONObject();
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
			List<TablesVo> rootTables = systemEnvironmentDao.retrieveTables(systemId, systemEnvName, true);
			List<TablesVo> allEnvTables = systemEnvironmentDao.retrieveTables(systemId, systemEnvName);
			Map<String, TablesVo> allEnvTableMapById = getAllTableNamesFromTableVoListAsMapById(allEnvTables);
			for(TablesVo tablesVo : rootTables){
				// Each root gets its own path list, so ids visited under one root never suppress
				// expansion under another.
				List<String> treeInsertedIdsList = new ArrayList<String>();
				JSONObject tablesDetailsJSON = systemEnvironmentDao.getInnerTablesListByRootTableId(systemId, systemEnvName, tablesVo.getStmId());
				xsdHierarchyEnvData.put(tablesVo.getTableName(), getEnvHierarchicalViewJSONData(tablesVo.getStmId(), allEnvTableMapById, treeInsertedIdsList, tablesDetailsJSON));
			}
		} catch (Exception e) {
			String msg = "Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: " + systemId + " systemEnvName: " + systemEnvName;
			logger.error(ApplicationUtil.escapeJava(msg), e);
		}
		return xsdHierarchyEnvData;
	}
	
	/**
	 * An empty list gives an empty result. A null list throws inside the try, so an empty list is
	 * returned as well.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesList) {
		List<String> tableNamesList = null;
		try {
			tableNamesList = new ArrayList<String>();
			if(!tablesList.isEmpty()){
				for (TablesVo tableObj : tablesList) {
					tableNamesList.add(tableObj.getTableName());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesList, e);
		}
		return tableNamesList;
	}
	
	/**
	 * Keeps input order. When two tables share an stmId, the later one wins.
	 */
	public Map<String, TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesList) {
		Map<String, TablesVo> tablesVoById = null;
		try {
			tablesVoById = new LinkedHashMap<String, TablesVo>();
			if(!tablesList.isEmpty()){
				for (TablesVo tableObj : tablesList) {
					tablesVoById.put(tableObj.getStmId(), tableObj);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesList, e);
		}
		return tablesVoById;
	}
	
	/**
	 * Builds one table's subtree recursively. treeInsertedIdsList holds only the ids on the
	 * current path, so a cycle stops at the repeated ancestor while the same table can still
	 * appear under sibling branches.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableId, Map<String, TablesVo> allEnvTableMapById, List<String> treeInsertedIdsList, JSONObject tableDetailsJSONObj) {
		JSONObject tableDetailsJSON = null;
		try {
			tableDetailsJSON = new JSONObject();
			JSONArray columnsJSONArray = new JSONArray(); 
			JSONObject tablesJSONObject = new JSONObject();
			JSONObject tableDetailsJSONObject = new JSONObject();		
			// isNull is true both for a missing key and for JSON null. Either way the result is an
			// empty JSONObject, not null.
			if (!tableDetailsJSONObj.isNull(tableId)) {
				JSONArray tableColumnObjs = tableDetailsJSONObj.getJSONArray(tableId);
				// ids on the current path are tracked so that cyclic references are not expanded again
				if (tableColumnObjs != null && !treeInsertedIdsList.contains(tableId)) {
					treeInsertedIdsList.add(tableId);
					TablesVo currentTableDetails = allEnvTableMapById.get(tableId);
					
					// When the id is not among the environment's tables, TABLE_DETAILS stays empty
					// but the columns are still expanded.
					if (currentTableDetails != null) {
						tableDetailsJSONObject.put("TABLE_NAME", currentTableDetails.getTableName());
						tableDetailsJSONObject.put("STM_ID", currentTableDetails.getStmId());
						tableDetailsJSONObject.put("ENTITY_TYPE", currentTableDetails.getType());
						tableDetailsJSONObject.put("DECLARATION_PATH", currentTableDetails.getDeclarationPath());
					}
					
					for (int i = 0; i < tableColumnObjs.length(); i++) {
						JSONObject currentColumnObject = tableColumnObjs.getJSONObject(i);
						// get throws on a missing key and the cast throws on a non-string value.
						// Either aborts this table through the catch below, and the method returns
						// an empty object because TABLES, COLUMNS and TABLE_DETAILS are only added
						// at the end.
						String currentTableName = (String) currentColumnObject.get("TABLE_NAME");
						String currentColumnName = (String) currentColumnObject.get("COLUMN_NAME");
						String currentTableType = (String) currentColumnObject.get("TABLE_TYPE");
						String currentColumnType = (String) currentColumnObject.get("TYPE");
						String currentStmId = (String) currentColumnObject.get("STM_ID");
						String currentStcmId = (String) currentColumnObject.get("STCM_ID");	
						// Only ENTITY columns whose table type is TABLE, SYNONYM or VIEW recurse,
						// nested under TABLES by column name. For example, an ENTITY column
						// ADDRESS on a TABLE becomes TABLES.ADDRESS holding the subtree of its
						// STMCHILD_ID. Every other column becomes a leaf in COLUMNS.
						if (currentColumnType.equalsIgnoreCase("ENTITY")
								&& (currentTableType.equalsIgnoreCase("TABLE")
										|| currentTableType.equalsIgnoreCase("SYNONYM") || currentTableType.equalsIgnoreCase("VIEW"))) {
							String currentChildTableId = (String) currentColumnObject.get("STMCHILD_ID");						
							tablesJSONObject.put(currentColumnName, getEnvHierarchicalViewJSONData(currentChildTableId, allEnvTableMapById, treeInsertedIdsList, tableDetailsJSONObj));
						} else {
							JSONObject coulumnObj = new JSONObject();
							// Readers of this JSON must use these exact keys, which differ from
							// the ones under TABLE_DETAILS.
							coulumnObj.put("COULUMN_NAME", currentColumnName);
							coulumnObj.put("STM_ID", currentStmId);
							coulumnObj.put("STCM_ID", currentStcmId);
							coulumnObj.put("ENTITY_TYPE", currentColumnType);
							columnsJSONArray.put(coulumnObj);
						}	
					}
					tableDetailsJSON.put("TABLES", tablesJSONObject);
					tableDetailsJSON.put("COLUMNS", columnsJSONArray);
					tableDetailsJSON.put("TABLE_DETAILS", tableDetailsJSONObject);
				}			
				// The id is removed again after its children are processed, even when it was
				// already on the path. Dropping this would block a table from being shown anywhere
				// else in the tree.
				treeInsertedIdsList.remove(tableId);
			}
		} catch (Exception e) {
			String msg = "Exception Occured in getEnvHierarchicalViewJSONData tableName: " + tableId;
			logger.error(ApplicationUtil.escapeJava(msg), e);
		}
		return tableDetailsJSON;
	}
	
	/**
	 * Groups columns by table name in the source map's iteration order, skipping null values. For
	 * example, A.x, B.y, A.z gives {A:[x,z], B:[y]}. A null map is caught and yields an empty map.
	 */
	public Map<String, List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(Map<String, TableColumnVo> columnDetailsMap) {
		List<TableColumnVo> columnsList = null;
		Map<String, List<TableColumnVo>> tablesDetailsMap = null;
		try {
			tablesDetailsMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnEntry : columnDetailsMap.entrySet()) {
				TableColumnVo tableColumnVo = columnEntry.getValue();
				if(tableColumnVo != null){
					String tableName = tableColumnVo.getTableName();
					if(tablesDetailsMap.containsKey(tableName)){
						columnsList = tablesDetailsMap.get(tableName);
						columnsList.add(tableColumnVo);
						tablesDetailsMap.put(tableName, columnsList);
					}else{
						columnsList = new ArrayList<TableColumnVo>();
						columnsList.add(tableColumnVo);
						tablesDetailsMap.put(tableName, columnsList);
					}
				}				
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: " + columnDetailsMap, e);
		}
		return tablesDetailsMap;
	}
	
	public List<TableColumnVo> getTableColumnsByTableId(String tableId)
	{
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableColumnsByTableId(tableId);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return new ArrayList();
		}
	}
	
	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIds)  {
		SystemEnvironmentDao systemenvDao=new SystemEnvironmentDao();
		try {
			return systemenvDao.getTableColumnsByTableIdsList(tableIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return new ArrayList();
		}
	}	
	
	/**
	 * update environment User Password as an empty 
	 * @param systemId
	 * @param systemName
	 * @param sysEnvName
	 * 
	 */
	public String clearEnvPassword(String systemId,String systemName, String sysEnvName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String result = "";
		try {
			result = systemenvDao.clearEnvPassword(systemId, systemName, sysEnvName);
		} catch (Exception e) {
			// Only the exception text is logged. An empty string is returned on failure.
			logger.error("Exception Occured during Method clearEnvPassword "+e);
		}
		return result;
	}

	/**
	 * The exception is dropped without logging, and the caller gets a fresh RequestStatus.
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo)
	{
		SystemEnvironmentDao envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.addEnvironmentDocuments(resourcevo);
		} catch (Exception e) {
			return new RequestStatus();
		}
	}
	public List getAllSystemEnvDocuments(String sysId)
	{
		SystemEnvironmentDao  envresourcedao = new SystemEnvironmentDao();
		try {
			return envresourcedao.getAllSystemEnvDocuments(sysId);
		} catch (Exception e) {
			return new ArrayList();
		}
	}
	/**
	 * The name check is case-insensitive. It also returns true when the lookup fails, because
	 * getAllSystemEnvDocuments then yields an empty list.
	 */
	public boolean validateSystemEnvDocName(String newDocName, String envId) {
		List docList = getAllSystemEnvDocuments(envId);
		ObjectDocumentVO docObj = null;
		for(Object doc : docList){
			docObj = (ObjectDocumentVO) doc;
			if(docObj.getObjectDocName().equalsIgnoreCase(newDocName)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. A path that does
	 * not exist is a no-op. A failed delete is only logged at debug level and does not stop the
	 * walk.
	 */
	public void deleteEnvironmentFolder(String projectPath){
		File dir = new File(projectPath);
		try {
			if (dir.exists()) {
				if (dir.isDirectory()) {
					// delete sub files and sub directories if exists
					File[] files = dir.listFiles();					

					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						String absolutePath = file.getAbsolutePath();
						deleteEnvironmentFolder(absolutePath);
					}

					// delete actual parent inputdirectory
					if (!dir.delete()) {
						logger.debug("Failed to delete file");
					}

				} else {
					// delete the file
					if (!dir.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
		
		} catch (Exception e) {
			logger.error("Exception occured in method deleteEnvironmentFolder",e);
		}
	}
	/**
	 * loading compare results
	 * @param environmentId1 :environement Id of user selection
	 * @param environmentId2 :environement Id of user selection
	 * @param systemName1 :system name of user selection
	 * @param envName1 :environement name of user selection
	 * @param systemName2 :system name of user selection
	 * @param envName2 :environement name of user selection
	 * @param loadFlag
	 * 
	 */
	public String loadCompareResults(String environmentId1, String environmentId2,
			String systemName1, String envName1, String systemName2, String envName2,String loadFlag){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envCompResult = "";
		try {
			envCompResult = systemenvDao.loadCompareResults(environmentId1, environmentId2, systemName1, envName1, systemName2, envName2,loadFlag);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults "+e);
		}
		return envCompResult;
	}
	
	public String getEnvironmentId(String systemId,String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envId = "";
		try {
			envId = systemenvDao.getEnvironmentId(systemId, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 "+e);
		}
		return envId;
	}
	
	public String getEnvironmentIdBySysName(String SysName, String envName) {
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String envId = "";
		try {
			envId = systemenvDao.getEnvironmentIdBySysName(SysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 "+e);
		}
		return envId;
	}
	public String getTableId(String environmentId, String tableName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String tableId = "";
		try {
			tableId = systemenvDao.getTableId(environmentId, tableName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getTableId "+e);
		}
		return tableId;
	}
	public String loadTableCompareResults(String tableId1, String tableId2,
			String systemName1, String envName1,String tableName1, 
			String systemName2, String envName2,String tableName2,String loadFlag){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		String tableCompResult = "";
		try {
			tableCompResult = systemenvDao.loadTableCompareResults(tableId1, tableId2, systemName1, envName1,tableName1, 
					systemName2, envName2,tableName2,loadFlag);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults "+e);
		}
		return tableCompResult;
	}
	
	
	/**
	 * false covers both a failed update and whatever false the DAO returns.
	 */
	public boolean updateDataStewardNameForColumnAndTable(int secID,	String dataStewardName)
	{
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		boolean flag = false;
		try {
			flag = systemenvDao.updateDataStewardNameForColumnAndTable(secID, dataStewardName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnAndTable "+e);
		}
		return flag;
	}
	
	/**
	 * Unlike the other methods there is no try here, so DAO exceptions reach the caller.
	 */
	public String getSysNameAndEnvNameWithEnvId(String envId)
	{
		return new SystemEnvironmentDao().getSysNameAndEnvNameWithEnvId(envId);
	}
	/**
	 * DAO exceptions propagate here too.
	 */
	public int getSysIdbyEnvId(int envId)
	{
		return new SystemEnvironmentDao().getSysIdbyEnvId(envId);
	}
	
	
	/**
	 * The DAO results are reported as decimal strings, for example 3 rows give "3". A DAO
	 * exception yields "0" for both keys.
	 */
	public Map<String,String> loadDirectImpactStatistics(String systemName, String envName, String tableName,String columnName){
		SystemEnvironmentDao systemenvDao = new SystemEnvironmentDao();
		try {
			List impactAsSourceForMultiple = systemenvDao.getImpactAsSourceForMultiple(systemName, envName, tableName,columnName);			
			List impactAsTargetForMultiple = systemenvDao.getImpactAsTargetForMultiple(systemName, envName, tableName,columnName);
			Map<String,String> usersStatistics = new LinkedHashMap<>();
			// A null list from the DAO is caught here, which leaves that key and any later key out
			// of the map.
			try {
				usersStatistics.put("As_Source", impactAsSourceForMultiple.size() + "");
				usersStatistics.put("As_Target", impactAsTargetForMultiple.size() + "");
			}catch (Exception exception){
				logger.error("Exception Occured during Method loadImpactStatistics ",exception);
			}		
			return usersStatistics;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			Map<String, String> usersStatistics = new LinkedHashMap<String,String>();
			usersStatistics.put("As_Source", "0");
			usersStatistics.put("As_Target", "0");
			return usersStatistics;
		}
	}
}
