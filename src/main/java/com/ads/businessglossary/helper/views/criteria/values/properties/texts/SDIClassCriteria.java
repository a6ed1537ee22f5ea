/*
 * Text criterion holding a value and an operator; createFromRaw reads them from a Gson JsonObject,
 * and toJsonObject leaves PropertyCriteria's JSON, with "operator", as is.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.texts;

import com.ads.businessglossary.helper.views.criteria.values.properties.TextCriteria;
import com.google.gson.JsonObject;

public class SDIClassCriteria extends TextCriteria {

    private static final long serialVersionUID = 1L;

    public SDIClassCriteria() {
    }

    public SDIClassCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static SDIClassCriteria createFromRaw(Object obj) {
        JsonObject raw = (JsonObject) obj;
        // Example: {"operator":"b"} yields value "" and operator "b". Without "operator", get
        // returns null and the call throws NullPointerException; a JSON-null operator throws
        // UnsupportedOperationException.
        return new SDIClassCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : "",
                raw.get("operator").getAsString()
        );
    }
}
