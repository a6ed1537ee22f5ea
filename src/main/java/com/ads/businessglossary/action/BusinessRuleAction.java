/*
 * Handles web requests for glossary business rules: creating, updating and deleting them, changing
 * steward, status and criticality, loading form and grid views, checking for duplicate names,
 * exporting a spreadsheet and listing the policies that use a rule. Most write handlers copy the
 * bound model into a fresh BusinessRuleForm, adjust it from request parameters and hand it to
 * BusinessRuleHelper, with KeyValueHelper, DataStewardHelper and WorkflowNodeHelper for follow-up
 * steps. Results reach the client in three ways: a colon-separated or SUCCESS/FAILURE responseText
 * for the "responsepage" result, request attributes for the form and grid views, or JSON or
 * workbook bytes written straight to the response with a null result.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessRuleAction extends ErwinAction<BusinessRuleForm> {


    /**
     * Result name of the rule form view; loadNewBusinessRule returns it after filling the form
     * attributes.
     */
    private static final String BUSINESSGLOSSARYRULEFORM = "businessRuleForm";
    /**
     * Result name of the grid view, shared by the three grid loaders, which all set
     * businessRulesList before returning it.
     */
    private static final String BUSINESSRULESGRID = "businessRulesGrid";


    /**
     * The logger for this action
     */
    private static final Logger logger = LogManager
            .getLogger(BusinessRuleAction.class);

    /**
     * Creates a rule, stores its key-values and data-governance users, and answers
     * "success:message:id:catalogPath". For example, a full success for new id 42 gives
     * "true:<message>:42:<path>", while a failed save leaves id at -1. The dataGovernance
     * parameter must parse as a JSON array; it is parsed before anything is saved, so malformed
     * input throws before any write.
     */
    public String saveBusinessRule() throws Exception {
        // getSession(false) never creates a session, so the caller must already have one holding
        // userDetails.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        String catalogPath = "";
        int id = -1;
        BusinessRuleForm businessRule = new BusinessRuleForm();
        // BeanUtils copies the bound model into a separate form instance, which the helper then
        // receives.
        BeanUtils.copyProperties(businessRule, model);
        String dataStewardsString = request.getParameter("dataGovernance");
        JSONArray dataStewards = new JSONArray(dataStewardsString);
        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ruleHelper.setUserDetails(userDetails);
        // When the form has no SDI association list, one is built from its sdiValuesJSON string,
        // so the helper always gets associations as a list.
        if (businessRule.getSdiAssociationsList() == null || businessRule.getSdiAssociationsList().isEmpty()) {
            businessRule.setSdiAssociationsList(new SDIHelper(userDetails).getSDIListByJSONString(businessRule.getSdiValuesJSON()));
        }
        RequestStatus reqStatus = ruleHelper.saveBusinessRule(businessRule);
        // The status's user object carries the new rule id; the hierarchy lookup supplies the
        // catalog path for the reply and is skipped when no id came back.
        BusinessRuleForm resultRule = reqStatus.getUserObject() == null ? null : ruleHelper.getBusinessRuleHierarchy((Integer) reqStatus.getUserObject());
        if (resultRule != null) {
            catalogPath = resultRule.getRuleHierarchy();
        }
        if (reqStatus.isRequestSuccess()) {
            id = (Integer) reqStatus.getUserObject();
            String keyValuesJSON = model.getKeyValuesJSON();
            // Key-values are written only for non-empty JSON that is not an empty array. Their
            // status replaces the save status, so a key-value failure skips the steward step and
            // becomes the reported result.
            if (!StringUtils.isEmpty(keyValuesJSON) && !("[]".equals(keyValuesJSON))) {
                KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
                reqStatus = kvHelper.updateOrInsertKeyValues(id + "", AMMObjectTypes.BGM_RULE_ID, keyValuesJSON, userDetails.getUserId());
            }
            // With no key-values sent, this still holds the save status, so stewards are assigned
            // after a plain successful save.
            if (reqStatus.isRequestSuccess()) {
                List<Integer> ids = new ArrayList<>();
                ids.add((Integer) id);
                // The one new id goes in a list because the steward helper takes a list of ids
                // plus one object type, here the rule type parsed to an int.
                RequestStatus dgReqStatus = new DataStewardHelper().updateDataGovernanceWithUsers(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), dataStewards);
                // A steward failure turns the overall reply into a failure even though the rule
                // itself was stored.
                if (!dgReqStatus.isRequestSuccess()) {
                    reqStatus.setStatusMessage("Failed To  Assign Users");
                    reqStatus.setRequestSuccess(false);
                }
            }
        }
        request.setAttribute("responseText", reqStatus.isRequestSuccess()
                + ":" + reqStatus.getStatusMessage() + ":" + id + ":" + catalogPath);
        return "responsepage";
    }

    /**
     * Updates the rule whose id is in the form, then refreshes governance users, workflow status
     * and key-values, answering "success:userObject:message". Every follow-up step runs only when
     * the rule update itself succeeded.
     */
    public String updateBusinessRule() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");

        BusinessRuleForm businessRule = new BusinessRuleForm();
        BeanUtils.copyProperties(businessRule, model);

        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ruleHelper.setUserDetails(userDetails);
        if (businessRule.getSdiAssociationsList() == null || businessRule.getSdiAssociationsList().isEmpty()) {
            businessRule.setSdiAssociationsList(new SDIHelper(userDetails).getSDIListByJSONString(businessRule.getSdiValuesJSON()));
        }
        RequestStatus reqStatus = ruleHelper.updateBusinessRule(businessRule);

        if (reqStatus.isRequestSuccess()) {
            // Parsed only on the success path, so a malformed dataGovernance value throws here
            // after the rule is already updated.
            String dataStewardsString = request.getParameter("dataGovernance");
            JSONArray dataStewards = new JSONArray(dataStewardsString);
            List<Integer> ids = new ArrayList<>();
            ids.add((int) businessRule.getId());
            RequestStatus dgReqStatus = new DataStewardHelper().updateDataGovernanceWithUsers(ids, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), dataStewards);
            if (!dgReqStatus.isRequestSuccess()) {
                reqStatus.setStatusMessage("Failed To Update Data Governance");
                reqStatus.setRequestSuccess(false);
            }
            String fromFlag = request.getParameter("from");


            // Edits made from the pending-objects screen leave the workflow entry alone; any other
            // source asks the workflow helper to delete this rule's status for the UPDATED action.
            if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
                WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                workFlowNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(businessRule.getId()), ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.UPDATED);
            }

            String keyValuesJSON = model.getKeyValuesJSON();

            if (!StringUtils.isEmpty(keyValuesJSON) && !("[]".equals(keyValuesJSON))) {
                KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
                RequestStatus kvReqStatus = kvHelper.updateOrInsertKeyValues(businessRule.getId() + "", AMMObjectTypes.BGM_RULE_ID, keyValuesJSON, userDetails.getUserId());
                // The key-value status replaces the overall one only while that is still
                // successful, so an earlier governance failure is not hidden by a successful
                // key-value write.
                if (reqStatus.isRequestSuccess()) {
                    reqStatus = kvReqStatus;
                }
            }
        }
        request.setAttribute("responseText", reqStatus.isRequestSuccess()
                + ":" + reqStatus.getUserObject() + ":"
                + reqStatus.getStatusMessage());
        return "responsepage";
    }

    /**
     * Deletes the rule named by businessRuleId and answers "success:id:message:catalogPath". The
     * catalog path is read before the delete call, while the rule still exists. A missing or
     * non-numeric id makes Integer.parseInt throw before anything is deleted.
     */
    public String deleteBusinessRule() throws Exception {
        String businessRuleId = request.getParameter("businessRuleId");
        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        BusinessRuleForm resultRule = ruleHelper.getBusinessRuleHierarchy(Integer.parseInt(businessRuleId));
        String catalogPath = "";
        if (resultRule != null) {
            catalogPath = resultRule.getRuleHierarchy();
        }
        RequestStatus reqStatus = ruleHelper.deleteBusinessRule(Integer
                .parseInt(businessRuleId));
        request.setAttribute("responseText", reqStatus.isRequestSuccess() + ":"
                + businessRuleId + ":" + reqStatus.getStatusMessage() + ":" + catalogPath);
        return "responsepage";
    }

    /**
     * Fills the request attributes for the rule form. In view or edit mode the stored rule is
     * loaded and the validation JSON covers five fields (name, definition, description, notes,
     * objective); any other mode gets only name and definition. In both, name is the only
     * mandatory field, capped at 500 characters against 4000 for the rest.
     */
    public String loadNewBusinessRule() throws Exception {
        String formMode = request.getParameter("formMode");
        String businessRuleId = request.getParameter("businessRuleId");
        String isSdiEnabled = request.getParameter("sdiStatus");
        request.setAttribute("SDIenabled", isSdiEnabled);

        String validation = "";

        // equalsIgnoreCase returns false for a null argument, so a missing formMode falls into the
        // second branch, and businessRuleId is only parsed in view or edit mode.
        if ("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode)) {
            BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
            BusinessRuleForm businessRule = ruleHelper.getBusinessRule(Integer.parseInt(businessRuleId));
            request.setAttribute("businessRule", businessRule);
            validation = "{   \"name\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   },   \"description\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 3,     \"order\": 3,     \"fieldLength\": 4000   },   \"notes\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 4,     \"order\": 4,     \"fieldLength\": 4000   },   \"objective\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 5,     \"order\": 5,     \"fieldLength\": 4000   }  }";
        } else {
            validation = "{   \"name\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": true,     \"fieldType\": \"string\",     \"processingOrder\": 1,     \"order\": 1,     \"fieldLength\": 500   },   \"definition\": {     \"regularExpression\": \"\",     \"defaultValue\": \"\",     \"uiType\": \"TEXTBOX\",     \"systemBased\": true,     \"mandatory\": false,     \"fieldType\": \"string\",     \"processingOrder\": 2,     \"order\": 2,     \"fieldLength\": 4000   }}";
        }

        // The SDI classifications are exposed twice: as the map itself and as JSON text produced
        // by Jackson.
        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();

        request.setAttribute("sdiClassificationMap", sdiClassificationMap);
        request.setAttribute("sdiClassificationJSON", new ObjectMapper().writeValueAsString(sdiClassificationMap));

        // The CRITICALITY preference is passed on unchanged as isCriticalityEnabled.
        String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY");


        request.setAttribute("formMode", formMode);
        request.setAttribute("isCriticalityEnabled", isCriticalityEnabled);
        request.setAttribute("validation", validation);
        return BUSINESSGLOSSARYRULEFORM;
    }

    /**
     * Writes the JSON for a new rule in the catalog given by catalogId, which must be numeric. The
     * body is written directly, so null is returned in place of a result name.
     */
    public String newBusinessRule() throws Exception {
        int categoryId = Integer.parseInt(request.getParameter("catalogId"));
        String sdiStatus = request.getParameter("sdiStatus");
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
        JSONObject jsonObject = businessRuleHelper.getNewBusinessRuleJSONObject(categoryId, sdiStatus);
        response.setContentType("text/json");
        response.getWriter().write(jsonObject.toString());
        return null;
    }

    /**
     * Writes the JSON for an existing rule, built from its id, the form mode and the SDI status;
     * businessRuleId must be numeric.
     */
    public String viewBusinessRuleDetails() throws Exception {
        String formMode = request.getParameter("formMode");
        String businessRuleId = request.getParameter("businessRuleId");
        String isSdiEnabled = request.getParameter("sdiStatus");
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
        JSONObject jsonObject = businessRuleHelper.getViewBusinessRuleJSONObject(Integer.parseInt(businessRuleId), formMode, isSdiEnabled);
        response.setContentType("text/json");
        response.getWriter().write(jsonObject.toString());
        return null;
    }

    /**
     * Loads one page of rules for the grid. Catalog -1 uses the paged criteria query with an
     * optional view; any other catalog uses the hierarchy query.
     */
    public String loadBusinessRulesGrid() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");

        request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(
                userDetails);
        // The literal "undefined" maps to catalog -1; a missing catalogId stays null and
        // Integer.parseInt throws on it further down.
        String catalogId = "undefined".equals(request
                .getParameter("catalogId")) ? "-1" : request
                .getParameter("catalogId");
        Integer viewId = null;
        if (request.getParameter("viewId") != null
                && !request.getParameter("viewId").isEmpty()) {
            viewId = Integer.parseInt(request.getParameter("viewId"));
        }
        String selectedLetter = request.getParameter("SelectedLetter");
        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");
        // A missing or empty pageSize becomes 0 and then 50, so "" gives 50 and "25" gives 25; a
        // missing or empty rowCount becomes 0.
        int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
        long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0;

        pageSize = (pageSize == 0) ? 50 : pageSize;
        List<BusinessRuleForm> businessRulesList = null;

        String criteria = request.getParameter("searchCriteria");
        JSONObject searchCriteria = null;

        if (criteria != null) {
            searchCriteria = new JSONObject(criteria);
        } else {
            searchCriteria = new JSONObject();
        }
        // The letter filter and paging values are written into the criteria JSON, overriding any
        // keys of the same name the client sent.
        searchCriteria.put("SelectedLetter", selectedLetter);
        searchCriteria.put("pageSize", pageSize);
        searchCriteria.put("rowCount", rowCount);
        searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
        JSONObject loadingOptions = new JSONObject();
        // Boolean.valueOf yields false for null, so compact view is on only for "true" in any
        // case; loadKeyValues defaults to true when absent.
        loadingOptions.put("compactview", Boolean.valueOf(request.getParameter("compactview")).booleanValue());
        if (request.getParameter("loadKeyValues") == null) {
            loadingOptions.put("loadKeyValues", true);
        } else {
            loadingOptions.put("loadKeyValues", Boolean.valueOf(request.getParameter("loadKeyValues")).booleanValue());
        }
        // loadCatalogOwnObjects is parsed by ApplicationUtil.parseInt with 1 passed as the second
        // argument.
        loadingOptions.put("loadCatalogOwnObjects", ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"),1));

        // Only the -1 branch passes viewId and the explicit paging arguments; the hierarchy query
        // receives pageSize and rowCount only through the criteria JSON.
        if ("-1".equals(catalogId)) {
            businessRulesList = businessRuleHelper.getBusinessRulesWithCriteria(viewId,
                    Integer.parseInt(catalogId), pageSize, rowCount, searchCriteria, loadingOptions);
        } else {
            businessRulesList = businessRuleHelper
                    .getAllHierarchyBusinessRules(Integer.parseInt(catalogId), searchCriteria, loadingOptions);
        }
        request.setAttribute("businessRulesList", businessRulesList);
        // rowCount is returned to the view exactly as it was received.
        request.setAttribute("rowCount", rowCount);
        return BUSINESSRULESGRID;
    }

    /**
     * Sets the steward of rule businessRuleId to stewardValue and answers SUCCESS or FAILURE. On
     * success, workflow status is cleared the same way as in updateBusinessRule.
     */
    public String updateDataSteward() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        String ruleId = request.getParameter("businessRuleId");
        BusinessRuleForm businessRule = new BusinessRuleForm();
        BeanUtils.copyProperties(businessRule, model);
        businessRule.setId(Integer.parseInt(ruleId));
        businessRule.setDataSteward(request.getParameter("stewardValue"));
        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ruleHelper.setUserDetails(userDetails);
        RequestStatus requestStatus = ruleHelper.updateDataSteward(businessRule);
        if (requestStatus.isRequestSuccess()) {

            String fromFlag = request.getParameter("from");
            if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
                WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                workFlowNodeHelper.deleteWorkFlowStatus(ApplicationUtil.parseInt(businessRule.getId()), ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.UPDATED);
            }
        }

        if (requestStatus.isRequestSuccess())
            request.setAttribute("responseText", "SUCCESS");
        else
            request.setAttribute("responseText", "FAILURE");
        return "responsepage";
    }

    /**
     * Writes the data-steward master entries, fetched keyed by "ID", as a JSON object.
     */
    public String viewBusinessRuleDataSteward() throws Exception {
        LinkedHashMap<String, String> bgmRuleDataStewardshm = null;
        bgmRuleDataStewardshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID"); // DATA STEWARD
        JSONObject json = new JSONObject(bgmRuleDataStewardshm);
        response.getWriter().write(json.toString());
        return null;
    }

    /**
     * Writes the term status master entries, fetched keyed by "ID", as a JSON object.
     */
    public String viewBusinessRuleStatus() throws Exception {
        LinkedHashMap<String, String> bgmTermStatushm = null;
        bgmTermStatushm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID"); // STATUS
        JSONObject json = new JSONObject(bgmTermStatushm);
        response.getWriter().write(json.toString());
        return null;
    }

    /**
     * Sets the status of rule businessRuleId to statusValue and answers SUCCESS or FAILURE; unlike
     * the steward update, it leaves workflow status untouched.
     */
    public String updateBusinessRuleStatus() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        BusinessRuleForm businessRule = new BusinessRuleForm();
        BeanUtils.copyProperties(businessRule, model);
        businessRule.setId(Integer.parseInt(request.getParameter("businessRuleId")));
        businessRule.setStatus(request.getParameter("statusValue"));
        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ruleHelper.setUserDetails(userDetails);
        RequestStatus requestStatus = ruleHelper.updateBusinessRuleStatus(businessRule);
        if (requestStatus.isRequestSuccess())
            request.setAttribute("responseText", "SUCCESS");
        else request.setAttribute("responseText", "FAILURE");
        return "responsepage";
    }

    /**
     * Writes the criticality master entries, fetched keyed by "ID", as a JSON object.
     */
    public String viewBusRuleCriticality() throws Exception {
        LinkedHashMap<String, String> bgmRuleCriticality = null;
        bgmRuleCriticality = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY, "ID"); // CRITICALITY
        JSONObject json = new JSONObject(bgmRuleCriticality);
        response.getWriter().write(json.toString());
        return null;
    }

    /**
     * Sets the criticality of rule businessRuleId and answers SUCCESS or FAILURE; the new value is
     * read from the statusValue parameter.
     */
    public String updateBusRuleCriticality() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        String ruleId = request.getParameter("businessRuleId");
        BusinessRuleForm businessRule = new BusinessRuleForm();
        BeanUtils.copyProperties(businessRule, model);
        businessRule.setId(Integer.parseInt(ruleId));
        businessRule.setCriticality(request.getParameter("statusValue"));

        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ruleHelper.setUserDetails(userDetails);

        RequestStatus requestStatus = ruleHelper.updateBusinessRuleCriticality(businessRule);
        if (requestStatus.isRequestSuccess())
            request.setAttribute("responseText", "SUCCESS");
        else request.setAttribute("responseText", "FAILURE");
        return "responsepage";
    }

    /**
     * Loads every rule under the catalog's hierarchy, with no paging or criteria, and sets
     * gridFlag so the shared grid view can tell this listing apart.
     */
    public String loadBusinessRulesAssociationGrid() throws Exception {
        String catalogId = "undefined".equals(request
                .getParameter("catalogId")) ? "-1" : request
                .getParameter("catalogId");
        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        List<BusinessRuleForm> businessRulesList = ruleHelper
                .getAllHierarchyBusinessRules(Integer.parseInt(catalogId));
        request.setAttribute("businessRulesList", businessRulesList);
        request.setAttribute("gridFlag", "BusinessRulesAssociationGrid");
        return BUSINESSRULESGRID;
    }

    /**
     * Loads a page of rules across all catalogs, always calling the criteria query with catalog
     * -1; unlike loadBusinessRulesGrid it sends no loadCatalogOwnObjects option.
     */
    public String loadAllBusinessRulesGrid() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        Integer viewId = null;
        if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty()) {
            viewId = Integer.parseInt(request.getParameter("viewId"));
        }
        String selectedLetter = request.getParameter("SelectedLetter");

        if (!Objects.isNull(selectedLetter)) {
            // Each single quote is doubled before the letter enters the criteria, so "O'B" becomes
            // "O''B".
            selectedLetter = selectedLetter.replaceAll("'", "''");
        }

        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");

        int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
        long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0;
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(userDetails);
        // As in loadBusinessRulesGrid, a page size of 0 becomes 50.
        pageSize = (pageSize == 0) ? 50 : pageSize;
        List<BusinessRuleForm> businessRulesList = null;


        String criteria = request.getParameter("searchCriteria");
        JSONObject searchCriteria = null;

        if (criteria != null) {
            searchCriteria = new JSONObject(criteria);
        } else {
            searchCriteria = new JSONObject();
        }
        searchCriteria.put("SelectedLetter", selectedLetter);
        searchCriteria.put("pageSize", pageSize);
        searchCriteria.put("rowCount", rowCount);
        searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
        JSONObject loadingOptions = new JSONObject();
        loadingOptions.put("compactview", Boolean.valueOf(request.getParameter("compactview")).booleanValue());
        if (request.getParameter("loadKeyValues") == null) {
            loadingOptions.put("loadKeyValues", true);
        } else {
            loadingOptions.put("loadKeyValues", Boolean.valueOf(request.getParameter("loadKeyValues")).booleanValue());
        }

        businessRulesList = businessRuleHelper.getBusinessRulesWithCriteria(viewId,
                -1, pageSize, rowCount, searchCriteria, loadingOptions);
        request.setAttribute("businessRulesList", businessRulesList);
        request.setAttribute("rowCount", rowCount);
        return BUSINESSRULESGRID;
    }

    /**
     * Answers "true" only when the helper returns a non-null, successful status; a null status or
     * a failure gives "false". The businessRuleId parameter is passed as the third argument.
     */
    public String isBusinessRuleExists() throws Exception {

        String name = request.getParameter("name");
        String categoryId = request.getParameter("categoryId");
        String businessPolicyId = request.getParameter("businessRuleId");
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper();
        RequestStatus result = businessRuleHelper.isBusinessRuleExists(categoryId, name, businessPolicyId);

        if (result != null && result.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }

    /**
     * Builds a workbook of rules across all catalogs (-1) from the JSON in the criteria parameter,
     * which must be present and valid, and streams it as an xlsx attachment.
     */
    public String downloadBusRuleOnAlphabetical() throws Exception {

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session
                .getAttribute("userDetails");
        JSONObject criteria = new JSONObject(request.getParameter("criteria"));
        criteria.put("dgGroupId", request.getParameter("dgGroupId"));
        JSONObject loadingOptions = new JSONObject();
        try {
            loadingOptions.put("loadKeyValues", true);
        } catch (Exception e) {
            logger.debug("Exception Occured in downloadBusRuleOnAlphabetical ", e);

        }

        Integer viewId = null;

        // An absent viewId or "-1" leaves viewId null, so the export runs without a view.
        if (criteria.has("viewId") && !criteria.getString("viewId").equals("-1")) {
            viewId = Integer.parseInt(criteria.getString("viewId"));
        }
        /* viewId is passed separately, so drop it from the criteria json */
        if (criteria.has("viewId")) {
            // The key is removed whenever it exists, including "-1", so the criteria JSON never
            // carries it.
            criteria.remove("viewId");
        }
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(userDetails);

        // Content type and header are set only after the workbook is built, so a failure while
        // building throws before they are set.
        Workbook wb = businessRuleHelper.downloadBusRuleOnAlphabetical(viewId, -1, criteria, loadingOptions);
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Rule_Report.xlsx");
        wb.write(response.getOutputStream());
        return null;

    }

    /**
     * Writes a JSON array of the policies that use the rule whose id arrives as nodeId, which must
     * be numeric.
     */
    public String getRuleUsedPolicies() throws Exception {

        int ruleId = Integer.parseInt(request.getParameter("nodeId"));

        BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
        ObjectMapper objMapper = new ObjectMapper();
        List<BusinessPolicyForm> ruleUsedPolicy = ruleHelper.getRuleUsedPolicies(ruleId);
        // Jackson serializes the policy list, and the text is parsed again into an org.json array
        // before being written out.
        String ruleUsedPoliciesStr = objMapper.writeValueAsString(ruleUsedPolicy);
        JSONArray jsonObj = new JSONArray(ruleUsedPoliciesStr);
        response.getWriter().write(jsonObj.toString());
        return null;
    }
}
