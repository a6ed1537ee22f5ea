package com.ads.api.util.helper;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;

    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Deletes every business object of the given node type found under categoryId. Ids below 1 are
     * rejected at once. An empty category is reported as a failure, not as a no-op success. A
     * lookup exception is logged and its message returned, rather than thrown.
     */
    public RequestStatus deleteBusinessObjects(NodeType nodeType, int categoryId) {
        RequestStatus requestStatus = new RequestStatus();
        if (categoryId < 1) {
            return new RequestStatus(false, "Invalid categoryId");
        }
        List<BusinessObject> businessObjects = new ArrayList<>();
        try {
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
        // The permission check runs only after the objects are known to exist. An empty or
        // unreadable category returns before any catalog permission is looked up.
        requestStatus = isUserAssignedToCatalog(nodeType, categoryId, "DELETE");
        if (!requestStatus.isRequestSuccess()) {
            // The failing status message from isUserAssignedToCatalog is passed to
            // permissionDeniedMessage, so the reply carries the denied-permission wording rather
            // than the raw status text.
            return new RequestStatus(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        // All ids in the category go to one bulk delete call on the type-specific helper. A
        // partial failure is reported by whatever status that helper returns.
        List<Integer> businessObjectIds = businessObjects.stream().map(BusinessObject::getId).collect(Collectors.toList());
        // Each branch builds its helper with the current user's details, so the delete runs as
        // that user.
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
            // Node types outside the four glossary kinds are rejected here, after the permission
            // check has already passed.
            default:
                return new RequestStatus(false, "Invalid nodeType");
        }
        return requestStatus;
    }

    /**
     * The three display names "Business Terms", "Business Policies" and "Business Rules" are
     * mapped to their type codes, matched case-insensitively. Any other name is used as given, so
     * a custom object type code can be passed directly. "_CATALOG" is appended to form the
     * master-type key, e.g. "Business Rules" becomes "BGM_RULE_CATALOG".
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
        // A missing or blank master id means the asset name is unknown, and the method throws. The
        // id must also parse as an integer, or parseInt throws NumberFormatException.
        if (objectCatalogTypeId != null && !objectCatalogTypeId.equals("")) {
            int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), catalogPath);
            NodeType nodeType;
            // Catalog type ids that are not the term, policy or rule catalog all map to
            // BGM_CUSTOM, so every other registered catalog type is treated as a custom object.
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
     * Resolves the asset name and catalog path the same way as getBusinessObjects(String, String),
     * then looks up the single object named businessObjectName in that catalog.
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
     * Resolves a display asset name and a catalog path to a catalog id and node type, then hands
     * off to deleteBusinessObjects(NodeType, int), which runs the category and permission checks.
     * Only a DAOException is caught here; in that case the status returned is the freshly built
     * default.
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
     * Only the catalog id is resolved here; the node type is not needed for export. Any exception,
     * including an unknown asset name that makes parseInt fail, is logged and returned as a failed
     * status.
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
     * Wraps the single codeset in a list, so the permission and node checks are the same as for
     * assignCodesets.
     */
    public RequestStatus assignCodeset(NodeType nodeType, int nodeId, Codeset codeset) {
        List<Codeset> codeSets = new ArrayList<>();
        codeSets.add(codeset);
        return assignCodesets(nodeType, nodeId, codeSets);
    }

    /**
     * The permission is checked against the BGM_TERM object type for every nodeType, using the
     * valid-values edit permission. A failed object lookup is logged, and the null object then
     * yields "Invalid nodeId".
     */
    public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Codeset> codeSets) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit", _businessGlossaryUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            if (nodeId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("NodeId is mandatory");
                return requestStatus;
            }
            BusinessObject businessObj = null;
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
            // Codeset ids are parsed from their string form. This overload always passes false for
            // unassignExisting, so existing assignments are kept.
            codeSets.stream().forEach(codeset -> codesetIds.add(ApplicationUtil.parseInt(codeset.getId())));
            requestStatus = codesetHelper.assignCodesets(nodeType, nodeId, codesetIds, false);
            return requestStatus;
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    /**
     * The same checks as the Codeset-list overload, but it takes raw ids. The caller decides
     * whether existing assignments are removed first.
     */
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
                businessObj = getBusinessObject(nodeType, nodeId);
            } catch (Exception ex) {
                LOGGER.error("Exception Occured in method assignCodeset", ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }
            if (businessObj == null) {
                return new RequestStatus(false, "Invalid nodeId");
            }
            requestStatus = codesetHelper.assignCodesets(nodeType, nodeId, codeSetIds, unassignExisting);
            return requestStatus;
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    /**
     * Unlike the assign methods, this does not confirm that the node exists before unassigning.
     */
    public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit", _businessGlossaryUtil.getUserDetails())) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = new RequestStatus();
            if (nodeId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("NodeId is mandatory");
                return requestStatus;
            }
            return codesetHelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
        }
        return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit");
    }

    /**
     * A null result from the codeset helper becomes an empty list. An invalid node, a missing node
     * or a denied permission is thrown as an Exception.
     */
    public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.BGM_TERM_ID, "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view", _businessGlossaryUtil.getUserDetails())) {
            if (nodeId < 1) {
                throw new Exception("Invalid nodeId");
            }
            BusinessObject businessObj = getBusinessObject(nodeType, nodeId);
            if (businessObj == null) {
                throw new Exception("Invalid nodeId");
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Codeset> codesets = codesetHelper.getAssignedCodesets(nodeType, nodeId);
            if (codesets == null) {
                codesets = new ArrayList<>();
            }
            return codesets;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view"));
    }

    /**
     * fillOptions is a bit set. Code values and their extended properties are each filled only
     * when their CSMFillOptions flag is present.
     */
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

    /**
     * Valid values are fetched in bulk for a one-element id list, and this node's entry is taken
     * from the returned map. No entry, or an empty one, is thrown as "No records found" rather
     * than returned as an empty list.
     */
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
            List<CodeValue> codeValues = (List<CodeValue>)codeHelper.getValidValues(nodeType, nodeIds).get(nodeId);
            if (codeValues == null || codeValues.isEmpty()) {
                throw new Exception("No records found");
            }
            return codeValues;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
    }

    /**
     * Only the extended-properties flag is read from fillOptions. An empty result is thrown as "No
     * records found", the same as in the two-argument overload.
     */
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
            boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            List<CodeValue> codeValues = codeHelper.getValidValues(nodeType, nodeId, fillExtendedProps);
            if (codeValues == null || codeValues.isEmpty()) {
                throw new Exception("No records found");
            }
            return codeValues;
        }
        throw new Exception(_businessGlossaryUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.validvalues.view"));
    }

}
