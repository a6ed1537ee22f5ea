package com.ads.api.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A numbered status message with its text per language. A language with no text of its own falls
 * back to English.
 */
public class Message {

    public static final String DEFAULT_LANGUAGE = "en";

    private final int id;
    /**
     * Keyed by normalized language, so "en_US" and "en" share one entry and a later put for either
     * replaces the other.
     */
    private final Map<String, MessageContent> contents = new HashMap<>();

    public Message(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Message put(String language, MessageContent content) {
        contents.put(normalize(language), content);
        return this;
    }

    /**
     * The text for the language ("en", "en_US" and "EN" all match English), else the English text,
     * else null.
     */
    public MessageContent get(String language) {
        MessageContent content = contents.get(normalize(language));
        return content != null ? content : contents.get(DEFAULT_LANGUAGE);
    }

    /**
     * Examples: null or "  " gives "en", " PT-br " gives "pt". A leading separator ("_x") keeps
     * the whole string because sep must be above 0.
     */
    private static String normalize(String language) {
        if (language == null || language.trim().isEmpty())
            return DEFAULT_LANGUAGE;
        String lang = language.trim().toLowerCase();
        // An underscore takes precedence; a hyphen is used only when there is no underscore.
        int sep = lang.indexOf('_') >= 0 ? lang.indexOf('_') : lang.indexOf('-');
        return sep > 0 ? lang.substring(0, sep) : lang;
    }
}
