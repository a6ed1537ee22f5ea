package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.exceptions.PermissionDeniedException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class BusinessGlossaryUtilHelper {
    private BusinessGlossaryUtil _businessGlossaryUtil;
    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Description: This method used to create Business Glossary objects (Business Term, Business rule, Business policy and Custom object) in bulk.
     * @param nodeType To identify Business Term, Business rule, Business policy and Custom object need to pass there node type.
     * @param businessObjects List of business objects, each containing catalog id and name.
     * @return Request status; failed and invalid entries are returned in the user object under FAILED_IDS and INVALID_IDS.
     */
    public RequestStatus createBusinessObjects(Node.NodeType nodeType, List<BusinessObject> businessObjects) {
        if (businessObjects == null || businessObjects.isEmpty()) {
            return new RequestStatus<>(false, "Business Objects list can't be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus<>();
        List<BusinessObject> validObjects = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        List<String> inValidIds = new ArrayList<>();
        // keys of the form "catalogId:lowercase name" used to detect duplicates within the given list
        List<String> names = new ArrayList<>();

        for (BusinessObject businessObject : businessObjects) {
            // Catalog ids start at 1, so zero or negative ids are rejected before any lookup is
            // made.
            if (businessObject.getCatalogId() < 1) {
                inValidIds.add("CatalogId " + businessObject.getCatalogId() + " is Invalid");
                continue;
            }
            // The catalog's object type id drives every later check, and a result of 0 means the
            // catalog was not found.
            String catalogTypeId = String.valueOf(getCatalogObjectTypeId(businessObject.getCatalogId()));
            if (catalogTypeId.equals("0")) {
                inValidIds.add("CatalogId " + businessObject.getCatalogId() + "  doesn't exists");
                continue;
            }
            // Custom objects may not be created in term, rule or policy catalogs, so these
            // combinations are rejected for BGM_CUSTOM.
            if (nodeType.toString().equalsIgnoreCase("BGM_CUSTOM") && (catalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID) || catalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID) || catalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))) {
                inValidIds.add("Invalid Combination of NodeType and CatalogId");
                continue;
            }
            // The custom type settings for the catalog type decide whether creation and
            // sensitivity classifications are allowed.
            CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(Integer.parseInt(catalogTypeId));
            if (!customTypeForm.isEnabled()) {
                inValidIds.add("You can't create businessObject as Enable Asset is disabled");
                continue;
            }
            // Any classification is refused when sensitivity fields are off for the type; such
            // entries are reported as invalid, not stripped.
            if (businessObject.getSDIClassifications().size() > 0 && !customTypeForm.isSdiEnabled()) {
                inValidIds.add("You can't add SDIClassifications as Enable Sensitivity Fileds is disabled");
                continue;
            }
            // The asset type and object type id are stamped on the object here so that validation
            // and the later key-value write see the catalog's type.
            AssetType assetType = new AssetType();
            assetType.setCatalogsTypeId(customTypeForm.getCatalogsTypeId());
            assetType.setSdiEnabled(customTypeForm.isSdiEnabled());
            businessObject.setAssetType(assetType);
            businessObject.setObjectTypeId(customTypeForm.getObjectTypeId());

            // Duplicates are keyed by catalog id plus lower-cased name, so "Sales" and "sales" in
            // catalog 5 both give "5:sales". A key is only recorded once an object is fully
            // accepted, so the first valid occurrence wins and later ones are reported as failed.
            if (names.contains(businessObject.getCatalogId() + ":" + businessObject.getName().toLowerCase())) {
                failedIds.add(businessObject.getName() + " - Same name found in the given business Object list by catalog id " + businessObject.getCatalogId());
                continue;
            }

            // requestStatus is reused for each step and each object, so the status returned at the
            // end reflects the last call made, not a summary.
            requestStatus = validateBusinessObject(nodeType, businessObject, "ADD");

            if (!requestStatus.isRequestSuccess()) {
                inValidIds.add(requestStatus.getStatusMessage());
                continue;
            }
            // Permission failures are reported as failed ids, not invalid ones, prefixed with the
            // catalog id.
            requestStatus = isUserAssignedToCatalog(nodeType, businessObject.getCatalogId(), "ADD");

            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(businessObject.getCatalogId() + " : " + _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
                // Once the failed list is as long as the whole input, the status becomes a
                // permission-denied status. Failed entries include duplicate-name failures, so all
                // of them count toward this.
                if (businessObjects.size() == failedIds.size()) {
                    requestStatus = _businessGlossaryUtil.permissionDeniedStatus(requestStatus.getStatusMessage());
                }
                continue;
            }
            List<SDIClassification> sdiClassificationsList = new ArrayList<>();
            // Classifications are matched to master data by name. Names that do not resolve to a
            // positive id are dropped without being reported.
            businessObject.getSDIClassifications().forEach(sdiClassification -> {
                String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
                if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
                    sdiClassification.setId(ApplicationUtil.parseInt(id));
                    sdiClassificationsList.add(sdiClassification);
                }
            });
            businessObject.setSDIClassifications(sdiClassificationsList);
            validObjects.add(businessObject);
            // The key is recorded only after the object is accepted, so rejected entries never
            // block a later entry with the same name.
            names.add(businessObject.getCatalogId() + ":" + businessObject.getName().toLowerCase());
        }
        // When nothing passed validation, no save happens and the status from the last check is
        // returned with the failure lists.
        if (!validObjects.isEmpty()) {
            switch (nodeType) {
                case BGM_TERM:
                    List<BusinessTermForm> businessTermForms = new ArrayList<>();
                    List<BusinessTerm> businessTerms = new ArrayList<>();
                    BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
                    for (BusinessObject businessObject : validObjects) {
                        BusinessTerm businessTerm = (BusinessTerm) businessObject;
                        // A successful exists check means the name is already taken in that
                        // catalog, so the term is reported as failed and not saved.
                        requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(), businessTerm.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessTerm.getName() + " BusinessTerm Name already exists");
                        } else {
                            businessTermForms.add(copyBusinessTermToBusinessTermForm(businessTerm));
                            businessTerms.add(businessTerm);
                        }
                    }
                    // All remaining terms are saved in one call. The key-value step below runs
                    // only when that save succeeds.
                    requestStatus = btHelper.saveBusinessTerms(businessTermForms);
                    if (!requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to Create Business Terms");
                    }
                    if (requestStatus.isRequestSuccess()) {
                        // Saved forms are matched back to their source terms by catalog id and
                        // case-insensitive name, because the form holds the new term id. Only
                        // terms with at least one field get key values.
                        businessTermForms.forEach(businessTermForm -> businessTerms.stream().filter(businessTerm -> businessTerm.getFields().size() > 0).filter(businessTerm -> businessTermForm.getCatalogId() == businessTerm.getCatalogId() && businessTermForm.getBusinessTermName().equalsIgnoreCase(businessTerm.getName())).map(businessTerm -> businessTerm).forEachOrdered(businessObject -> {
                            String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
                            // A null, empty or "[]" configuration means there is nothing to store,
                            // so no key-value write is made.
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
                        // As for terms, success here means the rule name already exists in the
                        // catalog.
                        requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(), businessRule.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessRule.getName() + " Name already exists");
                        } else {
                            businessRuleForms.add(copyBusinessRuleToBusinessRuleForm(businessRule));
                            businessRules.add(businessRule);
                        }
                    }
                    // Rules are saved in one batch. Unlike terms and custom objects, a failed save
                    // keeps the helper's own message.
                    requestStatus = ruleHelper.saveBusinessRules(businessRuleForms, null, false);
                    if (requestStatus.isRequestSuccess()) {
                        // Key values are written against the saved rule id, found by catalog id
                        // and case-insensitive name.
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
                        // Success here means the policy name already exists in the catalog.
                        requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "", businessPolicy.getName(), businessPolicy.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(businessPolicy.getName() + " Name already exists");
                        } else {
                            businessPolicyForms.add(copyBusinessPolicyToBusinessPolicyForm(businessPolicy));
                            businessPolicies.add(businessPolicy);
                        }
                    }
                    // Policies are saved in one batch. A failed save keeps the helper's own status
                    // message.
                    requestStatus = policyHelper.saveBusinessPolicies(businessPolicyForms, null, false);
                    if (requestStatus.isRequestSuccess()) {
                        // Key values are written against the saved policy id, found by catalog id
                        // and case-insensitive name.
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
                        // Success here means the custom object name already exists in the catalog.
                        requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "", customObject.getName(), customObject.getId() + "");
                        if (requestStatus.isRequestSuccess()) {
                            failedIds.add(customObject.getName() + " Name already exists");
                        } else {
                            customObjectForms.add(convertCustomObjectToCustomObjectForm(customObject));
                            customObjects.add(customObject);
                        }
                    }
                    // Custom objects are added in one batch. A failure replaces the message with a
                    // fixed one.
                    requestStatus = customObjectHelper.addCustomObjects(customObjectForms, null, false);
                    if (!requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Failed to Create Custom Objects");
                    }
                    if (requestStatus.isRequestSuccess()) {
                        // Key values are written against the new custom object id, found by
                        // catalog id and case-insensitive name.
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
                    // Other node types return at once, without the failed and invalid lists.
                    requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }
        }
        // The lists are only attached when at least one entry failed or was invalid, so callers
        // must handle a missing user object.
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
        // A missing node type or an id below 1 is rejected before any permission check or query.
        if (ApplicationUtil.isNullOrEmpty(nodeType)) {
            throw new Exception("Invalid NodeType");
        }
        if (businessObjectId < 1) {
            throw new Exception("Invalid BusinessObjectId");
        }
        // VIEW permission on the object is checked before the database is touched. A denial is
        // raised as PermissionDeniedException.
        RequestStatus requestStatus = isPermitted(nodeType, businessObjectId, "VIEW");

        if (!requestStatus.isRequestSuccess()) {
            throw new PermissionDeniedException(_businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
        }
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String objectName = "";
        try {
            con = ADSConnectionPool.getConnection();
            // Each node type reads its own table. Terms use the BUS_TERM_NAME column, and the
            // others use NAME.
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
            // A missing row or an empty name is raised as an error, so a blank name is never
            // returned after a successful query.
            if (ApplicationUtil.isNullOrEmpty(objectName)) {
                throw new Exception("Invalid BusinessObjectId Or NodeType");
            }
        } catch (SQLException ex) {
            LOGGER.error("Exception Occured in method getting getBusinessObjectName", ex);
        } finally {
            // The result set, statement and connection are released on every path, including
            // thrown exceptions.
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
        Workbook wb = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            // Any failure from here to the workbook build is caught below and returned as a failed
            // status carrying the exception message.
            Catalog catalog = getCatalog(catalogId);

            int catlogobjectTypeId = catalog.getCatalogTypeId();
            BusinessGlossaryDao bgDao = new BusinessGlossaryDao();

            // The export permission is checked against the catalog id and its catalog type before
            // any workbook is built.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catlogobjectTypeId), "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog", _businessGlossaryUtil.getUserDetails())) {
                return _businessGlossaryUtil.permissionDeniedStatus("com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog");
            }
            // The catalog's child object type decides the export format. Anything other than term,
            // policy or rule is treated as a custom type.
            int objectTypeId = bgDao.getChildObjectTypeId(catlogobjectTypeId);
            if (objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_TERM_ID) && objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID) && objectTypeId != Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)) {
                CustomTypeHelper cth = new CustomTypeHelper();
                CustomTypeForm obj = cth.getCustomTypeByObjectTypeId(objectTypeId);
                CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
                // Custom catalogs need the custom type's ids and entity title to build their
                // workbook.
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
        // A null workbook gives a failed status with no message and no file.
        if (wb != null) {
            String filePath = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + "BGM_API_EXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File file = new SaferFile(filePath);
            // A failure to create the directory is only logged, and the write below then fails and
            // returns a failed status.
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    LOGGER.debug("Failed to create directory");
                }
            }
            // The catalog id and current milliseconds are joined with no separator. For example,
            // catalog 12 at 1234 ms gives "Business_Glossary_Report_121234.xlsx".
            String path = file + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary_Report_" + catalogId + new Date().getTime() + ".xlsx";
            try {
                FileOutputStream fileOut = new FileOutputStream(path);
                wb.write(fileOut);
                fileOut.flush();
                fileOut.close();
            } catch (FileNotFoundException ex) {
                LOGGER.error("Exception Occured in method exportCatalog", ex);
                // Write failures return a failed status with no message.
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            } catch (IOException ex) {
                LOGGER.error("Exception Occured in method exportCatalog", ex);
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
            HashMap<String, String> userObject = new HashMap<String, String>();
            // Callers get the path relative to the documents base, not the absolute file path.
            path = ApplicationUtil.getDocumentRelativePath(path);
            userObject.put("OUTPUT_FILE_PATH", path);
            requestStatus.setRequestSuccess(true);
            requestStatus.setUserObject(userObject);
        } else {
            requestStatus.setRequestSuccess(false);
        }
        return requestStatus;
    }
}
