/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders rows as tree XML: {@code <tree id="0"><item id=".." text=".."><item ..>..</item></item></tree>}.
 * Rows are nested by the relation (parent id) column; a row whose parent is empty, "0" or not
 * among the ids is a root. A request with an id parameter gets only that node's subtree.
 */
public class TreeConnector extends BaseConnector {

	public TreeConnector(Connection connection, DBType db_type) {
		super(connection, db_type);
	}

	@Override
	protected String render(List<Map<String, String>> rows, String id, List<String> fields, String relation_id) {
		List<TreeDataItem> items = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			TreeDataItem item = new TreeDataItem(rows.get(i), id, fields, i);
			event.beforeRender(item);
			items.add(item);
		}
		Map<String, List<TreeDataItem>> children = children_by_parent(items, relation_id);
		String parent = request == null ? null : request.getParameter("id");
		List<TreeDataItem> top = parent != null && !parent.isEmpty() ? children.getOrDefault(parent, new ArrayList<>())
				: roots(items, relation_id);
		StringBuilder sb = new StringBuilder(xml_header()).append("<tree id=\"")
				.append(DataItem.xml(parent != null && !parent.isEmpty() ? parent : "0")).append("\">");
		for (TreeDataItem item : top) {
			append(sb, item, children, 0);
		}
		return sb.append("</tree>").toString();
	}

	private void append(StringBuilder sb, TreeDataItem item, Map<String, List<TreeDataItem>> children, int depth) {
		List<TreeDataItem> kids = children.get(item.get_id());
		boolean hasKids = kids != null && !kids.isEmpty() && depth < 1000;
		sb.append(item.to_xml_start(hasKids));
		if (hasKids) {
			for (TreeDataItem kid : kids) {
				append(sb, kid, children, depth + 1);
			}
		}
		sb.append("</item>");
	}

	/** The items of each parent id, in row order; items without a relation column have none. */
	static <T extends DataItem> Map<String, List<T>> children_by_parent(List<T> items, String relation_id) {
		Map<String, List<T>> children = new LinkedHashMap<>();
		if (relation_id == null || relation_id.isEmpty()) {
			return children;
		}
		for (T item : items) {
			String parent = item.get_value(relation_id);
			if (parent != null && !parent.isEmpty() && !parent.equals(item.get_id())) {
				children.computeIfAbsent(parent, k -> new ArrayList<>()).add(item);
			}
		}
		return children;
	}

	static <T extends DataItem> List<T> roots(List<T> items, String relation_id) {
		if (relation_id == null || relation_id.isEmpty()) {
			return items;
		}
		List<String> ids = new ArrayList<>();
		for (T item : items) {
			ids.add(item.get_id());
		}
		List<T> roots = new ArrayList<>();
		for (T item : items) {
			String parent = item.get_value(relation_id);
			if (parent == null || parent.isEmpty() || "0".equals(parent) || parent.equals(item.get_id())
					|| !ids.contains(parent)) {
				roots.add(item);
			}
		}
		return roots;
	}
}
