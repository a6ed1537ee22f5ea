/*
 * Backs the email template screens of the requirements manager. Each public action first calls
 * checkSessionAndUser and returns the login page when no logged-in user is in the session.
 * Otherwise it builds an RQMEmailTemplateHelper from the session's UserDetails and hands the work
 * to it. Results reach the view as request attributes, or, in loadEmailForm, as JSON written
 * straight to the response. Save, delete and update report back through a "responseText" attribute
 * on the "responsepage" view.
 */
package com.ads.requirementsmanager.action;

import com.ads.forms.EmailForm;
import com.ads.requirementsmanager.helper.RQMEmailTemplateHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The EmailForm type argument is the type of the inherited model, which saveEmailTemplate and
 * updateEmailTemplateForm pass to the helper.
 */
public class RQMEmailTemplateAction extends ErwinAction<EmailForm> {
    /**
     * View name returned by loadSendEmailForm in every mode, including when formMode is missing or
     * unrecognised.
     */
    private static final String SENDEMAIL = "sendemail";
    private static final String EMAILTEMPLATESGRID = "emailtemplatesgrid";

    /**
     * @return null if a logged-in user is in the session, otherwise the login page
     */
    @Override
    public String checkSessionAndUser() {
        // getSession(false) never creates a session, so a null here means the user has none yet.
        HttpSession session = request.getSession(false);
        try {
            if (session == null) {
                request
                        .setAttribute(
                                "passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                return "login";
            } else {
                UserDetails userDetails = (UserDetails) session
                        .getAttribute("userDetails");
                if (userDetails != null) {
                    return null;
                } else {
                    request
                            .setAttribute(
                                    "passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
                    return "login";
                }
            }
        } catch (Exception e) {
        }
        // Reached only when the checks above throw, so any exception also sends the user to the
        // login page.
        return "login";
    }

    /**
     * Prepares the send-email form for one of three formMode values, matched ignoring case. Any
     * other or missing formMode sets no attributes and still returns SENDEMAIL.
     */
    public String loadSendEmailForm() throws Exception {

        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        // Not null here, because checkSessionAndUser returned null only after finding a session
        // with userDetails in it.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String categorySelectionFlag = request.getParameter("categorySelectionFlag");
        String formMode = request.getParameter("formMode");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        // Collects the names of all existing templates for the form. In edit mode the edited
        // template's own name is removed before the list is published.
        ArrayList<String> allEmailTemplateNames = new ArrayList<String>();

        if ("new".equalsIgnoreCase(formMode)) {
            EmailForm emailDetails = emailTemplateHelper.getEmailPropertyDetails(categorySelectionFlag);
            request.setAttribute("emailDetails", emailDetails);
            List<EmailForm> getRQMEmailTemplatesList = emailTemplateHelper.getEmailTemplateDetails();
            if (getRQMEmailTemplatesList != null && !getRQMEmailTemplatesList.isEmpty()) {
                for (EmailForm rqmEmailTemplate : getRQMEmailTemplatesList) {
                    allEmailTemplateNames.add(rqmEmailTemplate.getTemplateName());
                }
            }
            request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
            request.setAttribute("formMode", "new");
        } else if ("edit".equalsIgnoreCase(formMode)) {
            String emailTemplateId = request.getParameter("emailTemplateId");
            List<EmailForm> getRQMEmailTemplatesList = emailTemplateHelper.getEmailTemplateDetails();
            if (getRQMEmailTemplatesList != null && !getRQMEmailTemplatesList.isEmpty()) {
                for (EmailForm rqmEmailTemplate : getRQMEmailTemplatesList) {
                    allEmailTemplateNames.add(rqmEmailTemplate.getTemplateName());
                }
            }
            request.setAttribute("categorySelectionFlag", categorySelectionFlag);
            // parseInt throws NumberFormatException on a missing or non-numeric emailTemplateId,
            // and the exception leaves this method.
            EmailForm emailForm = emailTemplateHelper.getEmailTemplate(Integer.parseInt(emailTemplateId));
            // Templates without a message fall back to the default messages from the app preferences
            if (emailForm.getEmailMessage() == null && "specification".equals(categorySelectionFlag)){
                String emailPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_MESSAGE");
                String commentsPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_COMMENTS_MESSAGE");

                emailForm.setEmailMessage(emailPrefValue);
                emailForm.setCommentsMessage(commentsPrefValue);
            }else if (emailForm.getEmailMessage() == null && "artifact".equals(categorySelectionFlag)){
                String emailPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_MESSAGE");
                String commentsPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_ARTIFACT_COMMENTS_MESSAGE");

                emailForm.setEmailMessage(emailPrefValue);
                emailForm.setCommentsMessage(commentsPrefValue);
            } else if (emailForm.getEmailMessage() == null && "specificationArtifact".equals(categorySelectionFlag)){
                String emailPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_MESSAGE");
                String commentsPrefValue = DatabaseUtil.getAppPreferences("SEND_EMAIL_ON_NEW_SPECIFICATION_ARTIFACT_COMMENTS_MESSAGE");

                emailForm.setEmailMessage(emailPrefValue);
                emailForm.setCommentsMessage(commentsPrefValue);
            }
            String triggerOn = emailForm.getTriggerOn();
            // triggerOn must be JSON with a string "type" and an array "ON", or JSONException is
            // thrown. For example, {"type":"artifact","ON":["create","update"]} gives hmTriggerOn
            // {type=artifact, create=TRUE, update=TRUE}.
            JSONObject triggerOnJsonObj = new JSONObject(triggerOn);
            JSONArray jsonArray = triggerOnJsonObj.getJSONArray("ON");
            HashMap<String, String> hmTriggerOn = new HashMap<String, String>();
            hmTriggerOn.put("type", triggerOnJsonObj.getString("type"));

            // Each ON entry becomes a key mapped to "TRUE", so the view can test a trigger by key.
            for (int i = 0; i < jsonArray.length(); i++) {
                hmTriggerOn.put(jsonArray.getString(i), "TRUE");
            }
            // ArrayList.remove(Object) drops only the first equal name. With unique names, the
            // list given to the view therefore holds every other template's name.
            allEmailTemplateNames.remove(emailForm.getTemplateName());
            request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
            request.setAttribute("emailForm", emailForm);
            request.setAttribute("hmTriggerOn", hmTriggerOn);
            request.setAttribute("formMode", "edit");
        } else if ("view".equalsIgnoreCase(formMode)) {
            // Same attributes as the new branch, and formMode is again set to "new".
            EmailForm emailDetails = emailTemplateHelper.getEmailPropertyDetails(categorySelectionFlag);
            request.setAttribute("emailDetails", emailDetails);
            List<EmailForm> getRQMEmailTemplatesList = emailTemplateHelper.getEmailTemplateDetails();
            if (getRQMEmailTemplatesList != null && !getRQMEmailTemplatesList.isEmpty()) {
                for (EmailForm rqmEmailTemplate : getRQMEmailTemplatesList) {
                    allEmailTemplateNames.add(rqmEmailTemplate.getTemplateName());
                }
            }
            request.setAttribute("allEmailTemplateNames", allEmailTemplateNames);
            request.setAttribute("formMode", "new");
        }

        return SENDEMAIL;
    }

    /**
     * Writes the email property details of the selected category to the response as JSON.
     *
     * @return null
     * @throws Exception
     */
    public String loadEmailForm() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        // getSession(false) cannot return null here, since checkSessionAndUser has just confirmed
        // the session and its userDetails.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String categorySelectionFlag = request.getParameter("categorySelectionFlag");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        EmailForm emailDetails = emailTemplateHelper.getEmailPropertyDetails(categorySelectionFlag);
        request.setAttribute("categorySelectionFlag", categorySelectionFlag);

        ObjectMapper objMapper = new ObjectMapper();
        // With this feature off, Jackson writes an empty object {} for a bean with no serializable
        // properties instead of throwing.
        objMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        String emailJson = objMapper.writeValueAsString(emailDetails);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(emailJson);
        writer.flush();
        // The JSON body is already written, so returning null means no view is rendered.
        return null;
    }

    /**
     * Saves the bound form model through the helper and reports the outcome to the response page.
     */
    public String saveEmailTemplate() throws Exception {

        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        RequestStatus reqStatus = emailTemplateHelper.saveEmailTemplate(model);
        // responseText is the success flag and the message joined by a backtick. For example, a
        // successful save with message "Saved" gives "true`Saved".
        request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());

        return "responsepage";

    }

    /**
     * Loads all templates for the grid view and rewrites each one's triggerOn from JSON into a
     * display label.
     */
    public String getEmailTemplateDetails() throws Exception {

        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        List<EmailForm> emailTemplateDetails = emailTemplateHelper.getEmailTemplateDetails();
        if (emailTemplateDetails != null) {
            for (EmailForm emailForm : emailTemplateDetails) {
                // Each stored triggerOn must be JSON with a "type" string, or JSONException aborts
                // the whole listing.
                JSONObject jsonObj = new JSONObject(emailForm.getTriggerOn());
                String triggerOn = jsonObj.getString("type");
                // The type is matched ignoring case. For example, "specificationArtifact" becomes
                // "Specification Artifact", and a type matching none of the three is kept as it
                // is.
                if (triggerOn.equalsIgnoreCase("specification")) {
                    triggerOn = "Specification";
                } else if (triggerOn.equalsIgnoreCase("artifact")) {
                    triggerOn = "Artifact";
                } else if (triggerOn.equalsIgnoreCase("specificationArtifact")) {
                    triggerOn = "Specification Artifact";
                }
                // The forms are changed in place, so after this triggerOn holds a label, not JSON,
                // and cannot be parsed again.
                emailForm.setTriggerOn(triggerOn);
            }
        }
        // If the helper returned null, the attribute is set to null and the grid receives no list.
        request.setAttribute("emailTemplateDetails", emailTemplateDetails);
        return EMAILTEMPLATESGRID;
    }

    /**
     * Deletes the template whose id is in the emailTemplateId parameter. A missing or non-numeric
     * id throws NumberFormatException before the helper is called.
     */
    public String deleteRQMEmailTemplate() throws Exception {

        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        String emailTemplateId = request.getParameter("emailTemplateId");
        RequestStatus reqStatus = emailTemplateHelper.deleteRQMEmailTemplate(Integer.parseInt(emailTemplateId));
        // Uses the same "flag`message" format as saveEmailTemplate.
        request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());
        return "responsepage";
    }

    /**
     * Updates an existing template from the bound model, taking the template id from the request
     * parameter.
     */
    public String updateEmailTemplateForm() throws Exception {
        String actionPage = checkSessionAndUser();
        if (actionPage != null) {
            return actionPage;
        }

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String emailTemplateId = request.getParameter("emailTemplateId");
        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
        // The request parameter overwrites any id already bound to the model, so the helper
        // updates the record named in the request.
        model.setEmailTemplateId(Integer.parseInt(emailTemplateId));
        RequestStatus reqStatus = emailTemplateHelper.updateEmailTemplateForm(model);
        // Unlike save and delete, responseText holds only the status message, with no success flag
        // or backtick before it.
        request.setAttribute("responseText", reqStatus.getStatusMessage());
        return "responsepage";
    }

}
