package com.zalnorex.mm.util;

import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.resourcemanager.servlets.LoginService;
import com.brivonix.resourcemanager.servlets.LoginServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public class LDAPAuthenticator{

	private static final Logger LOGGER = LogManager.getLogger(CATServiceHelper.class);
	
	private static String emailAtt 				= "mail";
	private static String displayNameAtt		= "displayName";
	private static String roleNameAtt 			= "cn";
	private static String roleDescriptionAtt 	= "description";
	private static String roleBaseAtt 			= "OU=AMMRoles";
	private static String roleFilterAtt 		= "member={0}";
	
	public static boolean printAllAttributes = false;
	
	/**
	 * Initialize the LDAP properties
	 * 
	 */
	static {
		Properties properties = new Properties();
		// The file location is derived from the application path, so each configured attribute
		// name below falls back to its built-in default when the file cannot be read.
		try (InputStream inputstream = new FileInputStream(ApplicationUtil.APP_PATH + "WEB-INF"+ApplicationUtil.AMM_FILE_SEPERATOR+"database"+ApplicationUtil.AMM_FILE_SEPERATOR+"database.properties")) {
			properties.load(inputstream);
		} catch (IOException e) {
			System.err.println("Could not load database properties file!!!  " + e.getMessage());
		}
		// Each property keeps the current default when absent, for example emailAttributeName
		// missing leaves "mail".
		emailAtt 				= properties.getProperty("emailAttributeName",emailAtt);
		displayNameAtt 			= properties.getProperty("displayNameAttribute",displayNameAtt);
		roleDescriptionAtt 		= properties.getProperty("roleDescriptionAttributeName",roleDescriptionAtt);
		roleFilterAtt 			= properties.getProperty("roleFilterAttributeName",roleFilterAtt);
		roleNameAtt 			= properties.getProperty("GroupRoleAttribute",roleNameAtt);
		// The role search base is read from the key "ConstructorArg", not from a key named after
		// roles.
		roleBaseAtt 			= properties.getProperty("ConstructorArg",roleBaseAtt);
		// A missing key gives parseBoolean(null), which is false, so attribute printing stays off
		// by default.
		printAllAttributes 		= Boolean.parseBoolean(properties.getProperty("printAllAttributes"));
	}
	
	/**
	 * This method is used to get the user email address
	 * 
	 * @param username
	 * @param userDetails
	 */
	public void getUserEmailAddress(String username, UserDetails userDetails){
		// This delegates to the same lookup as the single-argument overload but takes the user
		// name explicitly, so it need not equal userDetails.getUserId().
		populateUserDetails(username, userDetails);
	}
	
	
	/**
	 * This method is used to get all the roles for valid user
	 * 
	 * @param username
	 * 
	 * @return list of Role VO
	 */
	public List<RolesVo> searchUser(String username){
		// A fresh UserDetails is used, so only the role list of this lookup is returned and no
		// caller object is touched.
		UserDetails userDetails = new UserDetails();
		populateUserDetailsAndRoles(username, userDetails);		
		return userDetails.getRolesVo();
	}
	

	/**
	 * This method is used check the valid user
	 * 
	 * @param username
	 * @param password
	 * 
	 * @return true if valid or false if not valid
	 */
	public static boolean isValidLDAPUser(String username, String password) {
		// Returns false rather than throwing both when no AuthenticationManager is available and
		// when the credentials are rejected.
		try{			
			AuthenticationManager authenticationManager=	AMMContextLoader.getAuthenticationManager();
			if(authenticationManager==null) {
				LOGGER.error("AuthenticationManager is null at isValidLDAPUser ");
				return false;
			}
			UsernamePasswordAuthenticationToken token= 	new UsernamePasswordAuthenticationToken(username, password);
			Authentication authentication			 = 	authenticationManager.authenticate(token);
			// A manager may return an Authentication that is not marked authenticated; that counts
			// as invalid too.
			if (!authentication.isAuthenticated()) {
				return false;
			}
			return true;
		}catch(AuthenticationException e){
			LOGGER.error(ApplicationUtil.escapeJava("Inavlid LDAP Credentials at isValidLDAPUser " +e.getMessage()),e);
			return false;
		}		
	}

	/**
	 * Builds the user details with the roles known to the application
	 * 
	 * @param userId
	 * @return the filled user details
	 */
	public UserDetails getUserDetails(String userId) {
		// Roles only: fillUserDetails false keeps the LDAP name and email lookup and the settings
		// load out of this call.
		UserDetails userDetails = new UserDetails();
		userDetails.setUserId(userId);
		return fillUserDetails(userDetails,true,false);
	}

	/**
	 * Fills the roles of the user from LDAP; with fillUserDetails set,
	 * loads the user settings and LDAP name and email instead of the role VOs
	 * 
	 * @param userDetails
	 * @param fillRoles
	 * @param fillUserDetails
	 * @return the filled user details
	 */
	public UserDetails fillUserDetails(UserDetails userDetails,
			boolean fillRoles, boolean fillUserDetails) {
		try{
			// A null argument is returned unchanged, so callers get null back rather than an
			// exception.
			if (null == userDetails) {
				return userDetails;
			}
			String userName = userDetails.getUserId();
			List<String> roles = new ArrayList<>();
			List<RolesVo> rolesList = new ArrayList<>();

			// This performs its own LDAP user search; with fillUserDetails set, a second search
			// follows in getUserEmailAddress.
			List<RolesVo> rolesVos = searchUser(userName);		
			if(null != rolesVos){
				rolesVos.forEach(rolesVo ->{
					// Only LDAP roles that the application also knows by name are kept; unknown
					// group names are dropped from both lists.
					RolesVo rolesVoObj = PermissionServiceImpl.getRoleByName(rolesVo.getRoleName());
					if (null != rolesVoObj) {
						rolesList.add(rolesVoObj);
						// The stored name is the LDAP-side name after checkRoleName, for example
						// the configured admin group becomes "Administrator".
						roles.add(rolesVo.getRoleName());
					}
				});
			}
			userDetails.setRoles(roles);

			// With fillUserDetails set, the role VOs are left as they were on the object returned
			// by getUserSettings.
			if(!fillUserDetails){
				userDetails.setRolesVo(rolesList);
			}
			if (fillUserDetails) {
				LoginService loginService = new LoginServiceImpl();
				// getUserSettings may return a different object, so later steps and the return
				// value use that result.
				userDetails = loginService.getUserSettings(userDetails);
				getUserEmailAddress(userName, userDetails);
			}
		}catch(SQLException ex){
			LogManager.getLogger(LDAPAuthenticator.class.getName()).error(ex);
		}
		return userDetails;
	}

	/**
	 * This method is used to get the user email address
	 * 
	 * @param userDetails
	 */
	public void getUserEmailAddress(UserDetails userDetails) {
		populateUserDetails(userDetails.getUserId(), userDetails);
	}

	/**
	 * This method is used to populated the user details
	 * 
	 * @param username
	 * @param userDetails
	 */
	private void populateUserDetails(String username, UserDetails userDetails) {	
		DirContextOperations  userFromSearch = null;
		try {
			// Any search failure is logged and treated like a user not found, so the fields stay
			// unset.
			userFromSearch =   AMMContextLoader.getUserSearch().searchForUser(username);
		}catch(Exception e) {
			LOGGER.error("Error while fetchingm Ldap User details"+e);				
		}	
		if(!Objects.isNull( userFromSearch ) ) {
			Attributes atrbts;
			atrbts = userFromSearch.getAttributes();
			printAttributes( atrbts);
			// Both full-name fields come from the same display name attribute.
			userDetails.setLoginUserFullName(getValue(atrbts, displayNameAtt));
			userDetails.setUserFullName(getValue(atrbts, displayNameAtt));
			userDetails.setUserEmailAddress(getValue(atrbts, emailAtt));
		}else {
			LOGGER.error("No user Details found");				
		}
	}
	/**
	 * This method is used to populated the user details and the LDAP roles of the user
	 * 
	 * @param username
	 * @param userDetails
	 */
	private void populateUserDetailsAndRoles(String username, UserDetails userDetails) {
		// The empty list is attached before the search, so callers always get a non-null list even
		// when the user or role lookup fails.
		List<RolesVo> roleList	  											= new LinkedList<>();	
		userDetails.setRolesVo(roleList);


		DirContextOperations  userFromSearch = null;
		try {
			userFromSearch =   AMMContextLoader.getUserSearch().searchForUser(username);
		}catch(Exception e) {
			LOGGER.error("Error while fetchingm Ldap User details"+e);				
		}	
		if(!Objects.isNull( userFromSearch ) ) {
			try {
				Attributes atrbts; 
				atrbts = userFromSearch.getAttributes();
				printAttributes( atrbts);
				userDetails.setLoginUserFullName(getValue(atrbts, displayNameAtt));
				userDetails.setUserFullName(getValue(atrbts, displayNameAtt));
				userDetails.setUserEmailAddress(getValue(atrbts, emailAtt));
				// The filter placeholder {0} receives the user's full DN; the user name is passed
				// as a second argument that the default "member={0}" filter does not use.
				AMMContextLoader.getLdapTemplate()
				.searchForMultipleAttributeValues(roleBaseAtt, roleFilterAtt, new String[]{userFromSearch.getNameInNamespace(),username}, new String[]{roleNameAtt, roleDescriptionAtt})
				.stream().map(item -> {
					RolesVo rolesVo			= new RolesVo();
					rolesVo.setRoleName(checkRoleName(item.get(roleNameAtt) ));
					rolesVo.setRoleDescr(getDisc(item.get(roleDescriptionAtt)));
					return rolesVo;
				})
				.forEach(roleList::add);
			}catch(Exception e) {
				LOGGER.error("Error while fetching Ldap User Role details"+e);				
			}	

		}else {
			LOGGER.error("No user Details found");				
		}
	}

	/**
	 * Reads the first value of an attribute, trimmed
	 * 
	 * @param atrbts
	 * @param key
	 * @return the value or null if the attribute is missing
	 */
	private String getValue(Attributes atrbts,String key) {
		try {
			// Returns only the first value of a multi-valued attribute, trimmed, and null when the
			// attribute is missing or unreadable.
			Attribute val = atrbts.get(key);
			if(Objects.isNull( val ) ) {
				return null;	
			}else{
				return val.get().toString().trim();
			}
		}catch(NamingException ex) {
			LOGGER.error(ex);
		}
		return null;
	}
	/**
	 * This method is used to check the role name 
	 * does only validates for admin group defined in LDAPConfiguration
	 *  else return
	 * @param roleName
	 * @return
	 */
	private String checkRoleName(  String roleName  ) {

		// The comparison ignores case, so any casing of the configured admin group maps to
		// "Administrator".
		if(ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(roleName)) {
			return  "Administrator";
		}else {
			return roleName;
		}
	}
	/**
	 * This method is used to check the role name 
	 * does only validates for admin group defined in LDAPConfiguration
	 *  else return
	 * @param roleNameList
	 * @return
	 */
	private String checkRoleName(  List<String> roleNameList  ) {

		// A null or empty value list gives a null role name, which then matches no known role in
		// fillUserDetails.
		if( roleNameList== null || roleNameList.size()==0) {
			return null;
		}
		// Only the first value is considered when the attribute holds several names.
		String roleName = roleNameList.get(0);

		if(ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(roleName)) {
			return  "Administrator";
		}else {
			return roleName;
		}
	}

	/**
	 * Returns the first role description or a default text
	 * 
	 * @param roleDiscs
	 * @return
	 */
	private String getDisc(  String[] roleDiscs  ) {

		// A missing or empty description yields the fixed reminder text instead of null.
		if(	roleDiscs!=null && roleDiscs.length > 0 ) {
			return roleDiscs[0];
		}else {
			return "Please Update Role Description in LDAP Server";
		}
	}	
	/**
	 * This method is used to print all attributes of LDAP
	 *  
	 * @param atrbts
	 */
	private void printAttributes( Attributes atrbts ) {
		// Output goes to standard output, not the logger, and only when printAllAttributes is set
		// in the properties file.
		if(printAllAttributes) {
			NamingEnumeration<? extends Attribute> allAtrbts ;
			try {
				allAtrbts = atrbts.getAll();
				while(allAtrbts.hasMore()) {
					Attribute attrdata = allAtrbts.next();
					System.out.println("###################### Attribute Id : " + attrdata.getID()+ " \nAttribute value : "+(attrdata.get()));
				}
			} catch (NamingException e) {
			}
		}
	}

	/**
	 * Returns the first role description or a default text
	 * 
	 * @param roleDiscs
	 * @return
	 */
	private String getDisc(  List<String> roleDiscs  ) {

		// Same rule as the array overload: first value, or the reminder text when there is none.
		if(	roleDiscs!=null && roleDiscs.size() > 0 ) {
			return roleDiscs.get(0);
		}else {
			return "Please Update Role Description in LDAP Server";
		}
	}
}
