package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.util.GlobalSearchHelper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.TranformationHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class MappingServlet extends ErwinAction<MappingManagerForm> {

    /**
     * This path method used to Edit and Save the User Defined Column content.
     * 
     * @return
     */
    @SuppressWarnings( {"unused", "finally"})
    public String saveUserDefined() throws Exception {
        HttpSession session = request.getSession(false);
        String mapId = model.getMapId();
        String proId = model.getProjectId();
        String userDefColumn = model.getUserDefColumn();

        String userNotes1 = model.getUserDefinedNotes1();
        String userNotes2 = model.getUserDefinedNotes2();
        String userNotes3 = model.getUserDefinedNotes3();
        String userNotes4 = model.getUserDefinedNotes4();
        String userNotes5 = model.getUserDefinedNotes5();

        MappingHelper mappingHelper = new MappingHelper();

        if (userDefColumn.equals("USER_DEFINED1")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes1);

            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "8");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED2")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes2);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "9");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED3")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes3);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "10");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED4")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes4);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "11");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        } else if (userDefColumn.equals("USER_DEFINED5")) {
            boolean mapspec = mappingHelper.editUserDefinedNotes(mapId, userDefColumn, userNotes5);
            if (mapspec) {
                request.setAttribute("mapId", mapId);
                request.setAttribute("projectId", proId);
                request.setAttribute("id", "12");
                return "viewtab";
            }
            {
                request.setAttribute("List", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                return "error";
            }
        }
        return null;
    }

    /**
     * method to get Mapping specifications for a given Map Id and Project Id
     * 
     * @return
     * @throws Exception
     */
    public String loadMappingGrid() throws Exception {
        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String isEditMode = request.getParameter("isEditMode");
        String postHeader = request.getParameter("fields");
        String responseFormat = request.getParameter("responseFormat");
        String targetTableName = null;
        HashMap rowsSpec = null;
        List headerList = null;
        HashMap colSpec = null;

        MappingHelper mappingHelper = new MappingHelper();
        List mapList = mappingHelper.getMappingSpecificationsByMapId(projectId, mapId, postHeader, targetTableName);
        Map preferencesMap = new DatabaseUtilDAO().getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");

        headerList = Arrays.asList(postHeader.split(","));

        rowsSpec = (HashMap) preferencesMap.get("rowsSpec");
        colSpec = (HashMap) preferencesMap.get("colSpec");

        int mapSeqId = headerList.indexOf("MapSeqId") != -1 ? headerList.indexOf("MapSeqId") - 2 : -1;

        if ("JSON".equalsIgnoreCase(responseFormat)) {
            JSONObject rows = new JSONObject();
            JSONArray row = new JSONArray();

            int status = 0;

            rows.put("rows", row);

            for (Object obj : mapList) {
                List mappingSpecification = (List) obj;
                JSONObject rowObj = new JSONObject();

                rowObj.put("id", status + "");
                rowObj.put("style", rowsSpec.get((String) mappingSpecification.get(mapSeqId)));

                JSONArray cellArray = new JSONArray();
                rowObj.put("data", cellArray);
                JSONObject cell = null;

                // Add "Specification is being reordered" when a map is being updated.
                cell = new JSONObject();
                cell.put("value", "Specification is being reordered");
                cellArray.put(cell);

                // 1st column added for Index.
                cell = new JSONObject();
                cell.put("value", (status + 1) + "");
                cell.put("class", "grdbrdr");
                cellArray.put(cell);

                // If seq id is in styles, the style is applied to each cell. If not row style is applied.
                HashMap cellStyleMap = (HashMap) (colSpec.get((String) mappingSpecification.get(mapSeqId)) == null ? new HashMap() : colSpec.get((String) mappingSpecification
                        .get(mapSeqId)));

                status++;
                int headerCount = 2;

                String mapGridColumn = null;

                for (Object objValue : mappingSpecification) {
                    mapGridColumn = (String) objValue;
                    cell = new JSONObject();

                    if ("CSMMapping".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {
                        cell.put("value", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell(\'" + ESAPI.encoder().encodeForJavaScript(mapGridColumn) + "\');\">"
                                + ESAPI.encoder().encodeForHTML(mapGridColumn) + "</a>");
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else if ("SpecificationArtifacts".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {

                        String[] valuesArray = mapGridColumn.split(",");
                        StringBuilder specArtifactsContent = new StringBuilder("");

                        for (String value : valuesArray) {

                            if (value.contains(":")) {
                                String[] valueArray = value.split(":");
                                specArtifactsContent.append(ESAPI.encoder().encodeForHTML(valueArray[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
                                        .append(ESAPI.encoder().encodeForJavaScript(value)).append("');\">")
                                        .append(ESAPI.encoder().encodeForHTML(valueArray[1])).append(" </a><br>");

                            } else {
                                specArtifactsContent.append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('").append(ESAPI.encoder().encodeForJavaScript(value))
                                        .append("');\">").append(ESAPI.encoder().encodeForHTML(value)).append(" </a>");
                            }

                        }

                        JSONObject userData = rowObj.has("userdata") ? rowObj.getJSONObject("userdata") : new JSONObject();
                        userData.put("SpecificationArtifacts", mapGridColumn);
                        rowObj.put("userdata", userData);

                        cell.put("value", specArtifactsContent.toString());
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else if ("ReferenceTable".equals(headerList.get(headerCount)) && !"".equals(mapGridColumn) && mapGridColumn != null) {

                        String[] valuesArray = mapGridColumn.split("\n");
                        String tempstring = "";

                        for (String value : valuesArray) {
                            tempstring = tempstring + "TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid(\'" + ESAPI.encoder().encodeForJavaScript(value) + "');\">"
                                    + ESAPI.encoder().encodeForHTML(value) + "</a><br>";
                        }

                        // addition of REFERENCE TABLE DATA to the grid UserData.
                        JSONObject rdmUserData = rowObj.has("userdata") ? rowObj.getJSONObject("userdata") : new JSONObject();
                        rdmUserData.put("ReferenceTable", mapGridColumn);
                        rdmUserData.put("ReferenceTableMouseOver", mapGridColumn);
                        rowObj.put("userdata", rdmUserData);

                        cell.put("value", tempstring);
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    } else {
                        cell.put("value", mapGridColumn != null && !"".equalsIgnoreCase(mapGridColumn) ? mapGridColumn : "");
                        cell.put("style", cellStyleMap.get(headerList.get(headerCount)));
                        cell.put("class", "grdbrdr");
                    }
                    cellArray.put(cell);
                    headerCount++;
                }
                // Row completed.

                row.put(rowObj);
            }

            // Add blank row to the grid.
            if ("true".equals(isEditMode)) {
                JSONObject rowObj = null;

                rowObj = new JSONObject();
                rowObj.put("id", "-1");
                rowObj.put("style", "background-color: #FFFFDD;");
                rowObj.put("data", new JSONArray());
                row.put(rowObj);
            }
            response.getWriter().write(rows.toString());
        } else {
            request.setAttribute("mapSeqId", mapSeqId);
            request.setAttribute("postHeaderList", headerList);
            request.setAttribute("rowStylesMap", rowsSpec);
            request.setAttribute("colStylesMap", colSpec);
            request.setAttribute("mapList", mapList);
            request.setAttribute("isEditMode", isEditMode);
            return "mappingmanagergrid";
        }
        return null;
    }

    /**
     * @return
     * @throws Exception
     */
    public String loadMappingGridTargets() throws Exception {

        String mapId = request.getParameter("mapId");
        String projectId = request.getParameter("projectId");
        String postHeader = request.getParameter("fields");
        List<String> headerList = Arrays.asList(postHeader.split(","));
        String targetTableName = request.getParameter("targetTableName");

        MappingHelper mappingHelper = new MappingHelper();
        List mapList = mappingHelper.getMappingSpecificationsByMapId(projectId, mapId, postHeader, targetTableName);

        int mapSeqId = headerList.indexOf("MapSeqId") != -1 ? headerList.indexOf("MapSeqId") - 2 : -1;

        request.setAttribute("mapList", mapList);
        request.setAttribute("mapSeqId", mapSeqId);
        request.setAttribute("postHeaderList", headerList);

        return "mappingmanagergrid";
    }

    /**
     * Method to get eligiblity of Map object for DS 8
     * 
     * @return
     * @throws Exception
     */
    public String getEligibilityForDS8() throws Exception {

        String mapId = request.getParameter("mapId");
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        String extractSQL = databaseUtilDAO.getExtractSql(Integer.parseInt(mapId));

        if (extractSQL != null) {
            extractSQL = ApplicationUtil.getPlainTextFromHTML(extractSQL);
        }

        String mapType = databaseUtilDAO.isMultiSource(Integer.parseInt(mapId));
        request.setAttribute("responseText", mapType + "`" + extractSQL);
        return "responsepage";
    }

    /**
     * Method used to get the Global search Data from Global Search.jsp while perform search operation for Global Search
     * 
     * @return
     * @throws Exception
     */
    public String doGlobalSearch() throws Exception {
        String searchString = request.getParameter("searchString");
        String filterOptions = request.getParameter("filterOptions");
        request.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(searchString)));
        request.setAttribute("filterOptions", Base64Util.encodeToString(filterOptions));
        return "globalsearch";
    }

    /**
     * Method used to populate Metadata Information search Results grid inside Global search tab.
     * 
     * @return
     * @throws Exception
     */
    public String getMetadataSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");

        HttpSession session = request.getSession(false);

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        List<ArrayList<String>> metadataSearchList = _searchHelper.getMetadataSearchResults(searchString, userDetails, searchOption);

        request.setAttribute("searchTabType", "METADATAINFORMATION");
        request.setAttribute("resultList", metadataSearchList);
        request.getSession().setAttribute("metadataSearchList", metadataSearchList);

        return "searchresult";

    }

    /**
     * Method used to populate Mapping Information search Results grid inside Global search tab.
     * 
     * @return
     * @throws Exception
     */
    public String getMappingInformationSearchResults() throws Exception {
        List<ArrayList<String>> mappingInforSearchList = null;
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        HttpSession session = request.getSession(false);
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        String UserId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");
        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            mappingInforSearchList = _searchHelper.getMappingInformationSearchResults(searchString, null, searchOption);
        } else {
            mappingInforSearchList = _searchHelper.getMappingInformationSearchResults(searchString, UserId, searchOption);
        }
        request.setAttribute("searchTabType", "MAPPINGINFORMATION");
        request.setAttribute("resultList", mappingInforSearchList);
        request.getSession().setAttribute("mappingInforSearchList", mappingInforSearchList);

        return "searchresult";

    }

    /**
     *<code>getSpecificationSearchResults</code> method is used to populate Specification Information search Results grid inside Global search tab.
     * @return
     * @throws Exception
     */
    public String getSpecificationSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        List<ArrayList<String>> specificationSearchList = null;
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");

        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();

        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            specificationSearchList = _searchHelper.getSpecificationSearchResults(searchString, null, searchOption);
        } else {
            specificationSearchList = _searchHelper.getSpecificationSearchResults(searchString, userId, searchOption);
        }

        request.setAttribute("searchTabType", "MAPPINGSPECIFICATIONINFORMATION");
        request.setAttribute("resultList", specificationSearchList);
        request.getSession().setAttribute("specificationSearchList", specificationSearchList);

        return "searchresult";

    }

    /**
     *<code>getSpecificationOverviewSearchResults</code> method  used to populate Specification Overview search Results grid inside Global search tab
     * @return
     * @throws Exception
     */
    public String getSpecificationOverviewSearchResults() throws Exception {
        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        List<ArrayList<String>> specOverviewSearchList = null;
        HttpSession session = request.getSession(false);
        String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
        String searchOption = request.getParameter("searchoption");

        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
            specOverviewSearchList = _searchHelper.getSpecificationOverviewSearchResults(searchString, null, searchOption);
        } else {
            specOverviewSearchList = _searchHelper.getSpecificationOverviewSearchResults(searchString, userId, searchOption);
        }

        request.setAttribute("searchTabType", "MAPPINGDETAILSOVERVIEW");
        request.setAttribute("resultList", specOverviewSearchList);
        request.getSession().setAttribute("specOverviewSearchList", specOverviewSearchList);

        return "searchresult";

    }

    /**
     * <code>getTransformationsSearchResults</code> method used to populate Transformations search Results grid inside Global search tab here select query to get fill result set.
     * 
     * @return
     * @throws Exception
     */
    public String getTransformationsSearchResults() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");
        GlobalSearchHelper _searchHelper = new GlobalSearchHelper();
        List<ArrayList<String>> transformationSearchList = _searchHelper.getTransformationsSearchResults(searchString, searchOption);

        request.setAttribute("resultList", transformationSearchList);
        request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
        request.getSession().setAttribute("transformationSearchList", transformationSearchList);

        return "searchresult";
    }

    /**
     * <code>getTransformationsSearchResultsNew</code> method used to populate Transformations search Results grid inside Global search tab along with the grid layout metadata.
     * 
     * @return
     * @throws Exception
     */
    public String getTransformationsSearchResultsNew() throws Exception {

        String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(Base64Util.decodeToString(request.getParameter("searchString")));
        String searchOption = request.getParameter("searchoption");
        TranformationHelper tranformationHelper = new TranformationHelper();
        HashMap hmRet = new HashMap();
        HashMap<String, String> hmMetaData = tranformationHelper.getTransformationMetaDataForGlobalSearch(searchString, searchOption);
        ArrayList<String> transformationSearchData = tranformationHelper.getDALLELORFormatData(hmMetaData.get("QUERY"));
        
        List<ArrayList<String>> transformationSearchList = tranformationHelper.changeDatatoList(transformationSearchData);
      
        hmRet.put("DB_SCAN_DATA", transformationSearchData);
        hmRet.put("DB_SCAN_HEADER", hmMetaData.get("DB_SCAN_HEADER"));
        hmRet.put("DB_SCAN_COL_TYPE", hmMetaData.get("DB_SCAN_COL_TYPE"));
        hmRet.put("DB_SCAN_COL_WIDTH", hmMetaData.get("DB_SCAN_COL_WIDTH"));
        hmRet.put("DB_SCAN_COL_ALIGN", hmMetaData.get("DB_SCAN_COL_ALIGN"));
        hmRet.put("DB_SCAN_COL_VALIGN", hmMetaData.get("DB_SCAN_COL_VALIGN"));
        hmRet.put("DB_SCAN_HEADER_LENGTH", Integer.parseInt(hmMetaData.get("DB_SCAN_HEADER_LENGTH")) + 10);

        request.setAttribute("resultList", transformationSearchList);
        request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
        request.getSession().setAttribute("transformationSearchList", transformationSearchList);
        request.setAttribute("DB_SCAN_OUTPUT", hmRet);
        return "transfgrid";
    }

    /**
     * Used to maintain layout on refreshes for various right layout cells.
     * 
     * @return
     * @throws Exception
     */
    public String getMMLayoutResize() throws Exception {
        String mapGridcell = null;
        String mapTabCell = null;
        String metadataCell = null;
        String metadataTreeCell = null;
        String metadataPropCell = null;
        String layoutSize = null;

        HttpSession session = request.getSession(false);
        String loginUser = ((UserDetails) session.getAttribute("userDetails")).getUserId();

        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        mapGridcell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");

        if (mapGridcell == null || "".equals(mapGridcell)) {
            mapGridcell = "814,356";
        }

        mapTabCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");

        if (mapTabCell == null || "".equals(mapTabCell)) {
            mapTabCell = "814,285";
        }

        metadataCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");

        if (metadataCell == null || "".equals(metadataCell)) {
            metadataCell = "298,646";
        }

        metadataTreeCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");

        if (metadataTreeCell == null || "".equals(metadataTreeCell)) {
            metadataTreeCell = "298,324";
        }

        metadataPropCell = databaseUtilDAO.getUserPreference(loginUser, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
        if (metadataPropCell == null || "".equals(metadataPropCell)) {
            metadataPropCell = "298,317";
        }

        layoutSize = mapGridcell + "~" + mapTabCell + "~" + metadataCell + "~" + metadataTreeCell + "~" + metadataPropCell;

        response.getWriter().print(ESAPI.encoder().encodeForJavaScript(layoutSize));

        return null;
    }
}
