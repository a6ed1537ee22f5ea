/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class EntityPropsDocument {

	private EntityPropsDocument() {
	}

	public static class EntityProps extends ErwinElement {

		public EntityProps(Element element) {
			super(element);
		}

		public String getName() {
			return childText("Name");
		}

		public String getLongId() {
			return childText("Long_Id");
		}

		public String getComment() {
			return childText("Comment");
		}

		public String getDefinition() {
			return childText("Definition");
		}

		public String getUserFormattedName() {
			return childText("User_Formatted_Name");
		}

		public String getUserFormattedPhysicalName() {
			return childText("User_Formatted_Physical_Name");
		}

		public String getSchemaName() {
			return childText("Schema_Name");
		}

		public ColumnOrderListArrayDocument.ColumnOrderListArray getColumnOrderListArray1() {
			Element e = child("Column_Order_List_Array");
			return e == null ? null : new ColumnOrderListArrayDocument.ColumnOrderListArray(e);
		}

		public PhysicalOrderListArrayDocument.PhysicalOrderListArray getPhysicalOrderListArray1() {
			Element e = child("Physical_Order_List_Array");
			return e == null ? null : new PhysicalOrderListArrayDocument.PhysicalOrderListArray(e);
		}
	}
}
