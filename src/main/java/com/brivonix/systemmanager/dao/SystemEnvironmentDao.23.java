package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for system environment data: column and table valid values, the tables and columns of an
 * environment, and a single environment with its SDI classifications. Every method takes its own
 * pooled connection and hands it back to ADSConnectionPool.release in finally.
 */
public class SystemEnvironmentDao {

    private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);

    /**
     * Registered under a fresh token in getEnvironmentById so that SystemManagerUtil can look up
     * the caller by that token.
     */
    private UserDetails userDetails;

    /**
     * Loads the column valid values of an environment.
     *
     * Returns a MAP with the column's OBJECT_ID as a key and its valid values
     * as the list.
     */
	public Map<Integer, List<CodeVo>> loadValidValuesByEnvId(String environmentId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		Map<Integer, List<CodeVo>> codeValuesMap = new HashMap<Integer, List<CodeVo>>();
		List<CodeVo> _retList = null;
		String _query = "";
		try {
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumnbyenvId");
			pstm = con.prepareStatement(_query);
			pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(2, environmentId);
			// This is a hint to the driver to fetch 1000 rows per round trip.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();
				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));
				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				// Retired is true only for the status "Retire", ignoring case. Published is true
				// only for the flag "Y".
				_codeVo.setCodesetRetired("Retire".equalsIgnoreCase(rs
						.getString("CODESET_STATUS")));
				_codeVo.setCodesetPublished("Y".equalsIgnoreCase(rs
						.getString("CODESET_PUBLISH_FLAG")));
				_codeVo.setCodesetStatus(rs.getString("CODESET_STATUS"));
				_codeVo.setSystemName(rs.getString("SYSTEMINFO"));

				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));

				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs
						.getString("LAST_MODIFIED_DATE_TIME"));
				// A null date or the 01/01/1900 value becomes an empty string. Any other value is
				// passed through as the driver returns it.
				_codeVo.setStartDate(rs.getString("START_DATE") == null
                        || "01/01/1900".equalsIgnoreCase(rs
                                .getString("START_DATE")) ? ""
                                                          : rs.getString("START_DATE"));
				_codeVo.setEndDate(rs.getString("END_DATE") == null
                        || "01/01/1900".equalsIgnoreCase(rs
                                .getString("END_DATE")) ? ""
                                                        : rs.getString("END_DATE"));
				_codeVo.setUserDefinedField1(rs
						.getString("USER_DEFINED_FIELD1"));
				_codeVo.setUserDefinedField2(rs
						.getString("USER_DEFINED_FIELD2"));
				_codeVo.setUserDefinedField3(rs
						.getString("USER_DEFINED_FIELD3"));
				_codeVo.setUserDefinedField4(rs
						.getString("USER_DEFINED_FIELD4"));
				_codeVo.setUserDefinedField5(rs
						.getString("USER_DEFINED_FIELD5"));
				_codeVo.setUserDefinedField6(rs
						.getString("USER_DEFINED_FIELD6"));
				_codeVo.setUserDefinedField7(rs
						.getString("USER_DEFINED_FIELD7"));
				_codeVo.setUserDefinedField8(rs
						.getString("USER_DEFINED_FIELD8"));
				_codeVo.setUserDefinedField9(rs
						.getString("USER_DEFINED_FIELD9"));
				_codeVo.setUserDefinedField10(rs
						.getString("USER_DEFINED_FIELD10"));
                // Rows are grouped by OBJECT_ID, and each column's list keeps the query's row
                // order. A SQL NULL OBJECT_ID reads as 0 through getInt, so such rows fall under
                // key 0.
                if (codeValuesMap.get(rs.getInt("OBJECT_ID")) == null) {
                    _retList = new ArrayList<CodeVo>();
                    _retList.add(_codeVo);
                    codeValuesMap.put(rs.getInt("OBJECT_ID"), _retList);
                } else {
                    codeValuesMap.get(rs.getInt("OBJECT_ID")).add(_codeVo);
                }
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadValidValuesByEnvId method"
                    + sqlException.getMessage(), sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeValuesMap;

	}

	/**
	 * objecttype has to be set explicitly i.e; SM_COLUMN, SM_TABLE should be
	 * passed to fetch column,table valid values
	 *
	 */

	public List<CodeVo> getValidValues(String objectType, String objectIds) {
		List<CodeVo> _retList;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		String _query = "";
		_retList = new ArrayList<>();
		String objectTypeId = "";
		try {
			// Only SM_TABLE and SM_COLUMN are mapped, ignoring case. Any other objectType leaves
			// the type id as "" and the query still runs.
			if ("SM_TABLE".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesbyenvid");
			pstm = con.prepareStatement(_query);
			pstm.setString(1, objectTypeId);
			// objectIds is bound as one string parameter, so the query gets the whole value as a
			// single bind.
			pstm.setString(2, objectIds);

			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();
				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));
				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				_codeVo.setSystemName(rs.getString("SYSTEMINFO"));
				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs
						.getString("LAST_MODIFIED_DATE_TIME"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_retList.add(_codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadColumnValidValues method"
                    + sqlException.getMessage(), sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return _retList;

	}
	/**
	 * Gets systemEnvtables for particular system.
	 *
	 * @param sysenvId the sysenv id
	 * @param envName the env name
	 * @return the tables
	 * @throws DaoException the app exception
	 */

	public List getAllSystemEnvTables(String sysenvId, String envName)
			throws DaoException {
		String _query = "";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<TablesVo> tablesVOlist = new ArrayList<TablesVo>();

		try {

			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtables");
			pstm = con.prepareStatement(_query);
			pstm.setFetchSize(1000);
			pstm.setString(1, sysenvId);
			pstm.setString(2, envName);

			rs = pstm.executeQuery();

			while (rs.next()) {
				TablesVo tablesVo = new TablesVo();

				// Only the table name is filled in on each TablesVo.
				tablesVo.setTableName(rs.getString("TABLE_NAME"));

				tablesVOlist.add(tablesVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllSystemEnvTables "
                            + sysenvId, sqlException);
			throw new DaoException(
					"Exception Occured during Method getAllSystemEnvTables "
                    + sysenvId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return tablesVOlist;

	}

	
	/**
	 * Gets the columns of a system environment table.
	 *
	 * @param stmId the stm id
	 * @param tableName the table name
	 * @return the columns
	 * @throws DaoException the dao exception
	 */
	public List getAllSystemEnvTableColumns(String stmId, String tableName)
			throws DaoException {
		String _query = "";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<TableColumnVo> columnsVOlist = new ArrayList<TableColumnVo>();

		try {
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtabcolumns");
			pstm = con.prepareStatement(_query);
			pstm.setFetchSize(1000);
			pstm.setString(1, stmId);
			pstm.setString(2, tableName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnsVo = new TableColumnVo();

				// Only the column name is filled in on each TableColumnVo.
				columnsVo.setColumnName(rs.getString("COLUMN_NAME"));

				columnsVOlist.add(columnsVo);
			}
		} catch (SQLException sqlException) {
			// The message is passed through ApplicationUtil.escapeJava before logging because it
			// includes the caller-supplied stmId.
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during Method getAllSystemEnvTableColumns "
					+ stmId), sqlException);
			throw new DaoException(
					"Exception Occured during Method getAllSystemEnvTableColumns "
                    + stmId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnsVOlist;
	}

	public SMEnvironment getEnvironmentById(int environmentId, boolean getWorkflow)
			throws DaoException {
		SMEnvironment environment = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Ids below 1 are rejected before a connection is taken.
		if (environmentId < 1)
			throw new DaoException("Invalid Environment Id");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.api.util.helper.smutilhelper.getevironmentbyenvid"));
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();
			if (rs.next()) {

				environment = new SMEnvironment();
				environment.setSystemEnvironmentType(rs
						.getString("SYSTEM_ENVIRONMENT_TYPE"));
				environment.setSystemEnvironmentName(rs
						.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				environment.setServerOSVersion(rs
						.getString("SERVER_OS_VERSION"));
                environment.setSpecialApprovalContvyInstructions(rs
                        .getString("SPECIAL_APP_CON_INSTS"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory
						.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				environment.setAuditHistory(auditHistory);

				environment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				environment.setDatabasePort(rs.getString("PORT"));
				environment.setDatabaseName(rs.getString("DBMS_NAME"));
				environment.setDatabaseInstanceSchema(rs
						.getString("DBMS_INSTANCE_SCHEMA"));
				environment.setIntendedUseDescription(rs
						.getString("ENV_INTENDED_USE_DESCR"));
				environment.setEnvironmentNotes(rs
						.getString("ENVIRONMENT_NOTES"));
				// DATABASE_TYPE is read twice: once mapped to the DatabaseType enum and once kept
				// as the raw string.
				environment
						.setEnvironmentType(
								SMEnvironment.DatabaseType
										.getDatabaseType( rs
                                                .getString("DATABASE_TYPE")));
				environment.setDatabaseUserName(rs.getString("USER_NAME"));
				environment.setDatabasePassword(rs.getString("PASSWORD"));
				environment.setDatabaseType( rs.getString("DATABASE_TYPE"));
				environment.setDatabaseURL(( rs.getString("DATABASE_URL")));
				environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				environment.setLastLoadingTime(rs
						.getTimestamp("LAST_LOADING_TIME"));
				environment.setUserId(rs.getString("USER_ID"));
				environment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				environment.setDataFileName( rs.getString("DATA_FILE_NAME"));
				// JDBC Blob positions start at 1. The length is narrowed to int for getBytes.
				Blob dataBlob = rs.getBlob("DATA_FILE");
				if (dataBlob != null) {
					environment.setDataFile(dataBlob.getBytes(1,
                            (int) dataBlob.length()));
				}
				environment.setPasswordEncrypted( ApplicationUtil
                        .parseBoolean(rs.getString("PWD_ENCRYPT_FLAG")));
				environment.setFileManagementSystemType( rs
						.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				environment.setFileLocation( rs.getString("FILE_LOCATION"));
				environment.setProductionSystemId( rs
						.getString("PROD_SYSTEM_ID"));
				environment.setProductionSystemName( rs
						.getString("PROD_SYSTEM_NAME"));
				environment.setProductionEnvironmentName( rs
                        .getString("PROD_ENVIRONMENT_NAME"));
				environment.setDisplayTablesInScan( ApplicationUtil
                        .parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				environment.setDisplayViewsInScan( ApplicationUtil
						.parseBoolean( rs.getString("VIEW_DISPLAY_FLAG")));
				environment.setDisplaySynonymsInScan( ApplicationUtil
                        .parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				environment.setStatus( rs.getString("STATUS"));
				environment.setSystemNumber( rs.getString("SYSTEM_NUMBER"));
				environment.setSapDestination( rs.getString("DESTINATION"));
				environment.setSapClient( rs.getString("CLIENT"));
				environment.setFieldDelimiter( rs.getString("FIELD_DELIMITER"));
				environment.setRowDelimiter( rs.getString("ROW_DELIMITER"));
				environment.setSapScanTables( rs.getString("SAP_MANUAL_TABLES"));
				environment.setEnvironmentId( rs.getInt("SCE_ID"));
				environment.setMaximumNoOfConnectionsPerPartition(rs
						.getInt("MAX_NO_OF_CONNECTIONS"));
				environment.setMinimumNoOfConnectionsPerPartition(rs
						.getInt("MIN_NO_OF_CONNECTIONS"));
				environment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				environment
						.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				environment.setDataStewardChecked(ApplicationUtil
						.parseBoolean(rs.getString("USE_DATA_STEWARD_FOR_CHILDS")));

				Blob modelBlob = rs.getBlob("MODEL_FILE");
				if (modelBlob != null) {
					// The model file bytes are decoded with the platform default charset.
					environment.setModelFile(new String(modelBlob.getBytes(1,
                            (int) modelBlob.length())));
				}
				environment.setModelFileName( rs.getString("MODEL_FILE_NAME"));
				environment.setDatabaseOptions( rs.getString("DATABASE_OPTIONS"));
				environment.setDatabasePoolType( rs
						.getString("DATABASE_POOL_TYPE"));
				environment.setVersionLabel( rs.getString("VERSION_LABEL"));
				environment.setVersion( rs.getString("VERSION"));
				environment.setChangeDescription( rs.getString("CHANGED_DESC"));
				environment.setVisibility( rs.getInt("VISIBLE"));
				environment.setDraft( rs.getInt("DRAFT"));
				environment.setBusinessEntityType( rs
						.getString("BUSINESS_ENTITY_TYPE"));
				// This runs after setEnvironmentId, because the SDI lookup keys on the SCE_ID just
				// read from the row.
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sensitiveDataIndicators = sdiAssociationsDao
						.getSDIAssociations(environment.getEnvironmentId(),Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),null,false);
				// The token has to be registered with PlatformGateKeeper before SystemManagerUtil
				// is built with it, so the helper can resolve the user details under that token.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(
						new SystemManagerUtil(token));
				List<SDIClassification> sdiClassifications = systemManagerUtilHelper
						.copyToSdiClassifications(sensitiveDataIndicators);
				environment.setSDIClassifications(sdiClassifications);
				// The workflow lookup runs only on request. The status is set only when the
				// returned JSON has a statusTitle key.
				if(getWorkflow) {
					WorkflowHelper whelp = new WorkflowHelper(null);
					JSONObject workFlowNameAndStage = whelp.getWorkFlowNameAndStage(environment.getEnvironmentId()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
					if(workFlowNameAndStage!=null && workFlowNameAndStage.has("statusTitle"))
						environment.setWorkflowStatus(workFlowNameAndStage.getString("statusTitle"));
				}
			} else {
				// A DaoException is not caught by the multi-catch below, so a missing row reaches
				// the caller, while finally still releases the connection.
				throw new DaoException("Invalid Environment id");
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception occured during getEnvironmentById with environmentId "
					+ environmentId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}
}
