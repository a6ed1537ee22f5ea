package com.ads.api.service.email;

import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.admin.systables.dao.EmailSettingsDAO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends mail by running a command: the command template (code) is expanded with the context
 * parameters (@toAddress@, @toAddresses@, @subject@, @ccList@, @message@, @filePath@ ...) and run
 * as: shellType [shellOptions] command, e.g. /bin/sh -c "mail -s @subject@ @toAddresses@".
 * @see EmailService
 */
public class CustomCommandMailService extends EmailService {

    private static final Logger logger = LogManager.getLogger(CustomCommandMailService.class.getName());

    private String code;
    private String shellType;
    private String shellOptions;

    /**
     * Uses the saved "custom" mail command, or the default from Email_Preferences.yml.
     */
    public CustomCommandMailService() {
        this("custom");
    }

    /**
     * Reads the command of the given preference type (sendMail, mailX or custom): the one saved in
     * the settings, else the default from Email_Preferences.yml.
     */
    protected CustomCommandMailService(String preferenceType) {
        // loadCommand returns null when no command is found. code and shellType then stay null and
        // send reports "Mail command is not configured".
        Map<String, String> command = loadCommand(preferenceType);
        if (command != null) {
            this.code = command.get("code");
            this.shellType = command.get("shellType");
            // The stored key is "option", not "shellOptions".
            this.shellOptions = command.get("option");
        }
    }

    public CustomCommandMailService(String code, String shellType, String shellOptions) {
        this.code = code;
        this.shellType = shellType;
        this.shellOptions = shellOptions;
    }

    private static Map<String, String> loadCommand(String preferenceType) {
        HashMap<String, HashMap<String, String>> commands = null;
        try {
            // Only runtime failures are caught; after logging, the default from
            // Email_Preferences.yml is used instead.
            commands = new EmailSettingsDAO().getEmailcommand(preferenceType);
        } catch (RuntimeException ex) {
            logger.error("Reading the saved mail command failed", ex);
        }
        // Only the first entry of the map is looked at. With several entries in a HashMap, which
        // one comes first is not defined.
        if (commands == null || commands.isEmpty() || commands.values().iterator().next() == null
                || commands.values().iterator().next().isEmpty())
            commands = EmailUtil.getEmailPreference(preferenceType);
        return commands.isEmpty() ? null : commands.values().iterator().next();
    }

    /**
     * Expands the subject and message, then the command, and runs it. The mail counts as sent
     * when the command exits with 0.
     */
    @Override
    public RequestStatus send(EmailContext emailcontext) {
        RequestStatus requestStatus = new RequestStatus();
        if (StringUtils.isBlank(code) || StringUtils.isBlank(shellType)) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Mail command is not configured");
            return requestStatus;
        }
        if (emailcontext.getToEmails().isEmpty()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("No recipient given");
            return requestStatus;
        }
        try {
            emailcontext.expandTemplate(EmailContext.Placeholder.MESSAGE);
            emailcontext.expandTemplate(EmailContext.Placeholder.SUBJECT);
            emailcontext.setContextParams();
            // Only the first attachment with a path is passed as @filePath@; any later attachments
            // are not given to the command.
            for (EmailAttachment attachment : emailcontext.getEmailAttachments()) {
                if (attachment.getFilePath() != null) {
                    emailcontext.addParam("@filePath@", attachment.getFilePath());
                    break;
                }
            }
            String command = expand(code, emailcontext.getParams());

            List<String> commandLine = new ArrayList<>();
            // The argument list is shell, options, command. The options go in as one argument, so
            // "-e -c" arrives as a single argument and is not split.
            commandLine.add(shellType.trim());
            if (StringUtils.isNotBlank(shellOptions))
                commandLine.add(shellOptions.trim());
            commandLine.add(command);

            // stderr is merged into stdout so a single read drains both. Left separate, a full
            // stderr pipe could block the child and waitFor would never return.
            Process process = new ProcessBuilder(commandLine).redirectErrorStream(true).start();
            // The output is read to the end before waitFor for the same reason: a child blocked on
            // a full pipe never exits.
            String output = read(process.getInputStream());
            int exitCode = process.waitFor();
            requestStatus.setRequestSuccess(exitCode == 0);
            requestStatus.setStatusMessage(exitCode == 0 ? "Email sent successfully" : "Mail command failed with exit code " + exitCode);
            // The command output is kept as the description on success as well as on failure.
            requestStatus.setStatusDescription(output);
        } catch (IOException ex) {
            logger.error("Exception occured while running the mail command", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that waitFor cleared, so code further up the thread
            // still sees the interrupt.
            Thread.currentThread().interrupt();
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
        }
        return requestStatus;
    }

    /**
     * Fills the placeholders of the template with each value quoted for the place it stands in:
     * inside '...' a quote becomes '\'', inside "..." the characters \ " $ ` are escaped, and a
     * bare value goes in single quotes, except a value already in double quotes (@subject@), whose
     * inside is escaped. So a value is always passed on as text, never run as a command.
     */
    private static String expand(String template, Map<String, String> params) {
        // quote holds the quote character the scan is inside, or 0 outside quotes. Placeholders
        // are replaced inside quotes as well.
        StringBuilder command = new StringBuilder();
        char quote = 0;
        int i = 0;
        next:
        while (i < template.length()) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value leaves the placeholder text unchanged in the command. No key here
                // is a prefix of another (@toAddress@ vs @toAddresses@); a key that was a prefix
                // would make the match depend on map order.
                if (param.getValue() != null && template.startsWith(param.getKey(), i)) {
                    command.append(quote(param.getValue(), quote));
                    i += param.getKey().length();
                    continue next;
                }
            }
            char c = template.charAt(i++);
            command.append(c);
            // Outside single quotes a backslash copies the next character as it is, so \" does not
            // open or close a quote. Inside '...' sh treats the backslash literally.
            if (c == '\\' && quote != '\'' && i < template.length())
                command.append(template.charAt(i++));
            else if (quote == 0 && (c == '\'' || c == '"'))
                quote = c;
            else if (c == quote)
                quote = 0;
        }
        return command.toString();
    }

    private static String quote(String value, char quote) {
        // Example: O'Neil inside '...' becomes O'\''Neil, which closes the quote, adds an escaped
        // quote and reopens it.
        if (quote == '\'')
            return value.replace("'", "'\\''");
        if (quote == '"')
            return value.replaceAll("([\\\\\"$`])", "\\\\$1");
        // A value that arrives in double quotes keeps them and has its inside escaped: "A $B"
        // becomes "A \$B".
        if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\""))
            return "\"" + quote(value.substring(1, value.length() - 1), '"') + "\"";
        return value.isEmpty() ? value : "'" + value.replace("'", "'\\''") + "'";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        // Reads until the child closes its output, and the bytes are decoded as UTF-8.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
