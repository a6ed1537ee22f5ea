/*
 * Serves workflow manager requests: the page entry, per-object workflow lookups with permission
 * checks, the paged list of pending workflow items, and JSON option lists for workflow, stage and
 * assigned-object dropdowns. Most action methods first call checkSessionAndUser, treating a
 * non-null result as the view to return, then take UserDetails from the session and pass request
 * parameters to WorkflowHelper, WorkflowStageHelper or DataStewardHelper. Results either go into
 * request attributes for a named view or are written straight to the response, in which case the
 * method returns null. The dropdown lists share one shape: an options array led by a value -1
 * entry with text Select.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.APIConstants;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowStageHelper;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowNodeObject;
import com.quarazo.action.ErwinAction;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class WorkFlowManagerAction extends ErwinAction<Object> {

	private static final String WORKFLOWMANAGER = "workflowmanager";
	private static final String WORKFLOWNODEOBJECTS = "workflownodeobjects";
	private static final String SUCCESS="success";
	/**
	 * Marker returned by validateSessionAndUser for a valid session; workflowmanager compares
	 * against it.
	 */
	private static final String ACTIVE = "active";
	
	/**
	 * Same checks as checkSessionAndUser, but returns active instead of null on success; only the
	 * missing-session and missing-user branches set the passwordwrong message.
	 */
	public String validateSessionAndUser() {
    	HttpSession session = request.getSession(false);
    	try {
	    	if(session == null) {
	    		request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
	    		return "login";
	    	} else {
	    		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	        	if(userDetails != null  ) 
	        		return ACTIVE;
	        	else {
	        		request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
	        		return "login";
	        	}
	    	}
    	} catch (Exception e) {
    		return "login";
    	}
    }

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails != null)
					return null;
				else {
					request.setAttribute("passwordwrong",LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}
			}
		} catch (Exception e) {
			return "login";
		}
	}

	public String workflowmanager() throws Exception {
		
		checkSessionAndUser();
    	String sessionState = validateSessionAndUser();
    	
    	// On failure the passwordwrong message is set here again, on top of what
    	// validateSessionAndUser set.
    	if(sessionState.equalsIgnoreCase("login")) {
    		request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
    		return "login";
    	}
    	
    	if(sessionState.equalsIgnoreCase(ACTIVE)) {
    		return WORKFLOWMANAGER;
    	} else
    		return "login";
	}
	
	public String loadWorkFlowObject() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		// The check above has confirmed a session, so getSession() returns the existing one.
		UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
		
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		String catalogTypeId=request.getParameter("catalogTypeId");
		WorkflowHelper workflowHelper=new WorkflowHelper(userDetails);
		List<String> users=new ArrayList<>();
		DataStewardHelper dataStewardHelper=new DataStewardHelper();
		boolean isMaster=AppSecurity.isPermitted("com.ads.master", userDetails);
		// Collects every user id assigned to the object's data-governance roles, using the
		// catalog, object and object type ids parsed from the request.
		List<RolesGroup> rolesGroup=dataStewardHelper.getDataGovernanceWithUsers(ApplicationUtil.parseInt(catalogTypeId), ApplicationUtil.parseInt(objectId), ApplicationUtil.parseInt(objectTypeId), true);
		rolesGroup.forEach(role->{
			role.getAssignedUsers().stream().forEach(user->users.add(user.getUserId()));
		});
		
		// Access is refused in two cases. The first is a non-master user outside a non-empty
		// assigned list, for example assigned users u1 and u2 with caller u3. The second is an
		// object type that isBGMObject accepts, where a non-master user also lacks role access to
		// the object's workflow stage. An empty assigned list passes the first test.
		if((!isMaster && !users.contains(userDetails.getUserId()) && !users.isEmpty()) || (ApplicationUtil.isBGMObject(String.valueOf(objectTypeId)) && (!AppSecurity.isPermitted("com.ads.master", userDetails)&&!workflowHelper.hasRoleAccessToWFStage(objectId, objectTypeId, userDetails)))) {
			response.setContentType("text/json");
			response.getWriter().write("User does not have required permission.");
			return null;
		}
		JSONObject jsonObject=workflowHelper.getWorkFlowObject(objectId, objectTypeId, userDetails);
		response.setContentType("text/json");
		// A null object from the helper is reported as the plain text Published instead of JSON.
		response.getWriter().write(jsonObject!=null?jsonObject.toString():"Published");
		return null;
	}
	
	public String getObjectWFStatus() throws Exception{
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
		
		String objectId=request.getParameter("objectId");
		String objectTypeId=request.getParameter("objectTypeId");
		
		WorkflowHelper workflowHelper=new WorkflowHelper(userDetails);
				
		response.setContentType("text/json");
		// Writes the string form of the helper's workflow name and stage result.
		response.getWriter().write(workflowHelper.getWorkFlowNameAndStage(objectId, objectTypeId).toString());
		return null;
	}

	public String loadPendingWorkflowObjects() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
    	UserDetails userDetails=(UserDetails)request.getSession().getAttribute("userDetails");
    	String moduleName=request.getParameter("moduleName");
    	// Missing parameters take defaults: searchOptions {}, isFreshSearch false, hyperLinkJSON
    	// an empty object, posStart 0 and count 25.
    	String searchOptionsVal=request.getParameter("searchOptions")==null?"{}":request.getParameter("searchOptions");
    	String isFreshSearch=request.getParameter("isFreshSearch")==null?"false":request.getParameter("isFreshSearch");
    	JSONObject hyperLinkJSON=request.getParameter("hyperLinkJSON")==null?new JSONObject():new JSONObject(request.getParameter("hyperLinkJSON"));	
    	
    	String posStart="";
    	String totalCount=request.getParameter("totalCount");
    	if(request.getParameter("posStart")!=null)
    		posStart=request.getParameter("posStart");
    	else
    		posStart="0";
    	int pageCount=25;
    	if(request.getParameter("count")!=null)
    		pageCount=Integer.parseInt(request.getParameter("count"));
    	else
    		pageCount=25;
    	
    	JSONObject searchOptions=new JSONObject(searchOptionsVal);
    	WorkflowHelper _workflowHelper=new WorkflowHelper(userDetails);
    	request.setAttribute("moduleName", moduleName);
    	
    	int totalCountValue=ApplicationUtil.parseInteger(totalCount);
    	boolean isBulkUpdateEnabled=false;
    	// Bulk update is considered only when searchOptions carries a non-null, non-blank
    	// isBulkUpdateEnabled value, which ApplicationUtil.parseBooleanPossible turns into the
    	// flag.
    	if(searchOptions.has("isBulkUpdateEnabled") && !searchOptions.isNull("isBulkUpdateEnabled") && !searchOptions.getString("isBulkUpdateEnabled").trim().equals(""))
    		isBulkUpdateEnabled=ApplicationUtil.parseBooleanPossible(searchOptions.getString("isBulkUpdateEnabled"));
    	
    	// hyperLinkJSON is nested into searchOptions before counting and loading, so both helper
    	// calls see it.
    	searchOptions.put("hyperLinkJSON", hyperLinkJSON);
    	
    	// The total is recounted only outside bulk mode, and then only when the parsed client
    	// count is below 1 or a fresh search is requested; for example, totalCount 120 with
    	// isFreshSearch false reuses 120 without calling getMyPendingsCount.
    	if((totalCountValue<1 || ApplicationUtil.parseBoolean(isFreshSearch)) && !isBulkUpdateEnabled)
    		totalCountValue=_workflowHelper.getMyPendingsCount(moduleName, userDetails, searchOptions);
    	
    	List<WorkflowNodeObject> loadPendingWorkflowObjects=_workflowHelper.loadPendingWorkflowObjects(moduleName, userDetails, Integer.parseInt(posStart), pageCount, searchOptions);
    	// In bulk mode the total is just the number of rows loaded for this page.
    	if(isBulkUpdateEnabled)
    		totalCountValue=loadPendingWorkflowObjects.size();
    	
    	request.setAttribute("isBulkUpdateEnabled", isBulkUpdateEnabled);
    	request.setAttribute("WORKFLOW_NODE_OBJECTS", loadPendingWorkflowObjects);
    	request.setAttribute("totalCount", totalCountValue);
    	request.setAttribute("posStart", posStart);
    	return WORKFLOWNODEOBJECTS;
    }

	public String loadWorkflowsCombo() throws Exception {
	
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject resultJson = new JSONObject();
		String moduleName=request.getParameter("moduleName");
		String moduleId="";
		
		// moduleName is matched case-insensitively against three module enum names; any other
		// value leaves moduleId empty, and a missing parameter throws NullPointerException.
		if(moduleName.equalsIgnoreCase(APIConstants.Module.METADATA_MANAGER.name()))
			moduleId=APIConstants.Module.METADATA_MANAGER.getId();
		else if(moduleName.equalsIgnoreCase(APIConstants.Module.MAPPING_MANAGER.name()))
			moduleId=APIConstants.Module.MAPPING_MANAGER.getId();
		else if(moduleName.equalsIgnoreCase(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.name()))
			moduleId=APIConstants.Module.BUSINESS_GLOSSARY_MANAGER.getId();
		
		WorkflowHelper _workflowHelper=new WorkflowHelper(userDetails);
		List<Workflow> workflowsList=_workflowHelper.getWorkflowsByModuleId(moduleId);
		JSONArray jsonArray = new JSONArray();
		JSONObject allValueJson = new JSONObject();
		allValueJson.put("value", -1);
		allValueJson.put("text", "Select");
		jsonArray.put(allValueJson);
		if (workflowsList != null && !workflowsList.isEmpty()) {
			for (int j = 0; j < workflowsList.size(); j++) {
				JSONObject wfComboJson = new JSONObject();
				wfComboJson.put("value", workflowsList.get(j).getId());
				// Option text is folderName/name, and userdata carries the object type names and
				// ids as triggers and triggerIds.
				wfComboJson.put("text", workflowsList.get(j).getFolderName()+"/"+workflowsList.get(j).getName());
				JSONObject userData=new JSONObject();
				userData.put("triggers",workflowsList.get(j).getObjectTypeName());
				userData.put("triggerIds",workflowsList.get(j).getObjectTypeId());
				wfComboJson.put("userdata",userData);
				jsonArray.put(wfComboJson);
			}
		}
		resultJson.put("options", jsonArray);
		request.setAttribute("resultJson", resultJson);
		response.getWriter().write(resultJson.toString());
		return null;
	}
	
	public String loadWorkflowStagesCombo() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String workflowId=request.getParameter("workflowId");
		
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject allValueJson = new JSONObject();
		allValueJson.put("value", -1);
		allValueJson.put("text", "Select");
		jsonArray.put(allValueJson);
		// nodeType is added after the entry is put, and it still reaches the output because the
		// array holds the same object.
		allValueJson.put("nodeType", "");
		
		WorkflowStageHelper stageHelper=new WorkflowStageHelper(userDetails);
		// The workflow id is parsed by ApplicationUtil; each returned option is copied with its
		// value, text and nodeType, and org.json get throws JSONException if any of these keys is
		// missing.
		JSONObject nodesCombo=stageHelper.loadNodesComboByWorkflowId(ApplicationUtil.parseInt(workflowId), false);
		if(nodesCombo!=null && nodesCombo.has("options")){
			
			JSONArray nodesArray=nodesCombo.getJSONArray("options");
			
			for (int j = 0; j < nodesArray.length(); j++) {
				
				JSONObject json=nodesArray.getJSONObject(j);
				
				JSONObject wfComboJson = new JSONObject();
				wfComboJson.put("value", json.get("value"));
				wfComboJson.put("text", json.get("text"));
				wfComboJson.put("nodeType", json.get("nodeType"));
				jsonArray.put(wfComboJson);
			}
		}
		
		
		resultJson.put("options", jsonArray);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		
		return null;
	}
	
	public String loadWorkflowAssignedObjectsCombo() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String workflowId=request.getParameter("workflowId");
		WorkflowHelper workflowHelper=new WorkflowHelper(userDetails);
		JSONArray objectsArray=workflowHelper.loadWorkflowAssignedObjectsCombo(workflowId);
		
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject allValueJson = new JSONObject();
		allValueJson.put("value", -1);
		allValueJson.put("text", "Select");
		jsonArray.put(allValueJson);
		
		if(objectsArray!=null && objectsArray.length()>0){
			
			for (int j = 0; j < objectsArray.length(); j++) {
				
				JSONObject json=objectsArray.getJSONObject(j);
				
				JSONObject wfComboJson = new JSONObject();
				// Maps each assigned object's wfgId to the option value and its objectName to the
				// text.
				wfComboJson.put("value", json.get("wfgId"));
				wfComboJson.put("text", json.get("objectName"));
				jsonArray.put(wfComboJson);
			}
		}
		
		resultJson.put("options", jsonArray);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		
		return null;
	}
	
	
	public String getWorkflowTriggerAssignmentDetails() throws Exception{
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		WorkflowHelper workflowHelper=new WorkflowHelper(userDetails);
		JSONArray workflowTriggerAssignments=workflowHelper.getWorkflowTriggerAssignmentDetails();
		
		// The JavaScript-encoded trigger assignment array is the whole response body.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(workflowTriggerAssignments.toString()));
		return null;
	}
	
	
}
