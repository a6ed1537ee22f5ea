/*
 * Parser for the "lineage" choice that ignores the JSON and returns the form as given.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

public class CatOutputLineage implements  CatOutputParser{
	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		return catForm;
	}
}
