/*
 * Contract for moving script JSON output onto a form; every shown implementation returns the form
 * it receives.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

public interface CatOutputParser {
	public CATForm parse(JSONObject outPut, CATForm catForm);
}
