/*
 * Holds one transformation search hit as serializable strings, set and read through plain
 * accessors. Its properties are a subset of TransformationVo's: there is no previous name, ETL
 * tool or published flag.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * One transformation found by a search.
 */
public class SearchVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transformationName;
	private String transformationScope;
	private String intendedUse;
	private String pseudoCode;
	private String createdBy;
	/**
	 * Date-times are kept as text with no format check, so they read back exactly as the setter
	 * received them.
	 */
	private String createdDateTime;
	private String lastModifiedBy;
	/**
	 * The lower-case m makes the bean property lastmodifiedDateTime, and any name-based copying or
	 * binding must use that spelling.
	 */
	private String lastmodifiedDateTime;

	public String getTransformationName() {
		return transformationName;
	}

	public void setTransformationName(String transformationName) {
		this.transformationName = transformationName;
	}

	public String getTransformationScope() {
		return transformationScope;
	}

	public void setTransformationScope(String transformationScope) {
		this.transformationScope = transformationScope;
	}

	public String getIntendedUse() {
		return intendedUse;
	}

	public void setIntendedUse(String intendedUse) {
		this.intendedUse = intendedUse;
	}

	/**
	 * This getter and getPseudoCode both return the same field. Under bean naming, this one
	 * exposes a read-only psuedoCode property beside the read-write pseudoCode, so either name
	 * reads the same text.
	 */
	public String getPsuedoCode() {
		return pseudoCode;
	}

	public String getPseudoCode() {
		return pseudoCode;
	}

	public void setPseudoCode(String pseudoCode) {
		this.pseudoCode = pseudoCode;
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
