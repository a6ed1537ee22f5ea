/*
 * Abstract PropertyCriteria subtype with no extra fields; both constructors and toJsonObject defer
 * entirely to PropertyCriteria, so value and operator handling live there.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.values.PropertyCriteria;
import com.google.gson.JsonObject;

public abstract class NumberCriteria extends PropertyCriteria {

    public NumberCriteria() {
    }

    public NumberCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }
}
