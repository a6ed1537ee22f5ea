/*
 * JDBC access for BUP registrations and their object visibilities. Each method takes a connection
 * from ADSConnectionPool, prepares SQL looked up by key through QueryReader, binds parameters by
 * position, and releases resources in finally. SQLExceptions are logged and not rethrown. List
 * reads then return whatever rows were collected, and the single lookup returns null. Write
 * methods report through RequestStatus, carrying the exception message. Audit history is loaded
 * only for the single-registration lookup.
 */
package com.quarazo.dg.bup.registrations.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;
import com.quarazo.dg.bup.registrations.vo.ObjectVisibility;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BUPRegistrationDao {
	private static final Logger LOGGER = LogManager.getLogger(BUPRegistrationDao.class);
	/**
	 * Set by the constructor or setter and returned by the getter; none of the shown queries read
	 * it.
	 */
	private UserDetails userDetails = null;
	public  BUPRegistrationDao() {
		
	}
	
	public  BUPRegistrationDao(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
	    return userDetails;
	}

	public void setUserDetails(final UserDetails userDetails) {
	    this.userDetails = userDetails;
	}
	
	/**
	 * LinkedList keeps rows in the order the query returns them. After an SQL error the rows read
	 * so far are returned, possibly none.
	 */
	public LinkedList<BUPRegistrationForm> getAllRegistered() {		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		LinkedList<BUPRegistrationForm> allForms = new LinkedList<>();
		
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.getallregistered"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Passing false skips the audit history lookup, which would otherwise run once per
				// row.
				allForms.add(populateRegistraionForm(rs,false,new BUPRegistrationForm()));
			}			
		}catch (SQLException e) {
			LOGGER.error("Exception while fetching Registered BUP's at method getAllRegistered() ", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return allForms;
	}
	
	/**
	 * Returns the first matching row only, or null when there is no match or the query fails.
	 */
	public BUPRegistrationForm getRegisteredBUP(int id) {		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.getbupdetails"));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// Returning inside try still runs finally, so the pool resources are released
				// before the caller gets the form.
				return populateRegistraionForm(rs,true,new BUPRegistrationForm());
			}			
		}catch (SQLException e) {
			LOGGER.error("Exception while fetching Registered BUP with id at method getRegisteredBUP() ", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return null;
	}
	/**
	 * Reads the NAME, URL, ID and DESCRIPTION columns into the given form and returns that same
	 * instance. With getAuditHistory true it also fetches history keyed by the row's ID and the
	 * BUP details object type. That type is parsed from a string constant, and parseInt throws if
	 * the constant is not numeric.
	 */
	private BUPRegistrationForm populateRegistraionForm(ResultSet rs, boolean getAuditHistory, BUPRegistrationForm form) throws SQLException{
		form.setName(rs.getString("NAME"));
		form.setUrl(rs.getString("URL"));
		form.setId(rs.getInt("ID"));
		form.setDescription(rs.getString("DESCRIPTION"));
		if(getAuditHistory){
			form.setAuditHistory(HistoryDAO.getAuditHistoryDetails(
					rs.getInt("ID"),Integer.parseInt(AMMObjectTypes.BUP_DETAILS_ID)));
		}
		return form;
	}
	
	public RequestStatus registerNewBUP(BUPRegistrationForm registrationForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();			
			// The column array asks the driver to return the generated ID column so it can be read
			// back after the insert.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.registernewbup"), new String[]{"ID"});
			int pos = 0;
			// Name, url and description go to positions 1 to 3 in that order, which must match the
			// placeholders of the registernewbup query.
			pstm.setString(++pos, registrationForm.getName());
			pstm.setString(++pos, registrationForm.getUrl());
			pstm.setString(++pos, registrationForm.getDescription());
			
			if (pstm.executeUpdate() > 0) {
				// Success is set from the insert count alone, even when no generated key comes
				// back.
				requestStatus.setRequestSuccess(true);
				rs = pstm.getGeneratedKeys();
				if(rs.next()) {
					int id = rs.getInt(1);
					// The new key is written back into the caller's form and into the status as
					// text; a generated 42 gives form id 42 and status id "42".
					registrationForm.setId(id);
					requestStatus.setId(String.valueOf(id));
				}
			}			
		}catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Exception while Registering new BUP at method registerNewBUP() ", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return requestStatus;
	}
	
	public RequestStatus deleteRegisteredBUP(int id) {		
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.deleteregistration"));
			pstm.setInt(1, id);
			// Success is set only when at least one row was deleted. Otherwise the status keeps
			// its constructed state, with no message.
			if(pstm.executeUpdate() > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Deleted Successfully");
			}			
		}catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Exception while deleting Registered BUP with id at method deleteRegisteredBUP() ", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return requestStatus;
	}

	/**
	 * The flag is true only when the isurlexists query returns a row for this url. It stays false
	 * both when nothing matches and when the query fails.
	 */
	public RequestStatus isURLExists(String url) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus(false);

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.isurlexists"));
			pstm.setString(1, url);
			rs = pstm.executeQuery();
			if(rs.next()){
				reqStatus.setRequestSuccess(true);
			}

		}catch (SQLException e) {
			LOGGER.error("Exception while executing the method isURLExists",e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}

		return reqStatus;

	}
	
	public RequestStatus updateRegisteredBUP(BUPRegistrationForm registrationForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.updateregisteredbup"));
			int pos = 0;
			pstm.setString(++pos, registrationForm.getName());
			pstm.setString(++pos, registrationForm.getUrl());
			pstm.setString(++pos, registrationForm.getDescription());
			// The id is bound last, at position 4, after the three editable fields.
			pstm.setInt(++pos, registrationForm.getId());
			// Zero updated rows, such as an unknown id, leaves success unset.
			if (pstm.executeUpdate() > 0) {
				requestStatus.setRequestSuccess(true);				
			}			
		}catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Exception while updating Registered BUP dettails at method updateRegisteredBUP() ", e);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}		
		return requestStatus;
	}
	
	/**
	 * This method removes the object visibilities of the given object types
	 * @param objectVisisbilities
	 * @return
	 */
	public RequestStatus deleteObjectVisibility(List<ObjectVisibility> objectVisisbilities) {
		RequestStatus requestStatus =new RequestStatus(false); 
		Connection con = null;
		PreparedStatement pstm = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.deleteobjectvisibilities"));
			// All type ids go into one comma-separated string bound as a single parameter; types 3
			// and 5 give "3,5", and an empty list gives an empty string.
			String objectTypeIds = objectVisisbilities.stream().map(obj -> String.valueOf(obj.getObjectTypeId())).
					collect(Collectors.joining(","));
			int pos = 0;
		    pstm.setString(++pos, objectTypeIds);		    
			pstm.executeUpdate();
			// Success means only that no exception occurred; the affected row count is not
			// checked.
			requestStatus.setRequestSuccess(true);
		}catch(SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Exception while deleteting the object visibilities in deleteObjectVisibility method ",e);
			// The early return still runs finally, so the statement and connection are released on
			// failure too.
			return requestStatus;
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}
	
	/**
	 * This method saves the object visibilities that have an object id
	 * @param objectVisisbilities
	 * @return
	 */
	public RequestStatus saveObjectVisibility(List<ObjectVisibility> objectVisisbilities) {
		RequestStatus requestStatus =new RequestStatus(false); 
		Connection con = null;
		PreparedStatement pstm = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.saveobjectvisibilities"));			
			for(ObjectVisibility objVisibility : objectVisisbilities){	
				// Only entries with an object id above zero are batched; the rest are dropped
				// without notice.
				if(objVisibility.getObjectId() > 0) {
					int pos = 0;
				    // All three positions are set again before each addBatch, so no value carries
				    // over from the previous entry.
				    pstm.setInt(++pos, objVisibility.getObjectId());
				    pstm.setInt(++pos, objVisibility.getObjectTypeId());
				    pstm.setBoolean(++pos, objVisibility.isEnabled());
					pstm.addBatch();
				}				
			}
			// When no entry qualifies, the batch is empty and success is still reported.
			pstm.executeBatch();
			requestStatus.setRequestSuccess(true);
		}catch(SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			LOGGER.error("Exception while saving the object visisbilities in method  saveObjectVisibility ",e);
			return requestStatus;
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;	
	}

	/**
	 * This method returns ObjectVisibilities
	 * @param objectTypeId
	 * @return
	 */
	public List<ObjectVisibility> getObjectVisibility(String objectTypeId){
		List<ObjectVisibility> objectVisibilities = new ArrayList<ObjectVisibility>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// A statement is prepared only when the id equals AMMObjectTypes.SM_SYSTEM_ID. Any
			// other value, including null, leaves pstm null and yields an empty list.
			if(AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.dg.bup.registrations.dao.getsystemobjectvisibilities"));				
				pstm.setString(1, objectTypeId);
			}
			if(pstm != null) {				
				rs = pstm.executeQuery();  
				while(rs.next()) {
					// Each row becomes one ObjectVisibility built from its name, object id, type
					// id and enabled flag.
					ObjectVisibility objectVisibility = new ObjectVisibility(rs.getString("OBJECT_NAME"),
							rs.getInt("OBJECT_ID"),rs.getInt("OBJECT_TYPE_ID"), rs.getBoolean("ENABLED"));
					objectVisibilities.add(objectVisibility);
				}
			}
		} catch (SQLException e) {
			LOGGER.error("Exception while saving the object visisbilities in method  getObjectVisibility ",e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectVisibilities;
	}
}
