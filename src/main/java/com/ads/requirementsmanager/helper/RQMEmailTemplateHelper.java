/*
 * Manages e-mail templates for requirement specifications, artifacts and specification artifacts,
 * and sends notification mails built from them. Saving and updating go through RQMEmailTemplateDao
 * and, on success, record a history event and set a localized status message for the user given at
 * construction. Notifying takes two steps: notifyUsers reads the message and comment text of the
 * selected templates from the CSV metadata table, then hands them to sendEmail on a new thread.
 * sendEmail fills placeholders from the message details and sends one mail per template. The
 * read-only lookups each create a new DAO and return its result unchanged.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.forms.EmailForm;
import com.ads.requirementsmanager.dao.RQMEmailTemplateDao;
import com.zalnorex.mm.util.AMMCSVContext;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RQMEmailTemplateHelper {

    /**
     * Shared logger; the background send and updateEmailTemplateForm report failures here, while
     * saveEmailTemplate looks up its own logger in its catch block.
     */
    private final static Logger logger = LogManager.getLogger(RequirementManagerHelper.class);
    /**
     * User whose id is written to history events and whose language selects the localized status
     * messages.
     */
    private final UserDetails userDetails;

    /**
     * These are lookup keys passed to LanguageUtil.getLangProperty with the user's language, not
     * the text shown directly.
     */
    private final String EMAIL_TEMPLATE_INSERT_FAILURE_KEY = "Email Template Failed in Creation";
    private final String EMAIL_TEMPLATE_INSERT_SUCCESS_KEY = "Email Template Created Successfully";
    private final String EMAIL_TEMPLATE_UPDATE_SUCCES_KEY = "Email Template Updated Successfully";
    private final String EMAIL_TEMPLATE_UPDATE_FAILURE_KEY = "Email Template Failed in Updation";
    
    public RQMEmailTemplateHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * Reads five application preferences for one category: enabled flag, message, subject,
     * comments flag and comments message. The category is matched case-insensitively to
     * "specification", "artifact" or "specificationArtifact". Any other value, including null,
     * returns a form with none of these fields set.
     */
    public EmailForm getEmailPropertyDetails(String caterogyType) throws JSONException, SQLException {
        EmailForm emailForm = new EmailForm();
        if ("specification".equalsIgnoreCase(caterogyType)) {
            emailForm.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_CREATION"));
            emailForm.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_MESSAGE"));
            emailForm.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_SUBJECT"));
            emailForm.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_SPECIFICATION_CREATION"));
            emailForm.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_COMMENTS_MESSAGE"));

        } else if ("artifact".equalsIgnoreCase(caterogyType)) {
            emailForm.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_CREATION"));
            emailForm.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE"));
            emailForm.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_SUBJECT"));
            emailForm.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_ARTIFACT_CREATION"));
            emailForm.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_COMMENTS_MESSAGE"));
        } else if ("specificationArtifact".equalsIgnoreCase(caterogyType)) {
            emailForm.setTemplateEnabled(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_CREATION"));
            emailForm.setEmailMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_MESSAGE"));
            emailForm.setEmailSubject(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_SUBJECT"));
            emailForm.setEnableComments(DatabaseUtil.getAppPreferences("ADD_COMMENTS_ON_NEW_SPECIFICATION_ARTIFACT_CREATION"));
            emailForm.setCommentsMessage(DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_COMMENTS_MESSAGE"));

        }
        return emailForm;
    }

    /**
     *
     * @param emailForm the template to save
     * @return object of the RequestStatus which response for the service call
     * @throws JSONException when the trigger JSON cannot be built
     */
    public RequestStatus saveEmailTemplate(EmailForm emailForm) throws JSONException {
        RequestStatus requestStatus = new RequestStatus();
        // Flags arrive as "1" or "0" and are stored as "Y" or "N". Any other value, such as an
        // already converted "Y", passes through unchanged. A null flag throws here, before the try
        // block, so the exception reaches the caller.
        if (emailForm.getTemplateEnabled().equals("1")) {
            emailForm.setTemplateEnabled("Y");
        } else if (emailForm.getTemplateEnabled().equals("0")) {
            emailForm.setTemplateEnabled("N");
        }
        if (emailForm.getEnableComments().equals("1")) {
            emailForm.setEnableComments("Y");
        } else if (emailForm.getEnableComments().equals("0")) {
            emailForm.setEnableComments("N");
        }

        // Each ticked box ("1") is replaced by its action name so the checks below can select it.
        // An unticked box keeps its value and is left out of the trigger list.
        if (emailForm.getAddCheckBox().equals("1")) {
            emailForm.setAddCheckBox("add");
        }
        if (emailForm.getDeleteCheckBox().equals("1")) {
            emailForm.setDeleteCheckBox("delete");
        }
        if (emailForm.getEditCheckBox().equals("1")) {
            emailForm.setEditCheckBox("edit");
        }
        if (emailForm.getVersionCheckBox().equals("1")) {
            emailForm.setVersionCheckBox("version");
        }
        if (emailForm.getCopyCheckBox().equals("1")) {
            emailForm.setCopyCheckBox("copy");
        }

        // Builds the trigger JSON with actions in a fixed order: add, edit, delete, version, copy.
        // For example, triggerOn "Artifact" with add and copy ticked gives
        // {"type":"Artifact","ON":["add","copy"]}.
        JSONObject triggerOnJsonObj = new JSONObject();
        JSONArray checkboxJson = new JSONArray();
        if ("add".equals(emailForm.getAddCheckBox())) {
            checkboxJson.put(emailForm.getAddCheckBox());
        }
        if ("edit".equals(emailForm.getEditCheckBox())) {
            checkboxJson.put(emailForm.getEditCheckBox());
        }
        if ("delete".equals(emailForm.getDeleteCheckBox())) {
            checkboxJson.put(emailForm.getDeleteCheckBox());
        }
        if ("version".equals(emailForm.getVersionCheckBox())) {
            checkboxJson.put(emailForm.getVersionCheckBox());
        }
        if ("copy".equals(emailForm.getCopyCheckBox())) {
            checkboxJson.put(emailForm.getCopyCheckBox());
        }

        triggerOnJsonObj.put("type", emailForm.getTriggerOn());
        triggerOnJsonObj.put("ON", checkboxJson);
        
        // The type id is chosen from the plain trigger name, so this must run before triggerOn is
        // overwritten with the JSON below. A name outside the three leaves the form's existing
        // template type id.
        if(emailForm.getTriggerOn().equalsIgnoreCase("Specification Artifact")){
        	emailForm.setTemplateTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
        }else if (emailForm.getTriggerOn().equalsIgnoreCase("Specification")){
        	emailForm.setTemplateTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
        }else if (emailForm.getTriggerOn().equalsIgnoreCase("Artifact")){
        	emailForm.setTemplateTypeId(AMMObjectTypes.REQM_ARTIFACT_ID);
        }
        
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        try {
            // The DAO stores triggerOn as JSON text. Afterwards it is set back to the plain type,
            // so the history entry records the readable name.
            emailForm.setTriggerOn(triggerOnJsonObj.toString());
            requestStatus = emailTemplateDao.insertRQMEmailTemplate(emailForm);
            if (requestStatus.isRequestSuccess()) {
                // On success the DAO returns the new template id as the status user object. It is
                // copied into the form so the history event refers to this row.
                int emailTemplateId = (Integer) requestStatus.getUserObject();
                emailForm.setEmailTemplateId(emailTemplateId);
                emailForm.setTriggerOn(triggerOnJsonObj.getString("type"));
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, emailForm.toString(),
                        emailTemplateId, Integer.parseInt(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID),
                        userDetails.getUserId());
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), EMAIL_TEMPLATE_INSERT_SUCCESS_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), EMAIL_TEMPLATE_INSERT_FAILURE_KEY));
            }
        } catch (Exception ex) {
            // A failure in the insert, history or message step is logged and the status is
            // returned as it stands. So a history failure after a successful insert still returns
            // success, with the message unset.
            LogManager.getLogger(RequirementManagerHelper.class.getName()).error(ex);
        }
        return requestStatus;
    }

    /**
     * Loads the template messages and sends the emails on a background thread;
     * the returned status is not waited for.
     */
    public RequestStatus notifyUsers(final List<String> recipients, final Map<String, String> messageDetails,
            final String actionType, final String checkOn, String emailTemplateTypeId,
            final HashMap<String, EmailForm> emailTemplateDetailsMap) {
        // This object is returned at once. The background thread later sets its success flag from
        // the send result, so a caller reading it right away sees the initial value.
        final RequestStatus requestStatus = new RequestStatus<>();
        final HashMap<String, HashMap<String, String>> templates = new HashMap<>();
        // The zero-length array (templates is still empty here) only fixes the element type;
        // toArray allocates one of the right size. The keys of emailTemplateDetailsMap are the
        // template ids to look up.
        String[] templ = new String[templates.size()];
        List<String> emailTemplateIds = Arrays.asList(emailTemplateDetailsMap.keySet().toArray(templ));
        if (!emailTemplateIds.isEmpty()) {
            CSVRecordVo record = new CSVRecordVo();
            Table table = AMMCSVContext.getCsvDefaultTable();
            record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
            List<String> keysList = new ArrayList<>();
            keysList.add("REQM_EMAIL_TEMPLATE_MESSAGE");
            keysList.add("REQM_EMAIL_COMMENT_MESSAGE");
            // Fetches only the message and comment rows of the email-template object type for the
            // given ids.
            List<CSVRecordVo> recordsList = CSVMetaModelUtil.getValuesWithKeys(table, record, emailTemplateIds, keysList);
            Iterator<CSVRecordVo> iterator = recordsList.iterator();
            // Groups the rows by template id into one map per template. For example, rows (12,
            // REQM_EMAIL_TEMPLATE_MESSAGE, m) and (12, REQM_EMAIL_COMMENT_MESSAGE, c) become
            // {"12": {"REQM_EMAIL_TEMPLATE_MESSAGE": m, "REQM_EMAIL_COMMENT_MESSAGE": c}}. A
            // template with no rows gets no entry and so no mail.
            while (iterator.hasNext()) {
                CSVRecordVo next = iterator.next();
                HashMap<String, String> templateMessage = templates.get(next.getObjectId());
                if (templateMessage == null) {
                    templateMessage = new HashMap<>();
                }
                templateMessage.put(next.getKey(), next.getValue());
                templates.put(next.getObjectId(), templateMessage);
            }
        }
        // Loading finishes on the caller thread before this thread starts, so the thread only
        // reads the maps. Exceptions from the send, including those raised outside sendEmail's
        // per-template try, are logged here and never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestStatus sendEmail = sendEmail(recipients, actionType, checkOn, messageDetails, emailTemplateDetailsMap, templates);
                    requestStatus.setRequestSuccess(sendEmail.isRequestSuccess());
                } catch (Exception ex) {
                    logger.error("Exception Occured: ", ex);
                }
            }
        }).start();
        return requestStatus;
    }

    /**
     * Sends one mail per entry in templates, using the subject and comments flag of the matching
     * form in emailTemplateDetailsMap. Each completed send replaces requestStatus, so the result
     * is that of the last EmailUtil.send call that returned. With no templates, a fresh status is
     * returned.
     */
    public RequestStatus sendEmail(List<String> recipients, String actionType, String checkOn, 
    		Map<String, String> messageDetails, HashMap<String, EmailForm> emailTemplateDetailsMap, 
    		HashMap<String, HashMap<String, String>> templates) {
        String message = "";
        String commentMsg = "";
        String[] toEmail = new String[recipients.size()];
        String[] ccList = new String[recipients.size()];
        toEmail = recipients.toArray(toEmail);
        ccList = recipients.toArray(toEmail);
        EmailContext emailContext;
        RequestStatus requestStatus = new RequestStatus();

        for (Map.Entry<String, HashMap<String, String>> entrySet : templates.entrySet()) {
            // A fresh context per template keeps the parameters and recipients of one mail out of
            // the next.
            emailContext = new EmailContext();
            String key = entrySet.getKey();
            HashMap<String, String> value = entrySet.getValue();
            message = value.get("REQM_EMAIL_TEMPLATE_MESSAGE");
            commentMsg = value.get("REQM_EMAIL_COMMENT_MESSAGE");
            EmailForm form = emailTemplateDetailsMap.get(key);
            String isComments = form.getEnableComments();
            String subject = form.getEmailSubject();

            // Capitalizes the first letter and lowercases the rest: "ARTIFACT" gives "Artifact"
            // and "specificationArtifact" gives "Specificationartifact". An empty actionType or
            // checkOn makes charAt throw outside the try, which ends the whole loop.
            emailContext.addParam("@ACTION@", (actionType.charAt(0) + "").toUpperCase() + actionType.substring(1, actionType.length()).toLowerCase());
            emailContext.addParam("@ACTIONTYPE@", (checkOn.charAt(0) + "").toUpperCase() + checkOn.substring(1, checkOn.length()).toLowerCase());

            try {

                // The placeholder set depends on actionType. Only specifications default missing
                // project and subject names to empty text; other values are passed as found,
                // possibly null.
                if ("specification".equalsIgnoreCase(actionType)) {
                    emailContext.addParam("@ProjectName@", messageDetails.get("PROJECTNAME") == null ? "" : messageDetails.get("PROJECTNAME"));
                    emailContext.addParam("@SubjectName@", messageDetails.get("SUBJECTNAME") == null ? "" : messageDetails.get("SUBJECTNAME"));
                    emailContext.addParam("@SpecificationName@", messageDetails.get("SPECIFICATIONNAME"));
                    emailContext.addParam("@SpecificationId@", messageDetails.get("SPECIFICATIONID"));
                    emailContext.addParam("@Version@", messageDetails.get("VERSION"));
                    emailContext.addParam("@CreatedBy@", messageDetails.get("CREATEDBY"));
                    emailContext.addParam("@CreatedDate@", messageDetails.get("CREATEDDATE"));
                    emailContext.addParam("@ModifiedDate@", messageDetails.get("MODIFIEDDATE"));
                    emailContext.addParam("@ModifiedBy@", messageDetails.get("MODIFIEDBY"));

                    // Copy and version actions on a specification append a fixed notice that
                    // related specification artifacts were included.
                    if (checkOn.equalsIgnoreCase("copy")) {
                        message = message + "\n" + "<br><br>" + "<font style=\"font-family: Century Gothic; font-size: 11pt;\" >"
                                + "Specification has been copied along with all related Specification Artifacts."
                                + "</font>";
                    }
                    if (checkOn.equalsIgnoreCase("version")) {
                        message = message + "\n" + "<br><br>" + "<font style=\"font-family: Century Gothic; font-size: 11pt;\" >"
                                + "Specification has been versioned along with all related Specification Artifacts."
                                + "</font>";
                    }
                    // With comments enabled, @comments@ in the comment template is replaced by the
                    // COMMENTS detail and appended below the message. A missing COMMENTS value
                    // makes replace throw, and the catch skips that template's mail.
                    if (isComments.equals("Y")) {
                        commentMsg = commentMsg.replace("@comments@", messageDetails.get("COMMENTS"));
                        message = message + "\n" + commentMsg;
                    }
                } else if ("artifact".equalsIgnoreCase(actionType)) {
                    emailContext.addParam("@ArtifactName@", messageDetails.get("ARTIFACTNAME"));
                    emailContext.addParam("@ArtifactId@", messageDetails.get("ARTIFACTID"));
                    emailContext.addParam("@CreatedBy@", messageDetails.get("CREATEDBY"));
                    emailContext.addParam("@CreatedDate@", messageDetails.get("CREATEDDATE"));
                    emailContext.addParam("@ModifiedDate@", messageDetails.get("MODIFIEDDATE"));
                    emailContext.addParam("@ModifiedBy@", messageDetails.get("MODIFIEDBY"));

                    if (isComments.equals("Y")) {
                        commentMsg = commentMsg.replace("@comments@", messageDetails.get("COMMENTS"));
                        message = message + "\n" + commentMsg;
                    }
                } else if ("specificationArtifact".equalsIgnoreCase(actionType)) {
                    emailContext.addParam("@SpecArtifactName@", messageDetails.get("SPECARTIFACTNAME"));
                    emailContext.addParam("@SpecArtifactId@", messageDetails.get("SPECARTIFACTID"));
                    emailContext.addParam("@CreatedBy@", messageDetails.get("CREATEDBY"));
                    emailContext.addParam("@CreatedDate@", messageDetails.get("CREATEDDATE"));
                    emailContext.addParam("@ModifiedDate@", messageDetails.get("MODIFIEDDATE"));
                    emailContext.addParam("@ModifiedBy@", messageDetails.get("MODIFIEDBY"));

                    if (isComments.equals("Y")) {
                        commentMsg = commentMsg.replace("@comments@", messageDetails.get("COMMENTS"));
                        message = message + "\n" + commentMsg;
                    }
                }

                // The subject is the form's stored subject; only the body carries the appended
                // notices and comments.
                emailContext.setSubject(subject);
                emailContext.setEmailContent(message);

                // Both loops walk the recipient arrays built above, so each address is added as
                // both a To and a CC recipient.
                for (int i = 0; i < toEmail.length; i++) {
                    emailContext.addToEmail(toEmail[i]);
                }
                for (int i = 0; i < ccList.length; i++) {
                    emailContext.addCCEmail(ccList[i]);
                }
                requestStatus = EmailUtil.send(emailContext);

            } catch (Exception exception) {
                // A failed template is logged by its message only, and the loop continues with the
                // next template.
                logger.error(exception.getMessage());
            }
        }
        return requestStatus;
    }

    /**
     * Returns the id-keyed map of the same type that notifyUsers and sendEmail take as
     * emailTemplateDetailsMap.
     */
    public HashMap<String, EmailForm> getEmailTemplateDetails(String templateTypeId, String checkOn, String filterTemplate) {
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        return emailTemplateDao.getEmailTemplateDetails(templateTypeId, checkOn, filterTemplate);
    }

    /**
     *
     * @return A list of EmailForm object
     * @throws JSONException when the stored template data cannot be parsed
     */
    public List<EmailForm> getEmailTemplateDetails() throws JSONException {
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        return emailTemplateDao.getEmailTemplateDetails();
    }

    public EmailForm getEmailTemplate(int emailTemplateId) {
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        return emailTemplateDao.getEmailTemplate(emailTemplateId);
    }

    /**
     *
     * @param emailTemplateId id of the template to delete
     * @return object of RequestStatus which helps to respond for the service
     * call.
     */
    public RequestStatus deleteRQMEmailTemplate(int emailTemplateId) {
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        return emailTemplateDao.deleteRQMEmailTemplate(emailTemplateId);
    }

    public RequestStatus updateEmailTemplateForm(EmailForm emailForm) {
        // Stays null if the DAO call itself throws, so in that case callers get null rather than a
        // failed status.
        RequestStatus requestStatus = null;
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        try {
            requestStatus = emailTemplateDao.updateEmailTemplateForm(emailForm);
            // As in saveEmailTemplate, success records a history event, here an edit against the
            // template's own id, before the localized message is set.
            if (requestStatus.isRequestSuccess()) {
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, emailForm.toString(),
                        emailForm.getEmailTemplateId(), Integer.parseInt(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID),
                        userDetails.getUserId());
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), EMAIL_TEMPLATE_UPDATE_SUCCES_KEY));
            } else {
                requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), EMAIL_TEMPLATE_UPDATE_FAILURE_KEY));
            }
        } catch (Exception e) {
            logger.error("Exception Occured in updateEmailTemplateForm method ", e);
        }
        return requestStatus;
    }

    /**
     * Fetches the templates for one object type and action through a new DAO.
     */
    public List<EmailForm> getEmailTemplatesData(String objectTypeId, String checkOn) {
        RQMEmailTemplateDao emailTemplateDao = new RQMEmailTemplateDao();
        return emailTemplateDao.getEmailTemplatesData(objectTypeId, checkOn);
    }
}
