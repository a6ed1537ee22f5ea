package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesetManagerUtilHelper {

    private CodesetManagerUtil _codeSetManagerUtil = null;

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

}
