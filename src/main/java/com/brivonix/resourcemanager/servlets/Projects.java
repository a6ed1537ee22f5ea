/*
 * Serves the resource manager's project screens: each public method reads request parameters or
 * the bound ProjectForm model, calls ProjectHelper, MappingHelper or ProjectResourcesHelper,
 * stores results as request attributes and returns a view key. Save, edit, delete and the check
 * methods report through a "responseText" attribute whose parts are joined by backticks, then
 * return "responsepage". Edit and delete also keep a folder named after the project under the
 * documents base path in step with the database: edit renames it before updating the row, and
 * delete removes it after the data. Two methods write JSON straight to the response and return
 * null. Methods that call getSession(false) and read "userDetails" need a session to exist
 * already.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.lineage.MappingLineageSync;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Works on the inherited request, response and ProjectForm model; each page or response method
 * returns one of the view keys below or "responsepage".
 */
public class Projects extends ErwinAction<ProjectForm>{
	private final static Logger logger = LogManager.getLogger(Projects.class);
	/**
	 * View keys returned by the action methods; the string value is what is returned, not the
	 * constant name.
	 */
	private static final String MENU		= "menu";
	private static final String PROJECTSTREE = "projectstree";
	private static final String PROJECTDETAILS = "projectdetails";
	private static final String PROJECTDETALSEDITVIEW = "projectdetalseditview";
	private static final String RESOURCEMANAGER = "resourcemanager";
	private static final String PROJECTSTREEWITHCHECKBOX = "projtreewithcheckbox";
	private static final String PROJECTFORM = "loadprojectform";
	
	//Resource Manager index page
	public String resourceManager() throws Exception{
		//Existing session only, no new session is created here
		HttpSession session = request.getSession(false);
		
		// Missing parameters are stored as empty strings, so the page always receives a non-null
		// value for these three attributes.
		String activeTab = request.getParameter("activeTab");
		String previewThemeValue = request.getParameter("previewThemeValue");
		String userId = request.getParameter("userId");
		
		 request.setAttribute("pageName","Resource Manager");
		 request.setAttribute("activeTab",(activeTab==null ? "" : activeTab));
		 request.setAttribute("userId",(userId==null ? "" : userId));
		 request.setAttribute("previewThemeValue",(previewThemeValue==null ? "" : previewThemeValue));
		return RESOURCEMANAGER;
	}
	
	/**
	 * This is the menu
	 */
	public String menuToolbar() throws Exception {
		return MENU;
	}
	/**
	 * Loads the projects tree
	 */
	public String projectsTree() throws Exception {
		HttpSession session = request.getSession(false);
		// getSession(false) returns null when no session exists, so this line needs a session that
		// already holds "userDetails".
		String userId = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		String option = request.getParameter("option");
		String forwardVar="";
		ProjectHelper projectHelper = new ProjectHelper();
		List projectsList = null;
		
		// If super user display all projects
		if( AppSecurity.isPermitted("com.ads.master",(UserDetails)session.getAttribute("userDetails")) ){
			projectsList = projectHelper.getAllProjectsList();
		} else { // display the projects which are assigned
			MappingManagerDAO dwrObj = new MappingManagerDAO();
			projectsList = dwrObj.getAllProjectsListOnUserId(userId);
		}
		request.setAttribute("projectsList",projectsList);
		// The option picks the view: "resource" gives the plain tree and "lineage" the checkbox
		// tree, case-insensitively; any other value, or none, returns an empty view key.
		if("resource".equalsIgnoreCase(option))
			forwardVar=PROJECTSTREE;
		if("lineage".equalsIgnoreCase(option))
			forwardVar=PROJECTSTREEWITHCHECKBOX;
		
		return forwardVar;
	}

	/**
	 * This is the saveProject.
	 */
	public String saveProject() throws Exception {
		HttpSession session = request.getSession(false);
		// The "boolean" parameter is passed back to the response page unchanged as "proflag".
		String proflag = request.getParameter("boolean");
		request.setAttribute("proflag", proflag);
		String projName = model.getProjectName();
		String projDescr = model.getProjectDescription();
		//to display white space under description
		String s = "&nbsp;";
		// The pattern has no regex metacharacters, so each literal "&nbsp;" becomes a space; for
		// example "a&nbsp;&nbsp;b" becomes "a  b". Only the ends are trimmed later.
		projDescr = (projDescr != null) ? projDescr.replaceAll(s, " ") : null;
		String projCostCenter = model.getProjectCostCenter();
		String projItSponsorFullName = model.getProjectITSponserName();
		String projBusSponsorFullName = model.getProjectBusinessSponcerName();
		String projMgrAppOwnerFullName = model.getProjectManagerName();
		String projETLS = model.getProjectETL();
		String showNullValue = model.getShowNullValue();
		String createdBy = ((UserDetails)session.getAttribute("userDetails")).getUserId();
		ProjectDetailsVo projectdetails = new ProjectDetailsVo();
		// The project name must be non-null here, because trim is called on it directly.
		projectdetails.setProjName(projName.trim());
		projectdetails.setProjDescr(projDescr!=null ? projDescr.trim() : null);
		projectdetails.setProjCostCenter(projCostCenter);
		projectdetails.setProjItSponsorFullName(projItSponsorFullName);
		projectdetails.setProjBusSponsorFullName(projBusSponsorFullName);
		projectdetails.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);	
		projectdetails.setCreatedBy(createdBy);
		projectdetails.setProjectETL(projETLS);
		projectdetails.setShowNullValue(showNullValue);
		ProjectHelper projectHelper = new ProjectHelper((UserDetails)session.getAttribute("userDetails"));
		RequestStatus reqStatus = projectHelper.addProject(projectdetails);
		// On success the reply is "success`<new id>`<message>". A failure whose status message
		// lacks "Create failed" gives "authfailure`<message>`<status number>", and one that
		// contains it gives "dbfailure`" plus a localized alert.
		if(reqStatus.isRequestSuccess()){
			request.setAttribute("responseText" ,"success`"+reqStatus.getId() +"`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewprj"));
		}
		else if(reqStatus.getStatusMessage().indexOf("Create failed")==-1){
			request.setAttribute("responseText" ,"authfailure`"+reqStatus.getStatusMessage() +"`"+reqStatus.getStatusNumber());
		} else{
			request.setAttribute("responseText" ,"dbfailure`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.alrdyexist"));
		}
		return "responsepage";
	}
	public String loadProjectDetails() throws Exception {
		String projectId = request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		ProjectForm pf = projectHelper.getProjectDetailsById(projectId);
		// Copies the stored project's properties onto the bound model, so the page reads the saved
		// values through "projectDetails".
		BeanUtils.copyProperties(model, pf);
		ArrayList<String> allProjNames = projectHelper.getAllProjectNames();
		// Removes the first entry equal to this project's name, so the list keeps only the other
		// projects' names.
		allProjNames.remove(pf.getProjectName());
		request.setAttribute("allProjNames", allProjNames);
		request.setAttribute("projectName", pf.getProjectName());
		request.setAttribute("projectDetails", model);
		request.setAttribute("Project_ETLs", new TranformationHelper().getTransformEtlWithdescriptionAndLang());
		return PROJECTDETAILS;
	}
	
	/**
	 * This is the editProjectView.
	 */
	public String editProjectView() throws Exception {
		String projectId = request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		ProjectForm pf = projectHelper.getProjectDetailsById(projectId);
		// Fills the model from the stored record in the same way as loadProjectDetails, without
		// the name list or ETL options.
		BeanUtils.copyProperties(model, pf);
		request.setAttribute("projectDetails", model);
		request.setAttribute("projectName", pf.getProjectName());
		return PROJECTDETALSEDITVIEW;
	}

	/**
	 * This is the editProjectDetails.
	 */
	public String editProjectDetails() throws Exception {
		HttpSession session = request.getSession(false);
		String projId = model.getProjectId();
		String projName = model.getProjectName();
		String projDescr = model.getProjectDescription();
		//to display white space under description
		String s = "&nbsp;";
		projDescr = (projDescr != null) ? projDescr.replaceAll(s, " ") : null;
		String projCostCenter = model.getProjectCostCenter();
		String projItSponsorFullName = model.getProjectITSponserName();
		String projBusSponsorFullName = model.getProjectBusinessSponcerName();
		String projMgrAppOwnerFullName = model.getProjectManagerName();
		String projectETL =  model.getProjectETL();
		String showNullValue = model.getShowNullValue();
		String lastmodifiedBy=((UserDetails)session.getAttribute("userDetails")).getUserId();

		ProjectDetailsVo projectdetails = new ProjectDetailsVo();
		projectdetails.setProjId(projId);
		projectdetails.setProjName(projName.trim());
		projectdetails.setProjDescr(projDescr!=null ? projDescr.trim() : null);
		projectdetails.setProjCostCenter(projCostCenter);
		projectdetails.setProjItSponsorFullName(projItSponsorFullName);
		projectdetails.setProjBusSponsorFullName(projBusSponsorFullName);
		projectdetails.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);	
		projectdetails.setLastModifiedBy(lastmodifiedBy);
		projectdetails.setProjectETL(projectETL);
		projectdetails.setShowNullValue(showNullValue);
		MappingHelper mappingHelper = new MappingHelper();
		// The old name is read before any update, because the existing folder is still named after
		// it.
		String oldPorjName = mappingHelper.getProjName(projId);
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String sourcePath = docPath +ApplicationUtil.AMM_FILE_SEPERATOR +"Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldPorjName;
		String descPath  = docPath + ApplicationUtil.AMM_FILE_SEPERATOR+"Projects" +ApplicationUtil.AMM_FILE_SEPERATOR+ projName;
		// Only the new path is checked. A rejected path returns before the folder or the row is
		// touched.
		if(!ApplicationUtil.isAllowedFilePaths(descPath)) {
			request.setAttribute("responseText" , "false`"+ "Invalid File Path");
			return "responsepage";
		}
		File sourceDir = new SaferFile(sourcePath);
		File destDir = new SaferFile(descPath);	
		ProjectHelper projectHelper = new ProjectHelper();
		try {
			// The folder is renamed before the database update. If the rename throws, the method
			// returns and the project row stays unchanged.
			ApplicationUtil.renameDirectory(sourceDir, destDir);
		} catch (Exception e) {
			request.setAttribute("responseText","false`Renaming Project folder failed ," + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotunabletoupdateprjdet"));
			return "responsepage";
		}
		boolean flag = projectHelper.updateProject(projectdetails);
		if(flag){
			// The reply starts with "true" or "false" from updateProject, then a backtick and a
			// localized message.
			request.setAttribute("responseText" ,flag + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdet"));
			
		}else{
		 request.setAttribute("responseText" ,flag + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotunabletoupdateprjdet"));
		}
		return "responsepage";
	}
	/**
	 * This is the canDeleteProject.
	 */
	public String canDeleteProject() throws Exception {
		ProjectHelper projectHelper = new ProjectHelper();
		// The parameter must be present, since trim is called on it directly; the helper's answer
		// is returned as the whole response text.
		String projectId = request.getParameter("projectId").trim();
		String  canDelete=projectHelper.canDeleteProject(projectId);
		 request.setAttribute("responseText" ,canDelete);
		 return "responsepage";
	}
	
	/**
	 * This is the loadProjectForm.
	 */
	public String loadProjectForm() throws Exception{
		ProjectHelper projectHelper = new ProjectHelper();
		ArrayList<String> allProjNames = projectHelper.getAllProjectNames();
		request.setAttribute("allProjNames", allProjNames);
		request.setAttribute("Project_ETLs", new TranformationHelper().getTransformEtlWithdescriptionAndLang());
		return PROJECTFORM;
	}
	
	
	public String deleteProjectWithAllData() throws Exception{
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String counts = request.getParameter("counts");
		String projectName = ApplicationUtil.getProjectName(projectId);
		if(projectName==null){
			projectName = ApplicationUtil.getProjectName(projectId);
		}
		
		ProjectResourcesHelper  projectResourcesHelper = new ProjectResourcesHelper();
		
		// Project data is deleted first, using the counts parameter as given, and the folder path
		// is built only afterwards.
		boolean flag = projectResourcesHelper.deleteProjectWithAllData(projectId,counts);
		
		String projectPath = ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Projects"+ApplicationUtil.AMM_FILE_SEPERATOR+projectName;
		// If the path is rejected, the data deletion above has already run, and the reply pairs
		// its flag with "Invalid File Path".
		if(!ApplicationUtil.isAllowedFilePaths(projectPath)) {
			request.setAttribute("responseText" , flag + "`"+ "Invalid File Path");
			return "responsepage";
		}
		File dir = new SaferFile(FilenameUtils.normalize(projectPath));
		// The folder is removed only when the data deletion succeeded and the normalized path
		// exists.
		if(flag && dir.exists()){
			projectResourcesHelper.deleteProjectFolder(FilenameUtils.normalize(projectPath));
		}
		if(flag){
			request.setAttribute("responseText" ,flag + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdet"));
			// Lineage is synchronized only after a successful deletion.
			MappingLineageSync.syncLineage(0, null);
		}else {
		 request.setAttribute("responseText" ,flag + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelprjdet"));
		}
		return "responsepage";
	}
	
	/**
	 * This is the getProjectDataCounts.
	 */
	public String getProjectDataCounts() throws Exception {
		ProjectHelper projectHelper = new ProjectHelper();
		// As in canDeleteProject, the projectId parameter must be present, and the helper's string
		// becomes the response text.
		String projectId = request.getParameter("projectId").trim();
		String  projectDataCounts=projectHelper.getProjectDataCounts(projectId);
		 request.setAttribute("responseText" ,projectDataCounts);
		 return "responsepage";
	}
	

	//Writes the JSON directly to the response instead of forwarding to a page
	public List<ObjectAssignmentVO> getProjectAssignmentsByUser() throws Exception {
		// Looks up the current user's assignments and serializes them to JSON with default
		// ObjectMapper settings.
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		response.setContentType("application/json");
		PrintWriter responsePrintWriter = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		responsePrintWriter.print(mapper.writeValueAsString(new ProjectHelper().getProjectAssignmentsByUser(userDetails.getUserId())));
		// The body is flushed here and null is returned, so the caller gets no list and no view
		// key.
		responsePrintWriter.flush();
		return null;
	}
	
	//Service method
	public String getAllMappingProjects() throws Exception {
		ProjectHelper projectHelper = new ProjectHelper();
		response.setContentType("application/json");
		PrintWriter responsePrintWriter = response.getWriter();
		ObjectMapper mapper = new ObjectMapper();
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Each call replaces the earlier setting, so NON_EMPTY applies; it leaves out null
		// properties as well as empty strings, collections and maps.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		// Unlike projectsTree, there is no permission or user filter: the full project list from
		// ProjectHelper is written.
		responsePrintWriter.print(mapper.writeValueAsString(projectHelper.getAllProjectsList()));
		responsePrintWriter.flush();
		return null;
	}
	
}
