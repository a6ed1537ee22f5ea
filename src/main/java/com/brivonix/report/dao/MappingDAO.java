package com.brivonix.report.dao;

/**
 * One mapping (id and name), as ReportDAO reads it for the report modules.
 */
public class MappingDAO {

    private int mappingId;

    private String mappingName;

    public int getMappingId() {
        return mappingId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public String getMappingName() {
        return mappingName;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }
}
