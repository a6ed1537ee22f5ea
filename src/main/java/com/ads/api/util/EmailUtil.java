/*
 * Keeps process-wide email settings in static fields and sends mail through one EmailService
 * chosen from them. initEmailService must run before send: it reads command-based preferences from
 * a YAML file, then loads properties from the database through MappingHelper, then picks the
 * service type from the ADS_EMAIL_SETTINGS property. The other methods read or change the same
 * cached state: subject and message lookup per event type, in-place property updates and
 * preference lookup by mail command. testEmailService builds a one-off service from
 * caller-supplied properties and leaves the shared one untouched.
 */
package com.ads.api.util;

import com.ads.api.beans.email.EmailContext;
import com.ads.api.service.email.CustomCommandMailService;
import com.ads.api.service.email.EmailService;
import com.ads.api.service.email.MailxService;
import com.ads.api.service.email.SMTPEmailService;
import com.ads.api.service.email.SendmailService;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import org.yaml.snakeyaml.Yaml;

public class EmailUtil {
    /**
     * Each constant carries the name used in stored settings, and toString returns that name, so
     * lookups compare against it rather than the constant name.
     */
    public static enum EmailServiceType {
        SMTP("smtp"),
        SENDMAIL("sendMailCmd"),
        MAILX("mailXCmd"),
        CUSTOMCOMMAND("customCmd");

        /**
         * Every constant passes a non-null name, so toString falls back to name() only for a
         * constant added without one.
         */
        private String friendlyName = null;

        EmailServiceType(final String friendlyName) {
            this.friendlyName = friendlyName;
        }

        /**
         * Matches case-insensitively against toString, so "SENDMAILCMD" gives SENDMAIL but
         * "SENDMAIL" does not match and falls through. Null or unknown input yields SMTP, because
         * equalsIgnoreCase(null) is false; the method never returns null.
         */
        public static EmailServiceType getEmailServiceType(final String value) {
            for(EmailServiceType v : values())
                if(v.toString().equalsIgnoreCase(value))
                    return v;
            return SMTP;
        }

        @Override
        public String toString() {
            if (friendlyName == null)
                return name();
            return friendlyName;
        }
    }

    /**
     * Stays null until initEmailService runs, so send called before that throws
     * NullPointerException.
     */
    private static EmailService _emailService = null;

    /**
     * Set by loadEmailPropertiesFromDB, either eagerly in initEmailService or lazily in
     * getEmailProperties. getSubjectEmailMessage and updateEmailProperties read the field directly
     * and need it already loaded.
     */
    private static Properties emailProperties;

    /**
     * Keyed by each YAML entry's KEY_ID, with each value holding shellType, option and code. It is
     * filled by loadCommandBasedEmailPreferences, and getEmailPreference reads it. Reloading
     * overwrites entries with the same key and never removes old ones.
     */
    private static final HashMap<String, HashMap<String, String>> emailPreferenceMap = new HashMap<>();

    /**
     * Sends asynchronously by default.
     */
    public static RequestStatus send(final EmailContext ec) {
        return send(ec, true);
    }

    /**
     * Passes the flag on to the configured service, which decides how async is honoured.
     */
    public static RequestStatus send(final EmailContext ec, final boolean async) {
        return _emailService.send(ec, async);
    }

    /**
     * Calling this again reloads both sources and replaces the active service. Only
     * SMTPEmailService receives the properties object. The default branch is not reached, because
     * every enum constant has a case.
     */
    public static void initEmailService() {
        loadCommandBasedEmailPreferences();
        loadEmailPropertiesFromDB();
        // When the property is absent, getProperty returns null and the SMTP service is chosen.
        EmailServiceType emailServiceType = EmailServiceType.getEmailServiceType(emailProperties.getProperty("ADS_EMAIL_SETTINGS"));
        switch (emailServiceType) {
            case SENDMAIL:
                _emailService = new SendmailService();
                break;
            case MAILX:
                _emailService = new MailxService();
                break;
            case CUSTOMCOMMAND:
                _emailService = new CustomCommandMailService();
                break;
            case SMTP:
                _emailService = new SMTPEmailService(emailProperties);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the static field, so the SMTP test service uses the caller's
     * properties, and the type is read from preferenceType rather than ADS_EMAIL_SETTINGS.
     */
    public static RequestStatus testEmailService(final EmailContext emailContext, final Properties emailProperties) {
        RequestStatus requestStatus = new RequestStatus<>();
        EmailService _testEmailService = null;
        EmailServiceType emailServiceType = EmailServiceType.getEmailServiceType(emailProperties.getProperty("preferenceType"));

        switch (emailServiceType) {
        case SENDMAIL:
            _testEmailService = new SendmailService();
            break;
        case MAILX:
            _testEmailService = new MailxService();
            break;
        case CUSTOMCOMMAND:
            _testEmailService = new CustomCommandMailService();
            break;
        case SMTP:
            _testEmailService = new SMTPEmailService(emailProperties);
            break;
        default:
            break;
        }

        // Uses the one-argument send of EmailService, unlike the static send, which passes the
        // async flag explicitly.
        if(_testEmailService != null)
            requestStatus = _testEmailService.send(emailContext);
        else
            requestStatus.setStatusMessage("Invalid Email Preference Type");

        return requestStatus;
    }

    /**
     * Loads from the database only on first use. After that it returns the same object, including
     * any changes from updateEmailProperties.
     */
    public static Properties getEmailProperties() {
        if (emailProperties == null) {
            loadEmailPropertiesFromDB();
        }

        return emailProperties;
    }

    /**
     * Replaces the reference outright, so in-memory edits made on the previous object are dropped.
     */
    private static void loadEmailPropertiesFromDB() {
        final MappingHelper mappingHelper = new MappingHelper();
        emailProperties = mappingHelper.getEmailPropertyDetails();
    }

    /**
     * Matches messageType case-insensitively. forgotPassword, Chat and repm set only the subject,
     * so message stays the empty string. A property missing from emailProperties yields null. A
     * null messageType throws NullPointerException.
     */
    public static HashMap<String, String> getSubjectEmailMessage(String messageType) {
        final HashMap<String, String> subjectEmailMessage = new HashMap<>();
        String subject = "";
        String message = "";
        if (messageType.equalsIgnoreCase("userCreation")) {
            subject = emailProperties.getProperty("USER_CREATION_SUBJECT");
            message = emailProperties.getProperty("USER_CREATION_MESSAGE");
        } else if (messageType.equalsIgnoreCase("forgotPassword")) {
            subject = emailProperties.getProperty("FORGOT_PASSWORD_SUBJECT");
        } else if (messageType.equalsIgnoreCase("newmap")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE");
        } else if (messageType.equalsIgnoreCase("savemap")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE");
        } else if (messageType.equalsIgnoreCase("newversion")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE");
        } else if (messageType.equalsIgnoreCase("merge")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE");
        } else if (messageType.equalsIgnoreCase("copy")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE");
        } else if (messageType.equalsIgnoreCase("upload")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE");
        } else if (messageType.equalsIgnoreCase("baseline")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT");
            message = emailProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE");
        } else if (messageType.equalsIgnoreCase("Chat")) {
            subject = emailProperties.getProperty("AMM_CHAT_MESSAGES");
        } else if (messageType.equalsIgnoreCase("repm")) {
            subject = emailProperties.getProperty("SEND_EMAIL_ON_REPM_EXPORT_PDF_EXCEL");
        } else {
            // Any other type counts as an assignment: it gets the shared ASSIGNMENT_SUBJECT and a
            // type-specific message key, so "review" reads "review_MESSAGE".
            subject = emailProperties.getProperty("ASSIGNMENT_SUBJECT");
            message = emailProperties.getProperty(messageType + "_MESSAGE");
        }
        // The result always holds exactly the two keys "subject" and "message".
        subjectEmailMessage.put("subject", subject);
        subjectEmailMessage.put("message", message);
        return subjectEmailMessage;
    }

    /**
     * Each key is a regular expression, applied in the map's iteration order. For {"USER" ->
     * "Ann"}, "Hello USER" becomes "Hello Ann". A later entry can match text inserted by an
     * earlier one. A null value throws NullPointerException on contains.
     */
    public static String expandTemplate(String template, final Map<String, String> params) {
        for( final Map.Entry<String, String> entry : params.entrySet() ) {
            // quote '$' so replaceAll does not read it as a group reference
            if( entry.getValue().contains("$") ) {
                // Writes the quoted value back into the caller's map, so the caller sees escaped
                // values after the call.
                entry.setValue( Matcher.quoteReplacement(entry.getValue()) );
            }
            template = template.replaceAll( entry.getKey(), entry.getValue() );
        }

        return template;
    }

    /**
     * Copies one group of keys from emailProps into the cached properties, chosen
     * case-insensitively by updationType. An unknown type changes nothing. setProperty rejects
     * null values, so each key of the chosen group must be present in emailProps. The change is
     * made only to the in-memory object.
     */
    public static void updateEmailProperties(final Properties emailProps, final String updationType) {
        if ("DEFAULT".equalsIgnoreCase(updationType)) {
            emailProperties.setProperty("FROM_EMAIL", emailProps.getProperty("FROM_EMAIL"));
            emailProperties.setProperty("HOST", emailProps.getProperty("HOST"));
            emailProperties.setProperty("HOST_PORT", emailProps.getProperty("HOST_PORT"));
            emailProperties.setProperty("EMAIL_USE_SSL", emailProps.getProperty("EMAIL_USE_SSL"));
            emailProperties.setProperty("EMAIL_USE_TSL", emailProps.getProperty("EMAIL_USE_TSL"));
            emailProperties.setProperty("ADMIN_EMAIL_USER_NAME", emailProps.getProperty("ADMIN_EMAIL_USER_NAME"));
            emailProperties.setProperty("EMAIL_USE_AUTHENTICATION", emailProps.getProperty("EMAIL_USE_AUTHENTICATION"));
        } else if ("MM".equalsIgnoreCase(updationType)) {
            emailProperties.setProperty("USER_CREATION_MESSAGE", emailProps.getProperty("USER_CREATION_MESSAGE"));
            emailProperties.setProperty("USER_CREATION_SUBJECT", emailProps.getProperty("USER_CREATION_SUBJECT"));
            emailProperties.setProperty("FORGOT_PASSWORD_SUBJECT", emailProps.getProperty("FORGOT_PASSWORD_SUBJECT"));
            emailProperties.setProperty("CC_MESSAGE", emailProps.getProperty("CC_MESSAGE"));
            emailProperties.setProperty("ASSIGNMENT_SUBJECT", emailProps.getProperty("ASSIGNMENT_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION",
                    emailProps.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION",
                    emailProps.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP"));
            emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", emailProps.getProperty("ADD_COMMENTS_ON_COPY_MAP"));
            emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP"));
            emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP",
                    emailProps.getProperty("ADD_COMMENTS_ON_MERGE_MAP"));
            emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION",
                    emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION",
                    emailProps.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"));
            emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE"));
            emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE",
                    emailProps.getProperty("ADD_COMMENTS_ON_BASE_LINE"));
            emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING",
                    emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"));
            emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT",
                    emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
            emailProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE",
                    emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
            emailProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING",
                    emailProps.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"));
        } else if ("RM".equalsIgnoreCase(updationType)) {
            // Updates only the migration subject and the reset-password subject and message.
            emailProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT",
                    emailProps.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
            emailProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE",
                    emailProps.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
            emailProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT",
                    emailProps.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));
        }
    }

    /**
     * This method is used to parse the property yml file - Email_Preferences.yml
     */
    public static void loadCommandBasedEmailPreferences(){
        // Any failure, such as a missing file or an unexpected YAML shape, is logged and
        // swallowed, leaving the map with whatever it held before.
        try{
             HashMap<String, String> hm = null;
             // APP_PATH is joined directly to "WEB-INF", so it must already end with a separator.
             final String propFileDir = ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR +"configuration" + ApplicationUtil.AMM_FILE_SEPERATOR +"yml";
             final FileInputStream yamlFis = new FileInputStream(new File(propFileDir  + ApplicationUtil.AMM_FILE_SEPERATOR +"Email_Preferences.yml"));
             final Yaml yaml = new Yaml();
             Object obj =  yaml.load(yamlFis);
             // Expects the YAML root to be a list of maps. A non-string field value throws
             // ClassCastException, which ends the loop and keeps entries added so far.
             List<HashMap> list = (List<HashMap>)obj;
             for(HashMap hashMap : list){
                 hm = new HashMap<>();
                 hm.put("shellType", (String) hashMap.get("shellType"));
                 hm.put("option", (String) hashMap.get("option"));
                 hm.put("code", (String) hashMap.get("code"));
                 // A duplicate KEY_ID replaces the earlier entry. An entry without KEY_ID is
                 // stored under the null key.
                 emailPreferenceMap.put((String) hashMap.get("KEY_ID"), hm);
             }
        }
        catch(Exception e){
            DatabaseUtil.logger.error("Exception Occured during loadCommandBasedEmailPreferences method",e);
        }
    }

    /**
     * Maps a short command name, compared case-insensitively, to its fixed preference key, so the
     * result holds at most one entry. An unknown name returns an empty map. A known name whose key
     * was not loaded returns that key mapped to null.
     */
    public static HashMap<String, HashMap<String, String>> getEmailPreference(final String objectType){
        final HashMap<String, HashMap<String, String>> preferenceMap = new HashMap<>();
        String objectTypeKey = "";
        if(objectType.equalsIgnoreCase("sendMail")){
            objectTypeKey = "com.ads.settings.mail.sendmail";
            preferenceMap.put(objectTypeKey, emailPreferenceMap.get(objectTypeKey));
        }
        else if (objectType.equalsIgnoreCase("mailX")){
            objectTypeKey = "com.ads.settings.mail.mailx";
            preferenceMap.put(objectTypeKey, emailPreferenceMap.get(objectTypeKey));
        }
        else if (objectType.equalsIgnoreCase("custom")){
            objectTypeKey = "com.ads.settings.mail.custom";
            preferenceMap.put(objectTypeKey, emailPreferenceMap.get(objectTypeKey));
        }
        return preferenceMap;
    }
}
