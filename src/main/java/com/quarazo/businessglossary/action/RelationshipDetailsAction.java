/*
 * Handles requests for single relationship detail records: add, update, existence check, delete
 * and validation. Each public method first calls checkSessionAndUser and returns its forward when
 * that is non-null. It then builds a RelationshipDetailsHelper for the session's UserDetails and
 * turns the helper's RequestStatus into a responseText attribute for the responsepage forward. The
 * text is either backtick-separated fields (flag, message, value) or a bare true/false or
 * SUCCESS/FAILURE, depending on the method.
 */
package com.quarazo.businessglossary.action;

import com.quarazo.action.ErwinAction;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.brivonix.mappingmanager.servlets.MappingServlet;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipDetailsAction extends ErwinAction<RelationshipDetailsForm> {
	
	private static final Logger logger = LogManager.getLogger(MappingServlet.class.getName());
	
	private static final String RELATIONSHIP_TYPES_FORM = "relationshiptypesform";
	private static final String RELATIONSHIPS_GRID = "relationshipsgrid";
	
	/**
	 * Returns null when a session exists and holds a UserDetails. Otherwise it returns the login
	 * forward, with the localized re-login message set as passwordwrong. getSession(false) never
	 * creates a session, and any exception, such as a failed cast of the attribute, also ends at
	 * login.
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
	
	
	public String addRelationshipDetails() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		// The check above has just confirmed the session and its UserDetails, so neither is
		// checked again here.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipDetailsHelper relationShipMasterHelper = new RelationshipDetailsHelper(userDetails);
		// Sets definedBy to "U" before saving, replacing whatever the form carried.
		model.setDefinedBy("U");
		RequestStatus reqStatus = relationShipMasterHelper.addRelationshipDetails(model);
		
		if (reqStatus.isRequestSuccess()) {
			// Success yields three backtick-separated fields, e.g. true`Relationship successfully
			// saved`42 when the status's user object prints as 42; failure yields only two.
			request.setAttribute("responseText", "true`Relationship successfully saved`" + reqStatus.getUserObject());
		} else {
			request.setAttribute("responseText", "false`Failed to Add new Relationship");
		}
		
		return "responsepage";
	}
	
	public String updateRelationshipDetails() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipDetailsHelper relationShipMasterHelper = new RelationshipDetailsHelper(userDetails);
		RequestStatus reqStatus = relationShipMasterHelper.updateRelationshipDetails(model);
		
		if (reqStatus.isRequestSuccess()) {
			// The third field is the form's own id, not anything taken from the status.
			request.setAttribute("responseText", "true`Updated Successfully`" + model.getId());
		} else {
			request.setAttribute("responseText", "false`Updation Failed");
		}
		
		return "responsepage";
	}
	
	public String isRelationShipDetailsExists() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipDetailsHelper relationShipMasterHelper = new RelationshipDetailsHelper(userDetails);
		RequestStatus result = relationShipMasterHelper.isRelationshipDetailsExists(model);
		
		// A null status counts the same as a failed one.
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
	}
	
	public String deleteRelationShipDetails() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		String id = request.getParameter("id");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipDetailsHelper relationShipMasterHelper = new RelationshipDetailsHelper(userDetails);
		// Integer.parseInt throws NumberFormatException out of the method when the id parameter is
		// missing or not numeric, before the helper is reached.
		RequestStatus result = relationShipMasterHelper.deleteRelationshipDetails(Integer.parseInt(id));
		
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		
		return "responsepage";
	}
	
	public String validateRelationshipDetailsObject() throws Exception {
		
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		RelationshipDetailsHelper relationShipMasterHelper = new RelationshipDetailsHelper(userDetails);
		
		String id = request.getParameter("id");
		// Same parsing rule as delete: id must be a plain integer string.
		RequestStatus result = relationShipMasterHelper.validateRelationshipDetailsObject(Integer.parseInt(id));
		
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		
		return "responsepage";
	}

}
