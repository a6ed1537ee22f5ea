/*
 * List criterion holding one string value; createFromRaw rebuilds it from a Gson JsonObject, and
 * toJsonObject keeps the ListCriteria JSON as is.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class CatalogCriteria extends ListCriteria {

    private static final long serialVersionUID = 1L;

    public CatalogCriteria() {
    }

    public CatalogCriteria(String value) {
        super(value);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static CatalogCriteria createFromRaw(Object obj) {
        // Anything but a JsonObject fails this cast with ClassCastException. A missing or
        // JSON-null "value" becomes "", so {} yields "" and {"value":"a"} yields "a".
        JsonObject raw = (JsonObject) obj;
        return new CatalogCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : ""
        );
    }
}
