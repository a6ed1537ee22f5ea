/*
 * A serializable form bean for one user record: contact details, audit fields, display settings
 * and role selection. Most members just read and write a field. The role selection is held in two
 * forms, a comma-separated string and a String array. Each role setter rewrites both forms, so
 * whichever setter runs last decides both values. The landing-module field has a getter and a
 * setter with names that do not match, which changes how bean introspection names that property.
 */
package com.brivonix.resourcemanager.vo;

import com.ads.api.beans.common.APIConstants;
import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * user Vo
 *
 */
public class UserVo implements Serializable {

    /**
     * Fixed at 1L. Changing it breaks deserialization of bytes written with the old value.
     */
    private static final long serialVersionUID = 1L;
    int id;
    String userId;
    String userFullName;
    String userEmailAddr;
    String userTel;
    String userMobile;
    String userAlternateTel;
    String roleId;
    String userSecretCode;
    String userCompanyTitle;
    String userCompany;
    String userReportsToMgrName;
    String createdBy;
    String createdDatetime;
    String lastModifiedDateTime;
    String lastModifiedBy;
    String radio;
    private String language;
    /**
     * Declared as List<RolesVo>, but its accessors use a raw List, so the element type is not
     * enforced when the list is set.
     */
    List<RolesVo> role;
    /**
     * rolesArr and selectedRoles are kept in step only through setSelectedRoles and setRolesArr.
     * Classes in the same package can write selectedRoles directly, but only the private fields
     * here are closed to them.
     */
    private String[] rolesArr;
    private String selectedRoles;
    private int formRowsPerPage;
    private int projectRowsPerPage;
    private String selectedRoleNames;
    private String landingModule;
    boolean noPermissions;
    String target;
    boolean invalidCredentialsMsg;
    private String userTheme = "";
    List<String> projectNames;
    boolean userImageExist = false;
    boolean isLDAPUser = false;
    private APIConstants.UserAccountStatus accountStatus = APIConstants.UserAccountStatus.ENABLED;
    /**
     * Defaults to "D", and so does the char field in UserDetails. Both defaults hold until a
     * setter changes them.
     */
    String externalUser = "D";
    /**
     * Starts as true. The other boolean flags here start as false.
     */
    boolean sendEmail = true;
    String userImage = "";
    boolean isAdminUser = false;

    public String getUserImage() { return userImage; }

    public void setUserImage(String userImage) { this.userImage = userImage; }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(List<String> projectNames) {
        this.projectNames = projectNames;
    }

    public String getSelectedRoleNames() {
        return selectedRoleNames;
    }

    public void setSelectedRoleNames(String selectedRoleNames) {
        this.selectedRoleNames = selectedRoleNames;
    }

    private String resourceDescription;

    public String getResourceDescription() {
        return resourceDescription;
    }

    public void setResourceDescription(String resourceDescription) {
        this.resourceDescription = resourceDescription;
    }


    public int getFormRowsPerPage() {
        return formRowsPerPage;
    }

    public void setFormRowsPerPage(int formRowsPerPage) {
        this.formRowsPerPage = formRowsPerPage;
    }

    public int getProjectRowsPerPage() {
        return projectRowsPerPage;
    }

    public void setProjectRowsPerPage(int projectRowsPerPage) {
        this.projectRowsPerPage = projectRowsPerPage;
    }


    public String getSelectedRoles() {
        return selectedRoles;
    }

    /**
     * Stores the raw string and then rebuilds rolesArr from it. Tokens are split on commas only.
     * Empty tokens from leading, trailing or repeated commas are dropped, and spaces are kept.
     */
    public void setSelectedRoles(String selectedRoles) {
        this.selectedRoles = selectedRoles;
        if (selectedRoles == null) {
            // A null string gives an empty array, not null, so getRolesArr returns length 0 in
            // this case, while selectedRoles stays null.
            this.rolesArr = new String[0];
        } else {
            // countTokens gives the same count that the loop consumes, so the array is filled
            // exactly. For example, "admin,,dev " gives size 2 and the array ["admin", "dev "]. An
            // empty string gives size 0.
            StringTokenizer stk = new StringTokenizer(selectedRoles, ",");
            int size = stk.countTokens();
            this.rolesArr = null;
            this.rolesArr = new String[size];
            int i = 0;
            while (stk.hasMoreTokens()) {
                rolesArr[i++] = stk.nextToken();
            }
        }
    }

    /**
     * Returns a copy, so a caller cannot change the stored roles through the result. The result is
     * null only after setRolesArr(null).
     */
    public String[] getRolesArr() {
        if (this.rolesArr != null) {
            return Arrays.copyOf(this.rolesArr, this.rolesArr.length);
        } else {
            return null;
        }
    }

    /**
     * Copies the caller's array in, then rebuilds selectedRoles. Unlike setSelectedRoles(null), a
     * null argument leaves rolesArr null rather than empty.
     */
    public void setRolesArr(String[] rolesArr) {
        if (rolesArr != null) {
            this.rolesArr = Arrays.copyOf(rolesArr, rolesArr.length);
        } else {
            this.rolesArr = null;
        }
        // Builds the string from the caller's array, not from the copy. What it produces for a
        // null array or for the false flag is decided entirely by ApplicationUtil.
        selectedRoles = ApplicationUtil.generateCommaSeperatedString(rolesArr, false);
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

    /**
     * @return the userEmailAddr
     */
    public String getUserEmailAddr() {
        return userEmailAddr;
    }

    /**
     * @param userEmailAddr the userEmailAddr to set
     */
    public void setUserEmailAddr(String userEmailAddr) {
        this.userEmailAddr = userEmailAddr;
    }

    /**
     * @return the userTel
     */
    public String getUserTel() {
        return userTel;
    }

    /**
     * @param userTel the userTel to set
     */
    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    /**
     * @return the userMobile
     */
    public String getUserMobile() {
        return userMobile;
    }

    /**
     * @param userMobile the userMobile to set
     */
    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * @return the userAlternateTel
     */
    public String getUserAlternateTel() {
        return userAlternateTel;
    }

    /**
     * @param userAlternateTel the userAlternateTel to set
     */
    public void setUserAlternateTel(String userAlternateTel) {
        this.userAlternateTel = userAlternateTel;
    }

    /**
     * @return the roleId
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * @return the userSecretCode
     */
    public String getUserSecretCode() {
        return userSecretCode;
    }

    /**
     * @param userSecretCode the userSecretCode to set
     */
    public void setUserSecretCode(String userSecretCode) {
        this.userSecretCode = userSecretCode;
    }

    /**
     * @return the userCompanyTitle
     */
    public String getUserCompanyTitle() {
        return userCompanyTitle;
    }

    /**
     * @param userCompanyTitle the userCompanyTitle to set
     */
    public void setUserCompanyTitle(String userCompanyTitle) {
        this.userCompanyTitle = userCompanyTitle;
    }

    /**
     * @return the userCompany
     */
    public String getUserCompany() {
        return userCompany;
    }

    /**
     * @param userCompany the userCompany to set
     */
    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    /**
     * @return the userReportsToMgrName
     */
    public String getUserReportsToMgrName() {
        return userReportsToMgrName;
    }

    /**
     * @param userReportsToMgrName the userReportsToMgrName to set
     */
    public void setUserReportsToMgrName(String userReportsToMgrName) {
        this.userReportsToMgrName = userReportsToMgrName;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the createdDatetime
     */
    public String getCreatedDatetime() {
        return createdDatetime;
    }

    /**
     * @param createdDatetime the createdDatetime to set
     */
    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    /**
     * @return the lastModifiedDateTime
     */
    public String getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    /**
     * @param lastModifiedDateTime the lastModifiedDateTime to set
     */
    public void setLastModifiedDateTime(String lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    /**
     * @return the lastModifiedBy
     */
    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    /**
     * @param lastModifiedBy the lastModifiedBy to set
     */
    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    /**
     * Raw List in and out. Elements are treated as RolesVo only where a caller casts them.
     */
    public List getRole() {
        return role;
    }

    public void setRole(List role) {
        this.role = role;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Reads landingModule, but the setter is named setLandingModule. JavaBeans introspection
     * therefore sees a read-only "landingModuleKey" property and a separate write-only
     * "landingModule" property.
     */
    public String getLandingModuleKey() {
        return landingModule;
    }

    public void setLandingModule(String selectedModule) {
        this.landingModule = selectedModule;
    }

    public boolean isNoPermissions() {
        return noPermissions;
    }

    public void setNoPermissions(boolean noPermissions) {
        this.noPermissions = noPermissions;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isInvalidCredentialsMsg() {
        return invalidCredentialsMsg;
    }

    public void setInvalidCredentialsMsg(boolean invalidCredentialsMsg) {
        this.invalidCredentialsMsg = invalidCredentialsMsg;
    }

    public String getUserTheme() {
        return userTheme;
    }

    public void setUserTheme(String userTheme) {
        this.userTheme = userTheme;
    }

    public boolean isUserImageExist() {
        return userImageExist;
    }

    public void setUserImageExist(boolean userImageExist) {
        this.userImageExist = userImageExist;
    }

    /**
     * The field and the getter share the name isLDAPUser. Under JavaBeans decapitalization, this
     * pair exposes a property named "LDAPUser".
     */
    public boolean isLDAPUser() {
        return isLDAPUser;
    }

    public void setLDAPUser(boolean LDAPUser) {
        isLDAPUser = LDAPUser;
    }


    public APIConstants.UserAccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(APIConstants.UserAccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getExternalUser() {
        return externalUser;
    }

    public void setExternalUser(String externalUser) {
        this.externalUser = externalUser;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    /**
     * This pair exposes a boolean property named "adminUser", which starts as false.
     */
    public boolean isAdminUser() { return isAdminUser; }

    public void setAdminUser(boolean adminUser) { isAdminUser = adminUser; }

    /**
     * Declared down here but initialized like every other field, to the empty string, before any
     * constructor code runs.
     */
    String userType = "";

    public String getUserType() { return userType; }

    public void setUserType(String userType) { this.userType = userType; }
}
