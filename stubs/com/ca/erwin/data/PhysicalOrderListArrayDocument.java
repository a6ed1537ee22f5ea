/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class PhysicalOrderListArrayDocument {

	private PhysicalOrderListArrayDocument() {
	}

	public static class PhysicalOrderListArray extends ErwinElement {

		public PhysicalOrderListArray(Element element) {
			super(element);
		}

		public PhysicalOrderListDocument.PhysicalOrderList[] getPhysicalOrderListArray() {
			Element[] elements = children("Physical_Order_List");
			PhysicalOrderListDocument.PhysicalOrderList[] result = new PhysicalOrderListDocument.PhysicalOrderList[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new PhysicalOrderListDocument.PhysicalOrderList(elements[i]);
			}
			return result;
		}

		public PhysicalOrderListDocument.PhysicalOrderList getPhysicalOrderListArray(int i) {
			return getPhysicalOrderListArray()[i];
		}
	}
}
