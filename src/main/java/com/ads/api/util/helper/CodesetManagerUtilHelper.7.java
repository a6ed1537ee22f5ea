package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.forms.CodesetManagerForm;
import com.brivonix.codesetmanager.util.CSMEnvironmentHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;

public class CodesetManagerUtilHelper {
	private CodesetManagerUtil _codeSetManagerUtil;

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
	}
