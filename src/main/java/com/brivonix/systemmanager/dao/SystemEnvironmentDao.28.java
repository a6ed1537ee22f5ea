package com.brivonix.systemmanager.dao;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.util.MD5Util;
import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data access for system environments and their table metadata. Methods never throw: any exception
 * is logged and reported as a failed RequestStatus with status number -100.
 */
public class SystemEnvironmentDao {

	private final static Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);
	Timestamp timeStamp;

	/**
	 * @param smEvironment
	 * @return RequestStatus
	 */
	public RequestStatus addNewEnvironment(SMEnvironment smEvironment) {
		RequestStatus requestStatus = new RequestStatus();
		// The license check runs before a connection is borrowed. When it fails, the method
		// returns status 500 without touching the database.
		if (!ApplicationUtil.canCreateSMEnvironment()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus
					.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		// Built before the try so the catch block can still log it.
		String systemId = smEvironment.getSystemId() + "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsysconenvvalues"),
					new String[] { "SCE_ID" });
			AuditHistory auditHistory = smEvironment.getAuditHistory();
			// Each ++pos binds the next placeholder of the query read under this key, so the order
			// of these calls must match its column list exactly. Adding or removing a column
			// shifts every later binding.
			int pos = 0;
			pstm.setString(++pos, smEvironment.getSystemEnvironmentType());
			pstm.setString(++pos, smEvironment.getSystemEnvironmentName());
			pstm.setString(++pos, smEvironment.getSystemId() + "");
			pstm.setString(++pos, smEvironment.getSystemName());
			pstm.setString(++pos, smEvironment.getServerPlatform());
			pstm.setString(++pos, smEvironment.getServerOSVersion());
			pstm.setString(++pos,smEvironment.getSpecialApprovalContvyInstructions());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getLastModifiedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getCreatedBy());
			pstm.setString(++pos, smEvironment.getDatabaseIPAddress());
			pstm.setString(++pos, smEvironment.getDatabasePort());
			pstm.setString(++pos, smEvironment.getDatabaseName());
			pstm.setString(++pos, smEvironment.getDatabaseInstanceSchema());
			pstm.setString(++pos, smEvironment.getIntendedUseDescription());
			pstm.setString(++pos, smEvironment.getEnvironmentNotes());
			pstm.setString(++pos, smEvironment.getDatabaseUserName());
			pstm.setString(++pos, smEvironment.getDatabasePassword());
			pstm.setString(++pos, smEvironment.getDatabaseType());
			pstm.setString(++pos, smEvironment.getDatabaseURL());
			pstm.setString(++pos, smEvironment.getDatabaseDriver());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getCreatedBy());
			pstm.setString(++pos, smEvironment.getDatabaseDomain());
			pstm.setString(++pos, smEvironment.getDataFileName());
			pstm.setBytes(++pos, smEvironment.getDataFile());
			pstm.setString(++pos, smEvironment.isPasswordEncrypted() ? "Y" : "N");
			pstm.setString(++pos, smEvironment.getFileManagementSystemType());
			pstm.setString(++pos, smEvironment.getFileLocation());
			pstm.setString(++pos, smEvironment.getProductionSystemId());
			pstm.setString(++pos, smEvironment.getProductionSystemName());
			pstm.setString(++pos,
					smEvironment.getProductionEnvironmentName());
			pstm.setString(++pos, smEvironment.getSystemNumber());
			pstm.setString(++pos, smEvironment.getSapClient());
			pstm.setString(++pos, smEvironment.getSapDestination());
			pstm.setString(++pos, smEvironment.getFieldDelimiter());
			pstm.setString(++pos, smEvironment.getRowDelimiter());
			pstm.setString(++pos, smEvironment.getSapScanTables());
			pstm.setInt(++pos, smEvironment
					.getMaximumNoOfConnectionsPerPartition());
			pstm.setInt(++pos, smEvironment
					.getMinimumNoOfConnectionsPerPartition());
			pstm.setInt(++pos, smEvironment.getNoOfPartitions());
			pstm.setString(
					++pos,
					"".equalsIgnoreCase(smEvironment.getDataStewardName()) ? null
							: smEvironment.getDataStewardName());
			pstm.setString(++pos, smEvironment.isDataStewardChecked() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.getDatabaseOptions());
			pstm.setString(++pos, smEvironment.getDatabasePoolType());
			pstm.setString(++pos, smEvironment.isDisplayTablesInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.isDisplayViewsInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.isDisplaySynonymsInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.getStatus());
			// model file
			pstm.setBytes(
					++pos,
					smEvironment.getModelFile() == null ? null : TextUtil
							.convertToBytes(smEvironment.getModelFile()));
			pstm.setString(++pos, smEvironment.getModelFileName());
			// version
			pstm.setString(++pos, smEvironment.getVersion());
			pstm.setString(++pos, smEvironment.getVersionLabel());
			pstm.setString(++pos, smEvironment.getChangeDescription());
			// SSH authentication
			pstm.setInt(++pos, smEvironment.getSshPort());
			pstm.setString(++pos, smEvironment.getAuthenticationType());
			pstm.setString(++pos, smEvironment.getKerberosPrincipal());
			pstm.setInt(++pos, smEvironment.getVisibility());
			
			pstm.setInt(++pos, smEvironment.getDataProfileScoreId());
			pstm.setInt(++pos, smEvironment.getDraft());
			pstm.setString(++pos, smEvironment.isSdiFlag() ? "Y" : "N");
			pstm.setInt(++pos, smEvironment.getSdiClassificationId());
			// Trim is applied only when ApplicationUtil does not report the description as null or
			// empty; such values are bound unchanged.
			pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(smEvironment.getSdiDescription()) ? smEvironment.getSdiDescription() : smEvironment.getSdiDescription().trim());
			// This flag is bound as an integer 1/0, unlike the "Y"/"N" flags above.
			pstm.setInt(++pos, smEvironment.isRsaKeyPairFlag() ? 1 : 0);
			pstm.setInt(++pos, smEvironment.getDqToolProfileId());
			// A negative score is stored as NULL; zero and above are stored as text. For example,
			// -1 becomes NULL, 0 becomes "0.0" and 3.5 becomes "3.5".
			pstm.setString(++pos, smEvironment.getDataQualityScore() >= 0F ? smEvironment.getDataQualityScore() + "" : null);
			pstm.setString(++pos, smEvironment.getImpactScore() >= 0F ? smEvironment.getImpactScore() + "" : null);
			pstm.setInt(++pos, smEvironment.getDqToolFlag());
			pstm.setString(++pos, smEvironment.getBusinessEntityType());
			int i = pstm.executeUpdate();
			// Success is set only when the insert also returns a generated key. The new id is
			// passed back as the user object.
			if (i > 0) { // add happened
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int sceId = rs.getInt(1);
					requestStatus.setUserObject(sceId);
					requestStatus.setRequestSuccess(true);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addNewEnvironment "
					+ systemId, ex);
		} finally {
			// Result set, statement and connection are all returned to the pool on every path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param environmentId
	 * @param status
	 * @return RequestStatus
	 */
	public RequestStatus changeEnvironmentStatus(String environmentId,
			String status) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? where SCE_ID = ? ");
			pstm.setString(1, status);
			pstm.setString(2, environmentId);
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
				// Release the finished statement before the variable is reused; only the last
				// statement is released in finally.
				ADSConnectionPool.release(pstm);
				// Update status in System Table MetaDataTable Also
				pstm = con
						.prepareStatement("update SYSTEM_TABLE_METADATA set status = ? where SCE_ID = ? ");
				pstm.setString(1, status);
				pstm.setString(2, environmentId);
				result = pstm.executeUpdate();
				if (result > 0) {
					requestStatus.setRequestSuccess(true);
					ADSConnectionPool.release(pstm);
					// Update System Table Column Meta Data Table
					pstm = con
							.prepareStatement("update SYSTEM_TABLE_COLUMNS_METADATA set status = ? where STM_ID in "
									+ "(select stm.STM_ID from SYSTEM_TABLE_METADATA  stm where SCE_ID = ? )");
					pstm.setString(1, status);
					pstm.setString(2, environmentId);
					result = pstm.executeUpdate();
					if (result > 0) {
						requestStatus.setRequestSuccess(true);
					}
				}
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					"Exception Occured during Method changeEnvironmentStatus "
							+ environmentId, ex);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param environment
	 * @return RequestStatus
	 */
	public RequestStatus updateEnvironmentStatus(SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? , version = ?, version_label = ?, changed_desc = ?  where SCE_ID = ? ");
			pstm.setString(1, environment.getStatus());
			pstm.setString(2, environment.getVersion());
			pstm.setString(3, environment.getVersionLabel());
			pstm.setString(4, environment.getChangeDescription());
			// The id is bound as a string, as in changeEnvironmentStatus.
			pstm.setString(5, environment.getEnvironmentId() + "");
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					"Exception Occured during Method updateEnvironmentStatus "
							+ environment.getEnvironmentId(), ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param systemId
	 * @param envName
	 * @param version
	 * @param status
	 * @param con
	 * @param useConnection
	 * @return RequestStatus
	 */
	public RequestStatus updateEnvironmentStatus(int systemId, String envName,
			double version, String status,Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		
		try {
			// A pooled connection is used when the caller supplies none or declines to share one.
			// useConnection is then cleared so finally knows this method owns the connection.
			if(!useConnection || con == null)
			{
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvironmentestatus"));
			int pos = 0;
			pstm.setString(++pos, status);
			pstm.setDouble(++pos, version);
			pstm.setString(++pos, envName);
			pstm.setInt(++pos, systemId);
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during Method updateEnvironmentStatus "
									+ envName), ex);
		} finally {
			// The statement is always released. A connection supplied by the caller is left open
			// for the caller to manage.
			ADSConnectionPool.release(pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * @param tables
	 * @return RequestStatus
	 */
	public RequestStatus insertTables(List<SMTable> tables) {
		// Inserts all tables as one JDBC batch on a single prepared statement.
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.inserttables"));
			// Every table is bound into the same statement. The placeholder order must match the
			// query under the inserttables key.
			for (SMTable table : tables) {
				int pos = 0;
				pstm.setInt(++pos, table.getEnvironment().getSystemId());
				pstm.setString(++pos, table.getTableName());
				pstm.setString(++pos, table.getEnvironment()
						.getSystemEnvironmentName());
				pstm.setString(++pos, table.getTableDefinition());
				// This local variable shadows the field. The created date is bound first, then the
				// last-modified user, then the last-modified date, then the creator, following the
				// query's column order.
				Timestamp timeStamp = new Timestamp(table.getAuditHistory()
						.getCreatedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, table.getAuditHistory()
						.getLastModifiedBy());
				timeStamp = new Timestamp(table.getAuditHistory()
						.getLastModifiedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, table.getAuditHistory().getCreatedBy());
				pstm.setInt(++pos, table.getTotalRowsCount());
				pstm.setString(++pos, table.getTableType().toString());
				pstm.setString(++pos, table.getLogicalTableName());
				// Validity is stored as "1"/"0", while the other flags use "Y"/"N".
				pstm.setString(++pos, table.isValid() ? "1" : "0");
				pstm.setString(++pos, table.getActualTableName());
				pstm.setString(++pos, table.getTableReferenceId());
				pstm.setString(++pos, table.getUserDefined1());
				pstm.setString(++pos, table.getUserDefined2());
				pstm.setString(++pos, table.getUserDefined3());
				pstm.setString(++pos, table.getUserDefined4());
				pstm.setString(++pos, table.getUserDefined5());
				pstm.setString(++pos, table.isUsedInGapAnalysis() ? "Y" : "N");
				pstm.setString(++pos, table.getTableComments());
				pstm.setString(++pos, table.getUserDefined6());
				pstm.setString(++pos, table.getUserDefined7());
				pstm.setString(++pos, table.getUserDefined8());
				pstm.setString(++pos, table.getUserDefined9());
				pstm.setString(++pos, table.getUserDefined10());
				pstm.setString(++pos, table.getFileType());
				pstm.setString(++pos, table.getFileLocation());
				pstm.setString(++pos, table.getTableClass());
				pstm.setString(++pos, table.getTableAlias());
				pstm.setString(++pos, table.getStatus());
				pstm.setString(++pos, table.isRootTable()? "Y":"N");
				pstm.setString(++pos, table.getEnvironmentId() + "");
				pstm.setString(++pos, table.getDataStewardName());
				pstm.setString(++pos, table.getMetadataSource());
				pstm.setString(++pos, table.getExpandedLogicalName());
				pstm.setString(++pos, table.getDeclarationPath());
				pstm.setString(++pos, table.getPhysicalTableName());
				pstm.setInt(++pos, table.getDataProfileScoreId());
				pstm.setString(++pos, table.getSchemaName());
				pstm.setString(++pos, table.isSdiFlag() ? "Y" : "N");
				pstm.setInt(++pos, table.getSdiClassificationId());
				pstm.setString(++pos, table.getSdiDescription());
				// The hash is computed from the same declaration path bound a few parameters
				// earlier, so both columns stay consistent.
				pstm.setString(++pos, MD5Util.getMd5String(table.getDeclarationPath()));
				// Negative scores become NULL, as in addNewEnvironment.
				pstm.setString(++pos, table.getDataQualityScore() >= 0F ? table.getDataQualityScore() + ""  : null);
				pstm.setString(++pos, table.getImpactScore() >= 0F ? table.getImpactScore() + ""  : null);
				pstm.setInt(++pos, table.getDqToolProfileId());
				pstm.setString(++pos, table.getDqToolUpdatedTime());
				pstm.addBatch();
			}
			int[] result = pstm.executeBatch();
			// Success means the batch returned any counts at all; per-row counts are not checked.
			// An empty list runs an empty batch and success is never set.
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

}
