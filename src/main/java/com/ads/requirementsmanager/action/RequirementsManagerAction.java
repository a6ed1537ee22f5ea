/*
 * Request handlers for the requirements manager screens: each public method checks for a logged-in
 * session through checkSessionAndUser, builds a helper around the session's UserDetails, and
 * either stores results as request attributes and returns a view name, or writes text into
 * "responseText" for the shared "responsepage" view. The tree loader serves three levels
 * (projects, then subjects with specifications, then a single specification), chosen by the JSON
 * sent in the "jsonString" parameter. Project create, edit and delete calls act on the bound form
 * model.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.helper.RQMArtifactHelper;
import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.ads.requirementsmanager.helper.RQMSubjectHelper;
import com.ads.requirementsmanager.helper.RequirementManagerHelper;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class RequirementsManagerAction extends ErwinAction<RQMProjectForm> {

	/**
	 * Result names returned to the framework to choose the page that renders each response.
	 */
	private static final String REQUIREMENTSACTION = "requirementsaction";
	private static final String REQUIREMENTSTREE = "requirementsTree";
	private static final String REQUIREMENTSGRID = "requirementsGrid";
	private static final String NEWRQMPROJECT = "newrqmproject";
	private static final String SPECIFICATION_PREVIEW="specificationpreview";


	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false); // Get the session
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",  "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {

				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

				if (userDetails != null) {
					return null;
				} else {
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US",  "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}
			}
		} catch (Exception e) {
			return "login";
		}

	}

	public String requirementsManager() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}

		// getSession(false) never creates a session here; the check above has already confirmed
		// one exists and holds userDetails.
		HttpSession session = request.getSession(false); // Get the session
		// The "shareSpec" parameter is passed through unchanged to the page, and is null when
		// absent.
		String shareNodeId = request.getParameter("shareSpec");
		request.setAttribute("shareSpec", shareNodeId);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// Application settings are reloaded from the database on every entry and written back onto
		// the session's UserDetails, so later handlers see the current values.
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo = databaseUtilDAO.getApplicationSettings(userDetails.getUserId());
		userDetails.setAppSettingsVo(appSettingsVo);
		session.setAttribute("userDetails", userDetails);
		
		return REQUIREMENTSACTION;
	}

	public String loadRequirementsTree() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// The parameter must hold valid JSON; an empty object "{}" selects the project level
		// below, and a missing or malformed value makes the JSONObject constructor throw.
		String jsonString1 = request.getParameter("jsonString");
		JSONObject jsonString = new JSONObject(jsonString1);

		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		// A non-empty object must carry userdata, projectId, subjectId and parentSubjectId,
		// because get throws when a key is absent. Whether objectId is present decides between the
		// subject level and the specification level.
		if(jsonString.length()!=0){
			String userdata = jsonString.get("userdata").toString();
			String projectId = jsonString.get("projectId").toString();
			String subjectId = jsonString.get("subjectId").toString();
			String objectId = null;
			if (jsonString.has("objectId")){
				// objectId is cast rather than converted, so it must be a JSON string, not a
				// number.
				objectId = (String)jsonString.get("objectId");
			}
			String parentSubjectId = jsonString.get("parentSubjectId").toString();

			RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper (userDetails);
			// Subject level: the children of subjectId plus its specifications. projectId and
			// subjectId must be numeric text, for example "3" and "12", or parseInt throws.
			if (objectId==null){
				List<RQMSubjectForm> rqmSubjectList = rqmSubjectHelper.getListRQMSubjects(projectId, subjectId);
				List<RQMSpecificationForm> rqmSpecificationstList = rqmSpecificationHelper.getListRQMSpecificationsTree(Integer.parseInt(projectId),Integer.parseInt(subjectId),null,"Active");

				request.setAttribute("loadFlag", "subjects");
				request.setAttribute("rqmSubjectList", rqmSubjectList);
				request.setAttribute("rqmSpecificationstList", rqmSpecificationstList);
			}else{
				// Specification level: these four keys are required only in this branch. Note the
				// capitalised "SpecificationId" and "SpecificationName".
				String templateId = jsonString.get("templateId").toString();
				String specificationId = jsonString.get("SpecificationId").toString();
				String specificationName = jsonString.get("SpecificationName").toString();
				String status = jsonString.get("status").toString();

				List<RQMSpecificationForm> rqmSpecificationsList = null;
				// Archived versions are fetched only for status "Active"; for any other status the
				// list attribute is set to null.
				if("Active".equals(status)){
					rqmSpecificationsList = 
							rqmSpecificationHelper.getArchiveSpecifications(projectId, subjectId, specificationName, specificationId);
				}

				SpecificationTemplate rqmSpecTemplateForm = 
						rqmArtifactHelper.getSpecificationTemplateForm(specificationId, templateId);
				// The XML is built from the template form just loaded, so the template lookup must
				// come first.
				String SpecificationXMLString =rqmArtifactHelper.generateSpecificationXML(rqmSpecTemplateForm, specificationId);
				request.setAttribute("SpecificationXMLString", SpecificationXMLString);
				request.setAttribute("specificationId", specificationId);
				
				request.setAttribute("rqmSpecificationsList", rqmSpecificationsList);
				request.setAttribute("loadFlag", "specifications");
			}

			// Attributes common to both non-empty levels, used by the tree page to place the
			// loaded nodes.
			request.setAttribute("userdata", userdata);
			request.setAttribute("rqmProjectId", projectId);
			request.setAttribute("rqmParentSubjectId", parentSubjectId);
			request.setAttribute("subjectId", subjectId);

		}else{
			List<RQMProjectForm> rqmProjectList = requirementManagerHelper.getListRQMProjectsTree();

			request.setAttribute("loadFlag", "projects");
			request.setAttribute("projectsList", rqmProjectList);
		}
		// Set on every path, including the project level; null when the parameter is absent.
		request.setAttribute("specificationLabel",request.getParameter("specificationLabel"));
		return REQUIREMENTSTREE;
	}

	public String loadRqmProjectsList() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		// Flat project list for the grid view, as opposed to the tree variant used by
		// loadRequirementsTree.
		List<RQMProjectForm> rqmProjectList = requirementManagerHelper.getListRQMProjects();
		request.setAttribute("projectsList", rqmProjectList);

		return REQUIREMENTSGRID;
	}

	public String loadNewProjectForm() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		List<RQMProjectForm> rqmProjectList = requirementManagerHelper.getListRQMProjects();
		// The names of all existing projects go to the new-project form; an empty or null project
		// list yields an empty name list.
		ArrayList<String> allProjNames = new ArrayList<String>();
		if(rqmProjectList!=null && !rqmProjectList.isEmpty()){
			for (RQMProjectForm rqmProject:rqmProjectList) {
				allProjNames.add(rqmProject.getRqmProjectName());
			}
		}
		request.setAttribute("formMode", "new");
		request.setAttribute("allProjNames", allProjNames);

		return NEWRQMPROJECT;
	}

	public String insertNewRQMProject() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);

		// model is the RQMProjectForm bound from the request by the base action.
		RequestStatus reqStatus = requirementManagerHelper.insertNewRQMProject(model);
		// Three fields joined by backticks: success flag, status message, then the helper's user
		// object, for example "true`message`object".
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage()+"`"+reqStatus.getUserObject());
		return "responsepage";
	}

	public String getRQMProject() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		String projectId = request.getParameter("projectId");
		// projectId must be numeric text; the project is loaded before the name list so that its
		// name can be excluded below.
		RQMProjectForm rqmProjectForm = requirementManagerHelper.getRQMProject(Integer.parseInt(projectId));
		// names of all other projects, excluding the edited one
		List<RQMProjectForm> rqmProjectList = requirementManagerHelper.getListRQMProjects();
		ArrayList<String> allProjNames = new ArrayList<String>();
		if(rqmProjectList!=null && !rqmProjectList.isEmpty()){
			for (RQMProjectForm rqmProject:rqmProjectList) {
				allProjNames.add(rqmProject.getRqmProjectName());
			}
		}
		// ArrayList.remove(Object) drops only the first equal name, so if two projects share that
		// name, one copy stays in the list.
		allProjNames.remove(rqmProjectForm.getRqmProjectName());
		request.setAttribute("rqmProjectForm", rqmProjectForm);
		request.setAttribute("allProjNames", allProjNames);
		// Same page as the new-project form; formMode switches it to edit.
		request.setAttribute("formMode", "edit");
		return NEWRQMPROJECT;
	}

	public String editRQMProject() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		
		RequestStatus reqStatus = requirementManagerHelper.editRQMProject(model);
		// Unlike insert and delete, only the status message is returned, without the success flag.
		request.setAttribute("responseText", reqStatus.getStatusMessage());
		return "responsepage";
	}
	public String deleteRQMProject() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		boolean flag=false;
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		String projectId = request.getParameter("projectId");
		RequestStatus reqStatus = requirementManagerHelper.deleteRQMProject(Integer.parseInt(projectId));
		
		// Two backtick-separated fields: success flag and message, for example "false`message".
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		return "responsepage";
	}

	public String getProjectDataCounts() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// projectId is required: trim removes surrounding spaces, so " 7 " parses as 7, and a
		// missing parameter fails at trim.
		String projectId = request.getParameter("projectId").trim();
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		// The helper's string is returned to the client unchanged as the response text.
		String projectDataCounts = requirementManagerHelper.getProjectDataCounts(Integer.parseInt(projectId));
		
		request.setAttribute("responseText", projectDataCounts);
		return "responsepage";
	}
	public String specificationPreview() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String specificationId = request.getParameter("specificationId");
		String templateId = request.getParameter("templateId");
		
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);

		String specificationHTMLString =requirementManagerHelper.specificationPreview(specificationId,templateId);
		
		// The HTML is JavaScript-encoded before the page embeds it. It reuses the
		// "SpecificationXMLString" attribute name that the tree's specification level uses.
		request.setAttribute("SpecificationXMLString", ESAPI.encoder().encodeForJavaScript(specificationHTMLString));
		request.setAttribute("actionPerformed", "Specification Preview");
		request.setAttribute("cssFileName", "SpecificationPreview");
		return SPECIFICATION_PREVIEW;
		
	}
	
	public String specificationView() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String specificationId = request.getParameter("specificationId");
		String templateId = request.getParameter("templateId");
		
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		
		// The JSON is written straight to the response body. Returning null selects no result
		// page, so the output comes from this writer alone.
		String specificationJSONString =requirementManagerHelper.specificationView(specificationId,templateId);
		
		request.setAttribute("SpecificationJSONString", specificationJSONString);
		response.getWriter().write(specificationJSONString);
		return null;
	}
	
	public String setVersionPermission() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		// Both values are passed as received, together with the logged-in user's id, to be stored
		// by the helper.
		String versionTypeName = request.getParameter("versionTypeName");
		String versionValue = request.getParameter("versionValue");
		HttpSession session = request.getSession(false); // Get the session
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
		
		requirementManagerHelper.setVersionPermission(userDetails.getUserId(), versionTypeName, versionValue);
		
		// No responseText is set, so the response page has no text from this handler.
		return "responsepage";
	}
}
