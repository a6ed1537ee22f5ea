/*
 * Drives the relationship master screens: the create/edit form, a grid at three levels, a preview,
 * and the add, update, delete, existence and object-type validation calls. Each public method
 * returns the checkSessionAndUser forward when it is non-null, then builds a
 * RelationshipMasterHelper for the session's UserDetails. Page methods place lists or forms in
 * request attributes and return a view name constant. The others put a result string in
 * responseText and return responsepage, and the format of that string differs by method.
 */
package com.quarazo.businessglossary.action;

import com.ads.api.beans.kv.KeyValue;
import com.quarazo.action.ErwinAction;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipMasterHelper;
import com.brivonix.mappingmanager.servlets.MappingServlet;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipMasterAction extends ErwinAction<RelationshipMasterForm> {
	
	private static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	
	private static final String RELATIONSHIP_TYPES_FORM = "relationshiptypesform";
	private static final String RELATIONSHIPS_GRID = "relationshipsgrid";
	private static final String PREVIEW_RELATIONSHIPS = "previewrelationships";

	/**
	 * Same rule as in the details action: null means a live session holding UserDetails. Any other
	 * case returns login, with the re-login message attached when the session or user is missing.
	 */
	@Override
	public String checkSessionAndUser() {

		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			}
			
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			
			if (userDetails == null) {
				request.setAttribute("passwordwrong", LanguageUtil
						.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				return null;
			}
		} catch (Exception e) {
			return "login";
		}
	}
	
	
	public String loadRelationshipMasterForm() throws Exception {

		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		
		HttpSession httpSession = request.getSession(false);
		UserDetails userDetails = (UserDetails) httpSession.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		// Object types are loaded for both new and edit forms, so the type choices are filled
		// either way.
		List<KeyValue> objectTypesList = relationShipMasterHelper.getObjectTypes();
		request.setAttribute("objectTypesList", objectTypesList);
		
		String loadFlag = request.getParameter("loadFlag");
		
		// loadFlag must be present, because a missing parameter makes equals throw a
		// NullPointerException; any value other than EDIT shows an empty form.
		if (loadFlag.equals("EDIT")) {
			String id = request.getParameter("id");
			// Uses ApplicationUtil.parseInt here, whereas delete uses Integer.parseInt.
			int rmId = ApplicationUtil.parseInt(id);

			RelationshipMasterForm relationshipMasterForm = relationShipMasterHelper.getRelationshipMaster(rmId);
			
			request.setAttribute("relationshipMasterForm", relationshipMasterForm);
		}
		
		// Echoed for the view in both branches, whatever its value.
		request.setAttribute("loadFlag", loadFlag);
	
		return RELATIONSHIP_TYPES_FORM;
	}
	
	public String addRelationshipMaster() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		RequestStatus reqStatus = relationShipMasterHelper.addRelationshipMaster(model);
		if (reqStatus != null && reqStatus.isRequestSuccess()) {
			// Success returns true`Added Successfully`<user object>; failure or a null status
			// returns a bare false with no message.
			request.setAttribute("responseText", "true`Added Successfully`" + reqStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
	}
	
	public String isRelationshipMasterExists() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		RequestStatus result = relationShipMasterHelper.isRelationshipMasterExists(model);
		
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
	}
	
	public String deleteRelationShip() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		String id = request.getParameter("id");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		// id is parsed with Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException out of the method.
		RequestStatus result = relationShipMasterHelper.deleteRelationshipMaster(Integer.parseInt(id));
		
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		
		return "responsepage";
	}
	
	
	public String loadRelationsShipsGrid() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String requestType = request.getParameter("requestType");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);

		// a missing request type loads everything
		if (requestType == null || "ALL".equals(requestType)) {
			
			List<RelationshipMasterForm> relationshipMasters = relationShipMasterHelper.loadAllRelationshipMastersDetails();
			
			request.setAttribute("relationshipMasters", relationshipMasters);
			
			// loadLevlFlag tells the shared grid view which level it received: ALL for the full
			// load, MASTERS for the "U" masters, DETAILS for one master and its detail rows.
			request.setAttribute("loadLevlFlag", "ALL");
			
		} else if ("ROOT".equals(requestType)) {
			
			// Filters masters by the same "U" code that addRelationshipDetails stores in
			// definedBy.
			List<RelationshipMasterForm> relationshipMasters = relationShipMasterHelper.getRelationshipMasters("U");

			request.setAttribute("relationshipMasters", relationshipMasters);
			
			request.setAttribute("loadLevlFlag", "MASTERS");
		} else {
			// Any requestType other than ALL or ROOT lands here and needs an id. The helper must
			// return a master, because its detail list is read right away.
			String id = request.getParameter("id");
			
			RelationshipMasterForm relationshipMaster = relationShipMasterHelper.getRelationShipMasterDetails(ApplicationUtil.parseInt(id));

			request.setAttribute("relationshipMaster", relationshipMaster);
			
			request.setAttribute("relationshipDetails", relationshipMaster.getRelationshipDetails());
			
			request.setAttribute("loadLevlFlag", "DETAILS");
		}
		return RELATIONSHIPS_GRID;
	}
	
	public String updateRelationshipMaster() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// Passed on as the raw string, possibly null, and the helper decides how to read it.
		String associationsExist = request.getParameter("associationsExist");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		RequestStatus reqStatus = relationShipMasterHelper.updateRelationshipMaster(model, associationsExist);
		
		// Here the helper must return a non-null status. The reply is a plain sentence, not the
		// backtick format used by add.
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "Association Updated successfully");
		} else {
			request.setAttribute("responseText", "Failed");
		}
		
		return "responsepage";
	}
	
	public String previewRelationships() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		String id = request.getParameter("id");
		// Same lookup as the grid's DETAILS branch, but shown through the preview view and without
		// a loadLevlFlag.
		RelationshipMasterForm relationshipMaster = relationShipMasterHelper.getRelationShipMasterDetails(ApplicationUtil.parseInt(id));

		request.setAttribute("relationshipMaster", relationshipMaster);
		
		request.setAttribute("relationshipDetails", relationshipMaster.getRelationshipDetails());
	
		return PREVIEW_RELATIONSHIPS;
	}
	
	
	public String validateRelationshipObjectTypes() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipMasterHelper relationShipMasterHelper = new RelationshipMasterHelper(userDetails);
		
		String id = request.getParameter("id");
		
		// Here id goes to the helper as the raw string, unparsed and possibly null.
		RequestStatus result = relationShipMasterHelper.validateRelationshipObjectTypes(id);
		
		// A null status or a failure both report false.
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
	}

}
