/*
 * Carries one plugin's values between the code that fills it and the code that reads it, as
 * independent get/set pairs with no checks, defaults or links between fields. Strings and the byte
 * array read null until set, pluginOrder reads 0 and isOldIcon reads false.
 */
package com.ads.forms;

public class PluginForm {
    private String access;
    private String createdBy;
    /**
     * Held by reference: setData keeps the caller's array and getData returns that same array, so
     * writing into it on either side changes what the form holds.
     */
    private byte[] data;
    private String description;
    private boolean isOldIcon;
    private String lastModifiedBy;
    private String loginUser;
    private String message;
    private String pluginId;
    private int pluginOrder;
    /**
     * One string, however many ids it carries; nothing here splits, trims or checks it.
     */
    private String rowIds;
    private String title;
    private String url;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The doubled prefix is what JavaBeans naming gives a boolean property called isOldIcon, "is"
     * plus the capitalised name, so introspection still reports the property as isOldIcon.
     */
    public boolean isIsOldIcon() {
        return isOldIcon;
    }

    public void setIsOldIcon(boolean isOldIcon) {
        this.isOldIcon = isOldIcon;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public int getPluginOrder() {
        return pluginOrder;
    }

    /**
     * Any int is accepted, negatives included, and nothing here keeps orders unique across
     * plugins.
     */
    public void setPluginOrder(int pluginOrder) {
        this.pluginOrder = pluginOrder;
    }

    public String getRowIds() {
        return rowIds;
    }

    public void setRowIds(String rowIds) {
        this.rowIds = rowIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
