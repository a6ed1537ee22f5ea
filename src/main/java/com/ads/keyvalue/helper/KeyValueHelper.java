/*
 * Manages extended key/value properties attached to objects, sitting between callers and the
 * key/value DAO. It turns incoming JSON or value objects into rows, merges uploads with what is
 * already stored, and drives multi-stage saves. Most read methods only fill a KeyValue query
 * object with flags and hand it to the shared KeyValueDao field. The write paths run in a fixed
 * order: top-level keys are saved first, then their option or child rows under the ids those saves
 * produced, then dependency rows and master configurations that refer to those ids. Methods that
 * record who made a change read the user id from the UserDetails given at construction or through
 * the setter, so it must be set before they run.
 */
package com.ads.keyvalue.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.master.config.helper.MasterConfigurationHelper;
import com.ads.master.config.vo.MasterConfig;
import com.ads.master.config.vo.MasterConfigDetails;
import com.ads.protocol.factory.ProtocolFactory;
import com.ads.protocol.model.Protocol;
import com.ads.protocol.service.ProtocolService;
import com.ads.util.KeyValueValidationUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueHelper {

    private static final Logger logger = LogManager.getLogger(KeyValueHelper.class);
    /**
     * Whitelist of UI type names accepted on input. addKeyValues, buildJsonForComboKeyvalue,
     * uploadKeyValuesJsontoVo and getKeyValueMap replace any type not in this list, compared
     * case-sensitively, with Text Box. The list is unmodifiable, so callers cannot widen it at run
     * time.
     */
    public static final List<String> keyvalueTypes = Collections.unmodifiableList(Arrays.asList("Label", "Text Box", "Number", "Boolean", "Check Box", "Date Picker", "Color Picker", "Radio", "List", "Combo Box", "Rich Editor"));
    /**
     * Source of the acting user id for writes. It stays null with the no-argument constructor
     * until setUserDetails is called, and a method that then calls getUserId on it throws
     * NullPointerException; of the methods that read it, only fillRemaingKeyvalues catches that.
     */
    private UserDetails userDetails;

    public KeyValueHelper() {
    }

    public KeyValueHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * @return the userDetails
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * @param userDetails the userDetails to set
     */
    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * One DAO instance per helper, used by most of the delegating methods; a few methods create
     * their own KeyValueDao instead.
     */
    KeyValueDao kvd = new KeyValueDao();

    public RequestStatus insertOrUpdateKeyvalues(String objectTypeId, String objectId, String addExtendedValuesJson, Map<String, String> params) {
        RequestStatus requestStatus = new RequestStatus();
        // Read before the try block, so missing user details throw instead of producing a failed
        // status.
        String loginUser = userDetails.getUserId();
        boolean status = false;
        try {
            MappingDao _mapDao = new MappingDao();
            KeyValueDao keyValueDao = new KeyValueDao(); 
            // usageLevel stays empty when params is null or lacks the entry, which keeps the
            // label-translation branch below switched off.
            String usageLevel = "";
            if (params != null && params.containsKey("usageLevel")) {
                usageLevel = params.get("usageLevel");
            }

            // Declared outside the branch because the insert condition below checks it; it stays
            // empty for every object that does not take the translation branch.
            JSONArray jsonKeyValuesUpdate = new JSONArray();
            if (AMMObjectTypes.TESTCASE_PLAN_ID.equals(objectTypeId) && "ALM".equalsIgnoreCase(usageLevel)) {
                JSONArray jsonKeyValues = new JSONArray(addExtendedValuesJson);
                HashMap<String, String> keyIds = new HashMap<>();
                JSONArray jsonKeyValuesNew = new JSONArray();

                // Builds a lookup from the English-locale label of each of the 100 user-defined
                // test specification properties (suffixes 0 to 99) to its property key, so
                // incoming labels can be matched to stored keys.
                for (int i = 0; i < 100; i++) {
                    keyIds.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i), "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined" + i);
                }

                // Indexes the object's stored key values by key, so each translated key can be
                // classed as an update or an insert; a later stored row with the same key replaces
                // an earlier one in this map.
                List<KeyValue> keyValueVos = keyValueDao.retrieveKeyValue(objectId, objectTypeId);
                Map<String, KeyValue> keyvaluesbyKey = new HashMap<>();
                keyValueVos.stream().forEach((keyvalue) -> {
                    keyvaluesbyKey.put(keyvalue.getKey(), keyvalue);
                });
                for (int i = 0; i < jsonKeyValues.length(); i++) {
                    JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);
                    String key = addkeyvaluearray.getString("key");
                    // Read only so that an entry without a value raises JSONException, which
                    // aborts the whole call before anything is written.
                    addkeyvaluearray.getString("value");
                    // Entries whose key is none of the known labels are dropped without notice.
                    if (keyIds.containsKey(key)) {
                        String keyId = keyIds.get(key);
                        // The label is replaced in place by its property key. If that key is
                        // already stored, the row id is added as kid so the DAO update can target
                        // it. Example: a label that maps to the key ending userdefined3, already
                        // stored with id 57, goes to the update list with kid 57; otherwise it
                        // goes to the insert list.
                        addkeyvaluearray.put("key", keyId);
                        if (keyvaluesbyKey.containsKey(keyId)) {
                            addkeyvaluearray.put("kid", keyvaluesbyKey.get(keyId).getId());
                            jsonKeyValuesUpdate.put(addkeyvaluearray);
                        } else {
                            jsonKeyValuesNew.put(addkeyvaluearray);
                        }
                    }
                }
                if (jsonKeyValuesUpdate.length() > 0) {
                    // The update result sets both status and the request flag; the remaining
                    // inserts depend on it below.
                    status = keyValueDao.updateExtendedKeyValues(jsonKeyValuesUpdate.toString(), loginUser);
                    requestStatus.setRequestSuccess(status);
                }
                // From here on, the insert input is only the unmatched, translated entries, which
                // may serialize to "[]".
                addExtendedValuesJson = jsonKeyValuesNew.toString();
            }
            // Inserts run when something is left to insert and either no update was attempted or
            // it succeeded, so a failed update suppresses the insert. The test is on the literal
            // text "[]", so an empty array written with whitespace still reaches the DAO.
            if (!addExtendedValuesJson.equals("[]") && (jsonKeyValuesUpdate.length() == 0 || status)) {
                status = keyValueDao.addKeyValue(addExtendedValuesJson, objectId, objectTypeId, loginUser);
            }
            // status holds the result of the last write step; when only updates happened and
            // nothing was left to insert, the update result alone decides.
            if (status) {
                // Only mappings and mapping rows get audit updates. For a row, the owning map id
                // is looked up first so that both the row and its map are stamped.
                if (AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
                    _mapDao.updateMapAuditDetails(objectId, loginUser);
                } else if (AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
                    String mapId = _mapDao.getMapIdBySeqId(objectId);
                    _mapDao.updateMapSpecRowAudiFields(loginUser, objectId);
                    _mapDao.updateMapAuditDetails(mapId, loginUser);
                }
                requestStatus.setRequestSuccess(true);
            }
        } catch (JSONException | DaoException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(ex.getStackTrace()));
            logger.error("" + ex.getMessage(), ex);
        }
        return requestStatus;
    }
    
    /**
     * Get keyvalue
     * @param objectId the object id
     * @param objectTypeId the object type id
     * @param parentObjectTypeId the parent object type id
     * @return keyvalue list
     */
    public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentObjectTypeId) {
        // Defaults to HTML output on, HTML disabling off, and a full rather than parent-only
        // fetch.
        return getTreeGridKeyValue(objectId, objectTypeId, parentObjectTypeId, true, false);
    }

    /**
     * Get keyvalue
     * @param objectId the object id
     * @param objectTypeId the object type id
     * @param parentObjectTypeId the parent object type id
     * @param isHTML the is HTML check
     * @param isHTMLDisabled the is HTML disabled check
     * @return tree grid keyvalue
     */
    public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentObjectTypeId, boolean isHTML, boolean isHTMLDisabled) {
        // Same as the six-argument form with onlyFormParent set to false.
        return getTreeGridKeyValue(objectId, objectTypeId, parentObjectTypeId, isHTML, isHTMLDisabled, false);
    }

    public String getKeyIdByName(String objectTypeId, String objectId, String keyName) {
        return kvd.getKeyIdByName(objectTypeId, objectId, keyName);
    }

    /**
     * Get keyvalue
     * @param objectId the object id
     * @param objectTypeId the object type id
     * @param parentObjectTypeId the parent object type id
     * @param isHTML the is HTML
     * @param isHTMLDisabled the is HTML disabled
     * @param onlyFormParent the only from the parent
     * @return keyvalue list
     */
    public List<KeyValue> getTreeGridKeyValue(String objectId, String objectTypeId, String parentObjectTypeId, boolean isHTML, boolean isHTMLDisabled, boolean onlyFormParent) {
        // Fills a query object and returns whatever the DAO's getAllKeyValues finds; visibility is
        // fixed at 1 and fromParent at true.
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        // The object id also serves as the parent object id.
        kv.setParentObjectId(objectId);
        // The parentObjectTypeId argument acts only as a switch. If it is non-null and non-empty,
        // the object's own type id is stored as the parent type; otherwise -1 is stored. Example:
        // ("12", "5", "7") queries with parent type 5, while ("12", "5", "") queries with -1.
        kv.setParentObjectTypeId(parentObjectTypeId != null && !parentObjectTypeId.equalsIgnoreCase("") ? objectTypeId : "-1");
        kv.setFromParent(true);
        kv.setHtml(isHTML);
        kv.setHtmlDisabled(isHTMLDisabled);
        kv.setFetchOnlyParent(onlyFormParent);
        kv.setVisibility(1);
        return kvd.getAllKeyValues(kv);
    }
    
    /**
     * Get keyvalues list
     * @param nodeid
     * @param objecttypeId
     * @param fromParent
     * @param isHTML
     * @param visibility
     * @return 
     */
    public List<KeyValue> getKeyValues(String nodeid, String objecttypeId, boolean fromParent, boolean isHTML, String visibility) {
        // The visibility argument is not passed on; only object, type, fromParent and the HTML
        // flag reach the query.
        KeyValue kv = new KeyValue();
        kv.setObjectId(nodeid);
        kv.setObjectTypeId(objecttypeId);
        kv.setFromParent(fromParent);
        kv.setHtml(isHTML);

        return kvd.getAllKeyValues(kv);
    }

    /**
     * Get keyvalues list
     * @param nodeid
     * @param objecttypeId
     * @return 
     */
    public List<KeyValue> getKeyValue(String nodeid, String objecttypeId) {
        // Any exception is logged and null is returned, so callers must handle null as well as an
        // empty list.
        List<KeyValue> retrieveKeyValue = null;
        try {
            retrieveKeyValue = kvd.retrieveKeyValue(nodeid, objecttypeId);
        } catch (Exception ex) {
            logger.error("Exception getKeyValue", ex);
        }
        return retrieveKeyValue;
    }

    /**
     * Get the keyId
     * @param key the key
     * @param objectId the object id
     * @param objecttypeId the object type id
     * @return the keyId
     */
    public String getKvIdOnkeyNameObjectIdObjecttypeId(String key, String objectId, String objecttypeId) {
        // Returns the empty string when the lookup throws; otherwise the DAO result is passed
        // through.
        String kvId = "";
        try {
            kvId = kvd.getKvIdOnkeyNameObjectIdObjecttypeId(key, objectId, objecttypeId);
        } catch (Exception ex) {
            logger.error("Exception getKvIdOnkeyNameObjectIdObjecttypeId", ex);
        }
        return kvId;
    }

    /**
     * Get keyvalues list
     * @param nodeid
     * @param objecttypeId
     * @param visibility
     * @return 
     */
    public List<KeyValue> exportAllKeyvalues(String nodeid, String objecttypeId, Integer visibility) {
        try {
            KeyValue kv = new KeyValue();
            kv.setObjectId(nodeid);
            kv.setObjectTypeId(objecttypeId);
            // Visibility 1 also asks for inherited values and any other value does not. A null
            // visibility throws on unboxing inside the try and, like any other failure, yields
            // null.
            kv.setFromParent(visibility == 1 ? true : false);
            kv.setVisibility(visibility);
            kv.setHtml(false);
            kv.setHtmlDisabled(false);
            return kvd.getAllKeyValues(kv);
        } catch (Exception ex) {
            logger.error("Exception exportAllKeyvalues", ex);
        }
        return null;
    }

    /**
     * Get keyvalues list 
     * @param objectIds
     * @param objecttypeId
     * @param con
     * @param useConnection
     * @return 
     */
    public List<KeyValue> exportAllKeyvaluesByObjIds(String objectIds, String objecttypeId, Connection con, boolean useConnection) {
        // Returns null on any error, after logging it.
        List<KeyValue> allSubLevelKeyValues = null;
        try {

            allSubLevelKeyValues = kvd.exportAllKeyvaluesByObjIds(objectIds, objecttypeId, con, useConnection);

        } catch (Exception ex) {
            logger.error("Exception exportAllKeyvalues", ex);
        }
        return allSubLevelKeyValues;
    }

    /**
     * Get keyvalue properties list 
     * @param objectId
     * @param objectTypeId
     * @param refObjectId
     * @param refObjectTypeId
     * @return 
     */
    public List<KeyValue> getKeyValuesByReference(String objectId, String objectTypeId, String refObjectId, String refObjectTypeId) {
        // Loads published, visible configuration for two objects, strips choice-type keys and
        // their children from both lists, and merges them with the first object's keys taking
        // precedence.
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId("-1");
        kv.setHtml(true);
        kv.setFromParent(true);
        kv.setVisibility(1);
        kv.setPublished(true);
        // The same query object is reused for both lookups: only the object id and type change, so
        // every other filter applies to both.
        List<KeyValue> keyValList = getKeyValueConfig(kv);
        keyValList = removeComboValues(keyValList);
        kv.setObjectId(refObjectId);
        kv.setObjectTypeId(refObjectTypeId);
        List<KeyValue> refkeyValList = this.getKeyValueConfig(kv);
        refkeyValList = removeComboValues(refkeyValList);
        // Keys present in both lists come from the first list; extra keys from the reference list
        // carry the reportkey flag.
        List<KeyValue> keyValuesByReferenceList = getKeyValuesByReferenceList(keyValList, refkeyValList);
        return keyValuesByReferenceList;
    }

    /**
     * Remove combo values
     * @param keyValList
     * @return 
     */
    public List<KeyValue> removeComboValues(List<KeyValue> keyValList) {
        // Returns a new list without Radio, List and Combo Box entries, compared ignoring case.
        // Every input element, kept or not, is also changed in place: its display policy is capped
        // at 1, expand is turned off and its child key values are replaced by an empty list.
        // Example: a Text Box with policy 3 is returned with policy 1, and a List with policy 0 is
        // left out but still has its children cleared. A null input yields an empty list; an
        // element whose UI type is null throws.
        List<KeyValue> newkeyValList = new ArrayList<>();
        if (keyValList != null) {
            for (KeyValue kv : keyValList) {
                if (!kv.getUIType().toString().equalsIgnoreCase("Radio") && !kv.getUIType().toString().equalsIgnoreCase("List") && !kv.getUIType().toString().equalsIgnoreCase("Combo Box")) {
                    newkeyValList.add(kv);
                }
                int displayPolicy = kv.getDisplayPolicy();
                // Caps the policy: 2 or more becomes 1, while 0 and 1 stay as they are.
                if (displayPolicy > 1) {
                    kv.setDisplayPolicy(1);
                } else {
                    kv.setDisplayPolicy(displayPolicy);
                }
                kv.setExpand(false);
                kv.setKeyValues(new ArrayList<>());

            }
        }

        return newkeyValList;
    }

    /**
     * Get keyvalue properties by Reference list
     * @param dashboardlist
     * @param reportlist
     * @return 
     */
    public List<KeyValue> getKeyValuesByReferenceList(List<KeyValue> dashboardlist, List<KeyValue> reportlist) {
        // Builds a union of two lists, matching keys by exact, case-sensitive equality. With an
        // empty first list, every entry of the second list is returned with user data
        // reportkey=true. Otherwise the first list comes first in its own order, followed by the
        // flagged entries of the second list whose key does not appear in the first. Example:
        // [A,B] and [B,C] give [A,B,C], with only C flagged. Errors, including a null argument,
        // are logged and the list built so far is returned.
        List<KeyValue> keyValObjectsList = new ArrayList<>();
        try {
            if (dashboardlist.isEmpty()) {
                for (KeyValue keyValvo : reportlist) {
                    keyValvo.addUserData("reportkey", "true");
                    keyValObjectsList.add(keyValvo);
                }

            } else {
                for (KeyValue keyValvo : dashboardlist) {
                    keyValObjectsList.add(keyValvo);
                }
                for (KeyValue keyValvo : reportlist) {
                    boolean isKeyExists = false;
                    for (KeyValue keyValvod : dashboardlist) {
                        // The inner loop keeps scanning after a match; the flag only records
                        // whether any match exists, so duplicates in the first list make no
                        // difference.
                        if (keyValvo.getKey().equals(keyValvod.getKey())) {
                            isKeyExists = true;
                        }
                    }
                    if (isKeyExists) {
                        continue;
                    } else {
                        keyValvo.addUserData("reportkey", "true");
                        keyValObjectsList.add(keyValvo);
                    }

                }
            }

        } catch (Exception e) {
            logger.error("Exception Occured during Method getKeyValuesByReferenceList ", e);
        }
        return keyValObjectsList;
    }
    
    /**
     * Get the JSONArray of data
     * @param reqstkeyValArray
     * @param refkeyValList
     * @return 
     */
    public JSONArray getKeyValueArrayToInsertByRef(JSONArray reqstkeyValArray, JSONArray refkeyValList) {
        // Keeps the request entries whose key and value together do not already appear in the
        // reference array. Reference entries use KEY_NAME and KEY_VALUE, and both parts are
        // compared ignoring case. Example: a request {key:Owner, value:bob} is dropped when the
        // reference holds {KEY_NAME:OWNER, KEY_VALUE:Bob}, but kept when only the key matches. The
        // request objects themselves go into the result. On a missing field, the error is logged
        // and the entries gathered so far are returned.
        JSONArray finalKeyVal = new JSONArray();
        boolean isExists = false;
        try {
            for (int reqIndex = 0; reqIndex < reqstkeyValArray.length(); reqIndex++) {
                String key = reqstkeyValArray.getJSONObject(reqIndex).getString("key");
                String value = reqstkeyValArray.getJSONObject(reqIndex).getString("value");
                for (int index = 0; index < refkeyValList.length(); index++) {
                    if (refkeyValList.getJSONObject(index).getString("KEY_NAME").equalsIgnoreCase(key) && refkeyValList.getJSONObject(index).getString("KEY_VALUE").equalsIgnoreCase(value)) {
                        isExists = true;
                        break;
                    }
                }
                // isExists is reset on both branches so the next request entry starts unmatched.
                if (!isExists) {
                    finalKeyVal.put(reqstkeyValArray.getJSONObject(reqIndex));
                    isExists = false;
                } else {
                    isExists = false;
                }

            }
        } catch (Exception e) {
            logger.error("Exception Occured during Method getKeyValueArrayToInsertByRef ", e);
        }
        return finalKeyVal;
    }

    /**
     * Turns a JSON array of key definitions into ordered string maps for the DAO, one per entry in
     * array order. id, key and value are required; every other field falls back to a default
     * through getObject, which also sanitizes string values. A JSONException, from bad JSON or a
     * missing required field, is logged and the maps built so far are returned. Optional fields
     * read with a String cast must be JSON strings when present, comp must be an object, and
     * defaultValue may also be a boolean.
     */
    public List<LinkedHashMap<String, String>> addKeyValues(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        try {
            JSONArray jsonKeyValues = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonKeyValues.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);
                map.put("id", addkeyvaluearray.getString("id"));
                // key and value are sanitized here explicitly because they are read directly
                // rather than through getObject.
                map.put("key", XSSUtil.sanitize(addkeyvaluearray.getString("key")));
                map.put("value", XSSUtil.sanitize(addkeyvaluearray.getString("value")));
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                // An unknown type becomes Text Box instead of being rejected.
                type = keyvalueTypes.contains(type) ? type : "Text Box";
                map.put("type", type);
                // combovalues is kept as JSON text: an absent field becomes "{}" and an array
                // keeps its array text. updateOrInsertKeyValues later reads this text to create
                // option rows.
                String combovalues = getObject(addkeyvaluearray, "combovalues", new JSONObject()).toString();
                map.put("combovalues", combovalues);
                // The default order is the 1-based position in the array, so the third entry
                // without catOptionOrder gets "3".
                String catOptionOrder = (String) getObject(addkeyvaluearray, "catOptionOrder", String.valueOf(i + 1));
                map.put("catOptionOrder", catOptionOrder);
                JSONObject component = (JSONObject) getObject(addkeyvaluearray, "comp", new JSONObject());
                String comp_json = component.toString();
                map.put("component", comp_json);
                String keystyle = (String) getObject(addkeyvaluearray, "keystyle", "");
                map.put("keystyle", keystyle);
                String valuestyle = (String) getObject(addkeyvaluearray, "valuestyle", "");
                map.put("valuestyle", valuestyle);
                Object defaultValueObj = getObject(addkeyvaluearray, "defaultValue", "");
                String defaultValue = "";
                // A boolean default such as true is stored as the text "true"; any other value
                // must already be a string.
                if (defaultValueObj instanceof Boolean) {
                    defaultValue = defaultValueObj.toString();
                } else {
                    defaultValue = (String) defaultValueObj;
                }
                map.put("defaultValue", defaultValue);
                String published = (String) getObject(addkeyvaluearray, "published", "1");
                map.put("published", published);
                String systemBased = (String) getObject(addkeyvaluearray, "systemBased", "0");
                map.put("systemBased", systemBased);
                String prefType = (String) getObject(addkeyvaluearray, "pref_type", "");
                // The display policy name is parsed into its numeric code, which is stored as
                // text; an absent pref_type is parsed from the empty string.
                int displayPolicyValue = KeyValue.DisplayPolicy.parse(prefType);
                prefType = displayPolicyValue + "";
                map.put("pref_type", prefType);
                String regularExpression = (String) getObject(addkeyvaluearray, "regularExpression", "");
                map.put("regularExpression", regularExpression);
                String mandatory = (String) getObject(addkeyvaluearray, "mandatory", "0");
                map.put("mandatory", mandatory);
                String enabled = (String) getObject(addkeyvaluearray, "enabled", "1");
                map.put("enabled", enabled);
                String fieldLength = (String) getObject(addkeyvaluearray, "fieldLength", "0");
                map.put("fieldLength", fieldLength);
                String processingOrder = (String) getObject(addkeyvaluearray, "processingOrder", "0");
                map.put("processingOrder", processingOrder);
                String visibility = (String) getObject(addkeyvaluearray, "visibility", "1");
                map.put("visibility", visibility);
                String loadonStartup = (String) getObject(addkeyvaluearray, "loadonStartup", "0");
                map.put("loadonStartup", loadonStartup);
                // Audit fields and valueRefId are copied only when present, so otherwise the map
                // has no entry for them; valueRefId is normalized through
                // ApplicationUtil.parseInt.
                if (addkeyvaluearray.has("createdBy")) {
                    map.put("createdBy", addkeyvaluearray.getString("createdBy"));
                }
                if (addkeyvaluearray.has("createdDate")) {
                    map.put("createdDate", addkeyvaluearray.getString("createdDate"));
                }
                if (addkeyvaluearray.has("valueRefId")) {
                    map.put("valueRefId", String.valueOf(ApplicationUtil.parseInt(addkeyvaluearray.getString("valueRefId"))));
                }
                String description = (String) getObject(addkeyvaluearray, "description", "");
                map.put("description", description);
                String formProperty = (String) getObject(addkeyvaluearray, "formProperty", "1");
                map.put("formProperty", formProperty);
                String gridProperty = (String) getObject(addkeyvaluearray, "gridProperty", "1");
                map.put("gridProperty", gridProperty);
                String pivoTable = (String) getObject(addkeyvaluearray, "pivoTable", "0");
                map.put("pivoTable", pivoTable);
                keyValueList.add(map);
            }
        } catch (JSONException ex) {
            logger.error("Exception Occured in addKeyValues " + ex.getMessage(), ex);
        }
        return keyValueList;
    }

    /**
     * Returns the value stored under key, sanitized when it is a string, or the supplied default
     * when reading fails, including when the key is absent. Numbers, booleans, objects and arrays
     * come back unchanged. The parameter is reused to hold the result, so if sanitize throws after
     * a successful read, the raw value is returned instead of the default.
     */
    private Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        try {
            defaultValue = jsonObject.get(key);
            if (defaultValue instanceof String) {
                defaultValue = XSSUtil.sanitize((String) defaultValue);
            }
        } catch (Exception ex) {
        }
        return defaultValue;
    }

    /**
     * Converts the option entries of a choice-type key into rows for the DAO. Unlike addKeyValues,
     * the displayed text comes from the text field and becomes the key, and id may be numeric
     * because it is turned into text. Style, default and order fields are fixed: empty styles, an
     * empty default and the 1-based array position as the order. A missing pref_type means
     * CONSOLIDATE. JSON errors are logged and the rows built so far are returned.
     */
    public List<LinkedHashMap<String, String>> buildJsonForComboKeyvalue(String keyValueJSON) {
        List<LinkedHashMap<String, String>> keyValueList = new ArrayList<>();
        try {
            JSONArray jsonKeyValues = new JSONArray(keyValueJSON);
            for (int i = 0; i < jsonKeyValues.length(); i++) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);
                String id = getObject(addkeyvaluearray, "id", "0").toString();
                map.put("id", id);
                String key = (String) getObject(addkeyvaluearray, "text", "");
                map.put("key", key);
                String value = (String) getObject(addkeyvaluearray, "value", "");
                map.put("value", value);
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                type = keyvalueTypes.contains(type) ? type : "Text Box";
                map.put("type", type);
                map.put("keystyle", "");
                map.put("valuestyle", "");
                map.put("catOptionOrder", String.valueOf(i + 1));
                JSONObject component = (JSONObject) getObject(addkeyvaluearray, "comp", new JSONObject());
                String comp_json = component.toString();
                map.put("component", comp_json);
                map.put("defaultValue", "");
                String prefType = (String) getObject(addkeyvaluearray, "pref_type", KeyValue.DisplayPolicy.CONSOLIDATE.name());
                int displayPolicyValue = KeyValue.DisplayPolicy.parse(prefType);
                prefType = displayPolicyValue + "";
                map.put("pref_type", prefType);
                keyValueList.add(map);
            }
        } catch (JSONException ex) {
            logger.error("Exception Occured in addKeyValues", ex);
        }
        return keyValueList;
    }

    /**
     * Passes no connection, with useConnection false.
     */
    public RequestStatus uploadKeyValues(KeyValue keyValue, List<KeyValue> keyValues) {
        return uploadKeyValues(keyValue, keyValues, null, false);
    }

    /**
     * Validates uploaded key values, stores the valid ones and reports the outcome through the
     * status message and flag. Report objects first lose their choice-type keys and use Criteria
     * wording. If every entry is valid and stored, the call succeeds. If some entries are invalid
     * after a successful store, it returns a partial message with success false. Invalid entries
     * in any other case give a fail message with success false. In both invalid cases, the invalid
     * list is attached as the user object.
     */
    public RequestStatus uploadKeyValues(KeyValue keyValue, List<KeyValue> keyValues, Connection con, boolean useConnection) {
        RequestStatus reqStatus = new RequestStatus(false);
        boolean isUploaded = false;
        String message = "Extended Propertie(s) uploaded successfully";
        if (AMMObjectTypes.REPM_REPORT_ID.equals(keyValue.getObjectTypeId())) {
            keyValues = removeComboValues(keyValues);
            message = "Criteria uploaded successfully";
            isUploaded = true;
        }
        // The returned map must hold both VALID and INVALID lists, since each is dereferenced
        // without a null check.
        Map<String, List<KeyValue>> verifiedKeyValues = KeyValueValidationUtil.validateKeyValues(keyValues);
        if (!verifiedKeyValues.get("VALID").isEmpty()) {
            boolean uplaodFlag = kvd.uploadKeyValue(verifiedKeyValues.get("VALID"), userDetails.getUserId(), con, useConnection);

            if (uplaodFlag) {
                reqStatus.setStatusMessage(message);
                reqStatus.setRequestSuccess(true);
                isUploaded = true;
            }

        }

        // The partial case needs invalid entries, valid entries and a successful store all at
        // once; any other combination with invalid entries falls to the fail branch.
        if (!verifiedKeyValues.get("INVALID").isEmpty() && (!verifiedKeyValues.get("VALID").isEmpty() && reqStatus.isRequestSuccess())) {
            message = "Extended Propertie(s) partially uploaded successfully";
            if (AMMObjectTypes.REPM_REPORT_ID.equals(keyValue.getObjectTypeId())) {
                message = "Criteria partially uploaded successfully";

            }
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject(verifiedKeyValues.get("INVALID"));
            isUploaded = true;
        } else if (!verifiedKeyValues.get("INVALID").isEmpty()) {
            message = "Extended Propertie(s) upload fail";
            if (AMMObjectTypes.REPM_REPORT_ID.equals(keyValue.getObjectTypeId())) {
                message = "Criteria upload fail";
            }
            reqStatus.setRequestSuccess(false);
            reqStatus.setUserObject(verifiedKeyValues.get("INVALID"));
            isUploaded = true;
        }

        // Reached when nothing was invalid, the object is not a report, and storing failed or
        // there was nothing valid to store.
        if (!isUploaded) {
            message = "Extended Propertie(s) upload fail";
        }

        reqStatus.setStatusMessage(message);

        return reqStatus;
    }

    /**
     * Sorts key values by default.
     */
    public RequestStatus updateOrInsertKeyValues(String objectId, String objectTypeId, String reqstkeyValArray, String loginUser) {
        return updateOrInsertKeyValues(objectId, objectTypeId, reqstkeyValArray, loginUser, true);
    }

    /**
     * Normalizes the JSON with addKeyValues and saves it. Only if that succeeds does it store the
     * options of each Combo Box, List or Radio entry as child rows typed ADS_KEY_VALUE_ID under
     * that entry. The option saves do not affect the returned status.
     */
    public RequestStatus updateOrInsertKeyValues(String objectId, String objectTypeId, String reqstkeyValArray, String loginUser, boolean sortKeyValues) {
        KeyValueDao kvDao = new KeyValueDao();
        List<LinkedHashMap<String, String>> mapkeyvaluesslist = addKeyValues(reqstkeyValArray);
        RequestStatus kv = kvDao.addKeyValue(mapkeyvaluesslist, objectId, objectTypeId, loginUser, sortKeyValues);
        if (kv.isRequestSuccess()) {
            for (LinkedHashMap<String, String> mapkeyvaluesslist1 : mapkeyvaluesslist) {
                // Options are written only when the combovalues text is neither empty nor "[]".
                // The default "{}" passes this check, but it is not an array, so
                // buildJsonForComboKeyvalue logs the parse error and yields no rows.
                if (("Combo Box".equalsIgnoreCase(mapkeyvaluesslist1.get("type")) || ("List".equalsIgnoreCase(mapkeyvaluesslist1.get("type")) || ("radio".equalsIgnoreCase(mapkeyvaluesslist1.get("type"))))) && (mapkeyvaluesslist1.get("combovalues") != null) && (!mapkeyvaluesslist1.get("combovalues").equals("")) && (!mapkeyvaluesslist1.get("combovalues").equals("[]"))) {

                    List<LinkedHashMap<String, String>> jsonForComboKeyvalue = buildJsonForComboKeyvalue((mapkeyvaluesslist1.get("combovalues")));

                    if (jsonForComboKeyvalue.size() > 0) {
                        // A positive id means the entry already existed and is itself the parent.
                        // For a new entry (id 0 or less), the id is found again by key name under
                        // this object. id must be numeric text, or parseInt throws.
                        if (Integer.parseInt(mapkeyvaluesslist1.get("id")) > 0) {
                            kvDao.addKeyValue(jsonForComboKeyvalue, mapkeyvaluesslist1.get("id"), AMMObjectTypes.ADS_KEY_VALUE_ID, loginUser);
                        } else {
                            String kv_id = getKvIdOnkeyNameObjectIdObjecttypeId(mapkeyvaluesslist1.get("key"), objectId, objectTypeId);
                            kvDao.addKeyValue(jsonForComboKeyvalue, kv_id, AMMObjectTypes.ADS_KEY_VALUE_ID, loginUser);
                        }
                    }
                }
            }
        }
        return kv;
    }

    /**
     * Merges an uploaded JSON array with the object's stored key values into one tree of value
     * objects, without writing anything. Stored values are grouped first. Uploaded entries are
     * then matched by key, ignoring case, and either update a stored entry, marking it with user
     * data UPDATE=true, or are appended with the next order number. Finally, child lists are
     * attached under their parents. The root list is returned, and children are reachable through
     * getKeyValues.
     */
    public List<KeyValue> uploadKeyValuesJsontoVo(String keyValueJSON, String objectId, String objectTypeId) {
        List<KeyValue> rootLevel = new ArrayList();
        HashMap<String, List<KeyValue>> childKeyvalueMap = new HashMap<>();
        KeyValue keyvalueVO = null;
        List<KeyValue> keyValList = null;

        // Visibility 0 fetches stored values without inherited ones; a null result on error leaves
        // both groups empty.
        keyValList = exportAllKeyvalues(objectId, objectTypeId, 0);
        if (keyValList != null) {
            // Stored rows with a parentKey are grouped by that path and the rest form the root
            // list. Within each group, the first row for a key, ignoring case, is kept and later
            // ones are skipped.
            keyValList.forEach(keyValueObj -> {
                String parentKey1 = keyValueObj.getParentKey();
                boolean isContainsinRoot1 = true, isContainsinSub1 = true;
                if (!"".equals(parentKey1)) {
                    List<KeyValue> objexts1 = childKeyvalueMap.get(parentKey1);
                    if (objexts1 == null) {
                        objexts1 = new ArrayList<KeyValue>();
                    } else {
                        for (KeyValue objextss1 : objexts1) {
                            if (objextss1.getKey().equalsIgnoreCase(keyValueObj.getKey())) {
                                isContainsinSub1 = false;
                            }
                        }
                    }
                    if (isContainsinSub1) {
                        objexts1.add(keyValueObj);
                        childKeyvalueMap.put(parentKey1, objexts1);

                    }
                } else {
                    for (KeyValue rootLevel11 : rootLevel) {
                        if (rootLevel11.getKey().equalsIgnoreCase(keyValueObj.getKey())) {
                            isContainsinRoot1 = false;
                        }
                    }
                    if (isContainsinRoot1) {
                        rootLevel.add(keyValueObj);
                    }
                }
            });

        }
        try {
            JSONArray jsonKeyValues = new JSONArray(keyValueJSON);
            // New root entries continue numbering after all stored rows, children included: with 4
            // stored rows, the first new root gets order 5. Child order starts at 1, and one
            // counter is shared by every parent path in this upload.
            int order = 1, subOrder = 1;
            if (keyValList != null && keyValList.size() > 0) {
                order = keyValList.size() + 1;
            }

            for (int i = 0; i < jsonKeyValues.length(); i++) {
                boolean isContainsinRoot = true, isContainsinSub = true;
                JSONObject addkeyvaluearray = jsonKeyValues.getJSONObject(i);
                String type = (String) getObject(addkeyvaluearray, "type", "Text Box");
                String parentKey = (String) getObject(addkeyvaluearray, "parentkey", "");
                String prefType = (String) getObject(addkeyvaluearray, "pref_type", "Consolidate");
                int displayPolicyValue = KeyValue.DisplayPolicy.parse(prefType);
                keyvalueVO = new KeyValue();
                // id, key and value are required. A missing one throws JSONException, after which
                // the roots merged so far are returned as they stand. id must also parse as an
                // integer, or Integer.parseInt throws out of the method.
                keyvalueVO.setId(Integer.parseInt(addkeyvaluearray.getString("id")));
                keyvalueVO.setKey(addkeyvaluearray.getString("key"));
                keyvalueVO.setValue(addkeyvaluearray.getString("value"));
                keyvalueVO.setObjectId(objectId);
                // Child entries are typed as key-value rows; root entries take the target object's
                // type.
                keyvalueVO.setObjectTypeId("".equals(parentKey) ? objectTypeId : AMMObjectTypes.ADS_KEY_VALUE_ID);
                keyvalueVO.setUIType(keyvalueTypes.contains(type) ? KeyValue.UIType.getType(type) : KeyValue.UIType.TEXTBOX);
                keyvalueVO.setParentKey(parentKey);
                keyvalueVO.setDisplayPolicy(displayPolicyValue);
                keyvalueVO.setPublished(true);
                keyvalueVO.setVisibility(1);

                if (!"".equals(parentKey)) {
                    List<KeyValue> objexts = childKeyvalueMap.get(parentKey);
                    if (objexts == null) {
                        objexts = new ArrayList<KeyValue>();
                    } else {
                        for (KeyValue objextss : objexts) {
                            if (objextss.getKey().equalsIgnoreCase(keyvalueVO.getKey())) {
                                isContainsinSub = false;
                                objextss.setValue(keyvalueVO.getValue());
                                objextss.setUIType(keyvalueVO.getUIType());
                                objextss.setDisplayPolicy(keyvalueVO.getDisplayPolicy());
                                objextss.addUserData("UPDATE", true);
                            }
                        }
                    }
                    if (isContainsinSub) {
                        keyvalueVO.setOrder(subOrder++);
                        objexts.add(keyvalueVO);
                        childKeyvalueMap.put(parentKey, objexts);
                    }

                } else {
                    for (KeyValue rootLevel1 : rootLevel) {
                        // A stored root matched by key that did not come from a child is rebound
                        // to this object with id 0. A match that came from a child keeps its id
                        // and binding. Both kinds take the uploaded value and display policy, and
                        // keep their stored UI type if they have one.
                        if (rootLevel1.getKey().equalsIgnoreCase(keyvalueVO.getKey()) && !rootLevel1.isFromChild()) {
                            rootLevel1.setId(0);
                            rootLevel1.setValue(keyvalueVO.getValue());
                            rootLevel1.setObjectId(objectId);
                            rootLevel1.setObjectTypeId(objectTypeId);
                            isContainsinRoot = false;
                            if (rootLevel1.getUIType() == null) {
                                rootLevel1.setUIType(keyvalueVO.getUIType());
                            }
                            rootLevel1.setDisplayPolicy(keyvalueVO.getDisplayPolicy());
                            rootLevel1.addUserData("UPDATE", true);
                        } else if (rootLevel1.getKey().equalsIgnoreCase(keyvalueVO.getKey())) {
                            isContainsinRoot = false;
                            rootLevel1.setValue(keyvalueVO.getValue());
                            if (rootLevel1.getUIType() == null) {
                                rootLevel1.setUIType(keyvalueVO.getUIType());
                            }
                            rootLevel1.setDisplayPolicy(keyvalueVO.getDisplayPolicy());
                            rootLevel1.addUserData("UPDATE", true);
                        }
                    }
                    if (isContainsinRoot) {
                        keyvalueVO.setOrder(order++);
                        rootLevel.add(keyvalueVO);
                    }
                }

            }
            // Attaches each child group to its parent. The parent list is looked up under the text
            // before the last slash, and the parent entry is named by the last segment. Example:
            // group "Color/Shade" looks for entry Shade in group "Color", while group "Color" has
            // prefix "", finds no group and attaches to the root entry Color. A slash at index 0
            // or 1 counts as no prefix, so "A/B" attaches to a root named B.
            for (Map.Entry<String, List<KeyValue>> key : childKeyvalueMap.entrySet()) {
                String parentKeyId = "";

                if ((key.getKey().lastIndexOf("/") - 1) > 0) {
                    parentKeyId = key.getKey().substring(0, key.getKey().lastIndexOf("/"));
                }
                String[] split = key.getKey().split("/");
                String lastvalue = split[split.length - 1];

                List<KeyValue> keyValues = childKeyvalueMap.get(parentKeyId);
                if (keyValues == null) {

                    if (!"".equals(lastvalue)) {
                        for (KeyValue rootKeyValue : rootLevel) {
                            // Only roots not inherited from a parent take children. Existing
                            // children are matched by key, ignoring case, and updated; new ones
                            // are appended.
                            if (rootKeyValue.getKey().equals(lastvalue) && !rootKeyValue.isFromParent()) {
                                List<KeyValue> keyValuesobj = rootKeyValue.getKeyValues();
                                if (keyValuesobj == null) {
                                    keyValuesobj = new ArrayList<KeyValue>();
                                }
                                if (key.getValue() != null) {
                                    List<KeyValue> subKeyValues = key.getValue();
                                    for (KeyValue subKeyValueObj : subKeyValues) {
                                        KeyValue existedKeyObj = keyValuesobj.stream().filter(keyValueObj -> (keyValueObj.getKey().equalsIgnoreCase(subKeyValueObj.getKey()))).findAny().orElse(null);
                                        if (existedKeyObj != null) {
                                            existedKeyObj.setValue(subKeyValueObj.getValue());
                                            existedKeyObj.setParentObjectTypeId(objectTypeId);
                                            existedKeyObj.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                                            if (existedKeyObj.getUIType() == null) {
                                                existedKeyObj.setUIType(keyvalueVO.getUIType());
                                            }
                                            existedKeyObj.addUserData("UPDATE", true);
                                        } else {
                                            keyValuesobj.add(subKeyValueObj);
                                        }
                                    }

                                }
                                rootKeyValue.setKeyValues(keyValuesobj);

                            }
                        }
                    }
                } else {
                    // Nested groups are appended here without the duplicate check used for roots.
                    for (KeyValue keyValue : keyValues) {
                        if (keyValue.getKey().equals(lastvalue)) {
                            List<KeyValue> subkeyValues = keyValue.getKeyValues();
                            if (subkeyValues == null) {
                                subkeyValues = new ArrayList<KeyValue>();
                            }
                            if (key.getValue() != null) {
                                subkeyValues.addAll(key.getValue());
                            }
                            keyValue.setKeyValues(subkeyValues);
                        }
                    }

                }
            }

        } catch (JSONException ex) {
            logger.error("Exception Occured in uploadKeyValuesJsontoVo " + ex.getMessage(), ex);
        }
        return rootLevel;
    }

    /**
     * Walks a tree of uploaded values and copies the stored id onto each node whose key matches
     * exactly and whose parentKey matches ignoring case. When there are several matches, the last
     * one in keyValList wins. Errors are logged and the walk stops where it failed.
     */
    private void changeUploadKeyvalueUpdated(List<KeyValue> subKeyvalues, List<KeyValue> keyValList) {
        try {
            for (KeyValue kv : subKeyvalues) {
                for (KeyValue keyValList1 : keyValList) {
                    if (kv.getKey().equals(keyValList1.getKey()) && kv.getParentKey().equalsIgnoreCase(keyValList1.getParentKey())) {
                        kv.setId(keyValList1.getId());
                    }
                }
                List<KeyValue> subs = kv.getKeyValues();
                if (subs != null) {
                    changeUploadKeyvalueUpdated(subs, keyValList);
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in changeUploadKeyvalueUpdated " + e.getMessage(), e);
        }

    }

    /**
     * Uses a fresh DAO and a new, empty status object for the DAO to fill.
     */
    public RequestStatus updateKeyValueforAPI(List<KeyValue> keyvalues) {
        KeyValueDao keyValueDao = new KeyValueDao();
        return keyValueDao.updateKeyValueforAPI(keyvalues, new RequestStatus());
    }

    public RequestStatus deleteKeyValues(List<Integer> objectIds, String objectTypeId, Connection con, boolean useConnection) {
        return kvd.deleteKeyValues(objectIds, objectTypeId, con, useConnection);
    }

    /**
     * Delete keyvalue
     * @param deleteNodeKeyValuesOnMap the delete keyvalue
     * @param objectTypeId the object type id
     * @param objectId the object id
     * @return the result of the delete
     */
    public int deleteNodeKeyValuesOnMap(String deleteNodeKeyValuesOnMap, String objectTypeId, String objectId) {
        return kvd.deleteNodeKeyValuesOnMap(deleteNodeKeyValuesOnMap, objectTypeId, objectId);
    }

    /**
     * Save key value list
     * @param keyValues the Keyvalue list
     * @return request status
     */
    public RequestStatus saveKeyValues(List<KeyValue> keyValues) {
        // Converts each value object to a column map in list order and saves them all under the
        // current user id.
        LinkedList<LinkedHashMap<String, Object>> keyValuesList = new LinkedList<>();
        keyValues.forEach((kv) -> {
            keyValuesList.add(getKeyValueMap(kv));
        });
        return kvd.saveKeyValues(keyValuesList, userDetails.getUserId());
    }

    /**
     * Maps a value object to column names for a save. Fields that might be null get placeholders:
     * a single space for the styles and default value, "{}" for the component, and Text Box for a
     * missing or unlisted UI type. DATATYPE_ID is fixed at "1". Other fields are copied as they
     * are, so nulls there reach the DAO unchanged.
     */
    private LinkedHashMap<String, Object> getKeyValueMap(KeyValue kv) {
        LinkedHashMap<String, Object> keyValueMap = new LinkedHashMap<>();
        keyValueMap.put("KEY_NAME", kv.getKey());
        keyValueMap.put("KEY_VALUE", kv.getValue());
        keyValueMap.put("OBJECT_TYPE_ID", kv.getObjectTypeId());
        keyValueMap.put("OBJECT_ID", kv.getObjectId());
        keyValueMap.put("DATATYPE_ID", "1");
        keyValueMap.put("KV_TYPE", kv.getUIType() != null && keyvalueTypes.contains(kv.getUIType().toString()) ? kv.getUIType().toString() : "Text Box");
        keyValueMap.put("LABEL_WIDTH", kv.getKeyStyle() != null ? kv.getKeyStyle() : " ");
        keyValueMap.put("CONTROL_WIDTH", kv.getValueStyle() != null ? kv.getValueStyle() : " ");
        keyValueMap.put("KV_ORDER", kv.getOrder());
        keyValueMap.put("COMPONENT", kv.getComponent() != null ? kv.getComponent() : "{}");
        keyValueMap.put("DEFAULTVALUE", kv.getDefaultValue() != null ? kv.getDefaultValue() : " ");
        keyValueMap.put("ISPUBLISHED", kv.isPublished());
        keyValueMap.put("ISSYSTEMBASED", kv.isSystemBased());
        keyValueMap.put("DISPLAY_POLICY", kv.getDisplayPolicy());
        keyValueMap.put("REGEX", kv.getReguralExpresion());
        keyValueMap.put("MANDATORY", kv.getMandatory());
        keyValueMap.put("ENABLED", kv.isEnabled());
        keyValueMap.put("FIELD_LENGTH", kv.getFieldLength());
        keyValueMap.put("PROCESSING_ORDER", kv.getProcessingOrder());
        keyValueMap.put("VISIBLE", kv.getVisibility());
        keyValueMap.put("LOAD_ON_STARTUP", kv.getLoadonStartup());
        return keyValueMap;
    }

    /**
     * Get KeyValue based on keyId
     * @param keyValue
     * @return
     */
    public KeyValue getKeyValueById(KeyValue keyValue) {
        return kvd.getKeyValueById(keyValue);
    }


    /**
     * Get the key values for the given key value.
     * @param keyValue
     * @return
     */
    public List<KeyValue> getKeyValues(KeyValue keyValue) {
        return kvd.getKeyValues(keyValue);
    }

    /**
     * Get the key values by key name.
     *
     * @param keyValue
     * @return
     */
    public List<KeyValue> getKeyValuesByKeyName(KeyValue keyValue) {
        return kvd.getKeyValuesByKeyName(keyValue);
    }

    public RequestStatus deleteKeyValues(String objectTypeId, String objectId) {
        return kvd.deleteKeyValues(objectTypeId, objectId);
    }

    /**
     * Runs without the custom graphical map option.
     */
    public RequestStatus insertOrUpdateKeyValueConfig(KeyValue kv, List<KeyValue> keyValues) {
        return insertOrUpdateKeyValueConfig(kv, keyValues, false);
    }

    /**
     * Saves a key configuration in stages, each using ids produced by the one before: first the
     * keys, then their option rows and the options of those options, then dependency rows, then
     * master configurations, and finally automatic values and cleanup. kv says where the keys
     * belong. With a parent type and parent object, the keys hang under a container key for that
     * parent-and-child type pair; otherwise they attach directly to kv's object. The returned
     * status is that of the last stage that ran. IO and JSON errors are logged, and the latest
     * status is returned.
     */
    public RequestStatus insertOrUpdateKeyValueConfig(KeyValue kv, List<KeyValue> keyValues, boolean isCustomMapGraphicalExtProps) {
        // Keys of this batch by name, where a later entry with the same name replaces an earlier
        // one; later stages use this map to resolve names to ids.
        Map<String, KeyValue> allParentKeyValuesMap = new HashMap<>();
        List<KeyValue> dependencies = new ArrayList<>();
        List<MasterConfig> masterConfigs = new ArrayList<>();
        List<KeyValue> onlyMasters = new ArrayList<>();
        List<KeyValue> deleteSubKeyValuesList = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        RequestStatus requestStatus = new RequestStatus(false);
        try {
            // A parent type of -1 or none means object level: the parent object id becomes the
            // target object, and the parent type is cleared so that the else branch below runs.
            if ("-1".equals(kv.getParentObjectTypeId()) || ApplicationUtil.isNullOrEmpty(kv.getParentObjectTypeId())) {
                kv.setObjectId(kv.getParentObjectId());
                kv.setParentObjectTypeId(null);
            }
            if (!ApplicationUtil.isNullOrEmpty(kv.getParentObjectTypeId()) && !ApplicationUtil.isNullOrEmpty(kv.getParentObjectId())) {
                String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
                String childObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getObjectTypeId());
                // The container key's name joins the two type names with #, giving text such as
                // A#B for parent type name A and child type name B.
                String key = String.join("#", parentObjectType, childObjectType);
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectTypeId(kv.getParentObjectTypeId());
                keyValue.setObjectId(kv.getParentObjectId());
                keyValue.setKey(key);
                keyValue.setVisibility(0);
                keyValue.setDisplayPolicy(0);
                // For custom graphical map properties, the container instead carries kv's own key,
                // value and order as a visible, published label.
                if (isCustomMapGraphicalExtProps) {
                    keyValue.setKey(kv.getKey());
                    keyValue.setValue(kv.getValue());
                    keyValue.setOrder(kv.getOrder());
                    keyValue.setType(KeyValue.UIType.LABEL.name());
                    keyValue.setVisibility(1);
                    keyValue.setPublished(true);
                    keyValue.setDisplayPolicy(1);
                }
                // Reuses a container that matches these details, or inserts one and uses the new
                // id; every key in the batch is then attached to that id.
                int keyId = kvd.getParentKeyId(keyValue);
                if (keyId == 0) {
                    keyId = kvd.insertKeyValue(keyValue, userDetails.getUserId());
                }
                for (KeyValue k : keyValues) {
                    k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                    // New keys become key-value rows whose parent type is kv's object type;
                    // existing keys keep their current type.
                    if (k.getId() == 0) {
                        k.setObjectId(String.valueOf(keyId));
                        k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        k.setParentObjectTypeId(kv.getObjectTypeId());
                    } else {
                        k.setObjectId(String.valueOf(keyId));
                        k.setObjectTypeId(k.getObjectTypeId());
                    }
                    if (k.getDependencies() != null && !k.getDependencies().isEmpty()) {
                        dependencies.add(k);
                    }
                    // A key with dependencies is handled in the dependency stage even if it has a
                    // master configuration. onlyMasters collects the keys that have a master
                    // configuration and no dependencies.
                    if ((k.getDependencies() == null || k.getDependencies().isEmpty()) && k.getMasterConfig() != null) {
                        onlyMasters.add(k);
                    }
                    k.setValueRefId(getValueRefId(k.getMasterConfig()));
                    // Existing keys that now carry a master configuration are queued so that their
                    // stored sub-rows are removed at the end.
                    if (k.getId() > 0 && k.getMasterConfig() != null) {
                        deleteSubKeyValuesList.add(k);
                    }
                    // Parent details are added to user data unless the key's parent type is -1.
                    if (!"-1".equals(k.getParentObjectTypeId())) {
                        k.getUserData().put("parentObjectTypeId", kv.getParentObjectTypeId());
                        k.getUserData().put("parentObjectId", kv.getParentObjectId());
                    }
                    allParentKeyValuesMap.put(k.getKey(), k);
                }
            } else {
                // The stream works only as a loop: map does the per-key work and forEachOrdered
                // sets the type, both in list order.
                keyValues.stream().map((k) -> {
                    k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                    k.setObjectId(kv.getObjectId());
                    allParentKeyValuesMap.put(k.getKey(), k);
                    if (k.getDependencies() != null && !k.getDependencies().isEmpty()) {
                        dependencies.add(k);
                    }
                    if ((k.getDependencies() == null || k.getDependencies().isEmpty()) && k.getMasterConfig() != null) {
                        onlyMasters.add(k);
                    }
                    k.setValueRefId(getValueRefId(k.getMasterConfig()));
                    return k;
                }).forEachOrdered((k) -> {
                    k.setObjectTypeId(kv.getObjectTypeId());
                });
            }

            // First write stage. Later stages treat any key still at id 0 as unknown and look it
            // up by its details with getParentKeyId.
            requestStatus = kvd.insertOrUpdateKeyValues(keyValues, userDetails.getUserId());
            HashMap<Integer, Integer> oldAndNewIds = new HashMap<>();
            List<KeyValue> subKeyValues = new ArrayList<>();
            List<KeyValue> childSubKeyValues = new ArrayList<>();
            if (requestStatus.isRequestSuccess()) {
                // Option rows of each saved key are attached to its id, which is looked up first
                // if still 0. Options of keys with a master configuration are skipped. An option's
                // non-blank text replaces its key.
                keyValues.stream().filter((keyValue) -> (!keyValue.getSubKeyValues().isEmpty())).forEachOrdered((keyValue) -> {
                    keyValue.getSubKeyValues().stream().map((k) -> {
                        if (keyValue.getId() == 0) {
                            int id = kvd.getParentKeyId(keyValue);
                            keyValue.setId(id);
                        }
                        k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                        if (k.getText() != null && !k.getText().trim().isEmpty()) {
                            k.setKey(k.getText());
                        }
                        return k;
                    }).map((k) -> {
                        k.setObjectId(String.valueOf(keyValue.getId()));
                        k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        return k;
                    }).forEachOrdered((k) -> {
                        if (keyValue.getMasterConfig() == null) {
                            subKeyValues.add(k);
                        }
                    });
                });
                // Each referenced key is re-pointed to the dependent key's object and its id is
                // looked up there, falling back to getParentId when none is found. The old-to-new
                // id pairs feed the where-condition rewrite below. References with an empty object
                // id or type id keep their id but are still retyped.
                dependencies.stream().filter((keyValue) -> (!keyValue.getDependencies().isEmpty())).forEachOrdered((keyValue) -> {
                    keyValue.getDependencies().stream().forEach((key) -> {
                        if (!"".equals(key.getObjectId()) && !"".equals(key.getObjectTypeId())) {
                            key.setObjectId(keyValue.getObjectId());
                            int id = kvd.getParentKeyId(key);
                            if (id == 0) {
                                id = key.getParentId();
                            }
                            oldAndNewIds.put(key.getId(), id);
                            key.setId(id);

                        }
                        key.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                    });
                });
            }
            // Option rows are saved as a second level. Options of those options are gathered from
            // the second level only and saved as a third, so the walk stops at three levels.
            if (!subKeyValues.isEmpty()) {
                requestStatus = kvd.insertOrUpdateKeyValues(subKeyValues, userDetails.getUserId());
                if (requestStatus.isRequestSuccess()) {
                    subKeyValues.stream().filter((keyValue) -> (!keyValue.getSubKeyValues().isEmpty())).forEachOrdered((keyValue) -> {
                        keyValue.getSubKeyValues().stream().map((k) -> {
                            if (keyValue.getId() == 0) {
                                int id = kvd.getParentKeyId(keyValue);
                                keyValue.setId(id);
                            }
                            k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                            if (k.getText() != null && !k.getText().trim().isEmpty()) {
                                k.setKey(k.getText());
                            }
                            return k;
                        }).map((k) -> {
                            k.setObjectId(String.valueOf(keyValue.getId()));
                            k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                            return k;
                        }).forEachOrdered((k) -> {
                            if (keyValue.getMasterConfig() == null) {
                                childSubKeyValues.add(k);
                            }
                        });
                    });
                }
                if (!childSubKeyValues.isEmpty()) {
                    requestStatus = kvd.insertOrUpdateKeyValues(childSubKeyValues, userDetails.getUserId());
                }
            }
            // Each dependency becomes a hidden #DEPENDENCY_KEY row owned by the dependent key,
            // with the id of the key it depends on as its value. A dependency with id 0 must name
            // a key in this batch, because its id is taken from the batch map. Example: if key
            // City depends on new key Country, saved with id 42, a row with value 42 is written
            // under City's id.
            if (!dependencies.isEmpty()) {
                List<KeyValue> dependenciesList = new ArrayList<>();
                for (KeyValue k : dependencies) {
                    for (KeyValue dependency : k.getDependencies()) {
                        KeyValue parent = allParentKeyValuesMap.get(k.getKey());
                        if (dependency.getId() == 0) {
                            KeyValue dparent = allParentKeyValuesMap.get(dependency.getKey());
                            dependency.setValue(String.valueOf(dparent.getId()));
                        } else {
                            dependency.setValue(String.valueOf(dependency.getId()));
                        }
                        dependency.setKey("#DEPENDENCY_KEY");
                        dependency.setVisibility(0);
                        // The dependent key's own id is resolved the same way when it is still 0.
                        if (parent.getId() == 0) {
                            parent.setId(kvd.getParentKeyId(parent));
                        }
                        dependency.setObjectId(String.valueOf(parent.getId()));
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        dependenciesList.add(dependency);
                    }
                    if (k.getMasterConfig() != null) {
                        // The master configuration is serialized to JSON and its where-condition
                        // ids are remapped. Then every condition value that is not already an id
                        // reference and names a key of this batch is replaced by
                        // #ADS_KEY_VALUE_ID# plus that key's id. Example: {"country":"Country"},
                        // with Country at id 42, becomes {"country":"#ADS_KEY_VALUE_ID#42"}. The
                        // options must hold params with a P:WHERECONDITION string, or
                        // JSONException ends the call.
                        JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                        if (oldAndNewIds.size() > 0) {
                            optionsJSON = updateWherecondition(oldAndNewIds, optionsJSON);
                        }
                        JSONObject paramsObject = optionsJSON.getJSONObject("params");
                        JSONObject whereJSON = new JSONObject(paramsObject.getString("P:WHERECONDITION"));
                        Iterator keys = whereJSON.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = whereJSON.getString(key);
                            if (!value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                KeyValue mparent = allParentKeyValuesMap.get(value);
                                if (mparent != null) {
                                    value = "#ADS_KEY_VALUE_ID#" + mparent.getId();
                                }
                                whereJSON.put(key, value);
                            }
                        }
                        paramsObject.put("P:WHERECONDITION", whereJSON);
                        MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                        masterConfigs.add(masterConfig);
                    }
                }
                // All dependency rows are saved in one call, after every one of them has been
                // built.
                requestStatus = kvd.insertOrUpdateDependencyKeyValues(dependenciesList, userDetails.getUserId());
            }
            // Keys that only have a master configuration need an id before it can be stored, so
            // new ones are looked up by their details.
            for (KeyValue k : onlyMasters) {
                if (k.getId() == 0) {
                    k.setId(kvd.getParentKeyId(k));
                }
                JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                masterConfigs.add(masterConfig);
            }
            if (!masterConfigs.isEmpty()) {
                // All configurations are saved in one call, and automatic values are filled only
                // if that call succeeds.
                requestStatus = new MasterConfigurationHelper().insertOrUpdateConfiguration(masterConfigs);
                if (requestStatus.isRequestSuccess()) {
                    List<KeyValue> updateMasterValues = new ArrayList<>();
                    for (KeyValue k : onlyMasters) {
                        // A single-value component lacking either a value or a default value takes
                        // the last row of its master data as its value. Example: if the source
                        // yields three formatted rows, the third row's value is stored under the
                        // key's id.
                        boolean isSingleVal = kvd.isSingleValueComponent(KeyValue.UIType.getType(k.getType()));
                        if (isSingleVal && (ApplicationUtil.isNullOrEmpty(k.getValue(), true) || ApplicationUtil.isNullOrEmpty(k.getDefaultValue(), true))) {
                            if (k.getId() == 0) {
                                k.setId(kvd.getParentKeyId(k));
                            }
                            JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                            MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                            MasterConfigDetails data = kvd.getData(masterConfig, false);
                            List<KeyValue> formatedValues = data.getFormatedValues();
                            if (!formatedValues.isEmpty()) {
                                int size = formatedValues.size();
                                // The order of formatedValues comes from the DAO, and only its
                                // last element is used.
                                KeyValue lastObj = formatedValues.get(size - 1);
                                lastObj.setId(k.getId());
                                k.setValue(lastObj.getValue());
                                updateMasterValues.add(lastObj);
                            }
                        }
                    }
                    if (!updateMasterValues.isEmpty()) {
                        kvd.updateRdmMasterValues(updateMasterValues);
                    }
                    // For RDM-backed keys, dependent keys are refreshed from the new values.
                    // valueRefId may be null here when the master config has no protocol or
                    // uses "default".
                    for (KeyValue mainKey : onlyMasters) {
                        if (AMMObjectTypes.RDM_OBJECT_VALUE_ID.equals(mainKey.getValueRefId())) {
                            checkSubDependencies(mainKey);
                        }
                    }
                }
            }
            // Runs whatever the earlier results were, and its status becomes the one returned.
            if (!deleteSubKeyValuesList.isEmpty()) {
                requestStatus = kvd.deleteSubKeyValues(deleteSubKeyValuesList);
            }
        } catch (IOException | JSONException ex) {
            logger.error("Error while inserting the key values in method insertOrUpdateKeyValueConfig " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * Follows the same stages and rules as insertOrUpdateKeyValueConfig, with three differences.
     * The container is a hidden key for the pair of type names, with no custom map option.
     * Existing keys with master configurations are not queued for sub-row removal. RDM-backed keys
     * do not refresh their dependent keys afterwards.
     */
    public RequestStatus insertOrUpdateKeyValueConfigForVersion(KeyValue kv, List<KeyValue> keyValues) {
        Map<String, KeyValue> allParentKeyValuesMap = new HashMap<>();
        List<KeyValue> dependencies = new ArrayList<>();
        List<MasterConfig> masterConfigs = new ArrayList<>();
        List<KeyValue> onlyMasters = new ArrayList<>();
        ObjectMapper mapper = new ObjectMapper();
        RequestStatus requestStatus = new RequestStatus(false);
        try {
            // Same object-level switch: the parent object becomes the target and the parent type
            // is cleared.
            if ("-1".equals(kv.getParentObjectTypeId()) || ApplicationUtil.isNullOrEmpty(kv.getParentObjectTypeId())) {
                kv.setObjectId(kv.getParentObjectId());
                kv.setParentObjectTypeId(null);
            }
            if (!ApplicationUtil.isNullOrEmpty(kv.getParentObjectTypeId()) && !ApplicationUtil.isNullOrEmpty(kv.getParentObjectId())) {
                String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getParentObjectTypeId());
                String childObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, kv.getObjectTypeId());
                String key = String.join("#", parentObjectType, childObjectType);
                KeyValue keyValue = new KeyValue();
                keyValue.setObjectTypeId(kv.getParentObjectTypeId());
                keyValue.setObjectId(kv.getParentObjectId());
                keyValue.setKey(key);
                keyValue.setVisibility(0);
                keyValue.setDisplayPolicy(0);
                // The container is looked up or created even when keyValues is empty, because this
                // happens before the loop.
                int keyId = kvd.getParentKeyId(keyValue);
                if (keyId == 0) {
                    keyId = kvd.insertKeyValue(keyValue, userDetails.getUserId());
                }
                for (KeyValue k : keyValues) {
                    k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                    if (k.getId() == 0) {
                        k.setObjectId(String.valueOf(keyId));
                        k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        k.setParentObjectTypeId(kv.getObjectTypeId());
                    } else {
                        k.setObjectId(String.valueOf(keyId));
                        k.setObjectTypeId(k.getObjectTypeId());
                    }
                    if (k.getDependencies() != null && !k.getDependencies().isEmpty()) {
                        dependencies.add(k);
                    }
                    if ((k.getDependencies() == null || k.getDependencies().isEmpty()) && k.getMasterConfig() != null) {
                        onlyMasters.add(k);
                    }
                    k.setValueRefId(getValueRefId(k.getMasterConfig()));
                    if (!"-1".equals(k.getParentObjectTypeId())) {
                        k.getUserData().put("parentObjectTypeId", kv.getParentObjectTypeId());
                        k.getUserData().put("parentObjectId", kv.getParentObjectId());
                    }
                    allParentKeyValuesMap.put(k.getKey(), k);
                }
            } else {
                keyValues.stream().map((k) -> {
                    k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                    k.setObjectId(kv.getObjectId());
                    allParentKeyValuesMap.put(k.getKey(), k);
                    if (k.getDependencies() != null && !k.getDependencies().isEmpty()) {
                        dependencies.add(k);
                    }
                    if ((k.getDependencies() == null || k.getDependencies().isEmpty()) && k.getMasterConfig() != null) {
                        onlyMasters.add(k);
                    }
                    k.setValueRefId(getValueRefId(k.getMasterConfig()));
                    return k;
                }).forEachOrdered((k) -> {
                    k.setObjectTypeId(kv.getObjectTypeId());
                });
            }

            requestStatus = kvd.insertOrUpdateKeyValues(keyValues, userDetails.getUserId());
            HashMap<Integer, Integer> oldAndNewIds = new HashMap<>();
            List<KeyValue> subKeyValues = new ArrayList<>();
            List<KeyValue> childSubKeyValues = new ArrayList<>();
            if (requestStatus.isRequestSuccess()) {
                keyValues.stream().filter((keyValue) -> (!keyValue.getSubKeyValues().isEmpty())).forEachOrdered((keyValue) -> {
                    keyValue.getSubKeyValues().stream().map((k) -> {
                        if (keyValue.getId() == 0) {
                            int id = kvd.getParentKeyId(keyValue);
                            keyValue.setId(id);
                        }
                        k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                        if (k.getText() != null && !k.getText().trim().isEmpty()) {
                            k.setKey(k.getText());
                        }
                        return k;
                    }).map((k) -> {
                        k.setObjectId(String.valueOf(keyValue.getId()));
                        k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        return k;
                    }).forEachOrdered((k) -> {
                        if (keyValue.getMasterConfig() == null) {
                            subKeyValues.add(k);
                        }
                    });
                });
                // Dependency references are re-pointed and their old-to-new ids recorded as in the
                // non-version method.
                dependencies.stream().filter((keyValue) -> (!keyValue.getDependencies().isEmpty())).forEachOrdered((keyValue) -> {
                    keyValue.getDependencies().stream().forEach((key) -> {
                        if (!"".equals(key.getObjectId()) && !"".equals(key.getObjectTypeId())) {
                            key.setObjectId(keyValue.getObjectId());
                            int id = kvd.getParentKeyId(key);
                            if (id == 0) {
                                id = key.getParentId();
                            }
                            oldAndNewIds.put(key.getId(), id);
                            key.setId(id);

                        }
                        key.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                    });
                });
            }
            if (!subKeyValues.isEmpty()) {
                requestStatus = kvd.insertOrUpdateKeyValues(subKeyValues, userDetails.getUserId());
                if (requestStatus.isRequestSuccess()) {
                    subKeyValues.stream().filter((keyValue) -> (!keyValue.getSubKeyValues().isEmpty())).forEachOrdered((keyValue) -> {
                        keyValue.getSubKeyValues().stream().map((k) -> {
                            if (keyValue.getId() == 0) {
                                int id = kvd.getParentKeyId(keyValue);
                                keyValue.setId(id);
                            }
                            k.setDisplayPolicy(KeyValue.DisplayPolicy.parse(k.getPrefType()));
                            if (k.getText() != null && !k.getText().trim().isEmpty()) {
                                k.setKey(k.getText());
                            }
                            return k;
                        }).map((k) -> {
                            k.setObjectId(String.valueOf(keyValue.getId()));
                            k.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                            return k;
                        }).forEachOrdered((k) -> {
                            if (keyValue.getMasterConfig() == null) {
                                childSubKeyValues.add(k);
                            }
                        });
                    });
                }
                if (!childSubKeyValues.isEmpty()) {
                    requestStatus = kvd.insertOrUpdateKeyValues(childSubKeyValues, userDetails.getUserId());
                }
            }
            if (!dependencies.isEmpty()) {
                List<KeyValue> dependenciesList = new ArrayList<>();
                for (KeyValue k : dependencies) {
                    for (KeyValue dependency : k.getDependencies()) {
                        KeyValue parent = allParentKeyValuesMap.get(k.getKey());
                        if (dependency.getId() == 0) {
                            KeyValue dparent = allParentKeyValuesMap.get(dependency.getKey());
                            dependency.setValue(String.valueOf(dparent.getId()));
                        } else {
                            dependency.setValue(String.valueOf(dependency.getId()));
                        }
                        dependency.setKey("#DEPENDENCY_KEY");
                        dependency.setVisibility(0);
                        if (parent.getId() == 0) {
                            parent.setId(kvd.getParentKeyId(parent));
                        }
                        dependency.setObjectId(String.valueOf(parent.getId()));
                        dependency.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
                        dependenciesList.add(dependency);
                    }
                    if (k.getMasterConfig() != null) {
                        JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                        if (oldAndNewIds.size() > 0) {
                            optionsJSON = updateWherecondition(oldAndNewIds, optionsJSON);
                        }
                        JSONObject paramsObject = optionsJSON.getJSONObject("params");
                        JSONObject whereJSON = new JSONObject(paramsObject.getString("P:WHERECONDITION"));
                        Iterator keys = whereJSON.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            String value = whereJSON.getString(key);
                            if (!value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                KeyValue mparent = allParentKeyValuesMap.get(value);
                                if (mparent != null) {
                                    value = "#ADS_KEY_VALUE_ID#" + mparent.getId();
                                }
                                whereJSON.put(key, value);
                            }
                        }
                        paramsObject.put("P:WHERECONDITION", whereJSON);
                        MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                        masterConfigs.add(masterConfig);
                    }
                }
                requestStatus = kvd.insertOrUpdateDependencyKeyValues(dependenciesList, userDetails.getUserId());
            }
            for (KeyValue k : onlyMasters) {
                if (k.getId() == 0) {
                    k.setId(kvd.getParentKeyId(k));
                }
                JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                masterConfigs.add(masterConfig);
            }
            if (!masterConfigs.isEmpty()) {
                requestStatus = new MasterConfigurationHelper().insertOrUpdateConfiguration(masterConfigs);
                if (requestStatus.isRequestSuccess()) {
                    List<KeyValue> updateMasterValues = new ArrayList<>();
                    for (KeyValue k : onlyMasters) {
                        boolean isSingleVal = kvd.isSingleValueComponent(KeyValue.UIType.getType(k.getType()));
                        if (isSingleVal && (ApplicationUtil.isNullOrEmpty(k.getValue(), true) || ApplicationUtil.isNullOrEmpty(k.getDefaultValue(), true))) {
                            if (k.getId() == 0) {
                                k.setId(kvd.getParentKeyId(k));
                            }
                            // Automatic values for single-value master keys are filled here as
                            // well, but no refresh of dependent keys follows.
                            JSONObject optionsJSON = new JSONObject(mapper.writeValueAsString(k.getMasterConfig()));
                            MasterConfig masterConfig = new MasterConfig(k.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                            MasterConfigDetails data = kvd.getData(masterConfig, false);
                            List<KeyValue> formatedValues = data.getFormatedValues();
                            if (!formatedValues.isEmpty()) {
                                int size = formatedValues.size();
                                KeyValue lastObj = formatedValues.get(size - 1);
                                lastObj.setId(k.getId());
                                k.setValue(lastObj.getValue());
                                updateMasterValues.add(lastObj);
                            }
                        }
                    }
                    if (!updateMasterValues.isEmpty()) {
                        kvd.updateRdmMasterValues(updateMasterValues);
                    }
                }
            }
        } catch (IOException | JSONException ex) {
            logger.error("Error while inserting the key values in method insertOrUpdateKeyValueConfig " + ex.getMessage(), ex);
        }
        return requestStatus;
    }

    /**
     * Refreshes the keys that depend on mainKey and then, recursively, the keys that depend on
     * those. An empty main value clears each dependent's value. Otherwise, each dependent reruns
     * its own master configuration and takes the last formatted row as its value, keeping its old
     * value when the source returns nothing. Each refreshed value is written before the recursion
     * into that dependent.
     */
    public void checkSubDependencies(KeyValue mainKey) {
        List<KeyValue> depList = kvd.getSubDependencyValues(mainKey.getId());
        if (!depList.isEmpty()) {
            List<KeyValue> updateMasterValues = new ArrayList<>();
            for (KeyValue dkeyValue : depList) {
                // The value is checked on every pass, including nested calls, where mainKey is the
                // dependent just refreshed.
                if (ApplicationUtil.isNullOrEmpty(mainKey.getValue(), true)) {
                    dkeyValue.setValue("");
                    updateMasterValues.add(dkeyValue);
                    kvd.updateRdmMasterValues(updateMasterValues);
                } else {
                    // The dependent's stored master configuration is rerun under its own id, using
                    // its options as stored with no where-condition rewrite.
                    MasterConfig dMsobj = dkeyValue.getConfigObject();
                    JSONObject optionsJSON = dMsobj.getOptions();
                    MasterConfig masterConfig = new MasterConfig(dkeyValue.getId(), ApplicationUtil.parseInt(AMMObjectTypes.ADS_KEY_VALUE_ID), optionsJSON);
                    MasterConfigDetails data = kvd.getData(masterConfig, false);
                    List<KeyValue> formatedValues = data.getFormatedValues();
                    if (!formatedValues.isEmpty()) {
                        int size = formatedValues.size();
                        KeyValue lastObj = formatedValues.get(size - 1);
                        lastObj.setId(dkeyValue.getId());
                        dkeyValue.setValue(lastObj.getValue());
                        updateMasterValues.add(lastObj);
                        kvd.updateRdmMasterValues(updateMasterValues);
                    }
                }
                checkSubDependencies(dkeyValue);
            }
        }
    }

    public RequestStatus insertOrUpdateKeyValues(List<KeyValue> keyValues, String userId) {
        return kvd.insertOrUpdateKeyValues(keyValues, userId);
    }

    public RequestStatus insertOrUpdateBGMKeyValues(List<KeyValue> keyValues, String userId) {
        return kvd.insertOrUpdateBGMKeyValues(keyValues, userId);
    }

    public RequestStatus addKeyValue(List<LinkedHashMap<String, String>> mapkeyvaluesslist, String objectId, String objecttypeId, String userId) {
        return kvd.addKeyValue(mapkeyvaluesslist, objectId, objecttypeId, userId);
    }

    /**
     * Returns the value reference id of the configuration's protocol, looked up by its upper-cased
     * name. Returns null when there is no configuration or no protocol, or when the protocol is
     * default in any case.
     */
    private String getValueRefId(MasterConfigDetails configDetails) {
        if (configDetails != null) {
            String protocol = configDetails.getProtocol();
            if (!ApplicationUtil.isNullOrEmpty(protocol) && !"default".equalsIgnoreCase(protocol)) {
                return Protocol.valueOf(protocol.toUpperCase()).getValueRefId();
            }
        }
        return null;
    }

    /**
     * Get keyvalues list
     * @param kv the key value object of keyvalu 
     * @return retrieval of keyvalues
     */
    public List<KeyValue> getAllKeyValues(KeyValue kv) {
        return kvd.getAllKeyValues(kv);
    }

    /**
     * Get the keyvalues list
     * @param keyValue the keyvalue
     * @return keyvalue list
     */
    public List<KeyValue> getKeyValueConfig(KeyValue keyValue) {
        return kvd.getKeyValueConfig(keyValue);
    }

    /**
     * Get the keyvalue Configuration
     * @param keyValue the keyvalue
     * @return keyvalue list
     */
    public List<KeyValue> getConfiguredKeys(KeyValue keyValue) {
        return kvd.getConfiguredKeys(keyValue);
    }

    /**
     * Get the keyvalue Configuration for versioning
     * @param keyValue the keyvalue
     * @return keyvalue list
     */
    public List<KeyValue> getKeyValueConfigForVersioning(KeyValue keyValue) {
        return kvd.getKeyValueConfigForVersioning(keyValue);
    }

    /**
     * Get the keyvalue order 
     * @param kvOrder the keyvalue order
     * @return kvOrder
     */
    public int getKvOrder(String kvOrder) {
        return kvd.getKvOrder(kvOrder);
    }

    /**
     * Get the dependency key values
     * @param kvIds the key value id's integer list
     * @return KeyValue list
     */
    public List<KeyValue> getDependencyKeyValues(List<Integer> kvIds) {
        // Passes no connection, with useConnection false.
        return kvd.getDependencyKeyValues(kvIds, null, false);
    }

    public KeyValue getDymaicKeyValue(KeyValue kv, JSONArray dynamicParams, String cellType) {
        return kvd.getDymaicKeyValue(kv, dynamicParams, cellType);
    }

    /**
     * Get keyvalue by Id
     * @param kvId the keyvalue id
     * @return key value
     */
    public KeyValue getKeyValueById(int kvId) {
        return kvd.getKeyValueById(kvId);
    }

    /**
     * Get key values list
     * @param keyIds the keyId
     * @return list
     */
    public List<KeyValue> getKeyValuesByIds(List<Integer> keyIds) {
        return kvd.getKeyValuesByIds(keyIds);
    }

    /**
     * Find Dependency keys
     * @param kvIdsList the key value id's
     * @return the request status
     */
    public RequestStatus checkDependencies(List<Integer> kvIdsList) {
        return kvd.checkDependencies(kvIdsList);
    }

    /**
     * Delete Dependency keys
     * @param kvId the keyvalueId
     * @param dependentKvId the dependent keyId
     * @return true or false
     * @throws com.brivonix.exceptions.DaoException the Dao Error
     */
    public boolean deleteDependencyKeys(int kvId, int dependentKvId) throws DaoException {
        return kvd.deleteDependencyKeys(kvId, dependentKvId);
    }

    /**
     * Build the grid XML for the rows to import
     * @param dataList data list
     * @return grid XML string
     */
    public String getImportExcelXml(List<LinkedHashMap<String, String>> dataList) {
        // Builds grid XML for choosing which spreadsheet columns to import. Header columns come
        // from the first row's keys, and each header, like each cell of a selector row with id -1,
        // offers Field, Value and Clear Selection. Data rows follow, numbered from 1 with the
        // number in the first cell. Values are escaped with toValidXML. A null or empty list
        // yields a single note column instead.
        StringBuilder xmlbuilder = new StringBuilder("<?xml version='1.0' encoding='iso-8859-1'?><rows><head>");
        if (dataList != null && dataList.size() > 0) {
            xmlbuilder.append("<column width=\"50\" type=\"ro\" align=\"left\" sort=\"int\">#</column>");
            LinkedHashMap<String, String> headers = dataList.get(0);
            Set<String> columns = headers.keySet();
            for (String cell : columns) {
                // With fewer than six columns they share the width; from six on, each is 200 wide.
                // Example: 4 columns get *, while 6 columns get 200 each.
                xmlbuilder.append("<column width=\"")
                        .append(columns.size() < 6 ? "*" : "200")
                        .append("\" type=\"combo\" xmlcontent=\"1\" editable=\"false\" align=\"left\" id=\"")
                        .append(ApplicationUtil.toValidXML(cell))
                        .append("\" >")
                        .append(ApplicationUtil.toValidXML(cell));
                xmlbuilder.append("<option value=\"Field\">Field</option>");
                xmlbuilder.append("<option value=\"Value\">Value</option>");
                xmlbuilder.append("<option value=\"Clear Selection\">Clear Selection</option>");
                xmlbuilder.append("</column>");
            }
            xmlbuilder.append("</head>");
            xmlbuilder.append("<row id=\"-1\"><cell>#</cell>");
            for (String cell : columns) {
                xmlbuilder.append("<cell xmlcontent=\"1\" editable=\"0\">Select Column To Import");
                xmlbuilder.append("<option value=\"Field\">Field</option>");
                xmlbuilder.append("<option value=\"Value\">Value</option>");
                xmlbuilder.append("<option value=\"Clear Selection\">Clear Selection</option>")
                        .append("</cell>");

            }
            xmlbuilder.append("</row>");
            int i = 0;
            for (LinkedHashMap<String, String> dataMap : dataList) {
                i++;
                xmlbuilder.append("<row id =\"")
                        .append(i)
                        .append("\">");
                xmlbuilder.append("<cell class=\"ammGrid\">")
                        .append(i)
                        .append("</cell>");
                // Cells are written in each row's own key order, so they line up with the headers
                // only when every row has the same keys in the same order as the first.
                dataMap.entrySet().forEach(dataEntry -> {
                    xmlbuilder.append("<cell class=\"ammGrid\" type= \"ro\">")
                            .append(ApplicationUtil.toValidXML(dataEntry.getValue()))
                            .append("</cell>");
                });
                xmlbuilder.append("</row>");
            }
        } else {
            xmlbuilder.append("<column width=\"*\" type=\"ro\" align=\"center\" id=\"nodata\" >&lt;center&gt;No Data Found!! &lt;/br&gt;Note: First Row in Excel sheet will be considered as Header.&lt;center&gt;</column></head>");
        }
        return xmlbuilder.append("</rows>").toString();
    }

    /**
     * Picks the protocol service named by the options' protocol field, upper-cased, and lets it
     * rewrite where-condition ids from old to new in place. The same object is returned whether or
     * not that works; errors, including a missing protocol field, are only logged.
     */
    private JSONObject updateWherecondition(HashMap<Integer, Integer> objidOldAndNewIds, JSONObject optionsJSON) {
        try {
            ProtocolService protocolService = ProtocolFactory.getProtocolService(Protocol.valueOf(optionsJSON.getString("protocol").toUpperCase()));
            protocolService.updateWhereCondition(objidOldAndNewIds, optionsJSON);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
        return optionsJSON;
    }

    public List<KeyValue> getExtendedPropertiesList(int objectTypeId, int objectId, int gridProperty) throws Exception {
        // formProperty defaults to 0.
        return getExtendedPropertiesList(objectTypeId, objectId, gridProperty, 0);
    }

    /**
     * Reads object-level configuration (parent type -1, inherited values included) in VIEW mode,
     * filtered by the grid and form flags.
     */
    public List<KeyValue> getExtendedPropertiesList(int objectTypeId, int objectId, int gridProperty, int formProperty) throws Exception {
        KeyValue kv = new KeyValue();
        kv.setObjectTypeId(String.valueOf(objectTypeId));
        kv.setObjectId(String.valueOf(objectId));
        kv.setParentObjectTypeId("-1");
        kv.setFromParent(true);
        kv.setGridProperty(gridProperty);
        kv.setFormProperty(formProperty);
        kv.setMode("VIEW");
        return getKeyValueConfig(kv);
    }

    /**
     *
     * @param con
     * @param isUseConnection
     * @param objectTypeId is AMMObjectTypes id
     * @param objectIds are the object ids
     * @return
     */
    public HashMap<Integer, List<KeyValue>> getBGMKeyValues(Connection con, boolean isUseConnection, int objectTypeId, List<Integer> objectIds) {
        // The grid and form flags default to 0.
        return getBGMKeyValues(con, isUseConnection, objectTypeId, objectIds, 0, 0);
    }

    /**
     *
     * @param con
     * @param isUseConnection
     * @param objectTypeId is AMMObjectTypes id
     * @param objectIds are the object ids
     * @param gridProperty
     * @param formProperty
     * @return
     */
    public HashMap<Integer, List<KeyValue>> getBGMKeyValues(Connection con, boolean isUseConnection, int objectTypeId, List<Integer> objectIds, int gridProperty, int formProperty) {
        // Default filter: published keys only, with the grid and form flags passed through.
        KeyValue keyValue = new KeyValue();
        keyValue.setPublished(true);
        keyValue.setGridProperty(gridProperty);
        keyValue.setFormProperty(formProperty);
        return getBGMKeyValues(con, isUseConnection, objectTypeId, objectIds, keyValue);
    }

    /**
     *
     * @param con
     * @param isUseConnection
     * @param objectTypeId is AMMObjectTypes id
     * @param objectIds are the object ids
     * @param keyValue
     * @return
     */
    public HashMap<Integer, List<KeyValue>> getBGMKeyValues(Connection con, boolean isUseConnection, int objectTypeId, List<Integer> objectIds, KeyValue keyValue) {
        return kvd.getBGMKeyValues(con, isUseConnection, objectTypeId, objectIds, keyValue);
    }

    /**
     *
     * @param relationshipMasterId the relationship master id
     * @param associationIds are the object ids of BGM associations
     * @return
     */
    public HashMap<Integer, List<KeyValue>> getBGMKeyValuesForAssociations(int relationshipMasterId, List<Integer> associationIds) {
        return kvd.getBGMKeyValuesForAssociations(relationshipMasterId, associationIds);
    }

    public ArrayList<HashMap<String, String>> getFromatedExtendedProperties(int objectTypeId, int objectId) throws Exception {
        List<KeyValue> keyValuesList = getExtendedPropertiesList(objectTypeId, objectId, 0);
        return formatExtendedProps(keyValuesList);
    }

    /**
     * Flattens key values into string maps for export. Checkbox values become Y or N and Boolean
     * values TRUE or FALSE, depending only on whether the stored value equals "1"; every other
     * type, Combo Box included, keeps its raw value. Example: a CHECKBOX holding "0" or null gives
     * N. Ids are written as text, and a key with no UI type throws.
     */
    public ArrayList<HashMap<String, String>> formatExtendedProps(List<KeyValue> keyValuesList) throws Exception {
        ArrayList<HashMap<String, String>> keyValueList = new ArrayList<>();
        for (int i = 0; i < keyValuesList.size(); i++) {
            KeyValue keyvalueObj = keyValuesList.get(i);
            String KeyType = keyvalueObj.getUIType().name();
            HashMap<String, String> keyValueObject = new HashMap<>();
            keyValueObject.put("KEY_NAME", keyvalueObj.getKey());
            keyValueObject.put("KEY_TYPE", KeyType);
            keyValueObject.put("DEFAULT_VALUE", keyvalueObj.getDefaultValue());
            keyValueObject.put("ID", keyvalueObj.getId() + "");
            keyValueObject.put("PARENTID", keyvalueObj.getParentId() + "");
            if (KeyType.equalsIgnoreCase("CHECKBOX")) {
                if ("1".equalsIgnoreCase(keyvalueObj.getValue())) {
                    keyValueObject.put("VALUE", "Y");
                } else {
                    keyValueObject.put("VALUE", "N");
                }
            } else if (KeyType.equalsIgnoreCase("COMBOBOX")) {
                keyValueObject.put("VALUE", keyvalueObj.getValue());
            } else if (KeyType.equalsIgnoreCase("BOOLEAN")) {
                if ("1".equalsIgnoreCase(keyvalueObj.getValue())) {
                    keyValueObject.put("VALUE", "TRUE");
                } else {
                    keyValueObject.put("VALUE", "FALSE");
                }
            } else {
                keyValueObject.put("VALUE", keyvalueObj.getValue());
            }
            keyValueList.add(keyValueObject);
        }
        return keyValueList;
    }

    /**
     * Overwrites the value object with the defaults of a plain, published, visible Text Box with
     * display policy 1 and order 1. Both created and modified audit fields are stamped with the
     * current user and the DAO's current time. Key, value and ids are left alone. Any error, such
     * as missing user details, is logged and leaves the fields set so far.
     */
    public void fillRemaingKeyvalues(KeyValue keyValuesVo) throws Exception {
        try {

            keyValuesVo.setType(KeyValue.UIType.TEXTBOX.toString());
            keyValuesVo.setKeyStyle("");
            keyValuesVo.setValueStyle("");
            keyValuesVo.setOrder(1.0F);
            keyValuesVo.setComponent("");
            keyValuesVo.setDefaultValue("");
            keyValuesVo.setConsolidated(true);
            keyValuesVo.setPublished(true);
            keyValuesVo.setSystemBased(false);
            keyValuesVo.setDisplayPolicy(1);
            keyValuesVo.setRegularExpression("");
            keyValuesVo.setMandatory(false);
            keyValuesVo.setEnabled(true);
            keyValuesVo.setFieldLength(0);
            keyValuesVo.setProcessingOrder(0);
            keyValuesVo.setVisibility(1);
            keyValuesVo.setLoadonStartup(0);
            keyValuesVo.setDescription("");
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(userDetails.getUserId());
            auditHistory.setCreatedDate(CommonDao.getDateTime());
            auditHistory.setLastModifiedBy(userDetails.getUserId());
            auditHistory.setLastModifiedDate(CommonDao.getDateTime());
            keyValuesVo.setAuditHistory(auditHistory);
            keyValuesVo.setFormProperty(0);
            keyValuesVo.setGridProperty(0);
            keyValuesVo.setPivoTable(0);
        } catch (Exception ex) {
            logger.error("Exception fillRemaingKeyvalues", ex);
        }
    }

    public RequestStatus deleteBGMConfigIdsTypeid(int objectTypeId, List<String> kvids, Connection con, boolean useConnection) {
        // Uses a new DAO instance rather than the shared one.
        return new KeyValueDao().deleteBGMConfigIdsTypeid(objectTypeId, kvids, con, useConnection);
    }
}
