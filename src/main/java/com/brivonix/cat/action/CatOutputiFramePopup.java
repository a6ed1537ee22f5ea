/*
 * Parser for the "frame" choice that stores the JSON text as the form's script output and logs
 * failures.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;

import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;

/**
 * The Class Cat popup.
 */
class CatOutputiFramePopup implements  CatOutputParser{
	
	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		
		try{
			catForm.setScriptOutput(outPut.toString().replaceAll("\\n", ""));
			catForm.setScriptOutput(outPut.toString());
		}
		catch (Exception ex) {

        // The logger is named after CatOutPutPopUp, so failures from both popup parsers show under
        // that one logger.
        LogManager.getLogger(CatOutPutPopUp.class.getName()).error(ex);

    }

	return catForm;

	}

}
