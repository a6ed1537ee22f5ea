/*
 * Mutable holder for one email template's settings: an integer id plus thirteen string fields,
 * each read and written through a plain getter and setter pair with no checks. Every string starts
 * as "" and the id as 0, so a fresh form returns no null until a setter is given one.
 */
package com.ads.forms;

public class EmailForm{
	
	/**
	 * 0 is the starting id until setEmailTemplateId is called.
	 */
	private int emailTemplateId = 0;
	private String templateName = "";
	private String triggerOn = "";
	/**
	 * The checkbox fields, like enableComments and templateEnabled, are kept as strings exactly as
	 * passed in; nothing here converts them to booleans or checks their values.
	 */
	private String addCheckBox = "";
	private String editCheckBox = "";
	private String deleteCheckBox = "";
	private String versionCheckBox = "";
	private String copyCheckBox = "";
	private String enableComments = "";
	private String emailSubject = "";
	private String emailMessage = "";
	private String commentsMessage = "";
	private String templateEnabled = "";
	private String templateTypeId = "";
	
	public int getEmailTemplateId() {
		return emailTemplateId;
	}
	public void setEmailTemplateId(int emailTemplateId) {
		this.emailTemplateId = emailTemplateId;
	}
	
	public String getTemplateName()
	{
		return templateName;
	}
	public void setTemplateName(String templateName)
	{
		this.templateName = templateName;
	}
	
	public String getTriggerOn() {
		return triggerOn;
	}
	public void setTriggerOn(String triggerOn) {
		this.triggerOn = triggerOn;
	}
	public String getAddCheckBox() {
		return addCheckBox;
	}
	public void setAddCheckBox(String addCheckBox) {
		this.addCheckBox = addCheckBox;
	}
	public String getEditCheckBox() {
		return editCheckBox;
	}
	public void setEditCheckBox(String editCheckBox) {
		this.editCheckBox = editCheckBox;
	}
	public String getDeleteCheckBox() {
		return deleteCheckBox;
	}
	public void setDeleteCheckBox(String deleteCheckBox) {
		this.deleteCheckBox = deleteCheckBox;
	}
	public String getVersionCheckBox() {
		return versionCheckBox;
	}
	public void setVersionCheckBox(String versionCheckBox) {
		this.versionCheckBox = versionCheckBox;
	}
	public String getCopyCheckBox() {
		return copyCheckBox;
	}
	public void setCopyCheckBox(String copyCheckBox) {
		this.copyCheckBox = copyCheckBox;
	}
	public String getEnableComments() {
		return enableComments;
	}
	public void setEnableComments(String enableComments) {
		this.enableComments = enableComments;
	}
	public String getEmailSubject() {
		return emailSubject;
	}
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}
	public String getEmailMessage() {
		return emailMessage;
	}
	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}
	public String getCommentsMessage() {
		return commentsMessage;
	}
	public void setCommentsMessage(String commentsMessage) {
		this.commentsMessage = commentsMessage;
	}
	
	public String getTemplateEnabled() {
		return templateEnabled;
	}
	public void setTemplateEnabled(String templateEnabled) {
		this.templateEnabled = templateEnabled;
	}
	
	public String getTemplateTypeId() {
		return templateTypeId;
	}
	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}
	/**
	 * toString builds a JSON-shaped string from only five fields (id, name, trigger,
	 * enableComments and templateEnabled), leaving out subject, messages, type id and the
	 * checkboxes. Every value is wrapped in quotes, so id 7 with name Daily gives
	 * {"emailTemplateId":"7", "templateName":"Daily", ...}, and values are joined in as they
	 * stand.
	 */
	@Override
	public String toString() {
		return "{\"emailTemplateId\":\"" + this.emailTemplateId + "\", "
				+ "\"templateName\":\"" + this.templateName + "\", "
				+ "\"triggerOn\":\"" + this.triggerOn + "\", "
				+ "\"enableComments\":\"" + this.enableComments + "\", "
				+ "\"templateEnabled\":\"" + this.templateEnabled + "\"}";
	}
}
