package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.forms.SystemDocumentForm;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemManagerUtilHelper {

    private SystemManagerUtil _systemManagerUtil;

    private static final Logger logger = LogManager
            .getLogger(SystemManagerUtilHelper.class.getName());

    public String getColumn(int columnId, String outputFormat) {
        JSONObject output = new JSONObject();
        SMColumn smColumn = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            smColumn = _systemManagerUtil.getColumn(columnId);
            String opJson = mapper.writeValueAsString(smColumn);
            output.put("Output", new JSONObject(opJson));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String getSMColumnWithTableIdColumnName(int tableId,
            String columnName, String outputFormat) {
        JSONObject output = new JSONObject();
        SMColumn smColumn = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            smColumn = _systemManagerUtil.getColumnByTableId(tableId,
                    columnName);
            String opJson = mapper.writeValueAsString(smColumn);
            output.put("Output", new JSONObject(opJson));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String getColumnId(int tableId, String columnName,
            String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int columnId = _systemManagerUtil.getColumnId(tableId, columnName);
            result = MappingManagerUtilHelper.convertToOutput("ColumnId",
                    columnId + "", outputFormat);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    public String getColumnIdOfSysEnvTabColName(String systemName,
            String environmentName, String tableName, String columnName,
            String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int columnId = _systemManagerUtil.getColumnId(systemName,
                    environmentName, tableName, columnName);
            result = MappingManagerUtilHelper.convertToOutput("ColumnId",
                    columnId + "", outputFormat);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }
        return result;
    }

    public String getTableColumns(int tableId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            List<SMColumn> columnsList = _systemManagerUtil
                    .getColumns(tableId);
            String opJSON = mapper.writeValueAsString(columnsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return "<root>" + xmlString + "</root>";
        }
        return output.toString();
    }

    public String updateSMColumn(String smColumnObjJson,
            boolean useReferenceId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            SMColumn smColumn = mapper.readValue(smColumnObjJson,
                    SMColumn.class);
            RequestStatus req = _systemManagerUtil.updateColumn(smColumn,
                    useReferenceId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String deleteSMColumn(int columnId, String outputFormat) {
        JSONObject output = new JSONObject();
        try {
            ObjectMapper mapper = new ObjectMapper();
            RequestStatus req = _systemManagerUtil.deleteColumn(columnId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }
        return output.toString();
    }

    public String getDataBaseConstantTypeFromICC(String dbType) {
        String mmConstantDatabaseType = "";
        if (dbType.equalsIgnoreCase("DB2")) {
            mmConstantDatabaseType = "DB2";
        } else if (dbType.equalsIgnoreCase("MySQL")) {
            mmConstantDatabaseType = "MySQL";
        } else if (dbType.equalsIgnoreCase("Oracle")) {
            mmConstantDatabaseType = "Oracle";
        } else if (dbType.equalsIgnoreCase("Pervasive")) {
            mmConstantDatabaseType = "Pervasive";
        } else if (dbType.equalsIgnoreCase("SQLSERVER")) {
            mmConstantDatabaseType = "SqlServer";
        } else if (dbType.equalsIgnoreCase("DATABRICKS")) {
            mmConstantDatabaseType = "Databricks";
        } else if (dbType.equalsIgnoreCase("SNOWFLAKE")) {
            mmConstantDatabaseType = "Snowflake";
        } else if (dbType.equalsIgnoreCase("Teradata")) {
            mmConstantDatabaseType = "Teradata";
        } else if (dbType.equalsIgnoreCase("Vertica")) {
            mmConstantDatabaseType = "Vertica";
        } else if (dbType.equalsIgnoreCase("EXCEL")) {
            mmConstantDatabaseType = "CSV";
        } else if (dbType.equalsIgnoreCase("ETL")) {
            mmConstantDatabaseType = "ETL";
        } else if (dbType.equalsIgnoreCase("ACCESS")) {
            mmConstantDatabaseType = "MDB";
        } else if (dbType.equalsIgnoreCase("CWM")) {
            mmConstantDatabaseType = "CWM_XMI_v1.1";
        } else if (dbType.equalsIgnoreCase("ERWin")) {
            mmConstantDatabaseType = "ERWin";
        } else if (dbType.equalsIgnoreCase("XMI")) {
            mmConstantDatabaseType = "XMI";
        } else if (dbType.equalsIgnoreCase("XSD")) {
            mmConstantDatabaseType = "XSD";
        } else if (dbType.equalsIgnoreCase("SqlServerWindows")) {
            mmConstantDatabaseType = "SqlServerWindows";
        } else if (dbType.equalsIgnoreCase("Greenplum")) {
            mmConstantDatabaseType = "Greenplum";
        } else if (dbType.equalsIgnoreCase("Sybase")) {
            mmConstantDatabaseType = "Sybase";
        } else if (dbType.equalsIgnoreCase("SAP")) {
            mmConstantDatabaseType = "SAP";
        } else if (dbType.equalsIgnoreCase("BigDataCloudera")) {
            mmConstantDatabaseType = "Cloudera";
        } else if (dbType.equalsIgnoreCase("BigDataHortonWorks")) {
            mmConstantDatabaseType = "Hortonworks";
        } else if (dbType.equalsIgnoreCase("BigDataMapR")) {
            mmConstantDatabaseType = "MapR";
        } else if (dbType.equalsIgnoreCase("AmazonRedshift")) {
            mmConstantDatabaseType = "AmazonRedshift";
        } else if (dbType.equalsIgnoreCase("Netezza")) {
            mmConstantDatabaseType = "Netezza";
        } else if (dbType.equalsIgnoreCase("DSV")) {
            mmConstantDatabaseType = "DSV";
        } else if (dbType.equalsIgnoreCase("JSON")) {
            mmConstantDatabaseType = "JSON";
        }
        return mmConstantDatabaseType;
    }

    private String jsonExceptionHandler(JSONObject jsonObj, String key, String DefaultValue) {
        try {
            return jsonObj.getString(key);
        } catch (JSONException ex) {
            return DefaultValue;
        }
    }

    public RequestStatus addDocumentHelper(int nodeId, Node.NodeType nodeType, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        if (document.getDocumentName() != null && !"".equals(document.getDocumentName())) {
            String documentName = document.getDocumentName().trim();
            // letters, marks, digits, space, underscore and hyphen only
            String documentPattern = "^[\\p{L}\\p{M}\\p{N} _-]*$";
            if (!documentName.matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document name does not support special characters "
                        + "other than hyphen(-) and underscore(_)");
                return requestStatus;
            }
            
            if (!document.getDocumentOwner().trim().matches(documentPattern)) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document owner does not support special characters "
                        + "other than hyphen(-) and underscore(_)");
                return requestStatus;
            }
            
            if (documentName.length() > 20) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Document Name maximum length exists");
                return requestStatus;
            }
            if (document.getDocumentLink() != null && !"".equals(document.getDocumentLink())
                    || (document.getDocumentObject() != null && !"".equals(document.getDocumentObject()))) {
                String filePath = document.getDocumentObject();
                APIConstants.FilePathType filePathType = document.getFilePathType();
                if (filePathType == APIConstants.FilePathType.RELATIVE) {
                    document.setDocumentObject(ApplicationUtil.getDocumentAbsolutePath(filePath));
                }
                File file = new SaferFile(document.getDocumentObject());
                if (file.exists() && !file.isDirectory()) {
                    List<String> whiteListFormats = ApplicationUtil.getWhitelistFileExtension();
                    if(whiteListFormats != null && !whiteListFormats.contains(ApplicationUtil.getFileExtension(document.getDocumentObject()))){
                        return new RequestStatus(false, "Invalid File Format.");
                    }
                    LinkedHashMap<String, String> fileFormats = MastersBag.
                            getTypeDetails(MastersBag.MasterTypes.UPLOADDOCUMENT_FILE_EXTENSION, "NAME");
                    if(fileFormats != null && fileFormats.containsKey(ApplicationUtil.getFileExtension(document.getDocumentObject()))){
                        return new RequestStatus(false, "Invalid File Format.");
                    }
                    switch (nodeType) {
                    case SM_SYSTEM:
                        if (nodeId < 1) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Invalid System Id");
                            return requestStatus;
                        }
                        requestStatus = addSystemDocument(nodeId, document);
                        break;
                    case SM_ENVIRONMENT:
                        if (nodeId < 1) {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusMessage("Invalid Environment Id");
                            return requestStatus;
                        }
                        SMEnvironment environment = null;
                        try {
                            environment = _systemManagerUtil.getEnvironment(nodeId);
                            if (environment.getStatus().equals("Passive")) {
                                requestStatus.setRequestSuccess(false);
                                requestStatus.setStatusMessage("Cannot add Document"
                                        + " for passive Environment");
                                return requestStatus;
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        requestStatus = addEnvironmentDocument(nodeId, document);
                        break;
                    default:
                        requestStatus.setRequestSuccess(false);
                        requestStatus.setStatusMessage("Invalid node type");
                        return requestStatus;
                    }
                    return requestStatus;
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Given Document is not exists");
                    return requestStatus;
                }
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Please Provide either document "
                        + "object or document link");
                return requestStatus;
            }
        } else {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Document name is mandatory");
            return requestStatus;
        }
    }

    public RequestStatus addSystemDocument(int nodeId, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            new CommonDao();
            Timestamp timeStamp = CommonDao.getDateTime();
            SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
            SystemDocumentForm sysDocForm = new SystemDocumentForm();
            sysDocForm.setSysDocName(document.getDocumentName());
            sysDocForm.setSysDocType(document.getDocumentType());
            sysDocForm.setSysDocIntededUseDescr(document.getDocumentIntendedPurpose());
            sysDocForm.setSysDocOwner(document.getDocumentOwner());
            sysDocForm.setSysDocId(document.getDocumentId()+"");
            sysDocForm.setSystemId(nodeId + "");
            sysDocForm.setCreatedBy(_systemManagerUtil.getUserDetails().getUserId());
            sysDocForm.setCreatedDateTime(timeStamp.toString());
            sysDocForm.setLastModifiedBy(_systemManagerUtil.getUserDetails().getUserId());
            sysDocForm.setLastModifiedDateTime(timeStamp.toString());
            String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_SYSTEM, nodeId);
            String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
            sysDocForm.setSystemDocObject(docRelativePath);
            sysDocForm.setApprovedBy(document.getDocumentApprovedBy());
            Date approvDate = document.getDocumentApprovedDate();
            if (document.isApprovalRequired()) {
                sysDocForm.setApprovalReqdFlag("1");
                String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
                if (id == null || "-1".equals(id) || "0".equals(id)) {
                    requestStatus.setStatusMessage("Invalid Document Status");
                    return requestStatus;
                }
                sysDocForm.setDocumentStatus(document.getDocumentStatus());
            } else {
                sysDocForm.setApprovalReqdFlag("0");
                sysDocForm.setDocumentStatus("InProgress");
            }            
            if (approvDate == null) {
                document.setDocumentApprovedDate(new Date());
            }
            sysDocForm.setApprovalDateTime(ApplicationUtil.
                    convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
            sysDocForm.setDocrefnumber(document.getDocumentReferenceNumber());
            sysDocForm.setDocumentLink((document.getDocumentLink() != null 
                    && !"".equals(document.getDocumentLink()))
                    ? "https://" + document.getDocumentLink()
                    : "");
            requestStatus = systemResourceHelper.addSystemDocuments(sysDocForm);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Document Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

    public RequestStatus addEnvironmentDocument(int nodeId, Document document) {
        RequestStatus requestStatus = new RequestStatus();
        try {            
            ObjectDocumentVO documentVo = new ObjectDocumentVO();
            documentVo.setObjectDocType(document.getDocumentType());
            documentVo.setObjectDocName(document.getDocumentName());            
            documentVo.setObjecttDocIntendedUseDesc(document.getDocumentIntendedPurpose());
            documentVo.setObjectId(nodeId + "");
            documentVo.setObjectDocOwner(document.getDocumentOwner());
            documentVo.setCreatedBy(_systemManagerUtil.getUserDetails().getUserId());
            documentVo.setDocumentLink((document.getDocumentLink() != null && !"".equals(document.getDocumentLink()))
                    ? "https://" + document.getDocumentLink()
                    : "");
            documentVo.setObjecttDocStatus(document.getDocumentStatus());
            String docsAbsolutePath = ApplicationUtil.getAbsolutePathByNode(Node.NodeType.SM_ENVIRONMENT, nodeId);
            String docRelativePath = ApplicationUtil.uploadFileAndGetRelativePath(document.getDocumentObject(), docsAbsolutePath);
            document.setDocumentObject(docRelativePath);
            documentVo.setObjectDocObject(docRelativePath);            
            Date approvDate = document.getDocumentApprovedDate();
            if (approvDate == null) {
                document.setDocumentApprovedDate(new Date());
            }
            documentVo.setApprovedDate(ApplicationUtil.
                    convertDateToString(document.getDocumentApprovedDate(), "MM/dd/yyyy H:m:s"));
            if (document.isApprovalRequired()) {
                documentVo.setObjectDocApprovalFlag("1");
                String id = MastersBag.getId(MastersBag.MasterTypes.DOCUMENT_STATUS, document.getDocumentStatus());
                if (id == null || "-1".equals(id) || "0".equals(id)) {
                    requestStatus.setStatusMessage("Invalid Document Status");
                    return requestStatus;
                }
                documentVo.setApprovedBy(_systemManagerUtil.getUserDetails().getUserId());
            } else {
                documentVo.setObjectDocApprovalFlag("0");
                documentVo.setObjecttDocStatus("InProgress");
            }
            SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
            requestStatus = helper.addEnvironmentDocuments(documentVo);
            if (requestStatus.isRequestSuccess()) {
                requestStatus.setStatusMessage("Document Added Successfully");
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        return requestStatus;
    }

}
