/*
 * Web action that serves BUP registration and object-visibility requests, with the bound
 * BUPRegistrationForm available as model. Most handlers read request parameters and the session's
 * "userDetails" attribute, hand both to a fresh BUPRegistrationHelper, and store the outcome in
 * the "responseText" request attribute before returning a view name. Status replies join fields
 * with a backtick, such as success flag then message. The two JSON handlers instead write straight
 * to the response writer and return null rather than a view name. A new helper is created per
 * call, so no state is shared between requests.
 */
package com.quarazo.dg.bup.registrations;

import com.quarazo.action.ErwinAction;
import com.quarazo.dg.bup.registrations.helper.BUPRegistrationHelper;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.quarazo.dg.bup.registrations.vo.ObjectVisibility;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class BUPRegistration extends ErwinAction<BUPRegistrationForm> {
	private static final Logger LOGGER = LogManager.getLogger(BUPRegistration.class);

	/**
	 * View name returned by getAllRegistered for rendering the registration grid.
	 */
	private static final String LOAD_RESGISTRATIONS_GRID = "loadregistrationsgrid";
	public String getAllRegistered() throws Exception {
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		// getSession(false) does not create a session, so every handler that reads userDetails
		// needs a session that already exists.
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		// The list goes in the "registeredBupList" request attribute for the grid view to read.
		request.setAttribute("registeredBupList", helper.getAllRegistered());
		return LOAD_RESGISTRATIONS_GRID;		
	}

	public String registerNewBUP() throws Exception {		
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		RequestStatus reqStatus = helper.registerNewBUP(model);
		// A success with message "Saved" would be sent as "true`Saved"; the caller splits on the
		// backtick.
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		return "responsepage";
	}

	public String getBupUrl() throws Exception {
 
		BUPRegistrationHelper helper = new BUPRegistrationHelper();

		// The only handler that neither reads the session nor sets user details; it returns the
		// helper's link text as is.
		request.setAttribute("responseText",helper.getBUPLink());
		return "responsepage";

	}
	public String updateRegisteredBUP() throws Exception {		
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		RequestStatus reqStatus = helper.updateRegisteredBUP(model);
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		return "responsepage";
	}
	
	public String getRegisteredBUP() throws Exception {
		// The id parameter must be a decimal integer, since Integer.parseInt throws otherwise and
		// the exception leaves the action.
		String id = request.getParameter("id");		
		BUPRegistrationHelper helper = new BUPRegistrationHelper();		
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		BUPRegistrationForm registrationForm = helper.getRegisteredBUP(Integer.parseInt(id));
		// Only id, url, name and description are sent; any audit history on the form is left out
		// of the JSON.
		JSONObject registrationFormJSON = new JSONObject();
		registrationFormJSON.put("id", registrationForm.getId());
		registrationFormJSON.put("url", registrationForm.getUrl());
		registrationFormJSON.put("name", registrationForm.getName());
		registrationFormJSON.put("description", registrationForm.getDescription());
		request.setAttribute("responseText", registrationFormJSON);
		return "responsepage";
	}
	
	public String deleteRegisteredBUP() throws Exception {
		String id = request.getParameter("id");
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		RequestStatus reqStatus = helper.deleteRegisteredBUP(Integer.parseInt(id));
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		return "responsepage";
	}
	public String isURLExists() throws Exception {
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		String url = request.getParameter("url");
		RequestStatus reqStatus = helper.isURLExists(url);
		// Only the flag is sent, as "true" or "false", with no message.
		request.setAttribute("responseText", reqStatus.isRequestSuccess()+"");
		return "responsepage";
	}

	public String testBUPConnection() throws Exception {
		String id = request.getParameter("id");
		String url = request.getParameter("url");
		BUPRegistrationHelper helper = new BUPRegistrationHelper();
		HttpSession session = request.getSession(false);
		helper.setUserDetails((UserDetails)session.getAttribute("userDetails"));
		RequestStatus reqStatus = helper.testBUPConnection(Integer.parseInt(id),url);
		// Four backtick-joined fields: flag, the requested id, the helper's user object or an
		// empty string when null, then the message. Id 7 with no user object gives "false`7``"
		// followed by the message.
		request.setAttribute("responseText",reqStatus.isRequestSuccess()+"`"+id+"`"+(reqStatus.getUserObject() == null ? "" : reqStatus.getUserObject())+"`"+reqStatus.getStatusMessage());
		return "responsepage";
	}
	
	/**
	 * This method saves/updates Object visibility
	 * @return
	 * @throws Exception
	 */
	public String saveObjectVisibility() throws Exception {
		String objectVisibilityJSON = request.getParameter("objectVisibilityJSON");
		// Missing or whitespace-only input answers false without touching the helper.
		if(Objects.isNull(objectVisibilityJSON) || objectVisibilityJSON.trim().isEmpty()) {
			request.setAttribute("responseText", false);
		}else {
			ObjectMapper mapper = new ObjectMapper();
			// Jackson needs the anonymous TypeReference to keep the element type, so the JSON
			// array becomes ObjectVisibility objects rather than maps.
			List<ObjectVisibility> objectVisisbilities = mapper.readValue(objectVisibilityJSON,
				    new TypeReference<List<ObjectVisibility>>(){});
			
			BUPRegistrationHelper bupRegistrationHelper = new BUPRegistrationHelper();
			// The stored visibilities for the listed object types are deleted first, and only
			// after that succeeds are the new ones saved; if the delete fails, no responseText is
			// set.
			RequestStatus requestStatus = bupRegistrationHelper.deleteObjectVisibility(objectVisisbilities); 
			if(requestStatus.isRequestSuccess()) {
				requestStatus = bupRegistrationHelper.saveObjectVisibility(objectVisisbilities);
				request.setAttribute("responseText", requestStatus.isRequestSuccess());
			}
		}		
		return "responsepage";
	}
	
	/**
	 * This method returns ObjectVisibility List
	 * @return
	 * @throws Exception
	 */
	public String getObjectVisibilities() throws Exception {
		String objectTypeId = request.getParameter("objectTypeId");	
	    // try-with-resources closes the writer after printing, which ends the response body.
	    try (PrintWriter printWriterObj = response.getWriter()) {
	    	response.setContentType("application/json");
	    	ObjectMapper mapper = new ObjectMapper();
	    	BUPRegistrationHelper bupRegistrationHelper = new BUPRegistrationHelper();
	    	// The object type id is passed through unparsed; the DAO matches it against a type
	    	// constant.
	    	List<ObjectVisibility> objVisibilites = bupRegistrationHelper.getObjectVisibility(objectTypeId);
	    	printWriterObj.print(mapper.writeValueAsString(objVisibilites));
	    }
	    // Null is returned because the body has already been written.
	    return null;
	}
	
	/**
	 * This method returns all systems from the database
	 * @return
	 * @throws Exception
	 */
	public String getAllSystems() throws Exception {
	    try (PrintWriter printWriterObj = response.getWriter()) {
	    	response.setContentType("application/json");
	    	ObjectMapper mapper = new ObjectMapper();
	    	SystemDetailsDao mappingDetailsDAOObj = new SystemDetailsDao();	    	
	    	// Serializes whatever getallSystems returns as a JSON document on the response.
	    	printWriterObj.print(mapper.writeValueAsString(mappingDetailsDAOObj.getallSystems()));
	    }
	    return null;
	}
}
