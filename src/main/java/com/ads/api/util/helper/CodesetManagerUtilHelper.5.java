package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Façade over the codeset helpers. Every write checks the caller's assignment to the codeset's
 * root category and the matching edit or delete permission before it loads or changes anything.
 */
public class CodesetManagerUtilHelper {

    private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
    private CodesetManagerUtil _codeSetManagerUtil;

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

}
