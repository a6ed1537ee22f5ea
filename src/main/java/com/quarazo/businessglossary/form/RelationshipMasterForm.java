/*
 * Mutable record for a relationship master that links a "from" object type to a "to" object type,
 * each kept as an integer id plus a title, along with description, definer and audit history. It
 * also carries the list of RelationshipDetailsForm entries that belong to it. Every field is
 * reached through a plain getter and setter. toString gives a JSON-like summary of the ids and
 * type titles only.
 */
package com.quarazo.businessglossary.form;

import com.ads.api.beans.common.AuditHistory;

import java.util.LinkedList;
import java.util.List;

public class RelationshipMasterForm {
    private int id;
    private int fromObjectTypeId;
    private int toObjectTypeId;
    private String fromObjectTypeTitle;
    private String toObjectTypeTitle;
    /**
     * Starts as an empty LinkedList, so a new form returns a list callers can add to without a
     * null check; setRelationshipDetails replaces the reference, so passing null makes the getter
     * return null.
     */
    private List<RelationshipDetailsForm> relationshipDetails = new LinkedList<RelationshipDetailsForm>();
    private String description;
    private String definedBy;
    private AuditHistory auditHistory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromObjectTypeId() {
        return fromObjectTypeId;
    }

    public void setFromObjectTypeId(int fromObjectTypeId) {
        this.fromObjectTypeId = fromObjectTypeId;
    }

    public int getToObjectTypeId() {
        return toObjectTypeId;
    }

    public void setToObjectTypeId(int toObjectTypeId) {
        this.toObjectTypeId = toObjectTypeId;
    }

    public String getFromObjectTypeTitle() {
        return fromObjectTypeTitle;
    }

    public void setFromObjectTypeTitle(String fromObjectTypeTitle) {
        this.fromObjectTypeTitle = fromObjectTypeTitle;
    }

    public String getToObjectTypeTitle() {
        return toObjectTypeTitle;
    }

    public void setToObjectTypeTitle(String toObjectTypeTitle) {
        this.toObjectTypeTitle = toObjectTypeTitle;
    }

    public List<RelationshipDetailsForm> getRelationshipDetails() {
        return relationshipDetails;
    }

    public void setRelationshipDetails(List<RelationshipDetailsForm> relationshipDetails) {
        this.relationshipDetails = relationshipDetails;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefinedBy() {
        return definedBy;
    }

    public void setDefinedBy(String definedBy) {
        this.definedBy = definedBy;
    }

    public AuditHistory getAuditHistory() {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory) {
        this.auditHistory = auditHistory;
    }

    @Override
    public String toString() {
    	// Leaves out the detail list, description, definer and audit history; a null title shows
    	// as "null" inside the quotes, e.g. fromObjectTypeTitle null gives
    	// "fromObjectTypeTitle":"null".
    	return "{\"id\":"+id+", \"fromObjectTypeId\":"+fromObjectTypeId+", \"toObjectTypeId\":"+toObjectTypeId+", \"fromObjectTypeTitle\":\""+fromObjectTypeTitle+"\", \"toObjectTypeTitle\":\""+toObjectTypeTitle+"\"}";
    }
}
