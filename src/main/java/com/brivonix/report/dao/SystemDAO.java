package com.brivonix.report.dao;

/**
 * One system (id and name), as ReportDAO reads it for the report modules.
 */
public class SystemDAO {

    /**
     * An unset id reads as 0 and an unset name as null.
     */
    private int systemId;

    private String systemName;

    public int getSystemId() {
        return systemId;
    }

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
