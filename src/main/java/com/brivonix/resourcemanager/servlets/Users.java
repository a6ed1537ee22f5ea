/*
 * Handles user administration requests: listing, viewing, adding, editing, updating and deleting
 * users, changing passwords and account status, themes, and user activity reports and exports.
 * Each public method reads request parameters or the bound form (the inherited `model`) and
 * delegates to UserHelper, UserDao, RoleHelper, LoginHelper or other helpers. It then either puts
 * results into request attributes and returns a result name that selects the view, or writes JSON
 * or an Excel file to the response itself and returns null. Most methods that need the caller read
 * the "userDetails" attribute from an existing session. Roles travel as comma-separated names, and
 * setUserRoles turns them into RolesVo lists before a save; after a successful update the new
 * roles are copied into every active session of that user. AJAX replies go into "responseText" as
 * backtick-separated parts for the "responsepage" view.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.forms.UserForm;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UserActivityHistory;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.ads.users.permissions.AppSecurity;
import com.ads.users.permissions.AuthorizationUtil;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.util.LoginHelper;
import com.brivonix.resourcemanager.util.RoleHelper;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.util.UserSettingsHelper;
import com.brivonix.resourcemanager.vo.LandingModulesManager;
import com.brivonix.resourcemanager.vo.ProjectResourceVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.AuthorizerHelper;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class Users extends ErwinAction<UserForm> {

    String path = "";
    /**
     * Result names returned by the action methods below; each one selects the page that renders
     * the attributes the method set.
     */
    private final static String LOADUSERSTREE = "loaduserstree";
    private final static String ADD = "add";
    private final static String USERTHEME = "usertheme";
    private static final String LOADUSERSTATISTICS = "loaduserstatistics";
    private static final String GETMAPPINGASSIGNMENTSUMMARYGRID = "getmappingassignmentsummarygrid";
    private static final String GETMAPPINGASSIGNMENTROLES = "getmappingassignmentroles";
    private static final String GETMAPPINGASSIGNMENTSTATUS = "getmappingassignmentstatus";
    private final static String USERS_ACTIVITY_GRID = "usersactivitygrid";
    private final static String USERS_ACTIVITY_HISTORY_GRID = "usersactivityhistorygrid";

    /**
     * Loads every user and exposes the same list twice: as the request attribute "List" for this
     * page and as the session attribute "List123", where it stays readable by later requests in
     * the same session.
     */
    public String getAllUsers() throws Exception {
        UserHelper userHelper = new UserHelper();
        List list = userHelper.getAllUsers();
        request.setAttribute("List", list);
        request.getSession().setAttribute("List123", list);
        return LOADUSERSTREE;
    }

    /**
     * Writes all users as JSON straight into the response and returns null, so no view is rendered
     * afterwards; with NON_NULL inclusion, null-valued properties are left out of each serialized
     * object.
     */
    public String getAllUsersLimitedDetails() throws IOException {
        UserHelper userHelper = new UserHelper();
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        writer.print(mapper.writeValueAsString(userHelper.getAllUsersLimitedDetails()));
        writer.flush();
        return null;
    }

    /**
     * Builds the read-only user page. Roles come from the stored user record. Only LDAP users
     * (flag "L") with LDAP enabled get role descriptions taken from the LDAP roles. The detailed
     * form is copied into the bound model and also exposed as "UserForm".
     */
    public String viewUser() throws Exception {
        request.getSession(false);
        String userId = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        UserVo user = userHelper.getUserById(userId);
        List<RolesVo> rolesVo = user.getRole();
        // Flags "D", "S" and "N", or ApplicationUtil.isLDAPEnabled equal to "false", keep the
        // stored roles. A user flagged "L" while LDAP is disabled also lands here, because this
        // test runs first.
        if ("D".equalsIgnoreCase(user.getExternalUser()) || "S".equalsIgnoreCase(user.getExternalUser())
                || "N".equalsIgnoreCase(user.getExternalUser()) || "false".equals(ApplicationUtil.isLDAPEnabled)) {
            rolesVo = user.getRole();
        } else if ("L".equalsIgnoreCase(user.getExternalUser())) {
            List<RolesVo> ldapRolesVo = userHelper.getLdapUserRoles(userId);
            if (!Objects.isNull(ldapRolesVo) && !ldapRolesVo.isEmpty()) {
                // peek changes the stored RolesVo objects in place, and the collected list keeps
                // their order. Example: stored role "Admin" and LDAP role "admin" described as
                // "Directory admins" gives the stored role that description, since names match
                // ignoring case. Stored roles with no LDAP match keep their own description.
                rolesVo = rolesVo.stream().peek(role -> {
                    Optional<RolesVo> roleOPt = ldapRolesVo.stream().filter(a -> a.getRoleName().equalsIgnoreCase(role.getRoleName())).findFirst();
                    if (roleOPt.isPresent()) {
                        role.setRoleDescr(roleOPt.get().getRoleDescr());
                    }
                }).collect(Collectors.toList());
            }
        }
        List userProjList = userHelper.checkProjForThisUser(userId);
        request.setAttribute("rolesvo", rolesVo);
        request.setAttribute("User", user);
        request.setAttribute("userProjList", userProjList);
        request.setAttribute("userIdForSelect", userId);
        request.setAttribute("userForm", userId);
        UserForm uf = userHelper.getUserDetailsById(userId);
        // BeanUtils.copyProperties copies from its second argument into its first, so the values
        // loaded into uf overwrite the matching properties of the bound model.
        BeanUtils.copyProperties(model, uf);
        request.setAttribute("UserForm", uf);
        return "view";
    }

    /**
     * Prepares the edit page and needs a session holding "userDetails". All role names come
     * grouped by type; every role already assigned to the user is removed from those groups so
     * that the page lists it only among the selected roles. The preview theme, image flag,
     * languages and landing modules are exposed for the form.
     */
    public String editUser() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        String previewThemeValue = request.getParameter("previewThemeValue");
        UserHelper userHelper = new UserHelper();
        UserVo loginUserVo = userHelper.getUserById(loginUser);
        String userId = model.getUserId();
        UserVo uservo = userHelper.getUserById(userId);
        RoleHelper roleHelper = new RoleHelper();
        HashMap<String, List<String>> rolesList = roleHelper.getAllRolesNames();
        List userProjList = userHelper.getUserAssignedRoles(userId);
        List userRolesList = userHelper.checkProjForThisUser(userId);
        // isAdmin depends on the "com.ads.master" permission of the logged-in user. isLoginUser
        // compares ids case-sensitively, unlike updateUser and deleteUser, which ignore case.
        boolean isAdmin = AppSecurity.isPermitted("com.ads.master", userDetails);
        boolean isLoginUser = userId.equals(loginUser);

        // Builds a single string from the assigned roles: the first role followed by a backtick,
        // then each later role appended without a separator unless the accumulated text equals
        // that role plus a backtick. Example: A, A, B gives "A`" (the second A is skipped) and
        // then "A`B"; A, B, C gives "A`BC".
        String rolesAssignedToProject = "";
        ProjectResourceVo projectResourceVo = null;
        for (int i = 0; i < userRolesList.size(); i++) {
            projectResourceVo = (ProjectResourceVo) userRolesList.get(i);
            if (i == 0) {
                rolesAssignedToProject = rolesAssignedToProject + projectResourceVo.getAssignedRole() + "`";
            } else if (!rolesAssignedToProject.equals(projectResourceVo.getAssignedRole() + "`")) {
                rolesAssignedToProject = rolesAssignedToProject + projectResourceVo.getAssignedRole();
            }
        }
        // The group lists inside rolesList are changed in place, so after this loop rolesList
        // holds only unassigned roles. rolesTypeList is a raw List, so remove(projectUser) uses
        // the remove(Object) overload and drops the first equal element rather than treating the
        // value as an index.
        for (Object projectUser : userProjList) {
            for (Map.Entry<String, List<String>> entry : rolesList.entrySet()) {
                List rolesTypeList = entry.getValue();
                if (rolesTypeList.contains(projectUser)) {
                    rolesTypeList.remove(projectUser);
                }
            }
        }
        model.setAvailableRolesList(rolesList);
        model.setSelectedRolesList(userProjList);
        model.setLandingModule(uservo.getLandingModuleKey());
        model.setUserLanguage(uservo.getLanguage());
        model.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
        // A missing or empty previewThemeValue falls back to the user's saved theme, so a theme
        // sent with the request takes priority for this render only.
        if (previewThemeValue == null || previewThemeValue.length() == 0) {
            previewThemeValue = uservo.getUserTheme();
        }
        UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
        if (userSettingsHelper.checkUserImageExist(uservo.getUserId())) {
            uservo.setUserImageExist(true);
        }
        List rolesVo = uservo.getRole();
        request.setAttribute("UserForm", model);
        request.setAttribute("rolesvo", rolesVo);
        request.setAttribute("UserVo", uservo);
        request.setAttribute("LoginUserVo", loginUserVo);
        request.setAttribute("availableRoles", rolesList);
        request.setAttribute("userProjList", userRolesList);
        request.setAttribute("rolesAssignedToProject", rolesAssignedToProject);
        // The "List" attribute carries the localized update-success message for the page to show
        // after saving.
        request.setAttribute("List", LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successupdateuser"));
        request.setAttribute("userLanguage", uservo.getLanguage());
        request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
        request.setAttribute("customTheme", previewThemeValue);
        request.setAttribute("ADSMODULES", LandingModulesManager.getLandingModules());
        request.setAttribute("isAdmin", isAdmin);
        request.setAttribute("isLoginUser", isLoginUser);

        return "edit";
    }

    /**
     * Rebuilds a UserVo from the form and saves it. Each text field is trimmed, so the form has to
     * supply non-null values for them. After a successful save, the new roles are pushed into all
     * of the user's active sessions and an uploaded image is stored. responseText reports the
     * outcome.
     */
    public String updateUser() throws Exception {
        HttpSession session = request.getSession(false);
        UserVo user = new UserVo();
        UserHelper userHelper = new UserHelper();
        String allRoles = "";
        user.setUserId(model.getUserId());
        user.setUserFullName(model.getUserFullName().trim());
        user.setUserEmailAddr(model.getUserEmailAddress().trim());
        user.setUserCompanyTitle(model.getUserCompanyTilte().trim());
        user.setUserMobile(model.getUserMobileNo().trim());
        user.setUserTel(model.getUserTelephoneNo().trim());
        user.setUserAlternateTel(model.getUserAlternateNo().trim());
        user.setUserReportsToMgrName(model.getUserReportToMgrName().trim());
        user.setUserCompany(model.getUserCompany().trim());
        user.setRoleId(model.getUserDefaultRole());
        user.setRadio(model.getUserReadOnly());
        // For LDAP users ("LDAP" or "L", in any case) the submitted role field is ignored, and the
        // roles currently assigned are joined with commas, e.g. [Admin, Viewer] gives
        // "Admin,Viewer". Other users take the comma-separated hidden field as sent.
        if ("LDAP".equalsIgnoreCase(model.getExternalUser()) || "L".equalsIgnoreCase(model.getExternalUser())) {
            List userProjList = userHelper.getUserAssignedRoles(user.getUserId());
            if (userProjList.size() > 0) {
                for (Object roles : userProjList) {
                    if ("".equalsIgnoreCase(allRoles)) {
                        allRoles = roles.toString();
                    } else {
                        allRoles = allRoles + "," + roles;
                    }
                }
            }
        } else {
            allRoles = model.getHidden();
        }
        user.setLanguage(model.getUserLanguage());
        user.setLandingModule(model.getLandingModule());
        user.setUserTheme(model.getUserTheme());
        user.setUserType(model.getUserType());

        // When no roles were gathered (null, empty, or the literal text "null"), the currently
        // assigned roles are used, so an empty submission keeps the existing assignments instead
        // of saving an empty list.
        if (allRoles == null || allRoles.equalsIgnoreCase("null") ||  allRoles.length() == 0) {
            List roles = userHelper.getUserAssignedRoles(user.getUserId());
            for (Object role : roles) {
                // The inner test repeats the outer one so that the first role replaces the
                // placeholder value rather than being appended to it; e.g. "null" with roles [A,
                // B] becomes "A,B", not "null,A,B".
                if (allRoles == null || allRoles.equalsIgnoreCase("null") ||  allRoles.length() == 0) {
                   allRoles = role.toString();
                } else {
                    allRoles = allRoles + "," + role;
                }
            }
        }
       
        setUserRoles(user, allRoles, model.getUserType());
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String loginUser = userDetails.getUserId();
        // When the logged-in user edits their own record, the session theme is switched before the
        // save is attempted; the id comparison ignores case.
        if (loginUser.equalsIgnoreCase(user.getUserId())) {
            userDetails.setCustomTheme(user.getUserTheme());
        }
        RequestStatus flag = userHelper.updateUser(user, loginUser);
        if (flag.isRequestSuccess()) {
            List<RolesVo> updatedRolesList = user.getRole();
            // setUserRoles fills only role names and types, so the role ids are looked up by name
            // here before the list is copied into sessions.
            updatedRolesList.forEach(role -> role.setRoleId(RoleHelper.getRoleId(role.getRoleName())));

            // Every active session of the edited user gets the new role names and RolesVo list.
            // Permission checks made from those sessions then see the change without a new login.
            List<HttpSession> userActiveSessions = AuthorizerHelper.getInstance().getUserActiveSessions(user.getUserId());
            /*Updating Roles in UserDetailed HTTPSession*/
            userActiveSessions.forEach(activeSession -> {
                UserDetails userActiveSessionDetails = (UserDetails) activeSession.getAttribute("userDetails");
                List<RolesVo> roles = user.getRole();
                List<String> rol = new ArrayList();
                for (int i = 0; i < roles.size(); i++) {
                    rol.add(roles.get(i).getRoleName());
                }
                userActiveSessionDetails.setRoles(rol);
                userActiveSessionDetails.setRolesVo(updatedRolesList);
                activeSession.setAttribute("userDetails", userActiveSessionDetails);
            });

            // The "isUserImageUploaded" parameter is compared with "true". The image path comes
            // from the session attribute "completePath", and nothing is stored when that attribute
            // is null or empty.
            if (request.getParameter("isUserImageUploaded").equals("true")) {
                String userImagePath = (String) session.getAttribute("completePath");
                if (userImagePath != null && !userImagePath.equals("")) {
                    UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
                    userSettingsHelper.setUserImage(userImagePath, user.getUserId(), loginUser);
                }
            }

            // Reply format is "userId`message" on success and "`message" on failure, so an empty
            // first part tells the client the update failed. A helper message, when present, is
            // preferred over the generic localized error.
            request.setAttribute("responseText", user.getUserId() + "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successupdateuser"));
        } else if (!StringUtils.isEmpty(flag.getStatusMessage())) {
            request.setAttribute("responseText", "`" + flag.getStatusMessage());
        } else {
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtoupdateuserdet"));
        }
        return "responsepage";
    }

    /**
     * Passes the raw userId and oldPwd parameters to ApplicationUtil and returns its answer
     * unchanged as responseText.
     */
    public String validateOldPassword() {
        request.setAttribute("responseText", ApplicationUtil.validateOldPassword(request.getParameter("userId"), request.getParameter("oldPwd")));
        return "responsepage";
    }

    /**
     * Works in two modes chosen by actionType. "RESET" (case-sensitive) generates a random
     * password and emails it to the user. Any other value, including null, decodes the Base64
     * "newPwd" parameter. responseText stays "false" unless the change succeeds.
     */
    public String changeUserPassword() throws Exception {
        String userId = request.getParameter("userId");
        String actionType = request.getParameter("actionType");
        Predicate<String> actionPredicate = action -> "RESET".equals(action);
        Function<String, String> messageFunction = (String action) -> {
            return actionPredicate.test(action)
                    ? "An Email has been sent to the user containing the new credentials."
                    : "Password Changed successfully.";
        };
        String newPassword = actionPredicate.test(actionType) ? ApplicationUtil.generateRandomPassword().get() : Base64Util.decodeToString(request.getParameter("newPwd"));
        LoginHelper loginHelper = new LoginHelper();
        AuthorizerHelper logoutHelper = AuthorizerHelper.getInstance();
        request.setAttribute("responseText", "false");
        // The user record is read before the change because the reset email needs it.
        UserVo user = loginHelper.getUserById(userId);
        if (loginHelper.changePassword(newPassword, userId, false)) {
            request.setAttribute("responseText", "true");
            boolean isUseLogout = true;
            if (actionPredicate.test(actionType)) {
                RequestStatus reqStatus = loginHelper.sendEmailOnResetPassword(user, newPassword);
                request.setAttribute("responseText", String.valueOf(reqStatus.isRequestSuccess()));
                // In reset mode the email result decides both the reply and the logout. If sending
                // fails, responseText becomes "false" and the user's sessions stay logged in,
                // although the password has already been changed.
                isUseLogout = reqStatus.isRequestSuccess();
            }
            if (isUseLogout) {
                logoutHelper.logoutUserOnPasswordUpdate(userId);
            }
            // The message text is chosen by the same RESET test; "option" = "refreshPage" is set
            // only on a successful change.
            request.setAttribute("List", messageFunction.apply(actionType));
            request.setAttribute("option", "refreshPage");
        }
        return "responsepage";
    }

    /**
     * Splits allRoles on commas into RolesVo objects and replaces the user's role list with them.
     * StringTokenizer skips empty tokens, so "A,,B" yields A and B, while duplicates such as "A,A"
     * give two entries. A role's type is set to userType only when a role with exactly that name
     * (case-sensitive) appears in AuthorizationUtil.getRolesList(); otherwise the type stays
     * unset.
     */
    private void setUserRoles(UserVo user, String allRoles, String userType) {
        StringTokenizer tokens = new StringTokenizer(allRoles, ",");
        String token = null;
        ArrayList listOfRoles = new ArrayList();
        while (tokens.hasMoreTokens()) {
            token = tokens.nextToken();
            RolesVo role = new RolesVo();
            role.setRoleName(token);
            ArrayList<RolesVo> rolesList = AuthorizationUtil.getRolesList();
            for (RolesVo rl : rolesList) {
                if (rl.getRoleName().equals(token)) {
                    role.setRoleType(userType);
                }
            }
            listOfRoles.add(role);
        }
        user.setRole(listOfRoles);
    }

    /**
     * Creates a new user from the trimmed form fields and saves it. The password is the
     * Base64-decoded userSecretCode, roles come from the hidden comma-separated field, and the
     * creator is the logged-in user. A welcome email is requested only when "sendEmail" is exactly
     * "1".
     */
    public String addUser() throws Exception {
        HttpSession session = request.getSession(false);
        String userflag = request.getParameter("boolean");
        // Stores the raw "boolean" request parameter in the session as "userflag" before any
        // validation or save.
        request.getSession().setAttribute("userflag", userflag);
        String userId = model.getUserId().trim();
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String userFullName = model.getUserFullName().trim();
        String userSecretcode = Base64Util.decodeToString(model.getUserSecretCode()).trim();
        String userEmailAddr = model.getUserEmailAddress().trim();
        String userCompanyTitle = model.getUserCompanyTilte().trim();
        String userMobile = model.getUserMobileNo().trim();
        String userTel = model.getUserTelephoneNo().trim();
        String userAlternateTel = model.getUserAlternateNo().trim();
        String userReportsToMgrName = model.getUserReportToMgrName().trim();
        String userCompany = model.getUserCompany().trim();
        String defaultRole = model.getUserDefaultRole();
        String radio = model.getUserReadOnly();
        String allRoles = model.getHidden();
        String language = model.getUserLanguage();
        String landingModule = model.getLandingModule();
        String userType = model.getUserType();
        UserVo user = new UserVo();
        user.setExternalUser(model.getExternalUser());
        user.setUserId(userId);
        user.setUserFullName(userFullName);
        user.setUserSecretCode(userSecretcode);
        user.setUserEmailAddr(userEmailAddr);
        user.setUserCompanyTitle(userCompanyTitle);
        user.setCreatedBy(loginUser);
        user.setUserMobile(userMobile);
        user.setUserTel(userTel);
        user.setRoleId(defaultRole);
        user.setUserAlternateTel(userAlternateTel);
        user.setUserReportsToMgrName(userReportsToMgrName);
        user.setUserCompany(userCompany);
        user.setRadio(radio);
        user.setLanguage(language);
        user.setLandingModule(landingModule);
        user.setUserTheme(model.getUserTheme());
        user.setUserType(userType);
        boolean sendEmail = "1".equals(request.getParameter("sendEmail"));
        user.setSendEmail(sendEmail);
        setUserRoles(user, allRoles, userType);
        UserHelper userHelper = new UserHelper();
        RequestStatus reqStatus = userHelper.addUser(user);

        // On success the uploaded image, found through the session attribute "completePath", is
        // attached to the new user, and the reply is "success`userId`message".
        if (reqStatus.isRequestSuccess()) {
            if (request.getParameter("isUserImageUploaded").equals("true")) {
                String userImagePath = (String) session.getAttribute("completePath");
                if (userImagePath != null && !userImagePath.equals("")) {
                    UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
                    userSettingsHelper.setUserImage(userImagePath, userId, loginUser);
                }
            }
            request.setAttribute("responseText", "success`" + userId + "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successaddednewuser"));
        } else {
            // Failures are told apart by the helper's message: text containing "Create failed"
            // becomes "dbfailure`localized message"; anything else becomes
            // "authfailure`message`statusNumber", so the client gets the helper's own text and
            // code.
            if (reqStatus.getStatusMessage().indexOf("Create failed") != -1) {
                request.setAttribute("responseText", "dbfailure`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtosaveuserdet"));
            } else {
                request.setAttribute("responseText", "authfailure`" + reqStatus.getStatusMessage() + "`" + reqStatus.getStatusNumber());
            }
        }
        return "responsepage";
    }

    /**
     * Prepares the add-user page: role names grouped by type, the LDAP flag, languages and landing
     * modules. They are placed in a fresh form whose properties are then copied into the bound
     * model.
     */
    public String getAllRolesForUserAdd() throws Exception {
        UserForm uForm = new UserForm();
        RoleHelper roleHelper = new RoleHelper();
        HashMap<String, List<String>> list = roleHelper.getAllRolesNames();
        uForm.setAvailableRolesList(list);
        uForm.setIsUserLdap(ApplicationUtil.isLDAPEnabled);
        request.setAttribute("availableRoles", list);
        request.setAttribute("LANGUAGES", LanguageUtil.getAvailableLanguages());
        request.setAttribute("ADSMODULES", LandingModulesManager.getLandingModules());
        BeanUtils.copyProperties(model, uForm);
        return ADD;
    }

    /**
     * Loads the activity rows of one user, filtered by the "params" JSON object of string values.
     * Rows whose HISTORYDESC holds a JSON string are enriched with browser, OS, IP, session id,
     * whether that session is active now, and the session duration. Session counts are exposed
     * alongside the rows for the grid.
     */
    public String loadUserActivityList() throws Exception {
        UserHelper userHelper = new UserHelper();
        String userId = request.getParameter("userId");

        String paramsJson = request.getParameter("params");
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        Map<String, String> params = mapper.readValue(paramsJson, new TypeReference<Map<String, String>>() {
        });

        List<Map> loadUsersActivityList = userHelper.loadUsersActivityList(userId, params);

        JSONObject usersSessionCount = userHelper.getSessionsCount();
        // Active session ids are captured once before the loop, so every row is checked against
        // the same snapshot.
        List<String> sessionIds = Authorizer.getActiveSessionIds();
        loadUsersActivityList.stream().forEach((mapObj) -> {
            try {
                if (mapObj.get("HISTORYDESC") == null) {
                    // Returning from the lambda skips only this row, acting as a continue; rows
                    // without HISTORYDESC keep their original columns.
                    return;
                }
                Map<String, Object> map = mapper.readValue((String) mapObj.get("HISTORYDESC"), new TypeReference<Map<String, Object>>() {
                });
                mapObj.put("BrowserName", map.get("BrowserName"));
                mapObj.put("BrowserVersion", map.get("BrowserVersion"));
                mapObj.put("IPAddress", map.get("IPAddress"));
                mapObj.put("OSName", map.get("OSName"));
                mapObj.put("SessionId", map.get("SessionId"));
                // IsActive is true when the row's recorded session id appears in the snapshot of
                // active session ids.
                mapObj.put("IsActive", sessionIds.contains((String) map.get("SessionId")));
                // LOGIN_TIME and LOGOUT_TIME are read with toString, so both must be non-null for
                // rows that carry HISTORYDESC.
                mapObj.put("SessionDuration", ApplicationUtil.timeDiference(mapObj.get("LOGIN_TIME").toString(), mapObj.get("LOGOUT_TIME").toString()));
            } catch (IOException ex) {
                LogManager.getLogger(Users.class.getName()).error(ex);
            }
        });
        request.setAttribute("usersSessionCount", usersSessionCount);
        request.setAttribute("usersActivityList", loadUsersActivityList);
        return USERS_ACTIVITY_GRID;
    }

    /**
     * The next three methods each put one helper result for the "userId" parameter into a request
     * attribute and return the view that reads that attribute.
     */
    public String loadUserStatistics() throws Exception {
        String userId = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        Map<String, String> usersStatistics = userHelper.loadUserStatistics(userId);
        request.setAttribute("usersStatistics", usersStatistics);
        return LOADUSERSTATISTICS;
    }

    public String getMappingAssignmentRoles() throws Exception {
        String userId = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        request.setAttribute("getMapAssRolechart", userHelper.getMappingAssignmentRoles(userId));
        return GETMAPPINGASSIGNMENTROLES;
    }

    public String getMappingAssignmentStatus() throws Exception {
        String userId = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        request.setAttribute("getMapAssStatuschart", userHelper.getMappingAssignmentStatus(userId));
        return GETMAPPINGASSIGNMENTSTATUS;
    }

    public String getMappingAssignmentSummaryGrid() throws Exception {
        String userId = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        request.setAttribute("getMapAssSumGrid", userHelper.getMappingAssignmentSummaryGrid(userId));
        return GETMAPPINGASSIGNMENTSUMMARYGRID;
    }

    /**
     * Calls UserDao directly with a status filter and reuses the summary grid view and its
     * "getMapAssSumGrid" attribute, so filtered and unfiltered results render the same way.
     */
    public String getMappingAssignmentSummaryGridByfilterStatus() throws Exception {
        String userId = request.getParameter("userId");
        String status = request.getParameter("status");
        UserDao userdao = new UserDao();
        request.setAttribute("getMapAssSumGrid", userdao.getMappingAssignmentSummaryGridByfilterStatus(userId, status));
        return GETMAPPINGASSIGNMENTSUMMARYGRID;
    }

    /**
     * Same as the status filter above, but filters the summary grid by the "role" parameter.
     */
    public String getMappingAssignmentSummaryGridByfilterRole() throws Exception {
        String userId = request.getParameter("userId");
        String role = request.getParameter("role");
        UserDao userdao = new UserDao();
        request.setAttribute("getMapAssSumGrid", userdao.getMappingAssignmentSummaryGridByfilterRole(userId, role));
        return GETMAPPINGASSIGNMENTSUMMARYGRID;
    }

    /**
     * Writes the logged-in user's stored report layout preference, JavaScript-encoded with ESAPI,
     * straight to the response stream with content type "text/json", then still returns
     * "responsepage".
     */
    public String getPrefereneOnUserReportActivity() throws Exception {
        HttpSession session = request.getSession(false);
        response.setContentType("text/json");
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        UserDao userDao = new UserDao();
        String prefValue = userDao.getPrefereneOnUserReportActivity(loginUser);
        response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(prefValue));
        return "responsepage";
    }

    /**
     * Deletes a user after two guards: users cannot delete themselves (ids compared ignoring
     * case), and users with assigned tasks are refused along with the task count. Stored settings
     * are removed only after a successful delete.
     */
    public String deleteUser() throws Exception {
        String userID = request.getParameter("userId");
        String currentUserId = ((UserDetails) request.getSession(false).getAttribute("userDetails")).getUserId();
        if (userID.equalsIgnoreCase(currentUserId)) {
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtodeluserdet"));
            return "responsepage";
        }
        UserHelper userHelper = new UserHelper();
        int count = userHelper.isUserAssignedToTask(userID, request.getSession(false));
        if (count > 0) {
            // String.replace changes every "0" character in the localized text to the count; e.g.
            // count 3 turns "assigned to 0 tasks" into "assigned to 3 tasks".
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.userdeletetaskassignmentcheck").replace("0", Integer.toString(count)));
            return "responsepage";
        }
        boolean flag = userHelper.deleteUser(userID, request.getSession(false));
        // "id" = "1" is set only once both guards have passed, whatever the delete result.
        request.setAttribute("id", "1");
        if (flag) {
            request.setAttribute("responseText", "true`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.successdeluser"));
            UserSettingsHelper userSettingsHelper = new UserSettingsHelper();
            userSettingsHelper.deleteUserSettings(userID);
        } else {
            request.setAttribute("responseText", "`" + LanguageUtil.getLangProperty(request.getSession(), "com.ads.mm.stb.alert.exeoccurtodeluserdet"));
        }
        return "responsepage";
    }

    /**
     * Replies "0" only when all three counts are null. Otherwise it replies
     * "projects-tables-folders", where string concatenation prints a null count as "null", e.g.
     * "2-null-5".
     */
    public String getuserProjectsCount() throws Exception {
        String userID = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        String projectCount = userHelper.getuserProjectsCount(userID);
        String tableCount = userHelper.getuserTablesCount(userID);
        String foldersCount = userHelper.getUserFoldersCount(userID);
        if (projectCount == null && tableCount == null && foldersCount == null) {
            request.setAttribute("responseText", "0");
        } else {
            request.setAttribute("responseText", projectCount + "-" + tableCount + "-" + foldersCount);
        }
        return "responsepage";
    }

    /**
     * Parses "historyIds" as a JSON array of strings and writes "true" or "false" from the delete
     * result directly to the response writer. The responseText attribute is set to true in every
     * case.
     */
    public String deleteUsersHistory() throws Exception {
        UserHelper userHelper = new UserHelper();
        String ids = request.getParameter("historyIds");
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        List<String> myObjects = mapper.readValue(ids, new TypeReference<List<String>>() {
        });
        RequestStatus deleteUsersHistory = userHelper.deleteUsersHistory(myObjects);
        response.getWriter().write(deleteUsersHistory.isRequestSuccess() + "");
        request.setAttribute("responseText", true);
        return "responsepage";
    }

    public String setPrefereneOnUserReportActivity() throws Exception {
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        // The preference is stored under the fixed name USER_ACTIVITY_REPORT_LAYOUT, with the raw
        // JSON text from "prefrenceJson" as its value.
        String prefName = "USER_ACTIVITY_REPORT_LAYOUT";
        String prefVal = request.getParameter("prefrenceJson");
        MappingManager.setUserPreference(userId, prefName, prefVal);
        return "responsepage";
    }

    /**
     * Updates the theme in the current session first and then persists it, so only this session
     * changes at once; other sessions of the same user keep their theme.
     */
    public String updateUserTheme() throws Exception {
        String userTheme = request.getParameter("themesCombo");
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        String userId = userDetails.getUserId();
        userDetails.setCustomTheme(userTheme);
        UserHelper userHelper = new UserHelper();
        userHelper.updateUserTheme(userId, userTheme);
        return "responsepage";
    }

    /**
     * Exposes the current session theme and the map of available themes for the theme picker page.
     */
    public String loadUserThems() throws Exception {
        UserDetails userDetails = (UserDetails) request.getSession(false).getAttribute("userDetails");
        request.setAttribute("customTheme", userDetails.getCustomTheme());
        request.setAttribute("themeshMap", ApplicationUtil.getThemeshMap());
        return USERTHEME;
    }

    /**
     * Serves one page of login-related activity history. posStart defaults to 0 and count to 25,
     * and toIndex is start plus count; e.g. posStart=50, count=25 asks for rows 50 to 75. pageSize
     * stays 25 whatever count is sent. Dates inside searchParams must use the pattern "MM/dd/yyyy
     * HH:mm".
     */
    public String getUsersActivityHistory() throws Exception {
        request.getSession(false);

        int pageSize = 25;
        long posFrom = ApplicationUtil.parseLong(request.getParameter("posStart"), 0);
        long posTo = ApplicationUtil.parseLong(request.getParameter("count"), pageSize);
        String searchParamsStr = request.getParameter("searchParams");
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat("MM/dd/yyyy HH:mm"));
        UsersActivityHistorySearchRequest searchRequest = new UsersActivityHistorySearchRequest();
        // Without searchParams a default search request is used, so only the paging and type
        // filters below apply.
        if (!StringUtils.isEmpty(searchParamsStr)) {
            searchRequest = mapper.readValue(searchParamsStr, UsersActivityHistorySearchRequest.class);
        }
        UserHelper userHelper = new UserHelper();
        searchRequest.setFromIndex(posFrom);
        searchRequest.setToIndex(posFrom + posTo);
        searchRequest.setPageSize(pageSize);
        // Restricts the history to these seven type names; the export below uses the same list,
        // and updateUsersAccountStatus records two of them.
        searchRequest.setHistoryTypeNames(Arrays.asList("Login", "Logout", "FAILED LOGIN", "ACCOUNT LOCKED", "ACCOUNT ENABLED", "INVALID USER LOGIN", "ACCOUNT DISABLED"));
        AppSearchResponse<UserActivityHistory> loadUsersActivityList = userHelper.getUsersActivityHistory(searchRequest);
        request.setAttribute("gridResponse", loadUsersActivityList);
        return USERS_ACTIVITY_HISTORY_GRID;
    }

    /**
     * Runs the same history search as the grid but for Excel. The workbook is built by the helper
     * from the result rows and streamed as "UserActivityHistory_<millis>.xlsx". Returning null
     * means no view is rendered. Any exception from the download step is logged, and the response
     * is left as written so far.
     */
    public String exportUsersActivityHistory() throws Exception {
        String searchParamsStr = request.getParameter("searchParams");
        OutputStreamWriter osw = null;
        PrintWriter out = null;
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat("MM/dd/yyyy HH:mm"));
        UsersActivityHistorySearchRequest searchRequest = new UsersActivityHistorySearchRequest();
        if (!StringUtils.isEmpty(searchParamsStr)) {
            searchRequest = mapper.readValue(searchParamsStr, UsersActivityHistorySearchRequest.class);
        }
        // excelExport is set while fromIndex and toIndex are left as the default search request
        // has them, unlike the paged grid.
        searchRequest.setExcelExport(true);
        UserHelper userHelper = new UserHelper();
        searchRequest.setHistoryTypeNames(Arrays.asList("Login", "Logout", "FAILED LOGIN", "ACCOUNT LOCKED", "ACCOUNT ENABLED", "INVALID USER LOGIN", "ACCOUNT DISABLED"));
        AppSearchResponse<UserActivityHistory> loadUsersActivityList = userHelper.getUsersActivityHistory(searchRequest);
        response.setContentType("application/download");
        try {
            OutputStream os = response.getOutputStream();
            osw = new OutputStreamWriter(os, "UTF8");
            out = new PrintWriter(osw);
            Workbook workbook = new XSSFWorkbook();
            workbook = userHelper.exportReportToExcel(workbook, loadUsersActivityList.getData());
            sendExcelToUser(workbook, response, "UserActivityHistory_" + System.currentTimeMillis());
        } catch (Exception e) {
            LogManager.getLogger(Users.class.getName()).error(e);
        } finally {
            if (out != null) {
                out.close();
            }
            if (osw != null) {
                osw.close();
            }
        }
        return null;
    }

    /**
     * Reads the target status and a JSON array of user ids, then updates all of them in one helper
     * call. Only after success does each user get an "ACCOUNT ENABLED" or "ACCOUNT DISABLED"
     * activity record by the logged-in user, with the status matched ignoring case. Any other
     * status value is saved but not recorded.
     */
    public String updateUsersAccountStatus() throws Exception {
        UserHelper userHelper = new UserHelper();
        HttpSession session = request.getSession(false);
        String loggedInUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String updatedAccStatus = request.getParameter("status");
        String ids = request.getParameter("userIds");
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        List<String> userIdsList = mapper.readValue(ids, new TypeReference<List<String>>() {
        });
        RequestStatus updateUsersAccountStatus = userHelper.updateUsersAccountStatus(updatedAccStatus, userIdsList);
        if (updateUsersAccountStatus.isRequestSuccess()) {
            for (String userId : userIdsList) {
                if (APIConstants.UserAccountStatus.ENABLED.getValue().equalsIgnoreCase(updatedAccStatus)) {
                    ApplicationUtil.addUserActivity(request, session, userId, "ACCOUNT ENABLED", loggedInUser);
                } else if (APIConstants.UserAccountStatus.DISABLED.getValue().equalsIgnoreCase(updatedAccStatus)) {
                    ApplicationUtil.addUserActivity(request, session, userId, "ACCOUNT DISABLED", loggedInUser);
                }
            }
        }
        request.setAttribute("responseText", updateUsersAccountStatus.isRequestSuccess());
        return "responsepage";
    }

    /**
     * Writes the workbook to a temporary .xlsx file named by the current millisecond under the
     * application temp path, copies that file to the response in 1024-byte chunks, then deletes
     * it; a failed delete is only logged at debug level.
     */
    private void sendExcelToUser(Workbook workbook, HttpServletResponse response, String fileName) throws Exception {
        String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + System.currentTimeMillis() + ".xlsx";
        try (FileOutputStream fos = new FileOutputStream(tempFilePath)) {
            workbook.write(fos);
            // Flushing before the file is reopened makes sure all workbook bytes are on disk when
            // the read starts, since the write stream is still open here.
            fos.flush();
            try (FileInputStream excelFileInputStream = new FileInputStream(tempFilePath)) {
                byte[] bbuf = new byte[1024];
                try (DataInputStream in = new DataInputStream(excelFileInputStream)) {
                    int length = 0;
                    // The download header is set before the first byte is written, because headers
                    // cannot change once the response is committed. The file name is HTML-encoded
                    // and ".xlsx" is added inside the quotes.
                    response.setHeader("Content-Disposition", "attachment;filename=\"" + ESAPI.encoder().encodeForHTML(fileName) + (".xlsx\""));
                    while ((in != null) && ((length = in.read(bbuf)) != -1)) {
                        response.getOutputStream().write(bbuf, 0, length);
                    }
                }
            }
        }

        if (!new File(tempFilePath).delete()) {
            LogManager.getLogger(Users.class.getName()).debug("Failed to delete file");
        }
    }

    /**
     * Like getuserProjectsCount, but the first number is the scope-object assignment count: the
     * entry with objectTypeId 0, or 0 when there is none. The reply is "0" only when that total is
     * at most 0 and both other counts are null; otherwise it is "total-tables-folders", e.g.
     * "0-3-null".
     */
    public String getAssignedObjectsCount() throws Exception {
        String userID = request.getParameter("userId");
        UserHelper userHelper = new UserHelper();
        String tableCount = userHelper.getuserTablesCount(userID);
        String foldersCount = userHelper.getUserFoldersCount(userID);
        AdsScopeObjectHelper scopeObjectHelper = new AdsScopeObjectHelper();
        List<UserRoleObjectsAssignmentCount> assignmentCnts = scopeObjectHelper.getUserRolesAssignmentCount(userID, AMMObjectTypes.ADS_USER_ID, false);
        // findAny on a sequential stream returns the first entry with objectTypeId 0; any further
        // entries with that type are ignored.
        int totalCount = assignmentCnts.stream().filter(v -> v.getObjectTypeId() == 0).findAny()
                .map(v -> v.getAssignmentCount()).orElse(0);
        if (totalCount <= 0 && tableCount == null && foldersCount == null) {
            request.setAttribute("responseText", "0");
        } else {
            request.setAttribute("responseText", totalCount + "-" + tableCount + "-" + foldersCount);
        }
        return "responsepage";
    }
}
