/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid row: one cell per display field, with optional row attributes (e.g. locked="1") and
 * per-cell styles.
 */
public class GridDataItem extends DataItem {

	private final Map<String, String> rowAttributes = new LinkedHashMap<>();
	private final Map<String, String> cellStyles = new LinkedHashMap<>();

	public GridDataItem(Map<String, String> values, String idField, List<String> fields, int index) {
		super(values, idField, fields, index);
	}

	public void set_row_attribute(String name, String value) {
		rowAttributes.put(name, value);
	}

	public void set_cell_style(String field, String style) {
		cellStyles.put(field.toUpperCase(), style);
	}

	/** The row start tag and its cells; the caller closes the row (after any child rows). */
	String to_xml_start(String extraRowAttributes) {
		StringBuilder sb = new StringBuilder();
		sb.append("<row id=\"").append(xml(id)).append('"');
		for (Map.Entry<String, String> attribute : rowAttributes.entrySet()) {
			sb.append(' ').append(attribute.getKey()).append("=\"").append(xml(attribute.getValue())).append('"');
		}
		if (extraRowAttributes != null) {
			sb.append(extraRowAttributes);
		}
		sb.append('>');
		for (int i = 0; i < fields.size(); i++) {
			sb.append("<cell");
			String style = cellStyles.get(fields.get(i).toUpperCase());
			if (style != null) {
				sb.append(" style=\"").append(xml(style)).append('"');
			}
			sb.append('>').append(xml(field_value(i))).append("</cell>");
		}
		return sb.toString();
	}

	String to_xml() {
		return to_xml_start(null) + "</row>";
	}
}
