/*
 * Serves data for the mapping, test-case and system-manager dashboards by handing each request to
 * ReportingDashboardDAO, or to DatabaseUtilDAO for per-user layout preferences and detail grids,
 * using a fresh DAO per call or the DAO's static methods. Most methods catch every exception, log
 * it and return an empty JSON value or list instead. The ArrayList, Map and TestCasesVo-list
 * loaders return null on failure, and the preference getters return an empty string. The
 * userDetails field, set through the constructor, drives the permission checks behind the
 * showHidden predicate and is passed to DAOs that limit results to the user's assigned objects.
 * getMetadataEnvScanJobs is the one method that combines sources: it filters scheduler jobs by
 * assignment, pages them, then joins environment and system names onto each row.
 */
package com.brivonix.reportingdashboards.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ScheduledJobsVo;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.reportingdashboards.dao.ReportingDashboardDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportingDashboardHelper {
	/**
	 * Entries from this class are written under the ReportingDashboardDAO logger category, so
	 * trace them by that name rather than by this class.
	 */
	private static final Logger logger = LogManager.getLogger(ReportingDashboardDAO.class);

	/**
	 * Remains null when the no-argument constructor is used. getMetadataEnvScanJobs checks for
	 * that and skips assignment filtering; the permission checks and the user-scoped DAO
	 * constructors receive the null as it is.
	 */
	private UserDetails userDetails;
	/**
	 * Leaves userDetails null, so it suits callers that only use the methods that never read that
	 * field.
	 */
	public ReportingDashboardHelper() {
		
	}
	public ReportingDashboardHelper(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}
		

	/**
	 * Each call builds a new DAO and keeps nothing between calls. Any failure is logged and
	 * becomes an empty array, so the chart gets no rows rather than an error.
	 */
	public JSONArray projectUtilisationData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.projectUtilisationData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	/**
	 * Same delegate-and-empty-on-failure pattern as projectUtilisationData; the logged method name
	 * in the message does not identify this method.
	 */
	public JSONArray projectBreakupSummaryData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.projectBreakupSummaryData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	/**
	 * Same delegate-and-empty-on-failure pattern; the error text names projectUtilisationData, so
	 * use the stack trace to tell which loader failed.
	 */
	public JSONArray mappingClassificationData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.mappingClassificationData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	public JSONArray mappingAssignmentData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.mappingAssignmentData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	/**
	 * Same pattern; errors here are logged with the projectUtilisationData message text too.
	 */
	public JSONArray mappingStateData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.mappingStateData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	public JSONArray proActiveImpactAnalysisData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.proActiveImpactAnalysisData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	/**
	 * Same pattern; only the stack trace tells this failure apart from the other chart loaders
	 * sharing that message.
	 */
	public JSONArray projectOrphanSourcesTargetsData(){
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			return _reportDAO.projectOrphanSourcesTargetsData();
		}catch(Exception e){
			logger.error("Exception Occured in projectUtilisationData method",e);
			return new JSONArray();
		}
	}
	/**
	 * The variable starts as null but each path assigns it before return: the DAO result, or an
	 * empty array after a logged failure.
	 */
	public JSONArray mmTestCasesStatusChartData(){
		JSONArray tcsChartData = null;
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			tcsChartData = _reportDAO.mmTestCasesStatusChartData();
		}catch(Exception e){
			logger.error("Exception Occured in mmTestCasesStatusChartData method",e);
			tcsChartData = new JSONArray();
		}
		return tcsChartData;
	}
	public JSONArray projectTestCasesChartData(){
		JSONArray projTCsChartData = null;
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			projTCsChartData = _reportDAO.projectTestCasesChartData();
		}catch(Exception e){
			logger.error("Exception Occured in projectTestCasesChartData method",e);
			projTCsChartData = new JSONArray();
		}
		return projTCsChartData;
	}	
	public JSONArray mmUserTestCasesChartData(){
		JSONArray mmUserTCsChartData = null;
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			mmUserTCsChartData = _reportDAO.mmUserTestCasesChartData();
		}catch(Exception e){
			logger.error("Exception Occured in mmUserTestCasesChartData method",e);
			mmUserTCsChartData = new JSONArray();
		}
		return mmUserTCsChartData;
	}	
		
	/**
	 * Calls a static DAO method, so no DAO instance and no user context are involved.
	 */
	public JSONArray loadSystemOverviewData(){
		JSONArray systemOverviewDetails = null;
		try{
			systemOverviewDetails = ReportingDashboardDAO.loadSystemOverviewData();
		}catch(Exception e){
			logger.error("Exception Occured in loadSystemOverviewData method",e);
			systemOverviewDetails = new JSONArray();
		}
		return systemOverviewDetails;
	}	
	public JSONArray loadSystemDetailsData(){
		JSONArray systemDetails = null;
		try{
			JSONObject queryPredicate = new JSONObject();
			// Either permission, master or the show-hidden-environments one, is enough to include
			// hidden environments. Without both the predicate carries showHidden false, so the DAO
			// receives an explicit value either way.
			if(AppSecurity.isPermitted("com.ads.master", userDetails) ||AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails)) {
				queryPredicate.put("showHidden", true);
			}else{
				queryPredicate.put("showHidden", false);
			}
			
			// The predicate is the only input this static loader gets; no user details reach it.
			systemDetails = ReportingDashboardDAO.loadSystemDetailsData(queryPredicate);
		}catch(Exception e){
			logger.error("Exception Occured in loadSystemDetailsData method",e);
			systemDetails = new JSONArray();
		}
		return systemDetails;
	}	
	/**
	 * Combines the showHidden predicate with the global ENFORCE_USER_ASSIGNMENT_IN_SM flag and the
	 * caller's request. The DAO is built with userDetails so it can restrict statistics to the
	 * user's assigned objects.
	 */
	public JSONArray loadMetadataStatisticsByObjectType(SystemManagerSearchRequest reqParams){
		JSONArray metaDataStatisticsArray = null;
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
			JSONObject queryPredicate = new JSONObject();
			// Same permission rule as loadSystemDetailsData; the two checks must be kept in step
			// or the two panels will disagree on hidden environments.
			if(AppSecurity.isPermitted("com.ads.master", userDetails) ||AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails)) {
				queryPredicate.put("showHidden", true);
			}else{
				queryPredicate.put("showHidden", false);
			}
			metaDataStatisticsArray = _reportDAO.loadMetadataStatisticsByObjectType(queryPredicate,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM,reqParams);
		}catch(Exception e){
			logger.error("Exception Occured in loadMetadataStatisticsByObjectType method",e);
			metaDataStatisticsArray = new JSONArray();
		}
		return metaDataStatisticsArray;
	}
	
	public JSONArray loadSystemUsageInMappingsData(){
		JSONArray systemUsageArray = null;
		try{
			systemUsageArray = ReportingDashboardDAO.loadSystemUsageInMappingsData();
		}catch(Exception e){
			logger.error("Exception Occured in loadSystemUsageInMappingsData method",e);
			systemUsageArray = new JSONArray();
		}
		return systemUsageArray;
	}
	
	/**
	 * Unlike loadMetadataStatisticsByObjectType, no showHidden predicate is built here; only the
	 * assignment flag, the user-scoped DAO and the request decide the result.
	 */
	public JSONArray loadColumnUsageInMappingsByObjectType(SystemManagerSearchRequest reqParams){
		JSONArray columUsageArray = null;
		try{
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
			columUsageArray = _reportDAO.loadColumnUsageInMappingsByObjectType(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM,reqParams);
		}catch(Exception e){
			logger.error("Exception Occured in loadColumnUsageInMappingsByObjectType method",e);
			columUsageArray = new JSONArray();
		}
		return columUsageArray;
	}
	
	
	public JSONArray loadSystemSensitiveData(){
		JSONArray systemSensitiveDataArray = null;
		try{
			systemSensitiveDataArray = ReportingDashboardDAO.loadSystemSensitiveData();
		}catch(Exception e){
			logger.error("Exception Occured in loadSystemSensitiveData method",e);
			systemSensitiveDataArray = new JSONArray();
		}
		return systemSensitiveDataArray;
	}
		
	/**
	 * A failure returns an empty list, which a caller cannot distinguish from a system with no
	 * columns.
	 */
	public List<TableColumnVo> loadSystemOverviewById(String systemId){
		try{
			return ReportingDashboardDAO.loadSystemOverviewById(systemId);
		}catch(Exception e){
			logger.error("Exception Occured in loadSystemSensitiveData method",e);
			return new ArrayList<TableColumnVo>();
		}
	}
	 /**
	  * Logs only the exception message, so the stack trace is not recorded; failure yields an
	  * empty list.
	  */
	 public List<SystemEnvironmentVO> loadSystemEnvironmentsById(String systemId) {
			try {
				return ReportingDashboardDAO.loadSystemEnvironmentsById(systemId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return new ArrayList<SystemEnvironmentVO>();
			}
		}
	 public List<TablesVo> loadSystemTablesById(String systemId) {
			try {
				return ReportingDashboardDAO.loadSystemTablesById(systemId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return new ArrayList<TablesVo>();
			}
		}
	 /**
	  * Returns an empty JSONObject on failure, so callers reading its keys must handle them being
	  * absent.
	  */
	 public JSONObject mappingManagerStatistics(){
			JSONObject mappingManagerStatisticsData = null;
			
			try{
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
				mappingManagerStatisticsData = _reportDAO.mappingManagerStatistics();
			}catch(Exception e){
				logger.error("Exception Occured in mappingManagerStatistics method",e);
				mappingManagerStatisticsData = new JSONObject();
			}
			return mappingManagerStatisticsData;
		}
	 /**
	  * The DAO is created outside the try, so an error in its constructor propagates; an error in
	  * the query returns null, not an empty list, and callers must null-check.
	  */
	 public ArrayList loadIntegrationProjSummary(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadIntegrationProjSummary(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
	 /**
	  * Same contract as loadIntegrationProjSummary: null on a logged failure.
	  */
	 public ArrayList loadMappingSummarybyState(String stateId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadMappingSummarybyState(stateId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		/**
		 * Null on failure, like the other raw ArrayList project loaders.
		 */
		public ArrayList loadMappingStatusDtls(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadMappingStatusDtls(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		public ArrayList loadProjectSummaryforMappings(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadProjectSummaryforMappings(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		public ArrayList loadProjectSummaryforSubjects(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadProjectSummaryforSubjects(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		/**
		 * Null on failure; the raw ArrayList element type is whatever the DAO produces.
		 */
		public ArrayList loadProjectSummaryforAssignedUsers(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadProjectSummaryforAssignedUsers(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		public ArrayList loadMappingAssignments(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadMappingAssignments(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		/**
		 * Null on failure; callers iterating the result directly would throw NullPointerException.
		 */
		public ArrayList loadProactiveImpactAnalysis(String projId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadProactiveImpactAnalysis(projId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		
		/**
		 * The header string and details type are passed through unchanged to choose the grid
		 * columns and rows; a failure returns null rather than an empty map.
		 */
		public Map<String, List> loadProjectOrphanSourcesTargetsDetailsSummaryGrid(String projId, String mapOrphanGridHeaderString, String detailsType){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadProjectOrphanSourcesTargetsDetailsSummaryGrid(projId, mapOrphanGridHeaderString,detailsType);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		
		/**
		 * Returns null on failure, unlike the JSON loaders that return an empty array.
		 */
		public List<TestCasesVo> loadMMTCSummarybyStatus(String statusId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadMMTCSummarybyStatus(statusId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		public List<TestCasesVo> loadTCSummarybyProject(String stateId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadTCSummarybyProject(stateId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
		public List<TestCasesVo> loadMMTCSummarybyUser(String stateId){
			ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
			try {
				return _reportDAO.loadMMTCSummarybyUser(stateId);
			} catch (Exception e) {
				logger.error(e.getMessage());
				return null;
			}
		}
	 /**
	  * Uses a fresh DAO built without user details, so no assignment scoping is applied by this
	  * helper; failure gives an empty list.
	  */
	 public List<TableColumnVo> getsystemUtilizationData(String systemId){
			try{
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO();
				return _reportDAO.getsystemUtilizationData(systemId);
			}catch(Exception e){
				logger.error("Exception Occured in getsystemUtilizationData method",e);
				return new ArrayList<TableColumnVo>();
			}
		}
	 /**
	  * Static DAO call; a failure is logged and yields an empty list.
	  */
	 public List<MappingSpecificationVo> getSystemUsageMappingsData(String systemId){
			try{
				return ReportingDashboardDAO.getSystemUsageMappingsData(systemId);
			}catch(Exception e){
				logger.error("Exception Occured in getsystemSummaryEnvData method",e);
				return new ArrayList<MappingSpecificationVo>();
			}
		}
	 /**
	  * Passes the object id and its numeric type id along with the assignment flag; the DAO gets
	  * userDetails so it can apply user scoping when the flag is on.
	  */
	 public JSONArray loadColumnUsageInMappingsDataByObjectType(String objectId,int objectTypeId){
			JSONArray columUsageArray = null;
			try{
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
				columUsageArray = _reportDAO.loadColumnUsageInMappingsDataByObjectType(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM,objectId,objectTypeId);
			}catch(Exception e){
				logger.error("Exception Occured in loadColumnUsageInMappingsDataByObjectType method",e);
				columUsageArray = new JSONArray();
			}
			return columUsageArray;
		}
	 
	 /**
	  * Failure gives an empty JSONObject, so each counter key may be missing.
	  */
	 public JSONObject loadSystemManagerDashBoardCntrs(){
			JSONObject systemManagerDashBoardCntrs = null;
			try{
				systemManagerDashBoardCntrs = ReportingDashboardDAO.loadSystemManagerDashBoardCntrs();
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
				systemManagerDashBoardCntrs = new JSONObject();
			}
			return systemManagerDashBoardCntrs;
		}
	 
	 //DashBoard Portal Layout Pattern
	 public void saveMMDashBoardPortalLytPattern(String lytPatterObj,String loginUser){
			// Saves the layout string for this login user under
			// SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN, the same key getMMDashBoardPortalLytPattern
			// reads. Errors are logged and dropped, so the caller gets no sign that the save
			// failed.
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				databaseUtilDAO.insertORUpdateUserPreference(loginUser,"SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN", lytPatterObj);
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
			}
		}
	 /**
	  * Reads the value stored by saveMMDashBoardPortalLytPattern; on failure returns an empty
	  * string, so a failed read looks the same as a stored blank value.
	  */
	 public String getMMDashBoardPortalLytPattern(String loginUser){
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getUserPreference(loginUser, "SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN");
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
				return "";
			}
		}
	 /**
	  * Stores the cell name under SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN for the login user; paired
	  * with getSMDashBoardPortalLytPattern, so the key string must match in both.
	  */
	 public void saveSMDashBoardPortalLytPattern(String cellName,String loginUser){
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				databaseUtilDAO.insertORUpdateUserPreference(loginUser, "SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN", cellName);
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
			}
		}
	 /**
	  * Empty string on failure, the same as the other preference getters.
	  */
	 public String getSMDashBoardPortalLytPattern(String loginUser){
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getUserPreference(loginUser, "SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN");
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
				return "";
			}
		}	
	 //Project Accrdion
	 public void setMMProjectAccrdionOpenCell(String lytPatterObj,String loginUser){
			// Stores the open accordion cell for the mapping-manager project panel under
			// SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL; failures are only logged.
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				databaseUtilDAO.insertORUpdateUserPreference(loginUser,"SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL", lytPatterObj);
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
			}
		}
	 /**
	  * Reads back the value written by setMMProjectAccrdionOpenCell, or an empty string after a
	  * logged failure.
	  */
	 public String getMMProjectAccrdionOpenCell(String loginUser){
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getUserPreference(loginUser,"SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL");
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
				return "";
			}
		}
	//Systems Accrdion
	 public void setSMProjectAccrdionOpenCell(String lytPatterObj,String loginUser){
			// Uses the SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL key, which
			// getSMProjectAccrdionOpenCell reads; changing one key without the other would lose
			// the saved cell.
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				databaseUtilDAO.insertORUpdateUserPreference(loginUser, "SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL", lytPatterObj);
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
			}
		}
	 /**
	  * Empty string when the read fails.
	  */
	 public String getSMProjectAccrdionOpenCell(String loginUser){
			try{
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getUserPreference(loginUser,"SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL");
			}catch(Exception e){
				logger.error("Exception Occured in loadSystemManagerDashBoardCntrs method",e);
				return "";
			}
		}
	 /**
	  * The paging start and count arrive as strings and are handed to the DAO unparsed; an empty
	  * raw list is returned on failure.
	  */
	 public List getTargetTableDetails(String posStart, String count) {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getTargetTableDetails(posStart, count);
			} catch (Exception e) {
				logger.error("Exception Occured in getTargetTableDetails method", e);
				return new ArrayList();
			}
		}
		/**
		 * Same paging contract as getTargetTableDetails, for source tables.
		 */
		public List getSourceTableDetails(String posStart, String count) {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getSourceTableDetails(posStart, count);
			} catch (Exception e) {
				logger.error("Exception Occured in getSourceTableDetails method", e);
				return new ArrayList();
			}
		}
		/**
		 * Builds one row per scheduled metadata scan job: the environment name, the next fire time
		 * and the system name. Unlike most methods in this class, it does not swallow errors;
		 * parse and paging failures propagate. Jobs whose environment has no row are skipped.
		 */
		public JSONArray getMetadataEnvScanJobs(JSONObject reqParams) throws Exception{
			// Reassigned to a new object for each output row, so rows never share a JSONObject.
			JSONObject data = null;
			JSONArray finalJobsList = new JSONArray();
			// Collects the effective environment id of each paged job, as a string, for a single
			// name lookup.
			ArrayList list = new ArrayList();
			SystemEnvironmentDao dao;
			List<MetadataConfigurationVo> envDetails = null;
			AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
			// Jobs come from the scheduler filtered by reqParams; everything below reorders
			// nothing, it only filters, pages and enriches.
			List<ScheduledJobsVo> jobsList = AMMSchedulerUtil.getMetadataEnvScanJobs(reqParams);
			
			// Assignment filtering runs only when there is a user, the global enforcement flag is
			// on and the user lacks master permission; masters and anonymous callers see every
			// job.
			if (!Objects.isNull(userDetails) && ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM
					&& !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				// Fetches the objects assigned to this user under the system-manager permission,
				// from which the allowed ids are taken.
				List<ObjectAssignmentVO> userAssignedObjects = adsScopeObjectHelper.getUserAssignmentObjects(userDetails.getUserId(),
						AMMObjectTypes.ADS_USER_ID, "com.ads.mm.permission.sm", true);
				
				List<Integer> objectIds = userAssignedObjects.stream().map(ObjectAssignmentVO::getObjectId).collect(Collectors.toList());
				// A job's effective id is its objectId, or its environmentId parsed as an int when
				// objectId is 0. For example objectId 0 with environmentId "17" is checked as 17,
				// while objectId 5 is checked as 5. A non-numeric environmentId makes
				// Integer.parseInt throw NumberFormatException, which propagates.
				jobsList =  jobsList.stream().filter(job -> objectIds.contains((job.getObjectId() == 0)?  Integer.parseInt(job.getEnvironmentId()): job.getObjectId())).collect(Collectors.toList());
			}	
			
			// Paging runs after filtering, so pages count only the jobs this user may see. posTo
			// is used as a page size, not an end index: posFrom 20 and posTo 10 return jobs 20 to
			// 29. A missing key makes getInt throw JSONException.
			jobsList = jobsList.stream().skip(reqParams.getInt("posFrom")).limit(reqParams.getInt("posTo")).collect(Collectors.toList());
			
			for (ScheduledJobsVo job : jobsList) {
				
				// Uses the same objectId-or-environmentId rule as the filter, and String.valueOf
				// turns the result into the string form the map keys use.
				list.add(String.valueOf(job.getObjectId()==0? Integer.parseInt(job.getEnvironmentId()): job.getObjectId()));

			}
			dao = new SystemEnvironmentDao();
			// One lookup for the whole page rather than one per job; the result drives the map
			// below.
			envDetails = dao.getSysNameEnvNameByEnvId(list);
			// Keys by environment id. Collectors.toMap throws IllegalStateException if the DAO
			// returns two rows with the same environment id.
			Map<String, MetadataConfigurationVo> map = envDetails.stream()
					.collect(Collectors.toMap(MetadataConfigurationVo::getEnvironmentId,
							MetadataConfigurationVo -> MetadataConfigurationVo));

			// Recomputes each job's effective id with the same rule as above; these computations
			// must stay identical or the lookups will miss.
			for (int i = 0; i < jobsList.size(); i++) {

				// map.get returns null for any job whose environment id had no row in envDetails,
				// for example after the environment was deleted; such jobs are skipped.
				if (map.get(String.valueOf(
						jobsList.get(i).getObjectId() == 0 ? Integer.parseInt(jobsList.get(i).getEnvironmentId())
								: jobsList.get(i).getObjectId())) == null) {
					continue;
				}
				// Built only after the lookup succeeded, so the getters below never run on a
				// missing entry.
				data = new JSONObject();

				// The environment name becomes the row's display name.
				data.put("name",
						map.get(String.valueOf(
								jobsList.get(i).getObjectId() == 0 ? Integer.parseInt(jobsList.get(i).getEnvironmentId())
										: jobsList.get(i).getObjectId()))
								.getEnvironmentName());
				// Stores the scheduler's next fire time as returned, with no formatting applied
				// here.
				data.put("dateTime",jobsList.get(i).getTriggerNextFireTime());
				// The system name comes from the same looked-up row as the environment name.
				data.put("systemName",
						map.get(String.valueOf(
								jobsList.get(i).getObjectId() == 0 ? Integer.parseInt(jobsList.get(i).getEnvironmentId())
										: jobsList.get(i).getObjectId()))
								.getSystemName());

				// Rows keep the paged job order, less any skipped jobs, so a page can hold fewer
				// rows than posTo.
				finalJobsList.put(data);
			}

			return finalJobsList;
		}

		/**
		 * Reads users through DatabaseUtilDAO; it does not use the userDetails field. An empty raw
		 * list is returned on failure.
		 */
		public List getUserDetails() {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getUserDetails();
			} catch (Exception e) {
				logger.error("Exception Occured in getUserDetails method", e);
				return new ArrayList();
			}
		}
		/**
		 * Empty list on a logged failure.
		 */
		public List getSubjectDetails() {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getSubjectDetails();
			} catch (Exception e) {
				logger.error("Exception Occured in getSubjectDetails method", e);
				return new ArrayList();
			}
		}
		
		/**
		 * Empty list on a logged failure; the element type is whatever the DAO returns.
		 */
		public List getPosibleTruncationDetails() {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getPosibleTruncationDetails();
			} catch (Exception e) {
				logger.error("Exception Occured in getPosibleTruncationDetails method", e);
				return new ArrayList();
			}
		}
		/**
		 * Empty list on a logged failure.
		 */
		public List getMappingDetails() {
			try {
				DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
				return databaseUtilDAO.getMappingDetails();
			} catch (Exception e) {
				logger.error("Exception Occured in getMappingDetails method", e);
				return new ArrayList();
			}
		}

		
		/**
		 * The DAO is given userDetails and the global assignment flag, so the overview may be
		 * scoped to the user's assigned systems.
		 */
		public JSONArray loadDatabaseTypeOverView() {
			try {
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
				return _reportDAO.loadDatabaseTypeOverView(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} catch (Exception e) {
				logger.error("Exception Occured in loadDatabaseTypeDetails method", e);
				return new JSONArray();
			}
		}
		/**
		 * Every exception, JSONException included, is caught inside, so callers receive an empty
		 * array rather than the declared exception.
		 */
		public JSONArray getMetadataLastScheduledScans(SystemManagerSearchRequest reqParams) throws JSONException {
			try {
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
				return _reportDAO.getMetadataLastScheduledScans(reqParams,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} catch (Exception e) {
				logger.error("Exception Occured in getMetadataLastScheduledScans method", e);
				return new JSONArray();
			}
		}
		/**
		 * Passes the database type with the assignment flag to a user-scoped DAO; an empty array
		 * is returned on failure.
		 */
		public JSONArray loadDataBaseTypeDetails(String dbtype) {
			try {
				ReportingDashboardDAO _reportDAO = new ReportingDashboardDAO(userDetails);
				return _reportDAO.loadDataBaseTypeDetails(dbtype,ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} catch (Exception e) {
				logger.error("Exception Occured in loadDatabaseTypeDetails method", e);
				return new JSONArray();
			}
		}
	
}
