package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.ADSAssociation;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ApplicationUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemEnvironmentHelper {
	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	private UserDetails userDetails = null;
	
	
	/**
	 * Builds the unique system, environment, table and column impacts for source and target.
	 * @param jsonArray - holds the impact rows
	 * @param isSubjectNameAndMapNameRequired - not used
	 * @return - Map with all impacts for source and target
	 * @throws Exception
	 */
	public Map<String,Map<String,JSONObject>> getUniqueImpactDataExcel(JSONArray jsonArray,boolean isSubjectNameAndMapNameRequired) throws Exception{
		Map<String,JSONObject> uniqueColObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueTabObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueEnvObjectMap = new HashMap<>();
		Map<String,JSONObject> uniqueSysObjectMap = new HashMap<>();
		Map<String,Map<String,JSONObject>> uniqueObjectMap = new HashMap<>();
		
		// Each input row uses two serial numbers: the target gets the odd one and the source the
		// next even one. For example, row 0 gets 1 and 2, and row 1 gets 3 and 4.
		int i = 1;
		for(int j =0;j<jsonArray.length();j++){
			JSONObject tempJsonObject = jsonArray.getJSONObject(j);
			JSONObject targetObj = new JSONObject();
			JSONObject sourceObj = new JSONObject();
			targetObj.put("sNo", i);
			targetObj.put("systemname", tempJsonObject.getJSONObject("target").get("tgtSysName"));
			targetObj.put("environmentname", tempJsonObject.getJSONObject("target").get("tgtEnvName"));
			targetObj.put("tablename", tempJsonObject.getJSONObject("target").get("tgtTabName"));
			targetObj.put("columnname", tempJsonObject.getJSONObject("target").get("tgtColName"));
			// getString and getJSONObject throw when a key is missing, so every row must carry the
			// target and source objects, the XPath values and all eight tgt/src keys.
			targetObj.put("mapseqid",tempJsonObject.getString("mapSeqId"));
			targetObj.put("xpath",tempJsonObject.getJSONObject("target").getString("XPath"));
			targetObj.put("project",tempJsonObject.getString("project"));
			targetObj.put("subjectarea",tempJsonObject.getString("subjectarea"));
			targetObj.put("mapping",tempJsonObject.getString("mapping"));
			
			i = i+1;
			sourceObj.put("sNo", i);
			sourceObj.put("systemname", tempJsonObject.getJSONObject("source").get("srcSysName"));
			sourceObj.put("environmentname", tempJsonObject.getJSONObject("source").get("srcEnvName"));
			sourceObj.put("tablename", tempJsonObject.getJSONObject("source").get("srcTabName"));
			sourceObj.put("columnname", tempJsonObject.getJSONObject("source").get("srcColName"));
			sourceObj.put("mapseqid",tempJsonObject.getString("mapSeqId"));
			sourceObj.put("xpath",tempJsonObject.getJSONObject("source").getString("XPath"));
			sourceObj.put("project",tempJsonObject.getString("project"));
			sourceObj.put("subjectarea",tempJsonObject.getString("subjectarea"));
			sourceObj.put("mapping",tempJsonObject.getString("mapping"));
			
			// The first row that has a given key wins, and later rows with the same key are
			// dropped. Target keys are checked before source keys, so if both share a key the
			// target object is kept.
			if(!uniqueColObjectMap.containsKey(tempJsonObject.getString("tgtColumnKey"))) {
				// One targetObj or sourceObj instance can be stored in up to four maps at once, so
				// changing it through one map shows up in the others.
				uniqueColObjectMap.put(tempJsonObject.getString("tgtColumnKey"),targetObj);
			}
			if(!uniqueColObjectMap.containsKey(tempJsonObject.getString("srcColumnKey"))) {
				uniqueColObjectMap.put(tempJsonObject.getString("srcColumnKey"),sourceObj);
			}
			if(!uniqueTabObjectMap.containsKey(tempJsonObject.getString("tgtTableKey"))) {
				uniqueTabObjectMap.put(tempJsonObject.getString("tgtTableKey"),targetObj);
			}
			if(!uniqueTabObjectMap.containsKey(tempJsonObject.getString("srcTableKey"))) {
				uniqueTabObjectMap.put(tempJsonObject.getString("srcTableKey"),sourceObj);
			}
			if(!uniqueEnvObjectMap.containsKey(tempJsonObject.getString("tgtEnvironmentKey"))) {
				uniqueEnvObjectMap.put(tempJsonObject.getString("tgtEnvironmentKey"),targetObj);
			}
			if(!uniqueEnvObjectMap.containsKey(tempJsonObject.getString("srcEnvironmentKey"))) {
				uniqueEnvObjectMap.put(tempJsonObject.getString("srcEnvironmentKey"),sourceObj);
			}
			if(!uniqueSysObjectMap.containsKey(tempJsonObject.getString("tgtSystemKey"))) {
				uniqueSysObjectMap.put(tempJsonObject.getString("tgtSystemKey"),targetObj);
			}
			if(!uniqueSysObjectMap.containsKey(tempJsonObject.getString("srcSystemKey"))) {
				uniqueSysObjectMap.put(tempJsonObject.getString("srcSystemKey"),sourceObj);
			}			
			i=i+1;
		}
		// The inner maps are HashMaps, so the order of impacts does not follow the order of the
		// input rows.
		uniqueObjectMap.put("SYS_IMPACTS", uniqueSysObjectMap);
		uniqueObjectMap.put("ENV_IMPACTS", uniqueEnvObjectMap);
		uniqueObjectMap.put("TAB_IMPACTS", uniqueTabObjectMap);
		uniqueObjectMap.put("COL_IMPACTS", uniqueColObjectMap);
		return uniqueObjectMap;
	}
	
	
	
	/**
	 * Get business rules, sql extract or lookup data for the requested grid
	 * @param systemName - system name
	 * @param envName - environment name
	 * @param tableName - table name
	 * @param columnName - column name
	 * @param objectType - type of object
	 * @param gridType - type of grid that needs to be set 
	 * @param mapids - mapping ids
	 * @return grid rows as a JSON array
	 */
	public JSONArray getOtherImpactgrid(String systemName, String envName, String tableName, String columnName, String objectType,String gridType,String mapids)
	{
		
		JSONArray otherImpactArray = new JSONArray();
		
		try
		{
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			List<MappingSpecificationVo> businessrulegrid;
			// gridType is matched case-insensitively. An unrecognised gridType produces an empty
			// array.
			if (gridType.equalsIgnoreCase("businessrulesgrid")){
				// objectType "TABLE" (any case) uses the table-level query, which ignores
				// columnName. Every other value uses the column-level query.
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					businessrulegrid = systemEnvironmentDao.getTableBusniesrulegrid(systemName, envName, tableName,mapids);
				}
				else
				{
					businessrulegrid = systemEnvironmentDao.getBusniesrulegrid(systemName, envName, tableName, columnName,mapids);
				}
				for(MappingSpecificationVo businessrulegridlist :businessrulegrid){
					 // JSONObject(Object) fills the row from the bean's public getters.
					 JSONObject other = new JSONObject(businessrulegridlist);
					 otherImpactArray.put(other);
				 }
			}

			if (gridType.equalsIgnoreCase("sourceextractsqlgrid")){
				List<MappingVo> sqlextarctgrid;
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					sqlextarctgrid = systemEnvironmentDao.getTableSqlExtarctgrid(systemName, envName, tableName,mapids);
				}
				else
				{
					sqlextarctgrid = systemEnvironmentDao.getSqlExtarctgrid(systemName, envName, tableName, columnName,mapids);
				}
				for(MappingVo sqlextarctgridlist :sqlextarctgrid){
					JSONObject other = new JSONObject(sqlextarctgridlist);
					otherImpactArray.put(other);
				}
			}
			if (gridType.equalsIgnoreCase("lookupsgrid")){
				List<MappingSpecificationVo> lookupgrid;
				if(objectType.equalsIgnoreCase("TABLE"))
				{
					lookupgrid    = systemEnvironmentDao.getTableLookupgrid(systemName, envName, tableName,mapids); 
				}
				else
				{
					lookupgrid    = systemEnvironmentDao.getLookupgrid(systemName, envName, tableName, columnName,mapids); 
				}
				for(MappingSpecificationVo lookupgridlist :lookupgrid){
					JSONObject other = new JSONObject(lookupgridlist);
					otherImpactArray.put(other);
				}
			}
			
		}
		catch(Exception e)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getOtherImpactgrid systemName: " + systemName +" systemEnvName: " + envName), e);
		}
		return otherImpactArray;
	}
	
	
	/**
	 * Counts associations per enabled glossary node type for one source object. Disabled nodes are
	 * skipped entirely. System-based nodes go to DEFAULT_OBJECTS and the others to CUSTOM_OBJECTS,
	 * and TOTAL_COUNT sums both lists.
	 */
	public JSONObject getAssociatedBusinessAssetsCountForMetadata(String sourceObjectId,String sourceObjectTypeId) throws Exception{
		CustomTypeHelper nodesHelper = new CustomTypeHelper();
		List<CustomTypeForm> customNodes = nodesHelper.getCustomNodes(false,"ALL");
		Map<String, String> columnFilters  = new HashMap<String, String>();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		JSONArray defaultBGMObjects = new JSONArray();
		JSONArray customBGMObjects = new JSONArray();
		JSONObject allBgmObjectsAndTotalCount = new JSONObject();
		int totalCount = 0;
		for(CustomTypeForm cForm:customNodes){
			if(cForm.isEnabled() && cForm.isSystemBased()){
				JSONObject bgmAssetCountObject = new JSONObject();
				int count = adsAssociationHelper.getCountAssociationData("",columnFilters,sourceObjectId,sourceObjectTypeId,Integer.toString(cForm.getObjectTypeId()));
				bgmAssetCountObject.put("OBJECT_TYPE_ID",cForm.getObjectTypeId());
				bgmAssetCountObject.put("OBJECT_NAME",cForm.getName());
				bgmAssetCountObject.put("COUNT",count);
				defaultBGMObjects.put(bgmAssetCountObject);
				totalCount = totalCount+count;
				// BT_COUNT, BR_COUNT and BP_COUNT are set only when an enabled system-based node
				// has that type id, so callers must allow these keys to be absent.
				if(AMMObjectTypes.BGM_TERM_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BT_COUNT",count);
				}
				else if(AMMObjectTypes.BGM_RULE_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BR_COUNT",count);
				}
				else if(AMMObjectTypes.BGM_POLICY_ID.equals(Integer.toString(cForm.getObjectTypeId())))
				{
					allBgmObjectsAndTotalCount.put("BP_COUNT",count);
				}
			}
			if(cForm.isEnabled() && !cForm.isSystemBased()){
				JSONObject bgmAssetCountObject = new JSONObject();
				int count = adsAssociationHelper.getCountAssociationData("",columnFilters,sourceObjectId,sourceObjectTypeId,Integer.toString(cForm.getObjectTypeId()));
				bgmAssetCountObject.put("OBJECT_TYPE_ID",cForm.getObjectTypeId());
				bgmAssetCountObject.put("OBJECT_NAME",cForm.getName());
				bgmAssetCountObject.put("COUNT",count);
				// The key is name@typeId@CUSTOM_OBJECT, for example "Metric@105@CUSTOM_OBJECT" for
				// a node named Metric with type id 105.
				bgmAssetCountObject.put("CUSTOM_OBJECT_KEY",cForm.getName()+ "@" + cForm.getObjectTypeId() + "@CUSTOM_OBJECT");
				customBGMObjects.put(bgmAssetCountObject);
				totalCount = totalCount+count;
			}
		}
		allBgmObjectsAndTotalCount.put("DEFAULT_OBJECTS",defaultBGMObjects);
		allBgmObjectsAndTotalCount.put("CUSTOM_OBJECTS",customBGMObjects);
		allBgmObjectsAndTotalCount.put("TOTAL_COUNT",totalCount);
		return allBgmObjectsAndTotalCount;
	}
	
	/**
	 * Builds one row per object associated with the source. The target type id picks the branch by
	 * exact string match, and any id that is not a glossary or system-manager type is treated as a
	 * custom object type.
	 */
	public JSONArray getAssociatedBusinessAssetsForMetadata(String sourceObjectId,String sourceObjectTypeId,String targetObjectTypeId) throws Exception{		
		Map<String, String> columnFilters  = new HashMap<String, String>();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		ADSAssociation associationsList = adsAssociationHelper.getAssociationData(sourceObjectId, sourceObjectTypeId, targetObjectTypeId);
		JSONArray associatedObjects = new JSONArray();
		if(targetObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)){
			for(BusinessTermVo btTermVo:associationsList.getAssociatedBusinessTerms()){
				JSONObject btJson = new JSONObject();
				// catalogname is the last "/" segment of the hierarchy, so "Finance/Sales/Revenue"
				// gives "Revenue". split drops trailing empty segments, so "Finance/Sales/" gives
				// "Sales". The hierarchy must hold at least one non-slash character, or the array
				// is empty and indexing length-1 fails.
				String[] lastCatalogHierarchy = btTermVo.getTermHierarchy().split("/");
				btJson.put("qualifiername", btTermVo.getQualifierName());
				btJson.put("relationshipname", btTermVo.getForwardTitle());
				btJson.put("assetname", btTermVo.getBusinessTermName());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				// A null description or definition is written as "" so the key is always present
				// in the row.
				btJson.put("description", btTermVo.getDescription()==null?"":btTermVo.getDescription());
				btJson.put("defination", btTermVo.getDefinition()==null?"":btTermVo.getDefinition());
				btJson.put("cataloghierarchy", btTermVo.getTermHierarchy());
				associatedObjects.put(btJson);
			}			
		}else if(targetObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)){
			for(BusinessRuleForm bRuleForm:associationsList.getAssociatedBRules()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = bRuleForm.getRuleHierarchy().split("/");
				btJson.put("qualifiername", bRuleForm.getQualifierName());
				btJson.put("relationshipname", bRuleForm.getForwardTitle());
				btJson.put("assetname", bRuleForm.getName());
				btJson.put("description", bRuleForm.getDescription()==null?"":bRuleForm.getDescription());
				btJson.put("defination", bRuleForm.getDefinition()==null?"":bRuleForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", bRuleForm.getRuleHierarchy());
				associatedObjects.put(btJson);
			}
		}else if(targetObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)){
			for(BusinessPolicyForm bPolicyForm:associationsList.getAssociatedBPolicies()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = bPolicyForm.getPolicyHierarchy().split("/");
				btJson.put("qualifiername", bPolicyForm.getQualifierName());
				btJson.put("relationshipname", bPolicyForm.getForwardTitle());
				btJson.put("assetname", bPolicyForm.getName());
				btJson.put("description", bPolicyForm.getDescription()==null?"":bPolicyForm.getDescription());
				btJson.put("defination", bPolicyForm.getDefinition()==null?"":bPolicyForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", bPolicyForm.getPolicyHierarchy());
				associatedObjects.put(btJson);
			}
		}else if(targetObjectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)||targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)){
			// Technical metadata rows carry system, environment, table and column names plus
			// isFromMetadata=true instead of asset and catalog fields.
			for(TechnicalMetadata technicalMetadata:associationsList.getAssociatedTecnicalmetadata()){
				JSONObject btJson = new JSONObject();
				btJson.put("qualifiername", technicalMetadata.getQualifierName());
				btJson.put("relationshipname", technicalMetadata.getForwardTitle());
				btJson.put("systemName", technicalMetadata.getSystemName());
				btJson.put("envName", technicalMetadata.getEnvironmentName());
				btJson.put("tableName", technicalMetadata.getTableName());
				btJson.put("columnName", technicalMetadata.getColumnName());
				btJson.put("isFromMetadata", true);
				associatedObjects.put(btJson);
			}
		}else{
			for(CustomObjectForm customObjectForm:associationsList.getAssociatedCustomObjects()){
				JSONObject btJson = new JSONObject();
				String[] lastCatalogHierarchy = customObjectForm.getObjectHierarchy().split("/");
				btJson.put("qualifiername", customObjectForm.getQualifierName());
				btJson.put("relationshipname", customObjectForm.getForwardTitle());
				btJson.put("assetname", customObjectForm.getName());
				btJson.put("description", customObjectForm.getDescription()==null?"":customObjectForm.getDescription());
				btJson.put("defination", customObjectForm.getDefinition()==null?"":customObjectForm.getDefinition());
				btJson.put("catalogname", lastCatalogHierarchy[lastCatalogHierarchy.length-1]);
				btJson.put("cataloghierarchy", customObjectForm.getObjectHierarchy());
				associatedObjects.put(btJson);
			}
		}
		return associatedObjects;
	}
}
