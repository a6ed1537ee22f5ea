package com.ads.components.servlets;

import com.ads.components.helper.ComponentsHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * This servlet is used to load the data on MM tree.
 */
public class ComponentsServlet extends ErwinAction<Object> {

	private static final String SUCCESS = "success";
	private static final String MAPPINGTREEXML = "mappingtreexml";

	/**
	 * loadMMProjects() This method is used to fetch the projects for the MM tree.
	 * 
	 * @return MAPPINGTREEXML
	 * @throws Exception
	 */
	public String loadMMProjects() throws Exception {
		MappingManager dwrObj = new MappingManager();
		List<String> projectsList = dwrObj.getAllProjects("Projects");
		request.setAttribute("projectsList", projectsList);
		request.setAttribute("loadFlag", "PROJECTS");
		return MAPPINGTREEXML;
	}

	/**
	 * loadMMSubjectsAndMappings() This method is used to fetch the subject and
	 * mapping data from the DB as per the requested project and subject.
	 * 
	 * @return MAPPINGTREEXML
	 * @throws Exception
	 */
	public String loadMMSubjectsAndMappings() throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		ComponentsHelper componentsHelper = new ComponentsHelper();
		// Requires an existing session holding userDetails; without a session or that attribute
		// this line throws NullPointerException.
		ApplicationSettingsVO appSettingsVO = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
		// The same subjectId serves as the parent for child subjects and as the owner of the
		// mappings, so both lists describe one tree level.
		List<SubjectVo> subjectsList = componentsHelper.getMMSubjects(projectId, subjectId);
		List<MappingVo> mappingsList = componentsHelper.getMMMappings(projectId, subjectId, appSettingsVO);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mappingsList", mappingsList);
		request.setAttribute("subjectsList", subjectsList);
		// loadFlag tells the mappingtreexml view which lists to render; each action sets a
		// distinct value.
		request.setAttribute("loadFlag", "SUBJECTSANDMAPPINGS");
		return MAPPINGTREEXML;
	}

	/**
	 * loadMMSubjects() This method is used to fetch the Subject data from the DB
	 * as per the requested project and subject.
	 * 
	 * @return MAPPINGTREEXML
	 * @throws Exception
	 */
	public String loadMMSubjects() throws Exception {
		// Unlike the mapping loaders, this needs no session since subjects do not depend on
		// application settings.
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		ComponentsHelper componentsHelper = new ComponentsHelper();
		List<SubjectVo> subjectsList = componentsHelper.getMMSubjects(projectId, subjectId);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("subjectsList", subjectsList);
		request.setAttribute("loadFlag", "SUBJECTS");
		return MAPPINGTREEXML;
	}

	/**
	 * loadMMMappings() This method is used to fetch the mapping data from the DB
	 * as per the requested project and subject.
	 * 
	 * @return MAPPINGTREEXML
	 * @throws Exception
	 */
	public String loadMMMappings() throws Exception {
		HttpSession session = request.getSession(false);
		String projectId = request.getParameter("projectId");
		String subjectId = request.getParameter("subjectId");
		ComponentsHelper componentsHelper = new ComponentsHelper();
		// Same session precondition as loadMMSubjectsAndMappings: a missing session or userDetails
		// throws NullPointerException.
		ApplicationSettingsVO appSettingsVO = ((UserDetails) session.getAttribute("userDetails")).getAppSettingsVo();
		List<MappingVo> mappingsList = componentsHelper.getMMMappings(projectId, subjectId, appSettingsVO);
		request.setAttribute("projectId", projectId);
		request.setAttribute("subjectId", subjectId);
		request.setAttribute("mappingsList", mappingsList);
		request.setAttribute("loadFlag", "ACTIVEMAPPINGS");
		return MAPPINGTREEXML;
	}
}
