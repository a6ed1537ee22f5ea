/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class KeyGroupMemberGroupsDocument {

	private KeyGroupMemberGroupsDocument() {
	}

	public static class KeyGroupMemberGroups extends ErwinElement {

		public KeyGroupMemberGroups(Element element) {
			super(element);
		}

		public KeyGroupMemberDocument.KeyGroupMember[] getKeyGroupMemberArray() {
			Element[] elements = children("Key_Group_Member");
			KeyGroupMemberDocument.KeyGroupMember[] result = new KeyGroupMemberDocument.KeyGroupMember[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new KeyGroupMemberDocument.KeyGroupMember(elements[i]);
			}
			return result;
		}

		public KeyGroupMemberDocument.KeyGroupMember getKeyGroupMemberArray(int i) {
			return getKeyGroupMemberArray()[i];
		}
	}
}
