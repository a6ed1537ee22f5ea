/*
 * Form bean pairing a list of HistoryType entries with the id, name and description of a single
 * history type.
 */
package com.cs.cmm.admin.systables.form;

import java.util.ArrayList;

public class HistoryTypeForm {

	/**
	 * Null until setHistoryTypes is called; the getter returns the stored list itself, so a
	 * caller's changes to it show up in this form.
	 */
	private ArrayList<HistoryType> historyTypes;
	private int historyTypeId;
	private String historyTypeName;
	private String description;

	public ArrayList<HistoryType> getHistoryTypes() {
		return historyTypes;
	}

	public void setHistoryTypes(ArrayList<HistoryType> historyTypes) {
		this.historyTypes = historyTypes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHistoryTypeName() {
		return historyTypeName;
	}

	public void setHistoryTypeName(String historyTypeName) {
		this.historyTypeName = historyTypeName;
	}

	public int getHistoryTypeId() {
		return historyTypeId;
	}

	public void setHistoryTypeId(int historyTypeId) {
		this.historyTypeId = historyTypeId;
	}
}
