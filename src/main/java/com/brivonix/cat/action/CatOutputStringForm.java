/*
 * Renders the JSON's "outputJSon" value through the free.ftl FreeMarker template in
 * APP_PATH/FreeMarkerTemplates. It replaces that value in place with the Base64 of the rendered
 * text and stores the whole JSON text on the form.
 */
package com.brivonix.cat.action;

import com.quarazo.util.Base64Util;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONObject;

public class CatOutputStringForm implements  CatOutputParser{
	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		Configuration cfg = new Configuration();
		try{
		cfg.setDirectoryForTemplateLoading(new File(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"FreeMarkerTemplates"+ApplicationUtil.AMM_FILE_SEPERATOR));

		// A missing template throws here, and the catch below returns the form with its script
		// output unchanged.
		Template tmpt=cfg.getTemplate("free.ftl");
		  // render the template and store the result Base64-encoded
		  Writer out=new StringWriter();
		  // JSONObject.get throws when the "outputJSon" key is absent, which also ends in the
		  // catch.
		  tmpt.process(outPut.get("outputJSon"), out);
		  outPut.put("outputJSon", Base64Util.encodeToString(out.toString()));
			// Each newline becomes the "&#13" text before the JSON is placed on the form.
			catForm.setScriptOutput(outPut.toString().replaceAll("\n", "&#13"));
		  out.flush();
		}
		catch(Exception e){
			// Failures go only to standard output, not to a logger.
			System.out.println(e);
		}
		return catForm;
	}
}
