/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class KeyGroupMemberPropsDocument {

	private KeyGroupMemberPropsDocument() {
	}

	public static class KeyGroupMemberProps extends ErwinElement {

		public KeyGroupMemberProps(Element element) {
			super(element);
		}

		public String getAttributeRef() {
			return childText("Attribute_Ref");
		}
	}
}
