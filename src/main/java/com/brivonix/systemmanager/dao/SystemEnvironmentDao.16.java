package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data access for system environments: reads table column metadata, clears a stored environment
 * password, and adds environment documents. Every method takes a pooled connection and gives it
 * back in its finally block.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);
	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;
	private UserDetails userDetails;

	public List<TableColumnVo> getTableColumnsByTableIdsList(
			List<String> tableIds) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List<TableColumnVo> tableColumnVos = null;
		String multiColumnSelectQuery = "";
		try {

			tableColumnVos = new ArrayList<TableColumnVo>();
			con = ADSConnectionPool.getConnection();

			StringBuilder selectMultiColumnsByTableIdsQuery = new StringBuilder();
			multiColumnSelectQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
			// The stored query must contain the exact text "IN (?)". Only the text before it is
			// kept, and the single placeholder is rebuilt with one "?" per id. If that text is
			// absent, indexOf returns -1 and substring throws.
			selectMultiColumnsByTableIdsQuery
					.append(multiColumnSelectQuery.substring(0,
							multiColumnSelectQuery.indexOf("IN (?)")));
			selectMultiColumnsByTableIdsQuery.append(" IN (");

			// one bind placeholder per table id
			for (Object objectId : tableIds) {
				selectMultiColumnsByTableIdsQuery.append("?,");
			}
			// This turns the trailing comma into the closing parenthesis. For three ids, " IN
			// (?,?,?," becomes " IN (?,?,?)".
			selectMultiColumnsByTableIdsQuery.replace(
					selectMultiColumnsByTableIdsQuery.lastIndexOf(","),
					selectMultiColumnsByTableIdsQuery.lastIndexOf(",") + 1, ")");
			pstm = con.prepareStatement(selectMultiColumnsByTableIdsQuery
					.toString());
			// JDBC parameters are 1-based. Ids are bound in list order to match the placeholders
			// built above, each converted with String.valueOf.
			int paramIndex = 1;
			for (Object objectId : tableIds) {
				pstm.setString(paramIndex++, String.valueOf(objectId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnVo = new TableColumnVo();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				String systemId = rs.getString("SYSTEM_ID");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				// Both timestamps are turned into display strings by commonDao, so the value
				// object holds strings rather than Timestamps.
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				String userDef1 = rs.getString("USER_DEFINATION1");
				String userDef2 = rs.getString("USER_DEFINATION2");
				String userDef3 = rs.getString("USER_DEFINATION3");
				String userDef4 = rs.getString("USER_DEFINATION4");
				String userDef5 = rs.getString("USER_DEFINATION5");
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6");
				String userDef7 = rs.getString("USER_DEFINATION7");
				String userDef8 = rs.getString("USER_DEFINATION8");
				String userDef9 = rs.getString("USER_DEFINATION9");
				String userDef10 = rs.getString("USER_DEFINATION10");

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");

				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");

				columnVo.setSystemId(systemId);
				columnVo.setStm_id(stmId);
				columnVo.setTableName(tabName1);
				columnVo.setSysEnvName(envName1);
				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				// These columns are trimmed before being stored, while the others are passed
				// through unchanged. The trim needs a non-null value from the query, because only
				// SQLException is caught here.
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setFileStartingPosition(rs
						.getString("FILE_STARTING_POSITION"));

				tableColumnVos.add(columnVo);

			}

		} catch (SQLException sqlException) {
			// The cause is logged here, but the DaoException carries only the message with the id
			// list.
			logger.error(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
							+ tableIds, sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
							+ tableIds);
		} finally {
			// This runs on success and on failure, so the result set, statement and connection go
			// back to the pool either way.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableColumnVos;
	}

	/**
	 * This reuses the list query key without rewriting it, so the stored "IN (?)" takes the single
	 * id. Row mapping is kept identical to getTableColumnsByTableIdsList.
	 */
	public List<TableColumnVo> getTableColumnsByTableId(String tableId)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List<TableColumnVo> tableColumnVos = null;
		try {
			tableColumnVos = new ArrayList<TableColumnVo>();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist"));
			pstm.setString(1, tableId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnVo = new TableColumnVo();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				String systemId = rs.getString("SYSTEM_ID");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				String userDef1 = rs.getString("USER_DEFINATION1");
				String userDef2 = rs.getString("USER_DEFINATION2");
				String userDef3 = rs.getString("USER_DEFINATION3");
				String userDef4 = rs.getString("USER_DEFINATION4");
				String userDef5 = rs.getString("USER_DEFINATION5");
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6");
				String userDef7 = rs.getString("USER_DEFINATION7");
				String userDef8 = rs.getString("USER_DEFINATION8");
				String userDef9 = rs.getString("USER_DEFINATION9");
				String userDef10 = rs.getString("USER_DEFINATION10");

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");

				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");

				columnVo.setSystemId(systemId);
				columnVo.setStm_id(stmId);
				columnVo.setTableName(tabName1);
				columnVo.setSysEnvName(envName1);
				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setFileStartingPosition(rs
						.getString("FILE_STARTING_POSITION"));

				tableColumnVos.add(columnVo);
			}
		} catch (SQLException sqlException) {
			// The log and exception text name the list method, even though this is the single-id
			// variant.
			logger.error(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
							+ tableId, sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
							+ tableId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableColumnVos;
	}

	/**
	 * Returns "success" only when at least one row is updated. Zero rows or an SQLException both
	 * give "failure", and no exception reaches the caller.
	 */
	public String clearEnvPassword(String systemId, String systemName,
			String sysEnvName) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String result = "failure";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.clearenvpasssword"));
			// The binding order systemId, systemName, sysEnvName must match the placeholder order
			// of the stored update.
			pstm.setString(1, systemId);
			pstm.setString(2, systemName);
			pstm.setString(3, sysEnvName);
			int i = pstm.executeUpdate();
			if (i > 0) {
				result = "success";
			}
		} catch (SQLException sqlException) {
			// The message, including the caller's values, passes through
			// ApplicationUtil.escapeJava before it is logged.
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during clearEnvPassword method,for systemId: "
									+ systemId
									+ " systemName"
									+ systemName
									+ " sysEnvName" + sysEnvName), sqlException);
			return result;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}


	/**
	 * Checks the license limit first and returns without touching the database if it is reached.
	 * Otherwise it rejects a document whose name already exists for the same object id, and
	 * inserts only when none is found.
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		if (!ApplicationUtil.canCreateSMSystemDocument()) {
			reqStatus.setRequestSuccess(false);
			reqStatus
					.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken up front and used for both the created and last-modified
			// columns of the insert.
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysencdocswhrobjdocnameoid"));
			pstm.setString(1, resourcevo.getObjectDocName());
			pstm.setString(2, resourcevo.getObjectId());
			String approvalReqdFlag = resourcevo.getObjectDocApprovalFlag();

			// Only "1", in any case, means approval is required. Any other value, including null,
			// is stored as "N".
			if ("1".equalsIgnoreCase(approvalReqdFlag)) {
				approvalReqdFlag = "Y";
			} else
				approvalReqdFlag = "N";
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document already exists "+ resourcevo.getObjectDocName());
			} else {
				// The lookup statement is released here because the variable is about to be
				// reassigned, and the finally block only sees the last statement. The lookup's
				// result set stays open until the finally block.
				ADSConnectionPool.release(pstm);
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsysenvdocsvalues"));
				pstm.setString(1, resourcevo.getObjectId());
				// The object type is the environment type id parsed from AMMObjectTypes, the same
				// value passed to the workflow call below.
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				pstm.setString(3, resourcevo.getObjectDocName());
				pstm.setString(4, resourcevo.getObjectDocType());
				pstm.setString(5, resourcevo.getDocumentLink());
				pstm.setString(6, resourcevo.getObjecttDocIntendedUseDesc());
				pstm.setString(7, resourcevo.getObjectDocReference());
				pstm.setString(8, resourcevo.getObjectDocReferenceNo());
				pstm.setString(9, resourcevo.getObjectDocOwner());
				pstm.setString(10, resourcevo.getObjectDocObject());
				pstm.setString(11, approvalReqdFlag);
				pstm.setString(12, resourcevo.getApprovedBy());
				String aprovaDateTime = (resourcevo.getApprovedDate());
				pstm.setString(13, aprovaDateTime);
				pstm.setString(14, resourcevo.getObjecttDocStatus());
				// The creator is also recorded as the last modifier, in the same way that both
				// timestamps share one value.
				pstm.setString(15, resourcevo.getCreatedBy());
				pstm.setTimestamp(16, timeStamp);
				pstm.setString(17, resourcevo.getCreatedBy());
				pstm.setTimestamp(18, timeStamp);

				int i = pstm.executeUpdate();
				if (i > 0) {

					// Success is set before the workflow call. If that call throws an unchecked
					// exception, the row is already inserted but the status is never returned.
					reqStatus.setRequestSuccess(true);
					// After a new document is stored, the environment's workflow status is deleted
					// under ActionPerformed.UPDATED. The object id must parse as an int here.
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(
							userDetails);
					workflowHelper
							.deleteWorkFlowStatus(
									Integer.valueOf(Integer.parseInt(resourcevo
											.getObjectId())), Integer
											.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
									WorkflowNode.ActionPerformed.UPDATED);

				} else {
					reqStatus.setRequestSuccess(false);
					// Both the zero-row insert and the SQLException path report status number -100
					// with the same message, so callers cannot tell them apart.
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addEnvironmentDocuments ",sqlException);
			// Returning from the catch still runs the finally block, so resources are released
			// before the status is returned.
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
}
