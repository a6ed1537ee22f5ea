/*
 * Handles the admin email settings screens and their AJAX calls. view and edit load settings
 * through EmailSettingsDAO before naming their result. update stores the bound model and then
 * reinitialises the application's admin email settings. sendTestMail builds an EmailContext and
 * mail properties from a posted JSON string and hands them to EmailUtil. The JSON endpoints either
 * set a backtick-joined responseText such as "true`Mail Sent Successfully" for the responsepage
 * result, or write JSON straight to the response and return null.
 */
package com.cs.cmm.admin.systables.action;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.dao.EmailSettingsDAO;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.quarazo.action.ErwinAction;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class EmailSettingsAction extends ErwinAction<EmailSettings> {

    private static final String RESULTPAGE = "resultpage";

    public String view() throws Exception {
        EmailSettingsDAO emailSettingsDao = new EmailSettingsDAO();
        emailSettingsDao.getEmailSettings();
        return "view";
    }

    public String edit() throws Exception {
        EmailSettingsDAO emailSettingsDao = new EmailSettingsDAO();
        emailSettingsDao.getEmailSettings();
        return "edit";
    }

    public String update() throws Exception {
        EmailSettings es = model;
        EmailSettingsDAO emailSettingsDao = new EmailSettingsDAO();
        // Passes the form bound to model and the logged-in user's id to the DAO.
        // ApplicationUtil.initAdminEmailSettings runs only after that call returns, so it is
        // skipped if the update throws.
        emailSettingsDao.updateEmailSettings(es, ApplicationUtil.getUserObject(request).getUserId());
        ApplicationUtil.initAdminEmailSettings();
        request.setAttribute("result", "Email settings successfully updated");
        return RESULTPAGE;
    }

    public String sendTestMail() throws Exception {

        // Reads the attachment path left in the session under completePath; getSession(false) does
        // not create a session when none exists.
        HttpSession session = request.getSession(false);
        String filePath = (String) session.getAttribute("completePath");
        String jsonString = request.getParameter("jsonString");
        // The posted jsonString must hold messageBody, subject, toEmailId, ccList, fromEmailId and
        // preferenceType, plus smtpSettings when preferenceType is smtp. org.json getString throws
        // JSONException for a missing key.
        JSONObject jsonObj = new JSONObject(jsonString);

        EmailContext emailContext = new EmailContext();
        emailContext.setEmailContent(jsonObj.getString("messageBody"));
        emailContext.setSubject(jsonObj.getString("subject"));

        String toList = jsonObj.getString("toEmailId");
        if (toList != null && !"".equals(toList)) {
            String[] toArray = toList.split(",");
            if (toArray.length > 0) {
                for (int i = 0; i < toArray.length; i++) {
                    emailContext.addToEmail(toArray[i]);
                }
            }
        }

        String ccList = jsonObj.getString("ccList");
        if (ccList != null && !"".equals(ccList)) {
            String[] ccArray = ccList.split(",");
            if (ccArray.length > 0) {
                for (int i = 0; i < ccArray.length; i++) {
                    emailContext.addCCEmail(ccArray[i]);
                }
            }
        }

        emailContext.setFromEmail(jsonObj.getString("fromEmailId"));

        if (filePath != null) {
            EmailAttachment attachment = new EmailAttachment();
            attachment.setFilePath(filePath);
            // The attachment name is the text after the last ApplicationUtil.AMM_FILE_SEPERATOR.
            // With a separator of "/", the path "/tmp/up/report.pdf" gives "report.pdf". For a
            // path without the separator, lastIndexOf gives -1 and adding 1 gives 0, so the whole
            // path is used.
            attachment.setAttachmentName(filePath.substring(filePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1));
            emailContext.addAttachment(attachment);
        }
        Properties testEmailProperties;
        String preferenceType = jsonObj.getString("preferenceType");
        // For smtp, the stored email properties are the base and the six values typed on the form
        // override them, so unsaved settings can be tried. Any other preference type sends a
        // Properties holding only preferenceType.
        if ("smtp".equalsIgnoreCase(preferenceType)) {
            testEmailProperties = new MappingHelper().getEmailPropertyDetails();
            testEmailProperties.put("preferenceType", preferenceType);
            JSONObject smtpSettings = jsonObj.getJSONObject("smtpSettings");
            testEmailProperties.put("ADMIN_EMAIL_USER_NAME", smtpSettings.getString("adminEmailUsername"));
            testEmailProperties.put("HOST", smtpSettings.getString("host"));
            testEmailProperties.put("EMAIL_USE_TSL", smtpSettings.getString("emailUseTSL"));
            testEmailProperties.put("HOST_PORT", smtpSettings.getString("hostPort"));
            testEmailProperties.put("FROM_EMAIL", smtpSettings.getString("fromEmail"));
            testEmailProperties.put("EMAIL_USE_SSL", smtpSettings.getString("emailUseSSL"));
        } else {
            testEmailProperties = new Properties();
            testEmailProperties.put("preferenceType", preferenceType);
        }

        RequestStatus req = EmailUtil.testEmailService(emailContext, testEmailProperties);
        if (req.isRequestSuccess()) {
            request.setAttribute("responseText", "true`Mail Sent Successfully");
        } else {
            request.setAttribute("responseText", "false`Mail Failed to send");
        }
        // Clearing completePath after the send keeps the next test mail from reusing this
        // attachment. This step is not reached if an earlier step throws.
        session.removeAttribute("completePath");
        return "responsepage";

    }

    public String saveEmailcommand() throws Exception {

        request.getSession(false);
        String jsonString = request.getParameter("jsonString");
        JSONObject jsonObj = new JSONObject(jsonString);
        EmailSettingsDAO emailSettingsDao = new EmailSettingsDAO();
        // The whole parsed JSON object goes to the DAO; only the success flag of the returned
        // RequestStatus is reported back.
        RequestStatus requestStatus = emailSettingsDao.saveEmailcommand(jsonObj);
        if (requestStatus.isRequestSuccess()) {
            request.setAttribute("responseText", "true`Command Saved Successfully");
        } else {
            request.setAttribute("responseText", "false`Command Failed to Save");
        }
        return "responsepage";
    }

    public String getEmailcommand() throws Exception {

        request.getSession(false);
        String objectType = request.getParameter("objectType");
        EmailSettingsDAO emailSettingsDao = new EmailSettingsDAO();
        HashMap<String, HashMap<String, String>> resultMap = emailSettingsDao.getEmailcommand(objectType);
        // When the DAO has nothing stored for this objectType, the preference map from
        // EmailUtil.getEmailPreference is serialised instead.
        if (resultMap.isEmpty()) {
            resultMap = EmailUtil.getEmailPreference(objectType);
        }
        ObjectMapper objMapper = new ObjectMapper();
        String emailJson = objMapper.writeValueAsString(resultMap);
        response.setContentType("application/json");
        PrintWriter writer = response.getWriter();
        writer.print(emailJson);
        writer.flush();
        // Null is returned because the JSON has already been written and flushed to the response.
        return null;
    }

    /**
     * Load Email Preferences and write them as JSON to the response.
     */
    public String loadEmailPreferences() throws Exception {
        JSONObject jsonObj = new JSONObject();
        MappingHelper mappingHelper = new MappingHelper();
        Properties emailProperties = mappingHelper.getEmailPropertyDetails();
        String emailUseSSL = emailProperties.getProperty("EMAIL_USE_SSL");
        String emailUseTSL = emailProperties.getProperty("EMAIL_USE_TSL");
        jsonObj.put("emailUseSSL", emailUseSSL);
        jsonObj.put("emailUseTSL", emailUseTSL);
        jsonObj.put("adminEmailUsername", emailProperties.getProperty("ADMIN_EMAIL_USER_NAME"));
        jsonObj.put("fromEmail", emailProperties.getProperty("FROM_EMAIL"));
        jsonObj.put("host", emailProperties.getProperty("HOST"));
        jsonObj.put("hostPort", emailProperties.getProperty("HOST_PORT"));
        // preferenceType comes from the ADS_EMAIL_SETTINGS property. The other keys match the
        // smtpSettings fields that sendTestMail reads back, so this output can be posted back for
        // a test mail.
        jsonObj.put("preferenceType", emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
        response.getWriter().write(jsonObj.toString());
        return null;
    }
}
