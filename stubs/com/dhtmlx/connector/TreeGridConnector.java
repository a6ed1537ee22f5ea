/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renders rows as tree-grid XML: grid rows nested by the relation (parent id) column,
 * {@code <rows parent="0"><row id=".."><cell>..</cell><row ..>..</row></row></rows>}. A request
 * with an id parameter gets only that row's subtree.
 */
public class TreeGridConnector extends BaseConnector {

	public TreeGridConnector(Connection connection, DBType db_type) {
		super(connection, db_type);
	}

	@Override
	protected String render(List<Map<String, String>> rows, String id, List<String> fields, String relation_id) {
		List<GridDataItem> items = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			GridDataItem item = new GridDataItem(rows.get(i), id, fields, i);
			event.beforeRender(item);
			items.add(item);
		}
		Map<String, List<GridDataItem>> children = TreeConnector.children_by_parent(items, relation_id);
		String parent = request == null ? null : request.getParameter("id");
		boolean subtree = parent != null && !parent.isEmpty();
		List<GridDataItem> top = subtree ? children.getOrDefault(parent, new ArrayList<>())
				: TreeConnector.roots(items, relation_id);
		StringBuilder sb = new StringBuilder(xml_header()).append("<rows parent=\"")
				.append(DataItem.xml(subtree ? parent : "0")).append("\">");
		if (!subtree) {
			sb.append(options_xml(fields));
		}
		for (GridDataItem item : top) {
			append(sb, item, children, 0);
		}
		return sb.append("</rows>").toString();
	}

	private void append(StringBuilder sb, GridDataItem item, Map<String, List<GridDataItem>> children, int depth) {
		List<GridDataItem> kids = children.get(item.get_id());
		sb.append(item.to_xml_start(null));
		if (kids != null && depth < 1000) {
			for (GridDataItem kid : kids) {
				append(sb, kid, children, depth + 1);
			}
		}
		sb.append("</row>");
	}
}
