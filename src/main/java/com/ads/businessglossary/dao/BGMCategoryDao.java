/*
 * Reads and writes glossary catalogs (rows keyed by CATEGORY_ID, with a parent id and a catalog
 * type) and the business terms filed under them, and turns such lists into Excel workbooks with
 * Apache POI. Every SQL text is fetched by key from QueryReader and bound by position, so the
 * order of the set calls must match the placeholder order of that query. Connections come from
 * ADSConnectionPool. A method that takes a Connection with a use flag, or a nullable connection,
 * leaves a supplied connection open for its owner and releases only a connection it took itself.
 * The userDetails field feeds the access filter that several listing and search queries bind: a
 * master-permission flag, then the user and role object type ids, each followed by the user id.
 * Most methods log failures and return null, an empty list, false or zero, while the two search
 * methods rethrow them as DaoException.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.association.export.AssociationsExporter;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMExcelHandler;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.ADSScopeObjectUtil;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.cs.cmm.util.dao.HistoryDAO;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.google.common.base.Joiner;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class is responsible for fetching the BGM CATEGORY details
 */
public class BGMCategoryDao {

    /**
     * Only the four per-category count methods log through this logger; every other method writes
     * to DatabaseUtil.logger instead.
     */
    private static final Logger LOGGER = LogManager.getLogger(BGMCategoryDao.class);
    /**
     * Current user whose id and permissions drive the access filter in the listing, search and
     * export methods. It stays null when the no-argument constructor is used, and any method that
     * reaches userDetails.getUserId() then fails with NullPointerException.
     */
    private UserDetails userDetails = null;

    /**
     * Leaves userDetails null, which suits the methods that never read the user: the id and name
     * lookups, the count queries, the delete path and the static access check.
     */
    public BGMCategoryDao() {
    }

    /**
     * Stores the caller's UserDetails reference; the access-filtered queries and the export
     * key-value lookups read it on every call.
     */
    public BGMCategoryDao(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * This method is responsible to create new Catagory
     *
     * @param bGMCategoryForm
     * @return
     */
    public RequestStatus insertBGMCategory(BGMCategoryForm bGMCategoryForm) {
        // Passing a null connection with false makes the three-argument overload take and release
        // a pooled connection of its own.
        return insertBGMCategory(null, false, bGMCategoryForm);
    }

    /**
     * Inserts one catalog row and returns a RequestStatus whose user object is the generated
     * CATEGORY_ID. When useConnection is true and con is non-null, the statement runs on the
     * caller's connection, which is left open for the caller to commit or close. Otherwise a
     * pooled connection is taken and released in finally. On success the new id is also written
     * into bGMCategoryForm, so the caller can keep using the same form object without reloading
     * it.
     */
    public RequestStatus insertBGMCategory(Connection con, boolean useConnection, BGMCategoryForm bGMCategoryForm) {
        RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            //use existing connection if ative connection requested
            if (!useConnection || (con == null)) {
                // Clearing the flag here tells the finally block that this method owns the
                // connection. If a caller passed true with a null connection and the flag stayed
                // true, the pooled connection would never be released.
                useConnection = false;
                //get sql connection from connection pool
                con = ADSConnectionPool.getConnection();
            }

            // Naming CATEGORY_ID as the key column is what makes getGeneratedKeys below return the
            // new row's id.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.insertBGMCategory"), new String[]{"CATEGORY_ID"});
            // The bind order is name, parent id, description, then catalog type id. The counter
            // starts at 0, so the first ++pos gives placeholder 1.
            int pos = 0;
            pstm.setString(++pos, bGMCategoryForm.getCategoryName());
            pstm.setInt(++pos, bGMCategoryForm.getParentCategoryId());
            pstm.setString(++pos, bGMCategoryForm.getCategoryDescription());
            pstm.setInt(++pos, bGMCategoryForm.getCatalogTypeId());
            int recCount = pstm.executeUpdate();
            // A positive update count alone marks success. If the driver then returns no key row,
            // the status is still successful but carries no user object, and the form keeps its
            // old id.
            if (recCount > 0) {
                requestStatus = new RequestStatus<Integer>(true, "New Catalog Added Successfully");
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    int bgTermId = rs.getInt(1);
                    // The key is read by position because the result set holds only the requested
                    // key column. The success flag and message set here repeat what the
                    // constructor above already set.
                    requestStatus.setUserObject(bgTermId);
                    bGMCategoryForm.setCategoryId(bgTermId);
                    requestStatus.setRequestSuccess(true);
                    requestStatus.setStatusMessage("New Catalog Added Successfully");
                }
            } else {
                // Zero affected rows produce a failed status with a fixed message rather than an
                // exception.
                requestStatus = new RequestStatus<Integer>(false, "Failed to Add new Catalog");
            }
        } catch (Exception e) {
            // The category name is passed through ApplicationUtil.escapeJava before it is logged.
            // The status returned below carries the exception's own message, so callers see the
            // driver or database text.
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured while adding catalog with categoryName " + bGMCategoryForm.getCategoryName()), e);
            requestStatus = new RequestStatus<Integer>(false, e.getMessage());
        } finally {
            // release the connection objects
            ADSConnectionPool.release(rs, pstm);
            // The statement and result set are closed in every case; the connection is closed only
            // when it was taken from the pool above.
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }

    /**
     * This method is responsible to update a BGM category
     *
     * @param bGMCategoryForm
     * @return
     */
    public RequestStatus updateBGMCategory(BGMCategoryForm bGMCategoryForm) {
        // Delegates with no connection, so the overload takes and releases a pooled one.
        return updateBGMCategory(null, false, bGMCategoryForm);
    }

    /**
     * Updates the parent, name and description of the row whose id is
     * bGMCategoryForm.getCategoryId(); the catalog type is not part of the update. Connection
     * ownership follows the insert method: a supplied connection with useConnection true is used
     * and left open. When no row matches, or on an exception, the RequestStatus is returned as the
     * no-argument constructor built it, with no message set here.
     */
    public RequestStatus updateBGMCategory(Connection con, boolean useConnection, BGMCategoryForm bGMCategoryForm) {
        RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
        PreparedStatement pstm = null;
        try {
            //use existing connection if ative connection requested
            if (!useConnection || (con == null)) {
                useConnection = false;
                //get sql connection from connection pool
                con = ADSConnectionPool.getConnection();
            }

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.updateBGMCategory"));
            int pos = 0;
            // The bind order differs from the insert: parent id first, then name and description,
            // and the category id last as the row selector.
            pstm.setInt(++pos, bGMCategoryForm.getParentCategoryId());
            pstm.setString(++pos, bGMCategoryForm.getCategoryName());
            pstm.setString(++pos, bGMCategoryForm.getCategoryDescription());
            pstm.setInt(++pos, bGMCategoryForm.getCategoryId());
            int recCount = pstm.executeUpdate();
            if (recCount > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Catalog updated successfully");
            }
        } catch (Exception e) {
            // The exception is only logged. setRequestSuccess(true) is never reached, so callers
            // see the same status as for an update that matched no row.
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception Occured in updateBGMCategory method with BGMCategoryForm " + bGMCategoryForm), e);
        } finally {
            // release the connection objects
            ADSConnectionPool.release(pstm);
            if (!useConnection) {
                ADSConnectionPool.release(con);
            }
        }
        return requestStatus;
    }


    /**
     * This method is responsible for get catalog details
     *
     * @param categoryId
     * @return
     */
    public BGMCategoryForm getBGMCategory(Connection con, boolean isUseConnection, int categoryId) {
        // Loads one catalog by id with its audit history and returns null when no row matches or
        // the query fails. A supplied connection is used only when isUseConnection is true and con
        // is non-null; in that case the finally block passes null in place of the connection, so
        // it stays open for the caller.
        BGMCategoryForm bGMCategoryForm = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // Obtain sql connection object if not supplied
            if (!isUseConnection || (con == null)) {
                // Reset so that the finally block releases the pooled connection taken on the next
                // line.
                isUseConnection = false;
                // get sql connection from connection pool
                con = ADSConnectionPool.getConnection();
            }

            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategorie"));
            pstm.setInt(1, categoryId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                bGMCategoryForm.setCatalogTypeId(rs.getInt("CATALOG_TYPE_ID"));
                bGMCategoryForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                // Audit history comes from a separate HistoryDAO lookup keyed by the category id
                // and the BGM_CATEGORY_ID object type; that call is not given this method's
                // connection.
                bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategorie method with catalogId " + categoryId, e);
        } finally {
            // release all database objects
            ADSConnectionPool.release(rs, pstm, (!isUseConnection) ? con : null);
        }
        return bGMCategoryForm;
    }

    /**
     * This method is responsible to get sub category
     *
     * @param parentCategoryId
     * @return
     */
    public List<BGMCategoryForm> getBGMCategories(int parentCategoryId, int catalogTypeId) {
        // Convenience form that loads both the per-category item count and the audit history.
        return getBGMCategories(parentCategoryId, catalogTypeId, true, true);
    }

    /**
     * This method is responsible to get sub category
     *
     * @param parentCategoryId
     * @return
     */
    public List<BGMCategoryForm> getBGMCategories(int parentCategoryId, int catalogTypeId, boolean loadCount,
            boolean loadAudit) {
        // Lists the child catalogs of parentCategoryId within one catalog type that the current
        // user may see. The query binds the catalog type, then the five access parameters, then
        // the parent id. Each row's count is filled by a count method chosen by catalog type, and
        // each of those opens its own pooled connection, so n children cost n further connections
        // taken one after another. Returns null if the connection or query fails before the list
        // is created, and the rows read so far if a later row fails.
        List<BGMCategoryForm> bGMCategoriesList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query;
            int i = 0;
            boolean isbyUser = false;


            boolean isMasterAccessEnabled = false;
            // Master permission is sent as the string "1" or "0"; how that flag widens or narrows
            // the rows is decided by the query text.
            if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                isMasterAccessEnabled = true;
            }
            query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategories");

            //creating prepared statement Object
            pstm = con.prepareStatement(query);
            // The access parameters sit between the catalog type and the parent id, in this order:
            // master flag, user object type id, user id, security role object type id, and the
            // user id again. Reordering these setters breaks the match with the query's
            // placeholders.
            pstm.setInt(++i, catalogTypeId);
            pstm.setString(++i, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++i, userDetails.getUserId());
            pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++i, userDetails.getUserId());
            pstm.setInt(++i, parentCategoryId);
            rs = pstm.executeQuery();

            bGMCategoriesList = new ArrayList<>();
            while (rs.next()) {
                BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                // The catalog type is taken from the argument, not from a result column.
                bGMCategoryForm.setCatalogTypeId(catalogTypeId);
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                // Among the methods here, only this listing fills ParentPathIds, and it stores the
                // parentids column as returned.
                bGMCategoryForm.setParentPathIds(rs.getString("parentids"));
                if (loadAudit) {
                    bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                            Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                }
                if (loadCount) {
                    // The item count goes into the bgmTermCount field for every catalog type. Term
                    // catalogs count terms, policy catalogs count policies and rule catalogs count
                    // rules; any other type is counted as a custom-object catalog.
                    if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
                        bGMCategoryForm.setBgmTermCount(getBgmTermCount(rs.getInt("CATEGORY_ID")));
                    } else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
                        bGMCategoryForm.setBgmTermCount(getBgmPoliciesCount(rs.getInt("CATEGORY_ID")));
                    } else if (catalogTypeId == Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {
                        bGMCategoryForm.setBgmTermCount(getBgmRulesCount(rs.getInt("CATEGORY_ID")));
                    } else {
                        bGMCategoryForm.setBgmTermCount(getCustomObjectsCount(rs.getInt("CATEGORY_ID")));
                    }
                }
                // A null ParentNames becomes an empty string, so callers can use the hierarchy
                // text without a null check.
                bGMCategoryForm.setTermHierarchy(rs.getString("ParentNames") == null ? "" : rs.getString("ParentNames"));
                bGMCategoriesList.add(bGMCategoryForm);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategories method with parentCategoryId " + parentCategoryId, e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return bGMCategoriesList;
    }

    /**
     * This method is responsible to get all the categories
     *
     * @return
     */
    public List<BGMCategoryForm> getAllBGMCategories() {
        // Lists every catalog with no type, parent or user filter, and fills the audit history and
        // business-term count for each row. The count always uses getBgmTermCount, whatever the
        // catalog's type, and each count call opens its own pooled connection.
        List<BGMCategoryForm> bGMCategoriesList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();

            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getallbgmcategories"));
            rs = pstm.executeQuery();
            bGMCategoriesList = new ArrayList<>();
            while (rs.next()) {
                BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                bGMCategoryForm.setBgmTermCount(getBgmTermCount(rs.getInt("CATEGORY_ID")));
                bGMCategoryForm.setTermHierarchy(rs.getString("ParentNames") == null ? "" : rs.getString("ParentNames"));
                bGMCategoriesList.add(bGMCategoryForm);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getAllBGMCategories method", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return bGMCategoriesList;
    }

    /**
     * This method is responsible for get categories by catalog ids, catalog type and parent catalog
     *
     * @param con
     * @param isUseConnection
     * @param catalogTypeId
     * @param catalogIds
     * @param parentCatalogId
     * @param loadAudit
     * @param byUser
     * @return
     */
    public List<BGMCategoryForm> getAllBGMCategories(Connection con, boolean isUseConnection, int catalogTypeId,
            List<Integer> catalogIds, int parentCatalogId, boolean loadAudit, boolean byUser) {
        // Lists catalogs of one type. When catalogIds is non-empty, the parent filter is forced to
        // 0, so the id list drives the query. With byUser false the master flag is sent as 1
        // without a permission check; with byUser true the caller's real master permission is
        // sent. The ids are bound as a single comma-separated string parameter, and catalogIds
        // must not be null because its toString and size are read.
        List<BGMCategoryForm> bGMCategoriesList = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // Obtain sql connection object if not supplied
            if (!isUseConnection || (con == null)) {
                isUseConnection = false;
                // get sql connection from connection pool
                con = ADSConnectionPool.getConnection();
            }
            // Example: [3, 7, 12] becomes "3,7,12". An empty list becomes "", and the parent id
            // passed in is then kept.
            String ids = catalogIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "");
            if (catalogIds.size() > 0) {
                parentCatalogId = 0;
            }
            // With byUser true the flag is 1 only for a user holding com.ads.master, and 0
            // otherwise.
            int isMasterAccessEnabled = (byUser) ? ((AppSecurity.isPermitted("com.ads.master", userDetails)) ? 1 : 0) : 1;
            String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getallsubcategoriesbycatidtypeidparentid");
            int pos = 0;
            //creating prepared statement Object
            pstm = con.prepareStatement(query);
            pstm.setInt(++pos, catalogTypeId);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, ids);
            pstm.setInt(++pos, parentCatalogId);
            // The catalog type is bound a second time after the id string and the parent id, so
            // the query carries two placeholders for it; the setters must keep this order.
            pstm.setInt(++pos, catalogTypeId);
            rs = pstm.executeQuery();

            bGMCategoriesList = new ArrayList<>();
            while (rs.next()) {
                BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                // The catalog type here comes from the OBJECT_TYPE_ID column, unlike the
                // four-argument getBGMCategories, which copies its argument.
                bGMCategoryForm.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                if (loadAudit) {
                    bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                            Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                }
                bGMCategoryForm.setTermHierarchy(rs.getString("ParentNames") == null ? "" : rs.getString("ParentNames"));
                bGMCategoriesList.add(bGMCategoryForm);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getAllBGMCategories method", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, (!isUseConnection) ? con : null);
        }
        return bGMCategoriesList;
    }

    /**
     * This method is responsible for getting Business Terms from BusinessTermForm object
     *
     * @param businessTermForm
     *
     * @return List
     */
    public List<BusinessTermForm> getBusinessTerms(BusinessTermForm businessTermForm) {
        // Fetches terms for one catalog, or all terms when catalogId is -1. A non-empty status
        // selects a query that also filters by status; otherwise only the catalog id is bound.
        // Status and classification codes become display names through MastersBag, and the numeric
        // classification id is kept as well. Returns an empty list when nothing matches, and the
        // terms built so far when a later row fails.
        List<BusinessTermForm> businessTermsList = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();
            // -1 is the all-catalogs case. With it, neither the catalog id nor the status is
            // bound, even when a status is set.
            if (businessTermForm.getCatalogId() == -1) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinessterms"));
            } else if (businessTermForm.getStatus() != null && !businessTermForm.getStatus().equals("")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycatidstatus"));
                pstm.setInt(1, businessTermForm.getCatalogId());
                pstm.setString(2, businessTermForm.getStatus());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businessglossarydao.getbusinesstermsbycategoryid"));
                pstm.setInt(1, businessTermForm.getCatalogId());
            }
            rs = pstm.executeQuery();
            if (rs.next()) {
                businessTermsList = new ArrayList<>();
                do {
                    BusinessTermForm businessTermsForm = new BusinessTermForm();
                    businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                    businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                    businessTermsForm.setDefinition(rs.getString("DEFINITION"));
                    businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
                    String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                    businessTermsForm.setStatus(status);
                    // MastersBag looks names up by string key, so the int column is turned into a
                    // string first; for example, 3 becomes "3".
                    String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                    businessTermsForm.setDataClassificationType(dataClassificationType);
                    businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                    businessTermsForm.setPublish(rs.getString("PUBLISH"));
                    // VALID gives true only for an exact lowercase "y". A null VALID throws
                    // NullPointerException, which ends the loop through the catch below.
                    businessTermsForm.setValid(rs.getString("VALID").equals("y") ? true : false);
                    businessTermsForm.setNotes(rs.getString("NOTES"));
                    businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));
                    businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                    businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
                    businessTermsForm.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));
                    businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                    businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                    businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                    businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                    businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                    businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                    businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                    businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                    businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                    businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                    businessTermsForm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
                    businessTermsForm.setAssociatedBusinessTermsCount(rs.getString("BUSINESS_TERMS_COUNT"));
                    businessTermsForm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
                    businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
                    businessTermsList.add(businessTermsForm);
                } while (rs.next());
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBusinessTerms method with categoryId "
                    + businessTermForm.getCatalogId(), e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return businessTermsList;
    }

    /**
     * This method is responsible to get all categories with their business terms
     *
     * @return
     */
    public List<BGMCategoryForm> getBGMAllCategoriesBusinessTerms() {
        // Builds a forest of catalogs with their terms from two queries and one in-memory pass.
        // All catalogs are loaded into bgmCatMap by id, and each term row is then appended to its
        // catalog's term list. Finally each catalog with a parent other than -1 is added to its
        // parent's subcategory list, and parentless catalogs are collected as roots. The returned
        // list holds only the roots, with deeper levels reached through subCategoriesList. HashMap
        // iteration sets the order of roots and children, so no order is guaranteed.
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstm1 = null;
        ResultSet rs = null;
        // bgmCatMap indexes every catalog by id for the term and parent lookups.
        Map<Integer, BGMCategoryForm> bgmCatMap = new HashMap<>();
        // bgmCatMap2 holds only the roots, meaning catalogs whose parent id is -1.
        Map<Integer, BGMCategoryForm> bgmCatMap2 = new HashMap<>();
        List<BGMCategoryForm> allCatList = new ArrayList<>();
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();

            //creating prepared statement Object
            pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getallcategories"));
            rs = pstm1.executeQuery();
            BGMCategoryForm bGMCategoryForm;
            if (rs.next()) {
                do {
                    int catId = rs.getInt("CATEGORY_ID");
                    String catName = rs.getString("CATEGORY_NAME");
                    int parentCatId = rs.getInt("PARENT_CATEGORY_ID");
                    String catDesc = rs.getString("DESCRIPTION");
                    bGMCategoryForm = new BGMCategoryForm();
                    bGMCategoryForm.setCategoryId(catId);
                    bGMCategoryForm.setCategoryName(catName);
                    bGMCategoryForm.setParentCategoryId(parentCatId);
                    bGMCategoryForm.setCategoryDescription(catDesc);
                    // Empty lists are attached up front, so the term pass and the child pass can
                    // add to them without null checks.
                    List<BusinessTermForm> bgmTermsList = new ArrayList<>();
                    List<BGMCategoryForm> subCatList = new ArrayList<>();
                    bGMCategoryForm.setBusinessTermsList(bgmTermsList);
                    bGMCategoryForm.setSubCategoriesList(subCatList);
                    bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                            Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                    bgmCatMap.put(catId, bGMCategoryForm);
                } while (rs.next());
            }
            // The first statement and result set are closed before the second query reuses the rs
            // variable. The finally block releases pstm1 once more along with the second pair.
            ADSConnectionPool.release(rs, pstm1);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getallcategoriesbusinessterms"));

            //get the resultset after execute the query.
            rs = pstm.executeQuery();

            //checking whether the record is there in the table or not.
            if (rs.next()) {
                BusinessTermForm businessTermForm;
                do {
                    businessTermForm = new BusinessTermForm();
                    businessTermForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                    businessTermForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    businessTermForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                    businessTermForm.setDefinition(rs.getString("DEFINITION"));
                    businessTermForm.setDescription(rs.getString("DESCRIPTION"));
                    // Unlike getBusinessTerms, this method stores the raw STATUS code rather than
                    // its MastersBag display name.
                    businessTermForm.setStatus(rs.getString("STATUS"));
                    businessTermForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    businessTermForm.setAcronym(rs.getString("ACRONYM"));
                    businessTermForm.setPublish(rs.getString("PUBLISH"));
                    // equalsIgnoreCase accepts both "y" and "Y".
                    businessTermForm.setValid(rs.getString("VALID").equalsIgnoreCase("Y") ? true : false);
                    businessTermForm.setNotes(rs.getString("NOTES"));
                    businessTermForm.setTermImage(rs.getString("TERM_IMAGE"));
                    businessTermForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                    businessTermForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    businessTermForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
                    businessTermForm.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));
                    businessTermForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                    businessTermForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                    businessTermForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                    businessTermForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                    businessTermForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                    businessTermForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                    businessTermForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                    businessTermForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                    businessTermForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                    businessTermForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                    // Audit history is looked up with the term id in the row and the term
                    // object type.
                    businessTermForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("BUS_TERM_ID"),
                            Integer.parseInt(AMMObjectTypes.BGM_TERM_ID)));
                    // Every term's CATEGORY_ID must be one of the catalogs loaded above. If it is
                    // not, get returns null, the NullPointerException is caught below, and the
                    // method returns an empty list because the roots have not yet been collected.
                    bgmCatMap.get(rs.getInt("CATEGORY_ID")).getBusinessTermsList().add(businessTermForm);
                } while (rs.next());
            }

            // Example: catalogs 1 (parent -1), 2 (parent 1) and 3 (parent 2) give one root, 1,
            // whose subcategory list holds 2, whose own list holds 3. A parent id that is not -1
            // and was not loaded makes get return null, and the caught failure again leaves the
            // result empty.
            bgmCatMap.values().stream().forEach(parentCatForm -> {
                if (parentCatForm.getParentCategoryId() != -1) {
                    BGMCategoryForm parentCatForm1 = bgmCatMap.get(parentCatForm.getParentCategoryId());
                    parentCatForm1.getSubCategoriesList().add(parentCatForm);
                } else {
                    bgmCatMap2.put(parentCatForm.getCategoryId(), parentCatForm);
                }
            });
            // Only the roots are copied into the result; children are reached through their
            // parents.
            bgmCatMap2.values().stream().forEach(parentCatForm -> allCatList.add(parentCatForm));
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMAllCategoriesBusinessTerms method ", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(pstm1);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allCatList;
    }

    /**
     * This method is responsible for get the count of business terms
     *
     * @param categoryId
     */
    public int getBgmTermCount(int categoryId) {
        // Reads the termcount column of the first row as a string and parses it. No row, a SQL
        // NULL or a query failure gives 0. Each call opens and releases its own pooled connection,
        // which matters when a listing calls it once per row.
        Connection con = null;
        PreparedStatement pstmCount = null;
        ResultSet rs2 = null;
        String count = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmCount = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbgmtermcount"));
            pstmCount.setInt(1, categoryId);
            rs2 = pstmCount.executeQuery();
            if (rs2.next()) {
                count = rs2.getString("termcount");
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            ADSConnectionPool.release(rs2, pstmCount, con);
        }
        // Parsing happens outside the try, after resources are released, so a non-integer string
        // reaches the caller as NumberFormatException.
        if (count != null) {
            return Integer.parseInt(count);
        }
        return 0;
    }

    /**
     * This method is responsible for get the count of business rules
     *
     * @param categoryId
     */
    public int getBgmRulesCount(int categoryId) {
        // Same shape as getBgmTermCount but reads rules_count; no row or a failure gives 0.
        Connection con = null;
        PreparedStatement pstmCount = null;
        ResultSet rs2 = null;
        String count = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmCount = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbgmrulescount"));
            pstmCount.setInt(1, categoryId);
            rs2 = pstmCount.executeQuery();
            if (rs2.next()) {
                count = rs2.getString("rules_count");
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            ADSConnectionPool.release(rs2, pstmCount, con);
        }
        if (count != null) {
            return Integer.parseInt(count);
        }
        return 0;
    }

    /*This method is responsible for get the count of business policies
     * @param categoryId
     */
    public int getBgmPoliciesCount(int categoryId) {
        // Reads policies_count with getInt, so a SQL NULL also yields 0 and no separate parse step
        // follows.
        Connection con = null;
        PreparedStatement pstmCount = null;
        ResultSet rs2 = null;
        int count = 0;
        try {
            con = ADSConnectionPool.getConnection();
            pstmCount = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbgmpolicycount"));
            pstmCount.setInt(1, categoryId);
            rs2 = pstmCount.executeQuery();
            if (rs2.next()) {
                count = rs2.getInt("policies_count");
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            ADSConnectionPool.release(rs2, pstmCount, con);
        }
        return count;
    }

    /**
     * This method is responsible for get the count of custom objects
     *
     * @param categoryId
     */
    public int getCustomObjectsCount(int categoryId) {
        // Reads customObjects_count as a string, as the term count does. getBGMCategories uses it
        // for any catalog type that is not a term, policy or rule catalog.
        Connection con = null;
        PreparedStatement pstmCount = null;
        ResultSet rs2 = null;
        String count = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstmCount = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getcustomobjectscount"));
            pstmCount.setInt(1, categoryId);
            rs2 = pstmCount.executeQuery();
            if (rs2.next()) {
                count = rs2.getString("customObjects_count");
            }
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            ADSConnectionPool.release(rs2, pstmCount, con);
        }
        if (count != null) {
            return Integer.parseInt(count);
        }
        return 0;
    }

    /**
     * This method is responsible for get the Categories based on search criteria
     *
     * @param searchString
     * @param searchOption
     * @return List
     * @throws DaoException
     */
    public List<BGMCategoryForm> getCategorySearchResults(String searchString, String searchOption) throws DaoException {
        // Finds catalogs matching searchString, exactly or as a substring, limited by the user's
        // access filter. LIKE wildcards in the input are escaped first, so characters such as _
        // and % match themselves. Failures are logged and rethrown as DaoException. searchString
        // must not be null, since it is read before any binding.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BGMCategoryForm> searchResults = new ArrayList<>();

        boolean isUserBased = false;
        boolean isMasterAccessEnabled = false;
        // The permission lookup runs before the try, so an exception from it is not turned into a
        // DaoException.
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            isMasterAccessEnabled = true;
        }
        try {
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getcategorysearchresults"));
            // A fetch size of 1000 asks the driver to bring rows over in batches of that size; it
            // does not cap the number of results.
            pstm.setFetchSize(1000);

            // escape LIKE wildcards in the search string
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // On Oracle each _ and % gets a / prefix, so a_b%c becomes a/_b/%c. Oracle's LIKE
                // has no default escape character, so the query's LIKE clause must name / with
                // ESCAPE for this to take effect.
                searchString = searchString.contains("_") ? searchString.replace("_", "/_") : searchString;
                searchString = searchString.contains("%") ? searchString.replace("%", "/%") : searchString;
            } else {
                // Other databases use bracket classes. [ is replaced first, becoming [[], so the
                // brackets added next for _ and % are not rewritten again. Example: a[b_c% becomes
                // a[[]b[_]c[%].
                searchString = searchString.contains("[") ? searchString.replace("[", "[[]") : searchString;
                searchString = searchString.contains("_") ? searchString.replace("_", "[_]") : searchString;
                searchString = searchString.contains("%") ? searchString.replace("%", "[%]") : searchString;
            }
            int pos = 0;
            // "Exact" binds the escaped text as it is. Any other option, null included, wraps the
            // text in % for a contains match; for example, ab_ becomes %ab[_]% outside Oracle.
            // Both branches bind the same five access parameters first.
            if ("Exact".equalsIgnoreCase(searchOption)) {
                pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, searchString);
            } else {
                pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
                pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++pos, userDetails.getUserId());
                pstm.setString(++pos, "%" + searchString + "%");
            }
            //get the resultset after execute the query.
            rs = pstm.executeQuery();
            BGMCategoryForm bGMCategoryForm;
            while (rs.next()) {
                bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                // ParentNames is stored as returned, so it can be null here, unlike the listing
                // methods that substitute an empty string.
                bGMCategoryForm.setTermHierarchy(rs.getString("ParentNames"));
                searchResults.add(bGMCategoryForm);
            }

        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occured in method:getCategorySearchResults with search string:" + searchString), e);
            // The cause's message is appended to the exception text; the exception object itself
            // appears only in the log line above.
            throw new DaoException("Exception occured in method:getCategorySearchResults with search string:" + searchString + e.getMessage());
        } finally {
            // release database resources
            ADSConnectionPool.release(rs, pstm, con);
        }
        return searchResults;
    }

    /**
     * This method is responsible to download business categories and terms information into excel sheet format
     *
     * @param wb
     * @param businessTermsList
     * @return
     */
    public Workbook downloadBusinesCatalog(Workbook wb, List businessTermsList) {

        // Writes business terms into a summary sheet with 23 fixed columns, followed by one column
        // per visible key-value property configured for terms. It then passes the list to
        // AssociationsExporter, may add a sensitive-data sheet, and hands the de-duplicated
        // catalogs to KeyvalueExcelHandler, whose returned workbook is the result. wb must be an
        // XSSFWorkbook because of the casts. businessTermsList must hold BusinessTermForm objects,
        // each with a non-null term hierarchy and key-value list.
        Sheet busSheet = wb.createSheet("Summary of Glossary Terms");

        CustomTypeHelper customTypeHelper = new CustomTypeHelper();
        // The term custom type is looked up once, and only its SDI flag is used, to decide whether
        // the sensitive-data sheet is added.
        CustomTypeForm customTypeForm = customTypeHelper.getCustomTypeByObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));

        // Cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);
        // The cast requires an XSSF workbook; an HSSFWorkbook would fail here with
        // ClassCastException.
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // color
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        //header
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // source terms (Source techical metadata)  style
        CellStyle srcStyle = wb.createCellStyle();
        Font srcfont = wb.createFont();
        srcfont.setColor(IndexedColors.GREEN.getIndex());
        srcStyle.setFont(srcfont);
        // Target terms (Target Technical metadata) style
        CellStyle tgtStyle = wb.createCellStyle();
        Font tgtfont = wb.createFont();
        tgtfont.setColor(IndexedColors.RED.getIndex());
        tgtStyle.setFont(tgtfont);

        // Columns without an explicit width are 30 characters wide.
        busSheet.setDefaultColumnWidth(30);

        int presentCell = 0;

        Row busheading = busSheet.createRow(0);
        // A LinkedHashMap keeps the headers in insertion order, and each value is that header's
        // column index, so key-value cells can later be placed by header name. The 23 fixed
        // headers take indices 0 to 22, and the data loop below writes its fixed cells in the same
        // order. Adding, removing or reordering a fixed header needs the same change in that loop.
        LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<>();
        headerMap.put("Path", presentCell++);
        headerMap.put("Catalog Name", presentCell++);
        headerMap.put("Business Term", presentCell++);
        headerMap.put("Definition", presentCell++);
        headerMap.put("Description", presentCell++);
        headerMap.put("Notes", presentCell++);
        headerMap.put("Classification", presentCell++);
        headerMap.put("Workflow Status", presentCell++);
        headerMap.put("Acronym", presentCell++);
        headerMap.put("Publish", presentCell++);
        headerMap.put("Data Object Type", presentCell++);
        headerMap.put("Data Collection Type", presentCell++);
        headerMap.put("Meaning Category Type", presentCell++);
        headerMap.put("USER_DEFINED_1", presentCell++);
        headerMap.put("USER_DEFINED_2", presentCell++);
        headerMap.put("USER_DEFINED_3", presentCell++);
        headerMap.put("USER_DEFINED_4", presentCell++);
        headerMap.put("USER_DEFINED_5", presentCell++);
        headerMap.put("USER_DEFINED_6", presentCell++);
        headerMap.put("USER_DEFINED_7", presentCell++);
        headerMap.put("USER_DEFINED_8", presentCell++);
        headerMap.put("USER_DEFINED_9", presentCell++);
        headerMap.put("USER_DEFINED_10", presentCell++);

        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
        KeyValue kv = new KeyValue();
        // The configuration is requested for the term catalogs object type under the term object
        // type, with object id -1, HTML off, fromParent off and visibility 1; the returned entries
        // define the extra columns.
        kv.setObjectId("-1");
        kv.setObjectTypeId(AMMObjectTypes.BGM_TERM_CATALOGS_ID);
        kv.setParentObjectTypeId(AMMObjectTypes.BGM_TERM_ID);
        kv.setHtml(false);
        kv.setFromParent(false);
        kv.setVisibility(1);

        List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
        LinkedList<String> keyValuesHeader = new LinkedList<>();
        for (KeyValue keyValue : keyValues) {
            // LABEL-type entries are skipped, and so is any key already used as a header, so a
            // fixed column's index cannot be replaced. Example: with the 23 fixed headers, the
            // first two accepted keys get columns 23 and 24.
            if (keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name())
                    || headerMap.containsKey(keyValue.getKey())) {
                continue;
            }
            headerMap.put(keyValue.getKey(), presentCell++);
            // keyValuesHeader records which keys got their own column, so per-term values for any
            // other key are ignored.
            keyValuesHeader.add(keyValue.getKey());
        }

        for (Map.Entry<String, Integer> entry : headerMap.entrySet()) {
            String headerName = entry.getKey();
            // Each header is written into the column index stored with it in the map.
            Cell buscell = busheading.createCell(headerMap.get(headerName));
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(headerCellStyle);
            buscell.setCellValue(headerName);
        }

        int presentrow;

        // catalogIds records which catalogs have been seen, so bgmCategories gets one entry per
        // catalog, in first-seen order, for the extended-properties sheet.
        List<Integer> catalogIds = new ArrayList<>();
        LinkedList<BGMCategoryForm> bgmCategories = new LinkedList<>();
        int catalogTypeId = Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOG_ID);
        // A null or empty list produces a single "No Records Found" row instead of data,
        // association and SDI output. The catalog key-value sheet is still requested, with an
        // empty catalog list.
        if (businessTermsList != null && businessTermsList.size() != 0) {
            BusinessTermForm term;
            for (int i = 0; i < businessTermsList.size(); i++) {
                presentrow = 0;
                // Data rows start at row 1 under the header, one row per term in list order.
                Row dataRow = busSheet.createRow(i + 1);
                term = (BusinessTermForm) businessTermsList.get(i);
                String path = term.getTermHierarchy().contains("/")
                        ? term.getTermHierarchy().substring(0, term.getTermHierarchy().lastIndexOf("/")) : "";
                // List.contains scans the whole list, so each term costs time in proportion to the
                // number of distinct catalogs seen so far.
                if (!catalogIds.contains(term.getCatalogId())) {
                    catalogIds.add(term.getCatalogId());
                    BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                    // Each catalog entry gets the term catalog type and takes the term's hierarchy
                    // text as its own.
                    bGMCategoryForm.setCatalogTypeId(catalogTypeId);
                    bGMCategoryForm.setCategoryId(term.getCatalogId());
                    bGMCategoryForm.setCategoryName(term.getCategoryName());
                    bGMCategoryForm.setTermHierarchy(term.getTermHierarchy());
                    bgmCategories.add(bGMCategoryForm);
                }
                // presentrow counts columns here, running from 0 to 22 across the fixed cells
                // below in the headerMap order.
                Cell buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getTermHierarchy());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getCategoryName());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getBusinessTermName());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getDefinition());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getDescription());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getNotes());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getDataClassificationType());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                // The workflow status is read from its own field, separate from the status that
                // the query methods in this class fill.
                buscell.setCellValue(term.getWorkflowStatus());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getAcronym());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getPublish());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getDataObjectType());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getDataCollectionType());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getMeaningCategoryType());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_1());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_2());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_3());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_4());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_5());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_6());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_7());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_8());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_9());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(term.getUserDefinedField_10());

                // Each key-value cell goes to the column the header map assigned to its key, and
                // keys without a column are skipped. getKeyValues() must not return null.
                for (KeyValue keyValue : term.getKeyValues()) {
                    if (keyValuesHeader.contains(keyValue.getKey())) {
                        buscell = dataRow.createCell(headerMap.get(keyValue.getKey()));
                        buscell.setCellType(CellType.STRING);
                        String uiType = keyValue.getUIType().name();
                        String value = keyValue.getValue();
                        // Boolean and checkbox values are normalized: "1" stays "1", and anything
                        // else, null included, becomes "0".
                        if (uiType.equalsIgnoreCase("BOOLEAN")
                                || uiType.equalsIgnoreCase("CHECKBOX")) {
                            if ("1".equalsIgnoreCase(keyValue.getValue())) {
                                value = "1";
                            } else {
                                value = "0";
                            }
                        }
                        buscell.setCellValue(value);
                    }
                }
            }

            //add source and target terms sheet.
            AssociationsExporter associationsExporter = new AssociationsExporter(userDetails, (XSSFWorkbook) wb, headerCellStyle);
            // The exporter gets the same workbook and header style, plus the full term list with
            // the term object type id.
            associationsExporter.export(businessTermsList, AMMObjectTypes.BGM_TERM_ID);

            // The sensitive-data sheet is added only when the term custom type has SDI enabled;
            // the custom type lookup must have returned non-null.
            if (customTypeForm.isSdiEnabled()) {
                Sheet sdiSheet = wb.createSheet("Sensitive Data Indicator");
                sdiSheet.setDefaultColumnWidth(30);
                presentCell = 0;
                busheading = sdiSheet.createRow(0);
                // Header names come from BGMExcelHandler.OPTIONAL_SDI_FIELDS_BT, while each data
                // row writes four cells: hierarchy, catalog name, term name and SDI class. The
                // constant's order must match these cells.
                for (String headerName : BGMExcelHandler.OPTIONAL_SDI_FIELDS_BT) {
                    Cell buscell = busheading.createCell(presentCell++);
                    buscell.setCellType(CellType.STRING);
                    buscell.setCellStyle(headerCellStyle);
                    buscell.setCellValue(headerName);
                }
                // rowCount runs across all terms, so each SDI association gets its own row and a
                // term with none adds no row. Example: terms with 2 and 1 associations fill rows 1
                // to 3.
                int rowCount = 1;
                for (BusinessTermForm btForm : (List<BusinessTermForm>) businessTermsList) {
                    if (btForm.getSdiAssociationList() == null || btForm.getSdiAssociationList().isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < btForm.getSdiAssociationList().size(); i++) {
                        presentrow = 0;
                        SDIAssociation sdi = btForm.getSdiAssociationList().get(i);
                        Row dataRow = sdiSheet.createRow(rowCount++);
                        Cell buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(btForm.getTermHierarchy());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(btForm.getCategoryName());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(btForm.getBusinessTermName());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(sdi.getSdiClassName());
                    }
                }
            }
        } else {
            Row dataRow = busSheet.createRow(1);
            Cell buscell = dataRow.createCell(0);
            // The message cell is merged across columns 0 to 5 of row 1 and shown centered in bold
            // red.
            busSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
            XSSFCellStyle style1 = (XSSFCellStyle) wb.createCellStyle();
            style1.setAlignment(HorizontalAlignment.CENTER);
            Font font1 = wb.createFont();
            font1.setBold(true);
            font1.setColor(IndexedColors.RED.getIndex());
            style1.setFont(font1);
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(style1);
            buscell.setCellValue("No Records Found");
        }
        // The extended-properties sheet is built from bgmCategories, and whatever workbook this
        // handler returns becomes the method's result.
        KeyvalueExcelHandler excelHandler = new KeyvalueExcelHandler();
        return excelHandler.exportBGMCatalogKeyvalues(wb, "Catalog Extended Properties", bgmCategories);
    }

    /**
     * This method is responsible for generate object headers based on object type id
     *
     * @param objectTypeId
     * @return
     */
    public Workbook downloadDefaultBusinesCatalog(int objectTypeId) {
        // Creates a new XSSF workbook with one sheet holding only a styled header row. The labels
        // come from BGMExcelHandler.getHeaderByObjectTypeId for the given object type, called with
        // false as its second argument, so the result is an empty template in the column order
        // that BGMExcelHandler defines.
        Workbook wb = new XSSFWorkbook();
        List<String> headers = BGMExcelHandler.getHeaderByObjectTypeId(objectTypeId, false);
        Sheet busSheet = wb.createSheet("Summary of Glossary Catalog");
        // Cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // color
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        //header
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // source terms (Source techical metadata)  style
        CellStyle srcStyle = wb.createCellStyle();
        Font srcfont = wb.createFont();
        srcfont.setColor(IndexedColors.GREEN.getIndex());
        srcStyle.setFont(srcfont);
        // Target terms (Target Technical metadata) style
        CellStyle tgtStyle = wb.createCellStyle();
        Font tgtfont = wb.createFont();
        tgtfont.setColor(IndexedColors.RED.getIndex());
        tgtStyle.setFont(tgtfont);

        busSheet.setDefaultColumnWidth(30);

        int presentCell = 0;

        Row busheading = busSheet.createRow(0);
        // Headers are written left to right from column 0 in list order, and no data rows follow.
        for (String header : headers) {
            Cell buscell = busheading.createCell(presentCell++);
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(headerCellStyle);
            buscell.setCellValue(header);
        }
        return wb;
    }

    /**
     * This method is responsible to download catalog details in excel spreed sheet format
     *
     * @param wb
     * @param catalogList
     * @return
     */
    public Workbook downloadCatalogs(Workbook wb, List catalogList) {
        // Writes one row per catalog with seven columns: hierarchy, name, description, and the
        // created and modified user and date from the audit history. Each BGMCategoryForm needs a
        // non-null audit history with non-null created and modified dates, because toString is
        // called on both. A null or empty list writes only the header, with no "No Records Found"
        // row. wb must be an XSSFWorkbook because of the header style cast.
        Sheet busSheet = wb.createSheet("Summary of Glossary Catalog");

        // CommonDao is used here only to format the audit dates.
        CommonDao CDao = new CommonDao();
        // Cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // color
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        //header
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // source terms (Source techical metadata)  style
        CellStyle srcStyle = wb.createCellStyle();
        Font srcfont = wb.createFont();
        srcfont.setColor(IndexedColors.GREEN.getIndex());
        srcStyle.setFont(srcfont);
        // Target terms (Target Technical metadata) style
        CellStyle tgtStyle = wb.createCellStyle();
        Font tgtfont = wb.createFont();
        tgtfont.setColor(IndexedColors.RED.getIndex());
        tgtStyle.setFont(tgtfont);

        busSheet.setDefaultColumnWidth(30);

        int presentCell = 0;

        // The header cells are written one at a time, and the data loop below fills the same seven
        // columns in the same order.
        Row busheading = busSheet.createRow(0);
        Cell buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Path");
        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Catalog Name");
        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Description");

        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Created By");

        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Created Date");

        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Modified By");

        buscell = busheading.createCell(presentCell++);
        buscell.setCellType(CellType.STRING);
        buscell.setCellStyle(headerCellStyle);
        buscell.setCellValue("Modified Date");

        int presentrow;

        if (catalogList != null) {
            for (int i = 0; i < catalogList.size(); i++) {
                presentrow = 0;
                // Row i + 1 holds list element i, leaving row 0 for the header.
                Row dataRow = busSheet.createRow(i + 1);
                BGMCategoryForm categoryForm = (BGMCategoryForm) catalogList.get(i);
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(categoryForm.getTermHierarchy());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(categoryForm.getCategoryName());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(categoryForm.getCategoryDescription());

                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(categoryForm.getAuditHistory().getCreatedBy());

                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                // The date's toString text is passed to getFormatedDate, and the string it returns
                // is what the cell shows.
                buscell.setCellValue(CDao.getFormatedDate(categoryForm.getAuditHistory().getCreatedDate().toString()));

                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(categoryForm.getAuditHistory().getLastModifiedBy());

                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(CDao.getFormatedDate(categoryForm.getAuditHistory().getLastModifiedDate().toString()));
            }
        }
        return wb;
    }

    /**
     * This method is responsible for get Business terms based on search criteria
     *
     * @param searchString
     * @param searchOption
     * @return List
     * @throws DaoException
     */
    public List<BusinessTermForm> getBusinessTermsSearchResults(String searchString, String searchOption) throws DaoException {
        // Searches business terms, exactly or by substring, limited to term catalogs and the
        // user's access filter, and resolves display names through MastersBag for each hit. The
        // bind order is the term catalog type id, the five access parameters, the column and term
        // object type ids, and finally the escaped search text. As with the catalog search,
        // failures are rethrown as DaoException, and searchString must not be null.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BusinessTermForm> searchResults = new ArrayList<>();

        boolean isUserBased = false;
        boolean isMasterAccessEnabled = false;
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            isMasterAccessEnabled = true;
        }

        try {
            int pos = 0;
            con = ADSConnectionPool.getConnection();

            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getbusinesstermssearchresults"));
            pstm.setFetchSize(1000);

            // The object type constants are strings and are bound with setString as they are.
            pstm.setString(++pos, AMMObjectTypes.BGM_TERM_CATALOG_ID);
            pstm.setString(++pos, String.valueOf(isMasterAccessEnabled ? 1 : 0));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());
            // The search text is the last placeholder, so the escaping below can safely run after
            // these binds.
            pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);

            // escape LIKE wildcards in the search string
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                // The escaping matches getCategorySearchResults: a / prefix on Oracle, and bracket
                // classes elsewhere with [ rewritten first.
                searchString = searchString.contains("_") ? searchString.replace("_", "/_") : searchString;
                searchString = searchString.contains("%") ? searchString.replace("%", "/%") : searchString;
            } else {
                searchString = searchString.contains("[") ? searchString.replace("[", "[[]") : searchString;
                searchString = searchString.contains("_") ? searchString.replace("_", "[_]") : searchString;
                searchString = searchString.contains("%") ? searchString.replace("%", "[%]") : searchString;
            }

            // Example: with any option other than "Exact" and input 10%, a non-Oracle database
            // receives %10[%]%.
            if ("Exact".equalsIgnoreCase(searchOption)) {
                pstm.setString(++pos, searchString);
            } else {
                pstm.setString(++pos, "%" + searchString + "%");
            }

            //get the resultset after execute the query.
            rs = pstm.executeQuery();
            BusinessTermForm businessTermForm;
            while (rs.next()) {
                businessTermForm = new BusinessTermForm();
                businessTermForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                businessTermForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                businessTermForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                businessTermForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                businessTermForm.setDefinition(rs.getString("DEFINITION"));
                businessTermForm.setDescription(rs.getString("DESCRIPTION"));
                String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                businessTermForm.setStatus(status);
                // STATUS is read twice: once as a display name through MastersBag and once as the
                // numeric id.
                businessTermForm.setStatusId(rs.getInt("STATUS"));

                String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                businessTermForm.setDataCollectionType(dataCollectionType);
                businessTermForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                businessTermForm.setAcronym(rs.getString("ACRONYM"));
                businessTermForm.setPublish(rs.getString("PUBLISH"));
                businessTermForm.setValid(rs.getString("VALID").equals("y") ? true : false);
                businessTermForm.setNotes(rs.getString("NOTES"));
                businessTermForm.setTermImage(rs.getString("TERM_IMAGE"));
                businessTermForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                businessTermForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                businessTermForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
                businessTermForm.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));

                String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                businessTermForm.setDataObjectType(dataObjectType);
                String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                businessTermForm.setDataClassificationType(dataClassificationType);

                String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                businessTermForm.setMeaningCategoryType(meaningCategoryType);

                String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getInt("DATA_STEWARD_NAME") + "");
                // A null name or the string "-1" is shown as N/A.
                businessTermForm.setDataStewardName(dataStewardName != null && !"-1".equals(dataStewardName) ? dataStewardName : "N/A");

                businessTermForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                businessTermForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                businessTermForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                businessTermForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                businessTermForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                businessTermForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                businessTermForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                businessTermForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                businessTermForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                businessTermForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                businessTermForm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
                businessTermForm.setAssociatedBusinessTermsCount(rs.getString("BUSINESS_TERMS_COUNT"));
                businessTermForm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
                businessTermForm.setTermHierarchy(rs.getString("ParentNames"));
                // Among the methods here, only this search fills the source id and source
                // reference.
                businessTermForm.setSourceId(rs.getString("SOURCE_ID"));
                businessTermForm.setSourceReference(rs.getString("SOURCE_REFERENCE"));
                searchResults.add(businessTermForm);
            }

        } catch (Exception e) {
            DatabaseUtil.logger.error(ApplicationUtil.escapeJava("Exception occured in method:getBusinessTermsSearchResults with search string:" + searchString), e);
            throw new DaoException("Exception occured in method:getBusinessTermsSearchResults with search string:" + searchString + e.getMessage());
        } finally {
            // release database resources
            ADSConnectionPool.release(rs, pstm, con);
        }
        return searchResults;
    }

    /**
     * This method is responsible to delete category form BGM
     *
     * @param categoryId
     * @param objectTypeId
     * @return
     */
    public boolean deleteCategory(List<String> categoryId, int objectTypeId, List<Integer> objectIds) {
        // Passes a null connection, so the four-argument form takes a pooled connection and
        // releases it.
        return deleteCategory(categoryId, objectTypeId, null, objectIds);
    }

    /**
     * Deletes catalogs and their dependent data. The requested ids go to a subcategory query as
     * one comma-separated string, and the CATEGORY_IDs it returns are deleted. Only if that delete
     * changes a row are AI match config, workflow assignments, history and key values removed for
     * those ids, scope objects for the requested ids, and role or group assignments for objectIds.
     * True is returned only on that path. A supplied con1 is left open, and no commit or rollback
     * happens here.
     */
    public boolean deleteCategory(List<String> categoryId, int objectTypeId, Connection con1,
            List<Integer> objectIds) {
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement delCategoryPstm = null;
        ResultSet rs = null;
        boolean result = false;
        List<String> subCatIds = new ArrayList<>();
        WorkflowDAO wfDAO = new WorkflowDAO();
        try {
            // Each id is parsed as an Integer before any connection is taken, so a non-numeric
            // entry throws NumberFormatException, and the catch then returns false.
            List<Integer> catIds = categoryId.stream().map(Integer::valueOf).collect(Collectors.toList());

            if (con1 == null) {
                // get sql connection from connection pool
                con = ADSConnectionPool.getConnection();
            } else {
                con = con1;
            }

            // Example: ["4", "9"] becomes "4,9".
            String ids = categoryId.toString().replaceAll("\\[", "")
                    .replaceAll("\\]", "").replace(" ", "");
            String subquery = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getallsubcategoriesbycatid");

            pstm = con.prepareStatement(subquery);
            pstm.setString(1, ids);
            rs = pstm.executeQuery();
            while (rs.next()) {
                subCatIds.add(rs.getString("CATEGORY_ID"));
            }
            // When the subcategory query returns nothing, the method returns false without running
            // the delete.
            if (!subCatIds.isEmpty()) {
                String subcatids = subCatIds.toString().replaceAll("\\[", "")
                        .replaceAll("\\]", "").replace(" ", "");
                String query = QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.deletecategorybycategoryid");

                //creating prepared statement Object
                delCategoryPstm = con.prepareStatement(query);
                // The same id string fills both placeholders of the delete query.
                delCategoryPstm.setString(1, subcatids);
                delCategoryPstm.setString(2, subcatids);

                // Cleanup runs only when the delete reports affected rows. Every cleanup helper
                // except the scope-object one gets this connection together with true.
                if (delCategoryPstm.executeUpdate() > 0) {
                    List<Integer> scatIds = subCatIds.stream().map(Integer::valueOf).collect(Collectors.toList());
                    // Delete Metadata Ai match config
                    BgmMetadataAIMatchHelper bAiHelper = new BgmMetadataAIMatchHelper();
                    bAiHelper.deleteBgmMetaDataAIMatchConfig(scatIds, objectTypeId, con, true);
                    //Delete workflow assignment info
                    wfDAO.deleteWorkflowAssignmentByObjectIds(scatIds, objectTypeId, con, true);
                    // Delete history data
                    HistoryDAO.deleteHistoryEvents(scatIds, objectTypeId, con, true);
                    // Delete keyValues 
                    KeyValueHelper keyValueHelper = new KeyValueHelper();
                    keyValueHelper.deleteKeyValues(scatIds, objectTypeId + "", con, true);
                    // Delete mapped scope object 
                    ADSScopeObjectUtil objectUtil = new ADSScopeObjectUtil();
                    // Scope objects are removed for the ids originally requested, joined with
                    // commas. This call is not given con.
                    objectUtil.deleteMultipleScopeObjectsData(Joiner.on(',').join(categoryId), String.valueOf(objectTypeId));

                    // Success is set before the role and group cleanup, so a failure there is
                    // caught and logged while true is still returned.
                    result = true;
                    //Delete assigned role/group with respect to assigned objects
                    if (objectIds != null) {
                        // objectIds are turned into strings for the role and group helper; a null
                        // list skips this step.
                        RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
                        List<String> coIds = objectIds.stream().map(s -> String.valueOf(s)).collect(Collectors.toList());
                        groupsHelper.deleteAssignedObject(coIds, Integer.toString(objectTypeId), con, true);
                    }
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception occured in method:deleteCategory", e);
        } finally {
            ADSConnectionPool.release(rs);
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(delCategoryPstm);
            // The connection is released only when it came from the pool.
            if (con1 == null) {
                ADSConnectionPool.release(con);
            }
        }
        return result;
    }

    /**
     * This method is responsible for get business term ids by category ids
     *
     * @param categoryId
     * @return
     */
    public List<String> getBusinessTermIdsByCaterogyId(List<String> categoryId) {
        // Returns the BUS_TERM_ID values, as strings, for the given catalog ids, which are bound
        // as one comma-separated string. A failure is logged and leaves the list empty or partly
        // filled.
        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement delCategoryPstm = null;
        ResultSet rs = null;
        List<String> list = new ArrayList<>();
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();

            String ids = categoryId.toString().replaceAll("\\[", "")
                    .replaceAll("\\]", "").replace(" ", "");

            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.getallbusstermidsbycatid"));
            pstm.setString(1, ids);

            rs = pstm.executeQuery();
            while (rs.next()) {
                list.add(rs.getString("BUS_TERM_ID"));
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception occured in method:deleteCategory", e);
        } finally {
            ADSConnectionPool.release(delCategoryPstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    /**
     * Checks whether another catalog with the given name exists under the parent catalog
     *
     * @param parentcategoryId
     * @param name
     * @param categoryId
     * @param catalogTypeId
     * @return
     */
    public boolean isCategoryNameExists(String parentcategoryId, String name, String categoryId, String catalogTypeId) {
        // Binds the parent id, name and catalog type, and looks only at the first matching row.
        // With categoryId null, any match counts as existing. With an id, a match counts only if
        // it belongs to a different catalog: if catalog 12's first match is 12 the result is
        // false, and a first match of 15 gives true. Failures return false.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean result = false;
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();
            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.businesstermsdao.iscategorynameexists"));
            pstm.setString(1, parentcategoryId);
            pstm.setString(2, name);
            pstm.setString(3, catalogTypeId);

            rs = pstm.executeQuery();
            if (rs.next()) {
                if (categoryId != null) {
                    // The ids are compared as strings, ignoring case, so "12" and "012" count as
                    // different catalogs.
                    if (rs.getString("CATEGORY_ID").equalsIgnoreCase(categoryId)) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in isCategoryNameExists", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return result;
    }

    /**
     * This method is responsible to get all category and busines terms
     *
     * @return
     */
    public List<BusinessTermForm> getAllHeirarchyBusinessTerms() {
        // Loads every term with its catalog, display names and counts, then attaches key values
        // fetched in one batch on the same connection. Returns null, not an empty list, when no
        // rows come back or the query fails before the first row. The data steward name is stored
        // exactly as MastersBag returns it, without the N/A substitution that the term search
        // applies.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BusinessTermForm> businessTermsList = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getAllcategoryandbusterms"));

            int pos = 0;
            // The column, term and policy object type ids fill the first three placeholders, in
            // that order.
            pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
            pstm.setString(++pos, AMMObjectTypes.BGM_TERM_ID);
            pstm.setString(++pos, AMMObjectTypes.BGM_POLICY_ID);

            rs = pstm.executeQuery();

            if (rs.next()) {
                businessTermsList = new ArrayList<>();
                KeyValueHelper keyValueHelper = new KeyValueHelper();
                do {
                    BusinessTermForm businessTermsForm = new BusinessTermForm();
                    businessTermsForm.setCatalogId(rs.getInt("CATEGORY_ID"));
                    businessTermsForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                    businessTermsForm.setBusinessTermId(rs.getInt("BUS_TERM_ID"));
                    businessTermsForm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
                    businessTermsForm.setDefinition(rs.getString("DEFINITION"));
                    businessTermsForm.setDescription(rs.getString("DESCRIPTION"));
                    String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS"));
                    businessTermsForm.setStatus(status);
                    businessTermsForm.setStatusId(rs.getInt("STATUS"));

                    String dataCollectionType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, rs.getInt("DATA_COLLECTION_TYPE") + "");
                    businessTermsForm.setDataCollectionType(dataCollectionType);
                    businessTermsForm.setDataClassificationTypeId(rs.getInt("DATA_CLASSIFICATION_TYPE"));
                    businessTermsForm.setAcronym(rs.getString("ACRONYM"));
                    businessTermsForm.setPublish(rs.getString("PUBLISH"));
                    businessTermsForm.setValid(rs.getString("VALID").equals("y") ? true : false);
                    businessTermsForm.setNotes(rs.getString("NOTES"));
                    businessTermsForm.setTermImage(rs.getString("TERM_IMAGE"));
                    businessTermsForm.setDataObjectTypeId(rs.getInt("DATA_OBJECT_TYPE"));
                    businessTermsForm.setDataCollectionTypeId(rs.getInt("DATA_COLLECTION_TYPE"));
                    businessTermsForm.setMeaningCategoryTypeId(rs.getInt("MEANING_CATEGORY_TYPE"));
                    businessTermsForm.setDataStewardId(rs.getInt("DATA_STEWARD_NAME"));

                    String dataObjectType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, rs.getInt("DATA_OBJECT_TYPE") + "");
                    businessTermsForm.setDataObjectType(dataObjectType);
                    String dataClassificationType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, rs.getInt("DATA_CLASSIFICATION_TYPE") + "");
                    businessTermsForm.setDataClassificationType(dataClassificationType);

                    String meaningCategoryType = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, rs.getInt("MEANING_CATEGORY_TYPE") + "");
                    businessTermsForm.setMeaningCategoryType(meaningCategoryType);

                    String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, rs.getInt("DATA_STEWARD_NAME") + "");
                    businessTermsForm.setDataStewardName(dataStewardName);

                    businessTermsForm.setUserDefinedField_1(rs.getString("USER_DEFINED_1"));
                    businessTermsForm.setUserDefinedField_2(rs.getString("USER_DEFINED_2"));
                    businessTermsForm.setUserDefinedField_3(rs.getString("USER_DEFINED_3"));
                    businessTermsForm.setUserDefinedField_4(rs.getString("USER_DEFINED_4"));
                    businessTermsForm.setUserDefinedField_5(rs.getString("USER_DEFINED_5"));
                    businessTermsForm.setUserDefinedField_6(rs.getString("USER_DEFINED_6"));
                    businessTermsForm.setUserDefinedField_7(rs.getString("USER_DEFINED_7"));
                    businessTermsForm.setUserDefinedField_8(rs.getString("USER_DEFINED_8"));
                    businessTermsForm.setUserDefinedField_9(rs.getString("USER_DEFINED_9"));
                    businessTermsForm.setUserDefinedField_10(rs.getString("USER_DEFINED_10"));
                    businessTermsForm.setAssociatedTechnicalMetadataCount(rs.getString("METADATA_COUNT"));
                    businessTermsForm.setAssociatedBusinessTermsCount(rs.getString("BUSINESS_TERMS_COUNT"));
                    businessTermsForm.setTermSupportFilesCount(rs.getString("TERMS_DOC_COUNT"));
                    businessTermsForm.setTermHierarchy(rs.getString("ParentNames"));
                    businessTermsList.add(businessTermsForm);
                } while (rs.next());
                // The ids of all loaded terms go to getBGMKeyValues in one call rather than one
                // call per term, and the returned map is keyed by term id.
                List<Integer> busTermIds = businessTermsList.stream().map((t) -> t.getBusinessTermId())
                        .collect(Collectors.toList());
                HashMap<Integer, List<KeyValue>> bgmKeyValues = keyValueHelper.getBGMKeyValues(con, true,
                        Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), busTermIds);
                if (bgmKeyValues != null && !bgmKeyValues.isEmpty()) {
                    for (BusinessTermForm businessTermForm : businessTermsList) {
                        // A term with no entry in the map keeps the key-value list it was created
                        // with.
                        if (bgmKeyValues.get(businessTermForm.getBusinessTermId()) != null) {
                            businessTermForm.setKeyValues(bgmKeyValues.get(businessTermForm.getBusinessTermId()));
                        }
                    }
                }

            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getAllHeirarchyBusinessTerms method ", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return businessTermsList;
    }

    /**
     * This method is responsible to get to get all business categories
     *
     * @return List
     */
    public List<BGMCategoryForm> getBGMCategories() {
        // Runs the same getallbgmcategories query and fills the same fields as the no-argument
        // getAllBGMCategories, including one getBgmTermCount connection per row.
        List<BGMCategoryForm> bGMCategoriesList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();
            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getallbgmcategories"));
            rs = pstm.executeQuery();
            bGMCategoriesList = new ArrayList<>();
            while (rs.next()) {
                BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                bGMCategoryForm.setCategoryId(rs.getInt("CATEGORY_ID"));
                bGMCategoryForm.setCategoryName(rs.getString("CATEGORY_NAME"));
                bGMCategoryForm.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
                bGMCategoryForm.setCategoryDescription(rs.getString("DESCRIPTION"));
                bGMCategoryForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                bGMCategoryForm.setBgmTermCount(getBgmTermCount(rs.getInt("CATEGORY_ID")));
                bGMCategoryForm.setTermHierarchy(rs.getString("ParentNames") == null ? "" : rs.getString("ParentNames"));
                bGMCategoriesList.add(bGMCategoryForm);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategories method", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return bGMCategoriesList;
    }

    /**
     * Writes custom objects into a sheet named after entityTitle with these columns: path, catalog
     * name, name, an optional definition, description and workflow status, followed by one column
     * per visible key-value property configured for catalogsTypeId under objectTypeId. The custom
     * type's definition flag decides whether the definition column exists, and its SDI flag
     * whether a sensitive-data sheet follows; the lookup must return non-null. wb must be an
     * XSSFWorkbook. A null or empty list yields the "No Records Found" row, and association export
     * is skipped.
     */
    public Workbook downloadCustomCatalog(int catalogsTypeId, int objectTypeId, Workbook wb,
            List<CustomObjectForm> customObjectsList, String entityTitle) {

        Sheet busSheet = wb.createSheet("Summary of " + entityTitle);

        CustomTypeHelper customTypeHelper = new CustomTypeHelper();
        CustomTypeForm customTypeByObjectTypeId = customTypeHelper.getCustomTypeByObjectTypeId(objectTypeId);
        boolean isDefinitionEnabled = customTypeByObjectTypeId.isDefinitionEnabled();
        boolean isSdiEnabled = customTypeByObjectTypeId.isSdiEnabled();

        // Cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setWrapText(true);
        XSSFCellStyle headerCellStyle = (XSSFCellStyle) wb.createCellStyle();
        headerCellStyle.setWrapText(true);
        headerCellStyle.setLocked(true);
        // color
        XSSFColor color = new XSSFColor(new Color(39, 170, 225));
        headerCellStyle.setFillForegroundColor(color);
        headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
        headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        //header
        Font font = wb.createFont();
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.getIndex());
        headerCellStyle.setFont(font);

        // source terms (Source techical metadata)  style
        CellStyle srcStyle = wb.createCellStyle();
        Font srcfont = wb.createFont();
        srcfont.setColor(IndexedColors.GREEN.getIndex());
        srcStyle.setFont(srcfont);
        // Target terms (Target Technical metadata) style
        CellStyle tgtStyle = wb.createCellStyle();
        Font tgtfont = wb.createFont();
        tgtfont.setColor(IndexedColors.RED.getIndex());
        tgtStyle.setFont(tgtfont);

        busSheet.setDefaultColumnWidth(30);

        int presentCell = 0;

        Row busheading = busSheet.createRow(0);
        LinkedHashMap<String, Integer> headerMap = new LinkedHashMap<>();
        headerMap.put("Path", presentCell++);
        headerMap.put("Catalog Name", presentCell++);
        headerMap.put("Name", presentCell++);
        // Example: with definition enabled, the fixed headers take columns 0 to 5 and key-value
        // columns start at 6. Without it, Description moves to 3, Workflow Status to 4, and
        // key-value columns start at 5.
        if (isDefinitionEnabled) {
            headerMap.put("Definition", presentCell++);
        }
        headerMap.put("Description", presentCell++);
        headerMap.put("Workflow Status", presentCell++);

        KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
        KeyValue kv = new KeyValue();
        kv.setObjectId("-1");
        kv.setObjectTypeId(catalogsTypeId + "");
        kv.setParentObjectTypeId(objectTypeId + "");
        kv.setHtml(false);
        kv.setFromParent(false);
        kv.setVisibility(1);

        List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);
        LinkedList<String> keyValuesHeader = new LinkedList<>();
        for (KeyValue keyValue : keyValues) {
            if (keyValue.getUIType().name().equals(KeyValue.UIType.LABEL.name())
                    || headerMap.containsKey(keyValue.getKey())) {
                continue;
            }
            headerMap.put(keyValue.getKey(), presentCell++);
            keyValuesHeader.add(keyValue.getKey());
        }

        for (Map.Entry<String, Integer> entry : headerMap.entrySet()) {
            String headerName = entry.getKey();
            Cell buscell = busheading.createCell(headerMap.get(headerName));
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(headerCellStyle);
            buscell.setCellValue(headerName);
        }

        int presentrow;
        if (customObjectsList != null && !customObjectsList.isEmpty()) {
            for (int i = 0; i < customObjectsList.size(); i++) {
                presentrow = 0;
                Row dataRow = busSheet.createRow(i + 1);
                CustomObjectForm customObject = customObjectsList.get(i);
                Cell buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(customObject.getParentPath());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(customObject.getCatalogName());
                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(customObject.getName());

                // When the definition column exists, this cell takes the definition and a new cell
                // is made for the description. Otherwise this same cell takes the description,
                // which keeps data columns aligned with the headers.
                buscell = dataRow.createCell(presentrow++);
                if (isDefinitionEnabled) {
                    buscell.setCellType(CellType.STRING);
                    buscell.setCellValue(customObject.getDefinition());
                    buscell = dataRow.createCell(presentrow++);
                }
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(customObject.getDescription());

                buscell = dataRow.createCell(presentrow++);
                buscell.setCellType(CellType.STRING);
                buscell.setCellValue(customObject.getWorkflowStatus());

                buscell = dataRow.createCell(presentrow++);
                for (KeyValue keyValue : customObject.getKeyValues()) {
                    if (keyValuesHeader.contains(keyValue.getKey())) {
                        buscell = dataRow.createCell(headerMap.get(keyValue.getKey()));
                        buscell.setCellType(CellType.STRING);
                        String uiType = keyValue.getUIType().name();
                        String value = keyValue.getValue();
                        // Boolean and checkbox values become "1" only when the stored value is
                        // exactly "1", and "0" otherwise.
                        if (uiType.equalsIgnoreCase("BOOLEAN")
                                || uiType.equalsIgnoreCase("CHECKBOX")) {
                            if ("1".equals(keyValue.getValue())) {
                                value = "1";
                            } else {
                                value = "0";
                            }
                        }
                        buscell.setCellValue(value);
                    }
                }
            }
            AssociationsExporter associationsExporter
                    = new AssociationsExporter(userDetails, (XSSFWorkbook) wb, headerCellStyle);
            // The object type id is passed as a string, so the exporter treats these rows as that
            // custom object type.
            associationsExporter.export(customObjectsList, String.valueOf(objectTypeId));

            if (isSdiEnabled) {
                Sheet sdiSheet = wb.createSheet("Sensitive Data Indicator");
                sdiSheet.setDefaultColumnWidth(30);
                presentCell = 0;
                busheading = sdiSheet.createRow(0);
                // Headers come from OPTIONAL_SDI_FIELDS_CO, and each data row writes path, catalog
                // name, name and SDI class, so the constant's order must match these four cells.
                for (String headerName : BGMExcelHandler.OPTIONAL_SDI_FIELDS_CO) {
                    Cell buscell = busheading.createCell(presentCell++);
                    buscell.setCellType(CellType.STRING);
                    buscell.setCellStyle(headerCellStyle);
                    buscell.setCellValue(headerName);
                }
                // As in the term export, one row is written per SDI association across all
                // objects, starting at row 1.
                int rowCount = 1;
                for (CustomObjectForm coForm : customObjectsList) {
                    if (coForm.getSdiAssociationsList() == null || coForm.getSdiAssociationsList().isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < coForm.getSdiAssociationsList().size(); i++) {
                        presentrow = 0;
                        SDIAssociation sdi = coForm.getSdiAssociationsList().get(i);
                        Row dataRow = sdiSheet.createRow(rowCount++);
                        Cell buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(coForm.getParentPath());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(coForm.getCatalogName());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(coForm.getName());
                        buscell = dataRow.createCell(presentrow++);
                        buscell.setCellType(CellType.STRING);
                        buscell.setCellValue(sdi.getSdiClassName());
                    }
                }
            }
        } else {
            Row dataRow = busSheet.createRow(1);
            Cell buscell = dataRow.createCell(0);
            // The message cell is merged across columns 0 to 5 of row 1, the same layout as the
            // term export.
            busSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 5));
            XSSFCellStyle style1 = (XSSFCellStyle) wb.createCellStyle();
            style1.setAlignment(HorizontalAlignment.CENTER);
            Font font1 = wb.createFont();
            font1.setBold(true);
            font1.setColor(IndexedColors.RED.getIndex());
            style1.setFont(font1);
            buscell.setCellType(CellType.STRING);
            buscell.setCellStyle(style1);
            buscell.setCellValue("No Records Found");
        }
        return wb;
    }

    /**
     * This method is responsible to get BGM All Categories by object Type Id
     *
     * @param objectTypeId
     * @return List
     */
    public List<BGMCategoryForm> getBGMAllCategoriesByObjectTypeId(String objectTypeId) {
        // Lists every catalog of an object type, with no user filter, and builds each catalog's
        // full hierarchy path. On Oracle the PARENTNAME column is taken as the complete path. On
        // other databases it holds only the ancestors, and the catalog's own name is appended
        // here.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BGMCategoryForm> allCatList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getallcategoriebyobjecttypeid"));
            pstm.setString(1, objectTypeId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                do {
                    String catName = rs.getString("CATEGORY_NAME");
                    int catId = rs.getInt("CATEGORY_ID");
                    String fullPath = rs.getString("PARENTNAME");
                    BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                    bGMCategoryForm.setCategoryName(catName);
                    bGMCategoryForm.setCategoryId(catId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        bGMCategoryForm.setHierarchyPath(fullPath);
                    } else {
                        // Example: a PARENTNAME of "Finance/Ledger" and the name "Accounts" give
                        // "Finance/Ledger/Accounts", while an empty PARENTNAME gives just
                        // "Accounts". A null PARENTNAME throws here; the catch logs it, and the
                        // catalogs read before that row are returned.
                        bGMCategoryForm.setHierarchyPath(fullPath.length() == 0 ? catName : fullPath + '/' + catName);
                    }
                    allCatList.add(bGMCategoryForm);
                } while (rs.next());
            }
            ADSConnectionPool.release(rs, pstm);
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMAllCategoriesByObjectTypeId method ", e);
        } finally {
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allCatList;
    }

    /**
     * This method is responsible to get BGM Categories by object Type Id
     *
     * @param objectTypeId
     * @return List
     */
    public List<BGMCategoryForm> getBGMCategoriesByObjectTypeId(String objectTypeId) {

        // Users with master permission get every catalog of the type; all other users go through
        // the assigned-user query.
        if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
            return getBGMAllCategoriesByObjectTypeId(objectTypeId);
        } else {
            return getBGMCategoriesByObjectTypeIdByParentIdAndAssignedUser(objectTypeId);
        }
    }

    /**
     * This method is responsible to get BGM Categories by object Type Id and assigned user
     *
     * @param objectTypeId
     * @return List
     */
    public List<BGMCategoryForm> getBGMCategoriesByObjectTypeIdByParentIdAndAssignedUser(String objectTypeId) {
        // Lists the catalogs of an object type that the current user can see through the access
        // filter, and builds paths the same way as getBGMAllCategoriesByObjectTypeId. objectTypeId
        // is parsed to an int inside the try, so a non-numeric value yields an empty list.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<BGMCategoryForm> allCatList = new ArrayList<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getcategoriebyobjecttypeidAssignedToUser"));
            int pos = 0;
            pstm.setInt(++pos, Integer.parseInt(objectTypeId));
            // The master flag is still computed from the permission, so a master user calling this
            // method directly sends 1, even though the dispatcher above routes only non-master
            // users here.
            pstm.setString(++pos, String.valueOf(AppSecurity.isPermitted("com.ads.master", userDetails) ? 1 : 0));
            pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
            pstm.setString(++pos, userDetails.getUserId());
            pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            pstm.setString(++pos, userDetails.getUserId());

            rs = pstm.executeQuery();
            if (rs.next()) {
                do {
                    String catName = rs.getString("CATEGORY_NAME");
                    int catId = rs.getInt("CATEGORY_ID");
                    String fullPath = rs.getString("PARENTNAME");

                    BGMCategoryForm bGMCategoryForm = new BGMCategoryForm();
                    bGMCategoryForm.setCategoryName(catName);
                    bGMCategoryForm.setCategoryId(catId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        bGMCategoryForm.setHierarchyPath(fullPath);
                    } else {
                        // The same path rule applies: the Oracle column is the full path, and on
                        // other databases the catalog's name is appended to its ancestors, or used
                        // alone when they are empty.
                        bGMCategoryForm.setHierarchyPath(fullPath.length() == 0 ? catName : fullPath + '/' + catName);
                    }
                    allCatList.add(bGMCategoryForm);
                } while (rs.next());
            }
            ADSConnectionPool.release(rs, pstm);
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategoriesByObjectTypeIdByParentIdAndAssignedUser method ", e);
        } finally {
            // release database objects
            ADSConnectionPool.release(pstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allCatList;
    }

    /**
     * This method is responsible for populate document information in excel sheet
     *
     * @param workbook
     * @param customObjectsList
     * @return
     */
    private Workbook populateDocuments(Workbook workbook, List<CustomObjectForm> customObjectsList) {
        // Adds a Documents sheet with eleven headed columns. If the user holds the custom-object
        // document list permission, rows are filled from each object's documents as
        // ObjectDocumentsHelper.getDocuments returns them. The header style comes from
        // BusinessTermsDao.getHeaderCellStyle.
        CellStyle style = BusinessTermsDao.getHeaderCellStyle(workbook);
        //Supporting documents sheet creation
        Sheet supSheet = workbook.createSheet("Documents");
        supSheet.setDefaultColumnWidth(40);

        int docrow = 0;
        Row dataRow = supSheet.createRow(0);
        Cell docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Name");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Owner");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Link");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Description");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Status");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Approved By");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("Document Approval Time");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("CREATED_BY");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("CREATED_DATETIME");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("LAST_MODIFIED_BY");

        docCell = dataRow.createCell(docrow++);
        docCell.setCellType(CellType.STRING);
        docCell.setCellStyle(style);
        docCell.setCellValue("LAST_MODIFIED_DATE_TIME");

        // Without that permission the sheet keeps only its header row.
        if (AppSecurity.isAnyPermitted("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list", userDetails)) {
            ObjectDocumentsHelper objectDochelp = new ObjectDocumentsHelper();
            for (CustomObjectForm customObject : customObjectsList) {
                // Documents are fetched for each custom object by its id and object type id, both
                // turned into strings, and a null result adds no rows.
                List<ObjectDocumentVO> docVo = objectDochelp.getDocuments(customObject.getId() + "", customObject.getObjectTypeId() + "");
                if (docVo != null) {
                    int doccreateRow = 1;
                    for (ObjectDocumentVO objdocVo : docVo) {
                        int presentcell = 0;
                        Row dataRow1 = supSheet.createRow(doccreateRow++);
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getObjectDocName());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getObjectDocOwner());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getDocumentLink());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getObjecttDocIntendedUseDesc());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getObjecttDocStatus());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getApprovedBy());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        // The approval time is left blank when the approval flag is "N";
                        // getObjectDocApprovalFlag must not return null.
                        docCell.setCellValue(objdocVo.getObjectDocApprovalFlag().equalsIgnoreCase("N") ? "" : objdocVo.getApprovedDate());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getCreatedBy());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getCreatedDate());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getLastModifiedBy());
                        docCell = dataRow1.createCell(presentcell++);
                        docCell.setCellType(CellType.STRING);
                        docCell.setCellValue(objdocVo.getLastModifiedDate());
                    }
                }
            }
        }
        return workbook;
    }

    /**
     * This method is responsible for get catalog by name
     *
     * @param name
     * @param parentCatalogId
     * @return
     */
    public Catalog getBGMCategory(String name, int parentCatalogId) {

        // Looks up a catalog by exact name under a parent and returns it as a Catalog bean with
        // audit history, or null when nothing matches or the query fails. If several rows match,
        // only the first is used.
        Catalog catalog = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();

            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategorieByName"));
            pstm.setString(1, name);
            pstm.setInt(2, parentCatalogId);

            rs = pstm.executeQuery();
            if (rs.next()) {
                catalog = new Catalog();
                catalog.setCatalogId(rs.getInt("CATEGORY_ID"));
                catalog.setCatalogName(rs.getString("CATEGORY_NAME"));
                catalog.setParentCatalogId(rs.getInt("PARENT_CATEGORY_ID"));
                catalog.setDescription(rs.getString("DESCRIPTION"));
                catalog.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                catalog.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception Occured in getBGMCategorie method with name " + name, e);
        } finally {
            // release all database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catalog;
    }

    /**
     * Lists the direct children of parentCatalogId as Catalog beans. The parent id is copied from
     * the argument, and the type comes from OBJECT_TYPE_ID. Returns null if the connection or
     * query fails before the list exists.
     */
    public List<Catalog> getBGMCategories(int parentCatalogId) {
        List<Catalog> catalogsList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            String query;
            int i = 0;

            query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByParentCatalogId");

            //creating prepared statement Object
            pstm = con.prepareStatement(query);
            pstm.setInt(++i, parentCatalogId);
            rs = pstm.executeQuery();

            catalogsList = new ArrayList<>();
            while (rs.next()) {
                Catalog catalog = new Catalog();
                catalog.setCatalogId(rs.getInt("CATEGORY_ID"));
                catalog.setCatalogName(rs.getString("CATEGORY_NAME"));
                catalog.setParentCatalogId(parentCatalogId);
                catalog.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                catalog.setDescription(rs.getString("DESCRIPTION"));
                catalog.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                catalogsList.add(catalog);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategories method with parentCategoryId " + parentCatalogId, e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catalogsList;
    }

    /**
     * This method is responsible for get categories by catalog ids
     *
     * @param catalgIds
     * @return
     */
    public List<Catalog> getBGMCategories(List<Integer> catalgIds) {
        // Loads catalogs by id, bound as one comma-separated string such as "3,7"; catalgIds must
        // not be null. Returns null if the query fails before the list exists, and otherwise the
        // rows read.
        List<Catalog> catalogsList = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();
            String query = "";
            query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoriesByCatalogIds");

            //creating prepared statement Object
            pstm = con.prepareStatement(query);
            // The brackets and spaces of the list's toString form are stripped to produce the
            // comma-separated string.
            pstm.setString(1, catalgIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", ""));
            rs = pstm.executeQuery();

            catalogsList = new ArrayList<>();
            while (rs.next()) {
                Catalog catalog = new Catalog();
                catalog.setCatalogId(rs.getInt("CATEGORY_ID"));
                catalog.setCatalogName(rs.getString("CATEGORY_NAME"));
                catalog.setParentCatalogId(rs.getInt("PARENT_CATEGORY_ID"));
                catalog.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                catalog.setDescription(rs.getString("DESCRIPTION"));
                catalog.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
                catalogsList.add(catalog);
            }
        } catch (Exception e) {
            DatabaseUtil.logger.error("Exception Occured in getBGMCategories method with catalgIds " + catalgIds, e);
        } finally {
            // release database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catalogsList;
    }

    /**
     * This method is responsible to get category details by category and category type id
     *
     * @param catName
     * @param parentCatageryId
     * @param objectCategoryTypeId
     * @return
     */
    public Catalog getBGMCategoryByCategoryTypeId(String catName, int parentCatageryId, int objectCategoryTypeId) {

        // Works like the name lookup but also matches the catalog type, bound as name, parent id
        // and type in that order. Returns the first row, or null.
        Catalog catalog = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();
            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategorieByNameandcatid"));
            pstm.setString(1, catName);
            pstm.setInt(2, parentCatageryId);
            pstm.setInt(3, objectCategoryTypeId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                catalog = new Catalog();
                catalog.setCatalogId(rs.getInt("CATEGORY_ID"));
                catalog.setCatalogName(rs.getString("CATEGORY_NAME"));
                catalog.setParentCatalogId(rs.getInt("PARENT_CATEGORY_ID"));
                catalog.setDescription(rs.getString("DESCRIPTION"));
                catalog.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                catalog.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception Occured in getBGMCategorie method with name " + catName, e);
        } finally {
            // release all database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catalog;
    }

    /**
     * This method is responsible to get BGM Category Object Type Id by category and category type id
     *
     * @param objectCatalogTypeId
     * @param catalogId
     * @return
     */
    public Catalog getBGMCategoryObjectTypeId(int objectCatalogTypeId, int catalogId) {

        // Binds the catalog type first and the catalog id second, and returns the first matching
        // catalog, or null.
        Catalog catalog = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {
            // get sql connection from connection pool
            con = ADSConnectionPool.getConnection();
            //creating prepared statement Object
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getBGMCategoryObjectTypeId"));
            pstm.setInt(1, objectCatalogTypeId);
            pstm.setInt(2, catalogId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                catalog = new Catalog();
                catalog.setCatalogId(rs.getInt("CATEGORY_ID"));
                catalog.setCatalogName(rs.getString("CATEGORY_NAME"));
                catalog.setParentCatalogId(rs.getInt("PARENT_CATEGORY_ID"));
                catalog.setDescription(rs.getString("DESCRIPTION"));
                catalog.setCatalogTypeId(rs.getInt("OBJECT_TYPE_ID"));
                catalog.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("CATEGORY_ID"),
                        Integer.parseInt(AMMObjectTypes.BGM_CATEGORY_ID)));
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception Occured in getBGMCategorie method with catalogId " + catalogId, e);
        } finally {
            // release all database objects
            ADSConnectionPool.release(rs, pstm, con);
        }
        return catalog;
    }

    /**
     * Checks whether the user has access to the given BGM object
     *
     * @param objectId
     * @param objectTypeId
     * @param userId
     * @param inConnection
     * @return
     */
    public static boolean getBgmObjectUserAccess(String objectId, String objectTypeId, String userId, Connection inConnection) {
        // Static, so it does not read userDetails; the user id is passed in instead. Returns the
        // first column of the first row as a boolean, or false when there is no row or a
        // SQLException occurs. A supplied connection is used and left open; otherwise a pooled
        // connection is taken before the try and released in finally.
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm = null;
        boolean returnVal = false;
        con = (inConnection == null) ? ADSConnectionPool.getConnection() : inConnection;
        try {
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsscopeobject.dao.adsscopeobjectdao.getbgmobjectaccess"));
            pstm.setString(++pos, objectId);
            pstm.setString(++pos, objectTypeId);
            pstm.setString(++pos, userId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                returnVal = rs.getBoolean(1);
            }
        } catch (SQLException e) {
            DatabaseUtil.logger.error("Exception occurred in getBgmObjectUserAccess: ", e);
        } finally {
            ADSConnectionPool.release(rs);
            ADSConnectionPool.release(pstm);
            if (inConnection == null) {
                ADSConnectionPool.release(con);
            }
        }
        return returnVal;
    }

    /**
     * This method is responsible to get Catalog Object Type Id By Catalog Id
     *
     * @param catalogId
     * @return
     */
    public int getCatalogObjectTypeId(int catalogId) {
        // Returns the first column of the last row the query yields, or 0 when there is no row or
        // the query fails.
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectTypeId = 0;

        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getCatalogObjectTypeId");

            pstm = con.prepareStatement(query);
            pstm.setInt(1, catalogId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                objectTypeId = rs.getInt(1);
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception occurred in getCatalogTypeId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectTypeId;
    }

    /**
     * Works like the one-argument form, with the object type id bound as a string in the second
     * placeholder; 0 means no match or a failure.
     */
    public int getCatalogObjectTypeId(int catalogId, String ObjectTypeId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int objectTypeId = 0;
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.getcatalogobjectyypeidbycatalogid");

            pstm = con.prepareStatement(query);
            pstm.setInt(1, catalogId);
            pstm.setString(2, ObjectTypeId);

            rs = pstm.executeQuery();
            while (rs.next()) {
                objectTypeId = rs.getInt(1);
            }
        } catch (Exception e) {

            DatabaseUtil.logger.error("Exception occurred in getCatalogTypeId ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return objectTypeId;
    }
}
