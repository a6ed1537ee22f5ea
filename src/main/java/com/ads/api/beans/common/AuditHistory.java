/*
 * Records who created and who last modified an object, and when. The constructor, the date setters
 * and the date getters all copy Dates with clone. A caller's Date therefore never shares state
 * with the stored value. The user names are kept as plain string references.
 */
package com.ads.api.beans.common;

import java.util.Date;

public class AuditHistory 
{
	/**
	 * The no-argument constructor leaves both names as empty strings and both dates null.
	 */
	private String createdBy = "";
	private String lastModifiedBy = "";
	private Date createdDate;
	private Date lastModifiedDate;
	
	public AuditHistory() {
	}
	
	public AuditHistory(String createdBy, Date createdDate, String lastModifiedBy, Date lastModifiedDate) 
	{
		this.createdBy = createdBy;
		this.lastModifiedBy = lastModifiedBy;
		if (createdDate != null)
			this.createdDate = (Date) createdDate.clone();
		else
			this.createdDate = null;
		if (lastModifiedDate != null)
			this.lastModifiedDate = (Date) lastModifiedDate.clone();
		else
			this.lastModifiedDate = null;
	}

	public String getCreatedBy() 
	{
		return createdBy;
	}

	public AuditHistory setCreatedBy(String createdBy) 
	{
		this.createdBy = createdBy;
		return this;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public AuditHistory setLastModifiedBy(String lastModifiedBy) 
	{
		this.lastModifiedBy = lastModifiedBy;
		return this;
	}

	public Date getCreatedDate() 
	{
		if (createdDate != null)
			return (Date) createdDate.clone();
		else
			return null;
	}

	public AuditHistory setCreatedDate(Date createdDate) 
	{
		if (createdDate != null)
			this.createdDate = (Date) createdDate.clone();
		else
			this.createdDate = null;
		return this;
	}

	public Date getLastModifiedDate() 
	{
		if (lastModifiedDate != null)
			return (Date) lastModifiedDate.clone();
		else
			return null;
	}

	public AuditHistory setLastModifiedDate(Date lastModifiedDate) 
	{
		if (lastModifiedDate != null)
			this.lastModifiedDate = (Date) lastModifiedDate.clone();
		else
			this.lastModifiedDate = null;
		return this;
	}
	
	/**
	 * Values are appended without quotes, so the result is only JSON-like. For createdBy "u1",
	 * lastModifiedBy "u2" and no dates it gives {"createdBy":u1, "lastModifiedBy":u2,
	 * "createdDate":null, "lastModifiedDate":null}.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");			
		sb.append("\"createdBy\":" + createdBy).append(", ");
		sb.append("\"lastModifiedBy\":" + lastModifiedBy).append(", ");
		sb.append("\"createdDate\":" + createdDate).append(", ");
		sb.append("\"lastModifiedDate\":" + lastModifiedDate);
		sb.append('}');
	
		return sb.toString();
	}
}
