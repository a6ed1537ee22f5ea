package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * System management helper class
 */
public class SystemHelper {

	private static final Logger logger = LogManager.getLogger(SystemHelper.class);
	private UserDetails userDetails = null;

	/**
	 * Updates the system details and renames the system everywhere it is
	 * referenced (connections, mappings, code values and map environments).
	 * Each step runs only if the previous one succeeded.
	 *
	 * @param systemdetails
	 * @param oldSystemName
	 * @param systemName
	 * @param systemId
	 * @return true if all updates succeeded
	 */
	public boolean updateSystemName(SMSystem systemdetails, String oldSystemName, String systemName, String systemId) {
		String modifiedBy = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Timestamp timeStamp;
		Connection con = null;
		boolean flag = false;
		String systemDescr = null;
		String businessPurpose = null;
		String srcToTargetMoveType = null;
		String ownerFullName = null;
		String ownerTelNumber = null;
		String ownerEmailAdd = null;
		String release = null;
		String serverPlatForm = null;
		String serverOSVersion = null;
		String DBMSPlatform = null;
		String DBMSVersion = null;
		String avgNumUsers = null;
		String avgNumOfConcurrentUsers = null;
		String specialInstructions = null;
		String dailyBatchExtractWin = null;
		String totalNumTables = null;
		String totalDBSize = null;
		String endOfDayDefinition = null;
		String esbQManager = null;
		String fileMgtSysType = null;
		String esbPlatFormType = null;
		String fileLocation = null;
		String dataStewardName = null;
		String sdiFlag = null;
		try {
			new CommonDao();
			final AuditHistory auditHistory = systemdetails.getAuditHistory();
			modifiedBy = auditHistory.getLastModifiedBy();
			try {
				timeStamp = CommonDao.getDateTime();
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				systemDescr = systemdetails.getSystemDescriptionLong();
				businessPurpose = systemdetails.getSystemBusinessPurposeShort();
				srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();

				ownerFullName = systemdetails.getSystemOwnerFullName();
				ownerTelNumber = systemdetails.getSystemOwnerTelephone();
				ownerEmailAdd = systemdetails.getSystemOwnerEmail();
				release = systemdetails.getRelease();
				serverPlatForm = systemdetails.getServerPlatform();
				serverOSVersion = systemdetails.getServerOSVersion();
				DBMSPlatform = systemdetails.getDBMSPlatform();
				DBMSVersion = systemdetails.getDBMSVersion();
				avgNumUsers = systemdetails.getAverageNamedUsersCount() + "";
				avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount() + "";
				specialInstructions = systemdetails.getSpecialInsructionsComments();
				dailyBatchExtractWin = systemdetails.getDailyBatchExtractWindow();
				totalNumTables = systemdetails.getTotalTableCount() + "";
				systemdetails.getSdiDescription();
				systemdetails.getSdiClassificationId();
				// The value is built by concatenating a number with an empty string, so it is
				// never empty and this default does not apply.
				if ("".equals(totalNumTables)) {
					totalNumTables = "0";
				}
				totalDBSize = systemdetails.getTotalDBSizeInGB();
				endOfDayDefinition = systemdetails.getEndOfDayDefinition();
				fileMgtSysType = systemdetails.getFileManagmentSystemType();
				fileLocation = systemdetails.getFileLocation();
				esbPlatFormType = systemdetails.getESBPlatformType();
				esbQManager = systemdetails.getESBQManagerName();
				dataStewardName = systemdetails.getDataStewardName();
				// Any non-empty classification list marks the system with Y; the same size check
				// later decides whether associations are written.
				sdiFlag=systemdetails.getSDIClassifications().size()>0?"Y":"N";
				pstm = con.prepareStatement(
						"UPDATE SYSTEM_DEFINITION_DETAILS set DBMS_VERSION=?,AVG_NUM_NAMED_USERS=? ,SYSTEM_DESCRIPTION_LONG= ? , AVG_NUM_CONCURRENT_USERS=?, SYSTEM_BUSINESS_PURPOSE_SHORT= ?,SPECIAL_INSRUCTIONS_COMMENTS=?,SYSTEM_MOVE_TYPE_SRC_TGT= ?,DAILY_BATCH_EXTRACT_WINDOW=?, SYSTEM_OWNER_FULL_NAME= ?, TOTAL_NUM_TABLES=?,SYSTEM_OWNER_TEL= ?, TOTAL_DB_SIZE_GIGABYTES=?,SYSTEM_OWNER_EMAIL=?,DEFINITION_OF_END_OF_DAY=?,RELEASE=?,FILE_MANAGMENT_SYSTEM_TYPE=?,SERVER_PLATFORM=?,FILE_LOCATION=?, SERVER_OS_VERSION=?,ESB_PLATFORM_TYPE=?,DBMS_PLATFORM=?,ESB_Q_MGR_NAME=?, LAST_MODIFIED_BY=?, LAST_MODIFIED_DATE_TIME=?,SYSTEM_NAME=?, DATA_STEWARD_NAME = ?, SDI_FLAG = ? , SDI_CLASS_ID = ? , SDI_DESCRIPTION = ? where SYSTEM_ID=?");
				pstm.setString(1, DBMSVersion);
				pstm.setString(2, avgNumUsers);
				pstm.setString(3, systemDescr);
				pstm.setString(4, avgNumOfConcurrentUsers);
				pstm.setString(5, businessPurpose);
				pstm.setString(6, specialInstructions);
				pstm.setString(7, srcToTargetMoveType);
				pstm.setString(8, dailyBatchExtractWin);
				pstm.setString(9, ownerFullName);
				pstm.setString(10, totalNumTables);
				pstm.setString(11, ownerTelNumber);
				pstm.setString(12, totalDBSize);
				pstm.setString(13, ownerEmailAdd);
				pstm.setString(14, endOfDayDefinition);
				pstm.setString(15, release);
				pstm.setString(16, fileMgtSysType);
				pstm.setString(17, serverPlatForm);
				pstm.setString(18, fileLocation);
				pstm.setString(19, serverOSVersion);
				pstm.setString(20, esbPlatFormType);
				pstm.setString(21, DBMSPlatform);
				pstm.setString(22, esbQManager);
				pstm.setString(23, modifiedBy);
				pstm.setTimestamp(24, timeStamp);
				pstm.setString(25, systemName);
				// An empty steward name is stored as SQL NULL so the column does not hold a blank
				// string.
				pstm.setString(26, "".equals(dataStewardName)?null:dataStewardName);
				pstm.setString(27, sdiFlag);
				// The class id and SDI description are always cleared here; the values read from
				// the request above are discarded.
				pstm.setString(28, null);
				pstm.setString(29,null);
				// A non-numeric systemId throws NumberFormatException, which skips the SQL catch
				// and reaches the outer handler, where the transaction is rolled back and false is
				// returned.
				final int id = Integer.parseInt(systemId);
				pstm.setInt(30, id);
				final int rowCount = pstm.executeUpdate();
				// If no row matches the id, the flag stays false and the finally block returns
				// before any rename query runs.
				if (rowCount > 0) {
					flag = true;
					if (systemdetails.getSDIClassifications().size() > 0) {
						// The random token registers the current user details with the gatekeeper
						// so the SystemManagerUtil created with it can act as that user.
						String token = ApplicationUtil.generateRandomString(9);
						PlatformGateKeeper.putCATUserDetails(token, userDetails);
						SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(
								new SystemManagerUtil(token));
						List<SDIAssociation> sdiAssociationsList = systemManagerUtilHelper
								.copyToSensitiveDataIndicators(systemdetails.getSDIClassifications());
						SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
						// Associations are written on the same connection and so share this
						// transaction and its commit.
						sdiAssociationsDao.insertorUpdateSDIAssociation(id,
								Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiAssociationsList, con, true);
					}
				} else {
					flag = false;
				}
				// The first commit makes the detail row and SDI associations permanent on their
				// own; rollbacks in the later steps cannot undo them, so a failed rename leaves
				// the new name on the system row but the old one in connections, mappings and code
				// values.
				con.commit();
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured in Method updateSystem: " + systemId, sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				// Returning from finally ends the method here, and the outer finally still
				// releases the connection and returns the same flag, so any exception escaping
				// this block is swallowed rather than thrown.
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConSystemName ", sql);
				flag = false;

			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConProdSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConProdSystemName ", sql);
				flag = false;

			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			// Replace the old system name in the newline-separated system name lists of the mappings
			try {
				PreparedStatement pstm1 = null;
				boolean executeFlag = false;
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames"));
				pstm1 = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.updatesysnames"));
				Timestamp currentTimeStamp = CommonDao.getDateTime();
				rs = pstm.executeQuery();
				while (rs.next()) {
					String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
					String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
					String baseTgtSystemName = rs.getString("BASE_TGT_SYSTEM_NAME");
					String baseSrcSystemName = rs.getString("BASE_SRC_SYSTEM_NAME");
					// Each list holds names separated by newlines; a null column throws a
					// NullPointerException here, which is not an SQLException and so goes to the
					// outer handler.
					String[] srcSysname = srcSystemName.split("\n");
					String[] tgtSysname = tgtSystemName.split("\n");
					String[] baseSrcSysname = baseSrcSystemName.split("\n");
					String[] baseTgtSysname = baseTgtSystemName.split("\n");
					StringBuilder newSrcSysName = new StringBuilder();
					StringBuilder newTgtSysName = new StringBuilder();
					StringBuilder newBaseSrcSysName = new StringBuilder();
					StringBuilder newBaseTgtSysName = new StringBuilder();
					boolean isSysNameChange = false;
					// Only exact whole-entry matches are replaced. For "A\nB" with old name "B"
					// and new name "C", the result is "\nA\nC", and each rebuilt list starts with
					// an extra newline.
					for (int i = 0; i < srcSysname.length; i++) {
						if (oldSystemName.equals(srcSysname[i])) {
							isSysNameChange = true;
							newSrcSysName.append("\n").append(systemName);
						} else {
							newSrcSysName.append("\n").append(srcSysname[i]);
						}
					}
					for (int i = 0; i < tgtSysname.length; i++) {
						if (oldSystemName.equals(tgtSysname[i])) {
							isSysNameChange = true;
							newTgtSysName.append("\n").append(systemName);
						} else {
							newTgtSysName.append("\n").append(tgtSysname[i]);
						}
					}
					for (int i = 0; i < baseSrcSysname.length; i++) {
						if (oldSystemName.equals(baseSrcSysname[i])) {
							isSysNameChange = true;
							newBaseSrcSysName.append("\n").append(systemName);
						} else {
							newBaseSrcSysName.append("\n").append(baseSrcSysname[i]);
						}
					}
					for (int i = 0; i < baseTgtSysname.length; i++) {
						if (oldSystemName.equals(baseTgtSysname[i])) {
							isSysNameChange = true;
							newBaseTgtSysName.append("\n").append(systemName);
						} else {
							newBaseTgtSysName.append("\n").append(baseTgtSysname[i]);
						}
					}
					pstm1.setString(1, getDecodedValue(newSrcSysName.toString()));
					pstm1.setString(2, getDecodedValue(newTgtSysName.toString()));
					pstm1.setString(3, getDecodedValue(newBaseSrcSysName.toString()));
					pstm1.setString(4, getDecodedValue(newBaseTgtSysName.toString()));
					// Rows whose lists do not contain the old name are still rewritten, but keep
					// their stored modification time so they do not appear edited.
					pstm1.setTimestamp(5, isSysNameChange ? currentTimeStamp : rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					pstm1.setString(6, rs.getString("MAP_SEQ_ID"));
					pstm1.addBatch();
					executeFlag = true;
				}
				// executeBatch runs only when at least one row was added, since the select may
				// return nothing.
				if (executeFlag)
					pstm1.executeBatch();
				// pstm1 is released only on success; if the batch fails, just pstm is released in
				// finally.
				ADSConnectionPool.release(pstm1);

			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateCodeValue"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();

			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updateCodeValue ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updatecsmmapsystemenvironments"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
				// This second commit covers every step after the first commit: the connection and
				// production connection names, mapping lists, code values and map environments.
				con.commit();
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
		} catch (Exception e) {
			// The connection can still be null if reading the audit history or opening the
			// connection failed.
			if (con != null) {
				con.rollback();
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			flag = false;
		} finally {
			ADSConnectionPool.release(con);
			// Returning from this finally always yields the flag and hides any exception thrown by
			// rollback or release.
			return flag;
		}
	}

}
