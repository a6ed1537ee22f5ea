package com.quarazo.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.businessglossary.dao.RelationshipDetailsDao;
import com.quarazo.businessglossary.dao.RelationshipMasterDao;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides APIs related to relationship category glossary.
 */
public class RelationshipMasterHelper {

	/** Creating logger for logging the messages */
	private static final Logger logger = LogManager.getLogger(RelationshipMasterHelper.class.getName());
	/**
	 * Supplies the user id recorded with history events. It stays null when the no-argument
	 * constructor is used, so methods that write history need the other constructor.
	 */
	private UserDetails	userDetails	= null;

	public RelationshipMasterHelper() {
	}

	public RelationshipMasterHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * This method is used to get the list of relationship object types.
	 * 
	 * @return list of Object Types
	 */
	public List<KeyValue> getObjectTypes() {
		// Stays null if the lookup throws, since the exception is logged and not rethrown.
		List<KeyValue> objectTypesList = null;
		try {
			RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
			objectTypesList = relationshipMasterDao.getObjectTypes();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return objectTypesList;
	}

	/**
	 * This method is used to get all relationship masters.
	 * 
	 * @param type
	 *            U for user defined relationship details records S for system
	 *            defined relationship details records
	 * 
	 * @return list of RelationshipMasterForm objects
	 */
	public List<RelationshipMasterForm> getRelationshipMasters(String type) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		List<RelationshipMasterForm> list = relationshipMasterDao.getRelationshipMasters(type);
		return list;
	}

	/**
	 * this method returns the user defined relationship master list, each with
	 * its relationship details attached.
	 * 
	 * @return list of RelationshipMasterForm objects
	 */
	public List<RelationshipMasterForm> loadAllRelationshipMastersDetails() {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		List<RelationshipMasterForm> relationshipMasterForms = relationshipMasterDao.getRelationshipMasters("U");

		RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper(userDetails);
		List<RelationshipDetailsForm> relationshipDetailsForms = relationshipDetailsHelper.getRelationshipDetailsByRMID(-1);

		// Masters are left with no details attached when no detail records are returned at all.
		if (!relationshipDetailsForms.isEmpty()) {

			// The map is keyed by master id and serves to attach each detail to its master without
			// a nested loop. It assumes every detail's rmId belongs to one of the user-defined
			// masters loaded above.
			HashMap<Integer, RelationshipMasterForm> idNameMap = new HashMap<Integer, RelationshipMasterForm>();
			for (RelationshipMasterForm relationshipMasterForm : relationshipMasterForms) {
				idNameMap.put(relationshipMasterForm.getId(), relationshipMasterForm);
			}

			for (RelationshipDetailsForm relationshipDetailsForm : relationshipDetailsForms) {
				RelationshipMasterForm relationshipMasterForm = idNameMap.get(relationshipDetailsForm.getRmId());
				List<RelationshipDetailsForm> relationshipDetailsForms1 = relationshipMasterForm.getRelationshipDetails();
				// The first detail for a master creates its list; later details append to that
				// same list, keeping the order in which the details were returned.
				if (relationshipDetailsForms1 == null) {
					relationshipDetailsForms1 = new LinkedList<RelationshipDetailsForm>();
				}
				relationshipDetailsForms1.add(relationshipDetailsForm);
				relationshipMasterForm.setRelationshipDetails(relationshipDetailsForms1);
			}
		}
		return relationshipMasterForms;
	}

	/**
	 * This method is used to insert the relationship master object into
	 * database.
	 * 
	 * @param relationShipMaster
	 *            is used to pass the relationship masters object
	 * 
	 * @return RequestStatus of the operation
	 */
	public RequestStatus addRelationshipMaster(RelationshipMasterForm relationShipMaster) {
		// Masters added through this method are always marked user defined ("U"); their reverses
		// are marked system defined ("S") in constructReverseRelationMater.
		relationShipMaster.setDefinedBy("U");
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.addRelationshipMaster(relationShipMaster);
		if (requestStatus.isRequestSuccess()) {
			// The literal text "null" is stripped from the form's string before it is stored as
			// history. For example "desc=null" becomes "desc=". This also strips it where it
			// occurs inside other words.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, relationShipMaster.toString().replaceAll("null", ""), (Integer) requestStatus
					.getUserObject(), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), userDetails.getUserId());
			// The reverse master is added only after the forward one has succeeded, so a failed
			// forward insert never leaves a lone reverse record.
			addReverseRelationMater(relationShipMaster);

			RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper(userDetails);
			// Each new user-defined master also gets one system-defined detail record with blank
			// titles, a fixed link color and a fixed link path. The titles are a single space,
			// while the description is empty.
			RelationshipDetailsForm relationShipDetails = new RelationshipDetailsForm();
			relationShipDetails.setRmId(relationShipMaster.getId());
			relationShipDetails.setForwardTitle(" ");
			relationShipDetails.setReverseTitle(" ");
			relationShipDetails.setDescription("");
			relationShipDetails.setDefinedBy("S");
			relationShipDetails.setLinkColor("#5C5D61");
			relationShipDetails.setLinkType("M0 0 L1 0");
			relationshipDetailsHelper.addRelationshipDetails(relationShipDetails);
		}
		return requestStatus;
	}

	/**
	 * This method is used to insert the reverse relationship master object
	 * into database.
	 * 
	 * @param relationShipMaster
	 *            is used to pass the relationship masters object
	 * 
	 * @return RequestStatus of the operation
	 */
	public RequestStatus addReverseRelationMater(RelationshipMasterForm relationShipMaster) {
		RelationshipMasterForm reverseRelationShipMaster = constructReverseRelationMater(relationShipMaster);
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.addRelationshipMaster(reverseRelationShipMaster);
		if (requestStatus.isRequestSuccess()) {
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, reverseRelationShipMaster.toString().replaceAll("null", ""), (Integer) requestStatus
					.getUserObject(), Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * This method is used to update the relationship master object and its
	 * reverse relationship master in the database.
	 * 
	 * @param relationShipMaster
	 *            is used to pass the relationship masters object
	 * @param associationsExist
	 *            "true" to delete the existing relationship associations first
	 * @return RequestStatus of the operation
	 */
	public RequestStatus updateRelationshipMaster(RelationshipMasterForm relationShipMaster, String associationsExist) {
		Connection con = null;
		RequestStatus requestStatus = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The reverse form is rebuilt from the edited master so its swapped object types and
			// description follow the change. It needs the id of the stored reverse record, taken
			// on the next line, so that the update touches that row rather than creating a new
			// one.
			final RelationshipMasterForm reverseRelationShipMaster = constructReverseRelationMater(relationShipMaster);
			final RelationshipMasterForm reverseRelationShipMasterForId = getReverseRelationshipMaster(relationShipMaster.getId());
			reverseRelationShipMaster.setId(reverseRelationShipMasterForId.getId());
			RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
			List<RelationshipMasterForm> masterForms = new ArrayList<RelationshipMasterForm>();
			// The forward master goes first and its reverse second; both are sent in one update
			// call, and a history entry is written for each only when that call reports success.
			masterForms.add(relationShipMaster);
			masterForms.add(reverseRelationShipMaster);

			// The delete result is discarded right after, so the status returned by this method
			// reflects only the master update below; a failed association delete does not stop the
			// update.
			if (associationsExist.equalsIgnoreCase("true")) {
				RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
				requestStatus = relationshipDetailsDao.deleteRelationshipIds(-1, relationShipMaster.getId(), con, true);
				requestStatus = null;
			}
			requestStatus = relationshipMasterDao.updateRelationshipMasters(masterForms);
			if (requestStatus.isRequestSuccess()) {
				for (RelationshipMasterForm masterForm : masterForms) {
					HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, masterForm.toString().replaceAll("null", ""), masterForm.getId(), Integer
							.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), userDetails.getUserId());
				}
			}

		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so callers must be ready for a null status.
			logger.error("Exception Occured in method updateRelationshipMasters", e);
		} finally {
			// The connection is released on every path, including when an exception is caught. In
			// that case the method returns whatever status was last assigned, which may be null.
			ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * This method is used to build the system defined reverse relationship
	 * master object, with source and target object types swapped.
	 * 
	 * @param relationShipMaster
	 *            is used to pass the relationship masters object
	 * 
	 * @return the reverse RelationshipMasterForm
	 */
	private RelationshipMasterForm constructReverseRelationMater(RelationshipMasterForm relationShipMaster) {
		// Only the description and the swapped object type ids are copied. The id is left unset,
		// so callers that update an existing reverse must set it themselves.
		RelationshipMasterForm reverseRelationShipMaster = new RelationshipMasterForm();
		reverseRelationShipMaster.setDescription(relationShipMaster.getDescription());
		reverseRelationShipMaster.setFromObjectTypeId(relationShipMaster.getToObjectTypeId());
		reverseRelationShipMaster.setToObjectTypeId(relationShipMaster.getFromObjectTypeId());
		reverseRelationShipMaster.setDefinedBy("S");
		return reverseRelationShipMaster;
	}

	/**
	 * This method is used to check whether the relationship master object
	 * already exists or not.
	 * 
	 * @param relationShipMaster
	 *            is used to pass the relationship masters object
	 * @return RequestStatus of the operation
	 */
	public RequestStatus isRelationshipMasterExists(RelationshipMasterForm relationShipMaster) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.isRelationshipMasterExists(relationShipMaster);
		return requestStatus;
	}

	/**
	 * This method is used to check whether the relationship master object for
	 * source and target object types already exists or not.
	 * 
	 * @param sourceObjectTypeId
	 *            is used to pass the relationship masters object type
	 * @param targetObjectTypeId
	 *            is used to pass the relationship masters object type
	 * @param isUserDefined
	 *            if its true will pick user defined relations only otherwise
	 *            all relations
	 * @return RequestStatus of the operation
	 */
	public RequestStatus isRelationshipMasterExistsForSourceAndTarget(String sourceObjectTypeId, String targetObjectTypeId, Boolean isUserDefined) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.isRelationshipMasterExistsForSourceAndTarget(sourceObjectTypeId, targetObjectTypeId,
				isUserDefined);
		return requestStatus;
	}

	/**
	 * This method is used to get the relationship object details
	 * 
	 * @param id
	 *            id of the relationship master
	 * 
	 * @return RelationshipMasterForm object
	 */
	public RelationshipMasterForm getRelationshipMaster(int id) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RelationshipMasterForm relationShipMaster = relationshipMasterDao.getRelationshipMaster(id);
		return relationShipMaster;
	}

	/**
	 * This method is used to get the reverse relationship object details
	 * 
	 * @param id
	 *            id of the relationship master
	 * 
	 * @return reverse RelationshipMasterForm object
	 */
	public RelationshipMasterForm getReverseRelationshipMaster(int id) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RelationshipMasterForm relationShipMaster = relationshipMasterDao.getReverseRelationshipMaster(id);
		return relationShipMaster;
	}

	/**
	 * This method is used to get the relationship object details
	 * 
	 * @param id
	 *            id of the relationship master
	 * 
	 * @return RelationshipMasterForm object
	 */
	public RelationshipMasterForm getRelationShipMasterDetails(int id) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RelationshipMasterForm relationShipMaster = relationshipMasterDao.getRelationShipMasterDetails(id);
		return relationShipMaster;
	}

	/**
	 * This method is used to delete the relationship object details
	 * 
	 * @param id
	 *            is one among property of the relationship masters object
	 * 
	 * @return RequestStatus of the operation
	 */
	public RequestStatus deleteRelationshipMaster(int id) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.deleteRelationshipMaster(id);
		if (requestStatus.isRequestSuccess()) {
			// History events are deleted only after the master delete succeeds. Their outcome does
			// not change the returned status.
			HistoryDAO.deleteHistoryEvents(id + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID));
		}
		return requestStatus;
	}

	/**
	 * This method is used to delete the relationship object details
	 * 
	 * @param id
	 *            is one among property of the relationship masters object
	 * @param con
	 *            connection to run the deletion on
	 * 
	 * @return RequestStatus of the operation
	 */
	public RequestStatus deleteRelationshipMaster(int id, Connection con) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.deleteRelationshipMaster(id, con);
		if (requestStatus.isRequestSuccess()) {
			// On this path the returned status is replaced by the result of the history delete.
			// Success therefore means both the master and its history events were removed on the
			// given connection.
			requestStatus = HistoryDAO.deleteHistoryEvents(id + "", Integer.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID), con, true);
		}
		return requestStatus;
	}

	/**
	 * This method is used to validate the relationship object types
	 * 
	 * @param id
	 *            id of the object type
	 * 
	 * @return RequestStatus of the operation
	 */
	public RequestStatus validateRelationshipObjectTypes(String id) {
		RelationshipMasterDao relationshipMasterDao = new RelationshipMasterDao();
		RequestStatus requestStatus = relationshipMasterDao.validateRelationshipObjectTypes(id);
		return requestStatus;
	}

	/**
	 * This method is used to construct JSON object from the given
	 * relationshipMasterForm
	 * 
	 * @param relationshipMasterForm
	 * 
	 * @return JSONObject
	 */
	public JSONObject convertRMFromToJSON(RelationshipMasterForm relationshipMasterForm) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("id", relationshipMasterForm.getId());
			jSONObject.put("fromObjectTypeId", relationshipMasterForm.getFromObjectTypeId());
			jSONObject.put("toObjectTypeId", relationshipMasterForm.getToObjectTypeId());
			jSONObject.put("fromObjectTypeTitle", relationshipMasterForm.getFromObjectTypeTitle());
			jSONObject.put("toObjectTypeTitle", relationshipMasterForm.getToObjectTypeTitle());
			jSONObject.put("description", relationshipMasterForm.getDescription());
			jSONObject.put("definedBy", relationshipMasterForm.getDefinedBy());

			// The "relationshipDetails" key is written only when at least one detail is attached;
			// otherwise it is absent from the JSON rather than an empty array.
			if (relationshipMasterForm.getRelationshipDetails() != null && relationshipMasterForm.getRelationshipDetails().size() > 0) {
				jSONObject.put("relationshipDetails", convertRDFromsToJSONArray(relationshipMasterForm.getRelationshipDetails()));
			}

		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return jSONObject;
	}

	/**
	 * This method is used to construct JSONArray object from the given list
	 * objects of relationshipMasterForms
	 * 
	 * @param relationshipMasterForms
	 * 
	 * @return JSONArray
	 */
	public JSONArray convertRMFromsToJSONArray(List<RelationshipMasterForm> relationshipMasterForms) {
		JSONArray array = new JSONArray();
		// A null list yields an empty JSON array rather than null.
		if (relationshipMasterForms != null) {
			for (RelationshipMasterForm relationshipMasterForm : relationshipMasterForms) {
				array.put(convertRMFromToJSON(relationshipMasterForm));
			}
		}
		return array;
	}
	
	/**
	 * This method is used to construct JSONArray object from the given list
	 * objects of RelationshipDetailsForms
	 * 
	 * @param relationshipDetailsForms
	 * 
	 * @return JSONArray
	 */
	public JSONArray convertRDFromsToJSONArray(List<RelationshipDetailsForm> relationshipDetailsForms) {
		JSONArray array = new JSONArray();
		// A null list yields an empty JSON array rather than null.
		if (relationshipDetailsForms != null) {
			for (RelationshipDetailsForm relationshipDetailsForm : relationshipDetailsForms) {
				array.put(convertRDFromToJSON(relationshipDetailsForm));
			}
		}
		return array;
	}

	/**
	 * This method is used to construct JSON object from the given
	 * relationshipDetailsForm
	 * 
	 * @param relationshipDetailsForm
	 * 
	 * @return JSONObject
	 */
	public JSONObject convertRDFromToJSON(RelationshipDetailsForm relationshipDetailsForm) {
		JSONObject jSONObject = new JSONObject();
		try {
			jSONObject.put("id", relationshipDetailsForm.getId());
			jSONObject.put("rmId", relationshipDetailsForm.getRmId());
			jSONObject.put("forwardTitle", relationshipDetailsForm.getForwardTitle());
			jSONObject.put("reverseTitle", relationshipDetailsForm.getReverseTitle());
			jSONObject.put("description", relationshipDetailsForm.getDescription());
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return jSONObject;
	}

}
