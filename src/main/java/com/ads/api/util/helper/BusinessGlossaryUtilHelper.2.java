package com.ads.api.util.helper;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessGlossaryHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;

    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    public RequestStatus createCatalog(Catalog catalog) {

        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        bgmCategoryHelper.setUserDetails(_businessGlossaryUtil.getUserDetails());

        // a parent id of 0 means a root catalog, stored as -1
        int catId = catalog.getParentCatalogId() == 0 ? -1 : catalog.getParentCatalogId();

        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.CREATE,
                APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catId), String.valueOf(catalog.getCatalogTypeId()), permissionId,
                _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        if (catalog.getParentCatalogId() == 0) {
            catalog.setParentCatalogId(-1);
        }
        String catalogName = catalog.getCatalogName();
        if (catalogName == null || "".equals(catalogName.trim())) {
            return new RequestStatus<>(false, "CatalogName is Mandatory");
        } else {
            // letters, marks, digits, underscore, space and hyphen only
            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
            if (catalogName.matches(pattern)) {
                if (catalogName.length() <= 100) {

                    CustomTypeHelper customHelper = new CustomTypeHelper();
                    CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
                    if (custom != null && !custom.isEnabled()) {
                        return new RequestStatus<>(false, "Cannot Create Catalog for Disabled AssetType..");
                    } else if (custom == null) {
                        return new RequestStatus<>(false, "Invalid CatalogTypeId");
                    }

                    RequestStatus requestStatus = bgmCategoryHelper.isCategoryNameExists(String.valueOf(catalog.getParentCatalogId()), catalog.getCatalogName(), null, catalog.getCatalogTypeId() + "");
                    if (!requestStatus.isRequestSuccess()) {

                        BGMCategoryForm bGMCategoryForm = copyCatlogToCategoryForm(catalog);

                        requestStatus = bgmCategoryHelper.saveBGMCategory(bGMCategoryForm);
                    } else {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Catalog Name already exists");
                    }

                    return requestStatus;
                }
                return new RequestStatus<>(false, "Catalog Name does not allow more than 100 characters");
            }
            return new RequestStatus<>(false, "Catalog Name does not support special characters other than Hyphen(-) and Underscore(_)");
        }
    }

    public RequestStatus updateCatalog(Catalog catalog) {
        BGMCategoryHelper bGMCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        RequestStatus requestStatus = new RequestStatus();

        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.EDIT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        if (catalog.getCatalogId() < 1) {
            return new RequestStatus<>(false, "CatalogId is Mandatory");
        }
        String catalogName = catalog.getCatalogName();
        if (catalogName == null || "".equals(catalogName.trim())) {
            return new RequestStatus<>(false, "CatalogName is Mandatory");
        } else {
            String pattern = "^([\\p{L}\\p{M}\\p{N}_ \\-]+)$";
            if (catalogName.matches(pattern)) {
                if (catalogName.length() <= 100) {
                    int catalogTypeId = catalog.getCatalogTypeId();
                    if (catalogTypeId < 1) {
                        return new RequestStatus<>(false, "CatalogTypeId is Mandatory");
                    }

                    CustomTypeHelper customHelper = new CustomTypeHelper();
                    CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
                    if (custom != null && !custom.isEnabled()) {
                        return new RequestStatus<>(false, "Cannot Update Catalog for Disabled AssetType..");
                    }
                    Catalog category = null;
                    try {
                        category = getCatalog(catalog.getCatalogId());
                    } catch (DAOException ex) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Catalog does not exists with CatalogId " + catalog.getCatalogId());
                        return requestStatus;
                    }
                    if (category.getParentCatalogId() != catalog.getParentCatalogId()) {
                        return new RequestStatus<>(false, "Invalid Combination of CatalogId and ParentCatalogId");
                    }
                    if (category.getCatalogTypeId() != catalog.getCatalogTypeId()) {
                        return new RequestStatus<>(false, "Invalid Combination of CatalogId and CatalogTypeId");
                    }
                    requestStatus = bGMCategoryHelper.isCategoryNameExists(String.valueOf(catalog.getParentCatalogId()), catalog.getCatalogName(), String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()));
                    if (requestStatus.isRequestSuccess()) {
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("CatalogName already exists");
                        return requestStatus;
                    } else {
                        BGMCategoryForm bGMCategoryForm = copyCatlogToCategoryForm(catalog);

                        requestStatus = bGMCategoryHelper.updateBGMCategory(bGMCategoryForm);
                        if (requestStatus.isRequestSuccess()) {
                            requestStatus.setStatusMessage("Catalog Updated successfully");
                        } else {
                            requestStatus.setStatusMessage("Failed to Update Catalog");
                        }
                        return requestStatus;
                    }
                }
                return new RequestStatus<>(false, "Catalog Name does not allow more than 100 characters");
            }
            return new RequestStatus<>(false, "Catalog Name does not support special characters other than Hyphen(-) and Underscore(_)");
        }
    }

    public RequestStatus deleteCatalog(int catalogId) {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        RequestStatus requestStatus = new RequestStatus();

        int objectTypeId = getCatalogObjectTypeId(catalogId);

        String permissionId = PermissionServiceImpl.getPermissionId(objectTypeId, PermissionServiceUtil.OBJECT_ACTION.DELETE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
            return _businessGlossaryUtil.permissionDeniedStatus(permissionId);
        }
        if (catalogId < 1) {
            return new RequestStatus<>(false, "Invalid CatalogId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectTypeId);
        if (custom != null && !custom.isEnabled()) {
            return new RequestStatus<>(false, "Cannot Delete Catalog for Disabled AssetType..");
        }

        Catalog catalog = null;

        try {
            catalog = getCatalog(catalogId);
        } catch (DAOException ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Catalog does not exists with CatalogId " + catalogId);
            return requestStatus;
        }
        if (catalog == null) {
            return new RequestStatus<>(false, "Invalid catalogId");
        } else {
            List<String> categoryIdList = new ArrayList<>();
            categoryIdList.add(String.valueOf(catalogId));

            requestStatus = bgmCategoryHelper.deleteCategory(null, false, categoryIdList);

            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Catalog deleted Successfully");
            } else {
                requestStatus.setStatusMessage("Failed to delete Catalog");
            }
            return requestStatus;
        }
    }

    public Catalog getCatalog(int catalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        int objectTypeId = getCatalogObjectTypeId(catalogId);

        String permissionId = PermissionServiceImpl.getPermissionId(objectTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        if (catalogId < 1) {
            throw new DAOException("Invalid CatalogId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectTypeId);
        if (custom != null && !custom.isEnabled()) {
            throw new DAOException("Cannot View Catalog for Disabled AssetType..");
        }

        BGMCategoryForm bgmCtegoryForm = bgmCategoryHelper.getBGMCategory(catalogId);
        if (bgmCtegoryForm != null) {
            return copyCategoryFormProperties(bgmCtegoryForm);
        }
        throw new DAOException("Catalog does not exists with CatalogId " + catalogId);
    }

    public Catalog getCatalog(int objectTypeId, String name, int parentCatalogId) throws DAOException {

        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        if (name == null || "".equals(name.trim())) {
            throw new DAOException("Catalog name is mandatory");
        }

        Catalog catalog = bgmCategoryHelper.getBGMCategoryByCategoryTypeId(name, parentCatalogId, objectTypeId);

        if (catalog == null) {
            throw new DAOException("Catalog does not exists with given catalogName and parentCatalogId combination");
        }

        String permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);

        if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
        if (custom != null && !custom.isEnabled()) {
            throw new DAOException("Cannot View Catalog for Disabled AssetType..");
        }

        return catalog;
    }

    public Catalog getCatalogByCategoryTypeId(String catName, int parentCatageryId, int objectCategoryTypeId) {

        Catalog catalog = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails()).
                getBGMCategoryByCategoryTypeId(catName, parentCatageryId, objectCategoryTypeId);

        return catalog;
    }

    public List<Catalog> getCatalogs(List<Integer> catalogIds) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        if (catalogIds == null || CollectionUtils.isEmpty(catalogIds)) {
            throw new DAOException("CatalogIds list cannot be empty or null");
        }
        List<Catalog> catalogsList = bgmCategoryHelper.getBGMCategories(catalogIds);
        if (catalogsList.isEmpty()) {
            throw new DAOException("Given CatalogIds list is Invalid");
        }
        String permissionId = null;
        List<Catalog> validCatalogsList = new ArrayList<>();
        for (Catalog catalog : catalogsList) {
            permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
                validCatalogsList.add(catalog);
            }
        }
        if (validCatalogsList.isEmpty()) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        List<Catalog> validCatalogsList_A = new ArrayList<>();
        for (Catalog catalog : validCatalogsList) {
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if (custom != null && custom.isEnabled()) {
                validCatalogsList_A.add(catalog);
            }
        }
        if (validCatalogsList_A.size() > 0) {
            return validCatalogsList_A;
        }
        throw new DAOException("Cannot View Catalogs for Disabled AssetType..");

    }

    public List<Catalog> getCatalogs(int parentCatalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());

        List<Catalog> catalogsList = bgmCategoryHelper.getBGMCategories(parentCatalogId);
        if (catalogsList.isEmpty()) {
            throw new DAOException("Catalogs does not exists with ParentCatalogId " + parentCatalogId);
        }
        List<Catalog> validCatalogsList = new ArrayList<>();
        String permissionId = null;
        for (Catalog catalog : catalogsList) {
            permissionId = PermissionServiceImpl.getPermissionId(catalog.getCatalogTypeId(), PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalog.getCatalogId()), String.valueOf(catalog.getCatalogTypeId()), permissionId, _businessGlossaryUtil.getUserDetails())) {
                validCatalogsList.add(catalog);
            }
        }
        if (validCatalogsList.isEmpty()) {
            throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
        }
        List<Catalog> validCatalogsList_A = new ArrayList<>();
        for (Catalog catalog : validCatalogsList) {
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if (custom != null && custom.isEnabled()) {
                validCatalogsList_A.add(catalog);
            }
        }
        if (validCatalogsList_A.size() > 0) {
            return validCatalogsList_A;
        }
        throw new DAOException("Cannot View Catalogs for Disabled AssetType..");

    }

    public RequestStatus importCatalog(int categoryId, int categoryTypeId, CatalogImportHelper catalogImportHelper) {

        RequestStatus requestStatus = new RequestStatus();

        BusinessGlossaryHelper businessGlossaryHelper = new BusinessGlossaryHelper(_businessGlossaryUtil.getUserDetails());
        BusinessGlossaryDao bgDao = new BusinessGlossaryDao();
        String childObjectTypeId = bgDao.getChildObjectTypeId(categoryTypeId) + "";

        String filePath = catalogImportHelper.getFilePath();

        if (!ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")) {
            return new RequestStatus<>(false, "Invalid File Template");
        }

        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        APIConstants.FilePathType filePathType = catalogImportHelper.getFilePathType();

        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
        }

        if (categoryTypeId < 1) {
            return new RequestStatus<>(false, "Invalid ObjectCatalogTypeId");
        }
        if (filePath == null || "".equals(filePath.trim()) || "?".equals(filePath)) {
            return new RequestStatus<>(false, "FilePath is Mandatory");

        }
        try {
            if (categoryId != -1) {
                getCatalog(categoryId);
            }

            int objectTypeId = Integer.parseInt(childObjectTypeId);

            if (objectTypeId < 1) {
                return new RequestStatus<>(false, "Invalid ObjectCatalogTypeId");
            }

            CustomTypeDao customTypeDao = new CustomTypeDao();

            CustomTypeForm customTypeForm = customTypeDao.getCustomTypeByCatalogTypeId(categoryTypeId);
            if (!customTypeForm.isEnabled()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import Catalog for Disabled AssetType..");
                return requestStatus;

            }
            UserDetails userDetails = _businessGlossaryUtil.getUserDetails();

            JSONObject responseObj = businessGlossaryHelper.importCatalog(categoryId, categoryTypeId, objectTypeId, filePath, userDetails, null);

            if (responseObj.getString("List").equalsIgnoreCase("Excel Header Does Not Match With Default Template, Use The Correct Template")) {

                requestStatus.setStatusMessage("Excel Header Does Not Match With Default Template, Use The Correct Template");
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }

            requestStatus.setStatusMessage(responseObj.getString("List"));
            requestStatus.setRequestSuccess(responseObj.getBoolean("isSuccess"));
            return requestStatus;

        } catch (DAOException ex) {
            LOGGER.error(ex);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Catalog does not exists with given catalogId " + categoryId);
            return requestStatus;
        } catch (Exception ex) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Invalid file format... ");
            LOGGER.error(ex);
            return requestStatus;
        }
    }
}
