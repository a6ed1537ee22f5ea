/*
 * Provides the business glossary operations on catalogs (categories) and delegates the storage
 * work to BGMCategoryDao and the term, rule, policy and custom object helpers. Create and update
 * go through the DAO, then record a history event; a new top-level catalog also puts the creating
 * user into its scope. Reads for rule or policy catalogs are hidden when that feature is switched
 * off in Authorizer. Deletes first clear the catalog's contents and their dependent data, then the
 * catalog rows. Other methods build the dhtmlx-style tree XML and the Excel workbooks used for
 * export and import. Most methods rely on the userDetails field having been set first.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.dao.BGMCategoryDao;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;

public class BGMCategoryHelper {

    /**
     * Acting user. It is passed to most DAO and helper constructors, supplies the user id for
     * history events and for catalog scope, and supplies the role list that addScopeObject reads;
     * methods that dereference it fail while it is unset.
     */
    private UserDetails userDetails;

    private static final Logger logger = LogManager.getLogger(BGMCategoryHelper.class);

    /**
     * Leaves userDetails null, so callers must call setUserDetails before any method that records
     * history or adds scope.
     */
    public BGMCategoryHelper() {

    }

    public BGMCategoryHelper(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public RequestStatus saveBGMCategory(BGMCategoryForm bGMCategoryForm) {
        // Passing a null connection with useConnection false lets the DAO and HistoryDAO manage
        // their own connections.
        return saveBGMCategory(null, false, bGMCategoryForm);
    }

    /**
     * Refuses to create a rule catalog while Business Rules Manager is off, or a policy catalog
     * while Business Policies Manager is off; any other catalog type skips this check. For
     * example, catalogTypeId equal to BGM_RULE_CATALOG_ID with rules disabled returns a failed
     * status whose message and second text are both "Business Rules Not enabled", and nothing is
     * inserted. On success the DAO's user object carries the new id, which is copied back into the
     * form so that later use of the form sees it.
     */
    public RequestStatus saveBGMCategory(Connection con, boolean useConnection, BGMCategoryForm bGMCategoryForm) {
        RequestStatus requestStatus = new RequestStatus();
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) && !Authorizer.isEnableBusinessRulesManager())
                || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) && !Authorizer.isEnableBusinessPoliciesManager())) {
            // The ternary repeats the rule test, so any rejection that is not for rules must come
            // from the policy test.
            return new RequestStatus(false, AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) ? "Business Rules Not enabled" : "Business Policies Not enabled",
                    AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) ? "Business Rules Not enabled" : "Business Policies Not enabled");
        }
        try {
            // When con is supplied with useConnection true, the insert and the history event share
            // that connection and the caller's transaction.
            requestStatus = bgmCategoryDao.insertBGMCategory(con, useConnection, bGMCategoryForm);

            // The instanceof check means that a successful insert which does not report an Integer
            // id skips both history and scope handling.
            if (requestStatus.isRequestSuccess() && requestStatus.getUserObject() instanceof Integer) {
                int categoryId = (Integer) requestStatus.getUserObject();
                bGMCategoryForm.setCategoryId(categoryId);
                // The form's toString text, with every literal "null" removed, is stored as the
                // history description. If userDetails is unset, this line throws after the insert;
                // the catch only logs, so the insert's own status is still returned.
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, bGMCategoryForm.toString().replaceAll("null", ""), categoryId, Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID), userDetails.getUserId(), con, useConnection);
                // If we are creating parent catalog
                if (bGMCategoryForm.getParentCategoryId() == -1) {
                    // The scope result is ignored, so a scope failure does not turn a successful
                    // save into a failed one.
                    addScopeObject("" + categoryId, "" + bGMCategoryForm.getCatalogTypeId());
                }
            }
        } catch (Exception e) {
            // Only the message is logged; the caller sees either the DAO's status or the freshly
            // built one.
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    public RequestStatus updateBGMCategory(BGMCategoryForm bGMCategoryForm) {
        return updateBGMCategory(null, false, bGMCategoryForm);
    }

    /**
     * Unlike save, update has no feature flag check. It records an edit history event only when
     * the DAO reports success, and it uses the form's existing categoryId as the history object
     * id.
     */
    public RequestStatus updateBGMCategory(Connection con, boolean useConnection, BGMCategoryForm bGMCategoryForm) {
        RequestStatus requestStatus = new RequestStatus();
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        try {
            requestStatus = bgmCategoryDao.updateBGMCategory(con, useConnection, bGMCategoryForm);

            if (requestStatus.isRequestSuccess()) {
                HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, bGMCategoryForm.toString().replaceAll("null", ""), bGMCategoryForm.getCategoryId(), Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID), userDetails.getUserId(), con, useConnection);

            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * Returns null both when the DAO finds no catalog and when the catalog belongs to a disabled
     * rules or policies feature, so callers cannot tell these two cases apart.
     */
    public BGMCategoryForm getBGMCategory(int categoryId) {

        BGMCategoryForm bGMCategoryForm = null;
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        bGMCategoryForm = bgmCategoryDao.getBGMCategory(null, false, categoryId);
        if (null == bGMCategoryForm) {
            return bGMCategoryForm;
        }
        if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) && !Authorizer.isEnableBusinessRulesManager())
                || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) && !Authorizer.isEnableBusinessPoliciesManager())) {
            return null;
        }
        return bGMCategoryForm;
    }

    /**
     * Same filtering as the single-argument overload, but the DAO is built with userDetails and
     * runs on the caller's connection when useConncetion is true.
     */
    public BGMCategoryForm getBGMCategory(Connection con, boolean useConncetion, int categoryId) {
        BGMCategoryForm bGMCategoryForm = null;
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        bGMCategoryForm = bgmCategoryDao.getBGMCategory(con, useConncetion, categoryId);
        if (null == bGMCategoryForm) {
            return bGMCategoryForm;
        }
        if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId())) && !Authorizer.isEnableBusinessRulesManager())
                || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(bGMCategoryForm.getCatalogTypeId()))
                && !Authorizer.isEnableBusinessPoliciesManager())) {
            return null;
        }
        return bGMCategoryForm;
    }

    /**
     * A disabled rule or policy catalog type yields an empty mutable list, so callers can iterate
     * without a null check. The loadCount and loadAudit flags go straight to the DAO.
     */
    public List<BGMCategoryForm> getBGMCategories(int parentCategoryId, int catalogTypeId, boolean loadCount, boolean loadAudit) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);

        if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(catalogTypeId)) && !Authorizer.isEnableBusinessRulesManager())
                || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(catalogTypeId)) && !Authorizer.isEnableBusinessPoliciesManager())) {
            return new ArrayList<>();
        }
        return bgmCategoryDao.getBGMCategories(parentCategoryId, catalogTypeId, loadCount, loadAudit);
    }

    /**
     * Same feature gating as the four-argument overload, using the DAO's two-argument lookup.
     */
    public List<BGMCategoryForm> getBGMCategories(int parentCategoryId, int catalogTypeId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);

        if ((AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(String.valueOf(catalogTypeId)) && !Authorizer.isEnableBusinessRulesManager())
                || (AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(String.valueOf(catalogTypeId)) && !Authorizer.isEnableBusinessPoliciesManager())) {
            return new ArrayList<>();
        }

        return bgmCategoryDao.getBGMCategories(parentCategoryId, catalogTypeId);
    }

    /**
     * These unfiltered lookups apply no feature flag check, unlike the catalog-type-specific
     * getBGMCategories overloads.
     */
    public List<BGMCategoryForm> getAllBGMCategories() {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        return bgmCategoryDao.getAllBGMCategories();
    }

    public List<BGMCategoryForm> getBGMCategories() {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        return bgmCategoryDao.getBGMCategories();
    }

    public List<BGMCategoryForm> getBGMCategoriesByObjectTypeId(String objectTypeId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        return bgmCategoryDao.getBGMCategoriesByObjectTypeId(objectTypeId);
    }

    public List<BusinessTermForm> getBusinessTerms(BusinessTermForm businessTermForm) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        List<BusinessTermForm> businessTermForms = bgmCategoryDao.getBusinessTerms(businessTermForm);
        return businessTermForms;
    }

    /**
     * Builds the whole tree as one XML string: a root tree node, a fixed "Glossary Catalog" item
     * with id CATEGORIES, then one recursive subtree per top-level catalog that the DAO returns
     * with its terms attached. existedAssBusTermList holds business term ids as strings; matching
     * terms are pre-checked in the tree.
     */
    public StringBuilder loadBGMCategoriesBusinessTreeXml(List<String> existedAssBusTermList) {
        StringBuilder treeXMLBuilder = new StringBuilder();
        BGMCategoryDao bGMCategoryDao = new BGMCategoryDao();
        List<BGMCategoryForm> bGMCategoryFormList = bGMCategoryDao.getBGMAllCategoriesBusinessTerms();
        // checked='1' on the tree root and open='1' on the CATEGORIES item make the root start
        // checked and the catalog list start expanded.
        treeXMLBuilder.append("<tree id='0' checked='1'>");

        treeXMLBuilder.append("\n<item text='Glossary Catalog' id='CATEGORIES' call='1' child='1'  open='1'")
                .append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Categories'>");
        treeXMLBuilder.append("\n<userdata name='BGMTREE'>CATEGORIES</userdata>");

        // The stream keeps list order, so catalogs appear in the order the DAO returns them.
        bGMCategoryFormList.stream().forEach(catDetails -> {
            treeXMLBuilder.append(loadBGMSubCategoriesTreeXml(catDetails, existedAssBusTermList));
        });

        treeXMLBuilder.append("\n</item>");

        treeXMLBuilder.append("\n</tree>");
        return treeXMLBuilder;
    }

    /**
     * Each call emits one catalog item, then its Business Terms group, then its sub-catalogs by
     * recursion, and finally closes the item. Nesting depth therefore follows the depth of
     * getSubCategoriesList, and a null sub-catalog list would throw here.
     */
    public StringBuilder loadBGMSubCategoriesTreeXml(BGMCategoryForm catDetails, List<String> existedAssBusTermList) {
        StringBuilder treeXMLBuilder = new StringBuilder();

        // The node id has the form Category:<id>:<parentId>:-1, for example Category:12:3:-1. The
        // category name is XML escaped, like term names.
        treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(catDetails.getCategoryName()))
                .append("' id='").append("Category:").append(catDetails.getCategoryId()).append(":").append(catDetails.getParentCategoryId()).append(":").append("-1")
                .append("' call='true' child='1' ").append(" im0='folderClosedBGM.gif' im1='folderOpenBGM.gif' im2='folderClosedBGM.gif' tooltip='").append(ApplicationUtil.toValidXML(catDetails.getCategoryName())).append("'>");
        // The BGMTREE userdata tells the tree's client which node kind was clicked; ID carries the
        // raw catalog id without the prefix.
        treeXMLBuilder.append("\n<userdata name='BGMTREE'>CATEGORY</userdata>");
        treeXMLBuilder.append("\n<userdata name='ID'>").append(catDetails.getCategoryId()).append("</userdata>");
        treeXMLBuilder.append(loadBGMBusinessTreeXml(catDetails, existedAssBusTermList));

        catDetails.getSubCategoriesList().stream().forEach(subCatDetails -> {
            treeXMLBuilder.append(loadBGMSubCategoriesTreeXml(subCatDetails, existedAssBusTermList));
        });

        treeXMLBuilder.append("\n</item>");
        return treeXMLBuilder;
    }

    /**
     * Emits a "Business Terms" group item for the catalog, containing one leaf item per term. A
     * term is marked checked='1' when its id, turned into a string, is in existedAssBusTermList.
     * For example, term 57 with the list ["57","80"] is checked, and term 58 is not.
     */
    public StringBuilder loadBGMBusinessTreeXml(BGMCategoryForm catDetails, List<String> existedAssBusTermList) {
        StringBuilder treeXMLBuilder = new StringBuilder();
        // childsCount is never changed, so every term item is written with child='0'.
        int childsCount = 0;
        // This group id is built as Businessterms:<catalogId>:<parentId> followed directly by -1,
        // so for catalog 12 under parent 3 it reads Businessterms:12:3-1.
        treeXMLBuilder.append("\n<item text='").append("Business Terms").append("' ").append("id='")
                .append("Businessterms:").append(catDetails.getCategoryId()).append(":").append(catDetails.getParentCategoryId()).append("-1").append("' ")
                .append("call='true' child='1'  ").append(" im0='book1.png' im1='book1.png' im2='book1.png' tooltip='").append("Business Terms").append("'>");
        treeXMLBuilder.append("\n<userdata name='BGMTREE'>BUSINESSTERMS</userdata>");

        for (BusinessTermForm busTermDetails : catDetails.getBusinessTermsList()) {
            // Matching uses string equality, so ids in the list must be plain decimal text, with
            // no spaces or leading zeros.
            String checkState = existedAssBusTermList.contains(busTermDetails.getBusinessTermId() + "") ? "checked='1'" : "";
            // Term names are XML-escaped and then trimmed for both text and tooltip. The item id
            // has the form businessTerm:<catalogId>:<termId>, for example businessTerm:12:57.
            treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(busTermDetails.getBusinessTermName()).trim()).append("' ")
                    .append(" id='").append("businessTerm:").append(busTermDetails.getCatalogId()).append(":").append(busTermDetails.getBusinessTermId())
                    .append("' call='true' child='").append(childsCount > 0 ? "1" : "0").append("' ").append(checkState).append(" im0='busniesterm.jpg' im1='busniesterm.jpg'")
                    .append(" im2='busniesterm.jpg' tooltip='").append(ApplicationUtil.toValidXML(busTermDetails.getBusinessTermName()).trim()).append("'>");
            treeXMLBuilder.append("\n<userdata name='BGMTREE'>BTERM</userdata>");
            treeXMLBuilder.append("\n<userdata name='BT_ID'>").append(busTermDetails.getBusinessTermId()).append("</userdata>");
            treeXMLBuilder.append("\n<userdata name='CAT_ID'>").append(busTermDetails.getCatalogId()).append("</userdata>");
            treeXMLBuilder.append("\n</item>");
        }
        treeXMLBuilder.append("\n</item>");

        return treeXMLBuilder;
    }

    /**
     * Any exception from the search is swallowed and becomes an empty list, which looks the same
     * as a search with no hits.
     */
    public List<BGMCategoryForm> getCategorySearchResults(String searchString, String searchOption) {
        BGMCategoryDao bGMCategoryDao = new BGMCategoryDao(userDetails);
        try {
            return bGMCategoryDao.getCategorySearchResults(searchString, searchOption);
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    /**
     * Builds an export workbook for one catalog, chosen by catalog type: terms go through the term
     * helper and the DAO writer, while policies and rules are written by their own helpers.
     * globalCategoryId must be a decimal integer, or parseInt throws out of the method. An unknown
     * type throws "Invalid catalogTypeId".
     */
    public Workbook downloadBusinesCatalog(String globalCategoryId, int categoryTypeId) throws Exception {
        BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
        AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
        XSSFWorkbook workbook = new XSSFWorkbook();
        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;
        try {
            // When the version lookup throws DaoException, "10.0" is written as the version
            // property instead. A missing key is not caught here: String.valueOf turns it into the
            // text "null".
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException exception) {
            installedVersion = "10.0";
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        int catalogId = Integer.parseInt(globalCategoryId);
        // criteria stays empty in this method, and the loading options ask for key values and
        // workflow status. The value 0 for rowCount and pageSize is passed unchanged to the term,
        // policy and rule helpers.
        JSONObject loadingOptions = new JSONObject();

        JSONObject criteria = new JSONObject();
        try {
            loadingOptions.put("loadKeyValues", true);
            loadingOptions.put("loadWorkflowStatus", true);
            loadingOptions.put("rowCount", 0);
            loadingOptions.put("pageSize", 0);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        if (categoryTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
            BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
            BusinessTermForm businessTermForm = new BusinessTermForm();
            businessTermForm.setCatalogId(Integer.parseInt(globalCategoryId));
            List businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTermsByCategoryId(null, false, 0, 0L, businessTermForm, criteria, loadingOptions);
            // Only this branch uses the workbook prepared above with its version property; the
            // policy and rule helpers return workbooks they build themselves.
            return categoryDao.downloadBusinesCatalog(workbook, businessTermsList);

        } else if (categoryTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
            BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(userDetails);
            return policyHelper.downloadBusPolicyOnAlphabetical(catalogId, criteria, loadingOptions);

        } else if (categoryTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
            BusinessRuleHelper businessRuleHelper = new BusinessRuleHelper(userDetails);
            return businessRuleHelper.downloadBusRuleOnAlphabetical(0, catalogId, criteria, loadingOptions);
        } else {

            throw new Exception("Invalid catalogTypeId");
        }
    }

    /**
     * Exports terms in two passes. It first counts the terms that match criteria, over all terms
     * when viewId is null or within the given view otherwise. It then sets rowCount 0 and pageSize
     * to that count, so that a single page holds every match. For example, 340 matches give
     * pageSize 340. The caller's criteria object is changed in place.
     */
    public Workbook downloadBusCatOnAlphabetical(String viewId, JSONObject criteria) {
        XSSFWorkbook workbook = new XSSFWorkbook();
        BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
        AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;
        try {
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException exception) {
            installedVersion = "10.0";
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
        JSONObject loadingOptions = new JSONObject();
        int totalcount;
        if (viewId == null) {
            // The count runs before the loading flags are set, so it sees an empty loadingOptions
            // object.
            totalcount = businessTermsHelper.getAllHeirarchyBusinessTermsCount(null, false, criteria, loadingOptions);
        } else {
            totalcount = businessTermsHelper.getAllHeirarchyBusinessTermsCountWithCriteria(null, false, viewId, criteria, loadingOptions);
        }
        try {
            loadingOptions.put("loadKeyValues", true);
            loadingOptions.put("loadWorkflowStatus", true);
            criteria.put("rowCount", 0);
            criteria.put("pageSize", totalcount);
        } catch (Exception e) {
            logger.debug("Exception Occured ", e);
        }
        List businessTermsList;
        if (viewId == null) {
            businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTerms(null, false, criteria, loadingOptions);
        } else {
            // viewId must be numeric here, or Integer.valueOf throws out of the method.
            businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTerms(null, false, Integer.valueOf(viewId), 0, 0L, criteria, loadingOptions);
        }
        return categoryDao.downloadBusinesCatalog(workbook, businessTermsList);
    }

    /**
     * Exports every term in every catalog. Each term's workflow status title is taken from one
     * bulk status query rather than one query per term.
     */
    public Workbook downloadAllBusinesCatalog() {
        BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
        AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
        XSSFWorkbook workbook = new XSSFWorkbook();
        POIXMLProperties props = workbook.getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        String installedVersion;
        try {
            installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException exception) {
            installedVersion = "10.0";
        }

        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion); //display the AMM installed version
        List<BusinessTermForm> businessTermsList = categoryDao.getAllHeirarchyBusinessTerms();
        if (!businessTermsList.isEmpty()) {
            //Get Business Terms status
            int termTypeId = ApplicationUtil.parseInt(AMMObjectTypes.BGM_TERM_ID);
            WorkflowDAO wfDAO = new WorkflowDAO();
            // The arguments -1 and null, together with the term type id, ask for the workflow
            // statuses of term objects. The filter below also drops any node whose object type is
            // not the term type.
            List<WorkflowNode> termWorkflowflowNodes = wfDAO.getMetadataWorkflowStatuses(-1, (termTypeId + ""), null);

            // The map is keyed by object id. Collectors.toMap throws IllegalStateException if two
            // nodes share an object id, and throws NullPointerException if a status title is null.
            Map<Integer, String> termStatusMap = termWorkflowflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == termTypeId)
                    .collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

            businessTermsList.stream().forEach(businessTermForm -> {
                // Terms with no workflow node get a null status, which the workbook writer
                // receives as is.
                businessTermForm.setWorkflowStatus(termStatusMap.get(businessTermForm.getBusinessTermId()));
            });
        }

        return categoryDao.downloadBusinesCatalog(workbook, businessTermsList);
    }

    public Workbook downloadDefaultBusinesCatalog(int objectTypeId) {
        BGMCategoryDao categoryDao = new BGMCategoryDao();
        return categoryDao.downloadDefaultBusinesCatalog(objectTypeId);
    }

    /**
     * Deletes the catalogs whose ids are in categoryId. Their contents go first, and the catalog
     * rows are removed only if that succeeds. The list must be non-empty, and its first id must
     * resolve to a catalog, because that catalog's type alone picks the branch for every id.
     * Without a matching branch, or on a failed step, the fresh RequestStatus is returned
     * unchanged.
     */
    public RequestStatus deleteCategory(Connection con, boolean isUseConnection, List<String> categoryId) {

        RequestStatus request = new RequestStatus();
        BGMCategoryDao categoryDao = new BGMCategoryDao();
        int catalogId = Integer.parseInt(categoryId.get(0));
        BGMCategoryForm bgmCategory = categoryDao.getBGMCategory(con, isUseConnection, catalogId);
        // For term catalogs, all term ids under the given catalogs are deleted in one call. A
        // catalog with no terms is deleted directly.
        if (bgmCategory.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {

            List<String> businesstermIdsList = categoryDao.getBusinessTermIdsByCaterogyId(categoryId);
            if (!businesstermIdsList.isEmpty()) {
                BusinessTermsHelper helper = new BusinessTermsHelper();
                RequestStatus delBusinessTermStatus = helper.deleteBusinessTerm(con, isUseConnection, businesstermIdsList);

                if (delBusinessTermStatus.isRequestSuccess()) {

                    // The null connection lets the DAO open its own, so this delete is not in the
                    // same transaction as the term delete before it.
                    if (categoryDao.deleteCategory(categoryId, bgmCategory.getCatalogTypeId(), null)) {
                        request.setRequestSuccess(true);
                        request.setStatusMessage("Catalog deleted Successfully");
                    }
                }

            } else if (categoryDao.deleteCategory(categoryId, bgmCategory.getCatalogTypeId(), null)) {
                request.setRequestSuccess(true);
                request.setStatusMessage("Catalog deleted Successfully");
            }
        } else if (bgmCategory.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {

            // Rule and policy catalogs collect the ids of every item in the hierarchy of each
            // catalog and delete them in one batch. status starts true only when there is nothing
            // to delete, so an empty catalog goes straight to the catalog delete.
            BusinessRuleHelper rulesHelper = new BusinessRuleHelper();
            List<BusinessRuleForm> businessRules = new ArrayList<>();
            for (String id : categoryId) {
                businessRules.addAll(rulesHelper.getAllHierarchyBusinessRulesIds(Integer.parseInt(id)));
            }

            boolean status = businessRules.isEmpty();

            if (!businessRules.isEmpty()) {
                List<Integer> ids = businessRules.stream().map(BusinessRuleForm::getId).collect(Collectors.toList());
                RequestStatus reqStats = rulesHelper.deleteBusinessRules(ids);
                status = reqStats.isRequestSuccess();
            }
            if (status) {
                if (categoryDao.deleteCategory(categoryId, bgmCategory.getCatalogTypeId(), null)) {
                    request.setRequestSuccess(true);
                    request.setStatusMessage("Catalog deleted Successfully");
                }
            }

        } else if (bgmCategory.getCatalogTypeId() == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {

            BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
            List<BusinessPolicyForm> businessPolicies = new ArrayList<>();
            for (String id : categoryId) {
                businessPolicies.addAll(businessPolicyHelper.getAllHierarchyBusinessPoliciesIds(Integer.parseInt(id)));
            }

            boolean status = businessPolicies.isEmpty();

            if (!businessPolicies.isEmpty()) {
                List<Integer> ids = businessPolicies.stream().map(BusinessPolicyForm::getId).collect(Collectors.toList());
                RequestStatus reqStats = businessPolicyHelper.deleteBusinessPolicies(ids);
                status = reqStats.isRequestSuccess();
            }
            if (status) {
                if (categoryDao.deleteCategory(categoryId, bgmCategory.getCatalogTypeId(), null)) {
                    request.setRequestSuccess(true);
                    request.setStatusMessage("Catalog deleted Successfully");
                }
            }

        } else {
            // Any other type counts as a custom object catalog. Each id is deleted on its own, in
            // its own transaction, and the loop stops at the first failure, so catalogs listed
            // before it stay deleted.
            for (String id : categoryId) {
                request = deleteCustomObjectCategory(Integer.parseInt(id), bgmCategory.getCatalogTypeId(), bgmCategory.getObjectTypeId());
                if (!request.isRequestSuccess()) {
                    break;
                }
            }
        }
        return request;
    }

    /**
     * Deletes one custom object catalog and all dependent data of its objects inside a single
     * pooled connection with autocommit off. The order is workflow status, key values, history,
     * role or group assignments, associations, chat threads, then the catalog rows and SDI
     * associations. It commits only if the catalog delete reports success and rolls back
     * otherwise. On any exception the transaction is rolled back and a status without a message is
     * returned.
     */
    public RequestStatus deleteCustomObjectCategory(int categoryId, int catalogTypeId, int customObjectObjectTypeId) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        try {
            CustomObjectHelper customObjectHelper = new CustomObjectHelper();
            // The map groups object ids by their object type id. It is fetched before the
            // connection is opened, so a failure here needs no rollback.
            HashMap<Integer, List<Integer>> customObjectIds = customObjectHelper.getCustomObjectIdsByCaterogyId(categoryId);
            con = ADSConnectionPool.getConnection();
            // Autocommit is turned off so that every delete below either commits together or rolls
            // back together.
            con.setAutoCommit(false);
            boolean useConnection = true;
            List<Integer> objectIds = new ArrayList<>();
            if (!customObjectIds.isEmpty()) {
                KeyValueHelper keyValueHelper = new KeyValueHelper();

                ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
                for (Map.Entry<Integer, List<Integer>> entry : customObjectIds.entrySet()) {
                    Integer objectTypeId = entry.getKey();
                    // After the loop, objectIds holds the list of the last entry visited, or the
                    // empty list when the map is empty. That value is what deleteCategory and the
                    // SDI delete receive below.
                    objectIds = customObjectIds.get(objectTypeId);
                    WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
                    workFlowNodeHelper.deleteWorkFlowStatus(objectIds, objectTypeId, WorkflowNode.ActionPerformed.DELETED, con, true);
                    keyValueHelper.deleteKeyValues(objectIds, objectTypeId + "", con, useConnection);
                    HistoryDAO.deleteHistoryEvents(objectIds, objectTypeId, con, useConnection);
                    RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
                    // Role group assignments are keyed by string ids, so the integer ids are
                    // turned into strings, for example [4, 9] becomes ["4", "9"].
                    List<String> coIds = objectIds.stream().map(s ->{ return String.valueOf(s);}).collect(Collectors.toList());
                    groupsHelper.deleteAssignedObject(coIds, Integer.toString(objectTypeId), con, true);
                    // Delete all dependencies like association and chats first
                    for (Integer objectId : objectIds) {
                        aDSAssociationHelper.deleteAssociationData((objectId) + "", objectTypeId + "", con, false);
                    }
                    for (int objectId : objectIds) {
                        ChatDAO chatDao = new ChatDAO();
                        chatDao.deleteChatThreadByObjectId(Integer.toString(objectId), Integer.toString(objectTypeId), con);

                    }

                }

            }
            BGMCategoryDao categoryDao = new BGMCategoryDao();
            List<String> categoryIds = new ArrayList<>();
            categoryIds.add(categoryId + "");
            // The catalog id is wrapped in a one-element string list to match the DAO signature,
            // which is shared with the multi-id delete.
            boolean status = categoryDao.deleteCategory(categoryIds, catalogTypeId, con, objectIds);
            // The SDI delete runs even when the catalog delete failed, but the rollback below then
            // discards it together with the rest.
            new SDIAssociationsDao().deleteBulkSDIAssociations(objectIds, customObjectObjectTypeId, con, true);
            requestStatus.setRequestSuccess(status);
            if (status) {
                con.commit();
                requestStatus.setStatusMessage("Catalog deleted Successfully");
            } else {
                con.rollback();
                requestStatus.setStatusMessage("Failed to delete Catalog");
            }

        } catch (IllegalArgumentException | SQLException e) {
            logger.error("Exception occurred in deleteCustomObjectCategory ", e);
            try {
                if (con != null) {
                    con.rollback();
                }
            } catch (SQLException ex) {
                logger.error(ex);
            }
        } catch (Exception e) {
            logger.error("Exception occurred in deleteCustomObjectCategory ", e);
            try {
                if (con != null) {
                    con.rollback();
                }
            } catch (SQLException ex) {
                logger.error(ex);
            }
        } finally {
            // The connection is always closed here, after the commit or rollback.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    logger.error(ex);
                }
            }
        }
        return requestStatus;

    }

    /**
     * This method will delete all the custom objects categories by given catalog
     * type id.
     *
     * @param objectTypeId
     * @param catalogTypeId
     * @param con
     * @param useConnection
     * @return
     */
    public RequestStatus deleteAllCustomObjectsCategories(int objectTypeId, int catalogTypeId, Connection con, boolean useConnection) {
        return deleteAllCustomObjectsCategories(objectTypeId, catalogTypeId, con, useConnection, null);
    }

    /**
     * This method will delete all the custom objects categories by given catalog
     * type id.
     *
     * @param objectTypeId
     * @param catalogTypeId
     * @param con
     * @param useConnection
     * @param customObjects
     * @return
     */
    public RequestStatus deleteAllCustomObjectsCategories(int objectTypeId, int catalogTypeId, Connection con, boolean useConnection, List<CustomObjectForm> customObjects) {
        RequestStatus requestStatus = new RequestStatus();
        try {
            // Get all the category ids by category type.
            BGMCategoryDao categoryDao = new BGMCategoryDao(userDetails);
            // The empty list, -1 and the two false flags are passed through to the DAO lookup as
            // given.
            List<BGMCategoryForm> bgmCategories = categoryDao.getAllBGMCategories(con, useConnection, catalogTypeId, new ArrayList<>(), -1, false, false);
            if (bgmCategories != null) {
                // Get all the object ids by given object type id.
                List<Integer> catalogIds = bgmCategories.stream().map(catalog -> catalog.getCategoryId()).distinct().collect(Collectors.toList());
                if (!catalogIds.isEmpty()) {
                    CustomObjectHelper customObjectHelper = new CustomObjectHelper();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("SelectedLetter", "All");
                        jsonObject.put("catalogTypeId", catalogTypeId);
                        jsonObject.put("objectTypeId", objectTypeId);
                    } catch (Exception e) {
                        logger.debug("Exception Occured ", e);
                    }
                    if (customObjects == null) {
                        JSONObject loadingOption = new JSONObject();
                        loadingOption.put("compactview", true);
                        customObjects = customObjectHelper.getAllHeirarchyCustomObjects(null, 0, 0L, jsonObject, loadingOption);
                    }
                    List<Integer> objectIds = customObjects.stream().map(customObject -> customObject.getId()).distinct().collect(Collectors.toList());
                    KeyValueHelper keyValueHelper = new KeyValueHelper();
                    ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
                    if (!objectIds.isEmpty()) {
                        // Delete all documents, key values and history events details of custom objects.
                        documentsHelper.deleteDocuments(objectIds.toString(), objectTypeId);
                        keyValueHelper.deleteKeyValues(objectIds, objectTypeId + "", con, useConnection);
                        HistoryDAO.deleteHistoryEvents(objectIds.toString(), objectTypeId, con, useConnection);
                    }
                    // Delete all key values and history events details of catalogs.
                    keyValueHelper.deleteKeyValues(catalogIds, catalogTypeId + "", con, useConnection);
                    HistoryDAO.deleteHistoryEvents(catalogIds.toString(), catalogTypeId, con, useConnection);
                }
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception occurred in deleteAllCustomObjectsCategories ", e);
        }
        return requestStatus;
    }

    /**
     * As with catalog search, any exception becomes an empty list.
     */
    public List<BusinessTermForm> getBusinessTermsSearchResults(String searchString, String searchOption) {
        BGMCategoryDao bGMCategoryDao = new BGMCategoryDao(userDetails);
        try {
            return bGMCategoryDao.getBusinessTermsSearchResults(searchString, searchOption);
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    /**
     * requestSuccess is set to true only when the DAO finds a clashing name. Here success means
     * "the name already exists", not that the check ran.
     */
    public RequestStatus isCategoryNameExists(String parentcategoryId, String name, String categoryId, String catalogTypeId) {

        BGMCategoryDao bGMCategoryDao = new BGMCategoryDao();
        RequestStatus reqStatus = new RequestStatus();
        boolean result = bGMCategoryDao.isCategoryNameExists(parentcategoryId, name, categoryId, catalogTypeId);
        if (result) {
            reqStatus.setRequestSuccess(result);
        }
        return reqStatus;
    }

    /**
     * Any failure is logged, and the workbook passed in is returned as it was.
     */
    public Workbook getGlobalSearchDataWorkbook(Workbook workbook, List<Object> dataList) {

        try {
            BGMCategoryDao bGMCategoryDao = new BGMCategoryDao();
            workbook = bGMCategoryDao.downloadCatalogs(workbook, dataList);
        } catch (Exception exception) {
            logger.error("Exception occured in getGlobalSearchDataWorkbook ", exception);
        }
        return workbook;

    }

    /**
     * Same pattern as getGlobalSearchDataWorkbook, but it writes the items through the term
     * catalog writer with a user-aware DAO.
     */
    public Workbook getGlobalSearchDataWorkbook1(Workbook workbook, List<Object> dataList) {

        try {
            BGMCategoryDao bGMCategoryDao = new BGMCategoryDao(userDetails);
            workbook = bGMCategoryDao.downloadBusinesCatalog(workbook, dataList);
        } catch (Exception exception) {
            logger.error("Exception occured in getGlobalSearchDataWorkbook1 ", exception);
        }
        return workbook;

    }

    /**
     * Writes a catalog export to an .xlsx file under the API documents base path in the APIEXPORTS
     * folder. A negative catalogId exports all terms; otherwise that catalog is exported as a term
     * catalog. The file name is catalogName followed by the current epoch milliseconds, for
     * example Sales<millis>.xlsx. The user object maps OUTPUT_FILE_PATH to the written path, and
     * any failure gives "Failed to Export".
     */
    public RequestStatus exportCatalog(int catalogId, String catalogName) {

        Workbook workbook = null;
        String path = null;
        try {
            if (catalogId < 0) {

                workbook = downloadAllBusinesCatalog();

            } else {

                workbook = downloadBusinesCatalog(String.valueOf(catalogId), Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID));
            }
            File exportDir = new File(ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS");
            path = ApplicationConstants.API_DOCUMENTS_BASE_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "APIEXPORTS" + ApplicationUtil.AMM_FILE_SEPERATOR + catalogName + new Date().getTime() + ".xlsx";
            File file = new File(path);
            // Comparing canonical paths rejects a catalogName that would escape the export folder.
            // For example, "../x" resolves outside APIEXPORTS and throws, and the catch turns that
            // into a failed status.
            if (!file.getCanonicalFile().toPath().startsWith(exportDir.getCanonicalFile().toPath())) {
                throw new IllegalArgumentException("Invalid catalog name for export");
            }
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    // Directory and file creation failures are only logged; if the path is still
                    // unusable, the FileOutputStream below throws and the export fails.
                    if (!file.getParentFile().mkdirs()) {
                        logger.debug("Failed to create directory");
                    }
                }
                if (!file.createNewFile()) {
                    logger.debug("Failed to create file");
                }
            }
            // try-with-resources closes the stream even when writing the workbook throws.
            try ( FileOutputStream fos = new FileOutputStream(path)) {
                workbook.write(fos);
            }

            HashMap<String, String> userObject = new HashMap<>();
            userObject.put("OUTPUT_FILE_PATH", path);
            RequestStatus requestStatus = new RequestStatus();
            requestStatus.setUserObject(userObject);
            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Exported Successfully");
            return requestStatus;
        } catch (Exception e) {

            logger.error("Exception occured in exportCatalog ", e);
            return new RequestStatus(false, "Failed to Export");
        }

    }

    /**
     * Imports terms from an Excel file into catalogId. It checks the header, creates or resolves
     * the catalog paths from each row's term hierarchy, then the terms, then their term and
     * metadata associations. The result depends only on whether any catalog path resolved. Only
     * InvalidFormatException is turned into a failed status; other exceptions leave the method.
     */
    public RequestStatus importCatalog(int catalogId, String filePath) {

        BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);

        try {

            BGMExcelHandler exHandler = new BGMExcelHandler(filePath);

            boolean isHeadereMatched = exHandler.isHeaderMatched();

            if (isHeadereMatched) {
                Map<String, Object> catalogExtraOptions = new HashMap<>();
                // This description text is handed to the DAO as an extra option for catalogs
                // created during import.
                catalogExtraOptions.put("catalogDescription", " is imported from excel");
                List<BusinessTermForm> dataList = exHandler.getSheetDataAsList();

                Map<String, String> bGPathids = null;
                List<String> CatList = new ArrayList<>();

                // One hierarchy entry is collected per row, duplicates included, in row order.
                dataList.forEach((businessTermForm) -> {
                    CatList.add(businessTermForm.getTermHierarchy());
                });
                Map<String, String> pathids = businessglossarydao.checkCatlogNames(CatList, catalogId, Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID), userDetails, catalogExtraOptions);

                if (pathids.size() > 0) {
                    // Terms are processed only when catalog paths resolved; both association steps
                    // need the term map from this call.
                    bGPathids = businessglossarydao.checkCatlogTermNames(catalogId, dataList, pathids, userDetails);
                }
                if (bGPathids != null && bGPathids.size() > 0) {
                    businessglossarydao.checkAssociateTerms(dataList, bGPathids, catalogId);
                }

                if (bGPathids != null && bGPathids.size() > 0) {
                    businessglossarydao.checkAssociateMetadata(dataList, bGPathids, catalogId);
                }
                if (pathids.size() > 0) {
                    // Success reflects only the catalog path step, so a run whose term or
                    // association steps add nothing still reports success.
                    return new RequestStatus(true, "Excel Imported Successfully");
                } else {
                    return new RequestStatus(false, "Failed to Import Excel.");
                }

            } else {
                return new RequestStatus(false, "Excel header does not match with default Template.");
            }
        } catch (InvalidFormatException ex) {

            return new RequestStatus(false, ex.getMessage());
        }

    }

    public Catalog getBGMCategory(String name, int parentCatalogId) {

        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        return bgmCategoryDao.getBGMCategory(name, parentCatalogId);
    }

    public List<Catalog> getBGMCategories(int parentCatalogId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        return bgmCategoryDao.getBGMCategories(parentCatalogId);
    }

    public List<Catalog> getBGMCategories(List<Integer> catalgIds) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        return bgmCategoryDao.getBGMCategories(catalgIds);
    }

    public Catalog getBGMCategoryByCategoryTypeId(String catName, int parentCatageryId, int objectCategoryTypeId) {

        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        return bgmCategoryDao.getBGMCategoryByCategoryTypeId(catName, parentCatageryId, objectCategoryTypeId);
    }

    public Catalog getBGMCategoryObjectTypeId(int objectCatalogTypeId, int catalogId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao();
        return bgmCategoryDao.getBGMCategoryObjectTypeId(objectCatalogTypeId, catalogId);
    }

    /**
     * Static delegate, so access checks can run without a helper instance or userDetails. A null
     * inConnection is passed straight to the DAO.
     */
    public static boolean getBgmObjectUserAccess(String objectId, String objectTypeId, String userId, Connection inConnection) {
        return BGMCategoryDao.getBgmObjectUserAccess(objectId, objectTypeId, userId, inConnection);
    }

    /**
     * This method will check for the business glossary objects access and
     * permission. null or empty user object is not acceptable for this method and
     * it will return false.
     * Always give full access to admin users in permission checks.
     * If object id is -1, then only check permission.
     *
     * @param objectId
     * @param objectTypeId
     * @param permissionId null if object access only needs to be checked
     * @return
     */
    public boolean hasPermissionAndAccess(String objectId, String objectTypeId, String permissionId, UserDetails user) {
        boolean isPermitted = false;
        try {
            if (Objects.nonNull(user)) {
                if ("-1".equals(objectId)) {
                    // When objectId is "-1" and permissionId is null, the outcome depends on how
                    // AppSecurity treats a null permission.
                    isPermitted = AppSecurity.isPermitted("com.ads.master", user) || AppSecurity.isPermitted(permissionId, user);
                } else if (StringUtils.isEmpty(permissionId)) {
                    isPermitted = AppSecurity.isPermitted("com.ads.master", user) || getBgmObjectUserAccess(objectId, objectTypeId, user.getUserId(), null);
                } else {
                    isPermitted = AppSecurity.isPermitted("com.ads.master", user)
                            || (AppSecurity.isPermitted(permissionId, user) && getBgmObjectUserAccess(objectId, objectTypeId, user.getUserId(), null));
                }
            }
        } catch (Exception e) {
            logger.error("Exception occurred in hasPermissionAndAccess, objectId: " + objectId + ", objectTypeId: " + objectTypeId + ", permissionId: " + permissionId, e);
        }
        return isPermitted;
    }

    public int getCatalogObjectTypeId(int catalogId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        return bgmCategoryDao.getCatalogObjectTypeId(catalogId);
    }

    /**
     * Adds the current user to the scope of a created catalog unless the user is
     * an administrator.
     *
     * @param catalogId
     * @param catalogTypeId
     * @return
     */
    public boolean addScopeObject(String catalogId, String catalogTypeId) {
        boolean successFlag = true;
        boolean userHasAdminRole = userDetails.getRoles().contains("Administrator");
        if (!userHasAdminRole) {
            ADSScopeObjectUtil scopeUtil = new ADSScopeObjectUtil();
            try {
                List<String> assignedUserIds = scopeUtil.getScopeObjectIdsList(catalogId, catalogTypeId, AMMObjectTypes.ADS_USER_ID);
                String userId = userDetails.getUserId();
                if (!assignedUserIds.contains(userId)) {
                    List<String> newObjectScope = new ArrayList<>();
                    newObjectScope.add(AMMObjectTypes.ADS_USER_ID);
                    // The list holding ADS_USER_ID and the empty list are passed as the scope
                    // object types to set and the extra list the utility expects.
                    scopeUtil.setScopeObjectsData(catalogId, catalogTypeId, userId, newObjectScope, new ArrayList<>());
                }
            } catch (SQLException ex) {
                logger.error("Exception thrown in addScopeObject() for catalogId:" + catalogId + " and catalogTypeId:" + catalogTypeId + ": " + ex);
                successFlag = false;
            }
        }
        return successFlag;
    }

    public int getCatalogObjectTypeId(int catalogId, String ObjectTypeId) {
        BGMCategoryDao bgmCategoryDao = new BGMCategoryDao(userDetails);
        return bgmCategoryDao.getCatalogObjectTypeId(catalogId, ObjectTypeId);
    }
}
