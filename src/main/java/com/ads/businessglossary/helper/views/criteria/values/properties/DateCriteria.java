/*
 * Abstract PropertyCriteria subtype that adds no state of its own: value and operator go to
 * PropertyCriteria, and toJsonObject returns that JSON unchanged.
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.values.PropertyCriteria;
import com.google.gson.JsonObject;

public abstract class DateCriteria extends PropertyCriteria {

    public DateCriteria() {}

    public DateCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }
}
