package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.util.SystemHelper;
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
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;

    private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());


    public RequestStatus addSystemEnvironment(SMEnvironment environment) throws DaoException {
        RequestStatus requestStatus = new RequestStatus();
        try {
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            SystemResourceDao systemResourceDao = new SystemResourceDao(_systemManagerUtil.getUserDetails());
            SystemEnvironmentForm systemenvironment = new SystemEnvironmentForm();
            CommonDao commondao = new CommonDao();
            Timestamp timeStamp = commondao.getDateTime();
            String systemEnvironmentType = environment.getSystemEnvironmentType();
            String systemEnvironmentName = environment.getSystemEnvironmentName().trim();
            int systemId = environment.getSystemId();
            String serverPlatform = environment.getServerPlatform();
            String serverOSVersion = environment.getServerOSVersion();
            String createdBy = _systemManagerUtil.getUserDetails().getUserId();
            String databaseIPAddress = environment.getDatabaseIPAddress();
            String databasePort = environment.getDatabasePort();
            String databaseName = environment.getDatabaseName();
            String databaseType = environment.getDatabaseType();
            String databaseUserName = environment.getDatabaseUserName();
            String databasePassword = environment.getDatabasePassword();
            String databaseURL = environment.getDatabaseURL();
            String databaseDriver = environment.getDatabaseDriver();
            String databaseDomain = environment.getDatabaseDomain();
            int maximumNoOfConnectionsPerPartition = environment.getMaximumNoOfConnectionsPerPartition();
            int minimumNoOfConnectionsPerPartition = environment.getMinimumNoOfConnectionsPerPartition();
            int noOfPartitions = environment.getNoOfPartitions();
            String systemNumber = environment.getSystemNumber();
            String sapClient = environment.getSapClient();
            String databaseInstanceSchema = environment.getDatabaseInstanceSchema();
            String intendedUseDescription = environment.getIntendedUseDescription();
            String fileManagementSystemType = environment.getFileManagementSystemType();
            String fileLocation = environment.getFileLocation();
            String sapDestination = environment.getSapDestination();
            String sapScanTables = environment.getSapScanTables();
            String fieldDelimiter = environment.getFieldDelimiter();
            String rowDelimiter = environment.getRowDelimiter();
            String dataStewardName = environment.getDataStewardName();
            String prodSystemName = environment.getProductionSystemName();
            String prodEnvironmentName = environment.getProductionEnvironmentName();
            String versionLabel = environment.getVersionLabel();
            List<SDIClassification> sdiClassificationsList = new ArrayList();
            String businessEntityType = environment.getBusinessEntityType();
            int draft = environment.getDraft();

            boolean containDbType = false;

            // Every later check calls databaseType.equalsIgnoreCase, so a null or blank type has
            // to be rejected here first.
            if (databaseType == null || "".equals(databaseType.trim())) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Type is Mandatory");
                return requestStatus;
            }

            // The type must match a DBEnvironment.DatabaseType constant name, ignoring case, so
            // "oracle" and "ORACLE" both pass; any later per-type check only ever sees a known
            // type.
            DBEnvironment.DatabaseType[] dbtype = DBEnvironment.DatabaseType.values();
            for (int i = 0; i < dbtype.length; i++) {
                if (dbtype[i].name().equalsIgnoreCase(databaseType)) {
                    containDbType = true;
                    break;
                }
            }

            if (!containDbType) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Proper Database Type is Mandatory");
                return requestStatus;
            }

            // A null name would already have thrown at the trim call above, so in practice this
            // test only catches system ids below 1 and names that are empty after trimming.
            if ((systemId < 1) || (systemEnvironmentName == null) || ("".equals(systemEnvironmentName.trim()))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("SystemId,Environment Name are Mandatory");
                return requestStatus;

            }
         // Letters, combining marks and digits of any script are allowed, plus @ $ & _ ( ) space /
         // and -; since the quantifier is *, the pattern alone would also accept an empty string.
         String pattern = "^[\\p{L}\\p{M}\\p{N}@$&_() /-]*$";


            if (!systemEnvironmentName.matches(pattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Environment Name will not allow special characters Except @$&()/_and-");
                return requestStatus;
            }
            // The length limit is applied to the trimmed name, so surrounding spaces do not count
            // toward the 200 characters.
            if (systemEnvironmentName.length() > 200) {
                return new RequestStatus(false, "Environment Name will not allow more than 200 Characters");
            }
            // When present, the business entity type is checked as given, without trimming, so
            // leading or trailing spaces count toward the 3 to 50 characters; a null or empty
            // value is only trimmed and stored.
            if (!ApplicationUtil.isNullOrEmpty(businessEntityType)) {
                String patternBET = "^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}'\\s-]+)$";
                if (!businessEntityType.matches(patternBET)) {
                    return new RequestStatus(false, "Business Entity Type will not allow special characters Except @$#%*{}[]+&/_()and-");
                }
                if (businessEntityType.length() < 3 || businessEntityType.length() > 50) {
                    return new RequestStatus(false, "Business Entity Type must contain 3 to 50 characters");
                }

            } else {
                businessEntityType = businessEntityType != null ? businessEntityType.trim() : businessEntityType;
            }
            // The file location limit depends on the repository database behind the connection
            // pool, not on the environment's own type: 4000 characters on Oracle and 8000 on SQL
            // Server.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                if (fileLocation.length() > 4000) {
                    return new RequestStatus(false, "File Location will not allow more than 4000 Characters");
                }
            }
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER) {
                if (fileLocation.length() > 8000) {
                    return new RequestStatus(false, "File Location will not allow more than 8000 Characters");
                }
            }
            // For DSV both delimiters must be non-empty and differ when compared without regard to
            // case.
            if (databaseType.equalsIgnoreCase("DSV")) {
                if ("".equals(fieldDelimiter) || "".equals(rowDelimiter)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Field delimiter and Row delimiter are Mandatory");
                    return requestStatus;
                }
                if (fieldDelimiter.equalsIgnoreCase(rowDelimiter)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Field delimiter and Row delimiter cannot be same");
                    return requestStatus;
                }

            }
            // Only types outside this list (ERWIN, ERWIN9, XMI, XSD, CWM, EXCEL, ETL, ACCESS, DSV,
            // JSON) must carry pool sizing and credentials; file and model based types skip this
            // check, so their partitions, connection counts, user name and password may be zero or
            // empty.
            if (!((databaseType.equalsIgnoreCase("ERWIN") || databaseType.equalsIgnoreCase("ERWIN9") || databaseType.equalsIgnoreCase("XMI")
                    || databaseType.equalsIgnoreCase("XSD") || databaseType.equalsIgnoreCase("CWM") || databaseType.equalsIgnoreCase("EXCEL")) || databaseType.equalsIgnoreCase("ETL") || databaseType.equalsIgnoreCase("ACCESS") || databaseType.equalsIgnoreCase("DSV") || databaseType.equalsIgnoreCase("JSON"))
                    && (noOfPartitions < 1 || maximumNoOfConnectionsPerPartition < 1 || minimumNoOfConnectionsPerPartition < 1 || (databaseUserName == null) || ("".equals(databaseUserName.trim())) || (databasePassword == null) || ("".equals(databasePassword.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("No. of Partitions, Minimum Connections, Maximum Connections, UserName, Password are Mandatory");
                return requestStatus;

            }
            // SAP environments are identified by system number, client and host address rather
            // than by a JDBC URL.
            if (databaseType.equalsIgnoreCase("SAP") && (systemNumber == null || ("".equals(systemNumber.trim())) || sapClient == null || ("".equals(sapClient.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("System Number,Client, IPAddress are Mandatory");
                return requestStatus;
            }
            if (databaseType.equalsIgnoreCase("ODBC") && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL are Mandatory");
                return requestStatus;
            }
            if ((databaseType.equalsIgnoreCase("DB2") || databaseType.equalsIgnoreCase("MYSQL") || databaseType.equalsIgnoreCase("NETEZZA") || databaseType.equalsIgnoreCase("ORACLE") || (databaseType.equalsIgnoreCase("SQLSERVER")) || (databaseType.equalsIgnoreCase("GREENPLUM")) || (databaseType.equalsIgnoreCase("PERVASIVE")) || (databaseType.equalsIgnoreCase("SYBASE")) || (databaseType.equalsIgnoreCase("TERADATA")) || (databaseType.equalsIgnoreCase("VERTICA")) || (databaseType.equalsIgnoreCase("AMAZONREDSHIFT")) || (databaseType.equalsIgnoreCase("SNOWFLAKE")) || (databaseType.equalsIgnoreCase("DATABRICKS"))) && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())) || databasePort == null || ("".equals(databasePort.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Port are Mandatory");
                return requestStatus;

            }
            // SQLSERVERWINDOWS requires a domain in place of the port that the plain relational
            // types require.
            if ((databaseType.equalsIgnoreCase("SQLSERVERWINDOWS")) && (databaseDriver == null || ("".equals(databaseDriver.trim())) || databaseName == null || ("".equals(databaseName.trim())) || databaseURL == null || ("".equals(databaseURL.trim())) || databaseIPAddress == null || ("".equals(databaseIPAddress.trim())) || databaseDomain == null || ("".equals(databaseDomain.trim())))) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Database Driver, Database Name, Database URL, IPAdress, Domain are Mandatory");
                return requestStatus;
            }
            int prodSystemId = 0;
            // A production link is optional. When a name is given, the system must resolve to an
            // id above 0 and the named environment must exist under it before anything is saved.
            if (!prodSystemName.equals("")) {
                prodSystemId = getSystemIdByName(prodSystemName);

                if (prodSystemId > 0) {
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid production system name");
                    return requestStatus;
                }
                SMEnvironment smenv = getEnvironment(prodSystemId, prodEnvironmentName);
                if (smenv != null && smenv.getEnvironmentId() > 0) {
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid production environment name");
                    return requestStatus;
                }
            }
            // ACCESS needs no user input for name, driver or URL, so fixed values are filled in
            // here, after validation.
            if (databaseType.equalsIgnoreCase("ACCESS")) {
                databaseName = "Ms Access";
                databaseDriver = "com.hxtt.sql.access.AccessDriver";
                databaseURL = "jdbc:Access:/";
            }
            if (dataStewardName != null && !"".equals(dataStewardName)) {
                if (!isDataStewardNameExist(dataStewardName)) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Invalid DataSteward Name");
                    return requestStatus;
                }
            }
            // Classifications whose names do not resolve to a positive master id are dropped
            // without an error; only the resolved ones are kept, and their id is overwritten with
            // the master id.
            environment.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
                if (!ApplicationUtil.isNullOrEmpty(id) && ApplicationUtil.parseInt(id) > 0) {

                sdiClassification.setId(ApplicationUtil.parseInt(id));
                sdiClassificationsList.add(sdiClassification);
            }
            });
            // The flag records whether at least one classification resolved, not whether any were
            // sent in.
            boolean sdiFlag = (sdiClassificationsList.size() > 0);
            SMSystem systemObj = getSystem(systemId);
            systemenvironment.setSysEnvironmentType(systemEnvironmentType);
            systemenvironment.setSysEnvironmentName(systemEnvironmentName);
            systemenvironment.setSystemId(systemId + "");
            systemenvironment.setSystemName(systemObj.getSystemName());
            systemenvironment.setServerPlatForm(serverPlatform);
            systemenvironment.setServerOSVersion(serverOSVersion);
            systemenvironment.setSpecialApprovalContvyInstructions(environment.getSpecialApprovalContvyInstructions());
            systemenvironment.setCreatedBy(createdBy);
            systemenvironment.setLastModifiedBy(createdBy);
            systemenvironment.setCreatedDateTime(timeStamp + "");
            systemenvironment.setLastModifiedDateTime(timeStamp + "");

            systemenvironment.setIpAddress(databaseIPAddress);
            systemenvironment.setPort(databasePort);
            systemenvironment.setDBMSName(databaseName);
            systemenvironment.setDBMSInstanceSchema(databaseInstanceSchema);
            systemenvironment.setEnvIntendedUseDescr(intendedUseDescription);
            systemenvironment.setEnvironmentNotes(environment.getEnvironmentNotes());
            systemenvironment.setUserName(databaseUserName);

            // Only the encrypted form of the password is stored; a null password stays null.
            systemenvironment.setSecretCode(databasePassword != null ? cryptolibrary.encrypt(databasePassword) : null);
            String constantDataType = getDataBaseConstantTypeFromICC(databaseType);
            // When no repository constant is found for the type, the type as the caller sent it is
            // stored instead.
            constantDataType = constantDataType.equals("") ? databaseType : constantDataType;

            systemenvironment.setDataBaseType(constantDataType);

            systemenvironment.setUrl(databaseURL);
            systemenvironment.setDriverName(databaseDriver);
            systemenvironment.setDbDomain(databaseDomain);
            systemenvironment.setFileMgtSysType(fileManagementSystemType);
            systemenvironment.setFileLocation(fileLocation);
            systemenvironment.setNoOfPartitions(noOfPartitions + "");
            systemenvironment.setMaxNoOfConnections(maximumNoOfConnectionsPerPartition + "");
            systemenvironment.setMinNoOfConnections(minimumNoOfConnectionsPerPartition + "");
            systemenvironment.setSystemNumber(systemNumber);
            systemenvironment.setClient(sapClient);
            systemenvironment.setDestination(sapDestination);
            systemenvironment.setSapManualTables(sapScanTables);
            systemenvironment.setFieldDelimiter(fieldDelimiter);
            systemenvironment.setRowDelimiter(rowDelimiter);
            systemenvironment.setSapcsvfile(fileLocation);
            // Runs the steward lookup again; a null, empty or unknown steward name is stored as an
            // empty string.
            systemenvironment.setDataStewardName((isDataStewardNameExist(dataStewardName)) ? dataStewardName : "");

            if (prodSystemId > 0) {
                // A resolved production system is stored as "id:name"; for example, system 12
                // named Sales becomes "12:Sales".
                systemenvironment.setProdSystemName(prodSystemId + ":" + prodSystemName);
            } else {
                systemenvironment.setProdSystemName(prodSystemName);
            }

            systemenvironment.setProdEnvName(prodEnvironmentName);
            systemenvironment.setVersionLabel(versionLabel);
            systemenvironment.setDraft(draft);
            systemenvironment.setSdiFlag(sdiFlag);
            systemenvironment.setBusinessEntityType(businessEntityType);
            // The resolved classifications are turned into associations and stored as a single
            // JSON string on the form.
            List<SDIAssociation> sdiAssociationsList = copyToSensitiveDataIndicators(sdiClassificationsList);
            ObjectMapper mapper = new ObjectMapper();
            String sdiJsonData = mapper.writeValueAsString(sdiAssociationsList);
            systemenvironment.setSensitiveDataIndicatorList(sdiJsonData);
            requestStatus = systemResourceDao.addSystemEnvironment(systemenvironment);
            // On success only the message is replaced; a failure keeps the DAO's status and
            // message.
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }



    /**
     * Returns the documents attached to one system. Throws when the id names no system or when no
     * documents are found; an SQL error is logged and also ends as "No documents found".
     */
    public ArrayList<Document> getSystemDocs(String sysid) throws DaoException {
        Document systemdocumentvo = null;
        ArrayList<Document> getallList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The id is checked through the system name lookup, but the query itself binds the parsed
        // integer form of the id.
        int sys = ApplicationUtil.parseInt(sysid);
        SystemHelper systemHelper = new SystemHelper();
        String systemName = systemHelper.getSystemName(sysid);
        if (systemName != null && !"".equals(systemName)) {
            try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getsysdocsbysysid"));
                pstm.setFetchSize(1000);
                pstm.setInt(1, sys);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    systemdocumentvo = new Document();
                    systemdocumentvo.setDocumentName(rs.getString("SYS_DOC_NAME"));
                    systemdocumentvo.setDocumentType(rs.getString("SYS_DOC_TYPE"));
                    // The stored intended-use description is HTML and is reduced to plain text for
                    // the API.
                    systemdocumentvo.setDocumentIntendedPurpose(ApplicationUtil.getPlainTextFromHTML(rs.getString("SYS_DOC_INTEDED_USE_DESCR")));
                    systemdocumentvo.setDocumentOwner(rs.getString("PROJ_DOC_OWNER"));
                    systemdocumentvo.setDocumentId(rs.getInt("SYSTEM_DOC_ID"));
                    systemdocumentvo.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATE_TIME"), rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                    systemdocumentvo.setApprovalRequired(ApplicationUtil.parseBoolean(rs.getString("APPROVAL_REQD_FLAG")));
                    systemdocumentvo.setDocumentApprovedBy(rs.getString("APPROVED_BY"));
                    systemdocumentvo.setDocumentApprovedDate(rs.getTimestamp("APROVAL_DATETIME"));
                    systemdocumentvo.setDocumentStatus(rs.getString("DOCUMENT_STATUS"));
                    systemdocumentvo.setDocumentObject(rs.getString("PROJECT_DOC_OBJECT"));
                    // Document links returned by this query are always marked as relative paths.
                    systemdocumentvo.setFilePathType(APIConstants.FilePathType.RELATIVE);
                    systemdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                    getallList.add(systemdocumentvo);
                }
            } catch (SQLException sqlException) {
                logger.error(sqlException.getMessage(), sqlException);
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
            // An empty list is never returned; no documents is reported as a DaoException.
            if (getallList.isEmpty()) {
                throw new  DaoException("No documents found");
            }
            return getallList;
        } else {
            throw new  DaoException("Invalid System id");
        }
    }


    /**
     * Returns the environments of one system. Users holding the "com.ads.master" permission, and
     * calls with no user details, see every environment; other users see only those their user or
     * role grants.
     */
    public ArrayList<SMEnvironment> getSystemswithEnvironments(String systemId) throws DaoException {

        ArrayList allSystemEnvs = new ArrayList<SMEnvironment>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The restricted query binds six parameters in a fixed order: object type id, user
            // type id, user id, role type id, user id again, and the system id as a string. Their
            // order must match the query text.
            if (_systemManagerUtil.getUserDetails() != null && !AppSecurity.isPermitted("com.ads.master", _systemManagerUtil.getUserDetails())) {
                int i = 0;
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getvalidevnmntsbysysid"));
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, _systemManagerUtil.getUserDetails().getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, _systemManagerUtil.getUserDetails().getUserId());
                pstm.setString(++i, systemId);
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevnmntsbysysid"));
                // The unrestricted query binds the system id as an integer instead.
                pstm.setInt(1, ApplicationUtil.parseInt(systemId));
            }
            rs = pstm.executeQuery();
            return (ArrayList<SMEnvironment>) populateEnvironmentsFromRS(rs, allSystemEnvs, false, false, false, false, false, false);

        } catch (SQLException sqlException) {
            logger.error(sqlException.getMessage(), sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allSystemEnvs;
    }

}
