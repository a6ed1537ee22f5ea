package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.dao.CustomTypeDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class BusinessGlossaryUtilHelper {

    private BusinessGlossaryUtil _businessGlossaryUtil;
    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());


    // Imports catalogs from the input file after writing the given path and catalog name into a copy of it.
    public RequestStatus importCatalog(String path, String catalogName, int objectCategoryTypeId, CatalogImportHelper catalogImportHelper) {
        Workbook workbook = null;
        String[] catlogNames = null;
        RequestStatus requestStatus = new RequestStatus();
        Sheet sheet = null;

        String inputFilePath = catalogImportHelper.getFilePath();

        if (inputFilePath == null || "".equals(inputFilePath.trim())) {
            return new RequestStatus<>(false, "FilePath is Mandatory");
        }

        String filePath = catalogImportHelper.getFilePath();
        if (!ApplicationUtil.getFileExtension(filePath).equalsIgnoreCase("xlsx")) {
            return new RequestStatus<>(false, "Invalid File Template");
        }
        APIConstants.FilePathType filePathType = catalogImportHelper.getFilePathType();
        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            inputFilePath = ApplicationUtil.getDocumentAbsolutePath(inputFilePath);
        }

        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if ((whiteListFormats != null) && (!whiteListFormats.contains(ApplicationUtil.getFileExtension(filePath)))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if ((null != fileFormats) && fileFormats.containsKey(ApplicationUtil.getFileExtension(filePath))) {
            return new RequestStatus<>(false, "Invalid File Format.");
        }

        if (!(path != null && !path.trim().isEmpty()) && !(catalogName != null && !catalogName.trim().isEmpty())) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Path or CatalogName Any One is Mandatory");
            return requestStatus;
        }

        if ((path == null || path.trim().isEmpty()) && catalogName != null) {
            path = catalogName.trim();
        }
        catlogNames = path.trim().split("/");
        if (null != catlogNames) {
            if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("please give a valid path..");
                return requestStatus;
            } else {
                String lastCatName = catlogNames[catlogNames.length - 1];
                if (catalogName == null || StringUtils.isEmpty(catalogName)) {
                    catalogName = lastCatName;
                }
                if (!lastCatName.equalsIgnoreCase(catalogName) && (catalogName != null && !StringUtils.isEmpty(catalogName))) {
                    path = path + "/" + StringUtils.trimToEmpty(catalogName);
                }

            }

        }

        requestStatus = createWorkBookAndAddColumns(path, catalogName, objectCategoryTypeId, inputFilePath, workbook, sheet);

        if (requestStatus.isRequestSuccess()) {
            CatalogImportHelper catImportHelper = new CatalogImportHelper();
            catImportHelper.setFilePath(requestStatus.getStatusMessage());
            catImportHelper.setFilePathType(APIConstants.FilePathType.ABSOLUTE);
            return importCatalog(-1, objectCategoryTypeId, catImportHelper);
        }
        return requestStatus;
    }

    private static void writeToFile(Workbook workbook, String fileName) {
        File outputFile = new SaferFile(fileName);
        try (FileOutputStream fileOut = new FileOutputStream(outputFile)) {
            workbook.write(fileOut);
        } catch (FileNotFoundException ex) {
            LOGGER.error(ex);
        } catch (IOException ex) {
            LOGGER.error(ex);
        }
    }

    public static void styleExcelHeader(Cell c, Cell c1, Workbook workbook) {
        CellStyle cs = workbook.createCellStyle();
        cs.setWrapText(true);
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = workbook.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);
        c.setCellStyle(headerCellStyle);
        if (null != c1) {
            c1.setCellStyle(headerCellStyle);
        }
    }

    private RequestStatus createWorkBookAndAddColumns(String path, String catalogName, int objectCategoryTypeId, String tgtFilePath, Workbook workbook, Sheet sheet) {
        Cell c = null; //Cell for the path to override/Create. 
        Cell c1 = null; //Cell for the catalog to override/Create.
        int overrideCatNameAtIndex = 0;
        int overridePathAtIndex = 0;
        RequestStatus requestStatus = new RequestStatus();
        File targetFile = new SaferFile(tgtFilePath);
        String importCatDirectory = ApplicationUtil.DOC_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "importCatalog";
        File directory = new File(importCatDirectory);
        if (!directory.exists()) {
            if (!directory.mkdir()) {
                LOGGER.debug("Failed to create directory");
            }
        }
        String outputFile = importCatDirectory + ApplicationUtil.AMM_FILE_SEPERATOR + targetFile.getName();

        try {
            workbook = WorkbookFactory.create(new FileInputStream(targetFile));
            writeToFile(workbook, outputFile);
            workbook = null;
            workbook = new XSSFWorkbook(new FileInputStream(outputFile));
            sheet = workbook.getSheetAt(0);

            Row headerRow = sheet.getRow(0);
            BGMExcelHandler bGMExcelHandler = new BGMExcelHandler();

            LinkedList<String> headerList = bGMExcelHandler.getRowAsList(headerRow);

            LinkedList<String> copyheaderList = new LinkedList<String>(headerList);
            copyheaderList.replaceAll(String::toUpperCase);

            CustomTypeDao customTypeDao = new CustomTypeDao();
            CustomTypeForm customTypeForm = customTypeDao.getCustomTypeByCatalogTypeId(objectCategoryTypeId);
            if (!customTypeForm.isEnabled()) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import Catalog for Disabled AssetType.");
                return requestStatus;
            }
            int rowEnd = sheet.getLastRowNum() + 1;

            for (int row = 0; row < rowEnd; row++) {

                Row r = sheet.getRow(row);
                if (r != null) {
                    for (int i = r.getPhysicalNumberOfCells() - 1; i >= 0; i--) {
                        Cell oldCell = r.getCell(i);

                        if (null != oldCell) {
                            String oldCellValue = oldCell.getStringCellValue().trim();
                            if (!oldCellValue.trim().isEmpty()) {
                                //Changes the At Given Exist Path header name
                                if ((("Path".trim()).equalsIgnoreCase(oldCellValue) || ("Catalog Hierarchy".trim()).equalsIgnoreCase(oldCellValue)) && row == 0) {
                                    overridePathAtIndex = oldCell.getColumnIndex();
                                    c = r.getCell(overridePathAtIndex);
                                    if (("Catalog Hierarchy".trim()).equalsIgnoreCase(oldCellValue)) {
                                        c.setCellValue(("Catalog Hierarchy".trim()));
                                    } else {
                                        c.setCellValue(("Path".trim()));
                                    }
                                }
                                //Changes the At Given Catalog Name header name
                                if (("Catalog Name".trim()).equalsIgnoreCase(oldCellValue) && row == 0) {
                                    overrideCatNameAtIndex = oldCell.getColumnIndex();
                                    c1 = r.getCell(overrideCatNameAtIndex);
                                    c1.setCellValue(("Catalog Name".trim()));
                                }
                                //For Remaining All Rows, Enter The Data
                                if (row > 0 && (headerList.contains(("Catalog Hierarchy".trim())) || headerList.contains(("Path".trim()))) && headerList.contains(("Catalog Name".trim()))) {
                                    c = r.getCell(overridePathAtIndex);
                                    c.setCellValue(path);
                                    c1 = r.getCell(overrideCatNameAtIndex);
                                    c1.setCellValue(catalogName);
                                }
                                //Creates Path And Catalog Name Column If Column Header Does Not Exist.
                                if (!headerList.contains(("Catalog Hierarchy".trim())) && !headerList.contains(("Path".trim())) && !headerList.contains(("Catalog Name".trim()))) {

                                    if (row > 0) {
                                        c = r.createCell(headerList.size());
                                        c.setCellValue(path);
                                        c1 = r.createCell(headerList.size() + 1);
                                        c1.setCellValue(catalogName);
                                    } else {
                                        c = r.createCell(headerList.size());
                                        if (headerList.contains(("Catalog Hierarchy".trim()))) {
                                            c.setCellValue("Catalog Hierarchy".trim());
                                        } else if (copyheaderList.contains("RULE NAME") || copyheaderList.contains("POLICY NAME")) {
                                            c.setCellValue("Catalog Hierarchy".trim());
                                        } else {
                                            c.setCellValue(("Path".trim()));
                                        }
                                        c1 = r.createCell(headerList.size() + 1);
                                        c1.setCellValue(("Catalog Name".trim()));
                                        styleExcelHeader(c, c1, workbook);
                                    }
                                }
                            }
                        }
                        if (r.getRowNum() == rowEnd) {
                            styleExcelHeader(c, c1, workbook);
                        }

                    }
                }
            }
            writeToFile(workbook, outputFile);
        } catch (FileNotFoundException ex) {
            LOGGER.error(ex);
        } catch (IOException ex) {
            LOGGER.error(ex);
        }
        requestStatus.setRequestSuccess(true);
        requestStatus.setStatusMessage(outputFile);
        return requestStatus;
    }

    private static void cloneCell(Cell cNew, Cell cOld) {
        cNew.setCellComment(cOld.getCellComment());
        cNew.setCellStyle(cOld.getCellStyle());

        switch (cOld.getCellType()) {
            case BOOLEAN: {
                cNew.setCellValue(cOld.getBooleanCellValue());
                break;
            }
            case NUMERIC: {
                cNew.setCellValue(cOld.getNumericCellValue());
                break;
            }
            case STRING: {
                cNew.setCellValue(cOld.getStringCellValue());
                break;
            }
            case ERROR: {
                cNew.setCellValue(cOld.getErrorCellValue());
                break;
            }
            case FORMULA: {
                cNew.setCellFormula(cOld.getCellFormula());
                break;
            }
        }
    }

    public int getCatalogId(int objectCatalogTypeId, String path) throws DAOException {
        if (path == null || "".equals(path.trim())) {
            throw new DAOException("Catalog Path is Mandatory");
        }

        if (objectCatalogTypeId < 1) {
            throw new DAOException("Invalid objectCatalogTypeId");
        }

        CustomTypeHelper customHelper = new CustomTypeHelper();
        CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(objectCatalogTypeId);

        if ((custom != null) && !(custom.isEnabled())) {
            throw new DAOException("Cannot View CatalogId for Disabled AssetType..");

        }
        String[] catlogNames = null;
        int parentCatageryId = 0;

        if (!path.equals("")) {
            catlogNames = path.split("/");
        }
        if (null != catlogNames) {
            for (String catName : catlogNames) {
                Catalog cat = getCatalogByCategoryTypeId(catName, parentCatageryId == 0 ? -1 : parentCatageryId, objectCatalogTypeId);
                if (cat == null) {
                    throw new DAOException("Invalid Catalog path Or ObjectType");
                }
                parentCatageryId = cat.getCatalogId();
            }
        }

        if (parentCatageryId > 0) {
            String permissionId = PermissionServiceImpl.getPermissionId(objectCatalogTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentCatageryId), String.valueOf(objectCatalogTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
                throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
            }
        }

        return parentCatageryId;
    }

    public CustomTypeForm copyCustomTypeToForm(AssetType assetType) {
        CustomTypeForm customTypeForm = new CustomTypeForm();
        customTypeForm.setId(assetType.getId());
        customTypeForm.setName(assetType.getName());
        customTypeForm.setDescription(assetType.getDescription());
        customTypeForm.setEnabled(assetType.isEnabled());
        customTypeForm.setDefinitionEnabled(assetType.isDefinitionEnabled());
        customTypeForm.setSdiEnabled(assetType.isSdiEnabled());
        customTypeForm.setSystemBased(assetType.isSystemBased());
        customTypeForm.setDocsRequried(assetType.isDocumentsRequried());
        customTypeForm.setEntityTitle(assetType.getTitle());
        customTypeForm.setEntityColor(assetType.getColor());
        customTypeForm.setCatalogTypeId(assetType.getCatalogTypeId());
        customTypeForm.setCatalogsTypeId(assetType.getCatalogsTypeId());
        customTypeForm.setDisplayOrder(assetType.getDisplayOrder());
        customTypeForm.setObjectTypeId(assetType.getObjectTypeId());
        return customTypeForm;

    }

    public AssetType copyCustomFormToAssetType(CustomTypeForm customForm) {
        AssetType assetForm = new AssetType();
        assetForm.setId(customForm.getId());
        assetForm.setName(customForm.getName());
        assetForm.setDescription(customForm.getDescription());
        assetForm.setEnabled(customForm.isEnabled());
        assetForm.setDefinitionEnabled(customForm.isDefinitionEnabled());
        assetForm.setSdiEnabled(customForm.isSdiEnabled());
        assetForm.setSystemBased(customForm.isSystemBased());
        assetForm.setDocumentsRequried(customForm.isDocsRequried());
        assetForm.setTitle(customForm.getEntityTitle());
        assetForm.setColor(customForm.getEntityColor());
        assetForm.setCatalogTypeId(customForm.getCatalogTypeId());
        assetForm.setCatalogsTypeId(customForm.getCatalogsTypeId());
        assetForm.setDisplayOrder(customForm.getDisplayOrder());
        assetForm.setObjectTypeId(customForm.getObjectTypeId());

        return assetForm;
    }

    public BGMCategoryForm copyCatlogToCategoryForm(Catalog catlog) {
        BGMCategoryForm bgmCategoryForm = new BGMCategoryForm();
        bgmCategoryForm.setCategoryId(catlog.getCatalogId());
        bgmCategoryForm.setParentCategoryId(catlog.getParentCatalogId());
        bgmCategoryForm.setCategoryName(catlog.getCatalogName());
        bgmCategoryForm.setCategoryDescription(catlog.getDescription());
        bgmCategoryForm.setCatalogTypeId(catlog.getCatalogTypeId());
        bgmCategoryForm.setAuditHistory(catlog.getAuditHistory());
        return bgmCategoryForm;
    }

    public Catalog copyCategoryFormProperties(BGMCategoryForm bgmCtegoryForm) {
        Catalog catalog = new Catalog();
        catalog.setAuditHistory(bgmCtegoryForm.getAuditHistory());
        catalog.setCatalogId(bgmCtegoryForm.getCategoryId());
        catalog.setCatalogTypeId(bgmCtegoryForm.getCatalogTypeId());
        catalog.setParentCatalogId(bgmCtegoryForm.getParentCategoryId());
        catalog.setDescription(bgmCtegoryForm.getCategoryDescription());
        catalog.setCatalogName(bgmCtegoryForm.getCategoryName());
        return catalog;
    }

    public String getCatalogPath(int objectCatalogTypeId, int catalogId) throws DAOException {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(_businessGlossaryUtil.getUserDetails());
        String path = "";
        boolean isParentExists = false;

        Catalog catalog = bgmCategoryHelper.getBGMCategoryObjectTypeId(objectCatalogTypeId, catalogId);
        if (catalog != null) {
            path = catalog.getCatalogName();
            int parentCatalogId = catalog.getParentCatalogId();
            String permissionId = PermissionServiceImpl.getPermissionId(objectCatalogTypeId, PermissionServiceUtil.OBJECT_ACTION.VIEW, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(objectCatalogTypeId), permissionId, _businessGlossaryUtil.getUserDetails())) {
                throw new DAOException(_businessGlossaryUtil.permissionDeniedMessage(permissionId));
            }
            CustomTypeHelper customHelper = new CustomTypeHelper();
            CustomTypeForm custom = customHelper.getCustomTypeByCatalogTypeId(catalog.getCatalogTypeId());
            if ((custom != null) && !(custom.isEnabled())) {
                throw new DAOException("Cannot View CatalogPath for Disabled AssetType..");
            }
            if (parentCatalogId > 0) {
                isParentExists = true;
                while (isParentExists) {
                    Catalog parentCatalog = getCatalog(parentCatalogId);
                    if (parentCatalog != null) {
                        path = parentCatalog.getCatalogName() + "/" + path;
                        parentCatalogId = parentCatalog.getParentCatalogId();
                        if (parentCatalogId > 0) {
                            isParentExists = true;
                        } else {
                            isParentExists = false;
                        }

                    } else {
                        isParentExists = false;
                    }

                }
            }

        } else {
            throw new DAOException("Catalog does not exist with given ObjectType and catalogId combination");
        }
        return path;
    }

    public String createCatalogAs(String catalogJson, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            Catalog catalog = null;
            ObjectMapper mapper = new ObjectMapper();
            catalog = mapper.readValue(catalogJson, Catalog.class);

            RequestStatus req = createCatalog(catalog);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);

            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();

    }

    public String updateCatalogAs(String catalogJson, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            Catalog catalog = null;
            ObjectMapper mapper = new ObjectMapper();
            catalog = mapper.readValue(catalogJson, Catalog.class);
            RequestStatus req = updateCatalog(catalog);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);

            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());

        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

    public String deleteCatalogAs(int catalogId, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            RequestStatus req = deleteCatalog(catalogId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());

        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();
    }

}
