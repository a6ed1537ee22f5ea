/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class ViewGroupsDocument {

	private ViewGroupsDocument() {
	}

	public static class ViewGroups extends ErwinElement {

		public ViewGroups(Element element) {
			super(element);
		}

		public ViewDocument.View[] getViewArray() {
			Element[] elements = children("View");
			ViewDocument.View[] result = new ViewDocument.View[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new ViewDocument.View(elements[i]);
			}
			return result;
		}

		public ViewDocument.View getViewArray(int i) {
			return getViewArray()[i];
		}
	}
}
