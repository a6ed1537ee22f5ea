/*
 * Serves relationship lookups to the web service layer. Each operation authenticates the name and
 * password against the servlet request from the web service context. On success it stores the
 * user's details in PlatformGateKeeper under a random 9-character token and asks a
 * RelationshipUtil bound to that token for the answer in the requested output format, then removes
 * the token. A failed login returns the message rendered by CATServiceHelper, and only
 * DaoException is caught and logged, so other runtime exceptions reach the caller.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.RelationshipUtil;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RelationshipServiceHelper {
	private static final Logger LOGGER = LogManager.getLogger(RelationshipServiceHelper.class);
	private final WebServiceContext wsctx;
	private final HttpServletRequest servletRequest;
	private final AuthenticationService authenticationService;

	public RelationshipServiceHelper() {
		this(null);
	}

	public RelationshipServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		authenticationService = new AuthenticationService();

		// Without a context there is no servlet request, and authentication receives null.
		if (Objects.isNull(this.wsctx))
			servletRequest = null;
		else
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get("javax.xml.ws.servlet.request");
	}

	/**
	 * On DaoException from the user lookup, only the exception is logged and the util is still
	 * returned with a token that has nothing stored under it.
	 */
	public RelationshipUtil createRelationshipUtil(String userName) {
		String token = ApplicationUtil.generateRandomString(9);
		try {
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			LOGGER.error(ex);
		}
		return new RelationshipUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Must follow each createRelationshipUtil so the stored details are removed; null is ignored.
	 */
	public void destroyRelationshipUtil(RelationshipUtil relationshipUtil) {
		if (relationshipUtil != null)
			PlatformGateKeeper.removeCATUserDetails(relationshipUtil.getAccessToken());
	}

	/**
	 * Looks up the relationship between the two object type ids, filtered by title and
	 * relationship type; the util is used directly, with no helper wrapper.
	 */
	public String getRelationship(String userName, String password, String outputFormat, int sourceObjectTypeId,
			int targetObjectTypeId, String title, String relationshipType) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				RelationshipUtil relationshipUtil = createRelationshipUtil(userName);
				result = relationshipUtil.getRelationshipAs(sourceObjectTypeId, targetObjectTypeId, title,
						relationshipType, outputFormat);
				destroyRelationshipUtil(relationshipUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Returns every relationship visible to the util in outputFormat, with the same authenticate,
	 * create, query and destroy order.
	 */
	public String getRelationships(String userName, String password, String outputFormat) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				RelationshipUtil relationshipUtil = createRelationshipUtil(userName);
				result = relationshipUtil.getRelationshipsAs(outputFormat);
				destroyRelationshipUtil(relationshipUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

}
