/*
 * Runs one business glossary catalog import as a task that can be handed to an executor. It builds
 * a BusinessGlossaryHelper for the user, imports the saved file, then in finally deletes that file
 * and mails the outcome. The outcome mail is built from the "Module" and "List" fields of the
 * response object, or is a fixed failure notice when "List" is absent. Mail goes out only when the
 * e-mail properties enable it.
 */
package com.quarazo.app.executors;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ErwinAppWorkerThread implements Runnable {

	private static final Logger logger = LogManager.getLogger(ErwinAppWorkerThread.class);

	private UserDetails userDetails;
	private int globalCategoryId;
	private String saveFilePath;
	private int categoryTypeId;
	private int objectTypeId;
	private JSONObject responseObj = null;

	private BGMExcelHandler excelHandler;

	public ErwinAppWorkerThread(JSONObject responseObj, BGMExcelHandler excelHandler, int globalCategoryId, int categoryTypeId, int objectTypeId, String saveFilePath,
			UserDetails userDetails) {
		this.responseObj = responseObj;
		this.excelHandler = excelHandler;
		this.globalCategoryId = globalCategoryId;
		this.saveFilePath = saveFilePath;
		this.categoryTypeId = categoryTypeId;
		this.objectTypeId = objectTypeId;
		this.userDetails = userDetails;
	}

	@Override
	public void run() {
		logger.debug("Entered into ErwinAppWorkerThread run");
		try {
			BusinessGlossaryHelper glossaryHelper = new BusinessGlossaryHelper(userDetails);
			// The helper's return value replaces the responseObj passed to the constructor; if
			// importCatalog throws, the constructor's object is the one that finally inspects.
			responseObj = glossaryHelper.importCatalog(globalCategoryId,
					categoryTypeId, objectTypeId, saveFilePath, userDetails,excelHandler);

		} catch (Exception e) {
			sendEmailONImportCatalog("Error while Importing Data");
		} finally {
			try {
				// Deleting in finally removes the uploaded file after every run, whether or not
				// the import succeeded; deleteIfExists does not throw when the file is already
				// gone.
				Files.deleteIfExists(Paths.get(saveFilePath));
			} catch (IOException ex) {
				logger.error("Error while deleting the File", ex);
			}

			// A "List" key means there is a report to send: for example Module "Terms" and List "3
			// imported" give "Terms are 3 imported", and a missing Module gives an empty prefix
			// because optString returns "".
			if (responseObj.has("List")) {
				try {
					sendEmailONImportCatalog(responseObj.optString("Module") + " are " + responseObj.getString("List"));
				}catch(JSONException ex) {
					LogManager.getLogger(ErwinAppWorkerThread.class.getName()).error(ex);
				}
			}
			else {
				sendEmailONImportCatalog("IMPORT FAILED:: There Might Be Some Problem In Importing BGM Objects ");
			}
		}
	}

	/**
	 * Sends the import result e-mail to the user when enabled in the e-mail properties
	 * @param message string
	 */
	private void sendEmailONImportCatalog(String message) {
		logger.debug("Entered into sendEmailONImportCatalog");
		Properties emailProperties = EmailUtil.getEmailProperties();
		// equalsIgnoreCase returns false for a null property, so a missing key turns the mail off.
		if ("true".equalsIgnoreCase(emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS"))) {
			EmailContext emailContext = new EmailContext();
			emailContext.addToEmail(userDetails.getUserEmailAddress());
			emailContext.setSubject(emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS_SUBJECT"));
			String messageBody = emailProperties.getProperty("SEND_EMAIL_ON_IMPORT_BUSINESS_OBJECTS_MESSAGE");
			// The configured body is a template whose @executionMessage@ placeholder is replaced
			// by the message; with no template, the message alone becomes the body.
			messageBody = !Objects.isNull(messageBody) ? messageBody.replace("@executionMessage@", message) : message;
			emailContext.setEmailContent(messageBody);
			EmailUtil.send(emailContext);
		}

	}
}
