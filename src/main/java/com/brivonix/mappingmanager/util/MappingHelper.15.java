package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.dao.MappingManagerDAO;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

    private static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

    /**
     * Method to get the list of Maps to be moved to the target node, with their validation status.
     *
     * @param copiedNodes
     * @param targetNode
     * @param userData
     * @return
     */
    public List<MappingsCopyVo> getMoveMapsList(String copiedNodes, String targetNode, String userData) {
        boolean isMapIllegal = false;
        String srcProjId = "";
        String srcSubId = "";
        String srcMapId = "";
        String projectHirchy = "";
        String isSrcMapLocked = "";
        String isTgtMapLocked = "";
        String tgtRMMapidExist = "";
        String srcRMMapidExist = "";
        boolean isSameProj = false;

        List<MappingsCopyVo> moveMappingsVoList = new ArrayList<>();
        MappingsCopyVo moveMappingsVo = null;
        MappingSpecDao mappingSpecDao = null;
        String[] targetNodeIdsArray = targetNode.split(":");
        String tgtProjId = targetNodeIdsArray[1];
        String tgtSubId = targetNodeIdsArray[2];
        String existedMapId = "";
        HashMap<String, String> projHirchyList = null;
        HashMap<String, String> projMapsList = null;
        try {

            mappingSpecDao = new MappingSpecDao();
            String[] copiedNodesArray = copiedNodes.split(",");

            projHirchyList = new HashMap<>();
            projMapsList = new HashMap<>();
            String projMaps = getMapsList(targetNode);
            if (!projMaps.equalsIgnoreCase("")) {
                String[] projMapsArr = projMaps.split(",");

                for (String currMap : projMapsArr) {
                    String[] projMapArr = currMap.split("~");
                    projMapsList.put(projMapArr[0].toLowerCase(), projMapArr[1]);
                }
            }

            for (String copiedNodeArray : copiedNodesArray) {

                isMapIllegal = false;
                isSameProj = false;

                moveMappingsVo = new MappingsCopyVo();

                String[] srcNodeIdsArray = copiedNodeArray.split(":");
                srcProjId = srcNodeIdsArray[1];
                srcSubId = srcNodeIdsArray[2];
                srcMapId = srcNodeIdsArray[3];

                if (!srcSubId.equalsIgnoreCase("-1")) {

                    if (!projHirchyList.containsKey(srcProjId + ":" + srcSubId)) {

                        projectHirchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(srcSubId), Integer.parseInt(srcProjId)).toString();
                        projHirchyList.put(srcProjId + ":" + srcSubId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId + ":" + srcSubId);
                    }
                } else {
                    if (!projHirchyList.containsKey(srcProjId)) {

                        projectHirchy = getProjName(srcProjId);
                        projHirchyList.put(srcProjId, projectHirchy);
                    } else {
                        projectHirchy = projHirchyList.get(srcProjId);
                    }
                }

                if (userData.equalsIgnoreCase("PROJECTMAPPING") && srcProjId.equals(tgtProjId) && srcSubId.equals("-1")) {

                    isSameProj = true;
                }

                if (userData.equalsIgnoreCase("SUBJECTMAPPING") && srcSubId.equals(tgtSubId)) {

                    isSameProj = true;
                }

                String mapName = getmapName(srcMapId, srcProjId);
                if (!isSameProj) {

                    isSrcMapLocked = getSpecificationLockForUser(srcProjId, srcMapId, null);
                    srcRMMapidExist = getRmMapIdCount(srcMapId);

                    if (!isSrcMapLocked.equalsIgnoreCase("N")) {

                        isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Source map is currently locked");
                    } else if(isMapPublished(srcProjId, srcMapId)){
                    	isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Source map is published");
                    }
                    else if (!srcRMMapidExist.equalsIgnoreCase("N")) {

                        isMapIllegal = true;
                        moveMappingsVo.setIsMapIllegal("true");
                        moveMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
                    }

                    if (!isMapIllegal) {

                        boolean retValue = projMapsList.containsKey(mapName.toLowerCase());

                        if (retValue) {

                            existedMapId = projMapsList.get(mapName.toLowerCase());
                            isTgtMapLocked = getSpecificationLockForUser(tgtProjId, existedMapId, null);
                            tgtRMMapidExist = getRmMapIdCount(existedMapId);

                            if (!isTgtMapLocked.equalsIgnoreCase("N")) {

                                moveMappingsVo.setIsMapIllegal("true");
                                moveMappingsVo.setMapCopyDesc("Target map is currently locked");
                            } else if (!tgtRMMapidExist.equalsIgnoreCase("N")) {

                                moveMappingsVo.setIsMapIllegal("true");
                                moveMappingsVo.setMapCopyDesc("Mapping is linked to a Release");
                            } else if(isMapPublished(tgtProjId, existedMapId)){
                            	
                            	moveMappingsVo.setIsMapIllegal("true");
                            	moveMappingsVo.setMapCopyDesc("Target map is published");
                            }
                            else {

                                moveMappingsVo.setMapCopyDesc("Already exists in the current project");
                            }

                            moveMappingsVo.setSrcMapExisted("true");
                        } else {

                            moveMappingsVo.setMapCopyDesc("Map is not existed in target");
                            moveMappingsVo.setSrcMapExisted("false");
                        }

                    }
                } else {

                    moveMappingsVo.setIsMapIllegal("true");
                    moveMappingsVo.setMapCopyDesc("Map is moving to same project (or) subject");
                    moveMappingsVo.setSrcMapExisted("true");
                }

                moveMappingsVo.setMapName(mapName);
                moveMappingsVo.setProjectHirchy(projectHirchy);
                moveMappingsVo.setNewMapRB("false");
                moveMappingsVo.setNewVersionRB("false");
                moveMappingsVo.setNewVersionRB("false");
                moveMappingsVo.setSrcNodeId(copiedNodeArray);

                moveMappingsVoList.add(moveMappingsVo);

            }

            Comparator<MappingsCopyVo> comp = new BeanComparator("projectHirchy");
            Collections.sort(moveMappingsVoList, comp);

        } catch (Exception exception) {

            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : getMoveMapsList with copiedNodes: " + copiedNodes + " targetNode: " + targetNode), exception);
            return null;
        }
        return moveMappingsVoList;
    }

    /**
     * Method to check move permissions and intialise moving procedure
     *
     * @param moveMapJSONData
     * @param targetNode
     * @param actionType
     * @param userDetails
     * @return
     */
    public List<MappingsCopyVo> doMapsMovingHelper(String moveMapJSONData, String targetNode, String actionType, UserDetails userDetails) {

        MappingHelper mappingHelper = new MappingHelper();
        Map<String, Boolean> validateMoveMaps = new HashMap<>();
        List<MappingsCopyVo> moveMapJSONDataList = new ArrayList<>();
        List<MappingsCopyVo> moveMapJSONDataListValidationFailed = new ArrayList<>();
        SmartTokenizer trgtNodes = new SmartTokenizer(targetNode, ":");
        trgtNodes.nextToken();
        String tgtProjId = trgtNodes.nextToken();
        MappingsCopyVo moveMappingsVo = null;
        try {
            JSONArray moveMapJSONArrHelper = new JSONArray(moveMapJSONData);

            if (!ApplicationUtil.isRoleOrUserPermitted(tgtProjId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDetails)) {

                for (int i = 0; i < moveMapJSONArrHelper.length(); i++) {

                    moveMappingsVo = new MappingsCopyVo();

                    JSONObject currentMapJsonArr = moveMapJSONArrHelper.getJSONObject(i);
                    moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                    moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                }
                return moveMapJSONDataListValidationFailed;
            }

            for (int i = 0; i < moveMapJSONArrHelper.length(); i++) {

                JSONObject currentMapJsonArr = moveMapJSONArrHelper.getJSONObject(i);
                String srcProjId = currentMapJsonArr.getString("moveMapJSONId").split(":")[1];

                if (!validateMoveMaps.containsKey(srcProjId)) {
                    if (ApplicationUtil.isRoleOrUserPermitted(srcProjId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDetails)) {
                        validateMoveMaps.put(srcProjId, true);
                    } else {
                        validateMoveMaps.put(srcProjId, false);
                    }
                }

                if (validateMoveMaps.get(srcProjId)) {

                    if (!mapMovePasteValidation(currentMapJsonArr.getString("moveMapJSONRBType"), srcProjId, tgtProjId, userDetails)) {
                        moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                        moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                    } else {
                        moveMappingsVo = new MappingsCopyVo();
                        moveMappingsVo.setSrcNodeId(currentMapJsonArr.getString("moveMapJSONId"));
                        moveMappingsVo.setMapName(currentMapJsonArr.getString("moveMapJSONMapName"));
                        moveMappingsVo.setOperationType(currentMapJsonArr.getString("moveMapJSONRBType"));
                        moveMappingsVo.setOperationFormData(currentMapJsonArr.getString("moveMapJSONFormData"));
                        moveMappingsVo.setProjectHirchy(currentMapJsonArr.getString("moveMapJSONProjectsHirchy"));
                        moveMappingsVo.setNewMapName(currentMapJsonArr.getString("moveMapJSONNewName"));
                        moveMappingsVo.setMapCopyDesc(currentMapJsonArr.getString("moveMapJSONDesc"));
                        moveMapJSONDataList.add(moveMappingsVo);

                    }

                } else {

                    moveMappingsVo = getMapMovePasteValidationFailedObject(currentMapJsonArr, false, userDetails);
                    moveMapJSONDataListValidationFailed.add(moveMappingsVo);
                }
            }
            moveMapJSONDataList = mappingHelper.doMapsMoving(moveMapJSONDataList, targetNode, actionType, userDetails);
            moveMapJSONDataList.addAll(moveMapJSONDataListValidationFailed);

        } catch (Exception exception) {
            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : doMapsMovingHelper with targetNode: " + targetNode + ", actionType: " + actionType), exception);
            return null;
        }

        return moveMapJSONDataList;
    }

    /**
     * This method is used to move, replace or rename the given maps into the target node
     *
     * @param moveMapJSONData
     * @param targetNode
     * @param actionType
     * @param userDetails
     * @return list with the status and message of each map
     */
    public List<MappingsCopyVo> doMapsMoving(List<MappingsCopyVo> moveMapJSONData, String targetNode, String actionType, UserDetails userDetails) {

        MappingManagerForm mmForm = null;
        MappingManagerDAO dwrDao = null;
        List<MappingsCopyVo> moveStatusList = new ArrayList<>();
        String srcNodeId;
        String srcMapName = "";
        String operationType = "";
        String projectHirchy = "";
        String result = "false";
        try {

            dwrDao = new MappingManagerDAO();
            MappingsCopyVo moveMappingsVo;

            for (MappingsCopyVo moveMapData : moveMapJSONData) {
                srcNodeId = moveMapData.getSrcNodeId();
                srcMapName = moveMapData.getMapName();
                operationType = moveMapData.getOperationType();
                projectHirchy = moveMapData.getProjectHirchy();
                moveMappingsVo = new MappingsCopyVo();

                if (operationType.equalsIgnoreCase("replaceMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "replace", actionType, userDetails);
                } else if (operationType.equalsIgnoreCase("renameMap")) {

                    String mapNewName = moveMapData.getNewMapName();
                    result = dwrDao.pasteMappings(srcNodeId, targetNode, mapNewName, actionType, userDetails);

                } else if (operationType.equalsIgnoreCase("newMap")) {
                    result = dwrDao.updateMappings(srcNodeId, targetNode, "", actionType, userDetails);
                } else {
                    result = null;
                }

                // Status message after moving operation
                if (result != null) {
                    moveMappingsVo.setResultStatus("true");

                    if (operationType.equalsIgnoreCase("replaceMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> is successfully replaced.");
                    } else if (operationType.equalsIgnoreCase("renameMap")) {
                        moveMappingsVo.setResultMessage(
                                "Mapping <b>" + escapeHtml(srcMapName) + "</b> is successfully renamed as <b>" + escapeHtml(moveMapData.getNewMapName()) + "</b>.");
                    } else {
                        moveMappingsVo.setResultMessage("<b>" + escapeHtml(srcMapName) + "</b> Is Successfully Moved.");
                    }

                } else {
                    moveMappingsVo.setResultStatus("false");
                    if (operationType.equalsIgnoreCase("replaceMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> cannot be replaced.");
                    } else if (operationType.equalsIgnoreCase("renameMap")) {
                        moveMappingsVo.setResultMessage("Renaming Mapping <b>" + escapeHtml(srcMapName) + "</b> to <b>;" + escapeHtml(moveMapData.getNewMapName()) + "</b> failed.");
                    } else if (operationType.equalsIgnoreCase("newMap")) {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> could not be Moved.");
                    } else {
                        moveMappingsVo.setResultMessage("Mapping <b>" + escapeHtml(srcMapName) + "</b> could not be Moved(" + escapeHtml(moveMapData.getMapCopyDesc()) + ").");
                    }

                }
                moveMappingsVo.setSrcNodeId(srcNodeId);
                moveMappingsVo.setProjectHirchy(projectHirchy);
                moveMappingsVo.setMapName(srcMapName);
                moveMappingsVo.setOperationType(operationType);
                moveStatusList.add(moveMappingsVo);
            }

        } catch (Exception exception) {

            logger.error(ApplicationUtil.escapeJava(
                    "Exception occured in method : doMapsMoving with Target Node: " + targetNode + " Action Type: " + actionType), exception);

        }
        return moveStatusList;
    }

    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This method is used to get subjs ordering list of a sel node
     * @param projId
     * @param subId
     * @return
     */
    public List<Map<String, String>> getSubjsOrderforSelNode(String projId, String subId) {

        MappingDao mapDAO = new MappingDao();
        List<Map<String, String>> subOrderList = null;
        try{
            subOrderList = mapDAO.getSubjsOrderforSelNode(projId, subId);
        } catch (Exception e) {

            logger.error(e.getMessage());
            return new ArrayList<>();
        }
        return subOrderList;
    }

    /**
     * This method is used to update Subjects row orders when reordering subjects
     * @param rowOrderJSON
     * @param loginUser
     * @return
     */
    public String doSubjectReOrdering(String rowOrderJSON, String loginUser){

        MappingDao mapDAO = new MappingDao();
        try{

            JSONArray rowOrderJSONHelper = new JSONArray(rowOrderJSON);
            Map<String, String> rowOrderMap = null;
            List<Map<String, String>> rowOrderMapList = new ArrayList<>();

            for(int i=0; i< rowOrderJSONHelper.length(); i++) {

                rowOrderMap = new LinkedHashMap<>();
                JSONObject currentMapJsonArr = rowOrderJSONHelper.getJSONObject(i);
                rowOrderMap.put(currentMapJsonArr.getString("subjId"), currentMapJsonArr.getString("subjRowOrder"));
                rowOrderMapList.add(rowOrderMap);
            }
            return mapDAO.doSubjectReOrdering(rowOrderMapList, loginUser);

        }catch(Exception e){

            logger.error(ApplicationUtil.escapeJava("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: " + rowOrderJSON + " loginUser: " + loginUser + e.getMessage()));
            return "false";
        }
    }

    public String getSubjectOrderingPref(String projId, String subjId){

        String subjOrdPref = "";
        MappingDao mapDAO = new MappingDao();

        try{
            subjOrdPref = mapDAO.getSubjectOrderingPref(projId, subjId);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured at method getSubjectOrderingPref() with projId: " + projId + " subjId: " + subjId + e.getMessage()));
        }

        return subjOrdPref;
    }

    public void setSubjectOrderingPref(String projId, String subjId, String subjOrdPrefValue){

        MappingDao mapDAO = new MappingDao();

        try{
            mapDAO.setSubjectOrderingPref(projId, subjId, subjOrdPrefValue);
        }catch(Exception e){
            logger.error(ApplicationUtil.escapeJava("Exception Occured at method setSubjectOrderingPref() with projId: " + projId + " subjId: " + subjId + e.getMessage()));
        }
    }

    public MappingManagerForm getSystemEnvDetailsById(String sysEnvName, String systemId, MappingManagerForm mmEnvFrom) {

        MappingDao mapDAO = new MappingDao();
        MappingManagerForm mmEnvironmentForm = null;
        CryptoLibrary cryptolibrary = new CryptoLibrary();
        String envPassword = null;

        try {

            mmEnvironmentForm = mapDAO.getSystemEnvDetailsById(sysEnvName, systemId, mmEnvFrom);
            if (mmEnvironmentForm.getSecretCode() != null) {

                envPassword = cryptolibrary.decrypt(mmEnvironmentForm.getSecretCode());
                mmEnvironmentForm.setSecretCode(envPassword);
            }

        } catch (Exception e) {

            logger.error("Exception Occured at method getSystemEnvDetailsById" + e);
            return new MappingManagerForm();
        }
        return mmEnvironmentForm;
    }

    public JSONObject getMMDashboardProjectCounts() {

        MappingDao mapDAO = new MappingDao();
        try {
            return mapDAO.getMMDashboardProjectCounts();
        } catch (Exception e) {

            logger.error("Exception Occured at method getMMDashboardProjectCounts() " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * This method is used to update OverView tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadMapSpecOverViewTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadMapSpecOverViewTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    /**
     * This method is used to update TargetUpdateStrategy tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadTargetUpdateSTrategyTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadTargetUpdateSTrategyTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    /**
     * This method is used to update TestNotes tab section in Excel upload tasks
     * @param projId
     * @param mapId
     * @param subjectId
     * @param userId
     * @param tabDataAsMap
     * @param remarksMap
     * @param tabName
     * @return
     */
    public Map<String, String> updateExcelUploadTestNotesTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadTestNotesTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelUploadAssignmentsTab(String projId, String mapId, String subjectId, String userId, Map<String,Map<String, List>> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadAssignmentsTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelLevelofEffortTab(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelLevelofEffortTab(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public Map<String, String> updateExcelUploadMappingUserdefinedTabs(String projId, String mapId, String subjectId, String userId, Hashtable<String,String> tabDataAsMap, Map<String, String> remarksMap, String tabName){

        MappingDao mapDAO = new MappingDao();
        try {
            remarksMap = mapDAO.updateExcelUploadMappingUserdefinedTabs(projId, mapId, subjectId, userId, tabDataAsMap, remarksMap, tabName);
        }catch(Exception e){
            logger.error(e.getMessage());
        }
        return remarksMap;
    }

    public List<String> getAllMappingStates(){

        MappingDao mapDAO = new MappingDao();
        List<String> statesList = null;
        try{
            statesList = mapDAO.getAllMappingStates();
        }catch (Exception e){
            logger.error(e.getMessage());
        }
        return statesList;
    }

}
