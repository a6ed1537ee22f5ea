/*
 * Text criterion with value and operator, built from a Gson JsonObject in createFromRaw and
 * serialized as the unchanged PropertyCriteria JSON with "operator".
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.texts;

import com.ads.businessglossary.helper.views.criteria.values.properties.TextCriteria;
import com.google.gson.JsonObject;

public class NameCriteria extends TextCriteria {

    private static final long serialVersionUID = 1L;

    public NameCriteria() {
    }

    public NameCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static NameCriteria createFromRaw(Object obj) {
        JsonObject raw = (JsonObject) obj;
        // Absent or JSON-null "value" becomes "", but the "operator" key must be present with a
        // non-null value, or get or getAsString throws.
        return new NameCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : "",
                raw.get("operator").getAsString()
        );
    }
}
