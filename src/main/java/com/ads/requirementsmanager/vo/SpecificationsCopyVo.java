/*
 * Holds eighteen string values with a getter and setter for each, so one object can carry a set of
 * form-style inputs and result values between layers. Each field starts as an empty string except
 * specVersion, which starts as "1.00", the same default Specification gives specificationVersion.
 * Nothing here validates, converts or links fields, so any meaning or required order of calls
 * rests with the code that fills and reads the object.
 */
package com.ads.requirementsmanager.vo;

/**
 * The fields have no access modifier, so they are package-private, and other classes in this vo
 * package can read or write them without going through these accessors.
 */
public class SpecificationsCopyVo {
    /**
     * Specification srcNodeId
     */
	String srcNodeId = "";
	
    /**
     * Specification specificationName
     */
	String specificationName = "";
	
    /**
     * Specification newSpecificationRB
     */
	String newSpecificationRB = "";
	
    /**
     * Specification newVersionRB
     */
	String newVersionRB = "";
	
    /**
     * Specification renameSpecificationNameRB
     */
	String renameSpecificationNameRB = "";
	
    /**
     * Specification copySpecificationEmailComments
     */
	String copySpecificationEmailComments = "";
	
    /**
     * Specification sendMailOnCopy
     */
	String sendMailOnCopy = "";

    /**
     * Specification newSpecificationName
     */
	String newSpecificationName = "";
	
    /**
     * Specification srcSpecificationExisted
     */
	
	String srcSpecificationExisted = "";
    /**
     * Specification operationType
     */
	
	String operationType = "";
    /**
     * Specification operationFormData
     */
	
	String operationFormData = "";
    /**
     * Specification resultStatus
     */
	String resultStatus = "";
    /**
     * Specification resultMessage
     */
	
	String resultMessage = "";
    /**
     * Specification projectHirchy
     */
	
	
	String projectHirchy = "";
	
	   /**
     * Specification specificationCopyDesc
     */
		
		String specificationCopyDesc = "";
		
		   /**
	     * Specification isSpecificationIllegal
	     */
			
			String isSpecificationIllegal = "";

			   /**
		     * Specification specVersion
		     */
				
				String specVersion = "1.00";

	   /**
     * Specification mailComments
     */
		
		String mailComments = "";

    /**
     * Get srcNodeId
     * @return
     */
    public String getSrcNodeId() {
		return srcNodeId;
	}
	
	/**
     * Set srcNodeId
     * @param srcNodeId
     */
	public void setSrcNodeId(String srcNodeId) {
		// Stores the argument as given with no check. Passing null replaces the empty-string
		// default, so readers cannot assume a non-null value.
		this.srcNodeId = srcNodeId;
	}

    /**
     * get specificationName
     * @return
     */
	public String getSpecificationName() {
		return specificationName;
	}
	
	/**
     * Set specificationName
     */
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}

   /**
     * get newSpecificationRB
     * @return
     */

	public String getNewSpecificationRB() {
		// Returned as a String, not a boolean. Nothing in this class parses or compares it, so any
		// true or false reading happens in the caller.
		return newSpecificationRB;
	}

	
	 /**
     * Set newSpecificationRB
     */
	public void setNewSpecificationRB(String newSpecificationRB) {
		this.newSpecificationRB = newSpecificationRB;
	}

	 /**
     * get newVersionRB
     */
	public String getNewVersionRB() {
		return newVersionRB;
	}

	
	 /**
     * Set newVersionRB
     */
	public void setNewVersionRB(String newVersionRB) {
		this.newVersionRB = newVersionRB;
	}
	
	 /**
     * get renameSpecificationNameRB
     */

	public String getRenameSpecificationNameRB() {
		return renameSpecificationNameRB;
	}
	
	 /**
     * Set renameSpecificationNameRB
     */
	public void setRenameSpecificationNameRB(
			String renameSpecificationNameRB) {
		// Like the other fields ending in RB, this is kept as a plain String with no check.
		this.renameSpecificationNameRB = renameSpecificationNameRB;
	}
	
	 /**
     * get copySpecificationEmailComments
     */

	
	public String getCopySpecificationEmailComments() {
		return copySpecificationEmailComments;
	}

	 /**
     * Set copySpecificationEmailComments
     */
	public void setCopySpecificationEmailComments(
			String copySpecificationEmailComments) {
		// This value is independent of mailComments. Setting one leaves the other at its own
		// value, for example "" if it was never set.
		this.copySpecificationEmailComments = copySpecificationEmailComments;
	}

	 /**
     * get sendMailOnCopy
     */
	public String getSendMailOnCopy() {
		return sendMailOnCopy;
	}
	
	 /**
     * Set sendMailOnCopy
     */
	public void setSendMailOnCopy(String sendMailOnCopy) {
		// Held as a String rather than a boolean, so a caller gets back exactly the text it
		// stored.
		this.sendMailOnCopy = sendMailOnCopy;
	}
	
	 /**
     *  get newSpecificationName
     */
	
	public String getNewSpecificationName() {
		return newSpecificationName;
	}
	
	 /**
     * Set newSpecificationName
     */
	public void setNewSpecificationName(String newSpecificationName) {
		this.newSpecificationName = newSpecificationName;
	}
	
	 /**
     * get srcSpecificationExisted
     */
	
	public String getSrcSpecificationExisted() {
		return srcSpecificationExisted;
	}
	
	 /**
     * Set srcSpecificationExisted
     */
	public void setSrcSpecificationExisted(String srcSpecificationExisted) {
		// Any string is accepted. The name suggests a yes or no, but no conversion or check is
		// done here.
		this.srcSpecificationExisted = srcSpecificationExisted;
	}
	
	 /**
     * get operationType
     */

	public String getOperationType() {
		return operationType;
	}
	
	 /**
     * Set operationType
     */
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	
	 /**
     * get operationFormData
     */
	
	public String getOperationFormData() {
		return operationFormData;
	}
	
	 /**
     * Set operationFormData
     */
	public void setOperationFormData(String operationFormData) {
		// Kept as one opaque string, and no parsing into separate values takes place in this
		// class.
		this.operationFormData = operationFormData;
	}

	 /**
     * get resultStatus
     */
	public String getResultStatus() {
		return resultStatus;
	}
	
	 /**
     * Set resultStatus
     */
	public void setResultStatus(String resultStatus) {
		// Starts as an empty string, so a reader gets "" and not null until a value is set.
		this.resultStatus = resultStatus;
	}

	 /**
     * get resultMessage
     */
	public String getResultMessage() {
		return resultMessage;
	}
	
	 /**
     * Set resultMessage
     */
	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	 /**
     * get projectHirchy
     */
	
	public String getProjectHirchy() {
		return projectHirchy;
	}
	
	 /**
     * Set projectHirchy
     */
	public void setProjectHirchy(String projectHirchy) {
		// The field name is kept exactly as spelled. Renaming it or its accessors would change the
		// bean property name that property-based tools derive from getProjectHirchy.
		this.projectHirchy = projectHirchy;
	}
	
   /**
     * get specificationCopyDesc
     */
	public String getSpecificationCopyDesc() {
		return specificationCopyDesc;
	}
	
   /**
     * Set specificationCopyDesc
     */
	public void setSpecificationCopyDesc(String specificationCopyDesc) {
		this.specificationCopyDesc = specificationCopyDesc;
	}
	
	   /**
     * get isSpecificationIllegal
     */

		public String getIsSpecificationIllegal() {
			// The value is a String, not a boolean, even though the getter uses the get prefix and
			// the name reads like a flag.
			return isSpecificationIllegal;
		}
		
		
		 /**
	     * Set isSpecificationIllegal
	     */
		public void setIsSpecificationIllegal(String isSpecificationIllegal) {
			this.isSpecificationIllegal = isSpecificationIllegal;
		}
		
		
	   /**
	     * get specVersion
	     */
	     
			public String getSpecVersion() {
				// Returns "1.00" until setSpecVersion is called. That is the only non-empty
				// default among the fields.
				return specVersion;
			}
		
		   /**
	     * Set specVersion
	     */
			
			public void setSpecVersion(String specVersion) {
				this.specVersion = specVersion;
			}
			
		   /**
	     * get mailComments
	     */
		public String getMailComments() {
			return mailComments;
		}
	

		   /**
	     * Set mailComments
	     */
		public void setMailComments(String mailComments) {
			// Stored apart from copySpecificationEmailComments. Both can hold different text at
			// the same time.
			this.mailComments = mailComments;
		}
}
