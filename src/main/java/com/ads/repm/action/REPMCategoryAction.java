/*
 * Serves reporting-tree category requests. Most actions first call checkSessionAndUser and return
 * its view name if the user is not logged in. They then read request parameters or the bound form
 * model and call a new REPMCategoryHelper. The result is either placed in request attributes with
 * a view name returned, or written straight to the response with null returned. Add, update and
 * delete put "success`" or "failure`" plus a detail into responseText and return the responsepage
 * view.
 */
package com.ads.repm.action;

import com.ads.repm.form.REPMCategoryForm;
import com.ads.repm.helper.REPMCategoryHelper;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class REPMCategoryAction extends ErwinAction<REPMCategoryForm> {
	private static final String REPORTINGMANAGER = "reportingmanager";
	private static final String REPORTINGTREE = "reportingtree";
	private static final String REPORTINGTREECONTEXTMENU = "reportingtreecontextmenu";
	private static final String REPORTINGCATEGORYFORM = "reportingcategoryform";
	private static final String LOADCATEGORIESLISTTOGRID = "loadcategorieslisttogrid";
	private static final String LOGIN = "login";
	private static final String ACTIVE = "active";
	final private static Logger LOGGER = LogManager.getLogger(REPMCategoryAction.class);

	/**
	 * Returns null only when a session already exists and holds a userDetails attribute. Otherwise
	 * it sets the passwordwrong message, always read from the English_en_US bundle, and returns
	 * LOGIN. Any exception is swallowed and also ends in LOGIN.
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return LOGIN;
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			if (userDetails != null){
				return null;
			} else {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			}
		} catch (Exception e) {
		}
		return LOGIN;
	}
	
	public String reportingManager() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		return REPORTINGMANAGER;
	}
	
	/**
	 * The tree type falls back to REPORTING_TREE when the parameter is missing, empty or the
	 * literal text "undefined". For example, "undefined" gives REPORTING_TREE, while "X" is passed
	 * through unchanged.
	 */
	public String loadReportingTreeCategories() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String reportingTreeType = "REPORTING_TREE";
		if (request.getParameter("reportingTreeType") != null && !request.getParameter("reportingTreeType").equals("") && !request.getParameter("reportingTreeType").equalsIgnoreCase("undefined")) {
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		List<REPMCategory> categoriesList = repmCategoryHelper.loadAllCategories(reportingTreeType);
		request.setAttribute("reportingTreeType", reportingTreeType);
		request.setAttribute("categoriesList", categoriesList);
		// This action and the next three all return REPORTINGTREE and differ only in loadFlag:
		// CATEGORIES, CATEGORYDATA, REPORTS or DASHBOARDS.
		request.setAttribute("loadFlag", "CATEGORIES");
		request.setAttribute("id", request.getParameter("id"));
		return REPORTINGTREE;
	}
	
	public String loadCategoryDataToTree() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		String reportingTreeType = "REPORTING_TREE";
		if (request.getParameter("reportingTreeType") != null && !request.getParameter("reportingTreeType").equals("") && !request.getParameter("reportingTreeType").equalsIgnoreCase("undefined")) {
			reportingTreeType = request.getParameter("reportingTreeType");
		}
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		// A missing or non-numeric categoryId makes Integer.parseInt throw NumberFormatException,
		// which leaves the action because it declares throws Exception.
		REPMCategory categoryVo = repmCategoryHelper.loadCategoryDataToTree(Integer.parseInt(categoryId), reportingTreeType);
		request.setAttribute("categoryVo", categoryVo);
		request.setAttribute("loadFlag", "CATEGORYDATA");
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("reportingTreeType", reportingTreeType);
		return REPORTINGTREE;
	}
	
	public String loadReports() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		// As above, categoryId must be numeric. The id parameter is echoed back unchanged for the
		// view.
		List<REPMReport> reportVoList = repmCategoryHelper.loadReports(Integer.parseInt(categoryId));
		request.setAttribute("reportVoList", reportVoList);
		request.setAttribute("loadFlag", "REPORTS");
		request.setAttribute("id", request.getParameter("id"));
		request.setAttribute("categoryId", categoryId);
		return REPORTINGTREE;
	}
	
	public String loadDashboards() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		List<REPMDashboard> dashboardVoList = repmCategoryHelper.loadDashboards(Integer.parseInt(categoryId));
		request.setAttribute("dashboardVoList", dashboardVoList);
		request.setAttribute("loadFlag", "DASHBOARDS");
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("id", request.getParameter("id"));
		return REPORTINGTREE;
	}
	
	/**
	 * Returns the context-menu view without reading the request or checking the session.
	 */
	public String loadReportingTreeContextMenu() throws Exception {
		return REPORTINGTREECONTEXTMENU;
	}
	
	public String loadNewCategoryForm() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");
		List<String> categoriesNames = new LinkedList<String>();
		// A blank or "undefined" parent leaves categoriesNames as an empty list, so the form gets
		// no names to compare against. A numeric parent loads the names under it.
		if(parentCategoryId != null && !"".equals(parentCategoryId.trim()) && !parentCategoryId.equalsIgnoreCase("undefined")) {
			REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
			categoriesNames = repmCategoryHelper.loadCategoryNames(Integer.parseInt(parentCategoryId));
		}
		request.setAttribute("categoriesNames", categoriesNames);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("parentCategoryName", parentCategoryName);
		// The flag value "new" marks the shared category form as a create form;
		// loadCategoryDetails sets "view" on the same view.
		request.setAttribute("flag", "new");
		return REPORTINGCATEGORYFORM;
	}
	
	public String addCategory() throws Exception {
		// The session is fetched before the check but used only after it passes, so it is non-null
		// by the time userDetails is read.
		HttpSession session = request.getSession(false);
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		REPMCategory categoryVo = new REPMCategory();
		// Name and description are trimmed, so the form must supply both as non-null strings.
		categoryVo.setCategoryName(model.getCategoryName().trim());
		categoryVo.setDescription(model.getDescription().trim());
		categoryVo.setParentCategoryName(model.getParentCategoryName());
		int parentCategoryId = model.getParentCategoryId();
		// A parent id of 0 from the form is stored as -1; any other value is kept. For example, 0
		// becomes -1 and 12 stays 12.
		if(parentCategoryId != 0) {
			categoryVo.setParentCategoryId(parentCategoryId);
		} else {
			categoryVo.setParentCategoryId(-1);
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		RequestStatus requestStatus = repmCategoryHelper.addCategory(categoryVo, userDetails);
		if (requestStatus.isRequestSuccess()){
			// The backtick separates the status word from the detail. On success the detail is the
			// helper's user object; on failure it is the status message.
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	public String updateCategory() throws Exception {
		HttpSession session = request.getSession(false);
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		REPMCategory categoryVo = new REPMCategory();
		categoryVo.setCategoryName(model.getCategoryName().trim());
		categoryVo.setCategoryId(model.getCategoryId());
		categoryVo.setDescription(model.getDescription().trim());
		categoryVo.setParentCategoryName(model.getParentCategoryName());
		// Unlike addCategory, the parent id is passed through as is, so 0 is not turned into -1
		// here.
		categoryVo.setParentCategoryId(model.getParentCategoryId());
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus = repmCategoryHelper.updateCategory(categoryVo, userDetails);
		if (requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`"+requestStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	public String deleteCategory() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		RequestStatus requestStatus = repmCategoryHelper.deleteCategory(Integer.parseInt(categoryId));
		if (requestStatus.isRequestSuccess()){
			// On success the echoed detail is the requested categoryId rather than a value from
			// the helper.
			request.setAttribute("responseText", "success`"+categoryId);
		} else {
			request.setAttribute("responseText", "failure`" + requestStatus.getStatusMessage());
		}
		return "responsepage";
	}
	
	public String loadCategoryDetails() throws Exception {
		request.getSession(false);
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		String parentCategoryName = request.getParameter("parentCategoryName");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		// Here parentCategoryId must be numeric; blank or "undefined" throws, unlike
		// loadNewCategoryForm.
		List<String> categoriesNames = repmCategoryHelper.loadCategoryNames(Integer.parseInt(parentCategoryId));
		REPMCategory categoryVo = repmCategoryHelper.loadCategoryDetails(Integer.parseInt(categoryId));
		// List.remove(Object) drops only the first entry equal to the name, so a duplicate name
		// would stay in the list.
		categoriesNames.remove(categoryVo.getCategoryName()); //Remove Category own name from parent category Names list
		request.setAttribute("categoryVo", categoryVo);
		request.setAttribute("flag", "view");
		request.setAttribute("categoriesNames", categoriesNames);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("parentCategoryName", parentCategoryName);
		return REPORTINGCATEGORYFORM;
	}
	
	public String loadCategoriesList() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		List<REPMCategory> categoriesList = repmCategoryHelper.loadCategoriesList();
		request.setAttribute("categoriesList", categoriesList);
		return LOADCATEGORIESLISTTOGRID;
	}
	
	public String getCategoryDataCounts() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String categoryId = request.getParameter("categoryId");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		JSONObject dataCounts =  repmCategoryHelper.getCategoryDataCounts(Integer.parseInt(categoryId));
		// The JSON counts are written directly to the response body, and null is returned instead
		// of a view name.
		PrintWriter printWriterObj  =   response.getWriter();
		printWriterObj.print(dataCounts.toString());
		return null;
	}
	
	/**
	 * Runs without a session check. A failure is logged only at debug level and leaves
	 * responseText unset.
	 */
	public String getAppPreferences() throws Exception {
		String prefName = request.getParameter("prefName");
		try {
			String splash=DatabaseUtil.getAppPreferences(prefName);
			request.setAttribute("responseText", splash);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return "responsepage";
	}
	
	/**
	 * Returns null without writing any body, so the caller gets no success or failure text.
	 */
	public String setAppPreference() throws Exception{
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String prefName = request.getParameter("prefName");
		String prefValue = request.getParameter("prefValue");
		try {
			DatabaseUtil.setAppPreference(prefName, prefValue);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return null;
	}
	
	public String downloadQuery() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String tempFilePath = request.getParameter("path");
		// A null path becomes "" and goes to the invalid-path reply. Otherwise the HTML-unescaped
		// parameter is appended to the documents base path; for example, "q&amp;1.sql" becomes
		// base + separator + "q&1.sql".
		tempFilePath = tempFilePath == null ? "" : ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + StringEscapeUtils.unescapeHtml(tempFilePath);
		if (tempFilePath != null && !"".equals(tempFilePath) && ApplicationUtil.isAllowedFilePaths(tempFilePath)) {
			// The path has passed isAllowedFilePaths, but a false checkFileExtension still gets a
			// fixed text attachment instead of the file.
			if (!ApplicationUtil.checkFileExtension(tempFilePath)) {
				response.setContentType("application/download");
				response.setHeader("Content-Disposition", "attachment; filename=Invalid_File_Path.txt");
				response.getOutputStream().write("Malicious files are not allowed to download".getBytes());
				return null;
			}
			File tempFile = new SaferFile(tempFilePath);
			// A missing file gets two localized messages joined by "<br>", written without setting
			// a content type.
			if (!tempFile.exists()) {
				response.getOutputStream().write(TextUtil.convertToBytes(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.docnotfound")));
				response.getOutputStream().write(TextUtil.convertToBytes("<br>"));
				response.getOutputStream().write(TextUtil.convertToBytes(LanguageUtil.getLangProperty(request.getSession(false), "com.ads.mm.stb.alert.plsreptoadmin")));
				return null;
			}
			response.setContentType("application/download");
			TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(tempFilePath), FilenameUtils.getExtension(tempFilePath));
			CryptoLibrary cryptoLibrary = new CryptoLibrary();
			List<String> dataLines = TextUtil.getDataFromFile(tempFilePath);
			// Only the first line is used. It is decrypted with CryptoLibrary and then
			// Base64-decoded to get the query text. An empty file makes get() throw
			// NoSuchElementException.
			String query = dataLines.stream().findFirst().get();
			String queryString = Base64Util.decodeToString(cryptoLibrary.decrypt(query));
			response.getOutputStream().write(TextUtil.convertToBytes(queryString));
			return null;
		}
		// Reached when the path is empty or isAllowedFilePaths rejects it.
		response.setContentType("application/download");
		response.setHeader("Content-Disposition", "attachment; filename=Invalid_File_Path.txt");
		response.getOutputStream().write("File Path is invalid".getBytes());
		return null;
	}
	
	public String getKeyValuesJSONObject() throws Exception{
		String actionPage = checkSessionAndUser();
		if (actionPage != null){
			return actionPage;
		}
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId = request.getParameter("objectId");
		REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
		// objectTypeId and objectId are passed to the helper as raw strings, without parsing. The
		// returned JSON is written straight to the response.
		JSONObject keyValuesJSONObject =  repmCategoryHelper.getKeyValuesJSONObject(objectTypeId, objectId);
		PrintWriter printWriterObj  =   response.getWriter();
		printWriterObj.print(keyValuesJSONObject.toString());
		return null;
	}
	
}
