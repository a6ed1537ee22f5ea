/*
 * Text criterion carrying a value and an operator; createFromRaw takes both from a Gson
 * JsonObject, and toJsonObject returns PropertyCriteria's JSON including "operator".
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.texts;

import com.ads.businessglossary.helper.views.criteria.values.properties.TextCriteria;
import com.google.gson.JsonObject;

public class SDIFlagCriteria extends TextCriteria {

    private static final long serialVersionUID = 1L;

    public SDIFlagCriteria() {
    }

    public SDIFlagCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static SDIFlagCriteria createFromRaw(Object obj) {
        JsonObject raw = (JsonObject) obj;
        // "value" defaults to "" if absent or JSON null; "operator" must exist, or get returns
        // null and this throws NullPointerException. {"value":"a","operator":"b"} yields "a" and
        // "b".
        return new SDIFlagCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : "",
                raw.get("operator").getAsString()
        );
    }
}
