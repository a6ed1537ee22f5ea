/*
 * A mutable bean with plain getters and setters that store and return values as given. The id and
 * the audit history are carried with the registration, but toString leaves them out.
 */
package com.quarazo.dg.bup.registrations.vo;

import com.ads.api.beans.common.AuditHistory;

/**
 * A registered business user portal: name, URL and description.
 */
public class BUPRegistrationForm {

	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String name;
	private String url;
	private String description;
	private AuditHistory auditHistory;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * JSON-like text of the registration written to the history table.
	 */
	@Override
	public String toString() {
		// Concatenates the three fields in a fixed order, and a null field appears as the word
		// null inside quotes. For example, name "Sales", url null and description "Q1" give
		// {"Name": "Sales", "URL" : "null", "Description" : "Q1"}. The first key is followed by ":
		// " and the other two by " : ".
		return "{\"Name\": \"" + this.name + "\", \"URL\" : \"" + this.url + "\", \"Description\" : \""
				+ this.description + "\"}";
	}
}
