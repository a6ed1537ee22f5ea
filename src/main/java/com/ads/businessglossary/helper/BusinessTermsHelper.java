/*
 * Coordinates business-glossary term operations between callers and the data-access layer. Before
 * saving it maps display names from master lookup tables to numeric ids, and after reading it maps
 * ids back to names. Writes go through BusinessTermsDao and, on success, record history events and
 * fire create triggers or reset workflow status. Read paths build JSON form descriptors for the
 * UI: properties, combo-box options, audit history and governance roles. Spreadsheet import reads
 * one term sheet, checks the term name and inserts or updates by name, while export writes a
 * workbook under the API exports folder. The userDetails field must be set before calling methods
 * that record history or fire triggers, because they read its user id.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.api.util.TriggerUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.dao.AssociatedBusinessTermsDao;
import com.ads.businessglossary.dao.AssociatedTechnicalMetadataDao;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.ads.businessglossary.vo.AssociatedTechnicalMetadata;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessTermsHelper {

    private static final Logger logger = LogManager.getLogger(BusinessTermsHelper.class.getName());
    /**
     * Workbooks whose import version is below this value also have their association columns
     * processed by saveImportedBusinessTerm. Workbooks at or above it only get the term row saved.
     */
    private static Float NEW_IMPORT_BENCHMARK_VERSION = Float.parseFloat("10.0");
    /**
     * Acting user for this helper instance. Its id is stamped on history events and triggers, and
     * it is passed on to the DAOs and helpers that accept it. It stays null when the no-argument
     * constructor is used, so callers must set it before any method that dereferences it.
     */
    private UserDetails userDetails;

    public BusinessTermsHelper() {
    }

    public BusinessTermsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Resolves the form's display names to master ids first, because the DAO insert stores ids
     * rather than names. It then inserts through addBusinessTerm, which also writes history and
     * fires the create trigger. On success the returned status holds the DAO's user object, which
     * the history step reads as the new term id.
     */
    public RequestStatus saveBusinessTerm(BusinessTermForm businessTermForm) {
        businessTermForm = loadIds(businessTermForm);
        RequestStatus requestStatus = addBusinessTerm(businessTermForm);
        return requestStatus;
    }

    /**
     * Each form is resolved in place by loadIds before the single batch insert, so the DAO
     * receives ids for every term in one call. An empty list still reaches addBusinessTerms and
     * the DAO batch insert.
     */
    public RequestStatus saveBusinessTerms(List<BusinessTermForm> businessTermForms) {
        for (BusinessTermForm businessTermForm : businessTermForms) {
            businessTermForm = loadIds(businessTermForm);
        }
        RequestStatus requestStatus = addBusinessTerms(businessTermForms);
        return requestStatus;
    }

    /**
     * Converts the free-text lookup values on a form into master ids and normalises the flag and
     * flex fields, mutating and returning the same object. MastersBag.getId is called once per
     * lookup type with the form's display name. Only the steward lookup gets a second,
     * case-insensitive attempt. A lookup that finds nothing ends up as -1.
     */
    public BusinessTermForm loadIds(BusinessTermForm businessTermForm) {
        String dataCollectionTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermForm.getDataCollectionType());
        String dataClassificationTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermForm.getDataClassificationType());
        String dataObjectTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermForm.getDataObjectType());
        String meaningCategoryTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermForm.getMeaningCategoryType());
        String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatus());
        String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessTermForm.getDataStewardName());
        // fall back to a case-insensitive match on the steward name
        if (stewardId == null || stewardId.equals("-1")) {
            // The "NAME" view of the steward master is scanned key by key, and the first key equal
            // to the form's name ignoring case supplies the id. For example, a form holding "data
            // owner" matches a master key "Data Owner" and takes that entry's value. If nothing
            // matches, stewardId stays null or "-1", and the next step turns both into -1.
            LinkedHashMap<String, String> typeDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");
            for (Map.Entry<String, String> entry : typeDetails.entrySet()) {
                String key = entry.getKey();
                if (key.equalsIgnoreCase(businessTermForm.getDataStewardName())) {
                    stewardId = typeDetails.get(key);
                    break;
                }
            }
        }
        // Null results become the sentinel -1, which later readers such as
        // getBusinessTermJSONObject treat as no selection. Integer.parseInt would still throw
        // NumberFormatException if a master id were not numeric text.
        businessTermForm.setDataCollectionTypeId(Integer.parseInt(dataCollectionTypeId == null ? "-1" : dataCollectionTypeId));
        businessTermForm.setDataClassificationTypeId(Integer.parseInt(dataClassificationTypeId == null ? "-1" : dataClassificationTypeId));
        businessTermForm.setDataObjectTypeId(Integer.parseInt(dataObjectTypeId == null ? "-1" : dataObjectTypeId));
        businessTermForm.setMeaningCategoryTypeId(Integer.parseInt(meaningCategoryTypeId == null ? "-1" : meaningCategoryTypeId));
        businessTermForm.setStatusId(Integer.parseInt(statusId == null ? "-1" : statusId));
        businessTermForm.setDataStewardId(Integer.parseInt(stewardId == null ? "-1" : stewardId));

        // Only "1" or "Y" in any case counts as yes; every other value, including null or "true",
        // is stored as "N". For example, "y" becomes "Y", "0" becomes "N" and null becomes "N",
        // because "1".equalsIgnoreCase(null) is false.
        businessTermForm.setAcronym(!"1".equalsIgnoreCase(businessTermForm.getAcronym()) && !"Y".equalsIgnoreCase(businessTermForm.getAcronym()) ? "N" : "Y");
        businessTermForm.setPublish(!"1".equalsIgnoreCase(businessTermForm.getPublish()) && !"Y".equalsIgnoreCase(businessTermForm.getPublish()) ? "N" : "Y");

        // The ten flex fields are never left null after this step: a null becomes the empty
        // string, and any other value is kept unchanged.
        businessTermForm.setUserDefinedField_1(businessTermForm.getUserDefinedField_1() == null ? "" : businessTermForm.getUserDefinedField_1());
        businessTermForm.setUserDefinedField_2(businessTermForm.getUserDefinedField_2() == null ? "" : businessTermForm.getUserDefinedField_2());
        businessTermForm.setUserDefinedField_3(businessTermForm.getUserDefinedField_3() == null ? "" : businessTermForm.getUserDefinedField_3());
        businessTermForm.setUserDefinedField_4(businessTermForm.getUserDefinedField_4() == null ? "" : businessTermForm.getUserDefinedField_4());
        businessTermForm.setUserDefinedField_5(businessTermForm.getUserDefinedField_5() == null ? "" : businessTermForm.getUserDefinedField_5());
        businessTermForm.setUserDefinedField_6(businessTermForm.getUserDefinedField_6() == null ? "" : businessTermForm.getUserDefinedField_6());
        businessTermForm.setUserDefinedField_7(businessTermForm.getUserDefinedField_7() == null ? "" : businessTermForm.getUserDefinedField_7());
        businessTermForm.setUserDefinedField_8(businessTermForm.getUserDefinedField_8() == null ? "" : businessTermForm.getUserDefinedField_8());
        businessTermForm.setUserDefinedField_9(businessTermForm.getUserDefinedField_9() == null ? "" : businessTermForm.getUserDefinedField_9());
        businessTermForm.setUserDefinedField_10(businessTermForm.getUserDefinedField_10() == null ? "" : businessTermForm.getUserDefinedField_10());
        return businessTermForm;
    }

    /**
     * Bridges the value-object type to the form type the insert path needs.
     * BeanUtils.copyProperties takes the destination first, so every readable property of the VO
     * with a matching writable property on the new form is copied across. On success the generated
     * id is written back into the caller's VO, and saveImportedBusinessTerm relies on that. A
     * reflection failure is only logged, and the status then returned is a fresh RequestStatus.
     */
    public RequestStatus insertBusinessTerm(BusinessTermVo businessTermForm) {
        RequestStatus requestStatus = new RequestStatus();
        BusinessTermForm businessTerm = new BusinessTermForm();
        try {
            BeanUtils.copyProperties(businessTerm, businessTermForm);
            requestStatus = addBusinessTerm(businessTerm);
            // The cast assumes the DAO's user object is an Integer id whenever the insert
            // succeeds.
            if (requestStatus.isRequestSuccess()) {
                businessTermForm.setBusinessTermId((int) requestStatus.getUserObject());
            }
        } catch (IllegalAccessException | InvocationTargetException ex) {
            logger.error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

    /**
     * Inserts one already-resolved form. After a successful insert it records an ADD history event
     * and fires the ON_CREATE trigger for the term object type. Any exception from the DAO,
     * history or trigger step is caught and turned into a failed status carrying the message and
     * stack text, so callers never see it thrown.
     */
    private RequestStatus addBusinessTerm(BusinessTermForm businessTerm) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            BusinessTermsDao businessTermsDao = new BusinessTermsDao();
            requestStatus = businessTermsDao.insertBusinessTerm(businessTerm);
            if (requestStatus.isRequestSuccess()) {
                // The history text is the form's toString with every literal "null" removed. For
                // example, "name=Sales, notes=null" becomes "name=Sales, notes=". The object id
                // comes from the status user object, not from the form.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, businessTerm.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), userDetails.getUserId());
                // The trigger takes its id from the form's own businessTermId, whereas the history
                // call above uses the status user object.
                TriggerUtil.onTrigger(businessTerm.getBusinessTermId(), ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
            }
        } catch (Exception ex) {
            logger.error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(ex.getStackTrace()));
        }
        return requestStatus;
    }

    /**
     * Batch version of addBusinessTerm. There is one DAO insert, one bulk history call and one
     * trigger call covering all terms. As in the single version, any exception becomes a failed
     * status with the message and stack text.
     */
    private RequestStatus addBusinessTerms(List<BusinessTermForm> businessTerms) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            BusinessTermsDao businessTermsDao = new BusinessTermsDao();
            requestStatus = businessTermsDao.insertBusinessTerms(businessTerms);
            if (requestStatus.isRequestSuccess()) {
                // One ADD history row is built per term, using the same "null"-stripped toString
                // text as the single insert. All rows are then written in one addHistoryEvents
                // call with no shared connection.
                List<HistoryForm> historyFroms = new ArrayList<>();
                for (BusinessTermForm businessTerm : businessTerms) {
                    final HistoryForm historyFrom = new HistoryForm();
                    historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
                    historyFrom.setHistoryDescription(businessTerm.toString().replaceAll("null", ""));
                    historyFrom.setObjectId(businessTerm.getBusinessTermId());
                    historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                    historyFrom.setUserId(userDetails.getUserId());
                    historyFroms.add(historyFrom);

                }
                HistoryDAO.addHistoryEvents(historyFroms, null, false);
                //triger 
                List<Integer> ids = businessTerms.stream()
                        .map(BusinessTermForm::getBusinessTermId).distinct()
                        .collect(Collectors.toList());
                TriggerUtil.onTrigger(ids,
                        ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID),
                        WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
                        userDetails.getUserId());
            }
        } catch (Exception ex) {
            logger.error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(ex.getStackTrace()));
        }
        return requestStatus;
    }

    /**
     * Saves an edit of an existing term while keeping stored values for anything the caller did
     * not edit. It first loads the stored term through viewBusinessTerm, which throws DAOException
     * if the id is unknown. Lookup names come from the caller only where that type's enabled flag
     * is set. Flex fields and an unset catalog id are always taken from the stored record. On
     * success an EDIT history event is recorded.
     */
    public RequestStatus updateBusinessTermDefinition(BusinessTermVo businessTermForm) throws DAOException {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo existedBusinessTermForm = viewBusinessTerm(businessTermForm.getBusinessTermId());
        // A null or empty image name means no new upload, so the stored image name is kept.
        if (businessTermForm.getTermImage() == null || businessTermForm.getTermImage().equalsIgnoreCase("")) {
            businessTermForm.setTermImage(existedBusinessTermForm.getTermImage());
        }
        String dataCollectionTypeId, dataClassificationTypeId, dataObjectTypeId, meaningCategoryTypeId, statusId;
        // Each enabled flag chooses which name is resolved. When the flag is off, the stored
        // record's name is looked up again, so the stored id is kept unless the master entry has
        // since changed.
        if (businessTermForm.getIsDataClassificationTypeEnabled()) {
            dataClassificationTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermForm.getDataClassificationType());
        } else {
            dataClassificationTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, existedBusinessTermForm.getDataClassificationType());
        }
        if (businessTermForm.getIsDataCollectionTypeEnabled()) {
            dataCollectionTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermForm.getDataCollectionType());
        } else {
            dataCollectionTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, existedBusinessTermForm.getDataCollectionType());
        }
        if (businessTermForm.getIsDataObjectTypeEnabled()) {
            dataObjectTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermForm.getDataObjectType());
        } else {
            dataObjectTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, existedBusinessTermForm.getDataObjectType());
        }
        if (businessTermForm.getIsMeaningCategoryTypeEnabled()) {
            meaningCategoryTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermForm.getMeaningCategoryType());
        } else {
            meaningCategoryTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, existedBusinessTermForm.getMeaningCategoryType());
        }
        // Status, unlike the four lookup types, is always taken from the caller's form, with no
        // enabled flag.
        statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatus());
        // This path never changes flex fields: they are overwritten with the stored values before
        // saving. updateMiscellaneous is the path that edits them.
        businessTermForm.setUserDefinedField_1(existedBusinessTermForm.getUserDefinedField_1());
        businessTermForm.setUserDefinedField_2(existedBusinessTermForm.getUserDefinedField_2());
        businessTermForm.setUserDefinedField_3(existedBusinessTermForm.getUserDefinedField_3());
        businessTermForm.setUserDefinedField_4(existedBusinessTermForm.getUserDefinedField_4());
        businessTermForm.setUserDefinedField_5(existedBusinessTermForm.getUserDefinedField_5());
        businessTermForm.setUserDefinedField_6(existedBusinessTermForm.getUserDefinedField_6());
        businessTermForm.setUserDefinedField_7(existedBusinessTermForm.getUserDefinedField_7());
        businessTermForm.setUserDefinedField_8(existedBusinessTermForm.getUserDefinedField_8());
        businessTermForm.setUserDefinedField_9(existedBusinessTermForm.getUserDefinedField_9());
        businessTermForm.setUserDefinedField_10(existedBusinessTermForm.getUserDefinedField_10());

        businessTermForm.setDataCollectionTypeId(Integer.parseInt(dataCollectionTypeId == null ? "-1" : dataCollectionTypeId));
        businessTermForm.setDataClassificationTypeId(Integer.parseInt(dataClassificationTypeId == null ? "-1" : dataClassificationTypeId));
        businessTermForm.setDataObjectTypeId(Integer.parseInt(dataObjectTypeId == null ? "-1" : dataObjectTypeId));
        businessTermForm.setMeaningCategoryTypeId(Integer.parseInt(meaningCategoryTypeId == null ? "-1" : meaningCategoryTypeId));
        businessTermForm.setStatusId(Integer.parseInt(statusId == null ? "-1" : statusId));
        // A catalog id of zero or below counts as not supplied, so the term stays in its stored
        // catalog.
        if (businessTermForm.getCatalogId() <= 0) {
            businessTermForm.setCatalogId(existedBusinessTermForm.getCatalogId());
        }
        // The history id is the status user object, so the DAO is expected to return the term id
        // on success.
        RequestStatus requestStatus = businessTermsDao.updateBusinessTerm(businessTermForm);
        if (requestStatus.isRequestSuccess()) {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessTermForm.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), userDetails.getUserId());
        }
        return requestStatus;
    }

    /**
     * Updates a term in place by its id, as the spreadsheet import does for names that already
     * exist. On success it first clears the term's workflow status with action UPDATED and then
     * records an EDIT history event. Both steps read userDetails or the status user object and run
     * only after a successful DAO update.
     */
    public RequestStatus updateBusinessTermOnTermId(BusinessTermVo businessTermForm) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        RequestStatus requestStatus = businessTermsDao.updateBusinessTermOnTermId(businessTermForm);
        if (requestStatus.isRequestSuccess()) {
            WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
            workFlowNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(businessTermForm.getBusinessTermId()), ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.UPDATED);
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessTermForm.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), userDetails.getUserId());
        }
        return requestStatus;
    }

    /**
     * Loads a term and fills in its display names and workflow status for viewing. A missing row
     * raises DAOException instead of returning null. Each id is turned into text (for example 4
     * becomes "4") and resolved with MastersBag.getName. The workflow stage title comes from
     * WorkflowHelper.
     */
    public BusinessTermVo viewBusinessTerm(int businessTermId) throws DAOException {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo businessTermForm = businessTermsDao.getBusinessTerm(businessTermId);
        if (null == businessTermForm) {
            throw new DAOException("Invalid Business Term Id");
        }
        String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermForm.getDataCollectionTypeId() + "");
        String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermForm.getDataClassificationTypeId() + "");
        String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermForm.getDataObjectTypeId() + "");
        String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermForm.getMeaningCategoryTypeId() + "");
        String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatusId() + "");
        WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
        JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(businessTermId + "", AMMObjectTypes.BGM_TERM_ID);
        // Workflow status defaults to the empty string. It is set only when the workflow JSON has
        // a "statusTitle" key, and a JSON read error is logged but leaves the default in place.
        String workflowStatus = "";
        try {
            if (jsonObj.has("statusTitle")) {
                workflowStatus = jsonObj.getString("statusTitle");
            }
        } catch (JSONException ex) {
            LogManager.getLogger(BusinessTermsHelper.class.getName()).error("Exception Occured: ", ex);
        }
        businessTermForm.setDataCollectionType(dataCollectionType);
        businessTermForm.setDataClassificationType(dataClassificationType);
        businessTermForm.setDataObjectType(dataObjectType);
        businessTermForm.setMeaningCategoryType(meaningCategoryType);
        businessTermForm.setStatus(status);
        businessTermForm.setWorkflowStatus(workflowStatus);
        return businessTermForm;
    }

    /**
     * Builds the JSON descriptor for an empty "new term" form. BTProperties holds text and
     * rich-editor fields plus the image uploader. MiscellaneousProperties holds one combo-box per
     * lookup type that is switched on. The object also carries sensitive-data classification,
     * governance roles for the target category, and a blank workflow status. Every value starts
     * empty, and the enable switches come from getBGMTermsEnableStatus(jsonObj).
     */
    public JSONObject getNewBusTermFormJSONObject(JSONObject jsonObj, String sdiStatus, int categoryId) throws Exception {
        JSONObject mainJsonObject = new JSONObject();
        try {
            JSONArray btProperties = new JSONArray();
            // A single configured maximum length caps all three rich-editor fields.
            int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
            btProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Term").put("value", "").put("name", "businessTermName"));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.definition")).put("value", "").put("name", "definition").put("maxLength", maxDynamicLength));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.description")).put("value", "").put("name", "description").put("maxLength", maxDynamicLength));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.notes")).put("value", "").put("name", "notes").put("maxLength", maxDynamicLength));
            // The uploader posts to the document upload page with module TERM_IMAGE and accepts
            // one image file of the listed types.
            btProperties.put(new JSONObject().put("type", "app-uploader").put("name", "termImage").put("url", "DocumentUploadHelper.jsp?documentModule=TERM_IMAGE").put("maxfiles", "1").put("accept", ".gif, .png, .jpeg, .tiff, .jpg"));
            LinkedHashMap<String, String> bgmTermDataCollectionTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
            LinkedHashMap<String, String> bgmTermClassificationTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
            LinkedHashMap<String, String> bgmTermObjectTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
            LinkedHashMap<String, String> bgmTermMeaningCategoryTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");

            // Each switch is compared with the exact string "true". The map must hold all four
            // lookup keys, because the value of a missing key would be null.
            Map<String, String> termEnableStatusMap = getBGMTermsEnableStatus(jsonObj);

            JSONArray miscellaneousProperties = new JSONArray();
            // A combo-box is added only when its switch is "true" and the master map is not null.
            // Each option's text is the master name and its value is the key parsed as an int. For
            // example, an entry "3" to "Public" becomes {"text":"Public","value":3}, and options
            // keep the LinkedHashMap order.
            if (termEnableStatusMap.get("BGM_DATA_CLASSIFICATION_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Classification").put("name", "dataClassificationType").put("value", "");
                JSONArray options = new JSONArray();
                if (bgmTermClassificationTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermClassificationTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }

            if (termEnableStatusMap.get("BGM_DATA_COLLECTION_TYPE").equals("true")) {
                // Of the four combo-boxes on the new form, only Data Collection Type is marked
                // required.
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Collection Type").put("name", "dataCollectionType").put("value", "").put("required", "true");
                JSONArray options = new JSONArray();
                if (bgmTermDataCollectionTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermDataCollectionTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }
            if (termEnableStatusMap.get("BGM_DATA_OBJECT_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Object Type").put("name", "dataObjectType").put("value", "");
                JSONArray options = new JSONArray();
                if (bgmTermObjectTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermObjectTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }
            if (termEnableStatusMap.get("BGM_MEANING_CATEGORY_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Meaning Catogory Type").put("name", "meaningCategoryType").put("value", "");
                JSONArray options = new JSONArray();
                if (bgmTermMeaningCategoryTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermMeaningCategoryTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }

            // For "true" in any case, the global sensitive-data JSON is built with null object and
            // type ids, since no term exists yet. Otherwise the key holds an empty string, so the
            // key is always present.
            if (sdiStatus.equalsIgnoreCase("true")) {
                mainJsonObject.put("sensitiveDataClassificationobject", new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false));
            } else {
                mainJsonObject.put("sensitiveDataClassificationobject", "");
            }
            DataStewardHelper dataStewardHelper = new DataStewardHelper();
            // Governance roles for a new object are fetched by catalog object type and the chosen
            // category, because no term id exists yet. They are rendered as editable, since the
            // readonly argument is false.
            List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsersForNewObject(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), categoryId);
            JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, false);
            JSONArray miscellaneousData = new JSONArray();

            miscellaneousData.put(new JSONObject().put("label", "Workflow Status").put("name", "workflowStatus").put("value", ""));

            mainJsonObject.put("BTProperties", btProperties);
            mainJsonObject.put("dataGovernance", dataGovernance);
            mainJsonObject.put("MiscellaneousProperties", miscellaneousProperties);
            mainJsonObject.put("MiscellaneousData", miscellaneousData);

        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
        }
        return mainJsonObject;
    }

    /**
     * Builds the JSON descriptor for viewing or editing one stored term. A mode of "view" in any
     * case makes every field read-only, and any other mode leaves fields editable. The map
     * supplies the four lookup enable switches and "SDISTATUS". The result carries properties,
     * combo-boxes with the stored selection, audit history, governance roles, rating and raw ids
     * in MiscellaneousData. As in the new-form builder, failures are logged and a partial object
     * is returned.
     */
    public JSONObject getBusinessTermJSONObject(int businessTermId, Map<String, String> map, String mode) throws Exception {
        JSONObject mainJsonObject = new JSONObject();
        try {
            BusinessTermsDao businessTermsDao = new BusinessTermsDao();
            BusinessTermVo businessTermForm = businessTermsDao.getBusinessTerm(businessTermId);
            boolean readonly = mode.equalsIgnoreCase("view");
            JSONObject rating = new JSONObject();
            // The rating is wrapped in its own object and added under "rating" at the end.
            rating.put("rating", businessTermForm.getRating());
            String dataCollectionTypeStr = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermForm.getDataCollectionTypeId() + "");
            String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermForm.getDataClassificationTypeId() + "");
            String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermForm.getDataObjectTypeId() + "");
            String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermForm.getMeaningCategoryTypeId() + "");
            String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatusId() + "");
            businessTermForm.setDataCollectionType(dataCollectionTypeStr);
            businessTermForm.setDataClassificationType(dataClassificationType);
            businessTermForm.setDataObjectType(dataObjectType);
            businessTermForm.setMeaningCategoryType(meaningCategoryType);
            businessTermForm.setStatus(status);

            WorkflowHelper workflowHelper = new WorkflowHelper(userDetails);
            JSONObject jsonObj = workflowHelper.getWorkFlowNameAndStage(businessTermId + "", AMMObjectTypes.BGM_TERM_ID);
            // The stage title replaces the workflow status when present, and the empty string
            // otherwise. The empty string is shown later as "No Status".
            if (jsonObj.has("statusTitle")) {
                businessTermForm.setWorkflowStatus(jsonObj.getString("statusTitle"));
            } else {
                businessTermForm.setWorkflowStatus("");
            }
            JSONArray btProperties = new JSONArray();
            int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
            btProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Term").put("value", businessTermForm.getBusinessTermName()).put("name", "businessTermName").put("readonly", readonly).put("required", "true"));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.definition")).put("value", businessTermForm.getDefinition() == null ? "" : businessTermForm.getDefinition()).put("name", "definition").put("readonly", readonly).put("required", "true").put("maxLength", maxDynamicLength));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.description")).put("value", businessTermForm.getDescription() == null ? "" : businessTermForm.getDescription()).put("name", "description").put("readonly", readonly).put("required", "true").put("maxLength", maxDynamicLength));
            btProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessterm.notes")).put("value", businessTermForm.getNotes() == null ? "" : businessTermForm.getNotes()).put("name", "notes").put("readonly", readonly).put("required", "true").put("maxLength", maxDynamicLength));
            btProperties.put(new JSONObject().put("type", "app-uploader").put("name", "termImage").put("url", "DocumentUploadHelper.jsp?documentModule=TERM_IMAGE").put("maxfiles", "1").put("readonly", readonly).put("required", "true").put("accept", ".gif, .png, .jpeg, .tiff, .jpg"));
            // The checkbox state comes only from an exact "Y"; a stored "y" or "N" leaves it
            // unchecked.
            btProperties.put(new JSONObject().put("type", "Boolean").put("label", "Acronym").put("value", Boolean.parseBoolean(businessTermForm.getAcronym())).put("name", "acronym").put("readonly", readonly).put("required", "true").put("checked", businessTermForm.getAcronym().equals("Y")));
            JSONArray auditHistory = new JSONArray();
            // User names are resolved from the creator and modifier ids. The audit section carries
            // both the raw ids (Created By, Last Modified By) and these names (the UserName
            // entries).
            final String createdByUserName = LoginDao.getUserNameById(businessTermForm.getAuditHistory().getCreatedBy());
            final String lastModifiedByUserName = LoginDao.getUserNameById(businessTermForm.getAuditHistory().getLastModifiedBy());
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", businessTermForm.getAuditHistory().getCreatedBy()).put("name", "createdBy").put("readonly", "true"));
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date").put("value", businessTermForm.getAuditHistory().getCreatedDate()).put("name", "createdDate").put("readonly", "true"));
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", businessTermForm.getAuditHistory().getLastModifiedBy()).put("name", "lastModifiedBy").put("readonly", "true"));
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date").put("value", businessTermForm.getAuditHistory().getLastModifiedDate()).put("name", "lastModifiedDate").put("readonly", "true"));
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By UserName").put("value", createdByUserName).put("name", "createdByUserName").put("readonly", "true"));
            auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By UserName").put("value", lastModifiedByUserName).put("name", "lastModifiedByUserName").put("readonly", "true"));
            LinkedHashMap<String, String> bgmTermClassificationTypeshm, bgmTermDataCollectionTypeshm, bgmTermObjectTypeshm, bgmTermMeaningCategoryTypeshm;
            bgmTermClassificationTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
            bgmTermDataCollectionTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
            bgmTermMeaningCategoryTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
            bgmTermObjectTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
            JSONArray miscellaneousProperties = new JSONArray();
            // Combo-boxes follow the same rules as the new form. In addition they carry the
            // read-only flag and a preselected value.
            if (map.get("BGM_DATA_CLASSIFICATION_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Classification").put("name", "dataClassificationType").put("readonly", readonly).put("required", "true");
                JSONArray options = new JSONArray();
                // The stored id is preselected only if it is not -1 and still exists as a key in
                // the master map. For example, id 4 with key "4" present gives value 4, while -1
                // or a deleted entry gives "".
                obj.put("value", businessTermForm.getDataClassificationTypeId() != -1 && bgmTermClassificationTypeshm.containsKey(businessTermForm.getDataClassificationTypeId() + "") ? businessTermForm.getDataClassificationTypeId() : "");
                if (bgmTermClassificationTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermClassificationTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }

            if (map.get("BGM_DATA_COLLECTION_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Collection Type").put("name", "dataCollectionType").put("readonly", readonly).put("required", "true");
                JSONArray options = new JSONArray();
                obj.put("value", businessTermForm.getDataCollectionTypeId() != -1 && bgmTermDataCollectionTypeshm.containsKey(businessTermForm.getDataCollectionTypeId() + "") ? businessTermForm.getDataCollectionTypeId() : "");
                if (bgmTermDataCollectionTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermDataCollectionTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }
            if (map.get("BGM_DATA_OBJECT_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Data Object Type").put("name", "dataObjectType").put("readonly", readonly).put("required", "true");
                JSONArray options = new JSONArray();
                obj.put("value", businessTermForm.getDataObjectTypeId() != -1 && bgmTermObjectTypeshm.containsKey(businessTermForm.getDataObjectTypeId() + "") ? businessTermForm.getDataObjectTypeId() : "");
                if (bgmTermObjectTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermObjectTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }
            if (map.get("BGM_MEANING_CATEGORY_TYPE").equals("true")) {
                JSONObject obj = new JSONObject().put("type", "Combo-Box").put("label", "Meaning Catogory Type").put("name", "meaningCategoryType").put("readonly", readonly).put("required", "true");
                JSONArray options = new JSONArray();
                obj.put("value", businessTermForm.getMeaningCategoryTypeId() != -1 && bgmTermMeaningCategoryTypeshm.containsKey(businessTermForm.getMeaningCategoryTypeId() + "") ? businessTermForm.getMeaningCategoryTypeId() : "");
                if (bgmTermMeaningCategoryTypeshm != null) {
                    for (Map.Entry<String, String> entry : bgmTermMeaningCategoryTypeshm.entrySet()) {
                        JSONObject option = new JSONObject();
                        option.put("text", entry.getValue());
                        option.put("value", Integer.parseInt(entry.getKey()));
                        options.put(option);
                    }
                    obj.put("options", options);
                    miscellaneousProperties.put(obj);
                }
            }

            // The value stays -1 here and is sent as sdiClassId in MiscellaneousData.
            int sdiClassId = -1;
            if (map.get("SDISTATUS").equalsIgnoreCase("true")) {
                // When sensitive-data classification is on, the term's own classification is
                // loaded by term id and object type. It honours the same read-only flag.
                mainJsonObject.put("classificationProperties", new SDIHelper(userDetails).getGlobalSDIJSON(businessTermId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), readonly));
            } else {
                mainJsonObject.put("classificationProperties", "");
            }
            DataStewardHelper dataStewardHelper = new DataStewardHelper();
            // Governance roles with their users are loaded for this specific term, and the
            // read-only flag is applied both when loading and when building the JSON.
            List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsers(Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), businessTermId, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), readonly);
            JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, readonly);
            JSONArray miscellaneousData = new JSONArray();

            // MiscellaneousData carries raw ids and flags that the properties sections do not
            // show, such as lookup ids, validity, steward id, hierarchy and source fields.
            miscellaneousData.put(new JSONObject().put("label", "Workflow Status").put("name", "workflowStatus").put("value", businessTermForm.getWorkflowStatus().equals("") ? "No Status" : businessTermForm.getWorkflowStatus()));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getDataObjectTypeId()).put("name", "dataObjectTypeId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getDataCollectionTypeId()).put("name", "dataCollectionTypeId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getMeaningCategoryTypeId()).put("name", "meaningCategoryTypeId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getDataClassificationTypeId()).put("name", "dataClassificationTypeId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.isValid()).put("name", "valid"));
            miscellaneousData.put(new JSONObject().put("type", "Image").put("label", "Term Image").put("value", businessTermForm.getTermImage()).put("name", "dataObjectTypeId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getDataStewardId()).put("name", "dataStewardId"));
            miscellaneousData.put(new JSONObject().put("value", sdiClassId).put("name", "sdiClassId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getTermHierarchy()).put("name", "termHierarchy"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getSourceId()).put("name", "sourceId"));
            miscellaneousData.put(new JSONObject().put("value", businessTermForm.getSourceReference()).put("name", "sourceReference"));
            mainJsonObject.put("dataGovernance", dataGovernance);
            mainJsonObject.put("BTProperties", btProperties);
            mainJsonObject.put("MiscellaneousData", miscellaneousData);
            mainJsonObject.put("MiscellaneousProperties", miscellaneousProperties);
            mainJsonObject.put("auditHistory", auditHistory);
            mainJsonObject.put("rating", rating);

        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
        }
        return mainJsonObject;
    }

    /**
     * Returns one page of terms from the hierarchy query. Paging and filters are passed straight
     * to the DAO. Any exception gives an empty list, and it is not logged.
     */
    public List<BusinessTermForm> getAllHeirarchyBusinessTermsByCategoryId(Connection con, boolean isUseConection, int pageSize, long rowCount, BusinessTermForm businessTermForm, JSONObject searchCriteria, JSONObject loadingOptions) {
        List<BusinessTermForm> businessTermsList;
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        try {
            businessTermsList = businessTermsDao.getAllHeirarchyBusinessTermsByCategoryId(con, isUseConection, pageSize, rowCount, businessTermForm, searchCriteria, loadingOptions);
        } catch (Exception e) {
            businessTermsList = new ArrayList<>();
        }
        return businessTermsList;
    }

    /**
     * Counts the terms that match the criteria, using the caller's connection when isUseConection
     * is true.
     */
    public int getAllHeirarchyBusinessTermsCount(Connection con, boolean isUseConection, JSONObject criteria, JSONObject loadingOptions) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        return businessTermsDao.getAllHeirarchyBusinessTermsCount(con, isUseConection, criteria, loadingOptions);
    }

    public int getAllHeirarchyBusinessTermsCount(Connection con, boolean isUseConection, String viewId, JSONObject criteria, JSONObject loadingOptions) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        return businessTermsDao.getAllHeirarchyBusinessTermsCount(con, isUseConection, criteria, loadingOptions);
    }

    /**
     * Count that also takes a view id, passing every argument through to the DAO's criteria-aware
     * count.
     */
    public int getAllHeirarchyBusinessTermsCountWithCriteria(Connection con, boolean isUseConection, String viewId, JSONObject criteria, JSONObject loadingOptions) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        return businessTermsDao.getAllHeirarchyBusinessTermsCountWithCriteria(con, isUseConection, viewId, criteria, loadingOptions);
    }

    /**
     * Loads all matching terms with no view and no paging (null, 0, 0), then sorts them by name.
     * On failure the error is logged and an empty list is returned.
     */
    public List getAllHeirarchyBusinessTerms(Connection con, boolean isUseConection, JSONObject criteria, JSONObject loadingOptions) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        List<BusinessTermForm> businessTermForms;
        try {
            businessTermForms = businessTermsDao.getAllHeirarchyBusinessTerms(con, isUseConection, null, 0, 0, criteria, loadingOptions);
        } catch (Exception ex) {
            LogManager.getLogger(BusinessTermsHelper.class.getName()).error("Exception Occured: ", ex);
            businessTermForms = new ArrayList<>();
        }
        if (businessTermForms != null && businessTermForms.size() > 1) {
            // The comparator upper-cases both names and then compares ignoring case, so order is
            // case-insensitive. For example, "beta", "Alpha" and "ALPHA2" sort as Alpha, ALPHA2,
            // beta. Lists of size 0 or 1 skip sorting.
            Collections.sort(businessTermForms, (b1, b2) -> b1.getBusinessTermName().toUpperCase().compareToIgnoreCase(b2.getBusinessTermName().toUpperCase()));
        }
        return businessTermForms;
    }

    /**
     * Turns search criteria into a query predicate and its bind values. It first removes the
     * loading-control keys (key values, associations, workflow status, row count, page size) from
     * the caller's JSONObject itself, so the caller's object is changed. It returns null when
     * criteria is null or the DAO throws IllegalArgumentException, which is logged.
     */
    private Pair<String, List<Object>> getPredicates(BusinessTermsDao dao, JSONObject criteria, boolean isCompactView) throws NotSupportedException {
        Pair<String, List<Object>> queryPredicatePkg = null;
        if (criteria != null) {
            if (criteria.has("loadKeyValues")) {
                criteria.remove("loadKeyValues");
            }
            if (criteria.has("loadAssociations")) {
                criteria.remove("loadAssociations");
            }
            if (criteria.has("loadWorkflowStatus")) {
                criteria.remove("loadWorkflowStatus");
            }
            if (criteria.has("rowCount")) {
                criteria.remove("rowCount");
            }
            if (criteria.has("pageSize")) {
                criteria.remove("pageSize");
            }
            try {
                queryPredicatePkg = dao.getQueryPredicate(criteria, isCompactView);
            } catch (IllegalArgumentException ex) {
                logger.error("Exception Occured: ", ex);
            }
        }
        return queryPredicatePkg;
    }

    /**
     * Reassigns a term's data steward by exact name. The stored term is loaded, its steward id is
     * replaced, and getUpdatedData refreshes all display names so the history text shows names.
     * Unlike loadIds, there is no case-insensitive fallback and no -1 default here, so the name
     * must match a master entry. An EDIT history event follows a successful update.
     */
    public RequestStatus updateDataSteward(BusinessTermForm businessTermForm) {

        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo businessTerm = businessTermsDao.getBusinessTerm(Integer.parseInt(businessTermForm.getBusinessTermId() + ""));
        int dataStewardId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessTermForm.getDataStewardName()));
        businessTerm.setDataStewardId(dataStewardId);
        businessTerm = getUpdatedData(businessTerm);
        RequestStatus requestStatus = businessTermsDao.updateBusinessTerm(businessTerm);
        if (requestStatus.isRequestSuccess()) {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessTerm.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), userDetails.getUserId());
        }
        return requestStatus;

    }

    /**
     * Changes only the status of a stored term. The name is resolved by exact match, the display
     * names are refreshed, the term is saved and EDIT history is recorded on success. This follows
     * the same pattern as updateDataSteward.
     */
    public RequestStatus updateBusinessTermStatus(BusinessTermForm businessTermForm) {

        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo BTForm = businessTermsDao.getBusinessTerm(Integer.parseInt(businessTermForm.getBusinessTermId() + ""));
        int statusId = Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatus()));
        BTForm.setStatusId(statusId);
        BTForm = getUpdatedData(BTForm);
        RequestStatus requestStatus = businessTermsDao.updateBusinessTerm(BTForm);
        if (requestStatus.isRequestSuccess()) {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, BTForm.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), userDetails.getUserId());
        }
        return requestStatus;

    }

    /**
     * Overwrites the stored term's ten flex fields and sensitive-data flag with the caller's
     * values, null included, and saves. It writes no history event and fires no trigger.
     */
    public RequestStatus updateMiscellaneous(BusinessTermForm businessTermForm) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo existedBusinessTermForm = businessTermsDao.getBusinessTerm(Integer.parseInt(businessTermForm.getBusinessTermId() + ""));

        existedBusinessTermForm.setUserDefinedField_1(businessTermForm.getUserDefinedField_1());
        existedBusinessTermForm.setUserDefinedField_2(businessTermForm.getUserDefinedField_2());
        existedBusinessTermForm.setUserDefinedField_3(businessTermForm.getUserDefinedField_3());
        existedBusinessTermForm.setUserDefinedField_4(businessTermForm.getUserDefinedField_4());
        existedBusinessTermForm.setUserDefinedField_5(businessTermForm.getUserDefinedField_5());
        existedBusinessTermForm.setUserDefinedField_6(businessTermForm.getUserDefinedField_6());
        existedBusinessTermForm.setUserDefinedField_7(businessTermForm.getUserDefinedField_7());
        existedBusinessTermForm.setUserDefinedField_8(businessTermForm.getUserDefinedField_8());
        existedBusinessTermForm.setUserDefinedField_9(businessTermForm.getUserDefinedField_9());
        existedBusinessTermForm.setUserDefinedField_10(businessTermForm.getUserDefinedField_10());
        existedBusinessTermForm.setSDIenabled(businessTermForm.isSDIenabled());

        RequestStatus requestStatus = businessTermsDao.updateBusinessTerm(existedBusinessTermForm);
        return requestStatus;
    }

    /**
     * Returns the stored term as the DAO returns it. Lookup ids are not resolved to names, unlike
     * viewBusinessTerm.
     */
    public BusinessTermVo getMiscellaneous(int businessTermId) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermVo businessTermForm = businessTermsDao.getBusinessTerm(businessTermId);
        return businessTermForm;
    }

    /**
     * Builds the read-only view of the ten flex fields. Labels come from the English language
     * bundle and values are the stored text as is, with each field capped at the shared dynamic
     * length.
     */
    public JSONObject getBusinessTermUserDefinedFieldsJSON(int businessTermId) throws Exception {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        JSONObject jsonObject = new JSONObject();
        JSONArray userDefinedFields = new JSONArray();
        BusinessTermVo businessTermForm = businessTermsDao.getBusinessTerm(businessTermId);
        int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();

        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field1")).put("value", businessTermForm.getUserDefinedField_1()).put("name", "userDefinedField_1").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field2")).put("value", businessTermForm.getUserDefinedField_2()).put("name", "userDefinedField_2").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field3")).put("value", businessTermForm.getUserDefinedField_3()).put("name", "userDefinedField_3").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field4")).put("value", businessTermForm.getUserDefinedField_4()).put("name", "userDefinedField_4").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field5")).put("value", businessTermForm.getUserDefinedField_5()).put("name", "userDefinedField_5").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field6")).put("value", businessTermForm.getUserDefinedField_6()).put("name", "userDefinedField_6").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field7")).put("value", businessTermForm.getUserDefinedField_7()).put("name", "userDefinedField_7").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field8")).put("value", businessTermForm.getUserDefinedField_8()).put("name", "userDefinedField_8").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field9")).put("value", businessTermForm.getUserDefinedField_9()).put("name", "userDefinedField_9").put("readonly", true).put("maxLength", maxDynamicLength));
        userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.flexfields.field10")).put("value", businessTermForm.getUserDefinedField_10()).put("name", "userDefinedField_10").put("readonly", true).put("maxLength", maxDynamicLength));

        jsonObject.put("userDefinedFields", userDefinedFields);

        return jsonObject;
    }

    /**
     * Saves the support-file record through the DAO. If the DAO throws, a fresh RequestStatus is
     * returned and the exception is not logged.
     */
    public RequestStatus saveBGMSupportFiles(ObjectDocumentVO resourcevo) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        try {
            return businessTermsDao.saveBGMSupportFiles(resourcevo);
        } catch (Exception e) {
            return new RequestStatus();
        }

    }

    /**
     * Returns the key values for an object and its type id. On any failure the error is logged and
     * null is returned, not an empty list.
     */
    public List<KeyValue> getKeyValues(String objectId, String ObjectTypeId) {
        List<KeyValue> list = null;
        MasterBagDao masterBagDao = new MasterBagDao();
        try {
            list = masterBagDao.retrieveKeyValue(objectId, ObjectTypeId);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return list;
    }

    /**
     * Returns the per-lookup enable switches, as "true" or other strings, that the form builders
     * read by key.
     */
    public Map<String, String> getBGMTermsEnableStatus(JSONObject jsonObj) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        Map<String, String> map = businessTermDAO.getBGMTermsEnableStatus(jsonObj);
        return map;
    }

    /**
     * The steward name is resolved by exact match before asking for the terms tied to that
     * steward.
     */
    public JSONArray getDataStewardAssocterms(String dataStewardName) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        JSONArray map = businessTermDAO.getDataStewardAssocterms(MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName));
        return map;
    }

    public String getBusinessTermHierarchyPath(String businessTermId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        String path = businessTermDAO.getBusinessTermHierarchyPath(businessTermId);
        return path;
    }

    public List<JSONObject> getStatusCountByCategoryid(String categoryId, String type) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        List<JSONObject> statusCount = businessTermsDao.getStatusCountByCategoryid(categoryId, type);
        return statusCount;
    }

    public List<JSONObject> getStatusCountForFilterdGrid(String selectedLetter) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        List<JSONObject> statusAllCount = businessTermsDao.getStatusCountForFilterdGrid(selectedLetter);
        return statusAllCount;
    }

    /**
     * Same lookup as getKeyValues, logging DAO and other exceptions separately. It also returns
     * null on failure.
     */
    public List<KeyValue> getKeyValuesByCategoryid(String objId, String mtdId) {
        List<KeyValue> projlist = null;
        MasterBagDao mbDao = new MasterBagDao();
        try {
            projlist = mbDao.retrieveKeyValue(objId, mtdId);
        } catch (DaoException ex) {
            logger.error("Exception Occured: ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured: ", e);
        }
        return projlist;
    }

    /**
     * Deletes terms by id and then removes everything hanging off them. Dependent cleanup runs
     * only after the DAO delete succeeds. Ids must be numeric text, because they are parsed to
     * Integer for the cleanup calls.
     */
    public RequestStatus deleteBusinessTerm(Connection con, boolean isUseConnection, List<String> businessTermIds) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        String docPath = ApplicationUtil.getDocumentsBasePath();
        RequestStatus result = businessTermDAO.deleteBusinessTerm(con, isUseConnection, businessTermIds);
        // Term documents are kept in one folder per term id under the documents base path, in
        // Business_Glossary, then Terms, then the id.
        String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR + "Terms" + ApplicationUtil.AMM_FILE_SEPERATOR;
        RequestStatus docDelresult = new RequestStatus();
        if (result != null && result.isRequestSuccess()) {
            List<Integer> termIds = businessTermIds.stream()
                    .map(Integer::parseInt)
                    .collect(Collectors.toList());
            KeyValueHelper keyValueHelper = new KeyValueHelper();
            // Key values, workflow status (marked DELETED) and history are removed inside the
            // caller's connection setting. Role assignments are removed with the connection and a
            // fixed true flag.
            keyValueHelper.deleteKeyValues(termIds, AMMObjectTypes.BGM_TERM_ID, con, isUseConnection);
            WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
            workFlowNodeHelper.deleteWorkFlowStatus(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), WorkflowNode.ActionPerformed.DELETED, con, isUseConnection);
            HistoryDAO.deleteHistoryEvents(termIds, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), con, isUseConnection);
            RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
            groupsHelper.deleteAssignedObject(businessTermIds, AMMObjectTypes.BGM_TERM_ID, con, true);
            // A term's folder is deleted only if it exists. The success status is set inside this
            // loop, once per id.
            for (int i = 0; businessTermIds.size() > i; i++) {
                String absPath = saveFilePath + businessTermIds.get(i);
                File folderPath = new SaferFile(absPath);
                if (folderPath.exists()) {
                    ApplicationUtil.deleteFolder(absPath);
                }
                docDelresult.setRequestSuccess(true);
                docDelresult.setStatusMessage("BusinessTerm deleted Successfully");
            }
        } else {
            // A null or failed DAO result is reported as an invalid id, and no cleanup runs.
            docDelresult.setRequestSuccess(false);
            docDelresult.setStatusMessage("BusinessTermId is Invalid");
        }

        return docDelresult;
    }

    /**
     * The status is marked successful only when the DAO finds a term with that name in the
     * category. Otherwise it is left at RequestStatus's default. The businessTermId argument is
     * passed through to the DAO check.
     */
    public RequestStatus isBusinessTermExists(String categoryId, String name, String businessTermId) {
        boolean result;
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        RequestStatus reqStatus = new RequestStatus();
        result = businessTermDAO.isBusinessTermExists(categoryId, name, businessTermId);

        if (result) {
            reqStatus.setRequestSuccess(result);
        }
        return reqStatus;
    }

    /**
     * Value-object counterpart of loadIds. It resolves the same six lookups with the same
     * case-insensitive steward fallback and -1 default. It does not normalise acronym, publish or
     * flex fields.
     */
    public BusinessTermVo loadIdValues(BusinessTermVo businessTermForm) {
        String dataCollectionTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, businessTermForm.getDataCollectionType());
        String dataClassificationTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, businessTermForm.getDataClassificationType());
        String dataObjectTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, businessTermForm.getDataObjectType());
        String meaningCategoryTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, businessTermForm.getMeaningCategoryType());
        String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessTermForm.getStatus());
        String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessTermForm.getDataStewardName());
        // fall back to a case-insensitive match on the steward name
        if (stewardId == null || stewardId.equals("-1")) {
            LinkedHashMap<String, String> typeDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "NAME");
            for (Map.Entry<String, String> entry : typeDetails.entrySet()) {
                String key = entry.getKey();
                if (key.equalsIgnoreCase(businessTermForm.getDataStewardName())) {
                    stewardId = typeDetails.get(key);
                    break;
                }
            }
        }
        businessTermForm.setDataCollectionTypeId(Integer.parseInt(dataCollectionTypeId == null ? "-1" : dataCollectionTypeId));
        businessTermForm.setDataClassificationTypeId(Integer.parseInt(dataClassificationTypeId == null ? "-1" : dataClassificationTypeId));
        businessTermForm.setDataObjectTypeId(Integer.parseInt(dataObjectTypeId == null ? "-1" : dataObjectTypeId));
        businessTermForm.setMeaningCategoryTypeId(Integer.parseInt(meaningCategoryTypeId == null ? "-1" : meaningCategoryTypeId));
        businessTermForm.setStatusId(Integer.parseInt(statusId == null ? "-1" : statusId));
        businessTermForm.setDataStewardId(Integer.parseInt(stewardId == null ? "-1" : stewardId));
        return businessTermForm;
    }

    /**
     * Resolves names to ids and saves the VO. It records no history and fires no trigger.
     */
    public RequestStatus updateBusinessTermDefinitionValues(BusinessTermVo businessTermForm) throws IllegalAccessException, InvocationTargetException {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        businessTermForm = loadIdValues(businessTermForm);
        RequestStatus requestStatus = businessTermsDao.updateBusinessTerm(businessTermForm);
        return requestStatus;
    }

    /**
     * Resolves every VO in place, then saves them all in one batch update through a DAO that
     * carries the acting user.
     */
    public RequestStatus updateBusinessTermDefinitionValues(List<BusinessTermVo> businessTermForms) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        for (BusinessTermVo businessTermForm : businessTermForms) {
            businessTermForm = loadIdValues(businessTermForm);
        }
        RequestStatus requestStatus = businessTermsDao.updateBusinessTerms(businessTermForms);
        return requestStatus;
    }

    public String getTermImage(int businessTermId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        return businessTermDAO.getTermImage(businessTermId);
    }

    public JSONObject getStatusForBusinessTerm(int businessTermId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        JSONObject object = businessTermDAO.getStatusForBusinessTerm(businessTermId);
        return object;
    }

    /**
     * Builds the status legend used by status charts. There is one entry per status key value,
     * each with its key, colour and a "Percentage" that holds the matching COUNT string, plus a
     * grey "N/A" entry. jObjectList rows must carry numeric "STATUS" text and a "COUNT".
     */
    public JSONArray getkeyList(List<JSONObject> jObjectList) {
        List<KeyValue> projlist = getKeyValuesByCategoryid(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID, AMMObjectTypes.MT_DEFINITION_ID);
        JSONArray keysList = new JSONArray();
        try {
            for (int i = 0; i < projlist.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("Status", projlist.get(i).getKey());
                obj.put("color", projlist.get(i).getValue());
                obj.put("Percentage", 0);
                for (int j = 0; j < jObjectList.size(); j++) {
                    // A count is copied only when the key value's id equals the row's STATUS and
                    // the key value is published. For example, key id 2 published and row
                    // {STATUS:"2", COUNT:"7"} gives "7". If several rows match, the last one wins,
                    // and no match leaves 0.
                    if (projlist.get(i).getId() == Integer.parseInt(jObjectList.get(j).getString("STATUS")) && projlist.get(i).isPublished()) {
                        obj.put("Percentage", jObjectList.get(j).getString("COUNT"));
                    }
                }
                keysList.put(obj);
            }
            // Rows with STATUS "-1" count as terms with no status and feed the final N/A entry.
            // Rows whose JSON cannot be read are skipped without logging.
            JSONObject obj = new JSONObject();
            obj.put("Status", "N/A");
            obj.put("color", "#dbdbdb");
            obj.put("Percentage", 0);
            jObjectList.forEach(jsonObj -> {
                try {
                    if (jsonObj.getString("STATUS").equalsIgnoreCase("-1")) {
                        obj.put("Percentage", jsonObj.getString("COUNT"));
                    }
                } catch (JSONException e) {
                }
            });
            keysList.put(obj);
        } catch (JSONException ex) {
            logger.error("Exception Occured: ", ex);
        }
        return keysList;
    }

    /**
     * Returns the term's audit details as a JSON string, with both dates reformatted through
     * CommonDao. A JSON error while reformatting is logged, and the object is returned with
     * whatever dates it holds.
     */
    public String loadauditDetailsCellGrid(final String businessTermId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        CommonDao CDao = new CommonDao();
        JSONObject historyDetails = businessTermDAO.loadauditDetailsCellGrid(businessTermId, AMMObjectTypes.BGM_TERM_ID);
        try {
            historyDetails.put("createdDate", CDao.getFormatedDateSS(historyDetails.get("createdDate").toString()));
            historyDetails.put("lastModifiedDate", CDao.getFormatedDateSS(historyDetails.get("lastModifiedDate").toString()));
        } catch (JSONException ex) {
            logger.error("Exception Occured: ", ex);
        }
        return historyDetails.toString();
    }

    public JSONArray getKVIDAssignedObjs(String kvId, String objectId, String objectTypeId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        JSONArray jsonArray = businessTermDAO.getKVIDAssignedObjs(kvId, objectId, objectTypeId);
        return jsonArray;
    }

    public RequestStatus updateKVIDAssignedObjs(String kvId, String objectId, String objectTypeId) {
        BusinessTermsDao businessTermDAO = new BusinessTermsDao();
        RequestStatus result = businessTermDAO.updateKVIDAssignedObjs(kvId, objectId, objectTypeId);
        return result;
    }

    /**
     * Fills the display-name fields of a stored term from its ids: five lookup types plus the
     * steward name. It mutates and returns the same object, and the update paths call it before
     * writing history.
     */
    public BusinessTermVo getUpdatedData(BusinessTermVo existedBusinessTermForm) {
        String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, existedBusinessTermForm.getDataCollectionTypeId() + "");
        String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, existedBusinessTermForm.getDataClassificationTypeId() + "");
        String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, existedBusinessTermForm.getDataObjectTypeId() + "");
        String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, existedBusinessTermForm.getMeaningCategoryTypeId() + "");
        String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, existedBusinessTermForm.getStatusId() + "");
        String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, existedBusinessTermForm.getDataStewardId() + "");
        existedBusinessTermForm.setDataCollectionType(dataCollectionType);
        existedBusinessTermForm.setDataClassificationType(dataClassificationType);
        existedBusinessTermForm.setDataObjectType(dataObjectType);
        existedBusinessTermForm.setMeaningCategoryType(meaningCategoryType);
        existedBusinessTermForm.setStatus(status);
        existedBusinessTermForm.setDataStewardName(dataStewardName);
        return existedBusinessTermForm;
    }

    public List<AssociatedBusinessTerms> getAssociatedBusinessTerms(int businessTermId) {
        AssociatedBusinessTermsDao associatedBusinessTermsDao = new AssociatedBusinessTermsDao();
        return associatedBusinessTermsDao.getAssociatedBusinessTerms(businessTermId);
    }

    public List<AssociatedTechnicalMetadata> getAssociatedTechMetadata(int businessTermId) {
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        return associatedTechnicalMetadataDao.getAssociatedTechnicalMetadata(businessTermId);
    }
    
    /**
     * Builds a map from each term id to its associated terms, making one DAO query per id. The
     * technical-metadata overload below uses a single batched call instead.
     */
    public Map<Integer, List<AssociatedBusinessTerms>> getAssociatedBusinessTerms(List<Integer> businessTermIds) {       
        Map<Integer, List<AssociatedBusinessTerms>> assocBusList = new HashMap<>();
        businessTermIds.forEach(busTermId -> assocBusList.put(busTermId, getAssociatedBusinessTerms(busTermId.intValue())));
        return assocBusList;
    }
    
    public Map<Integer, List<AssociatedTechnicalMetadata>> getAssociatedTechMetadata(List<Integer>  businessTermIds) {
        AssociatedTechnicalMetadataDao associatedTechnicalMetadataDao = new AssociatedTechnicalMetadataDao();
        return associatedTechnicalMetadataDao.getAssociatedTechnicalMetadata(businessTermIds);
    }

    /**
     * Exports one term to an .xlsx file in the API exports folder and returns its path in the
     * status user object under OUTPUT_FILE_PATH. Any failure, including a name that would resolve
     * outside the folder, is logged and reported as "Failed to Export".
     */
    public RequestStatus exportBusinessTerm(int businessTermId, String businessTermName) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            BusinessTermsDao businessTDao = new BusinessTermsDao();
            Workbook workbook = businessTDao.downloadBusinesTerm(String.valueOf(businessTermId), userDetails);

            String exportDir = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS";
            // The file name is the term name followed by the current epoch milliseconds, for
            // example "Revenue" plus the millis plus ".xlsx". This keeps repeated exports of the
            // same term apart.
            String path = exportDir + ApplicationUtil.AMM_FILE_SEPERATOR + businessTermName + new Date().getTime() + ".xlsx";
            File file = new File(path);
            // The resolved path must sit inside the exports folder before anything is created. A
            // term name containing path segments such as "../" fails this check.
            if (!isInsideFolder(new File(exportDir), file)) {
                throw new IllegalArgumentException("Invalid business term name for export");
            }
            // Missing parent folders and the file are created first. Failures are only logged at
            // debug level, and the stream open below then raises any real error.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                if (!file.createNewFile()) {
                    logger.debug("Failed to create file");
                }
            }
            // try-with-resources closes the stream even if writing the workbook throws.
            try (FileOutputStream fos = new FileOutputStream(path)) {
                workbook.write(fos);
                fos.flush();
            }
            HashMap<String, String> userObject = new HashMap<>();
            userObject.put("OUTPUT_FILE_PATH", path);
            requestStatus.setUserObject(userObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("BusinessTerm Exported Successfully");
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to Export");
            logger.error("Exception occured in exportCatalog ", e);
        }
        return requestStatus;

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. For
     * example, base /docs/APIEXPORTS with target /docs/APIEXPORTS/Revenue1.xlsx passes. Target
     * /docs/Revenue1.xlsx fails, and so does the folder itself.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        Path base = folder.getCanonicalFile().toPath();
        Path target = file.getCanonicalFile().toPath();
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * Imports one term from a spreadsheet into the given catalog. The workbook header must match
     * the template, the "Business Term" cell must be non-blank after trimming, and the name must
     * pass the character check. Only then is the row saved through saveImportedBusinessTerm.
     */
    public RequestStatus importBusinessTerm(int catalogId, String filePath) {
        try {
            RequestStatus requestStatus;
            BGMExcelHandler exHandler = new BGMExcelHandler(filePath);
            boolean isHeadereMatched = exHandler.isTermHeaderMatched();
            if (isHeadereMatched) {
                Map<String, String> dataList = exHandler.getTermSheetDataAsList();
                // A blank name after trimming (for example "   ") fails the import before any
                // lookup or save.
                if (dataList.get("Business Term").trim() == null || "".equals(dataList.get("Business Term").trim()) || dataList.get("Business Term").trim().isEmpty()) {
                    return new RequestStatus(false, "Failed to Import Excel");

                }
                Pattern p = Pattern.compile("[^\\p{L}\\p{M}\\p{N}\\s/_-]"); // only letters, marks, digits, whitespace, '/', '_' and '-' are allowed
                Matcher m = p.matcher(dataList.get("Business Term").trim());
                // find() looks for any single disallowed character. For example, "Net
                // Sales/Region_2" passes, while "Sales (EU)" fails on the parenthesis.
                boolean b = m.find();
                if (!b) {
                    requestStatus = saveImportedBusinessTerm(catalogId, dataList, exHandler);
                    // On success the caller gets a fixed message, so the term id placed in the
                    // user object by saveImportedBusinessTerm does not reach the caller from here.
                    if (requestStatus.isRequestSuccess()) {
                        return new RequestStatus(true, "Excel Imported Sucessfully.");
                    } else {
                        return requestStatus;
                    }
                } else {
                    return new RequestStatus(false, "Failed to Import Excel");
                }
            } else {
                return new RequestStatus(false, "Excel header does not match with default Template.");
            }
        } catch (InvalidFormatException ex) {
            RequestStatus requestStatus = new RequestStatus(false, ex.getMessage());
            logger.error(ex.getMessage(), ex);
            return requestStatus;
        }
    }

    /**
     * Maps one spreadsheet row onto a new VO and saves it. The term is inserted when no term with
     * that name exists in the category, and updated in place otherwise. Long text and flex fields
     * go through the DAO's length validation. On success the status user object is set to the term
     * id in both branches.
     */
    public RequestStatus saveImportedBusinessTerm(int categoryId, Map<String, String> dataList, BGMExcelHandler exHandler) {
        BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
        BusinessTermVo businessTermForm = new BusinessTermVo();

        // The existing term's id comes from a lookup by category and trimmed name. A returned 0
        // means no such term exists and selects the insert path below.
        Integer busTermId = businessglossarydao.checkTermisExistsOrNot(String.valueOf(categoryId), dataList.get("Business Term").trim());
        businessTermForm.setCatalogId(categoryId);
        businessTermForm.setBusinessTermId(busTermId);
        businessTermForm.setBusinessTermName(dataList.get("Business Term").trim());
        businessTermForm.setDefinition(businessglossarydao.maxLengthValidation(dataList.get("Definition")));
        businessTermForm.setDescription(businessglossarydao.maxLengthValidation(dataList.get("Description")));
        businessTermForm.setNotes(businessglossarydao.maxLengthValidation(dataList.get("Notes")));
        // A blank or missing Acronym cell becomes "N". Otherwise the same "1"/"Y" rule as loadIds
        // applies, so "y" gives "Y" and "no" gives "N".
        if (!"".equalsIgnoreCase(dataList.get("Acronym")) && dataList.get("Acronym") != null) {
            businessTermForm.setAcronym(!"1".equalsIgnoreCase(dataList.get("Acronym")) && !"Y".equalsIgnoreCase(dataList.get("Acronym")) ? "N" : "Y");
        } else {
            businessTermForm.setAcronym("N");
        }
        // Imported terms are always saved unpublished.
        businessTermForm.setPublish("N");
        // Lookups use exact names with no case-insensitive steward fallback, and misses become -1.
        // The raw cell text is also stored in the name fields below.
        String dataCollectionTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, dataList.get("Data Collection Type"));
        String dataClassificationTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, dataList.get("Classification"));
        String dataObjectTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, dataList.get("Data Object Type"));
        String meaningCategoryTypeId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, dataList.get("Meaning Category Type"));
        String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, dataList.get("Status"));
        String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataList.get("Data Steward"));
        businessTermForm.setDataCollectionTypeId(Integer.parseInt(dataCollectionTypeId == null ? "-1" : dataCollectionTypeId));
        businessTermForm.setDataClassificationTypeId(Integer.parseInt(dataClassificationTypeId == null ? "-1" : dataClassificationTypeId));
        businessTermForm.setDataObjectTypeId(Integer.parseInt(dataObjectTypeId == null ? "-1" : dataObjectTypeId));
        businessTermForm.setMeaningCategoryTypeId(Integer.parseInt(meaningCategoryTypeId == null ? "-1" : meaningCategoryTypeId));
        businessTermForm.setStatusId(Integer.parseInt(statusId == null ? "-1" : statusId));
        businessTermForm.setDataStewardId(Integer.parseInt(stewardId == null ? "-1" : stewardId));
        businessTermForm.setDataCollectionType(dataList.get("Data Collection Type"));
        businessTermForm.setDataClassificationType(dataList.get("Classification"));
        businessTermForm.setDataObjectType(dataList.get("Data Object Type"));
        businessTermForm.setMeaningCategoryType(dataList.get("Meaning Category Type"));
        businessTermForm.setStatus(dataList.get("Status"));
        businessTermForm.setDataStewardName(dataList.get("Data Steward"));
        // user-defined (flex) fields
        businessTermForm.setUserDefinedField_1(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_1")));
        businessTermForm.setUserDefinedField_2(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_2")));
        businessTermForm.setUserDefinedField_3(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_3")));
        businessTermForm.setUserDefinedField_4(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_4")));
        businessTermForm.setUserDefinedField_5(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_5")));
        businessTermForm.setUserDefinedField_6(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_6")));
        businessTermForm.setUserDefinedField_7(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_7")));
        businessTermForm.setUserDefinedField_8(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_8")));
        businessTermForm.setUserDefinedField_9(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_9")));
        businessTermForm.setUserDefinedField_10(businessglossarydao.maxLengthValidation(dataList.get("USER_DEFINED_10")));
        // A second helper carries the same user, so history and triggers in the insert and update
        // paths are stamped with the importer's id.
        BusinessTermsHelper businesstermshelper = new BusinessTermsHelper();
        businesstermshelper.setUserDetails(userDetails);
        RequestStatus requestStatus;
        if (businessTermForm.getBusinessTermId() == 0) {
            requestStatus = businesstermshelper.insertBusinessTerm(businessTermForm);
            // The three association columns are applied only for workbooks older than the
            // benchmark version. Each is linked to the id generated by the insert.
            if (requestStatus.isRequestSuccess() && exHandler.getImportVersion() < NEW_IMPORT_BENCHMARK_VERSION) {
                businessglossarydao.checkAssociateTermsForTerm(dataList.get("Associated Business Terms"), categoryId, Integer.parseInt(requestStatus.getUserObject().toString()));
                businessglossarydao.checkAssociateMetadataForTerm(dataList.get("Associated Technical Metadata"), Integer.parseInt(requestStatus.getUserObject().toString()));
                businessglossarydao.checkAssociatePoliciesForTerm(dataList.get("Associated Business Policies"), categoryId, Integer.parseInt(requestStatus.getUserObject().toString()));
            }
        } else {
            // Existing terms go through updateBusinessTermOnTermId, which also clears their
            // workflow status and records EDIT history.
            requestStatus = businesstermshelper.updateBusinessTermOnTermId(businessTermForm);
            if (requestStatus.isRequestSuccess() && exHandler.getImportVersion() < NEW_IMPORT_BENCHMARK_VERSION) {
                businessglossarydao.checkAssociateTermsForTerm(dataList.get("Associated Business Terms"), categoryId, busTermId);
                businessglossarydao.checkAssociateMetadataForTerm(dataList.get("Associated Technical Metadata"), busTermId);
                businessglossarydao.checkAssociatePoliciesForTerm(dataList.get("Associated Business Policies"), categoryId, busTermId);
            }
        }

        // For inserts, insertBusinessTerm has already copied the generated id into the VO, so this
        // sets the id for new and existing terms alike.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setUserObject(businessTermForm.getBusinessTermId());
        }

        return requestStatus;
    }

    public RequestStatus validateBusinessTerm(BusinessTermForm businessTerm) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        return businessTermsDao.validateBusinessTerm(businessTerm);
    }
    
    public List<BusinessTermVo> getAllBusinessTermsByIds(List<String> busTermIds) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        return businessTermsDao.getAllBusinessTermsByIds(busTermIds);
    }

    /**
     * Lists the terms that reference this term, found by looking for association sources where
     * both sides are the term object type. No sources gives an empty list without touching the
     * DAO.
     */
    public List<BusinessTermVo> getTermUsedTerms(int termId) {
        ADSAssociationHelper associationHelper = new ADSAssociationHelper();
        List<String> sourceIds = associationHelper.getAssociationSourceIds(termId + "", AMMObjectTypes.BGM_TERM_ID, AMMObjectTypes.BGM_TERM_ID);
        if (sourceIds != null && !sourceIds.isEmpty()) {
            return getAllBusinessTermsByIds(sourceIds);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds minimal forms carrying only the id and publish flag ("Y" or "N"), one per id, and
     * hands them to the DAO in one batch.
     */
    public RequestStatus updatePublishStatus(List<Integer> businessTermIds, boolean publish) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        BusinessTermForm businessTerm = null;
        List<BusinessTermForm> busTermsList = new ArrayList<>();
        for (int i = 0; i < businessTermIds.size(); i++) {
            businessTerm = new BusinessTermForm();
            businessTerm.setPublish(publish ? "Y" : "N");
            businessTerm.setBusinessTermId(businessTermIds.get(i));
            busTermsList.add(businessTerm);
        }
        return businessTermsDao.updatePublishStatus(busTermsList);
    }

    public String getAllBusinessTerms() {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        return businessTermsDao.getAllBusinessTerms();
    }

    public Map<String, Integer> getBusinessTermIdByPath() {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao();
        return businessTermsDao.getBusinessTermIdByPath();
    }
    
    /**
     * Paged, view-aware term list. Any exception gives an empty list and is not logged.
     */
    public List getAllHeirarchyBusinessTerms(Connection con, boolean isUseConnection, Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) {
        List<BusinessTermForm> businessTermForms;
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        try{
            businessTermForms = businessTermsDao.getAllHeirarchyBusinessTerms(con, isUseConnection, viewId, pageSize, rowCount, searchCriteria, loadingOptions);
        }catch(Exception ex){
            businessTermForms = new ArrayList<>();
        }
        return businessTermForms;
    }

    /**
     * Contributor statistics, limited according to the user-assignment setting for this module.
     */
    public JSONArray loadContributorsForBGM() {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        return businessTermsDao.loadContributorsForBGM(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
    }
    
    /**
     * Monthly creation counts for the object type between the two dates, under the same
     * user-assignment setting.
     */
    public JSONArray loadCreationTrendbyMonths(String objectTypeId, LocalDateTime startDate, LocalDateTime  endDate) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
        return businessTermsDao.loadCreationTrendbyMonths(objectTypeId, startDate, endDate, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
    }

    /**
     * Governance-responsibility summary. On failure the error is logged and an empty array is
     * returned.
     */
    public JSONArray loadBusinessTermsGovernanceResponsibilities() {
        try{
            BusinessTermsDao businessTermsDao = new BusinessTermsDao(userDetails);
            return businessTermsDao.loadBusinessTermsGovernanceResponsibilities(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
        }catch(Exception e){
            logger.error("Exception occured in loadBusinessTermsGovernanceResponsibilities ",e);
            return new JSONArray();
        }
    }


    /**
     * Looks up a term id by catalog and name, passing DAO exceptions on to the caller.
     */
    public int getBusinessObjectId(String catalogId, String name) throws Exception{
        return new BusinessTermsDao().getBusinessObjectId(catalogId,name);
    }
    /**
     * Deletes a single term through the DAO only. This path does not run the key-value, workflow,
     * history, role or folder cleanup done by the list version above.
     */
    public RequestStatus deleteBusinessTerm(int businessTermId) {
        RequestStatus requestStatus = new RequestStatus();
        requestStatus=new BusinessTermsDao().deleteBusinessTerm(businessTermId);
        return requestStatus;
    }
    
    /**
     * Converts the ids to strings and calls the DAO list delete with no shared connection. The
     * dependent cleanup in deleteBusinessTerm(Connection, ...) is not run here.
     */
    public RequestStatus deleteBusinessTerms(List<Integer> businessObjectIds){
        RequestStatus requestStatus=new RequestStatus();
        List<String> businessTermIds =businessObjectIds.stream().map(Object::toString)
                    .collect(Collectors.toList());
        requestStatus=new BusinessTermsDao().deleteBusinessTerm(businessTermIds,null,false);
        return requestStatus;
    }
    
    /**
     * Deletes every term in the category through one DAO call.
     */
    public RequestStatus deleteBusinessTerms(int categoryId){
        RequestStatus requestStatus=new RequestStatus();
        requestStatus=new BusinessTermsDao().deleteBusinessTerms(categoryId);
        return requestStatus;    
    }

    /**
     * Reports whether sensitive-data classification is switched on for the given module object
     * type.
     */
    public boolean isSdiEnabled( int ModuleObjectTypeId ) {
        BusinessTermsDao businessTermsDao = new BusinessTermsDao( userDetails );
        return businessTermsDao.isSdiEnabled( ModuleObjectTypeId );
    }
}
