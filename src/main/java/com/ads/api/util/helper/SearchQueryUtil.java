/*
 * Builds SQL fragments with ? placeholders for case-insensitive LIKE searches and IN lists, and
 * escapes LIKE wildcards in search values so they match literally. The clauses declare '|' as the
 * escape character, which matches what escapeSpecialChars inserts.
 */
package com.ads.api.util.helper;

import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

/*
 * Helpers for building SQL search and filter clauses.
 */
public class SearchQueryUtil {

	/**
	 * Emits one LIKE per field joined by OR, each needing one bound value. For example, alias "t"
	 * with fields {"a","b"} gives " ( lower(t.a) like lower(?) ESCAPE '|' OR lower(t.b) like
	 * lower(?) ESCAPE '|') ". An empty field array returns "", and an empty alias leaves columns
	 * unqualified.
	 */
	public static String generateSearchQueryClause(String alias, String[] fields) {
		String queryString = "";
		if (fields.length > 0) {
			if (alias.length() > 0)
				alias += ".";
			StringBuilder sb = new StringBuilder(" ( ");
			String fieldName;
			for (int i = 0; i < fields.length; ++i) {
				fieldName = fields[i];
				if (i > 0)
					sb.append(" OR ");
				// case-insensitive match, '|' is the escape character
				sb.append("lower(").append(alias).append(fieldName).append(") like lower(?)").append(" ESCAPE '|'");
			}
			queryString = sb.append(") ").toString();
		}
		return queryString;
	}

	/**
	 * One placeholder per id, comma-separated: three ids give "?,?,?", and an empty array gives
	 * "".
	 */
	public static String generateMarkers(String[] ids) {
		StringJoiner markers = new StringJoiner(",");
		for (int i = 0; i < ids.length; ++i)
			markers.add("?");
		return markers.toString();
	}

	/**
	 * Same shape as the search clause but joined by AND, so every field must match its own bound
	 * value.
	 */
	public static String generateColumnFilterQueryClause(String alias, String[] fields) {
		String queryString = "";
		if (fields.length > 0) {
			if (alias.length() > 0)
				alias += ".";
			StringBuilder sb = new StringBuilder(" ( ");
			String fieldName;
			for (int i = 0; i < fields.length; ++i) {
				fieldName = fields[i];
				if (i > 0)
					sb.append(" AND ");
				sb.append("lower(").append(alias).append(fieldName).append(") like lower(?)").append(" ESCAPE '|'");
			}
			queryString = sb.append(") ").toString();
		}
		return queryString;
	}

	/**
	 * Escapes the wild card characters '%' and '_' with '|'. For non-Oracle
	 * databases '[' and '^' are escaped as well.
	 */
	public static String escapeSpecialChars(String givenString, Boolean isOracle) {
		if (StringUtils.isEmpty(givenString)) {
			return givenString;
		}

		// For example, "50%_off" becomes "50|%|_off".
		String escapedString = givenString.replace("%", "|%").replace("_", "|_");
		if (!isOracle) {
			escapedString = escapedString.replace("[", "|[").replace("^", "|^");
		}

		return escapedString;
	}
}
