/*
 * Reads and writes code-map categories, the users assigned to them, and the archived ("Passive")
 * code maps filed under them, using plain JDBC. Each method takes a pooled connection, loads its
 * SQL text by key from QueryReader, binds parameters, copies rows into value objects and releases
 * everything in a finally block. The userDetails field set by the constructor is shared state:
 * insertCategory and retrieveCategories read it for the master-permission check and the user id.
 * The batch methods addCategories and updateCategories can run on a caller's connection, and
 * getCategoryId looks up the ids those batches do not return.
 */
package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.users.permissions.AppSecurity;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeMappingCategoryDAO {

	private static final Logger logger = LogManager.getLogger(CodeMappingCategoryDAO.class);
	/**
	 * Current user; read only by insertCategory and retrieveCategories. It stays null when the
	 * no-arg constructor is used, and retrieveCategories calls getUserId on it without a check.
	 */
	private UserDetails userDetails = null;

	public CodeMappingCategoryDAO(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	public CodeMappingCategoryDAO() {

	}

	/**
	 * Creates one category and reports its generated id. The steps are: license check, insert,
	 * then a re-select by name and parent id to read CSM_MAP_CAT_ID. The id is written both into
	 * the RequestStatus (as a string) and back into the passed category, so the caller's object is
	 * changed. For a non-master user with parent id 0, the creator is also assigned to the new
	 * category.
	 */
	public RequestStatus insertCategory(final CodeMappingCategory category) throws DaoException {
		final RequestStatus reqStatus = new RequestStatus<>();
		// The license check runs before any connection is taken. A refusal comes back as status
		// 500 with a message, not as an exception.
		if (!ApplicationUtil.canCreateCSMCodeMapCategory()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null, pstm2 = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		// One timestamp is used for both the created and the modified columns, so a new row starts
		// with the two equal.
		final Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.insertnewmapcategory"));
			// Inserted Value Select query
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.selectinsertednewmapcategory"));
			pstm.setString(1, category.getCategoryName());
			pstm.setString(2, category.getDescription());
			pstm.setString(3, category.getCreatedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, category.getCreatedBy());
			pstm.setTimestamp(6, timeStamp);
			pstm.setInt(7, category.getParentCategoryId());
			final int i = pstm.executeUpdate();
			// A positive count means the row went in. The id is then found by name plus parent id,
			// which relies on that pair matching only the new row.
			if (i > 0) {
				pstm2.setString(1, category.getCategoryName());
				pstm2.setInt(2, category.getParentCategoryId());
				rs = pstm2.executeQuery();
				// If the re-select finds nothing, this method sets neither the success flag nor
				// the id.
				if (rs.next()) {
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(rs.getString("CSM_MAP_CAT_ID"));
					category.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				}
				// Master users skip assignment and keep the success from the re-select. For others
				// with parent id 0, the helper's result replaces it, so a failed user assignment
				// reports the whole create as failed even though the category row exists.
				if(!AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if(category.getParentCategoryId() == 0) {
						CodeMappingCategoryHelper helperObj = new CodeMappingCategoryHelper();
						category.setAllUsers(userDetails.getUserId());
						boolean flag = helperObj.addUsersToCodemapCategory(category);
						reqStatus.setRequestSuccess(flag);
					}

				}
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				// Zero rows inserted is treated as failure and reaches the caller as a
				// DaoException.
				throw new DaoException("Exception occured in during insert code map Category: ");
			}
		} catch (final SQLException sQLException) {
			// A duplicate is detected from the exception text, either the JDBC class name or the
			// driver message. It returns a status with id "ConstraintViolation" instead of
			// throwing, so callers can tell a name clash from other SQL errors.
			if (sQLException.toString().contains("SQLIntegrityConstraintViolationException")
					|| sQLException.toString().contains("Violation of UNIQUE KEY constraint")) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setId("ConstraintViolation");
				return reqStatus;
			}
			logger.error("Exception occured in method : insertCategory: ", sQLException);
			throw new DaoException("Exception occured in method : insertCategory: " + sQLException.getMessage());
		} finally {
			// pstm2 and its result set are released first, then pstm together with the shared
			// connection, so the connection is returned only after both statements.
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	// retrieve the main code map categories(ids,names) visible to the current user.
	public List<CodeMappingCategory> retrieveCategories() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final List<CodeMappingCategory> categoryList = new ArrayList<>();
		CodeMappingCategory categoryObj = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatidnamewhrpcid"));
			int pos = 0;
			// pos is pre-incremented, so the permission flag ("1" for master, "0" otherwise) binds
			// to parameter 1 and the user id to parameter 2. The query itself decides what each
			// flag makes visible.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master",userDetails) ? "1"	: "0");
			pstm.setString(++pos, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Only name and id are filled in; description and audit fields stay unset.
				categoryObj = new CodeMappingCategory();
				categoryObj.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				categoryObj.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				categoryList.add(categoryObj);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveCategories: ", sQLException);
			throw new DaoException("Exception occured in method : retrieveCategories: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryList;
	}

	// retrieving the subcategories (ids,names) of the given category.
	public List<CodeMappingCategory> retrieveSubCategories(final CodeMappingCategory category)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final List<CodeMappingCategory> categoryList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getsubcategorieswhrpcid"));
			pstm.setInt(1, category.getCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				final CodeMappingCategory referenceCategoryObj = new CodeMappingCategory();
				referenceCategoryObj.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				referenceCategoryObj.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				categoryList.add(referenceCategoryObj);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveSubCategories: ", sQLException);
			throw new DaoException("Exception occured in method : retrieveSubCategories: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryList;
	}

	/**
	 * Overwrites name, description and modifier for one id, with a fresh timestamp. Creator fields
	 * are not touched. An id that matches no row gives requestSuccess false, not an exception.
	 */
	public RequestStatus updateCodemapCategory(final CodeMappingCategory categoryObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		final Timestamp timeStamp = commonDao.getDateTime();
		final RequestStatus upRequestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.updatecatwhrcid"));
			pstm.setString(1, categoryObj.getCategoryName());
			pstm.setString(2, categoryObj.getDescription());
			pstm.setString(3, categoryObj.getModifiedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setInt(5, categoryObj.getCategoryId());
			final int i = pstm.executeUpdate();
			if (i > 0) {
				upRequestStatus.setRequestSuccess(true);
			} else {
				upRequestStatus.setRequestSuccess(false);
			}

		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : updateCategory: ", expObj);
			throw new DaoException("Exception occured in method : updateCategory: " + expObj.getMessage());
		} finally {
			// Statement and connection are released by two separate calls here rather than the
			// combined form used elsewhere.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return upRequestStatus;
	}

	/**
	 * Deletes by category id. Success means at least one row was removed, so deleting an unknown
	 * id returns false without throwing.
	 */
	public RequestStatus deleteCodemapCategory(final CodeMappingCategory catObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		final RequestStatus reqStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.dltcatwhrcid"));
			pstm.setInt(1, catObj.getCategoryId());
			final int i = pstm.executeUpdate();
			if (i > 0) {
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
			}

		} catch (final SQLException expObj) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : deleteCategory: ", expObj);
			throw new DaoException("Exception occured in method : deleteCategory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Returns the names of the given category's children in lowercase. Any name check against this
	 * list must lowercase the candidate too; for example, "Lab Codes" only matches once it is
	 * turned into "lab codes".
	 */
	public List<String> retrieveAllCategoryNames(final CodeMappingCategory category)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final List<String> categoryNamesList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamewhrpcid"));
			pstm.setInt(1, category.getCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				categoryNamesList.add(rs.getString("CSM_MAP_CAT_NAME").toLowerCase());
			}
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : retrieveAllCategoryNames: ", expObj);
			throw new DaoException("Exception occured in method : retrieveAllCategoryNames: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return categoryNamesList;
	}

	/**
	 * Only the id of catVo is used. If several rows come back, the last one's values win. If none
	 * match, the returned object is the newly constructed one with nothing copied from the
	 * database. The dates are kept as strings.
	 */
	public CodeMappingCategory retrieveCodemapCategoryNameandDesc(CodeMappingCategory catVo)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int CategoryId = catVo.getCategoryId();
		final CodeMappingCategory category = new CodeMappingCategory();

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamedescwhrcid"));

			pstm.setInt(1, CategoryId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				category.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));
				category.setDescription(rs.getString("CSM_MAP_CAT_DESC"));
				category.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				category.setParentCategoryId(rs.getInt("CSM_MAP_PARENT_CAT_ID"));
				category.setCreatedBy(rs.getString("CREATED_BY"));
				category.setCreatedDate(rs.getString("CREATED_DATE"));
				category.setModifiedBy(rs.getString("MODIFIED_BY"));
				category.setModifiedDate(rs.getString("MODIFIED_DATE"));

			}

		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : retrieveCodemapCategoryNameandDesc: ", expObj);
			throw new DaoException("Exception occured in method : retrieveCodemapCategoryNameandDesc: "+ expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return category;
	}

	/**
	 * Returns the "Passive" versions of the named map inside the given category, one CodesetMapVO
	 * per version row. The raw List holds CodesetMapVO elements.
	 */
	public List getArchiveCodesetMaps(CodesetMapVO mappingVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String status = "Passive";
		List<CodesetMapVO> mapList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltarchivecodemaps");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getMapName());
			pstm.setInt(2, mappingVo.getCategoryId());
			pstm.setString(3, status);
			rs = pstm.executeQuery();
			while (rs.next()) {
				final CodesetMapVO mapVo = new CodesetMapVO();
				mapVo.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				// getInt returns 0 for SQL NULL, so a missing id becomes the string "0". For
				// example, an id of 17 becomes "17".
				mapVo.setMapId(rs.getInt("CSM_MAP_ID")+"");
				mapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVo.setDescription(rs.getString("CSM_MAP_DESC"));
				mapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVo.setVersionLabel(rs.getString("CSM_MAP_VERSION_LABLE"));
				mapVo.setChangedDesc(rs.getString("CSM_MAP_CHANGED_DESC"));
				mapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				mapVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
				mapVo.setCreateBy(rs.getString("CREATED_BY"));
				mapVo.setCreatedDate(rs.getString("DATE_CREATED"));
				mapVo.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				mapVo.setLastModifiedDate(rs.getString("DATE_LAST_MODIFIED"));
				mapList.add(mapVo);
			}

		} catch (final SQLException sqlException) {
			logger.error("Exception occured during getting archived mappings ", sqlException);
			// Only the log keeps the SQL cause; the thrown DaoException carries a fixed message.
			throw new DaoException("Exception occured in getArchiveCodesetMaps method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}

	/**
	 * Same as getArchiveCodesetMaps, but there is no category filter, so only map name and status
	 * select the rows. Fewer fields are copied: no category id, description, publish flag or audit
	 * data.
	 */
	public List getOrphanArchiveCodesetMaps(CodesetMapVO mappingVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String status = "Passive";
		List<CodesetMapVO> mapList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltorphanarchivemaps");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getMapName());
			pstm.setString(2, status);
			rs = pstm.executeQuery();
			while (rs.next()) {
				final CodesetMapVO mapVo = new CodesetMapVO();
				mapVo.setMapId(rs.getInt("CSM_MAP_ID")+"");
				mapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVo.setVersionLabel(rs.getString("CSM_MAP_VERSION_LABLE"));
				mapVo.setChangedDesc(rs.getString("CSM_MAP_CHANGED_DESC"));
				mapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				mapList.add(mapVo);
			}

		} catch (final SQLException sqlException) {
			logger.error("Exception occured during getting archived mappings ", sqlException);
			throw new DaoException("Exception occured in getArchiveCodesetMaps method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}

	/**
	 * Binds the category id first and the map name second, so every row the query matches by that
	 * name is moved to the category. The update count is ignored, so zero rows is not reported.
	 */
	public void updateMovedOrphanMapByCategoryId(CodesetMapVO mapVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.updateorphancodemapbycat"));
			pstm.setInt(1, mapVo.getCategoryId());
			pstm.setString(2, mapVo.getMapName());
			pstm.executeUpdate();
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : updateMovedOrphanMapByCategory: ", expObj);
			throw new DaoException("Exception occured in method : updateMovedOrphanMapByCategory: "+ expObj.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/**
	 * Checks whether the target category already holds an "Active" map with the copied map's name.
	 * If one is found, success is false and its CSM_MAP_ID is returned as the id; otherwise
	 * success is true.
	 */
	public RequestStatus canCopyCodemap(CodesetMapVO pasteMap, CodesetMapVO copiedMap) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltcsmmapdtlswhrcidmname"));
			pstm.setInt(1, pasteMap.getCategoryId());
			pstm.setString(2, copiedMap.getMapName());
			pstm.setString(3, "Active");
			rs = pstm.executeQuery();
			if (rs.next()) {
				requestStatus.setId(rs.getString("CSM_MAP_ID"));
				requestStatus.setRequestSuccess(false);
			} else
				requestStatus.setRequestSuccess(true);

		} catch (final SQLException expObj) {
			// The SQLException is only logged. The status then comes back without success having
			// been set by this method, and the caller gets no exception.
			logger.error("Exception occured in method : canCopyCodemap: ", expObj);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the USER_ID values assigned to the category, or an empty list.
	 */
	public List<String> retrieveCodemapCategoryAssignedUsers(final int catId) throws DaoException {
		final List<String> usersList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltcodemapasusers"));
			pstm.setInt(1, catId);
			rs = pstm.executeQuery();

			while (rs.next()) {

				usersList.add(rs.getString("USER_ID"));
			}

		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : retrieveTableAssignedUsers: ", expObj);
			throw new DaoException("Exception occured in method : retrieveTableAssignedUsers: "+ expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return usersList;
	}

	/**
	 * Replaces the whole assignment set. All existing users of the category are deleted first,
	 * then each entry of the selected-users list is batch-inserted with the same timestamp. The
	 * call is therefore not additive: a user missing from the list loses access.
	 */
	public boolean addUsersToCodemapCategory(CodeMappingCategory usersObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null, pstm2 = null;
		boolean flag = false;
		CommonDao commonDao = new CommonDao();
		final Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.deleteprevioususerstocodemapcat"));
			pstm2.setInt(1, usersObj.getCategoryId());
			pstm2.execute();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.insertusrtocsmcodemapcatusr"));
			// getSelectedUsersList is read again on each pass and each element is cast to String,
			// so the list must hold only strings.
			for (int i = 0; i < usersObj.getSelectedUsersList().size(); i++) {
				pstm.setInt(1, usersObj.getCategoryId());
				pstm.setString(2, (String) usersObj.getSelectedUsersList().get(i));
				pstm.setString(3, usersObj.getCreatedBy());
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, usersObj.getModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.addBatch();
			}
			// The flag means the batch produced any update counts. An empty selection adds no
			// commands, so executeBatch returns a zero-length array and the result is false even
			// though the delete already ran.
			final int[] i = pstm.executeBatch();
			if (i.length > 0)
				flag = true;
			else
				flag = false;
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : insertUsersToTable: ", expObj);
			throw new DaoException("Exception occured in method : insertUsersToTable: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;

	}

	// Getting MAP ID Using Map Name, Version and Category ID
	public String getCodeMapIdByNameIdVersion(String categoryId, String mapName, String version) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String mapId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltmapidbynamecidandversion"));
			pstm.setString(1, mapName);
			pstm.setString(2, version);
			pstm.setString(3, categoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapId = rs.getString("CSM_MAP_ID");
			}
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : getCodeMapIdByNameIdVersion: ", expObj);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapId;
	}

	// Getting MAP ID & Version Using Map Name and Category ID
	public String getMaxPublishedCodeMapIdVersionByNameId(String categoryId, String mapName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String mapIdVersion = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.sltmapidversionbynameidversionandpubflag"));
			pstm.setString(1, mapName);
			pstm.setString(2, categoryId);
			pstm.setString(3, mapName);
			pstm.setString(4, categoryId);
			rs = pstm.executeQuery();
			String mapId, version;
			while (rs.next()) {
				mapId = rs.getString("CSM_MAP_ID");
				version = rs.getString("CSM_MAP_VERSION");
				mapIdVersion = mapId + ":" + version;
			}
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : getMaxPublishedCodeMapIdVersionByNameId: ", expObj);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapIdVersion;
	}
	
	/**
	 * Runs the same delete query as the first step of addUsersToCodemapCategory, but binds the id
	 * as a string. It returns true whenever the statement runs, even if no assignments existed.
	 */
	public boolean retractUsersFromCodeMapCategory(String categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.deleteprevioususerstocodemapcat"));
			pstm.setString(1, categoryId);
			pstm.executeUpdate();
			flag = true;
		} catch (final SQLException expObj) {
			logger.error("Exception occured in method : retractUsersFromCodeMapCategory: ", expObj);
			throw new DaoException("Exception occured in method : retractUsersFromCodeMapCategory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Batch-inserts categories with the same SQL as insertCategory, after the same license check.
	 * Generated ids are not read back; getCategoryId can look them up by parent id and name.
	 */
	public RequestStatus addCategories(final List<Category> categories, Connection con, boolean useConnection) {

		final RequestStatus reqStatus = new RequestStatus<>();
		if (!ApplicationUtil.canCreateCSMCodeMapCategory()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		PreparedStatement pstm = null;
		try {

			// The method uses the caller's connection only when asked and given a non-null one.
			// Otherwise it borrows from the pool and forces useConnection to false, so the finally
			// block releases only a connection this method took.
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.insertnewmapcategory"));
			for (Category category : categories) {
				CommonDao commonDao = new CommonDao();
				// A new timestamp is taken for each category, so rows in one batch can differ
				// slightly in time.
				final Timestamp timeStamp = commonDao.getDateTime();
				// Every Category must carry an AuditHistory: creator comes from createdBy and
				// modifier from lastModifiedBy.
				AuditHistory auditHistory = category.getAuditHistory();
				pstm.setString(1, category.getName());
				pstm.setString(2, category.getDescription());
				pstm.setString(3, auditHistory.getCreatedBy());
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, auditHistory.getLastModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setInt(7, category.getParentId());
				pstm.addBatch();
			}
			// An empty list skips executeBatch, so success is never set true. A failed batch is
			// reported in the status rather than thrown.
			if (categories.size() > 0) {
				pstm.executeBatch();
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return reqStatus;
	}
	
	/**
	 * Batch counterpart of updateCodemapCategory, with the same connection-ownership rule as
	 * addCategories and no license check. Each row's id comes from Category.getId.
	 */
	public RequestStatus updateCategories(final List<Category> categories, Connection con, boolean useConnection) {
		final RequestStatus reqStatus = new RequestStatus<>();
		PreparedStatement pstm = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.updatecatwhrcid"));
			for (Category categoryDetails : categories) {
				CommonDao commonDao = new CommonDao();
				final Timestamp timeStamp = commonDao.getDateTime();
				String lastmodifiedBY = categoryDetails.getAuditHistory().getLastModifiedBy();
				pstm.setString(1, categoryDetails.getName());
				pstm.setString(2, categoryDetails.getDescription());
				pstm.setString(3, lastmodifiedBY);
				pstm.setTimestamp(4, timeStamp);
				pstm.setInt(5, categoryDetails.getId());
				pstm.addBatch();
			}
			if (categories.size() > 0) {
				pstm.executeBatch();
				reqStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return reqStatus;
	}
	
	/**
	 * Uses the same select as insertCategory's re-select, binding name then parent id. It returns
	 * 0 when no row matches and also after a logged SQLException, so 0 cannot tell the two cases
	 * apart.
	 */
	public int getCategoryId(int parentCategoryId, String categoryName) {
		Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int categoryId = 0;
        try {
            con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.selectinsertednewmapcategory"));
			pstm.setString(1, categoryName);
			pstm.setInt(2, parentCategoryId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				categoryId = rs.getInt("CSM_MAP_CAT_ID");
			}
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getting Category Id", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return categoryId;
	}
	
	/**
	 * Deletes many ids in one statement by writing them into the SQL text instead of binding them.
	 * Success is set only when at least one row is removed; otherwise it stays unset. An
	 * SQLException is returned as status -100, not thrown.
	 */
	public RequestStatus deleteCategories(final List<Integer> categoryIds) {
		final RequestStatus reqStatus = new RequestStatus<>();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.dltcatwhrcids");
            StringBuilder sb = new StringBuilder("");
            // Guava's partition splits the ids into consecutive chunks of at most 999, keeping
            // each IN list under the 1000-item limit some databases impose. For example, 1500 ids
            // give chunks of 999 and 501.
            List<List<Integer>> categoryIdsList = Lists.partition(categoryIds, 999);
            int i = 0;
            for (List<Integer> categoryIds1 : categoryIdsList) {
				if (i == 0) {
                    // List.toString gives "[4, 7, 9]", and stripping the brackets leaves "4, 7,
                    // 9". The first chunk fills the existing parentheses, and each later chunk
                    // adds " OR CSM_MAP_CAT_ID IN (...)".
                    sb.append(" (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
                } else {
					sb.append(" OR CSM_MAP_CAT_ID IN (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
                }
                ++i;
            }
			// The literal "(%CSM_MAP_CAT_IDS%)" in the loaded query, parentheses included, is
			// swapped for the built clause, so the query text must contain that exact marker.
			query = query.replace("(%CSM_MAP_CAT_IDS%)", sb.toString());
			pstm = con.prepareStatement(query);
			int executeUpdateResult = pstm.executeUpdate();
			if (executeUpdateResult > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Categories deleted successfully");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during deleting a Category", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Loads full category rows, including audit timestamps, for a list of ids. It builds the IN
	 * clause the same way as deleteCategories.
	 */
	public List<Category> getCategories(List<Integer> categoryIds){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<Category> categories = new ArrayList<Category>();
        try {
            con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codemappingcategorydao.getcatnamedescwhrcids");
            StringBuilder sb = new StringBuilder("");
            List<List<Integer>> categoryIdsList = Lists.partition(categoryIds, 999);
            int i = 0;
            for (List<Integer> categoryIds1 : categoryIdsList) {
				if (i == 0) {
					sb.append(" (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
                } else {
					sb.append(" OR CSM_MAP_CAT_ID IN (").append(categoryIds1.toString().replace("[", "").replace("]", "")).append(")");
                }
                i++;
            }
			query = query.replace("(%CSM_MAP_CAT_IDS%)", sb.toString());
            pstm = con.prepareStatement(query);
            rs = pstm.executeQuery();
            while (rs.next()) {
                Category category = new Category();
                category.setId(rs.getInt("CSM_MAP_CAT_ID"));
                category.setParentId(rs.getInt("CSM_MAP_PARENT_CAT_ID"));
                category.setName(rs.getString("CSM_MAP_CAT_NAME"));
                category.setDescription(rs.getString("CSM_MAP_CAT_DESC"));
                AuditHistory auditHistory = new AuditHistory();
                auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
                auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
                auditHistory.setLastModifiedBy(rs.getString("MODIFIED_BY"));
                auditHistory.setLastModifiedDate(rs.getTimestamp("MODIFIED_DATE"));
                category.setAuditHistory(auditHistory);
                categories.add(category);
            }
        } catch (SQLException sqlException) {
			// An SQLException is only logged, so the caller can get an empty or partly filled list
			// with no sign of the failure.
			logger.error("Exception Occured during Getting Categories By Parent CatId", sqlException);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return categories;
    }

}
