/*
 * Handles release records for one project at a time: each public method reads request parameters
 * or the inherited form model, calls ReleaseDAO or a helper, and either stores results as request
 * attributes and returns a view key string, or writes JSON or text to the response and returns
 * null. The create, update, validate, confirm and delete handlers share one pattern. They pass the
 * acting user's id to the DAO. A failed RequestStatus is stored under SESSION_ERROR_OBJECT and the
 * handler returns "dberror". On success a message key goes under "result" and the handler returns
 * RESULTPAGE.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Release;
import com.cs.cmm.common.vo.ReleaseForm;
import com.cs.cmm.projects.dao.ReleaseDAO;
import com.quarazo.action.ErwinAction;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseAction extends ErwinAction<ReleaseForm> {
	/**
	 * Result keys returned by the handlers below; the string value, not the constant name, is what
	 * each method hands back, and several handlers return literals such as "view", "edit" and
	 * "dberror" instead.
	 */
	private static final String EMPTY = "empty";
	private static final String LISTING = "listing";
	private static final String VALIDATEVIEW = "validateview";
	private static final String CONFIRMVIEW = "confirmview";
	private static final String DELETEVIEW = "deleteview";
	private static final String RESULTPAGE = "resultpage";
	private static final String CODESETXML="codesetxml";
	private static final String EXPORTTREE="exporttree";
	private static final String CODESETDATAREPOSITARY="codesetdatarepositary";
	private static final String RELEASEXML="releasexml";
	private static final String LISTINGGRID= "listinggrid";
	private static final String COMBOXML = "comboxml";
	private static final String LOADSHEDULARXML="loadshedularxml";
	

	/**
	 * 
	 * This method is used to save Release
	 * 
	 * @param <void>
	 *            1. Get the object of generated form from controller.
	 * @return Sting <return>
	 *         1. Call the createRelease method in DAO
	 *         2. Returns results according to success or failure of DAO method
	 */
	public String create() throws Exception {

		Release release = new Release();
		// copyProperties takes the destination first, so matching form properties are copied into
		// the new Release; view and loadReleaseForm call it the other way round to fill the form
		// from a stored release.
		BeanUtils.copyProperties(release, model);
		ReleaseDAO releaseDao = new ReleaseDAO();
		// The DAO receives the id of the user resolved from the current request, alongside the
		// copied release.
		RequestStatus reqStatus = releaseDao.createRelease(release, ApplicationUtil.getUserObject(request).getUserId());
		// On failure the status object itself is exposed to the error view, and no success message
		// is set.
		if (!reqStatus.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
			return "dberror";
		}
		// The "result" attribute holds a message key, not display text; each mutating handler uses
		// its own key but the same RESULTPAGE view.
		request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccescreated");
		return RESULTPAGE;
	}

	/**
	 * This method is used to view blank release page
	 * 
	 * @param <void>
	 *            1. Do the page redirecting
	 * @return Sting <return>
	 */
	public String empty() throws Exception {
		// Both values are passed through as raw strings without parsing, so an absent parameter
		// becomes a null attribute rather than an error.
		String projectId = request.getParameter("PROJECTID");
		request.setAttribute("projectId", projectId);
		request.setAttribute("releaseDate", request.getParameter("RELEASEDATE"));
		return EMPTY;
	}

	public String view() throws Exception {
		// Integer.parseInt throws NumberFormatException when RELEASEID is missing or non-numeric,
		// so the DAO is never reached in that case.
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		ReleaseDAO releaseDao = new ReleaseDAO();
		Release release = releaseDao.getReleaseDetails(releaseId);
		BeanUtils.copyProperties(model, release);

		// The filled model is exposed under "ReleaseForm" so the view can read it as a form bean.
		request.setAttribute("ReleaseForm", model);
		return "view";
	}

	/**
	 * This method is used to open the edit page for Release Data
	 * 
	 * @return Sting <return>
	 */
	public String edit() throws Exception {
		// Both ids are parsed before any attribute is set, so a non-numeric id aborts the handler;
		// the attributes then hold Integer values rather than the original strings.
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		
		
		request.setAttribute("projectId", projectId);
		request.setAttribute("releaseId", releaseId);
		
		return "edit";
	}
	
	public String viewRelease() throws Exception {
		// Same parsing and attributes as edit; only the returned view key differs.
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		
		
		request.setAttribute("projectId", projectId);
		request.setAttribute("releaseId", releaseId);
		
		return "viewRelease";
	}


	/**
	 * This method is used to save update Release Data
	 * 
	 * @param <void>
	 *            1. Get the object of generated form from controller.
	 * @return Sting <return>
	 *         1. Call the updateRelease method in DAO<br>
	 *         2. Returns results according to success or failure of DAO method
	 */

	public String update() throws Exception {
		Release release = new Release();
		BeanUtils.copyProperties(release, model);

		ReleaseDAO releaseDao = new ReleaseDAO();
		RequestStatus ars = releaseDao.updateRelease(release, ApplicationUtil.getUserObject(request).getUserId());

		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}

		request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccessupdate");
		return RESULTPAGE;
	}

	/**
	 * This method is used to list down the Release from Release Table
	 * 
	 * @param <void>
	 *            1. do the page redirecting
	 * @return Sting <return>
	 */

	public String listing() throws Exception {
		Object obj = request.getParameter("PROJECTID");
		
		// Unlike most handlers, the project id goes through ApplicationUtil.parseInt with 0 as its
		// second argument instead of Integer.parseInt.
		int projectId = ApplicationUtil.parseInt(obj, 0);
		ReleaseDAO releaseDao = new ReleaseDAO();
		// getSession(false) never creates a session, so this requires an existing session that
		// holds a "userDetails" object; otherwise the cast or the getUserId call fails.
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();		
		// The WHERE_CONDITION parameter is handed to the DAO exactly as received, together with
		// the project and user ids.
		List<Release> releases = releaseDao.getReleases(projectId,request.getParameter("WHERE_CONDITION"), userId);
		request.setAttribute("PROJECTRELEASES", releases);
		return LISTINGGRID;
	}

	public String validateview() throws Exception {
		// validateview, confirmview and deleteview only carry the parsed id to their confirmation
		// views; the actual change happens in releasevalidate, releaseconfirm or delete.
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId", releaseId);
		return VALIDATEVIEW;
	}

	public String confirmview() throws Exception {
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId", releaseId);
		return CONFIRMVIEW;
	}

	public String releasevalidate() throws Exception {
		Release release = new Release();
		BeanUtils.copyProperties(release, model);
		ReleaseDAO releaseDao = new ReleaseDAO();
		RequestStatus ars = releaseDao.validateRelease(release, ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccessvalidated");
		return RESULTPAGE;
	}

	public String releaseconfirm() throws Exception {
		Release release = new Release();
		BeanUtils.copyProperties(release, model);
		ReleaseDAO releaseDao = new ReleaseDAO();
		RequestStatus ars = releaseDao.confirmRelease(release, ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccesconfirmed");
		return RESULTPAGE;
	}

	public String deleteview() throws Exception {
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		request.setAttribute("releaseId", releaseId);
		return DELETEVIEW;
	}

	public String delete() throws Exception {

		// delete takes the id from the bound model, not from the RELEASEID parameter that
		// deleteview read.
		int releaseId = model.getReleaseId();
		ReleaseDAO releaseDao = new ReleaseDAO();
		RequestStatus ars = releaseDao.deleteRelease(releaseId, ApplicationUtil.getUserObject(request).getUserId());
		if (!ars.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
		request.setAttribute("result", "com.ads.rm.stb.alert.releasesuccesdeleted");
		return RESULTPAGE;
	}
	
	public String getCodesetslisting() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// This handler and the next read a lowercase "releaseId" parameter, unlike the uppercase
		// RELEASEID used elsewhere.
		int releaseId=Integer.parseInt(request.getParameter("releaseId"));
		// The helper is built from the session user, and its tree list is computed for that user
		// and release.
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
		List<CategoryVo> categoryVoList = codesetMapHelper.getCodesetTreeList(releaseId);
	
		request.setAttribute("categoryVoList", categoryVoList);
		// "loadflag" tells the shared tree view which kind of list it received: "codeset" here,
		// "codemap" in getCodeMaplisting, which also returns a different view key.
		request.setAttribute("loadflag", "codeset");		
		return CODESETDATAREPOSITARY;
	}
	
	public String getCodeMaplisting() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int releaseId=Integer.parseInt(request.getParameter("releaseId"));		
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper(userDetails);
		List<CategoryVo> categoryVoList = codesetMapHelper.getCodeMappingsTreeList(releaseId);	
		request.setAttribute("categoryVoList", categoryVoList);
		request.setAttribute("loadflag", "codemap");		
		return CODESETXML;
	}
	
	public String getMMMappingsList() throws Exception {
		request.getSession(false);
		// The three parameters are echoed unchanged into request attributes for the export tree
		// view; nothing is looked up.
		String mapcriteria=request.getParameter("mapcriteria");
		String treeType=request.getParameter("treeType");
		String activeMapFlag=request.getParameter("activeMapFlag");
		request.setAttribute("mapcriteria",mapcriteria);
		request.setAttribute("activeMapFlag",activeMapFlag);
		request.setAttribute("treeType", treeType);
		return EXPORTTREE;
	}
	
	public String loadReleaseForm() throws Exception {
		String formMode = request.getParameter("formMode");
		// equalsIgnoreCase is called on the literal, so a null formMode is not an error: it falls
		// into the else branch, which then needs a numeric releaseId.
		if("new".equalsIgnoreCase(formMode)){
			String projectId =  request.getParameter("projectId");
			String releaseDate =  request.getParameter("releaseDate");
			// Both branches supply the owner list so the form can offer owners whether it is
			// creating or editing.
			request.setAttribute("releaseOwnerList", new UserHelper().getUsers());
			request.setAttribute("projectId", projectId);
			request.setAttribute("releaseDate", releaseDate);
		}else{
			int releaseId = Integer.parseInt(request.getParameter("releaseId"));
			ReleaseDAO releaseDao = new ReleaseDAO();
			Release release = releaseDao.getReleaseDetails(releaseId);
			BeanUtils.copyProperties(model, release);
			request.setAttribute("releaseOwnerList", new UserHelper().getUsers());
			request.setAttribute("ReleaseForm", model);
		}
		// formMode is echoed back, including null, so the view can tell which branch ran.
		request.setAttribute("formMode", formMode);
		return RELEASEXML;
	}
	
	public String getChartData() throws Exception{
		new ReleaseDAO();
		// The chart data comes from a static DAO method keyed by the raw releaseId string; the
		// array is printed as JSON text.
		JSONArray array = ReleaseDAO.getChartData(request.getParameter("releaseId"));
		response.setContentType("application/json"); 
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		// Returns null instead of a view key because the response body has already been written
		// here.
		return null;
	}
	
	public String getUserAssignedToReleaseObjects() throws Exception{
		new ReleaseDAO();
		JSONArray array = ReleaseDAO.getUserAssignedToReleaseObjects(request.getParameter("releaseId"));
		response.setContentType("application/json"); 
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}
	
	public String getObjectTypesChartData() throws Exception{
		new ReleaseDAO();
		// Same JSON-writing pattern as getChartData, for the object-type chart.
		JSONArray array = ReleaseDAO.getObjectTypesChartData(request.getParameter("releaseId"));
		response.setContentType("application/json"); 
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		UserHelper uh = new UserHelper();
		uh.getAllUsers();
		
		return null;
	}
	
	
	/**
	 * To show project and corresponding release names in the dropdown box
	 */
	public String getProjectAndReleaseCombo() throws Exception {
		ReleaseDAO releaseDao = new ReleaseDAO();
		HttpSession session = request.getSession(false);
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		// Boolean.parseBoolean yields true only for "true" in any letter case; a missing or other
		// isRelease value means false.
		request.setAttribute("combolist", releaseDao.getProjectAndReleaseCombo(
				Boolean.parseBoolean(request.getParameter("isRelease")), request.getParameter("WHERE_CONDITION"),
				request.getParameter("projectId"), userId));
		return COMBOXML;

	}

	public String getUsers() throws Exception {
		ReleaseDAO releaseDao = new ReleaseDAO();
		// getUsers, getObjectTypes and getReleaseStatuses share COMBOXML under the "combolist"
		// attribute, so one view renders every dropdown.
		request.setAttribute("combolist", releaseDao.getAllUsers());
		return COMBOXML;
	}

	public String getObjectTypes() throws Exception {
		ReleaseDAO releaseDao = new ReleaseDAO();
		request.setAttribute("combolist", releaseDao.getObjectTypes());
		return COMBOXML;
	}

	public String getReleaseStatuses() throws Exception {
		ReleaseDAO releaseDao = new ReleaseDAO();
		request.setAttribute("combolist", releaseDao.getReleaseStatuses());
		return COMBOXML;
	}
	
	public String getReleaseDetails() throws Exception {
		int releaseId = Integer.parseInt(request.getParameter("RELEASEID"));
		ReleaseDAO releaseDao = new ReleaseDAO();		
		 // Stored release dates must be in MM/dd/yyyy form; parse throws ParseException otherwise.
		 SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		Release release = releaseDao.getReleaseDetails(releaseId);
		Date _date = null;
		// A null date skips parsing and later skips the three derived calendar fields, so only the
		// six basic keys are sent.
		if(release.getReleaseDate() != null) _date = formatter.parse(release.getReleaseDate());
		JSONObject _releaseDetails = new JSONObject();
		// JSONObject.append wraps each value in a JSONArray under its key, so every field is
		// serialised as a one-element array, such as "releaseName":["X"].
		_releaseDetails.append("releaseName", release.getReleaseName());
		_releaseDetails.append("releaseDesc", release.getReleaseDescription());
		_releaseDetails.append("releaseDate", release.getReleaseDate());
		_releaseDetails.append("changeControlNo", release.getChangeControllNumber());
		_releaseDetails.append("releaseOwner", release.getReleaseOwner());
		// getMigrationStatus() must return non-null, since its status name is read without a
		// check.
		_releaseDetails.append("status", release.getMigrationStatus().getMigrationStatusName());
		if(release.getReleaseDate() != null){
			// getMonth() is zero-based and indexes getShortMonths directly, so March gives 2 and
			// "Mar"; getYear() counts from 1900, hence the added 1900.
			_releaseDetails.append("monthAndYear",  (new DateFormatSymbols().getShortMonths()[_date.getMonth()]) +" "+ (_date.getYear()+1900));
			_releaseDetails.append("date", _date.getDate());
			// getDay() is 0 for Sunday, but getShortWeekdays keeps an empty entry at index 0 and
			// puts Sunday at 1, so the +1 maps Sunday to "Sun".
			_releaseDetails.append("day", (new DateFormatSymbols().getShortWeekdays())[(_date.getDay())+1]);
		}
		
		response.setContentType("application/json"); 
		PrintWriter writer = response.getWriter();
		writer.print(_releaseDetails.toString());
		writer.flush();
		return null;
		
	}
	
	
	public String getShedularData() throws Exception{
		ReleaseDAO releaseDao = new ReleaseDAO();
		// The scheduler view receives the DAO result under PROJECT_RELEASE_LIST.
		request.setAttribute("PROJECT_RELEASE_LIST", releaseDao.getShedularData());
		return LOADSHEDULARXML;
	}
	
	public String getAllReleaseNames() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		ReleaseDAO releaseDao = new ReleaseDAO();
		List allreleasenames = releaseDao.getReleaseNamesforProject(projectId);
		PrintWriter printWriterObj = response.getWriter();
		// A list prints as "[a, b]"; removing the brackets leaves "a, b", and any bracket inside a
		// release name is removed too; the content type is not set here.
		printWriterObj.print(allreleasenames.toString().replace("[", "").replace("]", ""));
		printWriterObj.close();
		return null;
	}
	
	public String isReleaseNameExisting() throws Exception {
		String projectId = request.getParameter("projectId");
		// trim() requires the releaseName parameter, so a missing name fails before the DAO call;
		// surrounding spaces are ignored when names are compared.
		String releaseName=request.getParameter("releaseName").trim();
		ReleaseDAO releaseDao = new ReleaseDAO();
		// The DAO's answer is handed to the generic "responsepage" view under "responseText".
		request.setAttribute("responseText", releaseDao.isReleaseNameExisting(projectId,releaseName));
		return  "responsepage";
	}
}
