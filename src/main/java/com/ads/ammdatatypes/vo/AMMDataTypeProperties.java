/*
 * Holds one data type's name with a database name and its precision and scale, all as strings
 * passed through plain setters and getters; every field is null until its setter runs.
 */
package com.ads.ammdatatypes.vo;

public class AMMDataTypeProperties {
    private String dataType;
    private String dbName;
    /**
     * Precision and scale are kept as text; nothing here parses or range-checks them.
     */
    private String precision;
    private String scale;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

}
