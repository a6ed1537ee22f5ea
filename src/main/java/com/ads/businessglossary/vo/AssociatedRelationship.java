/*
 * Carries one relationship record as a mutable bean: detail and master ids and type ids, forward
 * and reverse titles, a description, a definedBy string and an AuditHistory. The two title setters
 * are the only methods that do more than store their argument: they turn a title of exactly one
 * space into a shared placeholder text.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

public class AssociatedRelationship
{
    private int relationshipDetailId;
    private int relationshipMasterId;
    private String forwardTitle;
    private String reverseTitle;
    private String description;
    private int relationshipMasterTypeId;
    private int relationshipDetailTypeId;
    private String definedBy;
    /**
     * Static and shared by every instance; the title setters store this value in place of a single
     * space.
     */
    private static String EMPTY = "(empty)";
    
    private AuditHistory auditHistory;


    public int getRelationshipDetailId()
    {
        return relationshipDetailId;
    }

    public void setRelationshipDetailId(int relationshipDetailId)
    {
        this.relationshipDetailId = relationshipDetailId;
    }

    public int getRelationshipMasterId()
    {
        return relationshipMasterId;
    }

    public void setRelationshipMasterId(int relationshipMasterId)
    {
        this.relationshipMasterId = relationshipMasterId;
    }

    public String getForwardTitle()
    {
        return forwardTitle;
    }

    public void setForwardTitle(String forwardTitle)
    {
    	// Only the exact one-character string " " is replaced, so "" or "  " is stored as given.
    	// The argument must not be null, because equals is called on it and would throw
    	// NullPointerException.
    	if(forwardTitle.equals(" ")) this.forwardTitle = EMPTY;
    	else this.forwardTitle = forwardTitle;
    }

    public String getReverseTitle()
    {
        return reverseTitle;
    }

    public void setReverseTitle(String reverseTitle)
    {
    	// Follows the same rule as setForwardTitle: " " becomes "(empty)", anything else is kept,
    	// and null input throws.
    	if(reverseTitle.equals(" ")) this.reverseTitle =  EMPTY;
    	else this.reverseTitle = reverseTitle;
    }

    public String getDescription()
    {
    	return description;
    }

    public void setDescription(String description)
    {
    	this.description = description;
    }
    
    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    /**
     * relationshipDetailTypeId and definedBy are not part of this summary, so two objects that
     * differ only in those fields print the same.
     */
    @Override
    public String toString()
    {
        return "{relationshipDetailId:" + relationshipDetailId +
                ", relationshipMasterId:" + relationshipMasterId +
                ", relationshipMasterTypeId:" + relationshipMasterTypeId+
                ", forwardTitle:" + forwardTitle +
                ", reverseTitle:" + reverseTitle +
                ", description:" + description +
                ", auditHistory:" + auditHistory +
                '}';

    }	
    
	public int getRelationshipMasterTypeId() {
		return relationshipMasterTypeId;
	}
	
	public void setRelationshipMasterTypeId(int relationshipMasterTypeId) {
		this.relationshipMasterTypeId = relationshipMasterTypeId;
	}
	
	public String getDefinedBy() {
		return definedBy;
	}
	
	public void setDefinedBy(String definedBy) {
		this.definedBy = definedBy;
	}
	
	public int getRelationshipDetailTypeId() {
		return relationshipDetailTypeId;
	}
	
	public void setRelationshipDetailTypeId(int relationshipDetailTypeId) {
		this.relationshipDetailTypeId = relationshipDetailTypeId;
	}
}
