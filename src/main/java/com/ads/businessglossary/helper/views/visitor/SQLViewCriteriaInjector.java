/*
 * SQL Server version of the view criteria injector. It escapes LIKE wildcards, wraps text columns
 * in a case-insensitive collation, turns date operators into SQL predicates and builds the
 * key-value lookup query. dateCriteriaToQuery registers its bind value through addValue while
 * returning the SQL text. The caller must therefore keep its parameter list in the same order as
 * the placeholders it assembles. customQueryString returns SQL text only, so the caller binds its
 * placeholders itself.
 */
package com.ads.businessglossary.helper.views.visitor;

import com.ads.api.beans.common.AMMObjectTypes;

import java.util.Calendar;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Injects view criteria into SQL Server specific query formats
 */
public class SQLViewCriteriaInjector extends ViewCriteriaInjector {
    public SQLViewCriteriaInjector(int keyValueObjectId) {
        super(keyValueObjectId);
    }

    /**
     * sqlserver requires '%' and '_' be substituted
     * with '[%]' and '[_]' respectively
     */
    @Override
    public String sanitizeValueWithUnderscore(String value) {
        // Wraps both LIKE wildcards in brackets so they match literally, so "a_b%" becomes
        // "a[_]b[%]".
        return value.replace("_", "[_]")
                .replace("%", "[%]");
    }

    @Override
    public String getTextColumnPrefix() {
        // This opening parenthesis is closed by the ")" at the end of the suffix, giving "(column
        // COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)".
        return "(";
    }

    /**
     * Adds case insensitive collation
     */
    @Override
    public String getTextColumnSuffix() {
        // CI_AS is case-insensitive and accent-sensitive in SQL Server.
        return " COLLATE SQL_LATIN1_GENERAL_CP1_CI_AS)";
    }

    @Override
    public String getTextValuePrefix() {
        // Values are not wrapped; only the column side carries the collation.
        return "";
    }

    @Override
    public String getTextValueSuffix() {
        return "";
    }

    /**
     * @see #buildForLocalDateTimeInCalendar(String) for date conversion
     */
    @Override
    public Pair<String[], String> dateCriteriaToQuery(String operator, String value) {
        StringJoiner predicate = new StringJoiner(" ");
        // Both forms are built for every operator. The string form feeds the cast comparisons and
        // the calendar form feeds the single-field comparisons.
        Calendar formattedDateInCalendar = buildForLocalDateTimeInCalendar(value);
        String formattedDateInString = buildForLocalDateTimeInString(value);
        String prefix = "";
        String suffix = "";
        switch (operator) {
            case "BEFORE":
                // Negation flips the comparison, so NOT BEFORE yields "convert(datetime,col) >
                // cast(? as datetime)". A value equal to the bound matches neither the plain nor
                // the negated form.
                predicate.add(isNegation() ? ">" : "<");
                predicate.add("cast(? as datetime)");
                prefix = "convert(datetime,";
                suffix = ")";
                addValue(formattedDateInString);
                break;
            case "AFTER":
                predicate.add(isNegation() ? "<" : ">");
                predicate.add("cast(? as datetime)");
                prefix = "convert(datetime,";
                suffix = ")";
                addValue(formattedDateInString);
                break;
            case "IN_YEAR": {
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");
                prefix = "YEAR(";
                suffix = ")";
                // Only the year field is bound, as an int, and compared with SQL YEAR() of the
                // column.
                int year = formattedDateInCalendar.get(Calendar.YEAR);
                addValue(year);
                break;
            }
            case "IN_MONTH": {
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");
                prefix = "MONTH(";
                suffix = ")";
                // For example, March has Calendar.MONTH 2, so 3 is bound to match SQL MONTH(),
                // which runs from 1 to 12.
                int month = formattedDateInCalendar.get(Calendar.MONTH) + 1; //month is zero-indexed
                addValue(month);
                break;
            }
            case "SAME_DATE":
                predicate.add(isNegation() ? "<>" : "=");
                // Both sides are reduced to date, so the time of day is ignored.
                predicate.add("cast(? as date)");
                prefix = "convert(date,";
                suffix = ")";
                addValue(formattedDateInString);
                break;
            case "IN_HOUR": {
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");
                prefix = "DATEPART(HOUR,";
                suffix = ")";
                // HOUR_OF_DAY gives 0 to 23, the same range as DATEPART(HOUR).
                int hour = formattedDateInCalendar.get(Calendar.HOUR_OF_DAY);
                addValue(hour);
                break;
            }
            case "IN_MINUTE": {
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");
                prefix = "DATEPART(MINUTE,";
                suffix = ")";
                int minute = formattedDateInCalendar.get(Calendar.MINUTE);
                addValue(minute);
                break;
            }
            default:
                // No value has been added when this throws, so the bound parameter list stays
                // unchanged.
                throw new UnsupportedOperationException("Unknown date operator encountered");
        }
        // The caller places the column between prefix and suffix, then appends the predicate, for
        // example "YEAR(col) = ?".
        return Pair.of(new String[]{prefix, suffix}, predicate.toString());
    }

    /**
     * Builds the key value lookup query, including objects that have no value for the key
     */
    @Override
    public String customQueryString(String key, String valueQuery, String specialPrefix, String specialSuffix) {
        // The placeholders appear in this order: key name and object type, then those inside
        // valueQuery (followed by the RDM column id for RDM keys), then key name and object type
        // again. After those come the key name, object type and object id of the value subquery,
        // then valueQuery's placeholders again, plus the RDM column id for RDM keys.
        String tableName = getTableName();
        StringJoiner query = new StringJoiner(" ");
        query.add("SELECT AKV.OBJECT_ID ID");
        query.add("FROM ADS_KEY_VALUE AS AKV");
        query.add("WHERE");
        query.add("AKV.KEY_NAME = ?");
        query.add("AND AKV.OBJECT_TYPE_ID = ?");
        query.add("AND AKV.KEY_VALUE IS NOT NULL");
        query.add("AND AKV.KEY_VALUE <> ''");
        // For RDM keys, KEY_VALUE holds ids separated by commas or line breaks. CR and LF become
        // commas before dbo.Split, and the row qualifies when at least one id matches a reference
        // value that meets the criteria.
        if (isRdmExtendedProperty(key)) {
            query.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query.add("AND (SELECT COUNT(TAKV.ID) FROM");
            query.add("(SELECT VALUE ID FROM  dbo.Split(',', REPLACE(REPLACE(AKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) TAKV,");
            query.add("(");
            query.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
            query.add("WHERE");
            // specialPrefix and specialSuffix are upper-cased and placed around the column;
            // valueQuery is appended right after them.
            query.add(specialPrefix.toUpperCase() + "RRTCV.RDM_REF_TAB_COL_VALUE " + specialSuffix.toUpperCase());
            query.add(valueQuery);
            query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
            query.add(") RDMKV");
            query.add("WHERE TAKV.ID = CAST(RDMKV.ID AS NVARCHAR)) > 0");
        } else {
            query.add("AND " + specialPrefix.toUpperCase() + "AKV.KEY_VALUE " + specialSuffix.toUpperCase());
            query.add(valueQuery);
        }
        // UNION also drops object ids returned by both halves.
        query.add("UNION");
        query.add("SELECT Z.ID FROM (");
        query.add("SELECT ID.ID, VALUE2.VAL FROM (");
        // For business terms the object id is BUS_TERM_ID rather than the table's ID.
        query.add("SELECT " + (isBusinessTermType() ? "BG.BUS_TERM_ID" : "BG.ID") + " AS ID");
        query.add("FROM " + tableName + " AS BG");
        query.add("WHERE NOT EXISTS (");
        query.add("SELECT * FROM ADS_KEY_VALUE AKV2");
        query.add("WHERE");
        query.add("AKV2.KEY_VALUE IS NOT NULL");
        query.add("AND AKV2.KEY_VALUE <> ''");
        query.add("AND AKV2.KEY_NAME = ?");
        query.add("AND AKV2.OBJECT_ID = " + (isBusinessTermType() ? "BG.BUS_TERM_ID" : "BG.ID"));
        query.add("AND AKV2.OBJECT_TYPE_ID = ?");
        query.add(")");
        query.add(") ID");
        // With ON 1 = 1 this acts as a cross product. Because of the null filter at the end, an
        // object without the key is returned only when the VALUE2 subquery yields at least one
        // row.
        query.add("FULL OUTER JOIN");
        query.add("(");
        if (isRdmExtendedProperty(key)) {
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
            query.add("(SELECT VALUE ID FROM dbo.Split(',', REPLACE(REPLACE(DAKV.KEY_VALUE, CHAR(13), ','), CHAR(10), ','))) A");
            query.add(") KVIDS");
            // The split tokens are strings, so the numeric id is cast to NVARCHAR before the
            // comparison.
            query.add("WHERE KVIDS.ID = CAST(RRTCV.RDM_REF_TAB_COL_VALUE_ID AS NVARCHAR)");
            query.add("AND " + specialPrefix.toUpperCase() + " RRTCV.RDM_REF_TAB_COL_VALUE " + specialSuffix.toUpperCase());
            query.add(valueQuery);
            query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
        } else {
            query.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
            query.add("WHERE AKV.KEY_NAME = ?");
            query.add("AND AKV.OBJECT_TYPE_ID = ?");
            query.add("AND AKV.OBJECT_ID = ?");
            query.add("AND " + specialPrefix.toUpperCase() + " AKV.KEY_VALUE " + specialSuffix.toUpperCase());
            query.add(valueQuery);
        }
        query.add(") VALUE2");
        query.add("ON 1 = 1");
        query.add(") Z");
        query.add("WHERE Z.VAL IS NOT NULL AND Z.ID IS NOT NULL");
        return query.toString();
    }
}
