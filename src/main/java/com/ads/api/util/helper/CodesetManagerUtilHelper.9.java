package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;

public class CodesetManagerUtilHelper {

    private CodesetManagerUtil _codeSetManagerUtil;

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

}
