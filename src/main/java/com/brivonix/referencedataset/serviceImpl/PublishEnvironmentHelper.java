/*
 * Manages publish environments by handing each operation to a new PublishEnvironmentDAOImpl and,
 * after a successful add, update or delete, writing an RDMHistory entry through RDMHelper. No
 * state is shared between calls. Every DaoException caught here is logged at debug level and
 * replaced by a fallback value: a new RequestStatus, an empty list, "false", false, or a blank
 * PublishEnvironment. Name checks and combo building both read the list from
 * getPublishEnvironments. Update and delete read the stored record before changing it, so the
 * history entry can keep its earlier name and creation details.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.PublishEnvironmentDAO;
import com.brivonix.referencedataset.daoImpl.PublishEnvironmentDAOImpl;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class PublishEnvironmentHelper.
 */
public class PublishEnvironmentHelper {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LogManager
			.getLogger(PublishEnvironmentHelper.class);

	/**
	 * Adds the publish environment.
	 * 
	 * @param publishEnvironment
	 *            the publish environment
	 * @return the request status
	 */
	@SuppressWarnings("unchecked")
	public RequestStatus addPublishEnvironment(
			PublishEnvironment publishEnvironment) {

		PublishEnvironmentDAO publishEnvironmentDAO = new PublishEnvironmentDAOImpl();
		RDMHistory history;
		RDMHelper rdmHelper = new RDMHelper();
		try {
			// History is written only when the insert reports success. A new record has no earlier
			// change, so the creation date and user fill both the created and modified fields.
			RequestStatus reqStatus = publishEnvironmentDAO
					.insertPublishEnvironment(publishEnvironment);
			if (reqStatus.isRequestSuccess()) {
				history = new RDMHistory();
				history.setCreatedDate(publishEnvironment.getCreatedDate());
				history.setModifiedDate(publishEnvironment.getCreatedDate());
				history.setCreatedBy(publishEnvironment.getCreatedBy());
				history.setModifiedBy(publishEnvironment.getCreatedBy());
				history.setNewName(publishEnvironment.getEnvironmentName());
				history.setChangeDescription("ENVIRONMENT ADDED");

				rdmHelper.trackRdmHistory(history);

			}
			return reqStatus;

		} catch (DaoException daoException) {
			// The exception is not passed to the caller, who gets a newly constructed
			// RequestStatus instead.
			LOGGER.debug("Exception Occured ", daoException);
		}
		return new RequestStatus();
	}

	/**
	 * Gets the publish environments.
	 * 
	 * @return the publish environments
	 */
	public List<PublishEnvironment> getPublishEnvironments() {

		PublishEnvironmentDAO publishEnvironmentDAO = new PublishEnvironmentDAOImpl();

		try {
			// If the DAO fails, an empty list is returned. The name checks then find no clash and
			// return true, and the combo list comes back empty.
			return publishEnvironmentDAO.retrievePublishEnvironment();
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
		}
		return new ArrayList<>();
	}

	/**
	 * Checks if is valid environment name.
	 * 
	 * @param publishEnvironment
	 *            the publish environment
	 * @return true, if is valid environment name
	 */
	public boolean isValidEnvironmentName(PublishEnvironment publishEnvironment) {

		// The duplicate check ignores case, so a stored "Prod" makes "PROD" invalid for a new
		// environment.
		for (PublishEnvironment publishEnv : getPublishEnvironments()) {
			if (publishEnv.getEnvironmentName().equalsIgnoreCase(
					publishEnvironment.getEnvironmentName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Load publish environments.
	 * 
	 * @return the list
	 */
	public List<ComboUtil> loadPublishEnvironments() {
		List<ComboUtil> comboList = new ArrayList<>();
		ComboUtil comboUtil = null;

		// Each environment becomes one combo entry, with its name as the text and its id as a
		// decimal string value, in the order the DAO returns them.
		for (PublishEnvironment publishEnvironment : getPublishEnvironments()) {
			comboUtil = new ComboUtil();
			comboUtil.setText(publishEnvironment.getEnvironmentName());
			comboUtil.setValue(publishEnvironment.getEnvironmentId() + "");
			comboList.add(comboUtil);
		}

		return comboList;

	}

	/**
	 * Delete environment.
	 * 
	 * @param environment
	 *            the environment
	 * @return the string
	 */
	public String deleteEnvironment(PublishEnvironment environment) {
		PublishEnvironmentDAO publishEnvironmentDAO = new PublishEnvironmentDAOImpl();
		RDMHelper helper = new RDMHelper();
		PublishEnvironment envDetails;
		RDMHistory history;
		try {
			// A refused delete returns a readable message rather than "true" or "false", so
			// callers must handle three possible results.
			if (!publishEnvironmentDAO.canDeleteEnvironment(environment)) {

				return "Environment cannot be deleted as some tables have been published";
			}
			// The record is read before it is deleted so the history can keep its name and
			// creation date. The deleted name goes into newName and oldName is left blank.
			envDetails = getPublishEnvironment(environment.getEnvironmentId());
			boolean isdeleted = publishEnvironmentDAO
					.deleteEnvironment(environment);
			if (isdeleted) {
				history = new RDMHistory();
				history.setCreatedDate(envDetails.getCreatedDate());
				history.setCreatedBy(environment.getModifiedBy());
				history.setModifiedBy(environment.getModifiedBy());
				history.setNewName(envDetails.getEnvironmentName());
				history.setOldName("");
				history.setChangeDescription("ENVIRONMENT DELETED");
				helper.trackRdmHistory(history);
			}
			// The boolean becomes the string "true" or "false".
			return isdeleted + "";
		} catch (DaoException exception) {
			LOGGER.debug("Exception Occured ", exception);
			return "false";
		}

	}

	/**
	 * Checks if is valid environment name.
	 * 
	 * @param publishEnvironment
	 *            the publish environment
	 * @param oldName
	 *            the old name
	 * @return true, if is valid environment name
	 */
	public boolean isValidEnvironmentName(PublishEnvironment publishEnvironment,
			String oldName) {

		// Only the first stored name that matches ignoring case decides the result. It passes only
		// if it exactly equals oldName. With oldName "Prod", renaming to "PROD" passes, but "test"
		// fails when "Test" already exists.
		for (PublishEnvironment publishEnv : getPublishEnvironments()) {
			if (publishEnv.getEnvironmentName().equalsIgnoreCase(
					publishEnvironment.getEnvironmentName())) {
				if (oldName.equals(publishEnv.getEnvironmentName())) {
					return true;
				}
				return false;
			}
		}
		return true;

	}

	/**
	 * Update publish environment.
	 * 
	 * @param environment
	 *            the environment
	 * @return true, if successful
	 */
	public boolean updatePublishEnvironment(PublishEnvironment environment) {
		PublishEnvironmentDAO publishEnvironmentDAO = new PublishEnvironmentDAOImpl();
		RDMHelper helper = new RDMHelper();
		PublishEnvironment envDetails;
		RDMHistory history;
		try {
			// The old values are captured before the update so the history can record both the old
			// and new names.
			envDetails = getPublishEnvironment(environment.getEnvironmentId());
			boolean isupdated = publishEnvironmentDAO
					.updateEnvironment(environment);
			if (isupdated) {
				history = new RDMHistory();
				history.setCreatedBy(envDetails.getCreatedBy());
				history.setCreatedDate(envDetails.getCreatedDate());
				history.setModifiedBy(environment.getModifiedBy());
				history.setOldName(envDetails.getEnvironmentName());
				history.setNewName(environment.getEnvironmentName());
				history.setChangeDescription("ENVIRONMENT UPDATED");
				helper.trackRdmHistory(history);
			}
			return isupdated;
		} catch (DaoException exception) {
			LOGGER.debug("Exception Occured ", exception);
			return false;
		}

	}

	/**
	 * Gets the publish environment.
	 * 
	 * @param environmentId
	 *            the environment id
	 * @return the publish environment
	 */
	public PublishEnvironment getPublishEnvironment(int environmentId) {
		PublishEnvironmentDAO publishEnvironmentDAO = new PublishEnvironmentDAOImpl();
		try {
			// On failure a blank PublishEnvironment is returned, so callers get default field
			// values instead of an exception.
			return publishEnvironmentDAO.getPublishEnvironment(environmentId);
		} catch (DaoException exception) {
			LOGGER.debug("Exception Occured ", exception);
			return new PublishEnvironment();
		}

	}

}
