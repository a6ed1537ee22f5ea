/*
 * Carries a single mail id string from a form, null until set.
 */
package com.ads.forms;

public class LoginForm {
    private String mailId;

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

}
