/*
 * Completes sign-in after Spring Security has already authenticated the request, then serves the
 * related session actions: logout, forced logout, password change and reset, license renewal and
 * small popup or JSON responses. Each action method returns a view name string to the framework,
 * and results travel to the view as request attributes. login reads the authentication in the
 * SecurityContextHolder, settles a login type, roles and user type, checks account status and
 * login limits, and registers the user with Authorizer and LoginHelper. It then stores "uservo",
 * "userDetails" and "languageBundle" in the HTTP session, and the other actions read "userDetails"
 * back from there, so they expect login to have run first.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.util.EmailUtil;
import com.ads.forms.LoginForm;
import com.ads.users.permissions.AuthorizationUtil;
import com.ads.users.permissions.PathPermissionKeyMapper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.discoverassets.helper.DiscoverAssetsHelper;
import com.quarazo.util.Base64Util;
import com.brivonix.cat.dao.CFXDao;
import com.brivonix.cat.form.CATForm;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.dao.ProjectDao;
import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.AuthorizerHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PluginHelper;
import com.brivonix.util.RequestStatus;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.opensaml.xml.schema.impl.XSAnyImpl;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.saml.SAMLCredential;
import org.springframework.security.web.savedrequest.DefaultSavedRequest;

public class LoginServlet extends ErwinAction<LoginForm> {

    /**
     * View names returned by the action methods; the framework resolves each one to a page.
     */
    private static final String WELCOME = "welcome";
    private static final String LOGOUT = "logout";
    private static final String EULA = "eula";
    private static final String SUCCESS = "success";
    private static final String CHANGEPASSWORD = "changePassword";
    private static final String POPUPGRID = "popupgrid";
    private static final String SLIDER = "slider";
    private static final String MMPOPUP = "mmPopup";
    private static final String SAML = "saml";
    private static final Logger logger = LogManager.getLogger(LoginServlet.class);


    /**
     * Returns "saml" only when ApplicationUtil.isSAMLEnabled is exactly "true". This check is
     * case-sensitive, while login compares the same flag with equalsIgnoreCase.
     */
    public String welcome() {
        if ("true".equals(ApplicationUtil.isSAMLEnabled)) {
            return SAML;
        } else {
            return WELCOME;
        }
    }

    public String eula() {
        return EULA;
    }

    /**
     * This method is used for do the login
     *
     * @return
     * @throws Exception
     */
    public String login() throws Exception {

        // Takes the existing session without creating one; whether it counts as a live login is
        // decided later by ApplicationUtil.isSessionValid.
        HttpSession session = request.getSession(false);
        response.setContentType("text/html");
        String retTarget = "";
        String userId = "";
        boolean validUser = false;
        boolean createSession = true;
        boolean dbConnectionError = false;
        boolean invalidCredentials = false;
        String userloginType = "";
        String userType = "DI";
        String licenseAgreement = request.getParameter("licenseAgreement");
        LoginHelper loginHelper = new LoginHelper();
        UserHelper userHelper = new UserHelper();
        UserDetails userDetails = new UserDetails();
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Runs before any session work. getTargetURl consumes the saved "RedirectURl" attribute
        // and may copy share-link parameters into the session, and its result becomes the landing
        // module key further down.
        String module = getTargetURl(session);
        // A missing licenseAgreement parameter counts as acceptance, so only an explicit value
        // other than "true" reaches the EULA error at the end.
        if (licenseAgreement == null) {
            licenseAgreement = "true";
        }
        Collection<? extends GrantedAuthority> grantlist = authentication.getAuthorities();
        // Picks the login type. "D" applies when any authority contains the database
        // authentication marker. With SAML enabled the type is "S" only if the credentials cast to
        // SAMLCredential and the amm_user_role read succeeds, so a non-SAML credential throws and
        // falls back to "L". In every other case the type is "L".
        if (grantlist.stream().anyMatch(grant -> grant.getAuthority().contains("DBAuth_010124002020"))) {
            userloginType = "D";
        } else if (ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true")) {
            try {
                SAMLCredential grantedAuthoritycredentials = (SAMLCredential) authentication.getCredentials();
                grantedAuthoritycredentials.getAttributeAsStringArray("amm_user_role");
                userloginType = "S";
            } catch (Exception e) {
                userloginType = "L";
            }
        } else {
            userloginType = "L";
        }
        String isLdap = ApplicationUtil.isLDAPEnabled;
        if (licenseAgreement.equals("true")) {
            userId = SecurityContextHolder.getContext().getAuthentication().getName();
            userDetails.setUserId(userId);            /*To get User Name if User logs-In with Email Address when LDAP/SAML is being used*/
            // With LDAP or SAML on, the authenticated name may be an email address.
            // UserHelper.getUserName maps it to the user name that every later lookup uses.
            if (isLdap.equalsIgnoreCase("true") || ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true")) {
                userId = UserHelper.getUserName(userId);
            }

            //Before adding and validate external user we need to validate the account status
            //Account Status must be enabled to allow an external to login
            UserVo existedUser = userHelper.getExternalUserAndUserStatus(userId);
            // accStatus stays null when no stored user matches, so a first-time external user
            // passes this check. Only a known user whose status is not ENABLED is stopped.
            APIConstants.UserAccountStatus accStatus = null;
            if (!Objects.isNull(existedUser)) {
                accStatus = existedUser.getAccountStatus();
                userDetails.setUserType(existedUser.getUserType());
                userType = existedUser.getUserType();
            }

            // The message depends on the login type: "L" gets ER_L_3003, "S" gets ER_S_4003, and
            // anything else ("D") gets ER_D_2003. The method then returns "view" at once.
            if (accStatus != null && accStatus != APIConstants.UserAccountStatus.ENABLED) {
                String accStatusMessage = "";
                if ("L".equals(userloginType)) {
                    accStatusMessage = APIConstants.AuthenticationResponseCode.ER_L_3003.getMessage();
                } else if ("S".equals(userloginType)) {
                    accStatusMessage = APIConstants.AuthenticationResponseCode.ER_S_4003.getMessage();
                } else {
                    accStatusMessage = APIConstants.AuthenticationResponseCode.ER_D_2003.getMessage();
                }
                request.setAttribute("passwordwrong", accStatusMessage);
                return "view";
            }

            if (!ApplicationUtil.isSessionValid(session)) {
                createSession = true;
                validUser = false;
            } else {
                createSession = false;
                validUser = true;
            }
            List<String> roles = new ArrayList<>();
            userDetails.setUserLdap(false);
            // Both the try and the catch set createSession to true, and so does the null check
            // below, so the registration block that follows runs on every path. validUser keeps
            // the value from the session check unless the catch or the null check clears it.
            if (!createSession) {
                try {
                    userDetails.setUserId(userId);
                    userDetails.setRoles(roles);
                    createSession = true;
                } catch (Exception e) {
                    createSession = true;
                    validUser = false;
                }
                if (userId == null || roles == null) {
                    createSession = true;
                    validUser = false;
                    userDetails.setUserId(userId);
                }
            }
            if (createSession) {
                // Clears any earlier Authorizer login for this user before the concurrent-login
                // count is checked again.
                Authorizer.logoutUser(userId);
                // "anonymousUser" is the principal name Spring Security gives an unauthenticated
                // request, so no real user is behind it.
                if (userId.equalsIgnoreCase("anonymousUser")) {
                    request.setAttribute("passwordwrong", "Session Expired.");
                    retTarget = "view";
                    return retTarget;
                }
                boolean isSamlRoles = false;
                // LDAP auto-registration runs only for an empty or "L" login type. The full name
                // starts as the user id, and LoginHelper fills in the email address.
                if ("true".equalsIgnoreCase(isLdap) && (StringUtils.isEmpty(userloginType) || "L".equalsIgnoreCase(userloginType))) {/*Auto Registration of LDAP User*/
                    if (userId != null) {
                        userDetails.setUserFullName(userId);
                        loginHelper.getUserEmailAddress(userId, userDetails);
                        userDetails.setUserLdap(true);
                    }
                } else if (ApplicationUtil.isSAMLEnabled.equalsIgnoreCase("true") && (StringUtils.isEmpty(userloginType) || "S".equalsIgnoreCase(userloginType))) {/*Auto Registration of SAML User*/
                    // Setting isSamlRoles makes the authority-based role loop below skip. For
                    // SAML, roles come only from the amm_user_role attribute.
                    isSamlRoles = true;
                    SAMLCredential grantedAuthoritycredentials = (SAMLCredential) SecurityContextHolder.getContext().getAuthentication().getCredentials();
                    String samlUserEmailAddress = grantedAuthoritycredentials.getAttributeAsString("EmailAddress");
                    String samlUserFirstName = grantedAuthoritycredentials.getAttributeAsString("FirstName");
                    String samlUserLastName = grantedAuthoritycredentials.getAttributeAsString("LastName");
                    // The full name joins the FirstName and LastName attributes with one space.
                    userDetails.setUserFullName(samlUserFirstName + " " + samlUserLastName);
                    userDetails.setUserEmailAddress(samlUserEmailAddress);
                    userDetails.setUserSAML(true);
                    try {
                        serializeSecurityContext(SecurityContextHolder.getContext());
                        String[] samlUserRoles = grantedAuthoritycredentials.getAttributeAsStringArray("amm_user_role");
                        // A role value that contains ApplicationUtil.SAMLRolesSeparator is split
                        // into several roles. With a separator of ";", the value "Admin;Viewer"
                        // adds "Admin" and "Viewer". StringTokenizer treats each character of the
                        // separator as a delimiter and drops empty tokens.
                        for (String samluserRole : samlUserRoles) {
                            if (samluserRole.contains(ApplicationUtil.SAMLRolesSeparator)) {
                                StringTokenizer samluserRolesToken = new StringTokenizer(samluserRole, ApplicationUtil.SAMLRolesSeparator);
                                while (samluserRolesToken.hasMoreTokens()) {
                                    roles.add(samluserRolesToken.nextToken());
                                    if (!roles.contains("Administrator")) {
                                    }
                                }
                            } else {
                                roles.add(samluserRole);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading roles sets dbConnectionError, so the user
                        // later sees the database connection message rather than a credentials
                        // message.
                        logger.error("Exception while loading Roles " + e.getMessage() + "roles are " + ((SAMLCredential) SecurityContextHolder.getContext().getAuthentication().getCredentials()).getAttributeAsStringArray("amm_user_role"), e);
                        validUser = false;
                        dbConnectionError = true;
                    }
                }
                // For LDAP and database logins, each authority's trimmed text becomes a role. The
                // configured LDAP admin group maps to "Administrator" and the database marker is
                // skipped. For example, authorities [ldapAdminGroupName, "Viewer"] give
                // ["Administrator", "Viewer"].
                if (!isSamlRoles) {
                    try {
                        Collection<GrantedAuthority> grantedAuthorityCol = (Collection<GrantedAuthority>) SecurityContextHolder.getContext().getAuthentication().getAuthorities();
                        if (SecurityContextHolder.getContext().getAuthentication().getAuthorities() != null) {
                            for (GrantedAuthority grantedAuthority : grantedAuthorityCol) {
                                if (ApplicationUtil.ldapAdminGroupName.equalsIgnoreCase(grantedAuthority.toString().trim())) {
                                    roles.add("Administrator");
                                } else if ("DBAuth_010124002020".equalsIgnoreCase(grantedAuthority.toString().trim())) {
                                    /* The DB authentication marker is not a role */
                                } else {
                                    roles.add(grantedAuthority.toString().trim());
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error("Exception at login Method ", e);
                        validUser = false;
                        dbConnectionError = true;
                    }
                }
                // For "L" and "S" logins the user type is recomputed from the roles: "DI" if any
                // role name matches, ignoring case, a RolesVo whose type is "DI", otherwise "BU".
                // The break leaves only the inner loop, but once "DI" is set nothing resets it.
                // "D" logins keep the stored type or the "DI" default.
                if ("L".equalsIgnoreCase(userloginType) || "S".equalsIgnoreCase(userloginType)) {
                    String roleBasedUserType = "BU";
                    ArrayList<RolesVo> rolesList = AuthorizationUtil.getRolesList();
                    if (roles.size() > 0) {
                        for (String userRole : roles) {
                            for (RolesVo rl : rolesList) {
                                if (rl.getRoleName().equalsIgnoreCase(userRole)) {
                                    String roleType = rl.getRoleType();
                                    if ((roleType.equals("DI"))) {
                                        roleBasedUserType = "DI";
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    userDetails.setUserType(roleBasedUserType);
                    userType = roleBasedUserType;
                }
                // canLoginUser enforces the allowed logins for this user and type. When
                // Authorizer.canEvaluate is true the message names the simultaneous-login limit;
                // otherwise it names an expired license. The status goes under the "ERROR"
                // attribute.
                if (!ApplicationUtil.canLoginUser(userId, userType)) {
                    RequestStatus rs = new RequestStatus();
                    rs.setRequestSuccess(false);
                    if (Authorizer.canEvaluate()) {
                        rs.setStatusMessage(
                                "Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator");
                    } else {
                        rs.setStatusMessage(
                                "Your login to the application has been disabled as your license has expired. Please contact your System Administrator");
                    }
                    request.setAttribute("ERROR", rs);
                    validUser = false;
                    retTarget = "view";
                    return retTarget;
                }

                // An empty role list only sets invalidCredentials; validUser keeps whatever value
                // it already had.
                if (roles != null && roles.size() > 0) {
                    validUser = true;
                    invalidCredentials = false;
                } else {
                    invalidCredentials = true;
                }
                userDetails.setRoles(roles);
            }
            if (validUser) {
                if (createSession) {
                    // Registers the session with Authorizer and LoginHelper before the settings
                    // load, so the login counts toward later canLoginUser checks.
                    Authorizer.loginUser(userId, session);
                    loginHelper.storeSession(userId, session);
                }

                LoginService loginService = new LoginServiceImpl();
                userDetails = loginService.getUserSettings(userDetails);
                // getUserSettings fills RolesVo. A null result means none of the user's roles is
                // known to the application, so the login is refused.
                if (userDetails.getRolesVo() == null) {
                    request.setAttribute("passwordwrong",
                            "You do not have the required permissions to login. Please contact your administrator.");
                    retTarget = "view";
                    return retTarget;
                }

                // External users from LDAP or SAML are added or updated only when their type is
                // "DI" or "BU". addExternalUser answers "flag`message"; "false`Invalid User Type"
                // shows that message, and a bare "false" shows the user-count message. Any other
                // type keeps the default array and is rejected.
                if (Stream.of("L", "S").anyMatch(userloginType::equalsIgnoreCase)) {
                    String[] externalUserResponse = {"false", "Invalid User Type"};
                    if (Stream.of("DI", "BU").anyMatch(userType::equalsIgnoreCase)) {
                        String isUserAdded = loginHelper.addExternalUser(userDetails);
                        externalUserResponse = isUserAdded.split("`");
                    }
                    if (externalUserResponse[0].equalsIgnoreCase("false")) {
                        RequestStatus rs = new RequestStatus();
                        rs.setRequestSuccess(false);
                        String errorMessage = externalUserResponse.length == 2 ? externalUserResponse[1] : "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";
                        request.setAttribute("passwordwrong", errorMessage);
                        retTarget = "view";
                        return retTarget;
                    }
                }

                // A module key found in the saved redirect or the Referer becomes the landing
                // module.
                if (module != null) {
                    userDetails.setLandingModulekey(module);
                }

                UserVo uservo = loginService.getUserVo(userDetails);
                // The login activity record and the CSRF token are created only for a newly
                // registered session.
                if (createSession) {
                    ApplicationUtil.addUserActivity(request, session, userId, "Login", userId);
                    ApplicationUtil.setCSRFToken(session);
                }
                userDetails.setUserFullName(uservo.getUserFullName());
                userDetails.setUserEmailAddress(uservo.getUserEmailAddr());
                userDetails.setId(uservo.getId());
                userDetails.setCustomTheme(uservo.getUserTheme().toLowerCase());
                // A stored target of the logout URL means the user has no permitted landing page.
                // retTarget then stays empty until the check further down turns it into "view"
                // with a message.
                if (!"/j_spring_security_logout".equalsIgnoreCase(uservo.getTarget())) {
                    userDetails.setTarget(uservo.getTarget());
                    userDetails.setRoleId(uservo.getRoleId());
                    retTarget = uservo.getTarget();
                }

                // Caches per-login data in UserDetails for the pages that follow: the project
                // scope string, the plugin list, the module switches from Authorizer, the email
                // properties and the connected database type.
                ProjectDao pjctDao = new ProjectDao();
                String projectScope = pjctDao.getAllProjectsAsString();
                userDetails.setProjectScope(projectScope);
                List pluginList = PluginHelper.getPlugins(userDetails.getUserId(), true);
                userDetails.setPluginList(pluginList);
                userDetails.setEnableCodesetManager(Authorizer.isEnableCodesetManager());
                userDetails.setEnableReleaseManager(Authorizer.isEnableReleaseManager());
                userDetails.setEnableReferenceDataManager(Authorizer.isEnableReferenceDataManager());
                userDetails.setEnableCodeAutomationTemplate(Authorizer.isEnableCodeAutomationTemplateManager());
                userDetails.setIsEnableDesktopManager(Authorizer.isEnableDesktopManager());
                userDetails.setIsEnableTestManager(Authorizer.isEnableTestManager());
                userDetails.setIsEnableRequirementsManager(Authorizer.isEnableRequirementsManager());
                userDetails.setIsEnableReportingManager(Authorizer.isEnableReportingManager());
                userDetails.setIsEnableBusinessGlossaryManager(Authorizer.isEnableBusinessGlossaryManager());
                userDetails.setIsEnableDiscoverAssets(Authorizer.isEnableDiscoverAssets());
                userDetails.setReleaseVersion("v12.0.2");
                userDetails.setEmailProperties(EmailUtil.getEmailProperties());
                userDetails.setConnectedDBType(ADSConnectionPool.getDatabaseType().toString());

                // The code generation template map goes into the request only, so just the first
                // page after login receives it.
                CFXDao codeGenTempDao = new CFXDao();
                Map<CATTabDetails, ArrayList<CATForm>> codeGenTemphMap = codeGenTempDao.buildCodeGenTempInMM();
                request.setAttribute("codeGenTemphMap", codeGenTemphMap);

                String language = uservo.getLanguage();
                // Falls back to "English_en_US" when the stored language is missing or
                // LanguageUtil rejects it.
                language = (language != null && LanguageUtil.isValidLanguage(language) ? language
                        : "English_en_US");
                // These session attributes are what logout, loginpage and the other actions read
                // back.
                if (uservo != null) {
                    session.setAttribute("uservo", uservo);
                }
                if (language != null) {
                    session.setAttribute("languageBundle", language);
                }
                if (userDetails != null) {
                    session.setAttribute("userDetails", userDetails);
                }

                if ("/j_spring_security_logout".equalsIgnoreCase(uservo.getTarget())) {
                    retTarget = "view";
                    request.setAttribute("passwordwrong", "You do not have the required permissions to login");
                }
            } else {
                // If both flags are set, the database message wins because it is written second.
                // The logout URL is returned so that Spring Security ends the half-built session.
                RequestStatus rs = new RequestStatus();
                rs.setRequestSuccess(false);
                if (invalidCredentials) {
                    rs.setStatusMessage(
                            "We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.");
                    request.setAttribute("passwordwrong", "Login ID/Password does not exist");
                }
                if (dbConnectionError) {
                    rs.setStatusMessage(
                            "Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator");
                    request.setAttribute("passwordwrong", "DB connection problem");
                }
                if (dbConnectionError || invalidCredentials) {
                    request.setAttribute("Error", rs);
                }
                retTarget = "/j_spring_security_logout";
            }
        } else {
            // Reached only when licenseAgreement is present and not "true".
            RequestStatus rs = new RequestStatus();
            rs.setRequestSuccess(false);
            rs.setStatusMessage("You have to accept the EULA to login into the application");
            request.setAttribute("ERROR", rs);
            retTarget = "view";
        }
        return retTarget;
    }

    /**
     * Index 0 holds the path before "?", so reading starts at 1. Each entry is split on "=", and
     * an entry without "=" is skipped. "a=b=c" stores "b" under "a". For
     * "/ctx/page?module=MM&id=5" the entries "module=MM" and "id=5" become session attributes.
     */
    public void shareLinkRequestParams(String[] paramsArray, HttpSession sessionObj) {
        for (int i = 1; i < paramsArray.length; i++) {
            if (paramsArray[i] != null) {
                String[] keyValue = paramsArray[i].split("=");
                if (keyValue.length > 1 && isShareLinkAttribute(keyValue[0], sessionObj)) {
                    sessionObj.setAttribute(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    /* Share-link parameters may only add new values or replace earlier plain text values, never objects kept in the session */
    private static boolean isShareLinkAttribute(String key, HttpSession sessionObj) {
        // Blank keys and the four reserved session names are refused. Any other key is accepted
        // only when it is absent or currently holds a String.
        if (StringUtils.isBlank(key) || Stream.of("userDetails", "uservo", "languageBundle", "RedirectURl").anyMatch(key::equals)) {
            return false;
        }
        Object existing = sessionObj.getAttribute(key);
        return existing == null || existing instanceof String;
    }

    /* Serializes the security context in memory */
    private void serializeSecurityContext(SecurityContext context) {
        // Java-serializes the context into an in-memory buffer that is dropped when the try block
        // ends. Every exception is caught and printed, so a non-serializable member never stops
        // login.
        try {
            String filename = "SecurityContext-saml.obj";
            try (ByteArrayOutputStream file = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(file)) {
                // Method for serialization of object
                out.writeObject(context);
            }


            System.out.println("Object has been serialized");

        } catch (IOException ex) {
            System.out.println("IOException is caught");
        } catch (Exception ex) {
            System.out.println("IOException is caught");
        }
    }

    /**
     * Reports true whenever any session exists, whatever it contains; request.getSession(false)
     * never creates one.
     */
    public static boolean isUserLoggedIn(HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return false;
        } else {
            return true;
        }
    }

    public String validateChangePasswordForm() {
        // Writes the old-password check result as the response text for the change-password form.
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        request.setAttribute("responseText", ApplicationUtil.validateOldPassword(userDetails.getUserId(), request.getParameter("oldPwd")));
        return "responsepage";
    }

    public String changePasswordForm() throws Exception {
        return CHANGEPASSWORD;
    }

    /* Written for Changing the password of User */
    public String changePassword() throws Exception {

        // Reads the user id from the "userDetails" attribute that login stored.
        HttpSession session = request.getSession();
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String userId = userDetails.getUserId();
        // The new password arrives Base64 encoded and is decoded here, while the old password is
        // passed on as received.
        String newPassword = Base64Util.decodeToString(request.getParameter("newPwd"));
        LoginHelper loginHelper = new LoginHelper();
        // The && means the password change runs only after validateOldPassword returns "true".
        boolean flag = "true".equals(ApplicationUtil.validateOldPassword(userId, request.getParameter("oldPwd")))
                && loginHelper.changePassword(newPassword, userId, false);
        if (flag) {
            AuthorizerHelper logoutHelper = AuthorizerHelper.getInstance();
            // After a successful change, logoutUserOnPasswordUpdate ends the user's logins so they
            // must sign in with the new password.
            logoutHelper.logoutUserOnPasswordUpdate(userId);
            request.setAttribute("List", "Password Successfully Changed");
            request.setAttribute("option", "refreshPage");
            return SUCCESS;
        } else {
            // Returns null instead of a view name when either step fails.
            return null;
        }
    }

    public String logout() throws Exception {

        // Without a session there is nothing to clear, and the method still returns the logout
        // view.
        HttpSession session = request.getSession(false);
        String userId = null;
        UserDetails userDetails = null;

        LoginHelper loginHelper = new LoginHelper();

        if (session != null) {

            userDetails = (UserDetails) session.getAttribute("userDetails");
            try {

                if (userDetails != null) {

                    userId = userDetails.getUserId();

                    // A message already set, such as one from a refused login, is kept instead of
                    // the logout notice.
                    if (request.getAttribute("passwordwrong") == null)
                        request.setAttribute("passwordwrong",
                                LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.successlogout"));

                    // Ends the Authorizer login and the LoginHelper session record before the
                    // Spring Security context is cleared.
                    Authorizer.logoutUser(session);
                    loginHelper.removeSession(userId, session);

                    // setHeader replaces the earlier Cache-Control value, so only "no-store" is
                    // sent.
                    response.setHeader("Cache-Control", "no-cache");
                    /*Stronger than no-cache*/
                    response.setHeader("Cache-Control", "no-store");
                    SecurityContextHolder.clearContext();
                }

            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
                response.setHeader("Cache-Control", "no-cache");
                response.setHeader("Cache-Control", "no-store");
                // The logout notice is still set when clearing fails, and the exception is logged
                // only at debug level.
                if (request.getAttribute("passwordwrong") == null)
                    request.setAttribute("passwordwrong",
                            LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.successlogout"));
            }

        }
        return LOGOUT;
    }

    /**
     * Forcefully logs out the given user, or all users except the handler
     *
     * @return
     * @throws Exception
     */
    public String logoutUsers() throws Exception {

        HttpSession handlerSession = request.getSession(false);
        // The value "ALL-Users" logs out everyone except the caller's session; any other value
        // names one user.
        String userId = request.getParameter("userId");
        if (handlerSession != null && userId != null) {
            try {
                UserDetails handlerUserDetails = (UserDetails) handlerSession.getAttribute("userDetails");
                if (userId.equals("ALL-Users")) {
                    Authorizer.logoutAllUsersExcept(handlerSession);
                } else {
                    Authorizer.logoutUserExceptHandler(userId, handlerSession);
                }
                request.setAttribute("requestStatus", "Logout Successfull");
            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
                request.setAttribute("requestStatus", "Failed to Logout");
            }
        }

        return "responsepage";
    }

    public String loginpage() throws Exception {
        // isUserLoggedIn confirmed a session exists, so getSession() here returns it and does not
        // create one. A stored landing target sends a signed-in user back there instead of the
        // login page.
        if (isUserLoggedIn(request, response)) {
            HttpSession session = request.getSession();
            UserDetails ud = (UserDetails) session.getAttribute("userDetails");
            if (ud != null && ud.getTarget() != null) {
                return ud.getTarget();
            }
        }
        return "view";
    }

    public String renewLicense() throws Exception {
        String renewLicString = request.getParameter("renewLicString");
        if (!Authorizer.isLicenseExpired()) {

        }
        // The true flag is passed to loadAuthorization together with the renewal string, and the
        // order of the steps below matters. After the new license loads, the expiry job is
        // rescheduled and every session is invalidated so users sign in again under it. Then the
        // Discover Assets repository is updated.
        boolean licSuccssFlag = Authorizer.loadAuthorization(renewLicString, true);
        if (licSuccssFlag) {
            /* Schedule the license expiry notifier */
            MappingManager.scheduleLicenseExpiryNotifierJob();
            /* Log out all users and invalidate their sessions */
            Authorizer.logoutAndInvalidateAllSessions();
            /* Update the Discover Assets repository for the renewed license */
            new DiscoverAssetsHelper(null).updateDiscoverAssetsRepoByLicense();
        }

        // The boolean result is sent as the response text.
        request.setAttribute("responseText", licSuccssFlag);

        return "responsepage";
    }

    public String forgotPassword() throws Exception {
        // The email comes from the bound form model, and exactly one matching user is required.
        ArrayList<UserVo> users = new LoginHelper().getAllUsersByEmailId(model.getMailId());
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("status", "false");
        if (users.isEmpty()) {
            // No email found
            responseJSON.put("message", "This email id does not exist. Please enter a valid email id.");
        } else if (users.size() > 1) {
            responseJSON.put("message", "This email id is associated with more than one user. Please contact your " +
                    "administrator to recover your password.");
        } else if (Arrays.asList("S","L","N").contains(users.get(0).getExternalUser().toUpperCase())) {
            responseJSON.put("message", "This feature is restricted for your user account. Please contact your Administrator.");
        } else {
            LoginHelper loginHelper = new LoginHelper();
            AuthorizerHelper logoutHelper = AuthorizerHelper.getInstance();
            // The random password is stored first and emailed second. The user's logins end only
            // when the email is sent. If changePassword fails, the response keeps status "false"
            // with no message key.
            String randomPassword = ApplicationUtil.generateRandomPassword().get();
            UserVo user = loginHelper.getUserById(users.get(0).getUserId());
            if (loginHelper.changePassword(randomPassword, users.get(0).getUserId(), false)) {
                RequestStatus requestStatus = loginHelper.sendEmailOnResetPassword(user, randomPassword);
                // The status is "true" only when the email was sent.
                responseJSON.put("status", String.valueOf(requestStatus.isRequestSuccess()));
                responseJSON.put("message", requestStatus.isRequestSuccess() ?
                        "Your new password has been emailed to the registered email id. If you have not received an" +
                                " email, please check your Spam folder or contact your administrator to help recover your password."
                        : "Failed to send email. Please contact your administrator to recover your password.");
                if (requestStatus.isRequestSuccess()) {
                    logoutHelper.logoutUserOnPasswordUpdate(user.getUserId());
                }
            }
        }
        request.setAttribute("responseText", responseJSON.toString());
        return "responsepage";
    }

    public String optionsPopupGrid() throws Exception {

        UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        boolean isUserSaml = userDetails.isUserSAML();
        String requestedModule = request.getParameter("requestedModule");
        String firstTime = request.getParameter("firstTime");
        // ApplicationUtil.parseBooleanPossible turns the firstTime parameter into a boolean.
        boolean isFirstTime = ApplicationUtil.parseBooleanPossible(firstTime);

        request.setAttribute("requestedModule", requestedModule);
        request.setAttribute("firstTime", isFirstTime);
        request.setAttribute("isUserSaml", isUserSaml);
        String loginUserName = LoginDao.getUserNameById(loginUser);

        if ("Mapping Manager".equalsIgnoreCase(requestedModule) || "Metadata Manager".equalsIgnoreCase(requestedModule)
                || "Business Glossary Manager".equalsIgnoreCase(requestedModule)) {
            // Whitespace becomes an underscore after upper-casing, so "Mapping Manager" becomes
            // "MAPPING_MANAGER". On the first opening, -1 is sent instead of a WorkflowHelper
            // pending count.
            String moduleName = requestedModule.toUpperCase().replaceAll("\\s", "_");
            if (!isFirstTime) {
                request.setAttribute("pendingsCount", new WorkflowHelper(userDetails).getMyPendingsCount(moduleName, userDetails, null));
            } else {
                request.setAttribute("pendingsCount", -1);
            }
        }
        request.setAttribute("loginUserName", loginUserName);
        return POPUPGRID;
    }

    public String mmSlider() throws Exception {
        return SLIDER;
    }

    public String mmPopup() throws Exception {
        return MMPOPUP;
    }

    public String getLoggedUserDetails() throws Exception {
        UserDetails userDetails = (UserDetails) request.getSession().getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String loginUserName = LoginDao.getUserNameById(loginUser);
        // Builds the JSON by hand. JSONObject.quote escapes both values, and String.valueOf writes
        // null as the text "null". The result looks like {"loginUser": "u1", "loginUserName":
        // "User One"}.
        String userDetailsJSON = "{\"loginUser\": " + JSONObject.quote(String.valueOf(loginUser)) + ", \"loginUserName\": " + JSONObject.quote(String.valueOf(loginUserName)) + "}";
        request.setAttribute("responseText", userDetailsJSON);
        return "responsepage";
    }

    /* Reads a security context back from a local file */
    private SecurityContext deserializeObj() {
        // Reads one SecurityContext from a fixed file path, then reads its name and its first
        // amm_user_role value without keeping either. I/O and class errors are printed and the
        // method returns null.
        SecurityContext securityContextObj = null;
        try {
            FileInputStream file = new FileInputStream("C:\\Users\\sample-user\\Desktop\\SecurityContext-aws.obj");
            try (ObjectInputStream in = new ObjectInputStream(file)) {
                // Method for deserialization of object
                securityContextObj = (SecurityContext) in.readObject();
                securityContextObj.getAuthentication().getName();
                SAMLCredential grantedAuthorityCol = (SAMLCredential) securityContextObj.getAuthentication().getCredentials();
                ((XSAnyImpl) grantedAuthorityCol.getAttribute("amm_user_role").getAttributeValues().get(0)).getTextContent();

            }

            System.out.println("Object has been deserialized ");

        } catch (IOException ex) {
            System.out.println("IOException is caught");
        } catch (ClassNotFoundException ex) {
            System.out.println("ClassNotFoundException is caught");
        }
        return securityContextObj;
    }

    private String getTargetURl(HttpSession session) {

		/*Check for the redirected URL in the session*/
        DefaultSavedRequest springSecuritySavedRequest = (DefaultSavedRequest) session.getAttribute("RedirectURl");
        // The saved request is removed as soon as it is read, so it steers only one login.
        session.removeAttribute("RedirectURl");
        String redirectPathKey = null;
        String modulePath = null;
        String acualPath = null;
        if (!Objects.isNull(springSecuritySavedRequest)) {
            acualPath = springSecuritySavedRequest.getRedirectUrl();
            modulePath = springSecuritySavedRequest.getServletPath();
            redirectPathKey = PathPermissionKeyMapper.getPermissionKey(modulePath);
        }
		/*Check for the referer URL if the path is null*/
        if (Objects.isNull(redirectPathKey) && !Objects.isNull(request.getHeader("Referer"))) {
            acualPath = request.getHeader("Referer");
            try {
                URL url = new URL(acualPath);
                modulePath = url.getPath().split(request.getContextPath())[1];
            } catch (MalformedURLException ex) {
                logger.error("Exception Occured ", ex);
            }
            redirectPathKey = PathPermissionKeyMapper.getPermissionKey(modulePath);
        }
        if (!Objects.isNull(redirectPathKey)) {
            // Splitting on "&" or "?" gives the path first and then each "key=value" entry, which
            // is the layout shareLinkRequestParams expects.
            String[] requestParams = acualPath.split("&|\\?");
            shareLinkRequestParams(requestParams, session);
        }
        // Returns null when neither source maps to a permission key.
        return redirectPathKey;
    }

}
