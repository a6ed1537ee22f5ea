/*
 * Holds one index of an entity: its name, its type and its member list. Its rules build an
 * instance for each exportContent/entity/index element and attach it through Entity.addIndex.
 */
package com.ads.mm.xml.safyr;

import java.util.ArrayList;

import org.apache.commons.digester3.Digester;

public class EntityIndex {
	private String                          indexName;
	private String                          indexType;
	private ArrayList<EntityIndexMember>    entityIndexMembers = new ArrayList<EntityIndexMember>();

	public static void populateDigester(Digester digester) {
		digester.addObjectCreate("exportContent/entity/index", EntityIndex.class);
		digester.addSetProperties("exportContent/entity/index");
		digester.addSetNext("exportContent/entity/index", "addIndex");

		digester.addBeanPropertySetter("exportContent/entity/index/indexName", "indexName");
		digester.addBeanPropertySetter("exportContent/entity/index/indexType", "indexType");

		// Registers the member rules here, so members are collected while this index sits on the
		// Digester stack.
		EntityIndexMember.populateDigester(digester);
	}

	
	/**
	 * The set-next rule in EntityIndexMember matches this name exactly as it is written.
	 */
	public void addMemeber(final EntityIndexMember entityIndexMember) {
		entityIndexMembers.add(entityIndexMember);
	}
	
	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public String getIndexType() {
		return indexType;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}
}
