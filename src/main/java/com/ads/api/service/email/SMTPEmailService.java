/*
 * Sends email over SMTP using settings from a Properties object given at construction. send
 * expands the context's message and subject templates, then hands off to
 * configureSimpleMailWithAttachment, which builds a javax.mail session and an HTML multipart
 * message with any attachments, sends it with Transport.send and reports the outcome as a
 * RequestStatus. configureSimpleMail builds a commons-email SimpleEmail from the same properties
 * but returns it unsent, so its caller must send it. The properties object is shared state: the
 * attachment path writes SMTP keys into it on every call, and those writes persist for later
 * calls.
 */
package com.ads.api.service.email;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.SimpleEmail;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.encoder.Encode;

/**
 * This class configures the Email properties and sends emails
 *
 */
public class SMTPEmailService extends EmailService {

    /**
     * Holds the configuration keys read below (HOST, HOST_PORT, FROM_EMAIL and the others); it is
     * also the Properties passed to Session.getInstance, so the mail.smtp.* keys added during
     * sending accumulate here.
     */
    Properties emailProperties = null;
    private static final Logger logger = LogManager.getLogger(SMTPEmailService.class.getName());

    /**
     * Constructors for setting Email properties
     *
     * @param emailProperties
     */
    public SMTPEmailService(Properties emailProperties) {
        this.emailProperties = emailProperties;
    }

    /**
     * Never throws: any failure ends up as a RequestStatus with requestSuccess false.
     */
    @Override
    public RequestStatus send(EmailContext emailcontext) {
        // Both templates are expanded before configureSimpleMailWithAttachment reads the context's
        // subject and content, so this order must stay ahead of the try block.
        emailcontext.expandTemplate(EmailContext.Placeholder.MESSAGE);
        emailcontext.expandTemplate(EmailContext.Placeholder.SUBJECT);

        RequestStatus requestStatus = new RequestStatus();

        // The inner method already turns MessagingException into a failed status; this catch
        // covers what escapes it, such as UnsupportedEncodingException or a NullPointerException
        // from a missing configuration key, and copies the exception message into both message and
        // description.
        try {
            requestStatus = configureSimpleMailWithAttachment(emailcontext);
        } catch (Exception e) {
            logger.info("Exception occured during sending mail with " + e.getMessage());
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getMessage());
        }

        return requestStatus;
    }

    /**
     * Sets the Sending Credentials, recepeints and Subject as well as Message
     * body
     *
     * @param emailcontext
     * @return
     */
    public SimpleEmail configureSimpleMail(EmailContext emailcontext) throws EmailException {
        // Null username or password properties become "" and are trimmed, and authentication is
        // set only when the username is non-empty.
        SimpleEmail email = new SimpleEmail();
        String emailUserName = emailProperties.getProperty("ADMIN_EMAIL_USER_NAME");
        String emailPwd = emailProperties.getProperty("FROM_EMAIL_PWD");
        String hostName = emailProperties.getProperty("HOST");
        emailUserName = (emailUserName != null) ? emailUserName.trim() : "";
        emailPwd = (emailPwd != null) ? emailPwd.trim() : "";
        if (emailUserName != null && emailUserName.length() > 0) {
            email.setAuthentication(emailUserName, emailPwd);
        }

        // STARTTLS is turned on when EMAIL_USE_TSL is "true" or the host is the one named here;
        // EMAIL_USE_TSL must be present, since equals is called on the value returned.
        if (emailProperties.getProperty("EMAIL_USE_TSL").equals("true") || "smtp.gmail.com".equals(hostName)) {
            email.getMailSession().getProperties().put("mail.smtp.starttls.enable", "true");
            email.setTLS(true);
        }

        // EMAIL_USE_SSL must also be present; when it is "true" the SSL socket settings are fixed
        // at port 465 with no fallback to a plain socket.
        if (emailProperties.getProperty("EMAIL_USE_SSL").equals("true")) {
            email.getMailSession().getProperties().put("mail.smtps.port", "465");
            email.getMailSession().getProperties().put("mail.smtps.socketFactory.port", "465");
            email.getMailSession().getProperties().put("mail.smtps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            email.getMailSession().getProperties().put("mail.smtps.socketFactory.fallback", "false");
            email.setSSL(Boolean.parseBoolean(emailProperties.getProperty("EMAIL_USE_SSL")));
        }

        // An address that commons-email rejects is logged and skipped, so one bad TO or CC entry
        // does not stop the rest from being added.
        emailcontext.getToEmails().stream().forEach((String toEmails) -> {
            try {
                email.addTo(toEmails);
            } catch (EmailException ex) {
                LogManager.getLogger(SMTPEmailService.class.getName()).error(ex);
            }
        });
        emailcontext.getCcEmails().stream().forEach((ccEmails) -> {
            try {
                email.addCc(ccEmails);
            } catch (EmailException ex) {
                LogManager.getLogger(SMTPEmailService.class.getName()).error(ex);
            }
        });
        // HOST_PORT must hold a decimal integer; anything else throws NumberFormatException out of
        // this method.
        email.setSmtpPort(Integer.parseInt(emailProperties.getProperty("HOST_PORT")));
        email.setHostName(hostName);
        email.setFrom(emailProperties.getProperty("FROM_EMAIL"));
        email.setCharset("UTF-8");
        email.setSubject(emailcontext.getSubject());
        email.setMsg(emailcontext.getEmailContent());
        // setMsg sets the body as plain text, and this later setContent replaces it with the same
        // text typed as text/html.
        email.setContent(emailcontext.getEmailContent(), "text/html");
        logger.info("Email Message: " + emailcontext.getEmailContent());
        return email;
    }

    /**
     * Sets the Sending Credentials, recepeints and Subject as well as Message
     * body for sending mail
     *
     * @param emailcontext
     * @return
     */
    public RequestStatus configureSimpleMailWithAttachment(EmailContext emailcontext) throws EmailException, UnsupportedEncodingException {
        // Starts as a fresh status; success is set only after Transport.send returns, and the
        // MessagingException catch sets failure.
        RequestStatus requestStatus = new RequestStatus();
        // Each of username, sender and password is the trimmed property value, or "" when the key
        // is absent or holds only whitespace.
        final String emailUserName = (emailProperties.containsKey("ADMIN_EMAIL_USER_NAME") && !StringUtils.trimToEmpty(emailProperties.getProperty("ADMIN_EMAIL_USER_NAME")).isEmpty()) ? emailProperties.getProperty("ADMIN_EMAIL_USER_NAME").trim() : "";
        String fromEmail = (emailProperties.containsKey("FROM_EMAIL") && !StringUtils.trimToEmpty(emailProperties.getProperty("FROM_EMAIL")).isEmpty()) ? emailProperties.getProperty("FROM_EMAIL").trim() : "";
        final String emailPwd = (emailProperties.containsKey("FROM_EMAIL_PWD") && !StringUtils.trimToEmpty(emailProperties.getProperty("FROM_EMAIL_PWD")).isEmpty()) ? emailProperties.getProperty("FROM_EMAIL_PWD").trim() : "";
        try {
            // These writes go into the shared emailProperties, so the host and port copied here
            // remain for every later call.
            emailProperties.put("mail.smtp.host", emailProperties.getProperty("HOST"));
            emailProperties.put("mail.smtp.port", emailProperties.getProperty("HOST_PORT"));

            // putAll overwrites matching keys, so any mail.smtp.host or mail.smtp.port in these
            // extra properties wins over the values copied just above.
            Properties smtpProps = ApplicationUtil.getSMTPEmailProps();
            if (smtpProps != null && !smtpProps.isEmpty()) {
                emailProperties.putAll(smtpProps);
            }

            Session session;
            // Only the exact value "1" turns authentication on; the key must exist, and the
            // Authenticator hands the session the trimmed username and password captured above.
            if (emailProperties.getProperty("EMAIL_USE_AUTHENTICATION").equals("1")) {
                emailProperties.put("mail.smtp.auth", "true");

                Authenticator auth = new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(emailUserName, emailPwd);
                    }
                };
                session = Session.getInstance(emailProperties, auth);
            } else {
                emailProperties.put("mail.smtp.auth", "false");
                session = Session.getInstance(emailProperties);
            }
            javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
            // fromEmail is "" only when FROM_EMAIL is absent or blank; in that case the else
            // branch reads the raw property instead of the trimmed one.
            if(!fromEmail.equals("") && fromEmail!=null){
                message.setFrom(new javax.mail.internet.InternetAddress(Encode.forCDATA(fromEmail)));
            }else {
                message.setFrom(new javax.mail.internet.InternetAddress(Encode.forCDATA(emailProperties.getProperty("FROM_EMAIL"))));
            }

            List<String> toAddressesList = emailcontext.getToEmails();
            List<String> ccAddressesList = emailcontext.getCcEmails();
            InternetAddress[] toAddresses = null;
            InternetAddress[] ccAddresses = null;
            // Entries equal to "" are skipped; the slots they leave are removed from the arrays.
            toAddresses = new InternetAddress[toAddressesList.size()];
            // Entries are trimmed only after the "" check, so an entry of spaces is still parsed;
            // InternetAddress rejects an invalid address with a MessagingException, which the
            // catch below turns into a failed status.
            for (int toAddrIndex = 0; toAddrIndex < toAddressesList.size(); toAddrIndex++) {
                if (!"".equalsIgnoreCase(toAddressesList.get(toAddrIndex))) {
                    toAddresses[toAddrIndex] = new InternetAddress(toAddressesList.get(toAddrIndex).trim());
                }
            }
            ccAddresses = new InternetAddress[ccAddressesList.size()];
            for (int ccAddrIndex = 0; ccAddrIndex < ccAddressesList.size(); ccAddrIndex++) {
                if (!"".equalsIgnoreCase(ccAddressesList.get(ccAddrIndex))) {
                    ccAddresses[ccAddrIndex] = new InternetAddress(ccAddressesList.get(ccAddrIndex).trim());
                }
            }
            toAddresses = Arrays.stream(toAddresses).filter(Objects::nonNull).toArray(InternetAddress[]::new);
            ccAddresses = Arrays.stream(ccAddresses).filter(Objects::nonNull).toArray(InternetAddress[]::new);
            // adds recipients
            message.setRecipients(Message.RecipientType.TO, toAddresses);
            // adds cc recipients
            if (ccAddresses.length > 0) {
                // CC is set only when an address remains, while TO is set even when the filtered
                // array is empty.
                message.setRecipients(Message.RecipientType.CC, ccAddresses);
            }
            // strips line breaks from the subject
            String normalizedSubject = emailcontext.getSubject().replaceAll("\r", "").replaceAll("\n", "");
            message.setSubject(normalizedSubject, "UTF-8");

            // creates message part
            javax.mail.BodyPart textMessageBody = new MimeBodyPart();
            // The HTML body is always the first part, ahead of any attachments, and is declared
            // UTF-8 to match the subject encoding.
            textMessageBody.setContent(emailcontext.getEmailContent(), "text/html; charset=UTF-8");

            Multipart multipart = new javax.mail.internet.MimeMultipart();
            multipart.addBodyPart(textMessageBody);

            // Add Attachment
            if (emailcontext.getEmailAttachments().size() > 0) {
                for (EmailAttachment emailAttachment : emailcontext.getEmailAttachments()) {
                    addAttachment(multipart, emailAttachment);
                }
            }
            // sets complete message parts
            message.setContent(multipart);
            // sends the email
            Transport.send(message);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("EMail sent successfully");
        } catch (javax.mail.MessagingException ex) {
            logger.info("Exception occured in the method configureSimpleMailWithAttachment during sending mail with " + ex.getMessage());
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            requestStatus.setStatusDescription(ex.getMessage());
        }

        return requestStatus;
    }

    /**
     * Adds attachment to a email message.
     *
     * @param multipart
     * @param emailAttachment
     * @throws MessagingException
     */
    private static void addAttachment(Multipart multipart, EmailAttachment emailAttachment) throws MessagingException, UnsupportedEncodingException {

        DataSource source;
        // A DataSource on the attachment takes precedence; only when it is null is the file path
        // opened through SaferFile.
        if (emailAttachment.getDataSource() == null) {
            source = new FileDataSource(new SaferFile(emailAttachment.getFilePath()));
        } else {
            source = emailAttachment.getDataSource();
        }
        BodyPart messageBodyPart = new MimeBodyPart();
        messageBodyPart.setDataHandler(new DataHandler(source));
        // A null name becomes ""; otherwise the name is MIME-encoded as UTF-8 so non-ASCII file
        // names survive, and the null encoding argument lets MimeUtility pick between B and Q
        // encoding.
        messageBodyPart.setFileName((emailAttachment.getAttachmentName() == null) ? "" : MimeUtility.encodeText(emailAttachment.getAttachmentName(), "UTF-8", null));
        multipart.addBodyPart(messageBodyPart);

    }

}
