package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.common.SearchFieldsUtil;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	private boolean isOracle;
	
	public RequestStatus syncXpathInMappingSpecs(final TablesVo tableVo, String newXpath, Connection connection,
			boolean alreadyInTransaction) throws SQLException {
		PreparedStatement pstmt = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String databaseType = tableVo.getDataBaseType();
		oldXpath = tableVo.getXpath();
		if ("JSON".equalsIgnoreCase(databaseType)) {
			oldXpath = oldXpath.concat(".");
			newXpath = newXpath.concat(".");
		} else if ("XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType)
				|| "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType)
				|| "MapR".equalsIgnoreCase(databaseType)) {
			oldXpath = oldXpath.concat("/");
			newXpath = newXpath.concat("/");
		}
		String[] updateMappingSpecQueries = {
				"com.ads.systemmanagertable.updatemappingspectgttablesxpath",
                "com.ads.systemmanagertable.updatemappingspecsrctablesxpath" };
		for (String currentQuery : updateMappingSpecQueries) {
			if (!alreadyInTransaction || connection == null) {
				connection = ADSConnectionPool.getConnection();
				alreadyInTransaction = false;
			}

			try {
				int pos = 0;
				pstmt = connection.prepareStatement(QueryReader.getDBQuery(currentQuery));
				pstmt.setString(++pos, tableVo.getSystemName());
				pstmt.setString(++pos, tableVo.getEnvName());
				pstmt.setString(++pos, " ");
				pstmt.setString(++pos, oldXpath);
				pstmt.setInt(++pos, 1);
				// The Oracle query binds the match criteria twice before the new values
				if (isOracle) {
					pstmt.setString(++pos, tableVo.getSystemName());
					pstmt.setString(++pos, tableVo.getEnvName());
					pstmt.setString(++pos, " ");
					pstmt.setString(++pos, oldXpath);
					pstmt.setInt(++pos, 1);
					pstmt.setString(++pos, newXpath);
					pstmt.setTimestamp(++pos, CommonDao.getDateTime());
				} else {
					pstmt.setString(++pos, newXpath);
					pstmt.setTimestamp(++pos, CommonDao.getDateTime());
					pstmt.setString(++pos, tableVo.getSystemName());
					pstmt.setString(++pos, tableVo.getEnvName());
					pstmt.setString(++pos, " ");
					pstmt.setString(++pos, oldXpath);
					pstmt.setInt(++pos, 1);
				}
				int rowCount = pstmt.executeUpdate();
				if (rowCount > 0) {
					reqStatus.setRequestSuccess(true);
				}
			} catch (SQLException sqlException) {
				logger.info("Exception occured with key: " + currentQuery);
				logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage(sqlException.getMessage());
				throw sqlException;
			} finally {
				ADSConnectionPool.release(pstmt);
				if (!alreadyInTransaction) {
					ADSConnectionPool.release(connection);
				}
			}
		}
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}
	
	public RequestStatus procedureTodeleteTechProp(final String objectId, final String objectType, Connection connection,
			boolean alreadyInTransaction) throws SQLException {
		CallableStatement cStmt = null;
		RequestStatus reqStatus = new RequestStatus<>(true);
		if (!alreadyInTransaction || connection == null) {
			connection = ADSConnectionPool.getConnection();
			alreadyInTransaction = false;
		}
		try {
			cStmt = connection.prepareCall(
					QueryReader.getDBQuery("com.ads.systemmanagertable.deletetechnicalpropforenvi"));
			cStmt.setString(1, objectId);
			cStmt.setString(2, objectType);
			cStmt.execute();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method procedureTodeleteTechProp ", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			throw sqlException;
		} finally {
			ADSConnectionPool.release(cStmt);
			if (!alreadyInTransaction) {
				ADSConnectionPool.release(connection);
			}
		}
		return reqStatus;
	}
	
	public List<SMColumn> getColumns(String columnIds) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<SMColumn> _smColumns = new ArrayList<SMColumn>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.systemmanager.dao.getcolumns");
			columnIds = columnIds.replace("[", "").replace("]", "");

			pstm = con.prepareStatement(query);
			pstm.setString(1, columnIds);

			rs = pstm.executeQuery();

			while (rs.next()) {
				SMColumn smColumn = new SMColumn();
				smColumn.setColumnId(rs.getInt("STCM_ID"));
				smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
				smColumn.setColumnScale(rs.getString("COL_SCALE"));
				smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
				smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
				smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
				smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
				smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
				smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
				smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
				smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
				smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
				smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
				smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
				smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
				smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				smColumn.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
				smColumn.setTableName(rs.getString("TABLE_NAME"));
				smColumn.setColumnName(rs.getString("COLUMN_NAME"));
				smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
				smColumn.setColumnLength(rs.getString("COL_LENGTH"));
				smColumn.setColumnDefinition(rs.getString("COL_DEF"));
				smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
				smColumn.setAuditHistory(auditHistory);
				smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
				smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				smColumn.setEnvironmentId(rs.getInt("SCE_ID"));
				_smColumns.add(smColumn);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumns method", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smColumns;
	}
	
	public JSONObject getColumnDetails(int columnId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		JSONObject _smColumns = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndetailsjson");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, columnId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_smColumns.put("systemId", rs.getString("SYSTEM_ID"));
				_smColumns.put("systemName", rs.getString("SYSTEM_NAME"));
				_smColumns.put("environmentId", rs.getString("SCE_ID"));
				_smColumns.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				_smColumns.put("STATUS", rs.getString("STATUS"));
				_smColumns.put("tableName", rs.getString("TABLE_NAME"));
				_smColumns.put("objectId", rs.getString("STCM_ID"));
				_smColumns.put("tableId", rs.getString("STM_ID"));
				_smColumns.put("columnName", rs.getString("COLUMN_NAME"));
				_smColumns.put("createdBy", rs.getString("CREATED_BY"));
				_smColumns.put("createdDate", rs.getString("CREATED_DATETIME"));
				_smColumns.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				_smColumns.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException | JSONException sqlException) {
			logger.error("Exception Occured during getColumnDetails method", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smColumns;
	}
	
	public JSONObject getTableDetails(final int tableId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		JSONObject _smTableObj = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledetailsjson");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_smTableObj.put("systemId", rs.getString("SYSTEM_ID"));
				_smTableObj.put("systemName", rs.getString("SYSTEM_NAME"));
				_smTableObj.put("environmentId", rs.getString("SCE_ID"));
				_smTableObj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				_smTableObj.put("STATUS", rs.getString("STATUS"));
				_smTableObj.put("tableName", rs.getString("TABLE_NAME"));
				_smTableObj.put("tableId", rs.getString("STM_ID"));
				_smTableObj.put("objectId", rs.getString("STM_ID"));
				_smTableObj.put("createdBy", rs.getString("CREATED_BY"));
				_smTableObj.put("createdDate", rs.getString("CREATED_DATETIME"));
				_smTableObj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				_smTableObj.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getTableDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smTableObj;
	}
	
	public List<Integer> getTableIds(int envId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> _tableIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, envId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_tableIds.add(rs.getInt("STM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getTableIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _tableIds;
	}

	public List<Integer> getColumnIds(int envId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> _columnIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, envId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_columnIds.add(rs.getInt("STM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _columnIds;
	}

	public List<Integer> getColumnIdsByTableId(int tableId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> columnIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableid");
			pstm = con.prepareStatement(query);
			pstm.setString(1, "1");
			pstm.setInt(2, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				columnIds.add(rs.getInt("STCM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnIds;
	}

	public DataProfileResponse loadColumnDataProfiles(final Map<String, String> params,
			final Optional<Map<String, String>> searchParams) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		DataProfileResponse response = new DataProfileResponse();
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		String countQuery = "";
		String dataQuery = "";
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			long totalCount = ApplicationUtil.parseLong(params.get("totalCount"));
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(params.get("objectTypeId"))) {
				countQuery = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofilescount");
				dataQuery = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofiles");
			}
		
			final String filter = Optional.ofNullable(searchParams).isPresent()
					? SearchFieldsUtil.dataProfileColumnWereBuilder(searchParams)
					: "";
			countQuery = String.join("", countQuery, filter);
			dataQuery = dataQuery.replace("%SEARCHCRITERIA%", filter);

			// The total count is only queried when the caller does not already know it
			if (totalCount == 0) {
				pstm = con.prepareStatement(countQuery);
				pstm.setString(++pos, params.get("objectId"));

				rs = pstm.executeQuery();

				if (rs.next()) {
					totalCount = rs.getLong("ROW_COUNT");
				}
				ADSConnectionPool.release(rs, pstm);
			}

			pstm = con.prepareStatement(dataQuery);
			pos = 0;
			pstm.setString(++pos, params.get("objectId"));
			pstm.setString(++pos, params.get("from"));
			pstm.setString(++pos, params.get("to"));

			rs = pstm.executeQuery();
			while (rs.next()) {
				ColumnDataProfile columnDataProfile = this.columnDataProfileResultSetMapper(rs);
				columnDataProfiles.add(columnDataProfile);
			}
			response.setColumnDataProfiles(columnDataProfiles);
			response.setTotalCount(totalCount);
		} catch (Exception e) {
			logger.error("Exception Occured during loadColumnDataProfiles method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}

	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(final int objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> allEnvs = new ArrayList<SystemEnvironmentVO>();
		try {
			con = ADSConnectionPool.getConnection();

			// An objectId of -1 selects the environments of all systems
			String query = objectId == -1 ? QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvironments") : QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvs");
			pstm = con.prepareStatement(query);
           if (objectId > 0)
				pstm.setInt(1, objectId);

            rs = pstm.executeQuery();
			while (rs.next()) {
				SystemEnvironmentVO env = new SystemEnvironmentVO();
				env.setSystemName(rs.getString("SYSTEM_NAME"));
				env.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				env.setSceid(rs.getString("SCE_ID"));
				allEnvs.add(env);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during getAllActiveSystemEnvs method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allEnvs;
	}

}
