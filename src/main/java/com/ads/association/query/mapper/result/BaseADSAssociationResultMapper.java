/*
 * Holds the caller's side of an association as mutable state: source and target object type ids,
 * source object id and relationship detail id. These are set through the void with... methods
 * before map runs. Subclasses override map, walk the result rows, and compare these stored values
 * with each row's ids to decide which way round the forward and reverse titles go. All fields
 * start as null, so a subclass that dereferences them needs the matching setters called first.
 */
package com.ads.association.query.mapper.result;

import com.ads.association.ADSAssociation;
import com.ads.association.query.mapper.ADSAssociationResultMapper;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class BaseADSAssociationResultMapper implements ADSAssociationResultMapper<ADSAssociation> {

	private String sourceObjectTypeId = null;
	private String targetObjectTypeId = null;
	private String sourceObjectId = null;
	private String targetObjectId = null;
	private String relationshipDetailId = null;

	public void withSourceObjectTypeId(final String sourceObjectTypeId) {
		this.sourceObjectTypeId = sourceObjectTypeId;
	}

	protected String getSourceObjectTypeId() {
		return this.sourceObjectTypeId;
	}

	public void withTargetObjectTypeId(final String targetObjectTypeId) {
		this.targetObjectTypeId = targetObjectTypeId;
	}

	protected String getTargetObjectTypeId() {
		return this.targetObjectTypeId;
	}

	public void withSourceObjectId(final String sourceObjectId) {
		this.sourceObjectId = sourceObjectId;
	}

	protected String getSourceObjectId() {
		return this.sourceObjectId;
	}

	public void withTargetObjectId(final String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}

	protected String getTargetObjectId() {
		return this.targetObjectId;
	}

	public void withRelationshipDetailId(final String relationshipDetailId) {
		this.relationshipDetailId = relationshipDetailId;
	}

	protected String getRelationshipDetailId() {
		return this.relationshipDetailId;
	}

	/**
	 * The base version reads nothing from the result set and returns an empty association, so rows
	 * are only read by overrides.
	 */
	@Override
	public ADSAssociation map(ResultSet rs) throws SQLException {
		return new ADSAssociation();
	}
}
