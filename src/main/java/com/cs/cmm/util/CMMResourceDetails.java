/*
 * Holds the contact details of one resource as a mutable bean, with a plain getter and setter per
 * field and no checks. The id reads 0 until set, and every text field starts null.
 */
package com.cs.cmm.util;

/**
 * The resource (the person responsible) of a release manager project.
 */
public class CMMResourceDetails {

	/**
	 * Reads 0 until set, so a new instance carries no real resource id.
	 */
	private int resourceId;

	private String resourceName;

	private String resourceDescription;

	/**
	 * Both phone numbers and the email are stored as free text; no format is checked here.
	 */
	private String resourceCellPhone;

	private String resourceHomePhone;

	private String resourceEmail;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	public String getResourceCellPhone() {
		return resourceCellPhone;
	}

	public void setResourceCellPhone(String resourceCellPhone) {
		this.resourceCellPhone = resourceCellPhone;
	}

	public String getResourceHomePhone() {
		return resourceHomePhone;
	}

	public void setResourceHomePhone(String resourceHomePhone) {
		this.resourceHomePhone = resourceHomePhone;
	}

	public String getResourceEmail() {
		return resourceEmail;
	}

	public void setResourceEmail(String resourceEmail) {
		this.resourceEmail = resourceEmail;
	}
}
