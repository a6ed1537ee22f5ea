/*
 * Sits between callers and RelationshipDetailsDao: every method builds a fresh DAO, mostly with
 * the stored UserDetails, and delegates to it. Writes also touch the history log. A successful add
 * records an ADD event under the generated id returned in the status, an update records an EDIT
 * event, and deletes remove link rows first, then detail rows, then history entries. The lookup
 * methods pass their source/target type ids, title and relationship-type filters straight through
 * to matching DAO overloads.
 */
package com.quarazo.businessglossary.helper;

import com.ads.api.beans.bgm.Relationship;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.businessglossary.dao.RelationshipDetailsDao;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipDetailsHelper {

	private static final Logger logger = LogManager.getLogger(RelationshipDetailsHelper.class.getName());
    private UserDetails userDetails = null;

    /**
     * Leaves userDetails null; addRelationshipDetails and updateRelationshipDetails call
     * userDetails.getUserId(), so they need the other constructor.
     */
    public RelationshipDetailsHelper() {
    }

    public RelationshipDetailsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

	/**
	 * History is written only after the DAO reports success, because the new row's id comes from
	 * the status's user object, which is cast to Integer. Every "null" substring is removed from
	 * the toString text, so a null reverseTitle is logged as "reverseTitle":"".
	 */
	public RequestStatus addRelationshipDetails(RelationshipDetailsForm relationShipMaster) {
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        RequestStatus requestStatus = relationshipDetailsDao.addRelationshipDetails(relationShipMaster);
        if(requestStatus.isRequestSuccess()){
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, relationShipMaster.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(), Integer.parseInt( AMMObjectTypes.RELATIONSHIP_DETAILS_ID ), userDetails.getUserId());
        }
        return requestStatus;
    }

	/**
	 * Unlike add, the EDIT event is written whatever the DAO returns, and it is keyed by the
	 * form's own id.
	 */
	public RequestStatus updateRelationshipDetails(RelationshipDetailsForm relationShipMaster) {
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        RequestStatus requestStatus = relationshipDetailsDao.updateRelationshipDetails(relationShipMaster);
        HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, relationShipMaster.toString().replaceAll("null", ""), relationShipMaster.getId(), Integer.parseInt( AMMObjectTypes.RELATIONSHIP_DETAILS_ID ), userDetails.getUserId());
        return requestStatus;
    }

    public RequestStatus isRelationshipDetailsExists(RelationshipDetailsForm relationShipMaster) {
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        RequestStatus requestStatus = relationshipDetailsDao.isRelationshipDetailsExists(relationShipMaster);
        return requestStatus;
    }

    public RelationshipDetailsForm getRelationshipDetails(int id){
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        return relationshipDetailsDao.getRelationshipDetails(id);
    }

    public List<RelationshipDetailsForm> getRelationshipDetailsByRMID(int id){
        RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
        return relationshipDetailsDao.getRelationshipDetailsByRMID(id);
    }

    /**
     * Uses the no-argument DAO. deleteRelationshipIds gets this id, -1 as the master id, no
     * connection and useConnection false. Only if it succeeds are the detail row and its history
     * removed. The status returned is that of the detail delete; the history delete's result is
     * not checked.
     */
    public RequestStatus deleteRelationshipDetails(int id){
    	RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao();
    	RequestStatus requestStatus = relationshipDetailsDao.deleteRelationshipIds(id, -1, null, false);
    	if(requestStatus.isRequestSuccess()){
    		requestStatus = relationshipDetailsDao.deleteRelationshipDetails(id);
        	HistoryDAO.deleteHistoryEvents(id+"", Integer.parseInt( AMMObjectTypes.RELATIONSHIP_DETAILS_ID ));
    	}
        return requestStatus;
    }

    /**
     * The same con and useConnection pair goes to every DAO and history call. Each step runs only
     * if the previous one succeeded, and the status returned is from the last step attempted.
     */
    public RequestStatus deleteRelationshipDetailsByRMID(int rmId, Connection con, boolean  useConnection){
    	RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
    	RequestStatus requestStatus = new RequestStatus();
    	// Details are read before anything is deleted, because their ids are needed for the
    	// history cleanup after the rows are gone.
    	List<RelationshipDetailsForm> detailsForms = relationshipDetailsDao.getRelationshipDetailsByRMID(rmId, con, useConnection);
    	// No details for this master counts as success, and nothing is deleted.
    	if(!detailsForms.isEmpty()){
    		requestStatus = relationshipDetailsDao.deleteRelationshipIds(-1, rmId, con, useConnection);
    		if(requestStatus.isRequestSuccess()){
    			// Details with ids 3, 7 and 3 give [3, 7]; its toString "[3, 7]" is the key string
    			// passed to deleteHistoryEvents, where the single delete passes a bare "3".
    			List<Integer> ids = detailsForms.stream().map(rd -> rd.getId()).distinct().collect(Collectors.toList());
	    		requestStatus = relationshipDetailsDao.deleteRelationshipDetailsByRMID(rmId, con, useConnection);
	    		if(requestStatus.isRequestSuccess()){
	    			requestStatus = HistoryDAO.deleteHistoryEvents(ids.toString(), Integer.parseInt( AMMObjectTypes.RELATIONSHIP_DETAILS_ID ), con, useConnection);
	    		}
    		}
    	}else {
			requestStatus.setRequestSuccess(true);
		}
        return requestStatus;
    }

    /**
     * The DAO's verdict is returned unchanged; nothing is logged here.
     */
    public RequestStatus validateRelationshipDetailsObject(int id){
    	RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
    	RequestStatus requestStatus = relationshipDetailsDao.validateRelationshipDetailsObject(id);
        return requestStatus;
    }

	/**
	 * Both getRelationship overloads declare Exception and let whatever the DAO throws reach the
	 * caller.
	 */
	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title, APIConstants.RelationshipType relationshipType) throws Exception {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationship(sourceObjectTypeId, targetObjectTypeId, title, relationshipType);
	}

	public Relationship getRelationship(int sourceObjectTypeId, int targetObjectTypeId, String title) throws Exception {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationship(sourceObjectTypeId, targetObjectTypeId, title);
	}

	/**
	 * The getRelationships overloads only differ in which filters they forward; each one builds
	 * its own DAO, so no state carries over between lookups.
	 */
	public List<Relationship> getRelationships(int sourceObjectTypeId, int targetObjectTypeId) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(sourceObjectTypeId, targetObjectTypeId);
	}

	public List<Relationship> getRelationships(int sourceObjectTypeId, String title) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(sourceObjectTypeId, title);
	}

	public List<Relationship> getRelationships(int sourceObjectTypeId, String title, APIConstants.RelationshipType relationshipType) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(sourceObjectTypeId, title, relationshipType);
	}

	public List<Relationship> getRelationships(int sourceObjectTypeId) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(sourceObjectTypeId);
	}

	public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType, String title) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(relationshipType, title);
	}

	public List<Relationship> getRelationships(APIConstants.RelationshipType relationshipType) {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships(relationshipType);
	}

	/**
	 * No filter is passed, so the DAO alone decides what this returns.
	 */
	public List<Relationship> getRelationships() {
		RelationshipDetailsDao relationshipDetailsDao = new RelationshipDetailsDao(userDetails);
		return relationshipDetailsDao.getRelationships();
	}
}
