package com.brivonix.systemmanager.util;
import com.ads.connection.BaseConnectionPool;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.dataloading.SystemConnection;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemHelper {
    private static final Logger logger = LogManager.getLogger(SystemHelper.class);

    private UserDetails userDetails = null;

    public DBEnvironment getMetadata(String systemId, String systemEnvName, SystemEnvironmentForm form,
                                     List<String> selectedObjectsList, boolean canSkipColumns, boolean canSkipComments, String userId,
                                                                          boolean doesImportSdi) {
        List selectedTables = new ArrayList();
        List selectedSynonyms = new ArrayList();
        List selectedViews = new ArrayList();
        DBEnvironment env = null;

        String databaseSchemas = form.getDBMSInstanceSchema();
        String scanUserName = form.getUserName();
        String scanSecretCode = form.getSecretCode();
        SystemEnvironmentForm systemEnvironmentForm = getSystemEnvDetailsById(systemEnvName, systemId, form);
        // For snowflake database, double quote characters in the URL are replaced
        // with their encoded form " %22 ".
        if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Snowflake")
                && systemEnvironmentForm.getUrl().contains("\"")) {
            systemEnvironmentForm.setUrl(
                    systemEnvironmentForm.getUrl().replaceAll("\"", "%22"));
        }
        // Credentials typed for this scan override the stored ones, but only when a non-empty user
        // name is given; the secret code is taken with it even if that is empty.
        if (!"".equals(scanUserName) && null != scanUserName) {
            systemEnvironmentForm.setUserName(scanUserName);
            systemEnvironmentForm.setSecretCode(scanSecretCode);
        }
        DBHelper helper = new DBHelper();
        helper.setDatabaseDriver(systemEnvironmentForm.getDriverName());
        helper.setDatabaseName(systemEnvironmentForm.getDBMSName());
        helper.setDatabasePassword(systemEnvironmentForm.getSecretCode());
        // An empty schema on the stored environment falls back to the schema taken from the
        // incoming form before it was overwritten.
        helper.setDatabaseSchema("".equals(systemEnvironmentForm.getDBMSInstanceSchema()) ? databaseSchemas : systemEnvironmentForm.getDBMSInstanceSchema());
        DBEnvironment.DatabaseType dbType = DBEnvironment.DatabaseType.None;
        // The helper type and the environment type are named differently for these sources:
        // "SqlServerWindows" becomes "sqlserver" for the helper, and the three big data sources
        // get a "BigData" prefix for the environment type.
        if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("SqlServerWindows")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("sqlserver"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType());
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Hortonworks")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("Hortonworks"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataHortonWorks");
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Cloudera")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("Cloudera"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataCloudera");
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("MapR")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("MapR"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataMapR");
        } else {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType()));
            dbType = DBEnvironment.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType());
        }
        helper.setDatabaseUrl(systemEnvironmentForm.getUrl());
        helper.setDatabaseUserName(systemEnvironmentForm.getUserName());
        // Only "Y" in any case turns a flag on; any other value turns it off, and a null flag
        // throws.
        helper.setReadTables(systemEnvironmentForm.getTableDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setReadViews(systemEnvironmentForm.getViewDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setReadSynonyms(systemEnvironmentForm.getSynonymDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setScanOptions(systemEnvironmentForm.getScanOptions());
        helper.setReadComments(canSkipComments);
        String databaseOptions = systemEnvironmentForm.getDatabaseOptions();
        String scanNestedRefSynonyms = ApplicationUtil.getDatabaseOption(databaseOptions, "scanNestedRefSynonyms");
        helper.setScanNestedRefSynonyms(ApplicationUtil.parseStringToBoolean(scanNestedRefSynonyms));

        helper.setQueryBatchLimit(ApplicationUtil.parseInt(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "QueryBatchLimit")));
        helper.setHasAccessToDba(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "HasAccessToDBA")));
        helper.setImportSdi(doesImportSdi);
        BaseConnectionPool pool = null;
        try {
            MetaDataLoader metadataloader1 = new MetaDataLoader();
            // Temporary connection pool, destroyed after the metadata scan
            if (!"".equals(scanUserName) && null != scanUserName) {
                pool = getSystemConnectionPool(systemEnvironmentForm);
            } else {
                pool = metadataloader1.getSystemConnectionPool(systemId, systemEnvName);
            }
            boolean validConnection = false;
            if (!"".equals(scanUserName) && null != scanUserName) {
                validConnection = isConnectionExist(systemEnvironmentForm);
            } else {
                validConnection = metadataloader1.validateConnection(systemId, systemEnvName);
            }
            // Existing tables, synonyms and views are only read when the connection checks out and
            // columns are skipped; otherwise the three lists stay empty and are passed on as such.
            if (validConnection && canSkipColumns) {

                selectedTables = metadataloader1.getExistingTables(systemId, systemEnvName, systemEnvironmentForm.getDataBaseType());
                selectedSynonyms = metadataloader1.getExistingSynonyms(systemId, systemEnvName);
                selectedViews = metadataloader1.getExistingViews(systemId, systemEnvName, systemEnvironmentForm.getDataBaseType());
            }
            HashMap<String, Object> filterOptions = new HashMap<String, Object>();
            filterOptions.put("authenticationType", systemEnvironmentForm.getAuthenticationType());
            DBUtil dbUtil = getDBUtilObject(helper.getDatabaseType().toString(), filterOptions);
            // systemId must be a decimal integer string; anything else throws
            // NumberFormatException and ends in the empty environment returned below.
            env = dbUtil.loadEnvironment(Integer.parseInt(systemId), systemEnvName, userId, helper, canSkipColumns, canSkipComments,
                    pool, selectedTables, selectedViews, selectedSynonyms, selectedObjectsList);
            env.setEnvironmentType(dbType);
            env.setEnvironmentId(systemEnvironmentForm.getSce_id());
            // Called only on the success path; a failed scan returns without resetting these
            // properties.
            ApplicationUtil.resetOracleSSLSystemProperties();
            return env;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            return new DBEnvironment(systemEnvName);
        } finally {
            if (null != pool)
                pool.shutdown();
        }
    }

    /**
     * Returns null when the factory throws, so callers dereferencing the result must handle that.
     */
    public DBUtil getDBUtilObject(String databaseType, HashMap<String, Object> filterOptions) {
        List<String> bigDatas = new ArrayList<String>();
        bigDatas.add("Hortonworks");
        bigDatas.add("Cloudera");
        bigDatas.add("MapR");
        DBUtil dbUtil = null;
        try {
            // Beeline is chosen only for the three big data types, matched case-sensitively, and
            // only when the authentication type, trimmed and in any case, is "Beeline"; a null
            // authentication type counts as empty.
            if (bigDatas.contains(databaseType) && "Beeline".equalsIgnoreCase(filterOptions.get("authenticationType") == null ? "" : ((String) filterOptions.get("authenticationType")).trim())) {
                dbUtil = new DBUtilFactory().getDBUtil("Beeline");
            } else {
                dbUtil = new DBUtilFactory().getDBUtil(databaseType);
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemHelper.class.getName()).error(ex);
        }
        return dbUtil;
    }

    /**
     * Returns an empty list when the DAO fails, so an empty result may hide an error.
     */
    public List<SystemDetailsVO> getMetadataSummary() {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao(this.userDetails);
        try {
            return systemdetailsdao.retrieveMetadataSummary();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return new ArrayList();
    }

    /**
     * Names are compared ignoring case; a null newName throws, while a system with a null name
     * never matches.
     */
    public boolean validateSystemName(String newName) {
        String existingName;
        SystemDetailsVO sysObj;
        List sysList;
        sysList = getAllSystems();
        for (Object obj : sysList) {
            sysObj = (SystemDetailsVO) obj;
            existingName = sysObj.getSystemName();
            if (newName.equalsIgnoreCase(existingName)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Checks the stored connection of an environment: SAP through testSAPConnection, Beeline
     * through testConnection, everything else by opening a connection.
     */
    public boolean isConnectionExist(String systemId, String systemEnv) {
        Connection con = null;
        MetaDataLoader _loader = new MetaDataLoader();
        String[] message = null;
        try {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, systemEnv);
              // A null systemConnection throws here before the later null check is reached, and
              // the catch turns that into false.
              if ("SAP".equalsIgnoreCase(systemConnection.getDatabasetype())) {
                DBHelper dbHelper = new DBHelper();
                dbHelper.setDatabaseUserName(systemConnection.getUsername());
                dbHelper.setDatabasePassword(systemConnection.getPassword());
                dbHelper.setIpAddress(systemConnection.getIpAddress());
                dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                dbHelper.setClient(systemConnection.getClient());
                dbHelper.setDestinationName(systemConnection.getDestination());
                dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                // The SAP test result counts as success only when it splits on "`" into exactly
                // two parts.
                message = testSAPConnection(dbHelper).split("`");
                if (message.length == 2) {
                    return true;
                } else {
                    return false;

                }
            } else if (systemConnection != null && systemConnection.getAuthenticationType() != null
                    && "Beeline".equalsIgnoreCase(systemConnection.getAuthenticationType().trim())) {
                HashMap<String, Object> configDetails = new HashMap<>();
                configDetails.put("url", systemConnection.getUrl());
                configDetails.put("sshPort", systemConnection.getSshPort());
                configDetails.put("kerberosPrincipal", systemConnection.getKerberosPrincipal());
                configDetails.put("ipAddress", systemConnection.getIpAddress());
                configDetails.put("userName", systemConnection.getUsername());
                configDetails.put("password", systemConnection.getPassword());
                String statusMessage = testConnection(systemConnection.getAuthenticationType().trim(), configDetails);
                // Success is any status text containing "true"; a null status counts as failure.
                if (statusMessage != null && statusMessage.contains("true")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                con = _loader.getSystemConnection(systemId, systemEnv);
                if (con == null) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isConnectionExist method", e);
            return false;
        } finally {
             // Releases only a connection opened in the last branch; on the other paths con is
             // still null.
             ADSConnectionPool.release(con);
        }
    }

    /**
     * Same checks as the stored variant, but with the given user name and password in place of the
     * stored ones, and without a Beeline branch.
     */
    public boolean isConnectionExist(String systemId, String systemEnv, String userName, String password) {
        Connection con = null;
        MetaDataLoader _loader = new MetaDataLoader();
        String[] message = null;
        try {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, systemEnv);
              if ("SAP".equalsIgnoreCase(systemConnection.getDatabasetype())) {
                DBHelper dbHelper = new DBHelper();
                dbHelper.setDatabaseUserName(userName);
                dbHelper.setDatabasePassword(password);
                dbHelper.setIpAddress(systemConnection.getIpAddress());
                dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                dbHelper.setClient(systemConnection.getClient());
                dbHelper.setDestinationName(systemConnection.getDestination());
                dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                message = testSAPConnection(dbHelper).split("`");
                if (message.length == 2) {
                    return true;
                } else {
                    return false;

                }
            } else {
                con = _loader.getSystemConnection(systemId, systemEnv, userName, password);
                if (con == null) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isConnectionExist method", e);
            return false;
        } finally {
        	ADSConnectionPool.release(con);
        }
    }

    /**
     * Checks the connection described by the form itself rather than by stored details, except
     * that SAP still reads host, system number and client from the stored environment.
     */
    public boolean isConnectionExist(SystemEnvironmentForm envform) throws ClassNotFoundException {
        Connection con = null;

         SystemHelper sysHelper;
        boolean flags = false;
        try {
            try {
                if ("SAP".equalsIgnoreCase(envform.getDataBaseType())) {
                    sysHelper = new SystemHelper();
                    SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(envform.getSystemId(), envform.getSysEnvironmentName());
                    DBHelper dbHelper = new DBHelper();
                    dbHelper.setDatabaseUserName(envform.getUserName());
                    dbHelper.setDatabasePassword(envform.getSecretCode());
                    dbHelper.setIpAddress(systemConnection.getIpAddress());
                    dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                    dbHelper.setClient(systemConnection.getClient());
                    dbHelper.setDestinationName(systemConnection.getDestination());
                    dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                    String[] message = sysHelper.testSAPConnection(dbHelper).split("`");
                    if (message.length == 2) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    String message = "";
                    // A null or non-Beeline authentication type goes through the driver and URL
                    // test; the RSA key pair flag switches that test to the DAO.
                    if (envform.getAuthenticationType() == null || !"Beeline".equalsIgnoreCase(envform.getAuthenticationType().trim())) {
                        if (envform.isIsRsaKeyPairFlag()) {
                            SystemDetailsDao systemdao = new SystemDetailsDao();
                            message = systemdao.testConnection(envform.getDriverName(), envform.getUrl(), envform.getUserName(), envform.getSecretCode(), true);
                        } else {
                            message = this.testConnection(envform.getDriverName(), envform.getUrl(), envform.getUserName(), envform.getSecretCode(),
                                    envform.getDatabaseOptions());
                        }
                    } else {
                        HashMap<String, Object> configDetails = new HashMap<>();
                        configDetails.put("url", envform.getUrl());
                        configDetails.put("sshPort", envform.getSshPort());
                        configDetails.put("kerberosPrincipal", envform.getKerberosPrincipal());
                        configDetails.put("ipAddress", envform.getIpAddress());
                        configDetails.put("userName", envform.getUserName());
                        configDetails.put("password", envform.getSecretCode());
                        message = testConnection(envform.getAuthenticationType().trim(), configDetails);
                    }
                    // A null message here throws, and the catch below returns false.
                    if (message.contains("true")) {
                        flags = true;
                    }
                    return flags;
                }
            } catch (Exception e) {
                logger.error("Error in getSystemConnection " + e.getMessage(), e);
                return flags;
            }
        } catch (Throwable e) {
            return flags;
        }
    }

    public void updateMetadataEnvironment(SystemEnvironmentForm systemEnvironmentForm) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            systemdetailsdao.updateMetadataEnvironment(systemEnvironmentForm);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * scanType "single" builds a pool from the form's own details; any other value uses the stored
     * pool of the system and environment.
     */
    public Map<String, String> getSchemas(SystemEnvironmentForm sysEnvForm, String scanType) {
        BaseConnectionPool pool = null;
        try {
            if ("single".equals(scanType)) {
                pool = getSystemConnectionPool(sysEnvForm);
            } else {
                MetaDataLoader metadataloader1 = new MetaDataLoader();
                pool = metadataloader1.getSystemConnectionPool(sysEnvForm.getSystemId(), sysEnvForm.getSysEnvironmentName());
            }
            HashMap<String, Object> filterOptions = new HashMap<String, Object>();
            filterOptions.put("authenticationType", sysEnvForm.getAuthenticationType());
            DBUtil dbUtil = getDBUtilObject(sysEnvForm.getDataBaseType(), filterOptions);
            Map<String, String> schemaMap = dbUtil.loadSchemas(pool, sysEnvForm.getDBMSInstanceSchema());
            // The pool is shut down only on success; when loading schemas throws, the pool is left
            // open and an empty map is returned.
            pool.shutdown();
            return schemaMap;
        } catch (Exception exception) {
            logger.error("Exception occured in getSchemas() method : " + exception.getMessage(), exception);
            return new LinkedHashMap<String, String>();
        }
    }

    public Map<String, String> getSchemas(SystemEnvironmentForm sysEnvForm, String scanType, String mdScan) {
        BaseConnectionPool pool = null;
        try {
            // The form's own details are used when mdScan is "MDScan" in any case or scanType is
            // "single"; otherwise the stored pool is used. A null mdScan throws and gives an empty
            // map.
            if (!((mdScan.equalsIgnoreCase("MDScan")) || ("single".equals(scanType)))) {
                MetaDataLoader metadataloader1 = new MetaDataLoader();
                pool = metadataloader1.getSystemConnectionPool(sysEnvForm.getSystemId(), sysEnvForm.getSysEnvironmentName());
            } else {
                pool = getSystemConnectionPool(sysEnvForm);
            }
            // Unlike the two-argument variant, this always asks the factory by database type and
            // never picks Beeline.
            DBUtil dbUtil = new DBUtilFactory().getDBUtil(sysEnvForm.getDataBaseType());
            Map<String, String> schemaMap = dbUtil.loadSchemas(pool, sysEnvForm.getDBMSInstanceSchema());
            pool.shutdown();
            ApplicationUtil.resetOracleSSLSystemProperties();
            return schemaMap;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            return new LinkedHashMap<String, String>();
        }
    }

}
