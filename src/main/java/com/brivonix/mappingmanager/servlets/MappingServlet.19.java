package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

    public String saveUserDefinedFields() throws Exception {
        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        String loginUser = userDetails.getUserId();

        MappingVo mappingVo = new MappingVo();
        boolean successFlag = false;

        String mapId = request.getParameter("mapId");

        boolean additionalFlag = Boolean.parseBoolean(request
                .getParameter("additionalFieldFlag"));

        String userDefColumn = model.getUserDefColumn();

        String userNotes1 = model.getUserDefinedNotes1();
        String userNotes2 = model.getUserDefinedNotes2();
        String userNotes3 = model.getUserDefinedNotes3();
        String userNotes4 = model.getUserDefinedNotes4();
        String userNotes5 = model.getUserDefinedNotes5();

        String userDefField1 = model.getUserDefinedField1();
        String userDefField2 = model.getUserDefinedField2();
        String userDefField3 = model.getUserDefinedField3();
        String userDefField4 = model.getUserDefinedField4();
        String userDefField5 = model.getUserDefinedField5();
        String userDefField6 = model.getUserDefinedField6();
        String userDefField7 = model.getUserDefinedField7();
        String userDefField8 = model.getUserDefinedField8();
        String userDefField9 = model.getUserDefinedField9();
        String userDefField10 = model.getUserDefinedField10();
        String userDefField11 = model.getUserDefinedField11();
        String userDefField12 = model.getUserDefinedField12();
        String userDefField13 = model.getUserDefinedField13();
        String userDefField14 = model.getUserDefinedField14();
        String userDefField15 = model.getUserDefinedField15();
        String userDefField16 = model.getUserDefinedField16();
        String userDefField17 = model.getUserDefinedField17();
        String userDefField18 = model.getUserDefinedField18();
        String userDefField19 = model.getUserDefinedField19();
        String userDefField20 = model.getUserDefinedField20();
        String userDefField21 = model.getUserDefinedField21();
        String userDefField22 = model.getUserDefinedField22();
        String userDefField23 = model.getUserDefinedField23();
        String userDefField24 = model.getUserDefinedField24();
        String userDefField25 = model.getUserDefinedField25();
        String userDefField26 = model.getUserDefinedField26();
        String userDefField27 = model.getUserDefinedField27();
        String userDefField28 = model.getUserDefinedField28();
        String userDefField29 = model.getUserDefinedField29();
        String userDefField30 = model.getUserDefinedField30();
        String userDefField31 = model.getUserDefinedField31();
        String userDefField32 = model.getUserDefinedField32();
        String userDefField33 = model.getUserDefinedField33();
        String userDefField34 = model.getUserDefinedField34();
        String userDefField35 = model.getUserDefinedField35();
        String userDefField36 = model.getUserDefinedField36();
        String userDefField37 = model.getUserDefinedField37();
        String userDefField38 = model.getUserDefinedField38();
        String userDefField39 = model.getUserDefinedField39();
        String userDefField40 = model.getUserDefinedField40();

        mappingVo.setUserDefinedField1(userDefField1);
        mappingVo.setUserDefinedField2(userDefField2);
        mappingVo.setUserDefinedField3(userDefField3);
        mappingVo.setUserDefinedField4(userDefField4);
        mappingVo.setUserDefinedField5(userDefField5);
        mappingVo.setUserDefinedField6(userDefField6);
        mappingVo.setUserDefinedField7(userDefField7);
        mappingVo.setUserDefinedField8(userDefField8);
        mappingVo.setUserDefinedField9(userDefField9);
        mappingVo.setUserDefinedField10(userDefField10);
        mappingVo.setUserDefinedField11(userDefField11);
        mappingVo.setUserDefinedField12(userDefField12);
        mappingVo.setUserDefinedField13(userDefField13);
        mappingVo.setUserDefinedField14(userDefField14);
        mappingVo.setUserDefinedField15(userDefField15);
        mappingVo.setUserDefinedField16(userDefField16);
        mappingVo.setUserDefinedField17(userDefField17);
        mappingVo.setUserDefinedField18(userDefField18);
        mappingVo.setUserDefinedField19(userDefField19);
        mappingVo.setUserDefinedField20(userDefField20);
        mappingVo.setUserDefinedField21(userDefField21);
        mappingVo.setUserDefinedField22(userDefField22);
        mappingVo.setUserDefinedField23(userDefField23);
        mappingVo.setUserDefinedField24(userDefField24);
        mappingVo.setUserDefinedField25(userDefField25);
        mappingVo.setUserDefinedField26(userDefField26);
        mappingVo.setUserDefinedField27(userDefField27);
        mappingVo.setUserDefinedField28(userDefField28);
        mappingVo.setUserDefinedField29(userDefField29);
        mappingVo.setUserDefinedField30(userDefField30);
        mappingVo.setUserDefinedField31(userDefField31);
        mappingVo.setUserDefinedField32(userDefField32);
        mappingVo.setUserDefinedField33(userDefField33);
        mappingVo.setUserDefinedField34(userDefField34);
        mappingVo.setUserDefinedField35(userDefField35);
        mappingVo.setUserDefinedField36(userDefField36);
        mappingVo.setUserDefinedField37(userDefField37);
        mappingVo.setUserDefinedField38(userDefField38);
        mappingVo.setUserDefinedField39(userDefField39);
        mappingVo.setUserDefinedField40(userDefField40);

        MappingHelper mappingHelper = new MappingHelper();

        if (userDefColumn.equalsIgnoreCase("USER_DEFINED1")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes1);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED2")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes2);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED3")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes3);
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED4")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes4);
            if (additionalFlag) {
                successFlag = mappingHelper.updateUserDefinedFields(mapId,
                        mappingVo, userDefColumn);
            }
        } else if (userDefColumn.equalsIgnoreCase("USER_DEFINED5")) {
            successFlag = mappingHelper.editUserDefinedNotes(mapId,
                    userDefColumn, userNotes5);
            if (additionalFlag) {
                successFlag = mappingHelper.updateUserDefinedFields(mapId,
                        mappingVo, userDefColumn);
            }
        }

        if (successFlag) {
            MappingDao mappingDao = new MappingDao();
            mappingDao.updateMapAuditDetails(mapId, loginUser);
        }

        request.setAttribute("responseText",
                "Mapping Details are Successfully Updated`");
        return "responsepage";
    }

    public String setMapChangeLog() throws Exception {
        HttpSession session = request.getSession(false);

        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();

        String changeLog = request.getParameter("changLog");
        changeLog = Base64Util.decodeToString(changeLog);
        changeLog = ApplicationUtil.replaceHTMLEscapeCharacters(changeLog);

        String mapId = request.getParameter("mapId");

        MappingHelper mappingHelper = new MappingHelper();
        mappingHelper.setMapChangeLog(changeLog, mapId, loginUser);
        return "responsepage";
    }

    public String getMapChangeLog() throws Exception {
        HttpSession session = request.getSession(false);

        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();

        String oldChangeLog = request.getParameter("oldChangLog");

        String mapId = request.getParameter("mapId");

        MappingHelper mappingHelper = new MappingHelper();

        if (oldChangeLog != null) {
            String newChangeLog = request.getParameter("changLog");
            String changeLogId = request.getParameter("changeLogId");

            mappingHelper.updateMapChangeLog(oldChangeLog, newChangeLog,
                    changeLogId, mapId, loginUser);
        }

        String changeLogXML = mappingHelper.getChangeLogDetaisAsGrid(mapId);
        PrintWriter out = response.getWriter();
        out.println(changeLogXML);
        return null;
    }

    public String saveHiddenTabString() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String mapId = request.getParameter("mapId");
        String prefName = "MAPPING_TAB_PREFERENCE";
        String prefVal = request.getParameter("hiddenTabs");
        if (prefVal == null || prefVal.length() == 0) {
            prefVal = "EMPTY";
        }
        String userId = loginUser + "_MAP_" + mapId;

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(userId, prefName, prefVal);

        return null;
    }

    public String saveCatalogsVisibilty() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String prefName = "MappingManager_CATALOG_VISIBILITY";
        String prefVal = request.getParameter("catalogsVisibilityJson");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        databaseUtilDAO.insertORUpdateUserPreference(loginUser, prefName,
                prefVal);
        return null;
    }

    public String getHiddenTabString() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String mapId = request.getParameter("mapId");
        String prefName = "MAPPING_TAB_PREFERENCE";
        String userId = loginUser + "_MAP_" + mapId;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String showTabsString = databaseUtilDAO.getUserPreference(userId,
                prefName);
        request.setAttribute("responseText", showTabsString);
        return "responsepage";
    }

    public String getCatalogsVisibilty() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String prefName = "MappingManager_CATALOG_VISIBILITY";
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String showAccordiansString = databaseUtilDAO.getUserPreference(
                loginUser, prefName);
        request.setAttribute("responseText", showAccordiansString);
        return "responsepage";
    }

    public String getMapLockAndUserAssigned() throws Exception {
        HttpSession session = request.getSession(false);
        String projectId = request.getParameter("projectId");
        String mapId = request.getParameter("mapId");
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = request.getParameter("permName");
        JSONArray actions;
        try {
            String actionsParam = request.getParameter("action");
            actions = new JSONArray(actionsParam);
        } catch (JSONException ex) {
            actions = new JSONArray();
        }
        boolean isUserAssigned = false;
        JSONObject returnMap = new JSONObject();
        boolean checkForAccess = false;
        boolean checkForLock = false;
        boolean checkForMigration = false;
        boolean checkForToolbarItems = false;
        for (int i = 0; i < actions.length(); i++) {
            switch (actions.getString(i)) {
                case "accessCheck":
                    checkForAccess = true;
                    break;
                case "lockCheck":
                    checkForLock = true;
                    break;
                case "migrationCheck":
                    checkForMigration = true;
                    break;
                case "toolbarCheck":
                    checkForToolbarItems = true;
                    break;
                default:
                    break;
            }
        }
        // access check
        if(checkForAccess) {
        	isUserAssigned = ApplicationUtil.isRoleOrUserPermitted(projectId,
        			AMMObjectTypes.MM_PROJECT_ID, permissionName, userVo);
        	returnMap.put("accessCheck", String.valueOf(isUserAssigned));
        }

        // specification lock
        MappingHelper mappingHelper = new MappingHelper();
        if(checkForLock) {
        	String specLock = mappingHelper
        			.getSpecificationLockForUser(projectId, mapId, null);
        	returnMap.put("lockCheck", specLock);
        }

        // getRmMapIdCount
        if(checkForMigration) {
        	String rmMapidExist = mappingHelper.getRmMapIdCount(mapId);
        	returnMap.put("migrationCheck", rmMapidExist);
        }
        //get Toolbar permission
        if(checkForToolbarItems) {
        	List<String> permissionKeyList = new ArrayList<String>();
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.view");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.edit");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.resetformat");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.headervisiblebuttn");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.export");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportexcel");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportmmxml");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportinfomatica");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.exportds");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mapgrid.expostssis");
    	    permissionKeyList.add("com.ads.mm.permission.mm.mappings.move");
    	    Map<String, Boolean> returnPermissionMap = AppSecurity.isPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permissionKeyList, userVo);
    	    ObjectMapper objMapper = new ObjectMapper();
    	    String returnPermissionMapStr = objMapper.writeValueAsString(returnPermissionMap);
    	    returnMap.put("toolbarCheck", returnPermissionMapStr);
        }
        response.getWriter().write(returnMap.toString());
        return null;
    }

    public String isUserPermitted() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = request.getParameter("permName");
        boolean permissionFlag = false;
        if (permissionName != null) {
            permissionFlag = AppSecurity.isPermitted(permissionName, userVo);
        }
        request.setAttribute("responseText", permissionFlag);
        return "responsepage";
    }

    public String isUserAssigned() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String projectId = request.getParameter("projectId");
        boolean isAssigned = AppSecurity.isUserAssignedToProject(projectId,
                loginUser);

        request.setAttribute("responseText", isAssigned);
        return "responsepage";
    }

    public String isUserEligibleToMoveMap() throws Exception {
        HttpSession session = request.getSession(false);
        String srcProjectId = request.getParameter("srcProjectId");
        String tgtProjectId = request.getParameter("tgtProjectId");
        String mapId = request.getParameter("mapId");
        UserDetails userVo = (UserDetails) session.getAttribute("userDetails");
        String permissionName = "com.ads.mm.permission.mm.mappings.move";
        boolean isUserAssigned = false;
        MappingHelper mappingHelper = new MappingHelper();

        if (permissionName != null
                && AppSecurity.isPermitted(permissionName, userVo)) {
            if (AppSecurity.isPermitted("com.ads.master", userVo)) {
                isUserAssigned = true;
            } else if (AppSecurity.isPermitted(permissionName, userVo,
                    tgtProjectId)
                    && AppSecurity.isPermitted(permissionName, userVo,
                    srcProjectId)) {
                isUserAssigned = true;
            } else {
                isUserAssigned = false;
            }
        } else {
            isUserAssigned = false;
        }

        String specLock = mappingHelper.getSpecificationLock(srcProjectId,
                mapId);
        String rmMapidExist = mappingHelper.getRmMapIdCount(mapId);

        String userAssignNSpecLock = isUserAssigned + "`" + specLock + "`"
                + rmMapidExist;

        request.setAttribute("responseText", userAssignNSpecLock);
        return "responsepage";
    }

    public String loadMapAssignmentsForm() throws Exception {
        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails"))
                .getUserId();
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String subjectId = request.getParameter("subjectId");

        MappingHelper mappingHelper = new MappingHelper();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        ApplicationSettingsVO appSettingsVo = databaseUtilDAO
                .getApplicationSettings(loginUser);

        MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
                mapId, projectId);
        request.setAttribute("MappingManagerForm", mmForm);
        request.setAttribute("appSettingsVo", appSettingsVo);

        List etlList = mappingHelper.getMappingUser(projectId);
        mmForm.setMappingApproverList(etlList);
        mmForm.setMappingETLDevelopList(etlList);
        mmForm.setMappingDesignerList(etlList);
        mmForm.setMappingTesterList(etlList);

        request.setAttribute("mapId", mapId);
        request.setAttribute("projectId", projectId);
        request.setAttribute("subjectId", subjectId);

        return "loadassignmentsform";
    }

    public String loadMapAssignmentsJson() throws Exception {
        request.getSession(false);

        int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
        boolean readonly = true;
        JSONObject mainJsonObject = new JSONObject();

        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");

        MappingHelper mappingHelper = new MappingHelper();
        MappingManagerForm mmForm = mappingHelper.getMappingManagerDetails(
                mapId, projectId);

        JSONArray AsignmentDetails = new JSONArray();
        AsignmentDetails
                .put(new JSONObject()
                        .put("label", " ")
                        .put("value",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditassgnto"))
                        .put("status",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditstatus"))
                        .put("readonly", readonly).put("textDecoration", "none"));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapdesg"))
                        .put("value", mmForm.getDesignerName())
                        .put("status", mmForm.getDesignerStatus())
                        .put("name", "mappingDesigner")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapappr"))
                        .put("value", mmForm.getApproverName())
                        .put("status", mmForm.getApproverStatus())
                        .put("name", "mappingApprover")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmapetldev"))
                        .put("value", mmForm.getDeveloperName())
                        .put("status", mmForm.getDesignerStatus())
                        .put("name", "etlDeveloper")
                        .put("readonly",readonly));
        AsignmentDetails
                .put(new JSONObject()
                        .put("type", "Text-Box")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditmaptest"))
                        .put("status", mmForm.getTesterStatus())
                        .put("value", mmForm.getTesterName())
                        .put("name", "tester")
                        .put("readonly",readonly));

        JSONArray AsignmentNotes = new JSONArray();
        AsignmentNotes
                .put(new JSONObject()
                        .put("type", "rich-editor")
                        .put("label",
                                LanguageUtil.getLangProperty("English_en_US",
                                        "com.ads.mm.stb.mapspeceditextracont"))
                        .put("value", mmForm.getExtraContent())
                        .put("name",
                                "extraContent").put("readonly",true)
                                .put("maxLength",maxDynamicLength));
        AsignmentNotes.put(new JSONObject()
                .put("type", "rich-editor")
                .put("label",
                        LanguageUtil.getLangProperty("English_en_US",
                                "com.ads.mm.stb.mapspeceditassnchanges"))
                .put("value", mmForm.getAssignmentChanges())
                .put("name", "assignChanges")
                .put("readonly",true).put("maxLength",maxDynamicLength));
        mainJsonObject
        		.put("distCCList",
                        new JSONObject()
                                .put("value",
                                        mmForm.getDistCCList())
                                .put("label",
                                        LanguageUtil.getLangProperty("English_en_US",
                                                "com.ads.mm.stb.mapspeceditcclist")));

        mainJsonObject.put("AsignmentNotes", AsignmentNotes);
        mainJsonObject.put("AsignmentDetails", AsignmentDetails);
        response.setContentType("text/json");
        response.getWriter().write(mainJsonObject.toString());
        return null;
    }

}
