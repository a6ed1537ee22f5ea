package com.brivonix.systemmanager.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.ads.mm.db.util.SAPDBUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.sap.conn.jco.JCoDestination;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

public class SystemHelper {

    private static final Logger logger = LogManager.getLogger(SystemHelper.class);

    /**
     * Builds pool settings for a system environment, filling the URL template's placeholders with
     * values from the form.
     */
    private DBProperties getSystemDBProperties(SystemEnvironmentForm sysEnvForm) {
        DBProperties dBProp = new DBProperties();
        // False is the default. It is changed only when the IsAutoCommit option is present and
        // non-empty.
        dBProp.setAutoCommit(false);
        // Each placeholder is replaced in both all-upper and all-lower case. Mixed-case forms such
        // as "%Port%" are left unchanged. Every form value used here must be non-null, or replace
        // throws.
        String url = sysEnvForm.getUrl().replace("%PASSWORD%", sysEnvForm.getSecretCode());
        url = url.replace("%password%", sysEnvForm.getSecretCode());
        url = url.replace("%USERNAME%", sysEnvForm.getUserName());
        url = url.replace("%username%", sysEnvForm.getUserName());
        url = url.replace("%PORT%", sysEnvForm.getPort());
        url = url.replace("%port%", sysEnvForm.getPort());
        url = url.replace("%HOSTNAME%", sysEnvForm.getIpAddress());
        url = url.replace("%hostname%", sysEnvForm.getIpAddress());
        url = url.replace("%DATABASE%", sysEnvForm.getDBMSName());
        url = url.replace("%database%", sysEnvForm.getDBMSName());
        dBProp.setUrl(url);
        dBProp.setUserName(sysEnvForm.getUserName());
        dBProp.setSecretCode(sysEnvForm.getSecretCode());
        dBProp.setDriverName(sysEnvForm.getDriverName());
        /* SSH access settings */
        dBProp.setDatabaseHost(sysEnvForm.getIpAddress());
        dBProp.setIsRsaKeyPairFlag(sysEnvForm.isIsRsaKeyPairFlag());
        dBProp.setSshPort(sysEnvForm.getSshPort());
        /* Kerberos authentication */
        dBProp.setKerberosPrincipal(sysEnvForm.getKerberosPrincipal());
        dBProp.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(sysEnvForm.getDataBaseType()));
        dBProp.setTestConnectionPeriodically(false);
        // With 3 partitions, the pool allows from 15 to 150 connections in total (5 to 50 per
        // partition).
        dBProp.setPartitions(3);
        dBProp.setTestConnectionQuery(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "TestConnectionQuery"));
        dBProp.setMinimumConnectionsPerPartition(5);
        dBProp.setMaximumConnectionsPerPartition(50);

        dBProp.setTransactionIsolation(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "TransactionIsolation"));
        dBProp.setReadOnly(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "IsReadOnly"));
        String autoCommit = ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "IsAutoCommit");
        String supportAutoCommit = ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "SupportAutoCommit");
        dBProp.setDatabaseOptions(sysEnvForm.getDatabaseOptions());
        // An empty or missing option keeps the default of false set above. A value that can't be
        // parsed falls back to false.
        if (autoCommit != null && !"".equals(autoCommit)) {
            dBProp.setAutoCommit(ApplicationUtil.parseBoolean(autoCommit, false));
        }

        // When the option is absent, SupportAutoCommit is never set and keeps whatever default
        // DBProperties gives it. A value that can't be parsed falls back to true.
        if (supportAutoCommit != null && !"".equals(supportAutoCommit)) {
            dBProp.setSupportAutoCommit(ApplicationUtil.parseBoolean(supportAutoCommit, true));
        }
        dBProp.setConnectionPoolType(com.brivonix.util.DBProperties.ConnectionPoolType.getConnectionPoolType(sysEnvForm.getConnectionPoolType()));

        return dBProp;

    }

    /**
     * Creates a new pool on each call. Closing it is left to the caller.
     */
    public BaseConnectionPool getSystemConnectionPool(SystemEnvironmentForm sysEnvForm) {

        DBProperties dBProp = getSystemDBProperties(sysEnvForm);
        BaseConnectionPool baseConnectionPool = null;
        /* Oracle SSL connection */
        if (dBProp.isOracleEnableSSLConnection()) {
            ApplicationUtil.setOracleSSLSystemProperties(dBProp.getDatabaseOptions());
        }
        baseConnectionPool = new BaseConnectionPool(dBProp);
        return baseConnectionPool;
    }

    /**
     * Loads the SAP metadata of a system environment.
     *
     * @method : getSAPMetadata
     * @param : userId,sysEnvForm
     * @return : the DBEnvironment
     *
     */
    public DBEnvironment getSAPMetadata(SystemEnvironmentForm envForm, List<String> selectedObjectsList, boolean skipColumns, String userId) {
        DBHelper helper;
        List selectedTables = new ArrayList();
        List selectedSynonyms = new ArrayList();
        List selectedViews = new ArrayList();
        String systemId = envForm.getSystemId();
        String sysEnvName = envForm.getSysEnvironmentName();
        DBUtil dbutil;
        DBEnvironment env = null;
        String scanUserName = envForm.getUserName();
        String scanSecretCode = envForm.getSecretCode();
        //To get Details from System
        SystemEnvironmentForm systemEnvironmentForm = this.getSystemEnvDetailsById(envForm.getSysEnvironmentName(), envForm.getSystemId(), envForm);
        helper = new DBHelper();

        // Credentials entered for the scan take the place of the stored ones only when a user name
        // was given. An empty user name keeps the stored credentials.
        if (!"".equals(scanUserName) && scanUserName != null) {
            systemEnvironmentForm.setSecretCode(scanSecretCode);
            systemEnvironmentForm.setUserName(scanUserName);
        }

        helper.setDatabasePassword(systemEnvironmentForm.getSecretCode());
        helper.setDatabaseUserName(systemEnvironmentForm.getUserName());
        helper.setIpAddress(systemEnvironmentForm.getIpAddress());
        helper.setDestinationName("AMM");
        helper.setSystemNumber(systemEnvironmentForm.getSystemNumber());
        helper.setClient(systemEnvironmentForm.getClient());
        helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType()));
        try {
            MetaDataLoader metadataloader = new MetaDataLoader();
            dbutil = new DBUtilFactory().getDBUtil(helper.getDatabaseType().toString());
            // This cast assumes the factory returns an SAPDBUtil for the stored database type. Any
            // other type makes the cast throw, and the catch below returns an empty environment.
            JCoDestination destination = ((SAPDBUtil) dbutil).getSAPConDestination(helper);
            // The existing tables, synonyms and views are passed on only when columns are skipped.
            // Otherwise empty lists are passed.
            if (destination != null && skipColumns) {
                selectedTables = metadataloader.getExistingTables(systemId, sysEnvName, systemEnvironmentForm.getDataBaseType());
                selectedSynonyms = metadataloader.getExistingSynonyms(systemId, sysEnvName);
                selectedViews = metadataloader.getExistingViews(systemId, sysEnvName, systemEnvironmentForm.getDataBaseType());
            }
            // systemId must be numeric, or parsing throws and an empty environment named after the
            // environment is returned.
            env = dbutil.loadEnvironment(Integer.parseInt(systemId), sysEnvName, userId, helper, skipColumns, skipColumns, null, selectedTables, selectedViews, selectedSynonyms, selectedObjectsList);
            env.setEnvironmentId(systemEnvironmentForm.getSce_id());
            return env;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            // On any failure the caller gets an empty environment, not null, so it can't tell a
            // failed load from an empty one.
            return new DBEnvironment(sysEnvName);
        }
    }

    /**
     * @method : testSAPConnection()
     *
     * @return : string
     *
     */
    public String testSAPConnection(DBHelper dbHelper) {
        DBUtil dbUtil;
        String message = "";
        try {
            dbUtil = new DBUtilFactory().getDBUtil(dbHelper.getDatabaseType().toString());
            message = ((SAPDBUtil) dbUtil).getSAPConDestinationForTest(dbHelper);
        } catch (java.lang.ClassNotFoundException ex) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Connectin Failed", ex);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
        } catch (java.lang.NoClassDefFoundError nc) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Jar File/DLL is missing", nc);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
        } catch (Exception e) {
            logger.error("Exception occured in SAP TEst Connection of SystemHelper" + e.getMessage(), e);
            // The message is the same fixed text whatever the exception was. The underlying cause
            // is only in the log.
            message = " Connection Failed ! Please add SAP JCO Jar file in respective location !";
        }

        return message;
    }

    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String databaseType) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        // Stays null when the DAO call fails, so callers must handle a null result.
        JSONArray metadataColList = null;
        try {
            metadataColList = systemdetailsdao.getMetadataTreeNodes(nodeId, type, loggedUser, envType, databaseType);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
        return metadataColList;
    }

    public JSONArray getMetadataTreeNodesByConfiguration(String nodeId, String type, String loggedUser, String envType, String databaseType) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        JSONArray metadataColList = null;
        try {
            // nodeId must have at least three ":"-separated parts, with the system id first and
            // the environment name third. Otherwise indexing throws and null is returned.
            String[] nodes = nodeId.split(":");
            String systemId = nodes[0];
            String environmentName = nodes[2];
            String configurationType = systemdetailsdao.checkEnvironmentAllTablesInConfiguration(systemId, environmentName, loggedUser);
            // A missing configuration is treated the same as "ALLTABLES", and the full tree is
            // loaded.
            if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
                metadataColList = systemdetailsdao.getMetadataTreeNodes(nodeId, type, loggedUser, envType, databaseType);
            } else {
                metadataColList = systemdetailsdao.getMetadataTreeNodesByConfiguration(nodeId, type, loggedUser, envType);
            }
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodesByConfiguration of SystemHelper" + e.getMessage(), e);
        }
        return metadataColList;
    }

    public boolean isTablesExist(String systemId, String sysEnvName) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        boolean isTablesExist = false;
        try {
            isTablesExist = systemdetailsdao.isTablesExist(systemId, sysEnvName);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }

        return isTablesExist;
    }

    public void updateSAPTables(SystemEnvironmentForm sysEnvForm, String sapTablesStoreList) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        StringBuffer _sapTablesList = new StringBuffer();
        try {
            JSONArray sapTablesArray = new JSONArray(sapTablesStoreList);
            for (int i = 0; i < sapTablesArray.length(); i++) {
                // Every id is followed by the delimiter, trailing one included. For ids A and B
                // with delimiter "|" the stored text is "A|B|".
                _sapTablesList.append(sapTablesArray.getJSONObject(i).getString("id")).append(sysEnvForm.getFieldDelimiter());
            }
            systemdetailsdao.updateSAPTables(sysEnvForm, _sapTablesList.toString());
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
    }

    public void updateDBSchemas(SystemEnvironmentForm sysEnvForm) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            systemdetailsdao.updateDBSchemas(sysEnvForm);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
    }

    /**
     * Returns the trimmed value, or an empty string for null or "-1000".
     */
    private String getDecodedValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("-1000")) {
                return "";
            } else {
                return value.trim();
            }
        } else {
            return "";
        }
    }

    public RequestStatus checkSystemDetails(String systemId, String systemName, String environmentName, String tableName, String columnName) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            return systemdetailsdao.checkSystemDetails(systemId, systemName, environmentName, tableName, columnName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            // Null here means the check itself failed, not that nothing was found.
            return null;
        }
    }

    /* The system name can't be edited if any mapping that uses it is locked */
    public boolean isSystemNameCanEdit(String systemName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // Defaults to true, so any failure reading the names or the lock state leaves the name
        // editable.
        boolean MapidsExist = true;
        HashSet<String> newset = new HashSet<String>();

        try {
            con = ADSConnectionPool.getConnection();
            try {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames"));
                rs = pstm.executeQuery();
                while (rs.next()) {
                    String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
                    String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
                    // Each row's system-name column can hold several names separated by newlines.
                    // Only an exact, case-sensitive match on one of those entries counts. A null
                    // column value throws here, and the outer catch then returns the default of
                    // true.
                    String[] srcSysname = srcSystemName.split("\n");
                    String[] tgtSysname = tgtSystemName.split("\n");

                    for (int i = 0; i < srcSysname.length; i++) {
                        if (systemName.equals(srcSysname[i])) {
                            newset.add(rs.getString("MAP_ID"));
                        }
                    }
                    for (int i = 0; i < tgtSysname.length; i++) {
                        if (systemName.equals(tgtSysname[i])) {
                            newset.add(rs.getString("MAP_ID"));
                        }

                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in GetingSRCandTGT Systemname", sqlException);
            }
            // The first statement and result set are released before their variables are reused
            // for the lock query. The connection stays open until the finally block.
            ADSConnectionPool.release(rs, pstm);
            try {
                Iterator iterator = newset.iterator();
                String s = "";
                StringBuilder sBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    sBuilder.append(",").append(iterator.next().toString());
                }
                s = sBuilder.toString();
                // Skips the leading comma: for map ids "7" and "9" the builder holds ",7,9" and s
                // becomes "7,9". With no matching map ids the builder is empty and s becomes "",
                // so the lock query is run with an empty list.
                if (s.length() > ",".length()) {
                    s = s.substring(1, s.length());
                } else {
                    s = "";
                }
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getMappingSpecLock"));
                // All matching map ids go into this one parameter as a single comma-joined string,
                // not one bind value per id.
                pstm.setString(1, s);
                rs = pstm.executeQuery();
                // Any returned row means at least one matching mapping is locked, so the name is
                // reported as not editable.
                if (rs.next()) {
                    MapidsExist = false;
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in isMapLocked", sqlException);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in isSystemNameCanEdit", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The system environment name can't be edited if any mapping that uses it is locked */
    public boolean isEditSystemEnvName(String SystemName, String systemEnvName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        boolean MapidsExist = true;
        HashSet<String> newset = new HashSet<String>();

        try {
            con = ADSConnectionPool.getConnection();
            try {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames.selenvnames"));
                rs = pstm.executeQuery();
                while (rs.next()) {
                    String srcEnvironmentName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
                    String tgtEnvironmentName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
                    String[] srcEnvnameArray = srcEnvironmentName.split("\n");
                    String[] tgtEnvnameArray = tgtEnvironmentName.split("\n");

                    String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
                    String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
                    String[] srcSysnameArray = srcSystemName.split("\n");
                    String[] tgtSysnameArray = tgtSystemName.split("\n");

                    for (int i = 0; i < srcSysnameArray.length; i++) {
                        // Source system names and environment names are paired by position in
                        // their newline-separated lists. If the environment list is shorter than
                        // the system list, indexing it throws, the outer catch handles it, and
                        // true is returned.
                        if (srcSysnameArray[i].equals(SystemName) && srcEnvnameArray[i].equals(systemEnvName)) {
                            newset.add(rs.getString("MAP_ID"));
                        }
                    }
                    for (int i = 0; i < tgtSysnameArray.length; i++) {
                        if (tgtSysnameArray[i].equals(SystemName) && tgtEnvnameArray[i].equals(systemEnvName)) {
                            newset.add(rs.getString("MAP_ID"));
                        }

                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in GetingSRCandTGT Systemname and Envname", sqlException);
            }
            ADSConnectionPool.release(rs, pstm);
            try {
                Iterator iterator = newset.iterator();
                String s = "";
                StringBuilder sBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    sBuilder.append(",").append(iterator.next().toString());
                }
                s = sBuilder.toString();
                if (s.length() > ",".length()) {
                    s = s.substring(1, s.length());
                } else {
                    s = "";
                }
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getMappingSpecLock"));
                pstm.setString(1, s);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    MapidsExist = false;
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in isMapLocked", sqlException);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in isEditSystemEnvName", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The table name can't be edited if any mapping that uses it is locked */
    public boolean isSystemEnvTableNameEditable(String SystemName, String systemEnvName, String tablename) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        boolean MapidsExist = true;

        // This call comes before the try, so a failure to get a connection reaches the caller
        // instead of defaulting to true.
        con = ADSConnectionPool.getConnection();
        try {
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.issystemenvtablenameeditable"));
            // The query uses the same three values twice, in parameters 1 to 3 and again in 4 to
            // 6. Their order must match the query text.
            pstm.setString(1, SystemName);
            pstm.setString(2, systemEnvName);
            pstm.setString(3, tablename);
            pstm.setString(4, SystemName);
            pstm.setString(5, systemEnvName);
            pstm.setString(6, tablename);
            rs = pstm.executeQuery();
            if (rs.next()) {
                MapidsExist = false;
            }

        } catch (Exception e) {
            logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The column name can't be edited if any mapping that uses it is locked */
    public boolean isSysEnvTableColNameEditable(String SystemName, String systemEnvName, String tablename, String colName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        boolean MapidsExist = true;

        con = ADSConnectionPool.getConnection();
        try {
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.issysenvtablecolnameeditable"));
            // The four values are bound twice, in parameters 1 to 4 and again in 5 to 8. Their
            // order must match the query text.
            pstm.setString(1, SystemName);
            pstm.setString(2, systemEnvName);
            pstm.setString(3, tablename);
            pstm.setString(4, colName);
            pstm.setString(5, SystemName);
            pstm.setString(6, systemEnvName);
            pstm.setString(7, tablename);
            pstm.setString(8, colName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                MapidsExist = false;
            }

        } catch (Exception e) {
            logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }
}
