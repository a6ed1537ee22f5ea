package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {
    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private UserDetails userDetails = null;

    public JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest request) {
        JSONArray resposne = new JSONArray();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            switch (request.getLevel()) {
                case ENTERPRISE:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterprisemetadatastatistics");
                    break;
                case SYSTEM:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemmetadatastatistics");
                    break;
                case ENVIRONMENT:
                    if (!request.isArchiveEnvironment()) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentmetadatastatistics");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentmetadatastatistics");
                    }
                    break;
                case SCHEMA:
                    if (!request.isArchiveEnvironment()) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemametadatastatistics");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemametadatastatistics");
                    }
                    break;
                case TABLE:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.tablemetadatastatistics");
                    break;
                default:
                    break;
            }
            // Parameter binding below must match the placeholder count of the query chosen above.
            // On Oracle the system, environment and table queries repeat the object id, so the
            // same id is bound two or three times. The schema query interleaves id and schema
            // name: Oracle binds id, id, name, id, name, other databases bind id, name. ENTERPRISE
            // binds nothing.
            pstm = con.prepareStatement(query);
            int pos = 0;
            switch (request.getLevel()) {
                case SYSTEM:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                case ENVIRONMENT:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                case SCHEMA:
                    // Order matters here: the first schema-name bind sits after one or two id
                    // binds depending on the database, so pos must advance exactly as the query's
                    // placeholders appear.
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    pstm.setString(++pos, request.getSchemaName());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setString(++pos, request.getSchemaName());
                    }
                    break;
                case TABLE:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                default:
                    break;
            }
            // A level with no case above leaves query as an empty string; that failure, like any
            // other, is caught below and yields an empty or partial array.
            rs = pstm.executeQuery();

            // Each row appends its own set of entries, so a query returning several rows produces
            // repeated ids in the response. Consumers order entries by sortOrder, not by array
            // position.
            while (rs.next()) {
                if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENTERPRISE) {
                    JSONObject sysCountJson = new JSONObject();
                    sysCountJson.put("id", "SYSTEMS_COUNT");
                    sysCountJson.put("objectName", "Total Systems");
                    sysCountJson.put("objectCount", rs.getInt("SYSTEMS_COUNT"));
                    sysCountJson.put("sortOrder", 1);
                    resposne.put(sysCountJson);

                    JSONObject envCountJson = new JSONObject();
                    envCountJson.put("id", "ENVIRONMENTS_COUNT");
                    envCountJson.put("objectName", "Total Environments");
                    envCountJson.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    envCountJson.put("sortOrder", 2);
                    resposne.put(envCountJson);

                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    // Ratio entries carry a string "covered/total" rather than a number, e.g. 40
                    // expanded names out of 120 tables gives "40/120".
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.SYSTEM) {
                    JSONObject envCountJson = new JSONObject();
                    envCountJson.put("id", "ENVIRONMENTS_COUNT");
                    envCountJson.put("objectName", "Total Environments");
                    envCountJson.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    envCountJson.put("sortOrder", 2);
                    resposne.put(envCountJson);

                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                }

                JSONObject colCountJson = new JSONObject();
                // The column total is read once and reused as the denominator of the three column
                // ratios below, e.g. 12 primary-key columns of 300 gives "12/300".
                long totalColCount = rs.getLong("COLUMNS_COUNT");
                colCountJson.put("id", "COLUMNS_COUNT");
                colCountJson.put("objectName", "Total Columns");
                colCountJson.put("objectCount", totalColCount);
                colCountJson.put("sortOrder", 4);
                resposne.put(colCountJson);

                JSONObject colExpCountJson = new JSONObject();
                colExpCountJson.put("id", "COLUMNS_EXPAND_NAMES_COUNT");
                colExpCountJson.put("objectName", "Columns With Expanded Logical Names");
                colExpCountJson.put("objectCount", rs.getLong("COLUMNS_EXPAND_NAMES_COUNT") + "/" + totalColCount);
                colExpCountJson.put("sortOrder", 8);
                resposne.put(colExpCountJson);

                JSONObject colPKCountJson = new JSONObject();
                colPKCountJson.put("id", "COLUMN_PK_COUNT");
                colPKCountJson.put("objectName", "Total Primary Key Columns");
                colPKCountJson.put("objectCount", rs.getLong("COLUMN_PK_COUNT") + "/" + totalColCount);
                colPKCountJson.put("sortOrder", 5);
                resposne.put(colPKCountJson);

                JSONObject colFKCountJson = new JSONObject();
                colFKCountJson.put("id", "COLUMN_FK_COUNT");
                colFKCountJson.put("objectName", "Total Foreign Key Columns");
                colFKCountJson.put("objectCount", rs.getLong("COLUMN_FK_COUNT") + "/" + totalColCount);
                colFKCountJson.put("sortOrder", 6);
                resposne.put(colFKCountJson);

                // Score entries exist only for ENVIRONMENT and TABLE. At table level the
                // environment id comes from the row's SCE_ID column, so the table query must
                // return it. At environment level the requested object id itself is the
                // environment id.
                if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT
                        || request.getLevel() == ConsolidatedDataDictionaryRequest.Level.TABLE) {
                    JSONObject dqScore = new JSONObject();
                    String envId = request.getLevel() == ConsolidatedDataDictionaryRequest.Level.TABLE
                            ? rs.getString("SCE_ID")
                            : String.valueOf(request.getObjectId());
                    // Profiling scores are shown only when profiling is enabled and the
                    // environment's data-quality sync check passes. Otherwise the master-data
                    // score name is used instead, under a different id.
                    if (ApplicationConstants.IS_PROFILING_ENABLED
                            && new SystemEnvironmentHelper().getDataQualitySyncStatusForEnv(envId)) {
                        dqScore.put("id", "DQ_SCORE");
                        dqScore.put("objectName", "DQ Score");
                        dqScore.put("objectCount", rs.getFloat("DQ_SCORE"));
                        dqScore.put("sortOrder", 9);
                        resposne.put(dqScore);

                        JSONObject impactScore = new JSONObject();
                        impactScore.put("id", "IMPACT_SCORE");
                        impactScore.put("objectName", "Impact Score");
                        impactScore.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                        impactScore.put("sortOrder", 10);
                        resposne.put(impactScore);

                        if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                            JSONObject externalProfileId = new JSONObject();
                            externalProfileId.put("id", "ENV_DQ_URL");
                            // The public URL is preferred; the private URL is used only when no
                            // public URL is configured. Each branch appends "/catalog/" and the
                            // row's profile id.
                            externalProfileId.put("envDqUrl",
                                    new ExternalProfileConfiguration().getUrl() == null
                                            ? new ExternalProfileConfiguration().getPrivate_url() + "/catalog/"
                                                    + rs.getString("DQTOOL_PROFILE_ID")
                                            : new ExternalProfileConfiguration().getUrl() + "/catalog/"
                                                    + rs.getString("DQTOOL_PROFILE_ID"));
                            resposne.put(externalProfileId);
                        }
                    } else {
                        dqScore.put("id", "DATA_PROFILE_SCORE");
                        dqScore.put("objectName", "DQ Score");
                        dqScore.put("sortOrder", 9);
                        int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                        String dataProfileScore = "";
                        // Zero or negative ids mean no score, and a blank or null name from the
                        // lookup also falls back to "-".
                        if (dataProfileScoreId > 0) {
                            dataProfileScore = MastersBag.getName(
                                    MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
                        }
                        dqScore.put("objectCount", dataProfileScore != null && !"".equals(dataProfileScore)
                                ? dataProfileScore
                                : "-");
                        resposne.put(dqScore);
                    }

                }
            }
        } catch (Exception e) {
            // All failures, including JSON and lookup errors, are logged and swallowed, so callers
            // receive whatever entries were added before the failure.
            logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resposne;
    }

    /**
     * Runs four updates in order at system, environment, table and column level, each bound only
     * to kvId. Success is reported only after all four complete. A SQLException at any step leaves
     * the status unset, and updates already executed are not rolled back here.
     */
    public RequestStatus resetDQScore(String kvId) {
        Connection con = null;
        PreparedStatement systemPstm = null;
        PreparedStatement envPstm = null;
        PreparedStatement tablePstm = null;
        PreparedStatement columnPstm = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            con = ADSConnectionPool.getConnection();
            systemPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoresystem"));
            systemPstm.setString(1, kvId);
            systemPstm.executeUpdate();

            envPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoreenv"));
            envPstm.setString(1, kvId);
            envPstm.executeUpdate();

            tablePstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoretable"));
            tablePstm.setString(1, kvId);
            tablePstm.executeUpdate();

            columnPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscorecolumn"));
            columnPstm.setString(1, kvId);
            columnPstm.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Update Success");
        } catch (SQLException e) {
            logger.error("Exception Occured in resetDQScore", e);
        } finally {
            // Every statement and the connection are released whether or not an update failed.
            // Release is called even on handles that were never created.
            ADSConnectionPool.release(con);
            ADSConnectionPool.release(systemPstm);
            ADSConnectionPool.release(envPstm);
            ADSConnectionPool.release(tablePstm);
            ADSConnectionPool.release(columnPstm);
        }
        return requestStatus;
    }

    /**
     * Builds one page of columns flagged as sensitive, as grid rows plus the total count and start
     * position. Bind values are collected in the same order as the placeholders in the base query
     * and the appended criteria, then bound positionally.
     */
    public JSONObject getSensitiveDataColumns(SystemManagerSearchRequest searchRequest, boolean includeLinks)
            throws JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            String query = "";
            int pos = 0;
            int pageSize = 25;
            long startIndex = 0;
            long endIndex = pageSize;
            con = ADSConnectionPool.getConnection();
            List searchValues = new ArrayList();
            query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumns");
            String searchCriteria = "";
            // The first bind is 0 only when a user is set and lacks the master permission. It is 1
            // otherwise, including when no user is set.
            if (!Objects.isNull(userDetails) && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                searchValues.add(0);
            } else {
                searchValues.add(1);
            }

            searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
            searchValues.add(AMMObjectTypes.ADS_USER_ID);
            // The user id is bound twice, once for the user object type and once for the
            // security-role object type, matching the query's two access checks.
            searchValues.add(userDetails.getUserId());
            searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            searchValues.add(userDetails.getUserId());
            // This fragment and the two values after it must stay together: it adds exactly two
            // placeholders, for the sensitivity flag "Y" and validity "1".
            searchCriteria += " AND STCM.sdi_flag = ? AND STCM.valid=? AND STCM.TYPE <> 'ENTITY'";
            searchValues.add("Y");
            searchValues.add("1");
            // Without a search request no paging bounds are added. The query is then run without
            // the start and end values, and numbering starts at 1.
            if (Objects.nonNull(searchRequest)) {
                startIndex = searchRequest.getFromIndex();
                endIndex = searchRequest.getToIndex();
                QuerySearchCriteria criteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest);
                if (Objects.nonNull(criteria)) {
                    searchCriteria += criteria.getCriteria();
                    searchValues.addAll(criteria.getValues());
                }
                // The paging bounds are added last, after any grid filter values, so the query's
                // paging placeholders must come after the %SEARCHCRITERIA% slot.
                searchValues.add(startIndex);
                searchValues.add(endIndex);
            }

            pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
            if (!searchValues.isEmpty()) {
                for (Object searchValue : searchValues) {
                    pstm.setObject(++pos, searchValue);
                }
            }
            rs = pstm.executeQuery();
            // Row numbers continue across pages, e.g. a page starting at index 50 numbers its rows
            // 51, 52 and on. The same number is used as the row id.
            long sNo = startIndex + 1;
            long rowsCount = 0L;
            while (rs.next()) {
                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(sNo);
                // Every row carries the full match count, so the value from the last row read
                // becomes total_count. An empty page reports 0.
                rowsCount = rs.getLong("COLUMNS_COUNT");
                String sysId = rs.getString("SYSTEM_ID");
                String environmentId = rs.getString("SCE_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                String tableId = rs.getString("STM_ID");
                String columnId = rs.getString("STCM_ID");
                String tableName = rs.getString("TABLE_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                // With links, each name is HTML-escaped before being placed in an anchor, and the
                // id is joined to its object-type constant with a colon for the click handler.
                // Without links, the raw names are returned unescaped.
                if (includeLinks) {
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDSystemName('" + sysId + ":"
                            + AMMObjectTypes.SM_SYSTEM_ID + "');\">" + escapeHtml(systemName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDEnvironmentName('" + environmentId + ":"
                            + AMMObjectTypes.SM_ENVIRONMENT_ID + "');\">" + escapeHtml(environmentName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDTableName('" + tableId + ":"
                            + AMMObjectTypes.SM_TABLE_ID + "');\">" + escapeHtml(tableName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDColumnName('" + columnId + ":"
                            + AMMObjectTypes.SM_COLUMN_ID + "');\">" + escapeHtml(columnName) + "</a>");
                } else {
                    rowJsonArray.put(systemName);
                    rowJsonArray.put(environmentName);
                    rowJsonArray.put(tableName);
                    rowJsonArray.put(columnName);
                }

                // The class name and description always fill the last two cells, so every row has
                // seven cells after the number.
                rowJsonArray.put(rs.getString("SDI_CLASS_NAME"));
                rowJsonArray.put(rs.getString("SDI_CLASS_DESCRIPTION"));
                JSONObject rowData = new JSONObject();
                rowData.put("id", sNo);
                rowData.put("data", rowJsonArray);
                jsonArray.put(rowData);
                sNo++;
            }

            resultJson.put("rows", jsonArray);
            resultJson.put("total_count", rowsCount);
            resultJson.put("pos", startIndex);
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSensitiveDataColumns method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJson;

    }

    /**
     * Replaces the five characters that are special in HTML text and attribute values with
     * entities. Null passes through as null, and an empty string returns empty. For example, a<b &
     * "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Fills %SDI_CLASS_ID% in the query. Null removes the placeholder and adds no filter. A value
     * that parses to 0 selects rows with no class. Any other value filters on that parsed number.
     */
    public String replaceSDIClassId(String sdiClassId, String query) {
        String condition = "";
        if (sdiClassId == null) {
            condition = "";
            query = query.replace("%SDI_CLASS_ID%", condition);
        } else if (ApplicationUtil.parseInt(sdiClassId) == 0) {
            condition = "and SCS.SDI_CLASS_ID IS NULL";
            query = query.replace("%SDI_CLASS_ID%", condition);
        } else {
            // only the parsed number goes into the SQL text
            condition = "and SCS.SDI_CLASS_ID =  " + ApplicationUtil.parseInt(sdiClassId);
            query = query.replace("%SDI_CLASS_ID%", condition);
        }
        return query;
    }

    /**
     * Keys systems by system name, so systems sharing a name keep only the last one read. Any
     * failure returns whatever was mapped before it, possibly an empty map.
     */
    public Map<String, SystemVO> getAllSystemsMap() {
        Map<String, SystemVO> mapListSystems = new HashMap<>();
        try {
            ArrayList<SystemVO> alSystems = getAllSystems();
            for (SystemVO alSystem : alSystems) {
                SystemDetailsVO systemdetailsvo = alSystem.getSystemDetailsVO();
                mapListSystems.put(systemdetailsvo.getSystemName(), alSystem);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getAllSystemsMap method ", e);
        }
        return mapListSystems;
    }
}
