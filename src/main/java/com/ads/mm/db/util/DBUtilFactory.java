/*
 * Maps a database type to a new DBUtil implementation, either from a DBProperties.DatabaseType
 * constant through the static method or from a case-insensitive name through the instance method.
 * Each call builds a fresh object, and both return null when nothing matches. The two lookups do
 * not accept the same spellings: the string form takes names such as Cloudera or AmazonRedshift
 * instead of the enum constant names, and only it can produce BeeLineUtil.
 */
package com.ads.mm.db.util;

import com.brivonix.util.DBProperties;

public class DBUtilFactory
{

    /**
     * A null dbType throws NullPointerException at the switch. SQLSERVER and SQLSERVERWINDOWS
     * share SqlServerDBUtil. Redshift, the three big-data types, OTHER, ODBC, SALESFORCE and
     * BIGQUERY all get the generic JdbcDBUtil, and any constant not listed returns null.
     */
    public static DBUtil getDBUtil( DBProperties.DatabaseType dbType )
    {
        DBUtil dbUtil = null;
        switch( dbType )
        {
            case SQLSERVER:
                dbUtil = new SqlServerDBUtil();
                break;
            case SQLSERVERWINDOWS:
                dbUtil = new SqlServerDBUtil();
                break;
            case ORACLE:
                dbUtil = new OracleDBUtil();
                break;
            case DB2:
                dbUtil = new DB2DBUtil();
                break;
            case GREENPLUM:
                dbUtil = new GreenplumDBUtil();
                break;
            case MYSQL:
                dbUtil = new MySqlDBUtil();
                break;
            case PERVASIVE:
                dbUtil = new PervasiveDBUtil();
                break;
            case SAP:
                dbUtil = new SAPDBUtil();
                break;
            case TERADATA:
                dbUtil = new TeraDataDBUtil();
                break;
            case VERTICA:
                dbUtil = new VerticaDBUtil();
                break;
            case SYBASE:
                dbUtil = new SybaseDBUtil();
                break;
            case NETEZZA:
                dbUtil = new NetezzaDBUtil();
                break;
            // These labels have no statements of their own and fall through to the single
            // JdbcDBUtil assignment below.
            case AMAZON_REDSHIFT:
            case BIGDATA_CLOUDERA:
            case BIGDATA_HORTONWORKS:
            case BIGDATA_MAPR:
            case OTHER:
            case ODBC:
                dbUtil = new JdbcDBUtil();
                break;
            case SALESFORCE:
                dbUtil = new JdbcDBUtil();
                break;
            case SNOWFLAKE:
                dbUtil = new SnowflakeDBUtil();
                break;
            case DATABRICKS:
                dbUtil = new DatabricksDBUtil();
                break;
            // BIGQUERY assigns JdbcDBUtil and then falls into default, whose break ends the switch
            // with that value kept.
            case BIGQUERY:
                dbUtil = new JdbcDBUtil();
            default:
                break;
        }
        return dbUtil;
    }

    /**
     * This is an instance method, so callers need a DBUtilFactory object. Names are compared with
     * equalsIgnoreCase, so "ORACLE" and "oracle" both give OracleDBUtil, while a null name throws
     * NullPointerException on the first comparison. Branches are tried in order and the first
     * match wins; an unknown name returns null rather than throwing.
     */
    public DBUtil getDBUtil( String dbType ) throws Exception
    {
        DBUtil dbUtil = null;
        if( dbType.equalsIgnoreCase( "mysql" ) )
        {
            dbUtil = new MySqlDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "sqlserver" ) || dbType.equalsIgnoreCase( "SqlServerWindows" ) ) {
            dbUtil = new SqlServerDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "oracle" ) )
        {
            dbUtil = new OracleDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "DB2" ) )
        {
            dbUtil = new DB2DBUtil();
        }
        else if( dbType.equalsIgnoreCase( "sybase" ) )
        {
            dbUtil = new SybaseDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "teradata" ) )
        {
            dbUtil = new TeraDataDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "pervasive" ) )
        {
            dbUtil = new PervasiveDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "greenplum" ) )
        {
            dbUtil = new GreenplumDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "vertica" ) )
        {
            dbUtil = new VerticaDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "other" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "ODBC" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "SAP" ) )
        {
            dbUtil = new SAPDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Cloudera" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Hortonworks" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "MapR" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "AmazonRedshift" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Netezza" ) ) {
            dbUtil = new NetezzaDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Salesforce" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Beeline" ) )
        {
            // Beeline has no case in the enum lookup, so only this string form can produce
            // BeeLineUtil.
            dbUtil = new BeeLineUtil();
        }
        else if( dbType.equalsIgnoreCase( "Snowflake" ) )
        {
            dbUtil = new SnowflakeDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "Databricks" ) )
        {
            dbUtil = new DatabricksDBUtil();
        }
        else if( dbType.equalsIgnoreCase( "BigQuery" ) )
        {
            dbUtil = new JdbcDBUtil();
        }
        return dbUtil;
    }

}
