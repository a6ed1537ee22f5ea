/*
 * Builds and sends notification emails from templates and SMTP settings held in one static
 * Properties object that every instance shares. The constructor picks a subject and a message
 * template by message type. The replace and update methods then fill @name@ placeholders in the
 * message field, and one of the send methods delivers it. Delivery runs through commons-email
 * SimpleEmail (synchronously, or on a new thread for the to/cc variant), through a JavaMail
 * session with an optional file attachment, or through send_old, which first connects a JavaMail
 * Transport via initEmailSender. The shared settings can be loaded lazily, replaced or partly
 * overwritten at runtime, and each change affects all later sends.
 */
package com.brivonix.util;

import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EmailSender {

    public static final Logger logger = LogManager.getLogger(EmailSender.class.getName());

    /**
     * Addresses collected by addTo and read only by send_old. getTo returns this same list object,
     * so changes made through it show up here.
     */
    private ArrayList<String> recepients = new ArrayList<String>();
    /**
     * Kept for callers only; every send method takes the sender address from FROM_EMAIL or
     * ADMIN_EMAIL_USER_NAME instead.
     */
    private String from;
    private String subject; 
    /**
     * Template text that the replace methods rewrite in place and configureSimpleMail sends as the
     * body. It stays null for types whose constructor branch sets no message.
     */
    private String message;
    public static String PROPPATH;

    public static final String USERCREATION_MESSAGE = "userCreation";
    public static final String ASSIGNMENT_MESSAGE = "ASSIGNMENT";
    public static final String CCLIST ="CCLIST";
    public static final String CC_MESSAGE = "CC";
    public static final String CC_DEFUALT_MESSAGE = "<br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";

    /**
     * Both this and mimeMessage are set by initEmailSender and read by send_old.
     */
    private Transport transport;
    private MimeMessage mimeMessage; 

    /**
     * Selects the template: first through the constructor's branches, then through the
     * "<messageType>_MESSAGE" key that the assignment methods reload.
     */
    final private String messageType;

    /**
     * Shared by every instance and thread. It is null until loaded and is changed in place by
     * updateEmailProperties and sendEmailWithAttachment.
     */
    private static Properties emailDefaultProperties;
	
	/**
	 * Loads lazily and caches. If the loader returns null, the field stays null and the next call
	 * tries again.
	 */
	public static Properties getEmailDefaultProperties() {
        if(emailDefaultProperties != null){
            return emailDefaultProperties;
        }

		MappingHelper mappingHelper = new MappingHelper();
		emailDefaultProperties = mappingHelper.getEmailPropertyDetails();
		return emailDefaultProperties;
	}

	/**
	 * Replaces the settings for all instances. Passing null makes the next constructor call reload
	 * them through initEmailProperties.
	 */
	public static void setEmailDefaultProperties(Properties emailDefaultProperties) {
		EmailSender.emailDefaultProperties = emailDefaultProperties;
	}

	public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ArrayList<String> getTo() {
        return recepients;
    }

    public void setRecepients(ArrayList<String> recepients) {
        this.recepients = recepients;
    }
    
    /**
     * Appends without checking for duplicates, and send_old addresses every entry.
     */
    public void addTo(String to){
    	recepients.add(to);
    }

    /**
     * Types are matched case-insensitively, so "NewMap" and "newmap" pick the same template, and a
     * null type throws NullPointerException. Settings are loaded only when none are present. If
     * that load fails, it is logged and the field stays null, so the first getProperty call here
     * throws NullPointerException.
     */
    public EmailSender(String messageType) throws FileNotFoundException, IOException, AddressException, NoSuchProviderException, MessagingException{
    	this.messageType = messageType;
    	if(emailDefaultProperties == null)
            initEmailProperties(null);
    	
    	if(messageType.equalsIgnoreCase(USERCREATION_MESSAGE)){
            subject = emailDefaultProperties.getProperty("USER_CREATION_SUBJECT");
	    	message = emailDefaultProperties.getProperty("USER_CREATION_MESSAGE");
    	}else if(messageType.equalsIgnoreCase("forgotPassword")){
            subject = emailDefaultProperties.getProperty("FORGOT_PASSWORD_SUBJECT");
        } else if(messageType.equalsIgnoreCase("newmap")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE");
        } else if(messageType.equalsIgnoreCase("savemap")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE");
        } else if(messageType.equalsIgnoreCase("newversion")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE");
        } else if(messageType.equalsIgnoreCase("merge")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE");
        } else if(messageType.equalsIgnoreCase("copy")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE");
        } else if(messageType.equalsIgnoreCase("upload")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE");
        } else if(messageType.equalsIgnoreCase("baseline")){
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT");
            message = emailDefaultProperties.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE");
        } else if(messageType.equalsIgnoreCase("Chat")) {
            subject = emailDefaultProperties.getProperty("AMM_CHAT_MESSAGES");    
        } else if(messageType.equalsIgnoreCase("repm")) {
            subject = emailDefaultProperties.getProperty("SEND_EMAIL_ON_REPM_EXPORT_PDF_EXCEL");
        } else {
            subject = emailDefaultProperties.getProperty("ASSIGNMENT_SUBJECT");
            message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        }
    }
    
    /**
     * Overwrites both values from the constructor, so it also supplies a body for the types that
     * leave message null.
     */
    public void setChatEmailValues(String Subject,String Message){
        this.subject = Subject;
        this.message = Message;
    } 
 
    /**
     * Replaces every occurrence of each placeholder. Placeholders missing from the template are
     * skipped, and unrecognised ones stay in the text. message must be non-null. Values pass
     * through replaceAll as replacement strings, so '$' or '\' in them is interpreted. Because
     * message is rewritten in place, a second call finds nothing left to fill.
     */
    public void updateTemplate(MappingMailNotificationVO notificationVO){ 
        message = message.replaceAll("@sourceProjectName@", notificationVO.getSourceProjectName());
        message = message.replaceAll("@sourceSubjectName@", notificationVO.getSourceSubjectName());
        message = message.replaceAll("@sourceMappingName@", notificationVO.getSourceMappingName());
        message = message.replaceAll("@sourceMappingVersion@", notificationVO.getSourceMappingVersion());
        message = message.replaceAll("@sourceMappingId@", notificationVO.getSourceMappingId());
        message = message.replaceAll("@sourceMappingCreatedBy@", notificationVO.getSourceMappingCreatedBy());
        message = message.replaceAll("@sourceMappingCreatedDate@", notificationVO.getSourceMappingCreatedDate());
        message = message.replaceAll("@sourceMappingModifiedBy@", notificationVO.getSourceMappingModifiedBy());
        message = message.replaceAll("@sourceMappingModifiedDate@", notificationVO.getSourceMappingModifiedDate());
        
        message = message.replaceAll("@targetProjectName@", notificationVO.getTargetProjectName());
        message = message.replaceAll("@targetSubjectName@", notificationVO.getTargetSubjectName());
        message = message.replaceAll("@targetMappingName@", notificationVO.getTargetMappingName());
        message = message.replaceAll("@targetMappingVersion@", notificationVO.getTargetMappingVersion());
        message = message.replaceAll("@targetMappingId@", notificationVO.getTargetMappingId());
        message = message.replaceAll("@targetMappingCreatedBy@", notificationVO.getTargetMappingCreatedBy());
        message = message.replaceAll("@targetMappingCreatedDate@", notificationVO.getTargetMappingCreatedDate());
        message = message.replaceAll("@targetMappingModifiedBy@", notificationVO.getTargetMappingModifiedBy());
        message = message.replaceAll("@targetMappingModifiedDate@", notificationVO.getTargetMappingModifiedDate());
        message = message.replaceAll("@targetInsertedMappingSequenceId@", notificationVO.getTargetInsertedMappingSequenceId());
        message = message.replaceAll("@targetUpdatedMappingSequenceId@", notificationVO.getTargetUpdatedMappingSequenceId());

        message = message.replaceAll("@shareLinkUrl@", notificationVO.getShareLinkUrl());
        
        message = message.replaceAll("@targetBaselineVersion@", notificationVO.getBaseLineVersion());
        message = message.replaceAll("@baselineLabel@", notificationVO.getBaseLineVersionLable());
        message = message.replaceAll("@baselineDesc@", notificationVO.getBaseLineDescription());

        message = message.replaceAll("@projectCreatedBy@", notificationVO.getProjectCreatedBy());
        message = message.replaceAll("@projectCreatedDate@", notificationVO.getProjectCreatedDate());
        message = message.replaceAll("@projectBaselinedBy@", notificationVO.getProjectBaselinedBy());
        message = message.replaceAll("@projectBaselinedOn@", notificationVO.getProjectBaselinedDate());
       
        // Unlike the lines above, replace copies the comments literally, and a null comments value
        // always throws NullPointerException.
        message = message.replace("@comments@",notificationVO.getComments());
        
    }

    
    /**
     * With null, reloads the settings from MappingHelper. Otherwise the given object becomes the
     * shared settings after CCLIST_MESSAGE is copied into it from the current ones. Any exception
     * is logged rather than thrown, and the previous settings are then kept, so callers cannot
     * tell that a load failed.
     */
    public static void initEmailProperties(Properties emailProps){
        MappingHelper mappingHelper = new MappingHelper();
        
        try{
            if(emailProps == null) {
                emailDefaultProperties = mappingHelper.getEmailPropertyDetails();
            } else {
                // Runs before the swap so the carried-over value survives it. This needs current
                // settings that hold a CCLIST_MESSAGE value, because Properties rejects null
                // values. Otherwise the NullPointerException lands in the catch and nothing is
                // replaced.
                emailProps.setProperty("CCLIST_MESSAGE", emailDefaultProperties.getProperty("CCLIST_MESSAGE"));
                emailDefaultProperties = emailProps;
            }
        } catch(Exception e) {
            logger.error("Error Loading Email Properties " + e.getMessage());
        }
    }
    
    /**
     * Copies a fixed group of keys into the existing shared settings: DEFAULT for sender and
     * server keys, MM for mapping templates and their flags, RM for three keys. Any other type
     * changes nothing. Each copied key must exist in emailProps, because setProperty throws
     * NullPointerException on a null value, and keys copied before the failing one stay updated.
     */
    public static void updateEmailProperties(Properties emailProps, String updationType) {
        if("DEFAULT".equalsIgnoreCase(updationType)) {
            emailDefaultProperties.setProperty("FROM_EMAIL", emailProps.getProperty("FROM_EMAIL"));
            emailDefaultProperties.setProperty("FROM_EMAIL_PWD", emailProps.getProperty("FROM_EMAIL_PWD"));
            emailDefaultProperties.setProperty("HOST", emailProps.getProperty("HOST"));
            emailDefaultProperties.setProperty("HOST_PORT", emailProps.getProperty("HOST_PORT"));
            emailDefaultProperties.setProperty("EMAIL_USE_SSL", emailProps.getProperty("EMAIL_USE_SSL"));
            emailDefaultProperties.setProperty("EMAIL_USE_TSL", emailProps.getProperty("EMAIL_USE_TSL"));

            emailDefaultProperties.setProperty("ADMIN_EMAIL_USER_NAME", emailProps.getProperty("ADMIN_EMAIL_USER_NAME"));
        } else if("MM".equalsIgnoreCase(updationType)) {

            emailDefaultProperties.setProperty("USER_CREATION_MESSAGE", emailProps.getProperty("USER_CREATION_MESSAGE"));
            emailDefaultProperties.setProperty("USER_CREATION_SUBJECT", emailProps.getProperty("USER_CREATION_SUBJECT"));
            emailDefaultProperties.setProperty("FORGOT_PASSWORD_SUBJECT", emailProps.getProperty("FORGOT_PASSWORD_SUBJECT"));
            emailDefaultProperties.setProperty("CC_MESSAGE", emailProps.getProperty("CC_MESSAGE"));

             emailDefaultProperties.setProperty("ASSIGNMENT_SUBJECT", emailProps.getProperty("ASSIGNMENT_SUBJECT"));
             
            //newcreation
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION"));

             //newversion
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION"));
             
             //copy 
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_COPY_MAP", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_COPY_MAP_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_COPY_MAP", emailProps.getProperty("ADD_COMMENTS_ON_COPY_MAP"));
            
             //merge
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_MERGE_MAP_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_MERGE_MAP", emailProps.getProperty("ADD_COMMENTS_ON_MERGE_MAP"));

             //upload
            emailDefaultProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", emailProps.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION"));
            
             //baseline
            emailDefaultProperties.setProperty("SEND_EMAIL_ON_BASE_LINE", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_BASE_LINE_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_BASE_LINE", emailProps.getProperty("ADD_COMMENTS_ON_BASE_LINE"));

             //save
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_SUBJECT"));
             emailDefaultProperties.setProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE", emailProps.getProperty("SEND_EMAIL_ON_SAVE_MAPPING_MESSAGE"));
             emailDefaultProperties.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", emailProps.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING"));
        } else if("RM".equalsIgnoreCase(updationType)) {
            emailDefaultProperties.setProperty("EMAIL_MIGRATION_OBJECT_SUBJECT", emailProps.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
            emailDefaultProperties.setProperty("EMAIL_RESET_PASSWORD_MESSAGE", emailProps.getProperty("EMAIL_RESET_PASSWORD_MESSAGE"));
            emailDefaultProperties.setProperty("EMAIL_RESET_PASSWORD_SUBJECT", emailProps.getProperty("EMAIL_RESET_PASSWORD_SUBJECT"));

        }
    }

    /**
     * The replacement values other than the password are used as replacement patterns, so '$' or
     * '\' in them is interpreted rather than copied. All values must be non-null.
     */
    public void replaceUserCreationDefaults(String userFullName, String userId, String password, String defaultRole, String allRoles){

        message = message.replaceAll("@UserFullName@", userFullName);
        message = message.replaceAll("@UserId@", userId);
        message = message.replaceAll("@DefaultRole@", defaultRole);
        message = message.replaceAll("@Roles@", allRoles);
        // quoteReplacement makes the password copy literally: "a$1b" stays "a$1b" rather than
        // having "$1" read as a group reference.
        message = message.replaceAll("@Password@", Matcher.quoteReplacement(password));
       
    }

    /**
     * Reloads the raw template first, which discards earlier substitutions, so the method can run
     * again on the same instance. Empty or null assignmentChanges becomes "N/A". The other values
     * must be non-null and act as replacement patterns. If the template key is missing, message is
     * null and the first replaceAll throws NullPointerException.
     */
    public void replaceAssignmentDefaultsWithAssignNote(String userFullName, String role, String status, String mapName, String projectName, String extraContent, String assignmentChanges){

        if(StringUtils.isEmpty(assignmentChanges))
            assignmentChanges = "N/A";

        message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        message = message.replaceAll("@mapName@", mapName);
        message = message.replaceAll("@userFullName@", userFullName);
        message = message.replaceAll("@status@", status);
        message = message.replaceAll("@role@", role);
        message = message.replaceAll("@projectName@", projectName);
        message = message.replaceAll("@customNotes@", extraContent);
        message = message.replaceAll("@assignmentChanges@", assignmentChanges);
        // Turns the @CUSTOMNOTES@ marker into a label, whereas replaceAssignmentDefaults blanks
        // it.
        message = message.replaceAll("@CUSTOMNOTES@","Custom Notes:");
    }
    
    /**
     * Picks the template by its messageType parameter, which shadows the field, and both stores
     * the result in message and returns it. The last replacement removes every occurrence of that
     * exact, case-sensitive closing-tag sequence.
     */
    public String replaceAssignmentProjetMapName(String messageType, String projectName, String mapName){
        
        message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        message = message.replaceAll("@mapName@", mapName);
        message = message.replaceAll("@projectName@", projectName);
        message= message.replaceAll("</TBODY></TABLE></FONT>","");
        return message;
    }


    public void replaceAssignmentDefaultsWithExtContent(String userFullName, String role, String status, String mapName, String projectName, String extraContent){

        message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        message = message.replaceAll("@mapName@", mapName);
        message = message.replaceAll("@userFullName@", userFullName);
        message = message.replaceAll("@status@", status);
        message = message.replaceAll("@role@", role);
        message = message.replaceAll("@projectName@", projectName);
        message = message.replaceAll("@customNotes@", extraContent);
        

    }
    
    /**
     * Blanks both custom-note markers and turns empty changes into "N/A".
     */
    public void replaceAssignmentDefaults(String userFullName, String role, String status, String mapName, String projectName, String assignmentChanges){
        
        if(StringUtils.isEmpty(assignmentChanges))
            assignmentChanges = "N/A";

   
        message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        message = message.replaceAll("@mapName@", mapName);
        message = message.replaceAll("@userFullName@", userFullName);
        message = message.replaceAll("@status@", status);
        message = message.replaceAll("@role@", role);
        message = message.replaceAll("@projectName@", projectName);
        message = message.replaceAll("@customNotes@", "");
        message = message.replaceAll("@CUSTOMNOTES@", "");
        message = message.replaceAll("@assignmentChanges@", assignmentChanges);

    }

    public String replaceAssignmentDefaultsAllUsers(String userFullName, String role, String status, int sNo){

        if(StringUtils.isEmpty(status))
            status = "Not - Assigned";

        if(StringUtils.isEmpty(userFullName))
            userFullName = "Not - Assigned";
        
        message = emailDefaultProperties.getProperty(messageType+ "_MESSAGE");
        message = message.replaceAll("@sno@", sNo+"");
        message = message.replaceAll("@userFullName@", userFullName);
        message = message.replaceAll("@status@", status);
        message = message.replaceAll("@role@", role);

        return message;
    }

    /**
     * Sends on the calling thread. Failures surface as EmailException, so true is the only
     * possible return value.
     */
    public boolean send(String to) throws EmailException {
        SimpleEmail email = configureSimpleMail();

        email.addTo(to);

        email.send();

        return true;
    }

    /**
     * Puts every address in the To header of a single message, so each recipient sees the others.
     * Duplicates are not removed.
     */
    public boolean send(List<String> recipients) throws EmailException {
        SimpleEmail email = configureSimpleMail();

        for (String recipient : recipients) {
            email.addTo(recipient);
        }

        email.send();
        return true;
    }

    /**
     * Builds the message without sending it. The settings must contain EMAIL_USE_TSL,
     * EMAIL_USE_SSL and a numeric HOST_PORT: a missing flag throws NullPointerException and a
     * non-numeric port throws NumberFormatException. subject and message come from this instance.
     */
    public SimpleEmail configureSimpleMail() throws EmailException {
        SimpleEmail email = new SimpleEmail();

        String emailUserName = emailDefaultProperties.getProperty("ADMIN_EMAIL_USER_NAME");
        // Trimming applies only to a non-empty name. Authentication is set only when a name
        // remains, and the password may then still be null.
        if(emailUserName != null && emailUserName.length() > 0)
            emailUserName = emailUserName.trim();
        String emailPwd = emailDefaultProperties.getProperty("FROM_EMAIL_PWD");
        if(emailPwd != null)
            emailPwd = emailPwd.trim();

        String hostName = emailDefaultProperties.getProperty("HOST");

        email.setHostName(hostName);
        email.setFrom(emailDefaultProperties.getProperty("FROM_EMAIL"));
        if(emailUserName != null && emailUserName.length() > 0)
            email.setAuthentication(emailUserName, emailPwd);
        email.setSubject(subject);

        // STARTTLS turns on when the flag is exactly "true" or when the host is the Gmail SMTP
        // name, whatever the flag says.
        if(emailDefaultProperties.getProperty("EMAIL_USE_TSL").equals("true") || "smtp.gmail.com".equals(hostName)) {
            email.getMailSession().getProperties().put("mail.smtp.starttls.enable", "true");
            email.setTLS(true);
        }

        // The branch needs exactly "true", so inside it parseBoolean always yields true; "TRUE"
        // skips the SSL setup altogether.
        if(emailDefaultProperties.getProperty("EMAIL_USE_SSL").equals("true"))  {
            email.getMailSession().getProperties().put("mail.smtps.port", "465");
            email.getMailSession().getProperties().put("mail.smtps.socketFactory.port", "465");

            email.getMailSession().getProperties().put("mail.smtps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
            email.getMailSession().getProperties().put("mail.smtps.socketFactory.fallback", "false");
            email.setSSL(Boolean.parseBoolean(emailDefaultProperties.getProperty("EMAIL_USE_SSL")));
        }

        // Parsed from HOST_PORT on every build, for example "587" becomes 587.
        email.setSmtpPort(Integer.parseInt(emailDefaultProperties.getProperty("HOST_PORT")));

        // the body may carry credentials (e.g. user creation), so only the subject is logged
        LogManager.getLogger(EmailSender.class).debug("Email Subject: " + subject);
        // setMsg rejects null or empty text and stores it as plain text. setContent then replaces
        // it, so the body goes out as text/html; with setMsg alone it would be sent as plain text.
        email.setMsg(message);
        email.setContent(message, "text/html");

        return email;
    }

    /**
     * Configures the message as configureSimpleMail does, but takes the body from msg and the
     * addresses from strings, and sends on a new thread. Address errors from addTo or addCc are
     * thrown before that thread starts. Delivery failures are only logged, and true is returned
     * once the thread has been started.
     */
    public boolean send(String to, String cc, final String msg ) throws EmailException{
            final SimpleEmail email = new SimpleEmail();

            String emailUserName = emailDefaultProperties.getProperty("ADMIN_EMAIL_USER_NAME");
            if(emailUserName != null && emailUserName.length() > 0)
                emailUserName = emailUserName.trim();
            String emailPwd = emailDefaultProperties.getProperty("FROM_EMAIL_PWD");
            if(emailPwd != null)
                emailPwd = emailPwd.trim();

            String hostName = emailDefaultProperties.getProperty("HOST");

            email.setHostName(hostName);
            email.setFrom(emailDefaultProperties.getProperty("FROM_EMAIL"));
            if(emailUserName != null && emailUserName.length() > 0)
                email.setAuthentication(emailUserName, emailPwd);
            email.setSubject(subject);

            // HOST must be non-null here, because the comparison is called on the property value
            // itself.
            if(emailDefaultProperties.getProperty("EMAIL_USE_TSL").equals("true") || emailDefaultProperties.getProperty("HOST").equals("smtp.gmail.com")) {
                email.getMailSession().getProperties().put("mail.smtp.starttls.enable", "true");
                email.setTLS(true);
            }

            if(emailDefaultProperties.getProperty("EMAIL_USE_SSL").equals("true"))  {
                email.getMailSession().getProperties().put("mail.smtps.port", "465");
                email.getMailSession().getProperties().put("mail.smtps.socketFactory.port", "465");

                email.getMailSession().getProperties().put("mail.smtps.socketFactory.class","javax.net.ssl.SSLSocketFactory");
                email.getMailSession().getProperties().put("mail.smtps.socketFactory.fallback", "false");
                email.setSSL(Boolean.parseBoolean(emailDefaultProperties.getProperty("EMAIL_USE_SSL")));
            }

            email.setSmtpPort(Integer.parseInt(emailDefaultProperties.getProperty("HOST_PORT")));

            // the body may carry credentials (e.g. password reset), so only the subject is logged
            LogManager.getLogger(EmailSender.class).debug("Email Subject: " + subject);
            email.setMsg(msg);
            email.setContent(msg, "text/html");

           // A null to adds no addresses, and "a@x;b@x" adds two. Only ';' separates To addresses.
           if(to != null){
                String tolist[] = to.split(";");
                for(String singleTo: tolist)
                        email.addTo(singleTo);
           }
           if(cc == null)
            cc = "";
           // ';' is checked first, then ','. For example, "a@x,b@x" gives two addresses, while
           // "a@x;b@x,c@x" splits only on ';' into "a@x" and "b@x,c@x". A null or empty cc adds
           // none.
           if(cc.length() > 0){
                if(cc.indexOf(";") != -1){
                        String cclist[] = cc.split(";");
                        for(String singlecc: cclist)
                                email.addCc(singlecc);
                } else if(cc.indexOf(",") != -1){
                        String cclist[] = cc.split(",");
                        for(String singlecc: cclist)
                                email.addCc(singlecc);
                } else
                        email.addCc(cc);
           }
           // Starts a separate thread per call with no handle returned. Only EmailException is
           // caught inside it, so any other exception ends the thread without being caught here.
           new Thread(new Runnable(){
               @Override
               public void run() {
                   try {
                       email.send();
                   } catch (EmailException ex) {
                       LogManager.getLogger(EmailSender.class.getName()).error(ex);
                   }
               }
           }).start();
           return true;
    }



    /**
     * Connects through initEmailSender, which sets mimeMessage and transport. Each call appends to
     * recepients, so repeated calls resend to every earlier address. Any exception, including
     * address parsing, yields false, and the transport is closed only on success.
     */
    public boolean send_old(String to) throws AddressException, MessagingException {
    	// Runs before the try, so the address stays in recepients even when connecting or parsing
    	// then fails.
    	addTo(to);
    	try{
    		initEmailSender();
	        InternetAddress[] toAddress = new InternetAddress[recepients.size()];

	        int i=0;
	        for(String emailAddress : recepients){
	        	toAddress[i] = new InternetAddress(emailAddress);
	        	i++;
	        }

	        for(i = 0; i < toAddress.length; i++){
	            mimeMessage.addRecipient(Message.RecipientType.TO, toAddress[i]);
	        }

	        // This comparison is case-sensitive, unlike the constructor's. A type given as
	        // "USERCREATION" gets that template but not this BCC.
	        if(messageType.equals(USERCREATION_MESSAGE)){
	        	InternetAddress mappingManagerAddress = new InternetAddress("system-bcc@mail.example");
	        	mimeMessage.addRecipient(Message.RecipientType.BCC, mappingManagerAddress);
	        }

	        mimeMessage.setSubject(subject);
	        mimeMessage.setText(message);
	        // getAllRecipients also includes the BCC added above.
	        transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
	        transport.close();
	    	return true;
	    	
    	}catch(Exception e){
    		return false;
    	}
    }

    /**
     * props is the JVM-wide system property set, so these entries stay for the whole process.
     * getDefaultInstance creates the default session on the first call and returns that same
     * session afterwards. This path always enables STARTTLS and auth, and logs in with FROM_EMAIL,
     * whereas the SimpleEmail paths use ADMIN_EMAIL_USER_NAME.
     */
    private void initEmailSender() throws MessagingException, AddressException, NoSuchProviderException {

        String host = emailDefaultProperties.getProperty("HOST");
        String from = emailDefaultProperties.getProperty("FROM_EMAIL");
        String pass = emailDefaultProperties.getProperty("FROM_EMAIL_PWD");
        String hostPort = emailDefaultProperties.getProperty("HOST_PORT");


        Properties props = System.getProperties();
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.user", from);
        props.put("mail.smtp.password", pass);
        props.put("mail.smtp.port", hostPort);
        props.put("mail.smtp.auth", "true");

        Session session = Session.getDefaultInstance(props, null);
        mimeMessage = new MimeMessage(session);
        mimeMessage.setFrom(new InternetAddress(from));
        transport = session.getTransport("smtp");
        transport.connect(host, from, pass);        
    }

     /**
      * Sends synchronously through JavaMail, with ADMIN_EMAIL_USER_NAME as the From address.
      * ccList must have at least one element, because its first entry is read. MessagingException
      * is logged and true is still returned. The file at filePath is deleted afterwards, whether
      * or not the send succeeded.
      */
     public boolean sendEmailWithAttachment(String[] toEmails, String[] ccList, String msg,String filePath,String fileName) throws EmailException {
            
          
            final String emailUserName = StringUtils.trimToEmpty(emailDefaultProperties.getProperty("ADMIN_EMAIL_USER_NAME"));

            final String emailPwd = StringUtils.trimToEmpty(emailDefaultProperties.getProperty("FROM_EMAIL_PWD"));
            try {     

                // Writes JavaMail keys into the shared settings, so they persist for every later
                // session built from them. Whenever this branch runs, host and port are set to the
                // Gmail values.
                if(emailDefaultProperties.getProperty("EMAIL_USE_TSL").equals("true") || emailDefaultProperties.getProperty("HOST").equals("smtp.gmail.com")) {
                    emailDefaultProperties.put("mail.smtp.host", "smtp.gmail.com");
                    emailDefaultProperties.put("mail.smtp.port", "587");
                    emailDefaultProperties.put("mail.smtp.auth", "true");
                    emailDefaultProperties.put("mail.smtp.starttls.enable", "true");
                }


                // Hands the trimmed name and password to JavaMail when the server asks.
                // trimToEmpty turns a missing value into "".
                Authenticator auth = new javax.mail.Authenticator() {
                      protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(emailUserName, emailPwd);
                      }
              };
              //creating session
              Session session = Session.getInstance(emailDefaultProperties, auth);
	      // The session is built from the shared settings, and JavaMail reads only mail.* keys
	      // from them, so the host and port come from entries like those above rather than from
	      // HOST or HOST_PORT.
	      MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(emailUserName));
		List<String> toAddressesList = Arrays.asList(toEmails);
		List<String> ccAddressesList = Arrays.asList(ccList);
            
                //Setting destination address
                InternetAddress[] toAddresses = null;
                InternetAddress[] ccAddresses = null;
		toAddresses = new InternetAddress[toAddressesList.size()];
				// Entries equal to "" leave null slots. For example, {"a@x", ""} gives an array
				// holding a@x and then null.
				for (int toAddrIndex = 0; toAddrIndex < toAddressesList.size(); toAddrIndex++) {
					if (!"".equalsIgnoreCase(toAddressesList.get(toAddrIndex)))
						toAddresses[toAddrIndex] = new InternetAddress(toAddressesList.get(toAddrIndex).trim());
				}
				ccAddresses = new InternetAddress[ccAddressesList.size()];
				for (int ccAddrIndex = 0; ccAddrIndex < ccAddressesList.size(); ccAddrIndex++) {
					if (!"".equalsIgnoreCase(ccAddressesList.get(ccAddrIndex)))
						ccAddresses[ccAddrIndex] = new InternetAddress(ccAddressesList.get(ccAddrIndex).trim());
				}
		message.setRecipients(Message.RecipientType.TO, toAddresses);
                // Only the first cc entry decides whether a CC header is set at all.
                if (!"".equalsIgnoreCase(ccAddressesList.get(0))) {
			message.setRecipients(Message.RecipientType.CC, ccAddresses);
		}
                message.setSubject(subject);

                //3) create MimeBodyPart object and set your message text
                BodyPart textMessageBody = new MimeBodyPart();
                textMessageBody.setContent(msg, "text/html");

                //4) create new MimeBodyPart object and set DataHandler object to this object
                MimeBodyPart attachmentMessageBodyPart = new MimeBodyPart();
                Multipart multipart = new MimeMultipart();
                multipart.addBodyPart(textMessageBody);
                // With no path, the multipart holds only the HTML part.
                if(filePath!=null) {
                    
                    DataSource source = new FileDataSource(filePath);

                    attachmentMessageBodyPart.setDataHandler(new DataHandler(source));

                    // fileName is the name recipients see; the data itself is read from filePath.
                    attachmentMessageBodyPart.setFileName(fileName);
                    //5) create Multipart object and add MimeBody parts to this object
                    multipart.addBodyPart(attachmentMessageBodyPart);
                }

                //6) set the multipart object to the message object
                message.setContent(multipart);

                //7) send message
                Transport.send(message);
              
             
           } catch (MessagingException ex) {
               // Only MessagingException is caught, so other runtime exceptions propagate after
               // the finally block has run.
               LogManager.getLogger(EmailSender.class.getName()).error(ex.getMessage());
           } finally {
                // Runs on success, on a logged failure and on a propagating exception alike. Only
                // a regular file is deleted, and a failed delete is logged at debug level.
                try {
                    if(filePath!=null) {
                        File file = new File(filePath);
                        if (file.isFile()) {
                            if(!file.delete())
                                logger.debug("Failed to delete file");
                        }
                    }
                } catch (Exception ex) {
                    LogManager.getLogger(EmailSender.class.getName()).error(ex.getMessage());
                }
            }
            
            // Returned even when sending failed and was only logged.
            return true; 
        }
}
