/*
 * Runs the specification lifecycle of the requirements module: create, edit, delete, version,
 * copy, move, import, export, side-by-side comparison and per-artifact notes. Each call builds a
 * fresh RQMSpecificationDao and adds the side effects the action needs. Most single-specification
 * writes follow one order: the DAO call runs first, and only on success are history events
 * written, a status message set in the user's language, and mail sent to users assigned to the
 * project when a template exists for that action. Bulk move, paste and delete requests arrive as
 * colon-separated tree node ids and JSON arrays, are turned into SpecificationsCopyVo rows,
 * applied, and reported back row by row. Copying and versioning build an old-to-new id map so
 * documents and specification artifacts follow the new rows. The only instance state is the
 * UserDetails in a final field, which supplies the user id, the language and the document path.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.xml.util.REQMXMLUtil;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.EmailForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.dao.RQMSpecificationDao;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.ads.requirementsmanager.vo.SpecificationsCopyVo;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.zalnorex.mm.util.AMMCSVContext;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.brivonix.util.SmartTokenizer;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * RQMSpecificationsHelper Helper class will process the specification objects and return the required objects
 * 
 * 
 */
public class RQMSpecificationHelper {

    private static final Logger logger = LogManager.getLogger(RQMSpecificationHelper.class);
    /**
     * Set once in the constructor and passed to the requirement helpers created in each method. It
     * is read for the user id (history and audit stamps), the language (status messages) and the
     * document path (document copies).
     */
    private final UserDetails userDetails;
    /**
     * Message keys resolved through LanguageUtil with the user's language. The six keys pair a
     * success and a failure text for insert, update and delete, and are only used to set the
     * status message handed back to the caller.
     */
    private final String SPEC_INSERT_SUCCESS_KEY = "com.ads.rqm.stb.alert.speccreated";
    private final String SPEC_INSERT_FAILURE_KEY = "com.ads.rqm.stb.alert.speccreatefailed";
    private final String SPEC_UPDATE_SUCCESS_KEY = "com.ads.rqm.stb.alert.specupdated";
    private final String SPEC_UPDATE_FAILURE_KEY = "com.ads.rqm.stb.alert.specupdtfailed";
    private final String SPEC_DELETE_SUCCESS_KEY = "com.ads.rqm.stb.alert.specdeleted";
    private final String SPEC_DELETE_FAILURE_KEY = "com.ads.rqm.stb.alert.specdeletefailed";

    /**
     * Constructor which sets user information
     * 
     * @param userDetails
     */
    public RQMSpecificationHelper(UserDetails userDetails) {
        // No DAO or helper is created here; each method builds its own, so an instance is cheap to
        // create per request.
        this.userDetails = userDetails;
    }

    /**
     * Get all specifications
     *
     * @param projectId Project id.
     * @param subjectId Subject id.
     * @return List of specifications objects.
     */
    public List<RQMSpecificationForm> getListRQMSpecifications(int projectId, int subjectId) {
        // Like the other thin wrappers in this class, it creates a new DAO per call and returns
        // its result untouched, so nothing is cached between calls.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getListRQMSpecifications(projectId, subjectId);
    }

    /**
     * Get Specifications for given specification ids.
     *
     * @param specificationIds
     * @return List of specifications.
     */
    public List<Specification> getSpecifications(List<Integer> specificationIds) {
        // Returns full Specification value objects for the given ids. pasteSpecifications uses
        // them as the source rows that it points at the target location and inserts again.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecifications(specificationIds);
    }

    /**
     * FETCH all the specifications based on the given status and names
     *
     * @param projectId
     * @param subjectId
     * @param specificationName
     * @param status
     * @return List of RQMSpecificationForm Object.
     */
    public List<RQMSpecificationForm> getSpecifications(int projectId, int subjectId, String specificationName, String status) {
        // This is the same query the update path runs directly on the DAO after a rename, to find
        // every row that now carries the new name with the given status.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecifications(projectId, subjectId, specificationName, status);
    }

    /**
     * Insert all the given specifications
     * 
     * @param specifications List of specification objects.
     * @return Inserted status.
     */
    public RequestStatus insertSpecifications(List<Specification> specifications) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // Inserts the whole list in one DAO call and writes no history. pasteSpecifications adds
        // the ADD history events itself once it has matched the new rows back to their ids.
        RequestStatus requestStatus = rqmSpecificationDao.insertSpecifications(specifications);
        return requestStatus;
    }

    /**
     * INSERT Method to insert a newly created RQM Specification
     * 
     * @param rqmSpecification
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus insertNewRQMSpecification(RQMSpecificationForm rqmSpecification) {
        // Order matters here: the row is inserted first, its new id is written back into the form,
        // and only then do the history event and the optional 'add' mail use that id.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // Stays null if the DAO call throws. The catch at the end only logs, so null is then
        // returned to the caller.
        RequestStatus<Integer> requestStatus = null;
        List<String> usersEmailAddresses = new ArrayList<>();
        try {
            // On success the DAO puts the new specification id into the status's user object,
            // which is read just below.
            requestStatus = rqmSpecificationDao.insertNewRQMSpecification(rqmSpecification);
            if (requestStatus.isRequestSuccess()) {

                // if request is successful, insert a history event
                // if not return a fail message as a response
                int specificationId = requestStatus.getUserObject();
                // Writing the id back into the caller's form lets its toString, the
                // SPECIFICATIONID placeholder and callers such as importSpecification and
                // createNewVersion see the new id.
                rqmSpecification.setSpecificationId(specificationId);
                // Records a history event of type ADD, described by the form's toString. The
                // object type constant is a string, so it is parsed to int for each history call.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, rqmSpecification.toString(), specificationId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
                // The success text is set before any mail work. A later failure in the
                // notification steps is caught and logged below, and the caller still gets a
                // successful status with this message.
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_INSERT_SUCCESS_KEY));
                // Only a specification at version "1.00" sends the 'add' mail. createNewVersion
                // inserts rows with an incremented number such as 1.01, so those skip this block
                // and send a 'version' mail from there instead.
                if (rqmSpecification.getSpecificationVersion().equals("1.00")) {
                    RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                    // get the email template details based on object type and action
                    HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "add", "Y");
                    // An empty map means no enabled 'add' template exists, so no users are looked
                    // up and no mail is sent.
                    if (!emailTemplateDetailsMap.isEmpty()) {
                        // Audit details are read again from history, so the created-by,
                        // modified-by and date placeholders describe the stored row rather than
                        // the incoming form.
                        AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(specificationId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                        rqmSpecification.setAuditHistory(auditHistory);
                        AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                        // get the users email addresses to which the event has to be notified
                        List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(rqmSpecification.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                        // Collects the address of each assigned user in the order the scope helper
                        // returns them. No de-duplication is done.
                        if (usersList.size() > 0) {
                            for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                            }
                        }
                        // Mail goes out only when at least one address was collected.
                        if (usersEmailAddresses.size() > 0) {
                            // Builds the placeholder map for the template. The upper-case keys are
                            // the names passed to notifyUsers together with the template map, and
                            // every value is a string.
                            Map<String, String> specificationDetails = new HashMap<String, String>();
                            specificationDetails.put("PROJECTNAME", rqmSpecification.getProjectName());
                            specificationDetails.put("SUBJECTNAME", rqmSpecification.getSubjectName());
                            specificationDetails.put("SPECIFICATIONNAME", rqmSpecification.getSpecificationName());
                            specificationDetails.put("SPECIFICATIONID", rqmSpecification.getSpecificationId() + "");
                            specificationDetails.put("VERSION", rqmSpecification.getSpecificationVersion() + "");
                            specificationDetails.put("CREATEDBY", rqmSpecification.getAuditHistory().getCreatedBy());

                            // A new SimpleDateFormat is created for each value because that class
                            // is not thread-safe. The pattern gives month/day/year with 24-hour
                            // time.
                            specificationDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getCreatedDate()));
                            specificationDetails.put("MODIFIEDBY", rqmSpecification.getAuditHistory().getLastModifiedBy());

                            specificationDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getLastModifiedDate()));
                            // A null mail comment becomes an empty string, so the placeholder
                            // never receives null.
                            specificationDetails.put("COMMENTS", rqmSpecification.getMailComments() == null ? "" : rqmSpecification.getMailComments());
                            // notify those users through email
                            emailTemplateHelper.notifyUsers(usersEmailAddresses, specificationDetails, "specification", "add", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                        }
                    }
                }
            } else {
                // request fails
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_INSERT_FAILURE_KEY));
            }
        } catch (Exception e) {
            // Only the exception message is logged, without a stack trace. The method then returns
            // whatever status it had reached, which may be null.
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Method to get the RQMSpecificationForm object basing on the given specification id
     * 
     * @param spectId
     * @return RQMSpecificationForm object
     */
    public RQMSpecificationForm getRQMSpecification(int spectId) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // May return null when no row matches; fillSpecification checks for that case before
        // copying properties.
        return rqmSpecificationDao.getRQMSpecification(spectId);
    }

    /**
     * UPDATE the rqm specification
     * 
     * @param rqmSpecification
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus updateRQMSpecification(RQMSpecificationForm rqmSpecification, String oldSpecificationName) {
        // Flow: update the row. On success, either rename all versions (when a versioned
        // specification changed its name) or write one EDIT event. Then set the success message
        // and send the 'edit' mail.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        RequestStatus requestStatus = null;
        List<String> usersEmailAddresses = new ArrayList<>();
        try {
            requestStatus = rqmSpecificationDao.updateRQMSpecification(rqmSpecification);
            if (requestStatus.isRequestSuccess()) {
                // Rename branch: an old name is given, it differs from the new one (case-sensitive
                // equals), and the version is not "1.00". Example: editing version 1.02 of "Alpha"
                // into "Beta" renames every "Alpha" row in the same project and subject, not just
                // the edited row.
                if (oldSpecificationName != null && !oldSpecificationName.equals(rqmSpecification.getSpecificationName()) && !rqmSpecification.getSpecificationVersion().equals("1.00")) {
                    // From here on, the returned status is the one from the rename call.
                    requestStatus = rqmSpecificationDao.updateSpecificationName(rqmSpecification.getProjectId(), rqmSpecification.getSubjectId(), oldSpecificationName, rqmSpecification.getSpecificationName());
                    if (requestStatus.isRequestSuccess()) {
                        // Reads back the rows that now carry the new name and the edited row's
                        // status. Each one gets an ADD history event described by its toString.
                        List<RQMSpecificationForm> passiveSpecificationsList = rqmSpecificationDao.getSpecifications(rqmSpecification.getProjectId(), rqmSpecification.getSubjectId(), rqmSpecification.getSpecificationName(), rqmSpecification.getStatus());
                        if (passiveSpecificationsList != null && !passiveSpecificationsList.isEmpty()) {
                            List<HistoryForm> historyForms = new ArrayList<>();
                            for (RQMSpecificationForm passiveSpecificationsList1 : passiveSpecificationsList) {
                                HistoryForm historyForm = new HistoryForm();
                                historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
                                historyForm.setObjectId(passiveSpecificationsList1.getSpecificationId());
                                historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                                historyForm.setHistoryDescription(passiveSpecificationsList1.toString());
                                historyForm.setUserId(userDetails.getUserId());
                                historyForms.add(historyForm);
                            }
                            // All events of the rename are written in one batch call.
                            HistoryDAO.addHistoryEvents(historyForms);
                        }
                    }
                } else {
                    // A plain edit, which includes any edit of a "1.00" specification, records a
                    // single EDIT event for the edited row.
                    HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, rqmSpecification.toString(), rqmSpecification.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
                }
                // Set whenever the first update succeeded, whichever branch ran.
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_UPDATE_SUCCESS_KEY));
                RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                // Unlike insert, the 'edit' mail does not depend on the version number; it only
                // needs an enabled template.
                HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "edit", "Y");
                if (!emailTemplateDetailsMap.isEmpty()) {
                    AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(rqmSpecification.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                    rqmSpecification.setAuditHistory(auditHistory);
                    AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                    // get the users email addresses to which the event has to be notified
                    List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(rqmSpecification.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                    if (usersList.size() > 0) {
                        for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                            usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                        }
                    }
                    if (usersEmailAddresses.size() > 0) {
                        Map<String, String> updatedSpecificationDetails = new HashMap<String, String>();
                        updatedSpecificationDetails.put("PROJECTNAME", rqmSpecification.getProjectName());
                        updatedSpecificationDetails.put("SUBJECTNAME", rqmSpecification.getSubjectName());
                        updatedSpecificationDetails.put("SPECIFICATIONNAME", rqmSpecification.getSpecificationName());
                        updatedSpecificationDetails.put("SPECIFICATIONID", rqmSpecification.getSpecificationId() + "");
                        updatedSpecificationDetails.put("VERSION", rqmSpecification.getSpecificationVersion() + "");
                        // The edit mail adds owner and status placeholders that the add mail does
                        // not carry.
                        updatedSpecificationDetails.put("SPECIFICATIONOWNER", rqmSpecification.getOwner());
                        updatedSpecificationDetails.put("SPECIFICATIONSTATUS", rqmSpecification.getStatus());
                        updatedSpecificationDetails.put("CREATEDBY", rqmSpecification.getAuditHistory().getCreatedBy());

                        updatedSpecificationDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getCreatedDate()));
                        updatedSpecificationDetails.put("MODIFIEDBY", rqmSpecification.getAuditHistory().getLastModifiedBy());

                        updatedSpecificationDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getLastModifiedDate()));
                        updatedSpecificationDetails.put("COMMENTS", rqmSpecification.getMailComments() == null ? "" : rqmSpecification.getMailComments());
                        // notify those users through email
                        emailTemplateHelper.notifyUsers(usersEmailAddresses, updatedSpecificationDetails, "specification", "edit", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                    }
                }
            } else {
                // request fails
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_UPDATE_FAILURE_KEY));
            }
        } catch (Exception e) {
            // Exceptions after a successful update, such as mail errors, end up here and are only
            // logged. The success message set above stays on the status.
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * DELETE the rqm specification based on the given specification id
     * 
     * @param specId
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus deleteRQMSpecification(int specId) {
        // Steps, in order: load the row for the later mail details, delete the artifacts' key
        // values and documents, delete the specification row, and then, on success, remove history
        // and notify. Child data is removed before the row itself.
        RequestStatus requestStatus = null;
        List<String> usersEmailAddresses = new ArrayList<>();
        try {
            // Loaded before anything is deleted, because the mail placeholders and the project id
            // for the user lookup are read from this form after the row is gone.
            RQMSpecificationForm rqmSpecification = getRQMSpecification(specId);
            RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
            // Gets the ids of the specification's artifacts as strings; the second argument is
            // passed to the artifact helper as given.
            List<String> specArtifactIds = specificationArtifactHelper.getSpecificationArtifactsIds(specId, -1);
            // if not empty, delete the custom details (key values) and the documents of the Specification Artifacts
            if (!specArtifactIds.isEmpty()) {
                MasterBagDao mbdao = new MasterBagDao();
                // The id list is passed in List.toString form, e.g. "[4, 9]" for ids 4 and 9. The
                // key-value lookup answers with a string of ids, and an empty answer skips the
                // key-value delete.
                String kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(specArtifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
                if (!"".equals(kvIDs)) {
                    KeyValueDao del = new KeyValueDao();
                    del.deleteAllSelectedRows(kvIDs);
                }

                ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
                // This status is overwritten by the row delete below, so the outcome of the
                // document delete does not decide the returned result.
                requestStatus = documentsHelper.deleteDocuments(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
            }

            RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
            // Deletes the specification row itself; everything after this depends on whether this
            // call succeeds.
            requestStatus = rqmSpecificationDao.deleteRQMSpecification(specId);
            if (requestStatus.isRequestSuccess()) {
                // delete all history events for this specification and its Specification Artifacts
                if (!specArtifactIds.isEmpty()) {
                    // History is removed only after the row delete succeeded: first the artifacts'
                    // events, then the specification's own event.
                    HistoryDAO.deleteHistoryEvents(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                }
                HistoryDAO.deleteHistoryEvent(specId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_DELETE_SUCCESS_KEY));
                RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "delete", "Y");
                if (!emailTemplateDetailsMap.isEmpty()) {
                    // This inner try means a failure while looking up users or sending mail is
                    // logged and does not change the successful delete status already set.
                    try {
                        AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                        List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(rqmSpecification.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                        if (usersList.size() > 0) {
                            for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                            }
                        }
                        if (usersEmailAddresses.size() > 0) {
                            Map<String, String> deletedSpecificationDetails = new HashMap<String, String>();
                            deletedSpecificationDetails.put("PROJECTNAME", rqmSpecification.getProjectName());
                            deletedSpecificationDetails.put("SUBJECTNAME", rqmSpecification.getSubjectName());
                            deletedSpecificationDetails.put("SPECIFICATIONNAME", rqmSpecification.getSpecificationName());
                            deletedSpecificationDetails.put("SPECIFICATIONID", rqmSpecification.getSpecificationId() + "");
                            deletedSpecificationDetails.put("VERSION", rqmSpecification.getSpecificationVersion() + "");
                            deletedSpecificationDetails.put("SPECIFICATIONOWNER", rqmSpecification.getOwner());
                            deletedSpecificationDetails.put("SPECIFICATIONSTATUS", rqmSpecification.getStatus());
                            // These values come from the form loaded before the delete, so they
                            // describe the row that was just removed.
                            deletedSpecificationDetails.put("CREATEDBY", rqmSpecification.getAuditHistory().getCreatedBy());

                            deletedSpecificationDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getCreatedDate()));
                            deletedSpecificationDetails.put("MODIFIEDBY", rqmSpecification.getAuditHistory().getLastModifiedBy());

                            deletedSpecificationDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rqmSpecification.getAuditHistory().getLastModifiedDate()));
                            deletedSpecificationDetails.put("COMMENTS", rqmSpecification.getMailComments() == null ? "" : rqmSpecification.getMailComments());
                            emailTemplateHelper.notifyUsers(usersEmailAddresses, deletedSpecificationDetails, "specification", "delete", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                        }
                    } catch (Exception ex) {
                        LogManager.getLogger(RQMArtifactHelper.class.getName()).error(ex);
                    }
                }
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_DELETE_FAILURE_KEY));
            }
        } catch (Exception ex) {
            // An exception before the row delete leaves requestStatus either null or holding the
            // document-delete status, and that is what is returned.
            logger.error(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * DELETE the rqm specifications based on the given list of specification ids
     * 
     * @param specIds
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus deleteRQMSpecifications(List<String> specIds) {
        // Bulk form of deleteRQMSpecification: it does the same child cleanup and history removal
        // for many ids, but does not pre-load the rows and sends no mail.
        RequestStatus requestStatus = null;

        try {
            // delete the custom details (key values) and the documents of all Specification Artifacts
            RQMSpecificationArtifactHelper rqmSpecArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
            // Collects the artifact ids of all the given specifications into one list.
            List<String> specArtifactIds = rqmSpecArtifactHelper.getSpecArtifactIds(specIds);
            if (!specArtifactIds.isEmpty()) {
                MasterBagDao mbdao = new MasterBagDao();
                // Uses the same toString id-list convention as the single delete.
                String kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(specArtifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
                KeyValueDao del = new KeyValueDao();
                del.deleteAllSelectedRows(kvIDs);
                ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
                // Overwritten by the bulk row delete below.
                requestStatus = documentsHelper.deleteDocuments(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
            }

            RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
            // Deletes all listed specification rows in one DAO call. updateSpecifications and
            // doSpecsPasting check this status before they paste.
            requestStatus = rqmSpecificationDao.deleteRQMSpecifications(specIds);
            if (requestStatus.isRequestSuccess()) {
                // delete all history events for these specifications and their Specification Artifacts
                if (!specArtifactIds.isEmpty()) {
                    HistoryDAO.deleteHistoryEvents(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                }
                // Removes the specifications' history, passing the ids in toString form, e.g.
                // "[12, 13]".
                HistoryDAO.deleteHistoryEvents(specIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_DELETE_SUCCESS_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), SPEC_DELETE_FAILURE_KEY));
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
        }
        // Null is returned if an exception is thrown before the row delete.
        return requestStatus;

    }

    /**
     * GET Specification Template Types
     *
     * @return Map of Specification Template Types
     */
    public HashMap<String, String> getSpecifationTemplateTypes() {
        // Returns a map from template id to template name. Callers look names up with
        // getSpecificationTemplateId() as the key.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecifationTemplateTypes();
    }

    /**
     * GET the data count for a particular Specification
     * 
     * @param specificationId
     * @return Specification Data Counts
     */
    public int getSpecificationDataCounts(int specificationId) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecificationDataCounts(specificationId);
    }

    /**
     * Get Specifications Count for the given subject id
     * 
     * @param subjectId
     * @param projectId
     * @param isSubHeir
     * @return Specifications Count
     */
    public String getSpecsCount(String subjectId, String projectId, boolean isSubHeir) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // The count comes back as text computed by the DAO; isSubHeir is passed through unchanged.
        return rqmSpecificationDao.getSpecsCount(subjectId, projectId, isSubHeir);
    }

    /**
     * Get Specifications for the given project/subject id(s)
     * 
     * @param projectId
     * @param subjectId
     * @return List of RQMSpecificationForm objects
     */
    public List<RQMSpecificationForm> getListRQMSpecificationsTree(int projectId, int subjectId, String specificationName, String status) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // A null name or status is passed through. Paste and move call this with both null to list
        // every specification now under the target project and subject.
        return rqmSpecificationDao.getListRQMSpecificationsTree(projectId, subjectId, specificationName, status);
    }

    /**
     * GET the Specification ids for the given node id and node type
     * 
     * @param nodeId
     * @param nodeType
     * @return List of specification ids.
     */
    public List<String> getSpecificationIds(String nodeId, String nodeType) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecificationIds(nodeId, nodeType);
    }

    /**
     * Retrieves the active specifications of the project and subject in the given node id
     * 
     * @param nodeId
     * @return Specifications as "name~id," entries
     */
    public String getSpecificationsList(String nodeId) {
        // Returns "name~id," pairs, e.g. "Alpha~12,Beta~13," with a trailing comma. It returns an
        // empty string when the DAO returns null or no rows.
        String specsList = "";
        RQMSpecificationForm specification = null;
        // The node id is colon-separated: index 1 is read as the project id and index 3 as the
        // subject id, e.g. "T:5:2:7" gives project 5 and subject 7. An id with fewer than four
        // parts throws ArrayIndexOutOfBoundsException.
        String[] nodeIdArr = nodeId.split(":");
        String projId = nodeIdArr[1];
        String subId = nodeIdArr[3];
        // Only Active specifications are listed. The list is raw, and each element is cast to
        // RQMSpecificationForm below.
        List pSpecsLst = getListRQMSpecificationsTree(Integer.parseInt(projId), Integer.parseInt(subId), null, "Active");
        if (pSpecsLst != null) {
            StringBuilder sb = new StringBuilder();
            for (Object str : pSpecsLst) {
                specification = (RQMSpecificationForm) str;
                sb.append(specification.getSpecificationName()).append("~").append(specification.getSpecificationId()).append(",");
            }
            specsList = sb.toString();
        }
        return specsList;
    }

    /**
     * Retrieve the specifications list which is going to be moved
     * 
     * @param copiedNodes
     * @param targetNode
     * @param userData
     * @return List of Specifications
     */
    public List<SpecificationsCopyVo> getMoveSpecsList(String copiedNodes, String targetNode, String userData) {
        // Builds the preview rows for a move: one SpecificationsCopyVo per selected source node,
        // marked illegal when the target is the same place or already holds a specification of
        // that name. No data is changed.
        boolean isSpecIllegal = false;
        String srcProjId = "";
        String srcSubId = "";
        String srcSpecId = "";
        String projectHirchy = "";
        String tgtProjId = "";
        String tgtSubId = "";
        String isSrcSpecLocked = "";
        String isTgtSpecLocked = "";
        String tgtRSpecidExist = "";
        String srcRSpecidExist = "";
        boolean isSameProj = false;
        List<SpecificationsCopyVo> moveSpecificationsVoList = new ArrayList<SpecificationsCopyVo>();
        SpecificationsCopyVo moveSpecificationsVo = null;
        RQMSpecificationDao rqmSpecificationDao = null;
        // The target node layout matches getSpecificationsList: index 1 is the project and index 3
        // is the subject.
        String[] targetNodeIdsArray = targetNode.split(":");
        tgtProjId = targetNodeIdsArray[1];
        tgtSubId = targetNodeIdsArray[3];
        String existedSpecId = "";
        String[] copiedNodesArray;
        HashMap<String, String> projHirchyList = null;
        HashMap<String, String> projSpecsList = null;
        try {
            rqmSpecificationDao = new RQMSpecificationDao();
            copiedNodesArray = copiedNodes.split(",");

            projHirchyList = new HashMap<String, String>();
            projSpecsList = new HashMap<String, String>();

            // Gets the names already present in the target, as "name~id," pairs.
            String projMaps = getSpecificationsList(targetNode);
            if (!projMaps.equalsIgnoreCase("")) {
                String[] projSpecsArr = projMaps.split(",");
                for (String currMap : projSpecsArr) {
                    String[] projspecArr = currMap.split("~");
                    // Keys are lower-cased, so the existence check below is case-insensitive:
                    // "alpha" in the target blocks "Alpha". The parsing assumes names contain
                    // neither ',' nor '~'.
                    projSpecsList.put(projspecArr[0].toLowerCase(), projspecArr[1]);
                }
            }

            for (String copiedNodeArray : copiedNodesArray) {
                isSpecIllegal = false;
                isSameProj = false;
                moveSpecificationsVo = new SpecificationsCopyVo();
                // The source node layout differs from the target's: index 1 is the project, index
                // 2 the subject and index 3 the specification id.
                String[] srcNodeIdsArray = copiedNodeArray.split(":");
                srcProjId = srcNodeIdsArray[1];
                srcSubId = srcNodeIdsArray[2];
                srcSpecId = srcNodeIdsArray[3];
                // The subject path is cached per "project:subject" key, or per project alone when
                // the subject is "-1", so each location is queried once. The path is fetched with
                // the first specification id seen for that key.
                if (!srcSubId.equalsIgnoreCase("-1")) {
                    if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {
                        projectHirchy = rqmSpecificationDao.getSpecificationSubjectsPath(srcSpecId);
                        projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);
                    }
                } else {
                    if (!projHirchyList.containsKey(srcProjId)) {
                        projectHirchy = rqmSpecificationDao.getSpecificationSubjectsPath(srcSpecId);
                        projHirchyList.put(srcProjId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId);
                    }
                }
                // A move into the same project and subject is rejected.
                if (srcProjId.equals(tgtProjId) && srcSubId.equals(tgtSubId)) {
                    isSameProj = true;
                }
                // In SUBJECTMAPPING mode only the subject ids are compared, so a matching subject
                // id alone counts as the same place.
                if ((userData.equalsIgnoreCase("SUBJECTMAPPING")) && srcSubId.equals(tgtSubId)) {
                    isSameProj = true;
                }

                // One DAO lookup per selected node, reading the name by specification id and
                // project id.
                String specificationName = getSpecificationName(srcSpecId, srcProjId);
                if (!isSameProj) {
                    if (!isSpecIllegal) {

                        // On a case-insensitive name clash with the target, the row is flagged
                        // illegal and marked as already existing. Otherwise it is reported as a
                        // plain move.
                        boolean retValue = projSpecsList.containsKey(specificationName.toLowerCase());
                        if (retValue) {
                            existedSpecId = projSpecsList.get(specificationName.toLowerCase());
                            moveSpecificationsVo.setSpecificationCopyDesc("Already exists in the current project");
                            moveSpecificationsVo.setSrcSpecificationExisted("true");
                            moveSpecificationsVo.setIsSpecificationIllegal("true");
                        } else {
                            moveSpecificationsVo.setSpecificationCopyDesc("Specification is not existed in target");
                            moveSpecificationsVo.setSrcSpecificationExisted("false");
                        }
                    }
                } else {
                    // Rows that would stay in the same place are always flagged illegal and
                    // reported as existing.
                    moveSpecificationsVo.setIsSpecificationIllegal("true");
                    moveSpecificationsVo.setSpecificationCopyDesc("Specification is moving to same project (or) subject");
                    moveSpecificationsVo.setSrcSpecificationExisted("true");
                }

                moveSpecificationsVo.setSpecificationName(specificationName);
                moveSpecificationsVo.setProjectHirchy(projectHirchy);
                // The ...RB flags start as "false" on every preview row.
                moveSpecificationsVo.setNewSpecificationRB("false");
                moveSpecificationsVo.setNewVersionRB("false");
                moveSpecificationsVo.setNewVersionRB("false");
                // Keeps the raw source node id so the later move can parse it again.
                moveSpecificationsVo.setSrcNodeId(copiedNodeArray);
                moveSpecificationsVoList.add(moveSpecificationsVo);
            }
            return moveSpecificationsVoList;
        } catch (Exception exception) {
            // Any parsing or DAO exception aborts the whole preview and returns null. The inputs
            // are escaped before they are logged.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMoveSpecsList with copiedNodes: " + copiedNodes + " targetNode: " + targetNode), exception);
            return null;
        }

    }

    /**
     * GET Specification Name
     * 
     * @param specId
     * @param projId
     * @return Specification Name
     */
    public String getSpecificationName(String specId, String projId) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecificationName(specId, projId);
    }

    /**
     * Find the Specification for the given project, subject and specification names
     * 
     * @param projectId
     * @param subjectId
     * @param specName
     * @return Specification object.
     */
    public RQMSpecificationForm getSpecification(String projectId, String subjectId, String specName) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // Looks up a specification by name; importSpecification treats a non-null result as a name
        // clash.
        return rqmSpecificationDao.getSpecification(projectId, subjectId, specName);
    }

    /**
     * Find the Specification for the given project, subject , specification names and version
     * 
     * @param projectId
     * @param subjectId
     * @param specName
     * @param version
     * @return Specification object.
     */
    public RQMSpecificationForm getSpecification(String projectId, String subjectId, String specName, String version) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getSpecification(projectId, subjectId, specName, version);

    }

    /**
     * Update the specification
     * 
     * @param srcnode
     * @param tgtnode
     * @param specName
     * @param actType
     * @param loginUser
     * @return true or false
     */
    public boolean updateSpecification(String srcnode, String tgtnode, String specName, String actType, String loginUser) {
        // Applies actType through one DAO call to every specification named specName at the source
        // location, sending it to the target project and subject. It returns the DAO's boolean.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
        SmartTokenizer tgtNodes = new SmartTokenizer(tgtnode, ":");
        String srcSpec = "";
        String tgtProjId = "";
        String tgtSubId = "-1";
        String tgtSpecId = "";
        String result = "false";
        // Source tokens: the first is skipped, then come the project, the subject and the
        // specification id.
        srcNodes.nextToken();
        String srcProjId = srcNodes.nextToken();
        String srcSubId = srcNodes.nextToken();
        srcSpec = srcNodes.nextToken();
        // Target tokens: the first is skipped, then the project, then one more is skipped, then
        // the subject. This is the same order the other target parsers use.
        tgtNodes.nextToken();
        tgtProjId = tgtNodes.nextToken();
        tgtNodes.nextToken();
        tgtSubId = tgtNodes.nextToken();
        // Passes an empty status argument; the result is the id list for that name at the source
        // project and subject.
        List<String> lst1 = getSpecIdForSpecNameProject(srcProjId, specName, "", srcSubId);
        return rqmSpecificationDao.updateSpecification(tgtProjId, tgtSubId, srcSpec, actType, lst1);
    }

    /**
     * Update the specifications
     * 
     * @param srcnode
     * @param tgtnode
     * @param rVal
     * @param specName
     * @param actType
     * @param loginUser
     * @param oldSpecName
     * @param mailComments
     * @return true or false
     */
    public boolean updateSpecifications(String srcnode, String tgtnode, String rVal, String specName, String actType, String loginUser, String oldSpecName, String mailComments) {
        // rVal selects how a conflict is handled: "Replace" or "Rename" (case-insensitive). Any
        // other value does nothing and returns false.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
        SmartTokenizer tgtNodes = new SmartTokenizer(tgtnode, ":");
        String srcStaticNode = null;
        String tgtStaticNode = null;
        String srcProjId = "";
        String srcSpecId = "";
        String srcSubId = "-1";
        String tgtProjId = "";
        String tgtSubId = "-1";
        String tgtSpecId = "";
        String tgtparentSubId = "";
        boolean result = false;
        srcStaticNode = srcNodes.nextToken();
        srcProjId = srcNodes.nextToken();
        srcSubId = srcNodes.nextToken();
        srcSpecId = srcNodes.nextToken();
        tgtStaticNode = tgtNodes.nextToken();
        tgtProjId = tgtNodes.nextToken();
        tgtparentSubId = tgtNodes.nextToken();
        tgtSubId = tgtNodes.nextToken();

        // Replace: first delete every specification with this name in the target, and only if that
        // succeeds move or paste the source.
        if (rVal.equalsIgnoreCase("Replace")) {
            List<String> specIds = getSpecIdForSpecNameProject(tgtProjId, specName, "", tgtSubId);
            RequestStatus reqStatus = deleteRQMSpecifications(specIds);
            if (reqStatus.isRequestSuccess()) {
                // A move points the existing source ids at the target through the DAO; any other
                // actType copies them through pasteSpecifications.
                if ("move".equalsIgnoreCase(actType)) {
                    List<String> specIdsList = getSpecIdForSpecNameProject(srcProjId, specName, "", srcSubId);
                    result = rqmSpecificationDao.updateSpecification(tgtProjId, tgtSubId, srcSpecId, actType, specIdsList);
                } else {
                    result = pasteSpecifications(srcnode, tgtnode, specName, actType, loginUser, mailComments);
                }
            }
        } else if (rVal.equalsIgnoreCase("Rename")) {
            if ("move".equalsIgnoreCase(actType)) {
                // The source ids are found by the old name, because the rows still carry it. The
                // DAO receives the new name to apply.
                List<String> specIdsList = getSpecIdForSpecNameProject(srcProjId, oldSpecName, "", srcSubId);
                result = rqmSpecificationDao.updateSpecifications(srcSpecId, tgtSubId, tgtProjId, rVal, specName, specIdsList);
            } else {
                result = pasteSpecifications(srcnode, tgtnode, specName, actType, loginUser, mailComments);
            }
        }

        return result;
    }

    /**
     * Method to get all specifications based on project and subject
     * 
     * @param projectId
     * @param subjectId
     * @return List of specifications objects
     */
    public List<String> getRQMSpecificationsNames(int projectId, int subjectId) {
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getRQMSpecificationsNames(projectId, subjectId);
    }

    /**
     * Export Specification based on the SpecificationId
     *
     * @param specificationId
     * @return RequestStatus object containing the exported file if successful
     */
    public RequestStatus exportSpecification(String specificationId) {
        // Writes an Active specification and its filled template to an XML file. The File is
        // returned as the status's user object.
        File file = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            // A missing or non-Active specification comes back here as a failure with "Invalid
            // Specification", and nothing is written.
            requestStatus = fillSpecification(specificationId);
            if (requestStatus.isRequestSuccess()) {
                Specification specification = (Specification) requestStatus.getUserObject();
                String fileName = specification.getSpecificationName();
                Timestamp timeStamp = new Timestamp(new Date().getTime());
                // Uses one folder per specification name under the documents base:
                // <base>/exportRQMSpecification/<name>/. A failed mkdirs is only logged at debug
                // level.
                file = new SaferFile(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "exportRQMSpecification" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName + ApplicationUtil.AMM_FILE_SEPERATOR);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                // A millisecond timestamp suffix keeps repeated exports apart, e.g. the name
                // "Alpha" gives "Alpha_<millis>.xml".
                fileName = fileName + "_" + timeStamp.getTime() + ".xml";
                String filePath = file.getAbsoluteFile() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
                file = new SaferFile(filePath);
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        logger.debug("Failed to create file");
                    }
                }
                // REQMXMLUtil writes the specification, template included, to that path.
                // importSpecification reads the same format back with loadSpecification.
                REQMXMLUtil.saveSpecification(specification, filePath);
                requestStatus.setUserObject(file);
            }
        } catch (Exception e) {
            // On error the status is logged and returned as it stands, still holding whatever
            // fillSpecification put in it.
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    /**
     * Method is used to fill the Specification with its template based on SpecificationId
     * 
     * @param specificationId
     * @return RequestStatus object containing the Specification
     */
    private RequestStatus fillSpecification(String specificationId) {
        // Returns a status whose user object is a Specification copied from the stored form,
        // together with its filled template.
        RequestStatus requestStatus = new RequestStatus();
        try {
            RQMSpecificationForm rQMSpecificationForm = getRQMSpecification(Integer.parseInt(specificationId));
            // A null form, or any status other than exactly "Active" (case-sensitive), is refused.
            // This means Passive versions cannot be exported.
            if (rQMSpecificationForm == null || !"Active".equals(rQMSpecificationForm.getStatus())) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid Specification");
            } else {
                Specification specification = new Specification();
                // commons-beanutils copies the same-named readable properties from the form (the
                // second argument) into the specification (the first).
                BeanUtils.copyProperties(specification, rQMSpecificationForm);
                RQMSpecificationTemplateHelper templateHelper = new RQMSpecificationTemplateHelper(userDetails);
                // The template helper builds the template from the form's template id, given the
                // specification object.
                SpecificationTemplate specificationTemplate = templateHelper.fillSpecificationTemplate(rQMSpecificationForm.getSpecificationTemplateId(), specification);
                specification.setSpecificationTemplate(specificationTemplate);
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(specification);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in fillSpecification method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to importSpecification and details in to DB
     * 
     * @param filename
     * @param projectId
     * @param subjectId
     * @return RequestStates object stating whether the operation is successful or not.
     */
    public RequestStatus importSpecification(String filename, int projectId, int subjectId) {
        // Steps: load the XML, reject a name already used at the target location, insert the
        // template structure, insert the specification, and then write the notes, the
        // specification artifacts and their key values. Each step runs only if the previous one
        // succeeded.
        RequestStatus requestStatus = new RequestStatus();
        try {
            // Null means the file did not yield a specification; this is reported below as a
            // template problem.
            Specification specification = REQMXMLUtil.loadSpecification(filename);
            if (specification != null) {
                // Checks for a name clash at the target project and subject; the ids are passed as
                // strings.
                RQMSpecificationForm specification1 = getSpecification(projectId + "", subjectId + "", specification.getSpecificationName());
                if (specification1 != null) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("SpecificationName already exists");
                    return requestStatus;
                }
                specification.setProjectId(projectId);
                specification.setSubjectId(subjectId);
                RQMSpecificationTemplateHelper templateHelper = new RQMSpecificationTemplateHelper(userDetails);
                SpecificationTemplate specificationTemplate = specification.getSpecificationTemplate();
                // The template from the file is inserted first. Its name and id are then copied
                // onto the specification so the new row refers to it.
                requestStatus = templateHelper.insertTemplateStructure(specificationTemplate);
                specification.setSpecificationTemplateName(specificationTemplate.getSpecificationTemplateName());
                specification.setSpecificationTemplateId(specificationTemplate.getSpecificationTemplateId() + "");
                if (requestStatus.isRequestSuccess()) {
                    // Only the fields listed here are carried over from the file into the new
                    // form. Version and status are not set here.
                    RQMSpecificationForm specificationForm = new RQMSpecificationForm();
                    specificationForm.setProjectId(projectId);
                    specificationForm.setSubjectId(subjectId);
                    specificationForm.setSpecificationDescription(specification.getSpecificationDescription());
                    specificationForm.setSpecificationName(specification.getSpecificationName());
                    specificationForm.setSpecificationTemplateId(specification.getSpecificationTemplateId());
                    specificationForm.setProgressStatus(specification.getProgressStatus());
                    specificationForm.setOwner(specification.getOwner());
                    specificationForm.setVersionLabel(specification.getVersionLabel());
                    specificationForm.setSpecificationTemplateName(specification.getSpecificationTemplateName());
                    // Reuses the normal insert, so history and the 'add' mail check run as for a
                    // user-created specification. The new id is written back into
                    // specificationForm.
                    requestStatus = insertNewRQMSpecification(specificationForm);
                    if (requestStatus.isRequestSuccess()) {
                        specification.setSpecificationId(specificationForm.getSpecificationId());
                        SpecificationTemplate templateForm = specification.getSpecificationTemplate();
                        List<SpecificationArtifact> specArtifacts = new ArrayList<SpecificationArtifact>();
                        List<String> mtdIds = new ArrayList<String>();
                        HashMap<Integer, ArtifactTemplate> artifactIdMap = new HashMap<Integer, ArtifactTemplate>();
                        if (templateForm.getArtifacts() != null && !templateForm.getArtifacts().isEmpty()) {
                            // Writes notes per artifact under the key "<specId>_<artifactId>".
                            requestStatus = insertSpecificationArtifactNotes(templateForm.getArtifacts(), specificationForm.getSpecificationId());
                        }
                        // Flattens the template's artifact tree. It fills specArtifacts, puts the
                        // artifact ids in mtdIds, and builds the id-to-template map used below.
                        specArtifacts = fetchSpecArtfacts(specArtifacts, mtdIds, artifactIdMap, templateForm.getArtifacts(), specification);

                        if (!specArtifacts.isEmpty()) {
                            MasterBagDao masterBagDao = new MasterBagDao();
                            // Gets the form field definitions of the template's artifacts, looked
                            // up by the artifact id list in toString form.
                            List<KeyValue> formFileds = masterBagDao.retrieveKeyValueOnNodeIds(mtdIds.toString(), "REQM_ARTIFACT");

                            RQMSpecificationArtifactHelper specArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
                            // Inserts all specification artifacts. The key-value remapping below
                            // reads each artifact's getSpecificationArtifactId() after this call.
                            requestStatus = specArtifactHelper.insertSpecArtifacts(specArtifacts);
                            if (requestStatus.isRequestSuccess()) {
                                List<KeyValue> systemKeyValuesVos = new ArrayList<KeyValue>();
                                for (SpecificationArtifact specArtifact : specArtifacts) {
                                    List<KeyValue> keyValuesVos = specArtifact.getKeyValuesVos();
                                    if (keyValuesVos != null) {
                                        ArtifactTemplate artifact = artifactIdMap.get(specArtifact.getArtifactId());
                                        List<KeyValue> localFormFileds = artifact.getKeyValuesVos();
                                        // Key remapping: in the file, a value's key holds a field
                                        // id from its artifact template. On a match, the value is
                                        // given to the new specification artifact and its key
                                        // becomes the field's name. Then, if a stored form field
                                        // of that artifact has that name, the key becomes that
                                        // field's id. Example: key "17" matches template field 17
                                        // named "Priority"; stored field "Priority" of artifact 5
                                        // has id 88; the key ends as "88".
                                        for (KeyValue keyValuesVo : keyValuesVos) {
                                            for (KeyValue localFormFiled : localFormFileds) {
                                                if (keyValuesVo.getKey().equals(localFormFiled.getId() + "")) {
                                                    keyValuesVo.setObjectId(specArtifact.getSpecificationArtifactId() + "");
                                                    keyValuesVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
                                                    keyValuesVo.setKey(localFormFiled.getKey());
                                                    for (KeyValue formFiled : formFileds) {
                                                        if (formFiled.getObjectId().equals(artifact.getArtifactId() + "") && formFiled.getObjectTypeId().equals(AMMObjectTypes.REQM_ARTIFACT_ID) && keyValuesVo.getKey().equals(formFiled.getKey())) {
                                                            keyValuesVo.setKey(formFiled.getId() + "");
                                                        }
                                                    }
                                                    // Each remapped value is stamped with the current
                                                    // user as creator and last modifier.
                                                    AuditHistory auditHistory = new AuditHistory();
                                                    auditHistory.setCreatedBy(userDetails.getUserId());
                                                    auditHistory.setLastModifiedBy(userDetails.getUserId());
                                                    keyValuesVo.setAuditHistory(auditHistory);
                                                    systemKeyValuesVos.add(keyValuesVo);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Inserts all remapped values in one call. Values whose key
                                // matched no template field are not included.
                                if (systemKeyValuesVos != null && !systemKeyValuesVos.isEmpty()) {
                                    KeyValueDao keyValueDao = new KeyValueDao();
                                    requestStatus = keyValueDao.insertKeyValuesVo(systemKeyValuesVos);
                                }

                            }
                        }
                    }
                }
            } else {
                // Reached only when the XML yielded no specification.
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Please choose correct template");
            }
        } catch (Exception e) {
            // Any exception marks the import as failed and returns the exception message as the
            // status text.
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            logger.error("Exception Occured in importSpecification method ", e);
        }
        return requestStatus;
    }

    /**
     * Method to fetch SpecArfacts Artifacts List
     * 
     * @param specArtifacts
     * @param mtdIds
     * @param artifactIdMap
     * @param artifacts
     * @param specification
     * @return List Os SpecArfacts Artifacts objects
     */
    public List<SpecificationArtifact> fetchSpecArtfacts(List<SpecificationArtifact> specArtifacts, List<String> mtdIds, HashMap<Integer, ArtifactTemplate> artifactIdMap, List<ArtifactTemplate> artifacts, Specification specification) {
        // Depth-first walk: the specification artifacts of each artifact are added before those of
        // its sub-artifacts. Each added object is changed in place to carry its artifact id and
        // the specification's id. Returns the same list it was given; a null artifact list adds
        // nothing.
        if (artifacts != null) {
            for (ArtifactTemplate artifact : artifacts) {
                mtdIds.add(artifact.getArtifactId() + "");
                // A later artifact with the same id replaces the earlier map entry.
                artifactIdMap.put(artifact.getArtifactId(), artifact);
                List<SpecificationArtifact> specArtifactsList = artifact.getSpecificationArtifacts();
                if (specArtifactsList != null) {
                    for (SpecificationArtifact specArtifactsList1 : specArtifactsList) {
                        specArtifactsList1.setArtifactId(artifact.getArtifactId());
                        specArtifactsList1.setSpecificationId(specification.getSpecificationId());
                        specArtifacts.add(specArtifactsList1);
                    }
                }
                if (artifact.getSubArtifacts() != null) {
                    fetchSpecArtfacts(specArtifacts, mtdIds, artifactIdMap, artifact.getSubArtifacts(), specification);
                }
            }
        }
        return specArtifacts;
    }

    /**
     * Helper method for the Specifications move.
     * 
     * @param moveSpecJSONData
     * @param targetNode
     * @param actionType
     * @param loginUser
     * @return List of result objects, or null on failure
     */
    public List<SpecificationsCopyVo> doSpecsMovingHelper(String moveSpecJSONData, String targetNode, String actionType, String loginUser) {
        // Parses the client's JSON array into rows and dispatches them: actionType "move"
        // (case-insensitive) moves, anything else pastes. Every listed key must be present,
        // because JSONObject.getString throws on a missing key, and that exception makes the
        // method return null.
        List<SpecificationsCopyVo> moveSpecJSONDataList = new ArrayList<SpecificationsCopyVo>();
        SpecificationsCopyVo specificationsCopyVo = null;
        try {
            JSONArray moveSpecJSONArrHelper = new JSONArray(moveSpecJSONData);
            for (int i = 0; i < moveSpecJSONArrHelper.length(); i++) {
                specificationsCopyVo = new SpecificationsCopyVo();
                JSONObject currentSpecJsonArr = moveSpecJSONArrHelper.getJSONObject(i);
                specificationsCopyVo.setSrcNodeId(currentSpecJsonArr.getString("moveSpecJSONId"));
                specificationsCopyVo.setSpecificationName(currentSpecJsonArr.getString("moveSpecJSONSpecName"));
                specificationsCopyVo.setOperationType(currentSpecJsonArr.getString("moveSpecJSONRBType"));
                specificationsCopyVo.setOperationFormData(currentSpecJsonArr.getString("moveSpecJSONFormData"));
                specificationsCopyVo.setProjectHirchy(currentSpecJsonArr.getString("moveSpecJSONProjectsHirchy"));
                specificationsCopyVo.setNewSpecificationName(currentSpecJsonArr.getString("moveSpecJSONNewName"));
                specificationsCopyVo.setSpecificationCopyDesc(currentSpecJsonArr.getString("moveSpecJSONDesc"));
                // Mail comments start empty for every row; the paste path passes them on to the
                // copy notification.
                specificationsCopyVo.setMailComments("");
                moveSpecJSONDataList.add(specificationsCopyVo);
            }
            if ("move".equalsIgnoreCase(actionType)) {
                return doSpecsMoving(moveSpecJSONDataList, targetNode, actionType, loginUser);
            } else {

                // Takes the paste path with an empty sendEmailOnCopyMap argument.
                return doSpecsPasting(moveSpecJSONDataList, targetNode, actionType, "", loginUser);
            }
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSpecsMovingHelper with targetNode: " + targetNode + ", actionType: " + actionType), exception);
            return null;
        }

    }

    /**
     * Moving the Specifications.
     * 
     * @param moveSpecJSONData
     * @param targetNode
     * @param actionType
     * @param loginUser
     * @return List of result objects
     */
    public List<SpecificationsCopyVo> doSpecsMoving(List<SpecificationsCopyVo> moveSpecJSONData, String targetNode, String actionType, String loginUser) {

        // All rows are moved by one DAO call, whose single boolean covers the whole batch. Each
        // row is then reported as moved only if that boolean is true and the row's specification
        // id now appears under the target.
        RQMSpecificationDao rqmSpecDao = null;
        List<SpecificationsCopyVo> moveStatusList = new ArrayList<>();
        boolean result = false;
        SmartTokenizer tgtNodes = new SmartTokenizer(targetNode, ":");

        String srcStaticNode = null;
        String tgtStaticNode = null;
        String srcProjId = "";
        String srcSpecId = "";
        String srcSubId = "-1";
        String tgtProjId = "";
        String tgtSubId = "-1";
        String tgtMapId = "";
        String tgtparentSubId = "";

        // Target tokens: first, project, parent subject, subject. Only the project and subject are
        // used.
        tgtStaticNode = tgtNodes.nextToken();
        tgtProjId = tgtNodes.nextToken();
        tgtparentSubId = tgtNodes.nextToken();
        tgtSubId = tgtNodes.nextToken();
        try {
            rqmSpecDao = new RQMSpecificationDao();
            // With no rows, result stays false and an empty list is returned.
            if (!moveSpecJSONData.isEmpty()) {
                // Calling Dao Method to Move the Multiple Selected Specifications.
                result = rqmSpecDao.doSpecsMoving(moveSpecJSONData, userDetails, tgtProjId, tgtSubId);
            }
            RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
            // Lists every specification now at the target, with null name and status, to confirm
            // each move.
            List<RQMSpecificationForm> specificationForms = rqmSpecificationDao.getListRQMSpecificationsTree(Integer.parseInt(tgtProjId), Integer.parseInt(tgtSubId), null, null);
            for (SpecificationsCopyVo moveSpecVo : moveSpecJSONData) {
                SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();

                String srcNodeId = moveSpecVo.getSrcNodeId();
                String[] split = srcNodeId.split(":");
                String operationType = moveSpecVo.getOperationType();
                String srcSpecName = moveSpecVo.getSpecificationName();
                SmartTokenizer srcNodes = new SmartTokenizer(srcNodeId, ":");
                srcStaticNode = srcNodes.nextToken();
                srcProjId = srcNodes.nextToken();
                srcSubId = srcNodes.nextToken();
                srcSpecId = srcNodes.nextToken();
                boolean flag = false;
                for (RQMSpecificationForm specForm : specificationForms) {
                    // split[3] is the source specification id; a match by id means the row now
                    // lives under the target.
                    if (split[3].equalsIgnoreCase(specForm.getSpecificationId() + "")) {
                        flag = true;
                        break;
                    }
                }
                // Example: a batch result of true and id 12 found under the target gives status
                // "true". A true batch with the id missing, or a false batch, gives "false".
                if (flag && result) {
                    specificationsCopyVo.setResultStatus("true");
                    if (operationType.equalsIgnoreCase("Replace")) {
                        // The messages carry bold tags as escaped entities. The wording depends on
                        // operationType: "Replace", "Rename", "New" or anything else.
                        specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully replaced.");
                    } else if (operationType.equalsIgnoreCase("Rename")) {
                        specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully renamed as &lt;b&gt;" + moveSpecVo.getNewSpecificationName() + "&lt;/b&gt;.");
                    } else {
                        specificationsCopyVo.setResultMessage("&lt;b&gt;" + srcSpecName + "&lt;/b&gt; Is Successfully Moved.");
                    }
                } else {
                    specificationsCopyVo.setResultStatus("false");
                    if (operationType.equalsIgnoreCase("Replace")) {
                        specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; cannot be replaced.");
                    } else if (operationType.equalsIgnoreCase("Rename")) {
                        specificationsCopyVo.setResultMessage("Renaming Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; to &lt;b&gt;" + moveSpecVo.getNewSpecificationName() + "&lt;/b&gt; failed.");
                    } else if (operationType.equalsIgnoreCase("New")) {
                        specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; could not be Moved.");
                    } else {
                        // For other operation types, the preview description from getMoveSpecsList
                        // is appended in brackets.
                        specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; could not be Moved(" + moveSpecVo.getSpecificationCopyDesc() + ").");
                    }
                }
                specificationsCopyVo.setSrcNodeId(srcNodeId);
                specificationsCopyVo.setProjectHirchy(moveSpecVo.getProjectHirchy());
                specificationsCopyVo.setSpecificationName(srcSpecName);
                specificationsCopyVo.setOperationType(operationType);
                moveStatusList.add(specificationsCopyVo);
            }
        } catch (Exception exception) {
            // Rows built before an exception are still returned.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSpecsMoving with Target Node: " + targetNode + " Action Type: " + actionType), exception);
        }
        return moveStatusList;
    }

    /**
     * Paste the specifications.
     * 
     * @param srcnode
     * @param tgtnode
     * @param newSpecName
     * @param actType
     * @param loginUser
     * @param mailComments
     * @return true or false
     */
    public boolean pasteSpecifications(String srcnode, String tgtnode, String newSpecName, String actType, String loginUser, String mailComments) {
        // Copies the specification(s) at one source node into the target location. It picks the
        // source ids, loads the rows and points them at the target, inserts them, and matches the
        // new rows back to learn their ids. Then it writes history, sends the 'copy' mail, and
        // copies artifacts and documents through an old-to-new id map.
        int result = -1;
        RequestStatus reqStatus = new RequestStatus();
        List<String> usersEmailAddresses = new ArrayList<>();
        RQMSpecificationForm rqmSpecificationForm = null;
        try {

            SmartTokenizer srcNodes = new SmartTokenizer(srcnode, ":");
            SmartTokenizer tgtNodes = new SmartTokenizer(tgtnode, ":");

            String srcStaticNode = null;
            String tgtStaticNode = null;
            String srcProjId = "";
            String srcSpecId = "";
            String srcSubId = "-1";
            String tgtProjId = "";
            String tgtSubId = "-1";
            String tgtParentSubId = "-1";
            boolean isSrcArchiveSpec = false;

            srcStaticNode = srcNodes.nextToken();
            srcProjId = srcNodes.nextToken();
            srcSubId = srcNodes.nextToken();
            srcSpecId = srcNodes.nextToken();
            // A first token of "PassiveMap" marks an archived source row, which changes which ids
            // are copied for CopySelected.
            if (srcStaticNode.equalsIgnoreCase("PassiveMap")) {
                isSrcArchiveSpec = true;
            }

            tgtStaticNode = tgtNodes.nextToken();
            tgtProjId = tgtNodes.nextToken();
            tgtParentSubId = tgtNodes.nextToken();
            tgtSubId = tgtNodes.nextToken();
            // The project and specification ids must be non-empty and the subject non-null.
            // Otherwise nothing happens and the initial status's flag is returned.
            if (tgtProjId != null && !tgtProjId.equals("") && srcSpecId != null && !srcSpecId.equals("") && tgtSubId != null && srcProjId != null && !srcProjId.equals("")) {
                String specName = getSpecificationName(srcSpecId, srcProjId);

                List lst1 = new ArrayList();
                // An empty new name keeps the source name; a null name is passed on as null.
                if (newSpecName != null && newSpecName.equals("")) {
                    newSpecName = specName;
                }
                // Which versions are copied: CopySelected from an archived node copies just that
                // row, if it is among the Passive rows with that name. CopySelected otherwise
                // copies the Active rows with that name. Every other actType copies all versions
                // ("All").
                if (actType != null && actType.trim().equalsIgnoreCase("CopySelected")) {
                    if (isSrcArchiveSpec) {
                        List specIdsList = getSpecIdForSpecNameProject(srcProjId, specName, "Passive", srcSubId);
                        if (specIdsList != null && specIdsList.size() > 0) {
                            boolean specExists = specIdsList.contains(srcSpecId);
                            if (specExists) {
                                lst1.add(srcSpecId);
                            }
                        }
                    } else {
                        lst1 = getSpecIdForSpecNameProject(srcProjId, specName, "Active", srcSubId);
                    }

                } else {
                    lst1 = getSpecIdForSpecNameProject(srcProjId, specName, "All", srcSubId);
                }

                List<Specification> specifications = getSpecifications(lst1);
                // A new list holding the same objects, so any change made through one list is seen
                // through the other.
                List<Specification> specifications1 = new ArrayList<>(specifications);
                if (specifications != null && !specifications.isEmpty()) {
                    for (Specification specification : specifications) {
                        // Each copy is moved to the target project and subject and renamed.
                        // CopySelected also resets its version to "1.00", so the copy starts a
                        // fresh version line.
                        specification.setProjectId(Integer.parseInt(tgtProjId));
                        specification.setSubjectId(Integer.parseInt(tgtSubId));
                        specification.setSpecificationName(newSpecName);
                        if (actType != null && actType.trim().equalsIgnoreCase("CopySelected")) {
                            specification.setSpecificationVersion("1.00");
                        }
                    }

                    // Batch insert without history. The new ids are not read from this status;
                    // they are recovered below.
                    reqStatus = insertSpecifications(specifications);

                    List<HistoryForm> historyForms = new ArrayList<>();
                    HashMap<Integer, Integer> idsMap = new HashMap<>();
                    // Loaded once to fill in template names for the matched rows.
                    HashMap<String, String> specTemplateTypes = getSpecifationTemplateTypes();
                    if (reqStatus.isRequestSuccess()) {
                        // New ids are recovered by listing the target and matching each listed row
                        // to a source copy on template id, name and version, all with
                        // case-sensitive equals. Example: source id 12 ("Beta", 1.00) matches
                        // target row 31 with the same triple, which gives idsMap 12→31.
                        List<RQMSpecificationForm> rQMSpecificationForms1 = getListRQMSpecificationsTree(Integer.parseInt(tgtProjId), Integer.parseInt(tgtSubId), null, null);
                        for (RQMSpecificationForm rQMSpecificationForm : rQMSpecificationForms1) {
                            for (Specification specification : specifications1) {
                                if (specification.getSpecificationTemplateId().equals(rQMSpecificationForm.getSpecificationTemplateId()) && specification.getSpecificationName().equals(rQMSpecificationForm.getSpecificationName()) && specification.getSpecificationVersion().equals(rQMSpecificationForm.getSpecificationVersion())) {
                                    // The template name is filled in from the type map before the
                                    // row's toString is used as the history description.
                                    rQMSpecificationForm.setSpecificationTemplateName(specTemplateTypes.get(rQMSpecificationForm.getSpecificationTemplateId()));
                                    int newId = rQMSpecificationForm.getSpecificationId(), oldId = specification.getSpecificationId();
                                    idsMap.put(oldId, newId);
                                    // The source object takes the new id once it is matched.
                                    specification.setSpecificationId(rQMSpecificationForm.getSpecificationId());
                                    HistoryForm historyForm = new HistoryForm();
                                    historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
                                    historyForm.setObjectId(rQMSpecificationForm.getSpecificationId());
                                    historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                                    historyForm.setHistoryDescription(rQMSpecificationForm.toString());
                                    historyForm.setUserId(userDetails.getUserId());
                                    historyForms.add(historyForm);
                                    // This audit history holds only the user ids. The mail loop
                                    // below reads the stored audit details again before formatting
                                    // dates.
                                    AuditHistory auditHistory = new AuditHistory();
                                    auditHistory.setCreatedBy(userDetails.getUserId());
                                    auditHistory.setLastModifiedBy(userDetails.getUserId());
                                    rQMSpecificationForm.setAuditHistory(auditHistory);
                                }
                            }
                        }
                        // Writes the history events for all matched rows in one call. Its status
                        // gates the artifact and document copy below.
                        reqStatus = HistoryDAO.addHistoryEvents(historyForms);
                        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                        HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "copy", "Y");
                        if (!emailTemplateDetailsMap.isEmpty()) {
                            // The same matching rule as above decides which target rows get a
                            // 'copy' mail.
                            for (RQMSpecificationForm rQMSpecificationForm : rQMSpecificationForms1) {
                                for (Specification specification : specifications1) {
                                    if (specification.getSpecificationTemplateId().equals(rQMSpecificationForm.getSpecificationTemplateId()) && specification.getSpecificationName().equals(rQMSpecificationForm.getSpecificationName()) && specification.getSpecificationVersion().equals(rQMSpecificationForm.getSpecificationVersion())) {
                                        AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(rQMSpecificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                                        rQMSpecificationForm.setAuditHistory(auditHistory);
                                        AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                                        // get the users email addresses to which the event has to be notified
                                        List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(rQMSpecificationForm.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                                        if (usersList != null) {
                                            for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                                usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                                            }
                                        }
                                        if (usersEmailAddresses.size() > 0) {
                                            Map<String, String> specificationDetails = new HashMap<String, String>();
                                            specificationDetails.put("PROJECTNAME", rQMSpecificationForm.getProjectName());
                                            specificationDetails.put("SUBJECTNAME", rQMSpecificationForm.getSubjectName());
                                            specificationDetails.put("SPECIFICATIONNAME", rQMSpecificationForm.getSpecificationName());
                                            specificationDetails.put("SPECIFICATIONID", rQMSpecificationForm.getSpecificationId() + "");
                                            specificationDetails.put("VERSION", rQMSpecificationForm.getSpecificationVersion() + "");
                                            specificationDetails.put("CREATEDBY", rQMSpecificationForm.getAuditHistory().getCreatedBy());

                                            specificationDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rQMSpecificationForm.getAuditHistory().getCreatedDate()));
                                            specificationDetails.put("MODIFIEDBY", rQMSpecificationForm.getAuditHistory().getLastModifiedBy());

                                            specificationDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(rQMSpecificationForm.getAuditHistory().getLastModifiedDate()));
                                            // The mail comment comes from the method argument, not
                                            // from the form.
                                            specificationDetails.put("COMMENTS", mailComments == null ? "" : mailComments);
                                            emailTemplateHelper.notifyUsers(usersEmailAddresses, specificationDetails, "specification", "copy", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                                        }
                                    }
                                }
                            }
                        }
                        // Artifacts are copied per old→new pair. reqStatus ends as the result of
                        // the last pair processed, in HashMap order.
                        if (reqStatus.isRequestSuccess()) {
                            RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
                            List<String> specIds = new ArrayList<>();
                            for (Map.Entry<Integer, Integer> entry : idsMap.entrySet()) {
                                Integer key = entry.getKey();
                                specIds.add(key + "");
                                reqStatus = specificationArtifactHelper.copySpecificationArtifacts(key + "", idsMap.get(key) + "");
                            }
                            // Documents attached to the source specifications are copied to their
                            // new ids; the status of this call is not used.
                            copyDocuments(specIds, AMMObjectTypes.REQM_SPECIFICATION_ID, idsMap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in pasteMappings method", e);
        }
        // Returns the flag of the last status assigned: the insert, the history batch or the last
        // artifact copy.
        return reqStatus.isRequestSuccess();

    }

    /**
     * Return the Specification ids based on Specification name and project id.
     * 
     * @param projId
     * @param specName
     * @param status
     * @param subjectId
     * @return List of Specification ids.
     */
    public List<String> getSpecIdForSpecNameProject(String projId, String specName, String status, String subjectId) {
        // Returns null, after logging, when the DAO throws.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        try {
            return rqmSpecificationDao.getSpecIdForSpecNameProject(projId, specName, status, subjectId);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Copy and Paste of the Specifications.
     * 
     * @param copySpecsJSONData
     * @param targetNode
     * @param actionType
     * @param sendEmailOnCopyMap
     * @param loginUser
     * @return List of result objects
     */
    public List<SpecificationsCopyVo> doSpecsPasting(List<SpecificationsCopyVo> copySpecsJSONData, String targetNode, String actionType, String sendEmailOnCopyMap, String loginUser) {
        // Runs each row on its own and reports per row. operationType selects the path: "Replace"
        // deletes same-name target specifications and then pastes, "Rename" pastes under the new
        // name, "NewVersion" versions an existing specification from the row's form data, and
        // anything else pastes under the source name.
        List<SpecificationsCopyVo> copyStatusList = new ArrayList<SpecificationsCopyVo>();
        String projectHirchy = "";
        boolean result = false;
        String tgtProjId = "";
        String tgtSubId = "-1";
        String tgtParentSubId = "-1";
        String tgtStaticNode = null;
        try {

            SmartTokenizer tgtNodes = new SmartTokenizer(targetNode, ":");

            // Target tokens are read in the same order as elsewhere. tgtProjId and tgtSubId are
            // used for the Replace lookup.
            tgtStaticNode = tgtNodes.nextToken();
            tgtProjId = tgtNodes.nextToken();
            tgtParentSubId = tgtNodes.nextToken();
            tgtSubId = tgtNodes.nextToken();
            for (SpecificationsCopyVo copySpecData : copySpecsJSONData) {
                String srcNodeId = copySpecData.getSrcNodeId();
                String srcSpecName = copySpecData.getSpecificationName();
                String operationType = copySpecData.getOperationType();
                String operationFormData = copySpecData.getOperationFormData();
                copySpecData.getCopySpecificationEmailComments();
                projectHirchy = copySpecData.getProjectHirchy();
                SpecificationsCopyVo copySpecsVo = new SpecificationsCopyVo();
                if (operationType.equalsIgnoreCase("Replace")) {
                    // Replace looks up the same-name specifications at the target location with an
                    // empty status argument and deletes them all.
                    List<String> specIds = getSpecIdForSpecNameProject(tgtProjId, srcSpecName, "", tgtSubId);
                    RequestStatus reqStatus = deleteRQMSpecifications(specIds);
                    // If the delete fails, nothing is pasted and the row is reported as failed.
                    result = false;
                    if (reqStatus.isRequestSuccess()) {
                        result = pasteSpecifications(srcNodeId, targetNode, srcSpecName, actionType, loginUser, copySpecData.getMailComments());
                    }
                } else if (operationType.equalsIgnoreCase("Rename")) {
                    result = pasteSpecifications(srcNodeId, targetNode, copySpecData.getNewSpecificationName(), actionType, loginUser, copySpecData.getMailComments());
                } else if (operationType.equalsIgnoreCase("NewVersion")) {
                    // NewVersion does not use the source node or the target: everything it needs
                    // comes from the row's form JSON.
                    RequestStatus reqStatus = versionForExistedSpec(operationFormData);
                    result = reqStatus.isRequestSuccess();
                }

                else {
                    result = pasteSpecifications(srcNodeId, targetNode, srcSpecName, actionType, loginUser, copySpecData.getMailComments());
                }
                // Messages use entity-escaped bold tags; the text chosen depends on operationType
                // and on the result.
                if (result) {
                    copySpecsVo.setResultStatus("true");
                    if ("Replace".equalsIgnoreCase(operationType)) {
                        copySpecsVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully replaced");
                    } else if ("NewVersion".equalsIgnoreCase(operationType)) {
                        copySpecsVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully versioned to version &lt;b&gt;&lt;/b&gt;");
                    } else if ("Rename".equalsIgnoreCase(operationType)) {
                        copySpecsVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully renamed as &lt;b&gt;" + copySpecData.getNewSpecificationName() + "&lt;/b&gt;");
                    } else {
                        copySpecsVo.setResultMessage("&lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully copied");
                    }
                } else {
                    copySpecsVo.setResultStatus("false");
                    if ("Replace".equalsIgnoreCase(operationType)) {
                        copySpecsVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; cannot be replaced");
                    } else if ("NewVersion".equalsIgnoreCase(operationType)) {

                        copySpecsVo.setResultMessage("Versioning of Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; to version &lt;b&gt;&lt;/b&gt; failed");
                    } else if ("Rename".equalsIgnoreCase(operationType)) {
                        copySpecsVo.setResultMessage("Renaming Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; to &lt;b&gt;" + copySpecData.getNewSpecificationName() + "&lt;/b&gt; failed");

                    } else {
                        copySpecsVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; could not be copied");
                    }
                }
                copySpecsVo.setSrcNodeId(srcNodeId);
                copySpecsVo.setProjectHirchy(projectHirchy);
                copySpecsVo.setSpecificationName(srcSpecName);
                copySpecsVo.setOperationType(operationType);
                copyStatusList.add(copySpecsVo);
            }

        } catch (Exception exception) {
            // An exception stops the loop, and the rows already reported are returned.
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsPasting with Target Node: " + targetNode + " Action Type: " + actionType), exception);
        }
        return copyStatusList;

    }

    /**
     * Update the Specification Status.
     * 
     * @param specification
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus updateSpecifiationState(Specification specification) {
        // Saves the specification's state fields through the DAO. On success it records an EDIT
        // history event with the specification's toString and sets a fixed English success
        // message.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        RequestStatus requestStatus = rqmSpecificationDao.updateSpecifiationState(specification);
        if (requestStatus.isRequestSuccess()) {
            HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, specification.toString(), specification.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID), userDetails.getUserId());
            requestStatus.setStatusMessage("Specification Updated Successfully");
        }
        return requestStatus;
    }

    /**
     * Create the New Version of Specification.
     * 
     * @param specification
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus createNewVersion(Specification specification) {
        // Creates the next version of a non-Passive specification. It inserts a copy with the
        // incremented number, marks the given specification Passive, sends a 'version' mail, and
        // then copies documents and artifacts from the old id to the new one.
        RequestStatus requestStatus = new RequestStatus();
        int specificationId = specification.getSpecificationId();
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        // The stored row is the base of the new version. The argument supplies the id, the label
        // and the mail comments, and it takes on the old row's state.
        RQMSpecificationForm specificationForm = rqmSpecificationDao.getRQMSpecification(specificationId);
        HashMap<String, String> specTemplateTypes = getSpecifationTemplateTypes();
        specificationForm.setSpecificationTemplateName(specTemplateTypes.get(specificationForm.getSpecificationTemplateId()));
        // Only a status of exactly "Passive" is refused here; the failure also carries a
        // description.
        if ("Passive".equals(specificationForm.getStatus())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Specification Versioning failed");
            requestStatus.setStatusDescription("Passive Specifications Cannot be Versioned");
            return requestStatus;
        }
        // Label swap: the labels are joined and then cut, so the new row gets the incoming label
        // and the argument, which is about to become Passive, gets the existing one. Example:
        // incoming "B" and existing "A" join to "BA"; the form keeps "B" and the argument gets
        // "A". A null label counts as empty.
        String versionLabel = specification.getVersionLabel() == null ? "" : specification.getVersionLabel();
        String existingVersionLabel = specificationForm.getVersionLabel() == null ? "" : specificationForm.getVersionLabel();
        versionLabel = versionLabel + existingVersionLabel;
        specificationForm.setVersionLabel(versionLabel.substring(0, versionLabel.length() - existingVersionLabel.length()));
        specification.setVersionLabel(versionLabel.substring(specificationForm.getVersionLabel().length()));
        // The argument keeps the old version number, because it will be saved as the passive old
        // row.
        specification.setSpecificationVersion(specificationForm.getSpecificationVersion());
        // The next number is the old one + 0.01, rounded to four decimals (100^2 = 10000) to
        // remove floating error. Example: "1.02" becomes 1.03 and is stored as "1.03". The string
        // comes from Double, so a result of 1.1 is written as "1.1".
        double version = Double.parseDouble(specificationForm.getSpecificationVersion());
        double version1 = version + 0.01;
        version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
        specificationForm.setSpecificationVersion(version + "");
        int newSpecificationId = -1;
        specificationForm.setMailComments(specification.getMailComments());
        // The insert skips the 'add' mail here because the version is no longer "1.00", and it
        // writes the new id into specificationForm.
        requestStatus = insertNewRQMSpecification(specificationForm);
        if (requestStatus.isRequestSuccess()) {
            newSpecificationId = (int) requestStatus.getUserObject();
            // The old row becomes Passive and keeps the owner (null becomes empty), template name
            // and progress from the stored row.
            specification.setStatus("Passive");
            specification.setOwner(specificationForm.getOwner() == null ? "" : specificationForm.getOwner());
            specification.setSpecificationTemplateName(specificationForm.getSpecificationTemplateName());
            specification.setProgressStatus(specificationForm.getProgressStatus());
            // Mails and copying run only after the old row has been made Passive.
            requestStatus = updateSpecifiationState(specification);
            if (requestStatus.isRequestSuccess()) {
                List<String> usersEmailAddresses = new ArrayList<>();
                RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                // get the email template details based on object type and action
                HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "version", "Y");
                if (!emailTemplateDetailsMap.isEmpty()) {
                    // Reads the audit details of the new row, whose id the insert wrote into the
                    // form.
                    AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(specificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                    specificationForm.setAuditHistory(auditHistory);
                    AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                    // get the users email addresses to which the event has to be notified
                    List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(specificationForm.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                    if (usersList != null) {
                        for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                            usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                        }
                    }
                    if (usersEmailAddresses.size() > 0) {
                        Map<String, String> specificationVersionDetails = new HashMap<>();
                        specificationVersionDetails.put("PROJECTNAME", specificationForm.getProjectName());
                        specificationVersionDetails.put("SUBJECTNAME", specificationForm.getSubjectName());
                        specificationVersionDetails.put("SPECIFICATIONNAME", specificationForm.getSpecificationName());
                        specificationVersionDetails.put("SPECIFICATIONID", specificationForm.getSpecificationId() + "");
                        specificationVersionDetails.put("VERSION", specificationForm.getSpecificationVersion() + "");
                        specificationVersionDetails.put("SPECIFICATIONOWNER", specificationForm.getOwner());
                        specificationVersionDetails.put("SPECIFICATIONSTATUS", specificationForm.getStatus());
                        specificationVersionDetails.put("CREATEDBY", specificationForm.getAuditHistory().getCreatedBy());
                        // Dates here use the objects' toString, not the MM/dd/yyyy pattern used
                        // elsewhere.
                        specificationVersionDetails.put("CREATEDDATE", specificationForm.getAuditHistory().getCreatedDate().toString());
                        specificationVersionDetails.put("MODIFIEDBY", specificationForm.getAuditHistory().getLastModifiedBy());

                        specificationVersionDetails.put("MODIFIEDDATE", specificationForm.getAuditHistory().getLastModifiedDate().toString());
                        specificationVersionDetails.put("COMMENTS", specificationForm.getMailComments() == null ? "" : specificationForm.getMailComments());
                        // notify those users through email
                        emailTemplateHelper.notifyUsers(usersEmailAddresses, specificationVersionDetails, "specification", "version", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                    }
                }
                // Documents follow the old→new id pair, then artifacts are copied. The artifact
                // copy's status is the returned result.
                List<String> specIds = new ArrayList<>();
                specIds.add(specificationId + "");
                HashMap<Integer, Integer> idsMap = new HashMap<>();
                idsMap.put(specificationId, newSpecificationId);
                copyDocuments(specIds, AMMObjectTypes.REQM_SPECIFICATION_ID, idsMap);
                RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
                requestStatus = specificationArtifactHelper.copySpecificationArtifacts(specificationId + "", newSpecificationId + "");

            }
        }
        return requestStatus;
    }

    /**
     * COPY Documents for the given specification ids.
     * 
     * @param objectIds
     * @param objectTypeId
     * @param idsMap
     * @return RequestStatus object stating whether the operation is successful or not.
     */
    public RequestStatus copyDocuments(List<String> objectIds, String objectTypeId, HashMap<Integer, Integer> idsMap) {
        // Duplicates document records and files from old object ids to new ones, using idsMap
        // (old→new). Records whose owner is in the map get the new owner, the given type, a path
        // rewritten to the new id's folder, and the current user as creator. The records are added
        // in one call, and then each old folder's files are copied to the matching new folder.
        RequestStatus requestStatus = new RequestStatus();
        ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
        // When no documents exist, the default status is returned.
        List<ObjectDocumentVO> documents = documentsHelper.getDocuments(objectIds, objectTypeId);
        // if documents are present for the given ids, point them to the new ids and add them as new documents
        if (!documents.isEmpty()) {
            HashMap<String, String> objectIdPath = new HashMap<>();
            for (ObjectDocumentVO document : documents) {
                String objectId = document.getObjectId();
                // Object ids are strings in the document records and integers in the map, hence
                // the parse. A non-numeric id throws NumberFormatException.
                Integer specArtifactId = idsMap.get(Integer.parseInt(objectId));
                if (specArtifactId != null) {
                    document.setObjectTypeId(objectTypeId);
                    // Remembers which old ids had documents, so each of their folders is copied
                    // once.
                    objectIdPath.put(objectId, document.getObjectDocumentPath());
                    document.setObjectId(specArtifactId + "");
                    String documentsPath = document.getObjectDocumentPath();
                    // The folder name is "SpecArtifacts" for the artifact type and
                    // "Specifications" for any other type.
                    String nodeFolderName = "Specifications";
                    if (objectTypeId.equals(AMMObjectTypes.REQM_SPECIFICATION_ID)) {
                        nodeFolderName = "Specifications";
                    } else if (objectTypeId.equals(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)) {
                        nodeFolderName = "SpecArtifacts";
                    }
                    String sourceFilePath = userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
                    String destinationFilePath = userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + nodeFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + specArtifactId + ApplicationUtil.AMM_FILE_SEPERATOR;
                    // Rewrites the path, e.g. <docPath>/…/Specifications/12/file.txt becomes
                    // …/Specifications/31/file.txt when 12 maps to 31. Every occurrence of that
                    // folder prefix is replaced.
                    documentsPath = documentsPath.replace(sourceFilePath, destinationFilePath);
                    document.setObjectDocumentPath(documentsPath);
                    document.setCreatedBy(userDetails.getUserId());
                }
            }
            // Files are copied only after the records have been stored.
            requestStatus = documentsHelper.addDocuments(documents);
            // if inserted successfully, copy the files from the source object folder into the new object folder
            if (requestStatus.isRequestSuccess()) {
                FileHandler fileHandler = new FileHandler();
                String copyFolderName = objectTypeId.equals(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID) ? "SpecArtifacts" : "Specifications";
                for (String objectId : objectIdPath.keySet()) {
                    Integer newSpecArtifactId = idsMap.get(Integer.parseInt(objectId));
                    String sourceFilePath = userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + copyFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + objectId + ApplicationUtil.AMM_FILE_SEPERATOR;
                    String destinationFilePath = userDetails.getDocPath() + ApplicationUtil.AMM_FILE_SEPERATOR + "Requirements Manager" + ApplicationUtil.AMM_FILE_SEPERATOR + copyFolderName + ApplicationUtil.AMM_FILE_SEPERATOR + newSpecArtifactId + ApplicationUtil.AMM_FILE_SEPERATOR;
                    fileHandler.copyFiles(sourceFilePath, destinationFilePath);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Version for the Existing Speciication
     * 
     * @param copyMapJsonFormData
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus versionForExistedSpec(String copyMapJsonFormData) {
        // Creates a version from the copy dialog's form data. The row given by "cpSourecSpecId" is
        // the base of the new row, with version, label, change description, mail comments, project
        // and subject taken from the JSON. The row given by "cpSpecId" is set Passive first, and
        // is restored to its earlier status if the new row cannot be stored.
        RequestStatus requestStatus = new RequestStatus();
        try {

            JSONObject copyMapJsonFormObj = new JSONObject(copyMapJsonFormData);
            int sourceSpecId = Integer.parseInt(copyMapJsonFormObj.getString("cpSourecSpecId"));
            RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
            RQMSpecificationForm specificationForm = rqmSpecificationDao.getRQMSpecification(sourceSpecId);
            HashMap<String, String> specTemplateTypes = getSpecifationTemplateTypes();
            specificationForm.setSpecificationTemplateName(specTemplateTypes.get(specificationForm.getSpecificationTemplateId()));
            // A Passive source is refused before anything is changed.
            if ("Passive".equals(specificationForm.getStatus())) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Specification Versioning failed");
                requestStatus.setStatusDescription("Passive Specifications Cannot be Versioned");
                return requestStatus;
            }
            // The version number is taken as given in the JSON; it is not computed as in
            // createNewVersion.
            specificationForm.setSpecificationVersion(copyMapJsonFormObj.getString("cpSpecVersion"));
            int newSpecificationId = -1;
            specificationForm.setVersionLabel(copyMapJsonFormObj.getString("cpVersionLabel"));
            specificationForm.setChangedDescription(copyMapJsonFormObj.getString("cpChangeDesc"));
            specificationForm.setMailComments(copyMapJsonFormObj.getString("cpEmailComments"));
            specificationForm.setProjectId(Integer.parseInt((copyMapJsonFormObj.getString("cpProjectId"))));
            specificationForm.setSubjectId(Integer.parseInt((copyMapJsonFormObj.getString("cpSubjectId"))));
            Specification specification = new Specification();
            // The row to make Passive is loaded separately by "cpSpecId" and copied into a
            // Specification with commons-beanutils.
            BeanUtils.copyProperties(specification, rqmSpecificationDao.getRQMSpecification(Integer.parseInt(copyMapJsonFormObj.getString("cpSpecId"))));
            specification.setChangedDescription(copyMapJsonFormObj.getString("cpChangeDesc"));
            specification.setMailComments(copyMapJsonFormObj.getString("cpEmailComments"));
            specification.setSpecificationTemplateName(specTemplateTypes.get(specification.getSpecificationTemplateId()));
            String previousStatus = specification.getStatus();
            specification.setStatus("Passive");
            // Makes the row Passive before inserting, the reverse of createNewVersion's order; the
            // rollback below covers a failed insert.
            requestStatus = updateSpecifiationState(specification);
            if (requestStatus.isRequestSuccess()) {
                requestStatus = insertNewRQMSpecification(specificationForm);
                if (requestStatus.isRequestSuccess()) {
                    newSpecificationId = (int) requestStatus.getUserObject();
                    HashMap<Integer, Integer> idsMap = new HashMap<>();
                    List<String> specIds = new ArrayList<>();
                    specIds.add(sourceSpecId + "");
                    idsMap.put(sourceSpecId, newSpecificationId);
                    // Documents are copied from the source row's id, not from the cpSpecId row.
                    copyDocuments(specIds, AMMObjectTypes.REQM_SPECIFICATION_ID, idsMap);
                    RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
                    // Mail is sent only when the artifact copy succeeded; that status is the
                    // returned result.
                    requestStatus = specificationArtifactHelper.copySpecificationArtifacts(sourceSpecId + "", newSpecificationId + "");
                    if (requestStatus.isRequestSuccess()) {
                        List<String> usersEmailAddresses = new ArrayList<>();
                        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                        // get the email template details based on object type and action
                        HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ID, "version", "Y");
                        if (!emailTemplateDetailsMap.isEmpty()) {
                            AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(specificationForm.getSpecificationId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
                            specificationForm.setAuditHistory(auditHistory);
                            AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                            // get the users email addresses to which the event has to be notified
                            List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAssignedUsersDetails(specificationForm.getProjectId() + "", AMMObjectTypes.REQM_PROJECT_ID);
                            if (usersList != null) {
                                for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                    usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                                }
                            }
                            if (usersEmailAddresses.size() > 0) {
                                Map<String, String> specificationVersionDetails = new HashMap<>();
                                specificationVersionDetails.put("PROJECTNAME", specificationForm.getProjectName());
                                specificationVersionDetails.put("SUBJECTNAME", specificationForm.getSubjectName());
                                specificationVersionDetails.put("SPECIFICATIONNAME", specificationForm.getSpecificationName());
                                specificationVersionDetails.put("SPECIFICATIONID", specificationForm.getSpecificationId() + "");
                                specificationVersionDetails.put("VERSION", specificationForm.getSpecificationVersion() + "");
                                specificationVersionDetails.put("SPECIFICATIONOWNER", specificationForm.getOwner());
                                specificationVersionDetails.put("SPECIFICATIONSTATUS", specificationForm.getStatus());
                                specificationVersionDetails.put("CREATEDBY", specificationForm.getAuditHistory().getCreatedBy());
                                specificationVersionDetails.put("CREATEDDATE", specificationForm.getAuditHistory().getCreatedDate().toString());
                                specificationVersionDetails.put("MODIFIEDBY", specificationForm.getAuditHistory().getLastModifiedBy());

                                specificationVersionDetails.put("MODIFIEDDATE", specificationForm.getAuditHistory().getLastModifiedDate().toString());
                                specificationVersionDetails.put("COMMENTS", specificationForm.getMailComments() == null ? "" : specificationForm.getMailComments());
                                // notify those users through email
                                emailTemplateHelper.notifyUsers(usersEmailAddresses, specificationVersionDetails, "specification", "version", AMMObjectTypes.REQM_SPECIFICATION_ID, emailTemplateDetailsMap);
                            }
                        }
                    }

                } else {
                    // The new row was not stored, so the existing version gets its status back.
                    specification.setStatus(previousStatus);
                    // The rollback's result is not checked; the returned status is still the
                    // failed insert.
                    updateSpecifiationState(specification);
                }
            }
        } catch (Exception exception) {
            // A missing JSON key or a number parsing error ends up here, and the status reached so
            // far is returned.
            logger.error("Exception occured in method : versionForExistedSpec ", exception);
        }

        return requestStatus;

    }

    /**
     * GET Archive Specifications for given project id, subject id and specification id.
     * 
     * @param projectId
     * @param subjectId
     * @param specificationName
     * @param specificationId
     * @return List of Archive Specification forms
     */
    public List<RQMSpecificationForm> getArchiveSpecifications(String projectId, String subjectId, String specificationName, String specificationId) {
        // Passed through to the DAO; reqmSpecDeleteHelper reads this list before its delete to
        // find the previous version.
        RQMSpecificationDao rqmSpecificationDao = new RQMSpecificationDao();
        return rqmSpecificationDao.getArchiveSpecifications(projectId, subjectId, specificationName, specificationId);
    }

    /**
     * Return the selected Specifications for delete
     * 
     * @param copiedNodes
     * @param userData
     * @return list of specification objects.
     */
    public List<SpecificationsCopyVo> getDeleteSpecsList(String copiedNodes, String userData) {
        // Builds the preview rows for deletion. It uses the same node parsing and path caching as
        // getMoveSpecsList, but has no target and no conflict checks.
        String srcProjId = "";
        String srcSubId = "";
        String srcSpecId = "";
        String projectHirchy = "";
        List<SpecificationsCopyVo> deleteSpecVoList = new ArrayList<SpecificationsCopyVo>();
        SpecificationsCopyVo deleteSpecificationsVo = null;
        RQMSpecificationDao rqmSpecificationDao = null;
        String[] copiedNodesArray;
        HashMap<String, String> projHirchyList = null;
        try {
            rqmSpecificationDao = new RQMSpecificationDao();
            copiedNodesArray = copiedNodes.split(",");

            projHirchyList = new HashMap<String, String>();

            for (String copiedNodeArray : copiedNodesArray) {
                deleteSpecificationsVo = new SpecificationsCopyVo();
                String[] srcNodeIdsArray = copiedNodeArray.split(":");
                srcProjId = srcNodeIdsArray[1];
                srcSubId = srcNodeIdsArray[2];
                srcSpecId = srcNodeIdsArray[3];
                // Uses the same cache-key rule as the move preview: "project:subject", or the
                // project alone for subject "-1".
                if (!srcSubId.equalsIgnoreCase("-1")) {
                    if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {
                        projectHirchy = rqmSpecificationDao.getSpecificationSubjectsPath(srcSpecId);
                        projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);
                    }
                } else {
                    if (!projHirchyList.containsKey(srcProjId)) {
                        projectHirchy = rqmSpecificationDao.getSpecificationSubjectsPath(srcSpecId);
                        projHirchyList.put(srcProjId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId);
                    }
                }

                String specificationName = getSpecificationName(srcSpecId, srcProjId);
                deleteSpecificationsVo.setSpecificationName(specificationName);
                deleteSpecificationsVo.setProjectHirchy(projectHirchy);
                deleteSpecificationsVo.setNewSpecificationRB("false");
                deleteSpecificationsVo.setNewVersionRB("false");
                deleteSpecificationsVo.setNewVersionRB("false");
                deleteSpecificationsVo.setSrcNodeId(copiedNodeArray);
                deleteSpecVoList.add(deleteSpecificationsVo);
            }
            return deleteSpecVoList;
        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getDeleteSpecsList with selNodes: " + copiedNodes), exception);
            return null;
        }
    }

    /**
     * Helper method for Deleting the specifications passed as JSON data
     * 
     * @param moveSpecJSONData
     * @param loginUser
     * @return List of result objects, or null on failure
     */
    public List<SpecificationsCopyVo> doSpecsDeletingHelper(String moveSpecJSONData, String loginUser) {

        // Parses the JSON rows for deletion. Besides the move keys, each row must carry
        // "specVersion", which is later used to find the previous version.
        List<SpecificationsCopyVo> moveSpecJSONDataList = new ArrayList<SpecificationsCopyVo>();
        SpecificationsCopyVo specificationsCopyVo = null;
        try {
            JSONArray moveSpecJSONArrHelper = new JSONArray(moveSpecJSONData);
            for (int i = 0; i < moveSpecJSONArrHelper.length(); i++) {
                specificationsCopyVo = new SpecificationsCopyVo();
                JSONObject currentMapJsonArr = moveSpecJSONArrHelper.getJSONObject(i);
                specificationsCopyVo.setSrcNodeId(currentMapJsonArr.getString("moveSpecJSONId"));
                specificationsCopyVo.setSpecificationName(currentMapJsonArr.getString("moveSpecJSONSpecName"));
                specificationsCopyVo.setOperationType(currentMapJsonArr.getString("moveSpecJSONRBType"));
                specificationsCopyVo.setOperationFormData(currentMapJsonArr.getString("moveSpecJSONFormData"));
                specificationsCopyVo.setProjectHirchy(currentMapJsonArr.getString("moveSpecJSONProjectsHirchy"));
                specificationsCopyVo.setSpecVersion(currentMapJsonArr.getString("specVersion"));
                moveSpecJSONDataList.add(specificationsCopyVo);
            }
            return doSpecsDeleting(moveSpecJSONDataList, loginUser);
        } catch (Exception exception) {
            logger.error("Exception occured in method : doSpecsDeletingHelper", exception);
            return null;
        }

    }

    /**
     * Deleting the Specification.
     * 
     * @param moveSpecJSONData
     * @param loginUser
     * @return List of result objects, or null on failure
     */
    public List<SpecificationsCopyVo> doSpecsDeleting(List<SpecificationsCopyVo> moveSpecJSONData, String loginUser) {

        // Deletes row by row through reqmSpecDeleteHelper, rebuilding the JSON it expects from
        // each row. A null or failed status marks the row as not deleted, and the remaining rows
        // still run.
        RQMSpecificationDao rqmSpecDao = null;
        List<SpecificationsCopyVo> moveStatusList = new ArrayList<>();
        String srcStaticNode = null;
        String tgtStaticNode = null;
        String srcProjId = "";
        String srcSpecId = "";
        String srcSubId = "-1";

        try {

            for (SpecificationsCopyVo moveSpecVo : moveSpecJSONData) {
                SpecificationsCopyVo specificationsCopyVo = new SpecificationsCopyVo();

                String srcNodeId = moveSpecVo.getSrcNodeId();
                srcNodeId.split(":");
                String operationType = moveSpecVo.getOperationType();
                String srcSpecName = moveSpecVo.getSpecificationName();
                SmartTokenizer srcNodes = new SmartTokenizer(srcNodeId, ":");
                srcStaticNode = srcNodes.nextToken();
                srcProjId = srcNodes.nextToken();
                srcSubId = srcNodes.nextToken();
                srcSpecId = srcNodes.nextToken();
                // These keys must match the ones read in reqmSpecDeleteHelper: rbType, version,
                // specId, projectId, subjectId and specName.
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("rbType", moveSpecVo.getOperationType());
                jsonObj.put("version", moveSpecVo.getSpecVersion());
                jsonObj.put("specId", srcSpecId);
                jsonObj.put("projectId", srcProjId);
                jsonObj.put("subjectId", srcSubId);
                jsonObj.put("specName", moveSpecVo.getSpecificationName());
                RequestStatus reqStatus = reqmSpecDeleteHelper(jsonObj);
                // A null status counts as a failure, the same as an unsuccessful one.
                if (reqStatus != null && reqStatus.isRequestSuccess()) {
                    specificationsCopyVo.setResultStatus("true");
                    specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; is successfully deleted.");
                } else {
                    specificationsCopyVo.setResultStatus("false");
                    specificationsCopyVo.setResultMessage("Specification &lt;b&gt;" + srcSpecName + "&lt;/b&gt; cannot be deleted.");
                }
                specificationsCopyVo.setSrcNodeId(srcNodeId);
                specificationsCopyVo.setProjectHirchy(moveSpecVo.getProjectHirchy());
                specificationsCopyVo.setSpecificationName(srcSpecName);
                specificationsCopyVo.setOperationType(operationType);
                moveStatusList.add(specificationsCopyVo);
            }

            return moveStatusList;
        } catch (Exception exception) {
            logger.error("Exception occured in method : doSpecsDeleting ", exception);
            // Null is returned on an exception, and the rows already reported are lost.
            return null;
        }
    }

    /**
     * Deletes the current version (re-activating the previous one) or all versions of a specification.
     * 
     * @param jsonString delete options: rbType, version, specId, projectId, subjectId and specName
     * @return RequestStatus object stating whether the operation is successful or not
     */
    public RequestStatus reqmSpecDeleteHelper(JSONObject jsonString) {
        // rbType "Current Version" deletes one row and reactivates the previous version. "All
        // Versions" deletes every version with that name at the location. Any other value does
        // nothing and returns a fresh status.
        RequestStatus reqStatus = new RequestStatus();
        RQMSpecificationForm updateSpecForm = null;
        try {

            if ("Current Version".equalsIgnoreCase(jsonString.getString("rbType"))) {
                // Read before the delete, so the list is built while the given row still exists.
                List<RQMSpecificationForm> specForms = getArchiveSpecifications(jsonString.getString("projectId"), jsonString.getString("subjectId"), jsonString.getString("specName"), jsonString.getString("specId"));
                reqStatus = deleteRQMSpecification(Integer.parseInt(jsonString.getString("specId")));
                // The previous number is version − 0.01, rounded to four decimals so the equality
                // test below works. Example: "1.03" minus 0.01 may differ from 1.02 in its last
                // bits before rounding, but after rounding it equals Double.parseDouble("1.02").
                double version = Double.parseDouble(jsonString.getString("version"));
                double version1 = version - 0.01;
                version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
                HashMap<String, String> specTemplateTypes = getSpecifationTemplateTypes();
                if (reqStatus.isRequestSuccess() && specForms != null) {
                    for (RQMSpecificationForm specForm : specForms) {
                        // If several rows match, the last one in the list wins.
                        if (version == Double.parseDouble(specForm.getSpecificationVersion())) {
                            updateSpecForm = specForm;
                        }
                    }
                    // No match, e.g. when deleting version 1.00, means nothing is reactivated.
                    if (updateSpecForm != null) {
                        Specification specification = new Specification();
                        specification.setSpecificationTemplateName(specTemplateTypes.get(updateSpecForm.getSpecificationTemplateId()));
                        specification.setChangedDescription(updateSpecForm.getChangedDescription());
                        specification.setSpecificationId(updateSpecForm.getSpecificationId());
                        // Reactivation builds a fresh Specification from the archived row with
                        // status "Active". Its result is not checked, so the returned status is
                        // the delete's.
                        specification.setStatus("Active");
                        specification.setVersionLabel(updateSpecForm.getVersionLabel());
                        specification.setOwner(updateSpecForm.getOwner());
                        specification.setProgressStatus(updateSpecForm.getProgressStatus());
                        specification.setSpecificationName(updateSpecForm.getSpecificationName());
                        specification.setSpecificationTemplateId(updateSpecForm.getSpecificationTemplateId());
                        updateSpecifiationState(specification);
                    }
                }
            } else if ("All Versions".equalsIgnoreCase(jsonString.getString("rbType"))) {
                // All versions: gets the ids for the name with status "All" and deletes them in
                // one bulk call.
                List<String> lst1 = getSpecIdForSpecNameProject(jsonString.getString("projectId"), jsonString.getString("specName"), "All", jsonString.getString("subjectId"));
                reqStatus = deleteRQMSpecifications(lst1);
            }
        } catch (Exception exception) {
            logger.error("Exception occured in method : doSpecsDeleting ", exception);
        }
        return reqStatus;
    }

    /**
     * Builds the HTML comparison report of the two specifications given in the JSON object.
     * 
     * @param jSONObject specificationId1, templateId1, specificationId2 and templateId2
     * @return comparison report as HTML, empty on failure
     */
    public String compareSpecifications(JSONObject jSONObject) {
        // Reads two specification-and-template id pairs from the JSON, loads each specification's
        // template through RQMArtifactHelper, and renders the comparison. Any exception yields an
        // empty string.
        String comparespecificationHTMLString = "";
        try {
            String specificationId1 = jSONObject.getString("specificationId1");
            String templateId1 = jSONObject.getString("templateId1");
            String specificationId2 = jSONObject.getString("specificationId2");
            String templateId2 = jSONObject.getString("templateId2");

            RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
            SpecificationTemplate rqmSpecTemplateForm1 = rqmArtifactHelper.getSpecificationTemplateForm(specificationId1, templateId1);
            SpecificationTemplate rqmSpecTemplateForm2 = rqmArtifactHelper.getSpecificationTemplateForm(specificationId2, templateId2);
            comparespecificationHTMLString = generateSpecificationCompare(rqmSpecTemplateForm1, specificationId1, rqmSpecTemplateForm2, specificationId2);
        } catch (Exception e) {
            logger.error("Exception occured in method : compareSpecifications ", e);
        }
        return comparespecificationHTMLString;
    }

    /**
     * Generates the HTML comparison report; differing values are shown in red.
     * 
     * @param specificationTemplate1
     * @param specificationId1
     * @param specificationTemplate2
     * @param specificationId2
     * @return comparison report as HTML
     * @throws Exception
     */
    public String generateSpecificationCompare(SpecificationTemplate specificationTemplate1, String specificationId1, SpecificationTemplate specificationTemplate2, String specificationId2) throws Exception {
        // Builds an HTML fragment with three parts. A header table compares six attributes side by
        // side: name, project, owner, progress status, template name and version. A second table
        // holds the artifact comparison, and a colour legend follows. A pair of values is shown in
        // red when they differ ignoring case, and in black otherwise.
        StringBuilder configXMLBuilder = new StringBuilder();
        RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
        // A second helper for the same user, which behaves as this instance would.
        RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);

        RQMSpecificationForm specificationForm1 = specificationHelper.getRQMSpecification(Integer.parseInt(specificationId1));
        RQMSpecificationForm specificationForm2 = specificationHelper.getRQMSpecification(Integer.parseInt(specificationId2));
        configXMLBuilder.append("<div id=\"tab1\" style=\"width:75%;border: 1px;border-top-width: 1px;border-right-width: 1px;border-bottom-width: 1px;border-left-width: 1px;border-top-style: solid;border-right-style: solid;border-bottom-style: solid;border-left-style: solid;\" >");
        configXMLBuilder.append("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"fontClassLabel\">\n ");
        // The report date is the first ten characters of the DAO's current date string.
        String currentDate = new CommonDao().getDateString(CommonDao.getDateTime());
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td bgcolor=\"#C6C7CA\" height=\"30\"> </td>\n").append("<td  bgcolor=\"#C6C7CA\" height=\"30\" style=\"color:black;font-weight:bold;padding-left: 15em;\"class=\"fontClassHeader\"><b>Specification   Comparision   Report </b>  ");
        configXMLBuilder.append("&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;&emsp;").append("<span style=\"font-size:12px\"> ").append("Date: " + currentDate.subSequence(0, 10)).append("</span>").append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td  class=\"fontClassHeader\"><b>&nbsp;&nbsp;Specification: </b>  ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2'>\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        // The comparison ignores case, so "Draft" and "draft" are shown as unchanged. Values are
        // HTML-escaped before they are output.
        if (specificationForm1.getSpecificationName().equalsIgnoreCase(specificationForm2.getSpecificationName())) {
            configXMLBuilder.append("<td width='50%'  style=\"color:black;font-weight:bold;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\"class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%'  style=\"color:black;font-weight:bold;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationName())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;font-weight:bold;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;font-weight:bold;overflow: hidden; max-width: 400px; word-wrap: break-word;\"  class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationName())).append("</td>\n");
        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("</table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td  class=\"fontClassLabel\"><b>&nbsp;&nbsp;Project:</b> ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2' >\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        if (specificationForm1.getProjectName().equalsIgnoreCase(specificationForm2.getProjectName())) {
            configXMLBuilder.append("<td width='50%' style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getProjectName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getProjectName())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word; \" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getProjectName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;overflow: hidden; max-width: 400px; word-wrap: break-word; \"  class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getProjectName())).append("</td>\n");

        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Owner:</b> ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2' >\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        if (specificationForm1.getOwner().equalsIgnoreCase(specificationForm2.getOwner())) {
            configXMLBuilder.append("<td width='50%' style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getOwner())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getOwner())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getOwner())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;overflow: hidden; max-width: 400px; word-wrap: break-word;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getOwner())).append("</td>\n");
        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("</table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Status:</b> ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2'>\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        // The Status row compares the progress status, not the Active/Passive status.
        if (specificationForm1.getProgressStatus().equalsIgnoreCase(specificationForm2.getProgressStatus())) {
            configXMLBuilder.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getProgressStatus())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getProgressStatus())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getProgressStatus())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getProgressStatus())).append("</td>\n");
        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Template:</b> ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2'>\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        if (specificationForm1.getSpecificationTemplateName().equalsIgnoreCase(specificationForm2.getSpecificationTemplateName())) {
            configXMLBuilder.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationTemplateName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationTemplateName())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationTemplateName())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationTemplateName())).append("</td>\n");
        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<td class=\"fontClassLabel\"><b>&nbsp;&nbsp;Version:</b> ").append("</td>\n");
        configXMLBuilder.append("<td>\n");
        configXMLBuilder.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        configXMLBuilder.append("<tr>\n");
        configXMLBuilder.append("<th colspan='2'>\n").append("").append("</th>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("<tr>\n");
        if (specificationForm1.getSpecificationVersion().equalsIgnoreCase(specificationForm2.getSpecificationVersion())) {
            configXMLBuilder.append("<td width='50%' style=\"padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationVersion())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationVersion())).append("</td>\n");
        } else {
            configXMLBuilder.append("<td width='50%' style=\"color:Red;padding-left: 1em;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm1.getSpecificationVersion())).append("</td>\n");
            configXMLBuilder.append("<td width='50%' style=\"color:Red;\" class=\"fontClassLabel\">").append(escapeHtml(specificationForm2.getSpecificationVersion())).append("</td>\n");
        }
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append("</td>\n");
        configXMLBuilder.append("</tr>\n");
        configXMLBuilder.append("\t<tr>\n").append("\t\t<td ><b>&nbsp;</b></td>\n").append("\t</tr>\n");

        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append("  </div>\n");
        configXMLBuilder.append("  <div style=\"width:75%;border: 1px;border-right-width: 1px;border-bottom-width: 1px;border-left-width: 1px;border-right-style: solid;border-bottom-style: solid;border-left-style: solid;\">");
        configXMLBuilder.append("<table  width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        // Artifacts are compared only when both templates exist and both have at least one
        // artifact; otherwise the table stays empty.
        if (specificationTemplate1 != null && specificationTemplate2 != null) {
            List<ArtifactTemplate> artifactsList = specificationTemplate1.getArtifacts();
            List<ArtifactTemplate> artifactsList1 = specificationTemplate2.getArtifacts();
            try {
                if (artifactsList != null && artifactsList.size() > 0 && artifactsList1 != null && artifactsList1.size() > 0) {
                    configXMLBuilder.append(rqmArtifactHelper.generateArtifactsforCompare(artifactsList, artifactsList1));
                }
            } catch (JSONException exception) {
                logger.error("Exception occured in method : generateSpecificationCompare ", exception);
            }
        }
        configXMLBuilder.append("  </table>\n");
        configXMLBuilder.append(" </div>\n");
        // The legend is placed beside the report with absolute positioning.
        configXMLBuilder.append("<fieldset id=\"fieldset3\" style=\"position:absolute;top:30%;left:77%;width:200px\">");
        configXMLBuilder.append("<legend>Color Representation</legend>");
        configXMLBuilder.append("<form>");
        configXMLBuilder.append("<table style=\"font-size:12px;\">");
        configXMLBuilder.append("<colgroup><col width=\"20\"><col width=\"150\"></colgroup>");
        configXMLBuilder.append("<tr> <td bgcolor=\"Red\"></td> <td>- Changed Presentation </td> </tr>");
        configXMLBuilder.append("<tr> <td bgcolor=\"black\"></td> <td>- Unchanged Presentation</td> </tr>");
        configXMLBuilder.append("</table>\n");
        configXMLBuilder.append("</form>");
        configXMLBuilder.append("</fieldset>");
        return configXMLBuilder.toString();
    }

    /**
     * Encodes the given text for use as HTML element content.
     */
    private static String escapeHtml(String value) {
        // String.valueOf turns null into the text "null". Each of & < > " ' becomes its entity,
        // e.g. "R&D <v2>" becomes "R&amp;D &lt;v2&gt;"; other characters are copied as they are.
        // The input is scanned once, so entities produced here are not escaped again.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Inserts or updates the notes of the given artifacts (and their sub artifacts) for the specification.
     */
    public RequestStatus insertSpecificationArtifactNotes(List<ArtifactTemplate> artifacts, int specificationId) {
        // Inserts or updates one notes record per artifact, and recursively per sub-artifact, in
        // the default CSV table. Records are keyed by the object id "<specId>_<artifactId>", the
        // specification object type and the key shown. Example: specification 42 and artifact 7
        // give object id "42_7". The returned status reflects the last record written in traversal
        // order.
        RequestStatus requestStatus = new RequestStatus();
        if (artifacts != null) {
            Table table = AMMCSVContext.getCsvDefaultTable();
            for (ArtifactTemplate artifactTemplate : artifacts) {
                CSVRecordVo recordVo = new CSVRecordVo();
                boolean isRecordInserted = false;
                recordVo.setObjectId(specificationId + "_" + artifactTemplate.getArtifactId());
                recordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
                recordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
                // The result's getValue() is read directly: a null value means no stored record
                // and chooses insert, otherwise the record is updated.
                CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
                if (existedRecordVo.getValue() == null) {
                    recordVo.setValue(artifactTemplate.getNotes());
                    isRecordInserted = CSVMetaModelUtil.insertRecord(table, recordVo);
                } else {
                    recordVo.setValue(artifactTemplate.getNotes());
                    isRecordInserted = CSVMetaModelUtil.updateRecord(table, recordVo);
                }
                // When sub-artifacts exist, the recursive call below replaces this status with its
                // own.
                requestStatus.setRequestSuccess(isRecordInserted);
                if (artifactTemplate.getSubArtifacts() != null && !artifactTemplate.getSubArtifacts().isEmpty()) {
                    requestStatus = insertSpecificationArtifactNotes(artifactTemplate.getSubArtifacts(), specificationId);
                }
            }
        }
        return requestStatus;
    }

    /**
     * Inserts or updates the notes of one artifact for the specification.
     */
    public RequestStatus setSpecificationArtifactNotes(String specificationId, String artifactId, String description) {
        // Single-artifact form of the same insert-or-update, with the notes text given directly.
        // The status is the outcome of the insert or update.
        RequestStatus requestStatus = new RequestStatus();
        Table table = AMMCSVContext.getCsvDefaultTable();
        CSVRecordVo recordVo = new CSVRecordVo();
        boolean isRecordInserted = false;
        recordVo.setObjectId(specificationId + "_" + artifactId);
        recordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
        recordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
        CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
        if (existedRecordVo.getValue() == null) {
            recordVo.setValue(description);
            isRecordInserted = CSVMetaModelUtil.insertRecord(table, recordVo);
        } else {
            recordVo.setValue(description);
            isRecordInserted = CSVMetaModelUtil.updateRecord(table, recordVo);
        }
        requestStatus.setRequestSuccess(isRecordInserted);
        return requestStatus;
    }

    /**
     * Returns the notes of one artifact for the specification, or an empty string.
     */
    public String getSpecificationArtifactNotes(int specificationId, int artifactId) {
        // Reads the same record key and returns an empty string when no value is stored.
        String description = "";
        Table table = AMMCSVContext.getCsvDefaultTable();
        CSVRecordVo recordVo = new CSVRecordVo();
        recordVo.setObjectId(specificationId + "_" + artifactId);
        recordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
        recordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
        CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
        if (existedRecordVo.getValue() != null) {
            description = existedRecordVo.getValue();
        }
        return description;
    }

}
