/*
 * Holds the parts of one outgoing email: to, cc and bcc lists, a sender, a subject, a body,
 * attachments, and a map of placeholder keys to replacement values. setContextParams copies the
 * current recipients, subject and body into that map under fixed "@...@" keys. expandTemplate then
 * passes the subject or the body, together with the map, to EmailUtil.expandTemplate and stores
 * the result back. The map holds the values from the moment setContextParams ran, so set the
 * subject and body first and call it again after any later change. The getters return the live
 * collections, so changes made through them change this object.
 */
package com.ads.api.beans.email;

import com.ads.api.util.EmailUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class EmailContext {

	public enum Placeholder {
		SUBJECT,
		MESSAGE
	}

	private final List<String> toEmails = new ArrayList<>();
	private String fromEmail;
	private String subject;
	private String emailContent;
	private final List<String> ccEmails = new ArrayList<>();
	private final Collection<String> bccEmails = new ArrayList<>();
	private Collection<EmailAttachment> emailAttachments = new ArrayList<>();

	/**
	 * Placeholder key to replacement text; filled by addParam and setContextParams, read by
	 * expandTemplate.
	 */
	private Map<String, String> params = new HashMap<>();

	public EmailContext() {
	}

	public EmailContext(final String to) {
		addToEmail(to);
	}

	public EmailContext(final String to, final String from) {
		addToEmail(to);
		setFromEmail(from);
	}

	public void addToEmail(final String to) {
		this.toEmails.add(to);
	}

	public void setFromEmail(final String from) {
		this.fromEmail = from;
	}

	public String getSubject() {
		return this.subject;
	}

	public void setSubject(final String subject) {
		this.subject = subject;
	}

	public String getEmailContent() {
		return this.emailContent;
	}

	public void setEmailContent(final String emailContent) {
		this.emailContent = emailContent;
	}

	public void addCCEmail(final String cc) {
		this.ccEmails.add(cc);
	}

	public void addBCCEmail(final String bcc) {
		this.bccEmails.add(bcc);
	}

	public void addAttachment(final EmailAttachment ea) {
		this.emailAttachments.add(ea);
	}

	public List<String> getToEmails() {
		return this.toEmails;
	}

	public String getFromEmail() {
		return this.fromEmail;
	}

	public List<String> getCcEmails() {
		return this.ccEmails;
	}

	public Collection<String> getBCCEmails() {
		return this.bccEmails;
	}

	public Collection<EmailAttachment> getEmailAttachments() {
		return this.emailAttachments;
	}

	public String getParam(final String key) {
		return this.params.get(key);
	}

	public Collection<String> getParamKeys() {
		return this.params.keySet();
	}

	public Collection<String> getParamValues() {
		return this.params.values();
	}

	public void addParam(final String key, final String val) {
		this.params.put(key, val);
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	/**
	 * Overwrites the chosen field with its expanded form, so a second call expands text that was
	 * already expanded.
	 */
	public void expandTemplate(final Placeholder placeholder) {
		switch (placeholder) {
			case MESSAGE:
				this.emailContent = EmailUtil.expandTemplate(this.emailContent, this.params);
				break;
			case SUBJECT:
				this.subject = EmailUtil.expandTemplate(this.subject, this.params);
				break;
		}
	}

	public void setContextParams(){
		params.put("@toAddress@", ((ArrayList<String>) toEmails).get(0));
		params.put("@toAddresses@", StringUtils.join(toEmails.toArray(), ","));
		params.put("@fromAddress@", "");
		params.put("@adminEmailAddress@", "");
		params.put("@password@", "");
		params.put("@subject@", "\""+subject+"\"");
		params.put("@ccList@", StringUtils.join(ccEmails.toArray(), ","));
		params.put("@message@", emailContent);
		params.put("@filePath@", "");
	}
}
