package com.brivonix.mappingmanager.util;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.brivonix.cat.action.CATUtil;
import com.brivonix.cat.dao.CFXRepository;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	private UserDetails userDetails;
	public List<String> getAllMappingSubStates(){
		MappingDao mapDAO = new MappingDao(); 
		List<String> subStatesList = null;
		try {
			subStatesList = mapDAO.getAllMappingSubStates();
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return subStatesList;
	}
	
	public void updatePublishMapState(MappingManagerForm mmForm) {
		MappingDao mapDAO = new MappingDao(userDetails); 
		try {
			mapDAO.updatePublishMapState(mmForm, DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING"));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}
	
	public JSONArray getAllStateDetails() {
		MappingDao mappingDao = new MappingDao();
		
		try {
			return mappingDao.getAllStateDetails();
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return null;
	}
	
	public boolean updateMapStateName(String projectId,String subjectId, String mapIds, String state, String checkedValue,String loginUser) {
		MappingDao mappingDao = new MappingDao();
		
		try {
			return mappingDao.updateMapStateName(projectId,subjectId,mapIds,state, checkedValue, loginUser);
		} catch (Exception e) {    
			logger.error(e.getMessage());
		}
		return false;
	}
	
	
	public void addMapAssignment(String projectId,String mapId,String userId) {
		MapAssignmentVO mapAssignmentVO = null;
		try{
			mapAssignmentVO = new MapAssignmentVO();
			mapAssignmentVO.setMapId(Integer.parseInt(mapId));
			mapAssignmentVO.setProjId(Integer.parseInt(projectId));
			mapAssignmentVO.setUserId(userId);
			mapAssignmentVO.setResponsiables("Mapping Designer");
			mapAssignmentVO.setStatus("In Progress");
			mapAssignmentVO.setLoginuser(userId);
			UserDao userDao = new UserDao();
			UserDetails ud = userDao.getUserDetailsByUserId(userId);
			mapAssignmentVO.setAssignmentChanges("User "+ud.getUserFullName()+"("+userId+") has been assigned to the mapping on "+new CommonDao().getDateTime());
			mapAssignmentVO.setCcList("");
			mapAssignmentVO.setCustomNotes("");
			MappingSpecDao mappingSpecDao = new MappingSpecDao() ;
			mappingSpecDao.addMapAssignment(mapAssignmentVO);
			
		}
		catch(Exception exception){
			logger.error(exception.getMessage(), exception);
		}
	}
		 
 
	public MMMapping getMapping(int mappingId) {
		MMMapping mapping=null;
		if(mappingId>0) {
			try {
				MMMappingUtil mmmUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
				mmmUtil.setGenerateUniqueId(true);
				mmmUtil.setGenerateGUID(true);
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				mmmUtil.setTreatLengthAsPrecision(true);  
				mmmUtil.fillMappings(mappingId+"");
				mapping = mmmUtil.getMapping(mappingId+"");
			}catch(Exception ex) {
				logger.debug("Exception Occured ",ex);
			}
		}
		
		return mapping;
	}
	
	
	private String getMappingSouceDataAsJSON(MMMapping mapping, int previewRecordCount) {
		SystemDetailsDao systemDetailsDAO = new SystemDetailsDao();
		MMMappingInfo mmMappingInfo = mapping.getMappingInfo();
		String systemName="";
		String environmentName="";					
		int recordCount = previewRecordCount;
		String sql="";
		String tables="";
		String columns="";
		StringBuilder columnsBuilder=new StringBuilder("");
		sql = mmMappingInfo.getSourceExtractQuery();
		sql = ApplicationUtil.getPlainTextFromHTML(sql);
		for(MMDBSystem system:mapping.getSourceSystems().values()){
			systemName = system.getSystemName();
			for(MMDBEnvironment environment:system.getEnvironmentMap().values()){
				String[] dbEscapeChar =  ApplicationUtil.getDatabaseEscapeCharacters(environment.getDBMSType());
				environmentName = environment.getEnvironmentName();
				for(MMDBTable table:environment.getTableMap().values()){
					String tableName = "";
					if(table.getSchemaName() != null && !"".equals(table.getSchemaName())){
						tables += dbEscapeChar[0]+table.getSchemaName()+dbEscapeChar[1]+"."+dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1]+", ";
						tableName = dbEscapeChar[0]+table.getSchemaName()+dbEscapeChar[1]+"."+dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1];
					}
					else{
						tables += dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1]+", ";	
						tableName = dbEscapeChar[0]+table.getTableName()+dbEscapeChar[1];
					}
					for(MMDBColumn column:table.getColumnMap().values()){
						columnsBuilder.append(tableName).append(".").append(dbEscapeChar[0]).append(column.getColumnName()).append(dbEscapeChar[1]).append(", ");
					}

				}
			}
		}
		columns=columnsBuilder.toString();
		if(columns.length() > 2){
			columns = columns.substring(0,columns.length()- 2);			
		}

		if(tables.length() > 2){					
			tables = tables.substring(0,tables.length()- 2);		
		}
		if(sql == null || sql.trim().equals("") ) {
			sql="SELECT "+columns+" FROM "+tables ;
		}	
		MetaDataReportHelper mdrh = new MetaDataReportHelper();
		JSONArray jsonArr = new JSONArray(); 
		try{

			String systemId = systemDetailsDAO.getSystemId(systemName);
			SystemEnvironmentVO environmentVO = systemDetailsDAO.getSystemEnvById(environmentName, systemId);
			if(Objects.isNull(systemId) || "".equals(systemId)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_SYSTEM_NAME","Invalid System Name");
				jsonArr.put(obj);
			}else if("".equals(environmentName)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_ENVIRONMENT_NAME","Invalid Environment Name");
				jsonArr.put(obj);
			}else if(Objects.isNull(environmentVO)){
				JSONObject obj = new JSONObject();
				obj.put("INVALID_ENVIRONMENT_NAME","Invalid Environment Name");
				jsonArr.put(obj);
			}else{
				jsonArr = "XSD".equalsIgnoreCase(environmentVO.getDataBaseType())?mdrh.getXMLResultInJSON(mapping, environmentVO, 0):mdrh.getResultSetInJSON(environmentVO, sql, recordCount, null, null);
			}
		}catch(Exception ex) {
			logger.debug("Exception Occured ",ex);
		}
		return 	jsonArr.toString();
	}
	
	private String convertMappingToExecutableJavaScript(MMMapping mapping ) {
		boolean defaultColumnAppendedToBR=false;
		JSONArray jsonArr = new JSONArray();
		for(MMMappingTransformation aMMMappingTransformation:mapping.getTransformations()) {
			try {
					int index=1;
				for(MMDBColumn tgtColumn:aMMMappingTransformation.getOutputColumns()) {
					JSONObject json = new JSONObject();
					String source="";
					String target=tgtColumn.getColumnName();
					String businessRule = aMMMappingTransformation.getBussinessRule();
					defaultColumnAppendedToBR=false;
					if(target.trim().length()>0) {
						json.put("target", target);
					index=1;
					// %n in the business rule stands for the n-th input column; a rule without
					// placeholders gets the first input column appended as its argument
					for(MMDBColumn column:aMMMappingTransformation.getInputColumns()) {
						source+=index==1?column.getColumnName():","+column.getColumnName();
						if((businessRule.indexOf("%")!=-1||defaultColumnAppendedToBR)){

							businessRule = businessRule.replaceAll("%"+index,"r."+column.getColumnName());
							defaultColumnAppendedToBR=true;
						}
						else {
							businessRule = businessRule+"(r."+column.getColumnName()+")";
							defaultColumnAppendedToBR=true;
					}
					index++;
				}
					
				json.put("source", source);
				if(source.trim().length()>0)
					json.put("businessrule",businessRule.trim().equals("")?"r."+source:businessRule);
				else
					json.put("businessrule", "\"\"");
				jsonArr.put(json);
				}
				}
			}
			catch(Exception ex) {
				logger.debug("Exception Occured ",ex);
			}
		}  
		return jsonArr.toString();
		
	}
					
	public HashMap<String, String> previewMap(int mapId, int previewRecordCount) {
		MMMapping mapping = getMapping(mapId);
		if(mapping == null){
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");
			return hm;
		}
		String mappingJS = convertMappingToExecutableJavaScript(mapping);
		String data = getMappingSouceDataAsJSON(mapping, previewRecordCount);
		try{
			String errorMessage = "";
			JSONObject jSONObject = null;
			JSONArray jsonArray = new JSONArray(data);
			if(jsonArray.length() > 0) {
				Object obj =jsonArray.get(0);
				jSONObject = (JSONObject)obj;
				if((obj != null) && data.contains("INVALID_CONNECTION_DETAILS")){
					errorMessage = jSONObject.get("INVALID_CONNECTION_DETAILS").toString();
				}else if((obj != null) && data.contains("QUERY_EXECUTION_FAIL")){
					errorMessage = jSONObject.get("QUERY_EXECUTION_FAIL").toString();
				}else if((obj != null) && data.contains("INVALID_SYSTEM_NAME")){
					errorMessage = jSONObject.get("INVALID_SYSTEM_NAME").toString();
				}else if((obj != null) && data.contains("INVALID_ENVIRONMENT_NAME")){
					errorMessage = jSONObject.get("INVALID_ENVIRONMENT_NAME").toString();
				}			
				if(!errorMessage.equals("")){
					HashMap<String, String> hm=new HashMap<String, String>();
					hm.put("columns", "Message");
					hm.put("colaligns", "center");
					hm.put("coltypes", "ro");
					hm.put("colsorts", "str");
					hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>"+errorMessage+"</div>\"]}]}");
					return hm;
				}
			}
		}catch(Exception e) {
			logger.debug("Exception Occured ",e);
		}
		
		 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("MAPPING", mappingJS);
		params.put("DATA", data);		 		
		Object obj = CATUtil.executeJavascriptTemplate(CFXRepository.getCatScriptContent("MAPPING_ETL_PREVIEW"),"execute",params);
		if(obj instanceof HashMap ) {
			HashMap<String, String> hm = (HashMap<String, String>)obj;
			 
			return hm;
		}
		else if(obj instanceof RequestStatus){
			RequestStatus rs = (RequestStatus)obj;
			HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":["+JSONObject.quote(rs.getStatusMessage())+"]}]}");
			return hm;
		}
		else{
		 	HashMap<String, String> hm=new HashMap<String, String>();
			hm.put("columns", "Message");
			hm.put("colaligns", "center");
			hm.put("coltypes", "ro");
			hm.put("colsorts", "str");
			hm.put("data",	"{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");
			return hm;
		}
		 
 }
	
	/** This is to update the lang properties for common values 	
	* @param  langSetUpdatedJson JSON array of the updated language keys
	* @return the result of the update, false on error
	*/
	public boolean updateLangProperties(String langSetUpdatedJson){
		List<Map<String, String>> langSetUpdatedJsonList=null;
		Map<String, String> langUpdatedKeyMap=null;
		MappingDao mapDAO = new MappingDao();
		try{
			langSetUpdatedJsonList = new ArrayList<Map<String, String>>();
			JSONArray langSetUpdatedJsonListHelper = new JSONArray(langSetUpdatedJson);
    		for(int i=0;i<langSetUpdatedJsonListHelper.length();i++){
    			langUpdatedKeyMap = new HashMap<String, String>();
    			JSONObject currentMapJsonArr = langSetUpdatedJsonListHelper.getJSONObject(i);
    			langUpdatedKeyMap.put("PARENTKEYID", currentMapJsonArr.getString("PARENTKEYID"));
    			langUpdatedKeyMap.put("KEYID", currentMapJsonArr.getString("KEYID"));
    			langUpdatedKeyMap.put("English_en_US", currentMapJsonArr.getString("ENGLISH"));
    			langUpdatedKeyMap.put("Chinese_zv", currentMapJsonArr.getString("CHINESE"));
    			langUpdatedKeyMap.put("French_fr", currentMapJsonArr.getString("FRENCH"));
    			langUpdatedKeyMap.put("German_de", currentMapJsonArr.getString("GERMAN"));
    			langUpdatedKeyMap.put("Hebrew_he", currentMapJsonArr.getString("HEBREW"));
    			langUpdatedKeyMap.put("Portugese_pt", currentMapJsonArr.getString("PORTUGESE"));
    			langUpdatedKeyMap.put("Russian_ru", currentMapJsonArr.getString("RUSSIAN"));
    			langUpdatedKeyMap.put("Spanish_es", currentMapJsonArr.getString("SPANISH"));
    			langUpdatedKeyMap.put("KEY_DESCRIPTION", currentMapJsonArr.getString("KEY_DESCRIPTION"));
    			langSetUpdatedJsonList.add(langUpdatedKeyMap);
    		}
    		 
			return mapDAO.updateLangProperties(langSetUpdatedJsonList);
		}
		catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : updateLangProperties with langSetUpdatedJson: "+langSetUpdatedJson),  exception);
			return false;
		}
		
	}

	public RequestStatus insertMapWithExistingDetails(MappingVo mappingVo){
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapWithExistingDetails(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return null;
	}


	public boolean insertMapTargetsWithExistingDetails(List mapSpecList,String projId,String mapId,UserDetails userDetails) {
		MappingDao mapDAO = new MappingDao();
		try {
			return mapDAO.insertMapTargetsWithExistingDetails(mapSpecList, projId, mapId,userDetails);
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<MappingVo> getLastModifiedMappingsByUser(String loginUser, String mappingsSize){
		List<MappingVo> mappingDetailsList = new ArrayList<MappingVo>();
		try {
			MappingDao mappingDao = new MappingDao();
			mappingDetailsList = mappingDao.getLastModifiedMappingsByUser(loginUser, mappingsSize);
		} catch (Exception e) {
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+e.getMessage(), e);			
		}
		return mappingDetailsList;
	}
	
	public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId){
		Map<String, List<Map<String, String>>> soruceNTarget = new LinkedHashMap<String, List<Map<String, String>>>();
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			soruceNTarget = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mapId);
		} catch (Exception e) {
			logger.error("Exception occured in method getSourceNTargetForMappingSummaryReport "+e.getMessage(), e);			
		}
		return soruceNTarget;
	}
	public Map<String, String> getMappingSpecRowDetails(String mapSeqId) {
		Map<String, String> mapSpecRow = null;
		try{
			MappingSpecDao mappingSpecDao = new MappingSpecDao();
			mapSpecRow = mappingSpecDao.getMappingSpecRowDetails(mapSeqId);
		}catch(Exception e){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+e.getMessage(), e);		
		}
		return mapSpecRow;
	}


	public MappingVo getMapDetailsForMappingSummaryReport(String mapId) {
		MappingDao mapDAO = new MappingDao(); 
		try {
			return mapDAO.retrieveMapDetailsForMappingSummaryReport(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}
	public MappingVo getAdditionalUserDefinedFields(String mapId){
		MappingDao mapDAO = new MappingDao(); 
		try {
			return mapDAO.retrieveAdditionalUserDefinedFields(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	} 
}
