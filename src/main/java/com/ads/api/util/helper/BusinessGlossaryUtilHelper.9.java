package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.DocumentUtil;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;
    

    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    

    
    /**
     * Validates a business object before it is saved and returns the first failure found, in this
     * order: node type, name, name length, long-text fields, then the catalog for ADD. The
     * returned status is successful only when every check passes.
     */
    public RequestStatus validateBusinessObject(Node.NodeType nodeType, BusinessObject businessObject, String operation) {

        String statusMessage = "";
        String notes = "";
        String userDef10 = null;
        String userDef9 = null;
        String userDef8 = null;
        String userDef7 = null;
        String userDef6 = null;
        String userDef5 = null;
        String userDef4 = null;
        String userDef3 = null;
        String userDef2 = null;
        String userDef1 = null;
        String objective = null;
        RequestStatus requestStatus = new RequestStatus<>(true);
        final boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
        // Text columns are limited to 4000 characters on Oracle and 8000 on other databases. Every
        // long-text check below uses this limit.
        final int length = isOracle ? 4000 : 8000;
        String objectTypeId;
        String name;
        String description;
        String definition;

        // collect the fields to validate for the given node type
        switch (nodeType) {
            case BGM_TERM:
                BusinessTerm businessTerm = (BusinessTerm) businessObject;
                objectTypeId = AMMObjectTypes.BGM_TERM_ID;
                name = businessTerm.getName();
                description = businessTerm.getDescription();
                definition = businessTerm.getDefinition();
                notes = businessTerm.getNotes();
                userDef1 = businessTerm.getUserDefinedField1();
                userDef2 = businessTerm.getUserDefinedField2();
                userDef3 = businessTerm.getUserDefinedField3();
                userDef4 = businessTerm.getUserDefinedField4();
                userDef5 = businessTerm.getUserDefinedField5();
                userDef6 = businessTerm.getUserDefinedField6();
                userDef7 = businessTerm.getUserDefinedField7();
                userDef8 = businessTerm.getUserDefinedField8();
                userDef9 = businessTerm.getUserDefinedField9();
                userDef10 = businessTerm.getUserDefinedField10();
                statusMessage = "BusinessTerm ";
                break;
            case BGM_RULE:
                BusinessRule businessRule = (BusinessRule) businessObject;
                objectTypeId = AMMObjectTypes.BGM_RULE_ID;
                name = businessRule.getName();
                description = businessRule.getDescription();
                definition = businessRule.getDefinition();
                notes = businessRule.getNotes();
                objective = businessRule.getObjective();
                statusMessage = "BusinessRule ";
                break;
            case BGM_POLICY:
                BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
                objectTypeId = AMMObjectTypes.BGM_POLICY_ID;
                name = businessPolicy.getName();
                description = businessPolicy.getDescription();
                definition = businessPolicy.getDefinition();
                notes = businessPolicy.getNotes();
                userDef1 = businessPolicy.getUserDefinedField1();
                userDef2 = businessPolicy.getUserDefinedField2();
                userDef3 = businessPolicy.getUserDefinedField3();
                userDef4 = businessPolicy.getUserDefinedField4();
                userDef5 = businessPolicy.getUserDefinedField5();
                userDef6 = businessPolicy.getUserDefinedField6();
                userDef7 = businessPolicy.getUserDefinedField7();
                userDef8 = businessPolicy.getUserDefinedField8();
                userDef9 = businessPolicy.getUserDefinedField9();
                userDef10 = businessPolicy.getUserDefinedField10();
                statusMessage = "BusinessPolicy ";
                break;
            case BGM_CUSTOM:
                CustomObject customObject = (CustomObject) businessObject;
                name = customObject.getName();
                // Custom objects take their type id from the object itself, not from a fixed
                // constant. Custom objects have no notes, objective or user-defined fields, so
                // those stay at their initial values.
                objectTypeId = customObject.getObjectTypeId() + "";
                description = customObject.getDescription();
                definition = customObject.getDefinition();
                statusMessage = "CustomObject ";
                break;
            // Any other node type is rejected before any field is read.
            default:
                requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                requestStatus.setRequestSuccess(false);
                return requestStatus;
        }
        //check name is null or empty
        if (ApplicationUtil.isNullOrEmpty(name)) {
            return new RequestStatus<>(false, statusMessage + "Name is mandatory");
        }

        /**
         * @category [body length / Special character in name validation]
         */
        // pattern for name validation
        String pattern = "^([&\\_\\[\\]\\p{L}\\p{M}\\p{N}@#$%*()+{}\'\\s-]+)$";
        // Names may contain only letters, combining marks, digits, whitespace and the symbols
        // listed in the message. The anchors and + make the whole name match, and at least one
        // character is required.
        if (!name.matches(pattern)) {   // reject names with unsupported special characters
            return new RequestStatus<>(false, statusMessage + name + " Name support only @#$%&*+()[]{}-_' special characters");
        }
        // check whether higher no of characters have been used for name

        if (name.length() > 250) {
            return new RequestStatus<>(false, statusMessage + name + " Name will not allow more than 250 characters");
        }

        if (!ApplicationUtil.isNullOrEmpty(definition) && definition.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " Definition field will not allow more than " + length + " characters");
        }

        if (!ApplicationUtil.isNullOrEmpty(description) && description.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " description field will not allow more than " + length + " characters");
        }

        if (!ApplicationUtil.isNullOrEmpty(notes) && notes.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " notes field will not allow more than " + length + " characters");
        }
        // Only rules carry an objective. Only terms and policies carry user-defined fields, which
        // is why these checks are limited by node type.
        if (nodeType == Node.NodeType.BGM_RULE) {
            if (!ApplicationUtil.isNullOrEmpty(objective) && objective.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " objective field will not allow more than " + length + " characters");
            }
        }
        if (nodeType == Node.NodeType.BGM_TERM || nodeType == Node.NodeType.BGM_POLICY) {
            if (!ApplicationUtil.isNullOrEmpty(userDef1) && userDef1.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined1 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef2) && userDef2.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined2 filed not allow more than " + length + " characters");
            }

            if (!ApplicationUtil.isNullOrEmpty(userDef3) && userDef3.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined3 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef4) && userDef4.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined4 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef5) && userDef5.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined5 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef6) && userDef6.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined6 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef7) && userDef7.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined7 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef8) && userDef8.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined8 filed not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef9) && userDef9.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined9 field will not allow more than " + length + " characters");
            }
            if (!ApplicationUtil.isNullOrEmpty(userDef10) && userDef10.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " UserDefined10 filed not allow more than " + length + " characters");
            }
        }
        // The catalog check runs only when operation is exactly "ADD", matched case-sensitively. A
        // null operation throws here.
        if (operation.equals("ADD")) {
            // To check nodeType and catalogId combination is valid for Create flow
            int catalogTypeId = getCatalogObjectTypeId(businessObject.getCatalogId(), objectTypeId);
            // A result below 1 means the catalog does not accept this object type.
            if (catalogTypeId < 1) {
                return new RequestStatus<>(false, "Invalid Combination of NodeType and CatalogId");
            }
        }
        return requestStatus;
    }
    
    /**
     * @category KV details for BGM Objects
     * @param businessObject be of type business term, business rule, BusinessPolicy, and CustomObjects
     * @param formMode to setting fromParent flag true or false [CREATE : false else true]
     * @return Jsonarray String
     */
    public String getKeyValueConfig(BusinessObject businessObject, String formMode) {
                
        int isGroup=0;
        String isExtPropVisible = "";
        List<KeyValue> keyValues;
        String objectId;
        String objectTypeId;
        String parentObjectTypeId;
        String formParent;
        int formProperty;
        String isPivotable = "";
        String isPublished = null;
        List<KeyValue> existKeyValues = null;
                
            // CREATE has no stored object yet, so it asks for the config with object id "-1", the
            // asset type's catalog type and the object's type as parent, and form data not taken
            // from a parent. Any other mode, including null, loads the object's existing
            // key-values.
            if (formMode != null && formMode.equalsIgnoreCase("CREATE")) {
                objectId = "-1";
                AssetType assetType = businessObject.getAssetType();
                objectTypeId = assetType.getCatalogsTypeId() + "";
                parentObjectTypeId = businessObject.getObjectTypeId() + "";
                formParent = "false";
                formProperty = 1;
                isPublished = "1";
            } else {
                objectId = businessObject.getId() + "";
                parentObjectTypeId = "-1";
                objectTypeId = businessObject.getObjectTypeId() + "";
                formProperty = 1;
                formParent = "true";
                try{
                    existKeyValues = new ArrayList<>();
                    MasterBagDao masterBagDao = new MasterBagDao();
                    existKeyValues = masterBagDao.retrieveKeyValue(objectId,objectTypeId);                    
                }catch(DaoException ex){
                    java.util.logging.Logger.getLogger(BusinessGlossaryUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId(parentObjectTypeId);
        kv.setFromParent(Boolean.parseBoolean(formParent));
        kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
        // formProperty and isGroup are primitives boxed here, so these checks get a boxed value.
        // formProperty is always 1 and isGroup always 0 in this method.
        kv.setFormProperty(ApplicationUtil.isNullOrEmpty(Integer.valueOf(formProperty)) ? 0 : formProperty);
        kv.setGridProperty(ApplicationUtil.isNullOrEmpty(Integer.valueOf(isGroup)) ? 0 : isGroup);
        kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
        // Only the CREATE path sets isPublished to "1". Other modes pass null to parseInt, so the
        // published flag depends on how ApplicationUtil.parseInt handles null.
        kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
        
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        keyValues = keyValueHelper.getKeyValueConfig(kv);
               
        Map<String, Object> hm = businessObject.getFieldMap();
        JSONArray jsonArray = new JSONArray();
        String value;
        List combovalues = new ArrayList();
        // This is a final copy of existKeyValues so the lambda below can capture it; the original
        // variable is assigned more than once and is not effectively final.
        final List<KeyValue> existingKeyValues = existKeyValues;
        try{
            for (KeyValue keyValue : keyValues) {
                JSONObject keyValuesJSON = new JSONObject();
                value = null;
                // Keys are matched to field-map entries ignoring case. Every matching entry
                // produces its own JSON object, so one key can appear more than once.
                for(Map.Entry<String, Object> entry : hm.entrySet()){
                   if (keyValue.getKey().equalsIgnoreCase(entry.getKey())) {
                       boolean flag = true;
                    //Checking KV available in existKeyValues list  
                    if(formMode == null){
                        // The lookup runs only when formMode is null. A non-CREATE formMode keeps
                        // flag true without checking existKeyValues. When formMode is null the
                        // list comes from the non-CREATE branch, but it stays null if
                        // retrieveKeyValue threw and was only logged.
                        flag = existingKeyValues.stream().anyMatch(existKeyValue -> 
                                existKeyValue.getId() == keyValue.getId());
                    }
                    //retrive subkeyvalue
                    List<KeyValue> subKeyValues = keyValue.getKeyValues();
                     // A key with sub key-values expects the map entry to hold a Map of sub-key
                     // name to value; any other entry type fails the cast below. LIST keys gather
                     // every matching sub-value one per line, and other types keep the last match.
                     if (!subKeyValues.isEmpty()) {
                      StringBuilder sb = new StringBuilder();
                      //Iterate Map for fetching value based on subkeyvales key name
                      Map<String,String> map = (Map<String, String>) entry.getValue();
                      for (KeyValue subKeyValue : subKeyValues) {
                        for(Map.Entry<String,String> entryMap : map.entrySet()){
                            if(subKeyValue.getKey().equalsIgnoreCase(entryMap.getKey())){
                                
                                if (keyValue.getUIType() == KeyValue.UIType.LIST) {
                                    sb.append(subKeyValue.getValue());
                                    sb.append("\n");
                                }else{
                                  value = subKeyValue.getValue();
                                }
                            }
                        }                                
                      }
                      if(keyValue.getUIType() == KeyValue.UIType.LIST){
                          // chop removes the trailing newline added after the last LIST value. For
                          // example "A\nB\n" becomes "A\nB", and an empty builder stays empty.
                          value = StringUtils.chop(sb.toString());
                      }
                     }else {
                       if (!ApplicationUtil.isNullOrEmpty((String) entry.getValue())) {
                           switch (keyValue.getUIType()) {
                               case CHECKBOX:
                               case BOOLEAN:
                                   value = (String) entry.getValue();
                                   break;
                               case NUMBER:
                                   String versionLabelChars = "[0-9]+";
                                   Pattern pattern = Pattern.compile(versionLabelChars);
                                   Matcher matcher = pattern.matcher((String) entry.getValue());
                                   if (matcher.matches()) {
                                       value = (String) entry.getValue();
                                   } else {
                                       // A NUMBER value that is not all digits skips the rest of
                                       // this map entry, so no JSON object is added for this key
                                       // from it. For example "12" passes, while "-3" and "1.5"
                                       // are dropped.
                                       continue;
                                   }
                                   break;
                               case LABEL:
                                   // A LABEL shows the configured key-value text, not the
                                   // submitted value.
                                   value = keyValue.getValue();
                                   break;
                               default:
                                   value = (String) entry.getValue();
                                   if(value.length() > 4000){
                                   // Free-text values over 4000 characters are dropped the same
                                   // way, whatever the database limit used in
                                   // validateBusinessObject.
                                   continue;
                                   }
                                   
                                   break;
                           }
                       } else {
                           // A null or empty submitted value is passed through unchanged. Only a
                           // non-empty value goes through type-specific filtering.
                           value = (String) entry.getValue();
                       }
                    }
                       //bind Json
                        keyValuesJSON.put("key", keyValue.getKey());
                        // Name declared duplicate in view for UI
                        keyValuesJSON.put("name", keyValue.getKey());
                       // CREATE always writes id "0", as does a key the existing-value lookup did
                       // not match; otherwise the configured key-value id is sent. Because &&
                       // binds before ||, the CREATE test and !flag are two separate alternatives.
                       if(formMode != null && formMode.equalsIgnoreCase("CREATE") || !flag){
                        keyValuesJSON.put("id", "0");
                       }else{
                        keyValuesJSON.put("id", String.valueOf(keyValue.getId()));
                       }
                        keyValuesJSON.put("value", value);
                        keyValuesJSON.put("readonly", false);
                        keyValuesJSON.put("type", keyValue.getType());
                        keyValuesJSON.put("valueRefId",String.valueOf(keyValue.getValueRefId()));
                        keyValuesJSON.put("fromParent", keyValue.isFromParent());
                        keyValuesJSON.put("fromChild", keyValue.isFromChild());
                        keyValuesJSON.put("combovalues", combovalues);
                        keyValuesJSON.put("pref_type", keyValue.getPrefType());
                        keyValuesJSON.put("visibility", String.valueOf(keyValue.getVisibility()));
                        keyValuesJSON.put("formProperty", String.valueOf(keyValue.getFormProperty()));
                        keyValuesJSON.put("gridProperty", String.valueOf(keyValue.getGridProperty()));
                        keyValuesJSON.put("pivoTable", isPivotable);
                        jsonArray.put(keyValuesJSON);
                }                
                }
            }
        }catch(JSONException ex){
            LOGGER.error("Exception occurred in getKeyValueConfig", ex);
        }       
        return jsonArray.toString();
    }
    
    
        /**
     * Checks whether the current user is permitted to perform the given operation on a node
     * 
     * @param nodeType The type of the node
     * @param nodeId The id of the node
     * @param operationType - Operation Type to check whether user has permission to have edit/view/delete type of access
     * @return a successful status if the user has permission, or else a failed status carrying the permission key
     */
    private RequestStatus isPermitted(Node.NodeType nodeType, int nodeId, String operationType) {
        String key = "";
        switch (nodeType) {
            case BGM_TERM:
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.deletebterm";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm";
                } else if ("SHARELINK".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

            case BGM_RULE:
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.edit";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view";
                } else if ("SHARELINK".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_RULE_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

            case BGM_POLICY:
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.edit";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view";
                } else if ("SHARELINK".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_POLICY_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

            case BGM_CUSTOM:
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject";
                } else if ("SHARELINK".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink";
                }
                //fetch custom objectTypeId and check its permission
                DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_businessGlossaryUtil.getAccessToken()));
                ArrayList<Integer> nodeIds = new ArrayList<>();
                nodeIds.add(nodeId);
                AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(nodeIds, nodeType);
                // No asset type for the id means the node is unknown, and the request fails
                // without a permission check.
                if (assetType == null) {
                    return new RequestStatus<>(false, "Invalid nodeId");
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), assetType.getObjectTypeId() + "", key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

            // Other node types have no key set in this switch, so the gatekeeper is asked about
            // the empty key.
            default:
                if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, key)) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
        }
    }
    
    
    
}
