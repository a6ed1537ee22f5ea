/*
 * Carries one entry of a form field's data: its text and id, the owning field id, publish and
 * system-based text flags, audit names and times, and the settings for mail tied to that entry.
 * Each getter returns what its setter last stored, with no checks and no link between fields. All
 * values are strings except the mail-required flag.
 */
package com.ads.forms;

public class FormFieldData {
    private String createdBy;
    private String createdTime;
    private String emailBody;
    /**
     * The only boolean here; it is false until set, and the is-prefixed getter makes its bean
     * property emailRequired.
     */
    private boolean emailRequired;
    private String emailSubject;
    private String fieldData;
    private String fieldDataId;
    private String fieldDescription;
    private String fieldId;
    /**
     * The accessor spells this in lower case after get, so the bean property is ispublished; it is
     * text, not a boolean.
     */
    private String ispublished;
    /**
     * Because the getter is getIsSystemBased, the bean property keeps the is in its name:
     * isSystemBased.
     */
    private String isSystemBased;
    private String lastModifiedBy;
    private String lastModifiedTime;
    /**
     * The send-on settings are strings, not booleans, so a caller testing them compares text.
     */
    private String sendEmailOnMetadataScan;
    private String sendEmailOnSMMessage;
    /**
     * Subject text is stored apart from emailSubject; setting one leaves the other unchanged.
     */
    private String sendEmailSMSubject;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getEmailBody() {
        return emailBody;
    }

    public void setEmailBody(String emailBody) {
        this.emailBody = emailBody;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    public String getFieldData() {
        return fieldData;
    }

    public void setFieldData(String fieldData) {
        this.fieldData = fieldData;
    }

    public String getFieldDataId() {
        return fieldDataId;
    }

    public void setFieldDataId(String fieldDataId) {
        this.fieldDataId = fieldDataId;
    }

    public String getFieldDescription() {
        return fieldDescription;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getIspublished() {
        return ispublished;
    }

    public void setIspublished(String ispublished) {
        this.ispublished = ispublished;
    }

    public String getIsSystemBased() {
        return isSystemBased;
    }

    public void setIsSystemBased(String isSystemBased) {
        this.isSystemBased = isSystemBased;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getSendEmailOnMetadataScan() {
        return sendEmailOnMetadataScan;
    }

    public void setSendEmailOnMetadataScan(String sendEmailOnMetadataScan) {
        this.sendEmailOnMetadataScan = sendEmailOnMetadataScan;
    }

    public String getSendEmailOnSMMessage() {
        return sendEmailOnSMMessage;
    }

    public void setSendEmailOnSMMessage(String sendEmailOnSMMessage) {
        this.sendEmailOnSMMessage = sendEmailOnSMMessage;
    }

    public String getSendEmailSMSubject() {
        return sendEmailSMSubject;
    }

    public void setSendEmailSMSubject(String sendEmailSMSubject) {
        this.sendEmailSMSubject = sendEmailSMSubject;
    }

}
