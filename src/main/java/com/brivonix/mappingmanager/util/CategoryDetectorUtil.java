package com.brivonix.mappingmanager.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Puts a column data type into a broad category (STRING, NUMERIC, DATETIME, BOOLEAN, BINARY or
 * OTHER), so that auto mapping can tell whether a source and a target column hold the same kind of
 * value. The length, precision and scale in brackets are ignored, so VARCHAR(20) and NVARCHAR(200)
 * are both STRING.
 *
 * The settings text given to the constructor may add or override types, as "type=category" pairs
 * separated by commas, semicolons or line breaks (for example "money=NUMERIC;xml=STRING"). A null or
 * empty text keeps the built-in table.
 */
public class CategoryDetectorUtil {

	public static final String STRING = "STRING";
	public static final String NUMERIC = "NUMERIC";
	public static final String DATETIME = "DATETIME";
	public static final String BOOLEAN = "BOOLEAN";
	public static final String BINARY = "BINARY";
	public static final String OTHER = "OTHER";

	private final Map<String, String> categories = new HashMap<String, String>();

	public CategoryDetectorUtil(String settings) {
		for (String t : new String[] { "char", "varchar", "varchar2", "nchar", "nvarchar", "nvarchar2", "text", "ntext",
				"string", "clob", "nclob", "longtext", "mediumtext", "tinytext", "character", "uniqueidentifier", "xml",
				"json", "enum" }) {
			categories.put(t, STRING);
		}
		for (String t : new String[] { "int", "integer", "smallint", "tinyint", "bigint", "mediumint", "number", "numeric",
				"decimal", "dec", "float", "double", "real", "money", "smallmoney", "binary_float", "binary_double",
				"long", "short", "byte", "serial", "bigserial" }) {
			categories.put(t, NUMERIC);
		}
		for (String t : new String[] { "date", "time", "datetime", "datetime2", "smalldatetime", "timestamp",
				"datetimeoffset", "interval", "year" }) {
			categories.put(t, DATETIME);
		}
		for (String t : new String[] { "bit", "bool", "boolean" }) {
			categories.put(t, BOOLEAN);
		}
		for (String t : new String[] { "binary", "varbinary", "blob", "longblob", "image", "raw", "long raw", "bytea" }) {
			categories.put(t, BINARY);
		}
		if (settings != null) {
			// Runs of separators count as one, so "a=x;;b=y" gives two pairs.
			for (String pair : settings.split("[,;\\r\\n]+")) {
				int eq = pair.indexOf('=');
				// The first '=' must have at least one character on each side. Pairs without one
				// are ignored.
				if (eq > 0 && eq < pair.length() - 1) {
					// The key goes through baseType, so "MONEY(10)=STRING" overrides "money". The
					// value is only upper-cased and not checked against the six constants, so a
					// new category name can be introduced this way.
					categories.put(baseType(pair.substring(0, eq)), pair.substring(eq + 1).trim().toUpperCase(Locale.ROOT));
				}
			}
		}
	}

	/**
	 * Returns the category of the data type; never null. An unknown type is placed by the words it
	 * contains, and otherwise is OTHER.
	 */
	public String getCategory(String dataType) {
		if (dataType == null) {
			return OTHER;
		}
		String base = baseType(dataType);
		String category = categories.get(base);
		if (category != null) {
			return category;
		}
		// String words are tested first, so a name holding both a string word and a numeric one is
		// STRING. For example, "timestamp with time zone" is not in the table but contains "time",
		// so it is DATETIME.
		if (base.contains("char") || base.contains("text") || base.contains("string") || base.contains("clob")) {
			return STRING;
		}
		if (base.contains("time") || base.contains("date")) {
			return DATETIME;
		}
		if (base.contains("int") || base.contains("num") || base.contains("dec") || base.contains("float")
				|| base.contains("double") || base.contains("real")) {
			return NUMERIC;
		}
		if (base.contains("bool")) {
			return BOOLEAN;
		}
		if (base.contains("binary") || base.contains("blob")) {
			return BINARY;
		}
		return OTHER;
	}

	/** Lower-cased type name without its bracketed size and without "unsigned"/"identity". */
	private static String baseType(String dataType) {
		String t = dataType.toLowerCase(Locale.ROOT).trim();
		int bracket = t.indexOf('(');
		if (bracket >= 0) {
			t = t.substring(0, bracket);
		}
		// The bracket is cut first, so "decimal(10,2) unsigned" becomes "decimal" and "int
		// identity" becomes "int".
		return t.replace("unsigned", "").replace("identity", "").trim();
	}
}
