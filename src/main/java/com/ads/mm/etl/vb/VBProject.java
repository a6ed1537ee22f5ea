package com.ads.mm.etl.vb;

import com.ads.mm.etl.vb.metadata.VBColumn;
import com.ads.mm.etl.vb.metadata.VBMapping;
import com.ads.mm.etl.vb.metadata.VBTable;
import com.ads.mm.etl.vb.metadata.VBTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SQL statements of a VB.NET project and what they say: the tables and columns they use
 * (createMetadata) and the data they move from source to target columns (createMapping).
 * Understood forms: CREATE TABLE t (c type, ...), INSERT INTO t (c, ...) SELECT e, ... FROM s
 * [a] [JOIN s2 [a2] ON ...], INSERT INTO t (c, ...) VALUES (...), UPDATE t SET c = e, ... and
 * SELECT e, ... FROM s.
 */
public class VBProject {

	private static final Pattern CREATE_TABLE = Pattern.compile("^CREATE\\s+TABLE\\s+([\\w.\\[\\]\"]+)\\s*\\((.*)\\)\\s*$", Pattern.CASE_INSENSITIVE);
	private static final Pattern INSERT = Pattern.compile("^INSERT\\s+INTO\\s+([\\w.\\[\\]\"]+)\\s*(?:\\(([^)]*)\\))?\\s*(SELECT\\b.*|VALUES\\b.*)$", Pattern.CASE_INSENSITIVE);
	private static final Pattern UPDATE = Pattern.compile("^UPDATE\\s+([\\w.\\[\\]\"]+)(?:\\s+(?:AS\\s+)?(\\w+))?\\s+SET\\s+(.*?)(?:\\s+FROM\\s+(.*?))?(?:\\s+WHERE\\s+.*)?$", Pattern.CASE_INSENSITIVE);
	private static final Pattern SELECT = Pattern.compile("^SELECT\\s+(?:DISTINCT\\s+|TOP\\s+\\d+\\s+)*(.*?)\\s+FROM\\s+(.*?)(?:\\s+(?:WHERE|GROUP\\s+BY|ORDER\\s+BY|HAVING|UNION)\\s+.*)?$", Pattern.CASE_INSENSITIVE);
	private static final Pattern COLUMN_REF = Pattern.compile("(?:([A-Za-z_][\\w]*)\\s*\\.\\s*)?(\\[[^\\]]+\\]|[A-Za-z_][\\w]*)(\\s*\\()?");
	private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList("CASE", "WHEN", "THEN", "ELSE",
			"END", "AND", "OR", "NOT", "NULL", "IS", "AS", "IN", "LIKE", "BETWEEN", "DISTINCT", "TRUE", "FALSE",
			"INT", "VARCHAR", "NVARCHAR", "CHAR", "DATE", "DATETIME", "DECIMAL", "NUMERIC", "INTEGER"));

	private final List<String> statements = new ArrayList<String>();
	private final HashMap<String, VBTable> tables = new LinkedHashMap<String, VBTable>();
	private final VBMapping mapping = new VBMapping();

	public void addStatement(String sql) {
		statements.add(sql);
	}

	public List<String> getStatements() {
		return statements;
	}

	public HashMap<String, VBTable> getTables() {
		return tables;
	}

	public VBMapping getMapping() {
		return mapping;
	}

	/** Fills the tables and columns from every statement. */
	public static void createMetadata(VBProject project) {
		for (String sql : project.statements) {
			Matcher m = CREATE_TABLE.matcher(sql);
			if (m.matches()) {
				VBTable table = project.table(m.group(1));
				for (String def : splitTopLevel(m.group(2))) {
					String[] parts = def.trim().split("\\s+", 2);
					String first = parts[0].toUpperCase(Locale.ROOT);
					if (first.isEmpty() || Arrays.asList("CONSTRAINT", "PRIMARY", "FOREIGN", "UNIQUE", "CHECK", "INDEX", "KEY").contains(first)) {
						continue;
					}
					String type = parts.length > 1 ? parts[1].replaceAll("(?i)\\s+(NOT\\s+NULL|NULL|PRIMARY\\s+KEY|IDENTITY.*|DEFAULT.*)$", "").trim() : "";
					table.getOrAddColumn(unquote(parts[0]), type);
				}
				continue;
			}
			m = INSERT.matcher(sql);
			if (m.matches()) {
				VBTable target = project.table(m.group(1));
				if (m.group(2) != null) {
					for (String col : m.group(2).split(",")) {
						target.getOrAddColumn(unquote(col.trim()), null);
					}
				}
				if (m.group(3).toUpperCase(Locale.ROOT).startsWith("SELECT")) {
					project.selectColumns(m.group(3));
				}
				continue;
			}
			m = UPDATE.matcher(sql);
			if (m.matches()) {
				VBTable target = project.table(m.group(1));
				for (String assignment : splitTopLevel(m.group(3))) {
					int eq = assignment.indexOf('=');
					if (eq > 0) {
						target.getOrAddColumn(unquote(stripAlias(assignment.substring(0, eq).trim())), null);
					}
				}
				continue;
			}
			if (SELECT.matcher(sql).matches()) {
				project.selectColumns(sql);
			}
		}
	}

	/** Builds one transformation per target column of INSERT ... SELECT and UPDATE ... SET. */
	public static void createMapping(VBProject project) {
		for (String sql : project.statements) {
			Matcher m = INSERT.matcher(sql);
			if (m.matches() && m.group(3).toUpperCase(Locale.ROOT).startsWith("SELECT")) {
				Matcher s = SELECT.matcher(m.group(3));
				if (!s.matches()) {
					continue;
				}
				VBTable target = project.table(m.group(1));
				Map<String, VBTable> aliases = project.fromTables(s.group(2));
				List<String> expressions = splitTopLevel(s.group(1));
				List<String> targetColumns = new ArrayList<String>();
				if (m.group(2) != null) {
					for (String col : m.group(2).split(",")) {
						targetColumns.add(unquote(col.trim()));
					}
				}
				for (int i = 0; i < expressions.size(); i++) {
					String expression = removeColumnAlias(expressions.get(i).trim());
					String targetName = i < targetColumns.size() ? targetColumns.get(i) : columnAlias(expressions.get(i).trim());
					if (targetName == null) {
						continue;
					}
					project.addTransformation(target.getOrAddColumn(targetName, null), expression, aliases);
				}
				continue;
			}
			m = UPDATE.matcher(sql);
			if (m.matches()) {
				VBTable target = project.table(m.group(1));
				Map<String, VBTable> aliases = m.group(4) != null ? project.fromTables(m.group(4)) : new LinkedHashMap<String, VBTable>();
				aliases.put(target.getTableName().toUpperCase(Locale.ROOT), target);
				if (m.group(2) != null) {
					aliases.put(m.group(2).toUpperCase(Locale.ROOT), target);
				}
				aliases.putIfAbsent("", target);
				for (String assignment : splitTopLevel(m.group(3))) {
					int eq = assignment.indexOf('=');
					if (eq > 0) {
						VBColumn out = target.getOrAddColumn(unquote(stripAlias(assignment.substring(0, eq).trim())), null);
						project.addTransformation(out, assignment.substring(eq + 1).trim(), aliases);
					}
				}
			}
		}
	}

	private void addTransformation(VBColumn output, String expression, Map<String, VBTable> aliases) {
		VBTransformation transformation = new VBTransformation();
		transformation.getOutputColumns().add(output);
		List<VBColumn> inputs = columnRefs(expression, aliases);
		transformation.getInputColumns().addAll(inputs);
		// a plain copy of one column needs no rule
		if (!(inputs.size() == 1 && expression.trim().matches("(?:(?:\\[[^\\]]+\\]|[\\w\"]+)\\s*\\.\\s*)*(?:\\[[^\\]]+\\]|[\\w\"]+)")
				&& unquote(stripAlias(expression)).equalsIgnoreCase(inputs.get(0).getName()))) {
			transformation.setBusinessRule(expression);
		}
		mapping.getTransformations().add(transformation);
	}

	private void selectColumns(String select) {
		Matcher s = SELECT.matcher(select);
		if (!s.matches()) {
			return;
		}
		Map<String, VBTable> aliases = fromTables(s.group(2));
		for (String expression : splitTopLevel(s.group(1))) {
			columnRefs(removeColumnAlias(expression.trim()), aliases);
		}
	}

	/** The tables of a FROM clause by upper-case alias and name; "" names the first table. */
	private Map<String, VBTable> fromTables(String from) {
		Map<String, VBTable> aliases = new LinkedHashMap<String, VBTable>();
		String[] parts = from.split("(?i)\\s*,\\s*|\\s+(?:INNER\\s+|LEFT\\s+(?:OUTER\\s+)?|RIGHT\\s+(?:OUTER\\s+)?|FULL\\s+(?:OUTER\\s+)?|CROSS\\s+)?JOIN\\s+");
		for (String part : parts) {
			String ref = part.replaceAll("(?i)\\s+ON\\s+.*$", "").trim();
			if (ref.isEmpty() || ref.startsWith("(")) {
				continue;
			}
			String[] words = ref.split("\\s+");
			VBTable table = table(words[0]);
			aliases.putIfAbsent("", table);
			aliases.put(table.getTableName().toUpperCase(Locale.ROOT), table);
			String alias = words.length > 2 && words[1].equalsIgnoreCase("AS") ? words[2] : words.length > 1 ? words[1] : null;
			if (alias != null) {
				aliases.put(alias.toUpperCase(Locale.ROOT), table);
			}
		}
		return aliases;
	}

	/** The columns an expression reads; each is added to its table. */
	private List<VBColumn> columnRefs(String expression, Map<String, VBTable> aliases) {
		List<VBColumn> columns = new ArrayList<VBColumn>();
		String text = expression.replaceAll("'([^']|'')*'", " ");
		Matcher m = COLUMN_REF.matcher(text);
		while (m.find()) {
			if (m.group(3) != null) {
				continue; // function call
			}
			String name = unquote(m.group(2));
			if (KEYWORDS.contains(name.toUpperCase(Locale.ROOT)) || name.equals("?")) {
				continue;
			}
			VBTable table = aliases.get(m.group(1) == null ? "" : m.group(1).toUpperCase(Locale.ROOT));
			if (table == null) {
				continue;
			}
			VBColumn column = table.getOrAddColumn(name, null);
			if (!columns.contains(column)) {
				columns.add(column);
			}
		}
		return columns;
	}

	private VBTable table(String name) {
		String tableName = unquote(name);
		String key = tableName.toUpperCase(Locale.ROOT);
		VBTable table = tables.get(key);
		if (table == null) {
			table = new VBTable(tableName);
			tables.put(key, table);
		}
		return table;
	}

	/** Splits at commas outside parentheses and quotes. */
	static List<String> splitTopLevel(String text) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		boolean quoted = false;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == '(') {
				depth++;
			} else if (!quoted && c == ')') {
				depth--;
			} else if (!quoted && depth == 0 && c == ',') {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts;
	}

	private static String removeColumnAlias(String expression) {
		return expression.replaceAll("(?i)\\s+AS\\s+[\\w\\[\\]\"]+$", "");
	}

	/** The output name of a select item: its alias, or the column it copies, or null. */
	private static String columnAlias(String expression) {
		Matcher m = Pattern.compile("(?i)\\s+AS\\s+([\\w\\[\\]\"]+)$").matcher(expression);
		if (m.find()) {
			return unquote(m.group(1));
		}
		String plain = stripAlias(expression);
		return plain.matches("[\\w\\[\\]\"]+") ? unquote(plain) : null;
	}

	private static String stripAlias(String column) {
		int dot = column.lastIndexOf('.');
		return dot < 0 ? column : column.substring(dot + 1);
	}

	private static String unquote(String name) {
		return name.replaceAll("[\\[\\]\"`]", "").trim();
	}

	@Override
	public String toString() {
		return "VBProject [statements=" + statements.size() + ", tables=" + tables.values() + ", mapping=" + mapping + "]";
	}
}
