/*
 * Handles project requests for the release manager screens. It creates, lists, views, updates and
 * deletes projects, moves or replaces release objects between releases, and serves chart data,
 * details and PDFs. Most handlers read request parameters or the inherited model, call a new
 * ProjectDAO, put the results in request attributes and return an outcome name. Handlers that
 * write JSON or a PDF straight to the response return null instead. Writes report through a
 * RequestStatus, and a failed one is stored as SESSION_ERROR_OBJECT with the "dberror" outcome.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Project;
import com.cs.cmm.projects.dao.ProjectDAO;
import com.dhtmlx.xml2excel.PrintCalender;
import com.quarazo.action.ErwinAction;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectAction extends ErwinAction<Project> {

	/**
	 * These are the outcome names the handlers return. The move and replace handlers share
	 * MOVERESULT, and SETTINGS has the same value that ProjectFormAction returns after saving the
	 * sort order.
	 */
	private static final String	DELETEVIEW				= "deleteview";
	private static final String	EMPTY					= "empty";
	private static final String	RESULTPAGE				= "resultpage";
	private static final String	RELEASEMANAGER			= "releasemanager";
	private static final String	MENUTOOLBAR				= "menutoolbar";
	private static final String	RMSYSTEMTABLES			= "rmsystemtables";
	private static final String	RMSETTINGS				= "rmsettings";
	private static final String	RMENVIRONMENTS			= "rmenvironments";
	private static final String	RMRELEASEOBJECTTYPES	= "rmreleaseobjecttypes";
	private static final String	RMRELEASESTATUS			= "rmreleasestatus";
	private static final String	RMHISTORYTYPES			= "rmhistorytypes";
	private static final String	MOVETREEXML				= "movetreexml";
	private static final String	MOVERESULT				= "moveresulet";
	private static final String	LOADMOVEMIGOBJXML		= "loadmovemigobjxml";
	private static final String	LISTINGGRID				= "listinggrid";
	private static final String SETTINGS     					= "sortsettings";

    
	/**
	 * Copies the bound model into a new Project, since BeanUtils takes the destination first, and
	 * creates it under the current user's id. On success "result" holds a language property key
	 * rather than resolved text.
	 */
	public String create() throws Exception {
		Project prj = new Project();
		BeanUtils.copyProperties(prj, model);
		ProjectDAO projectDao = new ProjectDAO();
		RequestStatus reqStatus = projectDao.createProject(prj,ApplicationUtil.getUserObject(request).getUserId());
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("result", "com.ads.rm.stb.alert.projsuccesscreated");
			return RESULTPAGE;
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", reqStatus);
			return "dberror";

		}
	}

	/**
	 * Gives the grid two separate lookups: the projects listed for the current user, and the
	 * String-keyed map of Project values from getReleseAndRelObjectCount.
	 */
	public String listing() throws Exception {
		List projectList = null;
		ProjectDAO projectDao = new ProjectDAO();
		projectList = projectDao.getProjectListing(ApplicationUtil.getUserObject(request).getUserId());
		Map<String,Project> _releaseCount = projectDao.getReleseAndRelObjectCount();
		request.setAttribute("PROJECTS", projectList);
		request.setAttribute("releaseCountMap", _releaseCount);
		return LISTINGGRID;
	}

	/**
	 * PROJECTID must be a decimal integer, or parseInt throws NumberFormatException. The loaded
	 * project is then copied into the model, which is the destination argument.
	 */
	public String view() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		ProjectDAO projectDao = new ProjectDAO();
		Project prj = projectDao.getProjectDetails(projectId);
		BeanUtils.copyProperties(model, prj);
		return "view";
	}

	/**
	 * Passes only the id on; the project itself is not loaded here.
	 */
	public String edit() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		request.setAttribute("projectId", projectId);	
		return "edit";
	}

	/**
	 * Copies the model the same way create does, but on success it also adds the project name
	 * under "projupdate" beside the message key.
	 */
	public String update() throws Exception {	
			Project prj = new Project();
			BeanUtils.copyProperties(prj, model);
			ProjectDAO projectDao = new ProjectDAO();
			RequestStatus ars = projectDao
					.updateProjectDetails(prj,ApplicationUtil.getUserObject(request).getUserId());
			if (ars.isRequestSuccess()) {
				request.setAttribute("projupdate", prj.getProjectName());
				request.setAttribute("result", "com.ads.rm.stb.alert.projsuccesupdated");
				return RESULTPAGE;
			} else {
				request.setAttribute("SESSION_ERROR_OBJECT", ars);
				return "dberror";
			}
	}

	/**
	 * Loads the project exactly as view does and differs only in the outcome, so the confirmation
	 * page is filled from the same model.
	 */
	public String deleteview() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		ProjectDAO projectDao = new ProjectDAO();
		Project prj = projectDao.getProjectDetails(projectId);
		BeanUtils.copyProperties(model, prj);
		return DELETEVIEW;
	}

	/**
	 * The id comes from the model bound from the submitted form, not from a request parameter.
	 */
	public String delete() throws Exception {
		Project project = new Project();
		HttpSession session = request.getSession();
		BeanUtils.copyProperties(project, model);
		int projectId = project.getProjectId();
		ProjectDAO projectDao = new ProjectDAO();
		RequestStatus ars = projectDao.deleteProject(projectId,ApplicationUtil.getUserObject(request).getUserId());
		if (ars.isRequestSuccess()) {
		    // responseText is "true", then a backtick, then the localized message, as in
		    // "true`<message>", so the two parts can be split on the backtick.
		    request.setAttribute("responseText","true"+"`"+LanguageUtil.getLangProperty(session, "com.ads.rm.stb.alert.projsuccesdeleted"));
		    return "responsepage";    
		} else {
			request.setAttribute("SESSION_ERROR_OBJECT", ars);
			return "dberror";
		}
	}

	/**
	 * getAllprojectNames returns one String, which is passed on as is.
	 */
	public String empty() throws Exception {
		ProjectDAO projectDao  = new ProjectDAO();
		String projectNames = projectDao.getAllprojectNames();
		request.setAttribute("projectnames", projectNames);
		return EMPTY;
	}

	/**
	 * These parameters pass through unchanged and are null when absent.
	 */
	public String releaseManager() throws Exception {
		String projectId = request.getParameter("projectId");
		String releaseId = request.getParameter("releaseId");
		String releaseObjectId = request.getParameter("releaseObjectId");
		String displayTab = request.getParameter("displayTab");
		// When the release manager is enabled, the three ApplicationUtil initializers run before
		// the page is returned. Otherwise a 401 is sent and null is returned, because sendError
		// has already committed the response.
		if (Authorizer.isEnableReleaseManager()) { 
			 ApplicationUtil.initMigrationObjectTypes();
			 ApplicationUtil.initMigrationStatusTypes();	
			 ApplicationUtil.initMigrationEnvironments();	
			 request.setAttribute("projectId", projectId);
			 request.setAttribute("releaseId", releaseId);
			 request.setAttribute("releaseObjectId", releaseObjectId);
			 request.setAttribute("displayTab", displayTab);
			 return RELEASEMANAGER;
		 }else {
			 response.sendError(401);
			 return null;
		 }
	}

	public String menuToolbar() throws Exception {
		return MENUTOOLBAR;
	}

	public String rmSystemTables() throws Exception {
		String tabId = request.getParameter("tabId");
		request.setAttribute("tabId", tabId);
		return RMSYSTEMTABLES;
	}
	
	public String rmSettings() throws Exception {
		return RMSETTINGS;
	}
	
	public String rmEnvironments() throws Exception {
		return RMENVIRONMENTS;
	}
	
	public String rmReleaseObjectTypes() throws Exception {
		return RMRELEASEOBJECTTYPES;
	}
	
	public String rmReleaseStatus() throws Exception {
		return RMRELEASESTATUS;
	}
	
	public String rmHistoryTypes() throws Exception {
		return RMHISTORYTYPES;
	}
	
	public String move() throws Exception {
		String migrationObjectIds = request.getParameter("migObjectIds");
		String tgtPtojId = request.getParameter("tgtPtojId");
		String tgtRelId = request.getParameter("tgtRelId");
		RequestStatus ars = null;
		String[] migObjIds= new String[0];
		// An empty or "undefined" id list skips the DAO and uses a new RequestStatus, whose
		// success flag then picks the message.
		if ("".equals(migrationObjectIds) || "undefined".equalsIgnoreCase(migrationObjectIds)) {
			ars =  new RequestStatus();
		}else {
			// For example, "12,15,20" splits into three ids, all moved to the target project and
			// release under the current user.
			migObjIds= migrationObjectIds.split(",");
			ProjectDAO projectDao  = new ProjectDAO();
			ars = projectDao.moveMigrationObjects(migObjIds, tgtPtojId,tgtRelId,ApplicationUtil.getUserObject(request).getUserId());
		}
		if(!ars.isRequestSuccess()) {
			request.setAttribute("result", ars.getStatusMessage());
		}else {
			// With the three ids above the message reads "3Release Objects are sucessfully moved".
			// When the DAO was skipped the count is 0, since migObjIds stays empty.
			request.setAttribute("result", migObjIds.length+"Release Objects are sucessfully moved");
		}
		return MOVERESULT;
	}

	public String getListForMove()throws Exception {
		ProjectDAO projectDao  = new ProjectDAO();
		ArrayList<Project> projectsList = projectDao.getProjectReleasesMigrationListing();
		request.setAttribute("PROJECTLIST", projectsList);
		return MOVETREEXML;
	}
	
	public String loadMoveMigObjXml()throws Exception {
		request.setAttribute("migObjId", request.getParameter("migObjectIds"));
		request.setAttribute("responseMsg", request.getParameter("responseMsg"));
		return LOADMOVEMIGOBJXML;
		
	}
	
	/**
	 * Unlike move, this takes one object descriptor rather than a list, and the target is given by
	 * a release id and a migration id.
	 */
	public String replaceMigration()throws Exception {
		String migrationObjectIds = request.getParameter("migObjectIds");
		String tgtRelId = request.getParameter("tgtRelId");
		String tgtMigId = request.getParameter("tgtMigId");
		RequestStatus ars = null;
		String sourceProjectName=null;
		String sourceReleaseName=null;
		String migObjId = null;
		String migObjName = null;
		if ("".equals(migrationObjectIds) || "undefined".equalsIgnoreCase(migrationObjectIds)) {
			ars = new RequestStatus();
		}else {
			// expected format: project:release:objectId:objectName
			sourceProjectName = migrationObjectIds.split(":")[0];
			// For example, "Sales:R1:45:Orders" gives project Sales, release R1, id 45 and name
			// Orders. Any part after the fourth is ignored, and fewer than four parts throws
			// ArrayIndexOutOfBoundsException.
			sourceReleaseName = migrationObjectIds.split(":")[1];
			migObjId = migrationObjectIds.split(":")[2];
			migObjName = migrationObjectIds.split(":")[3];
			ProjectDAO projectDao  = new ProjectDAO();
			ars = projectDao.replaceMigrationObjects(migObjId, migObjName, sourceProjectName, sourceReleaseName,tgtMigId,tgtRelId,ApplicationUtil.getUserObject(request).getUserId());
		}
		if(!ars.isRequestSuccess()) {
			request.setAttribute("result", ars.getStatusMessage());
		}else {
			request.setAttribute("result", "Release Object has been sucessfully replaced.");
		}
		return MOVERESULT;
	}
	
	/**
	 * itemName is trimmed, so " Alpha " is checked as "Alpha", and a missing itemName throws
	 * NullPointerException. The DAO's boolean goes into responseText as is.
	 */
	public String isItemExist() throws Exception {
		String formName = request.getParameter("formName");
		String itemName = request.getParameter("itemName").trim();
		ProjectDAO projectDao = new ProjectDAO();
		boolean isItemExist = projectDao.isItemExist(formName,itemName);
		request.setAttribute("responseText", isItemExist);
		return "responsepage";
	}
	
	/**
	 * Prints the DAO's JSONArray as JSON text and flushes it, returning null because the body is
	 * written here.
	 */
	public String getReleaseStatusChartData() throws Exception {
		ProjectDAO _projectDao  = new ProjectDAO();
		JSONArray array = _projectDao.getReleaseStatusChartData(request.getParameter("projectId"));
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
        writer.print(array);
        writer.flush();
		return null;
	}
	
	/**
	 * Follows the same pattern as the chart data, but for the users assigned to the project's
	 * releases.
	 */
	public String getUserAssignedToReleases() throws Exception {
		ProjectDAO _projectDao  = new ProjectDAO();
		JSONArray array = _projectDao.getUserAssignedToReleases(request.getParameter("projectId"));
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
        writer.print(array);
        writer.flush();
		return null;
	}

	public String getProjectDetails() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		ProjectDAO _projectDao  = new ProjectDAO();
		Project project = _projectDao.getProjectDetails(projectId);
		JSONObject _releaseDetails  = new JSONObject();
		// JSONObject.append wraps each value in a JSONArray, so the body looks like
		// {"projectName":["Alpha"],...} rather than holding plain strings.
		_releaseDetails.append("projectName", project.getProjectName());
		_releaseDetails.append("projectDesc", project.getProjectDescription());
		// The resource name and email come from the project's resource details, which must be
		// non-null here.
		_releaseDetails.append("resourceName", project.getResourceDetails().getResourceName());
		_releaseDetails.append("resourceEmail", project.getResourceDetails().getResourceEmail());
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
        writer.print(_releaseDetails.toString());
        writer.flush();
		return null;
	}	
	/**
	 * Reads the current user's saved sort order for the settings form;
	 * ProjectFormAction.saveSortingSettings writes it.
	 */
	public String loadSortingSettingsForm() throws Exception {
		String userName=ApplicationUtil.getUserObject(request).getUserId();
		request.setAttribute("sortSettings", new ProjectDAO().getSortingUserPreference(userName));
		return SETTINGS;
	}
	
	/**
	 * objectId and objectMode go to the DAO unchanged, and its String result becomes the response
	 * text.
	 */
	public String getDeleteObjectsCount() throws Exception{
		String objectMode=request.getParameter("objectMode");
		String objectId=request.getParameter("objectId");
		String countContent=new ProjectDAO().getDeleteObjectsCount(objectId, objectMode);
		request.setAttribute("responseText", countContent);
		return "responsepage";
	}
	
	/**
	 * The XML arrives URL-encoded in the mycoolxmlbody parameter and is decoded once as UTF-8.
	 * PrintCalender.generate then writes the output to the response, hence the null outcome.
	 */
	public String generateSchedulerPDF()throws Exception {
		String xml = request.getParameter("mycoolxmlbody");
		xml  = URLDecoder.decode(xml,"UTF-8");
		PrintCalender.generate(xml,response);
		return null;
	}

}
