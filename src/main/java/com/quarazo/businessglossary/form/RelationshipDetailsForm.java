/*
 * Mutable record for one relationship detail: two integer keys, forward and reverse titles,
 * description, link type and colour strings, a definer string and audit history, all reached
 * through getters and setters. toString renders a JSON-like string holding only id, rmId and the
 * two titles, and RelationshipDetailsHelper writes that string into the history log when a detail
 * is added or edited.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;

public class RelationshipDetailsForm {
    private int id;
    /**
     * Key of the parent master record; the helper fetches and bulk-deletes details by this value.
     */
    private int rmId;
    private String forwardTitle;
    private String reverseTitle;
    private String description;
    private String linkType;
    private String linkColor;
    private String definedBy;
    private AuditHistory auditHistory;

    public String getLinkType() {
        return linkType;
    }
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
    public String getLinkColor() {
        return linkColor;
    }
    public void setLinkColor(String linkColor) {
        this.linkColor = linkColor;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRmId() {
        return rmId;
    }

    public void setRmId(int rmId) {
        this.rmId = rmId;
    }

    public String getForwardTitle() {
        return forwardTitle;
    }

    public void setForwardTitle(String forwardTitle) {
        this.forwardTitle = forwardTitle;
    }

    public String getReverseTitle() {
        return reverseTitle;
    }

    public void setReverseTitle(String reverseTitle) {
        this.reverseTitle = reverseTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public String getDefinedBy() {
        return definedBy;
    }

    public void setDefinedBy(String definedBy) {
        this.definedBy = definedBy;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    @Override
    public String toString() {
    	// Values are concatenated as they are, so a null title appears as the text null; id 5,
    	// rmId 2, forwardTitle "owns" and a null reverseTitle give {"id":5, "rmId":2,
    	// "forwardTitle":"owns", "reverseTitle":"null"}, which the helper then strips of "null".
    	return "{\"id\":"+id+", \"rmId\":"+rmId+", \"forwardTitle\":\""+forwardTitle+"\", \"reverseTitle\":\""+reverseTitle+"\"}";
    }
}
