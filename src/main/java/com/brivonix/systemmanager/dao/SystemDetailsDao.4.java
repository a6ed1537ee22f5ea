package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBTable;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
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

@SuppressWarnings("rawtypes")
public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	private UserDetails userDetails = null;

	/**
	 * This fills the caller's form in place from one system environment row and returns the same
	 * instance. The connection, statement and result set are always released in finally.
	 */
	public SystemEnvironmentForm getSystemEnvDetailsById(String sysEnvironmentName, String systemId,
			SystemEnvironmentForm sysEnvForm, int environmentId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();

			// A positive environmentId selects the row by SCE id alone, and name and systemId are
			// then ignored. Otherwise systemId must parse as an int or NumberFormatException
			// escapes, which is not a SQLException and skips the DaoException wrapping.
			if (environmentId > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvbysceid"));
				pstm.setInt(1, environmentId);
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename"));
				pstm.setString(1, sysEnvironmentName);
				pstm.setInt(2, Integer.parseInt(systemId));
			}
			rs = pstm.executeQuery();

			// Every row overwrites the same form, so if the query returns several rows the last
			// one wins. With no rows the caller's form comes back unchanged.
			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				int sce_id = rs.getInt("SCE_ID");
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
				Timestamp lastloadedTimeStamp = rs.getTimestamp("LAST_LOADING_TIME");
				String lastLoadedTime = commonDao.getDateString(lastloadedTimeStamp);
				String lastloadedby = rs.getString("USER_ID");
				String dbDomain = rs.getString("DB_DOMAIN");
				String dataFileName = rs.getString("DATA_FILE_NAME");
				String modelFileName = rs.getString("MODEL_FILE_NAME");
				String fileManagementType = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String prodSysId = rs.getString("PROD_SYSTEM_ID");
				String prodSysName = rs.getString("PROD_SYSTEM_NAME");
				String prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
				String tableDisplayFlag = rs.getString("TABLE_DISPLAY_FLAG");
				String viewDisplayFlag = rs.getString("VIEW_DISPLAY_FLAG");
				String synonymDisplayFlag = rs.getString("SYNONYM_DISPLAY_FLAG");
				String componentDisplayFlag = rs.getString("COMPONENT_DISPLAY_FLAG");
				String systemNumber = rs.getString("SYSTEM_NUMBER");
				String client = rs.getString("CLIENT");
				String destination = rs.getString("DESTINATION");
				String sapDelimiter = rs.getString("FIELD_DELIMITER");
				String rowDelimiter = rs.getString("ROW_DELIMITER");
				String sapManualTables = rs.getString("SAP_MANUAL_TABLES");
				String partitions = rs.getString("NO_OF_PARTITIONS");
				String maxconn = rs.getString("MAX_NO_OF_CONNECTIONS");
				String minconn = rs.getString("MIN_NO_OF_CONNECTIONS");
				// The data steward name and external profile id default to an empty string, while
				// most other text columns pass through as null.
				String dataStewardName = (rs.getString("DATA_STEWARD_NAME") == null) ? ""
						: rs.getString("DATA_STEWARD_NAME");
				String isDataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
				String databaseOptions = rs.getString("DATABASE_OPTIONS");
				String dbPoolType = rs.getString("DATABASE_POOL_TYPE");
				String version = rs.getString("VERSION");
				String versionlabel = rs.getString("VERSION_LABEL");
				String externalProfileId = (rs.getString("DQTOOL_PROFILE_ID") == null) ? ""
						: rs.getString("DQTOOL_PROFILE_ID");
				String changedDescription = rs.getString("CHANGED_DESC");
				int sshPort = rs.getInt("SSH_PORT");
				String kerberosPrincipal = rs.getString("KERBEROS_PRINCIPAL");
				String authenticationType = rs.getString("AUTHENTICATION_TYPE");

				// A stored SSH port of zero, negative, or SQL NULL (getInt gives 0) is shown as
				// 22.
				sysEnvForm.setSshPort(sshPort <= 0 ? 22 : sshPort);
				sysEnvForm.setKerberosPrincipal(kerberosPrincipal != null ? kerberosPrincipal.trim() : kerberosPrincipal);
				sysEnvForm.setAuthenticationType(
						authenticationType != null ? authenticationType.trim() : authenticationType);
				sysEnvForm.setScanOptions(rs.getString("SCAN_OPTIONS"));
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String dataProfileScore = "";
				boolean isRsaKeyPairFlag = (rs.getInt("RSA_KEYPAIR_FLAG") == 1);
				String sdiFlag = rs.getString("SDI_FLAG");
				// The literal text "null" is treated the same as SQL NULL here, giving an empty
				// description and a classification id of "-1".
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null
						|| "null".equals(rs.getString("SDI_DESCRIPTION")) == true) ? ""
								: rs.getString("SDI_DESCRIPTION");
				String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null
						|| "null".equals(rs.getString("SDI_CLASS_ID")) == true) ? "-1"
								: rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
						sdiClassificationId);
				// Scores are rounded to DQ_PRECISION_LENGTH places before they are stored on the
				// form. A NULL score reads as 0 before rounding.
				float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				boolean externalProfileFlag = rs.getBoolean("DQTOOL_FLAG");
				String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE");

				// The name lookup can give null or the text "null" for an unknown id such as "-1".
				// Both become an empty string.
				if (sdiClassificationName == null || "null".equals(sdiClassificationName))
					sdiClassificationName = "";

				// A score id of 0, which includes SQL NULL, leaves the score name empty instead of
				// looking it up.
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							dataProfileScoreId + "");
				}
				sysEnvForm.setDataProfileScoreId(dataProfileScoreId);
				sysEnvForm.setDataProfileScore(dataProfileScore);
				boolean ischeck = "Y".equalsIgnoreCase(isDataStewardChecked) ? true : false;
				sysEnvForm.setIsRsaKeyPairFlag(isRsaKeyPairFlag);
				sysEnvForm.setDataStewardChecked(ischeck);
				sysEnvForm.setDataStewardName(dataStewardName);
				sysEnvForm.setSysEnvironmentName(envName);
				sysEnvForm.setSysEnvironmentType(envType);
				sysEnvForm.setIpAddress(ipadd);
				sysEnvForm.setPort(port);
				sysEnvForm.setSystemId(sysId + "");
				sysEnvForm.setSce_id(sce_id);
				sysEnvForm.setSystemName(name);
				sysEnvForm.setServerPlatForm(serverPlatForm);
				sysEnvForm.setServerOSVersion(serverOSVersion);
				sysEnvForm.setCreatedDateTime(createdDateTime);
				sysEnvForm.setLastModifiedBy(lastModifiedBy);
				sysEnvForm.setLastModifiedDateTime(lastModifiedDateTime);
				sysEnvForm.setCreatedBy(createdBy);
				sysEnvForm.setSpecialApprovalContvyInstructions(specialApprovalContvyInstructions);
				sysEnvForm.setDBMSName(DBMSName);
				sysEnvForm.setDBMSInstanceSchema(DBMSInstanceSchema);
				sysEnvForm.setEnvIntendedUseDescr(envIntendedUseDescr);
				sysEnvForm.setEnvironmentNotes(environmentNotes);
				sysEnvForm.setUserName(userName);
				sysEnvForm.setSecretCode(secretCode);
				sysEnvForm.setDataBaseType(dataBaseType);
				sysEnvForm.setUrl(url);
				sysEnvForm.setDriverName(driverName);
				sysEnvForm.setLastLoadingTime(lastLoadedTime);
				sysEnvForm.setUpdatedUser(lastloadedby);
				sysEnvForm.setDbDomain(dbDomain);
				sysEnvForm.setDataFileName(dataFileName);
				sysEnvForm.setDatabaseOptions(databaseOptions);
				sysEnvForm.setConnectionPoolType(dbPoolType);
				sysEnvForm.setModelFileName(modelFileName);
				sysEnvForm.setFileMgtSysType(fileManagementType);
				sysEnvForm.setFileLocation(fileLocation);
				sysEnvForm.setProdSystemId(prodSysId);
				sysEnvForm.setProdSystemName(prodSysName);
				sysEnvForm.setProdEnvName(prodEnvName);
				sysEnvForm.setTableDisplayFlag(tableDisplayFlag);
				sysEnvForm.setComponentDisplayFlag(componentDisplayFlag);
				sysEnvForm.setViewDisplayFlag(viewDisplayFlag);
				sysEnvForm.setSynonymDisplayFlag(synonymDisplayFlag);
				sysEnvForm.setSystemNumber(systemNumber);
				sysEnvForm.setClient(client);
				sysEnvForm.setDestination(destination);
				sysEnvForm.setFieldDelimiter(sapDelimiter);
				sysEnvForm.setRowDelimiter(rowDelimiter);
				sysEnvForm.setSapManualTables(sapManualTables);
				sysEnvForm.setNoOfPartitions(partitions);
				sysEnvForm.setMaxNoOfConnections(maxconn);
				sysEnvForm.setMinNoOfConnections(minconn);
				sysEnvForm.setVersion(version);
				sysEnvForm.setVersionLabel(versionlabel);
				sysEnvForm.setChangeDescription(changedDescription);
				sysEnvForm.setVisibility(rs.getInt("VISIBLE"));
				sysEnvForm.setSdiDescription(sdiDescription);
				sysEnvForm.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				// sdiClassificationId is either "-1" or the stored column text, so a non-numeric
				// stored value throws NumberFormatException at this point.
				sysEnvForm.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
				sysEnvForm.setSdiClassificationName(sdiClassificationName);
				sysEnvForm.setDataQualitySyncEnabled(externalProfileFlag);
				sysEnvForm.setDqScore(dqScore);
				sysEnvForm.setImpactScore(impactScore);
				sysEnvForm.setBusinessEntityType(businessEntityType);
			}
		}

		catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the System_Details", sqlException);
			throw new DaoException("Exception Occured during get system" + sysEnvironmentName);
		}

		finally {
			// release gets whichever of rs, pstm and con were opened, so some may still be null if
			// an earlier step failed.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysEnvForm;
	}

	/**
	 * This lists environments of system sysid as VOs. isMetadat picks the tab-aware queries, and
	 * isComponentTree takes precedence over isMapping. Users without com.ads.master get the
	 * assigned-user variants. sysid must parse as an int or NumberFormatException is thrown before
	 * any connection is taken.
	 */
	public List getSystemEnvs(String sysid, boolean isMetadat, boolean isComponentTree, boolean isMapping)
			throws DaoException {
		SystemEnvironmentVO systemenvVo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean setUserIdInQuery = false;
		int i = 0;
		int sys = Integer.parseInt(sysid);

		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			if (isMetadat) {
				// A null userDetails is treated like a permitted user, giving the unrestricted
				// query. userDetails is never assigned in this class, so it stays null unless set
				// elsewhere.
				if (userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if (isComponentTree) {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsforcomponenttree");
					} else if (isMapping) { // For Mapping tree
						query = QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
					} else {
						query = QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabs");
					}
				} else {
					setUserIdInQuery = true;
					if (isComponentTree) {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusersforcomponenttree");
					} else if (isMapping) { // For Mapping tree
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
					} else {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusers");
					}
				}
			} else {
				if (userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
				} else {
					setUserIdInQuery = true;
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
				}
			}

			pstm = con.prepareStatement(query);
			// A fetch size of 1000 reduces round trips for systems with many environments.
			pstm.setFetchSize(1000);
			i = 0;
			// Parameter slots are filled in order through the shared counter i, so the order of
			// these blocks must match the placeholder order in each query: type filters first
			// (metadata, non-mapping only), then the five assigned-user values, then system id and
			// the trailing 0. The mapping variants take no type filters, so skipping this block
			// keeps their indexes aligned.
			if (isMetadat && isMapping == false) {
				pstm.setString(++i, "ETL");
				pstm.setString(++i, DBTable.TableType.COMPONENT.name());
			}
			// Only reached when userDetails is non-null and lacks the com.ads.master permission,
			// so getUserId() here cannot hit a null userDetails. The user id is bound twice, once
			// after the user type id and once after the security role type id.
			if (setUserIdInQuery) {
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}
			pstm.setInt(++i, sys);
			// The last placeholder is always bound to the constant 0 after the system id.
			pstm.setInt(++i, 0);

			rs = pstm.executeQuery();
			while (rs.next()) {
				systemenvVo = new SystemEnvironmentVO();
				systemenvVo.setSysEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
				systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
				systemenvVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				systemenvVo.setSceid(rs.getString("SCE_ID"));
				systemenvVo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				systemenvVo.setDBMSInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				String dataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
				systemenvVo.setDataStewardChecked(("Y".equalsIgnoreCase(dataStewardChecked)) ? true : false);
				systemenvVo.setVersion(rs.getString("VERSION"));
				systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
				systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
				systemenvVo.setStatus(rs.getString("STATUS"));
				systemenvVo.setVisibility(rs.getInt("VISIBLE"));
				systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				getallList.add(systemenvVo);
			}
		} catch (SQLException sqlException) {
			// sysid comes from the caller, so it is escaped before it goes into the log line.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvs: " + sysid), sqlException);
			throw new DaoException("Exception Occured in getSystemEnvs method" + sysid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

}
