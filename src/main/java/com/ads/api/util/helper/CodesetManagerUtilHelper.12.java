package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;

/**
 * Converts between the API beans and the code set manager value objects, and validates category
 * and codeset payloads. Each copy method fills and returns the target object it is given, or a new
 * one.
 */
public class CodesetManagerUtilHelper {
    private CodesetManagerUtil _codeSetManagerUtil;

    private SimpleDateFormat sdf;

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
}
