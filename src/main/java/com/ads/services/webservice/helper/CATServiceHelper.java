/*
 * Authenticates web-service callers and loads dialog profile options for a numeric catId; it also
 * converts payloads between JSON, XML and Java objects. Login is checked against LDAP or against
 * the LoginDao lookup, depending on ApplicationUtil.isLDAPEnabled(). One overload of
 * loginValidation also checks a permission key against the user's roles. Profile options come from
 * a SQL lookup of profile and dialog ids, which are then passed to CFXDialogOptionsDao;
 * getCatProfileOptions relies on getProfileOptions for this. The only shared state is the static
 * logger, so the methods can be called in any order.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.helper.ExtendedProperty;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.LDAPAuthenticator;
import com.brivonix.cat.dao.CFXDialog;
import com.brivonix.cat.dao.CFXDialogOptionsDao;
import com.brivonix.cat.form.CATOption;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class CATServiceHelper {
	private static final Logger LOGGER = LogManager.getLogger(CATServiceHelper.class);

	/**
	 * Finds the profile id and dialog id for a profile name, limited to dialogs of catId, then
	 * asks the DAO for that pair's options. If no row matches, both ids stay 0 and the DAO is
	 * still called with (0, 0). A SQLException is logged and rethrown as DaoException, and the
	 * connection, statement and result set are released in every case.
	 */
	public List<CFXDialog> getProfileOptions(String profileName, int catId ) throws DaoException{
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		int catProfileId = 0;
		int catDialogId = 0;
		List<CFXDialog> list = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "select cat_dialog_profile_id , CAT_DIALOG_ID from CAT_DIALOG_PROFILE where CAT_DIALOG_PROFILE_NAME = ?" +" and CAT_DIALOG_ID in(select CAT_DIALOG_ID from CAT_DIALOG where CAT_ID = ? )";			
			pstm = con.prepareStatement(query);
			pstm.setString(1, profileName);
			pstm.setInt(2, catId);
			
			rs = pstm.executeQuery();
			// When several rows match, each row overwrites the ids, so the last row the database
			// returns is the one used.
			while (rs.next()) {
				catProfileId = rs.getInt("CAT_DIALOG_PROFILE_ID");
				catDialogId = rs.getInt("CAT_DIALOG_ID");
			}
			CFXDialogOptionsDao cad = new CFXDialogOptionsDao();
			list = cad.getCatProfileOptions(catDialogId, catProfileId);
		} catch (SQLException sqlException) {
			LOGGER.error("Exception occured in method: getProfileID with param  catId  : " + catId + "   ", sqlException);
			throw new DaoException("Exception occured in method: getProfileID with param  catId : " + catId + "   "+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * A null or whitespace-only username or password returns false before any lookup is made. With
	 * LDAP, the user must already have a local id above 0, so a user unknown locally is refused
	 * without contacting LDAP. Without LDAP, validateUser must return a non-empty list.
	 */
	public static boolean loginValidation(String username, String password) throws DaoException {
		if (username != null && username.trim().length() > 0 && password != null && password.trim().length() > 0) {
			if (ApplicationUtil.isLDAPEnabled()){
				if (UserHelper.getId(username) > 0){
					return ApplicationUtil.canLoginUser(username, UserHelper.getUserType(username)) && LDAPAuthenticator.isValidLDAPUser(username, password);
				} else {
					LOGGER.error(ApplicationUtil.escapeJava("Encountered LDAP Login: User needs to login into application atleast once from Web Portal, User Name: " + username));
					return false;
				}
			} else {
				return ApplicationUtil.canLoginUser(username, UserHelper.getUserType(username)) && new LoginDao().validateUser(username, password).size() > 0 ;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * canLoginUser is checked first in both modes. A null permissionKey accepts any authenticated
	 * user who has at least one role (LDAP) or a non-empty validateUser result (database). Any
	 * other case defers to AppSecurity.isPermitted with the key and the roles.
	 */
	public static boolean loginValidation(String username, String password,
			String permissionKey) throws DaoException {
		LoginDao logD = new LoginDao();
		if (username != null && username.trim().length() > 0 && password != null && password.trim().length() > 0) {
			if (ApplicationUtil.canLoginUser(username, UserHelper.getUserType(username))) {
				boolean isValid = false;
				if (ApplicationUtil.isLDAPEnabled()){
					// The && short-circuits, so LDAP is queried only when the username has a local
					// id above 0.
					isValid = UserHelper.getId(username) > 0 && LDAPAuthenticator.isValidLDAPUser(username, password);
					if (isValid){
						LDAPAuthenticator ldapa = new LDAPAuthenticator();
						UserDetails userDetails = ldapa.getUserDetails(username);
						if (permissionKey == null && userDetails.getRolesVo() != null && userDetails.getRolesVo().size() > 0) {
							return true;
						} else {
							return AppSecurity.isPermitted(permissionKey,userDetails.getRolesVo());
						}
					} else {
						return false;
					}
				} else {
					// rList feeds both the credential check here and the role lookup in the else
					// branch below.
					List rList = logD.validateUser(username, password);
					if (permissionKey == null && rList.size() > 0) {
						return true;
					} else {
						List<RolesVo> rolesList = PermissionServiceImpl.getRoles(rList);
						return AppSecurity.isPermitted(permissionKey,rolesList);
					}
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Each loop pass replaces the result, so only the last dialog's options are returned. An empty
	 * dialog list yields an empty ArrayList.
	 */
	public List<CATOption> getDefaultProfileOptions(int catId) throws DaoException {
		CFXDialogOptionsDao cad = new CFXDialogOptionsDao();
		List<CATOption> catOptList = new ArrayList<CATOption>();
		List<CFXDialog> list = cad.getCatProfileOptions(catId);

		for (CFXDialog catDialogList : list) {
			catOptList = catDialogList.getCatOptionsList();
		}
		return catOptList;
	}

	/**
	 * Same last-dialog rule as getDefaultProfileOptions, except the result is null when
	 * getProfileOptions returns no dialogs.
	 */
	public List<CATOption> getCatProfileOptions(int catId, String catProfileName) throws DaoException {

		List<CFXDialog> cdList = getProfileOptions(catProfileName,catId);
		List<CATOption> catOptList = null;

		for (CFXDialog catDialoglist : cdList) {
			catOptList = catDialoglist.getCatOptionsList();
		}
		return catOptList;
	}
	
	/**
	 * Reads every top-level JSON key as a string into a new map, then copies it over
	 * profileHMParams. Keys already in profileHMParams take the JSON value: for example, {a=1,b=2}
	 * patched with {"b":"9"} gives {a=1,b=9}. The caller's map is changed in place and also
	 * returned.
	 */
	public HashMap<String, String> patchUpOptionsWithJSON(HashMap<String, String> profileHMParams, JSONObject json) throws DaoException, JSONException {
		 HashMap<String, String> map = new HashMap<String, String>();
		 Iterator<?> keys = json.keys();
		while(keys.hasNext() ){
	        String key = (String) keys.next();
	        String value = json.getString(key); 
	        map.put(key, value);
	    }
		String val;
		for(String enm:map.keySet()){
				String key = enm;
				val = map.get(key);

					if (key != null && val != null) {
						  map.put(key, val);
					}
				
				
					}
		profileHMParams.putAll(map);
		return profileHMParams;
		}
	
	/**
	 * Input that is not a valid JSON object is logged at debug level and gives an empty string
	 * instead of an exception.
	 */
	public static String jsonToXml(String jsonString){
		try {
			JSONObject json = new JSONObject(jsonString);
			return XML.toString(json);
		} catch (JSONException ex){
			LOGGER.debug("Exception Occured ", ex);
			return "";
		}
	}
	
	/**
	 * Any outputFormat other than "xml" (case-insensitive) produces JSON.
	 */
	public static String loginFailedMessage(String outputFormat){
		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty("LoginFailed", "Unauthorized User Access");
		if (outputFormat.equalsIgnoreCase("xml")){
			return ExtendedProperty.convertToXML(ep);
		}
		return ExtendedProperty.convertToJSON(ep);
	}
	
	/**
	 * A null or empty message is replaced by the ER_0002 response message.
	 */
	public static String loginFailedMessage(String message,String outputFormat){
		if(StringUtils.isEmpty(message))
			message=APIConstants.AuthenticationResponseCode.ER_0002.getMessage();
		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty("LoginFailed", message);
		if (outputFormat.equalsIgnoreCase("xml")){
			return ExtendedProperty.convertToXML(ep);
		}
		return ExtendedProperty.convertToJSON(ep);
	}
	/**
	 * A null code falls back to ER_0002; the format choice follows the same xml-or-JSON rule as
	 * the other overloads.
	 */
	public static String loginFailedMessage(APIConstants.AuthenticationResponseCode code,String outputFormat,HttpServletRequest request){
		if(Objects.isNull(code))
			code=APIConstants.AuthenticationResponseCode.ER_0002;
		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty("LoginFailed", code.getMessage());
		if (outputFormat.equalsIgnoreCase("xml")){
			return ExtendedProperty.convertToXML(ep);
		}
		return ExtendedProperty.convertToJSON(ep);
	}
	
	/**
	 * Wraps output under the key "Output", for example "ok" becomes {"Output":"ok"}. If a
	 * JSONException occurs, it is logged and the JSON text of whatever the object holds so far is
	 * returned.
	 */
	public static String getFormatedOutput(Object output, String outputFormat){
		JSONObject outputJson = new JSONObject();
		try {
			outputJson.put("Output", output);
			if (outputFormat.equalsIgnoreCase("xml")){
				return XML.toString(outputJson);
			}
		} catch (JSONException ex){
			LOGGER.error("Exception Occured: ", ex);
		}
		return outputJson.toString();
	}
	
	/**
	 * If the put fails, the value is stored again through ApplicationUtil.putInJSONObject so that
	 * the JSON fallback still carries the output.
	 */
	public static String getFormatedOutput(String output, String outputFormat){
		JSONObject outputJson = new JSONObject();
		try {
			outputJson.put("Output", output);
			if (outputFormat.equalsIgnoreCase("xml")){
				return XML.toString(outputJson);
			}
		} catch (JSONException ex){
			LOGGER.error("Exception Occured: ", ex);
			ApplicationUtil.putInJSONObject(outputJson, "Output", output);
		}
		return outputJson.toString();
	}
	
	/**
	 * Compares the enum by identity; any value other than XML, including null, returns JSON.
	 */
	public static String getFormatedOutput(String output, APIConstants.OutputFormat outputFormat){
		JSONObject outputJson = new JSONObject();
		try {
			outputJson.put("Output", output);
			if (outputFormat == APIConstants.OutputFormat.XML){
				return XML.toString(outputJson);
			}
		} catch (JSONException ex){
			LOGGER.error("Exception Occured: ", ex);
		}
		return outputJson.toString();
	}
	
	/**
	 * Serializes with Jackson, so a null object becomes "{}". For xml, the JSON text is parsed
	 * again and converted. Any exception returns the last JSON string built ("{}" or the
	 * serialized text), never XML.
	 */
	public static String convertObjectToString(Object object, String outputFormat){
		ObjectMapper mapper = new ObjectMapper();
		String output = "{}";
		try {
			if (object != null){
				output = mapper.writeValueAsString(object);
			}
			if(outputFormat.equalsIgnoreCase("xml")){
				JSONObject jsonObj = new JSONObject(output);
				return XML.toString(jsonObj);
			}
		} catch (Exception ex){
			ex.printStackTrace();
			LOGGER.error(ex.getMessage(), ex);
		}
		return output;
	}
	
	/**
	 * Loads className by reflection and returns null when inputData is null or when parsing or
	 * class loading fails. An inputType of "list" (case-insensitive) maps to an ArrayList of that
	 * class; anything else maps to a single instance.
	 */
	public static Object convertStringToObject(String inputData, String inputFormat, String inputType, String className){
		if (inputData != null){
			try {
				Class<?> cls = Class.forName(className);
				ObjectMapper mapper = new ObjectMapper();
				if (inputFormat.equalsIgnoreCase("xml")){
					// expand self-closing tags into open/close pairs before converting to JSON
					inputData = inputData.replaceAll("<(\\w+)([^<]*?)/>" ,"<$1$2></$1>" );
					JSONObject xmlJsonObj = XML.toJSONObject(inputData);
					// Unwraps the "Output" envelope that getFormatedOutput produces, so XML made
					// by this class maps back to the inner payload.
					inputData = xmlJsonObj.has("Output") ? xmlJsonObj.getString("Output") : xmlJsonObj.toString();
				}
				if(inputType!= null && inputType.equalsIgnoreCase("list")){
					return mapper.readValue(inputData, mapper.getTypeFactory().constructCollectionType(ArrayList.class, cls));
				} else {
					return mapper.readValue(inputData, cls);
				}
			}catch (IOException | ClassNotFoundException | JSONException ex){
				LOGGER.error(ex.getMessage(), ex);
			}
		}
		return null;
	}
}
