/*
 * Holds one port of a mapping transformation as strings for export. Both field-filling
 * constructors mark the port INPUT/OUTPUT with a GENERAL expression type and empty picture text.
 * The ten-argument constructor delegates to the nine-argument one and then records the no-source
 * flag. Pseudocode is stored as given and is converted by ApplicationUtil.toValidXML only when
 * read. Two fields are compared by name alone.
 */
package com.brivonix.mapping.export.vo;

import com.brivonix.util.ApplicationUtil;

import java.io.Serializable;

/**
 *
 * 'TRANSFORMATIONFIELD' is bean class contains the data related to mapping
 * transformation field information as Strings.
 *
 */
public class TRANSFORMATIONFIELD implements Serializable {
    private static final long serialVersionUID = 1L;
    String DATATYPE = null;
    String DEFALUTVALUE = null;
    String DESCRIPTION = null;

    String NAME = null;
    String PICTURETEXT = null;
    String PORTTYPE = null;
    String PRECISION = null;

    String SCALE = null;
    String EXPRESSIONTYPE;
    String EXPRESSION;
    String NULLABLEFLAG;

    String PSUEDOCODE;
    /**
     * Boolean.FALSE unboxes to false. Only the ten-argument constructor or the setter changes it.
     */
    private boolean noSourceFlag = Boolean.FALSE;


    /**
     * NAME, DATATYPE, PRECISION, SCALE, EXPRESSION and the remaining fields stay null here.
     * Default value and picture text start as empty strings.
     */
    public TRANSFORMATIONFIELD() {
        this.PORTTYPE = "INPUT/OUTPUT";
        this.EXPRESSIONTYPE = "GENERAL";
        this.PICTURETEXT = "";
        this.DEFALUTVALUE = "";
    }

    public TRANSFORMATIONFIELD(String desc, String defaultV, String name, String type,
                               String expression, String precision, String scale, String key,
                               String psuedocode, boolean isNoSourceFlag) {
        // A this(...) call must be the first statement, so the flag can only be set after all
        // other fields are filled.
        this(desc, defaultV, name, type, expression, precision, scale, key, psuedocode);
        this.noSourceFlag = isNoSourceFlag;
    }

    public TRANSFORMATIONFIELD(String desc, String defaultV, String name, String type,
                               String expression, String precision, String scale, String key,
                               String psuedocode) {
        this.PORTTYPE = "INPUT/OUTPUT";
        this.EXPRESSIONTYPE = "GENERAL";
        this.PICTURETEXT = "";

        this.NAME = name;

        // type is dereferenced with no null check. The lowercase identity marker is removed
        // case-sensitively and the rest is trimmed, so "bigint identity" gives "bigint".
        if (type.indexOf("identity") > -1) {
            this.DATATYPE = type.replace("identity", "").trim(); ;
        }else {
            this.DATATYPE = type.trim();
        }

        // The expression starts as the port's own name, so a port named AMOUNT gets the expression
        // AMOUNT.
        this.EXPRESSION = name;
        this.PRECISION = scale;

        // SCALE ends as "0" whether or not the type is String.
        if (type.equalsIgnoreCase("String")) {
            this.SCALE = "0";
        } else {
            this.SCALE = "0";
        }

        // Unlike the no-argument constructor, the default value here may be null if the caller
        // passes null.
        this.DEFALUTVALUE = defaultV;
        this.DESCRIPTION = desc;
        // The key argument is stored unchanged as the nullable flag.
        this.NULLABLEFLAG = key;

        this.PSUEDOCODE = psuedocode;
    }

    /**
     * @return datatype
     */
    public String getDATATYPE() {
        return DATATYPE;
    }

    /**
     * @param datatype the datatype to set
     */
    public void setDATATYPE(String datatype) {
        DATATYPE = datatype;
    }

    /**
     * @return defalutvalue
     */
    public String getDEFALUTVALUE() {
        return DEFALUTVALUE;
    }

    /**
     * @param defalutvalue the defalutvalue to set
     */
    public void setDEFALUTVALUE(String defalutvalue) {
        DEFALUTVALUE = defalutvalue;
    }

    /**
     * @return description
     */
    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    /**
     * @param description the description to set
     */
    public void setDESCRIPTION(String description) {
        DESCRIPTION = description;
    }

    /**
     * @return name
     */
    public String getNAME() {
        return NAME;
    }

    /**
     * @param name the name to set
     */
    public void setNAME(String name) {
        NAME = name;
    }

    /**
     * @return picturetext
     */
    public String getPICTURETEXT() {
        return PICTURETEXT;
    }

    /**
     * @param picturetext the picturetext to set
     */
    public void setPICTURETEXT(String picturetext) {
        PICTURETEXT = picturetext;
    }

    /**
     * @return porttype
     */
    public String getPORTTYPE() {
        return PORTTYPE;
    }

    /**
     * @param porttype the porttype to set
     */
    public void setPORTTYPE(String porttype) {
        PORTTYPE = porttype;
    }

    /**
     * @return precision
     */
    public String getPRECISION() {
        return PRECISION;
    }

    /**
     * @param precision the precision to set
     */
    public void setPRECISION(String precision) {
        PRECISION = precision;
    }

    /**
     * @return scale
     */
    public String getSCALE() {
        return SCALE;
    }

    /**
     * @param scale the scale to set
     */
    public void setSCALE(String scale) {
        SCALE = scale;
    }

    /**
     * @return EXPRESSIONTYPE
     */
    public String getEXPRESSIONTYPE() {
        return this.EXPRESSIONTYPE;
    }

    /**
     * @param EXPRESSIONTYPE
     */
    public void setEXPRESSIONTYPE(final String expressiontype) {
        this.EXPRESSIONTYPE = expressiontype;
    }

    /**
     * @return EXPRESSION
     */
    public String getEXPRESSION() {
        return this.EXPRESSION;
    }

    /**
     * @param EXPRESSION
     */
    public void setEXPRESSION(final String expression) {
        this.EXPRESSION = expression;
    }

    /**
     * @return NULLABLEFLAG
     */
    public String getNULLABLEFLAG() {
        return this.NULLABLEFLAG;
    }

    /**
     * @param NULLABLEFLAG
     */
    public void setNULLABLEFLAG(final String nullableflag) {
        this.NULLABLEFLAG = nullableflag;
    }

    public String getPSUEDOCODE() {
        // Converts the stored text on each read, while the field itself keeps the text as it was
        // set.
        return ApplicationUtil.toValidXML(this.PSUEDOCODE);
    }

    public void setPSUEDOCODE(String pseudoCode) {
        this.PSUEDOCODE = pseudoCode;
    }

    public boolean isNoSourceFlag() {
        return noSourceFlag;
    }

    public void setNoSourceFlag(boolean noSourceFlag) {
        this.noSourceFlag = noSourceFlag;
    }

    public boolean isEquals(TRANSFORMATIONFIELD tf) {
        // Compares names with String.equals, so the match is case-sensitive. A null NAME on this
        // object or a null tf throws NullPointerException. Since this does not override equals,
        // collections and hashing ignore it.
        boolean retValue = Boolean.FALSE;
        retValue = this.NAME.equals(tf.getNAME());
        return retValue;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so a field named AMOUNT with no type gives "AMOUNT -
        // null".
        return (NAME + " - " + DATATYPE);
    }

}
