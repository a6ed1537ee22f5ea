package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.ads.api.util.helper.ResourceManagerUtilHelper;

import java.util.List;

/**
 * Utility class for providing access to ESM server RSM related services
 * <br/>
 * Ex: ResourceManagerUtil resourceManagerUtil = new ResourceManagerUtil(accessToken);
 */
public class ResourceManagerUtil extends BaseUtil
{
	/**
	 * Constructor for ResourceManagerUtil with default token type
	 * 
	 * @param accessToken
	 *            -- Authentication credentials
	 */
	public ResourceManagerUtil(String accessToken)
	{
		// The token is handed to BaseUtil with its default token type, and every RSM call on this
		// instance uses it.
		super(accessToken);
	}

	/**
	 * Constructor for ResourceManagerUtil with user provided token type
	 * 
	 * @param tokenType
	 *            -- Provide the token type
	 * @param accessToken
	 *            -- Authentication credentials
	 */
	public ResourceManagerUtil(String tokenType, String accessToken)
	{
		// The token type is passed through exactly as given, with no validation here.
		super(tokenType, accessToken);
	}

	/**
	 * This method returns an instance of Role for the given role name
	 * 
	 * @param roleName Name of the role
	 * @return Role Instance
	 * @exception Exception
	 */
	public Role getRole(String roleName) throws Exception
	{
		// The one-argument form asks for the NONE fill option, so the Role comes back without the
		// optional elements selected by the rsmOptions bitmask.
		return getRole(roleName, APIConstants.RSMFillOptions.NONE.toInt());
	}

	/**
	 * This method returns an instance of Role for the given role name
	 * 
	 * @param roleName Name of the role
	 * @param rsmOptions bitmask of the elements to be filled in Role bean
	 *            instance
	 * @return Role Instance
	 * @exception Exception
	 */
	public Role getRole(String roleName, int rsmOptions) throws Exception
	{
		// rsmOptions is a bitmask of the elements to fill in the Role. It is forwarded without any
		// check that its bits are valid.
		return new ResourceManagerUtilHelper(this).getRole(roleName, rsmOptions);
	}

	/**
	 * This method returns list of roles
	 * 
	 * @return List of Role objects
	 */
	public List<Role> getRoles()
	{
		// Like getRole(String), this defaults to the NONE fill option.
		return getRoles(APIConstants.RSMFillOptions.NONE.toInt());
	}

	/**
	 * This method returns list of roles defined for the given user id
	 * 
	 * @param userId Unique ID of the user
	 * @return List of Role objects applicable for the given user
	 * @exception Exception
	 */
	public List<Role> getUserRoles(String userId) throws Exception
	{
		// No fill option is passed here, so the helper alone decides how much of each Role is
		// filled in.
		return new ResourceManagerUtilHelper(this).getUserRoles(userId);
	}

	/**
	 * This method returns list of roles
	 * 
	 * @param rsmOptions bitmask of the elements to be filled in Role bean
	 *            instance
	 * @return List of Role objects
	 */
	public List<Role> getRoles(int rsmOptions)
	{
		// rsmOptions is forwarded as is. A new helper is built on every call.
		return new ResourceManagerUtilHelper(this).getRoles(rsmOptions);
	}

	/**
	 * This method returns an instance of Role for the given role name
	 * 
	 * @param roleName
	 *            Name of the role
	 * @param outputFormat
	 *            supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRoleAs(String roleName, String outputFormat)
	{
		// No rsmOptions are passed here. This differs from getRolesAs(String), which passes NONE
		// explicitly.
		return new ResourceManagerUtilHelper(this).getRoleAs(roleName, outputFormat);
	}

	/**
	 * This method returns an instance of Role for the given role name
	 * 
	 * @param roleName
	 *            Name of the role
	 * @param rsmOptions
	 *            bitmask of the elements to be filled in Role bean
	 *            instance
	 * @param outputFormat
	 *            supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRoleAs(String roleName, int rsmOptions, String outputFormat)
	{
		// The explicit bitmask form of getRoleAs.
		return new ResourceManagerUtilHelper(this).getRoleAs(roleName, rsmOptions, outputFormat);
	}

	/**
	 * This method returns list of roles
	 * 
	 * @param outputFormat
	 *            supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRolesAs(String outputFormat)
	{
		// Delegates to the overload below with NONE, so the default stays defined in one place.
		return this.getRolesAs(APIConstants.RSMFillOptions.NONE.toInt(), outputFormat);
	}

	/**
	 * This method returns list of roles
	 * 
	 * @param rsmOptions bitmask of the elements to be filled in Role bean
	 *            instance
	 * @param outputFormat supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getRolesAs(int rsmOptions, String outputFormat)
	{
		// A new helper is built on every call, and no checked exception is declared.
		return new ResourceManagerUtilHelper(this).getRolesAs(rsmOptions, outputFormat);
	}

	/**
	 * This method returns list of roles defined for the given user id
	 * 
	 * @param userId Unique ID of the user
	 * @param outputFormat supported output formats<br/>
	 *            application/json <br/>
	 *            application/xml
	 * @return String representing output in requested format
	 */
	public String getUserRolesAs(String userId, String outputFormat)
	{
		// The user id is forwarded as a String without any check in this class.
		return new ResourceManagerUtilHelper(this).getUserRolesAs(userId, outputFormat);
	}
}
