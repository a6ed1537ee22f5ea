package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

public class CodesetManagerUtilHelper {

    private CodesetManagerUtil _codeSetManagerUtil;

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
}
