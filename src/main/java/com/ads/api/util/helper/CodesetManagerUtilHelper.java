package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.exceptions.DaoException;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Codeset;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.ads.api.beans.csm.CSMMapping;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import org.json.JSONArray;
import org.json.JSONException;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.mappingmanager.util.MappingManager;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import java.util.Iterator;
import java.util.Optional;
import java.text.ParseException;
import com.ads.api.beans.common.ImportHelper;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.LoadLanguagePreferences;
import com.brivonix.util.QueryReader;
import com.brivonix.util.SaferFile;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import com.ads.users.permissions.AppSecurity;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;
import com.ads.api.beans.common.Node;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.SystemManagerUtil;
import java.sql.SQLException;
import com.ads.api.beans.common.Node.NodeType;

public class CodesetManagerUtilHelper {

    private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
	private ObjectMapper mapper = null;

    private CodesetManagerUtil _codeSetManagerUtil = null;
    private SimpleDateFormat sdf;

    /**
     * Dates are read and written as "yyyy-MM-dd HH:mm:ss". The SimpleDateFormat is kept by this
     * object's mapper and that class is not thread-safe, so one helper should not be used by
     * several threads at once.
     */
    public CodesetManagerUtilHelper(CodesetManagerUtil _codeSetManagerUtil) {
        this._codeSetManagerUtil = _codeSetManagerUtil;
         mapper = new ObjectMapper();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mapper.setDateFormat(sdf);
    }

    /**
     * Updates a single code value without touching its extended properties. The result message
     * names the lock holder when its codeset is locked.
     */
    public RequestStatus updateCodeValue(CodeValue codeValue) {
        // Assignment to this code value is checked before the edit permission. Both failures
        // return the same edit permission denial.
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", codeValue.getId() + "",
                _codeSetManagerUtil.getUserDetails().getUserId())) {
            if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
                RequestStatus reqstatus = validateCodeValue(codeValue);
                if (!reqstatus.isRequestSuccess()) {
                    return reqstatus;
                } else {
                    // The name is trimmed, and a null value or environment name is stored as an
                    // empty string.
                    codeValue.setName(codeValue.getName().trim());
                    if (codeValue.getValue() == null) {
                        codeValue.setValue("");
                    }
                    if (codeValue.getSystemEnvironmentName() == null) {
                        codeValue.setSystemEnvironmentName("");
                    }
                }
                try {
                    CodeDao codeDao = new CodeDao();
                    CodeVo cv = codeDao.getCodeValue(codeValue.getId() + "");
                    // The value must already exist with a non-empty code name; otherwise the
                    // update stops with "Invalid Code Id" before anything is written.
                    if (cv == null || cv.getCodeName() == null || "".equals(cv.getCodeName())) {
                        reqstatus.setRequestSuccess(false);
                        reqstatus.setStatusMessage("Invalid Code Id");
                        return reqstatus;
                    }
                } catch (Exception e) {
                    reqstatus.setRequestSuccess(false);
                    reqstatus.setStatusMessage(e.getMessage());
                }
                List<CodeValue> codeValues = new ArrayList<CodeValue>();
                codeValues.add(codeValue);
                AuditHistory auditHistory = codeValue.getAuditHistory();
                if (auditHistory == null) {
                    auditHistory = new AuditHistory();
                }
                // The last modifier is always set to the current user, overwriting any value
                // supplied by the caller. An absent audit history is created first.
                auditHistory.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
                codeValue.setAuditHistory(auditHistory);
                reqstatus = updateCodeValues(codeValues, false);
                if (reqstatus.getUserObject() != null) {
                    HashMap lockedCodesets = (HashMap) reqstatus.getUserObject();
                    if (!lockedCodesets.isEmpty()) {
                        List lockedList = (List) lockedCodesets.get("LOCKED_CODESET_IDS");
                        if (lockedList != null && !lockedList.isEmpty()) {
                            // The lock holder is read from the list's text form: the part after
                            // the first ':' up to the first ']'. For a list printing as
                            // "[12:userA]" the message names "userA".
                            String[] lockedBy = lockedList.toString().split(":");
                            reqstatus.setRequestSuccess(false);
                            reqstatus.setStatusMessage("Update failed as Codeset valid value is locked by " + lockedBy[1].substring(0, lockedBy[1].indexOf("]")));
                            return reqstatus;
                        }
                    }
                }
                return reqstatus;

            } else {
                return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
            }
        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
        }
    }

    /**
     * Batch update without extended properties. Values that fail validation are skipped and
     * reported under INVALID_IDS in the helper's result map.
     */
    public RequestStatus updateCodeValues(List<CodeValue> codeValues) {

        if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
            List<CodeValue> validCodeValues = new ArrayList<CodeValue>();
            List<String> inValidCodeValues = new ArrayList<>();
            if (!(codeValues != null && !codeValues.isEmpty())) {
                return new RequestStatus(false, "CodeValue List cannot be empty or null");
            }
            CodeHelper codeHelper = new CodeHelper();
            // Every id must be assigned to the current user before any value is validated. One
            // unassigned id rejects the whole batch with the edit permission message.
            for (CodeValue cv : codeValues) {
                if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", cv.getId() + "",
                        _codeSetManagerUtil.getUserDetails().getUserId())) {
                    return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
                }
            }

            codeValues.stream().forEach((codeValue) -> {
                RequestStatus validateCodeValue = validateCodeValue(codeValue);
                if (validateCodeValue.isRequestSuccess()) {
                    AuditHistory auditHistory = codeValue.getAuditHistory();
                    if (auditHistory == null) {
                        auditHistory = new AuditHistory();
                    }
                    auditHistory.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
                    codeValue.setAuditHistory(auditHistory);
                    validCodeValues.add(codeValue);

                } else {
                    // A value that fails validation is recorded as "id--message" and left out of
                    // the update instead of failing the whole batch.
                    inValidCodeValues.add(codeValue.getId() + "--" + validateCodeValue.getStatusMessage());
                }
            });

            RequestStatus reqstatus = codeHelper.updateCodeValues(validCodeValues, false);
            if (reqstatus.getUserObject() != null) {
                String invalidIds = "";
                HashMap lockedCodesets = (HashMap) reqstatus.getUserObject();
                if (!lockedCodesets.isEmpty()) {
                    List lockedList = (List) lockedCodesets.get("LOCKED_CODESET_IDS");
                    // A partial lock counts as success and an all-locked batch as failure. With 5
                    // valid values and 2 locked, the request succeeds; with 5 and 5, it fails.
                    // Both branches return before local validation failures are merged into
                    // INVALID_IDS.
                    if (lockedList != null && !lockedList.isEmpty() && lockedList.size() < validCodeValues.size()) {
                        reqstatus.setRequestSuccess(true);
                        reqstatus.setStatusMessage("Code Values except the locked are updated.");
                        return reqstatus;
                    } else if (lockedList != null && !lockedList.isEmpty() && lockedList.size() == validCodeValues.size()) {
                        reqstatus.setRequestSuccess(false);
                        reqstatus.setStatusMessage("Update failed as Codeset valid values are locked");
                        return reqstatus;
                    }
                    invalidIds = (String) lockedCodesets.get("INVALID_IDS");

                }
                if (!inValidCodeValues.isEmpty()) {
                    // Helper-reported ids come first, then the locally rejected entries without
                    // list brackets. For helper "7--x" and local ["3--a", "4--b"], the result is
                    // "7--x,3--a, 4--b", because List.toString separates items with ", ".
                    invalidIds = (invalidIds != null && !"".equals(invalidIds))
                            ? invalidIds + "," + inValidCodeValues.toString().replace("[", "").replace("]", "")
                            : inValidCodeValues.toString().replace("[", "").replace("]", "");
                }
                lockedCodesets.put("INVALID_IDS", invalidIds);
            }
            return reqstatus;

        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
        }
    }

    /**
     * Single update that can also replace extended properties. Invalid keys are dropped and
     * reported under FAILED_IDS; a clash with stored keys fails the request.
     */
    public RequestStatus updateCodeValue(CodeValue codeValue, boolean updateExtendedProperties) {
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", codeValue.getId() + "",
                _codeSetManagerUtil.getUserDetails().getUserId())) {
            if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
                RequestStatus reqstatus = validateCodeValue(codeValue);
                if (!reqstatus.isRequestSuccess()) {
                    return reqstatus;
                }
                List<String> invalidKeyValues = new ArrayList<String>();
                if (updateExtendedProperties) {
                    Map KeyValue1 = validateKeyValues(codeValue.getExtendedProperties());
                    List<KeyValue> validKeyValues = (List<KeyValue>) KeyValue1.get("SUCCESS_IDS");
                    invalidKeyValues = (List<String>) KeyValue1.get("INVALID_IDS");

                    List<KeyValue> dbkeyValeList = null;
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectId(codeValue.getId() + "");
                        kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        kv.setFromParent(true);
                        kv.setHtml(false);
                        // setFromParent(true) asks for key values including those inherited from
                        // the parent. A failure is only logged and leaves the list null.
                        dbkeyValeList = new KeyValueDao().getAllKeyValues(kv);
                    } catch (Exception e) {
                        LOGGER.error("Exception Occured in getAllKeyValuesAsList " + e.getMessage(), e);
                    }

                    // If the stored key values could not be read, dbkeyValeList is still null when
                    // it is passed to the duplicate check.
                    boolean checkDuplicateWithDataBase = new KeyValueDao().checkDuplicateKeyWithDataBaseForUpdate(validKeyValues, dbkeyValeList, reqstatus);

                    // Any clash with a stored key stops the single update before anything is
                    // written. FAILED_IDS then lists the keys that already failed local
                    // validation.
                    if (checkDuplicateWithDataBase) {
                        reqstatus.setRequestSuccess(false);
                        reqstatus.setStatusMessage(codeValue.getId() + "--" + "some of given keys are already existed");
                        HashMap map = new HashMap();
                        map.put("FAILED_IDS", invalidKeyValues.toString());
                        reqstatus.setUserObject(map);
                        return reqstatus;
                    }

                    // Only the key values that passed validation are kept on the value sent for
                    // update.
                    codeValue.setExtendedProperties(validKeyValues);
                }
                codeValue.setName(codeValue.getName().trim());
                if (codeValue.getValue() == null) {
                    codeValue.setValue("");
                }
                if (codeValue.getSystemEnvironmentName() == null) {
                    codeValue.setSystemEnvironmentName("");
                }

                try {
                    CodeDao codeDao = new CodeDao();
                    CodeVo cv = codeDao.getCodeValue(codeValue.getId() + "");
                    if (cv == null || cv.getCodeName() == null || "".equals(cv.getCodeName())) {
                        reqstatus.setRequestSuccess(false);
                        reqstatus.setStatusMessage("Invalid Code Id");
                        return reqstatus;
                    }
                } catch (Exception e) {
                    reqstatus.setRequestSuccess(false);
                    reqstatus.setStatusMessage(e.getMessage());
                }
                CodeHelper codeHelper = new CodeHelper(_codeSetManagerUtil.getUserDetails());
                List<CodeValue> codeValues = new ArrayList<CodeValue>();
                codeValues.add(codeValue);
                AuditHistory auditHistory = codeValue.getAuditHistory();
                if (auditHistory == null) {
                    auditHistory = new AuditHistory();
                }
                auditHistory.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
                codeValue.setAuditHistory(auditHistory);
                reqstatus = codeHelper.updateCodeValues(codeValues, updateExtendedProperties);

                // Rejected keys are reported under FAILED_IDS. They are added to the helper's map
                // when it returned one, so lock information in it is kept.
                if (!invalidKeyValues.isEmpty()) {
                    HashMap map = (reqstatus.getUserObject() != null) ? (HashMap) reqstatus.getUserObject() : new HashMap();
                    map.put("FAILED_IDS", invalidKeyValues.toString());
                    reqstatus.setUserObject(map);
                }
                if (reqstatus.getUserObject() != null) {
                    HashMap lockedCodesets = (HashMap) reqstatus.getUserObject();
                    if (!lockedCodesets.isEmpty()) {
                        List lockedList = (List) lockedCodesets.get("LOCKED_CODESET_IDS");
                        if (lockedList != null && !lockedList.isEmpty()) {
                            String[] lockedBy = lockedList.toString().split(":");
                            reqstatus.setRequestSuccess(false);
                            reqstatus.setStatusMessage("Update failed as Codeset valid value is locked by " + lockedBy[1].substring(0, lockedBy[1].indexOf("]")));
                            return reqstatus;
                        }
                    }
                }
                return reqstatus;
            } else {
                return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
            }
        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
        }
    }

    /**
     * Batch update with optional extended properties. Per-value problems are collected as
     * "id--message" strings rather than stopping the batch.
     */
    public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean updateExtendedProperties) {
        if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.edit")) {
            List<CodeValue> validCodeValues = new ArrayList<CodeValue>();
            List<String> inValidCodeValues = new ArrayList<>();
            if (!(codeValues != null && !codeValues.isEmpty())) {
                return new RequestStatus(false, "CodeValue List cannot be empty or null");
            }
            CodeHelper codeHelper = new CodeHelper(_codeSetManagerUtil.getUserDetails());
            // Same rule as the batch method above: one unassigned id rejects the whole list before
            // any validation or key lookup.
            for (CodeValue cv : codeValues) {
                if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", cv.getId() + "",
                        _codeSetManagerUtil.getUserDetails().getUserId())) {
                    return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
                }
            }
            for (CodeValue codeValue : codeValues) {
                RequestStatus validateCodeValue = validateCodeValue(codeValue);
                if (validateCodeValue.isRequestSuccess()) {
                    AuditHistory auditHistory = codeValue.getAuditHistory();
                    if (auditHistory == null) {
                        auditHistory = new AuditHistory();
                    }
                    auditHistory.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
                    codeValue.setAuditHistory(auditHistory);
                    validCodeValues.add(codeValue);
                } else {
                    inValidCodeValues.add(codeValue.getId() + "--" + validateCodeValue.getStatusMessage());
                }

                // Extended properties are checked for every value, including one already rejected
                // by validateCodeValue. A key clash jumps to the next value before its properties
                // are replaced. A value that passed validation is still in validCodeValues in that
                // case and is sent with the properties it arrived with.
                if (updateExtendedProperties) {
                    Map KeyValue1 = validateKeyValues(codeValue.getExtendedProperties());
                    List<KeyValue> validKeyValues = (List<KeyValue>) KeyValue1.get("SUCCESS_IDS");
                    List<String> invalidKeyValues = (List<String>) KeyValue1.get("INVALID_IDS");

                    List<KeyValue> dbkeyValeList = null;
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectId(codeValue.getId() + "");
                        kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        kv.setFromParent(true);
                        kv.setHtml(false);
                        dbkeyValeList = new KeyValueDao().getAllKeyValues(kv);
                    } catch (Exception e) {
                        LOGGER.error("Exception Occured in getAllKeyValuesAsList " + e.getMessage(), e);
                    }

                    // A separate status object is passed here, so whatever the check records in it
                    // does not reach the batch result. Only the boolean result is used.
                    boolean checkDuplicateWithDataBase = new KeyValueDao().checkDuplicateKeyWithDataBaseForUpdate(validKeyValues, dbkeyValeList, new RequestStatus());

                    if (!invalidKeyValues.isEmpty()) {
                        inValidCodeValues.add(codeValue.getId() + "--" + invalidKeyValues.toString());
                    }
                    if (checkDuplicateWithDataBase) {
                        inValidCodeValues.add(codeValue.getId() + "--" + "some of given keys are already existed");
                        continue;
                    }

                    codeValue.setExtendedProperties(validKeyValues);
                }
            }
            RequestStatus reqstatus = codeHelper.updateCodeValues(validCodeValues, updateExtendedProperties);
            if (reqstatus.getUserObject() != null) {
                String invalidIds = "";
                HashMap lockedCodesets = (HashMap) reqstatus.getUserObject();
                if (!lockedCodesets.isEmpty()) {
                    List lockedList = (List) lockedCodesets.get("LOCKED_CODESET_IDS");
                    // Same lock rule as the batch method above. With 4 values sent and 1 locked,
                    // the request succeeds; with 4 and 4, it fails. Either return skips the
                    // INVALID_IDS merge below.
                    if (lockedList != null && !lockedList.isEmpty() && lockedList.size() < validCodeValues.size()) {
                        reqstatus.setRequestSuccess(true);
                        reqstatus.setStatusMessage("Code Values except the locked are updated.");
                        return reqstatus;
                    } else if (lockedList != null && !lockedList.isEmpty() && lockedList.size() == validCodeValues.size()) {
                        reqstatus.setRequestSuccess(false);
                        reqstatus.setStatusMessage("Update failed as Codeset valid values are locked");
                        return reqstatus;
                    }
                    invalidIds = (String) lockedCodesets.get("INVALID_IDS");

                }
                if (!inValidCodeValues.isEmpty()) {
                    // Merged the same way as in the batch method above: helper ids first, then
                    // local "id--message" entries without list brackets.
                    invalidIds = (invalidIds != null && !"".equals(invalidIds))
                            ? invalidIds + "," + inValidCodeValues.toString().replace("[", "").replace("]", "")
                            : inValidCodeValues.toString().replace("[", "").replace("]", "");
                }
                lockedCodesets.put("INVALID_IDS", invalidIds);
            }
            return reqstatus;
        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.edit");
        }
    }

    /**
     * Converts the JSON into a CodeValue and returns the status in the requested output format.
     * Any exception, including bad JSON, yields a plain JSON object with the message under
     * "Output", without formatting.
     */
    public String updateCodeValueAs(String codeValueObjJson, boolean updateExtendedProperties, String outputFormat) {
        try {
            CodeValue codeValue = mapper.readValue(codeValueObjJson, CodeValue.class);
            RequestStatus requestStatus = updateCodeValue(codeValue, updateExtendedProperties);
            String result = mapper.writeValueAsString(requestStatus);
            return CATServiceHelper.getFormatedOutput(new JSONObject(result), outputFormat);

        } catch (Exception ex) {
            LOGGER.error("Exception Occured updateCodeValueAs method: ", ex);
            JSONObject jSONObject = new JSONObject();
            ApplicationUtil.putInJSONObject(jSONObject, "Output", ex.getMessage());
            return jSONObject.toString();

        }
    }

    /**
     * The input must be a JSON array of code values. Errors are returned as a JSON object with the
     * message under "Output", as in the single-value method.
     */
    public String updateCodeValuesAs(String codeValuesObjJsonArray, boolean updateExtendedProperties, String outputFormat) {
        try {
            List<CodeValue> codeValuesList = mapper.readValue(codeValuesObjJsonArray,
                    mapper.getTypeFactory().constructCollectionType(List.class, CodeValue.class));
            RequestStatus requestStatus = updateCodeValues(codeValuesList, updateExtendedProperties);
            String result = mapper.writeValueAsString(requestStatus);
            return CATServiceHelper.getFormatedOutput(new JSONObject(result), outputFormat);

        } catch (Exception ex) {
            LOGGER.error("Exception Occured updateCodeValueAs method: ", ex);
            JSONObject jSONObject = new JSONObject();
            ApplicationUtil.putInJSONObject(jSONObject, "Output", ex.getMessage());
            return jSONObject.toString();

        }
    }
	
	/*
	 * Validating the value fields
	 */
	private RequestStatus validateCodeValue(CodeValue codeValue){
		// Checks run in a fixed order and stop at the first failure, so only one message is ever
		// reported.
		RequestStatus reqstatus = new RequestStatus(true);
		if(codeValue.getName() == null || codeValue.getName().trim().equals("")){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code name is mandatory");
			return reqstatus;
		}
		if(codeValue.getValue() == null || codeValue.getValue().trim().equals("")){
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Code value is mandatory");
            return reqstatus;
        }
		
		//Validate the column size of Code Name, Description and Code Value
		if(codeValue.getName().trim().length()>255){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Name does not allow more than 255 characters");
			return reqstatus;
		}
		if(codeValue.getDescription().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Description does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getValue().trim().length()>255){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Value does not allow more than 255 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField1().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 1 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField2().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 2 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField3().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 3 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField4().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 4 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField5().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 5 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField6().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 6 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField7().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 7 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField8().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 8 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField9().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 9 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField10().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 10 does not allow more than 4000 characters");
			return reqstatus;
		}
		
		//Validating the field "Name" for "~"
		Pattern p = Pattern.compile("[~]");
		Matcher m = p.matcher(codeValue.getName());
		boolean flag = m.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Name should not contain Tilde(~)");
			return reqstatus;
		}
		
		//Validating the field "Value" for "~"
		Matcher codeValueMatcher = p.matcher(codeValue.getValue());
		flag = codeValueMatcher.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Value should not contain Tilde(~)");
			return reqstatus;
		}
		
		//Validating the field "Description" for "~"
		Matcher codeDescMatcher = p.matcher(codeValue.getDescription());
		flag = codeDescMatcher.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Description should not contain Tilde(~)");
			return reqstatus;
		}
		
		// An end date needs a start date. A start date with no end date is accepted.
		if (codeValue.getStartDate() == null && codeValue.getEndDate() != null) {
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Start Date cannot be empty");
			return reqstatus;
		}
		if (codeValue.getStartDate() != null && codeValue.getEndDate() != null) {
			// before() is strict, so an end date equal to the start date passes.
			if (codeValue.getEndDate().before(codeValue.getStartDate())) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("End Date should not be less than Start Date");
				return reqstatus;
			}
		}
		CodeDao codeDao = new CodeDao();
		CodeVo codeVo = null;
		try{
			// The numeric id is turned into a string by concatenation, for example 42 becomes
			// "42".
			codeVo = codeDao.getCodeValue(codeValue.getId()+"");
			// The stored code is looked up by id. Further checks run only when it exists and has a
			// non-empty codeset id, so a new code skips them.
			if(codeVo!=null && !("").equals(codeVo.getCodesetId())){
				// A logically deleted code is rejected before its codeset is looked at, whatever
				// state that codeset is in.
				if ("y".equalsIgnoreCase(codeVo.getDeleteFlag())) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are logically deleted");
				} else {
					List<Integer> codesetIds = new ArrayList<>();
					codesetIds.add(Integer.parseInt(codeVo.getCodesetId()));
					// A successful status from isCodesetEditable is taken to mean the codeset is
					// retired, archived or published, and the update is rejected.
					RequestStatus reqstatus1 = codeDao.isCodesetEditable(codesetIds);
					if (reqstatus1.isRequestSuccess()) {
						reqstatus.setRequestSuccess(false);
						reqstatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are retired/archived/published");
					}
				}
			}
		}catch (DaoException ex) {
			LOGGER.error("Exception Occured validateCodeValue method: ",ex);
		}
		return reqstatus;
	}

//	========================================== Categories ==============================================================================================


	/**
	 * Add a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param category Category bean
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus addCategory(Category category) {
		/*
		 * 1. validate permissions to perform category add operation 
		 * 2. validate the mandatory fields of category type bean 
		 * 3. delegate the call to appropriate library methods
		 */
		Category.Type categoryType = category.getCategoryType();

		RequestStatus requestStatus = new RequestStatus<>();
		// A parent id of 0 means a top-level category. Negative ids are rejected before any
		// permission lookup.
		if (category.getParentId() < 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid parent category id");
			return requestStatus;
		}
		// Top-level and sub-category creation need different permissions, and the choice also
		// depends on whether the tree holds codesets or code maps.
		String permissionName = categoryType == Category.Type.ENTERPRISE_CODESETS ?
				(category.getParentId() != 0 ? "com.ads.mm.permission.cm.entcds.cats.subcat" :
						"com.ads.mm.permission.cm.entcds.cats.add") :
				(category.getParentId() != 0 ? "com.ads.mm.permission.cm.codemaps.cats.subcat" :
						"com.ads.mm.permission.cm.codemaps.cats.add");
		
		String ammCategoryId = categoryType == Category.Type.ENTERPRISE_CODESETS ? 
				AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		
		String ammCategory = categoryType == Category.Type.ENTERPRISE_CODESETS ?
				"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// A top-level category has no tree to belong to yet, so the root lookup only happens for
		// sub-categories.
		int rootCategoryId = category.getParentId() == 0 ? 0 : 
			getRootCategoryId(category.getParentId(), ammCategoryId);
		
		// Assignment to the root category is checked only for sub-categories. A top-level add
		// needs just the named permission.
		if((category.getParentId() != 0 && !PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
				ammCategory, rootCategoryId+"", 
				this._codeSetManagerUtil.getUserDetails().getUserId())) ||
				!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
			return _codeSetManagerUtil.permissionDeniedStatus(permissionName);
		}

		// Validation runs only after permission is granted, so an unauthorised caller gets the
		// permission-denied status, not a validation message.
		requestStatus = this.validateCategory(category);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper(this._codeSetManagerUtil.getUserDetails());
				CategoryVo categoryVo = copyCategoryToCategoryVo(category, new CategoryVo());
				requestStatus = categoryHelper.addCategory(categoryVo);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category added successfully");
				}
				break;
			case CODESET_MAPPINGS:
				CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper(this._codeSetManagerUtil.getUserDetails());
				CodeMappingCategory codeMappingCategory = copyCategoryToCategoryMappingVo(category, new CodeMappingCategory());
				requestStatus = mappingCategoryHelper.addCategory(codeMappingCategory);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category added successfully");
				}
				break;
		}
		return requestStatus;
	}
	
	/**
	 * Add a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param categoryType Type.ENTERPRISE_CODESETS or Type.CODESET_MAPPINGS
	 * @param parentCategoryId parent category id to add child
	 * @param categoryName Category name 
	 * @return RequestStatus
	 */
	public RequestStatus addCategory(Category.Type categoryType,int parentCategoryId, String categoryName) {
		Category category = new Category();
		category.setParentId(parentCategoryId);
		category.setName(categoryName);
		category.setCategoryType(categoryType);
		category.setDescription("");
		return addCategory(category);
	}
	
	/**
	 * Add categories for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param categories List of Category bean
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus addCategories(List<Category> categories) {
		RequestStatus requestStatus = new RequestStatus<>();
		
		String userId = this._codeSetManagerUtil.getUserDetails().getUserId();
		// Every category gets audit data for the current user before any checks, including ones
		// rejected later.
		categories.stream().forEach(category -> {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(userId);
			auditHistory.setLastModifiedBy(userId);
			category.setAuditHistory(auditHistory);
		});
		
		List<Category> validCategories = new ArrayList<>();
		List<String> invalidCategories = new ArrayList<>();
		List<String> categoryNames = new ArrayList<>();
		// Duplicates are keyed on name plus parent id, so the same name under different parents is
		// allowed. For example, "Region:3" and "Region:5" are both accepted.
		categories.forEach(category -> categoryNames.add(category.getName()+":"+category.getParentId()));
		for(Category category: categories) {
			String ammCategoryId = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ? 
					AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			
			String ammCategory = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
					"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
			
			int rootCategoryId = category.getParentId() == 0 ? 0 : 
				getRootCategoryId(category.getParentId(), ammCategoryId);
			
			String permissionName = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
					(category.getParentId()!=0 ? "com.ads.mm.permission.cm.entcds.cats.subcat" :
							"com.ads.mm.permission.cm.entcds.cats.add") :
					(category.getParentId() != 0 ? "com.ads.mm.permission.cm.codemaps.cats.subcat" :
							"com.ads.mm.permission.cm.codemaps.cats.add");
			
			// Permission is checked per category. One denied entry is recorded as invalid and does
			// not stop the others.
			if((category.getParentId() != 0 && !PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
					ammCategory, rootCategoryId+"", 
					this._codeSetManagerUtil.getUserDetails().getUserId())) ||
					!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
				requestStatus = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				invalidCategories.add(category.getName()+"--"+requestStatus.getStatusMessage());
			} else {
				requestStatus = this.validateCategory(category);
				if (requestStatus.isRequestSuccess()) {
					validCategories.add(category);
				} else {
					invalidCategories.add(category.getName()+"--"+requestStatus.getStatusMessage());
				}
				
				// Collections.frequency counts every occurrence, so all copies of a duplicate are
				// rejected, not just the later ones. Two "Region:3" entries drop both.
				if(!ApplicationUtil.isNullOrEmpty(category.getName()) 
						&& Collections.frequency(categoryNames, category.getName()+":"+category.getParentId()) > 1) {
					invalidCategories.add(category.getName()+"--same category name found in the list");
					// A duplicate that failed validation was never in the valid list, so the
					// remove has no effect, but a second message is still added for it.
					validCategories.remove(category);
				}
			}
		}
		List<Category> codeMapCategories = validCategories.stream().filter(category -> category.getCategoryType() == Category.Type.CODESET_MAPPINGS).collect(Collectors.toList());
		List<Category> codesetCategories = validCategories.stream().filter(category -> category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS).collect(Collectors.toList());
		// Starting from failure means a batch with no valid categories reports "Failed to add
		// categories".
		requestStatus.setRequestSuccess(false);
		if (codesetCategories != null && !codesetCategories.isEmpty()) {
			CategoryHelper categoryHelper = new CategoryHelper(this._codeSetManagerUtil.getUserDetails());
			List<CategoryVo> categoryVosList = copyCategorysToCategoryVos(codesetCategories, new ArrayList<>());
			requestStatus = categoryHelper.addCategories(categoryVosList, null, false);
		}
		// When both types are present, the code map result replaces the codeset result, so the
		// final message reflects the code map add only.
		if (codeMapCategories != null && !codeMapCategories.isEmpty()) {
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			requestStatus = mappingCategoryHelper.addCategories(codeMapCategories, null, false);
		}
		
		// The invalid list is attached whenever it is non-empty, so a successful status can still
		// carry rejected entries under INVALID_IDS.
		if (!invalidCategories.isEmpty()) {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			HashMap userObj = new HashMap<>();
			userObj.put("INVALID_IDS", invalidCategories);
			requestStatus.setUserObject(userObj);
		}
		
		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Categories added successfully");
		} else {
			requestStatus.setStatusMessage("Failed to add categories");
		}
		return requestStatus;
	}
	
	/**
	 * Update a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param category Category bean
	 * @return RequestStatus  
	 */
	public RequestStatus updateCategory(Category category) {
		RequestStatus requestStatus = new RequestStatus<>();
		// Ids start at 1, so 0 or a negative id means no category was given.
		if (category.getId() < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Category id is mandatory");
			return requestStatus;
		}
		if (category.getParentId() < 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid parent category id");
			return requestStatus;
		}
		String ammCategoryId = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ? 
				AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		
		String ammCategory = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
				"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// For a top-level category the category itself is the root. Otherwise the root is looked
		// up from the category's own id, not from the parent id.
		int rootCategoryId = category.getParentId() == 0 ? category.getId() : 
			getRootCategoryId(category.getId(), ammCategoryId);
		
		String permissionName = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
				"com.ads.mm.permission.cm.entcds.cats.edit" : "com.ads.mm.permission.cm.codemaps.cats.edit";
		
		// Unlike add, update always checks that the user is assigned to the root category.
		if(!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
				ammCategory, rootCategoryId+"", 
				this._codeSetManagerUtil.getUserDetails().getUserId()) ||
				!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
			return _codeSetManagerUtil.permissionDeniedStatus(permissionName);
		}
		requestStatus = this.validateCategory(category);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		//validated whether the name already exists.
		CategoryVo categoryvo = new CategoryHelper().getCategoryDetails(category.getId()+"");
		// The uniqueness lookup runs only when the name differs from the stored one, ignoring
		// case. Renaming "Abc" to "ABC" skips it.
		if(!(categoryvo.getCategoryName().equalsIgnoreCase(category.getName())) && 
				!(new CategoryHelper().validateCategory(category.getName(), "show", null,category.getParentId()))){
			return new RequestStatus<>(false, category.getName() + " already exists");
		}
		Category.Type categoryType = category.getCategoryType();
		// The codeset helper returns a boolean, which is mapped to a status here. The code map
		// helper returns its own status, and only its message is replaced.
		switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper();
				CategoryVo categoryVo = copyCategoryToCategoryVo(category, new CategoryVo());
				boolean result = categoryHelper.editCategory(categoryVo);
				if (result) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Category updated successfully");
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed to update category");
				}
				break;
			case CODESET_MAPPINGS:
				CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
				CodeMappingCategory codeMappingCategory = copyCategoryToCategoryMappingVo(category, new CodeMappingCategory());
				requestStatus = mappingCategoryHelper.updateCodemapCategory(codeMappingCategory);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category updated successfully");
				} else {
					requestStatus.setStatusMessage("Failed to update category");
				}
				break;
		}
	 return requestStatus; 
	}

	public RequestStatus updateCategories(List<Category> categories) {
		RequestStatus reqSt = new RequestStatus();

		String audituserName = _codeSetManagerUtil.getUserDetails().getUserId();
		String permissionName = "";
		// Every input gets a fresh AuditHistory stamped with the calling user before validation,
		// including entries later rejected.
		categories.stream().forEach(category -> {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setLastModifiedBy(audituserName);
			category.setAuditHistory(auditHistory);
		});
		List<Category> validCat = new ArrayList<Category>();
		List<String> invalidCat = new ArrayList<String>();
		List<String> categoryNames = new ArrayList();
		categories.forEach(cat -> categoryNames.add(cat.getName() + ":" + cat.getParentId()));

		for (Category cat : categories) {
			String ammCategoryId = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String ammCategory = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";

			// top-level categories are their own root
			int rootCategoryId = cat.getParentId() == 0? cat.getId(): getRootCategoryId(cat.getId(),ammCategoryId);
			permissionName = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.edit" : "com.ads.mm.permission.cm.codemaps.cats.edit";
			
		// Access is checked against the root of the category tree, so assignment to a top-level
		// category grants rights to every descendant.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
			{
			if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil, permissionName)) 
			   {
				// The id check sits after the permission checks, so an id below 1 is reported as
				// missing only for users who pass both checks.
				if (cat.getId() < 1) {
					invalidCat.add(cat.getName() + "--Category id is mandatory");
					continue;
				}
				reqSt = (RequestStatus) validateCategory(cat);
				if (reqSt.isRequestSuccess()) {
					validCat.add(cat);
					CategoryVo categoryvo = new CategoryHelper().getCategoryDetails(cat.getId() + "");
					// The stored-name uniqueness check runs only when the name actually changes,
					// so resubmitting a category with its current name is not reported as "already
					// exists". That case records an error but leaves the category in validCat.
					if (!categoryvo.getCategoryName().equalsIgnoreCase(cat.getName())) {
						boolean check = new CategoryHelper().validateCategory(cat.getName(), "show", null,cat.getParentId());
						if (!check) invalidCat.add(cat.getName() + "--already exists");
					}
					if (!ApplicationUtil.isNullOrEmpty(cat.getName())) {
						// categoryNames holds every input as name:parentId, so a count above 1
						// means another entry in the same request targets the same name under the
						// same parent. Both duplicates are dropped from validCat, not just the
						// later one.
						int count = Collections.frequency(categoryNames, cat.getName() + ":" + cat.getParentId());
						if (count > 1) {
							invalidCat.add(cat.getName() + "--same category name found in the list");
							// validCat.remove relies on Category equality; the entry was added a
							// few lines above, so it is removed even when the name clash with the
							// stored category was already recorded.
							validCat.remove(cat);
						}
					}
				} 
				else invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
			} 
		else {
			reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
		}
			} else {
				reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
			}
		}

		List<Category> cMapCategories = validCat.stream().filter(x -> x.getCategoryType() == Category.Type.CODESET_MAPPINGS).collect(Collectors.toList());
		List<Category> codesetCategories = validCat.stream().filter(x -> x.getCategoryType() == Category.Type.ENTERPRISE_CODESETS).collect(Collectors.toList());

		CategoryHelper categoryHelper = null;
		CodeMappingCategoryHelper codemapCategoryHelper = null;
		// Starts the overall status as failed so that an empty validCat yields "Failed to update
		// categories" instead of reusing the success flag from the last validateCategory call.
		reqSt.setRequestSuccess(false);

		if (codesetCategories != null && !codesetCategories.isEmpty()) {
			categoryHelper = new CategoryHelper();
			reqSt = (RequestStatus) categoryHelper.updateCategories(codesetCategories, null, false);
		}
		if (cMapCategories != null && !cMapCategories.isEmpty()) {
			codemapCategoryHelper = new CodeMappingCategoryHelper();
			// When both kinds are present, this result overwrites the codeset result, so the
			// returned status reflects only the code map update.
			reqSt = (RequestStatus) codemapCategoryHelper.updateCategories(cMapCategories, null, false);
			if (reqSt.isRequestSuccess())
				reqSt.setStatusMessage("Categories updated successfully");
		}
		// Rejected entries are reported through INVALID_IDS even when the overall request
		// succeeds, so callers must check the user object as well as the flag.
		if (!invalidCat.isEmpty()) {
			HashMap userObj = new HashMap();
			userObj.put("INVALID_IDS", invalidCat);
			reqSt.setUserObject(userObj);
		}

		// Recomputed after the helper calls so the final message matches the final success flag,
		// whichever update ran last.
		if (reqSt.isRequestSuccess())
			reqSt.setStatusMessage("Categories updated successfully");
		if (!reqSt.isRequestSuccess())
			reqSt.setStatusMessage("Failed to update categories");

		return reqSt;
	}
	
	
	public RequestStatus deleteCategory(com.ads.api.beans.csm.Category.Type catType, int categoryId) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		boolean categortyEleigibleToDelete = false;
		boolean result = false;
		int rootCategoryId = 0;;
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// With categoryId 0 the lookup and root resolution are skipped and rootCategoryId stays 0,
		// so the assignment check runs against "0".
		if(categoryId!=0) {
	     CategoryVo categoryVo = new CategoryHelper().getCategoryDetails(categoryId+"");
	     // An empty name from getCategoryDetails is treated as a nonexistent category and ends the
	     // call before any permission check.
	     if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) return new RequestStatus(false,"Invalid category id");
	     rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		}
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {

		switch (catType) {

		case ENTERPRISE_CODESETS:

			codesetHelper = new CodesetHelper();
			// Deletion is refused while the category still holds codesets or subcategories; the
			// helper decides eligibility from the id string.
			categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage(
						"Category cannot be deleted as it contains codesets or subcategories");

				return reqSt;
			}
			CategoryHelper categoryHelper = new CategoryHelper();
			result = categoryHelper.deleteCategory(categoryId+"");
			if (result) {
				reqSt.setRequestSuccess(true);
				reqSt.setStatusMessage("Category deleted successfully");

			} else {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Failed to delete category");
			}

			break;
		case CODESET_MAPPINGS:

			codesetMapHelper = new CodesetMapHelper();
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage(
						"Category cannot be deleted as it contains codemaps or subcategories");

				return reqSt;
			}
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(categoryId);
			// For code maps the helper's RequestStatus is returned directly, with only the message
			// replaced.
			reqSt = mappingCategoryHelper.deleteCodemapCategory(codeMappingCategory);
			if (reqSt.isRequestSuccess()) {
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setStatusMessage("Failed to delete category");
			}
			
			break;
		}
		
		 } else {
				 reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				}
		  }  else {
			     reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			   }
		return reqSt;
		

	}

	public RequestStatus deleteCategory(com.ads.api.beans.csm.Category.Type catType, int parentCategoryId,
			String categoryName) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		int categoryId = 0;
		boolean categortyEleigibleToDelete = false;

		if (ApplicationUtil.isNullOrEmpty(categoryName)){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("Category name cannot be empty");
			return reqSt;	
		}

		if(parentCategoryId<0){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("Invalid parentCategoryId");
			return reqSt;	
		}
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";

		CategoryHelper categoryHelper = new CategoryHelper();
		// Resolves the id from parent and name through CategoryHelper for both types; this id is
		// used only for the root lookup and the codeset branch.
		categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
		
		// The root is looked up before the id is checked for being positive, so an unknown name
		// reaches the permission checks with whatever root that lookup yields.
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {

		switch (catType) {
		case ENTERPRISE_CODESETS:
			if(categoryId>0){
			codesetHelper = new CodesetHelper();
			categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Category cannot be deleted as it contains codesets or subcategories");
				return reqSt;

			}
			boolean result = categoryHelper.deleteCategory(categoryId+"");
			if (result) {
				reqSt.setRequestSuccess(true);
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Failed to delete category");

			}
			}else{
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Invalid parentCategoryId or categoryName");
				return reqSt;
			}

			break;
		case CODESET_MAPPINGS:
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			// Code map categories are resolved again through their own helper, so this id can
			// differ from categoryId above.
			int mapCategoryId = mappingCategoryHelper.getCategoryId(parentCategoryId,categoryName);
			if(mapCategoryId>0){
			codesetMapHelper = new CodesetMapHelper();
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(mapCategoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Category cannot be deleted as it contains codemaps or subcategories");

				return reqSt;
			}
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(mapCategoryId);
			reqSt = mappingCategoryHelper.deleteCodemapCategory(codeMappingCategory);
			if (reqSt.isRequestSuccess()) {
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setStatusMessage("Failed to delete category");
			}
			}else{
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Invalid parentCategoryId or categoryName");
				return reqSt;
			}
			break;
		}
		 } else {
				 reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				}
		 }  else {
			     reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			   }
		return reqSt;
	}

	public RequestStatus deleteCategories(com.ads.api.beans.csm.Category.Type catType,
			List<Integer> categoryIds) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		boolean categortyEleigibleToDelete = false;
		
		if (ApplicationUtil.isNullOrEmpty(catType)){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("categoryType is mandatory");
			return reqSt;	
		}
		
		List<Integer> validCategoryIds = new ArrayList<Integer>();
		List<Integer> eligibleIds = new ArrayList<Integer>();
		List<String> invalidCategoryIds = new ArrayList<String>();
		List<String> inEligibleIds = new ArrayList<String>();

		// Ids equal to 0 are skipped silently and appear in neither INVALID_IDS nor FAILED_IDS;
		// forEachOrdered keeps the reported lists in input order.
		categoryIds.stream().filter(x-> x!=0).forEachOrdered(categoryId->{
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {
		CategoryVo categoryVo = new CategoryHelper().getCategoryDetails(categoryId+"");
	     // Ids that pass permission but have no stored name are reported as invalid rather than
	     // failed.
	     if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) invalidCategoryIds.add(categoryId+"--Please Provide valid Id");
	     else validCategoryIds.add(categoryId);
		 } else {
			 invalidCategoryIds.add(categoryId+"--Don't have permission to delete");
			}
		  }  else {
			  invalidCategoryIds.add(categoryId+"--Don't have permission to delete");
			    }
		});

		switch (catType) {
		case ENTERPRISE_CODESETS:
			// If no id survives validation, reqSt keeps its default state and the call reports
			// "Failed to delete categories".
			if(validCategoryIds.size()>0) {
			CategoryHelper categoryHelper = new CategoryHelper();
			codesetHelper = new CodesetHelper();

			for (int id : validCategoryIds) {

				categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(id + "");
				
				if(categortyEleigibleToDelete) 
					eligibleIds.add(id);
				else 
					inEligibleIds.add(id+"--Category cannot be deleted either it contains code values or sub categories");
				}
			// Called with eligibleIds even when it is empty, so the result then depends on how the
			// helper treats an empty list.
			reqSt = (RequestStatus) categoryHelper.deleteCategories(eligibleIds);
			}

			break;
		case CODESET_MAPPINGS:
			if(validCategoryIds.size()>0) {
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			codesetMapHelper = new CodesetMapHelper();
			for (int id : validCategoryIds) {
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(id + "");
			
			if(categortyEleigibleToDelete) 
				eligibleIds.add(id);
			else 
				inEligibleIds.add(id+"--Category cannot be deleted either it contains code maps or sub categories");
			}
			reqSt = (RequestStatus) mappingCategoryHelper.deleteCategories(eligibleIds);
			}
			break;
		}
		
		// Both lists are attached whenever either one is non-empty, so callers may see an empty
		// INVALID_IDS or FAILED_IDS list.
		if (!(invalidCategoryIds.isEmpty() && inEligibleIds.isEmpty())) {
			Map userObj = new HashMap();
			userObj.put("INVALID_IDS", invalidCategoryIds);
			userObj.put("FAILED_IDS", inEligibleIds);
			reqSt.setUserObject(userObj);
		}

		if (reqSt.isRequestSuccess()) {
			reqSt.setStatusMessage("Categories deleted successfully");
		} 
		else 
			reqSt.setStatusMessage("Failed to delete categories");

		return reqSt;
	}

	public Category getCategory(com.ads.api.beans.csm.Category.Type catType,
			int categoryId, int fillOptions) throws Exception {
		Category category = null;
		// Ids below 1 are rejected before any lookup; a root below 1 means the id did not resolve
		// to a stored category.
		if (categoryId < 1) throw new Exception("Category id is mandatory");
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		if (rootCategoryId < 1) throw new Exception("Invalid Category Id");
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.view" : "com.ads.mm.permission.cm.codemaps.cats.view";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)){

		switch (catType) {
		
		
		case ENTERPRISE_CODESETS:
			CategoryHelper categoryHelper = new CategoryHelper();
			CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId + "");	
			category = copyCategoryVoToCategory(new com.ads.api.beans.csm.Category(),
					categoryVo);					
			// Codesets are loaded only when the CODE_SETS bit is set in fillOptions; the same
			// flags are passed on to getCodesets.
			boolean fillCodesets = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_SETS.toInt());
			if (fillCodesets) {
				List<Codeset> codesets = getCodesets(categoryId, fillOptions);
				category.setCodesets(codesets);
		       }
			break;
		case CODESET_MAPPINGS:
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(categoryId);
			// Code map categories fill only name and description; fillOptions has no effect for
			// this type.
			CodeMappingCategory codemapCategory = mappingCategoryHelper.getCodemapCategoryNameandDesc(codeMappingCategory);
			category = copyCodeMappingCategoryToCategory(
			new com.ads.api.beans.csm.Category(), codemapCategory);
			break;
		}
		return category;
		 } else {
			 // Denial is raised as an exception here, unlike the update and delete methods, which
			 // return a status.
			 throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
			    }
	         }else {
		         throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
	          }
	}
    
    /**
     * Looks up a category by parent id and name, checks that the user may view it, and returns its
     * details. Throws if the name is null or empty, if no category matches, or if access is
     * denied.
     */
    public Category getCategory(Category.Type categoryType, int parentCategoryId, String categoryName) throws Exception {
        if (ApplicationUtil.isNullOrEmpty(categoryName))
            throw new Exception("Category name is mandatory");
        int categoryId = 0;
        switch (categoryType) {
            case ENTERPRISE_CODESETS:
                CategoryHelper categoryHelper = new CategoryHelper();
                categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
                break;
            case CODESET_MAPPINGS:
                CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
                categoryId = mappingCategoryHelper.getCategoryId(parentCategoryId, categoryName);
                break;
        }
        // Zero from the lookup means no category with this name exists under the given parent.
        if (categoryId == 0)
            throw new Exception("Invalid ParentId or Category Name");
        Category category = null;
        String ammCategoryId = categoryType == Category.Type.ENTERPRISE_CODESETS ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        String ammCategory = categoryType == Category.Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
        // Access is granted per root category, so the matched category is first resolved to its
        // root before the assignment check.
        int rootCategoryId = getRootCategoryId(categoryId, ammCategoryId);
        String permissionName = categoryType == Category.Type.ENTERPRISE_CODESETS ? "com.ads.mm.permission.cm.entcds.cats.view"
                : "com.ads.mm.permission.cm.codemaps.cats.view";
        // Both conditions are required: the user must be assigned to the root category and must
        // hold the view permission for this category type.
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, ammCategory, rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, permissionName))
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
        switch (categoryType) {
            case ENTERPRISE_CODESETS:
                CategoryVo categoryDetails = new CategoryHelper().getCategoryDetails(categoryId + "");
                category = copyCategoryVoToCategory(new Category(), categoryDetails);
                break;
            case CODESET_MAPPINGS:
                CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
                // The mapping category id is looked up again here by parent and name, and it
                // resolves to the same id found above.
                int mapCategoryId = mappingCategoryHelper.getCategoryId(parentCategoryId, categoryName);
                CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
                codeMappingCategory.setCategoryId(mapCategoryId);
                CodeMappingCategory codemapCategory = mappingCategoryHelper.getCodemapCategoryNameandDesc(codeMappingCategory);
                category = copyCodeMappingCategoryToCategory(new Category(), codemapCategory);
                break;

        }
        return category;
    }
    
    /**
     * Returns the categories the user may view among the given ids. Ids whose root cannot be
     * resolved, or that the user may not view, are dropped silently. Codesets are attached only
     * for enterprise codeset categories and only when the CODE_SETS fill option is set.
     */
    public List<Category> getCategories(Category.Type categoryType, List<Integer> categoryIds, int fillOptions) throws Exception {
        List<Category> categories = null;
        List<Integer> validCategoryIds = new ArrayList<>();
        categoryIds.forEach(id -> {
            String categoryId = categoryType == Category.Type.ENTERPRISE_CODESETS ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                    : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
            String category = categoryType == Category.Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
            int rootCategoryId = getRootCategoryId(id, categoryId);
            // A root id of zero means the category does not resolve, so the id is skipped instead
            // of failing the whole call.
            if (rootCategoryId > 0) {
                String permissionKey = categoryType == Category.Type.ENTERPRISE_CODESETS ? "com.ads.mm.permission.cm.entcds.cats.view"
                        : "com.ads.mm.permission.cm.codemaps.cats.view";
                if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, category, rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                        && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, permissionKey)) {
                    validCategoryIds.add(id);
                }
            }
        });
        // The call fails only when no id survives the checks. If at least one is valid, the rest
        // are dropped without any error.
        if (validCategoryIds.isEmpty()){
            throw new Exception("Given categoryIds don't have permission or invalid.");
        }
        switch (categoryType) {
            case ENTERPRISE_CODESETS:
                CategoryHelper categoryHelper = new CategoryHelper();
                categories = categoryHelper.getCategories(validCategoryIds);
                // The fill options are treated as bit flags, and each option is tested on its own.
                boolean fillCodesets = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_SETS.toInt());
                if (categories != null && !categories.isEmpty() && fillCodesets){
                    HashMap<Integer, List<Codeset>> codesetsByCategoryIds = getCodesetsByCategoryIds(validCategoryIds, fillOptions);
                    if(codesetsByCategoryIds != null && !codesetsByCategoryIds.isEmpty()){
                        // Categories that have no codesets in the result keep whatever codesets
                        // they already had. An empty list is never set.
                        categories.stream().forEach((Category category) -> {
                            List<Codeset> codesets = codesetsByCategoryIds.get(category.getId());
                            if(codesets != null && !codesets.isEmpty())
                               category.setCodesets(codesets);
                        });
                    }
                }
                break;
            case CODESET_MAPPINGS:
                CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
                categories = mappingCategoryHelper.getCategories(validCategoryIds);
                break;
        }
        // This second check catches ids that passed the permission step but for which the helper
        // returned no rows.
        if(categories.isEmpty()){
           throw new Exception("Given category ids are invalid.");
        }
        return categories;
    }
    
    /**
     * Returns codesets grouped by category id. Code values are loaded only with the CODE_VALUES
     * option and the code view permission.
     */
    public HashMap<Integer, List<Codeset>> getCodesetsByCategoryIds(List<Integer> categoryIds, int fillOptions) {
        boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
        // Extended properties are passed on as requested and are not gated by the code view
        // permission.
        boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
        // Code values are only loaded when the user may view them
        if (fillCodeValues && !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
            fillCodeValues = false;
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        return codesetHelper.getCodesetsByCategoryIds(categoryIds, fillCodeValues, fillExtendedProps);
    }
    
    public HashMap<Integer, List<Codeset>> getCodesets(List<Integer> categoryIds) {
        return null;
    }
    
    public HashMap<Integer, List<CSMMapping>> getCodeMaps(List<Integer> categoryIds) {
        return null;
    }
    
    public HashMap<Integer, List<CodeValue>> getCodeValues(List<Integer> categoryIds) {
        return null;
    }
    
    /**
     * Same lookup and access checks as getCategory, but it returns only the id and loads no
     * details.
     */
    public int getCategoryId(Category.Type categoryType, int parentCategoryId, String categoryName) throws Exception {
        if (ApplicationUtil.isNullOrEmpty(categoryName)) {
            throw new Exception("Category name is mandatory");
        }
        int categoryId = 0;
        switch (categoryType) {
            case ENTERPRISE_CODESETS:
                CategoryHelper categoryHelper = new CategoryHelper();
                categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
                break;
            case CODESET_MAPPINGS:
                CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
                categoryId = mappingCategoryHelper.getCategoryId(parentCategoryId, categoryName);
                break;
        }
        if (categoryId == 0)
            throw new Exception("Invalid ParentId or Category Name");
        String ammCategoryId = categoryType == Category.Type.ENTERPRISE_CODESETS ? AMMObjectTypes.CSM_CODESET_CATEGORY_ID
                : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
        String ammCategory = categoryType == Category.Type.ENTERPRISE_CODESETS ? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
        int rootCategoryId = getRootCategoryId(categoryId, ammCategoryId);
        String permissionName = categoryType == Category.Type.ENTERPRISE_CODESETS ? "com.ads.mm.permission.cm.entcds.cats.view"
                : "com.ads.mm.permission.cm.codemaps.cats.view";
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, ammCategory, rootCategoryId + "", 
                _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, permissionName)) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
        }
        return categoryId;
    }
    
    /**
     * Adds one codeset after validation, a create permission check on its root category, and a
     * duplicate name check. If saveCodeValues is set and the codeset carries code values, they are
     * added under the new codeset id. A failure there still leaves the codeset in place.
     */
    public RequestStatus addCodeset(Codeset codeset, boolean saveCodeValues) {
        RequestStatus requestStatus = null;
        RequestStatus cvRequestStatus = null;
        requestStatus = validateCodeset(codeset, "ADD");
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }
        // A root id of zero means the codeset's category does not exist.
        int categoryId = getRootCategoryId(codeset.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryId == 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + codeset.getCategoryId() + " does not exist's");
            return requestStatus;
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.create");
        }
        // The name is trimmed before the duplicate check, so names that differ only by surrounding
        // whitespace count as the same.
        codeset.setName(codeset.getName().trim());
        CodesetVo codesetVo = copyCodesetToCodesetVo(codeset, new CodesetVo(), false, true);
        CodesetHelper codesetHelper = new CodesetHelper();
        // An empty old name is used because this is an add, so there is no previous name to
        // exclude from the duplicate check.
        String oldCodesetName = "";
        requestStatus = codesetHelper.checkForDuplicates(codesetVo.getCodesetName(), codesetVo.getCategoryId(), "show", oldCodesetName);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset name already exists in the current category");
            return requestStatus;
        }
        requestStatus = codesetHelper.addCodeset(codesetVo, codeset.getCategoryId() + "");
        if (requestStatus.isRequestSuccess() && saveCodeValues) {
            List<CodeValue> codeValues = codeset.getCodeValues();
            if (codeValues != null && !codeValues.isEmpty()) {
                // On success the helper's user object holds the new codeset id as a String. It is
                // parsed here and stamped onto every code value before they are saved.
                String codesetId = (String) requestStatus.getUserObject();
                codeValues.forEach(codeValue -> {
                    codeValue.setCodesetId(Integer.parseInt(codesetId));
                });
                cvRequestStatus = addCodeValues(codeValues, false);
                if (cvRequestStatus.isRequestSuccess()) {
                    requestStatus.setStatusMessage("Codeset and codevalue added successfully");
                    // On both the success and failure paths, the code value result's user object
                    // replaces the codeset result's user object.
                    requestStatus.setUserObject(cvRequestStatus.getUserObject());
                    return requestStatus;
                } else {
                    requestStatus.setStatusMessage("Codeset added successfully and Failed to add codevalue");
                    requestStatus.setUserObject(cvRequestStatus.getUserObject());
                    return requestStatus;
                }
            }

        }
        if (requestStatus.isRequestSuccess())
            requestStatus.setStatusMessage("Codeset added successfully");
        else
            requestStatus.setStatusMessage("Failed to add the codeset");
        return requestStatus;
    }
    
    /**
     * Adds a batch of codesets. Each codeset that fails validation, category, permission or
     * duplicate checks is recorded in FAILED_IDS, and the others are inserted together. Code
     * values are saved afterwards, matched to the new codesets by name and category.
     */
    public RequestStatus addCodesets(List<Codeset> codesets, boolean saveCodeValues) {
        if (codesets == null || codesets.isEmpty()){
            return new RequestStatus<>(false, "Codeset list cannot be empty or null");
        }
        List<CodesetVo> codesetVos = new ArrayList<>();
        List<Codeset> codesetList = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        RequestStatus requestStatus = new RequestStatus<>();
        RequestStatus cvRequestStatus = new RequestStatus<>();
        CodesetHelper codesetHelper = new CodesetHelper();
        // Keys of the form "lowercase name:category id" already queued in this batch
        List<String> codesetNames = new ArrayList<String>();
        String oldCodesetName = "";
        for (Codeset codeset : codesets) {
            requestStatus = validateCodeset(codeset, "ADD");
            if (!requestStatus.isRequestSuccess()) {
                // Each failure entry has the form "<name or category id> - <reason>".
                failedIds.add(codeset.getName() + " - " + requestStatus.getStatusMessage());
                continue;
            }
            int categoryId = getRootCategoryId(codeset.getCategoryId(), AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (categoryId == 0) {
                failedIds.add(codeset.getCategoryId() + " - does not exist's");
                continue;
            } else {
                if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                        _codeSetManagerUtil.getUserDetails().getUserId())
                        || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.create")) {
                    failedIds.add(codeset.getCategoryId() + " - "
                            + _codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.create"));
                    continue;
                }
            }
            codeset.setName(codeset.getName().trim());
            // The database duplicate check runs before the in-batch check. A name already stored
            // is therefore reported as existing in the category, even if it also repeats within
            // the batch.
            RequestStatus checkForDuplicates = codesetHelper.checkForDuplicates(codeset.getName(), String.valueOf(codeset.getCategoryId()), "show", oldCodesetName);
            if (!checkForDuplicates.isRequestSuccess()) {
                failedIds.add(codeset.getName() + " - Codeset name already exists in the current category");
            } else if (codesetNames.contains(codeset.getName().toLowerCase() + ":" + codeset.getCategoryId())) {
                failedIds.add(codeset.getName() + " - Same codeset name found in the category id" + codeset.getCategoryId());
                codesetVos.remove(copyCodesetToCodesetVo(codeset, new CodesetVo(), false, true));
            } else {
                codesetVos.add(copyCodesetToCodesetVo(codeset, new CodesetVo(), false, true));
                codesetList.add(codeset);
                codesetNames.add(codeset.getName().toLowerCase() + ":" + codeset.getCategoryId());
            }
        }
        // When every codeset was rejected, no insert is attempted and the status is marked failed.
        // The message then becomes "Failed to add the codeset(s)".
        if (codesetVos.size() > 0) {
            requestStatus = codesetHelper.addCodeSets(codesetVos, null, false);
        } else {
            requestStatus.setRequestSuccess(false);
        }
        if (failedIds.size() > 0) {
            HashMap userObject = new HashMap<>();
            userObject.put("FAILED_IDS", failedIds);
            requestStatus.setUserObject(userObject);
        }
        if (requestStatus.isRequestSuccess() && saveCodeValues) {
            List<CodeValue> codeValuesList = new ArrayList<>();
            // The id map is keyed by "name:category id" using the trimmed name in its original
            // case, not the lowercased key used for batch duplicates.
            Map<String, Integer> codesetIdsMap = codesetHelper.getCodesetIdsMap(codesetList);
            codesetList.forEach(codeset -> {
                List<CodeValue> codeValues = codeset.getCodeValues();
                if (codeValues != null && !codeValues.isEmpty()) {
                    List<CodeValue> filledCodeValues = new ArrayList<>();
                    // A codeset with no entry in the map contributes no code values. Its values
                    // are skipped silently.
                    if(codesetIdsMap.get(codeset.getName() + ":" + codeset.getCategoryId()) != null){
                        int newCodesetId = codesetIdsMap.get(codeset.getName() + ":" + codeset.getCategoryId());
                        codeset.setId(newCodesetId);
                        // Each code value is copied into a new CodeValue carrying the new codeset
                        // id, so the caller's objects do not get that id. Only the fields listed
                        // here are copied.
                        codeValues.stream().map((CodeValue codeValue) -> {
                            CodeValue cv = new CodeValue();
                            cv.setName(codeValue.getName());
                            cv.setValue(codeValue.getValue());
                            cv.setCodesetId(codeset.getId());
                            cv.setDescription(codeValue.getDescription());
                            cv.setAuditHistory(codeValue.getAuditHistory());
                            cv.setSystemId(codeValue.getSystemId());
                            cv.setSystemName(codeValue.getSystemName());
                            cv.setSystemEnvironmentName(codeValue.getSystemEnvironmentName());
                            cv.setDeleteFlag(codeValue.isDeleteFlag());
                            cv.setActive(codeValue.isActive());
                            cv.setStartDate(codeValue.getStartDate());
                            cv.setEndDate(codeValue.getEndDate());
                            cv.setUserDefinedField1(codeValue.getUserDefinedField1());
                            cv.setUserDefinedField2(codeValue.getUserDefinedField2());
                            cv.setUserDefinedField3(codeValue.getUserDefinedField3());
                            cv.setUserDefinedField4(codeValue.getUserDefinedField4());
                            cv.setUserDefinedField5(codeValue.getUserDefinedField5());
                            cv.setUserDefinedField6(codeValue.getUserDefinedField6());
                            cv.setUserDefinedField7(codeValue.getUserDefinedField7());
                            cv.setUserDefinedField8(codeValue.getUserDefinedField8());
                            cv.setUserDefinedField9(codeValue.getUserDefinedField9());
                            cv.setUserDefinedField10(codeValue.getUserDefinedField10());
                            return cv;
                        }).forEachOrdered(cv -> filledCodeValues.add(cv));
                    }
                    codeValuesList.addAll(filledCodeValues);
                }
            });
            if (!codeValuesList.isEmpty()){
                cvRequestStatus = addCodeValues(codeValuesList, false);
            }
            if (cvRequestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Codeset(s) and codevalue(s) added successfully");
                if (requestStatus.getUserObject() != null && cvRequestStatus.getUserObject() != null) {
                    // Both user objects are cast to HashMap. The code value result's INVALID_IDS
                    // list is merged into the map that already holds FAILED_IDS.
                    HashMap map = (HashMap) requestStatus.getUserObject();
                    HashMap Invalid = (HashMap) cvRequestStatus.getUserObject();
                    map.put("INVALID_IDS", Invalid.get("INVALID_IDS"));
                    requestStatus.setUserObject(map);
                } else if (cvRequestStatus.getUserObject() != null) {
                    requestStatus.setUserObject(cvRequestStatus.getUserObject());
                }
                return requestStatus;
            } else {
                requestStatus.setStatusMessage("Codeset(s) added successfully and Failed to add the codevalues");
                if (requestStatus.getUserObject() != null && cvRequestStatus.getUserObject() != null) {
                    HashMap map = (HashMap) requestStatus.getUserObject();
                    HashMap Invalid = (HashMap) cvRequestStatus.getUserObject();
                    map.put("INVALID_IDS", Invalid.get("INVALID_IDS"));
                    requestStatus.setUserObject(map);
                } else if (cvRequestStatus.getUserObject() != null) {
                    requestStatus.setUserObject(cvRequestStatus.getUserObject());
                }
                return requestStatus;
            }
        } else if (requestStatus.isRequestSuccess())
            requestStatus.setStatusMessage("Codeset(s) added successfully");
        else
            requestStatus.setStatusMessage("Failed to add the codeset(s)");
        return requestStatus;
    }

    /**
     * Updates one codeset. Checks run from cheap to costly: id, field validation, existence,
     * permission, lock and state, then name uniqueness. Each failure returns at once with its own
     * message.
     */
    public RequestStatus updateCodeset(Codeset codeset) {
        RequestStatus requestStatus = new RequestStatus<>();
        if (codeset.getId() < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset id is mandatory");
            return requestStatus;
        }
        requestStatus = validateCodeset(codeset, "UPDATE");
        if (!requestStatus.isRequestSuccess()) {
            return requestStatus;
        }
        // A result of 0 means the codeset id does not exist. Any other value is the root category
        // that the permission check is made against.
        int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId == 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset id " + codeset.getId() + " does not exist's");
            return requestStatus;
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.edit");
        }
        // The name is trimmed before the duplicate check, so "Foo " and "Foo" count as the same
        // name.
        codeset.setName(codeset.getName().trim());
        Codeset existCodeset = null;
        try {
            // The category is always taken from the stored codeset, never from the request, so an
            // update cannot move a codeset into another category.
            existCodeset = getCodeset(codeset.getId(), 0);
            codeset.setCategoryId(existCodeset.getCategoryId());
        } catch (Exception ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        if (existCodeset.isLocked()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("You cannot update the locked codeset");
            return requestStatus;
        }
        // Published codesets, PASSIVE (archived) ones and RETIRE ones are read-only here.
        if (existCodeset.isPublished() || existCodeset.getStatus() == APIConstants.Status.PASSIVE || existCodeset.getStatus() == APIConstants.Status.RETIRE) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("You cannot update the given codeset(s) as some of them are retired/archived/published");
            return requestStatus;
        }
        CodesetVo codesetVo = copyCodesetToCodesetVo(codeset, new CodesetVo(), false, true);
        CodesetHelper codesetHelper = new CodesetHelper();
        // EDIT mode with the stored name lets a codeset keep its own name; only a clash with
        // another codeset in the same category fails.
        requestStatus = codesetHelper.checkForDuplicates(codesetVo.getCodesetName(), codesetVo.getCategoryId(), "EDIT", existCodeset.getName());
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset name is already exists in the current category");
            return requestStatus;
        }
        requestStatus = codesetHelper.editCodeset(codesetVo);
        if (!requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to update the codeset");
        }
        return requestStatus;
    }

    /**
     * Batch update. Each codeset is checked with the same rules as updateCodeset, but a failure
     * skips only that item. All items that pass go to one updateCodesets call, and the rejections
     * are returned in the user object.
     */
    public RequestStatus updateCodesets(List<Codeset> codesets) {
        if (codesets == null || codesets.isEmpty()) {
            return new RequestStatus<>(false, "Codeset list cannot be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus<>();
        CodesetHelper codesetHelper = null;
        List<CodesetVo> validCodesets = new ArrayList<>();
        List<String> inValidIds = new ArrayList<>();
        List<String> failedIds = new ArrayList<>();
        List<String> lockedIds = new ArrayList<>();
        // One helper serves both the per-item duplicate checks and the final batch update.
        codesetHelper = new CodesetHelper();
        for (Codeset codeset : codesets) {
            if (codeset.getId() < 1) {
                // The reason strings have the form "<id> - <reason>". For example, id 0 gives "0 -
                // Codeset id is mandatory".
                inValidIds.add(codeset.getId() + " - Codeset id is mandatory");
                continue;
            }
            requestStatus = validateCodeset(codeset, "UPDATE");
            if (!requestStatus.isRequestSuccess()) {
                inValidIds.add(codeset.getId() + " - " + requestStatus.getStatusMessage());
                continue;
            }
            int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
            if (categoryId == 0) {
                inValidIds.add(codeset.getId() + " - does not exist's");
                continue;
            }
            if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                    || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.edit")) {
                failedIds.add(codeset.getId() + " - " + _codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.edit"));
                continue;
            }
            codeset.setName(codeset.getName().trim());
            Codeset existCodeset = null;
            try {
                existCodeset = getCodeset(codeset.getId(), 0);
                codeset.setCategoryId(existCodeset.getCategoryId());
            } catch (Exception ex) {
                LOGGER.error(ex);
                // Here only the exception message is recorded, without the id prefix.
                inValidIds.add(ex.getMessage());
                continue;
            }
            if (existCodeset != null && existCodeset.isLocked()) {
                lockedIds.add(codeset.getId() + " - You cannot update the locked codeset");
                continue;
            }
            if (existCodeset.isPublished() || existCodeset.getStatus() == APIConstants.Status.PASSIVE || existCodeset.getStatus() == APIConstants.Status.RETIRE) {
                failedIds.add(codeset.getId() + " - You cannot update the given codeset(s) as some of them are retired/archived/published");
                continue;
            }
            CodesetVo codesetVo = copyCodesetToCodesetVo(codeset, new CodesetVo(), false, true);
            requestStatus = codesetHelper.checkForDuplicates(codesetVo.getCodesetName(), codesetVo.getCategoryId(), "EDIT", existCodeset.getName());
            if (!requestStatus.isRequestSuccess()) {
                failedIds.add(codeset.getId() + " - Codeset name is already exists");
                continue;
            }
            validCodesets.add(codesetVo);
        }
        // Nothing is written unless at least one codeset passed every check.
        if (!validCodesets.isEmpty()) {
            requestStatus = codesetHelper.updateCodesets(validCodesets);
        } else {
            // requestStatus still holds the result of the last check in the loop, so success is
            // forced to false here.
            requestStatus.setRequestSuccess(false);
        }
        // The user object is set only when something was rejected. It holds all three lists, even
        // the empty ones.
        if (lockedIds.size() > 0 || failedIds.size() > 0 || inValidIds.size() > 0) {
            Map<String, Object> userObject = new HashMap<>();
            userObject.put("LOCKED_CODESET_IDS", lockedIds);
            userObject.put("FAILED_IDS", failedIds);
            userObject.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObject);
        }
        // The status message from the helper is always replaced by a generic one. Per-item detail
        // reaches the caller only through the user object.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Codeset(s) updated successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to update the codeset(s)");
        }
        return requestStatus;
    }

    /**
     * Deletes one codeset. With ALL_VERSIONS every version is removed; with any other mode only
     * the current version is.
     */
    public RequestStatus deleteCodeset(int codesetId, APIConstants.VersionMode versionMode) {
        RequestStatus requestStatus = new RequestStatus<>();
        if (codesetId < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset id " + codesetId + " is Invalid");
            return requestStatus;
        }
        int categoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId == 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset id " + codesetId + " does not exist's");
            return requestStatus;
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
        }
        Codeset codeset = null;
        try {
            codeset = getCodeset(codesetId, 0);
        } catch (Exception ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        if (codeset.isLocked()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("You cannot delete locked codeset");
            return requestStatus;
        }
        if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("You cannot delete the given codeset(s) as some of them are published/archive/retired");
            return requestStatus;
        }

        CodesetHelper codesetHelper = new CodesetHelper();
        // A result of "0" means the codeset is not referenced as a release object. Any other value
        // blocks the delete.
        String flag = new MappingHelper().isMapIdPermitToDelete(String.valueOf(codesetId), "CS");
        if (!flag.equals("0")) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Codeset can't be deleted as it is used as Release Object");
            return requestStatus;
        }
        // When this returns true, the delete is refused, because codes of this codeset are used in
        // a mapping specification.
        boolean flag1 = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codesetId));
        if (flag1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Cannot delete codeset as codes are used in mapping specification");
            return requestStatus;
        }
        CategoryHelper categoryHelper = new CategoryHelper();
        if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
            // When this returns false, the delete is refused, because published versions exist.
            // This check runs only for ALL_VERSIONS.
            boolean flag2 = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codesetId));
            if (!flag2) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codeset contain published Codesets, You cannot delete published codesets");
                return requestStatus;
            }
            boolean result = categoryHelper.deleteCodeset(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId()));
            requestStatus.setRequestSuccess(result);
        } else {
            // For the current version the helper's own status is used. The message is replaced
            // below.
            requestStatus = categoryHelper.deleteCodesetCurrentVer(String.valueOf(codesetId), String.valueOf(codeset.getCategoryId()));
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Codeset deleted successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to delete the codeset");
        }
        return requestStatus;
    }

    /**
     * Deletes every eligible codeset in one category. Unlike deleteCodeset, this takes a category
     * id. Ineligible codesets are skipped and reported, and all remaining names go to one
     * deleteMultiCodesets call.
     */
    public RequestStatus deleteCodesets(int categoryId, APIConstants.VersionMode versionMode) {
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus requestStatus = new RequestStatus<>();
        JSONObject hmOfCurrentVersion = new JSONObject();
        JSONObject hmOfAllVersions = new JSONObject();
        JSONArray listOfCurrentVersion = new JSONArray();
        JSONArray listOfAllVersions = new JSONArray();
        List<String> failedIds = new ArrayList<>();
        List<String> lockedIds = new ArrayList<>();
        if (categoryId < 1) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
            return requestStatus;
        }
        // The lookup uses the category object type, because the id here belongs to a category, not
        // a codeset.
        int rootCategoryId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (rootCategoryId == 0) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Category id " + categoryId + " does not exist's");
            return requestStatus;
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
        }
        try {
            List<CodesetVo> codesetVos = codesetHelper.getCodesetsByCategoryId(String.valueOf(categoryId));
            // An empty category is reported as a failure, not as a successful delete of nothing.
            if (codesetVos.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codesets are not found in given category id");
                return requestStatus;
            }
            List<Codeset> codesetList = copyCodesetsVoToCodesets(codesetVos);
            for (Codeset codeset : codesetList) {
                if (codeset.isLocked()) {
                    lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                    continue;
                }
                // PASSIVE is not rejected here. Archived codesets may still be deleted when all
                // versions are removed, as the next check shows.
                if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                    continue;
                }
                // An archived codeset cannot have only its current version deleted.
                if (versionMode != APIConstants.VersionMode.ALL_VERSIONS && codeset.getStatus() == APIConstants.Status.PASSIVE) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                    continue;
                }
                    String flag = new MappingHelper().isMapIdPermitToDelete(String.valueOf(codeset.getId()), "CS");
                    if (!flag.equals("0")) {
                        failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                        continue;
                    }
                    boolean flag1 = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                    if (flag1) {
                        failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                        continue;
                    }
                if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                    boolean flag2 = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                    if (!flag2) {
                        failedIds.add(codeset.getId() + " - Codeset contain published codesets, You cannot delete Published codesets");
                        continue;
                    }
                    // Codesets are passed to the delete by name, not by id.
                    listOfAllVersions.put(codeset.getName());
                } else {
                    listOfCurrentVersion.put(codeset.getName());
                }
            }
            // The payload maps the category id to the list of names. For example, category 12 with
            // two eligible codesets gives {"12":["A","B"]}. An empty list is left out, so that map
            // stays "{}".
            if (listOfCurrentVersion.length() > 0) {
                hmOfCurrentVersion.put(String.valueOf(categoryId), listOfCurrentVersion);
            }
            if (listOfAllVersions.length() > 0) {
                hmOfAllVersions.put(String.valueOf(categoryId), listOfAllVersions);
            }
            // When no codeset is eligible, no delete is called. requestStatus then stays the one
            // created at the start of the method.
            if (hmOfCurrentVersion.length() > 0 || hmOfAllVersions.length() > 0) {
                requestStatus = codesetHelper.deleteMultiCodesets(hmOfAllVersions.toString(), hmOfCurrentVersion.toString());
            }
            // Unlike updateCodesets, there is no INVALID_IDS list here, because every codeset
            // comes from the category itself.
            if (lockedIds.size() > 0 || failedIds.size() > 0) {
                Map<String, Object> userObject = new HashMap<>();
                userObject.put("LOCKED_CODESET_IDS", lockedIds);
                userObject.put("FAILED_IDS", failedIds);
                requestStatus.setUserObject(userObject);
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (DaoException | JSONException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return requestStatus;
    }

    /**
     * Deletes the named codesets of one category. The caller needs both the delete permission and
     * an assignment to the root category. Names are matched case-insensitively, and names with no
     * match come back as INVALID_CODESET_NAMES instead of failing the call.
     */
    public RequestStatus deleteCodesets(int categoryId, List<String> codesetNames, APIConstants.VersionMode versionMode) {
        RequestStatus requestStatus = new RequestStatus();
        JSONObject hmOfCurrentVersion = new JSONObject();
        JSONObject hmOfAllVersions = new JSONObject();
        JSONArray listOfCurrentVersion = new JSONArray();
        JSONArray listOfAllVersions = new JSONArray();

        List<String> lockedIds = new ArrayList();
        List<String> failedIds = new ArrayList();
        try {
            if (categoryId < 1) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category id " + categoryId + " is Invalid");
                return requestStatus;
            }
            // A result of 0 means the category does not resolve, so nothing past this point runs
            // for it.
            int rootCategoryId = this.getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
            if (rootCategoryId == 0) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Category id " + categoryId + " does not exist's");
                return requestStatus;
            }
            if ((!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
                    _codeSetManagerUtil.getUserDetails().getUserId()))
                    || (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete"))) {
                return this._codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.delete");
            }
            // The name list is checked only after the permission check, so a caller without rights
            // gets a permission denial even when the list is empty.
            if (codesetNames == null || codesetNames.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codeset names list cannot be empty or null");
                return requestStatus;
            }
            CodesetHelper codesetHelper = new CodesetHelper();
            List<CodesetVo> codesetVos = codesetHelper.getCodesetsByCategoryId(String.valueOf(categoryId));
            if (codesetVos.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codesets are not found in the given category id");
                return requestStatus;
            }
            List<Codeset> codesetList = copyCodesetsVoToCodesets(codesetVos);
            List<Codeset> codesetObjects = new ArrayList();
            codesetNames.stream().map((codesetName) -> {
                Codeset codesetObject = new Codeset();
                codesetObject.setName(codesetName);
                return codesetObject;
            }).forEachOrdered((codesetObject) -> {
                codesetObjects.add(codesetObject);
            });
            // This keeps the stored codesets whose name equals any requested name, ignoring case.
            // A requested "abc" therefore selects a stored "ABC", and every stored codeset with
            // that name if there are several.
            List<Codeset> matchCodeset = codesetList.stream().filter(e -> codesetObjects.stream().map(Codeset::getName).anyMatch(codesetName -> codesetName.equalsIgnoreCase(e.getName()))).collect(Collectors.toList());
            if (matchCodeset.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Invalid Combinations of category id " + categoryId + " and  codesetNames " + codesetNames);
                return requestStatus;
            }
            // These are the requested names that matched nothing. distinct() drops exact repeats
            // only, so "x" and "X" are both reported.
            List<Codeset> nonMatchCodeset = codesetObjects.stream().filter(e -> matchCodeset.stream().map(Codeset::getName).noneMatch(codesetName -> codesetName.equalsIgnoreCase(e.getName()))).collect(Collectors.toList());
            List<String> nonMatchcodesetNames = nonMatchCodeset.stream().map(Codeset::getName).distinct().collect(Collectors.toList());

            // Checks run in a fixed order and the first one that fails decides the message, so
            // each codeset lands in at most one list. Locked codesets go to lockedIds; every other
            // rejection goes to failedIds.
            for (Codeset codeset : matchCodeset) {
                if (codeset.isLocked()) {
                    lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                    continue;
                }
                if ((codeset.isPublished()) || (codeset.getStatus() == APIConstants.Status.RETIRE)) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/retired");
                    continue;
                }
                // Archived (PASSIVE) codesets may be deleted only when all versions are being
                // removed.
                if ((versionMode != APIConstants.VersionMode.ALL_VERSIONS) && (codeset.getStatus() == APIConstants.Status.PASSIVE)) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset is archive");
                    continue;
                }

                String flag = new MappingHelper().isMapIdPermitToDelete(String.valueOf(codeset.getId()), "CS");
                // Any result other than "0" blocks the delete.
                if (!flag.equals("0")) {
                    failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                    continue;
                }
                boolean flag1 = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                // A true result blocks the delete, as the message attached to it shows, despite
                // the method's name.
                if (flag1) {
                    failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                    continue;
                }

                if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                    // A false result here blocks the delete.
                    boolean flag2 = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                    if (!flag2) {
                        failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                        continue;
                    }
                    // The names go to one of two lists, chosen by versionMode, and are sent below
                    // as JSON objects keyed by category id, for example {"12":["A","B"]}.
                    listOfAllVersions.put(codeset.getName());
                } else {
                    listOfCurrentVersion.put(codeset.getName());
                }
            }
            if (listOfCurrentVersion.length() > 0) {
                hmOfCurrentVersion.put(String.valueOf(categoryId), listOfCurrentVersion);
            }
            if (listOfAllVersions.length() > 0) {
                hmOfAllVersions.put(String.valueOf(categoryId), listOfAllVersions);
            }

            // If nothing passed the checks, no delete is sent and requestStatus keeps its default
            // success flag. The message chosen below then depends entirely on that default.
            if ((hmOfCurrentVersion.length() > 0) || (hmOfAllVersions.length() > 0)) {
                requestStatus = new CodesetHelper().deleteMultiCodesets(hmOfAllVersions.toString(), hmOfCurrentVersion.toString());
            }

            // The user object is attached even when the delete succeeded, so a partial success
            // still carries the per-item reasons.
            if (lockedIds.size() > 0 || failedIds.size() > 0 || nonMatchcodesetNames.size() > 0) {
                HashMap userObject = new HashMap();
                userObject.put("LOCKED_CODESET_IDS", lockedIds);
                userObject.put("FAILED_IDS", failedIds);
                userObject.put("INVALID_CODESET_NAMES", nonMatchcodesetNames);
                requestStatus.setUserObject(userObject);
            }

            // The final message reflects only the success flag, not whether any items were
            // rejected.
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete the codeset(s)");
            }

        } catch (DaoException | JSONException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return requestStatus;
    }

    /**
     * Deletes codesets by id, each checked on its own; a permission or state failure on one id is
     * recorded and the loop moves on, so one call can delete some and reject others. The category
     * key sent to the delete comes from each codeset, so the ids may span several categories.
     */
    public RequestStatus deleteCodesets(List<Integer> codesetIds, APIConstants.VersionMode versionMode) {
        CodesetHelper codesetHelper = new CodesetHelper();
        RequestStatus requestStatus = new RequestStatus();
        JSONObject hmOfCurrentVersion = new JSONObject();
        JSONObject hmOfAllVersions = new JSONObject();
        JSONArray listOfCurrentVersion = new JSONArray();
        JSONArray listOfAllVersions = new JSONArray();
        List<String> lockedIds = new ArrayList();
        List<String> failedIds = new ArrayList();
        try {
            if (codesetIds == null || codesetIds.isEmpty()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Codeset ids list cannot be empty or null");
                return requestStatus;
            }
            // Ids that do not resolve to a codeset give no entry here and are not reported back in
            // the user object.
            List<Codeset> codesets = getCodesetsById(codesetIds, 0);
            for (Codeset codeset : codesets) {
                int categoryId = this.getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
                if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                        _codeSetManagerUtil.getUserDetails().getUserId())
                        || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.delete")) {
                    // This entry is prefixed with the root category id, unlike the other entries,
                    // which carry the codeset id.
                    failedIds.add(categoryId + " - "
                            + _codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.delete"));
                    continue;
                }
                if (codeset.isLocked()) {
                    lockedIds.add(codeset.getId() + " - You cannot delete locked codeset");
                    continue;
                }
                // Unlike the by-name overload, archived (PASSIVE) codesets are rejected here in
                // every version mode, including ALL_VERSIONS.
                if ((codeset.isPublished()) || (codeset.getStatus() == APIConstants.Status.PASSIVE)
                        || (codeset.getStatus() == APIConstants.Status.RETIRE)) {
                    failedIds.add(codeset.getId() + " - You cannot delete the given codeset(s) as some of them are published/archive/retired");
                    continue;
                }

                String flag = new MappingHelper().isMapIdPermitToDelete(String.valueOf(codeset.getId()), "CS");
                if (!flag.equals("0")) {
                    failedIds.add(codeset.getId() + " - Codeset can't be deleted as it is used as Release Object");
                    continue;
                }
                boolean flag1 = codesetHelper.isCodesetEligibleForDeletion(String.valueOf(codeset.getId()));
                if (flag1) {
                    failedIds.add(codeset.getId() + " - Cannot delete codeset as codes are used in mapping specification");
                    continue;
                }
                if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
                    boolean flag2 = codesetHelper.checkForPublishedCodesets(String.valueOf(codeset.getCategoryId()), String.valueOf(codeset.getId()));
                    if (!flag2) {
                        failedIds.add(codeset.getId() + " - Codeset contain Published Codesets, You cannot delete Published codesets");
                        continue;
                    }

                    listOfAllVersions.put(codeset.getName());
                    // One JSONArray is shared across every category, so each put stores the same
                    // growing array under this category id. With codesets from categories 3 and 7,
                    // both keys end up holding all the names collected in this mode, not only
                    // their own.
                    if (listOfAllVersions.length() > 0) {
                        hmOfAllVersions.put(String.valueOf(codeset.getCategoryId()), listOfAllVersions);
                    }

                } else {
                    listOfCurrentVersion.put(codeset.getName());

                    if (listOfCurrentVersion.length() > 0) {
                        hmOfCurrentVersion.put(String.valueOf(codeset.getCategoryId()), listOfCurrentVersion);
                    }
                }
            }

            if ((hmOfCurrentVersion.length() > 0) || (hmOfAllVersions.length() > 0)) {
                requestStatus = codesetHelper.deleteMultiCodesets(hmOfAllVersions.toString(), hmOfCurrentVersion.toString());
            }

            if (lockedIds.size() > 0 || failedIds.size() > 0) {
                HashMap userObject = new HashMap();
                userObject.put("LOCKED_CODESET_IDS", lockedIds);
                userObject.put("FAILED_IDS", failedIds);
                requestStatus.setUserObject(userObject);
            }

            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codeset(s) deleted successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to delete the codeset(s)");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }

        return requestStatus;
    }

    /**
     * Returns one codeset and throws when the id is below 1, does not resolve, or the user lacks
     * view rights or the category assignment.
     */
    public Codeset getCodeset(int codesetId, int fillOptions) throws Exception {
        if (codesetId < 1) {
            throw new Exception("Invalid Codeset Id");
        }
        int categoryId = this.getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId < 1) {
            throw new Exception("Invalid Codeset Id");
        }
        if ((!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                _codeSetManagerUtil.getUserDetails().getUserId()))
                || (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view"))) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        Codeset codeset = null;
        List<Integer> codesetIds = new ArrayList<>();
        codesetIds.add(codesetId);
        // fillOptions is a bit set that is tested for each CSMFillOptions flag.
        boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
        boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
        // Without code-view permission, code values are dropped without an error; the codeset
        // itself is still returned.
        if (fillCodeValues && !PlatformGateKeeper.isPermitted(this._codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
            fillCodeValues = false;
        }

        List<Codeset> codesets = codesetHelper.getCodesets(codesetIds, fillCodeValues, fillExtendedProps);
        if (!codesets.isEmpty()) {
            codeset = codesets.get(0);
        } else {
            throw new Exception("Invalid Codeset Id");
        }

        return codeset;
    }

    /**
     * Returns the codesets of one category. The permission check uses the resolved root category,
     * but the fetch uses the given categoryId.
     */
    public List<Codeset> getCodesets(int categoryId, int fillOptions) throws Exception {
        if (categoryId < 1) {
            throw new Exception("Invalid Category Id");
        }

        int categoryid = this.getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            throw new Exception("Invalid Category Id");
        }

        if ((!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryid + "",
                _codeSetManagerUtil.getUserDetails().getUserId()))
                || (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view"))) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }

        List<Codeset> codesets = new ArrayList();
        List<Integer> categoryids = new ArrayList<>();
        categoryids.add(categoryId);
        boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
        boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
        if (fillCodeValues && !PlatformGateKeeper.isPermitted(this._codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
            fillCodeValues = false;
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        HashMap<Integer, List<Codeset>> codesetsByCategoryId = codesetHelper.getCodesetsByCategoryIds(categoryids, fillCodeValues, fillExtendedProps);
        // This adds to an ArrayList that is not synchronized, from a parallel stream. With more
        // than one entry, adds can race; with the single category asked for here, there is only
        // one entry.
        codesetsByCategoryId.entrySet().parallelStream().forEach((entryset) -> {
            List<Codeset> codeset = entryset.getValue();
            codeset.forEach((_item) -> {
                codesets.add(_item);
            });
        });
        return codesets;
    }

    /**
     * Adds one publish environment once the permission and validateEnvironment checks pass. The
     * name is trimmed only when it is stored.
     */
    public RequestStatus addEnvironment(CSMEnvironment environment) {
        if (PlatformGateKeeper.isPermitted(this._codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.add")) {
            CodesetHelper codesetHelper = new CodesetHelper();
            RequestStatus requestStatus = validateEnvironment(environment);
            if (!requestStatus.isRequestSuccess()) {
                return requestStatus;
            }

            // A result of "false", compared ignoring case, means the name is already taken. The
            // untrimmed name is checked here, so " X " is checked as given but stored as "X".
            String result = codesetHelper.chekForDuplicateEnv(environment.getName());
            if (result.equalsIgnoreCase("false")) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Environment name is already exists");
                return requestStatus;
            }
            CodesetManagerForm codesetManagerForm = new CodesetManagerForm();
            codesetManagerForm.setEnvironmentName(environment.getName().trim());
            codesetManagerForm.setCreatedBy(this._codeSetManagerUtil.getUserDetails().getUserId());
            requestStatus = codesetHelper.addPublisheEnvironment(codesetManagerForm);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Environment added successfully");
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to add the environment");
            }
            return requestStatus;
        }
        return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
    }

    /**
     * Adds a batch of environments. Invalid or duplicate entries go into INVALID_IDS and the valid
     * ones are added together. The permission is checked per entry, and a denial drops any earlier
     * valid entries without adding them.
     */
    public RequestStatus addEnvironments(List<CSMEnvironment> environments) {
        if (environments == null || environments.isEmpty()) {
            return new RequestStatus(false, "Environment list cannot be empty or null");
        }
        RequestStatus requestStatus = new RequestStatus();
        CSMEnvironmentHelper csmEnvironmentHelper = new CSMEnvironmentHelper();
        List<CSMEnvironment> validEnvironments = new ArrayList<>();
        List<String> environmentNames = new ArrayList<>();
        List<String> inValidIds = new ArrayList<>();
        for (CSMEnvironment environment : environments) {
            if (PlatformGateKeeper.isPermitted(this._codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.add")) {
                requestStatus = validateEnvironment(environment);
                if (!requestStatus.isRequestSuccess()) {
                    inValidIds.add(environment.getName() + " - " + requestStatus.getStatusMessage());
                    continue;
                }
                // The name is trimmed before both duplicate checks, so " X " and "X" count as the
                // same name.
                environment.setName(environment.getName().trim());
                String result = new CodesetHelper().chekForDuplicateEnv(environment.getName());
                if (result.equalsIgnoreCase("false")) {
                    inValidIds.add(environment.getName() + " - Environment name is already exists");
                    continue;
                }
                // This catches duplicates within the batch, ignoring case, since the stored names
                // are lowercased. The first occurrence is kept.
                if (environmentNames.contains(environment.getName().toLowerCase())) {
                    inValidIds.add(environment.getName() + " - same Environment name found in given list");
                    continue;
                }
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(this._codeSetManagerUtil.getUserDetails().getUserId());
                environment.setAuditHistory(auditHistory);
                validEnvironments.add(environment);
                environmentNames.add(environment.getName().toLowerCase());
            } else {
                return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.add");
            }
        }
        if (!validEnvironments.isEmpty()) {
            requestStatus = csmEnvironmentHelper.addEnvironments(validEnvironments);
        } else {
            // When nothing is valid, the status is forced to failure even if every entry was only
            // a duplicate.
            requestStatus.setRequestSuccess(false);
        }
        if (inValidIds.size() > 0) {
            HashMap userObject = new HashMap();
            userObject.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObject);
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Environment(s) added successfully");
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Failed to add the environment(s)");
        }
        return requestStatus;
    }

	public RequestStatus updateEnvironment(CSMEnvironment environment) {
    	// Requires the publish-environment edit permission; without it the caller gets the shared
    	// permission-denied status and nothing is read or written.
    	if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.edit")) {
    		RequestStatus requestStatus = new RequestStatus();
    		// Ids below 1 are rejected before any lookup, so zero and negative ids never reach the
    		// environment store.
    		if (environment.getId() < 1) {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Environment id " + environment.getId() + " is Invalid");
	            return requestStatus;
	        }
        	requestStatus = validateEnvironment(environment);
	        if (!requestStatus.isRequestSuccess()) {
	            return requestStatus;
	        }
        	CSMEnvironment csmEnvironment ;
        	try {
                // Loads the stored record so the submitted name can be compared with the current
                // one; this lookup repeats the view permission check, so an editor without view
                // rights fails here with the denial message.
                csmEnvironment = getEnvironment(environment.getId());
            } catch (Exception ex) {
                LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                return requestStatus;
            }
        	// The trimmed name is written back onto the caller's object, so the duplicate check
        	// and the saved record both use the name without surrounding spaces.
        	environment.setName(environment.getName().trim());
	        // The duplicate check runs only when the name actually changes; otherwise an unchanged
	        // name would be reported as a clash with its own record.
	        if (!environment.getName().trim().equals(csmEnvironment.getName())) {
	            String result = new CodesetHelper().chekForDuplicateEnv(environment.getName());
	            // The helper returns the string "false" when the name is already taken, compared
	            // without regard to case.
	            if (result.equalsIgnoreCase("false")) {
	                requestStatus.setRequestSuccess(false);
	                requestStatus.setStatusMessage("Environment name is already exists");
	                return requestStatus;
	            }
	        }
	        AuditHistory auditHistory = new AuditHistory();
	        // Only the last-modified user is set on a fresh audit object, so any audit fields sent
	        // in by the caller are replaced.
	        auditHistory.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
	        environment.setAuditHistory(auditHistory);
	        CsmPublishEnvironments csmPublishEnvironments = copyEnvironmentToCsmPublishEnvironments(environment);
	        Boolean success = new CSMEnvironmentHelper().updatePublishEnvironment(csmPublishEnvironments);
	        // A null result from the update helper would throw here on unboxing rather than be
	        // reported as a failure.
	        if (success) {
	            requestStatus.setRequestSuccess(true);
	            requestStatus.setStatusMessage("Environment updated successfully");
	        } else {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Failed to update the environment");
	        }
	        return requestStatus;
    	}
    	else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.edit");
        }
    }

    public int getEnvironmentId(String environmentName) throws Exception {
    	// View permission is checked before the name, so an unpermitted caller gets the denial
    	// even for an empty name.
    	if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.view")) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
        }
    	if (ApplicationUtil.isNullOrEmpty(environmentName)) {
            throw new Exception("Environmnet name cannot be empty or null");
        }
        return new CSMEnvironmentHelper().getEnvironmentId(environmentName);

    }

    public String getEnvironmentName(int environmentId) throws Exception {
    	if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.view")) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
        }
    	// Ids below 1 are rejected here as well as inside getEnvironment, which repeats both the
    	// permission and the range checks.
    	if (environmentId < 1) {
            throw new Exception("Invalid environment Id");
        }
        CSMEnvironment environment = getEnvironment(environmentId);
        return environment.getName();
    }

    public CSMEnvironment getEnvironment(int environmentId) throws Exception {
    	if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.view")) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
        }
    	if (environmentId < 1) {
            throw new Exception("Environment id " + environmentId + " is Invalid");
        }
        return new CSMEnvironmentHelper().getEnvironment(environmentId);
    }

    public List<CSMEnvironment> getEnvironments() throws Exception {
    	if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.view")) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.pubenv.view"));
        }
        // Helper records are converted to API beans; the list holds every environment, with no
        // filtering by category assignment.
        List<CsmPublishEnvironments> environmentsList = new CSMEnvironmentHelper().getPublishEnvironments();
        List<CSMEnvironment> environmentList = copyCsmPublishEnvironmentsToEnvironments(environmentsList);
        return environmentList;
    }

	public RequestStatus deleteEnvironment(int environmentId) {
    	if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
    		RequestStatus requestStatus = new RequestStatus();
    		if (environmentId < 1) {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Environment id " + environmentId + " is Invalid");
	            return requestStatus;
	        }
	        CSMEnvironment environment = null;
	        try {
	            // Fetched first so that an unknown id or a missing view permission is reported
	            // before any delete is attempted.
	            environment = getEnvironment(environmentId);
	        } catch (Exception ex) {
	            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage(ex.getMessage());
	            return requestStatus;
	        }
	        // The id is set again from the argument so that the record passed on carries the
	        // requested id.
	        environment.setId(environmentId);
	        CsmPublishEnvironments csmPublishEnvironments = copyEnvironmentToCsmPublishEnvironments(environment);
	        String result = new CSMEnvironmentHelper().deleteEnvironment(csmPublishEnvironments);
	        // Any helper result other than "true", in any case, is reported as blocked by
	        // published maps or codesets.
	        if (result.equalsIgnoreCase("true")) {
	            requestStatus.setRequestSuccess(true);
	            requestStatus.setStatusMessage("Environment deleted successfully");
	        } else {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
	        }
	        return requestStatus;
    	}
    	else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
        }
    }

	public RequestStatus deleteEnvironment (String environmentName) {
    	if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
    		CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
    		RequestStatus requestStatus = new RequestStatus();
    		// Whitespace-only names are treated as missing.
    		if (environmentName == null || "".equals(environmentName.trim())) {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Environment name is mandatory");
	            return requestStatus;
	        }
	        int environmentId = 0;
	        try {
	            // A name that cannot be resolved, or a missing view permission, surfaces as the
	            // exception message in the failed status.
	            environmentId = getEnvironmentId(environmentName);
	        } catch (Exception ex) {
	            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage(ex.getMessage());
	            return requestStatus;
	        }
	        // A minimal bean with only id and name is built, since only these are known from a
	        // lookup by name.
	        CSMEnvironment environment = new CSMEnvironment();
	        environment.setId(environmentId);
	        environment.setName(environmentName);
	        CsmPublishEnvironments csmPublishEnvironments = copyEnvironmentToCsmPublishEnvironments(environment);
	        String result = environmentHelper.deleteEnvironment(csmPublishEnvironments);
	        if (result.equalsIgnoreCase("true")) {
	            requestStatus.setRequestSuccess(true);
	            requestStatus.setStatusMessage("Environment deleted successfully");
	        } else {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Environment cannot be deleted as some maps or codesets have been published");
	        }
	        return requestStatus;
    	}
    	else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
        }
    }

    public RequestStatus deleteEnvironments(List<Integer> environmentIds) {
    	if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.pubenv.delete")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.pubenv.delete");
        }
    	RequestStatus requestStatus = new RequestStatus();
    	// The permission check comes first, so an unpermitted caller gets the denial even for an
    	// empty list.
    	if (environmentIds == null || environmentIds.isEmpty()) {
            return new RequestStatus(false, "Environment ids list cannot be empty or null");
        }
    	CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
	        CSMEnvironment existEnvironment;
	        // One helper object is reused for every id; only its environment id is reset on each
	        // pass.
	        CsmPublishEnvironments environment = new CsmPublishEnvironments();
	        List<Integer> environmentIdsList = new ArrayList<>();
	        List<String> invailedIds = new ArrayList<>();
	        List<String> failedIds = new ArrayList<>();
	        // Each id is handled on its own: one failure never stops the rest, and duplicate ids
	        // are attempted again.
	        for (Integer environmentId: environmentIds) {
	            String result = "";
	            try {
	                existEnvironment = getEnvironment(environmentId);
	                environment.setEnvironmentId(existEnvironment.getId());
	                result = environmentHelper.deleteEnvironment(environment);
	                if (result.equalsIgnoreCase("true")) {
	                    environmentIdsList.add(existEnvironment.getId());
	                }
	                // Only this exact helper message puts an id into FAILED_IDS; any other
	                // non-"true" result is left out of all three lists.
	                if (result.equalsIgnoreCase("Environment cannot be deleted as some maps or codesets have been published")) {
	                    failedIds.add(environmentId + " - Environment cannot be deleted as some maps or codesets have been published");
	                }
	            } catch (Exception ex) {
	                LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
	                // Lookup errors, such as an unknown or non-positive id, are recorded by their
	                // message rather than by the id.
	                invailedIds.add(ex.getMessage());
	            }
	        }
	        // The result map is attached only when at least one list has entries.
	        if (invailedIds.size() > 0 || failedIds.size() > 0 || environmentIdsList.size() > 0) {
	            HashMap userObject = new HashMap();
	            userObject.put("SUCCESS_IDS", environmentIdsList);
	            userObject.put("INVALID_IDS", invailedIds);
	            userObject.put("FAILED_IDS", failedIds);
	            requestStatus.setUserObject(userObject);
	        }
	        // The batch counts as successful when even one environment was deleted, whatever
	        // happened to the others.
	        if (environmentIdsList.size() > 0) {
	            requestStatus.setRequestSuccess(true);
	            requestStatus.setStatusMessage("Environment(s) deleted successfully");
	        } else {
	            requestStatus.setRequestSuccess(false);
	            requestStatus.setStatusMessage("Failed to delete the  environment(s)");
	        }
	        return requestStatus;
    }

    public List<Codeset> getCodesetsById(List<Integer> codesetIds, int fillOptions) throws Exception {
    	if (codesetIds == null || codesetIds.isEmpty()) {
            throw new Exception("codesetIds list cannot be empty or null");
        }
        List <Integer> validIds = new ArrayList<>();
        // Each id is kept only if the user is assigned to its root category and holds codeset view
        // permission; ids that fail are dropped silently, not reported.
        codesetIds.forEach(id -> {
            int categoryId = getRootCategoryId(id, AMMObjectTypes.CSM_CODESET_ID);
            if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", _codeSetManagerUtil.getUserDetails().getUserId())) {
                if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
                    validIds.add(id);
                }
            }
        });
        // Throws only when every id was filtered out; a partly permitted list returns just the
        // permitted codesets.
        if (validIds.isEmpty()) {
            throw new Exception("Given codesetIds list is Invalid");
        }
        // fillOptions is treated as a set of flags; each option is tested separately, so both can
        // be requested together.
        boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
        boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
        // Without the code-view permission, code values are quietly left out instead of failing
        // the whole request.
        if (fillCodeValues) {
            if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
                fillCodeValues = false;
            }
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        List<Codeset> codesets = codesetHelper.getCodesets(validIds,  fillCodeValues, fillExtendedProps);
        if (codesets.isEmpty()) {
            throw new Exception("Invalid codesetIds");
        } else {
            return codesets;
        }
    }

    public Codeset getCodeset(int categoryId, String codesetName, int fillOptions) throws Exception {
    	if(categoryId < 1){
            throw new Exception("Invalid Category Id");
        }
        // Access is judged on the root category, while the lookup below still uses the category
        // the caller gave.
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if(categoryid < 1){
            throw new Exception("Invalid Category Id");
        }
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryid+"", _codeSetManagerUtil.getUserDetails().getUserId())) {
            if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
                boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
                boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
                if (fillCodeValues) {
                    if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
                        fillCodeValues = false;
                    }
                }
                CodesetHelper codesetHelper = new CodesetHelper();
                return codesetHelper.getCodesets(categoryId, codesetName, fillCodeValues, fillExtendedProps);
            } else {
                throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
        } else {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
    }

    public int getCodesetId(int categoryId, String codesetName) throws Exception {
    	if(categoryId < 1){
            throw new Exception("Invalid Category Id");
        }
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if(categoryid < 1){
            throw new Exception("Invalid Category Id");
        }
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryid+"", _codeSetManagerUtil.getUserDetails().getUserId())
                && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
            // Passing 0 as fillOptions loads the codeset without code values or extended
            // properties, which is enough to read its id.
            Codeset codeset = getCodeset(categoryId, codesetName, 0);
            return codeset.getId();
        } else {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
    }

    public Codeset getCodeset(int categoryId, String codesetName, float version, int fillOptions) throws Exception {
    	if (categoryId < 1) {
            throw new Exception("Invalid Category Id");
        }
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            throw new Exception("Invalid Category Id");
        }
        if (! (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryid + "", _codeSetManagerUtil.getUserDetails().getUserId())
                && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view"))) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
        boolean fillCodeValues = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUES.toInt());
        boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
        if (fillCodeValues) {
            if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
                fillCodeValues = false;
            }
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        return codesetHelper.getCodeset(categoryId, codesetName, version, fillCodeValues, fillExtendedProps);
    }

    public List<Codeset> getPublishedCodesets(int environmentId) throws Exception {
    	if (environmentId < 1) {
            throw new Exception("Invalid environment id");
        }
        if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
            // Called only for its checks: an unknown environment or missing view permission throws
            // before codesets are read.
            getEnvironment(environmentId);
            CodesetHelper codesetHelper = new CodesetHelper();
            List<Codeset> codesetList = codesetHelper.getPublishedCodesets(environmentId);
            List<Codeset> validCodesets = new ArrayList<>();
            // Published codesets are kept only when the user is assigned to their root category.
            codesetList.forEach(codeset -> {
                int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
                if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())) {
                    validCodesets.add(codeset);
                }
            });
            // If none remain, the caller gets a permission denial even when the environment has no
            // published codesets at all.
            if (validCodesets.isEmpty()) {
                throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            } else {
                return validCodesets;
            }
        } else {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
    }

	
    public RequestStatus retireCodeset(int codesetId) {
    	if (codesetId < 1) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        // A root category below 1 means the codeset id could not be resolved, so it is reported as
        // an invalid id.
        int categoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId < 1) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())) {
            return new RequestStatus(false, "You Dont have permission(s) for: retireCodeset or you not assigned");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        CodeHelper codehelper = new CodeHelper();
        Codeset codeset = null;
        try {
        	codeset = getCodeset(codesetId, 0);
        } catch (Exception ex) {
        	LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        	// On lookup failure or an empty result, the status keeps its default success flag and
        	// only the message is set.
        	requestStatus.setStatusMessage(ex.getMessage());
        	return requestStatus;
        }
        if (ApplicationUtil.isNullOrEmpty(codeset)) {
            requestStatus.setStatusMessage("Invalid Codeset Id");
            return requestStatus;
        }
        // A retired, archived (passive) or locked codeset is refused before any usage checks run.
        if (codeset.getStatus() == APIConstants.Status.RETIRE) {
            return new RequestStatus(false, "given codeset is already retire");
        }
        if (codeset.getStatus() == APIConstants.Status.PASSIVE) {
            return new RequestStatus(false, "Cannot Retire Archieved Codeset");
        }
        if (codeset.isLocked()) {
            return new RequestStatus(false, "Cannot Retire Locked Codeset");
        }
        boolean flag = codehelper.isCodesetUsedInValidValues(String.valueOf(codesetId));
        boolean validate = codesetHelper.canCodesetPublish(codesetId + "");
        // The release-object check runs only when the codeset is not used in valid values and the
        // helper allows publishing; otherwise retirement continues without it.
        if (!flag && validate) {
            MappingHelper mappingHelper = new MappingHelper();
            String mapIdentity = mappingHelper.isMapIdPermitToDelete(codeset.getId()+"", "CS");
            // Any result other than "0" means the codeset is referenced as a release object and
            // blocks retirement.
            if (!mapIdentity.equals("0")) {
                requestStatus.setStatusMessage("Codeset cannot be retire as it is used as Release Object");
                return requestStatus;
            }
        }
        // Retirement works on category and codeset name, so the form carries those rather than the
        // codeset id.
        CodesetManagerForm cmForm = new CodesetManagerForm();
        cmForm.setCategoryId(codeset.getCategoryId()+"");
        cmForm.setCodesetName(codeset.getName());
		requestStatus = codesetHelper.retireCodesets(cmForm);
		// The helper's success flag is kept, but its message is replaced with a fixed one.
		if (requestStatus.isRequestSuccess()){
			requestStatus.setStatusMessage("Codeset Retired Successfully");
		} else {
			requestStatus.setStatusMessage("Failed to Retire Codeset");
		}
		return requestStatus;
	}

    /*
    Retire codesets
     */
    public RequestStatus retireCodesets(List<Integer> codesetIds) {
        RequestStatus requestStatus = new RequestStatus();

        CodesetHelper codesetHelper = new CodesetHelper();

        List<Integer> validCodesetIds = new ArrayList<>();
        List<String> invalidCodesetIds = new ArrayList<>();

        MappingHelper mappingHelper = new MappingHelper();
        CodeHelper codehelper = new CodeHelper();

        List<Codeset> codesets = null;
        if (codesetIds == null || codesetIds.isEmpty()) {
            return new RequestStatus(false, "CodesetIds list cannot be empty or null");
        }
        try {
            codesets = getCodesetsById(codesetIds, 0);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }

        codesets.forEach(codeset -> {
            int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
            if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())){

                boolean flag = codehelper.isCodesetUsedInValidValues(String.valueOf(codeset.getId()));
                boolean validate = codesetHelper.canCodesetPublish(codeset.getId() + "");
                if (codeset.getStatus()== APIConstants.Status.RETIRE) {
                    invalidCodesetIds.add(codeset.getId() + " - given codeset is already retire");
                }
                else if ((codeset.getStatus() == APIConstants.Status.PASSIVE) || codeset.isLocked()) {
                    invalidCodesetIds.add(codeset.getId() + " - Cannot Retire Locked Codeset or Archieved Codeset");
                } else if (flag || !validate) {
                    validCodesetIds.add(codeset.getId());
                } else {
                    // a codeset used as a release object cannot be retired
                    String mapIdentity = mappingHelper.isMapIdPermitToDelete(codeset.getId() + "", "CS");
                    if (mapIdentity.equals("0")) {
                        validCodesetIds.add(codeset.getId());
                    }
                    else {
                        invalidCodesetIds.add(codeset.getId() + " - Codeset cannot be retire as it is used as Release Object");
                    }
                }
            }
            else {
                invalidCodesetIds.add(codeset.getId() + " - You Dont have permission(s) for: retireCodeset or you not assigned");
            }
        });
        if (!validCodesetIds.isEmpty()) {
            requestStatus = codesetHelper.retireCodesets(validCodesetIds);
        }

        if (!invalidCodesetIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("INVALID_IDS", invalidCodesetIds);
            requestStatus.setUserObject(userObjMap);
        }

        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codesets Retired Successfully");
        }
        else {
            requestStatus.setStatusMessage("Failed to Retire Codesets");
        }
        return requestStatus;
    }

    /* Retire services*/
    /*
    Get retired Code sets
     */
    public List<Codeset> getRetiredCodesets() throws Exception {

        if (PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
            List<Codeset> codesetList = getAllRetiredCodesets();
            List<Codeset> validCodesets = new ArrayList<>();
            codesetList.forEach(codeset -> {
                int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
                if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                        _codeSetManagerUtil.getUserDetails().getUserId())) {
                    validCodesets.add(codeset);
                }
            });
            if (validCodesets.isEmpty()) {
                throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
            }
            return validCodesets;
        } else {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
    }
    /*
    Get retired codesets in particular category
     */
    public List<Codeset> getRetiredCodesets(int categoryId) throws Exception {
        if (categoryId < 1) {
            throw new Exception("Invalid Category Id");
        }
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            throw new Exception("Invalid Category Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryid + "",
                _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.view")) {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.view"));
        }
        CodesetHelper codesetHelper = new CodesetHelper();
        List<Codeset> codeset = codesetHelper.getRetireCodesets(categoryId);
        return codeset;
    }

    /*
    version Codesets
     */
    public RequestStatus versionCodeset(Codeset codeset) {
        int codesetId = codeset.getId();
        String versionLabel = codeset.getVersionLabel();
        String changeDescription = codeset.getChangedDescription();
        if (codesetId < 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!"".equals(versionLabel.trim()) && versionLabel.length() > 50) {
            return new RequestStatus(false, "Version label will not allow more than 50 characters");
        }
        if (ApplicationUtil.isNullOrEmpty(changeDescription) || changeDescription.length() > 4000) {
            return new RequestStatus(false, "Changed description should not be empty or should not allow more than 4000 characters");
        }
        int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId < 0) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "" ,
                _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.version")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Codeset codsetobj = null;
        try {
            codsetobj = getCodeset(codesetId, 0);
            if (ApplicationUtil.isNullOrEmpty(codsetobj)) {
                requestStatus.setStatusMessage("Invalid Codeset Id");
                return requestStatus;
            }
            if (codsetobj.isLocked()) {
                return new RequestStatus(false, "You can not version locked codeset");
            } else if (codsetobj.getStatus() == APIConstants.Status.PASSIVE || codsetobj.getStatus()== APIConstants.Status.RETIRE) {
                return new RequestStatus(false, "Cannot version archieved or retired codeset");
            }
            CodesetManagerForm cmForm = new CodesetManagerForm();
            UserDetails userDetails = _codeSetManagerUtil.getUserDetails();
            String userId = userDetails.getUserId();
            codesetHelper.setUserDetails(userDetails);
            double version = Double.parseDouble(codsetobj.getVersion() + "");
            double version1 = version + 0.01;
            version1 = (double) (Math.round((double) (version1) * Math.pow(100, 2)) / Math.pow(100, 2));
            cmForm.setCodesetOldVersion(codsetobj.getVersion());
            cmForm.setCodesetVersion((float) version1);
            cmForm.setCategoryId(codsetobj.getCategoryId() + "");

            cmForm.setCodesetId(codesetId + "");
            cmForm.setCodesetName(codsetobj.getName());
            cmForm.setCodesetVerchangedDesc(changeDescription);
            cmForm.setCreatedBy(userId);
            cmForm.setCodesetVersionLabel(versionLabel);
            requestStatus = codesetHelper.saveCodesetVersionDetails(cmForm);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Codeset versioned successfully");
            } else {
                requestStatus.setStatusMessage("Failed to version codeset");
            }

        } catch (Exception ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        return requestStatus;
    }

    /*
    version multiple Codesets
     */
    public RequestStatus versionCodesets(List<Codeset> codesets) {
        RequestStatus requestStatus = new RequestStatus();
        Map valiedCodesets = new HashMap();
        Map failedCodesets = new HashMap();
        if (codesets == null || codesets.isEmpty()) {
            return new RequestStatus(false, "Codeset list cannot be empty or null");
        }
        for (Codeset codeset : codesets) {
            requestStatus = versionCodeset(codeset);
            if (requestStatus.isRequestSuccess()) {
                valiedCodesets.put(codeset.getId(), requestStatus.getStatusMessage());

            } else {
                failedCodesets.put(codeset.getId(), requestStatus.getStatusMessage());
            }
        }

        HashMap userObjMap = new HashMap();
        userObjMap.put("SUCCESS_IDS", valiedCodesets);
        userObjMap.put("FAILED_IDS", failedCodesets);
        requestStatus.setUserObject(userObjMap);

        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codesets versioned successfully");
        } else {
            requestStatus.setStatusMessage("Failed to version codesets");
        }

        return requestStatus;
    }
    /*
    clone the codset
     */

    public RequestStatus cloneCodeset(int srcCodesetId, boolean createNewVersionIfExists, int tgtCategoryId) {

        if (srcCodesetId < 1 || tgtCategoryId < 1) {
            return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");
        }

        int srccategoryId = getRootCategoryId(srcCodesetId, AMMObjectTypes.CSM_CODESET_ID);
        int tgtcategoryId = getRootCategoryId(tgtCategoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);

        if (srccategoryId < 1 || tgtcategoryId < 1) {
            return new RequestStatus(false, "Invalid srcCodesetId or tgtCategoryId");
        }

        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", srccategoryId + "",
                _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy")
                || !PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", tgtcategoryId + "",
                _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.copy")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.copy");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Codeset codeset = null;
        try {
            codeset = getCodeset(srcCodesetId, 1);

            if (ApplicationUtil.isNullOrEmpty(codeset)) {
                requestStatus.setStatusMessage("Invalid srcCodeset Id");
                return requestStatus;
            } else if (codeset.getCodeValues().size() < 1) {
                return new RequestStatus(false, "Cannot clone empty codeset");
            } else if (codeset.getStatus() == APIConstants.Status.RETIRE) {
                return new RequestStatus(false, "Cannot clone retired codeset");
            }
            // check for duplicate codeset
            requestStatus = codesetHelper.checkForDuplicates(codeset.getName(), tgtCategoryId + "", "show", "");
            if (!requestStatus.isRequestSuccess()) {
                Codeset codesetobj = getCodeset(Integer.parseInt(requestStatus.getId()), 0);
                if (codesetobj.getStatus() == APIConstants.Status.RETIRE) {
                    requestStatus.setStatusMessage("Cannot clone the codeset " + codesetobj.getName() + " as it already exists in retire codeset");
                    return requestStatus;
                } else if (!ApplicationUtil.isNullOrEmpty(codesetobj) && codesetobj.getName() != null && !"".equals(codesetobj.getName())
                        && codesetobj.getName().equalsIgnoreCase(codeset.getName())) {
                    if (!createNewVersionIfExists) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusDescription("New version cannot be created as codeset name already exists");
                        return requestStatus;
                    }
                    if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", tgtcategoryId + "",
                            _codeSetManagerUtil.getUserDetails().getUserId()) || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.version")) {
                        return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.version");
                    } else if (codesetobj.isLocked()) {
                        return new RequestStatus(false, "New version cannot be created as codeset is currently locked");
                    }

                    CodesetManagerForm cmForm = new CodesetManagerForm();
                    UserDetails userDetails = _codeSetManagerUtil.getUserDetails();
                    String userId = userDetails.getUserId();
                    codesetHelper.setUserDetails(userDetails);

                    double version = Double.parseDouble(codesetobj.getVersion() + "");
                    double version1 = version + 0.01;
                    version1 = (double) (Math.round((double) (version1) * Math.pow(100, 2)) / Math.pow(100, 2));
                    cmForm.setCodesetOldVersion(codesetobj.getVersion());
                    cmForm.setCodesetVersion((float) version1);
                    cmForm.setCategoryId(codesetobj.getCategoryId() + "");
                    cmForm.setCodesetId(codesetobj.getId() + "");
                    cmForm.setCodesetName(codesetobj.getName());
                    cmForm.setCodesetVerchangedDesc(codeset.getChangedDescription());
                    cmForm.setCreatedBy(userId);
                    cmForm.setCodesetVersionLabel(codeset.getVersionLabel());

                    requestStatus = codesetHelper.pasteCodesetandCreateVersion(cmForm, srcCodesetId + "");
                }
            } else {
                CodesetVo codesetVo = copyCodesetToCodesetVo(codeset, new CodesetVo(), true, true);
                codesetVo.setCategoryId(tgtCategoryId + "");
                codesetVo.setCodesetversion("1.00");
                codesetHelper.setUserDetails(_codeSetManagerUtil.getUserDetails());
                requestStatus = codesetHelper.pasteCodeset(codesetVo, srcCodesetId + "");
            }
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Codeset cloned successfully");
            } else {
                requestStatus.setStatusMessage("Failed to clone codeset");
            }
        } catch (Exception ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        return requestStatus;

    }

    /*
    unpublish the codset object
     */
    public RequestStatus unPublishCodeset(int codesetId) {
        if (codesetId < 1) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        int categoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId < 1) {
            return new RequestStatus(false, "Invalid Codeset Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                _codeSetManagerUtil.getUserDetails().getUserId())) {
            return new RequestStatus(false, "You Dont have permission(s) for: unPublishCodeset or you not assigned");
        }
        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Codeset codeset = null;
        try {
            codeset = getCodeset(codesetId, 0);
        } catch (Exception ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        if (ApplicationUtil.isNullOrEmpty(codeset)) {
            return new RequestStatus(false, "Invalid Codeset Id");
        } else if (!codeset.isPublished()) {
            return new RequestStatus(false, "You can unpublish the published codesets only");
        } else if (codeset.getStatus() == APIConstants.Status.RETIRE) {
            return new RequestStatus(false, "Cannot unpublish the retired codeset");
        }
        CodesetVo codesetVo = copyCodesetToCodesetVo(codeset, new CodesetVo(), true, true);
        requestStatus = codesetHelper.unPublishCodeSet(codesetVo);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codeset unpublished successfully");
        } else {
            requestStatus.setStatusMessage("Failed unpublish codeset");
        }

        return requestStatus;

    }
    /*
    unpublish the multiple codesets together
     */


    public RequestStatus unPublishCodesets(List<Integer> codesetIds) {
        RequestStatus requestStatus = new RequestStatus();

        CodesetHelper codesetHelper = new CodesetHelper();
        List<Integer> validcodeIds = new ArrayList<>();
        List<String> invalidcodeIds = new ArrayList<>();

        List<Codeset> codesets = null;
        if (codesetIds == null || codesetIds.isEmpty()) {
            return new RequestStatus(false, "CodesetIds list cannot be empty or null");
        }
        try {
            codesets = getCodesetsById(codesetIds, 0);
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }

        codesets.forEach(codeset -> {
            int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
            if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "",
                    _codeSetManagerUtil.getUserDetails().getUserId())) {
                if (codeset.isPublished()) {
                    if (codeset.getStatus() != APIConstants.Status.RETIRE) {
                        validcodeIds.add(codeset.getId());
                    } else {
                        invalidcodeIds.add(codeset.getId() + " - Cannot unpublish the retired codeset");
                    }
                } else {
                    invalidcodeIds.add(codeset.getId() + " - You can unpublish the published codesets only");
                }
            } else {
                invalidcodeIds.add(codeset.getId() + " - You Dont have permission(s) for: unPublishCodeset or you not assigned");
            }
        });

        if (!validcodeIds.isEmpty()) {
            requestStatus = codesetHelper.unPublishCodesets(validcodeIds);
        }

        if (!invalidcodeIds.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("INVALID_IDS", invalidcodeIds);
            requestStatus.setUserObject(userObjMap);
        }

        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codesets unpublished successfully");
        } else {
            requestStatus.setStatusMessage("Failed to unpublish codesets");
        }

        return requestStatus;
    }

    /**
     * Method to publish a codeset to new version
     *
     * @param codeset The object that contains details to publish the codeset
     * @return Status of the publish
     */
    public RequestStatus publishCodeset(final Codeset codeset) {
        int codesetId = codeset.getId();
        if (codesetId < 1) {
            return new RequestStatus(false, "Invalid codeset id");
        }

        if (ApplicationUtil.isNullOrEmpty(codeset.getChangedDescription())
                || codeset.getChangedDescription().length() > 4000) {
            return new RequestStatus(false, "Changed description should not be empty or should not allow more than 4000 characters");
        }

        if (codeset.getVersionLabel().length() > 50) {
            return new RequestStatus(false, "Version label will not allow more than 50 characters");
        }

        int categoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
        if (categoryId < 1) {
            return new RequestStatus(false, "Invalid codeset id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
                "com.ads.mm.permission.cm.entcds.cats.codeset.publish")) {
            return _codeSetManagerUtil
                    .permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.publish");
        }

        RequestStatus requestStatus = new RequestStatus();
        CodesetHelper codesetHelper = new CodesetHelper();
        Codeset codsetobj = null;
        try {
            codsetobj = getCodeset(codesetId, 0);

        } catch (Exception ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
            requestStatus.setStatusMessage(ex.getMessage());
            return requestStatus;
        }
        if (ApplicationUtil.isNullOrEmpty(codsetobj)) {
            return new RequestStatus(false, "Invalid codeset id");
        }
        if (codsetobj.isLocked()) {
            return new RequestStatus(false, "Cannot publish locked codeset");
        }
        if (codsetobj.getStatus() == APIConstants.Status.PASSIVE
                || codsetobj.getStatus() == APIConstants.Status.RETIRE) {
            return new RequestStatus(false, "Cannot publish Passive or retired Codeset");
        }
        if (codsetobj.isPublished()) {
            return new RequestStatus(false, "Cannot publish already published codeset");
        }
        boolean validate = codesetHelper.canCodesetPublish(codsetobj.getId() + "");
        if (!validate) {
            return new RequestStatus(false, "Cannot publish empty codeset");
        }
        CSMEnvironmentHelper environmentHelper = new CSMEnvironmentHelper();
        String oldVersion = codsetobj.getVersion() + "";
        UserDetails userDetails = _codeSetManagerUtil.getUserDetails();
        codesetHelper.setUserDetails(userDetails);
        String userId = userDetails.getUserId();
        List<CSMEnvironment> environments = codeset.getEnvironments();
        if (environments.isEmpty()) {
            requestStatus.setStatusMessage("Need atleast one publish environment to publish codeset");
            return requestStatus;
        }
        List<CsmPublishEnvironments> pubEnvList = environmentHelper.getPublishEnvironments();
        List<CSMEnvironment> matchEnv
                = environments.stream()
                .filter((e1) -> pubEnvList.stream()
                .map(CsmPublishEnvironments::getEnvironmentId)
                .anyMatch(environmentId -> environmentId.equals(e1.getId())))
                .collect(Collectors.toList());

        if (matchEnv.isEmpty()) {
            requestStatus.setStatusMessage("Please select valid environments to publish");
            return requestStatus;
        }
        List<CSMEnvironment> nonmatchEnv
                = environments.stream()
                .filter((e1) -> matchEnv.stream()
                .map(CSMEnvironment::getId)
                .noneMatch(environmentId -> environmentId.equals(e1.getId())))
                .collect(Collectors.toList());

        List<Integer> notMatchEnvIds = nonmatchEnv.stream()
                .map(CSMEnvironment::getId)
                .distinct()
                .collect(Collectors.toList());
        String envIds = matchEnv.stream()
                .map(a -> String.valueOf(a.getId()))
                .collect(Collectors.joining(","));

        // Next version is the current one plus 0.01, rounded to four decimals
        double version = Double.parseDouble(codsetobj.getVersion() + "");
        double version1 = version + 0.01;
        version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
        CodesetManagerForm cmForm = new CodesetManagerForm();
        cmForm.setCreatedBy(userId);
        cmForm.setCategoryId(codsetobj.getCategoryId() + "");
        cmForm.setCodesetId(codsetobj.getId() + "");
        cmForm.setCodesetName(codsetobj.getName());
        cmForm.setCodesetOldVersion(codsetobj.getVersion());
        cmForm.setCodesetVersion((float) version);
        cmForm.setCodesetVerchangedDesc(codeset.getChangedDescription());
        cmForm.setCodesetpublishflag(Boolean.toString(codsetobj.isPublished()));
        cmForm.setAssociatedEnvironemts(envIds);
        requestStatus = codesetHelper.savePublishedCodeset(cmForm, oldVersion);

        if (!nonmatchEnv.isEmpty()) {
            HashMap userObjMap = new HashMap();
            userObjMap.put("INVALID_IDS", notMatchEnvIds);
            requestStatus.setUserObject(userObjMap);
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codeset published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish codeset");
        }
        return requestStatus;
    }

    /**
     * Method to publish multiple codesets
     *
     * @param codesets List of codesets to publish
     * @return Status will have the results
     */
    public RequestStatus publishCodesets(final List<Codeset> codesets) {
        RequestStatus requestStatus
                = new RequestStatus();
        HashMap publishedCodesets = new HashMap();
        HashMap failedCodesets = new HashMap();
        HashMap invalidEnvIds = new HashMap();
        if (codesets == null || codesets.isEmpty()) {
            return new RequestStatus(false, "Codeset list cannot be empty or null");
        }
        for (Codeset codeset : codesets) {
            requestStatus = publishCodeset(codeset);
            if (requestStatus.isRequestSuccess()) {
                publishedCodesets.put(codeset.getId(), requestStatus.getStatusMessage());
                if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
                    HashMap map = (HashMap) requestStatus.getUserObject();
                    invalidEnvIds.put(codeset.getId(), map.get("INVALID_IDS"));
                }
            } else {
                failedCodesets.put(codeset.getId(), requestStatus.getStatusMessage());
                if (requestStatus.getUserObject() != null && !"".equals(requestStatus.getUserObject())) {
                    HashMap map = (HashMap) requestStatus.getUserObject();
                    invalidEnvIds.put(codeset.getId(), map.get("INVALID_IDS"));
                }
            }

        }
        HashMap userObjMap = new HashMap();
        userObjMap.put("SUCCESS_IDS", publishedCodesets);
        userObjMap.put("FAILED_IDS", failedCodesets);
        userObjMap.put("INVALIED_ENV_IDS", invalidEnvIds);
        requestStatus.setUserObject(userObjMap);
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Codeset published successfully");
        } else {
            requestStatus.setStatusMessage("Failed to publish codeset");
        }
        return requestStatus;

    }

    /**
     * Method to add a code mapping
     *
     * @param codesetMap The object contains details of code mapping
     * @return Status will have the added code map Id
     */
    public RequestStatus addCodeMapping(final CSMMapping codesetMap) {
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO = copyCodesetMapToCodesetMapVo(codesetMap, codesetMapVO, true);
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        return codesetMapHelper.addMap(codesetMapVO);
    }

    /**
     * Method to add multiple code mappings
     *
     * @param codesetMapings List of code mapping
     * @return Status will have the results
     */
    public RequestStatus addCodeMappings(final List<CSMMapping> codesetMapings) {

        RequestStatus requestStatus
                = new RequestStatus();
        for (CSMMapping codesetMap : codesetMapings) {
            requestStatus = addCodeMapping(codesetMap);
        }
        return requestStatus;

    }

    /**
     * Method to get code mapping details
     *
     * @param codeMapId The code mapping id
     * @return Code mapping object
     */
    public CSMMapping getCodeMapping(final int codeMapId) {
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CodesetMapVO codesetMapVO = codesetMapHelper.getCsmMapDetails(codeMapId + "");
        CSMMapping codesetMap = new CSMMapping();
        codesetMap = copyCodesetMapVOToCodesetMap(codesetMap, codesetMapVO);
        return codesetMap;
    }

    /**
     * Method to delete a code mapping
     *
     * @param codeMapId The code mapping id
     * @param versionMode Whether all versions or only the current version are deleted
     * @return Status will have the result
     */
    public RequestStatus deleteCodeMapping(final int codeMapId, final APIConstants.VersionMode versionMode) {
        RequestStatus reqStatus = new RequestStatus();
        if (codeMapId < 1) {
            return new RequestStatus(false, "Invalid codeMapId");
        }
        String versionTobeDeleted = "";
        String loginUser = _codeSetManagerUtil.getUserDetails().getUserId();
        if (versionMode == APIConstants.VersionMode.ALL_VERSIONS) {
            versionTobeDeleted = "All Versions";
        } else {

            versionTobeDeleted = "Current Version";
        }
        //check mapid exixts or not
        CSMMapping codesetMap = getCodeMapping(codeMapId);
        if (codesetMap == null) {
            return new RequestStatus(false, "CodeMap doesn't exists with given codeMapId" + codeMapId);
        }
        String categoryId = codesetMap.getCategory().getId() + "";
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        boolean deleteFlag = codesetMapHelper.deleteCodesetMap(codeMapId + "", categoryId, loginUser, versionTobeDeleted);
        if (deleteFlag) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Codeset Map Deleted Successfully");
        } else {
            reqStatus.setStatusMessage("Failed to Delete Codeset Map");
        }

        return reqStatus;
    }

    /**
     * Method to delete multiple code mappings
     *
     * @param codesetMapIds The list of code mapping Ids
     * @param versionMode Whether all versions or only the current version are deleted
     * @return Status will have the result
     */
    public RequestStatus deleteCodeMappings(final List<Integer> codesetMapIds, final APIConstants.VersionMode versionMode) {
        RequestStatus requestStatus
                = new RequestStatus();
        if (codesetMapIds == null || codesetMapIds.isEmpty()) {
            return new RequestStatus(false, "codesetMapIds list cannot be empty or null");
        }
        for (int codesetMapId : codesetMapIds) {
            requestStatus = deleteCodeMapping(codesetMapId, versionMode);
        }
        return requestStatus;

    }

    /**
     * Method to version a code mapping
     *
     * @param codesetMap the object that contains details to version
     * @return Status will have the result
     */
    public RequestStatus versionCodeMapping(final CSMMapping codesetMap) {
        RequestStatus requestStatus
                = new RequestStatus();
        MappingManager dwrManager = new MappingManager();
        String loginUser = _codeSetManagerUtil.getUserDetails().getUserId();
        String mapChangeDesc = codesetMap.getChangedDescription();
        if (ApplicationUtil.isNullOrEmpty(mapChangeDesc)) {
            return new RequestStatus(false, "Change Description is Mandatory");
        }
        String versionLbl = codesetMap.getVersionLabel();
        String versionLabelChars = "[^\\p{L}\\p{M}\\p{N}%-_.\\s]+";
        Pattern pattern = Pattern.compile(versionLabelChars);
        Matcher matcher = pattern.matcher(versionLbl);
        if (matcher.matches()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Version label will not allow special characters except hyphen(-) underscore(_) and dot(.)");
            return requestStatus;
        }
        if (versionLbl.length() > 50) {
            return new RequestStatus(false, "Version label will not allow more than 50 characters");
        }
        if (mapChangeDesc.length() > 4000) {
            return new RequestStatus(false, "Change Description  will not allow more than 4000 characters");
        }
        if (codesetMap.getIsLocked()) {
            return new RequestStatus(false, "Cannot Version Locked Map");
        }
        String oldMapId = codesetMap.getId() + "";
        CSMMapping codeMap = getCodeMapping(codesetMap.getId());
        String mapName = codeMap.getName();
        String mapDesc = codeMap.getDescription();
        String version = codeMap.getVersion() + "";
        String status = codeMap.getStatus().toString();
        int categoryId = codeMap.getCategory().getId();
        String newMapId = dwrManager.addMapVersion(oldMapId, mapName, mapDesc, mapChangeDesc, version, versionLbl, status, loginUser, categoryId);
        int codesetMapId = Integer.parseInt(newMapId);
        if (codesetMapId > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Codeset Map Versioned Successfully");
        } else {
            requestStatus.setStatusMessage("Failed to Version Codeset Map");
        }

        return requestStatus;
    }

    /**
     * Method to version multiple code mappings
     *
     * @param codesetMaps the list of code mappings
     * @return Status will have the result
     */
    public RequestStatus versionCodeMappings(final List<CSMMapping> codesetMaps) {
        RequestStatus requestStatus
                = new RequestStatus();
        if (codesetMaps == null || codesetMaps.isEmpty()) {
            return new RequestStatus(false, "codesetMaps list cannot be empty or null");
        }
        for (CSMMapping codesetMap : codesetMaps) {

            requestStatus = versionCodeMapping(codesetMap);
        }
        return requestStatus;
    }

    /**
     * Method to clone a code mapping
     *
     * @param srcCodesetMapId the source code map id
     * @param createNewVersion not used
     * @param tgtCategoryId the target category id to clone the mapping
     * @return Status will have the result
     */
    public RequestStatus cloneCodeMapping(final int srcCodesetMapId, final boolean createNewVersion, final int tgtCategoryId) {
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CSMMapping codesetMap = getCodeMapping(srcCodesetMapId);
        if (srcCodesetMapId < 1) {
            return new RequestStatus(false, "Invalid srcCodesetMapId Id");
        }
        if (tgtCategoryId < 1) {
            return new RequestStatus(false, "Invalid tgtCategoryId Id");
        }
        CodesetMapVO mappingVo = codesetMapHelper.getCodesetMapDetails(srcCodesetMapId + "", ApplicationUtil.parseInt(codesetMap.getCategory().getId()));
        mappingVo.setCategoryId(tgtCategoryId);
        mappingVo.setMapVersion("1.00");
        mappingVo.setCsmSourceCodeset("");
        mappingVo.setCsmTargetCodeset("");
        mappingVo.setCsmSourceSystemEnv("");
        mappingVo.setCsmTargetSystemEnv("");
        mappingVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
        RequestStatus reqStatus = codesetMapHelper.addMap(mappingVo);
        String mapid = reqStatus.getId();
        boolean flag = false;
        if (mapid != null) {
            if (!"Y".equalsIgnoreCase(mappingVo.getPublishFlag()) && "Active".equalsIgnoreCase(mappingVo.getStatus())) {
                flag = codesetMapHelper.doSelectAndInsertCSMMappingSpec(srcCodesetMapId + "", mapid, _codeSetManagerUtil.getUserDetails().getUserId());
                flag = codesetMapHelper.doSelectAndinsertCodesetsAndEnvs(srcCodesetMapId + "", mapid);
            } else {
                reqStatus = codesetMapHelper.insertCSMMappingSpecFromReadOnly(srcCodesetMapId + "", mapid);
                flag = codesetMapHelper.doSelectAndinsertCodesetsAndEnvs(srcCodesetMapId + "", mapid);
            }
        }

        if (flag) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Codeset Map Cloned Successfully");
        } else {
            reqStatus.setStatusMessage("Failed to Clone Codeset Map");
        }

        return reqStatus;

    }

    /**
     * Method to publish a code mapping
     *
     * @param codesetMap object that contains details for publishing
     * @return Status will have the result
     */
    public RequestStatus publishCodeMapping(final CSMMapping codesetMap) {
        RequestStatus requestStatus
                = new RequestStatus();

        CSMMapping codeMap = getCodeMapping(codesetMap.getId());
        String mapChangeDesc = codesetMap.getChangedDescription();
        codeMap.setChangedDescription(mapChangeDesc);
        if (ApplicationUtil.isNullOrEmpty(mapChangeDesc)) {
            return new RequestStatus(false, "Change description is Mandatory");
        }
        if (mapChangeDesc.length() > 4000) {
            return new RequestStatus(false, "Change description will not allow more than 4000 characters");
        }
        String versionLbl = codesetMap.getVersionLabel();
        String versionLabelChars = "[^\\p{L}\\p{M}\\p{N}%-_.\\s]+";
        Pattern pattern = Pattern.compile(versionLabelChars);
        Matcher matcher = pattern.matcher(versionLbl);
        if (matcher.matches()) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Version label will not allow special characters except hyphen(-) underscore(_) and dot(.)");
            return requestStatus;
        }
        if (versionLbl.length() > 50) {
            return new RequestStatus(false, "Version label will not allow more than 50 characters");
        }
        if (codesetMap.getIsLocked()) {
            return new RequestStatus(false, "Cannot Publish Locked Map");
        }
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CodesetMapVO mappingVo = new CodesetMapVO();
        mappingVo = copyCodesetMapToCodesetMapVo(codesetMap, mappingVo, true);
        String result = codesetMapHelper.publishCodemap(mappingVo, _codeSetManagerUtil.getUserDetails().getUserId());
        if (result == null || "".equals(result)) {
            return requestStatus;
        }
        // Result is "<success flag>`<new map id>"
        String[] arr = result.split("`");
        boolean isPublishSuccess = Boolean.parseBoolean(arr[0]);
        int newMapId = Integer.parseInt(arr[1]);
        if (isPublishSuccess && newMapId > 0) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Codeset Map Published Successfully");
        } else {
            requestStatus.setStatusMessage("Failed to Publish Codeset Map");
        }

        return requestStatus;
    }

    /**
     * Method to publish multiple code mappings
     *
     * @param codesetMaps the list of code mappings
     * @return Status will have the results
     */
    public RequestStatus publishCodeMappings(final List<CSMMapping> codesetMaps) {
        RequestStatus requestStatus
                = new RequestStatus();

        if (codesetMaps == null || codesetMaps.isEmpty()) {
            return new RequestStatus(false, "codesetMaps list cannot be empty or null");
        }
        for (CSMMapping codesetMap : codesetMaps) {

            requestStatus = publishCodeMapping(codesetMap);
        }
        return requestStatus;
    }

    /**
     * Method to un-publish a code mapping
     *
     * @param codesetMapId The code mapping id to un-publish
     * @return Status will have the results
     */
    public RequestStatus unPublishCodeMapping(final int codesetMapId) {
        if (codesetMapId < 1) {
            return new RequestStatus(false, "Invalid codesetMapId Id");
        }
        CSMMapping codeMap = getCodeMapping(codesetMapId);
        boolean activeMap = codeMap.getStatus() != APIConstants.Status.PASSIVE;
        CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
        CodesetMapVO codesetMapVO = new CodesetMapVO();
        codesetMapVO.setMapId(codesetMapId + "");
        codesetMapVO.setCategoryId(codeMap.getCategory().getId());
        codesetMapVO.setMapName(codeMap.getName());
        String loginUser = _codeSetManagerUtil.getUserDetails().getUserId();
        codesetMapVO.setLastModifiedBy(loginUser);
        RequestStatus requestStatus = new RequestStatus(false);
        requestStatus = codesetMapHelper.unPublishCodesetMapping(codesetMapVO);
        if (requestStatus.isRequestSuccess()) {
            requestStatus = codesetMapHelper.resetMapSpecPublishFlag(codesetMapId + "");
            if (activeMap) {
                try {
                    CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
                    requestStatus = codesetMapDAO.deleteActiveAndRestoreAcriveMap(codesetMapId + "`N");
                } catch (DaoException ex) {
                    LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
                }
            }
        }
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Codeset Map Published Successfully");
        } else {
            requestStatus.setStatusMessage("Failed to Publish Codeset Map");
        }

        return requestStatus;

    }


    public RequestStatus unPublishCodeMappings(List<Integer> codesetMapIds) {
        RequestStatus requestStatus = new RequestStatus();

        if (codesetMapIds != null && !codesetMapIds.isEmpty()) {
            // Each id is unpublished in turn and the status is overwritten every time. The caller
            // gets only the last mapping's result, and earlier failures are not reported.
            for (int codesetMapId : codesetMapIds) {
                requestStatus = unPublishCodeMapping(codesetMapId);
            }
            return requestStatus;
        } else {
            return new RequestStatus(false, "codesetMapIds list cannot be empty or null");
        }
    }

    public List<CSMMapping> getCodeMappings(int categoryId) {
        return null;
    }

    public RequestStatus addCodeValue(CodeValue codeValue, boolean saveExtendedProperties) {
        int rootCategoryId = getRootCategoryId(codeValue.getCodesetId(), AMMObjectTypes.CSM_CODESET_ID);

        // getRootCategoryId returns a value below 1 when the codeset cannot be placed under a
        // category. This is checked before the permission test, which needs the root category id.
        if (rootCategoryId < 1) {
            return new RequestStatus(false, "Codeset doesn't exists with given codeset id " + codeValue.getCodesetId());
        }

        // The user must be assigned to the codeset's root category and must also hold the add
        // permission. Failing either one returns the standard permission-denied status.
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.add")) {
            RequestStatus requestStatus = new RequestStatus();
            CodeDao codeDao = new CodeDao();
            List<String> invalidKeyValues = null;
            Map<String, String> systems = null;
            Codeset codeset = null;
            CodeHelper codeHelper = new CodeHelper(_codeSetManagerUtil.getUserDetails());
            SystemHelper systemHelper = new SystemHelper();
            try {

                requestStatus = validateCodeValue(codeValue);
                if(!requestStatus.isRequestSuccess())
                {
                	return requestStatus;
                }
                codeset = getCodeset(codeValue.getCodesetId(), 0);

                // This early return does not set requestSuccess to false, so the result depends on
                // RequestStatus's own default.
                if (ApplicationUtil.isNullOrEmpty(codeset)) {
                    requestStatus.setStatusMessage("Invalid codeset id");
                    return requestStatus;
                }

                if (codeset.isPublished()) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Codevalue cannot be added for published codesets");
                    return requestStatus;
                }

                if (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Codevalue cannot be added for passive or retired codeset");
                    return requestStatus;
                }

                String systemName = codeValue.getSystemName();
                String systemEnvironmentName = codeValue.getSystemEnvironmentName();
                String systemInfo = "";

                // An environment is meaningful only together with a system. Leaving both blank is
                // allowed, and systemInfo then stays "".
                if (systemName == null || systemName.equals("")) {
                    if (systemEnvironmentName != null && !systemEnvironmentName.equals("")) {
                        return new RequestStatus(false, "We Can't give environment name with out system name");
                    }
                } else {
                    String id = systemHelper.getSystemId(systemName);
                    systems = codeHelper.getSystemEnvironments();
                    // system environments are keyed as "systemName:environmentName:systemId"
                    systemInfo = systemName + ":" + systemEnvironmentName + ":" + id;

                    // The match ignores case, so a system or environment name given in any case is
                    // accepted as long as the combined key exists.
                    boolean flag = systems.entrySet().stream()
                            .anyMatch(v -> v.getKey().equalsIgnoreCase(systemName + ":" + systemEnvironmentName + ":" + id));

                    if (!flag) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid System Name or Environment Name");
                        return requestStatus;
                    }
                }

                boolean validate = codeHelper.validateCode(codeset.getId() + "", codeValue.getValue(), systemInfo, codeValue.getName());
                if (!validate) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Duplicate codevalue found");
                    return requestStatus;
                }

                CodeVo codeVo = copycodeValueToCodeVo(codeValue);
                codeVo.setCreatedBy(_codeSetManagerUtil.getUserDetails().getUserId());
                // The DAO's status replaces the local one. Its id holds the new code's id, which
                // is needed for the extended properties.
                requestStatus = codeDao.addNewCode(codeVo);

                // Extended properties are saved after the code insert, even if addNewCode reported
                // failure. In that case newCodeId comes from a failed status.
                if (saveExtendedProperties) {
                    Map keyValueMap = validateKeyValues(codeValue.getExtendedProperties());

                    List<KeyValue> validKeyValues = (List<KeyValue>) keyValueMap.get("SUCCESS_IDS");
                    invalidKeyValues = (List<String>) keyValueMap.get("INVALID_IDS");

                    if (!validKeyValues.isEmpty()) {

                        validKeyValues.stream().forEach(keyValue -> {
                            keyValue.setSubKeyValues(keyValue.getKeyValues());
                            keyValue.setType(keyValue.getUIType().toString());
                        });

                        String newCodeId = requestStatus.getId();

                        KeyValue keyValue = new KeyValue();
                        // The parent type "-1" and the object id both point at the new code
                        // itself, binding the key values to this code value.
                        keyValue.setParentObjectTypeId("-1");
                        keyValue.setParentObjectId(newCodeId);
                        keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                        keyValue.setObjectId(newCodeId);
                        KeyValueHelper keyValueHelper = new KeyValueHelper(_codeSetManagerUtil.getUserDetails());
                        keyValueHelper.insertOrUpdateKeyValueConfig(keyValue, validKeyValues);
                    }

                }
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setStatusMessage("Codevalue added successfully");
                } else {
                    requestStatus.setStatusMessage("Failed to add Codevalue");
                }
            } catch (Exception ex) {
                LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }

            // Rejected key values are returned to the caller under "INVALID_IDS" in the user
            // object. This also happens when the code itself was added.
            if (invalidKeyValues != null && !invalidKeyValues.isEmpty()) {
                Map map = new HashMap();
                map.put("INVALID_IDS", invalidKeyValues);
                requestStatus.setUserObject(map);
            }
            return requestStatus;
        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.add");
        }
    }

    /**
     * Each entry is validated independently, and rejected entries are collected with a
     * codeset-id-prefixed reason instead of stopping the batch. Only entries that pass every check
     * are inserted together.
     */
    public RequestStatus addCodeValues(List<CodeValue> codeValues, boolean saveExtendedProperties) {
        RequestStatus requestStatus = new RequestStatus();
        List<CodeValue> validCodeValues = new ArrayList<>();
        List<String> inValidCodeValues = new ArrayList<>();
        Codeset codeset = null;
        List<CodeVo> codeVos = null;
        List<String> invalidKeyValues = null;
        CodeHelper codeHelper = new CodeHelper(_codeSetManagerUtil.getUserDetails());
        SystemHelper systemHelper = new SystemHelper();
        Map<String, String> systems = null;
        if (codeValues != null && !codeValues.isEmpty()) {
            for (CodeValue codeValue : codeValues) {

                int rootCategoryId = getRootCategoryId(codeValue.getCodesetId(), AMMObjectTypes.CSM_CODESET_ID);

                if (rootCategoryId < 1) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
                    continue;
                }

                if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                        rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                        || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.add")) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - You Dont have permission(s) to add codeValues for Given codeset id");
                    continue;
                }

                // The status from the last validateCodeValue call carries over to the insert step.
                // If no entry passes, it is the status that gets marked as failed.
                requestStatus = validateCodeValue(codeValue);
                if (!requestStatus.isRequestSuccess()) {
                    inValidCodeValues.add(codeValue.getCodesetId() + "-" + requestStatus.getStatusMessage());
                    continue;
                }

                try {
                    // A lookup failure is reported the same way as a missing codeset, so the batch
                    // can continue with the next entry.
                    codeset = getCodeset(codeValue.getCodesetId(), 0);
                } catch (Exception ex) {
                    LOGGER.error("Exception Occured during getcodeset", ex);
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
                    continue;
                }

                if (ApplicationUtil.isNullOrEmpty(codeset)) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Codeset doesn't exists with given codeset id");
                    continue;
                }

                if (codeset.isPublished()) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Codevalue cannot be added for published codesets");
                    continue;
                }

                if (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Codevalue cannot be added for passive or retired codeset");
                    continue;
                }

                String systemName = codeValue.getSystemName();
                String systemEnvironmentName = codeValue.getSystemEnvironmentName();
                String systemInfo = "";

                if (systemName == null || systemName.equals("")) {
                    if (systemEnvironmentName != null && !systemEnvironmentName.equals("")) {
                        inValidCodeValues.add(codeValue.getCodesetId() + " - We Can't give environment name with out system name");
                        continue;
                    }
                } else {
                    String id = systemHelper.getSystemId(systemName);
                    // The environment map is fetched again for every entry that has a system name.
                    systems = codeHelper.getSystemEnvironments();
                    systemInfo = systemName + ":" + systemEnvironmentName + ":" + id;

                    boolean flag = systems.entrySet().stream()
                            .anyMatch(v -> v.getKey().equalsIgnoreCase(systemName + ":" + systemEnvironmentName + ":" + id));

                    if (!flag) {
                        inValidCodeValues.add(codeValue.getCodesetId() + " - Invalid system Name or environment Name found in the given codeset id");
                        continue;
                    }
                }

                boolean validate = codeHelper.validateCode(codeset.getId() + "", codeValue.getValue(), systemInfo, codeValue.getName());
                if (!validate) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Duplicate codevalues found in the given codeset id");
                    continue;
                }

                // reject duplicates within the request itself
                List<Integer> codesetIds = validCodeValues.stream()
                        .filter(candidate -> candidate.getName()
                                .equalsIgnoreCase(codeValue.getName())
                                && candidate.getValue()
                                .equalsIgnoreCase(codeValue.getValue())
                                && candidate.getSystemEnvironmentName()
                                .equalsIgnoreCase(codeValue.getSystemEnvironmentName())
                                && candidate.getSystemName()
                                .equalsIgnoreCase(codeValue.getSystemName())
                                && candidate.getCodesetId()
                                == codeValue.getCodesetId())
                        .map(item -> item.getCodesetId()).collect(Collectors.toList());

                if (!codesetIds.isEmpty()) {
                    inValidCodeValues.add(codeValue.getCodesetId() + " - Duplicate codevalues found in the given codeset id");
                    continue;
                }

                validCodeValues.add(codeValue);
            }

            try {

                if (!validCodeValues.isEmpty()) {
                    codeVos = copycodeValuesToCodeVos(validCodeValues);

                    // Persists all accepted code values in one call. The returned user object is
                    // read back as the stored CodeVo list, which supplies the generated code ids
                    // used for the extended properties below.
                    requestStatus = new CodeDao(_codeSetManagerUtil.getUserDetails()).addCodeValues(codeVos, null, false);
                    codeVos = (List<CodeVo>) requestStatus.getUserObject();
                    // Extended properties are written only when the bulk insert succeeded. Unlike
                    // the single-value path, a failed insert skips them.
                    if (requestStatus.isRequestSuccess() && saveExtendedProperties) {
                        for (CodeValue codeValue : validCodeValues) {
                            for (CodeVo code : codeVos) {

                                String systemName = (code.getSystemName() != null ? code.getSystemName() : "");
                                String systemEnvName = (code.getSystemEnvName() != null ? code.getSystemEnvName() : "");

                                // Pairs each stored code with its request entry by name, value,
                                // system, environment and codeset, all case-insensitive except the
                                // codeset id. Null system fields on the stored code are compared
                                // as "" so they can match request values that were left blank.
                                if (code.getCodeName().equalsIgnoreCase(codeValue.getName()) && code.getCodeStndValue().equalsIgnoreCase(codeValue.getValue())
                                        && systemName.equalsIgnoreCase(codeValue.getSystemName()) && systemEnvName.equalsIgnoreCase(codeValue.getSystemEnvironmentName())
                                        && Integer.parseInt(code.getCodesetId()) == codeValue.getCodesetId()) {

                                    Map keyValueMap = validateKeyValues(codeValue.getExtendedProperties());

                                    List<KeyValue> validKeyValues = (List<KeyValue>) keyValueMap.get("SUCCESS_IDS");
                                    invalidKeyValues = (List<String>) keyValueMap.get("INVALID_IDS");
                                    // Invalid key-value ids for each matched code are joined with
                                    // commas and added as one entry to the invalid list. A match
                                    // with no invalid ids adds an empty string.
                                    inValidCodeValues.add(invalidKeyValues.stream().collect(Collectors.joining(",")));
                                    if (!validKeyValues.isEmpty()) {

                                        validKeyValues.stream().forEach(keyValue -> {
                                            keyValue.setSubKeyValues(keyValue.getKeyValues());
                                            keyValue.setType(keyValue.getUIType().toString());
                                        });

                                        String newCodeId = code.getCodeId();

                                        KeyValue keyValue = new KeyValue();
                                        keyValue.setParentObjectTypeId("-1");
                                        keyValue.setParentObjectId(newCodeId);
                                        keyValue.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
                                        keyValue.setObjectId(newCodeId);
                                        KeyValueHelper keyValueHelper = new KeyValueHelper(_codeSetManagerUtil.getUserDetails());
                                        keyValueHelper.insertOrUpdateKeyValueConfig(keyValue, validKeyValues);
                                        // The break leaves the inner loop only once that request
                                        // entry has had properties saved. When the match has no
                                        // valid key values, the scan carries on through the later
                                        // stored codes.
                                        break;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    requestStatus.setRequestSuccess(false);
                }
            } catch (DaoException ex) {
                LOGGER.error("Exception Occured during addCodeValues", ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
            }

            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("CodeValue(s) added successfully");
            } else {
                requestStatus.setStatusMessage("Failed to add CodeValue(s)");
            }

            // A successful status can still carry a non-empty invalid list when only part of the
            // batch was inserted.
            if (!inValidCodeValues.isEmpty()) {
                Map userObjMap = new HashMap();
                userObjMap.put("INVALID_IDS", inValidCodeValues);
                requestStatus.setUserObject(userObjMap);
            }

            return requestStatus;

        } else {
            return new RequestStatus(false, "Codevalue list cannot be empty or null");
        }
    }

    /**
     * Get all the codevalues for the given codesetId
     *
     * @param codesetId    codesetId
     * @param fillOptions {@link APIConstants.CSMFillOptions }
     * @return the codevalues of the codeset
     * @throws Exception for invalid inputs, codeset doesn't have any codevalues exception messages are sent
     */
    public List<CodeValue> getCodeValues(int codesetId, int fillOptions) throws Exception {
        // Ids below 1 are rejected before any lookup.
        if (codesetId < 1) {
            throw new Exception("Invalid codesetId");
        }

        int rootCategoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);

        if (rootCategoryId < 1) {
            throw new Exception("Codeset doesn't exists with the given codesetId " + codesetId);
        }

        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
            // fillOptions is a bit set, and extended properties are loaded only when the
            // CODE_VALUE_EXTENDED_PROPERTIES flag is set in it.
            boolean fillExtendedProps = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_VALUE_EXTENDED_PROPERTIES.toInt());
            List<CodeVo> codeVoList = new CodeHelper().getCodes(String.valueOf(codesetId), true);

            // An empty codeset is reported as an exception, not as an empty list.
            if (codeVoList.isEmpty()) {
                throw new Exception("Given codeset is empty");
            }

            List<CodeValue> codeValues = new ArrayList<>();

            codeVoList.stream()
                    .map((CodeVo codeVo) -> copyCodeVoToCodeValue(codeVo))
                    .forEachOrdered((codeValueItem) -> {
                        codeValues.add(codeValueItem);
                    });

            if (fillExtendedProps) {

                List<CodeValue> codeValueList = new ArrayList<>();

                for (CodeValue codeValue : codeValues) {
                    codeValueList.add(codeValue);
                    // Key values are loaded once per code value. The filter below keeps only
                    // entries typed as code values, and only for codes with a non-zero id.
                    List<KeyValue> extendedProperties = new KeyValueDao().exportAllKeyvalues(String.valueOf(codeValue.getId()), AMMObjectTypes.CSM_CODE_VALUE_ID);

                    extendedProperties.stream()
                            .filter(keyValue -> keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID) && codeValue.getId() != 0).forEachOrdered((KeyValue keyValue) -> {
                        codeValue.addExtendedProperty(keyValue);
                    });
                }
                // codeValueList holds the same objects as codeValues, in the same order. The
                // properties are added to these objects in place.
                return codeValueList;
            } else {
                return codeValues;
            }
        } else {
            throw new Exception(_codeSetManagerUtil.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));
        }
    }

    /**
     * Delete a codeValue for a given codeValueId
     *
     * @param codeValueId codeValueId
     * @param deleteMode  deleteMode
     * @return the status of the delete request
     */
    public RequestStatus deleteCodeValue(int codeValueId, APIConstants.DeleteMode deleteMode) {
        // The root category is found from the code value id, so both the permission check and the
        // existence check work through the value rather than its codeset.
        int rootCategoryId = getRootCategoryId(codeValueId, AMMObjectTypes.CSM_CODE_VALUE_ID);

        if (rootCategoryId < 1) {
            return new RequestStatus(false, "Codevalue doesn't exists with the given codevalueId " + codeValueId);
        }

        // Deletion is controlled by the restore permission key and not by a separate delete key.
        if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                rootCategoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
                && PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
            RequestStatus requestStatus = new RequestStatus();
            CodeHelper codehelper = new CodeHelper();
            CodesetMapDAO codeMap = new CodesetMapDAO();
            try {
                // This id check runs only after the root-category lookup and the permission check
                // have already used the id.
                if (codeValueId < 1) {
                    return new RequestStatus(false, "Invalid codeValueId");
                }

                CodeDao codeDao = new CodeDao();
                CodeVo codeVo = codeDao.getCodeValue(codeValueId + "");

                if (ApplicationUtil.isNullOrEmpty(codeVo)) {
                    requestStatus.setStatusMessage("Codevalue doesn't exists with the given codevalueId " + codeValueId);
                    return requestStatus;
                }

                // When isEligibleToDelete returns true, deletion is refused with the message that
                // the code is used in a mapping. These early returns keep the status's default
                // success flag.
                if (codeMap.isEligibleToDelete(codeValueId + "")) {
                    requestStatus.setStatusMessage("Cannot delete a code being used in a codemapping, remove the code from the mapping to delete the code");
                    return requestStatus;
                }

                // The codeset must not be passive, retired, published or locked. The checks run in
                // that order, and the first one that applies sets the message.
                Codeset codeset = getCodeset(Integer.parseInt(codeVo.getCodesetId()), 0);

                if (codeset.getStatus() == APIConstants.Status.PASSIVE
                        || codeset.getStatus() == APIConstants.Status.RETIRE) {
                    requestStatus.setStatusMessage("Passive or retired codeset codevalues cannot be deleted");
                    return requestStatus;
                }

                if (codeset.isPublished()) {
                    requestStatus.setStatusMessage("Published Codeset codevalues cannot be deleted");
                    return requestStatus;
                }

                if (codeset.isLocked()) {
                    requestStatus.setStatusMessage("You can not delete locked codeset codevalues");
                    return requestStatus;
                }

                // deleteMode is passed through unchanged, and the helper's status becomes the
                // result.
                requestStatus = codehelper.deleteCode(codeValueId, deleteMode);

                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setStatusMessage("Codevalue deleted successfully");
                } else {
                    requestStatus.setStatusMessage("Failed to delete codevalue");
                }
            } catch (Exception ex) {
                LOGGER.error("Exception Occured deleteCodevalue method: ", ex);
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());

            }
            return requestStatus;
        } else {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore");
        }
    }

	public RequestStatus deleteCodeValues(List<Integer> codeValueIds, APIConstants.DeleteMode deleteMode) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			CodeHelper codeHelper = new CodeHelper();
			CodeDao dao = new CodeDao();
			CodesetMapDAO codeMap = new CodesetMapDAO();
			List<Integer> validcodevalues = new ArrayList<Integer>();
			HashMap<String, Map<Integer, String>> userObject = new HashMap<>();
			Codeset codeset = null;
			if (codeValueIds == null || codeValueIds.isEmpty()) {
				return new RequestStatus(false, "codeValueIds list cannot be empty or null");
			}

			List<String> codeIds = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			Iterator<String> CodeId = codeIds.iterator();
			while (CodeId.hasNext()) {
				String codeId = CodeId.next();
				if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODE_VALUE", codeId + "",
						_codeSetManagerUtil.getUserDetails().getUserId())
						&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
					// permitted: keep the id for deletion
				} else {
					// All rejection buckets in userObject are created lazily, so a key appears
					// only when at least one id landed in it; an empty userObject means nothing
					// was rejected.
					Map invalidIds = userObject.get("INVALID_IDS");
					if (invalidIds == null) {
						invalidIds = new HashMap<>();
					}
					invalidIds.put(codeId, _codeSetManagerUtil.permissionDeniedStatus(
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					// Removing through the iterator drops the id from codeIds itself, so the
					// lookup below only loads ids that passed both the assignment and the
					// permission check.
					CodeId.remove();
					userObject.put("INVALID_IDS", invalidIds);
				}
			}
			List<CodeVo> codevo = dao.getCodeValues(codeIds);

			for (CodeVo codeVo : codevo) {
				try {
					// Checks run in a fixed order (locked, used in a mapping, published, passive
					// or retired), and each code value is reported under the first rule it fails
					// only.
					codeset = getCodeset(Integer.parseInt(codeVo.getCodesetId()), 0);
					if (codeset.isLocked()) {
						Map lockedCodeIds = userObject.get("LOCKED_CODESET_IDS");
						if (lockedCodeIds == null) {
							lockedCodeIds = new HashMap<>();
						}
						// Keys take the form "codesetId:codeId", for example "12:345", so one map
						// can hold codes from several codesets.
						lockedCodeIds.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"You cannot delete codeValues,Codeset is locked");
						userObject.put("LOCKED_CODESET_IDS", lockedCodeIds);
					} else if (codeMap.isEligibleToDelete(codeVo.getCodeId() + "")) {
						Map mapCodeIds = userObject.get("MAP_CODE_IDS");
						if (mapCodeIds == null) {
							mapCodeIds = new HashMap<>();
						}
						mapCodeIds.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"cannot delete a code being used in a CodeMapping,Remove the Code from the mapping to delete the Code");
						userObject.put("MAP_CODE_IDS", mapCodeIds);
					} else if (codeset.isPublished()) {
						Map publishcodesets = userObject.get("PUBLISH_CODE_IDS");
						if (publishcodesets == null) {
							publishcodesets = new HashMap<>();
						}
						publishcodesets.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"You can not delete publish codeset codevalues");
						userObject.put("PUBLISH_CODE_IDS", publishcodesets);
					} else if (codeset.getStatus() == APIConstants.Status.PASSIVE
							|| codeset.getStatus() == APIConstants.Status.RETIRE) {
						Map archievedcodesets = userObject.get("PASSIVE_CODE_IDS");
						if (archievedcodesets == null) {
							archievedcodesets = new HashMap<>();
						}
						archievedcodesets.put(codeVo.getCodesetId() + ":" + codeVo.getCodeId(),
								"Passive Codeset or Retire Codeset Codevalues are not Deleted");
						userObject.put("PASSIVE_CODE_IDS", archievedcodesets);
					} else {
						validcodevalues.add(Integer.valueOf(codeVo.getCodeId()));
					}
				}

				catch (Exception ex) {
					LOGGER.error("Exception Occured deleteCodeValues method: ", ex);
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage(ex.getMessage());
				}
			}
			// When at least one value survives the checks, the status returned by CodeHelper
			// replaces this one, so a failure recorded in the loop above is discarded.
			if (!validcodevalues.isEmpty()) {
				requestStatus = codeHelper.deleteCodeValues(validcodevalues, deleteMode);
			}
			if (!userObject.isEmpty()) {
				requestStatus.setUserObject(userObject);
			}
			// The message is rewritten from the final success flag whatever the helper returned;
			// per-id reasons travel only in the user object.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("CodeValues deleted Successfully");
			} else {
				requestStatus.setStatusMessage("Failed to delete CodeValue");
			}
		} catch (DaoException ex) {
			LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Deletes every code value of one codeset by collecting their ids and sending them through the
	 * list-based deleteCodeValues, so each id still passes the per-value checks.
	 */
	public RequestStatus deleteCodeValues(int codesetId, APIConstants.DeleteMode deleteMode) throws Exception {
		List<Integer> codeValueIds;
		// The root category is resolved first because permission is granted per root category; a
		// result below 1 means the codeset was not found.
		int rootCategoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Codeset doesn't exists with the given codesetId " + codesetId);
		} else {
			if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
					_codeSetManagerUtil.getUserDetails().getUserId())
					&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
							"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
				if (codesetId < 1) {
					return new RequestStatus(false, "Invalid CodesetId");
				}
				CodeHelper codeHelper = new CodeHelper();
				List<Integer> codeIds = new ArrayList<>();
				// In PURGE mode logically deleted codes are added first, so they are removed for
				// good along with the active ones.
				if (deleteMode == APIConstants.DeleteMode.PURGE) {
					List<CodeVo> codeVovalues = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));
					List<CodeValue> logicalCodeValues = new ArrayList<>();
					codeVovalues.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
							.forEachOrdered(codeValue -> logicalCodeValues.add(codeValue));
					codeIds = logicalCodeValues.stream().map(CodeValue::getId)
							.collect(Collectors.toList());
				}
				List<CodeVo> codeVoList = new CodeHelper().getCodes(String.valueOf(codesetId), true);
				List<CodeValue> codeValues = new ArrayList<>();
				codeVoList.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
						.forEachOrdered(codeValue -> codeValues.add(codeValue));
				codeValueIds = new ArrayList<>();
				codeValueIds = codeValues.stream().map(CodeValue::getId).collect(Collectors.toList());
				// Adding onto codeIds keeps the logically deleted ids gathered above in PURGE
				// mode; outside PURGE the list holds only the active codes.
				codeIds.addAll(codeValueIds);
				if (codeIds.isEmpty()) {
					throw new Exception("Given codeset doesn't contain any codevalues");
				}
				// The status message is overwritten below, but the user object with per-id
				// rejections set by the call is kept.
				RequestStatus requestStatus = deleteCodeValues(codeIds, deleteMode);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Codevalues deleted successfully");
				} else {
					requestStatus.setStatusMessage("Failed to delete codevalues");
				}
				return requestStatus;
			}
			return _codeSetManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.restore");
		}
	}

	/**
	 * Returns the code mappings that use one code value, and throws when there are none, so an
	 * empty result never comes back.
	 */
	public List<CSMMapping> getAssociatedCodeMappings(int codeValueId) throws Exception {
		int rootCategoryId = getRootCategoryId(codeValueId, AMMObjectTypes.CSM_CODE_VALUE_ID);
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.maps")) {
			CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
			if (codeValueId < 1) {
				throw new Exception("Invalid codeValueId");
			}
			List<CodesetMapVO> codesetMapVoList = null;
			codesetMapVoList = codesetMapHelper.getAssociatedMapNamesForCode(String.valueOf(codeValueId));
			if (codesetMapVoList.isEmpty()) {
				throw new Exception("Associated CodeMappings doesn't exists for given codeValueId");
			}
			List<CSMMapping> codesetMapsList = new ArrayList<CSMMapping>();
			codesetMapVoList
					.forEach(codesetMap -> codesetMapsList.add(copyCodesetMapVOToCodesetMap(new CSMMapping(), codesetMap)));
			return codesetMapsList;
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.maps"));
	}

	/**
	 * Looks up a codeset by category and name and returns its code values; the arguments are
	 * checked before any lookup or permission call.
	 */
	public List<CodeValue> getCodeValues(int categoryId, String codesetName, int fillOptions) throws Exception {

		if (categoryId < 1) {
			throw new Exception("Invalid category Id");
		}
		if (ApplicationUtil.isNullOrEmpty(codesetName)) {
			throw new Exception("Codeset name cannot be empty or null");
		}
		// Access is checked against the root category of the given category, not the category
		// itself.
		int rootCategoryId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Category doesn't exists with the given categoryId " + categoryId);
		}
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {
			Codeset codeset = getCodeset(categoryId, codesetName, 0);
			return getCodeValues(codeset.getId(), fillOptions);
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));
	}

	/**
	 * Lists the logically deleted code values of a codeset that is editable, meaning not
	 * published, passive or retired.
	 */
	public List<CodeValue> getLogicallyDeletedCodeValues(int codesetId) throws Exception {
		int rootCategoryId = getRootCategoryId(codesetId, AMMObjectTypes.CSM_CODESET_ID);
		if (rootCategoryId < 1) {
			throw new Exception("Invalid codesetId");
		}
		if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId + "",
				_codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
						"com.ads.mm.permission.cm.entcds.cats.codeset.code.view")) {

			Codeset codeset = getCodeset(codesetId, 0);
			if (codeset.isPublished() || codeset.getStatus() == APIConstants.Status.PASSIVE
					|| codeset.getStatus() == APIConstants.Status.RETIRE) {
				throw new Exception("Given codeset is published/archieved/retired.");
			}
			CodeHelper codeHelper = new CodeHelper();
			List<CodeVo> codeVovalues = codeHelper.getLogicalDeletedCodes(String.valueOf(codesetId));
			List<CodeValue> codeValues = new ArrayList<>();
			codeVovalues.stream().map((codeVo) -> copyCodeVoToCodeValue(codeVo))
					.forEachOrdered(codeValue -> codeValues.add(codeValue));
			return codeValues;
		}
		throw new Exception(_codeSetManagerUtil
				.permissionDeniedMessage("com.ads.mm.permission.cm.entcds.cats.codeset.code.view"));
	}

	/**
	 * Restores logically deleted code values, grouping them by codeset so that permission is
	 * checked and the restore done once per codeset.
	 */
	public RequestStatus restoreCodeValues(List<Integer> codeValueIds) {
		RequestStatus requestStatus = new RequestStatus();
		CodeDao codeDao = new CodeDao();
		List<String> invalidIds = new ArrayList<>();
		boolean isRestore = false;
		try {
			if (codeValueIds == null || codeValueIds.isEmpty()) {
				return new RequestStatus(false, "CodevalueIds cannot be empty or null");
			}
			List<String> codeValueids = codeValueIds.stream().map(Object::toString).collect(Collectors.toList());
			List<CodeVo> codeVo = codeDao.getCodeValues(codeValueids);
			if (codeVo.isEmpty()) {
				throw new Exception("Given codeValueIds are invalid");
			}
			// Maps codeset id to the system info strings of its restorable codes.
			HashMap<Integer, List<String>> codesetids = new HashMap<>();
			List<Integer> codesetIds = codeVo.stream().map(codevo -> Integer.parseInt(codevo.getCodesetId()))
					.collect(Collectors.toList());
			List<Codeset> codesets = new CodesetHelper().getCodesets(codesetIds, false, false);
			String loginUser = _codeSetManagerUtil.getUserDetails().getUserId();
			for (CodeVo codevalue : codeVo) {
				int codesetId = Integer.parseInt(codevalue.getCodesetId());
				Optional<Codeset> codeset1 = codesets.stream()
						.filter(codeset -> (codeset.getId() == codesetId))
						.findFirst();
				// The status rules are checked before the delete flag, so a code in a published,
				// passive or retired codeset is reported for that reason even if it was never
				// deleted.
				if (codeset1.get().getStatus() == APIConstants.Status.PASSIVE
						|| codeset1.get().getStatus() == APIConstants.Status.RETIRE
						|| codeset1.get().isPublished()) {
					invalidIds.add(codevalue.getCodeId() + " - "
							+ "some of given codevalue ids are passive or retire or publish ");
				} else if (!codevalue.getDeleteFlag().equalsIgnoreCase("Y")) {
					invalidIds.add(codevalue.getCodeId() + " - " + "given codevalue id are not logically deleted");
				} else {
					String codeId = codevalue.getCodeId();
					String systemName = codevalue.getSystemName();
					String systemEnvName = codevalue.getSystemEnvName();
					String id = codevalue.getSystemId();
					// The active flag is encoded as "1" when it is "Y", ignoring case, and "0"
					// otherwise.
					String activeFlag = ((codevalue.getActiveFlag()).equalsIgnoreCase("Y")) ? "1" : "0";
					// Builds "codeId`systemName:systemEnvName:systemId`activeFlag", for example
					// "345`SYS:DEV:7`1".
					String systemInfo = codeId + "`" + systemName + ":" + systemEnvName + ":" + id + "`" + activeFlag;
					if (codesetids.containsKey(codesetId)) {
						List<String> codeIds = codesetids.get(codesetId);
						codeIds.add(systemInfo);
						codesetids.put(codesetId, codeIds);
					} else {
						List<String> codeIds = new ArrayList<>();
						codeIds.add(systemInfo);
						codesetids.put(codesetId, codeIds);
					}
				}
			}
			if (!codesetids.isEmpty()) {
				for (Map.Entry<Integer, List<String>> entry : codesetids.entrySet()) {
					int categoryId = getRootCategoryId(entry.getKey(), AMMObjectTypes.CSM_CODESET_ID);
					if (PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
							categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId())
							&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,
									"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore")) {
						// isRestore holds only the result for the last codeset processed, and it
						// alone decides the overall success flag set below.
						isRestore = codeDao.restoreLogicallyDeletedCodes(entry.getValue(), entry.getKey() + "",
								loginUser);
					} else {
						// A denied codeset adds one generic permission message, without the ids
						// concerned.
						invalidIds.add(_codeSetManagerUtil.permissionDeniedMessage(
								"com.ads.mm.permission.cm.entcds.cats.codeset.code.restore"));
					}
				}
			}
			if (isRestore) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Codevalues restored successfully");
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to restore codevalues");
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(ex.getMessage());
			LOGGER.error(ex);
		}
		// This runs after the catch as well, so ids rejected before an exception are still
		// returned to the caller.
		if (!invalidIds.isEmpty()) {
			HashMap map = new HashMap();
			map.put("INVALID_IDS", invalidIds);
			requestStatus.setUserObject(map);
		}
		return requestStatus;
	}

	/**
	 * Copies codeset fields onto the VO; when setAuditHistory is set, creator and modifier are
	 * both the current user and both dates come from the current time.
	 */
	private CodesetVo copyCodesetToCodesetVo(Codeset codeset, CodesetVo codesetVo, boolean copyCodeValues,
			boolean setAuditHistory) {

		codesetVo.setCodesetName(codeset.getName());
		codesetVo.setDescription(codeset.getDescription());
		codesetVo.setCategoryId(String.valueOf(codeset.getCategoryId()));
		codesetVo.setCodesetId(String.valueOf(codeset.getId()));
		codesetVo.setCodesetchangeddesc(codeset.getChangedDescription());
		codesetVo.setCodesetversionlabel(codeset.getVersionLabel());
		
		if (setAuditHistory) {
			CommonDao commonDao = new CommonDao();
			codesetVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
			codesetVo.setCreatedDate(commonDao.getDateString((CommonDao.getDateTime())));
			codesetVo.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
			codesetVo.setLastModifiedDate(commonDao.getDateString(CommonDao.getDateTime()));
		}

		return codesetVo;
	}

	/**
	 * Ids are stored as strings, and the creator and modifier are both set to the current user on
	 * every copy.
	 */
	public CategoryVo copyCategoryToCategoryVo(Category category, CategoryVo categoryVo) {
		categoryVo.setCategoryId(category.getId() + "");
		categoryVo.setCategoryName(category.getName());
		categoryVo.setDescription(category.getDescription());
		categoryVo.setParentCategoryId(category.getParentId() + "");
		categoryVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
		categoryVo.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
		return categoryVo;
	}

    /**
     * This method validates category payload details for adding/updating
     * category in main category and code mapping category categories
     *
     * @param category to validate the payload details
     *
     * @return request status with boolean flag and message if validation
     * failure
     */
    public RequestStatus validateCategory(Category category) {
        // Allows letters, combining marks, digits, space, underscore and hyphen. The * also
        // accepts an empty string, but an empty name is already rejected by the mandatory check
        // below.
        String pattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
        CategoryHelper categoryHelper = new CategoryHelper();
        CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
        // Negative parent ids are rejected before any other check, so later branches can treat 0
        // as "no parent".
        if (category.getParentId() < 0) {
            return new RequestStatus<>(false, "Invalid parent category id");
        }
        if (ApplicationUtil.isNullOrEmpty(category.getName())) {
            return new RequestStatus<>(false, "Category name is mandatory.");
        } else if (!category.getName().matches(pattern)) {
            return new RequestStatus<>(false, "Category name does not allow special characters except hyphen(-) and underscore(_).");
        } else if (category.getName().trim().length() > 255) {
            return new RequestStatus<>(false, "Category name cannot be more than 255 characters");
        }
        if (!ApplicationUtil.isNullOrEmpty(category.getDescription()) && category.getDescription().trim().length() > 4000) {
            return new RequestStatus<>(false, "Category description cannot be more than 4000 characters");
        }
        // A parent id of 0 means a top-level category and is not looked up. A positive id must
        // resolve to a category with a name in the store that matches the category type.
        if (category.getParentId() > 0) {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                CategoryVo categoryVo = categoryHelper.getCategoryDetails(category.getParentId() + "");
                if (ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) {
                    return new RequestStatus<>(false, "Please provide valid parent category id.");
                }
            } else {
                CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
                codeMappingCategory.setCategoryId(category.getParentId());
                if (ApplicationUtil.isNullOrEmpty(mappingCategoryHelper.getCodemapCategoryNameandDesc(codeMappingCategory).getCategoryName())) {
                    return new RequestStatus<>(false, "Please provide valid parent category id.");
                }
            }
        }
        // The duplicate-name check for enterprise categories runs only for new categories, meaning
        // an id below 1. Renaming an existing category is not checked against its siblings here.
        if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS && category.getId() < 1 && !categoryHelper.
                validateCategory(category.getName(), "show", null, category.getParentId())) {
            return new RequestStatus<>(false, category.getName() + " already exists");
        }
        // Mapping categories are checked for a duplicate name on both add and update. A true
        // result from the helper means the name is already taken.
        if (category.getCategoryType() == Category.Type.CODESET_MAPPINGS) {
            CodeMappingCategory codeMappingCategory = copyCategoryToCategoryMappingVo(category, new CodeMappingCategory());
            if (mappingCategoryHelper.validateCodemapCategoryName(codeMappingCategory, "")) {
                return new RequestStatus<>(false, category.getName() + " already exists");
            }
        }
        // On update the category itself must already exist. A lookup that returns no name is
        // treated as an unknown id.
        if (category.getId() > 0) {
            if (category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS) {
                CategoryVo categoryVo = categoryHelper.getCategoryDetails(category.getId() + "");
                if (ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) {
                    return new RequestStatus<>(false, "Please provide valid category id.");
                }
            } else {
                CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
                codeMappingCategory.setCategoryId(category.getId());
                if (ApplicationUtil.isNullOrEmpty(mappingCategoryHelper.getCodemapCategoryNameandDesc(codeMappingCategory).getCategoryName())) {
                    return new RequestStatus<>(false, "Please provide valid category id.");
                }
            }
        }
        return new RequestStatus<>(true);
    }

    /**
     * This method copies category details from categoryVo to category object
     *
     * @param category receives the copied category data
     * @param categoryVo contains category data to be copied
     *
     * @return category object after copying the data
     */
    public Category copyCategoryVoToCategory(Category category,
                                             CategoryVo categoryVo) {
        try {
            category.setName(categoryVo.getCategoryName());
            category.setDescription(categoryVo.getDescription());
            // Ids arrive as strings and are parsed here. A NumberFormatException is not caught by
            // the ParseException handler and reaches the caller.
            category.setId(Integer.parseInt(categoryVo.getCategoryId()));
            category.setParentId(Integer.parseInt(categoryVo.getParentCategoryId()));
            // Every category built from a CategoryVo is typed as an enterprise codeset category.
            category.setCategoryType(Category.Type.ENTERPRISE_CODESETS);
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(categoryVo.getCreateBy());
            auditHistory.setLastModifiedBy(categoryVo.getLastModifiedBy());
            // The created and modified dates must match "yyyy-MM-dd HH:mm:ss.SSS", for example
            // "2020-01-31 14:05:09.123". If either parse throws, the name, ids and type already
            // copied stay on the category, but no audit history is attached.
            auditHistory.setCreatedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(categoryVo.getCreatedDate()));
            auditHistory.setLastModifiedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(categoryVo.getLastModifiedDate()));
            category.setAuditHistory(auditHistory);
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return category;
    }

    /**
     * This method returns list of category objects of type CategoryVo after
     * converting List of Category to CategoryVo objects
     *
     * @param categorys  list of Category objects to be converted to CategoryVo
     * @param categoryVos list of CategoryVo objects returned after conversion
     *
     * @return CategoryVo objects list
     */
    public List<CategoryVo> copyCategorysToCategoryVos(List<Category> categorys,
                                                       List<CategoryVo> categoryVos) {
        // Each category becomes a CategoryVo with name, description and parent id as a string. The
        // current user is stamped as both creator and last modifier. Ids and dates are not copied.
        // Results are appended to the list passed in, which is also returned.
        categorys.stream().map(category -> {
            CategoryVo categoryVo = new CategoryVo();
            categoryVo.setCategoryName(category.getName());
            categoryVo.setDescription(category.getDescription());
            categoryVo.setParentCategoryId(category.getParentId() + "");
            return categoryVo;
        }).map(categoryVo -> {
            categoryVo.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
            return categoryVo;
        }).map(categoryVo -> {
            categoryVo.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
            return categoryVo;
        }).forEach(categoryVo -> {
            categoryVos.add(categoryVo);
        });
        return categoryVos;
    }

    /**
     * This method copies category details from category object to
     * CodeMappingCategory
     *
     * @param category            contains category data to be copied
     * @param codeMappingCategory object which receives the copied data
     *
     * @return CodeMappingCategory object after copying the data
     */
    public CodeMappingCategory copyCategoryToCategoryMappingVo(Category category,
                                                               CodeMappingCategory codeMappingCategory) {
        codeMappingCategory.setCategoryName(category.getName());
        codeMappingCategory.setDescription(category.getDescription());
        codeMappingCategory.setParentCategoryId(category.getParentId());
        // The current user is recorded as both creator and modifier, because this copy is used to
        // build add or update payloads.
        codeMappingCategory.setCreatedBy(_codeSetManagerUtil.getUserDetails().getUserId());
        codeMappingCategory.setModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
        return codeMappingCategory;
    }

    /**
     * This method copies category details from CodeMappingCategory object to
     * category
     *
     * @param category            object which receives the copied data
     * @param codeMappingCategory contains category data to be copied
     *
     * @return Category object after copying the data
     */
    public Category copyCodeMappingCategoryToCategory(Category category,
                                                      CodeMappingCategory codeMappingCategory) {
        try {
            category.setName(codeMappingCategory.getCategoryName());
            category.setDescription(codeMappingCategory.getDescription());
            category.setId(codeMappingCategory.getCategoryId());
            category.setParentId(codeMappingCategory.getParentCategoryId());
            // Categories built from CodeMappingCategory are always typed as codeset mapping
            // categories.
            category.setCategoryType(Category.Type.CODESET_MAPPINGS);
            AuditHistory auditHistory = new AuditHistory();
            auditHistory.setCreatedBy(codeMappingCategory.getCreatedBy());
            auditHistory.setLastModifiedBy(codeMappingCategory.getModifiedBy());
            auditHistory.setCreatedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(codeMappingCategory.getCreatedDate()));
            auditHistory.setLastModifiedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(codeMappingCategory.getModifiedDate()));
            category.setAuditHistory(auditHistory);
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return category;
    }

    /**
     * This method copies codeset details from codesetvo object to codeset
     *
     * @param codesetvo contains code set data to be copied
     * @param codeset   contains codeset object which has copied data
     *
     * @return Codeset object after copying the data
     */
    public Codeset copyCodesetVoToCodeset(CodesetVo codesetvo, Codeset codeset) {
        try {
            codeset.setId(Integer.parseInt(codesetvo.getCodesetId()));
            codeset.setCategoryId(Integer.parseInt(codesetvo.getCategoryId()));
            codeset.setName(codesetvo.getCodesetName());
            codeset.setDescription(codesetvo.getDescription());
            codeset.setStatus(APIConstants.Status.getStatus(codesetvo.getCodesetstatus()));
            // The version is parsed as a float, so "1.00" becomes 1.0 and any label text is kept
            // separately in the version label.
            codeset.setVersion(Float.parseFloat(codesetvo.getCodesetversion()));
            codeset.setVersionLabel(codesetvo.getCodesetversionlabel());
            codeset.setChangedDescription(codesetvo.getCodesetchangeddesc());
            codeset.setPublished(ApplicationUtil.parseBoolean(codesetvo.getCodesetpublishflag()));
            
            // Only "Y", in any case, marks the codeset as locked. Any other value leaves it
            // unlocked.
            codeset.setLocked((codesetvo.getCodesetLockStatus().equalsIgnoreCase("Y")) ? true : false);
            codeset.setLockedBy(codesetvo.getCodesetLockedBy());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            AuditHistory auditHistory = new AuditHistory();
            // Blank or missing audit dates are skipped, leaving those fields unset instead of
            // failing the whole copy.
            if (codesetvo.getCreatedDate() != null && !codesetvo.getCreatedDate().trim().equals("")) {
                auditHistory.setCreatedDate(sdf.parse(codesetvo.getCreatedDate()));
            }
            if (codesetvo.getLastModifiedDate() != null && !codesetvo.getLastModifiedDate().trim().equals("")) {
                auditHistory.setLastModifiedDate(sdf.parse(codesetvo.getLastModifiedDate()));
            }
            auditHistory.setCreatedBy(codesetvo.getCreateBy());
            auditHistory.setLastModifiedBy(codesetvo.getLastModifiedBy());
            codeset.setAuditHistory(auditHistory);
            // Each code is converted in list order. A ParseException thrown by an earlier audit
            // date skips this step, so the codeset is returned without code values.
            List<CodeVo> codeVos = codesetvo.getCodeVos();
            List<CodeValue> codeValues = new ArrayList();
            codeVos.forEach(codeVo -> {
                codeValues.add(copyCodeVoToCodeValue(codeVo));
            });
            codeset.addCodeValues(codeValues);
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return codeset;
    }

    private RequestStatus validateCodeset(Codeset codeset, String operation) {
        RequestStatus requestStatus = new RequestStatus<>(true);
        // The category id is required only when the operation is "add". On other operations a
        // missing category id passes this check.
        if (codeset.getCategoryId() < 1 && operation.equalsIgnoreCase("add")) {
            return new RequestStatus<>(false, "Category id is mandatory");
        }
        if (ApplicationUtil.isNullOrEmpty(codeset.getName())) {
            return new RequestStatus<>(false, "Codeset name is mandatory");
        }
        String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";
        if (!codeset.getName().matches(pattern)) {
            return new RequestStatus<>(false, "Codeset name will not allow special characters except hyphen(-) and underscore(_)");
        }
        // Length is checked after the character pattern, on the untrimmed name, so a name of 101
        // characters fails even if some are spaces.
        if (codeset.getName().length() > 100) {
            return new RequestStatus<>(false, "Codeset name will not allow more than 100 characters");
        }

        // A null description is allowed. Only a non-null description longer than 255 characters is
        // rejected.
        if (codeset.getDescription() != null && codeset.getDescription().length() > 255) {
            return new RequestStatus<>(false, "Description will not allow more than 255 characters");
        }
        return requestStatus;
    }

    /**
     *
     * This method copies codeset details from codesetvos object to codesets
     *
     * @param codesetvos list of code set data objects to be copied
     *
     * @link
     * #copyCodesetVoToCodeset(com.brivonix.codesetmanager.vo.CodesetVo, com.ads.api.beans.csm.Codeset)
     * @return list of Codeset objects after copying the data
     */
    public List<Codeset> copyCodesetsVoToCodesets(List<CodesetVo> codesetvos) {
        List<Codeset> codesets = new ArrayList();
        codesetvos.forEach(codesetvo -> {
            codesets.add(copyCodesetVoToCodeset(codesetvo, new Codeset()));
        });
        return codesets;
    }

    /**
     * This method copies codesetmap details from codesetmapvo object to
     * codesetmap
     *
     * @param codesetMap   object which receives the copied data
     * @param codesetMapVO contains codeset map data to be copied
     * @return CodesetMap object after copying the data
     */
    public CSMMapping copyCodesetMapVOToCodesetMap(CSMMapping codesetMap, CodesetMapVO codesetMapVO) {
        try {
            codesetMap.setName(codesetMapVO.getMapName());
            codesetMap.setDescription(codesetMapVO.getDescription());
            codesetMap.setId(Integer.parseInt(codesetMapVO.getMapId()));
            Category category = new Category();
            category.setId(codesetMapVO.getCategoryId());
            codesetMap.setCategory(category);
            AuditHistory auditHistory = new AuditHistory();

            auditHistory.setCreatedBy(codesetMapVO.getCreateBy());
            auditHistory.setLastModifiedBy(codesetMapVO.getLastModifiedBy());
            // Codeset map dates use a different pattern from the other objects here: "MM/dd/yyyy
            // HH:mm:ss", for example "01/31/2020 14:05:09". If either parse fails, the audit
            // history is not attached, but the name, description, id and category set above
            // remain.
            auditHistory.setCreatedDate(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(codesetMapVO.getCreatedDate()));
            auditHistory.setLastModifiedDate(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(codesetMapVO.getLastModifiedDate()));
            codesetMap.setAuditHistory(auditHistory);
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return codesetMap;
    }

    /**
     * This method copies codesetmap details from codesetmap object to
     * codesetmapvo
     *
     * @param codesetMap   contains codeset map data to be copied
     * @param codesetMapVO object which receives the copied data
     *
     * @return codesetmapvo object after copying the data
     */
    public CodesetMapVO copyCodesetMapToCodesetMapVo(CSMMapping codesetMap, CodesetMapVO codesetMapVO, boolean setAuditHistory) {
        // The map name is trimmed, and a null description is stored as an empty string.
        codesetMapVO.setMapName(codesetMap.getName().trim());
        String mapDesc = codesetMap.getDescription();
        if (mapDesc == null) {
            codesetMapVO.setDescription("");
        } else {
            codesetMapVO.setDescription(mapDesc);
        }
        // Every map value object built here is given version "1.00", whatever the source map
        // holds.
        codesetMapVO.setMapVersion("1.00");
        codesetMapVO.setIsAutoMapped(codesetMap.isIsAutoMapped());
        codesetMapVO.setCategoryId(codesetMap.getCategory().getId());
        // Audit fields are filled only when requested. Both the created and modified values are
        // set to the current user and the current time, so a caller updating an existing map would
        // pass false to keep the stored creation data.
        if (setAuditHistory) {
            CommonDao commonDao = new CommonDao();
            codesetMapVO.setCreateBy(_codeSetManagerUtil.getUserDetails().getUserId());
            codesetMapVO.setCreatedDate(commonDao.getDateString(CommonDao.getDateTime()));
            codesetMapVO.setLastModifiedBy(_codeSetManagerUtil.getUserDetails().getUserId());
            codesetMapVO.setLastModifiedDate(commonDao.getDateString(CommonDao.getDateTime()));
        }
        return codesetMapVO;
    }

    /**
     * This method copies codevalue details from codevalue object to codevo
     *
     * @param codeValue contains code value data to be copied
     *
     * @return Codevo after copying the data
     */
    public CodeVo copycodeValueToCodeVo(CodeValue codeValue) {
        CodeVo codeVo = new CodeVo();
        codeVo.setCodeId(String.valueOf(codeValue.getId()));
        codeVo.setCodesetId(String.valueOf(codeValue.getCodesetId()));
        codeVo.setCodeName(codeValue.getName());
        codeVo.setCodeValue(codeValue.getValue());
        codeVo.setDescription(codeValue.getDescription());
        codeVo.setSystemName(codeValue.getSystemName());
        codeVo.setSystemEnvName(codeValue.getSystemEnvironmentName());
        // Booleans are stored as "Y" or "N" flags in the value object.
        codeVo.setActiveFlag(codeValue.isActive() ? "Y" : "N");
        codeVo.setDeleteFlag(codeValue.isDeleteFlag() ? "Y" : "N");
        codeVo.setSystemId(String.valueOf(codeValue.getSystemId()));
        // Start and end dates are written as "MM/dd/yyyy", for example "01/31/2020". A null date
        // becomes an empty string.
        SimpleDateFormat FORMATTER = new SimpleDateFormat("MM/dd/yyyy");
        codeVo.setStartDate(codeValue.getStartDate() != null ? FORMATTER.format(codeValue.getStartDate()) : "");
        codeVo.setEndDate(codeValue.getEndDate() != null ? FORMATTER.format(codeValue.getEndDate()) : "");
        codeVo.setUserDefinedField1(codeValue.getUserDefinedField1());
        codeVo.setUserDefinedField2(codeValue.getUserDefinedField2());
        codeVo.setUserDefinedField3(codeValue.getUserDefinedField3());
        codeVo.setUserDefinedField4(codeValue.getUserDefinedField4());
        codeVo.setUserDefinedField5(codeValue.getUserDefinedField5());
        codeVo.setUserDefinedField6(codeValue.getUserDefinedField6());
        codeVo.setUserDefinedField7(codeValue.getUserDefinedField7());
        codeVo.setUserDefinedField8(codeValue.getUserDefinedField8());
        codeVo.setUserDefinedField9(codeValue.getUserDefinedField9());
        codeVo.setUserDefinedField10(codeValue.getUserDefinedField10());
        // Audit fields are copied only when audit history exists, and null entries become empty
        // strings. Dates use Date.toString, not the MM/dd/yyyy pattern used for start and end
        // dates.
        if (codeValue.getAuditHistory() != null) {
            codeVo.setCreatedBy(codeValue.getAuditHistory().getCreatedBy() == null
                    ? "" : codeValue.getAuditHistory().getCreatedBy());
            codeVo.setLastModifiedBy(codeValue.getAuditHistory().getLastModifiedBy() == null
                    ? "" : codeValue.getAuditHistory().getLastModifiedBy());
            codeVo.setCreatedDate(codeValue.getAuditHistory().getCreatedDate() == null
                    ? "" : codeValue.getAuditHistory().getCreatedDate().toString());
            codeVo.setLastModifiedDate(codeValue.getAuditHistory().getLastModifiedDate() == null
                    ? "" : codeValue.getAuditHistory().getLastModifiedDate().toString());
        }
        return codeVo;
    }

    /**
     * This method copies list of codevalues and created new codeVos objects
     * calling copycodeValueToCodeVo
     *
     * @param codeValues list of code values data to be copied
     *
     * @link #copycodeValueToCodeVo(com.ads.api.beans.csm.CodeValue)
     *
     *
     * @return list of CodeVo
     */
    public List<CodeVo> copycodeValuesToCodeVos(List<CodeValue> codeValues) {
        List<CodeVo> codeVos = new ArrayList<>();
        // forEachOrdered keeps the output in the same order as the input list.
        codeValues.stream().map((codeValue) -> copycodeValueToCodeVo(codeValue))
                .forEachOrdered((codeVo) -> {
                    codeVos.add(codeVo);
                });
        return codeVos;
    }

    /**
     * This method copies code value details from codevo object to code value object
     * @param codeVo contains data to be copied
     * @return codevalue object after copying the data
     *
     */
    public CodeValue copyCodeVoToCodeValue(CodeVo codeVo) {
        CodeValue codeValue = new CodeValue();
        codeValue.setId(Integer.parseInt(codeVo.getCodeId()));
        codeValue.setName(codeVo.getCodeName());
        codeValue.setCodesetId(Integer.parseInt(codeVo.getCodesetId()));
        codeValue.setValue(codeVo.getCodeValue());
        codeValue.setDescription(codeVo.getDescription());
        codeValue.setSystemName(codeVo.getSystemName());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String startDate = codeVo.getStartDate();
        String endDate = codeVo.getEndDate();
        try {
            // Dates are set only when both start and end are present. If only one is given,
            // neither is copied. If the end date fails to parse, the start date is already set.
            if (startDate != null && endDate != null) {
                codeValue.setStartDate(sdf.parse(startDate));
                codeValue.setEndDate(sdf.parse(endDate));
            }
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        codeValue.setSystemEnvironmentName(codeVo.getSystemEnvName());
        // The system id must be a numeric string. An unparseable value throws
        // NumberFormatException to the caller.
        codeValue.setSystemId(Integer.parseInt(codeVo.getSystemId()));
        codeValue.setUserDefinedField1(codeVo.getUserDefinedField1());
        codeValue.setUserDefinedField2(codeVo.getUserDefinedField2());
        codeValue.setUserDefinedField3(codeVo.getUserDefinedField3());
        codeValue.setUserDefinedField4(codeVo.getUserDefinedField4());
        codeValue.setUserDefinedField5(codeVo.getUserDefinedField5());
        codeValue.setUserDefinedField6(codeVo.getUserDefinedField6());
        codeValue.setUserDefinedField7(codeVo.getUserDefinedField7());
        codeValue.setUserDefinedField8(codeVo.getUserDefinedField8());
        codeValue.setUserDefinedField9(codeVo.getUserDefinedField9());
        codeValue.setUserDefinedField10(codeVo.getUserDefinedField10());
        return codeValue;
    }

    /**
     * This method converts List of CsmPublishEnvironments to List of
     * Environments
     *
     * @param environmentsList list of environments objects to be converted from
     *                         CsmPublishEnvironments to Environment
     *
     * @return List of Environment objects
     */
    public List<CSMEnvironment> copyCsmPublishEnvironmentsToEnvironments(List<CsmPublishEnvironments> environmentsList) {
        List<CSMEnvironment> environments = new ArrayList<>();
        environmentsList.forEach(csmPublishEnvironments -> {
            environments.add(copyCsmPublishEnvironmentsToEnvironment(csmPublishEnvironments, new CSMEnvironment()));
        });
        return environments;
    }

    // Copies id, name and audit details of a publish environment into the given environment.
    public CSMEnvironment copyCsmPublishEnvironmentsToEnvironment(CsmPublishEnvironments csmPublishEnvironments,
            CSMEnvironment environment) {
        try {
            environment.setId(csmPublishEnvironments.getEnvironmentId());
            environment.setName(csmPublishEnvironments.getEnvironmentName());
            AuditHistory auditHistory = new AuditHistory();
            // Environment dates use the same "yyyy-MM-dd HH:mm:ss.SSS" pattern as codesets. Blank
            // or missing values are skipped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            if (csmPublishEnvironments.getCreatedDate() != null && !csmPublishEnvironments.getCreatedDate().trim().equals("")) {
                auditHistory.setCreatedDate(sdf.parse(csmPublishEnvironments.getCreatedDate()));
            }
            if (csmPublishEnvironments.getModifiedDate() != null && !csmPublishEnvironments.getModifiedDate().trim().equals("")) {
                auditHistory.setLastModifiedDate(sdf.parse(csmPublishEnvironments.getModifiedDate()));
            }
            auditHistory.setCreatedBy(csmPublishEnvironments.getCreatedBy());
            auditHistory.setLastModifiedBy(csmPublishEnvironments.getModifiedBy());
            environment.setAuditHistory(auditHistory);
        } catch (ParseException ex) {
            LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
        }
        return environment;
    }
	private RequestStatus validateEnvironment(CSMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus<>(true);
		if(environment.getName()!=null && !"".equals(environment.getName().trim())) {

				// The name must be non-blank, then match this pattern, then be at most 50
				// characters. A name that fails both rules gets only the pattern message, because
				// the pattern is checked first.
				String pattern = "^([\\p{L}\\p{M}\\p{N}-_\\s]+)";
				if(!environment.getName().matches(pattern)) {
					return new RequestStatus<>(false, "Environment name will not allow special characters except hyphen(-) and underscore(_)");
				}
				else if(environment.getName().length()>50){
					return new RequestStatus<>(false, "Environment name will not allow more than 50 characters");
				}

		}else {
			return new RequestStatus<>(false, "Environment name is mandatory");
		}
		//Other Validation can be added below
		return requestStatus;
	}
	public CsmPublishEnvironments copyEnvironmentToCsmPublishEnvironments(CSMEnvironment environment){
		CsmPublishEnvironments csmPublishEnvironments = new CsmPublishEnvironments();
		// Any exception here is logged and swallowed. The caller then gets a partly filled object,
		// for example without createdBy when the audit history is null.
		try{
			csmPublishEnvironments.setEnvironmentName(environment.getName());
			csmPublishEnvironments.setEnvironmentId(environment.getId());
			AuditHistory auditHistory = environment.getAuditHistory();
			csmPublishEnvironments.setCreatedBy(auditHistory.getCreatedBy());

		} catch (Exception ex) {
			LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
		}
		return csmPublishEnvironments;
	}
	public int getRootCategoryId(int objectId, String objectTypeId) {
		Connection con= null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		// Stays 0 when the query returns no row or fails. Callers treat a value below 1 as "not
		// found".
		int rootCategoryId=0;
		try{
			con=ADSConnectionPool.getConnection();
			// The object type picks the lookup query. Any type not matched here falls through to
			// the codeset-id query.
			if(objectTypeId.equals(AMMObjectTypes.CSM_CODE_VALUE_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbycodevalueid"));
			}else if(objectTypeId.equals(AMMObjectTypes.CSM_CODESET_CATEGORY_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbysubcatid"));
			}
			else if(objectTypeId.equals(AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID)){
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootmapcategoryidbysubcatid"));
			} else{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.codesetutilheper.getrootcategoryidbycodesetid"));
			}
			pstm.setInt(1, objectId);
			rs=pstm.executeQuery();
			// If several rows come back, the last row's root_id wins.
			while(rs.next()){
				rootCategoryId=rs.getInt("root_id");
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured in getRootCategoryId",e);
		} finally {
			// Releases the result set, statement and connection even when the lookup throws.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rootCategoryId;
	}
	public RequestStatus importCodesetsFromExcel(int categoryId, ImportHelper importHelper) {
		// Access is checked against the root of the category tree, not the given sub-category. The
		// assignment check runs before importHelper is checked for null.
		int rootCategoryId = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
		if(!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", rootCategoryId+"", _codeSetManagerUtil.getUserDetails().getUserId()))
		{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
		}
		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.import") ) {
			RequestStatus requestStatus = new RequestStatus<>();
			CodeHelper codeHelper=new CodeHelper();
			String userId = _codeSetManagerUtil.getUserDetails().getUserId();
			if(importHelper==null) {
				return new RequestStatus<>(false, "Invalid importHelper object");
			}
			String filePath = importHelper.getFilePath();
			APIConstants.FilePathType filePathType = importHelper.getFilePathType();
			// The int is boxed only to fit the shared null/empty helper.
			if(!ApplicationUtil.isNullOrEmpty(Integer.valueOf(categoryId))){
				CategoryHelper categoryHelper=new CategoryHelper();
				CategoryVo categoryVo=categoryHelper.getCategoryDetails(categoryId+"");
				if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())){
					return new RequestStatus<>(false, "Invalid categoryId.");
				}
				else{
					if(ApplicationUtil.isNullOrEmpty(filePath)) {
						return new RequestStatus<>(false, "FilePath is mandatory");
					}
					else if(!(ApplicationUtil.getFileExtension(filePath)).equalsIgnoreCase("xlsx") &&!(ApplicationUtil.getFileExtension(filePath)).equalsIgnoreCase("xls")) {
						return new RequestStatus<>(false, "Invalid file formats.xlsx or xls file formats allowed");
					}
					// A null whitelist skips this check entirely.
					List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
					if(whiteListFormats!=null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))
					{
						return new RequestStatus<>(false, "Invalid file format.");
					}
					// Relative paths are resolved against the document base only after the
					// extension checks pass.
					if(filePathType==APIConstants.FilePathType.RELATIVE){
						filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
					}
					File file=new SaferFile(filePath);
					if(file.exists() && !file.isDirectory()) {
						try {
							// Header names and their order must match the columns the Excel
							// handler expects. The same list is used for code value import.
							List<String> displayColumnHeaderList= Arrays.asList("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10".split(","));
							CodesExcelHandler excelHandler=new CodesExcelHandler(filePath,displayColumnHeaderList);
							ArrayList<Hashtable<String, String>> dataList=excelHandler.getSheetDataAsList(true);
							// The null argument and false flag are passed through unchanged to the
							// helper.
							MessageVo messageVo= codeHelper.uploadCodesetsFromExcel(dataList, userId, categoryId+"", null,false);
							if(messageVo.getFlag()){
								// The request is marked successful whenever the helper reports
								// success. Only the message tells a clean upload, an upload where
								// every row is in the result list, and a partial upload apart.
								if(messageVo.getResultList().isEmpty()){
									requestStatus.setRequestSuccess(true);
									requestStatus.setStatusMessage("CodeSets and codevalues are successfully uploaded");
								}else{
									// Equal sizes mean every sheet row came back in the result
									// list. For example, 10 rows read and 10 results.
									if(messageVo.getResultList().size() == dataList.size()) {
										requestStatus.setRequestSuccess(true);
										requestStatus.setStatusMessage("Codevalues import failed");
									}
									else {
										requestStatus.setRequestSuccess(true);
										requestStatus.setStatusMessage("Codes uploaded with some errors as codeset name or codevalue name or system name are given empty.");
									}
								}
							}else{
								requestStatus.setRequestSuccess(false);
								requestStatus.setStatusMessage(messageVo.getErrorMessage());
							}
						} catch (InvalidFormatException ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Codesets not uploaded");
						} catch (Exception ex) {
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage(ex.getMessage() + " Codesets not uploaded");
						}
						return requestStatus;
					}else
					{
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusMessage("Given file does not exists.");
						return requestStatus;

					}
				}

			}else {
				return new RequestStatus<>(false,"categoryId is mandatory");
			}

		}else {
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.import");
		}
	}
	public RequestStatus importCodeValues(int codesetId, ImportHelper importHelper){
		// Cheap argument checks come first, so no database lookup runs for an id below 1 or a
		// missing helper.
		if(codesetId<1) {
			return new RequestStatus<>(false, "Invalid codesetId");
		}
		if(importHelper==null) {
			return new RequestStatus<>(false, "Invalid importHelper object");
		}
		String filePath = importHelper.getFilePath();
		APIConstants.FilePathType filePathType = importHelper.getFilePathType();
		if(filePath==null || "".equals(filePath)) {
			return new RequestStatus<>(false, "File path is mandatory in importHelper object");
		}
		// A root id below 1 means the codeset was not found. It is also the value returned when
		// the lookup failed.
		int categoryId= getRootCategoryId(codesetId,AMMObjectTypes.CSM_CODESET_ID);
		if(categoryId < 1)
		{
			return new RequestStatus<>(false,"Invalid Codeset Id");
		}
		// The user must both be assigned to the root category and hold the import permission.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,"CSM_CODESET_CATEGORY",categoryId+"", _codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel")){
			RequestStatus requestStatus=new RequestStatus<>();
			String loginUser=_codeSetManagerUtil.getUserDetails().getUserId();
			// This stays false, so the upload is never requested as a fresh import.
			boolean isFreshImport = false;
			try{
				Codeset codeset=getCodeset(codesetId,0);
				if(ApplicationUtil.isNullOrEmpty(codeset)){
					return new RequestStatus<>(false, "Invalid Codeset Id");
				}
				// Archived, retired or published codesets cannot take imports
				else if( (codeset.getStatus() == APIConstants.Status.PASSIVE || codeset.getStatus() == APIConstants.Status.RETIRE || codeset.isPublished() == true))
				{
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Cannot import on archived codeset or retired codeset");
					return requestStatus;
				}
				// The whitelist is checked before the path is resolved and before the file is
				// checked to exist.
				List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
				if(whiteListFormats!=null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))
				{
					return new RequestStatus<>(false, "Invalid File Format.");
				}
				if(filePathType==APIConstants.FilePathType.RELATIVE) {
					filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
				}
				File file=new SaferFile(filePath);
				if(!file.exists() || file.isDirectory()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Given file does not exists");						
					return requestStatus;
				}
				else if(ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xls") || ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")){
					List<String> displayColumnHeaderList= Arrays.asList("CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10".split(","));
					CodesExcelHandler excelHandler= new CodesExcelHandler(filePath, displayColumnHeaderList);
					ArrayList<Hashtable<String, String>> dataList= excelHandler.getSheetDataAsList(true);
					CodeHelper codeHelper = new CodeHelper();
					MessageVo uploadResult=codeHelper.uploadCodesFromExcel(dataList, loginUser, codesetId+"", isFreshImport);
					if(uploadResult.getFlag())
					{
						// Any entry in the result list makes the whole import count as failed.
						if(uploadResult.getResultList().isEmpty())
						{
							requestStatus.setRequestSuccess(true);
							requestStatus.setStatusMessage("Codevalues imported successfully");
						}
						else{
							requestStatus.setRequestSuccess(false);
							requestStatus.setStatusMessage("Failed to import codevalues");
						}
					}
					else
					{
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusDescription(uploadResult.getErrorMessage());
						requestStatus.setStatusMessage("Failed to import codevalues");
					}
				}
				else {
					return new RequestStatus<>(false, "Invalid template");
				}
			}catch(Exception ex){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				requestStatus.setStatusDescription(ex.getMessage());
				LOGGER.error(ex.getMessage(), ex);
			}
			return requestStatus;
		}else{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.importexcel");
		}
	}
	public RequestStatus exportCodevalues(int codesetId) {
		if(codesetId<1) {
			return new RequestStatus<>(false, "Invalid Codeset Id");
		}
		int categoryId= getRootCategoryId(codesetId,AMMObjectTypes.CSM_CODESET_ID);
		if(categoryId < 1)
		{
			return new RequestStatus<>(false,"Invalid Codeset Id");
		}
		// Export needs the same root-category assignment as import, plus the export permission.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,"CSM_CODESET_CATEGORY",categoryId+"", _codeSetManagerUtil.getUserDetails().getUserId())
				&& PlatformGateKeeper.isPermitted(_codeSetManagerUtil,"com.ads.mm.permission.cm.entcds.cats.codeset.code.export")){
			StringBuilder sb= new StringBuilder();
			Map<String,String> userDefinedFields=new HashMap<>();
			RequestStatus requestStatus = new RequestStatus<>();
			PreparedStatement pstmCodeValues=null;
			ResultSet rs= null;
			File reportFile= null;
			Connection con = null;
			try
			{
				String languageBundle="English_en_US";
				Codeset codeset= getCodeset(codesetId,0);
				if (ApplicationUtil.isNullOrEmpty(codeset)) {
					return new RequestStatus<>(false, "Invalid Codeset Id");
				}
				// The compiled report template must be present under the application reports
				// folder, or the export stops before any database access.
				reportFile=new File(ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"reports"+ApplicationUtil.AMM_FILE_SEPERATOR+"CodeValuesExportExcel.jasper");
				if( ! reportFile.exists())
				{
					return new RequestStatus<>(false, "File CodeValuesExportExcel Jasper not found");

				}
				sb.append(codeset.getName()).append("_");
				sb.append("CodeValues");
				JasperReport jasperReport = (JasperReport)JRLoader.loadObject(reportFile);
				con=ADSConnectionPool.getConnection(); 
				pstmCodeValues=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.codevaluesexportexcel.sltcodeswhrcid"));
				// Rows are streamed in batches of 1000 rather than loaded at once.
				pstmCodeValues.setFetchSize(1000);
				pstmCodeValues.setString(1,codesetId+"");
				rs=pstmCodeValues.executeQuery();
				HashMap<String, HashMap> _hmallLangs= LanguageUtil.getAllLanguageProperties();
				List<String> userLabelFields=LoadLanguagePreferences.codeValueGridUserLabelFields();
				// Each user-label key must exist in the language map. A missing key throws, which
				// is caught below and turns the export into a failure.
				userLabelFields.forEach(key->userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
				Map parameters = new HashMap();
				// The trailing slash lets the template append subreport file names directly.
				parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
				parameters.put("LICENSEDTO", Authorizer.getCompanyName());
				parameters.put("ANALYTIXFOOTER", "© 2018 Sample Software Co. All rights reserved");
				// Pagination is ignored so the workbook is not split at page breaks.
				parameters.put("IS_IGNORE_PAGINATION", true);
				// User label fields are added last, so they override any earlier parameter with
				// the same key.
				parameters.putAll(userDefinedFields);
				JasperPrint jasperPrint=JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
				String base= ApplicationConstants.API_DOCUMENTS_BASE_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"CSM_EXPORTS";
				File file= new File(base);
				if (!file.exists() && !file.mkdirs()) {
					return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
				}
				// The millisecond suffix keeps repeated exports of the same codeset from sharing a
				// name. For example, codeset "Orders" gives "Orders_CodeValues" followed by the
				// current time in milliseconds and ".xlsx".
				String path= base+ApplicationUtil.AMM_FILE_SEPERATOR+sb.toString()+new Date().getTime()+".xlsx";
				File outputFile= new SaferFile(path);
				if (!outputFile.exists() && !outputFile.createNewFile()) {
					return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
				}
				SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
				configuration.setOnePagePerSheet(Boolean.TRUE);
				configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
				configuration.setDetectCellType(Boolean.FALSE);
				configuration.setWhitePageBackground(Boolean.FALSE);
				configuration.setIgnoreGraphics(Boolean.FALSE);
				// The whole workbook is built in memory first and then written to the file in one
				// step. Both streams are closed by try-with-resources.
				try(ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();OutputStream fileOutputStream= new FileOutputStream( outputFile))
				{
					JRAbstractExporter exporter = new JRXlsxExporter();
					exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
					exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
					exporter.setConfiguration(configuration);
					exporter.exportReport();
					byteArrayOutputStream.writeTo(fileOutputStream);
				}		
				// The path is built just above and is never empty at this point, so this branch
				// always runs.
				if(!path.equals("")) {
					// The caller receives the path relative to the document base, not the absolute
					// server path.
					path = ApplicationUtil.getDocumentRelativePath(path);
					HashMap<String, String> userObject = new HashMap();
					userObject.put("OUTPUT_FILE_PATH", path);
					requestStatus.setUserObject(userObject);
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("CodeValues Exported Successfully");
				}

			}catch(Exception ex)
			{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage(ex.getMessage());
				LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting codeset code values to excel "+ codesetId), ex);

			}
			finally{
				// Also runs on the early returns inside the try block. Resources never opened are
				// still null when released.
				ADSConnectionPool.release(rs, pstmCodeValues, con);
			}
			return requestStatus;
		}else{
			return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
		}
	}

    /**
     * Exports the codesets of the given category and of the category ids that the
     * sltcatidsfromcsmcat query returns for it. Callers need both the user's assignment to the
     * category's root and the codeset export permission.
     */
    public RequestStatus exportCodesets(int categoryId) {
        if (categoryId < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // The assignment check runs against the root category. The category lookup and both
        // queries below still use the original categoryId.
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // A user who is assigned to the root but lacks the export permission is refused as well.
        // The denial status names only the permission key.
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                categoryid + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.codeset.export")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.codeset.export");
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCategoryIds = null;
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        Category.Type categoryType = Category.Type.ENTERPRISE_CODESETS;
        try {
            String languageBundle = "English_en_US";
            // The early returns in this try still run the finally block. The connection is only
            // opened further down, so it may still be null there.
            Category category = getCategory(categoryType, categoryId, 0);
            if (ApplicationUtil.isNullOrEmpty(category)) {
                return new RequestStatus<>(false, "Invalid Codeset Id");
            }
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            sb.append(category.getName()).append("_");
            sb.append("Codesets");
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            List<String> categoryIdsList = new ArrayList<String>();
            con = ADSConnectionPool.getConnection();
            // The first query collects the category ids that feed the codeset query.
            pstmCategoryIds = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
            pstmCategoryIds.setInt(1, categoryId);
            rs = pstmCategoryIds.executeQuery();
            while (rs.next()) {
                categoryIdsList.add(rs.getString("CATEGORY_ID"));
            }
            // The ids are joined into one comma-separated string, so ids 4 and 7 become "4,7".
            // That whole string is bound to a single parameter of the next query. With no rows the
            // string is empty.
            String codesetIdstr = categoryIdsList.stream().collect(Collectors.joining(","));
            // The first result set and statement are released here because rs is reassigned below.
            // The finally block only releases the second pair.
            ADSConnectionPool.release(rs, pstmCategoryIds);
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorysubcatexportexcel.sltcodesets"));
            pstmCodesets.setString(1, codesetIdstr);
            // A fetch size of 1000 lets the JDBC driver stream rows to the report fill instead of
            // pulling one row per round trip.
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            // Each user label key is looked up in every loaded language and resolved against the
            // English_en_US bundle. A key with no language entry throws NullPointerException here.
            // The catch turns it into a failed status whose message is the exception text.
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            // Pagination is ignored, so the fill produces one long page. Together with one page
            // per sheet, this puts all rows in a single worksheet.
            parameters.put("IS_IGNORE_PAGINATION", true);
            // The user label values are added last, so a label key equal to one of the fixed
            // parameter names would replace that parameter.
            parameters.putAll(userDefinedFields);
            // The report reads straight from the open result set, so the connection must stay open
            // until the fill completes.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            // This fails only when the directory is missing and mkdirs cannot create it. An
            // existing directory passes.
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // The file name is the category name, "_Codesets" and the current epoch milliseconds,
            // for example Region_Codesets1234.xlsx. Two exports of the same category within the
            // same millisecond produce the same path.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            // An existing file at this path is not an error. The FileOutputStream below truncates
            // and overwrites it.
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            // The whole workbook is built in memory first and only then copied to the file. Peak
            // memory therefore grows with the size of the export.
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            // The path always ends in ".xlsx", so this branch is always taken once the export has
            // written the file.
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting codesets to excel " + categoryId), ex);
        } finally {
            // This releases the codeset result set, its statement and the connection on every
            // path, including the early returns and exceptions.
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Exports the codesets that the category-level query returns for the given category. Callers
     * need both assignment to the category's root and the category export permission, which is a
     * different key from exportCodesets.
     */
    public RequestStatus exportCategoryCodesets(int categoryId) {
        if (categoryId < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        // The assignment check is made against the root category, while the query below is bound
        // to the original categoryId.
        int categoryid = getRootCategoryId(categoryId, AMMObjectTypes.CSM_CODESET_CATEGORY_ID);
        if (categoryid < 1) {
            return new RequestStatus<>(false, "Invalid Category Id");
        }
        if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY",
                categoryid + "", _codeSetManagerUtil.getUserDetails().getUserId())
                || !PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.cats.export")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.cats.export");
        }
        StringBuilder sb = new StringBuilder();
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        Category.Type categoryType = Category.Type.ENTERPRISE_CODESETS;
        try {
            String languageBundle = "English_en_US";
            Category category = getCategory(categoryType, categoryId, 0);
            if (ApplicationUtil.isNullOrEmpty(category)) {
                return new RequestStatus<>(false, "Invalid Codeset Id");
            }
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            sb.append(category.getName()).append("_");
            sb.append("Codesets");
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            con = ADSConnectionPool.getConnection();
            // A single query with the category id as its only parameter replaces the two-step id
            // collection used in exportCodesets.
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.reports.module.categorylevelcodesetexportexcel.sltcatlevelcodesets"));
            pstmCodesets.setInt(1, categoryId);
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            // A label key missing from the language properties throws here and is reported as a
            // failed status.
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", true);
            parameters.putAll(userDefinedFields);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // The name follows the same pattern as exportCodesets, for example
            // Region_Codesets1234.xlsx. A category-level export and a full category export of the
            // same category therefore share this naming.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + sb.toString() + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting category codesets to excel " + categoryId), ex);
        } finally {
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Exports every codeset the query returns for the current user. Only the export-all permission
     * is checked, with no category assignment.
     */
    public RequestStatus exportAllCodesets() {
        if (!PlatformGateKeeper.isPermitted(_codeSetManagerUtil, "com.ads.mm.permission.cm.entcds.exportall")) {
            return _codeSetManagerUtil.permissionDeniedStatus("com.ads.mm.permission.cm.entcds.exportall");
        }
        Map<String, String> userDefinedFields = new HashMap<String, String>();
        RequestStatus requestStatus = new RequestStatus<>();
        PreparedStatement pstmCodesets = null;
        ResultSet rs = null;
        File reportFile = null;
        Connection con = null;
        try {
            String languageBundle = "English_en_US";
            reportFile = new File(ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "reports" + ApplicationUtil.AMM_FILE_SEPERATOR + "CodesetManagerExportAllExcel.jasper");
            if (!reportFile.exists()) {
                return new RequestStatus<>(false, "File CodesetManagerExportAllExcel Jasper Not Found");
            }
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(reportFile);
            UserDetails userDetails = _codeSetManagerUtil.getUserDetails();
            con = ADSConnectionPool.getConnection();
            // The parameters are bound by position. The master flag must stay first and the user
            // id second to match the exportall query.
            int pos = 0;
            pstmCodesets = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.codesetmanagerexportallexcel.exportall"));
            // This passes "1" when the user holds com.ads.master and "0" otherwise, as a string
            // and not a number.
            pstmCodesets.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
            pstmCodesets.setString(++pos, userDetails.getUserId());
            pstmCodesets.setFetchSize(1000);
            rs = pstmCodesets.executeQuery();
            HashMap<String, HashMap> _hmallLangs = LanguageUtil.getAllLanguageProperties();
            List<String> userLabelFields = LoadLanguagePreferences.codeValueGridUserLabelFields();
            userLabelFields.forEach(key -> userDefinedFields.put(key, (String) _hmallLangs.get(key).get(languageBundle)));
            Map parameters = new HashMap();
            parameters.put("SUBREPORT_DIR", reportFile.getParentFile() + "/");
            parameters.put("LICENSEDTO", Authorizer.getCompanyName());
            parameters.put("ANALYTIXFOOTER", "\u00a9 2018 Sample Vendor, Inc. All rights reserved");
            parameters.put("IS_IGNORE_PAGINATION", true);
            parameters.putAll(userDefinedFields);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, new JRResultSetDataSource(rs));
            String base = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "CSM_EXPORTS";
            File file = new File(base);
            if (!file.exists() ? !file.mkdirs() : false) {
                return new RequestStatus<>(false, "failed to create directory at" + file.getPath());
            }
            // There is no category name here, so the file is Codesets_ALL followed by the epoch
            // milliseconds, for example Codesets_ALL1234.xlsx.
            String path = base + ApplicationUtil.AMM_FILE_SEPERATOR + "Codesets_ALL" + new Date().getTime() + ".xlsx";
            File outputFile = new SaferFile(path);
            if (!outputFile.exists() ? !outputFile.createNewFile() : false) {
                return new RequestStatus<>(false, "failed to create file at" + outputFile.getPath());
            }
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            configuration.setOnePagePerSheet(Boolean.TRUE);
            configuration.setRemoveEmptySpaceBetweenRows(Boolean.TRUE);
            configuration.setDetectCellType(Boolean.FALSE);
            configuration.setWhitePageBackground(Boolean.FALSE);
            configuration.setIgnoreGraphics(Boolean.FALSE);
            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); OutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                JRAbstractExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(byteArrayOutputStream));
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                byteArrayOutputStream.writeTo(fileOutputStream);
            }
            if (!path.equals("")) {
                path = ApplicationUtil.getDocumentRelativePath(path);
                HashMap<String, String> userObject = new HashMap<String, String>();
                userObject.put("OUTPUT_FILE_PATH", path);
                requestStatus.setUserObject(userObject);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Codesets Exported Successfully");
            }
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(ex.getMessage());
            LOGGER.error(ApplicationUtil.escapeJava("Exception Occured while exporting all codesets to excel "), ex);
        } finally {
            ADSConnectionPool.release(rs, pstmCodesets, con);
        }
        return requestStatus;
    }

    /**
     * Deserialises a Category from JSON, adds it, and returns the resulting RequestStatus wrapped
     * under "Output". The result is XML when outputFormat is "xml" in any case, and JSON
     * otherwise.
     */
    public String addCategoryAs(String category, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Malformed JSON raises an IOException. The catch then stores the exception message as
            // the string value of "Output" instead of a status object.
            Category categoryObj = mapper.readValue(category, Category.class);
            RequestStatus req = addCategory(categoryObj);
            String opJSON = mapper.writeValueAsString(req);
            // The status is serialised with Jackson and reparsed by org.json, so "Output" holds a
            // nested object rather than a quoted string.
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // A null outputFormat throws NullPointerException here, outside the try.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    /**
     * Adds a category with the named type under parentCategoryId and wraps the resulting
     * RequestStatus under "Output". The result is XML when outputFormat is "xml" in any case, and
     * JSON otherwise.
     */
    public String addCategoryAs(int parentCategoryId, String categoryType, String categoryName, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            // Only JSONException and IOException are caught, so any other exception from resolving
            // the type or adding the category reaches the caller.
            RequestStatus req = addCategory(Category.Type.getCategoryType(categoryType), parentCategoryId, categoryName);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (JSONException | IOException e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        // A null outputFormat throws NullPointerException here.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

	public String addCategoriesAs(String categories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Category> categoryObjs = (List<Category>) mapper.readValue(categories, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Category.class));
			RequestStatus req = addCategories(categoryObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			// On failure "Output" holds the plain exception message instead of an object, so
			// callers must handle both shapes under the same key.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The format check runs after the try block, so an error message is converted to XML too;
		// only "xml" (any case) gives XML, any other value gives JSON, and a null outputFormat
		// throws here.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCategoryAs(String category, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category categoryObj = (Category) mapper.readValue(category, Category.class);
			RequestStatus req = updateCategory(categoryObj);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCategoriesAs(String categories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Category> categoryObjs = (List<Category>) mapper.readValue(categories, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Category.class));
			RequestStatus req = updateCategories(categoryObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoryAs(int categoryId, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCategory(Category.Type.getCategoryType(categoryType), categoryId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoryAs(int parentCategoryId, String categoryType, String categoryName,
				       String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCategory(Category.Type.getCategoryType(categoryType), parentCategoryId, categoryName);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoriesAs(String categoryIds, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> catIds = (List<Integer>) mapper.readValue(categoryIds, new TypeReference<List>() {
			});
			RequestStatus req = deleteCategories(Category.Type.getCategoryType(categoryType), catIds);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int categoryId, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed, the same as calling the four-argument overload with
			// fillOptions 0.
			Category category = getCategory(Category.Type.getCategoryType(categoryType), categoryId, 0);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int categoryId, String categoryType, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category category = getCategory(Category.Type.getCategoryType(categoryType), categoryId, fillOptions);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int parentCategoryId, String categoryType, String categoryName,
				    String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category category = getCategory(Category.Type.getCategoryType(categoryType), parentCategoryId,
							categoryName);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Declares throws Exception although the body catches Exception; only the output-format step
	 * after the try block can still throw.
	 */
	public String getCategoriesAs(String categoryIds, String categoryType, int fillOptions, String outputFormat)
	throws Exception {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> catIds = (List<Integer>) mapper.readValue(categoryIds, new TypeReference<List>() {
			});
			List<Category> categories = getCategories(Category.Type.getCategoryType(categoryType), catIds,
					fillOptions);
			String opJSON = mapper.writeValueAsString(categories);
			// Wrapped as a JSONArray because the serialized value is a list; new JSONObject would
			// reject text that starts with "[".
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Unlike the other methods, the success path formats its output through
	 * MappingManagerUtilHelper.convertToOutput with outputFormat.
	 */
	public String getCategoryIdAs(int parentCategoryId, String categoryType, String categoryName,
				      String outputFormat) {
		// Every path assigns result again before the return, so this starting value is never
		// returned.
		String result = "";
		JSONObject output = new JSONObject();
		try {
			int categoryId = getCategoryId(Category.Type.getCategoryType(categoryType), parentCategoryId,
					categoryName);
			result = MappingManagerUtilHelper.convertToOutput("Category Id", categoryId + "", outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	/**
	 * Same as the three-argument overload with saveCodeValues false.
	 */
	public String addCodesetAs(String codeset, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = addCodeset(codesetObj, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String addCodesetAs(String codeset, boolean saveCodeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = addCodeset(codesetObj, saveCodeValues);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same as the three-argument overload with saveCodeValues false for every codeset in the list.
	 */
	public String addCodesetsAs(String codesets, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = addCodesets(codesetObjs, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String addCodesetsAs(String codesets, boolean saveCodeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = addCodesets(codesetObjs, saveCodeValues);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCodesetAs(String codeset, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = updateCodeset(codesetObj);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCodesetsAs(String codesets, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = updateCodesets(codesetObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Uses CURRENT_VERSION as the version mode; the overload below takes the mode by name.
			RequestStatus req = deleteCodeset(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetAs(int codesetId, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// An unknown or null versionMode is handled by
			// APIConstants.VersionMode.getVersionMode; whatever it throws that is not an
			// IOException or JSONException leaves this method.
			RequestStatus req = deleteCodeset(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The JSON array holds codeset ids; the int overloads below delete by category id instead.
	 */
	public String deleteCodesetsAs(String codesetIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> codesetIdsList = (List<Integer>) mapper.readValue(codesetIds,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(codesetIdsList, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetsAs(String codesetIds, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> codesetIdsList = (List<Integer>) mapper.readValue(codesetIds,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(codesetIdsList, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Deletes by category id with CURRENT_VERSION.
	 */
	public String deleteCodesetsAs(int categoryId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCodesets(categoryId, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetsAs(int categoryId, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCodesets(categoryId, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The annotation sits on the method because it covers the cast of the raw List to
	 * List<String>, where elements that are not strings are not checked.
	 */
	@SuppressWarnings("unchecked")
	public String deleteCodesetsAs(int categoryId, String codesetNames, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Expects a JSON array of codeset names that are looked up within categoryId.
			List<String> codesetNamesList = (List<String>) mapper.readValue(codesetNames,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(categoryId, codesetNamesList,
					APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed, the same as getCodesetAs(codesetId, 0, outputFormat).
			Codeset codeset = getCodeset(codesetId, 0);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int codesetId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codeset = getCodeset(codesetId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int categoryId, String codesetName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Looks the codeset up by name within the category, with fill option 0.
			Codeset codeset = getCodeset(categoryId, codesetName, 0);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

  /*
	 * 
	 * Codeset methods
	 */

  public String getCodesetAs(int categoryId, String codesetName, int fillOptions,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codeset = getCodeset(categoryId, codesetName, fillOptions);
      String opJSON = mapper.writeValueAsString(codeset);
      output.put("Output", new JSONObject(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // This goes through ApplicationUtil because JSONObject.put declares JSONException, which
      // cannot be thrown from inside this catch.
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    // The format check runs after the try, so error envelopes are converted to XML too. Any value
    // other than "xml", in any case, yields JSON. A null outputFormat throws NullPointerException
    // here, outside the try.
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getCodesetAs(int categoryId, String codesetName, float version,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // This overload passes 0 as fillOptions. It gives the same result as the five-argument
      // overload called with fillOptions 0.
      Codeset codeset = getCodeset(categoryId, codesetName, version, 0);
      String opJSON = mapper.writeValueAsString(codeset);
      output.put("Output", new JSONObject(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getCodesetAs(int categoryId, String codesetName, float version, int fillOptions,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codeset = getCodeset(categoryId, codesetName, version, fillOptions);
      String opJSON = mapper.writeValueAsString(codeset);
      output.put("Output", new JSONObject(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * Unlike the other methods, the success path delegates formatting to convertToOutput. The error
   * path always returns JSON, whatever outputFormat asks for.
   */
  public String getCodesetIdAs(int categoryId, String codesetName, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      int codesetId = getCodesetId(categoryId, codesetName);
      // The id is turned into a string by concatenation, so an id of 42 is sent as "42".
      result = MappingManagerUtilHelper.convertToOutput("Codeset Id", codesetId + "", outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  public String getCodesetsAs(int categoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // Passes 0 as fillOptions, which matches getCodesetsAs(categoryId, 0, outputFormat).
      List<Codeset> codesets = getCodesets(categoryId, 0);
      String opJSON = mapper.writeValueAsString(codesets);
      // A list serializes to a JSON array, so the value is wrapped in a JSONArray rather than a
      // JSONObject.
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getCodesetsAs(int categoryId, int fillOptions, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getCodesets(categoryId, fillOptions);
      String opJSON = mapper.writeValueAsString(codesets);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codesetIds is a JSON array text such as "[3,7,12]", not a comma-separated list.
   */
  public String getCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // The raw TypeReference<List> lets Jackson pick each element's type from the JSON. The
      // List<Integer> view is unchecked: "[3,7]" yields Integers, but an element like 3.5 or "7"
      // is kept as Double or String. A wrong element surfaces only when the ids are used.
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      // Passes 0 as fillOptions, which matches the three-argument overload with fillOptions 0.
      List<Codeset> codesets = getCodesetsById(codesetIdsList, 0);
      String opJSON = mapper.writeValueAsString(codesets);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getCodesetsAs(String codesetIds, int fillOptions, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      List<Codeset> codesets = getCodesetsById(codesetIdsList, fillOptions);
      String opJSON = mapper.writeValueAsString(codesets);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getPublishedCodesetsAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getPublishedCodesets(environmentId);
      String opJSON = mapper.writeValueAsString(codesets);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getRetiredCodesetsAs(int categoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getRetiredCodesets(categoryId);
      String opJSON = mapper.writeValueAsString(codesets);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codeset is the JSON form of one Codeset bean. Unknown or mistyped fields fail in readValue and
   * come back as the error envelope.
   */
  public String publishCodesetAs(String codeset, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codesetObj = mapper.readValue(codeset, Codeset.class);
      RequestStatus req = publishCodeset(codesetObj);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codesets must be a JSON array of Codeset objects. A single object is rejected by the
   * collection type.
   */
  public String publishCodesetsAs(String codesets, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // The collection type is built explicitly so that each element becomes a Codeset bean. A raw
      // List would leave elements as maps.
      List<Codeset> codesetObjList = mapper.readValue(codesets,
              mapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
      RequestStatus req = publishCodesets(codesetObjList);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String unPublishCodesetAs(int codesetId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = unPublishCodeset(codesetId);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codesetIds is a JSON array text. The same unchecked Integer binding as in getCodesetsAs
   * applies here.
   */
  public String unPublishCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      RequestStatus req = unPublishCodesets(codesetIdsList);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String retireCodesetAs(int codesetId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = retireCodeset(codesetId);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codesetIds is a JSON array text. The same unchecked Integer binding as in getCodesetsAs
   * applies here.
   */
  public String retireCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      RequestStatus req = retireCodesets(codesetIdsList);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String versionCodesetAs(String codeset, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codesetObj = mapper.readValue(codeset, Codeset.class);
      RequestStatus req = versionCodeset(codesetObj);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * codesets must be a JSON array of Codeset objects. Each element is bound as a Codeset bean.
   */
  public String versionCodesetsAs(String codesets, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesetObjs = mapper.readValue(codesets,
              mapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
      RequestStatus req = versionCodesets(codesetObjs);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * createNewVersionIfExists and tgtCategoryId are passed through unchanged to cloneCodeset. This
   * wrapper adds no checks of its own.
   */
  public String cloneCodesetAs(int srcCodesetId, boolean createNewVersionIfExists,
          int tgtCategoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = cloneCodeset(srcCodesetId, createNewVersionIfExists, tgtCategoryId);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /*
	 * Environment methods
	 */

  public String addEnvironmentAs(String environment, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment environmentObj = mapper.readValue(environment, CSMEnvironment.class);
      RequestStatus req = addEnvironment(environmentObj);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * environments must be a JSON array of CSMEnvironment objects. A single object is rejected by
   * the collection type.
   */
  public String addEnvironmentsAs(String environments, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<CSMEnvironment> envObjs = mapper.readValue(environments, mapper.getTypeFactory()
              .constructCollectionType(ArrayList.class, CSMEnvironment.class));
      RequestStatus req = addEnvironments(envObjs);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String updateEnvironmentAs(String environment, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment envObj = mapper.readValue(environment, CSMEnvironment.class);
      RequestStatus req = updateEnvironment(envObj);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * As with getCodesetIdAs, the error path always returns JSON regardless of outputFormat.
   */
  public String getEnvironmentIdAs(String environmentName, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      int environmentId = getEnvironmentId(environmentName);
      result = MappingManagerUtilHelper.convertToOutput("Environment Id", environmentId + "",
              outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  /**
   * As with getCodesetIdAs, the error path always returns JSON regardless of outputFormat.
   */
  public String getEnvironmentNameAs(int environmentId, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      String environmentName = getEnvironmentName(environmentId);
      // The concatenation turns a null name into the text "null" instead of failing.
      result = MappingManagerUtilHelper.convertToOutput("Environment Name", environmentName + "",
              outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  /**
   * Unlike the write methods, this catches every Exception, so any failure from getEnvironment
   * becomes an "Output" message.
   */
  public String getEnvironmentAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment environment = getEnvironment(environmentId);
      String opJSON = mapper.writeValueAsString(environment);
      output.put("Output", new JSONObject(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getEnvironmentsAs(String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<CSMEnvironment> envs = getEnvironments();
      String opJSON = mapper.writeValueAsString(envs);
      output.put("Output", new JSONArray(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String deleteEnvironmentAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = deleteEnvironment(environmentId);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * This overload deletes by name. It differs from deleteEnvironmentAs(int, String) only in its
   * parameter type, so passing the id as a String selects this overload.
   */
  public String deleteEnvironmentAs(String environmentName, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = deleteEnvironment(environmentName);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  /**
   * environmentIds is a JSON array text such as "[1,2]". The same unchecked Integer binding as in
   * getCodesetsAs applies here.
   */
  public String deleteEnvironmentsAs(String environmentIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> envIds = mapper.readValue(environmentIds, new TypeReference<List>() {
      });
      RequestStatus req = deleteEnvironments(envIds);
      String opJSON = mapper.writeValueAsString(req);
      output.put("Output", new JSONObject(opJSON));
    } catch (JSONException | IOException e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

	/*----------------------------CODE VALUES operations START--------------------------*/

	public String addCodeValueAs(String codeValue, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Passing false means extended properties are not saved. The overload taking
			// saveExtendedProperties is the one to use when they should be.
			CodeValue cv = mapper.readValue(codeValue, CodeValue.class);
			RequestStatus req = addCodeValue(cv, false);
			String opJSON = mapper.writeValueAsString(req);
			// The RequestStatus is serialized with Jackson and then reparsed, so "Output" holds a
			// nested JSON object rather than a quoted string.
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			// On failure, "Output" holds the exception message instead of a status object. Both
			// shapes go through the same format selection below.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// Any format other than "xml", compared case-insensitively, returns JSON. A null
		// outputFormat throws NullPointerException, even after the work has been done.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String addCodeValuesAs(String codeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// The collection type is built explicitly so that Jackson produces CodeValue objects
			// rather than maps. A JSON value that is not an array fails here with an IOException.
			List<CodeValue> codeValueObjs = mapper.readValue(codeValues, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus req = addCodeValues(codeValueObjs, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * This is the same as addCodeValuesAs except that the caller decides whether extended
	 * properties are saved.
	 */
	public String addCodeValuesWithExtendedPropertiesAs(String codeValues, boolean saveExtendedProperties, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValueObjs = mapper.readValue(codeValues, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus req = addCodeValues(codeValueObjs, saveExtendedProperties);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int categoryId, String codesetName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed. The overload taking fillOptions lets the caller choose
			// a different value.
			List<CodeValue> codeValues = getCodeValues(categoryId, codesetName, 0);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(codesetId, 0);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssociatedCodeMappingsAs(int codeValueId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CSMMapping> mappings = getAssociatedCodeMappings(codeValueId);
			String opJSON = mapper.writeValueAsString(mappings);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteCodeValueAs(int codeValueId, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// The deleteMode string is mapped through DeleteMode.getDeleteMode. What an
			// unrecognised value yields depends on that method.
			RequestStatus reqStatus = deleteCodeValue(codeValueId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteCodeValuesAs(String codeValueIds, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// An anonymous TypeReference keeps the List<Integer> element type at runtime, so the
			// ids are deserialized as integers.
			List<Integer> codeValueIdsList = mapper.readValue(codeValueIds, new TypeReference<List<Integer>>() {
			});
			RequestStatus reqStatus = deleteCodeValues(codeValueIdsList, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * This overload deletes by codeset id and catches every Exception, whereas the id-list
	 * overload above catches only JSON and IO errors.
	 */
	public String deleteCodeValuesAs(int codesetId, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = deleteCodeValues(codesetId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The ImportHelper JSON is deserialized and passed to the Excel import for the given category.
	 */
	public String importCodesetsAs(int categoryId, String importHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ImportHelper ih = mapper.readValue(importHelper, ImportHelper.class);
			RequestStatus reqStatus = importCodesetsFromExcel(categoryId, ih);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String importCodeValuesAs(int codesetId, String importHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ImportHelper ih = mapper.readValue(importHelper, ImportHelper.class);
			RequestStatus reqStatus = importCodeValues(codesetId, ih);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String exportCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = exportCodevalues(codesetId);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * When includeSubCategories is true the whole category tree is exported. Otherwise only the
	 * codesets directly in that category are exported.
	 */
	public String exportCodesetsAs(int categoryId, boolean includeSubCategories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = null;
			if (includeSubCategories)
				reqStatus = exportCodesets(categoryId);
			else
				reqStatus = exportCategoryCodesets(categoryId);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String exportAllAs(String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = exportAllCodesets();
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}

	}

	/**
	 * This returns code values that were deleted logically rather than physically, for the given
	 * codeset.
	 */
	public String getLogicallyDeletedCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getLogicallyDeletedCodeValues(codesetId);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String addCodeValueAs(String codeValue, boolean saveExtendedProperties, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			CodeValue cv = mapper.readValue(codeValue, CodeValue.class);
			RequestStatus req = addCodeValue(cv, saveExtendedProperties);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The ids are deserialized from a JSON array of integers. The matching logically deleted
	 * values are then restored.
	 */
	public String restoreCodeValuesAs(String codeValueIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Integer> codevalueIds = mapper.readValue(codeValueIds, new TypeReference<List<Integer>>() {
			});
			RequestStatus req = restoreCodeValues(codevalueIds);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * fillOptions is passed through unchanged to getCodeValues, which decides what is filled in on
	 * each value.
	 */
	public String getCodeValuesAs(int categoryId, String codesetName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(categoryId, codesetName, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int codesetId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(codesetId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/*----------------------------CODE VALUES operations END-------------------------*/

	/* ------------------------Category Operations START --------------------------------*/

	public RequestStatus deleteCategory(Category category) {
		// The call is delegated using the category's type and id only. A null category throws
		// NullPointerException.
		return deleteCategory(category.getCategoryType(), category.getId());
	}

	/* ------------------------Category Operations END --------------------------------*/

	/* ------------------------Code set Operations START --------------------------------*/

	/**
	 * Gets all retire codesets
	 */
	public List<Codeset> getAllRetiredCodesets() throws Exception {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Codeset> codesetsList = new ArrayList<Codeset>();
		Codeset codeset = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getallretirecodesets"));
			// A fetch size of 1000 reduces round trips for large result sets. It does not limit
			// how many rows are returned, so every row still ends up in the list.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeset = new Codeset();
				// The ids are read as strings and parsed. A null or non-numeric value throws
				// NumberFormatException rather than a DaoException.
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				// The lock flag is true only for "y" in either case. A null column value throws
				// here, outside the SQLException handler, so the exception propagates to the
				// caller as is.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));

				AuditHistory auditHistory = new AuditHistory();
				// Setting Audit Information
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				codeset.setAuditHistory(auditHistory);
				codesetsList.add(codeset);
			}

		} catch (SQLException sqlException) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured during in Method getRetireCodesets"), sqlException);
			// SQL failures are rethrown as DaoException carrying only the message text. The full
			// stack trace is kept only in the log line above.
			throw new DaoException("Exception Occured in getRetireCodesets" + sqlException.getMessage());
		} finally {
			// Releasing in finally returns the connection to the pool on both the success path and
			// the exception path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetsList;
	}

	/**
	 * Gets all retire codesets as string
	 */
	public String getAllRetiredCodesetsAs(String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// This calls getRetiredCodesets, not getAllRetiredCodesets defined above. Any
			// exception, checked or unchecked, ends up as a message string under "Output".
			List<Codeset> codesets = getRetiredCodesets();
			String opJSON = mapper.writeValueAsString(codesets);
			// Success puts a JSON array under "Output", while failure puts a plain string under
			// the same key. Callers must check the type before reading.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/* ------------------------Code set Operations END --------------------------------*/

	/* ------------------------Assigning Code set operations START ---------------------*/

	/**
	 * Assign Code set to node
	 */
	public String assignCodesetAs(String outputFormat, String nodeType, int nodeId, String codeset) {
		JSONObject output = new JSONObject();
		try {
			Codeset cs = mapper.readValue(codeset, Codeset.class);
			RequestStatus req = _codeSetManagerUtil.assignCodeset(Node.NodeType.getNodeType(nodeType), nodeId, cs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Assigns code set to the given node
	 */
	public RequestStatus assignCodeset(Node.NodeType nodeType, int nodeId, Codeset codeset) {
		// A codeset id that resolves to no root category (result below 1) is rejected before any
		// permission check. The user must be assigned to that root category, not to the codeset
		// itself, before the codeset can be attached to a node.
		int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
		if (categoryId < 1)
			return new RequestStatus(false, "Invalid codeset id");
		else if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId()))
			return new RequestStatus(false, "User is not assign to given codeset");
		// Only SM_COLUMN and BGM_TERM are handled. Any other node type falls through to the
		// "Invalid nodeType" status after the permission checks have already run.
		switch (nodeType) {
		case SM_COLUMN:
			// Each branch builds a fresh helper from this util's access token, so the assignment
			// runs under the same user as the checks above.
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.assignCodeset(nodeId, codeset);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.assignCodeset(nodeType, nodeId, codeset);
		}
		return new RequestStatus(false, "Invalid nodeType");
	}
	
	/**
	 * Each codeset is kept only when its root category resolves to an id of 1 or more and the
	 * current user is assigned to that category. Rejected ids are attached to the returned status
	 * under INVALID_IDS, and an unresolved category is tagged with "--Invalid codeset id". If
	 * every id is rejected, nothing is assigned and a failure status is returned.
	 */
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Codeset> codesets)
	{
		int categoryId;
		List<Codeset> validCodesets = new ArrayList<>();
		List<String> inValidIds  = new ArrayList<>();
		for(Codeset codeset : codesets){
			categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId < 1){
				inValidIds.add(codeset.getId() + "--Invalid codeset id");
				continue;
			}
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				validCodesets.add(codeset);
			}
			else
			{
				inValidIds.add(codeset.getId()+"");
			}
		}
        // The nodeType check runs after this one, so an unsupported nodeType with no permitted
        // codesets reports the permission failure rather than "Invalid nodeType".
        if(validCodesets.isEmpty()){
            return new RequestStatus<>(false, "User is not assign to given codesets");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.assignCodesets(nodeId, validCodesets);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.assignCodesets(nodeType, nodeId, validCodesets);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
		// The delegate's status is reused, so the INVALID_IDS map replaces any user object it had
		// already set.
		if ( ! inValidIds.isEmpty() ) {
	       HashMap userObj = new HashMap();
	       userObj.put("INVALID_IDS", inValidIds);
	       requestStatus.setUserObject(userObj);
		}
		return requestStatus;
	}
	/**
	 * This works like the Codeset-list overload but takes plain ids. unassignExisting is passed
	 * through unchanged to the node-specific helper.
	 */
	public RequestStatus assignCodesets(NodeType nodeType, int nodeId, List<Integer> codesetIds, boolean unassignExisting)
	{
		int categoryId;
		List<Integer> validCodesetIds = new ArrayList<>();
		List<String> inValidIds  = new ArrayList<>();
		for (int id : codesetIds)
		{
			categoryId = getRootCategoryId(id, AMMObjectTypes.CSM_CODESET_ID);
			if (categoryId < 1){
				inValidIds.add(id + "--Invalid codeset id");
				continue;
			}
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
		        validCodesetIds.add(id);
			}
			else
			{
				inValidIds.add(id+"");
			}
		}
        if(validCodesetIds.isEmpty()){
            return new RequestStatus<>(false, "User is not assign to given codesetIds");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.assignCodesets(nodeId, validCodesetIds, unassignExisting);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.assignCodesets(nodeType, nodeId, validCodesetIds, unassignExisting);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
        if ( ! inValidIds.isEmpty() ) {
            HashMap userObj = new HashMap();
            userObj.put("INVALID_IDS", inValidIds);
            requestStatus.setUserObject(userObj);
		}
		return requestStatus;
	}
	/**
	 * Only codesets whose category the current user is assigned to are unassigned; the rest stay
	 * on the node. A root category id below 1 is not filtered out here, unlike during assignment.
	 */
	public RequestStatus unassignExistingCodesets(NodeType nodeType, int nodeId)
	{
		List<Codeset> codesets = new ArrayList<>();
		List<Integer> codesetIds = new ArrayList<>();
                try{
				codesets = new CodesetHelper().getAssignedCodesets(nodeType, nodeId);
				if(codesets.isEmpty()){
						return new RequestStatus<>(false, "Assigned Codesets doesn't exists");
				}
                }catch(DaoException ex){
					LogManager.getLogger(CodesetManagerUtilHelper.class.getName()).error(ex);
					}
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				codesetIds.add(codeset.getId());
			}
		});
       if(codesetIds.isEmpty()){
            return new RequestStatus<>(false, "User is not Assigned");
        }
		RequestStatus requestStatus;
                switch (nodeType) {
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = smUtilhelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        requestStatus = bgmUtilhelper.unassignExistingCodesets(nodeType, nodeId, codesetIds);
                        break;
                    default:
                        return new RequestStatus<>(false, "Invalid nodeType");
                }
		return requestStatus;
	}
	/**
	 * Throws when the node has no codesets or when the user may see none of them. The error
	 * message is all a caller gets, because the ...As wrappers place it in the output.
	 */
	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId) throws Exception
	{
		List<Codeset> codesets = new ArrayList<>();
		switch(nodeType){
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        codesets = smUtilhelper.getAssignedCodesets(nodeId);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        codesets = bgmUtilhelper.getAssignedCodesets(nodeType, nodeId);
                        break;
                    default: 
                        throw new Exception("Invalid nodeType");
                }
		if(codesets.isEmpty()){
                        throw new Exception("Assigned Codesets doesn't exists");
                }
                List<Codeset> validCodesets = new ArrayList<>();
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				validCodesets.add(codeset);
			}
		});
		if(validCodesets.isEmpty()){
                        throw new Exception("User is not Assigned");
                }
		return validCodesets;
	}
	
	/**
	 * The permission filter runs before delegation. If no ids are permitted, the delegate receives
	 * an empty list, and an empty result is reported as "User is not Assigned".
	 */
	public List<Codeset> getAssignedCodesets(NodeType nodeType, int nodeId, int fillOptions) throws Exception
	{
		List<Codeset> codesets = new CodesetHelper().getAssignedCodesets(nodeType, nodeId);
		if(codesets.isEmpty()){
            throw new Exception("Assigned Codesets doesn't exists");
        }
		List<Integer> codesetIds = new ArrayList<>();
		codesets.forEach((codeset) -> {
			int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
			boolean isUserAssigned = PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId+"", 
					_codeSetManagerUtil.getUserDetails().getUserId());
			if (isUserAssigned)
			{
				codesetIds.add(codeset.getId());
			}
		});
		List<Codeset> codesetsList = new ArrayList<>();
                switch(nodeType){
                    case SM_COLUMN:
                        SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
                        codesetsList = smUtilhelper.getAssignedCodesets(nodeId, codesetIds, fillOptions);
                        break;
                    case BGM_TERM:
                        BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
                        codesetsList = bgmUtilhelper.getAssignedCodesets(nodeType, nodeId, codesetIds, fillOptions);
                        break;
                    default:
                        throw new Exception("Invalid nodeType");
                }	
		if(codesetsList.isEmpty()){
			throw new Exception("User is not Assigned");
		}
		return codesetsList;
	}
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId) throws Exception
	{
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.getValidValues(nodeId);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.getValidValues(nodeType, nodeId);
		default:
			throw new Exception("Invalid nodeType");
		}
	}
	public List<CodeValue> getValidValues(NodeType nodeType, int nodeId, int fillOptions) throws Exception
	{
		switch (nodeType) {
		case SM_COLUMN:
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.getValidValues(nodeId, fillOptions);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.getValidValues(nodeType, nodeId, fillOptions);
		default:
			throw new Exception("Invalid nodeType");
		}
	}
	/**
	 * Errors are never thrown to the caller. The exception message replaces the array under
	 * "Output", so callers must check whether "Output" holds an array or a string.
	 */
	public String getAssignedCodesetsAs(String nodeType, int nodeId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<Codeset> codesets = getAssignedCodesets(NodeType.getNodeType(nodeType), nodeId, fillOptions);
			String opJSON = mapper.writeValueAsString(codesets);
			output.put("Output",new JSONArray(opJSON));
		}
		catch(Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The XML form is converted from the finished JSON, so success and error both keep the
		// same "Output" shape.
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	/**
	 * codesetIds is a JSON array text such as "[3,7]". The call goes through _codeSetManagerUtil
	 * rather than this helper, and only JSON and IO failures are caught; any other runtime
	 * exception reaches the caller.
	 */
	public String assignCodesetsAs(String nodeType, int nodeId, String codesetIds, boolean unassignExisting ,String outputFormat) 
	{
		JSONObject output = new JSONObject();
		try
		{
			// Through the raw List type reference, the elements are whatever Jackson produces for
			// JSON numbers, not checked Integers.
			List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>(){});
			RequestStatus req = _codeSetManagerUtil.assignCodesets(NodeType.getNodeType(nodeType), nodeId, codesetIdsList, unassignExisting);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(JSONException | IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) 
	{
		JSONObject output = new JSONObject();
		try
		{
			RequestStatus req = _codeSetManagerUtil.unassignExistingCodesets(NodeType.getNodeType(nodeType), nodeId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output",new JSONObject(opJSON));
		}
		catch(JSONException | IOException e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
	public String getValidValuesAs(String nodeType, int nodeId, int fillOptions, String outputFormat)
	{
		JSONObject output = new JSONObject();
		try
		{
			List<CodeValue> codeValues = getValidValues(NodeType.getNodeType(nodeType), nodeId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output",new JSONArray(opJSON));
		}
		catch(Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if(outputFormat.equalsIgnoreCase("xml"))
		{
			// Checks run in this order and the first failing one wins, so a key that is both over
			// 300 characters and contains a slash is reported only for its length. Keys and values
			// are trimmed in place before checking, which changes the caller's objects even when
			// they end up invalid.
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}
    /**
     * Returns a map with SUCCESS_IDS, the accepted KeyValue objects, and INVALID_IDS, messages of
     * the form "<key>-<reason>". Key length may be at most 300 characters and value length at most
     * 4000, both measured after trimming.
     */
    public Map validateKeyValues(List<KeyValue> keyValues)
    {
        Map keys=new HashMap();
        List<String> invalidIds  = new ArrayList<>();
        List<KeyValue> validIds = new ArrayList<> ();
        for(KeyValue keyvalue:keyValues){
            keyvalue.setKey(keyvalue.getKey().trim());
            keyvalue.setValue(keyvalue.getValue().trim());
            if(keyvalue.getKey().length() > 300){
                invalidIds.add(keyvalue.getKey() + "-Key length should not allow more than 300");
            }
            else if(keyvalue.getValue().length() > 4000){
                    invalidIds.add(keyvalue.getKey() + "-Value length should not allow more than 4000");
            }
            else if(keyvalue.getKey().length() <= 0){
                invalidIds.add(keyvalue.getKey() + "-Key cannot be empty");
            }
            else if(keyvalue.getKey().contains("/")) {
                invalidIds.add(keyvalue.getKey() + "-Key does not support slash(/). Please remove the slash and proceed");
            }
            else if(keyvalue.getUIType()==KeyValue.UIType.NUMBER){
                // The pattern needs one or more ASCII digits across the whole trimmed value, so
                // "12" passes while "-1", "1.5" and an empty value fail.
                String versionLabelChars = "[0-9]+";
                Pattern pattern = Pattern.compile(versionLabelChars);
                Matcher matcher = pattern.matcher(keyvalue.getValue());
                if(!matcher.matches())
                    invalidIds.add(keyvalue.getKey() + "-Number type does not allow alphabets and special characters");
                else{
                            // A missing or empty parent object type id defaults to "-1" only for
                            // entries that pass every rule.
                            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                            keyvalue.setParentObjectTypeId("-1");
                            // Duplicates are compared case-insensitively against entries already
                            // accepted, so "Code" after "code" is rejected; the first occurrence
                            // in input order is the one kept.
                            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
                            if(flag==true)
                            {
                                    invalidIds.add(keyvalue.getKey() + "-Duplicate Key Name Found");
                            }
                            else {
                                    // Sub key values are filtered silently: entries failing a rule
                                    // are dropped from the list rather than reported in
                                    // INVALID_IDS.
                                    List<KeyValue> Key = validateSubKeyValues(keyvalue.getKeyValues());
                                    keyvalue.setKeyValues(Key);
                                    validIds.add(keyvalue);
                              }    	
                         }
                }
            else{
            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                keyvalue.setParentObjectTypeId("-1");
            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
            if(flag==true)
            {
                invalidIds.add(keyvalue.getKey() + "-Duplicate Key Name Found");
            }
            else { 
			List<KeyValue> Key = validateSubKeyValues(keyvalue.getKeyValues());
                        keyvalue.setKeyValues(Key);
                        validIds.add(keyvalue);
	      }
          }
        }
	keys.put("SUCCESS_IDS",validIds);
        keys.put("INVALID_IDS",invalidIds);
       return keys;

    }
    /**
     * Applies the same trimming, length, empty, slash and number rules as validateKeyValues but
     * reports nothing, keeping only the first entry for each key when compared ignoring case. The
     * entries kept are the caller's own objects, trimmed in place.
     */
    public List<KeyValue> validateSubKeyValues(List<KeyValue> keyValues)
    {
        List<KeyValue> validIds = new ArrayList<> ();
        for(KeyValue keyvalue:keyValues){
            keyvalue.setKey(keyvalue.getKey().trim());
            keyvalue.setValue(keyvalue.getValue().trim());
            if(keyvalue.getKey().length() > 300){
                continue;
            }
            else if(keyvalue.getValue().length() > 4000){
                continue;
            }
            else if(keyvalue.getKey().length() <= 0){
                continue;
            }
            else if(keyvalue.getKey().contains("/")) {
                continue;
            }
            else if(keyvalue.getUIType()==KeyValue.UIType.NUMBER){
                String versionLabelChars = "[0-9]+";
                Pattern pattern = Pattern.compile(versionLabelChars);
                Matcher matcher = pattern.matcher(keyvalue.getValue());
                if(!matcher.matches())
                {
                    continue;
                }
            }
            if(ApplicationUtil.isNullOrEmpty(keyvalue.getParentObjectTypeId(), true))
                keyvalue.setParentObjectTypeId("-1");
            Boolean flag = validIds.stream().anyMatch(keyValue-> keyValue.getKey().equalsIgnoreCase(keyvalue.getKey()));
            if(flag==false)
            {
                validIds.add(keyvalue);
            }
        }
      return validIds;

    }

}
