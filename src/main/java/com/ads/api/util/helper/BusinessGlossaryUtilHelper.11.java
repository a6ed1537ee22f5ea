package com.ads.api.util.helper;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;

    private final static Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Builds the API BusinessTerm from a stored BusinessTermVo. The master-data ids are turned
     * into display names, and the audit history and workflow status are fetched fresh, so each
     * call reads from the data store and the workflow service rather than only copying fields.
     */
    public BusinessObject copyBusinessTermVoToBusinessTerm(BusinessTermVo businessTerm) {

        BusinessTerm term = new BusinessTerm();

        // Each master lookup keys on the numeric type id turned into a string, so an id of 0 is
        // looked up as "0". What comes back for an id with no master entry depends on MastersBag.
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

        // The workflow lookup runs as the user held by _businessGlossaryUtil, so that field must
        // be set before any copy from a BusinessTermVo, or this line throws.
        WorkflowHelper workflowHelper = new WorkflowHelper(_businessGlossaryUtil.getUserDetails());

        JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(
            businessTerm.getBusinessTermId() + "",
            AMMObjectTypes.BGM_TERM_ID
        );

        String workflowStatus = "";

        term.setId(businessTerm.getBusinessTermId());
        // The object type id is fixed to the term type no matter what the Vo holds. The same
        // parsed constant keys the audit history query below, so both must stay consistent.
        term.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
        term.setCatalogId(businessTerm.getCatalogId());
        term.setName(businessTerm.getBusinessTermName());
        term.setDefinition(businessTerm.getDefinition());
        term.setDescription(businessTerm.getDescription());
        term.setAcronym(businessTerm.getAcronym());
        term.setValid(businessTerm.isValid());
        term.setNotes(businessTerm.getNotes());
        // The Vo keeps publish as text. Boolean.parseBoolean yields true only for "true" in any
        // case, so null or any other value counts as unpublished.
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
        term.setSDIClassifications(copyToSdiClassifications(businessTerm.getSdiAssociationList()));

        // Only the statusTitle key is read. When it is absent, or reading it throws a
        // JSONException, the term keeps the empty workflow status set above instead of failing the
        // whole conversion.
        try {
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
        // The SDI enabled flag and the SDI flag are both taken from the asset type. Without an
        // asset type both are left at the form's defaults, and the term's own sdiFlag is not
        // copied.
        if (businessTerm.getAssetType() != null) {
            businessTermForm.setSDIenabled(businessTerm.getAssetType().isSdiEnabled());
            businessTermForm.setSdiFlag(businessTerm.getAssetType().isSdiEnabled());
        }
        // This copies the term's SDI classifications into association beans. The list must not be
        // null, because the stream call throws on null.
        businessTermForm.setSdiAssociationList(copyToSensitiveDataIndicators(businessTerm.getSDIClassifications()));
        return businessTermForm;
    }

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
        // Only the NO_EXPIRY and LIMITED_DURATION expiry types, matched without regard to case,
        // get a validity label. Any other type leaves the policy validity unset. A null expiry
        // type throws here.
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
        // Dates are copied only when present, so a null date never overwrites whatever default the
        // form already holds.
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
        // Publish is held as text on the custom object and as a boolean on the form. Anything
        // other than "true" becomes false, and the reverse copy writes back "true" or "false".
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
     * This copies the audit history and workflow status that the form carries. The rule and policy
     * copies below fetch their audit history again from the DAO instead.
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
        // The object type id comes from the rule constant, not from the form. The audit query
        // below uses the same type, and the form id keys it.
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
        // Expiry type is set only when a validity label is given, so a null or empty label leaves
        // the policy with its default expiry type. The label is mapped back to the enum by
        // ExpiryType.getExpiryType.
        if (!ApplicationUtil.isNullOrEmpty(businessPolicyForm.getPolicyValidity())) {
            businessPolicy.setExpiryType(APIConstants.ExpiryType.getExpiryType(businessPolicyForm.getPolicyValidity()));
        }
        businessPolicy.setPolicyStartDate(businessPolicyForm.getPolicyStartDate());
        businessPolicy.setPolicyEndDate(businessPolicyForm.getPolicyEndDate());
        businessPolicy.setPublish(businessPolicyForm.getPublish());
        // The object type id is fixed to the policy type. That same id also keys the audit history
        // lookup that follows.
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
     * Maps classification beans to association beans field by field, keeping the input order; the
     * class id becomes sdiClassId. An empty list gives an empty list, and a null list throws.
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
     * This is the inverse of copyToSensitiveDataIndicators. Association fields map back onto
     * classifications in order. It is static, so it can be used without an instance, but it shares
     * the same null-list rule.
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

    /**
     * Picks the node type from the asset type's catalog type id and delegates to the two-argument
     * deleteBusinessObject overload. An id below 1 is rejected before any lookup, so zero and
     * negative ids never reach the delete.
     */
    public RequestStatus deleteBusinessObject(BusinessObject businessObject) {

        if (businessObject.getId() < 1) {
            return new RequestStatus<>(false, "businessObjectId is mandatory");
        }

        // The catalog type id is turned into a string because the AMMObjectTypes catalog constants
        // are compared as strings. A null asset type throws here, after the id check has passed.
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
}
