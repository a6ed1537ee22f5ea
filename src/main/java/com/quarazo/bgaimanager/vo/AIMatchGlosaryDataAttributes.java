package com.quarazo.bgaimanager.vo;

/**
 * One glossary object as the AI match reads it: id, name, acronym of the name and definition.
 */
public class AIMatchGlosaryDataAttributes {

	/**
	 * An int, so an object whose id was never set reads 0; the three texts start null.
	 */
	private int id;
	private String name;
	private String acronymName;
	private String definition;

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

	public String getAcronymName() {
		return acronymName;
	}

	public void setAcronymName(String acronymName) {
		this.acronymName = acronymName;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
