/*
 * Base for leaf criteria that carry one string value, fixed at construction and written into the
 * JSON form.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

public abstract class ValueCriteria extends ViewBaseCriteria {
  private String value = null;

  public ValueCriteria() {
    super();
  }

  public ValueCriteria(final String value) {
    super();
    setValue(value);
  }

  private void setValue(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public JsonObject toJsonObject() {
    var raw = super.toJsonObject();

    // A null or empty value is written as JSON null, so "" and null serialize the same way.
    if (getValue() != null && !getValue().isEmpty()) {
      raw.addProperty("value", getValue());
    }
    else {
      raw.add("value", null);
    }
    return raw;
  }

}
