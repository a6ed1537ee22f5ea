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

public class CodesetManagerUtilHelper {

    private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
    private ObjectMapper mapper;
    private CodesetManagerUtil _codeSetManagerUtil;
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

}
