/*
 * Wraps ProjectDao and UserDao calls, creating a new DAO on each call and turning its exceptions
 * into fallback values so callers see no checked exception. Fallbacks differ by method:
 * RequestStatus.FAILURE, false, empty lists or maps, new empty value objects, an empty string,
 * null, or the given project name. Only addProject passes the held UserDetails to its DAO. Some
 * failures are logged at error level with just the message, and others are dropped silently.
 */
package com.brivonix.resourcemanager.util;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectHelper {
	
	private static final Logger logger	=	LogManager.getLogger(ProjectHelper.class);
	
	/**
	 * Stays null when the no-argument constructor is used, in which case addProject hands null to
	 * ProjectDao.
	 */
	private UserDetails	userDetails	= null;
	
	public ProjectHelper() {
		
	}
	
	public ProjectHelper(UserDetails userDetails) {
		this.userDetails =	userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RequestStatus addProject(ProjectDetailsVo projectdetails) {
		ProjectDao projectdao = new ProjectDao(userDetails);
		try {
			return	projectdao.addProject(projectdetails);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		// Reached only after a DaoException; other exceptions from the DAO pass through.
		return	RequestStatus.FAILURE;
	}

	public boolean deleteProject(String projectId){
		ProjectDao projectdao = new ProjectDao();
		try {
			return	projectdao.deleteProject(projectId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return	false;
	}

	public boolean updateProject(ProjectDetailsVo projectdetails){
		ProjectDao projectdao = new ProjectDao();
		try {
			return	projectdao.updateProject(projectdetails);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return	false;
	}

	public ProjectVo editProject(String projectId){
		// Same as getProjectById, including its empty ProjectVo on failure.
		return	getProjectById(projectId);
	}

	public List getAllProjects(){
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getallProjects();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public List getAllProjectsList() {
		ProjectDao projectdao = new ProjectDao();
		try {
			return projectdao.getAllProjectsList();
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new ArrayList();
	}

	public ProjectVo getProjectById (String projectid){
		ProjectDao projectdao = new ProjectDao();
		try {
			return projectdao.getProjectById(projectid);
		} catch (DaoException e) {
			logger.error(e.getMessage());			
		}
		// On failure the caller gets an empty ProjectVo rather than null.
		return new ProjectVo();
	}
	
	public ProjectDocumentVo getProjectDocById (String docId){
		ProjectDocumentVo projectDocumentVo = null;
		ProjectDao projectdao = new ProjectDao();
		try {
			projectDocumentVo =  projectdao.getProjectDocById(docId);
		} catch (DaoException e) {
			logger.error(e.getMessage());			
		}
		// Unlike getProjectById, a failure leaves this null.
		return projectDocumentVo;
	}
	
	public HashMap getAllTreeValues() {
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getAllTreeValues();
		} catch (DaoException e) {
			logger.error(e.getMessage());			
		}
		return new HashMap();
	}
	
	public String getprojectId (String projectName) {
		ProjectDao projectdao = new ProjectDao();
		try {
			return projectdao.getprojectId(projectName);
			} catch (DaoException e) {
				logger.error(e.getMessage());			
			}
			// On failure the given name itself is returned in place of an id.
			return projectName;
	}
	
	public ProjectForm getProjectDetailsById (String projectId){
		ProjectDao projectdao = new ProjectDao();
		try {
			// DaoException here is neither logged nor rethrown; the caller just receives an empty
			// form.
			return projectdao.getProjectDetailsById (projectId);
			} catch (DaoException e) {
			}
			return new ProjectForm();
	}
	
	public ProjectDocumentForm getProjectDocDetailsById (String projectDocId){
		ProjectDao projectdao = new ProjectDao();
		try {
			return projectdao.getProjectDocDetailsById (projectDocId);
			} catch (DaoException e) {				
			}
			return new ProjectDocumentForm();
	}
	
	public ProjectUserForm getProjectUserDetailsById (String projectId, String projectUserId){
		ProjectDao projectdao = new ProjectDao();
		try {
			return projectdao.getProjectUserDetailsById (projectId, projectUserId);
			} catch (DaoException e) {				
			}
			return new ProjectUserForm();
	}
	
	public String canDeleteProject (String projectId){
		ProjectDao projectdao = new ProjectDao();
		try {
			// Returns whatever the DAO's document-map lookup gives, or an empty string on failure.
			return projectdao.getprojDocMapList(projectId);
			} catch (DaoException e) {	
				return "";
			}
			
	}
	
	public void setTransfScopeToProject(){
		ProjectDao projectdao = new ProjectDao();
		try {
			// Returns nothing and swallows DaoException, so callers cannot learn whether it
			// succeeded.
			projectdao.setTransfScopeToProject();
			} catch (DaoException e) {	
				
			}
			
	}

	public List<UserVo> getProjectUsers(ProjectVo projectVo) {
		List<UserVo> usersList	=	new ArrayList<UserVo>();
		UserDao userDao			=	new UserDao();
		try {
			// Users are looked up one at a time, so the result keeps the order of the project's
			// resource list.
			for (ProjectUserVo projectUserVo : projectVo.getProjectResourceVO()) {
				usersList.add(userDao.getUserById(projectUserVo.getUserId()));
			}
		} catch (Exception e) {
			// a missing user list or a database error leaves the users collected so far
		}
		return	usersList;
	}

	public ArrayList<String> getAllProjectNames() {
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getAllProjectNames();
		} catch (DaoException e) {
		}
		return new ArrayList<String>();
	}
	
	public ArrayList<String> getProjectDcoumentNames(String projectId) {
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getProjectDcoumentNames(projectId);
		} catch (DaoException e) {
		}
		return new ArrayList<String>();
	}
	
	public ProjectDocumentVo getProjectDocumentDetails(String projectId, String docId) {
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getProjectDocumentDetails(projectId, docId);
		} catch (DaoException e) {
		}
		return new ProjectDocumentVo();
	}
	
	public String getProjectDataCounts(String projectId) {
		ProjectDao	projectdao = new ProjectDao();
		try {
			// Integer.parseInt runs inside the try, but NumberFormatException is not a
			// DaoException, so a non-numeric id such as "P1" reaches the caller.
			return	projectdao.getProjectDataCounts(Integer.parseInt(projectId));
		} catch (DaoException e) {
		}
		return "";
	}
	
	public List<ObjectAssignmentVO> getProjectAssignmentsByUser(String userId){
		ProjectDao	projectdao = new ProjectDao();
		try {
			return	projectdao.getProjectAssignmentsByUser(userId);
		} catch (DaoException e) {
		}
		// Same silent empty-list fallback as the other list lookups.
		return new ArrayList<ObjectAssignmentVO>();
	}
}
