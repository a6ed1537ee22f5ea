package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.TestManagerUtil;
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

/**
 * Web service helper that authenticates the caller on every call, then runs one test manager
 * operation as that user. Each operation registers the user's details under a fresh token, runs
 * the operation with that token, and then removes the details again.
 */
public class TestManagerServiceHelper {

	/**
	 * Null when the helper is built with the no-argument constructor.
	 */
	private final WebServiceContext wsctx;
	/**
	 * Passed to authenticate() on every call. It is null whenever wsctx is null.
	 */
	private final HttpServletRequest servletRequest;
	private final AuthenticationService authenticationService;
	private static final Logger logger = LogManager.getLogger(TestManagerServiceHelper.class);
	
	/**
	 * Builds a helper with no web service context. authenticate() then receives a null servlet
	 * request.
	 */
	public TestManagerServiceHelper( ) {
		this(null) ;
	}
	
	/**
	 * wsctx may be null. When it is not null, the servlet request is read once here and kept for
	 * the life of the helper.
	 */
	public TestManagerServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		authenticationService = new AuthenticationService();
		// Guards against calling getMessageContext() on a null context.
		if( Objects.isNull(this.wsctx) ) {
			servletRequest = null;
		} else {
			// "javax.xml.ws.servlet.request" is the standard JAX-WS message context key for the
			// servlet request.
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get("javax.xml.ws.servlet.request");
		}
	}

	/**
	 * This method creates an instance of {@link TestManagerUtil} with specified user details
	 * @param userName = login name of the user
	 * @return {@link TestManagerUtil} instance
	 */
	public TestManagerUtil createTestManagerUtil(String userName) {
		
		// A 9 character random string. It is the key under which the user's details are
		// registered, and it is also the access token handed to TestManagerUtil.
		String token = ApplicationUtil.generateRandomString(9);
		try {
			// If the lookup throws DaoException, nothing is registered under the token, but a
			// TestManagerUtil is still returned with that token.
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
			// This entry stays registered until destroyTestManagerUtil() is called with the
			// returned instance.
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			logger.error("Exception Occured", ex);
		}
		// The token type name tells TestManagerUtil that the token refers to user details
		// registered in PlatformGateKeeper.
		return new TestManagerUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
		
	}
	
	/**
	 * This method removes the user details stored in {@link PlatformGateKeeper}
	 * @param tmUtil = instance of {@link TestManagerUtil} created with user details
	 */
	public void destroyTestManagerUtil(TestManagerUtil tmUtil) {
		// A null argument is ignored.
		if(tmUtil != null) {
			// Removes the entry that createTestManagerUtil() stored under this access token.
			PlatformGateKeeper.removeCATUserDetails(tmUtil.getAccessToken());
		}
	}
	
	/**
	 * This method validates the user credential and adds a new test case with API details to
	 * specified parent node information.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of parent node
	 * @param nodeType - node type of parent node : PROJECT, FOLDER, SUBFOLDER
	 * @param testCaseObjJson - test case information specified with api details 
	 * in json format
	 * @return API response in specified output format 
	 */
	public String addTestCase(String userName, String password, String outputFormat, 
			int nodeId, String nodeType, String testCaseObjJson) {
		
		// Stays empty if an exception is thrown before a result is assigned. Callers then receive
		// "" instead of an error message.
		String result = "";
		try {
			// Credentials are checked on every call. No session is kept between calls.
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			// Success is judged from the user object in the response, not from the response code.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// The token is created only after a successful login, so a failed login registers
				// nothing.
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.addTestCaseAs(nodeId, nodeType, testCaseObjJson, outputFormat);
				// Must run after the operation, because the operation looks up the user details by
				// the token.
				destroyTestManagerUtil(tmUtil);
			} else {
				// On a failed login, the status message from authentication is formatted in the
				// requested output format.
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Exceptions are logged at debug level and the empty result is returned.
			logger.debug("Exception Occured ", e);
		}
		return result;
		
	}
	
	/**
	 * This method validates the user credential and adds a new validation step with API details 
	 * to specified parent node information and test case name.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of parent node
	 * @param nodeType - node type of parent node : PROJECT, FOLDER, SUBFOLDER
	 * @param testCaseName - name of the test case under which a new step will be added
	 * @param validationStepObjJson - validation step details in json format
	 *  with api specific details
	 * @return API response in specified output format
	 */
	public String addValidationStep(String userName, String password, String outputFormat, 
			int nodeId, String nodeType, String testCaseName, String validationStepObjJson) {
		// Stays empty if an exception is thrown. Same flow as addTestCase.
		String result = "";
		try {
			// Authenticates first; the operation runs only on success.
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Register the user's details under a new token for this call.
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.addValidationStepAs(
						nodeId, nodeType, testCaseName, validationStepObjJson, outputFormat);
				// Removes the registered details once the step has been added.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credential and adds validation steps with API related info 
	 * to specified parent node information and test case. These validation steps will be added
	 * to the specified test case name. 
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of parent node
	 * @param nodeType - node type of parent node : PROJECT, FOLDER, SUBFOLDER
	 * @param testCaseName - name of the test case under which the validation steps will be added
	 * @param validationStepJsonArray - array of validation step details in json format with 
	 * api specific information
	 * @return
	 */
	public String addValidationSteps(String userName, String password, String outputFormat, 
			int nodeId, String nodeType, String testCaseName,String validationStepJsonArray) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Register the user's details under a new token for this call.
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.addValidationStepsAs(nodeId, nodeType, 
						testCaseName, validationStepJsonArray, outputFormat);
				// Removes the registered details after the steps have been added.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
		
	}
	
	/**
	 * This method validates the user credential and adds a new validation step object to the 
	 * specified test case id.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case to which the validation step will be added
	 * @param validationStepObjJson - validation step information with api specific details
	 * @return API response in specified output format
	 */
	public String addValidationStep(String userName, 
			String password, String outputFormat, int testCaseId, String validationStepObjJson) {
		// Overload that addresses the test case by id instead of by node and name. It returns ""
		// on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Register the user's details under a new token for this call.
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.addValidationStepAs(testCaseId, validationStepObjJson, outputFormat);
				// Removes the registered details after the operation.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credential and adds validation step object to the specified 
	 * test case id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case to which the validation step will be added
	 * @param validationStepsJsonArray - array of validation step details with associated api 
	 * specific information
	 * @return
	 */
	public String addValidationSteps(String userName, 
			String password, String outputFormat, int testCaseId, String validationStepsJsonArray) {
		// Overload by test case id. It returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.addValidationStepsAs(testCaseId, validationStepsJsonArray, outputFormat);
				// Removes the registered details after the operation.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * This method validates the user credential and updates a test case with API details with 
	 * specified json object.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseObjJson - test case information with api specific information in json format
	 * @return
	 */
	public String updateTestCase(String userName, String password, String outputFormat, 
			String testCaseObjJson) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// Register the user's details under a new token for this call.
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.updateTestCaseAs(testCaseObjJson, outputFormat);
				// Removes the registered details after the update.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and updates a validation step with associated
	 * api specific details.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param validationStepObjJson - validation step information with associated api specific
	 * information in json format.
	 * @return
	 */
	public String updateValidationStep(String userName, 
			String password, String outputFormat, String validationStepObjJson) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.updateValidationStepAs(validationStepObjJson, outputFormat);
				// Removes the registered details after the update.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and updates multiple validation steps with
	 * API specific details.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param validationStepJsonArray - array of validation steps with associated api specific details
	 * @return
	 */
	public String updateValidationSteps(String userName, 
			String password, String outputFormat, String validationStepJsonArray) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.updateValidationStepsAs(validationStepJsonArray, outputFormat);
				// Removes the registered details after the update.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and updates multiple validation steps of the
	 * specified test case id.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case the validation steps belong to
	 * @param validationStepsJsonArray - array of validation steps with associated api specific
	 * details.
	 * @return
	 */
	public String updateValidationSteps(String userName, 
			String password, String outputFormat, int testCaseId, String validationStepsJsonArray) {
		// Overload that limits the updated steps to one test case id. It returns "" on an
		// exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.updateValidationStepsAs(testCaseId, validationStepsJsonArray, outputFormat);
				// Removes the registered details after the update.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and get test case with specified name of
	 * specified node id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the node to which the test case belongs to
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @param testCaseName - name of the test case that needs to be returned
	 * @return
	 */
	public String getTestCase(String userName, 
			String password, String outputFormat, int nodeId, String nodeType, String testCaseName) {
		// Looks the test case up by node id, node type and test case name. It returns "" on an
		// exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getTestCaseAs(nodeId, nodeType, testCaseName, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns all the test cases associated with
	 * a specific parent node
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the node
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @return
	 */
	public String getTestCases(
			String userName, String password, String outputFormat, int nodeId, String nodeType) {
		// Returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getTestCasesAs(nodeId, nodeType, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns the test case with specified test
	 * case id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @return
	 */
	public String getTestCase(
			String userName, String password, String outputFormat, int testCaseId) {
		// Overload that looks the test case up by id. It returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getTestCaseAs(testCaseId, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns the specified validation step
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the node to which the test case belongs to
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @param testCaseName - name of the test case
	 * @param validationStepName - name of the validation step that needs to be returned
	 * @return
	 */
	public String getValidationStep(String userName, String password, 
			String outputFormat, int nodeId, String nodeType, 
			String testCaseName, String validationStepName) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getValidationStepAs(
						nodeId, nodeType, testCaseName, validationStepName, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns all the validation steps
	 * associated with specified parent node and test case.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the node to which the test case belongs to
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @param testCaseName - name of the test case
	 * @return
	 */
	public String getValidationSteps(
			String userName, String password, String outputFormat, 
			int nodeId, String nodeType, String testCaseName) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getValidationStepsAs(nodeId, nodeType, testCaseName, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns all the validation steps that matches with
	 * specified name. 
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @param validationStepName - name of the validation step
	 * @return
	 */
	public String getValidationStep(
			String userName, String password, String outputFormat, int testCaseId, 
			String validationStepName) {
		// Overload by test case id and step name. It returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getValidationStepAs(testCaseId, validationStepName, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and returns all the validation steps
	 * associated with specified test case.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @return
	 */
	public String getValidationSteps(
			String userName, String password, String outputFormat, int testCaseId) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getValidationStepsAs(testCaseId, outputFormat);
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Unlike the other operations, this one logs its exception at error level rather than
			// debug.
			logger.error("Exception Occured", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes the specified test case.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @return
	 */
	public String deleteTestCase(
			String userName, String password, String outputFormat, int testCaseId) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteTestCaseAs(testCaseId, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes multiple test cases
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseIdsJsonArray - json array of testcase ids
	 * @return
	 */
	public String deleteTestCases(
			String userName, String password, String outputFormat, String testCaseIdsJsonArray) {
		// Takes the ids as one JSON array string, which TestManagerUtil parses. It returns "" on
		// an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteTestCasesAs(testCaseIdsJsonArray, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes the specified validation step from
	 * the given parent node and test case.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the parent node
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @param testCaseName - name of the test case
	 * @param stepName - name of the test step
	 * @return
	 */
	public String deleteValidationStep(String userName, String password, 
			String outputFormat, int nodeId, String nodeType, 
			String testCaseName, String stepName) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepAs(nodeId, nodeType, 
						testCaseName, stepName, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes multiple validations steps 
	 * from the given parent node and test case.
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param nodeId - id of the parent node
	 * @param nodeType - type of node , ex: project, folder, subfolder
	 * @param testCaseName - name of the test case
	 * @param stepNamesJsonArray - json array of validation steps
	 * @return
	 */
	public String deleteValidationSteps(
			String userName, String password, String outputFormat, 
			int nodeId, String nodeType, String testCaseName, String stepNamesJsonArray) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepsAs(nodeId, nodeType, 
						testCaseName, stepNamesJsonArray, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes all the validation steps 
	 * from the given test case id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @return
	 */
	public String deleteValidationSteps(
			String userName, String password, String outputFormat, int testCaseId) {
		// Overload with only a test case id, which is passed on with no step list. It returns ""
		// on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepsAs(testCaseId, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes the specified validation step 
	 * from the given test case id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @param stepName - name of the validation step
	 * @return
	 */
	public String deleteValidationStep(
			String userName, String password, String outputFormat, int testCaseId, String stepName) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepAs(testCaseId, stepName, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes the specified validation steps
	 * from the given test case id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseId - id of the test case
	 * @param stepNamesJsonArray - json array of validation step names
	 * @return
	 */
	public String deleteValidationSteps(
			String userName, String password, String outputFormat, 
			int testCaseId, String stepNamesJsonArray) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepsAs(testCaseId, stepNamesJsonArray, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and deletes the specified validation steps
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param stepIdsJsonArray - json array of validation step id's
	 * @return
	 */
	public String deleteValidationSteps(
			String userName, String password, String outputFormat, String stepIdsJsonArray) {
		// Takes step ids, not names, as a JSON array string. It returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepsAs(stepIdsJsonArray, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and delete the specified validation step by id
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param validationStepId - id of the validation step.
	 * @return
	 */
	public String deleteValidationStepById(String userName, 
			String password, String outputFormat, int validationStepId) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.deleteValidationStepByIdAs(validationStepId, outputFormat);
				// Removes the registered details after the delete.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the use credentials and return the specified validation step
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param validationStepId - id of the validation step.
	 * @return
	 */
	public String getValidationStepById(String userName, 
			String password, String outputFormat, int validationStepId) {
		// Stays empty if an exception is thrown.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getValidationStepByIdAs(validationStepId, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}
	
	/**
	 * This method validates the user credentials and return the test cases that matches
	 * with specified test case ids
	 * @param userName - login name of the user
	 * @param password - password of the user
	 * @param outputFormat - expected output format of the API response.
	 * @param testCaseIdsJson - json array of test case id's
	 * @return
	 */
	public String getTestCases(String userName, 
			String password, String outputFormat, String testCaseIdsJson) {
		// Takes the ids as one JSON array string. It returns "" on an exception.
		String result = "";
		try {
			final RequestStatus<APIConstants.AuthenticationResponseCode> authResponse = authenticationService
					.authenticate(userName, password,servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				TestManagerUtil tmUtil = createTestManagerUtil(userName);
				result = tmUtil.getTestCasesAs(testCaseIdsJson, outputFormat);
				// Removes the registered details after the lookup.
				destroyTestManagerUtil(tmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		return result;
	}

}
