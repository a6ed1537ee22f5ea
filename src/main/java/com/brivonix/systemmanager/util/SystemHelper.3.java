package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemHelper {

	// Initialize the Log4j logger.
	private static final Logger logger = LogManager.getLogger(SystemHelper.class);
	private UserDetails userDetails = null;


	public List getAllSystems() {
		// Some lookups build the DAO with the userDetails field and others without it; keep each
		// method's choice, since the DAO may apply user assignment rules only when given user
		// details.
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			// Like most methods here, a DaoException is logged and an empty list is returned, so
			// an error and an empty result look the same to the caller.
			return systemdetailsdao.getallSystems();
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getAllSystemsJson() {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			// ENFORCE_USER_ASSIGNMENT_IN_SM is passed through so the DAO can limit the list to
			// systems assigned to the user.
			return systemdetailsdao
					.getallSystemsJson(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getSystemBusProperties(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemBusProperties(sysId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}

	}

	public SystemVO getSystemById(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemById(systemId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new SystemVO();
		}
	}

	public List<ObjectDocumentVO> getSystemDocuments(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			// Any exception, not only DaoException, is caught here and mapped to an empty list.
			return systemdetailsdao.getSystemDocuments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}

	}

	public List getSystemEnvironmentsBySysIdJson(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemEnvironmentsBySysIdJson(systemId,
					ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public JSONObject getMetadataDashboardprefernces(String userId, String preferenceName) throws JSONException {
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String prefernceData = dbUtilDAO.getUserPreference(userId, preferenceName);
		JSONObject jsonprefrenceValue = null;
		// When no preference is stored, a default is built, saved for the user and used at once,
		// so the next call reads it back from the database.
		if (ApplicationUtil.isNullOrEmpty(prefernceData)) {
			String preferenceValue = "{\"topObjects\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"dataLineage\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"associations\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"sdiOverview\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + "},"
							+ "\"upComingSchedule\":" + "{" + "\"rc\":5," + "\"hc\":\"#f57c00\"}," + "\"lastSchedule\":"
							+ "{" + "\"rc\":5," + "\"hc\":\"#616161\"}," + "\"dashBoardStatistics\":" + "{"
							+ "\"hc\":\"#3f51b5\"" + "}}";
			dbUtilDAO.insertORUpdateUserPreference(userId, preferenceName, preferenceValue);
			jsonprefrenceValue = new JSONObject(preferenceValue);
		} else {
			jsonprefrenceValue = new JSONObject(prefernceData);
		}

		// The result always holds all seven sections. A stored value missing a section gets the
		// fallback below, and that fallback is not saved. For example, stored
		// {"topObjects":{"rc":3}} returns rc 3 for topObjects and {"hc":"#f57c00"} for
		// upComingSchedule.
		JSONObject dashboardPrefernces = new JSONObject();
		// A section that is present but not a JSON object makes getJSONObject throw JSONException,
		// which this method passes to the caller.
		dashboardPrefernces.put("topObjects",
				jsonprefrenceValue.has("topObjects") ? jsonprefrenceValue.getJSONObject("topObjects")
						: new JSONObject("{" + "\"rc\":5," + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("dataLineage",
				jsonprefrenceValue.has("dataLineage") ? jsonprefrenceValue.getJSONObject("dataLineage")
						: new JSONObject("{" + "\"rc\":5," + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("associations",
				jsonprefrenceValue.has("associations") ? jsonprefrenceValue.getJSONObject("associations")
						: new JSONObject("{" + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("sdiOverview",
				jsonprefrenceValue.has("sdiOverview") ? jsonprefrenceValue.getJSONObject("sdiOverview")
						: new JSONObject("{" + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("upComingSchedule",
				jsonprefrenceValue.has("upComingSchedule") ? jsonprefrenceValue.getJSONObject("upComingSchedule")
						: new JSONObject("{" + "\"hc\":\"#f57c00\"" + "}"));
		dashboardPrefernces.put("lastSchedule",
				jsonprefrenceValue.has("lastSchedule") ? jsonprefrenceValue.getJSONObject("lastSchedule")
						: new JSONObject("{" + "\"hc\":\"#616161\"" + "}"));
		dashboardPrefernces.put("dashBoardStatistics",
				jsonprefrenceValue.has("dashBoardStatistics") ? jsonprefrenceValue.getJSONObject("dashBoardStatistics")
						: new JSONObject("{" + "\"hc\":\"#3f51b5\"" + "}"));

		return dashboardPrefernces;
	}

	/**
	 * This method is used to save, Metadata Manager Dash Board
	 * preferences.
	 *
	 * @param userId
	 * @param prefName
	 * @param prefValue
	 */
	public void setMetadataDashboardpreferences(String userId, String prefName, String prefValue) {

		// Save failures are logged and swallowed, so the caller cannot tell whether the preference
		// was stored.
		try {
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			dbUtilDAO.insertORUpdateUserPreference(userId, prefName, prefValue);

		} catch (Exception e) {
			// Log error.
			logger.error(ApplicationUtil.escapeJava("Exception occured in setBGMDashboardpreferences() method: "
					+ e.getMessage()), e);
		}
	}

	public List getSystemEnvironments(int systemId, String environmentName, String status) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvironments(systemId, environmentName, status);
		} catch (Exception e) {
			// Log error
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public SystemForm getSystemDetailsById(String systemId, SystemForm form) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			// A failure returns a fresh form and is not logged, so the form passed in is not
			// handed back.
			return systemdetailsdao.getSystemDetailsById(systemId, form);
		} catch (DaoException e) {
			return new SystemForm();
		}
	}

	public List getSystemDocById(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			// getSystemById is declared to return a SystemVO; the cast to List throws
			// ClassCastException unless the DAO returns a List, and that exception is not caught
			// here.
			return (List) systemdetailsdao.getSystemById(sysId);
		} catch (DaoException e) {
			// Log error
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getProjectDocObj(String docId) {
		SystemDetailsDao systemdao = new SystemDetailsDao();
		try {
			return systemdao.getSystemDocById(docId);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
	}

	public SystemEnvironmentVO getSystemEnvById(String sysEnvironmentName, String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvById(sysEnvironmentName, systemId);
		} catch (DaoException e) {
			// Log error
			logger.error(e.getMessage());
			return new SystemEnvironmentVO();
		}
	}

	public SystemEnvironmentForm getSystemEnvDetailsById(String sysEnvironmentName, String systemId,
			SystemEnvironmentForm sysEnvForm) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		SystemEnvironmentForm sysEnvironmentForm = null;
		String envPassword = null;
		try {
			// Passing -1 as the environment id makes the lookup go by environment name and system
			// id; the int overload below passes empty name and system id with a real id instead.
			sysEnvironmentForm = systemdetailsdao.getSystemEnvDetailsById(sysEnvironmentName, systemId, sysEnvForm, -1);
			// A null secret code is left as is; otherwise the stored value is replaced in place by
			// its decrypted form from ApplicationUtil.decryptPassword, so the returned form
			// carries the plain value.
			if(sysEnvironmentForm.getSecretCode() != null) {
			    envPassword = sysEnvironmentForm.getSecretCode();
				sysEnvironmentForm.setSecretCode(ApplicationUtil.decryptPassword(envPassword));
			}
			WorkflowHelper workflowHelper = new WorkflowHelper(ApplicationUtil.getCurrentUser());
			JSONObject  jsonObj = workflowHelper.getWorkFlowNameAndStage(sysEnvironmentForm.getSce_id()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
			if(jsonObj.has("statusTitle")) sysEnvironmentForm.setWorkflowStatus(jsonObj.getString("statusTitle"));
			else sysEnvironmentForm.setWorkflowStatus("");
            return sysEnvironmentForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
			return new SystemEnvironmentForm();
		}
	}

	public SystemEnvironmentForm getSystemEnvDetailsById(int environmentId, SystemEnvironmentForm sysEnvForm) {

		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		SystemEnvironmentForm sysEnvironmentForm = null;
		CryptoLibrary cryptolibrary = new CryptoLibrary();
		String envPassword = null;
		try {
			sysEnvironmentForm = systemdetailsdao.getSystemEnvDetailsById("", "", sysEnvForm, environmentId);
			// This overload decrypts with CryptoLibrary rather than
			// ApplicationUtil.decryptPassword, so both routes must accept the same stored format
			// for the two overloads to agree.
			if(sysEnvironmentForm.getSecretCode() != null) {
				envPassword = cryptolibrary.decrypt(sysEnvironmentForm.getSecretCode());
				sysEnvironmentForm.setSecretCode(envPassword);
			}
			WorkflowHelper workflowHelper = new WorkflowHelper(ApplicationUtil.getCurrentUser());
			// The workflow stage is looked up by the id passed in, not by the id read back from
			// the form as the other overload does.
			JSONObject  jsonObj = workflowHelper.getWorkFlowNameAndStage(environmentId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
			// When the workflow reply has no statusTitle the status is set to an empty string
			// rather than left null, so callers can always read it.
			if(jsonObj.has("statusTitle")) sysEnvironmentForm.setWorkflowStatus(jsonObj.getString("statusTitle"));
			else sysEnvironmentForm.setWorkflowStatus("");
            return sysEnvironmentForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
			return new SystemEnvironmentForm();
		}
	}

	public List getSystemEnvs(String sysId, boolean isMetadata, boolean iscomponentTree, boolean isMapping) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemEnvs(sysId, isMetadata, iscomponentTree, isMapping);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getSystemEnvs(String sysId, String environementName, String status) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvs(sysId, environementName, status);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getSystemEnvsByConfiguration(String sysId, boolean isMetadata, String loginUser) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			// When no configured environments are found for the user, this falls back to all
			// environments of the system for the given metadata flag, with the component tree and
			// mapping flags off.
			List systemEnvsList = systemdetailsdao.getSystemEnvsByConfiguration(sysId, isMetadata, loginUser);
			if (systemEnvsList.isEmpty()) {
				boolean iscomponentTree = false;
				boolean isMapping = false;
				systemEnvsList = getSystemEnvs(sysId, isMetadata, iscomponentTree, isMapping);
			}
			return systemEnvsList;

		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public List getSystemDocs(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemDocs(sysId);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public String getSystemId(String sysName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemId(sysName);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			// On a DAO failure the name passed in is returned as if it were the id, so callers
			// cannot tell a lookup from a failure by the result.
			return sysName;
		}
	}

	public ArrayList<Hashtable<String, String>> getSystemIds(ArrayList<Hashtable<String, String>> refinedCodeList) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemIds(refinedCodeList);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public String getSystemName(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemName(sysId);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			// An empty string stands for both a failed lookup and, possibly, a system with no
			// name.
			return "";
		}
	}
	/**
	 * The method is used to generate the dynamic Excel.
	 * 
	 * @return the workbook holding the template header row
	 */
	public Workbook downloadTemplate() {
		ExcelHandler excelHandler = new ExcelHandler();
		// The order of getMetaDataList fixes the column order of the header row in the template.
		Workbook wb = excelHandler.exportArrayListToExcelRow(getMetaDataList());
		return wb;
	}

	private ArrayList<String> getMetaDataList() {
		// These names become the header cells exactly as written; renaming or reordering one
		// changes the template users fill in.
		ArrayList<String> metaDataList = new ArrayList<String>();
		metaDataList.add("TABLE_NAME");
		metaDataList.add("TABLE_DEF");
		metaDataList.add("TABLE_COMMENTS");
		metaDataList.add("LOGICAL_TABLE_NAME");
		metaDataList.add("COLUMN_NAME");
		metaDataList.add("COL_DEF");
		metaDataList.add("LOGICAL_COLUMN_NAME");
		metaDataList.add("COL_DATATYPE");
		metaDataList.add("COL_DATA_DOMAIN");
		metaDataList.add("COL_LENGTH");
		metaDataList.add("COL_PRECISION");
		metaDataList.add("COL_DB_DEFAULT_VALUE");
		metaDataList.add("COL_ETL_DEFAULT_VALUE");
		metaDataList.add("COL_IDENTITY_FLAG");
		metaDataList.add("COL_NULLABLE_FLAG");
		metaDataList.add("MIN_VALUE");
		metaDataList.add("MAX_VALUE");
		metaDataList.add("PERCENT_NULL_VALUE");
		metaDataList.add("COL_SCALE");
		metaDataList.add("PRIMARY_KEY_FLAG");
		metaDataList.add("NATURAL_KEY_FLAG");
		metaDataList.add("FOREIGN_KEY_FLAG");
		metaDataList.add("FK_TABLE_NAME");
		metaDataList.add("FK_COLUMN_NAME");
		metaDataList.add("COLUMN_COMMENTS");
		metaDataList.add("TABLE_USER_DEFINITION1");
		metaDataList.add("TABLE_USER_DEFINITION2");
		metaDataList.add("TABLE_USER_DEFINITION3");
		metaDataList.add("TABLE_USER_DEFINITION4");
		metaDataList.add("TABLE_USER_DEFINITION5");
		metaDataList.add("TABLE_USER_DEFINITION6");
		metaDataList.add("TABLE_USER_DEFINITION7");
		metaDataList.add("TABLE_USER_DEFINITION8");
		metaDataList.add("TABLE_USER_DEFINITION9");
		metaDataList.add("TABLE_USER_DEFINITION10");
		metaDataList.add("TABLE_USED_IN_GAP_ANALYTSIS");
		metaDataList.add("COLUMN_USER_DEFINITION1");
		metaDataList.add("COLUMN_USER_DEFINITION2");
		metaDataList.add("COLUMN_USER_DEFINITION3");
		metaDataList.add("COLUMN_USER_DEFINITION4");
		metaDataList.add("COLUMN_USER_DEFINITION5");
		metaDataList.add("COLUMN_USER_DEFINITION6");
		metaDataList.add("COLUMN_USER_DEFINITION7");
		metaDataList.add("COLUMN_USER_DEFINITION8");
		metaDataList.add("COLUMN_USER_DEFINITION9");
		metaDataList.add("COLUMN_USER_DEFINITION10");
		metaDataList.add("COLUMN_USED_IN_GAP_ANALYSIS");
		metaDataList.add("FILE_TYPE");
		metaDataList.add("FILE_STARTING_POSITION");
		metaDataList.add("TABLE_CLASS");
		metaDataList.add("TABLE_ALIAS");
		metaDataList.add("COLUMN_CLASS");
		metaDataList.add("COLUMN_ALIAS");
		metaDataList.add("BUSINESS_KEY_FLAG");

		return metaDataList;
	}

	/**
	 * The method splits the string data with comma and return the list
	 * 
	 * @param rowValues
	 *            - It has the string data.
	 * @param loginuser
	 * @return - It has the List of data objects.
	 */
	public List splitRowValues(List rowValues,String loginuser){
		List templateRowList = new ArrayList<>();
		for (int i = 0; i < rowValues.size(); i++) {
			String rowelement=(String) rowValues.get(i);
			int columnCount;
			String templateRowValues[];
			// String.split drops trailing empty values, so a row of "T1,,," gives a length of 1
			// and only the table name is set. An empty row gives one empty value, not zero.
			templateRowValues=rowelement.split(",");
			columnCount = templateRowValues.length;
			// Only a row made purely of commas, such as ",,,", splits to zero values; that ends
			// the whole call with null, discarding rows already parsed.
			if (templateRowValues.length > 0) {
				TableAttributesVo tableAttributesVo = new TableAttributesVo();
				tableAttributesVo.setTableName(templateRowValues[0]);
				// Each guard sets a field only when the row reaches that position; values past
				// index 16 are ignored. For example, a 6-value row sets table name through column
				// length and leaves precision onward unset.
				if (columnCount > 1)
					tableAttributesVo.setTableComments(templateRowValues[1]);
				if (columnCount > 2)
					tableAttributesVo.setColumnName(templateRowValues[2]);
				if (columnCount > 3)
					tableAttributesVo.setComments(templateRowValues[3]);
				if (columnCount > 4)
					tableAttributesVo.setColumnDataType(templateRowValues[4]);
				if (columnCount > 5)
					tableAttributesVo.setColumnLength(templateRowValues[5]);
				if (columnCount > 6)
					tableAttributesVo.setColumnPrecision(templateRowValues[6]);
				if (columnCount > 7)
					tableAttributesVo.setDBdefaultValue(templateRowValues[7]);
				if (columnCount > 8)
					tableAttributesVo.setETLdefaultValue(templateRowValues[8]);
				if (columnCount > 9)
					tableAttributesVo.setIdentityFlag(templateRowValues[9]);
				if (columnCount > 10)
					tableAttributesVo.setColNullableFlag(templateRowValues[10]);
				if (columnCount > 11)
					tableAttributesVo.setMinValue(templateRowValues[11]);
				if (columnCount > 12)
					tableAttributesVo.setMaxVlaue(templateRowValues[12]);
				if (columnCount > 13)
					tableAttributesVo.setPercentNullValue(templateRowValues[13]);
				if (columnCount > 14)
					tableAttributesVo.setColScale(templateRowValues[14]);
				if (columnCount > 15)
					tableAttributesVo.setPrimaryKeyFlag(templateRowValues[15]);
				if (columnCount > 16)
					tableAttributesVo.setNaturalKeyFlag(templateRowValues[16]);
				// Every parsed row is stamped with the login user, whatever the row holds.
				tableAttributesVo.setCreatedBy(loginuser);
				templateRowList.add(tableAttributesVo);
			} else {

				return null;
			}
		}
		return templateRowList;
	}

}
