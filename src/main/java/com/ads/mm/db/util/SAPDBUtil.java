/*
 * Reads SAP table and field metadata over SAP JCo into a DBEnvironment, and tests SAP connections.
 * loadEnvironment gets a destination from getSAPConDestination, which registers connection
 * properties under the name "AMM" with SapDestinationDataProvider. It then has getTablesInfo call
 * getColumnsInfo once per selected object name. getColumnsInfo runs DDIF_FIELDINFO_GET for that
 * name and turns each DFIES_TAB row into a DBColumn on a new DBTable under "DefaultSchema".
 * getSAPConDestinationForTest repeats the connection steps but reports the outcome as a localized
 * message instead of returning a destination.
 */
package com.ads.mm.db.util;

import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.LanguageUtil;
import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.JCoTable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

public class SAPDBUtil extends DBUtil {

    /**
     * Lookup from type codes to type names, filled once in the static block below.
     */
    private static final Map<String, String> PLSAP_DATATYPE_MAP = new HashMap<>();

    /**
     * Maps the SAP KEYFLAG value to the primary key flag.
     */
    private static final Map<String, Boolean> SAP_KEY_IDENTIFIER = new HashMap<>();

    static {
        // Blank and empty KEYFLAG both map to false, so either form of an unset flag reads as a
        // non-key column; "X" marks a key field.
        SAP_KEY_IDENTIFIER.put(" ", false);
        SAP_KEY_IDENTIFIER.put("X", true);
        SAP_KEY_IDENTIFIER.put("", false);
        PLSAP_DATATYPE_MAP.put("N", "NUMC");
        PLSAP_DATATYPE_MAP.put("C", "CHAR");
        PLSAP_DATATYPE_MAP.put("P", "DEC");
        PLSAP_DATATYPE_MAP.put("D", "DATS");
        PLSAP_DATATYPE_MAP.put("I", "INT4");
        PLSAP_DATATYPE_MAP.put("N", "NUMC");
        PLSAP_DATATYPE_MAP.put("T", "TIMS");
        PLSAP_DATATYPE_MAP.put("S", "String");
        PLSAP_DATATYPE_MAP.put("F", "FLTP");
        PLSAP_DATATYPE_MAP.put("X", "RAW");
        PLSAP_DATATYPE_MAP.put("B", "String");
        PLSAP_DATATYPE_MAP.put("STRING", "STRING");
        PLSAP_DATATYPE_MAP.put("XSTRING", "STRING");
        PLSAP_DATATYPE_MAP.put("cursor", "cursor");

    }

    /**
     * @param dbHelper
     * @return Properties connectProperties
     * 
     * This method used to Set Connection Properties.
     */
    private Properties getDestinationProperties(DBHelper dbHelper) {

        // Builds JCo client properties from the helper's host, system number, client and
        // credentials; the logon language is fixed to "en", and "AMM" matches the name the connect
        // methods register and look up.
        Properties connectProperties = new Properties();

        connectProperties.setProperty("jco.client.ashost", dbHelper.getIpAddress());
        connectProperties.setProperty("jco.client.sysnr", dbHelper.getSystemNumber());
        connectProperties.setProperty("jco.client.client", dbHelper.getClient());
        connectProperties.setProperty("jco.client.user", dbHelper.getDatabaseUserName());
        connectProperties.setProperty("jco.client.passwd", dbHelper.getDatabasePassword());
        connectProperties.setProperty("jco.client.lang", "en");
        connectProperties.setProperty("jco.client.dest", "AMM");

        return connectProperties;

    }

    @Override
    public DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, DBHelper dbHelper,
            boolean canSkipColumns, boolean canSkipComments, BaseConnectionPool pool, List<String> selectedTables,
            List<String> selectedViews, List<String> selectedSynonyms,List<String> selectedObjectsList) {

        DBSystem dbSystem = new DBSystem(systemId);

        DBEnvironment dbEnvironment = new DBEnvironment(environmentName);
        dbEnvironment.setRefreshedBy(userId);
        dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
        dbSystem.addEnvironment(dbEnvironment);

        // A JCoException thrown while reading ends the loop over the remaining objects; it is
        // logged and the environment is returned with the tables added before it.
        try {
            JCoDestination jcoDest = getSAPConDestination(dbHelper);
            getTablesInfo(userId, dbEnvironment, canSkipColumns, jcoDest, selectedTables, selectedViews, selectedSynonyms,selectedObjectsList);
        } catch (JCoException ex) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error(ex);
        }

        return dbEnvironment;
    }

    @Override
    public Map<String, String> loadSchemas(BaseConnectionPool pool, String DBMSInstanceSchema) {
        throw new UnsupportedOperationException("Scanning SAP Schema is not supported yet");
    }

    /**
     * @param userId
     * @param environment
     * @param skipColumns
     * @param jcoDest
     * 
     * This method used to get all Tables Information.
     */
    public void getTablesInfo(String userId, DBEnvironment environment, boolean skipColumns, JCoDestination jcoDest,
            List<String> selectedTables, List<String> selectedViews, List<String> selectedSynonyms,List<String> selectedObjectsList)
            throws JCoException {
        DBTable table = null;
        // Only selectedObjectsList decides which names are read; selectedTables is passed on just
        // to set each table's existence flag.
        for(String tableName: selectedObjectsList) {
        	getColumnsInfo(environment, jcoDest, tableName, userId, selectedTables);
        }
        
    }

    /**
     * @param environment
     * @param jcoDest
     * @param tableName
     * @param userId
     * 
     * This method used to get Table Column Information.
     */
    public void getColumnsInfo(DBEnvironment environment, JCoDestination jcoDest, String tableName, String userId,
            List<String> selectedTables) throws JCoException {

        JCoRepository repo = jcoDest.getRepository();
        // Looks the function up by name in the destination's repository; null means the system has
        // no such function.
        JCoFunction function = repo.getFunction("DDIF_FIELDINFO_GET");

        DBColumn dbColumn = null;
        String columnName = "";
        String length = "";
        String scale = "";
        String existanceFlag = "";
        Calendar createdDateTime = Calendar.getInstance();
        // One Calendar is shared: lastModifiedDateTime is the same object as createdDateTime, so
        // every table and column from this call gets the same instant.
        Calendar lastModifiedDateTime = createdDateTime;
        DBTable table = null;

        if (function == null) {
            throw new RuntimeException("DDIF_FIELDINFO_GET not found in SAP.");
        }

        function.getImportParameterList().setValue("TABNAME", tableName);

        try {
            function.execute(jcoDest);
        } catch (AbapException e) {
            System.out.println(e.toString());
            return;
        }

        JCoTable data = function.getTableParameterList().getTable("DFIES_TAB");

        // A table is created only when DFIES_TAB has at least one row, so a name with no fields
        // adds nothing.
        if (data.getNumRows() > 0) {
            table = new DBTable(tableName);
            if (selectedTables.contains(tableName)) {
                // The existence value is an attribute fragment, checked="1" with a trailing space,
                // for names already in selectedTables, and empty otherwise.
                existanceFlag = "checked=\"1\" ";
            } else {
                existanceFlag = "";
            }
            table.setSchemaName("DefaultSchema");
            table.setTableType(DBTable.TableType.TABLE);
            table.setExistence(existanceFlag);
            table.setCreatedBy(userId);
            table.setCreatedDateTime(createdDateTime);
            table.setLastModifiedBy(userId);
            table.setLastModifiedDateTime(lastModifiedDateTime);
            environment.addSchema("DefaultSchema", table);
            
            // Moves the cursor to the first row; the loop reads the current row and calls nextRow
            // at its end, visiting each row once.
            data.firstRow();

            for (int i = 0 ; i < data.getNumRows() ; i++) {
                columnName = data.getString("FIELDNAME");
                length = data.getString("LENG");
                scale = data.getString("DECIMALS");
                dbColumn = new DBColumn(columnName);
                // Integer.valueOf drops leading zeros, so a LENG of "000010" becomes "10"; the
                // parsed length also serves as precision, while DECIMALS is stored as its raw
                // text. A non-numeric LENG throws NumberFormatException out of this method.
                dbColumn.setLength(Integer.valueOf(length) + "");
                 dbColumn.setPrecision(Integer.valueOf(length) + "");
                dbColumn.setScale(scale);

                dbColumn.setColumnComments(data.getString("FIELDTEXT"));
                dbColumn.setDatatype(data.getString("DATATYPE"));
                // KEYFLAG "X" gives true; blank or empty gives false.
                dbColumn.setPrimaryKeyFlag(SAP_KEY_IDENTIFIER.get(data.getString("KEYFLAG")));
                dbColumn.setForeignKeyTableName(data.getString("REFTABLE"));
                dbColumn.setForeignKeyColumnName(data.getString("REFFIELD"));

                dbColumn.setCreatedBy(userId);
                dbColumn.setCreatedDatetime(createdDateTime);
                dbColumn.setLastModifiedBy(userId);
                dbColumn.setLastModifiedDatetime(lastModifiedDateTime);
                table.addColumn(dbColumn);
                data.nextRow();
            }
        }
    }

    /**
     * @param dbHelper
     * @return JCoDestination dest
     * 
     * This method used to make SAP DB Connection.
     */
    public JCoDestination getSAPConDestination(DBHelper dbHelper) {

        JCoDestination dest = null;

        SapDestinationDataProvider sapDestinationDataProvider = SapDestinationDataProvider.getInstance();

        try {
            // Loading these JCo classes first makes a missing JCo library fail here, before any
            // destination is set up.
            ClassLoader classLoader = SAPDBUtil.class.getClassLoader();
            classLoader.loadClass("com.sap.conn.jco.ext.Environment");
            classLoader.loadClass("com.sap.conn.jco.rt.JCoRuntimeFactory");

            // The properties must be registered under "AMM" before getDestination, which resolves
            // that name through the provider.
            sapDestinationDataProvider.changePropertiesForABAP_AS("AMM",
                    getDestinationProperties(dbHelper));

            dest = JCoDestinationManager.getDestination("AMM");
            // ping opens a connection to check it; if ping throws, the error is logged and the
            // unpinged destination is still returned, while a failure before getDestination
            // returns leaves null.
            dest.ping();
            
        } catch (JCoException ex) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Connectin Failed", ex);
        } catch (Exception e) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Connectin Failed", e);
        }

        return dest;
    }

    /**
     * @param dbHelper
     * @return the localized connection test result message
     * 
     * This method used for SAP DB Connection Test.
     */
    public String getSAPConDestinationForTest(DBHelper dbHelper) {

        JCoDestination dest = null;

        SapDestinationDataProvider sapDestinationDataProvider = SapDestinationDataProvider.getInstance();

        try {
            ClassLoader classLoader = SAPDBUtil.class.getClassLoader();
            classLoader.loadClass("com.sap.conn.jco.ext.Environment");
            classLoader.loadClass("com.sap.conn.jco.rt.JCoRuntimeFactory");

            sapDestinationDataProvider.changePropertiesForABAP_AS("AMM",
                    getDestinationProperties(dbHelper));

            dest = JCoDestinationManager.getDestination("AMM");
            dest.ping();

        } catch (NoClassDefFoundError nc) {

            // NoClassDefFoundError and ExceptionInInitializerError are Errors, not Exceptions, so
            // they need their own catches; both give the connfail text with a missing-library
            // note, localized for the database user name.
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Jar File/DLL is missing", nc);
            return  LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
                            "com.ads.mm.stb.alert.connfail")+" : SAP jar / dll / so is missing and needs to be available";

        } catch (ExceptionInInitializerError nc) {

            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Jar File/DLL is missing", nc);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
                            "com.ads.mm.stb.alert.connfail")+" : SAP jar / dll / so is missing and needs to be available";

        }catch (JCoException ex) {

            // A JCoException, such as a failed ping, points the user at the connection parameters.
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Connectin Failed", ex);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
                            "com.ads.mm.stb.alert.connfail")+" Please check Connection Parameters";

        }catch (Exception e) {

            // Any other Exception, including ClassNotFoundException from loadClass, asks for the
            // JCo jar and native library.
            LogManager.getLogger(SAPDBUtil.class.getName()).error("Please add SAPJCO DLL file in respective Path.", e);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
                            "com.ads.mm.stb.alert.connfail") + " Please add SAPJCO Jar and dll file in respective Path !";

        }
        // Success returns the localized consuccess text followed by a backtick and "true".
        return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
                        "com.ads.mm.stb.alert.consuccess")+"`true";
    }

    /**
     * Sdi Table Details are not supported for SAP.
     */
    @Override
    public DBEnvironment getSdiDetails(BaseConnectionPool pool, DBEnvironment dbEnvironment) {
       throw new UnsupportedOperationException("Not supported yet."); 
    }
}
