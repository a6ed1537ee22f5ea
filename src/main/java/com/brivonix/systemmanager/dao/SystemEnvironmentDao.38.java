package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.mm.db.dao.DBColumn;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.google.common.collect.Lists;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each method takes its own pooled connection and releases it in finally. Exceptions are logged
 * and not rethrown, so callers get the default or partly filled result instead of an error.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	
	Timestamp timeStamp;

	

	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndqassessmentpatterns"));
			int pos = 0;
			// All ids go into one comma-separated string bound as a single parameter, e.g. [3, 7,
			// 9] becomes "3,7,9". The query itself must split that string.
			pstm.setString(++pos, StringUtils.join(stcmIds.iterator(), ","));

			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			logger.error("Exception Occured during deleteColumnDataProfilePatterns method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}



	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> objectIds, boolean loadPatterns) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofile"));
			int pos = 0;
			pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));
			rs = pstm.executeQuery();
			while (rs.next()) {
				DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE"));
				ColumnDataProfile columnDataProfile = columnDataProfileResultSetMapper(rs);
				// A column is marked "N" when its upper-cased type is in the unassessed type list
				// for its database type, and "Y" otherwise.
				columnDataProfile.setEligibleToAssess(
						UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(databaseType)
								.contains(columnDataProfile.getColumnType().toUpperCase()) ? "N" : "Y");
				columnDataProfiles.add(columnDataProfile);
			}
			if (loadPatterns && !columnDataProfiles.isEmpty()) {

				// Per the variable names, type 2 selects the least frequent patterns and type 1
				// the most frequent. The two extra queries run only when patterns are requested
				// and at least one column was found.
				List<ColumnDataProfilePattern> leastFrequentPatterns = getColumnDataProfilePatterns(objectIds, 2);
				Map<Integer, List<ColumnDataProfilePattern>> leastFrequentPatternsGrouped = leastFrequentPatterns
						.stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));

				List<ColumnDataProfilePattern> mostFrequentPatterns = getColumnDataProfilePatterns(objectIds, 1);
				Map<Integer, List<ColumnDataProfilePattern>> mostFrequentPatternsGrouped = mostFrequentPatterns.stream()
						.collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));

				columnDataProfiles.forEach(columnDataProfile -> {
					// A column with no stored patterns gets null here, not an empty list, because
					// Map.get returns null for a missing key.
					columnDataProfile.setLeastFrequentPatterns(leastFrequentPatternsGrouped.get(columnDataProfile.getStcmId()));
					columnDataProfile.setMostFrequentPatterns(mostFrequentPatternsGrouped.get(columnDataProfile.getStcmId()));
				});
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnDataProfile method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnDataProfiles;
	}
	/**
	 * Passing no connection makes the three-argument form open and release its own connection.
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(List<Integer> objectIds, int patternType) {
		return getColumnDataProfilePatterns(objectIds, patternType, null);
	}
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(List<Integer> objectIds, int patternType,
			Connection con) {
		boolean connectionFromParameter = (con != null);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder sb = null;

		List<ColumnDataProfilePattern> dataProfilePatterns = new ArrayList<>();
		try {
			if (!connectionFromParameter) {
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatterns");
			sb = new StringBuilder("");
			// Ids are split into chunks of 999, each chunk becoming its own IN list joined with OR
			List<List<Integer>> objectIdsList = Lists.partition(objectIds, 999);

			int i = 0;
			for (final List<Integer> objectIdsSubList : objectIdsList) {
				if (i == 0) {
					// List.toString gives "[1, 2, 3]"; stripping the brackets leaves "1, 2, 3" for
					// the IN list.
					sb.append(" (").append(objectIdsSubList.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR STCM.STCM_ID IN (").append(objectIdsSubList.toString().replace("[", "").replace("]", ""))
							.append(")");
				}
				i++;
			}

			query = query.replace("(%OBJECTIDS%)", sb.toString());

			pstm = con.prepareStatement(query);
			int pos = 0;
			// The ids are inlined into the SQL text, so the pattern type is the only bound
			// parameter.
			pstm.setInt(++pos, patternType);

			rs = pstm.executeQuery();
			while (rs.next()) {
				ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
				columnDataProfilePattern.setId(rs.getLong("ID"));
				columnDataProfilePattern.setStcmId(rs.getInt("STCM_ID"));
				columnDataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
				columnDataProfilePattern.setPattern(rs.getString("PATTERN"));
				columnDataProfilePattern.setCount(rs.getLong("COUNT"));
				columnDataProfilePattern.setOrder(rs.getInt("ORDER"));

				dataProfilePatterns.add(columnDataProfilePattern);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnDQAssessmentDetails", e);
		} finally {
			// A connection passed in by the caller stays open
			if (!connectionFromParameter) {
				ADSConnectionPool.release(rs, pstm, con);
			} else {
				ADSConnectionPool.release(rs, pstm);
			}
		}
		return dataProfilePatterns;
	}



	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataprofilejobdetails"));
			// One batched row per column. The bind order below must match the placeholders of the
			// update query, with the STCM id last.
			for (DBColumn column : columns) {
				int i = 0;
				pstm.setString(++i, column.getIncludeInDataProfile());
				pstm.setString(++i, column.getDataProfileJobState());
				pstm.setString(++i, column.getDataProfileJobFailReason() != null
						&& column.getDataProfileJobFailReason().length() > 4000
								? column.getDataProfileJobFailReason().substring(0, 399)
								: column.getDataProfileJobFailReason());
				// A missing start or end date is bound as SQL NULL.
				if (column.getDataProfileStartDate() == null) {
					pstm.setTimestamp(++i, null);
				} else {
					pstm.setTimestamp(++i, new Timestamp(column.getDataProfileStartDate().getTimeInMillis()));
				}
				if (column.getDataProfileEndDate() == null) {
					pstm.setTimestamp(++i, null);
				} else {
					pstm.setTimestamp(++i, new Timestamp(column.getDataProfileEndDate().getTimeInMillis()));
				}
				pstm.setString(++i, userId);
				pstm.setTimestamp(++i, timeStamp);
				pstm.setInt(++i, column.getSTCMId());
				pstm.addBatch();
			}
			pstm.executeBatch();
			// Success is set only after the whole batch has executed. Any failure leaves the
			// status false.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured during updateDataProfileJobDetails method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	public TablesVo getTableInfoById(long stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TablesVo tableVo = new TablesVo();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfoid"));
			pstm.setLong(1, stmId);
			rs = pstm.executeQuery();
			// Only the first row is used. If no row matches, an empty TablesVo is returned.
			if (rs.next()) {
				tableVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableVo.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				tableVo.setTableName(rs.getString("table_name"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getTableInfoById method with stmId:" + stmId, e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableVo;
	}
	
	public boolean isColumnsInRunning(List<Integer> stcmIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.iscolumnsinrunning"));
			pstm.setString(1, StringUtils.join(stcmIds.iterator(), ","));
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The first row's INCLUDE_IN_DATA_PROFILE is read as a count. If there is no row
				// or an error occurs, the method returns false.
				return (rs.getInt("INCLUDE_IN_DATA_PROFILE") > 0) ? true : false;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during isColumnsInRunning method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return false;
	}

	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		DataProfilingStatistics columnDataProfilesStats = new DataProfilingStatistics();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "";
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofileoverallstatistics");
			} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvdataprofileoverallstatistics");
			}

			pstm = con.prepareStatement(query);
			
			// The statistics query takes the same object id in three places, so both the table and
			// the environment queries must have exactly three placeholders.
			int pos = 0;
			pstm.setInt(++pos, objectId);
			pstm.setInt(++pos, objectId);
			pstm.setInt(++pos, objectId);
			
			rs = pstm.executeQuery();
			
			if (rs.next()) {
				columnDataProfilesStats.setTotalColumns(rs.getLong("COLUMNS_COUNT"));
				columnDataProfilesStats.setDqProfiledColumns(rs.getLong("DQ_COLUMNS_COUNT"));
				columnDataProfilesStats.setTotalTables(rs.getLong("TABLES_COUNT"));
				columnDataProfilesStats.setDqProfiledTables(rs.getLong("DQ_TABLES_COUNT"));
				columnDataProfilesStats.setTotalRows(rs.getLong("TOTAL_ROWS"));
				columnDataProfilesStats.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
				columnDataProfilesStats.setNullValues(rs.getLong("NULL_VALUES"));
				columnDataProfilesStats.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
				columnDataProfilesStats.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				String dqScore = "";
				// Only a positive score id is looked up. A null or empty name from the lookup is
				// shown as "--".
				if (columnDataProfilesStats.getDataProfileScoreId() > 0) {
					dqScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							columnDataProfilesStats.getDataProfileScoreId() + "");
				}
				dqScore = (!"".equals(dqScore) && dqScore != null) ? dqScore : "--";
				columnDataProfilesStats.setDqScore(dqScore);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getDataProfileStatistics method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnDataProfilesStats;
	}
		
	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.systemmanager.dao.systemenvironmentdao.toggleenvironmentvisibility"));			
			pstm.setString(++pos, visibility);
			pstm.setString(++pos, envId);			
			result = pstm.executeUpdate();
			// An update that touches no rows is reported as failure with a message. An exception
			// leaves the status at its default.
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Environment visibility cannot be updated");				
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during Method toggleEnvironmentVisibility ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		EnvironmentDataProfilingSummary response = new EnvironmentDataProfilingSummary();
		try {
			int pos = 0;
			int stmId = 0;
			int prevSTMId = 0;
			TableDataProfilingSummary tableDataProfilingSummary = null;
			List<TableDataProfilingSummary> tables = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentdataprofilingsummary"));
			pstm.setInt(++pos, sceId);
			rs = pstm.executeQuery();
			
			// Rows come grouped by table; a new STM_ID starts a new table summary
			if(rs.next()) {
				// Each pass reads the current row and then advances. This is why the first next()
				// sits outside the loop and the loop ends on the first false next().
				for(;;) {
					stmId = rs.getInt("STM_ID");
					if(stmId != prevSTMId) {
						prevSTMId = stmId;
						tableDataProfilingSummary = new TableDataProfilingSummary();
						tableDataProfilingSummary.setSceId(rs.getInt("SCE_ID"));
						tableDataProfilingSummary.setStmId(rs.getInt("STM_ID"));
						tableDataProfilingSummary.setTableName(rs.getString("TABLE_NAME"));
						tables.add(tableDataProfilingSummary);
						tableDataProfilingSummary.setColumns(new ArrayList<>());
					}
					tableDataProfilingSummary.getColumns().add(this.columnDataProfileResultSetMapper(rs));
					if(!rs.next()) {
						break;
					}
				}
			}
			
			response.setSceId(sceId);
			response.setTables(tables);
 		} catch (Exception exception) {
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}
	

	public TableDataProfilingSummary getTableDataProfilingSummary(int stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TableDataProfilingSummary response = new TableDataProfilingSummary();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofilingsummary"));
			pstm.setInt(++pos, stmId);
			rs = pstm.executeQuery();
			
			// The list is set before reading, so an empty result gives an empty list rather than
			// null.
			response.setColumns(new ArrayList<>());

			while(rs.next()) {
				response.getColumns().add(this.columnDataProfileResultSetMapper(rs));
			}		
 		} catch (Exception exception) {
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}
	

	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId,
            String dqUpdateForAllTables, String dqUpdateForAllCols) {
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;		
		String query = "";
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			con = ADSConnectionPool.getConnection();
			// If either flag is "true" (case-insensitive), the stored procedure updates the object
			// and its contained tables or columns in one call. For this path any type id other
			// than environment is passed as the table level.
			if("true".equalsIgnoreCase(dqUpdateForAllTables) || "true".equalsIgnoreCase(dqUpdateForAllCols)) {
				cstm = con.prepareCall(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateobjectsdqscore"));
				String objectLevel = AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId) ? "SM_ENVIRONMENT" : "SM_TABLE";
				cstm.setString(1, objectId);
				cstm.setString(2, dataProfileScoreId);
				cstm.setString(3, dqUpdateForAllTables);
				cstm.setString(4, dqUpdateForAllCols);
				cstm.setString(5, objectLevel);
				cstm.execute();
			} else {
				// Without cascading, only the single object is updated. Column, table, environment
				// and system each have their own query, all bound as score first, then id.
				if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatecolumndqscore");
				} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatetabledqscore");
				}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvdqscore");	
				}else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystemdqscore");	
				}	
				
				pstm = con.prepareStatement(query);
				pstm.setString(1, dataProfileScoreId);
				pstm.setString(2, objectId);
			
				pstm.executeUpdate();
			}				
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during updateMetadataDQScore method", e);
		} finally {
			// The callable statement is released on its own because the three-argument release
			// takes only the prepared statement. Both are released before the connection is.
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

}
