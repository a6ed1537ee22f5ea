/*
 * Holds one chat message as four strings (an id, its text, its creator and its creation time),
 * filled by the all-argument constructor or the setters and read back through the getters.
 */
package com.ads.collaboration.chat;

public class ChatMessage {
                
    /**
     * The fields are public as well as wrapped by accessors, so callers can read or change them
     * directly without going through the setters.
     */
    public String ChatMessageId;
    public String ChatMessageContent;
    public String CreatedBy;
    public String CreatedDateTime;

    public String getChatMessageId() {
        return ChatMessageId;
    }

    public String getChatMessageContent() {
        return ChatMessageContent;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedDateTime() {
        return CreatedDateTime;
    }

    public void setChatMessageId(String ChatMessageId) {
        this.ChatMessageId = ChatMessageId;
    }

    public void setChatMessageContent(String ChatMessageContent) {
        this.ChatMessageContent = ChatMessageContent;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public void setCreatedDateTime(String CreatedDateTime) {
        this.CreatedDateTime = CreatedDateTime;
    }

    public ChatMessage(String ChatMessageId, String ChatMessageContent, String CreatedBy, String CreatedDateTime) {
        this.ChatMessageId = ChatMessageId;
        this.ChatMessageContent = ChatMessageContent;
        this.CreatedBy = CreatedBy;
        this.CreatedDateTime = CreatedDateTime;
    }

}
