/*
 * Reads and writes glossary data through SQL text that QueryReader supplies by key: dashboard
 * counts, audit and rating lookups, existence checks, and the bulk import of catalogs, terms,
 * policies, rules and custom objects. An import runs in stages. checkCatlogNames turns
 * slash-separated catalog paths into a path-to-id map. The checkCatlog*Names methods use that map
 * to place and save each row, and return a "name:catalogId" to id map. The term key-value import
 * and the checkAssociate* methods then consume that map. Most methods borrow a pooled connection
 * and release it in finally, and many failures are only logged, leaving empty or partial results.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.exceptions.RelationshipDetailNotFoundException;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.forms.FormFieldData;
import com.ads.keyvalue.KeyValueDao;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.mm.formfields.FormFieldDao;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.quarazo.businessglossary.helper.RelationshipDetailsHelper;
import com.quarazo.businessglossary.helper.RelationshipMasterHelper;
import com.google.common.base.Joiner;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.jdbc.OracleTypes;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends AbstractBusinessGlossaryDao, which supplies the userDetails field and the
 * getAcceptableObjectTypeIds lookup used by getRelationships. The permission, assignment and
 * relationship code reads that field. Apart from the static logger the class declares no state of
 * its own, so each call works from its arguments, that user and the database.
 */
public class BusinessGlossaryDao extends AbstractBusinessGlossaryDao {

    private static final Logger logger =
            LogManager.getLogger(BusinessGlossaryDao.class);

    /**
     * Leaves userDetails at whatever the superclass no-arg constructor sets. Methods that read it
     * need an instance built with the UserDetails constructor: the dashboard loaders, the
     * all-categories branch of loadBGMStatistics and the relationship master/detail helpers.
     */
    public BusinessGlossaryDao() {
        //empty
    }

    /**
     * Stores the acting user in the superclass. That user is bound into assignment filters and
     * passed to the permission and relationship helpers.
     */
    public BusinessGlossaryDao(final UserDetails userDetails) {
        super(userDetails);
    }

    /**
     * Fetches three counts (categories, terms, published) either for the subtree of one category
     * or, for a negative catalog id, for everything the user may see. The map is created before
     * any database call. Callers therefore get a non-null map, which stays empty if the query
     * fails or returns no rows.
     */
    public Map<String, String> loadBGMStatistics(BusinessTermForm businessTermForm) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> usersStatistics = null;
        int catgryId = businessTermForm.getCatalogId();
        ArrayList catids = new ArrayList();
        // Any id of 0 or above is treated as a category. The subcategory lookup then runs before
        // this method borrows its connection and uses a connection of its own.
        if(catgryId > -1){
             catids = getParentHierarchyid(catgryId);
        }
        try {
            int i = 0;
            usersStatistics = new LinkedHashMap<>();
            con = ADSConnectionPool.getConnection();
            if(catgryId > -1){                           
                // The id list becomes one comma-separated text value: [12, 15, 17] prints as "[12,
                // 15, 17]", and stripping brackets and spaces leaves "12,15,17". The same value is
                // bound three times, once for each placeholder in the category query.
                String s = catids.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ","");
                pstm = con.prepareStatement(QueryReader.getDBQuery
                        ("com.ads.businessglossary.dao.BusinessGlossaryDao.loadBGMStatisticsOnCategoryId"));
                pstm.setString(++i, s);
                pstm.setString(++i, s);
                pstm.setString(++i, s);
            }
            else {
                pstm = con.prepareStatement(QueryReader.getDBQuery
                        ("com.ads.businessglossary.dao.BusinessGlossaryDao.loadBGMStatistics"));

                // Placeholder order in the all-categories query is: catalog object type, master
                // flag, user-assignment type, user id, security-role type, user id again.
                // Reordering these setString calls changes which filter receives which value.
                pstm.setString(++i, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                // Binds "1" when the user holds the com.ads.master permission and "0" otherwise,
                // so the query can tell unrestricted users from those limited by assignments.
                pstm.setString(++i, String.valueOf(AppSecurity.isPermitted
                                    ("com.ads.master", userDetails) ? 1 : 0));
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, userDetails.getUserId());
            }
            rs = pstm.executeQuery();
            // Each row overwrites the same three keys, so when the query returns several rows only
            // the last row's counts survive.
            while (rs.next()) {
                usersStatistics.put("Category_Count", rs.getString("Category_Count"));
                usersStatistics.put("Terms_Count", rs.getString("Terms_Count"));
                usersStatistics.put("Publish_Count", rs.getString("Publish_Count"));
            }
        } catch (Exception e) {
            logger.error("Exception Occured during Method loadUserStatistics "
                    + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return usersStatistics;
    }

    /**
     * Returns the CATEGORY_ID strings that the getsubcatsbycategoryid query finds for catgryId.
     * When it finds none, the list instead holds catgryId itself as an Integer. The only shown
     * caller reads the list through toString, where both element types print the same way. On an
     * exception the list keeps whatever was added before it, possibly nothing, because the
     * fallback is skipped.
     */
    private ArrayList getParentHierarchyid(int catgryId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList categoryIds = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getsubcatsbycategoryid"));
            pstm.setInt(1, catgryId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                categoryIds.add(rs.getString("CATEGORY_ID"));
            }
            // Example: if category 7 has no rows, the list becomes [7] and loadBGMStatistics binds
            // "7".
            if (categoryIds.size() < 1) {
                categoryIds.add(catgryId);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getParentHierarchyid method :", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return categoryIds;
    }

    /**
     * Method Checks the List of Data Steward Users, Based on the
     * Connected Data Count it will return
     *
     * @return Map<String, String>
     */
    public Map<String, String> getDataStewardUsersGrid() {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        Map<String, String> map = new LinkedHashMap<>();
        try {
            // Steward names come from DataStewardHelper and the counts come from the grid query;
            // the two are matched by name, ignoring case.
            List<FormFieldData> formFieldDataList = new DataStewardHelper()
                    .getDataStewardsList();
            // Sorting by name, ignoring case, fixes the insertion order of the LinkedHashMap. On
            // the first result row every published steward is inserted, so the grid lists stewards
            // alphabetically. Lists of zero or one entry are not sorted.
            if (formFieldDataList != null && formFieldDataList.size() > 1) {
                Collections.sort(formFieldDataList, (o1, o2) -> o1.getFieldData()
                        .compareToIgnoreCase(o2.getFieldData()));
            }
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.getDataStewardUsersGrid"));
            rs = pstm.executeQuery();
            // Every result row scans the whole steward list. A published steward whose name equals
            // the row's FIELD_DATA takes that row's FIELD_COUNT. Any other published steward gets
            // "0" only if it has no entry yet, so a count set by an earlier row is kept. Example:
            // stewards Ann(3) and Bob(5) with rows (ANN,4) then (bob,2) give "Ann:3"="4" and
            // "Bob:5"="2". With no rows the map stays empty.
            while (rs.next()) {
                for (int i = 0; i < formFieldDataList.size(); i++) {
                    FormFieldData ss = formFieldDataList.get(i);
                    // Stewards whose published flag is not "Y", in any case, never appear in the
                    // map.
                    if (ss.getIspublished().equalsIgnoreCase("Y")) {
                        String fieldName = ss.getFieldData();
                        String fieldDataId = ss.getFieldDataId();
                        if (fieldName.equalsIgnoreCase(rs.getString("FIELD_DATA"))) {
                            // Keys join the display name and the field data id with a colon, so
                            // two stewards with the same name but different ids stay separate
                            // entries.
                            map.put(fieldName + ":" + fieldDataId,
                                    rs.getString("FIELD_COUNT"));
                        } else if (!map.containsKey(fieldName + ":" + fieldDataId)) {
                            map.put(fieldName + ":" + fieldDataId, "0");
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Only SQLException is caught, and the map built so far is returned. Other exceptions
            // leave the method once the finally block has released the resources.
            logger.error("Exception Occured during getDataStewardUsersGrid method :", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return map;
    }

    /**
     * Method Checks Category name is Exists Or Not in db.if not, the name will
     * be inserted.
     *
     * @param catalogsList List<String>
     * @param categoryId int
     * @param userDetails UserDetails
     * @param extraOptions Map<String, Object>
     * @return Map<String, String>
     */
    public Map<String, String> checkCatlogNames(List<String> catalogsList, int categoryId,
            int categoryTypeId, UserDetails userDetails, 
            Map<String, Object> extraOptions) {
        // Passes a null connection with useConnection false, so the full overload borrows its own
        // connection and releases it when done.
        return checkCatlogNames(null, false, catalogsList,categoryId, categoryTypeId,
                        userDetails, extraOptions);
    }

    /**
     * Resolves each slash-separated path in catalogsList beneath categoryId, creating missing
     * levels where the user may. Returns a map from the upper-cased path, relative to the anchor
     * category's name, to the category id as text. Paths with disallowed characters map to "0";
     * blank paths and paths denied by assignment get no entry. It first loads the anchor and the
     * categories of the type, indexes them by id and by parent id, and precomputes path keys. Then
     * it walks each input path one segment at a time.
     */
    public Map<String, String> checkCatlogNames(Connection con, boolean useConnection, List<String> catalogsList, int categoryId,
            int categoryTypeId, UserDetails userDetails, Map<String, Object> extraOptions) {
        Map<String, String> pathIds = new HashMap<>();
        Map<String, String> finalPathIds = new HashMap<>();
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
        bgmCategoryHelper.setUserDetails(userDetails);
        // The CREATE permission id for this catalog type is computed once and reused for every
        // creation check below.
        final String permissionId = PermissionServiceImpl.getPermissionId(categoryTypeId,
                PermissionServiceUtil.OBJECT_ACTION.CREATE, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
        // When extraOptions holds any non-null value under "isFromMoveAssets", every creation
        // check is skipped and creation counts as allowed. Otherwise this flag holds the CREATE
        // check at object id "-1". Only single-segment paths use it; multi-segment paths check
        // their actual parent id.
        boolean hasCatalogCreatePermission = true;
        if (extraOptions.get("isFromMoveAssets") == null) {
            hasCatalogCreatePermission = ApplicationUtil.isRoleOrUserPermitted("-1",
                 String.valueOf(categoryTypeId), permissionId, userDetails);
        }
        // Caches the CREATE result per parent category id, so a large import asks the permission
        // service once per parent rather than once per segment.
        Map<Integer, Boolean> permissionsMap = new HashMap<>();
        try {
            // A caller's connection is used only when useConnection is true and con is non-null.
            // Otherwise useConnection is reset to false. saveBGMCategory then receives false, and
            // the finally block releases the borrowed connection.
            if (!useConnection || con == null) {
                useConnection=false;
                con = ADSConnectionPool.getConnection();
            }
            
            BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
            List<Integer> categoryIds = new ArrayList<>();
            HashMap<String, BGMCategoryForm> objectByPath = new HashMap<>();
            
            // Loads the anchor category, which is null when categoryId matches none (for example
            // -1). Also loads the categories of categoryTypeId that the rest of the method
            // indexes.
            BGMCategoryForm bgmCategoryObj = categoryDao.getBGMCategory(con, true, categoryId);
            List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(con, 
                        true, categoryTypeId, categoryIds, categoryId, false, false);
            
            // categoryByIds finds a form by its id. categoryByParentIds lists the direct children
            // of each parent id and drives both the path walk and setPaths.
            HashMap<Integer, BGMCategoryForm> categoryByIds = new HashMap<>();
            HashMap<Integer, List<BGMCategoryForm>> categoryByParentIds = new HashMap<>();
            
            if(bgmCategoryObj != null)
                categoryByIds.put(bgmCategoryObj.getCategoryId(), bgmCategoryObj);
            
            // First pass: fill both indexes. The anchor is put into categoryByIds on its own, so
            // its children can be linked even when the list doesn't include it.
            for (BGMCategoryForm bgmCategory : bgmCategories) {
                categoryByIds.put(bgmCategory.getCategoryId(), bgmCategory);
                List<BGMCategoryForm> categories = categoryByParentIds
                                .get(bgmCategory.getParentCategoryId());
                if(categories == null)
                    categories = new ArrayList<>();
                categories.add(bgmCategory);
                categoryByParentIds.put(bgmCategory.getParentCategoryId(), categories);               
            }
            // Second pass: append each category to its parent's subcategory list. It runs after
            // the first pass so that a parent appearing later in the list is already indexed.
            // setPaths later recurses through these lists.
            for (BGMCategoryForm bgmCategory : bgmCategories) {
                BGMCategoryForm bgmCategor = categoryByIds.get(bgmCategory.getParentCategoryId());
                if(bgmCategor != null){
                    List<BGMCategoryForm> subcats = bgmCategor.getSubCategoriesList();
                    if(subcats == null)
                        subcats = new ArrayList<>();
                    subcats.add(bgmCategory);
                    bgmCategor.setSubCategoriesList(subcats);
                }
            }
            
            // Null when categoryId isn't among the loaded forms, in which case setPaths starts
            // from an empty path.
            BGMCategoryForm curentCat = categoryByIds.get(categoryId);
            
            if(bgmCategoryObj != null) {
                // The anchor is keyed by its bare upper-cased name, without the leading slash that
                // the keys built in the walk carry.
                objectByPath.put(bgmCategoryObj.getCategoryName().toUpperCase(), bgmCategoryObj);
            }
            
            // On Oracle, each loaded category's term hierarchy is rewritten before setPaths runs.
            // Top-level categories (parent -1) get an empty hierarchy. For the others the last
            // segment is dropped and the anchor name is prefixed. Example with anchor Finance:
            // "A/B/C" becomes "/Finance" + "/" + "A/B" = "/Finance/A/B", and a hierarchy with no
            // slash becomes "/Finance". Without an anchor, "A/B/C" becomes "A/B".
            boolean isOracle = ADSConnectionPool.getDatabaseType()
                            .equals(DBProperties.DatabaseType.ORACLE);
            if (isOracle) {
                String categoryName = bgmCategoryObj == null ? ""
                                : "/" + bgmCategoryObj.getCategoryName();
                for (BGMCategoryForm bgmCategory : bgmCategories) {
                    if (bgmCategory.getParentCategoryId() == -1) {
                        bgmCategory.setTermHierarchy("");
                        continue;
                    }
                    String hireracy = bgmCategory.getTermHierarchy();
                    if (StringUtils.isEmpty(hireracy)) {
                        hireracy = "";
                    } else if (hireracy.contains("/")) {
                        hireracy = (categoryName.isEmpty() ? "" : "/")
                                        + hireracy.substring(0,
                                                        hireracy.lastIndexOf("/"));
                    } else 
                        hireracy = "";
                    
                    bgmCategory.setTermHierarchy(categoryName + hireracy);
                }
            }
            
            // Precomputes keys for every descendant of categoryId. The starting path is the
            // current category's rewritten hierarchy on Oracle and its plain name on other
            // databases, so the key shapes differ by database. The walk's per-parent name scan
            // still finds children whose keys have the other shape.
            if (categoryByParentIds.get(categoryId) != null) {
                setPaths(categoryByParentIds.get(categoryId),
                                curentCat == null ? "" : isOracle ? 
                                                curentCat.getTermHierarchy()
                                                : curentCat.getCategoryName(), 
                                objectByPath);
            }
            
            for (String catalogPath : catalogsList) {
                // Null, empty or all-whitespace paths are skipped and leave no entry in the
                // result.
                if (catalogPath == null
                        || "".equals(catalogPath)
                        || catalogPath.trim().isEmpty()) {
                    continue;
                }
                // A character other than a letter, mark, digit, whitespace, slash, underscore or
                // hyphen marks the whole path invalid: it maps to "0" and nothing is created.
                // Example: "Sales & Ops" maps to "0" because of the ampersand.
                Pattern p = Pattern.compile("[^\\p{L}\\p{M}\\p{N}\\s/_-]");
                Matcher m = p.matcher(catalogPath);
                boolean b = m.find();
                if(b){
                    pathIds.put(catalogPath, "0");
                    continue;
                }
                String[] a = catalogPath.split("/");
                
                // Multi-level path: id starts at categoryId and moves down one level per resolved
                // or created segment. Each segment is therefore looked up or created under the
                // previous one.
                if (a.length > 1) {
                    int id = categoryId;
                    String rootPath = "";
                    for (int j = 0; j < a.length; j++) {
                        // rootPath accumulates upper-cased segments. With anchor Finance and input
                        // "Sales/East", the first step makes "/Finance", which becomes
                        // "/FINANCE/SALES" and then "/FINANCE/SALES/EAST". Without an anchor it
                        // goes "SALES", then "SALES/EAST". These are the keys stored in pathIds.
                        if(j==0 && bgmCategoryObj != null){
                            rootPath = "/" + bgmCategoryObj.getCategoryName().trim();
                        }
                        rootPath = (rootPath +(StringUtils.isEmpty(rootPath) ? "" : "/") 
                                        + a[j].trim()).toUpperCase();
                        // If the key isn't known yet, the children of the current parent are
                        // scanned for a trimmed, case-insensitive name match, and a match is
                        // cached under the key. When several children match, the last one wins.
                        List<BGMCategoryForm> catForms = categoryByParentIds.get(id);
                        if(catForms != null && !objectByPath.containsKey(rootPath)){
                            int idd=0;
                            for(BGMCategoryForm catForm : catForms){
                                if(catForm.getCategoryName().trim().equalsIgnoreCase(a[j].trim())){
                                    idd=catForm.getCategoryId();
                                    objectByPath.put(rootPath, catForm);
                                }
                            }
                        }
                        // A known key moves id to that category. When importing at the top
                        // (categoryId -1), the first segment must be a catalog the user is
                        // assigned to. Otherwise the rest of this path is abandoned and none of
                        // its segments is recorded.
                        if (objectByPath.containsKey(rootPath)) {
                            id = objectByPath.get(rootPath).getCategoryId();
                            if(categoryId == -1 && j == 0 && !ApplicationUtil.isRoleOrUserPermitted(
                                            ""+id,""+categoryTypeId,"",userDetails)){
                                logger.debug("checkCatlogNames(): User("+userDetails.getUserId()+
                                    ") doesn't have assignment for Catalog: "+id);
                                break;
                            }
                            pathIds.put(rootPath, id + "");                            
                        } else {
                            // Unknown key: a parent id of 0 becomes -1 (the parent value the
                            // Oracle step above treats as top level) before the permission check
                            // and the save.
                            int catId = id == 0 ? -1 : id;
                            boolean permission = true;
                            if (extraOptions.get("isFromMoveAssets") == null) {
                                // computeIfAbsent asks the permission service only for a parent id
                                // not yet seen in this call.
                                permissionsMap.computeIfAbsent(catId,
                                        k -> ApplicationUtil.isRoleOrUserPermitted
                                        (String.valueOf(k),String.valueOf(categoryTypeId), 
                                                permissionId, userDetails));
                                permission = permissionsMap.get(catId);
                            }
                            if(permission){
                                BGMCategoryForm categoryForm = new BGMCategoryForm();
                                categoryForm.setParentCategoryId(catId);
                                categoryForm.setCategoryName(a[j].trim());
                                // The description concatenates the untrimmed segment with the
                                // "catalogDescription" option. The name comes from the trimmed
                                // segment and the parent from the current id.
                                categoryForm.setCategoryDescription(a[j] 
                                        + extraOptions.get("catalogDescription"));
                                categoryForm.setCatalogTypeId(categoryTypeId);
                                RequestStatus reqStatus = bgmCategoryHelper
                                                    .saveBGMCategory(con, useConnection, categoryForm);
                                // id moves to the new category, whose id the helper returns as the
                                // status user object, only on a successful save. The form is
                                // cached under the key, so a later path with the same prefix takes
                                // its id from this form's getCategoryId.
                                if (reqStatus.isRequestSuccess()) {
                                    id = Integer.parseInt(reqStatus.getUserObject().toString());
                                    pathIds.put(rootPath, reqStatus.getUserObject().toString());
                                    objectByPath.put(rootPath, categoryForm);
                                }
                            }else{
                                logger.warn("User(" + userDetails.getUserId() 
                                        + ") doesn't have authority to create a New Catalog");
                            }
                        }
                    }
                } else {
                    String rootPath = "";
                    if(bgmCategoryObj != null) {
                        rootPath = "/"+bgmCategoryObj.getCategoryName().trim();
                    }
                    rootPath = (rootPath + (StringUtils.isEmpty(rootPath) 
                            ? "" : "/") +a[0].trim()).toUpperCase();
                    List<BGMCategoryForm> catForms=categoryByParentIds.get(categoryId);
                    if(catForms != null && !objectByPath.containsKey(rootPath)){
                        int id=0;
                        for(BGMCategoryForm catForm : catForms){
                            if(catForm.getCategoryName().trim().equalsIgnoreCase(a[0].trim())){
                                id=catForm.getCategoryId();
                                objectByPath.put(rootPath, catForm);
                            }
                        }
                    }
                    // A match is recorded unless the import is at the top (categoryId -1) and the
                    // user isn't assigned to that catalog. In that case the path is skipped and
                    // gets no entry.
                    if (objectByPath.containsKey(rootPath)) {
                        String catId = objectByPath.get(rootPath).getCategoryId()+"";
                        if(categoryId == -1 && !ApplicationUtil.isRoleOrUserPermitted(catId,
                                categoryTypeId+"","",userDetails)){
                            logger.debug("checkCatlogNames(): User("+userDetails.getUserId()+
                                    ") doesn't have assignment for Catalog: "+catId);
                            continue;
                        }
                        pathIds.put(rootPath, catId);
                    } else {                      
                        // Creation here relies on the single check made at the top of the method,
                        // not a per-parent check. A categoryId of 0 becomes parent -1.
                        if (hasCatalogCreatePermission) {
                            BGMCategoryForm categoryForm = new BGMCategoryForm();

                            int catId = categoryId == 0 ? -1 : categoryId;
                            categoryForm.setParentCategoryId(catId);                            
                            categoryForm.setCategoryName(a[0].trim());
                            categoryForm.setCatalogTypeId(categoryTypeId);
                            categoryForm.setCategoryDescription(a[0] + extraOptions.get("catalogDescription"));
                            RequestStatus reqStatus = bgmCategoryHelper.saveBGMCategory(con, useConnection, categoryForm);
                            if (reqStatus.isRequestSuccess()) {                              
                                pathIds.put(rootPath, reqStatus.getUserObject().toString());
                                objectByPath.put(rootPath,categoryForm);
                            }
                        }else{
                            logger.debug("checkCatlogNames(): User("+userDetails.getUserId()
                                +") doesn't have authority to create a New Catalog");
                        }
                    }
                }
            }
            // Keys are made relative to the anchor. With prefix "/FINANCE" (8 characters),
            // "/FINANCE/SALES/EAST" starts with it and is longer than 9, so substring(9) gives
            // "SALES/EAST". Keys without the prefix are copied unchanged. The import methods look
            // up row hierarchies in this form.
            if (!pathIds.isEmpty()) {
                if(bgmCategoryObj != null) {
                    String pathPrefix = ("/"+bgmCategoryObj.getCategoryName()).toUpperCase();
                    for (Map.Entry<String, String> entry : pathIds.entrySet()) {
                        String pathId = entry.getKey();
                        String pat = (pathId.indexOf(pathPrefix) == 0 && pathId.length() > pathPrefix.length()+1)
                                    ? pathId.substring(pathPrefix.length()+1) : pathId;
                        finalPathIds.put(pat, pathIds.get(pathId));
                    }
                } else {
                    // Without an anchor the keys are already relative, so the same map is
                    // returned.
                    finalPathIds = pathIds;
                }
            }
        } catch (Exception e) {
            // finalPathIds is filled only after the walk. An exception before that point returns
            // an empty map, even if some categories were already saved.
            logger.error("Exception Occured in CheckCatlogNames method ", e);
        } finally {
            // Releases only a connection this method borrowed; a caller's connection stays open
            // for the caller.
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return finalPathIds;
    }

    /**
     * Recursively records an upper-cased path key for every category in the list and its
     * subcategories. With an empty path, a category's key is its name, or its hierarchy plus "/"
     * plus its name. Otherwise the key is path plus "/" plus its name. Example: path "/Finance"
     * with child Sales, whose child is East, gives "/FINANCE/SALES" and "/FINANCE/SALES/EAST".
     * Returns the path argument unchanged; the result is the filled map.
     */
    public String setPaths(List<BGMCategoryForm> categories, String path, 
            HashMap<String, BGMCategoryForm> paths) {       
        for (BGMCategoryForm category : categories) {
            String hierarchy=StringUtils.isEmpty(category.getTermHierarchy())?"":category.getTermHierarchy();           
            String currentPath=
                (StringUtils.isEmpty(path)?(StringUtils.isEmpty(hierarchy)
                    ? category.getCategoryName() : hierarchy+"/"+category.getCategoryName()) 
                        : (path+"/"+category.getCategoryName())).toUpperCase();
            paths.put(currentPath, category);
            if(category.getSubCategoriesList() != null && !category.getSubCategoriesList().isEmpty())
                setPaths(category.getSubCategoriesList(), currentPath, paths);                
        }
        return path;
    }

    /**
     * Method Checks the Category terms are existing or not in db.If not, the terms
     * will be inserted.
     *
     * @param catalogId
     * @param dataList
     * @param pathids
     * @param userDetails UserDetails
     * @return Map<String, String>
     */
    public Map<String, String> checkCatlogTermNames(int catalogId, 
            List<BusinessTermForm> dataList, Map<String, String> pathids, 
            UserDetails userDetails) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Maps "trimmed name:catalog id" to the term id as text. Rows with an invalid name or a
        // hierarchy that matched no catalog get "0". Rows skipped for lack of permission get no
        // entry. The key-value and association imports look rows up by the same key.
        Map<String, String> bgpathIds = new HashMap<>();
        BusinessTermsHelper btHelper = new BusinessTermsHelper();
        btHelper.setUserDetails(userDetails);
        try {
            // Existing terms go to updateList as value objects and new ones go to insertList as
            // forms. Each list is saved in one helper call after the loop.
            List<BusinessTermForm> insertList = new LinkedList<>();
            List<BusinessTermVo> updateList = new LinkedList<>();
            con = ADSConnectionPool.getConnection();
            BusinessTermForm businessTermsForm = new BusinessTermForm();
            businessTermsForm.setCatalogId(catalogId);
            BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
            JSONObject loadingOptions = new JSONObject();
            JSONObject criteria = new JSONObject();
            try {
                loadingOptions.put("loadKeyValues", false);
                loadingOptions.put("loadWorkflowStatus", false);
                criteria.put("SelectedLetter", "All");
                // For a full import (-1), the page size is set to the total term count and
                // rowCount to 0, so one page holds every term. A failure here is logged at debug
                // level and the load below still runs.
                if (catalogId == -1) {
                    criteria.put("pageSize", businessTermsHelper
                            .getAllHeirarchyBusinessTermsCount(con, true, 
                                    criteria, loadingOptions));
                    criteria.put("rowCount", 0);
                }else{
                    loadingOptions.put("rowCount", 0);
                    loadingOptions.put("pageSize", 0);
                }
            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
            }
            List<BusinessTermForm> businessTermsList=null;
            // Existing terms are loaded once, across the whole hierarchy or beneath catalogId.
            // Import rows can then be matched by name without a query per row.
            if (catalogId == -1)
                businessTermsList = businessTermsHelper
                        .getAllHeirarchyBusinessTerms(con, true, criteria, loadingOptions);
            else
                businessTermsList = businessTermsHelper
                        .getAllHeirarchyBusinessTermsByCategoryId(con, true, 0, 0L, businessTermsForm,
                                criteria, loadingOptions);
            
            // Index: catalog id, then upper-cased term name, then term id. If two stored terms
            // share an upper-cased name in one catalog, the later one's id is kept.
            HashMap<Integer, HashMap<String, Integer>> mapstermIdByName = new HashMap<>();
            for (BusinessTermForm termForm : businessTermsList) {
                HashMap<String, Integer> namesMap = mapstermIdByName.get(termForm.getCatalogId());//here we get the terms with catalog id.
                if(namesMap == null)
                    namesMap = new HashMap<>();
                namesMap.put(termForm.getBusinessTermName().toUpperCase(), termForm.getBusinessTermId());
                mapstermIdByName.put(termForm.getCatalogId(), namesMap);  
            }
            
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.CheckCatlogTermNames"));
            String p;
            
            Map<Integer, JSONObject> permissionsMap = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Rows whose trimmed name is empty are skipped and get no entry.
                if(dataList.get(i).getBusinessTermName().trim()==null || "".equals(dataList.get(i)
                        .getBusinessTermName().trim()) || dataList.get(i).getBusinessTermName()
                            .trim().isEmpty()){
                    continue;
                }
                // The class intersection matches any character that is neither a letter, mark or
                // digit nor one of @ # $ % & * + ( ) [ ] { } ', whitespace, slash, underscore or
                // hyphen. Example: "Net Margin (%)" passes, while "Rate!" matches on "!" and is
                // recorded with id "0".
                Pattern pt = Pattern.compile("[^\\p{L}\\p{M}\\p{N}&&[^@#$%&*+()\\]\\[{}'\\s/_-]]");
                Matcher mt = pt.matcher(dataList.get(i).getBusinessTermName().trim());
                boolean b = mt.find();
                // The row's hierarchy, trimmed and upper-cased, must equal a key returned by
                // checkCatlogNames; for example, " Sales/East " becomes "SALES/EAST". A hierarchy
                // absent from pathids gives category 0.
                String parentPath = ((dataList.get(i).getTermHierarchy() != null
                        ? dataList.get(i).getTermHierarchy().trim() : "")).toUpperCase();
                int categoryId = Integer.parseInt(pathids.get(parentPath) == null
                        ? "0" : pathids.get(parentPath));
                // The resolved catalog id is written back into the caller's row.
                // checkAndImportTermKeyValues and the association methods rebuild the
                // "name:catalogId" key from the row.
                dataList.get(i).setCatalogId(categoryId);
                if(categoryId > 0){
                    if(b){
                        bgpathIds.put(dataList.get(i).getBusinessTermName().trim() + ":"
                            + categoryId,"0");
                    }else{
                        BusinessTermForm businessTermForm = new BusinessTermForm(); 
                        businessTermForm.setCatalogId(categoryId);
                        businessTermForm.setBusinessTermName(dataList.get(i).getBusinessTermName().trim());
                        p = dataList.get(i).getDefinition();
                        // Newlines become "<br/>" before truncation, so each five-character tag
                        // counts toward the database length limit.
                        businessTermForm.setDefinition(maxDynamicLengthValidation(p != null 
                                        ? p.replaceAll("\n", "<br/>"):""));
                        p = dataList.get(i).getDescription();
                        businessTermForm.setDescription(maxDynamicLengthValidation(p != null 
                            ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getNotes();
                        businessTermForm.setNotes(maxDynamicLengthValidation(p != null 
                            ? p.replaceAll("\n", "<br/>") : ""));
                        businessTermForm.setDataClassificationType(dataList
                                .get(i).getDataClassificationType());
                        businessTermForm.setDataStewardName(dataList.get(i).getDataStewardName());
                        businessTermForm.setDataObjectType(dataList.get(i).getDataObjectType());
                        businessTermForm.setDataCollectionType(dataList
                            .get(i).getDataCollectionType());
                        businessTermForm.setMeaningCategoryType(dataList
                            .get(i).getMeaningCategoryType());
                        businessTermForm.setSdiFlag(dataList.get(i).isSdiFlag());
                        businessTermForm.setSdiAssociationList(dataList.get(i)
                            .getSdiAssociationList());
                        // Acronym becomes "Y" only for "1" or "Y" in any case. Any other non-empty
                        // text, an empty string or null gives "N". The null case reaches the else
                        // because "".equalsIgnoreCase(null) is false.
                        if(!"".equalsIgnoreCase(dataList.get(i).getAcronym())
                                && dataList.get(i).getAcronym() != null)
                            businessTermForm.setAcronym(("1".equalsIgnoreCase(dataList.get(i).getAcronym())
                                            || "Y".equalsIgnoreCase(dataList.get(i)
                                                    .getAcronym())) ? "Y" : "N");
                        else
                            businessTermForm.setAcronym("N");
                        // Every imported term is saved or updated with publish set to "N".
                        businessTermForm.setPublish("N");
                        businessTermForm.setValid(dataList.get(i).isValid());                        
                        businessTermForm.setStatus(dataList.get(i).getStatus());                       
                        p = dataList.get(i).getUserDefinedField_1();
                        businessTermForm.setUserDefinedField_1(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_2();
                        businessTermForm.setUserDefinedField_2(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_3();
                        businessTermForm.setUserDefinedField_3(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_4();
                        businessTermForm.setUserDefinedField_4(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_5();
                        businessTermForm.setUserDefinedField_5(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_6();
                        businessTermForm.setUserDefinedField_6(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_7();
                        businessTermForm.setUserDefinedField_7(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_8();
                        businessTermForm.setUserDefinedField_8(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_9();
                        businessTermForm.setUserDefinedField_9(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        p = dataList.get(i).getUserDefinedField_10();
                        businessTermForm.setUserDefinedField_10(maxDynamicLengthValidation(p != null 
                                ? p.replaceAll("\n", "<br/>") : ""));
                        businessTermForm.setCategoryName(dataList
                            .get(i).getCategoryName());
                        businessTermForm.setTermHierarchy(dataList
                            .get(i).getTermHierarchy());
                        businessTermForm.setKeyValues(dataList.get(i).getKeyValues());    
                        
                        // Edit and create permissions are looked up once per catalog id and cached
                        // in a JSONObject. Many rows in one catalog therefore cost two permission
                        // checks in total.
                        boolean hasEditPermission, hasCreatePermission;
                        if(permissionsMap.containsKey(businessTermForm.getCatalogId())){
                            hasEditPermission = permissionsMap.get(businessTermForm.getCatalogId())
                                                    .getBoolean("editPermission");
                            hasCreatePermission = permissionsMap.get(businessTermForm.getCatalogId())
                                                    .getBoolean("createPermission");
                        }else{
                            hasEditPermission = hasPermission(String.valueOf(businessTermForm.getCatalogId())
                                                , AMMObjectTypes.BGM_TERM_CATALOG_ID,
                                                PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                            hasCreatePermission = hasPermission(String.valueOf(businessTermForm.getCatalogId())
                                                , AMMObjectTypes.BGM_TERM_CATALOG_ID,
                                                PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                            JSONObject permissions=new JSONObject();
                            permissions.put("editPermission", hasEditPermission);
                            permissions.put("createPermission", hasCreatePermission);
                            permissionsMap.put(businessTermForm.getCatalogId(), permissions);
                        }
                        
                        // The catalog id used here is the one just written back to the row. A
                        // catalog with no stored terms yields an empty names map, so every row
                        // there counts as new.
                        HashMap<String, Integer> namesMap = mapstermIdByName.get(dataList.get(i).getCatalogId());//here we get the terms with catalog id.
                        if(namesMap == null)
                            namesMap = new HashMap<>();
                        // The name lookup is case-insensitive and trimmed, like the stored name.
                        Integer busTermId = namesMap.get(dataList.get(i).getBusinessTermName().trim().toUpperCase());
                        // An existing term is copied into a BusinessTermVo with
                        // BeanUtils.copyProperties (destination first). It is queued for update
                        // only with edit permission. Its id is then written back to the row and
                        // recorded in the result at once.
                        if (busTermId!=null && busTermId>0) {
                            businessTermForm.setBusinessTermId(busTermId);
                            BusinessTermVo businessTerm=new BusinessTermVo();
                            BeanUtils.copyProperties(businessTerm, businessTermForm);
                            if(hasEditPermission){
                                updateList.add(businessTerm);
                                bgpathIds.put(dataList.get(i).getBusinessTermName().trim() + ":"
                                        + categoryId, busTermId+"");
                                dataList.get(i).setBusinessTermId(busTermId);
                            }else{
                                logger.debug("User("+userDetails.getUserId()+") doesn't have authority"
                                        + " to edit Business Term with Id: "+busTermId);
                            }
                        } else {
                            // A new term is queued only with create permission. No per-catalog set
                            // of new names is kept here, so two permitted rows with the same new
                            // name in one catalog are both queued.
                            if(hasCreatePermission)
                                insertList.add(businessTermForm);
                            else{
                                logger.debug("User("+userDetails.getUserId()+") doesn't have authority"
                                        + " to Create Business Term");
                            }
                        }
                    }
                }else
                    bgpathIds.put(dataList.get(i).getBusinessTermName().trim() + ":" 
                            + categoryId,"0");
            }
            // Updates run before inserts. reqStatus holds only the outcome of the last call made,
            // and the follow-up work below depends on it.
            RequestStatus reqStatus = new RequestStatus();
            if(!updateList.isEmpty()){
                reqStatus=btHelper.updateBusinessTermDefinitionValues(updateList);
            }
            
            if(!insertList.isEmpty()) {
                reqStatus=btHelper.saveBusinessTerms(insertList);               
            }
            if(reqStatus.isRequestSuccess()){
                // New term ids are read from the inserted forms after saveBusinessTerms returns
                // and added to the result under the same name:catalog key.
                for(BusinessTermForm businessTermFormObj : insertList){
                    bgpathIds.put(businessTermFormObj.getBusinessTermName().trim() + ":"
                         + businessTermFormObj.getCatalogId(),businessTermFormObj.getBusinessTermId() + "");
                }
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                // Template for getKeyValueConfig: object id "-1", with the term catalog type as
                // type and the term type as parent, not HTML, not from parent, visibility 1.
                kv.setObjectId("-1");
                kv.setObjectTypeId(AMMObjectTypes.BGM_TERM_CATALOGS_ID);
                kv.setParentObjectTypeId(AMMObjectTypes.BGM_TERM_ID);
                kv.setHtml(false);
                kv.setFromParent(false);
                kv.setVisibility(1);
                List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
                // Configuration is keyed by each key exactly as stored, so incoming term key
                // values must match its spelling and case to be kept.
                HashMap<String, KeyValue> configKeyValues = new HashMap<>();
                for (KeyValue keyValue : keyValues) {
                    configKeyValues.put(keyValue.getKey(), keyValue);
                }
                int objectTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_ID);
                // Key values are imported for every row that has a non-zero id in the result,
                // updated terms as well as new ones.
                checkAndImportTermKeyValues(objectTypeId, dataList, bgpathIds, configKeyValues, userDetails);
            }
        } catch (Exception e) {
            // Errors are logged and the partly built result is returned.
            logger.error("Exception Occured in CheckCatlogTermNames method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return bgpathIds;
    }
    
    /**
     * Fills each incoming key value from its configuration and stamps it with the owning object's
     * id and type. Returns the same KeyValue objects, changed in place, and drops keys absent from
     * configKeyValues. For combobox and radio fields the stored option key becomes its display
     * value; list fields map each newline-separated key the same way. Example: options {1=Red,
     * 2=Blue} and list value "1\n2" build "Red\nBlue\n", and chop removes the trailing newline.
     * Unmatched option keys are dropped from a list but left as they are for a combobox.
     */
    private List<KeyValue> formatKeyValuesByConfiguration(int objectId,
       int objectTypeId, List<KeyValue> keyValuesList, HashMap<String, KeyValue> configKeyValues) {
        List<KeyValue> formatedValues = new ArrayList<>();
        for (KeyValue s : keyValuesList) {
            KeyValue configuration = configKeyValues.get(s.getKey());

            if (configuration == null) continue;
            s.setKey(configuration.getKey());
            // COMBOBOX's toString has its spaces removed before it is compared with the configured
            // UI type name.
            if (configuration.getUIType().name().equalsIgnoreCase(KeyValue.UIType.COMBOBOX.toString()
                    .replaceAll(" ", "")) || configuration.getUIType().name()
                    .equalsIgnoreCase(KeyValue.UIType.RADIO.toString())) {
                // With no configured options the value is kept unchanged.
                if (!configuration.getKeyValues().isEmpty()) {
                    for (KeyValue value : configuration.getKeyValues()) {
                        if (value.getKey().equals(s.getValue())) {
                            s.setValue(value.getValue());
                        }
                    }
                }
            }
            if (configuration.getUIType().name().equalsIgnoreCase(KeyValue.UIType.LIST.toString())) {
                String listValue = "";
                if (!configuration.getKeyValues().isEmpty()) {
                    // If none of the list entries matches, the builder stays empty and the value
                    // becomes an empty string.
                    String[] listValues = s.getValue().split("\n");
                    StringBuilder sb = new StringBuilder();
                    for (String v : listValues) {
                        for (KeyValue value : configuration.getKeyValues()) {
                            if (value.getKey().equals(v)) {
                                sb.append(value.getValue()).append("\n");
                            }
                        }
                    }
                    listValue = sb.toString();
                    s.setValue(StringUtils.chop(listValue));
                }
            }
            // All display and validation settings come from the configuration. An imported value
            // cannot carry its own order, type, length or mandatory flag.
            s.setOrder(configuration.getOrder());
            s.setType(configuration.getType());
            s.setPublished(configuration.isPublished());
            s.setDisplayPolicy(configuration.getDisplayPolicy());       
            s.setEnabled(configuration.isEnabled());
            s.setVisibility(configuration.getVisibility());
            s.setLoadonStartup(configuration.getLoadonStartup());
            s.setValueRefId(configuration.getValueRefId());
            s.setFormProperty(configuration.getFormProperty());
            s.setGridProperty(configuration.getGridProperty());
            s.setProcessingOrder(configuration.getProcessingOrder());
            s.setFieldLength(configuration.getFieldLength());
            s.setKeyStyle(configuration.getKeyStyle());
            s.setValueStyle(configuration.getValueStyle());
            s.setRegularExpression(configuration.getRegularExpression());
            s.setMandatory(configuration.getMandatory());
            s.setPivoTable(configuration.getPivoTable());
            s.setObjectId(objectId + "");
            s.setObjectTypeId(objectTypeId + "");
            formatedValues.add(s);
        }
        return formatedValues;
    }
      
    /**
     * Collects the key values of every row whose "trimmed name:catalogId" key maps to a non-zero
     * id and saves them in one insertOrUpdateBGMKeyValues call. Rows must already carry the
     * catalog id set by the name check, or their keys won't match. Errors are logged at debug
     * level only, so a failure drops the whole batch with little trace.
     */
    public void checkAndImportTermKeyValues(int objectTypeId, List<BusinessTermForm> dataList, 
            Map<String, String> bgPathids, HashMap<String, KeyValue> configKeyValues,
            UserDetails userDetails) {
        Connection con = null;
        try {
            con = ADSConnectionPool.getConnection();
            List<KeyValue> keyvaluesList = new ArrayList<KeyValue>();
            for (BusinessTermForm businessTermForm : dataList) {
                String key = businessTermForm.getBusinessTermName().trim()
                        + ":" + businessTermForm.getCatalogId();
                if (bgPathids.containsKey(key)) {
                    // The map values are numeric text, including "0" for rows not saved; zero ids
                    // are skipped just below.
                    int objectId = Integer.parseInt(bgPathids.get(key));

                    List<KeyValue> ss = businessTermForm.getKeyValues();
                    if (ss != null && !ss.isEmpty() && objectId != 0) {
                        keyvaluesList.addAll(formatKeyValuesByConfiguration(objectId, objectTypeId,
                                ss, configKeyValues));
                    }
                }
            }
            KeyValueDao keyvalueDao = new KeyValueDao();
            keyvalueDao.insertOrUpdateBGMKeyValues(keyvaluesList,
                    userDetails.getUserId());
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(con);
        }
    }
      
    /**
     * Same batch import for catalogs, except that ids come from each form's own category id. Forms
     * with an id of 0 or below, or with no key values, are skipped.
     */
    public void checkAndImportCatalogKeyValues(int objectTypeId,
    List<BGMCategoryForm> catalogDataList, Map<String, String> bgPathids,
    HashMap<String, KeyValue> configKeyValues, UserDetails userDetails) {
        Connection con = null;
        try {
            List<KeyValue> keyvaluesList = new ArrayList<KeyValue>();
            for (BGMCategoryForm categoryForm : catalogDataList) {
                if (categoryForm.getCategoryId() > 0
                    && (categoryForm.getKeyValues() != null
                    && !categoryForm.getKeyValues().isEmpty())) {
                    keyvaluesList.addAll(formatKeyValuesByConfiguration(categoryForm.getCategoryId(),
                                objectTypeId, categoryForm.getKeyValues(), 
                                configKeyValues));
                }
            }
            KeyValueDao keyvalueDao = new KeyValueDao();
            keyvalueDao.insertOrUpdateBGMKeyValues(keyvaluesList, userDetails.getUserId());
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(con);
        }

    }

    /**
     * Imports association key values keyed by the association id as text, all under the
     * relationship-details object type. A non-numeric key throws before the single insert call.
     * The whole batch is then skipped and only a debug log remains.
     */
    public void checkAndImportAssociationsKeyValues(
            Map<String, List<KeyValue>> associationskeyValuesMap,
            HashMap<String, KeyValue> configKeyValues,
            UserDetails userDetails) {
        try {
            int objectTypeId = Integer.parseInt(AMMObjectTypes.
                    RELATIONSHIP_DETAILS_ID);
            List<KeyValue> keyValuesList = new ArrayList<KeyValue>();

            for (Map.Entry associationkeyValues : associationskeyValuesMap
                    .entrySet()) {
                int objectId = Integer.parseInt(String.valueOf(
                        associationkeyValues.getKey()));
                List<KeyValue> keyValues = (List<KeyValue>) associationkeyValues
                        .getValue();
                if (keyValues != null && !keyValues.isEmpty()) {
                    keyValuesList.addAll(formatKeyValuesByConfiguration(objectId,
                            objectTypeId, keyValues, configKeyValues));
                }
            }
            KeyValueDao keyvalueDao = new KeyValueDao();
            keyvalueDao.insertOrUpdateBGMKeyValues(keyValuesList,
                    userDetails.getUserId());
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
    }

    /**
     * Turns each key value whose key is configured into a JSON entry. The entry holds id "0", the
     * configured key and type, the given value, the configured parent key and empty combo values.
     * It then converts and uploads the entries for objectId and objectTypeId. Unconfigured keys
     * are dropped. When nothing is left, no upload happens and the status is set to success.
     */
    public RequestStatus importKeyValues(int objectId, int objectTypeId,
            List<KeyValue> keyValues, HashMap<String, KeyValue> configKeyValues, 
            UserDetails userDetails, Connection con, boolean useConnection) {
        RequestStatus requestStatus = new RequestStatus();
        JSONArray reqstkeyValArray = new JSONArray();
        for (KeyValue keyValue : keyValues) {
            if (configKeyValues.containsKey(keyValue.getKey())) {
                KeyValue configKeyValue = configKeyValues.get(keyValue.getKey());

                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("id", "0");
                    jsonObj.put("key", configKeyValue.getKey());
                    jsonObj.put("value", keyValue.getValue());
                    jsonObj.put("type", configKeyValue.getType());
                    jsonObj.put("parentkey", configKeyValue.getParentKey());
                    jsonObj.put("combovalues", "");
                    reqstkeyValArray.put(jsonObj);
                } catch (Exception e) {
                    logger.debug("Exception Occured ", e);
                }
            }
        }
        if (reqstkeyValArray.length() > 0) {
            // The upload template holds only the target object id and type; the converted list
            // carries the values.
            KeyValueHelper kvh = new KeyValueHelper(userDetails);
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectId(objectId + "");
            keyValue.setObjectTypeId(objectTypeId + "");
            List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(reqstkeyValArray.toString(),
                    objectId + "", objectTypeId + "");
            // Each converted value is marked published and given an empty option list and a value
            // reference id of "0" before the upload.
            for (KeyValue addKeyValue : addKeyValues) {
                addKeyValue.setPublished(true);
                addKeyValue.setKeyValues(new ArrayList<>());
                addKeyValue.setValueRefId("0");
            }
            requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
        } else requestStatus.setRequestSuccess(true);

        return requestStatus;
    }

    /**
     * Links each imported term to the terms named in its associated-terms text, one per line. For
     * every row key with a positive id, each line's catalog path is resolved level by level and
     * the term is found by name in the last resolved catalog; terms not found are left out. The
     * term-to-term relationship master and detail are created if absent. The term's own id is
     * removed, and the rest go to setAssociationData.
     */
    public void checkAssociateTerms(List<BusinessTermForm> dataList,
            Map<String, String> bgPathids, int globalCategoryId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Keyed by "trimmed name:catalogId"; if two rows share a key, the later row's text is
        // kept.
        Map<String, String> bgAssTerms = new HashMap<String, String>();
        try {
            con = ADSConnectionPool.getConnection();
            for (BusinessTermForm businessTermForm : dataList) {
                bgAssTerms.put(businessTermForm.getBusinessTermName().trim()
                        + ":" + businessTermForm.getCatalogId(),businessTermForm.
                                getAssociatedBusinessTerms());
            }
            
            for (Map.Entry<String, String> entry : bgAssTerms.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only rows that got a positive id in the name check and have non-empty text are
                // linked.
                if(bgPathids.containsKey(key) && Integer.parseInt(bgPathids.get(key)) > 0 && !value.isEmpty()){
                    String[] splitedvalue = value.split("\\n");
                    List<String> assoTermIds = new ArrayList<String>();
                    for (int i = 0; i < splitedvalue.length; i++) {
                        String catlogName = "";
                        // The catalog path is taken from between the first and last '^' if
                        // present, or else from between the first '(' and the last ')'. A line
                        // with neither '^' nor '(' throws and aborts the remaining associations.
                        if(splitedvalue[i].contains("^"))
                            catlogName = splitedvalue[i].substring(splitedvalue[i]
                                    .indexOf("^") + 1, splitedvalue[i].lastIndexOf("^"));
                        else
                            catlogName = splitedvalue[i].substring(splitedvalue[i]
                                    .indexOf("(") + 1, splitedvalue[i].lastIndexOf(")"));
                        
                        // Walks the path from the top, starting at parent id -1, looking up each
                        // segment by parent id, trimmed name and term catalog type. A found
                        // segment becomes the next parent. A missing one leaves id unchanged, so
                        // later segments are searched under the last level found. Example:
                        // "Finance/Sales" looks up Finance under -1, then Sales under Finance's
                        // id.
                        String[] a = catlogName.split("/");
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.CheckCatlogNames"));
                        int id=-1;
                        for (int j = 0; j < a.length; j++) {
                            pstm.setInt(1, id);
                            pstm.setString(2, a[j].trim());
                            pstm.setString(3, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                            rs = pstm.executeQuery();
                            if (rs.next()) {
                                id = rs.getInt("category_id");
                            }
                        }
                        // Releases the statement and result set but passes null for the
                        // connection. The connection stays open for the next query and is released
                        // in finally.
                        ADSConnectionPool.release(rs,pstm,null);
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                                + "BusinessGlossaryDao.checkAssociateTerms"));
                        // Example: "Revenue^Finance/Sales^" and "Revenue (Finance/Sales)" both
                        // look up the name "Revenue" in the catalog resolved for "Finance/Sales".
                        pstm.setInt(1, id);
                        // The term name is the text before the first '^' in the '^' form, or
                        // else before the first '('.
                        pstm.setString(2, splitedvalue[i].substring(0, splitedvalue[i].indexOf(splitedvalue[i].contains("^") ? "^" : "(")).trim());
                        rs = pstm.executeQuery();
                        if (rs.next())
                            assoTermIds.add(rs.getString("BUS_TERM_ID"));
                        ADSConnectionPool.release(rs, pstm, null);
                    }
                    // The master and detail lookups run for their side effect of creating the
                    // term-to-term relationship when it is absent; the returned detail id isn't
                    // used here.
                    String relationshipMasterId = getOrCreateRelationshipMasterId
                        (AMMObjectTypes.BGM_TERM_ID,AMMObjectTypes.BGM_TERM_ID);
                    getOrCreateRelationshipDetailId
                        (relationshipMasterId, "(empty)", "(empty)");
                    ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                    // Removes a link from the term to itself. List.remove(Object) drops only the
                    // first occurrence of that id.
                    if(assoTermIds.contains(bgPathids.get(key)))
                        assoTermIds.remove(bgPathids.get(key));
                    adsAssociationHelper.setAssociationData(bgPathids.get(key), AMMObjectTypes.
                        BGM_TERM_ID, assoTermIds, AMMObjectTypes.BGM_TERM_ID, " ");
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            // A failure, including a malformed line, stops the associations of all remaining rows.
            // Work already passed to setAssociationData for earlier rows is not undone here.
            logger.error("Exception Occured in checkAssociateTerms method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociateTerms method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Returns the id of the relationship master between the two object types. One is created, with
     * an empty description and defined-by "U", when the existence check returns null or fails. The
     * id is the status user object as text, from either the check or the add call. String.valueOf
     * turns a missing object into "null", which makes the detail lookup's parseInt throw.
     */
    private String getOrCreateRelationshipMasterId(final String sourceObjectTypeId, 
            final String targetObjectTypeId) {
        RelationshipMasterHelper relationshipMasterHelper = 
                new RelationshipMasterHelper(userDetails);
        RelationshipMasterForm relationshipMasterForm = new RelationshipMasterForm();
        relationshipMasterForm.setFromObjectTypeId(Integer.parseInt(sourceObjectTypeId));
        relationshipMasterForm.setToObjectTypeId(Integer.parseInt(targetObjectTypeId));
        RequestStatus  requestStatus = relationshipMasterHelper
                .isRelationshipMasterExistsForSourceAndTarget(sourceObjectTypeId,
                        targetObjectTypeId, true);
        if (requestStatus == null || !requestStatus.isRequestSuccess()) {
            relationshipMasterForm.setDescription("");
            relationshipMasterForm.setDefinedBy("U");
            requestStatus = relationshipMasterHelper.addRelationshipMaster(relationshipMasterForm);
        }
        String relationshipMasterId = String.valueOf(requestStatus.getUserObject());
        return relationshipMasterId;
    }

    /**
     * Returns the id of a relationship detail under the master, creating one when the check with
     * the given titles finds none. The created detail gets single-space titles, not the ones
     * checked, an empty description, defined-by "S" and fixed link color and link type values. The
     * id is the status user object as text.
     */
    private String getOrCreateRelationshipDetailId(final String relationshipMasterId, 
    final String forwardTitle, final String reverseTitle) {
        RelationshipDetailsHelper relationshipDetailsHelper 
                = new RelationshipDetailsHelper(userDetails);
        RelationshipDetailsForm relationshipDetailsForm = new RelationshipDetailsForm();
        relationshipDetailsForm.setRmId(Integer.parseInt(relationshipMasterId));
        relationshipDetailsForm.setForwardTitle(forwardTitle);
        relationshipDetailsForm.setReverseTitle(reverseTitle);
        // The existence check uses the titles passed in, which are "(empty)" in every shown
        // caller.
        RequestStatus requestStatus = relationshipDetailsHelper
                .isRelationshipDetailsExists(relationshipDetailsForm);
        if (requestStatus == null || !requestStatus.isRequestSuccess()) {
            relationshipDetailsForm.setForwardTitle(" ");
            relationshipDetailsForm.setReverseTitle(" ");
            relationshipDetailsForm.setDescription("");
            relationshipDetailsForm.setDefinedBy("S");
            relationshipDetailsForm.setLinkColor("#5C5D61");
            relationshipDetailsForm.setLinkType("M0 0 L1 0");
            requestStatus = relationshipDetailsHelper.addRelationshipDetails(relationshipDetailsForm);
        }
        String relationshipDetailId = String.valueOf(requestStatus.getUserObject());
        return relationshipDetailId;
    }
    
    /**
     * Policy counterpart of checkAssociateTerms. Lines must use the "Name^Catalog/Path^" form,
     * paths are resolved among policy catalogs, and policies are matched by name to collect their
     * ids. The term-to-policy relationship is used. There is no self-link removal, since source
     * and target are different types, and null text is skipped.
     */
    public void checkAssociatePolicies(List<BusinessTermForm> dataList,
            Map<String, String> bgPathids, int globalCategoryId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> bgAssPolicies = new HashMap<String, String>();
        try {
            con = ADSConnectionPool.getConnection();
            for (BusinessTermForm BusinessTermForm : dataList) {
                bgAssPolicies.put(BusinessTermForm.getBusinessTermName().trim()
                        + ":" + BusinessTermForm.getCatalogId(),BusinessTermForm
                        .getAssociatedBusinesPoliciesData());
            }
            for (Map.Entry<String, String> entry : bgAssPolicies.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (bgPathids.containsKey(key)
                        && Integer.parseInt(bgPathids.get(key)) > 0
                        && value != null && !value.isEmpty()) {
                    String[] splitedvalue = value.split("\\n");
                    List<String> assoTermIds = new ArrayList<String>();
                    for (int i = 0; i < splitedvalue.length; i++) {
                        // Example: "Privacy^Legal/EU^" gives the path "Legal/EU" and the name
                        // "Privacy". A line without '^' gives substring(0, -1), which throws and,
                        // through the catch below, ends the remaining associations.
                        String catlogName = splitedvalue[i].substring(
                                splitedvalue[i].indexOf("^") + 1,
                                splitedvalue[i].lastIndexOf("^"));
                        String[] a = catlogName.split("/");
                        pstm = con.prepareStatement(QueryReader
                                .getDBQuery("com.ads.businessglossary.dao."
                                        + "BusinessGlossaryDao.CheckCatlogNames"));
                        // Same level-by-level walk as the term version, using the policy catalog
                        // type.
                        int id = -1;
                        for (int j = 0; j < a.length; j++) {
                            pstm.setInt(1, id);
                            pstm.setString(2, a[j].trim());
                            pstm.setString(3,
                                    AMMObjectTypes.BGM_POLICY_CATALOG_ID);
                            rs = pstm.executeQuery();
                            if (rs.next())
                                id = rs.getInt("category_id");
                        }
                        ADSConnectionPool.release(rs, pstm, null);

                        pstm = con.prepareStatement(QueryReader
                                .getDBQuery("com.ads.businessglossary.dao."
                                        + "BusinessGlossaryDao.checkAssociatePolicies"));
                        pstm.setInt(1, id);
                        pstm.setString(2,
                                splitedvalue[i].substring(0,splitedvalue[i]
                                        .indexOf("^")).trim());
                        rs = pstm.executeQuery();
                        if (rs.next())
                            assoTermIds.add(rs.getString("ID"));
                        ADSConnectionPool.release(rs, pstm, null);
                    }
                    String relationshipMasterId =getOrCreateRelationshipMasterId(
                            AMMObjectTypes.BGM_TERM_ID,
                            AMMObjectTypes.BGM_POLICY_ID);
                    getOrCreateRelationshipDetailId(
                            relationshipMasterId, "(empty)", "(empty)");
                    ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                    adsAssociationHelper.setAssociationData(bgPathids.get(key),
                            AMMObjectTypes.BGM_TERM_ID, assoTermIds,
                            AMMObjectTypes.BGM_POLICY_ID, " ");
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            logger.error("Exception Occured in checkAssociatePolicies method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociatePolicies method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * Links each imported term to the physical columns named in its associated-metadata text. Each
     * line has the form "COLUMN (System/Environment/Table)" and becomes a lookup path. Matched
     * column ids go to setAssociationData under the term-to-column relationship.
     */
    public void checkAssociateMetadata(List<BusinessTermForm> dataList,
            Map<String, String> bgPathids, int globalCategoryId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Map<String, String> bgAssMetadata = new HashMap<String, String>();
        try {
            con = ADSConnectionPool.getConnection();
            for (BusinessTermForm businessTermForm : dataList) {
                bgAssMetadata.put(businessTermForm.getBusinessTermName().trim()
                        + ":" + businessTermForm.getCatalogId(),
                        businessTermForm.getAssociatedTechnicalMetadata());
            }
            for (Map.Entry<String, String> entry : bgAssMetadata.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (bgPathids.containsKey(key) && Integer.parseInt(bgPathids.get(key)) > 0 && !value.isEmpty()) {
                    String[] splitedvalue = value.split("\\n");
                    List<String> stcmids = new ArrayList<String>();
                    for (String splitedvalue1 : splitedvalue) {
                        // Example: "CUST_ID (CRM/PROD/CUSTOMER)" gives realPath
                        // "{SDD:CRM,SCE:PROD,STM:CUSTOMER,SCTM:CUST_ID}". The path ends at the
                        // first ')'. A line without parentheses, or with fewer than three path
                        // parts, throws and ends the remaining work.
                        String xpath = splitedvalue1.substring(splitedvalue1
                                .indexOf("(") + 1, splitedvalue1.indexOf(")"));
                        String ColumnName = splitedvalue1.substring(0,
                                splitedvalue1.indexOf("(")).trim();
                        String[] a = xpath.split("/");
                        String realPath = "{SDD:" + a[0] + ",SCE:" + a[1]
                                + ",STM:" + a[2] + ",SCTM:" + ColumnName + "}";
                        pstm = con.prepareStatement(QueryReader
                                .getDBQuery("com.ads.businessglossary.dao."
                                        + "BusinessGlossaryDao.checkAssociateMetadata"));
                        // Bind order is the path, then the term, column, column and term type ids,
                        // matching the placeholders of the checkAssociateMetadata query.
                        pstm.setString(1, realPath);
                        pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
                        pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
                        pstm.setString(4, AMMObjectTypes.SM_COLUMN_ID);
                        pstm.setString(5, AMMObjectTypes.BGM_TERM_ID);
                        rs = pstm.executeQuery();
                        if (rs.next())
                            stcmids.add(rs.getString("STCM_ID"));
                        ADSConnectionPool.release(rs, pstm, null);
                    }
                    String relationshipMasterId = getOrCreateRelationshipMasterId(
                            AMMObjectTypes.BGM_TERM_ID,
                            AMMObjectTypes.SM_COLUMN_ID);

                    getOrCreateRelationshipDetailId(
                            relationshipMasterId, "(empty)", "(empty)");

                    ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                    adsAssociationHelper.setAssociationData(
                            bgPathids.get(key),
                            AMMObjectTypes.BGM_TERM_ID, stcmids,
                            AMMObjectTypes.SM_COLUMN_ID, " ");
                }
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            logger.error("Exception Occured in checkAssociateMetadata method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociateMetadata method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
    
    /**
     * Looks up a system by name. Success is set, with SYSTEM_ID as the user object, only when a
     * row is found; otherwise the status keeps its defaults. An SQL error also stores its message.
     * The existence checks below repeat this pattern.
     */
    public RequestStatus systemExists(String systemName){
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        RequestStatus requestStatus=new RequestStatus();
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.BusinessGlossaryDao.systemexists"));
            int pos=0;
            pstm.setString(++pos, systemName);
            rs=pstm.executeQuery();
            if(rs.next()){
                requestStatus.setUserObject(rs.getInt("SYSTEM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in method systemExists", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Finds an environment by its own name and its system's name, bound in that order; SCE_ID
     * becomes the user object on a match.
     */
    public RequestStatus environmentExists(String environmentName, String systemName){
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        RequestStatus requestStatus=new RequestStatus();
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.BusinessGlossaryDao.environmentexists"));
            int pos=0;
            pstm.setString(++pos, environmentName);
            pstm.setString(++pos, systemName);
            rs=pstm.executeQuery();
            if(rs.next()){
                requestStatus.setUserObject(rs.getInt("SCE_ID"));
                requestStatus.setRequestSuccess(true);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in method environmentExists", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Table lookup narrowed by environment and system. Names bind from the table outward, and
     * STM_ID is returned on a match.
     */
    public RequestStatus tableExists(String tableName, String environmentName, String systemName){
        Connection con=null;
        PreparedStatement pstm=null;
        ResultSet rs=null;
        RequestStatus requestStatus=new RequestStatus();
        try{
            con=ADSConnectionPool.getConnection();
            pstm=con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.BusinessGlossaryDao.tableexists"));
            int pos=0;
            pstm.setString(++pos, tableName);
            pstm.setString(++pos, environmentName);
            pstm.setString(++pos, systemName);
            rs=pstm.executeQuery();
            if(rs.next()){
                requestStatus.setUserObject(rs.getInt("STM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured in method tableExists", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Column lookup: the four names bind from the column outward to the system, and STCM_ID is
     * returned on a match.
     */
    public RequestStatus columnExists(String columnName, String tableName, String environmentName,
        String systemName){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.columnexists"));
            int pos = 0;
            pstm.setString(++pos, columnName);
            pstm.setString(++pos, tableName);
            pstm.setString(++pos, environmentName);
            pstm.setString(++pos, systemName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("STCM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method columnExists",sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Business term lookup by name and catalog hierarchy text; BUS_TERM_ID becomes the user object
     * on a match.
     */
    public RequestStatus businessTermExists(String objectName, String catalogHierarchy){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.businesstermexists"));
            int pos = 0;
            pstm.setString(++pos, objectName);
            pstm.setString(++pos, catalogHierarchy);
            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("BUS_TERM_ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method businessTermExists", sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Policy lookup by name and catalog hierarchy, returning the ID column on a match.
     */
    public RequestStatus businessPolicyExists(String objectName, String catalogHierarchy){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.businesspolicyexists"));
            int pos = 0;
            pstm.setString(++pos, objectName);
            pstm.setString(++pos, catalogHierarchy);
            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method businessPolicyExists",sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Rule lookup by name and catalog hierarchy, with the same shape as the policy check.
     */
    public RequestStatus businessRuleExists(String objectName, String catalogHierarchy){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.businessruleexists"));
            int pos = 0;
            pstm.setString(++pos, objectName);
            pstm.setString(++pos, catalogHierarchy);
            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method businessRuleExists",sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Custom object lookup with the same shape; only name and hierarchy are bound, no object type.
     */
    public RequestStatus customObjectExists(String objectName, String catalogHierarchy){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao."
                            + "BusinessGlossaryDao.customobjectexists"));
            int pos = 0;
            pstm.setString(++pos, objectName);
            pstm.setString(++pos, catalogHierarchy);
            rs = pstm.executeQuery();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt("ID"));
                requestStatus.setRequestSuccess(true);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured in method customObjectExists",sqlException);
            requestStatus.setStatusMessage(sqlException.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }
    
    /**
     * Returns the id of a term with the trimmed name in the given category. Returns 0 when none is
     * found or any error occurs, including a null name.
     */
    public Integer checkTermisExistsOrNot(String globalCategoryId, String TermName) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        Integer busTermId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.ads.businessglossary.dao."
                            + "checkTermisExistsOrNot"));
            pstm.setString(1, globalCategoryId);
            pstm.setString(2, TermName.trim());
            rs = pstm.executeQuery();
            if (rs.next()) {
                busTermId = rs.getInt("BUS_TERM_ID");
            }
        } catch (Exception e) {
            logger.error("Exception Occured during checkTermisExistsOrNot method :", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return busTermId;
    }

    /**
     * Single-term form of checkAssociateTerms. globalTermId is the source, each line is parsed and
     * resolved the same way, and the term's own id is dropped before setAssociationData.
     */
    public void checkAssociateTermsForTerm(String assBusTermValues,
            int globalCategoryId, int globalTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String value = assBusTermValues;
            if (!value.isEmpty()) {
                String[] splitedvalue = value.split("\\n");
                List<String> assoTermIds = new ArrayList<String>();
                for (int i = 0; i < splitedvalue.length; i++) {
                    String catlogName = "";
                    if (splitedvalue[i].contains("^"))
                        catlogName = splitedvalue[i].substring(splitedvalue[i]
                                .indexOf("^") + 1, splitedvalue[i].lastIndexOf("^"));
                    else
                        catlogName = splitedvalue[i].substring(splitedvalue[i]
                                .indexOf("(") + 1,splitedvalue[i].lastIndexOf(")"));
                    String[] a = catlogName.split("/");
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.CheckCatlogNames"));
                    int id = -1;
                    for (int j = 0; j < a.length; j++) {
                        pstm.setInt(1, id);
                        pstm.setString(2, a[j].trim());
                        pstm.setString(3, AMMObjectTypes.BGM_TERM_CATALOG_ID);
                        rs = pstm.executeQuery();
                        if (rs.next())
                            id = rs.getInt("category_id");
                    }
                    ADSConnectionPool.release(rs, pstm, null);
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.checkAssociateTerms"));
                    pstm.setInt(1, id);
                    pstm.setString(2,
                            splitedvalue[i].substring(0, splitedvalue[i]
                                    .indexOf(splitedvalue[i].contains("^") ? "^" : "(")).trim());
                    rs = pstm.executeQuery();
                    if (rs.next())
                        assoTermIds.add(rs.getString("BUS_TERM_ID"));
                    ADSConnectionPool.release(rs, pstm, null);
                }
                String relationshipMasterId = getOrCreateRelationshipMasterId(
                        AMMObjectTypes.BGM_TERM_ID,AMMObjectTypes.BGM_TERM_ID);

                getOrCreateRelationshipDetailId(
                        relationshipMasterId, "(empty)", "(empty)");

                ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                // The id is compared as text, so it must match the BUS_TERM_ID strings collected
                // above.
                if(assoTermIds.contains(globalTermId+""))
                    assoTermIds.remove(globalTermId+"");
                adsAssociationHelper.setAssociationData(globalTermId + "",
                        AMMObjectTypes.BGM_TERM_ID, assoTermIds,
                        AMMObjectTypes.BGM_TERM_ID, " ");
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            logger.error("Exception Occured in checkAssociateTermsForTerm method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociateTermsForTerm method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
    
    /**
     * Single-term form of checkAssociatePolicies. Null or empty text does nothing beyond borrowing
     * and releasing a connection.
     */
    public void checkAssociatePoliciesForTerm(String assBusPoliciesValues,
            int globalCategoryId, int globalTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String value = assBusPoliciesValues;
            if (value != null && !value.isEmpty()) {
                String[] splitedvalue = value.split("\\n");
                List<String> assoPolicyIds = new ArrayList<String>();
                for (int i = 0; i < splitedvalue.length; i++) {
                    String catlogName;
                    catlogName = splitedvalue[i].substring(splitedvalue[i]
                                    .indexOf("^") + 1,splitedvalue[i].lastIndexOf("^"));
                    String[] a = catlogName.split("/");
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.CheckCatlogNames"));
                    int id = -1;
                    for (int j = 0; j < a.length; j++) {
                        pstm.setInt(1, id);
                        pstm.setString(2, a[j].trim());
                        pstm.setString(3,AMMObjectTypes.BGM_POLICY_CATALOG_ID);
                        rs = pstm.executeQuery();
                        if (rs.next())
                            id = rs.getInt("category_id");
                    }
                    ADSConnectionPool.release(rs, pstm, null);
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.checkAssociatePolicies"));
                    pstm.setInt(1, id);
                    pstm.setString(2, splitedvalue[i].substring(0,splitedvalue[i]
                                            .indexOf("^")).trim());
                    rs = pstm.executeQuery();
                    if (rs.next())
                        assoPolicyIds.add(rs.getString("ID"));
                    ADSConnectionPool.release(rs, pstm, null);
                }
                String relationshipMasterId = getOrCreateRelationshipMasterId(
                        AMMObjectTypes.BGM_TERM_ID,AMMObjectTypes.BGM_POLICY_ID);

                getOrCreateRelationshipDetailId(
                        relationshipMasterId, "(empty)", "(empty)");

                ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                adsAssociationHelper.setAssociationData(globalTermId + "",
                        AMMObjectTypes.BGM_TERM_ID, assoPolicyIds,
                        AMMObjectTypes.BGM_POLICY_ID, " ");
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            logger.error("Exception Occured in checkAssociatePoliciesForTerm method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociatePoliciesForTerm method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
    
    
    /**
     * Single-term form of checkAssociateMetadata, with the same line format and failure behaviour.
     */
    public void checkAssociateMetadataForTerm(String assMetadata, int globalTermId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String value = assMetadata;
            if (!value.isEmpty()) {
                String[] splitedvalue = value.split("\\n");
                List<String> stcmids = new ArrayList<String>();
                for (String splitedvalue1 : splitedvalue) {
                    String xpath = splitedvalue1.substring(splitedvalue1
                            .indexOf("(") + 1, splitedvalue1.indexOf(")"));
                    String ColumnName = splitedvalue1.substring(0, splitedvalue1.indexOf("(")).trim();
                    String[] a = xpath.split("/");
                    String realPath = "{SDD:" + a[0] + ",SCE:" + a[1]
                            + ",STM:" + a[2] + ",SCTM:" + ColumnName + "}";
                    pstm = con.prepareStatement(QueryReader
                            .getDBQuery("com.ads.businessglossary.dao."
                                    + "BusinessGlossaryDao.checkAssociateMetadata"));
                    pstm.setString(1, realPath);
                    pstm.setString(2, AMMObjectTypes.BGM_TERM_ID);
                    pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
                    pstm.setString(4, AMMObjectTypes.SM_COLUMN_ID);
                    pstm.setString(5, AMMObjectTypes.BGM_TERM_ID);
                    rs = pstm.executeQuery();
                    if (rs.next())
                        stcmids.add(rs.getString("STCM_ID"));
                    ADSConnectionPool.release(rs, pstm, null);
                }
                String relationshipMasterId = getOrCreateRelationshipMasterId(
                        AMMObjectTypes.BGM_TERM_ID,AMMObjectTypes.SM_COLUMN_ID);

                getOrCreateRelationshipDetailId(
                        relationshipMasterId, "(empty)", "(empty)");

                ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper();
                adsAssociationHelper.setAssociationData(
                        globalTermId + "", AMMObjectTypes.BGM_TERM_ID,
                        stcmids, AMMObjectTypes.SM_COLUMN_ID, " ");
            }
        } catch (RelationshipDetailNotFoundException | IllegalArgumentException | SQLException ex) {
            logger.error("Exception Occured in checkAssociateMetadataForTerm method ", ex);
        } catch (Exception e) {
            logger.error("Exception Occured in checkAssociateMetadataForTerm method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
    }
    
    /**
     * Cuts text to its first 3999 characters; null and shorter text pass through unchanged.
     * Example: a 5000-character description keeps characters 0 to 3998.
     */
    public String maxLengthValidation(String value){
        if(value != null && value.length() > 3999){
            value = value.substring(0,3999);
        }
        return value;
    }
    
    /**
     * Cuts text to a database-specific limit: sqlServerMaxFieldLength or oracleMaxFieldLength from
     * the SDI thread pool properties, or 4000 for any other database. The property is read on
     * every call. A missing or non-numeric value makes Integer.parseInt throw to the caller.
     * Example: a limit of 4000 keeps the first 4000 characters of a 4100-character value.
     */
    public String maxDynamicLengthValidation(String value){
        int limit = 4000;
        if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER){
            limit = Integer.parseInt(ApplicationUtil.getSDIThreadPoolProperties().
                           getProperty("sqlServerMaxFieldLength"));
        }
        else if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
            limit = Integer.parseInt(ApplicationUtil.getSDIThreadPoolProperties().
                           getProperty("oracleMaxFieldLength"));
        }
        if(value != null && value.length() > limit){
            value = value.substring(0,limit);
        }
        return value;
    }
    
    /**
     * Places and saves imported custom objects. Each row's parent path is resolved through
     * pathids, and invalid or unplaced rows map to "0". Known names are updated and new ones
     * inserted, each only with the matching permission, and then the configured key values are
     * saved. Returns the "trimmed name:catalogId" to id map, or null when the insert or update
     * fails. objectIdsByAction receives distinct ids under "CREATE" and "UPDATED". Exceptions are
     * logged and rethrown.
     */
    public Map<String, String> checkCatlogCustomObjectNames(Connection con, 
            boolean useConnection, List<CustomObjectForm> dataList, Map<String, String> pathids, 
            int catalogId, CustomTypeForm customTypeForm, UserDetails userDetails, 
            HashMap<String, List<Integer>> objectIdsByAction) throws Exception {
        Map<String, String> bgpathIds = new HashMap<>();
        CustomObjectHelper customObjectHelper = 
                new CustomObjectHelper(userDetails);
        try {
            List<CustomObjectForm> insertList = new LinkedList<>();
            List<CustomObjectForm> updateList = new LinkedList<>();
            // Existing objects are loaded before the connection is chosen; that load uses no
            // connection from this method.
            List<CustomObjectForm> customObjectsList = getCustomObjectForImports(
                            customTypeForm, catalogId, userDetails);
       
            HashMap<Integer, HashMap<String, Integer>> mapstermIdByName = new HashMap<>();
            for (CustomObjectForm custObject : customObjectsList) {
                HashMap<String, Integer> namesMap = mapstermIdByName.get(custObject
                        .getCatalogId());// names mapped by catalog id

                if(namesMap == null)
                    namesMap = new HashMap<>();
                // Stored names are upper-cased but not trimmed, while import names are trimmed
                // before lookup.
                namesMap.put(custObject.getName().toUpperCase(), custObject.getId());
                mapstermIdByName.put(custObject.getCatalogId(), namesMap);
            }

            // Same connection rule as checkCatlogNames: the caller's connection only when
            // useConnection is true and con is non-null, otherwise a borrowed one released in
            // finally.
            if(!useConnection || con == null){
                useConnection=false;
                con = ADSConnectionPool.getConnection();
            }

            HashMap<Integer, List<String>> uniqueObjectsList = new HashMap<>();
            Map<Integer, JSONObject> permissionsMap = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                if(dataList.get(i).getName().trim()==null || ""
                    .equals(dataList.get(i).getName().trim()) || dataList.get(i)
                    .getName().trim().isEmpty()){
                    logger.debug("0. catalogName =--> ");
                    logger.debug("0. objectName =--> empty name");
                    continue;
                }
                // Same allowed character set as the term import.
                Pattern p = Pattern.compile("[^\\p{L}\\p{M}\\p{N}&&[^@#$%&*+()\\]\\[{}'\\s/_-]]");
                Matcher m = p.matcher(dataList.get(i).getName().trim());
                boolean b = m.find();
                String parentPath = ((dataList.get(i).getParentPath() != null
                        ? dataList.get(i).getParentPath().trim() : ""))
                    .toUpperCase();
                int categoryId = Integer.parseInt(pathids.get(parentPath) == null ?
                        "0" : pathids.get(parentPath));
                // Writes the resolved catalog id back to the caller's row so that later stages can
                // rebuild its key.
                dataList.get(i).setCatalogId(categoryId);
                if (categoryId > 0) {
                    if (b) {
                        bgpathIds.put(dataList.get(i).getName().trim() + ":"
                                    + categoryId,"0");
                        logger.debug("1. catalogName =--> "+parentPath);
                        logger.debug("1. objectName =--> "+dataList.get(i).getName().trim());
                    } else {
                        CustomObjectForm customObject = new CustomObjectForm();
                        customObject.setCatalogId(categoryId);
                        customObject.setName(dataList.get(i).getName().trim());
                        // The definition is copied without newline conversion or truncation. The
                        // description is cut to 3999 characters by maxLengthValidation after
                        // conversion.
                        customObject.setDefinition(dataList.get(i).getDefinition());
                        customObject.setDescription(maxLengthValidation(dataList.get(i).getDescription() != null
                                ? dataList.get(i).getDescription().replaceAll("\n", "<br/>"):""));
                        customObject.setObjectTypeId(dataList.get(i).getObjectTypeId());
                        customObject.setKeyValues(dataList.get(i).getKeyValues());
                        customObject.setSdiAssociationsList(dataList.get(i).getSdiAssociationsList());
                        customObject.setSdiFlag(dataList.get(i).isSdiFlag());
                        boolean hasEditPermission, hasCreatePermission;
                        if(permissionsMap.containsKey(customObject.getCatalogId())){
                            hasEditPermission = permissionsMap.get(customObject.getCatalogId())
                                                    .getBoolean("editPermission");
                            hasCreatePermission = permissionsMap.get(customObject.getCatalogId())
                                                    .getBoolean("createPermission");
                        }else{
                            // Permissions are checked against the row's own catalog type id, so
                            // rows of different custom types resolve their own permission ids;
                            // results are cached per catalog.
                            hasEditPermission = hasPermission(String.valueOf(customObject.getCatalogId())
                                                , dataList.get(i).getCatalogTypeId()+"",
                                                PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                            hasCreatePermission = hasPermission(String.valueOf(customObject.getCatalogId())
                                                , dataList.get(i).getCatalogTypeId()+"",
                                                PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                            JSONObject permissions=new JSONObject();
                            permissions.put("editPermission", hasEditPermission);
                            permissions.put("createPermission", hasCreatePermission);
                            permissionsMap.put(customObject.getCatalogId(), permissions);
                        }
                        // uniqueNames tracks the new names queued per catalog. The first permitted
                        // row with a new name is inserted, and later rows with that name in any
                        // case are not queued again. A later row spelled exactly the same shares
                        // the inserted object's key, and so its id, in the result.
                        List<String> uniqueNames = uniqueObjectsList
                                .get(customObject.getCatalogId());
                        if (uniqueNames == null) {
                            uniqueNames = new ArrayList<>();
                        }
                        HashMap<String, Integer> namesMap = mapstermIdByName
                            .get(customObject.getCatalogId());// names mapped by catalog id
                        Integer custObjId = namesMap != null && namesMap
                            .get(customObject.getName().toUpperCase()) != null
                            ? namesMap.get(customObject.getName().toUpperCase())
                                    : 0;
                        // An existing object gets its id on both the new form and the caller's
                        // row. With edit permission it is queued for update and recorded in the
                        // result at once.
                        if (custObjId != null && custObjId > 0) {
                            customObject.setId(custObjId);
                            dataList.get(i).setId(custObjId);
                            if(hasEditPermission){
                                updateList.add(customObject);
                                bgpathIds.put(customObject.getName().trim() 
                                    + ":" + customObject.getCatalogId(),
                                    customObject.getId() + "");
                            }else{
                                logger.debug("2. catalogName =--> "+parentPath);
                                logger.debug("2. objectName =--> "+dataList.get(i).getName().trim());
                                logger.debug("checkCatlogCustomObjectNames(): " +
                                    "User("+userDetails.getUserId()+") doesn't have" 
                                    + " authority to edit Custom Object with Id: "
                                        +customObject.getId());
                            }
                        } else if (!uniqueNames.contains(customObject.getName().toUpperCase())) {
                            if(hasCreatePermission){
                                insertList.add(customObject);
                                uniqueNames.add(customObject.getName().toUpperCase());
                            }else{
                                logger.debug("3. catalogName =--> "+parentPath);
                                logger.debug("3. objectName =--> "+dataList.get(i).getName().trim());
                                logger.debug("checkCatlogCustomObjectNames(): User("+
                                        userDetails.getUserId()+") doesn't have" +
                                        " authority to Create Custom Object");
                            }
                        }
                        uniqueObjectsList.put(customObject.getCatalogId(), uniqueNames);
                    }
                }
                else{
                    logger.debug("4. catalogName =--> "+parentPath);
                    logger.debug("4. objectName =--> "+dataList.get(i).getName().trim());
                    bgpathIds.put(dataList.get(i).getName().trim() + ":"
                            + categoryId,"0");
                }
            }
            RequestStatus reqStatus = new RequestStatus();
            // Inserts run before updates here. A failed insert or update returns null at once and
            // skips the key-value step; objectIdsByAction then holds only what was filled before
            // the failure.
            if(!insertList.isEmpty()) {
                reqStatus = customObjectHelper.addCustomObjects(insertList,con, useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                // Ids are read from the inserted forms after addCustomObjects returns; distinct()
                // drops repeats.
                List<Integer> ids = insertList.stream().map(CustomObjectForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("CREATE", ids);
            }
            if (!updateList.isEmpty()) {
                reqStatus = customObjectHelper.updateCustomObjects(updateList,con, useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                List<Integer> ids = updateList.stream().map(CustomObjectForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("UPDATED", ids);
            }
            // reqStatus is the result of the last call made. With no inserts and no updates it is
            // the freshly created status.
            if (reqStatus.isRequestSuccess()) {
                List<CustomObjectForm> allObjects = new ArrayList<>();
                allObjects.addAll(insertList);
                allObjects.addAll(updateList);
                for (CustomObjectForm customObj : insertList) {
                    bgpathIds.put(customObj.getName().trim() + ":"+customObj.getCatalogId(),
                            customObj.getId() + "");
                }
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                kv.setObjectId("-1");
                // Key-value configuration is fetched for the custom type's catalog type, with the
                // object type as parent.
                kv.setObjectTypeId(customTypeForm.getCatalogsTypeId() + "");
                kv.setParentObjectTypeId(customTypeForm.getObjectTypeId() + "");
                kv.setHtml(false);
                kv.setFromParent(false);
                kv.setVisibility(1);
                List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
                HashMap<String, KeyValue> configKeyValues = new HashMap<>();
                // Configured keys are upper-cased here. Incoming custom object key values must
                // therefore use upper-case keys to match in formatKeyValuesByConfiguration. The
                // policy and rule imports keep the stored case.
                for (KeyValue keyValue : keyValues)
                    configKeyValues.put(keyValue.getKey().toUpperCase(), keyValue);

                List<KeyValue> keyvaluesList = new ArrayList<KeyValue>();
                for (CustomObjectForm custObj : allObjects) {
                    if (custObj.getId()> 0 && (custObj.getKeyValues() != null 
                            && !custObj.getKeyValues().isEmpty())) {
                        // Both inserted and updated objects with a positive id and key values are
                        // included, typed with the custom object type id.
                        keyvaluesList.addAll(formatKeyValuesByConfiguration(custObj.getId(),
                                    customTypeForm.getObjectTypeId(), custObj.getKeyValues(),
                                        configKeyValues));
                    }
                }
                keyValueHelper.insertOrUpdateBGMKeyValues(keyvaluesList, userDetails.getUserId());
            }
        } catch (Exception e) {
            logger.error("Exception Occured in checkCatlogCustomObjectNames method ", e);
            // Rethrowing lets the caller react to the failure; finally still releases a borrowed
            // connection before the exception leaves.
            throw e;
        } finally {
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return bgpathIds;
    }
    
    /**
     * Loads the existing objects of the custom type that the import matches names against. With
     * catalogId -1 it loads across all catalogs, filtered by object type and catalog type in the
     * criteria. Otherwise it loads beneath one catalog, with rowCount and pageSize 0 in the
     * loading options. Key values and workflow status are not loaded. JSON errors while building
     * the options are logged at debug and the load still runs.
     */
    public List<CustomObjectForm> getCustomObjectForImports(CustomTypeForm customTypeForm, 
            int catalogId, UserDetails userDetails) {
        List<CustomObjectForm> customObjectsList = null;
        CustomObjectHelper customObjectHelper=new CustomObjectHelper(userDetails);
        CustomObjectForm customObjectForm=new CustomObjectForm();
        customObjectForm.setCatalogId(catalogId);
        customObjectForm.setObjectTypeId(customTypeForm.getObjectTypeId());
        JSONObject loadingOptions = new JSONObject();
        JSONObject criteria = new JSONObject();
        try {
            loadingOptions.put("loadKeyValues", false);
            loadingOptions.put("loadWorkflowStatus", false);
            criteria.put("SelectedLetter", "All");
            if(catalogId == -1){
                criteria.put("loadKeyValues", false);
                criteria.put("SelectedLetter", "All");
                criteria.put("objectTypeId", customTypeForm.getObjectTypeId() + "");
                criteria.put("catalogTypeId", customTypeForm.getCatalogTypeId() + "");
            }else{
                loadingOptions.put("rowCount", 0);
                loadingOptions.put("pageSize",0);
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        if(catalogId == -1)
             customObjectsList = customObjectHelper
                .getAllHeirarchyCustomObjects(null, 0, 0L, criteria, loadingOptions);
        else
            customObjectsList = customObjectHelper.
                    getAllHeirarchyCustomObjectsByCategoryId(0, 0L,
                            customObjectForm, criteria, loadingOptions);
        return customObjectsList;
    }

    /**
     * Policy counterpart of the custom object import, with the same return, null-on-failure and
     * rethrow rules. The rows are the caller's own forms, so text clean-up and ids are written
     * into them directly. For an existing policy the stored start date, end date and validity are
     * copied onto the row, so an import leaves them unchanged.
     */
    public Map<String, String> checkCatlogBusinessPolicyNames(Connection con,
                            boolean useConnection,
                            List<BusinessPolicyForm> dataList,
                            Map<String, String> pathids, int catalogId,
                            CustomTypeForm customTypeForm,
                            UserDetails userDetails,
                            HashMap<String, List<Integer>> objectIdsByAction)
                            throws Exception {
        Map<String, String> bgpathIds = new HashMap<>();
        BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(
                userDetails);
        try {
            List<BusinessPolicyForm> insertList = new LinkedList<>();
            List<BusinessPolicyForm> updateList = new LinkedList<>();

            JSONObject searchCriteria = new JSONObject();
            JSONObject loadingOption = new JSONObject();
            loadingOption.put("loadWorkflowStatus", false);
            loadingOption.put("loadKeyValues", false);
            // A full import (-1) loads policies through getBusinessPolicies with -1 as parent and
            // catalog; otherwise the hierarchy beneath catalogId is loaded.
            List<BusinessPolicyForm> businessPoliciesList = catalogId == -1 
                   ? businessPolicyHelper.getBusinessPolicies(-1, catalogId, 0, 0L,
                           searchCriteria, loadingOption)
                    : businessPolicyHelper.getAllHierarchyBusinessPolicies
                    (catalogId, searchCriteria, loadingOption);

            HashMap<Integer, HashMap<String, Integer>> mapstermIdByName 
                        = new HashMap<>();
            // policyById is filled from the same list as the name index, so any id found by name
            // has a stored form to copy dates from.
            HashMap<Integer, BusinessPolicyForm> policyById = new HashMap<>();
            for (BusinessPolicyForm custObject : businessPoliciesList) {
                HashMap<String, Integer> namesMap = mapstermIdByName
                        .get(custObject.getCatalogId());// names mapped by catalog id

                if (namesMap == null)
                    namesMap = new HashMap<>();
                namesMap.put(custObject.getName().toUpperCase(), custObject.getId());
                mapstermIdByName.put(custObject.getCatalogId(), namesMap);
                policyById.put(custObject.getId(), custObject);
            }

            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }

            HashMap<Integer, List<String>> uniqueObjectsList = new HashMap<>();
            Map<Integer, JSONObject> permissionsMap = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getName().trim() == null
                        || "".equals(dataList.get(i).getName()
                                .trim()) || dataList.get(i).getName().trim()
                                .isEmpty()) {
                    continue;
                }
                Pattern p = Pattern
                        .compile("[^\\p{L}\\p{M}\\p{N}&&[^@#$%&*+()\\]\\[{}'\\s/_-]]");
                Matcher m = p.matcher(dataList.get(i).getName().trim());
                boolean b = m.find();
                String parentPath = (dataList.get(i).getPolicyHierarchy() != null ? dataList
                        .get(i).getPolicyHierarchy().trim()
                        : "").toUpperCase();
                int categoryId = Integer.parseInt(pathids.get(parentPath) == null ? "0"
                                : pathids.get(parentPath));
                dataList.get(i).setCatalogId(categoryId);
                if (categoryId > 0) {
                    if (b) {
                        bgpathIds.put(dataList.get(i).getName().trim() + ":"
                                + categoryId, "0");
                    } else {
                        // The row itself is cleaned and queued, so after this call the caller's
                        // list holds "<br/>" markup and truncated text.
                        BusinessPolicyForm businessPolicy = dataList.get(i);
                        String p1 = businessPolicy.getDefinition();
                        businessPolicy.setDefinition(maxDynamicLengthValidation
                                (p1 != null ? p1.replaceAll("\n", "<br/>") 
                                        : ""));
                        p1 = businessPolicy.getDescription();
                        businessPolicy.setDescription(maxDynamicLengthValidation(p1 
                                != null ? p1.replaceAll("\n", "<br/>")
                                : ""));
                        p1 = businessPolicy.getNotes();
                        businessPolicy.setNotes(maxDynamicLengthValidation
                                (p1 != null ? p1.replaceAll("\n", "<br/>")
                                : ""));
                        p1 = businessPolicy.getUserDefinedField_1();
                        businessPolicy.setUserDefinedField_1(maxDynamicLengthValidation(p1 
                                != null ? p1.replaceAll("\n", "<br/>") 
                                        : ""));
                        p1 = businessPolicy.getUserDefinedField_2();
                        businessPolicy.setUserDefinedField_2(maxDynamicLengthValidation(p1
                                != null ? p1.replaceAll("\n", "<br/>")
                                : ""));
                        p1 = businessPolicy.getUserDefinedField_3();
                        businessPolicy.setUserDefinedField_3(maxDynamicLengthValidation(p1 != null 
                                ? p1.replaceAll("\n", "<br/>") 
                                        : ""));
                        p1 = businessPolicy.getUserDefinedField_4();
                        businessPolicy.setUserDefinedField_4(maxDynamicLengthValidation(p1
                                != null ? p1.replaceAll("\n", "<br/>") 
                                        : ""));
                        p1 = businessPolicy.getUserDefinedField_5();
                        businessPolicy.setUserDefinedField_5(maxDynamicLengthValidation(p1 
                                != null ? p1.replaceAll("\n", "<br/>")
                                        : ""));
                        p1 = businessPolicy.getUserDefinedField_6();
                        businessPolicy.setUserDefinedField_6(maxDynamicLengthValidation(p1 != null
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessPolicy.getUserDefinedField_7();
                        businessPolicy.setUserDefinedField_7(maxDynamicLengthValidation(p1 != null
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessPolicy.getUserDefinedField_8();
                        businessPolicy.setUserDefinedField_8(maxDynamicLengthValidation(p1 != null
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessPolicy.getUserDefinedField_9();
                        businessPolicy.setUserDefinedField_9(maxDynamicLengthValidation(p1 != null
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessPolicy.getUserDefinedField_10();
                        businessPolicy.setUserDefinedField_10(maxDynamicLengthValidation(p1 != null
                         ? p1.replaceAll("\n", "<br/>") : ""));

                        boolean hasEditPermission, hasCreatePermission;
                        if(permissionsMap.containsKey(businessPolicy.getCatalogId())){
                            hasEditPermission = permissionsMap.get(businessPolicy
                                                .getCatalogId()).getBoolean("editPermission");
                            hasCreatePermission = permissionsMap.get(businessPolicy
                                                .getCatalogId()).getBoolean("createPermission");
                        }else{
                            // Permissions use the fixed policy catalog type, not a per-row type.
                            hasEditPermission = hasPermission(String.valueOf(businessPolicy.getCatalogId())
                                    , AMMObjectTypes.BGM_POLICY_CATALOG_ID,
                                    PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                            hasCreatePermission = hasPermission(String.valueOf(businessPolicy.getCatalogId())
                                    , AMMObjectTypes.BGM_POLICY_CATALOG_ID,
                                    PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                            JSONObject permissions=new JSONObject();
                            permissions.put("editPermission", hasEditPermission);
                            permissions.put("createPermission", hasCreatePermission);
                            permissionsMap.put(businessPolicy.getCatalogId(), permissions);
                        }
                        
                        // Duplicate new names per catalog are handled as in the custom object
                        // import: only the first permitted one is queued.
                        List<String> uniqueNames = uniqueObjectsList.get(businessPolicy.getCatalogId());
                        if (uniqueNames == null)
                            uniqueNames = new ArrayList<>();
                        HashMap<String, Integer> namesMap = mapstermIdByName
                                .get(businessPolicy.getCatalogId());// names mapped by catalog id
                        Integer custObjId = namesMap != null && namesMap.get(
                                businessPolicy.getName().toUpperCase()) != null 
                                        ? namesMap.get(businessPolicy.getName().toUpperCase()) : 0;
                        if (custObjId != null && custObjId > 0) {
                            // Carries the stored policy's dates and validity over to the row
                            // before saving.
                            BusinessPolicyForm existingObj = policyById.get(custObjId);
                            businessPolicy.setId(custObjId);
                            businessPolicy.setPolicyEndDate(existingObj.getPolicyEndDate());
                            businessPolicy.setPolicyStartDate(existingObj.getPolicyStartDate());
                            businessPolicy.setPolicyValidity(existingObj.getPolicyValidity());
                            if(hasEditPermission){
                                updateList.add(businessPolicy);
                                bgpathIds.put(businessPolicy.getName().trim()
                                        + ":" + businessPolicy.getCatalogId(),
                                        businessPolicy.getId() 
                                        + "");
                            }else{
                                logger.debug("checkCatlogBusinessPolicyNames(): User("
                                        +userDetails.getUserId()+") doesn't have" 
                                        + " authority to edit Business Policy with Id: "
                                        +businessPolicy.getId());
                            }
                        } else if (!uniqueNames.contains(businessPolicy.getName()
                                .toUpperCase())) {
                            if(hasCreatePermission){
                                insertList.add(businessPolicy);
                                uniqueNames.add(businessPolicy.getName().toUpperCase());
                            }else{
                                logger.debug("checkCatlogBusinessPolicyNames(): User("
                                    +userDetails.getUserId()+") doesn't have authority"
                                    + " to Create Business Policy");
                            }
                        }
                        uniqueObjectsList.put(businessPolicy.getCatalogId(), uniqueNames);
                    }
                }else{
                    bgpathIds.put(dataList.get(i).getName().trim() + ":" + categoryId,
                            "0");
                }
            }
            RequestStatus reqStatus = new RequestStatus();
            if (!insertList.isEmpty()) {
                // Inserts are saved first, then updates; either one returns null on failure.
                reqStatus = businessPolicyHelper.saveBusinessPolicies(insertList, con,
                        useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                List<Integer> ids = insertList.stream().map(BusinessPolicyForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("CREATE", ids);
            }
            if (!updateList.isEmpty()) {
                reqStatus = businessPolicyHelper.updateBusinessPolicies(updateList, con,
                        useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                List<Integer> ids = updateList.stream().map(BusinessPolicyForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("UPDATED", ids);
            }
            if (reqStatus.isRequestSuccess()) {
                List<BusinessPolicyForm> allObjects = new ArrayList<>();
                allObjects.addAll(insertList);
                allObjects.addAll(updateList);
                // Inserted policy ids are read back from the forms after the save and recorded
                // under their name:catalog keys.
                for (BusinessPolicyForm customObj : insertList) {
                    bgpathIds.put(customObj.getName().trim() + ":" + customObj.getCatalogId(),
                            customObj.getId() + "");
                }
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                kv.setObjectId("-1");
                kv.setObjectTypeId(customTypeForm.getCatalogsTypeId() + "");
                kv.setParentObjectTypeId(customTypeForm.getObjectTypeId()+ "");
                kv.setHtml(false);
                kv.setFromParent(false);
                kv.setVisibility(1);
                List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
                HashMap<String, KeyValue> configKeyValues = new HashMap<>();
                // Configuration keys keep their stored case here.
                for (KeyValue keyValue : keyValues)
                    configKeyValues.put(keyValue.getKey(), keyValue);

                List<KeyValue> keyvaluesList = new ArrayList<KeyValue>();
                for (BusinessPolicyForm custObj : allObjects) {
                    if (custObj.getId() > 0 && (custObj.getKeyValues() != null
                            && !custObj.getKeyValues().isEmpty())) {
                        keyvaluesList.addAll(formatKeyValuesByConfiguration(custObj.getId(),
                          customTypeForm.getObjectTypeId(), custObj.getKeyValues(),
                          configKeyValues));
                    }
                }
                keyValueHelper.insertOrUpdateBGMKeyValues(keyvaluesList, userDetails.getUserId());
            }
        } catch (Exception e) {
            logger.error("Exception Occured in checkCatlogBusinessPolicyNames method ", e);
            throw e;
        } finally {
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return bgpathIds;
    }
    
    /**
     * Rule counterpart of the policy import, with the same flow, return values and failure rules.
     * Rules are loaded across all catalogs through getBusinessRulesWithCriteria for -1, or beneath
     * catalogId otherwise. Only the definition, description and notes are cleaned. For an existing
     * rule the stored criticality and status replace the imported ones.
     */
    public Map<String, String> checkCatlogBusinessRuleNames(Connection con,
                            boolean useConnection,
                            List<BusinessRuleForm> dataList, 
                            Map<String, String> pathids, 
                            int catalogId,
                            CustomTypeForm customTypeForm, 
                            UserDetails userDetails,
                            HashMap<String, List<Integer>> objectIdsByAction) 
                            throws Exception {
        Map<String, String> bgpathIds = new HashMap<>();
        BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(userDetails);
        try {
            List<BusinessRuleForm> insertList = new LinkedList<>();
            List<BusinessRuleForm> updateList = new LinkedList<>();
            JSONObject searchCriteria = new JSONObject();
            JSONObject loadingOptions = new JSONObject();
            loadingOptions.put("loadWorkflowStatus", false);
            loadingOptions.put("loadKeyValues", false);

            List<BusinessRuleForm> businessRulesList = catalogId == -1 
                    ? businessRuleHelper.getBusinessRulesWithCriteria(null, -1, 0L, 0L, 
                            searchCriteria, loadingOptions)
                    : businessRuleHelper.getAllHierarchyBusinessRules(catalogId,
                            searchCriteria, loadingOptions);

            HashMap<Integer, HashMap<String, Integer>> mapstermIdByName = new HashMap<>();
            HashMap<Integer, BusinessRuleForm> ruleById = new HashMap<>();
            for (BusinessRuleForm custObject : businessRulesList) {
                HashMap<String, Integer> namesMap = mapstermIdByName.get(custObject
                    .getCatalogId());// names mapped by catalog id

                if (namesMap == null)
                    namesMap = new HashMap<>();
                namesMap.put(custObject.getName().toUpperCase(), custObject.getId());
                mapstermIdByName.put(custObject.getCatalogId(), namesMap);
                ruleById.put(custObject.getId(), custObject);
            }

            if (!useConnection || con == null) {
                useConnection = false;
                con = ADSConnectionPool.getConnection();
            }

            HashMap<Integer, List<String>> uniqueObjectsList = new HashMap<>();
            Map<Integer, JSONObject> permissionsMap = new HashMap<>();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getName().trim() == null
                        || "".equals(dataList.get(i).getName()
                                .trim()) || dataList.get(i).getName().trim()
                                .isEmpty()) {
                    continue;
                }
                Pattern p = Pattern
                        .compile("[^\\p{L}\\p{M}\\p{N}&&[^@#$%&*+()\\]\\[{}'\\s/_-]]");
                Matcher m = p.matcher(dataList.get(i).getName().trim());
                boolean b = m.find();
                String parentPath = (dataList.get(i).getRuleHierarchy() != null ? dataList
                        .get(i).getRuleHierarchy().trim()
                        : "").toUpperCase();
                int categoryId = Integer.parseInt(pathids.get(parentPath) == null ? "0"
                                : pathids.get(parentPath));
                dataList.get(i).setCatalogId(categoryId);

                if (categoryId > 0) {
                    if (b) {
                        bgpathIds.put(dataList.get(i).getName().trim() + ":"
                                + categoryId,
                                "0");
                    } else {
                        BusinessRuleForm businessRule = dataList.get(i);
                        String p1 = businessRule.getDefinition();
                        businessRule.setDefinition(maxDynamicLengthValidation(p1 != null 
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessRule.getDescription();
                        businessRule.setDescription(maxDynamicLengthValidation(p1 != null 
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        p1 = businessRule.getNotes();
                        businessRule.setNotes(maxDynamicLengthValidation(p1 != null
                            ? p1.replaceAll("\n", "<br/>") : ""));
                        boolean hasEditPermission, hasCreatePermission;
                        if(permissionsMap.containsKey(businessRule.getCatalogId())){
                            hasEditPermission = permissionsMap.get(businessRule.getCatalogId())
                                                        .getBoolean("editPermission");
                            hasCreatePermission = permissionsMap.get(businessRule.getCatalogId())
                                                        .getBoolean("createPermission");
                        }else{
                            // Permissions use the fixed rule catalog type id.
                            hasEditPermission = hasPermission(String.valueOf(businessRule
                                    .getCatalogId()),AMMObjectTypes.BGM_RULE_CATALOG_ID, 
                                        PermissionServiceUtil.OBJECT_ACTION.EDIT, userDetails);
                            hasCreatePermission = hasPermission(String.valueOf(businessRule
                                    .getCatalogId()),AMMObjectTypes.BGM_RULE_CATALOG_ID, 
                                        PermissionServiceUtil.OBJECT_ACTION.CREATE, userDetails);
                            JSONObject permissions = new JSONObject();
                            permissions.put("editPermission", hasEditPermission);
                            permissions.put("createPermission", hasCreatePermission);
                            permissionsMap.put(businessRule.getCatalogId(), permissions);
                        }
                        
                        List<String> uniqueNames = uniqueObjectsList.get(businessRule.getCatalogId());
                        if (uniqueNames == null)
                            uniqueNames = new ArrayList<String>();
                        HashMap<String, Integer> namesMap = mapstermIdByName
                                .get(businessRule.getCatalogId());
                        // names mapped by catalog id

                        Integer custObjId = namesMap != null && namesMap.get(businessRule.
                            getName().toUpperCase()) != null ? namesMap.get
                                (businessRule.getName().toUpperCase()) : 0;
                        if (custObjId != null && custObjId > 0) {
                            // Keeps the stored criticality and status, so imported values for
                            // these fields don't reach the update.
                            BusinessRuleForm existingObj = ruleById.get(custObjId);
                            businessRule.setId(custObjId);
                            businessRule.setCriticality(existingObj.getCriticality());
                            businessRule.setStatus(existingObj.getStatus());
                            if(hasEditPermission){
                                updateList.add(businessRule);
                                bgpathIds.put(businessRule.getName().trim() 
                                    + ":" + businessRule.getCatalogId(),
                                    businessRule.getId() 
                                    + "");
                            }else{
                                logger.debug("checkCatlogBusinessRuleNames(): User("
                                    +userDetails.getUserId()+") doesn't have authority"
                                    + " to edit Business Rule with Id: "+businessRule.getId());
                            }
                        } else if (!uniqueNames.contains(businessRule.getName().toUpperCase())) {
                            if(hasCreatePermission){
                                insertList.add(businessRule);
                                uniqueNames.add(businessRule.getName().toUpperCase());
                            }else{
                                logger.debug("checkCatlogBusinessRuleNames(): User("
                                    +userDetails.getUserId()+") doesn't have authority"
                                    + " to Create Business Rule");
                            }
                        }
                        uniqueObjectsList.put(businessRule.getCatalogId(), uniqueNames);
                    }
                }else{
                    bgpathIds.put(dataList.get(i).getName().trim() + ":" + categoryId,
                        "0");
                }
            }
            RequestStatus reqStatus = new RequestStatus();
            if (!insertList.isEmpty()) {
                reqStatus = businessRuleHelper.saveBusinessRules(insertList, con, useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                List<Integer> ids = insertList.stream().map(BusinessRuleForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("CREATE", ids);
            }
            if (!updateList.isEmpty()) {
                reqStatus = businessRuleHelper.updateBusinessRules(updateList, con, useConnection);
                if(!reqStatus.isRequestSuccess())
                    return null;
                List<Integer> ids = updateList.stream().map(BusinessRuleForm::getId)
                                .distinct().collect(Collectors.toList());
                objectIdsByAction.put("UPDATED", ids);
            }
            if (reqStatus.isRequestSuccess()) {
                List<BusinessRuleForm> allObjects = new ArrayList<>();
                allObjects.addAll(insertList);
                allObjects.addAll(updateList);
                for (BusinessRuleForm customObj : insertList) {
                    bgpathIds.put(
                            customObj.getName().trim() + ":"
                                            + customObj.getCatalogId(),
                            customObj.getId()
                                            + "");
                }
                KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
                KeyValue kv = new KeyValue();
                kv.setObjectId("-1");
                kv.setObjectTypeId(customTypeForm.getCatalogsTypeId()+ "");
                kv.setParentObjectTypeId(customTypeForm.getObjectTypeId()+ "");
                kv.setHtml(false);
                kv.setFromParent(false);
                kv.setVisibility(1);
                List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
                HashMap<String, KeyValue> configKeyValues = new HashMap<>();
                for (KeyValue keyValue : keyValues) {
                    configKeyValues.put(keyValue.getKey(), keyValue);
                }
                List<KeyValue> keyvaluesList = new ArrayList<KeyValue>();
                for (BusinessRuleForm bgRule : allObjects) {
                    if (bgRule.getId() > 0 && (bgRule.getKeyValues() != null 
                            && !bgRule.getKeyValues().isEmpty())) {
                        keyvaluesList.addAll(formatKeyValuesByConfiguration
                            (bgRule.getId(),customTypeForm.getObjectTypeId(), 
                                bgRule.getKeyValues(), configKeyValues));
                    }
                }

                keyValueHelper.insertOrUpdateBGMKeyValues(keyvaluesList, userDetails.getUserId());
            }
        } catch (Exception e) {
            logger.error("Exception Occured in checkCatlogBusinessRuleNames method ", e);
            throw e;
        } finally {
            if(!useConnection)
                ADSConnectionPool.release(con);
        }
        return bgpathIds;
    }
    
    /**
     * Returns the relationships the query finds for id, which is bound to two placeholders. Only
     * rows whose source and target type ids both appear in getAcceptableObjectTypeIds are kept. On
     * an error the list built so far is returned.
     */
    public List<RelationshipVo> getRelationships(final long id) {
        PreparedStatement pstm = null;
        ResultSet rs = null;
        Connection con = null;
        List<RelationshipVo> relationships = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            List<Integer> acceptableTypeIds = getAcceptableObjectTypeIds(con);
            pstm = con.prepareStatement(QueryReader.getDBQuery
                ("com.ads.businessglossary.dao.businessglossarydao.getrelationships"));
            pstm.setLong(1, id);
            pstm.setLong(2, id);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Skip relationships whose source or target type is not acceptable
                if (acceptableTypeIds.contains(rs.getInt("SOURCE_OBJECT_TYPE_ID")) 
                      && acceptableTypeIds.contains(rs.getInt("TARGET_OBJECT_TYPE_ID"))) {
                    RelationshipVo relationship = new RelationshipVo(
                        rs.getLong("ID"),
                        rs.getString("SOURCE_OBJECT_TITLE"),
                        rs.getLong("SOURCE_OBJECT_TYPE_ID"),
                        rs.getString("TARGET_OBJECT_TITLE"),
                        rs.getLong("TARGET_OBJECT_TYPE_ID"),
                        rs.getString("DISPLAY_ORDER"));
                    relationships.add(relationship);
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during Method getRelationships "
                + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return relationships;
    }
    
    /**
     * Returns the OBJECT_TYPE_ID of the first row for the catalog type, or 0 when there is none or
     * an error occurs; the log text names getCustomTypeByName.
     */
    public int getChildObjectTypeId(int categoryTypeId) {
        int objectTypeId = 0;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery
                ("com.ads.businessglossary.dao."
                    + "customtypedao.getchildobjtypeid");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, categoryTypeId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                objectTypeId = rs.getInt("OBJECT_TYPE_ID");
            }
        } catch (Exception e) {
            logger.error("Exception occurred in getCustomTypeByName ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectTypeId;
    }
    
    /**
     * Binds "-1" and the type ids joined into one comma-separated value; for example, [3, 7]
     * becomes "3,7". Each row becomes a CategoryVo with id, name and object type. On an error the
     * list built so far is returned.
     */
    public List<CategoryVo> getAllBGMCatgories(List<Integer> allCustomTypes) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<CategoryVo> allBgmCategories = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery
                ("com.ads.businessglossary.dao.bgmcategorydao.getAllBGMCatgories"));
            int pos = 0;
            pstm.setString(++pos, "-1");
            pstm.setString(++pos, Joiner.on(',').join(allCustomTypes));

            rs = pstm.executeQuery();
            while (rs.next()) {
                CategoryVo catogeryDetails = new CategoryVo();
                catogeryDetails.setCategoryId(rs.getString("CATEGORY_ID"));
                catogeryDetails.setCategoryName(rs.getString("CATEGORY_NAME"));
                catogeryDetails.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                allBgmCategories.add(catogeryDetails);
            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava
                ("Exception occurred in getAllBGMCatgories "), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allBgmCategories;
    }

    /**
     * Computes the module permission id for the object type and action, then asks whether the user
     * or one of the user's roles holds it on objectId. objectTypeId must be numeric text, or
     * parseInt throws.
     */
    private boolean hasPermission(String objectId, String objectTypeId, 
            PermissionServiceUtil.OBJECT_ACTION action, UserDetails user){
        String permissionId = PermissionServiceImpl.getPermissionId(Integer.parseInt(objectTypeId), action, 
                APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
        return ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, permissionId, user);
    }
    
    /**
     * updateMode, trimmed, selects the write: "update" calls bulkUpdateDataGovernanceUpdateOption
     * and "replace" calls updateDataGovernanceWithUsers. Any other mode, including a different
     * case, returns null without writing.
     */
    public RequestStatus updateRoleGroup(JSONArray array, List<Integer> objectIds,
            String objectTypeId, String updateMode){
        FormFieldDao ffDao = new FormFieldDao();
        RequestStatus status = null;
        if (updateMode.trim().equals("update")) {
            status = ffDao.bulkUpdateDataGovernanceUpdateOption(objectIds,
                    Integer.parseInt(objectTypeId), array);
        } else if (updateMode.trim().equals("replace")) {
            status = ffDao.updateDataGovernanceWithUsers(objectIds, 
                    Integer.parseInt(objectTypeId), array);
        }
        return status;
    }
    
    /**
     * Returns the ids of objects of one type under a category and its descendants, narrowed by an
     * optional search and minus the unchecked rows. One SQL template is specialized by replacing
     * :objectId, :table and :categoryId with the type's column and table names. Any type other
     * than term, policy and rule uses the custom object table.
     */
    public List<Integer> getObjectIdsByCatlogId(String categoryId, String objectTypeId,
            JSONObject unCheckedRows, JSONObject searchJson) {
        List<Integer> objectIds = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The descendant ids are joined as "4, 9" for [4, 9]. Only the brackets are removed, so
        // the spaces after the commas stay in the bound text.
        List<Integer> objIds = getHirachyBasedOnCatId(categoryId);
        JSONArray unckedRows;
        String dynaQueryAndParams = null;
        List<Object> searchParams = new ArrayList<>();
        // The search predicate is built before the connection is borrowed. Its values go into
        // searchParams, to be bound after the hierarchy ids.
        if(searchJson.length() != 0){
            dynaQueryAndParams = searchCriteriaWhere(searchJson, searchParams);
        }
        String aaa = objIds.toString().replace("[", "").replace("]", "");
        String query = QueryReader
                .getDBQuery("com.ads.businessglossary.dao.getobjectidsbycatlogid");
        try {
            String notInWhere =" ";
            unckedRows = null;
            con = ADSConnectionPool.getConnection();
            if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = query.replace(":objectId", "BUS_TERM_ID");
                query = query.replace(":table","BUSINESS_TERMS");
                query = query.replace(":categoryId","CATEGORY_ID");
                notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.bgterm.notinidspart");
            }else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = query.replace(":objectId", "ID");
                query = query.replace(":table","BG_POLICIES");
                query = query.replace(":categoryId","CATALOG_ID");
                notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.notinidspart");
            }else if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = query.replace(":objectId", "ID");
                query = query.replace(":table","BG_BUSINESS_RULES");
                query = query.replace(":categoryId","CATALOG_ID");
                notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.notinidspart");
            }else {
                query = query.replace(":objectId", "ID");
                query = query.replace(":table","BG_CUSTOM_OBJECTS");
                query = query.replace(":categoryId","CATEGORY_ID");
                notInWhere = QueryReader.getDBQuery("com.quarazo.sdi.notinidspart");
            }
            if (searchJson.length() != 0) {
                query += dynaQueryAndParams;
            } else {
                // Without a search, a neutral " AND 1=1 " keeps the query shape.
                query += " AND 1=1 ";
            }
            // Unchecked rows are read from the array under objectTypeId. A missing key throws,
            // which is caught below and yields an empty list.
            if(unCheckedRows.length() != 0){
                unckedRows = (JSONArray)unCheckedRows.get(objectTypeId);
                query += notInWhere;
            }
            pstm = con.prepareStatement(query);
            // Bind order must follow the append order: hierarchy ids, then search values, then the
            // unchecked ids.
            int pos = 0;
            pstm.setString(++pos, aaa);
            for (Object param : searchParams) {
                pstm.setString(++pos, String.valueOf(param));
            }
            if(unCheckedRows.length() != 0){
                // Example: unchecked ["11","12"] becomes "11,12" once the trailing comma is cut.
                String rows = "";
                StringBuilder sb = new StringBuilder();
                for(int a=0;a< unckedRows.length(); a++){
                   String x = unckedRows.getString(a);
                    sb.append(x).append(",");
                }           
                rows = sb.toString();
                if(rows.endsWith(",")) {
                    rows = rows.substring(0, rows.length()-1);
                }
                pstm.setString(++pos,rows);
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                // The first column is parsed as an integer for each row.
                objectIds.add(Integer.parseInt(rs.getString(1)));
            }
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectIds;        
    }
    
    /**
     * Returns the ids from the getchildhirarchy query for the category. A non-numeric id or an SQL
     * error is printed to standard error, and an empty or partial list is returned.
     */
    private List<Integer> getHirachyBasedOnCatId(String categoryId) {
        List<Integer> hirarchy = new ArrayList<Integer>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = QueryReader
                    .getDBQuery("com.ads.businessglossary.dao.getchildhirarchy");
            pstm = con.prepareStatement(query);
            pstm.setInt(1, Integer.parseInt(categoryId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                hirarchy.add(rs.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return hirarchy;
    }
    
    /**
     * Gives only the predicate text; its parameter values go into a list that is not returned.
     */
    private String  searchCriteriaWhere(JSONObject searchJson) {
        return searchCriteriaWhere(searchJson, new ArrayList<>());
    }

    /**
     * Gets a static predicate and its values from BusinessTermsDao.getStaticQueryPredicate and
     * returns the predicate prefixed with " AND ". The values are appended to queryParams in
     * placeholder order. On an error it logs, returns null and may leave queryParams unchanged.
     */
    private String  searchCriteriaWhere(JSONObject searchJson, List<Object> queryParams) {
            String  output = null;
            try{
                BusinessTermsDao termsDao=new BusinessTermsDao();
                Pair<String, List<Object>> staticQueryPredicate = 
                        termsDao.getStaticQueryPredicate(searchJson, false);
                String query=" AND ";
                query+=(String) staticQueryPredicate.getLeft();             
                List<Object> params = (List<Object>) staticQueryPredicate.getRight();            
                // values are bound to the statement placeholders by the caller
                queryParams.addAll(params);
                output = query;
        }catch(Exception ex){
            logger.error("Excpetion Occured in class BusinessGlossaryDao, in"
                    + " method searchCriteriaWhere", ex);
        }
        return output;
    }

    /**
     * Function to load object categories for dashboard
     * 
     * @param objectTypeId as String
     * @param posFrom as long
     * @param posTo as long
     * @param isenforceUserAssignment as boolean
     * @return JSONArray
     */
    public JSONArray loadObjectCatagoriesByDomain(
            String objectTypeId, long posFrom, long posTo, 
            boolean isenforceUserAssignment) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        boolean flag = false;
        int checkedflag=0;
        try {
            con = ADSConnectionPool.getConnection();
            // checkedflag is bound first: 1 when assignment isn't enforced or the user holds
            // com.ads.master, otherwise 0. The user id follows, once for the user-assignment type
            // and once for the security-role type.
            if(!isenforceUserAssignment || AppSecurity.isPermitted
                    ("com.ads.master", userDetails))
                checkedflag=1;
            String query; 
            int pos=0;
            // Terms, policies and rules each have their own count query. Any other type id is
            // treated as a custom object type, whose query takes the type id as an extra parameter
            // before the paging bounds.
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao."
                        + "businessglossarydao.getbusinesstermscount");
            } else if (objectTypeId.
                    equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciescount");
            } else if (objectTypeId.
                    equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinessrulescount");
            } else {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getcustomobjectscount");
            }
            pstm = con.prepareStatement(query);
            pstm.setInt(++pos, checkedflag);
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            if (flag) pstm.setString(++pos, objectTypeId);
            // posFrom and posTo bind last, as the paging bounds.
            pstm.setLong(++pos, posFrom);
            pstm.setLong(++pos, posTo);
            rs = pstm.executeQuery();
            while (rs.next()) {
                // Each row becomes one category entry with its object count, id, name, type and
                // parent id.
                JSONObject categoriesObj = new JSONObject();
                categoriesObj.put("objectCount", rs.getInt("OBJECT_COUNT"));
                categoriesObj.put("objectId", rs.getString("CATEGORY_ID"));
                categoriesObj.put("objectName", rs.getString("CATEGORY_NAME"));
                categoriesObj.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                categoriesObj.put("parentObjectId", rs.getString("PARENT_CATEGORY_ID"));
                array.put(categoriesObj);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in loadObjectCatagoriesByDomain method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return array;
    }
    
    /**
     * Same assignment flag and query choice as loadObjectCatagoriesByDomain, but returns totals:
     * the object count and the count with associations. The type id is bound twice after the
     * assignment parameters, and a third time for custom object types.
     */
    public JSONArray loadDashboardObjectStatisitcsCount(
            String objectTypeId, boolean isenforceUserAssignment) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        boolean flag = false;
        int checkedflag=0;
        try {
            con = ADSConnectionPool.getConnection();
            if(!isenforceUserAssignment || AppSecurity.isPermitted
                    ("com.ads.master", userDetails))
                checkedflag=1;
            String query;
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsstatistcscount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesstatisticscount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesstatisticscount");
            } else {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsstatisticscount");
            }
            int pos=0;
            pstm = con.prepareStatement(query);
            pstm.setInt(++pos, checkedflag);
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, objectTypeId);
            pstm.setString(++pos, objectTypeId);
            if (flag) pstm.setString(++pos, objectTypeId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject statisticsObj = new JSONObject();
                statisticsObj.put("objectsCount", rs.getInt("OBJECTS_COUNT"));
                statisticsObj.put("objectsCountWithAssociations",rs.getString("ASSOC_COUNT"));
                array.put(statisticsObj);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in loadDashboardObjectStatisitcsCount method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return array;
    }
    
    /**
     * Returns per-object association counts for glossary or physical metadata types, paged by
     * posFrom and posTo. For glossary and custom object types the flag also adds the parent id and
     * name to each entry.
     */
    public JSONArray loadObjectAssociationsCount(String objectTypeId, 
            long posFrom, long posTo) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        boolean flag = false;
        try {
            con = ADSConnectionPool.getConnection();
            String query;
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsassociationscount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesassociationscount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesassociationscount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getSystemAssociationsCount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getEnvironmentAssociationsCount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getTableAssociationsCount");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getColumnAssociationsCount");
            } else {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsassociationscount");
            }
            int pos = 0;
            pstm = con.prepareStatement(query);
            // The type id is bound three times for term, policy, rule and any type that
            // isBGMCustomObject accepts, and twice otherwise; the paging bounds follow.
            pstm.setString(++pos, objectTypeId);   
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)
                    || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)
                    || objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)
                    || ApplicationUtil.isBGMCustomObject(objectTypeId)) {
                pstm.setString(++pos, objectTypeId);
            }
            pstm.setString(++pos, objectTypeId);
            pstm.setLong(++pos, posFrom);
            pstm.setLong(++pos, posTo);
            
            rs = pstm.executeQuery();
            while (rs.next()) {
                JSONObject associationsObj = new JSONObject();
                associationsObj.put("objectId", rs.getString("OBJECT_ID"));
                associationsObj.put("objectName", rs.getString("OBJECT_NAME"));
                associationsObj.put("objectAssociationsCount", rs.getString("ASSOC_COUNT"));
                if(flag) {
                    associationsObj.put("parentObjectId", rs.getString("PARENT_OBJECT_ID"));
                    associationsObj.put("parentObjectName", rs.getString("PARENT_OBJECT_NAME"));
                }
                array.put(associationsObj);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in loadObjectAssociationsCount"
                            + " method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return array;
    }
    
    /**
     * User-scoped variant of loadObjectAssociationsCount. On Oracle the query is called as a
     * procedure whose fifth parameter is an output cursor, read as the result set. Other databases
     * run it as a plain query with the same four inputs.
     */
    public JSONArray loadObjectAssociationsCountByUser(String objectTypeId, 
            long posFrom, long posTo) {
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        JSONArray array = new JSONArray();
        boolean flag = false;
        try {
            con = ADSConnectionPool.getConnection();
            String query;
            if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_TERM_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsassociationscountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_POLICY_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesspoliciesassociationscountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.BGM_RULE_ID)) {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinessrulesassociationscountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getSystemAssociationsCountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getEnvironmentAssociationsCountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getTableAssociationsCountbyuser");
            } else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getColumnAssociationsCountbyuser");
            } else {
                flag = true;
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getcustomobjectsassociationscountbyuser");
            }
            int pos = 0;
            if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE){
                cstm  = con.prepareCall(query);
                cstm.setString(++pos, objectTypeId);
                cstm.setString(++pos, userDetails.getUserId());
                cstm.setLong(++pos, posFrom);
                cstm.setLong(++pos, posTo);
                cstm.registerOutParameter(++pos, OracleTypes.CURSOR);
                cstm.execute();
                // getObject(5) reads the cursor registered at position 5; the two positions must
                // stay in step.
                rs = (ResultSet) cstm.getObject(5);
            }else{
                pstm = con.prepareStatement(query);
                pstm.setString(++pos, objectTypeId);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setLong(++pos, posFrom);
                pstm.setLong(++pos, posTo);
                rs = pstm.executeQuery();
            }
            while (rs.next()) {
                JSONObject associationsObj = new JSONObject();
                associationsObj.put("objectId", rs.getString("OBJECT_ID"));
                associationsObj.put("objectName", rs.getString("OBJECT_NAME"));
                associationsObj.put("objectAssociationsCount", rs.getString("ASSOC_COUNT"));
                if(flag) {
                    associationsObj.put("parentObjectId", rs.getString("PARENT_OBJECT_ID"));
                    associationsObj.put("parentObjectName", rs.getString("PARENT_OBJECT_NAME"));
                }
                array.put(associationsObj);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in loadObjectAssociationsCountByUser"
                    + " method", e);
        } finally {
            // Both the prepared and the callable statement are released; whichever one wasn't used
            // is null.
            ADSConnectionPool.release(rs, pstm, con);
            ADSConnectionPool.release(cstm);
        }
        return array;
    }
    
    /**
     * Describes the dashboard's asset types, selected by the map's keys joined with commas. Each
     * type's position is its index in the key list plus one. A TreeMap keyed by position puts the
     * output in key order rather than query order. "record" carries the map's value for the type.
     * A returned type missing from the keys gets position 0.
     */
    public JSONObject getAssetTypesforBGMDashboard(Map<String, Integer> dashboardObjects) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray assetData = new JSONArray();
        JSONObject dashboardObjectTypes = new JSONObject();
        Map<Integer, JSONObject> data = new TreeMap<>();
        JSONObject _jsObject = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.customtypedao.getAssetTypesforBGMDashboard"));
            List objectTypeIds = dashboardObjects.keySet().stream().collect(Collectors.toList());
            int pos=0;
            // objectTypeIds is a raw list of the map's keys. indexOf compares each returned
            // OBJECT_TYPE_ID string with them, so the keys must be strings spelled exactly as the
            // database returns them.
            pstm.setString(++pos, Joiner.on(',').join(objectTypeIds));
            pstm.setString(++pos, "1");
            rs = pstm.executeQuery();

            while (rs.next()){
                _jsObject = new JSONObject();
                _jsObject.put("objectTypeName", rs.getString("NAME"));
                _jsObject.put("entityColor", rs.getString("ENTITY_COLOR"));
                _jsObject.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                _jsObject.put("catalogTypeId", rs.getString("CATALOG_TYPE_ID"));
                _jsObject.put("isSDIEnabled", rs.getString("SDI_ENABLED"));
                _jsObject.put("isDefinitionEnabled", rs.getString("DEFINITION_ENABLED"));
                _jsObject.put("position", objectTypeIds.indexOf(rs.getString("OBJECT_TYPE_ID")) + 1);
                _jsObject.put("record", dashboardObjects.get(rs.getString("OBJECT_TYPE_ID")));
                data.put(objectTypeIds.indexOf(rs.getString("OBJECT_TYPE_ID")) + 1, _jsObject);
            }
            for (Map.Entry<Integer, JSONObject> entry : data.entrySet()) {
                _jsObject = data.get(entry.getKey());
                assetData.put(_jsObject);
            }
            dashboardObjectTypes.put("dashboardObjectTypes", assetData);
        } catch (Exception e) {
            logger.error("Exception Occured in getAssetTypesforBGMDashboard"
                    + " method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dashboardObjectTypes;
    }
    
    /**
     * Runs the created-assets query for userId, while the assignment filter uses this DAO's own
     * user. Parameters bind in this order: flag, user and role assignment ids, the three glossary
     * type ids, the add and edit history types, then userId.
     */
    public JSONArray getBgmAssetsCountByUserId(String userId, 
            boolean isenforceUserAssignment){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray assetData = new JSONArray();
        int checkedflag = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.customobjectdao.getCreatedAssetsByUserId"));
            if(!isenforceUserAssignment || AppSecurity.isPermitted
                    ("com.ads.master", userDetails))
                checkedflag=1;
            int pos=0;
            pstm.setInt(++pos, checkedflag);
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
            pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
            pstm.setInt(++pos, DatabaseUtil.HISTORY_TYPE_ADD);
            pstm.setInt(++pos, DatabaseUtil.HISTORY_TYPE_EDIT);
            pstm.setString(++pos, userId);
            rs = pstm.executeQuery();
            
            while (rs.next()){
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("assetname",rs.getString("NAME"));
                _jsonObject.put("count",rs.getString("COUNT"));
                assetData.put(_jsonObject);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getBgmAssetsCountByUserId method ", e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assetData;
    }
    
    /**
     * Returns per-type counts for tagId. Unrestricted users get a query that binds only the tag id
     * and tag type. Others get one that first binds the assignment flag, user and role ids and the
     * three glossary type ids. It uses the userDetails parameter, which hides the inherited field,
     * and takes enforcement from the application-wide setting.
     */
    public JSONArray getBgmAssetsCountByTagId(String tagId, UserDetails userDetails) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray assetData = new JSONArray();
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            int checkedflag = 0, pos =0; 
            if(!ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM
                    || AppSecurity.isPermitted("com.ads.master", userDetails))
                checkedflag=1;
            if(checkedflag == 1)
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.tagsOverviewByAssetType");
            else 
                query = QueryReader.getDBQuery("com.ads.businessglossary.dao.tagsOverviewByAssetTypeAndUser");
            pstm = con.prepareStatement(query);
            if(checkedflag == 0){
                pstm.setInt(++pos, checkedflag);
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
            }
            pstm.setString(++pos, tagId);            
            pstm.setString(++pos, AMMObjectTypes.TAG_ID);
            rs = pstm.executeQuery();
            
            while (rs.next()){
                JSONObject _jsonObject = new JSONObject();
                _jsonObject.put("assetname",rs.getString("NAME"));
                _jsonObject.put("objectTypeId",rs.getString("OBJECT_TYPE_ID"));
                _jsonObject.put("count",rs.getString("ASSOC_COUNT"));
                assetData.put(_jsonObject);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getBgmAssetsCountByTagId method ", e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assetData;
    }
    
    
    /**
     * Returns asset type counts for userId's governance responsibilities, optionally for one role
     * group. A non-empty dgRoleId puts " AND RG.RG_ID = ? " in place of %predicate% and binds the
     * role group id last, after userId. Restricted users get the variant that first binds the
     * assignment ids and the three glossary type ids.
     */
    public JSONArray getAssetTypeCountForGovResUsers(String userId, 
            String dgRoleId, boolean isenforceUserAssignment){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray assetData = new JSONArray();
        JSONObject assetTypeObj;
        String query = "";
        try {
            con = ADSConnectionPool.getConnection();
            String predicate = "";
            if(!ApplicationUtil.isNullOrEmpty(dgRoleId)){
                predicate = " AND RG.RG_ID = ? ";
            }
            int pos=0;
            boolean flag = isenforceUserAssignment && !AppSecurity
                            .isPermitted("com.ads.master", userDetails);
            if (flag) {
                query = QueryReader.getDBQuery
                        ("com.ads.businessglossary.dao.businessglossarydao."
                        + "getAssetTypeCountForGovernanceResponsibilitiesUsersforUser");
                // replaceFirst inserts the predicate literally because it contains no '$' or
                // backslash.
                query = query.replaceFirst("%predicate%", predicate);
                pstm = con.prepareStatement(query);
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
            } else {
                query = QueryReader.getDBQuery
                        ("com.ads.businessglossary.dao.businessglossarydao.getAssetTypeCountForGovernanceResponsibilitiesUsers");
                query = query.replaceFirst("%predicate%", predicate);
                pstm = con.prepareStatement(query);
            }
            pstm.setString(++pos, userId);
            if(!ApplicationUtil.isNullOrEmpty(dgRoleId)){
                pstm.setString(++pos, dgRoleId);
            }
            rs = pstm.executeQuery();
             while(rs.next()) {
                 assetTypeObj = new JSONObject();
                 assetTypeObj.put("objectName", rs.getString("OBJECT_TYPE_NAME"));
                 assetTypeObj.put("objectTypeId", rs.getString("OBJECT_TYPE_ID"));
                 assetTypeObj.put("objectsCount",rs.getString("OBJECTS_COUNT"));
                 assetTypeObj.put("catalogTypeId", rs.getString("CATALOG_TYPE_ID"));                
                 assetTypeObj.put("isSDIEnabled", rs.getString("SDI_ENABLED"));
                 assetTypeObj.put("isDefinitionEnabled", rs.getString("DEFINITION_ENABLED"));
                 assetData.put(assetTypeObj);
             }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getAssetTypeCountForGovResUsers method ", e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assetData;
    }
    
    /**
     * Returns role group counts for userId. An empty userId means the current user: assignment is
     * then enforced and master rights are ignored. If that user's first role is the administrator
     * role, an empty array returns without a query. That branch needs at least one role in
     * getRolesVo.
     */
    public JSONArray getRolesGroupsCountForGovResUsers(String userId, 
            boolean isenforceUserAssignment){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONArray assetData = new JSONArray();
        boolean isAdmin = false;
        try {
            con = ADSConnectionPool.getConnection();
            int pos=0;
            boolean isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            if(ApplicationUtil.isNullOrEmpty(userId)) {
                userId = String.valueOf(userDetails.getId());
                isenforceUserAssignment = true;
                isMaster = false;
                if (((RolesVo) userDetails.getRolesVo().get(0)).getRoleId().equals("com.ads.roles.Administrator"))
                    isAdmin = true;
            }
            if(!isAdmin) {
                if (isenforceUserAssignment && !isMaster) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery
                            ("com.ads.businessglossary.dao.businessglossarydao.getRolesGroupsCountForGovernanceResponsibilitiesUsersforUser"));
                    pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(++pos, userDetails.getUserId());
                    pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(++pos, userDetails.getUserId());
                    pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID));
                    pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID));
                    pstm.setInt(++pos, ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery
                            ("com.ads.businessglossary.dao.businessglossarydao.getRolesGroupsCountForGovernanceResponsibilitiesUsers"));
                }
                pstm.setString(++pos, userId);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    JSONObject roleGroupObj = new JSONObject();
                    roleGroupObj.put("roleGroupName", rs.getString("RG_NAME"));
                    roleGroupObj.put("roleGroupId", rs.getString("RG_ID"));
                    roleGroupObj.put("rolesGroupsCount", rs.getString("RG_COUNT"));
                    assetData.put(roleGroupObj);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getRolesGroupsCountForGovResUsers method ", e);
        }
        finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return assetData;
    }
    
    /**
     * Reads the creation and last-change entries for one object, binding type, id and the
     * add-history type, then the same with the edit-history type. The first row sets both the
     * creator and the last modifier; a second row, if any, replaces the last modifier. This relies
     * on the query returning the creation row first. Returns null when no row is found or an error
     * occurs.
     */
    public static AuditHistory getBusinessObjectsAuditHistory(
            int objectId, int objectTypeId) {
        AuditHistory auditHistory = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getBusinessObjectsAuditHistory"));
            pstm.setInt(1, objectTypeId);
            pstm.setInt(2, objectId);
            pstm.setInt(3, DatabaseUtil.HISTORY_TYPE_ADD);
            pstm.setInt(4, objectTypeId);
            pstm.setInt(5, objectId);
            pstm.setInt(6, DatabaseUtil.HISTORY_TYPE_EDIT);
            rs = pstm.executeQuery();
            if (rs.next()){
                auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("USER_ID"));
                auditHistory.setCreatedDate(rs.getTimestamp("HISTORYDATESTAMP"));
                auditHistory.setLastModifiedBy(auditHistory.getCreatedBy());
                auditHistory.setLastModifiedDate(auditHistory.getCreatedDate());
                if (rs.next()) {
                    auditHistory.setLastModifiedBy(rs.getString("USER_ID"));
                    auditHistory.setLastModifiedDate(rs.getTimestamp("HISTORYDATESTAMP"));
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getBusinessObjectsAuditHistory method",e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return auditHistory;
    }
    
    /**
     * Returns the RATING of the first row for the object, or 0 when none is found or an error
     * occurs.
     */
    public double getBusinessAssetRating(int objectId, int objectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        double rating = 0.0;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery
                    ("com.ads.businessglossary.dao.businessglossarydao.getBusinessAssetRating"));
            pstm.setInt(1, objectId);
            pstm.setInt(2, objectTypeId);
            rs = pstm.executeQuery();
            rating = rs.next() ? rs.getDouble("RATING") : 0;
        } catch (SQLException e) {
            logger.error("Exception Occured in getBusinessAssetRating method",e);
        } catch (Exception e) {
            logger.error("Exception Occured in getBusinessAssetRating method",e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return rating;
    }
}
