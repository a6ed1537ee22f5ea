/*
 * Exposes lineage queries and lineage sync/reset as string-returning web service operations. Each
 * public operation first authenticates the name and password against the servlet request taken
 * from the web service context. On success it registers the user's details in PlatformGateKeeper
 * under a fresh random token and wraps that token in a LineageUtil, usually through a
 * LineageUtilHelper, to produce the answer in the requested output format. It then removes the
 * token again. A failed login yields a failure message instead, and a caught exception is only
 * logged, so the caller gets whatever result held, often the empty string.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.LineageUtil;
import com.ads.api.util.helper.LineageUtilHelper;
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
import org.codehaus.jackson.map.ObjectMapper;

public class LineageServiceHelper {

	/**
	 * Kept only so the constructor can pull the servlet request out of its message context.
	 */
	private final WebServiceContext wsctx;
	/**
	 * Null when the helper was built without a context; it is passed as is to every authenticate
	 * call.
	 */
	private final HttpServletRequest servletRequest;
	/**
	 * One authentication service per helper instance, shared by all operations of that instance.
	 */
	private final AuthenticationService authenticationService;
	private static final Logger LOGGER = LogManager.getLogger(LineageServiceHelper.class);

	/**
	 * Used outside a web service call, so authentication runs with a null servlet request.
	 */
	public LineageServiceHelper() {
		this(null);
	}

	public LineageServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		authenticationService = new AuthenticationService();
		if (Objects.isNull(this.wsctx)) {
			servletRequest = null;
		} else {
			// The key is the JAX-WS standard MessageContext.SERVLET_REQUEST entry, so this is the
			// HTTP request that carried the current SOAP call.
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get("javax.xml.ws.servlet.request");
		}
	}

	/**
	 * Builds a LineageUtil bound to a new 9-character random token, under which the user's details
	 * are stored in PlatformGateKeeper. Callers must pass the result to destroyLineageUtil when
	 * done so the stored details do not stay registered.
	 */
	public LineageUtil createLineageUtil(String userName) {
		String token = ApplicationUtil.generateRandomString(9);
		try {
			UserDetails userDetails = new UserHelper().getUserDetails(userName);
			// If the user lookup throws DaoException, nothing is stored under the token, yet the
			// LineageUtil below is still returned with it.
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			LOGGER.error("Exception Occured", ex);
		}
		// The token type USER_DETAILS tells LineageUtil to resolve the token through the details
		// just stored, not through a login session.
		return new LineageUtil(BaseUtil.TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Reverses createLineageUtil by removing the details stored under the util's access token; a
	 * null util is ignored.
	 */
	public void destroyLineageUtil(LineageUtil lineageUtil) {
		if (lineageUtil != null)
			PlatformGateKeeper.removeCATUserDetails(lineageUtil.getAccessToken());
	}

	/**
	 * Authenticates, then asks LineageUtilHelper for the lineage of one system, filtered by the
	 * project ids and rendered in outputFormat.
	 */
	public String getSystemLineage(String userName, String password, String outputFormat, String lineageType,
			String systemName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			// Success is judged from the user object in the authentication response, not from its
			// status code.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				// The helper takes outputFormat as its last argument, unlike this method's
				// parameter order.
				result = lineageUtilHelper.getSystemLineageAs(lineageType, systemName, projectIds, outputFormat);
				// Runs only when the query returns normally; an exception from the query jumps
				// straight to the catch below.
				destroyLineageUtil(lineageUtil);
			} else {
				// The login failure is rendered in the same outputFormat a successful answer would
				// use.
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Every exception from authentication, lookup or rendering ends here at debug level,
			// and the method returns the value result held at that point.
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Same flow as getSystemLineage, narrowed to one environment of the named system.
	 */
	public String getEnvironmentLineage(String userName, String password, String outputFormat, String lineageType,
			String systemName, String environmentName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getEnvironmentLineageAs(lineageType, systemName, environmentName, projectIds,
						outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Same flow, narrowed further to one table within the system and environment.
	 */
	public String getTableLineage(String userName, String password, String outputFormat, String lineageType,
			String systemName, String environmentName, String tableName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getTableLineageAs(lineageType, systemName, environmentName, tableName,
						projectIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Same flow, narrowed to a single column of the named table.
	 */
	public String getColumnLineage(String userName, String password, String outputFormat, String lineageType,
			String systemName, String environmentName, String tableName, String columnName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getColumnLineageAs(lineageType, systemName, environmentName, tableName,
						columnName, projectIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Takes a single int mapping sequence id, which selects the int overload of
	 * getColumnDetailsAs.
	 */
	public String getColumnDetails(String userName, String password, String outputFormat, String endPointType,
			int mappingSequenceId) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getColumnDetailsAs(endPointType, mappingSequenceId, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured", e);
		}
		return result;
	}

	/**
	 * Passes the ids as one string, which selects the String overload of getColumnDetailsAs rather
	 * than the int one used by getColumnDetails.
	 */
	public String getColumnDetailsByMapSeqIds(String userName, String password, String outputFormat,
			String endPointType, String mappingSequenceIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getColumnDetailsAs(endPointType, mappingSequenceIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Lists the environments of one system for the given end point type and project ids.
	 */
	public String getEnvironments(String userName, String password, String outputFormat, String endPointType,
			String systemName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getEnvironmentsAs(endPointType, systemName, projectIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Like getEnvironments but takes several system names in one string and forwards it unchanged
	 * to the helper.
	 */
	public String getEnvironmentsBySystemNamesAs(String userName, String password, String outputFormat,
			String endPointType, String systemNames, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getEnvironmentsBySystemNamesAs(endPointType, systemNames, projectIds,
						outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Lists tables of one system and environment through the five-argument overload of
	 * getTablesAs.
	 */
	public String getTables(String userName, String password, String outputFormat, String endPointType,
			String systemName, String environmentName, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getTablesAs(endPointType, systemName, environmentName, projectIds,
						outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Forwards the combined system/environment string to the four-argument overload of
	 * getTablesAs, so the helper does the parsing.
	 */
	public String getTablesBySysEnvs(String userName, String password, String outputFormat, String endPointType,
			String systemEnvironmentJsonArray, String projectIds) {
		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getTablesAs(endPointType, systemEnvironmentJsonArray, projectIds,
						outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Lists columns of one table; propertiesTypes is forwarded unchanged to choose which column
	 * properties the helper includes.
	 */
	public String getColumns(String userName, String password, String outputFormat, String endPointType,
			String systemName, String environmentName, String tableName, String propertiesTypes, String projectIds) {

		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getColumnsAs(endPointType, systemName, environmentName, tableName,
						propertiesTypes, projectIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Forwards the combined system/environment/table string to the five-argument overload of
	 * getColumnsAs.
	 */
	public String getColumnsBySysEnvTabs(String userName, String password, String outputFormat, String endPointType,
			String systemEnvironmentTableJsonArray, String propertiesTypes, String projectIds) {

		String result = "";
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				LineageUtilHelper lineageUtilHelper = new LineageUtilHelper(lineageUtil);
				result = lineageUtilHelper.getColumnsAs(endPointType, systemEnvironmentTableJsonArray, propertiesTypes,
						projectIds, outputFormat);
				destroyLineageUtil(lineageUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Unlike the query operations, this always answers with a JSON-serialized RequestStatus and
	 * takes no output format, even when login fails.
	 */
	public String syncLineageData(String userName, String password) {
		String result = "";
		RequestStatus<?> requestStatus = new RequestStatus<>();
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				// Called on LineageUtil directly, without a LineageUtilHelper; the success status
				// is set only after this call returns.
				lineageUtil.syncLineageData();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Lineage Syncing has been started...");
				destroyLineageUtil(lineageUtil);
			} else {
				requestStatus.setRequestSuccess(false);
				// The authentication status message is copied into the JSON reply rather than
				// formatted through CATServiceHelper.
				requestStatus.setStatusMessage(authResponse.getStatusMessage());
			}
			ObjectMapper mapper = new ObjectMapper();
			// Uses the Jackson 1 (org.codehaus) mapper; if serialization throws, the catch leaves
			// result empty.
			result = mapper.writeValueAsString(requestStatus);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}

	/**
	 * Mirrors syncLineageData, but triggers resetLineageData and reports the reset message.
	 */
	public String resetLineageData(String userName, String password) {
		String result = "";
		RequestStatus<?> requestStatus = new RequestStatus<>();
		RequestStatus<APIConstants.AuthenticationResponseCode> authResponse;
		try {
			authResponse = authenticationService.authenticate(userName, password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				LineageUtil lineageUtil = createLineageUtil(userName);
				lineageUtil.resetLineageData();
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Lineage data reset has been started...");
				destroyLineageUtil(lineageUtil);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(authResponse.getStatusMessage());
			}
			ObjectMapper mapper = new ObjectMapper();
			result = mapper.writeValueAsString(requestStatus);
		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return result;
	}
}
