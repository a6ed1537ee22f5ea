/*
 * Carries one publish environment's id, name, schema and audit fields as a plain bean. It does not
 * implement Serializable, unlike PublishEnvironment, whose properties it mirrors.
 */
package com.brivonix.referencedataset.actionform;

/**
 * Request model of PublishEnvironmentAction and CSMEnvironmentAction, with the property names and
 * types of PublishEnvironment and CsmPublishEnvironments so BeanUtils.copyProperties moves them.
 */
public class RDMPublishEnvironmentsForm {

	/**
	 * Because this is a primitive, an unset id reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int environmentId;
	private String environmentName;
	/**
	 * The schema is plain text, and nothing here checks that it names a real schema.
	 */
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
