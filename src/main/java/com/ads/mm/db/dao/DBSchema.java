/*
 * Holds one schema's database objects in four insertion-ordered maps, one for each TableType
 * (table, view, synonym, component), and each map goes from a key string to a DBTable. Objects
 * come in through addTable, keyed by declaration path, or through addTableByReferenceId, keyed by
 * reference id. Both stamp the schema's current environment on the object and, when an environment
 * is set, ask it to count the object, so setEnvironment should come before any adds. Lookups go by
 * type and key. List getters return copies, while map getters hand out the live maps.
 */
package com.ads.mm.db.dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

import com.ads.mm.db.dao.DBTable.TableType;

public class DBSchema {

	private String schemaName = null;

	/**
	 * LinkedHashMap keeps insertion order, so lists and toString output follow the order objects
	 * were added, and a second object with the same key replaces the first in its original slot.
	 */
	private final HashMap<String, DBTable> hmTables = new LinkedHashMap<String, DBTable>();
	private final HashMap<String, DBTable> hmViews = new LinkedHashMap<String, DBTable>();
	private final HashMap<String, DBTable> hmSynonyms = new LinkedHashMap<String, DBTable>();
	private final HashMap<String, DBTable> hmComponents = new LinkedHashMap<String, DBTable>();

	private DBEnvironment dbEnvironment;

	public DBSchema() {
		super();
	}

	/**
	 * A null name becomes "DefaultSchema", whereas the no-arg constructor leaves the name null.
	 */
	public DBSchema(String schemaName) {
		super();

		if (schemaName == null)
			schemaName = "DefaultSchema";

		this.schemaName = schemaName;

	}
	/**
	 * All four type keys are always present, and an empty type maps to an empty list; each list is
	 * a fresh copy, so editing it does not change the schema.
	 */
	public HashMap<TableType, List<DBTable>> getAllLists() {
		HashMap<TableType, List<DBTable>> hmRet = new HashMap<TableType, List<DBTable>>();

		hmRet.put(TableType.TABLE, new ArrayList<DBTable>(hmTables.values()));
		hmRet.put(TableType.VIEW, new ArrayList<DBTable>(hmViews.values()));
		hmRet.put(TableType.SYNONYM, new ArrayList<DBTable>(hmSynonyms.values()));
		hmRet.put(TableType.COMPONENT, new ArrayList<DBTable>(hmComponents.values()));

		return hmRet;
	}

	public String getSchemaName() {
		return this.schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/************************************************************************
	 * Manage Tables
	 ************************************************************************/
	public HashMap<String, DBTable> getTableMap() {
		// This is the live map, so entries put here directly skip addTable's environment stamping
		// and counting.
		return this.hmTables;
	}

	public DBTable getTable(String tableName) {
		// Searches tables only; getObject falls back to views and synonyms.
		return this.hmTables.get(tableName);
	}

	public List<DBTable> getTables() {
		return new ArrayList<DBTable>(this.hmTables.values());
	}

	/************************************************************************
	 * Manage Views
	 ************************************************************************/
	public HashMap<String, DBTable> getViewMap() {
		return this.hmViews;
	}

	public DBTable getView(String viewName) {
		return this.hmViews.get(viewName);
	}

	public List<DBTable> getViews() {
		return new ArrayList<DBTable>(this.hmViews.values());
	}

	/************************************************************************
	 * Manage Synonyms
	 ************************************************************************/
	public HashMap<String, DBTable> getSynonymMap() {
		return this.hmSynonyms;
	}

	public DBTable getSynonym(String synonymName) {
		return this.hmSynonyms.get(synonymName);
	}

	public List<DBTable> getSynonyms() {
		return new ArrayList<DBTable>(this.hmSynonyms.values());
	}

	/************************************************************************
	 * Manage DBCOMPONENTS
	 ************************************************************************/
	public HashMap<String, DBTable> getComponentMap() {
		return this.hmComponents;
	}

	public DBTable getComponent(String componentName) {
		return this.hmComponents.get(componentName);
	}

	public List<DBTable> getComponents() {
		return new ArrayList<DBTable>(this.hmComponents.values());
	}

	/************************************************************************
	 * Manage all types of tables
	 ************************************************************************/
	public DBTable getTable(TableType type, String tableName) {
		// A null type throws NullPointerException from the switch, and enum values not listed here
		// give null.
		switch (type) {
		case TABLE:
			return this.hmTables.get(tableName);
		case VIEW:
			return this.hmViews.get(tableName);
		case SYNONYM:
			return this.hmSynonyms.get(tableName);
		case COMPONENT:
			return this.hmComponents.get(tableName);
		default:
			return null;
		}
	}

	/**
	 * Null is ignored; otherwise the object is keyed by its declaration path in the map for its
	 * type.
	 */
	public void addTable(DBTable table) {

		if (table == null)
			return;

		// The environment is copied at add time, so setting a new environment on the schema later
		// does not reach objects already added.
		table.setEnvironment(this.getEnvironment());
		TableType tabType = table.getTableType();
		switch (tabType) {
		case TABLE:
			this.hmTables.put(table.getDeclarationPath(), table);
			break;
		case VIEW:
			this.hmViews.put(table.getDeclarationPath(), table);
			break;
		case SYNONYM:
			this.hmSynonyms.put(table.getDeclarationPath(), table);
			break;
		case COMPONENT:
			this.hmComponents.put(table.getDeclarationPath(), table);
			break;
		default:
			break;
		}

		// Counting happens on every call, including one whose key replaces an existing entry.
		if (this.getEnvironment() != null)
			this.getEnvironment().incrementTableCount(table);
	}

	/**
	 * Stored under getReferenceId instead, so objects added here are found only by reference id,
	 * not by declaration path.
	 */
	public void addTableByReferenceId(DBTable table) {
		if (table == null)
			return;

		table.setEnvironment(this.getEnvironment());
		TableType tabType = table.getTableType();
		switch (tabType) {
		case TABLE:
			this.hmTables.put(table.getReferenceId(), table);
			break;
		case VIEW:
			this.hmViews.put(table.getReferenceId(), table);
			break;
		case SYNONYM:
			this.hmSynonyms.put(table.getReferenceId(), table);
			break;
		case COMPONENT:
			this.hmComponents.put(table.getReferenceId(), table);
			break;
		default:
			break;
		}

		if (this.getEnvironment() != null)
			this.getEnvironment().incrementTableCount(table);
	}

	/**
	 * A null array gives null rather than an empty list; types are appended in array order, so
	 * {VIEW, TABLE} yields all views and then all tables, and a repeated type adds its objects
	 * twice.
	 */
	public List<DBTable> getTables(TableType[] tableTypes) {
		if (tableTypes == null)
			return null;

		ArrayList<DBTable> list = new ArrayList<DBTable>();

		for (TableType type : tableTypes) {
			switch (type) {
			case TABLE:
				list.addAll(this.hmTables.values());
				break;
			case VIEW:
				list.addAll(this.hmViews.values());
				break;
			case SYNONYM:
				list.addAll(this.hmSynonyms.values());
				break;
			case COMPONENT:
				list.addAll(this.hmComponents.values());
				break;
			default:
				break;
			}
		}

		return list;
	}

	/**
	 * The collection itself must be non-null, while null elements are skipped by addTable.
	 */
	public void addTables(Collection<DBTable> values) {

		for (DBTable dbTable : values) {
			addTable(dbTable);
		}

	}

	@Override
	public String toString() {

		StringBuilder sbu = new StringBuilder();
		sbu.append("[S] ").append(this.getSchemaName()).append(" => ");

		// Objects print one per line in the order tables, views, synonyms, components.
		TableType[] types = new TableType[] { TableType.TABLE, TableType.VIEW, TableType.SYNONYM, TableType.COMPONENT };
		for (DBTable table : getTables(types)) {
			sbu.append("\n").append(table.toString());
		}

		return sbu.toString();
	}

	/**
	 * Left out of Jackson serialization, so the schema's JSON carries no environment.
	 */
	@JsonIgnore
	public DBEnvironment getEnvironment() {
		return dbEnvironment;
	}

	public void setEnvironment(DBEnvironment dbEnvironment) {
		this.dbEnvironment = dbEnvironment;
	}

	public DBTable getObject(String objectName) {
		// tries to get a table
		// returns if success
		// checks into the views
		// if found return it
		// checks into the synonyms
		// else returns null
		DBTable dbTable = getTable(objectName);
		// Components are never searched, and a name present both as a table and a view returns the
		// table.
		if (dbTable == null) {
			dbTable = getView(objectName);
			if (dbTable == null) {
				dbTable = getSynonym(objectName);
			}
		}

		return dbTable;
	}
}
