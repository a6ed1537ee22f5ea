/*
 * Value criterion whose JSON form is exactly what ValueCriteria produces; the String constructor
 * passes its value straight up to ValueCriteria.
 */
package com.ads.businessglossary.helper.views.criteria.values;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public class ObjectTypeCriteria extends ValueCriteria {

    private static final long serialVersionUID = 1L;

    public ObjectTypeCriteria() {
    }

    public ObjectTypeCriteria(String value) {
        super(value);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }

    /**
     * The obj argument is not read; the result comes from the no-argument constructor, so no value
     * reaches ValueCriteria.
     */
    public static ObjectTypeCriteria createFromRaw(Object obj) {
        return new ObjectTypeCriteria();
    }
}
