/*
 * Runs association create, update, delete and read operations behind a username and password check
 * and returns text in the caller's chosen format. Each operation authenticates against the servlet
 * request captured at construction. When the check fails, it formats a login-failure message;
 * otherwise it builds an AssociationUtil tied to a fresh token whose user details are held in
 * PlatformGateKeeper, delegates the operation, and removes the token. createAssociationUtil and
 * destroyAssociationUtil work as a pair, so every token entry put in place is taken out again.
 * Only DaoException is caught and turned into the returned message; other exceptions propagate to
 * the caller.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.AssociationUtil;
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
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * <h1>Association Manager Platform Helper Service</h1>
 * </p>
 *
 */
public class AssociationServiceHelper {

    /**
     * Shared class logger, used for lookup failures in createAssociationUtil and for each
     * operation's DaoException.
     */
    private final static Logger LOGGER;

    static {
        LOGGER = LogManager.getLogger(AssociationServiceHelper.class);
    }

    /**
     * Kept only to reach the servlet request during construction; it is null when the no-argument
     * constructor is used.
     */
    private final WebServiceContext wsctx;
    /**
     * Passed to every authenticate call; it is null when no web service context was given.
     */
    private final HttpServletRequest servletRequest;
    /**
     * Created once per helper and reused by all ten operations.
     */
    private final AuthenticationService authenticationService;

    /**
     * Delegates with a null context, so servletRequest ends up null.
     */
    public AssociationServiceHelper() {
        this(null);
    }

    public AssociationServiceHelper(WebServiceContext wsctx) {
        this.wsctx = wsctx;
        authenticationService = new AuthenticationService();
        // Calling getMessageContext on a null context would throw, so the null case is handled
        // first.
        if (Objects.isNull(this.wsctx)) {
            servletRequest = null;
        }
        else {
            // The JAX-WS runtime stores the HTTP request in the message context under
            // MessageContext.SERVLET_REQUEST; the cast assumes a servlet-hosted endpoint.
            servletRequest = (HttpServletRequest) this.wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        }
    }

    /**
     * Public, so callers outside this class can also build a util, provided they pair it with
     * destroyAssociationUtil. It generates a token, fetches the user's details and stores them in
     * PlatformGateKeeper under that token, then builds the util with the USER_DETAILS token type
     * name and the same token.
     */
    public AssociationUtil createAssociationUtil(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);

        try {
            final UserDetails userDetails = new UserHelper().getUserDetails(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);

        }
        catch (DaoException ex) {
            // A failed lookup is only logged; the util is still built, carrying the token but with
            // no details stored under it.
            LOGGER.error(ex);
        }
        // The util receives the token type by its enum name string, not the enum value itself.
        return new AssociationUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Removes the PlatformGateKeeper entry under the util's access token; a null util leaves
     * everything unchanged.
     */
    public void destroyAssociationUtil(final AssociationUtil associationUtil) {
        if (associationUtil != null) {
            PlatformGateKeeper.removeCATUserDetails(associationUtil.getAccessToken());
        }
    }

    /**
     * Creates one association from the association string. The other nine operations take the same
     * steps (authenticate, create the util, delegate, destroy the util) and differ only in the
     * AssociationUtil call and its arguments.
     */
    public String createAssociation(final String userName, final String password, final String outputFormat, final String association) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            // Success is judged from the user object in the auth response; on failure no util or
            // token is created.
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE CREATE ASSOCIATION
                result = associationUtil.createAssociationAs(association, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            // Logged with its stack trace before the message is handed back as the result.
            LOGGER.error("Exception Occured ", e);
            // The exception message replaces the result as-is, whatever outputFormat asked for.
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Batch form of createAssociation: the whole associations string goes to createAssociationsAs
     * in one call, under a single token.
     */
    public String createAssociations(final String userName, final String password, final String outputFormat, final String associations) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE CREATE ASSOCIATION
                result = associationUtil.createAssociationsAs(associations, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Updates one association from the given string through updateAssociationAs.
     */
    public String updateAssociation(final String userName, final String password, final String outputFormat, final String association) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE UPDATE ASSOCIATION
                result = associationUtil.updateAssociationAs(association, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Batch update: the associations string goes to updateAssociationsAs in one call, under a
     * single token.
     */
    public String updateAssociations(final String userName, final String password, final String outputFormat, final String associations) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE UPDATE ASSOCIATION
                result = associationUtil.updateAssociationsAs(associations, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Deletes by a numeric id, which is passed through unchanged with no range check here.
     */
    public String deleteAssociation(final String userName, final String password, final String outputFormat, final int id) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE DELETE ASSOCIATION
                result = associationUtil.deleteAssociationAs(id, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Deletes by an ids string, which is passed unparsed to deleteAssociationsAs.
     */
    public String deleteAssociations(final String userName, final String password, final String outputFormat, final String ids) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE DELETE ASSOCIATION
                result = associationUtil.deleteAssociationsAs(ids, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Passes objectId and then objectTypeId, in that order, to deleteAssociationsByObjectTypeAs;
     * swapping the two int arguments would not be caught by the compiler.
     */
    public String deleteAssociationsByObjectType(final String userName, final String password, final String outputFormat, final int objectId, final int objectTypeId) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE DELETE ASSOCIATION
                result = associationUtil.deleteAssociationsByObjectTypeAs(objectId, objectTypeId, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Reads one association by numeric id; formatting per outputFormat is left to AssociationUtil.
     */
    public String getAssociation(final String userName, final String password, final String outputFormat, final int id) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE GET ASSOCIATION
                result = associationUtil.getAssociationAs(id, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Reads several associations from an ids string, which is passed unparsed to
     * getAssociationsAs.
     */
    public String getAssociations(final String userName, final String password, final String outputFormat, final String ids) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
                //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE GET ASSOCIATION
                result = associationUtil.getAssociationsAs(ids, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        return result;
    }

    /**
     * Passes objectId and then objectTypeId to getAssociationsByObjectTypeAs, the read counterpart
     * of deleteAssociationsByObjectType.
     */
    public String getAssociationsByObjectType(final String userName, final String password, final String outputFormat, final int objectId, final int objectTypeId) {
        String result = "";
        try {
            //DO AUTH
            RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);

            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) { //CREATE THE ASSOCIATION UTIL
                AssociationUtil associationUtil = createAssociationUtil(userName);
                //CALL THE GET ASSOCIATION
                result = associationUtil.getAssociationsByObjectTypeAs(objectId, objectTypeId, outputFormat);
                //DESTORY THE ASSOCIATION UTIL
                destroyAssociationUtil(associationUtil);
            }
            else {
                //INVALID AUTHENTICATION
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        }
        catch (DaoException e) {
            LOGGER.error("Exception Occured ", e);
            result = e.getMessage();
        }

        // Holds the util's output, the formatted login-failure message, or the DaoException
        // message, depending on which path ran.
        return result;
    }
}
