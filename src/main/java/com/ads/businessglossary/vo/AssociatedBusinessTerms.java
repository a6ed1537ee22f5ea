/*
 * Holds one link between business terms as a plain mutable bean: two term ids, a category id, a
 * term name, two hierarchy strings and an AuditHistory. Each value is read and written through its
 * own getter and setter, with no checks or conversion.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;

public class AssociatedBusinessTerms
{
    /**
     * The ids are primitive ints, so an object whose setter was never called reports 0 rather than
     * null.
     */
    private int businessTermId;
    private int associatedBusinessTermId;
    private int categoryId;
    private String businessTermName;
    private String termHierarchy;
    private String termIdHierarchy;
    private AuditHistory auditHistory;

    public int getBusinessTermId()
    {
        return businessTermId;
    }

    public void setBusinessTermId(int businessTermId)
    {
        this.businessTermId = businessTermId;
    }

    public int getAssociatedBusinessTermId()
    {
        return associatedBusinessTermId;
    }

    public void setAssociatedBusinessTermId(int associatedBusinessTermId)
    {
        this.associatedBusinessTermId = associatedBusinessTermId;
    }

    public int getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public String getBusinessTermName()
    {
        return businessTermName;
    }

    public void setBusinessTermName(String businessTermName)
    {
        this.businessTermName = businessTermName;
    }

    public AuditHistory getAuditHistory()
    {
        return auditHistory;
    }

    public void setAuditHistory(AuditHistory auditHistory)
    {
        this.auditHistory = auditHistory;
    }

    public String getTermHierarchy()
    {
        return termHierarchy;
    }

    public void setTermHierarchy(String termHierarchy)
    {
        this.termHierarchy = termHierarchy;
    }

    public String getTermIdHierarchy() {
		return termIdHierarchy;
	}

	public void setTermIdHierarchy(String termIdHierarchy) {
		this.termIdHierarchy = termIdHierarchy;
	}

	/**
	 * Builds a brace-wrapped summary of the ids, name and audit history. termHierarchy and
	 * termIdHierarchy are left out, and a null name or audit history prints as the text null.
	 */
	@Override
    public String toString()
    {
        return "{businessTermId :" + businessTermId + ", associatedBusinessTermId :" + associatedBusinessTermId +
                ", categoryId :" + categoryId + ", businessTermName :" + businessTermName +
                ", auditHistory :" + auditHistory +
                '}';
    }

}
