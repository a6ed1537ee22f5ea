/*
 * Runs mapping-manager operations on projects, subjects, mappings, specification rows and
 * documents, taking the caller's credentials and output format on every call and returning a
 * string. The servlet request is read from the WebServiceContext once, in the constructor, and
 * every authenticate call on that instance reuses it. After a successful login,
 * createMappingManagerUtil stores the user's UserDetails in PlatformGateKeeper under a new token
 * and builds a MappingManagerUtil around that token. The operation then runs on that util, and
 * destroyMappingManagerUtil removes the stored entry by the util's access token. Apart from the
 * static logger, PlatformGateKeeper is the only shared state this class touches; its instance
 * fields are final.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.MappingManagerUtil;
import com.quarazo.authentication.AuthenticationService;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.Date;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each public method follows the same sequence. It authenticates userName/password, and on success
 * runs one MappingManagerUtil operation under a per-call token, then removes that token. On a
 * failed login it returns CATServiceHelper.loginFailedMessage formatted for outputFormat. A caught
 * exception is logged as an error and its message is returned.
 */
public class MappingManagerServiceHelper {

	/**
	 * Set for the life of the helper. It is null when the helper is built through the no-argument
	 * constructor, and servletRequest is then null too.
	 */
	private final WebServiceContext wsctx;
	/**
	 * Read from the message context once, at construction, and passed unchanged to every
	 * authenticate call this instance makes. Because the field is final, a helper reused across
	 * calls keeps handing over the request object it was built with.
	 */
	private final HttpServletRequest servletRequest;
	/**
	 * One AuthenticationService per helper, created in the constructor and shared by every
	 * operation method of this instance.
	 */
	private final AuthenticationService authenticationService;

	/**
	 * Delegates with a null context, so the helper's servletRequest is null and every authenticate
	 * call from it receives null as its request argument.
	 */
	public MappingManagerServiceHelper() {
		this(null);
	}

	/**
	 * Accepts a null context. Otherwise it looks up MessageContext.SERVLET_REQUEST, the JAX-WS
	 * property under which a servlet container exposes the HttpServletRequest, and casts the
	 * value. JAX-WS allows getMessageContext only while a request is being serviced, so a non-null
	 * context must be passed during request handling. A property value of any other type makes the
	 * cast throw ClassCastException inside the constructor.
	 */
	public MappingManagerServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		authenticationService = new AuthenticationService();
		// Objects.isNull is the same test as == null. Having an explicit branch on each side means
		// the final servletRequest field is definitely assigned on both paths, which the compiler
		// requires.
		if (Objects.isNull(this.wsctx)) {
			servletRequest = null;
		} else {
			// MessageContext is a Map, so a missing property makes get return null. servletRequest
			// is then null, the same state the no-argument constructor gives, and a null cast
			// succeeds.
			servletRequest = (HttpServletRequest) this.wsctx.getMessageContext()
					.get(MessageContext.SERVLET_REQUEST);
		}
	}

	/**
	 * Every call registers a new PlatformGateKeeper entry. Each successful-login path in this
	 * class pairs it with destroyMappingManagerUtil after the operation has returned. The user is
	 * looked up again here by userName alone; nothing from the authentication response is carried
	 * into the util.
	 */
	public MappingManagerUtil createMappingManagerUtil(String userName) {
	    // A new token is drawn on each call rather than derived from the user, so two overlapping
	    // calls for the same user get separate entries unless the generated strings collide. The
	    // argument 9 is passed to ApplicationUtil.generateRandomString as is.
	    String token = ApplicationUtil.generateRandomString(9);
		try {
			// UserHelper is created for this single lookup and then dropped. The details depend
			// only on userName, not on the credentials that were checked.
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
		    // The details are stored under the token before the util is constructed, so the entry
		    // is already in place when the util is handed back to the caller.
		    PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
		    // On DaoException nothing is stored and the exception is not rethrown. Execution falls
		    // through to the return below, so the caller still receives a util carrying this
		    // token.
		    logger.error("Exeption Occured", ex);
		}
	    // The util gets the name of BaseUtil.TokenType.USER_DETAILS together with the token. This
	    // matches the kind of entry stored through putCATUserDetails above.
	    return new MappingManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * A null util is ignored. Otherwise the entry stored under the util's access token is removed.
	 * Removal happens only when a caller invokes this method; creating a util never schedules it
	 * automatically.
	 */
	public void destroyMappingManagerUtil(MappingManagerUtil mmUtil) {
		if(mmUtil != null) {
			PlatformGateKeeper.removeCATUserDetails(mmUtil.getAccessToken());
		}
	}

	/**
	 * Static and shared by all instances. Its position after the constructors does not matter,
	 * because static initializers run when the class is initialized, before any instance exists.
	 */
	private static final Logger logger = LogManager.getLogger(MappingManagerServiceHelper.class);

	/**
	 * Passes the project JSON to createProjectAs unparsed, so no parsing or validation happens in
	 * this method. The util's answer string is returned as it is.
	 */
	public String createProject(String userName, String password, String outputFormat, String mmProjectObjJson) {
		// Every path reassigns this value: the operation output, the login-failure message, or the
		// exception message. The initial empty string is returned only if one of those values is
		// itself empty.
		String result = "";
		// One try covers authentication, util creation, the operation and token removal. An
		// exception from any of those steps therefore lands in the single catch below and becomes
		// the return value.
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			// The branch is decided only by the user object in the response. The status message is
			// read only on the failure path, where it is passed to CATServiceHelper.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				// outputFormat is forwarded untouched. The same string also chooses the
				// failure-message format in the else branch, so both paths answer in the format
				// the caller asked for.
				result = mmutil.createProjectAs(mmProjectObjJson, outputFormat);
				// Placed after the operation so that the entry under the util's token stays
				// present for the whole createProjectAs call. The result has already been captured
				// in result by the time removal runs.
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// The exception is passed as the throwable argument, so Log4j records its stack trace
			// and the message text alone is not the only trace of the failure.
			logger.error("Exception Occured ", e);
			// getMessage returns null for an exception built without a message. In that case this
			// method returns null rather than a formatted error.
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Looks up a project by numeric id through the int overload of getProjectAs. getProjectByName
	 * reaches the String overload of the same util method, and the choice is fixed at compile time
	 * by the argument's static type.
	 */
	public String getProject(String userName, String password, String outputFormat, int projectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				// projectId is forwarded without range checks, so zero or negative ids reach the
				// util as they are.
				result = mmutil.getProjectAs(projectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Passes projectName to getProjectAs(String, String). Overloads are resolved by static type,
	 * so changing this parameter to an int would silently route the call to the id lookup that
	 * getProject uses.
	 */
	public String getProjectByName(String userName, String password, String outputFormat, String projectName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getProjectAs(projectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Resolves a project name through getProjectIdAs. The id comes back inside the util's
	 * formatted string rather than as a number, so callers have to parse it themselves.
	 */
	public String getProjectId(String userName, String password, String outputFormat, String projectName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getProjectIdAs(projectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Takes no selector beyond the credentials and the format, and calls the one-argument
	 * getProjectsAs. getProjectsWithDepth, near the end of the class, calls a two-argument
	 * overload that adds a depth string first.
	 */
	public String getProjects(String userName, String password, String outputFormat) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getProjectsAs(outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Forwards the project id and format to getProjectDocumentsAs. As in every method here, a
	 * failed login returns the failure message without creating a util or storing user details.
	 */
	public String getProjectDocuments(String userName, String password, String outputFormat,
			int projectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getProjectDocumentsAs(projectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Follows the same path as createProject but calls updateProjectAs. The JSON is forwarded
	 * verbatim, and whatever string the util returns becomes the return value.
	 */
	public String updateProject(String userName, String password, String outputFormat, String mmProjectObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.updateProjectAs(mmProjectObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes by numeric id through deleteProjectAs. The util is created only after a successful
	 * login, so a failed login returns the formatted failure message and no deletion call is made.
	 */
	public String deleteProject(String userName, String password, String outputFormat,
			int projectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteProjectAs(projectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The first of three createSubject overloads. This one sends a JSON subject payload to
	 * createSubjectAs(String, String). The overloads near the end of the class pass the project
	 * id, parent id and name as separate arguments.
	 */
	public String createSubject(String userName, String password, String outputFormat, String mmSubjectObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.createSubjectAs(mmSubjectObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Locates a subject by project id, parent subject id and name, in that order, through the
	 * four-argument getSubjectAs. The two int ids are adjacent, so swapping projectId and
	 * parentSubjectId at the call would still compile.
	 */
	public String getSubject(String userName, String password, String outputFormat,
			int projectId, int parentSubjectId, String subjectName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectAs(projectId, parentSubjectId, subjectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Uses the two-argument getSubjectAs(int, String), selected by its arity and the int id, to
	 * fetch one subject directly by its id.
	 */
	public String getSubjectById(String userName, String password, String outputFormat, int subjectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectAs(subjectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Lists the subjects of the named project through getSubjectsAs(String, String).
	 * getSubjectsByProjectId calls the int overload of the same util method with an id instead.
	 */
	public String getSubjects(String userName, String password, String outputFormat,
			String projectName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectsAs(projectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The util takes parentNodeId, nodeType, subjectName in that order, which differs from this
	 * method's parameter order (subjectName before nodeType). Both are Strings, so an accidental
	 * swap at the call would still compile.
	 */
	public String getSubjectIdByName(String userName, String password, String outputFormat,
			int parentNodeId, String subjectName, String nodeType) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectIdAs(parentNodeId, nodeType, subjectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Resolves a subject id from a project name and a subject name through the three-argument
	 * getSubjectIdAs. This is a different form from the four-argument one that getSubjectIdByName
	 * uses with a parent node.
	 */
	public String getSubjectId(String userName, String password, String outputFormat,
			String projectName, String subjectName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectIdAs(projectName, subjectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Calls getSubjectsAs with an int projectId. Static typing selects the id overload here, while
	 * getSubjects selects the name overload.
	 */
	public String getSubjectsByProjectId(String userName, String password, String outputFormat,
			int projectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getSubjectsAs(projectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the subject JSON to updateSubjectAs and returns its answer. The payload is not
	 * inspected here, so an empty or null string reaches the util unchanged.
	 */
	public String updateSubject(String userName, String password, String outputFormat, String mmSubjectObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.updateSubjectAs(mmSubjectObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes one subject by id through deleteSubjectAs. Credentials are checked on each call; no
	 * session persists between calls on this helper.
	 */
	public String deleteSubject(String userName, String password, String outputFormat, int subjectId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteSubjectAs(subjectId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Calls the two-argument createMappingAs. createMappingWithSpecifications calls a
	 * three-argument form of the same util method with an extra boolean.
	 */
	public String createMapping(String userName, String password, String outputFormat, String mmMappingObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.createMappingAs(mmMappingObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	public String createMappingWithSpecifications(String userName, String password, String outputFormat,
			String mmMappingObjJson, boolean addSpecifications) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				// addSpecifications sits between the JSON and the format in this util call. That
				// is the position that tells it apart from the two-argument createMappingAs used
				// above.
				result = mmutil.createMappingAs(mmMappingObjJson, addSpecifications, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The simplest mapping lookup, getMappingAs(int, String). The next two methods add a
	 * fillSpecification flag and then a fillDocuments flag to the same util method name.
	 */
	public String getMappingById(String userName, String password, String outputFormat,
			int mappingId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingAs(mappingId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Forwards fillSpecification as the middle argument to the three-argument getMappingAs. The
	 * overload is chosen by the boolean's position and type.
	 */
	public String getMappingWithSpecifications(String userName, String password, String outputFormat,
			int mappingId, boolean fillSpecification) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingAs(mappingId, fillSpecification, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Both flags are forwarded in declaration order: specification first, documents second. They
	 * have the same type, so swapping them would compile and go unnoticed.
	 */
	public String getMappingComplete(String userName, String password, String outputFormat,
			int mappingId, boolean fillSpecification, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingAs(mappingId, fillSpecification, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Lists the mappings in the named subject with both fill flags, through
	 * getMappingsInSubjectAs(String, boolean, boolean, String).
	 */
	public String getMappingsBySubjectName(String userName, String password, String outputFormat,
			String subjectName, boolean fillSpecifications, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsInSubjectAs(subjectName, fillSpecifications, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Same util method name as getMappingsBySubjectName, but the int subjectId selects the id
	 * overload at compile time.
	 */
	public String getMappingsBySubjectId(String userName, String password, String outputFormat,
			int subjectId, boolean fillSpecifications, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsInSubjectAs(subjectId, fillSpecifications, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Lists mappings in a project by id through getMappingsInProjectAs, keeping the
	 * specification-then-documents flag order used by the subject variants.
	 */
	public String getMappingsByProjectId(String userName, String password, String outputFormat,
			int projectId, boolean fillSpecifications, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsInProjectAs(projectId, fillSpecifications, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Name-based counterpart of getMappingsByProjectId. The String projectName selects the other
	 * getMappingsInProjectAs overload.
	 */
	public String getMappingsByProjectName(String userName, String password, String outputFormat,
			String projectName, boolean fillSpecifications, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsInProjectAs(projectName, fillSpecifications, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The util takes parentNodeId, nodeType, mappingName in that order, which differs from this
	 * method's parameter order (mappingName before nodeType). The two Strings can be swapped
	 * without a compile error.
	 */
	public String getMappingIdByName(String userName, String password, String outputFormat,
			int parentNodeId, String mappingName, String nodeType) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingIdAs(parentNodeId, nodeType, mappingName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Uses the same parent-id, node-type, name argument order as getMappingIdByName, but calls
	 * getMappingAs, so the full mapping is returned rather than its id. getMapping further down
	 * adds a float version to this form.
	 */
	public String getMappingByName(String userName, String password, String outputFormat,
			int parentNodeId, String mappingName, String nodeType) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingAs(parentNodeId, nodeType, mappingName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Returns the documents attached to the mapping with the given id, as formatted by
	 * getMappingDocumentsAs.
	 */
	public String getMappingDocuments(String userName, String password, String outputFormat,
			int mappingId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingDocumentsAs(mappingId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Resolves a mapping id from a project name and a mapping name through the three-argument
	 * getMappingIdAs. Both names are Strings and are forwarded in parameter order.
	 */
	public String getMappingId(String userName, String password, String outputFormat,
			String projectName, String mappingName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingIdAs(projectName, mappingName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Lists the mappings under the parent node given by id and node type. nodeType is passed
	 * through unchecked, so the values it may take are whatever getMappingsAs accepts.
	 */
	public String getMappings(String userName, String password, String outputFormat,
			int parentNodeId, String nodeType) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsAs(parentNodeId, nodeType, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Sends the mapping JSON to updateMappingAs and returns its answer. Like the other update
	 * methods, it does no parsing in this class.
	 */
	public String updateMapping(String userName, String password, String outputFormat, String mmMappingObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.updateMappingAs(mmMappingObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes by mapping id with no version arguments. The overload of the same name further down
	 * identifies the mapping by node type, node id and name, and adds versionMode and versionNo.
	 */
	public String deleteMapping(String userName, String password, String outputFormat, int mappingId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingAs(mappingId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Accepts a JSON array of specification rows as one string. addMappingSpecification, next,
	 * takes a single row object. Both pass the map id first to the util.
	 */
	public String addMappingSpecifications(String userName, String password, String outputFormat,
			int mapId, String mmMapSpecRowObjJsonArray) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.addMappingSpecificationsAs(mapId, mmMapSpecRowObjJsonArray, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Single-row counterpart of addMappingSpecifications. It calls addMappingSpecificationAs with
	 * the map id and the row JSON.
	 */
	public String addMappingSpecification(String userName, String password, String outputFormat, int mapId,
			String mmMapSpecRowObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.addMappingSpecificationAs(mapId, mmMapSpecRowObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Fetches all specification rows of the mapping with the given id.
	 * getMappingSpecificationsWithMapSeqIds reaches the String overload of the same util method
	 * for selected rows.
	 */
	public String getMappingSpecifications(String userName, String password, String outputFormat,
			int mappingId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingSpecificationsAs(mappingId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Removes specifications by mapping id through deleteMappingSpecificationsAs(int, String). The
	 * WithMapSeqIds variant calls the String overload of the same name.
	 */
	public String deleteMappingSpecifications(String userName, String password, String outputFormat,
			int mappingId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingSpecificationsAs(mappingId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes a single specification row identified by its mapping sequence id, not by the mapping
	 * id.
	 */
	public String deleteMappingSpecification(String userName, String password, String outputFormat,
			int mappingSequenceId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingSpecificationAs(mappingSequenceId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * versionLabel and changeDescription are adjacent Strings, forwarded in that order after the
	 * project id. Swapping them at the call would compile.
	 */
	public String baselineProject(String userName, String password, String outputFormat,
			int projectId, String versionLabel, String changeDescription) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.baselineProjectAs(projectId, versionLabel, changeDescription, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Passes the mapping JSON to versionMappingAs. Apart from credentials and format, the payload
	 * is the only input.
	 */
	public String versionMapping(String userName, String password, String outputFormat, String mmMappingObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.versionMappingAs(mmMappingObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The Date is passed through without any conversion or null check. changeDescription and
	 * publishNotes follow it in the same order as the parameters.
	 */
	public String publishMapping(String userName, String password, String outputFormat,
			int mapId, Date effectveDate, String changeDescription, String publishNotes) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.publishMappingAs(mapId, effectveDate, changeDescription, publishNotes, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Publishes a mapping identified by node type, node id and map name instead of by map id.
	 */
	public String publishMappingByName(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapName, Date effectveDate, String changeDescription,
			String publishNotes) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				// The util expects nodeId before nodeType, the reverse of this method's parameter
				// order. Because an int and a String differ in type, a swap here would fail to
				// compile.
				result = mmutil.publishMappingAs(nodeId, nodeType, mapName,
						effectveDate, changeDescription, publishNotes, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Attaches the document string to the mapping with the given id through addMappingDocumentAs.
	 * The document is forwarded verbatim.
	 */
	public String addMappingDocument(String userName, String password, String outputFormat,
			int mapId, String document) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.addMappingDocumentAs(mapId, document, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Name-based counterpart of addMappingDocument. The util gets nodeId and then nodeType,
	 * followed by the map name and the document.
	 */
	public String addMappingDocumentByMapName(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapName, String document) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.addMappingDocumentAs(nodeId, nodeType, mapName, document, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * A single boolean chooses the lock state passed to setMappingLockAs for the mapping with the
	 * given id.
	 */
	public String setMappingLock(String userName, String password, String outputFormat,
			int mapId, boolean lockStatus) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.setMappingLockAs(mapId, lockStatus, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Identifies the mapping by node and name. As in the other name-based calls, the util receives
	 * nodeId before nodeType.
	 */
	public String setMappingLockByMapName(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapName, boolean lockStatus) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.setMappingLockAs(nodeId, nodeType, mapName, lockStatus, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * versionNo is a float, so a decimal version such as 1.1 reaches the util as the nearest
	 * float, 1.10000002384185791015625, not the exact decimal.
	 */
	public String getMapping(String userName, String password, String outputFormat,
			int nodeId, String nodeType, String mapName, float versionNo) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingAs(nodeId, nodeType, mapName, versionNo, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The util call takes tgtNodeId before tgtnodeType, the reverse of this method's parameter
	 * order. createNewVersion and newMapName sit between the source id and the target.
	 */
	public String cloneMappingWithNewVersion(String userName, String password, String outputFormat,
			int srcMapId, boolean createNewVersion, String newMapName, String tgtnodeType, int tgtNodeId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.cloneMappingAs(srcMapId, createNewVersion,
						newMapName, tgtNodeId, tgtnodeType, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Clones a mapping located by source node and name. Source and target pairs are each passed id
	 * first, then type.
	 */
	public String cloneMappingByName(String userName, String password, String outputFormat,
			String srcnodeType, int srcNodeId, String srcMapName, boolean createNewVersion,
			String newMapName, String tgtnodeType, int tgtNodeId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.cloneMappingAs(srcNodeId, srcnodeType, srcMapName, createNewVersion,
						newMapName, tgtNodeId, tgtnodeType, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Forwards the source triple (id, type, name), then the target triple in the same layout, then
	 * the flag and description. Six of these arguments are Strings or ints of the same type, so
	 * the order must be checked by eye.
	 */
	public String mergeMappingByName(String userName, String password, String outputFormat,
			String srcNodeType, int srcNodeId, String srcMapName, String tgtNodeType, int tgtNodeId,
			String tgtMapName, boolean createNewVersion, String changeDescription) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.mergeMappingAs(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType,
						tgtMapName, createNewVersion, changeDescription, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Merges two mappings given only by id. srcMapId and tgtMapId are both ints, so reversing them
	 * would compile and merge in the opposite direction.
	 */
	public String mergeMapping(String userName, String password, String outputFormat,
			int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.mergeMappingAs(srcMapId, tgtMapId, createNewVersion, changeDescription, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exeption Occured", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * A String argument selects the String overload of deleteMappingSpecificationsAs, which
	 * differs from the int overload that deleteMappingSpecifications uses.
	 */
	public String deleteMappingSpecificationsWithMapSeqIds(String userName, String password, String outputFormat,
			String mmMapSpecIdJsonArray) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingSpecificationsAs(mmMapSpecIdJsonArray, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exeption Occured", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes the mappings listed in a JSON id array, with versionMode and mapVersion applied
	 * through deleteMappingsAs.
	 */
	public String deleteMappings(String userName, String password, String outputFormat,
			String mappingIdsJsonArray, String versionMode, float mapVersion) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingsAs(mappingIdsJsonArray, versionMode, mapVersion, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Overload of deleteMapping that identifies the mapping by node and name. The util receives
	 * nodeId before nodeType, and then the version selectors.
	 */
	public String deleteMapping(String userName, String password, String outputFormat, String nodeType,
			int nodeId, String mapName, String versionMode, float versionNo) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingAs(nodeId, nodeType, mapName, versionMode, versionNo, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exeption Occured", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes all mappings under a node. This five-argument deleteMappingsAs differs from the
	 * six-argument form used by deleteMappingsByListOfMapNames only by that method's extra names
	 * array.
	 */
	public String deleteMappingsByNodeType(String userName, String password, String outputFormat, String nodeType,
			int nodeId, String versionMode, float mapVersion) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingsAs(nodeId, nodeType, versionMode, mapVersion, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * A JSON array of sequence ids selects the String overload of getMappingSpecificationsAs.
	 */
	public String getMappingSpecificationsWithMapSeqIds(String userName, String password, String outputFormat,
			String mmMapSpecIdJsonArray) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingSpecificationsAs(mmMapSpecIdJsonArray, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The capitalized parameter holds one specification row as JSON and is forwarded as is to
	 * updateMappingSpecificationAs.
	 */
	public String updateMappingSpecification(String userName, String password, String outputFormat,
			String MappingSpecificationRowObjJson) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.updateMappingSpecificationAs(MappingSpecificationRowObjJson, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Array form of updateMappingSpecification. All rows travel in one JSON string and one util
	 * call.
	 */
	public String updateMappingSpecifications(String userName, String password, String outputFormat,
			String mappingSpecificationRowJsonArray) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.updateMappingSpecificationsAs(mappingSpecificationRowJsonArray, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The util receives tgtNodeId before tgtnodeType, then replaceIfExists and newMapName, in an
	 * order that differs from this method's parameters.
	 */
	public String moveMapping(String userName, String password, String outputFormat,
			int srcMapId, String tgtnodeType, int tgtNodeId, boolean replaceIfExists, String newMapName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.moveMappingAs(srcMapId, tgtNodeId, tgtnodeType,
						replaceIfExists, newMapName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Moves a mapping located by source node and name. Source and target are each passed id first,
	 * followed by replaceIfExists and the new name.
	 */
	public String moveMappingWithNewMapName(String userName, String password, String outputFormat,
			String srcNodeType, int srcNodeId, String srcMapName, String tgtnodeType, int tgtNodeId,
			boolean replaceIfExists, String newMapName) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.moveMappingAs(srcNodeId, srcNodeType, srcMapName,
						tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * A JSON id array together with two booleans selects the four-argument getMappingsAs overload,
	 * separate from the parent-node form that getMappings uses.
	 */
	public String getMappingsWithMapIds(String userName, String password, String outputFormat,
			String MapIdsJsonArray, boolean fillSpecifications, boolean fillDocuments) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getMappingsAs(MapIdsJsonArray, fillSpecifications, fillDocuments, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * visibleColumns comes before includePseudocode here. exportAll passes the same two flags in
	 * the opposite order, so copying argument lists between them would compile and silently swap
	 * them.
	 */
	public String exportMappingToExcel(String userName, String password, String outputFormat,
			int mapId, boolean visibleColumns, boolean includePseudocode) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.exportMappingToExcelAs(mapId, visibleColumns, includePseudocode, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Name-based counterpart of exportMappingToExcel, with nodeId before nodeType and the two
	 * flags kept in the same order as there.
	 */
	public String exportMappingToExcelWithMapName(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapName, boolean visibleColumns, boolean includePseudocode) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.exportMappingToExcelAs(nodeId, nodeType, mapName,
						visibleColumns, includePseudocode, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Note the flag order: includePseudoCode before visibleColumns, both in this method's
	 * parameters and in the util call. The Excel export methods use the reverse order.
	 */
	public String exportAll(String userName, String password, String outputFormat, String nodeType,
			int nodeId, String selectionCriteria, String exportOption, boolean includePseudoCode,
			boolean visibleColumns) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.exportAllAs(nodeId, nodeType, selectionCriteria, exportOption,
						includePseudoCode, visibleColumns, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * selectionCriteria is forwarded as a raw string after the node id and type, with no
	 * interpretation in this class.
	 */
	public String exportMappingXml(String userName, String password, String outputFormat, String nodeType,
			int nodeId, String selectionCriteria) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.exportMappingXmlAs(nodeId, nodeType, selectionCriteria, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Reverses publication for the mapping with the given id through unPublishMapAs.
	 */
	public String unPublishMap(String userName, String password, String outputFormat, int mapId) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.unPublishMapAs(mapId, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Identifies the mapping by node and name plus a float version. The util receives nodeId
	 * first, and the float carries the same precision limits as in getMapping.
	 */
	public String unPublishMapByMapName(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapName, float versionNo) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.unPublishMapAs(nodeId, nodeType, mapName, versionNo, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * depth is a String, so this call binds to the two-argument getProjectsAs, separate from the
	 * one-argument form used by getProjects.
	 */
	public String getProjectsWithDepth(String userName, String password, String outputFormat, String depth) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.getProjectsAs(depth, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Five-argument uploadMapping: the import helper JSON follows the map id directly.
	 */
	public String uploadMapping(String userName, String password, String outputFormat, int mapId, String mappingImportHelperJsonObj) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.uploadMappingAs(mapId, mappingImportHelperJsonObj, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Overload by arity: the extra nodeType String sits between mapId and the JSON. Both are
	 * Strings, so callers moving between the two overloads must keep this order.
	 */
	public String uploadMapping(String userName, String password, String outputFormat, int mapId, String nodeType, String mappingImportHelperJsonObj) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.uploadMappingAs(mapId, nodeType, mappingImportHelperJsonObj, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes the specification row described by the JSON object through
	 * deleteMappingSpecificationRowAs.
	 */
	public String deleteMappingSpecificationRow(String userName, String password, String outputFormat, String mappingSpecificationRowJsonObj) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingSpecificationRowAs(mappingSpecificationRowJsonObj, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Array form of deleteMappingSpecificationRow. All rows go to the util in a single call.
	 */
	public String deleteMappingSpecificationRows(String userName, String password, String outputFormat, String mappingSpecificationRowsJsonArray) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingSpecificationRowsAs(mappingSpecificationRowsJsonArray, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * The names array is inserted after nodeType, which selects the six-argument deleteMappingsAs
	 * instead of the five-argument one used by deleteMappingsByNodeType.
	 */
	public String deleteMappingsByListOfMapNames(String userName, String password, String outputFormat,
			String nodeType, int nodeId, String mapNamesJsonArray, String versionMode, float mapVersion) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingsAs(nodeId, nodeType, mapNamesJsonArray, versionMode, mapVersion, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes one mapping by id with explicit version selectors, through the four-argument
	 * deleteMappingAs. The plain deleteMapping(int) form passes no version.
	 */
	public String deleteMappingByMapId(String userName, String password, String outputFormat,
			int mapId, String versionMode, float mapVersion) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.deleteMappingAs(mapId, versionMode, mapVersion, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}
	
    /**
     * Builds a subject from the project id, parent subject id and name instead of JSON. The two
     * adjacent ints must stay in this order.
     */
    public String createSubject( String userName, String password, String outputFormat,
			int projectId, int parentSubjectId, String subjectName ) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.createSubjectAs(projectId, parentSubjectId, subjectName, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}
	    
    /**
     * Same as the previous overload with a description appended. The util receives the description
     * just before the format.
     */
    public String createSubject( String userName, String password, String outputFormat,
			int projectId, int parentSubjectId, String subjectName, String subjectDescription ) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.createSubjectAs(projectId, parentSubjectId, subjectName, subjectDescription, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * Publishes every mapping in the JSON id array with one effective date, description and notes,
	 * through a single publishMappingsAs call.
	 */
	public String publishMappings(String userName, String password, String outputFormat,
			String mapIdsJsonArray, Date effectiveDate, String changeDescription, String publishNotes) {
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				result = mmutil.publishMappingsAs(mapIdsJsonArray, effectiveDate, changeDescription, publishNotes, outputFormat);
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}
	
	/**
	 * Unlike the other operations, this one catches only DaoException. Any other exception from
	 * authenticate or createMappingsAs reaches the caller instead of producing a message.
	 */
	public String createMappings(String userName, String password, String outputFormat, String mappings,
			boolean addSpecifications) {
		
		String result = "";
		try {
			// Do Authentication
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Login is succeeded with user object
				MappingManagerUtil mmutil = this.createMappingManagerUtil(userName);
				// addSpecifications is forwarded between the mappings string and the format, the
				// same position it takes in the createMappingAs call of
				// createMappingWithSpecifications.
				result = mmutil.createMappingsAs(mappings, addSpecifications, outputFormat);
				// As in the other methods, the token entry is removed only after createMappingsAs
				// has returned its result.
				this.destroyMappingManagerUtil(mmutil);
			} else {
				// Failed with status message
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			// Failures here are logged at error level with the exception as the message. On that
			// path the method returns the exception's message.
			logger.error(e);
			result = e.getMessage();
		}

		return result;
	}
}
