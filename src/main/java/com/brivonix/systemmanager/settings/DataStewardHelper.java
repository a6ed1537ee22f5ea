/*
 * Data-steward and data-governance operations pass straight through to a new FormFieldDao created
 * on each call, and role groups are turned into JSON form fields. The only shared state is the
 * static preferred-role value in ApplicationConstants, which getPreferredDataStewardRole reads
 * first and then writes back. getDataStewardNames depends on that resolved role to filter its
 * names.
 */
package com.brivonix.systemmanager.settings;

import com.ads.api.beans.rsm.User;
import com.ads.forms.FormFieldData;
import com.ads.mm.formfields.FormFieldDao;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStewardHelper {

	/* Log4j logger initialization for the class */
	private static final Logger logger = LogManager.getLogger(DataStewardHelper.class);

	/**
	 * The role is resolved again on every call, but once cached it costs no database lookup.
	 */
	public HashMap<Integer, String> getDataStewardNames() {
		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.getFormFiledDataNames(getPreferredDataStewardRole());
	}

	/**
	 * The cached constant is used if it is non-empty; otherwise the app preference is read. A
	 * SQLException is logged and then falls through to the built-in default.
	 */
	public static String getPreferredDataStewardRole() {
		String preferredRole = null;
		try {
			if (StringUtils.isEmpty(ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE)) {
				preferredRole = DatabaseUtil.getAppPreferences("DEFAULT_DATASTEWARD_ROLE");
			} else {
				preferredRole = ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE;
			}
		} catch (SQLException ex) {
			logger.error(ex);
		}
		// The default also covers the case where the preference lookup threw. For example, an
		// empty constant and a missing preference give "com.ads.roles.LegacyDataSteward".
		preferredRole = StringUtils.isEmpty(preferredRole) ? "com.ads.roles.LegacyDataSteward" : preferredRole;
		// Writing the result back means later calls skip the database, even when the value is only
		// the default.
		ApplicationConstants.DEFAULT_DATASTEWARD_ROLE_VALUE = preferredRole;
		return preferredRole;
	}

	public List<RolesGroup> getDataGovernanceWithUsers(int catalogTypeId, int objectId, int objectTypeId, boolean readonly) {
		FormFieldDao formFieldDao = new FormFieldDao();

		return formFieldDao.getDataGovernanceWithUsers(catalogTypeId, objectId, objectTypeId, readonly);
	}

	public List<RolesGroup> getDataGovernanceWithUsersForNewObject(int catalogTypeId, int categoryId) {

		FormFieldDao formFieldDao = new FormFieldDao();

		return formFieldDao.getDataGovernanceWithUsersForNewObject(catalogTypeId, categoryId);

	}

	public RequestStatus updateDataGovernanceWithUsers(List<Integer> objectIds, Integer objectTypeId, JSONArray roleGroupArray) {

		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.updateDataGovernanceWithUsers(objectIds, objectTypeId, roleGroupArray);

	}

	public RequestStatus addFormFieldDataDetails(FormFieldData formFieldData, String userName) {

		// This sets the field id on the caller's own object before the insert. That object is then
		// stored under the "DATASTEWARD" type.
		formFieldData.setFieldId("1");
		FormFieldDao formFieldDao = new FormFieldDao();

		return formFieldDao.addFormFieldDataDetails(formFieldData, "DATASTEWARD", userName);
	}

	public RequestStatus updateFormFieldDetails(FormFieldData formFieldData, String userName) {
		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.updateFormFieldDataDetails(formFieldData, userName);
	}

	public FormFieldData getFormFieldData(String fieldDataId) {
		FormFieldDao formFieldDao = new FormFieldDao();
		// Integer.parseInt throws NumberFormatException for a null or non-numeric id before the
		// DAO is reached.
		return formFieldDao.getFormFieldData(Integer.parseInt(fieldDataId));
	}

	public RequestStatus deleteFormFieldDetails(String fieldDataId) {
		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.deleteFormFieldData(fieldDataId);
	}

	public List<FormFieldData> getDataStewardsList() {
		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.getFormFieldDataList("DATASTEWARD");
	}

	public RequestStatus isDataStewardUsed(String dataStewardName) {
		FormFieldDao formFieldDao = new FormFieldDao();

		return formFieldDao.isDataStewardUsed(dataStewardName);
	}

	public RequestStatus updatingDataStewardForAllTables(String olddataStewardName, String newdataStewardName) {
		FormFieldDao formFieldDao = new FormFieldDao();
		return formFieldDao.updatingDataStewardForAllTables(olddataStewardName, newdataStewardName);
	}

	/**
	 * Each role group becomes one multi-select field named by the group id. Its options list every
	 * user of the group, and selectedOptions lists only the assigned users. For example, a group
	 * with 3 users, 1 of them assigned, yields 3 options and 1 selected option.
	 */
	public static JSONArray buildDataGovernanceJSON(List<RolesGroup> rolesGroup, boolean readonly) {

		JSONArray dataGovernance = new JSONArray();
		try {
			for (RolesGroup roleGroup : rolesGroup) {

				JSONObject dataStewardObject = new JSONObject().put("type", "Combo-Multi-Select")
						.put("label", roleGroup.getName()).put("readonly", readonly).put("required", "true")
						.put("name", roleGroup.getId());

				JSONArray selectedOptions = new JSONArray();
				JSONArray options = new JSONArray();

				// Entries in both arrays use the same name, id and userId keys, so an assigned
				// user appears in the same form as an option.
				for (User user : roleGroup.getUsers()) {
					JSONObject option = new JSONObject();
					option.put("name", user.getFullName());
					option.put("id", user.getId());
					option.put("userId", user.getUserId());
					options.put(option);
				}

				for (User user : roleGroup.getAssignedUsers()) {
					JSONObject option = new JSONObject();
					option.put("name", user.getFullName());
					option.put("id", user.getId());
					option.put("userId", user.getUserId());
					selectedOptions.put(option);
				}

				dataStewardObject.put("options", options);
				dataStewardObject.put("selectedOptions", selectedOptions);
				dataStewardObject.put("noOptionValue", "No User Available");
				dataGovernance.put(dataStewardObject);

			}
		} catch (JSONException ex) {
			// On a JSONException the groups already added are kept, so the returned array may be
			// only partly built.
			logger.error("Error occured in buildDataGovernanceJSON method" + ex.getMessage(), ex);

		}
		return dataGovernance;
	}

}
