/*
 * Handles the web requests for creating, editing, listing and deleting profiles, and for linking
 * each profile to the users and projects it applies to. Each public method reads request
 * parameters or the bound ProfileForm model. It calls ProfileHelper for profile records and named
 * detail values, and ADSScopeObjectUtil for the profile-to-user and profile-to-project links. It
 * then either places results on request attributes or writes JSON straight to the response, and
 * returns one of the result-name constants. All methods share the inherited request, response and
 * model, and they read the logged-in user from the session attribute "userDetails". Most write
 * methods report back through a "responseText" attribute made of a status word and a payload
 * joined by a backtick, such as "success`12" or "failure`<message>".
 */
package com.ads.resourcemanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ProfileForm;
import com.ads.resourcemanager.util.ProfileHelper;
import com.ads.resourcemanager.vo.ProfileVo;
import com.ads.util.ADSScopeObjectUtil;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * The generic argument binds ProfileForm as the model, so the add and update methods read
 * submitted fields through model getters rather than through request parameters.
 */
public class Profiles extends ErwinAction<ProfileForm> {

	/**
	 * This is for jsp page names
	 */
	private static final String PROFILEFORM  		= "loadprofileform";
	/**
	 * Result strings returned by the action methods to pick the page to render; LOGIN and ACTIVE
	 * are also the two values that checkSessionAndUser produces.
	 */
	private static final String PROFILESTREE 		= "loadprofilestree";
	private static final String LOADPROFILESLISTTOGRID = "loadprofileslisttogrid";
	private static final String RESPONSEPAGE = "responsepage";
	private static final String ERROR = "error";
	private static final String PROFILEMAPPINGMANAGERFORM = "profilemappingmanagerform";
	private static final String LOGIN = "login";
	private static final String ACTIVE = "active";
	private static final String COMBOXML = "comboxml";

	/**
	 * <p><b>Description: </b>
	 * This method is used to check session and user login
	 * </p>
	 * @return String
	 */

	@Override
	public String checkSessionAndUser() {

		// Passing false means no new session is created, so a visitor without one gets null here
		// and is sent to the login result.
		HttpSession session = request.getSession(false);

		try{
			if(session == null){
				// The login page receives its prompt in the "passwordwrong" attribute, always
				// looked up from the English language properties.
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return LOGIN;
			}
			// A session counts as logged in only when it holds a UserDetails object under
			// "userDetails"; a bare session is not enough.
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if(null == userDetails) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return LOGIN;
			} else {
				return ACTIVE;
			}
		}
		catch(Exception e) {
			// Any exception while inspecting the session is treated the same as a missing login.
			return LOGIN;
		}
	}
	/**
	 * <p><b>Description: </b>
	 * This method is used to load Profiles into tree
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String loadProfilesTree() throws Exception {
		// The result is compared case-insensitively against the two constants, and the tree is
		// built only for ACTIVE.
		String sessionState = this.checkSessionAndUser();
		if(sessionState.equalsIgnoreCase(LOGIN)){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return LOGIN;
		} else if(sessionState.equalsIgnoreCase(ACTIVE)) {

			HttpSession session = request.getSession(false);
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			
			// The flag turns on only for the exact, case-sensitive value "true"; "TRUE", "1" or a
			// missing parameter all leave it false.
			boolean showAllProfilesPermFlag = false;
			if(request.getParameter("showAllProfilesPermFlag") != null && request.getParameter("showAllProfilesPermFlag").equals("true")){
				showAllProfilesPermFlag = true;
			}

			ProfileHelper profileHelper = new ProfileHelper();
			// The helper receives the current user id together with the flag, so the list it
			// returns depends on both.
			List<ProfileVo> profilesVoList = profileHelper.getProfilesTreeData(userDetails.getUserId(), showAllProfilesPermFlag);

			request.setAttribute("profilesVoList", profilesVoList);
			// loadFlag marks the attribute set as profile data for the tree view that renders it.
			request.setAttribute("loadFlag", "PROFILES");

			return PROFILESTREE;
		}
		// checkSessionAndUser returns only LOGIN or ACTIVE, so this fallback is reached only if
		// that changes.
		return LOGIN;
	}



	/**
	 * <p><b>Description: </b>
	 * This method is used to load Profiles into grid
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String loadProfilesList() throws Exception {
		// Parses the same "showAllProfilesPermFlag" rule as loadProfilesTree, but fills the grid
		// view through getAllProfileDetails instead of the tree data call.
		checkSessionAndUser();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		boolean showAllProfilesPermFlag = false;
		if(request.getParameter("showAllProfilesPermFlag") != null && request.getParameter("showAllProfilesPermFlag").equals("true")){
			showAllProfilesPermFlag = true;
		}

		ProfileHelper profileHelper = new ProfileHelper();
		List<ProfileVo> profilesVoList = profileHelper.getAllProfileDetails(userDetails.getUserId(), showAllProfilesPermFlag);

		request.setAttribute("profilesVoList", profilesVoList);

		return LOADPROFILESLISTTOGRID;
	}

	/**
	 * <p><b>Description: </b>
	 * This method is used to load profile details for the selected profile
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String loadProfileDetails() throws Exception {

		// The session must hold "userDetails", because its user id and role id are read below.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String profileId = request.getParameter("profileId");
		ProfileHelper profileHelper = new ProfileHelper();
		// Integer.parseInt throws NumberFormatException when profileId is missing or not numeric,
		// so the page must always send a numeric id.
		ProfileVo profileVo = profileHelper.loadProfileDetails(Integer.parseInt(profileId));
		List<String>  siteProfileNames = profileHelper.getAllSiteProfileNamesExceptUser(userDetails.getUserId());    	

		String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectTypeId =  AMMObjectTypes.ADS_USER_ID;


		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		// Fetches the ids of the users linked to this profile under the user scope type; these are
		// the users listed as allowed to override the profile.
		List<String> canOverrideUsersIds = scopeObjectUtil.getScopeObjectIdsList(profileId, objectTypeId, scopeObjectTypeId);

		UserHelper userHelper = new UserHelper();
		List<UserVo> allUsers = userHelper.getAllUsers();
		// Every option the override selector can show starts unchecked: the two pseudo-entries
		// "None" and "AllUsers" plus one entry per user id.
		HashMap<String, Boolean> usersToBeSelect = new HashMap<String, Boolean>();
		usersToBeSelect.put("None", false);
		usersToBeSelect.put("AllUsers", false);
		for (UserVo userVo : allUsers) {
			usersToBeSelect.put(userVo.getUserId(), false);
		}
		// Decides which options are checked. With [] only "None" is checked, with ["-1"] only
		// "AllUsers", with ["u7"] only u7, and with ["u7","u9"] both users.
		if(canOverrideUsersIds.isEmpty()){
			usersToBeSelect.put("None", true);
		}else if(canOverrideUsersIds.size() == 1){
			if(canOverrideUsersIds.get(0).equals("-1"))
				usersToBeSelect.put("AllUsers", true); 
			else
				usersToBeSelect.put(canOverrideUsersIds.get(0), true);
		}else{
			for (String selectUser : canOverrideUsersIds) {
				usersToBeSelect.put(selectUser, true);
			}
		}

		request.setAttribute("profileNames", siteProfileNames);
		request.setAttribute("profileVo", profileVo);
		request.setAttribute("flag", request.getParameter("flag"));
		request.setAttribute("allUsers", allUsers);
		// List.toString gives "[u7, u9]" and stripping the brackets leaves "u7, u9", so the page
		// receives a comma-plus-space separated string.
		request.setAttribute("canOverrideUsersIds", canOverrideUsersIds.toString().replace("[", "").replace("]", ""));
		// The role id goes to the form alongside the profile data so the page can use it.
		request.setAttribute("roleId", userDetails.getRoleId());
		request.setAttribute("usersToBeSelect", usersToBeSelect);

		return PROFILEFORM;
	}

	/**
	 * <p><b>Description: </b>
	 * This is method is used to load form to add new profile
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String loadNewProfileForm() throws Exception {

		// Builds the same form page as loadProfileDetails, but without a profile or any override
		// selections.
		HttpSession session = request.getSession(false);
		this.checkSessionAndUser();
		
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ProfileHelper profilesHelper = new ProfileHelper();
		List<String> siteProfileNames = profilesHelper.getAllSiteProfileNamesExceptUser(userDetails.getUserId());

		request.setAttribute("profileNames", siteProfileNames);
		// The flag is fixed to "new" here, whereas loadProfileDetails forwards whatever "flag"
		// parameter the caller sent.
		request.setAttribute("flag", "new");
		// The logged-in user's id is handed to the form as "loginUser".
		request.setAttribute("loginUser", userDetails.getUserId());
		UserHelper userHelper = new UserHelper();
		request.setAttribute("allUsers", userHelper.getAllUsers());
		request.setAttribute("roleId", userDetails.getRoleId());

		return PROFILEFORM;
	}


	/**
	 * <p><b>Description: </b>
	 * This method is used to add profile details when user clicks on save button on profile form page
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String addProfile() throws Exception {

		HttpSession session = request.getSession(false);


		this.checkSessionAndUser();
		ProfileVo profileVo = new ProfileVo();
		// The name is trimmed, so "  Sales " is stored as "Sales".
		profileVo.setProfileName(model.getProfileName().trim());
		profileVo.setProfileType(model.getProfileType());
		profileVo.setOwnerUserId(model.getOwnerUserId());
		profileVo.setDescription(model.getDescription());

		UserDetails userDetails 		= (UserDetails) session.getAttribute("userDetails");
		ProfileHelper profileHelper 	= new ProfileHelper();
		// On success the status's user object is treated as the new profile's id: it becomes the
		// object id of the scope links and the payload of the success response.
		RequestStatus requestStatus 	= profileHelper.addProfile(profileVo,userDetails);

		if(requestStatus.isRequestSuccess()) {

			String canUserOverride = model.getCanOverrideUsers();
			// Override users are stored only when the value is not null, not empty, and not the
			// literal strings "undefined" or "None" (any case); otherwise the new profile simply
			// gets no user links.
			if(canUserOverride != null && !canUserOverride.equals("") && !canUserOverride.equals("undefined") && !canUserOverride.equalsIgnoreCase("None")) {
				String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
				String scopeObjectTypeId = AMMObjectTypes.ADS_USER_ID;
				// A value such as "u7,u9" splits into the ids u7 and u9, and each is linked to the
				// profile under the user scope type.
				List<String> scopeObjectIdsList = Arrays.asList(canUserOverride.split(","));
				ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				scopeObjectUtil.setScopeObjectData(requestStatus.getUserObject()+"", objectTypeId, scopeObjectIdsList, scopeObjectTypeId);	
			}
			// The payload is the new id, so "success`42" tells the caller which profile was
			// created.
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		}else{
			// On failure no scope links are written and the helper's message is returned.
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		}

		return RESPONSEPAGE;
	}


	/**
	 * <p><b>Description: </b>
	 * This method is used to update profile details when user clicks on save button on profile form page
	 * </p>
	 * @return String
	 * @throws Exception
	 */

	public String updateProfile() throws Exception{

		// Follows the same steps as addProfile, except that the existing profile id comes from the
		// model and the override links are replaced rather than only added.
		HttpSession session = request.getSession(false);
		this.checkSessionAndUser();
		
		ProfileVo profileVo = new ProfileVo();
		profileVo.setProfileId(model.getProfileId());
		profileVo.setProfileName(model.getProfileName().trim());
		profileVo.setProfileType(model.getProfileType());
		profileVo.setOwnerUserId(model.getOwnerUserId());
		profileVo.setDescription(model.getDescription());

		ProfileHelper profileHelper  = new ProfileHelper();
		UserDetails userDetails 	= (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus  = profileHelper.updateProfile(profileVo,userDetails);

		// Scope links change only after the profile row itself was updated successfully.
		if(requestStatus.isRequestSuccess()) {	


			ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
			String canUserOverride = model.getCanOverrideUsers();

			String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
			String scopeObjectTypeId = AMMObjectTypes.ADS_USER_ID;

			// Uses the same filter as addProfile, but an empty or "None" selection deletes the
			// profile's user links, which clears any earlier override users.
			if(canUserOverride != null && !canUserOverride.equals("") && !canUserOverride.equals("undefined") && !canUserOverride.equalsIgnoreCase("None")) {
				List<String> scopeObjectIdsList = Arrays.asList(canUserOverride.split(","));
				scopeObjectUtil.setScopeObjectData(model.getProfileId()+"", objectTypeId, scopeObjectIdsList, scopeObjectTypeId);
			}else{
				scopeObjectUtil.deleteScopeObjectData(model.getProfileId()+"", objectTypeId, scopeObjectTypeId);
			}

			// The payload is whatever user object the update status carries, not the model's
			// profile id.
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		}else{
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());     		 
		}

		return RESPONSEPAGE;
	}



	/**
	 * <p><b>Description: </b>
	 * This method is used to delete profile details and assigned users
	 * </p>
	 * @return String
	 * @throws Exception
	 */
	public String deleteProfile() throws Exception {

		// The id is parsed with Integer.parseInt before any delete, so a missing or non-numeric id
		// throws before anything is changed.
		this.checkSessionAndUser();

		String profileId = request.getParameter("profileId");

		ProfileHelper profileHelper = new ProfileHelper();
		RequestStatus requestStatus = profileHelper.deleteProfile(Integer.parseInt(profileId));

		if(requestStatus.isRequestSuccess()) {

			ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
			String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
			// The links are removed only after the profile delete succeeds, and this call passes
			// no scope type, unlike the three-argument form used in updateProfile.
			scopeObjectUtil.deleteScopeObjectData(profileId, objectTypeId);

			// The echoed id is the raw request string, exactly as the caller sent it.
			request.setAttribute("responseText", "success`"+profileId);
		} else {
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
		}

		return RESPONSEPAGE;
	}

	/**
	 * <p><b>Description: </b>
	 * This method is used to get the profiledetails value of specified detail name
	 * </p>
	 * @return String
	 * @throws Exception
	 */
	public String getProfileDetailsValue() throws Exception{

		// Returns one named detail value of a profile as plain text, with no success or failure
		// prefix.
		this.checkSessionAndUser();

		String profileId 				= request.getParameter("profileId");
		String profileDetailsName 	= request.getParameter("profileDetailsName");
		String profileDetailsValue  ="";

		// When the id is missing, empty or "undefined", the helper is skipped and an empty string
		// is returned instead of an error.
		if(profileId!=null && !profileId.equals("") && !profileId.equalsIgnoreCase("undefined")) {
			ProfileHelper profileHelper = new ProfileHelper();
			profileDetailsValue = profileHelper.getProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName);
		}

		request.setAttribute("responseText", profileDetailsValue);

		return RESPONSEPAGE;
	}

	/**
	 * This method will load projects data and Mapping Grid Columns Order,attribute visibility preferences 
	 * to profiles. This data is used to load profile mapping manager form
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadProfileMappingManagerForm() throws Exception {

		// Prepares the mapping-manager form: the project links of the profile as a checkbox map,
		// plus the assigned and available tab lists.
		HttpSession session = request.getSession(false);
		this.checkSessionAndUser();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String profileId 		= request.getParameter("profileId");

		ProfileHelper profileHelper 	= new ProfileHelper();
		Map<String, String> mapPrefValuesMap 			= null;
		List<String> assignedTabsList = new ArrayList<String>();
		List<String> availableTabs = new ArrayList<String>();
		String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectTypeId = AMMObjectTypes.MM_PROJECT_ID;

		ProjectHelper projectHelper = new ProjectHelper();
		List<ProjectDetailsVo> allProjects = projectHelper.getAllProjectsList();
		// Mirrors the user selector in loadProfileDetails: "None", "AllProjects" and every project
		// id start unchecked.
		HashMap<String, Boolean> projectToBeSelect = new HashMap<String, Boolean>();
		projectToBeSelect.put("None", false);
		projectToBeSelect.put("AllProjects", false);
		for (ProjectDetailsVo projectDetailsVo : allProjects) {
			projectToBeSelect.put(projectDetailsVo.getProjId(), false);
		}

		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		List<String> scopeObjectIds = scopeObjectUtil.getScopeObjectIdsList(profileId, objectTypeId, scopeObjectTypeId);

		// "-1" as the single linked id checks "AllProjects"; an empty list checks "None";
		// otherwise each linked project id is checked.
		if(scopeObjectIds.isEmpty()){
			projectToBeSelect.put("None", true);
		}else if(scopeObjectIds.size() == 1){
			if(scopeObjectIds.get(0).equals("-1"))
				projectToBeSelect.put("AllProjects", true); 
			else
				projectToBeSelect.put(scopeObjectIds.get(0), true);
		}else{
			for (String selectProject : scopeObjectIds) {
				projectToBeSelect.put(selectProject, true);
			}
		}

		/**
		 * get the Mapping Grid Columns Order,attribute visibility preferences, show tabs 
		 * when the profile id is greater than zero
		 * **/
		if(Integer.parseInt(profileId) > 0) {
			// Preferences are read only for ids above zero. For 0 or a negative id the map stays
			// null and the default tabs below apply; a non-numeric id throws at the parse above.
			mapPrefValuesMap = profileHelper.getMappingOrderandVisibilityPref(Integer.parseInt(profileId));
		}


		// The catalogue of the 19 optional tabs; every entry not already assigned is offered as
		// available, in this order.
		String[] avaltabsList = {"mapSpecOverview", "sourceExtractSql", "targetUpdateStrategy", "testingNotes", "mapSpecDocs", "assignMents", "levelOfEffort", "changeLog",
				"userDefined1", "userDefined2" , "userDefined3" , "userDefined4" , "userDefined5" , "userDefined6", "testSpecifications", "chat", 
				"releaseView","specificationArtifacts", "wfLogView"};

		List<String> availableTabsList = Arrays.asList(avaltabsList);

		// TABS_TO_DISPLAY holds a comma-separated list, so "chat,releaseView" yields the assigned
		// tabs chat and releaseView.
		String tabsToDisplay = (mapPrefValuesMap != null) ? mapPrefValuesMap.get("TABS_TO_DISPLAY") : null;

		if(tabsToDisplay != null) {
			// The split result is copied into an ArrayList so the assigned list is a growable
			// ArrayList in both branches.
			assignedTabsList = new ArrayList<String>( Arrays.asList(tabsToDisplay.split(",")) );
		} else {
			// These are the defaults when nothing is stored. mappingSpec and graphicalDesigner are
			// not in the catalogue, so they can only appear as assigned.
			assignedTabsList.add("mappingSpec");
			assignedTabsList.add("graphicalDesigner");
			assignedTabsList.add("testSpecifications");
			assignedTabsList.add("wfLogView");
		}

		// The available list is the catalogue minus the assigned tabs. With the defaults,
		// testSpecifications and wfLogView are removed, leaving 17 entries.
		for(String string : availableTabsList) {

			if(!assignedTabsList.contains(string)) {
				availableTabs.add(string);
			}
		}

		request.setAttribute("loginUser", userDetails.getUserId());
		// Uses the same bracket stripping as the user list, so the page gets ids such as "3, 8".
		request.setAttribute("scopeObjectIds", scopeObjectIds.toString().replace("[", "").replace("]", ""));
		request.setAttribute("allProjects", allProjects);
		request.setAttribute("projectToBeSelect", projectToBeSelect);
		request.setAttribute("assignedTabsList", assignedTabsList);
		request.setAttribute("availableTabsList", availableTabs);

		return PROFILEMAPPINGMANAGERFORM;
	} 

	/**
	 * This method will save profile grid preference data and scope object data
	 * 
	 * @return
	 * @throws Exception
	 */
	public String saveMappingGridFormData() throws Exception {

		// Saves the mapping-manager form. The project scope is always rewritten, and each
		// preference is saved only when its parameter has a value.
		this.checkSessionAndUser();

		String profileId = request.getParameter("profileId");
		String mapHeaderVisibilityPrefData = request.getParameter("mapHeaderVisibilityPrefData");
		String mapHeaderOrderPrefData = request.getParameter("mapHeaderOrderPrefData");
		String scopeProjectIds = request.getParameter("scopeProjectIds");
		String tabsToDisplay = request.getParameter("tabsToDisplay");

		ProfileHelper profileHelper = new ProfileHelper();
		RequestStatus requestStatus = new RequestStatus();

		String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectTypeId = AMMObjectTypes.MM_PROJECT_ID;
		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();

		// A non-empty list replaces the profile's project links; an empty, missing or "undefined"
		// list deletes them.
		if(scopeProjectIds != null && !scopeProjectIds.equals("") && !scopeProjectIds.equalsIgnoreCase("undefined")) {
			List<String> scopeObjectIdsList = Arrays.asList(scopeProjectIds.split(","));
			// Each later step overwrites requestStatus, so the response reports the status of
			// whichever call ran last.
			requestStatus = scopeObjectUtil.setScopeObjectData(profileId, objectTypeId, scopeObjectIdsList, scopeObjectTypeId);
		} else {
			requestStatus = scopeObjectUtil.deleteScopeObjectData(profileId, objectTypeId, scopeObjectTypeId);
		}

		if(mapHeaderVisibilityPrefData != null && !mapHeaderVisibilityPrefData.equals("") && !mapHeaderVisibilityPrefData.equalsIgnoreCase("undefined")) {
			// Header visibility, header order and tabs are stored as separate named details of the
			// profile, under fixed detail names.
			requestStatus = profileHelper.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_VISIBILITY_PREFERENCE", mapHeaderVisibilityPrefData);
		}

		if(mapHeaderOrderPrefData != null && !mapHeaderOrderPrefData.equals("") && !mapHeaderOrderPrefData.equalsIgnoreCase("undefined")) {
			requestStatus = profileHelper.setProfileDetailsValue(Integer.parseInt(profileId), "HEADER_ORDER_PREFERENCE", mapHeaderOrderPrefData);
		}

		if(tabsToDisplay != null && !tabsToDisplay.equals("") && !tabsToDisplay.equalsIgnoreCase("undefined")) {
			requestStatus = profileHelper.setProfileDetailsValue(Integer.parseInt(profileId), "TABS_TO_DISPLAY", tabsToDisplay);
		}

		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`"+profileId);
		} else {
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());     		 
		}

		return RESPONSEPAGE;
	}

	/**
	 * Gets profile's grid preference data for specified profile id
	 * @return
	 * @throws Exception
	 */
	public String getProfileGridPreferences() throws Exception {

		// The caller chooses the detail names through the two key parameters, and the same names
		// are used as the JSON keys of the reply.
		this.checkSessionAndUser();

		String profileId = request.getParameter("profileId"); 
		String visibilityPrefKey = request.getParameter("visibilityPrefKey");
		String orderPrefKey = request.getParameter("orderPrefKey");

		JSONObject preferencesJson = new JSONObject();

		// Without a usable profile id, both keys are still present but map to empty strings, so
		// the client always receives the same shape.
		if(profileId != null && !(profileId.equals("")) && !(profileId.equalsIgnoreCase("undefined")) ) {

			ProfileHelper profileHelper = new ProfileHelper();
			preferencesJson.put(visibilityPrefKey, profileHelper.getProfileDetailsValue(Integer.parseInt(profileId), visibilityPrefKey));
			preferencesJson.put(orderPrefKey, profileHelper.getProfileDetailsValue(Integer.parseInt(profileId), orderPrefKey));
		} else {
			preferencesJson.put(visibilityPrefKey, "");
			preferencesJson.put(orderPrefKey, "");
		}
		
		// The JSON is written directly to the response body and the writer is closed before the
		// result name is returned.
		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(preferencesJson.toString());
		printWriterObj.close();

		return RESPONSEPAGE;
	}

	/**
	 * Updates the grid preference data for given profile id
	 * @return
	 * @throws Exception
	 */
	public String setProfileGridPreferences() throws Exception{
		
		// Stores two grid preferences in one call, each under a detail name chosen by the caller.
		this.checkSessionAndUser();

		String profileId = request.getParameter("profileId");
		Map<String, String> preferencesMap = new HashMap<String, String>();
		// Both keys come from the request; if visibilityPrefKey and orderPrefKey are equal, the
		// second put replaces the first and only the order data is saved.
		preferencesMap.put(request.getParameter("visibilityPrefKey"), request.getParameter("visibilityPrefData"));
		preferencesMap.put(request.getParameter("orderPrefKey"), request.getParameter("orderPrefData"));
				
		ProfileHelper profileHelper  = new ProfileHelper();
		// Integer.parseInt runs without an emptiness check here, so a missing id throws rather
		// than producing a failure response.
		RequestStatus requestStatus  = profileHelper.setProfileGridPreferences(Integer.parseInt(profileId), preferencesMap);

		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`"+profileId);
		} else {
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());     		 
		}

		return RESPONSEPAGE;
	}

	/**
	 * Removes one named detail value from a profile and reports the outcome as a success or
	 * failure response.
	 */
	public String deleteProfileDetailsValue() throws Exception{

		this.checkSessionAndUser();

		String profileId 				= request.getParameter("profileId");
		String profileDetailsName 	= request.getParameter("profileDetailsName");
		String responseText  ="";

		if(profileId != null && !profileId.equals("") && !profileId.equalsIgnoreCase("undefined")) {
			ProfileHelper profileHelper = new ProfileHelper();
			RequestStatus requestStatus = profileHelper.deleteProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName);
			if(requestStatus.isRequestSuccess()) {
				responseText = "success`"+profileId;
			} else {
				responseText = "failure`"+requestStatus.getStatusMessage();
			}
		} else {
			// The rejected id is echoed in the message, giving for example "failure`profile id is
			// = undefined" or "failure`profile id is = null".
			responseText = "failure`profile id is = "+profileId;
		}

		request.setAttribute("responseText", responseText);

		return RESPONSEPAGE;
	}
	
	
	/**
	 * Deletes several profiles at once; the id string is passed unchanged to both the profile
	 * delete and the link delete.
	 */
	public String deleteSelectedProfiles() throws Exception {

		this.checkSessionAndUser();
		
		String profileIds = request.getParameter("profileIds");

		if(profileIds != null && !profileIds.equals("") && !profileIds.equalsIgnoreCase("undefined")) {
		
			ProfileHelper profileHelper = new ProfileHelper();
			RequestStatus requestStatus = profileHelper.deleteSelectedProfiles(profileIds);
	
			if(requestStatus.isRequestSuccess()) {
	
				ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
				String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
				// The links are cleared only when the profile delete succeeded, and only the
				// profile object type is given, as in deleteProfile.
				scopeObjectUtil.deleteMultipleScopeObjectsData(profileIds, objectTypeId);
	
				request.setAttribute("responseText", "success`"+profileIds);
			} else {
				request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
			}
		} else {
			request.setAttribute("responseText", "failure`No Profile Ids");
		}		

		return RESPONSEPAGE;
	}

	/**
	 * Writes, as JSON, the user links of the profile object type as returned by
	 * getScopeObjectIdsByTypes, which the client can use to see who may override each profile.
	 */
	public String loadProfilesCanUsersOverrideData() throws Exception{
		this.checkSessionAndUser();

		String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectTypeId = AMMObjectTypes.ADS_USER_ID;

		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		JSONObject objectIdsJson = scopeObjectUtil.getScopeObjectIdsByTypes(objectTypeId, scopeObjectTypeId);

		PrintWriter printWriterObj = response.getWriter();
		printWriterObj.print(objectIdsJson.toString());
		printWriterObj.close();
		return RESPONSEPAGE;
	}

	/**
	 * This method will set the given profile as default profile
	 * 
	 * @return
	 * @throws Exception
	 */
	public String setDefaultProfile() throws Exception{

		// The session returned here is not kept; the method goes on with only the request
		// parameters.
		request.getSession(false);
		this.checkSessionAndUser();

		String profileId 		= request.getParameter("profileId");
		ProfileHelper profileHelper = new ProfileHelper();
		// The id must be numeric; setting the default is delegated entirely to the helper.
		RequestStatus requestStatus = profileHelper.setDefaultProfile(Integer.parseInt(profileId));

		if(requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`"+profileId);
		} else {
			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage()); 
		}
		return RESPONSEPAGE;
	}

	/**
	 * Links a profile to users or projects without deleting existing data when the list is empty.
	 */
	public String setScopeObjectData() throws Exception {

		this.checkSessionAndUser();

		String objectId = request.getParameter("profileId");
		String scopeObjectIds = request.getParameter("scopeObjectIds");

		if(scopeObjectIds != null && !scopeObjectIds.equals("") && !scopeObjectIds.equalsIgnoreCase("undefined")) {

			String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
			String scopeType = request.getParameter("scopeType");

			if(scopeType != null && !scopeType.equals("") && !scopeType.equalsIgnoreCase("undefined")) {

				String scopeObjectTypeId = "";

				// Only "PROJECTS" and "USERS", in any case, choose a scope type; any other value
				// leaves it empty and nothing is written.
				if(scopeType.equalsIgnoreCase("PROJECTS")) {
					scopeObjectTypeId = AMMObjectTypes.MM_PROJECT_ID;
				} else if(scopeType.equalsIgnoreCase("USERS")) {
					scopeObjectTypeId = AMMObjectTypes.ADS_USER_ID;
				}

				// When the ids, the type or the scope type is missing, no "responseText" is set at
				// all, so the response page gets no status.
				if(!scopeObjectTypeId.equals("")) {
					List<String> scopeObjectIdsList = Arrays.asList(scopeObjectIds.split(","));
					ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
					RequestStatus requestStatus = scopeObjectUtil.setScopeObjectData(objectId, objectTypeId, scopeObjectIdsList, scopeObjectTypeId);

					if(requestStatus.isRequestSuccess()) {
						request.setAttribute("responseText", "success`"+objectId);
					} else {
						request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());
					}
				}
			} 
		} 
		return RESPONSEPAGE;
	}

	/**
	 * Looks up the profiles linked to a project and returns a named detail value of the first one
	 * as plain text.
	 */
	public String getProfileDetailsValueByScope() throws Exception{

		this.checkSessionAndUser();

		String objectTypeId = AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectId 	= request.getParameter("scopeObjectId");
		String scopeObjectTypeId = AMMObjectTypes.MM_PROJECT_ID;
		String profileDetailsName 	= request.getParameter("profileDetailsName");


		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		List<String> objectIds = scopeObjectUtil.getObjectIdByScopeObjectId(scopeObjectId, scopeObjectTypeId, objectTypeId);
		String profileDetailsValue = "";
		// With no linked profile the reply is an empty string; when several are linked, only the
		// first id in the returned list is used.
		if(objectIds.size() > 0){
			ProfileHelper profileHelper = new ProfileHelper();
			profileDetailsValue = profileHelper.getProfileDetailsValue(Integer.parseInt(objectIds.get(0)), profileDetailsName);
		}
		request.setAttribute("responseText", profileDetailsValue);

		return RESPONSEPAGE;
	}



	/**
	 * Writes the mapping grid preferences of the profile assigned to the project as JSON.
	 * The profile assigned for the logged in user is preferred, otherwise the first assigned one;
	 * users allowed to override the profile get their own column preference profile.
	 */
	public String getMappingOrderandVisibilityPref() throws Exception {

		// The logged-in user's id is needed for choosing among the profiles assigned to the
		// project and for the override check below.
		HttpSession session 			= request.getSession(false);
		UserDetails userDetails 		= (UserDetails) session.getAttribute("userDetails");
		String							userId 	= userDetails.getUserId();
		this.checkSessionAndUser();

		String objectTypeId 		= AMMObjectTypes.ADS_PROFILE_ID;
		String scopeObjectId 		= request.getParameter("scopeObjectId");
		String scopeObjectProjectTypeId = AMMObjectTypes.MM_PROJECT_ID;
		String scopeObjectUserTypeId = AMMObjectTypes.ADS_USER_ID;

		ProfileHelper	profileHelper = new ProfileHelper();
		int profileId = 0;

		ADSScopeObjectUtil scopeObjectUtil = new ADSScopeObjectUtil();
		// Gets the profiles assigned to the project; the map lookup below uses the user's id as
		// the key.
		Map<String, ProfileVo> assignedSiteprofileVoMap = profileHelper.getProjectAssignedSiteProfiles(scopeObjectId,scopeObjectProjectTypeId, objectTypeId);
		if(assignedSiteprofileVoMap.size() > 0){
			// A profile assigned to this user wins; otherwise the first entry in the map's
			// iteration order is taken, and profileId stays 0 when the map is empty.
			if(assignedSiteprofileVoMap.containsKey(userId)){
				profileId = assignedSiteprofileVoMap.get(userId).getProfileId();
			}else{
				Iterator<Map.Entry<String, ProfileVo>> iterator = assignedSiteprofileVoMap.entrySet().iterator();
				if(iterator.hasNext())
				{
					Map.Entry<String, ProfileVo> entry = (Map.Entry<String, ProfileVo>)iterator.next();
					profileId = entry.getValue().getProfileId();
				}
			}
		}

		if(profileId>0) {
			List<String>  canOverrideUsersIds = scopeObjectUtil.getScopeObjectIdsList(profileId+"", objectTypeId, scopeObjectUserTypeId);
			// Overriding applies when the profile's user links contain "-1" or this user's id;
			// then a non-empty column preference replaces the profile id.
			if(canOverrideUsersIds.size() > 0 && (canOverrideUsersIds.contains("-1") ||  canOverrideUsersIds.contains(userId))){	
				MappingManager mappingManager = new MappingManager();
				String colPreference = mappingManager.getColPreference(request.getParameter("loginUserMapPref"));
				if(colPreference != null && !colPreference.equals("")){
					// The preference value must be numeric, since it is parsed as the id of the
					// profile whose preferences are loaded.
					profileId = Integer.parseInt(colPreference);
				}
			}
		}
		Map<String, String> mapPrefValuesMap = null;
		if(profileId > 0) {
			mapPrefValuesMap = profileHelper.getMappingOrderandVisibilityPref(profileId);
		}

		PrintWriter printWriterObj = response.getWriter();
		// With stored preferences the reply holds every preference entry plus flag "true" and the
		// numeric profileId, for example {"TABS_TO_DISPLAY":"chat","flag":"true","profileId":12}.
		if(mapPrefValuesMap!=null && mapPrefValuesMap.size()>0)
		{
			JSONObject mapPrefValuesJson = new JSONObject(mapPrefValuesMap);
			mapPrefValuesJson.put("flag", "true");
			mapPrefValuesJson.put("profileId", profileId);
			printWriterObj.print(mapPrefValuesJson.toString());
		}
		else{
			JSONObject mapPrefValuesJson = new JSONObject();
			mapPrefValuesJson.put("flag", "false");
			// Without preferences the flag is "false"; profileId is the number when one was
			// resolved, or an empty string when it stayed 0.
			if(profileId != 0){
				mapPrefValuesJson.put("profileId", profileId);
			}else{
				mapPrefValuesJson.put("profileId", "");
			}
			printWriterObj.print(mapPrefValuesJson.toString());
		}
		printWriterObj.close();

		return RESPONSEPAGE;
	}	

	/**
	 * Stores one named detail value for a profile; the name and value come straight from the
	 * request.
	 */
	public String setProfileDetailsValue() throws Exception{

		this.checkSessionAndUser();

		String profileId 				= request.getParameter("profileId");
		String profileDetailsName 	= request.getParameter("profileDetailsName");
		String profileDetailsValue  =request.getParameter("profileDetailsValue");

		ProfileHelper profileHelper = new ProfileHelper();
		// The id must be numeric, because it is parsed before the helper is called.
		RequestStatus requestStatus = profileHelper.setProfileDetailsValue(Integer.parseInt(profileId), profileDetailsName, profileDetailsValue);

		if(requestStatus.isRequestSuccess()) {

			request.setAttribute("responseText", "success`"+profileId);
		}

		else{

			request.setAttribute("responseText", "failure`"+requestStatus.getStatusMessage());

		}

		return RESPONSEPAGE;
	}

	/**
	 * Returns the TABS_TO_DISPLAY value of the profile the helper picks for the given project and
	 * current user, as plain text.
	 */
	public String getLastProfileIdforProject() throws Exception{

		HttpSession session 			= request.getSession(false);
		this.checkSessionAndUser();
		UserDetails userDetails 		= (UserDetails) session.getAttribute("userDetails");
		
		String projectId 				= request.getParameter("projectId");
		String showTabsString = "";

		ProfileHelper profileHelper = new ProfileHelper();
		int profileId = profileHelper.getLastProfileIdforProject(projectId, AMMObjectTypes.MM_PROJECT_ID, AMMObjectTypes.ADS_PROFILE_ID, userDetails.getUserId());

		// When the helper yields 0 or a negative id, the reply is an empty string instead of a tab
		// list.
		if(profileId > 0) {
			showTabsString = profileHelper.getProfileDetailsValue(profileId, "TABS_TO_DISPLAY");
		}
		
		request.setAttribute("responseText", showTabsString);

		return RESPONSEPAGE;
	}

	/**
	 * This method will load default profile set by user for project grid
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getDefaultGridProfile() throws Exception{

		// Returns the user's default grid profile as plain text, read by the helper using the user
		// id and a preference key from the request.
		HttpSession session 			= request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String userPrefProfileKey = request.getParameter("profileUserPrefKey");

		ProfileHelper profileHelper = new ProfileHelper();

		request.setAttribute("responseText", profileHelper.getDefaultGridProfile(userId, userPrefProfileKey));

		return RESPONSEPAGE;		
	}
	
	/**
	 * This method will load grid profiles combo data and the user's default grid profile
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadGridProfiles() throws Exception{

		// Builds the grid profile combo, grouping the profile lists under string keys in one map.
		HttpSession session 			= request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String userPrefProfileKey = request.getParameter("profileUserPrefKey");

		ProfileHelper profileHelper = new ProfileHelper();
		Map<String,List<ProfileVo>> profilesVoList = profileHelper.loadGridProfilesCombo(userId);

		request.setAttribute("profilesVoList", profilesVoList);
		// The user's default grid profile is computed the same way as in getDefaultGridProfile, so
		// the combo can mark it.
		request.setAttribute("defaultProfileId", profileHelper.getDefaultGridProfile(userId, userPrefProfileKey));
		request.setAttribute("loadFlag", "PROFILESGRIDCOMBO");

        // The "PROFILESGRIDCOMBO" flag set above tags the data for the combo XML view named by
        // this result.
        return COMBOXML;
	}
}
