package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.resourcemanager.util.ProfileHelper;
import com.ads.resourcemanager.vo.ProfileVo;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

	 public String endToEndMappingLineage() throws Exception
	  {
		    String srcNodeName =  request.getParameter("srcNodeName");  
		    String projectId =  request.getParameter("projectId");
		    String subjectId =  request.getParameter("subjectId");
		    String mapId =  request.getParameter("mapId");
		    String tgtProjectId =  request.getParameter("tgtProjectId");
		    String tgtSubjectId =  request.getParameter("tgtSubjectId");
		    String tgtMapId =  request.getParameter("tgtMapId");
		    String tgtNodeName=  request.getParameter("tgtNodeName");
		    String filteringField = request.getParameter("filteringField") == null ? "" : request.getParameter("filteringField") ; 
		    MappingHelper helper =new MappingHelper();
		    HttpSession session = request.getSession(false);
		    DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		    String endToEndSummaryHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		    if(endToEndSummaryHeaderOrderPref == null || "".equals(endToEndSummaryHeaderOrderPref)) {
		    	endToEndSummaryHeaderOrderPref = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
		    }
		    String endToEndLineageHeaderOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+ ((UserDetails) session.getAttribute("userDetails")).getUserId());
		    if(endToEndLineageHeaderOrderPref == null || "".equals(endToEndLineageHeaderOrderPref)) {
		    	endToEndLineageHeaderOrderPref = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
		    }
		    String xmlData = helper.loadEndToEndMappingSummaryGridXml(srcNodeName, projectId, subjectId, mapId, tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId,endToEndSummaryHeaderOrderPref,endToEndLineageHeaderOrderPref,filteringField);
		    response.setContentType("application/xml");
		    response.getWriter().write(ESAPI.encoder().encodeForJavaScript(xmlData));
		    
		    return null;
		  	}
	 
	 public String getLastModifiedMappingsByUser() throws Exception{
	    	
	    	HttpSession session = request.getSession(false);
	    	UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	    	String loginUser = userDetails.getUserId();
	    	String size = request.getParameter("size");
	    	MappingHelper mappingHelper = new MappingHelper();
	    	DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	    	databaseUtilDAO.insertORUpdateUserPreference(loginUser, "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE", size);
	    	List<MappingVo> mappingDetailsList = mappingHelper.getLastModifiedMappingsByUser(loginUser,size);
	    	request.setAttribute("mappingDetailsList", mappingDetailsList);
	    	return "recentmappingsgrid";
	    }
	 
	 public String loadMappingDetailsSummary() throws Exception
	  {
	    String mapId = request.getParameter("mapId");
	    String handlerObject = request.getParameter("handlerObject");
	    MappingHelper mappingHelper = new MappingHelper();
	    MappingVo mappingVo = mappingHelper.getMapDetailsForMappingSummaryReport(mapId);
	    //mapping source and mapping target data is being returned inside a Map
	    Map<String, List<Map<String, String>>> mappingSourceNTargets = mappingHelper.getSourceNTargetForMappingSummaryReport(mapId);
	    request.setAttribute("mappingVo", mappingVo);
	    request.setAttribute("mappingSourceTables", mappingSourceNTargets.get("SOURCE"));
	    request.setAttribute("mappingTargetTables", mappingSourceNTargets.get("TARGET"));
	    request.setAttribute("handlerObject", handlerObject);
	    request.setAttribute("gridType", "MAPDETAILS");
	    return "mappingdetails";
	  }
 
 public String loadAdditionalFieldsGrid() throws Exception{

	 String mapId= request.getParameter("mapId");
	 String gridType= request.getParameter("gridType");
	 MappingHelper mappingHelper = new MappingHelper();
	 MappingVo mappingVo = mappingHelper.getAdditionalUserDefinedFields(mapId);
	 request.setAttribute("mappingVo",mappingVo);
	 request.setAttribute("gridType", gridType);
	 return "mappingdetails";
 }

	 public String getMappingSpecRowDetails() throws Exception{
	    	String mapSeqId=request.getParameter("mapSeqId");
	    	String detailsType=request.getParameter("detailsType");
	    	String handlerObject = request.getParameter("handlerObject");
	    	MappingHelper mappingHelper = new MappingHelper();
	    	Map<String, String> mapSpecRow = mappingHelper.getMappingSpecRowDetails(mapSeqId);
	    	request.setAttribute("mappingRow", mapSpecRow);
	    	request.setAttribute("DETAILSTYPE", detailsType);
	    	request.setAttribute("handlerObject", handlerObject);
	    	return "mappingrowinfo";
	    }
	 public String loadMappingSpecificationGrid() throws Exception
	  {
	    String mapId = request.getParameter("mapId");
	    String projId = request.getParameter("projId");
	    MappingHelper mappingHelper = new MappingHelper();
	    List<Map<String, Object>> mapSpecDetails = mappingHelper.getMappingSpecDetailsForMappingSummaryReport(mapId, projId);
	    String handlerObject = request.getParameter("handlerObject");
	    request.setAttribute("mappingRows", mapSpecDetails);
	    request.setAttribute("handlerObject", handlerObject);
	    return "mappingsummarygrid";
	  }

	//mapping preview size
	    public String getUserMappingsPreviewSize() throws Exception{
	    	 
	    	 HttpSession session = request.getSession(false);
	 	    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	 	    String loginUser = userDetails.getUserId();
	 	    DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	 	    String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE_"+loginUser);
	 	    if(StringUtils.isBlank(size)){
	 	    	size="10";
	 	    }
	 	   request.setAttribute("responseText", size);
	 	    
	 	    return "responsepage";
	    }
	    
	  //recent mappings size
	    public String getUserRecentMappingsSize() throws Exception{
	    	
	    	 HttpSession session = request.getSession(false);
	  	    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	  	    String loginUser = userDetails.getUserId();
	  	    DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
	  	    String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE_"+loginUser);
	  	    if(StringUtils.isBlank(size)){
	  	    	size="10";
	  	    }
	  	   request.setAttribute("responseText", size);
	  	    
	  	    return "responsepage";
	    }  
	    public String setZoomLevel() throws Exception{
	    	DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
	    	HttpSession session = request.getSession(false);
	    	String username  = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	    	String prefName = request.getParameter("preferName");
	    	String zoomValue = request.getParameter("zommlevel");
	    	ddutildao.insertORUpdateUserPreference(username, prefName, zoomValue);
	    	return null;
	    	
	    }
	    public String getZoomLevel() throws Exception{
	    	DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
	    	HttpSession session = request.getSession(false);
	    	String username = ((UserDetails) session.getAttribute("userDetails")).getUserId();
	    	String prefName = request.getParameter("preferName");
	    	String result = ddutildao.getUserPreference(username, prefName);
	    	request.setAttribute("responseText", result);
	    	return "responsepage";
	     
	    }
	  public String exportMappingSummaryDetails() throws Exception
	  {
	    Workbook workbook = null;
	    String exportFileName = null;
	    request.getSession(false);
	   
	    String mapId = request.getParameter("mapId");
	    String projId = request.getParameter("projId");
	    boolean additionalFieldFlag = Boolean.parseBoolean(request.getParameter("additionalFieldFlag"));
	    MappingHelper mappingHelper = new MappingHelper();
	    Map<String, List<Map<String, Object>>> mapToExport = mappingHelper.getMappingDetailsForExport(request, projId, mapId);
	    String projName= mappingHelper.getProjName(projId);
	    if(projName.length() > 50)
    		projName = projName.substring(0, 50);
	    String mapName = mappingHelper.getmapName(mapId, projId);
	    if(mapName.length() > 50)
    		mapName = mapName.substring(0, 50);
	    String version = mappingHelper.getMapVersion(mapId);
	    exportFileName = projName+"_"+mapName+"_"+version+"_Mapping_Alternate_View";
	    this.response.setContentType("application/download");
	    workbook = mappingHelper.getMappingSummaryDataWorkbook(mapToExport,additionalFieldFlag);
	   
	    sendExcelToUser(workbook, this.response, exportFileName);
	    return null;
	  }

	  public String getLineage() throws Exception{
	  	    String level = request.getParameter("level");
	      String type = request.getParameter("type");
	      String system = request.getParameter("systemName");
	      String envName = request.getParameter("envName");
	       String tableName = request.getParameter("tableName");
	      String columnName = request.getParameter("colName");
	      String projIds = request.getParameter("projIds");
		    String requiredTempData = request.getParameter("requiredTempData");

	      HttpSession session = request.getSession(false);  
	      String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
	  	    MappingHelper mappingHelper = new MappingHelper();
	      String accessableProjectIdsAsStr = projIds;
	      if(!AppSecurity.isPermitted("com.ads.master",(UserDetails )session.getAttribute("userDetails"))){//non admin
	      ProjectHelper projectHelper = new ProjectHelper();
	      List<ObjectAssignmentVO> allAccessableProjects = projectHelper.getProjectAssignmentsByUser(userId);
	      List<String> userSelectedProjectIds =  StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")):new ArrayList<>();                  
	      List<String> accessableProjectIds;
	      if(userSelectedProjectIds.isEmpty()) {
	      	accessableProjectIds = allAccessableProjects.stream().map(projectObj -> String.valueOf(projectObj.getObjectId())).collect(Collectors.toList());
	      }else {
	      	accessableProjectIds = allAccessableProjects.stream().map(projectObj -> String.valueOf(projectObj.getObjectId())).filter(pId -> userSelectedProjectIds.contains(pId)).collect(Collectors.toList());
	      }
	      accessableProjectIdsAsStr = String.join(",", accessableProjectIds);
	      if(StringUtils.isBlank(accessableProjectIdsAsStr)) {
	      	request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
	      	return "invalidaccess";
	      }
	      }
	      SMNode.SMNodeType lineageLevel = "0".equals(level) ? SMNode.SMNodeType.SYSTEM : ("1".equals(level) ? SMNode.SMNodeType.ENVIRONMENT : ("2".equals(level) ? SMNode.SMNodeType.TABLE : SMNode.SMNodeType.COLUMN));
	      APIConstants.LineageType lineageType = "1".equals(type) ? APIConstants.LineageType.FORWARD : ("2".equals(type) ? APIConstants.LineageType.REVERSE : APIConstants.LineageType.DUAL);
	      JSONObject generateLineage = mappingHelper.generateDataLineage(lineageLevel, lineageType, accessableProjectIdsAsStr,ApplicationUtil.generateStringArray(system, envName, tableName, columnName));
   
      if (requiredTempData != null && requiredTempData.equals("true")){
         Set<String> keys = new HashSet<String>();
         JSONArray jsonObject = generateLineage.getJSONArray("lineage");
         if (level.equals("0")){ 

            for (int i = 0; i < jsonObject.length(); i++){

		JSONObject temp = jsonObject.getJSONObject(i);
                if (!temp.getString("SRC_KEY").isEmpty())
                   keys.add(temp.getString("SRC_KEY"));
                if (!temp.getString("TGT_KEY").isEmpty())
                   keys.add(temp.getString("TGT_KEY"));
            }

         } else {

            for (int i = 0; i < jsonObject.length(); i++){

		JSONObject temp = jsonObject.getJSONObject(i);

                if (!temp.getString("SRC_KEY").isEmpty())
                   keys.add(temp.getString("SRC_KEY")+":"+temp.getJSONObject("source").getString("srcTabName"));
                if (!temp.getString("TGT_KEY").isEmpty())
                   keys.add(temp.getString("TGT_KEY")+":"+temp.getJSONObject("target").getString("tgtTabName"));
            }
         }

          JSONObject properties = mappingHelper.getTempMappingSpecsInLineageWithSensitivityAndLogicalNames(String.join(",", keys), level);
          generateLineage.put("properties", properties);
      }
	      StringWriter sw = new StringWriter();
	      generateLineage.write(sw);
	      response.getWriter().write(sw.toString());
	   
	  	  return null;
	    
	  }

	  public String getTableWithColumns() throws Exception
	  {
		    String tableIdsList = request.getParameter("tableIds");
		    JSONArray tableIdsArray = new JSONArray(tableIdsList);
		    HttpSession session = request.getSession(false);           
		    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		    MappingHelper mappingHelper = new MappingHelper(userDetails);
		    StringBuilder tableIds = new StringBuilder("");
		    HashMap<String,String> sysMap = new HashMap<>();
		    for(int i=0;i<tableIdsArray.length();i++) {
			  String tableId = tableIdsArray.getString(i);
			  String[] token = tableId.split(":");
				if(token.length >= 4)
				{
				  tableIds.append(token[0]).append(":").append(token[2]).append(":").append(token[token.length-4]).append(":").append(token[token.length-2].replace(".","/")).append(":").append(token[token.length-1]).append(",");
				  sysMap.put(token[0], token[1]);
				}
		    }
		    
		    JSONObject  columnsList;
		    if(!tableIds.toString().equalsIgnoreCase("")) {
		    	columnsList = mappingHelper.getTableWithColumns(sysMap,tableIds.toString());
		    }
		    else
		    {
		    	columnsList = new JSONObject();
		    }
		    
		    response.getWriter().write(Base64Util.encodeToString(columnsList.toString()));
		    
		    return null;
	  }
	  
	  public String getMappingSpecficationsJson() throws Exception
	  {
		 
		  	String mappingId = request.getParameter("mapId"); 
		  	HttpSession session = request.getSession(false);           
		    UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		    MappingHelper helper = new MappingHelper(userDetails);
		    response.getWriter().write(Base64Util.encodeToString(helper.getMappingSpecficationsJson(mappingId).toString()));
		  	return null;
	  }
	  
	  public String loadProfileCombo() throws Exception {
			HttpSession session = request.getSession(false);
			String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
			ProfileHelper profileHelper = new ProfileHelper();
			String projectId = request.getParameter("projectId");
			Map<String, List<ProfileVo>> profilesVoList = profileHelper
					.loadProfilestoProjectMapCombo(projectId,userId);
			request.setAttribute("profilesVoList", profilesVoList);
			request.setAttribute("loadFlag", "PROFILESCOMBO");
			return "comboxml";
		}
	 
}
