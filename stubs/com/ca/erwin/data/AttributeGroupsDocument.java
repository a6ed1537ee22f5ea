/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class AttributeGroupsDocument {

	private AttributeGroupsDocument() {
	}

	public static class AttributeGroups extends ErwinElement {

		public AttributeGroups(Element element) {
			super(element);
		}

		public AttributeDocument.Attribute[] getAttributeArray() {
			Element[] elements = children("Attribute");
			AttributeDocument.Attribute[] result = new AttributeDocument.Attribute[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new AttributeDocument.Attribute(elements[i]);
			}
			return result;
		}

		public AttributeDocument.Attribute getAttributeArray(int i) {
			return getAttributeArray()[i];
		}
	}
}
