/*
 * Static wrappers over ExternalUtil that log and absorb any Exception, so callers get a result
 * instead of an exception. The create, update and score wrappers return an empty response object
 * built up front when the underlying call throws, while the ping wrappers return null in that
 * case.
 */
package com.ads.sm.externaldataprofile.util;

import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

// use this Class for all external Datacatalog method
public class ExternalProfileUtil {

	private static final Logger LOGGER = LogManager.getLogger(ExternalProfileUtil.class);

	public static DataSourceResponse createDataSource(DataSourceRequest data) {
		// resp is built before the call so a thrown exception still returns a non-null, empty
		// response.
		DataSourceResponse resp = new DataSourceResponse();
		try {
			resp = ExternalUtil.createDataSource(data);
		} catch (Exception e) {
			LOGGER.error("Exception accured in create datasource method :" + e.getMessage(), e);
		}
		return resp;
	}

	public static ExternalProfileResponse getExternalProfileScore(int dataDataSource_Id) {
		ExternalProfileResponse resp = new ExternalProfileResponse();
		try {
			resp = ExternalUtil.getExternalProfileScore(dataDataSource_Id);
		} catch (Exception e) {
			LOGGER.error("Exception accured in get external score method :" + e.getMessage(), e);
		}
		return resp;
	}
		public static JSONObject getPingResponsefromExternalProfile() {
		// Passing null makes ExternalUtil.getPingResponse use the stored configuration instead of
		// supplied settings.
		return getPingResponsefromExternalProfile(null);
	}

        /**
         * dqConfigDetails is a JSON string holding baseUrl, clientId and clientSecret; null or
         * empty falls back to the stored settings.
         */
        public static JSONObject getPingResponsefromExternalProfile(String dqConfigDetails) {
		JSONObject pingResp = null;
		try {
			pingResp = ExternalUtil.getPingResponse(dqConfigDetails);
		} catch (Exception e) {
			LOGGER.error("Exception accured in get external score method :" + e.getMessage(), e);
		}
		return pingResp;
	}

	/**
	 * dataSource_Id is an Integer unboxed to int on the call below; a null id throws
	 * NullPointerException there, which is caught and logged, and the empty response is returned.
	 */
	public static DataSourceResponse updateDataSource(DataSourceRequest data, Integer dataSource_Id) {
		DataSourceResponse resp = new DataSourceResponse();
		try {
			resp = ExternalUtil.updateDataSource(data, dataSource_Id);
		} catch (Exception e) {
			LOGGER.error("Exception accured in update datasource method :" + e.getMessage(), e);
		}
		return resp;
	}
    

}
