/*
 * Declares storage for validation rules. It covers inserting, listing, fetching, updating and
 * deleting rules by an id passed as a String, and bulk inserts from rows given as LinkedHashMaps,
 * which keep their keys in insertion order. It also covers saving header-validation settings and
 * checking whether a table uses a rule. Every method may throw DaoException.
 */
package com.brivonix.referencedataset.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;

public interface ReferenceValidationDAO {

	public RequestStatus insertReferenceValidations(ReferenceValidation referenceValidation) throws DaoException;

	public List<ReferenceValidation> getReferenceValidations() throws DaoException;

	public ReferenceValidation getValidationRuleById(String existingRuleId) throws DaoException;

	/**
	 * Returns an int rather than a boolean, and this interface does not define what its values
	 * mean.
	 */
	public int deleteValidationRuleById(String existingRuleId) throws DaoException;

	public int updateValidationRuleById(ReferenceValidation referenceValidation) throws DaoException;

	/**
	 * Returns a list of the same ordered row maps it receives, while insertValidationRules below
	 * takes the same input and returns a single String.
	 */
	public List<LinkedHashMap<String, String>> insertValidationsFromExcel(
			List<LinkedHashMap<String, String>> resultSet, String moduleAccess) throws DaoException;

	public String insertValidationRules(List<LinkedHashMap<String, String>> resultSet, String moduleAccess)
			throws DaoException;

	public List<String> getValidationRuleNameList() throws DaoException;

	public RequestStatus saveEnableHeaderValidations(String headerVal, String moduleAccess) throws DaoException;

	public List<String> retrieveReferenceValidations() throws DaoException;

	public List<ReferenceValidation> retrieveValidationSearchResults(ReferenceValidation referenceValidation)
			throws DaoException;

	public RequestStatus isValidationRuleUsedByTable(String validationId) throws DaoException;
}
