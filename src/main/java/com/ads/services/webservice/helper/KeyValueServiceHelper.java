/*
 * Exposes key-value add, read, update and delete operations behind a per-call username and
 * password check, and returns each operation's outcome as a string in the requested output format.
 * Every public method follows the same path: it authenticates against the servlet request captured
 * at construction, registers the user's details under a fresh random token, hands the work to a
 * KeyValueUtil bound to that token, and removes the token in a finally block. A failed login
 * returns CATServiceHelper's login-failed message and never creates a token. The only instance
 * state is the servlet request and the AuthenticationService, both fixed in the constructor and
 * reused by every call.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.BaseUtil.TokenType;
import com.ads.api.util.KeyValueUtil;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each call gets its own KeyValueUtil and token, so no key-value state is carried from one public
 * method call to the next.
 */
public class KeyValueServiceHelper {

	private static final Logger LOGGER = LogManager.getLogger(KeyValueServiceHelper.class);
	/**
	 * Read only inside the constructor, for the null check and the servlet request lookup.
	 */
	private final WebServiceContext wsctx;
	/**
	 * Passed to every authenticate call; stays null when the helper is built without a context.
	 */
	private final HttpServletRequest servletRequest;
	/**
	 * Created once per helper and reused for every call it handles.
	 */
	private final AuthenticationService authenticationService;

	/**
	 * Without a context, servletRequest is null and each authenticate call receives null as its
	 * request.
	 */
	public KeyValueServiceHelper() {
		this(null);
	}

	public KeyValueServiceHelper(WebServiceContext wsctx) {
		this.wsctx=wsctx;
		authenticationService=new AuthenticationService();
		// The null check keeps the no-argument constructor from dereferencing a missing context.
		if (Objects.isNull(this.wsctx)) {
			servletRequest = null;
		} else {
			// The cast relies on the SERVLET_REQUEST entry holding an HttpServletRequest; any
			// other type makes the constructor throw ClassCastException.
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		}
	}

	/**
	 * Adds one key and value to one object; the identifiers and the format string are passed to
	 * KeyValueUtil.addKeyValue unchanged.
	 */
	public String addKeyValue(String userName, String password, String outputFormat, String key, String value, String objectTypeId,
			String objectId) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			// Login success is judged by ApplicationUtil from the response's user object; only on
			// success is a token registered.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// From here on the finally block must run, so the user details registered under
				// the token are always removed again.
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					result = kvutil.addKeyValue(key, value, objectTypeId, objectId, outputFormat);
				} finally {
					// This removes the token registered by createKeyValueUtil. It is reached whether
					// or not the delegate call returns normally.
					destroyKeyValueUtil(kvutil);
				}
			} else {
				// The failure text is built from the authentication status message and the raw
				// output-format string.
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			// Any exception from authentication, token setup or the delegate is logged at debug
			// level only, and the method returns whatever result held, normally the empty string.
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}

	/**
	 * Adds several key-value pairs, given as one JSON string, to a single object.
	 */
	public String addKeyValuesForObjectId(String userName, String password, String outputFormat,String keyvalueMapJson,
										  String objectTypeId, String objectId) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The four-argument addKeyValuesAs overload; since every argument is a String,
					// the overload is chosen by argument count alone, so swapping two arguments
					// still compiles.
					result =kvutil.addKeyValuesAs(keyvalueMapJson, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}

	/**
	 * Adds one key and value to every object named in a JSON list of object ids of one type.
	 */
	public String addKeyValueForObjectIds(String userName, String password, String outputFormat, String key, String value,
										  String objectTypeId, String objectIdListJson) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The same method name as in addKeyValuesForObjectIds, but the five-argument
					// overload that takes a single key and value.
					result = kvutil.addKeyValuesAs(key, value, objectTypeId, objectIdListJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}

		return result;
	}

	/**
	 * Adds a JSON map of pairs to every object in a JSON list of object ids of one type.
	 */
	public String addKeyValuesForObjectIds(String userName, String password, String outputFormat,String keyvalueMapJson,
										   String objectTypeId, String objectIdListJson) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The four-argument addKeyValueMapAs overload; the three-argument one below
					// takes no separate object type id.
					result =kvutil.addKeyValueMapAs(keyvalueMapJson, objectTypeId, objectIdListJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;
	}


	/**
	 * Adds a JSON map of pairs across a JSON structure that groups object ids by object type id.
	 */
	public String addKeyValuesForObjectTypeIdsMap(String userName, String password, String outputFormat, String keyValueMapJson,
												  String ObjectTypeIdsListOfObjectIdsJson) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// Both JSON strings pass through unparsed; any parse failure surfaces inside
					// KeyValueUtil and ends in the debug-logged catch.
					result =kvutil.addKeyValueMapAs(keyValueMapJson, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;



	}

	/**
	 * Adds one key and value across a JSON structure of object type ids and their object ids.
	 */
	public String addKeyValueForObjectTypeIdsMap(String userName, String password, String outputFormat, String key, String Value,
												 String ObjectTypeIdsListOfObjectIdsJson)
	{
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The four-string addKeyValueAs overload, distinct from the typed overloads
					// used by the two addKeyValueObject methods.
					result = kvutil.addKeyValueAs(key, Value, ObjectTypeIdsListOfObjectIdsJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;
	}


	/**
	 * Adds key values described entirely by a JSON object, with the format converted to the
	 * OutputFormat enum first.
	 */
	public String addKeyValueObject(String userName, String password, String outputFormat, String keyValuejson) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil = createKeyValueUtil(userName);
				try {
					// The conversion happens inside the try, so the finally still removes the
					// token even if it throws.
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// The overload taking OutputFormat instead of a String.
					result=kvutil.addKeyValueAs(keyValuejson, output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			// Unlike the string-only methods, this one logs at error level and returns the
			// exception message as the response.
			LOGGER.error("Exception Occured during Method addKeyValueObject ", e);
			// getMessage can return null, in which case null is returned rather than the empty
			// string.
			result = e.getMessage();

		}
		return result;
	}

	/**
	 * Same as the JSON-only variant, but bound to one object given by node type name and numeric
	 * id.
	 */
	public String addKeyValueObject(String userName, String password, String outputFormat, String keyValuejson,String objectType,String objectId) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil = createKeyValueUtil(userName);
				try {
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// valueOf needs the exact constant name; a different case or unknown name
					// throws IllegalArgumentException and null throws NullPointerException, both
					// caught below and returned as the message.
					NodeType nodeObjectType = NodeType.valueOf(objectType);
					// objectId must be a plain decimal int such as "42"; "4.2", an empty string or
					// a value above 2147483647 throws NumberFormatException.
					result=kvutil.addKeyValueAs(keyValuejson,  nodeObjectType, Integer.parseInt(objectId), output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method addKeyValueObject ", e);
			result = e.getMessage();

		}
		return result;
	}

	/**
	 * Plural form of addKeyValueObject for one object; it parses the node type before the output
	 * format, so an invalid type is reported first.
	 */
	public String addKeyValueObjects(String userName, String password, String outputFormat, String keyValuejson, String objectType,
									 String objectId) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil = createKeyValueUtil(userName);
				try {
					NodeType nodeObjectType = NodeType.valueOf(objectType);
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// Calls addKeyValuesAs with typed arguments, unlike the string overloads of
					// the same name above.
					result=kvutil.addKeyValuesAs(keyValuejson, nodeObjectType, Integer.parseInt(objectId),output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}

			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch (Exception e) {
			LOGGER.error("Exception Occured during Method addKeyValueObjects ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Builds its result with getKeyIdsAs, making the identical call that getKeyIdsForObjectId
	 * makes.
	 */
	public String getAllKeyValuesForObjectId(String userName, String password, String outputFormat, String objectTypeId,
											 String objectId) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The three-string getKeyIdsAs overload; the four-string one in
					// getKeyIdsByName adds a key name in front.
					result =kvutil.getKeyIdsAs(objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}

		return result;



	}

	/**
	 * Looks up key ids for one key name on one object.
	 */
	public String getKeyIdsByName(String userName, String password, String outputFormat, String key, String objectTypeId,
			String objectId) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil = createKeyValueUtil(userName);
				try {
					// A failure here is logged at debug level and returns the empty string.
					result = kvutil.getKeyIdsAs(key, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}

			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured in class validateTable", e);
		}
		return result;

		
	}

	/**
	 * Looks up key ids for one key name across a JSON list of object ids of one type.
	 */
	public String getKeyIdsForObjectIds(String userName, String password, String outputFormat,String key,
										String objectTypeId, String  listobjectIdJson) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The ids JSON is passed unparsed; getKeyIdsByObjectIds receives the key first
					// and the format last.
					result =kvutil.getKeyIdsByObjectIds(key, objectTypeId,  listobjectIdJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}
	
	/**
	 * Fetches the key values of one object via getKeyValues, a method no other call in this helper
	 * uses.
	 */
	public String getKeyValuesForObjectId(String userName, String password, String outputFormat, String objectTypeId, String objectId) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil = createKeyValueUtil(userName);
				try {
					// The format stays a String here, unlike getKeyValueObject, which converts it
					// to OutputFormat.
					result = kvUtil.getKeyValues(objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}
	
	/**
	 * Fetches key values for every object listed in a JSON map of object type ids to object id
	 * lists.
	 */
	public String getAllKeyValuesForObjectTypeIdsMap(String userName, String password, String outputFormat,String ObjectTypeIdsMapWithObjectIdsListJson) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The two-string getKeyValuesAs overload; getKeyValueObjects uses the typed
					// one.
					result =kvUtil.getKeyValuesAs(ObjectTypeIdsMapWithObjectIdsListJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}

			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}

	/**
	 * Key ids of one object, identified by type id and object id strings.
	 */
	public String getKeyIdsForObjectId(String userName, String password, String outputFormat, String objectTypeId,
			String objectId) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The same getKeyIdsAs call as getAllKeyValuesForObjectId, argument for
					// argument.
					result =kvUtil.getKeyIdsAs(objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}

		return result;
	}
	
	/**
	 * Key ids for several key names on one object; keys is passed as a single unparsed string.
	 */
	public String getKeyIdsByNames(String userName, String password, String outputFormat, String keys, String objectTypeId,
			String objectId) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// getKeyIdListAs has the same argument shape as the four-string getKeyIdsAs,
					// so confusing the two method names still compiles.
					result =kvUtil.getKeyIdListAs(keys, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}

		return result;
	}

	
	/**
	 * Key ids for all objects in a JSON structure of object type ids and object ids.
	 */
	public String getAllKeyIdsForObjectTypeIdsMap(String userName, String password, String outputFormat,String ObjectTypeIdListObjectId)
	{
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The two-string getKeyIdsAs overload, chosen by argument count.
					result =kvUtil.getKeyIdsAs(ObjectTypeIdListObjectId,outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}

			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}


	/**
	 * Reads the key values of one object addressed by node type name and numeric id.
	 */
	public String getKeyValueObject(String userName, String password, String outputFormat, String objectType, String objectId) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil = createKeyValueUtil(userName);
				try {
					// An unknown or wrongly cased type name throws here and its message becomes
					// the response.
					NodeType nodeObjectType = NodeType.valueOf(objectType);
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// Same parsing rule as elsewhere: "42" works, "42L" or "" throws
					// NumberFormatException.
					result = kvUtil.getKeyValueAs(nodeObjectType, Integer.parseInt(objectId), output);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getKeyValueObject ", e);
			result = e.getMessage();

		}
		return result;
	}


	/**
	 * Reads key values for several objects of one node type, whose ids arrive as a JSON array.
	 */
	public String getKeyValueObjects(String userName, String password, String outputFormat, String objectType, String objectIdsJson) {
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				KeyValueUtil kvutil = createKeyValueUtil(userName);
				try {
					NodeType nodeObjectType = NodeType.valueOf(objectType);
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// The mapper is created per call and used for this single parse only.
					ObjectMapper mapper = new ObjectMapper();
					// The anonymous TypeReference keeps the List<Integer> element type for
					// Jackson; input "[3, 7]" yields the list [3, 7], and malformed JSON throws
					// and is returned as the message.
					List<Integer> oIds = mapper.readValue(objectIdsJson, new TypeReference<List<Integer>>() {
					});
					// The typed getKeyValuesAs overload, taking the parsed id list rather than the
					// JSON string.
					result = kvutil.getKeyValuesAs(nodeObjectType, oIds, output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Method getKeyValueObjects ", e);
			result = e.getMessage();

		}
		return result;
	}

	/**
	 * Updates one key, given by id, to a new value on one object.
	 */
	public String updateKeyValueById(String userName, String password, String outputFormat,String keyId,String value, String objectTypeId,
			String objectId) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The five-string updateKeyValue overload; the three-string one is used for
					// the object-type map variant.
					result = kvUtil.updateKeyValue(keyId,value,objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}

	/**
	 * Updates one key id to one value across a JSON list of object ids of one type.
	 */
	public String updateKeyValueByIdForObjectIds(String userName, String password, String outputFormat, String keyId, String value,
			String objectTypeId, String listobjectIdsJson) {
		
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The five-argument updateKeyValueAs; the key id comes first and the JSON ids
					// list fourth.
					result =kvUtil.updateKeyValueAs(keyId, value, objectTypeId, listobjectIdsJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}

	/**
	 * Updates several keys, given as a JSON map of key ids to values, on one object.
	 */
	public String updateKeyValueByIdsForObjectId(String userName, String password, String outputFormat,String keyIdValueMapJson, String objectTypeId,
			String objectId) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The four-string updateKeyValueAs overload, distinct from updateKeyValuesAs
					// used by the next method.
					result =kvUtil.updateKeyValueAs(keyIdValueMapJson, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}
	
	/**
	 * Updates a JSON map of key ids to values on several objects; objectIds is passed as an
	 * unparsed string.
	 */
	public String updateKeyValueByIdsForObjectIds(String userName, String password, String outputFormat,String keyIdValueMapJson, String objectTypeId,
			String objectIds) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The four-string updateKeyValuesAs; the typed two-argument form serves
					// updateKeyValueObjects.
					result =kvUtil.updateKeyValuesAs(keyIdValueMapJson, objectTypeId, objectIds, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}

		/**
		 * Updates keys across a JSON structure of object type ids and their object ids.
		 */
		public String updateKeyValueByIdsForObjectTypeIdsMap(String userName, String password, String outputFormat,String keyIdValue,
																												 String ObjectTypeIdListObjectId)
	{
		
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvUtil=createKeyValueUtil(userName);
				try {
					// The three-string updateKeyValue overload, picked by argument count.
					result =kvUtil.updateKeyValue(keyIdValue, ObjectTypeIdListObjectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvUtil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}
	
	/**
	 * Updates key values described by a JSON object, with the format converted to OutputFormat
	 * first.
	 */
	public String updateKeyValueObject(String userName,String password,String outputFormat,String keyValuejson) 
	{
		String result="";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					// The overload taking OutputFormat rather than a String.
					result=kvutil.updateKeyValueAs(keyValuejson, output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
			result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
		}
		}catch (DaoException | NumberFormatException e) {
			LOGGER.error("Exception Occured during Method updateKeyValueObject ", e);
			result = e.getMessage();
		}
		return result;
		
	
	}
	
	/**
	 * Plural counterpart of updateKeyValueObject, with the same narrow catch.
	 */
	public String updateKeyValueObjects(String userName, String password,String outputFormat,String keyValuejson) 
	{
		String result="";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					OutputFormat output=OutputFormat.getOutputFormat(outputFormat);
					result=kvutil.updateKeyValuesAs(keyValuejson, output);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
			result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
		}
		}catch (DaoException | NumberFormatException e) {
			LOGGER.error("Exception Occured during Method updateKeyValueObjects ", e);
			result = e.getMessage();
		}
		return result;
	
	}
	

	/**
	 * Deletes one key by name from one object.
	 */
	public String deleteKeyValueByName(String userName, String password, String outputFormat,String key, String objectTypeId,
			String objectId) {
		
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The four-string deleteKeyValuesAs; the two- and three-argument overloads
					// serve deleteKeyValueByIds and deleteAllKeyValuesForObjectId.
					result =kvutil.deleteKeyValuesAs(key, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}

			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;


	}

	/**
	 * Deletes several keys, named in a JSON list, from one object.
	 */
	public String deleteKeyValuesByNameForObjectId(String userName, String password, String outputFormat,String listkeysJson,  String objectTypeId,
			String objectId) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The four-argument deleteKeyValueListAs, with the keys JSON first; the
					// three-argument form takes the object type id first.
					result =kvutil.deleteKeyValueListAs(listkeysJson, objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}
	
	/**
	 * Deletes key values given by a JSON map of ids, with no separate object arguments.
	 */
	public String deleteKeyValueByIds(String userName, String password, String outputFormat, String keyIdsMapJson) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The two-string deleteKeyValuesAs overload.
					result =kvutil.deleteKeyValuesAs(keyIdsMapJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}

		return result;

	}

	/**
	 * Deletes every key value of one object.
	 */
	public String deleteAllKeyValuesForObjectId(String userName, String password, String outputFormat, String objectTypeId,
			String objectId) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The three-string deleteKeyValuesAs overload, chosen by argument count.
					result =kvutil.deleteKeyValuesAs(objectTypeId, objectId, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
	
		return result;
	}
	
	/**
	 * Deletes every key value of each object in a JSON list of object ids of one type.
	 */
	public String deleteAllKeyValuesForObjectIds(String userName, String password, String outputFormat, String objectTypeId,
			String listobjectIdsJson) {
		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The three-argument deleteKeyValueListAs, with the object type id first and
					// the ids JSON second.
					result =kvutil.deleteKeyValueListAs( objectTypeId, listobjectIdsJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;

	}
	
	
	/**
	 * Deletes all key values for a JSON structure of object type ids with their object id lists.
	 */
	public String deleteAllKeyValuesForObjectTypeIdsMap(String userName, String password, String outputFormat,String mapOfObjectTypeIdsWithListOfObjectIdsJson) {

		String result = "";
		try{
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				KeyValueUtil kvutil=createKeyValueUtil(userName);
				try {
					// The JSON map passes unparsed to deleteKeyValueMapAs, the only call to that
					// method here.
					result =kvutil.deleteKeyValueMapAs(mapOfObjectTypeIdsWithListOfObjectIdsJson, outputFormat);
				} finally {
					destroyKeyValueUtil(kvutil);
				}
			} else {
				result=CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		}
		catch(Exception e){
			LOGGER.debug("Exception Occured ", e);

		}
		return result;
	}
	
	
	/**
	 * Registers the named user's details under a new random token and returns a KeyValueUtil bound
	 * to it; every call must be paired with destroyKeyValueUtil.
	 */
	private KeyValueUtil createKeyValueUtil(String userName)
	{
		// Nine random characters; the token keys the user details in PlatformGateKeeper for the
		// duration of one call.
		String token=ApplicationUtil.generateRandomString(9);
		try {
			// A new UserHelper is created for each lookup.
			UserDetails userDetails=new UserHelper().getUserDetails(userName);
			// The registration made here is what destroyKeyValueUtil later removes by the same
			// token.
			PlatformGateKeeper.putCATUserDetails(token, userDetails);						
		} catch (DaoException ex) {
			// If getUserDetails throws, putCATUserDetails is skipped, the error is logged, and a
			// KeyValueUtil is still returned with a token that has no details registered.
			LOGGER.error(ex.getMessage(),ex);			
		}		
		// The token type is passed as the enum constant's name string, together with the token.
		return new KeyValueUtil(TokenType.USER_DETAILS.name(), token);
	}
	
	/**
	 * Undoes createKeyValueUtil's registration; callers invoke it from a finally block so it runs
	 * even when the delegate throws.
	 */
	private void destroyKeyValueUtil(KeyValueUtil mmUtil)
	{
		// The guard allows a null argument; createKeyValueUtil itself never returns null, since it
		// ends in a constructor call.
		if (mmUtil != null) {
			// Removal is keyed by the util's access token, matching the putCATUserDetails call in
			// createKeyValueUtil.
			PlatformGateKeeper.removeCATUserDetails(mmUtil.getAccessToken());
		}		
	}
}
