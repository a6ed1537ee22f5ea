/*
 * Reads, writes and deletes entries in an object's audit history through SQL statements looked up
 * by key from QueryReader. The read methods turn each result row into a HistoryForm, and they
 * rewrite the JSON description so that known keys become labels in the user's language. Every
 * method that accepts a Connection plus a useConnection flag runs on the caller's connection when
 * both are supplied, and otherwise takes one from ADSConnectionPool and releases it in its finally
 * block. Failures are caught inside each method instead of propagating, so callers see an empty or
 * partial list, a failed status, or null.
 */
package com.cs.cmm.util.dao;

import com.ads.api.beans.common.AuditHistory;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.HistoryProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class HistoryDAO {
    
    /** Logger */
    private static final Logger logger = LogManager.getLogger(HistoryDAO.class);   
    
	/**
	 * Loads every history row for one object and converts each into a HistoryForm with a localized
	 * description and a reformatted date; userId only selects the language used for the JSON keys.
	 */
	@SuppressWarnings("unused")
	public static ArrayList<HistoryForm> getHistoryDetails(int objectId,int objectTypeId,String userId) throws SQLException
	{
		ArrayList<HistoryForm> alRet = new ArrayList<HistoryForm>();
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
			con=ADSConnectionPool.getConnection();
			// The statement takes objectId first and objectTypeId second, and the method reads the
			// SLNO and CMMOBJECTTYPENAME columns, which the timeline queries are not asked for.
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.slthistorydtls"));
			pstm.setInt(1,objectId);		
			pstm.setInt(2,objectTypeId);
			rs=pstm.executeQuery();
			HistoryForm hf=null;
			while(rs.next()){
			 hf=new HistoryForm();
			 hf.setSerialNo(rs.getInt("SLNO"));
			 hf.setHistoryId(rs.getInt("HISTORYID"));
			 hf.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
			 hf.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
			 hf.setHistoryTypeDescription(rs.getString("HISTORYTYPEDESC"));
			 hf.setHistoryDescription(rs.getString("HISTORYDESC"));
			 
             
             // The raw description set just above stays in place whenever this block throws, so a
             // description that is not a JSON object is kept unchanged and the JSONException is
             // dropped without logging.
             try {
				JSONObject jsonObj = new JSONObject(rs.getString("HISTORYDESC"));

				JSONObject resultJSON = new JSONObject();

				Iterator<String> keys = jsonObj.keys();

				while (keys.hasNext()) {
				    String key = (String) keys.next();
				    String val = jsonObj.getString(key);
				    // A key that has a preference entry is renamed to the user's language label
				    // for that entry, while its value is copied unchanged; a key with no entry is
				    // copied as is.
				    String preferedVal = HistoryProperties.getPreferenceValue(key);
				    if(preferedVal != null){
				    	resultJSON.put(LanguageUtil.getLangPropertyForUser(userId, preferedVal), val);
				    }else{
				    	resultJSON.put(key, val);
				    }
				}
				
				// Only reached when every key was read without error, so the form holds either the
				// fully rewritten JSON or the original text, never a mix.
				hf.setHistoryDescription(resultJSON.toString());
			 } catch (org.json.JSONException ex) {
			 }
			 
			 
			 
			 hf.setObjectId(rs.getInt("OBJECTID"));
			 hf.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
			 hf.setObjectType(rs.getString("CMMOBJECTTYPENAME"));
			 hf.setUserId(rs.getString("USER_ID"));
			 // Both the id and the display name come from USER_ID, so the user name here is the
			 // raw id and is not looked up.
			 hf.setUserName(rs.getString("USER_ID"));
			 
			 // The stored date string is parsed by CommonDao and printed again as month/day/year
			 // with a 24-hour clock, so 2:05:09 PM appears as 14:05:09 with zero-padded month and
			 // day; date and timestamp get the same text.
			 Timestamp timestamp = new Timestamp(new CommonDao().getDateForString(rs.getString("HISTORYDATESTAMP")).getTime());
			 SimpleDateFormat sdf;
			 sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			 
            hf.setHistoryDate(sdf.format(timestamp));
			hf.setHistoryTimestamp(sdf.format(timestamp));			
			 alRet.add(hf); 
			}
			
		}
		catch(Exception e)
		{	  logger.error("Exception Occured in getHistoryDetails method", e);
		}
		finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		// If any row fails, the outer catch logs the error and the rows collected before the
		// failure are still returned.
		return alRet;
	}
	
	/**
	 * Same row mapping as getHistoryDetails, using the timeline query, except that no serial
	 * number is read, JSON errors are logged, and the date is passed through as the raw database
	 * string.
	 */
	public static ArrayList<HistoryForm> getHistoryDetailsForTimeline(int objectId,int objectTypeId,String userId) throws SQLException
	{
		ArrayList<HistoryForm> historyList = new ArrayList<HistoryForm>();
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.slthistorydtlstimeline"));
			pstm.setInt(1,objectId);		
			pstm.setInt(2,objectTypeId);
			rs=pstm.executeQuery();
			while(rs.next()){
			 HistoryForm hf=new HistoryForm();
			 hf.setHistoryId(rs.getInt("HISTORYID"));
			 hf.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
			 hf.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
			 hf.setHistoryTypeDescription(rs.getString("HISTORYTYPEDESC"));
			 hf.setHistoryDescription(rs.getString("HISTORYDESC"));
             try {
				JSONObject jsonObj = new JSONObject(rs.getString("HISTORYDESC"));
				JSONObject resultJSON = new JSONObject();
				Iterator<String> keys = jsonObj.keys();
				while (keys.hasNext()) {
				    String key = (String) keys.next();
				    String val = jsonObj.getString(key);
				    String preferedVal = HistoryProperties.getPreferenceValue(key);
				    if(preferedVal != null){
				    	resultJSON.put(LanguageUtil.getLangPropertyForUser(userId, preferedVal), val);
				    }else{
				    	resultJSON.put(key, val);
				    }
				}
				hf.setHistoryDescription(resultJSON.toString());
			 } catch (org.json.JSONException ex) {
			 	logger.error("Exception Occured in setHistoryDescription method", ex);
			 }

			 hf.setObjectId(rs.getInt("OBJECTID"));
			 hf.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
			 hf.setObjectType(rs.getString("CMMOBJECTTYPENAME"));
			 hf.setUserId(rs.getString("USER_ID"));
			 hf.setUserName(rs.getString("USER_ID"));
			 // The date is not parsed here, so its format is whatever text the database returns
			 // for HISTORYDATESTAMP.
			 hf.setHistoryDate(rs.getString("HISTORYDATESTAMP"));
			 hf.setHistoryTimestamp(rs.getString("HISTORYDATESTAMP"));
			 historyList.add(hf); 
			}
			
		}
		catch(Exception e)
		{	
			logger.error("Exception Occured in getHistoryDetails method", e);
		}
		finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return historyList;
	}
	
	/**
	 * Paged version of the timeline read: LastHistoryId and the from/to range are passed to the
	 * query as bounds, so a caller can fetch the next page by passing the last id it received.
	 */
	public static ArrayList<HistoryForm> getHistoryDetailsForTimeline(int objectId,int objectTypeId,String userId, int LastHistoryId, long from, long to ) throws SQLException
	{
		ArrayList<HistoryForm> historyList = new ArrayList<HistoryForm>();
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.gethistorydetailsfortimeline"));
			pstm.setInt(1,objectId);		
			pstm.setInt(2,objectTypeId);
			// -1 means no upper bound on the history id
			pstm.setLong(3,(LastHistoryId == -1)?Integer.MAX_VALUE:LastHistoryId);			
			// from and to are bound as longs exactly as received; their unit must match what the
			// query compares them against.
			pstm.setLong(4,from);
            pstm.setLong(5,to);
			
			rs=pstm.executeQuery();
			
			
			while(rs.next()){
			 HistoryForm hf=new HistoryForm();
			 hf.setHistoryId(rs.getInt("HISTORYID"));
			 hf.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
			 hf.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
			 hf.setHistoryTypeDescription(rs.getString("HISTORYTYPEDESC"));
			 hf.setHistoryDescription(rs.getString("HISTORYDESC"));
             try {
				JSONObject jsonObj = new JSONObject(rs.getString("HISTORYDESC"));
				JSONObject resultJSON = new JSONObject();
				Iterator<String> keys = jsonObj.keys();
				while (keys.hasNext()) {
				    String key = (String) keys.next();
				    String val = jsonObj.getString(key);
				    String preferedVal = HistoryProperties.getPreferenceValue(key);
				    if(preferedVal != null){
				    	resultJSON.put(LanguageUtil.getLangPropertyForUser(userId, preferedVal), val);
				    }else{
				    	resultJSON.put(key, val);
				    }
				}
				hf.setHistoryDescription(resultJSON.toString());
			 } catch (org.json.JSONException ex) {
			 	logger.error("Exception Occured in setHistoryDescription method", ex);
			 }
			
			 // This overload reads no CMMOBJECTTYPENAME column, so the object type name stays
			 // unset on these forms.
			 hf.setObjectId(rs.getInt("OBJECTID"));
			 hf.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
			 hf.setUserId(rs.getString("USER_ID"));
			 hf.setUserName(rs.getString("USER_ID"));
			 hf.setHistoryDate(rs.getString("HISTORYDATESTAMP"));
			 hf.setHistoryTimestamp(rs.getString("HISTORYDATESTAMP"));
			 historyList.add(hf); 
			}
			
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in getHistoryDetailsForTimeline method", e);
		}
		finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return historyList;
	}
	
	/**
	 * Adds an entry into HISTORY table
	 * @param historyTypeId
	 * @param historyDesc
	 * @param objectId
	 * @param objectTypeId
	 * @param mmUserId
	 * @return status of the insert
	 */
	public static RequestStatus historyEvent(int historyTypeId, String historyDesc, int objectId, int objectTypeId, String mmUserId)
	{
	 // Passing a null connection makes the full overload take and release its own pooled
	 // connection.
	 return historyEvent(historyTypeId, historyDesc, objectId, objectTypeId, mmUserId,null,false);
	}
	
    /**
     * Inserts one history row with five parameters in this order: type id, description, object id,
     * object type id, user id. The result reports success only after the statement ran without an
     * exception.
     */
    @SuppressWarnings("unused")
	public static RequestStatus historyEvent(int historyTypeId, String historyDesc, int objectId, int objectTypeId, String mmUserId, Connection con, boolean useConnection)
    {
		PreparedStatement pstm=null;
		RequestStatus requestStatus = new RequestStatus();
	
		try
		{   
		    // A caller's connection is used only when it is non-null and the flag is true;
		    // resetting the flag to false here is what tells the finally block that this method
		    // owns the connection and must release it.
		    if(!useConnection||con ==null)
		    {
		    	useConnection=false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.insthistory"));
			pstm.setInt(1, historyTypeId);
			pstm.setString(2,historyDesc);
			pstm.setInt(3,objectId);
			pstm.setInt(4, objectTypeId);
			pstm.setString(5, mmUserId);
			pstm.execute();
			requestStatus.setRequestSuccess(true);
	    }
		catch(Exception e)
		{
			// On any failure the exception is printed, the status is marked failed with a fixed
			// message, and the finally block still runs before this return.
			System.out.println(e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to insert History Event");
			return requestStatus;

		}
		finally
		{
			// The statement is always released, but the connection is kept open when it belongs to
			// the caller, so the caller's transaction can continue.
			ADSConnectionPool.release(pstm);
			if(!useConnection)
			  ADSConnectionPool.release(con);
		}
		return requestStatus;
	}
	
    /**
     * Returns the creator and last modifier of an object from its history.
     * @param objectId
     * @param objectTypeId
     * @return AuditHistory
     */
	public static AuditHistory getAuditHistoryDetails(int objectId,int objectTypeId)
	{
		// Stays null when the query returns no rows, so callers must check for null before reading
		// the audit fields.
		AuditHistory auditHistory = null;
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
		    con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.getaudithistorydetails"));
			// The statement expects the type id and object id pair twice, in that order, so the
			// same pair is bound to positions 1–2 and 3–4.
			pstm.setInt(1,objectTypeId);		
			pstm.setInt(2,objectId);
			pstm.setInt(3,objectTypeId);
			pstm.setInt(4,objectId);
			rs=pstm.executeQuery();
						
			// The first row supplies the creator and also serves as the last modifier, which
			// covers an object that has only one history entry.
			if(rs.next()){
			  auditHistory = new AuditHistory();
			  auditHistory.setCreatedBy(rs.getString("USER_ID"));
			  auditHistory.setCreatedDate(rs.getTimestamp("HISTORYDATESTAMP"));
			  auditHistory.setLastModifiedBy(auditHistory.getCreatedBy());
			  auditHistory.setLastModifiedDate(auditHistory.getCreatedDate());
			
			  // A second row, if there is one, replaces only the last-modified fields; any later
			  // rows are ignored.
			  if(rs.next()){
				  auditHistory.setLastModifiedBy(rs.getString("USER_ID"));
				  auditHistory.setLastModifiedDate(rs.getTimestamp("HISTORYDATESTAMP"));
			  }
			}
			
		}
		catch(Exception e)
		{
			logger.error("Exception Occured in getAuditHistoryDetails method", e);		 
		}
		finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		return auditHistory;
	}
	
	
	 /*
	   * Get the latest History time stamp of the status chanage of an object
	   * */
	  public static HistoryForm getLastHistoryByHistoryTypeId(int objectId, int objectTypeId, int historyTypeId)
	  {
		// Uses its own pooled connection by passing null and false to the full overload.
		return getLastHistoryByHistoryTypeId(objectId, objectTypeId, historyTypeId, null, false);
	  }
	  public static HistoryForm getLastHistoryByHistoryTypeId(int objectId, int objectTypeId, int historyTypeId, Connection con, boolean useConnection)
	  {
	      // A blank form is created up front and returned even when no row matches or an error
	      // occurs, so callers get empty fields instead of null.
	      HistoryForm _historyForm = new HistoryForm();
	      PreparedStatement pstm = null;
	      ResultSet rs = null;
	      try
		  {
	    	if(!useConnection || con == null){
	    		con = ADSConnectionPool.getConnection();
	    		useConnection = false;
	    	}
	        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.workflowmanager.dao.workflowdao.slthistoryofstatuschange"));
	        // Parameter order differs from the history reads: object type id, object id, then
	        // history type id.
	        pstm.setInt(1, objectTypeId);
	    	pstm.setInt(2, objectId);
	    	pstm.setInt(3, historyTypeId);
	    	rs = pstm.executeQuery();
	    	// Only the first row is used, so the row returned depends on the query's ordering.
	    	if (rs.next())
	    	{
	    		_historyForm.setHistoryId(rs.getInt("HISTORYID"));
	    		_historyForm.setHistoryDescription(rs.getString("HISTORYDESC"));
	    		_historyForm.setHistoryDate(rs.getString("HISTORYDATESTAMP"));	    
	    		_historyForm.setUserId(rs.getString("USER_ID"));
	    		// The numeric OBJECTTYPEID column is read as a string into the object type field,
	    		// unlike the other reads, which put the type name there.
	    		_historyForm.setObjectType(rs.getString("OBJECTTYPEID"));
	    		_historyForm.setObjectId(rs.getInt("OBJECTID"));
	    	}
		  }
	      catch (Exception e)
		  {
		    logger.error("Exception Occured in getLastHistoryByHistoryTypeId method" + e.getMessage(), e);
		  }
	      finally
	      {
	          // The connection is released only when it was taken in this method, following the
	          // same ownership rule as the write methods.
	          ADSConnectionPool.release(rs, pstm); 
	        if(!useConnection)
	    	   ADSConnectionPool.release(con);
	      }
	      return _historyForm;
	  }

	/**
	 * Deletes the history entries of an object.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return status of the delete
	 */
    public static RequestStatus deleteHistoryEvent(int objectId, int objectTypeId)
	{
	    return deleteHistoryEvent(objectId, objectTypeId, null, false);
	}
	
    /**
     * Deletes all history of one object; the status carries the deleted row count as its user
     * object, and it is marked failed when zero rows were removed. Null is returned if an
     * exception occurs.
     */
    public static RequestStatus deleteHistoryEvent(int objectId, int objectTypeId, Connection con, boolean useConnection)
    {
		RequestStatus requestStatus = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{   
		    if(!useConnection||con ==null){
		    	useConnection = false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deleteHistoryEvent"));
			
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			
			int count = pstm.executeUpdate();
			
			if(count > 0) {
				requestStatus = new RequestStatus(true, "History deleted successfully");
				requestStatus.setUserObject(count);
			}else {
				requestStatus = new RequestStatus(false, "Faied to delete History");
				requestStatus.setUserObject(count);
			}
			
	    } catch(Exception e){
	   	logger.error("Exception Occured in deleteHistoryEvent method", e);		
		} finally{
			ADSConnectionPool.release(rs,pstm);
			if(!useConnection)ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

    /**
     * Convenience form for a comma-separated id string that always runs on its own pooled
     * connection.
     */
    public static RequestStatus deleteHistoryEvents(String objectIds, int objectTypeId)
	{
	    return deleteHistoryEvents(objectIds, objectTypeId, null, false);
	}
	
    /**
     * Deletes the history of several objects given as a comma-separated id string, in one or more
     * executions depending on the database type, and sums the affected row counts.
     */
    public static RequestStatus deleteHistoryEvents(String objectIds, int objectTypeId, Connection con, boolean useConnection)
    {
		RequestStatus requestStatus = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{   
		    if(!useConnection||con ==null){
		    	useConnection = false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deletehistoryevents"));
			int count = 0;
			
			// On Oracle the ids are deleted in chunks
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				// Ids go in groups of up to 200: 450 ids run the statement three times, with 200,
				// 200 and 50 ids, and the three update counts are added together.
				final int ORACLE_IN_CLAUSE_LENGTH = 200;
				String[] objectIdsStr = objectIds.split(",");
				List<String> objectIdsList = Arrays.asList(objectIdsStr);
				List<List<String>> subObjectIdsList = Lists.partition(objectIdsList, ORACLE_IN_CLAUSE_LENGTH);
				int i = 0;
				for( List<String> objIdsLis : subObjectIdsList) {
					// A chunk's list text such as "[5,  7]" becomes "5,7": brackets are stripped,
					// and removing spaces also removes any space that followed a comma in the
					// input string.
					String objIdsString = objIdsLis.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					pstm.setString(1, objIdsString);
					pstm.setInt(2, objectTypeId);
					count += pstm.executeUpdate();
				}
			}else{
				// On other databases the whole string is bound at once; only square brackets are
				// removed, so spaces in the input are kept.
				pstm.setString(1, objectIds.replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm.setInt(2, objectTypeId);
				count = pstm.executeUpdate();
			}
			
			
			if(count > 0) {
				requestStatus = new RequestStatus(true, "History deleted successfully");
				requestStatus.setUserObject(count);
			}else {
				requestStatus = new RequestStatus(false, "Faied to delete History");
				requestStatus.setUserObject(count);
			}
			
	    } catch(Exception e){
	    	logger.error("Exception Occured in deleteHistoryEvents method", e);		
		} finally{
			ADSConnectionPool.release(rs,pstm);
			if(!useConnection)ADSConnectionPool.release(con);
		}
		return requestStatus;
	}
    
    /**
     * Deletes history of the given object type older than a cutoff that lies retentionPeriod
     * months before the current time given by CommonDao; the status reports the row count as the
     * other deletes do.
     */
    public static RequestStatus deleteVersionRetentionHistoryEvents(String objectTypeId,int retentionPeriod, Connection con, boolean useConnection)
    {
		RequestStatus requestStatus = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{   
		    if(!useConnection||con ==null){
		    	useConnection = false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deleteVersionCleanuphistoryevents"));
			int count = 0;
			CommonDao dao = new CommonDao();
			Timestamp timeStamp = dao.getDateTime();
			Calendar cal = Calendar.getInstance();
		    cal.setTimeInMillis(timeStamp.getTime());
		    // Calendar month arithmetic rolls the year when needed, so a period of 6 taken from a
		    // time in April moves the cutoff back into October of the previous year.
		    cal.add(Calendar.MONTH, retentionPeriod * (-1));
		    timeStamp = new Timestamp(cal.getTime().getTime());

			pstm.setString(1, objectTypeId);
			// The cutoff is bound as text in the JDBC Timestamp format yyyy-mm-dd
			// hh:mm:ss.fffffffff, and the object type id is bound as a string.
			pstm.setString(2, timeStamp.toString());
			count = pstm.executeUpdate();
			
			if(count > 0) {
				requestStatus = new RequestStatus(true, "History deleted successfully");
				requestStatus.setUserObject(count);
			}else {
				requestStatus = new RequestStatus(false, "Faied to delete History");
				requestStatus.setUserObject(count);
			}
			
	    } catch(Exception e){
	    	logger.error("Exception Occured in deleteCleanupHistoryEvents method", e);		
		} finally{
			ADSConnectionPool.release(rs,pstm);
			if(!useConnection)ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

    
	/**
	 * List overload of the multi-object delete; it uses the same query as the string version, but
	 * with smaller chunks on Oracle.
	 */
	public static RequestStatus deleteHistoryEvents(List<Integer> objectIds, int objectTypeId, Connection con, boolean useConnection)
    {
		RequestStatus requestStatus = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{   
		    if(!useConnection||con ==null){
		    	useConnection = false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deletehistoryevents"));
			int count = 0;
			
			// On Oracle the ids are deleted in chunks
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				// Chunks here hold 100 ids, so 250 ids are deleted in three executions of 100, 100
				// and 50.
				final int ORACLE_IN_CLAUSE_LENGTH = 100;
				List<List<Integer>> objIdsSubList = Lists.partition(objectIds, ORACLE_IN_CLAUSE_LENGTH);
				for( List<Integer> objIdsLis : objIdsSubList) {
					String objIdsString = objIdsLis.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					pstm.setString(1, objIdsString);
					pstm.setInt(2, objectTypeId);
					count += pstm.executeUpdate();
				}
			}else{
				// On other databases List.toString gives "[1, 2, 3]", which becomes "1, 2, 3":
				// brackets are removed and spaces are left in.
				pstm.setString(1, objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
				pstm.setInt(2, objectTypeId);
				count = pstm.executeUpdate();
			}
			
			
			if(count > 0) {
				requestStatus = new RequestStatus(true, "History deleted successfully");
				requestStatus.setUserObject(count);
			}else {
				requestStatus = new RequestStatus(false, "Faied to delete History");
				requestStatus.setUserObject(count);
			}
			
	    } catch(Exception e){
	    	logger.error("Exception Occured in deleteHistoryEvents method", e);		
		} finally{
			ADSConnectionPool.release(rs,pstm);
			if(!useConnection)ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * Deletes only the history entries of one history type for the listed objects; the raw List is
	 * partitioned as Integers on Oracle and joined with commas otherwise.
	 */
	public static RequestStatus deleteHistoryEventsByHistoryType(List objectIds, int objectTypeId, int historyTypeId, Connection con, boolean useConnection)
    {
		RequestStatus requestStatus = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try{   
		    if(!useConnection||con ==null){
		    	useConnection = false;
		    	con=ADSConnectionPool.getConnection();
		    }
		    
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.deletehistoryeventsbyhistorytype"));

			// These bindings are overwritten in each branch below before the statement runs.
			pstm.setString(1, StringUtils.join(objectIds, ","));
			pstm.setInt(2, objectTypeId);
			pstm.setInt(3, historyTypeId);
			
			int count = 0;
			
			// On Oracle the ids are deleted in chunks
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				final int ORACLE_IN_CLAUSE_LENGTH = 200;
				// Groups of 200 ids, each executed separately with the same type and history type,
				// with the counts summed as in the other chunked deletes.
				List<List<Integer>> objIdsSubList = Lists.partition(objectIds, ORACLE_IN_CLAUSE_LENGTH);
				for( List<Integer> objIdsLis : objIdsSubList) {
					String objIdsString = objIdsLis.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
					pstm.setString(1, objIdsString);
					pstm.setInt(2, objectTypeId);
					pstm.setInt(3, historyTypeId);
					count += pstm.executeUpdate();
				}
			}else{
				// StringUtils.join adds no spaces, so ids 1, 2 and 3 are bound as "1,2,3".
				pstm.setString(1, StringUtils.join(objectIds, ","));
				pstm.setInt(2, objectTypeId);
				pstm.setInt(3, historyTypeId);
				count = pstm.executeUpdate();
			}
			
			
			if(count > 0) {
				requestStatus = new RequestStatus(true, "History deleted successfully");
				requestStatus.setUserObject(count);
			}else {
				requestStatus = new RequestStatus(false, "Faied to delete History");
				requestStatus.setUserObject(count);
			}
			
	    } catch(Exception e){
	    	logger.error("Exception Occured in deleteHistoryEvents method", e);		
		} finally{
			ADSConnectionPool.release(rs,pstm);
			if(!useConnection)ADSConnectionPool.release(con);
		}
		return requestStatus;
	}
    
	/**
	 * Batch insert that always uses its own pooled connection.
	 */
	public static RequestStatus addHistoryEvents(List<HistoryForm> historyForms){
		return addHistoryEvents(historyForms, null, false);
	}
	
	/**
	 * Inserts many history rows in one JDBC batch, using the same statement and parameter order as
	 * the single historyEvent insert, on the caller's or a pooled connection.
	 */
	public static RequestStatus addHistoryEvents(List<HistoryForm> historyForms, Connection con, boolean useConnection){
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		
		try{
			if(!useConnection || con == null){
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.applicationutil.insthistory"));
			// Each form fills the five parameters through a counter that is reset to 0, so the
			// positions run 1 to 5 in the same order as the single insert.
			for(HistoryForm historyForm : historyForms){
				int pos = 0;
				pstm.setInt(++pos, historyForm.getHistoryTypeId());
				pstm.setString(++pos, historyForm.getHistoryDescription());
				pstm.setInt(++pos, historyForm.getObjectId());
				pstm.setInt(++pos, historyForm.getObjectTypeId());
				pstm.setString(++pos, historyForm.getUserId());
				pstm.addBatch();
			}
			
			int[] result = pstm.executeBatch();
			// Success is set only when the batch returned results; with an empty input list,
			// executeBatch returns no counts and the status keeps whatever the new RequestStatus
			// started with.
			if(result.length > 0){
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("History Events added Successfully");
			}
		}catch(Exception e){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to Add History Events "+e.getMessage());
			logger.error("Exception Occured in addHistoryEvents method", e);
		}finally{
			ADSConnectionPool.release(pstm);
			if(!useConnection)
				ADSConnectionPool.release(con);
		}
		
		return requestStatus;
		
	}
	
	/**
	 * Same as getHistoryDetails, limited to one history type: the statement takes object id,
	 * object type id and history type id, and the rows get the same JSON localization and date
	 * reformatting.
	 */
	public static ArrayList<HistoryForm> getHistoryDetailsByHistoryTypeId(int objectId,int objectTypeId, int historyTypeId, String userId) throws SQLException
	{
		ArrayList<HistoryForm> alRet = new ArrayList<HistoryForm>();
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.util.dao.historydao.gethistorydetailsbyhistorytypeid"));
			pstm.setInt(1,objectId);		
			pstm.setInt(2,objectTypeId);
			pstm.setInt(3, historyTypeId);
			rs=pstm.executeQuery();
			HistoryForm hf=null;
			while(rs.next()){
			 hf=new HistoryForm();
			 hf.setSerialNo(rs.getInt("SLNO"));
			 hf.setHistoryId(rs.getInt("HISTORYID"));
			 hf.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
			 hf.setHistoryTypeName(rs.getString("HISTORYTYPENAME"));
			 hf.setHistoryTypeDescription(rs.getString("HISTORYTYPEDESC"));
			 hf.setHistoryDescription(rs.getString("HISTORYDESC"));
             
             // As in getHistoryDetails, a description that is not a JSON object is kept as raw
             // text and the exception is not logged.
             try {
				JSONObject jsonObj = new JSONObject(rs.getString("HISTORYDESC"));

				JSONObject resultJSON = new JSONObject();

				Iterator<String> keys = jsonObj.keys();

				while (keys.hasNext()) {
				    String key = (String) keys.next();
				    String val = jsonObj.getString(key);
				    String preferedVal = HistoryProperties.getPreferenceValue(key);
				    if(preferedVal != null){
				    	resultJSON.put(LanguageUtil.getLangPropertyForUser(userId, preferedVal), val);
				    }else{
				    	resultJSON.put(key, val);
				    }
				}
				
				hf.setHistoryDescription(resultJSON.toString());
			 } catch (org.json.JSONException ex) {
			 }
			 
			 
			 
			 hf.setObjectId(rs.getInt("OBJECTID"));
			 hf.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
			 hf.setObjectType(rs.getString("CMMOBJECTTYPENAME"));
			 hf.setUserId(rs.getString("USER_ID"));
			 hf.setUserName(rs.getString("USER_ID"));
			 
			 // The date is reparsed through CommonDao and reformatted as MM/dd/yyyy HH:mm:ss, so
			 // the two history read methods produce dates in the same text form.
			 Timestamp timestamp = new Timestamp(new CommonDao().getDateForString(rs.getString("HISTORYDATESTAMP")).getTime());
			 SimpleDateFormat sdf;
			 sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			 
            hf.setHistoryDate(sdf.format(timestamp));
			hf.setHistoryTimestamp(sdf.format(timestamp));			
			 alRet.add(hf); 
			}
			
		}
		catch(Exception e)
		{	  logger.error("Exception Occured in getHistoryDetailsByHistoryTypeId method", e);
		}
		finally{
			ADSConnectionPool.release(rs,pstm,con);
		}
		// On a failure partway through, the rows built before it are returned and the error is
		// only logged.
		return alRet;
	}
}
