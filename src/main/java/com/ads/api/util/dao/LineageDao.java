/*
 * Builds data lineage views from mapping specifications held in the application database. There
 * are three nested levels (environments per system, tables per environment, columns per table) and
 * two flat export forms. Each lookup method loads a named query template, splices quoted name
 * lists and an optional project-id filter into its %...% tokens, and runs it through
 * ApplicationUtil.executeQuery. It then folds the rows into nested maps keyed by system,
 * environment and table. For SOURCE and TARGET each row becomes a new node; for BOTH, rows tagged
 * S or T are merged so a name found on both sides is kept once and marked BOTH. The export methods
 * bind the key and project ids as statement parameters, and on a caught exception every query
 * method logs it and returns the results gathered so far.
 */
package com.ads.api.util.dao;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class LineageDao {

    /**
     * Public placeholder token written in the same %NAME% form as the tokens that the methods
     * below replace in their query templates.
     */
    public static final String PROJID_PREDICATE = "%PROJECT_ID_PREDICATE%";
    /**
     * Companion public placeholder token in the same %NAME% form, letting other classes refer to
     * the token text without repeating the literal.
     */
    public static final String KEY = "%KEY%";
    /**
     * Read once, when the class is loaded, so a later change of the pool's database type is not
     * picked up. It decides how every name literal is quoted: plain '...' for Oracle and the
     * national character form N'...' otherwise, so DEV is written as 'DEV' or N'DEV'.
     */
    private static boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

    /**
     * Doubles single quotes so the value can be placed inside a SQL string literal.
     */
    private static String escapeQuotes(String value) {
        // String.valueOf turns a null value into the text null rather than throwing. Doubling each
        // quote turns Dev's into Dev''s, which the database reads back as Dev's inside a '...'
        // literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Parses a comma separated list of numeric project ids and rebuilds it for a SQL IN list.
     */
    private static String toProjectIdList(String projectIds) {
        // Each comma piece is trimmed, blank pieces are dropped and the rest are parsed as long
        // and printed back, so " 3, 05,,9 " becomes 3,5,9. A piece such as abc throws
        // NumberFormatException, which the calling method's catch block logs before returning its
        // partly filled result.
        return Arrays.stream(projectIds.split(","))
                .map(String::trim)
                .filter(id -> !id.isEmpty())
                .map(id -> String.valueOf(Long.parseLong(id)))
                .collect(Collectors.joining(","));
    }

    /**
     * Returns environments for the system names and project ids passed.
     *
     * @param endPointType
     * @param systemNames
     * @param projectIds
     * @return Map of system names and environments.
     */
    public Map<String, List<SMEnvironment>> getEnvironmentsFromDb(APIConstants.EndPointType endPointType,
            ArrayList<String> systemNames, String projectIds) {
        CallableStatement cstm = null;
        Connection con = null;
        ResultSet rs = null;
        // Keyed by system name, each list holding that system's environment nodes. A system key is
        // written for every row read, even when the row added no new node.
        Map<String, List<SMEnvironment>> environmentsMap = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            String envQuery = "";
            String systemName = "";
            // The IN list is built once and used by whichever branch runs; for example [CRM, HR]
            // on Oracle gives 'CRM','HR', with each name's quotes doubled first.
            String sysNames = String.join(",", systemNames.stream().map(sysName -> (isOracle ? "'" + escapeQuotes(sysName) + "'" : "N'" + escapeQuotes(sysName) + "'")).collect(Collectors.toList()));

            // SOURCE and TARGET templates have one %CONDITION% token, filtered on the source or
            // the target system column. Any other endpoint type uses the combined template, with
            // %CONDITION1% for the source side and %CONDITION2% for the target side, both given
            // the same list.
            if (endPointType.equals(APIConstants.EndPointType.SOURCE)) {
                envQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagesrcenvironmentslist");
                envQuery = envQuery.replace("%CONDITION%", " SRC_SYSTEM_NAME in (" + sysNames + ") ");
            } else if (endPointType.equals(APIConstants.EndPointType.TARGET)) {
                envQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagetgtenvironmentslist");
                envQuery = envQuery.replace("%CONDITION%", " TGT_SYSTEM_NAME in (" + sysNames + ")");
            } else {
                envQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.systemdatalineagesrctgtenvironmentslist");
                envQuery = envQuery.replace("%CONDITION1%", " SRC_SYSTEM_NAME in (" + sysNames + ")").replace("%CONDITION2%", "TGT_SYSTEM_NAME in (" + sysNames + ") ");
            }
            // A project filter is added only when projectIds is non-null and is neither empty nor
            // the text undefined in any case. Otherwise the %PROJID% token is replaced by a single
            // space and no project filter applies.
            if (projectIds != null && !"undefined".equalsIgnoreCase(projectIds) && !"".equalsIgnoreCase(projectIds)) {
                envQuery = envQuery.replace("%PROJID%", " AND PROJ_ID in (" + toProjectIdList(projectIds) + ") ");
            } else {
                envQuery = envQuery.replace("%PROJID%", " ");
            }
            // executeQuery returns both the result set and the statement in one map under fixed
            // keys. Both are kept in locals so that the finally block can release them together
            // with the connection.
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, envQuery);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            while (rs.next()) {
                SMEnvironment smEnvironment = null;
                // In BOTH mode the combined query returns unified SYSTEM_NAME and
                // SYSTEM_ENVIRONMENT_NAME columns plus TYPE. S in any case means source; every
                // other TYPE value, including null, is treated as target.
                if (endPointType.equals(APIConstants.EndPointType.BOTH)) {
                    APIConstants.EndPointType endPoint = "S".equalsIgnoreCase(rs.getString("TYPE")) ? APIConstants.EndPointType.SOURCE : APIConstants.EndPointType.TARGET;

                    systemName = rs.getString("SYSTEM_NAME");
                    String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    List<SMEnvironment> lineageEnvList = environmentsMap.get(systemName);
                    // Merge rule: if the environment name is already listed for this system, every
                    // entry with that name is marked BOTH and no node is made. For example, rows
                    // (S, CRM, DEV) then (T, CRM, DEV) leave one DEV entry of type BOTH, while a
                    // later (T, CRM, QA) adds a separate TARGET entry.
                    if (lineageEnvList != null && !lineageEnvList.isEmpty()) {
                        List<String> envNames = lineageEnvList.stream().map(SMEnvironment::getSystemEnvironmentName).distinct().collect(Collectors.toList());
                        if (envNames.contains(environmentName)) {
                            lineageEnvList.stream().filter(envObj -> envObj.getSystemEnvironmentName().equals(environmentName)).forEach(envObj -> envObj.setEndPointType(APIConstants.EndPointType.BOTH));
                        } else {
                            //Create new Object and set End Point type as Source/Target
                            smEnvironment = new SMEnvironment();
                            smEnvironment.setSystemName(systemName);
                            smEnvironment.setSystemEnvironmentName(environmentName);
                            smEnvironment.setEndPointType(endPoint);
                        }
                    } else {
                        // For a system with no entries yet, an empty environment name creates no
                        // node, yet the system key is still stored below with an empty list. A
                        // null name does not equal the empty string, so it does create a node.
                        if (!"".equals(environmentName)) {
                            //Create new Object and set End Point type as Source/Target
                            smEnvironment = new SMEnvironment();
                            smEnvironment.setSystemName(systemName);
                            smEnvironment.setSystemEnvironmentName(environmentName);
                            smEnvironment.setEndPointType(endPoint);
                        }
                    }
                } else if (endPointType.equals(APIConstants.EndPointType.SOURCE)) {
                    //Create new Object and set End Point type as Source

                    smEnvironment = new SMEnvironment();
                    // No merging on this side: each source row adds one node, so a name the query
                    // returns twice appears twice in the list.
                    systemName = rs.getString("SRC_SYSTEM_NAME");
                    smEnvironment.setSystemName(systemName);
                    smEnvironment.setSystemEnvironmentName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
                    smEnvironment.setEndPointType(APIConstants.EndPointType.SOURCE);
                } else if (endPointType.equals(APIConstants.EndPointType.TARGET)) {
                    //Create new Object and set End Point type as Target

                    smEnvironment = new SMEnvironment();
                    systemName = rs.getString("TGT_SYSTEM_NAME");
                    smEnvironment.setSystemName(systemName);
                    smEnvironment.setSystemEnvironmentName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
                    smEnvironment.setEndPointType(APIConstants.EndPointType.TARGET);
                }
                // Reuses the system's list or starts a new one. smEnvironment is null when a BOTH
                // row only upgraded an existing entry, and the list is then stored back unchanged.
                List<SMEnvironment> lineageEnvList = environmentsMap.get(systemName) == null ? new ArrayList<>() : environmentsMap.get(systemName);
                if (smEnvironment != null && !Objects.isNull(smEnvironment)) {
                    // The node type is set here, once, for each new node whichever branch built
                    // it.
                    smEnvironment.setNodeType(Node.NodeType.SM_ENVIRONMENT);
                    lineageEnvList.add(smEnvironment);
                }
                environmentsMap.put(systemName, lineageEnvList);
            }
        } catch (Exception ex) {
            // Any failure, including a non-numeric project id or a null systemNames list, is
            // logged and the map built so far is returned; the finally block runs before that
            // return completes.
            DatabaseUtil.logger.error("Exception Occured in method : getEnvironmentsFromDb", ex);
            return environmentsMap;
        } finally {
            // One call releases the result set, statement and pooled connection on both the normal
            // and the failing path.
            ADSConnectionPool.release(rs, cstm, con);
        }
        return environmentsMap;
    }

    /**
     * Returns Tables for the systems and environments passed.
     *
     * @param endPointType
     * @param systemEnvironmentMap
     * @param projectIds
     * @return Map of system names, environments and tables.
     */
    public Map<String, Map<String, List<SMTable>>> getTablesFromDb(APIConstants.EndPointType endPointType, HashMap<String, ArrayList<String>> systemEnvironmentMap, String projectIds) {
        CallableStatement cstm = null;
        Connection con = null;
        // Shape of the result is system name, then environment name, then tables. It is filled
        // entirely by getSystemTables using this method's connection.
        Map<String, Map<String, List<SMTable>>> systemEnvTables = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            String tableQuery = "";
            // System names come from the map's keys, and environment names from all its value
            // lists pooled together. The query therefore matches any listed environment under any
            // listed system rather than exact pairs: {CRM:[DEV], HR:[QA]} also admits CRM/QA rows.
            List<String> systemNames = systemEnvironmentMap.keySet().stream().collect(Collectors.toList());
            String sysNames = String.join(",", systemNames.stream().map(sysName -> (isOracle ? "'" + escapeQuotes(sysName) + "'" : "N'" + escapeQuotes(sysName) + "'")).collect(Collectors.toList()));

            Set<Map.Entry<String, ArrayList<String>>> entrySet = systemEnvironmentMap.entrySet();
            List<String> environmentsList = new ArrayList<>();
            // Environment lists are concatenated as they are, so a name listed under two systems
            // appears twice in the IN list.
            for (Map.Entry<String, ArrayList<String>> entry : entrySet) {
                environmentsList.addAll(entry.getValue());
            }
            String envNames = String.join(",", environmentsList.stream().map(envName -> (isOracle ? "'" + escapeQuotes(envName) + "'" : "N'" + escapeQuotes(envName) + "'")).collect(Collectors.toList()));
            // The SOURCE and TARGET conditions start with AND. The BOTH conditions do not, and
            // they go in through two separate tokens, one per side.
            if (endPointType.equals(APIConstants.EndPointType.SOURCE)) {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagesrctableslist");
                tableQuery = tableQuery.replace("%CONDITION%", "AND SRC_SYSTEM_NAME in(" + sysNames + ") AND SRC_SYSTEM_ENVIRONMENT_NAME in (" + envNames + ") ");
            } else if (endPointType.equals(APIConstants.EndPointType.TARGET)) {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagetgttableslist");
                tableQuery = tableQuery.replace("%CONDITION%", "AND TGT_SYSTEM_NAME in(" + sysNames + ") AND TGT_SYSTEM_ENVIRONMENT_NAME in (" + envNames + ")");
            } else {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.envdatalineagesrctgttableslist");
                tableQuery = tableQuery.replace("%CONDITION1%", "SRC_SYSTEM_NAME IN(" + sysNames + ") AND SRC_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ")").replace("%CONDITION2%", "TGT_SYSTEM_NAME IN(" + sysNames + ") AND TGT_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ")");
            }
            // Same project rule as for environments: null, empty or undefined (any case) leaves no
            // filter, and any other value must be a comma list of whole numbers.
            if (projectIds != null && !"undefined".equalsIgnoreCase(projectIds) && !"".equalsIgnoreCase(projectIds)) {
                tableQuery = tableQuery.replace("%PROJID%", " AND PROJ_ID in (" + toProjectIdList(projectIds) + ") ");
            } else {
                tableQuery = tableQuery.replace("%PROJID%", " ");
            }

            // The endpoint type is passed as its enum name and compared as text in
            // getSystemTables. cstm is still null here; Java passes the reference by value, so the
            // statement the helper obtains is assigned only to its own parameter and is released
            // in the helper's finally block.
            systemEnvTables.putAll(getSystemTables(con, cstm, tableQuery, endPointType.name()));
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in method : getTables", ex);
            return systemEnvTables;
        } finally {
            // At this point only the connection is left for this method to return to the pool,
            // because the result set and statement were released inside getSystemTables.
            ADSConnectionPool.release(null, cstm, con);
        }
        return systemEnvTables;
    }

    /**
     * Returns Tables and environments
     *
     * @param con
     * @param cstm
     * @param tableQuery
     * @param endPointType
     * @return
     */
    private Map<String, Map<String, List<SMTable>>> getSystemTables(Connection con, CallableStatement cstm, String tableQuery, String endPointType) {
        // These are declared outside the loop and overwritten by each row. If endPointType matches
        // none of the three branches, rows are filed under the previous values, which start as
        // empty strings.
        ResultSet rs = null;
        Map<String, Map<String, List<SMTable>>> systemEnvMap = new HashMap<>();
        String systemName = "";
        String envName = "";
        try {
            // Runs on the caller's connection; the returned map supplies the result set and the
            // statement opened for it.
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, tableQuery);
            rs = (ResultSet) results.get("ResultSet");
            // Assigns only the local parameter, which is why the finally block below is where this
            // statement is released.
            cstm = (CallableStatement) results.get("CallableStatement");
            while (rs.next()) {
                SMTable table = null;
                // BOTH rows use the unified SYSTEM_NAME, SYSTEM_ENVIRONMENT_NAME and TABLE_NAME
                // columns, with the TYPE flag deciding the side for any new node.
                if ("BOTH".equalsIgnoreCase(endPointType)) {
                    APIConstants.EndPointType endPoint = "S".equalsIgnoreCase(rs.getString("TYPE")) ? APIConstants.EndPointType.SOURCE : APIConstants.EndPointType.TARGET;
                    systemName = rs.getString("SYSTEM_NAME");
                    envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    String tableName = rs.getString("TABLE_NAME");

                    Map<String, List<SMTable>> envTablesMap = systemEnvMap.get(systemName);

                    // There are three cases. If the system and environment already hold tables, an
                    // existing table of the same name is marked BOTH or else a new node is added.
                    // If the system is known but this environment has no tables, a node is added
                    // unless the name is empty. If the system has no environments yet, a node is
                    // always added.
                    if (envTablesMap != null && !envTablesMap.isEmpty()) {
                        List<SMTable> tables = envTablesMap.get(envName);
                        if (tables != null && !tables.isEmpty()) {
                            List<String> tableNamesList = tables.stream().map(SMTable::getTableName).distinct().collect(Collectors.toList());
                            // For example, (S, CRM, DEV, ORDERS) then (T, CRM, DEV, ORDERS) leave
                            // one ORDERS node marked BOTH. Every node already listed with that
                            // name is updated.
                            if (tableNamesList.contains(tableName)) {
                                tables.stream().filter(tabObj -> tabObj.getTableName().equals(tableName)).forEach(tabObj -> tabObj.setEndPointType(APIConstants.EndPointType.BOTH));
                            } else {
                                table = new SMTable();
                                table.setSystemName(systemName);
                                table.setSystemEnvironmentName(envName);
                                table.setTableName(tableName);
                                table.setEndPointType(endPoint);
                            }
                        } else {
                            if (!"".equals(tableName)) {
                                table = new SMTable();
                                table.setSystemName(systemName);
                                table.setSystemEnvironmentName(envName);
                                table.setTableName(tableName);
                                table.setEndPointType(endPoint);
                            }
                        }
                    } else {
                        // No empty-name check on this path: the first table of a new system is
                        // added even when TABLE_NAME is empty.
                        table = new SMTable();
                        table.setSystemName(systemName);
                        table.setSystemEnvironmentName(envName);
                        table.setTableName(tableName);
                        table.setEndPointType(endPoint);

                    }
                } else if ("SOURCE".equalsIgnoreCase(endPointType)) {
                    // Single-side rows read the SRC_ prefixed columns and always create a node,
                    // without checking for duplicates.
                    systemName = rs.getString("SRC_SYSTEM_NAME");
                    envName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
                    String tableName = rs.getString("SRC_TABLE_NAME");
                    table = new SMTable();
                    table.setSystemName(systemName);
                    table.setSystemEnvironmentName(envName);
                    table.setTableName(tableName);
                    table.setEndPointType(APIConstants.EndPointType.SOURCE);

                } else if ("TARGET".equalsIgnoreCase(endPointType)) {
                    // Target rows read the TGT_ prefixed columns and, like source rows, always
                    // create a node.
                    systemName = rs.getString("TGT_SYSTEM_NAME");
                    envName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
                    String tableName = rs.getString("TGT_TABLE_NAME");
                    table = new SMTable();
                    table.setSystemName(systemName);
                    table.setSystemEnvironmentName(envName);
                    table.setTableName(tableName);
                    table.setEndPointType(APIConstants.EndPointType.TARGET);

                }

                // The nested maps are fetched or created and put back on every row. A system and
                // environment therefore appear in the result even when the row only upgraded an
                // existing table.
                Map<String, List<SMTable>> envTablesMap = systemEnvMap.get(systemName) == null ? new HashMap<>() : systemEnvMap.get(systemName);
                List<SMTable> tables = envTablesMap.get(envName) == null ? new ArrayList<>() : envTablesMap.get(envName);
                // table is null after an upgrade to BOTH, and nothing new is added in that case.
                if (table != null && !Objects.isNull(table)) {
                    table.setNodeType(Node.NodeType.SM_TABLE);
                    tables.add(table);
                }
                envTablesMap.put(envName, tables);
                systemEnvMap.put(systemName, envTablesMap);
            }
        } catch (Exception e) {
            // The exception is logged and the map built so far is returned to getTablesFromDb,
            // which passes it on.
            DatabaseUtil.logger.error("Exception Occured in method: getSystemTables", e);
            return systemEnvMap;
        } finally {
            // This call is given the result set and statement but no connection, so the pooled
            // connection remains open for the calling method to release.
            ADSConnectionPool.releaseQuickConnection(rs, cstm);
        }
        return systemEnvMap;
    }

    /**
     * Returns Columns for the given systems,environments and tables.
     *
     * @param endPointType
     * @param systemEnvironmentTableMap
     * @param propertiesTypes
     * @param projectIds
     * @return Map of system names, environments, tables and columns.
     */
    public Map<String, Map<String, Map<String, List<SMColumn>>>> getColumnsFromDb(
            APIConstants.EndPointType endPointType,
            HashMap<String, HashMap<String, ArrayList<String>>> systemEnvironmentTableMap, EnumSet<APIConstants.PropertiesType> propertiesTypes,
            String projectIds) {
        CallableStatement cstm = null;
        Connection con = null;
        // Shape of the result is system, then environment, then table, then the list of column
        // nodes.
        Map<String, Map<String, Map<String, List<SMColumn>>>> systemEnvTablesCols = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            String tableQuery = "";

            List<String> systemNames = systemEnvironmentTableMap.keySet().stream().collect(Collectors.toList());
            String sysNames = String.join(",", systemNames.stream().map(sysName -> (isOracle ? "'" + escapeQuotes(sysName) + "'" : "N'" + escapeQuotes(sysName) + "'")).collect(Collectors.toList()));

            // Flattens the nested input into environment name mapped to table names, merged across
            // systems. When two systems share an environment name, addAll appends the earlier list
            // onto the later one, which is the caller's own ArrayList, so that caller list grows
            // as well.
            Set<Map.Entry<String, HashMap<String, ArrayList<String>>>> entrySet = systemEnvironmentTableMap.entrySet();
            Map<String, List<String>> systemEnvironmentMap = new HashMap<>();
            for (Map.Entry<String, HashMap<String, ArrayList<String>>> entry : entrySet) {
                HashMap<String, ArrayList<String>> envTabsMap = entry.getValue();
                for (Map.Entry<String, ArrayList<String>> tabsList : envTabsMap.entrySet()) {
                    ArrayList<String> tableNames = tabsList.getValue();
                    // The order depends on HashMap iteration. For example, {CRM:{DEV:[A]},
                    // HR:{DEV:[B]}} yields DEV mapped to [B, A] or to [A, B].
                    if (systemEnvironmentMap.containsKey(tabsList.getKey())) {

                        List<String> existingtabNames = systemEnvironmentMap.get(tabsList.getKey());
                        tableNames.addAll(existingtabNames);

                    }
                    systemEnvironmentMap.put(tabsList.getKey(), tableNames);
                }

            }
            // Environment names are the distinct keys of the merged map, so each appears once in
            // the IN list.
            List<String> environmentNames = systemEnvironmentMap.keySet().stream().collect(Collectors.toList());
            String envNames = String.join(",", environmentNames.stream().map(envName -> (isOracle ? "'" + escapeQuotes(envName) + "'" : "N'" + escapeQuotes(envName) + "'")).collect(Collectors.toList()));

            // Table names from every environment are flattened into one list, so the filter again
            // matches any listed table in any listed environment and system.
            List<String> tableNames = systemEnvironmentMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
            String tabNames = String.join(",", tableNames.stream().map(tabName -> (isOracle ? "'" + escapeQuotes(tabName) + "'" : "N'" + escapeQuotes(tabName) + "'")).collect(Collectors.toList()));
            // Compares the enum's toString text with SOURCE and TARGET, ignoring case. Any other
            // value, BOTH included, takes the combined template.
            if ("SOURCE".equalsIgnoreCase(endPointType.toString())) {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagesrccolumnslist");
                tableQuery = tableQuery.replace("%CONDITION%", " SPEC_SP.SRC_SYSTEM_NAME IN(" + sysNames + ") AND SPEC_SP.SRC_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ") AND SPEC_SP.SRC_TABLE_NAME in (" + tabNames + ") ");
            } else if ("TARGET".equalsIgnoreCase(endPointType.toString())) {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagetgtcolumnslist");
                tableQuery = tableQuery.replace("%CONDITION%", " SPEC_SP.TGT_SYSTEM_NAME IN(" + sysNames + ") AND SPEC_SP.TGT_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ") AND SPEC_SP.TGT_TABLE_NAME in (" + tabNames + ")");
            } else {
                tableQuery = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingspecdao.tabledatalineagesrctgtcolumnslist");
                // In the combined template the source side is filtered through the SPEC_SP alias
                // and the target side through T_SPEC_SP. The same system, environment and table
                // lists apply to both.
                tableQuery = tableQuery.replace("%CONDITION1%", "SPEC_SP.SRC_SYSTEM_NAME IN(" + sysNames + ") AND SPEC_SP.SRC_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ") AND SPEC_SP.SRC_TABLE_NAME IN (" + tabNames + ")").replace("%CONDITION2%", "T_SPEC_SP.TGT_SYSTEM_NAME IN (" + sysNames + ") AND T_SPEC_SP.TGT_SYSTEM_ENVIRONMENT_NAME IN(" + envNames + ") AND T_SPEC_SP.TGT_TABLE_NAME IN (" + tabNames + ")");
            }
            // The combined template has two project tokens, %PROJID1% and %PROJID2%, each given
            // the same id list but qualified by its own alias. Single-side templates use one
            // %PROJID% qualified by SPEC_SP.
            if ("BOTH".equalsIgnoreCase(endPointType.toString())) {
                if (projectIds != null && !"undefined".equalsIgnoreCase(projectIds) && !"".equalsIgnoreCase(projectIds)) {
                    String projIdList = toProjectIdList(projectIds);
                    tableQuery = tableQuery.replace("%PROJID1%", " AND SPEC_SP.PROJ_ID in (" + projIdList + ") ").replace("%PROJID2%", " AND T_SPEC_SP.PROJ_ID in (" + projIdList + ") ");

                } else {
                    tableQuery = tableQuery.replace("%PROJID1%", " ").replace("%PROJID2%", " ");
                }
            } else if (projectIds != null && !"undefined".equalsIgnoreCase(projectIds) && !"".equalsIgnoreCase(projectIds)) {
                tableQuery = tableQuery.replace("%PROJID%", " AND SPEC_SP.PROJ_ID in (" + toProjectIdList(projectIds) + ") ");
            } else {
                tableQuery = tableQuery.replace("%PROJID%", " ");
            }
            // name() gives the exact constant text, which getTableColumns compares
            // case-sensitively against SOURCE and TARGET. The helper also releases the statement
            // it opens, for the same parameter reason as in getTablesFromDb.
            systemEnvTablesCols.putAll(getTableColumns(con, cstm, tableQuery, endPointType.name(), propertiesTypes));
        } catch (Exception ex) {
            DatabaseUtil.logger.error("Exception Occured in method : getEnvironments", ex);
            return systemEnvTablesCols;
        } finally {
            // Only the connection is left to release here.
            ADSConnectionPool.release(null, cstm, con);
        }
        return systemEnvTablesCols;
    }

    /**
     * Returns columns for the given system,tables and environments.
     *
     * @param con
     * @param cstm
     * @param tableQuery
     * @param endType
     * @return
     */
    private Map<String, Map<String, Map<String, List<SMColumn>>>> getTableColumns(Connection con,
            CallableStatement cstm, String tableQuery, String endType, EnumSet<APIConstants.PropertiesType> propertiesTypes) {
        ResultSet rs = null;
        // Working maps and lists live outside the loop. tableColumnsMap and columnsList are
        // reassigned while each row is filed, and columnsList is also used by the BOTH merge
        // lookup.
        Map<String, Map<String, Map<String, List<SMColumn>>>> systemEnvTableColumnsMap = new HashMap<>();
        Map<String, List<SMColumn>> tableColumnsMap = new HashMap<>();
        List<SMColumn> columnsList = new ArrayList<>();
        String systemName = "";
        String envName = "";
        String tableName = "";
        String columnName = "";
        try {
            HashMap<String, Object> results = ApplicationUtil.executeQuery(con, tableQuery);
            rs = (ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");
            // Each row is first turned into at most one new SMColumn, then filed into the nested
            // maps by system, environment and table.
            while (rs.next()) {
                SMColumn smColumn = null;
                // Exact, case-sensitive match on the enum name. Source nodes get their node type
                // before the properties are read through the SRC_ prefix.
                if ("SOURCE".equals(endType)) {
                    smColumn = new SMColumn();
                    smColumn.setNodeType(Node.NodeType.SM_COLUMN);
                    systemName = rs.getString("SRC_SYSTEM_NAME");
                    envName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
                    tableName = rs.getString("SRC_TABLE_NAME");
                    columnName = rs.getString("SRC_COLUMN_NAME");
                    smColumn.setColumnName(columnName);
                    smColumn.setTableName(tableName);
                    smColumn.setEnvironmentName(envName);
                    smColumn.setSystemName(systemName);
                    smColumn.setEndPointType(APIConstants.EndPointType.SOURCE);
                    fillColumnProperties(smColumn, rs, endType, propertiesTypes);
                } else if ("TARGET".equals(endType)) {
                    smColumn = new SMColumn();
                    systemName = rs.getString("TGT_SYSTEM_NAME");
                    envName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
                    tableName = rs.getString("TGT_TABLE_NAME");
                    columnName = rs.getString("TGT_COLUMN_NAME");
                    smColumn.setColumnName(columnName);
                    smColumn.setTableName(tableName);
                    smColumn.setEnvironmentName(envName);
                    smColumn.setSystemName(systemName);
                    smColumn.setEndPointType(APIConstants.EndPointType.TARGET);
                    fillColumnProperties(smColumn, rs, endType, propertiesTypes);
                } else {
                    // Any other endType reads unprefixed columns and merges on column name within
                    // the same system, environment and table. A column already listed is marked
                    // BOTH; otherwise a new SOURCE or TARGET node is made from TYPE.
                    systemName = rs.getString("SYSTEM_NAME");
                    envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                    tableName = rs.getString("TABLE_NAME");
                    String colName = rs.getString("COLUMN_NAME");
                    // S in any case means source. Any other TYPE value, null included, is treated
                    // as target.
                    APIConstants.EndPointType endPoint = "S".equalsIgnoreCase(rs.getString("TYPE")) ? APIConstants.EndPointType.SOURCE : APIConstants.EndPointType.TARGET;

                    Map<String, Map<String, List<SMColumn>>> envTabColsMap = systemEnvTableColumnsMap.get(systemName);
                    if (envTabColsMap != null && !envTabColsMap.isEmpty()) {
                        Map<String, List<SMColumn>> tabColsMap = envTabColsMap.get(envName);

                        // Unlike the environment and table merges, each level that lacks an entry
                        // creates a node here, with no check for an empty column name.
                        if (tabColsMap != null && !tabColsMap.isEmpty()) {
                            columnsList = tabColsMap.get(tableName);
                            if (columnsList != null && !columnsList.isEmpty()) {
                                List<String> colNames = columnsList.stream().map(SMColumn::getColumnName).distinct().collect(Collectors.toList());
                                // For example, (S, CRM, DEV, ORDERS, ID) then (T, CRM, DEV,
                                // ORDERS, ID) leave one ID node marked BOTH. The upgraded node
                                // keeps the properties read from the row that created it.
                                if (colNames.contains(colName)) {
                                    columnsList.stream().filter(colObj -> colObj.getColumnName().equals(colName)).forEach(colObj -> colObj.setEndPointType(APIConstants.EndPointType.BOTH));
                                } else {
                                    //Create new Object and set End Point type as Source/Target

                                    smColumn = new SMColumn();
                                    smColumn.setSystemName(systemName);
                                    smColumn.setEnvironmentName(envName);
                                    smColumn.setTableName(tableName);
                                    smColumn.setColumnName(colName);
                                    smColumn.setEndPointType(endPoint);
                                }
                            } else {
                                smColumn = new SMColumn();
                                smColumn.setSystemName(systemName);
                                smColumn.setEnvironmentName(envName);
                                smColumn.setTableName(tableName);
                                smColumn.setColumnName(colName);
                                smColumn.setEndPointType(endPoint);
                            }
                        } else {
                            smColumn = new SMColumn();
                            smColumn.setSystemName(systemName);
                            smColumn.setEnvironmentName(envName);
                            smColumn.setTableName(tableName);
                            smColumn.setColumnName(colName);
                            smColumn.setEndPointType(endPoint);
                        }
                    } else {
                        smColumn = new SMColumn();
                        smColumn.setSystemName(systemName);
                        smColumn.setEnvironmentName(envName);
                        smColumn.setTableName(tableName);
                        smColumn.setColumnName(colName);
                        smColumn.setEndPointType(endPoint);
                    }
                    if (smColumn != null && !Objects.isNull(smColumn)) {
                        // endType is neither SOURCE nor TARGET here, so the prefix is empty and
                        // properties come from unprefixed columns such as COL_DATATYPE.
                        smColumn = fillColumnProperties(smColumn, rs, endType, propertiesTypes);
                    }
                }
                // Files the row, creating missing levels. When smColumn is null (an existing
                // column was upgraded), the system, environment and table keys are still ensured.
                if (systemEnvTableColumnsMap.containsKey(systemName)) {
                    Map<String, Map<String, List<SMColumn>>> envTableColumnsMap = systemEnvTableColumnsMap.get(systemName);
                    if (envTableColumnsMap.containsKey(envName)) {
                        tableColumnsMap = envTableColumnsMap.get(envName);
                        if (tableColumnsMap.containsKey(tableName)) {
                            columnsList = tableColumnsMap.get(tableName);
                            // Setting the node type here covers target and BOTH nodes, which did
                            // not get it when built.
                            if (smColumn != null && !Objects.isNull(smColumn)) {
                                smColumn.setNodeType(Node.NodeType.SM_COLUMN);
                                columnsList.add(smColumn);
                            }
                        } else {
                            columnsList = new ArrayList<>();
                            if (smColumn != null && !Objects.isNull(smColumn)) {
                                smColumn.setNodeType(Node.NodeType.SM_COLUMN);
                                columnsList.add(smColumn);
                            }
                        }
                        tableColumnsMap.put(tableName, columnsList);
                    } else {
                        tableColumnsMap = new HashMap<>();
                        columnsList = new ArrayList<>();
                        if (smColumn != null && !Objects.isNull(smColumn)) {
                            smColumn.setNodeType(Node.NodeType.SM_COLUMN);
                            columnsList.add(smColumn);
                        }
                        tableColumnsMap.put(tableName, columnsList);
                    }
                    envTableColumnsMap.put(envName, tableColumnsMap);
                } else {
                    Map<String, Map<String, List<SMColumn>>> envTableColumnsMap = new HashMap<>();
                    tableColumnsMap = new HashMap<>();
                    columnsList = new ArrayList<>();
                    if (smColumn != null && !Objects.isNull(smColumn)) {
                        smColumn.setNodeType(Node.NodeType.SM_COLUMN);
                        columnsList.add(smColumn);
                    }
                    tableColumnsMap.put(tableName, columnsList);
                    envTableColumnsMap.put(envName, tableColumnsMap);
                    systemEnvTableColumnsMap.put(systemName, envTableColumnsMap);
                }
            }
        } catch (Exception ex) {
            // The exception is logged and the partly built map is returned to getColumnsFromDb.
            DatabaseUtil.logger.error("Exception Occured in method : getTableColumns", ex);
            return systemEnvTableColumnsMap;
        } finally {
            // Releases the result set and statement only; the connection belongs to
            // getColumnsFromDb, which releases it.
            ADSConnectionPool.release(rs, cstm);
        }
        return systemEnvTableColumnsMap;
    }


    /**
     * Copies the requested property groups from the current row onto the column and returns the
     * same object. TECHNICAL adds the datatype, length, precision, scale, key, nullable, XPath and
     * identity values; BUSINESS adds the alias, class, definition, logical name, comments and
     * business-key flag; an empty set copies nothing. The result set must already be positioned on
     * the row.
     */
    public SMColumn fillColumnProperties(SMColumn smColumn, ResultSet rs, String endType, EnumSet<APIConstants.PropertiesType> propertiesTypes) {
        // Prefix choice: SOURCE gives SRC_, TARGET gives TGT_ and anything else gives none, so
        // COL_DATATYPE is read as SRC_COL_DATATYPE, TGT_COL_DATATYPE or COL_DATATYPE.
        String colPrefix = "SOURCE".equalsIgnoreCase(endType) ? "SRC_" : "TARGET".equalsIgnoreCase(endType) ? "TGT_" : "";
        try {
            if (propertiesTypes.contains(APIConstants.PropertiesType.TECHNICAL)) {
                smColumn.setColumnDatatype(rs.getString(colPrefix + "COL_DATATYPE"));
                smColumn.setColumnLength(rs.getString(colPrefix + "COL_LENGTH"));
                smColumn.setColumnPrecision(rs.getString(colPrefix + "COL_PRECISION"));
                smColumn.setColumnScale(rs.getString(colPrefix + "COL_SCALE"));
                // Every flag in this method follows one rule: null gives false, N in any case
                // gives false, and any other text gives true. So Y or 1 yield true and n yields
                // false.
                smColumn.setPrimaryKeyFlag(rs.getString(colPrefix + "PRIMARY_KEY_FLAG") == null ? false : !rs.getString(colPrefix + "PRIMARY_KEY_FLAG").equalsIgnoreCase("N"));
                // XPath and the identity flag are skipped only for TARGET, so TGT_XPATH and
                // TGT_COL_IDENTITY_FLAG are never read. SOURCE and unprefixed reads include them.
                if (!"TARGET".equalsIgnoreCase(endType)) {
                    smColumn.setXPath(rs.getString(colPrefix + "XPATH"));
                    smColumn.setColumnIdentityFlag(rs.getString(colPrefix + "COL_IDENTITY_FLAG") == null ? false : !rs.getString(colPrefix + "COL_IDENTITY_FLAG").equalsIgnoreCase("N"));
                }
                // The nullable and natural-key flags follow the same null/N rule and are read for
                // every endpoint type.
                smColumn.setColumnNullableFlag(rs.getString(colPrefix + "COL_NULLABLE_FLAG") == null ? false : !rs.getString(colPrefix + "COL_NULLABLE_FLAG").equalsIgnoreCase("N"));
                smColumn.setNaturalKeyFlag(rs.getString(colPrefix + "NATURAL_KEY_FLAG") == null ? false : !rs.getString(colPrefix + "NATURAL_KEY_FLAG").equalsIgnoreCase("N"));

            }
            // The business group is independent of the technical one; both are filled when both
            // types are in the set.
            if (propertiesTypes.contains(APIConstants.PropertiesType.BUSINESS)) {
                smColumn.setColumnAlias(rs.getString(colPrefix + "COLUMN_ALIAS"));
                smColumn.setColumnClass(rs.getString(colPrefix + "COLUMN_CLASS"));
                smColumn.setColumnDefinition(rs.getString(colPrefix + "COL_DEF"));
                smColumn.setLogicalColumnName(rs.getString(colPrefix + "LOGICAL_COLUMN_NAME"));
                smColumn.setColumnComments(rs.getString(colPrefix + "COLUMN_COMMENTS"));
                smColumn.setBusinessKeyFlag(rs.getString(colPrefix + "BUSINESS_KEY_FLAG") == null ? false : !rs.getString(colPrefix + "BUSINESS_KEY_FLAG").equalsIgnoreCase("N"));
            }

        } catch (SQLException ex) {
            // A missing column label or other SQLException stops filling at that point and is only
            // logged. The fields set so far remain, and the column is still returned to the
            // caller.
            LogManager.getLogger(LineageDao.class.getName()).error(ex);
        }
        return smColumn;
    }

    /**
     * Returns JSONArray of environment level lineage for export.
     *
     * @param systemEnvKey
     * @param projIds
     * @param type 1 for forward, 2 for reverse, 3 for dual lineage
     * @return
     */
    public JSONArray getEnvironmentLineageForExport(String systemEnvKey, String projIds, String type) {
        JSONArray lineageArray = new JSONArray();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet resultset = null;

        // Maps the type code to a query key: 1 forward, 2 reverse, 3 dual. Any other code finds no
        // key.
        Map<String, String> lineagequerys = new HashMap<>();
        lineagequerys.put("1", "com.brivonix.mappingmanager.dao.mappingspecdao.forwarddatalineageRDBMSGraph");
        lineagequerys.put("2", "com.brivonix.mappingmanager.dao.mappingspecdao.reversedatalineageRDBMSGraph");
        lineagequerys.put("3", "com.brivonix.mappingmanager.dao.mappingspecdao.dualdatalineageRDBMSGraph");

        try {
            SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
            // Loads every active environment once. Rows are looked up in it by the upper-case
            // SYSTEM:ENVIRONMENT key built below, so each row's details come from this map rather
            // than from further queries.
            Map<String, SystemEnvironmentVO> getAllSystemEnvMap = systemDetailsDao.getAllEnvironmentsMap("Active");
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery(lineagequerys.get(type));
            pstm = con.prepareStatement(query);
            // Parameter layout for each template: the key, then the project id list as one string
            // (or SQL NULL when null or empty), then a NULL of JDBC type code 0
            // (java.sql.Types.NULL). The dual template repeats the same three values in positions
            // 4 to 6.
            pstm.setString(1, systemEnvKey);
            pstm.setString(2, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
            pstm.setNull(3, 0);
            if (type.equals("3")) {
                pstm.setString(4, systemEnvKey);
                pstm.setString(5, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
                pstm.setNull(6, 0);
            }
            // A fetch size of 1000 asks the driver to bring rows over in batches of that size.
            pstm.setFetchSize(1000);
            resultset = pstm.executeQuery();
            while (resultset.next()) {
                JSONObject jsonObject = new JSONObject();
                JSONObject srcObject = new JSONObject();
                JSONObject targetObject = new JSONObject();
                // Null system and environment names become empty strings, so the key and the
                // lookups never contain the word null.
                String srcSystemName = resultset.getString("src_system_name") == null ? "" : resultset.getString("src_system_name");
                String srcEnvName = resultset.getString("src_system_environment_name") == null ? "" : resultset.getString("src_system_environment_name");
                srcObject.put("envName", resultset.getString("src_system_environment_name") == null ? "" : resultset.getString("src_system_environment_name"));
                // Key example: system Sales and environment Dev give SALES:DEV, the same form used
                // to look up the environment details. When there is no matching entry, Environment
                // Type and the description are left empty.
                srcObject.put("key", ((srcSystemName + ":" + srcEnvName).toUpperCase()));
                SystemEnvironmentVO srcsystemvoObj = getAllSystemEnvMap.get((srcSystemName + ":" + srcEnvName).toUpperCase());
                // The label text, spelled exactly as written, becomes the key seen in the exported
                // JSON. Source and target detail maps use the same four labels.
                LinkedHashMap srsEnvDetails = new LinkedHashMap<>();
                srsEnvDetails.put("System Name", resultset.getString("src_system_name") == null ? "" : resultset.getString("src_system_name"));
                srsEnvDetails.put("Environment Name", resultset.getString("src_system_environment_name") == null ? "" : resultset.getString("src_system_environment_name"));
                srsEnvDetails.put("Environment Type", srcsystemvoObj == null ? "" : srcsystemvoObj.getDataBaseType());
                srsEnvDetails.put("Indended Use Description", srcsystemvoObj == null ? "" : srcsystemvoObj.getEnvIntendedUseDescr());
                srcObject.put("envDetails", srsEnvDetails);
                String tgtSystemName = resultset.getString("tgt_system_name") == null ? "" : resultset.getString("tgt_system_name");
                String tgtEnvName = resultset.getString("tgt_system_environment_name") == null ? "" : resultset.getString("tgt_system_environment_name");
                targetObject.put("envName", resultset.getString("tgt_system_environment_name") == null ? "" : resultset.getString("tgt_system_environment_name"));
                targetObject.put("key", (tgtSystemName + ":" + tgtEnvName).toUpperCase());
                LinkedHashMap tgtEnvDetails = new LinkedHashMap<>();
                SystemEnvironmentVO tgtsystemvoObj = getAllSystemEnvMap.get((tgtSystemName + ":" + tgtEnvName).toUpperCase());
                tgtEnvDetails.put("System Name", resultset.getString("tgt_system_name") == null ? "" : resultset.getString("tgt_system_name"));
                tgtEnvDetails.put("Environment Name", resultset.getString("tgt_system_environment_name") == null ? "" : resultset.getString("tgt_system_environment_name"));
                tgtEnvDetails.put("Environment Type", tgtsystemvoObj == null ? "" : tgtsystemvoObj.getDataBaseType());
                tgtEnvDetails.put("Indended Use Description", tgtsystemvoObj == null ? "" : tgtsystemvoObj.getEnvIntendedUseDescr());
                targetObject.put("envDetails", tgtEnvDetails);
                // Copied as returned. org.json's put drops a key when its value is null, so a row
                // without SRC_KEY or TGT_KEY yields an object without that key.
                jsonObject.put("SRC_KEY", resultset.getString("SRC_KEY"));
                jsonObject.put("TGT_KEY", resultset.getString("TGT_KEY"));
                jsonObject.put("source", srcObject);
                jsonObject.put("target", targetObject);
                lineageArray.put(jsonObject);
            }
        } catch (Exception jsone) {
            // Logs and returns whatever objects were added before the failure; a missing type key
            // or a query error ends up here.
            DatabaseUtil.logger.error("Exception Occured during getEnvironmentDualLineage in method : getEnvironmentDualLineage", jsone);
            return lineageArray;
        } finally {
            // Result set, statement and connection are released on every path, including the early
            // return above.
            ADSConnectionPool.release(resultset, pstm, con);

        }
        return lineageArray;
    }

    /**
     * Returns one ordered map per mapping-spec row linked to the column key, holding source,
     * target and transformation maps plus map_seq_id. A type of reverse or dual (any case) picks
     * those templates and anything else the forward one. key is trimmed before binding, so it must
     * not be null. Only SQLException is caught, so other runtime failures propagate once the
     * finally block has released resources.
     */
    public List<LinkedHashMap> getMappingSpecsForColumnExport(String key, String projectIds, String type) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        // These trimmed names are reassigned from each row before use and do not carry values
        // between rows.
        String srcSysName = "";
        String srcEnvName = "";
        String srcTabName = "";
        String tgtSysName = "";
        String tgtEnvName = "";
        String tgtTabName = "";
        List<LinkedHashMap> specificationList = new ArrayList<>();
        // A fresh map is created per row and added to the list, so earlier entries are never
        // overwritten.
        LinkedHashMap<String, Object> parentObject = null;
        try {
            con = ADSConnectionPool.getConnection();
            String queryString = "";

            if (type.equalsIgnoreCase("reverse")) {
                queryString = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsforcolumnrevlineageexport");
            } else if (type.equalsIgnoreCase("dual")) {
                queryString = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsforcolumnduallineageexport");
            } else {
                queryString = QueryReader.getDBQuery("com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsforcolumnfwdlineageexport");

            }
            pstm = con.prepareStatement(queryString);
            // Same layout as the environment export: the trimmed key, the project ids or NULL,
            // then a NULL of type code 0. Dual repeats these at 4 to 6.
            pstm.setString(1, key.trim());
            pstm.setString(2, ApplicationUtil.isNullOrEmpty(projectIds) ? null : projectIds);
            pstm.setNull(3, 0);
            if (type.equalsIgnoreCase("dual")) {
                pstm.setString(4, key.trim());
                pstm.setString(5, ApplicationUtil.isNullOrEmpty(projectIds) ? null : projectIds);
                pstm.setNull(6, 0);
            }
            // Rows are fetched in batches of 1000, because one row is produced per mapping line
            // and the result can be large.
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            while (rs.next()) {
                LinkedHashMap<String, Object> srcObject = new LinkedHashMap<>();
                LinkedHashMap<String, String> techPropMap = new LinkedHashMap<>();
                LinkedHashMap<String, String> busPropMap = new LinkedHashMap<>();

                // The display column name is copied raw. The tech and business maps pass the same
                // value through toValidXML.
                srcObject.put("colName", rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));

                // Text values pass through ApplicationUtil.toValidXML, while sizes and flags are
                // copied exactly as returned; nulls become empty strings throughout.
                techPropMap.put("System Name", rs.getString("src_system_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_system_name")));
                techPropMap.put("Environment Name", rs.getString("src_system_environment_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_system_environment_name")));
                techPropMap.put("Table Name", rs.getString("src_table_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_table_name")));
                techPropMap.put("Entity Uid", rs.getString("SRC_ENTITY_UID") == null ? "" : ApplicationUtil.toValidXML(rs.getString("SRC_ENTITY_UID")));
                techPropMap.put("Column Name", rs.getString("src_column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_column_name")));
                techPropMap.put("Column Data Type", rs.getString("src_col_datatype") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
                techPropMap.put("Column Precision", rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
                techPropMap.put("Column Length", rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
                techPropMap.put("Column Scale", rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
                techPropMap.put("Xpath", rs.getString("SRC_XPATH") == null ? "" : ApplicationUtil.toValidXML(rs.getString("SRC_XPATH")));
                techPropMap.put("Primary Key Flag", rs.getString("src_primary_key_flag") == null ? "" : rs.getString("src_primary_key_flag"));
                techPropMap.put("Column Identity Flag", rs.getString("src_col_identity_flag") == null ? "" : rs.getString("src_col_identity_flag"));
                techPropMap.put("Column Nullable Flag", rs.getString("src_col_nullable_flag") == null ? "" : rs.getString("src_col_nullable_flag"));
                techPropMap.put("Natural Key Flag", rs.getString("src_natural_key_flag") == null ? "" : rs.getString("src_natural_key_flag"));
                srcObject.put("techProperties", techPropMap);
                //Business properties
                busPropMap.put("Column Name", rs.getString("src_column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_column_name")));
                busPropMap.put("Column Definition", rs.getString("src_col_def") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_col_def")));
                busPropMap.put("Logical Column Name", rs.getString("SRC_LOGICAL_COLUMN_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("SRC_LOGICAL_COLUMN_NAME")));
                // Three fixed labels are always present with empty values, so every exported
                // source has the same business keys.
                busPropMap.put("Source ELN", "");
                busPropMap.put("Source SDI Flag", "");
                busPropMap.put("Source SDI Class", "");
                busPropMap.put("Column Comments", rs.getString("src_column_comments") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_column_comments")));
                busPropMap.put("Column Class", rs.getString("SRC_COLUMN_CLASS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_CLASS")));
                busPropMap.put("Column Alias", rs.getString("SRC_COLUMN_ALIAS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("SRC_COLUMN_ALIAS")));
                busPropMap.put("Business Key Flag", rs.getString("SRC_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("SRC_BUSINESS_KEY_FLAG"));
                srcObject.put("businessProps", busPropMap);
                // The raw SRC_KEY is stored here and copied into the target's srcName below, which
                // is how the two sides of a row are linked.
                srcObject.put("key", rs.getString("SRC_KEY"));
                // The lower-cased, trimmed column name is the part used in srcKeyName; colName
                // keeps the original case.
                srcObject.put("srcColName", rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name").toLowerCase().trim());
                srcSysName = rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name").trim();
                srcEnvName = rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name").trim();
                srcTabName = rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name").trim();
                // srcKeyName is set only when system, environment and table are all non-blank.
                // CRM, PROD, CUST and column Id give CRMPRODCUSTid, because only the column part
                // is lower-cased; otherwise the key is absent.
                if (!srcSysName.equals("") && !srcEnvName.equals("") && !srcTabName.equals("")) {
                    srcObject.put("srcKeyName", srcSysName + srcEnvName + srcTabName + srcObject.get("srcColName"));
                }
                srcObject.put("srcSysName", srcSysName.toLowerCase().trim());
                srcObject.put("srcEnvName", srcEnvName.toLowerCase().trim());
                srcObject.put("srcTabName", srcTabName.toLowerCase().trim());
                // Prefers the trimmed table name in its original case. When that is blank, it
                // falls back to the value already stored under Table Name in the tech map.
                srcObject.put("tableName", !srcTabName.trim().equals("") ? srcTabName.trim() : techPropMap.get("Table Name"));
                LinkedHashMap<String, Object> tgtObject = new LinkedHashMap<>();
                techPropMap = new LinkedHashMap<>();
                busPropMap = new LinkedHashMap<>();
                // Links the target to its source by copying the source's SRC_KEY value.
                tgtObject.put("srcName", srcObject.get("key"));
                tgtObject.put("colName", rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
                techPropMap.put("System Name", rs.getString("tgt_system_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_system_name")));
                techPropMap.put("Environment Name", rs.getString("tgt_system_environment_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_system_environment_name")));
                techPropMap.put("Table Name", rs.getString("tgt_table_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_table_name")));
                techPropMap.put("Entity Uid", rs.getString("TGT_ENTITY_UID") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TGT_ENTITY_UID")));
                techPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
                techPropMap.put("Column Data Type", rs.getString("tgt_col_datatype") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
                techPropMap.put("Column Length", rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
                techPropMap.put("Column Precision", rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
                techPropMap.put("Column Scale", rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));
                techPropMap.put("Xpath", rs.getString("TGT_XPATH") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TGT_XPATH")));
                // The target tech map has no Column Identity Flag entry, in line with
                // fillColumnProperties, which also skips the identity flag for targets.
                techPropMap.put("Primary Key Flag", rs.getString("tgt_primary_key_flag") == null ? "" : rs.getString("tgt_primary_key_flag"));
                techPropMap.put("Column Nullable Flag", rs.getString("tgt_col_nullable_flag") == null ? "" : rs.getString("tgt_col_nullable_flag"));
                techPropMap.put("Natural Key Flag", rs.getString("tgt_natural_key_flag") == null ? "" : rs.getString("tgt_natural_key_flag"));
                tgtObject.put("techProperties", techPropMap);
                //Business properties
                busPropMap.put("Column Name", rs.getString("tgt_column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
                busPropMap.put("Column Definition", rs.getString("tgt_col_def") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_col_def")));
                busPropMap.put("Logical Column Name", rs.getString("TGT_LOGICAL_COLUMN_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TGT_LOGICAL_COLUMN_NAME")));
                busPropMap.put("Target ELN", "");
                busPropMap.put("Target SDI Flag", "");
                busPropMap.put("Target SDI Class", "");
                busPropMap.put("Column Comments", rs.getString("tgt_column_comments") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_column_comments")));
                busPropMap.put("Column Class", rs.getString("TGT_COLUMN_CLASS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_CLASS")));
                busPropMap.put("Column Alias", rs.getString("TGT_COLUMN_ALIAS") == null ? "" : ApplicationUtil.toValidXML(rs.getString("TGT_COLUMN_ALIAS")));
                busPropMap.put("Business Key Flag", rs.getString("TGT_BUSINESS_KEY_FLAG") == null ? "" : rs.getString("TGT_BUSINESS_KEY_FLAG"));
                tgtObject.put("key", rs.getString("TGT_KEY"));
                tgtObject.put("businessProps", busPropMap);
                // The lower-cased, trimmed name is used in tgtKeyName, as on the source side.
                tgtObject.put("tgtColName", rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name").toLowerCase().trim());
                tgtSysName = rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name").trim();
                tgtEnvName = rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name").trim();
                tgtTabName = rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name").trim();
                // Same rule as srcKeyName: it is present only when the target system, environment
                // and table are all non-blank.
                if (!tgtSysName.equals("") && !tgtEnvName.equals("") && !tgtTabName.equals("")) {
                    tgtObject.put("tgtKeyName", tgtSysName + tgtEnvName + tgtTabName + tgtObject.get("tgtColName"));
                }
                tgtObject.put("tgtSysName", tgtSysName.toLowerCase().trim());
                tgtObject.put("tgtEnvName", tgtEnvName.toLowerCase().trim());
                tgtObject.put("tgtTabName", tgtTabName.toLowerCase().trim());
                // Same fallback as on the source side: the trimmed name, or the Table Name tech
                // value when the trimmed name is blank.
                tgtObject.put("tableName", !tgtTabName.trim().equals("") ? tgtTabName.trim() : techPropMap.get("Table Name"));
                //Transformation properties
                LinkedHashMap<String, String> transormationMap = new LinkedHashMap<>();
                // The transformation map repeats key source and target attributes beside the
                // mapping's own fields, so one row is readable on its own.
                transormationMap.put("Project Name", rs.getString("PROJ_NAME") == null ? "" : ApplicationUtil.toValidXML(rs.getString("PROJ_NAME")));
                transormationMap.put("Map Name", rs.getString("map_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("map_name")));
                transormationMap.put("Map Spec Version", rs.getString("map_spec_version") == null ? "" : rs.getString("map_spec_version"));
                transormationMap.put("JOB_XREF", rs.getString("JOB_XREF") == null ? "" : ApplicationUtil.toValidXML(rs.getString("JOB_XREF")));
                transormationMap.put("Source Extract SQL", rs.getString("source_extract_query") == null ? "" : rs.getString("source_extract_query"));
                // Upper-cases the source colName stored above, which is never null because nulls
                // became empty strings. Unlike Target column Name, it does not go through
                // toValidXML.
                transormationMap.put("Source column Name", ((String) srcObject.get("colName")).toUpperCase());
                transormationMap.put("Source Column Data Type", rs.getString("src_col_datatype") == null ? "" : ApplicationUtil.toValidXML(rs.getString("src_col_datatype")));
                transormationMap.put("Source Column Precision", rs.getString("src_col_precision") == null ? "" : rs.getString("src_col_precision"));
                transormationMap.put("Source Column Length", rs.getString("src_col_length") == null ? "" : rs.getString("src_col_length"));
                transormationMap.put("Source Column Scale", rs.getString("src_col_scale") == null ? "" : rs.getString("src_col_scale"));
                transormationMap.put("Target column Name", rs.getString("tgt_column_name") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_column_name")));
                transormationMap.put("Target Column Data Type", rs.getString("tgt_col_datatype") == null ? "" : ApplicationUtil.toValidXML(rs.getString("tgt_col_datatype")));
                transormationMap.put("Target Column Precision", rs.getString("tgt_col_precision") == null ? "" : rs.getString("tgt_col_precision"));
                transormationMap.put("Target Column Length", rs.getString("tgt_col_length") == null ? "" : rs.getString("tgt_col_length"));
                transormationMap.put("Target Column Scale", rs.getString("tgt_col_scale") == null ? "" : rs.getString("tgt_col_scale"));

                transormationMap.put("Business Rule", rs.getString("business_rule") == null ? "" : ApplicationUtil.toValidXML(rs.getString("business_rule")));
                transormationMap.put("Extended Business Rule", rs.getString("extended_bus_rule") == null ? "" : ApplicationUtil.toValidXML(rs.getString("extended_bus_rule")));
                transormationMap.put("Trans lookup Condition", rs.getString("trnsf_lookup_condition") == null ? "" : ApplicationUtil.toValidXML(rs.getString("trnsf_lookup_condition")));
                transormationMap.put("Lookup On", rs.getString("lookup_on") == null ? "" : ApplicationUtil.toValidXML(rs.getString("lookup_on")));
                // The result column labels are read with these exact spellings: user_defination1
                // to user_defination10, then user_definition11 to user_definition50. A label the
                // query does not return raises SQLException and ends the export with the rows
                // gathered so far.
                transormationMap.put("Map Spec User Defined1", rs.getString("user_defination1") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination1")));
                transormationMap.put("Map Spec User Defined2", rs.getString("user_defination2") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination2")));
                transormationMap.put("Map Spec User Defined3", rs.getString("user_defination3") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination3")));
                transormationMap.put("Map Spec User Defined4", rs.getString("user_defination4") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination4")));
                transormationMap.put("Map Spec User Defined5", rs.getString("user_defination5") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination5")));
                transormationMap.put("Map Spec User Defined6", rs.getString("user_defination6") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination6")));
                transormationMap.put("Map Spec User Defined7", rs.getString("user_defination7") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination7")));
                transormationMap.put("Map Spec User Defined8", rs.getString("user_defination8") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination8")));
                transormationMap.put("Map Spec User Defined9", rs.getString("user_defination9") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination9")));
                transormationMap.put("Map Spec User Defined10", rs.getString("user_defination10") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_defination10")));
                transormationMap.put("Map Spec User Defined11", rs.getString("user_definition11") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition11")));
                transormationMap.put("Map Spec User Defined12", rs.getString("user_definition12") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition12")));
                transormationMap.put("Map Spec User Defined13", rs.getString("user_definition13") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition13")));
                transormationMap.put("Map Spec User Defined14", rs.getString("user_definition14") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition14")));
                transormationMap.put("Map Spec User Defined15", rs.getString("user_definition15") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition15")));
                transormationMap.put("Map Spec User Defined16", rs.getString("user_definition16") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition16")));
                transormationMap.put("Map Spec User Defined17", rs.getString("user_definition17") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition17")));
                transormationMap.put("Map Spec User Defined18", rs.getString("user_definition18") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition18")));
                transormationMap.put("Map Spec User Defined19", rs.getString("user_definition19") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition19")));
                transormationMap.put("Map Spec User Defined20", rs.getString("user_definition20") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition20")));
                transormationMap.put("Map Spec User Defined21", rs.getString("user_definition21") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition21")));
                transormationMap.put("Map Spec User Defined22", rs.getString("user_definition22") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition22")));
                transormationMap.put("Map Spec User Defined23", rs.getString("user_definition23") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition23")));
                transormationMap.put("Map Spec User Defined24", rs.getString("user_definition24") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition24")));
                transormationMap.put("Map Spec User Defined25", rs.getString("user_definition25") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition25")));
                transormationMap.put("Map Spec User Defined26", rs.getString("user_definition26") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition26")));
                transormationMap.put("Map Spec User Defined27", rs.getString("user_definition27") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition27")));
                transormationMap.put("Map Spec User Defined28", rs.getString("user_definition28") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition28")));
                transormationMap.put("Map Spec User Defined29", rs.getString("user_definition29") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition29")));
                transormationMap.put("Map Spec User Defined30", rs.getString("user_definition30") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition30")));
                transormationMap.put("Map Spec User Defined31", rs.getString("user_definition31") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition31")));
                transormationMap.put("Map Spec User Defined32", rs.getString("user_definition32") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition32")));
                transormationMap.put("Map Spec User Defined33", rs.getString("user_definition33") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition33")));
                transormationMap.put("Map Spec User Defined34", rs.getString("user_definition34") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition34")));
                transormationMap.put("Map Spec User Defined35", rs.getString("user_definition35") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition35")));
                transormationMap.put("Map Spec User Defined36", rs.getString("user_definition36") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition36")));
                transormationMap.put("Map Spec User Defined37", rs.getString("user_definition37") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition37")));
                transormationMap.put("Map Spec User Defined38", rs.getString("user_definition38") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition38")));
                transormationMap.put("Map Spec User Defined39", rs.getString("user_definition39") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition39")));
                transormationMap.put("Map Spec User Defined40", rs.getString("user_definition40") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition40")));
                transormationMap.put("Map Spec User Defined41", rs.getString("user_definition41") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition41")));
                transormationMap.put("Map Spec User Defined42", rs.getString("user_definition42") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition42")));
                transormationMap.put("Map Spec User Defined43", rs.getString("user_definition43") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition43")));
                transormationMap.put("Map Spec User Defined44", rs.getString("user_definition44") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition44")));
                transormationMap.put("Map Spec User Defined45", rs.getString("user_definition45") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition45")));
                transormationMap.put("Map Spec User Defined46", rs.getString("user_definition46") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition46")));
                transormationMap.put("Map Spec User Defined47", rs.getString("user_definition47") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition47")));
                transormationMap.put("Map Spec User Defined48", rs.getString("user_definition48") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition48")));
                transormationMap.put("Map Spec User Defined49", rs.getString("user_definition49") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition49")));
                transormationMap.put("Map Spec User Defined50", rs.getString("user_definition50") == null ? "" : ApplicationUtil.toValidXML(rs.getString("user_definition50")));
                // The map-level field is copied raw, without toValidXML.
                transormationMap.put("Map Overview User Defined1", rs.getString("MAP_USER_DEFINED1") == null ? "" : rs.getString("MAP_USER_DEFINED1"));
                parentObject = new LinkedHashMap<>();
                parentObject.put("source", srcObject);
                parentObject.put("target", tgtObject);
                parentObject.put("transformation", transormationMap);
                // map_seq_id is stored as returned and may be null.
                parentObject.put("map_seq_id", rs.getString("map_seq_id"));
                specificationList.add(parentObject);
            }
        } catch (SQLException sqlException) {
            // Logs and returns the rows already added; the finally block still releases the result
            // set, statement and connection.
            DatabaseUtil.logger.error("Exception occured in method: getMappingSpecsForColumnExport", sqlException);
            return specificationList;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return specificationList;
    }

    /**
     * Delegates straight to DatabaseUtil, with no query or connection of its own.
     */
    public JSONObject getMetadataAssetSettings() {

        return DatabaseUtil.getMetadataAssetSettings();
    }
}
