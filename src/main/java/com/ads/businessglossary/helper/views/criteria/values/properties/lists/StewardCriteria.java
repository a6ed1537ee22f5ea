/*
 * List criterion carrying one string value; createFromRaw builds it from a Gson JsonObject, and
 * toJsonObject returns the ListCriteria JSON untouched.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class StewardCriteria extends ListCriteria {

    private static final long serialVersionUID = 1L;

    public StewardCriteria() {
    }

    public StewardCriteria(String value) {
        super(value);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static StewardCriteria createFromRaw(Object obj) {
        // No operator is read here. The value falls back to "" when absent or JSON null, so
        // {"value":"a"} gives "a" and {} gives "".
        JsonObject raw = (JsonObject) obj;
        return new StewardCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : ""
        );
    }
}
