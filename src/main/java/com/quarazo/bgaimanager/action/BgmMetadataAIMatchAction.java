/*
 * Serves the metadata AI matching screens, where each public method handles one request. Four
 * methods run the inherited session check and return a fixed view name. The other handlers read
 * the user from the existing session, build a new BgmMetadataAIMatchHelper for that user, and pass
 * it the parsed request parameters. Most of them put the helper's result in the responseText
 * request attribute and return "responsepage". The two relationship-master handlers and
 * getConfigurationOnCategoryId instead write JSON straight to the response and return null. Apart
 * from the request and response fields inherited from ErwinAction, no state is shared between
 * calls.
 */
package com.quarazo.bgaimanager.action;

import com.ads.businessglossary.vo.AssociatedRelationship;
import com.quarazo.action.ErwinAction;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.bgaimanager.vo.BgmMetadataConfiguration;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;

import java.io.PrintWriter;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every handler reads parameters from the inherited request field. Handlers that write their own
 * output also use the inherited response field. A helper is built inside each method and is never
 * stored on the action.
 */
public class BgmMetadataAIMatchAction extends ErwinAction<Object> {

    /**
     * Each of these four constants is returned unchanged by the method of the same name, so its
     * value has to match the result name the forwarding depends on.
     */
    private static final String BGMMETADATAAIMANAGER = "bgmMetaDataAIManager";
    private static final String BGMMETADATAAICONFIGURATIONJOBPAGE = "bgmMetaDataAIConfigurationJobPage";
    private static final String BGMMETADATATABLEASSOCIATIONFINDINGS = "bgmMetaDataTableAssociationFindings";
    private static final String BGMMETADATACOLUMNASSOCIATIONFINDINGS = "bgmMetaDataColumnAssociationFindings";

    /**
     * This method will be used to forward the request to Metadata Manager Page
     *
     * @return String
     * @throws Exception
     */
    public String bgmMetaDataAIManager() throws Exception {

        // The inherited check runs before the view name is returned, so the page is reached only
        // when that check passes.
        checkSessionAndUser();
        return BGMMETADATAAIMANAGER;
    }

    /**
     * This method will be used to forward the request to AI Configuration and Job Page
     *
     * @return String
     * @throws Exception
     */
    public String bgmMetaDataAIConfigurationJobPage() throws Exception {

        checkSessionAndUser();
        return BGMMETADATAAICONFIGURATIONJOBPAGE;
    }

    /**
     * This method will be used to forward the request to Table Findings
     *
     * @return String
     * @throws Exception
     */
    public String bgmMetaDataTableAssociationFindings() throws Exception {

        checkSessionAndUser();
        return BGMMETADATATABLEASSOCIATIONFINDINGS;
    }

    /**
     * This method will be used to forward the request to Column Findings
     *
     * @return String
     * @throws Exception
     */
    public String bgmMetaDataColumnAssociationFindings() throws Exception {

        checkSessionAndUser();
        return BGMMETADATACOLUMNASSOCIATIONFINDINGS;
    }

    /**
     * get Association Job Details for bgmMetaDataAIConfigurationJobPage
     *
     * @return String
     * @throws Exception
     */
    public String getBgmMetaDataAssociationJobDetails() throws Exception {
        checkSessionAndUser();
        // getSession(false) never creates a session and returns null when there is none. The
        // handler therefore depends on the session checked on the line above, and that session
        // must hold a "userDetails" attribute.
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The helper is scoped to this request's user and is dropped when the method returns.
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        JSONObject bgmMetaDataAssociationJobDetails = aiMatchHelper.getBgmMetaDataAssociationJobDetails();
        // The JSON object is turned into text here. The "responsepage" result that follows is the
        // one every responseText handler returns.
        this.request.setAttribute("responseText", bgmMetaDataAssociationJobDetails.toString());
        return "responsepage";
    }

    /**
     * get Catalog List for Filter Combo in Findings Page
     *
     * @return String
     * @throws Exception
     */
    public String getBGMCatalogsForFilterCombo() throws Exception {

        // No inherited session check runs first, so this handler requires an existing session that
        // holds userDetails.
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        String scopeType = request.getParameter("scopeType");
        String businessAssetType = request.getParameter("businessAssetType");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        // All three parameters are passed as raw strings and are null when absent. Any parsing or
        // defaulting is left to the helper.
        this.request.setAttribute("responseText", aiMatchHelper.getBGMCatalogsForFilterCombo(scopeType, businessAssetType, sourceCatalogObjectTypeId).toString());
        return "responsepage";
    }

    /**
     * get Table Findings Details for bgmMetaDataTableAssociationFindings page
     *
     * @return String
     * @throws Exception
     */
    public String getAllAssocationsOnTableTypeId() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // This object carries every filter, paging and search value to the helper in one argument.
        // All its setters run before the helper is called.
        BgmMetadataAutoMResult requestresultObj = new BgmMetadataAutoMResult();
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        String rowCount = request.getParameter("rowCount");
        String pageSize = request.getParameter("pageSize");
        String tablePaginationCount = request.getParameter("tablePaginationCount");
        // The request uses the parameter name "defintionSearch" with that spelling, and
        // "tnamedataStewModel" is the value stored through setTermNameModel. The client has to
        // send exactly these names.
        String termNameSearch = request.getParameter("termNameSearch");
        String descriptionSearch = request.getParameter("descriptionSearch");
        String defintionSearch = request.getParameter("defintionSearch");
        String tnamedataStewModel = request.getParameter("tnamedataStewModel");
        String descdefModel = request.getParameter("descdefModel");
        String catalogModalFilterobj = request.getParameter("catalogModalFilterId");
        String relationshipDetailsId = request.getParameter("relationshipDetailId");

        // Boolean.valueOf is true only for the text "true", ignoring case. A missing checkbox
        // parameter therefore reads as unchecked, and so does "on" or "1".
        boolean isPhysicalNameChecked = Boolean.valueOf(request.getParameter("isPhysicalNameChecked"));
        boolean isLogicalNameChecked = Boolean.valueOf(request.getParameter("isLogicalNameChecked"));
        boolean isCommentsChecked = Boolean.valueOf(request.getParameter("isCommentsChecked"));
        boolean isDefinitionChecked = Boolean.valueOf(request.getParameter("isDefinitionChecked"));
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value. Both
        // threshold bounds are therefore required. Any failure happens here, before the helper
        // does any work.
        int thresholdRankRangeMax = Integer.parseInt(request.getParameter("thresholdRankRangeMax"));
        int thresholdRankRangeMin = Integer.parseInt(request.getParameter("thresholdRankRangeMin"));
        // These two IDs are optional: an empty value reported by ApplicationUtil.isNullOrEmpty
        // becomes 0, while "12" becomes 12. The request names are "catalogModalFilterId" and the
        // singular "relationshipDetailId".
        int catalogModalFilterId = ApplicationUtil.isNullOrEmpty(catalogModalFilterobj, true) ? 0 : Integer.parseInt(catalogModalFilterobj);
        int relationshipDetailId = ApplicationUtil.isNullOrEmpty(relationshipDetailsId, true) ? 0 : Integer.parseInt(relationshipDetailsId);

        requestresultObj.setCatalogModalFilterId(catalogModalFilterId);
        requestresultObj.setRelationshipDetailsId(relationshipDetailId);
        // Target, source and catalog type IDs, rowCount, pageSize and tablePaginationCount are
        // parsed without a default. Omitting any of them aborts the request with
        // NumberFormatException.
        requestresultObj.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
        requestresultObj.setSourceObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        requestresultObj.setSourceCatalogObjectTypeId(Integer.parseInt(sourceCatalogObjectTypeId));
        requestresultObj.setRowCount((Integer.parseInt(rowCount)));
        requestresultObj.setPageSize((Integer.parseInt(pageSize)));
        requestresultObj.setTablePaginationCount((Integer.parseInt(tablePaginationCount)));
        requestresultObj.setTermNameSearch(termNameSearch);
        requestresultObj.setTermNameModel(tnamedataStewModel);
        requestresultObj.setDescriptionSearch(descriptionSearch);
        requestresultObj.setDescdefModel(descdefModel);
        requestresultObj.setDefintionSearch(defintionSearch);
        requestresultObj.setPhysicalNameChecked(isPhysicalNameChecked);
        requestresultObj.setLogicalNameChecked(isLogicalNameChecked);
        requestresultObj.setCommentsChecked(isCommentsChecked);
        requestresultObj.setDefinitionChecked(isDefinitionChecked);
        requestresultObj.setThresholdRankRangeMax(thresholdRankRangeMax);
        requestresultObj.setThresholdRankRangeMin(thresholdRankRangeMin);

        // The helper returns a JSONObject for the table findings page. Its text becomes the
        // response body through responseText.
        JSONObject customNodes = aiMatchHelper.getAllAssocationsOnTableTypeId(requestresultObj);
        this.request.setAttribute("responseText", customNodes.toString());
        return "responsepage";
    }

    /**
     * get Column Findings Details for bgmMetaDataColumnAssociationFindings page
     *
     * @return String
     * @throws Exception
     */
    public String getAllAssocationsOnColumnTypeId() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // This mirrors the table findings handler. The differences are columnPaginationCount in
        // place of tablePaginationCount, a required matchType, and two extra flags.
        BgmMetadataAutoMResult requestresultObj = new BgmMetadataAutoMResult();
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
        String sourceCatalogObjectTypeId = request.getParameter("sourceCatalogObjectTypeId");
        String termNameSearch = request.getParameter("termNameSearch");
        String descriptionSearch = request.getParameter("descriptionSearch");
        String defintionSearch = request.getParameter("defintionSearch");
        String tnamedataStewModel = request.getParameter("tnamedataStewModel");
        String descdefModel = request.getParameter("descdefModel");
        // matchType is parsed with Integer.parseInt further down, so it must be numeric.
        // isAssociationEnable and isSDIEnable are only read as booleans.
        String matchType = request.getParameter("matchType");
        String isAssociationEnable = request.getParameter("isAssociationEnable");
        String isSDIEnable = request.getParameter("isSDIEnable");
        String catalogModalFilterobj = request.getParameter("catalogModalFilterId");
        String relationshipDetailsId = request.getParameter("relationshipDetailId");

        String rowCount = request.getParameter("rowCount");
        String pageSize = request.getParameter("pageSize");
        String columnPaginationCount = request.getParameter("columnPaginationCount");

        boolean isPhysicalNameChecked = Boolean.valueOf(request.getParameter("isPhysicalNameChecked"));
        boolean isLogicalNameChecked = Boolean.valueOf(request.getParameter("isLogicalNameChecked"));
        boolean isCommentsChecked = Boolean.valueOf(request.getParameter("isCommentsChecked"));
        boolean isDefinitionChecked = Boolean.valueOf(request.getParameter("isDefinitionChecked"));
        int thresholdRankRangeMax = Integer.parseInt(request.getParameter("thresholdRankRangeMax"));
        int thresholdRankRangeMin = Integer.parseInt(request.getParameter("thresholdRankRangeMin"));

        requestresultObj.setPhysicalNameChecked(isPhysicalNameChecked);
        requestresultObj.setLogicalNameChecked(isLogicalNameChecked);
        requestresultObj.setCommentsChecked(isCommentsChecked);
        requestresultObj.setDefinitionChecked(isDefinitionChecked);
        requestresultObj.setThresholdRankRangeMax(thresholdRankRangeMax);
        requestresultObj.setThresholdRankRangeMin(thresholdRankRangeMin);
        requestresultObj.setTargetObjectTypeId(Integer.parseInt(targetObjectTypeId));
        requestresultObj.setSourceObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        requestresultObj.setSourceCatalogObjectTypeId(Integer.parseInt(sourceCatalogObjectTypeId));
        // Boolean.parseBoolean treats null and any text other than "true" (ignoring case) as
        // false. A missing flag therefore disables that option.
        requestresultObj.setIsAssociationEnable(Boolean.parseBoolean(isAssociationEnable));
        requestresultObj.setIsSDIEnable(Boolean.parseBoolean(isSDIEnable));
        requestresultObj.setMatchType(Integer.parseInt(matchType));

        requestresultObj.setRowCount((Integer.parseInt(rowCount)));
        requestresultObj.setPageSize((Integer.parseInt(pageSize)));
        // The column page is paged by columnPaginationCount. The table pagination field is left at
        // whatever the new result object holds by default.
        requestresultObj.setColumnPaginationCount((Integer.parseInt(columnPaginationCount)));

        requestresultObj.setTermNameSearch(termNameSearch);
        requestresultObj.setTermNameModel(tnamedataStewModel);
        requestresultObj.setDescriptionSearch(descriptionSearch);
        requestresultObj.setDescdefModel(descdefModel);
        requestresultObj.setDefintionSearch(defintionSearch);

        // An empty filter or relationship ID defaults to 0, as in the table handler. For example,
        // a missing relationshipDetailId sets 0 on the object.
        int catalogModalFilterId = ApplicationUtil.isNullOrEmpty(catalogModalFilterobj, true) ? 0 : Integer.parseInt(catalogModalFilterobj);
        int relationshipDetailId = ApplicationUtil.isNullOrEmpty(relationshipDetailsId, true) ? 0 : Integer.parseInt(relationshipDetailsId);

        requestresultObj.setCatalogModalFilterId(catalogModalFilterId);
        requestresultObj.setRelationshipDetailsId(relationshipDetailId);
        JSONObject customNodes = aiMatchHelper.getAllAssocationsOnColumnTypeId(requestresultObj);
        this.request.setAttribute("responseText", customNodes.toString());
        return "responsepage";
    }

    /**
     * get relationship Master List for Tables
     *
     * @return String
     * @throws Exception
     */
    public String getRelationshipMasterOnTableObjectTypeId() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        // targetObjectTypeId is required; a missing or non-numeric value throws before the helper
        // is called.
        List<AssociatedRelationship> relationshipMasterList = aiMatchHelper.getRelationshipMasterOnTableObjectTypeId(Integer.parseInt(targetObjectTypeId));
        // Try-with-resources closes the response writer after the JSON is printed, so nothing more
        // can be written to this response.
        try (PrintWriter printWriterObj = this.response.getWriter()) {
            this.response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();
            // Field visibility ANY makes this Jackson mapper serialize each AssociatedRelationship
            // from its fields, private ones included, rather than only through getters.
            mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
            printWriterObj.print(mapper.writeValueAsString(relationshipMasterList));
        }
        // Returning null tells the caller there is no view to forward to, because the body has
        // already been written.
        return null;
    }

    /**
     * get relationship Master List for Columns
     *
     * @return String
     * @throws Exception
     */
    public String getRelationshipMasterOnColumnObjectTypeId() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");

        // The column variant needs both the target and source type IDs as integers. Either one
        // missing throws NumberFormatException before any output is written.
        List<AssociatedRelationship> relationshipMasterList = aiMatchHelper.getRelationshipMasterOnColumnObjectTypeId(Integer.parseInt(targetObjectTypeId), Integer.parseInt(sourceObjectTypeId));
        try (PrintWriter printWriterObj = this.response.getWriter()) {
            this.response.setContentType("application/json");
            ObjectMapper mapper = new ObjectMapper();
            mapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
            printWriterObj.print(mapper.writeValueAsString(relationshipMasterList));
        }
        return null;
    }

    /**
     * Insert AI Match configuration
     *
     * @return String
     * @throws Exception
     */
    public String insertBgmMetaDataAIMatchConfig() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // The "jsonObj" parameter must hold the text of a JSON array. For example "[{...},{...}]"
        // parses, but a single object "{...}" makes the JSONArray constructor throw.
        String addExtendedValues = request.getParameter("jsonObj");
        JSONArray reqstkeyValArray = new JSONArray(addExtendedValues);
        // The helper's return value is stored as it is, without toString, so the page renders
        // whatever that value's own text form is.
        this.request.setAttribute("responseText", aiMatchHelper.insertBgmMetaDataAIMatchConfig(reqstkeyValArray));
        return "responsepage";

    }

    /**
     * Insert association items
     *
     * @return String
     * @throws Exception
     */
    public String insertBTAssociationItems() throws Exception {
        checkSessionAndUser();
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);

        // The items come from the "jobConfigJSON" parameter, which must also be JSON array text
        // for this constructor to succeed.
        String assocationObjects = request.getParameter("jobConfigJSON");
        JSONArray reqstkeyValArray = new JSONArray(assocationObjects);
        this.request.setAttribute("responseText", aiMatchHelper.insertBTAssociationItems(reqstkeyValArray));

        return "responsepage";
    }

    /**
     * get Associated Items for Catalog Objects under Metadata Manager page (Table/Column)
     *
     * @return String
     * @throws Exception
     */
    public String getAssociatedItems() throws Exception {

        // This handler also skips the inherited session check and relies on an existing session
        // holding userDetails.
        HttpSession session = this.request.getSession(false);
        // Both IDs go through ApplicationUtil.parseInt rather than Integer.parseInt, so how bad
        // input is handled depends on that utility.
        int sourceObjectId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        int sourceObjectTypeId = ApplicationUtil.parseInt(request.getParameter("sourceObjectTypeId"));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        this.request.setAttribute("responseText", aiMatchHelper.getAssociatedItems(sourceObjectId, sourceObjectTypeId));
        return "responsepage";
    }

    /**
     * get Systems and Environment for a Catalog Object under Metadata Manager Page
     *
     * @return String
     * @throws Exception
     */
    public String loadSystemsAndEnvironments() throws Exception {

        HttpSession session = this.request.getSession(false);
        int sourceObjectId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        // matchType stays a string here and is handed to the helper unparsed.
        String matchType = request.getParameter("matchType");
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        this.request.setAttribute("responseText", aiMatchHelper.loadSystemsAndEnvironments(sourceObjectId, matchType));

        return "responsepage";
    }

    /**
     * get Metadata Configuration List for a Source Id
     *
     * @return String
     * @throws Exception
     */
    public String getConfigurationOnCategoryId() throws Exception {
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        int sourceObjectId = ApplicationUtil.parseInt(request.getParameter("sourceObjectId"));
        String matchType = request.getParameter("matchType");
        BgmMetadataAIMatchHelper bgmAiHelper = new BgmMetadataAIMatchHelper(userDetails);
        List<BgmMetadataConfiguration> metaDataConfigList = bgmAiHelper.getConfigurationOnCategoryId(sourceObjectId, matchType);
        // The writer is not closed here, and the body is whatever the list's toString produces.
        // The JSON shape therefore depends on how BgmMetadataConfiguration renders itself as text.
        PrintWriter printWriterObj = this.response.getWriter();
        this.response.setContentType("application/json");
        printWriterObj.print(metaDataConfigList.toString());
        // A null result means no view follows, because the list text has already been printed to
        // the response.
        return null;
    }

    /**
     * get All Previous Assocations Details for Terms
     *
     * @return String
     * @throws Exception
     */
    public String getPreviousAssocationsForTerms() throws Exception {

        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // The "scopeType" parameter is used as the target object type ID. Both it and
        // "relationshipDetailId" must be numeric, or Integer.parseInt throws.
        String targetObjectTypeId = request.getParameter("scopeType");
        String relationshipId = request.getParameter("relationshipDetailId");
        // termIds and targetIds are passed to the helper as raw strings; any splitting of these
        // lists happens in the helper.
        String termIds = request.getParameter("termIds");
        String targetIds = request.getParameter("targetIds");
        // The helper's result is converted to text with toString before it is stored in
        // responseText.
        this.request.setAttribute("responseText", aiMatchHelper.getPreviousAssocationsForTerms(Integer.parseInt(targetObjectTypeId), Integer.parseInt(relationshipId), termIds, targetIds).toString());
        return "responsepage";
    }

    /**
     * get Business Asset Type List by Catalog Object Type Id
     *
     * @return String
     * @throws Exception
     */
    public String getBussinessAssetTypeList() throws Exception {

        // The target object type ID is passed to the helper as an unparsed string, so a missing
        // parameter reaches the helper as null.
        String targetObjectTypeId = request.getParameter("targetObjectTypeId");
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        this.request.setAttribute("responseText", aiMatchHelper.getBussinessAssetTypeList(targetObjectTypeId));
        return "responsepage";

    }

    /**
     * get SDI Enable Status by Object Type
     *
     * @return String
     */
    public String getSDIEnableStatusByObjectTypeId() {
        String objectTypeId = request.getParameter("objectTypeId");
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // The SDI status is looked up by the helper from the raw objectTypeId string, and its
        // answer is the response text.
        this.request.setAttribute("responseText", aiMatchHelper.getisSDIEnableByObjectTypeID(objectTypeId));
        return "responsepage";
    }

    /**
     * Enable SDI by Object TypeId
     *
     * @return String
     */
    public String enableSDIStatusByObjectTypeId() {
        String objectTypeId = request.getParameter("objectTypeId");
        HttpSession session = this.request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BgmMetadataAIMatchHelper aiMatchHelper = new BgmMetadataAIMatchHelper(userDetails);
        // The helper makes the SDI change for the given object type. Its return value becomes the
        // response text the client reads for the result.
        this.request.setAttribute("responseText", aiMatchHelper.enableSDIByObjectTypeID(objectTypeId));
        return "responsepage";
    }
}
