package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingServlet extends ErwinAction<MappingManagerForm> {
	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());

	public String compareMaps() throws Exception {
		javax.servlet.http.HttpSession session = request.getSession(false);
		String targetmapid = null,sourcemapid = null;
		if(request.getParameter("sourcemapid") != null)
			sourcemapid = request.getParameter("sourcemapid");
		if(request.getParameter("targetmapid") != null)
			targetmapid = request.getParameter("targetmapid");
		try{
			String targetValidationRes = validRequestByUser(targetmapid,AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.merge",ApplicationConstants.WebResponseType.GRID, "");
			if(!"active".equals(targetValidationRes))
				return targetValidationRes;
			String sourceValidationRes = validRequestByUser(sourcemapid,AMMObjectTypes.MM_MAPPING_ID,"com.ads.mm.permission.mm.mappings.merge",ApplicationConstants.WebResponseType.GRID, "");
			if(!"active".equals(sourceValidationRes))
				return sourceValidationRes;
		}catch(Exception e){
			logger.error("Exception occcured while validating user permission",e);
			throw e;
		}
		MappingHelper mappingHelper = new MappingHelper();
		Map<String,List<MappingSpecificationVo>> compareresult = mappingHelper.compareMaps(sourcemapid, targetmapid);
		request.setAttribute("compareresult", compareresult);
		session.setAttribute("compareresult", compareresult);
		return "compareresult";
	}

	public String newVersionMap() throws Exception {
		String projId = request.getParameter("project");
		String subId = request.getParameter("subjectId") == null ? model.getSubjectId() : request.getParameter("subjectId");
		String mapId = request.getParameter("mapId");
		MappingHelper mappingHelper = new MappingHelper();
		
		model = mappingHelper.populateNewVersionData(model, projId, subId, mapId);
		request.setAttribute("MappingManagerForm", model);
		return "newversionmap";
	}

	public String doMergeMappings() throws Exception{
		String sourceMapId = request.getParameter("sourcemapid");
		String targetMapId = request.getParameter("targetmapid");
		HttpSession session = request.getSession(false);
		String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		RequestStatus requestSt = mappingHelper.doMergeMappings(model,(UserDetails) session.getAttribute("userDetails"));
		if((requestSt !=null) && requestSt.getId() !=null && !requestSt.getId().isEmpty()){
			if("newversion".equalsIgnoreCase(model.getMergeType()))
				targetMapId = requestSt.getId();
			KeyValue kv = new KeyValue();
			kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueHelper keyValueHelper = new KeyValueHelper((UserDetails) session.getAttribute("userDetails"));
			kv.setObjectId(sourceMapId);
			kv.setFromParent(false);
			kv.setFormatRefValues(false);
			List<KeyValue> keyValues = keyValueHelper.getKeyValueConfigForVersioning(kv);
			keyValues.stream().forEach(keyVo->{
				keyVo.setId(0);
				if(keyVo.getMasterConfig() == null && keyVo.getKeyValues() !=null && !keyVo.getKeyValues().isEmpty()) {
					keyVo.setSubKeyValues(keyVo.getKeyValues());
						keyVo.getSubKeyValues().stream().forEach(subKeyValObj->{
							subKeyValObj.setSubKeyValues(subKeyValObj.getKeyValues());
							subKeyValObj.getSubKeyValues().stream().forEach(childSubKeyValObj->{
								childSubKeyValObj.setId(0);
							});
							subKeyValObj.setId(0);
						});
				}
			});
			kv.setObjectId(targetMapId);
			kv.setParentObjectId(targetMapId);
			kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
			KeyValueDao kvd = new KeyValueDao();
			List<KeyValue> tgkeyvalues = keyValueHelper.getKeyValueConfigForVersioning(kv);
			if(!keyValues.isEmpty()) {
				for(KeyValue keyvalue: tgkeyvalues) {
					for(KeyValue keys: keyValues) {if(keyvalue.getKey().equalsIgnoreCase(keys.getKey()) && keyvalue.getParentKey().equalsIgnoreCase(keys.getParentKey()) ) {int order = keyvalue.getOrder();keys.setOrder(order);}}
				}
				kvd.checkDuplicateWithDataBase(keyValues, AMMObjectTypes.MM_MAPPING_ID, Integer.parseInt(targetMapId));
				int order = 0;
				if(!tgkeyvalues.isEmpty())
				{
					order = tgkeyvalues.size() + 1;
					for (KeyValue key : keyValues) {

						Object obj = key.getUserData().get("UPDATE");
						if (obj == null) {
							key.setOrder(order++);
						}
					}
				}
			}
			keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyValues);
		}
		
		if((requestSt.getId() != null) && !requestSt.getId().isEmpty())
			new MappingDao().updateMapAuditDetails(requestSt.getId(),loginUser);
		if(requestSt.isRequestSuccess()){
			
			if("true".equalsIgnoreCase(model.getSendEmailOnMapMerge())){
				mappingHelper.notifyProjectUsers(targetMapId, sourceMapId, "merge",model.getEmailComments());
			}
			request.setAttribute("responseText", requestSt.getId());
			return "responsepage";
		}else{
			request.setAttribute("responseText", "");
			return null;
		}
	}

	public String uploadXMLOthers() throws Exception {
		HttpSession session = request.getSession(false);
		String saveFilePath = (String) request.getSession().getAttribute("completePath");
		try {
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.docsuccessattach"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "uploadFile");
			request.setAttribute("filePath", saveFilePath);
			
		} catch (Exception e) {
			
			request.setAttribute("List", LanguageUtil.getLangProperty(session,"com.ads.mm.stb.alert.uploadfailed"));
			request.setAttribute("option", "exp");
		} finally {
			request.getSession().removeAttribute("completePath");
		}
		return "success";
	}

	public String advancedPropertiesList() throws Exception {
		String advancedPropsStg = request.getParameter("advancedPropertiesStg");
		String systemName = request.getParameter("systemName");
		String systemEnvName = request.getParameter("systemEnvName");
		List<String> advancedPropsList = ApplicationUtil.convertStringToArrayWithSeperator(advancedPropsStg, "`");
		MappingManager dwr = new MappingManager();
		for (String advancedPropsJson : advancedPropsList) {
			dwr.advancedBusinessProperties(advancedPropsJson, systemName, systemEnvName);
		}
		return null;
	}

	public String loadExtWinGrid() throws Exception {
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingDao mapDao = new MappingDao();
		MappingVo mapVo = mapDao.getExtWinPreferences(userId);
		request.setAttribute("isBusinessRuleChecked", mapVo.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mapVo.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mapVo.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mapVo.isIsTransLookupExt());
		return "extwingrid";
	}
	
	public String loadMapTabbarMenu() throws Exception {
		String tabsToDisplay = request.getParameter("tabsToDisplay");
		request.setAttribute("tabsToDisplay", tabsToDisplay);
		return "tabmenu";
	}
	
	public String getTableLineageReportHelper() throws Exception {
		request.getSession(false);
		String nodeId = request.getParameter("nodeIds");
		String tableName = request.getParameter("tableName");
		request.setAttribute("tableName", tableName);
		request.setAttribute("nodeId", nodeId);
		return "tablelineage";
	}
	
	public String removeUploadFile() throws Exception {
		HttpSession session = request.getSession(false);
		String filePath = (String) session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		File saveFile=null;
		try {
			if (isFolder != null && "true".equals(isFolder)) {
				String filename=FilenameUtils.getName(filePath);
				filePath = filePath.substring(0,filePath.length() - filename.length());
				ApplicationUtil.deleteFolder(filePath);
			} else {
				if (!"".equals(filePath) && filePath != null) {
					saveFile = new SaferFile(filePath);
					if (saveFile != null) {
						if(!saveFile.delete()){
							logger.debug("Failed to delete file");
						}	
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception at removeUploadFile Method ", e);
		} finally {
			session.removeAttribute("completePath");
		}
		return null;
	}
	
	public String getSubjsOrderforSelNode() throws Exception {
		String nodeId = request.getParameter("nodeId");
		String[] mappingIdArr  =  nodeId.split(":");
		String projId = mappingIdArr[1];
		String subId = mappingIdArr[2];
		String projectHirchy="";
		String subOrdPref="";
		MappingHelper mappingHelper = new MappingHelper();
		
		if(!"-1".equals(subId)) {
			projectHirchy = mappingHelper.getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(projId)).toString();
		} else {
			projectHirchy = mappingHelper.getProjName(projId);
		}
		subOrdPref = mappingHelper.getSubjectOrderingPref(projId, subId);
		
		request.setAttribute("subReOrderList", mappingHelper.getSubjsOrderforSelNode(projId,subId));
		request.setAttribute("subParentHirchy", projectHirchy);
		request.setAttribute("subOrdPref", subOrdPref);
		return "subjectorderinggrid";
	}
	
	public String doSubjectReOrdering() throws Exception {
		String rowOrderJSON = request.getParameter("rowOrderJSON");
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String subjOrdPrefValue = request.getParameter("subjOrdPrefValue");
		String nodeId = request.getParameter("nodeId");
		String[] mappingIdArr  =  nodeId.split(":");
		String projId = mappingIdArr[1];
		String subId = mappingIdArr[2];
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.setSubjectOrderingPref(projId, subId, subjOrdPrefValue);
		request.setAttribute("responseText", mappingHelper.doSubjectReOrdering(rowOrderJSON,userId));
		return "responsepage";
	}
	
	public String getSubjectsByProjId() throws Exception {
		String projId = request.getParameter("projId");
    	String parentSubjectId = request.getParameter("parentSubjectId");
    	MappingManager dwrObj = new MappingManager();
    	String subjectsList="";
    	if(!projId.equalsIgnoreCase("undefined")) {
    		subjectsList = dwrObj.getSubjectsByProjId("Subjects",projId,parentSubjectId);
    	}
    	request.setAttribute("responseText",subjectsList);
    	return "responsepage";
    }
	
	public String downloadFileFromOngoing() throws Exception {
		String inputFileName = request.getParameter("fileName");
		String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + inputFileName;
		if(ApplicationUtil.isAllowedFilePaths(filePath)) {
			byte bbuf[] = new byte[1024];
			DataInputStream dataInputStream = null;
			try (FileInputStream fileInputStream = new FileInputStream(FilenameUtils.normalize(filePath))) {
				int length = 0;
				dataInputStream = new DataInputStream(fileInputStream);
				
				String fileExtension = ApplicationUtil.getFileExtension(inputFileName);
				
				inputFileName = StringUtils.replaceOnce(StringUtils.replaceOnce(inputFileName, "temp"+ApplicationUtil.AMM_FILE_SEPERATOR,""),"."+fileExtension,"");
				TextUtil.setFileNameToResponse(response, inputFileName, fileExtension);
				
				while ((dataInputStream != null) && ((length = dataInputStream.read(bbuf)) != -1)) {
					response.getOutputStream().write(bbuf, 0, length);
				}
			} finally {
				if(dataInputStream != null)
					dataInputStream.close();
			}
		} else {
			request.setAttribute("List", "Invalid File Path");
			request.setAttribute("option", "exp");
			return "success";
		}
		return null;
	}
	
	public String deleteFileFromOngoing() throws Exception {
		String[] fileArray = request.getParameter("data").split("////");
		String formatedName = StringUtils.replaceOnce(fileArray[fileArray.length-1], "temp"+ApplicationUtil.AMM_FILE_SEPERATOR,"");
		try {
			String base = ApplicationUtil.APPLICATION_TEMP_PATH+"temp"+ApplicationUtil.AMM_FILE_SEPERATOR;
			File dir = new File(base);
			if (!dir.exists()) 
				return "";
			
			File[] listOfFiles = dir.listFiles();
			if (listOfFiles != null) {
				for (int i = 0; i < listOfFiles.length; i++) {
					if (formatedName.contains(listOfFiles[i].getName())) {
						if(!listOfFiles[i].delete()){
							logger.debug("Failed to delete file");
						}	
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Fetches the projects visible to the current user for the mapping selection tree.
	 * @return view name of the mapping selection tree
	 * @throws Exception
	 */
	public String getMappingSelectionTreeXML() throws Exception {
		MappingManager dwrObj = new MappingManager();
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<String> projectsList;
		if(AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			projectsList = dwrObj.getAllProjects("Projects");
		} else {
			projectsList = dwrObj.getAllProjectsOnUserId(userId);
		}
		
		request.setAttribute("projectsList", projectsList);
		return "mappingselectionxml";
	}
	
	public String getMMDashboardProjectCounts() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		JSONObject jsonContObj = mappingHelper.getMMDashboardProjectCounts();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(jsonContObj);
		writer.flush();
		return null;
	}	
	
	public String setStateAppPreferenes() throws Exception {
		String preferenceValue = request.getParameter("prefValue");
		String preferenceName = "PUBLISH_DEFAULT_STATE_SETTING";
		DatabaseUtil.setAppPreference(preferenceName,preferenceValue);
		return "responsepage";
	}	
	public String getStateAppPreferenes() throws Exception {
		String preferenceName = "PUBLISH_DEFAULT_STATE_SETTING";
		request.setAttribute("responseText",DatabaseUtil.getAppPreferences(preferenceName));
		return "responsepage";
	}
	
	public String validateMetadataOnMMGrid() throws Exception {
		String sysName = request.getParameter("sysName");
		String envName = request.getParameter("envName");
		String tableName = request.getParameter("tableName");
		String colName = request.getParameter("colName");
		request.setAttribute("responseText", new MappingDao().validateMetadataOnMMGrid(sysName, envName,tableName, colName));
		return "responsepage";
	} 
	
	public String getAutoMapPreviewGridHeaderVisibilityPref() throws Exception {
		HttpSession session = request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String autoMapPreviewGridHeader = dbUtilDao.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", autoMapPreviewGridHeader);
		return  "responsepage";
	} 
	
	public String getAllStateDetails() throws Exception {
		MappingHelper mappingHelper = new MappingHelper();
		JSONArray allStateDetails = mappingHelper.getAllStateDetails();
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(allStateDetails.toString());
		printWriterObj.close();
		return null;
	}
	
	public String updateMapStateName() throws Exception {
		if(!"POST".equals(request.getMethod())){
			throw new Exception("");
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser= userDetails.getUserId();
		String projectId = request.getParameter("projectId");
		String mapIds = request.getParameter("mapIds");
		String state = request.getParameter("state");
		String checkedValue = request.getParameter("checkedValue");
		String subjectId = request.getParameter("subjectId");
		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.updateMapStateName(projectId,subjectId,mapIds,state,checkedValue,loginUser);
		request.setAttribute("responseText",flag);
    	return "responsepage";
	}	
	
	public String mappingETLPreview() throws Exception {
		HttpSession session = request.getSession(false);
		String mapId = request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		 
		String previewRecordCountStr = request.getParameter("previewRecordCount");
		int previewRecordCount = Integer.parseInt(previewRecordCountStr);
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount+"");
		
		MappingHelper mh = new MappingHelper();
		HashMap<String, String> hm = mh.previewMap(Integer.parseInt(mapId), previewRecordCount);
		String key = null;
		for (Map.Entry<String, String> entry : hm.entrySet()) {
			key = entry.getKey();
			if(key != null && key.equalsIgnoreCase("coltypes")){
				String coltypes = entry.getValue();
				if(coltypes!= null){
					coltypes = coltypes.replace("ed", "ro");
				}
				hm.put(key, coltypes);
			}
			if(key != null && key.equals("data")){
				request.setAttribute(key, Base64Util.encodeToString(hm.get(key)));
				continue;
			}
			request.setAttribute(key, hm.get(key));
		}
		
		return "MappingETLPreview";
	}
	
	public String loadLanguageSettingsGrid() throws Exception {
		String langKey = request.getParameter("id"); 
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		String languageSettingsGridXML=languageSettingsHelper.loadLanguageSettingsGrid(langKey);
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsGridXML);
	    return null;
	}
	
	public String loadAllLanguageSettingsGrid() throws Exception {
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsHelper.loadAllLanguageSettingsGrid());
	    return null;
	}
	
	public String loadAllLanguageSettingsGridBUP() throws Exception {
		request.getSession(false);
		LanguageSettingsHelper languageSettingsHelper = new LanguageSettingsHelper();
		response.setContentType("text/xml");
		PrintWriter out = response.getWriter();
		out.print(languageSettingsHelper.loadAllLanguageSettingsGridBUP());
	    return null;
	}
		
	public String updateLangProperties() throws Exception {
		String langChangedJSONObj = request.getParameter("langChangedJSONObj"); 
		langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, "UTF-8");
		MappingHelper mappingHelper= new MappingHelper();
		mappingHelper.updateLangProperties(langChangedJSONObj);
		request.setAttribute("responseText", "");
		return "responsepage";
	}
}
