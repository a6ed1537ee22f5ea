/*
 * Carries a user id with two flags, selected and read-only, set at construction and changeable
 * through setters; the boolean getters are named isIs because the fields themselves start with is.
 */
package com.ads.collaboration.chat;

public class ChatUser {

    private String UserId;
    private boolean isSelected;
    private boolean isReadonly;

    public ChatUser(String UserId, boolean isSelected, boolean isReadonly) {
        this.UserId = UserId;
        this.isSelected = isSelected;
        this.isReadonly = isReadonly;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isIsReadonly() {
        return isReadonly;
    }

    public void setIsReadonly(boolean isReadonly) {
        this.isReadonly = isReadonly;
    }

}
