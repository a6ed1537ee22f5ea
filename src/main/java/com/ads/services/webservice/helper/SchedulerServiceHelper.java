/*
 * Exposes scheduler job operations to web-service callers (create, update, read, delete and
 * clear), with a login on every call. Each operation checks the user name and password against the
 * servlet request from the JAX-WS context. It then stores the user's details in PlatformGateKeeper
 * under a fresh random token, wraps the token in a SchedulerUtil, makes one call on it and removes
 * the token in a finally block. A failed login yields CATServiceHelper's failure message in the
 * requested output format. Any exception is logged at debug level and yields an empty string. The
 * token helpers are public, so other callers can build a SchedulerUtil directly, and each such
 * create must be paired with destroySchedulerUtil.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SchedulerUtil;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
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

public class SchedulerServiceHelper {
    private final WebServiceContext wsctx;
    /**
     * Null when constructed without a context; authenticate still receives it.
     */
    private final HttpServletRequest servletRequest;
    private final AuthenticationService authenticationService;
    /**
     * Token setup failures are logged at error level, while the public operations log the
     * exceptions they catch at debug level.
     */
    private final static Logger logger = LogManager.getLogger(SchedulerServiceHelper.class);

    /**
     * For use outside a JAX-WS endpoint; the context and the servlet request both stay null.
     */
    public SchedulerServiceHelper() {
        this(null);
    }

    public SchedulerServiceHelper(WebServiceContext wsctx) {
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
     * Registers the details from UserHelper.getUserDetails under a new token and returns a util
     * bound to it with token type USER_DETAILS. On DaoException the error is logged and no entry
     * is stored, but the util is still returned with that unregistered token.
     */
    public SchedulerUtil createSchedulerUtil(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);
        try {
            final UserDetails userDetails = new UserHelper().getUserDetails(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            logger.error("Exception Occured ", ex);
        }
        return new SchedulerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Same steps as createSchedulerUtil, except that the details come from
     * UserDao.getUserDetailsByUserId, so the argument is used as a user id for that lookup and
     * UserHelper is not involved.
     */
    public SchedulerUtil createSchedulerUtilForBUP(final String userName) {
        final String token = ApplicationUtil.generateRandomString(9);
        try {
            final UserDetails userDetails = new UserDao().getUserDetailsByUserId(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            logger.error("Exception Occured ", ex);
        }
        return new SchedulerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Removes the PlatformGateKeeper entry stored under the util's access token; a null util is
     * ignored.
     */
    public void destroySchedulerUtil(SchedulerUtil smUtil) {
        if (smUtil != null) {
            PlatformGateKeeper.removeCATUserDetails(smUtil.getAccessToken());
        }
    }

    public String createJob(String userName, String password
            , String outputFormat
            , String schedulerJobObjJson) {

        // Returned unchanged when an exception is caught, so any failure inside the try reaches
        // the caller as an empty string.
        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            // Success is decided by the user object alone; a failed login never registers a token,
            // so the else branch has nothing to clean up.
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                // Each call creates its own token and util; nothing is reused between requests.
                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    // The JSON text is neither parsed nor checked here; it goes to createJobAs
                    // exactly as received.
                    result = schedulerUtil.createJobAs(schedulerJobObjJson, outputFormat);
                } finally {
                    // The token is removed even when createJobAs throws.
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                // Example: a wrong password skips token creation entirely, and the caller gets the
                // status message from authResponse rendered in outputFormat.
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            // At debug level the exception shows in the log only when debug is enabled for this
            // logger, and the caller sees just the empty result.
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Batch form of createJob: the whole JSON array string goes to createJobsAs in a single call
     * under one token.
     */
    public String createJobs(String userName, String password
            , String outputFormat
            , String schedulerJobObjsJsonArray) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.createJobsAs(schedulerJobObjsJsonArray, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Same flow as createJob, but through updateJobAs; the job JSON is not inspected here.
     */
    public String updateJob(String userName, String password
            , String outputFormat
            , String schedulerJobObjJson) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.updateJobAs(schedulerJobObjJson, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Batch form of updateJob, passing the array string to updateJobsAs in one call.
     */
    public String updateJobs(String userName, String password
            , String outputFormat
            , String schedulerJobObjsJsonArray) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.updateJobsAs(schedulerJobObjsJsonArray, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Looks a job up by objectType and jobName, both handed unchanged to getJobAs.
     */
    public String getJob(String userName, String password
            , String outputFormat
            , String objectType
            , String jobName) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.getJobAs(objectType, jobName, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Lists jobs for the object identified by objectType and objectId, through the getJobsAs
     * overload without a job type.
     */
    public String getJobs(String userName, String password
            , String outputFormat
            , String objectType
            , long objectId) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.getJobsAs(objectType, objectId, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Same as getJobs, but selects the getJobsAs overload that also takes jobType; the value is
     * passed on as given, including null.
     */
    public String getJobsByjobType(String userName, String password
            , String outputFormat
            , String objectType
            , long objectId
            , String jobType) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.getJobsAs(objectType, objectId, jobType, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Deletes by the same objectType and jobName pair that getJob reads with.
     */
    public String deleteJob(String userName, String password
            , String outputFormat
            , String objectType
            , String jobName) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.deleteJobAs(objectType, jobName, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Clears jobs for the object given by objectType and objectId, through clearJobsAs.
     */
    public String clearJobs(String userName, String password
            , String outputFormat
            , String objectType
            , long objectId) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.clearJobsAs(objectType, objectId, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }

    /**
     * Like clearJobs, except that clearJobsByJobTypeAs also receives jobType.
     */
    public String clearJobsByJobType(String userName, String password
            , String outputFormat
            , String objectType
            , long objectId
            , String jobType) {

        String result = "";
        try {

            final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse
                    = authenticationService.authenticate(userName, password, servletRequest);
            if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

                final SchedulerUtil schedulerUtil = createSchedulerUtil(userName);
                try {
                    result = schedulerUtil.clearJobsByJobTypeAs(objectType, objectId, jobType, outputFormat);
                } finally {
                    destroySchedulerUtil(schedulerUtil);
                }
            } else {
                result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }

        return result;
    }
}
