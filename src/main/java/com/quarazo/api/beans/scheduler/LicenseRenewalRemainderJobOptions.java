/*
 * Holds the options of a license renewal remainder job on top of the inherited job options. These
 * are a sendEmail flag, a remainderDuration and a snoozeDays count as longs, an emailTo flag and
 * one String of email ids, each set and read through plain accessors with no checks.
 */
package com.quarazo.api.beans.scheduler;

public class LicenseRenewalRemainderJobOptions extends JobOptions
{
	private boolean sendEmail;
    private long remainderDuration;
    private long snoozeDays;

    private boolean emailTo;
    private String emailIds;


	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}

	public long getRemainderDuration() {
		return remainderDuration;
	}

	public void setRemainderDuration(long remainderDuration) {
		this.remainderDuration = remainderDuration;
	}

	public long getSnoozeDays() {
		return snoozeDays;
	}

	public void setSnoozeDays(long snoozeDays) {
		this.snoozeDays = snoozeDays;
	}

	public boolean isEmailTo() {
		return emailTo;
	}

	public void setEmailTo(boolean emailTo) {
		this.emailTo = emailTo;
	}

	public String getEmailIds() {
		return emailIds;
	}

	public void setEmailIds(String emailIds) {
		this.emailIds = emailIds;
	}
}
