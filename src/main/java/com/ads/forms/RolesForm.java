/*
 * Holds a role's name, type, description and business name with its checked and unchecked
 * permissions, each a String get/set pair that reads null until set and is never validated.
 */
package com.ads.forms;

public class RolesForm {
    private String businessName;
    /**
     * The two permission fields are set independently, so nothing here keeps a permission from
     * appearing in both the checked and the unchecked string.
     */
    private String checkedPermissions;
    private String roleDesc;
    private String roleName;
    private String roleType;
    private String unCheckedPermissions;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getCheckedPermissions() {
        return checkedPermissions;
    }

    public void setCheckedPermissions(String checkedPermissions) {
        this.checkedPermissions = checkedPermissions;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUnCheckedPermissions() {
        return unCheckedPermissions;
    }

    public void setUnCheckedPermissions(String unCheckedPermissions) {
        this.unCheckedPermissions = unCheckedPermissions;
    }

}
