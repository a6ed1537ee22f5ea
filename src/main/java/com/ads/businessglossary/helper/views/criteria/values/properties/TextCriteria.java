/*
 * Abstract PropertyCriteria subtype shared by the text criteria; it adds nothing, so its JSON is
 * the PropertyCriteria JSON including "operator".
 */
package com.ads.businessglossary.helper.views.criteria.values.properties;

import com.ads.businessglossary.helper.views.criteria.values.PropertyCriteria;
import com.google.gson.JsonObject;

public abstract class TextCriteria extends PropertyCriteria {

    public TextCriteria() {
    }

    public TextCriteria(String value, String operator) {
        super(value, operator);
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        return raw;
    }
}
