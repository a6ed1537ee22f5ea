package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;

public class MappingManagerUtilHelper {
    private MappingManagerUtil _mappingManagerUtil;
    /**
     * Merge maps
     *
     * @param srcMapId           - required
     * @param tgtMapId           - required
     * @param createNewVersion   - required
     * @param changeDescription- required
     * @return - returns request status
     */
    public RequestStatus mergeMapping(int srcMapId, int tgtMapId, boolean createNewVersion, String changeDescription) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge",
                _mappingManagerUtil.getUserDetails())
                && ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(tgtMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.merge",
                _mappingManagerUtil.getUserDetails())) {
            return doMergeMappings(srcMapId, tgtMapId, createNewVersion, changeDescription);
        }
        return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.merge");

    }


    /**
     * Move Map from Project to Subject
     * Move Map from Subject to Project
     * Move Map from one Project to another Project
     *
     * @param srcMapId        - required
     * @param tgtNodeId       - required
     * @param tgtnodeType   - required
     * @param replaceIfExists - required
     * @param newMapName      - required
     * @return - returns request status
     */
    public RequestStatus moveMapping(int srcMapId, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {

        RequestStatus requestStatus = new RequestStatus<>();
        switch (tgtnodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())
                        && ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(tgtNodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())) {
                    requestStatus = moveMapping(srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName, _mappingManagerUtil.getUserDetails().getUserId());
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
                }
                break;
            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())
                        && ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(tgtNodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.move",
                        _mappingManagerUtil.getUserDetails())) {
                    requestStatus = moveMapping(srcMapId, tgtnodeType, tgtNodeId, replaceIfExists, newMapName, _mappingManagerUtil.getUserDetails().getUserId());
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.move");
                }

                break;
        }
        return requestStatus;
    }

    /**
     * Move Map from Project to Subject
     * Move Map from Subject to Project
     * Move Map from one Project to another Project
     *
     * @param srcNodeId        - required
     * @param srcNodeType    - required
     * @param srcMapName       - required
     * @param tgtNodeId        - required
     * @param tgtnodeType    - required
     * @param replaceIfExists - required
     * @param newMapName      - required
     * @return - returns request status
     */
    public RequestStatus moveMapping(int srcNodeId, Node.NodeType srcNodeType, String srcMapName, int tgtNodeId, Node.NodeType tgtnodeType, boolean replaceIfExists, String newMapName) {

        int srcMapId = 0;
        try {
            srcMapId = getMappingId(srcNodeId, srcMapName, srcNodeType);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }
        return moveMapping(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName);
    }


    /**
     * Publishes a map.
     *
     * @param mapId             - required
     * @param effectiveDate      - required
     * @param changeDescription - required
     * @param publishNotes      - optional
     * @return - returns request status
     */
    public RequestStatus publishMapping(int mapId, Date effectiveDate, String changeDescription, String publishNotes) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.pubunpublish",
                _mappingManagerUtil.getUserDetails())) {
            return publishMappingHelper(mapId, effectiveDate, changeDescription, publishNotes);

        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.pubunpublish");
        }
    }

    /**
     * Publishes a map identified by its Project/Subject and name.
     *
     * @param nodeId              - required
     * @param nodeType          - required
     * @param mapName             - required
     * @param effectiveDate      - required
     * @param changeDescription - required
     * @param publishNotes      - optional
     * @return - returns request status
     */
    public RequestStatus publishMapping(int nodeId, Node.NodeType nodeType, String mapName, Date effectiveDate, String changeDescription, String publishNotes) {
        int mapId = 0;
        try {
            mapId = getMappingId(nodeId, mapName, nodeType);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }

        return publishMapping(mapId, effectiveDate, changeDescription, publishNotes);

    }

    /**
     * Un-Publishes the map.
     *
     * @param mapId - required - Mapping Id
     * @return - returns request status
     */
    public RequestStatus unPublishMap(int mapId) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.pubunpublish",
                _mappingManagerUtil.getUserDetails())) {
            return unPublishMap(mapId, _mappingManagerUtil.getUserDetails().getUserId());
        } else {
            return _mappingManagerUtil.permissionDeniedStatus(("com.ads.mm.permission.mm.mappings.pubunpublish"));
        }
    }

    /**
     * Un-Publishes the map. Returns null if the map is not found.
     *
     * @param nodeId    - required - Id of Project or Subject
     * @param nodeType  - required - Type of NODE
     * @param mapName   - required - Map name
     * @param versionNo - required - Version
     * @return - returns request status
     */
    public RequestStatus unPublishMap(int nodeId, Node.NodeType nodeType, String mapName, float versionNo) {
        Mapping mapping = null;
        try {
            mapping = getMapping(nodeId, nodeType, mapName, versionNo);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        if (mapping != null) {
            return unPublishMap(mapping.getMappingId());
        } else {
            return null;
        }
    }

    /**
     * Locks or unlocks a map.
     *
     * @param mapId      - required
     * @param lockStatus - required
     * @return - returns request status
     */
    public RequestStatus setMappingLock(int mapId, boolean lockStatus) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.lock",
                _mappingManagerUtil.getUserDetails())) {
            return setMappingLock(mapId, lockStatus, _mappingManagerUtil.getUserDetails().getUserId());

        } else {

            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.lock");
        }
    }
    /**
     * Locks or unlocks a map.
     *
     * @param nodeId      - required
     * @param nodeType    - required
     * @param mapName     - required
     * @param lockStatus - required
     * @return - returns request status
     */
    public RequestStatus setMappingLock(int nodeId, Node.NodeType nodeType, String mapName, boolean lockStatus) {
        RequestStatus reqStatus = new RequestStatus<>();
        int mapId = 0;
        try {
            mapId = getMappingId(nodeId, mapName, nodeType);
            if (mapId < 1) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Specified NodeId or NodeType is invalid");
                return reqStatus;
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }

        return setMappingLock(mapId, lockStatus);
    }

    /**
     * Returns the Specification rows for the given mapping sequence ids
     *
     * @param mappingSequenceIds - list of mapping sequence ids - Rows corresponding to these mappingSequenceIds only returned
     * @return - Returns list of mapping specifications or empty list otherwise
     * @throws Exception if the user may not view the rows of a mapping
     */
    public List<MappingSpecificationRow> getMappingSpecifications(List<Integer> mappingSequenceIds) throws Exception {
        List<MappingSpecificationRow> mapSpecRows = null;
        List<MappingSpecificationRow> validMapSpecRows = new ArrayList<MappingSpecificationRow>();
        int mapId = 0;
        HashMap<Integer, List<Integer>> projIdsByMapSeqIds = getProjectIdsByMapSequnceIds(mappingSequenceIds);
        for (Map.Entry<Integer, List<Integer>> entry : projIdsByMapSeqIds.entrySet()) {
            int projectId = entry.getKey();
            List<Integer> mappingSeqListByProjId = entry.getValue();
            mapSpecRows = getMappingSpecificationsHelper(mappingSeqListByProjId, projectId);
            HashMap<Integer, Boolean> mapIdsHm = new HashMap<Integer, Boolean>();
            for (MappingSpecificationRow mapSpecRow : mapSpecRows) {
                mapId = mapSpecRow.getMappingId();
                if (mapIdsHm.containsKey(mapId)) {
                    if (mapIdsHm.get(mapId)) {
                        validMapSpecRows.add(mapSpecRow);
                    } else {
                        throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
                    }
                } else {
                    boolean isAssigned = ApplicationUtil.isRoleOrUserPermitted(
                            String.valueOf(mapSpecRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.view",
                            _mappingManagerUtil.getUserDetails());
                    mapIdsHm.put(mapId, isAssigned);
                    if (isAssigned) {
                        validMapSpecRows.add(mapSpecRow);
                    } else {
                        throw new Exception(_mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.view"));
                    }
                }
            }
        }
        return validMapSpecRows;
    }

    /**
     * To update a mapping specification row.
     *
     * @param mappingSpecificationRow - required - Mapping Specification Row Input Object
     * @return - returns request status
     */

    public RequestStatus updateMappingSpecification(MappingSpecificationRow mappingSpecificationRow) {

        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mappingSpecificationRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit",
                _mappingManagerUtil.getUserDetails())) {
            return updateMappingSpecificationHelper(mappingSpecificationRow);

        } else {

            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mapgrid.edit");
        }
    }

    /**
     * Updates the rows the user may edit; the ids of the others are put under "FAILED_IDS" in the user object.
     *
     * @param mappingSpecificationRow - required - List of Mapping Specification Rows
     * @return - returns request status
     */
    public RequestStatus updateMappingSpecifications(List<MappingSpecificationRow> mappingSpecificationRow) {
        List<MappingSpecificationRow> validMapSpecRows = new ArrayList<MappingSpecificationRow>();
        Map invalidIds = new HashMap();
        RequestStatus requestStatus = new RequestStatus<>();
        for (MappingSpecificationRow mapSpecRow : mappingSpecificationRow) {
            if (ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(mapSpecRow.getMappingSequenceId()), AMMObjectTypes.MM_MAPPING_ROW_ID, "com.ads.mm.permission.mm.mapgrid.edit",
                    _mappingManagerUtil.getUserDetails())) {
                validMapSpecRows.add(mapSpecRow);
            } else {
                invalidIds.put(mapSpecRow.getMappingSequenceId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mapgrid.edit"));
            }
        }
        if (!validMapSpecRows.isEmpty()) {
            requestStatus = updateMappingSpecificationsHelper(validMapSpecRows);
        }
        if (!invalidIds.isEmpty()) {
            HashMap<String, Object> userObjMap = (HashMap) requestStatus.getUserObject() != null ? (HashMap) requestStatus.getUserObject() : new HashMap<>();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Delete Mapping Specifications based on Mapping Specification Id. Multiple ids can be provided to delete multiple rows.
     *
     * @param mappingSequenceId - required - List of Ids
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecifications(List<Integer> mappingSequenceId) {
        return deleteMappingSpecificationsHelper(mappingSequenceId);
    }

    /**
     * Delete a single Mapping Specification row.
     *
     * @param mappingSpecificationRow - required - Mapping specification object
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecificationRow(MappingSpecificationRow mappingSpecificationRow) {
        List<MappingSpecificationRow> mappingSpecificationRows = new ArrayList<>();
        mappingSpecificationRows.add(mappingSpecificationRow);
        return deleteMappingSpecificationRowsHelper(mappingSpecificationRows);
    }

    /**
     * To delete Multiple Rows
     *
     * @param mappingSpecificationRows - required - List of Objects of Mapping Specification Row
     * @return - returns request status
     */
    public RequestStatus deleteMappingSpecificationRows(List<MappingSpecificationRow> mappingSpecificationRows) {
        return deleteMappingSpecificationRowsHelper(mappingSpecificationRows);
    }

    /**
     * Delete the map
     *
     * @param mapId       - required
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMapping(int mapId, APIConstants.VersionMode versionMode, float versionNo) {
        if (ApplicationUtil.isRoleOrUserPermitted(
                String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete",
                _mappingManagerUtil.getUserDetails())) {
            ArrayList<Integer> mapIds = new ArrayList<>();
            mapIds.add(mapId);
            return deleteMappings(mapIds, versionMode, versionNo);
        } else {
            return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
        }
    }

    /**
     * Delete all or specified maps under Project/Subject
     *
     * @param nodeId      - required
     * @param nodeType  - required
     * @param mapNames    - optional - if map names not specified then deletes all the maps under the node
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, List<String> mapNames, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();
        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }


            ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
            ArrayList<Mapping> mappings = getMappings(nodeId, nodeType, mapNames, versionMode, versionNo, false, false);
            for (int i = 0; i < mappings.size(); i++) {
                Mapping mapping = (Mapping) mappings.get(i);
                mappingsToDelete.add(mapping);
            }
            reqStatus = deleteMappings(mappingsToDelete, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
            return reqStatus;

        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
        }
        return reqStatus;
    }

    /**
     * Delete Maps based on ids
     *
     * @param mappingIds - required
     * @param versionMode   - required
     * @param versionNo     - required
     * @return - returns request status
     */
    public RequestStatus deleteMappings(List<Integer> mappingIds, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus requestStatus = new RequestStatus<>();
        Map invalidIds = new HashMap();
        ArrayList<Mapping> mappings = null;
        ArrayList<Mapping> mappingsList = null;
        ArrayList<Mapping> globalMappings = new ArrayList<Mapping>();
        List<Integer> mapIds = new ArrayList<>();
        List<String> mapNames = new ArrayList<>();
        try {

            int nodeId = 0;
            Node.NodeType nodeType = null;
            mappings = getMappingsHelper(mappingIds, false, false);
            for (Mapping mapping : mappings) {
                if (ApplicationUtil.isRoleOrUserPermitted(
                        String.valueOf(mapping.getMappingId()), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.delete",
                        _mappingManagerUtil.getUserDetails())) {
                    nodeId = mapping.getProjectId();
                    nodeType = Node.NodeType.MM_PROJECT;
                    if (mapping.getSubjectId() != -1) {
                        nodeId = mapping.getSubjectId();
                        nodeType = Node.NodeType.MM_SUBJECT;
                    }
                    List<String> mapNamesList = new ArrayList<>();
                    mapNamesList.add(mapping.getMappingName());
                    mappingsList = getMappings(nodeId, nodeType, mapNamesList, versionMode, versionNo, false, false);
                    for (Mapping existedMapping : mappingsList) {
                        if (mapping.getMappingName().equalsIgnoreCase(existedMapping.getMappingName())) {
                            if (!mapIds.contains(existedMapping.getMappingId()) && !mapNames.contains(existedMapping.getProjectId() + ":" + existedMapping.getSubjectId() + ":" + existedMapping.getMappingName() + ":" + existedMapping.getMappingStatus())) {
                                mapIds.add(existedMapping.getMappingId());
                                mapNames.add(existedMapping.getProjectId() + ":" + existedMapping.getSubjectId() + ":" + existedMapping.getMappingName() + ":" + existedMapping.getMappingStatus());
                                globalMappings.add(existedMapping);
                            }
                        }
                    }
                } else {
                    invalidIds.put(mapping.getMappingId(), _mappingManagerUtil.permissionDeniedMessage("com.ads.mm.permission.mm.mappings.delete"));
                }
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured: ", ex);
            requestStatus.setStatusMessage(ex.getMessage());
        }

        requestStatus = deleteMappings(globalMappings, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
        if (!invalidIds.isEmpty()) {
            HashMap<String, Object> userObjMap = (HashMap) requestStatus.getUserObject() != null ? (HashMap) requestStatus.getUserObject() : new HashMap<>();
            userObjMap.put("FAILED_IDS", invalidIds);
            requestStatus.setUserObject(userObjMap);
        }
        return requestStatus;
    }

    /**
     * Delete specified map under Project/Subject
     *
     * @param nodeId      - required
     * @param nodeType  - required
     * @param mapName     - required
     * @param versionMode - required
     * @param versionNo   - required
     * @return - returns request status
     */
    public RequestStatus deleteMapping(int nodeId, Node.NodeType nodeType, String mapName, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();

        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }

            if (!"".equals(mapName)) {
                ArrayList<String> mappingNames = new ArrayList<>();
                ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
                mappingNames.add(mapName);
                ArrayList<Mapping> mappings = getMappings(nodeId, nodeType, mappingNames, versionMode, versionNo, false, false);
                for (int i = 0; i < mappings.size(); i++) {
                    Mapping mapping = (Mapping) mappings.get(i);
                    mappingsToDelete.add(mapping);
                }
                reqStatus = deleteMappings(mappingsToDelete, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
            } else {
                reqStatus.addStatusMessage(("Map Name cannot be empty"));
            }
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        return reqStatus;
    }

    /**
     * Delete all the maps under project/subject
     *
     * @param nodeId      - required
     * @param nodeType   - required
     * @param versionMode - optional
     * @param versionNo   - optional
     * @return - returns request status
     */
    public RequestStatus deleteMappings(int nodeId, Node.NodeType nodeType, APIConstants.VersionMode versionMode, float versionNo) {
        RequestStatus reqStatus = new RequestStatus<>();
        try {

            String objectTypeId = "-1";
            switch (nodeType) {
                case MM_PROJECT:
                    objectTypeId = AMMObjectTypes.MM_PROJECT_ID;
                    break;
                case MM_SUBJECT:
                    objectTypeId = AMMObjectTypes.MM_SUBJECT_ID;
                    break;
            }

            if (!ApplicationUtil.isRoleOrUserPermitted(
                    String.valueOf(nodeId), objectTypeId, "com.ads.mm.permission.mm.mappings.delete",
                    _mappingManagerUtil.getUserDetails())) {

                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.delete");
            }

            ArrayList<Mapping> mappingsToDelete = new ArrayList<>();
            ArrayList<Mapping> mappings;
            if (nodeId == -1) {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage("Invalid NodeId");
                return reqStatus;
            } else {
                mappings = getMappings(nodeId, nodeType, null, versionMode, versionNo, false, false);
                for (int i = 0; i < mappings.size(); i++) {
                    Mapping mapping = (Mapping) mappings.get(i);
                    mappingsToDelete.add(mapping);
                }
            }
            if (mappingsToDelete.size() > 0) {
                reqStatus = deleteMappings(mappings, versionMode, _mappingManagerUtil.getUserDetails().getUserId());
                if (reqStatus.isRequestSuccess()) {
                    reqStatus.setStatusMessage(("Maps Deleted Successfully"));
                }
                return reqStatus;
            } else {
                reqStatus.setRequestSuccess(false);
                reqStatus.setStatusMessage(("Invalid NodeId or Invalid Version"));
                return reqStatus;
            }

        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtil.class.getName()).error("Exception Occured", ex);
        }
        return reqStatus;
    }
}
