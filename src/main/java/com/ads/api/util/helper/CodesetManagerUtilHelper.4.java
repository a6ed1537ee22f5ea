package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodesetManagerUtilHelper {
    
    private CodesetManagerUtil _codeSetManagerUtil;
    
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

}
