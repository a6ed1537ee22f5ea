/*
 * Serializable holder for three lists of criteria types: general, custom and role-group. Each list
 * starts empty, and the getters and setters read or replace the whole list by reference.
 */
package com.ads.businessglossary.helper.views.criteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CriteriaTypeList implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<CriteriaType> getRoleGroups() {
        return roleGroups;
    }

    public void setRoleGroups(List<CriteriaType> roleGroups) {
        this.roleGroups = roleGroups;
    }

    /**
     * Initialised to empty lists so the getters return non-null until a setter passes null.
     */
    private List<CriteriaType> generalTypes = new ArrayList<>();
    private List<CriteriaType> customTypes = new ArrayList<>();
    private List<CriteriaType> roleGroups = new ArrayList<>();

    public List<CriteriaType> getGeneralTypes() {
        return generalTypes;
    }

    public void setGeneralTypes(List<CriteriaType> generalTypes) {
        this.generalTypes = generalTypes;
    }

    public List<CriteriaType> getCustomTypes() {
        return customTypes;
    }

    public void setCustomTypes(List<CriteriaType> customTypes) {
        this.customTypes = customTypes;
    }
}
