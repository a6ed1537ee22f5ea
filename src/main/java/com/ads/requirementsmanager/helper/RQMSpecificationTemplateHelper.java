/*
 * Manages specification templates end to end: create, update, delete, list, export to XML, and
 * import either from an XML file or from an object built in memory. Methods build their own DAOs
 * and helpers per call. The UserDetails given at construction is the only shared state: it
 * supplies the language for status texts and the user id for history and audit data. Write
 * operations report through a RequestStatus whose message is localized from the key constants, and
 * history events are written or purged only after the main database step succeeds.
 * fillSpecificationTemplate assembles the nested artifact tree with fields and options that export
 * serializes. The two import methods go the other way: they insert the template first so its new
 * id is set, then the artifacts, then their key values.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.xml.util.REQMXMLUtil;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.dao.RQMSpecificationTemplateDao;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * RQMSpecificationTemplateHelper to perform CRUD operations for SpecificationTemplate business object.
 */
public class RQMSpecificationTemplateHelper {


    /**
     * Shared logger; every catch block in this class logs through it and returns instead of
     * rethrowing, so callers learn of failures only from the returned value.
     */
    private final static Logger logger = LogManager.getLogger(RQMSpecificationTemplateHelper.class);

    /**
     * Caller identity fixed at construction. Its language selects the localized status text, and
     * its user id is recorded on history events and on the audit data of imported options.
     */
    private final UserDetails userDetails;

    /**
     * Resource keys for LanguageUtil.getLangProperty. Each pair gives the success and failure text
     * for one operation, looked up in the user's language when a status is returned.
     */
    private final String SPEC_TEMP_INSERT_SUCCES_KEY = "com.ads.rqm.stb.alert.templatecreated";
    private final String SPEC_TEMP_INSERT_FAILURE_KEY = "com.ads.rqm.stb.alert.templatecreatefailed";
    private final String SPEC_TEMP_DELETE_SUCCES_KEY = "com.ads.rqm.stb.alert.templatedeleted";
    private final String SPEC_TEMP_DELETE_FAILURE_KEY = "com.ads.rqm.stb.alert.templatedeletefailed";
    private final String SPEC_TEMP_UPDATE_SUCCES_KEY = "com.ads.rqm.stb.alert.templateupdated";
    private final String SPEC_TEMP_UPDATE_FAILURE_KEY = "com.ads.rqm.stb.alert.templateupdtfailed";
    private final String SPEC_TEMP_IMPORT_SUCCES_KEY = "com.ads.rqm.stb.alert.templateimported";
    private final String SPEC_TEMP_IMPORT_FAILURE_KEY = "com.ads.rqm.stb.alert.templateimportfailed";

    /**
     * Stores only the user; every method creates its own DAO, so an instance carries no database
     * objects between calls.
     */
    public RQMSpecificationTemplateHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Method to insert specification template data.
     *
     * @param specificationTemplate the specification template business object to insert
     * @return the request status
     */
    public RequestStatus insertSpecificationTemplate(SpecificationTemplate specificationTemplate) {
        RequestStatus<Integer> requestStatus = null;
        RQMSpecificationTemplateDao rqmSpecificationTemplateDao = new RQMSpecificationTemplateDao();
        try {
            // On success the DAO's status carries the generated template id as its user object.
            // That id is written back onto the passed object so the import methods can link the
            // artifacts they insert next to the new template.
            requestStatus = rqmSpecificationTemplateDao.insertSpecificationTemplate(specificationTemplate);
            if (requestStatus.isRequestSuccess()) {
                int specTemplateId = (int) requestStatus.getUserObject();
                specificationTemplate.setSpecificationTemplateId(specTemplateId);
                // History is written only after a successful insert, using the object's toString
                // as entry text, typed as a specification template and attributed to the current
                // user.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, specificationTemplate.toString(), specTemplateId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID), userDetails.getUserId());
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_INSERT_SUCCES_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_INSERT_FAILURE_KEY));
            }
        } catch (Exception e) {
            // If the DAO call itself throws, the method returns null. If a later step throws, it
            // returns the DAO's status with whatever message that status already had.
            logger.error("Exception Occured in insertSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to get templates list.
     *
     * @return the templates list
     */
    public List<SpecificationTemplate> getRQMTemplatesList() {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        return rqmSpecTempDao.getRQMTemplatesList();
    }

    /**
     * Method to get the templates list as map.
     *
     * @return the rqm templates specificationTemplateId and SpecificationTemplate as map
     */
    public Map<String, SpecificationTemplate> getRQMTemplates() {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        List<SpecificationTemplate> list = rqmSpecTempDao.getRQMTemplatesList();
        // Keys are the numeric ids turned into strings, so id 7 becomes "7". Collectors.toMap
        // throws IllegalStateException if two templates share an id, and the resulting map has no
        // defined order.
        Map<String, SpecificationTemplate> templatesMap = list.stream().collect(Collectors.toMap(i -> {
            return i.getSpecificationTemplateId() + "";
        }, i -> i));
        return templatesMap;
    }

    /**
     * Method to delete a specification template along with the associated artifacts,
     * specification artifacts and document objects.
     *
     * @param templateId the specification template id to delete
     * @return the request status
     */
    public RequestStatus deleteSpecificationTemplate(int templateId) {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        RequestStatus requestStatus = null;
        try {
            RQMArtifactHelper artifactHelper = new RQMArtifactHelper(userDetails);
            // Artifact ids are read first because they drive both the bulk metadata delete here
            // and the history cleanup after the template row is gone.
            List<String> artifactIds = artifactHelper.getArtifactIds(templateId);
            if (!artifactIds.isEmpty()) {
                MasterBagDao masterBagDao = new MasterBagDao();
                // List.toString yields a bracketed, comma-separated string such as "[3, 5]". This
                // is the id format passed to the bulk delete, the document delete and the history
                // cleanup calls.
                requestStatus = masterBagDao.deleteMultipleMDs(artifactIds.toString(), "REQM_ARTIFACT");
                // Returns early only when the bulk delete failed with no message. A failure that
                // carries a message falls through, and its status is later replaced by the
                // template delete's status.
                if (!requestStatus.isRequestSuccess() && (requestStatus.getStatusMessage() == null || requestStatus.getStatusMessage().equals("")))
                    return requestStatus;
            }
            RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
            // Specification artifacts tied to the template are found with the "TEMPLATE"
            // qualifier. Their documents are removed before the template row, and this step's
            // status is also overwritten by the template delete.
            List<String> specificationArtifactIds = specificationArtifactHelper.getSpecArtifactsIds(templateId, "TEMPLATE");
            ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
            if (!specificationArtifactIds.isEmpty()) {
                requestStatus = documentsHelper.deleteDocuments(specificationArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
            }
            RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
            // Specification ids are gathered before the template delete, so they are in hand for
            // the history cleanup that runs only after that delete succeeds.
            List<String> specIds = specificationHelper.getSpecificationIds(templateId + "", "TEMPLATE");
            // The template delete's status decides both the outcome and the message; on failure no
            // history is purged.
            requestStatus = rqmSpecTempDao.deleteSpecificationTemplate(templateId);
            if (requestStatus.isRequestSuccess()) {
                if (!specIds.isEmpty()) {
                    HistoryDAO.deleteHistoryEvents(specIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                }
                if (!artifactIds.isEmpty()) {
                    HistoryDAO.deleteHistoryEvents(artifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
                }
                if (!specificationArtifactIds.isEmpty()) {
                    HistoryDAO.deleteHistoryEvents(specificationArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                }
                // The template's own history goes last, after the history of its specifications,
                // artifacts and specification artifacts.
                HistoryDAO.deleteHistoryEvent(templateId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID));
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_DELETE_SUCCES_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_DELETE_FAILURE_KEY));
            }
        } catch (Exception e) {
            // An exception before the template delete leaves requestStatus null when nothing
            // earlier assigned it; otherwise it holds the status of the last step that ran.
            logger.error("Exception Occured in deleteSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to get the specification template by id and full details.
     *
     * @param templateId the template id
     * @return the specification template
     */
    public SpecificationTemplate getSpecificationTemplate(String templateId) {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        return rqmSpecTempDao.getSpecificationTemplate(templateId);
    }

    /**
     * Method to get the template details by template name.
     *
     * @param templateName the template name
     * @return the template
     */
    public SpecificationTemplate getTemplate(String templateName) {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        // Both import methods treat a null result as proof that no template with this name exists
        // yet.
        return rqmSpecTempDao.getTemplate(templateName);
    }

    /**
     * Method to update specification template.
     *
     * @param specificationTemplate the specification template business object to update
     * @return the request status
     */
    public RequestStatus updateSpecificationTemplate(SpecificationTemplate specificationTemplate) {
        RequestStatus requestStatus = null;
        RQMSpecificationTemplateDao rqmSpecificationTemplateDao = new RQMSpecificationTemplateDao();
        try {
            // Unlike insert, no id is written back here. The passed object must already carry its
            // template id, which is also the id logged in the edit history.
            requestStatus = rqmSpecificationTemplateDao.updateSpecificationTemplate(specificationTemplate);
            if (requestStatus.isRequestSuccess()) {
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, specificationTemplate.toString(), specificationTemplate.getSpecificationTemplateId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_TEMPLATE_ID), userDetails.getUserId());
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_UPDATE_SUCCES_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_UPDATE_FAILURE_KEY));
            }
        } catch (Exception e) {
            // Same contract as insert: null if the DAO call throws, otherwise the DAO's status.
            logger.error("Exception Occured in updateSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to get the List of template objects as tree like structure.
     *
     * @return the RQM templates list tree
     */
    public List<SpecificationTemplate> getRQMTemplatesListTree() {
        RQMSpecificationTemplateDao rqmSpecTempDao = new RQMSpecificationTemplateDao();
        return rqmSpecTempDao.getRQMTemplatesListTree();
    }

    /**
     * Method to export the specification template details as xml.
     *
     * @param templateId the template id to export
     * @return the specification template file
     */
    public File exportSpecificationTemplate(String templateId) {
        File file = null;
        try {
            // Passing null for the specification yields only the template structure (artifacts,
            // fields and field options) without specification notes or values. A null template
            // throws on the name lookup, which is caught below, and the method returns null.
            SpecificationTemplate specTempalteForm = fillSpecificationTemplate(templateId, null);
            String fileName = specTempalteForm.getSpecificationTemplateName();
            Timestamp timeStamp = new Timestamp((new Date()).getTime());

            // Exports are grouped in one folder per template name under the documents base path,
            // for example base/exportRQMTemp/Sales/. The template name is used unchanged as both
            // the folder name and the file name prefix.
            file = new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportRQMTemp" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR);
            if (!file.exists()) {
                // A failed mkdirs is only logged at debug level, and the method carries on to the
                // file step.
                if (!file.mkdirs())
                    logger.debug("Failed to create directory");
            }
            // The millisecond timestamp keeps repeated exports apart, so template "Sales" exported
            // at time 1234 becomes Sales_1234.xml inside its folder.
            fileName = fileName + "_" + timeStamp.getTime() + ".xml";
            String filePath = file.getAbsoluteFile() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
            file = new SaferFile(filePath);
            if (!file.exists()) {
                if (!file.createNewFile())
                    logger.debug("Failed to create file");
            }
            // The XML is written to the path string, so on success the returned File points at the
            // saved export.
            REQMXMLUtil.saveSpecificationTemplate(specTempalteForm, filePath);
        } catch (Exception e) {
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        }
        return file;
    }

    /**
     * Method to fill the specification template details.
     *
     * @param templateId    the template id
     * @param specification the specification business object to get
     * @return the specification template
     */
    public SpecificationTemplate fillSpecificationTemplate(String templateId, Specification specification) {
        SpecificationTemplate templateForm = null;
        try {
            // The template row is loaded first; its artifacts are then loaded as a flat list and
            // stitched into a tree in memory.
            templateForm = getSpecificationTemplate(templateId);
            RQMArtifactHelper artifactHelper = new RQMArtifactHelper(userDetails);
            List<ArtifactTemplate> artifactForms = artifactHelper.getRQMArtifactsList(templateId);
            // artifactIdForm indexes each artifact by id, so later steps attach data to the same
            // objects that end up in the tree. artifactIdMtdIds maps each id to itself and
            // supplies the id set for the bulk key-value query.
            HashMap<Integer, ArtifactTemplate> artifactIdForm = new HashMap<>();
            HashMap<Integer, Integer> artifactIdMtdIds = new HashMap<>();
            List<ArtifactTemplate> artifactFormsMainLevel = new ArrayList<>();
            // Filled only when a specification is given, keyed by specification artifact id.
            HashMap<Integer, SpecificationArtifact> specArtifactMap = new HashMap<>();
            RequirementManagerHelper managerHelper = new RequirementManagerHelper(userDetails);
            ArtifactTemplate artifactForm = null;
            if (artifactForms != null) {
                for (ArtifactTemplate artifactForm1 : artifactForms) {
                    artifactIdForm.put(artifactForm1.getArtifactId(), artifactForm1);
                    artifactIdMtdIds.put(artifactForm1.getArtifactId(), artifactForm1.getArtifactId());
                    // A parent id of zero or less marks a top-level artifact. Only these are set
                    // on the template; deeper artifacts are reached through subArtifacts.
                    if (artifactForm1.getParentArtifactId() <= 0) {
                        artifactFormsMainLevel.add(artifactForm1);
                    }

                    // When a specification is given, each artifact also gets that specification's
                    // notes, with one lookup per artifact.
                    if (specification != null) {
                        artifactForm1.setNotes(managerHelper.getSpecificationArtifactNotes(specification.getSpecificationId(), artifactForm1.getArtifactId()));
                    }
                }
                MasterBagDao masterBagDao = new MasterBagDao();
                if (specification != null) {
                    RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
                    // Each specification artifact is appended to its template artifact's list,
                    // which is created on first use, so one artifact can hold several
                    // specification artifacts.
                    List<SpecificationArtifact> specArtifacts = specificationArtifactHelper.getSpecificationArtifacts(specification.getSpecificationId() + "");
                    if (specArtifacts != null && !specArtifacts.isEmpty()) {
                        for (SpecificationArtifact specArtifact : specArtifacts) {
                            specArtifactMap.put(specArtifact.getSpecificationArtifactId(), specArtifact);
                            ArtifactTemplate artifact = artifactIdForm.get(specArtifact.getArtifactId());
                            List<SpecificationArtifact> specificationArtifacts = artifact.getSpecificationArtifacts();
                            if (specificationArtifacts == null)
                                specificationArtifacts = new ArrayList();
                            specificationArtifacts.add(specArtifact);
                            artifact.setSpecificationArtifacts(specificationArtifacts);
                        }
                        // One bulk query fetches the stored values for all specification
                        // artifacts, using the key set formatted like "[11, 12]". Each row's
                        // object id is parsed back to an integer to find its owner.
                        List<KeyValue> specArtifactFromDetails = masterBagDao.retrieveKeyValueOnNodeIds(specArtifactMap.keySet().toString(), "REQM_SPECIFICATION_ARTIFACT");
                        for (KeyValue specArtifactFromDetail : specArtifactFromDetails) {
                            SpecificationArtifact specArtifact = specArtifactMap.get(Integer.parseInt(specArtifactFromDetail.getObjectId()));
                            List<KeyValue> formValues = specArtifact.getKeyValuesVos();
                            if (formValues == null)
                                formValues = new ArrayList();
                            formValues.add(specArtifactFromDetail);
                            specArtifact.setKeyValuesVos(formValues);
                        }
                    }
                }
                // Field definitions for all artifacts come from one query on REQM_ARTIFACT nodes.
                // Each row is appended to its artifact's key-value list, which is created on first
                // use.
                List<KeyValue> keyValuesVos = masterBagDao.retrieveKeyValueOnNodeIds(artifactIdMtdIds.keySet().toString(), "REQM_ARTIFACT");
                for (KeyValue keyValuesVo : keyValuesVos) {
                    int artifactId = artifactIdMtdIds.get(Integer.parseInt(keyValuesVo.getObjectId()));
                    artifactForm = artifactIdForm.get(artifactId);
                    List<KeyValue> keyValuesVos1 = artifactForm.getKeyValuesVos();
                    if (keyValuesVos1 == null)
                        keyValuesVos1 = new ArrayList();
                    keyValuesVos1.add(keyValuesVo);
                    artifactForm.setKeyValuesVos(keyValuesVos1);
                }

                // Fields are indexed by their own id as a string, because options are stored with
                // the field id as their object id. A field with id 40 is found by an option whose
                // object id is "40".
                HashMap<String, KeyValue> formFields = new HashMap<>();
                keyValuesVos.stream().forEach((systemKeyValue) -> {
                    formFields.put(systemKeyValue.getId() + "", systemKeyValue);
                });
                // Options come from ADS_KEY_VALUE nodes. An option whose object id matches no
                // field is skipped; the others are appended to that field's key-value list.
                List<KeyValue> formOptions = masterBagDao.retrieveKeyValueOnNodeIds(formFields.keySet().toString(), "ADS_KEY_VALUE");
                formOptions.stream().forEach((KeyValue formOption) -> {
                    KeyValue formObj = (KeyValue) formFields.get(formOption.getObjectId());
                    if (formObj != null) {
                        List<KeyValue> keyvalues = formObj.getKeyValues();
                        if (keyvalues == null)
                            keyvalues = new ArrayList();

                        keyvalues.add(formOption);
                        formObj.setKeyValues(keyvalues);
                    }
                });

                // The tree is built last, so children already carry their fields and options when
                // they are linked. Children are appended in load order. An artifact whose parent
                // id is positive but not among this template's artifacts ends up neither at the
                // top level nor in any subArtifacts list.
                for (ArtifactTemplate artifactForm1 : artifactForms) {
                    if (artifactForm1.getParentArtifactId() > 0 && artifactIdForm.containsKey(artifactForm1.getParentArtifactId())) {
                        ArtifactTemplate artifactForm2 = artifactIdForm.get(artifactForm1.getParentArtifactId());
                        List<ArtifactTemplate> subArtifactForms = artifactForm2.getSubArtifacts();
                        if (subArtifactForms == null)
                            subArtifactForms = new ArrayList();
                        subArtifactForms.add(artifactForm1);
                        artifactForm2.setSubArtifacts(subArtifactForms);
                        artifactIdForm.put(artifactForm1.getParentArtifactId(), artifactForm2);
                    }
                }
                // Reached only when the artifact list is non-null; otherwise the template is
                // returned without artifacts set.
                templateForm.setArtifacts(artifactFormsMainLevel);
            }
        } catch (DaoException | NumberFormatException ex) {
            // Both catch blocks log and return whatever templateForm holds, which may be null or
            // only partly filled.
            logger.error("Exception Occured in fillSpecificationTemplate method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in fillSpecificationTemplate method ", e);
        }
        return templateForm;
    }

    /**
     * Method to import specification template data into RQM module.
     *
     * @param filename the file name from which data has to import
     * @return the request status
     */
    public RequestStatus importSpecificationTemplate(String filename) {
        // Starts from a new status, so every path returns a non-null result.
        RequestStatus requestStatus = new RequestStatus();
        try {
            // A null load is reported as a failure with a fixed message.
            SpecificationTemplate templateForm = REQMXMLUtil.loadSpecificationTemplate(filename);
            if (templateForm != null) {
                // Template names must be unique. If a template with the same name exists, the
                // import stops with a fixed message and nothing is inserted.
                SpecificationTemplate specTemplate = getTemplate(templateForm.getSpecificationTemplateName());
                if (specTemplate == null) {
                    // Inserting the template first writes its generated id onto templateForm, and
                    // the artifact insert then uses that id to link artifacts to the new template.
                    requestStatus = insertSpecificationTemplate(templateForm);
                    RQMArtifactHelper artifactHelper = new RQMArtifactHelper(userDetails);
                    if (requestStatus.isRequestSuccess()) {
                        List<KeyValue> systemKeyValuesVos = new ArrayList();
                        // With no artifacts, or when the artifact insert fails, the status and
                        // message from the last completed call are returned unchanged.
                        if (templateForm.getArtifacts() != null) {
                            // The key-value list is handed in empty, and whatever it holds
                            // afterwards is stored in one batch by the next call.
                            requestStatus = artifactHelper.insertArtifacts(templateForm.getArtifacts(), templateForm.getSpecificationTemplateId(), -1, systemKeyValuesVos);
                            if (requestStatus.isRequestSuccess()) {
                                KeyValueDao keyValueDao = new KeyValueDao();
                                requestStatus = keyValueDao.insertKeyValuesVo(systemKeyValuesVos);
                                if (requestStatus.isRequestSuccess()) {
                                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_SUCCES_KEY));
                                } else {
                                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_FAILURE_KEY));
                                }
                            }
                        }
                    }
                } else {
                    requestStatus.setStatusMessage("Template Name Already Exists");
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Please choose correct template");
            }
        } catch (Exception e) {
            // The exception text is set and then replaced by the fixed message, so callers see the
            // fixed text and the detail appears only in the log.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusMessage("Please choose correct template");
            logger.error("Exception Occured in importSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to import specification template structure data into RQM module.
     *
     * @param specificationTemplate the specification template business object to import
     * @return the request status
     */

    public RequestStatus insertTemplateStructure(SpecificationTemplate specificationTemplate) {

        // Follows the same flow as file import but for an object built in memory. An empty
        // artifact list or an empty key-value batch counts as success here.
        RequestStatus requestStatus = new RequestStatus();
        try {

            // The name check runs before any insert; a duplicate ends with the fixed text at the
            // bottom of this branch.
            SpecificationTemplate specTemplate = getTemplate(specificationTemplate.getSpecificationTemplateName());
            if (specTemplate == null) {

                requestStatus = insertSpecificationTemplate(specificationTemplate);
                RQMArtifactHelper artifactHelper = new RQMArtifactHelper(userDetails);

                if (requestStatus.isRequestSuccess()) {
                    List<KeyValue> systemKeyValuesVos = new ArrayList<>();
                    if (specificationTemplate.getArtifacts() != null && specificationTemplate.getArtifacts().size() > 0) {
                        // As in file import, the list handed in empty is what gets stored next,
                        // and the template's new id comes from the insert just above.
                        requestStatus = artifactHelper.insertArtifacts(specificationTemplate.getArtifacts(), specificationTemplate.getSpecificationTemplateId(), -1, systemKeyValuesVos);

                        if (requestStatus.isRequestSuccess()) {
                            KeyValueDao keyValueDao = new KeyValueDao();


                            // When nothing was collected, the batch insert is skipped and success
                            // is reported on the artifact insert's status.
                            if (!systemKeyValuesVos.isEmpty()) {

                                requestStatus = keyValueDao.insertKeyValuesVo(systemKeyValuesVos);

                                if (requestStatus.isRequestSuccess()) {
                                    // A second pass stores field options. Options arrive nested
                                    // under their field and are linked by the stored field's id,
                                    // so fields that have options are collected first. hadOptions
                                    // holds their distinct object ids, and formOptions holds the
                                    // distinct fields, compared with KeyValue.equals.
                                    List<String> hadOptions = new ArrayList();
                                    List<KeyValue> formOptions = new ArrayList<>();
                                    MasterBagDao masterBagDao = new MasterBagDao();
                                    systemKeyValuesVos.stream().forEach((systemKeyValue) -> {
                                        if (systemKeyValue.getKeyValues() != null && !systemKeyValue.getKeyValues().isEmpty()) {
                                            if (!hadOptions.contains(systemKeyValue.getObjectId()))
                                                hadOptions.add(systemKeyValue.getObjectId());
                                            if (!formOptions.contains(systemKeyValue))
                                                formOptions.add(systemKeyValue);
                                        }
                                    });

                                    if (!hadOptions.isEmpty()) {

                                        // The stored field rows are read back for those object ids
                                        // to learn the ids assigned on insert.
                                        List<KeyValue> formFields = masterBagDao.retrieveKeyValueOnNodeIds(hadOptions.toString(), "REQM_ARTIFACT");
                                        List<KeyValue> subOptions = new ArrayList<>();
                                        formOptions.stream().forEach((KeyValue formOption) -> {
                                            List<KeyValue> options = formOption.getKeyValues();

                                            formFields.stream().forEach((formField) -> {

                                                // A stored row matches an in-memory field when
                                                // object id, object type id and key are all equal.
                                                // Each option of a matched field is re-pointed to
                                                // the stored field id with the ADS_KEY_VALUE type,
                                                // so a field stored as id 40 gets options with
                                                // object id "40".
                                                if (formField.getObjectId().equals(formOption.getObjectId()) && formField.getObjectTypeId().equals(formOption.getObjectTypeId()) && formField.getKey().equals(formOption.getKey())) {
                                                    options.stream().forEach((option) -> {

                                                        option.setObjectId(formField.getId() + "");
                                                        option.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);

                                                        // Each option gets a new audit record that names the
                                                        // current user as both creator and last modifier.
                                                        AuditHistory auditHistory = new AuditHistory();

                                                        auditHistory.setCreatedBy(userDetails.getUserId());
                                                        auditHistory.setLastModifiedBy(userDetails.getUserId());
                                                        option.setAuditHistory(auditHistory);
                                                        subOptions.add(option);
                                                    });
                                                }
                                            });
                                        });
                                        // All options go in one batch. The returned status
                                        // replaces the field insert's status, and the success text
                                        // below is set on it either way.
                                        requestStatus = keyValueDao.insertKeyValuesVo(subOptions);
                                    }

                                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_SUCCES_KEY));
                                } else {

                                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_FAILURE_KEY));
                                }
                            } else {
                                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_SUCCES_KEY));
                            }
                        } else {

                            requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_FAILURE_KEY));
                        }
                    } else {

                        requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_SUCCES_KEY));
                    }
                } else {

                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_TEMP_IMPORT_FAILURE_KEY));
                }
            } else {

                requestStatus.setStatusMessage("Template Already Exists");
            }
        } catch (Exception e) {
            // Unlike file import, the caller here receives the exception's own message.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in insertTemplateStructure method ", e);
        }
        return requestStatus;
    }

    /**
     * Get the list of passive specification template IDs.
     *
     * @return the passive templates ids list
     */
    public List<Integer> getPassiveTemplatesIds() {
        RQMSpecificationTemplateDao specificationTemplateDao = new RQMSpecificationTemplateDao();
        // Returns the DAO's passive-template id list as it is.
        return specificationTemplateDao.getPassiveTemplates();
    }
}
