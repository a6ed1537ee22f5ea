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

/**
 * Wraps the glossary service calls behind permission checks and input validation, and reports each
 * outcome as a RequestStatus or as formatted text. Every operation builds its helpers from the
 * user details held by the supplied BusinessGlossaryUtil.
 */
public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;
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
        // Wraps the single id in a list so that a single publish and a batch publish share the
        // same validation and result shape.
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
        // An empty list returns before any helper is created, so nothing is written. No id map is
        // attached to this early failure.
        if (businessTermIds.isEmpty()) return new RequestStatus(false, "Invalid business term id(s)");
        BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper (_businessGlossaryUtil.getUserDetails());
        // Publishing is one batch call. The whole list either succeeds or fails together, and
        // there is no per-id outcome.
        RequestStatus requestStatus = businessTermsHelper.updatePublishStatus(businessTermIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Term(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Term(s)");
        }
        // Every id is mapped to the same batch message. Ids are the keys, so a duplicate id in the
        // input shows up only once. For example, [4,4,7] gives two entries.
        Map publishedTerms = new HashMap();
        int termId;
        for (int i = 0; i < businessTermIds.size(); i++) {
            termId = businessTermIds.get(i);
            publishedTerms.put(termId, requestStatus.getStatusMessage());
        }
        if (publishedTerms.size() > 0) {
            Map userObjMap = new HashMap();
            // The map goes under SUCCESS_IDS or FAILED_IDS according to the batch result, never
            // under both.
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
            ObjectMapper mapper = new ObjectMapper();
            // The RequestStatus is serialized to JSON first. The format conversion below works
            // from this JSON text.
            output = mapper.writeValueAsString(publishTerm(businessTermId));
        } catch (Exception ex) {
            LOGGER.error(ex);
            // If serialization fails, the exception message replaces the JSON. That plain text is
            // still passed through the same xml or format handling below.
            output = ex.getMessage();
        }
        // The format name is compared without regard to case, so "XML" and "xml" both convert. Any
        // other value goes to getFormatedOutput.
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
            // The ids are read as a raw List. The element types come from Jackson's number
            // mapping, not from the declared Integer type. A malformed array ends in the catch
            // block, and its message becomes the output.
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
        if (businessPolicyIds.isEmpty()) return new RequestStatus(false, "Invalid business policy id(s)");
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // Policies, rules and custom objects share one helper. They are told apart only by the
        // AMMObjectTypes id passed here.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_POLICY_ID,
                businessPolicyIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Policy(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Policy(s)");
        }
        // Same result shape as publishTerms: one shared message per id, with duplicate ids
        // collapsed into one key.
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
        if (businessRuleIds.isEmpty()) {
            return new RequestStatus(false, "Invalid business rule id(s)");
        }
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // Uses the rule object type. Apart from the type id and the messages, this step works the
        // same as the policy publish.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_RULE_ID,
                businessRuleIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Business Rule(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Business Rule(s)");
        }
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
        if (customObjectIds.isEmpty()) return new RequestStatus(false, "Invalid custom object id(s)");
        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        // Uses the custom types object type id. The batch result is all-or-nothing, as in the
        // other publish methods.
        RequestStatus requestStatus = businessGlossaryHelper.updatePublishStatus(AMMObjectTypes.BGM_CUSTOM_TYPES_ID,
                customObjectIds, true);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Custom Object(s) published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish Custom Object(s)");
        }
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
            // A parse failure skips the publish call entirely. Only the exception message is
            // formatted and returned.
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
        // Checks run in this order: permission, mandatory fields, name pattern and length, title
        // pattern and length, then uniqueness. The first failure decides the message.
        CustomTypeHelper customTypeHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        RequestStatus reqStatus = new RequestStatus();
        // The RequestStatus created on the line above is replaced here. The permission result is
        // what gets returned on denial.
        reqStatus = checkPermission(CREATE);
        if (!reqStatus.isRequestSuccess()) {
            reqStatus.setRequestSuccess(false);
            return reqStatus;
        }
        String assetName = customType.getName();
        String title = customType.getTitle();
        // A name or title made only of whitespace counts as missing.
        if ((assetName == null || "".equals(assetName.trim())) || (title == null || "".equals(title.trim()))) {
            return new RequestStatus(false, "AssetTypeName and Title are  Mandatory");
        } else {
            // Only letters, combining marks, digits, underscore, space and hyphen are allowed. For
            // example, "Data-Set_1" passes and "Data.Set" fails. The same pattern is used for the
            // name and the title.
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
            // A successful status from isCustomTypeExists means the name is already taken within
            // this object type. So a failed status is the path that creates the type.
            reqStatus = customTypeHelper.isCustomTypeExists(customType.getName(), customType.getObjectTypeId());
            if (!reqStatus.isRequestSuccess()) {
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
        // Editing needs the EDIT permission. The getAssetType call below also needs the VIEW
        // permission.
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
            if ((assetName == null || "".equals(assetName.trim())) || (title == null || "".equals(title.trim()))) {
                return new RequestStatus(false, "AssetTypeName and Title are  Mandatory");
            } else {
                // Same name and title rules as createAssetType.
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
                    // getAssetType throws DAOException when VIEW is denied, when the id is invalid
                    // or when no type is found. The catch below reports all three cases as
                    // "doesn't exist".
                    assetType = getAssetType(customType.getId());
                    // A system-based type goes straight to the default update and returns there.
                    // It skips the object type match and the duplicate-name check that custom
                    // types go through.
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
                // The uniqueness check is done by name and object type. If the type keeps its own
                // unchanged name, this reports it as existing and the update is refused.
                requestStatus = customTypeHelper.isCustomTypeExists(customType.getName(), customType.getObjectTypeId());
                if (!requestStatus.isRequestSuccess()) {
                    CustomTypeForm customTypeForm = copyCustomTypeToForm(customType);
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
        // Deleting needs the DELETE permission. The getAssetType lookup also needs the VIEW
        // permission.
        RequestStatus requestStatus = checkPermission(DELETE);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            return requestStatus;
        } else if (assetId < 1) {
            return new RequestStatus(false, "Invalid assetTypeId");
        } else {
            AssetType assetType = null;
            try {
                assetType = getAssetType(assetId);
                // System-based types can never be deleted through this method.
                if (assetType.isSystemBased()) {
                    return new RequestStatus(false, "Default AssetTypes Cannot be deleted");
                }
            } catch (DAOException ex) {
                // Any DAOException from the lookup, including a denied VIEW permission, is
                // reported as a missing asset type.
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("AssetType doesn't exists with given assetTypeId " + assetId);
                return requestStatus;
            }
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
        CustomTypeHelper customHelper = new CustomTypeHelper(_businessGlossaryUtil.getUserDetails());
        // Permission and id problems are thrown as DAOException rather than returned as a status.
        // Callers tell them apart only by the message text.
        RequestStatus requestStatus = checkPermission(VIEW);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            throw new DAOException(requestStatus.getStatusMessage());
        } else if (assetId < 1) {
            throw new DAOException("Invalid assetTypeId");
        } else {
            CustomTypeForm customTypeForm = customHelper.getCustomType(assetId);
            // A null form from the helper means there is no type with this id.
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
        RequestStatus requestStatus = checkPermission(VIEW);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            throw new DAOException(requestStatus.getStatusMessage());
        }
        // A blank name is rejected before the helper is called.
        if (name == null || "".equals(name.trim())) {
            throw new DAOException("AssetTypeName is Manadatory");
        } else {
            List<String> assetNames = new ArrayList();
            assetNames.add(name);
            List<AssetType> assetType = customHelper.getAsset(assetNames);
            // Only the first match is used. A result with id 0 or below counts as not found.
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
        // A null or empty list throws before any lookup is made.
        if (assetNames == null || assetNames.isEmpty()) {
            throw new DAOException("AssetTypeNames list cannot be empty or null");
        }
        List<AssetType> assetList = customHelper.getAsset(assetNames);
        List<AssetType> validAssetTypeList = new ArrayList();
        for (AssetType assetType : assetList) {
            // checkPermission(VIEW) does not depend on the asset type. So either every type found
            // is kept or none is.
            requestStatus = checkPermission(VIEW);
            if (requestStatus.isRequestSuccess()) {
                validAssetTypeList.add(assetType);
            }
        }
        // Unknown names are dropped silently by the lookup. The call only fails when none of the
        // names match.
        if (assetList.isEmpty()) {
            throw new DAOException("Given AssetTypeNames list is Invalid ");
        } else if (validAssetTypeList.size() > 0) {
            return validAssetTypeList;
        } else {
            // When every type is denied, the message comes from the last permission check.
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
        // A null or empty id list throws before the lookup.
        if (assetIds == null || assetIds.isEmpty())
            throw new DAOException("AssetTypeIds list  cannot be empty or null");
        List<AssetType> assetList = customHelper.getAssetTypes(assetIds);
        List<AssetType> validAssetIdsList = new ArrayList();
        for (AssetType assetType : assetList) {
            requestStatus = checkPermission(VIEW);
            if (requestStatus.isRequestSuccess()) {
                validAssetIdsList.add(assetType);
            }
        }
        // If the lookup finds nothing, the loop never runs. The exception then carries the message
        // of the freshly created RequestStatus, not a permission message.
        if (validAssetIdsList.size() > 0) {
            return validAssetIdsList;
        } else {
            throw new DAOException(requestStatus.getStatusMessage());
        }
    }
}
