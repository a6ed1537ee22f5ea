package com.brivonix.mappingmanager.util;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Helpers that look up system, environment, table and column details, build share-link
// parameters for maps, and remove old passive map versions.
public class MappingHelper {

	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	private UserDetails userDetails;

	
	public JSONObject getMDObjectIdsList(String systemName,String environmentName,String tableName,String columnName,String level) throws NullPointerException,JSONException,DaoException{	
		
		
		String systemId= "";
		String environmentId = "";
		String tableId = "";
		String columnId= "";
	  
		String tempTableName="";
		String dbSystemName="";
		String dbEnvironmentName="";
		String dbTableName="";
		String dbColumnName="";
		String key = "";
		String shareNodeKey = "";
		String[] splittedTableName = null;
		JSONObject columDetails = null;
		
		
		JSONObject json = new JSONObject();
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemHelper systemHelper = new SystemHelper();
		
		if(level.equalsIgnoreCase("SYSTEM")){
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
				SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
				SystemDetailsVO sysDetVO = null;
				SystemVO system = systemDetailsDao.getSystemById(systemId);
				if(system !=null){
					sysDetVO = system.getSystemDetailsVO();
					
					propertiesMap.put("System Id",sysDetVO == null?"0":sysDetVO.getSystemId());
					propertiesMap.put("System Name",sysDetVO == null?systemName:sysDetVO.getSystemName());
					propertiesMap.put("Primary Move Type",sysDetVO == null?"":sysDetVO.getSrcToTargetMoveType());
					propertiesMap.put("Business Purpose",sysDetVO == null?"":sysDetVO.getBusinessPurpose());
					propertiesMap.put("Data Steward",sysDetVO == null?"":sysDetVO.getDataStewardName());
					
					json.put("properties", propertiesMap);
				}
			}	
		} else if (level.equalsIgnoreCase("ENVIRONMENT")){
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
			SMEnvironment smEnvObj = null;
			
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				
				environmentId = systemEnvironmentDao.getEnvironmentIdBySysName(systemName, environmentName);
				environmentId = environmentId.equals("")?"-1":environmentId;
				
				if(Integer.parseInt(environmentId) > 0){
					smEnvObj = new SystemEnvironmentDao().getEnvironment(Integer.parseInt(systemId), environmentName);
					
					propertiesMap.put("envId",smEnvObj==null?"0":smEnvObj.getEnvironmentId()+"");
					propertiesMap.put("System Name",smEnvObj==null?systemName:smEnvObj.getSystemName()==null?systemName:smEnvObj.getSystemName());
					propertiesMap.put("Environment Name",smEnvObj==null?environmentName:smEnvObj.getSystemEnvironmentName()==null?environmentName:smEnvObj.getSystemEnvironmentName());
					propertiesMap.put("Environment Type",smEnvObj==null?"":smEnvObj.getDatabaseType());
					propertiesMap.put("Indended Use Description", smEnvObj==null?"":smEnvObj.getIntendedUseDescription());
					
					json.put("properties", propertiesMap);
				}
			}	
		}else if(level.equalsIgnoreCase("TABLE") || level.equalsIgnoreCase("COLUMN")){
			
			
			systemId = systemEnvironmentDao.getSystemIdByName(systemName);
			systemId = systemId.equals("")?"-1":systemId;
			
			if(Integer.parseInt(systemId) > 0){
				
				dbSystemName = systemHelper.getSystemName(systemId);
				environmentId = systemEnvironmentDao.getEnvironmentIdBySysName(systemName, environmentName);
				environmentId = environmentId.equals("")?"-1":environmentId;
				
				if(Integer.parseInt(environmentId) > 0){
					
					splittedTableName = tableName.split("/");
					
					if(splittedTableName.length >1){
						
						key = systemName+":"+environmentName+":"+splittedTableName[splittedTableName.length-1];
					}else{
						
						key = systemName+":"+environmentName+":"+tableName;
					}
					
					JSONObject tableDetails = new MappingDao().getTableShareLink(key,tableName);
					
					if(tableDetails != null && tableDetails.has("tableId")){
						
						if(tableDetails.getInt("tableId") > 0){
							
							tableId = tableDetails.getString("tableId");
							dbTableName = tableDetails.getString("tableName");
							shareNodeKey = tableDetails.getString("nodeKey");
							
							if(level.equalsIgnoreCase("TABLE")){
								
								TablesVo tableVoObj =  systemEnvironmentDao.getTableProperties(tableId);
								LinkedHashMap<String, String> techPropMap = new LinkedHashMap<String, String>();		
								LinkedHashMap<String, String> busPropMap = new LinkedHashMap<String, String>();
								LinkedHashMap<String, LinkedHashMap<String, String>> propertiesMap = new LinkedHashMap<String, LinkedHashMap<String, String>>();	
								
								techPropMap.put("System Name", systemName);
								techPropMap.put("Environment Name", tableVoObj.getEnvName());
								techPropMap.put("Table Name", tableVoObj.getTableName());
								techPropMap.put("Number Rows","0".equals(tableVoObj.getNumberRows())?"":tableVoObj.getNumberRows() );
								techPropMap.put("File Type", tableVoObj.getFileType());
								techPropMap.put("workflow status", tableVoObj.getStatus());
								
								busPropMap.put("Data Steward Name", tableVoObj.getDataStewardName());
								busPropMap.put("Logical Table Name", tableVoObj.getLogicalTableName());
								busPropMap.put("Table Definition", tableVoObj.getTableDefinition());
								busPropMap.put("Expanded Logical Name", tableVoObj.getExpandedLogicalName());
								busPropMap.put("Table Comments",tableVoObj.getTableComments());
								busPropMap.put("Table class", tableVoObj.getTableClass());
								busPropMap.put("Table Alias",tableVoObj.getTableAlias());
								busPropMap.put("Data Profile Score",tableVoObj.getDataProfileScore());
								
								
								propertiesMap.put("techProperties", techPropMap);
								propertiesMap.put("businessProps", busPropMap);
								json.put("properties",propertiesMap);
							}
							
							if(level.equalsIgnoreCase("COLUMN")){
								
								columnId = systemHelper.getColumnId(systemName, environmentName,splittedTableName[splittedTableName.length-1], columnName);
								columnId = columnId.equals("")?"0":columnId;
								
								if(Integer.parseInt(columnId) > 0){
									
									LinkedHashMap map = new MappingDao().getTechnicalAndBusinessProps(systemName, environmentName, splittedTableName[splittedTableName.length-1], columnName);
									
									columDetails =  systemEnvironmentDao.getColumnDetails(Integer.parseInt(columnId));
									
									dbColumnName = columDetails.getString("columnName");
									shareNodeKey = shareNodeKey+":"+dbColumnName;
									
									json.put("properties", map);
								}	
							}
						}
					}	
				}	
			}
		}

		json.put("systemId", systemId);
		json.put("environmentId", environmentId);
		json.put("tableId", tableId);
		json.put("columnId", columnId);
		json.put("shareNodeKey", shareNodeKey);

		return json;
	}

	public JSONObject generateDataLineage(SMNode.SMNodeType lineageLevel, APIConstants.LineageType lineageType, String projectIds, String[] lineageKey) {
		
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONObject lineageJsonObject = new JSONObject();
		try {
			lineageJsonObject.put("lineage", new JSONArray());
			lineageJsonObject.put("list", new JSONObject());
			lineageJsonObject = mappingSpecDao.generateDataLineage(lineageLevel, lineageType, projectIds, lineageKey);
		} catch (Exception e) {
			logger.error(String.format("Exception in generateDataLineage method %s", e.getMessage()));
		}
		return lineageJsonObject;
	}
	
	// Builds the backtick-separated tree path from the root node down to the map node.
	public JSONObject getShareMapDetails(String mapIdd){
		
		try{
		String params = "";
		String immediateFirstParent ="";
		String immediateSecondParent ="";
		String immediateThirdParent ="";
		String[] subjectIds = null;
		String parentMapId = null;
		
		JSONObject shareMapDetails = new JSONObject();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		Map<String, String> mapDetails = mappingSpecDao.getShareMapDetails(mapIdd);
		String isPublished = mapDetails.get("ISPUBLISHED");
		String projectId = mapDetails.get("PROJECT_ID");
		String mapId = mapDetails.get("MAP_ID");
		String subjectId = mapDetails.get("SUBJECT_ID");
		if(isPublished.equals("N")){
			
			String idsHIR = mapDetails.get("IDS_HIR");
			if(!ApplicationUtil.isNullOrEmpty(idsHIR)){
				
				subjectIds = idsHIR.split(":");
			}else{
				
				subjectIds = null;
			}
			int subjectCount = ApplicationUtil.isNullOrEmpty(subjectIds)?0:subjectIds.length;
			if(subjectCount >=1 ){
				String activeMapParam = "ActiveMap:"+ projectId +":"+subjectIds[0]+":"+mapId;
				String mappingsParam = "Mappings:"+projectId+":"+subjectIds[0]+":-1";
				if(subjectCount >=2){
					immediateFirstParent = "Subjects:"+projectId+":"+subjectIds[0]+":-1";
					immediateSecondParent = "Subjects:"+projectId+":"+subjectIds[1]+":-1";
					
					if(subjectCount == 2){
						
						immediateThirdParent = "Project:"+projectId+":-1:-1";
					}else{
						
						immediateThirdParent = "Subjects:"+projectId+":"+subjectIds[2]+":-1";
					}
				}
				if( subjectCount == 1){
					
					immediateFirstParent ="Subjects:"+projectId+":"+subjectIds[0]+":-1";
					immediateSecondParent = "Project:"+projectId+":-1:-1";
					immediateThirdParent = "Projects";
				}
				params = immediateThirdParent+"`"+immediateSecondParent+"`"+immediateFirstParent+"`"+mappingsParam+"`"+activeMapParam;
			}else{
				String activeMapParam = "ActiveMap:"+projectId+":-1:"+mapId;
				String mappingsParam = "Mappings:"+projectId+":-1:-1";
				
				immediateFirstParent = "Project:"+projectId+":-1:-1";
				immediateSecondParent = "Projects";
				
				params = immediateSecondParent+"`"+immediateFirstParent+"`"+mappingsParam+"`"+activeMapParam;
			}
			
		}else{
			
			isPublished = "N";
			parentMapId = mapDetails.get("PARENT_MAP_ID");
			String temp = subjectId.equals("-1")?"-1":subjectId;
			
			immediateSecondParent = "Subjects:"+projectId+":"+temp+":-1";
			immediateFirstParent = "Mappings:"+projectId+":"+temp+":-1";
			
			String activeMapParam = "ActiveMap:"+projectId+":"+temp+":"+parentMapId;
			String archieveParam = "Archive:"+projectId+":"+temp+":"+parentMapId;
			String passiveMapParam = "PassiveMap:"+projectId+":"+temp+":"+mapId;
			
			params = immediateSecondParent+"`"+immediateFirstParent+"`"+activeMapParam+"`"+archieveParam+"`"+passiveMapParam;
		}
		shareMapDetails.put("params", params);
		shareMapDetails.put("isPublished", isPublished);
		
		return shareMapDetails;
		} catch (Exception e){
			logger.error(String.format("Exception in getShareMapDetails method %s", e.getMessage()));
			return null;
		}
	}	
	
	public void deleteSubPassiveMaps(String projId, String parSubId) throws Exception {
		
		List<SubjectVo> subjectIdsList = getSubIdsByProjIdSubjId(projId, parSubId);
		for(SubjectVo sub : subjectIdsList) {
			List<MappingVo> subMaps = getAllActiveMapsWhichHasVersions(sub.getProjId()+"", sub.getSubId()+"");
			for(MappingVo map : subMaps) { 
				deletePassiveMaps(map.getMapId(), map.getMappingName(), sub.getProjId()+"", sub.getSubId()+"");
			}
			deleteSubPassiveMaps(projId, sub.getSubId()+"");
		}
	}
	
	
	
	public RequestStatus deletePassiveMaps(String mapId,String mapName,String ptojId,String subId) throws Exception{	
		
		List<MappingVo> mapsToDelete = getPassiveMapsToDelete(mapId, ptojId, subId);
	
		MappingSpecDao mapSpecDao = new MappingSpecDao(userDetails);
		
		if(!mapsToDelete.isEmpty()) {
			mapSpecDao.deletePassiveMaps(mapsToDelete,mapName, mapId, ptojId, subId);
		}
		return new RequestStatus<>(true);
	}
	public List<SubjectVo> getSubIdsByProjIdSubjId(String projId, String parSubId){
		
		MappingDao mapDao = new MappingDao(userDetails);
		
		return mapDao.getSubIdsByProjIdSubjId(projId,parSubId);
	}
	public List<MappingVo> getPassiveMapsToDelete(String mapId,String projId,String subId){
		
		MappingDao mapDao = new MappingDao(userDetails);
		if(ApplicationConstants.MAP_CLEANUP_VERSION_COUNT > 0) {
			return mapDao.getPassiveMapsToDelete(mapId,subId,projId,ApplicationConstants.MAP_CLEANUP_VERSION_COUNT,ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD);
		} else {
			return new ArrayList<MappingVo>();
		}
		
		
	}
	public RequestStatus deletePassiveMapsOnVersionCount(){

		RequestStatus requestStatus = new RequestStatus<>(true);
		List<ProjectDetailsVo> projectsList=null;
		try {
			
			ProjectHelper projectHelper = new ProjectHelper(userDetails);
			projectsList = projectHelper.getAllProjectsList();
			
			for(ProjectDetailsVo proj : projectsList) {
				List<MappingVo> projMaps = getAllActiveMapsWhichHasVersions(proj.getProjId(), null);
				for(MappingVo map : projMaps) {
					deletePassiveMaps(map.getMapId(), map.getMappingName(), proj.getProjId(), "-1");
				}
				deleteSubPassiveMaps(proj.getProjId(), "-1");
			}
			
		}catch (Exception e) { 
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception while executing deletePassiveMapsOnVersionCount",e);
		}
		
		return requestStatus;
	}


	
	public Set<String> getColumnLevelLineageKeys(APIConstants.LineageType lineageType, String projectIds, String[] lineageKey) throws Exception {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(); 
		return mappingSpecDao.getColumnLevelLineageKeys(lineageType, projectIds, lineageKey);  
	}
}
