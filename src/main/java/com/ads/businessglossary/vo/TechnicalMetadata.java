/*
 * Mutable bean describing one technical metadata location by system, environment, table and column
 * name. It also carries a validity flag, audit history, association and relationship-detail ids,
 * forward and reverse titles, and optional qualifier strings. The has* checks treat a zero id or a
 * null title as absent. getTechnicalMetadata renders only the four location names into a compact
 * braced string.
 */
package com.ads.businessglossary.vo;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;

public class TechnicalMetadata {
	
	private int id;
	/**
	 * A new instance counts as a column node until setObjectTypeId replaces this default.
	 */
	private Node.NodeType objectTypeId = Node.NodeType.SM_COLUMN;
	private String systemName;
	private String environmentName;
	private String tableName;
	private String columnName;
	private boolean valid;
	private AuditHistory auditHistory;
	/**
	 * Both ids default to 0, which the has* methods read as "not set".
	 */
	private int associationId;
	private int relationshipDetailId;
	private String forwardTitle;
	private String reverseTitle;
	/**
	 * Qualifier values, ids included, are kept as nullable strings and are left out of
	 * getTechnicalMetadata.
	 */
	private String qualifierName = null;
	private String qualifierObjectId = null;
	private String qualifierObjectTypeId = null;
	
	public String getQualifierName() {
		return qualifierName;
	}

	public void setQualifierName(String qualifierName) {
		this.qualifierName = qualifierName;
	}

	public String getQualifierObjectId() {
		return qualifierObjectId;
	}

	public void setQualifierObjectId(String qualifierObjectId) {
		this.qualifierObjectId = qualifierObjectId;
	}

	public String getQualifierObjectTypeId() {
		return qualifierObjectTypeId;
	}

	public void setQualifierObjectTypeId(String qualifierObjectTypeId) {
		this.qualifierObjectTypeId = qualifierObjectTypeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Node.NodeType getObjectTypeId() {
		return objectTypeId;
	}
	public void setObjectTypeId(Node.NodeType node) {
		this.objectTypeId = node;
	}
	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getEnvironmentName() {
		return environmentName;
	}
	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Any nonzero id counts as present, negative ones included. The result is a boxed Boolean.
	 */
	public Boolean hasAssociationId() {
		return associationId != 0;
	}
	
	public int getAssociationId() {
		return associationId;
	}

	public void setAssociationId(int associationId) {
		this.associationId = associationId;
	}

	public Boolean hasRelationshipDetailId() {
		return relationshipDetailId != 0;
	}
	
	public int getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(int relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	/**
	 * Only null counts as absent, so a title set to an empty string still reports true.
	 */
	public Boolean hasForwardTitle() {
		return forwardTitle != null;
	}
	
	public String getForwardTitle() {
		return forwardTitle;
	}

	public void setForwardTitle(String forwardTitle) {
		this.forwardTitle = forwardTitle;
	}

	public Boolean hasReverseTitle() {
		return reverseTitle != null;
	}
	
	public String getReverseTitle() {
		return reverseTitle;
	}

	public void setReverseTitle(String reverseTitle) {
		this.reverseTitle = reverseTitle;
	}

	/**
	 * For system "S1", environment "DEV", table "T" and column "C" the result is
	 * "{SDD:S1,SCE:DEV,STM:T,SCTM:C}". An unset name appears as the text "null", and commas or
	 * braces inside names are not escaped.
	 */
	public String getTechnicalMetadata() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder
		.append("{")
		.append("SDD:")
		.append(systemName)
		.append(",")
		.append("SCE:")
		.append(environmentName)
		.append(",")
		.append("STM:")
		.append(tableName)
		.append(",")
		.append("SCTM:")
		.append(columnName)
		.append("}");
		return stringBuilder.toString();
		
	}
	
}
