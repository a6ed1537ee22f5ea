package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingAssignmentVo;
import com.brivonix.mappingmanager.vo.MappingSpecComplexRuleVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpSession;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;

/**
 * Request handlers for saving mapping assignments, managing spec and mapping
 * locks, reading and writing user preferences, listing maps and transformations,
 * and deleting or clearing mapping rows and formatting.
 */
public class MappingServlet extends ErwinAction<MappingManagerForm> {

	static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	
	public String saveMapAssignmentForm() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		
		String mapId = model.getMapId();
		String proId = model.getProjectId();
		String mapName = model.getMapName();
		String projectName = ApplicationUtil.getProjectName(proId);
		String mappAdmin =model.getApproverName(); 
		String mappEtl = model.getDeveloperName();
		String mappDes =model.getDesignerName(); 
		String mappTes =model.getTesterName();
		
		// keep only the part between the first '(' and the last ')'
		if(mappAdmin != null && !mappAdmin.equals(""))
			mappAdmin = mappAdmin.substring(mappAdmin.indexOf('(') + 1, mappAdmin.lastIndexOf(')'));
		
		if(mappEtl != null && !mappEtl.equals(""))
			mappEtl = mappEtl.substring(mappEtl.indexOf('(') + 1, mappEtl.lastIndexOf(')'));
		
		if(mappDes != null && !mappDes.equals(""))
			mappDes = mappDes.substring(mappDes.indexOf('(') + 1, mappDes.lastIndexOf(')'));
		
		if(mappTes != null && !mappTes.equals(""))
			mappTes = mappTes.substring(mappTes.indexOf('(') + 1, mappTes.lastIndexOf(')'));
		
		String loginUserId =(((UserDetails)session.getAttribute("userDetails")).getUserId());
		String mappApproverStatus =  model.getApproverStatus();
		String mappDesignerstatus =  model.getDesignerStatus();
		String mappEtlDeveloperStatus =  model.getDeveloperStatus();
  		String mappTesterStatus =  model.getTesterStatus();
		String assignmentChanges=model.getAssignmentChanges();
		
		if(mappApproverStatus==null)
			mappApproverStatus="";
		if(mappDesignerstatus==null)
			mappDesignerstatus="";
		if(mappEtlDeveloperStatus==null)
			mappEtlDeveloperStatus="";
		if(mappTesterStatus==null)
			mappTesterStatus="";
		if(assignmentChanges==null)
			assignmentChanges="";
			
		
		String extraContent = 	model.getExtraContent();
		String distCCList = 	model.getDistCCList();
		if(extraContent == null)
			extraContent ="";
		if (distCCList == null)
			distCCList="";
		
		boolean mappingApproverChkBx = model.isMappingApproverChkBx();
		boolean mappingDesignerChkBx = model.isMappingDesignerChkBx();
		boolean mappingDeveloperChkBx = model.isMappingDeveloperChkBx();
		boolean mappingTesterChkBx = model.isMappingTesterChkBx();
		boolean ccListChkBx = model.isCcListCheckbox();
		boolean extraContentChkBx = false;
		
		ArrayList<MappingAssignmentVo> assignmentUserList = new ArrayList<MappingAssignmentVo>(); 
		
		if(mappAdmin!= null && !mappAdmin.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappAdmin,mappApproverStatus, "Mapping Approver",mappingApproverChkBx));}
		if(mappDes!= null && !mappDes.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappDes,mappDesignerstatus,"Mapping Designer",mappingDesignerChkBx));}
		if(mappEtl!= null && !mappEtl.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappEtl,mappEtlDeveloperStatus, "Mapping ETL Developer",mappingDeveloperChkBx));}
		if(mappTes!= null && !mappTes.equals("")){assignmentUserList.add(new MappingAssignmentVo(mappTes, mappTesterStatus,"Mapping Tester",mappingTesterChkBx));}
		
 		MappingHelper mappingHelper = new MappingHelper();
		boolean flag = mappingHelper.saveMapUsersWithCcListExtraContent(mapId, proId, loginUserId,assignmentUserList ,assignmentChanges,mapName,projectName, distCCList, extraContent, ccListChkBx, extraContentChkBx);
 		
 		request.setAttribute("mapId",  mapId);
		request.setAttribute("projectId",  proId);
		
 		if(flag){
			request.setAttribute("responseText", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.sucesssave"));
		}
		else{
			request.setAttribute("responseText", "Failed to save details");
		}
		
		return "responsepage";
	}
	
	
	public String getProjectTransformations()throws Exception{
		
		request.getSession(false);
		
 		String projectId=request.getParameter("projectId");
		
		String projectName = ApplicationUtil.getProjectName(projectId);
		
 		MappingHelper mappingHelper = new MappingHelper();
		
 		String projBusRuleList = mappingHelper.getTransNameByProjectName(projectName);
		
		if(projBusRuleList==null)
			projBusRuleList="";
		
		PrintWriter printWriterObj=response.getWriter();
		
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(projBusRuleList));
		
		return null;
	}
	
	
	
	public String insertUpdateGetMapSpecLock() throws Exception
	{
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		String projectId = request.getParameter("projectId");
		String lockType = request.getParameter("lockType");
		
		String[] lockTypeArray = lockType.split(":");
		lockType = lockTypeArray[0];
		String flag = lockTypeArray.length == 1? "" : lockTypeArray[1];
		
		String mapId = request.getParameter("mapId");
		request.setAttribute("responseText", "");
		
		boolean specLockFlag = false;
		String specLockString = null;
		MappingHelper mappingHelper = new MappingHelper();
		if(lockType.equalsIgnoreCase("editSpec"))
		{
 			specLockFlag = mappingHelper.insertSpecificationLock(projectId, mapId, session.getId()+(flag.equalsIgnoreCase("") ? "" : "@"+flag), loginUser);
			request.setAttribute("responseText", specLockFlag);
		}
		else if(lockType.equalsIgnoreCase("saveNExit") )
		{
 			specLockFlag = mappingHelper.updateSpecificationLock(projectId, mapId, session.getId()+(flag.equalsIgnoreCase("") ? "" : "@"+flag), loginUser);
			request.setAttribute("responseText", specLockFlag);
		}
	
		specLockString = mappingHelper.getSpecificationLockForUser(projectId, mapId, null);
		request.setAttribute("responseText", specLockString);
		return "responsepage";
	}
	
	public String getTransformationPermissions() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("responseText", mappingHelper.getTransformationPermissions(loginUser));
		return "responsepage";
	}
	
	
	public String updateUserPreferences() throws Exception
	{
		
		HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		MappingHelper mappingHelper = new MappingHelper();
		mappingHelper.updateUserPreferences(loginUser, request.getParameter("preferenceName"), request.getParameter("preferenceValue"));
		request.setAttribute("responseText", "");
		return "responsepage";
	}
	
	/**
	 * This method calls the dao that Sets mapping lock
	 */
	public String setMappingLock() throws Exception 
	{
		
		int projectId = Integer.parseInt(request.getParameter("projId"));
		int mapId = Integer.parseInt(request.getParameter("mapId"));
		String sessionId = request.getParameter("sessionId");
		boolean lockId =Boolean.parseBoolean(request.getParameter("lock"));
		
		HttpSession session=request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails"))
				.getUserId();
		
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp  = CommonDao.getDateTime() ;
		String locked_date=commonDao.getDateString(timeStamp);
		
		boolean responseText= MappingDao.setMappingLock(projectId,mapId,sessionId, userId,lockId,timeStamp);
		request.setAttribute("responseText", responseText+"`"+locked_date);
		return "responsepage";
	}


	public String loadMappingAllMapsForm() throws Exception 
	{
		request.getSession(false);
		String projId=request.getParameter("projId");
		String subjectId=request.getParameter("subjectId");
		
		model.setProjectId(projId);
		model.setSubjectId(subjectId);
		MappingHelper mappingHelper=new MappingHelper();	
		
		List translist=mappingHelper.transName(ApplicationUtil.getProjectName(projId));
		List transLookupList=new ArrayList<>();
		TransformationVo trans = null;
		String transLookupcondition = null;
		if(translist != null){
		for(int i=0;i<translist.size();i++){	 	
	 	    trans=(TransformationVo)translist.get(i);	 	   
		 	transLookupcondition=trans.getTransformationName();
		 	if(transLookupcondition!=null && !"".equals(transLookupcondition)){
		 	transLookupList.add(transLookupcondition);
		 	}
		}
		}
		MappingSpecificationVo map=null;
		String sourceTable=null;
		String targetTable=null;
		Set<String> sourceTableSet = new LinkedHashSet<>();
		Set<String> targetTableSet = new LinkedHashSet<>();
		String[] splitedTables=null;
		
		List businessList =  mappingHelper.getSrcTgtTables(projId,subjectId);
		
		if(businessList != null){
		for(int i=0;i<businessList.size();i++){	 	
	 	    map=(MappingSpecificationVo)businessList.get(i);
	 	    
	 	    sourceTable=map.getSourceTable();
	 	    targetTable=map.getTargetTable();
	 	    
	 	    if(sourceTable!=null && !"".equals(sourceTable)){
	 	    	
	 	    	if(sourceTable.contains("\n")){
	 	    		
	 	    		splitedTables = sourceTable.split("\n");
	 	    		for(String srcTab:splitedTables){
	 	    			
	 	    			sourceTableSet.add(srcTab.trim());
	 	    			
	 	    		}
	 	    		
	 	    	}else{
	 	    		sourceTableSet.add(sourceTable.trim());
	 	    	}
	 	    	
	 	    }
			if(targetTable!=null && !"".equals(targetTable)){
	 	    	
	 	    	if(targetTable.contains("\n")){
	 	    		
	 	    		splitedTables = targetTable.split("\n");
	 	    		for(String tgtTab:splitedTables){
	 	    			
	 	    			targetTableSet.add(tgtTab.trim());
	 	    			
	 	    		}
	 	    		
	 	    	}else{
	 	    		targetTableSet.add(targetTable.trim());
	 	    	}
	 	    	
	 	    }  
		}
		}
		model.setTrasformList(transLookupList);
		model.setSourceTableList(new ArrayList<String>(sourceTableSet));
		model.setTargetTableList(new ArrayList<String>(targetTableSet));
		
		
		Map<String, String> descriptionMap = mappingHelper.getProjectAndSubjectDescription(projId, subjectId);
		String projDescForCkEditor = descriptionMap.get("projectDescription");
		String subjDescForCkEditor = descriptionMap.get("subjectDescription");
		String projectDescription = null;
		String subjectDescription = null;
		if(projDescForCkEditor != null) {
 			projectDescription = ApplicationUtil.getPlainTextFromHTML(projDescForCkEditor,"");
 			projectDescription = projectDescription.substring(0, Math.min(projectDescription.length(), 30));
		} if(subjDescForCkEditor != null) {
 			subjectDescription = ApplicationUtil.getPlainTextFromHTML(subjDescForCkEditor,"");
 			subjectDescription = subjectDescription.substring(0, Math.min(subjectDescription.length(), 30));
		}
		request.setAttribute("projDescForCkEditor",projDescForCkEditor);
		request.setAttribute("subjDescForCkEditor", subjDescForCkEditor);
		request.setAttribute("projectDescription",projectDescription);
		request.setAttribute("subjectDescription",subjectDescription);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("projId", projId);
		request.setAttribute("MappingManagerForm",model);
		
		return "loadmappingallmapsform";
	}

	

	
	
	public String isMapIdPermitToDelete() throws Exception 
	{
		request.getSession(false);
		String mapId=request.getParameter("mapId");
		String mapType=request.getParameter("mapType");
		String projectId=request.getParameter("projectId");
		String subjectId=request.getParameter("subjectId");
		
		 MappingHelper mappingHelper=new MappingHelper();
		 String mapIdentity=mappingHelper.isMapIdPermitToDelete(mapId, mapType);
		 boolean isArchivedMapsPublished = projectId != null? mappingHelper.isArchivedMapsPublished(projectId,mappingHelper.getmapName(mapId),subjectId):false;
		 request.setAttribute("responseText",mapIdentity+"`"+isArchivedMapsPublished);
		return "responsepage";
	}
	
	
	/**
	 * For loading toolbar in MM module
	 */
	public String loadMMToolbar() throws Exception 
	{
		return "mmtoolbar";
	}
	
	/**
	 * For loading toolbar in desktop MM module
	 */
	public String loadDsktpMMToolbar() throws Exception {
		String moduleName = request.getParameter("module");
		String moduleshrtcut = request.getParameter("modshrtcut");
		request.setAttribute("moduleName", moduleName);
		request.setAttribute("moduleshrtcut", moduleshrtcut);
		return "dsktpmmtoolbar";
	}
	
	/**
	 * Loads the complex rules of a mapping row for the complex rule grid
	 */
	public String loadComplexRuleGridXML() throws Exception 
	{
		String mapId= request.getParameter("mapId");
		String mapSeqId =request.getParameter("mapSeqId");
		MappingDao mappingDao=new MappingDao();
		List<MappingSpecComplexRuleVo> complexRulesList=mappingDao.loadAMMComplexRuleGrid(mapId,mapSeqId);
		request.setAttribute("complexRulesList", complexRulesList);	
		
		return "complexrule";
	}
	
	
	public String getHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("HEADER_ORDER_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}
	
	public String getEndToEndSummaryHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}

	public String getEndToEndLineageHeaderOrderPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerOrderPref = dbUtilDao.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerOrderPref);
		return "responsepage";
	}
	
	
	public String getHeaderColPref() throws Exception {
		
		HttpSession session=request.getSession(false);
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String headerColVisiblePref = dbUtilDao.getColPreference("HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", headerColVisiblePref);
		return "responsepage";
	}
	
	public String saveMapGridExtBoxPermission() throws Exception {
		HttpSession session=request.getSession(false);
		MappingDao mapDao = new MappingDao();
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String businessRule = request.getParameter("businessRule");
		String extBusinessRule = request.getParameter("extBusinessRule");
		String transLookupCondition = request.getParameter("transLookupCondition");
		String userDefinitionFileds = request.getParameter("userDefinitionFileds");
		mapDao.saveMapGridExtBoxPermission(businessRule, extBusinessRule, transLookupCondition, userId,userDefinitionFileds);
		return null;
	}
	
	public String isOracleDB() throws Exception
	{
	 	boolean isOracleDB = false;
		if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
			isOracleDB = true;
		}
		request.setAttribute("responseText", isOracleDB);
		return "responsepage";
	}
	
	
	public String getProjectMapsList() throws Exception {
		MappingHelper mapHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		if("-1".equalsIgnoreCase(subjectId)){
			subjectId = null;
		}
		List pMapLst=mapHelper.getAllMaps(projectId,subjectId,null);
		StringBuilder mapString=new StringBuilder("");
		for(Object str:pMapLst) {
		MappingVo map=(MappingVo)str;
		mapString.append(map.getMappingName() + "~" + map.getMapId()+",");
		}
		request.setAttribute("responseText",mapString.toString());
		return "responsepage";
	}
	
	public String getProjectMapsListForPaste() throws Exception {
		MappingHelper mapHelper = new MappingHelper();
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		List pMapLst=mapHelper.getProjectMapsListForPaste(projectId,subjectId);
		StringBuilder mapString=new StringBuilder("");
		for(Object str:pMapLst) {
		MappingVo map=(MappingVo)str;
		mapString.append(map.getMappingName()).append("~").append(map.getMapId()).append(",");
		}
		request.setAttribute("responseText",mapString.toString());
		return "responsepage";
	}
	
	public String deleteKeyValuesForMappingGrid() throws Exception {
		String mapId = request.getParameter("mapId");
		String deleteKeyValuesJson = request.getParameter("deleteKeyValuesJson");
		KeyValueDao kvd = new KeyValueDao();
		if(!deleteKeyValuesJson.equals("{}")){
			// Deleting key mapped with Map by key-value pair.
			kvd.deleteNodeKeyValuesOnMap(deleteKeyValuesJson, AMMObjectTypes.MM_MAPPING_ID, mapId);
		}
		return "responsepage";
	}
	
	public String deleteSelectedRow() throws Exception {
		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
		String[] mapSeqId = request.getParameter("mapSequenceIds").split(",");
		List mapSeqIdsList = Arrays.asList(mapSeqId);
		String mapId = request.getParameter("mapId");
	 	HttpSession session=request.getSession(false);
		String loginUser=(((UserDetails)session.getAttribute("userDetails")).getUserId());
		boolean isRowDeleted=false;
		try{
			MappingDao mappingDao=new MappingDao();
			dbUtilDao.clearMapFormatByMapSeqId(mapSeqIdsList, mapId);
			new KeyValueHelper().deleteKeyValues(mapSeqIdsList, AMMObjectTypes.MM_MAPPING_ROW_ID, null, false);
			isRowDeleted=mappingDao.deleteSelectedRow(mapSeqIdsList, mapId);
			if(isRowDeleted)
			{
				MappingLineageSync.syncLineage(0,null);
				mappingDao.updateMapAuditDetails(mapId, loginUser);
			}
		}catch(Exception e){
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteSelectedRow method,for mapId:" +mapId),e);
		}
		request.setAttribute("responseText", isRowDeleted);
		return "responsepage";
	}
	
	public String clearAllFontFormatPreference() throws Exception {
 		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
 		String userPrefKey = request.getParameter("userPrefKey");
 		dbUtilDao.clearAllFontFormatPreference(userPrefKey);
		request.setAttribute("responseText", "success");
 		return "responsepage";
	}
	
	public String resetColumnOrdering() throws Exception {
 		DatabaseUtilDAO dbUtilDao = new DatabaseUtilDAO();
 		String userPrefKey = request.getParameter("userPrefKey");
 		dbUtilDao.resetColumnOrdering(userPrefKey);
		request.setAttribute("responseText", "success");
 		return "responsepage";
	}
	
}
