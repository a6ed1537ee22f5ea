/*
 * Collects shared data-access helpers: converting between date strings, Date and Timestamp values
 * in fixed patterns, flattening line breaks, formatting elapsed time, and reading or updating a
 * sequence value through configured queries. The date helpers mostly swallow failures, returning
 * null, an empty string or the input unchanged, while the sequence methods wrap SQLException in
 * DaoException. The two shared FastDateFormat fields back getDateString, getDateForString and
 * getSearchValueFromDate; the other date methods build a fresh SimpleDateFormat per call because
 * that class is not thread-safe. Connections come from ADSConnectionPool and go back to it in
 * finally blocks, except where the caller passes one in.
 */
package com.brivonix.resourcemanager.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonDao {
  private static final Logger logger = LogManager.getLogger(CommonDao.class);
  /**
   * Month/day/four-digit-year with 24-hour time; shared by the display, parse and non-Oracle
   * search helpers.
   */
  private static final FastDateFormat format = FastDateFormat.getInstance("MM/dd/yyyy HH:mm:ss");
  /**
   * Day, abbreviated month name, two-digit year and 12-hour time with an AM/PM marker; used only
   * by getSearchValueFromDate when the pool reports an Oracle database.
   */
  private static final FastDateFormat oracleFormat = FastDateFormat.getInstance("dd-MMM-yy hh.mm.ss.SSSSSSSSS a");

  /**
   * A null timestamp gives an empty string rather than null.
   */
  public String getDateString(Timestamp date){
    if (date != null){
      String s;
      synchronized(format){
       s = format.format(date) ;
      }
      return s;
    }
    return "";
  }
  
  /**
   * Flattens a multi-line string to one line: CRLF is tested before LF so that splitting never
   * leaves a stray carriage return, and each piece is followed by one space. For example "a\r\nb"
   * becomes "a b " with a trailing space, and "a\n\nb" becomes "a  b " because the empty middle
   * piece still gets its space. Null input yields an empty string; input without a break is copied
   * unchanged.
   */
  public static String replaceNewLineCharacter(String data)
  {
      StringBuilder newString = new StringBuilder("");
      
      if (data != null) {
          
          if (data.indexOf("\r\n") > 0)
          {
              String[] returnSplit = data.split("\r\n"); 
              for(int j = 0; j < returnSplit.length; j++){
                  newString.append(returnSplit[j]).append(" ");
              }            
          }
          else if(data.indexOf("\n") > 0)
          {
              String[] returnSplit = data.split("\n"); 
              for(int j = 0; j < returnSplit.length; j++){
                  newString.append(returnSplit[j]).append(" ");
              }
          }
          else if(data.indexOf("\n\r") > 0)
          {
              String[] returnSplit = data.split("\n\r"); 
              for(int j = 0; j < returnSplit.length; j++){
                  newString.append(returnSplit[j]).append(" ");
              }           
          }
          else
          {
              newString.append(data);
          }
      }
      return newString.toString();
  }
  
  /**
   * On any exception the failure is logged with the escaped input and null is returned, so callers
   * must check the result for null.
   */
  public Date getDateForString(String date) {
    Date date1 = null; 
    try {
      synchronized (format) {
        date1 = format.parse(date);
      }
    } catch(Exception e){
      logger.error(ApplicationUtil.escapeJava("Exception occured during method getDateForString for Date:" +date), e);
    }
    return date1;
  }
  
  public static Timestamp getDateTime(){
    Timestamp timeStamp = null;
    try{
      timeStamp = new Timestamp(new Date().getTime());
    } catch(Exception e){
      logger.error("Exception occured during method getDateTime", e);
    }
    return timeStamp;
  }
  
  /**
   * Runs the configured sequence-select query and returns SEQUENCE_ID as a string; when several
   * rows come back the last one wins, and no rows gives "0".
   */
  public String getSeqId() throws DaoException{
    PreparedStatement pstm = null; 
    Connection con = null; 
    int seqId = 0;
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection(); 
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.commondao.selectallsequencekey"));
      rs = pstm.executeQuery();
      while(rs.next()){
         seqId = rs.getInt("SEQUENCE_ID");
      }
    } catch(SQLException sqlException) {
      logger.error("Error Occured during method  getSeqId() ", sqlException);
      throw new DaoException("Error Occured during method getSeqId()");
    } finally {
      // Returns result set, statement and connection to the pool on both success and failure.
      ADSConnectionPool.release(rs, pstm, con);
    }
    return seqId+"";
  }
  
  /**
   * Writes nextValue through the configured update query on its own pooled connection and returns
   * the same string. A non-numeric value throws NumberFormatException from parseInt before any
   * connection is taken, and it propagates because only SQLException is caught.
   */
  public static String updateSequenceId(String nextValue) throws DaoException {
    PreparedStatement pstm = null; 
    Connection con = null; 
    try {      
      int x = Integer.parseInt(nextValue);      
      con = ADSConnectionPool.getConnection(); 
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.commondao.updateequencekey"));      
      pstm.setInt(1,x);
      pstm.executeUpdate();
    } catch(SQLException sqlException) {
      logger.error("Error Occured during method updateSequenceId() for Value: " +nextValue, sqlException);
      throw new DaoException("Error Occured during method updateSequenceId() for Value: " +nextValue);
    } finally {
    	ADSConnectionPool.release(null, pstm, con);
    }
    return nextValue;
  }
  
  /**
   * Variant for callers that already hold a connection: it uses a different configured query, and
   * in finally releases only the statement, leaving the connection open and owned by the caller.
   */
  public String updateSequenceId(String nextValue, Connection con) throws DaoException {
    PreparedStatement pstm = null; 
    try {
      int x =Integer.parseInt(nextValue);   
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.commondao.updateequencekeysetseqid"));
      pstm.setInt(1, x );
      pstm.executeUpdate();
    } catch(SQLException sqlException) {
      logger.error("Error Occured during method updateSequenceId() for Value " +nextValue, sqlException);
      throw new DaoException("Error Occured during method updateSequenceId() for Value: " +nextValue);
    } finally {
        ADSConnectionPool.release(pstm);
    }
    return nextValue;
  }
  
  /**
   * Delegates with the default yyyy-MM-dd HH:mm:ss pattern.
   */
  public Timestamp getFormattedTimeStamp(String date){
    return getFormattedTimeStamp(date, "yyyy-MM-dd HH:mm:ss");
  }
  
  /**
   * Null or empty input returns null without parsing; a ParseException is logged and also yields
   * null. SimpleDateFormat parses from the start of the text and can ignore trailing characters,
   * and it is lenient by default, so out-of-range fields roll over instead of failing.
   */
  public Timestamp getFormattedTimeStamp(String date, String dateFormat){
    Timestamp timeStamp = null;
    SimpleDateFormat format = new SimpleDateFormat(dateFormat);
    try {
      if((date != null) && (!date.isEmpty())){
        Date formattedDate = format.parse(date);
        timeStamp = new Timestamp(formattedDate.getTime());  
      }      
    } catch(ParseException e){
      logger.error("Exception occured in Method : getFormattedTimeStamp", e);
    }
    return timeStamp;
  }  
  
  /**
   * This method is used to retrieved formatted date
   * @param dateString
   * @return formatedDate
   */
    
  public String getFormatedDate(String dateString){
    // Reformats a yyyy-MM-dd HH:mm:ss.SSS string to MM/dd/yyyy HH:mm:ss, dropping the
    // milliseconds; any failure, including null input, returns the argument unchanged.
    try {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = formatter.parse(dateString);
        SimpleDateFormat FORMATTER = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return FORMATTER.format(date);
    } catch(Exception e) {
        return dateString;
    }     
  }  

  /**
   * Same conversion as getFormatedDate but for input without milliseconds; unparseable input is
   * returned as given.
   */
  public String getFormatedDateSS(String dateString){
    try {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = formatter.parse(dateString);
        SimpleDateFormat FORMATTER = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return FORMATTER.format(date);
    } catch(Exception e) {
        return dateString;
    }     
  } 

  	/* To get the current date by format*/
  	public static String getCurrentDateByFormat(String format, int forwardSeconds){
  		String dateString = "";
    try {
        // The pattern uses SimpleDateFormat syntax, so an invalid pattern throws
        // IllegalArgumentException here. A negative forwardSeconds moves the time backwards.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // addSeconds moves the current time forward by the given seconds; on any error the
        // empty string is returned.
        Date date = DateUtils.addSeconds(new Date(), forwardSeconds);
        return sdf.format(date);
    } catch(Exception e) {
        return dateString;
    }   
  	}
  	
  /**
   * Generic method which returns difference between two dates in hours, minutes, seconds and milli seconds
   */
  public static String getHoursMinutesDifference(long start, long end){
        // Both arguments are millisecond time values; a non-positive argument, or an end before
        // the start, yields an empty string.
        try {
            if(start <= 0 || end <= 0)
                return "";
            long diff = end-start;
            if(diff < 0 )
                return "";
            int ONE_DAY = 1000 * 60 * 60 * 24;
            int ONE_HOUR = ONE_DAY / 24;
            int ONE_MINUTE = ONE_HOUR / 60;
            int ONE_SECOND = ONE_MINUTE / 60;

            // Whole days are removed first, so only the part of the gap below one day is shown.
            // Example: a gap of 3,723,004 ms gives 1 hour, 2 minutes, 3 seconds and 4 ms, returned
            // as "01:02:03.4"; the millisecond part is not zero-padded.
            diff %= ONE_DAY;
            long hours = diff / ONE_HOUR;
            diff %= ONE_HOUR;
            long minutes = diff / ONE_MINUTE;
            diff %= ONE_MINUTE;
            long seconds = diff / ONE_SECOND;
            long milliSeconds = diff % ONE_SECOND;
            
            return String.format("%02d", hours)+":"+String.format("%02d", minutes)+":"+String.format("%02d", seconds)+"."+milliSeconds;
        }catch(Exception e){
            logger.debug("Exception Occured ", e);
        }
        return "";
    }
    
  
	/**
	 * To get the search value from the date
	 */
	public static String getSearchValueFromDate(Date date) {
		String dateString = "";
		try {
			// Picks the pattern by the pool's database type: the Oracle-style pattern for Oracle
			// and the shared MM/dd/yyyy HH:mm:ss one for every other type; any exception is logged
			// and leaves the empty string.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					synchronized (CommonDao.oracleFormat) {
						dateString = CommonDao.oracleFormat.format(date);
					}

			} else {
					synchronized (CommonDao.format) {
						dateString = CommonDao.format.format(date);
					}	
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSearchValueFromDate", e);
		}
		return dateString;
	}


	  	
  
}
