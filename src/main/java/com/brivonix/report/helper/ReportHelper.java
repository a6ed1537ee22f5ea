package com.brivonix.report.helper;

/**
 * Helper class for generating specific reports <br>
 * This is needed to encapsulate generic report specification values to 
 * pass as method parameter
 * 
 * 
 */
public class ReportHelper {
    // map Id value
    private String mapId = "";
    // subject Id value
    private String subjectId = "";
    // language Bundle string
    private String languageBundle = "";
    
    
    /**
     * empty constructor
     */
    public ReportHelper(){
    }
    
    /**
     * @return the mapId
     */
    public String getMapId() {
        // Fields start as empty strings rather than null, so the getters return "" until a value
        // is set.
        return mapId;
    }
    
    /**
     * @param mapId the mapId to set
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }
    
    /**
     * @return the languageBundle
     */
    public String getLanguageBundle() {
        return languageBundle;
    }
    
    /**
     * @param languageBundle the languageBundle to set
     */
    public void setLanguageBundle(String languageBundle) {
        this.languageBundle = languageBundle;
    }
    
    /**
     * @return the subjectId
     */
    public String getSubjectId() {
        return subjectId;
    }

    /**
     * @param subjectId the subjectId to set
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
    
    
    
}
