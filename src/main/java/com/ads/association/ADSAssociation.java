/*
 * Mutable bean used in two ways: as a single link record, where every id and type is a string, and
 * as a container whose five typed lists hold associated terms, rules, policies, custom objects and
 * technical metadata. Nothing ties the two uses together, so each caller sets and reads only the
 * fields it needs.
 */
package com.ads.association;

import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import java.util.ArrayList;
import java.util.List;

/**
 * One association between two objects (source and target ids and object types, the relationship
 * detail and an optional qualifier), or, when read for an object's association grid, the associated
 * objects of one kind filled in by the result mappers.
 */
public class ADSAssociation {

	/**
	 * All ids and type ids, this one included, are strings and stay null until set.
	 */
	private String id;
	private String sourceObjectId;
	private String sourceObjectTypeId;
	private String targetObjectId;
	private String targetObjectTypeId;
	private String relationship;
	/**
	 * The qualifier pair is optional and stays null when an association has none.
	 */
	private String qualifierObjectId;
	private String qualifierObjectTypeId;
	/**
	 * Unlike the lists below, this one starts as null, so callers must check it before iterating.
	 */
	private List<Integer> sourceObjectIdsList;
	/**
	 * Each associated list starts empty, so its getter is non-null until a setter stores null;
	 * getters hand out the live list, so adding to it changes this object.
	 */
	private List<BusinessTermVo> associatedBusinessTerms = new ArrayList<>();
	private List<BusinessRuleForm> associatedBRules = new ArrayList<>();
	private List<BusinessPolicyForm> associatedBPolicies = new ArrayList<>();
	private List<CustomObjectForm> associatedCustomObjects = new ArrayList<>();
	private List<TechnicalMetadata> associatedTecnicalmetadata = new ArrayList<>();

	@Override
	public String toString() {
		// Covers only the link fields; the id list and the associated lists are left out, so the
		// text does not grow with them. A null field prints as "null".
		return "ADSAssociation [id=" + id + ", sourceObjectId=" + sourceObjectId + ", sourceObjectTypeId="
				+ sourceObjectTypeId + ", targetObjectId=" + targetObjectId + ", targetObjectTypeId=" + targetObjectTypeId
				+ ", relationship=" + relationship + ", qualifierObjectId=" + qualifierObjectId
				+ ", qualifierObjectTypeId=" + qualifierObjectTypeId + "]";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceObjectId() {
		return sourceObjectId;
	}

	public void setSourceObjectId(String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	public String getSourceObjectTypeId() {
		return sourceObjectTypeId;
	}

	public void setSourceObjectTypeId(String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	public String getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	public String getTargetObjectTypeId() {
		return targetObjectTypeId;
	}

	public void setTargetObjectTypeId(String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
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

	public List<Integer> getSourceObjectIdsList() {
		return sourceObjectIdsList;
	}

	/**
	 * Stores the caller's list itself rather than a copy.
	 */
	public void setSourceObjectIdsList(List<Integer> sourceObjectIdsList) {
		this.sourceObjectIdsList = sourceObjectIdsList;
	}

	public List<BusinessTermVo> getAssociatedBusinessTerms() {
		return associatedBusinessTerms;
	}

	/**
	 * Replaces the initial empty list with the given one; passing null brings back the null case
	 * that the default avoided.
	 */
	public void setAssociatedBusinessTerms(List<BusinessTermVo> associatedBusinessTerms) {
		this.associatedBusinessTerms = associatedBusinessTerms;
	}

	public List<BusinessRuleForm> getAssociatedBRules() {
		return associatedBRules;
	}

	public void setAssociatedBRules(List<BusinessRuleForm> associatedBRules) {
		this.associatedBRules = associatedBRules;
	}

	public List<BusinessPolicyForm> getAssociatedBPolicies() {
		return associatedBPolicies;
	}

	public void setAssociatedBPolicies(List<BusinessPolicyForm> associatedBPolicies) {
		this.associatedBPolicies = associatedBPolicies;
	}

	public List<CustomObjectForm> getAssociatedCustomObjects() {
		return associatedCustomObjects;
	}

	public void setAssociatedCustomObjects(List<CustomObjectForm> associatedCustomObjects) {
		this.associatedCustomObjects = associatedCustomObjects;
	}

	public List<TechnicalMetadata> getAssociatedTecnicalmetadata() {
		return associatedTecnicalmetadata;
	}

	public void setAssociatedTecnicalmetadata(List<TechnicalMetadata> associatedTecnicalmetadata) {
		// Same replacement rule as the other list setters.
		this.associatedTecnicalmetadata = associatedTecnicalmetadata;
	}
}
