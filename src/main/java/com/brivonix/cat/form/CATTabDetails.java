/*
 * Holds one tab's id, name, description, display order, visibility and system flag, all as
 * Strings, with a getter and setter for each. Setters store their argument as given, so a numeric
 * order or a flag value is never parsed or checked here.
 */
package com.brivonix.cat.form;

public class CATTabDetails {

    private String catTabId;

    private String catTabName;

    private String catTabDescription;

    /**
     * Kept as a String, so when compared as text "10" sorts before "9".
     */
    private String catTabDisplayOrder;

    private String catTabVisibility;

    /**
     * Although the name begins with is, the field holds a String, and its accessors are
     * getIsCatTabSystemBased and setIsCatTabSystemBased rather than a boolean getter.
     */
    private String isCatTabSystemBased;

    public String getCatTabId() {
        return catTabId;
    }

    public void setCatTabId(final String catTabId) {
        this.catTabId = catTabId;
    }

    public String getCatTabName() {
        return catTabName;
    }

    public void setCatTabName(final String catTabName) {
        this.catTabName = catTabName;
    }

    public String getCatTabDescription() {
        return catTabDescription;
    }

    public void setCatTabDescription(final String catTabDescription) {
        this.catTabDescription = catTabDescription;
    }

    public String getCatTabDisplayOrder() {
        return catTabDisplayOrder;
    }

    public void setCatTabDisplayOrder(final String catTabDisplayOrder) {
        this.catTabDisplayOrder = catTabDisplayOrder;
    }

    public String getCatTabVisibility() {
        return catTabVisibility;
    }

    public void setCatTabVisibility(final String catTabVisibility) {
        this.catTabVisibility = catTabVisibility;
    }

    public String getIsCatTabSystemBased() {
        return isCatTabSystemBased;
    }

    public void setIsCatTabSystemBased(final String isCatTabSystemBased) {
        this.isCatTabSystemBased = isCatTabSystemBased;
    }
}
