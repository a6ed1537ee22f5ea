package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;
    private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

    /**
     * Creates System
     */
    public RequestStatus addSMSystem(SMSystem systemdetails) throws DaoException {

        RequestStatus reqStatus = new RequestStatus();
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        CommonDao commonDao = new CommonDao();

        try {

            String systemName = systemdetails.getSystemName() == null ? null : systemdetails.getSystemName().trim();
            String createdBy = _systemManagerUtil.getUserDetails().getUserId();
            String fileLocation = systemdetails.getFileLocation();
            if (systemName == null || "".equals(systemName.trim())) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("System Name is Mandatory");
                return reqStatus;
            }

            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";

            if (!systemName.matches(pattern))
                return new RequestStatus(false,
                        "System Name will not allow special characters Except Hyphen(-) and Underscore(_)");

            if (systemName.length() > 50)
                return new RequestStatus(false, "System Name will not allow more than 50 Characters");

            // Only Oracle and SQL Server have a length cap on the file location, and it is checked
            // before any connection is opened. A null file location on either database throws
            // here, and the catch block turns that into "Create failed!" instead of a validation
            // message.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE && fileLocation.length() > 4000)
                return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER && fileLocation.length() > 8000)
                return new RequestStatus(false, "File Location will not allow more than 8000 Characters");

            con = ADSConnectionPool.getConnection();

            String systemDescr = systemdetails.getSystemDescriptionLong();
            String businessPurpose = systemdetails.getSystemBusinessPurposeShort();
            String srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();

            String ownerFullName = systemdetails.getSystemOwnerFullName();
            String ownerTelNumber = systemdetails.getSystemOwnerTelephone();
            String ownerEmailAdd = systemdetails.getSystemOwnerEmail();

            String release = systemdetails.getRelease();
            String serverPlatForm = systemdetails.getServerPlatform();
            String serverOSVersion = systemdetails.getServerOSVersion();
            String DBMSPlatform = systemdetails.getDBMSPlatform();
            String DBMSVersion = systemdetails.getDBMSVersion();
            String avgNumUsers = systemdetails.getAverageNamedUsersCount() + "";
            String avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount() + "";
            String specialInstructions = systemdetails.getSpecialInsructionsComments();
            String dailyBatchExtractWin = systemdetails.getDailyBatchExtractWindow();
            String totalNumTables = systemdetails.getTotalTableCount() + "";
            // The string is built by concatenating the table count with "", so it is never empty
            // and this branch cannot run. A zero count is still stored as "0" through the
            // concatenation itself.
            if ("".equals(totalNumTables)) {
                totalNumTables = "0";
            }
            String totalDBSize = systemdetails.getTotalDBSizeInGB();
            String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
            String fileMgtSysType = systemdetails.getFileManagmentSystemType();
            String esbPlatFormType = systemdetails.getESBPlatformType();
            String esbQManager = systemdetails.getESBQManagerName();
            String dataStewardName = systemdetails.getDataStewardName();
            int dataProfileScoreId = systemdetails.getDataProfileScoreId();

            Timestamp timeStamp = commonDao.getDateTime();

            if (dataStewardName != null && !"".equals(dataStewardName)) {
                if (!isDataStewardNameExist(dataStewardName)) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage("Invalid DataSteward Name");
                    return reqStatus;
                }
            }

            List<SDIClassification> sdiClassificationsList = new ArrayList<>();

            systemdetails.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassification.getName());
                // A classification is kept only when its name resolves in the master bag to a
                // positive id. Unknown names are dropped without any error. If that id is not
                // numeric, parseInt throws, which aborts the whole create and reports it as a
                // failure.
                if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
                    sdiClassification.setId(ApplicationUtil.parseInt(id));
                    sdiClassificationsList.add(sdiClassification);
                }

            });

            // The system row keeps its own "Y"/"N" flag, so readers can tell whether
            // classifications exist without querying the association table. The flag is "N"
            // whenever every submitted classification was dropped.
            String sdiFlag = sdiClassificationsList.size() > 0 ? "Y" : "N";

            // The duplicate check is a separate SELECT that runs before the INSERT, on the same
            // connection. Two concurrent creates with the same name can both pass this check.
            // Whatever unique constraint the table has is then the only thing that can reject the
            // second one.
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
            pstm.setString(1, systemName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("System Name is already exists " + systemName);
            } else {
                // The lookup statement is released before pstm is reassigned, so it does not leak.
                // Only the last statement is closed in the finally block. The result set from the
                // lookup is overwritten later by getGeneratedKeys and is not released here.
                ADSConnectionPool.release(pstm);

                // Naming SYSTEM_ID as the generated-key column is what lets getGeneratedKeys
                // return the new id on databases that would otherwise return a row identifier.
                pstm = con.prepareStatement(
                        QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues"),
                        new String[]{"SYSTEM_ID"});
                // The positions 1 to 32 must match the placeholder order in the
                // instsysdefdetlsvalues query text. Reordering either one silently stores values
                // in the wrong columns.
                pstm.setString(1, systemName);
                pstm.setString(2, srcToTargetMoveType);
                pstm.setString(3, businessPurpose);
                pstm.setString(4, systemDescr);
                pstm.setString(5, serverPlatForm);
                pstm.setString(6, serverOSVersion);
                pstm.setString(7, DBMSPlatform);
                pstm.setString(8, DBMSVersion);
                pstm.setString(9, fileMgtSysType);
                pstm.setString(10, fileLocation);
                pstm.setString(11, esbPlatFormType);
                pstm.setString(12, esbQManager);
                pstm.setString(13, release);
                pstm.setString(14, totalNumTables);
                pstm.setString(15, totalDBSize);
                pstm.setString(16, endOfDayDefinition);
                pstm.setString(17, dailyBatchExtractWin);

                pstm.setString(18, avgNumUsers);
                pstm.setString(19, avgNumOfConcurrentUsers);
                pstm.setString(20, specialInstructions);

                pstm.setString(21, ownerFullName);
                pstm.setString(22, ownerTelNumber);
                pstm.setString(23, ownerEmailAdd);
                // createdBy and timeStamp fill both the created and the last-modified pairs, so a
                // new row starts with identical audit values.
                pstm.setString(24, createdBy);
                pstm.setTimestamp(25, timeStamp);
                pstm.setString(26, createdBy);
                pstm.setTimestamp(27, timeStamp);

                // The steward name was already validated above when it was non-empty. This second
                // call decides between storing the name and storing null, for example for an empty
                // or null name.
                pstm.setString(28, isDataStewardNameExist(dataStewardName) ? dataStewardName : null);
                pstm.setInt(29, dataProfileScoreId);
                pstm.setString(30, sdiFlag);
                pstm.setString(31, null);
                pstm.setString(32, null);

                int i = pstm.executeUpdate();

                if (i > 0) {
                    rs = pstm.getGeneratedKeys();
                    // If the driver returns no generated key, sysId stays -1. Any classification
                    // associations are then written against -1.
                    int sysId = -1;
                    if (rs.next()) {
                        sysId = rs.getInt(1);
                    }
                    if (sdiClassificationsList.size() > 0) {
                        List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(
                                sdiClassificationsList);
                        SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                        // The associations are written on the same connection as the INSERT, so
                        // they share its transaction settings. Passing true and the system object
                        // type scope these rows to the new system.
                        sdiAssociationsDao.insertorUpdateSDIAssociation(sysId,
                                Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiAssociationsList, con, true);

                    }

                    reqStatus.setStatusMessage("System Created Successfully");
                    reqStatus.setRequestSuccess(true);

                } else {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusNumber(-100);
                    reqStatus.setStatusMessage("Create failed!");
                }
            }
        } catch (Exception sqlException) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusNumber(-100);
            reqStatus.setStatusMessage("Create failed!");
            reqStatus.setStatusDescription(
                    sqlException.getClass().toString() + ":" + sqlException.getMessage());
        } finally {
            // The one release call covers the connection, the last statement and the last result
            // set, on both the success and the early-failure paths.
            ADSConnectionPool.release(rs, pstm, con);
        }

        return reqStatus;
    }


    /**
     * gets system
     */
    public SMSystem getSMSystem(int systemId) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        SMSystem system = null;
        ResultSet rs = null;

        // Ids below 1 are rejected before any connection is taken, so 0 and negative ids never
        // reach the database.
        if (systemId < 1) {
            throw new DaoException("Invalid System Id");
        }
        try {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
            pstm.setInt(1, systemId);

            rs = pstm.executeQuery();
            if (rs.next()) {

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
                Date createdDatetime = rs.getTimestamp("CREATED_DATETIME");
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Date modifiedDatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                int systemId1 = rs.getInt("SYSTEM_ID");

                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                // getInt returns 0 for a SQL NULL score. That 0 is treated as "no score" and
                // leaves the display name empty.
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = "";
                String sdiFlag = rs.getString("SDI_FLAG");

                if (dataProfileScoreId > 0) {
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            dataProfileScoreId + "");
                }

                system = new SMSystem();

                system.setSystemId(systemId1);
                system.setSystemName(systemName);
                system.setSystemDescriptionLong(systemDescr);
                system.setSystemBusinessPurposeShort(businessPurpose);
                system.setSystemPrimaryMoveType(srcToTargetMoveType);
                system.setSystemOwnerFullName(ownerFullName);
                system.setSystemOwnerTelephone(ownerTelNumber);
                system.setSystemOwnerEmail(ownerEmailAdd);
                system.setRelease(release);
                system.setServerPlatform(serverPlatForm);
                system.setServerOSVersion(serverOSVersion);
                system.setDBMSPlatform(DBMSPlatform);
                system.setDBMSVersion(DBMSVersion);
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumUsers));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumOfConcurrentUsers));
                system.setSpecialInsructionsComments(specialInstructions);
                system.setDailyBatchExtractWindow(dailyBatchExtractWin);
                system.setTotalTableCount(ApplicationUtil.parseInt(totalNumTables));
                system.setTotalDBSizeInGB(totalDBSize);
                system.setEndOfDayDefinition(endOfDayDefinition);
                system.setFileLocation(fileLocation);
                system.setESBPlatformType(esbPlatFormType);
                system.setESBQManagerName(esbQManager);
                system.setFileManagmentSystemType(fileMgtType);
                system.setAuditHistory(new AuditHistory(createdBy, createdDatetime, modifiedBy, modifiedDatetime));
                system.setDataStewardName(dataStewardName);
                system.setDataProfileScoreId(dataProfileScoreId);
                system.setDataProfileScore(dataProfileScore);
                // Any case of "Y" counts as flagged. A null column, or any other value, reads as
                // false.
                system.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));

                SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(systemId,
                        Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null, false);
                List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
                system.setSDIClassifications(sdiClassifications);
                // Only the first association fills the single-classification convenience fields.
                // The order is whatever getSDIAssociations returns.
                if (sdiClassifications.size() > 0) {
                    system.setSdiClassificationName(sdiClassifications.get(0).getName());
                    system.setSdiDescription(sdiClassifications.get(0).getDescription());
                    system.setSdiClassificationId(sdiClassifications.get(0).getId());
                }

            } else {
                // A missing row throws a DaoException, which is not caught below. SQLExceptions,
                // however, are only logged, and the method then returns null. Callers must handle
                // both outcomes.
                throw new DaoException("Invalid System Id");
            }
        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return system;
    }

    /**
     * gets systems
     */
    public ArrayList<SMSystem> getSMSystems() throws DaoException {

        ArrayList<SMSystem> alSystems = new ArrayList<SMSystem>();
        Connection con = null;
        PreparedStatement pstm = null;
        SMSystem system = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails"));
            rs = pstm.executeQuery();

            // Each row issues its own association query, so the number of database calls grows
            // with the number of systems. Unlike getSMSystem, this method never sets the SDI flag
            // or the first-classification fields.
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
                Date createdDatetime = rs.getTimestamp("CREATED_DATETIME");
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Date modifiedDatetime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                int systemId1 = rs.getInt("SYSTEM_ID");


                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = "";

                if (dataProfileScoreId > 0) {
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            dataProfileScoreId + "");
                }
                system = new SMSystem();

                system.setSystemId(systemId1);
                system.setSystemName(systemName);
                system.setSystemDescriptionLong(systemDescr);
                system.setSystemBusinessPurposeShort(businessPurpose);
                system.setSystemPrimaryMoveType(srcToTargetMoveType);
                system.setSystemOwnerFullName(ownerFullName);
                system.setSystemOwnerTelephone(ownerTelNumber);
                system.setSystemOwnerEmail(ownerEmailAdd);
                system.setRelease(release);
                system.setServerPlatform(serverPlatForm);
                system.setServerOSVersion(serverOSVersion);
                system.setDBMSPlatform(DBMSPlatform);
                system.setDBMSVersion(DBMSVersion);
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumUsers));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumOfConcurrentUsers));
                system.setSpecialInsructionsComments(specialInstructions);
                system.setDailyBatchExtractWindow(dailyBatchExtractWin);
                system.setTotalTableCount(ApplicationUtil.parseInt(totalNumTables));
                system.setTotalDBSizeInGB(totalDBSize);
                system.setEndOfDayDefinition(endOfDayDefinition);
                system.setFileLocation(fileLocation);
                system.setESBPlatformType(esbPlatFormType);
                system.setESBQManagerName(esbQManager);
                system.setFileManagmentSystemType(fileMgtType);
                system.setAuditHistory(new AuditHistory(createdBy, createdDatetime, modifiedBy, modifiedDatetime));
                system.setDataStewardName(dataStewardName);
                system.setDataProfileScoreId(dataProfileScoreId);
                system.setDataProfileScore(dataProfileScore);

                // The associations are looked up with systemId1 read from the row, because this
                // method has no id parameter.
                SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
                List<SDIAssociation> sdiAssociationsList = sdiAssociationsDao.getSDIAssociations(systemId1,
                        Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null, false);
                List<SDIClassification> sdiClassifications = copyToSdiClassifications(sdiAssociationsList);
                system.setSDIClassifications(sdiClassifications);

                alSystems.add(system);

            }
        } catch (SQLException sqlException) {

            logger.error(sqlException.getMessage(), sqlException);

        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return alSystems;
    }

}
