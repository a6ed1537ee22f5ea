/*
 * Serves the discover-assets screen's requests: most methods read request parameters, take the
 * UserDetails stored in the session, pass them to a helper or DAO, and return the result either as
 * JSON written straight to the response or as the "responseText" request attribute for the
 * "responsepage" result. The search and Excel export methods parse the same filter,
 * attribute-filter and sort JSON in the same way before calling DiscoverAssetsHelper.search. The
 * two schedule methods walk the Quartz job group for discover assets and read each job's
 * "jobConfigParmsMap" to report its schedule or running state, or to remove jobs. The remaining
 * methods feed tree and grid views for categories, projects, mappings, subjects, tables,
 * associations and reports, and handle delete-and-sync and favourites.
 */
package com.quarazo.discoverassets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.dao.BGMCategoryDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.common.vo.ScheduledJobsVo;
import com.zalnorex.mm.util.ReScheduleAMMJobs;
import com.quarazo.action.ErwinAction;
import com.quarazo.discoverassets.dao.DiscoverAssetsDao;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.discoverassets.vo.SearchForm;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Each method uses the request and response inherited from ErwinAction, and its returned string
 * names the result to render. Methods that write the body to the response themselves return null
 * instead of a result name.
 */
public class DiscoverAssetsAction extends ErwinAction<SearchForm>{

	/**
	 * Only selects the "discoverAssetsAction" result. No request data is read and no helper is
	 * called.
	 */
	public String discoverAssetsManager() throws Exception {
		return "discoverAssetsAction";
	}
	
	/**
	 * Runs one page of the discover-assets search and writes the helper's JSON result directly as
	 * an application/json body.
	 */
	public String getDatacardsData() throws Exception {
		
		// getSession(false) never creates a session, so this method relies on one already holding
		// "userDetails".
		HttpSession session = request.getSession(false);	
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String filterText = request.getParameter("filterText");
		// The search text arrives Base64-encoded and is decoded before it reaches the helper. The
		// other parameters are read as plain strings.
		String userInputValue = Base64Util.decodeToString(filterText);
		String searchFormat = request.getParameter("searchFormat");
		String filterByOptions = request.getParameter("filterByOptions");
		String sortBy = request.getParameter("sortBy");
		String pageSizeStr = request.getParameter("pageSize");
		String lastDocNumStr = request.getParameter("lastDocNum");
		String lastDocScoreStr = request.getParameter("lastDocScore");
		String pageNumberStr = request.getParameter("pageNumber");
		String attributeFilters = request.getParameter("attributeFilters");
		
		
		TypeReference<HashMap<String, List<String>>> filterOptionsTypeRef = new TypeReference<HashMap<String, List<String>>>() {};
		TypeReference<HashMap<String, String>> textFilterOptionsTypeRef = new TypeReference<HashMap<String, String>>() {};
				
		ObjectMapper mapper = new ObjectMapper();
		// With ACCEPT_SINGLE_VALUE_AS_ARRAY set, a bare value is wrapped into a one-element list,
		// so {"type":"Table"} parses the same as {"type":["Table"]} into the List-valued map.
		mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		HashMap<String, List<String>> filterOptions = null ;
		HashMap<String, String> attributeFilterOptions = null ;
		
		// Null, blank or literal "[]" input leaves filterOptions null, and the helper then
		// receives no category filters. The attribute and sort checks below treat "{}" the same
		// way.
		if( filterByOptions != null && ! filterByOptions.trim().equals("")  && ! filterByOptions.equals("[]") )
			filterOptions = (HashMap<String, List<String>>) mapper.readValue(filterByOptions, filterOptionsTypeRef);
		
		if( attributeFilters != null && ! attributeFilters.trim().equals("") && ! attributeFilters.equals("{}") )
			attributeFilterOptions =  (HashMap<String, String>) mapper.readValue( attributeFilters, textFilterOptionsTypeRef);
		
		HashMap<String, String> sortOptions = null;
		if( sortBy != null && ! sortBy.trim().equals("") && ! sortBy.equals("{}"))
			 sortOptions = (HashMap<String, String>) mapper.readValue(sortBy, textFilterOptionsTypeRef);
		
		// Missing or unparsable paging values fall back to the second argument. An empty request
		// therefore asks for page 0 of 10 results, with lastDocNum 0 and lastDocScore 0.
		int pageNumber = ApplicationUtil.parseInt(pageNumberStr, 0);
		int pageSize =   ApplicationUtil.parseInt(pageSizeStr, 10);
		int lastDocNum = ApplicationUtil.parseInt(lastDocNumStr, 0);
		float lastDocScore = ApplicationUtil.parseFloat(lastDocScoreStr, 0);
		
		DiscoverAssetsHelper discoverAssetsHelper= new DiscoverAssetsHelper(userDetails);
		// The same argument order and the same true flag are used by exportDiscoverAssetsToExcel,
		// which keeps on-screen results and exported results consistent.
		JSONObject result = discoverAssetsHelper.search(userInputValue ,filterOptions , attributeFilterOptions , pageNumber , pageSize, lastDocNum, lastDocScore , sortOptions ,true , searchFormat );
		
		response.setContentType("application/json");
		response.getWriter().write(result.toString());
		
		return null;
	}

	public String getAssetRepositories() throws Exception{
		checkSessionAndUser();
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		
		JSONObject assets =  discoverAssetsHelper.getAssetRepositories();
		// The discover-assets object type id is added beside the repositories so that the client
		// receives both in a single response.
		assets.put("GS_OBJECT_TYPE_ID", AMMObjectTypes.DISCOVER_ASSETS_ID);
		request.setAttribute("responseText",assets);
			
		return "responsepage";
	}


	/*
	 *  Retrives object type count of current object after search.
	 */
	public String getObjectTypeSelectionsWithCount() throws Exception{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessGlossaryHelper businessGlossaryHelper=new BusinessGlossaryHelper(userDetails);

		String sourceObjectId = request.getParameter("objectId");
		String rawObjectTypeId = request.getParameter("objectTypeId");
		
		JSONArray associatonsList = new JSONArray();
		// Long.parseLong throws on a missing or non-numeric objectTypeId, so the request fails
		// before any counting is done.
		List<RelationshipVo> entities = businessGlossaryHelper.getRelationships(Long.parseLong(rawObjectTypeId));
		Map<String,String> columnFilters= new HashMap<>();		 
		// Each relationship of the requested type becomes one entry whose count is taken from the
		// requested object towards the relationship's other end.
		entities.forEach(entity ->{
			// The other end is picked by comparing ids as strings. For a relationship with source
			// 5 and target 8, a request for type "5" counts associations to type 8, and a request
			// for "8" counts associations to type 5. The search text is empty and the filter map
			// has no entries.
			int associationsCount= new ADSAssociationHelper(userDetails).getCountAssociationData("", columnFilters, sourceObjectId,rawObjectTypeId, Long.toString(entity.getSourceObjectTypeId()).equals(rawObjectTypeId)?Long.toString(entity.getTargetObjectTypeId()):Long.toString(entity.getSourceObjectTypeId()));

			// The entry is added to the list only as the last step of the try, so a JSONException
			// logs the message and leaves that relationship out of the array.
			try {
				JSONObject associationsData = new JSONObject();
				associationsData.put("id", entity.getId());	
				associationsData.put("sourceObjectTitle", entity.getSourceObjectTitle());
				associationsData.put("sourceObjectTypeId",String.valueOf(entity.getSourceObjectTypeId()));
				associationsData.put("targetObjectTitle", entity.getTargetObjectTitle());
				associationsData.put("targetObjectTypeId",String.valueOf(entity.getTargetObjectTypeId()));
				associationsData.put("displayOrder",entity.getDisplayOrder());
				associationsData.put("count",associationsCount);
				associatonsList.put(associationsData);
			} catch (JSONException e) {
				DatabaseUtil.logger.error(e.getMessage());
			}

	});	
		response.setContentType("application/json");
	    response.getWriter().write(associatonsList.toString());
		return null;
		
	}
	
	public String getAssociationsGridData() throws Exception{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
 
		String  sourceObjectId = request.getParameter("objectId");
		String sourceObjectTypeId = request.getParameter("objectTypeId");
		String targetObjectTypeId = request.getParameter("targetObjectTypeId");
 
		// Builds the associated business-asset rows between the source object and the target type,
		// and returns them unchanged as the grid's JSON array.
		JSONArray gridData = systemEnvironmentHelper.getAssociatedBusinessAssetsForMetadata( sourceObjectId,  sourceObjectTypeId,  targetObjectTypeId);
        response.setContentType("application/json");
	    response.getWriter().write(gridData.toString());
		return null;
	}
		
	/**
	 * Reports the saved schedule for an object type and also prunes jobs when the request is for
	 * the discover-assets type itself. SERVER_OFFSET and SERVER_DATE_TIME are always returned,
	 * even when no job matches.
	 */
	public String checkGSScheduleObject() throws Exception{
		
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectName");
		String isScheduleForAllToggle = request.getParameter("isScheduleForAllToggleValue");
		String jobGroup = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID);
		
		// Uses the static scheduler held by ReScheduleAMMJobs, and only looks at job keys whose
		// group contains the discover-assets job group name.
		Scheduler scheduler = ReScheduleAMMJobs._scheduler ;
		Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
		JSONObject scheduleData = new JSONObject();
		// adding the server offset time to the schedule job json
		int offset =  ZonedDateTime.now().getOffset().getTotalSeconds()/60;
		scheduleData.put("SERVER_OFFSET",-offset);
		//Getting the server date time
		scheduleData.put("SERVER_DATE_TIME", ApplicationUtil.getSchedulerFormatedDate());
		
    	for (JobKey jobKey : jobkeys) {        			
    		ScheduledJobsVo scheduledJob = null;
    		
    		JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
    		// Each job is expected to carry "assetTypeId", "isSchedulingFromAllTypes" and
    		// "jobName" in this map. The branches below read them without checking for null.
    		Map<String, String> jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
    		
			// For a specific asset type, only a job whose assetTypeId matches is reported. If
			// several match, the last one iterated overwrites "ScheduleData".
			if(!objectTypeId.equalsIgnoreCase(AMMObjectTypes.DISCOVER_ASSETS_ID)){
				if(objectTypeId.equals(jobParamsMap.get("assetTypeId"))){
	    			scheduleData.put("ScheduleData", jobParamsMap);		
	    		}
			} else {
				// When the all-types toggle arrives as "false", the first all-types job found is
				// removed and the loop stops, so no ScheduleData is returned from this branch.
				if(isScheduleForAllToggle!=null && isScheduleForAllToggle.equalsIgnoreCase("false") && jobParamsMap.get("isSchedulingFromAllTypes").equalsIgnoreCase("true")){
					//remove schedule
					AMMSchedulerUtil.removeScheduledJob(jobParamsMap.get("jobName"), jobGroup, true);
					break;
				} else{
					// In the all-types view, every per-type job met before a break is removed, and
					// the loop skips to the next key.
					if(!jobParamsMap.get("isSchedulingFromAllTypes").equalsIgnoreCase("true")){
						//remove schedule from each object type
						AMMSchedulerUtil.removeScheduledJob(jobParamsMap.get("jobName"), jobGroup, true);
						continue;
					} else if(jobParamsMap.get("isSchedulingFromAllTypes").equalsIgnoreCase("true") && (isScheduleForAllToggle == null || !isScheduleForAllToggle.equalsIgnoreCase("false"))){
						scheduleData.put("ScheduleData", jobParamsMap);
					}
				}
			}

        }
		

        response.setContentType("application/json");
	    response.getWriter().write(scheduleData.toString());
		
		return null;
	}
	/**
	 * Tells the client whether a matching discover-assets job is running. The response is "false"
	 * unless a running job is found, in which case it is a message that begins with that job's
	 * name.
	 */
	public String checkJobRunning() throws Exception{
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectName");
		String jobGroup = ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.DISCOVER_ASSETS_ID);
		Scheduler scheduler = ReScheduleAMMJobs._scheduler ;
		Set<JobKey> jobkeys = scheduler.getJobKeys(GroupMatcher.jobGroupContains(jobGroup));
		JSONObject scheduleData = new JSONObject();
		request.setAttribute("responseText","false");
		
    	for (JobKey jobKey : jobkeys) {        			
    		ScheduledJobsVo scheduledJob = null;
    		
    		JobDataMap jobDataMap = scheduler.getJobDetail(jobKey).getJobDataMap();
    		Map<String, String> jobParamsMap = (Map<String, String>) jobDataMap.get("jobConfigParmsMap");
    		
			// A job matches when its assetTypeId equals the request's type. When the request is
			// for the discover-assets type itself, every job in the group matches.
			if(objectTypeId.equals(jobParamsMap.get("assetTypeId")) || objectTypeId.equals(AMMObjectTypes.DISCOVER_ASSETS_ID)){
				// The first running match sets the message and ends the loop. A job that is not
				// running resets the value to "false", which leaves it unchanged.
				if(AMMSchedulerUtil.isJobRunning(jobParamsMap.get("jobName"), jobGroup)){
					request.setAttribute("responseText",jobParamsMap.get("jobName")+" is currently in running state you can not ");
					break;
				} else{
					request.setAttribute("responseText", "false");
				}
			}

        }
        return "responsepage";
	}
	public String getBGCategories() throws Exception {
		checkSessionAndUser();
		
		HttpSession session = request.getSession(false);	
		String categoryId = (String) request.getParameter("categoryId");
		String catalogType = (String) request.getParameter("catalogType");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		String catalogTypeId = (String) request.getParameter("catalogTypeId");
		// A catalogType name, when given and not the literal string "null", replaces any
		// catalogTypeId parameter with the id the helper looks up for that name.
		if (catalogType != null && !catalogType.equalsIgnoreCase("null")) {
			catalogTypeId = discoverAssetsHelper.getCatalogTypeId(catalogType);
		}

		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		List<BGMCategoryForm> categoriesList = null;
		// Both ids go through Integer.parseInt, so a missing categoryId or an unresolved
		// catalogTypeId throws a NumberFormatException.
		categoriesList = bgmCategoryHelper.getBGMCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));

		BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
		List<Integer> categoryIds = new ArrayList<>();

		JSONArray categoriesArray = new JSONArray();
		// For each child category returned, one more query uses its id as the parent id. hasChilds
		// is true when that query finds at least one category, which lets the tree show an
		// expander without loading the next level.
		for (int i = 0; i < categoriesList.size(); i++) {
			List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(null,
					true, Integer.parseInt(catalogTypeId), categoryIds, categoriesList.get(i).getCategoryId(), false,
					false);
			JSONObject categoriesJSON = new JSONObject();
			categoriesJSON.put("Id", categoriesList.get(i).getCategoryId());
			categoriesJSON.put("Name", categoriesList.get(i).getCategoryName());
			categoriesJSON.put("parentCategoryId", categoriesList.get(i).getParentCategoryId());
			categoriesJSON.put("hierarchyPath", categoriesList.get(i).getHierarchyPath());
			categoriesJSON.put("catalogTypeId", categoriesList.get(i).getCatalogTypeId());
			categoriesJSON.put("parentPathIds", categoriesList.get(i).getParentPathIds());
			categoriesJSON.put("hasChilds",bgmCategories.size() > 0 ? true : false);
			categoriesArray.put(categoriesJSON);
		}
		
		request.setAttribute("responseText", categoriesArray);
		return "responsepage";

	}
	
	public String getProjects() throws Exception{
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
		
		// Project Tree Retrieval
		MappingHelper mappingHelper = new MappingHelper();
		// The map is keyed by project id. Its list values are read by position below.
		Map<String, List> projectListMap =  mappingHelper.loadProjectsListGrid(loginUser) ;
		
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_PROJECT_ID));
		
		JSONArray projectsArray = new JSONArray();

		for (Map.Entry<String, List> entry : projectListMap.entrySet()) {
			JSONObject projectsJSON = new JSONObject();
			List list = entry.getValue();
			// The break means the body runs at most once, with i = 1: Name comes from index 1,
			// SubCount from index 4 and mapCount from index 5. A list of size 1 or less adds no
			// entry for that project.
			for(int i =1; i < list.size(); i ++){
				projectsJSON.put("Id", entry.getKey());
				projectsJSON.put("Name", list.get(i));
				projectsJSON.put("SubCount", list.get(i+3));
				projectsJSON.put("mapCount", list.get(i+4));
				projectsJSON.put("objectType", objectType);
				projectsJSON.put("objectTypeId", AMMObjectTypes.MM_PROJECT_ID);
				projectsArray.put(projectsJSON);
				
				break;
			}
		}
		
		response.setContentType("application/json");
	    response.getWriter().write(projectsArray.toString()); 
		return null;
	}

	public String getMappings() throws Exception{
		
		String nodeId = request.getParameter("nodeId");
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_MAPPING_ID));
		MappingDao mapDao = new MappingDao();
		// The DAO returns the mappings under nodeId as one string, which is passed on unparsed in
		// "mappingsString" together with the mapping object type.
		String mappingsString = mapDao.getMappings(nodeId);
		JSONObject mapsJSON = new JSONObject();
		
		mapsJSON.put("objectType", objectType);
		mapsJSON.put("objectTypeId", AMMObjectTypes.MM_MAPPING_ID);
		mapsJSON.put("mappingsString", mappingsString);
		
		response.setContentType("application/json");
	    response.getWriter().write(mapsJSON.toString()); 
		
		return null;
	}
	
	public String getSubjectsByProjId() throws Exception{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String projId = request.getParameter("projId");
		String parentSubjectId = request.getParameter("parentSubjectId");
		String objectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, String.valueOf(AMMObjectTypes.MM_SUBJECT_ID));
		
		DiscoverAssetsDao discoverAssetsDao = new DiscoverAssetsDao(userDetails);
		
		String subjectsList = "";
		// The literal "undefined" sent for projId skips the lookup and returns an empty
		// "subjectsString". parentSubjectId is forwarded as it arrives.
		if(!projId.equalsIgnoreCase("undefined")){
			 subjectsList = discoverAssetsDao.getSubjectsByProjId("Subjects", projId, parentSubjectId);
		}
		
 
		JSONObject subsJSON = new JSONObject();
		subsJSON.put("objectType", objectType);
		subsJSON.put("objectTypeId", AMMObjectTypes.MM_SUBJECT_ID);
		subsJSON.put("subjectsString", subjectsList );
		
		response.setContentType("application/json");
	    response.getWriter().write(subsJSON.toString()); 
		
		
		return null;
	}
		
	public String loadEnvTables() throws Exception {
		checkSessionAndUser();
	
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String environmentId = request.getParameter("environmentId");
	
		SystemEnvironmentHelper systemEnvironmentHelper =  new SystemEnvironmentHelper();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginUser = userDetails.getUserId();
	
		JSONObject paramsObj = new JSONObject();
		paramsObj.put("systemId", systemId);
		paramsObj.put("sysEnvName", sysEnvName);
		paramsObj.put("hierarchicalView", true);
		paramsObj.put("loginUser", loginUser);
		paramsObj.put("environmentId", environmentId);
		
		// The true argument requests the tables of this environment. The other parameters only
		// fill paramsObj.
		List tableList = systemEnvironmentHelper.getTables(environmentId, true);
	
		JSONObject tablesJsonObject = new JSONObject();
	
		JSONArray tableDetails = new JSONArray();
	
	
		// A null table list yields {"TablesList":[]}. Each table is otherwise mapped with
		// hasChilds fixed to true and the object type fixed to "SM_TABLE".
		if ( tableList != null ) {
			Iterator<TablesVo> iterator = tableList.iterator();
			while (iterator.hasNext()) {
				TablesVo table = (TablesVo) iterator.next();
			
				tableDetails.put(new JSONObject()
						.put("systemId", table.getSystemId())
						.put("tableType", table.getType())
						.put("name", table.getTableName())
						.put("id", table.getStmId())
						.put("sysEnvName", table.getEnvName())
						.put("envId", table.getSce_id())
						.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID)
						.put("hasChilds", true)
						.put("objectType", "SM_TABLE")
				);			
			}
		}

		tablesJsonObject.put("TablesList", tableDetails);
		response.setContentType("text/json");
		response.getWriter().write(tablesJsonObject.toString());
		return null;
	}

	public String doDeleteAndSync() throws Exception
	{
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String selectedModulesStr = (String) request.getParameter("selectedModules");
		List<String> selectedModules = null;
		// A null value or the literal "[]" leaves selectedModules null. Any other value is split
		// on commas, so "a,b" becomes ["a","b"].
		if (selectedModulesStr != null && selectedModulesStr != "" && ! selectedModulesStr.equals("[]")) {
			selectedModules = Arrays.asList(selectedModulesStr.split(","));
		}
		
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		// true marks a delete-and-sync over the module list. doDeleteBySelectedObject passes false
		// for its single object. Only the success flag is returned as {"Status":...}.
		RequestStatus requestStatus =   discoverAssetsHelper.doDeleteAndSync(selectedModules,true, null);
		
		JSONObject result = new JSONObject();
		result.put("Status", requestStatus.isRequestSuccess());
				
		response.setContentType("application/json");
		response.getWriter().write(result.toString());

		return null;
	}

	public String doDeleteBySelectedObject() throws Exception
	{
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String selectedObjectStr = (String) request.getParameter("selectedObject");

		// The single selected object is wrapped in a one-element list so that it can go through
		// the same helper method as the module list.
		List<String> selectedObject = Arrays.asList(new String[] {selectedObjectStr});
		
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		RequestStatus requestStatus =   discoverAssetsHelper.doDeleteAndSync(selectedObject, false, null);
		
		JSONObject result = new JSONObject();
		result.put("Status", requestStatus.isRequestSuccess());
				
		response.setContentType("application/json");
		response.getWriter().write(result.toString());

		return null;
	}
	
    public String setFavorites() throws Exception {
    	
    	HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String objecId = request.getParameter("object_id");
		String objectTypeId = request.getParameter("object_type_id");
		String isFavourite = request.getParameter("isFavourite");

		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		// Ids are parsed with Integer.parseInt, so non-numeric input throws. isFavourite uses true
		// as the fallback value, so a missing flag marks the object as a favourite.
		discoverAssetsHelper.updateFavorites(Integer.parseInt(objectTypeId), Integer.parseInt(objecId), ApplicationUtil.parseBoolean(isFavourite, true));
		
		return "responsepage";
	}
    
	public String getReportsData() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject reportsData = new JSONObject();
		String reportId = request.getParameter("report_id");
		
		int pageSize = 25;
		// posStart is converted to a zero-based position and count to an end position. With
		// posStart 26 and count 25: posFrom = 25 and posTo = 50. With neither given: posFrom = -1
		// and posTo = 24.
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"),0) ;
		posFrom =  posFrom -1;
		long posTo = ApplicationUtil.parseLong(request.getParameter("count"),pageSize);
		posTo = posFrom + posTo;
		// A missing filter, or the literal "null", becomes an empty string. Otherwise the value is
		// Base64-decoded and then passed through replaceHTMLEscapeCharacters.
		String filterParams = (request.getParameter("filterParams") != null && ! request.getParameter("filterParams").equalsIgnoreCase("null") ? ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("filterParams"))) : "") ;
		int rowsLimit = ApplicationUtil.parseInt(request.getParameter("count"), pageSize);
		DiscoverAssetsHelper discoverAssetsHelper= new DiscoverAssetsHelper(userDetails);
		reportsData = discoverAssetsHelper.getReportData(reportId, rowsLimit, posFrom, posTo, filterParams);
		request.setAttribute("responseText", reportsData);
		return "responsepage";
	}
	
	public String loadReportDetailsJson() throws Exception
	{
		checkSessionAndUser();
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = null;
		
		if( session != null)
			userDetails = (UserDetails) session.getAttribute("userDetails");
		
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		
		// trim() on a missing reportId throws before the helper is called.
		String reportId = (String) request.getParameter("reportId").trim();		
		JSONObject jsonObject = discoverAssetsHelper.getReportDetails(reportId);
		
		response.setContentType("text/json");
		response.getWriter().write(jsonObject.toString());
		return null;
	}
	
	public String getSearchConfigTypes() throws Exception
	{
		checkSessionAndUser();
		
		HttpSession session = request.getSession(false);	
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		
		JSONObject assets =  discoverAssetsHelper.getSearchConfigTypes();
		request.setAttribute("responseText",assets);
		
		return "responsepage";
	}
	
	
	/**
	 * This method writes Discover Assets data to Excel file
	 * @return null, the workbook is written to the response
	 * @throws Exception If an exception occurs
	 */
	public String exportDiscoverAssetsToExcel() throws Exception
	{		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		DiscoverAssetsHelper discoverAssetsHelper = new DiscoverAssetsHelper(userDetails);
		Workbook wb = null;
		
		String options = (String) request.getParameter("Options");
		// All search options come packed in one JSON object named "Options". getString throws a
		// JSONException when any of the seven keys read below is missing.
		JSONObject jsonObj = new JSONObject(options);
		
		String filterText = jsonObj.getString("filterText");
		String userInputValue = Base64Util.decodeToString(filterText);
		String searchFormat = jsonObj.getString("searchFormat");
		String filterByOptions = jsonObj.getString("filterByOptions");
		String sortBy = jsonObj.getString("sortBy");
		String attributeFilters = jsonObj.getString("attributeFilters");
		String pageSizeStr = jsonObj.getString("pageSize");
		
		TypeReference<HashMap<String, List<String>>> filterOptionsTypeRef = new TypeReference<HashMap<String, List<String>>>() {};
		TypeReference<HashMap<String, String>> textFilterOptionsTypeRef = new TypeReference<HashMap<String, String>>() {};
				
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		HashMap<String, List<String>> filterOptions = null ;
		HashMap<String, String> attributeFilterOptions = null ;
		
		if( filterByOptions != null && ! filterByOptions.trim().equals("") && ! filterByOptions.equals("[]") )
			filterOptions = (HashMap<String, List<String>>) mapper.readValue(filterByOptions, filterOptionsTypeRef);
		
		if( attributeFilters != null && ! attributeFilters.trim().equals("") && ! attributeFilters.equals("{}") )
			attributeFilterOptions =  (HashMap<String, String>) mapper.readValue( attributeFilters, textFilterOptionsTypeRef);
		
		HashMap<String, String> sortOptions = null;
		if( sortBy != null && ! sortBy.trim().equals("") && ! sortBy.equals("{}"))
			 sortOptions = (HashMap<String, String>) mapper.readValue(sortBy, textFilterOptionsTypeRef);
		
		// The export always starts from the first page with no last-document marker, and the size
		// comes from the client's pageSize. Unlike the search method, a missing or non-numeric
		// size fails here instead of defaulting.
		int pageNumber = 0;
		int pageSize =   Integer.parseInt(pageSizeStr);
		int lastDocNum = 0;
		float lastDocScore = 0;
		
		JSONObject result = discoverAssetsHelper.search(userInputValue ,filterOptions , attributeFilterOptions , pageNumber , pageSize, lastDocNum, lastDocScore , sortOptions ,true , searchFormat );
		// Only the result's "DATA" string is turned into the workbook. The rest of the search
		// result is not written.
		String dataToWriteStr = result.getString("DATA");
		
		wb = discoverAssetsHelper.writeDiscoverAssetsDataToExcel(dataToWriteStr);
		
		response.setContentType("application/Excel");
		// The workbook is streamed directly as an attachment named Discover_Assets.xlsx, so null
		// is returned rather than a result name.
		response.setHeader("Content-Disposition", "attachment; filename=" + "Discover_Assets.xlsx");
		wb.write(response.getOutputStream());
		return null;
	}
}
