/*
 * Abstract ValueCriteria subtype without an operator: the constructor passes only the value up,
 * and toJsonObject returns the parent's JSON unchanged, adding no "operator" key.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public abstract class ListCriteria extends ValueCriteria {

    public ListCriteria() {}

    public ListCriteria(String value) {
        super(value);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }
}
