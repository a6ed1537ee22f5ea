package com.ads.businessglossary.helper.views.criteria;

public class CriteriaType {
}
