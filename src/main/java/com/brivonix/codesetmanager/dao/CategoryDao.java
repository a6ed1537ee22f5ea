package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodesExcelHandler;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

public class CategoryDao {

	private static final Logger logger = LogManager.getLogger(CategoryDao.class);

	private UserDetails userDetails;

	public CategoryDao(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CategoryDao() {
	}

	/**
	 * Method is used for adding a category into the codeset category table
	 * 
	 * @param categoryDetails
	 * @return status
	 * @throws DaoException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RequestStatus addCategory(final CategoryVo categoryDetails) throws DaoException {

		// Creates request status object for return.
		RequestStatus reqStatus = new RequestStatus();

		// Check whether License check permits creating a new category, If not returns the
		// message
		if (!ApplicationUtil.canCreateCSMCodesetCategory()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		// Declares connection variable.
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		Connection con = null;

		// Declares the variables are used in the call.
		final String parentCategoryId = categoryDetails.getParentCategoryId();
		ResultSet rs = null;
		final String categoryName = categoryDetails.getCategoryName();
		final String categoryDescr = categoryDetails.getDescription();
		new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		final String createdBy = categoryDetails.getCreateBy();
		final String lastmodifiedBY = createdBy;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.instintocsmcategory"));
			// A parent id that is not numeric throws NumberFormatException, which the SQLException
			// catch does not handle.
			final int pid = Integer.parseInt(parentCategoryId);
			pstm.setString(1, categoryName);
			pstm.setString(2, categoryDescr);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, createdBy);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, lastmodifiedBY);
			pstm.setInt(7, pid);
			final int i = pstm.executeUpdate();
			if (i > 0) {
				// The generated id is read back by category name and parent id. This assumes the
				// pair is unique. If no row is found, success stays unset and no id is returned.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory"));
				pstm2.setString(1, categoryName);
				pstm2.setInt(2, pid);
				rs = pstm2.executeQuery();
				if (rs.next()) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(rs.getString("CATEGORY_ID"));
					categoryDetails.setCategoryId(rs.getString("CATEGORY_ID"));
				}
				// Non-master users creating a top-level category are given access to it
				if (!AppSecurity.isPermitted("com.ads.master", userDetails) && "0".equals(parentCategoryId)) {
					final CategoryHelper helperObj = new CategoryHelper();
					categoryDetails.setSelectedUsers(userDetails.getUserId());
					final boolean flag = helperObj.addUsertoCategory(categoryDetails);
					reqStatus.setRequestSuccess(flag);
				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				// Zero inserted rows is turned into a DaoException, so the failure status set just
				// above never reaches the caller.
				throw new DaoException("Exception Occured during Adding a Category ");
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Adding a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during Adding a Category ");
		} finally {
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Method is used for Getting all Category Details from the codeset category
	 * table
	 * 
	 * @param isRetiredCSTree
	 * 
	 * @return categorylist
	 * @throws DaoException
	 */
	public List<CategoryVo> getAllCategories(boolean isRetiredCSTree) throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		int categoryId = 0;
		final List<CategoryVo> getallList = new ArrayList<CategoryVo>();
		CategoryVo categoryVo = null;
		String categoryName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcsmcategoryordbycname"));
			int pos = 0;
			// The first parameter is "1" for master users and "0" otherwise, and the second is the
			// user id. The query is expected to use these to restrict the rows to the categories
			// the user can see.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				categoryId = rs.getInt("CATEGORY_ID");
				// The ampersand is replaced before the quote is replaced. Reversing the order
				// would re-escape the "&" that the quote escape introduces. For example, A&"B
				// becomes A&amp;amp;&#34;B.
				categoryName = rs.getString("CATEGORY_NAME").replaceAll("&", "&amp;amp;");
				if (isRetiredCSTree) {
					// In the retired tree only categories with at least one retired codeset are
					// kept. This runs one extra query and connection for each row.
					if (isRetiredCodesetsExist(categoryId)) {
						categoryVo = new CategoryVo();
						categoryVo.setCategoryId(categoryId + "");
						categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
						getallList.add(categoryVo);
					}
				} else {
					categoryVo = new CategoryVo();
					categoryVo.setCategoryId(categoryId + "");
					categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
					getallList.add(categoryVo);
				}
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting Category Details", sqlException);
			throw new DaoException("Exception Occured during Getting Category Details");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return getallList;

	}

	/**
	 * @param cateogoryId
	 * @return
	 * @throws DaoException
	 */
	public boolean isRetiredCodesetsExist(final int cateogoryId) throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isRetiredCSExist = false;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.isretirecodesetsexist"));
			pstm.setInt(1, cateogoryId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isRetiredCSExist = true;
			}
		} catch (final SQLException sqlException) {
			// An SQL failure is logged and reported as "no retired codesets" rather than thrown.
			logger.error("Exception Occured in method isRetiredCSExist: " + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isRetiredCSExist;
	}

	/**
	 * Method is used for Deleting Category from the codeset category table
	 * 
	 * @param category_id
	 * @return status
	 * @throws DaoException
	 */
	public boolean deleteCategory(final String category_id) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		int i = 0;
		int categoryId = 0;

		// A null id stays 0 and is still sent to the queries.
		if (category_id != null) {
			categoryId = Integer.parseInt(category_id);
		}
		try {

			// Obtain connection object and prepared statement.
			con = ADSConnectionPool.getConnection();
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcatidsfromcsmcat"));
			pstm2.setInt(1, categoryId);
			rs = pstm2.executeQuery();
			// The lookup query returns the category ids to remove, and each one is deleted on its
			// own. Only the last delete's count decides the result, so an earlier success followed
			// by a zero-row delete returns false.
			while (rs.next()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.dltcsmcategorywhrcid"));
				pstm.setInt(1, rs.getInt("CATEGORY_ID"));
				i = pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
			if (i > 0) {
				return true;
			}
			return false;
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Deleting Category ", sqlException);
			throw new DaoException("Exception Occured during Deleting Category");
		} finally {

			// close all database connection type , connection, resultset
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2, con);
		}
	}

	/**
	 * Method is used for Deleting Codeset from the codeset table
	 * 
	 * @param codeSetId
	 * @return status
	 * @throws DaoException
	 */
	public boolean deleteCodeset(final String codeSetId, final String catId) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;

		// Declares the variables are used in the call.
		int codesetId = 0;
		int categoryId = 0;

		// Only codeSetId is null-checked, so a null catId with a non-null codeSetId throws
		// NumberFormatException.
		if (codeSetId != null) {
			codesetId = Integer.parseInt(codeSetId);
			categoryId = Integer.parseInt(catId);
		}
		try {
			final CodesetDao codesetDao = new CodesetDao();
			// Get all archives codesets, to get the Ids
			final List<String> allArchiveCodeSetIds = codesetDao.getAllArchiveCodeSetIds(codesetId, categoryId);

			// Get all the code value ids
			final List<String> allCodeValueStringIds = codesetDao.getAllCodeValueIds(allArchiveCodeSetIds);

			// Convert stringList to integerList
			final List<Integer> allCodeValueIds = allCodeValueStringIds.stream().map(Integer::parseInt).collect(Collectors.toList());

			// Delete all the keyValues of archives and current
			final KeyValueHelper keyValueHelper = new KeyValueHelper();
			final RequestStatus requestStatus = keyValueHelper.deleteKeyValues(allCodeValueIds, AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

			if (requestStatus.isRequestSuccess()) {

				// Obtain connection from pool.
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.dltcsmcodesetwhrcsetnameandcatid"));
				pstm.setInt(1, codesetId);
				pstm.setInt(2, categoryId);
				final int i = pstm.executeUpdate();
				if (i > 0) {
					flag = true;
				} else {
					flag = false;
				}
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Deleting Codeset", sqlException);
			throw new DaoException("Exception Occured during Deleting Codeset");
		} finally {

			// Close database connection type , connection, resultset
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Method is used for Getting Category Details from the codeset category table
	 * for a specified category id
	 * 
	 * @param categoryId
	 * @return CategoryVo
	 * @throws DaoException
	 */
	public CategoryVo getCategoryDetails(final String categoryId) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		String categoryName = null;
		String categoryDesc = null;
		String createdBy = null;
		String createdDate = null;
		String modifiedBy = null;
		String modifiedDate = null;
		final CategoryVo categoryVo = new CategoryVo();
		int category_Id = 0;

		if (categoryId != null) {
			category_Id = Integer.parseInt(categoryId);
		}
		try {

			// Obtain connection from connection pool.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltallcsmcategorywhrcid"));
			pstm.setInt(1, category_Id);
			rs = pstm.executeQuery();
			// If no row matches, an empty CategoryVo is returned with no id set. A null
			// DATE_CREATED or DATE_MODIFIED throws NullPointerException on toString().
			while (rs.next()) {

				// Get data and stored into local variables.
				categoryName = rs.getString("CATEGORY_NAME");
				categoryDesc = rs.getString("DESCRIPTION");
				createdDate = rs.getTimestamp("DATE_CREATED").toString();
				createdBy = rs.getString("CREATED_BY");
				modifiedDate = rs.getTimestamp("DATE_MODIFIED").toString();
				modifiedBy = rs.getString("MODIFIED_BY");
				categoryVo.setCategoryId(categoryId);
				categoryVo.setCategoryName(categoryName);
				categoryVo.setDescription(categoryDesc);
				categoryVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				categoryVo.setCreatedDate(createdDate);
				categoryVo.setCreateBy(createdBy);
				categoryVo.setLastModifiedBy(modifiedBy);
				categoryVo.setLastModifiedDate(modifiedDate);
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during getting Category Details", sqlException);
			throw new DaoException("Exception Occured during getting Category Details");
		} finally {

			// close. all database connection type , connection, resultset
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryVo;
	}

	/**
	 * Method is used for editing category & updating details in the codeset
	 * category table
	 * 
	 * @param editCategory
	 * @return status
	 * @throws DaoException
	 */
	public boolean editCategory(final CategoryVo editCategory) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;

		// Declares the variables are used in the call.
		final String category_id = editCategory.getCategoryId();
		final String categoryName = editCategory.getCategoryName();
		final String categoryDesc = editCategory.getDescription();
		final String lastModifiedBy = editCategory.getLastModifiedBy();
		new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		int categoryId = 0;

		// A null id binds 0, which is expected to update no row and so returns false.
		if (category_id != null) {
			categoryId = Integer.parseInt(category_id);
		}
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.updtcsmcategorywhrcid"));
			pstm.setString(1, categoryName);
			pstm.setString(2, categoryDesc);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, lastModifiedBy);
			pstm.setInt(5, categoryId);
			final int i = pstm.executeUpdate();
			if (i > 0) {
				return true;
			}
			return false;
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Editing Category Details", sqlException);
			throw new DaoException("Exception Occured in editCategory method");
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	public Workbook exportCategoriesToExcel() {
		// declaring variables
		Connection cn = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		final List<CodeVo> exportList = new ArrayList<CodeVo>();
		try {
			cn = ADSConnectionPool.getConnection();
			pstm = cn.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcodesetcategorycodevalue"));
			// The larger fetch size reduces round trips when reading the full category, codeset
			// and code dump.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				final CodeVo codeVo = new CodeVo();
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				// Null descriptions become "", and null system or environment names become "n/a",
				// so the spreadsheet has no empty cells from nulls.
				codeVo.setDescription(rs.getString("CODE_DESC") == null ? "" : rs.getString("CODE_DESC"));
				codeVo.setSystemName(rs.getString("SYSTEM_NAME") == null ? "n/a" : rs.getString("SYSTEM_NAME"));
				codeVo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME") == null ? "n/a" : rs.getString("SYSTEM_ENV_NAME"));
				codeVo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
				codeVo.setDeleteFlag(rs.getString("DELETE_FLAG"));
				exportList.add(codeVo);
			}
			// Call handler method to convert to output format
			return new CodesExcelHandler().exportCategoriesToExcel(exportList);
		} catch (final SQLException e) {
			logger.error("Unable to Export Categories To Excel Data", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, cn);
		}
		// After an SQL failure an empty workbook is returned, so callers get a blank export
		// instead of an error.
		return new HSSFWorkbook();
	}

	/**
	 * Method is used for Getting sub categories, each as a backtick-separated
	 * string
	 * 
	 * @return list of sub categories
	 * @throws DaoException
	 */
	public List getSubCategories() throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		final List subCategoriesList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcsmsubcategoryordbycname"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each entry is "categoryId`childCategoryId`name`parentName". Callers split on the
				// backtick, so a backtick inside a name would shift the fields.
				subCategoriesList.add(
						rs.getString("CATEGORY_ID") + "`" + rs.getString("CHILD_CATEGORY_ID") + "`" + rs.getString("CATEGORY_NAME")
								+ "`" + rs.getString("PARENT_CATEGORY_NAME"));
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting Sub Category Details", sqlException);
			throw new DaoException("Exception Occured during Getting Sub Category Details in getSubCategories() method");
		} finally {

			// To clsoe database connection type , connection, resultset
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subCategoriesList;
	}

	/**
	 * Method is used for Getting all parent and Sub categories from the codeset
	 * category table
	 * 
	 * @return categorylist
	 * @throws DaoException
	 */
	public List<CategoryVo> getParentAndSubCategories() throws DaoException {

		// Declares connection variables.
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		// Declares local variables.
		final List<CategoryVo> getallList = new ArrayList<CategoryVo>();
		int categoryId = 0;
		String categoryName = null;
		try {

			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltallcsmcategoryordbycname"));
			while (rs.next()) {
				categoryId = rs.getInt("CATEGORY_ID");
				categoryName = rs.getString("CATEGORY_NAME");
				final CategoryVo categoryVo = new CategoryVo();
				categoryVo.setCategoryId(categoryId + "");
				categoryVo.setCategoryName(categoryName);
				getallList.add(categoryVo);
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting Parent and sub Category Details", sqlException);
			throw new DaoException("Exception Occured during Getting parent and sub category details,in getParentAndSubCategories method");
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(rs, stm, con);
		}
		return getallList;

	}

	/**
	 * Method is used for Getting the upper-cased names of the categories under a
	 * parent category
	 * 
	 * @param parentCatId
	 * 
	 * @return categorylist
	 * @throws DaoException
	 */
	public List<String> getCategoriesByParentCatId(final int parentCatId) throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares local variables.
		final List<String> catNameList = new ArrayList<String>();
		try {

			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcategoriesbyparentid1"));
			pstm.setInt(1, parentCatId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				// The names are upper-cased, presumably so callers can compare them without regard
				// to case.
				catNameList.add(rs.getString("CATEGORY_NAME").toUpperCase());
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting Categories By Parent CatId", sqlException);
			throw new DaoException("Exception Occured during Getting parent and sub category details,in getCategoriesByParentCatId method");
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catNameList;

	}

	public boolean isCategoryEligibleForCodesetmapMetaTree(final String categoryId) throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean flag = false;
		try {
			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();

			// Calls the query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.iscateligibletometatree"));
			// The id is bound as a string. A category counts as eligible when the query returns at
			// least one row.
			pstm.setString(1, categoryId);

			rs = pstm.executeQuery();
			if (rs.next()) {
				flag = true;
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured in isCategoryEligibleForCodesetmapMetaTree method", sqlException);
			throw new DaoException("Exception Occured in isCategoryEligibleForCodesetmapMetaTree method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}

	/**
	 * Method is used for Getting Sub Categories from the codeset category table for
	 * a specified category
	 * 
	 * @param categoryId
	 * @param isRetiredCSExist
	 * @return List<CategoryVo>
	 * @throws DaoException
	 */
	public List<CategoryVo> getSubCategories(final String categoryId, final boolean isRetiredCSExist) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		List<CategoryVo> subCategoriesList = new ArrayList<CategoryVo>();
		String subCategoryId = null;
		String categoryName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcsmsubcategoryforacatordbycname"));
			pstm.setString(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				subCategoryId = rs.getString("CATEGORY_ID");
				categoryName = rs.getString("CATEGORY_NAME");
				if (isRetiredCSExist) {
					// ApplicationUtil.parseInt is used here instead of Integer.parseInt. Escaping
					// is applied ampersand first, as in getAllCategories.
					if (isRetiredCodesetsExist(ApplicationUtil.parseInt(subCategoryId))) {
						final CategoryVo categoryVo = new CategoryVo();
						categoryVo.setCategoryId(subCategoryId);
						categoryVo.setCategoryName(categoryName.replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
						subCategoriesList.add(categoryVo);
					}
				} else {
					final CategoryVo categoryVo = new CategoryVo();
					categoryVo.setCategoryId(subCategoryId);
					categoryVo.setCategoryName(categoryName.replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
					subCategoriesList.add(categoryVo);
				}
			}
		} catch (final SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting Sub Category Details for categoryId=" + categoryId), sqlException);
			throw new DaoException("Exception Occured during Getting Sub Category Details");
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(rs, pstm, con);
		}
		return subCategoriesList;
	}

	/**
	 * Method is used for Deleting the current version of a Codeset
	 * 
	 * @param codeSetId
	 * @return status
	 * @throws DaoException
	 */
	public RequestStatus deleteCodesetCurrentVer(final String codeSetId, final String catId) throws DaoException {

		// Declares connection variable.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rs = null;
		String codesetName = "";
		// Creates request status object for return.
		RequestStatus reqStatus = new RequestStatus();

		// Declares the variables are used in the call.
		int codesetId = 0;
		int categoryId = 0;

		if (codeSetId != null) {
			codesetId = Integer.parseInt(codeSetId);
			categoryId = Integer.parseInt(catId);
		}
		try {

			// Obtain connection from pool.
			con = ADSConnectionPool.getConnection();
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.selectmapname"));
			pstm3.setInt(1, codesetId);
			rs = pstm3.executeQuery();
			// When several rows match, the last CODESET_NAME wins. When none match, the name stays
			// "" for the status update below.
			while (rs.next()) {
				codesetName = rs.getString("CODESET_NAME");
			}

			final List<String> codeSetIds = new ArrayList<>();
			codeSetIds.add(codesetId + "");

			// Get all the code value ids
			final List<String> allCodeValueStringIds = new CodesetDao().getAllCodeValueIds(codeSetIds);

			// Convert stringList to integerList
			final List<Integer> allCodeValueIds = allCodeValueStringIds.stream().map(Integer::parseInt).collect(Collectors.toList());

			// Delete all the keyVALUE
			final KeyValueHelper keyValueHelper = new KeyValueHelper();
			// The result of the key value deletion is ignored here, unlike deleteCodeset. The
			// codeset row is deleted either way.
			keyValueHelper.deleteKeyValues(allCodeValueIds, AMMObjectTypes.CSM_CODE_VALUE_ID, null, false);

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.dltcsmcodesetwhrcid"));
			pstm.setInt(1, codesetId);
			final int i = pstm.executeUpdate();
			if (i > 0) {
				// After the current version is deleted, the status update runs with the codeset
				// name and the category id, each bound twice.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.updatecsmstatusactive"));
				pstm2.setString(1, codesetName);
				pstm2.setString(2, codesetName);
				pstm2.setInt(3, categoryId);
				pstm2.setInt(4, categoryId);
				pstm2.executeUpdate();
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
			}
		} catch (final SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception Occured during Deleting Codeset", sqlException);
			throw new DaoException("Exception Occured during Deleting Codeset");
		} finally {

			// Close database connection type , connection, resultset
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs, pstm3, con);
		}
		return reqStatus;
	}

	/**
	 * Method is used for searching Categories by the search string
	 * 
	 * @param categoryVo
	 * @return List<CategoryVo>
	 * @throws DaoException
	 */
	public List<CategoryVo> categorySearchResults(final CategoryVo categoryVo) throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Declares the variables are used in the call.
		final List<CategoryVo> searchResultList = new ArrayList<CategoryVo>();
		CategoryVo categoryVO = null;
		try {

			// Connection is from connection pool.
			con = ADSConnectionPool.getConnection();

			// Calls the query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcategoriesbyparentid"));

			int pos = 0;
			// The parameter order must match the query: master flag and user, twice, then the
			// search string four times.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setString(++pos, categoryVo.getSearchString());
			pstm.setString(++pos, categoryVo.getSearchString());
			pstm.setString(++pos, categoryVo.getSearchString());
			pstm.setString(++pos, categoryVo.getSearchString());

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				categoryVO = new CategoryVo();
				categoryVO.setObjectType(rs.getString("OBJECT_TYPE"));
				categoryVO.setCategoryId(rs.getString("CATEGORY_ID"));
				categoryVO.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of CATEGORY_NAME is dropped. The query is expected to prefix
				// every name with one character.
				categoryVO.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				categoryVO.setDescription(rs.getString("DESCRIPTION"));
				categoryVO.setCreateBy(rs.getString("CREATED_BY"));
				categoryVO.setCreatedDate(rs.getString("DATE_CREATED"));
				categoryVO.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				categoryVO.setLastModifiedDate(rs.getString("DATE_MODIFIED"));
				searchResultList.add(categoryVO);
			}
		} catch (final SQLException expObj) {
			logger.error("Exception Occured in category Search Results ", expObj);
			throw new DaoException("Exception in method category Search Results " + expObj.getMessage());
		} finally {

			// close the database connection type , connection, result set
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResultList;

	}

	/**
	 * @param categoryId
	 * @return
	 * @throws DaoException
	 */
	public List<String> getCategoryUsersById(final int categoryId) throws DaoException {

		// Declares the variables are used in the call.
		final List<String> usersList = new ArrayList<String>();

		// Declare the object of the classes.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {

			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();

			// Calls the query
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.sltcodecatusers"));
			pstm.setInt(1, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				usersList.add(rs.getString("USER_ID"));
			}
		} catch (final SQLException expObj) {

			// Catch block handle errors.
			logger.error("Exception occured in method : getCategoryUsersById: ", expObj);
			throw new DaoException("Exception occured in method : getCategoryUsersById: " + expObj.getMessage());
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersList;
	}

	/**
	 * @param usersObj
	 * @return
	 * @throws DaoException
	 */
	public boolean insertUsersToCategory(final CategoryVo usersObj) throws DaoException {

		// Declares the variables are used in the call.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		boolean flag = false;
		new CommonDao();
		final Timestamp timeStamp = CommonDao.getDateTime();
		try {

			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();

			// Calls the query and delete previous users mapped to the category
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.deleteprevioususerstocsmcat"));
			pstm2.setString(1, usersObj.getCategoryId());
			pstm2.execute();

			// Insert selected user into category
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.insertusrtocodesetcat"));
			for (int i = 0; i < usersObj.getSelectedUsersList().size(); i++) {
				pstm.setString(1, usersObj.getCategoryId());
				pstm.setString(2, (String) usersObj.getSelectedUsersList().get(i));
				pstm.setString(3, usersObj.getCreateBy());
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, usersObj.getLastModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.addBatch();
			}
			final int i[] = pstm.executeBatch();
			// This is true for any non-empty batch, whatever the per-row counts. With an empty
			// selection no rows are inserted and false is returned.
			if (i.length > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (final SQLException expObj) {

			// Catch block handle errors.
			logger.error("Exception occured in method : insertUsersToCategory: ", expObj);
			throw new DaoException("Exception occured in method : insertUsersToCategory: " + expObj.getMessage());
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;

	}

	/**
	 * Method is used for Retracting Users from Category.
	 * 
	 * @param categoryId
	 * @return boolean.
	 * @throws DaoException
	 */
	public boolean retractUsersFromCategory(final String categoryId) throws DaoException {

		// Declares the variables are used in the call.
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;

		try {

			// Gets connection from connection pool.
			con = ADSConnectionPool.getConnection();

			// Calls the query and delete previous users mapped to the category
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.deleteprevioususerstocsmcat"));
			pstm.setString(1, categoryId);
			// Success is reported even when no mapping row existed.
			pstm.executeUpdate();
			flag = true;
		} catch (final SQLException expObj) {

			// Catch block handle errors.
			logger.error("Exception occured in method : retractUsersFromCategory: ", expObj);
			throw new DaoException("Exception occured in method : retractUsersFromCategory: " + expObj.getMessage());
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;

	}

	/**
	 * Method is used for Getting Published Categories, split into top-level
	 * categories and sub categories
	 * 
	 * @return categorylist
	 * @throws DaoException
	 */
	public Map<String, Object> getPublishedCategories() throws DaoException {

		// Declares connection variables.
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;

		// Declares local variables.
		final Map<String, Object> allCategories = new HashMap<>();
		final List<CategoryVo> categoriesList = new ArrayList<>();
		final List<CategoryVo> subCategoriesList = new ArrayList<>();

		try {

			// Get Connection from connection pool
			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.getpublishedcategories"));

			int pos = 0;
			stm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			stm.setString(++pos, userDetails.getUserId());

			rs = stm.executeQuery();
			while (rs.next()) {
				final int categoryId = rs.getInt("CATEGORY_ID");
				final String categoryName = rs.getString("CATEGORY_NAME").replaceAll("&", "&amp;amp;");

				CategoryVo categoryVo = new CategoryVo();
				categoryVo.setCategoryId(categoryId + "");
				categoryVo.setCategoryName(categoryName.replaceAll("\\\"", "\\&#34;"));
				categoryVo.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// Rows whose parent id is "0" are top-level categories, and all other rows are sub
				// categories.
				if ("0".equals(categoryVo.getParentCategoryId())) {
					categoriesList.add(categoryVo);
				} else {
					subCategoriesList.add(categoryVo);
				}
			}

			allCategories.put("CATEGORIES", categoriesList);
			allCategories.put("SUBCATEGORIES", subCategoriesList);
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting getPublishedCategories ", sqlException);
			throw new DaoException("Exception Occured during Getting getPublishedCategories ");
		} finally {

			// To close database connection type , connection, resultset
			ADSConnectionPool.release(rs, stm, con);
		}
		return allCategories;
	}

	/**
	 * Method is used for adding categories into the codeset category table
	 * 
	 * @param categories
	 * @return status
	 * @throws DaoException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RequestStatus addCategories(final List<CategoryVo> categories, Connection con, boolean useConnection) throws DaoException {

		// Creates request status object for return.
		final RequestStatus reqStatus = new RequestStatus();

		// Check whether License check permits creating the new categories, If not returns the
		// message
		if (!ApplicationUtil.canCreateCSMCodesetCategories(categories.size())) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage(
					"New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		// Declares connection variable.
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;

		try {

			// Use the given connection only if asked to and it is present
			if (!useConnection || con == null) {
				useConnection = false;
				// Obtain connection from pool.
				con = ADSConnectionPool.getConnection();
			}

			// Insert into the codeset category table
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.instintocsmcategory"));

			for (final CategoryVo categoryDetails : categories) {

				// Declares the variables are used in the call.
				final String parentCategoryId = categoryDetails.getParentCategoryId();
				final String categoryName = categoryDetails.getCategoryName();
				final String categoryDescr = categoryDetails.getDescription();

				new CommonDao();
				final Timestamp timeStamp = CommonDao.getDateTime();
				final String createdBy = categoryDetails.getCreateBy();
				final String lastmodifiedBY = createdBy;

				final int pid = Integer.parseInt(parentCategoryId);

				pstm.setString(1, categoryName);
				pstm.setString(2, categoryDescr);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, createdBy);
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, lastmodifiedBY);
				pstm.setInt(7, pid);
				pstm.addBatch();

				// The batch holds one insert and is run on every pass. Each category therefore
				// gets its own generated id before the lookup by name and parent that follows.
				if (categories.size() > 0) {
					final int[] i = pstm.executeBatch();
					if (i.length > 0) {
						// The new id is found again by name and parent id, so a duplicate name
						// under the same parent may return an existing row. A new pstm2 is
						// prepared on each pass after the previous statement and result set
						// are released; the last ones are released in finally.
						ADSConnectionPool.release(rs, pstm2);
						pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory"));
						pstm2.setString(1, categoryName);
						pstm2.setInt(2, pid);
						rs = pstm2.executeQuery();
						if (rs.next()) {
							reqStatus.setRequestSuccess(true);
							reqStatus.setId(rs.getString("CATEGORY_ID"));
							categoryDetails.setCategoryId(rs.getString("CATEGORY_ID"));
						}
						// Non-master users creating a top-level category are given access to it
						if (!AppSecurity.isPermitted("com.ads.master", userDetails) && "0".equals(parentCategoryId)) {
							final CategoryHelper helperObj = new CategoryHelper();
							categoryDetails.setSelectedUsers(userDetails.getUserId());
							final boolean flag = helperObj.addUsertoCategory(categoryDetails);
							reqStatus.setRequestSuccess(flag);
						}
						// This overwrites the outcome of addUsertoCategory, so the status reports
						// success even when granting access failed.
						reqStatus.setRequestSuccess(true);
					} else {
						reqStatus.setRequestSuccess(false);
						reqStatus.setStatusNumber(-100);
						reqStatus.setStatusMessage("Create failed!");
						throw new DaoException("Exception Occured during Adding a Category ");
					}
				}
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Adding a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			throw new DaoException("Exception Occured during Adding a Category ");
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	/**
	 * @param categories
	 * @return
	 */
	public RequestStatus updateCategories(final List<Category> categories, Connection con, boolean useConnection) {
		final RequestStatus reqStatus = new RequestStatus();
		// Declares connection variable.
		PreparedStatement pstm = null;

		try {

			// Use the given connection only if asked to and it is present
			if (!useConnection || con == null) {
				useConnection = false;
				// Obtain connection from pool.
				con = ADSConnectionPool.getConnection();
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.updtcsmcategorywhrcid"));

			for (final Category categoryDetails : categories) {

				// Declares the variables are used in the call.
				final int categoryId = categoryDetails.getId();
				final String categoryName = categoryDetails.getName();
				final String categoryDescr = categoryDetails.getDescription();

				new CommonDao();
				final Timestamp timeStamp = CommonDao.getDateTime();
				final String lastmodifiedBY = categoryDetails.getAuditHistory().getLastModifiedBy();

				pstm.setString(1, categoryName);
				pstm.setString(2, categoryDescr);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, lastmodifiedBY);
				pstm.setInt(5, categoryId);
				pstm.addBatch();
			}
			// With an empty list nothing is executed and the request success flag is never set.
			if (categories.size() > 0) {
				pstm.executeBatch();
				reqStatus.setRequestSuccess(true);
			}

		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during updating a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			return reqStatus;
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return reqStatus;
	}

	public int getCategoryId(final int parentCategoryId, final String categoryName) {
		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int categoryId = 0;
		try {
			// Obtain connection from pool.
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.selectinsertedcsmcategory"));
			pstm.setString(1, categoryName);
			pstm.setInt(2, parentCategoryId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				categoryId = rs.getInt("CATEGORY_ID");
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during getting Category Id", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryId;
	}

	/**
	 * @param categoryIds
	 * @return
	 */
	public RequestStatus deleteCategories(final List<Integer> categoryIds) {
		final RequestStatus reqStatus = new RequestStatus();
		// Declares connection variable.
		PreparedStatement pstm = null;
		Connection con = null;
		String query;
		try {

			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.dltcsmcategorywhrcids");
			final StringBuilder sb = new StringBuilder("");
			// Ids are split into chunks of 999, joined with OR ... IN (...)
			final List<List<Integer>> categoryIdsList = Lists.partition(categoryIds, 999);
			int i = 0;
			for (final List<Integer> categoryIds1 : categoryIdsList) {
				if (i == 0) {
					sb.append(" (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR CATEGORY_ID IN (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			// The ids are put into the SQL text rather than bound as parameters. The query must
			// hold the exact token "(%CATEGORY_IDS%)". An empty id list gives an empty replacement
			// and so a malformed IN clause.
			query = query.replace("(%CATEGORY_IDS%)", sb.toString());
			pstm = con.prepareStatement(query);
			final int executeUpdateResult = pstm.executeUpdate();
			if (executeUpdateResult > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Categories deleted successfully");
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during deleting a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			return reqStatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * @param categoryIds
	 * @return
	 */
	public List<Category> getCategories(final List<Integer> categoryIds) {
		// Declares connection variables.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Category category;
		List<Category> categories = new ArrayList<Category>();
		String query;
		try {
			// Obtain connection from pool.
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.categorydao.getcategorieswhrcids");
			final StringBuilder sb = new StringBuilder("");
			// Ids are split into chunks of 999, joined with OR ... IN (...)
			final List<List<Integer>> categoryIdsList = Lists.partition(categoryIds, 999);
			int i = 0;
			for (final List<Integer> categoryIds1 : categoryIdsList) {
				if (i == 0) {
					sb.append(" (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR CATEGORY_ID IN (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			// The query text must contain "(%CATEGORY_IDS%)" literally. When the token is missing,
			// the query runs unchanged.
			query = query.replace("(%CATEGORY_IDS%)", sb.toString());
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {
				category = new Category();
				category.setId(rs.getInt("CATEGORY_ID"));
				category.setParentId(rs.getInt("PARENT_CATEGORY_ID"));
				category.setName(rs.getString("CATEGORY_NAME"));
				category.setDescription(rs.getString("DESCRIPTION"));
				final AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("DATE_CREATED"));
				auditHistory.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("DATE_MODIFIED"));
				category.setAuditHistory(auditHistory);
				categories.add(category);
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception Occured during Getting Categories By Parent CatId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categories;
	}
}
