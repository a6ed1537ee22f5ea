/*
 * Reads and writes state records for StatusHelper. Each method borrows a connection from
 * ADSConnectionPool, runs SQL looked up by key through QueryReader, and releases the statement,
 * result set and connection in finally, so the connection is handed back on every path. Add, list,
 * lookup and update wrap an SQLException in a DaoException; deleteState puts the message on its
 * returned status instead, and the two name-string methods only log it and return what they built.
 * An instance carries no state, so StatusHelper creates a new one per call.
 */
package com.brivonix.util;

import com.ads.forms.StatusForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StatusDao {
	
	private final static Logger logger = LogManager.getLogger(StatusDao.class);
	
	/**
	 * Add State Details
	 * @param statusForm
	 * @param userName
	 * @return RequestStatus
	 * @throws DaoException
	 */
	public RequestStatus addStatusDetails(StatusForm statusForm,String userName)throws DaoException{
		// StatusAction.add tells the two failures below apart by the text "Create failed": the
		// permission refusal is labelled authfailure and a zero-row insert dbfailure.
		RequestStatus reqStatus=new RequestStatus();
		
		// The permission check runs before any connection is taken, so a refused create does no
		// database work.
		if(!ApplicationUtil.canCreateMMSettingsState()){
			reqStatus.setRequestSuccess(false); 
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("New Status cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		
		Connection con=null;
		PreparedStatement pstm=null;
		try{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.insertstatusdetails");
			pstm=con.prepareStatement(query);
			CommonDao commandDao=new CommonDao();
			Timestamp timeStamp = commandDao.getDateTime();
			
			// Placeholders are filled as trimmed name, creator, creation time, modifier,
			// modification time, with both times from a single CommonDao.getDateTime call. The
			// name must be non-null or trim throws before the insert runs.
			pstm.setString(1,statusForm.getStatusName().trim());
			pstm.setString(2, userName);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, userName);
			pstm.setTimestamp(5, timeStamp);
			int i=pstm.executeUpdate();
			if(i>0){
				reqStatus.setRequestSuccess(true);
			}else{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}					
		}catch(SQLException sqlException){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Error occured in add status method",sqlException);
			reqStatus.setStatusMessage(sqlException.getMessage());
			 throw new DaoException(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		
		return reqStatus;
	
	}
	
	/**
	 * Get State List
	 * @return List
	 * @throws DaoException
	 */
    public List getStatusList()throws DaoException{
    	Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		// Rows map one-to-one to StatusForm objects in the query's order, with the date-time
		// columns read as strings; no rows gives an empty list rather than null.
		List<StatusForm> statusFormList=new ArrayList<StatusForm>();
		try{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatuslist");
			pstm=con.prepareStatement(query);
			rs=pstm.executeQuery();
			while(rs.next()){
				 StatusForm statusForm=new StatusForm();
				 statusForm.setStatusId(rs.getString("STATE_ID"));
				 statusForm.setStatusName(rs.getString("STATENAME"));
				 statusForm.setCreatedBy(rs.getString("CREATED_BY"));
				 statusForm.setCreatedTime(rs.getString("CREATED_DATE_TIME"));
				 statusForm.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				 statusForm.setLastModifiedTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				 statusFormList.add(statusForm);
			}								
		}catch(SQLException sqlException){
			logger.error("Error occured in getStatusList method",sqlException);
			 throw new DaoException(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		
		return statusFormList;
    }
    
    /**
	 * Get State Details using StateID
	 * @param statusId
	 * @return StatusForm
	 * @throws DaoException
	 */
    public StatusForm getStatusDetailsById(String statusId)throws DaoException{
    	Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		// Created up front so an unknown id returns the StatusForm as constructed rather than
		// null; if several rows match, the loop keeps the last row's values.
		StatusForm statusForm=new StatusForm();
		try{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatusdetailsbyid");
			pstm=con.prepareStatement(query);
			pstm.setString(1, statusId);
			rs=pstm.executeQuery();
			while(rs.next()){
				 
				 statusForm.setStatusId(rs.getString("STATE_ID"));
				 statusForm.setStatusName(rs.getString("STATENAME"));
				
			}								
		}catch(SQLException sqlException){
			logger.error("Error occured in getStatusDetailsById method",sqlException);
			 throw new DaoException(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		
		return statusForm;
    }
    /**
     * Update the Existing State Details
     * @param statusform
     * @param userName
     * @return RequestStatus
     * @throws DaoException
     */
    public RequestStatus updateStatusDetails(StatusForm statusform,String userName)throws DaoException{
    	Connection con=null;
		PreparedStatement pstm=null;
		RequestStatus reqStatus=new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.updatestatusdetails");
			pstm=con.prepareStatement(query);
			CommonDao commandDao=new CommonDao();
			Timestamp timeStamp = commandDao.getDateTime();
			// Placeholder order is new trimmed name, modifier, modification time, then the id. An
			// update that touches no row, such as for an id already deleted, gives success false
			// with no message.
			pstm.setString(1,statusform.getStatusName().trim());
			pstm.setString(2, userName);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, statusform.getStatusId());
			int i=pstm.executeUpdate();
			if(i>0){
				reqStatus.setRequestSuccess(true);
			}else{
				reqStatus.setRequestSuccess(false);
			}			
		}catch(SQLException sqlException){
			logger.error("Error occured in updateStatusDetails method",sqlException);
			reqStatus.setStatusMessage(sqlException.getMessage());
			 throw new DaoException(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		
		return reqStatus;
    }
    /**
     * Delete the State
     * @param statusId
     * @return RequestStatus
     * @throws DaoException
     */
    public RequestStatus deleteState(String statusId)throws DaoException{
    	Connection con=null;
		PreparedStatement pstm=null;
		RequestStatus reqStatus=new RequestStatus();
		try{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.deletestatedetails");
			pstm=con.prepareStatement(query);
			pstm.setString(1,statusId);
			int i=pstm.executeUpdate();
			if(i>0){
				reqStatus.setRequestSuccess(true);
			}else{
				reqStatus.setRequestSuccess(false);
			}			
		}catch(SQLException sqlException){
			logger.error("Error occured in deleteState method",sqlException);
			// This does not rethrow: the caller gets a status carrying the SQL message, and
			// StatusAction.delete turns any status not marked successful into "false".
			reqStatus.setStatusMessage(sqlException.getMessage());
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		
		return reqStatus;
    }
    
    /**
	 * Get State Names, separated by '~'
	 * @return String
	 * @throws DaoException
	 */
     public String getStatusNames()throws DaoException{
    		Connection con=null;
    		PreparedStatement pstm=null;
    		ResultSet rs=null;
    		StringBuilder statusNames= new StringBuilder();
    		try{
    			con = ADSConnectionPool.getConnection();
    			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatuslist");
    			// In JDBC, isFirst and isLast are optional for forward-only result sets, hence the
    			// scrollable, read-only type.
    			pstm=con.prepareStatement(query,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
    			rs=pstm.executeQuery();
    			// The four branches amount to appending "~" after every row except the last: rows
    			// Open, Closed, Hold give "Open~Closed~Hold", one row gives "Open", and no rows
    			// give the empty string.
    			while(rs.next()){
    				if(rs.isFirst()&&rs.isLast()){
    					statusNames.append(rs.getString("STATENAME"));
    				}else if(rs.isFirst()){
    					statusNames.append(rs.getString("STATENAME")).append("~");
    				}else if(rs.isLast()){
    					statusNames.append(rs.getString("STATENAME"));
    				}else{
    					statusNames.append(rs.getString("STATENAME")).append("~");
    				}
    			}								
    		}catch(SQLException sqlException){
    			// The failure is only logged, so callers get whatever was appended before it,
    			// possibly an empty string, rather than a DaoException.
    			logger.error("Error occured in deleteState method",sqlException);
    		}finally{
    			ADSConnectionPool.release(rs,pstm,con);
    		}
    		
    		return statusNames.toString();
        }
     
     /**
 	 * Get State Ids and Names as "id:name", separated by '~'
 	 * @return String
 	 * @throws DaoException
 	 */
      public String getStatusNamesAndIds()throws DaoException{
     		Connection con=null;
     		PreparedStatement pstm=null;
     		ResultSet rs=null;
     		StringBuilder statusNames= new StringBuilder();
     		try{
     			con = ADSConnectionPool.getConnection();
     			String query=QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatuslist");
     			pstm=con.prepareStatement(query,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
     			rs=pstm.executeQuery();
     			// Joined the same way as getStatusNames, with each entry written as id:name, e.g.
     			// "1:Open~2:Closed"; StatusAction.edit puts this string in the request next to the
     			// copied form.
     			while(rs.next()){
     				if(rs.isFirst()&&rs.isLast()){
     					statusNames.append(rs.getString("STATE_ID")).append(":").append(rs.getString("STATENAME"));
     				}else if(rs.isFirst()){
     					statusNames.append(rs.getString("STATE_ID")).append(":").append(rs.getString("STATENAME")).append("~");
     				}else if(rs.isLast()){
     					statusNames.append(rs.getString("STATE_ID")).append(":").append(rs.getString("STATENAME"));
     				}else{
     					statusNames.append(rs.getString("STATE_ID")).append(":").append(rs.getString("STATENAME")).append("~");
     				}
     			}								
     		}catch(SQLException sqlException){
     			logger.error("Error occured in getStatusNamesAndIds method",sqlException);
     		}finally{
     			ADSConnectionPool.release(rs,pstm,con);
     		}
     		
     		return statusNames.toString();
         }
}
