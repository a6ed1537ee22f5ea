/*
 * Carries a glossary term's acronym, notes, validity and publish flags, status, four
 * classification strings and ten free-text user fields on top of BusinessObject, tagged with the
 * BGM_TERM node type when built. The two flags are primitive booleans while its own other values
 * are strings that start as "", so a fresh term reads as not valid, not published and with empty
 * text in those fields. Setters store values unchanged with no checks.
 */
package com.ads.api.beans.bgm;

import com.ads.api.beans.common.Node.NodeType;

/**
 * A business term of the Business Glossary.
 */
public class BusinessTerm extends BusinessObject {
    /**
     * Free text that nothing here derives, shortens or checks for uniqueness.
     */
    private String acronym = "";
    private String notes = "";
    /**
     * Primitive booleans default to false and can never be null, unlike the string fields.
     */
    private boolean valid;
    private boolean published;
    /**
     * Status text and the valid and published flags are independent; setting status does not
     * change either flag.
     */
    private String status = "";
    /**
     * Four classification values held as plain strings; no check ties them to a fixed list of
     * types.
     */
    private String dataCollectionType = "";
    private String dataClassificationType = "";
    private String dataObjectType = "";
    private String meaningCategoryType = "";
    /**
     * The ten user-defined fields start as "" so getters return empty strings until a caller
     * stores something else, including null.
     */
    private String userDefinedField1 = "";
    private String userDefinedField2 = "";
    private String userDefinedField3 = "";
    private String userDefinedField4 = "";
    private String userDefinedField5 = "";
    private String userDefinedField6 = "";
    private String userDefinedField7 = "";
    private String userDefinedField8 = "";
    private String userDefinedField9 = "";
    private String userDefinedField10 = "";

    public BusinessTerm() {
        // BGM_TERM is passed to the superclass here, which is the only place this class sets the
        // node type.
        super(NodeType.BGM_TERM);
    }

    public String getAcronym() {
        return acronym;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Plain assignment; marking a term valid does not also publish it, and publishing does not
     * mark it valid.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isPublished() {
        return published;
    }

    /**
     * Uses a boolean here, whereas BusinessPolicy, BusinessRule and CustomObject keep publish as a
     * string.
     */
    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataCollectionType() {
        return dataCollectionType;
    }

    public void setDataCollectionType(String dataCollectionType) {
        this.dataCollectionType = dataCollectionType;
    }

    public String getDataClassificationType() {
        return dataClassificationType;
    }

    public void setDataClassificationType(String dataClassificationType) {
        this.dataClassificationType = dataClassificationType;
    }

    public String getDataObjectType() {
        return dataObjectType;
    }

    public void setDataObjectType(String dataObjectType) {
        this.dataObjectType = dataObjectType;
    }

    public String getMeaningCategoryType() {
        return meaningCategoryType;
    }

    public void setMeaningCategoryType(String meaningCategoryType) {
        this.meaningCategoryType = meaningCategoryType;
    }

    public String getUserDefinedField1() {
        return userDefinedField1;
    }

    public void setUserDefinedField1(String userDefinedField1) {
        this.userDefinedField1 = userDefinedField1;
    }

    public String getUserDefinedField2() {
        return userDefinedField2;
    }

    public void setUserDefinedField2(String userDefinedField2) {
        this.userDefinedField2 = userDefinedField2;
    }

    public String getUserDefinedField3() {
        return userDefinedField3;
    }

    public void setUserDefinedField3(String userDefinedField3) {
        this.userDefinedField3 = userDefinedField3;
    }

    public String getUserDefinedField4() {
        return userDefinedField4;
    }

    public void setUserDefinedField4(String userDefinedField4) {
        this.userDefinedField4 = userDefinedField4;
    }

    public String getUserDefinedField5() {
        return userDefinedField5;
    }

    public void setUserDefinedField5(String userDefinedField5) {
        this.userDefinedField5 = userDefinedField5;
    }

    public String getUserDefinedField6() {
        return userDefinedField6;
    }

    public void setUserDefinedField6(String userDefinedField6) {
        this.userDefinedField6 = userDefinedField6;
    }

    public String getUserDefinedField7() {
        return userDefinedField7;
    }

    public void setUserDefinedField7(String userDefinedField7) {
        this.userDefinedField7 = userDefinedField7;
    }

    public String getUserDefinedField8() {
        return userDefinedField8;
    }

    public void setUserDefinedField8(String userDefinedField8) {
        this.userDefinedField8 = userDefinedField8;
    }

    public String getUserDefinedField9() {
        return userDefinedField9;
    }

    public void setUserDefinedField9(String userDefinedField9) {
        this.userDefinedField9 = userDefinedField9;
    }

    public String getUserDefinedField10() {
        return userDefinedField10;
    }

    public void setUserDefinedField10(String userDefinedField10) {
        this.userDefinedField10 = userDefinedField10;
    }
}
