package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.xml.util.SMXMLUtil;
import com.ads.common.forms.helper.ADSFormsHelper;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;

    private static final Logger logger = LogManager.getLogger(SystemManagerUtilHelper.class.getName());

    private Map<String, Map<String, Object>> getDataAssetHeader(int systemId) {

        ADSObjectToObjectScope scope = new ADSObjectToObjectScope();
        scope.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
        scope.setScopeObjectId(systemId + "");
        scope.setScopeObjectTypeId(AMMObjectTypes.SM_SYSTEM_ID);
        ADSFormsHelper formsHelper = new ADSFormsHelper();
        ADSForm adsForm = formsHelper.getCustomForm(scope, "Environment Properties - Metadata Manager");
        Map<String, Map<String, Map<String, Object>>> formMap = adsForm.getFormFields();
        Map<String, Map<String, Object>> adsDataAssetsTechFields = formMap.get("com.ads.sm.techprop");
        Map<String, Map<String, Object>> keyTech = new LinkedHashMap<>();
        LinkedHashMap<String, Object> snoKey = new LinkedHashMap<>();
        snoKey.put("visibility", true);
        snoKey.put("order", 1);
        keyTech.put("com.ads.stb.asset.search.header.sno", snoKey);
        LinkedHashMap<String, Object> workflowstatusKey = new LinkedHashMap<>();
        workflowstatusKey.put("visibility", true);
        workflowstatusKey.put("order", 4);
        int counter = 1;
        for (Map.Entry<String, Map<String, Object>> entry : adsDataAssetsTechFields.entrySet()) {
            String key = entry.getKey();
            Map<String, Object> map = adsDataAssetsTechFields.get(key);
            if (ApplicationConstants.FIELD_NAME_MAP.containsKey(key) && map.containsKey("visibility") && ApplicationUtil.parseBoolean(map.get("visibility") + "") && !key.equals("com.ads.mm.stb.sysname")) {
                if (counter == 3) {
                    keyTech.put("com.ads.mm.stb.workflowstatus", workflowstatusKey);
                }
                keyTech.put(key, adsDataAssetsTechFields.get(key));
                counter++;
            }
        }
        return keyTech;
    }

    public RequestStatus exportEnvironment(int environmentId, APIConstants.FileExtension fileExtension) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.exportenvironment", _systemManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            FileOutputStream fos = null;
            try {
                if (environmentId < 1) {
                    requestStatus = new RequestStatus(false, "Invalid environment Id");
                    return requestStatus;
                }
                SMEnvironment environment = getEnvironment(environmentId);
                if (environment == null) {
                    requestStatus = new RequestStatus(false, "Invalid environment Id");
                    return requestStatus;
                }

                /*  Checking for the Extensions of params Given, Like XML,AMP,ZIP  */
                if (!fileExtension.equals(APIConstants.FileExtension.AMP) && !fileExtension.equals(APIConstants.FileExtension.ZIP) && !fileExtension.equals(APIConstants.FileExtension.XML)) {
                    requestStatus = new RequestStatus(false, "Invalid FileExtension only XML, AMP and ZIP files are allowed");
                    return requestStatus;
                }
                /*  Exporting the  Environment to XML  */
                requestStatus = exportEnvironmentHelper(environmentId);

                /*  if Environment is Exported Successfully ,Compressing the File based on Extension.*/
                if (requestStatus.isRequestSuccess()) {
                    requestStatus.setStatusMessage("Environment Exported Successfully");
                    String outputFile = "";
                    if (!fileExtension.equals(APIConstants.FileExtension.AMP) && !fileExtension.equals(APIConstants.FileExtension.ZIP)) {
                        outputFile = (String) requestStatus.getUserObject();
                    } else {
                        File inputFile = new SaferFile((String) requestStatus.getUserObject());
                        String fileName = inputFile.getName();
                        String tempFileExtension = fileExtension.equals(APIConstants.FileExtension.AMP) ? ".amp" : ".zip";
                        outputFile = inputFile.getParent() + ApplicationUtil.AMM_FILE_SEPERATOR + fileName.substring(0, fileName.indexOf(".")) + tempFileExtension;
                        try {
                            new File(outputFile).getCanonicalPath();
                        } catch (IOException ex) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Environment Export Failed. Folder Name or File name is too large to create.");
                            requestStatus.setUserObject("");
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                            return requestStatus;
                        }
                        fos = new FileOutputStream(outputFile);
                        ZipOutputStream zipOs = new ZipOutputStream(fos);
                        ZipEntry zipEntry = new ZipEntry(inputFile.getName());
                        zipOs.putNextEntry(zipEntry);

                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(inputFile);
                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = fis.read(buf)) > 0) {
                                zipOs.write(buf, 0, bytesRead);
                            }
                        } catch (Exception e) {
                            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", e);
                        } finally {
                            zipOs.closeEntry();
                            ApplicationUtil.closeOutputStream(zipOs);
                            fos.close();
                            ApplicationUtil.closeInputStream(fis);
                        }
                    }
                    // Convert the output file to a path relative to the documents folder.
                    outputFile = ApplicationUtil.getDocumentRelativePath(outputFile);
                    requestStatus.setUserObject((Object) outputFile);
                }
            } catch (Exception ex) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage(ex.getMessage());
                LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                    }
                }
            }
            return requestStatus;
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.exportenvironment");
        }
    }

    public RequestStatus exportEnvironmentHelper(int environmentId) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            SMEnvironment environment = getEnvironmentById(environmentId);
            if (environment != null) {
                SystemEnvironmentHelper sysEnvHelper = new SystemEnvironmentHelper();
                sysEnvHelper.fillMetadata(environment.getEnvironmentId(), environment, false, null);
                String fileName = environment.getSystemEnvironmentName().trim();
                fileName = fileName.replaceAll("/", "");
                Timestamp timeStamp = new Timestamp(new Date().getTime());
                String filePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "System Manager" + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "exportSMEnvironment" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName
                        + ApplicationUtil.AMM_FILE_SEPERATOR;

                File file = new SaferFile(filePath);
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                fileName = fileName + "_" + timeStamp.getTime() + ".xml";
                filePath = filePath + fileName;

                KeyValueHelper keyValueHelper = new KeyValueHelper();
                for (SMSchema eachSchema : environment.getSchemas()) {
                    for (SMTable smTable : eachSchema.getAllTables()) {
                        try {
                            // Fetch the extended properties of Table
                            KeyValue keyValue = new KeyValue();
                            keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                            keyValue.setObjectId(String.valueOf(smTable.getSTMId()));
                            keyValue.setFromParent(true);
                            List<KeyValue> tablesExtendedProps = keyValueHelper.getAllKeyValues(keyValue);
                            smTable.setExtendedProperties(tablesExtendedProps);
                            Collection<SMColumn> columns = smTable.getColumns();
                            for (SMColumn smColumn : columns) {
                                // Fetch the extended properties of Column
                                keyValue = new KeyValue();
                                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
                                keyValue.setObjectId(String.valueOf(smColumn.getSTCMId()));
                                keyValue.setFromParent(true);
                                List<KeyValue> columnExtendedProps = keyValueHelper.getAllKeyValues(keyValue);
                                smColumn.setExtendedProperties(columnExtendedProps);
                            }

                        } catch (Exception ex) {
                            logger.error("Exception Occured: ", ex);
                        }
                    }
                }

                //Checking Directory Name is too long
                try {
                    new File(filePath).getCanonicalPath();
                } catch (IOException ex) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Environment Export Failed. Folder Name or File name is too large to create.");
                    requestStatus.setUserObject("");
                    logger.error("Exception Occured in exportSpecificationTemplate method ", ex);
                    return requestStatus;
                }
                SMXMLUtil.saveEnvironment(environment, filePath);
                requestStatus.setRequestSuccess(true);
                requestStatus.setUserObject(filePath);

            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (DaoException e) {
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        } catch (Exception e) {
            logger.error("Exception Occured in exportSpecificationTemplate method ", e);
        }
        return requestStatus;
    }

    public RequestStatus importEnvironment(int environmentId, DBHelper dBHelper, DBProperties.Operation operation, APIConstants.FileExtension fileExtension) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.tables.importenvironment", _systemManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();
            File import_export_environment = null;
            try {
//              Validating the parameters given.
                if (environmentId < 1) {
                    return new RequestStatus(false, "Invalid environment Id");
                }

                if (dBHelper == null) {
                    return new RequestStatus(false, "Invalid dbHelper object");
                }

                if (operation == null) {
                    return new RequestStatus(false, "Invalid dbOperation");
                }
                String filePath = dBHelper.getFilePath();

                if ("".equals(filePath) || filePath == null) {
                    return new RequestStatus(false, "File path is mandatory in dbHelper object");
                }

                String exatfileExtension = ApplicationUtil.getFileExtension(filePath);
                if (!exatfileExtension.equalsIgnoreCase(fileExtension.toString())) {
                    return new RequestStatus(false, "Given fileExtension  doesn't matched with the file provided.");
                }

                SMEnvironment environment = getEnvironment(environmentId);

                if (environment == null) {
                    return new RequestStatus(false, "Invalid environment Id");
                }
                if(environment.getStatus().equals("Passive")){
                    requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Cannot Import On Archived Environment");
                return requestStatus;
                }

                APIConstants.FilePathType filePathType = dBHelper.getFilePathType();
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    filePath = ApplicationUtil.getDocumentAbsolutePath(filePath);
                }
//              Extentions of Files uploaded 
                if (fileExtension.equals(APIConstants.FileExtension.AMP) || fileExtension.equals(APIConstants.FileExtension.ZIP)) {
                    File extrationPath = new SaferFile(filePath);
                    import_export_environment = new SaferFile(extrationPath.getParent() + ApplicationUtil.AMM_FILE_SEPERATOR + extrationPath.getName().substring(0, extrationPath.getName().lastIndexOf('.')));
                    ApplicationUtil.unzip(new SaferFile(filePath), import_export_environment);
                    File[] listFiles = import_export_environment.listFiles();
                    if (listFiles != null) {
                        for (File file : listFiles) {
                            String fileName = file.getName();
                            String type = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                            if (!file.isDirectory() && type.equalsIgnoreCase("xml")) {
                                requestStatus = importEnvironmentHelper(environmentId, file.getPath(), operation, dBHelper);
                            }
                        }
                    }
                } else {
                    requestStatus = importEnvironmentHelper(environmentId, filePath, operation, dBHelper);
                }
            } catch (Exception ex) {
                if (ex instanceof FileNotFoundException) {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("The system cannot find the file specified");
                    requestStatus.setStatusDescription(ex.getMessage());
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage(ex.getMessage());
                    requestStatus.setStatusDescription(ex.getMessage());
                }
                logger.error(ex.getMessage(), ex);
            } finally {
                if (requestStatus.isRequestSuccess() && import_export_environment != null) {
                    ApplicationUtil.deleteFolder(import_export_environment.getPath());
                }
            }
            return requestStatus;
        } else {
            return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.tables.importenvironment");
        }
    }
}
