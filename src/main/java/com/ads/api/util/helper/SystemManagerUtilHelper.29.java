package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.xml.util.SMXMLUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.util.DBHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts environment import, export and versioning to RequestStatus results and to JSON or XML
 * reply strings for service callers.
 */
public class SystemManagerUtilHelper {
	private SystemManagerUtil _systemManagerUtil;
	private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

	public RequestStatus importEnvironmentHelper(int environmentId, String filePath, DBProperties.Operation operation,
			DBHelper dBHelper) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			File file = new SaferFile(filePath);
			if (!file.exists() || file.isDirectory()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Given file does not exists");
				return requestStatus;
			}
			List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
			if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			LinkedHashMap<String, String> fileFormats = MastersBag
					.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
			// Extensions listed in the UPLOADDOCUMENT_FILE_EXTENSION master are rejected even when
			// the whitelist above accepted them. A null whitelist or master skips that check.
			if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
				return new RequestStatus(false, "Invalid File Format.");
			}
			// The stored environment supplies the database type used to parse the file and the
			// system and environment names for the form.
			SMEnvironment sme = this.getEnvironment(environmentId);

			SMEnvironment environment = SMXMLUtil.loadEnvironmentNew(filePath, true, new ArrayList<>(),
					this._systemManagerUtil.getUserDetails().getUserId(), sme.getDatabaseType());

			SystemEnvironmentForm environmentForm = new SystemEnvironmentForm();
			environmentForm.setSystemId(sme.getSystemId() + "");
			environmentForm.setSce_id(environmentId);

			environmentForm.setSystemName(sme.getSystemName());
			environmentForm.setSysEnvironmentName(sme.getSystemEnvironmentName());

			environmentForm.setDataBaseType(sme.getDatabaseType());

			List<String> tableNames = environment.getTables().stream().map(table -> table.getTableName())
					.collect(Collectors.toList());
			List<String> metadataSelectionList = new ArrayList<String>();

			// An input with no tables fails before any save. ETL environments call them Components
			// in the message.
			if (tableNames.isEmpty()) {
				requestStatus.setRequestSuccess(false);
				String tableType = sme.getDatabaseType().equals("ETL") ? "Components" : "Tables";
				requestStatus.setStatusMessage(tableType + " does not exists in the given input file");
				return requestStatus;
			}

			// "schema.table" is selected as "table (schema)"
			tableNames.stream().forEach(tableName -> {
				String schemaName = "";
				String tabName = "";
				if (tableName.contains(".")) {
					schemaName = tableName.substring(0, tableName.indexOf("."));
					tabName = tableName.substring(tableName.indexOf(".") + 1, tableName.length());
					metadataSelectionList.add(tabName.concat(" (").concat(schemaName).concat(")"));
				} else {
					metadataSelectionList.add(tableName);
				}
			});

			boolean freshUpload = false;
			boolean insertMode = false;
			boolean appendMode = false;
			boolean updateExisting = false;
			// Only FRESH_UPLOAD sets freshUpload, only UPDATE_APPEND sets updateExisting, and only
			// UPDATE_APPEND_INVALIDATE sets appendMode. APPEND and any other operation leave all
			// four flags false, and insertMode stays false for every operation.
			switch (operation) {
			case FRESH_UPLOAD:
				freshUpload = true;
				break;
			case UPDATE_APPEND:
				appendMode = false;
				updateExisting = true;
				break;
			case APPEND:
				insertMode = false;
				break;
			case UPDATE_APPEND_INVALIDATE:
				appendMode = true;
				break;
			default:
				break;
			}
			DBEnvironment dbenvironment = new SystemEnvironmentHelper().getMetadataFromFile(filePath, environmentForm,
					metadataSelectionList, false, true, dBHelper.isParseHiveComplexDataType(),
					this._systemManagerUtil.getUserDetails().getUserId());

			// Steward details are copied only when the stored environment has the steward flag
			// set.
			if (sme.isDataStewardChecked()) {
				dbenvironment.setDataStewardName(sme.getDataStewardName());
				dbenvironment.setDataStewardChecked(sme.isDataStewardChecked());
			}
			dbenvironment.setValidateData(dBHelper.isValidateData());
			dbenvironment.setEnvironmentId(sme.getEnvironmentId());
			// Names are compared case-insensitively. Any other type keeps whatever environment
			// type the file parse produced.
			if (dbenvironment.getDatabseType().equalsIgnoreCase("SqlServerWindows")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.SqlServerWindows);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("Hortonworks")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataHortonWorks);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("Cloudera")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataCloudera);
			} else if (dbenvironment.getDatabseType().equalsIgnoreCase("MapR")) {
				dbenvironment.setEnvironmentType(DBEnvironment.DatabaseType.BigDataMapR);
			}
			DBOperationHelper _dbHelper = MetaDataLoader.saveEnvironment(freshUpload, appendMode, insertMode,
					dbenvironment, false, updateExisting, dBHelper, false);

			HashMap<String, Object> userObject = new HashMap<String, Object>();
			// The summary is attached whether or not the save below succeeds.
			if (dBHelper.isGenerateSummary()) {
				JSONArray resultJson = DatabaseUtil.generateDBEnvironmentSummary(dbenvironment);
				userObject.put("SUMMARY", resultJson);
				requestStatus.setUserObject(userObject);
			}

			if (_dbHelper.isSuccessful()) {
				SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper();
				environmentHelper.setUserDetails(this._systemManagerUtil.getUserDetails());
				boolean updateMetadataProperties = false;
				environmentHelper.saveProperties(sme.getSystemId(), dbenvironment,
						this._systemManagerUtil.getUserDetails().getUserId(), filePath, insertMode, updateExisting,
						appendMode, freshUpload, false, false, true, false, updateMetadataProperties);
				environmentHelper.insertBusinessTermIdsByPath(dbenvironment, appendMode, updateExisting);
				// The names are copied into final locals so the anonymous Runnable can capture
				// them.
				final String syncSystemName = environmentForm.getSystemName();
				final String syncSystemEnvironmentName = environmentForm.getSysEnvironmentName();
				// Source and target metadata sync runs on a separate thread after the save. It may
				// still be running when the reply is sent, and its failures are only logged, never
				// reflected in requestStatus.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							MetaDataLoader.autoUpdateSourceMetadata(syncSystemName, syncSystemEnvironmentName);
							MetaDataLoader.autoUpdateTargetMetadata(syncSystemName, syncSystemEnvironmentName);
						} catch (Exception ex) {
							logger.error(ex.getMessage(), ex);
						}
					}

				}).start();

				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Environment Imported Successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(_dbHelper.getMessage());
				requestStatus.setStatusDescription(_dbHelper.getMessage());
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			requestStatus.setStatusDescription(ex.getMessage());
			logger.error(ex.getMessage(), ex);
		}
		return requestStatus;
	}

	/**
	 * Exports and wraps the result as {"Output": ...}. On an exception the error is logged and
	 * only {} is returned, or its XML form.
	 */
	public String exportEnvironmentAs(int environmentId, String fileExtension, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = exportEnvironment(environmentId,
					APIConstants.FileExtension.getFileExtension(fileExtension));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * dbHelperObjJson must map onto DBHelper. Parse or import errors are logged and leave Output
	 * absent.
	 */
	public String importEnvironmentAs(int environmentId, String dbHelperObjJson, String dbOperation,
			String fileExtension, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			DBHelper dBHelper = (DBHelper) mapper.readValue(dbHelperObjJson, DBHelper.class);
			RequestStatus req = importEnvironment(environmentId, dBHelper,
					DBProperties.Operation.getOperationType(dbOperation),
					APIConstants.FileExtension.getFileExtension(fileExtension));
			// Lets beans with no serializable properties be written instead of failing the whole
			// reply.
			mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
			String opJSON = mapper.writeValueAsString(req);

			HashMap<String, Object> userObj = req.getUserObject() == null ? new HashMap<String, Object>()
					: (HashMap<String, Object>) req.getUserObject();

			// The SUMMARY entry in the serialized userObject is replaced with the original
			// JSONArray held in the RequestStatus.
			JSONArray summaryDetails = (userObj.containsKey("SUMMARY") ? (JSONArray) userObj.get("SUMMARY") : null);
			JSONObject result = new JSONObject(opJSON);

			if (summaryDetails != null) {
				JSONObject userObjectJson = result.getJSONObject("userObject");
				userObjectJson.put("SUMMARY", summaryDetails);
			}
			output.put("Output", result);
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Checks run in order: id, description, label characters, label length, description length,
	 * then permission. The first failure is returned.
	 */
	public RequestStatus versionEnvironment(int environmentId, String changeDescription, String versionLabel) {
		RequestStatus requestStatus = new RequestStatus();

		// Ids below 1 are rejected before any lookup.
		if (environmentId < 1) {
			return new RequestStatus(false, "Environment Id is Mandatory");
		}

		if (StringUtils.isEmpty(changeDescription)) {
			return new RequestStatus(false, "Change Description is Mandatory");
		}
		// The label is tested with matches(), so it is refused here only when every character
		// falls outside the class. An empty label has no characters to match and passes.
		String versionLabelChars = "[^\\p{L}\\p{M}\\p{N}%-_.\\s]+";
		Pattern pattern = Pattern.compile(versionLabelChars);
		Matcher matcher = pattern.matcher(versionLabel);
		if (matcher.matches()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(
					"Version Label will not allow special characters except hyphen(-) underscore(_) and dot(.)");
			return requestStatus;
		}
		// Limits are 50 characters for the label and 4000 for the description.
		if (versionLabel.length() > 50) {
			return new RequestStatus(false, "Version Label will not allow more than 50 characters");
		}
		if (changeDescription.length() > 4000) {
			return new RequestStatus(false, "ChangeDescription  will not allow more than 4000 characters");
		}
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.versionenv", this._systemManagerUtil.getUserDetails())) {
			SystemEnvironmentHelper helper = new SystemEnvironmentHelper();

			try {
				SMEnvironment environment = getEnvironmentById(environmentId);
				if (environment == null)
					return new RequestStatus(false, "Invalid environment Id");
				// Environments with status "Passive" cannot be versioned.
				if (environment.getStatus().equals("Passive"))
					return new RequestStatus(false, "Cannot Version Archieved Environment");

				helper.setUserDetails(this._systemManagerUtil.getUserDetails());
				environment.setChangeDescription(changeDescription);
				environment.setVersionLabel(versionLabel);
				requestStatus = helper.versionEnvironment(environment);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Environment Versioned Successfully");
				} else {
					requestStatus.setStatusMessage("Failed to Version Environment");
				}
			} catch (Exception ex) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
			}

			return requestStatus;
		} else {
			return this._systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.versionenv");
		}

	}

	/**
	 * A null label or the placeholder "?" is sent as an empty label.
	 */
	public String versionEnvironmentAs(int environmentId, String changeDescription, String versionLabel,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			if (versionLabel == null || versionLabel.equals("?"))
				versionLabel = "";
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = versionEnvironment(environmentId, changeDescription, versionLabel);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception ex) {
			logger.error("Exception Occured: ", ex);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Copies the five fields one for one, keeping list order. copyToSensitiveDataIndicators is the
	 * reverse mapping over the same fields.
	 */
	public List<SDIClassification> copyToSdiClassifications(List<SDIAssociation> sdiAssociationsList) {
		List<SDIClassification> sdiClassifications = new ArrayList<SDIClassification>();
		for (SDIAssociation sdiAssociation : sdiAssociationsList) {
			SDIClassification sdiClassification = new SDIClassification();
			sdiClassification.setObjectId(sdiAssociation.getObjectId());
			sdiClassification.setObjectTypeId(sdiAssociation.getObjectTypeId());
			sdiClassification.setId(sdiAssociation.getSdiClassId());
			sdiClassification.setName(sdiAssociation.getSdiClassName());
			sdiClassification.setDescription(sdiAssociation.getSdiDescription());
			sdiClassifications.add(sdiClassification);
		}
		return sdiClassifications;
	}

	public List<SDIAssociation> copyToSensitiveDataIndicators(List<SDIClassification> sdiClassifications) {
		List<SDIAssociation> sdiAssociationsList = new ArrayList<SDIAssociation>();
		for (SDIClassification sdiClassification : sdiClassifications) {
			SDIAssociation sdiAssociation = new SDIAssociation();
			sdiAssociation.setObjectId(sdiClassification.getObjectId());
			sdiAssociation.setObjectTypeId(sdiClassification.getObjectTypeId());
			sdiAssociation.setSdiClassId(sdiClassification.getId());
			sdiAssociation.setSdiClassName(sdiClassification.getName());
			sdiAssociation.setSdiDescription(sdiClassification.getDescription());
			sdiAssociationsList.add(sdiAssociation);
		}
		return sdiAssociationsList;
	}

	/**
	 * Uses a fresh DBHelper with SDI import on and the given reference-id choice. All other
	 * options keep their defaults.
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation,
			boolean useReferenceId) {
		DBHelper dbHelper = new DBHelper();
		dbHelper.setImportSdi(true);
		dbHelper.setUseReferenceId(useReferenceId);
		return updateEnvironmentMetadata(dbEnvironment, operation, dbHelper);
	}

}
