/*
 * Exposes document add, update, fetch and delete operations behind a username and password check
 * made on every call. Each public operation authenticates through AuthenticationService with the
 * servlet request taken from the web service context. On success it builds a DocumentUtil bound to
 * a short-lived random token whose user details are stored in PlatformGateKeeper, delegates to the
 * matching ...As method with the caller's outputFormat, and removes the token in a finally block.
 * A failed login yields CATServiceHelper's formatted login-failure message. Any exception is
 * logged and its message string is returned instead of being thrown.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.DocumentUtil;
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
 * Keeps no per-call state in fields: each operation creates its own token and DocumentUtil and
 * drops them before returning.
 */
public class DocumentsServiceHelper {
	private final WebServiceContext wsctx;
	/**
	 * Null when the helper was built without a context, and then null is what every authenticate
	 * call receives.
	 */
	private final HttpServletRequest servletRequest;
	/**
	 * One AuthenticationService per helper instance, created in the constructor and shared by all
	 * operations.
	 */
	private final AuthenticationService authenticationService;

	private static final Logger logger = LogManager.getLogger(DocumentsServiceHelper.class);

	/**
	 * For callers without a JAX-WS context; delegating with null leaves servletRequest null.
	 */
	public DocumentsServiceHelper() {
		this(null);
	}
	
	public DocumentsServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		this.authenticationService = new AuthenticationService();
		
		// The servlet request is read once here, not per call, so later calls reuse the request
		// from construction time; if the message context has no SERVLET_REQUEST entry the field is
		// simply null.
		if(Objects.isNull(this.wsctx))
			servletRequest = null;
		else
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
	}
	
	/**
	 * Adds one document under the node given by nodeType and nodeId. Each operation logs any
	 * exception thrown as an error and returns its message.
	 */
	public String addDocument(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentObjJson) {
		String result = "";
		try {
			// Success is decided from the status's user object through isLoginSuccessfull, not
			// from its response code.
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// A fresh token per call: the details are registered before the util is used, and
				// the finally block removes them even when addDocumentAs throws, so the token does
				// not outlive the call.
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.addDocumentAs(nodeType, nodeId, documentObjJson, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				// A failed login is not an exception: the status message is wrapped for the
				// requested outputFormat and returned as the normal result.
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			// The result is the bare exception message, not formatted per outputFormat, and it is
			// null when the exception carries no message.
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Same flow as addDocument, but the whole JSON payload goes to addDocumentsAs for several
	 * documents under one node.
	 */
	public String addDocuments(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentsObjJson) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.addDocumentsAs(nodeType, nodeId, documentsObjJson, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * No node or document name is passed here; updateDocumentAs receives only the JSON body and
	 * the format.
	 */
	public String updateDocument(String userName, String password, String outputFormat, String documentObjJson) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.updateDocumentAs(documentObjJson, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Overload that addresses the target by nodeType, nodeId and documentName, with the JSON as
	 * the new content.
	 */
	public String updateDocument(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentName, String documentObjJson) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.updateDocumentAs(nodeType, nodeId, documentName, documentObjJson, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Takes a filePath instead of a JSON body; the path string is passed to updateDocumentFileAs
	 * unchanged.
	 */
	public String updateDocumentFile(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentName, String filePath) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.updateDocumentFileAs(nodeType, nodeId, documentName, filePath, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Batch form of the JSON-only update; the whole payload goes to updateDocumentsAs in one call.
	 */
	public String updateDocuments(String userName, String password, String outputFormat, String documentsObjJson) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.updateDocumentsAs(documentsObjJson, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Looks the document up by numeric id; the overload below resolves it by node and name
	 * instead.
	 */
	public String getDocument(String userName, String password, String outputFormat, int documentId) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.getDocumentAs(documentId, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	public String getDocument(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentName) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.getDocumentAs(nodeType, nodeId, documentName, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Lists every document under one node, through the same authenticate, create and destroy
	 * sequence as the other operations.
	 */
	public String getDocuments(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.getDocumentsAs(nodeType, nodeId, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * documentIds is one string handed to getDocumentsAs as is, so its format is decided there.
	 */
	public String getDocuments(String userName, String password, String outputFormat, String documentIds) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.getDocumentsAs(documentIds, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes by id. Like the other operations, it yields the message of an exception that escapes.
	 */
	public String deleteDocument(String userName, String password, String outputFormat, int documentId) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					// Delete goes through the same per-call token, so the user details are in
					// place while deleteDocumentAs runs.
					result = docUtil.deleteDocumentAs(documentId, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Deletes by node and document name instead of by id.
	 */
	public String deleteDocument(String userName, String password, String outputFormat, String nodeType, int nodeId,
			String documentName) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.deleteDocumentAs(nodeType, nodeId, documentName, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Removes all documents under the given node in one call.
	 */
	public String deleteDocuments(String userName, String password, String outputFormat, String nodeType, int nodeId) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.deleteDocumentsAs(nodeType, nodeId, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * documentsIds is passed unparsed to deleteDocumentsAs.
	 */
	public String deleteDocuments(String userName, String password, String outputFormat, String documentsIds) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.deleteDocumentsAs(documentsIds, outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Stores the user's details under a new random token of 9 characters and returns a
	 * DocumentUtil that refers to them by token type USER_DETAILS. If UserHelper throws
	 * DaoException, the error is only logged and the util is still returned, with nothing stored
	 * under its token. Every caller here pairs it with destroyDocumentUtil in a finally block.
	 */
	public DocumentUtil createDocumentUtil(String userName) {
		String token = ApplicationUtil.generateRandomString(9);
		try {
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			logger.error("Exception Occured", ex);
		}

		return new DocumentUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Accepts null so it can always run from a finally block; it removes the gatekeeper entry
	 * keyed by the util's access token.
	 */
	public void destroyDocumentUtil(DocumentUtil documentUtil) {
		if (documentUtil != null) {
			PlatformGateKeeper.removeCATUserDetails(documentUtil.getAccessToken());
		}
	}

	/**
	 * Like updateDocumentFile, but also forwards filePathType, which goes just before outputFormat
	 * in the delegated call.
	 */
	public String updateDocumentFileByType(String userName, String password, String outputFormat, String nodeType,
			int nodeId, String documentName, String filePath, String filePathType) {
		String result = "";
		try {
			RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				DocumentUtil docUtil = createDocumentUtil(userName);
				try {
					result = docUtil.updateDocumentFileByTypeAs(nodeType, nodeId, documentName, filePath, filePathType,outputFormat);
				} finally {
					destroyDocumentUtil(docUtil);
				}
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.error("Exception Occured ", e);
			result = e.getMessage();
		}
		return result;
	}

}
