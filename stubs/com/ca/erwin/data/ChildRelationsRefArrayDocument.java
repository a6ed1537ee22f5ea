/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class ChildRelationsRefArrayDocument {

	private ChildRelationsRefArrayDocument() {
	}

	public static class ChildRelationsRefArray extends ErwinElement {

		public ChildRelationsRefArray(Element element) {
			super(element);
		}

		public ChildRelationsRefDocument.ChildRelationsRef[] getChildRelationsRefArray() {
			Element[] elements = children("Child_Relations_Ref");
			ChildRelationsRefDocument.ChildRelationsRef[] result = new ChildRelationsRefDocument.ChildRelationsRef[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new ChildRelationsRefDocument.ChildRelationsRef(elements[i]);
			}
			return result;
		}

		public ChildRelationsRefDocument.ChildRelationsRef getChildRelationsRefArray(int i) {
			return getChildRelationsRefArray()[i];
		}
	}
}
