package com.ads.services.webservice;

import com.ads.services.webservice.helper.KeyValueServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * This class is used to expose webService for all key-value related operations
 */
@WebService(serviceName = "KeyValueService")
public class KeyValueService {

	/**
	 * The container injects this context. Each operation hands it to a fresh helper, and the
	 * endpoint itself keeps no other state between requests.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * This method is used to add key-value in database for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "addKeyValue")
	public String addKeyValue(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "key") String key,
			@XmlElement(required = true) @WebParam(name = "value") String value,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// Every operation follows this pattern: a new helper around the injected context, and the
		// call is forwarded with the same argument order. Credentials travel in the SOAP headers
		// named Username and Password, so clients must send them as headers, not body elements.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The result string is returned as is. outputFormat is not checked here and is passed
		// through for the helper to interpret.
		return keyValueServiceHelper.addKeyValue(userName, password, outputFormat, key, value, objectTypeId,
				objectId);

	}

	/**
	 * This method is used to add multiple key-value in database for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyvalueMapJson
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "addKeyValuesForObjectId")
	public String addKeyValuesForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyvalueMapJson") String keyvalueMapJson,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// keyvalueMapJson is forwarded as raw text and is not parsed at this layer. Malformed JSON
		// therefore reaches the helper unchanged.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The wire names here are lower camel case (keyvalueMapJson, objectTypeId, objectId).
		// Renaming a WebParam changes the published contract for existing clients.
		return keyValueServiceHelper.addKeyValuesForObjectId(userName, password, outputFormat, keyvalueMapJson, objectTypeId,
				objectId);

	}

	/**
	 * This method is used to add key-value in database for multiple objectIds and one objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param key
	 * @param value
	 * @param objectTypeId
	 * @param objectIdListJson
	 * @return
	 */
	@WebMethod(operationName = "addKeyValueForObjectIds")
	public String addKeyValueForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "key") String key,
			@XmlElement(required = true) @WebParam(name = "value") String value,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJson) {

		// objectIdListJson is passed as a single JSON string rather than a repeated element, so
		// list handling lives entirely in the helper.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// A key and value pair is applied to the objectIds listed in the JSON, all under one
		// objectTypeId.
		return keyValueServiceHelper.addKeyValueForObjectIds(userName, password, outputFormat, key, value, objectTypeId,
				objectIdListJson);

	}

	/**
	 * This method is used to add multiple key-value in database for multiple objectIds and one objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyvalueMapJson
	 * @param objectTypeId
	 * @param objectIdListJson
	 * @return
	 */
	@WebMethod(operationName = "addKeyValuesForObjectIds")
	public String addKeyValuesForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyvalueMapJson") String keyvalueMapJson,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectIdListJson") String objectIdListJson) {

		// Same shape as addKeyValuesForObjectId, but the object ids arrive as a JSON list instead
		// of a single id.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Both the map and the id list are raw JSON strings forwarded unparsed.
		return keyValueServiceHelper.addKeyValuesForObjectIds(userName, password, outputFormat, keyvalueMapJson, objectTypeId,
				objectIdListJson);

	}

	/**
	 * This method is used to add multiple key-value in database for multiple objectIds and multiple objectTypeIds
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValueMapJson
	 * @param ObjectTypeIdsListOfObjectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "addKeyValuesForObjectTypeIdsMap")
	public String addKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyValueMapJson") String keyValueMapJson,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String ObjectTypeIdsListOfObjectIdsJson) {
		// The wire name ObjectTypeIdsListOfObjectIdsJson starts with an upper-case letter, unlike
		// most parameters in this class. Clients must match that case exactly.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// No objectTypeId parameter is taken here, because the type ids are keys inside the JSON
		// map.
		return keyValueServiceHelper.addKeyValuesForObjectTypeIdsMap(userName, password, outputFormat,
				keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson);	
	}
	/**
	 * This method is used to add key-value in database for multiple objectIds and multiple objectTypeIds
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param Key
	 * @param Value
	 * @param ObjectTypeIdsListOfObjectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "addKeyValueForObjectTypeIdsMap")
	public String addKeyValueForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "Key") String Key,
			@XmlElement(required = true) @WebParam(name = "Value") String Value,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeIdsListOfObjectIdsJson") String ObjectTypeIdsListOfObjectIdsJson) {
		// The wire names here are "Key" and "Value" with capitals, while the other add operations
		// use "key" and "value". Changing either breaks existing callers of this operation.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The key and value are passed unparsed, together with the type-to-ids JSON map.
		return keyValueServiceHelper.addKeyValueForObjectTypeIdsMap(userName, password, outputFormat,
				Key, Value,ObjectTypeIdsListOfObjectIdsJson);	
	}
	/**
	 * This method is used to add multiple key-value object in database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValuejson
	 * @return
	 */
	@WebMethod(operationName = "addKeyValueObject")
	public String addKeyValueObject(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson) {

		// The body element is named "KeyValue" even though the Java parameter is keyValuejson. The
		// WebParam name, not the Java name, defines the contract.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// This is the four-argument helper overload. addKeyValueObjectByObjectId uses a
		// six-argument overload with the same name.
		return keyValueServiceHelper.addKeyValueObject(userName, password, outputFormat, keyValuejson);

	}

	/**
	 * This method is used to add multiple key-value in database for a given objectId and objectType
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValuejson
	 * @param objectType
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "addKeyValueObjectByObjectId")
	public String addKeyValueObjectByObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson,
			@XmlElement(required = true) @WebParam(name = "objectType") String objectType,
			@XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {

		// This forwards to the helper's addKeyValueObject overload that takes objectType and
		// objectId, not to a method named after this operation.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The wire names here are "KeyValue", "objectType" and "ObjectId" with a capital O, unlike
		// the "objectId" used by the objectTypeId-based operations.
		return keyValueServiceHelper.addKeyValueObject(userName, password, outputFormat, keyValuejson, objectType, objectId);

	}

	/**
	 * This method is used to add multiple key-value object in database for multiple objectId and one objecttype
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValuejsonlist
	 * @param objectType
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "addKeyValueObjects")
	public String addKeyValueObjects(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejsonlist,
			@XmlElement(required = true) @WebParam(name = "objectType") String objectType,
			@XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {

		// keyValuejsonlist is sent under the same wire name "KeyValue" as the single-object
		// operations. Only the operation name tells the two forms apart.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// objectId is taken as one string even though the documentation mentions multiple
		// objectIds. Any list form must therefore be encoded inside that string.
		return keyValueServiceHelper.addKeyValueObjects(userName, password, outputFormat, keyValuejsonlist, objectType, objectId);

	}

	/**
	 * This method is used to return all key-values from database for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getAllKeyValuesForObjectId")
	public String getAllKeyValuesForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// This is a read operation and uses the same header credentials as the writes. The helper
		// alone decides the result format from outputFormat.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Arguments are forwarded in the order objectTypeId then objectId, matching the helper
		// signature rather than the parameter order in the WSDL.
		return keyValueServiceHelper.getAllKeyValuesForObjectId(userName, password, outputFormat, objectTypeId, objectId);

	}
	/**
	 * This method is used to return key ids for a given key name for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param key
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getKeyIdsByName")
	public String getKeyIdsByName(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "key") String key,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// A single key name is looked up. getKeyIdsByNames accepts several names in one string
		// instead.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The key, objectTypeId and objectId are forwarded unchanged for the helper to resolve key
		// ids.
		return keyValueServiceHelper.getKeyIdsByName(userName, password, outputFormat, key, objectTypeId, objectId);

	}
	/**
	 * This method is used to return key ids for a given key names for a given objectIds and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param key
	 * @param objectTypeId
	 * @param listobjectIdJson
	 * @return
	 */
	@WebMethod(operationName = "getKeyIdsForObjectIds")
	public String getKeyIdsForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "key") String key,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "listobjectIdJson") String listobjectIdJson) {

		// listobjectIdJson is a JSON string of ids, forwarded unparsed.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The key name is resolved across all listed objectIds under one objectTypeId.
		return keyValueServiceHelper.getKeyIdsForObjectIds(userName, password, outputFormat, key, objectTypeId,
				listobjectIdJson);

	}

	/**
	 * This method is used to get all keys and values for a given objectId and objectTypeId from database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getKeyValuesForObjectId")
	public String getKeyValuesForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// This sits alongside getAllKeyValuesForObjectId with identical parameters. Each maps to
		// its own helper method, so their outputs may differ.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Nothing is checked here; argument validation is left to the helper.
		return keyValueServiceHelper.getKeyValuesForObjectId(userName, password, outputFormat, objectTypeId, objectId);

	}

	/**
	 * This method is used to get all key-values for multiple objectTypeIds, each with a list of objectIds
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param ObjectTypeIdsMapWithObjectIdsListJson
	 * @return
	 */
	@WebMethod(operationName = "getAllKeyValuesForObjectTypeIdsMap")
	public String getAllKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeIdsMapWithObjectIdsListJson") String ObjectTypeIdsMapWithObjectIdsListJson) {

		// The single parameter carries both the type ids and their object id lists as one JSON map
		// string.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The upper-case wire name ObjectTypeIdsMapWithObjectIdsListJson must be matched exactly
		// by clients.
		return keyValueServiceHelper.getAllKeyValuesForObjectTypeIdsMap(userName, password, outputFormat, ObjectTypeIdsMapWithObjectIdsListJson);

	}
	/**
	 * This method is used to return key ids for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getKeyIdsForObjectId")
	public String getKeyIdsForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// Only key ids are requested here, not values. The arguments are forwarded unchanged.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The argument order is objectTypeId then objectId, as in the other single-object reads.
		return keyValueServiceHelper.getKeyIdsForObjectId(userName, password, outputFormat, objectTypeId, objectId);

	}

	/**
	 * This method is used to return all the key id 's for key name for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keys
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getKeyIdsByNames")
	public String getKeyIdsByNames(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keys") String keys,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// keys is one string holding several names; how it is split is up to the helper.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// This is the plural counterpart of getKeyIdsByName, with otherwise identical parameters.
		return keyValueServiceHelper.getKeyIdsByNames(userName, password, outputFormat, keys, objectTypeId, objectId);

	}
	/**
	 * This method is used to return all the key id 's for a given list of objectIds and multiple objectTypeIds
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param ObjectTypeIdListObjectId
	 * @return
	 */
	@WebMethod(operationName = "getAllKeyIdsForObjectTypeIdsMap")
	public String getAllKeyIdsForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String ObjectTypeIdListObjectId) {

		// The wire name ObjectTypeIdListObjectId is shared with
		// updateKeyValueByIdsForObjectTypeIdsMap.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The JSON map is forwarded as raw text.
		return keyValueServiceHelper.getAllKeyIdsForObjectTypeIdsMap(userName, password, outputFormat, ObjectTypeIdListObjectId);

	}

	/**
	 * This method is used to get multiple key-value object from database for a given objectId and objectType
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "getKeyValueObject")
	public String getKeyValueObject(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectType") String objectType,
			@XmlElement(required = true) @WebParam(name = "ObjectId") String objectId) {

		// This read uses objectType (not objectTypeId) and the wire name "ObjectId", matching the
		// key-value object family.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// outputFormat is passed through to shape the returned string.
		return keyValueServiceHelper.getKeyValueObject(userName, password, outputFormat, objectType, objectId);

	}

	/**
	 * This method is used to get multiple key-value object from database for multiple objectIds and one objectType
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectType
	 * @param objectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "getKeyValueObjects")
	public String getKeyValueObjects(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectType") String objectType,
			@XmlElement(required = true) @WebParam(name = "ObjectIdsList") String objectIdsJson) {

		// The wire name is "ObjectIdsList" while the Java name is objectIdsJson. Clients use the
		// wire name.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The list is forwarded as a single JSON string.
		return keyValueServiceHelper.getKeyValueObjects(userName, password, outputFormat, objectType, objectIdsJson);

	}
	/**
	 * This method is used to update the value for key id for a given objectId and objectTypeId in database 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueById")
	public String updateKeyValueById(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyId") String keyId,
			@XmlElement(required = true) @WebParam(name = "value") String value,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// keyId identifies the entry to change. objectTypeId and objectId are still forwarded so
		// the helper can scope the update.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// value is forwarded as given, and an empty value is passed through unchanged.
		return keyValueServiceHelper.updateKeyValueById(userName, password, outputFormat, keyId, value, objectTypeId, objectId);
	}
	/**
	 * This method is used to update the value for a given key id for multiple objectIds and one objectTypeId in  database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyId
	 * @param value
	 * @param objectTypeId
	 * @param listobjectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueByIdForObjectIds")
	public String updateKeyValueByIdForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyId") String keyId,
			@XmlElement(required = true) @WebParam(name = "value") String value,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String listobjectIdsJson) {

		// One keyId and value are applied to every objectId in listobjectIdsJson.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The list stays unparsed at this layer.
		return keyValueServiceHelper.updateKeyValueByIdForObjectIds(userName, password, outputFormat, keyId, value, objectTypeId,
				listobjectIdsJson);
	}

	/**
	 * This method is used to update values for a given key id's for a given objectId and objectTypeId in  database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyIdValueMapJson
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueByIdsForObjectId")
	public String updateKeyValueByIdsForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJson,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// The wire name "KeyIdValueMapJson" starts with a capital letter, while the Java parameter
		// does not.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The map pairs key ids with new values for a single object.
		return keyValueServiceHelper.updateKeyValueByIdsForObjectId(userName, password, outputFormat, keyIdValueMapJson, objectTypeId,
				objectId);
	}

	/**
	 * This method is used to update values for a given key id's for multiple objectIds and one objectTypeId in  database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyIdValueMapJson
	 * @param objectTypeId
	 * @param objectIds
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueByIdsForObjectIds")
	public String updateKeyValueByIdsForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyIdValueMapJson") String keyIdValueMapJson,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectIds") String objectIds) {

		// objectIds is a plain string here, but its role matches the JSON id lists used by the
		// other bulk operations.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The map and the ids are both forwarded as received.
		return keyValueServiceHelper.updateKeyValueByIdsForObjectIds(userName, password, outputFormat, keyIdValueMapJson, objectTypeId,
				objectIds);
	}

	/**
	 * This method is used to update values for a given key id's for multiple objectIds and multiple objectTypeIds in  database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyIdValue
	 * @param ObjectTypeIdListObjectId
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueByIdsForObjectTypeIdsMap")
	public String updateKeyValueByIdsForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyIdValue") String keyIdValue,
			@XmlElement(required = true) @WebParam(name = "ObjectTypeIdListObjectId") String ObjectTypeIdListObjectId) {
		// Both arguments are JSON strings. The helper derives the type-to-ids pairs from
		// ObjectTypeIdListObjectId.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// keyIdValue uses the wire name "KeyIdValue", without a Json suffix.
		return keyValueServiceHelper.updateKeyValueByIdsForObjectTypeIdsMap(userName, password, outputFormat,
				keyIdValue, ObjectTypeIdListObjectId);	
	}

	/**
	 * This method is used to update keyvalue object in database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValuejson
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueObject")
	public String updateKeyValueObject(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejson) {

		// This update takes only the JSON body. Any object identity must be carried inside it.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// This shares the "KeyValue" wire name with the add object operations.
		return keyValueServiceHelper.updateKeyValueObject(userName, password, outputFormat, keyValuejson);

	}
	/**
	 * This method is used to update multiple keyvalue objects in database
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyValuejsonlist
	 * @return
	 */
	@WebMethod(operationName = "updateKeyValueObjects")
	public String updateKeyValueObjects(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "KeyValue") String keyValuejsonlist) {

		// The list variant uses the same "KeyValue" element name as the single-object update.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The JSON list is forwarded unparsed.
		return keyValueServiceHelper.updateKeyValueObjects(userName, password, outputFormat, keyValuejsonlist);

	}
	/**
	 * This method is used to delete keyvalue by name for a given objectId and objectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param key
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "deleteKeyValueByName")
	public String deleteKeyValueByName(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "key") String key,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// This deletes by key name. deleteKeyValueByIds deletes by id instead.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Arguments are forwarded in the helper order: key, objectTypeId, objectId.
		return keyValueServiceHelper.deleteKeyValueByName(userName, password, outputFormat, key, objectTypeId, objectId);
	}

	/**
	 * This method is used to delete multiple keys by list of key names for a given objectId and ObjectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param listkeysJson
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "deleteKeyValuesByNameForObjectId")
	public String deleteKeyValuesByNameForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "listkeysJson") String listkeysJson,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// listkeysJson is a JSON list of key names, all scoped to one object.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Parsing of the list happens only in the helper.
		return keyValueServiceHelper.deleteKeyValuesByNameForObjectId(userName, password, outputFormat, listkeysJson, objectTypeId, objectId);
	}
	/**
	 * This method is used to delete keyvalue by key id
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param keyIdsMapJson
	 * @return
	 */
	@WebMethod(operationName = "deleteKeyValueByIds")
	public String deleteKeyValueByIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "keyIdsMapJson") String keyIdsMapJson) {

		// Only a JSON map is taken; the key ids inside it define what is deleted, with no separate
		// object scope parameter.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The map string is forwarded as received.
		return keyValueServiceHelper.deleteKeyValueByIds(userName, password, outputFormat, keyIdsMapJson);
	}
	/**
	 * This method is used to delete all the key-value for a ObjectId and ObjectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectTypeId
	 * @param objectId
	 * @return
	 */
	@WebMethod(operationName = "deleteAllKeyValuesForObjectId")
	public String deleteAllKeyValuesForObjectId(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "objectId") String objectId) {

		// This removes every key-value pair of one object, so callers wanting a partial delete
		// should use the by-name or by-id operations.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// Argument order is objectTypeId then objectId.
		return keyValueServiceHelper.deleteAllKeyValuesForObjectId(userName, password, outputFormat, objectTypeId,
				objectId);
	}

	/**
	 * This method is used to delete all the key-values for multiple ObjectId's and one ObjectTypeId
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param objectTypeId
	 * @param listobjectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "deleteAllKeyValuesForObjectIds")
	public String deleteAllKeyValuesForObjectIds(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId,
			@XmlElement(required = true) @WebParam(name = "listobjectIdsJson") String listobjectIdsJson) {

		// This applies the delete-all operation to each id in listobjectIdsJson under one
		// objectTypeId.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// The list is forwarded unparsed.
		return keyValueServiceHelper.deleteAllKeyValuesForObjectIds(userName, password, outputFormat, objectTypeId,
				listobjectIdsJson);
	}
	/**
	 * This method is used to delete all the key-values for multiple ObjectTypeId's with multiple ObjectId's
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param mapOfObjectTypeIdsWithListOfObjectIdsJson
	 * @return
	 */
	@WebMethod(operationName = "deleteAllKeyValuesForObjectTypeIdsMap")
	public String deleteAllKeyValuesForObjectTypeIdsMap(@WebParam(name = "Username", header = true) String userName,
			@WebParam(name = "Password", header = true) String password,
			@XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat,
			@XmlElement(required = true) @WebParam(name = "MapOfObjectTypeIdsWithListOfObjectIdsJson") String mapOfObjectTypeIdsWithListOfObjectIdsJson) {

		// The wire name MapOfObjectTypeIdsWithListOfObjectIdsJson is capitalised differently from
		// the Java name.
		KeyValueServiceHelper  keyValueServiceHelper= new KeyValueServiceHelper(wsctx);
		// This is the broadest delete: it covers every listed object under every listed type.
		return keyValueServiceHelper.deleteAllKeyValuesForObjectTypeIdsMap(userName, password, outputFormat,
				mapOfObjectTypeIdsWithListOfObjectIdsJson);
	}
}
