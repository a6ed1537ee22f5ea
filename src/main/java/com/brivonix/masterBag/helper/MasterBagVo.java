package com.brivonix.masterBag.helper;

/**
 * Plain value holder whose fields are public, so callers can read or write them directly and skip
 * the accessors. No setter checks its input, and the String fields stay null until set.
 */
public class MasterBagVo {
    
    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the String
     * identifiers below.
     */
    public int mtdId;
    public String mtdName;
    public String mtdDesc;
    public String mtdoId;
    public String mtdoName;
    public String mtdoDesc;
    public String adsModuleId;
    
    
    
    /**
     * @return the mtdId
     */
    public int getMtdId() {
        return mtdId;
    }
    /**
     * @param mtdId the mtdId to set
     */
    public void setMtdId(int mtdId) {
        this.mtdId = mtdId;
    }
    /**
     * @return the mtdName
     */
    public String getMtdName() {
        return mtdName;
    }
    /**
     * @param mtdName the mtdName to set
     */
    public void setMtdName(String mtdName) {
        this.mtdName = mtdName;
    }
    /**
     * @return the mtdDesc
     */
    public String getMtdDesc() {
        return mtdDesc;
    }
    /**
     * @param mtdDesc the mtdDesc to set
     */
    public void setMtdDesc(String mtdDesc) {
        this.mtdDesc = mtdDesc;
    }
       
    /**
     * @return the mtdoId
     */
    public String getMtdoId() {
        return mtdoId;
    }
    /**
     * @param mtdoId the mtdoId to set
     */
    public void setMtdoId(String mtdoId) {
        this.mtdoId = mtdoId;
    }
    /**
     * @return the mtdoName
     */
    public String getMtdoName() {
        return mtdoName;
    }
    /**
     * @param mtdoName the mtdoName to set
     */
    public void setMtdoName(String mtdoName) {
        this.mtdoName = mtdoName;
    }
    /**
     * @return the mtdoDesc
     */
    public String getMtdoDesc() {
        return mtdoDesc;
    }
    /**
     * @param mtdoDesc the mtdoDesc to set
     */
    public void setMtdoDesc(String mtdoDesc) {
        this.mtdoDesc = mtdoDesc;
    }
    /**
     * @return the adsModuleId
     */
    public String getAdsModuleId() {
        return adsModuleId;
    }
    /**
     * @param adsModuleId the adsModuleId to set
     */
    public void setAdsModuleId(String adsModuleId) {
        this.adsModuleId = adsModuleId;
    }
   
    
}
