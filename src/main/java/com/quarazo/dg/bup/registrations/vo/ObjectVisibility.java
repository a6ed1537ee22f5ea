/*
 * A four-field mutable bean that names one object by name, id and type id and carries an on/off
 * flag. It is either built empty and filled through the setters, or built whole by the
 * four-argument constructor.
 */
package com.quarazo.dg.bup.registrations.vo;

/**
 * Whether one object is shown in the business user portal. Read from and written as JSON.
 */
public class ObjectVisibility {

	private String objectName;
	private int objectId;
	private int objectTypeId;
	private boolean enabled;

	/**
	 * Leaves objectName null, both ids 0 and enabled false until the setters run.
	 */
	public ObjectVisibility() {
	}

	/**
	 * Takes its arguments in field order: name, id, type id, then the flag.
	 */
	public ObjectVisibility(String objectName, int objectId, int objectTypeId, boolean enabled) {
		this.objectName = objectName;
		this.objectId = objectId;
		this.objectTypeId = objectTypeId;
		this.enabled = enabled;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * The boolean getter uses the is prefix, so bean-style access sees the property as enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
