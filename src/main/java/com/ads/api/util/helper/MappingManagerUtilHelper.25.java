package com.ads.api.util.helper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.xml.mapping.XMLUtil;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.InformaticaJAXB.InformaticaJAXB;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.jaxb.JAXBUnMarshaller;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ReadRowWiseXML;
import com.brivonix.mappingmanager.util.SSISReverseEng2008;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil;

    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    public RequestStatus importMappingXML(int projectId, int subjectId, MappingImportHelper mappingImportHelper) {

        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        RequestStatus requestStatus = new RequestStatus();
        String loginUser = _mappingManagerUtil.getUserDetails().getUserId();
        MappingManagerForm mmForm = new MappingManagerForm();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

        MappingImportHelper.ImportFileType importFileType = mappingImportHelper.getImportFileType();

        String mapId = "";
        String projId = projectId + "";
        String subId = subjectId + "";
        String deleteMap = "newmap";
        String changeLog = "";
        String addFlag = "addMap";

        String saveFilePath = mappingImportHelper.getFilePath();

        APIConstants.FilePathType filePathType = mappingImportHelper.getFilePathType();
        if (filePathType == APIConstants.FilePathType.RELATIVE) {
            saveFilePath = ApplicationUtil.getDocumentAbsolutePath(saveFilePath);
        }
        List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
        if (whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        LinkedHashMap<String, String> fileFormats = MastersBag.getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
        if (fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(saveFilePath))) {
            return new RequestStatus(false, "Invalid File Format.");
        }
        MappingDocument.Mapping xmlMapping = null;
        JAXBUnMarshaller jaxbUnmarshaller = null;
        InformaticaJAXB jaxbInformatica = null;
        String filePath = ApplicationUtil.APPLICATION_TEMP_PATH;

        String importFileTypes = "";

        if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE)) {
            importFileTypes = "DataStage";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {
            importFileTypes = "Informatica";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.MAPPINGMANAGER_XML)) {
            importFileTypes = "MappingManagerXML";
        } else if (importFileType.equals(MappingImportHelper.ImportFileType.SSIS_2008)) {
            importFileTypes = "SSIS2008";
        }

        databaseUtilDAO.insertORUpdateUserPreference(loginUser, "DEFAULT_UPLOAD_XML_TYPE", importFileTypes);

        FileHandler fileHandler = new FileHandler();
        fileHandler.removeLineFromFile(saveFilePath, "<!DOCTYPE POWERMART SYSTEM ");

        if (saveFilePath != null && !"".equals(saveFilePath)) {
            try {

                // DataStage and Informatica exports are rewritten to a temporary XML file before unmarshalling
                if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE) || importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {

                    Source source = new DOMSource(parseXmlFileImport(saveFilePath, filePath, importFileTypes));
                    File file = new SaferFile(filePath + "XMLImportFile.xml");
                    Result result = new StreamResult(file.toURI().getPath());
                    Transformer xformer = TransformerFactory.newInstance().newTransformer();
                    xformer.transform(source, result);
                }
                if (importFileType.equals(MappingImportHelper.ImportFileType.DATASTAGE)) {
                    jaxbUnmarshaller = new JAXBUnMarshaller();
                    MappingHelper mapHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
                    MappingSpecificationListVo mapList = jaxbUnmarshaller.unMarshaller(filePath + "XMLImportFile.xml");
                    mapId = mapHelper.insertMappingSpecificationListVo(mapList, projId, subId, addFlag, deleteMap, loginUser);
                    changeLog = "Mapping Specs uploaded from Datastage XML";
                    mapHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.INFORMATICA)) {
                    jaxbInformatica = new InformaticaJAXB();
                    MappingSpecificationListVoInformatica mapList = jaxbInformatica.unMarshallerInformatica(filePath + "XMLImportFile.xml");
                    mapId = mappingHelper.insertMappingSpecificationListVo(mapList, projId, subId, addFlag, deleteMap, loginUser);
                    changeLog = "Mapping Specs uploaded from Informatica XML";
                    mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.MAPPINGMANAGER_XML)) {
                    xmlMapping = XMLUtil.loadMapping(saveFilePath);
                    if (xmlMapping != null) {
                        if(MappingImportHelper.ImportType.DELETE_AND_RELOAD.equals(mappingImportHelper.getImportType())){
                            deleteMap = "deletemap";
                        }
                        mapId = mappingHelper.insertMappingSpecificationListVo(xmlMapping, projId, subId, addFlag, deleteMap, loginUser);
                    }
                    changeLog = "Mapping Specs uploaded from MappingManager XML";
                    mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
                } else if (importFileType.equals(MappingImportHelper.ImportFileType.SSIS_2008)) {
                    String message = "";
                    String destinationDirPath = filePath + ApplicationUtil.AMM_FILE_SEPERATOR + "SSIS2008_" + (new Date().getTime());
                    File dir = new SaferFile(destinationDirPath);
                    boolean status = dir.mkdir();
                    if (status == false) {
                        logger.debug("Failed to create directory");
                    }
                    
                    SSISReverseEng2008 ssisRevEng2008 = new SSISReverseEng2008(saveFilePath, dir);
                    ssisRevEng2008.generateXMlFiles();
                    File[] files = dir.listFiles();
                    if (files != null) {
                        StringBuilder sb = new StringBuilder();
                        for (File file : files) {
                            ReadRowWiseXML readRowWiseXML = new ReadRowWiseXML();
                            ArrayList<HashMap<String, String>> mappingManagerDataList;
                            try {
                                mappingManagerDataList = readRowWiseXML.getSSISMappingDetailsList(file);
                            } catch (Exception e) {
                                continue;
                            }
                            if (mappingManagerDataList.size() > 0) {
                                HashMap<String, String> result = mappingHelper.insertSSISMappingDetailsList(mappingManagerDataList, projId, subId, loginUser);
                                if (result.get("mapId") != null) {
                                    mapId = result.get("mapId");
                                }
                                sb.append("'").append(result.get("mapName")).append("'  ").append(result.get("mapStatus")).append(" ,");
                            }
                        }
                        message = sb.toString();
                    }

                    File directory = new SaferFile(destinationDirPath);
                    if (directory.exists()) {
                        FileUtils.forceDelete(directory);
                    }

                    if (!"".equals(message)) {
                        if (message.contains(",")) {
                            message = message.substring(0, message.lastIndexOf(","));
                        }
                        if ("true".equalsIgnoreCase(mmForm.getSendEmailOnUploadXML())) {
                            System.out.println("upload email : map id : " + mapId);
                            mappingHelper.notifyProjectUsers(mapId, "0", "upload", mmForm.getEmailComments());
                        }
                        requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadsuc"));
                        requestStatus.setRequestSuccess(true);
                        return requestStatus;
                    }
                }

                if ("".equalsIgnoreCase(mapId) || mapId == null) {
                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadfail"));
                    return requestStatus;
                } else {
                    requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.mapspecuploadsuc"));
                    if ("true".equalsIgnoreCase(mmForm.getSendEmailOnUploadXML())) {
                        System.out.println("upload email : map id : " + mapId);
                        mappingHelper.notifyProjectUsers(mapId, "0", "upload", mmForm.getEmailComments());
                    }
                    requestStatus.setRequestSuccess(true);
                    return requestStatus;
                }
            } catch (Exception de) {
                if (de.getMessage() != null && de.getMessage().startsWith("MapName")) {
                    requestStatus.setStatusMessage(de.getMessage());
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
                }
                requestStatus.setStatusMessage(de.getMessage());
                requestStatus.setRequestSuccess(false);
                return requestStatus;
            }
        } else {
            requestStatus.setStatusMessage(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.erroroccurtoimportmapspec"));
            requestStatus.setRequestSuccess(false);
        }
        requestStatus.setStatusMessage("file path should not empty");
        return requestStatus;
    }

    public RequestStatus uploadMappingExcelHelper(int mapId, MappingImportHelper mappingImportHelper){
        Mapping map = getMappingInfo(mapId, false, false);
        RequestStatus requestStatus = uploadMappingExcelHelper(map, mappingImportHelper);
        if(requestStatus.isRequestSuccess()){
            requestStatus.setStatusMessage("Mapping Upload Successful");
            try {
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }

}
