/*
 * Base for two-operand criteria whose operands are the first two entries of the inherited children
 * list.
 */
package com.ads.businessglossary.helper.views.criteria;

import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.google.gson.JsonObject;

import java.beans.Transient;
import java.util.List;

public abstract class BinaryCriteria extends ViewBaseCriteria {

  public BinaryCriteria(final List<ViewBaseCriteria> children) {
    super(children);
  }

  @Transient
  public ViewBaseCriteria getLeftChild() {
    return getChildren().get(0);
  }

  @Transient
  public ViewBaseCriteria getRightChild() {
    return getChildren().get(1);
  }

  @Override
  public JsonObject toJsonObject() {
    var raw = super.toJsonObject();
    return raw;
  }
}
