/*
 * Exposes role queries to web-service callers, with a login on every call. Each public method
 * first checks the user name and password against the servlet request taken from the JAX-WS
 * context. On success it registers that user's details in PlatformGateKeeper under a fresh random
 * token, builds a ResourceManagerUtil around the token, runs one role query and removes the token
 * again. A failed login returns CATServiceHelper's failure message in the requested output format.
 * Any exception is logged at debug level and becomes an empty string. Instances keep no state
 * beyond the context, request and authentication service set at construction.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.ResourceManagerUtil;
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

public class ResourceManagerServiceHelper {
    private final WebServiceContext wsctx;
    /**
     * Null when built without a WebServiceContext; it is still passed to authenticate in that
     * case.
     */
    private final HttpServletRequest servletRequest;
    private final AuthenticationService authenticationService;
    private static final Logger LOGGER = LogManager.getLogger(ResourceManagerServiceHelper.class);

    /**
     * For use outside a JAX-WS endpoint; both the context and the servlet request stay null.
     */
    public ResourceManagerServiceHelper() {
        this(null);
    }

    public ResourceManagerServiceHelper(WebServiceContext wsctx) {
        this.wsctx = wsctx;
        this.authenticationService = new AuthenticationService();
        if (Objects.isNull(this.wsctx)) {
            this.servletRequest = null;
        } else {
            // Looked up under the standard JAX-WS MessageContext.SERVLET_REQUEST key, which holds
            // the underlying HTTP request.
            this.servletRequest = (HttpServletRequest) this.wsctx.getMessageContext().get("javax.xml.ws.servlet.request");
        }
    }

    /**
     * Binds the user's details to a new token so the util can resolve the caller through that
     * token, marked with token type USER_DETAILS. If loading the details throws DaoException, the
     * error is logged at debug level and nothing is stored under the token, but a util carrying
     * that token is still returned.
     */
    private ResourceManagerUtil createResourceManagerUtil(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);
        try {
            final UserDetails userDetails = new UserHelper().getUserDetails(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            LOGGER.debug("Exception Occured", ex);
        }
        return new ResourceManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Drops the PlatformGateKeeper entry for the util's access token and ignores a null util. Each
     * util from createResourceManagerUtil must pass through here, or its entry stays registered.
     */
    private void destroyResourceManagerUtil(ResourceManagerUtil rsmUtil) {
        if (rsmUtil != null) {
            PlatformGateKeeper.removeCATUserDetails(rsmUtil.getAccessToken());
        }
    }

    public String getRole(String userName, String password
            , String outputFormat
            , String roleName) {

        // Stays empty when an exception is caught below, so failures in authentication, in the
        // lookup or in the query all reach the caller as an empty string.
        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            // Success is judged from the user object in the response, not from its response code;
            // a failed login creates no token, so nothing needs removing.
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final ResourceManagerUtil rsmUtil = createResourceManagerUtil(userName);
                try {
                    result = rsmUtil.getRoleAs(roleName, outputFormat);
                } finally {
                    // Cleanup runs whether getRoleAs returns normally or throws, so the token
                    // entry does not stay in PlatformGateKeeper.
                    destroyResourceManagerUtil(rsmUtil);
                }
            } else {
                // Example: a wrong password yields the status message from authResponse, formatted
                // per outputFormat, and no ResourceManagerUtil is built.
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            LOGGER.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Same flow as the overload without fillOptions; fillOptions goes unchanged to getRoleAs.
     */
    public String getRole(String userName, String password
            , String outputFormat
            , String roleName
            , int fillOptions) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final ResourceManagerUtil rsmUtil = createResourceManagerUtil(userName);
                try {
                    result = rsmUtil.getRoleAs(roleName, fillOptions, outputFormat);
                } finally {
                    destroyResourceManagerUtil(rsmUtil);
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
     * Lists roles instead of fetching one named role; fillOptions and outputFormat go straight to
     * getRolesAs.
     */
    public String getRoles(String userName, String password
            , String outputFormat
            , int fillOptions) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final ResourceManagerUtil rsmUtil = createResourceManagerUtil(userName);
                try {
                    result = rsmUtil.getRolesAs(fillOptions, outputFormat);
                } finally {
                    destroyResourceManagerUtil(rsmUtil);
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
     * userName and password authenticate the caller and pick the details stored under the token,
     * while userId is a separate argument passed to getUserRolesAs untouched.
     */
    public String getUserRoles(String userName, String password
            , String outputFormat
            , String userId) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final ResourceManagerUtil rsmUtil = createResourceManagerUtil(userName);
                try {
                    result = rsmUtil.getUserRolesAs(userId, outputFormat);
                } finally {
                    destroyResourceManagerUtil(rsmUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            LOGGER.debug("Exception Occured ", e);
        }

        return result;
    }
}
