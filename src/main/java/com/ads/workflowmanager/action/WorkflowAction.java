/*
 * Serves the workflow-manager requests: each public action reads request parameters or the bound
 * Workflow model, builds a WorkflowHelper (or once a WorkflowDAO) for the session's UserDetails,
 * hands the work to it and reports the outcome. An action either returns a result name
 * ("responsepage", "login", "invalidaccess") after putting its output in request attributes, or
 * writes JSON straight to the response and returns null so no page is rendered. Many of the direct
 * writes are passed through ESAPI's JavaScript encoder first. The only state shared between
 * requests is the "userDetails" session attribute set at login, plus the request, response and
 * model inherited from the base action.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowStageHelper;
import com.ads.workflowmanager.vo.Workflow;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.ads.workflowmanager.vo.WorkflowReAssignment;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * Request handlers for a Workflow-typed model; each public String method is one action, and a null
 * return means the body was already written.
 */
public class WorkflowAction extends ErwinAction<Workflow> {

	 /**
	  * Request attribute read by the response page; it holds either a single value or several
	  * fields joined with a backtick.
	  */
	 public static final String RESPONSE_TEXT = "responseText";
	 /**
	  * Result name that renders the RESPONSE_TEXT attribute.
	  */
	 public static final String RESPONSEPAGE = "responsepage";
	 
	 public static final String LOADWORKFLOWS = "loadworkflow";

	/**
	 * Returns null only when a session exists and holds a UserDetails under "userDetails"; every
	 * other outcome returns "login". Actions use a non-null return as the result to send back at
	 * once.
	 */
	@Override
	public String checkSessionAndUser()
	{
        // getSession(false) never creates a session, so an expired or missing one shows up as null
        // here instead of as a fresh empty session.
        HttpSession session = request.getSession(false);
        try
        {
          if (session == null)
          {
            // Sets the English "please log in again" message for the login page to show.
            request.setAttribute("passwordwrong",
            LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));

            return "login";
          }

          UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
          if (userDetails != null)
          {
            return null;
          }

          // Same message when a session exists but no user has been stored in it.
          request.setAttribute("passwordwrong", 
            LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
          return "login";
        }
        catch (Exception e)
        {
        }
        // Reached after an exception; the result is "login" but no message attribute is set.
        return "login";
	}
	

    /*
     * Added the Add WorkFlow Action
     */
	public String addWorkflow() throws Exception {
		// A non-null guard result ends the action before any session attribute is read.
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		Workflow workflowForm = new Workflow();
		// Copies the bound model's matching bean properties onto a new Workflow, so the helper
		// gets its own object rather than the model.
		BeanUtils.copyProperties(model, workflowForm);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		
		// Every new workflow gets the default image from APP_PATH/images as its thumbnail. If the
		// file cannot be opened, FileInputStream throws before the helper runs, so nothing is
		// added.
		File file = new SaferFile(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"defaultWorkflow.png");

		// Read bytes
		 try (FileInputStream fs = new FileInputStream(file) ) {
			  byte[] fileData = IOUtils.toByteArray(fs);
			  workflowForm.setThumbnail(fileData);
			  
			} 
		

		RequestStatus reqStatus = workflowHelper.addWorkflow(workflowForm);
		// Packs success flag, message and user object with backticks; for example, success true,
		// message "m" and user object 7 give "true`m`7".
		request.setAttribute(
				RESPONSE_TEXT,
				String.valueOf(reqStatus.isRequestSuccess()) + "`"
						+ String.valueOf(reqStatus.getStatusMessage()) + "`"
						+ String.valueOf(reqStatus.getUserObject()));
		return RESPONSEPAGE;
	}
    /*
     * Added the Edit WorkFlow Action
     */
	public String editWorkflow() throws Exception {
		checkSessionAndUser();
		// Only this second call's result decides whether the action goes on.
		String actionPage = checkSessionAndUser();
		
		if (actionPage != null) {
			return actionPage;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String wfId = (String) request.getParameter("wfId");
		// The helper builds the workflow's JSON from the raw wfId string, which is null when the
		// parameter is absent.
		JSONObject wfJson = workflowHelper.editWorkflow(wfId);
		// Written straight to the response; returning null tells the caller nothing is left to
		// render.
		response.getWriter().write(wfJson.toString());
		                                                                                 
		return null;
	}
	
	/*
     * Added the Edit WorkFlow Thumbnail Action
     */
	public String updateWorkflowThumbnail() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// Integer.parseInt below throws NumberFormatException when wfId is missing or not numeric,
		// so the helper is never called then.
		String wfId = (String) request.getParameter("wfId");
		String image  = (String) request.getParameter("wfImage");
		
		
		
		
		// The helper's return value becomes the response text as it is; the image is passed on as
		// the raw request string.
		request.setAttribute(RESPONSE_TEXT, workflowHelper.updateWorkflowThumbnail(Integer.parseInt(wfId), image));		                                                                                 
		return  RESPONSEPAGE;
	}
	
	  /*
     * Added the Update WorkFlow Action
     */
	public String updateWorkflow() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		Workflow workflowForm = new Workflow();
		BeanUtils.copyProperties(model, workflowForm);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		RequestStatus reqStatus= workflowHelper.updateWorkflow(workflowForm);
		// Only the status message goes back here, without the success flag the other mutating
		// actions send.
		request.setAttribute(RESPONSE_TEXT, reqStatus.getStatusMessage());
		return RESPONSEPAGE;

	}
	 /*
     * Added the Delete WorkFlow Action
     */
	public String deleteWorkflow() throws Exception {
		// Needs a live session: getSession(false) returns null otherwise, and the next line then
		// throws NullPointerException.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String wfId = (String) request.getParameter("wfId");
		String operationType =request.getParameter("operationType");
		// operationType is passed through unchanged; the reply has two fields, e.g. "false`m".
		RequestStatus reqStatus = workflowHelper.deleteWorkflow(Integer.parseInt(wfId), operationType);
		request.setAttribute(RESPONSE_TEXT, String.valueOf(reqStatus.isRequestSuccess()) + "`"+ reqStatus.getStatusMessage());
		return RESPONSEPAGE;
	}
	/*
     * Added the Check Workflow Assigned to any modules
     */
	public String isWorkflowAssigned() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String wfId = (String) request.getParameter("wfId");
		RequestStatus reqStatus = workflowHelper.isWorkflowAssigned(Integer.parseInt(wfId));
		// Stores a Boolean, not a string, as the response text.
		request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess());
		return RESPONSEPAGE;
	}
	
	/*
     * Load All Workflows
     */
	public String loadWorkflows() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// The helper's list of workflows goes out as a JSON array.
		JSONArray jsonArray = workflowHelper.loadWorkflows();
		response.getWriter().write(jsonArray.toString());
		return null;

	}
	
	/*
     * Assign Node to a Workflow
     */
	public String assignNodeToWorkflow() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		
		String assignmentsJsonArray = request.getParameter("assignmentsJsonArray");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONArray inJsonObj = null;
		// A missing or empty parameter stops the action with an exception before anything is
		// assigned.
		if (assignmentsJsonArray == null || "".equals(assignmentsJsonArray)) {
			throw new RuntimeException(
					"inJsonObj Object Not Found in assignNodeToWorkflow");
		}
		// Parsing with org.json first makes malformed input fail here; the array is then written
		// back to text for Jackson to bind.
		inJsonObj = new JSONArray(assignmentsJsonArray);
		ObjectMapper mapper = new ObjectMapper();
		// constructCollectionType gives Jackson the element type, so the list holds
		// WorkflowAssignment beans rather than maps.
		List<WorkflowAssignment> assignments = mapper.readValue(inJsonObj.toString(), mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		// The three trailing arguments are fixed for this action; the caller's assignments are the
		// only input that varies.
		RequestStatus reqStatus = workflowHelper.assignNodeToWorkflow(assignments,true,null,false);
		
		request.setAttribute(
				RESPONSE_TEXT,
				String.valueOf(reqStatus.isRequestSuccess()) + "`"
						+ String.valueOf(reqStatus.getStatusMessage()) + "`"
						+ String.valueOf(reqStatus.getUserObject()));
		
		return RESPONSEPAGE;
	}
	
	/*
     * Get ReAssignment Data
     */
	public String getReAssignmentData() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String triggerTypeId = request.getParameter("triggerTypeId");
		String forceCheck = request.getParameter("forceCheck");
		String workflowId = request.getParameter("workflowId");
		
		// The branch below treats any result that is not above zero as no workflow having been
		// named.
		int wfId = ApplicationUtil.parseInt(workflowId);
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		
		JSONObject reAssignmentData = workflowHelper.getReAssignmentData(objectId, objectTypeId, triggerTypeId, forceCheck);
		// When the helper returns null or an empty object nothing is written, so the client gets
		// an empty body.
		if(reAssignmentData!=null && reAssignmentData.length()>0){
			WorkflowStageHelper wfStageHelper = new WorkflowStageHelper(userDetails);
			JSONObject tgtWorkflowNodes ;
			// Target nodes come from the named workflow when wfId is positive; for example
			// workflowId "5" loads the nodes of workflow 5, while a missing one falls back to the
			// parent assignment found through P_WFG_ID.
			if(wfId>0){
				tgtWorkflowNodes = wfStageHelper.loadNodesComboByWorkflowId(wfId, false);
			}else{
				int pWorkflowId =0;
				// Stays "" when the helper's data has no P_WFG_ID key, and is passed on like that.
				String pWfgId="";
				if(reAssignmentData.has("P_WFG_ID")){
					pWfgId = String.valueOf(reAssignmentData.get("P_WFG_ID"));
				}
				
				List<WorkflowAssignment> parentAssignments = workflowHelper.getAssignmentData(pWfgId);
				
				// Only the first parent assignment's workflow is used
				for (Iterator iterator = parentAssignments.iterator(); iterator.hasNext();) {
                    WorkflowAssignment assignment = (WorkflowAssignment) iterator.next();
                    pWorkflowId = assignment.getWorkflowId();
                    break;
                }
				
				tgtWorkflowNodes = wfStageHelper.loadNodesComboByWorkflowId(pWorkflowId, false);
				
			}
			
			
			
			// The node combo data rides along under "tgtWfNodes" in the same encoded object.
			reAssignmentData.put("tgtWfNodes", tgtWorkflowNodes);
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(reAssignmentData.toString()));
		}
		
		return null;
	}
	
	/*
     * Get Assignment Data
     */
	public String getAssignmentData() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		
		
		String workflowAssignmentId = request.getParameter("workflowAssignmentId");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		
		
		List<WorkflowAssignment> assignmentForms = workflowHelper.getAssignmentData(workflowAssignmentId);
		// Keeps an assignment when its object type is not access-checked, or when the user or one
		// of their roles is permitted on that object. An access-checked object the user may not
		// see is dropped.
		assignmentForms = assignmentForms.stream()
						.filter(assignment -> !ApplicationUtil.isAccessCheckObject(assignment.getObjectTypeId())
									|| ApplicationUtil.isRoleOrUserPermitted(String.valueOf(assignment.getObjectId()),
																			String.valueOf(assignment.getObjectTypeId()), userDetails))
						.collect(Collectors.toList());
					
		
		 // Empty means either the helper found nothing or every row was filtered out; both lead to
		 // "invalidaccess" with a JSON response type.
		 if(!CollectionUtils.isEmpty(assignmentForms)) {
			 ObjectMapper mapper = new ObjectMapper();
	    	 // With FAIL_ON_EMPTY_BEANS off, Jackson writes a bean with no serializable properties
	    	 // as {} instead of throwing.
	    	 mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	     	 String resultJson = mapper.writeValueAsString(assignmentForms);
	     	 // The same JSON is also stored as a request attribute, although the body is written
	     	 // directly.
	     	 request.setAttribute("resultJson", resultJson);
	 		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson));
	 		return null;
		 } else {
			 request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
	         return "invalidaccess";
		 }
	
	}
	 /*
     * Delete WorkFlow Assignment
     */
	public String deleteAssignment() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String assignmentId = (String) request.getParameter("assignmentId");
		// Integer.parseInt throws on a missing assignmentId; the reply is "success`message".
		RequestStatus reqStatus = workflowHelper.deleteAssignment(Integer.parseInt(assignmentId));
		request.setAttribute(RESPONSE_TEXT, String.valueOf(reqStatus.isRequestSuccess()) + "`"+ reqStatus.getStatusMessage());
		return RESPONSEPAGE;
	}
	
	/*
     * Update the Assignment
     */
	public String updateAssignment() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
				
		
		
		
		String tobeUpdatedJson = request.getParameter("assignmentsJsonArray");
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONArray tobeUpdatedJsonArray = null;
		// A missing or empty parameter becomes an empty array, which ends as an empty list and so
		// as "invalidaccess" below.
		if (tobeUpdatedJson != null && !"".equals(tobeUpdatedJson)) {
			tobeUpdatedJsonArray = new JSONArray(tobeUpdatedJson);
		} else {
			tobeUpdatedJsonArray = new JSONArray();
		}
		
		
		ObjectMapper mapper = new ObjectMapper();
		List<WorkflowAssignment> tobeUpdatedAssignments = mapper.readValue(tobeUpdatedJsonArray.toString(), mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		// Assignments whose object type equals SM_SYSTEM_ID are always kept; any other needs the
		// permission check for this user on its object id and type.
		tobeUpdatedAssignments = tobeUpdatedAssignments.stream().filter(assignment -> String.valueOf(assignment.getObjectTypeId()).equals(AMMObjectTypes.SM_SYSTEM_ID) ? true : ApplicationUtil.isRoleOrUserPermitted(String.valueOf(assignment.getObjectId()), String.valueOf(assignment.getObjectTypeId()), userDetails)).collect(Collectors.toList());

		
		// Nothing is updated unless at least one assignment survived the filter; otherwise the
		// result is "invalidaccess" with a text response type.
		if(!CollectionUtils.isEmpty(tobeUpdatedAssignments)) {
			RequestStatus reqStatus = workflowHelper.updateAssignment(tobeUpdatedAssignments, null, false);
			request.setAttribute(
					RESPONSE_TEXT,
					String.valueOf(reqStatus.isRequestSuccess()) + "`"
							+ String.valueOf(reqStatus.getStatusMessage()) + "`"
							+ String.valueOf(reqStatus.getUserObject()));
		} else {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.TEXT.name());
			 return "invalidaccess";
		}
		
		return  RESPONSEPAGE;
	}
	
	


	/*
     * Get Workflow Name And Stage
     */
	public String getWorkFlowNameAndStage() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// Both ids are handed over as raw strings; the resulting JSON is encoded and written, then
		// null is returned.
		JSONObject gridJson = workflowHelper.getWorkFlowNameAndStage(objectId,objectTypeId);
		request.setAttribute("data", gridJson); 
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(gridJson.toString()));
		return null;
	}
	/*
     * Get Workflow Log With Roles And Users
     */
	public String getWorkflowLogWithRolesAndUsers() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String jsonData = request.getParameter("jsonData");
		// The JSONObject constructor throws on a null or malformed jsonData parameter.
		JSONObject wfmJsonData = new JSONObject(jsonData);
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONObject diagramJson = workflowHelper.getWorkflowLogWithRolesAndUsers(wfmJsonData);
		// Stores the JSONObject itself; the page renders its string form.
		request.setAttribute(RESPONSE_TEXT, diagramJson);
		return RESPONSEPAGE;
	}
	/*
     * Load Workflow Grid For Log
     */
	public String loadWorkflowLogGrid() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// All three ids are required and must be numeric, or parsing throws before the helper is
		// called.
		int objectId = Integer.parseInt(request.getParameter("objectId"));
		int objectTypeId =  Integer.parseInt(request.getParameter("objectTypeId"));
		int parentObjectId = Integer.parseInt(request.getParameter("parentObjectId"));
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONObject gridJson = workflowHelper.loadWorkflowLogGrid(objectId, objectTypeId, parentObjectId);
		request.setAttribute("data", gridJson); 
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(gridJson.toString()));
		return null;
	}

	/*
	 * Reset Node Roles
	 * 
	 */

	public String resetNodeRoles() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String workflowNodeId = (String) request.getParameter("workflowNodeId");

		// A missing or non-numeric workflowNodeId throws here; the response text is just the
		// Boolean success flag.
		RequestStatus reqStatus = workflowHelper
				.resetNodeRoles(Integer.parseInt(workflowNodeId));
		
		request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess());
		return RESPONSEPAGE;

	}
	
	 /*
     * Update WorkFlow Re-Assignment
     */
	public String updateWorkflowReassignment() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// Passed to the helper as a raw JSONArray, unlike the assignment actions that bind to
		// beans first; a missing parameter makes the constructor throw.
		JSONArray data = new JSONArray(request.getParameter(
				"reassignmentsArray"));
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

		RequestStatus reqStatus = workflowHelper.updateWorkflowReassignment(data);
		request.setAttribute(
				RESPONSE_TEXT,
				String.valueOf(reqStatus.isRequestSuccess()) + "`"
						+ String.valueOf(reqStatus.getStatusMessage()) + "`"
						+ String.valueOf(reqStatus.getUserObject()));
		return RESPONSEPAGE;

	}
	
	/*
	 * Check whether a Workflow Node can be deleted
	 * 
	 */

	public String canDeleteWorkflowNode() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String wfId = (String) request.getParameter("wfId");
		String stageId = (String) request.getParameter("stageId");
		String type = (String) request.getParameter("type");

		// wfId and stageId must both be numeric; type is passed through as given.
		RequestStatus reqStatus = workflowHelper
				.canDeleteWorkflowNode(Integer.parseInt(wfId),Integer.parseInt(stageId),type);
		
		request.setAttribute(RESPONSE_TEXT, reqStatus.isRequestSuccess());
		return RESPONSEPAGE;

	}
	
	/*
	 * Get Workflow Node Status
	 * 
	 */

	public String getWorkflowNodeStatus() throws Exception {
		checkSessionAndUser();
		String wfId = (String) request.getParameter("wfId");
		// Passed to the helper unparsed.
		String notInnodeIds = (String) request.getParameter("nodeIds");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONArray resultJson = workflowHelper.getWorkflowNodeStatus(Integer.parseInt(wfId),notInnodeIds);
		request.setAttribute("resultJson", resultJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		return null;
	}
	
	public String getRemainingWorkflowsExceptAssign() throws Exception {
		checkSessionAndUser();
		String objectTypeId = (String) request.getParameter("objectTypeId");
		String objectId = (String) request.getParameter("objectId");
		String moduleId = (String) request.getParameter("moduleId");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// Argument order is object type, object id, module id; all three must parse as integers.
		JSONArray resultJson = workflowHelper.getRemainingWorkflowsExceptAssign(Integer.parseInt(objectTypeId),Integer.parseInt(objectId),Integer.parseInt(moduleId));
		request.setAttribute("resultJson", resultJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		return null;
	}
	
	/* getWorkflowNamesByFolderId */

	public String getWorkflowNamesByFolderId() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		int folderId = Integer.parseInt(request.getParameter("folderId"));

		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);

		List<String> workflowNames = workflowHelper
				.getWorkflowNamesByFolderId(folderId);

		// The names become a JSON string array, e.g. two names A and B give ["A","B"].
		JSONArray testCaseTypeNamesJSON = new JSONArray(workflowNames);
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(testCaseTypeNamesJSON.toString());
		// Closing the writer ends the body, so nothing more can be written for this request.
		printWriterObj.close();

		return null;
	}
	
	
	public String isWorkflowNameExists() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String workflowName = (String) request.getParameter("workflowName");
		String wfId = (String) request.getParameter("wfId");
		String wffId = (String) request.getParameter("wffId");
		
		RequestStatus reqStatus = workflowHelper.isWorkflowNameExists(workflowName,Integer.parseInt(wfId),Integer.parseInt(wffId));
		
		// Sends four fields, using the status description rather than the message:
		// success`description`id`userObject.
		request.setAttribute(RESPONSE_TEXT, String.valueOf(reqStatus.isRequestSuccess()) + "`"+ reqStatus.getStatusDescription() + "`"+reqStatus.getId()+ "`"+ reqStatus.getUserObject());
		return RESPONSEPAGE;
	}
	
	/*
     * Restore WorkFlow
     */
	public String restoreWorkflow() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		// The cast and parse throw when wfId is missing or not numeric.
		int wfId = Integer.parseInt((String) request.getParameter("wfId"));
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		
		RequestStatus reqStatus = workflowHelper.restoreWorkflow(wfId);
		// Only the status message is returned, as in updateWorkflow.
		request.setAttribute(RESPONSE_TEXT, reqStatus.getStatusMessage());
		return  RESPONSEPAGE;

	}
	
	/*
	 * load workflow assignments grid
	 */
	
	public String loadWorkflowAssignmentsGrid() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String workflowId = (String) request.getParameter("workflowId");
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		// The workflow id goes to the helper as a string, with the flag fixed to true.
		JSONObject gridJson = workflowHelper.loadWorkflowAssignmentsGrid(workflowId,true);
		request.setAttribute("data", gridJson); 
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(gridJson.toString()));
		return null;

	}
	
	public String deleteAssignmentAndUpdateStatuses() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Starts as a failure, so when no nodes to reassign are sent, the delete below is skipped
		// and the reply begins with "false".
		RequestStatus requestStatus = new RequestStatus<>(false);
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		
		String assignmentId = (String) request.getParameter("assignmentId");
		String objectId = (String) request.getParameter("objectId");
		String objectTypeId = (String) request.getParameter("objectTypeId");
		String nodesToRessign = (String) request.getParameter("nodesToRessign");
		String comments = (String) request.getParameter("comments");
		String workflowId = (String) request.getParameter("workflowId");
		// "".equals(null) is false, so a null value passes the first test and the null check then
		// rejects it.
		if(!"".equals(nodesToRessign) && nodesToRessign!=null) {
			ObjectMapper mapper = new ObjectMapper();
			// Binds the reassignment JSON to typed WorkflowReAssignment beans.
			List<WorkflowReAssignment> reAssignments = mapper.readValue(nodesToRessign, mapper.getTypeFactory().constructCollectionType(List.class, WorkflowReAssignment.class));
			
			
			WorkflowDAO workflowDAO = new WorkflowDAO(userDetails);
			
			// The nodes are found through the DAO by assignment id, object id and object type, all
			// of which must be numeric.
			List<WorkflowNode>  wfNodesBySelfWfgId =workflowDAO.getWorkflowNodesByWfgId(Integer.parseInt(assignmentId), Integer.parseInt(objectId), Integer.parseInt(objectTypeId));
			
			// Carries only the comments and workflow id into the status update.
			WorkflowAssignment assignment = new WorkflowAssignment();
			assignment.setComments(comments);
			assignment.setWorkflowId(ApplicationUtil.parseInt(workflowId));
			requestStatus=workflowHelper.updateStatusByReAssignment(reAssignments,wfNodesBySelfWfgId,assignment);
			
		}
		
		// The assignment is deleted only after the status update succeeded; the reply then reports
		// the delete's outcome instead.
		if(requestStatus.isRequestSuccess()) {
			requestStatus = workflowHelper.deleteAssignment(Integer.parseInt(assignmentId));
			
		}
		
		request.setAttribute(RESPONSE_TEXT, String.valueOf(requestStatus.isRequestSuccess()) + "`"+ requestStatus.getStatusMessage());
		return RESPONSEPAGE;
	}
	
	/*
     * Load Workflow View Tabs
     */
	public String loadWorkflowViewTabs() throws Exception {
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		String objectId = (String) request.getParameter("objectId");
		String objectTypeId = (String) request.getParameter("objectTypeId");
		// Both ids must be numeric; the tabs JSON is stored, encoded and written directly.
		JSONArray resultJson = workflowHelper.loadWorkflowViewTabs(Integer.parseInt(objectId),Integer.parseInt(objectTypeId));
		request.setAttribute("resultJson", resultJson);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson.toString()));
		return null;
	}
	
	
	/*
     * Re-assign a Workflow
     */
	public String reAssignWorkflow() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		
		String assignmentsJsonArray = request.getParameter("assignmentsJsonArray");
		String flagsJson = request.getParameter("flagsJson");
		
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
		JSONArray inJsonObj = null;
		if (assignmentsJsonArray == null || "".equals(assignmentsJsonArray)) {
			throw new RuntimeException(
					"inJsonObj Object Not Found reAssignWorkflow");
		}
		inJsonObj = new JSONArray(assignmentsJsonArray);
		JSONObject flagsJsonObj = null;
		// Flags are optional and stay null when the parameter is absent or empty.
		if(flagsJson!=null && !"".equals(flagsJson)){
			flagsJsonObj = new JSONObject(flagsJson);
		}
		ObjectMapper mapper = new ObjectMapper();
		List<WorkflowAssignment> assignments = mapper.readValue(inJsonObj.toString(), mapper.getTypeFactory().constructCollectionType(List.class, WorkflowAssignment.class));
		// Only the first assignment is used; an empty array makes get(0) throw
		// IndexOutOfBoundsException.
		RequestStatus reqStatus = workflowHelper.reAssignWorkflow(assignments.get(0), flagsJsonObj);
		
		request.setAttribute(
				RESPONSE_TEXT,
				String.valueOf(reqStatus.isRequestSuccess()) + "`"
						+ String.valueOf(reqStatus.getStatusMessage()) + "`"
						+ String.valueOf(reqStatus.getUserObject()));
		
		return RESPONSEPAGE;
	}
	
	
	public String getWorkflowAssignment() throws Exception { //NOPMD
	  checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		WorkflowHelper workflowHelper = new WorkflowHelper(userDetails); //NOPMD
		int objId =0;
		List<Integer> objectIds =new ArrayList<>();
		// Without objectId nothing is written and the body stays empty.
		if (!"".equals(objectId) && objectId!=null) {
			objId = Integer.parseInt(objectId);
			objectIds.add(objId);
			 // The single id is wrapped in a list to fit the helper's list lookup; objectTypeId
			 // must be numeric when objectId is given.
			 List<WorkflowAssignment> workflowAssignmentByObjectIds = workflowHelper.getWorkflowAssignmentByObjectIds(objectIds,Integer.parseInt(objectTypeId));
 			 ObjectMapper mapper = new ObjectMapper();
	      		// Same Jackson setting as getAssignmentData, so empty beans come out as {}.
	      		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	      		String resultJson = mapper.writeValueAsString(workflowAssignmentByObjectIds);
	      		request.setAttribute("resultJson", resultJson);
		    	response.getWriter().write(ESAPI.encoder().encodeForJavaScript(resultJson));
		}

		return null ;
	}
	
}
