/*
 * Puts category, codeset, environment, code value and codeset assignment operations behind a
 * username and password check, returning each outcome as a string in the caller's output format.
 * Every public method follows one path: authenticate against the servlet request captured at
 * construction, then on success register the user's details under a fresh random token, call the
 * matching method on a CodesetManagerUtil bound to that token, and remove the token entry again. A
 * failed login yields CATServiceHelper.loginFailedMessage for the status message and format
 * instead. Caught exceptions are logged and leave the result as the empty string it starts as. The
 * only state shared between calls is the per-instance authentication service and request; the
 * token entries in PlatformGateKeeper live only for the span of one call.
 */
package com.ads.services.webservice.helper;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil.TokenType;
import com.ads.api.util.CodesetManagerUtil;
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
 * Instances carry no per-call state, so one helper can serve many calls; each call gets its own
 * token and util from createCodesetManagerUtil.
 */
public class CodesetManagerServiceHelper {

	/**
	 * Only read in the constructor to reach the servlet request; null when the helper is built
	 * through the no-argument constructor.
	 */
	private final WebServiceContext wsctx;
	/**
	 * Resolved once at construction and handed to every authenticate call; null whenever the
	 * context was null.
	 */
	private final HttpServletRequest servletRequest;
	/**
	 * One authentication service per helper instance, created in the constructor and used by every
	 * public method before any codeset work.
	 */
	private final AuthenticationService authenticationService;

	/**
	 * Static, so all instances share it; most catch blocks log at error level, while
	 * updateCodeValue and updateCodeValues log at debug.
	 */
	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerServiceHelper.class);

	/**
	 * Chains to the context constructor with null, so servletRequest ends up null and authenticate
	 * receives null for the request on every call.
	 */
	public CodesetManagerServiceHelper() {
		this(null);
	}

	/**
	 * Fixes both the context and the servlet request for the life of the helper; the request is
	 * not looked up again per call.
	 */
	public CodesetManagerServiceHelper(WebServiceContext wsctx) {
		this.wsctx = wsctx;
		authenticationService = new AuthenticationService();
		// The null check is required because reading the message context from a null context would
		// throw NullPointerException during construction.
		if (Objects.isNull(this.wsctx)) {
			servletRequest = null;
		} else {
			// The servlet request is read from the JAX-WS message context under the standard
			// SERVLET_REQUEST key and cast; later calls all reuse this same object.
			servletRequest = (HttpServletRequest) wsctx.getMessageContext().get(MessageContext.SERVLET_REQUEST);
		}
	}

	/**
	 * Updates a single code value from its JSON form; unlike most methods here it catches every
	 * Exception, so runtime failures also come back as the empty string.
	 */
	public String updateCodeValue(final String userName, final String password, final String outputFormat,
			final String codeValueObjJson, final boolean updateExtendedProperties) {
		// Stays empty if anything throws before assignment, which is how callers see a failed
		// update that was caught.
		String result = "";
		try {

			// Authentication always comes first; no token is registered and no util built unless
			// it succeeds.
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			// Success is decided from the user object carried in the response, not from its status
			// message, which is only used on the failure branch.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				// The token and its user details must be registered before the util runs, since
				// the util is built around that token.
				CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The util takes the JSON, then the flag, then the output format, an order that
				// differs from this method's own parameter list.
				result = codesetManagerUtil.updateCodeValueAs(codeValueObjJson, updateExtendedProperties, outputFormat);
				// Removal follows the update call, so it is reached only when the update returns
				// normally; an exception from the update skips it.
				clearCodesetManagerUtil(codesetManagerUtil);
			} else {
				// A rejected login is turned into a formatted message rather than an exception, so
				// callers always get a string back.
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			// Logged at debug only, so the cause is visible in the logs only when debug logging is
			// enabled for this logger.
			LOGGER.debug("Exception Occured ", e);
		}

		return result;
	}

	/**
	 * Batch form of updateCodeValue taking a JSON array; it also catches any Exception and logs at
	 * debug, returning the empty string on failure.
	 */
	public String updateCodeValues(final String userName, final String password, final String outputFormat,
			final String codeValuesObjJsonArray, final boolean updateExtendedProperties) {
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			// Same success test as every other method: the user object from the authentication
			// response decides which branch runs.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil codesetManagerUtil = createCodesetManagerUtil(userName);
				// The array string is passed through untouched; parsing and per-item handling
				// happen inside updateCodeValuesAs.
				result = codesetManagerUtil.updateCodeValuesAs(codeValuesObjJsonArray, updateExtendedProperties,
						outputFormat);
				// Runs after the batch returns, releasing the token entry created for this call.
				clearCodesetManagerUtil(codesetManagerUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (Exception e) {
			// Debug-level logging matches updateCodeValue; the caller only sees the empty result.
			LOGGER.debug("Exception Occured ", e);
		}

		return result;
	}

	/**
	 * Builds a util bound to a new token after trying to store the caller's user details under
	 * that token in PlatformGateKeeper; every public method pairs it with clearCodesetManagerUtil.
	 */
	private CodesetManagerUtil createCodesetManagerUtil(String userName) {

		// A new random token on each call keeps concurrent calls for the same user in separate
		// registry entries, unless two generated strings happen to coincide.
		String token = ApplicationUtil.generateRandomString(9);
		try {
			// The user lookup may throw DaoException, which is handled here rather than passed to
			// the public method.
			UserHelper uh = new UserHelper();
			UserDetails userDetails = uh.getUserDetails(userName);
			// The details are stored under the token the util will be given, which links the util
			// to this user.
			PlatformGateKeeper.putCATUserDetails(token, userDetails);
		} catch (DaoException ex) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method createCodesetManagerUtil",
					ex);
		}
		// Passes the name string of TokenType.USER_DETAILS together with the token; getAccessToken
		// on the util is what clearCodesetManagerUtil later uses as the key.
		return new CodesetManagerUtil(TokenType.USER_DETAILS.name(), token);
	}

	/**
	 * Undoes createCodesetManagerUtil by removing the registry entry keyed by the util's access
	 * token; a null util is skipped, so nothing is removed in that case.
	 */
	private void clearCodesetManagerUtil(CodesetManagerUtil codesetManagerUtil) {
		if (codesetManagerUtil != null) {
			PlatformGateKeeper.removeCATUserDetails(codesetManagerUtil.getAccessToken());
		}
	}

	/**
	 * Creates a category from its serialized form passed as one string; only DaoException is
	 * caught here, so runtime exceptions reach the caller.
	 */
	public String addCategory(final String userName, final String password, final String outputFormat,
			final String category) {
		String result = "";

		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			// On success, the steps are registering the token, calling the util and then clearing
			// the token.
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The category string and format go straight to createCategoryAs; this helper does
				// no parsing or validation of its own.
				result = csmUtil.createCategoryAs(category, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			// Logged at error level, and the method still returns the empty string set at the
			// start.
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCategory", e);
		}

		return result;
	}

	/**
	 * Overload that builds the category from parent id, type and name; an int after outputFormat
	 * selects it over the serialized-string version.
	 */
	public String addCategory(final String userName, final String password, String outputFormat,
			final int parentCategoryId, final String categoryType, final String categoryName) {

		String result = "";

		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);

			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Parameters are forwarded in the same order to the matching util overload, with
				// the format moved to the end.
				result = csmUtil.createCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			// A DaoException here leaves the result empty, so callers cannot tell it apart from a
			// util call that returned an empty string.
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCategory", e);
		}

		return result;
	}

	/**
	 * Creates several categories from one string holding all of them; the whole batch goes to the
	 * util in one call.
	 */
	public String addCategories(final String userName, final String password, String outputFormat,
			final String categories) {
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// createCategoriesAs receives the raw batch string, so any splitting or partial
				// success is decided there.
				result = csmUtil.createCategoriesAs(categories, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCategories", e);
		}
		return result;
	}

	/**
	 * Updates one category given in serialized form; the flow is the same as for creation, but the
	 * call goes to updateCategoryAs.
	 */
	public String updateCategory(final String userName, final String password, String outputFormat,
			final String category) {
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The serialized category must identify the target itself, since no separate id is
				// passed.
				result = csmUtil.updateCategoryAs(category, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method updateCategory", e);
		}
		return result;
	}

	/**
	 * Batch update of categories carried in one string, with one authentication and one token for
	 * the whole batch.
	 */
	public String updateCategories(final String userName, final String password, String outputFormat,
			final String categories) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// A single util call handles all categories, so the token entry lives until the
				// whole batch returns.
				result = csmUtil.updateCategoriesAs(categories, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method updateCategories", e);
		}
		return result;
	}

	/**
	 * Deletes a category by id; the category type is passed with the id to deleteCategoryAs.
	 */
	public String deleteCategory(final String userName, final String password, String outputFormat,
			final int categoryId, final String categoryType) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Of the two deleteCategoryAs overloads, the three-argument one is chosen here by
				// the argument count.
				result = csmUtil.deleteCategoryAs(categoryId, categoryType, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategory", e);
		}
		return result;
	}

	/**
	 * Deletes by location rather than id: the extra name parameter selects this overload, so its
	 * int is read as the parent category id, not the category's own id.
	 */
	public String deleteCategory(final String userName, final String password, String outputFormat,
			final int parentCategoryId, final String categoryType, final String categoryName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Parent id, type and name are forwarded so the util can find the category by name
				// under that parent.
				result = csmUtil.deleteCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategory", e);
		}
		return result;
	}

	/**
	 * Deletes several categories whose ids come as one string, all of the same type.
	 */
	public String deleteCategories(final String userName, final String password, String outputFormat,
			final String categoryIds, final String categoryType) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The id list string is not split here; deleteCategoriesAs receives it whole along
				// with the shared type.
				result = csmUtil.deleteCategoriesAs(categoryIds, categoryType, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCategories", e);
		}
		return result;
	}

	/**
	 * Reads one category by id and type, formatted as requested.
	 */
	public String getCategory(final String userName, final String password, String outputFormat,
			final int categoryId, final String categoryType) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The util renders the category straight into outputFormat, so the returned string
				// is already the final response.
				result = csmUtil.getCategoryAs(categoryId, categoryType, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCategory", e);
		}

		return result;
	}

	/**
	 * Same lookup as the id and type overload, plus fillOptions, which is passed through before
	 * the format.
	 */
	public String getCategory(final String userName, final String password, String outputFormat,
			final int categoryId, final String categoryType, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// fillOptions is forwarded unchanged; this helper sets no default and applies no
				// range check.
				result = csmUtil.getCategoryAs(categoryId, categoryType, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCategory", e);
		}

		return result;
	}

	/**
	 * Finds a category by parent id, type and name; with (int, String, String) here against (int,
	 * String, int) above, the type of the last argument decides the overload.
	 */
	public String getCategory(final String userName, final String password, String outputFormat,
			final int parentCategoryId, final String categoryType, final String categoryName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Lookup by name under a parent, forwarded in the same order to the util overload.
				result = csmUtil.getCategoryAs(parentCategoryId, categoryType, categoryName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCategory", e);
		}

		return result;
	}

	/**
	 * Reads several categories from an id list string; like the code value updates, it catches
	 * every Exception rather than only DaoException.
	 */
	public String getCategories(final String userName, final String password, String outputFormat,
			final String categoryIds, final String categoryType, final int fillOptions) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// ids, type, fillOptions and format are forwarded together, so one util call
				// returns all requested categories.
				result = csmUtil.getCategoriesAs(categoryIds, categoryType, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (Exception e) {
			// Any failure, runtime ones included, is logged at error level and yields the empty
			// string.
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCategories", e);
		}
		return result;
	}

	/**
	 * Resolves a category id from parent id, type and name, returning it as a formatted string
	 * rather than an int.
	 */
	public String getCategoryId(final String userName, final String password, String outputFormat,
			final int parentCategoryId, final String categoryType, final String categoryName) {
		String result = "";

		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The id is wrapped by the util in the requested format, so callers parse it from
				// the returned string.
				result = csmUtil.getCategoryIdAs(parentCategoryId, categoryType, categoryName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCategoryId", e);
		}

		return result;
	}

	/**
	 * Creates a codeset; saveCodeValues is passed through to say whether code values in the
	 * payload are saved with it.
	 */
	public String addCodeset(final String userName, final String password, String outputFormat, final String codeset,
			final boolean saveCodeValues) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Note the order: the util takes codeset, flag, then format.
				result = csmUtil.createCodesetAs(codeset, saveCodeValues, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeset", e);
		}

		return result;
	}

	/**
	 * Batch creation of codesets in one string, with the same saveCodeValues flag applied to every
	 * codeset in the call.
	 */
	public String addCodesets(final String userName, final String password, String outputFormat, final String codesets,
			final boolean saveCodeValues) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The flag is shared by the whole batch; per-codeset choices are not possible
				// through this method.
				result = csmUtil.createCodesetsAs(codesets, saveCodeValues, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodesets", e);
		}

		return result;
	}

	/**
	 * Updates one codeset from its serialized form, which must carry whatever identifies the
	 * target.
	 */
	public String updateCodeset(final String userName, final String password, String outputFormat,
			final String codeset) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Delegates to updateCodesetAs; success or failure details come back inside the
				// formatted result.
				result = csmUtil.updateCodesetAs(codeset, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method updateCodeset", e);
		}

		return result;
	}

	/**
	 * Batch update of codesets given together in one string, under one token.
	 */
	public String updateCodesets(final String userName, final String password, String outputFormat,
			final String codesets) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);

			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// One util call covers the whole batch before the token is removed.
				result = csmUtil.updateCodesetsAs(codesets, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method updateCodesets", e);
		}

		return result;
	}

	/**
	 * Deletes one codeset by id without a version mode; the two-argument util overload is used.
	 */
	public String deleteCodeset(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The util receives only the id and format, so any default version handling is
				// decided there.
				result = csmUtil.deleteCodesetAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeset", e);
		}

		return result;
	}

	/**
	 * Same deletion with an explicit versionMode string, passed unchanged to the three-argument
	 * util overload.
	 */
	public String deleteCodeset(final String userName, final String password, String outputFormat,
			final int codesetId, final String versionMode) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// versionMode sits between the id and the format in the util call.
				result = csmUtil.deleteCodesetAs(codesetId, versionMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeset", e);
		}

		return result;
	}

	/**
	 * Deletes codesets listed in an id string; a String argument in this slot selects this
	 * overload over the int category-id ones below.
	 */
	public String deleteCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The whole id list goes to the util in one call.
				result = csmUtil.deleteCodesetsAs(codesetIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}
		return result;
	}

	/**
	 * The id-list deletion with an added versionMode applied to all listed codesets.
	 */
	public String deleteCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds, final String versionMode) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// versionMode is shared by every codeset in the list.
				result = csmUtil.deleteCodesetsAs(codesetIds, versionMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}
		return result;
	}

	/**
	 * An int here means a category id: deleteCodesets(u, p, f, 5) targets the codesets of category
	 * 5, while passing "5" as a String reaches the id-list overload instead.
	 */
	public String deleteCodesets(final String userName, final String password, String outputFormat,
			final int categoryId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Forwarded to the util overload keyed by category id.
				result = csmUtil.deleteCodesetsAs(categoryId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}

		return result;
	}

	/**
	 * Category-wide deletion with a versionMode; the (int, String) signature is told apart from
	 * the (String, String) one only by the type of its first argument.
	 */
	public String deleteCodesets(final String userName, final String password, String outputFormat,
			final int categoryId, final String versionMode) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Both the category id and the mode go to the util before the format.
				result = csmUtil.deleteCodesetsAs(categoryId, versionMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}

		return result;
	}

	/**
	 * Deletes named codesets within one category; the names come as one string, together with a
	 * versionMode.
	 */
	public String deleteCodesets(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetNames, final String versionMode) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Category id, names and mode are forwarded in the same order as received.
				result = csmUtil.deleteCodesetsAs(categoryId, codesetNames, versionMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodesets", e);
		}

		return result;
	}

	/**
	 * Reads a codeset by id with the util's default fill behaviour.
	 */
	public String getCodeset(final String userName, final String password, String outputFormat, final int codesetId) {
		String result = "";

		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);

			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The simplest util read: id and format only.
				result = csmUtil.getCodesetAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * Codeset read by id with fillOptions; the (int, int) signature separates it from the by-name
	 * overloads that take (int, String).
	 */
	public String getCodeset(final String userName, final String password, String outputFormat, final int codesetId,
			final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// fillOptions is passed as given, with no check here.
				result = csmUtil.getCodesetAs(codesetId, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * Reads a codeset by category id and name rather than by id.
	 */
	public String getCodeset(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The name is matched inside the util; this helper passes it unchanged.
				result = csmUtil.getCodesetAs(categoryId, codesetName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * By-name read with fillOptions; an int literal in the last slot selects this overload over
	 * the float version one.
	 */
	public String getCodeset(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName, final int fillOptions) {
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Category, name and fillOptions go to the util ahead of the format.
				result = csmUtil.getCodesetAs(categoryId, codesetName, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * Reads a specific version; the version must be a float, such as 2.0f, because an int such as
	 * 2 would select the fillOptions overload above instead.
	 */
	public String getCodeset(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName, final float version) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The float version is forwarded without rounding or conversion.
				result = csmUtil.getCodesetAs(categoryId, codesetName, version, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * Version read with fillOptions; the order is category, name, float version, then int
	 * fillOptions.
	 */
	public String getCodeset(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName, final float version, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// The util receives version before fillOptions, matching this method's parameters.
				result = csmUtil.getCodesetAs(categoryId, codesetName, version, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeset", e);
		}

		return result;
	}

	/**
	 * Resolves a codeset id from category id and name, returning it wrapped in the requested
	 * format.
	 */
	public String getCodesetId(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// As with getCategoryId, the id comes back as a formatted string, not a number.
				result = csmUtil.getCodesetIdAs(categoryId, codesetName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesetId", e);
		}

		return result;
	}

	/**
	 * Lists codesets of one category; an int argument picks this overload over the id-list one.
	 */
	public String getCodesets(final String userName, final String password, String outputFormat,
			final int categoryId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the category id and format go to the util here.
				result = csmUtil.getCodesetsAs(categoryId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return result;
	}

	/**
	 * Category listing with fillOptions; (int, int) here against (String, int) below is how the
	 * two overloads are told apart.
	 */
	public String getCodesets(final String userName, final String password, String outputFormat,
			final int categoryId, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// fillOptions controls what the util fills into each returned codeset.
				result = csmUtil.getCodesetsAs(categoryId, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return result;
	}

	/**
	 * Reads codesets named by an id list string rather than a category.
	 */
	public String getCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The id list string is handed on whole.
				result = csmUtil.getCodesetsAs(codesetIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return result;
	}

	/**
	 * Id-list read with fillOptions added.
	 */
	public String getCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Forwarded with fillOptions ahead of the format.
				result = csmUtil.getCodesetsAs(codesetIds, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodesets", e);
		}
		return result;
	}

	/**
	 * Lists codesets published to one environment, selected by environment id.
	 */
	public String getPublishedCodesets(final String userName, final String password, String outputFormat,
			final int environmentId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the environment id drives this query; no category filter is applied here.
				result = csmUtil.getPublishedCodesetsAs(environmentId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getPublishedCodesets", e);
		}
		return result;
	}

	/**
	 * Lists retired codesets within one category; getAllRetiredCodesets covers every category.
	 */
	public String getRetiredCodesets(final String userName, final String password, String outputFormat,
			final int categoryId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The category id narrows the util's query to that category.
				result = csmUtil.getRetiredCodesetsAs(categoryId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getRetiredCodesets", e);
		}
		return result;
	}

	/**
	 * Publishes one codeset given in serialized form; the target and details come from that
	 * string.
	 */
	public String publishCodeset(final String userName, final String password, String outputFormat,
			final String codeset) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// publishCodesetAs receives the serialized codeset and the format only.
				result = csmUtil.publishCodesetAs(codeset, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method publishCodeset", e);
		}

		return result;
	}

	/**
	 * Publishes several codesets passed together in one string.
	 */
	public String publishCodesets(final String userName, final String password, String outputFormat,
			final String codesets) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// One util call publishes the whole batch under the same token.
				result = csmUtil.publishCodesetsAs(codesets, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method publishCodesets", e);
		}

		return result;
	}

	/**
	 * Unpublishes a codeset by id; the util method is spelled unpublishCodesetAs, with a lowercase
	 * p, unlike this method's name.
	 */
	public String unPublishCodeset(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the codeset id is needed to unpublish.
				result = csmUtil.unpublishCodesetAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method unPublishCodeset", e);
		}

		return result;
	}

	/**
	 * Unpublishes several codesets whose ids come as one string.
	 */
	public String unPublishCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The id list is forwarded unsplit.
				result = csmUtil.unpublishCodesetsAs(codesetIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method unPublishCodesets", e);
		}

		return result;
	}

	/**
	 * Retires one codeset by id; retired codesets are the ones listed by getRetiredCodesets and
	 * getAllRetiredCodesets.
	 */
	public String retireCodeset(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Delegates to retireCodesetAs with the id and format.
				result = csmUtil.retireCodesetAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method retireCodeset", e);
		}

		return result;
	}

	/**
	 * Retires several codesets listed in one id string.
	 */
	public String retireCodesets(final String userName, final String password, String outputFormat,
			final String codesetIds) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The util handles the whole id list in one call.
				result = csmUtil.retireCodesetsAs(codesetIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method retireCodesets", e);
		}

		return result;
	}

	/**
	 * Creates a new version of a codeset given in serialized form.
	 */
	public String versionCodeset(final String userName, final String password, String outputFormat,
			final String codeset) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The serialized codeset is passed whole to versionCodesetAs.
				result = csmUtil.versionCodesetAs(codeset, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method versionCodeset", e);
		}

		return result;
	}

	/**
	 * Batch versioning of codesets given in one string.
	 */
	public String versionCodesets(final String userName, final String password, String outputFormat,
			final String codesets) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// One call versions the whole batch.
				result = csmUtil.versionCodesetsAs(codesets, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method versionCodesets", e);
		}

		return result;
	}

	/**
	 * Copies a codeset into a target category; createNewVersionIfExists is passed on to the util,
	 * which decides what it means when a codeset already exists there.
	 */
	public String cloneCodeset(final String userName, final String password, String outputFormat,
			final int srcCodesetId, final boolean createNewVersionIfExists, final int tgtCategoryId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The util expects the target category before the flag, the reverse of this
				// method's parameter order, so keep the swap if either signature changes.
				result = csmUtil.cloneCodesetAs(srcCodesetId, tgtCategoryId, createNewVersionIfExists, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method cloneCodeset", e);
		}

		return result;
	}

	// Environment details.....

	public String addEnvironment(final String userName, final String password, String outputFormat,
			final String environment) {

		// Creates one environment from its serialized form; the flow is the same as for the
		// category and codeset methods.
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The environment string and format go straight to createEnvironmentAs.
				result = csmUtil.createEnvironmentAs(environment, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			// A DaoException leaves the result empty after logging.
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addEnvironment", e);
		}

		return result;

	}

	/**
	 * Batch creation of environments from one string.
	 */
	public String addEnvironments(final String userName, final String password, String outputFormat,
			final String environments) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// All environments are created through one util call.
				result = csmUtil.createEnvironmentsAs(environments, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addEnvironments", e);
		}

		return result;
	}

	/**
	 * Updates one environment from its serialized form.
	 */
	public String updateEnvironment(final String userName, final String password, String outputFormat,
			final String environment) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The serialized environment must identify its target, since no id is passed
				// separately.
				result = csmUtil.updateEnvironmentAs(environment, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method updateEnvironment", e);
		}

		return result;
	}

	/**
	 * Resolves an environment id from its name, returning it in the requested format.
	 */
	public String getEnvironmentId(final String userName, final String password, String outputFormat,
			final String environmentName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The name lookup happens in the util.
				result = csmUtil.getEnvironmentIdAs(environmentName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironmentId", e);
		}

		return result;
	}

	/**
	 * The reverse of getEnvironmentId: maps an environment id to its name, as a formatted string.
	 */
	public String getEnvironmentName(final String userName, final String password, String outputFormat,
			final int environmentId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Forwards only the id and format.
				result = csmUtil.getEnvironmentNameAs(environmentId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironmentName", e);
		}

		return result;
	}

	/**
	 * Reads one environment by id.
	 */
	public String getEnvironment(final String userName, final String password, String outputFormat,
			final int environmentId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The util renders the environment straight into outputFormat.
				result = csmUtil.getEnvironmentAs(environmentId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironment", e);
		}

		return result;
	}

	/**
	 * Lists every environment; only credentials and the format are taken.
	 */
	public String getEnvironments(final String userName, final String password, String outputFormat) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Called with the format alone, so no filter is applied here.
				result = csmUtil.getEnvironmentsAs(outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getEnvironments", e);
		}

		return result;
	}

	/**
	 * Deletes an environment by id; an int argument selects this overload over the by-name one.
	 */
	public String deleteEnvironment(final String userName, final String password, String outputFormat,
			final int environmentId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Forwarded to the id-based deleteEnvironmentAs overload.
				result = csmUtil.deleteEnvironmentAs(environmentId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironment", e);
		}

		return result;
	}

	/**
	 * Deletes an environment by name; a String argument in the same slot selects this overload.
	 */
	public String deleteEnvironment(final String userName, final String password, String outputFormat,
			final String environmentName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The name reaches the String overload of deleteEnvironmentAs.
				result = csmUtil.deleteEnvironmentAs(environmentName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironment", e);
		}

		return result;
	}

	/**
	 * Deletes several environments from one id list string.
	 */
	public String deleteEnvironments(final String userName, final String password, String outputFormat,
			final String environmentIds) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The id list is passed unsplit.
				result = csmUtil.deleteEnvironmentsAs(environmentIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteEnvironments", e);
		}

		return result;
	}

	// Code value

	public String addCodeValue(final String userName, final String password, String outputFormat,
			final String codeValue, final boolean saveExtendedProperties) {

		// Adds one code value; saveExtendedProperties is forwarded to say whether extended
		// properties in the payload are saved too.
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);

			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The util takes value, flag, then format.
				result = csmUtil.addCodeValueAs(codeValue, saveExtendedProperties, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValue", e);
		}
		return result;
	}

	/**
	 * Adds several code values with one saveExtendedProperties flag for the batch, delegating to
	 * addCodeValuesAs.
	 */
	public String addCodeValuesWithExtendedProperties(final String userName, final String password,
			String outputFormat, final String codeValues, final boolean saveExtendedProperties) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);

			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The whole value list and the shared flag go to the util in one call.
				result = csmUtil.addCodeValuesAs(codeValues, saveExtendedProperties, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValue", e);
		}
		return result;
	}

	/**
	 * Lists code values of a codeset found by category id and name.
	 */
	public String getCodeValues(final String userName, final String password, String outputFormat,
			final int categoryId, final String codesetName) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// Category and name are forwarded so the util can find the codeset first.
				result = csmUtil.getCodeValuesAs(categoryId, codesetName, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValues", e);
		}

		return result;
	}

	/**
	 * Lists code values of a codeset given directly by id; a single int selects this overload over
	 * the (int, String) one.
	 */
	public String getCodeValues(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the codeset id and format go to the util.
				result = csmUtil.getCodeValuesAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method addCodeValuesWithExtendedProperties", e);
		}

		return result;
	}

	/**
	 * Deletes one code value; deleteMode is passed on unchanged for the util to interpret.
	 */
	public String deleteCodeValue(final String userName, final String password, String outputFormat,
			final int codeValueId, final String deleteMode) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Id, mode and format are forwarded in that order.
				result = csmUtil.deleteCodeValueAs(codeValueId, deleteMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);

			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeValues", e);
		}

		return result;
	}

	/**
	 * Deletes code values listed in an id string, all with the same deleteMode.
	 */
	public String deleteCodeValues(final String userName, final String password, String outputFormat,
			final String codeValueIds, final String deleteMode) {
		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// A String first argument reaches the id-list overload of deleteCodeValuesAs.
				result = csmUtil.deleteCodeValuesAs(codeValueIds, deleteMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}

		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getCodeValues", e);
		}

		return result;
	}

	/**
	 * Deletes code values of a whole codeset; it calls the same util method name as
	 * deleteCodeValues, with an int codeset id choosing the other overload.
	 */
	public String deleteCodeValuesByCodeset(final String userName, final String password, String outputFormat,
			final int codesetId, final String deleteMode) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The int codesetId is what routes this to the per-codeset deletion inside the
				// util.
				result = csmUtil.deleteCodeValuesAs(codesetId, deleteMode, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method getAssociatedCodeMappings", e);
		}
		return result;
	}

	/**
	 * Imports codesets into a category; importHelper is a string passed through for the util to
	 * interpret.
	 */
	public String importCodesets(final String userName, final String password, String outputFormat,
			final int categoryId, final String importHelper) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Category id and import input go to the util ahead of the format.
				result = csmUtil.importCodesetsAs(categoryId, importHelper, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValue", e);
		}
		return result;
	}

	/**
	 * Imports code values into one codeset, using the same importHelper string form as
	 * importCodesets.
	 */
	public String importCodeValues(final String userName, final String password, String outputFormat,
			final int codesetId, final String importHelper) {
		String result = "";

		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The codeset id picks where the values land; the import input is forwarded as
				// received.
				result = csmUtil.importCodeValuesAs(codesetId, importHelper, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValues", e);
		}
		return result;
	}

	/**
	 * Exports the code values of one codeset in the requested format.
	 */
	public String exportCodeValues(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The export is returned as the result string, not written anywhere by this
				// helper.
				result = csmUtil.exportCodeValuesAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			// Logs the exception object alone, with no message text naming the method.
			LOGGER.error(e);
		}

		return result;
	}

	/**
	 * Exports the codesets of a category; includeSubCategories is passed on to the util.
	 */
	public String exportCodesets(final String userName, final String password, String outputFormat,
			final int categoryId, final boolean includeSubCategories) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Category id and flag come before the format in the util call.
				result = csmUtil.exportCodesetsAs(categoryId, includeSubCategories, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error("Exception Occured in class CodesetManagerServiceHelper, method deleteCodeValuesByCodeset", e);
		}
		return result;
	}

	/**
	 * Exports everything the util can reach, taking only credentials and the format.
	 */
	public String exportAll(final String userName, final String password, String outputFormat) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// No scope argument is passed, so the util decides what the full export covers.
				result = csmUtil.exportAllAs(outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}

	/**
	 * Lists the code values of a codeset that were deleted logically rather than removed,
	 * presumably the ones restoreCodeValues can bring back.
	 */
	public String getLogicallyDeletedCodeValues(final String userName, final String password, String outputFormat,
			final int codesetId) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the codeset id and format drive this query.
				result = csmUtil.getLogicallyDeletedCodeValuesAs(codesetId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}

	/**
	 * Restores code values given by an id string.
	 */
	public String restoreCodeValues(final String userName, final String password, String outputFormat,
			final String codeValueIds) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The id list goes to the util unsplit.
				result = csmUtil.restoreCodeValuesAs(codeValueIds, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	
	
	/**
	 * By-name code value listing with fillOptions; (int, String, int) keeps it apart from the
	 * (int, int) codeset-id overload below.
	 */
	public String getCodeValues(final String userName, final String password, String outputFormat, final int categoryId,
			final String codesetName, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);
				// fillOptions sits between the name and the format in the util call.
				result = csmUtil.getCodeValuesAs(categoryId, codesetName,fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}

	/**
	 * Code values by codeset id with fillOptions; two ints select this overload.
	 */
	public String getCodeValues(final String userName, final String password, String outputFormat,
			final int codesetId, final int fillOptions) {

		String result = "";
		try {

			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {

				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Forwarded with fillOptions before the format.
				result = csmUtil.getCodeValuesAs(codesetId, fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}

		return result;
	}

	/**
	 * Lists retired codesets across all categories, unlike getRetiredCodesets, which takes a
	 * category id.
	 */
	public String getAllRetiredCodesets(final String userName, final String password, String outputFormat) {

		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the format is forwarded.
				result = csmUtil.getAllRetiredCodesetsAs(outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	/**
	 * Assigns one codeset, in serialized form, to a node given by type and id.
	 */
	public String assignCodeset(final String userName, final String password, String outputFormat,
			final String nodeType, final int nodeId,final String codeset) {
		
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// nodeType and nodeId identify the node; the util does the assignment.
				result = csmUtil.assignCodesetAs(nodeType, nodeId,codeset, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	
	/**
	 * Removes every codeset assignment from the node given by type and id.
	 */
	public String unassignExistingCodesets(final String userName, final String password, String outputFormat,
			final String nodeType, final int nodeId) {
		
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Only the node's type and id are needed to unassign.
				result = csmUtil.unassignExistingCodesetsAs(nodeType, nodeId, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	
	
	/**
	 * Assigns several codesets from an id string to a node; unassignExisting is passed on to say
	 * whether current assignments are cleared first.
	 */
	public String assignCodesets(final String userName, final String password, String outputFormat,
			final String nodeType, final int nodeId,final String codesetIds, final boolean unassignExisting) {
		
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// The util receives the node, the id list, then the flag, in the same order as
				// this method.
				result = csmUtil.assignCodesetsAs(nodeType, nodeId,codesetIds,unassignExisting, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	
	/**
	 * Lists the codesets assigned to a node, with fillOptions controlling what each entry carries.
	 */
	public String getAssignedCodesets(final String userName, final String password, String outputFormat,
			final String nodeType, final int nodeId,final int fillOptions) {
		
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Node type, id and fillOptions are forwarded unchanged.
				result = csmUtil.getAssignedCodesetsAs(nodeType, nodeId,fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
	
	/**
	 * Returns the valid values for a node, resolved by the util from the node's type and id with
	 * fillOptions.
	 */
	public String getValidValues(final String userName, final String password, String outputFormat,
			final String nodeType, final int nodeId,final int fillOptions) {
		
		String result = "";
		try {
			RequestStatus<AuthenticationResponseCode> authResponse = authenticationService.authenticate(userName,
					password, servletRequest);
			if (ApplicationUtil.isLoginSuccessfull(authResponse.getUserObject())) {
				CodesetManagerUtil csmUtil = createCodesetManagerUtil(userName);

				// Node and fillOptions go to getValidValuesAs, and the formatted result is
				// returned as is.
				result = csmUtil.getValidValuesAs(nodeType, nodeId,fillOptions, outputFormat);
				clearCodesetManagerUtil(csmUtil);
			} else {
				result = CATServiceHelper.loginFailedMessage(authResponse.getStatusMessage(), outputFormat);
			}
		} catch (DaoException e) {
			LOGGER.error(e);
		}
		return result;
	}
}
