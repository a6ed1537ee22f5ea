/*
 * Reads and writes review rows and per-object rating aggregates through JDBC. Every method borrows
 * a connection from ADSConnectionPool, prepares SQL looked up by key from QueryReader, binds
 * positional parameters whose order must match that SQL, runs it, and returns a RequestStatus.
 * Exceptions raised inside the try blocks are caught: the stack trace is printed and the message
 * stored in the status. The finally block releases the result set, statement and connection even
 * on failure. The UserDetails given at construction supplies the user id written with each saved
 * or updated review and used to order fetched reviews.
 */
package com.quarazo.ratings.dao;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 *
 *	Rating Entity Dao
 *
 */
public class RatingsDao {
	
	/**
	 * Session UserDetails
	 */
	private UserDetails userDetails = null;
	/**
	 * Rating Entity DAO
	 * @param userDetails
	 */
	public RatingsDao(UserDetails userDetails) {
		// Only saveReview, updateReview and getReviews read this user's id; the delete and
		// average-rating methods take their identifiers as arguments.
		this.userDetails = userDetails;
	}
	
	/**
	 * Save Review 
	 * @param objectTypeId
	 * @param objectId
	 * @param title
	 * @param review
	 * @return
	 */
	public RequestStatus saveReview(int objectTypeId,int objectId,float rating, String title,String review){
		
		RequestStatus requestStatus = new RequestStatus();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		// One timestamp is taken before binding so both of its uses below get the same value.
		Timestamp timeStamp = new Timestamp(new Date().getTime());
		
		try{
			int pos = 1;
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.ratings.dao.ratingsdao.savereview"));
			pstm.setInt(pos++, objectId);
			pstm.setInt(pos++, objectTypeId);
			pstm.setFloat(pos++, rating);
			pstm.setString(pos++, title);
			pstm.setString(pos++, review);
			// The user id and the timestamp are each bound twice, at positions 6 and 8 and at 7
			// and 9, so both pairs of placeholders receive equal values.
			pstm.setString(pos++, userDetails.getUserId());
			pstm.setTimestamp(pos++, timeStamp);
			pstm.setString(pos++, userDetails.getUserId());
			pstm.setTimestamp(pos++, timeStamp);
			
			
			int result = pstm.executeUpdate();
			
			// executeUpdate returns the affected row count; success means at least one row was
			// written, and on an exception success is never set here.
			requestStatus.setRequestSuccess(result > 0);
		}
		catch(Exception ex){
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return requestStatus;
		
	}
	
	
	/**
	 * Update the Existing Review 
	 * @param objectTypeId
	 * @param objectId
	 * @param title
	 * @param review
	 * @return
	 */
	public RequestStatus updateReview(int objectTypeId,int objectId,float rating, String title,String review){
		
		RequestStatus requestStatus = new RequestStatus();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		Timestamp timeStamp = new Timestamp(new Date().getTime());
		
		
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.ratings.dao.ratingsdao.updatereview"));
			
			pstm.setFloat(1, rating);
			pstm.setString(2, title);
			pstm.setString(3, review);
			pstm.setString(4, userDetails.getUserId());
			pstm.setTimestamp(5, timeStamp);
			
			// Positions 6 to 8 bind object id, object type id and the caller's user id a second
			// time; if the statement changes no rows, result is 0 and the status reports failure.
			pstm.setInt(6, objectId);
			pstm.setInt(7, objectTypeId);
			pstm.setString(8, userDetails.getUserId());
			
			int result = pstm.executeUpdate();
			
			requestStatus.setRequestSuccess(result > 0);
		}
		catch(Exception ex){
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return requestStatus;
		
	}
	
	/**
	 * Get Reviews for the Given object type id and object id
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	public RequestStatus getReviews(int objectTypeId,int objectId){
		
		RequestStatus requestStatus = new RequestStatus();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String loginUser= userDetails.getUserId();
		JSONObject js =null;
		List<JSONObject> reviewLlist= new ArrayList<JSONObject>();
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.ratings.dao.ratingsdao.getreviews"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while(rs.next()){
				 js= new JSONObject();
				 js.put("rating", rs.getFloat("rating"));
				 js.put("title", rs.getString("title"));
				 js.put("review", rs.getString("review"));
				 js.put("createdBy", rs.getString("CREATED_BY"));
				 js.put("updatedAt", rs.getString("LAST_MODIFIED_DATE_TIME"));
				 
				 // Besides the review itself each row carries the object's rating count and
				 // average, which are copied into every JSON entry.
				 js.put("numberOfRatings", rs.getInt("NUMBER_OF_RATINGS"));
				 js.put("objectId", rs.getInt("OBJECT_ID"));
				 js.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID"));
				 js.put("avgRatings", rs.getFloat("AVG_RATING"));
				 js.put("viewData", true);
				 
				 // Rows written by the signed-in user move to the front, while others keep query
				 // order. Example: rows by A, me, B give [me, A, B]; two rows by me are each
				 // inserted at index 0 in turn, so they end up in reverse query order.
				 if (rs.getString("CREATED_BY").equals(loginUser)) {
					 reviewLlist.add(0,js);	
				} else {
					reviewLlist.add(js);	
				}
				
			}
			requestStatus.setUserObject(reviewLlist);
			// On success the user object is the list, which is empty when the query returns no
			// rows.
			requestStatus.setRequestSuccess(true);
		}
		catch(Exception ex){
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return requestStatus;
		
	}
	
	/**
	 * Delete Review for the given object and object type id , for the Given User
	 * @param objectTypeId
	 * @param objectId
	 * @param userId
	 * @return
	 */
	public RequestStatus deleteReview(int objectTypeId ,int objectId,String userId){
		
		RequestStatus requestStatus = new RequestStatus<Long>();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		Timestamp timeStamp = new Timestamp(new Date().getTime());
		
		
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.ratings.dao.ratingsdao.deletereview"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			// userId may be null when RatingsAction refused a mismatched id; it is bound exactly
			// as given.
			pstm.setString(3, userId);
			
			
			int result = pstm.executeUpdate();
			
			requestStatus.setRequestSuccess(result > 0);
		}
		catch(Exception ex){
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return requestStatus;
		
	}
	
	
	/**
	 * Update the average Ratings
	 * @param objectTypeId
	 * @param objectId
	 * @param averageRating
	 * @return
	 */
	public RequestStatus updateDIAverageRatings(int objectTypeId ,int objectId, int noOfRatings ,float averageRating){
		
		RequestStatus requestStatus = new RequestStatus();
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		Timestamp timeStamp = new Timestamp(new Date().getTime());
		
		try{
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.ratings.dao.updatediaverageratings"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			pstm.setInt(3,noOfRatings);
			// A NaN average, as the float division 0f/0f yields, is stored as 0 instead; other
			// values pass through unchanged.
			pstm.setFloat(4, Float.isNaN(averageRating)?0:averageRating);
			pstm.setTimestamp(5, timeStamp);
			
			int result = pstm.executeUpdate();
			
			requestStatus.setRequestSuccess(result > 0);
		}
		catch(Exception ex){
			ex.printStackTrace();
			requestStatus.setStatusMessage(ex.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return requestStatus;
		
	}

}
