/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.util.List;
import java.util.Map;

/**
 * A tree node: its label is the first display field, the other display fields travel as
 * userdata, and it may carry a checkbox state.
 */
public class TreeDataItem extends DataItem {

	private Boolean checked;

	public TreeDataItem(Map<String, String> values, String idField, List<String> fields, int index) {
		super(values, idField, fields, index);
	}

	public void set_check_state(boolean checked) {
		this.checked = checked;
	}

	/** The item start tag with its userdata; the caller closes the item (after any children). */
	String to_xml_start(boolean hasChildren) {
		StringBuilder sb = new StringBuilder();
		sb.append("<item id=\"").append(xml(id)).append("\" text=\"").append(xml(fields.isEmpty() ? "" : field_value(0)))
				.append('"');
		if (checked != null) {
			sb.append(" checked=\"").append(checked ? "1" : "0").append('"');
		}
		if (hasChildren) {
			sb.append(" child=\"1\"");
		}
		sb.append('>');
		for (int i = 1; i < fields.size(); i++) {
			sb.append("<userdata name=\"").append(xml(fields.get(i))).append("\">").append(xml(field_value(i)))
					.append("</userdata>");
		}
		return sb.toString();
	}
}
