/*
 * A plain bean whose list field and single-environment fields are independent: setting one leaves
 * the others unchanged, and no value is checked.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

/**
 * The environment form of EnvironmentAction: the listed environments next to the fields of one environment,
 * which are copied to and from Environment.
 */
public class EnvironmentForm {

	/**
	 * Null until setEnvironments is called; the getter returns the same list object, so changes
	 * made through it show in this form.
	 */
	private ArrayList<Environment> environments;

	/**
	 * Defaults to 0 before a value is set.
	 */
	private int environmentId;

	private String environmentName;

	private String description;

	/**
	 * Color and type are free text here, and no allowed values are enforced.
	 */
	private String environmentColor;

	private String environmentType;

	public ArrayList<Environment> getEnvironments() {
		return environments;
	}

	public void setEnvironments(ArrayList<Environment> environments) {
		this.environments = environments;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEnvironmentColor() {
		return environmentColor;
	}

	public void setEnvironmentColor(String environmentColor) {
		this.environmentColor = environmentColor;
	}

	public String getEnvironmentType() {
		return environmentType;
	}

	public void setEnvironmentType(String environmentType) {
		this.environmentType = environmentType;
	}

}
