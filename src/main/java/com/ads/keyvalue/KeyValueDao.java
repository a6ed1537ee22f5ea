package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.common.collect.Lists;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.util.Iterator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.sql.CallableStatement;
import java.util.Map.Entry;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import java.util.Arrays;
import java.util.StringTokenizer;
import com.ads.master.config.helper.MasterConfigurationHelper;
import com.ads.master.config.vo.MasterConfigDetails;
import java.util.LinkedList;
import com.ads.master.config.vo.MasterConfig;
import java.io.IOException;
import java.util.Objects;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.BeanUtils;
import com.ads.api.beans.kv.KeyValue.UIType;
import com.ads.protocol.factory.ProtocolFactory;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;

/**
 * Holds no per-instance state besides the shared static logger and entity tables, so instances are
 * cheap and are created freely, as getKeyValues and the static getKeyIds do with new
 * KeyValueDao(). Each public method is self-contained: it takes a pooled connection, prepares its
 * own statements and releases them in finally, so calls can be made in any order and from separate
 * instances without coordination.
 */
public class KeyValueDao {

   private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
    /**
     * Paired tables used by escape: the entity at encoded[i] is replaced by the character at
     * decoded[i]. The two arrays must stay the same length and in matching order, and "&amp;" must
     * stay first, since escape walks them from index 0 upward and later entries rely on ampersands
     * already being restored.
     */
    private static final String[] decoded = {"&", "<", ">", "\"", "'"};
    private static final String[] encoded = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
   
    /**
     * addKeyValue is used to store the keyvalues in the database
     *
     * @param proaddkeyvalues JSON array of the key values to insert
     * @param nodeid object id the key values belong to
     * @param objecttypeId object type id the key values belong to
     * @param userId user creating the key values
     * @return true when the insert succeeded
     */
    public boolean addKeyValue(String proaddkeyvalues, String nodeid, String objecttypeId, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        int pos;
        // The JSON is parsed before any connection is taken. A malformed array or a bad element
        // makes addKeyValues log the error and return only the elements parsed before it, so this
        // method can write a partial set or, with an empty list, nothing at all while still
        // returning true.
        List<LinkedHashMap<String, String>> mapkeyvaluesslist = addKeyValues(proaddkeyvalues);
        // The security column is written as the text "1" for every row this method inserts; no
        // caller value can change it.
        int security = 1;
        // One timestamp is taken per call and used for both the created and last-modified columns
        // of every row, so all rows inserted by one call carry identical times.
        Timestamp timeStamp = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertkeyvalue"));
            for (int i = 0; i < mapkeyvaluesslist.size(); i++) {
                pos = 1;
                String key = mapkeyvaluesslist.get(i).get("key");
                // Keys longer than 300 characters are cut to their first 300; a 350-character key
                // is stored as characters 0 to 299 and the remaining 50 are dropped without
                // notice. The key must be non-null because length() is called on it.
                if (key.length() > 300) {
                    key = key.substring(0, 300);
                }
                pstm.setString(pos++, key);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("value"));
                pstm.setString(pos++, objecttypeId);
                pstm.setString(pos++, nodeid);
                pstm.setString(pos++, "" + security);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("type"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("keystyle"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("valuestyle"));
                // catOptionOrder is held as text in the map; addKeyValues defaults it to the
                // element's 1-based position, so the third element without an explicit order gets
                // 3. A non-numeric string throws NumberFormatException here, which the
                // SQLException handler below does not catch, so it leaves the method.
                int order = Integer.parseInt(mapkeyvaluesslist.get(i).get("catOptionOrder"));
                pstm.setInt(pos++, order);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("component"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("defaultValue"));
                // pref_type already holds the display policy converted from its name to its
                // integer form by addKeyValues, bound here as text.
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("pref_type"));
                // The same user id fills both the creator and the last-modifier columns, each
                // paired with the shared timestamp, so a freshly inserted row shows one author and
                // one time.
                pstm.setString(pos++, userId);
                pstm.setTimestamp(pos++, timeStamp);
                pstm.setString(pos++, userId);
                pstm.setTimestamp(pos++, timeStamp);
                pstm.addBatch();
            }
            // Executing an empty batch is skipped, but the method still reports true for an empty
            // or unparseable input.
            if (!mapkeyvaluesslist.isEmpty()) {
                pstm.executeBatch();
            }
            return true;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method addkeyvalue ", sqlException);
        } finally {
            // Passing null as the result set releases only the statement and returns the
            // connection to the pool; this runs on every path, including the early return true
            // inside the try block.
            ADSConnectionPool.release(null, pstm, con);
        }
        return false;
    }

    /**
     * retrieveKeyValue is used to retrieve the keyvalues in the database
     *
     * @param nodeid object id the key values belong to
     * @param objecttypeId object type id the key values belong to
     * @return the retrieved keyvalues
     */
    public List<KeyValue> retrieveKeyValue(String nodeid, String objecttypeId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Rows are returned in the order the query yields them; an object with no key values gives
        // an empty list, never null.
        List<KeyValue> projlist = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getkeyvalue"));
            int pos = 1;
            pstm.setString(pos++, nodeid);
            pstm.setString(pos++, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                KeyValue KeyValuesVo = new KeyValue();
                // Each row is fully mapped, audit history included, by
                // keyValueFullObjectRowMapper, which fills the new object in place.
                keyValueFullObjectRowMapper(rs, KeyValuesVo);
                projlist.add(KeyValuesVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
            // Unlike most readers in this class, a database failure surfaces to the caller as
            // DaoException; the SQLException itself is only logged and is not chained into the new
            // exception.
            throw new DaoException("Exception Occured during Method retrievekeyvalue ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projlist;
    }

    /**
     * addKeyValues parses a JSON array of key values into maps, filling in
     * defaults for missing fields
     *
     * @param keyValueJSON JSON array of key values
     * @return the parsed key values
     */
    public List<LinkedHashMap<String, String>> addKeyValues(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            // Input that is not a JSON array throws JSONException right here and the method
            // returns the still-empty list.
            jsonArray = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonArray.getJSONObject(i);
                // id, key and value are mandatory: JSONObject.getString throws JSONException when
                // any of them is missing, which ends parsing and returns only the elements already
                // added.
                map.put("id", addkeyvaluearray.getString("id"));
                map.put("key", addkeyvaluearray.getString("key"));
                map.put("value", addkeyvaluearray.getString("value"));
                // Optional fields go through getObject, which falls back to the given default when
                // the field is absent; an element without type therefore gets "Text Box".
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                map.put("type", type);
                // A missing description defaults to the text "Text Box", the same fallback used
                // for type.
                String description = (String) getObject(addkeyvaluearray, "description", "Text Box");
                map.put("description", description);
                // The default order is the element's 1-based position rendered as text: i = 0
                // gives "1", i = 4 gives "5".
                String catOptionOrder = (String) getObject(addkeyvaluearray, "catOptionOrder", String.valueOf(i + 1));
                map.put("catOptionOrder", catOptionOrder);
                // comp must be a JSON object when present; it is stored as its JSON text, and as
                // "{}" when absent.
                JSONObject component = (JSONObject) getObject(addkeyvaluearray, "comp", new JSONObject());
                map.put("component", component.toString());
                String keystyle = (String) getObject(addkeyvaluearray, "keystyle", "");
                map.put("keystyle", keystyle);
                String valuestyle = (String) getObject(addkeyvaluearray, "valuestyle", "");
                map.put("valuestyle", valuestyle);
                String defaultValue = (String) getObject(addkeyvaluearray, "defaultValue", "");
                map.put("defaultValue", defaultValue);
                // A missing pref_type defaults to the CONSOLIDATE policy name; DisplayPolicy.parse
                // turns the name into the integer that is then kept in the map as text.
                String prefType = (String) getObject(addkeyvaluearray, "pref_type", KeyValue.DisplayPolicy.CONSOLIDATE.name());
                int displayPolicyValue = KeyValue.DisplayPolicy.parse(prefType);
                map.put("pref_type", displayPolicyValue + "");
                keyValueList.add(map);
            }
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
        }
        return keyValueList;

    }

    /**
     * Returns the raw value stored under key, or defaultValue when JSONObject.get throws because
     * the key is absent; the caller casts the result to String or JSONObject itself, so the stored
     * type must match that cast.
     */
    private Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        try {
            defaultValue = jsonObject.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }
    
    /**
     * updateKeyValue is used to parse object id,keyName,json array dat...
     *
     * @param keyValueJSON JSON array of the records which need to be updated
     * @return the parsed key values
     */
    public List<LinkedHashMap<String, String>> updateKeyValue(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            // Follows the same parsing contract as addKeyValues: a parse error or a missing
            // mandatory field stops at the failing element and keeps the elements parsed before
            // it.
            jsonArray = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonArray.getJSONObject(i);
                map.put("id", addkeyvaluearray.getString("id"));
                map.put("key", addkeyvaluearray.getString("key"));
                map.put("value", addkeyvaluearray.getString("value"));
                // kid is optional; without it the map has no kid entry, and
                // updateExtendedKeyValues then binds null as the row to update.
                if(addkeyvaluearray.has("kid"))
                     map.put("kid", addkeyvaluearray.getString("kid"));
                // Only type and description receive defaults here; order, style, component and
                // policy fields are not read by this parser.
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                map.put("type", type);
                String description = (String) getObject(addkeyvaluearray, "description", "Text Box");
                map.put("description", description);
                keyValueList.add(map);
            }
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
        }
        return keyValueList;
    }
    

    /**
     * Parses the JSON with updateKeyValue, then rewrites each row's key name and value through its
     * kid, stamping the user id and one shared timestamp for every row of the call.
     */
    public boolean updateExtendedKeyValues(String updateExtendedValues, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        int pos = 0;
        List<LinkedHashMap<String, String>> keyvaluesslist = updateKeyValue(updateExtendedValues);
        try {
            con = ADSConnectionPool.getConnection();
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.mapupdatetablekeyvalue"));
            for (int i = 0; i < keyvaluesslist.size(); i++) {
                // pos is reset for each row and pre-incremented, so the five parameters land at
                // positions 1 to 5: key, value, user, timestamp, kid.
                pos = 0;
                pstm.setString(++pos, keyvaluesslist.get(i).get("key"));
                pstm.setString(++pos, keyvaluesslist.get(i).get("value"));
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, keyvaluesslist.get(i).get("kid"));
                // Rows are updated one statement at a time rather than batched, each immediately
                // executed.
                pstm.executeUpdate();
            }
            // True is returned even when the list is empty or a kid matches no row, because the
            // update counts are not inspected.
            return true;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateaddkey ", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return false;
    }

   
    /**
     * newVersion method creating new version key value configuration for
     * versioning
     *
     * @param keyvalue
     * @param objectId
     * @param userId
     */
    public void newVersion(List<KeyValue> keyvalue, String objectId, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        // Every inserted version row gets security "1".
        int security = 1;
        try {
            con = ADSConnectionPool.getConnection();
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            // The insert binds 30 parameters in a fixed order that must match the
            // com.ads.masterbag.Insertkeyvalue statement; insertKeyValuesVo, uploadKeyValue and
            // insertKeyValue use the same order. getUIType must be non-null, since its text form
            // is stored as the type.
            for (KeyValue keyValuesVo : keyvalue) {
                int ipos = 0;
                pstm.setString(++ipos, keyValuesVo.getKey());
                pstm.setString(++ipos, keyValuesVo.getValue());
                pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
                // Every row is attached to the objectId argument instead of the object id carried
                // by the value object, which is how the same configuration is recreated under
                // another object.
                pstm.setString(++ipos, objectId);
                pstm.setString(++ipos, "" + security);
                pstm.setString(++ipos, keyValuesVo.getUIType().toString());
                pstm.setString(++ipos, keyValuesVo.getKeyStyle());
                pstm.setString(++ipos, keyValuesVo.getValueStyle());
                pstm.setFloat(++ipos, keyValuesVo.getOrder());
                pstm.setString(++ipos, keyValuesVo.getComponent());
                pstm.setString(++ipos, keyValuesVo.getDefaultValue());
                pstm.setBoolean(++ipos, keyValuesVo.isPublished());
                pstm.setBoolean(++ipos, keyValuesVo.isSystemBased());
                pstm.setInt(++ipos, keyValuesVo.getDisplayPolicy());
                pstm.setString(++ipos, keyValuesVo.getRegularExpression());
                pstm.setBoolean(++ipos, keyValuesVo.getMandatory());
                pstm.setBoolean(++ipos, keyValuesVo.isEnabled());
                pstm.setInt(++ipos, keyValuesVo.getFieldLength());
                pstm.setInt(++ipos, keyValuesVo.getProcessingOrder());
                pstm.setInt(++ipos, keyValuesVo.getVisibility());
                pstm.setInt(++ipos, keyValuesVo.getLoadonStartup());
                pstm.setString(++ipos, keyValuesVo.getValueRefId());
                pstm.setString(++ipos, userId);
                pstm.setTimestamp(++ipos, timeStamp);
                pstm.setString(++ipos, userId);
                pstm.setTimestamp(++ipos, timeStamp);
                pstm.setString(++ipos, keyValuesVo.getDescription());
                pstm.setInt(++ipos, keyValuesVo.getFormProperty());
                pstm.setInt(++ipos, keyValuesVo.getGridProperty());
                pstm.setInt(++ipos, keyValuesVo.getPivoTable());
                pstm.addBatch();

            }
            // The batch runs only when there is something to insert; sub key values are handled
            // afterwards because they must be stored under their parent's newly generated KV_ID.
            if (!keyvalue.isEmpty()) {
                pstm.executeBatch();
            }
            if (!keyvalue.isEmpty()) {
                for (KeyValue mainKeyValue : keyvalue) {
                    List<KeyValue> subs = mainKeyValue.getKeyValues();
                    if (subs != null) {
                        // The parent's new KV_ID is found by key name, the new object id and the
                        // parent's object type; the recursive call then inserts the sub key values
                        // under that id, descending one tree level per call. When the lookup finds
                        // nothing the empty string is passed on as object id.
                        String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), objectId, mainKeyValue.getObjectTypeId());
                        newVersion(subs, kv_id, userId);
                    }
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method newversion ", sqlException);
        } finally {
            // The connection is held until all recursive levels return, so a tree of depth n keeps
            // n pooled connections open at the same time.
            ADSConnectionPool.release(null, pstm, con);
        }

    }

    /**
     * For each map entry, copies the key-value configuration of the object named by the entry key
     * onto the object named by the entry value, replacing what the target had.
     */
    public void insertMapSpecKeyValue(Map<Integer, Integer> mapSeqMapForExndProp, String objectTypeId, UserDetails userDetails) throws DaoException {
        List<Integer> objectIds = null;
        try {
            for (Map.Entry<Integer, Integer> entry : mapSeqMapForExndProp.entrySet()) {
                KeyValue kv = new KeyValue();
                kv.setObjectTypeId(objectTypeId);
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                kv.setObjectId(String.valueOf(entry.getKey()));
                kv.setFromParent(false);
                kv.setFormatRefValues(false);
                // Reads the source configuration with fromParent off and referenced-value
                // formatting off, so values stay in their stored form.
                List<KeyValue> keyvalue = this.getKeyValueConfigForVersioning(kv);
                keyvalue.stream().forEach(keyVo -> {
                    // Zeroing ids makes every copied key value, and every sub key value moved into
                    // subKeyValues, count as a new row when the helper writes them.
                    keyVo.setId(0);
                    // Sub key values are moved into subKeyValues only for key values without a
                    // master configuration; configured key values carry none over this way.
                    if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                        keyVo.setSubKeyValues(keyVo.getKeyValues());
                        keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
                    }
                });
                objectIds = new ArrayList<>();
                objectIds.add(entry.getValue());
                // The target's existing key values and their master configuration are deleted
                // before the copy is written, so the copy replaces the target's configuration
                // instead of merging with it.
                this.deleteKeyValues(objectIds, objectTypeId, null, false);
                // The same kv object is reused as the target descriptor: its object id and parent
                // object id both now point at the target object.
                kv.setObjectId(String.valueOf(entry.getValue()));
                kv.setParentObjectId(String.valueOf(entry.getValue()));
                kv.setObjectTypeId(objectTypeId);
                keyValueHelper.insertOrUpdateKeyValueConfigForVersion(kv, keyvalue);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during Method insertMapSpecKeyValue ", e);
        }
    }

    /**
     * To get all the valid map seq_ids
     *
     * @param exisitngSeqIdsMap map of mapseqIds which are all going to delete and add
     * @return a map of the valid map sequence ids
     */
    public Map<Integer, Integer> getValidMapSeqIds(Map<Integer, Integer> exisitngSeqIdsMap, Connection con) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<Integer, Integer> availableSQIds = new HashMap<>();
        try {
            // Runs on the caller's connection and releases only the statement and result set in
            // finally; the caller keeps ownership of con.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getkeyvalueforvalidmapseqids"));
            pstm.setString(1, AMMObjectTypes.MM_MAPPING_ROW_ID);
            // The candidate ids are bound as one comma-joined string, so map keys 4 and 7 become
            // "4,7".
            pstm.setString(2, StringUtils.join(exisitngSeqIdsMap.keySet().iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Only ids found in the database survive, each keeping its value from the input
                // map: input {4=10, 7=11} with only row 7 present gives {7=11}.
                availableSQIds.put(rs.getInt("OBJECT_ID"), exisitngSeqIdsMap.get(rs.getInt("OBJECT_ID")));
            }
        } catch (Exception e) {
            // On failure the ids collected before the error are returned.
            logger.error("Exception Occured during Method getValidMapSeqIds", e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
        }
        return availableSQIds;
    }

   

    /**
     * deleteSelectedRow method is written to delete the configuration of
     * selected keys ex., (1)Suppose there are two keys like title,description;
     * user wants to delete the configuration of title then this method will
     * delete that title configuration only,same if considered for description
     * too
     *
     * @param kid(Id of the selected row)
     * @return boolean(True or False based on whether the row is deleted or not)
     */
    public boolean deleteSelectedRow(String kid) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;

        try {
            con = ADSConnectionPool.getConnection();

            List<String> kvIds = new ArrayList<>();
            kvIds.add(kid);
            // The key value's master configuration is removed first, on the same connection,
            // before the key-value row itself is deleted.
            deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.deletekeyvalue"));
            // kid must be numeric: Integer.parseInt throws NumberFormatException otherwise, and
            // that exception is not caught here.
            pstm.setInt(1, Integer.parseInt(kid));
            int i = pstm.executeUpdate();
            if (i > 0) {
                isRowDeleted = true;
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteKeyvalue", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;
    }

    /**
     * deleteSelectedRowsWithSortingOrder method is written to delete the
     * configuration of selected keys ex., (1)Suppose there are two keys like
     * title,description; user wants to delete the configuration of title then
     * this method will delete that title configuration only,same if considered
     * for description too
     *
     * @param kids(String,Id's
     * of the selected rows)
     * @return boolean(True or False based on whether the row is deleted or not)
     */
    public boolean deleteSelectedRowsWithSortingOrder(String kids, String parentObjectTypeId, String parentObjectId, String objectTypeId, String objectId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;

        List<String> kvIds = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.ads.sm.deletemultikeyvalue");
            // Ids arrive as a parenthesised list such as "(3,5,8)"; the parentheses are stripped
            // to "3,5,8" and each id is collected for the master-configuration delete. Input
            // without a parenthesis at both ends is bound unchanged and no master configuration is
            // deleted for it.
            if (kids != null && kids.indexOf("(") == 0 && kids.lastIndexOf(")") == kids.length() - 1) {
                kids = kids.substring(kids.indexOf("(") + 1, kids.lastIndexOf(")"));
                String split[] = kids.split(",");
                for (String kvId : split) {
                    kvIds.add(kvId);
                }
            }

            deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
            pstm = con.prepareStatement(query);
            // All ids travel as a single string parameter; the statement splits them itself.
            pstm.setString(1, kids);
            int i = pstm.executeUpdate();
            if (i > 0) {

                // A parent object type of "-1" means the deleted rows belong directly to the
                // object; any other value means they were sub key values under a key named
                // "PARENT#CHILD" on the parent object.
                if (!"-1".equals(parentObjectTypeId)) {
                    ADSConnectionPool.release(pstm);
                    String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId);
                    String childObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
                    // The key name joins both object type names with '#': types named A and B give
                    // "A#B".
                    String key = String.join("#", parentObjectType, childObjectType);

                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
                    int pos = 0;
                    pstm.setString(++pos, key);
                    pstm.setString(++pos, parentObjectTypeId);
                    pstm.setString(++pos, parentObjectId);
                    // The fourth parameter is the visibility filter, bound here as 0;
                    // getParentKeyId binds the same query with the key value's visibility.
                    pstm.setInt(++pos, 0);
                    ResultSet rs = pstm.executeQuery();
                    if (rs.next()) {
                        // When that key is found, re-sorting happens under its KV_ID instead of
                        // under the objectId passed in.
                        objectId = rs.getInt("KV_ID") + "";
                    }
                    ADSConnectionPool.release(rs);
                    // Sub key values are stored under the key-value object type, so sorting
                    // switches to that type as well.
                    objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;

                }
                // Order is recomputed only when at least one row was deleted.
                this.sortKeyValueOrder(objectId, objectTypeId);

            }

            // True is reported whenever the statements finish without SQLException, whatever
            // number of rows matched.
            isRowDeleted = true;

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteKeyvalue", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;
    }

    /**
     * getOptionsAndValsKVIDs method collects the ids of all key value rows
     * with the given key name
     *
     * @param kid(key name to look up)
     * @return String(comma separated kvids)
     */
    public String getOptionsAndValsKVIDs(String kid) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String KVIDs;

        KVIDs = "";
        try {
            con = ADSConnectionPool.getConnection();
            // Although the parameter is named kid, it is matched against KEY_NAME, so every key
            // value of that name across all objects is collected.
            pstm = con.prepareStatement("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME=?");
            pstm.setString(1, kid);

            rs = pstm.executeQuery();
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                // Each id is followed by a comma, so the result keeps a trailing comma, for
                // example "12,15,"; no rows give "".
                sb.append("").append(rs.getString(1)).append(",");
            }

            KVIDs = sb.toString();

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getOptionsAndValsKVIDs", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return KVIDs;
    }

	/**
	 * This method will provide the get Listtypeoption val IDs
	 * 
	 * @param kid
	 *            The kid
	 * @return The comma separated list of values
	 * 
	 * @throws DaoException
	 */
	public String getListTypeOptionValsIDs(String kid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String KVIDs = StringUtils.EMPTY;
		try {	
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeId"));
			// kid is the owning key value's id; its option rows are those stored under it with the
			// object type ADS_KEY_VALUE.
			pstm.setString(1, kid);
			pstm.setString(2, "ADS_KEY_VALUE");
			rs = pstm.executeQuery();
			StringBuilder sb = new StringBuilder();
			while (rs.next()) {
				// As in getOptionsAndValsKVIDs the result keeps a trailing comma, such as "4,9,",
				// and is "" when there are no rows or the query fails.
				sb.append(StringUtils.EMPTY).append(rs.getString(1)).append(",");
			}
			KVIDs = sb.toString();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getListTypeOptionValsIDs", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return KVIDs;
	}



	/**
	 * This method will delete the selected key values
	 * 
	 * @param kids
	 *            The kids
	 * @return The true status after deletion
	 * 
	 * @throws DaoException
	 */
	public boolean deleteAllSelectedRows(String kids) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isRowDeleted = false;
		List<String> kvIds = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.sm.deletemultikeyvalue");
			// Same "(1,2,3)" handling as deleteSelectedRowsWithSortingOrder, but without
			// re-sorting afterwards.
			if (kids != null && kids.indexOf("(") == 0 && kids.lastIndexOf(")") == kids.length() - 1) {
				kids = kids.substring(kids.indexOf("(") + 1, kids.lastIndexOf(")"));
				String[] split = kids.split(",");
				for (String kvId : split) {
					kvIds.add(kvId);
				}
			}
			deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
			pstm = con.prepareStatement(query);
			pstm.setString(1, kids);
			int i = pstm.executeUpdate();
			// True only when at least one key-value row was deleted; master configuration rows
			// alone do not count.
			if (i > 0) {
				isRowDeleted = true;
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyvalue", sqlException);
			isRowDeleted = false;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isRowDeleted;
	}

	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName
	 * @return envid
	 * @throws DaoException
	 */

	public String getSystemNodeid(String sysId, String envName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String envid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getenvironmentid"));
			// Looks up the environment node by name under a system; null when no row matches or
			// the query fails.
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				envid = rs.getString(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in envid", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envid;
	}

	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName,tabname
	 * @return tabid
	 * @throws DaoException
	 */
	public String getTableNodeId(String sysId, String envName, String tabName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String tabid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.gettableid"));
			// Same lookup one level deeper, a table under an environment under a system; null when
			// absent.
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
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

	
	
	
	/**
	 * To get Nodeid of the perticular NodeName based on parentid
	 * 
	 * @param sysId,
	 *            envName,tabname,colName
	 * @return colid
	 * @throws DaoException
	 */

	public String getColumnNodeId(String sysId, String envName, String tabName, String colName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String colid = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getcolumnid"));
			// Column under table under environment under system; the four parameters are bound in
			// that order and only the first column of the first row is read.
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, colName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				colid = rs.getString(1);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in colid", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return colid;
	}

	
	/**
	 * To deleteKey
	 * 
	 * @param otid,id,key
	 * @return count
	 */
	
	public int deleteKey(String key, String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.deletekeynameandotidandoid"));
			// Deletes one key name within one object and returns the affected row count, 0 on
			// failure.
			pstm.setString(1, key);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, objectId);
			count = pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKey", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}

	
	/**
	 * To deleteKeys
	 * 
	 * @param otid,id,key
	 * @return count
	 */

	public int deleteKeys(List<String> keys,String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletekeyname"));
			// One batch entry per key name, every entry sharing the same object type and object
			// id.
			for (String key : keys) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				pstm.setString(3, key);
				pstm.addBatch();
			}
			
			// Oracle reports the batch total through getUpdateCount; other databases return
			// per-entry counts, which are summed, so {1,0,2} gives 3.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
				pstm.executeBatch();
				count = pstm.getUpdateCount();
			} else{
				int[] executeBatch = pstm.executeBatch();
				for (int delkeys : executeBatch) {
					count = delkeys+count; 
				}
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}

	
	/**
	 * To deleteKeys By nodeid
	 * 
	 * @param mapObjectTypeIdListObjectId
	 * @return count
	 */
	public int deleteKeys(Map<String, List<String>> mapObjectTypeIdListObjectId) {		
		// Counts object types whose deletion succeeded, not deleted rows: two types that both
		// succeed give 2.
		int count=0;		
		try{
			for(Map.Entry<String, List<String>> entry : mapObjectTypeIdListObjectId.entrySet()){	
				String ObjectTypeId = entry.getKey();
				List<String> ObjectId = entry.getValue();
				// Object ids go through ApplicationUtil.parseInt before deleteKeyValues, which
				// also removes the objects' master configuration.
				List<Integer> collect = ObjectId.stream().map(objectId -> ApplicationUtil.parseInt(objectId)).collect(Collectors.toList());
				RequestStatus deleteKeyValues = deleteKeyValues(collect, ObjectTypeId, null, false);
				if(deleteKeyValues.isRequestSuccess()){
					count++;
				}
			}
		} catch(Exception sqlException){
			logger.error("Exception Occured in deleteKeys", sqlException);
		}
		return count;
	}

	
	/**
	 * To deleteKeys
	 * 
	 * @param otid,id
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int count = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deleteotidandoid"));
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);				
				// Removes every key value of one object and returns the affected row count.
				count = pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}

	
	/**
	 * To deleteKeys by List Object Ids
	 * 
	 * @param objectTypeId,objectId list of Object Ids
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, List<String> objectId) {
		// Delegates with no connection, so the overload opens and releases its own.
		return deleteKeys(objectTypeId, objectId, null, false);
	}

	/**
	 * To deleteKeys by List Object Ids
	 * 
	 * @param objectTypeId,objectId list of Object Ids
	 * @return count
	 */
	public int deleteKeys(String objectTypeId, List<String> objectId,Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		try {
			// A null connection forces useConnection to false so finally releases the connection
			// opened here; a borrowed connection is left open for the caller.
			if(!useConnection || con == null){
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletelistotidandoid"));
			for (String objids : objectId) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objids);
				pstm.addBatch();
			}
			int[] executeBatch = pstm.executeBatch();
			// getUpdateCount is used when the driver reports a total; a negative value means none
			// is available and the per-entry counts are summed instead.
			count = pstm.getUpdateCount();
			count = count<0?IntStream.of(executeBatch).sum():count;
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeys", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return count;
	}

	
	/**
	 * To deleteKeys by key ids
	 * 
	 * @param key,otid,oids
	 * @return count
	 */
	public int deleteKeysById(List<String> keyIds,String objectTypeId, String objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		int count =0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvlaue.deletekvidlist"));
			for (String keyId : keyIds) {
				pstm.setString(1, objectTypeId);
				pstm.setString(2, objectId);
				// keyIds must be numeric; a non-numeric id throws NumberFormatException, which
				// leaves this method.
				pstm.setInt(3, Integer.parseInt(keyId));
				pstm.addBatch();
			}
			countarray = pstm.executeBatch();
			// Counts batch entries that removed at least one row, so the result is at most the
			// number of ids: ids {4, 9} where only 9 existed give 1.
			for(int a:countarray){
				 if(a>0){
						count++;
					}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeysById", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}

	
	/*
	 * To Delete key values and KeyName based on the given objectTypeId and ObjectIds,
	 * after deleting the MasterConfiguration for the same ObjectTypeId and objectIds
	 * 
	 * @param List<Integer> objectIds, String objectTypeId
	 * 
	 * @return Request Status
	 * 
	 */
	public RequestStatus deleteKeyValues(List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		try {
			if(!useConnection || con == null){
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// Long id lists are split and handled recursively on the same connection: Oracle above
			// 200 ids, other databases above 1000. For example 450 ids on Oracle become chunks of
			// 200, 200 and 50.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				if (objectIds.size() > 200) {				
					List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 200);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteKeyValues(objIdsList, objectTypeId, con, true);
						// Processing stops at the first chunk that fails, and the status of the
						// last chunk processed is returned to the caller.
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}
			}else {
				if(objectIds.size() > 1000){
					List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 1000);
					int counter = 0;
					for (List<Integer> objIdsList : objIdsSubList) {
						counter++;
						requestStatus = deleteKeyValues(objIdsList, objectTypeId, con, true);
						if (!requestStatus.isRequestSuccess()) {
							break;
						}
					}
					return requestStatus;
				}
			}
			// Master configuration for the objects is deleted before their key values, on the same
			// connection.
			deleteMasterConfiguration(objectIds, objectTypeId, con, true);
			
			String query = QueryReader.getDBQuery("com.ads.keyvalue.deletekeyvaluesbyobjid");
			// The list's text form "[4, 7]" becomes "4,7" for the single string parameter.
			String objIds = objectIds.toString().replaceAll("\\[", StringUtils.EMPTY).replaceAll("\\]", StringUtils.EMPTY).replaceAll(" ",StringUtils.EMPTY);
			pstm = con.prepareStatement(query);
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {				
				// On Oracle the ids are bound in groups of at most 200 with their counts summed;
				// by this point the list holds at most 200 ids, so there is exactly one group.
				List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 200);
				for (List<Integer> objIdsLis : objIdsSubList) {
					String objIdsString = objIdsLis.toString().replaceAll("\\[", StringUtils.EMPTY).replaceAll("\\]", StringUtils.EMPTY).replace(" ", StringUtils.EMPTY);
					pstm.setString(1, objIdsString);
					pstm.setString(2, objectTypeId);
					count += pstm.executeUpdate();									
				}							
			}else{
				pstm.setString(1, objIds);
				pstm.setString(2, objectTypeId);	
				count = pstm.executeUpdate();					
			}
			// Success is reported even when zero rows were deleted.
			if(count>=0){
				requestStatus.setRequestSuccess(true);			
			}
			Map<String, Integer> userObject = new HashMap<>();
			// The deleted row count travels back in the status's user object under
			// DELETE_KEY_COUNT.
			userObject.put("DELETE_KEY_COUNT", count);
			requestStatus.setUserObject(userObject);
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyValues", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	
	/**
	 * To deleteNodeKeyValuesOnMap
	 * 
	 * @param deleteNodeKeyValuesOnMap
	 * @return count
	 */
	 
	public int deleteNodeKeyValuesOnMap(String deleteNodeKeyValuesOnMap,String objectTypeId,String objectId) {
		int count=0;
		PreparedStatement pstm = null;	
		Connection con = null;
		Iterator<String> keys;
		String key;
		String entityUIdToDelete = StringUtils.EMPTY;
		try {
			// Only the names of the JSON object are used; its values are ignored.
			JSONObject uniqueNodeKeyNames = new JSONObject(deleteNodeKeyValuesOnMap);
	 		keys = uniqueNodeKeyNames.keys();
	 		con = ADSConnectionPool.getConnection();
	 		pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletenodekeyvaluesonmap"));
			StringBuilder sb =new StringBuilder();
			while (keys.hasNext()) {
				key = keys.next();
				// Names are joined with commas in the JSON object's iteration order.
				sb.append(key).append(",");
			}
			entityUIdToDelete = sb.toString();
			if(!ApplicationUtil.isNullOrEmpty(entityUIdToDelete)){
				// The trailing comma is dropped, so names a and b give "a,b"; an empty object
				// skips the delete and returns 0.
				entityUIdToDelete = entityUIdToDelete.substring(0, entityUIdToDelete.length()-1);
				pstm.setString(1, entityUIdToDelete);
				pstm.setString(2, objectTypeId);
				pstm.setString(3, objectId);
				count = pstm.executeUpdate();
			}			
		} catch (SQLException | JSONException ex) {
			logger.error("Exception Occured in Method deleteNodeKeyValuesOnMap",ex);
		} finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return count;
	}

	
	/*
	 * To Delete the given key names of the given objectTypeId and ObjectIds,
	 * after deleting the MasterConfiguration for the same ObjectTypeId and objectIds
	 */
public RequestStatus deleteKeyValues(List<String> keyNamesList, List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		int count = 0;
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		try {
			if(!useConnection || con == null){
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			
			// Master configuration is removed for every given object id, not only for the named
			// keys, before the name-filtered delete runs.
			deleteMasterConfiguration(objectIds, objectTypeId, con, true);
			String query = QueryReader.getDBQuery("com.ads.keyvalue.deletekeyvaluesbyobjidandbyname");
			// Object ids and key names are each bound as one comma-joined string, so [3, 8] gives
			// "3,8".
			String objIds = StringUtils.join(objectIds.iterator(), ",");
			String keyNames = StringUtils.join(keyNamesList.iterator(), ",");
			pstm = con.prepareStatement(query);
			int pos = 0;
			pstm.setString(++pos , objIds);
			pstm.setString(++pos , objectTypeId);
			pstm.setString(++pos , keyNames);
			count = pstm.executeUpdate();
			if(count >= 0){
				requestStatus.setRequestSuccess(true);			
			}
			Map<String, Integer> userObject = new HashMap<>();
			userObject.put("DELETE_KEY_COUNT", count);
			requestStatus.setUserObject(userObject);
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteKeyValues", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm);
			if(!useConnection){
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * To Add Lookupfield Keyvalue
	 * 
	 * @param hmKeyValue
	 * @return count
	 */

	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, String objectId,String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		int count = 0;
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mm.insertkeyvalue"));
			// Each map entry becomes one row: the map key is the key name and its value the key
			// value.
			for (Map.Entry<String, String> entry : hmKeyValue.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				pstm.setString(1, key);
				// Map values must be non-null because toString is called on them.
				pstm.setString(2, value.toString());
				pstm.setString(3, objectTypeId);
				pstm.setString(4, objectId);
				// The security column is always "1" for these lookup rows.
				pstm.setString(5, "1");
				pstm.setString(6, userId);
				pstm.setTimestamp(7, timeStamp);
				pstm.setString(8, userId);
				pstm.setTimestamp(9, timeStamp);
				pstm.addBatch();
			}
			countarray = pstm.executeBatch();
			count = pstm.getUpdateCount();
			// A non-negative getUpdateCount is taken as the total; otherwise the per-entry counts
			// are summed, so {1,1,1} gives 3.
			count = count<0?IntStream.of(countarray).sum():count;
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method addkeyvalue ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return count;
	}

	
	/**
	 * This method will provide to Add lookup field Key value for a list of objects
	 * 
	 * @param hmKeyValue
	 *            The Map holds keys and values
	 * @param objectTypeId
	 *            The Object Type Id
	 * @param objectIds
	 *            The object Ids
	 *  @param userId
	 *        The user name
	 * @return The count of the inserted key & values
	 */
	public int addKeyValue(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectIds,String userId){
		Connection con = null;
		PreparedStatement pstm = null;
		int[] countarray = null;
		Timestamp timeStamp = CommonDao.getDateTime();
		int count = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.insertkeyvaluewithmapandobjislist"));
			for (Map.Entry<String, String> entry : hmKeyValue.entrySet()) {
		       String key = entry.getKey();
		       Object value = entry.getValue();
		       // Inserts the cross product of keys and objects in one batch: 2 keys and 3 object
		       // ids give 6 rows.
		       for (String retStr : objectIds) {
		    	    pstm.setString(1, key);
				 	pstm.setString(2, value.toString());
				 	pstm.setString(3, objectTypeId);
				 	pstm.setString(4, retStr);
				 	pstm.setString(5, "1");
				 	pstm.setString(6, userId);
				 	pstm.setTimestamp(7, timeStamp);
				 	pstm.setString(8, userId);
				 	pstm.setTimestamp(9, timeStamp);
					pstm.addBatch();
		       }
		    }
			countarray = pstm.executeBatch();
			count = pstm.getUpdateCount();
			count = count<0?IntStream.of(countarray).sum():count;
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method addkeyvalue ",sqlException);
		}finally{
			ADSConnectionPool.release(null,pstm,con);
		}
		return count;
	}

    
    /**
     * Inserts every key-value pair for every object id of every object type in one batch; the row
     * count is keys times total object ids, so 2 keys over types holding 3 and 1 ids give 8 rows.
     */
    public int addKeyValue(Map<String,String> hmKeyValue, Map<String,List<String>> mapObjectTypeIdListObjectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        Timestamp timeStamp=CommonDao.getDateTime();
        int count=0;
        try{
            String keyid;
            Object valueid;
            con=ADSConnectionPool.getConnection();
            String ObjectTypeId,retStr;
            List<String> value2;
            String query=QueryReader.getDBQuery("com.ads.sm.insertkeyvaluewithlistofobjidds");
            pstm=con.prepareStatement(query);
            for(Iterator<Entry<String, String>> it = hmKeyValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                keyid=entry.getKey();
                valueid=entry.getValue();
                for(Iterator<Entry<String, List<String>>> it2 = mapObjectTypeIdListObjectId.entrySet().iterator(); it2.hasNext(); ) {
                    Entry<String, List<String>> entry2 = it2.next();
                    ObjectTypeId=entry2.getKey();
                    value2=entry2.getValue();
                    for (Iterator<String> iterator2 = value2.iterator(); iterator2 .hasNext();){
                        retStr=iterator2.next();
                        pstm.setString(1, keyid);
                        pstm.setString(2, valueid.toString());
                        pstm.setString(3, ObjectTypeId);
                        pstm.setString(4, retStr);
                        pstm.setString(5, "1");
                        pstm.setString(6, userId);
                        pstm.setTimestamp(7, timeStamp);
                        pstm.setString(8, userId);
                        pstm.setTimestamp(9, timeStamp);
                        pstm.addBatch();
                    }
                }
            }
            countarray=pstm.executeBatch();
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        } catch (SQLException sqlException) {
                    logger.error("Exception Occured during Method addkeyvalue ",sqlException);
        } finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
      
    }

   
   
    /**
     * Updates the value of each mapped key within one object, stamping the user and a shared
     * timestamp, and returns the number of rows changed.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int excount=0;
        Timestamp timeStamp=CommonDao.getDateTime();
        try{
            con=ADSConnectionPool.getConnection();
           
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistandotyidandoid"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                int pos=0;
                Entry<String, String> entry = it.next();
                String key=entry.getKey();
                Object value=entry.getValue();
                pstm.setString(++pos, value.toString());
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                // The map key is bound fourth, after value, user and timestamp, and the statement
                // matches it together with the object type and object id.
                pstm.setString(++pos, key);
                pstm.setString(++pos, objectTypeId);
                pstm.setString(++pos, objectId);
                pstm.addBatch();
            }
            int count[]=pstm.executeBatch();
            excount = pstm.getUpdateCount();
            excount=excount<0 ? IntStream.of(count).sum() : excount;
            
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return excount;
    }

    
   
    /**
     * Like updateKeyValueById for one object but without modifier or timestamp columns; only the
     * value changes.
     */
    public int updateKeyValueOfDynaForm(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId){
        Connection con=null;
        PreparedStatement pstm=null;
        int excount=0;
        try{
            con=ADSConnectionPool.getConnection();
           
            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistofdynaform"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                String key=entry.getKey();
                Object value=entry.getValue();
                pstm.setString(1, value.toString());
                pstm.setString(2, key);
                pstm.setString(3, objectTypeId);
                pstm.setString(4, objectId);
                pstm.addBatch();
            }
            int count[]=pstm.executeBatch();
            excount = pstm.getUpdateCount();
            excount=excount<0 ? IntStream.of(count).sum() : excount;
            
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueOfDynaForm ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return excount;
    }

  
    
   
    /**
     * Applies every key update to every listed object id, so k keys and n ids make k times n batch
     * entries.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue,String objectTypeId, List<String> objectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        Timestamp timeStamp=CommonDao.getDateTime();
        int count=0;
        try{
            String key;
            Object value;
            con=ADSConnectionPool.getConnection();
           
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvlistandotyidandoidwithlist"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                            Entry<String, String> entry = it.next();
                            key=entry.getKey();
                            value=entry.getValue();
                            for (Iterator<String> iterator2 = objectId.iterator(); iterator2 .hasNext();){
                                    String ObjectIdss = iterator2.next();
                                    pstm.setString(1, value.toString());
                                    pstm.setString(2, userId);
                                    pstm.setTimestamp(3, timeStamp);
                                    pstm.setString(4, key);
                                    pstm.setString(5, objectTypeId);
                                    pstm.setString(6, ObjectIdss);
                                    pstm.addBatch();
                            }
            }
            countarray=pstm.executeBatch();
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        }catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
    }

    
   
    /**
     * Same update over all object ids of all object types in the map; each entry binds value,
     * user, timestamp, key, type id and object id in that order.
     */
    public int updateKeyValueById(Map<String, String> hmKeyIdValue, Map<String,List<String>> mapObjectTypeIdListObjectId, String userId){
        Connection con=null;
        PreparedStatement pstm=null;
        int countarray[]=null;
        int count=0;
        Timestamp timeStamp=CommonDao.getDateTime();
        try{
            String keyid;
            Object valueid;
            con=ADSConnectionPool.getConnection();
            String ObjectTypeId,retStr;
            List<String> value2;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatekvwithlistofobjid"));
            for(Iterator<Entry<String, String>> it = hmKeyIdValue.entrySet().iterator(); it.hasNext(); ) {
                Entry<String, String> entry = it.next();
                keyid=entry.getKey();
                valueid=entry.getValue();
                for(Iterator<Entry<String, List<String>>> it2 = mapObjectTypeIdListObjectId.entrySet().iterator(); it2.hasNext(); ) {
                    Entry<String, List<String>> entry2 = it2.next();
                    ObjectTypeId=entry2.getKey();
                    value2=entry2.getValue();
                    for (Iterator<String> iterator2 = value2.iterator(); iterator2 .hasNext();){
                        retStr=iterator2.next();
                        pstm.setString(1, valueid.toString());
                        pstm.setString(2, userId);
                        pstm.setTimestamp(3, timeStamp);
                        pstm.setString(4, keyid);
                        pstm.setString(5, ObjectTypeId);
                        pstm.setString(6, retStr);
                        pstm.addBatch();
                    }
                }
            }
            countarray=pstm.executeBatch();
            count = pstm.getUpdateCount();
            count=count<0 ? IntStream.of(countarray).sum() : count;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method updateKeyValueById ",sqlException);
        }
        finally {
            ADSConnectionPool.release(null,pstm,con);
        }
        return count;
    }

    

   
    /**
     * Returns key name to value for one object; when two rows share a name, the later row in the
     * result overwrites the earlier one.
     */
    public Map<String, String> getKeyValues(String objectTypeId,String objectId) throws DaoException {
                        Connection con=null;
                        PreparedStatement pstm=null;
                        ResultSet rs=null;
                        Map<String, String> map=new HashMap<String, String>();
                        
                        try{
                            con=ADSConnectionPool.getConnection();
                            pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvalue"));
                            pstm.setString(1, objectTypeId);
                            pstm.setString(2, objectId);
                            rs=pstm.executeQuery();
                            while(rs.next()){
                              map.put(rs.getString("KEY_NAME"),rs.getString("KEY_VALUE"));
                            }
                        }catch (SQLException sqlException) {
                            logger.error("Exception Occured during Method getKeyValues ",sqlException);
                            // Failures surface as DaoException rather than an empty map.
                            throw new DaoException("Exception Occured during Method getKeyValues ");
                        }
                        finally {
                            ADSConnectionPool.release(rs,pstm,con);
                        }
                        return map;
    }

    
   
    /**
     * Builds a flat JSON array of {KEY_ID, KEY_NAME, KEY_VALUE} for every object of every type,
     * reading each object through getAllKeyValues with fromParent set, which limits rows to
     * published ones, and HTML rendering off.
     */
    public JSONArray getKeyValuesInJSON(Map<String,List<String>> mapObjectTypeIdListObjectId) throws JSONException {
    	JSONArray Jsnarray = new JSONArray();
        try {
            for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
                Entry<String, List<String>> entry = it2.next();
                String key=entry.getKey();
                List<String> value=entry.getValue();
                // Types mapped to a null list are skipped.
                if(value!=null){ 
                    for (String objId : value){
                    	 JSONObject jObj;
                    	 KeyValue kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                         List<KeyValue> allKeyValues = getAllKeyValues(kv);
                         for(KeyValue keyValue : allKeyValues){
                             jObj = new JSONObject();
                             jObj.put("KEY_ID", keyValue.getId());
                             jObj.put("KEY_NAME", keyValue.getKey());
                             jObj.put("KEY_VALUE", keyValue.getValue());
                             Jsnarray.put(jObj);
                         }
                    }
                 }
            }
        }catch (JSONException sqlException) {
            logger.error("Exception Occured during Method getKeyValuesInJSON ",sqlException);
        }
        return Jsnarray;
    }

 
    
    public JSONArray getKeyValuesInJSON(final String objectTypeId,final String objectId) throws JSONException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    JSONObject jObj;
                    JSONArray array=new JSONArray();
                    
                    try{
                        con=ADSConnectionPool.getConnection();
                        pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluewithjson"));
                        pstm.setString(1, objectTypeId);
                        pstm.setString(2, objectId);
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            jObj = new JSONObject();
                            jObj.put("KEY_ID", rs.getInt("KV_ID"));
                            jObj.put("KEY_NAME", rs.getString("KEY_NAME"));
                            // A null value is written as "" so every element carries all three
                            // fields.
                            jObj.put("KEY_VALUE", (rs.getString("KEY_VALUE")==null?"":rs.getString("KEY_VALUE")));
                            array.put(jObj);
                        }
                    }
                    catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyValuesInJSON ",sqlException);
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return array;
    }

    
   
    /**
     * Builds objectTypeId to objectId to (KV_ID as text to value), reading each object through
     * getAllKeyValues.
     */
    public Map<String, Map<String,Map<String,String>>> getKeyValues(Map<String,List<String>> mapObjectTypeIdListObjectId){
        KeyValue kv;
        String key;
        List<String> value;
        Map<String, String> map;
        Map<String,Map<String,String>> mainmap;
        Map<String,Map<String,Map<String,String>>> finalmap=new HashMap<String, Map<String,Map<String,String>>>();
        
        try{
        	for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
                Entry<String, List<String>> entry = it2.next();
                key=entry.getKey();
                value=entry.getValue();
                if(value!=null){ 
                 for (Iterator<String> iterator2 = value.iterator();iterator2.hasNext();){
                		String objId = iterator2.next();
                	 
                		kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                		List<KeyValue> allKeyValues = getAllKeyValues(kv);
                		for(KeyValue keyValue : allKeyValues){  
                			mainmap=finalmap.get(key);
                			if(mainmap==null){
                				mainmap=new HashMap<String, Map<String,String>>();
                			}
                			// The inner map is keyed by the object id reported on each returned
                			// key value, not by the requested id.
                			map=mainmap.get(keyValue.getObjectId());
                			if(map==null){
                				map=new HashMap<String, String>();
                			}
                			map.put(keyValue.getId()+"",keyValue.getValue());
                			mainmap.put(keyValue.getObjectId(), map);
                			finalmap.put(key, mainmap);
                		}
                    }
                }
            }
        } catch (Exception sqlException) {
                    // On any exception the map built so far is returned.
                    logger.error("Exception Occured during Method getKeyValues ",sqlException);
        } 
        return finalmap;
    }

    
    

    /**
     * Maps each requested key name to the KV_IDs found for it on one object.
     */
    public Map<String, List<String>> getKeyIds(List<String> keys,String objectTypeId, String objectId) throws DaoException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    StringBuilder otids=new StringBuilder();
                    String oldquery;
                    Map<String, List<String>> map=new HashMap<String, List<String>>();
                    List<String> valSetOne = null;
                    try{
                        con=ADSConnectionPool.getConnection();
                        oldquery = QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluewithkeyname");
                        otids.append(" AND KEY_NAME IN (");
                        // one bind placeholder per key name
                        keys.stream().forEach((keyid)-> {otids.append("?,");});
                        // the trailing comma closes the IN list
                        otids.replace(otids.lastIndexOf(","), otids.lastIndexOf(",")+1, ")");
                        // Quoted placeholders in the base query are unquoted and the IN clause
                        // appended, so keys [a, b] append " AND KEY_NAME IN (?,?)".
                        oldquery = StringUtils.replace(oldquery, "'?'", "?")+otids;
                        pstm=con.prepareStatement(oldquery);
                        int pos=0;
                        // Binding order is object id, object type id, then each key in list order,
                        // matching the placeholders just built. keys must hold at least one name,
                        // since the closing parenthesis replaces the last comma.
                        pstm.setString(++pos, objectId);
                        pstm.setString(++pos, objectTypeId);
                        for(String keyid : keys){
                            pstm.setString(++pos, keyid);
                        }
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            valSetOne = map.get(rs.getString("KEY_NAME"));
                            if (valSetOne == null){
                                valSetOne = new ArrayList<>();
                            }
                            valSetOne.add(rs.getInt("KV_ID")+"");
                            map.put(rs.getString("KEY_NAME"), valSetOne);
                        }
                    }catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyIds ",sqlException);
                        throw new DaoException("Exception Occured during Method getKeyIds ");
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return map;
    }

    
    
    /**
     * For each object id, collects the KV_IDs of key values whose name equals key ignoring case,
     * read through getAllKeyValues; objects without a match are absent from the result.
     */
    public Map<String, List<String>> getKeyIds(String key,String objectTypeId, List<String> objectId) throws DaoException {
    	StringBuilder otids=new StringBuilder();
        Map<String, List<String>> map=new HashMap<String, List<String>>();
        List<String> valSetOne = null;
        try{
        		objectId.stream().forEach((keyid)-> {otids.append("'").append(keyid).append("',");});
         
        		
        		for (String objId : objectId){
         			KeyValue kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(objectTypeId);kv.setFromParent(true);kv.setHtml(false);
					List<KeyValue> allKeyValues = getAllKeyValues(kv);
					for(KeyValue keyValue : allKeyValues){  
	                            if(key.equalsIgnoreCase(keyValue.getKey())){
	                            	valSetOne = map.get(objId);
	                                if (valSetOne == null){
	                                    valSetOne = new ArrayList<>();
	                                }
	                                valSetOne.add(keyValue.getId()+"");
	                                map.put(objId, valSetOne);
	                            }
	                        }	
				}   
        } catch (Exception sqlException) {
                    logger.error("Exception Occured during Method getKeyIds ",sqlException);
                    // Any failure, runtime ones included, is rethrown as DaoException.
                    throw new DaoException("Exception Occured during Method getKeyIds ");
        }
        return map;
    }

   
   
    /**
     * Groups one object's KV_IDs by key name; a name used twice maps to both ids, for example
     * {Color=[4, 9]}.
     */
    public static Map<String, List<String>> getKeyIds(String objectTypeId, String objectId) throws DaoException {
                    Connection con=null;
                    PreparedStatement pstm=null;
                    ResultSet rs=null;
                    Map<String, List<String>> map=new HashMap<String, List<String>>();
                    List<String> valSetOne = null;
                    try{
                        con=ADSConnectionPool.getConnection();
                        pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getkeyvaluereturnmap"));
                        pstm.setString(1, objectTypeId);
                        pstm.setString(2, objectId);
                        rs=pstm.executeQuery();
                        while(rs.next()){
                            valSetOne = map.get(rs.getString("KEY_NAME"));
                            if (valSetOne == null){
                                valSetOne = new ArrayList<String>();
                            }
                            valSetOne.add(rs.getInt("KV_ID")+"");
                            map.put(rs.getString("KEY_NAME"), valSetOne);
                        }
                    }catch (SQLException sqlException) {
                        logger.error("Exception Occured during Method getKeyIds ",sqlException);
                        throw new DaoException("Exception Occured during Method getKeyIds ");
                    }
                    finally {
                        ADSConnectionPool.release(rs,pstm,con);
                    }
                    return map;
    }

   
    /**
     * Builds objectTypeId to objectId to key name to KV_IDs, creating a KeyValueDao for each
     * object because the method is static.
     */
    public static Map<String, Map<String,Map<String, List<String>>>> getKeyIds(Map<String,List<String>> mapObjectTypeIdListObjectId){
        KeyValue kv;
        KeyValueDao keyValueDao;
        String key;
        List<String> value;
        List<String> valSetOne = null;
        Map<String, List<String>> map=null;
        Map<String,Map<String,List<String>>> mainmap=null;
        Map<String,Map<String,Map<String,List<String>>>> finalmap=new HashMap<String, Map<String,Map<String,List<String>>>>();
        
        try{
        	for (Iterator<Entry<String, List<String>>> it2=mapObjectTypeIdListObjectId.entrySet().iterator();it2.hasNext();) {
        		// A fresh map per object type.
        		mainmap=new HashMap<String, Map<String,List<String>>>();
                Entry<String, List<String>> entry = it2.next();
                key=entry.getKey();
                value=entry.getValue();
                if(value!=null){ 
                	 for (Iterator<String> iterator2 = value.iterator();iterator2.hasNext();){
                		String objId = iterator2.next();
                		kv = new KeyValue();kv.setObjectId(objId);kv.setObjectTypeId(key);kv.setFromParent(true);kv.setHtml(false);
                		keyValueDao=new KeyValueDao();
                		List<KeyValue> allKeyValues = keyValueDao.getAllKeyValues(kv);
                		// A fresh key map per object; objects without key values add nothing, and
                		// a type whose objects all lack key values does not appear.
                		map=new HashMap<String, List<String>>();
                		for(KeyValue keyValue : allKeyValues){  
                			valSetOne = map.get(keyValue.getKey());
                            if (valSetOne == null){
                                valSetOne = new ArrayList<String>();
                            }
                            valSetOne.add(keyValue.getId()+"");
                            map.put(keyValue.getKey(), valSetOne);
                            mainmap.put(keyValue.getObjectId(), map);
                            finalmap.put(key, mainmap);
                		}
                    }
                }
            }
        } catch (Exception sqlException) {
                    logger.error("Exception Occured during Method getKeyIds ",sqlException);
        } 
        return finalmap;
    }

    
   
    /**
     * Returns {OBJECT_TYPE_ID, OBJECT_ID} of a key value; both slots stay null when nothing is
     * found or the query fails.
     */
    public String[] getObjectIDAndObjectTypeIdWithKVId(final String kvId) {
                  Connection con=null;
                  PreparedStatement pstm=null;
                  ResultSet rs=null;
                  String[] objIdObjjTypeIdArr = new String[2];
                  
                  try{
                      con=ADSConnectionPool.getConnection();
                      String kvIds = kvId;
                      // A parenthesised id such as "(12)" is reduced to "12"; other input is used
                      // as given.
                      if (kvIds != null && kvIds.indexOf("(") == 0 && kvIds.lastIndexOf(")") == kvIds.length() - 1) {
                        kvIds = kvIds.substring(kvIds.indexOf("(") + 1, kvIds.lastIndexOf(")"));
                      }
                      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyval.selectobjidobjtypewithkvid"));
                      pstm.setString(1, kvIds);
                      rs=pstm.executeQuery();
                      if(rs.next()) {
                            objIdObjjTypeIdArr[0] = rs.getString("OBJECT_TYPE_ID");
                            objIdObjjTypeIdArr[1] = rs.getString("OBJECT_ID");
                      }
                  }catch (Exception e) {
                       logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getObjectIDAndObjectTypeIdWithKVid with kvId :"+ kvId),e);
                  }
                  finally {
                      ADSConnectionPool.release(rs,pstm,con);
                  }
                  return objIdObjjTypeIdArr;
      }

    public String getAllKeyValIdsByMaster(String objectIds, String objectType) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        StringBuilder stringBldr = new StringBuilder();
        try {
            con = ADSConnectionPool.getConnection();

            String query = QueryReader.getDBQuery("com.ads.masterbag.dao.getMasterkvidsbytype");
            pstm = con.prepareStatement(query);
            // objectIds is bound once as a single string and objectType five times, once for each
            // placeholder the query has for it.
            pstm.setString(1, objectIds);
            pstm.setString(2, objectType);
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
        // The trailing comma is removed, so ids 3 and 5 give "3,5"; no rows give "".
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
            // Builds one placeholder per id, so "4,7,9" yields "?,?,?". With the -1 split limit
            // trailing empty fields count, so "4," gives "?,?" and binds "" as the second value.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // The placeholder list replaces the %OBJECTIDS% marker before the call is prepared.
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
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAllKeyValIdsByMaster "
                    + "with MasterID :" + masterID), e);
        } finally {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return stringBldr.length() > 0 ? stringBldr.substring(0, stringBldr.length() - 1) : "";
    }

    /**
     * Inserts each value object under its own object type and id in one batch, with the same
     * 30-parameter layout as newVersion.
     */
    public RequestStatus insertKeyValuesVo(List<KeyValue> keyValuesVos) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement pstm = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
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
                // Creator and modifier both come from the audit history's creator, or "" when the
                // value object has no audit history.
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
            // Success is set only after a non-empty batch runs; an empty list returns an
            // unsuccessful status with no message.
            if (!keyValuesVos.isEmpty()) {
                pstm.executeBatch();
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Key Values inserted successfully");
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during insertKeyValuesVo method", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    /**
     * Saves BGM key values from JSON, each element either inserted (id "0") or updated by id,
     * executing one statement per element on a single connection.
     */
    public RequestStatus insertBGMKeyValues(JSONArray keyValuesArray, String userId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement insertPstm = null;
        PreparedStatement updatePstm = null;
        Timestamp timeStamp = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            insertPstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.insertbgmkeyvaluepair"));
            updatePstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.bgm.updatebgmkeyvaluepair"));
            for (int i = 0; i < keyValuesArray.length(); i++) {
                int pos = 0;
                if (keyValuesArray.getJSONObject(i).getString("id").equalsIgnoreCase("0")) {
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("text"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("value"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectTypeId"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("objectId"));
                    insertPstm.setString(++pos, "1");
                    // isPublished "ON", in any case, becomes "1"; anything else becomes "0".
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isPublished").equalsIgnoreCase("ON") ? "1" : "0");
                    // On insert isSystemBased is stored as sent, whereas the update branch maps
                    // "true" to "1" and everything else to "0".
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("isSystemBased"));
                    insertPstm.setString(++pos, keyValuesArray.getJSONObject(i).getString("kvOrder"));
                    // New rows always get the Text Box type and the CONSOLIDATE display policy.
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
            // Success means every element was saved; a JSONException or SQLException on any
            // element marks the call failed, with the elements before it already executed.
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Key Values inserted successfully");
        } catch (SQLException | JSONException sqlException) {
            requestStatus.setRequestSuccess(false);
            logger.error("Exception Occured during insertBGMKeyValues method", sqlException);
        } finally {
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
            if (rs.next()) {
                // Joins five fields with colons, for example "3:Sales:DEV:ORDERS:ID"; "" when the
                // column id is unknown.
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
            // TABLE, in any case, looks up a table by environment and name; every other node type
            // is treated as a column lookup, which also needs the table name.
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
                // Maps element id to value; a repeated id keeps its first position with the last
                // value, and a parse error returns the pairs read before it.
                map.put(addkeyvaluearray.getString("id"), addkeyvaluearray.getString("value"));
            }
        } catch (JSONException e) {
            logger.error("Exception Occured in formatTestCaseKeyValues", e);
        }
        return map;
    }

    /**
     * Same as the five-argument form with re-sorting of the key-value order switched on.
     */
    public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId) {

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
            // Inserts and updates go into two separate batches on one connection.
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
                    // Values are bound as strings, so each map entry must hold text the database
                    // accepts for its column, such as catOptionOrder "3" for the order column.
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
                    pstm.setString(++ipos, listValues.containsKey("valueRefId") ? listValues.get("valueRefId") : null);
                    // Existing audit data can be carried over: a createdBy entry and a createdDate
                    // entry given as epoch milliseconds override the current user and time.
                    pstm.setString(++ipos, listValues.containsKey("createdBy") ? listValues.get("createdBy") : userId);
                    pstm.setTimestamp(++ipos, listValues.containsKey("createdDate") ? new Timestamp(Long.parseLong(listValues.get("createdDate"))) : timeStamp);
                    pstm.setString(++ipos, userId);
                    pstm.setTimestamp(++ipos, timeStamp);
                    pstm.setString(++ipos, listValues.get("description"));
                    // Form, grid and pivot flags are parsed through ApplicationUtil.parseInt with
                    // 1, 1 and 0 as the second argument.
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("formProperty"), 1));
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("gridProperty"), 1));
                    pstm.setInt(++ipos, ApplicationUtil.parseInt(listValues.get("pivoTable"), 0));

                    pstm.addBatch();
                    insertCount++;
                } else {
                    // The update binds 13 parameters and identifies the row by the map's id;
                    // object type, object id and the flags bound on insert such as mandatory are
                    // not part of it.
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
            if (!mapkeyvaluesslist.isEmpty()) {
                // Inserts run before updates, and both before re-sorting, so the sort sees every
                // new row.
                if (insertCount > 0) {
                    pstm.executeBatch();
                }
                if (updateCount > 0) {
                    upstm.executeBatch();
                }
                if (sortKeyValues) {
                    sortKeyValueOrder(objectId, objecttypeId);
                }
                // An empty list returns an unsuccessful status; a failure puts the SQL message in
                // the status.
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method addkeyvalue ", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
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
        // Delegates with no connection, so the lookup opens its own.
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
            // Only a non-null connection with useConnection set is borrowed; otherwise a new one
            // is opened and released here.
            if (con == null || !useConnection) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getKvIdOnkeyNameObjectIdObjecttypeId"));
            pstm.setString(1, key);
            pstm.setString(2, objectId);
            pstm.setString(3, objecttypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // When several rows match, the last one's KV_ID wins; no match gives "".
                kvId = rs.getInt("KV_ID") + "";
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getKvIdOnkeyNameObjectIdObjecttypeId ", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return kvId;
    }

  /**
   * Loads one object's key values as tree-grid rows: each gets an escaped key and value, a grid
   * cell type, client user data and, for consolidated radio, list and combo keys, HTML built from
   * its option rows.
   */
  public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentKey) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> retrieveKeyValue = new ArrayList<>();
    AuditHistory auditHistory = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getkeyvalue"));
      pstm.setString(1, objectId);
      pstm.setString(2, objectTypeId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue keyValue = new KeyValue();
        keyValue.setId(rs.getInt("KV_ID"));
        keyValue.setKey(escape(rs.getString("KEY_NAME")));
        keyValue.setValue(escape(rs.getString("KEY_VALUE")));
        keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        keyValue.setObjectId(rs.getString("OBJECT_ID"));
        keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        // type holds the UI type's text form rather than the raw KV_TYPE.
        keyValue.setType(KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
        keyValue.setMandatory(rs.getBoolean("MANDATORY"));
        keyValue.setSelectedValue(keyValue.getValue());
        // A null or empty DEFAULTVALUE falls back to the raw KEY_VALUE.
        if (rs.getString("DEFAULTVALUE") != null && !"".equalsIgnoreCase(rs.getString("DEFAULTVALUE"))) {
          keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
        } else {
          keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
        }
        auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        keyValue.setAuditHistory(auditHistory);
        int selectedValue = rs.getInt("DISPLAY_POLICY");
        // A positive DISPLAY_POLICY is a bit set; consolidated and expand flags are read from it
        // and, when consolidated, the cell type follows KV_TYPE.
        if (selectedValue > 0) {
          keyValue.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
          keyValue.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
          keyValue.setDisplayPolicy(selectedValue);
          if (APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
            // KV_TYPE must be non-null here, as switching on a null string throws
            // NullPointerException; types not listed leave the cell type unset.
            switch (rs.getString("KV_TYPE")) {
              case "Text Box":
                if (rs.getString("KEY_VALUE") != null) {
                  // Text Box values over 20 characters give "txt" and shorter or null ones
                  // "edtxt", so a 25-character value gives "txt".
                  if (rs.getString("KEY_VALUE").length() > 20) {
                    keyValue.setCellType("txt");
                  } else {
                    keyValue.setCellType("edtxt");
                  }
                } else {
                  keyValue.setCellType("edtxt");
                }
                break;
              case "Number":
                keyValue.setCellType("edn");
                break;
              case "Boolean":
                keyValue.setCellType("acheck");
                break;
              case "Check Box":
                keyValue.setCellType("ch");
                break;
              case "Radio":
                keyValue.setCellType("radioCell");
                break;
              case "List":
                keyValue.setCellType("listCell");
                break;
              case "Color Picker":
                keyValue.setCellType("cp");
                break;
              case "Date Picker":
                keyValue.setCellType("dhxCalendar");
                break;
              case "Combo Box":
                keyValue.setCellType("comboCell");
                break;
            }
          }
        } else {
          // Without a display policy the threshold is 10 characters: an 11-character value gives
          // "txt".
          if (rs.getString("KEY_VALUE") != null) {
            if (rs.getString("KEY_VALUE").length() > 10) {
              keyValue.setCellType("txt");
            } else {
              keyValue.setCellType("edtxt");
            }
          } else {
            keyValue.setCellType("edtxt");
          }
        }
        keyValue.setParentKey(parentKey);
        // User data mirrors the row's id, key, value, type and policy; parentId "0" and fromParent
        // "false" mark these rows as the object's own keys.
        keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
        keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
        keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
        keyValue.addUserData("Type", KeyValue.UIType.getType(rs.getString("KV_TYPE")).toString());
        keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
        keyValue.addUserData("ParentKey", parentKey);
        keyValue.addUserData("objectId", keyValue.getObjectId());
        keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
        keyValue.addUserData("parentId", "0");
        keyValue.addUserData("fromParent", "false");
        retrieveKeyValue.add(keyValue);
      }
      if (!retrieveKeyValue.isEmpty()) {
        try {
          // Rows are indexed by KV_ID so option rows, whose OBJECT_ID is the owning key value's
          // id, can be attached to them.
          HashMap<String, KeyValue> formFields = new HashMap<>();
          retrieveKeyValue.stream().forEach(systemKeyValue -> {
            formFields.put(systemKeyValue.getId() + "", systemKeyValue);
          });
          // The key set's text form, such as "[12, 15]", works because retrieveKeyValuesOnNodeIds
          // strips brackets and spaces.
          List<KeyValue> formOptions = retrieveKeyValuesOnNodeIds(formFields.keySet().toString(), "ADS_KEY_VALUE");
          formOptions.stream().forEach(formOption -> {
            KeyValue formObj = formFields.get(formOption.getObjectId());
            if (formObj != null) {
              List<KeyValue> keyvalues = formObj.getKeyValues();
              if (keyvalues == null) {
                keyvalues = new ArrayList<>();
              }
              if (formObj.isConsolidated()) {
                // Radio options are rendered as inputs joined by "<br/>", checked when the option
                // value equals the key's default value.
                if (formObj.getUIType().toString().equalsIgnoreCase("Radio")) {
                  String value = "<input type='radio' id='myRadio" + formObj.getId() + "' name='myRadio" + formObj.getId() + "'"
                      + " value='" + formOption.getValue() + "'"
                      + " onclick='new eXcell_radioCell(this.parentNode).changeState(true);' "
                      + ((formOption.getValue().equals(formObj.getDefaultValue())) ? "checked" : "") + " disabled/>" + ((formOption.getKey() == null) ? "" : formOption.getKey());
                  // The first option starts the markup; later ones append to the value built so
                  // far.
                  value = keyvalues.isEmpty() ? value : (((formObj.getValue() == null) ? "" : formObj.getValue()) + "<br/>" + value);
                  formObj.setValue(value);
                } else if (formObj.getUIType().toString().equalsIgnoreCase("List")) {
                  // For List keys the default value may hold several selected values separated by
                  // new lines, and each matching option is marked selected.
                  String value = null;
                  if (keyvalues.isEmpty()) {
                    String value1 = formObj.getDefaultValue();
                    List<String> ss = new ArrayList<>();
                    if (value1 != null) {
                      ss = Arrays.asList(value1.split("\n"));
                    }
                    value = "<select"
                        + " style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;vertical-align:top;color:#000000;'"
                        + " size='5' id='myList" + formObj.getId() + "'" + " name='myList" + formObj.getId()
                        + "'"
                        + " onchange='new eXcell_listCell(this.parentNode).changeState(true);' multiple disabled/>";
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = value + "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = value + "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                  } else {
                    String value1 = formObj.getDefaultValue();
                    List<String> ss = new ArrayList<>();
                    if (value1 != null) {
                      ss = Arrays.asList(value1.split("\n"));
                    }
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = "<option value='" + formOption.getValue() + "' " + ((ss.contains(formOption.getValue())) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                    // Later options drop the previous closing </select> and append a new option
                    // followed by </select>, so the value always ends with one closing tag.
                    value = keyvalues.isEmpty() ? value : ((((formObj.getValue() == null) ? "" : formObj.getValue().replace("</select>", ""))) + value);
                  }
                  formObj.setValue(value);
                } else if (formObj.getUIType().toString().equalsIgnoreCase("Combo Box")) {
                  String value = null;
                  if (keyvalues.isEmpty()) {
                    value = "<select"
                        + " style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;'"
                        + " id='myCombo" + formObj.getId() + "'" + " name='myCombo" + formObj.getId() + "'"
                        + " onchange='new eXcell_comboCell(this.parentNode).changeState(true);' disabled/>";
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = value + "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = value + "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                  } else {
                    if (formOption.getUIType().toString().equalsIgnoreCase("Color Picker")) {
                      value = "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + " style='background:" + formOption.getValue() + "'>" + formOption.getKey() + "</option></select>";
                    } else {
                      value = "<option value='" + formOption.getValue() + "' " + (formOption.getValue().equals(formObj.getDefaultValue()) ? "selected" : "") + ">" + formOption.getKey() + "</option></select>";
                    }
                    value = keyvalues.isEmpty() ? value : ((((formObj.getValue() == null) ? "" : formObj.getValue().replace("</select>", ""))) + value);
                  }
                  formObj.setValue(value);
                }
              }
              // Every option is also kept as a sub key value of its parent, whatever the parent's
              // type.
              keyvalues.add(formOption);
              formObj.setKeyValues(keyvalues);
            }
          });
        } catch(DaoException e) {
          // An option lookup failure is logged and the rows are returned without options.
          logger.error("Exception Occured in getNestedKeyValues", e);
        }
          // Each parent with options gets a combovalues JSON array of {id, text, value, type}.
          retrieveKeyValue.stream().forEach(systemKeyValue -> {
            List<KeyValue> subkeyValues = systemKeyValue.getKeyValues();
          if (subkeyValues != null) {
            JSONArray userJSONArray = new JSONArray();
            subkeyValues.forEach(subKeyValue -> {
              try {
                JSONObject userJObject = new JSONObject();
                userJObject.put("id", subKeyValue.getId());
                userJObject.put("text", subKeyValue.getKey());
                userJObject.put("value", subKeyValue.getValue());
                userJObject.put("type", subKeyValue.getUIType());
                userJSONArray.put(userJObject);
              } catch (JSONException ex) {
                logger.error("Exception Occured in set userData for NestedKeyValues", ex);
              }
            });
            if (userJSONArray.length() > 0) {
              systemKeyValue.addUserData("combovalues", userJSONArray.toString());
            }
          }
          });
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
      throw new DaoException("Exception Occured during Method retrievekeyvalue ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return retrieveKeyValue;
  }

  public List<KeyValue> retrieveKeyValuesOnNodeIds(String nodeIds, String objectTypeId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> projlist = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      String query = QueryReader.getDBQuery("com.ads.masterbag.retrieveKeyValueOnNodeIds");
      // Strip the brackets and spaces of a collection's text form and rejoin the ids with commas
      StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
      String s = "";
      StringBuilder sb = new StringBuilder();
      while (st.hasMoreTokens()) {
        sb.append(",").append(st.nextToken()).append("");
      }
      s = sb.toString();
      // The leading comma is dropped, so "[12, 15]" ends as "12,15"; input with no ids binds "".
      if (s.length() > 1) {
        s = s.substring(1, s.length());
      } else {
        s = "";
      }
      pstm = con.prepareStatement(query);
      pstm.setString(1, s);
      pstm.setString(2, objectTypeId);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue KeyValuesVo = new KeyValue();
        KeyValuesVo.setId(rs.getInt("KV_ID"));
        KeyValuesVo.setKey(escape(rs.getString("KEY_NAME")));
        KeyValuesVo.setValue(escape(rs.getString("KEY_VALUE")));
        KeyValuesVo.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        KeyValuesVo.setObjectId(rs.getString("OBJECT_ID"));
        KeyValuesVo.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        // Here type keeps the raw KV_TYPE text.
        KeyValuesVo.setType(rs.getString("KV_TYPE"));
        KeyValuesVo.setOrder(rs.getFloat("KV_ORDER"));
        KeyValuesVo.setComponent(rs.getString("COMPONENT"));
        KeyValuesVo.setKeyStyle(rs.getString("LABEL_WIDTH"));
        KeyValuesVo.setValueStyle(rs.getString("CONTROL_WIDTH"));
        KeyValuesVo.setPublished(rs.getBoolean("ISPUBLISHED"));
        KeyValuesVo.setVisibility(rs.getInt("VISIBLE"));
        KeyValuesVo.setMandatory(rs.getBoolean("MANDATORY"));
        // A null default is normalised to "".
        KeyValuesVo.setDefaultValue(rs.getString("DEFAULTVALUE") == null ? "" : rs.getString("DEFAULTVALUE"));
        int selectedValue = rs.getInt("DISPLAY_POLICY");
        KeyValuesVo.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
        KeyValuesVo.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
        KeyValuesVo.setDisplayPolicy(selectedValue);
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        KeyValuesVo.setAuditHistory(auditHistory);
        projlist.add(KeyValuesVo);
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during Method retrieveKeyValueOnNodeIds ", sqlException);
      // Failures surface as DaoException.
      throw new DaoException("Exception Occured during Method retrieveKeyValueOnNodeIds ");
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return projlist;
  }

  /**
   * Loads the whole key-value tree of one object through a recursive query and links it in memory.
   */
  public List<KeyValue> exportAllKeyvalues(String ObjectId, String objectTypeId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<KeyValue> rootLevel = new ArrayList<>();
    List<KeyValue> allKeyValues = new ArrayList<>();
    HashMap<String, KeyValue> keyById = new HashMap<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.recursiveKeyvalue"));
      // Ids are bound as integers through ApplicationUtil.parseInt; the fetch size asks the driver
      // for 1000 rows per round trip.
      pstm.setInt(1, ApplicationUtil.parseInt(ObjectId));
      pstm.setInt(2, ApplicationUtil.parseInt(objectTypeId));
      pstm.setFetchSize(1000);
      rs = pstm.executeQuery();
      while (rs.next()) {
        KeyValue kv = new KeyValue();
        kv.setId(rs.getInt("KV_ID"));
        kv.setKey(escape(rs.getString("KEY_NAME")));
        kv.setValue(escape(rs.getString("KEY_VALUE")));
        kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        kv.setObjectId(rs.getString("OBJECT_ID"));
        kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        kv.setOrder(rs.getFloat("KV_ORDER"));
        kv.setComponent(rs.getString("COMPONENT"));
        kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
        kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
        kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
        kv.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));

        int selectedValue = rs.getInt("DISPLAY_POLICY");
        kv.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));

        kv.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
        kv.setDisplayPolicy(selectedValue);

        allKeyValues.add(kv);
        // keyById is complete before linking starts, so a child returned before its parent is
        // still attached.
        keyById.put(rs.getInt("KV_ID") + "", kv);
      }

      for (KeyValue allKeyValue : allKeyValues) {
        // Rows of the requested object type are roots; any other row is a child whose OBJECT_ID is
        // its parent's KV_ID, and children whose parent is not in the result are dropped.
        if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
          rootLevel.add(allKeyValue);
        } else {
          KeyValue kv = keyById.get(allKeyValue.getObjectId());
          if (kv != null) {
            List<KeyValue> keyValues = kv.getKeyValues();
            if (keyValues == null) {
              keyValues = new ArrayList<>();
            }
            keyValues.add(allKeyValue);
            kv.setKeyValues(keyValues);
          }
        }
      }
    } catch (SQLException ex) {
      // A failure while reading returns an empty list, since linking only starts after all rows
      // are read.
      logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return rootLevel;
  }

	/**
	 * Return All keyvalue details
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */
	public List<KeyValue> getAllKeyValuesAsList(String objectId, String objectTypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getadsallkeyvalues"));
			// Binds object id, object type id, -1 as parent object type and the key-value type id,
			// the same four parameters getKeyValueConfig uses.
			pstm.setInt(1, ApplicationUtil.parseInt(objectId));
			pstm.setInt(2, ApplicationUtil.parseInt(objectTypeId));
			pstm.setInt(3, -1);
			pstm.setString(4, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue keyValue = new KeyValue();
				keyValueFullObjectRowMapper(rs, keyValue);
				// Rows stay flat, not linked; P_KV_ID and IS_KEY_FROM_PARENT show which rows come
				// from a parent definition.
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				keyValue.setParentKey("");
				rootLevel.add(keyValue);
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rootLevel;
	}

	/**
	 * Return All keyvalue details for array of object id's
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param con
	 * @param useConnection
	 * @throws DaoException
	 */
	public List<KeyValue> exportAllKeyvaluesByObjIds(String objectIds, String objectTypeId, Connection con,
			boolean useConnection) throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			pstm = con.prepareStatement(query);
			// Accepts a list's text form such as "[3, 8]" and binds "3,8".
			pstm.setString(1, objectIds.replace("[", "").replace("]", "").replace(" ", ""));
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<Integer, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				KeyValue kv = keyValueMapper(rs);
				allKeyValues.add(kv);
				keyById.put(kv.getId(), kv);
			}
			List<Integer> kvIds = new ArrayList<>(keyById.keySet());
			// Master configurations for all loaded key values are fetched in one call and attached
			// only to root rows.
			Map<Integer, MasterConfigDetails> masterConfigs = new MasterConfigurationHelper().getAllMasterConfigs(kvIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue allKeyValue : allKeyValues) {
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
					if (masterConfigs.containsKey(allKeyValue.getId())) {
						allKeyValue.setMasterConfig(masterConfigs.get(allKeyValue.getId()));
					}
				} else {
					// Children are linked by parsing OBJECT_ID to an integer key.
					KeyValue kv = keyById.get(ApplicationUtil.parseInt(allKeyValue.getObjectId()));
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return rootLevel;
	}

	/**
	 * Return All keyvalue details for array of object id's
	 * 
	 * @param objectIds
	 * @param objectTypeId
	 * @param loadSubKeyValues
	 * @throws DaoException
	 */
	public List<KeyValue> exportAllKeyvaluesByObjIds(List<Integer> objectIds, String objectTypeId,
			boolean loadSubKeyValues, Connection con, boolean useConnection) throws DaoException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		try {
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			// Oracle queries take at most 400 ids and others 1000; longer lists are split and each
			// chunk handled by a recursive call on the same connection, so 900 ids on Oracle give
			// chunks of 400, 400 and 100.
			int listSize = 1000; //default
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				listSize = 400;
			}
			if (objectIds.size() > listSize) {
				List<List<Integer>> objIdsSubList = null;
				if (objectIds.size() > listSize) {
					objIdsSubList = Lists.partition(objectIds, listSize);
				} else {
					objIdsSubList = new ArrayList<>();
					objIdsSubList.add(objectIds);
				}
				for (List<Integer> subList : objIdsSubList) {
					rootLevel.addAll(exportAllKeyvaluesByObjIds(subList, objectTypeId, loadSubKeyValues, con, true));
				}
				return rootLevel;
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectids");
			pstm = con.prepareStatement(query);
			pstm.setString(1, objectIds.toString().replace("[", "").replace("]", "").replace(" ", ""));
			pstm.setString(2, objectTypeId);
			rs = pstm.executeQuery();
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<Integer, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				KeyValue kv = keyValueMapper(rs);
				allKeyValues.add(kv);
				keyById.put(kv.getId(), kv);
			}
			List<Integer> kvIds = new ArrayList<>(keyById.keySet());
			Map<Integer, MasterConfigDetails> masterConfigs = new MasterConfigurationHelper().getAllMasterConfigs(kvIds,
					ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			for (KeyValue allKeyValue : allKeyValues) {
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
					if (masterConfigs.containsKey(allKeyValue.getId())) {
						allKeyValue.setMasterConfig(masterConfigs.get(allKeyValue.getId()));
					}
				} else {
					KeyValue kv = keyById.get(ApplicationUtil.parseInt(allKeyValue.getObjectId()));
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null) {
							keyValues = new ArrayList<>();
						}
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}
			// Optionally attaches option sub key values, leaving out #DEPENDENCY_KEY rows, to
			// consolidated parents that have a UI type, with parent key "/" plus the parent's key
			// name.
			if (loadSubKeyValues) {
				String keyValueIds = StringUtils.join(keyById.keySet().iterator(), ",");
				List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
				subKeyValues.stream().forEach(subKeyValue -> {
					// Every sub key value's OBJECT_ID must be a loaded KV_ID, since the parent is
					// used without a null check.
					KeyValue parentKeyValue = keyById.get(Integer.parseInt(subKeyValue.getObjectId()));
					List<KeyValue> keyValues = parentKeyValue.getKeyValues();
					keyValues = keyValues == null ? new ArrayList<>() : keyValues;
					if (!("#DEPENDENCY_KEY".equals(subKeyValue.getKey()))) {
						if (parentKeyValue.isConsolidated() && parentKeyValue.getUIType() != null) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						}
					}
				});
			}
		} catch (SQLException ex) {
			logger.error("Exception Occured during Method exportAllKeyvalues ", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return rootLevel;
	}

	/**
	 * Return Key value details based on keyNames
	 *
	 * @param objectTypeId
	 * @param objectId
	 * @param keyNames
	 * @param skipUnknown
	 *
	 * @return Map<String, String>
	 */
	public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keyNames,
			boolean skipUnknown) {
		Map<String, String> kvs = new HashMap<>();
		try {
			KeyValueDao kvDao = new KeyValueDao();
			KeyValue kv = new KeyValue();
			kv.setObjectId(objectId);
			kv.setObjectTypeId(objectTypeId);
			kv.setFromParent(true);
			kv.setHtml(false);
			// Reads published key values with HTML off and keeps only the requested names.
			List<KeyValue> keyvalueslist = kvDao.getAllKeyValues(kv);
			for (KeyValue kvList : keyvalueslist) {
				if (keyNames.contains(kvList.getKey())) {
					kvs.put(kvList.getKey(), kvList.getValue());
				}
			}
			// Unless skipUnknown is set every requested name is present, with "" for names the
			// object lacks: names [A, B] with only A stored give {A=value, B=""}.
			if (!skipUnknown) {
				for (String kname : keyNames) {
					if (!kvs.containsKey(kname)) {
						kvs.put(kname, "");
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception Occured in getKeyValues", ex);
		}
		return kvs;
	}

	/**
	 * Inserts new key values and updates existing ones marked for update
	 * 
	 * @param keyValuesVos
	 * @param userId
	 * @return true if any key value was inserted or updated
	 */
	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId) {
		// Opens its own connection for the whole upload.
		return uploadKeyValue(keyValuesVos, userId, null, false);
	}

	public boolean uploadKeyValue(List<KeyValue> keyValuesVos, String userId, Connection con, boolean useConnection) {
		PreparedStatement pstm = null;
		PreparedStatement upstm = null;
		boolean flag = false;
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			// A borrowed connection stays open for the caller and for the sub-key-value recursion.
			if (con == null || !useConnection) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
			upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.addKeyValue.Updatekeyvalue"));
			int insertCount = 0, updateCount = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				// Id 0 marks a new row; the value is also written into the default value position.
				if (keyValuesVo.getId() == 0) {
					int ipos = 0;
					pstm.setString(++ipos, keyValuesVo.getKey());
					pstm.setString(++ipos, keyValuesVo.getValue());
					pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
					pstm.setString(++ipos, keyValuesVo.getObjectId());
					pstm.setString(++ipos, "1");
					pstm.setString(++ipos, keyValuesVo.getUIType().toString());
					pstm.setString(++ipos, keyValuesVo.getKeyStyle());
					pstm.setString(++ipos, keyValuesVo.getValueStyle());
					pstm.setFloat(++ipos, keyValuesVo.getOrder());
					pstm.setString(++ipos, keyValuesVo.getComponent());
					pstm.setString(++ipos, keyValuesVo.getValue());
					pstm.setBoolean(++ipos, keyValuesVo.isPublished());
					pstm.setBoolean(++ipos, keyValuesVo.isSystemBased());
					pstm.setInt(++ipos, keyValuesVo.getDisplayPolicy());
					pstm.setString(++ipos, keyValuesVo.getRegularExpression());
					pstm.setBoolean(++ipos, keyValuesVo.getMandatory());
					pstm.setBoolean(++ipos, keyValuesVo.isEnabled());
					pstm.setInt(++ipos, keyValuesVo.getFieldLength());
					pstm.setInt(++ipos, keyValuesVo.getProcessingOrder());
					pstm.setInt(++ipos, keyValuesVo.getVisibility());
					pstm.setInt(++ipos, keyValuesVo.getLoadonStartup());
					pstm.setString(++ipos, keyValuesVo.getValueRefId());
					pstm.setString(++ipos, userId);
					pstm.setTimestamp(++ipos, timeStamp);
					pstm.setString(++ipos, userId);
					pstm.setTimestamp(++ipos, timeStamp);
					pstm.setString(++ipos, keyValuesVo.getDescription());
					pstm.setInt(++ipos, keyValuesVo.getFormProperty());
					pstm.setInt(++ipos, keyValuesVo.getGridProperty());
					pstm.setInt(++ipos, keyValuesVo.getPivoTable());
					pstm.addBatch();
					insertCount++;
				} else {
					// Existing rows are updated only when their user data carries UPDATE set to
					// true, as checkDuplicateWithDataBase marks them; other existing rows are
					// skipped.
					Map<String, Object> userData = keyValuesVo.getUserData();
					if (userData != null && !userData.isEmpty()) {
						for (int i = 0; i < userData.size(); i++) {
							Object UPDAE = userData.get("UPDATE");
							if (UPDAE != null) {
								boolean canUpdate = (Boolean) UPDAE;
								if (canUpdate) {
									int upos = 0;
									// The update binds 13 parameters ending with the row id, again
									// reusing the value as default value.
									upstm.setString(++upos, keyValuesVo.getKey());
									upstm.setString(++upos, keyValuesVo.getValue());
									upstm.setString(++upos, "1");
									upstm.setString(++upos, keyValuesVo.getUIType().toString());
									upstm.setString(++upos, keyValuesVo.getKeyStyle());
									upstm.setString(++upos, keyValuesVo.getValueStyle());
									upstm.setFloat(++upos, keyValuesVo.getOrder());
									upstm.setString(++upos, keyValuesVo.getComponent());
									upstm.setString(++upos, keyValuesVo.getValue());
									upstm.setInt(++upos, keyValuesVo.getDisplayPolicy());
									upstm.setString(++upos, userId);
									upstm.setTimestamp(++upos, timeStamp);
									upstm.setInt(++upos, keyValuesVo.getId());
									upstm.addBatch();
									updateCount++;
								}
							}
						}
					}
				}
			}
			if (!keyValuesVos.isEmpty()) {
				if (insertCount > 0) {
					pstm.executeBatch();
				}
				if (updateCount > 0) {
					upstm.executeBatch();
				}
				// Order is re-sorted only when something was written, for the first element's
				// object, so all elements are expected to share one object.
				if (insertCount > 0 || updateCount > 0) {
					flag = true;
                    sortKeyValueOrder(keyValuesVos.get(0).getObjectId(),
                            keyValuesVos.get(0).getObjectTypeId());
				}
				// Sub key values are written after their parents because they are stored under the
				// parent's KV_ID, found by name.
				uploadSubKeyValues(keyValuesVos, userId, con, useConnection);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method uploadKeyValue ", sqlException);
		} finally {
			ADSConnectionPool.release(upstm);
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return flag;
	}

	/**
	 * Writes each parent's sub key values under the parent's KV_ID, looked up by key name, object
	 * id and type; parents that are not found are skipped.
	 */
	public void uploadSubKeyValues(List<KeyValue> main, String userId, Connection con, boolean useConnection) {
		for (KeyValue mainKeyValue : main) {
			List<KeyValue> subs = mainKeyValue.getKeyValues();
			if (subs != null && !subs.isEmpty()) {
                String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(),
                        mainKeyValue.getObjectId(), mainKeyValue.getObjectTypeId());
				if (!"".equals(kv_id)) {
					for (KeyValue subsKeyValue : subs) {
						subsKeyValue.setObjectId(kv_id);
						// Uploaded sub key values are always marked visible.
						subsKeyValue.setVisibility(1);
					}
					// The recursion through uploadKeyValue handles deeper levels the same way, on
					// the same connection rules.
					uploadKeyValue(subs, userId, con, useConnection);
				}
			}
		}
	}

	/**
	 * Inserts the given key values and their sub key values
	 * 
	 * @param keyValuesVos
	 * @param userId
	 * @return requestStatus
	 */
	public RequestStatus insertKeyValue(List<KeyValue> keyValuesVos, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
			// All rows are inserted unconditionally, with the value also written as default value.
			int insertCount = 0;
			for (KeyValue keyValuesVo : keyValuesVos) {
				int ipos = 0;
				pstm.setString(++ipos, keyValuesVo.getKey());
				pstm.setString(++ipos, keyValuesVo.getValue());
				pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
				pstm.setString(++ipos, keyValuesVo.getObjectId());
				pstm.setString(++ipos, "1");
				pstm.setString(++ipos, keyValuesVo.getUIType().toString());
				pstm.setString(++ipos, keyValuesVo.getKeyStyle());
				pstm.setString(++ipos, keyValuesVo.getValueStyle());
				pstm.setFloat(++ipos, keyValuesVo.getOrder());
				pstm.setString(++ipos, keyValuesVo.getComponent());
				pstm.setString(++ipos, keyValuesVo.getValue());
				pstm.setBoolean(++ipos, keyValuesVo.isPublished());
				pstm.setBoolean(++ipos, keyValuesVo.isSystemBased());
				pstm.setInt(++ipos, keyValuesVo.getDisplayPolicy());
				pstm.setString(++ipos, keyValuesVo.getRegularExpression());
				pstm.setBoolean(++ipos, keyValuesVo.getMandatory());
				pstm.setBoolean(++ipos, keyValuesVo.isEnabled());
				pstm.setInt(++ipos, keyValuesVo.getFieldLength());
				pstm.setInt(++ipos, keyValuesVo.getProcessingOrder());
				pstm.setInt(++ipos, keyValuesVo.getVisibility());
				pstm.setInt(++ipos, keyValuesVo.getLoadonStartup());
				pstm.setString(++ipos, keyValuesVo.getValueRefId());
				pstm.setString(++ipos, userId);
				pstm.setTimestamp(++ipos, timeStamp);
				pstm.setString(++ipos, userId);
				pstm.setTimestamp(++ipos, timeStamp);
				pstm.setString(++ipos, keyValuesVo.getDescription());
				pstm.setInt(++ipos, keyValuesVo.getFormProperty());
				pstm.setInt(++ipos, keyValuesVo.getGridProperty());
				pstm.setInt(++ipos, keyValuesVo.getPivoTable());
				pstm.addBatch();
				insertCount++;
			}
			if (!keyValuesVos.isEmpty()) {
				if (insertCount > 0) {
					pstm.executeBatch();
					// Success reflects only the top-level batch; insertSubKeyValues reports
					// nothing back.
					requestStatus.setRequestSuccess(true);
				}
				insertSubKeyValues(keyValuesVos, userId);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method uploadKeyValue ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}



	/**
	 * this method is used to insert the list of subKeyValues to database. Each sub key-value gets the id of its main key-value as object id.
	 * 
	 * @param main
	 *            the main
	 * @param userId
	 *            the user id
	 */
	public void insertSubKeyValues(final List<KeyValue> main, String userId) {

		for (KeyValue mainKeyValue : main) {
			// Each parent's KV_ID is looked up after insertion; when none is found its sub key
			// values are not written.
			final String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), mainKeyValue.getObjectId(), mainKeyValue.getObjectTypeId());
			if (!"".equals(kv_id)) {
				final List<KeyValue> subs = mainKeyValue.getKeyValues();
				if (subs != null) {
					for (KeyValue subsKeyValue : subs) {
						subsKeyValue.setObjectId(kv_id);
					}
					// insertKeyValue calls back into this method, so each tree level is inserted
					// in turn, each with its own connection.
					insertKeyValue(subs, userId);
				}
			}
		}
	}



	/**
	 * Replaces the XML entities in the input with the characters they stand for.
	 * 
	 * @param input
	 *            the input
	 * @param defaultValue
	 *            the default value
	 * @return the string
	 */
	public String escape(final String input, final String defaultValue) {
		String result = input;
		// Null becomes ""; an empty string is returned as is.
		if ((result == null) || "".equalsIgnoreCase(result)) {
			if (result == null) {
				result = "";
			}
		} else {
			// Entities are replaced in array order starting with "&amp;", so "&amp;lt;" first
			// becomes "&lt;" and then "<". replaceAll takes a pattern, and the entity strings hold
			// no pattern metacharacters.
			for (int i = 0; i < decoded.length; i++) {
				result = result.replaceAll(encoded[i], decoded[i]);
			}
		}
		return result;
	}

	/**
	 * Escape.
	 * 
	 * @param input
	 *            the input
	 * @return the string
	 */
	public String escape(final String input) {
		// Null-safe single-argument form used by most row mappers in this class.
		return escape(input, "");
	}

	/**
	 * Changes the display policy to combination of INT values of displayPolicy
	 * 
	 * @param keyvalues
	 *            .
	 * @param objectTypeId
	 *            .
	 * @param objectId
	 *            .
	 * @param mainFlag
	 *            .
	 */
	public void changeDisplayPolicy(List<KeyValue> keyvalues, String objectTypeId, String objectId, boolean mainFlag) {
		if (!keyvalues.isEmpty()) {
			for (KeyValue keyvalue : keyvalues) {
				int policy = keyvalue.getDisplayPolicy();
				int displayValue = 0;
				// Keeps only the CONSOLIDATE and EXPAND bits of the stored policy and clears any
				// other bit; zero or negative policies become 0.
				if (policy > 0) {
					if (APIConstants.isTypeFound(policy, KeyValue.DisplayPolicy.CONSOLIDATE.toInt())) {
						displayValue |= KeyValue.DisplayPolicy.CONSOLIDATE.toInt();
					}
					if (APIConstants.isTypeFound(policy, KeyValue.DisplayPolicy.EXPAND.toInt())) {
						displayValue |= KeyValue.DisplayPolicy.EXPAND.toInt();
					}
				}
				keyvalue.setDisplayPolicy(displayValue);
				if (keyvalue.getUIType() != null) {
					// A UI type not listed in KeyValueHelper.keyvalueTypes, or none at all,
					// becomes TEXTBOX.
					keyvalue.setUIType((KeyValueHelper.keyvalueTypes.contains(keyvalue.getUIType().toString())) ? keyvalue.getUIType() : KeyValue.UIType.TEXTBOX);
				} else {
					keyvalue.setUIType(KeyValue.UIType.TEXTBOX);
				}
				// Only the top level is re-pointed to the given object, and its parent key is
				// cleared.
				if (mainFlag) {
					keyvalue.setObjectTypeId(objectTypeId);
					keyvalue.setObjectId(objectId + "");
					keyvalue.setParentKey("");
				}
				List<KeyValue> keyValues = keyvalue.getKeyValues();
				if (keyValues != null && !keyValues.isEmpty()) {
					// Children are re-pointed to their parent: an empty object type and the
					// parent's id as object id, applied recursively.
					changeDisplayPolicy(keyValues, "", keyvalue.getId() + "", false);
				}
			}
		}
	}

	/**
	 * Marks key-values that already exist in the database for the object for update and takes over their ids.
	 * 
	 * @param keyvalues
	 *            .
	 * @param objectTypeId
	 *            .
	 * @param objectId
	 *            .
	 */
	public void checkDuplicateWithDataBase(List<KeyValue> keyvalues, String objectTypeId, int objectId) {
		try {
			// Stale user data, including any earlier UPDATE mark, is cleared first.
			removeOldUserData(keyvalues);
			List<Integer> ojectIds = new ArrayList<Integer>();
			ojectIds.add(objectId);
			Connection con = null;
			// The stored configuration of the object is loaded with option sub key values, on its
			// own connection.
			List<KeyValue> keyValList = exportAllKeyvaluesByObjIds(ojectIds, objectTypeId, true, con, false);
			if (keyValList != null && !keyValList.isEmpty()) {
				for (KeyValue keyvalue : keyvalues) {
					for (KeyValue kv : keyValList) {
						// A match needs the same key name ignoring case and the same parent key;
						// the incoming key value then takes the stored id and the UPDATE mark, and
						// its sub key values are matched against the stored ones.
						if (kv.getKey().equalsIgnoreCase(keyvalue.getKey()) && kv.getParentKey().equalsIgnoreCase(keyvalue.getParentKey())) {
							keyvalue.setId(kv.getId());
							keyvalue.addUserData("UPDATE", true);
							List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
							if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
								checkDuplicateKeyvalues(subKeyvalues, kv.getKeyValues());
							}
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception Occured during Method checkDuplicatewithDataBase ", e);
		}
	}

	/**
	 * Marks sub key-values that match an existing one for update and takes over its id.
	 * 
	 * @param subKeyvalues
	 *            .
	 * @param keyValList
	 *            .
	 */
	public void checkDuplicateKeyvalues(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
		try {
			for (KeyValue kv : subKeyvalues) {
				for (KeyValue keyValList1 : keyValList) {
					// Here names compare case-sensitively, while parent keys still ignore case.
					if (kv.getKey().equals(keyValList1.getKey()) && kv.getParentKey().equalsIgnoreCase(keyValList1.getParentKey())) {
						kv.setId(keyValList1.getId());
						kv.addUserData("UPDATE", true);
					}
				}
				List<KeyValue> subs = kv.getKeyValues();
				if (subs != null && !subs.isEmpty()) {
					// Deeper levels are compared against the same list, not against the match's
					// own children.
					checkDuplicateKeyvalues(subs, keyValList);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyvalues " + e.getMessage(), e);
		}
	}

	/**
	 * Checks the given key-values for duplicate key names under the same parent key and records failures in the request status.
	 * 
	 * @param keyvalues
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether a duplicate was found
	 */
	public Boolean checkDuplicateKeyName(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		HashMap<Integer, KeyValue> keyvaluemap = new HashMap<Integer, KeyValue>();
		boolean flag = false;
		// Entries are numbered from 1 so each pair is compared by position and no entry is
		// compared with itself.
		int i = 1;
		for (KeyValue keyvalue : keyvalues) {
			keyvaluemap.put(i++, keyvalue);
		}
		for (Map.Entry<Integer, KeyValue> entry : keyvaluemap.entrySet()) {
			KeyValue kv = entry.getValue();
			for (Map.Entry<Integer, KeyValue> entry2 : keyvaluemap.entrySet()) {
				KeyValue keyvalue = entry2.getValue();
				// Two entries clash when names and parent keys both match ignoring case; each
				// clash adds a failure under FAILED_OBJECTS in reqStatus and ends the inner scan
				// for that entry.
				if (!entry.getKey().equals(entry2.getKey()) && kv.getKey().equalsIgnoreCase(keyvalue.getKey()) && kv.getParentKey().equalsIgnoreCase(keyvalue.getParentKey())) {
					flag = true;
					req.setRequestSuccess(false);
					req.setStatusMessage("Duplicate Key Name Found");
					req.setUserObject(kv);
					// reqStatus's user object must be null or a map of lists keyed by
					// FAILED_OBJECTS; a missing map or list is created.
					HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
					if (userObject == null) {
						HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						reqMap.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(reqMap);
						break;
					} else {
						List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
						if (getuserObject == null) {
							List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
							reqlist.add(req);
							userObject.put("FAILED_OBJECTS", reqlist);
							reqStatus.setUserObject(userObject);
							break;
						} else {
							getuserObject.add(req);
							userObject.put("FAILED_OBJECTS", getuserObject);
							reqStatus.setUserObject(userObject);
							break;
						}
					}
				} else {
					// Entries without a clash have their sub key values checked recursively
					// against each other.
					List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
					if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
						Boolean checkSelfDuplicate = checkDuplicateKeyName(subKeyvalues, reqStatus);
						flag = checkSelfDuplicate;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Checks that the ids of the key-values to update match the database ones and records failures in the request status.
	 * 
	 * @param keyvalues
	 *            .
	 * @param dbkeyValeList
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether an invalid id was found
	 */
	public boolean checkKvIdsForUpdate(List<KeyValue> keyvalues, List<KeyValue> dbkeyValeList, RequestStatus reqStatus) {
		boolean IsIdFound = false;
		RequestStatus req = new RequestStatus();
		try {
			if (dbkeyValeList != null && !dbkeyValeList.isEmpty()) {
				for (KeyValue kv : keyvalues) {
					for (KeyValue bbkv : dbkeyValeList) {
						int id = kv.getId();
						// Only ids above 0 are checked; new rows with id 0 pass.
						if (id > 0) {
							if (bbkv.getId() == id) {
								// A top-level key value that names an existing id but carries a
								// non-empty parent key is rejected as not belonging at that level.
								if (!"".equalsIgnoreCase(kv.getParentKey())) {
									req.setRequestSuccess(false);
									req.setStatusMessage("Key value Updation Failed for id " + id + ", is not the parent of " + bbkv.getParentKey());
									req.setUserObject(bbkv);
									HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
									if (userObject == null) {
										HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
										List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
										reqlist.add(req);
										reqMap.put("FAILED_OBJECTS", reqlist);
										reqStatus.setUserObject(reqMap);
									} else {
										List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
										if (getuserObject == null) {
											List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
											reqlist.add(req);
											userObject.put("FAILED_OBJECTS", reqlist);
											reqStatus.setUserObject(userObject);
										} else {
											getuserObject.add(req);
											userObject.put("FAILED_OBJECTS", getuserObject);
											reqStatus.setUserObject(userObject);
										}
									}
									IsIdFound = true;
									break;
								}
							}
						}
					}
					// The first rejection stops the scan and returns true; otherwise sub key
					// values are checked against their parent's id.
					if (IsIdFound) {
						return IsIdFound;
					} else {
						List<KeyValue> subKeyvalues = kv.getKeyValues();
						if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
							IsIdFound = checkSubKvIdsForUpdate(subKeyvalues, dbkeyValeList, reqStatus, kv.getId());
						}
					}
				}
			} else {
				// An empty stored list is itself recorded as a failure, though the method returns
				// false.
				req.setRequestSuccess(false);
				req.setStatusMessage("No Key values found to Update");
				HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
				if (userObject == null) {
					HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
					List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
					reqlist.add(req);
					reqMap.put("FAILED_OBJECTS", reqlist);
					reqStatus.setUserObject(reqMap);
				} else {
					List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
					if (getuserObject == null) {
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						userObject.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(userObject);
					} else {
						getuserObject.add(req);
						userObject.put("FAILED_OBJECTS", getuserObject);
						reqStatus.setUserObject(userObject);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Method checkKvIdsForUpdate ", e);
		}
		return IsIdFound;
	}

	/**
	 * Checks that the ids of the sub key-values to update belong to their parent key-value and records failures in the request status.
	 * 
	 * @param subKeyvalues
	 *            .
	 * @param dbKeyvalues
	 *            .
	 * @param reqStatus
	 *            .
	 * @param kvid
	 *            .
	 * @return whether an invalid id was found
	 */

	public boolean checkSubKvIdsForUpdate(List<KeyValue> subKeyvalues, List<KeyValue> dbKeyvalues, RequestStatus reqStatus, int kvid) {
		boolean IsIdFound = false;
		RequestStatus req = new RequestStatus();
		try {
			for (KeyValue subkv : subKeyvalues) {
				for (KeyValue dbkeuvalues : dbKeyvalues) {
					int id = subkv.getId();
					if (id > 0) {
						// A sub key value fails when a stored row with its id belongs to another
						// object, or when its own object id differs from the parent id kvid: with
						// parent 40, a sub key value whose object id is 41 fails. The object id
						// must parse as an integer.
						if ((dbkeuvalues.getId() == id && !subkv.getObjectId().equalsIgnoreCase(dbkeuvalues.getObjectId())) || kvid != Integer.parseInt(subkv.getObjectId())) {
							req.setRequestSuccess(false);
							req.setStatusMessage("Key value Updation Failed for id " + id + ", is not the parent of " + subkv.getParentKey());
							req.setUserObject(subkv);
							HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
							if (userObject == null) {
								HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
								List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
								reqlist.add(req);
								reqMap.put("FAILED_OBJECTS", reqlist);
								reqStatus.setUserObject(reqMap);
							} else {
								List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
								if (getuserObject == null) {
									List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
									reqlist.add(req);
									userObject.put("FAILED_OBJECTS", reqlist);
									reqStatus.setUserObject(userObject);
								} else {
									getuserObject.add(req);
									userObject.put("FAILED_OBJECTS", getuserObject);
									reqStatus.setUserObject(userObject);
								}
							}
							IsIdFound = true;
							break;
						}
					}
				}
				if (IsIdFound) {
					return IsIdFound;
				} else {
					List<KeyValue> subs = subkv.getKeyValues();
					if (subs != null && !subs.isEmpty()) {
						// Deeper levels are checked against their own parent's id.
						checkSubKvIdsForUpdate(subs, dbKeyvalues, reqStatus, subkv.getId());
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkSubKvIdsForUpdate " + e.getMessage(), e);
		}
		return IsIdFound;
	}

	/**
	 * This Method checkkeyname with already existed key.
	 * 
	 * @param Keyvalues
	 *            .
	 * @param dbkeyValList
	 *            .
	 * @param reqStatus
	 *            .
	 * @return whether a duplicate key was found.
	 */

	public boolean checkDuplicateKeyWithDataBaseForUpdate(List<KeyValue> Keyvalues, List<KeyValue> dbkeyValList, RequestStatus reqStatus) {

		boolean duplicatflag = false;
		RequestStatus req = new RequestStatus();
		try {
			// User data is cleared on the whole tree before comparing.
			removeOldUserData(Keyvalues);
			for (KeyValue kv : Keyvalues) {
				int i = 0;
				for (KeyValue dbkv : dbkeyValList) {
					// Counts stored rows with another id but the same name and parent key, both
					// ignoring case; one such row rejects the key value with the message "<key>
					// already exists. Enter another value".
					if ((!(dbkv.getId() == kv.getId())) && (kv.getKey().equalsIgnoreCase(dbkv.getKey())) && (kv.getParentKey().equalsIgnoreCase(dbkv.getParentKey()))) {
						i++;
					}
				}
				if (i > 0) {
					req.setRequestSuccess(false);
					req.setStatusMessage(kv.getKey() + " already exists. Enter another value");
					req.setUserObject(kv);
					HashMap<String, List<RequestStatus>> userObject = (HashMap<String, List<RequestStatus>>) reqStatus.getUserObject();
					if (userObject == null) {
						HashMap<String, List<RequestStatus>> reqMap = new HashMap<String, List<RequestStatus>>();
						List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
						reqlist.add(req);
						reqMap.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(reqMap);
					} else {
						List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
						if (getuserObject == null) {
							List<RequestStatus> reqlist = new ArrayList<RequestStatus>();
							reqlist.add(req);
							userObject.put("FAILED_OBJECTS", reqlist);
							reqStatus.setUserObject(userObject);
						} else {
							getuserObject.add(req);
							userObject.put("FAILED_OBJECTS", getuserObject);
							reqStatus.setUserObject(userObject);
						}
					}
					duplicatflag = true;
					// The first duplicate at a level ends the scan of that level.
					break;

				}
				List<KeyValue> subKVs = kv.getKeyValues();
				if (subKVs != null && !subKVs.isEmpty()) {
					// Sub key values are checked against the same stored list.
					duplicatflag = checkDuplicateKeyWithDataBaseForUpdate(subKVs, dbkeyValList, reqStatus);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in checkDuplicateKeyWithDataBaseForUpdate " + e.getMessage(), e);
		}
		return duplicatflag;
	}

	/**
	 * This Method for removing user data from KeyValue object and its nested KvList.
	 * 
	 * @param keyvalues
	 *            the key-values to clean.
	 */
	public void removeOldUserData(List<KeyValue> keyvalues) {
		for (KeyValue keyvalue : keyvalues) {
			// Clears user data at every level of the tree.
			keyvalue.removeUserData(keyvalue);
			List<KeyValue> keyValues1 = keyvalue.getKeyValues();
			if (keyValues1 != null) {
				removeOldUserData(keyValues1);
			}
		}
	}

	/**
	 * Inserts key values that carry no user data and updates those whose user data has UPDATE
	 * true, then recurses into sub key values and records per-item results in reqStatus.
	 */
	public RequestStatus addOrUpdateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement upstm = null;
		int insertCount = 0;
		int updateCount = 0;

		try {
			con = ADSConnectionPool.getConnection();
			// These statements use a 14-parameter insert and a 13-parameter update, shorter than
			// the masterbag ones.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Insertkeyvalue"));
			upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
			for (KeyValue kv : keyvalues) {
				Map<String, Object> userData = kv.getUserData();

				// userData must be non-null; an empty map selects the insert path.
				if (!userData.isEmpty())// if userData not empty it will update records.
				{
					for (int i = 0; i < userData.size(); i++) {
						Object UPDAE = userData.get("UPDATE");
						if (UPDAE != null) {
							boolean canUpdate = (boolean) UPDAE;
							if (canUpdate) {
								int upos = 0;
								upstm.setString(++upos, kv.getKey());// Key Name
								upstm.setString(++upos, kv.getValue());// Key Value
								upstm.setString(++upos, "1");
								upstm.setString(++upos, kv.getUIType().toString());// Key Type
								upstm.setString(++upos, kv.getKeyStyle());// Key Style
								upstm.setString(++upos, kv.getValueStyle());// Value Style
								upstm.setString(++upos, "1");
								upstm.setString(++upos, kv.getComponent());// Component
								upstm.setString(++upos, kv.getDefaultValue());// DefaultValue
								upstm.setBoolean(++upos, kv.isPublished());// Published
								upstm.setBoolean(++upos, kv.isSystemBased());// SystemBased
								upstm.setInt(++upos, kv.getDisplayPolicy());// displayPolicy
								upstm.setInt(++upos, kv.getId());
								upstm.addBatch();
								updateCount++;
							}
						}
					}
				} else {
					int ipos = 0;
					pstm.setString(++ipos, kv.getKey());// Key Name
					pstm.setString(++ipos, kv.getValue());// Key Value
					pstm.setString(++ipos, kv.getObjectTypeId());// Object Type
					pstm.setString(++ipos, kv.getObjectId()); // Object ID
					pstm.setString(++ipos, "1");
					pstm.setString(++ipos, kv.getUIType().toString());// Key Type
					pstm.setString(++ipos, kv.getKeyStyle());// Key Style
					pstm.setString(++ipos, kv.getValueStyle());// Value Style
					pstm.setString(++ipos, "1");
					pstm.setString(++ipos, kv.getComponent());// Component
					pstm.setString(++ipos, kv.getDefaultValue());// DefaultValue
					pstm.setBoolean(++ipos, kv.isPublished());// Published
					pstm.setBoolean(++ipos, kv.isSystemBased());// SystemBased
					pstm.setInt(++ipos, kv.getDisplayPolicy());// displayPolicy
					pstm.addBatch();
					insertCount++;
				}
			}
			if (!keyvalues.isEmpty()) {
				if (insertCount > 0) {
					int[] executeBatchArray = pstm.executeBatch();
					// On Oracle only a total update count is read, and its decimal digits are
					// spread into an array, so a count of 12 becomes {1, 2}, which addStatusRecord
					// then reads per key value.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int count = pstm.getUpdateCount();
						int[] finalBatchArray = Integer.toString(count).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, true);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, true);
					}
				}
				if (updateCount > 0) {
					int[] executeBatchArray = upstm.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int count = upstm.getUpdateCount();
						int[] finalBatchArray = Integer.toString(count).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, false);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
					}
				}
				if (insertCount > 0 || updateCount > 0) {
					// Sub key values are processed only after something at this level was written.
					addOrUpdateSubKeyValues(keyvalues, req);
				}
			}

		} catch (SQLException sqlException) {
			// A failure marks every key value at this level as failed in reqStatus.
			int[] executeBatchArray;
			executeBatchArray = null;
			addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, true);

			logger.error("Exception Occured during Method addOrUpdateKeyValue ", sqlException);
		} finally {
			ADSConnectionPool.release(upstm);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	public void addOrUpdateSubKeyValues(List<KeyValue> main, RequestStatus req) {
		for (KeyValue mainKeyValue : main) {
			// The parent's KV_ID is looked up by name even when it has no sub key values.
			String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), mainKeyValue.getObjectId(),
					mainKeyValue.getObjectTypeId());
			List<KeyValue> subs = mainKeyValue.getKeyValues();
			if (subs != null && !subs.isEmpty()) {
				for (KeyValue subsKeyValue : subs) {
					// Subs are re-pointed to the parent id under the key-value object type; an
					// unresolved parent gives them an empty object id.
					subsKeyValue.setObjectId(kv_id);
					subsKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				// req is passed as the status, so sub-level results accumulate there instead of in
				// the caller's reqStatus.
				addOrUpdateKeyValueforAPI(subs, req);
			}
		}
	}

	public void setParentPath(List<KeyValue> keyvalues) {
		if (keyvalues != null && !keyvalues.isEmpty()) {
			for (KeyValue keyvalue : keyvalues) {
				List<KeyValue> subKeyvalues = keyvalue.getKeyValues();
				if (subKeyvalues != null && !subKeyvalues.isEmpty()) {
					for (KeyValue subKeyvalue : subKeyvalues) {
						// Each child's path is its parent's path plus "/" and the parent's key:
						// children of root "Color" get "/Color", and under "Red" below it
						// "/Color/Red". Roots are expected to carry "" as parent key.
						String parentKey = keyvalue.getParentKey() + "/" + keyvalue.getKey();
						subKeyvalue.setParentKey(parentKey.trim());
					}
					setParentPath(subKeyvalues);
				}
			}
		}
	}

	public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvalues, RequestStatus reqStatus) {
		RequestStatus req = new RequestStatus();
		Connection con = null;
		PreparedStatement upstm = null;
		try {
			// An empty list does nothing and returns reqStatus unchanged.
			if (!keyvalues.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				upstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.Updatekeyvalue"));
				int upos;
				int count = 0;
				for (KeyValue kv : keyvalues) {
					upos = 0;
					upstm.setString(++upos, kv.getKey());// Key Name
					upstm.setString(++upos, kv.getValue());// Key Value
					upstm.setString(++upos, "1");
					// A missing UI type is stored as "".
					upstm.setString(++upos, kv.getUIType() != null ? kv.getUIType().toString() : "");// Key Type
					upstm.setString(++upos, kv.getKeyStyle());// Key Style
					upstm.setString(++upos, kv.getValueStyle());// Value Style
					upstm.setString(++upos, "1");
					upstm.setString(++upos, kv.getComponent());// Component
					upstm.setString(++upos, kv.getDefaultValue());// DefaultValue
					upstm.setBoolean(++upos, kv.isPublished());// Published
					upstm.setBoolean(++upos, kv.isSystemBased());// SystemBased
					upstm.setInt(++upos, kv.getDisplayPolicy());// displayPolicy
					upstm.setInt(++upos, kv.getId());
					upstm.addBatch();
					count++;
				}
				if (count > 0) {
					int[] executeBatchArray = upstm.executeBatch();
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						int finalcount = upstm.getUpdateCount();
						int[] finalBatchArray = Integer.toString(finalcount).chars().map(c -> c -= 48).toArray();
						addStatusRecord(keyvalues, finalBatchArray, reqStatus, req, false);
					} else {
						addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
					}
					// Sub key values are updated after their parents, each level re-pointed to its
					// parent's id by updateSubKeyValues.
					updateSubKeyValues(keyvalues, reqStatus);
				} else {
					int[] executeBatchArray;
					executeBatchArray = null;
					addStatusRecord(keyvalues, executeBatchArray, reqStatus, req, false);
				}

			}
		} catch (Exception e) {
			// Any exception, not only SQL ones, marks the call failed with the exception message.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured during Method UpdateKeyValueforAPI ", e);
		} finally {
			ADSConnectionPool.release(null, upstm, con);
		}
		return reqStatus;
	}

	/**
	 * Records the outcome of a batch per key value in reqStatus: a positive batch entry counts as
	 * success, anything else adds a failure item under FAILED_OBJECTS.
	 */
	public RequestStatus addStatusRecord(List<KeyValue> keyvalues, int[] executeBatchArray, RequestStatus reqStatus,
			RequestStatus req, Boolean msgFlag) {
		int i = 0;
		for (KeyValue kv : keyvalues) {
			// A null or short array marks the remaining key values as failed.
			if (executeBatchArray != null && executeBatchArray.length > i && executeBatchArray[i] > 0) {
				// Overall success and message are overwritten per key value, so they reflect the
				// last one processed, while failures accumulate in the list.
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Key value " + (msgFlag ? "Added" : "Updated") + " Successfully");
				continue;
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Key value " + (msgFlag ? "Addition" : "Updation") + " Failed");
				req.setRequestSuccess(false);
				req.setStatusMessage("Key value " + (msgFlag ? "Addition" : "Updation") + " Failed");
				req.setUserObject(kv);
				HashMap<String, List<RequestStatus>> userObject = (HashMap) reqStatus.getUserObject();
				if (userObject == null) {
					HashMap<String, List<RequestStatus>> reqMap = new HashMap<>();
					List<RequestStatus> reqlist = new ArrayList<>();
					reqlist.add(req);
					reqMap.put("FAILED_OBJECTS", reqlist);
					reqStatus.setUserObject(reqMap);
				} else {
					List<RequestStatus> getuserObject = userObject.get("FAILED_OBJECTS");
					if (getuserObject == null) {
						List<RequestStatus> reqlist = new ArrayList<>();
						reqlist.add(req);
						userObject.put("FAILED_OBJECTS", reqlist);
						reqStatus.setUserObject(userObject);
					} else {
						getuserObject.add(req);
						userObject.put("FAILED_OBJECTS", getuserObject);
						reqStatus.setUserObject(userObject);
					}
				}
			}
			i++;
		}
		return reqStatus;
	}

	public void updateSubKeyValues(List<KeyValue> KeyValues, RequestStatus requestStatus) {
		for (KeyValue kv : KeyValues) {
			List<KeyValue> subKvs = kv.getKeyValues();
			if (subKvs != null && !subKvs.isEmpty()) {
				for (KeyValue subsKeyValue : subKvs) {
					// The parent's own id, not a lookup, becomes the sub key values' object id.
					subsKeyValue.setObjectId(kv.getId() + "");
					subsKeyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
				}
				updateKeyValueforAPI(subKvs, requestStatus);
			}
		}
	}

	public List<KeyValue> getKeyValuesWithListofObjectIds(String objectTypeId, List<Integer> objectIds)
			throws DaoException {
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<KeyValue> rootLevel = new ArrayList<>();
		KeyValue kv = null;
		StringBuilder oids = new StringBuilder();

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.retrieveKeyvalue");
			// Object ids are inlined as quoted literals, so [3, 8] gives " K.OBJECT_ID IN
			// ('3','8')"; the list must be non-empty for the last comma to become the closing
			// parenthesis.
			oids.append(" K.OBJECT_ID IN (");
			objectIds.forEach(keyid -> oids.append("'").append(keyid).append("',"));
			oids.replace(oids.lastIndexOf(","), oids.lastIndexOf(",") + 1, ")");
			query = query.replace("%OBJECT_ID%", oids);
			// quotes are doubled so the type id stays inside its SQL string literal
			String safeObjectTypeId = objectTypeId == null ? null : objectTypeId.replace("'", "''");
			// The type filter is inlined too, replacing %OBJECT_TYPE_ID%.
			query = query.replace("%OBJECT_TYPE_ID%", " AND K.OBJECT_TYPE_ID IN ('" + safeObjectTypeId + "')");
			// ApplicationUtil.executeQuery returns the result set and its statement in a map; both
			// are released in finally.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			List<KeyValue> allKeyValues = new ArrayList<>();
			HashMap<String, KeyValue> keyById = new HashMap<>();
			while (rs.next()) {
				kv = new KeyValue();
				kv.setId(rs.getInt("KV_ID"));
				kv.setKey(rs.getString("KEY_NAME"));
				kv.setValue(rs.getString("KEY_VALUE"));
				kv.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				kv.setObjectId(rs.getString("OBJECT_ID"));
				kv.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				kv.setOrder(rs.getFloat("KV_ORDER"));
				kv.setComponent(rs.getString("COMPONENT"));
				kv.setKeyStyle(rs.getString("LABEL_WIDTH"));
				kv.setValueStyle(rs.getString("CONTROL_WIDTH"));
				kv.setDefaultValue(rs.getString("DEFAULTVALUE"));
				kv.setParentKey(rs.getString("ParentKey") == null ? "" : rs.getString("ParentKey"));
				int selectedValue = rs.getInt("DISPLAY_POLICY");
				kv.setDisplayPolicy(selectedValue);
				allKeyValues.add(kv);
				keyById.put(rs.getInt("KV_ID") + "", kv);
			}

			for (KeyValue allKeyValue : allKeyValues) {
				// Rows of the requested type are roots; other rows attach to the parent whose
				// KV_ID equals their OBJECT_ID.
				if (allKeyValue.getObjectTypeId().equals(objectTypeId)) {
					rootLevel.add(allKeyValue);
				} else {
					kv = keyById.get(allKeyValue.getObjectId());
					if (kv != null) {
						List<KeyValue> keyValues = kv.getKeyValues();
						if (keyValues == null)
							keyValues = new ArrayList<>();
						keyValues.add(allKeyValue);
						kv.setKeyValues(keyValues);
					}
				}
			}

		} catch (SQLException ex) {
			logger.error("Exception Occured during Method getKeyValuesWithListofObjectIds ", ex);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return rootLevel;
	}

	public RequestStatus saveKeyValues(LinkedList<LinkedHashMap<String, Object>> keyValues, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		Timestamp timeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.savekeyvalues"));
			// Column order comes from the first map's key order, so every map must list the same
			// keys in the same order and the list must be non-empty; four audit parameters follow
			// the mapped columns.
			LinkedList<String> columnNames = new LinkedList<>(keyValues.get(0).keySet());
			for (Map<String, Object> kv : keyValues) {
				int pos = 0;
				for (String colName : columnNames) {
					pstm.setObject(++pos, kv.get(colName));
				}
				pstm.setString(++pos, userId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, userId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.addBatch();
			}
			int[] batchSize = pstm.executeBatch();
			// Success means the batch returned any entries, whatever their counts.
			if (batchSize.length > 0) {
				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while saving the key values in  method saveKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	public List<KeyValue> getKeyValues(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalues"));
			// Only the template's object type and object id are used.
			pstm.setString(++pos, keyValue.getObjectTypeId());
			pstm.setString(++pos, keyValue.getObjectId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in Method getKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;

	}

	public KeyValue getKeyValueById(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			pstm.setInt(++pos, keyValue.getId());
			rs = pstm.executeQuery();
			if (rs.next()) {
				// Fills the passed object in place and returns it; without a match it comes back
				// unchanged.
				keyValueFullObjectRowMapper(rs, keyValue);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueById ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValue;
	}

	public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValue) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebykeyname"));
			// Matches the key name within one object.
			pstm.setString(++pos, keyValue.getKey());
			pstm.setString(++pos, keyValue.getObjectTypeId());
			pstm.setString(++pos, keyValue.getObjectId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;
	}

	public List<KeyValue> getKeyValuesByKeyName(String name) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> keyValues = new ArrayList<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebyactualkeyname"));
			// Matches the name across all objects.
			pstm.setString(++pos, name);
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs, kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getKeyValueByKeyName ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return keyValues;
	}

	/**
	 * deletes the key values corresponding to the object
	 */
	public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletekeyvalues"));

			pos++;
			pstm.setString(pos, objectTypeId);

			pos++;
			pstm.setString(pos, objectId);

			pstm.executeUpdate();

			// Success is set once the delete runs, even when it removed nothing.
			reqStatus.setRequestSuccess(true);

		} catch (SQLException e) {
			logger.error("Exception while deleting the key values in method deleteKeyValues", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * inserts the key values into the tables related to key values
	 */
	public int insertKeyValue(KeyValue kv, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {

			java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// The statement is prepared to return the generated KV_ID column.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.savekeyvalues"),
					new String[] { "KV_ID" });

			int pos = 0;

			pos++;
			pstm.setString(pos, kv.getKey());

			pos++;
			pstm.setString(pos, kv.getValue());

			pos++;
			pstm.setString(pos, kv.getObjectTypeId());

			pos++;
			pstm.setString(pos, kv.getObjectId());

			pos++;
			pstm.setString(pos, "1");

			pos++;
			// type must be a UIType constant name; valueOf throws IllegalArgumentException for
			// anything else, which leaves this method. A null type is stored as "Text Box".
			pstm.setString(pos, (kv.getType() != null) ? KeyValue.UIType.valueOf(kv.getType()).toString() : "Text Box");

			pos++;
			pstm.setString(pos, kv.getKeyStyle());

			pos++;
			pstm.setString(pos, kv.getValueStyle());

			pos++;
			pstm.setFloat(pos, kv.getOrder());

			pos++;
			// A null component is stored as "{}".
			pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

			pos++;
			pstm.setString(pos, kv.getDefaultValue());

			pos++;
			pstm.setBoolean(pos, kv.isPublished());

			pos++;
			pstm.setBoolean(pos, kv.isSystemBased());

			pos++;
			pstm.setInt(pos, kv.getDisplayPolicy());

			pos++;
			pstm.setString(pos, kv.getRegularExpression());

			pos++;
			pstm.setBoolean(pos, kv.getMandatory());

			pos++;
			pstm.setBoolean(pos, kv.isEnabled());

			pos++;
			pstm.setInt(pos, kv.getFieldLength());

			pos++;
			pstm.setInt(pos, kv.getProcessingOrder());

			pos++;
			pstm.setInt(pos, kv.getVisibility());

			pos++;
			pstm.setInt(pos, kv.getLoadonStartup());

			pos++;
			pstm.setString(pos, userId);

			pos++;
			pstm.setTimestamp(pos, timeStamp);

			pos++;
			pstm.setString(pos, userId);

			pos++;
			pstm.setTimestamp(pos, timeStamp);

			// Returns the generated id, or 0 when nothing was inserted, no key came back or the
			// insert failed.
			if (pstm.executeUpdate() > 0) {
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					return rs.getInt(1);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertKeyValue ", e);
			return 0;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return 0;
	}

	public RequestStatus insertOrUpdateBGMKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			// An empty list succeeds without touching the database.
			if (keyValues.isEmpty()) {
				reqStatus.setRequestSuccess(true);
				return reqStatus;
			}

			con = ADSConnectionPool.getConnection();
			// Autocommit is off so renames and the upsert batch commit together, or roll back on
			// SQLException.
			con.setAutoCommit(false);
			
			// A rename is an existing row (id above 0) under a real parent object type whose key
			// differs from the original name kept in user data as KeyId.
			List<KeyValue> renamedKeys = keyValues.stream()
					.filter(kv -> kv.getId() > 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId())
							&& !kv.getKey().equals((String) kv.getUserData().get("KeyId")))
					.collect(Collectors.toList());

			if (!renamedKeys.isEmpty()) {
				for (KeyValue renamedKey : renamedKeys) {
					// Object type names come from MastersBag; the statement receives parent node
					// name, parent object id, child node name, old key and new key, in that order.
					String childNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, renamedKey.getParentObjectTypeId());
					String parentNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) renamedKey.getUserData().get("parentObjectTypeId"));
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
					pstm.setString(1, parentNode);
					pstm.setString(2, (String) renamedKey.getUserData().get("parentObjectId"));
					pstm.setString(3, childNode);
					pstm.setString(4, (String) renamedKey.getUserData().get("KeyId"));
					pstm.setString(5, renamedKey.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatebgmkeyvalues"));

			int pos = 0;
			java.sql.Timestamp timeStamp = CommonDao.getDateTime();

			// Incoming key values are indexed by object type and object id so generated ids can be
			// written back after the batch.
			HashMap<String, List<String>> objectIdsByObjectTypeId = new HashMap<String, List<String>>();
			HashMap<String, HashMap<String, List<KeyValue>>> keyValuesByObjectId = new HashMap<>();

			for (KeyValue kv : keyValues) {

				List<String> objectIds = objectIdsByObjectTypeId.get(kv.getObjectTypeId());
				objectIds = (objectIds == null) ? new ArrayList<>() : objectIds;
				if (!objectIds.contains(kv.getObjectId())) {
					objectIds.add(kv.getObjectId());
				}
				objectIdsByObjectTypeId.put(kv.getObjectTypeId(), objectIds);

				HashMap<String, List<KeyValue>> keyvaluesByObjId = keyValuesByObjectId.get(kv.getObjectTypeId());
				if (keyvaluesByObjId == null) {
					keyvaluesByObjId = new HashMap<>();
				}
				List<KeyValue> kvList = keyvaluesByObjId.get(kv.getObjectId());
				if (kvList == null) {
					kvList = new ArrayList<>();
				}
				kvList.add(kv);
				keyvaluesByObjId.put(kv.getObjectId(), kvList);
				keyValuesByObjectId.put(kv.getObjectTypeId(), keyvaluesByObjId);

				// pos counts up through 31 parameters and is reset to 0 after each row.
				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				pstm.setString(pos, (kv.getType() != null) ? kv.getType() : "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				// The value is written again in the default value position.
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				// Commit happens only when the batch returned entries; the order is then re-sorted
				// for the first element's object.
				con.commit();
				reqStatus.setRequestSuccess(true);
				if(keyValues.size() > 0) sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}

			// Now that we have inserted all the key values.. Lets retrieve those and set the
			// key value id back to the key value objects received, so that client side can
			// have it.
			List<KeyValue> kValues = new ArrayList<>();
			for (Map.Entry<String, List<String>> entry : objectIdsByObjectTypeId.entrySet()) {

				String objectTypeId = entry.getKey();
				try {
					List<String> objectIds = objectIdsByObjectTypeId.get(objectTypeId);

					List<List<String>> objIdsSubList = null;

					// Objects are re-read in groups of at most 400, so 900 ids become 400, 400 and
					// 100.
					if (objectIds.size() > 400) {
						objIdsSubList = Lists.partition(objectIds, 400);
					} else {
						objIdsSubList = new ArrayList<>();
						objIdsSubList.add(objectIds);
					}

					for (List<String> subList : objIdsSubList) {
						// subList's text form, such as "[3, 8]", is accepted by
						// retrieveKeyValuesOnNodeIds.
						kValues.addAll(retrieveKeyValuesOnNodeIds(subList.toString(), objectTypeId));
					}
				} catch (DaoException ex) {
					logger.error("Exception Occured while retriving the key values in method insertOrUpdateKeyValues ", ex);
				}
			}

			for (KeyValue kv : kValues) {

				HashMap<String, List<KeyValue>> keyvaluesByObjId = keyValuesByObjectId.get(kv.getObjectTypeId());
				if (keyvaluesByObjId == null)
					continue;

				List<KeyValue> kvList = keyvaluesByObjId.get(kv.getObjectId());
				if (kvList == null)
					continue;

				for (KeyValue keyValue : kvList) {
					// Ids are matched back by key name within the same object type and object.
					if (keyValue.getKey().equals(kv.getKey())) {
						keyValue.setId(kv.getId());
					}
				}
			}

		} catch (SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ",
						ex);
			}
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return reqStatus;
	}

	/**
	 * Insert or update a list of keyvalues
	 */
	public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;
		
		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			
			// Unlike the BGM variant, id 0 also qualifies as a rename candidate.
			List<KeyValue> renamedKeys = keyValues.stream()
					.filter(kv -> kv.getId() >= 0 && !"".equals(kv.getParentObjectTypeId()) && !"-1".equals(kv.getParentObjectTypeId())
							&& !kv.getKey().equals((String) kv.getUserData().get("KeyId")))
					.collect(Collectors.toList());
			
			if (!renamedKeys.isEmpty()) {
				for (KeyValue renamedKey : renamedKeys) {
					String childNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, renamedKey.getParentObjectTypeId());
					String parentNode = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, (String) renamedKey.getUserData().get("parentObjectTypeId"));
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteoldkeyandupdatenewkeys"));
					pstm.setString(1, parentNode);
					pstm.setString(2, (String) renamedKey.getUserData().get("parentObjectId"));
					pstm.setString(3, childNode);
					pstm.setString(4, (String) renamedKey.getUserData().get("KeyId"));
					pstm.setString(5, renamedKey.getKey());
					pstm.execute();
					ADSConnectionPool.release(pstm);
				}
			}
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatekeyvalues"));

			int pos = 0;
			java.sql.Timestamp timeStamp = CommonDao.getDateTime();

			for (KeyValue kv : keyValues) {

				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				pstm.setString(pos, (kv.getType() != null) ? kv.getType() : "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				con.commit();
				reqStatus.setRequestSuccess(true);
				if(keyValues.size() > 0) sortKeyValueOrder(keyValues.get(0).getObjectId(), keyValues.get(0).getObjectTypeId());
			}
			
			// Now that we have inserted all the key values.. Lets retrieve those and set the key value id back to the
			// key value objects received, so that client 
			// side can have it.
			for (KeyValue kv : keyValues) {
				// Each key value's id is refreshed by a lookup on key, object type, object id and
				// visibility, becoming 0 when nothing is found.
				kv.setId(getParentKeyId(kv));
			}
						
		} catch (SQLException e) {
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", ex);
			}
			logger.error("Exception Occured while updating the key values in method insertOrUpdateKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}
		return reqStatus;
	}

	/**
	 * Insert or update a list of keyvalues
	 */
	public RequestStatus insertOrUpdateDependencyKeyValues(List<KeyValue> keyValues, String userId) {

		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus reqStatus = new RequestStatus<>(false);

		try {

			java.sql.Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.insertorupdatedependencykeyvalues"));

			int pos = 0;

			for (KeyValue kv : keyValues) {

				pos++;
				pstm.setInt(pos, kv.getId());

				pos++;
				pstm.setString(pos, kv.getKey());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setString(pos, kv.getObjectTypeId());

				pos++;
				pstm.setString(pos, kv.getObjectId());

				pos++;
				pstm.setString(pos, "1");

				pos++;
				// Dependency rows are always stored with the Text Box type.
				pstm.setString(pos, "Text Box");

				pos++;
				pstm.setString(pos, kv.getKeyStyle());

				pos++;
				pstm.setString(pos, kv.getValueStyle());

				pos++;
				pstm.setFloat(pos, kv.getOrder());

				pos++;
				pstm.setString(pos, (kv.getComponent() == null) ? "{}" : kv.getComponent());

				pos++;
				pstm.setString(pos, kv.getValue());

				pos++;
				pstm.setBoolean(pos, kv.isPublished());

				pos++;
				pstm.setBoolean(pos, kv.isSystemBased());

				pos++;
				pstm.setInt(pos, kv.getDisplayPolicy());

				pos++;
				pstm.setString(pos, kv.getRegularExpression());

				pos++;
				pstm.setBoolean(pos, kv.getMandatory());

				pos++;
				pstm.setBoolean(pos, kv.isEnabled());

				pos++;
				pstm.setInt(pos, kv.getFieldLength());

				pos++;
				pstm.setInt(pos, kv.getProcessingOrder());

				pos++;
				pstm.setInt(pos, kv.getVisibility());

				pos++;
				pstm.setInt(pos, kv.getLoadonStartup());

				pos++;
				pstm.setString(pos, kv.getValueRefId());

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, userId);

				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, kv.getDescription());

				pos++;
				pstm.setInt(pos, kv.getFormProperty());

				pos++;
				pstm.setInt(pos, kv.getGridProperty());

				pos++;
				pstm.setInt(pos, kv.getPivoTable());

				pstm.addBatch();

				pos = 0;
			}
			// No commit or rollback is issued here; the connection's own commit mode applies.
			int[] batchSize = pstm.executeBatch();
			if (batchSize.length > 0) {

				reqStatus.setRequestSuccess(true);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Loads the key-value configuration of the requested object, together with
	 * its sub-key values, dependencies and referenced values.
	 */
	public List<KeyValue> getKeyValueConfig(KeyValue reqkv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
		Map<Integer, KeyValue> childSubKeyValuesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> dependentsKeyValuesMap = new HashMap<>();
		Map<Integer, List<Map<Integer, Integer>>> dependententsMap = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicate = "";
			String finalPredicate = "";
			String prefix = "";
			// The prefix restricts rows: fetchOnlyParent keeps published rows inherited from the
			// parent, and fromParent or published keeps published rows only.
			if (reqkv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (reqkv.isFromParent() || reqkv.isPublished()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}
			// Each requested flag adds an OR term and the first OR is then removed. With
			// visibility and grid property requested and fromParent set, %PREDICATES% becomes
			// "ISPUBLISHED = 1 AND KV.VISIBLE = 1 OR IS_GRID_PROPERTY = 1" (spacing aside); no
			// flags give the prefix plus "1=1".
			if (reqkv.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}

			if (reqkv.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			if (reqkv.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}
			if (reqkv.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}

			if ("".equals(predicate)) {
				finalPredicate = prefix + "1=1";
			} else {
				finalPredicate = prefix + predicate.replaceFirst("OR", "");

			}
			query = query.replaceFirst("%PREDICATES%", finalPredicate);

			pstm = con.prepareStatement(query);
			pstm.setInt(++pos, ApplicationUtil.parseInt(reqkv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil.parseInt(reqkv.getObjectTypeId()));
			// A missing parent object type is bound as -1.
			pstm.setInt(++pos, ApplicationUtil.parseInt((reqkv.getParentObjectTypeId() == null
					|| reqkv.getParentObjectTypeId().equalsIgnoreCase("")) ? "-1" : reqkv.getParentObjectTypeId()));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();
			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				// A row without its own parent object type takes the request's.
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId() == null
						|| keyValue.getParentObjectTypeId().equalsIgnoreCase("")) ? reqkv.getParentObjectTypeId()
								: keyValue.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Rows inherited from a parent definition are keyed by P_KV_ID in parentIdAndId
				// and subKeyValuesMap, because their option rows are stored under the parent's id;
				// own rows are keyed by their own id. A row 55 inherited from 12 is stored under
				// 12, and 12 maps to 55.
				if (keyValue.getParentId() > 0) {
					parentIdAndId.put(keyValue.getParentId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					parentIdAndId.put(keyValue.getId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				keyValue.setAuditHistory(auditHistory);
				// The audit history is also serialised to JSON into user data under auditHistory.
				keyValue.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));
				// A non-null OPTIONS column means the key value has a master configuration, kept
				// as a MasterConfig with its MC_ID.
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}
				adsKeyValues.add(keyValue);
			}
			// Mapping manager callers, flagged in the request's user data, get label key values
			// expanded with their own inner configuration.
			boolean isMappingManager = (reqkv.getUserData() != null && reqkv.getUserData().containsKey("isMappingManager")) ? (boolean) reqkv.getUserData("isMappingManager"): false;
			
			if(isMappingManager) {
				for (KeyValue keyValue : adsKeyValues) {
					if (keyValue.getUIType() == KeyValue.UIType.LABEL) {
						// A label is re-pointed to itself as a key-value object so the recursive
						// call loads the key values stored under it; when inner values exist, its
						// own option lookup is dropped from subKeyValuesMap.
						keyValue.setObjectId(String.valueOf(keyValue.getId()));
						keyValue.setObjectTypeId(String.valueOf((ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID))));
						keyValue.setHtml(true);
						List<KeyValue> innerComponentOfLabel = getKeyValueConfig(keyValue);
						if (innerComponentOfLabel.size() != 0) {
							if (keyValue.getParentId() > 0) {
								subKeyValuesMap.remove(keyValue.getParentId());
							} else {
								subKeyValuesMap.remove(keyValue.getId());
							}
							keyValue.setKeyValues(innerComponentOfLabel);
						}

					}
				}
			}

			

			for (KeyValue keyValue : adsKeyValues) {
				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					// By default the configuration belongs to this key value.
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					// For a configuration inherited from a parent, the master configuration is
					// addressed by the parent's id while its id becomes this row's; when a
					// dependency of the parent is loaded here too, the id is remapped through
					// parentIdAndId and the where condition rewritten to local ids.
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
						List<KeyValue> dependenciesList = getDependencyKeyValues(Arrays.asList(keyValue.getParentId()),
								con, true);
						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());

						if (!dependenciesList.isEmpty()) {
							for (KeyValue k : dependenciesList) {
								if (parentIdAndId.containsKey(k.getId())) {
									masterConfig.setId(parentIdAndId.get(k.getId()));
									resolveDependentKeyIdForParent(masterConfig, parentIdAndId);
								}
							}
						}
					}
					// VIEW mode only queues referenced ids. Otherwise: multi-value types loaded on
					// startup fetch their values; single-value types whose value parses to 0
					// through ApplicationUtil.parseInt fetch them too; a positive value reference
					// fetches configuration details only and queues referenced ids. A TEXTBOX
					// holding "42" skips the first three cases.
					boolean isSingleVal = isSingleValueComponent(keyValue.getUIType());
					if ("VIEW".equals(reqkv.getMode())) {
						addListValueIds(keyValue, refKeyValues, valueIds);
					} else {
						if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						}
						else if (isSingleVal && !Objects.isNull(keyValue.getValue())
								&& keyValue.getValue().split("\n").length == 1
								&& ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
							masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
							MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
							keyValue.setMasterConfig(masterConfigDetails);
						} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
							keyValue.setMasterConfig(getData(masterConfig, true));
							keyValue.setFormatRefValues(false);
							addListValueIds(keyValue, refKeyValues, valueIds);
						}
					}
				}
			}

			// Option rows for all collected ids are fetched in one query.
			if (!subKeyValuesMap.isEmpty()) {

				try {
					String keyValueIds = StringUtils.join(subKeyValuesMap.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();
					

					subKeyValues.stream().forEach(subKeyValue -> {
						// Each option row's OBJECT_ID is the key under which its owner sits in
						// subKeyValuesMap.
						KeyValue parentKeyValue = subKeyValuesMap.get(Integer.parseInt(subKeyValue.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue.getKeyValues();
						keyValues = keyValues == null ? new ArrayList<>() : keyValues;
						// Ordinary options of consolidated keys are attached with parent key "/"
						// plus the owner's name, and in HTML mode the owner's value is first set
						// from the option; options that are themselves radio, list or combo are
						// remembered so their own options load later.
						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType() != null && reqkv.isHtml()) {
							setParentValueForConfig(parentKeyValue, subKeyValue, keyValues, reqkv.isHtmlDisabled());
							{
								subKeyValue.setParentKey("/" + parentKeyValue.getKey());
								keyValues.add(subKeyValue);

								if (subKeyValue.getUIType() == KeyValue.UIType.RADIO
										|| subKeyValue.getUIType() == KeyValue.UIType.LIST
										|| subKeyValue.getUIType() == KeyValue.UIType.COMBOBOX) {
									childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
								}
								parentKeyValue.setKeyValues(keyValues);
							}
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue.getKey())) {
							int id = ApplicationUtil.parseInt(subKeyValue.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue.getObjectId());
							List<KeyValue> get = dependentsKeyValuesMap.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (Objects.isNull(dependentKv)) {
									dependentKv = adsKeyValues.stream()
											.filter(pkv -> pkv.getParentId() == ApplicationUtil
													.parseInt(subKeyValue.getValue())
													&& pkv.isFromParent() && pkv.isFromChild())
											.findFirst().orElse(null);
								}
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									// Copies are used so that clearing their dependencies leaves
									// the originals in adsKeyValues untouched.
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
								dependentsKeyValuesMap.put(objId, get);
							} else {
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
							}
							if (dependententsMap.containsKey(id)) {
								List<Map<Integer, Integer>> dependencys = dependententsMap.get(id);
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());

								dependencys.add(dependency);
							} else {
								List<Map<Integer, Integer>> dependencys = new ArrayList<>();
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());

								dependencys.add(dependency);
								dependententsMap.put(id, dependencys);
							}
						} else if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType() != null && !reqkv.isHtml()) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);

							if (subKeyValue.getUIType() == KeyValue.UIType.RADIO
									|| subKeyValue.getUIType() == KeyValue.UIType.LIST
									|| subKeyValue.getUIType() == KeyValue.UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						}
					});

					// Key values with a master configuration lose their value when the
					// configuration could not be loaded; the others get their selected value as
					// tooltip.
					subKeyValuesMap.entrySet().forEach(entry -> {
						MasterConfigDetails config = entry.getValue().getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							k.setValue(config.getRequestStatus().isRequestSuccess() ? k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						} else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}

					});
					// For each formatted value of a configured key the owner's displayed value is
					// chosen in HTML mode; outside HTML, an empty single-value key takes the last
					// formatted value.
					for (KeyValue k : subKeyValuesFromMaster) {
						if (k.getMasterConfig().getFormatedValues() != null
								&& !k.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue subKeyValue : k.getMasterConfig().getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<>() : keyValues;
								if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {

									switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
										setParentValueForConfig(k, subKeyValue, keyValues, reqkv.isHtmlDisabled());
										break;

									case LABEL:
										setParentValueForConfig(k, subKeyValue, keyValues, reqkv.isHtmlDisabled());
										break;
									default:
										// A multi-line value with a value reference is treated as
										// ids to resolve; a value equal to an option selects it;
										// an empty value takes the last option.
										if (!Objects.isNull(k.getValue())
												&& ApplicationUtil.parseInt(k.getValueRefId()) > 0
												&& k.getValue().split("\n").length > 1) {
											addListValueIds(k, refKeyValues, valueIds);
										} else if (k.getValue() != null && k.getValue()
												.equalsIgnoreCase(subKeyValue.getValue())) {
											setParentValueForConfig(k, subKeyValue, keyValues,
													reqkv.isHtmlDisabled());
										} else if (Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
											List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
											setParentValueForConfig(k, formatedValues.get(formatedValues.size() - 1),
													keyValues, reqkv.isHtmlDisabled());
										}

									}
								} else if (!reqkv.isHtml() && isSingleValueComponent(k.getUIType())
										&& (Objects.isNull(k.getValue()) || "".equals(k.getValue()))) {
									List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
									setParentValueForConfig(k, formatedValues.get(formatedValues.size() - 1), keyValues,
											reqkv.isHtmlDisabled());
								}

								// Formatted values become sub key values only for radio, combo and
								// list keys; for other types they only feed referenced-id
								// collection.
								subKeyValue.setParentKey("/" + k.getKey());
								switch (k.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !reqkv.isHtml()) {
										subKeyValue.setValue(subKeyValue.getValue());
										addListValueIds(k, refKeyValues, valueIds);
									}
									keyValues.add(subKeyValue);
									k.setKeyValues(keyValues);
									break;
								default:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !reqkv.isHtml()) {
										subKeyValue.setValue(subKeyValue.getValue());
										addListValueIds(k, refKeyValues, valueIds);
									}
									break;
								}

							}
						} else if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {
							switch (k.getUIType()) {
							case RADIO:
							case COMBOBOX:
							case LIST:
								setParentValueForConfig(k, new KeyValue(), new ArrayList<>(), reqkv.isHtmlDisabled());
								break;
							default:
								break;
							}
						}
					}

					// Options of options are loaded one level deeper, with the parent key extended
					// from the owner's path.
					if (!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds1, "ADS_KEY_VALUE");

						childSubKeyValues.stream().forEach(childSubKeyValue -> {
							KeyValue parentKeyValue = childSubKeyValuesMap
									.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue.getKeyValues();
							keyValues = keyValues == null ? new ArrayList<>() : keyValues;
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues,
									reqkv.isHtmlDisabled());
							childSubKeyValue
									.setParentKey(parentKeyValue.getParentKey() + "/" + parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);

							parentKeyValue.setKeyValues(keyValues);
						});
					}

					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue)
							.collect(Collectors.toList());
					// A radio, list or combo key with a value but no options gets one synthetic
					// option from its default value or, lacking one, its key name; in reference
					// mode without startup loading it may be replaced by an empty option.
					collect.stream().forEach(parentKeys -> {
						if ((parentKeys.getUIType() == KeyValue.UIType.RADIO
								|| parentKeys.getUIType() == KeyValue.UIType.LIST
								|| parentKeys.getUIType() == KeyValue.UIType.COMBOBOX)
								&& parentKeys.getKeyValues().isEmpty() && !Objects.isNull(parentKeys.getValue())
								&& !"".equals(parentKeys.getValue()) && reqkv.isHtml()) {
							KeyValue subKeyValue = new KeyValue();
							String defaultValue = !Objects.isNull(parentKeys.getDefaultValue())
									&& !parentKeys.getDefaultValue().trim().isEmpty() ? parentKeys.getDefaultValue()
											: null;
							String data = Objects.isNull(defaultValue) ? parentKeys.getKey() : defaultValue;

							subKeyValue.setKey(data);
							subKeyValue.setValue(data);
							subKeyValue.setDefaultValue(data);
							parentKeys.setDefaultValue(data);
							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
									&& parentKeys.getLoadonStartup() == 0 && Objects.isNull(defaultValue)) {
								if (!parentKeys.isFormatRefValues()) {
									subKeyValue = new KeyValue();
								}
							}
							if (parentKeys.isFormatRefValues() && parentKeys.getKeyValues().isEmpty()) {
								subKeyValue = new KeyValue();
								setParentValueForConfig(parentKeys, subKeyValue, parentKeys.getKeyValues(),
										reqkv.isHtmlDisabled());
							} else if (parentKeys.isFormatRefValues()) {
								setParentValueForConfig(parentKeys, subKeyValue, parentKeys.getKeyValues(),
										reqkv.isHtmlDisabled());
							}
							// When the synthetic value is a positive id under a value reference,
							// it is queued for resolution.
							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
									&& ApplicationUtil.parseInt(data) > 0) {

								refKeyValues.add(subKeyValue);
								addListValueIds(parentKeys, refKeyValues, valueIds);
								valueIds.add(String.valueOf(ApplicationUtil.parseInt(data)));
							}
							parentKeys.addKeyValue(subKeyValue);
						}
					});

				} catch (DaoException e) {

					logger.error("Exception while fetching the subkey values", e);
				}

			}

			// adding all dependent key values for a particular dependency key value
			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependententsMap.entrySet()) {
				// Both the dependency target and any inherited copy of it, whose P_KV_ID equals
				// the target, receive the JSON list; owner row 55 stored under 12 appears as
				// [{"12":55}].
				for (KeyValue k : adsKeyValues) {
					if (k.getId() == entry.getKey()) {
						k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else {
						if (k.getParentId() > 0 && k.isFromParent()) {
							if (k.getParentId() == entry.getKey()) {
								k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
							}
						}
					}
				}
			}
			// A key value gets the dependencies listed under its own id or, failing that, under
			// its parent's id.
			adsKeyValues.stream().forEach(keyValue -> {
				List<KeyValue> dependencies = dependentsKeyValuesMap.get(keyValue.getId());
				if (Objects.isNull(dependencies)) {
					dependencies = dependentsKeyValuesMap.get(keyValue.getParentId());
				}

				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}

			});
			// replace referenced value ids with their resolved values
			if (!valueIds.isEmpty() && reqkv.isFormatRefValues()) {
				// Referenced ids are resolved in one call; a null result, returned when the
				// service fails, skips this step.
				Map<String, String> valueIdsMap = getReferencedValues(valueIds);
				if (!Objects.isNull(valueIdsMap) && !valueIdsMap.isEmpty()) {
					for (KeyValue k : refKeyValues) {
						Iterator iterator = valueIdsMap.entrySet().iterator();
						// Only the first entry of the resolved map is read, as a fallback option
						// when none of the key's ids resolve.
						if (iterator.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();

							String listValues = k.getDefaultValue();
							StringBuilder listValuesBuilder = new StringBuilder();
							List<KeyValue> subKvs = new ArrayList<KeyValue>();
							// The default value may hold several ids separated by new lines; each
							// resolved one becomes a display line and a sub key value, so "7\n9"
							// with 7 to Red and 9 to Blue gives "Red\nBlue".
							List<String> multipleIds = (listValues == null || listValues.trim().isEmpty())
									? new ArrayList<>()
									: Arrays.asList(listValues.split("\n"));
							if (!multipleIds.isEmpty()) {

								for (String id : multipleIds) {
									if (valueIdsMap.containsKey(id)) {
										if (listValues != null) {
											listValuesBuilder.append(valueIdsMap.get(id)).append("\n");
										}
										subKvs.add(new KeyValue(valueIdsMap.get(id), id));
									}
								}
								listValues = (listValuesBuilder.length() > 0)
										? listValuesBuilder.substring(0, listValuesBuilder.length() - 1) : listValues;
							}
							String oldKeyValue = k.getValue();
							k.setValue(k.getDefaultValue());
							// In HTML mode an unresolved key renders the fallback entry, a
							// single-value key shows the joined names and a multi-value key one
							// option per resolved id; outside HTML the joined names replace the
							// value, or the old value stays when there is no default.
							if (reqkv.isHtml()) {
								if (subKvs.isEmpty()) {
									k.setDefaultValue(listValues);
									KeyValue sbk = new KeyValue(entry.getValue(), entry.getKey());
									setParentValueForConfig(k, sbk, subKvs, reqkv.isHtmlDisabled());

								} else {
									if (isSingleValueComponent(k.getUIType())) {
										k.setValue(listValues);
									} else {
										List<KeyValue> dummySubKv = new ArrayList<>();
										for (KeyValue skv : subKvs) {
											setParentValueForConfig(k, skv, dummySubKv, reqkv.isHtmlDisabled());
											dummySubKv.add(skv);
										}
										k.setKeyValues(dummySubKv);
									}

								}
							} else {
								k.setValue((listValues == null) ? oldKeyValue : listValues);
							}
						}
					}
				}
			}
			// Each owner finally records its value reference and, when it has options, a
			// combovalues JSON array; reference keys not loaded on startup swap text and value for
			// non-list types.
			if (!subKeyValuesMap.isEmpty()) {
				subKeyValuesMap.entrySet().forEach(entry -> {
					List<KeyValue> subkeyValues = entry.getValue().getKeyValues();
					boolean isReference = false;
					entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
					if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
							&& entry.getValue().getLoadonStartup() != 1) {
						isReference = true;
					}
					JSONArray userJSONArray = getUserData(entry.getValue(), subkeyValues, isReference);
					if (userJSONArray.length() > 0) {
						entry.getValue().addUserData("combovalues", userJSONArray.toString());
					}

				});
			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		// segregateElements drops negative orders and moves negative object levels to the end.
		return segregateElements(adsKeyValues);
	}

	

	/**
	 * Same loading as getKeyValueConfig, used when copying configurations, but without VIEW mode,
	 * label expansion, the non-HTML single-value fallback or referenced-value formatting; for
	 * reference keys outside HTML each formatted value takes its key as value.
	 */
	public List<KeyValue> getKeyValueConfigForVersioning(KeyValue reqkv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<Integer,KeyValue> childSubKeyValuesMap = new HashMap<>();
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> dependentsKeyValuesMap = new HashMap<>();
		Map<Integer,List<Map<Integer,Integer>>> dependententsMap = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicate = "";
			String finalPredicate = "";
			String prefix = "";
			if (reqkv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (reqkv.isFromParent() || reqkv.isPublished()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}
			if (reqkv.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}
			if (reqkv.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}
			if (reqkv.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}
			if (reqkv.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}
			if ("".equals(predicate)) {
				finalPredicate = prefix + "1=1";
			} else {
				finalPredicate = prefix + predicate.replaceFirst("OR", "");
			}
			query = query.replaceFirst("%PREDICATES%", finalPredicate);
			pstm = con.prepareStatement(query);
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(reqkv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(reqkv.getObjectTypeId()));
			pstm.setInt(++pos, ApplicationUtil
					.parseInt(((reqkv.getParentObjectTypeId() != null && !reqkv.getParentObjectTypeId()
							.equalsIgnoreCase("")) ? reqkv.getParentObjectTypeId() : "-1")));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();
			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId() != null && !keyValue
								.getParentObjectTypeId().equalsIgnoreCase("")) ? keyValue.getParentObjectTypeId() 
										: reqkv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				// Keying follows getKeyValueConfig: inherited rows sit under their P_KV_ID so
				// their option rows are found.
				if (keyValue.getParentId() > 0) {
					parentIdAndId.put(keyValue.getParentId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					parentIdAndId.put(keyValue.getId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getId(), keyValue);
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs
						.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory",
						mapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent",
						String.valueOf(keyValue.isFromParent()));
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}
				adsKeyValues.add(keyValue);
			}
			for (KeyValue keyValue : adsKeyValues) {
				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil
							.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {

						List<KeyValue> dependenciesList = getDependencyKeyValues(Arrays.asList(keyValue.getParentId()),
								con, true);
						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());
						if (!dependenciesList.isEmpty()) {
							for (KeyValue k : dependenciesList) {
								if (parentIdAndId.containsKey(k.getId())) {
									masterConfig.setId(parentIdAndId.get(k.getId()));
									resolveDependentKeyIdForParent(masterConfig, parentIdAndId);
								}
							}
						}
					}
					boolean isSingleVal = isSingleValueComponent(keyValue.getUIType());
					// The four loading cases match the non-VIEW branch of getKeyValueConfig.
					if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					} else if (isSingleVal && !Objects.isNull(keyValue.getValue()) &&
							keyValue.getValue().split("\n").length == 1 && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0 ){
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = this.getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
					}
					else if(ApplicationUtil.parseInt(keyValue.getValueRefId())>0) {
						keyValue.setMasterConfig(this.getData(masterConfig, true));
						keyValue.setFormatRefValues(false);
						addListValueIds(keyValue, refKeyValues, valueIds);
					}
				}
			}
			if (!subKeyValuesMap.isEmpty()) {
				try {
					String keyValueIds = StringUtils.join(subKeyValuesMap
							.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = this.retrieveKeyValuesOnNodeIds(keyValueIds,
							"ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();
					subKeyValues.stream()
							.forEach((subKeyValue) ->
					{
						KeyValue parentKeyValue = subKeyValuesMap
								.get(Integer.parseInt(subKeyValue
										.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue
								.getKeyValues();
						keyValues = (keyValues == null) ? new ArrayList<>()
								:keyValues;
						// Ordinary options of consolidated keys are attached in HTML mode after
						// the owner's value is set from them.
						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey())
								&& parentKeyValue.isConsolidated() && parentKeyValue.getUIType()!=null
								&& reqkv.isHtml()) {
							setParentValueForConfig(parentKeyValue,
									subKeyValue, keyValues,reqkv.isHtmlDisabled());
							subKeyValue.setParentKey("/"
									+ parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if(subKeyValue.getUIType()==UIType.RADIO ||subKeyValue.getUIType()==UIType.LIST ||
									subKeyValue.getUIType()==UIType.COMBOBOX)
							childSubKeyValuesMap.put(subKeyValue.getId(),subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue
								.getKey())) {
							// Dependency rows are collected exactly as in getKeyValueConfig.
							int id = ApplicationUtil.parseInt(subKeyValue
									.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue
									.getObjectId());
							List<KeyValue> get = dependentsKeyValuesMap
									.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								KeyValue dependentKv = adsKeyValues
										.stream()
										.filter((pkv) -> pkv.getId() == ApplicationUtil
												.parseInt(subKeyValue
														.getValue()))
										.findFirst().orElse(null);
								if (Objects.isNull(dependentKv)) {
									dependentKv = adsKeyValues
											.stream()
											.filter((pkv) -> pkv
													.getParentId() == ApplicationUtil.parseInt(subKeyValue.getValue())
													&& pkv.isFromParent() && pkv.isFromChild())
											.findFirst().orElse(null);
								}
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
								dependentsKeyValuesMap.put(objId, get);
							} else {
								KeyValue dependentKv = adsKeyValues
										.stream()
										.filter((pkv) -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<>());
									get.add(dpKv);
								}
							}
							if(dependententsMap.containsKey(id)) {
								List<Map<Integer,Integer>> dependencys=dependententsMap.get(id);
								Map<Integer,Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
							} else {
								List<Map<Integer,Integer>> dependencys=new ArrayList<>();
								Map<Integer,Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
								dependententsMap.put(id, dependencys);
							}
						}else if(!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								&& parentKeyValue.getUIType()!=null && !reqkv.isHtml()){
							subKeyValue.setParentKey("/"+parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if(subKeyValue.getUIType()==UIType.RADIO ||
									subKeyValue.getUIType()==UIType.LIST ||
									subKeyValue.getUIType()==UIType.COMBOBOX)
							childSubKeyValuesMap.put(subKeyValue.getId(),subKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						}
					});
					subKeyValuesMap.entrySet().forEach((entry) ->
					{
						MasterConfigDetails config = entry.getValue()
								.getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							k.setValue(config.getRequestStatus().isRequestSuccess() ? 
									k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						}else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}
					});
					for (KeyValue k : subKeyValuesFromMaster) {
						if (k.getMasterConfig().getFormatedValues() != null
								&& !(k.getMasterConfig().getFormatedValues()
										.isEmpty())) {
							for (KeyValue subKeyValue : k.getMasterConfig()
									.getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<>()
										:keyValues;
								if(k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()) {
									switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:	
									case LIST:
										setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										break;
									case LABEL:
										setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										break;
									default:
										if(!Objects.isNull(k.getValue()) &&
												ApplicationUtil.parseInt(k.getValueRefId())>0
												&& k.getValue().split("\n").length>1){
											addListValueIds(k, refKeyValues, valueIds);
										}else if(k.getValue()!=null && k
												.getValue().equalsIgnoreCase(
														subKeyValue.getValue())) {
											setParentValueForConfig(k,subKeyValue, keyValues,reqkv.isHtmlDisabled());
										}else if(Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
											List<KeyValue> formatedValues = k.getMasterConfig()
													.getFormatedValues();
											setParentValueForConfig(k,formatedValues
														.get(formatedValues.size() - 1), keyValues,reqkv.isHtmlDisabled());	
										}
										break;
									}

								}
								subKeyValue.setParentKey("/" + k.getKey());

								switch (k.getUIType()) {
								case RADIO:
								case COMBOBOX:
								case LIST:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0
											&& !reqkv.isHtml()) {
										//use the master key as the value for reference based key values
										subKeyValue.setValue(subKeyValue.getKey());
										addListValueIds(k, refKeyValues, valueIds);
									}
									keyValues.add(subKeyValue);
									k.setKeyValues(keyValues);
									break;
								default:
									if (ApplicationUtil.parseInt(k.getValueRefId()) > 0
											&& !reqkv.isHtml()) {
										//use the master key as the value for reference based key values
										subKeyValue.setValue(subKeyValue.getKey());
										addListValueIds(k, refKeyValues, valueIds);
									}
									break;
								}
							}
						} else if(k.isConsolidated() && !Objects.isNull(k.getUIType()) && reqkv.isHtml()){
							switch (k.getUIType()) {
							case RADIO:
							case COMBOBOX:	
							case LIST:
								setParentValueForConfig(k,new KeyValue(),new ArrayList<>(),reqkv.isHtmlDisabled());
								break;
							default:
								break;
							}
						}
					}
					if(!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap
								.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = this.retrieveKeyValuesOnNodeIds(keyValueIds1,
								"ADS_KEY_VALUE");
						childSubKeyValues.stream()
						.forEach((childSubKeyValue) ->
						{
							KeyValue parentKeyValue = childSubKeyValuesMap
									.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue
									.getKeyValues();
							keyValues = (keyValues == null) ? new ArrayList<>()
									:keyValues;
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues,reqkv.isHtmlDisabled());
							childSubKeyValue.setParentKey(parentKeyValue.getParentKey()+"/"+parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						});
					}
				
					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
					collect.stream().forEach((parentKeys) -> {

					if(	(parentKeys.getUIType() == UIType.RADIO  
							|| parentKeys.getUIType() == UIType.LIST
							|| parentKeys.getUIType() == UIType.COMBOBOX)
							&& parentKeys.getKeyValues().isEmpty() 
							&&  !Objects.isNull(parentKeys.getValue()) && !"".equals(parentKeys.getValue()) &&  reqkv.isHtml()){	
									KeyValue subKeyValue = new KeyValue();	
							  
									String defaultValue = !(Objects.isNull(parentKeys.getDefaultValue())||
											parentKeys.getDefaultValue().trim().isEmpty())?
											parentKeys.getDefaultValue():null;
									String data = Objects.isNull(defaultValue)? parentKeys.getKey():defaultValue;
										
									subKeyValue.setKey(data);
									subKeyValue.setValue(data);
									subKeyValue.setDefaultValue(data);	
									parentKeys.setDefaultValue(data);
									if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0 &&
											parentKeys.getLoadonStartup() == 0 &&
											Objects.isNull(defaultValue)
											&& !parentKeys.isFormatRefValues()) {
										subKeyValue = new KeyValue();
									}
									if (parentKeys.isFormatRefValues()
											&& parentKeys.getKeyValues().isEmpty()) {
										subKeyValue = new KeyValue();
										setParentValueForConfig(parentKeys,subKeyValue, 
												parentKeys.getKeyValues(),reqkv.isHtmlDisabled());
									} else if(parentKeys.isFormatRefValues()) {
										setParentValueForConfig(parentKeys, subKeyValue, 
												parentKeys.getKeyValues(),reqkv.isHtmlDisabled());
									}
									if (ApplicationUtil.parseInt(parentKeys
												.getValueRefId()) > 0
												&& ApplicationUtil.parseInt(data)>0) {
												refKeyValues.add(subKeyValue);
												addListValueIds(
														parentKeys,
														refKeyValues, valueIds);
												valueIds.add(String.valueOf(ApplicationUtil.parseInt(data)));
											}
									parentKeys.addKeyValue(subKeyValue);
								}
					});
				} catch (DaoException e) {
					logger.error("Exception while fetching the subkey values",
							e);
				}
			}
			

			// dependentKvIds is written for the dependency target and its inherited copies, as in
			// getKeyValueConfig.
			for(Map.Entry<Integer, List<Map<Integer,Integer>>> entry:dependententsMap.entrySet()) {
				for(KeyValue k:adsKeyValues) {
					if(k.getId()==entry.getKey()) {
						k.addUserData("dependentKvIds" ,mapper.writeValueAsString(entry.getValue()));
					} else if(k.getParentId()>0 && k.isFromParent() && k.getParentId()==entry.getKey()) {
						k.addUserData("dependentKvIds" ,mapper.writeValueAsString(entry.getValue()));
					}
				}
			}
			
			adsKeyValues

			.stream()
			.forEach((keyValue) ->
			{

				List<KeyValue> dependencies = dependentsKeyValuesMap
						.get(keyValue.getId());
				if (Objects.isNull(dependencies)) {
					dependencies = dependentsKeyValuesMap
							.get(keyValue.getParentId());
				}
				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}
			});

			if (!subKeyValuesMap.isEmpty()) {
				subKeyValuesMap.entrySet().forEach((entry) ->
				{
					List<KeyValue> subkeyValues = entry.getValue()
							.getKeyValues();
					boolean isReference = false;
					entry.getValue().getUserData().put("VALUE_OBJ_REF", entry
							.getValue().getValueRefId());
					if (ApplicationUtil.parseInt(entry.getValue()
							.getValueRefId()) > 0
							&& entry.getValue().getLoadonStartup() != 1) {
						isReference = true;
					}
					JSONArray userJSONArray = getUserData(entry.getValue(),
							subkeyValues, isReference);

					if (userJSONArray.length() > 0) {
						entry.getValue().addUserData("combovalues",
								userJSONArray.toString());
					}

				});

			}
		} catch (IOException | SQLException | JSONException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueConfig ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
			// The result is ordered by segregateElements like the other configuration readers.
			return segregateElements(adsKeyValues);
	}

	/**
	 * Lightweight variant returning only id, type, escaped key, parent flags and value reference
	 * per configured key, with the same predicate rules as getKeyValueConfig.
	 */
	public List<KeyValue> getConfiguredKeys(KeyValue reqkv){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<KeyValue>();
		KeyValue keyValue = null;

		int pos=0;
		try {
			con = ADSConnectionPool.getConnection();

			String query=QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeys");
			String predicate="";
			String finalPredicate="";
			String prefix="";
			if(reqkv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if(reqkv.isFromParent() || reqkv.isPublished()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}

			if(reqkv.getVisibility()==1)
				predicate += " OR KV.VISIBLE = 1 ";
			if(reqkv.getFormProperty()==1)
				predicate += " OR IS_FORM_PROPERTY = 1 ";
			if(reqkv.getGridProperty()==1)
				predicate += " OR IS_GRID_PROPERTY = 1 ";
			if(reqkv.getPivoTable()==1)
				predicate += " OR IS_PIVOTABLE = 1 ";

			if("".equals(predicate)){
				finalPredicate = prefix + "1=1";
			}
			else{
			    finalPredicate = prefix + (predicate.replaceFirst("OR", ""));
			}


			query = query.replaceFirst("%PREDICATES%", finalPredicate);
			pstm = con.prepareStatement(query);

			pos++;
			// Ids are parsed with -2 as the second argument of ApplicationUtil.parseInt, and only
			// three parameters are bound; this query takes no key-value type parameter.
			pstm.setInt(pos, ApplicationUtil.parseInt(reqkv.getObjectId(),-2 ));
			pos++;
			pstm.setInt(pos, ApplicationUtil.parseInt(reqkv.getObjectTypeId(), -2 ));
			pos++;

			pstm.setInt(pos, ApplicationUtil.parseInt((reqkv.getParentObjectTypeId()!=null && !reqkv.getParentObjectTypeId().equalsIgnoreCase(""))?reqkv.getParentObjectTypeId():"-1", -2 ));

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while(rs.next()){
				keyValue = new KeyValue();
				keyValue.setId(rs.getInt("KV_ID"));
			    keyValue.setType(rs.getString("KV_TYPE"));
				keyValue.setKey(escape(rs.getString("KEY_NAME")));
				keyValue.setParentObjectTypeId((keyValue.getParentObjectTypeId()!=null && !keyValue.getParentObjectTypeId().equalsIgnoreCase(""))?keyValue.getParentObjectTypeId():reqkv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));
				keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
				adsKeyValues.add(keyValue);
			}

		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getConfiguredKeys ",e);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return segregateElements(adsKeyValues);
	}

	
	public int getParentKeyId(KeyValue kv) {
		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
			pstm.setString(++pos, kv.getKey());
			pstm.setString(++pos, kv.getObjectTypeId());
			pstm.setString(++pos, kv.getObjectId());
			// Visibility is bound fourth in the query deleteSelectedRowsWithSortingOrder binds
			// with 0; the method returns 0 when nothing matches.
			pstm.setInt(++pos, kv.getVisibility());

			rs = pstm.executeQuery();
			if(rs.next())
				return rs.getInt("KV_ID");
		}catch(SQLException e) {
			logger.error("Exception Occured while getting the keyId in  method getParentKeyId ",e);
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return 0;
	}

	/**
	 * This method is used to get all key values with details
	 *
	 * @param kv - object id and om object id
	 * @return all key values list
	 */
	public List<KeyValue> getAllKeyValues(KeyValue kv) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> adsKeyValues = new ArrayList<>();
		Map<Integer, KeyValue> childSubKeyValuesMap = new HashMap<>();
		Map<Integer, KeyValue> subKeyValuesMap = new HashMap<>();
		Map<Integer, List<KeyValue>> dependentsKeyValuesMap = new HashMap<>();
		Map<Integer, List<Map<Integer, Integer>>> dependententsMap = new HashMap<>();
		ObjectMapper mapper = new ObjectMapper();
		int pos = 0;

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getadslocalkeyvalues");
			String predicate = "";
			String finalPredicate = "";
			String prefix = "";

			// Here only fetchOnlyParent and fromParent set the prefix; the published flag is not
			// consulted.
			if (kv.isFetchOnlyParent()) {
				prefix = " ISPUBLISHED = 1 AND IS_KEY_FROM_PARENT = 1 AND ";
			} else if (kv.isFromParent()) {
				prefix = " ISPUBLISHED = 1 AND  ";
			}

			if (kv.getVisibility() == 1) {
				predicate = predicate.concat(" OR KV.VISIBLE = 1 ");
			}

			if (kv.getFormProperty() == 1) {
				predicate = predicate.concat(" OR IS_FORM_PROPERTY = 1 ");
			}

			if (kv.getGridProperty() == 1) {
				predicate = predicate.concat(" OR IS_GRID_PROPERTY = 1 ");
			}

			if (kv.getPivoTable() == 1) {
				predicate = predicate.concat(" OR IS_PIVOTABLE = 1 ");
			}

			if ("".equals(predicate)) {
				finalPredicate = prefix + "1=1";
			} else {
				finalPredicate = prefix + predicate.replaceFirst("OR", "");
			}

			query = query.replaceFirst("%PREDICATES%", finalPredicate);

			pstm = con.prepareStatement(query);

			pstm.setInt(++pos, ApplicationUtil.parseInt(kv.getObjectId()));
			pstm.setInt(++pos, ApplicationUtil.parseInt(kv.getObjectTypeId()));
			pstm.setInt(++pos,
					ApplicationUtil.parseInt(kv.getParentObjectTypeId() == null
					|| kv.getParentObjectTypeId().equalsIgnoreCase("") ? "-1" : kv.getParentObjectTypeId()));
			pstm.setString(++pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			Map<Integer, Integer> parentIdAndId = new HashMap<>();
			List<String> valueIds = new ArrayList<>();
			List<KeyValue> refKeyValues = new ArrayList<>();

			while (rs.next()) {
				KeyValue keyValue = keyValueMapper(rs);
				// Every row takes the request's parent object type, "-1" when missing, overriding
				// any value on the row.
				keyValue.setParentObjectTypeId(kv.getParentObjectTypeId() == null
						|| kv.getParentObjectTypeId().equalsIgnoreCase("") ? "-1"
						: kv.getParentObjectTypeId());
				keyValue.setFromParent(rs.getBoolean("IS_KEY_FROM_PARENT"));
				keyValue.setParentId(ApplicationUtil.parseInteger(rs.getString("P_KV_ID")));

				// if key from parent add to subkeyvalues map
				if (keyValue.getParentId() > 0) {
					parentIdAndId.put(keyValue.getParentId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getParentId(), keyValue);
					keyValue.addUserData("parentId", String.valueOf(keyValue.getParentId()));
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(rs.getInt("OBJECT_LEVEL")));
				} else {
					parentIdAndId.put(keyValue.getId(), keyValue.getId());
					subKeyValuesMap.put(keyValue.getId(), keyValue);
					// object style
					keyValue.setObjectStyle(ApplicationUtil.getObjectStyle(-1));
				}

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				keyValue.setAuditHistory(auditHistory);
				keyValue.addUserData("auditHistory", mapper.writeValueAsString(auditHistory));
				keyValue.addUserData("fromParent", String.valueOf(keyValue.isFromParent()));

				// master config
				if (!Objects.isNull(rs.getString("OPTIONS"))) {
					MasterConfig masterConfig = new MasterConfig(rs.getInt("MC_ID"),
							new JSONObject(rs.getString("OPTIONS")));
					keyValue.setConfigObject(masterConfig);
				}

				adsKeyValues.add(keyValue);
			}

			// this is for mapping manager labels
			boolean isMappingManager = kv.getUserData() != null && kv.getUserData().containsKey("isMappingManager")
					? (boolean) kv.getUserData("isMappingManager")
					: false;

			if (isMappingManager) {
				for (KeyValue keyValue : adsKeyValues) {
					if (keyValue.getUIType() == UIType.LABEL) {
						keyValue.setObjectId(String.valueOf(keyValue.getId()));
						keyValue.setObjectTypeId(String.valueOf(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID)));
						keyValue.setHtml(true);

						// A label is re-pointed to itself so getKeyValueConfig loads the key
						// values stored under it; their parent keys become "/label" and
						// "/label/inner" style paths.
						List<KeyValue> innerComponentOfLabel = getKeyValueConfig(keyValue);

						for (KeyValue keyVo : innerComponentOfLabel) {
							keyVo.setParentKey("/" + keyValue.getKey());
							List<KeyValue> subKeyValues = keyVo.getKeyValues();
							for (KeyValue subKeyValue : subKeyValues) {
								subKeyValue.setParentKey(keyVo.getParentKey() + "/" + keyVo.getKey());
							}
						}

						if (innerComponentOfLabel.size() != 0) {
							// remove old subkeyvalues
							if (keyValue.getParentId() > 0) {
								subKeyValuesMap.remove(keyValue.getParentId());
							} else {
								subKeyValuesMap.remove(keyValue.getId());
							}
							keyValue.setKeyValues(innerComponentOfLabel);
						}

					}
				}
			}

			// checks master config for each key value
			for (KeyValue keyValue : adsKeyValues) {

				if (!Objects.isNull(keyValue.getConfigObject())) {
					MasterConfig masterConfig = keyValue.getConfigObject();
					masterConfig.setObjectId(keyValue.getId());
					masterConfig.setObjectTypeId(ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));

					if (keyValue.getParentId() > 0 && keyValue.isFromParent()) {
						List<KeyValue> dependenciesList = getDependencyKeyValues(
								Arrays.asList(keyValue.getParentId()), con, true);
						masterConfig.setObjectId(keyValue.getParentId());
						masterConfig.setId(keyValue.getId());
						if (!dependenciesList.isEmpty()) {
							for (KeyValue k : dependenciesList) {
								if (parentIdAndId.containsKey(k.getId())) {
									masterConfig.setId(parentIdAndId.get(k.getId()));
									resolveDependentKeyIdForParent(masterConfig, parentIdAndId);
								}
							}
						}
					}

					boolean isSingleVal = isSingleValueComponent(keyValue.getUIType());

					// In VIEW mode configured keys only queue their referenced ids, and continue
					// skips the loading cases.
					if ("VIEW".equals(kv.getMode())) {
						addListValueIds(keyValue, refKeyValues, valueIds);
						continue;
					}

					// The same four cases as getKeyValueConfig; continue ends the key value's
					// processing once one applies.
					if (keyValue.getLoadonStartup() > 0 && !isSingleVal) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (isSingleVal && !Objects.isNull(keyValue.getValue())
							   && keyValue.getValue().split("\n").length == 1
							   && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (isSingleVal && ApplicationUtil.parseInt(keyValue.getValue()) == 0) {
						masterConfig.setLoadOnStartup(keyValue.getLoadonStartup() > 0);
						MasterConfigDetails masterConfigDetails = getData(masterConfig, false);
						keyValue.setMasterConfig(masterConfigDetails);
						continue;
					} else if (ApplicationUtil.parseInt(keyValue.getValueRefId()) > 0) {
						keyValue.setMasterConfig(getData(masterConfig, true));
						keyValue.setFormatRefValues(false);
						addListValueIds(keyValue, refKeyValues, valueIds);
					}

				}
			}

			// if subkeyvalues not empty
			if (!subKeyValuesMap.isEmpty()) {
				try {
					String keyValueIds = StringUtils.join(subKeyValuesMap.keySet().iterator(), ",");
					List<KeyValue> subKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds, "ADS_KEY_VALUE");
					List<KeyValue> subKeyValuesFromMaster = new ArrayList<>();

					// set all sub key of parent key
					subKeyValues.stream().forEach((subKeyValue) -> {
						KeyValue parentKeyValue = subKeyValuesMap.get(Integer.parseInt(subKeyValue.getObjectId()));
						List<KeyValue> keyValues = parentKeyValue.getKeyValues();
						keyValues = keyValues == null ? new ArrayList<KeyValue>() : keyValues;

						if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated() && parentKeyValue.getUIType() != null
							&& kv.isHtml()) {
							// In HTML mode options are rendered by setParentValue into select,
							// combo or radio markup in the owner's value, whereas
							// getKeyValueConfig only picks the selected value.
							setParentValue(parentKeyValue, subKeyValue, keyValues, kv.isHtmlDisabled());

							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);

							if (subKeyValue.getUIType() == UIType.RADIO || subKeyValue.getUIType() == UIType.LIST
								|| subKeyValue.getUIType() == UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						} else if ("#DEPENDENCY_KEY".equals(subKeyValue.getKey())) {
							int id = ApplicationUtil.parseInt(subKeyValue.getValue());
							int objId = ApplicationUtil.parseInt(subKeyValue.getObjectId());

							List<KeyValue> get = dependentsKeyValuesMap.get(objId);
							if (Objects.isNull(get)) {
								get = new ArrayList<>();
								// Without a match by id there is no fallback to inherited rows
								// here.
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<KeyValue>());
									get.add(dpKv);
								}

								dependentsKeyValuesMap.put(objId, get);
							} else {
								KeyValue dependentKv = adsKeyValues.stream()
										.filter(pkv -> pkv.getId() == ApplicationUtil.parseInt(subKeyValue.getValue()))
										.findFirst().orElse(null);
								if (!Objects.isNull(dependentKv)) {
									KeyValue dpKv = new KeyValue();
									BeanUtils.copyProperties(dependentKv, dpKv);
									dpKv.setDependencies(new ArrayList<KeyValue>());
									get.add(dpKv);
								}
							}

							if (dependententsMap.containsKey(id)) {
								List<Map<Integer, Integer>> dependencys = dependententsMap.get(id);
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
							} else {
								List<Map<Integer, Integer>> dependencys = new ArrayList<>();
								Map<Integer, Integer> dependency = new HashMap<>();
								dependency.put(objId, parentKeyValue.getId());
								dependencys.add(dependency);
								dependententsMap.put(id, dependencys);
							}

						} else if (!"#DEPENDENCY_KEY".equals(subKeyValue.getKey()) && parentKeyValue.isConsolidated()
								   && parentKeyValue.getUIType() != null && !kv.isHtml()) {
							subKeyValue.setParentKey("/" + parentKeyValue.getKey());
							keyValues.add(subKeyValue);
							if (subKeyValue.getUIType() == UIType.RADIO || subKeyValue.getUIType() == UIType.LIST
								|| subKeyValue.getUIType() == UIType.COMBOBOX) {
								childSubKeyValuesMap.put(subKeyValue.getId(), subKeyValue);
							}
							parentKeyValue.setKeyValues(keyValues);
						}
					});

					subKeyValuesMap.entrySet().forEach(entry -> {
						MasterConfigDetails config = entry.getValue().getMasterConfig();
						KeyValue k = entry.getValue();
						if (!Objects.isNull(config)) {
							k.setValue(config.getRequestStatus().isRequestSuccess() ? k.getValue() : "");
							subKeyValuesFromMaster.add(entry.getValue());
						} else {
							k.addUserData("ToolTip", k.getSelectedValue());
						}
					});

					for (KeyValue k : subKeyValuesFromMaster) {
						// sub key values from master config
						if ((k.getMasterConfig().getFormatedValues() != null)
							&& !k.getMasterConfig().getFormatedValues().isEmpty()) {
							for (KeyValue subKeyValue : k.getMasterConfig().getFormatedValues()) {
								List<KeyValue> keyValues = k.getKeyValues();
								keyValues = Objects.isNull(keyValues) ? new ArrayList<KeyValue>() : keyValues;

								// set selected value from values
								if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && kv.isHtml()) {
									switch (k.getUIType()) {
										case RADIO:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										case COMBOBOX:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										case LIST:
											setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											break;
										default:
											if (!Objects.isNull(k.getValue())
												&& ApplicationUtil.parseInt(k.getValueRefId()) > 0
												&& k.getValue().split("\n").length > 1) {
												addListValueIds(k, refKeyValues, valueIds);
											} else if (k.getValue() != null
													   && k.getValue().equalsIgnoreCase(subKeyValue.getValue())) {
												setParentValue(k, subKeyValue, keyValues, kv.isHtmlDisabled());
											} else if (Objects.isNull(k.getValue()) || "".equals(k.getValue())) {
												List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
												setParentValue(k, formatedValues.get(formatedValues.size() - 1), keyValues, kv.isHtmlDisabled());
											}
									}
								} else if (!kv.isHtml() && isSingleValueComponent(k.getUIType())
										   && (Objects.isNull(k.getValue()) || "".equals(k.getValue()))) {
									List<KeyValue> formatedValues = k.getMasterConfig().getFormatedValues();
									setParentValue(k, formatedValues.get(formatedValues.size() - 1), keyValues, kv.isHtmlDisabled());
								}

								subKeyValue.setParentKey("/" + k.getKey());
								switch (k.getUIType()) {
									case RADIO:
									case COMBOBOX:
									case LIST:
										if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !kv.isHtml()) {
											subKeyValue.setValue(subKeyValue.getKey());
											addListValueIds(k, refKeyValues, valueIds);
										}
										keyValues.add(subKeyValue);
										k.setKeyValues(keyValues);
										break;
									default:
										if (ApplicationUtil.parseInt(k.getValueRefId()) > 0 && !kv.isHtml()) {
											subKeyValue.setValue(subKeyValue.getKey());
											addListValueIds(k, refKeyValues, valueIds);
										}
										break;
								}
							}
						} else if (k.isConsolidated() && !Objects.isNull(k.getUIType()) && kv.isHtml()) {
							switch (k.getUIType()) {
								case RADIO:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
								case COMBOBOX:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
								case LIST:
									setParentValue(k, new KeyValue(), new ArrayList<KeyValue>(), kv.isHtmlDisabled());
									break;
							}
						}
					}

					// if child subkeyvalues not empty
					if (!childSubKeyValuesMap.isEmpty()) {
						String keyValueIds1 = StringUtils.join(childSubKeyValuesMap.keySet().iterator(), ",");
						List<KeyValue> childSubKeyValues = retrieveKeyValuesOnNodeIds(keyValueIds1, "ADS_KEY_VALUE");

						childSubKeyValues.stream().forEach((childSubKeyValue) -> {
							KeyValue parentKeyValue = childSubKeyValuesMap.get(Integer.parseInt(childSubKeyValue.getObjectId()));
							List<KeyValue> keyValues = parentKeyValue.getKeyValues();
							keyValues = keyValues == null ? new ArrayList<KeyValue>() : keyValues;
							// Options of options only set the selected value through
							// setParentValueForConfig, not HTML.
							setParentValueForConfig(parentKeyValue, childSubKeyValue, keyValues, kv.isHtmlDisabled());
							childSubKeyValue.setParentKey(parentKeyValue.getParentKey() + "/" + parentKeyValue.getKey());
							keyValues.add(childSubKeyValue);
							parentKeyValue.setKeyValues(keyValues);
						});
					}

					List<KeyValue> collect = subKeyValuesMap.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
					collect.stream().forEach((parentKeys) -> {
						if ((parentKeys.getUIType() == UIType.RADIO || parentKeys.getUIType() == UIType.LIST || parentKeys.getUIType() == UIType.COMBOBOX)
							&& parentKeys.getKeyValues().isEmpty() && !Objects.isNull(parentKeys.getValue())
							&& !"".equals(parentKeys.getValue()) && kv.isHtml()) {
							KeyValue subKeyValue = new KeyValue();
							String defaultValue = Objects.isNull(parentKeys.getDefaultValue())
									|| parentKeys.getDefaultValue().trim().isEmpty() ? null
									: parentKeys.getDefaultValue();
							String data = Objects.isNull(defaultValue) ? parentKeys.getKey() : defaultValue;
							subKeyValue.setKey(data);
							subKeyValue.setValue(data);
							subKeyValue.setDefaultValue(data);
							parentKeys.setDefaultValue(data);

							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
								&& parentKeys.getLoadonStartup() == 0 && Objects.isNull(defaultValue)
								&& !parentKeys.isFormatRefValues()) {
								subKeyValue = new KeyValue();
							}

							if (parentKeys.isFormatRefValues() && parentKeys.getKeyValues().isEmpty()) {
								subKeyValue = new KeyValue();
								setParentValue(parentKeys, subKeyValue, parentKeys.getKeyValues(), kv.isHtmlDisabled());
							} else if (parentKeys.isFormatRefValues()) {
								setParentValue(parentKeys, subKeyValue, parentKeys.getKeyValues(), kv.isHtmlDisabled());
							}

							if (ApplicationUtil.parseInt(parentKeys.getValueRefId()) > 0
								&& ApplicationUtil.parseInt(data) > 0) {
								refKeyValues.add(subKeyValue);
								addListValueIds(parentKeys, refKeyValues, valueIds);
								valueIds.add(String.valueOf(ApplicationUtil.parseInt(data)));
							}

							parentKeys.addKeyValue(subKeyValue);
						}
					});
				} catch (DaoException e) {
					logger.error("Exception while fetching the subkey values", e);
				}
			}
			for (Map.Entry<Integer, List<Map<Integer, Integer>>> entry : dependententsMap.entrySet()) {
				for (KeyValue k : adsKeyValues) {
					if (k.getId() == entry.getKey()) {
						k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
					} else {
						if (k.getParentId() > 0 && k.isFromParent() && k.getParentId() == entry.getKey()) {
							k.addUserData("dependentKvIds", mapper.writeValueAsString(entry.getValue()));
						}
					}

				}
			}
			// Only dependencies listed under the key value's own id are attached; there is no
			// fallback to the parent id.
			adsKeyValues.stream().forEach(keyValue -> {
				List<KeyValue> dependencies = dependentsKeyValuesMap.get(keyValue.getId());
				if (!Objects.isNull(dependencies)) {
					keyValue.setDependencies(dependencies);
				}
			});

			// Referenced ids are resolved and rendered as in getKeyValueConfig, with
			// setParentValue producing HTML.
			if (!valueIds.isEmpty() && kv.isFormatRefValues()) {
				Map<String, String> valueIdsMap = getReferencedValues(valueIds);
				if (!Objects.isNull(valueIdsMap) && !valueIdsMap.isEmpty()) {
					for (KeyValue k : refKeyValues) {
						Iterator iterator = valueIdsMap.entrySet().iterator();
						if (iterator.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
							// check data is multiselect
							String listValues = k.getDefaultValue();
							StringBuilder listValuesBuilder = new StringBuilder();
							List<KeyValue> subKvs = new ArrayList<>();
							List<String> multipleIds = listValues != null && !listValues.trim().isEmpty()
									? Arrays.asList(listValues.split("\n")) : new ArrayList<>();
							// if multiselect
							if (!multipleIds.isEmpty()) {
								for (String id : multipleIds) {
									if (valueIdsMap.containsKey(id)) {
										if (listValues != null) {
											listValuesBuilder.append(valueIdsMap.get(id)).append("\n");
										}
										subKvs.add(new KeyValue(valueIdsMap.get(id), id));
									}
								}
								listValues = listValuesBuilder.length() > 0
										? listValuesBuilder.substring(0, listValuesBuilder.length() - 1) : listValues;
							}
							String oldKeyValue = k.getValue();
							k.setValue(k.getDefaultValue());

							if (kv.isHtml()) {
								if (subKvs.isEmpty()) {
									k.setDefaultValue(listValues);
									KeyValue sbk = new KeyValue(entry.getValue(), entry.getKey());
									setParentValue(k, sbk, subKvs, kv.isHtmlDisabled());
								} else if (isSingleValueComponent(k.getUIType())) {
									k.setValue(listValues);
								} else {
									List<KeyValue> dummySubKv = new ArrayList<>();
									for (KeyValue skv : subKvs) {
										setParentValue(k, skv, dummySubKv, kv.isHtmlDisabled());
										dummySubKv.add(skv);
									}

									k.setKeyValues(dummySubKv);
								}
							} else {
								k.setValue(listValues == null ? oldKeyValue : listValues);
							}
						}

					}
				}
			}

			if (!subKeyValuesMap.isEmpty()) {

				subKeyValuesMap.entrySet().forEach(entry -> {
					List<KeyValue> subkeyValues = entry.getValue().getKeyValues();
					boolean isReference = false;
					entry.getValue().getUserData().put("VALUE_OBJ_REF", entry.getValue().getValueRefId());
					if (ApplicationUtil.parseInt(entry.getValue().getValueRefId()) > 0
						&& entry.getValue().getLoadonStartup() != 1) {
						isReference = true;
					}
					JSONArray userJSONArray = getUserData(entry.getValue(), subkeyValues, isReference);
					if (userJSONArray.length() > 0) {
						entry.getValue().addUserData("combovalues", userJSONArray.toString());
					}
				});

			}
		} catch (IOException | SQLException | JSONException ex) {
			// Any exception is logged and the rows collected so far are returned.
			logger.error("Exception while fetching the key values in method : getAllKeyValues ", ex);
		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getAllKeyValues ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return segregateElements(adsKeyValues);
	}

	private void addListValueIds(KeyValue kv, List<KeyValue> kvs, List<String> valueIds) {
		// a value may hold several ids separated by new lines
		List<String> multipleIds = kv.getValue() != null && !kv.getValue().trim().isEmpty()
				? Arrays.asList(kv.getValue().split("\n")) : new ArrayList<String>();
		if(!multipleIds.isEmpty()) {
			multipleIds.forEach(id -> {
				// A VALUE_ID in user data, set when a formatted value was chosen, restricts
				// collection to ids containing it; otherwise each line's own text is used, which
				// always matches.
				Object userDefValue = kv.getUserData().containsKey("VALUE_ID") ? kv.getUserData().get("VALUE_ID") : id;
				// Only positive ids not already queued are added, normalised through
				// ApplicationUtil.parseInt.
				if(id.contains((String) userDefValue) && !valueIds.contains(id) && ApplicationUtil.parseInt(id) > 0) {
					valueIds.add(String.valueOf(ApplicationUtil.parseInt(id)));
				}
			});
			// The key value is queued once per call when its value has any line, even if no id
			// qualified.
			kvs.add(kv);
		}else if(!valueIds.contains(kv.getValue()) && ApplicationUtil.parseInt(kv.getValue()) > 0) {
			// An empty value is queued only when it parses to a positive number.
			valueIds.add(String.valueOf(ApplicationUtil.parseInt(kv.getValue())));
			kvs.add(kv);
		}
	}

	/**
	 * True for label, boolean, check box, colour picker, date picker, number, text box and rich
	 * editor; every other type, radio, list and combo box among them, is multi-valued. The
	 * argument must be non-null, since switching on null throws NullPointerException.
	 */
	public boolean isSingleValueComponent(UIType uIType) {
		boolean isSingleValComponent = false;
		switch (uIType) {
		case LABEL:
			isSingleValComponent = true;
			break;
		case BOOLEAN:
			isSingleValComponent = true;
			break;
		case CHECKBOX:
			isSingleValComponent = true;
			break;
		case COLORPICKER:
			isSingleValComponent = true;
			break;
		case DATEPICKER:
			isSingleValComponent = true;
			break;
		case NUMBER:
			isSingleValComponent = true;
			break;
		case TEXTBOX:
			isSingleValComponent = true;
			break;
		case RICHEDITOR:
			isSingleValComponent = true;
			break;
		default:
			break;
		}
		return isSingleValComponent;
	}

	/**
	 * Rewrites ids in the master configuration's P:WHERECONDITION to this object's row ids: a
	 * value "COL#12" with parentIdAndId {12=30} becomes "COL#30"; values without '#' or with
	 * unmapped ids stay as they are.
	 */
	private void resolveDependentKeyIdForParent(MasterConfig masterConfig,Map<Integer,Integer> parentIdAndId) {
		try {
			JSONObject options = masterConfig.getOptions();
			if(options!=null) {
				JSONObject params = options.has("params")?options.getJSONObject("params"):null;
				if(params != null && params.has("P:WHERECONDITION") && params.getString("P:WHERECONDITION") !=null
						&& !params.getString("P:WHERECONDITION").trim().isEmpty()) {
					JSONObject whereJSON = new  JSONObject(params.getString("P:WHERECONDITION"));
					Iterator keys = whereJSON.keys();
					while (keys.hasNext()) {
							String key = (String)keys.next();
							String value = whereJSON.getString(key);
							String[] ids = value.split("#");
							if(ids.length > 1 && parentIdAndId.containsKey(ApplicationUtil.parseInt(ids[1]))) {
								whereJSON.put(key, ids[0]+"#"+parentIdAndId.get(ApplicationUtil.parseInt(ids[1])));
							}
					}
					// The rewritten condition is stored back as JSON text in params, and params in
					// options.
					params.put("P:WHERECONDITION", whereJSON.toString());
					options.put("params", params);
					masterConfig.setOptions(options);
				}
			}
		}catch (Exception e) {
			// A malformed condition is logged and leaves the options unchanged.
			logger.error("Exception while resolving the where in method reverseWhere ", e);
		}
	}

	public KeyValue getKeyValueById(int kvId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		KeyValue kv = null;
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			pstm.setInt(1, kvId);
			rs = pstm.executeQuery();
			// Returns null when no row has that id, unlike the KeyValue overload, which returns
			// its argument.
			if(rs.next()) {
				kv = new KeyValue();
				keyValueFullObjectRowMapper(rs,kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueById ",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return kv;
	}

	
	public List<KeyValue> getKeyValuesByIds(List<Integer> keyIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		 try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluebyids"));
			// Ids are bound as one comma-joined string, so [3, 8] gives "3,8".
			pstm.setString(1, StringUtils.join(keyIds.iterator(),","));
			rs = pstm.executeQuery();
			while(rs.next()) {
				KeyValue kv = new KeyValue();
				keyValueFullObjectRowMapper(rs,kv);
				keyValues.add(kv);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the key values in method : getKeyValueById ",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return keyValues;
	}

	/**
	 * Reloads one key value's options from its master configuration with dynamic parameters and
	 * returns the key value with those options applied.
	 */
	public KeyValue getDymaicKeyValue(KeyValue kv, JSONArray dynamicParams,String cellType) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;  
		KeyValue keyValue = null;
		MasterConfigDetails configDetails = null;
		try {
			// kv's object id names the key value whose master configuration is read; a positive
			// McId means one exists.
			MasterConfig masterConfig = new MasterConfig(ApplicationUtil.parseInt(kv.getObjectId()), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID));
			new MasterConfigurationHelper().getConfiguration(masterConfig);
			if(masterConfig.getMcId()>0) {
				JSONObject options = masterConfig.getOptions();
				// The options are forced to load on startup and carry the mode, dynamic parameters
				// and selected id to the protocol service.
				options.put("loadOnStartup", true);
				options.put("mode", kv.getMode());
				options.put("dynamicParams", dynamicParams);
				options.put("selectedId",kv.getId());
				configDetails  =  getData(masterConfig,false);
			}
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvalue"));
			// A positive child id that differs from the configured key value selects that row
			// instead.
			if(kv.getChildId()>0 && kv.getChildId() != masterConfig.getObjectId()) {
				pstm.setInt(1, kv.getChildId());
			}else {
				pstm.setInt(1, masterConfig.getObjectId());
			}
			rs = pstm.executeQuery();
			if(rs.next()) {
				keyValue =  keyValueMapper(rs);
				// The result is marked htmlDisabled, and options below are rendered with
				// isDisabled true.
				keyValue.setHtmlDisabled(true);
				if(cellType!=null) {
					keyValue.setUIType(UIType.getType(cellType));
				}
				keyValue.setMasterConfig(configDetails);
				MasterConfigDetails config = keyValue.getMasterConfig();
				if(config!=null) {
					// No formatted values clears the value.
					if(config.getFormatedValues().isEmpty()) {
						keyValue.setValue("");
					}
					for (KeyValue subKeyValue : config.getFormatedValues()) {
						List<KeyValue> keyValues = keyValue.getKeyValues();
						keyValues = keyValues == null?new ArrayList<KeyValue>():keyValues;
						// Only consolidated keys with a UI type in HTML mode get rendered options
						// and combovalues, with the JSON rebuilt after each option.
						if(keyValue.isConsolidated() && keyValue.getUIType()!= null && kv.isHtml()) {
							setParentValue(keyValue, subKeyValue, keyValues, true);
							subKeyValue.setParentKey("/"+keyValue.getKey());
							keyValues.add(subKeyValue);
							keyValue.setKeyValues(keyValues);
							List<KeyValue> subkeyValues = keyValue.getKeyValues();
							boolean isReference = false;
							keyValue.getUserData().put("VALUE_OBJ_REF", keyValue.getValueRefId());
							if(keyValue.getValueRefId()!=null && ApplicationUtil.parseInt(keyValue.getValueRefId()) >0) {
								isReference = true;
							}
							JSONArray userJSONArray = getUserData(keyValue, subkeyValues, isReference);
							if(userJSONArray.length()>0) {
								keyValue.addUserData("combovalues",userJSONArray.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception while fetching the key values in method : getDymaicKeyValue",e);
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return keyValue;
	}

	/**
	 * Turns options into a JSON array of {id, text, value, type}. List, combo and radio owners use
	 * the option key as text and its value as value; for others a reference swaps them, so option
	 * key "7", value "Red" gives text "Red", value "7".
	 */
	private JSONArray getUserData(KeyValue kv, List<KeyValue> subkeyValues,
			boolean isReference) {
		JSONArray userJSONArray = new JSONArray();
		subkeyValues.forEach(keyValue -> {
			try {
				JSONObject userJObject = new JSONObject();
				userJObject.put("id", keyValue.getId());
				if(UIType.LIST ==	kv.getUIType() || UIType.COMBOBOX == kv.getUIType() || UIType.RADIO == kv.getUIType()) {
					userJObject.put("text", keyValue.getKey());
					userJObject.put("value", keyValue.getValue());
				}else {
					userJObject.put("text", isReference?keyValue.getValue():keyValue.getKey());
					userJObject.put("value", isReference?keyValue.getKey():keyValue.getValue());
				}
				userJObject.put("type", keyValue.getUIType());
				userJSONArray.put(userJObject);
			} catch (JSONException ex) {
				logger.error("Exception while preparing  the userData with sub key values",ex);
			}
		});
		return userJSONArray;
	}

	/**
	 * Renders one more option into the owner's value as HTML for list, combo and radio owners;
	 * subKeyValues holds the options already rendered, and its emptiness decides whether the
	 * markup is started or extended.
	 */
	private void setParentValue(KeyValue parentKeyValue, KeyValue subKeyValue, List<KeyValue> subKeyValues, Boolean isDisabled) {
		switch (parentKeyValue.getUIType()) {
		case  LIST: {
			String value = null;
			String defaultValue = parentKeyValue.getDefaultValue();
			List<String> multipleValues = new ArrayList<String>();
			// The default value can list several selected values separated by new lines.
			if(defaultValue!=null) {
				multipleValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userData = parentKeyValue.getUserData();
			// The tooltip is set to the first selected option's key; later selected options keep
			// it.
			if(userData.get("ToolTip")==null) {
				if(multipleValues.contains(subKeyValue.getValue())) {
					parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
				}
			}else {
				if(multipleValues.contains(subKeyValue.getValue())) {
					Object get = userData.get("ToolTip");
					String toString = get.toString();
					parentKeyValue.addUserData("ToolTip", toString);
				}
			}
			if(subKeyValues.isEmpty()) { // first sub value opens the select
				// isDisabled true leaves out the disabled attribute, false adds it.
				value = "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;"
						+ "text-decoration:none;padding-top:0px;padding-left:0px;padding-right:0px;padding-bottom:0px;text-align:left;"
						+ "vertical-align:top;color:#000000;overflow:auto;' size='5' id='myList"+parentKeyValue.getId()
						+ "' name='myList"+parentKeyValue.getId()
						+ "' onchange='new eXcell_listCell(this.parentNode).changeState(true);' " + (isDisabled ? "" : "disabled")
						+ " multiple/>";
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", value, "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", multipleValues.contains(subKeyValue.getValue())?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", value, "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
							"' ", multipleValues.contains(subKeyValue.getValue())?"selected":"", ">",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
			} else {
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ",multipleValues.contains(subKeyValue.getValue())?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", "", "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
							"' ", multipleValues.contains(subKeyValue.getValue())?"selected":"", ">",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
				// Later options strip the closing tag from the markup so far and append a new
				// option with its own closing tag: after options A and B the value ends
				// "...>A</option><option ...>B</option></select>".
				value = subKeyValues.isEmpty() ? value
						: (parentKeyValue.getValue() == null ? ""
								: parentKeyValue.getValue().replace("</select>", "")) + value;
			}	
			parentKeyValue.setValue(value);

		}
			break;
		case COMBOBOX: {
			String value = null;
			if (subKeyValues.isEmpty()) { // first sub value opens the select
				String id = String.valueOf(parentKeyValue.getId());
				// The combo starts with an empty "Select an option" entry marked selected.
				value = String.join("", "<select style='width:100%;font-family:Century Gothic; font-size: 12px;font-weight:regular;' id='myCombo",
						id, "' name='myCombo",
						id,
						"' onchange='new eXcell_comboCell(this.parentNode).changeState(true);'",
						isDisabled ? "" : "disabled", "/><option value='' selected >Select an option</option>");
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", value, "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					// An option with empty key and value only closes the select.
					if(ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subKeyValue.getKey()))&& ApplicationUtil.isNullOrEmpty(ApplicationUtil.toValidXML(subKeyValue.getValue()))) {
						value = value + "</select>";
					}else {
						value = String.join("", value, "<option value='", ApplicationUtil.toValidXML(subKeyValue.getValue()),
								"' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"", ">",
								ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
					}
				}
			} else {
				if (UIType.COLORPICKER == subKeyValue.getUIType()) {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ",ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							" style='background:", ApplicationUtil.toValidXML(subKeyValue.getValue()), "'>",
							ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				} else {
					value = String.join("", "", "<option value='",
							ApplicationUtil.toValidXML(subKeyValue.getValue()), "' ", ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))?"selected":"",
							">", ApplicationUtil.toValidXML(subKeyValue.getKey()), "</option></select>");
				}
				value = subKeyValues.isEmpty() ? value
						: (parentKeyValue.getValue() == null ? ""
								: parentKeyValue.getValue().replace("</select>", "")) + value;
			}
			// The option value must be non-null here; the tooltip takes the key of the option
			// equal to the default.
			if(subKeyValue.getValue().equals(parentKeyValue.getDefaultValue())) {
				parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
			}
			parentKeyValue.setValue(value);
		}
			break;
		case RADIO: {
			String id = String.valueOf(parentKeyValue.getId());
			String value = String.join("", "<input type='radio' id='myRadio", id, "' name='myRadio", id, "'text='",
					ApplicationUtil.toValidXML(subKeyValue.getKey()), "' value='",
					ApplicationUtil.toValidXML(subKeyValue.getValue()),
					"' onclick='new eXcell_radioCell(this.parentNode).changeState(true);' ", 
					ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue())) ? "checked = 'true'" : "", 
					isDisabled ? "" : "disabled", "/>", ApplicationUtil.toValidXML(subKeyValue.getKey()));
			// Radio inputs are joined with "<br/>", checked when the value equals the default.
			value = subKeyValues.isEmpty() ? value
					: String.join("", parentKeyValue.getValue() == null ? "" : parentKeyValue.getValue(), "<br/>",
							value);
			parentKeyValue.setValue(value);
			if(subKeyValue.getValue().equals(parentKeyValue.getDefaultValue())) {
				parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
			}
		}
			break;
		default:{
			// Other types take the option's key as value and default, and remember the option's
			// value as VALUE_ID for addListValueIds.
			parentKeyValue.setValue(subKeyValue.getKey());
			parentKeyValue.setDefaultValue(subKeyValue.getKey());
			if(parentKeyValue.getUserData()!=null) {
				parentKeyValue.getUserData().put("VALUE_ID", subKeyValue.getValue());
			}
		}
			break;

		}
		if(parentKeyValue.getUserData()!=null) {
			// Every call records the owner's value reference under VALUE_OBJ_REF.
			parentKeyValue.getUserData().put("VALUE_OBJ_REF", parentKeyValue.getValueRefId());
		}
	}



	/**
	 * Non-HTML counterpart of setParentValue: list, combo and radio owners take the option's value
	 * when it equals their default and update the tooltip; labels are untouched; other types
	 * behave as in setParentValue.
	 */
	private void setParentValueForConfig(KeyValue parentKeyValue, KeyValue subKeyValue, List<KeyValue> subKeyValues,
			Boolean isDisabled) {
		switch (parentKeyValue.getUIType()) {
		case LIST: 
		case COMBOBOX:
		case RADIO:
		{
			// Values are compared after ApplicationUtil.toValidXML on both sides.
			if(ApplicationUtil.toValidXML(subKeyValue.getValue()).equals(ApplicationUtil.toValidXML(parentKeyValue.getDefaultValue()))) {
				parentKeyValue.setValue(subKeyValue.getValue());
			}else {
				parentKeyValue.setValue(parentKeyValue.getValue()); 
			}
			String defaultValue = parentKeyValue.getDefaultValue();
			List<String> multipleValues = new ArrayList<String>();
			if(defaultValue!=null) {
				multipleValues = Arrays.asList(defaultValue.split("\n"));
			}
			Map<String, Object> userData = parentKeyValue.getUserData();
			if(userData.get("ToolTip")==null) {
				if(multipleValues.contains(subKeyValue.getValue())) {
					parentKeyValue.addUserData("ToolTip", subKeyValue.getKey());
				}
			}else {
				if(multipleValues.contains(subKeyValue.getValue())) {
					Object get = userData.get("ToolTip");
					String toString = get.toString();
					parentKeyValue.addUserData("ToolTip", toString);
				}
			}
		}
		break;
		case LABEL:
			break;
		default:{
			parentKeyValue.setValue(subKeyValue.getKey());
			parentKeyValue.setDefaultValue(subKeyValue.getKey());
			if(parentKeyValue.getUserData()!=null) {
				parentKeyValue.getUserData().put("VALUE_ID", subKeyValue.getValue());
			}
		}
		break;

		}
		if(parentKeyValue.getUserData()!=null) { 
			parentKeyValue.getUserData().put("VALUE_OBJ_REF", parentKeyValue.getValueRefId());
		}
	}

    /**
     * Maps a UI type to a grid cell type; labels and text boxes switch to "txt" above 20
     * characters, so a 21-character value gives "txt", and unlisted types get "txt".
     */
    private String getCellType(KeyValue.UIType type, String value) {
        String cellType;
        switch (type) {
            case RADIO:
                cellType = "radioCell";
                break;
            case COMBOBOX:
                cellType = "comboCell";
                break;
            case LIST:
                cellType = "listCell";
                break;
            case LABEL:
                cellType = (value != null && value.length() > 20) ? "txt" : "edtxt";
                break;
            case BOOLEAN:
                cellType = "acheck";
                break;
            case CHECKBOX:
                cellType = "ch";
                break;
            case COLORPICKER:
                cellType = "cp";
                break;
            case DATEPICKER:
                cellType = "dhxCalendar";
                break;
            case NUMBER:
                cellType = "edn";
                break;
            case TEXTBOX:
                cellType = (value != null && value.length() > 20) ? "txt" : "edtxt";
                break;
            default:
                cellType = "txt";
                break;
        }
        return cellType;
    }

    /**
     * Maps the common columns of a key-value row and fills user data with fields the client reads
     * back; optional columns are read only when the result set has them.
     */
    private KeyValue keyValueMapper(ResultSet rs) throws SQLException {
        KeyValue keyValue = new KeyValue();
        keyValue.setId(rs.getInt("KV_ID"));
        keyValue.setKey(escape(rs.getString("KEY_NAME")));
        keyValue.setValue(escape(rs.getString("KEY_VALUE")));
        // selectedValue keeps the stored value, which later steps may overwrite in value.
        keyValue.setSelectedValue(escape(rs.getString("KEY_VALUE")));
        keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
        keyValue.setObjectId(rs.getString("OBJECT_ID"));
        keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
        // The default value starts as the raw KEY_VALUE and becomes the escaped value when
        // DEFAULTVALUE is null or empty.
        keyValue.setDefaultValue(rs.getString("KEY_VALUE"));
        if (ApplicationUtil.isNullOrEmpty(rs.getString("DEFAULTVALUE"))) {
        	 keyValue.setDefaultValue(keyValue.getValue());
        }
        
        int displayPolicy = rs.getInt("DISPLAY_POLICY");
        // A positive DISPLAY_POLICY sets the consolidated and expand flags, and only consolidated
        // keys get a type-based cell type; without a policy, values over 10 characters get "txt"
        // and others "edtxt".
        if (displayPolicy > 0) {
            boolean isConsolidated = APIConstants.isTypeFound(displayPolicy,
                    KeyValue.DisplayPolicy.CONSOLIDATE.toInt());
            keyValue.setConsolidated(isConsolidated);
            keyValue.setExpand(APIConstants.isTypeFound(displayPolicy,
                    KeyValue.DisplayPolicy.EXPAND.toInt()));
            keyValue.setDisplayPolicy(displayPolicy);
            if (isConsolidated) {
                keyValue.setCellType(getCellType(KeyValue.UIType.getType(rs.getString("KV_TYPE")),
                        keyValue.getValue()));
                
            }
        } else {
            String cellType = (keyValue.getValue() != null && keyValue.getValue().length() > 10)
                    ? "txt" : "edtxt";
            keyValue.setCellType(cellType);
        }
        keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
        keyValue.setMandatory(rs.getBoolean("MANDATORY"));
        keyValue.setRegularExpression(rs.getString("REGEX"));
        keyValue.setEnabled(rs.getBoolean("ENABLED"));
        keyValue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
        keyValue.setFieldLength(rs.getInt("FIELD_LENGTH"));
        keyValue.setType(rs.getString("KV_TYPE"));
        keyValue.setLoadonStartup(rs.getInt("LOAD_ON_STARTUP"));
        keyValue.setValueRefId(rs.getString("VALUE_OBJECT_REF"));
        keyValue.setVisibility(rs.getInt("VISIBLE"));
        // hasColumn lets the same mapper serve queries with and without OBJECT_LEVEL,
        // IS_KEY_FROM_CHILD, DESCRIPTION and the property flags, defaulting to 0, false or "".
        keyValue.setObjectLevel(hasColumn(rs,"OBJECT_LEVEL")?rs.getInt("OBJECT_LEVEL"):0);
        keyValue.setOrder(rs.getFloat("KV_ORDER"));
        keyValue.setFromChild(hasColumn(rs,"IS_KEY_FROM_CHILD")?rs.getBoolean("IS_KEY_FROM_CHILD"):Boolean.parseBoolean("false"));
        keyValue.setDescription(ApplicationUtil
                .toValidXML(hasColumn(rs,"DESCRIPTION")?rs.getString("DESCRIPTION"):""));
        keyValue.setFormProperty(hasColumn(rs, "IS_FORM_PROPERTY") ? rs.getInt("IS_FORM_PROPERTY") : 0);
        keyValue.setGridProperty(hasColumn(rs, "IS_GRID_PROPERTY") ? rs.getInt("IS_GRID_PROPERTY") : 0);
        keyValue.setPivoTable(hasColumn(rs, "IS_PIVOTABLE") ? rs.getInt("IS_PIVOTABLE") : 0);
        
        keyValue.addUserData("keyValueId", String.valueOf(rs.getInt("KV_ID")));
        keyValue.addUserData("KeyId", escape(rs.getString("KEY_NAME")));
        keyValue.addUserData("valueId", escape(rs.getString("KEY_VALUE")));
        keyValue.addUserData("Type", keyValue.getType());
        keyValue.addUserData("DisplayPolicy", rs.getString("DISPLAY_POLICY"));
        keyValue.addUserData("ParentKey", "");
        keyValue.addUserData("objectId", keyValue.getObjectId());
        keyValue.addUserData("objectTypeId", keyValue.getObjectTypeId());
        keyValue.addUserData("mandatory", String.valueOf(keyValue.getMandatory()));
        keyValue.addUserData("regularExpression",
                keyValue.getRegularExpression() == null ? "" : keyValue.getRegularExpression());
        // objectLevel is stored as text; segregateElements parses it back to an integer.
        keyValue.addUserData("objectLevel", hasColumn(rs,"OBJECT_LEVEL")?rs.getInt("OBJECT_LEVEL")+"":"0");
        keyValue.addUserData("kv_order", rs.getString("KV_ORDER"));
        keyValue.addUserData("fromChild",hasColumn(rs,"IS_KEY_FROM_CHILD")?String.valueOf(rs.getBoolean("IS_KEY_FROM_CHILD")):"false");
        keyValue.addUserData("description", hasColumn(rs,"DESCRIPTION")?rs.getString("DESCRIPTION"):"");
        return keyValue;
    }

    
    /**
     * Maps the row through keyValueMapper and copies its properties onto the caller's object, so
     * the caller's instance is filled in place.
     */
    private void keyValueFullObjectRowMapper(ResultSet rs,KeyValue keyValue)
            throws SQLException {
        KeyValue keyValueMapper = keyValueMapper(rs);
        AuditHistory auditHistory = new AuditHistory();
        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
        keyValue.setAuditHistory(auditHistory);
        BeanUtils.copyProperties(keyValueMapper, keyValue);
    }

    public List<KeyValue> getDependencyKeyValues(List<Integer> kvIdsList, Connection con,
            boolean useConnection) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<KeyValue> keyValues = new ArrayList<>();
        KeyValue kv;
        int i = 0;
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkeyvaluedependenciesbykvids"));
            // Ids are joined into one string, so [12] gives "12".
            String kvIds = StringUtils.join(kvIdsList.iterator(), ",");
            pstm.setString(++i, kvIds);
            // The Oracle form of the query takes two extra key-value type parameters between the
            // two id lists.
            if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                pstm.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_KEY_VALUE_ID);
            }
            pstm.setString(++i, kvIds);
            rs = pstm.executeQuery();
            while (rs.next()) {
                kv = keyValueMapper(rs);
                keyValues.add(kv);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method getDependencyKeyValues ",e);
        } finally {
            ADSConnectionPool.release(rs, pstm);
            if (!useConnection)
                ADSConnectionPool.release(con);
        }
        return keyValues;
    }

    
    public RequestStatus checkDependencies(List<Integer> kvIdsList) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus reqStatus = new RequestStatus<>(false);
        try {
                con = ADSConnectionPool.getConnection();
                pstm = con
                        .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.checkdependencies"));
                pstm.setString(1, StringUtils.join(kvIdsList.iterator(), ","));
                rs = pstm.executeQuery();
                // Success means at least one dependency row exists for the ids; it reports
                // presence, not a completed action.
                if (rs.next()) {
                    reqStatus.setRequestSuccess(true);
               }
        } catch (SQLException e) {
            logger.error(
                    "Exception Occured while updating the key values in  method insertOrUpdateDependencyKeyValues ",e);
        } finally {
                ADSConnectionPool.release(rs, pstm, con);
        }
        return reqStatus;
    }

    
    public boolean deleteDependencyKeys(int kvId, int dependentKvId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isRowDeleted = false;
        try {
                con = ADSConnectionPool.getConnection();
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletedependencykeys"));
                // The dependent id is bound as text and the owning KV_ID as an integer.
                pstm.setString(1, String.valueOf(dependentKvId));
                pstm.setInt(2, kvId);
                int i = pstm.executeUpdate();
                if (i > 0) {
                    isRowDeleted = true;
                }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteDependencyKeys",sqlException);
            isRowDeleted = false;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return isRowDeleted;
    }

    
    public RequestStatus deleteSubKeyValues(List<KeyValue> keyValues) {
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus reqStatus = new RequestStatus<>(false);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deleteSubKeyValues"));
            int pos = 0;
            for (KeyValue kv : keyValues) {
                pos++;
                // Deletes the rows stored under each key value's id with the key-value object
                // type, one batch entry per key value.
                pstm.setInt(pos, kv.getId());
                pos++;
                pstm.setString(pos, AMMObjectTypes.ADS_KEY_VALUE_ID);
                pstm.addBatch();
                pos = 0;
            }
            int[] batchSize = pstm.executeBatch();
            if (batchSize.length > 0) {
                reqStatus.setRequestSuccess(true);
            }
        } catch (SQLException e) {
            logger.error(
                    "Exception Occured while updating the key values in  method deleteSubKeyValues ",e);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return reqStatus;
    }

    
    private RequestStatus deleteMasterConfiguration(List<Integer> objectIds, String objectTypeId,Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        int count = 0;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.ads.keyvalue.deletemasterconfigbyobjid");
            String objIds = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                    .replaceAll(" ", "");
            pstm = con.prepareStatement(query);
            // Oracle binds ids in batched groups of 400 and counts batch entries; other databases
            // run one delete for all ids and count rows.
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 400);
                for (List<Integer> objIdsLis : objIdsSubList) {
                    String objIdsString = objIdsLis.toString().replaceAll("\\[", "")
                            .replaceAll("\\]", "").replace(" ", "");
                    pstm.setString(1, objIdsString);
                    pstm.setString(2, objectTypeId);
                    pstm.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
                    pstm.addBatch();
                }
                int[] res = pstm.executeBatch();
                count = res.length;
            } else {
                pstm.setString(1, objIds);
                pstm.setString(2, objectTypeId);
                pstm.setString(3, AMMObjectTypes.ADS_KEY_VALUE_ID);
                count = pstm.executeUpdate();
            }
            // Any completed run counts as success, including zero rows.
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteMasterConfiguration",sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    
    private RequestStatus deleteMasterConfigurationbyObjIds(List<String> objectIds, String objectTypeId,Connection con, boolean useConnection) {
        PreparedStatement pstm = null;
        int count = 0;
        RequestStatus requestStatus = new RequestStatus<>(false);
        try {
            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }
            String query = QueryReader.getDBQuery("com.ads.keyvalue.deletemasterconfigbykvids");
            // A list's text form "[3, 8]" is bound as "3,8"; an empty list binds "".
            String objIds = objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "")
                    .replaceAll(" ", "");
            pstm = con.prepareStatement(query);
            pstm.setString(1, objIds);
            pstm.setString(2, objectTypeId);
            count=pstm.executeUpdate();
            if (count >= 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in deleteMasterConfigurationbyObjIds", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm);
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return requestStatus;
    }

    
    /**
     * Resolves referenced value ids to display values through the RDM protocol service; returns
     * null on any failure, which callers check.
     */
    private Map<String, String> getReferencedValues(List<String> valueIds) {
        try {
            ProtocolService protocolService =
                    ProtocolFactory.getProtocolService(Protocol.RDM);
            return protocolService.serveValueAndIds(valueIds);
        } catch (Exception e) {
            logger.error("Exception Occured in getReferencedValues with ids: "+valueIds,e);
            return null;
        }
    }

    
    /**
     * Loads a master configuration through the protocol named in its options. With isConfigDetails
     * false the protocol serves the key values; with true only the parameters are returned, with
     * dependency references in the where condition reversed and the status set to SUCCESS.
     */
    public MasterConfigDetails getData(MasterConfig masterCon,boolean isConfigDetails) {
        MasterConfigDetails configDetails = null;
        try{
            JSONObject options = masterCon.getOptions();
            ObjectMapper mapper = new ObjectMapper();
            if (options != null && !isConfigDetails) {
                String protocol = options.getString("protocol");
                // The protocol name is upper-cased to match a Protocol constant; an unknown name
                // throws inside the try and the method returns null.
                ProtocolService protocolService =
                        ProtocolFactory.getProtocolService(Protocol.valueOf(protocol.toUpperCase()));
                configDetails =
                        mapper.readValue(options.toString(), MasterConfigDetails.class);
                configDetails = protocolService.serveKeyValues(configDetails, options,
                        masterCon.isLoadOnStartup());
                configDetails.setProtocol(protocol);
            }else if (options != null && isConfigDetails) {
                String protocol = options.getString("protocol");
                ProtocolService protocolService =ProtocolFactory.getProtocolService(Protocol.valueOf(protocol.toUpperCase()));
                configDetails =mapper.readValue(options.toString(), MasterConfigDetails.class);
                JSONObject params = options.has("params") ? options.getJSONObject("params") : null;
                if (params != null) {
                    params = protocolService.reverseWhereDependency(params);
                    @SuppressWarnings({ "unchecked" })
                    Map<String, String> paramsObj = mapper.readValue(params.toString(), HashMap.class);
                    configDetails.setParams(paramsObj);
                    configDetails.setRequestStatus(RequestStatus.SUCCESS);
    }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getData with masterconfig",e);
        }
        // null is returned when options are missing or anything fails.
        return configDetails;
    }

    
    /**
     * findColumn throws when the column is absent, and that is turned into false.
     */
    public static boolean hasColumn(ResultSet rs, String columnName) {
        try {
            rs.findColumn(columnName);
            return true;
        } catch (Exception ex) {
            logger.debug("column doesn't exist {}", ex);
            return false;
        }
    }

    
    /**
     * Orders key values with non-negative object level first and negative levels after, each group
     * in input order, and drops any with a negative order; a missing or non-numeric object level
     * returns the input list unchanged. Levels [-1, 0, 2] give [0, 2, -1].
     */
    public List<KeyValue> segregateElements(List<KeyValue> adsKeyValues){
        try {
            List<KeyValue> ads = new ArrayList<>(); 
        for (KeyValue adsKeyValue : adsKeyValues) {
            if (adsKeyValue.getOrder() >= 0 && Integer.parseInt((String) adsKeyValue.getUserData().get("objectLevel")) >= 0) {
                ads.add(adsKeyValue);
            }
        }
        for (KeyValue adsKeyValue : adsKeyValues) {
            if (adsKeyValue.getOrder() >= 0 && Integer.parseInt((String) adsKeyValue.getUserData().get("objectLevel")) < 0) {
                ads.add(adsKeyValue);
            }
        }
        return ads;
        }catch(Exception e) {
            return adsKeyValues;
        }
    }

        
        /**
         * Renumbers the stored order of one object's key values with a single update; ids must be
         * numeric, and a failure is only logged.
         */
        public void sortKeyValueOrder(String objectId,
                String objecttypeId) {
            PreparedStatement pstm = null;
            Connection con=null;
            try {
                    con = ADSConnectionPool.getConnection();
                    pstm = con.prepareStatement(
                            QueryReader.getDBQuery("com.ads.keyvalue.dao.sortKeyValueOrder"));
                    pstm.setInt(1,Integer.parseInt(objectId));
                    pstm.setInt(2,Integer.parseInt(objecttypeId));
                    pstm.executeUpdate();
                    
            } catch (SQLException | NumberFormatException ex) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured during sortKeyValueOrder:")
                        + ex.getMessage());
            } finally {
                ADSConnectionPool.release(null, pstm, con);
            }
    }

        /**
         * Deletes rows tied to the given config ids and object type, then the master configuration
         * and the key-value rows of those ids, all on one connection; success only when all three
         * ran.
         */
        public RequestStatus deleteBGMConfigIdsTypeid(int objectTypeId, List<String> kvids, Connection con,
            boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstm = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.deletebyconfigidstypeid"));
            pstm.setInt(1, objectTypeId);
            // [3, 8] is bound as "3,8".
            pstm.setString(2, kvids.toString().replace("[", "").replace("]", "").replace(" ", ""));
            pstm.executeUpdate();
            deleteMasterConfigurationbyObjIds(kvids, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
            ADSConnectionPool.release(pstm);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.deletemultikeyvalue"));
            pstm.setString(1, kvids.toString().replace("[", "").replace("]", "").replace(" ", ""));
            pstm.executeUpdate();
            requestStatus.setRequestSuccess(true);
        } catch (SQLException | NumberFormatException ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteBGMConfigIdsTypeid:")
                    + ex.getMessage(), ex);
        } finally {
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

	/**
	 * Reads key values for many objects of one type into a map keyed by object id, building the
	 * SQL text by substituting literal values for each '?' in order.
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValues(final Connection con, final boolean isUseConnection,
			final int objectTypeId, final List<Integer> objectIds, final KeyValue keyValueConfig) {

		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		final HashMap<Integer, List<KeyValue>> adsKeyValues = new HashMap<Integer, List<KeyValue>>();

		// An empty id list returns an empty map without touching the database.
		if (objectIds.isEmpty()) {
			return adsKeyValues;
		}

		Connection connection = con;
		try {
			if (!isUseConnection || (connection == null)) {
				connection = ADSConnectionPool.getConnection();
			}
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getbgmkeyvalues");
			// replaceOnce fills the next remaining '?', so order matters: object type, key-value
			// type, published flag 1 or 0, key-value type, then the id list and three more values.
			query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", (keyValueConfig.isPublished() ? 1 : 0) + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			// On Oracle the ids become a union of SPLIT_STRING subqueries of at most 400 ids
			// replacing %OBJECT_IDS%; elsewhere they are inlined as one quoted list, so [3, 9]
			// gives '3,9'.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				final List<List<Integer>> objIdsSubList = Lists.partition(objectIds, 400);
				final StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (final List<Integer> objIds : objIdsSubList) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					}
					i++;
				}
				query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", sb.toString());
			} else {
				query = StringUtils.replaceOnce(query, "?", "'"
						+ objectIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + "'");
			}
			query = StringUtils.replaceOnce(query, "?", objectTypeId + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			final HashMap<String, Object> results = ApplicationUtil.executeQuery(connection, query);

			rs = (ResultSet) results.get("ResultSet");

			cstm = (CallableStatement) results.get("CallableStatement");

			while (rs.next()) {
				final KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(objectTypeId + "");
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				// Rows are grouped by OBJECT_ID in result order.
				List<KeyValue> objectKeyValues = adsKeyValues.get(rs.getInt("OBJECT_ID"));
				if (objectKeyValues == null) {
					objectKeyValues = new ArrayList<KeyValue>();
				}
				objectKeyValues.add(keyValue);
				adsKeyValues.put(rs.getInt("OBJECT_ID"), objectKeyValues);
			}
		} catch (final Exception e) {
			logger.error("Exception while fetching the key values in method : getBGMKeyValues ", e);
		} finally {
			ADSConnectionPool.release(cstm);
			// A borrowed connection is passed as null so only the result set and statement are
			// released.
			ADSConnectionPool.release(rs, pstm, !isUseConnection ? connection : null);
		}
		return adsKeyValues;

	}

	/**
	 * Same grouping as getBGMKeyValues for association ids under a relationship master, whose id
	 * is stored as each value's object type.
	 */
	public HashMap<Integer, List<KeyValue>> getBGMKeyValuesForAssociations(final int relationshipMasterId,
			final List<Integer> associationIds) {

		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		final HashMap<Integer, List<KeyValue>> adsKeyValues = new HashMap<Integer, List<KeyValue>>();

		if (associationIds.isEmpty()) {
			return adsKeyValues;
		}

		try {

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.keyvalue.dao.getbgmkeyvaluesforassociations");
			// Literal order: relationship-master type id, the master id, then the ids,
			// relationship-details type id, RDM value type id and key-value type id.
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RELATIONSHIP_MASTER_ID + "");
			query = StringUtils.replaceOnce(query, "?", relationshipMasterId + "");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				final List<List<Integer>> objIdsSubList = Lists.partition(associationIds, 400);
				final StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (final List<Integer> objIds : objIdsSubList) {
					if (i == 0) {
						sb.append(" SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					} else {
						sb.append(" UNION SELECT COLUMN_VALUE REQ_OBJECT_ID FROM TABLE(SPLIT_STRING('")
								.append(objIds.toString().replace("[", "").replace("]", "").replaceAll(" ", ""))
								.append("', ','))");
					}
					i++;
				}
				query = StringUtils.replaceOnce(query, "%OBJECT_IDS%", sb.toString());
			} else {
				query = StringUtils.replaceOnce(query, "?",
						"'" + associationIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "")
								+ "'");
			}
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RELATIONSHIP_DETAILS_ID + "");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.ADS_KEY_VALUE_ID);

			final HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);

			rs = (ResultSet) results.get("ResultSet");

			cstm = (CallableStatement) results.get("CallableStatement");

			while (rs.next()) {
				final KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(relationshipMasterId + "");
				keyValue.setObjectId(rs.getString("OBJECT_ID"));
				keyValue.setKey(rs.getString("KEY_NAME"));
				keyValue.setValue(rs.getString("KEY_VALUE"));
				keyValue.setOrder(rs.getFloat("KV_ORDER"));
				keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
				List<KeyValue> objectKeyValues = adsKeyValues.get(rs.getInt("OBJECT_ID"));
				if (objectKeyValues == null) {
					objectKeyValues = new ArrayList<KeyValue>();
				}
				objectKeyValues.add(keyValue);
				adsKeyValues.put(rs.getInt("OBJECT_ID"), objectKeyValues);
			}
		} catch (final Exception e) {
			logger.error("Exception while fetching the key values in method : getBGMKeyValuesForAssociations ", e);
		} finally {
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return adsKeyValues;

	}

	public void updateRdmMasterValues(final List<KeyValue> updateMasterValues) {
		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0, addBatch = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.updatevaluedefaultvlaueforRdmConfig"));
			for (final KeyValue updateMasterValue : updateMasterValues) {
				pos = 0;
				pstm.setString(++pos, updateMasterValue.getValue());
				// The same value is bound to the first two parameters and the row is chosen by id;
				// the batch runs only when non-empty.
				pstm.setString(++pos, updateMasterValue.getValue());
				pstm.setInt(++pos, updateMasterValue.getId());
				pstm.addBatch();
				addBatch++;
			}
			if (addBatch > 0) {
				pstm.executeBatch();
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Method updateRdmMasterValues ", sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	public int getRDMRefTabColIdForField(final String fieldName, final String categoryTypeId,
			final String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String kvId = null;
		int valueObjectRef = 0;
		int tabColId = -1;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.kevaluedao.getKeyValueIdForField"));
			pstm.setString(1, fieldName);
			pstm.setString(2, categoryTypeId);
			pstm.setString(3, objectTypeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				kvId = rs.getString("kv_id");
				valueObjectRef = rs.getInt("VALUE_OBJECT_REF");
				// Only fields whose value reference is the RDM value object type have a column id;
				// others return -1.
				if (valueObjectRef == Integer.parseInt(AMMObjectTypes.RDM_OBJECT_VALUE_ID)) {
					// Reads on the same connection, which stays open until this method's finally.
					tabColId = readTabColIdFromRDMProperties(con, kvId);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getRDMRefTabColIdForField " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabColId;

	}

	public int getKvOrder(final String kvOrder) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int maxKvOrder = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkvorder"));
			// kvOrder is bound first against the mapping object type; 0 when nothing matches.
			pstm.setString(1, kvOrder);
			pstm.setString(2, AMMObjectTypes.MM_MAPPING_ID);
			rs = pstm.executeQuery();
			if (rs.next()) {
				maxKvOrder = rs.getInt("KV_ORDER");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getKvOrder " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return maxKvOrder;
	}

	public String getKeyIdByName(final String objectTypeId, final String objectId, final String keyName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String kvId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getkvId"));
			// Binding order is object id, object type id, key name; "" when absent.
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);
			pstm.setString(3, keyName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				kvId = rs.getString("KV_ID");
			}
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getKeyIdByName " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return kvId;
	}


	/**
	 * Reads the key value's master configuration options and returns the format key with '$', '{'
	 * and '}' removed as an integer, so "${42}" gives 42; -1 when the configuration or key is
	 * missing.
	 */
	private int readTabColIdFromRDMProperties(final Connection con, final String kvId) {
		final String objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String rdmRefTabColId = null;
		String orderByClause = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject options = new JSONObject();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customListDao.getRDMKey"));
			pstm.setString(1, kvId);
			pstm.setString(2, objectTypeId);

			rs = pstm.executeQuery();
			if (rs.next()) {
				options = new JSONObject(rs.getString("options"));
			}
			final JSONObject format = (JSONObject) options.get("format");
			rdmRefTabColId = format.get("key").toString().replaceAll("\\$|\\{|\\}", "");
		} catch (final Exception e) {
			logger.error("Exception Occured during Method getRDMProps " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm);
		}

		return rdmRefTabColId != null ? Integer.parseInt(rdmRefTabColId) : -1;
	}


	/**
	 * Loads the dependency rows of a key value, each with its master configuration options, and
	 * replaces each one's id with the row's OBJECT_ID.
	 */
	public List<KeyValue> getSubDependencyValues(final int kvId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<KeyValue> dkeyList = new ArrayList<KeyValue>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.getSubDependencyValues"));
			pstm.setString(1, kvId + "");
			pstm.setString(2, AMMObjectTypes.ADS_KEY_VALUE_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				final KeyValue KeyValuesVo = new KeyValue();
				keyValueFullObjectRowMapper(rs, KeyValuesVo);
				MasterConfig configObject = new MasterConfig();
				JSONObject jsonObj = new JSONObject(rs.getString("OPTIONS"));
				configObject.setOptions(jsonObj);
				KeyValuesVo.setConfigObject(configObject);
				// The id becomes OBJECT_ID rather than KV_ID.
				KeyValuesVo.setId(Integer.parseInt(rs.getString("OBJECT_ID")));
				dkeyList.add(KeyValuesVo);
			}
		} catch (final NumberFormatException additionalDetailsException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", additionalDetailsException);
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", sqlException);
		} catch (final JSONException additionalDetailsException) {
			logger.error("Exception Occured during Method getSubDependencyValues ", additionalDetailsException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dkeyList;
	}

}
