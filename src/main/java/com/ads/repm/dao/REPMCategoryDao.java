package com.ads.repm.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.repm.vo.REPMCategory;
import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is used to perform CRUD operations on REPMCategory information. It has following operations.
 * <ul>
 * <li>Adding REPMCategory</li>
 * <li>Updating REPMCategory</li>
 * <li>Deleting REPMCategory</li>
 * <li>Loading REPMCategory Details</li>
 * <li>Loading list of REPMCategories</li>
 * <li>Loading the list of categories with reports and dashboards</li>
 * <li>Retrieving the data counts</li>
 * <li>Retrieving the sub-category ids of a category</li>
 * </ul>
 * Following are the columns retrieved from the tables to perform the operations.
 * <ul>
 * <li>CATEGORY_ID</li>
 * <li>CATEGORY_NAME</li>
 * <li>DESCRIPTION</li>
 * <li>PARENT_CATEGORY_ID</li>
 * <li>CATEGORY_HIERARCHY</li>
 * <li>REPORT_ID</li>
 * <li>REPORT_NAME</li>
 * <li>PUBLIC_ACCESS</li>
 * <li>DASHBOARD_ID</li>
 * <li>DASHBOARD_NAME</li>
 * </ul>
 * 
 * @see REPMCategory
 * 
 */
public class REPMCategoryDao {

	/**
	 * Adds a new REPMCategory to the Repository.</br></br>
	 * 
	 * Following values are used to create the REPMCategory in ADS Repository.
	 * <ul>
	 * <li>Category Name</li>
	 * <li>Description</li>
	 * <li>Parent Category Id</li>
	 * </ul>
	 * 
	 * @param categoryVo
	 *            {@link REPMCategory} used to get the category data values
	 * @return <ul>
	 *         <li>Status of the request</li>
	 *         <li>Status Message</li>
	 *         <li>Category Id</li>
	 *         </ul>
	 * @throws DaoException
	 */
	public RequestStatus addCategory(REPMCategory categoryVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		int i;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao.insertcategory"), new String[] { "CATEGORY_ID" });
			pstm.setString(1, categoryVo.getCategoryName());
			pstm.setString(2, categoryVo.getDescription());
			// The parent id is bound as an int, so it cannot be passed as SQL NULL.
			pstm.setInt(3, categoryVo.getParentCategoryId());

			i = pstm.executeUpdate();
			// When no row is inserted, success is not set to true and no id is stored.
			if (i > 0) {
				rs = pstm.getGeneratedKeys();
				requestStatus.setRequestSuccess(true);
				// The new id is set as the user object only if the driver returned a generated
				// key. Otherwise success is true with no id.
				if (rs.next()) {
					requestStatus.setUserObject(rs.getInt(1));
				}
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method addCategory", sqlException);
			throw new DaoException("Exception Occured during Method addCategory");
		} finally {
			// The result set, statement and connection are released together in the finally block.
			// This happens whether the insert succeeds or throws.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * Updates a REPMCategory information in the Repository.</br></br>
	 * 
	 * Following values is used to update the REPMCategory in ADS Repository.
	 * <ul>
	 * <li>Category Name</li>
	 * <li>Description</li>
	 * <li>Category Id</li>
	 * </ul>
	 * 
	 * @param categoryVo
	 *            {@link REPMCategory} used to get REPMCategory information
	 * @return <ul>
	 *         <li>Status of the request</li>
	 *         <li>Status Message</li>
	 *         <li>Category Id</li>
	 *         </ul>
	 * @throws DaoException
	 */
	public RequestStatus updateCategory(REPMCategory categoryVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		int i;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao.updatecategory"));

			pstm.setString(1, categoryVo.getCategoryName());
			pstm.setString(2, categoryVo.getDescription());
			pstm.setInt(3, categoryVo.getCategoryId());

			i = pstm.executeUpdate();
			// When no row matches the id, success is not set to true and the id is not returned.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				// The caller's id is returned, since an update generates no key.
				requestStatus.setUserObject(categoryVo.getCategoryId());
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method updateCategory", sqlException);
			throw new DaoException("Exception Occured during Method updateCategory");
		} finally {
			// No result set is opened for an update, so null is passed for it.
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * Deletes the REPMCategory with the given id in the Repository.</br></br>
	 * 
	 * @param categoryId
	 *            id of the category to delete
	 * @return <ul>
	 *         <li>Status of the request</li>
	 *         <li>Status Message</li>
	 *         </ul>
	 * @throws DaoException
	 */
	public RequestStatus deleteCategory(int categoryId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		int i;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao.deletecategory"));

			pstm.setInt(1, categoryId);

			i = pstm.executeUpdate();
			// When no row matches the id, success is not set to true.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(sqlException.getMessage());
			DatabaseUtil.logger.error("Exception Occured during Method deleteCategory", sqlException);
			throw new DaoException("Exception Occured during Method deleteCategory");
		} finally {
			// No result set is opened for a delete, so null is passed for it.
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * Retrieves the REPMCategory details stored in Repository for the given REPMCategory Id. </br></br>
	 * 
	 * Following details are retrieved for the given category id.
	 * 
	 * <ul>
	 * <li>Category Id</li>
	 * <li>Category Name</li>
	 * <li>Description</li>
	 * <li>Parent Category Id</li>
	 * <li>Audit History</li>
	 * <ul>
	 * <li>Created By</li>
	 * <li>Last Modified By</li>
	 * <li>Created Date</li>
	 * <li>Last Modified Date</li>
	 * </ul>
	 * </ul>
	 * 
	 * @param categoryId
	 * Returns the Category details in the form of {@link REPMCategory}
	 * @return {@link REPMCategory}
	 * @throws DaoException
	 */
	public REPMCategory loadCategoryDetails(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		REPMCategory categoryVo = new REPMCategory();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao."
							+ "loadcategorydetails"));

			pstm.setInt(1, categoryId);
			// Parameters alternate between the category id and the category object type. Positions
			// 1 and 3 take the id, and positions 2 and 4 take the type.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			pstm.setInt(3, categoryId);
			pstm.setInt(4, Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));

			rs = pstm.executeQuery();
			// Only the first row is read. If no row matches, a REPMCategory is returned with no id
			// or fields set.
			if (rs.next()) {
				// The id comes from the argument rather than the result set.
				categoryVo.setCategoryId(categoryId);
				categoryVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				categoryVo.setDescription(rs.getString("DESCRIPTION"));
				categoryVo.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
				
				 // Audit fields are read from the same row as the category data.
				 AuditHistory auditHistory = new AuditHistory();
				 auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				 auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				 auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				 auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				 
				 categoryVo.setAuditHistory(auditHistory);
			
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadCategoryDetails", sqlException);
			throw new DaoException("Exception Occured during Method loadCategoryDetails");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return categoryVo;

	}

	/**
	 * Retrieves all the REPMCategories details stored in Repository. </br></br>
	 * 
	 * Following details are retrieved for each category.
	 * 
	 * <ul>
	 * <li>Category Id</li>
	 * <li>Category Name</li>
	 * <li>Description</li>
	 * <li>Parent Category Id</li>
	 * </ul>
	 * 
	 * @param reportingTreeType
	 *            Reporting Tree Type
	 * @return {@link REPMCategory}
	 * @throws DaoException
	 */
	public List<REPMCategory> loadAllCategories(String reportingTreeType) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Categories are listed in the order the query returns them. The result is empty when
		// there are none.
		List<REPMCategory> categoriesList = new LinkedList<REPMCategory>();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.loadallcategories"));

			rs = pstm.executeQuery();

			while (rs.next()) {
				REPMCategory categoryVo = new REPMCategory();
				categoryVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				categoryVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				categoryVo.setDescription(rs.getString("DESCRIPTION"));
				categoryVo.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
				categoriesList.add(categoryVo);
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadAllCategories", sqlException);
			throw new DaoException("Exception Occured during Method loadAllCategories");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return categoriesList;

	}

	/**
	 * Retrieves Categories Names for the given category id.<br><br>
	 * This method is used to retrieve the hierarchy of
	 * the given category.</br></br>
	 * 
	 * Following details are retrieved for the given category id.
	 * 
	 * <ul>
	 * <li>Category Name</li>
	 * </ul>
	 * 
	 * @param categoryId
	 *            category id whose category names are returned
	 * @return List of {@link String} Category names
	 * @throws DaoException 
	 */
	public List<String> loadCategoryNames(int categoryId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> categoriesNames = new ArrayList<String>();

		try {
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao."
							+ "loadcategorynames"));

			pstm.setInt(1, categoryId);

			rs = pstm.executeQuery();
			// Names are added in query order, which the hierarchy display relies on. An unknown id
			// gives an empty list.
			while (rs.next()) {
				categoriesNames.add(rs.getString("CATEGORY_NAME"));
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadCategoryNames", sqlException);
			throw new DaoException("Exception Occured during Method loadCategoryNames");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return categoriesNames;

	}

	/**
	 * Retrieves the information of all REPMCategories together with their
	 * category hierarchy.
	 * 
	 * @return List of {@link REPMCategory} with category and categoryHierarchy
	 * @throws DaoException 
	 */
	public List<REPMCategory> loadCategoriesList() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;

		List<REPMCategory> categoriesList = new LinkedList<REPMCategory>();
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.loadcategorieslist"));
			
			// This statement is prepared once and re-run for every category row, so each lookup
			// only rebinds parameter 1.
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.loadcategorieshierarchy"));

			// The pos counter tracks the next parameter index. Both placeholders take the category
			// object type.
			pos++;
			pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
	
			pos++;
			pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REPM_CATEGORY_ID));
			
			rs = pstm.executeQuery();
			while (rs.next()) {
				REPMCategory categoryVo = new REPMCategory();
				categoryVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				categoryVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				categoryVo.setDescription(rs.getString("DESCRIPTION"));
				categoryVo.setParentCategoryId(rs.getInt("PARENT_CATEGORY_ID"));
				// PARENT_CATEGORY_NAME is read here only. The other category loaders in this class
				// do not set it.
				categoryVo.setParentCategoryName(rs.getString("PARENT_CATEGORY_NAME"));

				// Getting Hierarchy Categories Names
				pstm1.setInt(1, rs.getInt("CATEGORY_ID"));
				rs1 = pstm1.executeQuery();
				// Only the first hierarchy row is used. A category with no row, or a NULL
				// hierarchy, keeps no hierarchy value.
				if(rs1.next()){
					String hierarchy = rs1.getString("CATEGORY_HIERARCHY");
					if (hierarchy != null) {
					// The first character of the stored hierarchy is dropped. For example,
					// "/Root/Sub" becomes "Root/Sub".
					categoryVo.setCategoryHierarchy(hierarchy.substring(1,
							hierarchy.length()));
					}
				}
				// The per-row result set is released inside the loop so that result sets do not
				// accumulate across categories. The statement is kept for the next row.
				ADSConnectionPool.release(rs1);
				
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setCreatedDate(rs
						.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				categoryVo.setAuditHistory(auditHistory);

				categoriesList.add(categoryVo);

				
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadCategoriesList", sqlException);
			throw new DaoException("Exception Occured during Method loadCategoriesList");
		}  finally {
			// rs1 and pstm1 are released here, before the outer result set, statement and
			// connection.
			ADSConnectionPool.release(rs1, pstm1);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoriesList;
	}

	/**
	 * REPMCategory is retrieved from the repository ,The information is used to
	 * update the TreeModel. Based on the Reporting Tree Type only the data is retrieved.
	 * 
	 * @param categoryId Category Id
	 * @param reportingTreeType Reporting TreeType
	 * @returns {@link REPMCategory}
	 * @throws DaoException
	 */
	public REPMCategory loadCategoryDataToTree(int categoryId, String reportingTreeType) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		REPMCategory categoryVo = new REPMCategory();
		try {
			con = ADSConnectionPool.getConnection();

			categoryVo.setCategoryId(categoryId);

			// A null reportingTreeType throws NullPointerException here. REPORTING_TREE passes all
			// three checks and loads reports, dashboards and sub-categories. Each other known type
			// loads only its own list. Any other value returns a category holding only its id.
			if (reportingTreeType.equals("REPORTING_TREE")
					|| reportingTreeType.equals("REPORTS_TREE")) {
				// Loading reports list for this category
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.reportingmanager.dao."
								+ "repmcategorydao.loadreportsbycategoryid"));

				pstm.setInt(1, categoryId);

				rs = pstm.executeQuery();

				while (rs.next()) {
					// Reports are attached to the category in query order.
					REPMReport reportVo = new REPMReport();
					reportVo.setReportName(rs.getString("REPORT_NAME"));
					reportVo.setDescription(rs.getString("DESCRIPTION"));
					reportVo.setPublicAccess(rs.getBoolean("PUBLIC_ACCESS"));
					reportVo.setCategoryId(rs.getInt("CATEGORY_ID"));
					reportVo.setReportId(rs.getInt("REPORT_ID"));

					categoryVo.addReport(reportVo);
				}
				
				// The connection is passed as null so it stays open for the dashboards and
				// sub-categories queries that follow. Only this statement and its result set are
				// released.
				ADSConnectionPool.release(rs, pstm, null);
			}

			if (reportingTreeType.equals("REPORTING_TREE")
					|| reportingTreeType
							.equals("DASHBOARDS_TREE")) {
				// Loading Dashboards list for this category
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.reportingmanager.dao."
								+ "repmcategorydao.loaddashboardsbycategoryid"));

				pstm.setInt(1, categoryId);

				rs = pstm.executeQuery();

				while (rs.next()) {
					// Dashboards are attached to the category in query order.
					REPMDashboard dashBoardVo = new REPMDashboard();
					dashBoardVo.setDashboardName(rs.getString("DASHBOARD_NAME"));
					dashBoardVo.setDescription(rs.getString("DESCRIPTION"));
					dashBoardVo.setPublicAccess(rs.getBoolean("PUBLIC_ACCESS"));
					dashBoardVo.setCategoryId(rs.getInt("CATEGORY_ID"));
					dashBoardVo.setDashboardId(rs.getInt("DASHBOARD_ID"));

					categoryVo.addDashboard(dashBoardVo);
				}
				
				// The connection is kept open for the sub-categories query, as above.
				ADSConnectionPool.release(rs, pstm, null);
			}

			if (reportingTreeType.equals("REPORTING_TREE")
					|| reportingTreeType
							.equals("CATEGORIES_TREE")) {
				// Loading Categories list for this category
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.reportingmanager.dao."
								+ "repmcategorydao.loadsubcategoriesbycatid"));

				pstm.setInt(1, categoryId);

				rs = pstm.executeQuery();
				while (rs.next()) {
					// Sub-categories carry only id, name, description and parent id. They have no
					// reports, dashboards or audit history.
					REPMCategory subCategoryVo = new REPMCategory();
					subCategoryVo.setCategoryId(rs.getInt("CATEGORY_ID"));
					subCategoryVo.setCategoryName(rs.getString("CATEGORY_NAME"));
					subCategoryVo.setDescription(rs.getString("DESCRIPTION"));
					subCategoryVo.setParentCategoryId(rs
							.getInt("PARENT_CATEGORY_ID"));
					categoryVo.addCategory(subCategoryVo);
				}
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadCategoryDataToTree", sqlException);
			throw new DaoException("Exception Occured during Method loadCategoryDataToTree");
		} finally {
			// This releases whichever statement ran last, plus the connection. The earlier
			// statements were already released inside their branches.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return categoryVo;
	}

	/**
	 * Retrieves the reports stored in Repository for the given category id.
	 * 
	 * @param categoryId Category Id
	 * @returns List of {@link REPMReport} list
	 * @throws DaoException
	 */
	public List<REPMReport> loadReports(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// An empty list is returned when the category has no reports.
		List<REPMReport> reportList = new LinkedList<REPMReport>();
		try {
			con = ADSConnectionPool.getConnection();

			// Loading reports list for this category
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.reportingmanager.dao."
									+ "repmcategorydao.loadreportsbycategoryid"));

			pstm.setInt(1, categoryId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				REPMReport reportVo = new REPMReport();
				reportVo.setReportName(rs.getString("REPORT_NAME"));
				reportVo.setDescription(rs.getString("DESCRIPTION"));
				reportVo.setPublicAccess(rs.getBoolean("PUBLIC_ACCESS"));
				reportVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				reportVo.setReportId(rs.getInt("REPORT_ID"));

				reportList.add(reportVo);
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadReports", sqlException);
			throw new DaoException("Exception Occured during Method loadReports");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return reportList;
	}

	/**
	 * Retrieves the dashboards stored in Repository for the given category id.
	 * 
	 * @param categoryId Category Id
	 * @returns List of {@link REPMDashboard} list
	 * @throws DaoException
	 */
	public List<REPMDashboard> loadDashboards(int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// An empty list is returned when the category has no dashboards.
		List<REPMDashboard> dashboardList = new LinkedList<REPMDashboard>();
		try {
			con = ADSConnectionPool.getConnection();

			// Loading Dashboards list for this category
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.loaddashboardsbycategoryid"));

			pstm.setInt(1, categoryId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				REPMDashboard dashBoardVo = new REPMDashboard();
				dashBoardVo.setDashboardName(rs.getString("DASHBOARD_NAME"));
				dashBoardVo.setDescription(rs.getString("DESCRIPTION"));
				dashBoardVo.setPublicAccess(rs.getBoolean("PUBLIC_ACCESS"));
				dashBoardVo.setCategoryId(rs.getInt("CATEGORY_ID"));
				dashBoardVo.setDashboardId(rs.getInt("DASHBOARD_ID"));

				dashboardList.add(dashBoardVo);
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method loadDashboards", sqlException);
			throw new DaoException("Exception Occured during Method loadDashboards");
		}  finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dashboardList;
	}
	

	/**
	 * Given the CategoryID, this method will retrieve the reports, dashboards
	 * and sub-categories counts for this node.
	 * 
	 * @param categoryId
	 * @return JSONObject with COUNTS
	 * @throws DaoException 
	 * @throws JSONException
	 */
	public JSONObject getCategoryDataCounts(int categoryId) throws DaoException,
			 JSONException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		JSONObject dataCounts = new JSONObject();

		try {
			con = ADSConnectionPool.getConnection();
			// Loading reports count for this category
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.getreportscount"));

			// The same category id fills both placeholders of the reports count query.
			pstm.setInt(1, categoryId);
			pstm.setInt(2, categoryId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				// If the query returns no row, REPORTS_COUNT is left out of the JSON rather than
				// set to 0. The same holds for the other two counts.
				dataCounts.put("REPORTS_COUNT", rs.getInt("REPORTS_COUNT"));
			}

			ADSConnectionPool.release(rs, pstm);

			// Loading Dashboards count for this category
			ADSConnectionPool.release(rs, pstm);

			// The statement and result set from the reports count query were released above,
			// before this statement is prepared on the same connection.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.getdashboardscount"));

			// The dashboards count query also takes the category id twice.
			pstm.setInt(1, categoryId);
			pstm.setInt(2, categoryId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				dataCounts
						.put("DASHBOARDS_COUNT", rs.getInt("DASHBOARDS_COUNT"));
			}

			ADSConnectionPool.release(rs, pstm);

			// The dashboards count statement was released above, before this one is prepared.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao."
							+ "repmcategorydao.getsubcategoriescount"));

			// The sub-categories count query takes the category id only once.
			pstm.setInt(1, categoryId);

			rs = pstm.executeQuery();

			if (rs.next()) {
				dataCounts
						.put("CATEGORIES_COUNT", rs.getInt("CATEGORIES_COUNT"));
			}

		} catch (SQLException sqlException) {
			DatabaseUtil.logger.error("Exception Occured during Method getCategoryDataCounts", sqlException);
			throw new DaoException("Exception Occured during Method getCategoryDataCounts");
		} finally {
			// This releases the last statement, its result set and the connection.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return dataCounts;

	}
	
	/**
	 * Extracts and returns the IDs of the Sub Categories associated with the input category id.
	 * 
	 * @param categoryId
	 *            used to extract the sub categories
	 * 
	 * @return List of {@link String}
	 */
	public List<String> getSubCategoryIds(int categoryId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String> subCategoryIds = new ArrayList<String>();

		try {
			con = ADSConnectionPool.getConnection();

			// Query for retrieving the sub categories for the given category Id.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.reportingmanager.dao.repmcategorydao.getcategoriescounttodelete"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				subCategoryIds.add(rs.getString("CATEGORY_ID"));
			}

		} catch (Exception e) {
			DatabaseUtil.logger.error("Exception Occured in getSubjectIds method , " + "for nodeId:" + categoryId, e);
			// Rows read before the failure stay in the returned list. The finally block still
			// releases the resources.
			return subCategoryIds;
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return subCategoryIds;

	}

}
