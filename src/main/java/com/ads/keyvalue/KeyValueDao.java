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

public class KeyValueDao {

   private static final Logger logger = LogManager.getLogger(KeyValueDao.class);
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
        List<LinkedHashMap<String, String>> mapkeyvaluesslist = addKeyValues(proaddkeyvalues);
        int security = 1;
        Timestamp timeStamp = CommonDao.getDateTime();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.proinsertkeyvalue"));
            for (int i = 0; i < mapkeyvaluesslist.size(); i++) {
                pos = 1;
                String key = mapkeyvaluesslist.get(i).get("key");
                // Keys longer than 300 characters are cut to their first 300 characters, not
                // rejected.
                if (key.length() > 300) {
                    key = key.substring(0, 300);
                }
                pstm.setString(pos++, key);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("value"));
                pstm.setString(pos++, objecttypeId);
                pstm.setString(pos++, nodeid);
                // Every inserted row gets a security of 1, passed as the string "1".
                pstm.setString(pos++, "" + security);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("type"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("keystyle"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("valuestyle"));
                // catOptionOrder must parse as an int; when it is absent, addKeyValues defaults it
                // to the 1-based array position, e.g. the third entry gets "3".
                int order = Integer.parseInt(mapkeyvaluesslist.get(i).get("catOptionOrder"));
                pstm.setInt(pos++, order);
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("component"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("defaultValue"));
                pstm.setString(pos++, mapkeyvaluesslist.get(i).get("pref_type"));
                pstm.setString(pos++, userId);
                // All rows in the batch share one timestamp as both created and modified time.
                pstm.setTimestamp(pos++, timeStamp);
                pstm.setString(pos++, userId);
                pstm.setTimestamp(pos++, timeStamp);
                pstm.addBatch();
            }
            // The batch runs only when there is at least one row, so an empty or unparseable JSON
            // array still returns true without touching the database.
            if (!mapkeyvaluesslist.isEmpty()) {
                pstm.executeBatch();
            }
            return true;
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method addkeyvalue ", sqlException);
        } finally {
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
                keyValueFullObjectRowMapper(rs, KeyValuesVo);
                projlist.add(KeyValuesVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrievekeyvalue ", sqlException);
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
            jsonArray = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonArray.getJSONObject(i);
                map.put("id", addkeyvaluearray.getString("id"));
                map.put("key", addkeyvaluearray.getString("key"));
                map.put("value", addkeyvaluearray.getString("value"));
                // The (String) casts assume these fields are JSON strings when present; a number,
                // e.g. catOptionOrder 3, throws ClassCastException, which the JSONException
                // handler does not catch.
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                map.put("type", type);
                String description = (String) getObject(addkeyvaluearray, "description", "Text Box");
                map.put("description", description);
                // The default order is the 1-based position in the array, so unordered entries
                // keep their input order.
                String catOptionOrder = (String) getObject(addkeyvaluearray, "catOptionOrder", String.valueOf(i + 1));
                map.put("catOptionOrder", catOptionOrder);
                // "comp" must be a JSON object when present; it is stored as its JSON text, "{}"
                // when absent.
                JSONObject component = (JSONObject) getObject(addkeyvaluearray, "comp", new JSONObject());
                map.put("component", component.toString());
                String keystyle = (String) getObject(addkeyvaluearray, "keystyle", "");
                map.put("keystyle", keystyle);
                String valuestyle = (String) getObject(addkeyvaluearray, "valuestyle", "");
                map.put("valuestyle", valuestyle);
                String defaultValue = (String) getObject(addkeyvaluearray, "defaultValue", "");
                map.put("defaultValue", defaultValue);
                // The display policy name, defaulting to CONSOLIDATE, is converted to its int code
                // before storing, so the map holds a number as text.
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
     * Returns the value stored under key, or defaultValue when key is absent or the lookup throws
     * for any other reason.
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
            jsonArray = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonArray.getJSONObject(i);
                map.put("id", addkeyvaluearray.getString("id"));
                map.put("key", addkeyvaluearray.getString("key"));
                map.put("value", addkeyvaluearray.getString("value"));
                // kid is put only when present; without it the update below binds a null id for
                // that row.
                if(addkeyvaluearray.has("kid"))
                     map.put("kid", addkeyvaluearray.getString("kid"));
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
     * Each row is updated by kid on its own statement with no transaction here, so a failure
     * leaves earlier rows updated and returns false.
     */
    public boolean updateExtendedKeyValues(String updateExtendedValues, String userId) {
        Connection con = null;
        PreparedStatement pstm = null;
        int pos = 0;
        // Entries that fail to parse are dropped before any update runs; an empty list updates
        // nothing and returns true.
        List<LinkedHashMap<String, String>> keyvaluesslist = updateKeyValue(updateExtendedValues);
        try {
            con = ADSConnectionPool.getConnection();
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.mapupdatetablekeyvalue"));
            for (int i = 0; i < keyvaluesslist.size(); i++) {
                pos = 0;
                pstm.setString(++pos, keyvaluesslist.get(i).get("key"));
                pstm.setString(++pos, keyvaluesslist.get(i).get("value"));
                pstm.setString(++pos, userId);
                pstm.setTimestamp(++pos, timeStamp);
                pstm.setString(++pos, keyvaluesslist.get(i).get("kid"));
                pstm.executeUpdate();
            }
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
        int security = 1;
        try {
            con = ADSConnectionPool.getConnection();
            Timestamp timeStamp = CommonDao.getDateTime();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.masterbag.Insertkeyvalue"));
            // The column order here must match the insert query, which has 30 parameters: key,
            // value, type ids, security and display fields, audit user and time twice, then
            // description and the form, grid and pivot properties.
            for (KeyValue keyValuesVo : keyvalue) {
                int ipos = 0;
                pstm.setString(++ipos, keyValuesVo.getKey());
                pstm.setString(++ipos, keyValuesVo.getValue());
                pstm.setString(++ipos, keyValuesVo.getObjectTypeId());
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
            // The parent rows must be committed by the batch before the loop below looks up their
            // new ids by key name, object id and object type id.
            if (!keyvalue.isEmpty()) {
                pstm.executeBatch();
            }
            if (!keyvalue.isEmpty()) {
                for (KeyValue mainKeyValue : keyvalue) {
                    List<KeyValue> subs = mainKeyValue.getKeyValues();
                    if (subs != null) {
                        // Each sub-list is inserted recursively with the parent's new id as its
                        // object id, so any depth of nesting is copied level by level; each level
                        // opens its own connection.
                        String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mainKeyValue.getKey(), objectId, mainKeyValue.getObjectTypeId());
                        newVersion(subs, kv_id, userId);
                    }
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method newversion ", sqlException);
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

    }

    public void insertMapSpecKeyValue(Map<Integer, Integer> mapSeqMapForExndProp, String objectTypeId, UserDetails userDetails) throws DaoException {
        List<Integer> objectIds = null;
        try {
            for (Map.Entry<Integer, Integer> entry : mapSeqMapForExndProp.entrySet()) {
                KeyValue kv = new KeyValue();
                kv.setObjectTypeId(objectTypeId);
                // The helper is created per entry and gets the user details for the insert it
                // performs.
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                kv.setObjectId(String.valueOf(entry.getKey()));
                kv.setFromParent(false);
                kv.setFormatRefValues(false);
                List<KeyValue> keyvalue = this.getKeyValueConfigForVersioning(kv);
                // Ids are reset to 0 so the copied key values and their sub key values are
                // inserted as new rows instead of updating the source rows.
                keyvalue.stream().forEach(keyVo -> {
                    keyVo.setId(0);
                    if (keyVo.getMasterConfig() == null && keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                        keyVo.setSubKeyValues(keyVo.getKeyValues());
                        keyVo.getSubKeyValues().stream().forEach(subKeyValObj -> subKeyValObj.setId(0));
                    }
                });
                objectIds = new ArrayList<>();
                objectIds.add(entry.getValue());
                // The target's existing key values are deleted before the source's copy is
                // inserted, so the target ends up with exactly the source's configuration.
                this.deleteKeyValues(objectIds, objectTypeId, null, false);
                // The same kv object is reused with the target id as both object and parent object
                // id.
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
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getkeyvalueforvalidmapseqids"));
            pstm.setString(1, AMMObjectTypes.MM_MAPPING_ROW_ID);
            // The keys are bound as one comma separated string parameter, e.g. "4,9,12".
            pstm.setString(2, StringUtils.join(exisitngSeqIdsMap.keySet().iterator(), ","));
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each returned OBJECT_ID is mapped to its value from the input map; keys the
                // query does not return are dropped.
                availableSQIds.put(rs.getInt("OBJECT_ID"), exisitngSeqIdsMap.get(rs.getInt("OBJECT_ID")));
            }
        } catch (Exception e) {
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
            // The master configuration for the key value is deleted before the row itself, on the
            // same connection.
            deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.deletekeyvalue"));
            // kid must be numeric; a non-numeric value throws NumberFormatException, which the
            // SQLException handler does not catch.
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
            // Only a value wrapped in parentheses, e.g. "(12,15)", is split into ids here; without
            // the parentheses kvIds stays empty, so no master configuration is deleted, but the
            // delete query below still runs with kids as given.
            if (kids != null && kids.indexOf("(") == 0 && kids.lastIndexOf(")") == kids.length() - 1) {
                // Strips the outer parentheses only: "(12,15)" becomes "12,15", and that bare list
                // is what the delete query receives as its single parameter.
                kids = kids.substring(kids.indexOf("(") + 1, kids.lastIndexOf(")"));
                String split[] = kids.split(",");
                for (String kvId : split) {
                    kvIds.add(kvId);
                }
            }

            deleteMasterConfigurationbyObjIds(kvIds, AMMObjectTypes.ADS_KEY_VALUE_ID, con, true);
            pstm = con.prepareStatement(query);
            pstm.setString(1, kids);
            int i = pstm.executeUpdate();
            if (i > 0) {

                // "-1" means there is no parent; in that case the rows are re-sorted under the
                // objectId and objectTypeId passed in, otherwise under the parent's key value row.
                if (!"-1".equals(parentObjectTypeId)) {
                    // The delete statement is released before pstm is reassigned, so the finally
                    // block only has to release the lookup statement.
                    ADSConnectionPool.release(pstm);
                    String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId);
                    String childObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
                    // The parent key row is looked up by the name "parentType#childType", built
                    // from the object type names rather than their ids.
                    String key = String.join("#", parentObjectType, childObjectType);

                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.keyvalue.dao.getparentkeyidwithkeyname"));
                    int pos = 0;
                    pstm.setString(++pos, key);
                    pstm.setString(++pos, parentObjectTypeId);
                    pstm.setString(++pos, parentObjectId);
                    pstm.setInt(++pos, 0);
                    ResultSet rs = pstm.executeQuery();
                    if (rs.next()) {
                        // When no parent key row matches, objectId keeps the caller's value while
                        // objectTypeId is still switched below, so the re-sort then runs against
                        // that pairing.
                        objectId = rs.getInt("KV_ID") + "";
                    }
                    ADSConnectionPool.release(rs);
                    objectTypeId = AMMObjectTypes.ADS_KEY_VALUE_ID;

                }
                this.sortKeyValueOrder(objectId, objectTypeId);

            }

            // This is set whenever no SQLException occurs, even when the delete affected zero
            // rows.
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
            // The key name is matched exactly.
            pstm = con.prepareStatement("SELECT KV_ID FROM ADS_KEY_VALUE WHERE KEY_NAME=?");
            pstm.setString(1, kid);

            rs = pstm.executeQuery();
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                // Every id is followed by a comma, so the result keeps a trailing comma, e.g.
                // "5,8,"; with no matching rows, or after an error, the result is "".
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

}
