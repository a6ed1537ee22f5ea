/*
 * Serves the business glossary API. It publishes terms, policies, rules and custom objects,
 * manages asset types and catalogs, and imports and exports catalog spreadsheets. It also creates,
 * reads, updates and deletes glossary objects together with their extended key-value fields,
 * sensitivity classifications and codesets. Operations build the platform helper or DAO they need
 * with the user details held by the wrapped BusinessGlossaryUtil, check permissions and validate
 * input, then report a RequestStatus whose user object can carry SUCCESS_IDS, FAILED_IDS or
 * INVALID_IDS. The methods whose names end in As form the REST layer: they parse JSON with
 * Jackson, call the matching typed method, put the result or an exception message under an Output
 * key, and convert to XML when asked. The node type or catalog type id decides which term, rule,
 * policy or custom-object helper handles a request, and the private isPermitted and
 * isUserAssignedToCatalog pick the permission key per type and operation.
 */
package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.brivonix.util.SaferFile;
import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.PlatformGateKeeper;
import org.json.JSONArray;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.businessglossary.form.BusinessTermForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.DocumentUtil;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.dao.CustomObjectDao;
import java.util.Collection;
import java.util.stream.Collectors;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.util.DBProperties;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.model.SDIAssociation;

public class BusinessGlossaryUtilHelper {

    /**
     * Source of the caller's user details, access token and permission-denied messages. Every
     * helper built here and every permission check reads from it, so the instance acts for
     * whichever user that object holds.
     */
    private BusinessGlossaryUtil _businessGlossaryUtil;
    /**
     * Operation modes passed to checkPermission, which turns each into an asset-type settings
     * permission key through getPermissionKey; they guard only the asset type methods, not
     * catalogs or glossary objects.
     */
    private static final String CREATE = "CREATE";
    private static final String EDIT = "EDIT";
    private static final String VIEW = "VIEW";
    private static final String DELETE = "DELETE";
    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Public Constructor
     *
     * @param _businessGlossaryUtil BusinessGlossaryUtil
     */
	public BusinessGlossaryUtilHelper(BusinessGlossaryUtil _businessGlossaryUtil) {
        this._businessGlossaryUtil = _businessGlossaryUtil;
    }

    /**
     * Method to publish Business Term
     *
     * @param businessTermId int
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus publishTerm(int businessTermId) {
        // The single id is wrapped in a list so the single and bulk publish paths share one status
        // and user-object layout.
        List<Integer> businessTermIds = new ArrayList<Integer>();
        businessTermIds.add(businessTermId);
        return publishTerms(businessTermIds);
    }

    /**
     * Method to publish Business Terms
     *
     * @param businessTermIds List
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus publishTerms(List<Integer> businessTermIds) {
        // An empty list is refused before any helper is built, so the publish call below always
        // receives at least one id.
        if (businessTermIds.isEmpty()) return new RequestStatus(false, "Invalid business term id(s)");
        BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper (_businessGlossaryUtil.getUserDetails());
        // The helper sets all listed terms to published in one call and reports a single outcome,
        // so there is one success flag for the whole list rather than one per id.
        RequestStatus requestStatus = businessTermsHelper.updatePublishStatus(businessTermIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Term(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Term(s)");
        }
        // Every id is mapped to the same final message because the helper gave one result for the
        // batch. For ids [3, 7] after a successful update the map becomes {3: "Business Term(s)
        // published successfully", 7: the same text}; a repeated id collapses into one map key.
        Map publishedTerms = new HashMap();
        int termId;
        for (int i = 0; i < businessTermIds.size(); i++) {
            termId = businessTermIds.get(i);
            publishedTerms.put(termId, requestStatus.getStatusMessage());
        }
        if (publishedTerms.size() > 0) {
            Map userObjMap = new HashMap();
            // The whole map goes under SUCCESS_IDS or under FAILED_IDS, never split across both,
            // since there is only one status to decide by.
            if (requestStatus.isRequestSuccess()) {
                userObjMap.put("SUCCESS_IDS", publishedTerms);
            } else {
                userObjMap.put("FAILED_IDS", publishedTerms);
            }
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Method to publish Business Term
     *
     * @param businessTermId int
     * @param outputFormat   String [xml/json]
     * @return String  publish status in the given format
     */
    public String publishTermAs(int businessTermId, String outputFormat) {
        String output = "";
        try {
            // The status object is serialized to JSON first; if publishing or serialization
            // throws, the exception message itself becomes the output text and still passes
            // through the format handling below.
            ObjectMapper mapper = new ObjectMapper();
            output = mapper.writeValueAsString(publishTerm(businessTermId));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        // XML is produced by converting the JSON text; any other format value is left to
        // getFormatedOutput, which receives the same JSON text.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Business Terms with given format
     *
     * @param businessTermIdsJsonArray wants BusinessTerm Ids as a JsonArray(e.g:[1,2])
     * @param outputFormat             String [xml/json]
     * @return String  publish status in given format
     */
    public String publishTermsAs(String businessTermIdsJsonArray, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson reads the text into a raw List, so "[1,2]" becomes two Integer elements;
            // malformed JSON lands in the catch and its message is returned in place of a status.
            List<Integer> businessTermIds = (List) mapper.readValue(businessTermIdsJsonArray, new TypeReference<List>() {
            });
            output = mapper.writeValueAsString(publishTerms(businessTermIds));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Business Policy
     *
     * @param businessPolicyId int
     * @return RequestStatus RequestStatus Object
     */
    public RequestStatus publishBusinessPolicy(int businessPolicyId) {
        // Same single-to-list wrapping as publishTerm, so one policy id goes through the bulk
        // path.
        List<Integer> businessPolicyIds = new ArrayList();
        businessPolicyIds.add(businessPolicyId);
        return publishBusinessPolicies(businessPolicyIds);
    }

    /**
     * Method to publish Business Policies
     *
     * @param businessPolicyIds List
     * @return RequestStatus RequestStatus Object
     */
    public RequestStatus publishBusinessPolicies(List<Integer> businessPolicyIds) {
        // Rejects an empty list before building the helper, mirroring publishTerms.
        if (businessPolicyIds.isEmpty()) return new RequestStatus(false, "Invalid business policy id(s)");
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // The generic glossary helper serves policies, rules and custom objects; the object type
        // id passed first selects which kind is published, and true sets them published.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_POLICY_ID,
                businessPolicyIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Policy(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Policy(s)");
        }
        // Each policy id gets the batch message, and the map is filed under SUCCESS_IDS or
        // FAILED_IDS exactly as for terms.
        Map publishedPolicies = new HashMap();
        int policyId;
        for (int i = 0; i < businessPolicyIds.size(); i++) {
            policyId = businessPolicyIds.get(i);
            publishedPolicies.put(policyId, requestStatus.getStatusMessage());
        }
        if (publishedPolicies.size() > 0) {
            Map userObjMap = new HashMap();
            if (requestStatus.isRequestSuccess()) {
                userObjMap.put("SUCCESS_IDS", publishedPolicies);
            } else {
                userObjMap.put("FAILED_IDS", publishedPolicies);
            }
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Method to publish  Business Rule
     *
     * @param businessRuleId int
     * @return RequestStatus RequestStatus Object
     */
    public RequestStatus publishBusinessRule(int businessRuleId) {
        List<Integer> businessRuleIds = new ArrayList();
        businessRuleIds.add(businessRuleId);
        return publishBusinessRules(businessRuleIds);
    }

    /**
     * Method to publish  Business Rules
     *
     * @param businessRuleIds List
     * @return RequestStatus RequestStatus Object
     */
    public RequestStatus publishBusinessRules(List<Integer> businessRuleIds) {
        // An empty rule list is refused up front with a failed status.
        if (businessRuleIds.isEmpty()) {
            return new RequestStatus(false, "Invalid business rule id(s)");
        }
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // Rules use the rule object type id with the same helper call as policies; the outcome
        // covers every id in the list.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_RULE_ID,
                businessRuleIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Rule(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Rule(s)");
        }
        // Each id maps to the same batch message; repeated ids collapse into one key.
        Map publishedRules = new HashMap();
        int ruleId;
        for (int i = 0; i < businessRuleIds.size(); i++) {
            ruleId = businessRuleIds.get(i);
            publishedRules.put(ruleId, requestStatus.getStatusMessage());
        }
        if (publishedRules.size() > 0) {
            Map userObjMap = new HashMap();
            if (requestStatus.isRequestSuccess()) {
                userObjMap.put("SUCCESS_IDS", publishedRules);
            } else {
                userObjMap.put("FAILED_IDS", publishedRules);
            }
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Method to publish Custom  Object
     *
     * @param customObjectId int
     * @return RequestStatus RequestStatus Object
     */
    public RequestStatus publishCustomObject(int customObjectId) {
        List<Integer> customObjectIds = new ArrayList();
        customObjectIds.add(customObjectId);
        return publishCustomObjects(customObjectIds);
    }

    /**
     * Method to publish Custom  Objects
     *
     * @param customObjectIds List
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus publishCustomObjects(List<Integer> customObjectIds) {
        // An empty custom object list is refused before any helper is built.
        if (customObjectIds.isEmpty()) return new RequestStatus(false, "Invalid custom object id(s)");
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // One custom-types object type id is passed for every custom object, whatever asset type
        // the objects belong to.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_CUSTOM_TYPES_ID,
                customObjectIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Custom Object(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Custom Object(s)");
        }
        // The per-id map follows the same SUCCESS_IDS or FAILED_IDS layout as the other publish
        // methods.
        Map publishedObjects = new HashMap();
        int customObjectId;
        for (int i = 0; i < customObjectIds.size(); i++) {
            customObjectId = customObjectIds.get(i);
            publishedObjects.put(customObjectId, requestStatus.getStatusMessage());
        }
        if (publishedObjects.size() > 0) {
            Map userObjMap = new HashMap();
            if (requestStatus.isRequestSuccess()) {
                userObjMap.put("SUCCESS_IDS", publishedObjects);
            } else {
                userObjMap.put("FAILED_IDS", publishedObjects);
            }
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Method to publish Business Policy with given format
     *
     * @param businessPolicyId Business PolicyId (int)
     * @param outputFormat     Gets fetch the result in the given format [xml/json]
     * @return String Business Policy publish status in given format
     */
    public String publishBusinessPolicyAs(int businessPolicyId, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Publishes through publishBusinessPolicy; a thrown exception's message replaces the
            // serialized status before formatting.
            output = mapper.writeValueAsString(publishBusinessPolicy(businessPolicyId));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Business Policies with given format
     *
     * @param businessPolicyIdsJsonArray wants BusinessPolicy Ids as a JsonArray(e.g:[1,2])
     * @param outputFormat               [xml/json]
     * @return String  Business Policies publish status in given format
     */
    public String publishBusinessPoliciesAs(String businessPolicyIdsJsonArray, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The id array text is read into a raw List; a parse failure returns the exception
            // message instead of a publish status.
            List<Integer> businessPolicyIds = (List) mapper.readValue(businessPolicyIdsJsonArray, new TypeReference<List>() {
            });
            output = mapper.writeValueAsString(publishBusinessPolicies(businessPolicyIds));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Business Rule with given format
     *
     * @param businessRuleId int
     * @param outputFormat   [xml/json]
     * @return String  Business Rule publish status in given format
     */
    public String publishBusinessRuleAs(int businessRuleId, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Serializes the rule publish status; on failure the exception message is formatted
            // instead.
            output = mapper.writeValueAsString(publishBusinessRule(businessRuleId));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Business Rules with given format
     *
     * @param businessRuleIdsJsonArray wants BusinessRule Ids as a JsonArray(e.g:[1,2])
     * @param outputFormat             Gets fetch the result in the given format [xml/json]
     * @return String  Business Rules publish status in given format
     */
    public String publishBusinessRulesAs(String businessRuleIdsJsonArray, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Parses the rule id array, publishes in one batch and serializes the single resulting
            // status.
            List<Integer> businessRuleIds = (List) mapper.readValue(businessRuleIdsJsonArray, new TypeReference<List>() {
            });
            output = mapper.writeValueAsString(publishBusinessRules(businessRuleIds));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Custom Object with given format
     *
     * @param customObjectId Custom ObjectId (int)
     * @param outputFormat   Gets fetch the result in the given format [xml/json]
     * @return String  Custom Object publish status in given format
     */
    public String publishCustomObjectAs(int customObjectId, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Serializes the custom object publish status, or the exception message on failure.
            output = mapper.writeValueAsString(publishCustomObject(customObjectId));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }

    /**
     * Method to publish Custom Objects with given format
     *
     * @param customObjectIdsJsonArray wants Custom Object Ids as a JsonArray(e.g:[1,2])
     * @param outputFormat             Gets fetch the result in the given format [xml/json]
     * @return String  Custom Objects publish status in given format
     */
    public String publishCustomObjectsAs(String customObjectIdsJsonArray, String outputFormat) {
        String output = "";
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Parses the custom object id array and publishes them together through
            // publishCustomObjects.
            List<Integer> customObjectIds = (List) mapper.readValue(customObjectIdsJsonArray, new TypeReference<List>() {
            });
            output = mapper.writeValueAsString(publishCustomObjects(customObjectIds));
        } catch (Exception ex) {
            LOGGER.error(ex);
            output = ex.getMessage();
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString =   CATServiceHelper.jsonToXml(output);
            return xmlString;
        }
        return CATServiceHelper.getFormatedOutput(output, outputFormat);
    }


    /**
     * Method to Create BusinessAsset Type
     *
     * @param customType AssetType
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus createAssetType(AssetType customType) {
        // A new CustomTypeHelper is built per call with the caller's user details; it performs the
        // existence check and the insert below.
        CustomTypeHelper customTypeHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus reqStatus = new RequestStatus();
        // Permission is checked before any validation, so a denied caller gets the permission
        // status even for invalid input. CREATE becomes the asset create key in getPermissionKey.
        reqStatus = checkPermission(CREATE);
        if (!reqStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(false);
            return reqStatus;
        }
        String assetName = customType.getName();
        String title = customType.getTitle();
        // Both name and title are required; a value made only of whitespace counts as missing.
        if ((assetName == null || "".equals(assetName.trim())) || (title == null || "".equals(title.trim()))) {
            return new RequestStatus(false, "AssetTypeName and Title are  Mandatory");
        } else {
            // Allows Unicode letters, combining marks, digits, underscore, space and hyphen, one
            // or more of them. "Data Set_01" passes; "Data#Set" fails here, before its length is
            // looked at.
            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
            if (!assetName.matches(pattern)) {
                return new RequestStatus(false, "AssetType Name does not support special characters other than Hyphen(-) and Underscore(_)");
            } else if (assetName.length() > 50) {
                return new RequestStatus(false, "AssetType Name does not allow more than 50 characters");
            } else if (!title.matches(pattern)) {
                return new RequestStatus(false, "Entity Title does not support special characters other than Hyphen(-) and Underscore(_)");
            } else if (title.length() > 50) {
                return new RequestStatus(false, "Entity Title does not allow more than 50 characters");
            }
            // isCustomTypeExists reports success when the name is already used for that object
            // type, so success here means a clash and failure means the name is free to add.
            reqStatus = customTypeHelper.isCustomTypeExists(customType.getName(), customType.getObjectTypeId());
            if (!reqStatus.isRequestSuccess()) {
                // The API bean is copied into the form the helper stores; the returned status from
                // addNewCustomType becomes the result unchanged.
                CustomTypeForm customTypeForm = copyCustomTypeToForm(customType);
                reqStatus = customTypeHelper.addNewCustomType(customTypeForm);
            } else {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("AssetType already exists");
            }
        }
        return reqStatus;
    }


    /**
     * Method to update Business AssetType
     *
     * @param customType AssetType
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus updateAssetType(AssetType customType) {
        CustomTypeHelper customTypeHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        // EDIT permission is checked first; a denial is returned as the util's permission-denied
        // status.
        requestStatus = checkPermission(EDIT);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        } else if (customType.getId() < 1) {
            return new RequestStatus(false, "AssetTypeId is Mandatory");
        } else {
            String assetName = customType.getName();
            String title = customType.getTitle();
            AssetType assetType = null;
            // Name and title follow the same required, pattern and 50-character rules as on
            // create.
            if ((assetName == null || "".equals(assetName.trim())) || (title == null || "".equals(title.trim()))) {
                return new RequestStatus(false, "AssetTypeName and Title are  Mandatory");
            } else {
                String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
                if (!assetName.matches(pattern)) {
                    return new RequestStatus(false, "AssetType Name does not support special characters other than Hyphen(-) and Underscore(_)");
                } else if (assetName.length() > 50) {
                    return new RequestStatus(false, "AssetType Name does not allow more than 50 characters");
                } else if (!title.matches(pattern)) {
                    return new RequestStatus(false, "Entity Title does not support special characters other than Hyphen(-) and Underscore(_)");
                } else if (title.length() > 50) {
                    return new RequestStatus(false, "Entity Title does not allow more than 50 characters");
                }
                try {
                    // getAssetType runs its own VIEW permission check and throws DAOException when
                    // the type is missing or not viewable; both cases end in the catch below with
                    // the not-exists message.
                    assetType = getAssetType(customType.getId());
                    // System-based types take a separate update path and return straight away,
                    // skipping both the object type comparison and the name clash check further
                    // down.
                    if (assetType.isSystemBased()) {
                        CustomTypeForm customTypeForm = copyCustomTypeToForm(customType);
                        requestStatus = customTypeHelper.updateDefaultCustomType(customTypeForm);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("Business Asset Updated successfully");
                            return requestStatus;
                        } else {
                            requestStatus.setStatusMessage("Failed to Update Business Asset");
                            return requestStatus;
                        }
                    } else if (customType.getObjectTypeId() != assetType.getObjectTypeId()) {
                        return new RequestStatus(false, "Invalid Combination of AssetTypeId and ObjectTypeId");
                    }
                } catch (DAOException ex) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("AssetType doesn't exists with given assetTypeId " + customType.getId());
                    return requestStatus;
                }
                // As on create, success from isCustomTypeExists means the name is already taken
                // for this object type, so the update is refused.
                requestStatus = customTypeHelper.isCustomTypeExists(customType.getName(), customType.getObjectTypeId());
                if (!requestStatus.isRequestSuccess()) {
                    CustomTypeForm customTypeForm = copyCustomTypeToForm(customType);
                    // The update status message is replaced with a fixed success or failure text.
                    requestStatus = customTypeHelper.updateCustomType(customTypeForm);
                    if (requestStatus.isRequestSuccess()) {
                        requestStatus.setStatusMessage("Business Asset Updated successfully");
                    } else {
                        requestStatus.setStatusMessage("Failed to Update Business Asset");
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("AssetTypeName already exists");
                }
            }
        }
        return requestStatus;
    }

    /**
     * Method to delete asset type
     *
     * @param assetId int
     * @return RequestStatus  RequestStatus Object
     */
    public RequestStatus deleteAssetType(int assetId) {
        CustomTypeHelper customTypeHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        // DELETE permission is checked before the id is validated.
        RequestStatus requestStatus = checkPermission(DELETE);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        } else if (assetId < 1) {
            return new RequestStatus(false, "Invalid assetTypeId");
        } else {
            AssetType assetType = null;
            try {
                // The stored asset type is loaded to learn whether it is system-based;
                // getAssetType also applies the VIEW permission check.
                assetType = getAssetType(assetId);
                // System-based types are refused, so only user-defined types reach
                // deleteCustomType.
                if (assetType.isSystemBased()) {
                    return new RequestStatus(false, "Default AssetTypes Cannot be deleted");
                }
            } catch (DAOException ex) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("AssetType doesn't exists with given assetTypeId " + assetId);
                return requestStatus;
            }
            // The helper's success flag is kept and its message replaced with a fixed text.
            requestStatus = customTypeHelper.deleteCustomType(assetId);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Business Asset deleted successfully");
            } else {
                requestStatus.setStatusMessage("Failed to delete Business Asset");
            }
        }
        return requestStatus;
    }


    /**
     * Method to get Business Asset Type basing on the assetTypeId
     *
     * @param assetId int
     * @return AssetType  AssetType Object
     * @throws DAOException if permission is missing, the id is invalid or the asset type does not exist
     */
    public AssetType getAssetType(int assetId) throws DAOException {
        // Unlike the status-returning methods, failures here are signalled by DAOException
        // carrying the permission-denied or validation message.
        CustomTypeHelper customHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus requestStatus = checkPermission(VIEW);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            throw new DAOException(requestStatus.getStatusMessage());
        } else if (assetId < 1) {
            throw new DAOException("Invalid assetTypeId");
        } else {
            // A null form means no asset type has this id; a found form is copied into the API
            // bean.
            CustomTypeForm customTypeForm = customHelper.getCustomType(assetId);
            if (customTypeForm != null) {
                return copyCustomFormToAssetType(customTypeForm);
            } else {
                throw new DAOException("AssetType does not exists with assetTypeId " + assetId);
            }
        }
    }


    /**
     * Method to get Business Asset Type details by name
     *
     * @param name String
     * @return AssetType  AssetType Object
     * @throws DAOException if permission is missing, the name is empty or the asset type does not exist
     */
    public AssetType getAsset(String name) throws DAOException {
        CustomTypeHelper customHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        // VIEW permission is checked before the name, and a denial is thrown with the util's
        // message.
        RequestStatus requestStatus = checkPermission(VIEW);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            throw new DAOException(requestStatus.getStatusMessage());
        }
        if (name == null || "".equals(name.trim())) {
            throw new DAOException("AssetTypeName is Manadatory");
        } else {
            List<String> assetNames = new ArrayList();
            assetNames.add(name);
            // The helper takes a list of names, so the single name is wrapped; only the first
            // result is used, and an entry whose id is 0 or less is treated as not found.
            List<AssetType> assetType = customHelper.getAsset(assetNames);
            if (assetType != null && !assetType.isEmpty() && assetType.get(0).getId() > 0) {
                return assetType.get(0);
            } else {
                throw new DAOException("AssetType does not exists with given assetTypeName " + name);
            }
        }
    }


    /**
     * Method to get Business Asset Types details by names
     *
     * @param assetNames List
     * @return List  AssetTypes Object
     * @throws DAOException if the names list is empty or invalid, or no asset type may be viewed
     */
    public List<AssetType> getAssetTypesByNames(List<String> assetNames) throws DAOException {
        CustomTypeHelper customHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        // A null or empty name list is refused before the lookup.
        if (assetNames == null || assetNames.isEmpty()) {
            throw new DAOException("AssetTypeNames list cannot be empty or null");
        }
        List<AssetType> assetList = customHelper.getAsset(assetNames);
        List<AssetType> validAssetTypeList = new ArrayList();
        for (AssetType assetType : assetList) {
            // checkPermission depends only on the operation mode, not on the asset, so this loop
            // keeps either every asset or none; requestStatus ends holding the last check's result
            // for the denial message.
            requestStatus = checkPermission(VIEW);
            if (requestStatus.isRequestSuccess()) {
                validAssetTypeList.add(assetType);
            }
        }
        // An empty lookup result is reported as an invalid name list before the permission outcome
        // is considered.
        if (assetList.isEmpty()) {
            throw new DAOException("Given AssetTypeNames list is Invalid ");
        } else if (validAssetTypeList.size() > 0) {
            return validAssetTypeList;
        } else {
            throw new DAOException(requestStatus.getStatusMessage());
        }
    }

    /**
     * Method to retrieves the details of business asset types based on assetType ids
     *
     * @param assetIds List
     * @return List  AssetTypes Object
     * @throws DAOException if the ids list is empty or no asset type may be viewed
     */
    public List<AssetType> getAssetTypes(List<Integer> assetIds) throws DAOException {
        CustomTypeHelper customHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        if (assetIds == null || assetIds.isEmpty())
            throw new DAOException("AssetTypeIds list  cannot be empty or null");
        // The helper resolves all ids in one lookup; ids that match nothing are simply absent from
        // the result.
        List<AssetType> assetList = customHelper.getAssetTypes(assetIds);
        List<AssetType> validAssetIdsList = new ArrayList();
        for (AssetType assetType : assetList) {
            // As in getAssetTypesByNames, the VIEW check is the same for every asset, so the
            // result is all or none.
            requestStatus = checkPermission(VIEW);
            if (requestStatus.isRequestSuccess()) {
                validAssetIdsList.add(assetType);
            }
        }
        // If the lookup returned nothing, the loop never ran and the exception carries the message
        // of the status created at the top.
        if (validAssetIdsList.size() > 0) {
            return validAssetIdsList;
        } else {
            throw new DAOException(requestStatus.getStatusMessage());
        }
    }

    /**
     * Creates a catalog after permission, name and asset-type checks; returns the helper's save
     * status or a failed status naming the first rule broken.
     */
    public RequestStatus createCatalog(Catalog catalog) {

        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        bgmCategoryHelper.setUserDetails(_businessGlossaryUtil.getUserDetails());

        // a parent id of 0 means a root catalog, stored as -1
        int catId = catalog.getParentCatalogId() == 0 ? -1 : catalog.getParentCatalogId();

        // The create permission key comes from the catalog type id and is checked against the
        // parent catalog, or -1 at root, because the new catalog has no id of its own yet.
        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.CREATE,
                APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catId), String.valueOf(catalog.getCatalogTypeId()), permissionId,
                _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        // The root marker is written back into the catalog so the category form built later
        // carries -1 as its parent.
        if (catalog.getParentCatalogId() == 0) {
            catalog.setParentCatalogId(-1);
        }
        String catalogName = catalog.getCatalogName();
        if (catalogName == null || "".equals(catalogName.trim())) {
            return new RequestStatus<>(false, "CatalogName is Mandatory");
        } else {
            // letters, marks, digits, underscore, space and hyphen only
            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
            // The pattern is the same one used for asset type names; a catalog name may be up to
            // 100 characters.
            if (catalogName.matches(pattern)) {
                if (catalogName.length() <= 100) {

                    CustomTypeHelper customHelper = new CustomTypeHelper();
                    // The catalog type must belong to an existing, enabled asset type: a missing
                    // type reports an invalid catalog type id and a disabled one blocks creation.
                    CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
                    if (custom != null && !custom.isEnabled()) {
                        return new RequestStatus<>(false, "Cannot Create Catalog for Disabled AssetType..");
                    } else if (custom == null) {
                        return new RequestStatus<>(false, "Invalid CatalogTypeId");
                    }

                    // The name is checked within the parent and catalog type; null is passed where
                    // updateCatalog passes the catalog's own id. Success means a catalog with that
                    // name already exists there.
                    RequestStatus requestStatus = bgmCategoryHelper.isCategoryNameExists(String.valueOf(catalog.getParentCatalogId()), catalog.getCatalogName(), null, catalog.getCatalogTypeId() + "");
                    if (!requestStatus.isRequestSuccess()) {

                        BGMCategoryForm bGMCategoryForm = copyCatlogToCategoryForm(catalog);

                        // The catalog is copied into a category form and saved; the save status is
                        // returned as the helper gives it.
                        requestStatus = bgmCategoryHelper.saveBGMCategory(bGMCategoryForm);
                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Catalog Name already exists");
                    }

                    return requestStatus;
                }
                // Reached when the name matches the pattern but is longer than 100 characters; a
                // name failing the pattern falls to the message below.
                return new RequestStatus<>(false, "Catalog Name does not allow more than 100 characters");
            }
            return new RequestStatus<>(false, "Catalog Name does not support special characters other than Hyphen(-) and Underscore(_)");
        }
    }

    public RequestStatus updateCatalog(Catalog catalog) {
        BGMCategoryHelper bGMCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        RequestStatus requestStatus = new RequestStatus();

        // The edit permission key is derived from the type id given in the request.
        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.EDIT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        // The permission check runs on the catalog itself, before its id is validated.
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        if (catalog.getCatalogId() < 1) {
            return new RequestStatus<>(false, "CatalogId is Mandatory");
        }
        String catalogName = catalog.getCatalogName();
        if (catalogName == null || "".equals(catalogName.trim())) {
            return new RequestStatus<>(false, "CatalogName is Mandatory");
        } else {
            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
            if (catalogName.matches(pattern)) {
                if (catalogName.length() <= 100) {
                    // Unlike create, the catalog type id must be given explicitly, since it is
                    // compared with the stored catalog below.
                    int catalogTypeId = catalog.getCatalogTypeId();
                    if (catalogTypeId < 1) {
                        return new RequestStatus<>(false, "CatalogTypeId is Mandatory");
                    }

                    CustomTypeHelper customHelper = new CustomTypeHelper();
                    // A missing asset type does not stop an update here; only a disabled one does.
                    CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
                    if (custom != null && !custom.isEnabled()) {
                        return new RequestStatus<>(false, "Cannot Update Catalog for Disabled AssetType..");
                    }
                    Catalog category = null;
                    try {
                        // getCatalog enforces VIEW permission, existence and the disabled check;
                        // any of its failures is reported as the catalog not existing.
                        category = getCatalog(catalog.getCatalogId());
                    } catch (DAOException ex) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Catalog does not exists with CatalogId " + catalog.getCatalogId());
                        return requestStatus;
                    }
                    // Parent and type are compared with the stored catalog, so an update can
                    // rename or redescribe a catalog but cannot move it or change its type.
                    if (category.getParentCatalogId() != catalog.getParentCatalogId()) {
                        return new RequestStatus<>(false, "Invalid Combination of CatalogId and ParentCatalogId");
                    }
                    if (category.getCatalogTypeId() != catalog.getCatalogTypeId()) {
                        return new RequestStatus<>(false, "Invalid Combination of CatalogId and CatalogTypeId");
                    }
                    // The catalog's own id is passed here, where createCatalog passes null;
                    // success still means a name clash under the same parent.
                    requestStatus = bGMCategoryHelper.isCategoryNameExists(String.valueOf(catalog.getParentCatalogId()), catalog.getCatalogName(), String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()));
                    if (requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("CatalogName already exists");
                        return requestStatus;
                    } else {
                        BGMCategoryForm bGMCategoryForm = copyCatlogToCategoryForm(catalog);

                        // The helper's success flag is kept and its message replaced with a fixed
                        // update text.
                        requestStatus = bGMCategoryHelper.updateBGMCategory(bGMCategoryForm);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("Catalog Updated successfully");
                        } else {
                            requestStatus.setStatusMessage("Failed to Update Catalog");
                        }
                        return requestStatus;
                    }
                }
                return new RequestStatus<>(false, "Catalog Name does not allow more than 100 characters");
            }
            return new RequestStatus<>(false, "Catalog Name does not support special characters other than Hyphen(-) and Underscore(_)");
        }
    }

    public RequestStatus deleteCatalog(int catalogId) {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        RequestStatus requestStatus = new RequestStatus();

        // The catalog's type is read from the stored catalog first, because the delete permission
        // key depends on it; the id itself is validated only after the permission check.
        int objectTypeId = getCatalogObjectTypeId(catalogId);

        String permissionId = PermissionServiceImpl.getPermissionId(objectTypeId, PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        if (catalogId < 1) {
            return new RequestStatus<>(false, "Invalid CatalogId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        // A disabled asset type blocks deletion; a missing one does not.
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectTypeId);
        if (custom != null && !custom.isEnabled()) {
            return new RequestStatus<>(false, "Cannot Delete Catalog for Disabled AssetType..");
        }

        Catalog catalog = null;

        try {
            // Loading through getCatalog adds VIEW permission and existence checks on top of the
            // delete permission.
            catalog = getCatalog(catalogId);
        } catch (DAOException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Catalog does not exists with CatalogId " + catalogId);
            return requestStatus;
        }
        if (catalog == null) {
            return new RequestStatus<>(false, "Invalid catalogId");
        } else {
            List<String> categoryIdList = new ArrayList<>();
            categoryIdList.add(String.valueOf(catalogId));

            // The single id is passed as a one-element list of strings to the category helper's
            // delete.
            requestStatus = bgmCategoryHelper.deleteCategory(null, false, categoryIdList);

            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Catalog deleted Successfully");
            } else {
                requestStatus.setStatusMessage("Failed to delete Catalog");
            }
            return requestStatus;
        }
    }

    public Catalog getCatalog(int catalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        // The type id is read from the stored catalog so the VIEW key matches the catalog's actual
        // type; the permission check runs before the id is validated.
        int objectTypeId = getCatalogObjectTypeId(catalogId);

        String permissionId = PermissionServiceImpl.getPermissionId(objectTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        if (catalogId < 1) {
            throw new DAOException("Invalid CatalogId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        // Viewing a catalog whose asset type is disabled is refused; a missing asset type is
        // allowed.
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectTypeId);
        if (custom != null && !custom.isEnabled()) {
            throw new DAOException("Cannot View Catalog for Disabled AssetType..");
        }

        // A null form means no catalog has this id; otherwise the form is copied into a Catalog
        // bean.
        BGMCategoryForm bgmCtegoryForm = bgmCategoryHelper.getBGMCategory(catalogId);
        if (bgmCtegoryForm != null) {
            return copyCategoryFormProperties(bgmCtegoryForm);
        }
        throw new DAOException("Catalog does not exists with CatalogId " + catalogId);
    }

    /**
     * Looks the catalog up by name, parent and catalog type first, then checks VIEW permission on
     * the catalog found, since its id is known only after the lookup.
     */
    public Catalog getCatalog(int objectTypeId, String name, int parentCatalogId) throws DAOException {

        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        if (name == null || "".equals(name.trim())) {
            throw new DAOException("Catalog name is mandatory");
        }

        // The lookup uses the parent id exactly as given, so root catalogs are found only when the
        // caller passes the root marker used in storage.
        Catalog catalog = bgmCategoryHelper.getBGMCategoryByCategoryTypeId(name, parentCatalogId, objectTypeId);

        if (catalog == null) {
            throw new DAOException("Catalog does not exists with given catalogName and parentCatalogId combination");
        }

        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        // The permission key and the checked object type come from the found catalog rather than
        // the objectTypeId argument.
        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
        if (custom != null && !custom.isEnabled()) {
            throw new DAOException("Cannot View Catalog for Disabled AssetType..");
        }

        return catalog;
    }

    /**
     * Plain lookup with no permission or disabled-type check; getCatalogId uses it to walk a path
     * one level at a time.
     */
    public Catalog getCatalogByCategoryTypeId(String catName, int parentCatageryId, int objectCategoryTypeId) {

        Catalog catalog = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails()).
                getBGMCategoryByCategoryTypeId(catName, parentCatageryId, objectCategoryTypeId);

        return catalog;
    }

    public List<Catalog> getCatalogs(List<Integer> catalogIds) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        // A null or empty id list is refused before the lookup.
        if (catalogIds == null || CollectionUtils.isEmpty(catalogIds)) {
            throw new DAOException("CatalogIds list cannot be empty or null");
        }
        List<Catalog> catalogsList = bgmCategoryHelper.getBGMCategories(catalogIds);
        if (catalogsList.isEmpty()) {
            throw new DAOException("Given CatalogIds list is Invalid");
        }
        String permissionId = null;
        List<Catalog> validCatalogsList = new ArrayList<>();
        // First pass keeps catalogs the user may view, each checked with its own type's key;
        // permissionId is left holding the last key checked, which is the one named if none pass.
        for (Catalog catalog : catalogsList) {
            permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
                validCatalogsList.add(catalog);
            }
        }
        if (validCatalogsList.isEmpty()) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        List<Catalog> validCatalogsList_A = new ArrayList<>();
        // Second pass keeps catalogs whose asset type exists and is enabled; unlike getCatalog by
        // id, a missing asset type drops the catalog here.
        for (Catalog catalog : validCatalogsList) {
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if (custom != null && custom.isEnabled()) {
                validCatalogsList_A.add(catalog);
            }
        }
        if (validCatalogsList_A.size() > 0) {
            return validCatalogsList_A;
        }
        throw new DAOException("Cannot View Catalogs for Disabled AssetType..");

    }

    public List<Catalog> getCatalogs(int parentCatalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        // Returns the direct children of the parent; an empty result is reported as no catalogs
        // under that parent.
        List<Catalog> catalogsList = bgmCategoryHelper.getBGMCategories(parentCatalogId);
        if (catalogsList.isEmpty()) {
            throw new DAOException("Catalogs does not exists with ParentCatalogId " + parentCatalogId);
        }
        List<Catalog> validCatalogsList = new ArrayList<>();
        String permissionId = null;
        // Same two-pass filtering as the id-list overload: VIEW permission per catalog, then an
        // existing and enabled asset type.
        for (Catalog catalog : catalogsList) {
            permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
                validCatalogsList.add(catalog);
            }
        }
        if (validCatalogsList.isEmpty()) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        List<Catalog> validCatalogsList_A = new ArrayList<>();
        for (Catalog catalog : validCatalogsList) {
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if (custom != null && custom.isEnabled()) {
                validCatalogsList_A.add(catalog);
            }
        }
        if (validCatalogsList_A.size() > 0) {
            return validCatalogsList_A;
        }
        throw new DAOException("Cannot View Catalogs for Disabled AssetType..");

    }

    public RequestStatus importCatalog(int categoryId, int categoryTypeId, CatalogImportHelper catalogImportHelper) {

        RequestStatus requestStatus = new RequestStatus();

        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        BusinessGlossaryDao bgDao = new BusinessGlossaryDao();
        // The object type of the catalog's children is looked up from the catalog type; it is
        // turned to text here and parsed back inside the try, where a failure becomes the
        // invalid-format message.
        String childObjectTypeId = bgDao.getChildObjectTypeId(categoryTypeId) + "";

        String filePath = catalogImportHelper.getFilePath();

        // Three file checks run in order: the extension must be xlsx in any case, it must be in
        // the platform whitelist when one is configured, and it must not appear in the
        // UPLOADDOCUMENT_FILE_EXTENSION master list.
        if (!ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")) {
            return new RequestStatus<>(false, "Invalid File Template");
        }

        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        APIConstants.FilePathType filePathType = catalogImportHelper.getFilePathType();

        // Relative paths are resolved against the document store before the path checks and the
        // import.
        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
        }

        if (categoryTypeId < 1) {
            return new RequestStatus<>(false, "Invalid ObjectCatalogTypeId");
        }
        // A path of "?" is treated the same as a missing one.
        if (filePath == null || "".equals(filePath.trim()) || "?".equals(filePath)) {
            return new RequestStatus<>(false, "FilePath is Mandatory");

        }
        try {
            // -1 means importing at root; any other id must be a catalog the user can view. A
            // failure from getCatalog is reported by the DAOException catch as the catalog not
            // existing.
            if (categoryId != -1) {
                getCatalog(categoryId);
            }

            int objectTypeId = Integer.parseInt(childObjectTypeId);

            if (objectTypeId < 1) {
                return new RequestStatus<>(false, "Invalid ObjectCatalogTypeId");
            }

            CustomTypeDao customTypeDao = new CustomTypeDao();

            // The asset type behind the catalog type must be enabled before the spreadsheet is
            // read.
            CustomTypeForm customTypeForm = customTypeDao.getCustomTypeByCatalogTypeId(categoryTypeId);
            if (!customTypeForm.isEnabled()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import Catalog for Disabled AssetType..");
                return requestStatus;

            }
            UserDetails userDetails = _businessGlossaryUtil.getUserDetails();

            // The import helper returns a JSON object whose "List" holds the message text and
            // "isSuccess" the outcome; both are copied into the status.
            JSONObject responseObj = businessGlossaryHelper.importCatalog(categoryId, categoryTypeId, objectTypeId, filePath, userDetails, null);

            // A header mismatch is forced to a failed status whatever isSuccess says.
            if (responseObj.getString("List").equalsIgnoreCase("Excel Header Does Not Match With Default Template, Use The Correct Template")) {

                requestStatus.setStatusMessage("Excel Header Does Not Match With Default Template, Use The Correct Template");
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }

            requestStatus.setStatusMessage(responseObj.getString("List"));
            requestStatus.setRequestSuccess(responseObj.getBoolean("isSuccess"));
            return requestStatus;

        } catch (DAOException ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Catalog does not exists with given catalogId " + categoryId);
            return requestStatus;
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid file format... ");
            LOGGER.error(ex);
            return requestStatus;
        }
    }


    // Imports catalogs from the input file after writing the given path and catalog name into a copy of it.
    public RequestStatus importCatalog(String path, String catalogName, int objectCategoryTypeId, CatalogImportHelper catalogImportHelper) {
        Workbook workbook = null;
        String[] catlogNames = null;
        RequestStatus requestStatus = new RequestStatus();
        Sheet sheet = null;

        // The template is validated on the path as given, while the copy made later reads from
        // inputFilePath, which is resolved to absolute form for relative paths.
        String inputFilePath = catalogImportHelper.getFilePath();

        if (inputFilePath == null || "".equals(inputFilePath.trim())) {
            return new RequestStatus<>(false, "FilePath is Mandatory");
        }

        String filePath = catalogImportHelper.getFilePath();
        if (!ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")) {
            return new RequestStatus<>(false, "Invalid File Template");
        }
        APIConstants.FilePathType filePathType = catalogImportHelper.getFilePathType();
        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            inputFilePath = ApplicationUtil.getDocumentAbsolutePath(inputFilePath);
        }

        // Same whitelist and blocked-extension checks as the other importCatalog overload.
        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if ((whiteListFormats != null) && (!whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if ((null != fileFormats) && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        // At least one of path and catalogName must be non-blank; both blank is refused.
        if (!(path != null && !path.trim().isEmpty()) && !(catalogName != null && !catalogName.trim().isEmpty())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Path or CatalogName Any One is Mandatory");
            return requestStatus;
        }

        // With no path, the catalog name alone becomes a one-level path.
        if ((path == null || path.trim().isEmpty()) && catalogName != null) {
            path = catalogName.trim();
        }
        // Example: path "Finance/Ledger" with catalogName "Accounts" splits into ["Finance",
        // "Ledger"]; the last part differs from the name, so path becomes
        // "Finance/Ledger/Accounts". With catalogName "Ledger" the path stays as given, and with
        // no catalogName the name becomes "Ledger".
        catlogNames = path.trim().split("/");
        if (null != catlogNames) {
            // A path starting with a slash or backslash is refused; the path must be relative and
            // slash-separated.
            if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("please give a valid path..");
                return requestStatus;
            } else {
                String lastCatName = catlogNames[catlogNames.length - 1];
                if (catalogName == null || StringUtils.isEmpty(catalogName)) {
                    catalogName = lastCatName;
                }
                if (!lastCatName.equalsIgnoreCase(catalogName) && (catalogName != null && !StringUtils.isEmpty(catalogName))) {
                    path = path + "/" + StringUtils.trimToEmpty(catalogName);
                }

            }

        }

        // On success the rewritten copy's absolute path comes back as the status message; on
        // failure the status is returned as is.
        requestStatus = createWorkBookAndAddColumns(path, catalogName, objectCategoryTypeId, inputFilePath, workbook, sheet);

        if (requestStatus.isRequestSuccess()) {
            // The copy is imported at root (-1) as an absolute path, so the other overload's file
            // checks run again on it.
            CatalogImportHelper catImportHelper = new CatalogImportHelper();
            catImportHelper.setFilePath(requestStatus.getStatusMessage());
            catImportHelper.setFilePathType(APIConstants.FilePathType.ABSOLUTE);
            return importCatalog(-1, objectCategoryTypeId, catImportHelper);
        }
        return requestStatus;
    }

    // A failed write is logged and thrown on, so the caller reports the import as failed.
    private static void writeToFile(Workbook workbook, String fileName) throws IOException {
        File outputFile = new SaferFile(fileName);
        // try-with-resources closes the output stream whether the write succeeds or fails.
        try (FileOutputStream fileOut = new FileOutputStream(outputFile)) {
            workbook.write(fileOut);
        } catch (FileNotFoundException ex) {
            LOGGER.error(ex);
            throw ex;
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw ex;
        }
    }

    /**
     * Gives one or two header cells a shared style: wrapped, locked, centred text in bold white on
     * a solid fill of RGB 39, 170, 225. Each call adds new style and font objects to the workbook.
     * c must not be null; c1 may be.
     */
    public static void styleExcelHeader(Cell c, Cell c1, Workbook workbook) {
        CellStyle cs = workbook.createCellStyle();
        cs.setWrapText(true);
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);
        c.setCellStyle(headerCellStyle);
        if (null != c1) {
            c1.setCellStyle(headerCellStyle);
        }
    }

    /**
     * Copies the source workbook into the importCatalog folder under the document path, then
     * writes the path and catalog name into the data rows of the copy's first sheet, adding the
     * two columns when the header has none of them. On success the status message is the copy's
     * absolute path, which importCatalog reads back as the file to import. The workbook and sheet
     * parameters serve only as locals.
     */
    private RequestStatus createWorkBookAndAddColumns(String path, String catalogName, int objectCategoryTypeId, String tgtFilePath, Workbook workbook, Sheet sheet) {
        Cell c = null; //Cell for the path to override/Create. 
        Cell c1 = null; //Cell for the catalog to override/Create.
        int overrideCatNameAtIndex = 0;
        int overridePathAtIndex = 0;
        RequestStatus requestStatus = new RequestStatus();
        File targetFile = new SaferFile(tgtFilePath);
        // The copy keeps the source file's name, so importing two files with the same name reuses
        // one output path.
        String importCatDirectory = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "importCatalog";
        File directory = new File(importCatDirectory);
        if (!directory.exists()) {
            if (!directory.mkdir()) {
                LOGGER.debug("Failed to create directory");
            }
        }
        String outputFile = importCatDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + targetFile.getName();
        FileInputStream targetIn = null;
        FileInputStream outputIn = null;

        try {
            targetIn = new FileInputStream(targetFile);
            // The source is written out unchanged first and then reopened as an XSSFWorkbook, so
            // every later edit works on the copy in the importCatalog folder.
            workbook = WorkbookFactory.create(targetIn);
            writeToFile(workbook, outputFile);
            workbook.close();
            workbook = null;
            outputIn = new FileInputStream(outputFile);
            workbook = new XSSFWorkbook(outputIn);
            sheet = workbook.getSheetAt(0);

            // Header names are read once from row 0; headerList keeps their original text and is
            // tested with exact-case contains below, while copyheaderList is upper-cased only to
            // detect rule and policy templates.
            Row headerRow = sheet.getRow(0);
            BGMExcelHandler bGMExcelHandler = new BGMExcelHandler();

            LinkedList<String> headerList = bGMExcelHandler.getRowAsList(headerRow);

            LinkedList<String> copyheaderList = new LinkedList<String>(headerList);
            copyheaderList.replaceAll(String::toUpperCase);

            CustomTypeDao customTypeDao = new CustomTypeDao();
            // A disabled asset type stops the import before any cell is changed; the finally block
            // still closes the open workbook and streams.
            CustomTypeForm customTypeForm = customTypeDao.getCustomTypeByCatalogTypeId(objectCategoryTypeId);
            if (!customTypeForm.isEnabled()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import Catalog for Disabled AssetType.");
                return requestStatus;
            }
            // getLastRowNum is zero-based, so rowEnd is one past the last row index and the loop
            // covers every row.
            int rowEnd = sheet.getLastRowNum() + 1;

            for (int row = 0; row < rowEnd; row++) {

                Row r = sheet.getRow(row);
                if (r != null) {
                    // Cells are visited from the highest physical index down to 0; empty cells are
                    // skipped.
                    for (int i = r.getPhysicalNumberOfCells() - 1; i >= 0; i--) {
                        Cell oldCell = r.getCell(i);

                        if (null != oldCell) {
                            String oldCellValue = oldCell.getStringCellValue().trim();
                            if (!oldCellValue.trim().isEmpty()) {
                                //Changes the At Given Exist Path header name
                                if ((("Path".trim()).equalsIgnoreCase(oldCellValue) || ("Catalog Hierarchy".trim()).equalsIgnoreCase(oldCellValue)) && row == 0) {
                                    // In the header row, a "Path" or "Catalog Hierarchy" cell
                                    // matched ignoring case records its column index and is
                                    // rewritten in canonical case; "Catalog Name" is handled the
                                    // same way next.
                                    overridePathAtIndex = oldCell.getColumnIndex();
                                    c = r.getCell(overridePathAtIndex);
                                    if (("Catalog Hierarchy".trim()).equalsIgnoreCase(oldCellValue)) {
                                        c.setCellValue(("Catalog Hierarchy".trim()));
                                    } else {
                                        c.setCellValue(("Path".trim()));
                                    }
                                }
                                //Changes the At Given Catalog Name header name
                                if (("Catalog Name".trim()).equalsIgnoreCase(oldCellValue) && row == 0) {
                                    // The recorded Catalog Name column is where data rows receive
                                    // the catalog name.
                                    overrideCatNameAtIndex = oldCell.getColumnIndex();
                                    c1 = r.getCell(overrideCatNameAtIndex);
                                    c1.setCellValue(("Catalog Name".trim()));
                                }
                                //For Remaining All Rows, Enter The Data
                                if (row > 0 && (headerList.contains(("Catalog Hierarchy".trim())) || headerList.contains(("Path".trim()))) && headerList.contains(("Catalog Name".trim()))) {
                                    // Data rows get the path and catalog name written into the
                                    // recorded columns, but only when headerList holds a path
                                    // column and a "Catalog Name" column with exactly this casing.
                                    // Row 0 is processed first, so the column indexes are known by
                                    // the time data rows arrive.
                                    c = r.getCell(overridePathAtIndex);
                                    c.setCellValue(path);
                                    c1 = r.getCell(overrideCatNameAtIndex);
                                    c1.setCellValue(catalogName);
                                }
                                //Creates Path And Catalog Name Column If Column Header Does Not Exist.
                                if (!headerList.contains(("Catalog Hierarchy".trim())) && !headerList.contains(("Path".trim())) && !headerList.contains(("Catalog Name".trim()))) {

                                    // When the header has none of the three names, two columns are
                                    // appended right after the last header position: the path or
                                    // hierarchy column, then Catalog Name. This sits inside the
                                    // per-cell loop, so it rewrites the same two cells once per
                                    // non-empty cell of the row. When only one of the path and
                                    // name columns exists, neither this branch nor the one above
                                    // writes data rows.
                                    if (row > 0) {
                                        c = r.createCell(headerList.size());
                                        c.setCellValue(path);
                                        c1 = r.createCell(headerList.size() + 1);
                                        c1.setCellValue(catalogName);
                                    } else {
                                        c = r.createCell(headerList.size());
                                        if (headerList.contains(("Catalog Hierarchy".trim()))) {
                                            c.setCellValue("Catalog Hierarchy".trim());
                                        } else if (copyheaderList.contains("RULE NAME") || copyheaderList.contains("POLICY NAME")) {
                                            // Rule and policy templates, detected by a RULE NAME
                                            // or POLICY NAME header in any case, get "Catalog
                                            // Hierarchy"; any other template gets "Path".
                                            c.setCellValue("Catalog Hierarchy".trim());
                                        } else {
                                            c.setCellValue(("Path".trim()));
                                        }
                                        c1 = r.createCell(headerList.size() + 1);
                                        c1.setCellValue(("Catalog Name".trim()));
                                        styleExcelHeader(c, c1, workbook);
                                    }
                                }
                            }
                        }
                        if (r.getRowNum() == rowEnd) {
                            styleExcelHeader(c, c1, workbook);
                        }

                    }
                }
            }
            // All edits are written back over the copy, which is the file imported next.
            writeToFile(workbook, outputFile);
        } catch (FileNotFoundException ex) {
            LOGGER.error(ex);
            return new RequestStatus<>(false, ex.getMessage());
        } catch (IOException ex) {
            LOGGER.error(ex);
            return new RequestStatus<>(false, ex.getMessage());
        } finally {
            // The finally block closes the workbook and both streams whether the method returns
            // normally, early on a disabled asset type, or from a catch.
            IOUtils.closeQuietly(workbook);
            IOUtils.closeQuietly(outputIn);
            IOUtils.closeQuietly(targetIn);
        }
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage(outputFile);
        return requestStatus;
    }

    /**
     * Copies comment, style and value from one cell to another according to the old cell's type;
     * formulas are copied as formula text, and blank or other types leave the new cell's value
     * untouched.
     */
    private static void cloneCell(Cell cNew, Cell cOld) {
        cNew.setCellComment(cOld.getCellComment());
        cNew.setCellStyle(cOld.getCellStyle());

        switch (cOld.getCellType()) {
            case BOOLEAN: {
                cNew.setCellValue(cOld.getBooleanCellValue());
                break;
            }
            case NUMERIC: {
                cNew.setCellValue(cOld.getNumericCellValue());
                break;
            }
            case STRING: {
                cNew.setCellValue(cOld.getStringCellValue());
                break;
            }
            case ERROR: {
                cNew.setCellValue(cOld.getErrorCellValue());
                break;
            }
            case FORMULA: {
                cNew.setCellFormula(cOld.getCellFormula());
                break;
            }
        }
    }

    /**
     * Resolves a slash-separated catalog path within one catalog type to the id of its last
     * catalog, walking from the root one name at a time.
     */
    public int getCatalogId(int objectCatalogTypeId, String path) throws DAOException {
        if (path == null || "".equals(path.trim())) {
            throw new DAOException("Catalog Path is Mandatory");
        }

        if (objectCatalogTypeId < 1) {
            throw new DAOException("Invalid objectCatalogTypeId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        // A disabled asset type blocks the lookup; a missing one does not.
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectCatalogTypeId);

        if ((custom != null) && !(custom.isEnabled())) {
            throw new DAOException("Cannot View CatalogId for Disabled AssetType..");

        }
        String[] catlogNames = null;
        int parentCatageryId = 0;

        if (!path.equals("")) {
            // Example: "Finance/Ledger" looks up "Finance" under root (-1, because a parent of 0
            // is mapped to -1), takes its id, say 12, then looks up "Ledger" under 12; the id of
            // the last segment is returned. Any segment not found throws.
            catlogNames = path.split("/");
        }
        if (null != catlogNames) {
            for (String catName : catlogNames) {
                Catalog cat = getCatalogByCategoryTypeId(catName, parentCatageryId == 0 ? -1 : parentCatageryId, objectCatalogTypeId);
                if (cat == null) {
                    throw new DAOException("Invalid Catalog path Or ObjectType");
                }
                parentCatageryId = cat.getCatalogId();
            }
        }

        // VIEW permission is checked only on the final catalog, not on the ones passed through on
        // the way.
        if (parentCatageryId > 0) {
            String permissionId = PermissionServiceImpl.getPermissionId(objectCatalogTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentCatageryId), String.valueOf(objectCatalogTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
                throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
            }
        }

        return parentCatageryId;
    }

    /**
     * Field-by-field copy from the API asset type into the form CustomTypeHelper stores; title and
     * color map to the entity title and entity color fields.
     */
    public CustomTypeForm copyCustomTypeToForm(AssetType assetType) {
        CustomTypeForm customTypeForm = new CustomTypeForm();
        customTypeForm.setId(assetType.getId());
        customTypeForm.setName(assetType.getName());
        customTypeForm.setDescription(assetType.getDescription());
        customTypeForm.setEnabled(assetType.isEnabled());
        customTypeForm.setDefinitionEnabled(assetType.isDefinitionEnabled());
        customTypeForm.setSdiEnabled(assetType.isSdiEnabled());
        customTypeForm.setSystemBased(assetType.isSystemBased());
        customTypeForm.setDocsRequried(assetType.isDocumentsRequried());
        customTypeForm.setEntityTitle(assetType.getTitle());
        customTypeForm.setEntityColor(assetType.getColor());
        customTypeForm.setCatalogTypeId(assetType.getCatalogTypeId());
        customTypeForm.setCatalogsTypeId(assetType.getCatalogsTypeId());
        customTypeForm.setDisplayOrder(assetType.getDisplayOrder());
        customTypeForm.setObjectTypeId(assetType.getObjectTypeId());
        return customTypeForm;

    }

    /**
     * Reverse of copyCustomTypeToForm, used when returning asset types and when deriving an asset
     * type from a catalog type.
     */
    public AssetType copyCustomFormToAssetType(CustomTypeForm customForm) {
        AssetType assetForm = new AssetType();
        assetForm.setId(customForm.getId());
        assetForm.setName(customForm.getName());
        assetForm.setDescription(customForm.getDescription());
        assetForm.setEnabled(customForm.isEnabled());
        assetForm.setDefinitionEnabled(customForm.isDefinitionEnabled());
        assetForm.setSdiEnabled(customForm.isSdiEnabled());
        assetForm.setSystemBased(customForm.isSystemBased());
        assetForm.setDocumentsRequried(customForm.isDocsRequried());
        assetForm.setTitle(customForm.getEntityTitle());
        assetForm.setColor(customForm.getEntityColor());
        assetForm.setCatalogTypeId(customForm.getCatalogTypeId());
        assetForm.setCatalogsTypeId(customForm.getCatalogsTypeId());
        assetForm.setDisplayOrder(customForm.getDisplayOrder());
        assetForm.setObjectTypeId(customForm.getObjectTypeId());

        return assetForm;
    }

    /**
     * Copies a Catalog into the category form used for save and update, audit history included.
     */
    public BGMCategoryForm copyCatlogToCategoryForm(Catalog catlog) {
        BGMCategoryForm bgmCategoryForm = new BGMCategoryForm();
        bgmCategoryForm.setCategoryId(catlog.getCatalogId());
        bgmCategoryForm.setParentCategoryId(catlog.getParentCatalogId());
        bgmCategoryForm.setCategoryName(catlog.getCatalogName());
        bgmCategoryForm.setCategoryDescription(catlog.getDescription());
        bgmCategoryForm.setCatalogTypeId(catlog.getCatalogTypeId());
        bgmCategoryForm.setAuditHistory(catlog.getAuditHistory());
        return bgmCategoryForm;
    }

    /**
     * Reverse of copyCatlogToCategoryForm, used when returning a catalog read by id.
     */
    public Catalog copyCategoryFormProperties(BGMCategoryForm bgmCtegoryForm) {
        Catalog catalog = new Catalog();
        catalog.setAuditHistory(bgmCtegoryForm.getAuditHistory());
        catalog.setCatalogId(bgmCtegoryForm.getCategoryId());
        catalog.setCatalogTypeId(bgmCtegoryForm.getCatalogTypeId());
        catalog.setParentCatalogId(bgmCtegoryForm.getParentCategoryId());
        catalog.setDescription(bgmCtegoryForm.getCategoryDescription());
        catalog.setCatalogName(bgmCtegoryForm.getCategoryName());
        return catalog;
    }

    public String getCatalogPath(int objectCatalogTypeId, int catalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());
        String path = "";
        boolean isParentExists = false;

        // The catalog is looked up by both type and id, so an id belonging to another catalog type
        // counts as missing.
        Catalog catalog = bgmCategoryHelper.getBGMCategoryObjectTypeId(objectCatalogTypeId, catalogId);
        if (catalog != null) {
            path = catalog.getCatalogName();
            int parentCatalogId = catalog.getParentCatalogId();
            String permissionId = PermissionServiceImpl.getPermissionId(objectCatalogTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            // VIEW permission is checked on the starting catalog before any parent is read.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectCatalogTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
                throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
            }
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if ((custom != null) && !(custom.isEnabled())) {
                throw new DAOException("Cannot View CatalogPath for Disabled AssetType..");
            }
            // Parents are walked upward through getCatalog, which re-checks VIEW permission and
            // the disabled state for each one; any failure there propagates. Each parent name is
            // prepended, so "Accounts" under "Ledger" under root "Finance" gives
            // "Finance/Ledger/Accounts". The walk stops at a parent id of 0 or less.
            if (parentCatalogId > 0) {
                isParentExists = true;
                while (isParentExists) {
                    Catalog parentCatalog = getCatalog(parentCatalogId);
                    if (parentCatalog != null) {
                        path = parentCatalog.getCatalogName() + "/" + path;
                        parentCatalogId = parentCatalog.getParentCatalogId();
                        if (parentCatalogId > 0) {
                            isParentExists = true;
                        } else {
                            isParentExists = false;
                        }

                    } else {
                        isParentExists = false;
                    }

                }
            }

        } else {
            throw new DAOException("Catalog does not exist with given ObjectType and catalogId combination");
        }
        return path;
    }

    /**
     * REST wrapper for createCatalog: the JSON body becomes a Catalog, the status is serialized
     * and nested under "Output", any exception message replaces it, and XML is derived from the
     * same JSON when requested.
     */
    public String createCatalogAs(String catalogJson, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            Catalog catalog = null;
            ObjectMapper mapper = new ObjectMapper();
            catalog = mapper.readValue(catalogJson, Catalog.class);

            RequestStatus req = createCatalog(catalog);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);

            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();

    }

    /**
     * REST wrapper for updateCatalog with the same Output envelope and error handling as
     * createCatalogAs.
     */
    public String updateCatalogAs(String catalogJson, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            Catalog catalog = null;
            ObjectMapper mapper = new ObjectMapper();
            catalog = mapper.readValue(catalogJson, Catalog.class);
            RequestStatus req = updateCatalog(catalog);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);

            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());

        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Serializes the deleteCatalog status under "Output"; only the id is taken, no body is parsed.
     */
    public String deleteCatalogAs(int catalogId, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            RequestStatus req = deleteCatalog(catalogId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());

        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

	/**
	 * Returns the catalog bean itself under "Output", or the DAOException message when the read is
	 * refused or the catalog is missing.
	 */
	public String getCatalogAs(int catalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Catalog catalog = getCatalog(catalogId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(catalog);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Missing or unknown object types are answered with a bare text message, neither wrapped under
	 * Output nor converted to XML.
	 */
	public String getCatalogAs(String objectType, String name, int parentCatalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			// The catalog type id is found by appending "_CATALOG" to the object type name in the
			// AMM object types master; for example BGM_TERM looks up BGM_TERM_CATALOG.
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			Catalog catalog = getCatalog(Integer.parseInt(objectCatalogTypeId), name, parentCatalogId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(catalog);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * On success convertToOutput renders a single CatalogId value in the requested format; on
	 * failure the JSON Output message is returned even when XML was asked for.
	 */
	public String getCatalogIdAs(String objectType, String path, String outputFormat) {

		String result = "";
		JSONObject output = new JSONObject();
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), path);
			result = convertToOutput("CatalogId", catalogId + "", outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}

		return result;

	}

	public String getCatalogsAs(String catalogIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The id array is read into a raw List, so "[4,9]" yields two Integer ids before
			// getCatalogs applies its filters.
			List<Integer> catalogIdsList = mapper.readValue(catalogIds, new TypeReference<List>() {
			});
			List<Catalog> catalogs = getCatalogs(catalogIdsList);
			String opJSON = mapper.writeValueAsString(catalogs);

			// A list result goes under "Output" as a JSON array rather than an object.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCatalogsAs(int parentCatalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Returns the viewable children of the parent with enabled asset types, as a JSON
			// array under "Output".
			List<Catalog> catalogs = getCatalogs(parentCatalogId);
			String opJSON = mapper.writeValueAsString(catalogs);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCatalogPathAs(String objectType, int catalogId, String outputFormat) {

		String result = "";
		JSONObject output = new JSONObject();
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			// The path is resolved within the catalog type named by objectType; errors come back
			// as JSON regardless of the requested format.
			String path = getCatalogPath(Integer.parseInt(objectCatalogTypeId), catalogId);
			result = convertToOutput("Path", path, outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}

		return result;
	}

	public String importCatalogAs(String objectType, int catalogId, String catalogImportHelper,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// If the object type has no catalog entry, parseInt fails below and its message is
			// returned under "Output".
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			// The import options arrive as JSON and are read into CatalogImportHelper, which
			// carries the file path and whether it is relative or absolute.
			CatalogImportHelper catImportHelper = mapper.readValue(catalogImportHelper, CatalogImportHelper.class);
			RequestStatus req = importCatalog(catalogId, Integer.parseInt(objectCatalogTypeId),
					catImportHelper);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	
	public String importCatalogAs(String objectType, String path, String catalogName,
			String catalogImportHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			CatalogImportHelper catImportHelper = mapper.readValue(catalogImportHelper, CatalogImportHelper.class);
			// Uses the path-and-name overload, which stamps the catalog location into a copy of
			// the spreadsheet before importing it at root.
			RequestStatus req = importCatalog(path, catalogName,
					Integer.parseInt(objectCatalogTypeId), catImportHelper);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String createAssetTypeAs(String assetTypeJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = null;
			ObjectMapper mapper = new ObjectMapper();
			// The JSON body is read into an AssetType and passed to createAssetType; the status or
			// the exception message goes under "Output".
			assetType = mapper.readValue(assetTypeJson, AssetType.class);
			RequestStatus req = createAssetType(assetType);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateAssetTypeAs(String assetTypeJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = null;
			ObjectMapper mapper = new ObjectMapper();
			// Same envelope for updateAssetType; the body must carry the asset type id.
			assetType = mapper.readValue(assetTypeJson, AssetType.class);
			RequestStatus req = updateAssetType(assetType);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteAssetTypeAs(int assetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Serializes the deleteAssetType status under "Output".
			RequestStatus req = deleteAssetType(assetId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getAssetTypeAs(int assetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Returns the asset type bean, or the DAOException message when the read is refused or
			// the id is unknown.
			AssetType assetType = getAssetType(assetId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(assetType);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getAssetTypeByNameAs(String name, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Looks the asset type up by name through getAsset and serializes it under "Output".
			AssetType assetType = getAsset(name);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(assetType);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getAssetTypesAs(String assetIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The id array becomes a raw List of Integer for getAssetTypes; the result is placed
			// as a JSON array.
			List<Integer> assetIdsList = mapper.readValue(assetIds, new TypeReference<List>() {
			});
			List<AssetType> assetTypes = getAssetTypes(assetIdsList);
			String opJSON = mapper.writeValueAsString(assetTypes);

			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getAssetTypesByNamesAs(String assetTypeNames, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The name array becomes a list of strings for getAssetTypesByNames.
			List<String> assetTypeNamesList = mapper.readValue(assetTypeNames, new TypeReference<List>() {
			});
			List<AssetType> assetTypes = getAssetTypesByNames(assetTypeNamesList);
			String opJSON = mapper.writeValueAsString(assetTypes);

			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Builds a single-property ExtendedProperty and renders it as XML when the format is "xml" in
	 * any case, otherwise as JSON.
	 */
	public static String convertToOutput(String key, String value, String outputFormat) {

		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty(key, value);
		if (outputFormat.equalsIgnoreCase("xml")) {
			return ExtendedProperty.convertToXML(ep);
		} else {
			return ExtendedProperty.convertToJSON(ep);
		}
	}

	/**
	 * Maps an operation mode, ignoring case, to an asset-type settings permission key; an unknown
	 * mode yields an empty key, which checkPermission then tests as is.
	 */
	private String getPermissionKey(String operationMode) {
		if (operationMode.equalsIgnoreCase("EDIT")) {
			return "com.ads.mm.permission.settgs.bgm.assets.edit";
		} else if (operationMode.equalsIgnoreCase("DELETE")) {
			return "com.ads.mm.permission.settgs.bgm.assets.delete";
		} else if (operationMode.equalsIgnoreCase("CREATE")) {
			return "com.ads.mm.permission.settgs.bgm.assets.create";
		} else if (operationMode.equalsIgnoreCase("VIEW")) {
			return "com.ads.mm.permission.settgs.bgm.assets.view";
		}
		return "";
	}

	/**
	 * Asks PlatformGateKeeper whether the user held by _businessGlossaryUtil holds the key; a
	 * denial returns the util's permission-denied status for that key, which callers pass straight
	 * back.
	 */
	private RequestStatus checkPermission(String operationMode) {
		RequestStatus requestStatus = new RequestStatus();
		String permissionKey = getPermissionKey(operationMode);
		if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, permissionKey)) {
			requestStatus.setRequestSuccess(true);
		} else {
			requestStatus = _businessGlossaryUtil.permissionDeniedStatus(permissionKey);
		}
		return requestStatus;
	}

	/**
	 * Reads the stored catalog type id for a catalog; callers treat 0 as the catalog not existing.
	 */
	private int getCatalogObjectTypeId(int catalogId) {
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		return bgmCategoryHelper.getCatalogObjectTypeId(catalogId);
	}

	/**
	 * Creates one glossary object in its catalog: checks the catalog and asset type, validates
	 * fields, resolves classifications, checks catalog permission and name uniqueness, saves
	 * through the type's helper, then stores extended field values.
	 */
	public RequestStatus createBusinessObject(Node.NodeType nodeType, BusinessObject businessObject) {
		// The catalog id is required, since the object's type and permissions are derived from its
		// catalog.
		if (businessObject.getCatalogId() < 1) {
			return new RequestStatus(false, "CatalogId " + businessObject.getCatalogId() + " is Invalid");
		}
		// The catalog's type id, as text, drives every check below; "0" means no such catalog.
		String catalogTypeId = String.valueOf(getCatalogObjectTypeId(businessObject.getCatalogId()));
		if (catalogTypeId.equals("0")) {
			return new RequestStatus(false, "CatalogId " + businessObject.getCatalogId() + " doesn't exists");
		}
		// Custom objects may not be created in the built-in term, rule or policy catalogs.
		if (nodeType.toString().equalsIgnoreCase("BGM_CUSTOM")
				&& (catalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)
						|| catalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)
						|| catalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))) {
			return new RequestStatus(false, "Invalid Combination of NodeType and CatalogId");
		}
		// The asset type behind the catalog type must be enabled, and classifications are allowed
		// only when its sensitivity fields are enabled.
		CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(Integer.parseInt(catalogTypeId));
		if (!customTypeForm.isEnabled()) {
			return new RequestStatus(false, "You can't create businessObject as Enable Asset is disabled");
		}
		if (businessObject.getSDIClassifications().size() > 0 && !customTypeForm.isSdiEnabled()) {
			return new RequestStatus(false,
					"You can't add SDIClassifications as Enable Sensitivity Fileds is disabled");
		}
		// A minimal asset type carrying only the catalogs type id and the SDI flag is attached:
		// getKeyValueConfig in CREATE mode reads the catalogs type id, and the form copy methods
		// read the SDI flag.
		AssetType assetType = new AssetType();
		assetType.setCatalogsTypeId(customTypeForm.getCatalogsTypeId());
		assetType.setSdiEnabled(customTypeForm.isSdiEnabled());
		businessObject.setAssetType(assetType);
		// The object type id from the asset type is what validateBusinessObject uses for custom
		// objects in its catalog combination check.
		businessObject.setObjectTypeId(customTypeForm.getObjectTypeId());
		// Validation runs in ADD mode, which adds the catalog and object type combination check to
		// the field checks.
		RequestStatus requestStatus = validateBusinessObject(nodeType, businessObject, "ADD");
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		// Each classification name is resolved to its id through the SDI_CLASSIFICATIONS master;
		// names with no positive id are dropped from the object without an error.
		List<SDIClassification> sdiClassificationsList = new ArrayList<SDIClassification>();
		businessObject.getSDIClassifications().forEach(sdiClassification -> {
			String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
			if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
				sdiClassification.setId(ApplicationUtil.parseInt(id));
				sdiClassificationsList.add(sdiClassification);
			}
		});
		businessObject.setSDIClassifications(sdiClassificationsList);
		// Permission is checked on the target catalog, because the object has no id yet; the
		// denial message is built from the key the check returns.
		requestStatus = isUserAssignedToCatalog(nodeType, businessObject.getCatalogId(), "ADD");
		if (!requestStatus.isRequestSuccess()) {
			return new RequestStatus(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
		}
		
		switch (nodeType) {
		case BGM_TERM:
			BusinessTerm businessTerm = (BusinessTerm) businessObject;
			BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
			// For every type, a successful existence check means the name is already used in the
			// catalog, so creation stops.
			requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(),
					businessTerm.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "BusinessTerm Name already exists");
			}
			// The term save result's message is replaced on failure; the rule, policy and custom
			// saves keep the helper's own message.
			requestStatus = btHelper.saveBusinessTerm(copyBusinessTermToBusinessTermForm(businessTerm));
			if (!requestStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to Create Business Term");
			}

			break;
		case BGM_RULE:
			BusinessRule businessRule = (BusinessRule) businessObject;
			BusinessRuleHelper ruleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(),
					businessRule.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = ruleHelper.saveBusinessRule(copyBusinessRuleToBusinessRuleForm(businessRule));
			break;
		case BGM_POLICY:
			BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
			BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "",
					businessPolicy.getName(), businessPolicy.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = policyHelper.saveBusinessPolicy(copyBusinessPolicyToBusinessPolicyForm(businessPolicy));
			break;
		case BGM_CUSTOM:
			CustomObject customObject = (CustomObject) businessObject;
			CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "",
					customObject.getName(), customObject.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = customObjectHelper
					.saveCustomObject(convertCustomObjectToCustomObjectForm(customObject));
			break;

		default:
			requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}

		// Extended fields are saved only after a successful save and only when the object carries
		// fields.
		if (requestStatus.isRequestSuccess() && businessObject.getFields().size() > 0) {
			String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
			// An empty result or "[]" means no configured key matched the given fields, so nothing
			// is written.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
				// The new object's id is taken from the save status's user object, which must hold
				// an Integer for this cast to work.
				int id = (Integer) requestStatus.getUserObject();
				kvHelper.updateOrInsertKeyValues(id + "", businessObject.getObjectTypeId() + "",
						keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
			}
		}
		return requestStatus;

	}

    public RequestStatus updateBusinessObject(Node.NodeType nodeType, BusinessObject businessObject) throws DAOException
    {
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            // Updates need an existing id; ids below 1 are rejected before any lookup.
            if (businessObject.getId() < 1)
            {
                return new RequestStatus<>(false, "Id " + businessObject.getId() + " is Invalid");
            }
            // Validation runs with an empty operation, so the catalog combination check that
            // create uses is skipped.
            requestStatus = validateBusinessObject(nodeType, businessObject, "");
            if (requestStatus.isRequestSuccess() == false)
            {
                return requestStatus;
            }

            // Keep only the SDI classifications known to the masters, with their resolved ids
            List<SDIClassification> sdiClassificationsList = new ArrayList();
            businessObject.getSDIClassifications().forEach((SDIClassification sdiClassification) ->
            {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());

                if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0)
                {
                    sdiClassification.setId(ApplicationUtil.parseInt(id));
                    sdiClassificationsList.add(sdiClassification);
                }

            });

            businessObject.setSDIClassifications(sdiClassificationsList);

            // The stored object is loaded through getBusinessObject, which also enforces VIEW
            // permission; a denial throws and the outer catch returns its message.
            BusinessObject businessObj = getBusinessObject(nodeType, businessObject.getId());
            if (businessObj == null)
            {
                return new RequestStatus<>(false, "Id " + businessObject.getId() + " doesn't exists");
            }

            // Catalog, object type and asset type are taken from the stored object, so the request
            // cannot move an object or change its type, and key-value handling uses the stored
            // type.
            businessObject.setCatalogId(businessObj.getCatalogId());
            businessObject.setObjectTypeId(businessObj.getObjectTypeId());
            businessObject.setAssetType(businessObj.getAssetType());

            // Edit permission is checked on the object itself, after it is known to exist and be
            // viewable.
            requestStatus = isPermitted(nodeType, businessObject.getId(), "UPDATE");
            if (requestStatus.isRequestSuccess() == false)
            {
                return new RequestStatus<>(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
            }

            switch (nodeType)
            {
                case BGM_TERM:
                    BusinessTerm businessTerm = (BusinessTerm) businessObject;
                    BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                    // The object's own id is passed to the existence check; success still means
                    // the name clashes within the catalog.
                    requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                    if (requestStatus.isRequestSuccess())
                    {
                        return new RequestStatus<>(false, "BusinessTerm Name already exists");
                    }
                    // The term goes through a value object; the four optional term fields are
                    // flagged from the enable status the helper returns for the master types named
                    // in the JSON request.
                    BusinessTermVo businessTermVo = copyBusinessTermToBusinessTermVo(businessTerm);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dataClassificationTypeId", AMMObjectTypes.BGM_DATA_CLASSIFICATION_TYPE_ID);
                    jsonObject.put("dataObjectTypeId", AMMObjectTypes.BGM_DATA_OBJECT_TYPE_ID);
                    jsonObject.put("dataCollectionTypeId", AMMObjectTypes.BGM_DATA_COLLECTION_TYPE_ID);
                    jsonObject.put("meaningCategoryTypeId", AMMObjectTypes.BGM_MEANING_CATEGORY_TYPE_ID);
                    jsonObject.put("glossaryStatus", AMMObjectTypes.BGM_GLOSSARY_STATUS_ID);
                    // Each flag is true only when the returned value is "true" in any case; keys
                    // not listed leave the flag at its default.
                    Map<String, String> termEnableStatusMap = btHelper.getBGMTermsEnableStatus(jsonObject);
                    for (Map.Entry<String, String> entry : termEnableStatusMap.entrySet())
                    {
                        switch (entry.getKey())
                        {
                            case "BGM_DATA_CLASSIFICATION_TYPE":
                                businessTermVo.setIsDataClassificationTypeEnabled(entry.getValue().equalsIgnoreCase("true"));
                                break;
                            case "BGM_DATA_COLLECTION_TYPE":
                                businessTermVo.setIsDataCollectionTypeEnabled(entry.getValue().equalsIgnoreCase("true"));
                                break;
                            case "BGM_DATA_OBJECT_TYPE":
                                businessTermVo.setIsDataObjectTypeEnabled(entry.getValue().equalsIgnoreCase("true"));
                                break;
                            case "BGM_MEANING_CATEGORY_TYPE":
                                businessTermVo.setIsMeaningCategoryTypeEnabled(entry.getValue().equalsIgnoreCase("true"));
                                break;
                        }

                    }

                    // The definition update decides success; the user-defined fields are written
                    // by a separate call only when at least one is non-empty, and that call's
                    // result is not folded into the status.
                    requestStatus = btHelper.updateBusinessTermDefinition(businessTermVo);
                    if (requestStatus.isRequestSuccess() && (!ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField1())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField2())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField3())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField4())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField5())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField6())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField7())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField8())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField9())
                            || !ApplicationUtil.isNullOrEmpty(businessTerm.getUserDefinedField10())))
                    {
                        btHelper.updateMiscellaneous(copyBusinessTermToBusinessTermForm(businessTerm));
                    }

                    if (requestStatus.isRequestSuccess() == false)
                    {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to Update Business Term");
                    }
                    break;

                case BGM_RULE:
                    BusinessRule businessRule = (BusinessRule) businessObject;
                    BusinessRuleHelper ruleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                    requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(), businessRule.getId() + "");
                    if (requestStatus.isRequestSuccess())
                    {
                        return new RequestStatus<>(false, "Name already exists");
                    }
                    // Rules need no extra steps: the form copy carries objective, status,
                    // criticality and classifications.
                    requestStatus = ruleHelper.updateBusinessRule(copyBusinessRuleToBusinessRuleForm(businessRule));
                    break;

                case BGM_POLICY:
                    BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
                    BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                    requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "", businessPolicy.getName(), businessPolicy.getId() + "");
                    if (requestStatus.isRequestSuccess())
                    {
                        return new RequestStatus<>(false, "Name already exists");
                    }
                    BusinessPolicyForm businessPolicyForm = copyBusinessPolicyToBusinessPolicyForm(businessPolicy);

                    // The policy update status decides success; as for terms, user-defined fields
                    // are written separately only when one of them has a value, and that result is
                    // not kept.
                    requestStatus = policyHelper.updateBusinessPolicy(businessPolicyForm);

                    if (requestStatus.isRequestSuccess() && (!ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField1())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField2())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField3())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField4())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField5())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField6())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField7())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField8())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField9())
                            || !ApplicationUtil.isNullOrEmpty(businessPolicy.getUserDefinedField10())))
                    {
                        policyHelper.updateMiscellaneous(businessPolicyForm);
                    }

                    break;

                case BGM_CUSTOM:
                    CustomObject customObject = (CustomObject) businessObject;
                    CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                    requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "", customObject.getName(), customObject.getId() + "");
                    if (requestStatus.isRequestSuccess())
                    {
                        return new RequestStatus<>(false, "Name already exists");
                    }
                    // Custom objects update with the object type and asset type copied from the
                    // stored object above.
                    requestStatus = customObjectHelper.updateCustomObject(convertCustomObjectToCustomObjectForm(customObject));
                    break;

                default:
                    requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }

            // Key values are saved in update mode (null form mode), where entries keep a
            // configuration id only when it is already stored for this object.
            if (requestStatus.isRequestSuccess() && businessObject.getFields().size() > 0)
            {
                String keyValuesJSON = getKeyValueConfig(businessObject, null);
                if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON))
                {
                    KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                    kvHelper.updateOrInsertKeyValues(businessObject.getId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                }

            }

        }
        catch (Exception ex)
        {
            // Any exception, including failures from getBusinessObject, ends as a failed status
            // with its message, so the declared DAOException is not thrown out of this method.
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }

        return requestStatus;
    }

    public RequestStatus updateBusinessObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects)
    {
        if (businessObjects == null || businessObjects.isEmpty())
        {
            return new RequestStatus<>(false, "BusinessObjects list can't be empty or null");
        }

        RequestStatus requestStatus = new RequestStatus<>();
        List<BusinessObject> validObjects = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        List<String> inValidIds = new ArrayList<>();
        try
        {
            // Each object is screened in turn: bad ids, validation failures and unknown ids go to
            // inValidIds, permission denials to failedIds; only the rest reach the batch update.
            for (BusinessObject businessObject : businessObjects)
            {
                if (businessObject.getId() < 1)
                {
                    inValidIds.add("Id " + businessObject.getId() + " is Invalid");
                    continue;
                }
                requestStatus = validateBusinessObject(nodeType, businessObject, "");
                if (requestStatus.isRequestSuccess() == false)
                {
                    inValidIds.add(requestStatus.getStatusMessage());
                    continue;
                }

                // getBusinessObject throws when VIEW is denied; such an exception leaves the loop
                // and is caught at the bottom, ending the whole batch with that message.
                BusinessObject businessObj = getBusinessObject(nodeType, businessObject.getId());
                if (businessObj != null)
                {

                    businessObject.setCatalogId(businessObj.getCatalogId());
                    businessObject.setObjectTypeId(businessObj.getObjectTypeId());
                    // As in the single update, catalog, object type and asset type are taken from
                    // the stored object before classifications are resolved.
                    businessObject.setAssetType(businessObj.getAssetType());
                    List<SDIClassification> sdiClassificationsList = new ArrayList();
                    businessObject.getSDIClassifications().forEach((SDIClassification sdiClassification) ->
                    {
                        String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
                        if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0)
                        {
                            sdiClassification.setId(ApplicationUtil.parseInt(id));
                            sdiClassificationsList.add(sdiClassification);
                        }

                    });

                    businessObject.setSDIClassifications(sdiClassificationsList);

                }
                else
                {
                    inValidIds.add("Id " + businessObject.getId() + " doesn't exists");
                    continue;
                }

                requestStatus = isPermitted(nodeType, businessObject.getId(), "UPDATE");
                if (requestStatus.isRequestSuccess() == false)
                {
                    failedIds.add(businessObject.getId() + " : " + _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                    // When every input object has been denied, the status becomes the util's
                    // permission-denied status; only failedIds is counted in this comparison.
                    if (businessObjects.size() == failedIds.size())
                    {
                        requestStatus = _businessGlossaryUtil.permissionDeniedStatus(requestStatus.getStatusMessage());
                    }
                    continue;
                }
                validObjects.add(businessObject);
            }

            // If no object survives screening, requestStatus keeps the result of the last check
            // made in the loop.
            if (!validObjects.isEmpty())
            {
                switch (nodeType)
                {
                    case BGM_TERM:
                        List<BusinessTermVo> businessTermVos = new ArrayList<>();
                        BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                        for (BusinessObject businessObject : validObjects)
                        {
                            BusinessTerm businessTerm = (BusinessTerm) businessObject;
                            // A name clash moves the term to failedIds and leaves it out of the
                            // batch update.
                            requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                            if (requestStatus.isRequestSuccess())
                            {
                                failedIds.add(businessTerm.getId() + " BusinessTerm Name already exists");
                                continue;
                            }
                            businessTermVos.add(copyBusinessTermToBusinessTermVo(businessTerm));
                        }

                        // All remaining terms are updated in one helper call, whose status covers
                        // the whole batch.
                        requestStatus = btHelper.updateBusinessTermDefinitionValues(businessTermVos);
                        if (requestStatus.isRequestSuccess() == false)
                        {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Failed to Update Business Term");
                        }
                        break;

                    case BGM_RULE:
                        List<BusinessRule> businessRules = new ArrayList<>();
                        BusinessRuleHelper ruleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                        for (BusinessObject businessObject : validObjects)
                        {
                            BusinessRule businessRule = (BusinessRule) businessObject;
                            requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(), businessRule.getId() + "");
                            if (requestStatus.isRequestSuccess())
                            {
                                failedIds.add(businessRule.getId() + " Name already exists");
                                continue;
                            }
                            businessRules.add(businessRule);
                        }

                        // Surviving rules are copied to forms in order and updated together; the
                        // null and false arguments are passed as this path requires.
                        List<BusinessRuleForm> BusinessRuleForm = new ArrayList<>();
                        businessRules.stream().map((businessRule) ->
                        {
                            BusinessRuleForm businessRuleForm = copyBusinessRuleToBusinessRuleForm(businessRule);
                            return businessRuleForm;
                        }).forEachOrdered((businessRuleForm) ->
                        {
                            BusinessRuleForm.add(businessRuleForm);
                        });
                        requestStatus = ruleHelper.updateBusinessRules(BusinessRuleForm, null, false);
                        break;

                    case BGM_POLICY:
                        List<BusinessPolicy> businessPolicies = new ArrayList<>();
                        BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                        for (BusinessObject businessObject : validObjects)
                        {
                            BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
                            requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "", businessPolicy.getName(), businessPolicy.getId() + "");
                            if (requestStatus.isRequestSuccess())
                            {
                                failedIds.add(businessPolicy.getId() + " Name already exists");
                                continue;
                            }
                            businessPolicies.add(businessPolicy);
                        }

                        List<BusinessPolicyForm> businessPolicyForms = new ArrayList<>();
                        businessPolicies.stream().map((businessPolicy) ->
                        {
                            BusinessPolicyForm businessPolicyForm = copyBusinessPolicyToBusinessPolicyForm(businessPolicy);
                            return businessPolicyForm;
                        }).forEachOrdered((businessPolicyForm) ->
                        {
                            businessPolicyForms.add(businessPolicyForm);
                        });
                        // Surviving policies are updated together through the policy helper in one
                        // call.
                        requestStatus = policyHelper.updateBusinessPolicies(businessPolicyForms, null, false);
                        break;
                    case BGM_CUSTOM:
                        List<CustomObject> customObjects = new ArrayList<>();
                        CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                        for (BusinessObject businessObject : validObjects)
                        {
                            CustomObject customObject = (CustomObject) businessObject;
                            requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "", customObject.getName(), customObject.getId() + "");
                            if (requestStatus.isRequestSuccess())
                            {
                                failedIds.add(customObject.getId() + " Name already exists");
                                continue;
                            }
                            customObjects.add(customObject);
                        }

                        List<CustomObjectForm> customObjectForms = new ArrayList<>();
                        customObjects.stream().map((customObject) ->
                        {
                            CustomObjectForm customObjectForm = convertCustomObjectToCustomObjectForm(customObject);
                            return customObjectForm;
                        }).forEachOrdered((customObjectForm) ->
                        {
                            customObjectForms.add(customObjectForm);
                        });
                        // Surviving custom objects are updated together through the custom object
                        // helper.
                        requestStatus = customObjectHelper.updateCustomObjects(customObjectForms, null, false);
                        break;

                    default:
                        requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                        requestStatus.setRequestSuccess(false);
                        return requestStatus;
                }
            }
            // Extended fields are written for every object in validObjects that carries fields,
            // once the batch status is successful.
            if (requestStatus.isRequestSuccess())
            {
                validObjects.stream().filter((businessObject) -> (businessObject.getFields().size() > 0)).forEachOrdered((businessObject) ->
                {
                    String keyValuesJSON = getKeyValueConfig(businessObject, null);
                    if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON))
                    {
                        KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                        kvHelper.updateOrInsertKeyValues(businessObject.getId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                    }
                });
            }

        }
        catch (Exception ex)
        {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        // Both lists are returned together under FAILED_IDS and INVALID_IDS whenever either has
        // entries, replacing any user object the helpers set.
        if (failedIds.size() > 0 || inValidIds.size() > 0)
        {
            Map userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Description: This method used to create Business Glossary objects (Business Term, Business rule, Business policy and Custom object) in bulk.
     * @param nodeType To identify Business Term, Business rule, Business policy and Custom object need to pass there node type.
     * @param businessObjects List of business objects, each containing catalog id and name.
     * @return Request status; failed and invalid entries are returned in the user object under FAILED_IDS and INVALID_IDS.
     */
    public RequestStatus createBusinessObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects) {
        // A null or empty input list is refused with a failed status before anything else.
        if (businessObjects == null || businessObjects.isEmpty()) {
            return new RequestStatus<>(false, "Business Objects list can't be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus<>();
        List<BusinessObject> validObjects = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        List<String> inValidIds = new ArrayList<>();
        // keys of the form "catalogId:lowercase name" used to detect duplicates within the given list
        List<String> names = new ArrayList<>();

        // Screening mirrors createBusinessObject but collects failures instead of returning:
        // catalog, asset-type, SDI and validation problems go to inValidIds, permission denials
        // and in-list duplicates to failedIds.
        for (BusinessObject businessObject : businessObjects) {
            if (businessObject.getCatalogId() < 1) {
                inValidIds.add("CatalogId " + businessObject.getCatalogId() + " is Invalid");
                continue;
            }
            String catalogTypeId = String.valueOf(getCatalogObjectTypeId(businessObject.getCatalogId()));
            if (catalogTypeId.equals("0")) {
                inValidIds.add("CatalogId " + businessObject.getCatalogId() + "  doesn't exists");
                continue;
            }
            if (nodeType.toString().equalsIgnoreCase("BGM_CUSTOM") && (catalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID) || catalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID) || catalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))) {
                inValidIds.add("Invalid Combination of NodeType and CatalogId");
                continue;
            }
            CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(Integer.parseInt(catalogTypeId));
            if (!customTypeForm.isEnabled()) {
                inValidIds.add("You can't create businessObject as Enable Asset is disabled");
                continue;
            }
            if (businessObject.getSDIClassifications().size() > 0 && !customTypeForm.isSdiEnabled()) {
                inValidIds.add("You can't add SDIClassifications as Enable Sensitivity Fileds is disabled");
                continue;
            }
            AssetType assetType = new AssetType();
            assetType.setCatalogsTypeId(customTypeForm.getCatalogsTypeId());
            assetType.setSdiEnabled(customTypeForm.isSdiEnabled());
            businessObject.setAssetType(assetType);
            businessObject.setObjectTypeId(customTypeForm.getObjectTypeId());

            // Example: entries "Customer" and "customer" for catalog 5 both give the key
            // "5:customer", so the second is rejected here. The key is recorded only after an
            // object passes every check, so a failed first entry does not block a later one.
            if (names.contains(businessObject.getCatalogId() + ":" + businessObject.getName().toLowerCase())) {
                failedIds.add(businessObject.getName() + " - Same name found in the given business Object list by catalog id " + businessObject.getCatalogId());
                continue;
            }

            // ADD-mode validation includes the check that the catalog fits the node type.
            requestStatus = validateBusinessObject(nodeType, businessObject, "ADD");

            if (!requestStatus.isRequestSuccess()) {
                inValidIds.add(requestStatus.getStatusMessage());
                continue;
            }
            // Permission is checked on each object's catalog, since the objects have no ids yet.
            requestStatus = isUserAssignedToCatalog(nodeType, businessObject.getCatalogId(), "ADD");

            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(businessObject.getCatalogId() + " : " + _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                // When every input object has been denied, the status becomes the util's
                // permission-denied status.
                if (businessObjects.size() == failedIds.size()) {
                    requestStatus = _businessGlossaryUtil.permissionDeniedStatus(requestStatus.getStatusMessage());
                }
                continue;
            }
            // Classification names are resolved to master ids; unknown names are dropped, as in
            // the single create.
            List<SDIClassification> sdiClassificationsList = new ArrayList<>();
            businessObject.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
                if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
                    sdiClassification.setId(ApplicationUtil.parseInt(id));
                    sdiClassificationsList.add(sdiClassification);
                }
            });
            businessObject.setSDIClassifications(sdiClassificationsList);
            validObjects.add(businessObject);
            names.add(businessObject.getCatalogId() + ":" + businessObject.getName().toLowerCase());
        }
        if (!validObjects.isEmpty()) {
            switch (nodeType) {
                case BGM_TERM:
                    List<BusinessTermForm> businessTermForms = new ArrayList<>();
                    List<BusinessTerm> businessTerms = new ArrayList<>();
                    BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                    for (BusinessObject businessObject : validObjects) {
                        BusinessTerm businessTerm = (BusinessTerm) businessObject;
                        requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessTerm.getName() + " BusinessTerm Name already exists");
                        } else {
                            businessTermForms.add(copyBusinessTermToBusinessTermForm(businessTerm));
                            businessTerms.add(businessTerm);
                        }
                    }
                    // All terms that passed the existence check are saved in one call; the helper
                    // is called even when that list is empty.
                    requestStatus = btHelper.saveBusinessTerms(businessTermForms);
                    if (!requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to Create Business Terms");
                    }
                    if (requestStatus.isRequestSuccess()) {
                        // After saving, each saved form is matched back to its source term by
                        // catalog id and case-insensitive name, pairing the form's id with the
                        // term's fields; only terms carrying fields are considered.
                        businessTermForms.forEach(businessTermForm -> businessTerms.stream().filter(businessTerm -> businessTerm.getFields().size() > 0).filter(businessTerm -> businessTermForm.getCatalogId() == businessTerm.getCatalogId() && businessTermForm.getBusinessTermName().equalsIgnoreCase(businessTerm.getName())).map(businessTerm -> businessTerm).forEachOrdered(businessObject -> {
                            String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
                            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                                KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                                kvHelper.updateOrInsertKeyValues(businessTermForm.getBusinessTermId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                            }
                        }));
                    }
                    break;
                case BGM_RULE:
                    List<BusinessRuleForm> businessRuleForms = new ArrayList<>();
                    List<BusinessRule> businessRules = new ArrayList<>();
                    BusinessRuleHelper ruleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                    for (BusinessObject businessObject : validObjects) {
                        BusinessRule businessRule = (BusinessRule) businessObject;
                        requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(), businessRule.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessRule.getName() + " Name already exists");
                        } else {
                            businessRuleForms.add(copyBusinessRuleToBusinessRuleForm(businessRule));
                            businessRules.add(businessRule);
                        }
                    }
                    // Rules are saved in one call; unlike terms, a failed save keeps the helper's
                    // own message.
                    requestStatus = ruleHelper.saveBusinessRules(businessRuleForms, null, false);
                    if (requestStatus.isRequestSuccess()) {
                        // Extended fields are written per saved rule form, matched to its source
                        // rule by catalog id and name, using the id held by the form after the
                        // save.
                        businessRuleForms.forEach(businessRuleForm -> businessRules.stream().filter(businessRule -> businessRule.getFields().size() > 0).filter(businessRule -> businessRuleForm.getCatalogId() == businessRule.getCatalogId() && businessRuleForm.getName().equalsIgnoreCase(businessRule.getName())).map(businessRule -> businessRule).forEachOrdered(businessObject -> {
                            String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
                            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                                KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                                kvHelper.updateOrInsertKeyValues(businessRuleForm.getId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                            }
                        }));
                    }
                    break;
                case BGM_POLICY:
                    List<BusinessPolicyForm> businessPolicyForms = new ArrayList<>();
                    List<BusinessPolicy> businessPolicies = new ArrayList<>();
                    BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                    for (BusinessObject businessObject : validObjects) {
                        BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
                        requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "", businessPolicy.getName(), businessPolicy.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessPolicy.getName() + " Name already exists");
                        } else {
                            businessPolicyForms.add(copyBusinessPolicyToBusinessPolicyForm(businessPolicy));
                            businessPolicies.add(businessPolicy);
                        }
                    }
                    // Policies are saved in one call and their key values written the same way as
                    // for rules.
                    requestStatus = policyHelper.saveBusinessPolicies(businessPolicyForms, null, false);
                    if (requestStatus.isRequestSuccess()) {
                        businessPolicyForms.forEach(businessPolicyForm -> businessPolicies.stream().filter(businessPolicy -> businessPolicy.getFields().size() > 0).filter(businessPolicy -> businessPolicyForm.getCatalogId() == businessPolicy.getCatalogId() && businessPolicyForm.getName().equalsIgnoreCase(businessPolicy.getName())).map(businessPolicy -> businessPolicy).forEachOrdered(businessObject -> {
                            String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
                            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                                KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                                kvHelper.updateOrInsertKeyValues(businessPolicyForm.getId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                            }
                        }));
                    }
                    break;
                case BGM_CUSTOM:
                    List<CustomObjectForm> customObjectForms = new ArrayList<>();
                    List<CustomObject> customObjects = new ArrayList<>();
                    CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                    for (BusinessObject businessObject : validObjects) {
                        CustomObject customObject = (CustomObject) businessObject;
                        requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "", customObject.getName(), customObject.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(customObject.getName() + " Name already exists");
                        } else {
                            customObjectForms.add(convertCustomObjectToCustomObjectForm(customObject));
                            customObjects.add(customObject);
                        }
                    }
                    // Custom objects are added in one call; a failure replaces the message with a
                    // fixed text.
                    requestStatus = customObjectHelper.addCustomObjects(customObjectForms, null, false);
                    if (!requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to Create Custom Objects");
                    }
                    if (requestStatus.isRequestSuccess()) {
                        customObjectForms.forEach(customObjectForm -> customObjects.stream().filter(customObject -> customObject.getFields().size() > 0).filter(customObject -> customObjectForm.getCatalogId() == customObject.getCatalogId() && customObjectForm.getName().equalsIgnoreCase(customObject.getName())).map(customObject -> customObject).forEachOrdered(businessObject -> {
                            String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
                            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                                KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
                                kvHelper.updateOrInsertKeyValues(customObjectForm.getId() + "", businessObject.getObjectTypeId() + "", keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
                            }
                        }));
                    }
                    break;
                default:
                    requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }
        }
        // Failed and invalid entries are attached together whenever either list has entries.
        if (failedIds.size() > 0 || inValidIds.size() > 0) {
            Map userObject = new HashMap();
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }

    /**
     * Description: This method used to getting Business Glossary object name.
     * @param nodeType To identify Business Term, Business rule, Business policy and Custom object need to pass there node type.
     * @param businessObjectId BusinessTermId or BussinessRuleID or BusinessPolicyId or CustomObjectId.
     * @return Business Glossary object name.
     */
    public String getBusinessObjectName(Node.NodeType nodeType, int businessObjectId) throws Exception {
        // The node type must be given and the id positive before any permission check.
        if (ApplicationUtil.isNullOrEmpty(nodeType)) {
            throw new Exception("Invalid NodeType");
        }
        if (businessObjectId < 1) {
            throw new Exception("Invalid BusinessObjectId");
        }
        // VIEW permission on the object is required; a denial is thrown as
        // PermissionDeniedException with the util's message.
        RequestStatus requestStatus = isPermitted(nodeType, businessObjectId, "VIEW");

        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String objectName = "";
        try {
            // One prepared query per node type, each bound to the object id only and read from its
            // own name column.
            con = ADSConnectionPool.getConnection();
            switch (nodeType) {
                case BGM_TERM:
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getBusinessTermNameByCatIdAndId"));
                    pstm.setInt(1, businessObjectId);
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        objectName = rs.getString("BUS_TERM_NAME");
                    }
                    break;
                case BGM_RULE:
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessRuledao.getBusinessRuleNameByCatIdAndId"));
                    pstm.setInt(1, businessObjectId);
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        objectName = rs.getString("NAME");
                    }
                    break;
                case BGM_POLICY:
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesspolicydao.getBusinessPolicyNameByCatIdAndId"));
                    pstm.setInt(1, businessObjectId);
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        objectName = rs.getString("NAME");
                    }
                    break;
                case BGM_CUSTOM:
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getCustObjNameByCatIdAndId"));
                    pstm.setInt(1, businessObjectId);
                    rs = pstm.executeQuery();
                    if (rs.next()) {
                        objectName = rs.getString("NAME");
                    }
                    break;
                default:
                    throw new Exception("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
            }
            // An empty name means the id does not exist for this node type.
            if (ApplicationUtil.isNullOrEmpty(objectName)) {
                throw new Exception("Invalid BusinessObjectId Or NodeType");
            }
        } catch (SQLException ex) {
            // A database error is only logged, so the method then returns the name as it stood,
            // initially empty.
            LOGGER.error("Exception Occured in method getting getBusinessObjectName", ex);
        } finally {
            // The result set, statement and connection are released in every case.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectName;
    }

    /**
     * Description: This method helps to getting downloadable excel file of catalog
     *
     * @param catalogId
     * @return request status holding the relative path of the written excel file under OUTPUT_FILE_PATH
     */
    public RequestStatus exportCatalog(int catalogId) throws Exception {
        // Exports a catalog to an xlsx file and returns the file's document-relative path under
        // OUTPUT_FILE_PATH.
        Workbook wb = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            // getCatalog confirms the catalog exists, is viewable and its asset type enabled; its
            // exception is caught below and returned as a failed status.
            Catalog catalog = getCatalog(catalogId);

            int catlogobjectTypeId = catalog.getCatalogTypeId();
            BusinessGlossaryDao bgDao = new BusinessGlossaryDao();

            // A separate export permission is required on the catalog.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catlogobjectTypeId), "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog", _businessGlossaryUtil.getUserDetails())) {
                return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog");
            }
            // Catalogs whose children are terms, policies or rules use the category export; any
            // other child type is exported as a custom catalog using the settings of its custom
            // type.
            int objectTypeId = bgDao.getChildObjectTypeId(catlogobjectTypeId);
            if (objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) && objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) && objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
                CustomTypeHelper cth = new CustomTypeHelper();
                CustomTypeForm obj = cth.getCustomTypeByObjectTypeId(objectTypeId);
                CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                wb = customObjectHelper.downloadCustomCatalog(String.valueOf(obj.getCatalogsTypeId()), String.valueOf(objectTypeId), String.valueOf(catalogId), String.valueOf(obj.getCatalogTypeId()), obj.getEntityTitle());
            } else {
                BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());
                wb = bgmCategoryHelper.downloadBusinesCatalog(String.valueOf(catalogId), catlogobjectTypeId);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Occured in method exportCatalog", e);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        }
        if (wb != null) {
            // Files go under API_DOCUMENTS_BASE_PATH in APIEXPORTS/BGM_API_EXPORTS, with the
            // folders created on demand.
            String filePath = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + "BGM_API_EXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File file = new SaferFile(filePath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LOGGER.debug("Failed to create directory");
                }
            }
            // The name joins the catalog id and the current time in milliseconds with no
            // separator, so catalog 42 yields Business_Glossary_Report_42 followed directly by the
            // time digits.
            String path = file + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary_Report_" + catalogId + new Date().getTime() + ".xlsx";
            try {
                FileOutputStream fileOut = new FileOutputStream(path);
                wb.write(fileOut);
                fileOut.flush();
                fileOut.close();
            } catch (FileNotFoundException ex) {
                LOGGER.error("Exception Occured in method exportCatalog", ex);
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            } catch (IOException ex) {
                LOGGER.error("Exception Occured in method exportCatalog", ex);
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
            HashMap<String, String> userObject = new HashMap<String, String>();
            // The caller receives the document-relative path, not the absolute one.
            path = ApplicationUtil.getDocumentRelativePath(path);
            userObject.put("OUTPUT_FILE_PATH", path);
            requestStatus.setRequestSuccess(true);
            requestStatus.setUserObject(userObject);
        } else {
            // A null workbook from the export helper gives a failed status with no message set
            // here.
            requestStatus.setRequestSuccess(false);
        }
        return requestStatus;
    }
                
    /**
     * Reads OBJECT_TYPE_ID for a custom object id; a missing row, a non-numeric value or a
     * database error all leave the result at 0.
     */
    public int getCustomObjectTypeId(int objectId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        int custobjectTypeId = 0;

        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.customtypedao.getObjectTypeIdByCustObjId"));
            pstm.setInt(1, objectId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                custobjectTypeId = Integer.parseInt(rs.getString("OBJECT_TYPE_ID"));
            }

        } catch (NumberFormatException | SQLException e) {
            LOGGER.error("Exception Occured in method getting a BusinessObject", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return custobjectTypeId;

    }
    
    public BusinessObject getBusinessObject(Node.NodeType nodeType, int businessObjectId) throws Exception {

        BusinessObject businessObject = null;

        // Ids below 1 are refused before permission is checked.
        if (businessObjectId < 1) {
            throw new Exception(businessObjectId + " Invalid businessObjectId");
        }

        // VIEW permission on the object is required; a denial is thrown with the util's message.
        RequestStatus requestStatus = isPermitted(nodeType, businessObjectId, "VIEW");
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }

        DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_businessGlossaryUtil.getAccessToken()));
        List<Integer> objectIds = new ArrayList<>();
        objectIds.add(businessObjectId);
        // The asset type is resolved from the object id and node type; null means the id does not
        // belong to that node type.
        AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(objectIds, nodeType);

        if (assetType == null) {
            throw new Exception(businessObjectId + " Invalid businessObjectId");
        }

        switch (nodeType) {
            case BGM_TERM:
                BusinessTermsDao businessTermsDao = new BusinessTermsDao();
                // Terms are read as a value object and converted, which also looks up master
                // names, workflow status and audit history.
                BusinessTermVo businessTerm = businessTermsDao.getBusinessTerm(businessObjectId);
                businessObject = copyBusinessTermVoToBusinessTerm(businessTerm);
                break;
            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
                // Rules are read as a form and converted; the conversion loads audit history for
                // the rule.
                BusinessRuleForm businessRuleForm = businessRuleHelper.getBusinessRule(businessObjectId);
                businessObject = copyBusinessRuleFormToBusinessRule(businessRuleForm);
                
                break;
            case BGM_POLICY:
                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
                BusinessPolicyForm businessPolicyForm = businessPolicyHelper.getBusinessPolicy(businessObjectId);
                businessObject = copyBusinessPolicyFormToBusinessPolicy(businessPolicyForm);
               
                break;
            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper();
                CustomObjectForm customObjectForm = customObjectHelper.getCustomObject(businessObjectId);
                businessObject = copyCustomObjectFormToCustomObject(customObjectForm);
                // Custom objects get their object type and audit history here from the asset type,
                // since copyCustomObjectFormToCustomObject takes audit history from the form as it
                // is.
                businessObject.setObjectTypeId(assetType.getObjectTypeId());
                businessObject.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(businessObjectId, assetType.getObjectTypeId()));
                
                break;
            default:
                throw new Exception("Invalid Node Type");
        }
        
        // The resolved asset type replaces whatever the copy set, and extended field values are
        // filled in last.
        businessObject.setAssetType(assetType);
        businessObject = getkeyValues(businessObject);

        return businessObject;
    }

    public BusinessObject getkeyValues(BusinessObject businessObject) {

        int objectId = businessObject.getId();
        int objectTypeId = businessObject.getObjectTypeId();

        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId + "");
        kv.setObjectTypeId(objectTypeId + "");
        boolean returnEmpty = false;
        // The query settings are fixed: no parent type (-1), values taken from the parent side,
        // visibility 0 because its text is empty, form and grid properties 1, pivot 0 and
        // published entries only.
        String parentObjectTypeId = "-1";
        String fromParent = "true";
        String isExtPropVisible = "";
        String isFormProperty = "1";
        String isGridProperty = "1";
        String isPivotable = "";
        String isPublished = "1";

        kv.setParentObjectTypeId(parentObjectTypeId);
        kv.setHtml(true);
        kv.setFromParent(Boolean.parseBoolean(fromParent));
        kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
        kv.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
        kv.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
        kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
        kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);

        UserDetails userDetails = _businessGlossaryUtil.getUserDetails();
        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
        // returnEmpty is false here, so the helper is asked for the configuration with values.
        List<KeyValue> keyValues = (returnEmpty) ? new ArrayList<KeyValue>() : keyValueHelper.getKeyValueConfig(kv);

        keyValues.forEach((KeyValue keyvalue) -> {
            List<List<KeyValue>> keys = new ArrayList<>();
            List<KeyValue> keyvalues;

            String key = keyvalue.getKey();
            String value = keyvalue.getValue();
            // Stored values of list-type properties hold one option value per line.
            String[] values = value.split("\n");
            List<KeyValue> subKeyValues = keyvalue.getKeyValues();
            // For list-type properties, map each stored line value back to its option key
            if (!subKeyValues.isEmpty()) {
                // Example: stored value "Red\nBlue" with options R="red" and B="blue" matches each
                // line ignoring case and becomes "R,B". Lines with no matching option contribute
                // nothing, and keys are joined in line order.
                for (String valueObject : values) {
                    keyvalues = subKeyValues.stream()
                            .filter(e -> e.getValue().equalsIgnoreCase(valueObject))
                            .collect(Collectors.toList());

                    keys.add(keyvalues);
                }

                value = keys.stream()
                        .flatMap(Collection::stream)
                        .map(a -> a.getKey())
                        .collect(Collectors.joining(","));

            }
            // Properties without options keep their stored value unchanged.
            businessObject.setFieldValue(key, value);
        });

        return businessObject;

    }

    public List<BusinessObject> getBusinessObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) throws Exception {

        List<BusinessObject> businessObjects = new ArrayList<>();

        // A null or empty id list is refused up front.
        if (businessObjectIds == null || businessObjectIds.isEmpty()) {
            throw new Exception("businessObjectIds list cannot be empty or null");
        }

        RequestStatus requestStatus = new RequestStatus<>();

        List<Integer> validObjectIdsList = new ArrayList<>();

        // Ids failing VIEW permission are dropped silently; only when none pass is an exception
        // thrown, naming the key from the last check.
        for (int businessObjectId : businessObjectIds) {
            requestStatus = isPermitted(nodeType, businessObjectId, "VIEW");
            if (requestStatus.isRequestSuccess()) {
                validObjectIdsList.add(businessObjectId);
            }
        }

        if (validObjectIdsList.isEmpty()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }

        DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_businessGlossaryUtil.getAccessToken()));
        // One asset type is resolved for the whole id list and attached to every object returned.
        AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(validObjectIdsList, nodeType);

        if (assetType == null) {
            throw new Exception("Invalid businessObjectIds");
        }

        // The term and policy helpers take ids as strings; the rule and custom helpers take the
        // integer list.
        List<String> businessObjectids = validObjectIdsList.stream().map(Object::toString).collect(Collectors.toList());

        switch (nodeType) {

            case BGM_TERM:
                BusinessTermsHelper businessTermHelper = new BusinessTermsHelper();
                List<BusinessTermVo> businessTerms = businessTermHelper.getAllBusinessTermsByIds(businessObjectids);

                businessTerms.stream()
                        .map(businessTerm -> {
                            BusinessObject businessObject = copyBusinessTermVoToBusinessTerm(businessTerm);
                            businessObject.setAssetType(assetType);
                            return businessObject;
                        })
                        .forEachOrdered(businessObject -> {
                            businessObjects.add(businessObject);
                        });
                break;

            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
                List<BusinessRule> businessRules = businessRuleHelper.getBusinessObject(validObjectIdsList);
                businessRules.stream()
                        .forEach(businessRule -> {
                            businessRule.setAssetType(assetType);
                        });
                businessRules.forEach((businessObject) -> {
                    businessObjects.add(businessObject);
                });
                break;

            case BGM_POLICY:
                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
                List<BusinessPolicyForm> businessPolicyForms = businessPolicyHelper.getAllBusinessPoliciesByIds(businessObjectids);

                businessPolicyForms.stream()
                        .map(businessRule -> {
                            BusinessObject businessObject = copyBusinessPolicyFormToBusinessPolicy(businessRule);
                            businessObject.setAssetType(assetType);
                            return businessObject;
                        })
                        .forEachOrdered(businessObject -> {
                            businessObjects.add(businessObject);
                        });
                break;

            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper();
                List<CustomObject> customObjects = customObjectHelper.getCustomObject(validObjectIdsList);

                customObjects.stream()
                        .forEach(customObject -> {
                            customObject.setObjectTypeId(assetType.getObjectTypeId());
                            customObject.setAssetType(assetType);
                        });
                        
                customObjects.forEach((businessObject) -> {
                    businessObjects.add(businessObject);
                });
                break;
            default:
                throw new Exception("Invalid Node Type");
        }

        // getkeyValues fills each object in place and returns the same reference, so the list
        // already holds the filled objects.
        if(!businessObjects.isEmpty()) {
            businessObjects.forEach((businessObject) ->{
                businessObject = getkeyValues(businessObject);
            });
        }    
        
        return businessObjects;
    }

    public List<BusinessObject> getBusinessObjects(Node.NodeType nodeType, int categoryId) throws Exception {

        if (categoryId < 1) {
            throw new Exception("Invalid categoryId");
        }

        // Reading a catalog's objects needs catalog-level VIEW permission for the node type.
        RequestStatus requestStatus = isUserAssignedToCatalog(nodeType, categoryId, "VIEW");
        
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        
        List<BusinessObject> businessObjects = new ArrayList<>();
        List<Integer> catalogIds = new ArrayList<>();
        catalogIds.add(categoryId);
        Connection con = null;
        Boolean loadAudit = false;
        boolean useConnection = false;
        // A catalog type id of 0 means no such catalog.
        int catalogTypeId = getCatalogObjectTypeId(categoryId);

        if (catalogTypeId == 0) {
            throw new Exception("Invalid categoryId");
        }

        // The asset type is derived from the catalog's type and attached to every object returned.
        CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(catalogTypeId);
        AssetType assetType = copyCustomFormToAssetType(customTypeForm);

        switch (nodeType) {

            case BGM_TERM:
                BusinessTermsDao businessTermsDao = new BusinessTermsDao();
                List<BusinessTermVo> businessTerms = businessTermsDao.getBusinessTerms(catalogIds, loadAudit);

                // An empty catalog is reported the same way as a bad catalog id; this holds for
                // every node type.
                if (businessTerms.isEmpty()) {
                    throw new Exception("Invalid categoryId");
                }

                businessTerms.stream()
                        .map(businessTerm -> {
                            BusinessObject businessObject = copyBusinessTermVoToBusinessTerm(businessTerm);
                            businessObject.setAssetType(assetType);
                            return businessObject;
                        })
                        .forEachOrdered(businessObject -> {
                            businessObjects.add(businessObject);
                        });
                break;

            case BGM_RULE:
                BusinessRuleDao businessRuleDao = new BusinessRuleDao(_businessGlossaryUtil.getUserDetails());
                List<BusinessRuleForm> businessRules = businessRuleDao.getBusinessRules(catalogIds, con, useConnection);

                if (businessRules.isEmpty()) {
                    throw new Exception("Invalid categoryId");
                }

                businessRules.stream()
                        .map(businessRule -> {
                            BusinessObject businessObject = copyBusinessRuleFormToBusinessRule(businessRule);
                            businessObject.setAssetType(assetType);
                            return businessObject;
                        })
                        .forEachOrdered(businessObject -> {
                            businessObjects.add(businessObject);
                        });
                break;

            case BGM_POLICY:
                BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
                // Policies come back from the DAO already as API beans, so only the asset type is
                // attached.
                List<BusinessPolicy> businessPolicys = businessPolicyDao.getBusinessPolicys(categoryId);

                if (businessPolicys.isEmpty()) {
                    throw new Exception("Invalid categoryId");
                }

                businessPolicys.stream()
                        .forEach(businessPolicy -> {
                            businessPolicy.setAssetType(assetType);
                        });

                businessPolicys.forEach((businessObject) -> {
                    businessObjects.add(businessObject);
                });
                break;

            case BGM_CUSTOM:
                CustomObjectDao customObjectDao = new CustomObjectDao();
                List<CustomObjectForm> customObjects = customObjectDao.getCustomObjects(catalogIds, loadAudit, con, useConnection);

                if (customObjects.isEmpty()) {
                    throw new Exception("Invalid categoryId");
                }

                customObjects.stream()
                        .map(customObject -> {
                            BusinessObject businessObject = copyCustomObjectFormToCustomObject(customObject);
                            businessObject.setObjectTypeId(assetType.getObjectTypeId());
                            businessObject.setAssetType(assetType);
                            // Each custom object gets its object type from the asset type and its
                            // audit history loaded one object at a time.
                            businessObject.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(customObject.getId(), assetType.getObjectTypeId()));
                            return businessObject;
                        })
                        .forEach(businessObjects::add);
                break;
            default:
                throw new Exception("Invalid Node Type");
        }
        
        if(!businessObjects.isEmpty()) {
            businessObjects.forEach((businessObject) ->{
                businessObject = getkeyValues(businessObject);
            });
        }    
        return businessObjects;
    }

    /**
     * Looks an object's id up by catalog and name through the node type's helper, after a
     * catalog-level VIEW check; the value the helper returns is passed on unchanged.
     */
    public int getBusinessObjectId(Node.NodeType nodeType, int categoryId, String businessObjectName) throws Exception {

        int object_Id = -1;

        if (categoryId < 1) {

            throw new Exception("Invalid categoryId");

        }

        if (businessObjectName == null || "".equals(businessObjectName)) {

            throw new Exception("businessObject name is mandatory");

        }

        RequestStatus requestStatus = isUserAssignedToCatalog(nodeType, categoryId, "VIEW");
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        
        switch(nodeType) {
            case BGM_TERM:
                BusinessTermsHelper businessTermHelper = new BusinessTermsHelper();
                object_Id= businessTermHelper.getBusinessObjectId(categoryId + "", businessObjectName);
                break;
            
            case BGM_RULE:
                BusinessRuleHelper businessHelper = new BusinessRuleHelper();
                object_Id= businessHelper.getBusinessObjectId(categoryId + "", businessObjectName);
                break;
                
            case BGM_POLICY:
                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
                object_Id= businessPolicyHelper.getBusinessObjectId(categoryId + "", businessObjectName);
                break;
            
            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper();
                object_Id = customObjectHelper.getBusinessObjectId(categoryId+"", businessObjectName);
                break;
            default:
                throw new Exception("Invalid Node Type");
        }

        return object_Id;
    }

    public RequestStatus deleteBusinessObject(Node.NodeType nodeType, int businessObjectId) {
	
        if (businessObjectId < 1) {
            return new RequestStatus<>(false, "Invalid businessObjectId");
        }

        RequestStatus requestStatus = new RequestStatus<>();

        try {
            // Loading the object first confirms it exists for this node type and is viewable; any
            // failure message is returned as is.
            getBusinessObject(nodeType, businessObjectId);

        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
		     
        // DELETE permission is then checked on the object itself.
        requestStatus = isPermitted(nodeType, businessObjectId, "DELETE");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus<>(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }

        switch (nodeType) {

            case BGM_TERM:
                BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                List<Integer> businessObjectIdList = new ArrayList<>();
                businessObjectIdList.add(businessObjectId);
                // Terms are deleted through the list API with a one-element list; the other types
                // have single-id delete methods.
                requestStatus = businessTermsHelper.deleteBusinessTerms(businessObjectIdList);
                break;

            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessRuleHelper.deleteBusinessRule(businessObjectId);
                break;
            case BGM_POLICY:

                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessPolicyHelper.deleteBusinessPolicy(businessObjectId);
                break;

            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = customObjectHelper.deleteCustomObject(businessObjectId);
                break;
            default:
                return new RequestStatus<>(false, "Invalid nodeType");
        }

        return requestStatus;
    }

    public RequestStatus deleteBusinessObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) {

        if (businessObjectIds == null || businessObjectIds.isEmpty()) {
            return new RequestStatus<>(false, "businessObjectIds list cannot be empty or null");
        }

        RequestStatus requestStatus;
        List<Integer> validObjectIdsList = new ArrayList<>();
        List<String> failedObjectIdsList = new ArrayList<>();
        try {
            // Objects are loaded through getBusinessObjects, which keeps only viewable ids, then
            // filtered by DELETE permission. If loading throws, the error is logged and the delete
            // below still runs with the ids collected so far.
            List<BusinessObject> businessObjects = getBusinessObjects(nodeType, businessObjectIds);
            for(BusinessObject businessObject : businessObjects) {                
                    requestStatus = isPermitted(nodeType, businessObject.getId(), "DELETE");
                    if(!requestStatus.isRequestSuccess()) {
                        failedObjectIdsList.add(businessObject.getId()+" : "+_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                        continue;
                    }
                    validObjectIdsList.add(businessObject.getId());
            }
        } catch (Exception ex) {
            LOGGER.error(ex);
        }

        switch (nodeType) {

            case BGM_TERM:
                BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessTermsHelper.deleteBusinessTerms(validObjectIdsList);
                break;

            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessRuleHelper.deleteBusinessRules(validObjectIdsList);
                break;

            case BGM_POLICY:
                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessPolicyHelper.deleteBusinessPolicies(validObjectIdsList);
                break;

            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = customObjectHelper.deleteCustomObjects(validObjectIdsList);
                break;
            default:
                return new RequestStatus<>(false, "Invalid nodeType");
        }

        // Only permission failures are reported back, under FAILED_IDS; ids dropped for lack of
        // VIEW permission are not listed.
        if (failedObjectIdsList.size() > 0) {
            Map<String, Object> userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedObjectIdsList);
            requestStatus.setUserObject(userObject);
        }

        return requestStatus;

    }

    public RequestStatus deleteBusinessObjects(NodeType nodeType, int categoryId) {
        RequestStatus requestStatus = new RequestStatus();
        if (categoryId < 1) {
            return new RequestStatus(false, "Invalid categoryId");
        }
        List<BusinessObject> businessObjects = new ArrayList<>();
        try {
            // getBusinessObjects already throws for an empty catalog, so that case usually arrives
            // through the catch with its message.
            businessObjects = getBusinessObjects(nodeType, categoryId);
            if (businessObjects.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("BusinessObjects are not found in the given categoryId");
                return requestStatus;
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        // DELETE permission is checked at catalog level after loading, which itself required
        // catalog VIEW permission.
        requestStatus = isUserAssignedToCatalog(nodeType, categoryId, "DELETE");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        // Every object found in the catalog is deleted in one helper call.
        List<Integer> businessObjectIds = businessObjects.stream().map(BusinessObject::getId).collect(Collectors.toList());
        switch (nodeType) {
            case BGM_TERM:
                BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessTermsHelper.deleteBusinessTerms(businessObjectIds);
                break;
            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessRuleHelper.deleteBusinessRules(businessObjectIds);
                break;
            case BGM_POLICY:
                BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = businessPolicyHelper.deleteBusinessPolicies(businessObjectIds);
                break;
            case BGM_CUSTOM:
                CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                requestStatus = customObjectHelper.deleteCustomObjects(businessObjectIds);
                break;
            default:
                return new RequestStatus(false, "Invalid nodeType");
        }
        return requestStatus;
    }

    /**
     * The three built-in display names become node type names; any other name is used as given, as
     * for custom asset types. Appending "_CATALOG" finds the catalog type id, for example
     * "Business Rules" gives BGM_RULE_CATALOG. The path is resolved under that type, and the type
     * id picks the node type, anything not built-in being treated as custom.
     */
    public List<BusinessObject> getBusinessObjects(String assetName, String catalogPath) throws Exception {
        if (assetName.equalsIgnoreCase("Business Terms")) {
            assetName = "BGM_TERM";
        } else if (assetName.equalsIgnoreCase("Business Policies")) {
            assetName = "BGM_POLICY";
        } else if (assetName.equalsIgnoreCase("Business Rules")) {
            assetName = "BGM_RULE";
        }
        String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, assetName + "_CATALOG");
        if (objectCatalogTypeId != null && !objectCatalogTypeId.equals("")) {
            int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), catalogPath);
            NodeType nodeType;
            if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
                nodeType = NodeType.BGM_TERM;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
                nodeType = NodeType.BGM_POLICY;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
                nodeType = NodeType.BGM_RULE;
            } else {
                nodeType = NodeType.BGM_CUSTOM;
            }
            List<BusinessObject> businessObjectList = getBusinessObjects(nodeType, catalogId);
            return businessObjectList;
        } else {
            throw new Exception("Invalid assertName");
        }
    }

    /**
     * Same name-to-type and path resolution as getBusinessObjects by asset name, ending in an id
     * lookup by object name within the resolved catalog.
     */
    public int getBusinessObjectId(String assetName, String catalogPath, String businessObjectName) throws Exception {
        if (assetName.equalsIgnoreCase("Business Terms")) {
            assetName = "BGM_TERM";
        } else if (assetName.equalsIgnoreCase("Business Policies")) {
            assetName = "BGM_POLICY";
        } else if (assetName.equalsIgnoreCase("Business Rules")) {
            assetName = "BGM_RULE";
        }
        String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, assetName + "_CATALOG");
        if (objectCatalogTypeId != null && !objectCatalogTypeId.equals("")) {
            int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), catalogPath);
            NodeType nodeType;
            if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
                nodeType = NodeType.BGM_TERM;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
                nodeType = NodeType.BGM_POLICY;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
                nodeType = NodeType.BGM_RULE;
            } else {
                nodeType = NodeType.BGM_CUSTOM;
            }
            int businessObjectId = getBusinessObjectId(nodeType, catalogId, businessObjectName);
            return businessObjectId;
        } else {
            throw new Exception("Invalid assertName");
        }
    }

    /**
     * Only DAOException is caught here; other exceptions, such as a failed parse when the asset
     * name has no catalog type, reach the caller.
     */
    public RequestStatus deleteBusinessObjects(String assetName, String catalogPath) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            if (assetName.equalsIgnoreCase("Business Terms")) {
                assetName = "BGM_TERM";
            } else if (assetName.equalsIgnoreCase("Business Policies")) {
                assetName = "BGM_POLICY";
            } else if (assetName.equalsIgnoreCase("Business Rules")) {
                assetName = "BGM_RULE";
            }
            String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, assetName + "_CATALOG");
            int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), catalogPath);
            NodeType nodeType;
            if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
                nodeType = NodeType.BGM_TERM;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
                nodeType = NodeType.BGM_POLICY;
            } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
                nodeType = NodeType.BGM_RULE;
            } else {
                nodeType = NodeType.BGM_CUSTOM;
            }
            requestStatus=deleteBusinessObjects(nodeType, catalogId);
        } catch (DAOException ex) {
            LOGGER.error(ex);
        }
        return requestStatus;
    }

    /**
     * Resolves the catalog by asset name and path, then exports it; unlike deleteBusinessObjects
     * by asset name, every exception becomes a failed status.
     */
    public RequestStatus exportCatalog(String assetName, String catalogPath){
        RequestStatus requestStatus = new RequestStatus();
        try {
            if (assetName.equalsIgnoreCase("Business Terms")) {
                assetName = "BGM_TERM";
            } else if (assetName.equalsIgnoreCase("Business Policies")) {
                assetName = "BGM_POLICY";
            } else if (assetName.equalsIgnoreCase("Business Rules")) {
                assetName = "BGM_RULE";
            }
            String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, assetName + "_CATALOG");
            int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), catalogPath);
            requestStatus = exportCatalog(catalogId);
        } catch (Exception ex) {
            LOGGER.error("Exception Occured in method exportCatalog", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Wraps one codeset in a list for assignCodesets.
     */
    public RequestStatus assignCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
        List<Codeset> codeSets = new ArrayList<>();
        codeSets.add(codeset);
        return assignCodesets(nodeType, nodeId, codeSets);
    }

    public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Codeset> codeSets) {
        // Permission is checked before the node id is validated.
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit", _businessGlossaryUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            if (nodeId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("NodeId is mandatory");
                return requestStatus;
            }
            BusinessObject businessObj = null;
            // When getBusinessObject throws, businessObj stays null and the caller gets "Invalid
            // nodeId" rather than the caught message.
            try {
                businessObj = getBusinessObject(nodeType, nodeId);
            } catch (Exception ex) {
                LOGGER.error("Exception Occured in method assignCodeset", ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }
            if (businessObj == null) {
                return new RequestStatus(false, "Invalid nodeId");
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Integer> codesetIds = new ArrayList<>();
            // Codeset ids are parsed from each codeset's id; false is passed for the
            // unassignExisting flag that the other overload exposes.
            codeSets.stream().forEach(codeset -> codesetIds.add(ApplicationUtil.parseInt(codeset.getId())));
            requestStatus = codesetHelper.assignCodesets(nodeType, nodeId, codesetIds, false);
            return requestStatus;
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Integer> codeSetIds, boolean unassignExisting) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit", _businessGlossaryUtil.getUserDetails())) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = new RequestStatus();
            if (nodeId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("NodeId is mandatory");
                return requestStatus;
            }
            BusinessObject businessObj = null;
            try {
                // Loading the object confirms it exists and is viewable before codesets are
                // touched.
                businessObj = getBusinessObject(nodeType, nodeId);
            } catch (Exception ex) {
                LOGGER.error("Exception Occured in method assignCodeset", ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }
            if (businessObj == null) {
                return new RequestStatus(false, "Invalid nodeId");
            }
            // unassignExisting is passed straight to CodesetHelper.
            requestStatus = codesetHelper.assignCodesets(nodeType, nodeId, codeSetIds, unassignExisting);
            return requestStatus;
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit", _businessGlossaryUtil.getUserDetails())) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = new RequestStatus();
            if (nodeId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("NodeId is mandatory");
                return requestStatus;
            }
            // Only the id and permission are checked; the node is not loaded before unassigning.
            return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view", _businessGlossaryUtil.getUserDetails())) {
            if (nodeId < 1) {
                throw new Exception("Invalid nodeId");
            }
            // The object is loaded to confirm it exists and is viewable; a refusal propagates as
            // the loader's exception.
            BusinessObject businessObj = getBusinessObject(nodeType, nodeId);
            if (businessObj == null) {
                throw new Exception("Invalid nodeId");
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Codeset> codesets = codesetHelper.getAssignedCodesets(nodeType, nodeId);
            // A null result from the helper is returned as an empty list.
            if (codesets == null) {
                codesets = new ArrayList<>();
            }
            return codesets;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view"));
    }

    public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds, int fillOptions) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view", _businessGlossaryUtil.getUserDetails())) {
            if (nodeId < 1) {
                throw new Exception("Invalid nodeId");
            }
            BusinessObject businessObj = getBusinessObject(nodeType, nodeId);
            if (businessObj == null) {
                throw new Exception("Invalid nodeId");
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            // fillOptions is tested with APIConstants.isTypeFound for the code-values and
            // extended-properties options, each giving one flag for the helper.
            boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
            boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            List<Codeset> codesets = codesetHelper.getAssignedCodesets(nodeType, nodeId, codesetIds, fillCodeValues, fillExtendedProps);
            if (codesets == null) {
                codesets = new ArrayList<>();
            }
            return codesets;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view"));
    }

    public List<CodeValue> getValidValues(NodeType nodeType, int nodeId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view", _businessGlossaryUtil.getUserDetails())) {
            if (nodeId < 1) {
                throw new Exception("Invalid nodeId");
            }
            BusinessObject businessObj = getBusinessObject(nodeType, nodeId);
            if (businessObj == null) {
                throw new Exception("Invalid nodeId");
            }
            CodeHelper codeHelper = new CodeHelper();
            List<Integer> nodeIds = new ArrayList<>();
            nodeIds.add(nodeId);
            // The helper returns a map keyed by node id; the entry for this node is taken, and a
            // missing or empty list is reported as "No records found".
            List<CodeValue> codeValues = (List<CodeValue>)codeHelper.getValidValues(nodeType, nodeIds).get(nodeId);
            if (codeValues == null || codeValues.isEmpty()) {
                throw new Exception("No records found");
            }
            return codeValues;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
    }

    public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int fillOptions) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view", _businessGlossaryUtil.getUserDetails())) {
            if (nodeId < 1) {
                throw new Exception("Invalid nodeId");
            }
            BusinessObject businessObj = getBusinessObject(nodeType, nodeId);
            if (businessObj == null) {
                throw new Exception("Invalid nodeId");
            }
            CodeHelper codeHelper = new CodeHelper();
            // Only the extended-properties option matters here; the values are always filled by
            // this overload's helper call.
            boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            List<CodeValue> codeValues = codeHelper.getValidValues(nodeType, nodeId, fillExtendedProps);
            if (codeValues == null || codeValues.isEmpty()) {
                throw new Exception("No records found");
            }
            return codeValues;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
    }

    

    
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
        // Text fields are capped at 4000 characters on an Oracle database and 8000 on other
        // databases.
        final boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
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
                // Custom objects have no notes, objective or user-defined fields; their object
                // type id comes from the object, which the create paths fill from the asset type
                // beforehand.
                CustomObject customObject = (CustomObject) businessObject;
                name = customObject.getName();
                objectTypeId = customObject.getObjectTypeId() + "";
                description = customObject.getDescription();
                definition = customObject.getDefinition();
                statusMessage = "CustomObject ";
                break;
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
        // Example: "Net Revenue (USD)" passes the pattern; "Revenue/Year" fails because "/" is not
        // in the allowed set.
        if (!name.matches(pattern)) {   // reject names with unsupported special characters
            return new RequestStatus<>(false, statusMessage + name + " Name support only @#$%&*+()[]{}-_' special characters");
        }
        // check whether higher no of characters have been used for name

        if (name.length() > 250) {
            // Names up to 250 characters are accepted; this check follows the pattern test.
            return new RequestStatus<>(false, statusMessage + name + " Name will not allow more than 250 characters");
        }

        // Empty or null optional fields are skipped; non-empty ones are checked against the
        // database limit.
        if (!ApplicationUtil.isNullOrEmpty(definition) && definition.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " Definition field will not allow more than " + length + " characters");
        }

        if (!ApplicationUtil.isNullOrEmpty(description) && description.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " description field will not allow more than " + length + " characters");
        }

        if (!ApplicationUtil.isNullOrEmpty(notes) && notes.length() > length) {
            return new RequestStatus<>(false, statusMessage + name + " notes field will not allow more than " + length + " characters");
        }
        // Only rules carry an objective field.
        if (nodeType == Node.NodeType.BGM_RULE) {
            if (!ApplicationUtil.isNullOrEmpty(objective) && objective.length() > length) {
                return new RequestStatus<>(false, statusMessage + name + " objective field will not allow more than " + length + " characters");
            }
        }
        // Terms and policies carry ten user-defined fields, each checked against the same limit.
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
        // Only the create paths pass ADD; updates pass an empty operation and skip this check.
        if (operation.equals("ADD")) {
            // To check nodeType and catalogId combination is valid for Create flow
            int catalogTypeId = getCatalogObjectTypeId(businessObject.getCatalogId(), objectTypeId);
            // A result below 1 is read as the catalog not fitting the node type.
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
                
        // Grid property is fixed at 0 here and the visibility and pivot texts start empty.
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
                
            // CREATE mode describes a not-yet-saved object: id -1, the asset type's catalogs type
            // id as object type, the object's type as parent, fromParent false and published
            // entries only. The asset type must be set, as the create paths do.
            if (formMode != null && formMode.equalsIgnoreCase("CREATE")) {
                objectId = "-1";
                AssetType assetType = businessObject.getAssetType();
                objectTypeId = assetType.getCatalogsTypeId() + "";
                parentObjectTypeId = businessObject.getObjectTypeId() + "";
                formParent = "false";
                formProperty = 1;
                isPublished = "1";
            } else {
                // Any other mode works on the stored object: its own id and type, no parent type
                // and fromParent true; the key values already stored for it are loaded to decide
                // ids below.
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
                    // On a DAO error the list stays empty, so with a null form mode every entry is
                    // then sent with id 0.
                    java.util.logging.Logger.getLogger(BusinessGlossaryUtilHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId);
        kv.setObjectTypeId(objectTypeId);
        kv.setParentObjectTypeId(parentObjectTypeId);
        kv.setFromParent(Boolean.parseBoolean(formParent));
        // The visibility and pivot texts are empty, so both settings become 0.
        kv.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ? 0 : Integer.parseInt(isExtPropVisible));
        kv.setFormProperty(ApplicationUtil.isNullOrEmpty(Integer.valueOf(formProperty)) ? 0 : formProperty);
        kv.setGridProperty(ApplicationUtil.isNullOrEmpty(Integer.valueOf(isGroup)) ? 0 : isGroup);
        kv.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
        kv.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
        
        KeyValueHelper keyValueHelper = new KeyValueHelper();
        keyValues = keyValueHelper.getKeyValueConfig(kv);
               
        // The object's field map is keyed by property name; for properties with options its value
        // is a map whose keys name the chosen options, otherwise a string.
        Map<String, Object> hm = businessObject.getFieldMap();
        JSONArray jsonArray = new JSONArray();
        String value;
        List combovalues = new ArrayList();
        final List<KeyValue> existingKeyValues = existKeyValues;
        try{
            // Each configured key is matched to field names ignoring case; one JSON entry is
            // produced per match.
            for (KeyValue keyValue : keyValues) {
                JSONObject keyValuesJSON = new JSONObject();
                value = null;
                for(Map.Entry<String, Object> entry : hm.entrySet()){
                   if (keyValue.getKey().equalsIgnoreCase(entry.getKey())) {
                       boolean flag = true;
                    //Checking KV available in existKeyValues list  
                    if(formMode == null){
                        flag = existingKeyValues.stream().anyMatch(existKeyValue -> 
                                existKeyValue.getId() == keyValue.getId());
                    }
                    //retrive subkeyvalue
                    List<KeyValue> subKeyValues = keyValue.getKeyValues();
                     // Example: a LIST property with options R="Red" and B="Blue" and a field map
                     // {R: …, B: …} yields "Red\nBlue" once chop removes the trailing newline, in
                     // option order. Other UI types keep the value of the last matching option.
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
                          value = StringUtils.chop(sb.toString());
                      }
                     }else {
                       // Plain values: checkbox and boolean pass as given, numbers must be all
                       // digits or the entry is skipped, labels take the configured value instead
                       // of the input, and other types over 4000 characters are skipped. An empty
                       // or null input is passed through unchanged.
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
                                       continue;
                                   }
                                   break;
                               case LABEL:
                                   value = keyValue.getValue();
                                   break;
                               default:
                                   value = (String) entry.getValue();
                                   if(value.length() > 4000){
                                   continue;
                                   }
                                   
                                   break;
                           }
                       } else {
                           value = (String) entry.getValue();
                       }
                    }
                       //bind Json
                        keyValuesJSON.put("key", keyValue.getKey());
                        // Name declared duplicate in view for UI
                        keyValuesJSON.put("name", keyValue.getKey());
                       // CREATE mode, or an update of a key not yet stored for the object, sends
                       // id "0"; otherwise the configuration's id is sent.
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
            // A JSON error is logged and the entries built so far are still returned.
            LOGGER.error("Exception occurred in getKeyValueConfig", ex);
        }       
        // The result is the JSON array text; "[]" tells callers there is nothing to save.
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
        // Keys here are object-level: the check runs on the node id against the node type's object
        // type id. An operation outside ADD, UPDATE, DELETE, VIEW and SHARELINK leaves the key
        // empty and that empty key is checked. A denial returns the key as the status message,
        // which callers turn into text with permissionDeniedMessage.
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
                // A null asset type means the id is not a custom object, reported as "Invalid
                // nodeId" rather than a key.
                AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(nodeIds, nodeType);
                if (assetType == null) {
                    return new RequestStatus<>(false, "Invalid nodeId");
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), assetType.getObjectTypeId() + "", key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

            default:
                // Any other node type is checked through PlatformGateKeeper with the empty key.
                if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, key)) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
        }
    }

    /**
     * Catalog-level counterpart of isPermitted: the check runs on the catalog id against the
     * built-in catalog type ids, or, for custom objects, against the catalog's stored type. EXPORT
     * is accepted here in place of SHARELINK.
     */
    private RequestStatus isUserAssignedToCatalog(Node.NodeType nodeType, int catalogId, String operationType) {
        String key = "";
        switch (nodeType) {
            case BGM_TERM: //bgm terms
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.deletebterm";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_TERM_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_RULE: //bgm rules
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.edit";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.exportcatalog";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_RULE_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_POLICY://bgm policies
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.edit/kl";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.exportcatalog";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_POLICY_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_CUSTOM://custom objects
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog";
                }
                // Custom catalogs have no fixed type id, so the catalog's stored type is read for
                // the check.
                int catalogTypeId = getCatalogObjectTypeId(catalogId);
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), catalogTypeId + "", key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            default:
                if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, key)) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

        }

    }
    
        /**
         * Asks the category helper for the catalog's type id constrained by the given object type;
         * validateBusinessObject treats a result below 1 as a mismatch.
         */
        private int getCatalogObjectTypeId(int catalogId, String ObjectTypeId) {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
        return bgmCategoryHelper.getCatalogObjectTypeId(catalogId, ObjectTypeId);
    }


    /* Methods: REST Layer  */
    /**
     * Method to create a new businessObject
     *
     * @param nodeType
     * @param businessObjectJson
     * @param outputFormat
     * @return
     */
    public String createObjectAs(String nodeType, String businessObjectJson, String outputFormat) {
        // getObject picks the bean class from the node type text, and the same text is turned into
        // a NodeType for the create call; an unknown node type fails in getObject and its message
        // goes under "Output".
        JSONObject output = new JSONObject();
        try {
            BusinessObject businessObject = null;
            ObjectMapper mapper = new ObjectMapper();
            businessObject = getObject(nodeType, businessObjectJson);
            RequestStatus req = createBusinessObject(Node.NodeType.getNodeType(nodeType), businessObject);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();

    }

    /**
     * Method to create multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectsJson
     * @param outputFormat
     * @return
     */
    public String createObjectsAs(String nodeType, String businessObjectsJson, String outputFormat) {
        // The JSON array is read into beans of the node type's class and created in one batch; the
        // status, with FAILED_IDS and INVALID_IDS when present, goes under "Output".
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<BusinessObject> businessObjects = getObjects(nodeType, businessObjectsJson);
            RequestStatus req = createBusinessObjects(Node.NodeType.getNodeType(nodeType), businessObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to update a businessObject
     *
     * @param nodeType
     * @param businessObjectJson
     * @param outputFormat
     * @return
     */
    public String updateObjectAs(String nodeType, String businessObjectJson, String outputFormat) {
        // Parses one object for its node type and updates it; the status or exception message goes
        // under "Output".
        JSONObject output = new JSONObject();

        try {
            BusinessObject businessObject = null;
            ObjectMapper mapper = new ObjectMapper();
            businessObject = getObject(nodeType, businessObjectJson);
            RequestStatus req = updateBusinessObject(Node.NodeType.getNodeType(nodeType), businessObject);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to get a businessObject
     *
     * @param nodeType
     * @param objectId
     * @param outputFormat
     * @return
     */
    public String getObjectAs(String nodeType, int objectId, String outputFormat) {
        // Returns the full object, including asset type and extended field values, or the refusal
        // message.
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            BusinessObject businessObject = getBusinessObject(Node.NodeType.getNodeType(nodeType), objectId);
            String opJSON = mapper.writeValueAsString(businessObject);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Method to update multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectsJson
     * @param outputFormat
     * @return
     */
    public String updateObjectsAs(String nodeType, String businessObjectsJson, String outputFormat) {
        // Parses an array of objects and updates them as a batch through updateBusinessObjects.
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<BusinessObject> businessObjects = getObjects(nodeType, businessObjectsJson);
            RequestStatus req = updateBusinessObjects(Node.NodeType.getNodeType(nodeType), businessObjects);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to get multiple businessObjects across categories
     *
     * @param nodeType
     * @param businessObjectIds
     * @param outputFormat
     * @return
     */
    public String getObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The id array is read with a typed reference, so elements arrive as Integer; a list
            // result is placed as a JSON array.
            List<Integer> objectIds = mapper.readValue(businessObjectIds, new TypeReference<List<Integer>>() {
            }
            );

            List<BusinessObject> businessObject = getBusinessObjects(Node.NodeType.getNodeType(nodeType), objectIds);
            String opJSON = mapper.writeValueAsString(businessObject);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to get multiple businessObjects within a category
     *
     * @param nodeType
     * @param catalogId
     * @param outputFormat
     * @return
     */
    public String getObjectsByCatalogAs(String nodeType, int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // Returns every object in the catalog after the catalog-level VIEW check.
            List<BusinessObject> businessObject = getBusinessObjects(Node.NodeType.getNodeType(nodeType), catalogId);
            String opJSON = mapper.writeValueAsString(businessObject);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to get multiple businessObjects within a category
     *
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return
     */
    public String getObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // Resolves the catalog by asset name and path before listing its objects.
            List<BusinessObject> businessObject = getBusinessObjects(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(businessObject);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to get a businessObject's id
     *
     * @param nodeType
     * @param catalogId
     * @param businessObjectName
     * @param outputFormat
     * @return
     */
    public String geObjectIdAs(String nodeType, int catalogId, String businessObjectName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            // On failure the JSON Output message is returned whatever format was asked for.
            int objectId = getBusinessObjectId(Node.NodeType.getNodeType(nodeType), catalogId, businessObjectName);
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Id", objectId + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }

        return result;
    }

    /**
     * Method to get a businessObject's id
     *
     * @param assetName
     * @param catalogPath
     * @param businessObjectName
     * @param outputFormat
     * @return
     */
    public String geObjectIdByAssetAs(String assetName, String catalogPath, String businessObjectName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            // Resolves asset name and catalog path, then looks the id up by object name; errors
            // come back as JSON.
            int objectId = getBusinessObjectId(assetName, catalogPath, businessObjectName);
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Id", objectId + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }

        return result;
    }

    /**
     * Method to get a businessObject's name
     *
     * @param nodeType
     * @param businessObjectId
     * @param outputFormat
     * @return
     */
    public String getObjectNameAs(String nodeType, int businessObjectId, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            // The name is rendered through convertToOutput on success; failures come back as JSON.
            String objectName = getBusinessObjectName(Node.NodeType.getNodeType(nodeType), businessObjectId);
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Name", objectName + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }

        return result;
    }

    /**
     * @param catalogId
     * @param outputFormat
     * @return String Exports a bgm catalog as JSON or XML
     */
    public String exportCatalogAs(int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // Serializes the export status, whose user object holds the relative file path on
            // success.
            RequestStatus reqStatus = exportCatalog(catalogId);
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return String Exports a bgm catalog as JSON or XML
     */
    public String exportCatalogByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // Exports the catalog found by asset name and path.
            RequestStatus reqStatus = exportCatalog(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(reqStatus);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to delete a businessObject
     *
     * @param nodeType
     * @param businessObjectId
     * @param outputFormat
     * @return
     */
    public String deleteObjectAs(String nodeType, int businessObjectId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Only IOException and JSONException are caught here; the delete method reports its
            // own failures in the status.
            RequestStatus req = deleteBusinessObject(Node.NodeType.getNodeType(nodeType), businessObjectId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to delete multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectIds
     * @param outputFormat
     * @return
     */
    public String deleteObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<Integer> objectIds = mapper.readValue(businessObjectIds, new TypeReference<List<Integer>>() {
            }
            );

            // The id array arrives as Integer elements and is deleted through the id-list
            // overload.
            RequestStatus req = deleteBusinessObjects(Node.NodeType.getNodeType(nodeType), objectIds);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to delete all businessObjects within a category
     *
     * @param nodeType
     * @param catalogId
     * @param outputFormat
     * @return
     */
    public String deleteObjectsByCatalogAs(String nodeType, int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Deletes every object in the catalog after the catalog-level checks.
            RequestStatus req = deleteBusinessObjects(Node.NodeType.getNodeType(nodeType), catalogId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * Method to delete all businessObjects within a category
     *
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return
     */
    public String deleteObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Resolves the catalog by asset name and path; exceptions other than DAOException from
            // that path reach this method uncaught.
            RequestStatus req = deleteBusinessObjects(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    /**
     * @param nodeType
     * @param businessObjectJson
     * @return BusinessObject
     */
    public static BusinessObject getObject(String nodeType, String businessObjectJson) throws Exception {
        // Failures are logged and rethrown as a plain Exception carrying only the message.
        BusinessObject businessObject = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            switch (Node.NodeType.getNodeType(nodeType)) {
                case BGM_TERM:
                    businessObject = mapper.readValue(businessObjectJson, BusinessTerm.class);
                    break;
                case BGM_RULE:
                    businessObject = mapper.readValue(businessObjectJson, BusinessRule.class);
                    break;
                case BGM_POLICY:
                    businessObject = mapper.readValue(businessObjectJson, BusinessPolicy.class);
                    break;
                case BGM_CUSTOM:
                    businessObject = mapper.readValue(businessObjectJson, CustomObject.class);
                    break;
                default:
                    throw new Exception("Invalid Node Type");
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new Exception(ex.getMessage());
        }
        return businessObject;
    }

    /**
     * Method to get a list of business objects for the given nodetype.
     *
     * @param nodeType - node type of business objects
     * @param businessObjectJson - business objects as a JSON array
     * @return - list of business objects
     * @throws Exception
     */
    public static List<BusinessObject> getObjects(String nodeType, String businessObjectJson) throws Exception {
        // Each node type reads the array into an ArrayList of its own bean class, which is then
        // used as a list of BusinessObject.
        List<BusinessObject> businessObjects = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            switch (Node.NodeType.getNodeType(nodeType)) {
                case BGM_TERM:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessTerm.class));
                    break;
                case BGM_RULE:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessRule.class));
                    break;
                case BGM_POLICY:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessPolicy.class));
                    break;
                case BGM_CUSTOM:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CustomObject.class));
                    break;
                default:
                    throw new Exception("Invalid Node Type");
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new Exception(ex.getMessage());
        }
        return businessObjects;
    }

    public BusinessObject copyBusinessTermVoToBusinessTerm(BusinessTermVo businessTerm) {

        BusinessTerm term = new BusinessTerm();

        // Type and status ids are turned into display names through the master tables, using the
        // ids as text keys.
        String dataCollectionType = MastersBag.getName(
            MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES,
            businessTerm.getDataCollectionTypeId() + ""
        );

        String dataClassificationType = MastersBag.getName(
            MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES,
            businessTerm.getDataClassificationTypeId() + ""
        );

        String dataObjectType = MastersBag.getName(
            MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES,
            businessTerm.getDataObjectTypeId() + ""
        );

        String meaningCategoryType = MastersBag.getName(
            MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES,
            businessTerm.getMeaningCategoryTypeId() + ""
        );

        String status = MastersBag.getName(
            MastersBag.MasterTypes.BGM_TERM_STATUS,
            businessTerm.getStatusId() + ""
        );

        // The workflow lookup runs once per converted term, against the term object type.
        WorkflowHelper workflowHelper = new WorkflowHelper(_businessGlossaryUtil.getUserDetails());

        JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(
            businessTerm.getBusinessTermId() + "",
            AMMObjectTypes.BGM_TERM_ID
        );

        String workflowStatus = "";

        term.setId(businessTerm.getBusinessTermId());
        term.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        term.setCatalogId(businessTerm.getCatalogId());
        term.setName(businessTerm.getBusinessTermName());
        term.setDefinition(businessTerm.getDefinition());
        term.setDescription(businessTerm.getDescription());
        term.setAcronym(businessTerm.getAcronym());
        term.setValid(businessTerm.isValid());
        term.setNotes(businessTerm.getNotes());
        term.setPublished(Boolean.parseBoolean(businessTerm.getPublish()));
        term.setUserDefinedField1(businessTerm.getUserDefinedField_1());
        term.setUserDefinedField2(businessTerm.getUserDefinedField_2());
        term.setUserDefinedField3(businessTerm.getUserDefinedField_3());
        term.setUserDefinedField4(businessTerm.getUserDefinedField_4());
        term.setUserDefinedField5(businessTerm.getUserDefinedField_5());
        term.setUserDefinedField6(businessTerm.getUserDefinedField_6());
        term.setUserDefinedField7(businessTerm.getUserDefinedField_7());
        term.setUserDefinedField8(businessTerm.getUserDefinedField_8());
        term.setUserDefinedField9(businessTerm.getUserDefinedField_9());
        term.setUserDefinedField10(businessTerm.getUserDefinedField_10());
        // Audit history is read from the DAO for each term, so converting many terms costs one
        // audit lookup each.
        term.setAuditHistory(
            BusinessGlossaryDao.getBusinessObjectsAuditHistory(
                businessTerm.getBusinessTermId(),
                Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)
            )
        );
        term.setDataCollectionType(dataCollectionType);
        term.setDataClassificationType(dataClassificationType);
        term.setDataObjectType(dataObjectType);
        term.setMeaningCategoryType(meaningCategoryType);
        term.setStatus(status);
        term.setSdiFlag(businessTerm.isSdiFlag());
        // Stored SDI associations are converted back into API classifications in their stored
        // order.
        term.setSDIClassifications(copyToSdiClassifications(businessTerm.getSdiAssociationList()));

        try {
            // Only statusTitle is kept from the workflow data; the status stays empty when the key
            // is absent or unreadable.
            if (jsonObj.has("statusTitle")) {
                workflowStatus = jsonObj.getString("statusTitle");
            }
        }
        catch (JSONException ex) {
            LOGGER.error(ex);
        }

        term.setWorkflowStatus(workflowStatus);

        return term;
    }
    /**
     * Copies an API term into the form used for saving; type fields pass through as names, not
     * ids.
     */
    public BusinessTermForm copyBusinessTermToBusinessTermForm(BusinessTerm businessTerm) {

        BusinessTermForm businessTermForm = new BusinessTermForm();
        businessTermForm.setBusinessTermName(businessTerm.getName());
        businessTermForm.setCatalogId(businessTerm.getCatalogId());
        businessTermForm.setDescription(businessTerm.getDescription());
        businessTermForm.setDefinition(businessTerm.getDefinition());
        businessTermForm.setBusinessTermId(businessTerm.getId());
        businessTermForm.setNotes(businessTerm.getNotes());
        businessTermForm.setDataCollectionType(businessTerm.getDataCollectionType());
        businessTermForm.setDataObjectType(businessTerm.getDataObjectType());
        businessTermForm.setDataClassificationType(businessTerm.getDataClassificationType());
        businessTermForm.setMeaningCategoryType(businessTerm.getMeaningCategoryType());
        businessTermForm.setAcronym(businessTerm.getAcronym());
        businessTermForm.setUserDefinedField_1(businessTerm.getUserDefinedField1());
        businessTermForm.setUserDefinedField_2(businessTerm.getUserDefinedField2());
        businessTermForm.setUserDefinedField_3(businessTerm.getUserDefinedField3());
        businessTermForm.setUserDefinedField_4(businessTerm.getUserDefinedField4());
        businessTermForm.setUserDefinedField_5(businessTerm.getUserDefinedField5());
        businessTermForm.setUserDefinedField_6(businessTerm.getUserDefinedField6());
        businessTermForm.setUserDefinedField_7(businessTerm.getUserDefinedField7());
        businessTermForm.setUserDefinedField_8(businessTerm.getUserDefinedField8());
        businessTermForm.setUserDefinedField_9(businessTerm.getUserDefinedField9());
        businessTermForm.setUserDefinedField_10(businessTerm.getUserDefinedField10());
        // Both the SDI-enabled and SDI flags take the asset type's sensitivity setting; without an
        // asset type they keep the form's defaults.
        if (businessTerm.getAssetType() != null) {
            businessTermForm.setSDIenabled(businessTerm.getAssetType().isSdiEnabled());
            businessTermForm.setSdiFlag(businessTerm.getAssetType().isSdiEnabled());
        }
        businessTermForm.setSdiAssociationList(copyToSensitiveDataIndicators(businessTerm.getSDIClassifications()));
        return businessTermForm;
    }

    /**
     * Same mapping as copyBusinessTermToBusinessTermForm, but into the value object used by the
     * definition update calls.
     */
    public BusinessTermVo copyBusinessTermToBusinessTermVo(BusinessTerm businessTerm) {

        BusinessTermVo businessTermVo = new BusinessTermVo();
        businessTermVo.setBusinessTermName(businessTerm.getName());
        businessTermVo.setCatalogId(businessTerm.getCatalogId());
        businessTermVo.setDescription(businessTerm.getDescription());
        businessTermVo.setDefinition(businessTerm.getDefinition());
        businessTermVo.setBusinessTermId(businessTerm.getId());
        businessTermVo.setNotes(businessTerm.getNotes());
        businessTermVo.setDataCollectionType(businessTerm.getDataCollectionType());
        businessTermVo.setDataObjectType(businessTerm.getDataObjectType());
        businessTermVo.setDataClassificationType(businessTerm.getDataClassificationType());
        businessTermVo.setMeaningCategoryType(businessTerm.getMeaningCategoryType());
        businessTermVo.setAcronym(businessTerm.getAcronym());
        businessTermVo.setUserDefinedField_1(businessTerm.getUserDefinedField1());
        businessTermVo.setUserDefinedField_2(businessTerm.getUserDefinedField2());
        businessTermVo.setUserDefinedField_3(businessTerm.getUserDefinedField3());
        businessTermVo.setUserDefinedField_4(businessTerm.getUserDefinedField4());
        businessTermVo.setUserDefinedField_5(businessTerm.getUserDefinedField5());
        businessTermVo.setUserDefinedField_6(businessTerm.getUserDefinedField6());
        businessTermVo.setUserDefinedField_7(businessTerm.getUserDefinedField7());
        businessTermVo.setUserDefinedField_8(businessTerm.getUserDefinedField8());
        businessTermVo.setUserDefinedField_9(businessTerm.getUserDefinedField9());
        businessTermVo.setUserDefinedField_10(businessTerm.getUserDefinedField10());
        if (businessTerm.getAssetType() != null) {
            businessTermVo.setSDIenabled(businessTerm.getAssetType().isSdiEnabled());
            businessTermVo.setSdiFlag(businessTerm.getAssetType().isSdiEnabled());
        }
        businessTermVo.setSdiAssociationList(copyToSensitiveDataIndicators(businessTerm.getSDIClassifications()));
        return businessTermVo;
    }

    /**
     * Copies an API rule into the form used for save and update, including objective, status,
     * criticality and classifications.
     */
    public BusinessRuleForm copyBusinessRuleToBusinessRuleForm(BusinessRule businessRule) {

        BusinessRuleForm businessRuleForm = new BusinessRuleForm();
        businessRuleForm.setCatalogId(businessRule.getCatalogId());
        businessRuleForm.setId(businessRule.getId());
        businessRuleForm.setName(businessRule.getName());
        businessRuleForm.setDescription(businessRule.getDescription());
        businessRuleForm.setDefinition(businessRule.getDefinition());
        businessRuleForm.setNotes(businessRule.getNotes());
        businessRuleForm.setObjective(businessRule.getObjective());
        businessRuleForm.setStatus(businessRule.getStatus());
        if (businessRule.getAssetType() != null) {
            businessRuleForm.setSDIenabled(businessRule.getAssetType().isSdiEnabled());
            businessRuleForm.setSdiFlag(businessRule.getAssetType().isSdiEnabled());
        }
        businessRuleForm.setSdiAssociationsList(copyToSensitiveDataIndicators(businessRule.getSDIClassifications()));
        businessRuleForm.setCriticality(businessRule.getCriticality());
        return businessRuleForm;
    }

    public BusinessPolicyForm copyBusinessPolicyToBusinessPolicyForm(BusinessPolicy businessPolicy) {

        BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();
        businessPolicyForm.setCatalogId(businessPolicy.getCatalogId());
        businessPolicyForm.setId(businessPolicy.getId());
        businessPolicyForm.setName(businessPolicy.getName());
        businessPolicyForm.setDescription(businessPolicy.getDescription());
        businessPolicyForm.setDefinition(businessPolicy.getDefinition());
        businessPolicyForm.setNotes(businessPolicy.getNotes());
        businessPolicyForm.setStatus(businessPolicy.getStatus());
        // Expiry types NO_EXPIRY and LIMITED_DURATION become the labels "No Expiry" and "Limited
        // Duration"; any other type leaves validity unset.
        if (businessPolicy.getExpiryType().toString().equalsIgnoreCase("NO_EXPIRY")) {
            businessPolicyForm.setPolicyValidity("No Expiry");
        } else if (businessPolicy.getExpiryType().toString().equalsIgnoreCase("LIMITED_DURATION")) {
            businessPolicyForm.setPolicyValidity("Limited Duration");
        }
        businessPolicyForm.setUserDefinedField_1(businessPolicy.getUserDefinedField1());
        businessPolicyForm.setUserDefinedField_2(businessPolicy.getUserDefinedField2());
        businessPolicyForm.setUserDefinedField_3(businessPolicy.getUserDefinedField3());
        businessPolicyForm.setUserDefinedField_4(businessPolicy.getUserDefinedField4());
        businessPolicyForm.setUserDefinedField_5(businessPolicy.getUserDefinedField5());
        businessPolicyForm.setUserDefinedField_6(businessPolicy.getUserDefinedField6());
        businessPolicyForm.setUserDefinedField_7(businessPolicy.getUserDefinedField7());
        businessPolicyForm.setUserDefinedField_8(businessPolicy.getUserDefinedField8());
        businessPolicyForm.setUserDefinedField_9(businessPolicy.getUserDefinedField9());
        businessPolicyForm.setUserDefinedField_10(businessPolicy.getUserDefinedField10());
        // Start and end dates are copied only when present, so the form's own defaults remain
        // otherwise.
        if (businessPolicy.getPolicyStartDate() != null) {
            businessPolicyForm.setPolicyStartDate(businessPolicy.getPolicyStartDate());
        }
        if (businessPolicy.getPolicyEndDate() != null) {
            businessPolicyForm.setPolicyEndDate(businessPolicy.getPolicyEndDate());
        }
        if (businessPolicy.getAssetType() != null) {
            businessPolicyForm.setSDIenabled(businessPolicy.getAssetType().isSdiEnabled());
            businessPolicyForm.setSdiFlag(businessPolicy.getAssetType().isSdiEnabled());
        }
        businessPolicyForm.setSdiAssociationsList(copyToSensitiveDataIndicators(businessPolicy.getSDIClassifications()));
        return businessPolicyForm;
    }

    /**
     * Copies an API custom object into the form used for save and update, taking the object type
     * from the object.
     */
    public CustomObjectForm convertCustomObjectToCustomObjectForm(CustomObject customObject) {

        CustomObjectForm customObjectForm = new CustomObjectForm();
        customObjectForm.setObjectTypeId(customObject.getObjectTypeId());
        customObjectForm.setCatalogId(customObject.getCatalogId());
        customObjectForm.setName(customObject.getName());
        customObjectForm.setDescription(customObject.getDescription());
        customObjectForm.setDefinition(customObject.getDefinition());
        if (customObject.getAssetType() != null) {
            customObjectForm.setSDIenabled(customObject.getAssetType().isSdiEnabled());
            customObjectForm.setSdiFlag(customObject.getAssetType().isSdiEnabled());
        }
        customObjectForm.setId(customObject.getId());
        // The publish text becomes true only for "true" in any case, as Boolean.parseBoolean
        // decides.
        customObjectForm.setPublish(Boolean.parseBoolean(
            customObject.getPublish())
        );

        customObjectForm.setAuditHistory(customObject.getAuditHistory());
        customObjectForm.setRating(customObject.getRating());
        customObjectForm.setWorkflowStatus(customObject.getWorkflowStatus());
        customObjectForm.setSdiAssociationsList(copyToSensitiveDataIndicators(customObject.getSDIClassifications()));
        return customObjectForm;
    }

    /**
     * Reverse of the form conversion: the publish flag goes back as "true" or "false" text, and
     * audit history is taken from the form rather than reloaded.
     */
    public BusinessObject copyCustomObjectFormToCustomObject(CustomObjectForm customObjectForm) {

        CustomObject customObject = new CustomObject();
        customObject.setId(customObjectForm.getId());
        customObject.setObjectTypeId(customObjectForm.getObjectTypeId());
        customObject.setName(customObjectForm.getName());
        customObject.setCatalogId(customObjectForm.getCatalogId());
        customObject.setDefinition(customObjectForm.getDefinition());
        customObject.setDescription(customObjectForm.getDescription());
        customObject.setWorkflowStatus(customObjectForm.getWorkflowStatus());
        customObject.setPublish(String.valueOf(customObjectForm.isPublish()));
        customObject.setRating(customObjectForm.getRating());
        customObject.setAuditHistory(customObjectForm.getAuditHistory());
        customObject.setSdiFlag(customObjectForm.isSdiFlag());
        customObject.setSDIClassifications(copyToSdiClassifications(customObjectForm.getSdiAssociationsList()));
        return customObject;
    }

    /**
     * The object type is set to the rule type id, and audit history is loaded for the rule's id.
     */
    public BusinessObject copyBusinessRuleFormToBusinessRule(BusinessRuleForm businessRuleForm) {

        BusinessRule businessRule = new BusinessRule();
        businessRule.setId(businessRuleForm.getId());
        businessRule.setCatalogId(businessRuleForm.getCatalogId());
        businessRule.setName(businessRuleForm.getName());
        businessRule.setDefinition(businessRuleForm.getDefinition());
        businessRule.setDescription(businessRuleForm.getDescription());
        businessRule.setNotes(businessRuleForm.getNotes());
        businessRule.setWorkflowStatus(businessRuleForm.getWorkflowStatus());
        businessRule.setObjective(businessRuleForm.getObjective());
        businessRule.setStatus(businessRuleForm.getStatus());
        businessRule.setCriticality(businessRuleForm.getCriticality());
        businessRule.setPublish(businessRuleForm.getPublish());
        businessRule.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
        businessRule.setAuditHistory(
            BusinessGlossaryDao.getBusinessObjectsAuditHistory(
                businessRuleForm.getId(),
                Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)
            )
        );
        businessRule.setSdiFlag(businessRuleForm.isSdiFlag());
        businessRule.setSDIClassifications(copyToSdiClassifications(businessRuleForm.getSdiAssociationsList()));
        return businessRule;
    }

    /**
     * The object type is set to the policy type id, and audit history is loaded for the policy's
     * id.
     */
    public BusinessObject copyBusinessPolicyFormToBusinessPolicy(BusinessPolicyForm businessPolicyForm) {

        BusinessPolicy businessPolicy = new BusinessPolicy();
        businessPolicy.setId(businessPolicyForm.getId());
        businessPolicy.setCatalogId(businessPolicyForm.getCatalogId());
        businessPolicy.setName(businessPolicyForm.getName());
        businessPolicy.setDefinition(businessPolicyForm.getDefinition());
        businessPolicy.setDescription(businessPolicyForm.getDescription());
        businessPolicy.setNotes(businessPolicyForm.getNotes());
        businessPolicy.setWorkflowStatus(businessPolicyForm.getWorkflowStatus());
        businessPolicy.setStatus(businessPolicyForm.getStatus());
        // The validity label is turned back into an expiry type only when the form has one.
        if (!ApplicationUtil.isNullOrEmpty(businessPolicyForm.getPolicyValidity())) {
            businessPolicy.setExpiryType(APIConstants.ExpiryType.getExpiryType(businessPolicyForm.getPolicyValidity()));
        }
        businessPolicy.setPolicyStartDate(businessPolicyForm.getPolicyStartDate());
        businessPolicy.setPolicyEndDate(businessPolicyForm.getPolicyEndDate());
        businessPolicy.setPublish(businessPolicyForm.getPublish());
        businessPolicy.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
        businessPolicy.setAuditHistory(
            BusinessGlossaryDao.getBusinessObjectsAuditHistory(
                businessPolicyForm.getId(),
                Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)
            )
        );
        businessPolicy.setUserDefinedField1(businessPolicyForm.getUserDefinedField_1());
        businessPolicy.setUserDefinedField2(businessPolicyForm.getUserDefinedField_2());
        businessPolicy.setUserDefinedField3(businessPolicyForm.getUserDefinedField_3());
        businessPolicy.setUserDefinedField4(businessPolicyForm.getUserDefinedField_4());
        businessPolicy.setUserDefinedField5(businessPolicyForm.getUserDefinedField_5());
        businessPolicy.setUserDefinedField6(businessPolicyForm.getUserDefinedField_6());
        businessPolicy.setUserDefinedField7(businessPolicyForm.getUserDefinedField_7());
        businessPolicy.setUserDefinedField8(businessPolicyForm.getUserDefinedField_8());
        businessPolicy.setUserDefinedField9(businessPolicyForm.getUserDefinedField_9());
        businessPolicy.setUserDefinedField10(businessPolicyForm.getUserDefinedField_10());
        businessPolicy.setSdiFlag(businessPolicyForm.isSdiFlag());
        businessPolicy.setSDIClassifications(copyToSdiClassifications(businessPolicyForm.getSdiAssociationsList()));
        return businessPolicy;
    }

    /**
     * Maps each classification to an association field by field, keeping list order; the list must
     * not be null.
     */
    public List<SDIAssociation> copyToSensitiveDataIndicators(List<SDIClassification> sdiClassifications) {

        List<SDIAssociation> sdiAssociationsList = new ArrayList<>();
        sdiClassifications.stream().map((sdiClassification) -> {
            SDIAssociation sdiAssociation = new SDIAssociation();
            sdiAssociation.setObjectId(sdiClassification.getObjectId());
            sdiAssociation.setObjectTypeId(sdiClassification.getObjectTypeId());
            sdiAssociation.setSdiClassId(sdiClassification.getId());
            sdiAssociation.setSdiClassName(sdiClassification.getName());
            sdiAssociation.setSdiDescription(sdiClassification.getDescription());
            return sdiAssociation;
        }).forEachOrdered((sensitiveDataIndicator) -> {
            sdiAssociationsList.add(sensitiveDataIndicator);
        });
        return sdiAssociationsList;

    }

    /**
     * Maps each stored association back to a classification, keeping list order; the list must not
     * be null.
     */
    public static List<SDIClassification> copyToSdiClassifications(List<SDIAssociation> sdiAssociationsList) {

        List<SDIClassification> sdiClassifications = new ArrayList<>();
        sdiAssociationsList.stream().map((sensitiveDataIndicator) -> {
            SDIClassification sdiClassification = new SDIClassification();
            sdiClassification.setObjectId(sensitiveDataIndicator.getObjectId());
            sdiClassification.setObjectTypeId(sensitiveDataIndicator.getObjectTypeId());
            sdiClassification.setId(sensitiveDataIndicator.getSdiClassId());
            sdiClassification.setName(sensitiveDataIndicator.getSdiClassName());
            sdiClassification.setDescription(sensitiveDataIndicator.getSdiDescription());
            return sdiClassification;
        }).forEachOrdered((sdiClassification) -> {
            sdiClassifications.add(sdiClassification);
        });
        return sdiClassifications;

    }

    public RequestStatus deleteBusinessObject(BusinessObject businessObject) {

        if (businessObject.getId() < 1) {
            return new RequestStatus<>(false, "businessObjectId is mandatory");
        }

        // The node type is chosen from the asset type's catalog type id: the three built-in
        // catalog types map to term, policy and rule, anything else to custom. The asset type must
        // be set on the object.
        String objectCatalogTypeId = businessObject.getAssetType().getCatalogTypeId() + "";
        Node.NodeType nodeType;

        if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_TERM;
        }
        else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_POLICY;
        }
        else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_RULE;
        }
        else {
            nodeType = Node.NodeType.BGM_CUSTOM;
        }

        return deleteBusinessObject(nodeType, businessObject.getId());
    }

    // Maps the business object's asset type catalog id to a glossary node type
    // and then hands the object off for creation.
    public RequestStatus createBusinessObject(BusinessObject businessObject) {
        // The asset type must be set on the object; its catalog type id alone decides the node
        // type, with anything not built-in treated as custom.
        String objectCatalogTypeId = businessObject.getAssetType().getCatalogTypeId() + "";

        Node.NodeType nodeType = null;
        if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_TERM;
        } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_POLICY;
        } else if (objectCatalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
            nodeType = Node.NodeType.BGM_RULE;
        } else {
            nodeType = Node.NodeType.BGM_CUSTOM;
        }

        return createBusinessObject(nodeType, businessObject);
    }
}
