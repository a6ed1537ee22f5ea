/*
 * Profiles the columns of one table and stores the results. analyze first loads preference limits
 * into the instance fields. It then goes through the columns in insert order. For each column it
 * persists a RUNNING state, runs the single-column SQL queries that the subclass builds through
 * buildAssessmentQueries, saves the resulting ColumnDataProfile, and optionally saves frequent
 * value patterns. Patterns come from the subclass's database-side doPatternAssessment, with a
 * Spark fallback that reads the column over JDBC and groups values by pattern. Every column ends
 * COMPLETED or FAILED through updateDataProfileJobDetails, and a websocket notice is sent when the
 * run ends. Helper methods restore stored blobs to temp files and open the source connection,
 * including an MSACCESS path that goes through a restored model file.
 */
package com.ads.sm.dataprofile.helper;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.ads.spark.util.SparkContext;
import com.ads.websocket.WebSocketConnection;
import com.ads.websocket.WebSocketServer;
import com.google.common.io.Files;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.functions;

public abstract class DataProfileUtil {

	private static final Logger LOGGER = LogManager.getLogger(DataProfileUtil.class);

	/**
	 * Upper limit on how many most frequent patterns are kept per column. It defaults to 15 and is
	 * overwritten by setDataProfilePreferences at the start of each analyze run; a value of zero
	 * or less turns off the most frequent list.
	 */
	protected int mostFrequestPattenrs = 15;

	/**
	 * Upper limit on least frequent patterns, with the same default, source and zero rule as the
	 * most frequent limit.
	 */
	protected int leastFrequestPattenrs = 15;
	
	/**
	 * When true, min and max are queried for every column, character types included. When false,
	 * columns whose upper-cased datatype is in characterFamilyDataTypes skip min and max.
	 */
	protected boolean isCharacterDataForAnalysis = false;

	/**
	 * Compared with the column datatype after toUpperCase, so only entries stored in upper case
	 * can match.
	 */
	protected List<String> characterFamilyDataTypes = ApplicationUtil.getDataTypes("STRING_TYPE");
	
	/**
	 * Returns SQL keyed by name. doAttributeAnalysis reads UNIQUE_VALUE_COUNT, NULL_COUNT,
	 * ROW_COUNT, MOST_FREQUENT_VALUE, LEAST_FREQUENT_VALUE, MAXIMUM_VALUE and MINIMUM_VALUE, plus
	 * REPEATED_COUNT only if present. Count, min and max results are read from a column aliased
	 * "A_" plus the STCM id, while the frequent value queries are read from result column 1.
	 */
	public abstract Map buildAssessmentQueries(DBTable table);
	
	/**
	 * Returns data profiles queries for the given column of the table.
	 */
	public Map buildAssessmentQuery(DBTable dbTable,DBColumn column) {
		// Builds a throwaway table holding only the table name and this one column, so the
		// subclass generates queries for a single column; no other fields of dbTable are set on
		// it.
		DBTable tempDBTable=new DBTable();
		tempDBTable.setTableName(dbTable.getTableName());
		tempDBTable.getColumnMap().put(column.getColumnName(), column);
		return buildAssessmentQueries(tempDBTable);
	}
	
	/**
	 * Executes data profile job which gathers data profile,pattern details for each column of the table.
	 */
	public RequestStatus doDataProfile(Connection quickConnection,DataProfileJobRequest dqProfileJobRequest,SMEnvironment environment,DBTable dbTable) {
		RequestStatus reqestStatus = new RequestStatus(false);
		List<DBColumn> columns=new ArrayList();
		try {
			reqestStatus = analyze(dqProfileJobRequest, quickConnection, environment, dbTable);
		}catch(Exception e) {
			reqestStatus.setRequestSuccess(false);
			reqestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : "+e.getMessage());
			// Marks every column of the table FAILED in one batch write with the exception text.
			// Start and end dates are cleared so no half-finished timing is stored.
			if(dbTable!=null) {
				columns.clear();
				dbTable.getColumnMap().values().forEach(dbColumn -> {
					dbColumn.setDataProfileJobState("FAILED");
					dbColumn.setIncludeInDataProfile("N");
					dbColumn.setDataProfileStartDate(null);
					dbColumn.setDataProfileEndDate(null);
					dbColumn.setDataProfileJobFailReason("Unable to execute the Data Profile Job due to : "+e.getMessage());
					columns.add(dbColumn);
				});
				updateDataProfileJobDetails(columns, dqProfileJobRequest.getUserId());
			}
			LOGGER.error("Error while data profile pattern assessment :" + e.getMessage(), e);
		}
		return reqestStatus;
	}
	
	/**
	 * Executes quality assessment Request including data attribute and pattern details,returns request status.
	 */
	public RequestStatus analyze(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,SMEnvironment environment, DBTable dbTable) {
		RequestStatus reqestStatus =	new RequestStatus(false);
		List<DBColumn> columns=new ArrayList();
		List<DBColumn> tableColumns=null;
		try {
			// Runs before any column so that the limits and the character flag apply to the whole
			// run. If the preference query fails, the fields keep their previous values (15, 15
			// and false on a new instance).
			setDataProfilePreferences();
			SystemEnvironmentHelper environmentHelper=new SystemEnvironmentHelper();
			tableColumns=new ArrayList(dbTable.getColumnMap().values());
			// The comparator subtracts insert orders, so columns are processed in ascending insert
			// order.
			Collections.sort(tableColumns,(o1,o2)-> o1.getInsertOrder()-o2.getInsertOrder());
			// Row count shared across columns: the first profile that reports a nonzero total
			// fixes it. For example, if the first column returns 1200 rows, every later column has
			// its row count set to 1200 before analysis, while the first column is preset with 0.
			long totalRows=0;
			for (DBColumn dbColumn : tableColumns) {
				try {
					List<DBColumn> dbColumns=new ArrayList();
					// State is persisted as RUNNING before any query runs, so watchers see which
					// column is in progress; the same one-element list is written again as
					// COMPLETED after the work.
					dbColumn.setDataProfileJobState("RUNNING");
					dbColumn.setIncludeInDataProfile("Y");
					dbColumn.setDataProfileStartDate(Calendar.getInstance());
					dbColumns.add(dbColumn);
					updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
					dbColumn.setRowCount(totalRows);
					ColumnDataProfile columnProfile=	doAttributeAnalysis(dqProfileJobRequest, quickConnection, environment, dbTable, dbColumn);
					totalRows=totalRows==0?columnProfile.getTotalRows():totalRows;
					columnProfile.setStcmId(dbColumn.getSTCMId());
					// The save result replaces reqestStatus, and patterns are only assessed when
					// this save succeeded.
					reqestStatus =environmentHelper.saveColumnDataProfile(columnProfile);
					if(dqProfileJobRequest.isMostFequentPatterns()||dqProfileJobRequest.isLeastFequentPatterns()) {
						if(reqestStatus.isRequestSuccess()) {
							// Patterns run only when the request asks for at least one list and at
							// least one limit is positive.
							if(mostFrequestPattenrs > 0 || leastFrequestPattenrs > 0) {
								// Database-side assessment comes first. Only a failed status
								// triggers the Spark fallback; if doPatternAssessment throws, the
								// column goes straight to the catch below and is marked FAILED
								// with no fallback.
								RequestStatus response=doPatternAssessment(dqProfileJobRequest,quickConnection,environment,dbTable,dbColumn);
								List<ColumnDataProfilePattern> patterns = null;
								if(response.isRequestSuccess()) {
									patterns =(List<ColumnDataProfilePattern>) response.getUserObject();
								}else {
									response=doLocalPatternAssessment(dqProfileJobRequest,quickConnection,environment,dbTable,dbColumn);
									patterns =(List<ColumnDataProfilePattern>) response.getUserObject();
								}
								environmentHelper.saveColumnDataProfilePatterns(patterns);
							}
						}
					}
					dbColumn.setDataProfileJobState("COMPLETED");
					dbColumn.setIncludeInDataProfile("N");
					dbColumn.setDataProfileEndDate(Calendar.getInstance());
					updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
				}catch(Exception e) {
					List<DBColumn> dbColumns=new ArrayList();
					dbColumn.setDataProfileJobState("FAILED");
					dbColumn.setIncludeInDataProfile("N");
					dbColumn.setDataProfileStartDate(null);
					dbColumn.setDataProfileEndDate(null);
					dbColumn.setDataProfileJobFailReason(e.getMessage());
					dbColumns.add(dbColumn);
					updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
				}
			}
			// Set after the loop regardless of individual column failures; per-column outcomes are
			// only visible in the persisted job states.
			reqestStatus.setRequestSuccess(true);
			reqestStatus.setStatusMessage("Data Profile Job Completed successfully");
		}catch(Exception e) {
			reqestStatus.setRequestSuccess(false);
			reqestStatus.setStatusMessage("Unable to execute the Data Profile Job due to : "+e.getMessage());
			if(tableColumns!=null) {
				columns.clear();
				tableColumns.forEach(dbColumn -> {
					dbColumn.setDataProfileJobState("FAILED");
					dbColumn.setIncludeInDataProfile("N");
					dbColumn.setDataProfileStartDate(null);
					dbColumn.setDataProfileEndDate(null);
					dbColumn.setDataProfileJobFailReason(e.getMessage());
					columns.add(dbColumn);
				});
				updateDataProfileJobDetails(columns, dqProfileJobRequest.getUserId());
			}
			LOGGER.error("Error while data profile pattern assessment :" + e.getMessage(), e);
		}finally {
			// Runs on both paths. The string "true" or "false" is passed as the job id that
			// broadcastMessage uses to look up listeners.
			broadcastMessage(reqestStatus.isRequestSuccess()+"");
		}
		return reqestStatus;
	}
	
	/**
	 * Updates data profile job status on the table columns.
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns,String userId) {
		return new SystemEnvironmentHelper().updateDataProfileJobDetails(columns, userId);
	}
	
	/**
	 * Executes quality assessment for the data attribute,returns column data profile containing attribute details(total rows,null values,unique values,
	 * repeated values,most frequent value,least frequent value,min value,max value).
	 */
	public ColumnDataProfile doAttributeAnalysis(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
	SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		ColumnDataProfile columnProfile = new ColumnDataProfile(column.getSTCMId());
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// Queries are rebuilt for each column through buildAssessmentQuery.
			Map<String, String> queriesMap = buildAssessmentQuery(table,column);
			if(dqProfileJobRequest.isDistinctValues()) {
				pstm = quickConnection.prepareStatement(queriesMap.get("UNIQUE_VALUE_COUNT"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setUniqueValues(rs.getLong("A_" + column.getSTCMId()));
				}
				// Each statement is released right after its read so that the next block can reuse
				// pstm and rs; if a query throws, the finally block releases the last pair.
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			
			if(dqProfileJobRequest.isNullValues()) {
				pstm = quickConnection.prepareStatement(queriesMap.get("NULL_COUNT"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setNullValues(rs.getLong("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			if(dqProfileJobRequest.isTotalValues()) {
				pstm = quickConnection.prepareStatement(queriesMap.get("ROW_COUNT"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setTotalRows(rs.getLong("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			if(dqProfileJobRequest.isMostFrequentValue()) {
				pstm = quickConnection.prepareStatement(queriesMap.get("MOST_FREQUENT_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setMostFrequentValue(rs.getString(1));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			if(dqProfileJobRequest.isLeastFrequentValue()) {
				pstm = quickConnection.prepareStatement(queriesMap.get("LEAST_FREQUENT_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setLeastFrequentValue(rs.getString(1));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			// Max is queried for non-character columns when the flag is off, or for every column
			// when it is on. For example, with the flag false and a VARCHAR column whose type is
			// in the list, no max is stored.
			if(dqProfileJobRequest.isMaxValue() && !isCharacterDataForAnalysis && !characterFamilyDataTypes.contains(column.getDatatype().toUpperCase())) {
				pstm = quickConnection.prepareStatement(queriesMap.get("MAXIMUM_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setMaxValue(rs.getString("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}else if(dqProfileJobRequest.isMaxValue() && isCharacterDataForAnalysis) {
				pstm = quickConnection.prepareStatement(queriesMap.get("MAXIMUM_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setMaxValue(rs.getString("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			
			if(dqProfileJobRequest.isMinValue() && !isCharacterDataForAnalysis && !characterFamilyDataTypes.contains(column.getDatatype().toUpperCase())) {
				pstm = quickConnection.prepareStatement(queriesMap.get("MINIMUM_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setMinValue(rs.getString("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}else if(dqProfileJobRequest.isMinValue() && isCharacterDataForAnalysis) {
				pstm = quickConnection.prepareStatement(queriesMap.get("MINIMUM_VALUE"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setMinValue(rs.getString("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
			// REPEATED_COUNT is optional in the subclass map, so containsKey guards the lookup.
			if(dqProfileJobRequest.isRepeatedValues() && queriesMap.containsKey("REPEATED_COUNT")) {
				pstm = quickConnection.prepareStatement(queriesMap.get("REPEATED_COUNT"));
				rs = pstm.executeQuery();
				if (rs.next()) {
					columnProfile.setRepeatedValues(rs.getLong("A_" + column.getSTCMId()));
				}
				ADSConnectionPool.releaseQuickConnection(rs,pstm);
			}
		} catch (Exception e) {
			// The rethrown exception carries only the message with environment, table and column
			// ids, not the original cause. Note that table here is the full table passed in, not
			// the temporary one.
			String message = "Error while dataprofile attribute assessment for Environment Id:" + environment.getEnvironmentId()
					+ " Table Id:" + table.getSTMId() + " column Id :" + column.getSTCMId() + " " + e.getMessage();
			LOGGER.error(message, e);
			throw new Exception(message);
		} finally {
			ADSConnectionPool.releaseQuickConnection(rs, pstm);
		}
		return columnProfile;
	}
	
	/**
	 * Executes quality assessment for the data pattern at database end,returns request status grouping most frequent patterns and 
	 * least frequent patterns.
	 */
	public abstract RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
	SMEnvironment environment, DBTable dbTable, DBColumn dbColumn) throws Exception ;
	
	/**
	 * Executes quality assessment for the data pattern at spark current cluster,returns request status grouping most frequent patterns and 
	 * least frequent patterns.
	 */
	public RequestStatus doLocalPatternAssessment(DataProfileJobRequest dqProfileJobRequest, Connection quickConnection,
	SMEnvironment environment, DBTable table, DBColumn column) throws Exception {
		RequestStatus requestStatus = new RequestStatus(true);
		// Both view names carry a millisecond timestamp so that temp views of separate runs on a
		// shared session get different names.
		String sourceDataView="SOURCE_DATASET_VIEW_"+String.valueOf(System.currentTimeMillis());
		String patternsGroppedDataView="PATTERN_DATASET_VIEW_"+String.valueOf(System.currentTimeMillis());
		List<ColumnDataProfilePattern> patterns = new ArrayList<ColumnDataProfilePattern>();
		// Spark session is requested under a name built from the column name and STCM id.
		SparkSession sparkSession=SparkContext.getSparkSession(column.getColumnName()+"_"+column.getSTCMId(), ApplicationUtil.getSparkProperties());
		try {
			String[] escapeSequences=getEscapeCharacters();
			// Wraps the column in the escape pair, which is double quotes unless a subclass
			// overrides getEscapeCharacters. For example, Amount becomes "Amount".
			String columnName=String.join("",escapeSequences[0],column.getColumnName(),escapeSequences[1]);
			String aliasColumnName=String.join("","SM_DATA_PROFILE_",String.valueOf(column.getSTCMId()));
			String tableName=table.getTableName();
			// For Snowflake (exact case match) and, below, Netezza, Sybase and DB2 (any case), a
			// dotted name is quoted part by part, so SALES.ORDERS becomes "SALES"."ORDERS". Only
			// the first two parts are used, and a name without a dot is left as is.
			if("Snowflake".equals(environment.getDatabaseType())) {
				String tableNameArr[]=table.getTableName().split("\\.");
				tableName=tableNameArr.length>1?escapeSequences[0]+tableNameArr[0]+escapeSequences[1] +"."+escapeSequences[0] + tableNameArr[1]+escapeSequences[1]:table.getTableName();
			}
			if("NETEZZA".equalsIgnoreCase(environment.getDatabaseType()) || "SYBASE".equalsIgnoreCase(environment.getDatabaseType()) || "DB2".equalsIgnoreCase(environment.getDatabaseType())){
				String tableNameArr[] = table.getTableName().split("\\.");
				tableName = tableNameArr.length>1?escapeSequences[0] + tableNameArr[0] + escapeSequences[1] +"."+escapeSequences[0]+tableNameArr[1]+escapeSequences[1] : table.getTableName();
			}
			// The dbtable option pushes a subquery of the form (SELECT "col" AS
			// SM_DATA_PROFILE_<id> FROM table) "col" to the source, so only this one column is
			// read.
			Dataset<Row> baseDataset = sparkSession.read().format("jdbc")
					.options(getSourceConnectionDetails(environment))
					.option("dbtable", String.join(" ", "(SELECT",columnName, "AS", aliasColumnName, "FROM", tableName,") ",columnName))
					.load();
			baseDataset.createOrReplaceTempView(sourceDataView);
			// Casts each value to string, maps it with the SQL function pattern, then groups and
			// counts. The count column from groupBy is matched by the COUNT references below
			// through Spark's default case-insensitive resolution.
			Dataset<Row> paternsDataset=sparkSession.sql("SELECT pattern(CAST("+aliasColumnName+ " AS STRING)) as PATTERN from "+sourceDataView).groupBy("PATTERN").count();
			paternsDataset.createOrReplaceTempView(patternsGroppedDataView);
			// Object type 1 marks most frequent patterns (count descending) and 2 marks least
			// frequent (count ascending). Ties are in no fixed order.
			if(mostFrequestPattenrs > 0 && dqProfileJobRequest.isMostFequentPatterns()) {
				Dataset<Row> mostFrequentPatternsDs=sparkSession.sql("SELECT PATTERN,COUNT from "+patternsGroppedDataView).orderBy(functions.desc("COUNT")).limit(mostFrequestPattenrs);
				patterns.addAll(getPatterns(mostFrequentPatternsDs, column.getSTCMId(), 1));
			}
			if(leastFrequestPattenrs > 0 && dqProfileJobRequest.isLeastFequentPatterns()) {
				Dataset<Row> leastFrequentPatternsDs=sparkSession.sql("SELECT PATTERN,COUNT from "+patternsGroppedDataView).orderBy(functions.asc("COUNT")).limit(leastFrequestPattenrs);
				patterns.addAll(getPatterns(leastFrequentPatternsDs, column.getSTCMId(), 2));
			}
			requestStatus.setUserObject(patterns);
		} catch (Exception e) {
			// The exception is what reaches the caller, not this status. In analyze it lands in
			// the per-column catch and marks the column FAILED.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			String message = "Error while dataprofile pattern assessment for Environment Id:" + environment.getEnvironmentId()
					+ " Table Id:" + table.getSTMId() + " column Id :" + column.getSTCMId() + " " + e.getMessage();
			throw new Exception(message);
		}  finally {
			// Temp views are dropped whether or not the assessment succeeded; the session itself
			// is left open.
			sparkSession.catalog().dropTempView(patternsGroppedDataView);
			sparkSession.catalog().dropTempView(sourceDataView);
		}
		return requestStatus;
	}
	
	/**
	 * Returns list of data patterns constructing from the dataset.
	 */
	public List<ColumnDataProfilePattern> getPatterns(Dataset<Row> patternsRows ,int stcmId,int objectType){
		List<ColumnDataProfilePattern> patterns=new ArrayList();
		int rowOrder=0;
		for (Row row : patternsRows.collectAsList()) {
			// Row field 0 must be the pattern string and field 1 a long count. rowOrder starts at
			// 1 and follows the dataset order.
			patterns.add(new ColumnDataProfilePattern(stcmId, objectType,row.getString(0),row.getLong(1),++rowOrder));
		}
		return patterns;
	}
	
	/**
	 * Returns list of data patterns constructing from the map.
	 */
	public List<ColumnDataProfilePattern> getPatterns(Map<String,Long> patternsMap ,int stcmId,int objectType){
		List<ColumnDataProfilePattern> patterns=new ArrayList();
		// Stays empty when objectType is neither 1 nor 2 or the matching limit is zero or less,
		// giving an empty list.
		Map<String,Long> sortedPatterns=new HashMap();
		int rowOrder=0;
		if(objectType == 1 && mostFrequestPattenrs > 0) {
			// Sorts counts descending, keeps the top entries and collects into a LinkedHashMap so
			// the loop below sees them in rank order. For example, {AAA=5, NN=9, a=1} with type 1
			// and limit 2 gives NN at order 1 and AAA at order 2.
			sortedPatterns=patternsMap.entrySet().stream()
			.sorted(Map.Entry.<String, Long> comparingByValue().reversed()).limit(mostFrequestPattenrs).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
		}else if(leastFrequestPattenrs > 0 && objectType == 2) {
			sortedPatterns=patternsMap.entrySet().stream()
			.sorted(Map.Entry.<String, Long> comparingByValue()).limit(leastFrequestPattenrs).collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
		}
		for (Map.Entry<String, Long>  patternEntry : sortedPatterns.entrySet()) {
			patterns.add(new ColumnDataProfilePattern(stcmId, objectType,patternEntry.getKey(),patternEntry.getValue(),++rowOrder));
		}
		return patterns;
	}
	
	/**
	 * Returns blob type model file from the repository.
	 */
	public Blob getModelFile(int sceId) {
		// Returns null when no row matches or the query fails; the error is only logged.
		Blob blob = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dataprofile.helper.getmodelfile"));
			pstm.setInt(1, sceId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				blob = rs.getBlob("MODEL_FILE");
			}
		} catch (SQLException ex) {
			LOGGER.error("Error Occured in method getModelFile for sceId:" + sceId + "  " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return blob;
	}
	
	/**
	 * Sets system data preferences like most frequent patterns and least frequest patterns into the instance variables.
	 * 
	 */
	private void setDataProfilePreferences() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dataprofile.helper.getdataprofilepreferences"));
			rs = pstm.executeQuery();
			// Only the three known preference names are used and all other rows are ignored; if a
			// name repeats, the last row read wins.
			while(rs.next()) {
				String prefName=rs.getString("PREFERENCE_NAME");
				if("DATA_PROFILE_MOST_FREQUENT_PATTERNS".equals(prefName)) {
					mostFrequestPattenrs=ApplicationUtil.parseInt(rs.getString("PREFERENCE_VALUE"));
				}
				if("DATA_PROFILE_LEAST_FREQUENT_PATTERNS".equals(prefName)) {
					leastFrequestPattenrs=ApplicationUtil.parseInt(rs.getString("PREFERENCE_VALUE"));
				}
				if("DATA_PROFILE_IS_CHARACTER_DATA".equals(prefName)) {
					isCharacterDataForAnalysis = ApplicationUtil.parseBoolean(rs.getString("PREFERENCE_VALUE"));
				}
			}
		}catch (SQLException ex) {
			LOGGER.error("Error Occured in method setDataProfilePreferences " + ex.getMessage(), ex);
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 *Returns blob type data file from the repository.
	 */
	public Blob getDataFile(int sceId) {
		Blob blob = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.dataprofile.helper.getdatafile"));
			pstm.setInt(1, sceId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				blob = rs.getBlob("DATA_FILE");
			}
		} catch (SQLException ex) {
			LOGGER.error("Error Occured in method getDataFile for sceId :" + sceId + "  " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return blob;
	}

	/**
	 * Returns blob file content.
	 */
	public String getFileContent(Blob blob) {
		ByteArrayOutputStream baos = null;
		InputStream in = null;
		try {
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			in = blob.getBinaryStream();
			int n = 0;
			// Copies the stream in 1 KB chunks until read returns -1, then decodes the bytes as
			// UTF-8. Any failure, including a null blob, is logged and yields null.
			while ((n = in.read(buf)) >= 0) {
				baos.write(buf, 0, n);
			}
			byte[] bytes = baos.toByteArray();
			return new String(bytes, "UTF-8");
		} catch (Exception ex) {
			LOGGER.error("Error Occured in method getFileContent() " + ex.getMessage(), ex);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException ex) {
				LOGGER.error("Error Occured in method getFileContent() while releasing the resources" + ex.getMessage(), ex);
			}
		}
		return null;
	}
	
	/**
	 * Returns source database connection details(database url,user,username,password,driver).
	 */
	private Map<String,String> getSourceConnectionDetails(SMEnvironment environment){
		// Keys are Spark JDBC option names; the user name goes under both "user" and "username".
		Map<String,String> sourceDBCredentials=new HashMap<>();
		sourceDBCredentials.put("driver", environment.getDatabaseDriver());
		sourceDBCredentials.put("url", environment.getDatabaseURL());
		sourceDBCredentials.put("username", environment.getDatabaseUserName());
		sourceDBCredentials.put("user", environment.getDatabaseUserName());
		sourceDBCredentials.put("password", environment.getDatabasePassword());
		return sourceDBCredentials;
	}

	/**
	 * Returns pattern of the given string.
	 */
	public String getPattern(String data) {
		String pattern = "";
		// Null or empty input returns "". Letters and digits are replaced first, so the later
		// character classes only see a, A, N and the remaining symbols. For example, "Ab 12"
		// becomes "Aa NN", because whitespace survives the S and P classes.
		if (data != null && !"".equalsIgnoreCase(data)) {
			pattern = data
					.replaceAll("[a-z]", "a")
					.replaceAll("[A-Z]", "A")
					.replaceAll("[0-9]", "N")
					.replaceAll("[^\\w\\s\\!,.?;:'\"]", "S")
					.replaceAll("[^\\w\\s\\@#$%^&*()-_+=`~<>|{}]", "P")
					.replace("[", "S")
					.replace("]", "S")
					.replace("/", "S")
					.replace("\\", "S")
					.replace("_", "S")
					.replace(".", "P")
					.replace(",", "P")
					.replace("?", "P")
					.replace(";", "P")
					.replace(":", "P");

		}
		return pattern;
	}
	
	/**
	 *Returns File by restoring from blob type.
	 *fileExtension eg xml,excel.
	 */
	public File restoreFile(Blob blob,String fileExtension) {
		try {
		// Guava creates a fresh temp directory; mkdirs only runs if it somehow does not exist. The
		// blob is copied into a file named DQAM_TEMP_FILE plus the given extension, and any
		// failure returns null.
		File dir = Files.createTempDir();
		if (!dir.exists())
				if (!dir.mkdirs()) {
					LOGGER.debug("Failed to create directory");
				}
		File file = File.createTempFile("DQAM_TEMP_FILE",  "." + fileExtension,dir);
		try (OutputStream outputStream = new FileOutputStream(file)) {
			IOUtils.copy(blob.getBinaryStream(), outputStream);
		}
			return file;
		}catch(Exception e) {
			 LOGGER.error("Error while restoring the file " + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * Returns escape characters.
	 */
	public String[] getEscapeCharacters() {
		// Double quotes on both sides. The method is public and non-final, so a subclass can
		// supply other delimiters, and doLocalPatternAssessment quotes names with whatever it
		// returns.
		String[] escapeCharacters=new String[2];
		escapeCharacters[0]="\"";
		escapeCharacters[1]="\"";
		return escapeCharacters;
	}
	
	/**
	 * Broadcasts data profile job status to the registered listeners.
	 */
	public void broadcastMessage(String retJob){
		try{
			// Listeners are looked up by the notifier name and retJob, and each receives the same
			// JSON message. Errors are logged and never thrown, so the finally block in analyze
			// cannot fail here.
			ArrayList<WebSocketConnection> alWSC = WebSocketServer.getListeners("DATA_PROFILE_JOB_NOTIFIER",retJob);
			if(alWSC != null){
				for(WebSocketConnection wsc : alWSC){
					String message = "{\"actionName\": \"DATA_PROFILE_JOB_NOTIFIER\" ,\"jobId\": \""+retJob+"\",\"type\": \"DATA_PROFILE_JOB_NOTIFIER\"}";
					WebSocketConnection.broadcastMessage(message,wsc.getWsSession());
				}
			}
		}catch(Exception e ){
			DatabaseUtil.logger.error("Exception Occured during Method broadcastMessage with jobId: "+retJob+" ", e);
		}
	}
	
	/**
	 * Returns quick connection to execute data profile queries.
	 */
	public Connection getQuickConnection(DBProperties.DatabaseType dbType,SMEnvironment environment) throws Exception {
		Connection con=null;
		// The JDBC-style types open a pooled quick connection from the environment's driver, URL
		// and credentials. Any type without a case returns null.
		switch(dbType){
		case SQLSERVER:
		case SQLSERVERWINDOWS:
		case ORACLE:
		case DB2:
		case GREENPLUM:
		case MYSQL:
		case PERVASIVE:
		case TERADATA:
		case VERTICA:
		case SYBASE:
		case NETEZZA:
		case AMAZON_REDSHIFT:
		case BIGDATA_CLOUDERA:
		case BIGDATA_MAPR:
		case OTHER:
		case SNOWFLAKE:
		case ODBC: 
			con=ADSConnectionPool.getQuickConnection(
			environment.getDatabaseDriver(),
			environment.getDatabaseURL(),
			environment.getDatabaseUserName(),
			environment.getDatabasePassword());
			break;
		case MSACCESS:
			// MSACCESS loads the model file stored under the environment id and restores it with
			// the extension of the model file name. It records the temp path on the environment
			// and opens a connection through MetaDataLoader. The method returns null when there is
			// no blob or the restore fails.
			Blob blob=getModelFile(environment.getEnvironmentId());
			if(blob!=null) {
				File file=restoreFile(blob, FilenameUtils.getExtension(environment.getModelFileName()));
				if(file!=null) {
					environment.setModelFile(file.getPath());
					con=new MetaDataLoader().getSystemConnection(environment.getSystemId()+"",environment.getSystemEnvironmentName(),file.getPath());
				}
			}
			break;
		default: break;
		}
		return con;
	}
	
}
