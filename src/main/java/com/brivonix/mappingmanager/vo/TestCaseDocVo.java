/*
 * Holds one test document's metadata and its links to a project, a map, a test case, a test step
 * and a table/object pair. It also holds approval details and the document content, either as a
 * JDBC Blob or as a File. It has no logic beyond accessors and toString, and every string field
 * except documentLink starts null.
 */
package com.brivonix.mappingmanager.vo;

import java.io.File;
import java.sql.Blob;

/**
 * Unlike SubjectVo, this class is not Serializable and carries no JAXB annotations.
 */
public class TestCaseDocVo {

	private String testDocName;
	private String testDocType;
	private String testDocIntededUseDescr;
	private String testDocOwner;
	private String projId;
	private String mapId;
	private String testCaseId;
	private String testStepId;
	private String testDocId;
	/**
	 * Dates and timestamps, including testDocApprovalDate, are held as strings, so no format or
	 * time zone is enforced here.
	 */
	private String createdDate;
	private String lastModifiedBy;
	private String lastModifiedDatetime;
	private String createdBy;
	/**
	 * testDocObject is a string, distinct from the Blob in object and the File in testDoc. The
	 * three are set independently, and nothing keeps them in step.
	 */
	private String testDocObject = null;
	private String approvedBy;
	private String testDocApprovalDate;
	private String documentStatus;
	/**
	 * documentStatus and approvalFlag are free strings with no allowed values checked here, so
	 * callers decide what counts as approved.
	 */
	private String approvalFlag;
	private String attachDoc;
	/**
	 * Under the JDBC contract, a Blob may only be usable while the transaction that produced it is
	 * open. If the object outlives the query, read its bytes before that transaction ends.
	 */
	private Blob object = null;
	/**
	 * A File handle offered as an alternative to the Blob. Holding it does not check that the file
	 * exists.
	 */
	private File testDoc;
	/**
	 * tableId, objectId and objectTypeId tie the document to another record by id alone, typed
	 * only as String.
	 */
	private String tableId;
	private String objectId;
	private String objectTypeId;
	/**
	 * This is the only field with a non-null default, so getDocumentLink returns an empty string
	 * until it is set.
	 */
	private String documentLink = "";

	public String getTestDocApprovalDate() {
		return testDocApprovalDate;
	}

	public void setTestDocApprovalDate(String testDocApprovalDate) {
		this.testDocApprovalDate = testDocApprovalDate;
	}

	public File getTestDoc() {
		return testDoc;
	}

	public void setTestDoc(File testDoc) {
		this.testDoc = testDoc;
	}

	
	public String getTestDocName() {
		return testDocName;
	}

	public void setTestDocName(String testDocName) {
		this.testDocName = testDocName;
	}

	public String getTestDocType() {
		return testDocType;
	}

	public void setTestDocType(String testDocType) {
		this.testDocType = testDocType;
	}
	

	public String getTestDocIntededUseDescr() {
		return testDocIntededUseDescr;
	}

	public void setTestDocIntededUseDescr(String testDocIntededUseDescr) {
		this.testDocIntededUseDescr = testDocIntededUseDescr;
	}
	
	public String getTestDocOwner() {
		return testDocOwner;
	}

	public void setTestDocOwner(String testDocOwner) {
		this.testDocOwner = testDocOwner;
	}
	
	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}
	
	public String getTestStepId() {
		return testStepId;
	}

	public void setTestStepId(String testStepId) {
		this.testStepId = testStepId;
	}
	
	public String getTestDocId() {
		return testDocId;
	}

	public void setTestDocId(String testDocId) {
		this.testDocId = testDocId;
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
	
	public String getLastModifiedDatetime() {
		return lastModifiedDatetime;
	}

	public void setLastModifiedDatetime(String lastModifiedDatetime) {
		this.lastModifiedDatetime = lastModifiedDatetime;
	}
		
	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getTestDocObject() {
		return testDocObject;
	}

	public void setTestDocObject(String testDocObject) {
		this.testDocObject = testDocObject;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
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
	
	public String getAttachDoc() {
		return attachDoc;
	}

	public void setAttachDoc(String attachDoc) {
		this.attachDoc = attachDoc;
	}
	
	public Blob getObject() {
		return object;
	}

	public void setObject(Blob object) {
		this.object = object;
	}
	
        public String getProjId() {
		return projId;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}
	
	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}
        
        public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
	
        public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
        
        public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public String getDocumentLink() {
		return documentLink;
	}

	public void setDocumentLink(String documentLink) {
		this.documentLink = documentLink;
	}

	
	/**
	 * Concatenates every field except documentLink. The File prints as its path, and the Blob
	 * prints through its driver's own toString.
	 */
	@Override
	public String toString() {
		return "TestCaseDocVo{" + "testDocName=" + testDocName
                        +", testDocType=" + testDocType
			+ ", testDocIntededUseDescr=" + testDocIntededUseDescr
			+ ", testDocOwner=" + testDocOwner
			+ ", projId=" + projId
			+ ", mapId=" + mapId
			+ ", testCaseId=" + testCaseId
			+ ", testStepId=" + testStepId
			+ ", testDocId=" + testDocId
			+ ", createdDate=" + createdDate
			+ ", lastModifiedBy=" + lastModifiedBy
			+ ", lastModifiedDatetime=" + lastModifiedDatetime
			+ ", createdBy=" + createdBy
			+ ", testDocObject=" + testDocObject
			+ ", approvedBy=" + approvedBy
			+ ", testDocApprovalDate="+ testDocApprovalDate
			+ ", documentStatus=" + documentStatus
			+ ", approvalFlag=" + approvalFlag
			+ ", attachDoc=" + attachDoc
			+ ", object=" + object
			+ ", testDoc=" + testDoc
                        + ", tableId=" + tableId
                        + ", objectId=" + objectId
                        + ", objectTypeId=" + objectTypeId + '}';
    }

}
