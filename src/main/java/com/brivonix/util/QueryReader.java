package com.brivonix.util;

import com.brivonix.systemmanager.util.LinkedProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is used for handling the db related queries
 * 
 *
 */
public class QueryReader {
    /**
     * Local Fields Declaration
     */
    private static LinkedProperties queryProperties = new LinkedProperties();
    private static Logger log = LogManager.getLogger(QueryReader.class);
    
    /**
     * Method is used for reading the Db Property File
     * 
     * @param webPath
     */
    public static void loadProperties(String webPath) {
        FileInputStream fis = null;

        try {
            // The query file lives under webPath/WEB-INF/configuration/dbqueries. It is named
            // after the database type, except that ORACLE maps to ORACLESERVER_Queries.properties.
            String propFileDir =
                    webPath + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF"
                            + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration"
                            + ApplicationUtil.AMM_FILE_SEPERATOR + "dbqueries";
            log.debug(propFileDir);
            // Open the query file for the current database type
            fis =
                    new FileInputStream(new File(propFileDir + ApplicationUtil.AMM_FILE_SEPERATOR
                            + (ADSConnectionPool.getDatabaseType().toString().equalsIgnoreCase("ORACLE") ? "ORACLESERVER" : ADSConnectionPool
                                    .getDatabaseType().toString()) + "_Queries.properties"));

            // Load the properties using the file input stream
            queryProperties.load(fis);
        } catch (IOException e) {
            // The failure is only logged. The shared properties keep whatever they held before, so
            // lookups for unloaded keys return null.
            log.error("Unable to load the db query properties file", e);
            return;
        } finally {
            ApplicationUtil.closeInputStream(fis);
        }
    }

    /**
     * Method for getting Db Queries
     * 
     * @return queryProperties
     */
    public static Properties getQueryProperties() {
        // Returns the shared static instance itself, so changes through it affect every caller.
        return queryProperties;
    }

    /**
     * Method is getting the db query
     * 
     * @param qKey
     * @return query
     */
    public static String getDBQuery(String qKey) {
        String query = "";
        // A key that is not loaded yields null, not the initial empty string.
        query = (String) queryProperties.get(qKey);
        return query;
    }
}
