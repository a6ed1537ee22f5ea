/*
 * Handles the glossary catalog screens: edit and view forms, save and update, tree and grid
 * loading, global search, Excel exports, per-user layout preferences, deletion and name checks.
 * Most handlers first call checkSessionAndUser and return its result when it is not null, then
 * build helpers from the session's userDetails and read the bound model or request parameters.
 * Results reach the client in three ways: request attributes plus a view name, a "responsepage"
 * view with a responseText attribute, or output written straight to the response followed by null.
 * Search results are shared through the session attributes categorySearchList and
 * businessTermSearchList, so doGlobalSearch has to run before the handlers that display or export
 * them.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.AssociatedBusinessTermsHelper;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class BGMCategoryAction extends ErwinAction<BGMCategoryForm> {

	/**
	 * Result names that the handlers return to select the page the framework renders.
	 */
	private static final String BUSINESSGLOSSARYCATEGORYBGFORM = "bgcategoryform";

	private static final String BUSINESSGLOSSARYCATEGORIESGRID = "bgmcategoriesgrid";

	private static final String BUSINESSGLOSSARYTREE = "businessglossarytree";

	private static final String BUSINESSGLOSSARYCONTEXTMENU = "businessglossaryctxmenu";

	private static final String BGMSEARCH = "bgmsearch";

	/**
	 * Returns null only when a session exists and holds a UserDetails under "userDetails";
	 * otherwise returns "login". Every caller treats a non-null value as the page to show instead
	 * of doing its own work, and any exception raised during the check also ends in "login".
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			// Only the case of a session without a user sets the message here; when there is no
			// session at all, the method has already set it and returned.
			if (userDetails == null)
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return userDetails != null ? null : "login";

		} catch (Exception e) {
			return "login";
		}
	}

	/**
	 * Loads one catalog into the edit form. categoryId is required, because Integer.parseInt
	 * throws NumberFormatException on a missing or non-numeric value before anything is loaded.
	 */
	public String getBGMCategory() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		BGMCategoryForm bGMCategoryForm;
		String categoryId = request.getParameter("categoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");
		String formMode = request.getParameter("formMode");
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);

	
		categoryTypeId = categoryTypeId != null ? categoryTypeId : "";

		bGMCategoryForm = bgmCategoryHelper.getBGMCategory(Integer.parseInt(categoryId));
		// The client-side validation rules: categoryName is mandatory and up to 100 characters,
		// processed first, and categoryDescription is optional and up to 4000 characters,
		// processed second. loadNewCategoryForm builds the same string.
		String json = "{" + "   \"categoryName\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
				+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": true,"
				+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 1," + "     \"order\": 1,"
				+ "     \"fieldLength\": 100" + "   }," + "   \"categoryDescription\": {"
				+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\","
				+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
				+ "     \"processingOrder\": 2," + "     \"order\": 2," + "     \"fieldLength\": 4000" + "   }  "
				+ "}";
		
		request.setAttribute("bGMCategoryForm", bGMCategoryForm);
		request.setAttribute("formMode", formMode);
		request.setAttribute("validation", json);
		return BUSINESSGLOSSARYCATEGORYBGFORM;
	}

	/**
	 * Creates a catalog from the bound model, then stores its key values. It reports the outcome
	 * as a backtick-separated responseText instead of choosing a view.
	 */
	public String saveBGMCategory() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		bgmCategoryHelper.setUserDetails(userDetails);

		// a missing parent (0) is stored as -1
		int catId = model.getParentCategoryId() == 0 ? -1 : model.getParentCategoryId();
		model.setParentCategoryId(catId);
		// The catalog is saved before any key values are written, and the key values are written
		// only if the save succeeded, because they are stored against model.getCategoryId().
		RequestStatus reqStatus = bgmCategoryHelper.saveBGMCategory(model);

		if (reqStatus.isRequestSuccess()) {
			String keyValuesJSON = model.getKeyValuesJSON();
			// checks for keyvalues
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {

				KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
				reqStatus = kvHelper.updateOrInsertKeyValues(model.getCategoryId() + "", model.getCatalogTypeId() + "", keyValuesJSON,
						userDetails.getUserId());
				// reqStatus now holds the key-value result, so the category id is set on it again
				// to keep it available for the success response.
				reqStatus.setUserObject(model.getCategoryId());
			}
		}
		// Response formats, for example: "success`42" on success; "authfailure`<message>`<number>"
		// when the message contains "Create failed"; and "dbfailure`" for any other failure.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + reqStatus.getUserObject());
		} else if (reqStatus.getStatusMessage().contains("Create failed")) {
			request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
		} else {
			request.setAttribute("responseText", "dbfailure`");
		}
		return "responsepage";
	}

	/**
	 * Same flow as saveBGMCategory but calls updateBGMCategory, and it leaves the parent id
	 * unchanged.
	 */
	public String updateBGMCategory() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		bgmCategoryHelper.setUserDetails(userDetails);
		RequestStatus reqStatus = bgmCategoryHelper.updateBGMCategory(model);
		if (reqStatus.isRequestSuccess()) {
			String keyValuesJSON = model.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
				reqStatus = kvHelper.updateOrInsertKeyValues(model.getCategoryId() + "", model.getCatalogTypeId() + "", keyValuesJSON,
						userDetails.getUserId());
			}
		}

		// On success the id comes from getId() of the last status: the update's own status, or the
		// key-value status when key values were written.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "success`" + reqStatus.getId());
		} else if (reqStatus.getStatusMessage().contains("Create failed")) {
			request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
		} else {
			request.setAttribute("responseText", "dbfailure`");
		}
		return "responsepage";
	}

	/**
	 * Builds a level of the glossary tree. A missing categoryId, parentCategoryId or catalogTypeId
	 * defaults to "-1", and a missing settingsPage defaults to "false".
	 */
	public String loadBGMCategoriesTree() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String settingsPage = request.getParameter("settingsPage") == null ? "false" : request.getParameter("settingsPage");
		String categoryId = request.getParameter("categoryId") == null ? "-1" : request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId") == null ? "-1" : request.getParameter("parentCategoryId");
		String catalogTypeId = request.getParameter("catalogTypeId") == null ? "-1" : request.getParameter("catalogTypeId");
		String associationFlag = request.getParameter("associationFlag");
		boolean isBGMTree = ApplicationUtil.parseBoolean(request.getParameter("isBGMTree"));

		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		List<BGMCategoryForm> categoriesList = bgmCategoryHelper.getBGMCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));

		// Sorts by the upper-cased name so the order ignores case, e.g. "alpha" comes before
		// "Beta". Lists of zero or one item are left as they are.
		if (categoriesList != null && categoriesList.size() > 1)
			Collections.sort(categoriesList, (BGMCategoryForm o1, BGMCategoryForm o2) -> o1.getCategoryName().toUpperCase().compareTo(o2.getCategoryName().toUpperCase()));
		// association flow
		if (associationFlag != null && categoriesList != null) {
			// remove the categories which does not contain any
			// association terms
			Iterator<BGMCategoryForm> iterator = categoriesList.iterator();
			// Removing through the iterator changes the list in place while it is being walked,
			// without a ConcurrentModificationException. Any catalog whose term count is 0 is
			// dropped.
			while (iterator.hasNext()) {
				BGMCategoryForm catalog = iterator.next();
				if (catalog.getBgmTermCount() == 0)
					iterator.remove();
			}
		}
		// "-1" means the root level. For example, settingsPage "TRUE" gives custom nodes "ALL" and
		// childNodes 0, "false" gives "ENABLED" and 1, and any other value such as "yes" gives
		// "ENABLED" and 0.
		if (categoryId.equals("-1")) {
			request.setAttribute("loadFlag", "MAINLAYOUT");
			CustomTypeHelper nodesHelper = new CustomTypeHelper();
			List<CustomTypeForm> customNodes = nodesHelper.getCustomNodes(false, settingsPage.equalsIgnoreCase("TRUE") ? "ALL" : "ENABLED");
			request.setAttribute("customNodes", customNodes);
			request.setAttribute("settingsPage", settingsPage);
			request.setAttribute("childNodes", settingsPage.equalsIgnoreCase("false") ? 1 : 0);
			request.setAttribute("isBGMTree", isBGMTree);
		} else {
			request.setAttribute("loadFlag", "SUBCATEGORIES");
		}
		// This looks at the raw parameter, not the defaulted value: an explicit categoryId of "-1"
		// still gets MAINLAYOUT but no loadrootFlag.
		if (StringUtils.isEmpty(request.getParameter("categoryId"))) {
			request.setAttribute("loadrootFlag", "DataSteward");
		}
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("categoriesList", categoriesList);
		request.setAttribute("isEnableStewardManager", Authorizer.isEnableStewardshipGoalsManager());
		return BUSINESSGLOSSARYTREE;
	}

	/**
	 * Loads the catalogs of one catalog type for a tree node, with optional role-group data for
	 * users who are not administrators.
	 */
	public String loadBgmCatalogsByType() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		String nodeId = request.getParameter("nodeId");
		boolean isForMoveObjects = ApplicationUtil.parseBoolean(request.getParameter("isForBGMMovingObjects"));
		// trimToEmpty means catalogTypeId is never null here, so an absent parameter becomes ""
		// and the null test in the condition below never holds.
		String catalogTypeId = StringUtils.trimToEmpty(request.getParameter("catalogTypeId"));
		boolean withRoleGroups = ApplicationUtil.parseBoolean(request.getParameter("withRoleGroups"));
		boolean customViewNode = ApplicationUtil.parseBoolean(request.getParameter("customViewNode"));
		String associationFlag = request.getParameter("associationFlag");

		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		List<BGMCategoryForm> categoriesList = null;
		// rule and policy catalogs are only loaded when the matching manager is enabled
		if(catalogTypeId == null || (!AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(catalogTypeId) || Authorizer.isEnableBusinessRulesManager())
				&& (!AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(catalogTypeId) || Authorizer.isEnableBusinessPoliciesManager())){
			// Nothing is loaded when categoryId is absent, and categoriesList then stays null.
			// When a categoryId is given, catalogTypeId must parse as an integer.
			if (categoryId != null)
				categoriesList = bgmCategoryHelper.getBGMCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));
	
			if (categoriesList != null && categoriesList.size() > 1)
				Collections.sort(categoriesList, (BGMCategoryForm o1, BGMCategoryForm o2) -> o1.getCategoryName().toUpperCase().compareTo(o2.getCategoryName().toUpperCase()));
		}
		// association flow
		if (associationFlag != null && categoriesList != null) {
			// remove the categories which does not contain any
			// association terms
			Iterator<BGMCategoryForm> iterator = categoriesList.iterator();
			while (iterator.hasNext()) {
				BGMCategoryForm catalog = iterator.next();
				if (catalog.getBgmTermCount() == 0)
					iterator.remove();
			}
		}

		// Only the literal "-1" marks the top level (CATEGORIES); a null or any other id counts as
		// SUBCATEGORIES.
		if (categoryId != null && categoryId.equals("-1")) {
			request.setAttribute("loadFlag", "CATEGORIES");
		} else {
			request.setAttribute("loadFlag", "SUBCATEGORIES");
		}

		// apply role-groups to glossary catalogs
		List<String> roleIds = new ArrayList<>();
		// The role ids of the user, collected so the administrator test below can use a plain
		// contains.
		userDetails.getRolesVo().forEach(ro-> roleIds.add(ro.getRoleId()));

		//If he / she is admin then no need of assigning roles
		withRoleGroups = roleIds.contains("com.ads.roles.Administrator") ? false : withRoleGroups;

		if (withRoleGroups) {
			// The object type id is the third "_"-separated part of nodeId, e.g. "bgm_node_7"
			// gives 7. This needs a nodeId with at least three parts, or split throws
			// ArrayIndexOutOfBoundsException.
			int objectTypeId = ApplicationUtil.parseInt(nodeId.split("_")[2]);
			RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper(userDetails);
			 List<RolesGroup> roleGroups = roleGroupsHelper.getRoleGroupsByUser(objectTypeId, ApplicationUtil.parseInt(catalogTypeId));
			request.setAttribute("roleGroupsList", roleGroups);
			request.setAttribute("objectTypeId", objectTypeId);
		}
		// Custom view nodes take the object type id from nodeId in the same way, but without
		// loading role groups.
		if (customViewNode) {
			int objectTypeId = ApplicationUtil.parseInt(nodeId.split("_")[2]);
			request.setAttribute("objectTypeId", objectTypeId);
		}
		request.setAttribute("customViewNode", customViewNode);
		request.setAttribute("withRoleGroups", withRoleGroups);
		request.setAttribute("isForMoving", isForMoveObjects);
		request.setAttribute("categoriesList", categoriesList);
		request.setAttribute("nodeId", nodeId);
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("catalogTypeId", catalogTypeId);
		request.setAttribute("isEnableStewardManager", Authorizer.isEnableStewardshipGoalsManager());
		return BUSINESSGLOSSARYTREE;
	}

	/**
	 * Lists every catalog, with no parent or type filter, for the grid view, sorted by name
	 * without regard to case.
	 */
	public String loadBGMCategoriesGrid() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		List<BGMCategoryForm> categoriesList = bgmCategoryHelper.getBGMCategories();

		if (categoriesList != null && categoriesList.size() > 1)
			Collections.sort(categoriesList, (BGMCategoryForm b1, BGMCategoryForm b2) -> b1.getCategoryName().toUpperCase().compareTo(b2.getCategoryName().toUpperCase()));
		request.setAttribute("categoriesList", categoriesList);
		return BUSINESSGLOSSARYCATEGORIESGRID;
	}

	/**
	 * Opens the catalog form. In "view" mode, compared without regard to case, it first loads the
	 * catalog named by categoryId.
	 */
	public String loadNewCategoryForm() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String json;
		BGMCategoryForm bGMCategoryForm;
		String formMode = request.getParameter("formMode");
		String categoryId = request.getParameter("categoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");

		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);

		categoryTypeId = categoryTypeId != null ? categoryTypeId : "";

		if ("view".equalsIgnoreCase(formMode)) {
			bGMCategoryForm = bgmCategoryHelper.getBGMCategory(Integer.parseInt(categoryId));
			request.setAttribute("bGMCategoryForm", bGMCategoryForm);
		}
		json = "{" + "   \"categoryName\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
				+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": true,"
				+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 1," + "     \"order\": 1,"
				+ "     \"fieldLength\": 100" + "   }," + "   \"categoryDescription\": {"
				+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\","
				+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
				+ "     \"processingOrder\": 2," + "     \"order\": 2," + "     \"fieldLength\": 4000" + "   }  "
				+ "}";
		
		// The incoming categoryId is passed on as the parent of the catalog about to be created.
		request.setAttribute("parentCategoryId", categoryId);
		request.setAttribute("formMode", formMode);
		request.setAttribute("validation", json);
		return BUSINESSGLOSSARYCATEGORYBGFORM;
	}

	/**
	 * Only checks the session before returning the context-menu view.
	 */
	public String loadCategoriesCtxMenu() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		return BUSINESSGLOSSARYCONTEXTMENU;
	}

	/**
	 * Writes the catalog tree as XML straight to the response and returns null, so no view is
	 * rendered. A missing businessTermId defaults to "-1".
	 */
	public String loadBGMCategoriesBusinessTreeXml() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		response.setContentType("text/xml");
		String businessTermId = request.getParameter("businessTermId") == null ? "-1" : request.getParameter("businessTermId");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		// Ids of the terms already linked to the given term, passed in so the helper can take them
		// into account when building the tree.
		List<String> existedAssBusTermList = new AssociatedBusinessTermsHelper().getAssociatedBusinessTermIdList(Integer.parseInt(businessTermId));
		StringBuilder categoriesTree = bgmCategoryHelper.loadBGMCategoriesBusinessTreeXml(existedAssBusTermList);
		// The encoding is set before getWriter is called, because a servlet writer fixes its
		// charset when it is obtained.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(categoriesTree.toString());
		return null;
	}

	/**
	 * Stores each top-level key of the settingJson object as an application preference, using the
	 * key's string value. The parameter must be valid JSON, or the JSONObject constructor throws.
	 */
	public String saveBGMSettingsForm() throws Exception {

		request.getSession(false);
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String settingJson = request.getParameter("settingJson");
		JSONObject settingJsonObj = new JSONObject(settingJson);
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

		Iterator<?> keys = settingJsonObj.keys();
		// JSONObject key order is not defined, so the preferences are written in no fixed order.
		while (keys.hasNext()) {
			String key = (String) keys.next();
			databaseUtilDAO.setAppPreferences(key, settingJsonObj.getString(key));
		}
		request.setAttribute("responseText", "successfully saved");
		return "responsepage";
	}

	/**
	 * Runs the search and keeps the results in the session; it produces no response text.
	 * filterOptions is a comma-separated list matched exactly, e.g. "Catalogs,BusinessTerms" runs
	 * both searches.
	 */
	public String doGlobalSearch() throws Exception {
	
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String searchString = request.getParameter("searchString");
		String filterOptions = request.getParameter("filterOptions");
		String searchOption = request.getParameter("searchoption");
		HttpSession session = request.getSession(false);
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);
		// filterOptions is required here, since split is called on it directly.
		List<String> searchFilters = new ArrayList<>(Arrays.asList(filterOptions.split(",")));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);

		if (searchFilters.contains("Catalogs")) {
			List<BGMCategoryForm> projectSearchResults = bgmCategoryHelper.getCategorySearchResults(searchString, searchOption);
			session.setAttribute("categorySearchList", projectSearchResults);
		} else {
			// Clearing the unselected list stops results from an earlier search from appearing in
			// later displays or exports.
			session.removeAttribute("categorySearchList");
		}

		if (searchFilters.contains("BusinessTerms")) {
			List<BusinessTermForm> tableSearchResults = bgmCategoryHelper.getBusinessTermsSearchResults(searchString, searchOption);
			session.setAttribute("businessTermSearchList", tableSearchResults);
		} else {
			session.removeAttribute("businessTermSearchList");
		}

		return "responsepage";
	}

	/**
	 * Shows the catalog results stored by doGlobalSearch; the list is null if no catalog search
	 * has been run in this session.
	 */
	public String getCategorySearchResults() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		List<BGMCategoryForm> categorySearchResults = (List<BGMCategoryForm>) request.getSession(false).getAttribute("categorySearchList");
		request.setAttribute("resulttype", "categorysearch");
		request.setAttribute("categoriesList", categorySearchResults);
		return BGMSEARCH;
	}

	/**
	 * Shows the term results stored by doGlobalSearch; the list is null if no term search has been
	 * run in this session.
	 */
	public String getBusinessTermsSearchResults() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		List<BusinessTermForm> businessTermSearchResults = (List<BusinessTermForm>) request.getSession(false).getAttribute("businessTermSearchList");
		request.setAttribute("resulttype", "businesstermsearch");
		request.setAttribute("businessTermsList", businessTermSearchResults);
		return BGMSEARCH;
	}

	/**
	 * Streams the workbook built for globalCategoryId as an .xlsx attachment and returns null.
	 * categoryTypeId must parse as an integer.
	 */
	public String downloadBusinesCatalog() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String globalCategoryId = request.getParameter("globalCategoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		Workbook wb = bgmCategoryHelper.downloadBusinesCatalog(globalCategoryId, Integer.parseInt(categoryTypeId));

		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}

	/**
	 * Exports terms chosen by a JSON criteria object, with dgGroupId added from its own request
	 * parameter.
	 */
	public String downloadBusCatOnAlphabetical() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject criteria = new JSONObject(request.getParameter("criteria"));

		criteria.put("dgGroupId", request.getParameter("dgGroupId"));

		String viewId = null;
		// A viewId of "-1" counts as no view, so it is passed as null.
		if (criteria.has("viewId") && !criteria.getString("viewId").equals("-1")) {
			viewId = criteria.getString("viewId");
		}
		// viewId is removed so the helper gets it only as an argument. For example,
		// {"viewId":"-1","a":1} becomes viewId null and criteria {"a":1,"dgGroupId":...}.
		if (criteria.has("viewId"))
			criteria.remove("viewId");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		Workbook wb = bgmCategoryHelper.downloadBusCatOnAlphabetical(viewId, criteria);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}

	/**
	 * Exports every catalog. It calls no checkSessionAndUser and reads userDetails directly from
	 * the current session.
	 */
	public String downloadAllBusinesCatalog() throws Exception {

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		Workbook wb = bgmCategoryHelper.downloadAllBusinesCatalog();

		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}

	/**
	 * Exports the default catalog for objectTypeId. It flushes and closes the output stream itself
	 * after writing.
	 */
	public String downloadDefaultBusinesCatalog() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		String objectTypeId = request.getParameter("objectTypeId");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		Workbook wb = bgmCategoryHelper.downloadDefaultBusinesCatalog(Integer.parseInt(objectTypeId));

		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		wb.write(response.getOutputStream());
		response.getOutputStream().flush();
		response.getOutputStream().close();

		return null;
	}

	/**
	 * Saves the layout for the current user under the fixed preference key "BGM_CAT_LAYOUT_VIEW_"
	 * and sends no body.
	 */
	public String setBGMlayoutStructure() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		String layoutStructure = request.getParameter("layoutStructure");
		ddutildao.insertORUpdateUserPreference(userName, "BGM_CAT_LAYOUT_VIEW_", layoutStructure);
		return null;
	}

	/**
	 * Returns the saved layout encoded for a JavaScript context; a missing preference is written
	 * as an encoded empty string.
	 */
	public String getBGMlayoutStructure() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		String ss = ddutildao.getUserPreference(userName, "BGM_CAT_LAYOUT_VIEW_");
		if (ss == null)
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(""));
		else
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(ss));
		return null;
	}

	/**
	 * Deletes one or more catalogs given as comma-separated ids, e.g. "3,7" becomes ["3","7"]. The
	 * reply is only SUCCESS or FAILURE.
	 */
	public String deleteCategory() throws Exception {
	
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		String categoryId = request.getParameter("categoryId");

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);


		List<String> list = Arrays.asList(categoryId.split(","));
		RequestStatus result = bgmCategoryHelper.deleteCategory(null, false, list);
		if (result.isRequestSuccess())
			request.setAttribute("responseText", "SUCCESS");
		else
			request.setAttribute("responseText", "FAILURE");
		return "responsepage";
	}

	/**
	 * Replies "true" when the helper reports success and "false" when it returns null or a
	 * failure. The parent id is read from the lower-case "parentcategoryId" parameter.
	 */
	public String isCategoryNameExists() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		request.getSession(false);
		String name = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String parentcategoryId = request.getParameter("parentcategoryId");
		String catalogTypeId = request.getParameter("catalogTypeId");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();

		RequestStatus result = bgmCategoryHelper.isCategoryNameExists(parentcategoryId, name, categoryId, catalogTypeId);
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
			return "responsepage";
		} else {
			request.setAttribute("responseText", "false");
			return "responsepage";
		}
	}
	/**
	 * Export of Global Search Results.
	 * @return
	 * @throws Exception
	 *
	 */
	public String exportGlobalSearchResult() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
		AdsMmVersionDao adsMmVersionDao  = new AdsMmVersionDao();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		String installedVersion;
		try {
			// The installed version becomes the workbook's version property. A DaoException falls
			// back to "10.0", and if the key is absent, String.valueOf turns the missing value
			// into "null".
			installedVersion =  String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		String exportFileName = "BGM_GlobalSearch";
		String catIndex = request.getParameter("catIndex");
		String termIndex = request.getParameter("termIndex");
		response.setContentType("application/download");
		// catIndex and termIndex must both be present, because equalsIgnoreCase is called on them.
		// Each flag that is "true" adds its session results to the same workbook, so both kinds
		// can appear in one file.
		if(catIndex.equalsIgnoreCase("true"))
			workbook = (XSSFWorkbook) bgmCategoryHelper.getGlobalSearchDataWorkbook(workbook, (List) session.getAttribute("categorySearchList"));
		if(termIndex.equalsIgnoreCase("true"))
			workbook = (XSSFWorkbook) bgmCategoryHelper.getGlobalSearchDataWorkbook1(workbook, (List)session.getAttribute("businessTermSearchList"));
		// This replaces the "application/download" type set earlier, before any bytes are written.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}


	/**
	 * Writes the status counts of the glossary catalogs, reduced to a key list by the helper, as a
	 * JavaScript-encoded JSON array string.
	 */
	public String getStatusForGlossaryCatalog() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		request.getSession(false);

		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();

		List<JSONObject> jObjectList = businessTermsHelper.getStatusCountByCategoryid("-1", "Glossary");

		JSONArray keysList = businessTermsHelper.getkeyList(jObjectList);

		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(keysList.toString()));
		return null;
	}
	/**
	 * get role group stats for a object type
	 * @return
	 * @throws Exception
	 */
	public String getRoleGroupsStatsByUser() throws Exception {
		final HttpSession session = request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// role-group stats of glossary catalogs for the logged in user
		JSONObject responseJSON = new RolesGroupsHelper(userDetails).getRoleGroupsStatsByUser(ApplicationUtil.parseInt(request.getParameter("objectTypeId")), ApplicationUtil.parseInt(request.getParameter("catalogTypeId")));
		// try-with-resources closes the writer once the JSON is printed, which ends the response
		// body.
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			printWriterObj.print(responseJSON);
		}
		return null;
	}
}
