/*
 * A serializable holder for the logged-in user's profile, settings and feature switches, with no
 * logic beyond reading and writing its fields. Several fields start with non-default values: email
 * " ", DB type "", discover-assets true, account status ENABLED, external user 'D' and zero failed
 * logins. Lists, Properties and the settings object are stored and returned by reference, so
 * whoever filled them in still shares them with this bean. Serializing an instance works only if
 * every referenced object is also serializable.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationSettingsVO;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

/**
 * Bean holding the current logged in user information
 */

public class UserDetails implements Serializable {

    /**
     * Fixed at 1L, so serialized bytes stay readable while this value is unchanged. Any change
     * here makes those older bytes unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userFullName;
    private String roleId;
    boolean userLdap;
    private String target;
    /**
     * Stored as given, not copied. Changes to the caller's list show up here, and changes made
     * here show up in the caller's list.
     */
    private List<String> roles;
    boolean invalidCredentialsMsg;
    boolean dbConnectionError;
    private String type;
    private String docPath;
    /**
     * Kept by reference. If the object stored here does not implement Serializable, writing this
     * bean out throws NotSerializableException.
     */
    private ApplicationSettingsVO appSettingsVo;
    private String loginUserFullName;
    private int formRowsPerPage;
    private String landingModule;
    private String projectScope;
    private String language;
    /**
     * Stored by reference, like roles. Nothing here keeps rolesVo and roles consistent with each
     * other; each one changes only through its own setter.
     */
    private List<RolesVo> rolesVo;
    private List<String> assignedProjects;
    private String landingModulekey;
    private String releaseVersion;
    /**
     * A raw List, so the type of its elements is never checked. Code that reads it has to cast
     * each element.
     */
    private List pluginList;
    private boolean isEnableCodesetManager;
    private boolean isEnableReleaseManager;
    private boolean isEnableReferenceDataManager;
    /**
     * Shared by reference with whoever set it, so changing the Properties object elsewhere also
     * changes what this getter returns.
     */
    private Properties emailProperties;
    private boolean isEnableCodeAutomationTemplate;
    private String customTheme;
    /**
     * Starts as a single space rather than null, so string methods can be called on it until a
     * setter passes null.
     */
    private String userEmailAddress = " ";
    /**
     * Starts empty rather than null, for the same reason as the email address above.
     */
    private String connectedDBType = "";
    private boolean metadataHierarchicalView = false;

    private boolean isEnableDesktopManager;
    private boolean isEnableTestManager;
    private boolean isEnableRequirementsManager;
    private boolean isEnableReportingManager;
    private boolean isEnableBusinessGlossaryManager;
    /**
     * Starts as true, unlike the other feature flags, which start as false when no setter is
     * called.
     */
    private boolean isEnableDiscoverAssets = true;
    private boolean userSAML;

    /**
     * Login-related defaults: no failed attempts, account ENABLED and external-user marker 'D'.
     * Each setter can overwrite these, and no range or value is checked.
     */
    private int failedLoginAttemptsCount = 0;
    private APIConstants.UserAccountStatus accountStatus = APIConstants.UserAccountStatus.ENABLED;
    private char externalUser = 'D';
    private int id;
    private String userType;


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Returns the stored list itself and not a copy.
     */
    public List<String> getAssignedProjects() {
        return assignedProjects;
    }

    public void setAssignedProjects(List<String> assignedProjects) {
        this.assignedProjects = assignedProjects;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the userFullName
     */
    public String getUserFullName() {
        return userFullName;
    }

    /**
     * @param userFullName the userFullName to set
     */
    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<RolesVo> getRolesVo() {
        return rolesVo;
    }

    public void setRolesVo(List<RolesVo> rolesVo) {
        this.rolesVo = rolesVo;
    }

    public boolean isUserLdap() {
        return userLdap;
    }

    public void setUserLdap(boolean userLdap) {
        this.userLdap = userLdap;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public ApplicationSettingsVO getAppSettingsVo() {
        return appSettingsVo;
    }

    public void setAppSettingsVo(ApplicationSettingsVO appSettingsVo) {
        this.appSettingsVo = appSettingsVo;
    }

    public String getLoginUserFullName() {
        return loginUserFullName;
    }

    public void setLoginUserFullName(String loginUserFullName) {
        this.loginUserFullName = loginUserFullName;
    }

    public int getFormRowsPerPage() {
        return formRowsPerPage;
    }

    /**
     * Accepts any int, including zero or negative values. The field is 0 until this setter is
     * called.
     */
    public void setFormRowsPerPage(int formRowsPerPage) {
        this.formRowsPerPage = formRowsPerPage;
    }

    public String getLandingModule() {
        return landingModule;
    }

    public void setLandingModule(String landingModule) {
        this.landingModule = landingModule;
    }

    public String getLandingModulekey() {
        return landingModulekey;
    }

    public void setLandingModulekey(String landingModulekey) {
        this.landingModulekey = landingModulekey;
    }

    public String getProjectScope() {
        return projectScope;
    }

    public void setProjectScope(String projectScope) {
        this.projectScope = projectScope;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public List getPluginList() {
        return pluginList;
    }

    public void setPluginList(List pluginList) {
        this.pluginList = pluginList;
    }

    /**
     * Under JavaBeans naming, this getter and setter pair exposes a property named
     * "enableCodesetManager". The same applies to the release, reference-data and code-automation
     * flags below.
     */
    public boolean isEnableCodesetManager() {
        return isEnableCodesetManager;
    }

    public void setEnableCodesetManager(boolean isEnableCodesetManager) {
        this.isEnableCodesetManager = isEnableCodesetManager;
    }

    public boolean isEnableReleaseManager() {
        return isEnableReleaseManager;
    }

    public void setEnableReleaseManager(boolean isEnableReleaseManager) {
        this.isEnableReleaseManager = isEnableReleaseManager;
    }

    public boolean isEnableReferenceDataManager() {
        return isEnableReferenceDataManager;
    }

    public void setEnableReferenceDataManager(boolean isEnableReferenceDataManager) {
        this.isEnableReferenceDataManager = isEnableReferenceDataManager;
    }

    public Properties getEmailProperties() {
        return emailProperties;
    }

    public void setEmailProperties(Properties emailProperties) {
        this.emailProperties = emailProperties;
    }

    public boolean isEnableCodeAutomationTemplate() {
        return isEnableCodeAutomationTemplate;
    }

    public void setEnableCodeAutomationTemplate(boolean isEnableCodeAutomationTemplate) {
        this.isEnableCodeAutomationTemplate = isEnableCodeAutomationTemplate;
    }

    public String getCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(String customTheme) {
        this.customTheme = customTheme;
    }

    public String getUserEmailAddress() {
        return userEmailAddress;
    }

    public void setUserEmailAddress(String userEmailAddress) {
        this.userEmailAddress = userEmailAddress;
    }

    public String getConnectedDBType() {
        return connectedDBType;
    }

    public void setConnectedDBType(String connectedDBType) {
        this.connectedDBType = connectedDBType;
    }

    public boolean isMetadataHierarchicalView() {
        return metadataHierarchicalView;
    }

    public void setMetadataHierarchicalView(boolean metadataHierarchicalView) {
        this.metadataHierarchicalView = metadataHierarchicalView;
    }

    /**
     * Here the getter and setter keep the "Is" prefix, so bean introspection sees a property named
     * "isEnableDesktopManager". The test, requirements, reporting, glossary and discover-assets
     * flags below follow this same pattern. Renaming these methods changes the property names that
     * introspection-based code relies on.
     */
    public boolean isIsEnableDesktopManager() {
        return isEnableDesktopManager;
    }

    public void setIsEnableDesktopManager(boolean isEnableDesktopManager) {
        this.isEnableDesktopManager = isEnableDesktopManager;
    }

    public boolean isIsEnableTestManager() {
        return isEnableTestManager;
    }

    public void setIsEnableTestManager(boolean isEnableTestManager) {
        this.isEnableTestManager = isEnableTestManager;
    }

    public boolean isIsEnableRequirementsManager() {
        return isEnableRequirementsManager;
    }

    public void setIsEnableRequirementsManager(boolean isEnableRequirementsManager) {
        this.isEnableRequirementsManager = isEnableRequirementsManager;
    }

    public boolean isIsEnableReportingManager() {
        return isEnableReportingManager;
    }

    public void setIsEnableReportingManager(boolean isEnableReportingManager) {
        this.isEnableReportingManager = isEnableReportingManager;
    }

    public boolean isIsEnableBusinessGlossaryManager() {
        return isEnableBusinessGlossaryManager;
    }

    public void setIsEnableBusinessGlossaryManager(boolean isEnableBusinessGlossaryManager) {
        this.isEnableBusinessGlossaryManager = isEnableBusinessGlossaryManager;
    }

    public boolean isIsEnableDiscoverAssets() {
        return isEnableDiscoverAssets;
    }

    public void setIsEnableDiscoverAssets(boolean isEnableDiscoverAssets) {
        this.isEnableDiscoverAssets = isEnableDiscoverAssets;
    }

    public boolean isUserSAML() {
        return userSAML;
    }

    public void setUserSAML(boolean userSAML) {
        this.userSAML = userSAML;
    }

    public int getFailedLoginAttemptsCount() {
        return failedLoginAttemptsCount;
    }

    public void setFailedLoginAttemptsCount(int failedLoginAttemptsCount) {
        this.failedLoginAttemptsCount = failedLoginAttemptsCount;
    }

    public APIConstants.UserAccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * A single char here, while UserVo keeps the same default "D" as a String. Copying the value
     * between the two classes needs a conversion.
     */
    public char getExternalUser() {
        return externalUser;
    }

    public void setExternalUser(char externalUser) {
        this.externalUser = externalUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A plain accessor; userType starts as null.
     */
    public String getUserType() { return userType; }

    public void setUserType(String userType) { this.userType = userType; }
}
