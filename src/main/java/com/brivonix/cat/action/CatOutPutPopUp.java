/*
 * Output parser that stores the whole JSON text as the form's script output and logs any failure
 * instead of throwing.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;

import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;

public class CatOutPutPopUp implements  CatOutputParser{
	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		try{
			catForm.setScriptOutput(outPut.toString());
		}
		catch (Exception ex) {
	        // On failure, such as a null JSON, the form comes back with its script output
	        // unchanged.
	        LogManager.getLogger(CatOutPutPopUp.class.getName()).error(ex);
	    }
		return catForm;
	}
}
