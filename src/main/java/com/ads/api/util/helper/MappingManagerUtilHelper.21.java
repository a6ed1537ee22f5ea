package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.util.MappingManagerUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.tags.helper.TagsHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingManagerUtilHelper {

    private MappingManagerUtil _mappingManagerUtil = null;
    private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

    /**
     * Clones one mapping into a target project or subject, or adds a new version of a same-named
     * Active map at the target. Every failure comes back in the returned status, not as an
     * exception.
     */
    public RequestStatus cloneMapping(int srcMapId, boolean createNewVersion, String newMapName, int tgtNodeId, Node.NodeType tgtnodeType, String loginUser) {
        RequestStatus requestStatus = new RequestStatus();
        MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
        MappingDao mappingDao = new MappingDao();
        MappingSpecDao mapSpecDao = new MappingSpecDao();
        // "-1" stays as the subject id when the target is a project, and the Active-name lookups
        // below receive it unchanged.
        String tgtProjId = "-1";
        String tgtsubjectId = "-1";
        String srcProjId = "-1";
        String srcSubjectId = "-1";
        String srcMapName = "";
        boolean isSrcArchiveMap = false;
        try {
            Mapping srcMap = this.getMappingInfo(srcMapId, false, false);
            String mappingStatus = srcMap.getMappingStatus();
            srcProjId = srcMap.getProjectId() + "";
            srcSubjectId = srcMap.getSubjectId() + "";
            srcMapName = srcMap.getMappingName();

            // A locked source stops the clone before any target lookup or permission check.
            String lockStatus = mappingHelper.getSpecificationLock(srcProjId + "", srcMapId + "");
            if (lockStatus.equals("Y")) {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("Failed to clone as the given map is Locked");
                requestStatus.setStatusDescription("Failed to clone as the given map is Locked");
                return requestStatus;
            }

            // A source that is not Active (for example archived) still produces an Active clone;
            // see the status set before the insert.
            if (!mappingStatus.equals("Active")) {
                isSrcArchiveMap = true;
            }

            switch (tgtnodeType) {
                case MM_PROJECT:
                    Project proj = getProjectById(tgtNodeId);
                    tgtProjId = proj.getProjectId() + "";
                    break;

                case MM_SUBJECT:
                    Subject subj = getSubjectById(tgtNodeId);
                    tgtProjId = subj.getProjectId() + "";
                    tgtsubjectId = subj.getSubjectId() + "";
                    break;

                default:
                    requestStatus.setStatusMessage("Node type can be either MM_PROJECT or MM_SUBJECT");
                    requestStatus.setRequestSuccess(false);
                    return requestStatus;
            }

            // Copy permission is needed on both the source mapping and the resolved target
            // project, so the target has to be resolved first.
            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(srcMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.copy", _mappingManagerUtil.getUserDetails())
                    || !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tgtProjId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.copy", _mappingManagerUtil.getUserDetails())) {
                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.copy");
            }

            List lst2 = mappingHelper.getMapIdForMapNameProject(tgtProjId, srcMapName, "Active", tgtsubjectId + "");

            List lst1 = mappingHelper.getMapIdForMapNameProject(srcMap.getProjectId() + "", srcMap.getMappingName(), "Active", srcMap.getSubjectId() + "");

            // An empty name falls back to the source name; null stays null and goes to the branch
            // that rejects duplicates.
            if (newMapName != null && newMapName.equals("")) {
                newMapName = srcMap.getMappingName();
            }

            List<MappingSpecificationVo> mappingVolist = new ArrayList<MappingSpecificationVo>();

            if (tgtProjId != null && !tgtProjId.equals("") && srcMapId > 0 && tgtsubjectId != null && srcProjId != null && !srcProjId.equals("")) {
                Iterator iter = lst1.listIterator();

                // Only the first Active id found for the source name is used. An empty list
                // reports that the source map does not exist.
                if (iter.hasNext()) {
                    String result = "";

                    String sMapId = (String) iter.next();

                    MappingVo mappingVo = mappingDao.getMapDetails(Integer.parseInt(srcProjId), Integer.parseInt(sMapId));

                    // A non-empty lst2 means an Active map with the source's name already exists
                    // at the target. In that case the caller must ask for a new version or give a
                    // different newMapName.
                    if (lst2.size() > 0) //Check for existense of the mapping with the same name on the target location.
                    {
                        if (createNewVersion) {
                            Iterator itr2 = lst2.listIterator();

                            String tMapId = (String) itr2.next();

                            // Versioning also needs the version permission on the existing target
                            // map, not just copy permission.
                            if (!ApplicationUtil.isRoleOrUserPermitted(String.valueOf(tMapId), AMMObjectTypes.MM_MAPPING_ID, "com.ads.mm.permission.mm.mappings.version", _mappingManagerUtil.getUserDetails())) {
                                return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.version");
                            }

                            MappingVo tgtMappingVo = mappingDao.getMapDetails(Integer.parseInt(tgtProjId), Integer.parseInt(tMapId));
                            double version = Double.parseDouble(tgtMappingVo.getMappingVersion());

                            double version1 = version + 0.01;

                            // Math.pow(100, 2) is 10000, so this rounds to four decimals and
                            // removes floating error, e.g. 1.05 + 0.01 = 1.0600000000000001
                            // becomes 1.06.
                            version = (double) Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);

                            mappingVo.setProjId(tgtProjId);
                            mappingVo.setSubjId(tgtsubjectId);

                            mappingVo.setLastUpdatedBy(loginUser);
                            mappingVo.setMappingVersion(version + "");

                            MappingManagerForm mmForm = new MappingManagerForm();

                            mmForm.setTargetMapId(mmForm.getMapId());
                            mmForm.setMapName(srcMap.getMappingName());
                            mmForm.setVersionLabel(srcMap.getVersionLabel());
                            mmForm.setChangeDesc(srcMap.getChangedDescription());
                            mmForm.setTargetMapId(tMapId);
                            mmForm.setMapVersion(version + "");
                            mmForm.setMapDesc(srcMap.getMappingDescription());
                            mmForm.setPublishStatus("");
                            mmForm.setPublishNotes(srcMap.getPublishNotes());
                            mmForm.setEffectiveDate(srcMap.getEffectiveDate() + "");
                            mmForm.setProjectId(srcProjId);
                            mmForm.setSubjectId(srcSubjectId);
                            mmForm.setMapId(srcMapId + "");
                            mmForm.setTargetProjId(tgtProjId);
                            mmForm.setTargetSubId(tgtsubjectId);

                            //target Map gets the next version (existing version + 0.01)
                            String mapId1 = mappingHelper.doVersioning(mmForm, _mappingManagerUtil.getUserDetails());

                            if (!ApplicationUtil.isNullOrEmpty(mapId1)) {
                                try {
                                    MappingLineageSync.syncLineage(0, null);
                                } catch (Exception exception) {
                                    logger.error("Exception occured in Method : cloneMapping", exception);
                                }
                            }

                            // The versioning path syncs lineage itself and returns here, so the
                            // sync after the outer catch runs only for inserts.
                            if (mapId1 != null) {
                                requestStatus.setRequestSuccess(true);
                                requestStatus.setStatusMessage("Map Cloned Successfully");
                                return requestStatus;
                            }
                        } else if (newMapName != null && !newMapName.equals("")) {
                            List lst3 = new ArrayList();

                            lst3 = mappingHelper.getMapIdForMapNameProject(tgtProjId, newMapName, "Active", tgtsubjectId + "");

                            if (lst3.size() != 0) {
                                requestStatus.setRequestSuccess(false);
                                requestStatus.setStatusDescription("Already Map Exist With This Name" + newMapName);
                                return requestStatus;
                            } else {
                                mappingVo.setProjId(tgtProjId);
                                mappingVo.setSubjId(tgtsubjectId);
                                mappingVo.setCreatedBy(loginUser);
                                mappingVo.setLastUpdatedBy(loginUser);
                                mappingVo.setMappingName(newMapName);
                                // A clone under a new name starts a fresh version line at 1.00.
                                mappingVo.setMappingVersion("1.00");
                            }
                        } else {
                            requestStatus.setRequestSuccess(false);
                            requestStatus.setStatusDescription("Already Map Exists With same Name"
                                    + " either createNewVersion or newMapName is mandatory in this case");
                            return requestStatus;
                        }
                    } else {

                        mappingVo.setProjId(tgtProjId);
                        mappingVo.setSubjId(tgtsubjectId);
                        mappingVo.setCreatedBy(loginUser);
                        mappingVo.setLastUpdatedBy(loginUser);
                        mappingVo.setMappingName(srcMap.getMappingName());
                        mappingVo.setMappingVersion("1.00");

                    }

                    if (isSrcArchiveMap) {
                        mappingVo.setStatus("Active");
                    }

                    String oldProjectName = ApplicationUtil.getProjectName(srcProjId);
                    String newProjectName = ApplicationUtil.getProjectName(tgtProjId);
                    String oldMappingName = mappingVo.getMappingName();
                    String newMappingName = newMapName;

                    String docPath = ApplicationUtil.getDocumentsBasePath();

                    String sourcePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + oldProjectName
                            + ApplicationUtil.AMM_FILE_SEPERATOR + oldMappingName;
                    String descPath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR
                            + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + newProjectName
                            + ApplicationUtil.AMM_FILE_SEPERATOR + newMappingName;

                    // The status is replaced by the insert result, and its id is the new map's id
                    // that every later copy step uses.
                    requestStatus = mappingDao.insertMapWithExistingDetails(mappingVo);

                    result = requestStatus.getId();
                    String tMapId = result;
                    // USER_DEFINED4 and USER_DEFINED5 are copied onto the new map separately from
                    // the insert.
                    mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED4");
                    mapSpecDao.updateUserDefinedFields(tMapId, mappingVo, "USER_DEFINED5");

                    List mapDocList = mappingHelper.getAllMapDocs(sMapId + "");
                    List<MapAssignmentVO> mapAssignmentVoList = mappingHelper.getAllMapAssignments(srcProjId + "", sMapId + "");

                    // The source map's change log is read and then written against the new map id.
                    List mapChangeLogList = mappingHelper.getMapChangeLogList(sMapId, loginUser);
                    mappingHelper.setMapChangeLogList(mapChangeLogList, tMapId, loginUser);

                    if (mapDocList != null) {
                        for (int j = 0; j < mapDocList.size(); j++) {
                            MappingDocVo mapdocument = (MappingDocVo) mapDocList.get(j);

                            mapdocument.setMapId(tMapId);

                            RequestStatus reqStatus = mappingHelper.addMapDoc(mapdocument);

                            // A failed document row does not stop the loop, and the file copy
                            // below is still attempted.
                            if (!reqStatus.isRequestSuccess()) {
                                reqStatus.setStatusMessage("Adding Documents failed ");
                            }

                            // Only the part after the last backslash of the stored attachment path
                            // is used as the file name under each map's folder.
                            String fileName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), "\\");
                            File sourceDir = new SaferFile(sourcePath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);
                            File destDir = new SaferFile(descPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName);

                            try {
                                // A failed file copy is logged only, and the clone carries on.
                                ApplicationUtil.copyFile(sourceDir, destDir, true, true);
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }

                    if (mapAssignmentVoList != null && mapAssignmentVoList.size() > 0) {
                        for (MapAssignmentVO mapAssignmentVO : mapAssignmentVoList) {
                            // The assignments are re-pointed to the new map and target project,
                            // owned by the clone's creator.
                            mapAssignmentVO.setLoginuser(mappingVo.getCreatedBy());
                            mapAssignmentVO.setMapId(Integer.parseInt(tMapId));
                            mapAssignmentVO.setProjId(Integer.parseInt(tgtProjId));
                            mappingHelper.addMapAssignment(mapAssignmentVO);
                        }
                    }

                    // Specification rows are copied only when the source defines a spec. Success
                    // is set here only if that insert reports true.
                    boolean specExists = mappingHelper.isSpecDefined(srcProjId, sMapId);
                    if (result != null && specExists) {
                        List lst = mappingHelper.getMapspecific1(srcProjId, sMapId);

                        if (lst != null && lst.size() > 0) {
                            MappingSpecificationVo map = new MappingSpecificationVo();

                            Iterator itr = lst.listIterator();

                            while (itr.hasNext()) {
                                map = (MappingSpecificationVo) itr.next();

                                map.setProjId(tgtProjId);
                                map.setMapId(result);
                                map.setLoginUser(loginUser);

                                mappingVolist.add(map);
                            }
                        }

                        if (mappingDao.insertMapspecWithExistingData(mappingVolist, srcMapId + "", _mappingManagerUtil.getUserDetails())) {
                            requestStatus.setRequestSuccess(true);
                        }
                    }

                    //Copy Key Value Configurations
                    try {
                        KeyValue kv = new KeyValue();
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        KeyValueHelper keyValueHelper = new KeyValueHelper(_mappingManagerUtil.getUserDetails());
                        kv.setObjectId(String.valueOf(sMapId));
                        kv.setFromParent(false);
                        kv.setFormatRefValues(false);
                        List<KeyValue> keyvalue = keyValueHelper.getKeyValueConfigForVersioning(kv);
                        // Ids are set to 0 so that each entry is detached from the source
                        // mapping's stored rows before insertOrUpdateKeyValueConfig runs.
                        keyvalue.stream().forEach(keyVo -> {
                            keyVo.setId(0);
                            // Entries without a master config carry their values over as sub key
                            // values, and those ids are zeroed as well.
                            if (keyVo.getMasterConfig() == null) {
                                if (keyVo.getKeyValues() != null && !keyVo.getKeyValues().isEmpty()) {
                                    keyVo.setSubKeyValues(keyVo.getKeyValues());
                                    keyVo.getSubKeyValues().stream().forEach((subKeyValObj) -> {
                                        subKeyValObj.setId(0);
                                    });

                                }
                            }
                        });

                        // The same kv object is reused, switched from the source map id to the new
                        // map id.
                        kv.setObjectId(result);
                        kv.setParentObjectId(result);
                        kv.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
                        keyValueHelper.insertOrUpdateKeyValueConfig(kv, keyvalue);
                    } catch (Exception Exception) {
                        logger.error("Exception Occured during Method retrievemapkeyvalue ", Exception);

                    }

                    //Copy Extendable Test cases and result sets
                    try {
                        ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
                        // This replaces requestStatus, so unless it throws, the result of copying
                        // test cases decides the success the caller sees, including the spec-copy
                        // flag set above.
                        requestStatus = projectTestCasesHelper.copyExtendableTestCases(sMapId, result, loginUser, newProjectName);
                    } catch (Exception Exception) {
                        logger.error("Exception Occured during copying the Extendable testcases to the new map", Exception);
                    }
                    
                    //Copy Tags
                    try {
                        TagsHelper tagsHelper = new TagsHelper();
                        tagsHelper.associateSourceObjectTagsToTargetObject(sMapId, AMMObjectTypes.MM_MAPPING_ID, tMapId, AMMObjectTypes.MM_MAPPING_ID);
                    } catch (Exception exception) {
                        logger.error("Exception Occured while copying the tags to the new map", exception);
                    }
                } else {
                    requestStatus.setRequestSuccess(false);
                    requestStatus.setStatusMessage("Source Map doesn't exists");
                    requestStatus.setStatusDescription("Source Map doesn't exists");
                }
            }
        } catch (Exception e) {
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage("Cloning Map failed " + e.getMessage());
            requestStatus.setStatusDescription("Cloning Map failed " + e.getMessage());
            logger.error(e.getMessage(), e);
        }
        // Lineage is synced once after a successful insert-path clone. A sync failure is logged
        // and does not change the status.
        if (requestStatus.isRequestSuccess()) {
            requestStatus.setStatusMessage("Map Cloned Successfully");
            try {
                MappingLineageSync.syncLineage(0, null);
            } catch (Exception ex) {
                LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
            }
        }

        return requestStatus;
    }

    /**
     * Exports every mapping under a project or subject to a Mapping Manager XML file and returns
     * its document-relative path under OUTPUT_FILE_PATH.
     */
    public RequestStatus exportMappingXmlHelper(Node.NodeType nodeType, int nodeId, APIConstants.SelectionCriteria selectionCriteria) {
        RequestStatus requestStatus = new RequestStatus();
        ArrayList<Integer> mapIdsList = new ArrayList<Integer>();
        // Other node types skip the permission check and leave the id list empty.
        switch (nodeType) {
            case MM_PROJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", _mappingManagerUtil.getUserDetails())) {
                    mapIdsList = getAllMappingIdsListbyProjectId(nodeId);
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
                }
                break;

            case MM_SUBJECT:
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.MM_SUBJECT_ID, "com.ads.mm.permission.mm.mappings.exportmmxml", _mappingManagerUtil.getUserDetails())) {
                    mapIdsList = getAllMappingIdsListbySubjectId(nodeId);
                } else {
                    return _mappingManagerUtil.permissionDeniedStatus("com.ads.mm.permission.mm.mappings.exportmmxml");
                }
                break;
        }

        ArrayList<Mapping> mappingslist = null;
        try {
            // If loading fails, mappingslist stays null and is still passed to the export.
            mappingslist = getMappings(mapIdsList, false, false);
        } catch (Exception ex) {
            LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
        }
        String path = exportToMappingManagerXML(mappingslist, selectionCriteria);

        // With no path, the default status is returned without success or message.
        if (path != null && !path.equals("")) {
            path = ApplicationUtil.getDocumentRelativePath(path);
            HashMap<String, Object> userObject = new HashMap<String, Object>();
            userObject.put("OUTPUT_FILE_PATH", path);
            requestStatus.setUserObject(userObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Mapping Exported Successfully");
        }

        return requestStatus;
    }
}
