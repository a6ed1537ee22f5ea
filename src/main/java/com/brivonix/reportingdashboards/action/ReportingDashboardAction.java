/*
 * Serves the reporting dashboards over HTTP, with each public method handling one request through
 * the inherited request and response. Most methods build a fresh ReportingDashboardHelper, ask it
 * for a JSONArray or JSONObject, write that to the response and return null instead of a view
 * name. Grid methods instead store the helper's list as a request attribute and return one of the
 * constant result names below, which picks the view that renders that attribute. Methods that need
 * the caller read UserDetails from the existing session under "userDetails", either to hand it to
 * the helper or to key saved layout and accordion state by user id. The class has no fields apart
 * from constant strings, so no call order between methods is required.
 */
package com.brivonix.reportingdashboards.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.console.Console;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.reportingdashboards.util.ReportingDashboardHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * Typed with Console; the request and response fields used by every method are inherited, since
 * none are declared here.
 */
public class ReportingDashboardAction extends ErwinAction<Console> {

	/**
	 * Result names returned by the grid methods. The string value, not the constant name, is what
	 * a method returns, so changing a value changes the result the caller receives.
	 */
	private static final String SUCCESS 										= "success";
	private static final String LOADSYSTEMOVERVIEWDASHBOARDGRID					= "loadsystemoverviewdashboardgrid";
	private static final String REPORTINGDASHBOARDSUMMARYGRID 					= "reportingdashboardsummarygrid";
	private static final String LOADSYSTEMDASHBOARDENVIRONMENTSDETAILS			= "loadsystemdashboardenvironmentsdetails";
	private static final String LOADSYSTEMDASHBOARDTABLESDETAILS				= "loadsystemdashboardtablesdetails";
	private static final String SYSTEMUTILIZATIONGRID							= "systemutilizationgrid";
	private static final String SYSTEMMAPPINGUSAGEGRID							= "systemmappingusagegrid";
	private static final String SYSTEMSUMMARYTABLEGRID	 						= "systemsummarytablegrid";
	private static final String SYSTEMSUMMARYCOLUMNGRID						 	= "systemsummarycolumngrid";
	
	/**
	 * Returned by both the target and the source table detail loaders, so those two share one
	 * result and the same tableList, totalCount and posStart attributes.
	 */
	private static final String STATISTICSTABLEDETAILSGRID						= "statisticstabledetails";
	
	/**
	 * Each of these four is returned by exactly one of the parameterless statistics loaders near
	 * the end of the class.
	 */
	private static final String STATISTICSUSERDETAILS							= "statisticsuserdetails";
	private static final String STATISTICSSUBJECTDETAILS 						= "statisticssubjectdetails";
	private static final String STATISTICSPOSIBLETRUNCATIONDETAILS				= "statisticsposibletruncationdetails";
	private static final String STATISTICSMAPPINGDETAILS 						= "statisticsmappingdetails";

	
	/**
	 * Every chart endpoint from here through loadSystemOverviewData works this way: the helper is
	 * built without a user, its JSONArray is printed as JSON text, and flush pushes the body out
	 * before null is returned. Any exception from the helper or the writer propagates, since the
	 * method declares throws Exception.
	 */
	public String projectUtilisationData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.projectUtilisationData();
		// The content type is set before getWriter is called, because a charset set after the
		// writer has been obtained no longer affects its encoding.
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	/**
	 * Same output shape as projectUtilisationData; only the helper method differs.
	 */
	public String projectBreakupSummaryData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.projectBreakupSummaryData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String mappingClassificationData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.mappingClassificationData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String mappingAssignmentData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.mappingAssignmentData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	/**
	 * Mapping state counts, written as a bare array with no envelope object.
	 */
	public String mappingStateData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.mappingStateData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String proActiveImpactAnalysisData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.proActiveImpactAnalysisData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String projectOrphanSourcesTargetsData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.projectOrphanSourcesTargetsData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	/**
	 * This is the first of three test case chart endpoints; status, project and user breakdowns
	 * each come from their own helper call.
	 */
	public String mmTestCasesStatusChartData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.mmTestCasesStatusChartData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String projectTestCasesChartData() throws Exception {

		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.projectTestCasesChartData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

	public String mmUserTestCasesChartData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.mmUserTestCasesChartData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}
	
	/**
	 * This is the last endpoint that builds the helper without a user; the next one passes the
	 * session user.
	 */
	public String loadSystemOverviewData() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.loadSystemOverviewData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}
	
	public String loadSystemDetailsData() throws Exception {
		// getSession(false) never creates a session, so this needs an existing session holding a
		// UserDetails under userDetails. With no session it returns null and the chained
		// getAttribute throws NullPointerException.
		UserDetails userVO = (UserDetails) request.getSession(false).getAttribute("userDetails");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper(userVO);
		JSONArray array = _reportHelper.loadSystemDetailsData();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}
	
	public String loadMetadataStatisticsByObjectType() throws Exception {
		UserDetails userVO 					= (UserDetails) request.getSession(false).getAttribute("userDetails");
		// objectTypeId is read from the request. The system object type id, itself parsed from the
		// AMMObjectTypes constant, is given to parseInt as the fallback value.
		int objectTypeId 					= ApplicationUtil.parseInt(request.getParameter("objectTypeId"), ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		// Given to parseLong as the default for the count parameter.
		int recordCount 					= 5;
		ReportingDashboardHelper _reportHelper =  new ReportingDashboardHelper(userVO);
		long posFrom 						= ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		long posTo 							= ApplicationUtil.parseLong(request.getParameter("count"), recordCount);
		JSONObject jsonObject 				= new JSONObject();
		SystemManagerSearchRequest reqParams =new SystemManagerSearchRequest();
		// fromIndex receives posStart and toIndex receives count unchanged. For example,
		// posStart=10&count=5 yields fromIndex 10 and toIndex 5.
		reqParams.setFromIndex(posFrom);
		reqParams.setToIndex(posTo);
		reqParams.setObjectTypeId(objectTypeId);
		JSONArray array 					= _reportHelper.loadMetadataStatisticsByObjectType(reqParams);
		// The array is wrapped in an object under DATA, and ASSET_SETTINGS carries the metadata
		// asset colors from ApplicationUtil, so the client reads both from one response.
		jsonObject.put("DATA"	, array);
		jsonObject.put("ASSET_SETTINGS",ApplicationUtil.getMetadataAssetColors());
		response.setContentType("application/json");
		PrintWriter writer 					= response.getWriter();
		writer.print(jsonObject);
		writer.flush();
		return null;
	}
	
	
	
	/**
	 * Method used to get system usage in mappings
	 * 
	 * @return String
	 */
	public String loadSystemUsageInMappingsData() throws Exception {
		// Built without user details, unlike loadColumnUsageInMappingsByObjectType below, which
		// passes the session user.
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.loadSystemUsageInMappingsData();

		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}	
	/**
	 * Method used to get load column usage in mapping module
	 * 
	 * @return String
	 * @throws Exception 
	 */
	public String loadColumnUsageInMappingsByObjectType() throws Exception{
		// Uses the same object type fallback and the same posStart/count paging as
		// loadMetadataStatisticsByObjectType, plus the same DATA and ASSET_SETTINGS envelope; only
		// the helper call differs.
		int objectTypeId 						= ApplicationUtil.parseInt(request.getParameter("objectTypeId"), ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));

		UserDetails userVO 						= (UserDetails) request.getSession(false).getAttribute("userDetails");
		int recordCount = 5;
		JSONObject jsonObject = new JSONObject();
		ReportingDashboardHelper _reportHelper 	= new ReportingDashboardHelper(userVO);
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
		long posTo = ApplicationUtil.parseLong(request.getParameter("count"), recordCount);
		SystemManagerSearchRequest reqParams =new SystemManagerSearchRequest();
		reqParams.setFromIndex(posFrom);
		reqParams.setToIndex(posTo);
		reqParams.setObjectTypeId(objectTypeId);
		JSONArray array = _reportHelper.loadColumnUsageInMappingsByObjectType(reqParams);

		jsonObject.put("DATA"	, array);
		jsonObject.put("ASSET_SETTINGS",ApplicationUtil.getMetadataAssetColors());
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(jsonObject);
		writer.flush();
		return null;
	}
	/**
	 * Method used to get load sensitive data  in mapping module
	 * 
	 * @return String
	 * @throws Exception 
	 */
	public String loadSystemSensitiveData() throws Exception {
		// Plain JSONArray output, with no session lookup and no parameters.
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		JSONArray array = _reportHelper.loadSystemSensitiveData();

		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}
	
	
	/** Method used to load system overview  details
	 * @return String
	 */
	public String loadSystemOverviewById() throws Exception {
		// systemId is passed on as the raw parameter string, which is null when the parameter is
		// absent; nothing here parses or checks it.
		String systemId = request.getParameter("systemId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// The result is stored under systemOverviewList for the view chosen by the returned
		// constant; nothing is written to the response directly.
		request.setAttribute("systemOverviewList", _reportHelper.loadSystemOverviewById(systemId));
		return LOADSYSTEMOVERVIEWDASHBOARDGRID;
	}
	
	/** Method used to load system environments details
	 * @return String
	 */
	public String loadSystemEnvironmentsById() throws Exception {
		String systemId = request.getParameter("systemId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// Stored as systemEnvironments for the environments details result.
		request.setAttribute("systemEnvironments", _reportHelper.loadSystemEnvironmentsById(systemId));
		return LOADSYSTEMDASHBOARDENVIRONMENTSDETAILS;
	}
	
	/** Method used to load system tables details
	 *
	 * @return String
	 */
	public String loadSystemTablesById() throws Exception {
		String systemId = request.getParameter("systemId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// Stored as systemTablesList for the tables details result.
		request.setAttribute("systemTablesList", _reportHelper.loadSystemTablesById(systemId));
		return LOADSYSTEMDASHBOARDTABLESDETAILS;
	}
	
	/** Method used to mapping statistics details
		 *
		 * @return String
		 */
	public String mappingManagerStatistics() throws Exception {
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// Unlike the chart methods, the helper returns a single JSONObject of statistics, which is
		// printed the same way.
		JSONObject _jsonObject = _reportHelper.mappingManagerStatistics();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(_jsonObject);
		writer.flush();
		return null;
	}
	
	/*
	 * Method Used To fetch integration project summary FOR DASHBOARD REPORTS.
	 * @return String
	 */
	public String loadIntegrationProjSummary() throws Exception {
		// Every method that returns REPORTINGDASHBOARDSUMMARYGRID shares that one result name.
		// Each one therefore sets reportDashboardFlag to its own value next to its own list
		// attribute, and that pair is what distinguishes the requests at the shared view, so both
		// must change together.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// The helper returns a raw ArrayList; its element type is not fixed here.
		ArrayList integrationProjSummaryList = _reportHelper.loadIntegrationProjSummary(projId);
		request.setAttribute("integrationProjSummaryList", integrationProjSummaryList);
		request.setAttribute("reportDashboardFlag", "loadIntegrationProjSummary");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	/*
	 * Method Used To fetch Mapping Summarys by state FOR DASHBOARD REPORTS.
	 * @return String
	 */
	public String loadMappingSummarybyState() throws Exception {
		// stateId is forwarded as a raw string, just as projId is in the neighbouring methods.
		String stateId = request.getParameter("stateId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList mappingSummarybyStateList = _reportHelper.loadMappingSummarybyState(stateId);
		request.setAttribute("mappingSummarybyStateList", mappingSummarybyStateList);
		request.setAttribute("reportDashboardFlag", "loadMappingSummarybyState");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	
	/*
	 * Method Used To fetch mapping status details FOR DASHBOARD REPORTS.
	 * @return String
	 */
	public String loadMappingStatusDtls() throws Exception {
		// The flag value repeats the method name, which is the convention in this block of project
		// summaries.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList mappingStatusDtlsList = _reportHelper.loadMappingStatusDtls(projId);
		request.setAttribute("mappingStatusDtlsList", mappingStatusDtlsList);
		request.setAttribute("reportDashboardFlag", "loadMappingStatusDtls");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}

	/*
	 * Method Used To Project Mappings FOR DASHBOARD REPORTS.
	 * @return String
	 */
	public String loadProjectSummaryforMappings() throws Exception {
		// Mapping rows for one project go under projectMappingsList.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList projectMappingsList = _reportHelper.loadProjectSummaryforMappings(projId);
		request.setAttribute("projectMappingsList", projectMappingsList);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforMappings");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	/*
	 * Method Used To fetch project subjects FOR DASHBOARD REPORTS.
	 * @return String
	 */
	
	public String loadProjectSummaryforSubjects() throws Exception {
		// Subject rows for the project go under projectSubjectList.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList  projectSubjectList= _reportHelper.loadProjectSummaryforSubjects(projId);
		request.setAttribute("projectSubjectList",  projectSubjectList);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforSubjects");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	/*
	 * Method Used To fetch assigned users of a project FOR DASHBOARD REPORTS.
	 * @return String
	 */
	
	public String loadProjectSummaryforAssignedUsers() throws Exception {
		// Assigned user rows go under projectAssignedUsersList.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList projectAssignedUsersList = _reportHelper.loadProjectSummaryforAssignedUsers(projId);
		request.setAttribute("projectAssignedUsersList", projectAssignedUsersList);
		request.setAttribute("reportDashboardFlag", "loadProjectSummaryforAssignedUsers");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}

	/*
	 * Method Used To fetch mapping assignments of a project FOR DASHBOARD REPORTS.
	 * @return String
	 */
	
	public String loadMappingAssignments() throws Exception {
		// The orphan and test case methods below break the flag convention: they use the strings
		// loadprojectorphansourcestargetssummary and loadtcsummary instead of their method names.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList  mappingAssignmentsList = _reportHelper.loadMappingAssignments(projId);
		request.setAttribute("mappingAssignmentsList", mappingAssignmentsList);
		request.setAttribute("reportDashboardFlag", "loadMappingAssignments");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}	

	/*
	 * Method Used To fetch proactive Impact Analysis of a project FOR DASHBOARD REPORTS.
	 * @return String
	 */
	
	public String loadProactiveImpactAnalysis() throws Exception {
		// The last of the projId summaries; it stores proactiveImpactAnalysisList.
		String projId = request.getParameter("projId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		ArrayList  proactiveImpactAnalysisList = _reportHelper.loadProactiveImpactAnalysis(projId);
		request.setAttribute("proactiveImpactAnalysisList", proactiveImpactAnalysisList);
		request.setAttribute("reportDashboardFlag", "loadProactiveImpactAnalysis");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}

	/**
	 * @MethodType Public
	 * @ModuleName MappingManager
	 * @Description This method is used to load the ProjectOrphanSourcesTargets details
	 */
	public String loadProjectOrphanSourcesTargetsDetailsSummaryGrid()throws Exception{
		// All three parameters are read raw. The header string goes to the helper and is also
		// stored back as a request attribute, so the view receives the same header string that the
		// request sent.
		String projId 					= request.getParameter("projId");
		String detailsType 				= request.getParameter("detailsType");
		String mapOrphanGridHeaderString= request.getParameter("mapOrphanGridHeaderString");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// The helper returns a map from string keys to raw lists, and the whole map is stored
		// under orphanMapSpecList.
		Map<String, List> projectOrphanSourcesTargetsList = _reportHelper.loadProjectOrphanSourcesTargetsDetailsSummaryGrid(projId,mapOrphanGridHeaderString,detailsType);
		request.setAttribute("mapOrphanGridHeaderString",           mapOrphanGridHeaderString);
		request.setAttribute("orphanMapSpecList", projectOrphanSourcesTargetsList);
		request.setAttribute("reportDashboardFlag", "loadprojectorphansourcestargetssummary");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	
	/**
	 * @MethodType Public
	 * @Description Returns test case summary list by status
	 */
	public String loadMMTCSummarybyStatus() throws Exception {
		// All three test case summary methods store their list under tcSummaryList with the flag
		// loadtcsummary, so they share one set of attributes. Only the parameter read and the
		// helper call differ.
		String statusId = request.getParameter("statusId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		List<TestCasesVo> mappingSummarybyStateList = _reportHelper.loadMMTCSummarybyStatus(statusId);
		request.setAttribute("tcSummaryList", mappingSummarybyStateList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	/**
	 * @MethodType Public
	 * @Description Returns test case summary list by project
	 */
	public String loadTCSummarybyProject() throws Exception {
		// Reads projectId, not the projId name used by the project summaries above.
		String projectId = request.getParameter("projectId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		List<TestCasesVo> mappingSummarybyStateList = _reportHelper.loadTCSummarybyProject(projectId);
		request.setAttribute("tcSummaryList", mappingSummarybyStateList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	
	/**
	 * @MethodType Public
	 * @Description Returns test case summary list by user
	 */
	public String loadMMTCSummarybyUser() throws Exception {
		// userId is taken from the request parameter here, not from the session user.
		String userId = request.getParameter("userId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		List<TestCasesVo> mappingSummarybyStateList = _reportHelper.loadMMTCSummarybyUser(userId);
		request.setAttribute("tcSummaryList", mappingSummarybyStateList);
		request.setAttribute("reportDashboardFlag", "loadtcsummary");
		return REPORTINGDASHBOARDSUMMARYGRID;
	}
	/** Method used to load system utilization details
	 *
	 * @return String
	 */
	public String systemUtilizationData() throws Exception {
		// Despite the Data suffix, this is not a JSON endpoint: the list goes to a request
		// attribute and SYSTEMUTILIZATIONGRID is returned.
		String _systemId = request.getParameter("systemId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		List sysDetailsList = _reportHelper.getsystemUtilizationData(_systemId);
		request.setAttribute("sysDetailsList", sysDetailsList);
		return SYSTEMUTILIZATIONGRID;
	}
	
	/** Method used to load system Usage Mappings details
	 *
	 * @return String
	 */
	public String systemUsageMappingsData() throws Exception {
		String _systemId = request.getParameter("systemId");
		ReportingDashboardHelper _reportHelper = new ReportingDashboardHelper();
		// Stored as mappingUsageDetailsList for the mapping usage result.
		List mappingUsageDetailsList = _reportHelper.getSystemUsageMappingsData(_systemId);
		request.setAttribute("mappingUsageDetailsList", mappingUsageDetailsList);
		return SYSTEMMAPPINGUSAGEGRID;
	}
	
	/**
	 *
	 * @return String
	 * @throws Exception 
	 */
	public String loadColumnUsageInMappingsDataByObjectType() throws Exception{
		// objectId is a raw string, while objectTypeId falls back to the system type as in the
		// paged methods. The array is written bare, without the DATA envelope.
		UserDetails userVO 						= (UserDetails) request.getSession(false).getAttribute("userDetails");
		ReportingDashboardHelper _reportHelper 	= new ReportingDashboardHelper(userVO);
		String objectId 						= request.getParameter("objectId");
		int objectTypeId 						= ApplicationUtil.parseInt(request.getParameter("objectTypeId"), ApplicationUtil.parseInt(AMMObjectTypes.SM_SYSTEM_ID));
		JSONArray mappingUsageDetailsList = _reportHelper.loadColumnUsageInMappingsDataByObjectType(objectId,objectTypeId);
		response.setContentType("application/json");
		PrintWriter writer 						= response.getWriter();

		writer.print(mappingUsageDetailsList);
		writer.flush();

		return null;
	}
	
	/**
	 * @return String
	 * @throws Exception 
	 */
	public String loadSystemManagerDashBoardCntrs() throws Exception{

		ReportingDashboardHelper _reportHelper 	= new ReportingDashboardHelper();
		// Counters come back as one JSONObject; no user or request parameter is involved.
		JSONObject jsonContObj = _reportHelper.loadSystemManagerDashBoardCntrs();
		
		response.setContentType("application/json");
		PrintWriter writer 						= response.getWriter();
		writer.print(jsonContObj);
		writer.flush();

		return null;
	}

	/**
	 * @description This method stores positions of container layout for the user in Mapping Manager Dashboard
	 * @return String
	 * @throws Exception 
	 */
	public String saveMMDashBoardPortalLytPattern() throws Exception {

		// Saves the raw lytPatternObj string for the session user. Nothing is written to the
		// response here.
		String lytPatternObj 		= request.getParameter("lytPatternObj");
		HttpSession session 		= request.getSession(false);
		// The key is the session user's id, not a request parameter, and a missing session fails
		// at the cast chain in the same way as elsewhere.
		String userId 				= ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();

		reportingDashboardHelper.saveMMDashBoardPortalLytPattern(lytPatternObj, userId);
		return null;
	}
	
	/**
	 * @description This method fetches and returns position of container layout for the user in Mapping Manager Dashboard
	 * @return String
	 * @throws Exception
	 */
	public String getMMDashBoardPortalLytPattern() throws Exception {

		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();
		String lytPatternObj 			= reportingDashboardHelper.getMMDashBoardPortalLytPattern(loginUser);

		PrintWriter printWriterObj 		= response.getWriter();
		// The stored pattern is escaped with ESAPI's JavaScript encoder before it is written.
		// Unlike the JSON endpoints, no content type is set and there is no explicit flush.
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(lytPatternObj));

		return null;
	}
	
	/**
	 * @description This method stores the layout pattern for the user in System Manager Dashboard
	 * @return String
	 * @throws Exception
	 */
	public String saveSMDashBoardPortalLytPattern() throws Exception {

		// System Manager counterpart of the Mapping Manager layout save, with the same session
		// keying and no response body.
		String lytPatternObj 		= request.getParameter("lytPatternObj");
		HttpSession session 		= request.getSession(false);
		String userId 				= ((UserDetails) session.getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();

		reportingDashboardHelper.saveSMDashBoardPortalLytPattern(lytPatternObj, userId);
		return null;
	}
	
	/**
	 * @description This method fetches and returns the layout pattern for the user in System Manager Dashboard
	 * @return String
	 * @throws Exception
	 */
	public String getSMDashBoardPortalLytPattern() throws Exception {

		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();
		// Same JavaScript encoding as the Mapping Manager layout getter.
		String lytPatternObj 			= reportingDashboardHelper.getSMDashBoardPortalLytPattern(loginUser);

		PrintWriter printWriterObj 		= response.getWriter();
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(lytPatternObj));

		return null;
	}
	
	/**
	 * @description This method stores Active Cell of accordion for the user in Mapping Manager Dashboard
	 * @return String
	 * @throws Exception
	 */
	public String setMMProjectAccrdionOpenCell() throws Exception {

		// activeCell is passed on as received, keyed by the session user's id. The getter below
		// asks the helper for the value by the same id.
		String activeCell 					= request.getParameter("activeCell");
		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();

		reportingDashboardHelper.setMMProjectAccrdionOpenCell(activeCell, loginUser);
		return null;
	}
	
	/**
	 * @description This method fetches and returns Active Cell of accordion for the user in Mapping Manager Dashboard
	 * @return String
	 * @throws Exception
	 */
	public String getMMProjectAccrdionOpenCell() throws Exception {

		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();
		// The value is encoded for JavaScript before printing, as in the layout getters.
		String lytPatternObj 			= reportingDashboardHelper.getMMProjectAccrdionOpenCell(loginUser);

		PrintWriter printWriterObj 		= response.getWriter();
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(lytPatternObj));

		return null;
	}
	
	/**
	 * @description This method stores Active Cell Of System Manager Project Accordion for the user.
	 * @return String
	 * @throws Exception
	 */
	public String setSMProjectAccrdionOpenCell() throws Exception {

		// System Manager counterpart of setMMProjectAccrdionOpenCell.
		String activeCell 					= request.getParameter("activeCell");
		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();

		reportingDashboardHelper.setSMProjectAccrdionOpenCell(activeCell, loginUser);
		return null;
	}
	
	/**
	 * @description This method fetches and returns Active Cell of System manager Project Accordion for the user.
	 * @return String
	 * @throws Exception
	 */
	public String getSMProjectAccrdionOpenCell() throws Exception {

		String loginUser 					= ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		ReportingDashboardHelper reportingDashboardHelper 		= new ReportingDashboardHelper();
		// Read back by the same session user id that setSMProjectAccrdionOpenCell stores under.
		String lytPatternObj 			= reportingDashboardHelper.getSMProjectAccrdionOpenCell(loginUser);

		PrintWriter printWriterObj 		= response.getWriter();
		printWriterObj.print(ESAPI.encoder().encodeForJavaScript(lytPatternObj));

		return null;
	}
	//Statistics View more actions
	
		public String loadTargetTableDetails() {
			// posStart defaults to "0" only when the parameter is missing; an empty or non-numeric
			// value is kept as given and still sent to the helper.
			String posStart = "";
			String totalCount = request.getParameter("totalCount");
			if (request.getParameter("posStart") != null) {
				posStart = request.getParameter("posStart");
			} else {
				posStart = "0";
			}

			// count marks the end of a 100-row window, so posStart 200 gives 300, and both values
			// go to the helper as strings. If posStart does not parse, count falls back to
			// totalCount. If totalCount is also missing or non-numeric, the NumberFormatException
			// thrown inside the catch block propagates from the method.
			int count = 100;
			try {
				count += Integer.parseInt(posStart);
			} catch (Exception e) {
				count = Integer.parseInt(totalCount);
			}

			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getTargetTableDetails(posStart, count + "");
			request.setAttribute("tableList", list);
			// totalCount and posStart are stored back as raw strings, even when count was taken
			// from totalCount.
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("posStart", posStart);
			return STATISTICSTABLEDETAILSGRID;
		}

		/**
		 * Same windowing as loadTargetTableDetails, but calling getSourceTableDetails; it returns
		 * the same table details result.
		 */
		public String loadSourceTableDetails() {
			String posStart = "";
			String totalCount = request.getParameter("totalCount");

			if (request.getParameter("posStart") != null) {
				posStart = request.getParameter("posStart");
			} else {
				posStart = "0";
			}

			int count = 100;
			try {
				count += Integer.parseInt(posStart);
			} catch (Exception e) {
				count = Integer.parseInt(totalCount);
			}

			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getSourceTableDetails(posStart, count + "");
			request.setAttribute("tableList", list);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("posStart", posStart);
			return STATISTICSTABLEDETAILSGRID;
		}

		/**
		 * The four statistics loaders from here on read no parameters and no session. Each stores
		 * one helper list under its own attribute and returns its own result constant.
		 */
		public String loadUserDetails() {
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getUserDetails();
			request.setAttribute("userDetailsList", list);
			return STATISTICSUSERDETAILS;

		}

		/**
		 * Stored under subjectDetails.
		 */
		public String loadSubjectDetails() {
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getSubjectDetails();
			request.setAttribute("subjectDetails", list);
			return STATISTICSSUBJECTDETAILS;

		}

		/**
		 * Stored under posibleTruncationDetails for the truncation result.
		 */
		public String loadPosibleTuncationDetails() {
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getPosibleTruncationDetails();
			request.setAttribute("posibleTruncationDetails", list);
			return STATISTICSPOSIBLETRUNCATIONDETAILS;
		}

		/**
		 * Stored under mappingDetails.
		 */
		public String loadMappingDetails() {
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper();
			List list = reportingDashboardHelper.getMappingDetails();
			request.setAttribute("mappingDetails", list);
			return STATISTICSMAPPINGDETAILS;

		}

		public String loadDatabaseTypeOverView() throws Exception {
			
			// Needs the session user, and wraps the database type array in the DATA and
			// ASSET_SETTINGS envelope like the paged statistics.
			UserDetails userVO 					= (UserDetails) request.getSession(false).getAttribute("userDetails");
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper(userVO);
			JSONObject jsonObject = new JSONObject();
			JSONArray array = reportingDashboardHelper.loadDatabaseTypeOverView();
			jsonObject.put("DATA"	, array);
			jsonObject.put("ASSET_SETTINGS",ApplicationUtil.getMetadataAssetColors());
			response.setContentType("application/json");
			PrintWriter writer = response.getWriter();
			writer.print(jsonObject);
			writer.flush();

			return null;
		}
	// Metadata environment scan jobs	
		
		/**
		 * @description This method is used to get metadata environment scan jobs by user login id
		 * @return
		 * @throws Exception
		 */
		public String getMetadataEnvScanJobs() throws Exception {
			
			// Unlike the paged methods above, objectTypeId stays the String constant for
			// environments. The paging values are ints placed in a JSONObject rather than longs in
			// a SystemManagerSearchRequest.
			String objectTypeId 						= AMMObjectTypes.SM_ENVIRONMENT_ID;
			
			HttpSession session 						= request.getSession(false);
			UserDetails userDetails 					= (UserDetails) session.getAttribute("userDetails");
			
			int recordCount = 5;
			// The order defaults to ASC, and only a value equal to DESC ignoring case replaces it,
			// kept in the caller's casing. For example, order=desc sends "desc", while order=foo
			// keeps "ASC".
			String order = "ASC";
			String reqOrder = request.getParameter("order");
			int posFrom = ApplicationUtil.parseInt(request.getParameter("posStart"), 0);
			int posTo = ApplicationUtil.parseInt(request.getParameter("count"), recordCount);
			if (reqOrder != null) {
				if (reqOrder.equalsIgnoreCase("DESC")) {
					order = reqOrder;
				}
			}
			// The helper receives the paging and ordering under the keys posFrom, posTo, order and
			// objectTypeId.
			JSONObject reqParams						= new JSONObject();
			reqParams.put("posFrom"	, posFrom); 
			reqParams.put("posTo"	, posTo); 
			reqParams.put("order"	, order); 
			reqParams.put("objectTypeId"				, objectTypeId); 
			
			ReportingDashboardHelper reportingDashboardHelper= new ReportingDashboardHelper(userDetails);
			
			response.setContentType("application/json");
			PrintWriter writer 							= response.getWriter();
			// The helper's result is printed directly, without a DATA envelope.
			writer.print(reportingDashboardHelper.getMetadataEnvScanJobs(reqParams));
			writer.flush();
			
			return null;
		}
	
	// Metadata last scheduled scans
		
		/**
		 * @description This method is used to get metadata last scheduled scans by user login id
		 * @return
		 * @throws Exception
		 */
		public String getMetadataLastScheduledScans() throws Exception {
			
			JSONArray lastScheduledScans				= null;
			int recordCount 							= 5;
			// The default here is DESC and only ASC, in any case, overrides it, which is the
			// reverse of getMetadataEnvScanJobs. For example, order=asc sends "asc", and no
			// parameter sends "DESC".
			String order 								= "DESC";
			
			UserDetails userVO 							= (UserDetails) request.getSession(false).getAttribute("userDetails");
			
			String reqOrder 							= request.getParameter("order");
			long posFrom 								= ApplicationUtil.parseLong(request.getParameter("posStart"), 0L);
			long posTo 									= ApplicationUtil.parseLong(request.getParameter("count"), recordCount);
		
			if (reqOrder != null) {
				if (reqOrder.equalsIgnoreCase("ASC")) {
					order 								= reqOrder;
				}
			}
			
			// Paging uses longs: posStart becomes fromIndex and count becomes toIndex, with 0 and
			// recordCount given as their defaults.
			SystemManagerSearchRequest reqParams		= new SystemManagerSearchRequest();
			reqParams.setFromIndex(posFrom);
			reqParams.setToIndex(posTo);
			reqParams.setOrder(order);
			
			ReportingDashboardHelper reportingDashboardHelper = new ReportingDashboardHelper(userVO);
			
			lastScheduledScans	= reportingDashboardHelper.getMetadataLastScheduledScans(reqParams);
			
			response.setContentType("application/json");
			PrintWriter writer 							= response.getWriter();
			writer.print(lastScheduledScans);
			writer.flush();
			
			return null;
		}
	
		/**
		 * Declares only IOException, so the helper call here throws no checked exception.
		 * dataBaseType is forwarded raw, and the array is written without an envelope.
		 */
		public String loadDataBaseTypeDetails() throws IOException {

			String dbType = request.getParameter("dataBaseType");
			UserDetails userVO 						= (UserDetails) request.getSession(false).getAttribute("userDetails");
			ReportingDashboardHelper dashboardHelper = new ReportingDashboardHelper(userVO);
			JSONArray dbtypes = dashboardHelper.loadDataBaseTypeDetails(dbType);
			response.setContentType("application/json");
			PrintWriter writer = response.getWriter();
			writer.print(dbtypes);
			writer.flush();

			return null;

		}

}
