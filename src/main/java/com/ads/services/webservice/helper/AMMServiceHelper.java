/*
 * Serves analytic-metrics queries behind a username and password check and returns text in the
 * caller's chosen output format. Each public query method authenticates against the servlet
 * request captured at construction. When the check fails, it returns a formatted login-failure
 * message; otherwise it builds an AMMUtil bound to a fresh per-call token, delegates to it, and
 * then releases the token. The user's details sit in PlatformGateKeeper under that token only
 * between createAMMUtil and destroyAMMUtil. isValidLogin runs no query; it only reports whether
 * the credentials pass, as JSON under an "Output" key or converted to XML.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.AMMUtil;
import com.ads.api.util.BaseUtil;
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
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * <p>
 *        <h1>Analytic Metrics Manager Platform Helper Service</h1>
 * </p>
 *
 */
public class AMMServiceHelper {

    /**
     * Kept only to reach the servlet request during construction; it is null when the helper is
     * built with the no-argument constructor.
     */
    private final WebServiceContext wsctx;
    /**
     * Passed to every authenticate call; it is null when no web service context was supplied, so
     * authenticate then receives null.
     */
    private final HttpServletRequest servletRequest;
    /**
     * One instance per helper, created in the constructor and reused by every method.
     */
    private final AuthenticationService authenticationService;

    /**
     * Delegates with a null context, so servletRequest ends up null.
     */
    public AMMServiceHelper() {
        this(null);
    }

    public AMMServiceHelper(WebServiceContext wsctx) {
        this.wsctx = wsctx;
        authenticationService = new AuthenticationService();
        // Calling getMessageContext on a null context would throw, so the no-context case is
        // handled first.
        if (Objects.isNull(this.wsctx)) {
            servletRequest = null;
        }
        else {
            // The JAX-WS runtime exposes the HTTP request in the message context under
            // MessageContext.SERVLET_REQUEST; the cast assumes a servlet-hosted endpoint.
            servletRequest = (HttpServletRequest) this.wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        }
    }

    /**
     * Authenticates, then returns AMMUtil.getAllInfo output for the user. The six query methods
     * below take the same steps and differ only in which AMMUtil method they call.
     */
    public String getAllInfo(final String userName, final String password, final String outputFormat) {
        String result = "";

        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            // Success is judged from the user object in the auth response, not from its status
            // message.
            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                // Returns early with the status message formatted per outputFormat, so no AMMUtil
                // or token is created in this case.
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            // Creating the util registers the user's details under a new token, which
            // destroyAMMUtil removes once the query returns.
            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getAllInfo(userName, password, outputFormat);
            // Reached only when the query returns normally; the token entry is removed before the
            // result is handed back.
            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            // Any exception from authentication or the query becomes the returned text,
            // unformatted, in place of the query result.
            return e.getMessage();
        }
        return result;
    }

    public String getApplicationInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getApplicationInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public String getSystemInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getSystemInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public String getVirtualMachineInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getVirtualMachineInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public String getVirtualMachineJVMInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getVirtualMachineJVMInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public String getVirtualMachineJREInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getVirtualMachineJREInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    public String getLicenseInfo(final String userName, final String password, final String outputFormat) {
        String result = "";
        try {
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                return CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }

            AMMUtil aMMUtil = createAMMUtil(userName);
            result = aMMUtil.getLicenseInfo(userName, password, outputFormat);

            destroyAMMUtil(aMMUtil);
        }
        catch (Exception e) {
            return e.getMessage();
        }
        return result;
    }

    /**
     * Reports whether the credentials authenticate, without running any query. The user name is
     * checked before the password, and both checks use trim. For example, a name of only spaces
     * yields "Please enter User Name", and authenticate is never called.
     */
    public String isValidLogin(final String userName, final String password, final String outputFormat) {
        /**
         * The final Response Object will be created and return from this method.
         */
        RequestStatus reqStatus = new RequestStatus<>();
        // Jackson serializes the RequestStatus bean to a JSON string, which is then reparsed into
        // an org.json object so it can be nested under "Output".
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();

        try {
            //checking user name
            if (userName == null || "".equals(userName.trim())) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Please enter User Name");
            }
            else if (password == null || "".equals(password.trim())) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Please enter Password");
            }
            else {
                /**
                 * AUTHENTICATE THE USER
                 */
                RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

                // Both branches copy the authentication status message; only the success flag
                // differs between a passed and a failed login.
                if (!ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                    reqStatus.setRequestSuccess(false);
                    reqStatus.setStatusMessage(authResponse.getStatusMessage());
                }
                else {
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setStatusMessage(authResponse.getStatusMessage());
                }
            }

            // For an empty password, Output holds the unsuccessful status together with "Please
            // enter Password".
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));
        }
        catch (Exception ex) {
            LogManager.getLogger(AMMServiceHelper.class.getName()).error(ex.getMessage(), ex);

            // On any failure, Output holds just the exception message as a plain value instead of
            // the serialized status object.
            ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());
        }

        // Only "xml", in any letter case, switches the result to XML; every other value, including
        // an unknown one, returns the JSON text.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Generates a token, looks up the user's details, and hands them to PlatformGateKeeper under
     * that token. The util is built with the USER_DETAILS token type name and the same token.
     */
    private AMMUtil createAMMUtil(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);

        try {
            final UserDetails userDetails = new UserHelper().getUserDetails(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);

        }
        catch (DaoException ex) {
            // A lookup failure is only logged; the util is still returned with the token, though
            // nothing was stored under it.
            LogManager.getLogger(AMMServiceHelper.class.getName()).error(ex);
        }

        return new AMMUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Removes the entry keyed by the util's access token, which is the token createAMMUtil stored;
     * a null util is ignored.
     */
    private void destroyAMMUtil(final AMMUtil ammUtil) {
        if (ammUtil != null) {
            PlatformGateKeeper.removeCATUserDetails(ammUtil.getAccessToken());
        }
    }
}
