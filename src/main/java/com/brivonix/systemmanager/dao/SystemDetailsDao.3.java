package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SystemForm;
import com.ads.mm.db.util.CSVUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Read-only data access for one system, its documents and its environments. Each method takes a
 * pooled connection for one query and releases it before returning.
 */
public class SystemDetailsDao {
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	/**
	 * Fills the caller's sysForm with the system definition for systemId and returns that same
	 * object. Any SQL failure is logged and rethrown as DaoException.
	 */
	public SystemForm getSystemDetailsById(String systemId, SystemForm sysForm) throws DaoException {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = connection.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
			// A non-numeric systemId throws NumberFormatException, which the SQLException handler
			// does not catch. It still passes through finally, so the connection is released.
			int id = Integer.parseInt(systemId);
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			// Every row overwrites the same fields on sysForm, so if the query returns more than
			// one row the last one wins. If it returns none, sysForm comes back exactly as the
			// caller passed it in.
			while (rs.next()) {
				String systemName = rs.getString("SYSTEM_NAME");
				String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String DBMSPlatform = rs.getString("DBMS_PLATFORM");
				String DBMSVersion = rs.getString("DBMS_VERSION");
				String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
				String esbQManager = rs.getString("ESB_Q_MGR_NAME");
				String release = rs.getString("RELEASE");
				String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
				String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
				String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
				String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
				String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
				String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timestamp1 = rs.getTimestamp("CREATED_DATETIME");
				String createdDatetime = commonDao.getDateString(timestamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDatetime = commonDao.getDateString(timeStamp2);
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String sdiFlag = rs.getString("SDI_FLAG");
				// Both SQL NULL and the stored text "null" count as no description and become an
				// empty string, so the form never shows the word null.
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? "" : rs.getString("SDI_DESCRIPTION");
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
				// The master lookup can give null or the text "null" for an unknown or missing
				// class id. Both are shown as an empty name.
				if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
					sdiClassificationName = "";
				}
				String dataProfileScore = "";
				// getInt returns 0 for SQL NULL, so both 0 and a missing score leave the display
				// name empty. Only positive ids are looked up.
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
				}
				sysForm.setSystemId(systemId);
				sysForm.setSystemName(systemName);
				sysForm.setSrcToTargetMoveType(srcToTargetMoveType);
				sysForm.setBusinessPurpose(businessPurpose);
				sysForm.setSystemDescr(systemDescr);
				sysForm.setServerPlatForm(serverPlatForm);
				sysForm.setServerOSVersion(serverOSVersion);
				sysForm.setDBMSPlatform(DBMSPlatform);
				sysForm.setDBMSVersion(DBMSVersion);
				sysForm.setFileMgtSysType(fileMgtType);
				sysForm.setEsbPlatFormType(esbPlatFormType);
				sysForm.setEsbQManager(esbQManager);
				sysForm.setFileLocation(fileLocation);
				sysForm.setRelease(release);
				sysForm.setTotalNumTables(totalNumTables);
				sysForm.setTotalDBSize(totalDBSize);
				sysForm.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
				sysForm.setAvgNumUsers(avgNumUsers);
				sysForm.setDailyBatchExtractWin(dailyBatchExtractWin);
				sysForm.setEndOfDayDefinition(endOfDayDefinition);
				sysForm.setOwnerEmailAdd(ownerEmailAdd);
				sysForm.setOwnerFullName(ownerFullName);
				sysForm.setOwnerTelNumber(ownerTelNumber);
				sysForm.setSpecialInstructions(specialInstructions);
				sysForm.setDataProfileScoreId(dataProfileScoreId);
				sysForm.setDataProfileScore(dataProfileScore);
				sysForm.setLastModifiedBy(modifiedBy);
				sysForm.setLastModifiedDatetime(modifiedDatetime);
				sysForm.setCreatedBy(createdBy);
				sysForm.setCreatedDatetime(createdDatetime);
				sysForm.setSdiDescription(sdiDescription);
				// The form keeps the flag as the text "true" or "false". Only "Y", in any case,
				// gives "true"; null or any other value gives "false".
				sysForm.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
				sysForm.setSdiClassificationId(sdiClassificationId);
				sysForm.setSdiClassificationName(sdiClassificationName);

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the System_Details", sqlException);
			throw new DaoException("Exception Occured during get system" + systemId);
		} finally {
			// This runs on success and on every exception, so the result set, statement and
			// connection go back to the pool in every case.
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return sysForm;
	}

	/**
	 * Returns the document rows for the given document id as SystemDocumentVO objects. The ids are
	 * kept as strings and null timestamps go through getDateString.
	 */
	public java.util.List getSystemDocById(String docId1) throws DaoException {
		SystemDocumentVO systemdocumentvo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Parsing here, before the try, means a non-numeric docId1 fails with
		// NumberFormatException before any connection is taken.
		int docId = Integer.parseInt(docId1);
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			// A new value object is made for each row, so the list holds one entry per matching
			// document. It is empty, not null, when nothing matches.
			while (rs.next()) {
				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId = rs.getInt("SYSTEM_DOC_ID");
				int sysId = rs.getInt("SYSTEM_ID");
				// This column is read as a raw string and not passed through getDateString, so its
				// format can differ from the other date fields.
				String createdDateTime = rs.getString("CREATED_DATE_TIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp1);
				String createdBy = rs.getString("CREATED_BY");
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDateTime = commonDao.getDateString(timeStamp2);
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				systemdocumentvo = new SystemDocumentVO();
				systemdocumentvo.setSysDocId(sysDocId + "");
				systemdocumentvo.setSysDocName(sysDocName);
				systemdocumentvo.setSysDocType(sysDocType);
				systemdocumentvo.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemdocumentvo.setProDocOwner(proDocOwner);
				systemdocumentvo.setSysId(sysId + "");
				systemdocumentvo.setCreatedDateTime(createdDateTime);
				systemdocumentvo.setLastModifiedBy(lastModifiedBy);
				systemdocumentvo.setLastModifiedDateTime(lastModifiedDateTime);
				systemdocumentvo.setCreatedBy(createdBy);
				systemdocumentvo.setProjectDocObject(projectDocObject);
				systemdocumentvo.setApprovalReqdFlag(approvalReqdFlag);
				systemdocumentvo.setApprovedBy(approvedBy);
				systemdocumentvo.setAprovalDateTime(aprovalDateTime);
				systemdocumentvo.setDocumentStatus(documentStatus);
				systemdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				getallList.add(systemdocumentvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getSystemDocById Method: " + docId, sqlException);
			throw new DaoException("Exception Occured during getSystemDocById Method: " + docId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	/**
	 * Looks up one environment by its name and the numeric system id, including the connection
	 * details and the stored data file bytes.
	 */
	public SystemEnvironmentVO getSystemEnvById(String sysEnvironmentName, String systemId) throws DaoException {
		SystemEnvironmentVO systemEnvironmentvo = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = connection.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename"));
			pstm.setString(1, sysEnvironmentName);
			pstm.setInt(2, Integer.parseInt(systemId));
			rs = pstm.executeQuery();
			// Each row replaces systemEnvironmentvo, so only the last row is returned. When
			// nothing matches, the method returns null rather than an empty object.
			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String specialApprovalContvyInstructions = rs.getString("SPECIAL_APP_CON_INSTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String DBMSInstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String envIntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
				String environmentNotes = rs.getString("ENVIRONMENT_NOTES");
				String userName = rs.getString("USER_NAME");
				String secretCode = rs.getString("PASSWORD");
				String dataBaseType = rs.getString("DATABASE_TYPE");
				String url = rs.getString("DATABASE_URL");
				String driverName = rs.getString("DATABASE_DRIVER");
				Timestamp lastloadedtime = rs.getTimestamp("LAST_LOADING_TIME");
				String lastloadedby = rs.getString("USER_ID");
				String dbDomain = rs.getString("DB_DOMAIN");
				String dataFileName = rs.getString("DATA_FILE_NAME");
				// Both delimiters go through CSVUtil.delimiterValidator before they are stored on
				// the value object.
				String fieldDelimiter = CSVUtil.delimiterValidator(rs.getString("FIELD_DELIMITER"));
				String rowDelimiter = CSVUtil.delimiterValidator(rs.getString("ROW_DELIMITER"));
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? "" : rs.getString("SDI_DESCRIPTION");
				// A missing or literal "null" class id becomes "-1". This keeps the
				// Integer.parseInt at the setSdiClassificationId call from failing on null, and
				// "-1" is also the key used for the name lookup below.
				String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null || "null".equals(rs.getString("SDI_CLASS_ID"))) ? "-1" : rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
				String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE");
				if(sdiClassificationName == null || "null".equals(sdiClassificationName)) {
					sdiClassificationName = "";
				}
				systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSysEnvironmentName(envName);
				systemEnvironmentvo.setSysEnvironmentType(envType);
				systemEnvironmentvo.setIpAddress(ipadd);
				systemEnvironmentvo.setPort(port);
				systemEnvironmentvo.setSystemId(sysId + "");
				systemEnvironmentvo.setSystemName(name);
				systemEnvironmentvo.setServerPlatForm(serverPlatForm);
				systemEnvironmentvo.setServerOSVersion(serverOSVersion);
				systemEnvironmentvo.setCreatedDateTime(createdDateTime);
				systemEnvironmentvo.setLastModifiedBy(lastModifiedBy);
				systemEnvironmentvo.setLastModifiedDateTime(lastModifiedDateTime);
				systemEnvironmentvo.setCreatedBy(createdBy);
				systemEnvironmentvo.setSpecialApprovalContvyInstructions(specialApprovalContvyInstructions);
				systemEnvironmentvo.setDBMSName(DBMSName);
				systemEnvironmentvo.setDBMSInstanceSchema(DBMSInstanceSchema);
				systemEnvironmentvo.setEnvIntendedUseDescr(envIntendedUseDescr);
				systemEnvironmentvo.setEnvironmentNotes(environmentNotes);
				systemEnvironmentvo.setUserName(userName);
				systemEnvironmentvo.setSecretCode(secretCode);
				systemEnvironmentvo.setDataBaseType(dataBaseType);
				systemEnvironmentvo.setUrl(url);
				systemEnvironmentvo.setDriverName(driverName);
				// Concatenating a null timestamp gives the text "null", not null. A set value
				// gives Timestamp.toString, for example "2020-01-02 03:04:05.0".
				systemEnvironmentvo.setLastLoadingTime(lastloadedtime + "");
				systemEnvironmentvo.setUpdatedUser(lastloadedby);
				systemEnvironmentvo.setDbDomain(dbDomain);
				systemEnvironmentvo.setFieldDelimiter(fieldDelimiter);
				systemEnvironmentvo.setRowDelimiter(rowDelimiter);
				systemEnvironmentvo.setDataFileName(dataFileName);
				// getBytes returns null when DATA_FILE is SQL NULL, so callers must handle data
				// being absent.
				systemEnvironmentvo.setData(rs.getBytes("DATA_FILE"));
				systemEnvironmentvo.setSdiDescription(sdiDescription);
				// Unlike the form, this value object takes a boolean. Only "Y", in any case, is
				// true.
				systemEnvironmentvo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				systemEnvironmentvo.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
				systemEnvironmentvo.setBusinessEntityType(businessEntityType);
			}
		} catch (SQLException sqlException) {
			// The environment name comes from the caller and is escaped before it reaches the log.
			// The exception message is built from the unescaped name.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvById " + sysEnvironmentName), sqlException);
			throw new DaoException("Exception Occured in getSystemEnvById method " + sysEnvironmentName);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return systemEnvironmentvo;
	}

}
