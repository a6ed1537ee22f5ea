/*
 * Collects DBTable objects for one schema, sorting each into a tables, views or synonyms list by
 * its table type as it is added. The lists start empty and the getters return them directly, so
 * callers work on the live lists, and the setters replace them outright.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBTable;

import java.util.ArrayList;
import java.util.List;

public class DBSchemaUtil {
	private String schemaName = null;
	private List<DBTable> tables = new ArrayList<DBTable>();
	private List<DBTable> views = new ArrayList<DBTable>();
	private List<DBTable> synonyms = new ArrayList<DBTable>();

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public List<DBTable> getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(List<DBTable> synonyms) {
		this.synonyms = synonyms;
	}

	public List<DBTable> getTables() {
		return tables;
	}

	public void setTables(List<DBTable> tables) {
		this.tables = tables;
	}

	public List<DBTable> getViews() {
		return views;
	}

	public void setViews(List<DBTable> views) {
		this.views = views;
	}

	/**
	 * A null table type makes the switch throw NullPointerException; any type other than TABLE,
	 * VIEW and SYNONYM is dropped without error, and adding the same object twice stores it twice.
	 */
	public void addTable(DBTable table) {
		DBTable.TableType tabType = table.getTableType();

		switch (tabType) {
		case TABLE:
			this.tables.add(table);
			break;
		case VIEW:
			this.views.add(table);
			break;
		case SYNONYM:
			this.synonyms.add(table);
			break;
		default:
			break;
		}
	}
}
