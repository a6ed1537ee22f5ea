/*
 * Fallback parser that puts the JSON text on the form, with no catch for a null JSON.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;

import org.json.JSONObject;

class CatOutputDafault implements CatOutputParser{

	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		catForm.setScriptOutput(outPut.toString());
		return catForm;
	}
	
}
