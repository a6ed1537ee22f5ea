/*
 * List criterion for one string value, read from a Gson JsonObject by createFromRaw and serialized
 * unchanged through ListCriteria.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties.lists;

import com.ads.businessglossary.helper.views.criteria.values.properties.ListCriteria;
import com.google.gson.JsonObject;

public class CatalogHierarchyCriteria extends ListCriteria {

    private static final long serialVersionUID = 1L;

    public CatalogHierarchyCriteria() {
    }

    public CatalogHierarchyCriteria(String value) {
        super(value);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    public static CatalogHierarchyCriteria createFromRaw(Object obj) {
        // A missing "value" key or a JSON null both give "", e.g. {"value":null} becomes "". A
        // JSON object under "value" makes getAsString throw UnsupportedOperationException.
        JsonObject raw = (JsonObject) obj;
        return new CatalogHierarchyCriteria(
                raw.has("value") && !raw.get("value").isJsonNull()
                        ? raw.get("value").getAsString()
                        : ""
        );
    }
}
