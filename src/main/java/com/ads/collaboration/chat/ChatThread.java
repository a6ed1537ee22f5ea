/*
 * Holds the details of one chat thread as eleven strings, set together by the all-argument
 * constructor and then read or changed through accessors or directly, since every field is public.
 * Nothing here parses or checks the values, so counts, flags and times stay in whatever text form
 * the caller passed.
 */
package com.ads.collaboration.chat;

public class ChatThread {

    public String ThreadID;
    public String ThreadName;
    /**
     * Kept as a string, not a number; this class does no arithmetic or parsing on it.
     */
    public String TotalMessages;
    public String Description;
    public String CreatedBy;
    public String CreatedDateTime;
    public String ModifiedBy;
    public String ModifiedDateTime;
    /**
     * Archived and ChatMute are stored as strings rather than booleans, so callers must agree on
     * the text used for each state.
     */
    public String Archived;
    public String ChatMute;
    /**
     * Kept apart from CreatedDateTime as its own string; the constructor takes both and does not
     * derive one from the other.
     */
    public String CreatedDateTimeFormat;

    public ChatThread(String ThreadID, String ThreadName, String TotalMessages, String Description, String CreatedBy, String CreatedDateTime, String ModifiedBy, String ModifiedDateTime, String Archived, String ChatMute, String CreatedDateTimeFormat) {
        this.ThreadID = ThreadID;
        this.ThreadName = ThreadName;
        this.TotalMessages = TotalMessages;
        this.Description = Description;
        this.CreatedBy = CreatedBy;
        this.CreatedDateTime = CreatedDateTime;
        this.ModifiedBy = ModifiedBy;
        this.ModifiedDateTime = ModifiedDateTime;
        this.CreatedDateTimeFormat = CreatedDateTimeFormat;
        this.Archived = Archived;
        this.ChatMute = ChatMute;
    }

    /**
     * ThreadID, ThreadName and TotalMessages have getters but no setters, so after construction
     * they change only through direct field access.
     */
    public String getThreadID() {
        return ThreadID;
    }

    public String getThreadName() {
        return ThreadName;
    }

    public String getTotalMessages() {
        return TotalMessages;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedDateTime() {
        return CreatedDateTime;
    }

    public void setCreatedDateTime(String CreatedDateTime) {
        this.CreatedDateTime = CreatedDateTime;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public String getModifiedDateTime() {
        return ModifiedDateTime;
    }

    public void setModifiedDateTime(String ModifiedDateTime) {
        this.ModifiedDateTime = ModifiedDateTime;
    }

    public String getArchived() {
        return Archived;
    }

    public void setArchived(String Archived) {
        this.Archived = Archived;
    }

    public String getChatMute() {
        return ChatMute;
    }

    public void setChatMute(String ChatMute) {
        this.ChatMute = ChatMute;
    }

    public String getCreatedDateTimeFormat() {
        return CreatedDateTimeFormat;
    }

    public void setCreatedDateTimeFormat(String CreatedDateTimeFormat) {
        this.CreatedDateTimeFormat = CreatedDateTimeFormat;
    }

}
