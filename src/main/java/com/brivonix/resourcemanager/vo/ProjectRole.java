/*
 * Serializable bean of a project's id and name, both strings, stored and returned unchanged
 * through its accessors, with serialVersionUID fixed at 1.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

public class ProjectRole implements Serializable {

    private static final long serialVersionUID = 1L;
    private String projId;
    private String projName;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

}
