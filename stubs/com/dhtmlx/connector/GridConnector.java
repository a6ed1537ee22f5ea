/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Renders rows as grid XML: {@code <rows><row id="..."><cell>..</cell>..</row>..</rows>}, with the
 * fields' select options first. With dynamic loading on, only the page from posStart (default 0)
 * of count (default the dynamic size) rows is written, and the root carries total_count and pos.
 */
public class GridConnector extends BaseConnector {

	public GridConnector(Connection connection, DBType db_type) {
		super(connection, db_type);
	}

	@Override
	protected String render(List<Map<String, String>> rows, String id, List<String> fields, String relation_id) {
		int from = 0;
		int to = rows.size();
		StringBuilder sb = new StringBuilder(xml_header()).append("<rows");
		if (dynamic > 0) {
			from = Math.min(rows.size(), Math.max(0, parse(request == null ? null : request.getParameter("posStart"), 0)));
			int count = Math.max(0, parse(request == null ? null : request.getParameter("count"), dynamic));
			to = (int) Math.min(rows.size(), (long) from + count);
			sb.append(" total_count=\"").append(rows.size()).append("\" pos=\"").append(from).append('"');
		}
		sb.append('>');
		if (from == 0) {
			sb.append(options_xml(fields));
		}
		for (int i = from; i < to; i++) {
			GridDataItem item = new GridDataItem(rows.get(i), id, fields, i);
			event.beforeRender(item);
			sb.append(item.to_xml());
		}
		return sb.append("</rows>").toString();
	}

	static int parse(String text, int fallback) {
		if (text == null || !text.trim().matches("\\d{1,9}")) {
			return fallback;
		}
		return Integer.parseInt(text.trim());
	}
}
