/*
 * Holds one exported association between a source object and a target object. For each end it
 * stores the path, name, id, type and type id, along with forward and reverse relationship names,
 * master and detail relationship ids, and a list of key-value pairs. Equality and hashing read
 * only the path, name and type of both ends plus the two relationship names. Two records that
 * differ only in ids, type ids, master or detail ids, or key values therefore count as equal and
 * collapse into one entry in a hash-based set. The has methods report whether the matching id
 * field holds a non-null value.
 */
package com.ads.association.export.model;

import com.ads.api.beans.kv.KeyValue;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class ExportedAssociation {

	/**
	 * Stays null until setId is called; hasId reports whether it has been set.
	 */
	private String id;
	private String sourceObjectPath;
	private String sourceObjectName;
	private String sourceObjectId;
	private String sourceObjectType;
	private String sourceObjectTypeId;
	
	private String targetObjectPath;
	private String targetObjectName;
	private String targetObjectId;
	private String targetObjectType;
	private String targetObjectTypeId;
	
	private String forwardRelationshipName;
	private String reverseRelationshipName;
	
	private String relationshipMasterId;
	private String relationshipDetailId;
	
	/**
	 * Starts as an empty LinkedList, but setKeyValues can replace it with any reference, including
	 * null.
	 */
	private List<KeyValue> keyValues;
	
	public ExportedAssociation() {
		keyValues = new LinkedList<>();
	}
	
	/**
	 * Returns a boxed Boolean, though this code never returns null from it; an empty string still
	 * counts as present.
	 */
	public Boolean hasId() {
		return (id != null);
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceObjectPath() {
		return sourceObjectPath;
	}

	public void setSourceObjectPath(String sourceObjectPath) {
		this.sourceObjectPath = sourceObjectPath;
	}

	public String getSourceObjectName() {
		return sourceObjectName;
	}

	public void setSourceObjectName(String sourceObjectName) {
		this.sourceObjectName = sourceObjectName;
	}

	public Boolean hasSourceObjectId() {
		return sourceObjectId != null;
	}
	
	public String getSourceObjectId() {
		return sourceObjectId;
	}

	public void setSourceObjectId(String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	public String getSourceObjectType() {
		return sourceObjectType;
	}

	public void setSourceObjectType(String sourceObjectType) {
		this.sourceObjectType = sourceObjectType;
	}
	
	public Boolean hasSourceObjectTypeId() {
		return sourceObjectTypeId != null;
	}

	public String getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public String getTargetObjectPath() {
		return targetObjectPath;
	}

	public void setTargetObjectPath(String targetObjectPath) {
		this.targetObjectPath = targetObjectPath;
	}

	public String getTargetObjectName() {
		return targetObjectName;
	}

	public void setTargetObjectName(String targetObjectName) {
		this.targetObjectName = targetObjectName;
	}

	public Boolean hasTargetObjectId() {
		return targetObjectId != null;
	}
	
	public String getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public String getTargetObjectType() {
		return targetObjectType;
	}

	public void setTargetObjectType(String targetObjectType) {
		this.targetObjectType = targetObjectType;
	}
	
	public Boolean hasTargetObjectTypeId() {
		return targetObjectTypeId != null;
	}

	public String getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public void setTargetObjectTypeId(String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public String getForwardRelationshipName() {
		return forwardRelationshipName;
	}

	public void setForwardRelationshipName(String forwardRelationshipName) {
		this.forwardRelationshipName = forwardRelationshipName;
	}

	public String getReverseRelationshipName() {
		return reverseRelationshipName;
	}

	public void setReverseRelationshipName(String reverseRelationshipName) {
		this.reverseRelationshipName = reverseRelationshipName;
	}

	public Boolean hasRelationshipMasterId() {
		return relationshipMasterId != null;
	}
	
	public String getRelationshipMasterId() {
		return relationshipMasterId;
	}

	public void setRelationshipMasterId(String relationshipMasterId) {
		this.relationshipMasterId = relationshipMasterId;
	}

	public Boolean hasRelationshipDetailId() {
		return relationshipDetailId != null;
	}
	
	public String getRelationshipDetailId() {
		return relationshipDetailId;
	}

	public void setRelationshipDetailId(String relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}
	
	/**
	 * Returns the held list itself, so callers that add to it change this association.
	 */
	public List<KeyValue> getKeyValues() {
		return keyValues;
	}

	/**
	 * Stores the given reference as is, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setKeyValues(List<KeyValue> keyValues) {
		this.keyValues = keyValues;
	}
	
	/**
	 * Compares eight descriptive fields and leaves out id, every type id, the master and detail
	 * ids, and the key values. For example, two associations with the same paths, names, types and
	 * relationship names but different ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof ExportedAssociation)) {
			return false;
		}
		
		ExportedAssociation association = (ExportedAssociation)o;
		
		return Objects.equals(sourceObjectPath, association.sourceObjectPath)
				&& Objects.equals(sourceObjectName, association.sourceObjectName)
				&& Objects.equals(sourceObjectType, association.sourceObjectType)
				&& Objects.equals(targetObjectPath, association.targetObjectPath)
				&& Objects.equals(targetObjectName, association.targetObjectName)
				&& Objects.equals(targetObjectType, association.targetObjectType)
				&& Objects.equals(forwardRelationshipName, association.forwardRelationshipName)
				&& Objects.equals(reverseRelationshipName, association.reverseRelationshipName);
	}
	
	/**
	 * Hashes the same eight fields that equals compares, so the two stay consistent; changing one
	 * method without the other breaks hash-based collections. Changing any of these fields while
	 * the object sits in a HashSet also stops it from being found there.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(sourceObjectPath, sourceObjectName, sourceObjectType,
				targetObjectPath, targetObjectName, targetObjectType,
				forwardRelationshipName, reverseRelationshipName);
	}
}
