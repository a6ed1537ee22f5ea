package com.ads.mm.db.dao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Connection helper object for DB operation
 * 
 * 
 */
public class DBOperationHelper extends DBComponent {
	
	// Stores the result of the DB action.
	private boolean successful = true;
	private String message;
	/**
	 * Maps each field name to its failed validations and their messages; starts empty so lookups
	 * need no null check.
	 */
	private DataValidationStatus validationFailedResults = new DataValidationStatus();
	private int batchSerial;
	
	public DBOperationHelper() {
		
	}
	
	/**
	 * Return true if DB action was successful.
	 * 
	 * @return
	 */
	public boolean isSuccessful() {
		return successful;
	}

	/**
	 * Set the status of DB operation
	 * 
	 * @param successful
	 */
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getBatchSerial() {
		return batchSerial;
	}

	public void setBatchSerial(int batchSerial) {
		this.batchSerial = batchSerial;
	}
	public DataValidationStatus getValidationResults() {
		return validationFailedResults;
	}

	public void setValidationFailedResults(DataValidationStatus validationFailedResults) {
		this.validationFailedResults = validationFailedResults;
	}
	
	/**
	 * set validation message for a field name for a validation type.
	 * 
	 * @param fieldName
	 * @param validation
	 * @param validationMessage
	 */
	public void setValidationResult(String fieldName, DataValidationType validation, JSONObject validationMessage) {
		// Reuses the field's existing map so earlier validation types stay; a repeated type
		// overwrites its message.
		HashMap<DataValidationType, JSONObject> messageByValidation = (HashMap) validationFailedResults.getOrDefault(fieldName, new HashMap<DataValidationType, JSONObject>());
		messageByValidation.put(validation, validationMessage);
		validationFailedResults.put(fieldName, messageByValidation);
	}
	
	
}
