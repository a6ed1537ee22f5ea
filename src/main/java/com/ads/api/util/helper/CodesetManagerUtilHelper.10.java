package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetManagerUtilHelper {

    private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
    private CodesetManagerUtil _codeSetManagerUtil;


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
}
