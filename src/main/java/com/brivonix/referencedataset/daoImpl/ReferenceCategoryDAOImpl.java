/*
 * Reads and writes reference-data categories, the user lists attached to category folders, and the
 * ids and hierarchy paths of reference tables, through JDBC. Every method that reaches the
 * database borrows its own connection from ADSConnectionPool, and builds its statements from SQL
 * text that QueryReader looks up by key. It releases the result set, the statements and the
 * connection in a finally block, so no connection or statement outlives a call. Categories form a
 * tree linked by parent ids, which several methods walk or filter. Database failures are logged
 * and rethrown as DaoException carrying the driver message.
 */
package com.brivonix.referencedataset.daoImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReferenceCategoryDAOImpl {
	/* Logger object */
	private static final Logger logger = LogManager.getLogger(ReferenceCategoryDAOImpl.class);

	/**
	 * Create refernececategory
	 * 
	 * @param referenceCategory
	 * @return Request success if category is inserted
	 * @throws DaoException if a SQL error occurs or the category is not inserted
	 */
	public RequestStatus insertReferenceCategory(ReferenceCategory referenceCategory) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();

		// The permission check runs before any connection is opened. When it fails, the method
		// returns status 500 with a message and throws no exception.
		if (!ApplicationUtil.canCreateRDMReferenceCategory()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Reference Category cannot be created. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.insertnewrefcategory"));
			// Both statements are prepared up front. The new category's id is not taken from the
			// insert itself; pstm2 reads it back afterwards by name and parent id.
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.selectisertedrefcategory"));
			pstm.setString(1, referenceCategory.getReferenceCategoryName());
			pstm.setString(2, referenceCategory.getReferenceCategoryDesc());

			// The creator and creation date are bound twice, at positions 3–4 and again at 5–6.
			// Timestamp.valueOf needs the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any
			// other text throws IllegalArgumentException, which is not a SQLException, so it
			// leaves this method without passing the catch block below.
			pstm.setString(3, referenceCategory.getCreatedBy());
			pstm.setTimestamp(4, Timestamp.valueOf(referenceCategory.getCreatedDate()));
			pstm.setString(5, referenceCategory.getCreatedBy());
			pstm.setTimestamp(6, Timestamp.valueOf(referenceCategory.getCreatedDate()));
			pstm.setInt(7, referenceCategory.getReferenceParentCategoryId());
			int i = pstm.executeUpdate();
			if (i > 0) {

				// The lookup uses the same name and parent id that were just inserted. Only the
				// first matching row is read, and its RDM_CATEGORY_ID is stored in the status as a
				// string.
				pstm2.setString(1, referenceCategory.getReferenceCategoryName());
				pstm2.setInt(2, referenceCategory.getReferenceParentCategoryId());
				rs = pstm2.executeQuery();

				if (rs.next()) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(rs.getString("RDM_CATEGORY_ID"));
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");

				}
			} else {
				// When the insert affects zero rows, the status fields are filled but a
				// DaoException is then thrown. The caller therefore receives the exception rather
				// than this status. The finally block still releases everything.
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding a Category ");
			}
		} catch (SQLException sQLException) {
			// Failure statuses here use -100, while the permission denial above uses 500.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception occured in method : insertReferenceCategory: ", sQLException);
			throw new DaoException("Exception occured in method : insertReferenceCategory: " + sQLException.getMessage());
		} finally {
			// pstm2 is released with its result set first, then pstm together with the connection,
			// so both statements are closed before the connection goes back to the pool.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * get category
	 * 
	 * @return list of categories
	 * @throws DaoException if a SQL error occurs
	 */
	public List<ReferenceCategory> getReferenceCategories() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The list starts empty and is returned empty when the query yields no rows.
		List<ReferenceCategory> rdmCatList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.selectreferencecategories"));
			rs = pstm.executeQuery();
			// Each row fills only the name and the id; every other field of the category object is
			// left at its default.
			while (rs.next()) {
				ReferenceCategory referenceCategoryObj = new ReferenceCategory();
				referenceCategoryObj.setReferenceCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				referenceCategoryObj.setReferenceCategoryId(rs.getInt("RDM_CATEGORY_ID"));
				rdmCatList.add(referenceCategoryObj);

			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getReferenceCategories: ", sQLException);
			throw new DaoException(
					"Exception occured in method : getReferenceCategories: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rdmCatList;
	}

	/**
	 * Get all Reference Sub Categories
	 * 
	 * @param parentReferenceCategoryId to retrieve its sub categories
	 * @return list all sub categories for the given parent category id
	 * @throws DaoException if a SQL error occurs
	 */
	public List<ReferenceCategory> retrieveReferenceSubCategories(int parentReferenceCategoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceCategory> rdmCatList = new ArrayList<>();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencecategorydao.selectreferencesibcategories"));
			// The parent id is the only bind value. The list holds whatever rows the query returns
			// for it, in query order.
			pstm.setInt(1, parentReferenceCategoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ReferenceCategory referenceCategoryObj = new ReferenceCategory();
				referenceCategoryObj.setReferenceCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				referenceCategoryObj.setReferenceCategoryId(rs.getInt("RDM_CATEGORY_ID"));
				rdmCatList.add(referenceCategoryObj);

			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrieveReferenceSubCategories: ", sQLException);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceSubCategories: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rdmCatList;
	}

	/**
	 * Retrieve all Category Names (lower-cased) under the parent category of the
	 * given category
	 * 
	 * @param referenceCategory provides the parent category id
	 * @return the list of category names based on the parent category
	 * @throws DaoException if a SQL error occurs
	 */
	public List<String> retrieveAllCategoryNames(ReferenceCategory referenceCategory) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> catNamesList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencecategorydao.selectrefcategorynamefromrefcategory"));
			// This binds the parent id of the argument, not its own id. The names returned are
			// therefore those filed under the same parent as the given category.
			pstmt.setInt(1, referenceCategory.getReferenceParentCategoryId());

			rs = pstmt.executeQuery();

			while (rs.next()) {
				// toLowerCase() without a locale uses the JVM default locale. For example, "Rates"
				// and "RATES" both come back as "rates".
				catNamesList.add(rs.getString("RDM_CATEGORY_NAME").toLowerCase());
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveAllCategoryNames: ", expObj);
			throw new DaoException("Exception occured in method : retrieveAllCategoryNames: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return catNamesList;
	}

	/**
	 * Retrieve Category Names and Category Description based on the Category Id
	 * provided
	 * 
	 * @param refCatVo provides the id of the Category
	 * @return returns category name, description and creation details as
	 *         ReferenceCategory Object
	 * @throws DaoException if a SQL error occurs
	 */
	public ReferenceCategory retrieveCategoryNameandDesc(ReferenceCategory refCatVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Only the id is read from the argument. The result is a new object, and the argument is
		// left unchanged.
		int CategoryId = refCatVo.getReferenceCategoryId();
		ReferenceCategory referenceCategory = new ReferenceCategory();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencecategorydao.selctcategorynamedescfromrefcategory"));
			pstm.setInt(1, CategoryId);
			rs = pstm.executeQuery();

			// Every row overwrites the same object, so the last row wins. When there is no row, an
			// object with unset fields is returned and no exception is raised. CREATED_DATE is
			// kept as a string.
			while (rs.next()) {
				referenceCategory.setReferenceCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				referenceCategory.setReferenceCategoryDesc(rs.getString("DESCRIPTION"));
				referenceCategory.setCreatedBy(rs.getString("CREATED_BY"));
				referenceCategory.setCreatedDate(rs.getString("CREATED_DATE"));
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveCategoryNameandDesc: ", expObj);
			throw new DaoException(
					"Exception occured in method : retrieveCategoryNameandDesc: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return referenceCategory;
	}

	/**
	 * Update the reference category name and description
	 * 
	 * @param refCategoryObj refers to the category which we want to update
	 * @return returns true if the category is updated
	 * @throws DaoException if a SQL error occurs
	 */
	public boolean updateReferenceCategory(ReferenceCategory refCategoryObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commDao = new CommonDao();
		// The modification timestamp comes from CommonDao before the connection is borrowed. It is
		// bound at position 4, alongside the new name, description and modifier.
		Timestamp timeStamp = commDao.getDateTime();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.updatereferencecategory"));
			pstm.setString(1, refCategoryObj.getReferenceCategoryName());
			pstm.setString(2, refCategoryObj.getReferenceCategoryDesc());
			pstm.setString(3, refCategoryObj.getModifiedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setInt(5, refCategoryObj.getReferenceCategoryId());

			int i = pstm.executeUpdate();

			// Returns true when at least one row was updated. It falls through to false when the
			// id matches nothing; SQL errors throw instead.
			if (i > 0) {
				return true;
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : updateReferenceCategory: ", expObj);
			throw new DaoException(
					"Exception occured in method : updateReferenceCategory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return false;
	}

	/**
	 * delete categories and subcategories
	 * 
	 * @param catObj
	 * @return success if folders are deleted
	 * @throws DaoException
	 */
	public RequestStatus deleteReferenceCategory(ReferenceCategory catObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus<>();

		try {

			con = ADSConnectionPool.getConnection();
			// The hierarchy query, read under the column DAO's key, takes the category id. Each
			// RDM_CATEGORY_ID it returns is queued as one delete in a single batch.
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.retrievecategoryheirarchy"));
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.deletereferencecategory"));
			pstm2.setInt(1, catObj.getReferenceCategoryId());
			rs = pstm2.executeQuery();
			while (rs.next()) {
				pstm.setInt(1, rs.getInt("RDM_CATEGORY_ID"));
				pstm.addBatch();
				// Parameters are cleared after each addBatch, so every queued delete carries only
				// the id bound for its own row.
				pstm.clearParameters();
			}

			// Success depends on how many deletes were queued, not on the update counts. For
			// example, three hierarchy rows give an array of length 3 and success. Zero rows give
			// an empty batch and false.
			int deletedCategories[] = pstm.executeBatch();

			if (deletedCategories.length > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
			}
		} catch (SQLException expObj) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : deleteReferenceCategory: ", expObj);
			throw new DaoException("Exception occured in method : deleteReferenceCategory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm2, con);
		}
		return reqStatus;
	}

	/**
	 * Replace the folder users of a category with the selected users
	 * 
	 * @param catObj
	 * @return request status
	 * @throws DaoException
	 */
	public RequestStatus insertFolderUsers(ReferenceCategory catObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		RequestStatus requestStatus = new RequestStatus<>();
		CommonDao commDao = new CommonDao();
		Timestamp timeStamp = commDao.getDateTime();
		int i[];

		try {
			con = ADSConnectionPool.getConnection();
			// Existing users are deleted before the new ones are inserted. Reversing the order
			// would make the delete remove the rows just inserted.
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.deletefolderusers"));
			pstm2.setInt(1, catObj.getReferenceCategoryId());
			pstm2.executeUpdate();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.insertfolderusers"));

			// Each selected user, cast to String, becomes one batched row. The row holds the
			// category id, the user, the creator, the modifier and the same timestamp twice.
			for (int j = 0; j < catObj.getSelectedUsersList().size(); j++) {
				pstm.setInt(1, catObj.getReferenceCategoryId());
				pstm.setString(2, (String) catObj.getSelectedUsersList().get(j));
				pstm.setString(3, catObj.getCreatedBy());
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, catObj.getModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.addBatch();
			}
			i = pstm.executeBatch();
			// With an empty selection list the batch is empty, and this method leaves the success
			// flag as the new RequestStatus had it.
			if (i.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : insertFolderUsers: ", expObj);
			throw new DaoException("Exception occured in method : insertFolderUsers: " + expObj.getMessage());
		} finally {
			// pstm2 is released on its own, then pstm with the connection.
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Retrive folder users
	 * 
	 * @param catObj
	 * @return category object
	 * @throws DaoException
	 */
	public ReferenceCategory retrieveFolderUsers(ReferenceCategory catObj) throws DaoException {
		List<String> usersList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.selectfolderusers"));
			pstm.setInt(1, catObj.getReferenceCategoryId());
			rs = pstm.executeQuery();

			while (rs.next()) {
				usersList.add(rs.getString("USER_ID"));
			}
			// The argument itself is changed and returned. Its selected-user list is replaced,
			// even by an empty list when no row matches.
			catObj.setSelectedUsersList(usersList);
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveFolderUsers: ", expObj);
			throw new DaoException("Exception occured in method : retrieveFolderUsers: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catObj;
	}

	/**
	 * 
	 * delete folder users of a category
	 * 
	 * @param referenceCategory
	 * @return request status with the number of deleted rows as id
	 * @throws DaoException
	 */
	public RequestStatus deleteFolderUsers(ReferenceCategory referenceCategory) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.deletefolderusers"));
			pstm.setInt(1, referenceCategory.getReferenceCategoryId());
			// The affected-row count becomes the status id, so 3 deleted rows give "3". Success is
			// set even when 0 rows were deleted. Any exception, not only SQLException, is wrapped
			// in DaoException.
			int i = pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
			requestStatus.setId(i + "");

		} catch (Exception exception) {
			logger.error("Exception Occured in deleteFolderUsers ", exception);
			throw new DaoException("Exception in method deleteFolderUsers " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

	/**
	 * Retrive folder tables users
	 * 
	 * @param catObj
	 * @return category object
	 * @throws DaoException
	 */
	public ReferenceCategory retrieveFolderTablesUsers(ReferenceCategory catObj) throws DaoException {
		// This works like retrieveFolderUsers but reads another query key. It overwrites the same
		// selected-user list on the argument.
		List<String> usersList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencecategorydao.selectfoldertablesusers"));
			pstm.setInt(1, catObj.getReferenceCategoryId());
			rs = pstm.executeQuery();

			while (rs.next()) {
				usersList.add(rs.getString("USER_ID"));
			}
			catObj.setSelectedUsersList(usersList);
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveFolderUsers: ", expObj);
			throw new DaoException("Exception occured in method : retrieveFolderUsers: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return catObj;
	}

	/**
	 * get the categories that are top-level parents of published tables
	 * 
	 * @return list of categories
	 * @throws DaoException if a SQL error occurs
	 */
	public List<ReferenceCategory> getPublishedTablesReferenceCategories() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm2 = null;
		ResultSet rs2 = null;
		List<ReferenceCategory> rdmCatList = new ArrayList<>();
		// Maps the first id in each ParentIds path to the first name in the matching ParentNames
		// path. Several tables under the same top-level category collapse into one key.
		Map<Integer, String> refmap = new HashMap<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.selectreferencecategoriesbypassivetable"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				// For example, ParentIds "5/9/14" and ParentNames "Finance/Rates/FX" store key 5
				// with value "Finance". The first id segment must parse as an integer.
				String name = rs.getString("ParentNames");
				String id = rs.getString("ParentIds");
				refmap.put(Integer.valueOf(id.split("/")[0]), name.split("/")[0]);
			}
			// The full category query runs only when at least one published-table row was found.
			// Otherwise the empty list is returned.
			if (refmap.size() > 0) {
				pstm2 = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencecategorydao.selectreferencecategories"));
				rs2 = pstm2.executeQuery();
				while (rs2.next()) {
					ReferenceCategory referenceCategoryObj = new ReferenceCategory();
					int rId = rs2.getInt("RDM_CATEGORY_ID");
					// A category is kept only when its id is a key in refmap. Its name comes from
					// the category query, not from the map value.
					String pName = refmap.get(rId);
					if (pName != null) {
						referenceCategoryObj.setReferenceCategoryName(rs2.getString("RDM_CATEGORY_NAME"));
						referenceCategoryObj.setReferenceCategoryId(rId);
						rdmCatList.add(referenceCategoryObj);
					}
				}
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : getPublishedTablesReferenceCategories: ", sQLException);
			throw new DaoException("Exception occured in method : getPublishedTablesReferenceCategories: "
					+ sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs2, pstm2);
		}
		return rdmCatList;
	}

	/**
	 * Walks the category hierarchy along the leading path segments, then looks up
	 * the table id under the last category using the last two segments.
	 */
	public String getReferenceDatasetId(String path) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String tabId = null;
		try {
			// For example, "A/B/X/Y" splits into four segments. A and B are resolved as nested
			// categories, and X and Y are bound to the final table lookup.
			String[] splitValue = path.split("/");
			// The walk starts from parent id "0", and each resolved category becomes the parent
			// for the next segment.
			String parentId = "0";
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < splitValue.length - 2; i++) {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.getReferenceDatasetId"));
				pstm.setString(1, parentId);
				pstm.setString(2, splitValue[i]);
				rs = pstm.executeQuery();
				// When several rows match, the last one wins. When none matches, parentId is
				// unchanged, so the next segment is searched under the previous parent.
				while (rs.next()) {
					parentId = rs.getString("RDM_CATEGORY_ID");
				}
				// Each iteration's result set and statement are released before the next statement
				// is prepared, so only one is open at a time.
				ADSConnectionPool.release(rs, pstm);
			}
			// When no category was resolved, the id is still "0" and the result stays null. This
			// also applies to any path with fewer than three segments, where the loop does not
			// run.
			if (parentId != null && !parentId.equals("0")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.getReferenceDatasetIdMaxVersion"));
				pstm.setString(1, parentId);
				// The second-to-last and last path segments are bound at positions 2 and 3, under
				// the resolved category id.
				pstm.setString(2, splitValue[splitValue.length - 2]);
				pstm.setString(3, splitValue[splitValue.length - 1]);
				rs = pstm.executeQuery();
				// Only the first row's RDM_REF_TABLE_ID is taken.
				if (rs.next()) {
					tabId = rs.getString("RDM_REF_TABLE_ID");
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getReferenceDatasetId: ", e);
			throw new DaoException("Exception occured in method : getReferenceDatasetId: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabId;
	}

	public String getHierarchyPathByTableId(String tableId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Stays empty when no row matches the table id.
		String path = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl.gethierarchypathbytableid"));
			pstm.setString(1, tableId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				path = rs.getString("OBJECTIDS");
				if (path != null && !path.isEmpty()) {
					// Only one leading slash is removed, so "/12/34" becomes "12/34".
					if (String.valueOf(path.charAt(0)).equals("/")) {
						path = path.replaceFirst("/", "");
					}
				}
				// Status and parent id are appended with "~" separators. For example, OBJECTIDS
				// "/12/34", STATUS "P" and parent_ID "7" give "12/34~P~7".
				path = path + "~" + rs.getString("STATUS")+"~"+rs.getString("parent_ID");
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getHierarchyPathByTableId: ", e);
			throw new DaoException("Exception occured in method : getHierarchyPathByTableId: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return path;
	}

}
