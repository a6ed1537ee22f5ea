/*
 * Static registry from request status ids to Message objects, shared by all threads. The static
 * block registers English texts for the import and workflow import outcomes when the class loads,
 * register adds or overwrites entries later, and getMessage looks them up.
 */
package com.ads.api.message;

import com.ads.api.beans.common.RequestStatusConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the numbered status messages (RequestStatusConstants) that RequestStatus is built
 * from.
 */
public class MessageUtil {

    /**
     * ConcurrentHashMap lets registration and lookup run from different threads.
     */
    private static final Map<Integer, Message> MESSAGES = new ConcurrentHashMap<>();

    static {
        register(RequestStatusConstants.SUCESS_CFX_IMPORT_INSERT, "Imported successfully", "The object was imported as a new object.");
        register(RequestStatusConstants.SUCESS_CFX_IMPORT_SKIP, "Import skipped", "The object already exists and was skipped.");
        register(RequestStatusConstants.ERROR_CFX_IMPORT_OVERRIDE, "Import overwrote an existing object", "The object already exists and was overwritten.");
        register(RequestStatusConstants.ERROR_CFX_IMPORT_FAILED, "Import failed", "The object could not be imported.");
        register(RequestStatusConstants.SUCESS_CFX_WORKFLOW_IMPORT_INSERT, "Workflow imported successfully", "The workflow was imported as a new workflow.");
        register(RequestStatusConstants.SUCESS_CFX_WORKFLOW_IMPORT_SKIP, "Workflow import skipped", "The workflow already exists and was skipped.");
        register(RequestStatusConstants.ERROR_CFX_WORKFLOW_IMPORT_OVERRIDE, "Workflow import overwrote an existing workflow", "The workflow already exists and was overwritten.");
        register(RequestStatusConstants.ERROR_CFX_WORKFLOW_IMPORT_FAILED, "Workflow import failed", "The workflow could not be imported.");
    }

    /**
     * Private: the class is used only through its static methods.
     */
    private MessageUtil() {
    }

    public static void register(int id, String message, String description) {
        // computeIfAbsent creates one Message per id; registering an id again replaces its English
        // text rather than adding a second entry.
        MESSAGES.computeIfAbsent(id, Message::new).put(Message.DEFAULT_LANGUAGE, new MessageContent(message, description));
    }

    /**
     * The registered message, or a message with the id and no text when the id is unknown.
     */
    public static Message getMessage(int id) {
        Message message = MESSAGES.get(id);
        // The fallback is a new object on each call and is not stored, so its get(language)
        // returns null for every language.
        return message != null ? message : new Message(id);
    }
}
