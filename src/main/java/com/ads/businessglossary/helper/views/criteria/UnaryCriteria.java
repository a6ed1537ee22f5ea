/*
 * Base for one-operand criteria, whose operand is the first entry of the inherited children list.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

import java.util.List;

public abstract class UnaryCriteria extends ViewBaseCriteria {

  public UnaryCriteria(final List<ViewBaseCriteria> children) {
    super(children);
  }

  /**
   * Throws IndexOutOfBoundsException when the children list is empty.
   */
  public ViewBaseCriteria getChild() {
    return getChildren().get(0);
  }

  @Override
  public JsonObject toJsonObject() {
    var raw = super.toJsonObject();
    return raw;
  }
}
