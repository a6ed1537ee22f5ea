/*
 * Holds one mapping document record as a serializable bean. It carries the document id and owning
 * mapping id, descriptive fields, attachment and link values, status and approval values, and
 * audit columns. All seventeen fields are Strings stored and returned without change, including
 * the ids, the approval flag and every date, so type checks and conversions fall to callers.
 * Accessor names follow the field spellings exactly.
 */
package com.brivonix.mappingmanager.vo;

import java.io.Serializable;

/**
 * A document attached to a mapping, with its approval state and audit columns.
 */
public class MappingDocVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mapDocId;
	/**
	 * The mapping id is kept as a String here, while EndToEndLineageVo holds its mapId as an int,
	 * so values passed between the two need conversion.
	 */
	private String mapId;
	private String mapDocName;
	private String mapDocType;
	private String mapDocOwner;
	private String mapDocIntededUseDescr;
	private String mapDocObject;
	private String attachDoc;
	private String documentLink;
	private String documentStatus;
	/**
	 * The approval flag, approver and approval date are separate Strings; setting the flag neither
	 * fills nor clears the other two.
	 */
	private String approvalFlag;
	private String approvedBy;
	private String aprovalDate;
	private String createdBy;
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDatetime;

	public String getMapDocId() {
		return mapDocId;
	}

	public void setMapDocId(String mapDocId) {
		this.mapDocId = mapDocId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getMapDocName() {
		return mapDocName;
	}

	public void setMapDocName(String mapDocName) {
		this.mapDocName = mapDocName;
	}

	public String getMapDocType() {
		return mapDocType;
	}

	public void setMapDocType(String mapDocType) {
		this.mapDocType = mapDocType;
	}

	public String getMapDocOwner() {
		return mapDocOwner;
	}

	public void setMapDocOwner(String mapDocOwner) {
		this.mapDocOwner = mapDocOwner;
	}

	/**
	 * The bean property keeps the field's spelling, mapDocIntededUseDescr, so binding by name must
	 * use that exact form.
	 */
	public String getMapDocIntededUseDescr() {
		return mapDocIntededUseDescr;
	}

	public void setMapDocIntededUseDescr(String mapDocIntededUseDescr) {
		this.mapDocIntededUseDescr = mapDocIntededUseDescr;
	}

	public String getMapDocObject() {
		return mapDocObject;
	}

	public void setMapDocObject(String mapDocObject) {
		this.mapDocObject = mapDocObject;
	}

	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	public String getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(String documentStatus) {
		this.documentStatus = documentStatus;
	}

	public String getApprovalFlag() {
		return approvalFlag;
	}

	public void setApprovalFlag(String approvalFlag) {
		this.approvalFlag = approvalFlag;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	/**
	 * Binding by name must use aprovalDate exactly as the field spells it.
	 */
	public String getAprovalDate() {
		return aprovalDate;
	}

	public void setAprovalDate(String aprovalDate) {
		this.aprovalDate = aprovalDate;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Returns null until set, like every field in this class, since none has an initial value.
	 */
	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}

}
