package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil;

    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    private List<Project> getProjects(boolean names, boolean idsNames, boolean details, boolean fillDocuments, boolean fillProjectResources) throws Exception {
        List<Project> projectsList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        HashMap<Integer, Project> projectsMapById = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            if (idsNames || names) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojectnameandid");
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.projectsgrid", this._mappingManagerUtil.getUserDetails())) {
                        String projName = rs.getString("PROJ_NAME");
                        Project project = new Project();
                        project.setProjectId(projectId);
                        project.setProjectName(projName);
                        projectsList.add(project);
                        projectsMapById.put(projectId, project);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            if (details) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojs");
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdetls.view", this._mappingManagerUtil.getUserDetails())) {
                        String projName = rs.getString("PROJ_NAME");
                        String projDescr = rs.getString("PROJ_DESCR");
                        String projCostCenter = rs.getString("PROJ_COST_CENTER");
                        String projItSponsorFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
                        String projBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
                        String projMgrAppOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
                        Timestamp createdTimestamp = rs.getTimestamp("CREATED_DATETIME");
                        String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
                        Timestamp modifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                        String createdBy = rs.getString("CREATED_BY");
                        Project project = new Project();
                        project.setProjectId(projectId);
                        project.setProjectName(projName);
                        project.setProjectDescription(projDescr);
                        project.setProjectCostCenter(projCostCenter);
                        project.setProjectITSponsorFullName(projItSponsorFullName);
                        project.setProjectBusinessSponsorFullName(projBusSponsorFullName);
                        project.setProjectOwnerFullName(projMgrAppOwnerFullName);
                        AuditHistory auditHistory = new AuditHistory();
                        Date createdDate = new Date(createdTimestamp.getTime());
                        // never-modified projects report their creation as the last modification
                        Date modifiedDate = new Date(modifiedTimestamp == null ? createdTimestamp.getTime() : modifiedTimestamp.getTime());
                        auditHistory.setCreatedDate(createdDate);
                        auditHistory.setLastModifiedBy(modifiedTimestamp == null ? createdBy : lastModifiedBy);
                        auditHistory.setLastModifiedDate(modifiedDate);
                        auditHistory.setCreatedBy(createdBy);
                        project.setProjectAuditHistory(auditHistory);
                        projectsList.add(project);
                        projectsMapById.put(projectId, project);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            Set<Integer> projectIds = projectsMapById.keySet();
            String ids = projectIds.toString().replace("[", "").replace("]", "").trim();
            if (fillDocuments && projectIds.size() > 0) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojdocsordrbydocname");
                query = query.replaceAll("%PROJECTIDS%", ids);
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctdocs.view", this._mappingManagerUtil.getUserDetails())) {
                        Project project = projectsMapById.get(projectId);
                        ArrayList<Document> projectDocuments = project.getProjectDocuments() == null ? new ArrayList<>() : project.getProjectDocuments();
                        int projDocid = rs.getInt("PROJ_DOC_ID");
                        String docname = rs.getString("PROJ_DOC_NAME");
                        String doctype = rs.getString("PROJ_DOC_TYPE");
                        String docdesc = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
                        String filename = rs.getString("PROJECT_DOC_OBJECT");
                        String status = rs.getString("DOCUMENT_STATUS");
                        String owner = rs.getString("PROJ_DOC_OWNER");
                        String flag = rs.getString("APPROVAL_REQD_FLAG");
                        String docApprovBy = rs.getString("APPROVED_BY");
                        Date docApprovDate = rs.getTimestamp("APROVAL_DATETIME");
                        AuditHistory auditHistory = new AuditHistory();
                        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
                        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                        Document document = new Document();
                        document.setAuditHistory(auditHistory);
                        document.setDocumentApprovedBy(docApprovBy);
                        document.setDocumentApprovedDate(docApprovDate);
                        document.setDocumentId(projDocid);
                        document.setDocumentName(docname);
                        document.setDocumentType(doctype);
                        document.setDocumentIntendedPurpose(docdesc);
                        document.setDocumentObject(filename);
                        document.setFilePathType(APIConstants.FilePathType.RELATIVE);
                        document.setDocumentStatus(status);
                        document.setDocumentOwner(owner);
                        document.setApprovalRequired(Boolean.parseBoolean(flag));
                        document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
                        projectDocuments.add(document);
                        project.setProjectDocuments(projectDocuments);
                    }
                }
                ADSConnectionPool.release(rs, pstm);
            }
            if (fillProjectResources && projectIds.size() > 0) {
                String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.selectprojresrcesbyprojids");
                query = query.replaceAll("%PROJECTIDS%", ids);
                pstm = con.prepareStatement(query);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    int projectId = rs.getInt("PROJ_ID");
                    if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.rsm.projects.tabs.pjctusers.view", this._mappingManagerUtil.getUserDetails())) {
                        Project project = projectsMapById.get(projectId);
                        ArrayList<AssignedResource> projectresources = project.getProjectResources() == null ? new ArrayList<>() : project.getProjectResources();
                        String assingnrole = rs.getString("ASSIGNED_ROLE");
                        String assignresponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
                        String userid = rs.getString("USER_ID");
                        String roleid = rs.getString("ROLE_ID");
                        AuditHistory auditHistory = new AuditHistory();
                        auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                        auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
                        auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                        auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
                        AssignedResource assignedResource = new AssignedResource();
                        assignedResource.setResourceId(userid);
                        assignedResource.setRoleId(roleid + "");
                        assignedResource.setAssignedRole(assingnrole);
                        assignedResource.setAssignedResponsibilites(assignresponsibilities);
                        projectresources.add(assignedResource);
                        project.setProjectResources(projectresources);
                    }
                }
            }
            // names-only requests do not expose project ids
            if (names) {
                for (int i = 0; i < projectsList.size(); i++) {
                    Project project = projectsList.get(i);
                    project.setProjectId(-1);
                }
            }
        } catch (Exception exception) {
            logger.error("Exception Occured during Getting the ProjectDetails in method getProjects ", exception);
            throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjects " + exception.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return projectsList;
    }

    public RequestStatus uploadMapping(int mapId, MappingImportHelper mappingImportHelper) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.uploadexcel", this._mappingManagerUtil.getUserDetails())) {
            return uploadMappingExcelHelper(mapId, mappingImportHelper);
        } else {
            return this._mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
        }
    }

    public RequestStatus uploadMapping(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
        return uploadMappingByImportFileType(nodeId, nodeType, mappingImportHelper);
    }

    public RequestStatus uploadMappingByImportFileType(int nodeId, Node.NodeType nodeType, MappingImportHelper mappingImportHelper) {
        RequestStatus requestStatus = new RequestStatus();
        switch (mappingImportHelper.getImportFileType()) {
            case MAPPINGMANAGER_LEGACY_EXCEL: {
                requestStatus = importMappingLegacyExcel(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case MAPPINGMANAGER_XML: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case INFORMATICA: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case DATASTAGE: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            case SSIS_2008: {
                requestStatus = importMappingXML(nodeId, nodeType, mappingImportHelper);
                break;
            }
            default: {
                requestStatus.setStatusMessage("Invalid Import Type");
                return requestStatus;
            }
        }
        
        if(requestStatus.isRequestSuccess())
        {
            requestStatus.setStatusMessage("Mapping Upload Successful");
            try 
            {
              MappingLineageSync.syncLineage(0, null);
            } 
            catch (Exception ex) 
            {
              LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }
        return requestStatus;
    }

    public String uploadMapping(int mapId, String mappingImportHelperObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        MappingImportHelper mappingImportHelper = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            mappingImportHelper = mapper.readValue(mappingImportHelperObjJson, MappingImportHelper.class);
            RequestStatus req = this._mappingManagerUtil.uploadMapping(mapId, mappingImportHelper);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String uploadMapping(int nodeId, String nodeType, String mappingImportHelperObjJson, String outputFormat) {
        JSONObject output = new JSONObject();
        MappingImportHelper mappingImportHelper = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            mappingImportHelper = mapper.readValue(mappingImportHelperObjJson, MappingImportHelper.class);
            RequestStatus req = this._mappingManagerUtil.uploadMapping(nodeId, Node.NodeType.getNodeType(nodeType), mappingImportHelper);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappingSpecificationRow(String mappingSpecificationRowJsonObj, String outputFormat) {
        MappingSpecificationRow mappingSpecificationRow = null;
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            mappingSpecificationRow = mapper.readValue(mappingSpecificationRowJsonObj, MappingSpecificationRow.class);
            RequestStatus req = this._mappingManagerUtil.deleteMappingSpecificationRow(mappingSpecificationRow);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappingSpecificationRows(String mappingSpecificationRowsJsonArray, String outputFormat) {
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            List<MappingSpecificationRow> mapSpecList = mapper.readValue(mappingSpecificationRowsJsonArray, mapper.getTypeFactory().constructCollectionType(List.class, MappingSpecificationRow.class));
            RequestStatus req = this._mappingManagerUtil.deleteMappingSpecificationRows(mapSpecList);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMappings(int nodeId, String nodeType, String mapNamesJsonArray, String versionMode, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        List<String> mapNamesList = null;
        try {
            mapNamesList = mapper.readValue(mapNamesJsonArray, new TypeReference<List>() {
            });
            RequestStatus req = this._mappingManagerUtil.deleteMappings(nodeId, Node.NodeType.getNodeType(nodeType), mapNamesList, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    public String deleteMapping(int mapId, String versionMode, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            RequestStatus req = this._mappingManagerUtil.deleteMapping(mapId, APIConstants.VersionMode.getVersionMode(versionMode), versionNo);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    private boolean isMapIdExists(int mapId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, mapId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isMapIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    private boolean isMapSpecIdExists(int mapSeqId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.ismapseqidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, mapSeqId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isMapSpecIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    private boolean isSubjectIdExists(int subjectId) {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean isExists = false;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.issubidexist");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, subjectId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                isExists = true;
            } else {
                isExists = false;
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in isSubjectIdExists", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return isExists;
    }

    public String getProjIdMapId(int mapSeqId) {
        Connection con = null;
        PreparedStatement pstm = null;
        String result = "";
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctpidmid");
            pstm = con.prepareStatement(query);
            pstm.setString(1, mapSeqId + "");
            rs = pstm.executeQuery();
            if (rs.next()) {
                result = rs.getInt("PROJ_ID") + ":" + rs.getInt("MAP_ID") + "";
            } else {
                result = "";
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in getProjIdMapId", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }
}
