/*
 * Wraps the form DAO for saving, updating, deleting and reading forms, their fields and their
 * object scopes, and records a history event after a successful save, update or delete. Default
 * form definitions come from the loader's static map, shaped as form name to group name to field
 * key to property map. Field updates merge the submitted property maps into the stored custom
 * field set before writing. The remaining methods flatten grouped fields, pick fields that carry
 * validation rules, and fill empty table, column and UDF values from field default values.
 * userDetails must be set before any method that records history, passes it to the DAO or reads
 * app settings.
 */
package com.ads.common.forms.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.forms.ADSFormsLoader;
import com.ads.common.forms.dao.ADSFormsDAO;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

public class ADSFormsHelper {

	private static final Logger logger = LogManager.getLogger(ADSFormsHelper.class);
	/**
	 * Supplies the user id for history events, is passed to some DAO writes, and provides app
	 * settings in getCriteriaFields; it stays null until setUserDetails is called, and those
	 * methods then fail with a NullPointerException.
	 */
	private UserDetails userDetails;
	/**
	 * Each helper instance gets its own DAO from the constructor.
	 */
	private ADSFormsDAO formDAO;

	public ADSFormsHelper() {
		formDAO = new ADSFormsDAO();
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * This method will return the default form fields
	 */
	public static Map<String, Map<String, Map<String, Object>>> getADSDefaultFormFieldsByName(String formName) {
		// An unknown form name yields a fresh empty map rather than null.
		if (ADSFormsLoader.getADSDefaultForms().containsKey(formName)) {
			return ADSFormsLoader.getADSDefaultForms().get(formName);
		} else {
			return new HashMap<String, Map<String, Map<String, Object>>>();
		}
	}

	/**
	 * Walks the groups of the named form and returns the property map of the first group that
	 * holds the key, so group iteration order decides which one wins if the key appears twice;
	 * with no form or no match the result is an empty map.
	 */
	public static Map<String, Object> getADSDefaultFormProps(String formName, String key) {
		Map<String, Object> propertiesMap = new HashMap<>();
		if (ADSFormsLoader.getADSDefaultForms().containsKey(formName)) {
			Map<String, Map<String, Map<String, Object>>> defaultFormMap = ADSFormsLoader.getADSDefaultForms()
					.get(formName);
			for (Map.Entry<String, Map<String, Map<String, Object>>> entry : defaultFormMap.entrySet()) {
				if (entry.getValue().containsKey(key)) {
					propertiesMap = entry.getValue().get(key);
					break;
				}
			}
		}
		return propertiesMap;
	}

	public RequestStatus saveForm(ADSForm form) {
		// History is written only after the DAO reports success; the new record id comes back as a
		// string in the status and is parsed to an int, so a non-numeric id throws
		// NumberFormatException after the save has already happened.
		RequestStatus requestStatus = formDAO.saveForm(form);
		if (requestStatus.isRequestSuccess()) {

			// Code for "Add" history event
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, form.toString().replaceAll("null", ""),
					Integer.parseInt(requestStatus.getId()), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID),
					userDetails.getUserId());
		}
		return requestStatus;
	}

	public RequestStatus saveFormFields(List<KeyValue> formFields) {
		// Pure delegation; the current user is passed along so the DAO can attribute the write.
		return formDAO.saveFormFields(formFields, userDetails);

	}

	public RequestStatus updateForm(ADSForm form) {
		// Unlike saveForm, the history event uses the id already on the form, not one from the
		// returned status.
		RequestStatus requestStatus = formDAO.updateForm(form);
		if (requestStatus.isRequestSuccess()) {

			// Code for "Update" history event
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, form.toString().replaceAll("null", ""),
					form.getFormId(), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Method to update form fields
	 */
	public RequestStatus updateFormFields(ADSForm form) {
		// Starts from the fields already stored for this form, keyed by field key, so fields not
		// submitted in this update are kept and written back unchanged.
		Map<String, KeyValue> formFiledsMap = formDAO.getCustomFormFieldsById(form);
		// Stays unsuccessful unless the DAO call runs or there is nothing to update, so a
		// conversion failure returns a failed status.
		RequestStatus reqStatus = new RequestStatus<>(false);
		try {
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Map<String, Map<String, Object>>> updatedFiledsMap = form.getFormFields();

			if (updatedFiledsMap != null && !updatedFiledsMap.isEmpty()) {
				for (Map.Entry<String, Map<String, Map<String, Object>>> groupEntry : updatedFiledsMap.entrySet()) {
					for (Map.Entry<String, Map<String, Object>> formFieldsEntry : groupEntry.getValue().entrySet()) {
						// Jackson maps the property map onto a KeyValue bean; a property it cannot
						// map makes convertValue throw IllegalArgumentException, which the catch
						// below logs.
						KeyValue kv = mapper.convertValue(formFieldsEntry.getValue(), KeyValue.class);
						kv.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
						kv.setObjectId(String.valueOf(form.getFormId()));
						kv.setKey(formFieldsEntry.getKey());
						// The group name is dropped here, so a key submitted in two groups keeps
						// only the last one, and a submitted key replaces the stored entry with
						// the same key.
						formFiledsMap.put(formFieldsEntry.getKey(), kv);
					}
				}
				// The full merged set, not only the changed fields, is handed to the DAO.
				List<KeyValue> keyValues = new ArrayList<>();
				formFiledsMap.entrySet().forEach(entry -> {
					keyValues.add(entry.getValue());
				});
				form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				reqStatus = formDAO.updateFormFields(form, keyValues, userDetails);
			} else {
				// An absent or empty field map counts as success without touching the database.
				reqStatus.setRequestSuccess(true);
			}
		} catch (IllegalArgumentException e) {
			logger.error("Exception while updating the form fields in method updateFormFields", e);
		}
		return reqStatus;
	}

	public List<ADSForm> getADSForms(ADSForm form) {
		List<ADSForm> formList = formDAO.getBaseForms(form);
		return formList;
	}

	public List<ADSForm> getAllForms() {
		List<ADSForm> formList = formDAO.getAllForms();
		return formList;
	}

	public ADSForm getCustomFormById(ADSForm form) {
		ADSForm customForm = formDAO.getCustomFormById(form);
		return customForm;
	}

	public ADSForm getFormFieldsById(ADSForm form) {
		ADSForm customForm = formDAO.getFormFieldsById(form);
		return customForm;
	}

	// Delete Scopes
	public RequestStatus deleteScopes(ADSObjectToObjectScope objectScope) {
		return formDAO.deleteScopes(objectScope);
	}

	/**
	 * Old scopes are removed first using the single scope on the form, and new scopes from the
	 * list are saved only if that delete succeeds; an empty list then counts as success, which
	 * clears all scopes.
	 */
	public RequestStatus saveObjectScopes(ADSForm form) {
		RequestStatus reqSt = new RequestStatus<>(false);
		if (deleteScopes(form.getObjToObjScope()).isRequestSuccess()) {
			reqSt = form.getObjToObjScopes().isEmpty() ? new RequestStatus<>(true) : formDAO.saveObjectScopes(form);
		}
		return reqSt;
	}

	public RequestStatus deleteForm(ADSForm form) {
		// Same pattern as saveForm and updateForm: the history event is written only on success
		// and uses the form's own id.
		RequestStatus requestStatus = formDAO.deleteForm(form);
		if (requestStatus.isRequestSuccess()) {

			// Code for "Delete" history event
			HistoryDAO.historyEvent(4, form.toString().replaceAll("null", ""),
					form.getFormId(), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Resolves the form to show for a scope: starts from the named base form and, if a custom form
	 * exists for the scope, switches to the custom form's id before loading fields.
	 */
	public ADSForm getCustomForm(ADSObjectToObjectScope objectScope, String baseFormName) {
		ADSForm form = getBaseFormByName(baseFormName);
		form.setObjToObjScope(objectScope);
		RequestStatus requestStatus = isCustomFormExists(form);
		if (requestStatus.isRequestSuccess()) {
			// On success the status carries the scope of the existing custom form, whose object id
			// is the custom form id.
			objectScope = (ADSObjectToObjectScope) requestStatus.getUserObject();
			form.setObjectTypeId(objectScope.getObjectTypeId());
			// The base form id must be copied before the next line overwrites formId with the
			// custom form id, or the base id would be lost.
			form.setBaseFormId(form.getFormId());
			form.setFormId(Integer.parseInt(objectScope.getObjectId()));

			form = getFormFieldsById(form);

		} else {
			// No custom form, so fields are loaded for the base form under the requested scope's
			// object type.
			form.setObjectTypeId(objectScope.getObjectTypeId());
			form = getFormFieldsById(form);
		}
		return form;
	}

	public ADSForm getBaseFormByName(String formName) {
		return formDAO.getBaseFormByName(formName);
	}

	public RequestStatus isCustomFormExists(ADSForm form) {
		return formDAO.isCustomFormExists(form);
	}

	public RequestStatus isFormExists(String formName) {
		return formDAO.isFormExists(formName);
	}

	public RequestStatus deleteObjectScope(ADSObjectToObjectScope objectScope) {
		return formDAO.deleteObjectScope(objectScope);
	}

	/**
	 * This method will return the objects which are associated with the form
	 * 
	 * @param form
	 * @return
	 */
	public List<String> getAssociatedObjects(ADSForm form) {
		return formDAO.getAssociatedObjects(form);
	}

	/**
	 * This method will return the List of Metadata Object Ids which is associated
	 * with form input objects
	 * 
	 * @param form
	 * @return
	 */
	public List<String> getAssociatedMetadataIds(ADSForm form) {
		return formDAO.getAssociatedMetadataIds(form);
	}

	/**
	 * This method will return the associated objects of the given scope as XML
	 * 
	 * @param objectToObjectScope
	 * @return
	 */
	public String getEnvAssociatedObjectsXML(ADSObjectToObjectScope objectToObjectScope) {
		return formDAO.getEnvAssociatedObjectsXML(objectToObjectScope);
	}

	/**
	 * Methods will return all form fields in linear structure
	 * 
	 * @param formGroups
	 * @return formFields
	 * 
	 */
	public Map<String, Map<String, Object>> getFormFields(Map<String, Map<String, Map<String, Object>>> formGroups) {
		// Flattens groups into one map keyed by field key; when two groups share a key the group
		// iterated later overwrites the earlier one, and the HashMap keeps no order.
		Map<String, Map<String, Object>> formFields = new HashMap<>();
		formGroups.entrySet().forEach(groupEntry -> {
			formFields.putAll(groupEntry.getValue());
		});
		return formFields;
	}

	/**
	 * Methods will return the "mandatory" or "regularExpression" form fields in
	 * linear structure
	 * 
	 * @param formGroups
	 * @return formFields
	 * 
	 */
	public Map<String, Map<String, Object>> getCriteriaFields(Map<String, Map<String, Map<String, Object>>> formGroups,
			String type) {
		// Passes false, so the schema name field is never excluded by this overload.
		return getCriteriaFields(formGroups, type, false);
	}

	/**
	 * Methods will return the "mandatory" or "regularExpression" form fields in
	 * linear structure
	 * 
	 * @param formGroups
	 * @return formFields
	 * 
	 */
	public Map<String, Map<String, Object>> getCriteriaFields(Map<String, Map<String, Map<String, Object>>> formGroups,
			String type, Boolean noSchemaFlag) {

		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		ApplicationSettingsVO appSettingVo = userDetails.getAppSettingsVo();
		List<Map<String, String>> userDefColMapList = null;
		String keyString = "";
		// type must be exactly TABLE or COLUMN; any other value, including null, throws a
		// RuntimeException.
		if ("TABLE".equals(type)) {
			userDefColMapList = helper.getTableUserDefinedFields(appSettingVo, new TablesVo());
			// Only the length of this prefix is used, to cut it off UDF field keys before the
			// hidden-field lookup below.
			keyString = "com.ads.mm.stb.tabsflexfdsud";
		} else if ("COLUMN".equals(type)) {
			userDefColMapList = helper.getColumnUserDefinedFields(appSettingVo, new TableColumnVo());
			keyString = "com.ads.mm.stb.colsflexfdsud";
		} else {
			throw new RuntimeException("userDefColMapList Object Not Found in getCriteriaFields");
		}
		// Element 1 of the returned list is read as the map of hidden user-defined fields, keyed
		// by the part of the UDF key after the prefix.
		Map<String, String> hiddenUDFields = userDefColMapList.get(1);

		/**
		 * Method will return only those fields which has "mandatory" or
		 * "regularExpression" *
		 */
		Map<String, Map<String, Object>> formFields = new LinkedHashMap<>();
		for (Map.Entry<String, Map<String, Map<String, Object>>> groupEntry : formGroups.entrySet()) {
			if (!"com.ads.sm.table.udf".equals(groupEntry.getKey()) && !"com.ads.sm.column.udf".equals(groupEntry.getKey())) {
				for (Map.Entry<String, Map<String, Object>> subEntry : groupEntry.getValue().entrySet()) {
					Map<String, Object> obj = subEntry.getValue();
					// A field qualifies only if it has both properties and either mandatory is the
					// string true or regularExpression is non-empty; a field with only one of the
					// two keys is never included.
					if (obj.containsKey("mandatory") && obj.containsKey("regularExpression")) {
						if ((!ApplicationUtil.isNullOrEmpty(String.valueOf(obj.get("mandatory"))) && "true".equals(String.valueOf(obj.get("mandatory")))) ||
								(!ApplicationUtil.isNullOrEmpty(String.valueOf(obj.get("regularExpression"))))) {
							// The schema name field is left out only when noSchemaFlag is true; a
							// null noSchemaFlag throws on unboxing when this check is reached.
							if (!subEntry.getKey().equals("com.ads.sm.table.schemaname") || !noSchemaFlag) {
								formFields.put(subEntry.getKey(), subEntry.getValue());
							}
						}
					}
				}
			} else {
				// UDF groups: hidden UDF columns are skipped
				List<String> defaultKeyList = new ArrayList<>(groupEntry.getValue().keySet());
				// UDF keys are sorted alphanumerically so their order in the result is stable,
				// while other groups keep their map's iteration order.
				ApplicationUtil.alphaNumericSort(defaultKeyList);
				for (String key : defaultKeyList) {
					// The first keyString.length() characters are removed whatever they are; for a
					// key of the TABLE prefix followed by 3, the lookup key is 3, and a key
					// shorter than the prefix throws StringIndexOutOfBoundsException.
					if (!hiddenUDFields.containsKey(key.substring(keyString.length()))) {
						Map<String, Object> obj = groupEntry.getValue().get(key);
						if (obj.containsKey("mandatory") && obj.containsKey("regularExpression")) {
							if ((!ApplicationUtil.isNullOrEmpty(String.valueOf(obj.get("mandatory"))) && "true".equals(String.valueOf(obj.get("mandatory")))) ||
									(!ApplicationUtil.isNullOrEmpty(String.valueOf(obj.get("regularExpression"))))) {
								formFields.put(key, obj);
							}
						}
					}
				}
			}
		}
		return formFields;
	}

	/**
	 * This method fills the empty UDF values (keys 1 to 10) with the default
	 * values of the matching form fields (parentKey followed by the UDF key).
	 * 
	 * @param udfs
	 * @param fields
	 * @param parentKey
	 */
	public void metadataManagerFormUDFsMapper(Map<String, String> udfs, Map<String, Map<String, Object>> fields,
			String parentKey) {

		// Checks UDF keys 1 through 10 only; keys missing from udfs are not added and non-empty
		// values are kept.
		for (int i = 1; i <= 10; i++) {
			String key = String.valueOf(i);
			if (udfs.containsKey(key)) {
				if (ApplicationUtil.isNullOrEmpty(udfs.get(key))) {
					// With parentKey P and key 4, the default comes from field P4; a missing field
					// or a null defaultValue throws NullPointerException.
					udfs.put(key, fields.get(parentKey + key).get("defaultValue").toString());
				}
			}
		}

	}

	/**
	 * Each table attribute is filled from its field's defaultValue only when empty, so existing
	 * values are never overwritten.
	 */
	public void mapMetadataManagerTableDefaultValues(TablesVo table, Map<String, Map<String, Object>> fields) {

		// Every field key read here must exist in fields with a non-null defaultValue whenever the
		// matching attribute is empty, or a NullPointerException stops the remaining assignments.
		if (ApplicationUtil.isNullOrEmpty(table.getNumberRows()))
			table.setNumberRows(fields.get("com.ads.sm.table.noofrows").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(table.getTableDefinition()))
			table.setTableDefinition(fields.get("com.ads.sm.table.def").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(table.getTableComments()))
			table.setTableComments(fields.get("com.ads.sm.table.cmnts").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(table.getLogicalTableName()))
			table.setLogicalTableName(
					fields.get("com.ads.sm.table.logicaltabname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(table.getExpandedLogicalName()))
			table.setExpandedLogicalName(
					fields.get("com.ads.sm.table.expandedlogicalname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(table.getTableAlias()))
			table.setTableAlias(fields.get("com.ads.sm.table.alias").get("defaultValue").toString());

	}

	/**
	 * Same fill-if-empty rule as the table version, applied to column attributes; a missing field
	 * key or null defaultValue throws NullPointerException and leaves the later attributes
	 * untouched.
	 */
	public void mapMetadataManagerColumnDefaultValues(TableColumnVo column, Map<String, Map<String, Object>> fields) {

		if (ApplicationUtil.isNullOrEmpty(column.getColumnDataType()))
			column.setColumnDataType(fields.get("com.ads.sm.column.datatype").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getStorageType()))
			column.setStorageType(
					fields.get("com.ads.sm.column.storagetype").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnDataDomain()))
			column.setColumnDataDomain(
					fields.get("com.ads.sm.column.datadomain").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnLength()))
			column.setColumnLength(fields.get("com.ads.sm.column.length").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnPrecision()))
			column.setColumnPrecision(
					fields.get("com.ads.sm.column.precsn").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnScale()))
			column.setColumnScale(fields.get("com.ads.sm.column.scale").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnDBDefaultValue()))
			column.setColumnDBDefaultValue(
					fields.get("com.ads.sm.column.dbdefval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getPercentNullValue()))
			column.setPercentNullValue(
					fields.get("com.ads.sm.column.percentnullval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getFk_table_Name()))
			column.setFk_table_Name(
					fields.get("com.ads.sm.column.foreignkeytblname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getFk_column_Name()))
			column.setFk_column_Name(
					fields.get("com.ads.sm.column.foreignkeycolname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnETLDefaultValue()))
			column.setColumnETLDefaultValue(
					fields.get("com.ads.sm.column.etldefval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getMaxValue()))
			column.setMaxValue(
					fields.get("com.ads.sm.column.maxval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getMinValue()))
			column.setMinValue(
					fields.get("com.ads.sm.column.minval").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getFileStartingPosition()))
			column.setFileStartingPosition(
					fields.get("com.ads.sm.column.filestartingpos").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnDefination()))
			column.setColumnDefination(
					fields.get("com.ads.sm.column.def").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnComments()))
			column.setColumnComments(
					fields.get("com.ads.sm.column.cmnts").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getLogicalColumnName()))
			column.setLogicalColumnName(
					fields.get("com.ads.sm.column.logicalcolname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getExpandedLogicalName()))
			column.setExpandedLogicalName(
					fields.get("com.ads.sm.column.expandedlogicalname").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getSdiDescription()))
			column.setSdiDescription(
					fields.get("com.ads.sm.column.sdidesc").get("defaultValue").toString());
		if (ApplicationUtil.isNullOrEmpty(column.getColumnAlias()))
			column.setColumnAlias(
					fields.get("com.ads.sm.column.alias").get("defaultValue").toString());

	}

	/**
	 *
	 * @param objectTypeId,ScopeObjectId,ScopeObjectTypeid
	 * @return form
	 *
	 */
	public ADSForm getAssociatedFormObject(String objectTypeId, String scopeObjectId, String scopeObjectTypeId) {
		// Pure delegation; the three ids are passed to the DAO as strings without checks.
		return formDAO.getAssociatedFormObject(objectTypeId, scopeObjectId, scopeObjectTypeId);
	}

}
