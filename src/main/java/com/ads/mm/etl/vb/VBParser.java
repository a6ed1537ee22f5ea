package com.ads.mm.etl.vb;

import com.quarazo.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads VB.NET source files and collects the SQL statements the code builds in string literals.
 * Literals joined by "&amp;" or "+" (across " _" line continuations and "sql = sql &amp; ..." lines)
 * form one statement; a variable concatenated into the text becomes a "?" placeholder.
 */
public class VBParser {

	private static final Logger logger = LogManager.getLogger(VBParser.class);

	private static final Pattern SQL_START = Pattern.compile(
			"^\\s*(SELECT|INSERT|UPDATE|CREATE\\s+TABLE|MERGE|DELETE|WITH)\\b", Pattern.CASE_INSENSITIVE);
	/** Text between two literals that continues the same string expression. */
	private static final Pattern JOIN_OPERATORS = Pattern.compile("^[\\s&+_]*$");
	private static final Pattern JOIN_VARIABLE = Pattern.compile("^[\\s_]*[&+][\\s_]*[\\w.()]+[\\s_]*[&+][\\s_]*$");
	private static final Pattern JOIN_APPEND = Pattern.compile("^\\s*\\r?\\n\\s*(\\w+)\\s*=\\s*\\1\\s*[&+]\\s*$|^\\s*\\r?\\n\\s*\\w+\\s*[&+]=\\s*$");

	private VBParser() {
	}

	public static VBProject parseFilesByNameForProject(String[] filenames) {
		VBProject project = new VBProject();
		if (filenames == null) {
			return project;
		}
		for (String filename : filenames) {
			try {
				List<String> lines = TextUtil.getDataFromFile(new File(filename));
				StringBuilder code = new StringBuilder();
				for (String line : lines) {
					code.append(stripComment(line)).append('\n');
				}
				for (String sql : extractStatements(code.toString())) {
					project.addStatement(sql);
				}
			} catch (Exception e) {
				logger.debug("Exception Occured while reading " + filename, e);
			}
		}
		return project;
	}

	/** The SQL texts built from the string literals of the code. */
	static List<String> extractStatements(String code) {
		List<String> statements = new ArrayList<String>();
		StringBuilder current = null;
		int lastEnd = -1;
		int i = 0;
		while (i < code.length()) {
			if (code.charAt(i) != '"') {
				i++;
				continue;
			}
			StringBuilder literal = new StringBuilder();
			int j = i + 1;
			while (j < code.length()) {
				char c = code.charAt(j);
				if (c == '"') {
					if (j + 1 < code.length() && code.charAt(j + 1) == '"') {
						literal.append('"');
						j += 2;
						continue;
					}
					break;
				}
				literal.append(c);
				j++;
			}
			String between = lastEnd < 0 ? null : code.substring(lastEnd, i);
			if (current != null && between != null && JOIN_OPERATORS.matcher(between).matches()
					|| current != null && between != null && JOIN_APPEND.matcher(between).matches()) {
				current.append(literal);
			} else if (current != null && between != null && JOIN_VARIABLE.matcher(between).matches()) {
				current.append('?').append(literal);
			} else {
				addIfSql(statements, current);
				current = new StringBuilder(literal);
			}
			lastEnd = j + 1;
			i = j + 1;
		}
		addIfSql(statements, current);
		return statements;
	}

	private static void addIfSql(List<String> statements, StringBuilder text) {
		if (text != null && SQL_START.matcher(text).find()) {
			for (String part : text.toString().split(";")) {
				if (SQL_START.matcher(part).find()) {
					statements.add(part.trim().replaceAll("\\s+", " "));
				}
			}
		}
	}

	/** Drops a ' or REM comment that is not inside a string literal. */
	private static String stripComment(String line) {
		boolean inString = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				inString = !inString;
			} else if (!inString && c == '\'') {
				return line.substring(0, i);
			}
		}
		String trimmed = line.trim().toUpperCase(Locale.ROOT);
		return trimmed.startsWith("REM ") || trimmed.equals("REM") ? "" : line;
	}

	static boolean isSql(String text) {
		Matcher m = SQL_START.matcher(text);
		return m.find();
	}
}
