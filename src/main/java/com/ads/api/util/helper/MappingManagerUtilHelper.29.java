package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.mm.helper.MappingImportHelper;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;

public class MappingManagerUtilHelper {

    // Supplies the logged-in user details and the permission-denied messages and statuses
    private MappingManagerUtil _mappingManagerUtil;

    public ArrayList<Mapping> getMappingsInSubject(int subjectId, boolean fillSpecifications, boolean fillDocuments) throws Exception {       
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.mappingsummary", _mappingManagerUtil.getUserDetails())) {
            ArrayList<Integer> mapIdList = getMappingIdsListbySubjectId(subjectId);
            return getMappingsHelper(mapIdList, fillSpecifications, fillDocuments);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.mappingsummary"));
        }
    }

    public RequestStatus updateMapping(Mapping mapping) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", _mappingManagerUtil.getUserDetails())) {
            RequestStatus requestStatus = new RequestStatus();            
            try {
                requestStatus = updateMappingInfo(mapping);
            } catch(Exception e) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
                requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
            }            
            return requestStatus;
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.maptabs.mapspec.edit");
        }
    }

    public RequestStatus deleteMapping(int mappingId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete", _mappingManagerUtil.getUserDetails())) {
            RequestStatus req = new RequestStatus();
            Mapping mapObj = null;
            try {
                mapObj = getMapping(mappingId);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured", ex);
            }

            if (mapObj != null && mapObj.getMappingId() >= 1) {
                ArrayList<Integer> mapIds = new ArrayList<>();
                mapIds.add(mappingId);
                return deleteMappings(mapIds, APIConstants.VersionMode.SPECIFIC_VERSION, mapObj.getMappingSpecVersion());
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("MapId " + mappingId + " is Invalid");
                return req;
            }
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
        }
    }

    public RequestStatus addMappingSpecifications(int mapId, ArrayList<MappingSpecificationRow> mappingSpecification) {
        RequestStatus req = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails())) {
            return insertMappingSpecification(mapId, mappingSpecification);
        } else {
            req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return req;
        }
    }

    public RequestStatus addMappingSpecification(int mapId, MappingSpecificationRow mappingSpecificationRow) {
        RequestStatus req = new RequestStatus();
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails()) && ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit", _mappingManagerUtil.getUserDetails())) {
            return addMappingSpecificationByMapId(mapId, mappingSpecificationRow);            
        } else {
            req.setStatusMessage(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            return req;
        }
    }

    public ArrayList<MappingSpecificationRow> getMappingSpecifications(int mappingId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) {
            return getMapSpecificationRowDetails(mappingId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
        }
    }

    public RequestStatus deleteMappingSpecifications(int mappingId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", _mappingManagerUtil.getUserDetails())) {
            return deleteMappingSpecificationByMapId(mappingId);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus deleteMappingSpecification(int mappingSequenceId) {        
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mappingSequenceId), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit.delete", _mappingManagerUtil.getUserDetails())) {
            RequestStatus req = new RequestStatus();           
            if (isMapSpecIdExists(mappingSequenceId)) {               
                return deleteMappingSpecificationRow(mappingSequenceId);
            } else {
                req.setRequestSuccess(false);
                req.setStatusMessage("Map Sequence Id " + mappingSequenceId + " is Invalid");
                return req;
            }
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit.delete");
        }
    }

    public RequestStatus createSubject(Subject subject) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getProjectId()), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.addsub", _mappingManagerUtil.getUserDetails())) {
            return addSubject(subject);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.addsub");
        }
    }

    public List<Subject> getSubjects(String projectName) throws Exception {
        int projectId = ApplicationUtil.parseInt(Integer.valueOf(getProjectIdByName(projectName)));
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectsInfo(projectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public List<Subject> getSubjects(int projectId) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectsInfo(projectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public Subject getSubject(int subjectId) throws Exception {       
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectById(subjectId);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public Subject getSubject(int projectId, int parentSubjectId, String subjectName) throws Exception {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            return getSubjectByProjId(projectId, parentSubjectId, subjectName);
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public int getSubjectId(String projectName, String subjectName) throws Exception {
        int projectId = getProjectId(projectName);
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
            int subjectId;
            Node.NodeType nodeType = Node.NodeType.MM_PROJECT;
            if (projectId > 0) {
                subjectId = getSubjectIdHelper(projectId, nodeType, subjectName);
            } else {
                subjectId = -1;
            }
            return subjectId;
        } else {
            throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
        }
    }

    public int getSubjectId(int parentNodeId, Node.NodeType nodeType, String subjectName) throws Exception {
        int subjectId = -1;
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
                    subjectId = getSubjectIdHelper(parentNodeId, nodeType, subjectName);
                } else {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
                }
                break;
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(parentNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view", _mappingManagerUtil.getUserDetails())) {
                    subjectId = getSubjectIdHelper(parentNodeId, nodeType, subjectName);
                } else {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.view"));
                }                
                break;
            default:
                break;
        }
        subjectId = subjectId==0?-1:subjectId;
        return subjectId;
    }

    public RequestStatus updateSubject(Subject subject) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subject.getSubjectId()), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit", _mappingManagerUtil.getUserDetails())) {
            return updateSubjectHelper(subject);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.projects.subjectmap.subjectdetails.edit");
        }
    }

    public RequestStatus deleteSubject(int subjectId) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(subjectId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.delsubject", _mappingManagerUtil.getUserDetails())) {
            return deleteSubjectInfo(subjectId);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delsubject");
        }
    }

    public RequestStatus versionMapping(Mapping mapping) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())) {
            return doVersioning(mapping);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
        }
    }

    public RequestStatus baselineProject(int projectId, String versionLabel, String changeDescription) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(projectId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.baseline", _mappingManagerUtil.getUserDetails())) {
            return projectNewBaseline(projectId, versionLabel, changeDescription, _mappingManagerUtil.getUserDetails());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.baseline");
        }
    }

    public RequestStatus importMappingXML(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper) {
        if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadxml")) {
            return importMappingXMLHelper(nodeType, nodeId, importHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadxml");
        }        
    }

    public RequestStatus importMappingLegacyExcel(int nodeId, Node.NodeType nodeType, MappingImportHelper importHelper) {
        if (PlatformGateKeeper.isPermitted(_mappingManagerUtil, "com.ads.mm.permission.mm.mappings.uploadlegacymaps")) {
            return importMappingLegacyExcelHelper(nodeId, nodeType, importHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadlegacymaps");
        }
    }

    public RequestStatus uploadMappingExcel(int mapId, MappingImportHelper mappingImportHelper) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.uploadexcel", _mappingManagerUtil.getUserDetails())) {
            return uploadMappingExcelHelper(mapId,mappingImportHelper);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.uploadexcel");
        }
    }

    public RequestStatus exportAll(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria, APIConstants.ExportOption exportOption, boolean includePseudoCode, boolean visibleColumns) {
        return exportAllToExcel(nodeId, nodeType, selectionCriteria, exportOption.toString(), includePseudoCode, visibleColumns, _mappingManagerUtil.getUserDetails().getUserId());
    }

    public RequestStatus exportMappingToExcel(int mapId, boolean visibleColumns, boolean includePseudocode) {
        if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.exportexcel", _mappingManagerUtil.getUserDetails())) {
            return exportMappingToExcelHelper(mapId, visibleColumns, includePseudocode, _mappingManagerUtil.getUserDetails().getUserId());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.exportexcel");
        }
    }

    public RequestStatus exportMappingToExcel(int nodeId, Node.NodeType nodeType, String mapName, boolean visibleColumns, boolean includePseudocode) {
        return exportMappingToExcelHelper(nodeId, nodeType, mapName, visibleColumns, includePseudocode, _mappingManagerUtil.getUserDetails().getUserId());
    }

    public RequestStatus exportMappingXml(int nodeId, Node.NodeType nodeType, APIConstants.SelectionCriteria selectionCriteria) {
        return exportMappingXmlHelper(nodeType, nodeId, selectionCriteria);
    }

    public Mapping getMapping(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) throws Exception {                
        int mapId = 0;        
            mapId = getMappingIdByVersion(nodeId, mapName, nodeType, versionNo);            
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {                
                return getMapping(mapId);
            }else{
                throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
            }    
    }

    public ArrayList<Mapping> getMappings(List<Integer> mapIds, boolean fillSpecifications, boolean fillDocuments) throws Exception {        
        List<Integer> validMapIds = new ArrayList<>();
        for (int mapId : mapIds) {
            if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspec.view", _mappingManagerUtil.getUserDetails())) {
                if ((fillSpecifications && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mapgrid.view", _mappingManagerUtil.getUserDetails())) || (fillDocuments && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.maptabs.mapspecdocs.view", _mappingManagerUtil.getUserDetails()))) {
                    throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view") + " OR " + _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspecdocs.view"));
                } else {
                    validMapIds.add(mapId);
                }                 
            } else {
                throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.maptabs.mapspec.view"));
            }
        }
        return getMappingsHelper(validMapIds, fillSpecifications, fillDocuments);
    }       
    
    public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType) {
        return cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, _mappingManagerUtil.getUserDetails().getUserId());
    }    

    public RequestStatus cloneMapping(int srcNodeId, Node.NodeType srcnodeType, String srcMapName, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType) {
        return cloneMapping(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType, _mappingManagerUtil.getUserDetails().getUserId());
    }  
    
    public RequestStatus mergeMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtNodeType, String tgtMapName, boolean createNewVersion, String changeDescription) {
        int srcMapId = 0, tgtMapId = 0;
        RequestStatus requestStatus = new RequestStatus();
        try
        {
            srcMapId = getMappingId(srcNodeId, srcMapName, srcNodeType);
            tgtMapId = getMappingId(tgtNodeId, tgtMapName, tgtNodeType);
            if(srcMapId <= 0 || tgtMapId <= 0){
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Given Id's/Names are Invalid");
                requestStatus.setStatusDescription("Given Id's/Names are Invalid");
                return requestStatus;                
            }
        }
        catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }        
        return mergeMapping(srcMapId, tgtMapId, createNewVersion, changeDescription);         
    }  
    
}
