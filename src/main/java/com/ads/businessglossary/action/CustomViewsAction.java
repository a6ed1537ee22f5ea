/*
 * Serves the custom views feature: listing, fetching, saving and deleting views, plus the lookup
 * lists the view editor needs (criteria, stewards, workflow statuses, catalogs, catalog
 * hierarchies, users by role group, tags, custom list values) and the caller's global-view
 * permissions. Most handlers first run checkSessionAndUser and return "login" when there is no
 * logged-in user. getUsersByRoleGroup and getScopedBGMObjectTypeTags do not call it. Data handlers
 * serialize a helper result with Gson straight into the response as application/json and return
 * null instead of a result name. Only deleteCustomView forwards to "responsepage". Where the user
 * matters, the UserDetails from the session is passed into a new CustomViewsHelper per call.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.form.CustomViewsForm;
import com.ads.businessglossary.helper.CustomViewsHelper;
import com.ads.businessglossary.helper.views.criteria.CriteriaTypeList;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.vo.CustomView;
import com.ads.businessglossary.vo.CustomViewAuth;
import com.ads.tags.helper.TagsHelper;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomViewsAction extends ErwinAction<CustomViewsForm> {

	private static Logger logger = LogManager.getLogger(CustomViewsAction.class);

	private static final String LOADCUSTOMVIEWS = "loadcustomviews";
	private static final String CREATENEWVIEW = "createNewView";

	/**
	 * This method will check user session and the user
	 */
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails != null) {
					return null;
				} else {
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}
			}
		} catch (Exception e) {
			return "login";
		}

	}

	public String loadCustomViews() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		String sortType = request.getParameter("sortType");
		// A missing or empty customTypeId becomes "-1" before parsing, so only a non-numeric value
		// makes parseInt throw.
		String customTypeId = (request.getParameter("customTypeId") != null && !"".equals(request.getParameter("customTypeId"))) ? request.getParameter("customTypeId") : "-1";
		String catalogTypeId = request.getParameter("catalogTypeId");
		// Boolean.parseBoolean gives true only for "true" in any letter case, so an absent
		// getCount means false.
		boolean isCount = Boolean.parseBoolean(request.getParameter("getCount"));
		
		List<CustomView> customViews = customViewsHelper.loadCustomViews(Integer.parseInt(customTypeId),catalogTypeId, sortType, isCount);

		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(customViews));

		return null;
	}
	
	public String getCustomViewById() throws IOException {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String customViewId = request.getParameter("customViewId");
		
		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		// The id is passed on as the raw string; no parsing or default happens here.
		CustomView view = customViewsHelper.getCustomViewById(customViewId);
		
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(view));
		
		return null;
	}
	
	/**
	 * This method is used to call persistence layer to delete custom view and their associations
	 */
	public String deleteCustomView() {

		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		// The returned session is not used, and the helper below is built without the user.
		request.getSession(false);
		String customViewId = request.getParameter("customViewId");

		CustomViewsHelper customViewsHelper = new CustomViewsHelper();

		RequestStatus result = customViewsHelper.deleteCustomView(customViewId);

		if (result != null && result.isRequestSuccess()) {			
			// This action reports "SUCCESS"/"FAILURE" rather than the "true"/"false" used by the
			// custom type handlers, so clients must match these exact strings.
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}

		return "responsepage";
	}
	
	
	public String loadCriteriaList() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		// objectTypeId defaults to "-1" when absent or empty and is parsed to int for the criteria
		// lookup.
		String objectTypeId = (request.getParameter("objectTypeId") != null && !"".equals(request.getParameter("objectTypeId"))) ? request.getParameter("objectTypeId") : "-1";
		CriteriaTypeList types = customViewsHelper.loadCriterias(Integer.parseInt(objectTypeId));

		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(types));

		return null;
	}
	
	public String loadStewardList() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		CustomViewsHelper customViewsHelper = new CustomViewsHelper();
		List<ListValueType> stewards = customViewsHelper.loadStewards();

		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(stewards));

		return null;
	}
	
	public String loadWorkflowStatusList() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		CustomViewsHelper customViewsHelper = new CustomViewsHelper();
		List<ListValueType> workflowStatus = customViewsHelper.loadWorkflowStatus();

		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(workflowStatus));

		return null;
	}
	
	public String loadCategoryList() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Here the "-1" default stays a string and is passed to the helper unparsed.
		String objectTypeId = (request.getParameter("objectTypeId") != null && !"".equals(request.getParameter("objectTypeId"))) ? request.getParameter("objectTypeId") : "-1";
		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		List<ListValueType> catalogs = customViewsHelper.loadCatalogs(objectTypeId);

		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(catalogs));

		return null;
	}
	
	public String getUsersByRoleGroup() throws Exception{
		// No checkSessionAndUser call precedes this lookup, so it runs whether or not a user is
		// logged in.
		String rgName = request.getParameter("rgName");
		List<ListValueType> users = new CustomViewsHelper().getUsersByRoleGroup(rgName);
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(users));
		return null;
	}
	
	public String getScopedBGMObjectTypeTags() throws Exception{
		String objectTypeId = request.getParameter("objectTypeId");
		TagsHelper tagsHelper=new TagsHelper();
		JSONArray dataArray=tagsHelper.getObjectTypeTags(objectTypeId);
		List<ListValueType> tags = new ArrayList<>();
		  // Each tag's "name" is used for both ListValueType arguments. JSONObject.get throws a
		  // JSONException if an entry lacks "name", which ends the whole request.
		  for(int i = 0;i < dataArray.length(); i++){
			  JSONObject json = (JSONObject) dataArray.get(i);
			  tags.add(new ListValueType(String.valueOf(json.get("name")),String.valueOf(json.get("name"))));
		   }
		
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(tags));
		return null;		
	}
	
	public String loadCategoryHierachyList() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectTypeId = (request.getParameter("objectTypeId") != null && !"".equals(request.getParameter("objectTypeId"))) ? request.getParameter("objectTypeId") : "-1";
		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		List<ListValueType> catalogs = customViewsHelper.loadCatalogHierarchies(objectTypeId);
	
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(catalogs));
	
		return null;
	}
	
	
	public String saveCustomView() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// The request body is read through the reader and its pieces are joined with no separator
		// into a single JSON text.
		String jsonText = TextUtil.getDataFromReader(request.getReader()).stream().collect(Collectors.joining());
		JsonParser jparser = new JsonParser();
		JsonObject requestJson = jparser.parse(jsonText.toString()).getAsJsonObject();
		// The body must be an object with a "view" object and an "objectTypeId" member. If either
		// is missing, get returns null and the chained call throws.
		JsonObject view = requestJson.get("view").getAsJsonObject();
		String objectTypeId = requestJson.get("objectTypeId").getAsString();
		CustomViewsHelper customViewsHelper = new CustomViewsHelper(userDetails);
		RequestStatus requestStatus = null;
		// The presence of "id" in the view decides update versus create. For example,
		// {"view":{"id":5},"objectTypeId":"3"} is routed to updateCustomView, and a view without
		// "id" to saveCustomView.
		if(view.has("id")) {
			requestStatus = customViewsHelper.updateCustomView(view,objectTypeId);
		}else {
			requestStatus = customViewsHelper.saveCustomView(view,objectTypeId);
		}
		
		Gson gson = new Gson();
		response.setContentType("application/json");
		// The helper's RequestStatus is returned as JSON; if neither branch produced one, Gson
		// writes "null".
		response.getWriter().write(gson.toJson(requestStatus));
		return null;
	}
	
	public String loadCustomListValues() throws Exception {
		// These three parameters default to "" rather than "-1" and are read before the session
		// check runs.
		String fieldName = (request.getParameter("fieldName") != null && !"".equals(request.getParameter("fieldName"))) ? request.getParameter("fieldName") : "";
		String categoryTypeId = (request.getParameter("categoryTypeId") != null && !"".equals(request.getParameter("categoryTypeId"))) ? request.getParameter("categoryTypeId") : "";
		String objectTypeId = (request.getParameter("objectTypeId") != null && !"".equals(request.getParameter("objectTypeId"))) ? request.getParameter("objectTypeId") : "";
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		CustomViewsHelper customViewsHelper = new CustomViewsHelper();
		List<ListValueType> catalogs = customViewsHelper.loadCustomListValues(fieldName,categoryTypeId,objectTypeId);
	
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(catalogs));
	
		return null;
	}
	
	public String getCustomViewAuth() throws IOException {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Each of the four global create, view, edit and delete permissions is checked separately
		// for the session user, so any combination of flags can be returned.
		CustomViewAuth viewAuth = new CustomViewAuth();
		viewAuth.setCanCreateGlobal(AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.create",userDetails));
		viewAuth.setCanViewGlobal(AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.view",userDetails));
		viewAuth.setCanEditGlobal(AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.edit",userDetails));
		viewAuth.setCanDeleteGlobal(AppSecurity.isPermitted("com.ads.mm.permission.bgm.customviews.global.delete",userDetails));
		
		Gson gson = new Gson();
		response.setContentType("application/json");
		response.getWriter().write(gson.toJson(viewAuth));
		return null;
	}
	
}
