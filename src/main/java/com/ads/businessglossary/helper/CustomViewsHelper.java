package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.rsm.User;
import com.ads.businessglossary.dao.CustomViewsDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.views.ViewBaseCriteria;
import com.ads.businessglossary.helper.views.criteria.CriteriaType;
import com.ads.businessglossary.helper.views.criteria.CriteriaTypeList;
import com.ads.businessglossary.helper.views.criteria.CustomViewCriteriaUtil;
import com.ads.businessglossary.helper.views.criteria.ListValueType;
import com.ads.businessglossary.helper.views.criteria.custom.dao.CustomListDao;
import com.ads.businessglossary.helper.views.criterialist.dao.CriteriaListDao;
import com.ads.businessglossary.helper.views.visitor.OracleViewCriteriaInjector;
import com.ads.businessglossary.helper.views.visitor.SQLViewCriteriaInjector;
import com.ads.businessglossary.helper.views.visitor.ViewCriteriaInjector;
import com.ads.businessglossary.vo.CustomView;
import com.ads.workflowmanager.helper.WorkflowStageHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.util.XSSUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomViewsHelper {
    public UserDetails userDetails;

    public CustomViewsHelper() {}

    public CustomViewsHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
    public UserDetails getUserDetails() {
        return this.userDetails;
    }

    /**
     * This method loads the custom views by selected Object Type ID, optionally sorted by name and with object counts
     *
     * @param customTypeId
     * @return List<CustomView> customViewsList
     * @throws Exception
     */
    public  List<CustomView> loadCustomViews(int customTypeId, String catalogTypeId,String sortType, boolean isCount) throws Exception{
        List<CustomView> customView = new CustomViewsDao(getUserDetails()).loadCustomViews(customTypeId);

        // Sorting only matters with two or more views; a null list skips sorting here but would
        // fail in the counting loop below when counting is requested.
        if (customView != null && customView.size() > 1){
            //If control comes to this block, then sort by name may need to be applied.
            //1. asc - for ascending sort
            //2. desc - for descending sort
            //3. type - keep the order as loaded.
            switch(sortType) {
                case "asc":
                    // The comparison ignores case by upper-casing both names; a view with a null
                    // name throws.
                    Collections.sort(customView, (cv1, cv2) -> 
                        cv1.getName().toUpperCase().compareTo(cv2.getName().toUpperCase())
                    );
                    break;

                case "desc":
                    Collections.sort(customView, (cv1, cv2) -> 
                        cv2.getName().toUpperCase().compareTo(cv1.getName().toUpperCase())
                    );
                    break;

                case "type":
                default:
                    //Keep the order returned by the DAO
                    break;
            }
        }

        //Count the objects of each view.
        if(isCount && customTypeId != -1){
            BusinessGlossaryHelper bgmHelper = new BusinessGlossaryHelper(getUserDetails());
            for (CustomView view: customView) {
                String viewId   = view.getId()+"";
                // One count lookup per view; the returned JSON is keyed by the view id as a
                // string, and getInt throws if that key is missing.
                JSONObject count = bgmHelper.getBGMCustomViewsObjCountByIds(viewId,customTypeId+"", catalogTypeId);
                view.setCount(count.getInt(viewId));
            }
        }
        return customView;
    }

    /**
     * This method delete the custom view by selected Custom View ID with confirmation message.
     *
     * @param customViewId
     * @return deleteResult
     */
    public RequestStatus deleteCustomView(String customViewId) {
        CustomViewsDao customViewsDao = new CustomViewsDao();
        RequestStatus result = customViewsDao.deleteCustomView(customViewId);
        // A new status is returned so that callers always get one of these two fixed messages,
        // whatever the DAO reported.
        RequestStatus deleteResult = new RequestStatus();
        // A null result from the DAO is treated as a failure.
        if (result != null && result.isRequestSuccess()) {
            deleteResult.setRequestSuccess(true);
            deleteResult.setStatusMessage("Custom View Deleted Successfully");
        } else {
            deleteResult.setRequestSuccess(false);
            deleteResult.setStatusMessage("customViewId is Invalid");
        }
        return deleteResult;
    }

    /**
     * This method converts the criteria of the custom view into a query
     *
     * @param viewId
     * @return
     * @throws Exception
     */
    public Pair<String, List<Object>> getQueryByViewId(int viewId) throws Exception {

        // Get Custom view by id
        CustomViewsDao customViewDao = new CustomViewsDao(getUserDetails());
        CustomView view = customViewDao.getCustomViewById(viewId);
        int objectId = view.getObjectTypeId();

        // Get visitor based on application database type
        DBProperties.DatabaseType dBType = ADSConnectionPool.getDatabaseType();
    
        // Convert the criteria in string to ViewBaseCriteria
        String rawCriteria = view.getCriteria();
        JsonParser parser = new JsonParser();
        // The stored criteria must be a JSON object; a null, empty or array value fails the cast
        // or the parse.
        JsonObject criteriaObj = (JsonObject) parser.parse(rawCriteria);
        ViewBaseCriteria criteria = ViewBaseCriteria.createFromRaw(criteriaObj);
    
        // Visit the criteria
        ViewCriteriaInjector visitor = null;
        // Only Oracle gets its own injector; every other database type uses the SQL injector.
        if (dBType == DBProperties.DatabaseType.ORACLE) {
            visitor = new OracleViewCriteriaInjector(objectId);
        } else {
            visitor = new SQLViewCriteriaInjector(objectId);
        }

        // The RDM extended properties must be set before accept(), because the visitor builds the
        // query and values while it walks the criteria.
        visitor.setRdmExtendedProperties(getRdmExtendedProperties(objectId));
        criteria.accept(visitor);
    
        // Build the query and return
        String query = visitor.getQuery();
        // The values line up with the placeholders in the query and must be bound in the same
        // order.
        List<Object> values = visitor.getValues();
        return Pair.of(query, values);
    }

    public HashMap<String, Boolean> isFlagsEnabled(int ModuleObjectTypeId){
        CustomTypeHelper customTypeHelper=new CustomTypeHelper();
        CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(ModuleObjectTypeId);
        HashMap<String, Boolean> flagdetailsMap=new HashMap<>();
        // The map keys "SDIFlag" and "DefinitionFlag" are the ones loadCriterias reads; a null
        // form throws here.
        flagdetailsMap.put("SDIFlag",customTypeForm.isSdiEnabled());
        flagdetailsMap.put("DefinitionFlag",customTypeForm.isDefinitionEnabled());
        return flagdetailsMap;
    }

    public CriteriaTypeList loadCriterias(int objectTypeId) throws Exception {
       
        //1. Conversion of objectID to type name.
        String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, Integer.toString(objectTypeId));

        //2. Build the categories, general, custom lists
        CriteriaTypeList criteriaTypeList = new CriteriaTypeList();
        List<CriteriaType> generalList = loadStaticCriteriaList(objectTypeName);
        HashMap<String, Boolean> flagdetailsMap=isFlagsEnabled(objectTypeId);
        // A name found under BGM_CUSTOM_NODES marks a custom object type, and only those get the
        // Definition criterion.
        String custobjetType = MastersBag.getName(MastersBag.MasterTypes.BGM_CUSTOM_NODES, String.valueOf(objectTypeId));
        // Definition is inserted at index 2 of the general list, so that list must hold at least
        // two entries; an empty list skips the insert. Unboxing the flag throws if the map has no
        // entry for it.
        if(! generalList.isEmpty() && ! Objects.isNull(custobjetType) && flagdetailsMap.get("DefinitionFlag")){
            generalList.add(2,new CriteriaType("Definition","DefinitionCriteria"));
        }
        // The three SDI criteria always go at the end of the general list, after any Definition
        // insert.
        if(flagdetailsMap.get("SDIFlag")){
            generalList.add(new CriteriaType("Sensitive Data Indicator","SDIFlagCriteria"));
            generalList.add(new CriteriaType("Sensitive Data Indicator Classification","SDIClassCriteria"));
            generalList.add(new CriteriaType("Sensitive Data Indicator Description","SDIDescriptionCriteria"));
        }
        criteriaTypeList.setGeneralTypes(generalList);
        criteriaTypeList.setCustomTypes(loadCustomCriteriaList(objectTypeName));
        //Adding role groups to add by default. 
        criteriaTypeList.setRoleGroups(loadRoleGroupsCriteriaList());

        return criteriaTypeList;
    }

    /**
     * Used to load all data stewards
     *
     * @return List<ListValueType>
     */
    public List<ListValueType> loadStewards() throws Exception {
        List<ListValueType> stewardList = new ArrayList<>();
        DataStewardHelper dataStewardHelper = new DataStewardHelper();
        HashMap<Integer, String> dataStewardsMap = dataStewardHelper.getDataStewardNames();

        // Default "NA" option.
        stewardList.add(new ListValueType("NA", "-1"));

        // Steward order follows HashMap iteration, so it is not guaranteed.
        for (Map.Entry<Integer, String> entry : dataStewardsMap.entrySet()) {
            Integer key = entry.getKey();

            //Send the userId here
            stewardList.add(new ListValueType(dataStewardsMap.get(key), key+""));
        }

        return stewardList;
    }

    /**
     * Used to load the all workflow stages from Workflow Manager
     *
     * @return List<ListValueType>
     */
    public List<ListValueType> loadWorkflowStatus() throws Exception {
        List<ListValueType> workflowStatusList = new ArrayList<>();
        WorkflowStageHelper workflowStageHelper = new WorkflowStageHelper(getUserDetails());

        JSONArray workflowStatusArray = workflowStageHelper.loadStages();

        // The two fixed statuses always lead the list, ahead of the stages from the workflow
        // manager.
        workflowStatusList.add(new ListValueType(ApplicationUtil.triggerStatusTitle, ApplicationUtil.triggerStatusTitle));
        workflowStatusList.add(new ListValueType("Published", "Published"));
        for (int i=0 ; i<workflowStatusArray.length() ; i++) {
            // The stage's "key" is used as both label and value.
            String stageName = workflowStatusArray.getJSONObject(i).getString("key");
            workflowStatusList.add(new ListValueType(stageName, stageName));
        }

        return workflowStatusList;
    }

    /**
     * This method gets the custom view.
     *
     * @param viewId
     * @return customView
     */
    public CustomView getCustomViewById(String viewId){
        // A viewId that is not numeric throws NumberFormatException.
        CustomView view = new CustomViewsDao(getUserDetails()).getCustomViewById(Integer.parseInt(viewId));
        return view;
    }

    /**
     * This method save the custom view.
     *
     * @return request status
     */
    public RequestStatus saveCustomView(JsonObject data,String objectTypeId){

        //create a customview object and set value to customView
        CustomView view = new CustomView();
        int objectTypeIdInInt = Integer.parseInt(objectTypeId);

        view.setName(XSSUtil.sanitize(data.get("name").getAsString()));
        view.setObjectTypeId(objectTypeIdInInt);

        if(data.has("description")){
        	view.setDescription(XSSUtil.sanitize(data.get("description").getAsString()));
        }

        if(data.has("criteria")){
        	view.setCriteria(data.get("criteria").getAsJsonObject().toString());
        }
     

        //Color depends on whether the view is global; a view without the flag is a user view
        view.setColor(getColorByViewTypeId(convertGlobal(data.has("global") && data.get("global").getAsBoolean())));

        if(data.has("icon")){
        	view.setIcon(data.get("icon").getAsString());
        }

        view.setViewTypeId(convertGlobal(data.has("global") && data.get("global").getAsBoolean()));
        

        RequestStatus requestStatus = new CustomViewsDao(getUserDetails()).saveCustomView(view);
        if(requestStatus.isRequestSuccess()){
            HistoryDAO.historyEvent(
                DatabaseUtil.HISTORY_TYPE_ADD,
                view.toMinimumString().replaceAll("null", ""),
                ((Integer) requestStatus.getUserObject()).intValue(),
                Integer.parseInt(AMMObjectTypes.CUSTOM_VIEW_ID),
                getUserDetails().getUserId());
        }
        return requestStatus;
    }

    private int convertGlobal(Boolean global){
        // Both view type ids come from the AMM_OBJECT_TYPES master list; Integer.parseInt throws
        // if either key has no numeric id there.
        return (global) ? Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")) : Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_USER_VIEW"));
    }

    private String getColorByViewTypeId(int viewTypeId){
        // Only the global view type gets the first colour; every other type id, including the user
        // view, gets the second.
        return (viewTypeId == Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "CV_GLOBAL_VIEW")))? "#00B1F1" : "#5c5d61";
    }

    /**
     * This method load the catalogs base on the selected object type id.
     *
     * @return List<ListValueType> catalogList
     */
    public List<ListValueType> loadCatalogs(String objectTypeId) throws Exception{
        List<ListValueType> catalogList = new ArrayList<>();
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(getUserDetails());
        List<BGMCategoryForm> categories = bgmCategoryHelper.getBGMCategoriesByObjectTypeId(objectTypeId);
        int categoryListSize=categories.size();
        for(int i=0;i<categoryListSize;i++){
            final String hierarchyPath = categories.get(i).getHierarchyPath();
            // The display name is the category name plus its parent path in brackets; the
            // hierarchy path itself is the value, so two categories with the same name in
            // different parents stay distinguishable.
            String categoryName=categories.get(i).getCategoryName()+getParentCatalogNameFromHierarchyPath(categories.get(i).getCategoryName(),hierarchyPath);
            catalogList.add(new ListValueType(categoryName,hierarchyPath));
        }
        return catalogList;
    }

    /**
     * This method loads the users based on role group.
     *
     * @return List<ListValueType>
     */
    public List<ListValueType> getUsersByRoleGroup(String rgName){
        List<ListValueType> usersList = new ArrayList<>();
        List<User> users = new RolesGroupsHelper().getUsersByRoleGroup(rgName);
        for(int i=0;i<users.size();i++){
        	// The value joins the role group name and the user id with a backtick, so a role group
        	// name that contains a backtick makes the value ambiguous to split.
        	usersList.add(new ListValueType(users.get(i).getFullName(),rgName+"`"+users.get(i).getUserId()));
        }
        return usersList;
    }

    private String getParentCatalogNameFromHierarchyPath(String catName, String hierarchyPath) {
        // A category whose path equals its own name sits at the root, so it gets no parent suffix.
        if(catName.equals(hierarchyPath))
            return "";
        // Drops the trailing "/catName" and everything after its last occurrence, leaving the
        // parent path. Example: catName "B", path "A/X/B" gives " (A/X)". If the path neither
        // equals catName nor contains "/catName", lastIndexOf returns -1 and substring throws.
        return " (" + hierarchyPath.substring(0,hierarchyPath.lastIndexOf('/' + catName)) + ")";
    }

    /**
     * This method load the catalogs hierarchy base on the selected object type id.
     *
     * @return List<ListValueType> catalogList
     */
    public List<ListValueType> loadCatalogHierarchies(String objectTypeId) throws Exception{
        List<ListValueType> catalogList = new ArrayList<>();
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(getUserDetails());
        List<BGMCategoryForm> categories = bgmCategoryHelper.getBGMCategoriesByObjectTypeId(objectTypeId);
        int categoryListSize=categories.size();
        for(int i=0;i<categoryListSize;i++){
            final String categoryPath=categories.get(i).getHierarchyPath();
            catalogList.add(new ListValueType(categoryPath,categoryPath));
        }
        return catalogList;
    }

     /**
     * This method updates the custom view.
     *
     */
    public RequestStatus updateCustomView(JsonObject data,String objectTypeId){
         //create a customview object and set value to customView
        CustomView view = new CustomView();
        int objectTypeIdInInt = Integer.parseInt(objectTypeId);

        view.setId(data.get("id").getAsInt());
        view.setName(XSSUtil.sanitize(data.get("name").getAsString()));
        view.setObjectTypeId(objectTypeIdInInt);

        if(data.has("description")){
        	view.setDescription(XSSUtil.sanitize(data.get("description").getAsString()));
        }

        if(data.has("criteria")){
        	view.setCriteria(data.get("criteria").getAsJsonObject().toString());
        }

        if(data.has("icon")){
        	view.setIcon(data.get("icon").getAsString());
        }

        if(data.has("global")){
        	view.setViewTypeId(convertGlobal(data.get("global").getAsBoolean()));
        } else {
        	// without the flag the view keeps its stored type
        	CustomView stored = getCustomViewById(String.valueOf(view.getId()));
        	view.setViewTypeId(stored != null ? stored.getViewTypeId() : convertGlobal(false));
        }

        //Color depends on whether the view is global
        view.setColor(getColorByViewTypeId(view.getViewTypeId()));

        RequestStatus requestStatus = new CustomViewsDao(getUserDetails()).updateCustomView(view);
        return requestStatus;
    }

    /**
     * This method loads custom list values.
     *
     * @param fieldName, categoryTypeId, objectTypeId
     * @return List<ListValueType>
     */
    public List<ListValueType> loadCustomListValues(String fieldName, String categoryTypeId, String objectTypeId) throws Exception {
        CustomListDao customListDao = new CustomListDao();
        return customListDao.getValidListValues(fieldName,categoryTypeId,objectTypeId);
    }

    /**
     * This method loads the static criteria list.
     *
     * @param objectTypeName
     * @return generalList
     */
    private List<CriteriaType> loadStaticCriteriaList(String objectTypeName) {
        return CustomViewCriteriaUtil.getGeneralCriteriaTypes(objectTypeName);
    }

    /**
     * This method loads the Custom criteria list from the database.
     *
     * @param objectTypeName
     * @return criteriaTypes
     */
    private List<CriteriaType> loadCustomCriteriaList(String objectTypeName) throws Exception {
        CriteriaListDao criteriaListDao = new CriteriaListDao();
        String keyName = constructKeyName(objectTypeName);
        String keyValueId = criteriaListDao.getKeyValueIdByKeyName(keyName);
        // A missing key means the object type has no custom criteria, so the result is an empty
        // list, not null.
        if(keyValueId == null){
            return new ArrayList<>();
        }
        List<CriteriaType> criteriaTypes = criteriaListDao.getTypesByKeyValueId(keyValueId);
        return criteriaTypes;
    }

    /**
     * This method loads the role groups of the current user as criteria types.
     *
     * @return criteriaTypes
     */
    private List<CriteriaType> loadRoleGroupsCriteriaList() {
        RolesGroupsHelper roleGroupsHelper = new RolesGroupsHelper(userDetails);
        List<RolesGroup> roleGroups = roleGroupsHelper.getRoleGroupsByUser(userDetails);
        List<CriteriaType> criteriaTypes = new ArrayList<>();
        for(RolesGroup roleGroup: roleGroups){
            CriteriaType criteriaType = new CriteriaType();
            // The type is the role group name with the "_roleGroupsCriteria" suffix; the plain
            // name is kept as the value.
            criteriaType.setType(roleGroup.getName() + "_roleGroupsCriteria");
            criteriaType.setValue(roleGroup.getName());
            // Role group criteria are never RDM references, so they never reach
            // getRdmExtendedProperties.
            criteriaType.setRdmReference(false);
            criteriaTypes.add(criteriaType);
        }
        return criteriaTypes;
    }



    /**
     * Used to construct the key name.
     *
     * @param objectTypeName
     * @return String
     */
    private String constructKeyName(String objectTypeName) {
        // Example: object type name "Term" gives the key "Term_CATALOGS#Term".
        String concat = objectTypeName + "_CATALOGS#" + objectTypeName;
        return concat;
    }


    /**
     * Used to get all the rdm extended Property values used in critiria
     * {@link #getQueryByViewId}
     * @param objectTypeId
     * @return
     * @throws Exception
     */
    private List<String> getRdmExtendedProperties(int objectTypeId) throws Exception{
        String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, Integer.toString(objectTypeId));

        List<CriteriaType> customCriteria = loadCustomCriteriaList(objectTypeName);

        //Filter based on rdmReference flag.
        return customCriteria.stream().filter(criteria -> criteria.isRdmReference()).map(criteria -> criteria.getValue()).collect(Collectors.toList());
    }
}
