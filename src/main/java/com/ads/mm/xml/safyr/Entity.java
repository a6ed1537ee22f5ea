/*
 * Holds one entity from an export file, with its table names, counts and descriptions plus the
 * attributes and indexes nested inside it. populateDigester registers the entity rules and then
 * the EntityAttribute and EntityIndex rules, so one call prepares the parser for the whole entity
 * subtree. Nested children attach through addAttribute and addIndex while the entity sits on the
 * Digester stack. The finished entity is passed to the root's addEntity.
 */
package com.ads.mm.xml.safyr;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class Entity {
	private String entityName;
	private String entityType;
	private String physicalTableName;
	private int numberOfParentTables;
	private int recordsCount;
	private String shortDesc;
	private String shortDescUnique;
	private String longDesc;
	/**
	 * Both lists start empty and grow in document order as child elements close. An entity with no
	 * attribute or index elements keeps empty lists rather than null ones.
	 */
	private ArrayList<EntityAttribute> entityAttributes = new ArrayList<EntityAttribute>();
	private ArrayList<EntityIndex> entityIndexes = new ArrayList<EntityIndex>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/entity", Entity.class);
		digester.addSetProperties("exportContent/entity");
		digester.addSetNext("exportContent/entity", "addEntity");

		digester.addBeanPropertySetter("exportContent/entity/entityName", "entityName");
		digester.addBeanPropertySetter("exportContent/entity/entityType", "entityType");
		digester.addBeanPropertySetter("exportContent/entity/physicalTableName", "physicalTableName");
		digester.addBeanPropertySetter("exportContent/entity/numberOfParentTables", "numberOfParentTables");
		digester.addBeanPropertySetter("exportContent/entity/recordsCount", "recordsCount");
		digester.addBeanPropertySetter("exportContent/entity/shortDesc", "shortDesc");
		digester.addBeanPropertySetter("exportContent/entity/shortDescUnique", "shortDescUnique");
		digester.addBeanPropertySetter("exportContent/entity/longDesc", "longDesc");

		EntityAttribute.populateDigester(digester);
		EntityIndex.populateDigester(digester);
	}

	/**
	 * Called by the set-next rule registered in EntityAttribute, which names this method by its
	 * string, so a rename must change that string too.
	 */
	public void addAttribute(final EntityAttribute entityAttribute) {
		entityAttributes.add(entityAttribute);
	}

	/**
	 * Target of the set-next rule in EntityIndex, which binds to it by name.
	 */
	public void addIndex(final EntityIndex entityIndex) {
		entityIndexes.add(entityIndex);
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public int getNumberOfParentTables() {
		return numberOfParentTables;
	}

	public void setNumberOfParentTables(int numberOfParentTables) {
		this.numberOfParentTables = numberOfParentTables;
	}

	public int getRecordsCount() {
		return recordsCount;
	}

	public void setRecordsCount(int recordsCount) {
		this.recordsCount = recordsCount;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getShortDescUnique() {
		return shortDescUnique;
	}

	public void setShortDescUnique(String shortDescUnique) {
		this.shortDescUnique = shortDescUnique;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	public String getPhysicalTableName() {
		return physicalTableName;
	}

	public void setPhysicalTableName(String physicalTableName) {
		this.physicalTableName = physicalTableName;
	}

	/**
	 * Returns the entity's own list, not a copy, so changes the caller makes alter this entity.
	 */
	public ArrayList<EntityAttribute> getAttributes() {
		return entityAttributes;
	}

	public ArrayList<EntityIndex> getIndexes() {
		return entityIndexes;
	}
}
