/*
 * Reads and writes email settings kept as name/value rows in RM_SYSTEMSETTINGS, and stores or
 * reads mail command parameters as key/value records in a CSV table. getEmailSettings maps each
 * known setting name onto one EmailSettings bean, and updateEmailSettings writes every field back
 * through updateEmailSetting, one connection and UPDATE per setting, then records a history event.
 * saveEmailcommand and getEmailcommand share the same mapping of command type ("sendMail",
 * "mailX", "custom") to object ids 1 to 3 and the same three record keys, so the two must change
 * together. Database and JSON failures are logged inside the methods rather than thrown, so
 * callers can get a partly filled or default result.
 */
package com.cs.cmm.admin.systables.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.zalnorex.mm.util.AMMCSVContext;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This EmailSettingsDAO class is used for Email functions
 */
public class EmailSettingsDAO {
    private static final Logger logger = LogManager.getLogger(EmailSettingsDAO.class);
    
    /**
     * This method is used for Get EmailSettings
     * @return EmailSettings
     * @throws SQLException e exception
     */
    public EmailSettings getEmailSettings() throws SQLException {
        // Settings with no matching row keep the bean's defaults, and if the loop fails part way
        // the fields read so far are still returned.
        EmailSettings esRet = new EmailSettings();
        Connection con = null;
        Statement stm = null;
        ResultSet rs = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            stm = con.createStatement();
            // Every row is read, and names not listed below are ignored; if a name appears twice,
            // the later row overwrites the field.
            rs = stm.executeQuery("SELECT SETTINGNAME, SETTINGVALUE FROM RM_SYSTEMSETTINGS");
            String systemSettingKey = "";
            String systemSettingVal = "";
            
            while (rs.next()) {
                systemSettingKey = rs.getString("SETTINGNAME");
                systemSettingVal = rs.getString("SETTINGVALUE");
                
                // A null SETTINGNAME makes this equals call throw, which the catch below logs,
                // ending the loop early. For the SSL and TSL flags Boolean.valueOf gives true only
                // for "true" in any case, and false for null or any other text.
                if (systemSettingKey.equals("ADMIN_EMAIL_ID"))
                    esRet.setAdminEmailId(systemSettingVal);
                else if (systemSettingKey.equals("ADMIN_EMAIL_PASSWORD"))
                    esRet.setAdminEmailSecretCode(systemSettingVal);
                else if (systemSettingKey.equals("ADMIN_EMAIL_USER_NAME"))
                    esRet.setAdminEmailUserName(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_HOST_NAME"))
                    esRet.setEmailHostName(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_MIGRATION_OBJECT_SUBJECT"))
                    esRet.setMigrationObjectSendingSubject(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_RESET_PASSWORD_MESSAGE"))
                    esRet.setSecretCodeResetMessage(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_RESET_PASSWORD_SUBJECT"))
                    esRet.setSecretCodeResetSubject(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_SMTP_PORT")) {
                    // An empty value maps to port -1, e.g. "" gives -1 and "587" gives 587; a
                    // non-numeric value throws NumberFormatException, caught below, so later rows
                    // are not read.
                    if (systemSettingVal.length() > 0)
                        esRet.setEmailSMTPPort(Integer.parseInt(systemSettingVal));
                    else
                        esRet.setEmailSMTPPort(-1);
                } else if (systemSettingKey.equals("EMAIL_USER_CREATE_MESSAGE"))
                    esRet.setUserCreateMessage(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_USER_CREATE_SUBJECT"))
                    esRet.setUserCreateSubject(systemSettingVal);
                else if (systemSettingKey.equals("EMAIL_USE_SSL"))
                    esRet.setEmailUseSSL(Boolean.valueOf(systemSettingVal));
                else if (systemSettingKey.equals("EMAIL_USE_TSL"))
                    esRet.setEmailUseTSL(Boolean.valueOf(systemSettingVal));
            }
            
        } catch (Exception e) {
            // Catches everything, including parse errors, so this method reports failure only
            // through the log and an incomplete bean.
            logger.error("Exception Occured in getEmailSettings method", e);
        } finally {
            // Runs even when getConnection failed, so any of the three arguments may still be null
            // here.
            ADSConnectionPool.release(rs, stm, con);
        }
        
        return esRet;
    }
    
    /**
     * This method is used for Update EmailSettings
     * @param es   email settings
     * @param userId  user Id
     */
    public void updateEmailSettings(EmailSettings es, String userId) {
        // Each setting is written in its own connection with no shared transaction, and
        // updateEmailSetting returns nothing, so a failing key is only logged, the rest still run,
        // and the history event below is recorded whatever the outcome.
        updateEmailSetting("ADMIN_EMAIL_ID", es.getAdminEmailId());
        updateEmailSetting("ADMIN_EMAIL_PASSWORD", es.getAdminEmailSecretCode());
        updateEmailSetting("ADMIN_EMAIL_USER_NAME", es.getAdminEmailUserName());
        updateEmailSetting("EMAIL_HOST_NAME", es.getEmailHostName());
        updateEmailSetting("EMAIL_MIGRATION_OBJECT_SUBJECT", es.getMigrationObjectSendingSubject());
        updateEmailSetting("EMAIL_RESET_PASSWORD_MESSAGE", es.getSecretCodeResetMessage());
        updateEmailSetting("EMAIL_RESET_PASSWORD_SUBJECT", es.getSecretCodeResetSubject());
        // The int is turned into text by concatenation; a port of -1 is stored as "-1", which
        // getEmailSettings reads back as -1 because the string is not empty.
        updateEmailSetting("EMAIL_SMTP_PORT", es.getEmailSMTPPort() + "");
        updateEmailSetting("EMAIL_USER_CREATE_MESSAGE", es.getUserCreateMessage());
        updateEmailSetting("EMAIL_USER_CREATE_SUBJECT", es.getUserCreateSubject());
        // Stored as "true" or "false", the forms Boolean.valueOf reads back in getEmailSettings.
        updateEmailSetting("EMAIL_USE_SSL", es.isEmailUseSSL() + "");
        updateEmailSetting("EMAIL_USE_TSL", es.isEmailUseTSL() + "");
        
        // Add Audit Log
        HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, es.toString(), -1,
            Integer.parseInt(AMMObjectTypes.RM_SYSTEM_SETTINGS_ID), userId);
    }
    
    /**
     * This method is used for Update EmailSetting
     * @param esKey email key
     * @param esVal email values
     */
    public void updateEmailSetting(String esKey, String esVal) {
        Connection con = null;
        PreparedStatement pstm = null;
        
        try {
            con = ADSConnectionPool.getConnection();
            // The UPDATE only changes an existing row with this name; a name with no row is left
            // absent, not inserted.
            pstm = con.prepareStatement("UPDATE rm_systemsettings SET settingvalue = ? WHERE settingname = ?");
            pstm.setString(1, esVal);
            pstm.setString(2, esKey);
            // The affected row count is not checked, so updating zero rows is not reported.
            pstm.execute();
            
        } catch (Exception e) {
            logger.error("Exception Occured in updateEmailSetting method", e);
        } finally {
            // No ResultSet was opened, so null is passed in its place.
            ADSConnectionPool.release(null, pstm, con);
        }
    }
    
    /**
     * This method is used for Save Email Command
     * @param inputJson  input Json
     * @return RequestStatus
     */
    public RequestStatus saveEmailcommand(JSONObject inputJson) {
        // Each of the three writes below overwrites the success flag, so the returned status
        // reflects the last write that ran.
        RequestStatus requestStatus = new RequestStatus<>();
        
        try {
            String objectId = "";
            // Any other objectType leaves objectId empty, and the records are still written with
            // it; a missing "objectType" key throws JSONException before anything is written.
            if (inputJson.getString("objectType").equalsIgnoreCase("sendMail")) {
                objectId = "1";
            } else if (inputJson.getString("objectType").equalsIgnoreCase("mailX")) {
                objectId = "2";
            } else if (inputJson.getString("objectType").equalsIgnoreCase("custom")) {
                objectId = "3";
            }
            
            // The same default CSV table is used by getEmailcommand, which reads these keys back.
            Table table = AMMCSVContext.getCsvDefaultTable();
            CSVRecordVo record = null;
            
            //for SHELLTYPE
            record = new CSVRecordVo();
            record.setObjectId(objectId);
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_SHELLTYPE");
            record.setValue(inputJson.getString("shellType"));
            // Upsert: an existing record for this id, type and key is updated, otherwise a new one
            // is inserted.
            if (CSVMetaModelUtil.isRecordExists(table, record)) {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.updateRecord(table, record));
            } else {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.insertRecord(table, record));
            }
            
            //for OPTION
            record = new CSVRecordVo();
            record.setObjectId(objectId);
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_OPTION");
            // If "option" is missing, getString throws here after the shell type is already saved,
            // leaving a partial set of records.
            record.setValue(inputJson.getString("option"));
            if (CSVMetaModelUtil.isRecordExists(table, record)) {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.updateRecord(table, record));
            } else {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.insertRecord(table, record));
            }
            
            //for CODE
            record = new CSVRecordVo();
            record.setObjectId(objectId);
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_CODE");
            record.setValue(inputJson.getString("code"));
            if (CSVMetaModelUtil.isRecordExists(table, record)) {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.updateRecord(table, record));
            } else {
                requestStatus.setRequestSuccess(CSVMetaModelUtil.insertRecord(table, record));
            }
            
        } catch (JSONException ex) {
            logger.error("Exception Occured in saveEmailcommand method", ex);
        }
        
        return requestStatus;
    }
    
    /**
     * This method is used for Get Email Command
     * @param objectType object Type
     * @return HashMap
     */
    public HashMap<String, HashMap<String, String>> getEmailcommand(String objectType) {
        // The outer map is keyed by the command type's message key, and the inner map holds up to
        // three entries: shellType, option and code.
        HashMap<String, HashMap<String, String>> resultMap = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> hm = new HashMap<String, String>();
        String objectId = "";
        String objectTypeKey = "";
        try {
            // A null objectType throws here and is caught below, giving an empty map; an unmatched
            // type leaves both the id and the key empty while the lookups still run.
            if (objectType.equalsIgnoreCase("sendMail")) {
                objectId = "1";
                objectTypeKey = "com.ads.settings.mail.sendmail";
            } else if (objectType.equalsIgnoreCase("mailX")) {
                objectId = "2";
                objectTypeKey = "com.ads.settings.mail.mailx";
            } else if (objectType.equalsIgnoreCase("custom")) {
                objectId = "3";
                objectTypeKey = "com.ads.settings.mail.custom";
            }
            CSVRecordVo record = new CSVRecordVo();
            Table table = AMMCSVContext.getCsvDefaultTable();
            
            //to get shellType
            record.setObjectId(String.valueOf(objectId));
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_SHELLTYPE");
            // The lookup result replaces the query record, and a null value means the key is not
            // stored, so that entry is left out.
            record = CSVMetaModelUtil.getRecord(table, record);
            if (record.getValue() != null) {
                hm.put("shellType", record.getValue());
            }
            
            //to get option
            record = new CSVRecordVo();
            record.setObjectId(String.valueOf(objectId));
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_OPTION");
            record = CSVMetaModelUtil.getRecord(table, record);
            if (record.getValue() != null) {
                hm.put("option", record.getValue());
            }
            
            //to get code
            record = new CSVRecordVo();
            record.setObjectId(String.valueOf(objectId));
            record.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            record.setKey("ADS_MAIL_CMD_CODE");
            record = CSVMetaModelUtil.getRecord(table, record);
            if (record.getValue() != null) {
                hm.put("code", record.getValue());
            }
            
            // The type is added only when at least one value was found, e.g. only a stored code
            // for "custom" gives {"com.ads.settings.mail.custom": {"code": ...}}.
            if (hm.size() > 0)
                resultMap.put(objectTypeKey, hm);
        } catch (Exception ex) {
            logger.error("Exception Occured in getEmailcommand method", ex);
        }
        // Holds at most one entry; an empty map means nothing was stored or a lookup failed.
        return resultMap;
    }
}
