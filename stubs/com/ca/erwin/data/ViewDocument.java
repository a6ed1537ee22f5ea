/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class ViewDocument {

	private ViewDocument() {
	}

	public static class View extends ErwinElement {

		public View(Element element) {
			super(element);
		}

		public String getName() {
			return attribute("name");
		}

		public ViewPropsDocument.ViewProps getViewProps() {
			Element e = child("ViewProps");
			return e == null ? null : new ViewPropsDocument.ViewProps(e);
		}

		public AttributeGroupsDocument.AttributeGroups getAttributeGroups() {
			Element e = child("Attribute_Groups");
			return e == null ? null : new AttributeGroupsDocument.AttributeGroups(e);
		}
	}
}
