/*
 * Handles requester-side operations on subjects: loading the new or edit form with the names of
 * sibling subjects, inserting, updating, deleting and fetching a hierarchy count. Each handler
 * calls checkSessionAndUser first and returns "login" when it reports a value. Otherwise the
 * handler builds an RQMSubjectHelper from the session's UserDetails and puts the outcome into
 * request attributes before returning a result name. Insert and delete replies are
 * backtick-separated strings, update replies with the status message alone, and the hierarchy
 * handler passes the helper's string through unchanged.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.ads.requirementsmanager.helper.RQMSubjectHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Resolves subject requests coming from the UI and sends back the appropriate response.
 */
public class RQMSubjectAction extends ErwinAction<RQMSubjectForm> {

	/**
	 * Result name returned by loadNewSubjectForm to show the subject form.
	 */
	private static final String RQMSUBJECT = "rqmsubject";
	
	/**
	 * Same guard as the other actions: null means proceed, and "login" is returned with a
	 * localized message under "passwordwrong" when there is no session or no "userDetails".
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;
	}

	/**
	 * Only a formMode of "new", matched case-insensitively, takes the new branch; every other
	 * value, including null, is treated as an edit and needs a numeric subjectId.
	 */
	public String loadNewSubjectForm() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String formMode = request.getParameter("formMode");
		
		RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
		String subjectId = request.getParameter("subjectId");
		String projectId = request.getParameter("projectId");

		ArrayList<String> allSubjectNames = new ArrayList<String>();
		
		if ("new".equalsIgnoreCase(formMode)) {
			
			// In new mode the supplied subjectId becomes the parent, so the names listed are those
			// of subjects under that subject in the project.
			List<RQMSubjectForm> rqmSubjectsList = rqmSubjectHelper.getListRQMSubjects(projectId, subjectId);
			if(rqmSubjectsList != null && !rqmSubjectsList.isEmpty()){
				for(RQMSubjectForm rqmSubject : rqmSubjectsList){
					allSubjectNames.add(rqmSubject.getRqmSubjectName());
				}
			}
			
			request.setAttribute("formMode", "new");
			request.setAttribute("rqmParentSubjectId", subjectId);
			request.setAttribute("rqmProjectId", projectId);
			request.setAttribute("allSubjectNames", allSubjectNames);
			
		} else {
			
			String pSubjectId = request.getParameter("parentSubjectId");

			RQMSubjectForm rqmSubjectForm = rqmSubjectHelper.getRQMSubject(Integer.parseInt(subjectId));
			
			// In edit mode sibling names come from parentSubjectId rather than subjectId.
			List<RQMSubjectForm> rqmSubjectList = rqmSubjectHelper.getListRQMSubjects(projectId, pSubjectId);
			
			if(rqmSubjectList != null && !rqmSubjectList.isEmpty()){
				for(RQMSubjectForm rqmSubject : rqmSubjectList){
					allSubjectNames.add(rqmSubject.getRqmSubjectName());
				}
			}
			
			// The edited subject's own name is removed from the sibling list, dropping only its
			// first occurrence.
			allSubjectNames.remove(rqmSubjectForm.getRqmSubjectName());
			
			request.setAttribute("rqmSubjectForm", rqmSubjectForm);
			request.setAttribute("allSubjectNames", allSubjectNames);
			
			request.setAttribute("formMode", "edit");
			
		}

		return RQMSUBJECT;
	}

	public String insertNewRQMSubject() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
		
		RequestStatus reqStatus = rqmSubjectHelper.insertNewRQMSubject(model);
		
		// Reply is flag`message`userObject; string concatenation renders a null user object as
		// "null".
		request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`"
				+ reqStatus.getStatusMessage() + "`" + reqStatus.getUserObject());
		
		return "responsepage";
	}

	public String updateRQMSubject() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
		
		RequestStatus reqStatus = rqmSubjectHelper.updateRQMSubject(model);
		
		// Unlike insert and delete, the update reply carries only the status message, with no
		// success flag.
		request.setAttribute("responseText", reqStatus.getStatusMessage());
		
		return "responsepage";
	}
	
	public String deleteRQMSubject() throws Exception {
		
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
		
		String subjectId = request.getParameter("subjectId");
		
		// A missing or non-numeric subjectId throws NumberFormatException before the delete is
		// attempted.
		RequestStatus reqStatus = rqmSubjectHelper.deleteRQMSubject(Integer.parseInt(subjectId));
		
		request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`"
				+ reqStatus.getStatusMessage());
		
		return "responsepage";
	}

	public String getSubjectHeirarchyIds() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String subjectId = request.getParameter("subjectId");
		
		RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);

		// The subjectId goes to the helper as the raw parameter string, and the helper's result is
		// sent back unchanged as responseText.
		String subjString = rqmSubjectHelper.getSubjectHeirarchyCount(subjectId);		
		
		request.setAttribute("responseText", subjString);
		return "responsepage";
		

	}
	
}
