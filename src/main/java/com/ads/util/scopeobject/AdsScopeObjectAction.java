/*
 * Web action handlers for scope-object assignments, meaning which users or roles are linked to
 * which objects. Each handler reads request parameters, hands them to AdsScopeObjectHelper or
 * ADSScopeObjectUtil, and either stores the result in a request attribute and returns a result
 * key, or writes JSON or an Excel file straight to the response and returns null. The save
 * handlers parse JSON from a parameter into id lists or assignment records before delegating. The
 * access-rights save also rewrites the user lists of affected projects. The session attribute
 * "userDetails" is the shared state most handlers read.
 */
package com.ads.util.scopeobject;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.common.vo.ObjectAssignmentVOSearchRequest;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.quarazo.action.ErwinAction;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.servlets.ProjectUsers;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsScopeObjectAction extends ErwinAction<Object> {

	/**
	 * The result strings below are what the action methods return. A handler that writes its own
	 * response body returns null instead.
	 */
	private static Logger logger = LogManager.getLogger(AdsScopeObjectAction.class);
	private static final String LOGIN = "login";
	private static final String ACTIVE = "active";
	private static final String RESPONSEPAGE = "responsepage";
	private static final String ASSIGNEDUSERS = "assignedusers";
	private static final String ASSIGNEDUSERSDETAILS = "assignedusersdetails";
	private static final String ROLEUSERS = "roleusers";
	private static final String ASSIGNEDROLES = "assignedroles";
	private static final String ASSIGNEDROLEDETAILS = "assignedrolesdetails";
	private static final String ASSIGNEDDETAILS = "assigneddetails";

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.plsloginagin"));
				return LOGIN;
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails != null) {
				return ACTIVE;
			} else {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",
						"com.ads.mm.stb.alert.plsloginagin"));
				return LOGIN;
			}

		} catch (Exception e) {
			return LOGIN;
		}

	}

	/**
	 * Saves the users assigned to one object. The parameter userDetailedJsonArray must be a JSON
	 * array of objects, each with a string "userId", for example
	 * [{"userId":"u1"},{"userId":"u2"}], which gives the list [u1, u2] in array order with
	 * duplicates kept. The whole list, together with the object id, its type and the scope type,
	 * goes to ADSScopeObjectUtil.setScopeObjectData.
	 */
	public String setScopeObjectData() throws Exception {
		checkSessionAndUser();
		List<String> scopeObjectsIdsList = new ArrayList();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeType = request.getParameter("scopeObjectTypeId");
		String userDetailedJsonArray = request.getParameter("userDetailedJsonArray");

		HttpSession session = request.getSession(false);
		JSONArray jsonArray = new JSONArray(userDetailedJsonArray);
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject objects = jsonArray.getJSONObject(i);

			// The cast needs the value to be a JSON string. A numeric userId throws
			// ClassCastException, and a missing key makes org.json throw JSONException.
			String scopeObjectId = (String) objects.get("userId");

			scopeObjectsIdsList.add(scopeObjectId);

		}
		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		RequestStatus requestStatus = scopeObjectUtil.setScopeObjectData(objectId, objectTypeId, scopeObjectsIdsList,
				scopeType);
		// The response text is the success flag and a message joined by a backtick, such as
		// "true`User(s) assigned/unassigned successfully". The page that receives it splits on
		// that character.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`User(s) assigned/unassigned successfully");
		return RESPONSEPAGE;
	}

	/**
	 * Builds the list of users for an object's assignment grid. The helper is created with the
	 * session user, and gridConfigMode is passed through unchanged for the view. parentRefId is
	 * only forwarded to the helper.
	 */
	public String loadAssignedUsers() throws Exception {

		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String parentRefId = request.getParameter("parentRefId");
		String gridConfigMode = request.getParameter("gridConfigMode");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		List<ScopeObjectDetailsVo> availableUsersDetails = null;
		availableUsersDetails = adsScopeObjectHelper.loadAssignedUsersStarted(objectId, objectTypeId, parentRefId);
		request.setAttribute("availableUsersDetails", availableUsersDetails);
		request.setAttribute("gridConfigMode", gridConfigMode);

		return ASSIGNEDUSERS;
	}

	/**
	 * Puts the helper's assigned-user details for the object and type into "assignedUsersDetails"
	 * for the ASSIGNEDUSERSDETAILS view.
	 */
	public String getAssignedUsersDetails() throws Exception {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		request.setAttribute("assignedUsersDetails",
				adsScopeObjectHelper.getAssignedUsersDetails(objectId, objectTypeId));
		return ASSIGNEDUSERSDETAILS;
	}

	/**
	 * Only objectId is read. The helper's role users for it go into the "roleusers" attribute.
	 */
	public String viewRoleUsers() {

		String objectId = request.getParameter("objectId");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		request.setAttribute("roleusers", adsScopeObjectHelper.getRoleUsers(objectId));
		return ROLEUSERS;
	}

	/**
	 * Writes the helper's role users as JSON to the response. NON_NULL leaves out fields whose
	 * value is null, so the client must treat an absent key as null.
	 */
	public String selectedRoleUsersList() throws JSONException, IOException {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		writer.print(mapper.writeValueAsString(adsScopeObjectHelper.getAllRoleUsers(objectId, objectTypeId)));
		writer.flush();
		return null;

	}

	/**
	 * Answers whether the session user is permitted on the object. The flag is set to true only
	 * when ApplicationUtil.isRoleOrUserPermitted agrees. Otherwise it keeps RequestStatus's
	 * initial value, and it is sent as a bare boolean with no message part.
	 */
	public String isScopeExists() throws Exception {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus = new RequestStatus();
		if (ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, userDetails)) {
			requestStatus.setRequestSuccess(true);
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return RESPONSEPAGE;
	}

	/**
	 * Works like setScopeObjectData but for roles. The ids come from the "scopeObjectId" key of
	 * each element of the scopeObjectDetails array, and the message names roles.
	 */
	public String saveADSScopeObjects() throws Exception {
		checkSessionAndUser();
		List<String> scopeObjectsIdsList = new ArrayList();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String scopeType = request.getParameter("scopeObjectTypeId");
		String scopeObjectDetailsArray = request.getParameter("scopeObjectDetails");

		JSONArray jsonArray = new JSONArray(scopeObjectDetailsArray);
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject objects = jsonArray.getJSONObject(i);

			// The same rules apply as for userId above: the value must be a JSON string and the
			// key must be present.
			String scopeObjectId = (String) objects.get("scopeObjectId");

			scopeObjectsIdsList.add(scopeObjectId);

		}
		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		RequestStatus requestStatus = scopeObjectUtil.setScopeObjectData(objectId, objectTypeId, scopeObjectsIdsList,
				scopeType);
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`Role(s) assigned/unassigned successfully");
		return RESPONSEPAGE;
	}

	public String getAllRolesWithAssignment() throws Exception {
		String scopeObjectId = request.getParameter("objectId");
		String scopeObjectTypeId = request.getParameter("objectTypeId");
		String gridConfigMode = request.getParameter("gridConfigMode");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		List<ScopeObjectDetailsVo> roleAssignments = adsScopeObjectHelper.getRolesAssignment(scopeObjectId,
				scopeObjectTypeId);
		// Checked rows sort first, because Boolean orders false before true and reversed() flips
		// that order. Ties are then broken by target name in ascending order. For example, B
		// checked, A unchecked and C checked sort as B, C, A.
		Comparator<ScopeObjectDetailsVo> compareByName = Comparator
				.comparing(ScopeObjectDetailsVo::isChecked)
                	.reversed()
                	.thenComparing(ScopeObjectDetailsVo::getTargetObjectName);
		roleAssignments = roleAssignments.stream()
				.sorted(compareByName)
				.collect(Collectors.toList());
		request.setAttribute("availableRolesDetails", roleAssignments);
		request.setAttribute("gridConfigMode", gridConfigMode);

		return ASSIGNEDROLES;
	}
	
	/**
	 * Writes the helper's role-assignment objects for one scope object as JSON, optionally limited
	 * by moduleId. The helper is built without session user details.
	 */
	public  String getAllAssignmentByTargetObject() throws Exception {
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String moduleId = request.getParameter("moduleId");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		writer.print(mapper.writeValueAsString(adsScopeObjectHelper.getRoleAssignmentObjects(scopeObjectId,scopeObjectTypeId,moduleId)));
		writer.flush();
		return null;
	}
	
	public  String getUserAssignmentObjects() throws Exception {
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String moduleId = request.getParameter("moduleId");
		// Boolean.valueOf gives true only for the text "true", in any case. An absent or other
		// value gives false, so roles' objects are left out by default.
		Boolean includeRolesObjects  = Boolean.valueOf(request.getParameter("includeRolesObjects"));  
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		writer.print(mapper.writeValueAsString(adsScopeObjectHelper.getUserAssignmentObjects(scopeObjectId,scopeObjectTypeId,moduleId,includeRolesObjects)));
		writer.flush();
		return null;
	}
	
	/**
	 * Writes assignment counts as JSON. A plain ObjectMapper is used here, so null fields appear
	 * in the output as null rather than being left out.
	 */
	public String getUserRolesAssignmentCount() throws Exception {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		Boolean includeRolesObjects = Boolean.valueOf(request.getParameter("includeRolesObjects"));
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(new ObjectMapper()
				.writeValueAsString(adsScopeObjectHelper.getUserRolesAssignmentCount(objectId, objectTypeId,includeRolesObjects)));
		writer.flush();
		return null;
	}

	public String getAssignedRolesDetails() throws Exception {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
		request.setAttribute("assignedRolesDetails",
				adsScopeObjectHelper.getAssignedRolesDetails(objectId, objectTypeId));
		return ASSIGNEDROLEDETAILS;
	}
	
	/**
	 * Returns one page of assignment details as JSON for a paged grid. posStart is the first row
	 * (default 0) and count is the number of rows (default 25), so toRowIndex is posStart plus
	 * count. For example, posStart=100 and count=25 ask for rows 100 to 125.
	 */
	public  String getAssignementDetails() throws Exception {
		
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String searchParams = request.getParameter("searchParams");
		Boolean includeRolesObjects  = Boolean.valueOf(request.getParameter("includeRolesObjects"));  
		int pageSize = 25;
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
		long posTo  = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);;

		ObjectAssignmentVOSearchRequest searchRequest = new ObjectAssignmentVOSearchRequest();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		searchRequest.setScopeObjectId(scopeObjectId);
		searchRequest.setScopeObjectTypeId(scopeObjectTypeId);
		// An absent objectTypeId becomes 0. A value that is not numeric throws
		// NumberFormatException.
		searchRequest.setObjectTypeId(objectTypeId==null? 0 : Integer.parseInt(objectTypeId));

		searchRequest.setFromRowIndex(posFrom);
		searchRequest.setToRowIndex(posFrom + posTo);
		searchRequest.setPageSize(pageSize);
		if (StringUtils.isNotEmpty(searchParams)) {
			// searchParams must be a JSON object. It is read into a Map of search text filters,
			// and an empty or absent parameter leaves no filters set.
			searchRequest.setSearchTextParams(mapper.readValue(searchParams, Map.class));
		}
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		AppSearchResponse<ObjectAssignmentVO> objectsAssignmentDetails = adsScopeObjectHelper.getAssignementDetails(searchRequest,includeRolesObjects);
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		// The same mapper writes the result, so its NON_NULL setting also applies to the response
		// JSON.
		writer.print(mapper.writeValueAsString(objectsAssignmentDetails));
		writer.flush();
		return null;
	}
	
	/**
	 * Saves the objects assigned to a user or role from the access-rights screen. objectDetails is
	 * a JSON array of ADSObjectToObjectScope records. Its first record's objectTypeId decides
	 * whether project user lists are also rewritten, so an empty array throws
	 * IndexOutOfBoundsException. The project step runs only when the scope type is not the
	 * security role type.
	 */
	public  String saveADSScopeObjectsFromAccessRights() throws Exception {
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		// The id of the user in the session is recorded as the creator of each project user
		// update.
		String createdBy = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String objectDetails = request.getParameter("objectDetails");
		String delim = ",";
		ObjectMapper mapper = new ObjectMapper();
		List<ADSObjectToObjectScope>assignmentDetails=mapper.readValue(objectDetails, new TypeReference<List<ADSObjectToObjectScope>>() {});
		String objectTypeId = assignmentDetails.get(0).getObjectTypeId();
		if(!scopeObjectTypeId.equals(AMMObjectTypes.ADS_SECURITY_ROLE_ID)&& objectTypeId.equals(AMMObjectTypes.MM_PROJECT_ID)) {		
		ProjectUserVo projectuser = new ProjectUserVo();
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		ProjectUsers projectUsersAction = new ProjectUsers();
		// Only records of project type are handled here, and others are skipped. Their objectIds
		// are projects that gain the scope object, and their deletedObjectIds are projects that
		// lose it.
		for (int i = 0; i < assignmentDetails.size(); i++) {
			if (!assignmentDetails.get(i).getObjectTypeId().equals(AMMObjectTypes.MM_PROJECT_ID)) {
				continue;
			}
			List<Integer> projectIds = assignmentDetails.get(i).getObjectIds();
			List<Integer> deletedObjectIds = assignmentDetails.get(i).getDeletedObjectIds();
			List<Integer> allIds = new ArrayList<> ();
			allIds.addAll(projectIds);
			allIds.addAll(deletedObjectIds);
			UserHelper userHelper = new UserHelper();
			// For each project the current user list is fetched, changed and written back as a
			// comma-joined string. With objectIds [5] and deletedObjectIds [7], project 5 with
			// users [a] becomes "a,s", and project 7 with [s,b] becomes "b", where s is
			// scopeObjectId.
			for(int j=0;j<allIds.size();j++) {
			List<String> projectUsersList = userHelper.getProjectUsersById(String.valueOf(allIds.get(j)));
			// An id that appears in both lists counts as assigned, because this contains check is
			// done first. List.remove takes out only the first matching entry.
			if (projectIds.contains(allIds.get(j))) {
				projectUsersList.add(scopeObjectId);
			} else {
				projectUsersList.remove(scopeObjectId);
			}
			 String allUsers = projectUsersList.stream()
			          .map(Object::toString) 
			          .collect(Collectors.joining(delim));
			 	// One ProjectUserVo is reused for every project. Its project id, creator and users
			 	// are set again before each addProjectUser call.
			 	projectuser.setProjId(String.valueOf(allIds.get(j)));
				projectuser.setCreatedBy(createdBy);	
				projectUsersAction.setprojectUsers(projectuser,allUsers);
				projectResourcesHelper.addProjectUser(projectuser);
		}
		}
		}
		
		// This runs for every record, whatever its type, after the project lists have been
		// updated.
		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		RequestStatus requestStatus = scopeObjectUtil.setScopeObjectAccessRightsData(scopeObjectId,scopeObjectTypeId,assignmentDetails);
		
		// The message after the backtick starts with a space.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" +" assigned/unassigned objects successfully" );
		return RESPONSEPAGE;
	}
	
	/**
	 * Writes as JSON, with nulls included, the helper's users or roles of the given scope type
	 * along with their assigned counts.
	 */
	public String getAllUserRolesWithAssignedCount() throws Exception{
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(new ObjectMapper()
				.writeValueAsString(adsScopeObjectHelper.getAllUserRolesWithAssignedCount(scopeObjectTypeId)));
		writer.flush();
		return null;
	}
	
	/**
	 * Writes the helper's users or roles for the given id and type as JSON, with nulls included.
	 */
	public String getUsersOrRolesWithUserOrRoleId() throws JsonProcessingException, IOException {
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(new ObjectMapper()
				.writeValueAsString(adsScopeObjectHelper.getUsersOrRolesWithUserOrRoleId(scopeObjectId, scopeObjectTypeId)));
		writer.flush();
		return null;
	}
	
	/**
	 * Runs the same paged search as getAssignementDetails, with the same defaults and parsing
	 * rules. It stores the result in "assignmentDetails" for the ASSIGNEDDETAILS view instead of
	 * writing JSON, so no null-exclusion setting is applied.
	 */
	public  String getAllAssignedDetais() throws Exception {
		
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String searchParams = request.getParameter("searchParams");
		Boolean includeRolesObjects  = Boolean.valueOf(request.getParameter("includeRolesObjects"));  
		int pageSize = 25;
		long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
		long posTo  = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);;

		ObjectAssignmentVOSearchRequest searchRequest = new ObjectAssignmentVOSearchRequest();
		ObjectMapper mapper = new ObjectMapper();
		searchRequest.setScopeObjectId(scopeObjectId);
		searchRequest.setScopeObjectTypeId(scopeObjectTypeId);
		searchRequest.setObjectTypeId(objectTypeId==null? 0 : Integer.parseInt(objectTypeId));

		searchRequest.setFromRowIndex(posFrom);
		searchRequest.setToRowIndex(posFrom + posTo);
		searchRequest.setPageSize(pageSize);
		if (StringUtils.isNotEmpty(searchParams)) {
			searchRequest.setSearchTextParams(mapper.readValue(searchParams, Map.class));
		}
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		AppSearchResponse<ObjectAssignmentVO> objectsAssignmentDetails = adsScopeObjectHelper.getAssignementDetails(searchRequest,includeRolesObjects);
		request.setAttribute("assignmentDetails", objectsAssignmentDetails);
		return ASSIGNEDDETAILS;
	}
	
	/**
	 * Exports assignment details as an Excel download. A single search for rows 0 to 50000 is
	 * made, so only those rows can appear in the file. The filter parameters are parsed in the
	 * same way as in the paged search.
	 */
	public String exportAccessRights() throws IOException, JSONException {
		int pageSize = 50000;
		long posFrom =0;
		long posTo =pageSize;
		String scopeObjectId = request.getParameter("scopeObjectId");
		String scopeObjectTypeId = request.getParameter("scopeObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String searchParams = request.getParameter("searchParams");
		Boolean includeRolesObjects  = Boolean.valueOf(request.getParameter("includeRolesObjects"));  
		// The file name depends on the scope type: the security role type gives the roles report
		// and any other type gives the users report. A missing scopeObjectTypeId throws
		// NullPointerException here.
		String fileName = scopeObjectTypeId.equalsIgnoreCase(AMMObjectTypes.ADS_SECURITY_ROLE_ID)? "Access_Rights_Roles_Report.xlsx" : "Access_Rights_Users_Report.xlsx";
		
		ObjectAssignmentVOSearchRequest searchRequest = new ObjectAssignmentVOSearchRequest();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		searchRequest.setScopeObjectId(scopeObjectId);
		searchRequest.setScopeObjectTypeId(scopeObjectTypeId);
		searchRequest.setObjectTypeId(objectTypeId==null? 0 : Integer.parseInt(objectTypeId));

		searchRequest.setFromRowIndex(posFrom);
		searchRequest.setToRowIndex(posFrom + posTo);
		searchRequest.setPageSize(pageSize);
		if (StringUtils.isNotEmpty(searchParams)) {
			searchRequest.setSearchTextParams(mapper.readValue(searchParams, Map.class));
		}
		AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper();
		AppSearchResponse<ObjectAssignmentVO> objectsAssignmentDetails = adsScopeObjectHelper.getAssignementDetails(searchRequest,
				includeRolesObjects);
		List<ObjectAssignmentVO>data = objectsAssignmentDetails.getData();
		Workbook workbook = adsScopeObjectHelper.exporAccessRightsToExcel(data);
		response.setContentType("application/Excel");
		// The attachment disposition makes browsers save the workbook under fileName rather than
		// display it. The workbook is written to the response's binary output stream.
		response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
		workbook.write(response.getOutputStream());
		return null;
	}

}
