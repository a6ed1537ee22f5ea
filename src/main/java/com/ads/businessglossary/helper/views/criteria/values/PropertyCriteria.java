/*
 * Abstract base for value criteria that also carry an operator string, which toJsonObject appends
 * to the parent's JSON under the key "operator".
 */
package com.ads.businessglossary.helper.views.criteria.values;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public abstract class PropertyCriteria extends ValueCriteria {
    private String operator;

    public PropertyCriteria() {
    }

    public PropertyCriteria(String value, String operator) {
        super(value);
        setOperator(operator);
    }

    private void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return this.operator;
    }

    public JsonObject toJsonObject() {
        JsonObject raw = super.toJsonObject();

        // When the no-argument constructor left the operator null, Gson's addProperty stores a
        // JSON null under "operator" rather than omitting the key.
        raw.addProperty("operator", getOperator());

        return raw;
    }
}
