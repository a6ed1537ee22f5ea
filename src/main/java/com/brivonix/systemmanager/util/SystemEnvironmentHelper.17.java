package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.util.Validator;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.dao.SystemResourceDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Environment metadata operations: column property export, workflow assignment revalidation and
 * the data validation report. userDetails is handed to the workflow and form helpers.
 */
public class SystemEnvironmentHelper {
	
private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);

	/** The user details. */
	private UserDetails userDetails;
	
	
	/**
	 * Builds one ordered row per column of the environment for tabular export. Fixed properties
	 * are keyed by headersList, followed by the column's key-value pairs. Booleans are rendered as
	 * "Y"/"N".
	 */
	public ArrayList<Map<String, Object>> loadColumnProperties(
			int environmentId, List<String> headersList) throws DaoException {
		SMEnvironment environment = new SMEnvironment();

		LinkedList<SMTable> tables = new LinkedList<SMTable>();

		ArrayList tableIds = new ArrayList();

		ArrayList<Integer> columnIds = new ArrayList<Integer>();

		List<Collection<SMColumn>> columns = new ArrayList<Collection<SMColumn>>();
		// The environment has to be filled before its schemas and tables are walked below.
		fillMetadata(environmentId, environment, false);
		fillMetadataWorkflowStatus(environmentId, environment);

		environment.getSchemas().forEach(
				schema -> tables.addAll(schema.getAllTables()));

		tables.forEach(x -> {
			tableIds.add(x.getSTMId());
			columns.add(x.getColumns());

		});

		columns.forEach(column -> {
			column.forEach(smcol -> {
				columnIds.add(smcol.getSTCMId());
			});
		});

		// Key-value pairs per column id
		Map<Integer, List<KeyValue>> extendedPropertiesMap = new HashMap<>();

		KeyValueHelper keyValueHelper = new KeyValueHelper();
		// Foreach column get all the KV pair all the column levels
		columnIds.stream().forEach(
				columnId -> {
					KeyValue keyValue = new KeyValue();
					keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					keyValue.setObjectId(String.valueOf(columnId));
					keyValue.setFromParent(true);
					extendedPropertiesMap.put(columnId,
							keyValueHelper.getAllKeyValues(keyValue));
				});

		Collection<List<KeyValue>> values = extendedPropertiesMap.values();

		List<KeyValue> colextendedProperties = values.stream()
				.map(list -> list).flatMap(Collection::stream)
				.collect(Collectors.toList());

		List<String> extndPropKeys = colextendedProperties.stream()
				.map(keyVo -> keyVo.getKey()).collect(Collectors.toList());

		ArrayList<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		Map<String, Object> colMap = null;
		for (Collection<SMColumn> column : columns) {
			for (SMColumn smcol : column) {
				// loop through the headersList to get the property
				// for each step we construct a LinkedHashMap that contains
				// tableName and columnName and other settings
				// each row is then added into an ArrayList
				colMap = new LinkedHashMap<String, Object>(); // order and
				// value.
				int counter = 0;
				// Each put takes the next header name, so headersList must hold at least 46 names
				// in exactly this order: 42 fixed properties, then created by/date and modified
				// by/date. A shorter list throws IndexOutOfBoundsException, and extra names are
				// ignored. A repeated name overwrites the earlier value but keeps the earlier
				// position.
				colMap.put(headersList.get(counter++), smcol.getTableName());
				colMap.put(headersList.get(counter++), smcol.getColumnName());
				colMap.put(headersList.get(counter++),
						smcol.getExpandedLogicalName());
				colMap.put(headersList.get(counter++), smcol.getWorkflowStatus());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDatatype());
				colMap.put(headersList.get(counter++), smcol.getStorageType());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDataDomain());
				colMap.put(headersList.get(counter++), smcol.getColumnLength());
				colMap.put(headersList.get(counter++),
						smcol.getColumnPrecision());
				colMap.put(headersList.get(counter++), smcol.getColumnScale());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDBDefaultValue());
				colMap.put(headersList.get(counter++),
						(smcol.isColumnIdentityFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						(smcol.isColumnNullableFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						smcol.getPercentNullValue());
				colMap.put(headersList.get(counter++),
						smcol.isNaturalKeyFlag() == true ? "Y" : "N");
				
				colMap.put(headersList.get(counter++),
						smcol.isPrimaryKeyFlag() == true ? "Y" : "N");
				colMap.put(headersList.get(counter++),
						smcol.isForeignKeyFlag() == true ? "Y" : "N");
				
				colMap.put(headersList.get(counter++),
						smcol.getForeignKeyTableName());
				colMap.put(headersList.get(counter++),
						smcol.getForeignKeyColumnName());
				
				colMap.put(headersList.get(counter++),
						smcol.getColumnETLDefaultValue());
				colMap.put(headersList.get(counter++),
						smcol.getMinimumValue());
				colMap.put(headersList.get(counter++),
						smcol.getMaximumValue());
				colMap.put(headersList.get(counter++),
						smcol.getFileStartingPosition());
				colMap.put(headersList.get(counter++),
						smcol.getDataStewardName());
				colMap.put(headersList.get(counter++),
						smcol.getColumnDefinition());
				colMap.put(headersList.get(counter++),
						smcol.getColumnComments());
				colMap.put(headersList.get(counter++),
						smcol.getLogicalColumnName());
				colMap.put(headersList.get(counter++),
						(smcol.isUsedInGapAnalysis() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						(smcol.isSDIFlag() == true ? "Y" : "N"));
				colMap.put(headersList.get(counter++),
						smcol.getColumnClass());
				colMap.put(headersList.get(counter++),
						smcol.getColumnAlias());
				colMap.put(headersList.get(counter++),
						(smcol.isBusinessKeyFlag() == true ? "Y" : "N"));
				// A null value, or the literal text "null" in any case, becomes "".
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined1() != null && !"null".equalsIgnoreCase(smcol.getUserDefined1()) ? smcol.getUserDefined1() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined2() != null && !"null".equalsIgnoreCase(smcol.getUserDefined2()) ? smcol.getUserDefined2() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined3() != null && !"null".equalsIgnoreCase(smcol.getUserDefined3()) ? smcol.getUserDefined3() : "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined4() != null && !"null".equalsIgnoreCase(smcol.getUserDefined4()) ? smcol.getUserDefined4(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined5() != null && !"null".equalsIgnoreCase(smcol.getUserDefined5()) ? smcol.getUserDefined5(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined6() != null && !"null".equalsIgnoreCase(smcol.getUserDefined6()) ? smcol.getUserDefined6(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined7() != null && !"null".equalsIgnoreCase(smcol.getUserDefined7()) ? smcol.getUserDefined7(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined8() != null && !"null".equalsIgnoreCase(smcol.getUserDefined8()) ? smcol.getUserDefined8(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined9() != null && !"null".equalsIgnoreCase(smcol.getUserDefined9()) ? smcol.getUserDefined9(): "");
				colMap.put(headersList.get(counter++),
						smcol.getUserDefined10() != null && !"null".equalsIgnoreCase(smcol.getUserDefined10()) ? smcol.getUserDefined10(): "");
				
				// Every column must carry audit history with both dates set.
				// SimpleDateFormat.format throws on a null date, which aborts the whole list.
				colMap.put(headersList.get(counter++), smcol.getAuditHistory()
						.getCreatedBy());
				colMap.put(
						headersList.get(counter++),
						new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
								.format(smcol.getAuditHistory().getCreatedDate()));

				colMap.put(headersList.get(counter++), smcol.getAuditHistory()
						.getLastModifiedBy());
				colMap.put(
						headersList.get(counter++),
						new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
								.format(smcol.getAuditHistory()
										.getLastModifiedDate()));

				List<KeyValue> colKeyValues = extendedPropertiesMap
						.get(smcol.getSTCMId());

				// extndPropKeys holds the keys of every column, with duplicates, so each row gets
				// every key seen anywhere in the environment. A key the column lacks is set to "".
				// A key equal to one of the fixed header names overwrites that fixed value.
				for (String key : extndPropKeys) {

					KeyValue keyObj = colKeyValues.stream()
							.filter(keyValueObj -> keyValueObj.getKey().equalsIgnoreCase(key))
							.findFirst().orElse(null);
					if (keyObj != null) {
						colMap.put(keyObj.getKey(), keyObj.getValue());
					} else {
						colMap.put(key, "");
					}

				}
				finalList.add(colMap);
			}

		}

		return finalList;
	}
	
	/**
	 * Update system and environment Workflow assignments.
	 *
	 * @param systemId the system id
	 * @param sysEnvironmentName the sys environment name
	 * @return the request status
	 */
	public RequestStatus updateEnvironmentWorkflowAssignments(String systemId,
			String sysEnvironmentName) {
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			SystemResourceDao systemresourcedao = new SystemResourceDao();
			String sysEnvId = systemresourcedao.getSysEnvId(systemId,
					sysEnvironmentName);
			if (sysEnvId != null) {
				WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
				JSONObject envWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(
								Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				JSONObject tableWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				JSONObject columnWorkflowDetails = workflowHelper
						.getWorkflowOnStatusBase(Integer.parseInt(sysEnvId),
								Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
				if (envWorkflowDetails.length() > 0
						|| tableWorkflowDetails.length() > 0
						|| columnWorkflowDetails.length() > 0) {
					// getString throws JSONException when WFG_ID or SYSTEMBASED is absent, for
					// example when only one of the three lookups returned data. That exception is
					// caught below and the request is reported as failed.
					if (tableWorkflowDetails
							.getString("WFG_ID")
							.equals(columnWorkflowDetails.getString("WFG_ID"))
							&& tableWorkflowDetails
									.getString("WFG_ID")
									.equals(envWorkflowDetails.getString("WFG_ID"))  && tableWorkflowDetails
									.getString("SYSTEMBASED").equals("0")) {
						// All three levels share one group, so that group's assignments are
						// updated once. Only the table level's SYSTEMBASED is checked on this
						// path.
						List<WorkflowAssignment> environmentAssignments = workflowHelper
								.getAssignmentData(tableWorkflowDetails
										.getString("WFG_ID"));
						if (environmentAssignments != null
								&& !environmentAssignments.isEmpty()) {
							environmentAssignments
									.forEach(assignmentObj -> assignmentObj
											.setValid(1));
							reqStatus = workflowHelper
									.updateAssignment(environmentAssignments);
						}

					} else {
						// When the three levels do not share one group, each level's group is
						// revalidated separately. reqStatus then keeps only the result of the last
						// update that ran.
						if (envWorkflowDetails.getString("SYSTEMBASED").equals(
								"0")) {
							List<WorkflowAssignment> envObjectAssignments = workflowHelper
									.getAssignmentData(envWorkflowDetails
											.getString("WFG_ID"));
							if (envObjectAssignments != null
									&& !envObjectAssignments.isEmpty()) {
								envObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(envObjectAssignments);
							}
						}
						if (tableWorkflowDetails.getString("SYSTEMBASED")
								.equals("0")) {
							List<WorkflowAssignment> tableObjectAssignments = workflowHelper
									.getAssignmentData(tableWorkflowDetails
											.getString("WFG_ID"));
							if (tableObjectAssignments != null
									&& !tableObjectAssignments.isEmpty()) {
								tableObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(tableObjectAssignments);
							}
						}
						if (columnWorkflowDetails.getString("SYSTEMBASED")
								.equals("0")) {
							List<WorkflowAssignment> columnObjectAssignments = workflowHelper
									.getAssignmentData(columnWorkflowDetails
											.getString("WFG_ID"));
							if (columnObjectAssignments != null
									&& !columnObjectAssignments.isEmpty()) {
								columnObjectAssignments
										.forEach(assignmentObj -> assignmentObj
												.setValid(1));
								reqStatus = workflowHelper
										.updateAssignment(columnObjectAssignments);
							}
						}
					}
				}
			}
		} catch (DaoException | NumberFormatException | JSONException e) {
			logger.error(e);
			reqStatus.setRequestSuccess(false);
		}
		return reqStatus;
	}
	
	/**
	 * Any failure is logged and an empty list is returned rather than thrown.
	 */
	public List<TablesVo> getAllTables(int sceId, boolean includeInvalidTables){
		List<TablesVo> tables = new ArrayList<>();
		try {
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			SMEnvironment environement = getEnvironmentById(sceId);
			tables= environmentDao.getAllTables(environement, includeInvalidTables);
		} catch (Exception e) {
			logger.error("Exception while getting the tables in method getAllTables "+e.getMessage(), e);
		}
		return tables;
	}
	
	/**
	 * Builds the data validation report of the environment's tables and columns.
	 *
	 * @param sceId the sce id
	 * @param level TABLE, COLUMN or BOTH
	 * @param language the language of the property labels
	 * @return the environment details and the fields that failed validation
	 */
	public JSONObject getDataValidationReport(int sceId, String level, String language){
		JSONObject defectsData= new JSONObject();
		try {
			JSONObject defectObjectsJSON= new JSONObject();
			ObjectMapper mapper = new ObjectMapper();
			ADSFormsHelper formHelper= new ADSFormsHelper();
			formHelper.setUserDetails(userDetails);
			ADSObjectToObjectScope objectScope= new ADSObjectToObjectScope();
			objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			objectScope.setScopeObjectId(String.valueOf(sceId));
			objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
			ADSForm adsTableForm = formHelper.getCustomForm(objectScope, "Table Properties - Metadata Manager");
			SMEnvironment environement = getEnvironmentById(sceId);
			String databaseType = environement.getDatabaseType();
			TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(databaseType);
			Map<String, Map<String, Object>> adsTableCustomFieldsMap;
			// The final flag passed to getCriteriaFields depends only on whether the database type
			// maps to NONE.
			if(!(dbType.equals(TablesVo.DataBaseSchemaType.NONE))){
				adsTableCustomFieldsMap= formHelper.getCriteriaFields(adsTableForm.getFormFields(), "TABLE", false);	
			}else{
				adsTableCustomFieldsMap= formHelper.getCriteriaFields(adsTableForm.getFormFields(), "TABLE", true);
			}
			ADSForm adsColumnForm = formHelper.getCustomForm(objectScope, "Column Properties - Metadata Manager");
			Map<String, Map<String, Object>> adsColumnCustomFieldsMap= formHelper.getCriteriaFields(adsColumnForm.getFormFields(), "COLUMN");
			SystemEnvironmentDao environmentDao= new SystemEnvironmentDao();
			// Invalid tables are left out of the report.
			List<TablesVo> tables= environmentDao.getAllTables(environement, false);
			JSONObject envDetails= new JSONObject();
			envDetails.put("systemId", environement.getSystemId());
			envDetails.put("systemName", environement.getSystemName());
			envDetails.put("sceId", environement.getEnvironmentId());
			envDetails.put("envName", environement.getSystemEnvironmentName());
			defectsData.put("environmentDetails", envDetails);
			// "data" is added only when the environment has tables.
			if(tables!=null && !tables.isEmpty()){
				Validator tableValidator= new Validator(adsTableCustomFieldsMap);
				Validator columnValidator= new Validator(adsColumnCustomFieldsMap);
				JSONObject object5, objectFields = null, property;
				JSONArray tablesDataList= new JSONArray();
				JSONArray columnsDataList= new JSONArray();
				// Headers grow as failures are found. Insertion-ordered sets keep the first-seen
				// order and list each header once, however many rows fail it. The labels and the
				// ids are kept in separate sets.
				Set<String> tableHeader= new LinkedHashSet<String>();
				Set<String> tableHeaderIds= new LinkedHashSet<String>();
				// "#" and "sno" are the label and id of the row-number column.
				tableHeader.add("#");
				tableHeaderIds.add("sno");
				tableHeaderIds.add("tableName");
				tableHeader.add("Entities");
				Set<String> columnHeader= new LinkedHashSet<String>();
				Set<String> columnHeaderIds= new LinkedHashSet<String>();
				columnHeader.add("#");
				columnHeader.add("Entities");
				columnHeader.add("Attributes");
				columnHeaderIds.add("sno");
				columnHeaderIds.add("tableName");
				columnHeaderIds.add("columnName");
				for(TablesVo table: tables){
					object5= new JSONObject();
					objectFields = new JSONObject();
					if("TABLE".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)){
						object5.put("id", table.getStmId());
						object5.put("name", table.getTableName());
						object5.put("tableId", table.getStmId());
						object5.put("tableName", table.getTableName());
						object5.put("properties", objectFields);
						String json = mapper.writeValueAsString(table);
						// The bean is round-tripped through Jackson into a map, so the validator
						// reads values by JSON property name. Custom form field keys must match
						// the property names of TablesVo and TableColumnVo.
						Map<String, Object> tableValues= mapper.readValue(json, new TypeReference<Map<String, Object>>(){});	
						for(Map.Entry<String, Map<String, Object>> entry: adsTableCustomFieldsMap.entrySet()){
							RequestStatus requestStatus= tableValidator.validateField(tableValues, entry.getKey());
							property= new JSONObject();
							if(!requestStatus.isRequestSuccess()){
								property.put("key", entry.getKey());
								// A field with no value in the bean is reported as "null".
								property.put("value", String.valueOf(tableValues.get(entry.getKey())));
								property.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
								property.put("regularExpression", entry.getValue().get("regularExpression"));
								property.put("isValidationSuccess", requestStatus.isRequestSuccess());
								property.put("statusNumber", requestStatus.getStatusNumber());
								property.put("color", requestStatus.getStatusDescription());
								tableHeader.add(property.getString("label"));
								tableHeaderIds.add(entry.getKey());
								objectFields.put(entry.getKey(), property);
							}
						}
						// objectFields was put into object5 by reference, so the failures added
						// above show up here. A row is kept only when at least one field failed
						// validation.
						if(object5.getJSONObject("properties").keys().hasNext()){
							tablesDataList.put(object5);
						}
					}
					if("COLUMN".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)){
						for(TableColumnVo column: table.getColumns()){
							object5= new JSONObject();
							objectFields = new JSONObject();
							object5.put("id", column.getStcmid());
							object5.put("name", column.getColumnName());
							object5.put("tableId", table.getStmId());
							object5.put("tableName", table.getTableName());
							object5.put("properties", objectFields);
							String json = mapper.writeValueAsString(column);
							Map<String, Object> columnValues= mapper.readValue(json, new TypeReference<Map<String, Object>>(){});
							for(Map.Entry<String, Map<String, Object>> entry: adsColumnCustomFieldsMap.entrySet()){
								RequestStatus requestStatus= columnValidator.validateField(columnValues, entry.getKey());
								property= new JSONObject();
								if(!requestStatus.isRequestSuccess()){
									property.put("key", entry.getKey());
									property.put("value", String.valueOf(columnValues.get(entry.getKey())));
									property.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
									property.put("isValidationSuccess", requestStatus.isRequestSuccess());
									property.put("statusNumber", requestStatus.getStatusNumber());
									property.put("regularExpression", entry.getValue().get("regularExpression"));
									property.put("color", requestStatus.getStatusDescription());
									columnHeader.add(property.getString("label"));
									columnHeaderIds.add(entry.getKey());
									objectFields.put(entry.getKey(), property);
								}
							}
							if(object5.getJSONObject("properties").keys().hasNext()){
								columnsDataList.put(object5);
							}
						}
					}	
				}
				defectObjectsJSON.put("TableHeader", tableHeader);
				defectObjectsJSON.put("TableHeaderIDS", tableHeaderIds);
				defectObjectsJSON.put("Tables", tablesDataList);
				defectObjectsJSON.put("ColumnHeader", columnHeader);
				defectObjectsJSON.put("ColumnHeaderIDS", columnHeaderIds);
				defectObjectsJSON.put("Columns", columnsDataList);
				defectsData.put("data", defectObjectsJSON);
			}
		} catch (Exception e) {
			logger.error("Exception while getting the data validation report in method getDataValidationReport "+e.getMessage(), e);
		}
		return defectsData;
	}
}
