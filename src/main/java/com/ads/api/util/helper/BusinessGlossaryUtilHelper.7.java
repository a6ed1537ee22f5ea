package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.DocumentUtil;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.dao.CustomObjectDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;
    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());
                
    /**
     * Returns the object type id stored for a custom object. It returns 0 when there is no row, or
     * when the column is not numeric or the query fails. Only the first row is read.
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
            // Result set, statement and connection are released back to the pool on every path.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return custobjectTypeId;

    }
    
    /**
     * Loads one business object of the given node type with its asset type and key values. It
     * throws on a bad id, a denied VIEW permission or an unsupported node type.
     */
    public BusinessObject getBusinessObject(Node.NodeType nodeType, int businessObjectId) throws Exception {

        BusinessObject businessObject = null;

        // Ids below 1 are rejected before any permission or database call.
        if (businessObjectId < 1) {
            throw new Exception(businessObjectId + " Invalid businessObjectId");
        }

        // VIEW permission is checked before the asset type lookup, so a denied caller never learns
        // whether the id exists.
        RequestStatus requestStatus = isPermitted(nodeType, businessObjectId, "VIEW");
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }

        DocumentUtilHelper documentUtilHelper = new DocumentUtilHelper(new DocumentUtil(_businessGlossaryUtil.getAccessToken()));
        List<Integer> objectIds = new ArrayList<>();
        objectIds.add(businessObjectId);
        AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(objectIds, nodeType);

        // A missing asset type means the id is not of this node type, and it is reported as an
        // invalid id.
        if (assetType == null) {
            throw new Exception(businessObjectId + " Invalid businessObjectId");
        }

        switch (nodeType) {
            case BGM_TERM:
                BusinessTermsDao businessTermsDao = new BusinessTermsDao();
                BusinessTermVo businessTerm = businessTermsDao.getBusinessTerm(businessObjectId);
                businessObject = copyBusinessTermVoToBusinessTerm(businessTerm);
                break;
            case BGM_RULE:
                BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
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
                // Only custom objects take their object type id from the resolved asset type. Only
                // custom objects get audit history loaded here.
                businessObject.setObjectTypeId(assetType.getObjectTypeId());
                businessObject.setAuditHistory(BusinessGlossaryDao.getBusinessObjectsAuditHistory(businessObjectId, assetType.getObjectTypeId()));
                
                break;
            default:
                throw new Exception("Invalid Node Type");
        }
        
        // Every branch must set businessObject or throw. The asset type is set before key values
        // are read.
        businessObject.setAssetType(assetType);
        businessObject = getkeyValues(businessObject);

        return businessObject;
    }

    /**
     * Copies the object's extended key/value properties onto it as field values, then returns the
     * same instance. It reads getId() and getObjectTypeId(), so both must be set before this is
     * called. This is why custom objects get their type id from the asset type first.
     */
    public BusinessObject getkeyValues(BusinessObject businessObject) {

        int objectId = businessObject.getId();
        int objectTypeId = businessObject.getObjectTypeId();

        KeyValue kv = new KeyValue();
        kv.setObjectId(objectId + "");
        kv.setObjectTypeId(objectTypeId + "");
        boolean returnEmpty = false;
        // These filter values are fixed. An empty flag string becomes 0 rather than being parsed,
        // and parentObjectTypeId "-1" is passed through as given.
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
        // returnEmpty is always false here, so the key/value configuration is always fetched.
        List<KeyValue> keyValues = (returnEmpty) ? new ArrayList<KeyValue>() : keyValueHelper.getKeyValueConfig(kv);

        keyValues.forEach((KeyValue keyvalue) -> {
            List<List<KeyValue>> keys = new ArrayList<>();
            List<KeyValue> keyvalues;

            // Each stored value may hold several lines. For a list-type property, each line is
            // matched to its option by value, ignoring case. Example: the value "Red\nblue", with
            // options {1 = Red, 2 = Blue}, becomes "1,2".
            String key = keyvalue.getKey();
            String value = keyvalue.getValue();
            String[] values = value.split("\n");
            List<KeyValue> subKeyValues = keyvalue.getKeyValues();
            // For list-type properties, map each stored line value back to its option key
            if (!subKeyValues.isEmpty()) {
                for (String valueObject : values) {
                    keyvalues = subKeyValues.stream()
                            .filter(e -> e.getValue().equalsIgnoreCase(valueObject))
                            .collect(Collectors.toList());

                    keys.add(keyvalues);
                }

                // Lines that match no option add nothing to the result. A line that matches
                // several options adds all of their keys. Keys are joined in line order, and an
                // empty result becomes "".
                value = keys.stream()
                        .flatMap(Collection::stream)
                        .map(a -> a.getKey())
                        .collect(Collectors.joining(","));

            }
            businessObject.setFieldValue(key, value);
        });

        return businessObject;

    }

    /**
     * Loads several objects of one node type. Ids without VIEW permission are dropped silently. It
     * only throws when none remain, and then the message comes from the last id checked.
     */
    public List<BusinessObject> getBusinessObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) throws Exception {

        List<BusinessObject> businessObjects = new ArrayList<>();

        if (businessObjectIds == null || businessObjectIds.isEmpty()) {
            throw new Exception("businessObjectIds list cannot be empty or null");
        }

        RequestStatus requestStatus = new RequestStatus<>();

        List<Integer> validObjectIdsList = new ArrayList<>();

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
        // One asset type is resolved for the whole permitted list and attached to every returned
        // object.
        AssetType assetType = documentUtilHelper.getAssetTypeByObjectId(validObjectIdsList, nodeType);

        if (assetType == null) {
            throw new Exception("Invalid businessObjectIds");
        }

        // The term and policy helpers take string ids. The rule and custom helpers take the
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
                // Custom objects get the asset type's object type id, as in the single-object
                // path, but no audit history.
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

        if(!businessObjects.isEmpty()) {
            businessObjects.forEach((businessObject) ->{
                businessObject = getkeyValues(businessObject);
            });
        }    
        
        return businessObjects;
    }

    /**
     * Loads all objects of a node type in a category after a catalog VIEW check. An empty result
     * is reported as an invalid categoryId, not as an empty list.
     */
    public List<BusinessObject> getBusinessObjects(Node.NodeType nodeType, int categoryId) throws Exception {

        if (categoryId < 1) {
            throw new Exception("Invalid categoryId");
        }

        RequestStatus requestStatus = isUserAssignedToCatalog(nodeType, categoryId, "VIEW");
        
        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        
        List<BusinessObject> businessObjects = new ArrayList<>();
        List<Integer> catalogIds = new ArrayList<>();
        catalogIds.add(categoryId);
        Connection con = null;
        // Audit loading is off. The DAOs get a null connection with useConnection false.
        Boolean loadAudit = false;
        boolean useConnection = false;
        // A result of 0 means the category has no catalog type. It is treated as an invalid
        // category.
        int catalogTypeId = getCatalogObjectTypeId(categoryId);

        if (catalogTypeId == 0) {
            throw new Exception("Invalid categoryId");
        }

        // The asset type here comes from the catalog's custom type, not from an object lookup.
        CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(catalogTypeId);
        AssetType assetType = copyCustomFormToAssetType(customTypeForm);

        switch (nodeType) {

            case BGM_TERM:
                BusinessTermsDao businessTermsDao = new BusinessTermsDao();
                List<BusinessTermVo> businessTerms = businessTermsDao.getBusinessTerms(catalogIds, loadAudit);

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
                            // Audit history is fetched per custom object, so this branch makes one
                            // extra query per object.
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
     * Looks up an object's id by name within a category after a catalog VIEW check. The result is
     * whatever the node-type helper returns.
     */
    public int getBusinessObjectId(Node.NodeType nodeType, int categoryId, String businessObjectName) throws Exception {

        int object_Id = -1;

        if (categoryId < 1) {

            throw new Exception("Invalid categoryId");

        }

        // Only null or the empty string is rejected. A blank name of spaces reaches the lookup.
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

    /**
     * Deletes one object. Failures come back as a RequestStatus rather than being thrown.
     */
    public RequestStatus deleteBusinessObject(Node.NodeType nodeType, int businessObjectId) {
	
        if (businessObjectId < 1) {
            return new RequestStatus<>(false, "Invalid businessObjectId");
        }

        RequestStatus requestStatus = new RequestStatus<>();

        try {
            // getBusinessObject is called only for its checks: that the id exists for this node
            // type and that VIEW is permitted. Its exception message becomes the returned status.
            getBusinessObject(nodeType, businessObjectId);

        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
		     
        // DELETE permission is checked separately, after VIEW has passed.
        requestStatus = isPermitted(nodeType, businessObjectId, "DELETE");
        if (!requestStatus.isRequestSuccess()) {
            return new RequestStatus<>(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }

        switch (nodeType) {

            case BGM_TERM:
                // The term helper deletes by list, so the single id is wrapped in a one-element
                // list.
                BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                List<Integer> businessObjectIdList = new ArrayList<>();
                businessObjectIdList.add(businessObjectId);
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

    /**
     * Deletes several objects of one node type. Ids denied DELETE are listed under FAILED_IDS. The
     * others are passed to the helper in a single call.
     */
    public RequestStatus deleteBusinessObjects(Node.NodeType nodeType, List<Integer> businessObjectIds) {

        if (businessObjectIds == null || businessObjectIds.isEmpty()) {
            return new RequestStatus<>(false, "businessObjectIds list cannot be empty or null");
        }

        RequestStatus requestStatus;
        List<Integer> validObjectIdsList = new ArrayList<>();
        List<String> failedObjectIdsList = new ArrayList<>();
        try {
            // Ids without VIEW permission are dropped by getBusinessObjects and do not appear in
            // FAILED_IDS. If that call throws, the exception is logged and validObjectIdsList
            // stays empty.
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

        // The helper is called even when validObjectIdsList is empty.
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

        // Each FAILED_IDS entry has the form "id : message". The user object is set only when at
        // least one id was denied.
        if (failedObjectIdsList.size() > 0) {
            Map<String, Object> userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedObjectIdsList);
            requestStatus.setUserObject(userObject);
        }

        return requestStatus;

    }

}
