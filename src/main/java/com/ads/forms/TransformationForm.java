package com.ads.forms;

/**
 * Every field starts as "" so a new form returns empty strings rather than null. The setters store
 * their argument as is, null included.
 */
public class TransformationForm {
private String transformationName = "";
private String pseudoCode = "";
private String intendedUse = "";
private String createdDateTime = "";
private String lastModifiedBy = "";
/**
 * Spelled with a lowercase m, so the accessors are getLastmodifiedDateTime and
 * setLastmodifiedDateTime, unlike lastModifiedBy. Callers must use that exact spelling.
 */
private String lastmodifiedDateTime = "";
private String createdBy = "";
/**
 * isPublished is a String, and any value passed to its setter is kept without a check.
 */
private String isPublished="";
/**
 * @return the transformationName
 */
public String getTransformationName() {
	return transformationName;
}
/**
 * @param transformationName the transformationName to set
 */
public void setTransformationName(String transformationName) {
	this.transformationName = transformationName;
}
/**
 * @return the pseudoCode
 */
public String getPseudoCode() {
	return pseudoCode;
}
/**
 * @param pseudoCode the pseudoCode to set
 */
public void setPseudoCode(String pseudoCode) {
	this.pseudoCode = pseudoCode;
}
/**
 * @return the intendedUse
 */
public String getIntendedUse() {
	return intendedUse;
}
/**
 * @param intendedUse the intendedUse to set
 */
public void setIntendedUse(String intendedUse) {
	this.intendedUse = intendedUse;
}
/**
 * @return the createdDateTime
 */
public String getCreatedDateTime() {
	return createdDateTime;
}
/**
 * @param createdDateTime the createdDateTime to set
 */
public void setCreatedDateTime(String createdDateTime) {
	this.createdDateTime = createdDateTime;
}
/**
 * @return the lastModifiedBy
 */
public String getLastModifiedBy() {
	return lastModifiedBy;
}
/**
 * @param lastModifiedBy the lastModifiedBy to set
 */
public void setLastModifiedBy(String lastModifiedBy) {
	this.lastModifiedBy = lastModifiedBy;
}
/**
 * @return the lastmodifiedDateTime
 */
public String getLastmodifiedDateTime() {
	return lastmodifiedDateTime;
}
/**
 * @param lastmodifiedDateTime the lastmodifiedDateTime to set
 */
public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
	this.lastmodifiedDateTime = lastmodifiedDateTime;
}
/**
 * @return the createdBy
 */
public String getCreatedBy() {
	return createdBy;
}
/**
 * @param createdBy the createdBy to set
 */
public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
}
public String getIsPublished() {
	return isPublished;
}
public void setIsPublished(String isPublished) {
	this.isPublished = isPublished;
}

}
