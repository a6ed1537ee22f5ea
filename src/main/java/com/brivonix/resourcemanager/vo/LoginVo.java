/*
 * Serializable holder of a login's user id and password, set and read only through its accessors,
 * with serialVersionUID fixed at 1 for serialized forms.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;

public class LoginVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String passWord;
    private String userId;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
