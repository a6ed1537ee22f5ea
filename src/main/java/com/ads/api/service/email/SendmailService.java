package com.ads.api.service.email;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;

/**
 * Configuration class for configuring the mail service in linux environment
 * @see EmailService, CustomCommandMailService
 */
public class SendmailService extends EmailService {

    /**
     * Used to build the CustomCommandMailService that every send is delegated to.
     */
    private String code;
    private String shellType;
    private String shellOptions;
    private CustomCommandMailService _emailService;

    /**
     * Reads the email configuration properties file and sets application email
     * properties
     */
    public SendmailService() {
        // Reads WEB-INF/configuration/email/EmailConfiguaration.properties under APP_PATH. If
        // reading fails, the error is logged and _emailService is built with no settings.
        FileReader reader = null;
        try {

            reader = new FileReader(ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "email" + ApplicationUtil.AMM_FILE_SEPERATOR + "EmailConfiguaration.properties");
            Properties emailProps = new Properties();
            emailProps.load(reader);

            shellType = emailProps.getProperty("email.sendmail.shellType");
            shellOptions = emailProps.getProperty("email.sendmail.option");
            code = emailProps.getProperty("email.sendmail.template");

            // Keys missing from the file are passed on as null.
            _emailService = new CustomCommandMailService(code, shellType, shellOptions);
        } catch (IOException ex) {
          LogManager.getLogger(SendmailService.class.getName()).error(ex.getMessage(), ex);
          _emailService = new CustomCommandMailService(code, shellType, shellOptions);
        }
    }

    /**
     *
     * @param emailcontext
     * @return
     */
    @Override
    public RequestStatus send(EmailContext emailcontext) {
        return _emailService.send(emailcontext);
    }
}
