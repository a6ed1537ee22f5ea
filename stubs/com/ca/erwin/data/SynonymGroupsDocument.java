/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class SynonymGroupsDocument {

	private SynonymGroupsDocument() {
	}

	public static class SynonymGroups extends ErwinElement {

		public SynonymGroups(Element element) {
			super(element);
		}

		public SynonymDocument.Synonym[] getSynonymArray() {
			Element[] elements = children("Synonym");
			SynonymDocument.Synonym[] result = new SynonymDocument.Synonym[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new SynonymDocument.Synonym(elements[i]);
			}
			return result;
		}

		public SynonymDocument.Synonym getSynonymArray(int i) {
			return getSynonymArray()[i];
		}
	}
}
