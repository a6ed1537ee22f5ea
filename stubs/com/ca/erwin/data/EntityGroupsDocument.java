/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class EntityGroupsDocument {

	private EntityGroupsDocument() {
	}

	public static class EntityGroups extends ErwinElement {

		public EntityGroups(Element element) {
			super(element);
		}

		public EntityDocument.Entity[] getEntityArray() {
			Element[] elements = children("Entity");
			EntityDocument.Entity[] result = new EntityDocument.Entity[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new EntityDocument.Entity(elements[i]);
			}
			return result;
		}

		public EntityDocument.Entity getEntityArray(int i) {
			return getEntityArray()[i];
		}
	}
}
