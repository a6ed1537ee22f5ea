/*
 * Maps a database type to the profiling helper that builds its assessment queries, creating a new
 * instance on every call. Some types share an implementation: both SQL Server variants use the SQL
 * Server helper, and Amazon Redshift reuses the Greenplum one.
 */
package com.ads.sm.dataprofile.helper;

import com.quarazo.sm.dataprofile.flatfiles.DSVDataProfileUtil;
import com.brivonix.util.DBProperties;

public class DataProfileUtilFactory {

    public static DataProfileUtil getDataProfileAssementUtil(DBProperties.DatabaseType dbType) {

        DataProfileUtil dataProfileUtil = null;

        // Switching on a null dbType throws NullPointerException. Any type without a case falls to
        // default, so the method returns null and callers must check for it.
        switch (dbType) {
            case SQLSERVER:
                dataProfileUtil = new SqlServerDataProfileUtil();
                break;
            case SQLSERVERWINDOWS:
                dataProfileUtil = new SqlServerDataProfileUtil();
                break;
            case ORACLE:
                dataProfileUtil = new OracleDataProfileUtil();
                break;
            case DB2:
                dataProfileUtil = new DB2DataProfileUtil();
                break;
            case GREENPLUM:
                dataProfileUtil = new GreenplumDataProfileUtil();
                break;
            case MYSQL:
                dataProfileUtil = new MySqlDataProfileUtil();
                break;
            case PERVASIVE:
                dataProfileUtil = new PervasiveDataProfileUtil();
                break;
            case TERADATA:
                dataProfileUtil = new TeradataDataProfileUtil();
                break;
            case VERTICA:
                dataProfileUtil = new VerticaDataProfileUtil();
                break;
            case SYBASE:
                dataProfileUtil = new SybaseDataProfileUtil();
                break;
            case NETEZZA:
                dataProfileUtil = new NetezzaDataProfileUtil();
                break;
            case MSACCESS:
                dataProfileUtil = new MsAccessDataProfileUtill();
                break;
            case DSV:
                dataProfileUtil = new DSVDataProfileUtil();
                break;
            case XSD:
                dataProfileUtil = new XMLDataProfileUtil();
                break;
            // Redshift is served by the Greenplum helper, so its profiling queries are built by
            // the same code as Greenplum's.
            case AMAZON_REDSHIFT:
                dataProfileUtil = new GreenplumDataProfileUtil();
                break;
            case SNOWFLAKE:
                dataProfileUtil = new SnowflakeDataProfileUtil();
                break;
            default:                
                break;
        }
        
        return dataProfileUtil;
    }    
}
