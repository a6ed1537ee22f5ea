/*
 * Holds outgoing-mail settings as a mutable bean: the mail host, the admin account's id, user name
 * and secret code, the SMTP port, two transport flags, and the subject and message texts for user
 * creation and secret code reset, plus a subject for migration object sending. No setter checks
 * its input, so callers own any range or null checks. toString is the only method that does more
 * than read or write one field.
 */
package com.cs.cmm.admin.systables.form;

public class EmailSettings {
	private String emailHostName;
	private String adminEmailId;
	private String adminEmailUserName;
	/**
	 * Stored as given; toString never prints it, so it is reachable only through its getter.
	 */
	private String adminEmailSecretCode;
	/**
	 * Defaults to 0 until set; the setter accepts any int, including values outside the TCP port
	 * range 1 to 65535.
	 */
	private int emailSMTPPort;
	/**
	 * Both flags default to false and are independent; nothing here stops both being true at once.
	 */
	private boolean emailUseSSL;
	private boolean emailUseTSL;
	private String userCreateSubject;
	private String userCreateMessage;
	private String secretCodeResetSubject;
	private String secretCodeResetMessage;
	private String migrationObjectSendingSubject;
	
	public EmailSettings() {}

	public String getEmailHostName() {
		return emailHostName;
	}

	public void setEmailHostName(String hostName) {
		this.emailHostName = hostName;
	}

	public String getAdminEmailId() {
		return adminEmailId;
	}

	public void setAdminEmailId(String emailId) {
		this.adminEmailId = emailId;
	}

	public String getAdminEmailUserName() {
		return adminEmailUserName;
	}

	public void setAdminEmailUserName(String emailUserName) {
		this.adminEmailUserName = emailUserName;
	}

	public String getAdminEmailSecretCode() {
		return adminEmailSecretCode;
	}

	public void setAdminEmailSecretCode(String emailPassword) {
		this.adminEmailSecretCode = emailPassword;
	}

	public int getEmailSMTPPort() {
		return emailSMTPPort;
	}

	public void setEmailSMTPPort(int smtpPort) {
		this.emailSMTPPort = smtpPort;
	}

	public boolean isEmailUseSSL() {
		return emailUseSSL;
	}

	public void setEmailUseSSL(boolean userSSL) {
		this.emailUseSSL = userSSL;
	}

	public boolean isEmailUseTSL() {
		return emailUseTSL;
	}

	public void setEmailUseTSL(boolean userTSL) {
		this.emailUseTSL = userTSL;
	}

	public String getUserCreateSubject() {
		return userCreateSubject;
	}

	public void setUserCreateSubject(String userCreateSubject) {
		this.userCreateSubject = userCreateSubject;
	}

	public String getUserCreateMessage() {
		return userCreateMessage;
	}

	public void setUserCreateMessage(String userCreateMessage) {
		this.userCreateMessage = userCreateMessage;
	}


	public String getSecretCodeResetSubject() {
		return secretCodeResetSubject;
	}


	public void setSecretCodeResetSubject(String secretCodeResetSubject) {
		this.secretCodeResetSubject = secretCodeResetSubject;
	}


	public String getSecretCodeResetMessage() {
		return secretCodeResetMessage;
	}


	public void setSecretCodeResetMessage(String secretCodeResetMessage) {
		this.secretCodeResetMessage = secretCodeResetMessage;
	}

	public String getMigrationObjectSendingSubject() {
		return migrationObjectSendingSubject;
	}

	public void setMigrationObjectSendingSubject(String moSendingSubject) {
		this.migrationObjectSendingSubject = moSendingSubject;
	}
	
	@Override
    public String toString(){
		// Builds one string with no separator between entries, so each label follows the previous
		// value directly; unset strings print as null, so a fresh object starts "Host Name:
		// nullAdmin Email Id: null".
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("Host Name: ").append(emailHostName);
		sbuf.append("Admin Email Id: ").append(adminEmailId);
		sbuf.append("Email User Name: ").append(adminEmailUserName);
		// A fixed mask is written whatever the secret code holds, even null, so the output never
		// shows whether one is set.
		sbuf.append("Email Password: ").append("* * * * *");
		sbuf.append("SMTP Port: ").append(emailSMTPPort);
		sbuf.append("Use SSL: ").append(emailUseSSL);
		sbuf.append("Use TSL: ").append(emailUseTSL);
		sbuf.append("User Create Email Subject: ").append(userCreateSubject);
		sbuf.append("User Create Email Message: ").append(userCreateMessage);
		sbuf.append("Reset Password Email Subject: ").append(secretCodeResetSubject);
		sbuf.append("Reset Password Email Message: ").append(secretCodeResetMessage);
		sbuf.append("Migration Object Email Subject: ").append(migrationObjectSendingSubject);
		return sbuf.toString();
	}
}
