/*
 * Reads and writes custom form definitions, their field key-values and their links to systems or
 * environments through SQL statements loaded by key from QueryReader. Writes such as saveForm and
 * updateForm return a RequestStatus, and reads fill ADSForm, KeyValue and ADSObjectToObjectScope
 * objects through the private row mappers at the end of the class. getCustomFormById and
 * getFormFieldsById start from the base form's default field map and overlay each non-system field
 * row on it through getMergedFieldProperties. saveObjectScopes first calls
 * deleteExistedAssociation, which depends on getAssociatedObjectIds and getFormIds, and then
 * inserts the new scope rows. Each public method borrows its own pooled connection, so consecutive
 * calls are not grouped into one transaction by this class.
 */
package com.ads.common.forms.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.forms.ADSFormsLoader;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each database method takes a connection from ADSConnectionPool and releases it in finally. An
 * SQLException is logged rather than thrown, so the caller gets the default result: a false
 * status, an empty list or map, a zero id, or the form object as far as it was filled.
 */
public class ADSFormsDAO {

	private final static Logger logger = LogManager.getLogger(ADSFormsDAO.class);

	/**
	 * The insert asks the driver to return the generated F_ID column. When a key row comes back,
	 * the id is written into the passed form and also into the status as a string, so a new id of
	 * 42 gives a form id of 42 and a status id of "42".
	 */
	public RequestStatus saveForm(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus rqs = new RequestStatus(false);
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.savecustomform"),
					new String[] { "F_ID" });
			pstm.setString(++pos, form.getFormName());
			pstm.setString(++pos, form.getDescription());
			pstm.setInt(++pos, form.getBaseFormId());
			pstm.setInt(++pos, form.getSystemBased());

			// Success is set as soon as a row is inserted, even if no generated key is returned
			// afterwards.
			if (pstm.executeUpdate() > 0) {
				rqs.setRequestSuccess(true);
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int id = rs.getInt(1);
					form.setFormId(id);
					rqs.setId(String.valueOf(id));
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while saving the custom form in method getADSCustomForm", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqs;
	}

	/**
	 * Field rows are stored as generic key-values by KeyValueHelper on behalf of the given user,
	 * so this class runs no field SQL of its own.
	 */
	public RequestStatus saveFormFields(List<KeyValue> formFields, UserDetails userDetails) {
		return new KeyValueHelper(userDetails).saveKeyValues(formFields);
	}

	/**
	 * Only the name and description are updated, matched by form id. Success means at least one
	 * row changed, so an unknown id leaves the status false.
	 */
	public RequestStatus updateForm(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus rqs = new RequestStatus(false);
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.updateadsform"));
			pstm.setString(++pos, form.getFormName());
			pstm.setString(++pos, form.getDescription());
			pstm.setInt(++pos, form.getFormId());
			if (pstm.executeUpdate() > 0) {
				rqs.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception while updating the form in method updateForm", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqs;
	}

	/**
	 * Field rows are replaced rather than merged. All key-values for the form's object type and id
	 * are deleted first, and the new list is saved only if that delete reports success. Otherwise
	 * the delete's status is returned and nothing is saved.
	 */
	public RequestStatus updateFormFields(ADSForm form, List<KeyValue> formFields, UserDetails userDetails) {
		KeyValueHelper keyValHelper = new KeyValueHelper(userDetails);
		RequestStatus reqStatus = keyValHelper.deleteKeyValues(form.getObjectTypeId(),
				String.valueOf(form.getFormId()));
		if (reqStatus.isRequestSuccess()) {
			reqStatus = keyValHelper.saveKeyValues(formFields);
		}
		return reqStatus;
	}

	/**
	 * The passed form supplies only the system-based flag used as the filter. The variable is then
	 * reused for each new row object, so the caller's instance is not filled.
	 */
	public List<ADSForm> getBaseForms(ADSForm form) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<ADSForm> adsForms = new ArrayList<>();
		short pos = 1;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getadsbaseforms"));
			pstm.setInt(pos, form.getSystemBased());
			rs = pstm.executeQuery();
			while (rs.next()) {
				form = new ADSForm();
				formRowMapper(rs, form);
				adsForms.add(form);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the forms in method getADSForms", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return adsForms;
	}

	/**
	 * Each row gets the ADS form object type, its scope object type, the display name of its base
	 * form from ADSFormsLoader, and its audit history. This adds one history lookup per returned
	 * form.
	 */
	public List<ADSForm> getAllForms() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ADSForm> allForms = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getalladsforms"));
			pstm.setString(1, AMMObjectTypes.ADS_FORM_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ADSForm form = new ADSForm();
				ADSObjectToObjectScope objToObjScope = new ADSObjectToObjectScope();
				// The object type is set before mapping because formRowMapper does not touch it.
				form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
				formRowMapper(rs, form);
				objToObjScope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				form.setObjToObjScope(objToObjScope);
				form.setBaseFormName((ADSFormsLoader.getActualBaseFormNameById(form.getBaseFormId())));
				form.setAuditVo(
						HistoryDAO.getAuditHistoryDetails(rs.getInt("F_ID"), Integer.parseInt(AMMObjectTypes.ADS_FORM_ID)));
				allForms.add(form);
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching ADS Forms in method getAllADSForms", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allForms;
	}

	/**
	 * The query returns form columns together with field key-value columns on each row, which is
	 * why both row mappers read from the same result set. The cursor is scroll-insensitive so that
	 * rs.first() can move it back after the header read.
	 */
	public ADSForm getCustomFormById(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int post = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getadscustomformbyid"), ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			pstm.setString(++post, form.getObjectTypeId());
			pstm.setInt(++post, form.getFormId());
			rs = pstm.executeQuery();
			// The form header and its scope come from the first row only. The object type is
			// forced to the ADS form type afterwards, replacing the value used as the query
			// parameter.
			if (rs.next()) {
				formRowMapper(rs, form);
				ADSObjectToObjectScope objToObjScope = new ADSObjectToObjectScope();
				objToObjScope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				objToObjScope.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
				form.setObjToObjScope(objToObjScope);
				form.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			}
			// Collecting the default field properties of the base form.
			rs.first();
			String baseFormName = ADSFormsLoader.getBaseFormNameById(form.getBaseFormId());
			// The default fields are fetched twice. defaultFields is edited and set on the form,
			// while defaultFormFields only supplies the group keys walked in
			// getMergedFieldProperties.
			Map<String, Map<String, Map<String, Object>>> defaultFields = ADSFormsHelper
					.getADSDefaultFormFieldsByName(baseFormName);
			Map<String, Map<String, Map<String, Object>>> defaultFormFields = ADSFormsHelper
					.getADSDefaultFormFieldsByName(baseFormName);
			// Setting the default field properties with mandatory property.
			form.setFormFields(defaultFields);
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				this.keyValueFullObjectRowMapper(rs, kv);
				// System-based field rows are skipped, so only customised fields change the
				// defaults.
				if (!kv.isSystemBased()) {
					getMergedFieldProperties(defaultFields, defaultFormFields, baseFormName, kv);
					form.setFormFields(defaultFields);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getCustomForm", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return form;
	}

	/**
	 * The defaults come from the base form when there is one. A base form id of 0 means the form
	 * is itself a base form, so with base id 0 and form id 7 the name is looked up for id 7.
	 * Unlike getCustomFormById, every returned row goes through the merge.
	 */
	public ADSForm getFormFieldsById(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int pos = 0;
		try {
			int id = form.getBaseFormId() == 0 ? form.getFormId() : form.getBaseFormId();
			String baseFormName = ADSFormsLoader.getBaseFormNameById(id);
			Map<String, Map<String, Map<String, Object>>> defaultFields = ADSFormsHelper
					.getADSDefaultFormFieldsByName(baseFormName);
			Map<String, Map<String, Map<String, Object>>> defaultFormFields = ADSFormsHelper
					.getADSDefaultFormFieldsByName(baseFormName);
			// Setting the default field properties with mandatory property.
			form.setFormFields(defaultFields);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getformfields"));
			pstm.setString(++pos, form.getObjectTypeId());
			pstm.setInt(++pos, form.getFormId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				this.keyValueFullObjectRowMapper(rs, kv);
				if (!kv.isSystemBased()) {
					getMergedFieldProperties(defaultFields, defaultFormFields, baseFormName, kv);
					form.setFormFields(defaultFields);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getFormFieldsById", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return form;
	}

	/**
	 * Returns 0 when the form has no row or the query fails.
	 */
	public int getBaseFormIdByFormId(int formId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int baseFormId = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getbaseformid"));
			pstm.setInt(1, formId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				baseFormId = rs.getInt("BASE_FORM_ID");
			}
		} catch (SQLException e) {
			logger.error("Exception while getting the base form id in method getBaseFormByFormId", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return baseFormId;
	}

	/**
	 * Returns the customised fields keyed by key name. System-based rows are left out, and if two
	 * rows share a key, the later row replaces the earlier one.
	 */
	public Map<String, KeyValue> getCustomFormFieldsById(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String, KeyValue> formFields = new HashMap<>();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getformfields"));
			pstm.setString(++pos, form.getObjectTypeId());
			pstm.setInt(++pos, form.getFormId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				KeyValue kv = new KeyValue();
				this.keyValueFullObjectRowMapper(rs, kv);
				if (!kv.isSystemBased()) {
					formFields.put(kv.getKey(), kv);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching the custom form fields in method getCustomFormFieldsById", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formFields;
	}

	/**
	 * Existing links are removed first through deleteExistedAssociation, which opens its own
	 * connection and therefore commits separately from these inserts. One prepared statement is
	 * reused, with its parameter position reset for each scope before it is added to the batch.
	 */
	public RequestStatus saveObjectScopes(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus(false);
		try {
			deleteExistedAssociation(form);
			List<ADSObjectToObjectScope> objToObjScopes = form.getObjToObjScopes();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.saveobjectscopes"));
			for (ADSObjectToObjectScope objToObjScope : objToObjScopes) {
				int pos = 0;
				pstm.setString(++pos, objToObjScope.getObjectTypeId());
				pstm.setString(++pos, objToObjScope.getObjectId());
				pstm.setString(++pos, objToObjScope.getScopeObjectTypeId());
				pstm.setString(++pos, objToObjScope.getScopeObjectId());
				pstm.addBatch();
			}
			int[] batch = pstm.executeBatch();
			// When the batch count array is empty, the status stays false.
			if (batch.length > 0) {
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception while saving the Object to Object Scope in method saveObjectScopes", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Scope object ids are parsed to integers and stored on the form's single scope object. This
	 * store must happen before getAssociatedObjectIds, because that method reads the list from
	 * there.
	 */
	public RequestStatus deleteExistedAssociation(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			List<Integer> scopeObjectids = form.getObjToObjScopes().stream()
					.map(scopeObject -> ApplicationUtil.parseInt(scopeObject.getScopeObjectId()))
					.collect(Collectors.toList());
			form.getObjToObjScope().setScopeObjectIds(scopeObjectids);
			List<Integer> associatedObjectIds = getAssociatedObjectIds(form);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.deleteexistedassociation"));
			// Each id list is passed as one comma-joined string parameter. Scope ids 3 and 5, for
			// example, become the single value "3,5".
			pstm.setString(++pos, StringUtils.join(scopeObjectids.iterator(), ","));
			pstm.setString(++pos, form.getObjToObjScope().getScopeObjectTypeId());
			pstm.setString(++pos, form.getObjectTypeId());
			pstm.setString(++pos, StringUtils.join(associatedObjectIds.iterator(), ","));
			pstm.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception while deleting the existed association in method deleteExistedAssociation", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Deletion runs children first: field key-values, then the object scope rows, then the form
	 * row itself. The result of deleteKeyValues is not checked. Success is set once both SQL
	 * deletes run without an SQLException.
	 */
	public RequestStatus deleteForm(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int pos = 0;
		try {
			new KeyValueHelper().deleteKeyValues(form.getObjectTypeId(), String.valueOf(form.getFormId()));
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.deleteobjectscopes"));
			pstm.setString(++pos, form.getObjectTypeId());
			pstm.setInt(++pos, form.getFormId());
			pstm.executeUpdate();
			// The first statement is released before the variable is reused, so the finally block
			// only has to release the second statement.
			ADSConnectionPool.release(pstm);
			pos = 0;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.deleteadsform"));
			pstm.setInt(++pos, form.getFormId());
			pstm.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the custom form in method deleteForm", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Removes every scope row for one object and one scope object type, whatever scope object ids
	 * they hold.
	 */
	public RequestStatus deleteScopes(ADSObjectToObjectScope objectScope) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.deletescopes"));
			pstm.setString(++pos, objectScope.getObjectTypeId());
			pstm.setString(++pos, objectScope.getObjectId());
			pstm.setString(++pos, objectScope.getScopeObjectTypeId());
			pstm.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while while deleting the custom form in method deleteScopes", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Success means a link row exists for the object type, scope object and form id. The form's
	 * own scope object is then overwritten with the row's values and returned as the status's user
	 * object, so the caller sees the change through both references.
	 */
	public RequestStatus isCustomFormExists(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int pos = 0;
		try {
			ADSObjectToObjectScope objectScope = form.getObjToObjScope();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.iscustomformexists"));
			pstm.setString(++pos, objectScope.getObjectTypeId());
			pstm.setString(++pos, objectScope.getScopeObjectId());
			pstm.setString(++pos, objectScope.getScopeObjectTypeId());
			pstm.setInt(++pos, form.getFormId());
			rs = pstm.executeQuery();
			if (rs.next()) {
				objectToObjectScopeMapper(rs, objectScope);
				reqStatus.setRequestSuccess(true);
				reqStatus.setUserObject(objectScope);
			}
		} catch (SQLException e) {
			logger.error("Exception while while executing the method isCustomFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Returns a new, empty ADSForm rather than null when no form has that name or the query fails.
	 */
	public ADSForm getBaseFormByName(String formName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ADSForm form = new ADSForm();
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getadsformbyname"));
			pstm.setString(++pos, formName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				formRowMapper(rs, form);
			}
		} catch (SQLException e) {
			logger.error("Exception while while executing the method isCustomFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return form;
	}

	/**
	 * Success only reports that the query returned at least one row for the name.
	 */
	public RequestStatus isFormExists(String formName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus(false);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.isformexists"));
			pstm.setString(1, formName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException e) {
			logger.error("Exception while executing the method isFormExists", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Deletes the links for the scope's object type and scope type, with its scope ids passed as
	 * one comma-joined string.
	 */
	public RequestStatus deleteObjectScope(ADSObjectToObjectScope objectScope) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus(false);
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.deleteobjecttoobjectscopes"));
			pstm.setString(++pos, objectScope.getObjectTypeId());
			pstm.setString(++pos, objectScope.getScopeObjectTypeId());
			pstm.setString(++pos, StringUtils.join(objectScope.getScopeObjectIds().iterator(), ","));
			pstm.executeUpdate();
			reqStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception while deleting the object scopes in method deleteObjectScope", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Returns display names of the linked scope objects. Environment scopes give environment names
	 * and system scopes give system names, while rows for any other scope type add nothing. The
	 * filter uses the base form id and the form's object ids, joined with commas.
	 */
	public List<String> getAssociatedObjects(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> associatedObjects = new ArrayList<>();
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.common.dao.getassociatedenvobjects");
			if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				query = QueryReader.getDBQuery("com.ads.common.dao.getassociatedenvobjects");
			}
			pstm = con.prepareStatement(query);
			pstm.setString(++i, form.getObjectTypeId());
			pstm.setString(++i, form.getObjToObjScope().getScopeObjectTypeId());
			pstm.setInt(++i, form.getBaseFormId());
			pstm.setString(++i, StringUtils.join(form.getObjectIds().iterator(), ","));
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					associatedObjects.add(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				} else if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					associatedObjects.add(rs.getString("SYSTEM_NAME"));
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception while getting the object associations in method getAssociatedObjectIds", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedObjects;
	}

	/**
	 * The system-scope query is chosen when the scope type is a system, and the environment query
	 * is used otherwise.
	 */
	public List<String> getAssociatedMetadataIds(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> associatedObjects = new ArrayList<>();
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.common.dao.getassociatedmtdids");
			if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				query = QueryReader.getDBQuery("com.ads.common.dao.getassociatedsysids");
			}
			pstm = con.prepareStatement(query);
			pstm.setString(++i, form.getObjectTypeId());
			pstm.setString(++i, form.getObjToObjScope().getScopeObjectTypeId());
			pstm.setInt(++i, form.getFormId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					// Environment entries take the form
					// SYSTEM_ID:SYSTEM_NAME:SYSTEM_ENVIRONMENT_NAME, such as "12:Sales:Prod", and
					// system entries drop the last part. String.join writes a null column as the
					// text "null".
					String id = String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"),
							rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					associatedObjects.add(id);
				} else if (form.getObjToObjScope().getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					String id = String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"));
					associatedObjects.add(id);
				}
			}
		} catch (SQLException ex) {
			logger.error("Exception while getting the object associations in method getAssociatedMetadataIds", ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedObjects;
	}

	/**
	 * Builds grid rows as XML. An environment row has the id SYSTEM_ID:SCE_ID and holds a running
	 * number, a bold environment name and the system name. A system row has the system id and
	 * holds a number and a bold system name. Names go through ApplicationUtil.toValidXML before
	 * they are appended.
	 */
	public String getEnvAssociatedObjectsXML(ADSObjectToObjectScope objectToObjectScope) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder xmlBuilder = new StringBuilder("<rows>");
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.common.dao.associatedenvobjects");
			if (objectToObjectScope.getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
				query = QueryReader.getDBQuery("com.ads.common.dao.associatedsysobjects");
			}
			pstm = con.prepareStatement(query);
			pstm.setString(++i, objectToObjectScope.getObjectTypeId());
			pstm.setString(++i, objectToObjectScope.getScopeObjectTypeId());
			pstm.setString(++i, objectToObjectScope.getObjectId());
			rs = pstm.executeQuery();
			// The counter that set the parameter positions is reset to 0 so that row numbering
			// starts at 1.
			i = 0;
			while (rs.next()) {
				if (objectToObjectScope.getScopeObjectTypeId().equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					xmlBuilder.append("<row id='").append(rs.getString("SYSTEM_ID")).append(":")
							.append(rs.getString("SCE_ID")).append("'>");
					xmlBuilder.append("<cell>").append(++i).append("</cell>");
					xmlBuilder.append("<cell style=\"font-weight:bold;\">")
							.append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_ENVIRONMENT_NAME")))
							.append("</cell>");
					xmlBuilder.append("<cell>").append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_NAME")))
							.append("</cell>");
				} else if (objectToObjectScope.getScopeObjectTypeId().equals(AMMObjectTypes.SM_SYSTEM_ID)) {
					xmlBuilder.append("<row id='").append(rs.getString("SYSTEM_ID")).append("'>");
					xmlBuilder.append("<cell>").append(++i).append("</cell>");
					xmlBuilder.append("<cell style=\"font-weight:bold;\">")
							.append(ApplicationUtil.toValidXML(rs.getString("SYSTEM_NAME")))
							.append("</cell>");
				}
				xmlBuilder.append("</row>");
			}
		} catch (SQLException ex) {
			logger.error("Exception while getting the Environment associations in method getEnvAssociatedObjectsXML",
					ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The closing tag is appended after finally, so a failed query still returns "<rows>"
		// followed by whatever rows were built and then "</rows>".
		return xmlBuilder.append("</rows>").toString();
	}

	/**
	 * Finds the first group in the defaults that contains the field's key, overwrites six
	 * properties of that field with the stored values, and then stops. Keys found in no group are
	 * ignored. Re-putting the same inner maps keeps those entries in place.
	 */
	private void getMergedFieldProperties(Map<String, Map<String, Map<String, Object>>> formFields,
			Map<String, Map<String, Map<String, Object>>> defaultFormFields, String formName, KeyValue kv) {
		for (Map.Entry<String, Map<String, Map<String, Object>>> groupEntry : defaultFormFields.entrySet()) {
			Map<String, Map<String, Object>> fieldsMap = formFields.get(groupEntry.getKey());
			if (!fieldsMap.containsKey(kv.getKey())) {
				continue;
			}
			Map<String, Object> defaultProps = fieldsMap.get(kv.getKey());
			// Replace the property with customized property.
			defaultProps.put("regularExpression", "0".equals(kv.getRegularExpression()) ? "" : kv.getRegularExpression());
			defaultProps.put("mandatory", kv.getMandatory());
			defaultProps.put("systemBased", kv.isSystemBased());
			defaultProps.put("defaultValue", kv.getDefaultValue());
			defaultProps.put("order", kv.getOrder());
			defaultProps.put("visibility", kv.getVisibility());
			fieldsMap.put(kv.getKey(), defaultProps);
			formFields.put(groupEntry.getKey(), fieldsMap);
			break;
		}
	}

	/**
	 * Copies the five form columns and leaves the object type and scope untouched, which is why
	 * callers set those themselves.
	 */
	private void formRowMapper(ResultSet rs, ADSForm form) throws SQLException {
		form.setFormId(rs.getInt("F_ID"));
		form.setFormName(rs.getString("FORM_NAME"));
		form.setDescription(rs.getString("DESCRIPTION"));
		form.setBaseFormId(rs.getInt("BASE_FORM_ID"));
		form.setSystemBased(rs.getShort("SYSTEM_BASED"));
	}

	private void keyValueFullObjectRowMapper(ResultSet rs, KeyValue keyValue) throws SQLException {
		keyValue.setId(rs.getInt("KV_ID"));
		keyValue.setKey(rs.getString("KEY_NAME"));
		keyValue.setValue(rs.getString("KEY_VALUE"));
		keyValue.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		keyValue.setObjectId(rs.getString("OBJECT_ID"));
		keyValue.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
		keyValue.setOrder(rs.getFloat("KV_ORDER"));
		keyValue.setComponent(rs.getString("COMPONENT"));
		keyValue.setKeyStyle(rs.getString("LABEL_WIDTH"));
		keyValue.setValueStyle(rs.getString("CONTROL_WIDTH"));
		keyValue.setDefaultValue(rs.getString("DEFAULTVALUE"));
		keyValue.setPublished(rs.getBoolean("ISPUBLISHED"));
		keyValue.setSystemBased(rs.getBoolean("ISSYSTEMBASED"));
		int selectedValue = rs.getInt("DISPLAY_POLICY");
		// DISPLAY_POLICY is tested separately against the CONSOLIDATE and EXPAND values through
		// APIConstants.isTypeFound, and the raw number is also kept.
		keyValue.setConsolidated(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
		keyValue.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
		keyValue.setDisplayPolicy(selectedValue);
		// Mandatory is true only when the column's text is exactly "1".
		keyValue.setMandatory("1".equals(rs.getString("MANDATORY")));
		keyValue.setRegularExpression(rs.getString("REGEX"));
		keyValue.setEnabled(rs.getBoolean("ENABLED"));
		keyValue.setVisibility(rs.getInt("VISIBLE"));
		keyValue.setProcessingOrder(rs.getInt("PROCESSING_ORDER"));
	}

	private void objectToObjectScopeMapper(ResultSet rs, ADSObjectToObjectScope objectScope) throws SQLException {
		objectScope.setObjectId(rs.getString("OBJECT_ID"));
		objectScope.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
		objectScope.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
		objectScope.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
	}

	/**
	 * Returns null when no link row matches. When several rows match, each row builds a new form,
	 * so the last row's values are returned. The form carries the scope both as its single scope
	 * and as a one-element scope list, along with the parsed base form id.
	 */
	public ADSForm getAssociatedFormObject(String objectTypeId, String scopeObjectId, String scopeObjectTypeId) {
		ADSForm formObj = null;
		ADSObjectToObjectScope scopeObject = null;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.ads.adsscopeobject.dao.adsscopeobjectdao.getassocformobjectbyobjtypeandobjtypeid"));
			pstm.setString(++pos, objectTypeId);
			pstm.setString(++pos, scopeObjectId);
			pstm.setString(++pos, scopeObjectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				formObj = new ADSForm();
				scopeObject = new ADSObjectToObjectScope();
				scopeObject.setObjectId(rs.getString("OBJECT_ID"));
				scopeObject.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				scopeObject.setScopeObjectId(rs.getString("SCOPE_OBJECT_ID"));
				scopeObject.setScopeObjectTypeId(rs.getString("SCOPE_OBJECT_TYPE_ID"));
				List<ADSObjectToObjectScope> scopeList = new ArrayList<ADSObjectToObjectScope>();
				scopeList.add(scopeObject);
				formObj.setObjToObjScope(scopeObject);
				formObj.setObjToObjScopes(scopeList);
				formObj.setBaseFormId(ApplicationUtil.parseInt(rs.getString("BASE_FORM_ID")));
			}
		} catch (Exception e) {
			logger.error("Exception occurred in getScopeData", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formObj;
	}

	/**
	 * Keeps only the linked object ids that are also forms of the same base form. With forms 4 and
	 * 9 under the base form and link rows for objects 4 and 6, the result is [4]. This method
	 * reads the scope id list that deleteExistedAssociation stores on the form's scope.
	 */
	public List<Integer> getAssociatedObjectIds(ADSForm form) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> objectIds = new ArrayList<>();
		int pos = 0;
		try {
			List<Integer> formIds = getFormIds(form.getBaseFormId());
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getassociatedobjectids"));
			pstm.setString(++pos, form.getObjectTypeId());
			pstm.setString(++pos, form.getObjToObjScope().getScopeObjectTypeId());
			pstm.setString(++pos, StringUtils.join(form.getObjToObjScope().getScopeObjectIds().iterator(), ","));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// pos is no longer needed for parameters at this point, so it holds each row's
				// object id, which is boxed to Integer for the contains check.
				pos = rs.getInt("OBJECT_ID");
				if (formIds.contains(pos)) {
					objectIds.add(pos);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching objectIds in method getAssociatedObjectIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectIds;
	}

	/**
	 * Lists the ids of every form whose base form id matches, in the order the query returns them.
	 * The list is empty when none match or the query fails.
	 */
	public List<Integer> getFormIds(int baseFormId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> formIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.common.dao.getformidsbybasefrmid"));
			pstm.setInt(1, baseFormId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				formIds.add(rs.getInt("F_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception while fetching formIds in method getFormIds", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return formIds;
	}
}
