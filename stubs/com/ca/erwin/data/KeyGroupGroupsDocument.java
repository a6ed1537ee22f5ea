/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class KeyGroupGroupsDocument {

	private KeyGroupGroupsDocument() {
	}

	public static class KeyGroupGroups extends ErwinElement {

		public KeyGroupGroups(Element element) {
			super(element);
		}

		public KeyGroupDocument.KeyGroup[] getKeyGroupArray() {
			Element[] elements = children("Key_Group");
			KeyGroupDocument.KeyGroup[] result = new KeyGroupDocument.KeyGroup[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new KeyGroupDocument.KeyGroup(elements[i]);
			}
			return result;
		}

		public KeyGroupDocument.KeyGroup getKeyGroupArray(int i) {
			return getKeyGroupArray()[i];
		}
	}
}
