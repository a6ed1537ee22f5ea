/*
 * Turns a JSON array of promote-environment rows into Environment objects and saves them through
 * EnvironmentDAO in three batches. insertOrUpdatePromoteEnvs parses the array and builds each row
 * with createPromoteEnvValue. It sorts the rows into insert, update and production lists, then
 * calls the DAO for each non-empty list in that order. A parse failure, a malformed row or a
 * DaoException yields RequestStatus.FAILURE, and a single status is returned for the whole batch.
 */
package com.cs.cmm.util;

import com.cs.cmm.admin.systables.dao.EnvironmentDAO;
import com.cs.cmm.admin.systables.form.Environment;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseManagerUtil {
	private static final Logger logger = LogManager.getLogger(ReleaseManagerUtil.class);
	
	/**
	 * <p>Method is used to create/update Promote environment</p>
	 * @param promoteEnvValuesJSON
	 * @return
	 */
	public RequestStatus insertOrUpdatePromoteEnvs(String promoteEnvValuesJSON) {
		// These hold the insert result and the last update result. Each stays null when its list
		// is empty, and the final selection below relies on that.
		RequestStatus reqStatus = null;
		RequestStatus updateReqStatus = null;
		JSONArray promoteEnvJSONArray;
		EnvironmentDAO environmentDao = new EnvironmentDAO();
		List<Environment> promoteEnvValuesListToAdd = new ArrayList<Environment>();
		List<Environment> promoteEnvListToUpdate = new ArrayList<Environment>();
		List<Environment> productionEnvListToUpdate = new ArrayList<Environment>();
		
		try {
			promoteEnvJSONArray = new JSONArray(promoteEnvValuesJSON);
			
			for (int i = 0; i < promoteEnvJSONArray.length(); i++) {
				JSONObject promoteEnvJSONobj;
				
				promoteEnvJSONobj = promoteEnvJSONArray.getJSONObject(i);
				
				// Returns null for a malformed entry, which fails the batch before anything is
				// saved, as malformed JSON does.
				Environment promoteEnv = createPromoteEnvValue(promoteEnvJSONobj);
				
				if (promoteEnv == null) {
					return RequestStatus.FAILURE;
				}
				else {
					// Routing is checked in this order. A PROD row goes to the production list
					// whatever its dbCommand, so dbCommand INSERT with rmEnvType prod is still a
					// production update. Other rows need INSERT or UPDATE, matched
					// case-insensitively, and any other command is dropped without error. A
					// missing dbCommand key throws and ends in FAILURE.
					if ("INSERT".equalsIgnoreCase(promoteEnvJSONobj.getString("dbCommand")) &&
							!"PROD".equalsIgnoreCase(promoteEnv.getEnvironmentType())) {
						promoteEnvValuesListToAdd.add(promoteEnv);	
					}
					else if ("UPDATE".equalsIgnoreCase(promoteEnvJSONobj.getString("dbCommand")) &&
							!"PROD".equalsIgnoreCase(promoteEnv.getEnvironmentType())) {
						promoteEnvListToUpdate.add(promoteEnv);
					}
					else if ("PROD".equalsIgnoreCase(promoteEnv.getEnvironmentType())) {
						productionEnvListToUpdate.add(promoteEnv);
					}
				}
			}
			
			if (!promoteEnvValuesListToAdd.isEmpty()) {
				reqStatus = environmentDao.insertPromoteEnvValues(promoteEnvValuesListToAdd);
			}
			
			if (!promoteEnvListToUpdate.isEmpty()) {
				updateReqStatus = environmentDao.updatePromoteEnvValues(promoteEnvListToUpdate);
			}
			
			if (!productionEnvListToUpdate.isEmpty()) {
				// When both update lists are non-empty, this result replaces the promote update
				// result already held in updateReqStatus.
				updateReqStatus = environmentDao.updateProductionEnvValues(productionEnvListToUpdate);
			}
			
			// An empty array, or one whose entries all fall in no list, yields SUCCESS with
			// message "Success".
			if (reqStatus == null && updateReqStatus == null) {
				reqStatus = RequestStatus.SUCCESS;
				reqStatus.setStatusMessage("Success");
			}
			else
			if (reqStatus != null && updateReqStatus != null) {
				return reqStatus;
			}
			else
			if (reqStatus != null && updateReqStatus == null) {
				return reqStatus;
			}
			else
			if (reqStatus == null && updateReqStatus != null) {
				return updateReqStatus;
			}
		} 
		catch (DaoException daoException) {
			return RequestStatus.FAILURE;
		}
		catch (Exception exception) {
			return RequestStatus.FAILURE;
		}
		
		return reqStatus;
	}
	
	/**
	 * <p>Method is used to create promote env</p>
	 * @param promoteEnvJSONobj
	 * @return
	 */
	public Environment createPromoteEnvValue(JSONObject promoteEnvJSONobj) {
		Environment promoteEnvValue;
		
		 // sysEnvId is read as a string and then parsed, so a non-numeric value fails here. Any
		 // missing key or bad number is logged at debug level and turns the result into null.
		 try{
			 promoteEnvValue = new Environment();
			 promoteEnvValue.setEnvironmentId(promoteEnvJSONobj.getInt("rmEnvId"));
		     promoteEnvValue.setSysId(promoteEnvJSONobj.getInt("sysId"));
		     promoteEnvValue.setPromoteSysName(promoteEnvJSONobj.getString("sysName"));
		     promoteEnvValue.setSysEnvName(promoteEnvJSONobj.getString("sysEnvName"));
		     promoteEnvValue.setSysEnvId(Integer.parseInt(promoteEnvJSONobj.getString("sysEnvId")));
		     promoteEnvValue.setPromoteSysId(promoteEnvJSONobj.getString("promoteSysId"));
		     promoteEnvValue.setPromoteSysEnvName(promoteEnvJSONobj.getString("promoteSysEnvName"));
		     promoteEnvValue.setEnvironmentType(promoteEnvJSONobj.getString("rmEnvType"));
		 }
		 catch(Exception exception){
			 logger.debug("Exception Occured ", exception);
			 return null;
		 }
		 return promoteEnvValue;
	}
	
	
}
