/*
 * Builds Oracle SQL fragments for view criteria. It escapes LIKE wildcards, wraps number and date
 * columns in conversions, and assembles the key/value lookup query. Each date operator yields a
 * prefix/suffix pair for the column and a predicate with a "?" placeholder, and registers the
 * bound value through addValue. customQueryString then places that prefix, suffix and predicate
 * around the key-value column. Its placeholders must be bound in textual order: KEY_NAME and
 * OBJECT_TYPE_ID, the predicate's values, then the RDM column id for RDM properties. The second
 * half of the UNION repeats this with the object id in between.
 */
package com.ads.businessglossary.helper.views.visitor;

import com.ads.api.beans.common.AMMObjectTypes;

import java.util.Calendar;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

public class OracleViewCriteriaInjector extends ViewCriteriaInjector {

    public OracleViewCriteriaInjector(int keyValueObjectId) {
        super(keyValueObjectId);
    }

    @Override
    public String sanitizeValueWithUnderscore(String value) {
        // Underscores are escaped first, then percent signs, so 'a_b%' becomes 'a\_b\%'; existing
        // backslashes are left unescaped.
        return value.replace("_", "\\_").replace("%", "\\%");
    }

    @Override
    protected Pair<String[], String> numberCriteriaToQuery(String operator, String value) {
        // Only the parent's predicate is kept. Its prefix/suffix array is replaced so the column
        // is wrapped in TO_NUMBER for numeric comparison.
        Pair<String[], String> parentQuery = super.numberCriteriaToQuery(operator, value);

        String prefix = "TO_NUMBER(";
        String suffix = ")";

        return Pair.of(new String[]{prefix, suffix}, parentQuery.getRight());
    }

    @Override
    public Pair<String[], String> dateCriteriaToQuery(String operator, String value) {

        StringJoiner predicate = new StringJoiner(" ");
        // Both forms are built from the same input before the switch. The operator decides which
        // one is bound.
        Calendar formattedDateInCalendar = buildForLocalDateTimeInCalendar(value);
        String formattedDateInString = buildForLocalDateTimeInString(value);

        String prefix = "";
        String suffix = "";

        switch (operator) {
            case "BEFORE":
                // Negation swaps the strict comparison, so a value equal to the given date matches
                // neither BEFORE nor its negation.
                predicate.add(isNegation() ? ">" : "<");
                predicate.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");

                // The column is parsed with the same 'MM/dd/yyyy HH24:mi' mask as the bound
                // string, so stored values must follow that layout.
                prefix = "TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi')";

                addValue(formattedDateInString);
                break;
            case "AFTER":
                predicate.add(isNegation() ? "<" : ">");
                predicate.add("TO_DATE(?,'MM/dd/yyyy HH24:mi')");

                prefix = "TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi')";

                addValue(formattedDateInString);
                break;
            case "IN_YEAR":
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");

                prefix = "EXTRACT (YEAR FROM TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi'))";

                int year = formattedDateInCalendar.get(Calendar.YEAR);
                addValue(year);
                break;
            case "IN_MONTH":
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");

                prefix = "EXTRACT (MONTH FROM TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi'))";

                // Calendar.MONTH is zero-based, so a March date yields 2 and is bound as 3 to
                // match EXTRACT (MONTH ...).
                int month = formattedDateInCalendar.get(Calendar.MONTH) + 1;
                addValue(month);
                break;
            case "SAME_DATE":
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("TO_CHAR(TO_DATE(?,'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')");

                prefix = "TO_CHAR(TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi'),'MM/dd/yyyy')";

                addValue(formattedDateInString);
                break;
            case "IN_HOUR":
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");

                prefix = "TO_CHAR(TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi'),'HH24')";

                // HOUR_OF_DAY gives the 24-hour value, e.g. 2:30 PM is bound as 14, matching the
                // 'HH24' mask.
                int hour = formattedDateInCalendar.get(Calendar.HOUR_OF_DAY);
                addValue(hour);
                break;
            case "IN_MINUTE":
                predicate.add(isNegation() ? "<>" : "=");
                predicate.add("?");

                prefix = "TO_CHAR(TO_DATE(";
                suffix = ",'MM/dd/yyyy HH24:mi'),'MI')";

                int minute = formattedDateInCalendar.get(Calendar.MINUTE);
                addValue(minute);
                break;
            default:
                // An unknown operator throws before any value is added, so the bound values stay
                // unchanged.
                throw new UnsupportedOperationException("Unknown date operator encountered");
        }

        return Pair.of(new String[]{prefix, suffix}, predicate.toString());
    }
    
    @Override
    public String customQueryString(String name, String valueQuery,String specialPrefix, String specialSuffix) {

        String tableName = getTableName();

        StringJoiner query = new StringJoiner(" ");
        query.add("SELECT AKV.OBJECT_ID ID");
                query.add("FROM ADS_KEY_VALUE AKV");
                query.add("WHERE");
                query.add("AKV.KEY_NAME = ?");
                query.add("AND AKV.OBJECT_TYPE_ID = ?");
                query.add("AND AKV.KEY_VALUE IS NOT NULL");

        // The property is RDM-backed: the stored value is a list of reference value ids, which are
        // matched against the referenced values.
        if (isRdmExtendedProperty(name)) {
            /* Start - RDM enabled Key/Values */
            query.add("AND AKV.VALUE_OBJECT_REF = " + AMMObjectTypes.RDM_OBJECT_VALUE_ID);
            query.add("AND (SELECT COUNT(*) FROM");
            query.add("(SELECT trim(B.COLUMN_VALUE) ID");
                // CR and LF become commas and the text is quoted, then the next xmltable splits on
                // commas. For example, '12' CR LF '34' becomes '"12,,34"' and then the ids 12, an
                // empty id, and 34, each trimmed.
                query.add("FROM (xmltable(('\"' || REPLACE(REPLACE(AKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"'))) A,");
                query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B) TAKV,");
            query.add("(");
                query.add("SELECT RRTCV.RDM_REF_TAB_COL_VALUE_ID ID FROM RDM_REF_TAB_COL_VALUES RRTCV");
                query.add("WHERE");
                // Uppercasing also turns the date masks into 'MM/DD/YYYY HH24:MI', which Oracle
                // reads the same way.
                query.add(specialPrefix.toUpperCase() + "RRTCV.RDM_REF_TAB_COL_VALUE " + specialSuffix.toUpperCase());
                query.add(valueQuery);
                query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
            query.add(") RDMKV");
            // The split ids are strings, so the numeric reference id is cast to text before
            // comparing.
            query.add("WHERE TAKV.ID = CAST(RDMKV.ID AS VARCHAR2(4000))) > 0");
            /* End - RDM enabled Key/Values */
        } else {
            /* Start - non RDM enabled Key/Values */
            query.add("AND " + specialPrefix.toUpperCase() + "AKV.KEY_VALUE " + specialSuffix.toUpperCase());
            query.add(valueQuery);
            /* End - non RDM enabled Key/Values */
        }

        query.add("UNION");
        query.add("SELECT Z.ID FROM (");
            query.add("SELECT ID.ID, VALUE2.VAL FROM (");
                // TO_CHAR makes this id column match the type of AKV.OBJECT_ID in the first half
                // of the UNION.
                query.add("SELECT TO_CHAR("+ (isBusinessTermType() ? "BG.BUS_TERM_ID" : "BG.ID") + ") ID");
                query.add("FROM " + tableName + " BG");
                // Only objects of the table that lack a non-null value for this key are candidates
                // here.
                query.add("WHERE NOT EXISTS (");
                    query.add("SELECT * FROM ADS_KEY_VALUE AKV2");
                    query.add("WHERE");
                    query.add("AKV2.KEY_VALUE IS NOT NULL");
                    query.add("AND AKV2.KEY_NAME = ?");
                    query.add("AND AKV2.OBJECT_ID = " + (isBusinessTermType() ? "BG.BUS_TERM_ID" : "BG.ID"));
                    query.add("AND AKV2.OBJECT_TYPE_ID = ?");
                query.add(")");
            query.add(") ID");
            // An inner join on a constant: every candidate object pairs with every matching value
            // of the single object bound below. If that object has no match, this half returns no
            // rows.
            query.add("JOIN");
            query.add("(");

            if (isRdmExtendedProperty(name)) {
                /* Start - RDM enabled Key/Values */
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
                        // The stored object id is cast to a number, so the bound object id is
                        // compared numerically.
                        query.add("AND CAST(TAKV.OBJECT_ID AS NUMBER) = ?");
                    query.add(") DAKV,");
                    query.add("xmltable(('\"' || REPLACE(REPLACE(DAKV.KEY_VALUE, CHR(13), ','), CHR(10), ',') || '\"')) A,");
                    query.add("xmltable(('\"' || REPLACE(A.COLUMN_VALUE, ',', '\",\"') || '\"')) B");
                query.add(") KVIDS");
                query.add("WHERE KVIDS.ID = CAST(RRTCV.RDM_REF_TAB_COL_VALUE_ID AS VARCHAR2(4000))");
                query.add("AND " + specialPrefix.toUpperCase() + " RRTCV.RDM_REF_TAB_COL_VALUE " + specialSuffix.toUpperCase());
                query.add(valueQuery);
                query.add("AND RRTCV.RDM_REF_TAB_COL_ID = ?");
                /* End - RDM enabled Key/Values */
            } else {
                /* Start - non RDM enabled Key/Values */
                query.add("SELECT AKV.KEY_VALUE VAL FROM ADS_KEY_VALUE AKV");
                query.add("WHERE AKV.KEY_NAME = ?");
                query.add("AND AKV.OBJECT_TYPE_ID = ?");
                query.add("AND AKV.OBJECT_ID = ?");
                query.add("AND " + specialPrefix.toUpperCase() + " AKV.KEY_VALUE " + specialSuffix.toUpperCase());
                query.add(valueQuery);
                /* End - non RDM enabled Key/Values */
            }

            query.add(") VALUE2");
            query.add("ON 1 = 1");
        query.add(") Z");
        // Rows whose joined value is null are dropped. Together with the inner join, this returns
        // the candidates only when the bound object's value matches.
        query.add("WHERE Z.VAL IS NOT NULL");

        return query.toString();
    }
}
