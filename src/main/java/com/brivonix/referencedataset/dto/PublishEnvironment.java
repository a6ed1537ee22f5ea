/*
 * Holds one publish environment as a serializable bean of an int id plus name, schema and audit
 * strings. Its property names and types match RDMPublishEnvironmentsForm one for one, so a change
 * to either needs the same change on the other.
 */
package com.brivonix.referencedataset.dto;

import java.io.Serializable;

/**
 * Serializable bean for one RDM publish environment and the schema published tables go to.
 */
public class PublishEnvironment implements Serializable {

	/**
	 * The version id is fixed at 1L. With an unchanged id, Java serialization reads older streams
	 * back, leaving fields added later at their default values.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Because this is a primitive, an unset id reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int environmentId;
	private String environmentName;
	private String environmentSchema;
	private String createdBy;
	private String createdDate;
	private String modifiedBy;
	private String modifiedDate;

	public int getEnvironmentId() {
		return environmentId;
	}

	public void setEnvironmentId(int environmentId) {
		this.environmentId = environmentId;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getEnvironmentSchema() {
		return environmentSchema;
	}

	public void setEnvironmentSchema(String environmentSchema) {
		this.environmentSchema = environmentSchema;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
