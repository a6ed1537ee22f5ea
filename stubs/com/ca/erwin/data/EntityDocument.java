/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class EntityDocument {

	private EntityDocument() {
	}

	public static class Entity extends ErwinElement {

		public Entity(Element element) {
			super(element);
		}

		public String getName() {
			return attribute("name");
		}

		public EntityPropsDocument.EntityProps getEntityProps() {
			Element e = child("EntityProps");
			return e == null ? null : new EntityPropsDocument.EntityProps(e);
		}

		public KeyGroupGroupsDocument.KeyGroupGroups getKeyGroupGroups() {
			Element e = child("Key_Group_Groups");
			return e == null ? null : new KeyGroupGroupsDocument.KeyGroupGroups(e);
		}

		public AttributeGroupsDocument.AttributeGroups getAttributeGroups() {
			Element e = child("Attribute_Groups");
			return e == null ? null : new AttributeGroupsDocument.AttributeGroups(e);
		}

		public SynonymGroupsDocument.SynonymGroups getSynonymGroups() {
			Element e = child("Synonym_Groups");
			return e == null ? null : new SynonymGroupsDocument.SynonymGroups(e);
		}
	}
}
