/*
 * Fetches preview rows from metadata tables or XML data and returns them as lists or JSON,
 * alongside mapping-status lookups. The public getDataForMetadataColumns and
 * getDataForMetadataColumnsAdv overloads check their inputs, build a SELECT through one of the
 * prepareQuery variants or take the caller's query, and pass through private overloads to the
 * nine-argument version, which opens a system connection and returns header lists followed by
 * string rows. The getResultSetInJSON overloads choose a connection and hand it to the
 * Connection-taking version, which reports failures in-band as a one-element array.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.sm.dataprofile.helper.MsAccessDataProfileUtill;
import com.ads.xpath.db.Extractor;
import com.ads.xpath.db.XDBTable;
import com.quarazo.sm.dataprofile.flatfiles.DSVDataProfileUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDataReportHelper {

    private static final Logger logger = LogManager.getLogger(MetaDataReportHelper.class);

    /**
     * Reads the DATA_FILE blob for a numeric system id and environment name on a borrowed
     * connection; only the statement and result set are released here, so the caller keeps
     * ownership of con. When several rows match, the loop leaves the last row's blob; with no rows
     * or a SQLException the result is null. A non-numeric systemId throws NumberFormatException,
     * which is not caught here.
     */
    public Blob getDataForXSDMetadataColumns(String systemId, String envName, Connection con) {
        Blob blob = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        try {
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingreporthelper.selectdatafilebysystemidandenvname"));
            pstm.setInt(1, Integer.parseInt(systemId));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                blob = rs.getBlob("DATA_FILE");
            }
        } catch (SQLException ex) {
            logger.error(ApplicationUtil.escapeJava("Error Occured in method getDataForXSDMetadataColumns()for System Id:" + systemId
                    + "  " + ex.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm);
        }
        return blob;
    }

    /**
     * Builds "SELECT col1, col2 FROM table" from the column list and runs it on the default
     * connection; a null or empty list returns an empty list without touching the database, which
     * also keeps prepareQuery away from a list it cannot join.
     */
    public List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, List columns, int recordCount) {
        if (columns != null && columns.size() > 0) {
            String query = prepareQuery(systemId, systemEnvId, tableName, columns);
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, query, false, recordCount);
        }
        return new ArrayList();
    }

    /**
     * Same as the overload above, but credentials are passed down; if both are blank or null, the
     * final overload still falls back to the system's default connection.
     */
    public List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, List columns, int recordCount,
            String userName, String password) {
        if (columns != null && columns.size() > 0) {
            String query = prepareQuery(systemId, systemEnvId, tableName, columns);
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, query, false, recordCount, userName, password);
        }
        return new ArrayList();
    }

    /**
     * The columns list is only checked for being non-empty; the caller's queryString is run as
     * given, and advancedView true makes the final overload pass 0 rather than recordCount to
     * executeDynamicQuery.
     */
    public List getDataForMetadataColumnsAdv(String systemId, String systemEnvId, String tableName, List columns, String queryString,
            int recordCount) {
        if (columns != null && columns.size() > 0) {
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, queryString, false, true, recordCount);
        }
        return new ArrayList();
    }

    /**
     * Credentialed form of the advanced column variant; the same non-empty check guards the call
     * and the query text is used unchanged.
     */
    public List getDataForMetadataColumnsAdv(String systemId, String systemEnvId, String tableName, List columns, String queryString,
            int recordCount, String userName, String password) {
        if (columns != null && columns.size() > 0) {
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, queryString, false, true, recordCount, userName,
                    password);
        }
        return new ArrayList();
    }

    /**
     * Builds a SELECT * query quoted for databaseType and runs it over JDBC with the given
     * credentials; unlike the five-argument overload it has no DSV or MDB branch and no catch, so
     * a null databaseType throws to the caller.
     */
    public List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, int recordCount, String databaseType,
            String userName, String password) {
        if (tableName != null) {
            String query = prepareQuery(systemId, systemEnvId, tableName, databaseType);
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, query, true, recordCount, userName, password);
        }
        return new ArrayList();
    }

    /**
     * Routes by databaseType: "dsv" and "MDB" in any case are previewed by the profile utilities
     * against the environment looked up by systemEnvId alone, and every other type goes through
     * JDBC. For "dsv", prepareQuery falls into its unquoted branch, so table T gives "SELECT *
     * FROM T". Any exception, including one from a null databaseType, is logged and an empty list
     * is returned, as it is for a null tableName.
     */
    public List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, int recordCount, String databaseType) {
        try {
            if (tableName != null) {
                String query = prepareQuery(systemId, systemEnvId, tableName, databaseType);
                if(databaseType.equalsIgnoreCase("dsv")) {
                	SMEnvironment environment = new SystemEnvironmentHelper().getEnvironmentById(ApplicationUtil.parseInt(systemEnvId));
                	return new DSVDataProfileUtil().previewData(environment, query);
                }
                else if(databaseType.equalsIgnoreCase("MDB")) {
                    SMEnvironment environment = new SystemEnvironmentHelper().getEnvironmentById(ApplicationUtil.parseInt(systemEnvId));
                   return new MsAccessDataProfileUtill().previewData(environment, query);
                }
                return getDataForMetadataColumns(systemId, systemEnvId, tableName, query, true, recordCount);
            }
        } catch (Exception e) {
            logger.error("Error while getting the preview data " + e.getMessage(), e);
        }
        return new ArrayList();
    }

    /**
     * Runs the caller's query for a named table with credentials, with advancedView set; a null
     * tableName returns an empty list.
     */
    public List getDataForMetadataColumnsAdv(String systemId, String systemEnvId, String tableName, String queryString,
            int recordCount, String userName, String password) {
        if (tableName != null) {
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, queryString, true, true, recordCount, userName,
                    password);
        }
        return new ArrayList();
    }

    public List getDataForMetadataColumnsAdv(String systemId, String systemEnvId, String tableName, String queryString,
            int recordCount) {
        if (tableName != null) {
            return getDataForMetadataColumns(systemId, systemEnvId, tableName, queryString, true, true, recordCount);
        }
        return new ArrayList();
    }

    /**
     * The private overloads fill in defaults and converge on the nine-argument version; this one
     * sets advancedView false.
     */
    private List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, String sqlQuery, boolean flag,
            int recordCount) {
        return getDataForMetadataColumns(systemId, systemEnvId, tableName, sqlQuery, flag, false, recordCount);
    }

    /**
     * Sets advancedView false and keeps the credentials.
     */
    private List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, String sqlQuery, boolean flag,
            int recordCount, String userName, String password) {
        return getDataForMetadataColumns(systemId, systemEnvId, tableName, sqlQuery, flag, false, recordCount, userName, password);
    }

    /**
     * Passes null credentials, which the final overload treats as a request for the default system
     * connection.
     */
    private List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, String sqlQuery, boolean flag,
            boolean advancedView, int recordCount) {
        return getDataForMetadataColumns(systemId, systemEnvId, tableName, sqlQuery, flag, advancedView, recordCount, null, null);
    }

    /**
     * Runs a query against the application's own repository database. For SQL Server, a query
     * containing any entry of SQLSERVER_GLOBALVARIABLES, compared case-insensitively, returns null
     * before any connection is opened.
     */
    public JSONArray getResultSetInJSON(String sqlQuery, int recordCount) {
        Connection con = null;
        JSONArray json = null;
        BaseConnectionPool baseConnectionPool = null;
        if ((ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVER)
                || ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.SQLSERVERWINDOWS)) && Arrays
                        .asList(ApplicationConstants.SQLSERVER_GLOBALVARIABLES).stream().anyMatch(globalVariable -> sqlQuery
                                .toLowerCase().contains(globalVariable.toLowerCase()))) {
            return null;
        }
        // When both a repm user name and secret are configured, a separate pool is built for this
        // one query and shut down in the finally block; otherwise the connection comes from the
        // shared ADSConnectionPool.
        DBProperties dbProperties = ADSConnectionPool.getDBProperties();
        boolean repmCredentials = !dbProperties.getRepmUserName().isEmpty()
                && !dbProperties.getRepmSecretCode().isEmpty();
        try {
            if (repmCredentials) {
                // The repm flag and a limit of five connections per partition are set on the
                // shared DBProperties while the pool is built and the connection taken, then the
                // flag is cleared so later users of the same properties object see it off.
                dbProperties.setRepmUserAvailable(true);
                dbProperties.setMaximumConnectionsPerPartition(5);
                baseConnectionPool = new BaseConnectionPool(dbProperties);
                con = baseConnectionPool.getConnection();
                dbProperties.setRepmUserAvailable(false);
            } else {
                con = ADSConnectionPool.getConnection();
            }
            json = getResultSetInJSON(con, sqlQuery, recordCount);
        } catch (Exception e) {
            // Exceptions are logged at debug level and json stays null, so callers get null both
            // for blocked queries and for connection failures.
            logger.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(con);
            if (repmCredentials) {
                baseConnectionPool.shutdown();
            }
        }
        return json;
    }

    /**
     * Opens a connection to the target system rather than the repository. Only when both userName
     * and password are null or empty is the default system connection used, so a blank name with a
     * non-blank password still takes the credentialed route. A null connection yields a single
     * INVALID_CONNECTION_DETAILS record; on an exception the log gets an entry and json, normally
     * still the initial empty array, is returned.
     */
    public JSONArray getResultSetInJSON(SystemEnvironmentVO environmentVO, String sqlQuery, int recordCount, String userName,
            String password) {
        Connection con = null;
        MetaDataLoader metaDataLoader = new MetaDataLoader();
        JSONArray json = new JSONArray();
        try {
            if (("".equalsIgnoreCase(userName) || userName == null)
                    && ("".equalsIgnoreCase(password) || password == null)) {
                con = metaDataLoader.getSystemConnection(environmentVO.getSystemId(), environmentVO.getSysEnvironmentName());
            } else {
                con = metaDataLoader.getSystemConnection(environmentVO.getSystemId(), environmentVO.getSysEnvironmentName(),
                        userName, password);
            }
            if (con != null) {
                json = getResultSetInJSON(con, sqlQuery, recordCount);

            } else {
                JSONObject obj = new JSONObject();
                obj.put("INVALID_CONNECTION_DETAILS", "Please make sure connection is available");
                json.put(obj);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(con);
        }
        return json;
    }

    /**
     * Builds rows from XML data rather than SQL. Each input column of every transformation has its
     * XPath extracted from the environment's data, and the resulting column-to-values maps are
     * merged into dataMap, so a column name seen twice keeps the values from the later extraction.
     * Extraction failures are logged per column and skipped.
     */
    public JSONArray getXMLResultInJSON(final MMMapping mapping, final SystemEnvironmentVO environmentVO, final int recordCount) {
        final JSONArray records = new JSONArray();
        try {
            final HashMap<String, ArrayList<String>> dataMap = new HashMap<>();
            mapping.getTransformations().stream().forEach(transformation -> transformation.getInputColumns().stream()
                    .forEach(inputColumn -> {
                        try {
                            if (!Objects.isNull(environmentVO.getData())) {
                                final XDBTable xDBTable = Extractor.extractDataForEntity(environmentVO.getData(),
                                        inputColumn.getXPath());
                                dataMap.putAll(xDBTable.getData());
                            }
                        } catch (Exception e) {
                            logger.error("Exception occured in getXMLResultInJSON() method", e);
                        }
                    }));
            // The first column creates the rows; later columns are added to the same rows by index
            boolean isNextIteration = false;
            // HashMap iteration order is unspecified, so which column sizes the rows is not fixed.
            // Example: column A with three values and B with two give three rows, the third
            // lacking B. If a later column has more values than there are rows, getJSONObject
            // throws for the missing index and the outer catch appends a QUERY_EXECUTION_FAIL
            // record after the rows already built.
            for (final Map.Entry<String, ArrayList<String>> columnEntry : dataMap.entrySet()) {
                for (int i = 0; i < columnEntry.getValue().size(); i++) {
                    final JSONObject record = isNextIteration ? records.getJSONObject(i) : new JSONObject();
                    record.put(columnEntry.getKey(), columnEntry.getValue().get(i));
                    if (!isNextIteration) {
                        records.put(record);
                    }
                }
                isNextIteration = true;
            }
        } catch (Exception e) {
            // The failure record carries the exception message passed through toValidXML; if
            // building it fails too, only a log entry remains.
            try {
                final JSONObject record = new JSONObject();
                record.put("QUERY_EXECUTION_FAIL", ApplicationUtil.toValidXML(e.getMessage()));
                records.put(record);
            } catch (Exception ex) {
                logger.error("Exception occured in getXMLResultInJSON() method", ex);
            }
        }
        return records;
    }

    /**
     * Turns the result of a SELECT on a caller-owned connection into an array with one JSONObject
     * per row. Statement and result set are released here, the connection is not. A query that
     * fails validateForSelectQuery, or any later error, replaces the output with a single
     * QUERY_EXECUTION_FAIL record.
     */
    public JSONArray getResultSetInJSON(Connection con, String sqlQuery, int recordCount) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        JSONArray json = null;
        try {
            if (!ApplicationUtil.validateForSelectQuery(sqlQuery)) {
                throw new Exception("Only SELECT queries are allowed");
            }
            if (con != null) {
                // executeDynamicQuery returns the open ResultSet and PreparedStatement under the
                // keys "ResultSet" and "PreparedStatement"; both are kept so the finally block can
                // release them.
                HashMap<String, Object> executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, sqlQuery, recordCount, 0);
                rs = (ResultSet) executeDynamicQuery.get("ResultSet");
                pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
                json = new JSONArray();
                ResultSetMetaData rsmd = rs.getMetaData();
                while (rs.next()) {
                    int numColumns = rsmd.getColumnCount();
                    JSONObject obj = new JSONObject();

                    // JDBC columns are 1-based, hence i runs from 1 to numColumns. Names come from
                    // getColumnName rather than the label, and JSONObject.put replaces an existing
                    // key, so two columns with the same name leave only the later value.
                    for (int i = 1; i < numColumns + 1; i++) {
                        String column_name = rsmd.getColumnName(i);

                        // The numeric getters return 0 and getBoolean false for SQL NULL, so null
                        // INTEGER, BIGINT or DOUBLE cells appear as 0; TINYINT and SMALLINT are
                        // widened to int, and unlisted types go through getObject.
                        switch (rsmd.getColumnType(i)) {
                        case Types.ARRAY:
                            obj.put(column_name, rs.getArray(column_name));
                            break;
                        case Types.NVARCHAR:
                            obj.put(column_name, rs.getString(column_name));
                            break;
                        case Types.BIGINT:
                            obj.put(column_name, rs.getLong(column_name));
                            break;
                        case Types.BOOLEAN:
                            obj.put(column_name, rs.getBoolean(column_name));
                            break;
                        case Types.BLOB:
                            obj.put(column_name, rs.getBlob(column_name));
                            break;
                        case Types.DOUBLE:
                            obj.put(column_name, rs.getDouble(column_name));
                            break;
                        case Types.FLOAT:
                            obj.put(column_name, rs.getFloat(column_name));
                            break;
                        case Types.INTEGER:
                            obj.put(column_name, rs.getInt(column_name));
                            break;
                        case Types.TINYINT:
                            obj.put(column_name, rs.getInt(column_name));
                            break;
                        case Types.SMALLINT:
                            obj.put(column_name, rs.getInt(column_name));
                            break;
                        case Types.DATE:
                            obj.put(column_name, rs.getDate(column_name));
                            break;
                        case Types.TIMESTAMP:
                            obj.put(column_name, rs.getTimestamp(column_name));
                            break;
                        case Types.VARCHAR:
                            obj.put(column_name, rs.getString(column_name));
                            break;
                        default:
                            obj.put(column_name, rs.getObject(column_name));
                            break;
                        }
                    }
                    json.put(obj);
                }
            } else {
                // A null connection is reported in-band as INVALID_CONNECTION_DETAILS rather than
                // thrown, matching the environment-based overload.
                json = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("INVALID_CONNECTION_DETAILS", "Please make sure connection is available");
                json.put(obj);
            }
        } catch (Exception e) {
            json = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("QUERY_EXECUTION_FAIL", ApplicationUtil.toValidXML(e.getMessage()));
                json.put(obj);
            } catch (Exception ex) {
                logger.error("Exception occured in getResultSetInJSON() method", ex);
            }
            logger.error("Exception occured in getResultSetInJSON() method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
        }
        return json;
    }

    /**
     * Core preview routine. The returned list holds the column labels at index 0, their
     * java.sql.Types codes at index 1, and one list of strings per row after that, so a result
     * with two columns and three rows has five entries. A null connection returns null instead of
     * a list, while a failed validation or an exception returns what was collected so far,
     * possibly just the two header lists.
     */
    private List getDataForMetadataColumns(String systemId, String systemEnvId, String tableName, String sqlQuery, boolean flag,
            boolean advancedView, int recordCount, String userName, String password) {
        List allRecords = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        HashMap<String, Object> executeDynamicQuery = null;
        MetaDataLoader metaDataLoader = new MetaDataLoader();
        try {
            // The query is validated against the database type of the environment looked up by
            // numeric systemId and environment id.
            SMEnvironment environmentObj = new SystemEnvironmentHelper().getEnvironment(ApplicationUtil.parseInt(systemId),
                    systemEnvId);
            if (!ApplicationUtil.validateForSelectQuery(sqlQuery,
                    DBProperties.DatabaseType.getDatabaseType(environmentObj.getDatabaseType()))) {
                // The error text goes into a static field in ApplicationConstants, shared by every
                // caller, before the empty list is returned.
                ApplicationConstants.SM_PREVIEW_DATA_GRID_ERROR_MESSAGE =
                        "Please enter a valid SQL statement. Only single SELECT statement is supported.";
                return allRecords;
            }

            // Credentials count as absent only when both are null or empty; the finally block
            // still runs on the early return below, releasing null handles.
            if (("".equalsIgnoreCase(userName) || userName == null)
                    && ("".equalsIgnoreCase(password) || password == null)) {
                con = metaDataLoader.getSystemConnection(systemId, systemEnvId);
            } else {
                con = metaDataLoader.getSystemConnection(systemId, systemEnvId, userName, password);
            }
            if (con == null) {
                return null;
            }
            // Advanced views pass 0 in place of recordCount to executeDynamicQuery; normal
            // previews pass the caller's count.
            recordCount = !advancedView ? recordCount : 0;
            executeDynamicQuery = ApplicationUtil.executeDynamicQuery(con, sqlQuery, recordCount, 0);
            rs = (ResultSet) executeDynamicQuery.get("ResultSet");
            pstm = (PreparedStatement) executeDynamicQuery.get("PreparedStatement");
            int count;
            ResultSetMetaData rMetaData = rs.getMetaData();
            int size = rMetaData.getColumnCount();
            List colNameList = new ArrayList();
            List colTypeList = new ArrayList();
            // Labels are collected first and types second, then both lists are added before any
            // row, so the header entries always sit at indices 0 and 1.
            for (int j = 1; j <= size; j++) {
                colNameList.add(rMetaData.getColumnLabel(j));
            }
            for (int j = 1; j <= size; j++) {
                colTypeList.add(rMetaData.getColumnType(j));
            }
            allRecords.add(colNameList);
            allRecords.add(colTypeList);
            count = 0;
            while (rs.next()) {
                List record = new ArrayList();
                for (int j = 1; j <= size; j++) {
                    // Every value is read as a string whatever its column type, and SQL NULL
                    // becomes an empty string, so the type list is the only place the original
                    // type survives.
                    String value = rs.getString(j);
                    if (value == null) {
                        value = "";
                    }
                    record.add(value);
                }
                allRecords.add(record);
                count++;
            }
        } catch (DaoException | SQLException ex) {
            logger.error("Exception occured in getDataForMetadataColumns() method " + ex.getMessage(), ex);
        } catch (Exception e) {
            logger.error("Exception occured in getDataForMetadataColumns() method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allRecords;
    }

    /**
     * Rewrites text for embedding: newlines become a backslash followed by n, double quotes become
     * spaces, percent, ampersand, parentheses and dollar signs gain a leading backslash, form
     * feeds become two spaces and backspace characters are removed. Example: "50% (net)" becomes
     * "50\% \(net\)".
     */
    private String formatValue(String value) {
        final char doubleQuote = '\"';
        final char space = ' ';
        final String apostrophe = "'";
        final String escapedApostrophe = "\'";
        final String percent = "%";
        final String escapedPercent = "\\%";
        final String ampersand = "&";
        final String escapedAmpersand = "\\&";
        final String openParen = "(";
        final String escapedOpenParen = "\\(";
        final String closeParen = ")";
        final String escapedCloseParen = "\\)";
        final String dot = ".";
        final String escapedDot = "\\.";
        final String dollar = "$";
        final String escapedDollar = "\\$";
        final String formFeed = "\f";
        value = value.replace("\n", "\\n");
        value = value.replace(doubleQuote, space);
        value = value.replace(apostrophe, escapedApostrophe);
        value = value.replace(percent, escapedPercent);
        value = value.replace(ampersand, escapedAmpersand);
        value = value.replace(openParen, escapedOpenParen);
        value = value.replace(closeParen, escapedCloseParen);
        value = value.replace(dollar, escapedDollar);
        value = value.replace(formFeed, "  ");
        value = value.replaceAll("\b", "");
        return value;
    }

    /**
     * Builds SELECT * for one table with identifier quoting chosen by databaseType, which must not
     * be null. A name starting with "VIEW" loses its first five characters, so "VIEW HR.EMP"
     * becomes "HR.EMP". For the double-quote family and SQL Server, the name is split at its last
     * dot into schema and table: "HR.EMP" becomes "HR"."EMP" or [HR].[EMP], and "A.B.C" becomes
     * "A.B"."C".
     */
    private String prepareQuery(String systemId, String systemEnvId, String tableName, String databaseType) {
        String query = "";
        StringBuilder schemaWithTable = new StringBuilder();
        if (tableName.startsWith("VIEW")) {
            tableName = tableName.substring(tableName.indexOf("VIEW") + 5);
        }
        if (databaseType.equalsIgnoreCase("Oracle") || databaseType.equalsIgnoreCase("DB2")
                || databaseType.equalsIgnoreCase("GREENPLUM") || databaseType.equalsIgnoreCase("SYBASE")
                || databaseType.equalsIgnoreCase("VERTICA") || databaseType.equalsIgnoreCase("NETEZZA")) {
            if (tableName.lastIndexOf(".") != -1) {
                schemaWithTable.append("\"").append(escapeIdentifier(tableName.substring(0, tableName.lastIndexOf(".")), "\""))
                        .append("\"").append(".\"")
                        .append(escapeIdentifier(tableName.substring(tableName.lastIndexOf(".") + 1, tableName.length()), "\""))
                        .append("\"");
            } else {
                schemaWithTable.append("\"").append(escapeIdentifier(tableName, "\"")).append("\"");
            }
            query = "SELECT * FROM " + schemaWithTable;
        } else if (databaseType.equalsIgnoreCase("SQLServer")) {
            if (tableName.lastIndexOf(".") != -1) {
                schemaWithTable.append("[").append(escapeIdentifier(tableName.substring(0, tableName.lastIndexOf(".")), "]"))
                        .append("]").append(".").append("[")
                        .append(escapeIdentifier(tableName.substring(tableName.lastIndexOf(".") + 1, tableName.length()), "]"))
                        .append("]");
            } else {
                schemaWithTable.append("[").append(escapeIdentifier(tableName, "]")).append("]");
            }
            query = "SELECT * FROM " + schemaWithTable;
        } else if (databaseType.equalsIgnoreCase("MYSQL")) {
            // MySQL quotes the whole name in backticks without splitting on dots and caps the
            // preview at 100 rows in the query itself; PERVASIVE and mdb below also quote the
            // whole name as one identifier.
            query = "SELECT * FROM `" + escapeIdentifier(tableName, "`") + "` LIMIT 100";
        } else if (databaseType.equalsIgnoreCase("PERVASIVE")) {
            query = "SELECT * FROM \"" + escapeIdentifier(tableName, "\"") + "\"";
        } else if (databaseType.equalsIgnoreCase("mdb")) {
            query = "SELECT * FROM " + "[" + escapeIdentifier(tableName, "]") + "]";
        } else {
            // Unrecognised types, including "dsv", get the name appended as it stands, with no
            // quoting.
            query = "SELECT * FROM " + tableName;
        }
        return query;
    }

    /**
     * Doubles each occurrence of the closing quote so it stays inside the quoted identifier: with
     * "]" the name a]b becomes a]]b, which prepareQuery wraps as [a]]b].
     */
    private static String escapeIdentifier(String name, String closingQuote) {
        return name.replace(closingQuote, closingQuote + closingQuote);
    }

    /**
     * Joins the column names after SELECT, unquoted and in list order: [ID, NAME] with table T
     * gives " ID, NAME," and, after cutting at the last comma, "SELECT ID, NAME FROM T". An empty
     * list has no comma, so lastIndexOf gives -1 and substring throws; the public callers check
     * for a non-empty list first.
     */
    private String prepareQuery(String systemId, String systemEnvId, String tableName, List columns) {
        String colName = null;
        String str = null;
        int index = 0;
        StringBuffer queryOri = new StringBuffer("SELECT");
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < columns.size(); i++) {
            colName = (String) columns.get(i);
            query.append(" " + colName + ",");
        }
        str = query.toString();
        index = str.lastIndexOf(",");
        str = str.substring(0, index);
        queryOri.append(str);
        queryOri.append(" FROM " + tableName);
        return queryOri.toString();
    }

    /**
     * This and the following methods each create a new MappingSpecDao per call and return its
     * answer for the project and map unchanged.
     */
    public String getMapUserStatus(String projectId, String mapId, String LoginUser) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        return mappingSpecDao.getMapUserStatus(projectId, mapId, LoginUser);

    }

    public String getCcListAssignStatus(String projectId, String mapId) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        return mappingSpecDao.getCcListAssignStatus(projectId, mapId);

    }

    public String getExtraContentAssignStatus(String projectId, String mapId) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        return mappingSpecDao.getExtraContentAssignStatus(projectId, mapId);

    }

    public MappingVo getMapUserStatusVO(String projectId, String mapId, String LoginUser, String responsible) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        return mappingSpecDao.getMapUserStatusVO(projectId, mapId, LoginUser, responsible);
    }
}
