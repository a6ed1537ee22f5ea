/*
 * Service layer for validation rules, each a SQL statement with a name and a description. Every
 * method creates a fresh ReferenceValidationDAO and falls back to an empty value or a status code
 * when the call fails. Single inserts and updates first pass the rule text through
 * ApplicationUtil.validateForSelectQuery, so only single SELECT statements reach the DAO there.
 * Delete and update read the stored rule first, and record an RDMHistory entry through RDMHelper
 * only when exactly one row changed. Rows from an Excel import and from a JSON array of header
 * validations both go through the DAO's insertValidationsFromExcel.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceValidationDAO;
import com.brivonix.referencedataset.daoImpl.ReferenceValidationDAOImpl;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.referencedataset.service.ReferenceValidationService;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReferenceValidationServiceImpl implements ReferenceValidationService{
	
	private static final Logger logger = LogManager.getLogger(ReferenceValidationDAOImpl.class);
	
	@Override
	public List<ReferenceValidation> getReferenceValidations() {
		ReferenceValidationDAO rdmDaoObj = new ReferenceValidationDAOImpl();
		try {
			return rdmDaoObj.getReferenceValidations();
		} catch (DaoException daoException) {

			logger.debug("Exception Occured ", daoException);			
			// An empty list on failure, so callers can iterate the result directly.
			return new ArrayList<ReferenceValidation>();
		}
	}

	@Override
	public RequestStatus insertReferenceValidations(ReferenceValidation referenceValidation) {
		
		//if in case some other query other than SELECT is passed	
		if (!ApplicationUtil.validateForSelectQuery(referenceValidation.getRdmValidationRule())) {
			logger.error("Please enter a valid SQL statement. Only single SELECT statement is supported.");
			// The same message is logged and returned, so the caller can show why the rule was
			// rejected.
			RequestStatus status = new RequestStatus();
			status.setRequestSuccess(false);
			status.setStatusMessage("Please enter a valid SQL statement. Only single SELECT statement is supported.");
			return status;
		}
		
		ReferenceValidationDAO rdmDaoObj = new ReferenceValidationDAOImpl();
		try {
			return rdmDaoObj.insertReferenceValidations(referenceValidation);
		} catch (DaoException daoException) {

			logger.debug("Exception Occured ", daoException);			
			// A failed insert returns a newly constructed RequestStatus instead of a status from
			// the DAO.
			return new RequestStatus();
		}
	}
	
	@Override
	public ReferenceValidation getValidationRuleById(String validationRuleId) {
		
		ReferenceValidationDAO rdmDaoObj = new ReferenceValidationDAOImpl();
		try {
			// Any exception, not only DaoException, yields an empty ReferenceValidation. The stack
			// trace goes to standard error instead of the logger.
			return rdmDaoObj.getValidationRuleById(validationRuleId);
		} catch (Exception exception) {
			exception.printStackTrace();
			return new ReferenceValidation();
		}
		
	}
	
	@Override
	public int deleteValidationRuleById(String validationRuleId, String name) {
		
		ReferenceValidationDAO rdmDaoObj = new ReferenceValidationDAOImpl();
		int updateCount = 0;
		try {
			
			// Return codes: -1 when a table still uses the rule, 0 on any failure, otherwise the
			// DAO's delete count. The rule is read first so its creator, name and creation date
			// can go into the history after deletion. History is written only for a count of
			// exactly 1.
			ReferenceValidation tempValidationObj = rdmDaoObj.getValidationRuleById(validationRuleId);
			if(rdmDaoObj.isValidationRuleUsedByTable(validationRuleId).isRequestSuccess()){
				return -1;
			} else {				
				updateCount = rdmDaoObj.deleteValidationRuleById(validationRuleId);
			}
			
			if(updateCount == 1){
				//call the helper method to update the history				
				RDMHelper historyHelper = new RDMHelper();		
				RDMHistory history = new RDMHistory();
				history.setCreatedBy(tempValidationObj.getCreatedBy());
				// The name argument is recorded as the modifier of the deleted rule.
				history.setModifiedBy(name);
				history.setNewName(tempValidationObj.getRdmValidationRuleName());
				history.setChangeDescription("VALIDATION DELETED");
				history.setCreatedDate(tempValidationObj.getCreatedDate());
				historyHelper.trackRdmHistory(history);
			}
		} catch (Exception exception) {
			logger.debug("Exception Occured ", exception);			
			return 0;
		}
		return updateCount;
	}
	
	@Override
	public int updateValidationRuleById(ReferenceValidation validation) {
		
		ReferenceValidationDAO rdmDaoObj = new ReferenceValidationDAOImpl();
		int updateCount = 0;
		try {			
			// Return codes: -1 when the new rule text is not a single SELECT, 0 on failure,
			// otherwise the DAO's update count. The stored rule is read before the check and the
			// update, so its previous name can be recorded as the old name.
			int validationId = validation.getRdmValidationRuleId();
			ReferenceValidation tempValidationObj = rdmDaoObj.getValidationRuleById(Integer.toString(validationId));
			if (!ApplicationUtil.validateForSelectQuery(validation.getRdmValidationRule())) {
				logger.error("Please enter a valid SQL statement. Only single SELECT statement is supported.");
				updateCount = -1;
			} else {
				updateCount = rdmDaoObj.updateValidationRuleById(validation);
			}
			if(updateCount == 1){
				//call the helper method to update the history				
				RDMHelper historyHelper = new RDMHelper();		
				RDMHistory history = new RDMHistory();
				history.setCreatedBy(tempValidationObj.getCreatedBy());
				history.setModifiedBy(validation.getModifiedBy());
				history.setNewName(validation.getRdmValidationRuleName());
				history.setChangeDescription("VALIDATION UPDATED");
				history.setCreatedDate(tempValidationObj.getCreatedDate());	
				history.setOldName(tempValidationObj.getRdmValidationRuleName());
				historyHelper.trackRdmHistory(history);
			}
			
		} catch (Exception exception) {
			logger.debug("Exception Occured ", exception);			
			return 0;
		}
		return updateCount;
		
	}

	@Override
	public List<LinkedHashMap<String, String>> insertValidationsFromExcel(List<LinkedHashMap<String, String>> dataList, String userId) {
		
		ReferenceValidationDAO valDao = new ReferenceValidationDAOImpl();		
		try {
			// Returns the DAO's result rows, or an empty list if the insert throws.
			return valDao.insertValidationsFromExcel(dataList,userId);
		} catch (Exception exception) {
			logger.debug("Exception Occured ", exception);			
			return new ArrayList<>();
		}
	}
	
	@Override
	public Workbook downloadValidationExcelResult(List<LinkedHashMap<String, String>> importResultList) {

		// Builds the workbook from the result rows of an import, such as those returned by
		// insertValidationsFromExcel.
		return new RdmExcelHandler().exportValidationExcelResult(importResultList);
	}

	//To save enable header validations
	@Override
	public List<LinkedHashMap<String, String>> saveEnableHeaderValidations(String validationRuleValues, String userId){
		ReferenceValidationDAO _valDAO = new ReferenceValidationDAOImpl();
		List<LinkedHashMap<String, String>> validationRuleList = new ArrayList<LinkedHashMap<String,String>>();
		try{
			// Expects a JSON array of objects, each with RDM_VAL_RULE_NAME, RDM_VAL_RULE_DESC and
			// RDM_VALIDATION_RULE. Each object becomes one map holding those three entries in that
			// order. A missing key or a malformed array makes org.json throw, which lands in the
			// catch below.
			JSONArray validationRulesArray = new JSONArray(validationRuleValues);
			LinkedHashMap<String, String> map = null;
			for(int i=0 ; i<validationRulesArray.length() ; i++){
				// A new map for each element, so every row in the list is a separate object.
				map = new LinkedHashMap<String, String>();
				JSONObject validationRule = validationRulesArray.getJSONObject(i);
				map.put("RDM_VAL_RULE_NAME", validationRule.getString("RDM_VAL_RULE_NAME"));
				map.put("RDM_VAL_RULE_DESC", validationRule.getString("RDM_VAL_RULE_DESC"));
				map.put("RDM_VALIDATION_RULE", validationRule.getString("RDM_VALIDATION_RULE"));
				validationRuleList.add(map);
			}			
			// The parsed rows reuse the Excel import path, so the result has the same shape as an
			// Excel import.
			return _valDAO.insertValidationsFromExcel(validationRuleList,userId);			
		}catch(Exception e){
			logger.error("Exception occured in method : saveEnableHeaderValidations(helper): ",e);
		}
		// Reached only after an exception, before anything was inserted: the rows parsed so far are
		// returned as not inserted.
		for (LinkedHashMap<String, String> row : validationRuleList) {
			row.put("RDM_VAL_RULE_RESULT", "Validation Rule could not be inserted");
		}
		return validationRuleList;
	}
	
	/**
	 * Returns true when the name exists and differs, ignoring case, from
	 * getRdmOldValidationRuleName, so keeping a rule's own name is not a duplicate. The name is
	 * lowercased before the exact contains check, and any failure counts as a duplicate.
	 */
	public boolean isDuplicateValidationRule(ReferenceValidation validation) {
		ReferenceValidationDAO validationDAOImpl = new ReferenceValidationDAOImpl();
		
		try {
			List<String> referenceValidations = validationDAOImpl.retrieveReferenceValidations();
			if (referenceValidations.contains(validation.getRdmValidationRuleName().toLowerCase()))
			{
				if (!(validation.getRdmOldValidationRuleName().equalsIgnoreCase(validation.getRdmValidationRuleName()))) 
				{
					return true;
				} else {
					return false;
				}
				
			} else {
				return false;
			}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			return true;
		}
	}
	
	@Override
	public List<ReferenceValidation> getValidationsSearchResults(ReferenceValidation referenceValidation){
		ReferenceValidationDAO validationDAOImpl = new ReferenceValidationDAOImpl();
		try {
			// Returns an empty list when the search fails.
			return validationDAOImpl.retrieveValidationSearchResults(referenceValidation);
		} catch (Exception exception) {
			logger.debug("Exception Occured ", exception);			
			return new ArrayList<>();
		}
	}

}
