package com.ads.api.service.email;

/**
 * Sends mail with the mailx command of the host: the saved "mailX" mail command, or the default
 * from Email_Preferences.yml.
 * @see CustomCommandMailService
 */
public class MailxService extends CustomCommandMailService {

    public MailxService() {
        // Only the preference type differs from the parent; sending, expansion and quoting are all
        // inherited from CustomCommandMailService.
        super("mailX");
    }
}
