/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class ModelDocument {

	private ModelDocument() {
	}

	public static class Model extends ErwinElement {

		public Model(Element element) {
			super(element);
		}

		public EntityGroupsDocument.EntityGroups getEntityGroups() {
			Element e = child("Entity_Groups");
			return e == null ? null : new EntityGroupsDocument.EntityGroups(e);
		}

		public ViewGroupsDocument.ViewGroups getViewGroups() {
			Element e = child("View_Groups");
			return e == null ? null : new ViewGroupsDocument.ViewGroups(e);
		}
	}
}
