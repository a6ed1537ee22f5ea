/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import java.math.BigInteger;
import org.w3c.dom.Element;

public class PhysicalOrderListDocument {

	private PhysicalOrderListDocument() {
	}

	public static class PhysicalOrderList extends ErwinElement {

		public PhysicalOrderList(Element element) {
			super(element);
		}

		/** The position given by the index attribute; the element text is the referenced id. */
		public BigInteger getIndex() {
			String index = attribute("index");
			return index == null || index.trim().isEmpty() ? null : new BigInteger(index.trim());
		}
	}
}
