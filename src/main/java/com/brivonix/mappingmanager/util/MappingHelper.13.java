package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingHelper {
    
    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
    private UserDetails userDetails;

    public List<MappingsCopyVo> doMapsPastingHelper(String copyMapJSONData, String targetNode, String actionType, String sendEmailOnCopyMap, UserDetails userDetails) {
        MappingHelper mappingHelper = new MappingHelper();
        List<MappingsCopyVo> copyMapJSONDataList = new ArrayList<MappingsCopyVo>();
        List<MappingsCopyVo> copyMapJSONDataListValidationFailed = new ArrayList<MappingsCopyVo>();
        Map<String,Boolean> validatePasteMaps = new HashMap<String,Boolean>();
        SmartTokenizer trgtNodes = new SmartTokenizer(targetNode, ":");
        trgtNodes.nextToken();
        String tgtProjId = trgtNodes.nextToken();
        String permissionId = ("copySelected".equals(actionType))?"com.ads.mm.permission.mm.mappings.copy.copyselected":"com.ads.mm.permission.mm.mappings.copy.copyall";
        String srcProjId = "";
        MappingsCopyVo copyMappingsVo = null;
        JSONArray copyMapJSONArrHelper;
        JSONObject currentMapJsonArr;
        Boolean status=false;
        try {
            copyMapJSONArrHelper = new JSONArray(copyMapJSONData);
            if(ApplicationUtil.isRoleOrUserPermitted(tgtProjId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails)){
                for (int i = 0; i < copyMapJSONArrHelper.length(); i++) {
                    currentMapJsonArr = copyMapJSONArrHelper.getJSONObject(i);
                srcProjId=(currentMapJsonArr.getString("copyMapJSONId")).split(":")[1];
                if(!validatePasteMaps.containsKey(srcProjId)){
				if(ApplicationUtil.isRoleOrUserPermitted(srcProjId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails)){
				validatePasteMaps.put(srcProjId, true);
                    }
                    else{
                    validatePasteMaps.put(srcProjId, false);
                    }
				}
				if(validatePasteMaps.get(srcProjId)){
                 status = mapMovePasteValidation(currentMapJsonArr.getString("copyMapJSONRBType"),srcProjId,tgtProjId,userDetails);
                    if(!status){
                        copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
                        copyMapJSONDataListValidationFailed.add(copyMappingsVo);
                    } else {
                        copyMappingsVo = new MappingsCopyVo();
                    copyMappingsVo.setSrcNodeId(currentMapJsonArr.getString("copyMapJSONId"));
                    copyMappingsVo.setMapName(currentMapJsonArr.getString("copyMapJSONMapName"));
                    copyMappingsVo.setProjectHirchy(currentMapJsonArr.getString("copyMapJSONProjectsHirchy"));
                    copyMappingsVo.setOperationType(currentMapJsonArr.getString("copyMapJSONRBType"));
                    copyMappingsVo.setOperationFormData(currentMapJsonArr.getString("copyMapJSONFormData"));
                    copyMappingsVo.setCopyMapEmailComments(currentMapJsonArr.getString("copyMapJSONMapComm"));
                    copyMappingsVo.setNewMapName(currentMapJsonArr.getString("copyMapJSONNewName"));
                    copyMapJSONDataList.add(copyMappingsVo);
                }
				}else{
               copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
                  copyMapJSONDataListValidationFailed.add(copyMappingsVo);
               }
            }
            copyMapJSONDataList = mappingHelper.doMapsPasting(copyMapJSONDataList, targetNode, actionType, sendEmailOnCopyMap, userDetails);
             }else{
               for(int i=0;i<copyMapJSONArrHelper.length();i++){
               currentMapJsonArr = copyMapJSONArrHelper.getJSONObject(i);
               copyMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, true, userDetails);
               copyMapJSONDataListValidationFailed.add(copyMappingsVo);
               }
                return copyMapJSONDataListValidationFailed;
            }
             copyMapJSONDataList.addAll(copyMapJSONDataListValidationFailed);
             MappingLineageSync.syncLineage(0, null);
           return copyMapJSONDataList;
           } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsPastingHelper with targetNode: " + targetNode + ", actionType: " + actionType + ", sendEmailOnCopyMap: " + sendEmailOnCopyMap), exception);
             return null;
        }
    }

    public Boolean mapMovePasteValidation(String operationType, String srcPrgtId, String trgtPrgtId, UserDetails userDetails){
        Boolean status = false;
        String permissionId = "";
        String permissionId1 = "";
        if("replaceMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.delete.all";
                permissionId1 = "com.ads.mm.permission.mm.mappings.add";
                if(ApplicationUtil.isRoleOrUserPermitted(srcPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails) &&
                   ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId1,userDetails))
                    return true;
        } else if("renameMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.maptabs.mapspec.edit";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        } else if("mapNewVersion".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.version";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        } else if("newMap".equalsIgnoreCase(operationType)) {
                permissionId = "com.ads.mm.permission.mm.mappings.add";
                if(ApplicationUtil.isRoleOrUserPermitted(trgtPrgtId,AMMObjectTypes.MM_PROJECT_ID,permissionId,userDetails))
                    return true;
        }
        return status;
    }
    
    public MappingsCopyVo getMapMovePasteValidationFailedObject(JSONObject currentMapJsonArr, boolean isCopyOperation, UserDetails userDetails){
        MappingsCopyVo copyMappingsVo = new MappingsCopyVo();
        String languageKey = (userDetails == null) ? "English_en_US" : userDetails.getLanguage();
        String invalidAccessMessage = LanguageUtil.getLangProperty(languageKey, "com.ads.mm.stb.alert.userpermissionmsg");
        try {
            copyMappingsVo.setSrcNodeId(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONId" : "moveMapJSONId"));
            copyMappingsVo.setMapName(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONMapName" : "moveMapJSONMapName"));
            copyMappingsVo.setOperationType(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONRBType" : "moveMapJSONRBType"));
            copyMappingsVo.setResultMessage(invalidAccessMessage);
            copyMappingsVo.setProjectHirchy(currentMapJsonArr.getString((isCopyOperation) ? "copyMapJSONProjectsHirchy" : "moveMapJSONProjectsHirchy"));
            copyMappingsVo.setResultStatus("false");
        } catch (JSONException ex) {
            logger.error("Exception Occured",ex);
        }
        return copyMappingsVo;
    }

    public List<MappingsCopyVo> doMapsPasting(List<MappingsCopyVo> copyMapJSONData, String targetNode, String actionType, String sendEmailOnCopyMap, UserDetails userDetails) {
        MappingManagerForm    mmForm = null;
        MappingManagerDAO     dwrDao = null;
        MappingsCopyVo   copyMappingsVo = null;
        List<MappingsCopyVo> copyStatusList = new ArrayList<MappingsCopyVo>();
        String srcNodeId="";
        String operationType="";
        String operationFormData="";
        String srcMapName="";
        String destId = null;
        String copyMapEmailComments="";
        String projectHirchy = "";
        String result = "false";
        try {
            dwrDao = new MappingManagerDAO();
            for(MappingsCopyVo copyMapData : copyMapJSONData) {
                srcNodeId = copyMapData.getSrcNodeId();
                srcMapName = copyMapData.getMapName();
                operationType = copyMapData.getOperationType();
                operationFormData = copyMapData.getOperationFormData();
                copyMapEmailComments = copyMapData.getCopyMapEmailComments();
                projectHirchy = copyMapData.getProjectHirchy();
                copyMappingsVo = new MappingsCopyVo();
                if(operationType.equalsIgnoreCase("replaceMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "replace", actionType, userDetails);
                }
                else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                    mmForm = getFormDataFrmJsonObj(operationFormData, targetNode,  srcNodeId, operationType, srcMapName);
                    result = doVersioning(mmForm, userDetails);
                    if(!ApplicationUtil.isNullOrEmpty(result)){
                        try {
                            MappingLineageSync.syncLineage(0, null);
                        } catch (Exception e) {
                            logger.error(e.getMessage());
                        }
                    }
                }
                else if(operationType.equalsIgnoreCase("renameMap")) {
                    String mapNewName = copyMapData.getNewMapName();
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, mapNewName, actionType, userDetails);
                }
                else {
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, srcMapName, actionType, userDetails);
                }
                
                if(result != null) {
                    destId = result;
                    if("true".equalsIgnoreCase(sendEmailOnCopyMap)) {
                        notifyProjectUsers(destId, srcNodeId.split(":")[3], "copy", copyMapEmailComments);
                    }
                }
                if(result != null) {
                    copyMappingsVo.setResultStatus("true");
                    if(operationType.equalsIgnoreCase("replaceMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully replaced");
                    }  
                    else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully versioned to version <b>"+ escapeHtml(mmForm.getMapVersion()) +"</b>");
                    }
                    else if(operationType.equalsIgnoreCase("renameMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> is successfully renamed as <b>"+ escapeHtml(copyMapData.getNewMapName()) +"</b>");

                    } else {
                        copyMappingsVo.setResultMessage("<b>"+ escapeHtml(srcMapName) +"</b> Is Successfully Copied");
                    }
                     
                }
                else {
                    copyMappingsVo.setResultStatus("false");
                    if(operationType.equalsIgnoreCase("replaceMap")) {
                        copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> cannot be replaced");
                    }
                    else if(operationType.equalsIgnoreCase("mapNewVersion")) {
                        copyMappingsVo.setResultMessage("Versioning of Mapping <b>"+ escapeHtml(srcMapName) +"</b> to version <b>" + escapeHtml(mmForm.getMapVersion()) +"</b> failed");
                    }
                    else if(operationType.equalsIgnoreCase("renameMap")) {
                         copyMappingsVo.setResultMessage("Renaming Mapping <b>"+ escapeHtml(srcMapName) +"</b> to <b>"+ escapeHtml(copyMapData.getNewMapName()) +"</b> failed");
                    } else {
                         copyMappingsVo.setResultMessage("Mapping <b>"+ escapeHtml(srcMapName) +"</b> could not be copied");
                    }
                }
                copyMappingsVo.setSrcNodeId(srcNodeId);
                copyMappingsVo.setProjectHirchy(projectHirchy);
                copyMappingsVo.setMapName(srcMapName);
                copyMappingsVo.setOperationType(operationType);
                copyStatusList.add(copyMappingsVo);
            }
        } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsPasting with Target Node: " + targetNode + " Action Type: " + actionType), exception);
        }
        return copyStatusList;
    }

    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public MappingManagerForm getFormDataFrmJsonObj(String operationFormData, String targetNode, String sourceNode, String operationType, String srcMapName) {
        MappingManagerForm    mmForm = new MappingManagerForm();
        MappingDao          mappingDao = new MappingDao();
        MappingVo             mappingVo = null; 
        String[]          tgtNodeArr = targetNode.split(":");
        String            tgtProjId = tgtNodeArr[1];
        String            tgtSubId = tgtNodeArr[2];
        String[]          srcNodeArr = sourceNode.split(":");
        String            srcProjId = srcNodeArr[1];
        String            srcSubId = srcNodeArr[2];
        String            srcMapId = srcNodeArr[3];
        double            version;
        mmForm.setProjectId(srcProjId);
        mmForm.setSubjectId(srcSubId);
        mmForm.setMapId(srcMapId);
        mmForm.setTargetProjId(tgtProjId);
        mmForm.setTargetSubId(tgtSubId);
        try {
            JSONObject copyMapJsonFormObj = new JSONObject(operationFormData);
            mmForm.setVersionLabel(copyMapJsonFormObj.getString("cpVersionLabel"));
            mmForm.setChangeDesc(copyMapJsonFormObj.getString("cpChangeDesc"));
            operationType = copyMapJsonFormObj.getString("cpVerType");
            if(operationType.equalsIgnoreCase("current")) {
                mmForm.setMapName(copyMapJsonFormObj.getString("cpMapName"));
                mmForm.setMapVersion(copyMapJsonFormObj.getString("cpMapVersion"));
                mmForm.setMapDesc(copyMapJsonFormObj.getString("cpMapDesc1"));
                mmForm.setEmailComments(copyMapJsonFormObj.getString("cpEmailComments"));
                mmForm.setTargetMapId(copyMapJsonFormObj.getString("cpMapId"));
            }
            else if(operationType.equalsIgnoreCase("all")) {
                mappingVo = mappingDao.getMapDetailsByMapName(tgtProjId, tgtSubId, srcMapName,"Active");
                // next version is the active one plus 0.01, rounded to four decimals
                version = Double.parseDouble(mappingVo.getMappingVersion());
                version = version+0.01;
                version = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
                mmForm.setMapName(srcMapName);
                mmForm.setMapVersion(version+"");
                mmForm.setMapDesc(mappingVo.getMappingDesc());
                mmForm.setTargetMapId(mappingVo.getMapId());
            }
        } catch(Exception exception) {
            logger.error("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: " + operationFormData, exception);
        }
        return mmForm;
    }
    

    public List<MappingsDeleteVo> getDeleteMapsList(String selectedNodes) {
        String[]                    nodeIdsArr;
        String                      projId = "";
        String                      subId = "";
        String                      mapId = "";
        String                      mapName = "";
        String                      isMapLocked = "";
        String                      rmMapidExist = "";
        String                      projectHirchy = "";
        MappingSpecDao          mappingSpecDao = new MappingSpecDao();
        List<MappingsDeleteVo>  mappingsDeleteVoList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo        mappingsDeleteVo = null;
        HashMap<String, String> projHirchyList = null;
        try {
            projHirchyList = new HashMap<String, String>();
            String[] selectedNodesArray = selectedNodes.split(",");
            for(String currentNodeId: selectedNodesArray) {
                mappingsDeleteVo = new MappingsDeleteVo();
                nodeIdsArr = currentNodeId.split(":");
                projId = nodeIdsArr[1];
                subId = nodeIdsArr[2];
                mapId = nodeIdsArr[3];
                mapName = getmapName(mapId,projId);
                if(!subId.equalsIgnoreCase("-1")) {
                    if(!projHirchyList.containsKey(projId + ":" + subId)) {
                        projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subId), Integer.parseInt(projId)).toString();
                        projHirchyList.put(projId + ":" + subId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(projId + ":" + subId);
                    }
                } else {
                    if(!projHirchyList.containsKey(projId)) {
                        projectHirchy = getProjName(projId);
                        projHirchyList.put(projId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(projId);
                    }
                }
                isMapLocked=getSpecificationLockForUser(projId, mapId, null);
                rmMapidExist=getRmMapIdCount(mapId);
                if(!isMapLocked.equalsIgnoreCase("N")) {
                    mappingsDeleteVo.setIsMapIllegal("true");
                    mappingsDeleteVo.setMapDeleteDesc("Map is currently locked");
                }
                else if(!rmMapidExist.equalsIgnoreCase("N")) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Mapping is linked to a Release");
                }
                else if(isMapPublished(projId, mapId)) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Map is published");
                }
                else if(isArchivedMapsPublished(projId, mapName, subId)) {
                     mappingsDeleteVo.setIsMapIllegal("true");
                     mappingsDeleteVo.setMapDeleteDesc("Archived Maps are published");
                }
                mappingsDeleteVo.setMapName(mapName);
                mappingsDeleteVo.setNodeId(currentNodeId);
                mappingsDeleteVo.setProjectHirchy(projectHirchy);
                mappingsDeleteVoList.add(mappingsDeleteVo);
            }
        } catch(NumberFormatException exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : getDeleteMapsList with Selected Nodes List: " + selectedNodes), exception);
            return null;
        }
        return mappingsDeleteVoList;
    }

    public List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO appSettingsVO, String loginUser) {
        List<ProjectDetailsVo> projectVoList = null;
        try {
        MappingDao mapDao = new MappingDao(userDetails);
        projectVoList = mapDao.getMapTreeForExport(appSettingsVO, "DELETEMAPTREE", null);
        } catch(Exception exception) {
            logger.error("Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", exception);
        }
        return projectVoList;
    }

    public List<MappingsDeleteVo> doMapsDeleteHelper(String deleteMapGridJSONData, String loginUser) {
        List<MappingsDeleteVo> deleteMapJSONDataList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo mappingsDeleteVo = null;
        JSONArray deleteMapJSONArrHelper;
        JSONObject currentMapJsonArr;
        try {
            deleteMapJSONArrHelper = new JSONArray(deleteMapGridJSONData);
            for (int i = 0; i < deleteMapJSONArrHelper.length(); i++) {
                mappingsDeleteVo = new MappingsDeleteVo();
                currentMapJsonArr = deleteMapJSONArrHelper.getJSONObject(i);
                mappingsDeleteVo.setNodeId(currentMapJsonArr.getString("deleteMapsJSONId"));
                mappingsDeleteVo.setMapName(currentMapJsonArr.getString("deleteMapsJSONMapName"));
                mappingsDeleteVo.setProjectHirchy(currentMapJsonArr.getString("deleteMapsJSONProjectsHirchy"));
                mappingsDeleteVo.setOperationType(currentMapJsonArr.getString("deleteMapJSONRBType"));
                mappingsDeleteVo.setMapDeleteDesc(currentMapJsonArr.getString("deleteMapJSONUserData"));
                deleteMapJSONDataList.add(mappingsDeleteVo);
            }
            return doMapsDelete(deleteMapJSONDataList, loginUser);
        } catch(Exception exception) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + deleteMapGridJSONData), exception);
            return null;
        }
    }
}
