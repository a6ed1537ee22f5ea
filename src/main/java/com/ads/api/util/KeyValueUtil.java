/*
 * Gives callers one entry point for adding, reading, updating and deleting key/value entries
 * attached to objects, addressed either by string type and object ids or by a Node.NodeType with
 * an int id. Every public method builds a new KeyValueUtilHelper around this instance and returns
 * the helper's result unchanged, so the helper does the work and this class only adapts arguments.
 * Single key/value overloads wrap their pair in a one-entry HashMap and forward to the map-based
 * form. The methods after the "Result" marker return a String in a requested output format and
 * mostly take JSON text where the earlier methods take Java collections. This class keeps no state
 * of its own beyond what BaseUtil receives from the constructors, so calls need no set order.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.helper.KeyValueUtilHelper;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Methods come in two groups: the first returns RequestStatus, Maps, Lists or a JSONArray, and the
 * second returns formatted strings.
 */
public class KeyValueUtil extends BaseUtil
{

     /**
      * Hands the token straight to BaseUtil; this class stores nothing itself.
      */
     public KeyValueUtil(String AccessToken)
     {
          super(AccessToken);
     }

     /**
      * Same as the one-argument constructor, but the token type also goes to BaseUtil.
      */
     public KeyValueUtil(String tokenType, String AccessToken)
     {
          super(tokenType, AccessToken);
	}

	/**
	 * Example: addKeyValue("color", "red", "3", "17") builds {color=red} and forwards it to
	 * addKeyValueMap(map, "3", "17"), so single and multi-key adds share one helper call. HashMap
	 * accepts a null key, so a null key is passed on rather than rejected here.
	 */
	public RequestStatus addKeyValue(String key, String value, String objectTypeId, String objectId)
     {
          HashMap<String, String> hmKeyVal = new HashMap<String, String>();
          hmKeyVal.put(key, value);
          return addKeyValueMap(hmKeyVal, objectTypeId, objectId);
     }

     /**
      * The single-pair overload above also ends here, so any change in how a map is added for one
      * object applies to both.
      */
     public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue, String objectTypeId, String objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(hmKeyValue, objectTypeId, objectId);
     }

     /**
      * Builds its own helper rather than forwarding to the list-based addKeyValueMap below, but
      * both reach the same helper overload with the same arguments.
      */
     public RequestStatus addKeyValue(String key, String value, String objectTypeId, List<String> objectIds)
     {
          HashMap<String, String> hmKeyValue = new HashMap<String, String>();
          hmKeyValue.put(key, value);
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(hmKeyValue, objectTypeId, objectIds);
     }

     public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue, String objectTypeId, List<String> objectIds)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(hmKeyValue, objectTypeId, objectIds);
     }

     /**
      * The map argument groups object ids under their object type id, so one call can target
      * objects of several types at once.
      */
     public RequestStatus addKeyValueMap(Map<String, String> hmKeyValue,
               Map<String, List<String>> mapObjectTypeIdListObjectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(hmKeyValue, mapObjectTypeIdListObjectId);
     }

     /**
      * Example: addKeyValue("k", "v", {"3": ["17", "18"]}) becomes addKeyValueMap({k=v}, {"3":
      * ["17", "18"]}).
      */
     public RequestStatus addKeyValue(String key, String value, Map<String, List<String>> mapObjectTypeIdListObjectId)
     {
          HashMap<String, String> hmKeyValue = new HashMap<String, String>();
          hmKeyValue.put(key, value);
          return addKeyValueMap(hmKeyValue, mapObjectTypeIdListObjectId);
     }

     /**
      * The KeyValue bean is passed to the helper as given; this method sets no object target
      * itself.
      */
     public RequestStatus addKeyValue(KeyValue keyvalue)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(keyvalue);
     }

     public RequestStatus addKeyValue(KeyValue keyvalue, Node.NodeType objectType, int objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(keyvalue, objectType, objectId);
     }

     /**
      * The plural name maps to the helper's list overload of addKeyValue, which takes the whole
      * list in one call.
      */
     public RequestStatus addKeyValues(List<KeyValue> keyvalues, Node.NodeType objectType, int objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValue(keyvalues, objectType, objectId);
     }

     /**
      * Checked exceptions from the helper's lookup are passed on to the caller instead of being
      * turned into a status.
      */
     public Map<String, String> getKeyValues(String objectTypeId, String objectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValues(objectTypeId, objectId);
     }

     /**
      * The three-level result comes from the helper as is; this class neither builds nor reshapes
      * it.
      */
     public Map<String, Map<String, Map<String, String>>> getKeyValues(
               Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValues(mapObjectTypeIdListObjectId);
     }

     /**
      * Unlike getKeyValues, this returns the helper's JSONArray form for the same kind of request.
      */
     public JSONArray getKeyValuesAsJSON(Map<String, List<String>> mapObjectTypeIdListObjectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValuesInJSON(mapObjectTypeIdListObjectId);
     }

     public JSONArray getKeyValuesAsJSON(String objectTypeId, String objectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValuesInJSON(objectTypeId, objectId);
     }

     /**
      * Puts the one key into a list and reuses the list-based getKeyIds, then pulls out that key's
      * entry.
      */
     public List<String> getKeyIds(String key, String objectTypeId, String objectId)
     throws Exception
     {
          ArrayList<String> alKeys = new ArrayList<String>();
          alKeys.add(key);
          Map<String, List<String>> mKeyIds = getKeyIds(alKeys, objectTypeId, objectId);
          // The guard keeps a null map from the lookup from causing a NullPointerException; null
          // is returned instead.
          if (mKeyIds != null)
          {
               // Map.get gives null when the key has no entry, so callers get null both when the
               // lookup returns nothing and when it lacks this key.
               List<String> alKeyIds = mKeyIds.get(key);
               return alKeyIds;
          }
          return null;
     }

     /**
      * For one key across many objects of one type, the result map comes straight from the helper.
      */
     public Map<String, List<String>> getKeyIds(String key, String objectTypeId, List<String> objectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyIds(key, objectTypeId, objectId);
     }

     /**
      * Without a key filter, the helper is asked for the key ids of every key on the object.
      */
     public Map<String, List<String>> getKeyIds(String objectTypeId, String objectId)
     throws Exception
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIds(objectTypeId, objectId);
     }

     public Map<String, List<String>> getKeyIds(List<String> keys, String objectTypeId, String objectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyIds(keys, objectTypeId, objectId);
     }

     /**
      * Four nested levels are returned exactly as the helper builds them.
      */
     public Map<String, Map<String, Map<String, List<String>>>> getKeyIds(
               Map<String, List<String>> mapObjectTypeIdListObjectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyIds(mapObjectTypeIdListObjectId);
     }

     /**
      * Works with the NodeType and int id form instead of string type and object ids.
      */
     public List<KeyValue> getKeyValuesList(Node.NodeType objectType, int objectId)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValuesList(objectType, objectId);
     }

     /**
      * The result is keyed by Integer, matching the int object ids in the request.
      */
     public Map<Integer, List<KeyValue>> getKeyValues(Node.NodeType objectType, List<Integer> objectIds)
     throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValues(objectType, objectIds);
     }

     /**
      * Declares no checked exception, unlike the other single-object reads, so any failure must
      * surface through the helper's return value or an unchecked exception.
      */
     public KeyValue getKeyValueById(int keyId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValueById(keyId);
     }

     /**
      * The map is keyed by key id rather than key name, because the update path goes through the
      * helper's updateKeyValueById.
      */
     public RequestStatus updateKeyValue(String keyId, String value, String objectTypeId, String objectId) throws Exception
     {
          HashMap<String, String> hmKeyIdVal = new HashMap<String, String>();
          hmKeyIdVal.put(keyId, value);
          return updateKeyValue(hmKeyIdVal, objectTypeId, objectId);
     }

     /**
      * Same one-entry wrapping as above, but the update reaches several objects of one type.
      */
     public RequestStatus updateKeyValue(String keyId, String value, String objectTypeId, List<String> objectId) throws Exception
     {
          HashMap<String, String> hmKeyIdVal = new HashMap<String, String>();
          hmKeyIdVal.put(keyId, value);
          return updateKeyValue(hmKeyIdVal, objectTypeId, objectId);
     }

     /**
      * Wraps the pair the same way and forwards to the overload that takes a map of type ids to
      * object id lists.
      */
     public RequestStatus updateKeyValue(String keyId, String value, Map<String, List<String>> mapObjectTypeIdListObjectId) throws Exception
     {
          HashMap<String, String> hmKeyIdVal = new HashMap<String, String>();
          hmKeyIdVal.put(keyId, value);
          return updateKeyValue(hmKeyIdVal, mapObjectTypeIdListObjectId);
     }

     /**
      * Java resolves these three map overloads by their last parameters (a String, a List or a
      * Map), and each goes to the matching updateKeyValueById overload.
      */
     public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue, String objectTypeId, String objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValueById(hmKeyIdValue, objectTypeId, objectId);
     }

     public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue, String objectTypeId, List<String> objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValueById(hmKeyIdValue, objectTypeId, objectId);
     }

     public RequestStatus updateKeyValue(Map<String, String> hmKeyIdValue,
               Map<String, List<String>> mapObjectTypeIdListObjectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValueById(hmKeyIdValue, mapObjectTypeIdListObjectId);
     }

     /**
      * Updates from a KeyValue bean, so the target comes from the bean rather than from separate
      * arguments.
      */
     public RequestStatus updateKeyValue(KeyValue keyvalue)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValue(keyvalue);
     }

     /**
      * The plural public name maps to the helper's list overload of updateKeyValue.
      */
     public RequestStatus updateKeyValues(List<KeyValue> keyvalues)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValue(keyvalues);
     }

     /**
      * Deletes one key by name from one object; deleteKeyValues below with a list of strings
      * deletes several names.
      */
     public RequestStatus deleteKeyValues(String key, String objectTypeId, String objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKey(key, objectTypeId, objectId);
     }

     public RequestStatus deleteKeyValues(List<String> keys, String objectTypeId, String objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKeys(keys, objectTypeId, objectId);
     }

     /**
      * With only a list, the strings are read as key ids and sent to deleteKeysById, not taken as
      * key names.
      */
     public RequestStatus deleteKeyValues(List<String> keyIds)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKeysById(keyIds);
     }

     /**
      * Without key arguments, the helper's deleteKeys is asked to remove the keys of the whole
      * object.
      */
     public RequestStatus deleteKeyValues(String objectTypeId, String objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKeys(objectTypeId, objectId);
     }

     /**
      * This differs from the key-id overload above only by the leading type id, so watch argument
      * order when calling.
      */
     public RequestStatus deleteKeyValues(String objectTypeId, List<String> objectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKeys(objectTypeId, objectId);
     }

     /**
      * Covers several object types in one request, using the same type-id-to-object-id-list map as
      * the add and update methods.
      */
     public RequestStatus deleteKeyValues(Map<String, List<String>> mapObjectTypeIdListObjectId)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.deleteKeys(mapObjectTypeIdListObjectId);
     }

     // Result utilHelper methods

     public String addKeyValue(String key, String value, String objectTypeId, String objectId, String outputFormat)
     {
          // Here outputFormat is a plain String passed to the helper as is; the later NodeType
          // overloads take the APIConstants.OutputFormat enum instead.
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValue(key, value, objectTypeId, objectId, outputFormat);
     }

     /**
      * keyvalueMapJson is JSON text for the key/value map, and the helper parses it, not this
      * class.
      */
     public String addKeyValuesAs(String keyvalueMapJson, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValueMapOfKeyValues(keyvalueMapJson, objectTypeId, objectId, outputFormat);
     }

     /**
      * This has the same name as the overload above, but here the fourth argument is a JSON list
      * of object ids, not a single object id.
      */
     public String addKeyValuesAs(String key, String value, String objectTypeId, String objectIdListJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValueListOfObjectIds(key, value, objectTypeId, objectIdListJson, outputFormat);
     }

     /**
      * Both the key/value map and the object id list arrive as JSON strings.
      */
     public String addKeyValueMapAs(String keyvalueMapJson, String objectTypeId, String objectIdListJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValueMapOfKeyValueAndListOfObjectIds(keyvalueMapJson, objectTypeId,
                    objectIdListJson, outputFormat);
     }

     /**
      * The second argument is JSON text mapping object type ids to object id lists, passed on
      * without parsing.
      */
     public String addKeyValueMapAs(String keyValueMapJson, String ObjectTypeIdsListOfObjectIdsJson,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValue(keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
     }

     /**
      * Single key and value, with the targets given as a JSON map of type ids to object id lists.
      */
     public String addKeyValueAs(String key, String Value, String ObjectTypeIdsListOfObjectIdsJson,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.addKeyValueMapOfObjectTypeIdsWithListOfObjectIds(key, Value,
                    ObjectTypeIdsListOfObjectIdsJson, outputFormat);
     }

     /**
      * Everything, including the target, is expected in keyValuejson, because no type or id is
      * passed separately.
      */
     public String addKeyValueAs(String keyValuejson, APIConstants.OutputFormat outputFormat)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValueAs(keyValuejson, outputFormat);
     }

     /**
      * The singular name maps to the helper's addKeyValueAs, and the plural one below to
      * addKeyValuesAs; both use the same arguments.
      */
     public String addKeyValueAs(String keyValuejson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValueAs(keyValuejson, objectType, objectId, outputFormat);
     }

     public String addKeyValuesAs(String keyValuejson, Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.addKeyValuesAs(keyValuejson, objectType, objectId, outputFormat);
     }

     /**
      * This is the String-returning twin of getKeyIds(key, typeId, objectId), with the reply
      * rendered in outputFormat.
      */
     public String getKeyIdsAs(String key, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIds(key, objectTypeId, objectId, outputFormat);
     }

     /**
      * listobjectIdJson is JSON text for the object id list and is passed to the helper unparsed.
      */
     public String getKeyIdsByObjectIds(String key, String objectTypeId, String listobjectIdJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIdsWithListOfObjectIds(key, objectTypeId, listobjectIdJson, outputFormat);
     }

     /**
      * Unlike the typed getKeyValues overloads, this one declares no checked exception.
      */
     public String getKeyValues(String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyValues(objectTypeId, objectId, outputFormat);
     }

     /**
      * This and getKeyValueMapAs below take the same kind of input but call different helper
      * methods.
      */
     public String getKeyValuesAs(String ObjectTypeIdsMapWithObjectIdsListJson,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyValuesMapOfObjectTypeIdsWithListOfObjectIds(ObjectTypeIdsMapWithObjectIdsListJson,
                    outputFormat);
     }

     public String getKeyValueMapAs(String ObjectTypeIdMapWithObjectIdsListJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyValuesInJSONMapOfObjectTypeIdsWithObjectIds(ObjectTypeIdMapWithObjectIdsListJson,
                    outputFormat);
     }

     public String getKeyIdsAs(String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIdsWithObjectTypeIdObjectId(objectTypeId, objectId, outputFormat);
     }

     /**
      * keys is a single String passed to the helper's getKeyIdsWithListOfKeys, so it carries the
      * key list in whatever form the helper parses.
      */
     public String getKeyIdListAs(String keys, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIdsWithListOfKeys(keys, objectTypeId, objectId, outputFormat);
     }

     public String getKeyIdsAs(String ObjectTypeIdListObjectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.getKeyIdsMapOfObjectTypeIdsWithListOfObjectIds(ObjectTypeIdListObjectId, outputFormat);
     }

     /**
      * This is one of the few String-returning methods here that declares throws Exception, so
      * callers must handle it.
      */
     public String getKeyValueAs(Node.NodeType objectType, int objectId, APIConstants.OutputFormat outputFormat)
          throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValueAs(objectType, objectId, outputFormat);
     }

     public String getKeyValuesAs(Node.NodeType objectType, List<Integer> objectIds, APIConstants.OutputFormat outputFormat)
          throws Exception
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.getKeyValuesAs(objectType, objectIds, outputFormat);
     }

     /**
      * Same name as the RequestStatus update overload, but the extra outputFormat argument selects
      * this String-returning version.
      */
     public String updateKeyValue(String keyId, String value, String objectTypeId, String objectId,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.updateKeyValueById(keyId, value, objectTypeId, objectId, outputFormat);
     }

     /**
      * The fourth argument is JSON text for the object id list; changing it to a plain id would
      * pick a different overload only if the parameter types changed.
      */
     public String updateKeyValueAs(String keyId, String value, String objectTypeId, String listobjectIdsJson,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.updateKeyValueByIdWithListOfObjectIds(keyId, value, objectTypeId, listobjectIdsJson,
                    outputFormat);
     }

     public String updateKeyValueAs(String keyIdValueMapJson, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.updateKeyValueByIdWithMapOfKeyIdValue(keyIdValueMapJson, objectTypeId, objectId,
                    outputFormat);
     }

     /**
      * Despite the name objectIds, this is one String passed to the helper, which treats it as the
      * object id list.
      */
     public String updateKeyValuesAs(String keyIdValueMapJson, String objectTypeId, String objectIds,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.updateKeyValueByIdMapOfKeyIdValueWithListOfObjectIds(keyIdValueMapJson, objectTypeId,
                    objectIds, outputFormat);
     }

     /**
      * Both the key-id/value data and the type-to-object map are JSON strings passed together to
      * the helper.
      */
     public String updateKeyValue(String keyIdValue, String ObjectTypeIdListObjectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.updateKeyValueById(keyIdValue, ObjectTypeIdListObjectId, outputFormat);
     }

     /**
      * This takes the enum output format, and the whole update request is in keyValuejson.
      */
     public String updateKeyValueAs(String keyValuejson, APIConstants.OutputFormat outputFormat)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValueAs(keyValuejson, outputFormat);
     }

     public String updateKeyValuesAs(String keyValuejson, APIConstants.OutputFormat outputFormat)
     {
          KeyValueUtilHelper kvuHelper = new KeyValueUtilHelper(this);
          return kvuHelper.updateKeyValuesAs(keyValuejson, outputFormat);
     }

     /**
      * Deletes one key name from one object and returns the outcome as formatted text.
      */
     public String deleteKeyValuesAs(String key, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKey(key, objectTypeId, objectId, outputFormat);
     }

     /**
      * listkeysJson holds the key names as JSON, and the helper's deleteKeys overload parses it.
      */
     public String deleteKeyValueListAs(String listkeysJson, String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKeys(listkeysJson, objectTypeId, objectId, outputFormat);
     }

     /**
      * Despite the parameter name, the string goes to deleteKeysById, so its entries are key ids,
      * not key names.
      */
     public String deleteKeyValuesAs(String keyIdsMapJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKeysById(keyIdsMapJson, outputFormat);
     }

     /**
      * Without a key argument, the helper's deleteKeys is asked to remove the keys of the whole
      * object and report in outputFormat.
      */
     public String deleteKeyValuesAs(String objectTypeId, String objectId, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKeys(objectTypeId, objectId, outputFormat);
     }

     /**
      * The second argument is a JSON list of object ids, not a single id as in the three-argument
      * deleteKeyValuesAs above.
      */
     public String deleteKeyValueListAs(String objectTypeId, String listobjectIdsJson, String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKeysByObjectIdsList(objectTypeId, listobjectIdsJson, outputFormat);
     }

     /**
      * This reaches several object types in one call, using the JSON form of the
      * type-to-object-list map.
      */
     public String deleteKeyValueMapAs(String mapOfObjectTypeIdsWithListOfObjectIdsJson,
               String outputFormat)
     {
          KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
          return kvUtilHelper.deleteKeysMapOfObjectTypeIdsWithListOfObjectIds(mapOfObjectTypeIdsWithListOfObjectIdsJson,
                    outputFormat);
     }
     
     
     /**
      * skipUnknown is passed through unchanged, so how names with no stored entry are handled is
      * decided entirely by the helper.
      */
     public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keyNames,  boolean skipUnknown)
          throws Exception
     {
        	KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
        	return kvUtilHelper.getKeyValues(objectTypeId, objectId, keyNames,skipUnknown);
     }
     
     /**
      * This is the same lookup with skipUnknown fixed to false, so it behaves exactly like calling
      * the four-argument form with false.
      */
     public Map<String, String> getKeyValues(String objectTypeId, String objectId, List<String> keyNames)
             throws Exception
     {
    	KeyValueUtilHelper kvUtilHelper = new KeyValueUtilHelper(this);
    	return kvUtilHelper.getKeyValues(objectTypeId, objectId, keyNames,false);
     }

}
