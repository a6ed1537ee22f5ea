/*
 * Inserts and updates trigger/action records built from a TriggersActions value. Each method runs
 * either on a connection passed in by the caller or on one taken from the pool, and closes only
 * the connection it took itself. userDetails is held through the constructor or setter. Both
 * methods return a RequestStatus that starts at false and turns true only when a row is written.
 */
package com.ads.workflowmanager.dao;

import com.ads.workflowmanager.vo.TriggersActions;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
* WFTriggerActionDao.java 
* 
* @Purpose : This class is used to perform DB operations related to Triggers & Actions.
* 
*/

public class WFTriggerActionDao {

	private static final Logger LOGGER = LogManager.getLogger(WFTriggerActionDao.class);
	private UserDetails userDetails;

	public WFTriggerActionDao() {

	}

	public WFTriggerActionDao(UserDetails userDetails) {
		this.userDetails=userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}


	/**
	 * When useConnection is true and con is non-null, the insert runs on the caller's connection
	 * and leaves it open. Otherwise a pooled connection is used and released here.
	 */
	public RequestStatus addTriggerAction(Connection con, boolean useConnection, TriggersActions triggersActions) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query="";
		try {
			if(!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				// Resetting the flag marks the connection as owned by this method, so the finally
				// block releases it. For example, useConnection true with a null con still gets a
				// pooled connection that is closed afterwards.
				useConnection = false;
			}
			query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.wftriggeractiondao.addtriggeraction");
			pstm = con.prepareStatement(query);
			// Eight parameters are bound in sequence from position 1; their order must match the
			// addtriggeraction query text.
			int pos = 1;
			pstm.setString(pos++, triggersActions.getName());
			pstm.setString(pos++, triggersActions.getTitle());	
			pstm.setString(pos++, triggersActions.getDescription());
			pstm.setString(pos++, triggersActions.getStatusTitle());	
			pstm.setInt(pos++, triggersActions.getObjectTypeId());
			pstm.setString(pos++, triggersActions.getFileName());	
			pstm.setString(pos++, triggersActions.getMethod());
			// A null stage type throws here; the catch logs it and the status stays false.
			pstm.setString(pos++, triggersActions.getSatgeType().toString());	
			int count = pstm.executeUpdate();
			if(count > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in addADSKeyValueObject ", e); 
			return requestStatus;			
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * Binds the same eight values as addTriggerAction but puts file name and method before object
	 * type id, matching the update query's placeholder order. Connection ownership works the same
	 * way.
	 */
	public RequestStatus updateTriggerAction(Connection con, boolean useConnection, TriggersActions triggersActions) {
		RequestStatus requestStatus = new RequestStatus<>(false);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query="";
		try {
			if(!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			query = QueryReader.getDBQuery("com.ads.workflowmanager.dao.wftriggeractiondao.updatetriggeraction");
			pstm = con.prepareStatement(query);
			int pos = 1;
			pstm.setString(pos++, triggersActions.getName());
			pstm.setString(pos++, triggersActions.getTitle());		
			pstm.setString(pos++, triggersActions.getDescription());
			pstm.setString(pos++, triggersActions.getStatusTitle());	
			pstm.setString(pos++, triggersActions.getFileName());
			pstm.setString(pos++, triggersActions.getMethod());		
			pstm.setInt(pos++, triggersActions.getObjectTypeId());
			pstm.setString(pos++, triggersActions.getSatgeType().toString());
			
			int count = pstm.executeUpdate();
			if(count > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred in updateTriggerAction ", e);
			return requestStatus;			
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if(!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}


}
