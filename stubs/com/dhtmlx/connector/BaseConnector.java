/*
 * Stand-in for the DHTMLX connector library for Java (com.dhtmlx.connector), which no Maven
 * repository serves: only the members this application calls.
 */
package com.dhtmlx.connector;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renders the rows of a query (or of a list) as the XML a client grid or tree loads.
 *
 * <p>Request protocol: {@code dhx_filter[i]=text} filters on display field i (contains, case as
 * the database compares); {@code orderby=i&direc=asc|des} or {@code dhx_sort[i]=asc|des} sorts on
 * display field i; {@code posStart} and {@code count} select a page when dynamic loading is on;
 * {@code editing=true} marks a save request, which this connector does not carry out (each id in
 * {@code ids} is answered with an error action). Filter rules are kept for every posted filter
 * field, empty ones included, so behaviours see them by position; empty rules filter nothing.
 * Filter values reach the SQL as parameters.
 */
public abstract class BaseConnector {

	private static final Pattern FILTER_PARAM = Pattern.compile("dhx_filter\\[(\\d+)\\]");
	private static final Pattern SORT_PARAM = Pattern.compile("dhx_sort\\[(\\d+)\\]");
	private static final List<String> OPERATIONS = Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "LIKE", "NOT LIKE");

	protected Connection connection;
	protected DBType db_type;
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected String encoding = "UTF-8";
	protected int dynamic = 0;
	protected final Map<String, Map<String, String>> options = new LinkedHashMap<>();
	public EventManager event = new EventManager();

	protected BaseConnector(Connection connection, DBType db_type) {
		this.connection = connection;
		this.db_type = db_type;
		// a connector built inside ConnectorServlet.configure() binds to that call
		this.request = ConnectorServlet.currentRequest();
		this.response = ConnectorServlet.currentResponse();
	}

	public void servlet(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public void set_encoding(String encoding) {
		this.encoding = encoding;
	}

	public void dynamic_loading(int count) {
		this.dynamic = count;
	}

	public boolean is_select_mode() {
		return request == null || !"true".equalsIgnoreCase(request.getParameter("editing"));
	}

	/** Value/label pairs of a field's select editor, sent with the data. */
	public void set_options(String field, Map<String, String> values) {
		options.put(field.trim(), values);
	}

	public void render_sql(String sql, String id, String fields) {
		render_sql(sql, id, fields, "", "");
	}

	public void render_sql(String sql, String id, String fields, String extra) {
		render_sql(sql, id, fields, extra, "");
	}

	/**
	 * Runs the query with the request's filters and sort order and writes its rows. id names the
	 * column that gives each record its id, fields the display columns in order, extra further
	 * columns to load and relation_id the parent-id column of tree connectors.
	 */
	public void render_sql(String sql, String id, String fields, String extra, String relation_id) {
		List<String> fieldList = split_fields(fields);
		// Unlike the DHTMLX connector, which carries out posted inserts, updates and deletes, this
		// stub answers each posted id with an error action.
		if (!is_select_mode()) {
			write_edit_refusal();
			return;
		}
		ArrayList<FilteringRule> filters = parse_filters(fieldList);
		event.beforeFilter(filters);
		ArrayList<SortingRule> sorters = parse_sorters(fieldList);
		event.beforeSort(sorters);
		List<Object> params = new ArrayList<>();
		String query = apply_rules(sql, filters, sorters, params);
		List<Map<String, String>> rows = new ArrayList<>();
		try (PreparedStatement pstm = connection.prepareStatement(query)) {
			for (int i = 0; i < params.size(); i++) {
				pstm.setObject(i + 1, params.get(i));
			}
			try (ResultSet rs = pstm.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Map<String, String> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
					for (int c = 1; c <= meta.getColumnCount(); c++) {
						String value = rs.getString(c);
						row.put(meta.getColumnLabel(c), value == null ? "" : value);
					}
					rows.add(row);
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Connector query failed: " + e.getMessage(), e);
		}
		write(render(rows, id.trim(), fieldList, relation_id == null ? "" : relation_id.trim()));
	}

	/**
	 * Writes the elements of a list: each element is a Map or an object whose public fields are
	 * the columns. The request's filters and sort order are applied in memory; a rule written as
	 * an SQL expression (e.g. UPPER(T.NAME)) applies to the column it names.
	 */
	public void render_array(List<?> data, String id, String fields) {
		List<String> fieldList = split_fields(fields);
		if (!is_select_mode()) {
			write_edit_refusal();
			return;
		}
		List<Map<String, String>> rows = new ArrayList<>();
		for (Object element : data) {
			rows.add(to_row(element));
		}
		ArrayList<FilteringRule> filters = parse_filters(fieldList);
		event.beforeFilter(filters);
		ArrayList<SortingRule> sorters = parse_sorters(fieldList);
		event.beforeSort(sorters);
		List<Map<String, String>> kept = new ArrayList<>();
		for (Map<String, String> row : rows) {
			if (matches(row, filters)) {
				kept.add(row);
			}
		}
		Comparator<Map<String, String>> order = null;
		for (SortingRule rule : sorters) {
			String column = column_of(rule.name, kept.isEmpty() ? null : kept.get(0));
			Comparator<Map<String, String>> byRule = Comparator.comparing(
					(Map<String, String> row) -> row.getOrDefault(column, ""), String.CASE_INSENSITIVE_ORDER);
			if ("DESC".equals(rule.direction)) {
				byRule = byRule.reversed();
			}
			order = order == null ? byRule : order.thenComparing(byRule);
		}
		if (order != null) {
			kept.sort(order);
		}
		write(render(kept, id.trim(), fieldList, ""));
	}

	/** The XML document for the given rows. */
	protected abstract String render(List<Map<String, String>> rows, String id, List<String> fields, String relation_id);

	protected String xml_header() {
		return "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>";
	}

	/** The coll_options blocks of the fields that have options, by field position. */
	protected String options_xml(List<String> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Map<String, String>> entry : options.entrySet()) {
			int position = -1;
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i).equalsIgnoreCase(entry.getKey())) {
					position = i;
				}
			}
			if (position < 0 || entry.getValue() == null) {
				continue;
			}
			sb.append("<coll_options for=\"").append(position).append("\">");
			for (Map.Entry<String, String> option : entry.getValue().entrySet()) {
				sb.append("<item value=\"").append(DataItem.xml(option.getKey())).append("\" label=\"")
						.append(DataItem.xml(option.getValue())).append("\"/>");
			}
			sb.append("</coll_options>");
		}
		return sb.toString();
	}

	protected void write(String xml) {
		if (response == null) {
			throw new IllegalStateException("Connector has no response; call servlet(request, response) first");
		}
		response.setContentType("text/xml;charset=" + encoding);
		response.setCharacterEncoding(encoding);
		response.setHeader("Cache-Control", "no-cache");
		try {
			PrintWriter out = response.getWriter();
			out.write(xml);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException("Connector output failed", e);
		}
	}

	private void write_edit_refusal() {
		StringBuilder sb = new StringBuilder(xml_header()).append("<data>");
		String ids = request.getParameter("ids");
		if (ids != null) {
			for (String one : ids.split(",")) {
				if (!one.trim().isEmpty()) {
					sb.append("<action type=\"error\" sid=\"").append(DataItem.xml(one.trim())).append("\" tid=\"")
							.append(DataItem.xml(one.trim())).append("\">saving is not supported here</action>");
				}
			}
		}
		write(sb.append("</data>").toString());
	}

	static List<String> split_fields(String fields) {
		List<String> list = new ArrayList<>();
		if (fields != null) {
			for (String field : fields.split(",")) {
				if (!field.trim().isEmpty()) {
					list.add(field.trim());
				}
			}
		}
		return list;
	}

	private ArrayList<FilteringRule> parse_filters(List<String> fields) {
		TreeMap<Integer, String> byPosition = new TreeMap<>();
		if (request != null) {
			for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
				String name = names.nextElement();
				Matcher m = FILTER_PARAM.matcher(name);
				if (m.matches()) {
					int position = Integer.parseInt(m.group(1));
					if (position < fields.size()) {
						byPosition.put(position, request.getParameter(name));
					}
				}
			}
		}
		ArrayList<FilteringRule> filters = new ArrayList<>();
		for (Map.Entry<Integer, String> entry : byPosition.entrySet()) {
			filters.add(new FilteringRule(fields.get(entry.getKey()), entry.getValue()));
		}
		return filters;
	}

	private ArrayList<SortingRule> parse_sorters(List<String> fields) {
		ArrayList<SortingRule> sorters = new ArrayList<>();
		if (request == null) {
			return sorters;
		}
		String orderby = request.getParameter("orderby");
		if (orderby != null && orderby.matches("\\d+") && Integer.parseInt(orderby) < fields.size()) {
			sorters.add(new SortingRule(fields.get(Integer.parseInt(orderby)), request.getParameter("direc")));
		}
		TreeMap<Integer, String> byPosition = new TreeMap<>();
		for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			Matcher m = SORT_PARAM.matcher(name);
			if (m.matches() && Integer.parseInt(m.group(1)) < fields.size()) {
				byPosition.put(Integer.parseInt(m.group(1)), request.getParameter(name));
			}
		}
		for (Map.Entry<Integer, String> entry : byPosition.entrySet()) {
			sorters.add(new SortingRule(fields.get(entry.getKey()), entry.getValue()));
		}
		return sorters;
	}

	/** The operator of a rule, or null (contains) when it is missing or not a known operator. */
	private static String operation_of(FilteringRule rule) {
		if (rule.operation == null) {
			return null;
		}
		String op = rule.operation.trim().toUpperCase(Locale.ROOT);
		return OPERATIONS.contains(op) ? op : null;
	}

	/**
	 * Adds the non-empty filter rules to the query's own WHERE clause (so rules may name the
	 * query's table aliases) and replaces its ORDER BY when there are sorting rules. Rule values
	 * are added to params in placeholder order.
	 */
	static String apply_rules(String sql, List<FilteringRule> filters, List<SortingRule> sorters, List<Object> params) {
		StringBuilder condition = new StringBuilder();
		for (FilteringRule rule : filters) {
			if (rule == null || rule.value == null || rule.value.isEmpty()) {
				continue;
			}
			if (condition.length() > 0) {
				condition.append(" AND ");
			}
			String op = operation_of(rule);
			if (op == null) {
				condition.append(rule.name).append(" LIKE ?");
				params.add("%" + rule.value + "%");
			} else {
				condition.append(rule.name).append(' ').append(op).append(" ?");
				params.add(rule.value);
			}
		}
		StringBuilder order = new StringBuilder();
		for (SortingRule rule : sorters) {
			if (order.length() > 0) {
				order.append(", ");
			}
			order.append(rule.name).append(' ').append(rule.direction);
		}
		if (condition.length() == 0 && order.length() == 0) {
			return sql;
		}
		int orderAt = keyword_at(sql, "ORDER BY", true);
		int groupAt = keyword_at(orderAt < 0 ? sql : sql.substring(0, orderAt), "GROUP BY", true);
		int headEnd = groupAt >= 0 ? groupAt : (orderAt >= 0 ? orderAt : sql.length());
		String head = sql.substring(0, headEnd);
		String group = groupAt >= 0 ? sql.substring(groupAt, orderAt >= 0 ? orderAt : sql.length()) : "";
		String ownOrder = orderAt >= 0 ? sql.substring(orderAt + "ORDER BY".length()) : "";
		if (condition.length() > 0) {
			int whereAt = keyword_at(head, "WHERE", true);
			if (whereAt >= 0) {
				head = head.substring(0, whereAt) + "WHERE (" + head.substring(whereAt + "WHERE".length()) + ") AND "
						+ condition;
			} else {
				head = head + " WHERE " + condition;
			}
		}
		String orderBy = order.length() > 0 ? order.toString() : ownOrder.trim();
		return head + (group.isEmpty() ? "" : " " + group) + (orderBy.isEmpty() ? "" : " ORDER BY " + orderBy);
	}

	/**
	 * Position of the last occurrence of the keyword outside brackets, quotes and parentheses, or
	 * -1. Whitespace inside the keyword may be any run of blanks.
	 */
	static int keyword_at(String sql, String keyword, boolean last) {
		Pattern pattern = Pattern.compile(keyword.replace(" ", "\\s+"), Pattern.CASE_INSENSITIVE);
		int depth = 0;
		int found = -1;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'' || c == '"' || c == '[') {
				char close = c == '[' ? ']' : c;
				i++;
				while (i < sql.length() && sql.charAt(i) != close) {
					i++;
				}
				continue;
			}
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (depth == 0 && (i == 0 || !Character.isLetter(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_')) {
				Matcher m = pattern.matcher(sql).region(i, sql.length());
				if (m.lookingAt() && (m.end() == sql.length() || !Character.isLetterOrDigit(sql.charAt(m.end())) && sql.charAt(m.end()) != '_')) {
					found = i;
					if (!last) {
						return found;
					}
				}
			}
		}
		return found;
	}

	/** The columns of a list element: a Map's entries or an object's public fields, null as "". */
	private static Map<String, String> to_row(Object element) {
		Map<String, String> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (element instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) element).entrySet()) {
				row.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
			return row;
		}
		for (Field field : element.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(element);
				row.put(field.getName(), value == null ? "" : String.valueOf(value));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return row;
	}

	/** The column a rule names: the name itself, else the longest column named inside it. */
	private static String column_of(String ruleName, Map<String, String> sample) {
		if (sample == null || sample.containsKey(ruleName)) {
			return ruleName;
		}
		String best = ruleName;
		int bestLength = 0;
		for (String column : sample.keySet()) {
			Matcher m = Pattern.compile("(?<![A-Za-z0-9_])" + Pattern.quote(column) + "(?![A-Za-z0-9_])",
					Pattern.CASE_INSENSITIVE).matcher(ruleName);
			if (m.find() && column.length() > bestLength) {
				best = column;
				bestLength = column.length();
			}
		}
		return best;
	}

	private static boolean matches(Map<String, String> row, List<FilteringRule> filters) {
		for (FilteringRule rule : filters) {
			if (rule == null || rule.value == null || rule.value.isEmpty()) {
				continue;
			}
			String value = row.getOrDefault(column_of(rule.name, row), "").toLowerCase(Locale.ROOT);
			String wanted = rule.value.toLowerCase(Locale.ROOT);
			String op = operation_of(rule);
			boolean ok;
			if (op == null) {
				ok = value.contains(wanted);
			} else if ("=".equals(op)) {
				ok = value.equals(wanted);
			} else if ("<>".equals(op) || "!=".equals(op)) {
				ok = !value.equals(wanted);
			} else if ("LIKE".equals(op) || "NOT LIKE".equals(op)) {
				String regex = Pattern.quote(wanted).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
				ok = value.matches(regex) == "LIKE".equals(op);
			} else {
				int cmp = value.compareTo(wanted);
				ok = "<".equals(op) ? cmp < 0 : ">".equals(op) ? cmp > 0 : "<=".equals(op) ? cmp <= 0 : cmp >= 0;
			}
			if (!ok) {
				return false;
			}
		}
		return true;
	}
}
