package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the sensitive-data dashboard and for column data profiles. Every method takes a pooled
 * connection, releases it in finally, logs and swallows failures, and returns whatever it had
 * built by then.
 */
public class SystemEnvironmentDao {

    private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
    private UserDetails userDetails;

    // Color bucket array
    static final String sensitiveDataColorsBucket[] = {"#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050"};

    /**
     * Builds the four summary tiles. An objectId of "-1" means all environments and a systemId of
     * "-1" means all systems. Master-permitted users get unfiltered queries; everyone else gets
     * queries filtered by user and role assignment. If the query returns no row, all four counts
     * stay 0 but the tiles are still built.
     */
    public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId) {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        JSONArray jsonArray = new JSONArray();
        String query;

        try {
            long columnsCount = 0, tablesCount = 0, columnSdiCount = 0, tableSdiCount = 0;
            con = ADSConnectionPool.getConnection();

            if ("-1".equals(objectId)) {
                query = "";
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    if ("-1".equals(systemId)) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbysys");
                    }
                } else {
                    if ("-1".equals(systemId)) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusrbysys");
                    }
                }

                // Bind order must match the placeholders in the query text loaded for each key. In
                // the Oracle variants the user filter is repeated once per subquery.
                pstm = con.prepareStatement(query);
                if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    // Positions 1-4 bind the environment type, user type, user id and role type;
                    // the Oracle variants continue from 5.
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    if("-1".equals(systemId)) {
                        // Oracle, all systems: 5 through 20 are the trailing user id followed by
                        // three more groups of (environment type, user type, user id, role type,
                        // user id). That gives 4 groups of 5 = 20 parameters.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            pstm.setString(5, userDetails.getUserId());
                            pstm.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(7, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(8, userDetails.getUserId());
                            pstm.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(10, userDetails.getUserId());
                            pstm.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(12, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(13, userDetails.getUserId());
                            pstm.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(15, userDetails.getUserId());
                            pstm.setString(16, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(17, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(18, userDetails.getUserId());
                            pstm.setString(19, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(20, userDetails.getUserId());
                        }
                    } else {
                        // Oracle, one system: four groups of (environment type, user type, user
                        // id, role type, user id, systemId), so 4 x 6 = 24 parameters.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            pstm.setString(5, userDetails.getUserId());
                            pstm.setString(6, systemId);
                            pstm.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(8, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(9, userDetails.getUserId());
                            pstm.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(11, userDetails.getUserId());
                            pstm.setString(12, systemId);
                            pstm.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(14, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(15, userDetails.getUserId());
                            pstm.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(17, userDetails.getUserId());
                            pstm.setString(18, systemId);
                            pstm.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(20, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(21, userDetails.getUserId());
                            pstm.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(23, userDetails.getUserId());
                            pstm.setString(24, systemId);
                        } else {
                            pstm.setString(1, systemId);
                            pstm.setString(2, systemId);
                            pstm.setString(3, systemId);
                            pstm.setString(4, systemId);
                        }
                    }
                } else {
                    // For master users the all-systems query takes no parameters. A specific
                    // system binds systemId into four placeholders.
                    if (!"-1".equals(systemId)) {
                        pstm.setString(1, systemId);
                        pstm.setString(2, systemId);
                        pstm.setString(3, systemId);
                        pstm.setString(4, systemId);
                    }
                }
            } else {
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv"));

                    // The Oracle query repeats the environment id four times; the other database
                    // uses it once.
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setString(1, objectId);
                        pstm.setString(2, objectId);
                        pstm.setString(3, objectId);
                        pstm.setString(4, objectId);
                    } else {
                        pstm.setString(1, objectId);
                    }
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr"));

                    // Same layout as the single-system case, with objectId in place of systemId: 4
                    // groups of 6 = 24 parameters.
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(3, userDetails.getUserId());
                        pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(5, userDetails.getUserId());
                        pstm.setString(6, objectId);
                        pstm.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(8, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(9, userDetails.getUserId());
                        pstm.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(11, userDetails.getUserId());
                        pstm.setString(12, objectId);
                        pstm.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(14, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(15, userDetails.getUserId());
                        pstm.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(17, userDetails.getUserId());
                        pstm.setString(18, objectId);
                        pstm.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(20, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(21, userDetails.getUserId());
                        pstm.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(23, userDetails.getUserId());
                        pstm.setString(24, objectId);
                    } else {
                        // The non-Oracle query takes objectId first, then one user filter of
                        // environment type, user type, user id and role type.
                        pstm.setString(1, objectId);
                        pstm.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(4, userDetails.getUserId());
                        pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    }
                }
            }
            rs = pstm.executeQuery();
            if (rs.next()) {
                columnsCount = rs.getLong("COLUMNS_COUNT");
                tablesCount = rs.getLong("TABLES_COUNT");
                tableSdiCount = rs.getLong("TAB_SDI_COUNT");
                columnSdiCount = rs.getLong("COL_SDI_COUNT");
            }

            // Tiles are emitted in a fixed order: tables, sensitive tables, columns, sensitive
            // columns.
            JSONObject tablesObj = new JSONObject();
            tablesObj.put("OBJECT_ID", "TABLES_COUNT");
            tablesObj.put("OBJECT_NAME", "Total Tables");
            tablesObj.put("OBJECT_COUNT", tablesCount);
            tablesObj.put("BG_COLOR", "#00A9A2");
            tablesObj.put("COLOR", "#FFFFFF");
            jsonArray.put(tablesObj);

            JSONObject tableSdiObj = new JSONObject();
            tableSdiObj.put("OBJECT_ID", "TAB_SDI");
            tableSdiObj.put("OBJECT_NAME", "Sensitive Tables");
            // The sensitive counts are sent as HTML span strings, not numbers, so OBJECT_COUNT has
            // mixed types across the tiles.
            tableSdiObj.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + tableSdiCount + "</span>");
            tableSdiObj.put("BG_COLOR", "#E9636E");
            tableSdiObj.put("COLOR", "#FFFFFF");
            jsonArray.put(tableSdiObj);

            JSONObject columnsObj = new JSONObject();
            columnsObj.put("OBJECT_ID", "COLUMNS_COUNT");
            columnsObj.put("OBJECT_NAME", "Total Columns");
            columnsObj.put("OBJECT_COUNT", columnsCount);
            columnsObj.put("BG_COLOR", "#03A0CE");
            columnsObj.put("COLOR", "#FFFFFF");
            jsonArray.put(columnsObj);

            JSONObject sdiObj = new JSONObject();
            sdiObj.put("OBJECT_ID", "COL_SDI");
            sdiObj.put("OBJECT_NAME", "Sensitive Columns");
            sdiObj.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + columnSdiCount + "</span>");
            sdiObj.put("BG_COLOR", "#E9636E");
            sdiObj.put("COLOR", "#FFFFFF");
            jsonArray.put(sdiObj);

        } catch (SQLException | NumberFormatException | JSONException e) {
            logger.error("Exception Occured in getSensitiveDataStatisticsByEnvironment method" + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArray;
    }

    /**
     * Pivots rows of (object, sensitive class, column count) into one JSON object per object. The
     * result holds the data rows, the class list (class name to class id) and a color per class
     * name. When systemId is "-1", the rows are per system or per environment depending on
     * objectTypeId. Otherwise they are the environments of that system.
     */
    public JSONObject getSensitiveBarChartData(String objectId, String systemId, boolean checkUserAssignment, int objectTypeId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        JSONArray jsonArray = new JSONArray();
        Map<String, JSONObject> retMap = new LinkedHashMap<>();
        Map<String, String> retClassMap = new LinkedHashMap<>();
        Map<String, String> retClassColorMap = new LinkedHashMap<>();
        JSONObject jsonObj = null;
        String query;
        String objectName = "", objectClassName = "", objectSdiClassId = "";
        JSONObject retJson = new JSONObject();
        int i = 0, j = 0;

        try {

            con = ADSConnectionPool.getConnection();
            if ("-1".equals(systemId)) {
                query = "";
                boolean checkUser = false;
                // The user-assignment filter applies only when the caller asks for it and the user
                // lacks master permission.
                if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystemsbyusr");
                    checkUser = true;
                } else {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystems");
                }

                // Fills the query's %COLUMNNAMES% and %GROUPBYNAMES% placeholders so OBJECT_NAME
                // and OBJECT_ID come from environment columns or from system columns. If the type
                // constant is not numeric, parseInt throws NumberFormatException, which is caught
                // below.
                if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                    query = query.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                } else {
                    query = query.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                }
                pstm = con.prepareStatement(query);
                if (checkUser) {
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(5, userDetails.getUserId());
                } else {
                    // Without the user filter, the all-systems query binds only the column object
                    // type.
                    pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                }
            } else {
                if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysidbyusr"));
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(5, userDetails.getUserId());
                    pstm.setString(6, systemId);
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysid"));
                    pstm.setString(1, systemId);
                }
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                objectName = rs.getString("OBJECT_NAME");
                objectClassName = rs.getString("SDI_CLASS_NAME");
                objectSdiClassId = rs.getString("SDI_CLASS_ID");

                // Rows are merged by OBJECT_NAME, so objects sharing a name share one entry. Each
                // class id becomes a key holding that row's column count.
                if (retMap.get(objectName) == null) {
                    jsonObj = new JSONObject();
                    jsonObj.put(objectSdiClassId, rs.getInt("COLUMN_COUNT"));
                    jsonObj.put("OBJECT_NAME", objectName);
                    // OBJECT_ID is included only in the all-systems view, where each entry may be
                    // drilled into.
                    if ("-1".equals(systemId)) {
                        jsonObj.put("OBJECT_ID", rs.getString("OBJECT_ID"));
                    }
                    retMap.put(objectName, jsonObj);
                } else {
                    jsonObj = retMap.get(objectName);
                    jsonObj.put(objectSdiClassId, rs.getInt("COLUMN_COUNT"));
                    retMap.put(rs.getString("OBJECT_NAME"), jsonObj);
                }
                // LinkedHashMap keeps classes and objects in first-seen order, which fixes the
                // order of CLASS_LIST, COLORS and DATA.
                retClassMap.put(objectClassName, rs.getString("SDI_CLASS_ID"));
                // A class with no stored color takes the next entry from the seven-color bucket,
                // and the index wraps so it stays within the array.
                if(StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()){
                    retClassColorMap.put(objectClassName, sensitiveDataColorsBucket[j]);
                    if(j>5) {
                        j = 0;
                    }
                    j++;
                }
                else {
                    retClassColorMap.put(objectClassName, rs.getString("SDI_CLASS_COLOR"));
                }

            }

            // Fills missing classes with "0" so every data entry has a key for every class id.
            // These fill values are strings, while counts read from rows are ints.
            for (Map.Entry classEntry : retClassMap.entrySet()) {
                for (Map.Entry<String, JSONObject> entry : retMap.entrySet()) {
                    jsonObj = entry.getValue();
                    if (!jsonObj.has(classEntry.getValue().toString())) {
                        jsonObj.put(classEntry.getValue().toString(), "0");
                    }
                }
            }

            for (Map.Entry<String, JSONObject> entry : retMap.entrySet()) {
                jsonArray.put(entry.getValue());
            }

            retJson.put("CLASS_LIST", retClassMap);
            retJson.put("DATA", jsonArray);
            retJson.put("COLORS", retClassColorMap);
        } catch (SQLException | NumberFormatException | JSONException e) {
            logger.error("Exception Occured in getSensitiveBarChartData method" + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return retJson;
    }

    /**
     * Groups pattern rows into one profile per STCM_ID. This relies on the query returning rows
     * ordered so that rows of one column are adjacent. prevSTCMId starts at 0, so a first row with
     * STCM_ID 0 would not open a profile.
     */
    public List<ColumnDataProfile> getColumnDataProfilePatternsByTable(int tableId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        List<ColumnDataProfile> dataProfiles = new ArrayList<>();
        ColumnDataProfile dataProfile = null;
        try {
            int stmcId = 0;
            int prevSTCMId = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatternsbytable"));
            int pos = 0;
            pstm.setInt(++pos, tableId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                do {
                    stmcId = rs.getInt("STCM_ID");
                    // A new STCM_ID starts a new profile with empty pattern lists. Later rows for
                    // the same id append to that profile.
                    if (stmcId != prevSTCMId) {
                        prevSTCMId = stmcId;
                        dataProfile = new ColumnDataProfile();
                        dataProfile.setStmId(rs.getInt("STM_ID"));
                        dataProfile.setTableName(rs.getString("TABLE_NAME"));
                        dataProfile.setStcmId(stmcId);
                        dataProfile.setColumnName(rs.getString("COLUMN_NAME"));
                        // The profile is added before its lists are set. Since the list holds the
                        // same object, the lists set on the next lines are still visible through
                        // it.
                        dataProfiles.add(dataProfile);
                        dataProfile.setMostFrequentPatterns(new ArrayList<ColumnDataProfilePattern>());
                        dataProfile.setLeastFrequentPatterns(new ArrayList<ColumnDataProfilePattern>());
                    }

                    ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
                    columnDataProfilePattern.setId(rs.getLong("ID"));
                    columnDataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
                    columnDataProfilePattern.setPattern(rs.getString("PATTERN"));
                    columnDataProfilePattern.setCount(rs.getLong("COUNT"));
                    columnDataProfilePattern.setOrder(rs.getInt("ORDER"));
                    // OBJECT_TYPE 2 marks a least-frequent pattern; any other value is filed as
                    // most frequent.
                    if (columnDataProfilePattern.getObjectType() == 2)
                        dataProfile.getLeastFrequentPatterns().add(columnDataProfilePattern);
                    else
                        dataProfile.getMostFrequentPatterns().add(columnDataProfilePattern);

                } while (rs.next());
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getColumnDataProfilePatternsByTable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return dataProfiles;
    }

    /**
     * Returns one profile per row for the environment. Mapping is delegated to
     * columnDataProfileResultSetMapper. On failure it returns the rows mapped so far.
     */
    public List<ColumnDataProfile> getEnvironmentColumnDataProfiles(int environmentId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        List<ColumnDataProfile> columnDataProfiles = new ArrayList<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvcolumnsprofiles"));
            pstm.setInt(1, environmentId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                ColumnDataProfile columnDataProfile = columnDataProfileResultSetMapper(rs);
                columnDataProfiles.add(columnDataProfile);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getEnvironmentColumnDataProfiles method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnDataProfiles;
    }

    /**
     * Inserts all profiles in a single batch on one statement; the parameters are rebound for each
     * profile before addBatch.
     */
    public RequestStatus saveColumnDataProfiles(List<ColumnDataProfile> columnDataProfiles) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile"));
            for (ColumnDataProfile columnDataProfile : columnDataProfiles) {
                int pos = 0;
                pstm.setInt(++pos, columnDataProfile.getStcmId());
                pstm.setLong(++pos, columnDataProfile.getTotalRows());
                pstm.setLong(++pos, columnDataProfile.getUniqueValues());
                pstm.setLong(++pos, columnDataProfile.getRepeatedValues());
                pstm.setLong(++pos, columnDataProfile.getNullValues());
                pstm.setString(++pos, columnDataProfile.getMinValue());
                pstm.setString(++pos, columnDataProfile.getMaxValue());
                pstm.setString(++pos, columnDataProfile.getMostFrequentValue());
                pstm.setString(++pos, columnDataProfile.getLeastFrequentValue());
                pstm.addBatch();
            }

            // Success is set only if the batch reports at least one result. An empty input list,
            // or any exception, leaves the status as constructed.
            int[] insertedCount = pstm.executeBatch();
            if (insertedCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfiles method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

}
