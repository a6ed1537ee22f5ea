package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.TestCasesForm;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.mappingmanager.util.AutoMappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TestCasesAction extends ErwinAction<TestCasesForm> {

	public String loadTestManagerTables() throws Exception
	{
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("envId");
		String userdata = request.getParameter("userdata");
		String schemaName = request.getParameter("schemaName");
		String databaseType = request.getParameter("databaseType");
		String envNodeId = request.getParameter("envNodeId");
		HttpSession session = request.getSession(false);
		List tableList = null;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		boolean isMetadataHierarchicalView = userDetails.isMetadataHierarchicalView();
		JSONObject paramsObj = new JSONObject();
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		paramsObj.put("environmentId", environmentId);
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
		if(!dbType.equals(TablesVo.DataBaseSchemaType.NONE))
		{
			if("ENVIRONMENT".equalsIgnoreCase(userdata) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userdata))
			{
				List schemasList = systemEnvironmentHelper.loadSchemas(paramsObj);
				request.setAttribute("schemasList", schemasList);
				request.setAttribute("loadFlag", "LOADSCHEMAS");
				request.setAttribute("envNodeId", id);
			}else if("SCHEMA".equalsIgnoreCase(userdata)){
				paramsObj.put("schemaName", schemaName);
				List schemaTableList = systemEnvironmentHelper.getSchemaTables(paramsObj);
				request.setAttribute("schemaTableList", schemaTableList);
				request.setAttribute("loadFlag", "LOADSCHEMATABLES");
				request.setAttribute("envNodeId", envNodeId);
			}
		}else{
			tableList = systemEnvironmentHelper.getTables(systemId, sysEnvName, isMetadataHierarchicalView);
			request.setAttribute("tablesList", tableList);
			request.setAttribute("loadFlag", "LOADTABLES");
		}
		request.setAttribute("schema", schemaName);
		request.setAttribute("id", id);
		request.setAttribute("SCE_ID", environmentId);
		request.setAttribute("dataBaseType", databaseType);
		return "loadmetadatatree";
	}
	
	public String loadXSDInnerTables() throws Exception
	{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String [] token = id.split(":");
		String tableId = token[token.length-1];
		String tableName = request.getParameter("tableName");
		String dbType = request.getParameter("dbType");
		Set tableColumnList = null;
		AutoMappingHelper autoMappingHelper = new AutoMappingHelper();
		tableColumnList = autoMappingHelper.loadXSDInnerTables(systemId, sysEnvName, tableName, tableId , " ");
		request.setAttribute("tableColumnList", tableColumnList);
		request.setAttribute("loadFlag", "LOADCOLUMNS");
		request.setAttribute("id", id);
		request.setAttribute("dbType", dbType);
		request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());
		return "loadmetadatatree" ;
	}
	
	public String validateQuery() throws Exception
	{
		
		String query = (request.getParameter("query")==null?request.getParameter("query"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("query"))));
		String driverName = request.getParameter("driverName");
		String dbUrl = (request.getParameter("dbUrl")==null?request.getParameter("dbUrl"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("dbUrl"))));
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		if(password!=null) password = Base64Util.decodeToString(password);
		String environmentName = (request.getParameter("environmentId")==null?request.getParameter("environmentId"):ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("environmentId"))));
		String systemId = request.getParameter("systemId").trim();
		HttpSession session = request.getSession(false);
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String returnPage = "responsepage";
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
		String  environmentId = "";
		String returnValidStatus = "active";
		
		try{
			if(driverName == null && dbUrl == null){
				if(environmentName == null){
					return "false";
				}
				environmentId = systemEnvironmentHelper.getEnvironmentId(systemId, environmentName);
				returnValidStatus = validRequestByUser(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view",ApplicationConstants.WebResponseType.TEXT, null);
				if(!"active".equals(returnValidStatus))return returnValidStatus;
			}
		}catch(Exception e){
			TransformationServlet.logger.error("Exception Occured validateQuery - Auth Validation " + e.getMessage());
			return "false";
		}
		request.setAttribute("responseText",Base64Util.encodeToString(codesetManagerDAO.validateQuery(query,driverName, username, password, dbUrl, environmentName, systemId)));
		return returnPage;
		
		
	}
	
	public String validateQueryWithUsernamePassword() throws Exception {
		
		String query = (request.getParameter("query") == null ? request
				.getParameter("query") : ApplicationUtil
				.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request
						.getParameter("query"))));
		String username = request.getParameter("externalUserName");
		String password = Base64Util.decodeToString(request
				.getParameter("externalPassword"));
		String environmentName = (request.getParameter("environmentId") == null ? request
				.getParameter("environmentId")
				: ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
						.decodeToString(request.getParameter("environmentId"))));
		String systemId = request.getParameter("systemId").trim();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String returnPage = "responsepage";
		request.setAttribute("responseText", Base64Util.encodeToString(codesetManagerDAO.validateQuery(query,
				username, password, environmentName, systemId)));
		return returnPage;
	}

	 public String getSystemIdBySystemName() throws Exception{
		
		String sysId=request.getParameter("sysId");
		MappingManager mappingManager = new MappingManager();
		request.setAttribute("responseText",MappingManager.getSystemIdBySystemName(sysId));
		return "responsepage";
	}
	
	
	
	public String quickConnection() throws Exception{
			
			String result = null;
			String environmentId = request.getParameter("environmentid");
			String systemId = request.getParameter("systemId");	
			String dbDriverName = null;
			String dbUrl = null;
			String dbUserName = null;
			String dbPassword = null;
			
			CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
			if (environmentId != null){
				HashMap<String,String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
				dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
				dbUrl = hmEnv.get("DB_SCAN_DB_URL");
				dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
				dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
			}else{
				dbDriverName = request.getParameter("DBDriverName");
				dbUrl = request.getParameter("DBUrl");
				dbUrl = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(dbUrl));
				dbUserName = request.getParameter("DBUserName");
				dbPassword = Base64Util.decodeToString(request.getParameter("DBPassword"));
			}
			
			
			String hmMetaData = codesetManagerDAO.getDALLELORFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword);
		
			if(hmMetaData == null)
				result = "errorpage";
						
			return result;
			
			
		}
		
	
	
	public String tsDbScan() throws Exception{
		
		HttpSession session = request.getSession(false);
		
		String result = "dbscangridview";
		String environmentId = null;
		String systemId = null;
		String sql = null;
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		String metaTree = request.getParameter("quickconflag");
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(loginUser,"SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request.getParameter("size"));
		if(metaTree.equals("true")){
		 environmentId = request.getParameter("environmentid");
		 systemId = request.getParameter("systemId");
		 sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
		}
		if (environmentId != null){
			//driver name, url , username, password
			HashMap<String,String> hmEnv = codesetManagerDAO.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = hmEnv.get("DB_SCAN_DB_USER_NAME");
			dbPassword = hmEnv.get("DB_SCAN_DB_PASSWORD");
		}else{
			dbDriverName = request.getParameter("DBDriverName");
			dbUrl = request.getParameter("DBUrl");
			sql=ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("sql")));
			dbUserName = request.getParameter("DBUserName");
			dbPassword = request.getParameter("DBPassword");
			dbPassword = Base64Util.decodeToString(dbPassword);
		}
		
		HashMap hmRet = new HashMap();
		HashMap<String,String> hmMetaData = codesetManagerDAO.getDALLELORFormatMetaData(dbDriverName, dbUrl, dbUserName, dbPassword, sql);
		if(hmMetaData != null){
			hmRet.put("DB_SCAN_DATA", codesetManagerDAO.getDALLELORFormatData(dbDriverName, dbUrl, dbUserName, dbPassword, sql, size));
			hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
			hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
			hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
			hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
			if (environmentId != null)
				hmRet.put("ENVIRONMENT_NAME", environmentId);
			hmRet.put("LOGIN_USER", userDetails.getUserId());
			hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", hmRet);
		}else{
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}
		
		return result;
		
	}
	
	public String saveScreenShotAsTestCaseAttachment()throws Exception {
		String canvasData = request.getParameter("canvasData");
		UserDetails _userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		String docPath = _userDetails.getDocPath();
		String userName = _userDetails.getUserId();
		String projectName = request.getParameter("projectName");
		String testCaseName = request.getParameter("testCaseName");
		String mapId = request.getParameter("mapId");
		String testCaseId = request.getParameter("testCaseId");
		String saveFilePath = docPath+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName+ApplicationUtil.AMM_FILE_SEPERATOR+"TESTCASE_DOCS"+ApplicationUtil.AMM_FILE_SEPERATOR+testCaseName;
		
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		RequestStatus requestStatus = projTestcasesHelper.saveScreenShotAsTestCaseAttachment(canvasData, saveFilePath, userName, mapId, testCaseId);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success,"+testCaseId);
		}else{
			request.setAttribute("responseText", "failure,"+requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	public String activeMapNameAndTestCaseName()throws Exception {
		 
		String ActiveMapID = request.getParameter("ActiveMapID");
		String testCaseId = request.getParameter("testCaseId");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		
		String splitactiveMapNameAndTestCaseName  = projTestcasesHelper.activeMapNameAndTestCaseName(ActiveMapID,testCaseId );
		
			request.setAttribute("responseText", splitactiveMapNameAndTestCaseName);
			
		return "responsepage";
	}
	
	
	public String testDbScanWithUsernameandPassword() throws Exception {

		HttpSession session = request.getSession(false);

		String result = "dbscangridview";
		String environmentId = null;
		String systemId = null;
		String sql = null;
		String dbDriverName = null;
		String dbUrl = null;
		String dbUserName = null;
		String dbPassword = null;
		String externalUserName="";
		String externalPassword="";

		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		CodesetManagerDAO codesetManagerDAO = new CodesetManagerDAO();
		
		environmentId = request.getParameter("environmentid");
		systemId = request.getParameter("systemId");
		
		int size = Integer.parseInt(request.getParameter("size"));
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		databaseUtilDAO.insertORUpdateUserPreference(loginUser,
				"SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE", request
						.getParameter("size"));
		externalUserName=request.getParameter("externalUserName");
		externalPassword=Base64Util.decodeToString(request.getParameter("externalPassword"));
		sql = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util
				.decodeToString(request.getParameter("sql")));
		if (environmentId != null) {
			// driver name and url from the environment, credentials from the request
			HashMap<String, String> hmEnv = codesetManagerDAO
					.getEnvironementDetails(systemId, environmentId);
			dbDriverName = hmEnv.get("DB_SCAN_DB_DRIVER_NAME");
			dbUrl = hmEnv.get("DB_SCAN_DB_URL");
			dbUserName = externalUserName;
			dbPassword = externalPassword;
		} 
		
		HashMap hmRet = new HashMap();
		HashMap<String, String> hmMetaData = codesetManagerDAO
				.getDALLELORFormatMetaData(dbDriverName, dbUrl, dbUserName,
						dbPassword, sql);
		if (hmMetaData != null) {
			hmRet
					.put("DB_SCAN_DATA", codesetManagerDAO.getDALLELORFormatData(
							dbDriverName, dbUrl, dbUserName, dbPassword, sql,
							size));
			hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
			hmRet
					.put("DB_SCAN_COL_TYPE", hmMetaData
							.get("DB_SCAN_COL_TYPE"));
			hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData
					.get("DB_SCAN_COL_WIDTH"));
			hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData
					.get("DB_SCAN_COL_ALIGN"));
			hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData
					.get("DB_SCAN_COL_VALIGN"));
			if (environmentId != null)
				hmRet.put("ENVIRONMENT_NAME", environmentId);
			hmRet.put("LOGIN_USER", userDetails.getUserId());
			hmRet.put("DB_SCAN_HEADER_LENGTH", hmMetaData
					.get("DB_SCAN_HEADER_LENGTH"));
			session.setAttribute("DB_SCAN_OUTPUT", hmRet);
		} else {
			session.setAttribute("DB_SCAN_OUTPUT", null);
		}

		return result;

	}
	
	public String getUserTestCaseQueryResultSize() throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		String size = databaseUtilDAO.getColPreference("SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE_"+loginUser);  
		if(StringUtils.isBlank(size)){
			size="50";	
		}
		request.setAttribute("responseText", size);
		return "responsepage";
	}
	
	public String getApprovedMapLevelTestCases() throws Exception {
		
		String mappingId = request.getParameter("mappingId");		
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		List<TestCasesVo>  _testCaseList = projTestcasesHelper.getApprovedMapLevelTestCases(mappingId);
		request.setAttribute("APPROVEMAPTESTCASESLIST", _testCaseList);
		return "loadapprovemapteststatusgrid";
	}
	
	public String saveApproveMapTestCase() throws Exception {
		
		String mappingId = request.getParameter("mappingId");
		String checkedList = request.getParameter("checkedList");
		ProjectTestCasesHelper projTestcasesHelper = new ProjectTestCasesHelper();
		boolean retFlag = projTestcasesHelper.saveApproveMapTestCase(mappingId, checkedList);
		
		if(retFlag) {
			request.setAttribute("responseText", "true");
		}else  {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
		
		
	}
	
	public String getALMAppPreferences() throws Exception {
		
		request.setAttribute("responseText",DatabaseUtil.getAppPreferences("ISALMENABLED"));
		return "responsepage";
	}

	
}
