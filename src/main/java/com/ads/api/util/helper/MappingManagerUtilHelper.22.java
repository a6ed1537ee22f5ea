package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.ads.mm.xml.mapping.XMLUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.analytixds.amm.xml.mapping.MappingDocument;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin wrappers over the mapping manager that turn results into JSON, or XML on request, plus an
 * export, unpublish and batch delete.
 */
public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil;
    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    /**
     * Writes each selected mapping as XML under a timestamped folder, zips that tree and returns
     * the zip path; returns an empty string if a failure escapes the per-mapping handling.
     */
    public String exportToMappingManagerXML(ArrayList<Mapping> mappingsList, APIConstants.SelectionCriteria selectionCriteria) {

        File dir = null;
        String path = "";
        StringBuilder fileNameBuilder = null;
        String mappingVersion = "";
        String mappingName = "";
        String subjectName = "";
        BufferedOutputStream bos = null;
        ZipOutputStream zout = null;
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

        try {

            FileHandler fileHandlerUtil = new FileHandler();
            //Creating folder path with time stamp
            String base = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + new Date().getTime();

            String tempPath = base;

            if (mappingsList.size() > 0) {

                dir = new SaferFile(base);
                for (int i = 0; i < mappingsList.size(); i++) {
                    Mapping mapping = mappingsList.get(i);
                    // A null or ALL criterion exports every mapping; otherwise the criterion name
                    // must match the mapping status, ignoring case.
                    if (selectionCriteria == null || selectionCriteria == APIConstants.SelectionCriteria.ALL || selectionCriteria.name().equalsIgnoreCase(mapping.getMappingStatus())) {

                        String dirPath = base;

                        fileNameBuilder = new StringBuilder();

                        String projId = mapping.getProjectId() + "";
                        String subId = mapping.getSubjectId() + "";
                        String mapId = mapping.getMappingId() + "";

                        String projName = mappingHelper.getProjName(projId);

                        mappingVersion = mapping.getMappingSpecVersion() + "";
                        mappingName = mapping.getMappingName();
                        // Keeps the text "null" out of the file name when a mapping has no name.
                        if (mappingName == null) {
                            mappingName = "";
                        }

                        // A subject id of -1 puts the mapping directly under the project;
                        // otherwise it goes under the subject's parent path, or stays in base if
                        // no path is found.
                        if (!"-1".equals(subId.trim())) {
                            StringBuilder parentPath = mappingHelper.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId));
                            if (parentPath != null) {
                                dirPath = base + ApplicationUtil.AMM_FILE_SEPERATOR + parentPath.toString();
                                subjectName = parentPath.substring(parentPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
                            }
                        } else {
                            dirPath = base + ApplicationUtil.AMM_FILE_SEPERATOR + projName;
                        }

                        dir = new SaferFile(dirPath);

                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                logger.debug("Failed to create directory");
                            }
                        }

                        // For project Sales, mapping Load and a version that prints as 3.0, the
                        // file is Sales_Load_3.0.xml; a later mapping with the same three parts
                        // overwrites it.
                        fileNameBuilder.append(projName + "_");

                        fileNameBuilder.append(mappingName + "_");
                        fileNameBuilder.append(mappingVersion);
                        // Failures here are logged per mapping, so one unreadable or unwritable
                        // mapping does not stop the rest of the export.
                        try {
                            MappingDocument.Mapping xmlmapping = DatabaseUtil.loadMapping(Integer.parseInt(mapId));
                            bos = new BufferedOutputStream(new FileOutputStream(new SaferFile(dir.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR + fileNameBuilder.toString() + ".xml")));
                            XMLUtil.saveMapping(xmlmapping, bos);
                            bos.flush();
                            bos.close();
                        } catch (FileNotFoundException ex) {
                            logger.error("Exception in exportToMappingManagerXML Method", ex);
                        } catch (IOException ex) {
                            logger.error("Exception in exportToMappingManagerXML Method", ex);
                        } catch (SQLException ex) {
                            logger.error("Exception in ExportAll Method", ex);
                        }

                    }
                }
            }

            // Created on its own because, with an empty list, the timestamped base folder is never
            // made.
            String outputFileDirectory = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR;
            File outFileDir = new SaferFile(outputFileDirectory);
            if (!outFileDir.exists()) {
                if (!outFileDir.mkdirs()) {
                    logger.debug("Failed to create directory");
                }
            }

            // Takes a second timestamp, so the zip name does not match the base folder name.
            String outputFilePath = outFileDir + ApplicationUtil.AMM_FILE_SEPERATOR + "ExportToMappingXML_" + new Date().getTime() + ".zip";

            FileOutputStream fout = new FileOutputStream(outputFilePath);
            zout = new ZipOutputStream(fout);

            //Createing Zip File
            fileHandlerUtil.createZipWithHierarchy(base, zout);

            //Deleteing and clearing temp Folder "base"
            if (!Objects.isNull(dir) && dir.exists()) {
                fileHandlerUtil.deleteDir(tempPath);
            }

            path = outputFilePath;
            zout.flush();
        } catch (IOException | NumberFormatException ex) {
            logger.error("Exception in exportToMappingManagerXML Method", ex);
        } catch (Exception e) {
            logger.error("Exception in exportToMappingManagerXML Method", e);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    logger.error("IOException in exportToMappingManagerXML Method", ex);
                }
            }
            if (zout != null) {
                try {
                    zout.close();
                } catch (IOException ex) {
                    logger.error("IOException in exportToMappingManagerXML Method", ex);
                }
            }
        }

        return path;
    }

    /**
     * Rejects a map that is not published with its own message before asking for the unpublish.
     */
    public RequestStatus unPublishMap(int mapId, String loginUser) {

        boolean result = false;
        RequestStatus reqStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        int projectId = getProjectIdByMapId(mapId);

        boolean isPublished = mappingHelper.isMapPublished(projectId + "", mapId + "");

        if (!isPublished) {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("MapId/MapName is not published to unpublish");
            return reqStatus;
        }
        result = mappingHelper.unPublishMap(projectId + "", mapId + "", loginUser);

        if (result) {
            reqStatus.setRequestSuccess(true);
            reqStatus.setStatusMessage("Mapping Unpublished Successfully");
        } else {
            reqStatus.setRequestSuccess(false);
            reqStatus.setStatusMessage("Failed to unpublish mapping with mapId" + mapId);
        }

        return reqStatus;
    }

    /*
    deleteMappings
     */
    public RequestStatus deleteMappings(ArrayList<Mapping> mappings, APIConstants.VersionMode versionMode, String loginUser) {

        RequestStatus reqStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

        List<MappingsDeleteVo> deleteMapDataList = new ArrayList<>();

        ArrayList<Integer> passiveMaps = new ArrayList<>();
        ArrayList<Integer> lockedMaps = new ArrayList<>();
        ArrayList<Integer> releaseMaps = new ArrayList<>();
        ArrayList<Integer> publishedMaps = new ArrayList<>();
        ArrayList<Integer> archivedPublishedMaps = new ArrayList<>();
        ArrayList<Integer> deletingMapIds = new ArrayList<>();

        MappingsDeleteVo mappingsDeleteVo = null;
        Subject subject = null;

        String status = null;
        String mapName = null;

        int projectId = 0;
        int subjectId = 0;
        String projectName = null;
        String subjectName = null;

        String isMapLocked = null;
        String rmMapidExist = null;

        for (Mapping mapping : mappings) {
            int mapId = mapping.getMappingId();

            // Only accepted ids are recorded, so a repeated id that was rejected is checked again
            // and listed again.
            if (deletingMapIds.contains(mapId)) {
                continue;
            }

            projectId = mapping.getProjectId();
            subjectId = mapping.getSubjectId();

            if (subjectId > 0) {
                subject = getSubjectById(subjectId);
                subjectName = subject.getSubjectName();
            } else {
                subjectName = null;
            }

            mapName = mapping.getMappingName();
            status = mapping.getMappingStatus();

            // A passive map that is not published is set aside at once; a passive published one
            // goes on to the checks below.
            if (status.equalsIgnoreCase("Passive")) {
                if (!mapping.isPublished()) {
                    passiveMaps.add(mapId);
                    continue;
                }
            }

            // The lock and release lookups answer "N" for a free map; any other answer counts as
            // locked or linked.
            isMapLocked = mappingHelper.getSpecificationLockForUser(projectId + "", mapId + "", null);
            rmMapidExist = mappingHelper.getRmMapIdCount(mapId + "");

            // The checks run in order lock, release, published, archived published; the first hit
            // picks the list, and each hit overwrites the status message.
            if (!isMapLocked.equalsIgnoreCase("N")) {
                lockedMaps.add(mapId);
                reqStatus.setStatusMessage("Map is currently locked");
                continue;
            }

            if (!rmMapidExist.equalsIgnoreCase("N")) {
                releaseMaps.add(mapId);
                reqStatus.setStatusMessage("Mapping is linked to a Release");
                continue;
            }

            if (mappingHelper.isMapPublished(projectId + "", mapId + "")) {
                publishedMaps.add(mapId);
                reqStatus.setStatusMessage("Map is published");
                continue;
            }

            // Archived versions matter only when every version is to be deleted.
            if (mappingHelper.isArchivedMapsPublished(projectId + "", mapName, subjectId + "")
                    && versionMode.equals(APIConstants.VersionMode.ALL_VERSIONS)) {
                archivedPublishedMaps.add(mapId);
                reqStatus.setStatusMessage("Archived Maps are published");
                continue;
            }

            projectName = mappingHelper.getProjName(projectId + "");

            mappingsDeleteVo = new MappingsDeleteVo();
            // Node id has the form status:projectId:subjectId:mapId, for example Active:12:0:345;
            // the failure message reads the map id back from index 3.
            mappingsDeleteVo.setNodeId(status + ":" + projectId + ":" + subjectId + ":" + mapId);
            mappingsDeleteVo.setMapName(mapName);

            if (subjectName != null) {
                // A subject-level map shows as project\subject, a project-level one as the project
                // name alone.
                mappingsDeleteVo.setProjectHirchy(projectName + "\\" + subjectName);
            } else {
                mappingsDeleteVo.setProjectHirchy(projectName);
            }

            String permissionId = null;

            switch (versionMode) {
                case ALL_VERSIONS:
                    mappingsDeleteVo.setOperationType("deleteAllVersions");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.all";
                    break;
                case CURRENT_VERSION:
                    mappingsDeleteVo.setOperationType("deleteCurrentVersion");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.current";
                    break;
                // A specific version is deleted and permission-checked the same way as the current
                // version.
                case SPECIFIC_VERSION:
                    mappingsDeleteVo.setOperationType("deleteCurrentVersion");
                    permissionId = "com.ads.mm.permission.mm.mappings.delete.current";
                    break;
                default:
                    break;
            }

            // One denied permission ends the call before any delete runs, even for mappings
            // already queued.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, permissionId, _mappingManagerUtil.getUserDetails())) {
                return _mappingManagerUtil.permissionDeniedStatus(permissionId);
            }

            deleteMapDataList.add(mappingsDeleteVo);

            deletingMapIds.add(mapId);

        }

        List<MappingsDeleteVo> mapDelVoList = null;
        if (deleteMapDataList.size() > 0) {
            mapDelVoList = mappingHelper.doMapsDelete(deleteMapDataList, loginUser);

            // Each result overwrites the request status, so the outcome reported is that of the
            // last entry.
            for (MappingsDeleteVo mapDelVo : mapDelVoList) {

                if (mapDelVo.getResultStatus().equals("true")) {
                    reqStatus.setRequestSuccess(true);
                    reqStatus.setStatusMessage("Mapping(s) Deleted Successfully");
                    try {
                        //Sync Lineage
                        MappingLineageSync.syncLineage(0, null);
                    } catch (Exception ex) {
                        LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
                    }
                } else {
                    reqStatus.setRequestSuccess(false);
                    String[] mapIdArray = mapDelVo.getNodeId().split(":");
                    reqStatus.setStatusMessage("Map Deletion failed for mapId" + mapIdArray[3]);
                }

            }

        }

        // All five lists are sent, empty ones included, whenever any map was rejected.
        if (passiveMaps.size() > 0
                || lockedMaps.size() > 0
                || releaseMaps.size() > 0
                || publishedMaps.size() > 0
                || archivedPublishedMaps.size() > 0) {

            HashMap<String, Object> userObject = new HashMap<>();
            userObject.put("PASSIVE_MAP_IDS", passiveMaps);
            userObject.put("LOCKED_MAP_IDS", lockedMaps);
            userObject.put("RELEASE_OBJECT_IDS", releaseMaps);
            userObject.put("PUBLISHED_MAP_IDS", publishedMaps);
            userObject.put("ARCHIVED_PUBLISHED_MAP_IDS", archivedPublishedMaps);
            reqStatus.setUserObject(userObject);
        }

        return reqStatus;
    }

    /*
    Publish Mapping with mapId
     */
    public String publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.publishMapping(mapId, effectiveDate, changeDescription, publishNotes);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        // Only "xml", in any case, gives XML; every other value gives JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }

    }

    /*
    Publish Mapping with mapName,nodeId,nodeType
     */
    public String publishMapping(int nodeId, String nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes, String outputFormat) {

        JSONObject output = new JSONObject();
        try {
            RequestStatus req = _mappingManagerUtil.publishMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, effectiveDate, changeDescription, publishNotes);
            ObjectMapper mapper = new ObjectMapper();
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

    /*
    Add Mapping Document
     */
    public String addMappingDocument(int mapId, String documentObjJson, String outputFormat) {

        Document document = null;
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            document = mapper.readValue(documentObjJson, Document.class);
            RequestStatus req = _mappingManagerUtil.addMappingDocument(mapId, document);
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

    /*
    Add Mapping Document
     */
    public String addMappingDocument(int nodeId, String nodeType, String mapName, String documentObjJson, String outputFormat) {

        Document document = null;
        ObjectMapper mapper = new ObjectMapper();
        JSONObject output = new JSONObject();
        try {
            document = mapper.readValue(documentObjJson, Document.class);
            RequestStatus req = _mappingManagerUtil.addMappingDocument(nodeId, Node.NodeType.getNodeType(nodeType), mapName, document);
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

    /*
    Get Projects
     */
    public String getProjects(String depth, String outputFormat) {
        JSONObject output = new JSONObject();
        List<Project> projectsList = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            projectsList = _mappingManagerUtil.getProjects(Node.Depth.getDepth(depth));
            String opJSON = mapper.writeValueAsString(projectsList);
            output.put("Output", new JSONArray(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            // Wrapped in a root element because the output holds an array of projects.
            return "<root>" + xmlString + "</root>";
        } else {
            return output.toString();
        }

    }

    /*
    Setting Mapping Lock by mapId
     */
    public String setMappingLockById(int mapId, boolean lockStatus, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.setMappingLock(mapId, lockStatus);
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
    /*
    Setting Mapping Lock by mapName
     */

    public String setMappingLock(int nodeId, String nodeType, String mapName, boolean lockStatus, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.setMappingLock(nodeId, Node.NodeType.getNodeType(nodeType), mapName, lockStatus);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured:", ex);
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }
    }

    /*
    Get Mapping
     */
    public String getMapping(int nodeId, String nodeType, String mapName, float versionNo, String outputFormat) {
        JSONObject output = new JSONObject();
        Mapping mapping = null;
        try {
            mapping = _mappingManagerUtil.getMapping(nodeId, Node.NodeType.getNodeType(nodeType), mapName, versionNo);
            ObjectMapper mapper = new ObjectMapper();
            String opJSON = mapper.writeValueAsString(mapping);
            output.put("Output", new JSONObject(opJSON));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        } else {
            return output.toString();
        }

    }

    /*
    Cloning Mapping
     */
    public String cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, String tgtnodeType, String outputFormat) {

        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();

        try {
            RequestStatus req = _mappingManagerUtil.cloneMapping(srcMapId, createNewVersion, newMapName, tgtNodeId, Node.NodeType.getNodeType(tgtnodeType));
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

}
