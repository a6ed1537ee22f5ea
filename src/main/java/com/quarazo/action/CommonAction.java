/*
 * Provides two Struts action methods that answer permission queries from request parameters,
 * putting the answer into the request attribute "responseText" and returning the "responsepage"
 * result. One checks the path configuration for "actionPath"; the other checks a user's
 * permissions on an object through ApplicationUtil.
 */
package com.quarazo.action;

import com.quarazo.autherization.PathAuthorizationConfig;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonAction extends ErwinAction<Object>{

	private static final Logger logger = LogManager
			.getLogger(CommonAction.class.getName());

	public CommonAction() {

	}

	/**
	 * A path config that exists and reports not authorized gives INVALID_ACCESS with a JSON
	 * response type. A missing config, or an authorized one, answers {"hasNoAccess": false}.
	 */
	public String isUserPermittedToAction() {
		PathAuthorizationConfig pathAuthConfig = ApplicationUtil.getUserPathAuthConfig(request, request.getParameter("actionPath"));
		if(pathAuthConfig != null && !pathAuthConfig.isAuthorized()) {
			request.setAttribute("webResponseType", ApplicationConstants.ResponseFormat.JSON.name());
			return INVALID_ACCESS;
		}
		String responseStr = "{\"hasNoAccess\": false}";
		request.setAttribute("responseText", responseStr);
		return "responsepage";
	}

	public String isUserPermittedToObject() {
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String permissionIdListString = request.getParameter("permissionIdList");
		boolean isPermitted = false;
		// A missing session answers not permitted; unlike validRequestByUser
		// no login check runs first.
		HttpSession session = request.getSession(false);
		if (session == null) {
			// The attribute holds a Boolean false, not a JSON string.
			request.setAttribute("responseText", isPermitted);
			return "responsepage";
		}
		UserDetails user = (UserDetails) session.getAttribute("userDetails");
		// A comma-separated list such as "3,7" becomes ["3", "7"], while a missing or empty
		// parameter is passed on as null rather than as an empty list. A session without
		// "userDetails" passes a null user.
		List perms = StringUtils.isEmpty(permissionIdListString) ? null : Arrays.asList(permissionIdListString.split(","));
		isPermitted =  ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, perms, user);
		request.setAttribute("responseText", isPermitted);
		return "responsepage";
	}

}
