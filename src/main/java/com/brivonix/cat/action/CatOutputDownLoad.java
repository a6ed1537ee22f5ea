/*
 * Writes a CAT run's script output to a time-stamped file under the workflow's temp folder. Then
 * it replaces the form's script output with the workflow folder name so callers can locate the
 * download.
 */
package com.brivonix.cat.action;

import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;

public class CatOutputDownLoad implements CatOutputParser{

	@Override
	public CATForm parse(JSONObject outPut, CATForm catForm) {
		OutputStream fileOut = null;
		try {
			Date date = new Date();
			String APP_PATH = ApplicationUtil.getDocumentsBasePath();
			// Gives <documents base>/CatFxWorkFlowTemp/. For workflow "wf1", cat "report",
			// extension "csv" and millis 1234, the file is
			// .../CatFxWorkFlowTemp/wf1/report_1234.csv.
			String folder = APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR;
			String relativePath=catForm.getCatFxWorkFlowName();
			String groupPath=folder+relativePath;
			String outPutString=catForm.getScriptOutput();
			if(catForm.isErrorHit()){
				// With an error hit, the error text follows a "~" separator, as in "out~err".
				outPutString=outPutString+"~"+catForm.getErrorOutput();
			}
			File dir=new SaferFile(groupPath);
			if(!dir.exists()){
				if(!dir.mkdirs()){
					// A failed mkdirs is only logged, and the stream open below then throws into
					// the catch.
					LogManager.getLogger(CatOutputDownLoad.class.getName()).debug("Failed to create directory");
				}
			}
			byte[] outPutStringBytes=outPutString.getBytes("UTF-8");
			/**
			 * File Creation
			 */
			fileOut = new FileOutputStream(new SaferFile(groupPath+ApplicationUtil.AMM_FILE_SEPERATOR+catForm.getCatName()+"_"+date.getTime()+"."+catForm.getOutputFileExt()));
	        fileOut.write(outPutStringBytes, 0, outPutStringBytes.length);
			
	        // Only reached after a full write; the form gets the workflow folder name, not the
	        // file name.
	        catForm.setScriptOutput(relativePath);
		} catch (Exception ex) {
        LogManager.getLogger(CatOutputDownLoad.class.getName()).error(ex);
			// The finally block still closes the stream before this return, and the form keeps its
			// original script output.
			return catForm;
		} finally {
			ApplicationUtil.closeOutputStream(fileOut);
        }
		return catForm;
	}

}
