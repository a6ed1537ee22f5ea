package com.ads.businessglossary.helper.views.utils;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.NotSupportedException;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

/**
 * SQL Server flavour of the custom view helper: maps glossary object types to their base tables
 * and builds T-SQL predicates and key/value lookup queries.
 */
public class SQLCustomViewExtendedPropertyUtil extends CustomViewExtendedPropertyUtil {

    private static String SQL_CUSTOM_OBJECT_TYPE_TABLE = "bg_custom_objects";
    /**
     * Shared static registry, so a type registered through registerTableName is seen by every
     * instance created afterwards; a repeated type replaces the earlier table name.
     */
    private static Map<String,String> mapObjectTypeTablesForSQL = new HashMap<>();
    static {
        registerTableName("BGM_TERM", "business_terms");
        registerTableName("BGM_RULE", "bg_business_rules");
        registerTableName("BGM_POLICY", "bg_policies");
    }

    public static void registerTableName(String objectType, String objectTable) {
        mapObjectTypeTablesForSQL.put(objectType, objectTable);
    }

    public SQLCustomViewExtendedPropertyUtil() {
        // The map is handed to the parent by reference, so types registered after construction can
        // still affect lookups.
        super(SQL_CUSTOM_OBJECT_TYPE_TABLE, mapObjectTypeTablesForSQL);
    }

    /**
     *
     * @param value String value containing the Date Criteria prefix and specified date
     * @return The operator portion of the Date Criteria string (e.g. 'ISBEFORE', 'YEAR', etc...)
     * @throws IllegalArgumentException If no Date Criteria prefix is found in the date value
     */
    private String getDateCriteriaOperator(String value) throws IllegalArgumentException {
        // Only the first ':' splits operator from value, so a time such as "TIME:10:30" keeps
        // "10:30" intact.
        if (value.indexOf(":") != -1) {
            String[] getOperator = value.split(":", 2);
            return getOperator[0].toUpperCase().trim();
        } else {
            throw new IllegalArgumentException("Unknown date format encountered");
        }
    }

    /**
     *
     * @param value String value containing the Date Criteria prefix and specified date
     * @return The portion of the String value, sans Date Criteria prefix
     */
    private String getDateCriteriaValue(String value) {
        // Assumes a ':' is present; without one the array has a single element and indexing [1]
        // throws ArrayIndexOutOfBoundsException.
        String[] getValue = value.split(":", 2);
        return getValue[1].trim();
    }

    /**
     *
     * @param value String value containing the Date Criteria prefix and specified date
     * @return True if a date prefix is detected in the string value being passed in
     */
    private Boolean dateHasPrefix(String value) {
        boolean flag = false;
        // DATE is also a substring of other text, so any value containing these words anywhere,
        // not only as a leading prefix, counts as prefixed.
        String[] prefixes = {"ISBEFORE", "ISAFTER", "YEAR", "MONTH", "DATE", "INHOUR", "INMINUTE", "TIME", "INMONTHOFYEAR"};
        for (String prefix : prefixes){
            // Substring match: "MONTH" also matches "INMONTHOFYEAR", so the real operator is taken
            // later from the text before ':', not from which prefix matched here.
            if (value.toUpperCase().contains(prefix)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Extract and define the MSSQL Date parts and values to be used in the condition
     * of the View query.
     *
     * @param   dateValue
     * @return  A pair made up of bindingParams and formattedPredicate
     * @throws  IllegalArgumentException
     *          If the date value has a prefix but no ':' separator
     * @throws  NotSupportedException
     *          If the date operator is unknown
     *
     * bindingParams is a combination of sqlPartPrefix, sqlPartSuffix and bindingValue.
     * formattedPredicate is a joined string with spaces containing an operator such as "<", ">", "=", " LIKE" and a value such as "?".
     *
     */
    @Override
    public Pair<String[], String> getPredicateForCustomDateProperty(String dateValue) throws IllegalArgumentException, NotSupportedException{
        StringJoiner joiner = new StringJoiner(" ");
        String operator = "";
        String value = "";
        String bindingValue = "";

        // A prefixed value without ':' makes getDateCriteriaOperator throw
        // IllegalArgumentException instead of falling back to text search.
        if (dateHasPrefix(dateValue)) {
            operator = getDateCriteriaOperator(dateValue);
            value = getDateCriteriaValue(dateValue);
            // An empty criterion such as "YEAR:" degrades to a text LIKE search on the empty
            // string, i.e. "%%", which matches any non-null value.
            if (value.equals("")) {
                operator = "NOPREFIX";
            }
        } else {
            // Text that names no date operator is treated as a plain substring search.
            operator = "NOPREFIX";
            value = dateValue.trim();
        }

        // Prefix and suffix are defined here
        String prefix = "";
        String suffix = "";

        // An operator that passed the prefix test but is not listed here, e.g. "FOO YEAR:2020"
        // giving "FOO YEAR", reaches default and throws NotSupportedException.
        switch (operator) {
            case "ISBEFORE":
                joiner.add("<");
                // The column is converted with convert(datetime, ...) and the bound string with
                // cast, so both sides compare as datetime rather than as text.
                joiner.add("cast(? as datetime)");
                prefix = "convert(datetime,";
                suffix = ")";
                bindingValue = value;
                isDateFormatValidForDateAndTime(bindingValue);
                break;
            case "ISAFTER":
                joiner.add(">");
                joiner.add("cast(? as datetime)");
                prefix = "convert(datetime,";
                suffix = ")";
                bindingValue = value;
                isDateFormatValidForDateAndTime(bindingValue);
                break;
            case "YEAR":
                joiner.add("=");
                joiner.add("?");
                prefix = "YEAR(";
                suffix = ")";
                bindingValue = value;
                // The second argument is the expected digit count, e.g. 4 for "2021" and 2 for
                // "07".
                isDateFormatValidForPart(bindingValue, 4);
                break;
            case "MONTH":
                joiner.add("=");
                joiner.add("?");
                prefix = "MONTH(";
                suffix = ")";
                bindingValue = value;
                isDateFormatValidForPart(bindingValue, 2);
                break;
            case "DATE":
                joiner.add("=");
                joiner.add("cast(? as date)");
                prefix = "convert(date,";
                suffix = ")";
                bindingValue = value;
                isDateFormatValidForDate(bindingValue, 3);
                break;
            case "INHOUR":
                joiner.add("=");
                joiner.add("?");
                prefix = "DATEPART(HOUR,";
                suffix = ")";
                // The raw hour or minute is normalised before the two-digit check, so validation
                // runs on the value actually bound.
                bindingValue = addPrefixToDatePartValue(value);
                isDateFormatValidForPart(bindingValue, 2);
                break;
            case "INMINUTE":
                joiner.add("=");
                joiner.add("?");
                prefix = "DATEPART(MINUTE,";
                suffix = ")";
                bindingValue = addPrefixToDatePartValue(value);
                isDateFormatValidForPart(bindingValue, 2);
                break;
            case "INMONTHOFYEAR":
                joiner.add("=");
                joiner.add("?");
                prefix = "format(convert(datetime,"; // MSSQL use two different predicates for 'INMONTHOFYEAR' and 'DATE'
                suffix = "),'MM/yyyy')"; // MSSQL use two different predicates for 'INMONTHOFYEAR' and 'DATE'
                // Value is reshaped to match the 'MM/yyyy' text the column side is formatted into,
                // so the comparison is string equality.
                bindingValue = updateInMonthOfYearValue(value);
                isDateFormatValidForDate(bindingValue, 2);
                break;
            case "TIME":
                joiner.add("=");
                joiner.add("?");
                prefix = "format(convert(datetime,"; // MSSQL use two different predicates for 'TIME' and 'DATE'
                suffix = "),'HH:mm')"; // MSSQL use two different predicates for 'TIME' and 'DATE'
                // Value is reshaped to match the 'HH:mm' format applied to the column.
                bindingValue = updateInTimeValue(value);
                isDateFormatValidForTime(bindingValue, 2);
                break;
            case "NOPREFIX":
                // The leading space is kept in the token, so the joined predicate reads " " + "
                // LIKE" + " " + "?".
                joiner.add(" LIKE");     // case-insensitive through the column collation
                joiner.add(getTextValuePrefix() + "?" + getTextValueSuffix());
                prefix = getTextColumnPrefix();
                suffix = getTextColumnSuffix();
                // Wildcards go into the bound value, not the SQL text, so "abc" binds "%abc%"; '%'
                // or '_' typed by the user are not escaped and act as wildcards.
                bindingValue = "%" + value + "%";
                break;
            default:
                throw new NotSupportedException("Unknown date operator encountered");
        }

        // Array order is prefix, suffix, binding value; callers index into it positionally.
        return Pair.of(new String[]{prefix, suffix, bindingValue}, joiner.toString());
    }

    @Override
    public String customQueryString(String name, String valueQuery,String prefix, String suffix, String objectType) {
        // The table name is concatenated into the SQL, so it must come from the registered map
        // rather than from request input.
        String tableName = getTableName(objectType);

        StringJoiner query = new StringJoiner(" ");
        query.add("SELECT AKV.OBJECT_ID ID");
                query.add("FROM ADS_KEY_VALUE AS AKV");
                query.add("WHERE");
                query.add("AKV.KEY_NAME = ?");
                query.add("AND AKV.OBJECT_TYPE_ID = ?");
                query.add("AND AKV.KEY_VALUE IS NOT NULL");
                // Empty strings are excluded as well as NULLs, unlike the Oracle builder where ''
                // is already NULL.
                query.add("AND AKV.KEY_VALUE <> ''");

        if(isRdmExtendedProperty(name)) {
            /* Start - RDM enabled Key/Values */
            query.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            // A stored RDM value can hold several ids separated by commas or line breaks; CR and
            // LF are turned into commas so dbo.Split yields one id per row.
            query.add("AND (SELECT COUNT(TAKV.ID) FROM");
                query.add("(SELECT VALUE ID FROM  dbo.Split(',', "
                    +"REPLACE(REPLACE(AKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) TAKV,");
                query.add("(");
                    query.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
                    query.add("WHERE");
                    // prefix and suffix wrap the column, e.g. "(" and "COLLATE ... )" for text,
                    // and valueQuery supplies the operator and placeholder.
                    query.add(prefix + "RRTCV.RDM_REF_TAB_COL_VALUE " + suffix);
                    query.add(valueQuery);
                    query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
                query.add(") RDMKV");
                query.add("WHERE TAKV.ID = RDMKV.ID) > 0");
            /* End - RDM enabled Key/Values */
        } else {
            /* Start - non RDM enabled Key/Values */
            query.add("AND " + prefix + "AKV.KEY_VALUE " + suffix);
            query.add(valueQuery);
            /* End - non RDM enabled Key/Values */
        }

        // Second branch returns objects that have no value for this key yet, paired with the value
        // rows of one object bound as a parameter.
        query.add("UNION");
        query.add("SELECT Z.ID FROM (");
            query.add("SELECT ID.ID, VALUE2.VAL FROM (");
                    // Business terms are keyed by BUS_TERM_ID, all other glossary tables by ID.
                    query.add("SELECT " + (isBusinessTermType(objectType) ? "BG.BUS_TERM_ID" : "BG.ID") + " AS ID");
                    query.add("FROM " + tableName + " AS BG");
                    query.add("WHERE NOT EXISTS (");
                        query.add("SELECT * FROM ADS_KEY_VALUE AKV2");
                        query.add("WHERE");
                        query.add("AKV2.KEY_VALUE IS NOT NULL");
                        query.add("AND AKV2.KEY_VALUE <> ''");
                        query.add("AND AKV2.KEY_NAME = ?");
                        query.add("AND AKV2.OBJECT_ID = "+ (isBusinessTermType(objectType) ? "BG.BUS_TERM_ID" : "BG.ID"));
                        query.add("AND AKV2.OBJECT_TYPE_ID = ?");
                    query.add(")");
                query.add(") ID");
                // Joined on 1 = 1, a cross pairing; rows where no value matched give a NULL VAL
                // and are dropped by the final filter.
                query.add("FULL OUTER JOIN");
                query.add("(");

            if(isRdmExtendedProperty(name)) {
                // Start - RDM enabled Key/Values
                query.add("SELECT DISTINCT RRTCV.RDM_REF_TAB_COL_VALUE VAL FROM RDM_REF_TAB_COL_VALUES RRTCV,");
                query.add("(");
                    query.add("SELECT ID");
                    query.add("FROM");
                    query.add("(");
                        query.add("SELECT TAKV.KEY_VALUE FROM ADS_KEY_VALUE TAKV");
                        query.add("WHERE");
                        query.add("TAKV.KEY_NAME = ?");
                        query.add("AND TAKV.OBJECT_TYPE_ID = ?");
                        query.add("AND TAKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
                        query.add("AND TAKV.OBJECT_ID = ?");
                        query.add(") DAKV");
                    query.add("OUTER APPLY");
                    query.add("(SELECT VALUE ID FROM dbo.Split(',', "
                        + "REPLACE(REPLACE(DAKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) A");
                query.add(") KVIDS");
                query.add("WHERE KVIDS.ID = RRTCV.RDM_REF_TAB_COL_VALUE_ID");
                query.add("AND " + prefix + " RRTCV.RDM_REF_TAB_COL_VALUE " + suffix);
                query.add(valueQuery);
                query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
                // End - RDM enabled Key/Values
            } else {
                // Start - non RDM enabled Key/Values
                query.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
                query.add("WHERE AKV.KEY_NAME = ?");
                query.add("AND AKV.OBJECT_TYPE_ID = ?");
                query.add("AND AKV.OBJECT_ID = ?");
                query.add("AND " + prefix + " AKV.KEY_VALUE " + suffix);
                query.add(valueQuery);
                // End - non RDM enabled Key/Values
            }

                query.add(") VALUE2");
                query.add("ON 1 = 1");
            query.add(") Z");
        // If VALUE2 is empty, the FULL OUTER JOIN yields only NULL VAL rows, so this branch
        // contributes nothing.
        query.add("WHERE Z.VAL IS NOT NULL AND Z.ID IS NOT NULL");

        return query.toString();
    }

    // Wraps the text column in a case-insensitive collation for LIKE comparisons.
    @Override
    public String getTextColumnPrefix() {
        return "(";
    }

    @Override
    public String getTextColumnSuffix() {
        // The case-insensitive accent-sensitive collation makes LIKE ignore case whatever the
        // column's own collation is.
        return "COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)";
    }

    // Wrap around text value and the 'prefix' and 'suffix' in a 'prefix/suffix' query.
    @Override
    public String getTextValuePrefix() {
        // SQL Server needs no wrapping of the bound value; these hooks exist for dialects that do.
        return "";
    }

    // Wrap around text value and the 'prefix' and 'suffix' in a 'prefix/suffix' query.
    @Override
    public String getTextValueSuffix() {
        return "";
    }
}
