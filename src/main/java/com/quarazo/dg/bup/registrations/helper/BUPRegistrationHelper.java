/*
 * Routes registration reads and writes for BUP entries to BUPRegistrationDao and builds a new DAO
 * on every call. After each successful add, edit or delete, it records a history entry through
 * HistoryDAO. Each entry carries the form's text with every "null" substring removed, the record
 * id, the BUP details object type id and the user id of the stored UserDetails. That user must
 * therefore be set through the constructor or the setter before any of those three calls. The
 * helper also probes a URL by sending a JSON GET request to its "ping" path.
 */
package com.quarazo.dg.bup.registrations.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.dg.bup.registrations.dao.BUPRegistrationDao;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.quarazo.dg.bup.registrations.vo.ObjectVisibility;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.json.JSONException;
import org.json.JSONObject;

public class BUPRegistrationHelper {

	private static final Logger LOGGER = LogManager.getLogger(BUPRegistrationHelper.class);

	/**
	 * Read only for the user id of history entries; it stays null after the no-argument
	 * constructor until setUserDetails is called.
	 */
	private UserDetails userDetails = null;

	public BUPRegistrationHelper() {

	}

	public BUPRegistrationHelper(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public LinkedList<BUPRegistrationForm> getAllRegistered() {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		return bupRegistationDao.getAllRegistered();
	}

	/**
	 * On success the caller gets the status that HistoryDAO returns, not the insert's status. The
	 * new id is read from the insert status as text and parsed, so a non-numeric id throws
	 * NumberFormatException.
	 */
	public RequestStatus registerNewBUP(BUPRegistrationForm registrationForm) {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		RequestStatus requestStatus = bupRegistationDao.registerNewBUP(registrationForm);

		if (requestStatus.isRequestSuccess()) {
			// replaceAll treats "null" as a pattern and strips each match, so a text such as
			// "name=null, url=u" is stored as "name=, url=u".
			return HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD,
					registrationForm.toString().replaceAll("null", ""), Integer.parseInt(requestStatus.getId()),
					Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), userDetails.getUserId());
		}

		return requestStatus;
	}

	/**
	 * Returns the URL of the first form in the DAO's list, in whatever order the DAO yields, or an
	 * empty string when nothing is registered.
	 */
	public String getBUPLink() {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		LinkedList<BUPRegistrationForm> allForms = bupRegistationDao.getAllRegistered();
		if (!allForms.isEmpty()) {
			return allForms.get(0).getUrl();
		}
		return "";
	}

	public RequestStatus testBUPConnection(int id, String url) {
		RequestStatus requestStatus = new RequestStatus();

		Client client = ClientBuilder.newClient(new ClientConfig());
		WebTarget webTarget = client.target(url).path("ping");
		Invocation.Builder invocationBuilder = webTarget.request(MediaType.APPLICATION_JSON);
		Response response = invocationBuilder.get();

		// The body is read before the status check, and only HTTP 200 marks success. Any other
		// status returns the status object as constructed. For a body such as
		// {"APPLICATION_STARTUP_TIME":"t"}, the string t becomes the user object.
		String resultJsonString = response.readEntity(String.class);

		if (response.getStatus() == 200) {
			requestStatus.setRequestSuccess(true);

			JSONObject jsonReponse;
			try {
				jsonReponse = new JSONObject(resultJsonString);
				if (jsonReponse.has("APPLICATION_STARTUP_TIME")) {

					requestStatus.setUserObject(jsonReponse.getString("APPLICATION_STARTUP_TIME"));

				}
			} catch (JSONException ex) {
				// A body that is not a JSON object is only logged, so the result stays successful
				// with no user object set.
				LOGGER.error("Exception Occured: ", ex);
			}
		}
		return requestStatus;
	}

	public BUPRegistrationForm getRegisteredBUP(int id) {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		return bupRegistationDao.getRegisteredBUP(id);

	}

	public RequestStatus deleteRegisteredBUP(int id) {
		RequestStatus requestStatus = new RequestStatus();
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		// The form is loaded before the delete so that its text can still go into the history
		// entry. An unknown id skips the DAO delete and returns a fresh status whose message is
		// "Invalid Id".
		BUPRegistrationForm registrationForm = getRegisteredBUP(id);
		if (registrationForm != null) {
			requestStatus = bupRegistationDao.deleteRegisteredBUP(id);

			if (requestStatus.isRequestSuccess()) {

				requestStatus = HistoryDAO.historyEvent(4,
						registrationForm.toString().replaceAll("null", ""), id,
						Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), userDetails.getUserId());
			}
		} else {
			requestStatus.setStatusMessage("Invalid Id");
		}
		return requestStatus;
	}

	public RequestStatus isURLExists(String url) {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		return bupRegistationDao.isURLExists(url);
	}

	public RequestStatus updateRegisteredBUP(BUPRegistrationForm registrationForm) {
		BUPRegistrationDao bupRegistationDao = new BUPRegistrationDao();
		// The history entry uses the id carried by the form itself, so the form must hold the id
		// of the row being updated.
		RequestStatus requestStatus = bupRegistationDao.updateRegisteredBUP(registrationForm);

		if (requestStatus.isRequestSuccess()) {
			return HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
					registrationForm.toString().replaceAll("null", ""), registrationForm.getId(),
					Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID), userDetails.getUserId());
		}

		return requestStatus;
	}

	public RequestStatus deleteObjectVisibility(List<ObjectVisibility> objectVisisbilities) {
		return new BUPRegistrationDao().deleteObjectVisibility(objectVisisbilities);
	}

	public RequestStatus saveObjectVisibility(List<ObjectVisibility> objectVisisbilities) {
		return new BUPRegistrationDao().saveObjectVisibility(objectVisisbilities);
	}
	public List<ObjectVisibility> getObjectVisibility(String objectTypeId){
		return new BUPRegistrationDao().getObjectVisibility(objectTypeId);
	}

}
