/*
 * Serves the multi-map copy, move and delete dialogs: each method reads request parameters,
 * optionally calls a new MappingHelper, stores the results as request attributes and returns a
 * view name from the constants below. Each operation runs in three steps: a window method echoes
 * the selection back to the page, a grid method asks the helper for per-map rows, and a submit
 * method posts the edited grid as JSON and gets per-map status rows. The action keeps no state
 * between calls, so the client carries the selection and target from one step to the next.
 */
package com.brivonix.mappingmanager.servlets;

import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;

import java.util.List;

import javax.servlet.http.HttpSession;

public class MappingMultiCopyDeleteAction extends ErwinAction<Object> {

	/**
	 * Result names that select the rendered view; the move submit step reuses the copy status
	 * name.
	 */
	private static final String LOADSELMAPSCOPYWIN = "loadselmapscopywin";
	private static final String LOADCOPYMAPPINGSGRID = "loadcopymappingsgrid";
	private static final String LOADMAPCOPYSTATUSGRID = "loadmapcopystatusgrid";
	private static final String LOADSELMAPSDELETEWIN = "loadselmapsdeletewin";
	private static final String LOADDELETEMAPPINGSGRID = "loaddeletemappingsgrid";
	private static final String LOADMAPDELETESTATUSGRID = "loadmapdeletestatusgrid";
	private static final String LOADPROJACTIVEMAPTREEDEL = "loadprojactivemaptreedel";

	private static final String LOADSELMAPSMOVEWIN = "loadselmapsmovewin";
	private static final String LOADMOVEMAPPINGSGRID = "loadmovemappingsgrid";

	
	public String loadSelMapsCopyWin() throws Exception {
		// The selection arrives under parameter "copiedNode" and is exposed to the view as
		// "selectedNodes"; the grid step reads it back from "copiedNode".
		request.setAttribute("selectedNodes", request.getParameter("copiedNode"));
		request.setAttribute("targetNode", request.getParameter("targetNode"));
		request.setAttribute("sendEmailOnCopyMap", request.getParameter("sendEmailOnCopyMap"));
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
		request.setAttribute("userData", request.getParameter("userData"));
		return LOADSELMAPSCOPYWIN;
	}
	
	public String pasteAllSelectedMaps() throws Exception {
		String copiedNodes = request.getParameter("copiedNode");
		String targetNode = request.getParameter("targetNode");
		String sendEmailOnCopyMap = request.getParameter("sendEmailOnCopyMap");
		MappingHelper mappingHelper = new MappingHelper();
		// Both attributes come from one helper instance: rows for the selected maps against the
		// target node, and the maps already under that target.
		request.setAttribute("copyMappingsVoList", mappingHelper.getCopyMapsList(copiedNodes,targetNode, sendEmailOnCopyMap));
		request.setAttribute("projectMapsList", mappingHelper.getMapsList(targetNode));
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("addCommentsOnCopyMap", request.getParameter("addCommentsOnCopyMap"));
		return LOADCOPYMAPPINGSGRID;
	}

	public String pasteAllMaps() throws Exception {
		String targetNode = request.getParameter("targetNode");
		String copyMapJSONData = request.getParameter("copyMapGridJSONData");
		String actionType = request.getParameter("actionType");
		String sendEmailOnCopyMap = request.getParameter("sendEmailOnCopyMap");
		// getSession(false) returns null when no session exists, so this step needs a live session
		// holding "userDetails".
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		
		MappingHelper mappingHelper = new MappingHelper();
		// The grid JSON, target, action type, e-mail flag and session user all go to one helper
		// call, whose result feeds the copy status grid.
		request.setAttribute("mapCopyStatusList",
				mappingHelper.doMapsPastingHelper(copyMapJSONData, targetNode, actionType, sendEmailOnCopyMap,userDetails));
		return LOADMAPCOPYSTATUSGRID;
	}
	
	public String loadProjActiveMapTreeDel() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails loginUser = (UserDetails) session.getAttribute("userDetails");
		// Unlike the copy steps, this helper is built with the login user, and the tree is drawn
		// from that user's application settings with a null second argument.
		MappingHelper mappingHelper = new MappingHelper(loginUser);
		ApplicationSettingsVO appSettingsVO = loginUser.getAppSettingsVo();
		List<ProjectDetailsVo> projectVoList = mappingHelper.getActiveMapTreeForDelete(appSettingsVO,null);
		request.setAttribute("projectVoList", projectVoList);	
		return LOADPROJACTIVEMAPTREEDEL;
	}
	
	public String loadSelMapsDeleteWin() throws Exception {
		String deleteType = request.getParameter("deleteType");
		String selectedNodes = request.getParameter("selectedNodes");
		// deleteType must be non-null here; any value other than "all" (in any case) passes the
		// selection through unchanged.
		if (deleteType.equalsIgnoreCase("all")) {
			// remove the publish maps from the list
			String[] selectedNodesArr = selectedNodes.split(",");
			selectedNodes = "";
			for (String currentNode : selectedNodesArr) {
				// Only nodes whose id contains "ActiveMap" are kept, and each is prepended, so the
				// order reverses and the string ends with a comma: "a_ActiveMap,p1,b_ActiveMap"
				// becomes "b_ActiveMap,a_ActiveMap,". With no match the result is "".
				if (currentNode.indexOf("ActiveMap") != -1) {
					selectedNodes = currentNode + "," + selectedNodes;
				}
			}
		}
		request.setAttribute("selectedNodes", selectedNodes);	
		request.setAttribute("delCurrentVerFlag", request.getParameter("delCurrentVerFlag"));
		request.setAttribute("delAllVerFlag", request.getParameter("delAllVerFlag"));		
		return LOADSELMAPSDELETEWIN;
	}
	
	public String deleteAllSelectedMapsHelper() throws Exception {
		String selectedNodes = request.getParameter("selectedNodes");
		MappingHelper mappingHelper = new MappingHelper();
		request.setAttribute("mappingsDeleteVoList", mappingHelper.getDeleteMapsList(selectedNodes));
		return LOADDELETEMAPPINGSGRID;
	}
	
	public String deleteAllMaps() throws Exception {
		String deleteMapGridJSONData = request.getParameter("deleteMapGridJSONData");
		// The user id is passed separately from the user object that builds the helper; both come
		// from the same session attribute.
		String loginUser = ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
		UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
		MappingHelper mappingHelper = new MappingHelper(userDetails);
		request.setAttribute("mapDeleteStatusList", mappingHelper.doMapsDeleteHelper(deleteMapGridJSONData, loginUser));
		return LOADMAPDELETESTATUSGRID;
	}

	public String loadSelMapsMoveWin() throws Exception {
		request.setAttribute("movingNodes", request.getParameter("movingNodes"));
		request.setAttribute("targetNode", request.getParameter("targetNode"));
		request.setAttribute("actionType", request.getParameter("actionType"));
		request.setAttribute("userData", request.getParameter("userData"));
		return LOADSELMAPSMOVEWIN;
	}
	
	public String moveAllSelectedMaps() throws Exception {
		String movingNodes  = request.getParameter("movingNodes");
		String targetNode   = request.getParameter("targetNode");
		String userData  = request.getParameter("userData");
				
		MappingHelper mappingHelper = new MappingHelper();
		// Mirrors the copy grid step, but sends userData where copy sends the e-mail flag.
		request.setAttribute("moveMappingsVoList", mappingHelper.getMoveMapsList(movingNodes,targetNode, userData));
		request.setAttribute("projectMapsList", mappingHelper.getMapsList(targetNode));
		request.setAttribute("actionType" , request.getParameter("actionType"));
		return LOADMOVEMAPPINGSGRID;
	}
	
	
	public String moveAllMaps() throws Exception {
		String targetNode = request.getParameter("targetNode");
		String moveMapJSONData = request.getParameter("moveMapGridJSONData");
		String actionType = request.getParameter("actionType");
		
		MappingHelper mappingHelper = new MappingHelper();
		UserDetails userDetails = (UserDetails)request.getSession(false).getAttribute("userDetails");
		
		// The move status goes under the copy status name and returns the copy status view, so
		// that view serves both flows.
		request.setAttribute("mapCopyStatusList",
				mappingHelper.doMapsMovingHelper(moveMapJSONData, targetNode, actionType,userDetails));
		
		return LOADMAPCOPYSTATUSGRID;
	}
	
}
