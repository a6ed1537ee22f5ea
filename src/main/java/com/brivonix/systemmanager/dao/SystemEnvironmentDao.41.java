package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.zalnorex.mm.util.CryptoLibrary;
import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.log4j.Logger;

/**
 * Each method takes its own pooled connection and releases it in finally. Most failures are logged
 * and turned into an empty or default result rather than thrown.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Any failure is logged and yields an empty list, the same result as a table with no matching
	 * columns.
	 */
	public List<Integer> getRunningJobColumns(long tableId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> stcmIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqrunningcolumns"));
			pstm.setLong(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				stcmIds.add(rs.getInt("STCM_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getRunningJobColumns method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return stcmIds;
	}

	/**
	 * Any failure is logged and yields an empty list, the same result as a table without columns.
	 */
	public List<Integer> getColumnIds(long tableId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> stcmIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnids"));
			pstm.setLong(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				stcmIds.add(rs.getInt("STCM_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnIds method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return stcmIds;
	}

	/**
	 * Only the workflow group and node ids are set on the lookup node. The other arguments to the
	 * check are passed as null and false.
	 */
	public boolean isDataAssetEmailEnabled(int wfgId, int wfnId) {
		WorkflowNode workflowNode = new WorkflowNode();
		workflowNode.setWfgId(wfgId);
		workflowNode.setNodeId(wfnId);

		WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
		boolean isEmailEnabled = _workflowDAO.isEmailNotificationEnabled(workflowNode, null, false);
		return isEmailEnabled;
	}

	/**
	 * Binds the draft value first and the environment id second. An id that matches no row leaves
	 * the status at its default.
	 */
	public RequestStatus updateEnvironmentDraftProperty(int environmentId, int draft) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateddraft"));
			pstm.setInt(1, draft);
			pstm.setInt(2, environmentId);
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during updateEnvironmentDraftProperty method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Keeps one business-term association for a column or table in step with the term id chosen
	 * now. Ids arrive as strings and are parsed to ints when bound.
	 */
	private RequestStatus addOrUpdateBusinessTerm(String targetObjectId, String nodeType, String busTermId, String existingbusTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		RequestStatus requestStatus = new RequestStatus<>(true);
		String operation = "";
		try {
			con = ADSConnectionPool.getConnection();
			// The change to the association follows from the new and the existing term id
			if (busTermId.isEmpty() && existingbusTermId.isEmpty()) {
				requestStatus.setRequestSuccess(true);
				return requestStatus;
			} else if (busTermId.isEmpty() && !existingbusTermId.isEmpty()) {
				operation = "Delete";
			} else if (!busTermId.isEmpty() && existingbusTermId.isEmpty()) {
				operation = "Insert";
			} else if (!busTermId.isEmpty() && !existingbusTermId.isEmpty()) {
				// Identical non-empty ids return before any statement is prepared, so no write
				// happens and the status stays successful.
				if (busTermId.equals(existingbusTermId)) {
					operation = "";
					return requestStatus;
				} else {
					operation = "Update";
				}
			}
			if ("Insert".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.setassociationdata");
			} else if ("Update".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.updateassociationdata");
			} else if ("Delete".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.deleteassociationdatawithallfields");
			}
			pstm = con.prepareStatement(query);
			// Delete must match the row on the existing term id. Insert and Update bind the new id
			// in the same slot.
			if ("Delete".equals(operation)) {
				pstm.setInt(1, Integer.parseInt(existingbusTermId));
			} else {
				pstm.setInt(1, Integer.parseInt(busTermId));
			}
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(targetObjectId));
			// A null nodeType fails this test and falls through to the table type. Only the exact
			// value "SM_COLUMN" binds the column object type.
			if (nodeType == null ? "SM_COLUMN" == null : nodeType.equals("SM_COLUMN")) {
				pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			} else {
				pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			}

			pstm.executeUpdate();

		} catch (Exception e) {
			logger.error("Exception Occured during addOrUpdateBusinessTerm method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Only SQLException is caught. A failure leaves the list empty or partly filled.
	 */
	public List<Environment> getEnvBySysId(String systemId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> environmentList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.getenvbysysid"));
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment envDetails = new Environment();
				envDetails.setEnvironmentId(rs.getInt("sce_id"));
				envDetails.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environmentList.add(envDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentList;
	}

	/**
	 * The Environment bean carries the table id (STM_ID) and table name, not an environment.
	 */
	public List<Environment> getTablesByEnvId(String environmentId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> tableList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.gettablesbyenvid"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment tableDetails = new Environment();
				tableDetails.setEnvironmentId(rs.getInt("STM_ID"));
				tableDetails.setEnvironmentName(rs.getString("TABLE_NAME"));
				tableList.add(tableDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableList;
	}

	/**
	 * The Environment bean carries the column id (STCM_ID) and column name, not an environment.
	 */
	public List<Environment> getColumnsByTableId(String tableId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> columnList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.getColumnsByTableId"));
			pstm.setString(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment columnDetails = new Environment();
				columnDetails.setEnvironmentId(rs.getInt("STCM_ID"));
				columnDetails.setEnvironmentName(rs.getString("COLUMN_NAME"));
				columnList.add(columnDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnList;
	}

	public SMColumn getColumnById(int columnId) {
		SMColumn column = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemenvironment.dao.getcolumnbyid"));
			// The query uses the column id in three placeholders and the object type in the third.
			// Bind order must match the query text.
			pstm.setInt(1, columnId);
			pstm.setInt(2, columnId);
			pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(4, columnId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				column = new SMColumn();
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				// Null user-defined values become empty strings, so callers never see null in
				// these ten fields.
				column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
				column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));
				// valueOf throws an unchecked exception for a TYPE value that is null or not an
				// enum name. The catch below handles only SQLException, so that exception
				// propagates; finally still releases the resources.
				column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
				column.setXPath(rs.getString("XPATH"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setStatus(rs.getString("STATUS"));
				// The same STCM_ID fills both the column id and the STCM id.
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setTableId(rs.getInt("STM_ID"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
				column.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
			} else {

				// A missing row is raised as SQLException only so the catch below logs it. The
				// caller receives null.
				throw new SQLException("Invalid Column id");
			}
		} catch (SQLException e) {
			logger.error("Error occured in getColumnById method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return column;
	}

	public SMTable getTableByTableId(long stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SMTable table = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getablebytableid"));
			// The table id fills placeholders 1, 2 and 4 and the table object type fills 3, in the
			// query's order.
			pstm.setLong(1, stmId);
			pstm.setLong(2, stmId);
			pstm.setString(3, AMMObjectTypes.SM_TABLE_ID);
			pstm.setLong(4, stmId);
			rs = pstm.executeQuery();
			// No matching row returns null without logging, unlike getColumnById.
			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				// An unknown or null TYPE throws an unchecked exception that is not caught here.
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				table.setTableId(rs.getInt("STM_ID"));
				table.setSTMId(rs.getInt("STM_ID"));
				table.setEnvironmentId(rs.getInt("SCE_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getTableByTableId ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;

	}

	/**
	 * Returns the decrypted password of the named environment, or "" when there is no row, the
	 * stored value is null, or anything fails. That includes a systemId that is not an integer.
	 */
	public String getEnvDBBPassword(String systemId, String envName) {
		Connection con = null;
		PreparedStatement pstm = null;
		String secretCode = "";
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cryptolibrary = new CryptoLibrary();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword"));
			pstm.setString(1, envName);
			pstm.setInt(2, Integer.parseInt(systemId));
			rs = pstm.executeQuery();

			if (rs.next()) {
				secretCode = Objects.nonNull(rs.getString("PASSWORD")) ? cryptolibrary.decrypt(rs.getString("PASSWORD")) : "";

			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getEnvDBBPassword", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return secretCode;
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj) {
		// The status only changes when at least one row was updated.
		RequestStatus requestStatus = RequestStatus.FAILURE;
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cryptolibrary = new CryptoLibrary();

			// A null, empty or whitespace-only password is stored as the encryption of "". Any
			// other value is encrypted as given, untrimmed.
			String password = (Objects.isNull(requestObj.get("password")) || requestObj.get("password").trim().isEmpty()) ? ""
					: requestObj.get("password");

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updatesysenvpassword"));
			pstm.setString(1, cryptolibrary.encrypt(password));
			pstm.setString(2, requestObj.get("sceId"));
			int j = pstm.executeUpdate();
			if (j > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEnvPassword method", sqlException);
		} finally {
			// No result set is opened by an update, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

}
