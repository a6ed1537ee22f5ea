/*
 * Groups named DBEnvironment objects under one system in insertion order. addEnvironment stores an
 * environment and sets its system back-reference so both sides stay linked, and the one-argument
 * form keys it by the environment's own name.
 */
package com.ads.mm.db.dao;

import java.util.LinkedHashMap;
import java.util.Map;

public class DBSystem extends DBComponent {

	private int systemId;
	private String systemName = "DefaultSystem";
	private Map<String, DBEnvironment> _environmentMap = new LinkedHashMap<String, DBEnvironment>();

	public DBSystem() {
		super();
	}

	public DBSystem(int sysId) {
		this.systemId = sysId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Map<String, DBEnvironment> getEnvironmentMap() {
		return _environmentMap;
	}

	/**
	 * Replaces the map wholesale without setting the system on its entries.
	 */
	public void setEnvironmentMap(Map<String, DBEnvironment> environmentMap) {
		this._environmentMap = environmentMap;
	}

	public DBEnvironment getEnvironment(String name) {
		return this._environmentMap.get(name);
	}

	public void addEnvironment(String name, DBEnvironment environment) {
		// An existing entry with the same name is replaced.
		this._environmentMap.put(name, environment);
		environment.setSystem(this);
	}
	public void addEnvironment(DBEnvironment dbEnvironment) {
		addEnvironment(dbEnvironment.getEnvironmentName(), dbEnvironment);
	}
}
