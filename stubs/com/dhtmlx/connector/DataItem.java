/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One record a connector renders: every column the query (or the array element) gave, by name
 * (case-insensitive), with SQL NULL read as "", plus the record id. Behaviours may change values
 * and the id before the record is written.
 */
public abstract class DataItem {

	protected final Map<String, String> data = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	protected final List<String> fields;
	protected String id;
	protected final int index;

	protected DataItem(Map<String, String> values, String idField, List<String> fields, int index) {
		this.data.putAll(values);
		this.fields = fields;
		this.index = index;
		this.id = idField == null || idField.isEmpty() ? String.valueOf(index + 1) : data.get(idField);
	}

	public String get_value(String name) {
		return data.get(name);
	}

	public void set_value(String name, String value) {
		data.put(name, value);
	}

	public String get_id() {
		return id;
	}

	public void set_id(String id) {
		this.id = id;
	}

	public int get_index() {
		return index;
	}

	/** The value of the display field at the given position, "" when the record has none. */
	protected String field_value(int position) {
		String value = data.get(fields.get(position));
		return value == null ? "" : value;
	}

	static String xml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				// characters XML 1.0 cannot hold are dropped
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
