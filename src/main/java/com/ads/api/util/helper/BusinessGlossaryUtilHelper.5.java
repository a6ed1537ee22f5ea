package com.ads.api.util.helper;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Bridges API business-object beans to the glossary helpers for terms, rules, policies and custom
 * objects, and reports every outcome through a RequestStatus.
 */
public class BusinessGlossaryUtilHelper
{
    private BusinessGlossaryUtil _businessGlossaryUtil;
    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Updates one business object of the given node type. Checks run in this order: id,
     * validation, SDI filtering, existence, permission, duplicate name. Then the type-specific
     * update runs, and key values are written last. Any exception is caught here and its message
     * becomes the failure status, so callers get a status rather than a thrown error.
     */
    public RequestStatus updateBusinessObject(Node.NodeType nodeType, BusinessObject businessObject) throws DAOException
    {
        RequestStatus requestStatus = new RequestStatus<>();
        try
        {
            if (businessObject.getId() < 1)
            {
                return new RequestStatus<>(false, "Id " + businessObject.getId() + " is Invalid");
            }
            requestStatus = validateBusinessObject(nodeType, businessObject, "");
            if (requestStatus.isRequestSuccess() == false)
            {
                return requestStatus;
            }

            // Keep only the SDI classifications known to the masters, with their resolved ids
            List<SDIClassification> sdiClassificationsList = new ArrayList();
            // SDI classifications whose name the masters don't resolve to a positive id are
            // dropped silently, not reported. If the masters return a non-numeric id,
            // Integer.parseInt throws and the whole update fails through the catch below. This
            // filtering runs before the existence check, so it also mutates objects that turn out
            // not to exist.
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

            BusinessObject businessObj = getBusinessObject(nodeType, businessObject.getId());
            if (businessObj == null)
            {
                return new RequestStatus<>(false, "Id " + businessObject.getId() + " doesn't exists");
            }

            // Catalog, object type and asset type always come from the stored object, overriding
            // whatever the caller sent. The duplicate-name checks below need the stored catalog
            // id. The key-value write at the end needs the stored object type id.
            businessObject.setCatalogId(businessObj.getCatalogId());
            businessObject.setObjectTypeId(businessObj.getObjectTypeId());
            businessObject.setAssetType(businessObj.getAssetType());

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
                    // A success status here means a clash was found, so success is turned into a
                    // rejection. The object's own id is passed along with the catalog and the
                    // name.
                    requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                    if (requestStatus.isRequestSuccess())
                    {
                        return new RequestStatus<>(false, "BusinessTerm Name already exists");
                    }
                    BusinessTermVo businessTermVo = copyBusinessTermToBusinessTermVo(businessTerm);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("dataClassificationTypeId", AMMObjectTypes.BGM_DATA_CLASSIFICATION_TYPE_ID);
                    jsonObject.put("dataObjectTypeId", AMMObjectTypes.BGM_DATA_OBJECT_TYPE_ID);
                    jsonObject.put("dataCollectionTypeId", AMMObjectTypes.BGM_DATA_COLLECTION_TYPE_ID);
                    jsonObject.put("meaningCategoryTypeId", AMMObjectTypes.BGM_MEANING_CATEGORY_TYPE_ID);
                    jsonObject.put("glossaryStatus", AMMObjectTypes.BGM_GLOSSARY_STATUS_ID);
                    // The enable flags are read fresh from configuration on every update and
                    // copied onto the VO before saving. Only the four keys listed are applied. Any
                    // other key is ignored.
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

                    requestStatus = btHelper.updateBusinessTermDefinition(businessTermVo);
                    // Miscellaneous fields are saved only if the definition update succeeded and
                    // at least one of the ten user-defined fields is non-empty. The result of that
                    // save is not checked, so it never changes the returned status.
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

                    // Only the message is replaced here. The success flag is already false.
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

                    requestStatus = policyHelper.updateBusinessPolicy(businessPolicyForm);

                    // Same rule as for terms: user-defined fields are saved only after a
                    // successful policy update. The same form object that was just saved is
                    // reused.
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
                    requestStatus = customObjectHelper.updateCustomObject(convertCustomObjectToCustomObjectForm(customObject));
                    break;

                // Any other node type is rejected before anything is written.
                default:
                    requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }

            // Key values are written only after a successful update and only when the object
            // carries fields. A null fields list would throw here. An empty result or "[]" is
            // skipped, so no empty payload is sent.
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
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }

        return requestStatus;
    }

    /**
     * Bulk variant of updateBusinessObject. Each object is checked on its own, and rejects are
     * collected instead of stopping the batch. Ids that fail the id, validation or existence
     * checks go to INVALID_IDS. Ids denied permission or having a duplicate name go to FAILED_IDS.
     * The returned status is whatever the last step produced, so it can be success while some ids
     * were rejected.
     */
    public RequestStatus updateBusinessObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects)
    {
        // A null or empty list is refused up front, and no id lists are attached.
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

                BusinessObject businessObj = getBusinessObject(nodeType, businessObject.getId());
                if (businessObj != null)
                {

                    businessObject.setCatalogId(businessObj.getCatalogId());
                    businessObject.setObjectTypeId(businessObj.getObjectTypeId());
                    businessObject.setAssetType(businessObj.getAssetType());
                    List<SDIClassification> sdiClassificationsList = new ArrayList();
                    // Unlike the single update, SDI filtering here happens only for objects that
                    // exist. A non-numeric master id aborts the whole batch through the catch.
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
                    // At this point failedIds holds only permission denials. The sizes match only
                    // when every object in the input was denied. In that case the status becomes
                    // the permission-denied status. Because validObjects then stays empty, that
                    // status is the one returned.
                    if (businessObjects.size() == failedIds.size())
                    {
                        requestStatus = _businessGlossaryUtil.permissionDeniedStatus(requestStatus.getStatusMessage());
                    }
                    continue;
                }
                validObjects.add(businessObject);
            }

            // With no valid objects, no helper is called. requestStatus keeps the result of the
            // last check in the loop.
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
                            // As in the single update, success means a name clash. That term is
                            // moved to FAILED_IDS and left out of the batch.
                            requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                            if (requestStatus.isRequestSuccess())
                            {
                                failedIds.add(businessTerm.getId() + " BusinessTerm Name already exists");
                                continue;
                            }
                            businessTermVos.add(copyBusinessTermToBusinessTermVo(businessTerm));
                        }

                        // The batch update is called even if every term was dropped as a
                        // duplicate. Unlike the single update, the bulk path neither sets the
                        // enable flags nor saves user-defined fields.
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

                        List<BusinessRuleForm> BusinessRuleForm = new ArrayList<>();
                        businessRules.stream().map((businessRule) ->
                        {
                            BusinessRuleForm businessRuleForm = copyBusinessRuleToBusinessRuleForm(businessRule);
                            return businessRuleForm;
                        }).forEachOrdered((businessRuleForm) ->
                        {
                            BusinessRuleForm.add(businessRuleForm);
                        });
                        // The rule forms are passed in list order. The null and false arguments
                        // are passed unchanged to the helper.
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
                        // The policy forms are passed in the same order as the input. User-defined
                        // fields are not saved separately here, unlike the single policy update.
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
                        requestStatus = customObjectHelper.updateCustomObjects(customObjectForms, null, false);
                        break;

                    default:
                        requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                        requestStatus.setRequestSuccess(false);
                        return requestStatus;
                }
            }
            // Key values are written for every object in validObjects that has fields, one helper
            // call per object. The loop runs in list order.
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
            // One exception ends the whole batch. Writes already made are not undone here. The ids
            // collected so far are still attached below.
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        // FAILED_IDS and INVALID_IDS are attached only when at least one id was rejected, and this
        // happens even after an exception. Both keys are always present together, even if one list
        // is empty.
        if (failedIds.size() > 0 || inValidIds.size() > 0)
        {
            Map userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObject);
        }
        return requestStatus;
    }
}
