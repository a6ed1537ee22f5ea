/*
 * Stand-in for the vendor SDK: the XMLBeans-style binding types of the data modeler's XML model
 * format (com.ca.erwin.data), which no public repository serves. Only the members the project
 * calls are written. Each type reads its values from the DOM element it wraps; child elements are
 * matched by local name (getUserFormattedName() reads <User_Formatted_Name>).
 */
package com.ca.erwin.data;

import org.w3c.dom.Element;

public class AttributePropsDocument {

	private AttributePropsDocument() {
	}

	public static class AttributeProps extends ErwinElement {

		public AttributeProps(Element element) {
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

		public String getDatatype() {
			return childText("Datatype");
		}

		public String getPhysicalDataType() {
			return childText("Physical_Data_Type");
		}

		public boolean getLogicalOnly() {
			return Boolean.parseBoolean(childText("Logical_Only"));
		}

		public String getIsLogicalOnly() {
			return childText("Is_Logical_Only");
		}

		public String getParentAttributeRef() {
			return childText("Parent_Attribute_Ref");
		}

		public ErwinInteger getNullOptionType() {
			return ErwinInteger.of(childText("Null_Option_Type"));
		}

		public ErwinInteger getNullOption() {
			return ErwinInteger.of(childText("Null_Option"));
		}
	}
}
