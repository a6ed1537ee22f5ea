package com.ads.keyvalue;

import com.ads.api.beans.kv.KeyValue;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A DAO for accessing all the database related query for KeyValues. All the basic APIs related to KeyValues
 * should be exposed from this class.
 */
public class KeyValueDao {

    private static final Logger logger = LogManager.getLogger(KeyValueDao.class);

    public String getAllKeyValIdsByMaster(String objectIds, String objectType) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        StringBuilder stringBldr = new StringBuilder();
        try {
            con = ADSConnectionPool.getConnection();

            String query = QueryReader.getDBQuery("com.ads.masterbag.dao.getMasterkvidsbytype");
            pstm = con.prepareStatement(query);
            pstm.setString(1, objectIds);
            pstm.setString(2, objectType);
            // The query reads objectType at positions 2 to 6, so the same value is bound five
            // times. The query text and these bindings must keep the same parameter count.
            pstm.setString(3, objectType);
            pstm.setString(4, objectType);
            pstm.setString(5, objectType);
            pstm.setString(6, objectType);
            rs = pstm.executeQuery();

            while (rs.next()) {
                stringBldr.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            logger.error("Exception Occured during Method getAllKeyValIdsByMaster "
                    + "with objectIds :" + objectIds + " and objectType: " + objectType, e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        // Each id is appended with a trailing comma, and the last comma is cut off. For example,
        // rows 3 and 8 give "3,8". With no rows, or after a logged exception, the result is "".
        return stringBldr.length() > 0 ? stringBldr.substring(0, stringBldr.length() - 1) : "";
    }

    public String getAllKeyValIdsByMaster(String masterID) {
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;

        StringBuilder stringBldr = new StringBuilder();
        try {
            con = ADSConnectionPool.getConnection();

            String query = QueryReader.getDBQuery("com.ads.masterbag.dao.getMasterkvids");
            // each comma separated id is bound to its own parameter
            String[] ids = masterID.split(",", -1);
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // The %OBJECTIDS% marker becomes one placeholder per id. For example, "5,7,9" gives
            // "?,?,?", bound in order to positions 1 to 3.
            query = query.replace("%OBJECTIDS%", placeholders.toString());

            cstm = con.prepareCall(query);
            for (int i = 0; i < ids.length; i++) {
                cstm.setString(i + 1, ids[i]);
            }
            rs = cstm.executeQuery();

            while (rs.next()) {
                stringBldr.append(rs.getString(1)).append(",");
            }
        } catch (Exception e) {
            // The log message is escaped before logging, because masterID comes from the caller.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAllKeyValIdsByMaster "
                    + "with MasterID :" + masterID), e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        // Same trimming as above. On any exception the error is logged and whatever ids were read
        // so far are returned.
        return stringBldr.length() > 0 ? stringBldr.substring(0, stringBldr.length() - 1) : "";
    }

    public RequestStatus insertKeyValuesVo(List<KeyValue> keyValuesVos) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            // One timestamp is shared by every row and used for both the created and the modified
            // time.
            Timestamp timeStamp = CommonDao.getDateTime();
            for (KeyValue keyValuesVo : keyValuesVos) {
                int pos = 0;
                pstm.setString(++pos, keyValuesVo.getKey());
                pstm.setString(++pos, keyValuesVo.getValue());
                pstm.setString(++pos, keyValuesVo.getObjectTypeId());
                pstm.setString(++pos, keyValuesVo.getObjectId());
                pstm.setString(++pos, "1");
                pstm.setString(++pos, keyValuesVo.getUIType().toString());
                pstm.setString(++pos, keyValuesVo.getKeyStyle());
                pstm.setString(++pos, keyValuesVo.getValueStyle());
                pstm.setFloat(++pos, keyValuesVo.getOrder());
                pstm.setString(++pos, keyValuesVo.getComponent());
                pstm.setString(++pos, keyValuesVo.getDefaultValue());
                pstm.setBoolean(++pos, keyValuesVo.isPublished());
                pstm.setBoolean(++pos, keyValuesVo.isSystemBased());
                pstm.setInt(++pos, keyValuesVo.getDisplayPolicy());
                pstm.setString(++pos, keyValuesVo.getRegularExpression());
                pstm.setBoolean(++pos, keyValuesVo.getMandatory());
                pstm.setBoolean(++pos, keyValuesVo.isEnabled());
                pstm.setInt(++pos, keyValuesVo.getFieldLength());
                pstm.setInt(++pos, keyValuesVo.getProcessingOrder());
                pstm.setInt(++pos, keyValuesVo.getVisibility());
                pstm.setInt(++pos, keyValuesVo.getLoadonStartup());
                pstm.setString(++pos, keyValuesVo.getValueRefId());
                // Without audit history, created-by and modified-by are stored as "".
                pstm.setString(++pos, keyValuesVo.getAuditHistory() == null ? "" : keyValuesVo.getAuditHistory().getCreatedBy());
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, keyValuesVo.getAuditHistory() == null ? "" : keyValuesVo.getAuditHistory().getCreatedBy());
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, keyValuesVo.getDescription());
                pstm.setInt(++pos, keyValuesVo.getFormProperty());
                pstm.setInt(++pos, keyValuesVo.getGridProperty());
                pstm.setInt(++pos, keyValuesVo.getPivoTable());
                pstm.addBatch();
            }
            // For an empty list nothing is executed, and the returned status keeps its defaults
            // with no success message.
            if (!keyValuesVos.isEmpty()) {
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Key Values inserted successfully");
            }
        } catch (SQLException sqlException) {
            // Only SQL errors are caught here. The status then stays unsuccessful.
            logger.error("Exception Occured during insertKeyValuesVo method", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public RequestStatus insertBGMKeyValues(JSONArray keyValuesArray, String userId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement insertPstm = null;
        PreparedStatement updatePstm = null;
        // A single timestamp serves as both the created and the modified time for every row.
        Timestamp timeStamp = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            insertPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.insertbgmkeyvaluepair"));
            updatePstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.updatebgmkeyvaluepair"));
            for (int i = 0; i < keyValuesArray.length(); i++) {
                int pos = 0;
                // id "0" (any case) means a new pair. Each row is executed at once rather than
                // batched, so rows before a failing one have already been sent.
                if (keyValuesArray.getJSONObject(i).getString("id").equalsIgnoreCase("0")) {
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("text"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("value"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectTypeId"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectId"));
                    insertPstm.setString(++pos, "1");
                    // isPublished "ON" in any case is stored as "1", and any other text as "0".
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isSystemBased"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("kvOrder"));
                    insertPstm.setString(++pos, KeyValue.UIType.TEXTBOX.toString());
                    insertPstm.setString(++pos, KeyValue.DisplayPolicy.parse(KeyValue.DisplayPolicy.CONSOLIDATE.name()) + "");
                    insertPstm.setString(++pos, userId);
                    insertPstm.setTimestamp(++pos, timeStamp);
                    insertPstm.setString(++pos, userId);
                    insertPstm.setTimestamp(++pos, timeStamp);
                    insertPstm.executeUpdate();
                } else {
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("text"));
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("value"));
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectTypeId"));
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectId"));
                    updatePstm.setString(++pos, "1");
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isSystemBased").equalsIgnoreCase("true") ? "1" : "0");
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("kvOrder"));
                    updatePstm.setString(++pos, userId);
                    updatePstm.setTimestamp(++pos, timeStamp);
                    updatePstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("id"));
                    updatePstm.executeUpdate();
                }
            }
            // Success is reported only after every row has been written without an SQL or JSON
            // error.
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values inserted successfully");
        } catch (SQLException | JSONException sqlException) {
            // A missing JSON field or a database error ends the loop and marks the request as
            // failed.
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during insertBGMKeyValues method", sqlException);
        } finally {
            // The update statement is released alone, and the connection is released with the
            // insert statement.
            ADSConnectionPool.release(updatePstm);
            ADSConnectionPool.release(null, insertPstm, con);
        }
        return requestStatus;
    }

    public String getSystemColumnTableDataForColumnId(String columnId) {
        Connection con = null;
        PreparedStatement pstm = null;
        String returnString = "";
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.getsystemcolumntabledataforcolumnid"));
            pstm.setString(1, columnId);
            rs = pstm.executeQuery();
            // Only the first matching row is used. Its five fields are joined with ":", and "" is
            // returned when there is no match or on error.
            if (rs.next()) {
                returnString
                        = rs.getString("SYSTEM_ID") + ":" + rs.getString("SYSTEM_NAME") + ":"
                        + rs.getString("SYSTEM_ENVIRONMENT_NAME") + ":" + rs.getString("TABLE_NAME") + ":"
                        + rs.getString("COLUMN_NAME");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getSystemColumnTableDataForColumnId", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return returnString;
    }

    public String getMetadataId(String environmentId, String nodeType, String name, String tabName) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        String tabid = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // nodeType "TABLE" in any case looks up a table by environment and name. Any other
            // type looks up a column and also binds tabName.
            if ("TABLE".equalsIgnoreCase(nodeType)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.gettablemetadataid"));
                pstm.setString(1, environmentId);
                pstm.setString(2, name);

            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getcolumnmetadataid"));
                pstm.setString(1, environmentId);
                pstm.setString(2, name);
                pstm.setString(3, tabName);

            }
            // Returns null when nothing matches or an SQL error is logged. Only the first row's
            // first column is read.
            rs = pstm.executeQuery();
            if (rs.next()) {
                tabid = rs.getString(1);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in tabid", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tabid;
    }

    public Map<String, String> formatTestCaseKeyValues(String keyValuesJson) {
        Map<String, String> map = new LinkedHashMap<>(); // keeps the key value pairs in their given order
        try {
            JSONArray jSONArray = new JSONArray(keyValuesJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject addkeyvaluearray = jSONArray.getJSONObject(i);
                // A repeated id replaces the earlier value but keeps the position of its first
                // appearance. Invalid JSON yields the pairs parsed so far, often an empty map.
                map.put(addkeyvaluearray.getString("id"), addkeyvaluearray.getString("value"));
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in formatTestCaseKeyValues", e);
        }
        return map;
    }

    public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId) {

        // Defaults to sorting the key value order after the write.
        return addKeyValue(mapkeyvaluesslist, objectId, objecttypeId, userId, true);
    }

    /**
     * Inserts new key values and updates existing ones for the given object.
     *
     * @param mapkeyvaluesslist
     * @param objectId
     * @param objecttypeId
     * @param userId
     * @param sortKeyValues whether the key value order is sorted afterwards
     * @return
     */
    public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId, boolean sortKeyValues) {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement upstm = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.addKeyValue.Updatekeyvalue"));
            int insertCount = 0;
            int updateCount = 0;
            Timestamp timeStamp = CommonDao.getDateTime();

            for (LinkedHashMap<String, String> listValues : mapkeyvaluesslist) {
                int ipos = 0;
                int upos = 0;
                // id "0" marks a new key value; all others are updated
                if (listValues.get("id").equalsIgnoreCase("0")) {
                    pstm.setString(++ipos, listValues.get("key"));
                    pstm.setString(++ipos, listValues.get("value"));
                    pstm.setString(++ipos, objecttypeId);
                    pstm.setString(++ipos, objectId);
                    pstm.setString(++ipos, "1");
                    pstm.setString(++ipos, listValues.get("type"));
                    pstm.setString(++ipos, listValues.get("keystyle"));
                    pstm.setString(++ipos, listValues.get("valuestyle"));
                    pstm.setString(++ipos, listValues.get("catOptionOrder"));
                    pstm.setString(++ipos, listValues.get("component"));
                    pstm.setString(++ipos, listValues.get("defaultValue"));
                    pstm.setString(++ipos, listValues.get("published"));
                    pstm.setString(++ipos, listValues.get("systemBased"));
                    pstm.setString(++ipos, listValues.get("pref_type"));
                    pstm.setString(++ipos, listValues.get("regularExpression"));
                    pstm.setString(++ipos, listValues.get("mandatory"));
                    pstm.setString(++ipos, listValues.get("enabled"));
                    pstm.setString(++ipos, listValues.get("fieldLength"));
                    pstm.setString(++ipos, listValues.get("processingOrder"));
                    pstm.setString(++ipos, listValues.get("visibility"));
                    pstm.setString(++ipos, listValues.get("loadonStartup"));
                    // valueRefId is bound as null when the key is absent. createdBy falls back to
                    // userId.
                    pstm.setString(++ipos, listValues.containsKey("valueRefId") ? listValues.get("valueRefId") : null);
                    pstm.setString(++ipos, listValues.containsKey("createdBy") ? listValues.get("createdBy") : userId);
                    // createdDate is read as epoch milliseconds, so 1000 becomes one second after
                    // the epoch. Without it the shared timestamp is used.
                    pstm.setTimestamp(++ipos, listValues.containsKey("createdDate") ? new Timestamp(Long.parseLong(listValues.get("createdDate"))) : timeStamp);
                    pstm.setString(++ipos, userId);
                    pstm.setTimestamp(++ipos, timeStamp);
                    pstm.setString(++ipos, listValues.get("description"));
                    // Missing or unparsable form and grid properties default to 1, and pivoTable
                    // defaults to 0.
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("formProperty"), 1));
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("gridProperty"), 1));
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("pivoTable"), 0));

                    pstm.addBatch();
                    insertCount++;
                } else {
                    upstm.setString(++upos, listValues.get("key"));
                    upstm.setString(++upos, listValues.get("value"));
                    upstm.setString(++upos, "1");
                    upstm.setString(++upos, listValues.get("type"));
                    upstm.setString(++upos, listValues.get("keystyle"));
                    upstm.setString(++upos, listValues.get("valuestyle"));
                    upstm.setString(++upos, listValues.get("catOptionOrder"));
                    upstm.setString(++upos, listValues.get("component"));
                    upstm.setString(++upos, listValues.get("defaultValue"));
                    upstm.setString(++upos, listValues.get("pref_type"));
                    upstm.setString(++upos, userId);
                    upstm.setTimestamp(++upos, timeStamp);
                    upstm.setString(++upos, listValues.get("id"));
                    upstm.addBatch();
                    updateCount++;
                }
            }
            // An empty list leaves the status unsuccessful and skips sorting. Inserts run before
            // updates, and sorting runs only after both batches, so new rows are included in the
            // new order.
            if (!mapkeyvaluesslist.isEmpty()) {
                // Each batch is executed only if at least one row was added to it.
                if (insertCount > 0) {
                    pstm.executeBatch();
                }
                if (updateCount > 0) {
                    upstm.executeBatch();
                }
                if (sortKeyValues) {
                    sortKeyValueOrder(objectId, objecttypeId);
                }
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method addkeyvalue ", sqlException);
            // On failure the caller receives the database message, and request success stays at
            // its default.
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            // Both statements are released, and the connection only once, through the second call.
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(null, upstm, con);
        }
        return requestStatus;
    }

    /**
     * This method gets the key value id based on key, object id and object type
     * id;
     *
     * @param key
     * @param objectId
     * @param objecttypeId
     * @return key value id
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(String key, String objectId, String objecttypeId) {
        // Always opens and releases its own connection.
        return getKvIdOnkeyNameObjectIdObjecttypeId(key, objectId, objecttypeId, null, false);
    }

    /**
     * This method gets the key value id based on key, object id and object type
     * id
     *
     * @param key (Key name)
     * @param objectId (Object Id ex: System Id)
     * @param objecttypeId
     * @param con connection to reuse when useConnection is set
     * @param useConnection whether the given connection is used and left open
     * @return
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(String key, String objectId, String objecttypeId, Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String kvId = "";
        try {
            // Opens its own connection unless a connection is given and useConnection is true. It
            // resets useConnection to false in that case, so the finally block knows it must
            // release the connection it opened.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId"));
            pstm.setString(1, key);
            pstm.setString(2, objectId);
            pstm.setString(3, objecttypeId);
            rs = pstm.executeQuery();
            // If several rows match, the loop keeps the KV_ID of the last row read. With no match
            // the result stays "".
            while (rs.next()) {
                kvId = rs.getInt("KV_ID") + "";
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            // A borrowed connection is left open for the caller, who owns it. Only a connection
            // opened here is released.
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return kvId;
    }

}
