/*
 * Exposes license authorization as static methods that forward to a single AuthorizerHelper
 * instance obtained when the class loads, so every caller shares the same license, user-count and
 * session state. When loading fails, loadAuthorization copies the helper's error text into a
 * public static field. Methods that take a user type choose between general and business-user
 * limits based on the literal value DI. Three of the logout methods are synchronized on the class;
 * the rest add no locking of their own.
 */
package com.brivonix.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * Static delegate to AuthorizerHelper for license authorization checks.
 * 
 */
public class Authorizer {

	/**
	 * Saves the details of the last authentication error.
	 */
	public static String LAST_AUTHENTICATION_ERROR = null;

	/**
	 * Fetched once during class initialization; initialize(name) calls the static
	 * AuthorizerHelper.initialize and does not replace this reference.
	 */
	private static final AuthorizerHelper AUTHORIZER_HELPER = AuthorizerHelper.getInstance();

	public static void initialize(String name) {
		AuthorizerHelper.initialize(name);
	}

	public static boolean loadAuthorization(String authenticationCode, boolean save) {
		boolean result = AUTHORIZER_HELPER.loadAuthorization(authenticationCode, save, true);

		// The error field is written only on failure and is never cleared, so after a later
		// successful load it still holds the earlier failure's text.
		if (!result)
			LAST_AUTHENTICATION_ERROR = AUTHORIZER_HELPER.getLastAuthenticationError();
		return result;
	}

	/**
	 * The permission name is passed through unchanged; which names are recognised is decided by
	 * the helper.
	 */
	public static boolean isModuleEnabled(String permissionName) {
		return AUTHORIZER_HELPER.isModuleEnabled(permissionName);
	}

	public static boolean isEnableCodeAutomationTemplateManager() {
		return AUTHORIZER_HELPER.isEnableCodeAutomationTemplateManager();
	}

	public static int getTotalLoggedUserCount() {
		return AUTHORIZER_HELPER.getTotalLoggedUserCount();
	}

	public static int getAllowedProjectCount() {
		return AUTHORIZER_HELPER.getAllowedProjectCount();
	}

	public static int getAllowedUserCount() {
		return AUTHORIZER_HELPER.getAllowedUserCount();
	}

	public static int getAllowedUserLoginCount() {
		return AUTHORIZER_HELPER.getAllowedUserLoginCount();
	}

	public static int getAllowedUsersLoginCount(String userType) {
		// Only the exact string DI selects the general login limit. Any other value, including
		// null, returns the business-user limit: for example, "DI" gives getAllowedUserLoginCount
		// and "BU" gives getAllowedBusinessUserLoginCount.
		return "DI".equals(userType) ? AUTHORIZER_HELPER.getAllowedUserLoginCount()
				: AUTHORIZER_HELPER.getAllowedBusinessUserLoginCount();
	}

	public static int getAllowedBusinessUserCount() {
		return AUTHORIZER_HELPER.getAllowedBusinessUserCount();
	}

	public static int getAllowedBusinessUserLoginCount() {
		return AUTHORIZER_HELPER.getAllowedBusinessUserLoginCount();
	}

	public static String getCompanyName() {
		return AUTHORIZER_HELPER.getCompanyName();
	}

	public static boolean isAllowUserMultiLogin() {
		return AUTHORIZER_HELPER.isAllowUserMultiLogin();
	}

	public static boolean isCountMultiLogin() {
		return AUTHORIZER_HELPER.isCountMultiLogin();
	}

	public static void loginUser(final String userId, final HttpSession session) {
		AUTHORIZER_HELPER.loginUser(userId, session);
	}

	/**
	 * This overload takes no class lock, unlike the session-only logoutUser and the two
	 * logout-all-except variants below.
	 */
	public static void logoutUser(final String userId, final HttpSession session) {
		AUTHORIZER_HELPER.logoutUser(userId, session);
	}

	public static boolean canUserLogin(final String userId) {
		return AUTHORIZER_HELPER.canUserLogin(userId);
	}

	public static boolean isAuthorizationLoaded() {
		return AUTHORIZER_HELPER.isAuthorizationLoaded();
	}

	public static boolean canCreateUnlimitedProjects() {
		return AUTHORIZER_HELPER.canCreateUnlimitedProjects();
	}

	public static boolean canCreateUnlimitedCodesetMaps() {
		return AUTHORIZER_HELPER.canCreateUnlimitedCodesetMaps();
	}

	public static boolean canCreateUnlimitedCategories() {
		return AUTHORIZER_HELPER.canCreateUnlimitedCategories();
	}

	public static boolean canCreateUnlimitedCodesets() {
		return AUTHORIZER_HELPER.canCreateUnlimitedCodesets();
	}

	public static boolean canCreateUnlimitedSubjects() {
		return AUTHORIZER_HELPER.canCreateUnlimitedSubjects();
	}

	/**
	 * Gives the same answer as the overload below when that overload is called with DI.
	 */
	public static boolean canLoginUnlimitedUsers() {
		return AUTHORIZER_HELPER.canLoginUnlimitedUsers();
	}

	public static boolean canLoginUnlimitedUsers(String userTYpe) {
		// Mirrors getAllowedUsersLoginCount: DI checks the general unlimited-login flag, and every
		// other value checks the business-user flag.
		return "DI".equals(userTYpe) ? AUTHORIZER_HELPER.canLoginUnlimitedUsers()
				: AUTHORIZER_HELPER.canLoginUnlimitedBusinessUsers();
	}

	public static boolean canCreateUnlimitedUsers() {
		return AUTHORIZER_HELPER.canCreateUnlimitedUsers();
	}

	public static boolean canCreateUnlimitedBusinessUsers() {
		return AUTHORIZER_HELPER.canCreateUnlimitedBusinessUsers();
	}

	public static int getLoggedUserCount() {
		return AUTHORIZER_HELPER.getLoggedUserCount();
	}

	/**
	 * Unlike the two user-type overloads above, the type is passed through to the helper instead
	 * of being mapped here.
	 */
	public static int getLoggedUserCount(String userType) {
		return AUTHORIZER_HELPER.getLoggedUserCount(userType);
	}

	/**
	 * Evaluation days come back as an int, the end date as a Calendar and the creation date as a
	 * java.util.Date, each exactly as the helper returns it.
	 */
	public static int getEvaluationDays() {
		return AUTHORIZER_HELPER.getEvaluationDays();
	}

	public static Calendar getEvaluationEndDate() {
		return AUTHORIZER_HELPER.getEvaluationEndDate();
	}

	public static Date getLicenseCreationDate() {
		return AUTHORIZER_HELPER.getLicenseCreationDate();
	}

	public static boolean isEvaluated() {
		return AUTHORIZER_HELPER.isEvaluated();
	}

	public static boolean canEvaluate() {
		return AUTHORIZER_HELPER.canEvaluate();
	}

	public static boolean logoutAndInvalidateAllSessions() {
		return AUTHORIZER_HELPER.logoutAndInvalidateAllSessions();
	}

	public static boolean isLicenseExpired() {
		return AUTHORIZER_HELPER.isLicenseExpired();
	}

	/**
	 * Logs out the user bound to the given session.
	 * 
	 * @param session
	 * 
	 */
	public static synchronized void logoutUser(HttpSession session) {
		AUTHORIZER_HELPER.logoutUser(session);
	}

	/**
	 * Synchronized on Authorizer.class, so this method, the session-only logoutUser and
	 * logoutAllUsersExcept never run at the same time as one another.
	 */
	public static synchronized void logoutUserExceptHandler(final String userId, final HttpSession handlerSession) {
		AUTHORIZER_HELPER.logoutUserExceptHandler(userId, handlerSession);
	}

	public static synchronized void logoutAllUsersExcept(final HttpSession handlerSession) {
		AUTHORIZER_HELPER.logoutAllUsersExcept(handlerSession);
	}

	public static JSONObject getUserSessionsCount() {
		return AUTHORIZER_HELPER.getUserSessionsCount();
	}

	/**
	 * Returns a raw List; the helper decides the element type.
	 */
	public static List getActiveSessionIds() {
		return AUTHORIZER_HELPER.getActiveSessionIds();
	}

	/**
	 * The third logoutUser overload works by user id alone, returns the helper's boolean and takes
	 * no class lock.
	 */
	public static boolean logoutUser(String userId) {
		return AUTHORIZER_HELPER.logoutUser(userId);
	}

	public static boolean isInitialized() {
		return AUTHORIZER_HELPER.isInitialized();
	}

	public static int getAllowedCategoriesCount() {
		return AUTHORIZER_HELPER.getAllowedCategoriesCount();
	}

	public static int getAllowedCodesetmapsCount() {
		return AUTHORIZER_HELPER.getAllowedCodesetmapsCount();
	}

	public static int getAllowedCodesetsCount() {
		return AUTHORIZER_HELPER.getAllowedCodesetsCount();
	}

	public static int getAllowedSubjectCount() {
		return AUTHORIZER_HELPER.getAllowedSubjectCount();
	}

	public static boolean isEnableCodesetManager() {
		return AUTHORIZER_HELPER.isEnableCodesetManager();
	}

	public static boolean isEnableReleaseManager() {
		return AUTHORIZER_HELPER.isEnableReleaseManager();
	}

	public static boolean isEnableReferenceDataManager() {
		return AUTHORIZER_HELPER.isEnableReferenceDataManager();
	}

	public static boolean isEnableDesktopManager() {
		return AUTHORIZER_HELPER.isEnableDesktopManager();
	}

	public static boolean isEnableTestManager() {
		return AUTHORIZER_HELPER.isEnableTestManager();
	}

	public static boolean isEnableMetadataManager() {
		return AUTHORIZER_HELPER.isEnableMetadataManager();
	}

	public static boolean isEnableMappingManager() {
		return AUTHORIZER_HELPER.isEnableMappingManager();
	}

	public static boolean isEnableResourceManager() {
		return AUTHORIZER_HELPER.isEnableResourceManager();
	}

	public static boolean isEnableRequirementsManager() {
		return AUTHORIZER_HELPER.isEnableRequirementsManager();
	}

	public static boolean isEnableReportingManager() {
		return AUTHORIZER_HELPER.isEnableReportingManager();
	}

	public static boolean isEnableBusinessGlossaryManager() {
		return AUTHORIZER_HELPER.isEnableBusinessGlossaryManager();
	}

	public static boolean isEnableBusinessPoliciesManager() {
		return AUTHORIZER_HELPER.isEnableBusinessPoliciesManager();
	}

	public static boolean isEnableBusinessRulesManager() {
		return AUTHORIZER_HELPER.isEnableBusinessRulesManager();
	}

	public static boolean isEnableStewardshipGoalsManager() {
		return AUTHORIZER_HELPER.isEnableStewardshipGoalsManager();
	}

	public static boolean isEnableDiscoverAssets() {
		// Calls a static method on AuthorizerHelper instead of going through the shared instance,
		// unlike every other check here.
		return AuthorizerHelper.isEnableDiscoverAssets();
	}

}
