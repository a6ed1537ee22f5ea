/*
 * Supplies the Oracle SQL pieces for extended-property criteria in custom views. A static map,
 * filled in the static block and by registerTableName, sends three object types to their tables.
 * It is handed by reference to the base class, so every instance sees later registrations, and
 * unknown types fall back to bg_custom_objects. getPredicateForCustomDateProperty turns a UI value
 * such as "isBefore: 01/02/2020 10:30" into a comparison fragment, a column prefix and suffix, and
 * a binding value checked by the base-class validators. customQueryString builds a UNION query
 * whose placeholders the caller binds in order.
 */
package com.ads.businessglossary.helper.views.utils;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.NotSupportedException;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Provides Oracle specific utility functions for extended properties in custom view criteria
 */
public class OracleCustomViewExtendedPropertyUtil extends CustomViewExtendedPropertyUtil {
	private static Map<String, String> mapObjectTypeTablesForORACLE = new HashMap<String, String>();
	private static String ORACLE_CUSTOM_OBJECT_TYPE_TABLE = "bg_custom_objects";

	static {
		// Initialize the object type to table name for Extended property handling
		registerTableName("BGM_TERM", "business_terms");
		registerTableName("BGM_RULE", "bg_business_rules");
		registerTableName("BGM_POLICY", "bg_policies");
	}

	public static void registerTableName(String objectType, String objectTable) {
		mapObjectTypeTablesForORACLE.put(objectType, objectTable);
	}

	public OracleCustomViewExtendedPropertyUtil() {
		super(ORACLE_CUSTOM_OBJECT_TYPE_TABLE, mapObjectTypeTablesForORACLE);
	}

	// THE BELOW METHODS ARE SPECIFIC TO DATE TYPE CUSTOM PROPERTIES
	/**
	 * Returns the operator part from the UI value of extended property date values
	 * 
	 * @param value
	 * @return operator
	 */
	private String getDateCriteriaOperator(String value) throws IllegalArgumentException {
		// A value that names an operator but has no colon is rejected here, before any SQL is
		// built.
		if (value.indexOf(":") == -1) {
			throw new IllegalArgumentException("Date format invalid");
		}
		// The split limit of 2 keeps later colons in the value, so "time: 9:5" gives operator TIME
		// and value "9:5".
		String[] getOperator = value.split(":", 2);
		return getOperator[0].toUpperCase().trim();
	}

	/**
	 * Returns the value part (without operator) from UI value of extended property date values
	 * 
	 * @param value
	 * @return value without operator
	 */
	private String getDateCriteriaValue(String value) {
		String[] getValue = value.split(":", 2);
		return getValue[1].trim();
	}

	/**
	 * Keywords are matched anywhere in the upper-cased text, so "yearly: x" counts as prefixed,
	 * parses to operator YEARLY and ends in NotSupportedException.
	 */
	private Boolean dateHasPrefix(String value) {
		boolean flag = false;
		String[] prefixes = { "ISBEFORE", "ISAFTER", "YEAR", "MONTH", "DATE",
				"INHOUR", "INMINUTE", "TIME", "INMONTHOFYEAR" };
		for (String prefix : prefixes) {
			if (value.toUpperCase().contains(prefix)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Predicate to be generated for the query WHERE block, with the column prefix, suffix and binding value
	 */
	@Override
	public Pair<String[], String> getPredicateForCustomDateProperty(String dateValue)
			throws IllegalArgumentException, NotSupportedException {
		StringJoiner joiner = new StringJoiner(" ");
		String operator = "";
		String value = "";
		String bindingValue = "";
		if (dateHasPrefix(dateValue)) {
			operator = getDateCriteriaOperator(dateValue);
			value = getDateCriteriaValue(dateValue);
			// An operator with nothing after the colon falls back to a plain LIKE search with
			// binding "%%".
			if (value.equals("")) {
				operator = "NOPREFIX";
			}
		} else {
			operator = "NOPREFIX";
			value = dateValue.trim();
		}
		String prefix = "";
		String suffix = "";
		switch (operator) {
		case "ISBEFORE":
			joiner.add("<");
			joiner.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
			prefix = "TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi')";
			bindingValue = value;
			// Validation runs after the fragments are set but before the return, so a malformed
			// value throws and no pair is produced. The binding must be mm/dd/yyyy hh:mm with
			// exact digit counts.
			isDateFormatValidForDateAndTime(bindingValue);
			break;
		case "ISAFTER":
			joiner.add(">");
			joiner.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");
			prefix = "TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi')";
			bindingValue = value;
			isDateFormatValidForDateAndTime(bindingValue);
			break;
		case "YEAR":
			joiner.add("=");
			joiner.add("?");
			prefix = "EXTRACT (YEAR FROM TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'))";
			bindingValue = value;
			// YEAR and MONTH are not padded: "2021" passes, while a month must already be two
			// digits, such as "03".
			isDateFormatValidForPart(bindingValue, 4);
			break;
		case "MONTH":
			joiner.add("=");
			joiner.add("?");
			prefix = "EXTRACT (MONTH FROM TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'))";
			bindingValue = value;
			isDateFormatValidForPart(bindingValue, 2);
			break;
		case "DATE":
			joiner.add("=");
			joiner.add("TO_CHAR(TO_DATE(?,'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')");
			prefix = "TO_CHAR(TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')";
			bindingValue = value;
			isDateFormatValidForDate(bindingValue, 3);
			break;
		case "INHOUR":
			joiner.add("=");
			joiner.add("?");
			prefix = "TO_CHAR(TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'),'HH24')";
			// Single digits are padded first, so "7" binds as "07" and then passes the two-digit
			// check.
			value = addPrefixToDatePartValue(value);
			bindingValue = value;
			isDateFormatValidForPart(bindingValue, 2);
			break;
		case "INMINUTE":
			joiner.add("=");
			joiner.add("?");
			prefix = "TO_CHAR(TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'),'MI')";
			value = addPrefixToDatePartValue(value);
			bindingValue = value;
			isDateFormatValidForPart(bindingValue, 2);
			break;
		case "INMONTHOFYEAR":
			joiner.add("=");
			joiner.add("?");
			prefix = "TO_CHAR(TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'),'MM/yyyy')";
			// Only the month is padded: "3/2021" becomes "03/2021", which must then split into
			// parts of two and four digits.
			value = updateInMonthOfYearValue(value);
			bindingValue = value;
			isDateFormatValidForDate(bindingValue, 2);
			break;
		case "TIME":
			joiner.add("=");
			joiner.add("?");
			prefix = "TO_CHAR(TO_DATE(";
			suffix = ",'MM/dd/yyyy HH24:mi'),'HH24:mi')";
			// Both sides of the colon are padded, so "9:5" becomes "09:05".
			value = updateInTimeValue(value);
			bindingValue = value;
			isDateFormatValidForTime(bindingValue, 2);
			break;
		case "NOPREFIX":
			// With the space joiner the fragment reads "  LIKE UPPER( ? )", and the raw text is
			// wrapped in percent signs, so "abc" binds as "%abc%".
			joiner.add(" LIKE");
			joiner.add("UPPER( ? )");
			prefix = "UPPER(";
			suffix = ")";
			bindingValue = "%" + value + "%";
			break;
		default:
			throw new NotSupportedException("Unknown date operator encountered");
		}
		return Pair.of(new String[] { prefix, suffix, bindingValue }, joiner.toString());
	}

	// THE BELOW METHOD IS FOR CUSTOM PROPERTY TYPES WHICH ARE TEXT OR KEY-VALUES WITH TEXT OR
	// CHOICE(USING RDM TABLE) TEXT

	@Override
	public String customQueryString(String name, String valueQuery, String prefix, String suffix, String objectType) {
		// The table lookup upper-cases objectType, while isBusinessTermType below compares the
		// value exactly as passed.
		String tableName = getTableName(objectType);
		StringJoiner query = new StringJoiner(" ");
		// First branch: ids whose non-null stored value for this key and object type satisfies
		// prefix, suffix and valueQuery. It binds the key name, then the object type id, then any
		// placeholders in valueQuery.
		query.add("SELECT AKV.OBJECT_ID ID");
		query.add("FROM ADS_KEY_VALUE AKV");
		query.add("WHERE");
		query.add("AKV.KEY_NAME = ?");
		query.add("AND AKV.OBJECT_TYPE_ID = ?");
		query.add("AND AKV.KEY_VALUE IS NOT NULL");
		// RDM properties store a list of reference ids. The two xmltable steps turn carriage
		// returns and line feeds into commas and split on commas. The row qualifies if any listed
		// id names a reference value that meets the criteria within the RDM column bound by the
		// extra placeholder.
		if (isRdmExtendedProperty(name)) {
			query.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query.add("AND (SELECT COUNT(*) FROM");
			query.add("(SELECT trim(B.COLUMN_VALUE) ID");
			query.add("FROM (xmltable(('\"' || REPLACE(REPLACE(AKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"'))) A,");
			query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B) TAKV,");
			query.add("(");
			query.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
			query.add("WHERE");
			query.add(prefix + "RRTCV.RDM_REF_TAB_COL_VALUE " + suffix);
			query.add(valueQuery);
			query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?"); // RDM Table filter comparison
			query.add(") RDMKV");
			query.add("WHERE TAKV.ID = RDMKV.ID) > 0");
		} else {
			query.add("AND " + prefix + "AKV.KEY_VALUE " + suffix);
			query.add(valueQuery);
		}
		query.add("UNION");
		// Second branch: ids from the object table with no non-null value for this key, cross
		// joined by ON 1 = 1 with the matching values of one object whose id is bound. If that
		// object matches, every such id is returned; otherwise none are.
		query.add("SELECT Z.ID FROM (");
		query.add("SELECT ID.ID, VALUE2.VAL FROM (");
		// Business terms are keyed by BUS_TERM_ID and other tables by ID, converted to text by
		// TO_CHAR before being unioned with AKV.OBJECT_ID.
		query.add("SELECT TO_CHAR("
				+ (isBusinessTermType(objectType) ? "BG.BUS_TERM_ID"
						: "BG.ID")
				+ ") ID");
		query.add("FROM " + tableName + " BG");
		query.add("WHERE NOT EXISTS (");
		query.add("SELECT * FROM ADS_KEY_VALUE AKV2");
		query.add("WHERE");
		query.add("AKV2.KEY_VALUE IS NOT NULL");
		query.add("AND AKV2.KEY_NAME = ?");
		query.add("AND AKV2.OBJECT_ID = "
				+ (isBusinessTermType(objectType) ? "BG.BUS_TERM_ID"
						: "BG.ID"));
		query.add("AND AKV2.OBJECT_TYPE_ID = ?");
		query.add(")");
		query.add(") ID");
		query.add("JOIN");
		query.add("(");
		// Binding continues with the key name, object type id, object id and any placeholders in
		// valueQuery, then the RDM column id; the non-RDM branch drops that last one.
		if (isRdmExtendedProperty(name)) {
			query.add("SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
			query.add("(");
			query.add("SELECT trim(B.COLUMN_VALUE) ID");
			query.add("FROM");
			query.add("(");
			query.add("SELECT TAKV.KEY_VALUE FROM ADS_KEY_VALUE TAKV");
			query.add("WHERE");
			query.add("TAKV.KEY_NAME = ?");
			query.add("AND TAKV.OBJECT_TYPE_ID = ?");
			query.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
			query.add("AND CAST(TAKV.OBJECT_ID AS NUMBER) = ?");
			query.add(") DAKV,");
			query.add("xmltable(('\"' || REPLACE(REPLACE(DAKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"')) A,");
			query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B");
			query.add(") KVIDS");
			query.add("WHERE KVIDS.ID = RRTCV.RDM_REF_TAB_COL_VALUE_ID");
			query.add("AND " + prefix + " RRTCV.RDM_REF_TAB_COL_VALUE " + suffix);
			query.add(valueQuery);
			query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?"); // RDM Table filter comparison
		} else {
			query.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
			query.add("WHERE AKV.KEY_NAME = ?");
			query.add("AND AKV.OBJECT_TYPE_ID = ?");
			query.add("AND AKV.OBJECT_ID = ?");
			query.add("AND " + prefix + " AKV.KEY_VALUE " + suffix);
			query.add(valueQuery);
		}
		query.add(") VALUE2");
		query.add("ON 1 = 1");
		query.add(") Z");
		query.add("WHERE Z.VAL IS NOT NULL");
		return query.toString();
	}
}
