package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ProjectUserForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.util.ProjectResourcesHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The ProjectUsers class is an action class it is response for handling all the requests related to Project Users.
 */
public class ProjectUsers extends ErwinAction<ProjectUserForm>{
	/**
	 * private variable intializes log4j instance to ProjectUsers class
	 */
	private static final Logger logger= LogManager.getLogger(ProjectUsers.class);
	/**
	 * private instance to menu page
	 */
	private static final String MENU ="menu";
	/**
	 * private instance to projectusers page
	 */
	private static final String PROJECTUSERS ="projectusers";
	/**
	 * private instance to adduser page
	 */
	private static final String ADDUSER		 ="adduser";

	/**
	 * private instance to UserView page
	 */
	private static final String  USERVIEW ="userview";
	/**
	 * private instance to useredit page
	 */
	private static final String USEREDIT ="useredit";
	
	/** 
	 * {@inheritDoc}
	 */
	public String menuToolbar() throws Exception {
		return MENU;
	}
	/**
	 * This method is used to returns the project with its Users by executing the getProjectById method in the ProjectHelper class.
 	 * @throws Exception The getProjectUsers method will throw an exception if it fails to load project Users
	 * @return This method returns the projectusers view
	 */
	public String getProjectUsers()throws Exception {
		String projectId  =  request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		request.setAttribute("projectUsers", projectHelper.getProjectById(projectId));
		return PROJECTUSERS;

	}
	/**
	 * This method returns project users by project id.
	 * @throws Exception The getAllProjectUsers throws Exception if it fails to get all project users.
	 * @return This method returns the adduser view
	 */
	public String getAllProjectUsers()throws Exception {
		HttpSession session =request.getSession(false);
		ProjectUserForm pjtUsrFrm  = new ProjectUserForm();
		String projectId   =  request.getParameter("projectId");
		UserHelper userHelper = new UserHelper();
		// The available users are all users minus those already in the project.
		// List.remove(Object) drops only the first match, and usersList must be modifiable.
		List<String>usersList        =  userHelper.getUsers();
		List<String>projectUsersList =  userHelper.getProjectUsersById(projectId);
		for(String pjtUsrId : projectUsersList){
			if(usersList.contains(pjtUsrId)){
				usersList.remove(pjtUsrId);
			}
		}
		List list = userHelper.getAllRolesForUser(projectId);
		request.setAttribute("Users",list);
		pjtUsrFrm.setProjectId(projectId);
		pjtUsrFrm.setAvailableUsersList(usersList);
		pjtUsrFrm.setSelectedUsersList(projectUsersList);
		// BeanUtils copies from the new form into the model, so the model carries the project id
		// and both user lists. It is then exposed as "ProjectUserForm".
		BeanUtils.copyProperties(model, pjtUsrFrm);
		request.setAttribute("ProjectUserForm", model);
		return ADDUSER;
	}
	
	/**
	 * This method is used to adds new project User to the existing project from all users based on their user id and returns ResponseText HTML node.
	 * @throws Exception The addProjectUserById throws Exception if it fails to Add project User to the existing project from all users based on their user id.
	 * @return This method returns 'true' based on the success of adding the project user with provided details else it will return 'false'.
	 */
	public String addProjectUserById()throws Exception {
		HttpSession session =request.getSession(false);
		String allUsers        =  request.getParameter("allUsers");
		// This needs an existing session holding "userDetails"; otherwise a NullPointerException
		// is thrown.
		String createdBy=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String projectId =model.getProjectId();
		ProjectUserVo projectuser=new ProjectUserVo();
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		projectuser.setProjId(projectId);
		projectuser.setCreatedBy(createdBy);
		// allUsers must not be null: StringTokenizer throws a NullPointerException on null input.
		setprojectUsers(projectuser,allUsers);
		boolean flag=projectResourcesHelper.addProjectUser(projectuser);
		// The response is the boolean result, a backtick, then a localized message, for example
		// "true`<message>".
		if(flag)
		request.setAttribute("responseText", flag +"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewprjuser"));
		else 
			request.setAttribute("responseText", flag +"`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccurnotsaveprjusrs"));	             
		return "responsepage";
	}
	/**
	 * This method returns project user information based on project user id.
	 * @throws Exception The getProjectUserById throws Exception if it fails to get Project User details based on his user id.
	 * @return This method returns the useredit view
	 */
	public String getProjectUserById() throws Exception {
		HttpSession session =request.getSession(false);
		String projUserId =request.getParameter("projectUserId");
		String projectId =request.getParameter("projectId");
		// When the parameter is absent, the request attribute "projectId" is used.
		if(projectId == null){
			projectId = (String)request.getAttribute("projectId");
		}
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		UserHelper userHelper=new UserHelper();
		projectResourcesHelper.getProjectUserById(projectId,projUserId);
		List allRolesForUser =userHelper.getAllRolesForUser(projUserId);
		ProjectHelper projectHelper=new ProjectHelper();
		ProjectUserForm	 pjctUsrFrm=projectHelper.getProjectUserDetailsById(projectId, projUserId);
		request.setAttribute("allRolesForUser",allRolesForUser);
		// The looked-up details overwrite the bound model, which the useredit view receives as
		// "ProjectUserForm".
		BeanUtils.copyProperties(model, pjctUsrFrm);
		request.setAttribute("ProjectUserForm", model);
		return USEREDIT;
	}
	/**
	 * This method updates the project user information based on their user id and returns the status of the request as a response to the client.
	 * @throws Exception The editProjectUser throws Exception if it fails to updates the project user information based on their user id.
	 * @return ResponseText HTML node that returns the status of the request as the response to the client.
	 */
	public String  editProjectUser()throws Exception {
		HttpSession session =request.getSession(false);
		String loginId=((UserDetails)session.getAttribute("userDetails")).getUserId();
		String userId                        =model.getUserId();
		String assignedResponsibilties       =model.getAssignedResponsibilities();
		String assignedRole                  =model.getAssignedUserRoles();
		String projectId =model.getProjectId();
		ProjectUserVo projectuser=new ProjectUserVo();
		projectuser.setUserId(userId);
		projectuser.setAssignedRole(assignedRole);
		projectuser.setAssignedResponsibilties(assignedResponsibilties);
		projectuser.setProjId(projectId);
		projectuser.setLastModifiedBy(loginId);
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		boolean flag=projectResourcesHelper.updateProjectUser(projectuser);
		if(flag)
			request.setAttribute("responseText", flag +"`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjusr"));
		else 
			request.setAttribute("responseText", flag +"`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifyprjusr"));	             
		return "responsepage";
	}
	/**
	 * This method deletes the project user with the provided user id.
	 * @throws Exception The deleteProjectUser throws Exception if it fails to delete the project user with the provided user id.
	 * @return ResponseText HTML node that returns the status of the request as the response to the client.
	 */
	public String deleteProjectUser() throws Exception {
		HttpSession session =request.getSession(false);
		String projUserId =request.getParameter("userId");
		String projectId =request.getParameter("projectId");
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		boolean flag=projectResourcesHelper.deleteProjectUser(projectId,projUserId);
		if(flag)
			request.setAttribute("responseText", flag +"`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdeluser"));
		else 
			request.setAttribute("responseText", flag +"`" +LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelprjusr"));	             
		return "responsepage";
	}
	/**
	 * This method returns project user information based on project user id.
	 * @throws Exception The getProjectUserViewById throws Exception if it fails to get Project User details based on his user id.
	 * @return This method returns the userview view
	 */
	public String getProjectUserViewById() throws Exception {
		String projUserId            =request.getParameter("projectUserId");
		String projectId             =request.getParameter("projectId");
		if(projectId == null){
			projectId = (String)request.getAttribute("projectId");
		}
		ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
		projectResourcesHelper.getProjectUserById(projectId,projUserId);
		ProjectHelper projectHelper=new ProjectHelper();
		ProjectUserForm	 pjctUsrFrm=projectHelper.getProjectUserDetailsById(projectId, projUserId);
		// Only the model is filled here; unlike getProjectUserById, no request attribute is set.
		BeanUtils.copyProperties(model, pjctUsrFrm);
		return USERVIEW;
	}
	/**
	 * This method sets the project users information to projectuser.
	 * @param projectuser The object of projectuser.
	 * @param allUsers Comma separated user ids.
	 * */
	public void setprojectUsers(ProjectUserVo projectuser,String allUsers){
		// Empty tokens are skipped, so "u1,,u2" gives two users and "" gives an empty list. Tokens
		// are not trimmed, so "u1, u2" yields the id " u2".
		StringTokenizer tokens=new StringTokenizer(allUsers,",");
		String token=null;
		List listOfUsers=new ArrayList();
		while(tokens.hasMoreTokens()){
			token=tokens.nextToken();
			UserVo user=new UserVo();
			user.setUserId(token);
			listOfUsers.add(user);
		}
		projectuser.setUsersId(listOfUsers);
	}
	/** 
	 * This method returns project user information based on project user id.
         * @throws Exception The loadProjectUserDetailsView method will throw an exception if it fails to load the project user details.
         * @return It will return the userview view
        */
	public String loadProjectUserDetailsView()throws Exception {
			String projUserId            =request.getParameter("projectUserId");
			String projectId             =request.getParameter("projectId");
			ProjectResourcesHelper projectResourcesHelper = new ProjectResourcesHelper();
			// The details come back as a map under "projectUserDetails", while
			// getProjectUserViewById fills the model for the same view.
			HashMap projectUserDetails=projectResourcesHelper.loadProjectUserDetailsView(projectId,projUserId);
			request.setAttribute("projectUserDetails",projectUserDetails);
			return USERVIEW;
	}
}
