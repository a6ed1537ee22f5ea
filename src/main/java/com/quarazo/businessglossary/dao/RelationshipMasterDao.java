/*
 * Reads and writes relationship master records, each pairing a from-object type with a to-object
 * type and carrying a description and a defined-by flag. Each method gets a pooled connection from
 * ADSConnectionPool, or uses one the caller passes in, and runs SQL looked up by key through
 * QueryReader. It reports through a RequestStatus (success flag, message, and the RM_ID as user
 * object) or through RelationshipMasterForm objects, and logs SQL exceptions instead of rethrowing
 * them. The userDetails given to the constructor is passed to RelationshipDetailsHelper for
 * fetching and deleting detail rows. Deletes remove the detail rows first and then the master row
 * and its reverse; only the variant that opens its own connection commits or rolls back.
 */
package com.quarazo.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipMasterDao {
	private static final Logger logger = LogManager.getLogger(RelationshipMasterDao.class.getName());
	/**
	 * Stays null when the default constructor is used; it is handed unchanged to every
	 * RelationshipDetailsHelper this class creates.
	 */
	private UserDetails userDetails = null;

	/**
	 * default constructor
	 */
	public RelationshipMasterDao() {
	}

	/**
	 * parameterised constructor
	 * 
	 * @param userDetails
	 */
	public RelationshipMasterDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}


	/**
	 * getobjecttypes method is used to get the details of object types
	 * 
	 * @return List <KeyValue>
	 */
	public List<KeyValue> getObjectTypes() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Returned even on a SQL error, so callers get an empty list rather than null when loading
		// fails; entries keep the order the query returns.
		List<KeyValue> objectTypeslist = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.getobjecttypes"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue objectTypesKeyValueObj = new KeyValue();
				objectTypesKeyValueObj.setId(rs.getInt("OBJECT_TYPE_ID"));
				objectTypesKeyValueObj.setValue(rs.getString("OBJECT_TITLE"));
				objectTypeslist.add(objectTypesKeyValueObj);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getObjectTypes ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectTypeslist;
	}

	/**
	 * addrelationshipmaster method is used to add the relationship details
	 * 
	 * @param relationShip
	 * @return RequestStatus
	 */
	public RequestStatus addRelationshipMaster(RelationshipMasterForm relationShip) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// Naming the RM_ID column lets getGeneratedKeys below return the key the database
			// assigned to the new row.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.insertrelationshipmaster"),
					new String[] { "RM_ID" });
			// The pre-increment binds parameters 1 to 4 as from type, to type, description,
			// defined-by; this order must match the placeholders of the insert query.
			int pos = 0;
			pstm.setInt(++pos, relationShip.getFromObjectTypeId());
			pstm.setInt(++pos, relationShip.getToObjectTypeId());
			pstm.setString(++pos, relationShip.getDescription());
			pstm.setString(++pos, relationShip.getDefinedBy());
			
			int recCount = pstm.executeUpdate();
			// Zero inserted rows gives success false with status number -100.
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				rs = pstm.getGeneratedKeys();
				// The new id is written back into the passed form as well as the status. If the
				// driver returns no key, neither the success flag nor a message is set here.
				if (rs.next()) {
					int id = rs.getInt(1);
					requestStatus.setUserObject(id);
					relationShip.setId(id);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Relationship Master Created Successfully");
				}
			}
		} catch (SQLException sqlException) {
			// Only the message is set on an exception; the success flag is left as RequestStatus
			// created it.
			logger.error("Exception Occured in method addRelationshipMaster", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * updateRelationshipMaster method is used to update the relationship details
	 * 
	 * @param relationShip
	 * @return RequestStatus
	 */
	public RequestStatus updateRelationshipMaster(RelationshipMasterForm relationShip) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.updaterelationshipmaster"),
					new String[] { "RM_ID" });
			// The fourth parameter is the record id, so the first three values are the new column
			// values and the id selects the row.
			int pos = 0;
			pstm.setInt(++pos, relationShip.getFromObjectTypeId());
			pstm.setInt(++pos, relationShip.getToObjectTypeId());
			pstm.setString(++pos, relationShip.getDescription());
			pstm.setInt(++pos, relationShip.getId());
			
			int recCount = pstm.executeUpdate();
			// Zero matched rows means the id did not exist; the status then carries -100 and the
			// same message the insert path uses.
			if (recCount < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// Generated keys are read only if a row was updated; the update succeeds whether or
				// not the driver returns any.
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int id = rs.getInt(1);
					requestStatus.setUserObject(id);
					relationShip.setId(id);
				}
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Relationship Master Updated Successfully");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updateRelationshipMaster", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * updateRelationshipMasters method is used to update list of the relationship details
	 * 
	 * @param relationShips
	 * @return RequestStatus
	 */
	public RequestStatus updateRelationshipMasters(List<RelationshipMasterForm> relationShips) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// One statement is reused for every form: each iteration rebinds the four parameters
			// and queues them, and executeBatch sends them together.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.updaterelationshipmaster"));
			
			for(RelationshipMasterForm relationShip : relationShips) {
			int pos = 0;
			pstm.setInt(++pos, relationShip.getFromObjectTypeId());
			pstm.setInt(++pos, relationShip.getToObjectTypeId());
			pstm.setString(++pos, relationShip.getDescription());
			pstm.setInt(++pos, relationShip.getId());
			pstm.addBatch();
			}
			
			int[] updated = pstm.executeBatch();
			// Success depends only on the batch returning one result per form; a form whose id
			// matched no row still counts, because the update counts themselves are not checked.
			if (updated.length == relationShips.size()) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
			
			
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updateRelationshipMasters", sqlException);
			// On an exception only the message is set, and statements already applied are not
			// undone here.
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * isrelationshipmasterexists method is used to check is relationshipmaster
	 * exists or not
	 * 
	 * @param relationShip
	 * @return RequestStatus
	 */

	public RequestStatus isRelationshipMasterExists(RelationshipMasterForm relationShip) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipmasterexists"));
			// Only the first matching row is considered; a pair stored in the opposite direction
			// is found too.
			pstm.setInt(1, relationShip.getFromObjectTypeId());
			pstm.setInt(2, relationShip.getToObjectTypeId());
			rs = pstm.executeQuery();
			// Any matching row puts its RM_ID in the status, so callers can see which record holds
			// the pair even when success stays false.
			if (rs.next()) {
				requestStatus.setUserObject(rs.getInt("RM_ID"));
				// Success means the pair belongs to a different record. For example, editing form
				// 5 and finding RM_ID 5 leaves success false, while finding RM_ID 7 sets it true.
				if(relationShip.getId() != rs.getInt("RM_ID")) {
					requestStatus.setRequestSuccess(true);					
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method isRelationshipMasterExists", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * isRelationshipMasterExistsForSourceAndTarget method is used to check if a
	 * relationshipmaster exists between the source and target object types in
	 * either direction
	 * 
	 * @param sourceObjectTypeId
	 * @param targetObjectTypeId
	 * @param isUserDefined
	 * @return RequestStatus
	 */

	public RequestStatus isRelationshipMasterExistsForSourceAndTarget(String sourceObjectTypeId,
			String targetObjectTypeId, Boolean isUserDefined) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipmasterexistsbysourceandtarget"));
			// Integer.parseInt throws NumberFormatException for non-numeric ids; that is not a
			// SQLException, so it goes past the catch to the caller.
			pstm.setInt(1, Integer.parseInt(sourceObjectTypeId));
			pstm.setInt(2, Integer.parseInt(targetObjectTypeId));
			// Source and target are bound twice in swapped order, so the query can match the pair
			// stored either way round.
			pstm.setInt(3, Integer.parseInt(targetObjectTypeId));
			pstm.setInt(4, Integer.parseInt(sourceObjectTypeId));
			// A null isUserDefined throws NullPointerException when it is unboxed; true selects
			// "U" and false "S".
			pstm.setString(5, ((isUserDefined) ? "U" : "S"));
			rs = pstm.executeQuery();
			if (rs.next()) {
				requestStatus.setUserObject(rs.getInt("RM_ID"));
				requestStatus.setRequestSuccess(true); // any match counts as existing
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method isRelationshipMasterExists", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * getrelationshipmaster Method is used to get the relationship details for
	 * the respective ID
	 * 
	 * @param id
	 * @return RelationshipMasterForm
	 */
	public RelationshipMasterForm getRelationshipMaster(int id) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Stays null when no row matches or the query fails, so callers must check for null.
		RelationshipMasterForm relationShip = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.getrelationshipmaster"));
			pstm.setInt(1, id);

			rs = pstm.executeQuery();
			if (rs.next()) {
				relationShip = new RelationshipMasterForm();
				relationShip.setId(rs.getInt("RM_ID"));
				relationShip.setFromObjectTypeId(rs.getInt("FROM_OBJECT_TYPE_ID"));
				relationShip.setToObjectTypeId(rs.getInt("TO_OBJECT_TYPE_ID"));
				relationShip.setFromObjectTypeTitle(rs.getString("FROM_OBJECT_TITLE"));
				relationShip.setToObjectTypeTitle(rs.getString("TO_OBJECT_TITLE"));
				relationShip.setDefinedBy(rs.getString("DEFINED_BY"));
				relationShip.setDescription(rs.getString("DESCRIPTION"));
				// Each loaded record triggers a separate HistoryDAO lookup keyed by its RM_ID and
				// the relationship-master object type id.
				relationShip.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("RM_ID"),
						ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getRelationshipMaster", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return relationShip;
	}

	/**
	 * Convenience overload that gets and releases its own pooled connection.
	 */
	public RelationshipMasterForm getReverseRelationshipMaster(int id) {
		return getReverseRelationshipMaster(id, null, false);
	}

	/**
	 * getReverseRelationshipMaster Method is used to get the reverse
	 * relationship details for the respective ID
	 * 
	 * @param id
	 * @param con connection to use when useConnection is true
	 * @param useConnection
	 * @return RelationshipMasterForm
	 */
	public RelationshipMasterForm getReverseRelationshipMaster(int id, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RelationshipMasterForm relationShip = null;
		try {
			// With useConnection true the caller's connection is used and is never released here,
			// so the caller keeps ownership and any open transaction.
			if(!useConnection)
				con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.getreverserelationshipmaster"));
			// The same id fills all three placeholders of the reverse query.
			pstm.setInt(1, id);
			pstm.setInt(2, id);
			pstm.setInt(3, id);

			rs = pstm.executeQuery();
			if (rs.next()) {
				relationShip = new RelationshipMasterForm();
				relationShip.setId(rs.getInt("RM_ID"));
				relationShip.setFromObjectTypeId(rs.getInt("FROM_OBJECT_TYPE_ID"));
				relationShip.setToObjectTypeId(rs.getInt("TO_OBJECT_TYPE_ID"));
				relationShip.setFromObjectTypeTitle(rs.getString("FROM_OBJECT_TITLE"));
				relationShip.setToObjectTypeTitle(rs.getString("TO_OBJECT_TITLE"));
				relationShip.setDefinedBy(rs.getString("DEFINED_BY"));
				relationShip.setDescription(rs.getString("DESCRIPTION"));
				relationShip.setAuditHistory(HistoryDAO
						.getAuditHistoryDetails(rs.getInt("RM_ID"), ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
			}
		} catch (SQLException sqlException) {
			// A failure is only logged; the method then returns null, as it does when nothing
			// matches.
			logger.error("Exception Occured in method getRelationshipMaster", sqlException);
		} finally {
			if(!useConnection)
				ADSConnectionPool.release(rs, pstm, con);
			else
				ADSConnectionPool.release(rs, pstm);
		}
		return relationShip;
	}

	/**
	 * getrelationshipmasters Method is used to get the list of the
	 * relationship details for the given type (ALL, U or S)
	 * 
	 * @param type
	 * @return List<RelationshipMasterForm>
	 */
	public List<RelationshipMasterForm> getRelationshipMasters(String type) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RelationshipMasterForm> relationShips = new ArrayList<RelationshipMasterForm>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.getrelationshipmasters");
			 // The type picks what replaces the %WHERECONDITION% token: "ALL" removes it, "U" and
			 // "S" filter on DEFINED_BY. Only these fixed literals enter the SQL text, a null type
			 // throws NullPointerException from equals, and any other value leaves the token in
			 // the query.
			 if(type.equals("ALL")){
				 query = query.replace("%WHERECONDITION%","");
			 }else if(type.equals("U")){
				 query = query.replace("%WHERECONDITION%","WHERE DEFINED_BY = 'U'");
			 }else if(type.equals("S")){
				 query = query.replace("%WHERECONDITION%","WHERE DEFINED_BY = 'S'");
			 }
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {
				RelationshipMasterForm relationShip = new RelationshipMasterForm();
				relationShip.setId(rs.getInt("RM_ID"));
				relationShip.setFromObjectTypeId(rs.getInt("FROM_OBJECT_TYPE_ID"));
				relationShip.setToObjectTypeId(rs.getInt("TO_OBJECT_TYPE_ID"));
				relationShip.setFromObjectTypeTitle(rs.getString("FROM_OBJECT_TITLE"));
				relationShip.setToObjectTypeTitle(rs.getString("TO_OBJECT_TITLE"));
				relationShip.setDefinedBy(rs.getString("DEFINED_BY"));
				relationShip.setDescription(rs.getString("DESCRIPTION"));
				// Audit history is loaded with one extra HistoryDAO call per row, so the cost
				// grows with the number of records.
				relationShip.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("RM_ID"),
						ApplicationUtil.parseInt(AMMObjectTypes.RELATIONSHIP_MASTER_ID)));
				relationShips.add(relationShip);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getRelationshipMasters", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return relationShips;
	}
	
/**
 * Loads the master record, then attaches its detail rows from RelationshipDetailsHelper built with
 * this DAO's userDetails. When no master is found it returns null and skips the detail lookup.
 */
public RelationshipMasterForm getRelationShipMasterDetails(int id) {
		
		RelationshipMasterForm relationshipMasterForm = getRelationshipMaster(id);
		if(null != relationshipMasterForm) {
						
			RelationshipDetailsHelper relationshipDetailsHelper = new RelationshipDetailsHelper(userDetails);
			
			List<RelationshipDetailsForm> relationshipDetailsForms = relationshipDetailsHelper.getRelationshipDetailsByRMID(id);
			relationshipMasterForm.setRelationshipDetails(relationshipDetailsForms);
		}
		return relationshipMasterForm;
	}
	/**
	 * deleterelationshipmaster Method is used to delete the relationship
	 * details
	 * 
	 * @param id
	 * @return RequestStatus
	 */
	public RequestStatus deleteRelationshipMaster(int id) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, the detail delete and both master deletes on this connection
			// commit or roll back as one unit.
			con.setAutoCommit(false);
			
			// The reverse record is read before anything is deleted. It goes through the overload
			// that opens its own connection, so this read is outside the transaction.
			RelationshipMasterForm reverseRelationShip = getReverseRelationshipMaster(id);
			
			RelationshipDetailsHelper detailsHelper = new RelationshipDetailsHelper(this.userDetails);
			
			// Detail rows go first on the same connection. The helper's status replaces the local
			// one, and its success flag decides whether the master rows are deleted.
			requestStatus = detailsHelper.deleteRelationshipDetailsByRMID(id, con, true);
			
			if(requestStatus.isRequestSuccess()) {
			
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.deleterelationshipmaster"));
				pstm.setInt(1, id);
				pstm.addBatch();

				// The second batch entry deletes the reverse record; when there is none, the same
				// id is bound again.
				pstm.setInt(1, (( null == reverseRelationShip) ? id : reverseRelationShip.getId() ));
				pstm.addBatch();
				int[] result = pstm.executeBatch();

				// Any batch result counts as success and triggers the only commit. For example,
				// two queued deletes give a two-element array and a commit.
				if (result.length > 0) {
					requestStatus.setRequestSuccess(true);
					con.commit();
				} else {
					requestStatus.setRequestSuccess(false);
				}
			}
		} catch (Exception sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in method deleteRelationShip", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			try {
				
				// Every path that leaves success false rolls back here, including a failed detail
				// delete, an exception, or an empty batch result.
				if(!requestStatus.isRequestSuccess())
					con.rollback();
				
			}catch(SQLException ex) {
				logger.error("Exception Occured: ", ex);
			}finally {
				// No result set is opened in this method, hence the null first argument.
				ADSConnectionPool.release(null, pstm, con);
			}
		}
		return requestStatus;
	}
	
	/**
	 * deleterelationshipmaster Method is used to delete the relationship
	 * details using the given connection
	 * 
	 * @param id
	 * @param con
	 * @return RequestStatus
	 */
	public RequestStatus deleteRelationshipMaster(int id, Connection con) {
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			
			// The reverse record is read on the caller's connection, so it sees changes the
			// caller's transaction has not yet committed.
			RelationshipMasterForm reverseRelationShip = getReverseRelationshipMaster(id, con, true);
			
			RelationshipDetailsHelper detailsHelper = new RelationshipDetailsHelper(this.userDetails);
			
			requestStatus = detailsHelper.deleteRelationshipDetailsByRMID(id, con, true);
			
			// If the detail delete fails, the helper's status is returned unchanged and no master
			// row is touched.
			if(!requestStatus.isRequestSuccess())
				return requestStatus;
			
				// Unlike the overload above, this method never commits or rolls back; the caller's
				// transaction decides the outcome.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.deleterelationshipmaster"));
				pstm.setInt(1, id);
				pstm.addBatch();

				pstm.setInt(1, (( null == reverseRelationShip) ? id : reverseRelationShip.getId() ));
				pstm.addBatch();
				int[] result = pstm.executeBatch();

				if (result.length > 0) {
					requestStatus.setRequestSuccess(true);
				} else {
					requestStatus.setRequestSuccess(false);
				}
		} catch (Exception sqlException) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured in method deleteRelationShip", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			// Only the statement is released; the connection stays open for the caller.
			ADSConnectionPool.release(pstm);
		}
		return requestStatus;
	}
	
	/**
	 * Update AssociationDetails method is used to update existing relationship
	 * 
	 * @param relationShip
	 * @return RequestStatus
	 */
	public RequestStatus updateAssociationDetails(RelationshipMasterForm relationShip) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.quarazo.businessglossary.dao.relationshipdetailsdao.updaterelationshipdetails"));

			// Binds from type, to type, description, and finally the id that selects the row.
			int pos = 0;
			pstm.setInt(++pos, relationShip.getFromObjectTypeId());
			pstm.setInt(++pos, relationShip.getToObjectTypeId());
			pstm.setString(++pos, relationShip.getDescription());

			pstm.setInt(++pos, relationShip.getId());
			
			int updatesCount = pstm.executeUpdate();
			// Success requires at least one updated row; on an exception only the message is set.
			if (updatesCount > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method updateRelationshipDetails", sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	
	/**
	 * validateRelationShipObjectTypes method returns true if object types are already been used for another RM Id.
	 * 
	 * @param id
	 * @return RequestStatus
	 */
	public RequestStatus validateRelationshipObjectTypes(String id) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.businessglossary.dao.relationshipmasterdao.isrelationshipobjecttypesusedbyrmid"));
			
			// The id is bound as a string without parsing, unlike the integer ids used elsewhere.
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			// At least one returned row sets success true; no row leaves success unset, and no
			// RM_ID is stored as user object.
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method validateRelationshipObjectTypes",
					sqlException);
			requestStatus.setStatusMessage(sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
	
}
