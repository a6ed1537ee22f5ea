/*
 * Declares the operations on validation rules: listing, inserting, searching, and fetching,
 * updating or deleting one rule by a string id. It also covers importing spreadsheet rows passed
 * as ordered string maps, turning validation rows into an Apache POI Workbook for download, and
 * saving header row settings.
 */
package com.brivonix.referencedataset.service;

import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

public interface ReferenceValidationService {

	public List<ReferenceValidation> getReferenceValidations();

	public RequestStatus insertReferenceValidations(ReferenceValidation referenceValidation);

	public ReferenceValidation getValidationRuleById(String referenceValidationId);

	/**
	 * Takes a removeState string alongside the rule id and reports its outcome as an int rather
	 * than a RequestStatus.
	 */
	public int deleteValidationRuleById(String validationRuleId, String removeState);

	public int updateValidationRuleById(ReferenceValidation referenceValidation);

	/**
	 * Both input and result are lists of insertion-ordered string maps, one map per row, so the
	 * result can be passed straight to downloadValidationExcelResult.
	 */
	public List<LinkedHashMap<String, String>> insertValidationsFromExcel(List<LinkedHashMap<String, String>> excelSheetRows, String userId);

	public Workbook downloadValidationExcelResult(List<LinkedHashMap<String, String>> validationRows);

	public List<LinkedHashMap<String, String>> saveEnableHeaderValidations(String headerRowState, String headerRowNo);

	public List<ReferenceValidation> getValidationsSearchResults(ReferenceValidation referenceValidation);

}
