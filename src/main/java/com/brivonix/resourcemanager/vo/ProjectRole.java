package com.brivonix.resourcemanager.vo;

public class ProjectRole {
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
