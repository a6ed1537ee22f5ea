/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class ColumnOrderListArrayDocument {

	private ColumnOrderListArrayDocument() {
	}

	public static class ColumnOrderListArray extends ErwinElement {

		public ColumnOrderListArray(Element element) {
			super(element);
		}

		public ColumnOrderListDocument.ColumnOrderList[] getColumnOrderListArray() {
			Element[] elements = children("Column_Order_List");
			ColumnOrderListDocument.ColumnOrderList[] result = new ColumnOrderListDocument.ColumnOrderList[elements.length];
			for (int i = 0; i < elements.length; i++) {
				result[i] = new ColumnOrderListDocument.ColumnOrderList(elements[i]);
			}
			return result;
		}

		public ColumnOrderListDocument.ColumnOrderList getColumnOrderListArray(int i) {
			return getColumnOrderListArray()[i];
		}
	}
}
