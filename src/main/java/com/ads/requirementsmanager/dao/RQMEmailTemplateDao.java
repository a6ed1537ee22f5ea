/*
 * Manages email templates kept in two stores that share the template id. A database row
 * (REQM_ET_ID) holds the name, enabled flag, trigger, subject and comments flag. The default CSV
 * table from AMMCSVContext holds the message and comment texts under the keys
 * REQM_EMAIL_TEMPLATE_MESSAGE and REQM_EMAIL_COMMENT_MESSAGE, with the id as object id. Each
 * method takes a pooled connection, runs one named query from QueryReader and releases everything
 * in finally. Insert writes the row first to obtain the id for the CSV records, while delete
 * removes the CSV records before the row. Failures are logged and whatever result was built so far
 * is returned instead of being thrown.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.EmailForm;
import com.zalnorex.mm.util.AMMCSVContext;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONArray;
import org.json.JSONObject;

public class RQMEmailTemplateDao {

	private static final Logger logger = LogManager.getLogger(RQMEmailTemplateDao.class);

	/**
	 * Returns null, not an empty list, when the query yields no rows or fails before the first
	 * row. An exception during the loop returns the forms built up to that point.
	 */
	public List<EmailForm> getEmailTemplateDetails() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<EmailForm> emailFormList = null;
		CSVRecordVo recordVo = null;
		EmailForm emailForm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplatedetailslist"));
			rs = pstm.executeQuery();
			Table table = AMMCSVContext.getCsvDefaultTable();
			// The if/do-while pair creates the list only once a first row exists, so the row
			// already fetched by this next() is consumed by the first pass of the loop.
			if (rs.next()) {
				emailFormList = new ArrayList<EmailForm>();
				do {
					recordVo = new CSVRecordVo();
					emailForm = new EmailForm();
					int emailTemplateId = rs.getInt("REQM_ET_ID");
					emailForm.setTemplateName(rs.getString("TEMPLATE_NAME"));
					emailForm.setEmailTemplateId(emailTemplateId);
					emailForm.setTriggerOn(rs.getString("TRIGGER_ON"));
					emailForm.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
					emailForm.setEnableComments(rs.getString("ENABLE_COMMENTS"));
					recordVo.setObjectId(String.valueOf(emailTemplateId));
					recordVo.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
					recordVo.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
					// The value is looked up by object id, object type and key together, and the
					// returned record replaces recordVo.
					recordVo = CSVMetaModelUtil.getRecord(table, recordVo);
					emailForm.setEmailMessage(recordVo.getValue());

					// Only the key is switched, on the object returned by the previous lookup, so
					// the second lookup uses whatever id and type that returned object carries.
					recordVo.setKey("REQM_EMAIL_COMMENT_MESSAGE");
					recordVo = CSVMetaModelUtil.getRecord(table, recordVo);
					emailForm.setCommentsMessage(recordVo.getValue());

					emailFormList.add(emailForm);
				} while (rs.next());
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getEmailTemplateDetails method " + e.getMessage(), e);
			return emailFormList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailFormList;
	}

	public RequestStatus insertRQMEmailTemplate(EmailForm emailForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Asking for REQM_ET_ID as a generated column lets getGeneratedKeys below return the
			// new id.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.insertrqmemailtemplate"), new String[] { "REQM_ET_ID" });
			// Bind order must match the placeholders of the named insert query: name, enabled
			// flag, trigger, subject, comments flag, type id.
			int pos = 0;
			pstm.setString(++pos, emailForm.getTemplateName());
			pstm.setString(++pos, emailForm.getTemplateEnabled());
			pstm.setString(++pos, emailForm.getTriggerOn());
			pstm.setString(++pos, emailForm.getEmailSubject());
			pstm.setString(++pos, emailForm.getEnableComments());
			pstm.setString(++pos, emailForm.getTemplateTypeId());

			int recCount = pstm.executeUpdate();

			// When no row is inserted the status carries -100, and no CSV records are written.
			if (recCount < 1) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// If the driver returns no generated key, the id stays 0 and request success stays
				// unset, but both CSV records are still written under object id 0.
				int emailTemplateId = 0;
				// The LinkedHashSet hands the two records to insertRecords in the order message,
				// then comment.
				Set<CSVRecordVo> newRecordsSet = new LinkedHashSet<CSVRecordVo>();
				Table table = AMMCSVContext.getCsvDefaultTable();
				CSVRecordVo record = null;
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					emailTemplateId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(emailTemplateId);
				}
				record = new CSVRecordVo();
				record.setObjectId(String.valueOf(emailTemplateId));
				record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				record.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
				record.setValue(emailForm.getEmailMessage());
				newRecordsSet.add(record);

				record = new CSVRecordVo();
				record.setObjectId(String.valueOf(emailTemplateId));
				record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				record.setKey("REQM_EMAIL_COMMENT_MESSAGE");
				record.setValue(emailForm.getCommentsMessage());
				newRecordsSet.add(record);
				CSVMetaModelUtil.insertRecords(table, newRecordsSet);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in insertRQMEmailTemplate method " + e.getMessage(), e);
			// Because success is set before the CSV insert, a failure inside insertRecords still
			// returns a status marked successful.
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Always returns a non-null form, even when no row matches. The form's template id is not set
	 * here. Only SQLException and NumberFormatException are caught, so any other exception
	 * propagates to the caller after finally releases the resources.
	 */
	public EmailForm getEmailTemplate(int emailTemplateId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		EmailForm emailForm = null;
		try {
			emailForm = new EmailForm();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplate"));

			int pos = 0;
			pstm.setInt(++pos, emailTemplateId);

			rs = pstm.executeQuery();

			// Both CSV texts are read before the row is examined, so an unknown id still yields
			// whatever the CSV lookups return for it.
			CSVRecordVo record = new CSVRecordVo();
			Table table = AMMCSVContext.getCsvDefaultTable();
			record.setObjectId(String.valueOf(emailTemplateId));
			record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			record.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
			record = CSVMetaModelUtil.getRecord(table, record);
			emailForm.setEmailMessage(record.getValue());

			record = new CSVRecordVo();
			record.setObjectId(String.valueOf(emailTemplateId));
			record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			record.setKey("REQM_EMAIL_COMMENT_MESSAGE");
			record = CSVMetaModelUtil.getRecord(table, record);
			emailForm.setCommentsMessage(record.getValue());

			// Only the first matching row is used.
			if (rs.next()) {
				emailForm.setTemplateName(rs.getString("TEMPLATE_NAME"));
				emailForm.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
				emailForm.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
				emailForm.setEnableComments(rs.getString("ENABLE_COMMENTS"));
				String triggerOnJsonObj = rs.getString("TRIGGER_ON");
				emailForm.setTriggerOn(triggerOnJsonObj);
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getEmailTemplate method " + e.getMessage(), e);
			return emailForm;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailForm;
	}

	/**
	 * The CSV texts are deleted before the database row. If the row delete then fails, the texts
	 * are gone while the row remains, and the status reports the failure.
	 */
	public RequestStatus deleteRQMEmailTemplate(int emailTemplateId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			CSVRecordVo record = new CSVRecordVo();
			Table table = AMMCSVContext.getCsvDefaultTable();
			record.setObjectId(String.valueOf(emailTemplateId));
			record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			record.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
			CSVMetaModelUtil.deleteAllRecord(table, record);

			record = new CSVRecordVo();
			record.setObjectId(String.valueOf(emailTemplateId));
			record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
			record.setKey("REQM_EMAIL_COMMENT_MESSAGE");
			CSVMetaModelUtil.deleteAllRecord(table, record);

			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.deleterqmemailtemplate"));
			pstm.setInt(1, emailTemplateId);
			pstm.executeUpdate();

			// The update count is not checked, so an id with no row still reports success once the
			// statement runs.
			requestStatus = new RequestStatus(true);
			requestStatus.setStatusMessage("RQMEmail Template Deleted Successfully");
		} catch (Exception e) {
			logger.error("Exception Occured for template in method deleteRQMEmailTemplate :  " + emailTemplateId, e);
			requestStatus.setStatusMessage("Failed in deleting the Template");
			return requestStatus;
		} finally {
			// No result set is opened here, so null is passed for it.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Converts the form's checkbox and flag values into stored values and updates the row, then
	 * the two CSV texts. Success is set only when a row was updated.
	 */
	public RequestStatus updateEmailTemplateForm(EmailForm emailForm) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.updateemailtemplateform"));
			int pos = 0;
			pstm.setString(++pos, emailForm.getTemplateName());
			// The "1"/"0" to "Y"/"N" mapping mutates the caller's form, and any other value is
			// stored unchanged. A null flag throws here, is caught, and leaves the status
			// unsuccessful.
			if (emailForm.getTemplateEnabled().equals("1")) {
				emailForm.setTemplateEnabled("Y");
			} else if (emailForm.getTemplateEnabled().equals("0")) {
				emailForm.setTemplateEnabled("N");
			}
			pstm.setString(++pos, emailForm.getTemplateEnabled());
			// The trigger is stored as JSON holding "type" and an "ON" array of checked actions.
			// For example, if only add and edit are "1" and getTriggerOn is T, the column gets
			// type T with ON ["add","edit"]; the two readers below parse this "ON" array.
			JSONObject triggerOnJsonObj = new JSONObject();
			JSONArray checkboxJson = new JSONArray();
			if (emailForm.getAddCheckBox().equals("1")) {
				checkboxJson.put("add");
			}
			if (emailForm.getDeleteCheckBox().equals("1")) {
				checkboxJson.put("delete");
			}
			if (emailForm.getEditCheckBox().equals("1")) {
				checkboxJson.put("edit");
			}
			if (emailForm.getVersionCheckBox().equals("1")) {
				checkboxJson.put("version");
			}
			if (emailForm.getCopyCheckBox().equals("1")) {
				checkboxJson.put("copy");
			}
			triggerOnJsonObj.put("type", emailForm.getTriggerOn());
			triggerOnJsonObj.put("ON", checkboxJson);
			pstm.setString(++pos, triggerOnJsonObj.toString());
			pstm.setString(++pos, emailForm.getEmailSubject());
			if (emailForm.getEnableComments().equals("1")) {
				emailForm.setEnableComments("Y");
			} else if (emailForm.getEnableComments().equals("0")) {
				emailForm.setEnableComments("N");
			}
			pstm.setString(++pos, emailForm.getEnableComments());
			// The template id is bound last, after the five column values.
			pstm.setInt(++pos, emailForm.getEmailTemplateId());
			int recCount = pstm.executeUpdate();
			// When no row matched the id, the CSV texts are left as they were and the status stays
			// unsuccessful.
			if (recCount > 0) {
				CSVRecordVo record = new CSVRecordVo();
				Table table = AMMCSVContext.getCsvDefaultTable();
				record.setObjectId(String.valueOf(emailForm.getEmailTemplateId()));
				record.setObjectTypeId(AMMObjectTypes.REQM_EMAIL_TEMPLATE_ID);
				record.setKey("REQM_EMAIL_TEMPLATE_MESSAGE");
				record.setValue(emailForm.getEmailMessage());
				CSVMetaModelUtil.updateRecord(table, record);

				// The same record object is reused with only its key and value changed, so both
				// updates target the same id and type.
				record.setKey("REQM_EMAIL_COMMENT_MESSAGE");
				record.setValue(emailForm.getCommentsMessage());
				CSVMetaModelUtil.updateRecord(table, record);
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			// The log text includes the caller-supplied template name, so it is passed through
			// escapeJava before logging.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in updateEmailTemplateForm method with templateName "
					+ emailForm.getTemplateName()), e);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Maps template id (as a string) to its form for rows matching the type and the filter
	 * parameter, keeping only templates whose trigger applies to checkOn. The template name is not
	 * filled in.
	 */
	public HashMap<String, EmailForm> getEmailTemplateDetails(String templateTypeId, String checkOn,
			String filterTemplate) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		HashMap<String, EmailForm> emailTemplateHm = new HashMap<String, EmailForm>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplatedetails"));
			pstm.setString(1, templateTypeId);
			pstm.setString(2, filterTemplate);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String triggerOn = rs.getString("TRIGGER_ON");
				// Each TRIGGER_ON value must be JSON with an "ON" key. Otherwise an exception ends
				// the loop and returns the map built so far.
				JSONObject triggerOnJson = new JSONObject(triggerOn);
				EmailForm emailForm = new EmailForm();
				emailForm.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
				emailForm.setEnableComments(rs.getString("ENABLE_COMMENTS"));
				emailForm.setTriggerOn(rs.getString("TRIGGER_ON"));
				emailForm.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
				emailForm.setEmailTemplateId(rs.getInt("REQM_ET_ID"));
				// The match is a substring test on the array's JSON text. For example,
				// ["add","edit"] becomes the text ["add","edit"], which contains "edit", so a
				// checkOn of edit keeps the row.
				if (triggerOnJson.get("ON").toString().contains(checkOn)) {
					emailTemplateHm.put(rs.getString("REQM_ET_ID"), emailForm);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getEmailTemplateDetails method " + e.getMessage(), e);
			return emailTemplateHm;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailTemplateHm;
	}

	/**
	 * Returns one form per row of the type. Rows whose "ON" text does not contain checkOn still
	 * add a form with no fields set, so the list length always equals the row count.
	 */
	public List<EmailForm> getEmailTemplatesData(String templateTypeId, String checkOn) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<EmailForm> emailTemplateForms = new ArrayList<EmailForm>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmemailtemplatedao.getemailtemplatedata"));
			pstm.setString(1, templateTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				EmailForm emailForm = new EmailForm();
				
				String triggerOn = rs.getString("TRIGGER_ON");
				// The same JSON shape rules as the map variant apply. A row that cannot be parsed
				// stops the loop, and the list built so far is returned.
				JSONObject triggerOnJson = new JSONObject(triggerOn);
				if (triggerOnJson.get("ON").toString().contains(checkOn)) {
					emailForm.setTemplateEnabled(rs.getString("TEMPLATE_ENABLED"));
					emailForm.setEnableComments(rs.getString("ENABLE_COMMENTS"));
					emailForm.setTemplateName(rs.getString("TEMPLATE_NAME"));
					emailForm.setTriggerOn(rs.getString("TRIGGER_ON"));
					emailForm.setEmailSubject(rs.getString("EMAIL_SUBJECT"));
					emailForm.setEmailTemplateId(rs.getInt("REQM_ET_ID"));
				}
				emailTemplateForms.add(emailForm);
				}
			} catch (Exception e) {
			logger.error("Exception Occured in getEmailTemplateDetails method " + e.getMessage(), e);
			return emailTemplateForms;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return emailTemplateForms;
	}
}
