/*
 * Pairs one type name (ammType) with a list of AMMDataTypeProperties entries, exposed through
 * plain getters and setters.
 */
package com.ads.ammdatatypes.vo;

import java.util.List;

public class AmmDataType{

    private String ammType;
    private List<AMMDataTypeProperties> dbTypes;

    public String getAmmType() {
        return ammType;
    }

    public void setAmmType(String ammType) {
        this.ammType = ammType;
    }

    public List<AMMDataTypeProperties> getDbTypes() {
        return dbTypes;
    }

    public void setDbTypes(List<AMMDataTypeProperties> dbTypes) {
        this.dbTypes = dbTypes;
    }

    @Override
    public String toString() {
        // The text is labelled AmmDbType, not with the class name.
        return "AmmDbType{" + "ammType=" + ammType + ", dbTypes=" + dbTypes + '}';
    }
    
}
