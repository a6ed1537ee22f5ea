/*
 * Backs the project form and the sort settings form through a ProjectForm model. Loading the form
 * fills the model from the stored project and adds lookup data. Saving writes the four sort
 * choices as user preferences, which ProjectAction.loadSortingSettingsForm reads back.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.cs.cmm.projects.dao.ProjectDAO;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class ProjectFormAction extends ErwinAction<ProjectForm>  {
	private static final String SETTINGS     					= "sortsettings";
	private static final String LOADPROJECTFORM     			= "loadprojectform";
        
	public String saveSortingSettings() throws Exception {
		
		// Only a type of "save", in any letter case, stores anything; other values just return the
		// form, and a missing type throws NullPointerException.
		if((request.getParameter("type")).equalsIgnoreCase("save"))
		{
			// Uses the existing session without creating one, and takes the user id from its
			// userDetails attribute.
			HttpSession session = request.getSession(false);
			String userName=((UserDetails)session.getAttribute("userDetails")).getUserId();
			Properties sortingProperties = new Properties();
			sortingProperties.setProperty("USER_ID", userName);
			// Properties rejects null values, so all four sort fields of the model must be set.
			sortingProperties.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_BY", model.getProjectSortingBy());
			sortingProperties.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_ON", model.getProjectSortingOn());
			sortingProperties.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_BY", model.getReleaseSortingBy());
			sortingProperties.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_ON", model.getReleaseSortingOn());
			new ProjectDAO().insertORUpdateUserPreference(sortingProperties);
		}
		return SETTINGS;
	}
	
	public String loadProjectForm() throws Exception {
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		ProjectDAO projectDao = new ProjectDAO();
		Project prj = projectDao.getProjectDetails(projectId);
		BeanUtils.copyProperties(model, prj);
		String projectNames = projectDao.getAllprojectNames();
		request.setAttribute("projectnames", projectNames);
		request.setAttribute("formMode", request.getParameter("formMode"));
		// The ETL tool setting is one comma-separated String, which is split into an array for the
		// form.
		request.setAttribute("Project_ETLs", new TranformationHelper().getTransformEtlTool().split(","));
		request.setAttribute("ProjectForm", model);
		return LOADPROJECTFORM;
	}
}
