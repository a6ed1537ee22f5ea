/*
 * Carries one reusable transformation as serializable strings, set and read through accessors that
 * do no checking. Most property names match SearchVo's. oldTransformationName sits beside
 * transformationName so that one object can hold both the current and the earlier name.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * A reusable transformation: its name (and the name before a rename), scope, ETL tool, intended use
 * and pseudo code.
 */
public class TransformationVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transformationName;
	/**
	 * This field stays null unless a caller sets it, and nothing here compares it with
	 * transformationName.
	 */
	private String oldTransformationName;
	private String transformationScope;
	private String etlTool;
	private String intendedUse;
	private String pseudoCode;
	/**
	 * This is a String, not a boolean, so it can be null and is compared as text rather than
	 * tested as true or false. The getter's name makes the bean property isPublished, not
	 * published.
	 */
	private String isPublished;
	private String createdBy;
	/**
	 * Audit date-times are plain text. No format or ordering between the created and modified
	 * values is enforced.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	private String lastmodifiedDateTime;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getOldTransformationName() {
		return oldTransformationName;
	}

	public void setOldTransformationName(String oldTransformationName) {
		this.oldTransformationName = oldTransformationName;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getEtlTool() {
		return etlTool;
	}

	public void setEtlTool(String etlTool) {
		this.etlTool = etlTool;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
	}

	public String getIsPublished() {
		return isPublished;
	}

	public void setIsPublished(String isPublished) {
		this.isPublished = isPublished;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(String createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public String getLastmodifiedDateTime() {
		return lastmodifiedDateTime;
	}

	public void setLastmodifiedDateTime(String lastmodifiedDateTime) {
		this.lastmodifiedDateTime = lastmodifiedDateTime;
	}

}
