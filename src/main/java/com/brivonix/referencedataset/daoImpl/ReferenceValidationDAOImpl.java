/*
 * Stores, edits, lists and searches validation rules in a database, using pooled JDBC connections
 * and SQL text looked up by key through QueryReader. Each method opens its own connection,
 * prepares its statement, binds parameters in the order its query expects, and releases everything
 * in a finally block, so no connection or statement outlives a call. The rule columns are the same
 * throughout: name, description, rule text, creator, modifier and their timestamps. Spreadsheet
 * uploads pass through insertValidationsFromExcel, which screens rows against stored names and
 * against each other before insertValidationRules inserts the rest in one batch.
 */
package com.brivonix.referencedataset.daoImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceValidationDAO;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only field is the static logger, so calls share no state through the instance and can be
 * made in any order.
 */
public class ReferenceValidationDAOImpl implements ReferenceValidationDAO {

	private static final Logger logger = LogManager.getLogger(ReferenceValidationDAOImpl.class);

	/**
	 * The permission check runs first; when ApplicationUtil.canCreateRDMValidationRule() is false,
	 * the database is never touched and status 500 is returned. Otherwise the rule is inserted,
	 * and its generated RDM_VAL_RULE_ID is read back by name and returned as a string in the
	 * status.
	 */
	public RequestStatus insertReferenceValidations(ReferenceValidation refValidation) throws DaoException {
		RequestStatus retRS = new RequestStatus();
		if (ApplicationUtil.canCreateRDMValidationRule() == true)
		{
			Connection con = null;
			PreparedStatement pstm = null, pstm2 = null;
			ResultSet rs = null;
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.insertReferenceValidations"));
				// The lookup statement is prepared on the same connection as the insert, so the
				// second query runs after the insert on that connection.
				pstm2 = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.selectinstdValidation"));
	
				// The name is trimmed for both the insert and the lookup below, so both agree for
				// the new id to be found.
				pstm.setString(1, refValidation.getRdmValidationRuleName().trim());
				pstm.setString(2, refValidation.getRdmValidationRuleDesc());
				pstm.setString(3, refValidation.getRdmValidationRule());
				pstm.setString(4, refValidation.getCreatedBy());
				// Timestamp.valueOf needs createdDate in the JDBC form yyyy-[m]m-[d]d
				// hh:mm:ss[.f...]. Any other text throws IllegalArgumentException, which the
				// SQLException handler below does not catch.
				pstm.setTimestamp(5, Timestamp.valueOf(refValidation.getCreatedDate()));
	
				// executeUpdate returns the number of rows inserted, so 0 takes the -100 "Create
				// failed!" branch and no lookup is made.
				int i = pstm.executeUpdate();
				if (i > 0) {
					pstm2.setString(1, refValidation.getRdmValidationRuleName().trim());
					rs = pstm2.executeQuery();
					// Only the first matching row is read. If the lookup finds nothing, the
					// DaoException thrown here is not an SQLException, so it leaves the method
					// directly, and the finally block still releases everything.
					if (rs.next()) {
						retRS.setRequestSuccess(true);
						retRS.setId(rs.getString("RDM_VAL_RULE_ID"));
					} else
						throw new DaoException("Exception Occured during Adding a Validation Rule ");
				} else {
					retRS.setRequestSuccess(false);
					retRS.setStatusNumber(-100);
					retRS.setStatusMessage("Create failed!");
				}
			} catch (SQLException sQLException) {
				// The status is filled in, but the DaoException that follows means the caller
				// receives the exception and not this status.
				retRS.setRequestSuccess(false);
				retRS.setStatusNumber(-100);
				retRS.setStatusMessage("Create failed!");
				logger.error("Exception occured in method : insertrefValidation: ", sQLException);
				throw new DaoException(
						"Exception occured in method : insertReferenceCategory: " + sQLException.getMessage());
			} finally {
				// The lookup's result set and statement are closed first; the second call then
				// closes the insert statement and returns the connection.
				ADSConnectionPool.release(rs, pstm2);
				ADSConnectionPool.release(null, pstm, con);
			}
		}
		else
		{
			retRS.setRequestSuccess(false);
			retRS.setStatusNumber(500);
			retRS.setStatusMessage("New Validation rule cannot be created. Please contact your Administrator");
		}
		return retRS;
	}

	/**
	 * Each row of the full rule listing becomes one ReferenceValidation, with the dates kept as
	 * strings. An empty table gives an empty list, and SQL errors are rethrown as DaoException.
	 */
	public List<ReferenceValidation> getReferenceValidations() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceValidation> rdmValList = new ArrayList<ReferenceValidation>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrules"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				ReferenceValidation referenceValidationObj = new ReferenceValidation();
				referenceValidationObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
				referenceValidationObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
				referenceValidationObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
				referenceValidationObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));
				referenceValidationObj.setCreatedBy(rs.getString("CREATED_BY"));
				referenceValidationObj.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceValidationObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceValidationObj.setModifiedDate(rs.getString("MODIFIED_DATE"));

				rdmValList.add(referenceValidationObj);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getReferenceValidations: ", sQLException);
			throw new DaoException("Exception occured in method : getReferenceValidations: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rdmValList;
	}

	/**
	 * Only the name, description, rule text and creator fields are filled; the id and modified
	 * fields are left as constructed. Every matching row overwrites the same object, so the last
	 * row wins, and no match returns an empty object. SQL errors are only logged, so the caller
	 * gets the object as far as it was filled.
	 */
	public ReferenceValidation getValidationRuleById(String validationRuleId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ReferenceValidation validation = new ReferenceValidation();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrulebyid"));
			pstm.setString(1, validationRuleId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				validation.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
				validation.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
				validation.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));
				validation.setCreatedBy(rs.getString("CREATED_BY"));
				validation.setCreatedDate(rs.getString("CREATED_DATE"));
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getValidationRuleById: ", sQLException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return validation;
	}

	/**
	 * Returns the number of rows deleted. A return of 0 covers both "no row had this id" and any
	 * exception caught and logged here.
	 */
	public int deleteValidationRuleById(String validationRuleId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		int updateCount = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.deletvalidtionRule"));
			pstm.setString(1, validationRuleId);
			updateCount = pstm.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception occured in method : deleteValidationRuleById: ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return updateCount;
	}

	/**
	 * The rule is matched by its numeric id, bound last as parameter 6. The name is trimmed the
	 * same way as in insertReferenceValidations. The modified timestamp comes from CommonDao, not
	 * from the DTO, and any exception is logged at debug level, giving a return of 0.
	 */
	public int updateValidationRuleById(ReferenceValidation validation) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		int updateCount = 0;
		CommonDao commonDao = new CommonDao();
		// The time is fetched before the try block, so a failure in getDateTime propagates instead
		// of being logged.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.updatevalidtionRule"));
			pstm.setString(1, validation.getRdmValidationRuleName().trim());
			pstm.setString(2, validation.getRdmValidationRuleDesc());
			pstm.setString(3, validation.getRdmValidationRule());
			pstm.setString(4, validation.getModifiedBy());
			pstm.setTimestamp(5, timeStamp);
			pstm.setInt(6, validation.getRdmValidationRuleId());
			updateCount = pstm.executeUpdate();
		} catch (Exception e) {
			logger.debug("Exception occured in method : updateValidationRuleById: ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return updateCount;
	}

	/**
	 * Returns only the rejected rows, each tagged with RDM_VAL_RULE_RESULT; the accepted rows are
	 * inserted in one batch, and if the batch does not succeed they are returned too, tagged as not
	 * inserted. Any exception is logged and the error list built so far is returned.
	 */
	public List<LinkedHashMap<String, String>> insertValidationsFromExcel(
			List<LinkedHashMap<String, String>> dataList, String userId) throws DaoException {
		// The status stays "" when no row is valid, and the else-if below then adds nothing more.
		String status = "";
		boolean flag;
		List<LinkedHashMap<String, String>> errorList = new ArrayList<LinkedHashMap<String, String>>();
		List<LinkedHashMap<String, String>> validList = new ArrayList<LinkedHashMap<String, String>>();
		// Every processed name is recorded here, rejected ones included. For example, rows A
		// (blank rule text), A, B: the first A is rejected as empty, the second A is reported as a
		// duplicate, and B is valid.
		List<String> list = new ArrayList<String>();
		try {
			// Names already stored. contains is an exact, case-sensitive match against the trimmed
			// upload name.
			List<String> refValList = getValidationRuleNameList();
			for (LinkedHashMap<String, String> excelRow : dataList) {
				// Trimming happens only when the value is present; a missing column stays null and
				// is caught by the empty check below. The trimmed values are local, and the map
				// itself keeps the original text.
				String validationRuleName = excelRow.get("RDM_VAL_RULE_NAME") != null ? excelRow.get("RDM_VAL_RULE_NAME").trim() : excelRow.get("RDM_VAL_RULE_NAME");
				String validationRule = excelRow.get("RDM_VALIDATION_RULE") != null ? excelRow.get("RDM_VALIDATION_RULE").trim() : excelRow.get("RDM_VALIDATION_RULE");
				flag = false;
				// The stored-name check comes before the empty check, so each row gets at most one
				// result message.
				if(refValList.contains(validationRuleName))
				{
					excelRow.put("RDM_VAL_RULE_RESULT", "Validation Rule name already exist");
					errorList.add(excelRow);
					flag = true;
				}
				else if (validationRuleName == null || "".equalsIgnoreCase(validationRuleName) || validationRule == null || "".equalsIgnoreCase(validationRule)) {
					if (!flag) {
						excelRow.put("RDM_VAL_RULE_RESULT", "Validation Rule name or Validation Rule description are empty");
						errorList.add(excelRow);
						flag = false;
					}
				} else {
					// names seen earlier in the same upload are reported as duplicates
					if (!list.contains(validationRuleName))
						validList.add(excelRow);
					else {
						excelRow.put("RDM_VAL_RULE_RESULT", "Validation Rule Names are duplicate in Excel");
						errorList.add(excelRow);
					}
				}
				list.add(validationRuleName);
			}
			// The batch runs only when at least one row passed every check.
			if (validList.size() > 0)
				status = insertValidationRules(validList, userId);
			
				// Any status other than "Success" ("Fail", or "" after a caught exception) tags
				// every valid row as not inserted and adds it to errorList. An empty returned list
				// therefore means every row was inserted. For example, 3 valid rows and a failing
				// batch give 3 extra error rows.
				if ("Success".equalsIgnoreCase(status)) 
					{ }
				else if (validList.size() > 0)
					for (LinkedHashMap<String, String> validRow : validList) {
						validRow.put("RDM_VAL_RULE_RESULT", "Validation Rule could not be inserted");
						errorList.add(validRow);
					}
			
		}catch(Exception e) {
			// Rows already added to errorList before the exception are still returned.
			logger.error("Exception occured in method : insertValidationsFromExcel: ", e);
		}
		return errorList;

	}

	/**
	 * Inserts all rows in one JDBC batch, binding each map's values as stored. It returns
	 * "Success" when the batch reports one count per row, "Fail" when it does not, and "" when an
	 * exception was caught and logged.
	 */
	public String insertValidationRules(List<LinkedHashMap<String, String>> validList, String userId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		// One timestamp is taken for the whole batch, so every row gets the same created time.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.insertReferenceValidations"));
			for (LinkedHashMap<String, String> eachRow : validList) {
				pstm.setString(1, eachRow.get("RDM_VAL_RULE_NAME"));
				pstm.setString(2, eachRow.get("RDM_VAL_RULE_DESC"));
				pstm.setString(3, eachRow.get("RDM_VALIDATION_RULE"));
				pstm.setString(4, userId);
				pstm.setTimestamp(5, timeStamp);
				pstm.addBatch();
				// The parameters are cleared after each addBatch so that the next row starts
				// empty; all five are set again on every pass.
				pstm.clearParameters();
			}
			// executeBatch returns one update count per added row, and only the length of that
			// array is compared.
			int[] validationsInserted = pstm.executeBatch();
			if (validationsInserted.length != validList.size()) {
				return "Fail";
			} else
				return "Success";
		} catch (Exception e) {
			logger.error("Exception occured in method : insertValidationsFromExcel: ", e);
		}finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return "";
	}

	/**
	 * Returns every stored rule name exactly as stored. Errors are logged, and the list as filled
	 * so far (possibly empty) is returned.
	 */
	public List<String> getValidationRuleNameList() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> refValList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.getvalRuleNames"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				refValList.add(rs.getString("RDM_VAL_RULE_NAME"));
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getValidationRuleNameList: ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return refValList;
	}

	/**
	 * Parses validationRuleValues as a JSON array of objects, each needing RDM_VAL_RULE_NAME,
	 * RDM_VAL_RULE_DESC and RDM_VALIDATION_RULE. A missing key makes getString throw
	 * JSONException, which the general handler logs, leaving retRS as constructed. All rows share
	 * one timestamp.
	 */
	public RequestStatus saveEnableHeaderValidations(String validationRuleValues, String userId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		RequestStatus retRS = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.insertReferenceValidations"));
			// Parsing happens after the connection is opened; even on malformed JSON, the finally
			// block returns the connection.
			JSONArray validationRulesArray = new JSONArray(validationRuleValues);
			for (int i = 0; i < validationRulesArray.length(); i++) {
				JSONObject validationRule = validationRulesArray.getJSONObject(i);
				pstm.setString(1, validationRule.getString("RDM_VAL_RULE_NAME"));
				pstm.setString(2, validationRule.getString("RDM_VAL_RULE_DESC"));
				pstm.setString(3, validationRule.getString("RDM_VALIDATION_RULE"));
				pstm.setString(4, userId);
				pstm.setTimestamp(5, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] columnsInserted = pstm.executeBatch();
			// The request is marked successful in both branches; only the message differs,
			// "Success" versus "Partially inserted".
			if (columnsInserted.length == validationRulesArray.length()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		}catch(Exception e)
		{
			logger.error("Exception occured in method : saveEnableHeaderValidations: ", e);
		}
		finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return retRS;
	}

	/**
	 * Uses the same query as getReferenceValidations but keeps only the names, lowercased so they
	 * can be compared without regard to case. A null name raises NullPointerException, which
	 * propagates past the SQLException handler.
	 */
	public List<String> retrieveReferenceValidations() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> rdmValList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.sltvalidationrules"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				rdmValList.add(rs.getString("RDM_VAL_RULE_NAME").toLowerCase());
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getReferenceValidations: ", sQLException);
			throw new DaoException("Exception occured in method : getReferenceValidations: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rdmValList;
	}

	public List<ReferenceValidation> retrieveValidationSearchResults(ReferenceValidation referenceValidation) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<ReferenceValidation> searchResultsList = new ArrayList<ReferenceValidation>();
		ReferenceValidation referenceValidationObj = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.validationsearchresults"));
			// The query takes the same search string in all five placeholders; each must be bound,
			// or execution fails.
			pstm.setString(1, referenceValidation.getSearchString());
			pstm.setString(2, referenceValidation.getSearchString());
			pstm.setString(3, referenceValidation.getSearchString());
			pstm.setString(4, referenceValidation.getSearchString());
			pstm.setString(5, referenceValidation.getSearchString());
			rs = pstm.executeQuery();
			while (rs.next()) {
				referenceValidationObj = new ReferenceValidation();
				referenceValidationObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
				referenceValidationObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
				referenceValidationObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
				referenceValidationObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));
				referenceValidationObj.setCreatedBy(rs.getString("CREATED_BY"));
				referenceValidationObj.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceValidationObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceValidationObj.setModifiedDate(rs.getString("MODIFIED_DATE"));
				searchResultsList.add(referenceValidationObj);
			}
		}catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrieveValidationSearchResults: ", sQLException);
			throw new DaoException("Exception occured in method : retrieveValidationSearchResults: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResultsList;
	}

	/**
	 * requestSuccess is set to true only when the usage query returns at least one row; otherwise
	 * it is left as constructed. Any exception, not only SQLException, is rethrown as
	 * DaoException.
	 */
	@Override
	public RequestStatus isValidationRuleUsedByTable(String validationRuleId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencevalidationdao.isruleusedbytable"));
			pstm.setString(1, validationRuleId);
			rs = pstm.executeQuery();
			if(rs.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : isValidationRuleUsedByTable: ", e);
			throw new DaoException("Exception occured in method : isValidationRuleUsedByTable: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}
}
