/*
 * Serves the HTTP actions for custom objects: saving, updating and deleting them, building their
 * forms, JSON views and grids, checking name clashes, and exporting Excel workbooks. Each method
 * reads request parameters and, for saves and updates, the bound model, then hands the work to
 * CustomObjectHelper and related helpers. Saves and updates run in a fixed order: the object
 * itself, then its key-values, then its data-steward assignments. Each later step runs only if the
 * earlier ones succeeded. Results go back either as a "responseText" attribute rendered by
 * "responsepage", as JSON or Excel written straight to the response, or as request attributes for
 * the form and grid views.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action bound to a CustomObjectForm model; the request, response and model fields used throughout
 * are inherited from ErwinAction, since none are declared here.
 */
public class CustomObjectAction extends ErwinAction<CustomObjectForm> {

    /**
     * Result name returned by loadNewCustomObject to render the custom object form view.
     */
    private static final String CUSTOMOBJECTFORM = "customObjectForm";
    /**
     * Result name shared by the three grid loaders, which tell their grids apart only through
     * request attributes such as gridFlag.
     */
    private static final String CUSTOMOBJECTSGRID = "customObjectsGrid";

    /**
     * Saves a new custom object, stores its key-values and data stewards, and reports
     * "success:id:message:catalogPath" through responseText.
     */
    @SuppressWarnings("unchecked")
    public String saveCustomObject() throws Exception {
        // getSession(false) returns null when no session exists, so these handlers need a
        // logged-in session that holds "userDetails".
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String catalogPath = "";
        int id = -1;
        CustomObjectForm customObject = new CustomObjectForm();
        String dataStewardsString = request.getParameter("dataGovernance");
        // Parsed before anything is saved, so a malformed dataGovernance value throws a
        // JSONException and nothing is written.
        JSONArray dataStewards = new JSONArray(dataStewardsString);
        // Commons BeanUtils takes the destination first, so model properties are copied onto the
        // fresh form the helper saves. Later steps still read keyValuesJSON and objectTypeId from
        // model itself.
        BeanUtils.copyProperties(customObject, model);
        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        customObjectHelper.setUserDetails(userDetails);

		// Load SDI list
        if (customObject.getSdiAssociationsList() == null || customObject.getSdiAssociationsList().isEmpty()) {
            // Only when the form carries no parsed associations is the list rebuilt from the
            // sdiValuesJSON string.
            customObject.setSdiAssociationsList(new SDIHelper(userDetails).getSDIListByJSONString(customObject.getSdiValuesJSON()));
        }

        RequestStatus reqStatus = customObjectHelper.saveCustomObject(customObject);

        // a failed save has no id to look up
        CustomObjectForm resultObject = reqStatus.isRequestSuccess() ? customObjectHelper.getCustomObject((int) reqStatus.getUserObject()) : null;

        // Parent path is looked up only after a successful save, so a failure reports an empty
        // catalog path.
        if (resultObject != null) {
            catalogPath = resultObject.getParentPath();
        }

        if (reqStatus.isRequestSuccess()) {
            // getUserObject holds the new id as an object; the cast needs an Integer there, or it
            // throws ClassCastException.
            id = (int) reqStatus.getUserObject();
            String keyValuesJSON = model.getKeyValuesJSON();
            // Key-values are written only when there is real content. A null, an empty string or a
            // literal "[]" skips the call and keeps the save status.
            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
                // reqStatus is replaced here, so a failed key-value write stops the data-steward
                // step and is what the response reports.
                reqStatus = kvHelper.updateOrInsertKeyValues(id + "", model.getObjectTypeId() + "", keyValuesJSON, userDetails.getUserId());
            }

        }

        // Reached with the save status, or with the key-value status when that ran; data stewards
        // are updated only if both succeeded.
        if (reqStatus.isRequestSuccess()) {
            List<Integer> coIds = new ArrayList<>();
            coIds.add(resultObject.getId());
            new DataStewardHelper().updateDataGovernanceWithUsers(coIds, model.getObjectTypeId(), dataStewards);
        }

        // Colon-separated reply. For example, id 17 under path P gives "true:17:<message>:P",
        // while a failed save gives "false:-1:<message>:" because id stays -1 and the path stays
        // empty.
        request.setAttribute("responseText", reqStatus.isRequestSuccess() + ":" + id + ":" + reqStatus.getStatusMessage() + ":" + catalogPath);
        return "responsepage";
    }

    /**
     * Updates an existing custom object, then its workflow status, key-values and data stewards,
     * reporting "success:userObject:message" through responseText.
     */
    @SuppressWarnings("unchecked")
    public String updateCustomObject() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectForm customObject = new CustomObjectForm();
        BeanUtils.copyProperties(customObject, model);

        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        customObjectHelper.setUserDetails(userDetails);

		// Load SDI list
        if (customObject.getSdiAssociationsList() == null || customObject.getSdiAssociationsList().isEmpty()) {
            // As in the save path, associations are rebuilt from sdiValuesJSON only when the bound
            // form has none.
            customObject.setSdiAssociationsList(new SDIHelper(userDetails).getSDIListByJSONString(customObject.getSdiValuesJSON()));
        }

        RequestStatus reqStatus = customObjectHelper.updateCustomObject(customObject);

        if (reqStatus.isRequestSuccess()) {
            String fromFlag = request.getParameter("from");
            // equalsIgnoreCase returns false for null, so the workflow status is deleted whenever
            // "from" is missing or anything other than "pendingObjects".
            if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
                WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                workFlowNodeHelper.deleteWorkFlowStatus(customObject.getId(), customObject.getObjectTypeId(), WorkflowNode.ActionPerformed.UPDATED);
            }

            // The id returned by the helper keys the key-value update, while the data-steward step
            // below uses model.getId().
            int id = (int) reqStatus.getUserObject();

            String keyValuesJSON = model.getKeyValuesJSON();
            if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
                KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
                reqStatus = kvHelper.updateOrInsertKeyValues(id + "", model.getObjectTypeId() + "", keyValuesJSON, userDetails.getUserId());
            }

            // Unlike saveCustomObject, dataGovernance is parsed only after the update succeeds, so
            // a malformed value throws after the object has already changed.
            String dataStewardsString = request.getParameter("dataGovernance");
            JSONArray dataStewards = new JSONArray(dataStewardsString);
            List<Integer> termIds = new ArrayList<>();
            termIds.add(model.getId());
            new DataStewardHelper().updateDataGovernanceWithUsers(termIds, model.getObjectTypeId(), dataStewards);
        }
        // When key-values were written, the second field is that call's user object, not the
        // update's.
        request.setAttribute("responseText", reqStatus.isRequestSuccess() + ":" + reqStatus.getUserObject() + ":" + reqStatus.getStatusMessage());
        return "responsepage";
    }

    /**
     * Deletes a custom object and replies with backtick-separated fields: success, user object,
     * message and former catalog path.
     */
    public String deleteCustomObject() throws Exception {
        // A missing or non-numeric id throws NumberFormatException before any lookup.
        String id = request.getParameter("id");
        request.getSession(false);
        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        // The object is read before deletion so its parent path can still be reported once it is
        // gone.
        CustomObjectForm resultObject = customObjectHelper.getCustomObject(Integer.parseInt(id));

        String catalogPath = "";
        if (resultObject != null) {
            catalogPath = resultObject.getParentPath();
        }

        RequestStatus reqStatus = customObjectHelper.deleteCustomObject(Integer.parseInt(id));

        request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + reqStatus.getUserObject() + "`" + reqStatus.getStatusMessage() + "`" + catalogPath);
        return "responsepage";
    }

    /**
     * Prepares the custom object form view with the SDI classifications, a fixed field-validation
     * schema and, in view or edit mode, the stored object.
     */
    @SuppressWarnings("unchecked")
    public String loadNewCustomObject() throws Exception {

        String formMode = request.getParameter("formMode");
        String entityTitle = request.getParameter("entityTitle");
        String id = request.getParameter("id");
        String definitionEnabled = request.getParameter("definitionEnabled");
        String sdiStatus = request.getParameter("sdiStatus");
        String isEditMode = request.getParameter("isEditMode");

        request.setAttribute("SDIenabled", sdiStatus);
        // Only view and edit modes parse the id and load the object, so other modes may omit the
        // id parameter.
        if ("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode)) {

            CustomObjectHelper customObjectHelper = new CustomObjectHelper();
            CustomObjectForm customObject = customObjectHelper.getCustomObject(Integer.parseInt(id));
            request.setAttribute("customObject", customObject);
            request.setAttribute("formMode", formMode);
        }

        // Fixed rules for the three system fields. Name is mandatory, up to 250 characters, and is
        // processed first. Definition and description are optional, allow up to 4000 characters,
        // and are processed second and third.
        String validation = "{   "
                + "\"name\": {     "
                + "\"regularExpression\": \"\",     "
                + "\"defaultValue\": \"\",     "
                + "\"uiType\": \"TEXTBOX\",     "
                + "\"systemBased\": true,     "
                + "\"mandatory\": true,     "
                + "\"fieldType\": \"string\",     "
                + "\"processingOrder\": 1,     "
                + "\"order\": 1,     "
                + "\"fieldLength\": 250"
                + "   }, "
                + "\"definition\": {     "
                + "\"regularExpression\": \"\",     "
                + "\"defaultValue\": \"\",     "
                + "\"uiType\": \"TEXTBOX\",     "
                + "\"systemBased\": true,     "
                + "\"mandatory\": false,     "
                + "\"fieldType\": \"string\",     "
                + "\"processingOrder\": 2,     "
                + "\"order\": 2,     "
                + "\"fieldLength\": 4000   "
                + "},  \"description\": {     "
                + "\"regularExpression\": \"\",     "
                + "\"defaultValue\": \"\",     "
                + "\"uiType\": \"TEXTBOX\",     "
                + "\"systemBased\": true,     "
                + "\"mandatory\": false,     "
                + "\"fieldType\": \"string\",     "
                + "\"processingOrder\": 3,     "
                + "\"order\": 3,     "
                + "\"fieldLength\": 4000   "
                + "}  }";
        request.setAttribute("validation", validation);

        SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
        // Classifications keyed by integer id, given to the view both as a map and below as JSON.
        Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();

        request.setAttribute("definitionEnabled", definitionEnabled);

        request.setAttribute("sdiClassificationMap", sdiClassificationMap);
        // Jackson 1 writes the Integer map keys as JSON object property names in string form.
        request.setAttribute("sdiClassificationJSON", new ObjectMapper().writeValueAsString(sdiClassificationMap));
        request.setAttribute("formMode", formMode);
        request.setAttribute("entityTitle", entityTitle);
        request.setAttribute("isEditMode", isEditMode);

        return CUSTOMOBJECTFORM;
    }
   
    /**
     * Writes one stored custom object as JSON. objectTypeId selects the custom type, whose docs
     * flag is passed on with the other switches.
     */
    public String loadViewCustomObjectJson() throws Exception {

        String formMode = request.getParameter("formMode");
        String id = request.getParameter("id");
        String typeId = request.getParameter("objectTypeId");
        String catalogTypeId = request.getParameter("catalogTypeId");
        String definitionEnabled = request.getParameter("definitionEnabled");
        String sdiStatus = request.getParameter("sdiStatus");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        CustomTypeHelper customTypeHelper = new CustomTypeHelper();
        CustomTypeForm customType = customTypeHelper.getCustomTypeByObjectTypeId(Integer.parseInt(typeId));
        // formMode, sdiStatus and definitionEnabled must all be present, because equalsIgnoreCase
        // is called on them. The ids must parse as integers.
        JSONObject coJsonObject = customObjectHelper.getCustomObjectJson(Integer.parseInt(id), sdiStatus.equalsIgnoreCase("true"), formMode.equalsIgnoreCase("view"), definitionEnabled.equalsIgnoreCase("true"), customType.isDocsRequried(), Integer.parseInt(catalogTypeId));
       
        response.setContentType("text/json");
        // The body is written directly, and null is returned in place of a result name because no
        // view is needed.
        response.getWriter().write(coJsonObject.toString());
        return null;
    }

    /**
     * Writes the JSON for a blank custom object in the given catalog. The switches come from
     * sdiStatus and definitionEnabled, which must be present.
     */
    public String newCustomObjectJson() throws Exception {
        String definitionEnabled = request.getParameter("definitionEnabled");
        String sdiStatus = request.getParameter("sdiStatus");
        int catalogId = Integer.parseInt(request.getParameter("catalogId"));
        String catalogTypeId = request.getParameter("catalogTypeId");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        JSONObject coJsonObject = customObjectHelper.getNewCustomObjectJson(sdiStatus.equalsIgnoreCase("true"), definitionEnabled.equalsIgnoreCase("true"), catalogId, Integer.parseInt(catalogTypeId));
        response.setContentType("text/json");
        response.getWriter().write(coJsonObject.toString());

        return null;
    }
    /**
     * returns grid for Custom Objects
     */
    @SuppressWarnings("unchecked")
    public String loadCustomObjectsGrid() throws Exception {

        JSONObject loadingOptions=new JSONObject();
        request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
        // Boolean.valueOf gives true only for "true" in any case, so a missing compactview means
        // false.
        loadingOptions.put("compactview", Boolean.valueOf(request.getParameter("compactview")));
        loadingOptions.put("loadCatalogOwnObjects", ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"),1));
        JSONObject searchCriteria = null;
        String criteria = request.getParameter("searchCriteria");
        // A missing searchCriteria becomes an empty object, so the helper always receives a
        // criteria object here.
        if (criteria != null) {
            searchCriteria = new JSONObject(criteria);
        } else {
            searchCriteria = new JSONObject();
        }
        
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);
        CustomObjectForm customObjectForm = new CustomObjectForm();

        // The grid is scoped by the categoryId parameter, stored as the form's catalog id. It and
        // objectTypeId must be numeric.
        customObjectForm.setCatalogId(Integer.parseInt(request.getParameter("categoryId")));
        customObjectForm.setObjectTypeId(Integer.parseInt(request.getParameter("objectTypeId")));

        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");

        // An absent or empty pageSize or rowCount becomes 0. This method sets no page-size
        // default, unlike loadAllCustomObjectsGrid.
        int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
        long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0l;
        List customObjectsList = customObjectHelper.getAllHeirarchyCustomObjectsByCategoryId(pageSize, rowCount, customObjectForm, searchCriteria, loadingOptions);

        request.setAttribute("parentCategoryId", request.getParameter("parentCategoryId"));
        request.setAttribute("customObjectsList", customObjectsList);
        request.setAttribute("entityTitle", request.getParameter("entityTitle"));
        // rowCount is returned to the view exactly as it was received.
        request.setAttribute("rowCount", rowCount);
        return CUSTOMOBJECTSGRID;
    }

    /**
     * loads the custom object associations grid
     */
    public String loadCustomObjectsAssociationGrid() throws Exception {

        // Same catalog-scoped query as loadCustomObjectsGrid, but with no user details, search
        // criteria or loading options.
        CustomObjectForm customObjectForm = new CustomObjectForm();

        customObjectForm.setCatalogId(Integer.parseInt(request.getParameter("categoryId")));
        customObjectForm.setObjectTypeId(Integer.parseInt(request.getParameter("objectTypeId")));

        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");

        int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
        long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0l;
        CustomObjectHelper customObjectHelper = new CustomObjectHelper();
        List customObjectsList = customObjectHelper.getAllHeirarchyCustomObjectsByCategoryId(pageSize, rowCount, customObjectForm, null, null);
        // gridFlag tells the shared grid view to render the association variant.
        request.setAttribute("gridFlag", "CustomObjectAssociationGrid");
        request.setAttribute("customObjectsList", customObjectsList);
        return CUSTOMOBJECTSGRID;
    }

    /**
     * loads all custom objects
     */
    @SuppressWarnings("unchecked")
    public String loadAllCustomObjectsGrid() throws Exception {
        // Loads custom objects across all catalogs, optionally through a saved view, a starting
        // letter and a data-governance group, with a default page size of 50.
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
        Integer viewId = null;

        // viewId stays null when the parameter is absent or empty, and a non-numeric value throws
        // NumberFormatException.
        if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty()) {
            viewId = Integer.parseInt(request.getParameter("viewId"));
        }

        String pageSizeString = request.getParameter("pageSize");
        String rowCountString = request.getParameter("rowCount");

        int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
        long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0l;

        // A page size of 0, whether from a missing parameter or an explicit "0", becomes 50.
        pageSize = (pageSize == 0) ? 50 : pageSize;
        String criteria = request.getParameter("searchCriteria");

        JSONObject searchCriteria = null;
        if (criteria != null) {
            searchCriteria = new JSONObject(criteria);
        } else {
            searchCriteria = new JSONObject();
        }

        String selectedLetter = request.getParameter("SelectedLetter");
        
        // Each single quote is doubled, as in a SQL string literal, so "O'B" becomes "O''B".
        if(!Objects.isNull(selectedLetter))
            selectedLetter = selectedLetter.replaceAll("'", "''");

        // These puts override any same-named keys sent in searchCriteria. With org.json, putting a
        // null value removes the key, so missing objectTypeId, SelectedLetter or dgGroupId
        // parameters leave no entry.
        searchCriteria.put("objectTypeId", request.getParameter("objectTypeId"));
        searchCriteria.put("SelectedLetter", selectedLetter);
        searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
        String catalogTypeId = request.getParameter("catalogTypeId");
        // A missing catalogTypeId is sent as the string "-1".
        searchCriteria.put("catalogTypeId", (catalogTypeId==null)?"-1":catalogTypeId);

        JSONObject loadingOptions=new JSONObject();
        loadingOptions.put("compactview", Boolean.valueOf(request.getParameter("compactview")));
        // Key-values load by default. Only an explicit value other than "true" turns them off.
        if(request.getParameter("loadKeyValues")==null)
        {
            loadingOptions.put("loadKeyValues", true);
        }else
        {
            loadingOptions.put("loadKeyValues", Boolean.valueOf(request.getParameter("loadKeyValues")));
        }
        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);

        List<CustomObjectForm> customObjectsList = customObjectHelper.getAllHeirarchyCustomObjects(viewId, pageSize, rowCount, searchCriteria, loadingOptions);
        // "-1" is passed as the parent category because this grid is not scoped to a catalog.
        request.setAttribute("parentCategoryId", "-1");
        request.setAttribute("customObjectsList", customObjectsList);
        request.setAttribute("entityTitle", request.getParameter("entityTitle"));
        request.setAttribute("rowCount", rowCount);
        return CUSTOMOBJECTSGRID;
    }

    /**
     * Answers "true" only when the helper returns a non-null, successful status for the given
     * category, name and object id. A null result or a failure answers "false".
     */
    public String isCustomObjectExists() throws Exception {
        String name = request.getParameter("name");
        String categoryId = request.getParameter("categoryId");
        String objectId = request.getParameter("objectId");
        CustomObjectHelper policyHelper = new CustomObjectHelper();
        RequestStatus result = policyHelper.isCustomObjectExists(categoryId, name, objectId);
        if (result != null && result.isRequestSuccess()) {
            request.setAttribute("responseText", "true");
        } else {
            request.setAttribute("responseText", "false");
        }
        return "responsepage";
    }

    /**
     * Exports one custom object as an xlsx workbook. The filename comes from entityTitle, so that
     * parameter must be present.
     */
    public String downloadCustomObject() throws Exception {
        String id = request.getParameter("customObjectId");
        String entityTitle = request.getParameter("entityTitle");
        String docsEnabled = request.getParameter("docsEnabled");

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);
        Workbook wb = customObjectHelper.downloadCustomObject(id, entityTitle, ApplicationUtil.parseBooleanPossible(docsEnabled));

        response.setContentType("application/Excel");
        // Spaces are removed from the title, so "Business Term" gives the base name
        // "BusinessTerm_Report".
        TextUtil.setFileNameToResponse(response, entityTitle.replaceAll(" ", "") + "_Report", "xlsx");
        // The content type and filename are set before the workbook is streamed, because headers
        // cannot change once the body is being written.
        wb.write(response.getOutputStream());
        return null;
    }

    /**
     * Exports a catalog's custom objects under the fixed filename Business_Glossary_Report.xlsx.
     */
    public String downloadCustomCatalog() throws Exception {
        String categoryId = request.getParameter("categoryId");
        String categoryTypeId = request.getParameter("categoryTypeId");
        String catalogsTypeId = request.getParameter("catalogsTypeId");
        String objectTypeId = request.getParameter("objectTypeId");
        String entityTitle = request.getParameter("entityTitle");

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);
        // The helper takes these parameters in a different order from the one in which they are
        // read: catalogsTypeId, objectTypeId, categoryId, categoryTypeId, and then the title.
        Workbook wb = customObjectHelper.downloadCustomCatalog(catalogsTypeId, objectTypeId, categoryId, categoryTypeId, entityTitle);
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
        wb.write(response.getOutputStream());
        return null;
    }

    /**
     * Exports every catalog of the given types. All three type ids must parse as integers, or
     * NumberFormatException is thrown before any export.
     */
    public String downloadAllCustomCatalog() throws Exception {
        String catalogsTypeId = request.getParameter("catalogsTypeId");
        String categoryTypeId = request.getParameter("categoryTypeId");
        String objectTypeId = request.getParameter("objectTypeId");
        String entityTitle = request.getParameter("entityTitle");

        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);
        Workbook wb = customObjectHelper.downloadAllBusinesCatalog(Integer.parseInt(catalogsTypeId), Integer.parseInt(categoryTypeId), Integer.parseInt(objectTypeId), entityTitle);
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
        wb.write(response.getOutputStream());
        return null;
    }

    /**
     * Exports by alphabetical and search criteria sent as one JSON "criteria" parameter, with
     * dgGroupId merged in from its own parameter.
     */
    public String downloadCustomCatOnAlphabetical() throws Exception {
        HttpSession session = request.getSession(false);
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        CustomObjectHelper customObjectHelper = new CustomObjectHelper(userDetails);
        JSONObject criteria = new JSONObject(request.getParameter("criteria"));
        criteria.put("dgGroupId", request.getParameter("dgGroupId"));
        String entityTitle = request.getParameter("entityTitle");
        Integer viewId = null;
        // A viewId of "12" selects view 12, while a missing viewId or "-1" leaves it null so no
        // saved view is applied.
        if (criteria.has("viewId") && !criteria.getString("viewId").equals("-1")) {
            viewId = Integer.parseInt(criteria.getString("viewId"));
        }
        Workbook wb = customObjectHelper.downloadCustomCatOnAlphabetical(criteria, entityTitle, viewId);
        response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Report.xlsx");
        wb.write(response.getOutputStream());
        return null;
    }

}
