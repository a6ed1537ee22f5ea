package com.ads.api.message;

/**
 * The text of a message in one language: a short message and a longer description.
 */
public class MessageContent {

    /**
     * These start empty, so the no-arg constructor yields empty strings. The two-argument
     * constructor stores what it is given, null included.
     */
    private String message = "";
    private String description = "";

    public MessageContent() {
    }

    public MessageContent(String message, String description) {
        this.message = message;
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
