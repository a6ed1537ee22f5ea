package com.ads.businessglossary.form;

/**
 * Model of CustomViewsAction. The action reads its values from the request parameters and the JSON
 * body, so the form carries no properties.
 */
public class CustomViewsForm {
}
