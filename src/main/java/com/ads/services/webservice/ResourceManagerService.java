package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants;
import com.ads.services.webservice.helper.ResourceManagerServiceHelper;

import javax.annotation.Resource;
import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.ws.WebServiceContext;

/**
 * This class exposes the Resource Manager Service functionality as Web Service
 */
@WebService(serviceName = "ResourceManagerService")
public class ResourceManagerService {
	/**
	 * The container injects this context, and every operation passes it to a new helper.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Returns the Role
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param roleName
	 *            Name of the Role
	 * @return
	 */
	@WebMethod(operationName = "getRole")
	public String getRole(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "roleName") @XmlElement(required = true) String roleName) {
		// roleName is forwarded without fill options. The two-argument helper overload decides the
		// default.
		ResourceManagerServiceHelper resourceManagerServiceHelper = new ResourceManagerServiceHelper(
				wsctx);
		// This calls the getRole overload without fillOptions. getRoleWithOptions calls the
		// overload that takes it.
		return resourceManagerServiceHelper.getRole(userName, password,
				outputFormat, roleName);
	}

	/**
	 * Returns the Role
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param roleName
	 *            Name of the Role
	 * @param fillOptions
	 *            fill option value as defined by APIConstants.RSMFillOptions
	 * @return
	 */
	@WebMethod(operationName = "getRoleWithOptions")
	public String getRoleWithOptions(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "roleName") @XmlElement(required = true) String roleName,
			@WebParam(name = "fillOptions") @XmlElement(required = true) int fillOptions) {
		// fillOptions is an int code from APIConstants.RSMFillOptions. It is not range-checked
		// here.
		ResourceManagerServiceHelper resourceManagerServiceHelper = new ResourceManagerServiceHelper(
				wsctx);
		// This calls the same helper method name as getRole, but the overload with the extra int
		// argument.
		return resourceManagerServiceHelper.getRole(userName, password,
				outputFormat, roleName, fillOptions);
	}

	/**
	 * Returns the Array of Roles
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @return
	 */
	@WebMethod(operationName = "getRoles")
	public String getRoles(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat) {
		// getRoles calls getRolesWithOptions directly with RSMFillOptions.NONE rather than
		// building its own helper. Any change to the options path therefore also applies here.
		return getRolesWithOptions(userName, password, outputFormat,
				APIConstants.RSMFillOptions.NONE.toInt());
	}

	/**
	 * Returns the Array of Roles
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param fillOptions
	 * @return
	 */
	@WebMethod(operationName = "getRolesWithOptions")
	public String getRolesWithOptions(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "fillOptions") @XmlElement(required = true) int fillOptions) {
		// A new helper is created per call, bound to the current request context.
		ResourceManagerServiceHelper resourceServiceHelper = new ResourceManagerServiceHelper(
				wsctx);
		// fillOptions is forwarded unchanged.
		return resourceServiceHelper.getRoles(userName, password, outputFormat,
				fillOptions);
	}

	/**
	 * Returns the Array of Roles of the specified user
	 * 
	 * @param userName
	 * @param password
	 * @param outputFormat
	 * @param userId
	 * @return
	 */
	@WebMethod(operationName = "getUserRoles")
	public String getUserRoles(
			@WebParam(header = true, name = "Username") String userName,
			@WebParam(header = true, name = "Password") String password,
			@WebParam(name = "outputFormat") @XmlElement(required = true) String outputFormat,
			@WebParam(name = "userId") @XmlElement(required = true) String userId) {
		// userId is passed as a string, while other services use numeric ids.
		ResourceManagerServiceHelper resourceRoleHelper = new ResourceManagerServiceHelper(
				wsctx);
		// This returns the roles of userId, which need not be the caller identified by the
		// Username header.
		return resourceRoleHelper.getUserRoles(userName, password, outputFormat,
				userId);
	}
}
