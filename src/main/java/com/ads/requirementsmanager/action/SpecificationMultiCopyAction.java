/*
 * Two-step bulk handling of tree specifications: a select step asks RQMSpecificationHelper to
 * build a grid of the chosen nodes ("movingNodes", with "userData") for review, and a confirm step
 * sends the reviewed grid back as "moveSpecGridJSONData" for the helper to apply. Both the move
 * and delete confirmations render per-item results through the same copy-status grid. Every
 * handler relies on an existing session whose "userDetails" supplies the helper and the acting
 * user id.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;

import javax.servlet.http.HttpSession;

public class SpecificationMultiCopyAction extends ErwinAction<Object> {
	
	private static final String LOADMOVESPECIFICATIONSGRID = "loadmovespecificationsgrid";
	private static final String LOADDELETESPECIFICATIONGRID = "loaddeletespecificationsgrid";
	private static final String LOADSPECIFICATIONCOPYSTATUSGRID = "loadspecificationcopystatusgrid";

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false); // Get the session
		
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session,  "com.ads.mm.stb.alert.plsloginagin")); 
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

	}
		
	/**
	 * Select step of a move: builds the grid of nodes to move into targetNode, plus the
	 * specifications already under that target. The actionType parameter is echoed back so the
	 * grid page can send it on to moveAllSpecifications.
	 */
	public String moveAllSelectedSpecifications() throws Exception{
		String movingNodes = request.getParameter("movingNodes");	
		String targetNode= request.getParameter("targetNode");
		String userData= request.getParameter("userData");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");		
		RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);	
		request.setAttribute("moveSpecificationsVoList", rqmSpecificationHelper.getMoveSpecsList(movingNodes,targetNode,userData));
		request.setAttribute("projectSpecsList", rqmSpecificationHelper.getSpecificationsList(targetNode));
		request.setAttribute("actionType",request.getParameter("actionType"));
		return LOADMOVESPECIFICATIONSGRID;
	}
	@SuppressWarnings("unchecked")
	public String deleteAllSelectedSpecifications() throws Exception{
		String movingNodes = request.getParameter("movingNodes");		
		String userData = request.getParameter("userData");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");	
		RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);		
		// The grid is stored under "moveSpecificationsVoList", the same attribute name the move
		// grid uses, though a different view renders it.
		request.setAttribute("moveSpecificationsVoList",rqmSpecificationHelper.getDeleteSpecsList(movingNodes,userData));
		request.setAttribute("actionType",request.getParameter("actionType"));
		return LOADDELETESPECIFICATIONGRID;
	}
	public String moveAllSpecifications() throws Exception{
		String targetNode = request.getParameter("targetNode");
		String moveSpecJSONData = request.getParameter("moveSpecGridJSONData");
		String actionType = request.getParameter("actionType");
		HttpSession session = request.getSession(false);
		// The acting user's id is read from the session object, which is then fetched again to
		// build the helper.
		String loginUser =((UserDetails) session.getAttribute("userDetails")).getUserId();
		RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper((UserDetails) request.getSession(false).getAttribute("userDetails"));
		// Confirm step: performs the move for the reviewed grid rows and stores the per-item
		// results for the status grid.
		request.setAttribute("specCopyStatusList", rqmSpecificationHelper.doSpecsMovingHelper(moveSpecJSONData,targetNode,actionType,loginUser));
		return LOADSPECIFICATIONCOPYSTATUSGRID;
	}
	@SuppressWarnings("unchecked")
	public String deleteAllSpecifications() throws Exception{
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String moveSpecJSONData = request.getParameter("moveSpecGridJSONData");
		String loginUser = userDetails.getUserId();
		RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
		// Confirm step for deletion, recorded against the logged-in user, with results stored
		// under the same attribute the move step uses.
		request.setAttribute("specCopyStatusList",rqmSpecificationHelper.doSpecsDeletingHelper(moveSpecJSONData, loginUser));
		return LOADSPECIFICATIONCOPYSTATUSGRID;
	}
	
}
