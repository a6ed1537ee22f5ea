package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.TriggerUtil;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;

    private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

    public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
                "com.ads.mm.permission.sm.tabs.sysenv.list.load", _systemManagerUtil.getUserDetails())) {
            // The permission check runs before any argument validation, so a caller without the
            // list-load permission gets a denial even for an invalid id or null helper.
            if (environmentId < 1) {
                return new RequestStatus(false, "Invalid environment Id");
            }
            if (dbHelper == null) {
                return new RequestStatus(false, "Invalid dbHelper object");
            }
            if (dbOperation == null) {
                return new RequestStatus(false, "Invalid dbOperation");
            }
            // A null result from the scan is reported as a failed scan; nothing is saved in that
            // case.
            DBEnvironment scannedEnvironment = scanEnvironmentHelper(environmentId, dbHelper);
            if (scannedEnvironment != null) {
                scannedEnvironment.setValidateData(dbHelper.isValidateData());
                // The save result is returned as is; the summary below is attached even when the
                // save failed.
                RequestStatus requestStatus = saveEnvironment(environmentId, scannedEnvironment, dbHelper, dbOperation);
                HashMap<String, Object> userObject = new HashMap<>();
                // The summary is stored under the "SUMMARY" key as a JSONArray;
                // scanIntoEnvironmentAs reads it back by that key and type.
                if (dbHelper.isGenerateSummary()) {
                    JSONArray resultJson = DatabaseUtil.generateDBEnvironmentSummary(scannedEnvironment);
                    userObject.put("SUMMARY", resultJson);
                    // This replaces any user object the save step set on the status.
                    requestStatus.setUserObject(userObject);
                }
                return requestStatus;
            } else {
                return new RequestStatus(false, "Failed to scan environment");
            }
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
        }
    }

    private RequestStatus saveEnvironment(int environmentId, DBEnvironment scannedEnvironment, DBHelper dbHelper,
            DBProperties.Operation dbOperation) throws Exception {
        SMEnvironment environment = getEnvironment(environmentId);
        // Environments with status "Passive" are refused before any scanned data is copied onto
        // them. The status must be non-null, since equals is called on it.
        if (environment.getStatus().equals("Passive")) {
            return new RequestStatus(false, "Cannot Scan MetaData on Archived Environment");
        }
        // The stored environment's name, type, system and data steward override whatever the scan
        // produced, so the saved metadata is tied to this environment id.
        scannedEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
        // The environment type is mapped between the two enums by constant name, so both enums
        // need a constant with the same name.
        scannedEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(environment.getEnvironmentType().name()));
        scannedEnvironment.setDatabseType(environment.getDatabaseType());
        DBSystem dbSystem = new DBSystem(environment.getSystemId());
        dbSystem.setSystemName(environment.getSystemName());
        scannedEnvironment.setSystem(dbSystem);
        scannedEnvironment.setEnvironmentId(environmentId);
        scannedEnvironment.setDataStewardChecked(environment.isDataStewardChecked());
        scannedEnvironment.setDataStewardName(environment.getDataStewardName());
        return updateEnvironmentMetadata(scannedEnvironment, dbOperation, dbHelper);
    }

    public String scanIntoEnvironmentAs(int environmentId, String dbHelperJson, String dbOperation, String outputFormat) {
        JSONObject output = new JSONObject();
        try {

            ObjectMapper mapper = new ObjectMapper();
            DBHelper dBHelper = mapper.readValue(dbHelperJson, DBHelper.class);
            // This goes back through SystemManagerUtil rather than calling scanIntoEnvironment
            // directly, so any handling that class adds around the call also applies here.
            RequestStatus req = _systemManagerUtil.scanIntoEnvironment(environmentId, dBHelper, DBProperties.Operation.getOperationType(dbOperation));
            // Without this, Jackson fails on beans that have no serializable properties, such as a
            // nested user object.
            mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
            String opJSON = mapper.writeValueAsString(req);
            // The user object is cast to HashMap, so a status carrying any other user object type
            // fails here and is reported as an error string.
            HashMap<String, Object> userObj = req.getUserObject() == null ? new HashMap<String, Object>() : (HashMap) req.getUserObject();
            // The summary is a JSONArray, which Jackson does not render as a plain array. It is
            // re-added afterwards so the output holds the array itself.
            JSONArray summaryDetails = (userObj.containsKey("SUMMARY") ? (JSONArray) userObj.get("SUMMARY") : null);
            JSONObject result = new JSONObject(opJSON);
            if (summaryDetails != null) {
                // getJSONObject throws if "userObject" is missing or not an object; that is caught
                // below and becomes the error output.
                JSONObject userObjectJson = result.getJSONObject("userObject");
                userObjectJson.put("SUMMARY", summaryDetails);
            }
            output.put("Output", result);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            ApplicationUtil.putInJSONObject(output, "Output", ex.getMessage());
        }
        // Any format other than "xml", case-insensitive, yields JSON. A null outputFormat throws a
        // NullPointerException here, outside the try block.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }


    /**
     * Builds the config for a new-environment form under a system. It returns a partial JSON
     * object if a JSON or IO error occurs part way; other exceptions, such as a missing form
     * section, are not caught. The isHTML and visibility parameters are not read.
     */
    public JSONObject loadNewDataAssetCofig(int systemId, boolean isHTML, String visibility) {
        JSONObject json = new JSONObject();
        try {
            KeyValueHelper keyValuehelper = new KeyValueHelper();
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(systemId + "");
            keyValue.setObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
            keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
            keyValue.setHtml(true);
            // The extended properties are looked up from the parent system at environment level,
            // so the form lists the keys an environment under this system can hold.
            keyValue.setFromParent(true);
            keyValue.setVisibility(1);
            List<KeyValue> allKeyValues = keyValuehelper.getAllKeyValues(keyValue);
            ObjectMapper mapper = new ObjectMapper();

            JSONArray keyvaluesArray = new JSONArray(mapper.writeValueAsString(allKeyValues));
            json.put("extendedProperties", keyvaluesArray);

            //getting environment form
            ADSObjectToObjectScope objectScope = new ADSObjectToObjectScope();

            objectScope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
            objectScope.setScopeObjectId(String.valueOf(systemId));
            objectScope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
            // An empty object id asks for the form scoped to the system rather than to one
            // environment.
            objectScope.setObjectId("");

            ADSFormsHelper formHelper = new ADSFormsHelper();
            formHelper.setUserDetails(_systemManagerUtil.getUserDetails());
            ADSForm adsEnvForm = formHelper.getCustomForm(objectScope, "Environment Properties - Metadata Manager");
            Map<String, Map<String, Map<String, Object>>> formFields = adsEnvForm.getFormFields();
            // This assumes the form has a "com.ads.sm.techprop" section containing datastewardname
            // and productionsystemname fields; a missing entry throws a NullPointerException.
            Map<String, Map<String, Object>> adsEnvTechFieldsMap = formFields.get("com.ads.sm.techprop");
            // The workflow status field is removed so the new-environment form never shows it.
            adsEnvTechFieldsMap.remove("com.ads.mm.stb.workflowstatus");
            Map<String, Object> dataStewardDetails = adsEnvTechFieldsMap.get("com.ads.mm.stb.datastewardname");
            // Option lists are loaded only for visible fields, which avoids the master-data and
            // system queries when the field is hidden.
            if (dataStewardDetails.containsKey("visibility") && (ApplicationUtil.parseBoolean(dataStewardDetails.get("visibility") + ""))) {
                //get data stewards
                LinkedHashMap<String, String> stewards = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");
                HashMap<String, String> stewardOptions = new HashMap<>();
                // Stewards are offered by name, so each option's value and label are the same
                // name.
                for(String stewardName : stewards.keySet()){
                    stewardOptions.put(stewardName, stewardName);
                }
                dataStewardDetails.put("options", stewardOptions);
                adsEnvTechFieldsMap.put("com.ads.mm.stb.datastewardname", dataStewardDetails);
            }
            Map<String, Object> productionSystemDetails = adsEnvTechFieldsMap.get("com.ads.mm.stb.productionsystemname");
            if (productionSystemDetails.containsKey("visibility") && (ApplicationUtil.parseBoolean(productionSystemDetails.get("visibility") + ""))) {
                // get system details
                SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
                HashMap<String, String> productionsystems = new HashMap<>();
                List<EnvironmentsVo> systemDetails = systemEnvironmentHelper.getAllSystems();
                for (EnvironmentsVo systemDetail : systemDetails) {
                    // Options map system name to system id, so two systems with the same name
                    // leave only the last one seen.
                    productionsystems.put(systemDetail.getSystemName(), systemDetail.getSystemId());
                }
                productionSystemDetails.put("options", productionsystems);
                adsEnvTechFieldsMap.put("com.ads.mm.stb.productionsystemname", productionSystemDetails);
            }

            Map<String, Map<String, Object>> visibleProperties = new LinkedHashMap<>();
            // Only visible fields are passed to the client. The LinkedHashMap keeps the form's
            // field order.
            for (Map.Entry<String, Map<String, Object>> entry : adsEnvTechFieldsMap.entrySet()) {
                String key = entry.getKey();
                Map<String, Object> properties = adsEnvTechFieldsMap.get(key);
                if (properties.containsKey("visibility") && (ApplicationUtil.parseBoolean(properties.get("visibility") + ""))) {
                    if (!properties.containsKey("friendlyName")) {
                        String friendlyName = LanguageUtil.getLangProperty("English_en_US", key);
                        String title = key;
                        // The dotted key becomes an underscore title only when a distinct
                        // translation exists. For example, "com.ads.mm.stb.sysenvname" becomes
                        // "com_ads_mm_stb_sysenvname", the shape saveNewDataAsset reads.
                        if (friendlyName != null && !key.equals(friendlyName)) {
                            title = title.replaceAll("\\.", "_");
                        }
                        // If there is no translation, the raw key is used as the label.
                        if (StringUtils.isEmpty(friendlyName)) {
                            friendlyName = key;
                        }
                        properties.put("title", title);
                        properties.put("friendlyName", friendlyName);
                    }
                    adsEnvTechFieldsMap.put(key, properties);
                    visibleProperties.put(key, properties);
                }
            }
            json.put("techBusinessProperties", new JSONObject(mapper.writeValueAsString(visibleProperties)));

            //get workflow/assignees details
            JSONObject workflowDetails = new JSONObject();
            int parentObjectTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
            int parentObjectId = systemId;
            int objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
            String triggerName = WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE.name();
            WorkflowNodeHelper workflowNodeHelper = new WorkflowNodeHelper();
            JSONObject result = workflowNodeHelper.getAssignedWorkflowDetails(parentObjectId, parentObjectTypeId, objectTypeId, triggerName);
            // Workflow properties are added only when an on-create workflow is assigned. Both
            // NodeId and WFG_ID are then expected, and getInt throws if WFG_ID is absent.
            if (result != null && result.has("NodeId")) {
                workflowDetails.put("NODE_ID", result.getInt("NodeId"));
                workflowDetails.put("WFG_ID", result.getInt("WFG_ID"));
                json.put("workflowProperties", workflowDetails);
            }            
        } catch (JSONException ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        } catch (IOException ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }

        return json;
    }

    /**
     * Creates an environment under a system from the form payload. A null datasetDetails throws a
     * NullPointerException, since only systemId is checked first.
     */
    public RequestStatus saveNewDataAsset(int systemId, JSONObject datasetDetails) {
        if (systemId < 1) {
            return new RequestStatus(false, "Invalid System Id");
        }
        if (datasetDetails.has("techProperties")) {
            try {

                SMSystem system = getSystem(systemId);
                if (system == null) {
                    return new RequestStatus(false, "Invalid System Id");
                }
                JSONObject techProperties = datasetDetails.getJSONObject("techProperties");
                // Without an environment name nothing is created, and the call falls through to
                // the generic failure below.
                if (techProperties.has("com_ads_mm_stb_sysenvname")) {
                    SMEnvironment environment = new SMEnvironment();
                    environment.setSystemEnvironmentName(techProperties.getString("com_ads_mm_stb_sysenvname"));
                    if (techProperties.has("com_ads_mm_stb_sysenvnote")) {
                        environment.setEnvironmentNotes(techProperties.getString("com_ads_mm_stb_sysenvnote"));
                    }
                    if (techProperties.has("com_ads_mm_stb_datastewardname")) {
                        environment.setDataStewardName(techProperties.getString("com_ads_mm_stb_datastewardname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvserplt")) {
                        environment.setServerPlatform(techProperties.getString("com_ads_mm_stb_sysenvserplt"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvserosver")) {
                        environment.setServerOSVersion(techProperties.getString("com_ads_mm_stb_sysenvserosver"));
                    }
                    if (techProperties.has("com_ads_mm_stb_filemgttype")) {
                        environment.setFileManagementSystemType(techProperties.getString("com_ads_mm_stb_filemgttype"));
                    }
                    if (techProperties.has("com_ads_mm_stb_repsysinffileloc")) {
                        environment.setFileLocation(techProperties.getString("com_ads_mm_stb_repsysinffileloc"));
                    }
                    if (techProperties.has("com_ads_mm_stb_productionsystemname")) {
                        environment.setProductionSystemName(techProperties.getString("com_ads_mm_stb_productionsystemname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_productionenvname")) {
                        environment.setProductionEnvironmentName(techProperties.getString("com_ads_mm_stb_productionenvname"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvintendusedesc")) {
                        environment.setIntendedUseDescription(techProperties.getString("com_ads_mm_stb_sysenvintendusedesc"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvtype")) {
                        environment.setSystemEnvironmentType(techProperties.getString("com_ads_mm_stb_sysenvtype"));
                    }
                    if (techProperties.has("com_ads_mm_stb_sysenvapprinst")) {
                        environment.setSpecialApprovalContvyInstructions(techProperties.getString("com_ads_mm_stb_sysenvapprinst"));
                    }
                    if (techProperties.has("com_ads_mm_stb_envversionlabel")) {
                        environment.setVersionLabel(techProperties.getString("com_ads_mm_stb_envversionlabel"));
                    }
                    // When users are to be notified, the environment is first saved as a draft.
                    // The draft flag is cleared later, once the workflow is triggered.
                    if (techProperties.has("com_ads_mm_stb_draft")) {
                        if (datasetDetails.has("userEmailAddresses")) {
                            environment.setDraft(1);
                        } else {
                            environment.setDraft(techProperties.getInt("com_ads_mm_stb_draft"));
                        }
                    }
                    environment.setSystemId(systemId);
                    environment.setSystemName(system.getSystemName());
                    SMEnvironment.DatabaseType databaseType = SMEnvironment.DatabaseType.None;
                    // This key uses dots, unlike the underscore keys above, so the payload has to
                    // send the database type under its dotted name.
                    if (techProperties.has("com.ads.mm.stb.sysenvdbtype")) {
                        databaseType = SMEnvironment.DatabaseType.getDatabaseType(techProperties.getString("com.ads.mm.stb.sysenvdbtype"));
                    }
                    // An absent or unrecognised database type defaults the environment to Excel.
                    if (databaseType.name().equals(SMEnvironment.DatabaseType.None.name())) {
                        environment.setEnvironmentType(SMEnvironment.DatabaseType.Excel);
                        environment.setDatabaseType(SMEnvironment.DatabaseType.Excel.name());
                    } else {
                        environment.setEnvironmentType(databaseType);
                        environment.setDatabaseType(databaseType.name());
                    }
                    RequestStatus requestStatus = createEnvironment(environment);
                    if (requestStatus.isRequestSuccess()) {
                        // On success the user object is taken to be the new environment id as an
                        // Integer.
                        int envId = (Integer) requestStatus.getUserObject();
                        if (datasetDetails.has("extProperties")) {
                            JSONArray extPropsArray = datasetDetails.getJSONArray("extProperties");
                            KeyValueHelper keyValueHelper = new KeyValueHelper(_systemManagerUtil.getUserDetails());
                            if (extPropsArray.length() > 0) {
                                List<LinkedHashMap<String, String>> mapkeyvaluesslist = keyValueHelper.addKeyValues(extPropsArray.toString());
                                for (LinkedHashMap<String, String> keyValueDetails : mapkeyvaluesslist) {
                                    // Each extended property is forced to be new (id 0) with
                                    // preference type 1.
                                    keyValueDetails.put("id", "0");
                                    keyValueDetails.put("pref_type", "1");
                                }
                                // The result of saving the key values replaces the create status,
                                // so a key-value failure is reported even though the environment
                                // already exists.
                                requestStatus = keyValueHelper.addKeyValue(mapkeyvaluesslist, envId + "", AMMObjectTypes.SM_ENVIRONMENT_ID, _systemManagerUtil.getUserDetails().getUserId());
                            }
                        }
                        if ((environment.getDraft() == 1) && (datasetDetails.has("userEmailAddresses"))) {
                            List<String> userEmailsList = null;
                            ObjectMapper mapper = new ObjectMapper();
                            // "userEmailAddresses" must be a JSON array serialized as a string,
                            // not a nested array.
                            userEmailsList = mapper.readValue(datasetDetails.getString("userEmailAddresses"), new TypeReference<List>() {
                            });
                            // With an empty list the environment stays a draft and no workflow is
                            // triggered.
                            if (!userEmailsList.isEmpty()) {
                                SystemEnvironmentDao seDao = new SystemEnvironmentDao();
                                seDao.updateEnvironmentDraftProperty(envId, 0);
                                WorkflowNode wfNode = new WorkflowNode();
                                wfNode.setObjectId(envId);
                                wfNode.setObjectTypeId(Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
                                // getString throws if "comments" is missing. That failure comes
                                // after the draft flag was cleared and is returned as a failed
                                // request.
                                wfNode.setComments(datasetDetails.getString("comments"));
                                wfNode.setUserEmailAddresses(userEmailsList);
                                TriggerUtil.onTriggerOfDataAsset(wfNode, _systemManagerUtil.getUserDetails().getUserId());
                            }
                        }
                    }
                    return requestStatus;
                }
            } catch (Exception ex) {
                logger.error("Exception Occured: ", ex);
                return new RequestStatus(false, "failed to add new Dataset" + ex.getMessage());
            }
            return new RequestStatus(false, "failed to add new Dataset");
        } else {
            return new RequestStatus(false, "Invalid JSON");
        }
    }
}
