package com.ads.mm.db.dao;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is an extension of HashMap<String, HashMap<DataValidationType, JSONObject>> 
 */
public class DataValidationStatus extends HashMap<String, HashMap<DataValidationType, JSONObject>> {

	/**
	 * Maps an object name to its validation type, and each type to a JSONObject of data.
	 */
	private static final long serialVersionUID = 1L;
	
	// objectName --> {type} --> Map of Data
	
	public String toJSON(){
		Gson gson = new Gson();
		// The map is serialised with Gson's default reflection, not through JSONObject's own
		// toString.
		return gson.toJson(this);
	}


}
