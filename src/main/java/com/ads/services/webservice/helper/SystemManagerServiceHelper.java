/*
 * Exposes one method per operation that checks a user name and password and then runs a single
 * SystemManagerUtil call on systems, environments, tables, columns, indexes, documents, codesets
 * or publishing, returning the util's String reply in the caller's outputFormat. Each entry
 * authenticates through the AuthenticationService held by the helper, passing the servlet request
 * captured from the JAX-WS context at construction. After a successful login it registers the
 * user's details with PlatformGateKeeper under a fresh random token, builds a util bound to that
 * token, calls it, and removes the token in a finally block. A failed login returns the text built
 * by loginFailedMessage, and any exception is logged at debug level and produces an empty-string
 * reply.
 */
package com.ads.services.webservice.helper;

import static com.ads.services.webservice.helper.CATServiceHelper.loginFailedMessage;
import static com.brivonix.util.ApplicationUtil.isLoginSuccessfull;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.SystemManagerUtil;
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
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Instances keep no per-call state beyond the three final fields, so the entry methods share only
 * the servlet request and the authentication service fixed at construction. The token entries they
 * create live in the static PlatformGateKeeper, not in this object, so they outlast the helper
 * unless destroySystemManagerUtil removes them.
 */
public class SystemManagerServiceHelper {

    /**
     * Used only by the constructor to read the servlet request; no entry method reads it
     * afterwards.
     */
    private final WebServiceContext wsctx;
    /**
     * Read once from the message context, so an instance is tied to the request it was built in.
     * It is null when no context was given, and every authenticate call then receives that null.
     */
    private final HttpServletRequest servletRequest;
    /**
     * A new AuthenticationService for each helper instance; every entry method authenticates
     * through this same object.
     */
    private final AuthenticationService authenticationService;

    /**
     * Shared by all instances. Entry methods log caught exceptions at debug level, and
     * createSystemManagerUtil logs lookup failures at error level.
     */
    private static final Logger logger = LogManager.getLogger(SystemManagerServiceHelper.class);

    /**
     * For callers outside a JAX-WS request: delegates with a null context, which leaves
     * servletRequest null.
     */
    public SystemManagerServiceHelper() {
        this(null);
    }

    /**
     * The servlet request is read here, not on each call, so construction must happen while JAX-WS
     * is handling a request; WebServiceContext provides a message context only during request
     * processing.
     */
    public SystemManagerServiceHelper(WebServiceContext wsctx) {
        this.wsctx = wsctx;
        this.authenticationService = new AuthenticationService();
        // A null context skips the lookup, which would otherwise throw a NullPointerException on
        // getMessageContext.
        if (Objects.isNull(this.wsctx)) {
            this.servletRequest = null;
        } else {
            // MessageContext is a map of String to Object, so the cast is required. If the
            // property is absent, get returns null and the field stays null.
            this.servletRequest = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
        }
    }

    /**
     * Forwards smSystemObjJson unparsed to createSystemAs, with outputFormat moved to the last
     * argument. Only the util reads the JSON, so a malformed payload surfaces as an exception
     * inside the util and ends in the catch below.
     */
    public String createSystem(String userName, String password, String outputFormat, String smSystemObjJson) {
        // Starts as an empty string, so a caller whose call throws before either assignment
        // receives an empty string rather than null.
        String result = "";
        try {
            // Authentication runs before any token is created, so a rejected login never touches
            // PlatformGateKeeper. The servlet request passed here is null when the helper was
            // built without a context.
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            // Success is decided from authResponse.getUserObject() through the statically imported
            // isLoginSuccessfull. The status message is read only on the failure branch.
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                // Created before the inner try. If creation throws, no util exists to destroy, and
                // the exception goes straight to the outer catch.
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    // The assignment happens only when the util returns normally. If the util
                    // throws, the finally still removes the token and result keeps its empty
                    // value.
                    result = smUtil.createSystemAs(smSystemObjJson, outputFormat);
                } finally {
                    // The entry is removed only after the util has finished, whether it replied or
                    // threw, because the util acts as the user through its token while it works.
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                // The failure reply comes from CATServiceHelper.loginFailedMessage, built from the
                // authentication status message and rendered in the same outputFormat the caller
                // asked for.
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            // Catches every checked and unchecked exception, including those from authenticate and
            // from the util after cleanup has run. The caller sees only the empty string, and the
            // stack trace is visible only when debug logging is enabled.
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Lists systems through getSystemsAs, which takes only the output format; apart from the
     * credentials this entry has no filter argument.
     */
    public String getSystems(String userName, String password, String outputFormat) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getSystemsAs(outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Looks a system up by name with the String overload of getSystemAs. getSystemById below
     * reaches the int overload of the same util method, so the static type of the argument decides
     * which one runs.
     */
    public String getSystem(String userName, String password, String outputFormat, String systemName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getSystemAs(systemName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Same flow as getSystem but keyed by an int. For example, getSystemById(u, p, f, 7) ends in
     * smUtil.getSystemAs(7, f) once the login succeeds.
     */
    public String getSystemById(String userName, String password, String outputFormat, int systemId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getSystemAs(systemId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Fetches through getSystemDocumentsAs(systemId, outputFormat). The id is not checked here, so
     * zero or negative values reach the util unchanged.
     */
    public String getSystemDocuments(String userName, String password, String outputFormat, int systemId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getSystemDocumentsAs(systemId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Turns a system name into an id through getSystemIdAs. The reply is still a String formatted
     * by outputFormat, not an int, so callers parse it according to that format.
     */
    public String getSystemId(String userName, String password, String outputFormat, String systemName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getSystemIdAs(systemName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Same payload handling as createSystem: the JSON string goes unparsed to updateSystemAs, and
     * a null string is passed along as null.
     */
    public String updateSystem(String userName, String password, String outputFormat, String smSystemObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateSystemAs(smSystemObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Deletes by numeric id only. deleteSystemDocuments and deleteSystemDocumentsBySystemName are
     * separate entries with their own util calls.
     */
    public String deleteSystem(String userName, String password, String outputFormat, int systemId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteSystemAs(systemId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Forwards smEnvironmentObjJson unchanged to createEnvironmentAs; the helper adds only
     * authentication and token handling around the call.
     */
    public String createEnvironment(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.createEnvironmentAs(smEnvironmentObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Scoped by the parent system id, which is forwarded as the first argument of
     * getEnvironmentsAs, followed by outputFormat.
     */
    public String getEnvironments(String userName, String password, String outputFormat, int systemId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentsAs(systemId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Single-id lookup through the two-argument getEnvironmentAs. The class also has a
     * six-argument getEnvironment further down that adds fillMetadata and useReferenceId, and
     * getEnvironmentByName, which reaches a three-argument getEnvironmentAs.
     */
    public String getEnvironment(String userName, String password, String outputFormat, int environmentId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentAs(environmentId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Finds an environment by name inside the system given by systemId. The String second argument
     * selects the (int, String, String) util overload, so getEnvironmentByName(u, p, f, 3, DEV)
     * calls getEnvironmentAs(3, DEV, f).
     */
    public String getEnvironmentByName(String userName, String password, String outputFormat, int systemId, String environmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentAs(systemId, environmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Takes a whole environment JSON rather than an id and passes it untouched to
     * getEnvironmentConnectionPropertiesAs.
     */
    public String getEnvironmentConnectionProperties(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentConnectionPropertiesAs(smEnvironmentObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Looks up an id from a name, with the system given as an int. getEnvironmentIdByName below
     * takes the system by name and reaches the all-String overload of getEnvironmentIdAs instead.
     */
    public String getEnvironmentId(String userName, String password, String outputFormat, int systemId, String environmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentIdAs(systemId, environmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Both the system and the environment are given by name, so the util resolves two names.
     * Compare getEnvironmentId, whose first argument is an int.
     */
    public String getEnvironmentIdByName(String userName, String password, String outputFormat, String systemName, String environmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentIdAs(systemName, environmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The public name and the util call differ: this entry reaches updateEnvironmentAs, while
     * updateEnvironmentMetadata below reaches saveEnvironmentAs with an operation string and
     * useReferenceId.
     */
    public String updateEnvironmentDetails(String userName, String password, String outputFormat, String smEnvironmentObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateEnvironmentAs(smEnvironmentObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Deletes by environment id through deleteEnvironmentAs. deleteEnvironmentDocumentsById is the
     * separate entry for document deletion keyed by the same kind of id.
     */
    public String deleteEnvironment(String userName, String password, String outputFormat, int environmentId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteEnvironmentAs(environmentId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Passes a database helper JSON, not an environment id, to scanEnvironmentAs.
     * scanIntoEnvironment further down is the variant that also takes a target environmentId and a
     * dbOperation string.
     */
    public String scanEnvironment(String userName, String password, String outputFormat, String dbHelperObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.scanEnvironmentAs(dbHelperObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The parameter keeps the spelling useRefrenceId and is forwarded as the third argument to
     * loadEnvironmentAs, after systemId and environmentName, with outputFormat last. Despite the
     * ById in the name, only the system is given by id; the environment is given by name.
     */
    public String loadEnvironmentMetadataById(String userName, String password, String outputFormat, int systemId, String environmentName, boolean useRefrenceId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.loadEnvironmentAs(systemId, environmentName, useRefrenceId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * operation and useReferenceId pass straight through to saveEnvironmentAs. operation is a free
     * string and is not validated here, so unknown values reach the util unchanged.
     */
    public String updateEnvironmentMetadata(String userName, String password, String outputFormat, String dbEnvironmentObjJson, String operation, boolean useReferenceId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.saveEnvironmentAs(dbEnvironmentObjJson, operation, useReferenceId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Creates a table from smTableObjJson via createTableAs; the JSON is the only description of
     * the table this entry receives.
     */
    public String createTable(String userName, String password, String outputFormat, String smTableObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.createTableAs(smTableObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * One of two getTable overloads. This one passes (tableId, outputFormat); the later one adds
     * fillOptions and reaches a three-argument getTableAs.
     */
    public String getTable(String userName, String password, String outputFormat, int tableId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getTableAs(tableId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Looks up tableName inside environmentId. The String name selects getTableAs(int, String,
     * String), while the later getTable with fillOptions reaches getTableAs(int, int, String).
     */
    public String getTableByName(String userName, String password, String outputFormat, int environmentId, String tableName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getTableAs(environmentId, tableName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Same arguments as getTableByName, routed to getTableIdAs instead of getTableAs.
     */
    public String getTableId(String userName, String password, String outputFormat, int environmentId, String tableName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getTableIdAs(environmentId, tableName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Name-path lookup: systemName, environmentName and tableName are forwarded in that order,
     * then outputFormat. All three are Strings, so swapping two of them still compiles.
     */
    public String getTableIdByName(String userName, String password, String outputFormat, String systemName, String environmentName, String tableName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getTableIdAs(systemName, environmentName, tableName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The public name is getTables, but the util call is getEnvironmentTablesAs, scoped by
     * environmentId.
     */
    public String getTables(String userName, String password, String outputFormat, int environmentId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentTablesAs(environmentId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * useReferenceId sits between the JSON and outputFormat in the util call; the helper passes it
     * through without reading it.
     */
    public String updateTable(String userName, String password, String outputFormat, String smTableObjJson, boolean useReferenceId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateTableAs(smTableObjJson, useReferenceId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Deletes by table id through deleteTableAs. No option beyond the id is offered at this level,
     * so any effect on the table's columns or indexes depends only on the util.
     */
    public String deleteTable(String userName, String password, String outputFormat, int tableId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteTableAs(tableId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Column counterpart of createTable: smColumnObjJson goes unchanged to createColumnAs.
     */
    public String createColumn(String userName, String password, String outputFormat, String smColumnObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.createColumnAs(smColumnObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * First of three getColumn overloads in this class: (int columnId), (int tableId, String
     * columnName, int fillOptions) and (int columnId, int fillOptions). The argument types a
     * caller passes decide which one runs.
     */
    public String getColumn(String userName, String password, String outputFormat, int columnId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnAs(columnId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Looks up columnName within tableId via getColumnAs(int, String, String). The later getColumn
     * with fillOptions reaches the four-argument form of the same util method.
     */
    public String getColumnByName(String userName, String password, String outputFormat, int tableId, String columnName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnAs(tableId, columnName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Same inputs as getColumnByName, routed to getColumnIdAs.
     */
    public String getColumnId(String userName, String password, String outputFormat, int tableId, String columnName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnIdAs(tableId, columnName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The longest name path in the class: system, environment, table and column names, forwarded
     * in that order to the five-argument getColumnIdAs.
     */
    public String getColumnIdByBreadcrumb(String userName, String password, String outputFormat, String systemName, String environmentName, String tableName, String columnName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnIdAs(systemName, environmentName, tableName, columnName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Lists the columns of tableId through the two-argument getColumnsAs. The later getColumns
     * overload adds fillOptions.
     */
    public String getColumns(String userName, String password, String outputFormat, int tableId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnsAs(tableId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Mirrors updateTable: the JSON first, then useReferenceId, then outputFormat.
     */
    public String updateColumn(String userName, String password, String outputFormat, String smColumnObjJson, boolean useReferenceId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateColumnAs(smColumnObjJson, useReferenceId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Deletes by column id via deleteColumnAs, with the same id handling as the other delete
     * entries: the int is not range-checked here.
     */
    public String deleteColumn(String userName, String password, String outputFormat, int columnId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteColumnAs(columnId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Registers the user's details under a new random token and returns a util built from the
     * token type name and that token. Every entry method in this class calls it only after a
     * successful login and hands the result to destroySystemManagerUtil in a finally block.
     */
    public SystemManagerUtil createSystemManagerUtil(String userName) {
        // The length argument is fixed at 9. Concurrent calls for the same user each get their own
        // token, so their entries stay separate as long as the generated strings differ.
        String token = ApplicationUtil.generateRandomString(9);
        try {
            // Details are looked up by user name through UserHelper; the ForBUP variant below uses
            // UserDao.getUserDetailsByUserId instead.
            UserDetails userDetails = new UserHelper().getUserDetails(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            // Only DaoException is caught here. Control then continues and builds the util with
            // the same token.
            logger.error("Exception Occured ", ex);
        }
        // The first argument is the enum constant's name, the string USER_DETAILS, and the second
        // is the token registered above.
        return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Builds the util the same way as createSystemManagerUtil but reads details through UserDao
     * and logs DaoException at debug rather than error level. No method in this class calls it, so
     * whoever calls it is responsible for passing the result to destroySystemManagerUtil.
     */
    public SystemManagerUtil createSystemManagerUtilForBUP(String userName) {
        String token = ApplicationUtil.generateRandomString(9);
        try {
            UserDetails userDetails = new UserDao().getUserDetailsByUserId(userName);
            PlatformGateKeeper.putCATUserDetails(token, userDetails);
        } catch (DaoException ex) {
            logger.debug("Exception Occured ", ex);
        }
        return new SystemManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
    }

    /**
     * Removes the entry keyed by smUtil.getAccessToken(). The removal matches only if that method
     * returns the token the factory registered. A null util does nothing.
     */
    public void destroySystemManagerUtil(SystemManagerUtil smUtil) {
        if (smUtil != null) {
            PlatformGateKeeper.removeCATUserDetails(smUtil.getAccessToken());
        }
    }

    /**
     * Attaches documentObjJson to the node identified by nodeId and nodeType. nodeType is a plain
     * string here and goes unchecked to the four-argument addDocumentAs.
     */
    public String addDocument(String userName, String password, String outputFormat, int nodeId, String nodeType, String documentObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addDocumentAs(nodeId, nodeType, documentObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Names the target node by nodeName under a parent given by id and type. The util overload
     * chosen starts with a String: (nodeName, parentNodeId, parentNodeType, documentObjJson,
     * outputFormat).
     */
    public String addDocumentWithNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId, String parentNodeType, String documentObjJson) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addDocumentAs(nodeName, parentNodeId, parentNodeType, documentObjJson, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Removes the documents of one node, given by id and type, via deleteDocumentsAs(int, String,
     * String).
     */
    public String deleteDocuments(String userName, String password, String outputFormat, int nodeId, String nodeType) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteDocumentsAs(nodeId, nodeType, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Name-plus-parent form of deleteDocuments; it reaches the deleteDocumentsAs overload whose
     * first argument is the String nodeName.
     */
    public String deleteDocumentsByNodeName(String userName, String password, String outputFormat, String nodeName, int parentNodeId, String parentNodeType) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteDocumentsAs(nodeName, parentNodeId, parentNodeType, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * System-level document deletion keyed by id. The next method does the same keyed by system
     * name and reaches the String overload of deleteSystemDocumentsAs.
     */
    public String deleteSystemDocuments(String userName, String password, String outputFormat, int systemId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteSystemDocumentsAs(systemId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * String counterpart of deleteSystemDocuments; the name is forwarded as given, including null.
     */
    public String deleteSystemDocumentsBySystemName(String userName, String password, String outputFormat, String systemName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteSystemDocumentsAs(systemName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Two-argument deleteEnvironmentDocumentsAs keyed by environmentId. deleteEnvironmentDocuments
     * below keys by systemId plus environment name.
     */
    public String deleteEnvironmentDocumentsById(String userName, String password, String outputFormat, int environmentId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteEnvironmentDocumentsAs(environmentId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Reaches the three-argument deleteEnvironmentDocumentsAs with systemId, then environmentName,
     * then outputFormat.
     */
    public String deleteEnvironmentDocuments(String userName, String password, String outputFormat, int systemId, String environmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteEnvironmentDocumentsAs(systemId, environmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * nodeType comes before docId, matching deleteDocumentAs(nodeType, docId, outputFormat).
     */
    public String deleteDocumentById(String userName, String password, String outputFormat, String nodeType, int docId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteDocumentAs(nodeType, docId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Reads a single document. nodeType is required alongside docId, so the same docId under two
     * node types reaches the util as two different requests.
     */
    public String getDocumentById(String userName, String password, String outputFormat, String nodeType, int docId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getDocumentAs(nodeType, docId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * docIdsJsonArray is a JSON array inside a String, handed unparsed to getDocumentsAs; only the
     * util interprets what the array holds.
     */
    public String getDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String docIdsJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getDocumentsAs(nodeType, docIdsJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Environment-scoped document read through getEnvironmentDocumentsAs(environmentId,
     * outputFormat).
     */
    public String getEnvironmentDocuments(String userName, String password, String outputFormat, int environmentId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentDocumentsAs(environmentId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Batch delete with the same (nodeType, JSON array) pair as getDocumentsByIds. It reaches the
     * String-first deleteDocumentsAs overload, not the int-first one used by deleteDocuments.
     */
    public String deleteDocumentsByIds(String userName, String password, String outputFormat, String nodeType, String docIdsJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteDocumentsAs(nodeType, docIdsJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The document parameter carries the whole document as a string. Unlike addDocument, no node
     * id is passed, so updateDocumentAs receives only nodeType and that string.
     */
    public String updateDocument(String userName, String password, String outputFormat, String nodeType, String document) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateDocumentAs(nodeType, document, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * All-names form: the source system and environment, then the target system and environment,
     * then outputFormat. All four names are Strings, so swapping source and target still compiles,
     * and callers must keep the order.
     */
    public String cloneEnvironment(String userName, String password, String outputFormat, String srcSystemName, String srcEnvironmentName, String tgtSystemName, String tgtEnvironmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.cloneEnvironmentAs(srcSystemName, srcEnvironmentName, tgtSystemName, tgtEnvironmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Systems are given by int id and environments by name, which selects the (int, String, int,
     * String, String) overload of cloneEnvironmentAs.
     */
    public String cloneEnvironmentBySystemId(String userName, String password, String outputFormat, int srcSystemId, String srcEnvironmentName, int tgtSystemId, String tgtEnvironmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.cloneEnvironmentAs(srcSystemId, srcEnvironmentName, tgtSystemId, tgtEnvironmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * The source is a single environmentId and the target is given by system and environment
     * names, reaching the four-argument cloneEnvironmentAs.
     */
    public String cloneEnvironmentById(String userName, String password, String outputFormat, int environmentId, String tgtSystemName, String tgtEnvironmentName) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.cloneEnvironmentAs(environmentId, tgtSystemName, tgtEnvironmentName, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Extended getEnvironment: fillMetadata and useReferenceId pass through in that order before
     * outputFormat. Java picks between the two getEnvironment overloads by arity, so the short
     * form never supplies these flags.
     */
    public String getEnvironment(String userName, String password, String outputFormat, int environmentId, boolean fillMetadata, boolean useReferenceId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getEnvironmentAs(environmentId, fillMetadata, useReferenceId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * One of two addIndex overloads. This one takes the whole index JSON; the later one also takes
     * a columnId.
     */
    public String addIndex(String userName, String password, String outputFormat, String smIndexJSON) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addIndexAs(smIndexJSON, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Single-index update; smIndexJSON goes to updateIndexAs unchanged.
     */
    public String updateIndex(String userName, String password, String outputFormat, String smIndexJSON) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateIndexAs(smIndexJSON, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Id-based deletion through deleteIndexByIdAs; deleteIndex just below takes a JSON description
     * instead.
     */
    public String deleteIndexById(String userName, String password, String outputFormat, int indexId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteIndexByIdAs(indexId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Deletes an index described by JSON rather than by id, through deleteIndexAs.
     */
    public String deleteIndex(String userName, String password, String outputFormat, String smIndexJSON) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteIndexAs(smIndexJSON, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * fillOptions is an int passed straight through, and only the util gives it meaning. This is
     * the (indexId, fillOptions) getIndex; two more overloads follow, one by table id and name and
     * one by node type, node id and name.
     */
    public String getIndex(String userName, String password, String outputFormat, int indexId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexAs(indexId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Indexes of one table with fillOptions. The later getIndexes overload takes a nodeType and
     * nodeId instead of a table id.
     */
    public String getIndexes(String userName, String password, String outputFormat, int tableId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexesAs(tableId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Finds indexName within tableId, reaching getIndexAs(int, String, int, String).
     */
    public String getIndex(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexAs(tableId, indexName, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Node-scoped form of getIndexes: nodeType, nodeId and fillOptions are forwarded in that
     * order, then outputFormat.
     */
    public String getIndexes(String userName, String password, String outputFormat, String nodeType, int nodeId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexesAs(nodeType, nodeId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Batch counterpart of addIndex, taking a JSON array string. A column-scoped addIndexes
     * overload appears further down.
     */
    public String addIndexes(String userName, String password, String outputFormat, String smIndexesJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addIndexesAs(smIndexesJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Batch counterpart of updateIndex; the JSON array string reaches updateIndexesAs unparsed.
     */
    public String updateIndexes(String userName, String password, String outputFormat, String smIndexesJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.updateIndexesAs(smIndexesJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * indexIdsJsonArray carries ids, while deleteIndexes below takes an array of index JSON; the
     * two reach different util methods.
     */
    public String deleteIndexesByIds(String userName, String password, String outputFormat, String indexIdsJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteIndexesByIdsAs(indexIdsJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Reaches the single-String deleteIndexesAs overload, distinct from the (nodeType, nodeId)
     * form used by deleteIndexesByNode.
     */
    public String deleteIndexes(String userName, String password, String outputFormat, String indexesJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteIndexesAs(indexesJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Reaches the deleteIndexesAs overload taking (nodeType, nodeId, outputFormat).
     */
    public String deleteIndexesByNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.deleteIndexesAs(nodeType, nodeId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Codesets assigned to one column. getAssignedCodesetsWithFilloptions adds fillOptions to a
     * call with the same util method name.
     */
    public String getAssignedCodesets(String userName, String password, String outputFormat, int columnId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getAssignedCodesetsAs(columnId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Three-argument getAssignedCodesetsAs: columnId, fillOptions, outputFormat.
     */
    public String getAssignedCodesetsWithFilloptions(String userName, String password, String outputFormat, int columnId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getAssignedCodesetsAs(columnId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * unassignExisting is the third util argument. This overload and the later assignCodesets
     * differ only by that boolean, so calls that omit it reach assignCodesetsAs(int, String,
     * String).
     */
    public String assignCodesets(String userName, String password, String outputFormat, int columnId, String codesetsJSONArray, boolean unassignExisting) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.assignCodesetsAs(columnId, codesetsJSONArray, unassignExisting, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Valid values of one column via the two-argument getValidValuesAs;
     * getValidValuesWithFillOptions is the form with fillOptions.
     */
    public String getValidValues(String userName, String password, String outputFormat, int columnId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getValidValuesAs(columnId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Keyed by nodeType and nodeId rather than by a column id, reaching unassignExistingCodesetsAs
     * in that argument order.
     */
    public String unassignExistingCodesets(String userName, String password, String outputFormat, String nodeType, int nodeId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.unassignExistingCodesetsAs(nodeType, nodeId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Third getIndex overload: nodeType, nodeId, indexName and fillOptions, forwarded in that
     * order before outputFormat.
     */
    public String getIndex(String userName, String password, String outputFormat, String nodeType, int nodeId, String indexName, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexAs(nodeType, nodeId, indexName, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Name-based column fetch with fillOptions. getColumnByName is the same lookup without
     * fillOptions.
     */
    public String getColumn(String userName, String password, String outputFormat, int tableId, String columnName, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnAs(tableId, columnName, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Overload choice by argument types: getColumn(u, p, f, 5, 2) binds here and calls
     * getColumnAs(5, 2, f), while getColumn(u, p, f, 5) binds to the single-id form.
     */
    public String getColumn(String userName, String password, String outputFormat, int columnId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnAs(columnId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Same as the earlier getColumns with fillOptions added, reaching getColumnsAs(tableId,
     * fillOptions, outputFormat).
     */
    public String getColumns(String userName, String password, String outputFormat, int tableId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getColumnsAs(tableId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Columns of one named index inside tableId, with fillOptions passed through to
     * getIndexColumnsAs.
     */
    public String getIndexColumns(String userName, String password, String outputFormat, int tableId, String indexName, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getIndexColumnsAs(tableId, indexName, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * getTable(u, p, f, 10) and getTable(u, p, f, 10, 3) reach getTableAs(10, f) and
     * getTableAs(10, 3, f) respectively.
     */
    public String getTable(String userName, String password, String outputFormat, int tableId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getTableAs(tableId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Column-scoped addIndex: the util receives (columnId, jsonSMIndex, outputFormat).
     */
    public String addIndex(String userName, String password, String outputFormat, int columnId, String jsonSMIndex) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addIndexAs(columnId, jsonSMIndex, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Column-scoped batch form; jsonArraySMIndex is a JSON array string forwarded after columnId.
     */
    public String addIndexes(String userName, String password, String outputFormat, int columnId, String jsonArraySMIndex) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.addIndexesAs(columnId, jsonArraySMIndex, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Adds fillOptions between columnId and outputFormat in the getValidValuesAs call.
     */
    public String getValidValuesWithFillOptions(String userName, String password, String outputFormat, int columnId, int fillOptions) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.getValidValuesAs(columnId, fillOptions, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Assigns a single codeset given as JSON to columnId through assignCodesetAs.
     */
    public String assignCodeset(String userName, String password, String outputFormat, int columnId, String jsonCodeset) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.assignCodesetAs(columnId, jsonCodeset, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Batch assignment without the unassignExisting flag, reaching the three-argument
     * assignCodesetsAs.
     */
    public String assignCodesets(String userName, String password, String outputFormat, int columnId, String jsonArrayCodeset) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.assignCodesetsAs(columnId, jsonArrayCodeset, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * General publish entry that publishTable and publishColumn use. nodeType is any string and is
     * forwarded unchecked to publishNodeAs.
     */
    public String publishNode(String userName, String password, String outputFormat, String nodeType, int nodeId) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.publishNodeAs(nodeType, nodeId, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Fixes nodeType to the enum constant's name: publishTable(u, p, f, 42) becomes publishNode(u,
     * p, f, SM_TABLE, 42), so authentication and token handling happen once, inside publishNode.
     */
    public String publishTable(String userName, String password, String outputFormat, int tableId) {
        return publishNode(userName, password, outputFormat, Node.NodeType.SM_TABLE.name(), tableId);
    }

    /**
     * Same delegation as publishTable with the SM_COLUMN name, so a column id travels to
     * publishNodeAs unchanged.
     */
    public String publishColumn(String userName, String password, String outputFormat, int columnId) {
        return publishNode(userName, password, outputFormat, Node.NodeType.SM_COLUMN.name(), columnId);
    }

    /**
     * Batch form: delegates to publishNodes with the SM_TABLE name and the id array string
     * unchanged.
     */
    public String publishTables(String userName, String password, String outputFormat, String tableIdsJsonArray) {
        return publishNodes(userName, password, outputFormat, Node.NodeType.SM_TABLE.name(), tableIdsJsonArray);
    }

    /**
     * Batch form for columns: delegates to publishNodes with the SM_COLUMN name.
     */
    public String publishColumns(String userName, String password, String outputFormat, String columnIdsJsonArray) {
        return publishNodes(userName, password, outputFormat, Node.NodeType.SM_COLUMN.name(), columnIdsJsonArray);
    }

    /**
     * Shared target of publishTables and publishColumns; nodeIdsJsonArray is passed unparsed to
     * publishNodesAs.
     */
    public String publishNodes(String userName, String password, String outputFormat, String nodeType, String nodeIdsJsonArray) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.publishNodesAs(nodeType, nodeIdsJsonArray, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Scans into an existing environment: environmentId, dbHelperJson and dbOperation are
     * forwarded in that order, then outputFormat. dbOperation is not validated here.
     */
    public String scanIntoEnvironment(String userName, String password, String outputFormat, int environmentId, String dbHelperJson, String dbOperation) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.scanIntoEnvironmentAs(environmentId, dbHelperJson, dbOperation, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * fileExtension is forwarded as a string. The reply is still the util's String result in
     * outputFormat; this helper writes no file itself.
     */
    public String exportEnvironment(String userName, String password, String outputFormat, int environmentId, String fileExtension) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.exportEnvironmentAs(environmentId, fileExtension, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * Arguments reach importEnvironmentAs as environmentId, dbHelperObjJson, dbOperation,
     * fileExtension, outputFormat. dbOperation and fileExtension are both Strings, so swapping
     * them compiles.
     */
    public String importEnvironment(String userName, String password, String outputFormat, int environmentId, String dbHelperObjJson, String dbOperation, String fileExtension) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.importEnvironmentAs(environmentId, dbHelperObjJson, dbOperation, fileExtension, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

    /**
     * changeDescription comes before versionLabel. Both are Strings, so callers must keep the
     * order, and neither is checked for null or empty here.
     */
    public String versionEnvironment(String userName, String password, String outputFormat, int environmentId, String changeDescription, String versionLabel) {
        String result = "";
        try {
            RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
            if (isLoginSuccessfull(authResponse.getUserObject())) {
                SystemManagerUtil smUtil = createSystemManagerUtil(userName);
                try {
                    result = smUtil.versionEnvironmentAs(environmentId, changeDescription, versionLabel, outputFormat);
                } finally {
                    destroySystemManagerUtil(smUtil);
                }
            } else {
                result = loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        return result;
    }

}
