/*
 * Stores and reads report definitions, chart colour palettes and grid column preferences, and runs
 * user-written report SQL to produce grid metadata and row data. Each method takes a pooled
 * connection from ADSConnectionPool, runs a statement whose SQL text is looked up by key through
 * QueryReader, and returns the connection in its finally block. A report's SQL text is kept apart
 * from its row: REPMCategoryHelper saves and reads it under the type "REPORTS" keyed by the report
 * id, so add, update, delete and load each pair a row change or read with a query change or read.
 * The methods that run user SQL first reject SQL Server queries that contain any listed global
 * variable. When a separate reporting user name and secret are configured, they open a short-lived
 * BaseConnectionPool with those settings and shut it down after use; grid rows come back as
 * strings joined with "~".
 */
package com.ads.repm.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.connection.BaseConnectionPool;
import com.ads.keyvalue.KeyValueDao;
import com.ads.repm.helper.REPMCategoryHelper;
import com.ads.repm.helper.REPMReportingManagerUtil;
import com.ads.repm.vo.REPMReport;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields: each method acquires its own connection, statement and result set and releases
 * them before returning, so calls share no state through the instance.
 */
public class REPMReportDao {

	 /**
	  * Inserts one report row, then saves its SQL text under the generated key; on success the
	  * returned status carries the new REPORT_ID as its user object.
	  */
	 public RequestStatus addReport(REPMReport reportVo) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;				
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		try {
			// The position counter must follow the placeholder order of the insertreport query:
			// name, description, public flag, column widths, category, chart colours, chart type,
			// chart properties, enable, report enable, chart enable, rows limit, twelve in all.
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// Passing the column name array asks the driver to return REPORT_ID as a generated
			// key, which getGeneratedKeys reads after executeUpdate.
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.insertreport"), new String[]{"REPORT_ID"} );
			pos++;  pstm.setString( pos, reportVo.getReportName() );
			pos++;  pstm.setString( pos, reportVo.getDescription() );
			// Boolean flags are stored as the integers 1 and 0; the load methods turn them back
			// into booleans by comparing the column text with "1".
			pos++;  pstm.setInt( pos, (reportVo.isPublicAccess())? 1 : 0 );
			pos++;  pstm.setString( pos, reportVo.getColumnsWidth() );			
			pos++;  pstm.setInt( pos, reportVo.getCategoryId() );
			pos++;  pstm.setString( pos, reportVo.getChartColors() );
			pos++;  pstm.setString( pos, reportVo.getChartType() );
			pos++;  pstm.setString( pos, reportVo.getChartProperties() );
			pos++;  pstm.setInt(pos, (reportVo.isEnable())? 1 : 0);
			pos++;  pstm.setInt(pos, (reportVo.isReportEnable())? 1 : 0);
			pos++;  pstm.setInt(pos, (reportVo.isChartEnable())? 1 : 0); 
			// The rows limit is held as a String; a null or non-numeric value makes parseInt throw
			// NumberFormatException, which is not a SQLException and so leaves the method without
			// passing through the catch below.
			pos++;  pstm.setInt(pos, Integer.parseInt(reportVo.getRowsLimit())); 
				
			int i = pstm.executeUpdate();
			// Success is set as soon as a row is inserted; the user object and the saved query
			// depend on the driver actually returning a key row.
			if ( i > 0 ) {
				rs = pstm.getGeneratedKeys();
				requestStatus.setRequestSuccess( true );
				if( rs.next() ){					
					requestStatus.setUserObject( rs.getInt( 1 ) );
					//Query add
					REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
					// The key is read as a string so that it matches the reportId+"" keys used by
					// the update, load and list methods; the query text is trimmed before saving.
					repmCategoryHelper.saveQuery("REPORTS", rs.getString( 1 ), reportVo.getReportQuery().trim());
				}				
			}
			
		} catch (SQLException sqlException) {
			// Because a DaoException is thrown straight after, this status is never returned;
			// callers get only the exception, and the SQL message reaches the log.
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method addReport", sqlException );		
			throw new DaoException( "Exception Occured during Method addReport" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		return requestStatus;
	}
	
	/**
	 * Overwrites an existing report row and, only when a row matched, replaces its saved SQL text;
	 * when no row matches, the success flag is never set true and the stored query stays
	 * untouched.
	 */
	public RequestStatus updateReport(REPMReport reportVo) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// Unlike addReport, column widths are not bound here; saveColPrefData writes them
			// separately.
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.updatereport") );
			pos++;  pstm.setString( pos, reportVo.getReportName() );
			pos++;  pstm.setString( pos, reportVo.getDescription() );
			pos++;  pstm.setInt( pos, (reportVo.isPublicAccess())? 1 : 0 );	
			pos++;  pstm.setInt( pos, reportVo.getCategoryId() );
			pos++;  pstm.setString( pos, reportVo.getChartColors() );
			pos++;  pstm.setString( pos, reportVo.getChartType() );
			pos++;  pstm.setString( pos, reportVo.getChartProperties() );
			pos++;  pstm.setInt(pos, (reportVo.isEnable())? 1 : 0);
			pos++;  pstm.setInt(pos, (reportVo.isReportEnable())? 1 : 0);
			pos++;  pstm.setInt(pos, (reportVo.isChartEnable())? 1 : 0); 
			pos++;  pstm.setInt(pos, Integer.parseInt(reportVo.getRowsLimit())); 
			// The report id is bound last, after the eleven value placeholders, matching the
			// position of the id in the updatereport query.
			pos++;  pstm.setInt( pos, reportVo.getReportId() );
			
			int i = pstm.executeUpdate();
			if ( i > 0 ) {
				requestStatus.setRequestSuccess( true );
				requestStatus.setUserObject(reportVo.getReportId() );
				//Query update
				REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
				repmCategoryHelper.saveQuery("REPORTS", reportVo.getReportId()+"", reportVo.getReportQuery().trim());

			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method updateReport", sqlException );		
			throw new DaoException( "Exception Occured during Method updateReport" );
		} finally {
			ADSConnectionPool.release( null, pstm, con );				
		}
		
		
		return requestStatus;
	}
	
	/**
	 * Deletes every report in a comma separated id string and, when the statement reports any
	 * affected rows, removes their saved SQL texts as well.
	 */
	public RequestStatus deleteReports(String reportIds) throws DaoException{
		Connection con = null;
		CallableStatement cstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query =QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.deletereports");
			// Ids are put into the SQL text, so only a comma separated list of numbers is accepted
			if ( !reportIds.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*") ) {
				throw new IllegalArgumentException( "Invalid report ids" );
			}
			// The ids are substituted textually for the %REPORT_IDS% marker, so the string checked
			// above is exactly what ends up in the SQL; for example " 3, 7" passes the check and
			// is inserted as-is, while "3;7" or an empty string fails it.
			query = query.replace("%REPORT_IDS%", reportIds);
			
			// The helper returns a map: the "CallableStatement" entry is kept only so the finally
			// block can release it, and the "ResultSet" entry holds an integer count rather than a
			// result set.
			HashMap<String,Object> results = ApplicationUtil.executeDMLQuery(con,query);
			cstm =  (CallableStatement) results.get("CallableStatement");
			int i = (int) results.get("ResultSet");
			if ( i > 0 ) {
				//Query delete
				REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
				// Splitting on "," keeps surrounding spaces, so " 3, 7" yields the keys " 3" and "
				// 7"; they are passed to deleteQueries unchanged.
				repmCategoryHelper.deleteQueries("REPORTS", Arrays.asList(reportIds.split(",")));
				requestStatus.setRequestSuccess( true );
			}
		} catch (Exception sqlException) {
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method deleteReports", sqlException );		
			throw new DaoException( "Exception Occured during Method deleteReports" );
		} finally {
			ADSConnectionPool.release( null, cstm, con );				
		}
		
		return requestStatus;
	}
	
	/**
	 * Fills a report from its row, its key values and its saved SQL text; when no row matches, the
	 * freshly built REPMReport is returned with only its defaults set.
	 */
	public REPMReport loadReportDetails(int reportId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		REPMReport reportVo = new REPMReport();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreportdetails") );
			pos++;  pstm.setInt(pos, reportId);
			// The loadreportdetails query takes the pair (report id, report object type) twice, so
			// both are bound twice in that order; the object type constant is a String and is
			// parsed to an int here.
			pos++;  pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			pos++;  pstm.setInt(pos, reportId);
			pos++;  pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));		
			rs = pstm.executeQuery();
			if ( rs.next() ) {
				reportVo.setReportName( rs.getString( "REPORT_NAME" ) );
				reportVo.setDescription(rs.getString( "DESCRIPTION" ));
				reportVo.setPublicAccess( rs.getBoolean( "PUBLIC_ACCESS" ) );
				reportVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				// A NULL column width becomes an empty string, so callers never see null for this
				// field.
				reportVo.setColumnsWidth(( rs.getString( "COLUMNS_WIDTH" )==null)? "" : rs.getString( "COLUMNS_WIDTH" ) );
				reportVo.setReportId( reportId );		
								
				reportVo.setChartType(rs.getString("CHART_TYPE"));
				reportVo.setChartColors(rs.getString("CHART_COLORS"));
				reportVo.setChartProperties(rs.getString("CHART_PROPERTIES"));
				// The flag columns are compared as text with "1"; a NULL column makes equals throw
				// NullPointerException, which the SQLException catch does not handle.
				reportVo.setEnable((rs.getString("ENABLE").equals("1"))? true : false);
				reportVo.setReportEnable((rs.getString("REPORT_ENABLE").equals("1"))? true : false);				
				reportVo.setChartEnable((rs.getString("CHART_ENABLE").equals("1"))? true : false);
				// This text comparison runs after the getBoolean call on the same column earlier,
				// so its result is the value the report keeps.
				reportVo.setPublicAccess((rs.getString("PUBLIC_ACCESS").equals("1"))? true : false);
				reportVo.setRowsLimit(rs.getString( "ROWS_LIMIT" ));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				reportVo.setAuditHistory(auditHistory);
				// Key values are attached by the static helper at the end of the file, which logs
				// its own errors, so a failure there leaves the key value list unset without
				// failing this load.
				addKeyValuesToReport(reportId, reportVo);
				//Get Query
				REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
				String queryString=repmCategoryHelper.getQuery("REPORTS", reportId+"");
				reportVo.setReportQuery(queryString);
				
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method loadReportDetails", sqlException );		
			throw new DaoException( "Exception Occured during Method loadReportDetails" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		
		return reportVo;
	}
	
	/**
	 * Returns the REPORT_NAME of every row the getreportnames query yields for the category, in
	 * result order; an empty list when none match.
	 */
	public List<String> getReportNames(int categoryId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		List<String> reportNames = new LinkedList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.getreportnames") );
			pstm.setInt( 1, categoryId );	
			rs = pstm.executeQuery();
			
			while ( rs.next() ) {
				reportNames.add(rs.getString( "REPORT_NAME" ));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method getReportNames", sqlException );		
			throw new DaoException( "Exception Occured during Method getReportNames" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		
		return reportNames;
	}		
	
	/**
	 * Builds one summary REPMReport per report in a category, adding its saved SQL text and its
	 * category hierarchy string; no key values or chart fields are loaded here.
	 */
	public List<REPMReport> loadReportsList(int categoryId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;				
		List<REPMReport> reportsList = new LinkedList<REPMReport>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreportslist") );
			// The hierarchy statement is prepared once on the same connection and re-executed for
			// each report with a new id, rather than prepared per row.
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreporthierarchy"));
			int pos = 0;
			pos++;  pstm.setInt(pos, categoryId);
			pos++;  pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			// The loadreportslist query takes the category id followed by the report object type
			// twice.
			pos++;  pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_REPORT_ID));
			
			rs = pstm.executeQuery();
			
			while ( rs.next() ) {
				REPMReport reportVo = new REPMReport();
				int reportId = rs.getInt( "REPORT_ID" );
				reportVo.setReportId(reportId);
				reportVo.setCategoryName( rs.getString( "CATEGORY_NAME" ) );
				reportVo.setReportName( rs.getString( "REPORT_NAME" ) );
				reportVo.setDescription( rs.getString( "DESCRIPTION" ) );
				reportVo.setPublicAccess( rs.getBoolean( "PUBLIC_ACCESS" ) );
				reportVo.setCategoryId( rs.getInt( "CATEGORY_ID" ) );
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				reportVo.setAuditHistory(auditHistory);
				// Each row triggers its own query-text lookup and hierarchy query, so a category
				// with N reports costs 2N extra calls.
				REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
				String queryString=repmCategoryHelper.getQuery("REPORTS", reportId+"");
				reportVo.setReportQuery(queryString);		
											
				pstm1.setInt(1, reportId);
				rs1 = pstm1.executeQuery();
				while ( rs1.next() ) {
					String catHierarchy =rs1.getString( "CATEGORY_HIERARCHY" );	
					// The first character of the hierarchy text is dropped, e.g. a 6-character
					// value keeps its last 5; an empty value makes substring throw, and when
					// several rows come back the last one wins.
					catHierarchy=catHierarchy.substring(1,catHierarchy.length());
					reportVo.setCategoryHierarchy(catHierarchy);
				}
				// The inner result set is closed after each report so only one is open at a time;
				// the finally block releases rs1 and pstm1 again in case an exception leaves the
				// loop early.
				ADSConnectionPool.release(rs1);
				reportsList.add(reportVo);
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method loadReportsList", sqlException );		
			throw new DaoException( "Exception Occured during Method loadReportsList" );
		} finally {
			ADSConnectionPool.release( rs1, pstm1 );					
			ADSConnectionPool.release( rs, pstm, con );				
		}
		
		return reportsList;
	}
	
	/**
	 * Same shape as getReportNames but runs the loadreportnames query and collects into an
	 * ArrayList.
	 */
	public List<String> loadReportNames(int categoryId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		List<String> reportNames = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreportnames") );
			pstm.setInt( 1, categoryId );	
			rs = pstm.executeQuery();
			
			while ( rs.next() ) {
				reportNames.add(rs.getString( "REPORT_NAME" ));
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method loadReportNames", sqlException );		
			throw new DaoException( "Exception Occured during Method loadReportNames" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		
		return reportNames;
	}
	
	/**
	 * Collects every TABLE_NAME the loadreporttables query returns; on a SQLException the names
	 * read so far are returned instead of an error.
	 */
	public 	ArrayList loadReportTables()
	{

		ArrayList tablesList = new ArrayList();
		String dbObjectName = "";
		String dbObjectType = "";

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.reportingmanagerdao.loadreporttables") );
			rs = pstm.executeQuery();
			while ( rs.next() ) {
				dbObjectName=rs.getString( "TABLE_NAME" );
				tablesList.add(dbObjectName);
			}
		} catch (SQLException e) {
			return tablesList;
		} finally {
			ADSConnectionPool.release( null,pstm, con );
		}
		return tablesList;
	}
	
	/**
	 * Runs a report query once and turns its result metadata into comma separated grid
	 * descriptors: column labels, cell types, widths, horizontal and vertical alignment, plus the
	 * header count. Returns null when the query is rejected, when no connection is obtained, or on
	 * any exception.
	 */
	public HashMap<String,String> getDHTMLXFormatMetaData(String query, String reportId)
	{	
		HashMap<String,String> hmRet = new HashMap<String,String>();	
		 
		// Execution proceeds when the database is not SQL Server (either variant), or when the
		// lower-cased query contains none of SQLSERVER_GLOBALVARIABLES as a substring; on other
		// database types the variable check is skipped.
		if(!(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS))
				|| (!Arrays.asList(ApplicationConstants.SQLSERVER_GLOBALVARIABLES).stream().anyMatch(globalVariable -> query.toLowerCase().contains(globalVariable.toLowerCase())))) 
		 {
			Connection con = null;
			Statement stmt = null;	
			ResultSet rs = null;	

			StringBuffer colNameList = new StringBuffer();
			StringBuffer colTypeList = new StringBuffer();
			StringBuffer colWidthList = new StringBuffer();
			StringBuffer colAlignList = new StringBuffer();
			StringBuffer colVAlignList = new StringBuffer();
			Map<String, String> gridColumnWidthMap = new HashMap<String,String>();
			
			BaseConnectionPool baseConnectionPool=null;
			DBProperties dbProperties=ADSConnectionPool.getDBProperties();
			// The dedicated reporting connection is used only when both the user name and the
			// secret are non-empty; one empty value falls back to the shared pool.
			boolean repmCredentials=!(dbProperties.getRepmUserName().isEmpty() || dbProperties.getRepmSecretCode().isEmpty());

			try {				
				
				// Saved widths are looked up only for a non-empty report id; otherwise the map
				// stays empty and every column gets the default width of 200.
				if ( reportId != null && !"".equalsIgnoreCase(reportId) ) {
					gridColumnWidthMap = getGridColumnWidthDetails(reportId);
				} 				
				if(repmCredentials){//When we have REPM User and Password
					// The availability flag is raised on the properties object only while the
					// dedicated pool is built and connected, then lowered; the partition size of 5
					// set on the next line stays on the properties object.
					dbProperties.setRepmUserAvailable(true);
					dbProperties.setMaximumConnectionsPerPartition(5);
					baseConnectionPool=new BaseConnectionPool(dbProperties);
					con=baseConnectionPool.getConnection();
					dbProperties.setRepmUserAvailable(false);
				}else{
					con = ADSConnectionPool.getConnection();	
				}
				
				// Returning here still runs the finally block, which releases the statement
				// objects and shuts down a dedicated pool.
				if ( null == con ) {
					return null;
				}
				stmt = con.createStatement();				

				// The query text is executed as given through a plain Statement, with no
				// parameters bound.
				rs = stmt.executeQuery(query);
					
				ResultSetMetaData rsmd = rs.getMetaData();

				int size = rsmd.getColumnCount();
				for(int j=1; j<=size; j++)
				{
					if( colNameList.length() > 0 )
						colNameList.append( "," );						
					// Column labels (aliases) are used, and the same label is the key into the
					// saved width map; e.g. a saved map {"Total":"150"} with columns Name and
					// Total gives the width list "200,150".
					colNameList.append( rsmd.getColumnLabel(j) );
					
					if( colTypeList.length() > 0 )
						colTypeList.append( "," );
					// The grid cell type for each column is chosen by the utility from the JDBC
					// type code.
					colTypeList.append(REPMReportingManagerUtil.getDHTMLGridCellType( rsmd.getColumnType(j)  )  );									

					if( colWidthList.length() > 0 )
						colWidthList.append( "," );
					
					if( !gridColumnWidthMap.isEmpty() && gridColumnWidthMap.get( rsmd.getColumnLabel(j) )!=null ){
						
						colWidthList.append( gridColumnWidthMap.get( rsmd.getColumnLabel(j)) );
					}else{
						colWidthList.append( "200" );
					}

					if( colAlignList.length() > 0 )
						colAlignList.append( "," );
					colAlignList.append( "left" );

					if( colVAlignList.length() > 0 )
						colVAlignList.append( "," );						
					colVAlignList.append( "top" );					
				}
				hmRet.put( "DB_SCAN_HEADER", colNameList.toString() );
				// The count comes from splitting the joined labels on ",", so a label containing a
				// comma raises it above the real column count.
				hmRet.put( "DB_SCAN_HEADER_LENGTH", ""+colNameList.toString().split(",").length );
				hmRet.put( "DB_SCAN_COL_TYPE", colTypeList.toString() );
				hmRet.put( "DB_SCAN_COL_WIDTH", colWidthList.toString() );
				hmRet.put( "DB_SCAN_COL_ALIGN", colAlignList.toString() );
				hmRet.put( "DB_SCAN_COL_VALIGN", colVAlignList.toString() );

			} catch ( Exception e ) {
				// Any failure, including a query error, is logged together with the query text and
				// reported to the caller only as a null result.
				DatabaseUtil.logger.error( ApplicationUtil.escapeJava(e.getMessage()+"query="+query), e );
				return null;
			} finally {														
				ADSConnectionPool.release( rs, stmt, con );	
				if(repmCredentials)
					baseConnectionPool.shutdown();
			}			
			return hmRet;
		}
		return null;
  }
	
	//Reads the saved column widths of a report
	public Map<String,String> getGridColumnWidthDetails(String reportId) {
		Map<String, String> columnDetailsMap = new HashMap<String, String>();
		Connection conn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			conn = ADSConnectionPool.getConnection();
			pstm = conn.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.reportingmanagerdao.getcolumnwidthdetails"));
			pos++; pstm.setString(pos, reportId);
			rs = pstm.executeQuery();
			if(rs.next() && rs.getString("COLUMNS_WIDTH") != null && !("".equalsIgnoreCase(rs.getString("COLUMNS_WIDTH")))) {
				// The stored value must be a JSON object whose values are strings, e.g.
				// {"Name":"120","Total":"80"}, which Jackson parses into label-to-width entries.
				columnDetailsMap = objectMapper.readValue(rs.getString("COLUMNS_WIDTH"), new TypeReference<Map<String, String>>(){});				
			}
		} catch (SQLException | IOException e) {
			DatabaseUtil.logger.error(ApplicationUtil.escapeJava(e.getMessage() + "getGridColumnWidthDetails with reportId is " + reportId), e);
			return columnDetailsMap;
		} finally {
			ADSConnectionPool.release(rs, pstm, conn);
		}
		return columnDetailsMap;
	}
	
	/**
	 * Runs a report query and returns every row as one string of its column values joined with
	 * "~"; returns null when no connection is obtained and the rows read so far when an exception
	 * occurs.
	 */
	public ArrayList<String> getDHTMLXFormatData(String query, int recordCount)
	{
		ArrayList dataList = new ArrayList();

		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {				
			con = ADSConnectionPool.getConnection();	
		
			if ( null == con ) {
				return null;
			}
			stmt = con.createStatement();				

			rs = stmt.executeQuery(query);

			ResultSetMetaData rMetaData = rs.getMetaData();
			int size = rMetaData.getColumnCount();
			int count = 0;
			while( rs.next() ){	
								
				StringBuffer record = new StringBuffer();				
				for( int j=1; j<=size; j++ ){	
					
					String value = "";
					
					switch( rMetaData.getColumnType(j) ){  
					case Types.BLOB:
					{
						Blob blob = rs.getBlob(j);						
						if( blob != null ){

							InputStream bdata = blob.getBinaryStream(1, (int)blob.length());		
							value = bdata.toString();									
						}
					}
					break;
					default:
					{
						value = rs.getString(j);
						break;
					}
				}
				// Only the assignment belongs to this if: null and empty values become a single
				// space, and every column is then appended, so values "A", null, "C" give the
				// record "A~ ~C".
				if(value == null|| "".equals(value))
					value = " ";
					if( record.length() > 0 )
						record.append( "~" );						
					record.append( value );
				}
				dataList.add( record.toString() );
				count++;
			}			
		} catch ( Exception e ) {
			DatabaseUtil.logger.error(e.getMessage(), e); 
			return dataList;
		} finally {														
			// This method and the two paging methods below release through releaseQuickConnection,
			// while the rest of the class uses release.
			ADSConnectionPool.releaseQuickConnection( rs, stmt, con );				
		}
		return dataList;
	}
	
	
	/**
	 * Returns a JSON object with one page of rows under "rows" and the full row count under
	 * "total_count"; on an exception it returns the object as built so far, which lacks both keys
	 * because they are added only after the loop.
	 */
	public JSONObject getDHTMLXFormatDataForREPM( String query, int recordCount, long startIndex, long endIndex ){
		
		ArrayList dataList = new ArrayList();
		JSONObject resultJson = new JSONObject();
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		int totalRowsCount=0;
		try {				
			con = ADSConnectionPool.getConnection();	
		
			if ( null == con ) {
				return null;
			}
			// A scrollable result set is needed because the total count is found by jumping to the
			// last row before iterating.
			stmt = con.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY );				

			rs = stmt.executeQuery(query);
			rs.last();
			// getRow on the last row gives the total row count; for an empty result, last() finds
			// no row and the count is 0.
			totalRowsCount = rs.getRow();
			
			// Rewinds so the loop below starts again from the first row.
			rs.beforeFirst();
			ResultSetMetaData rMetaData = rs.getMetaData();
			int size = rMetaData.getColumnCount();
			int count = 0;
			while( rs.next() ){	
								
				StringBuffer record = new StringBuffer();	
				
				// count is the zero-based position of the current row and grows for every row, so
				// startIndex 20 and endIndex 40 select the 21st through 40th rows.
				if(count >= startIndex && count < endIndex) 
				{
					for( int j=1; j<=size; j++ ){	
					
						String value = "";						
						switch( rMetaData.getColumnType(j) ){  
						case Types.BLOB:
						{
							Blob blob = rs.getBlob(j);						
							if( blob != null ){
								InputStream bdata = blob.getBinaryStream(1, (int)blob.length());		
								value = bdata.toString();									
							}
						}
						break;
						default:
						{
							value = rs.getString(j);
							break;
						}
						}
						if(value == null|| "".equals(value)){
							value = " ";
						}
						if( record.length() > 0 ) {
							record.append( "~" );
						}
						record.append( value );
					}
					dataList.add( record.toString() );
					// Reading also stops once recordCount rows are collected, e.g. a window of 20
					// with recordCount 10 returns only the first 10 rows of that window.
					if(dataList.size() == recordCount) {
						break;
					}
				}
				count = count + 1;
			}	
			resultJson.put("rows", dataList);
			resultJson.put("total_count", totalRowsCount);
		} catch ( Exception e ) {
			DatabaseUtil.logger.error(e.getMessage(), e); 
			return resultJson;
		} finally {														
			ADSConnectionPool.releaseQuickConnection( rs, stmt, con );				
		}
		return resultJson;
	
	}
	

	/**
	 * Filters every row of a report query in memory, then returns the requested page of matching
	 * rows under "rows" and the number of matches under "total_count".
	 */
	public  JSONObject getDHTMLXFormatFilteredDataForREPM( String query, int recordCount, long startIndex, long endIndex, String filterParams, boolean handleLastPage ){
		
		ArrayList dataList = new ArrayList();
		JSONObject resultJson = new JSONObject();
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		int totalRowsCount = 0;
		try {				
			con = ADSConnectionPool.getConnection();	
		
			if ( null != con ) {
				// filterParams is expected to be a JSON object whose "values" member maps column
				// labels to filter text; an empty string turns filtering off entirely.
				JSONObject filterJson = (!filterParams.isEmpty()) ? (JSONObject) new JSONObject(filterParams).get("values") : null;			
				stmt = con.createStatement( ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY );				

				rs = stmt.executeQuery(query);
				ResultSetMetaData rMetaData = rs.getMetaData();	
				while ( rs.next() ) {
					boolean filterFlag = true;
					List<String> row = new ArrayList<String>();				
					for( int j=1; j<=rMetaData.getColumnCount(); j++ ){						
						String value = "";						
						switch( rMetaData.getColumnType(j) ){  
							case Types.BLOB:
								if( rs.getBlob(j) != null ){
									value = rs.getBlob(j).getBinaryStream(1, (int)rs.getBlob(j).length()).toString();		
								}						
								break;
							default:
								value =  rs.getString(j);
								break;					
						}					
						// A row is kept only if, for each column with a non-empty filter, its
						// value contains the filter text case-insensitively; e.g.
						// {"values":{"Status":"act"}} keeps both "Active" and "Inactive", and a
						// NULL value fails any non-empty filter.
						if(filterJson!=null && filterJson.has(rMetaData.getColumnLabel(j)) && !filterJson.get(rMetaData.getColumnLabel(j)).toString().isEmpty() &&
								(value == null || !value.toLowerCase().contains(filterJson.get(rMetaData.getColumnLabel(j)).toString().toLowerCase()))){
							filterFlag = false;
							// Leaving the column loop here skips the remaining columns, since the
							// row will be discarded anyway.
							break;
						}else{
							row.add( ((value == null || "".equals(value)) ? " " : value));
						}										
					}
					if(filterFlag) {	
						dataList.add( String.join("~", row) );					
						// totalRowsCount counts matches only, so it always equals dataList.size()
						// after the loop.
						totalRowsCount +=1 ;
					}
				}	
			}
			// With handleLastPage the window end is clamped to the number of matches, e.g. 45
			// matches with a window of 40 to 60 gives an end of 45 and the page holds matches 40
			// to 44.
			if((int)endIndex > dataList.size() &&  handleLastPage){
				endIndex=dataList.size();
			}
			
			// When fewer rows match than endIndex, the whole match list is returned regardless of
			// startIndex; e.g. without clamping, 45 matches and a window of 40 to 60 return all 45
			// rows.
			resultJson.put("rows",(totalRowsCount < (int)endIndex)? dataList : dataList.subList( (int)startIndex, (int)endIndex ));
			resultJson.put("total_count", totalRowsCount);
		} catch ( SQLException | JSONException e ) {
			DatabaseUtil.logger.error(e.getMessage(), e); 
			return resultJson;
		} finally {														
			ADSConnectionPool.releaseQuickConnection( rs, stmt, con );				
		}
		return resultJson;
	
	}
	
	
	/**
	 * Returns "true" when the query executes, a fixed message when it is rejected for SQL Server
	 * global variables, or the error text when execution fails; rows are never read, only
	 * execution is attempted.
	 */
	public String validateQuery(String query)
	{
		String flag = "true";
		Connection con = null;
		Statement stmt = null;				
		ResultSet rs = null;		
	
		if(!(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS))
				|| (!Arrays.asList(ApplicationConstants.SQLSERVER_GLOBALVARIABLES).stream().anyMatch(globalVariable -> query.toLowerCase().contains(globalVariable.toLowerCase())))) 
		 {			
			BaseConnectionPool baseConnectionPool=null;
			DBProperties dbProperties=ADSConnectionPool.getDBProperties();
			boolean repmCredentials=!(dbProperties.getRepmUserName().isEmpty() || dbProperties.getRepmSecretCode().isEmpty());	
		
			try {			
				
				if(repmCredentials){//When we have REPM User and Password
					dbProperties.setRepmUserAvailable(true);
					dbProperties.setMaximumConnectionsPerPartition(5);
					baseConnectionPool=new BaseConnectionPool(dbProperties);
					con=baseConnectionPool.getConnection();
					dbProperties.setRepmUserAvailable(false);
				}else{
					con = ADSConnectionPool.getConnection();	
				}
			
				// A null connection from either pool makes createStatement throw, which the catch
				// turns into an error string rather than a null return.
				stmt = con.createStatement();				
				
				rs = stmt.executeQuery(query);

			} catch ( Exception exception ) {				
				flag = ( null == exception.getMessage() ) ? "false"
						: ( exception.getMessage().indexOf(",") < 0 ) ? exception.getMessage()
						: exception.getMessage().substring(0, exception.getMessage().indexOf(","));
				return flag;
			} finally {														
				ADSConnectionPool.release( rs, stmt, con );		
				if(repmCredentials)
					baseConnectionPool.shutdown();
			}
			return flag;
		 }else{
			return "Report query doesn't allow any @@ global variables";
		} 
	}
	
	/**
	 * Counts dashboard components that use the given reports: the whole id string is bound to one
	 * placeholder together with the report object type as a String; returns 0 when the query
	 * yields no row.
	 */
	public int getReportsUsedCount( String reportIds ) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;					
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery( "com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboardcomponentscount" ) );
			pstm.setString( 1, reportIds );	
			pstm.setString( 2, AMMObjectTypes.REPM_REPORT_ID );
			rs = pstm.executeQuery();
			
			if ( rs.next() ) {
				count = rs.getInt( "COMPONENT_COUNT" );				
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method getReportsUsedCount", sqlException );		
			throw new DaoException( "Exception Occured during Method getReportsUsedCount" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		return count;
	}
	
	/**
	 * Returns the report ids of a category as strings; any error is logged and the ids collected
	 * so far, possibly none, are returned rather than thrown.
	 */
	public List<String> getReportIds( int categoryId ) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> reportIds = new ArrayList<String>();
		try{
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.reportingmanagerdao.getreportids"));
			pstm.setInt( 1, categoryId );
			rs = pstm.executeQuery();
			while ( rs.next() ) {
				reportIds.add(rs.getString("REPORT_ID"));
			}
		}catch(Exception e) {
			DatabaseUtil.logger.error( "Exception Occured in getreportIds method", e );
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reportIds;
	}
	
	/**
	 * This method is used to save the User's grid header preference Data
	 */
	public RequestStatus saveColPrefData( String reportId, String colPrefData ) {
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		int pos = 0;
		RequestStatus requestStatus = new RequestStatus();
		try{
			connection=ADSConnectionPool.getConnection();
			prepareStatement=connection.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.reportingmanagerdao.savecolprefdata"));
			// The preference data is bound first and the report id second, following the
			// placeholders of savecolprefdata; this writes the value that loadReportDetails reads
			// as COLUMNS_WIDTH and getGridColumnWidthDetails parses.
			pos++;  prepareStatement.setString( pos, colPrefData );
			pos++;  prepareStatement.setString( pos, reportId );
			if ( prepareStatement.executeUpdate() > 0 ) {
				requestStatus.setRequestSuccess( true );
				requestStatus.setUserObject( reportId );
			}
		}catch(Exception e){
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( e.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured in saveColPrefData method", e );
		}finally {
			ADSConnectionPool.release( null, prepareStatement, connection );
		}	
		return requestStatus;
	}
	
	/** Load Color pallette details
	 * @throws DaoException
	 * @throws JSONException 
	 */
	public Map<String, Map<String, Object>> loadPalletteColors( ) throws DaoException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		// A LinkedHashMap keeps the query's row order, keyed by COLOR_PALLETTE_ID; a repeated id
		// keeps the later row.
		Map<String, Map<String, Object>> palletteColorsMap = new LinkedHashMap<String, Map<String, Object>>();
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.getpallettecolors") );				
			rs = pstm.executeQuery();				
			while ( rs.next() ) {
				HashMap<String, Object> palletteDetailsMap = new HashMap<>();
				palletteDetailsMap.put("name", rs.getString("COLOR_PALLETTE_NAME"));			
				// COLOR_PALLETTE_DATA must hold a JSON object; anything else throws the declared
				// JSONException, which passes up past the SQLException catch after the finally
				// block has run.
				palletteDetailsMap.put("color", new JSONObject( rs.getString("COLOR_PALLETTE_DATA")));
				palletteColorsMap.put( rs.getString("COLOR_PALLETTE_ID"),palletteDetailsMap);
			}
		} catch ( SQLException sqlException ) {
			DatabaseUtil.logger.error( "Exception Occured during Method loadPalletteColors", sqlException );		
			throw new DaoException( "Exception Occured during Method loadPalletteColors" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}		
		return palletteColorsMap;
	}
	
	
	/**
	 * Runs a report query and sorts its columns by JDBC type into string and numeric name lists,
	 * plus an ordered header list, returned as a JSON object in the status user object.
	 */
	public RequestStatus getQueryColumnNames( String query )
	{
		RequestStatus requestStatus = new RequestStatus();
		if(!(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER) || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS))
				|| (!Arrays.asList(ApplicationConstants.SQLSERVER_GLOBALVARIABLES).stream().anyMatch(globalVariable -> query.toLowerCase().contains(globalVariable.toLowerCase())))) 
		{
			
			Connection con = null;
			Statement stmt = null;	
			ResultSet rs = null;	
	
			BaseConnectionPool baseConnectionPool=null;
			DBProperties dbProperties=ADSConnectionPool.getDBProperties();
			boolean repmCredentials=!(dbProperties.getRepmUserName().isEmpty() || dbProperties.getRepmSecretCode().isEmpty());
	
			try {				
		
				JSONObject jSONObject = new JSONObject();
				JSONArray stringColumnNames = new JSONArray();
				JSONArray numericColumnNames = new JSONArray();
				JSONArray colHeaders = new JSONArray();
				if(repmCredentials){//When we have REPM User and Password
					dbProperties.setRepmUserAvailable(true);
					dbProperties.setMaximumConnectionsPerPartition(5);
					baseConnectionPool=new BaseConnectionPool(dbProperties);
					con=baseConnectionPool.getConnection();
					dbProperties.setRepmUserAvailable(false);
				}else{
					con = ADSConnectionPool.getConnection();	
				}
				stmt = con.createStatement();				
	
				rs = stmt.executeQuery(query);
					
				ResultSetMetaData rsmd = rs.getMetaData();
	
				int size = rsmd.getColumnCount();
				for(int i=1; i<=size; i++)
				{  
					// getColumnName is used here, while getDHTMLXFormatMetaData uses
					// getColumnLabel, so an aliased column may appear under its underlying name.
					String columnName  = rsmd.getColumnName(i);
					// Putting at index i starting from 1 makes the JSONArray pad index 0 with
					// null, so columns A and B give [null,"A","B"].
					colHeaders.put(i, columnName);
					switch( rsmd.getColumnType(i) ) 
					{
						case Types.NVARCHAR :
							stringColumnNames.put(columnName);
							break;
							
						case Types.TINYINT :
						case Types.BIGINT :
						case Types.NUMERIC :
							numericColumnNames.put(columnName);
							break;
							
						case Types.INTEGER :
							numericColumnNames.put(columnName);
							break;
							
						case Types.SMALLINT :
						case Types.FLOAT :
						case Types.DOUBLE :
							numericColumnNames.put(columnName);
							break;
							
						case Types.VARCHAR :
							stringColumnNames.put(columnName);
							break;
							
						// BOOLEAN and ARRAY columns go into neither list, while every type not
						// listed falls into the default and counts as a string column.
						case Types.BOOLEAN :
						case Types.ARRAY :
							break;
							
						case Types.DATE :
						case Types.TIMESTAMP :
							stringColumnNames.put(columnName);
							break;
							
						case Types.BLOB :
							stringColumnNames.put(columnName);
							break;
	
						default: 
							{
							stringColumnNames.put(columnName);
						}
						break;
					}
					
					
				}				
				requestStatus.setRequestSuccess( true );
				jSONObject.put("stringColumnNames" , stringColumnNames);
				jSONObject.put("numericColumnNames" , numericColumnNames);
				jSONObject.put("colHeaders" , colHeaders);
				requestStatus.setUserObject(jSONObject);
			} catch ( Exception exception  ) {
				requestStatus.setRequestSuccess( false );
				String message = exception.getMessage();
				// The failure message is cut at its first comma, as in validateQuery; a null
				// message leaves a null status message.
				int commaIndex = ( null == message ) ? -1 : message.indexOf(",");
				requestStatus.setStatusMessage( ( commaIndex < 0 ) ? message : message.substring(0, commaIndex) );
				return requestStatus;
			} finally {														
				ADSConnectionPool.release( rs, stmt, con );	
				if(repmCredentials)
					baseConnectionPool.shutdown();
			}			
		}else {
			// Rejected SQL Server queries are reported through the status rather than by throwing.
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( "Report query doesn't allow any @@ global variables" );
		}
		return requestStatus;
	}
	
	
	/** Add pallette
	 * @param palletteName
	 * @param colorsJson
	 * @throws DaoException
	 */
	public RequestStatus addPallette( String palletteName,String colorsJson) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;				
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {			
			con = ADSConnectionPool.getConnection();
			// COLOR_PALLETTE_ID is requested as the generated key, so on success the status
			// carries the new palette id as its user object.
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.addchartpallette"), new String[]{"COLOR_PALLETTE_ID"} );
			
			pstm.setString( 1, palletteName);
			pstm.setString( 2, colorsJson);
				
			int i = pstm.executeUpdate();
			if ( i > 0 ) {		
				rs = pstm.getGeneratedKeys();
				requestStatus.setRequestSuccess( true );
				if( rs.next() ) {
					requestStatus.setUserObject( rs.getInt( 1 ) );
				}				
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method addPallette", sqlException );		
			throw new DaoException( "Exception Occured during Method addPallette" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		return requestStatus;
	}
	
	
	/** Get Pallette Names
	 * @throws DaoException
	 * @throws JSONException
	 */
	public ArrayList getPalletteNames( ) throws DaoException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		ArrayList palletteNames = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.getpallettenames") );				
			rs = pstm.executeQuery();				
			while ( rs.next() ) {
				palletteNames.add(rs.getString("COLOR_PALLETTE_NAME"));
			}
		} catch ( SQLException sqlException ) {
			DatabaseUtil.logger.error( "Exception Occured during Method getPalletteNames", sqlException );		
			throw new DaoException( "Exception Occured during Method getPalletteNames" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}		
		return palletteNames;
	}
	
	
	/** Update pallette colors
	 * @param palletteId
	 * @param colorsString
	 * @param paletteName
	 * @throws DaoException
	 */
	public RequestStatus updatePalletteColors( int palletteId, String colorsString, String paletteName  ) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		
		try {			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.updatepallettecolors"), new String[]{"COLOR_PALLETTE_ID"} );
			pstm.setString( 1, colorsString  );
			pstm.setString( 2, paletteName  );
			pstm.setInt( 3, palletteId );
			
			int i = pstm.executeUpdate();
			if ( i > 0 ) {		
				requestStatus.setRequestSuccess( true );						
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method updateChartColors", sqlException );		
			throw new DaoException( "Exception Occured during Method updateChartColors" );
		} finally {
			ADSConnectionPool.release( null, pstm, con );				
		}		
		return requestStatus;
	}
	
	
	/** Delete pallette
	 * @param palletteId
	 * @throws DaoException
	 */
	public RequestStatus deletePallette( int palletteId ) throws DaoException{		
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<Integer>();
		try {			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.deletepallette") );		
			pstm.setInt( 1, palletteId );
			int i = pstm.executeUpdate();
			if ( i > 0 ) {						
				requestStatus.setRequestSuccess( true );	
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess( false );
			requestStatus.setStatusMessage( sqlException.getMessage() );
			DatabaseUtil.logger.error( "Exception Occured during Method deleteChart", sqlException );		
			throw new DaoException( "Exception Occured during Method deleteChart" );
		} finally {
			ADSConnectionPool.release( null, pstm, con );				
		}
		
		return requestStatus;
	}
	
	/**
	 *  This method is used to get the enabled List of Reports of a category.	
	 *
	 */	
	public List<REPMReport> getEnableReports(int categoryId)
	{
		List<REPMReport> reportVoList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet resultSet = null;	
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.getenablereports"));
			pstm.setInt(1, categoryId);
			// The second placeholder is bound to the string "1", the same value the flag columns
			// are compared against below.
			pstm.setString(2, "1");
			resultSet = pstm.executeQuery();
			while(resultSet.next()) {
				REPMReport reportVo = new REPMReport();
				// REPORT_ID is read as text and parsed; the report and chart flags stay false
				// unless their column is "1", and a SQL error is logged while the reports read so
				// far are returned.
				reportVo.setReportId(Integer.parseInt(resultSet.getString("REPORT_ID")));
				reportVo.setReportName(resultSet.getString("REPORT_NAME"));
				
				if("1".equalsIgnoreCase((resultSet.getString("REPORT_ENABLE")))) {
					reportVo.setReportEnable(true);				
				}				
				if("1".equalsIgnoreCase((resultSet.getString("CHART_ENABLE")))) {
					reportVo.setChartEnable(true);
				}				
				reportVoList.add(reportVo);
			}
		}catch (SQLException e) {
			DatabaseUtil.logger.error( "Exception Occured during Method getEnableReports", e );		
		}finally {
			ADSConnectionPool.release( resultSet, pstm, con );				
		}
		
		return reportVoList;
	}
	
	/**
	 * Builds a JSON view of one report for preview: row fields, saved SQL text and key values
	 * serialised as a string; an id with no row gives an empty object, and a non-numeric id throws
	 * NumberFormatException from parseInt.
	 */
	public JSONObject loadReportPreviewDetails(String reportId) throws DaoException, JSONException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		REPMCategoryHelper repmCategoryHelper = null;
		JSONObject detailsJsonObj = new JSONObject();
		repmCategoryHelper = new REPMCategoryHelper();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.loadreportpreviewdetails") );
			pstm.setInt(1, Integer.parseInt(reportId));
			rs = pstm.executeQuery();
			if ( rs.next() ) {
				detailsJsonObj.put("reportId", reportId);
				detailsJsonObj.put("reportName", rs.getString( "REPORT_NAME" ) );
				detailsJsonObj.put("categoryId", rs.getInt("CATEGORY_ID"));
				detailsJsonObj.put("columnsWidth",( rs.getString( "COLUMNS_WIDTH" )==null)? "" : rs.getString( "COLUMNS_WIDTH" ) );
				detailsJsonObj.put("reportQuery", repmCategoryHelper.getQuery("REPORTS", reportId+""));
				detailsJsonObj.put("chartType", rs.getString("CHART_TYPE"));
				detailsJsonObj.put("chartColors", rs.getString("CHART_COLORS"));
				detailsJsonObj.put("chartProperties", rs.getString("CHART_PROPERTIES"));
				detailsJsonObj.put("rowsLimit", rs.getString( "ROWS_LIMIT" ));	
				// The key values are stored as the string form of the helper's JSON object, so
				// callers must parse "keyValuesJSON" again.
				detailsJsonObj.put("keyValuesJSON", repmCategoryHelper.getKeyValuesJSONObject(AMMObjectTypes.REPM_REPORT_ID ,  reportId ).toString());
				
			}
		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error( "Exception Occured during Method loadReportPreviewDetails", sqlException );		
			throw new DaoException( "Exception Occured during Method loadReportPreviewDetails" );
		} finally {
			ADSConnectionPool.release( rs, pstm, con );				
		}
		
		return detailsJsonObj;
	}
	
	/**
	 * Maps each trimmed report name in a category to its id; names that are equal after trimming
	 * keep the later id, and a NULL name makes trim throw.
	 */
	public Map<String, String> getReportNamesWithIds(int categoryId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;		
		Map<String, String> reportNamesMap = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmreportdao.getreportNameswithids") );
			pstm.setInt( 1, categoryId );	
			rs = pstm.executeQuery();
			while ( rs.next() ) {
				reportNamesMap.put(rs.getString( "REPORT_NAME" ).trim(),rs.getString("REPORT_ID"));
			}
		} catch (SQLException sqlException) {						
			DatabaseUtil.logger.error( "Exception Occured during Method getExistedReportNamesWithIds", sqlException );		
			throw new DaoException( "Exception Occured during Method getExistedReportNamesWithIds" );
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reportNamesMap;
	}
	
	/**
	 * Builds a full REPMReport for each distinct report on a dashboard; any SQL or DAO error is
	 * logged and the reports built so far are returned.
	 */
	public List<REPMReport> getDashboardReportDetails(int dashboardId) {
		Connection con = null;		
		PreparedStatement pstm = null;
		ResultSet rs = null;				
		List<REPMReport> repmReports = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.brivonix.reportingmanager.dao.repmdashboarddao.getdashboarduniquereports") );
			pstm.setInt(1, dashboardId);
			rs = pstm.executeQuery();
			REPMReport repmReport = null;
			while(rs.next()) {
				repmReport = new REPMReport();
				int reportId = rs.getInt( "REPORT_ID" );
				repmReport.setReportId(reportId);
				repmReport.setCategoryName( rs.getString( "CATEGORY_NAME" ) );
				repmReport.setReportName( rs.getString( "REPORT_NAME" ) );
				repmReport.setDescription( rs.getString( "DESCRIPTION" ) );
				repmReport.setCategoryId( rs.getInt( "CATEGORY_ID" ) );
				repmReport.setColumnsWidth(( rs.getString( "COLUMNS_WIDTH" )==null)? "" : rs.getString( "COLUMNS_WIDTH" ) );
				
				repmReport.setChartType(rs.getString("CHART_TYPE"));
				repmReport.setChartColors(rs.getString("CHART_COLORS"));
				repmReport.setChartProperties(rs.getString("CHART_PROPERTIES"));
				// Flag columns are compared as text with "1"; a NULL column throws
				// NullPointerException, which the catch below does not cover.
				repmReport.setEnable((rs.getString("ENABLE").equals("1"))? true : false);
				repmReport.setReportEnable((rs.getString("REPORT_ENABLE").equals("1"))? true : false);				
				repmReport.setChartEnable((rs.getString("CHART_ENABLE").equals("1"))? true : false);
				repmReport.setPublicAccess((rs.getString("PUBLIC_ACCESS").equals("1"))? true : false);
				repmReport.setRowsLimit(rs.getString( "ROWS_LIMIT" ));
				
				// loadReportDetails opens its own connection while this one is still held, and it
				// also loads the query text and key values that are fetched again below; only its
				// audit history is kept.
				REPMReport loadReportDetails = loadReportDetails(reportId);
				AuditHistory auditHistory = loadReportDetails.getAuditHistory();
				repmReport.setAuditHistory(auditHistory);
				REPMCategoryHelper repmCategoryHelper = new REPMCategoryHelper();
				String queryString=repmCategoryHelper.getQuery("REPORTS", reportId+"");
				repmReport.setReportQuery(queryString);
				addKeyValuesToReport(reportId, repmReport);
				repmReports.add(repmReport);
			}
		} catch (SQLException | DaoException e) {
			DatabaseUtil.logger.error( "Exception Occured during Method getDashboardReportDetails", e );		
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return repmReports;
	}
	
/**
 * Looks up the report's key values by its id and the report object type and stores them on the
 * given report, which is returned as the same instance; on any error the report is returned
 * unchanged after logging.
 */
public static REPMReport addKeyValuesToReport(int reportId, REPMReport repmReport) {
		
		KeyValueDao keyValueDao = new KeyValueDao();
		List<KeyValue> reportKeyValues = null;
		try {			
			reportKeyValues = keyValueDao.retrieveKeyValue(reportId+"" , AMMObjectTypes.REPM_REPORT_ID);			
			repmReport.setKeyValuesList(reportKeyValues);
		} catch (Exception e) {
			DatabaseUtil.logger.error( "Exception Occured during Method addKeyValuesToReport", e);		
		}
		return repmReport;
	}

}
