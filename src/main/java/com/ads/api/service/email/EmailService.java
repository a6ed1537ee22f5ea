package com.ads.api.service.email;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.RequestStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;

/**
 * A way of sending mail (SMTP, sendmail, mailx or a custom command). Subclasses send one message
 * synchronously; send(context, true) hands the message to a background thread instead.
 */
public abstract class EmailService {

    /**
     * One daemon thread delivers the asynchronous mails in the order they were handed over.
     */
    private static final ExecutorService ASYNC_SENDER = Executors.newSingleThreadExecutor(runnable -> {
        // A daemon thread does not keep the JVM alive, so mails still queued when it exits are
        // never sent.
        Thread thread = new Thread(runnable, "ads-email-sender");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Sends the mail and reports whether it was sent.
     */
    public abstract RequestStatus send(EmailContext emailcontext);

    /**
     * With async the mail is queued and a successful status is returned at once (a later failure
     * is only logged); without it this is send(emailcontext).
     */
    public RequestStatus send(final EmailContext emailcontext, final boolean async) {
        // With async, the same context object is sent later on the background thread, so the
        // caller must not change it after this call.
        if (!async)
            return send(emailcontext);
        // There is one sender thread, so a slow send delays every mail queued after it.
        ASYNC_SENDER.submit(() -> {
            try {
                RequestStatus status = send(emailcontext);
                if (status != null && !status.isRequestSuccess())
                    LogManager.getLogger(EmailService.class.getName()).error("Sending mail failed: " + status.getStatusMessage());
            } catch (RuntimeException ex) {
                LogManager.getLogger(EmailService.class.getName()).error("Sending mail failed", ex);
            }
        });
        // Success here means only that the mail was queued, not that it was delivered.
        return new RequestStatus(true, "Email queued for delivery");
    }
}
