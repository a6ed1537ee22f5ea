package com.brivonix.codesetmanager.dao;
import com.ads.forms.CodesetManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetDao {

	private static final Logger logger = LogManager.getLogger(CodesetDao.class);

	/**
	 * Read by the permission check and the user-id parameter in the two filtered queries. No code
	 * shown here assigns it, so those queries throw NullPointerException if it is still null.
	 */
	private UserDetails userDetails;

	/**
	 * To insert publish history details into database, one record per
	 * associated environment.
	 * 
	 * @param formObj Form object
	 * @throws DaoException Database Exception
	 * @return instance to represent results of the operation.
	 */
	public RequestStatus insertCodesetPublishHistory(CodesetManagerForm formObj, String publishedVer, UserDetails userDetails) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;

		CommonDao commonDao = new CommonDao();
		// One timestamp is taken once and reused for every created, modified and publish column,
		// so all history rows of one publish share the same time.
		Timestamp timeStamp = commonDao.getDateTime();

		// The version details are written on their own before the connection below is opened. If a
		// later step fails, that write is not rolled back here.
		RequestStatus reqStatus = this.insertCodesetVersionDetails(formObj, userDetails);

		if (reqStatus.isRequestSuccess()) {

			try {
				con = ADSConnectionPool.getConnection();

				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetpublishflag"));
				pstm2.setString(1, formObj.getCodesetId());
				int i = pstm2.executeUpdate();
				if (i > 0) {

					String envs = formObj.getAssociatedEnvironemts();

					// The form value must be a comma-separated list of integer environment ids. A
					// blank entry makes Integer.parseInt throw NumberFormatException, which is not
					// caught below. For example, "3, 7" yields ids 3 and 7 after trim.
					String[] emnvsList = envs.split(",");

					int j = 0;

					for (String envId : emnvsList) {

						// A new statement is prepared for each environment and released at the end
						// of each pass. Only pstm2 and the connection are released in finally, so
						// a SQLException in the middle of a pass leaves that pass's pstm to the
						// pool's handling of the connection.
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcsmcodesetpublishhistory"));
						pstm.setString(1, formObj.getCodesetId());
						// publishedVer must parse as a float, so a version such as "1.10" is
						// stored as 1.1. Because NumberFormatException is unchecked, it escapes
						// this method without being wrapped in a DaoException.
						pstm.setFloat(2, Float.parseFloat(publishedVer));
						pstm.setTimestamp(3, timeStamp);
						pstm.setString(4, formObj.getCreatedBy());
						pstm.setTimestamp(5, timeStamp);
						pstm.setTimestamp(6, timeStamp);
						pstm.setString(7, formObj.getCreatedBy());
						pstm.setTimestamp(8, timeStamp);
						pstm.setInt(9, Integer.parseInt(envId.trim()));
						pstm.setString(10, "N");
						pstm.setString(11, formObj.getCodesetName());
						pstm.setInt(12, Integer.parseInt(formObj.getCategoryId().trim()));
						j = pstm.executeUpdate();
						ADSConnectionPool.release(pstm);
					}

					// Only the row count of the last environment's insert is checked. An earlier
					// insert returning 0 is not seen here.
					if (j > 0) {
						reqStatus.setRequestSuccess(true);
					} else {
						reqStatus.setRequestSuccess(false);
					}
				}

			} catch (SQLException expObj) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception Occured in Method = insertCodesetPublishHistory", expObj);
				throw new DaoException("Exception Occured in Method = insertCodesetPublishHistory ");
			} finally {

				ADSConnectionPool.release(null, pstm2, con);
			}
		}

		// Reached on every path that returns normally, so the returned status always reports
		// success, even when the version insert failed, the publish-flag update touched no rows,
		// or the last history insert returned 0.
		reqStatus.setRequestSuccess(true);
		return reqStatus;

	}

	/**
	 * Returns every environment that can be published to, as id and name, in the order the query
	 * returns them. The list is empty when there are none.
	 */
	public List<CsmPublishEnvironments> retrivePublishedEnvironments() throws DaoException {

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		List<CsmPublishEnvironments> getallEnvList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();

			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallpublishEnvironmentsforpublishtree"));

			CsmPublishEnvironments envObj;
			while (rs.next()) {
				envObj = new CsmPublishEnvironments();
				envObj.setEnvironmentId(rs.getInt(1));
				envObj.setEnvironmentName(rs.getString(2));

				getallEnvList.add(envObj);

			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in Method retrivePublishedEnvironments ", sqlException);
			throw new DaoException("Exception Occured in retrivePublishedEnvironments method ");
		} finally {

			ADSConnectionPool.release(rs, stm, con);
		}

		return getallEnvList;

	}

	/**
	 * Lists the active published codesets for one environment that the current user may see,
	 * filtered through the permission flag and user id.
	 */
	public List<CodesetVo> retriveActivePublishedCodesetsByEnvId(int envId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<CodesetVo> getallcodesetsList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallactivepublishcodesetsbyenvid"));
			int pos = 0;

			pos++;
			// "1" or "0" tells the query whether the caller holds the master permission. The
			// parameter order is permission flag, user id, environment id, and it must match the
			// query text.
			pstm.setString(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pos++;
			pstm.setString(pos, userDetails.getUserId());
			pos++;
			pstm.setInt(pos, envId);

			rs = pstm.executeQuery();

			CodesetVo codesetObj;
			while (rs.next()) {

				codesetObj = new CodesetVo();
				codesetObj.setCodesetId(rs.getString("CSM_CODESET_ID"));
				codesetObj.setCodesetversion(rs.getString("CSM_CODESET_VERSION"));
				codesetObj.setCodesetName(rs.getString("CSM_CODESET_NAME"));
				codesetObj.setCategoryId(rs.getString("CSM_CODESET_CAT_ID"));

				getallcodesetsList.add(codesetObj);
			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in method retriveActivePublishedCodesetsByEnvId ", sqlException);
			throw new DaoException("Exception Occured in retriveActivePublishedCodesetsByEnvId method ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return getallcodesetsList;

	} 

	public List<CodesetVo> retrivePublishedArchieveCodesetsByEnvId(int envId, int catId, int codesetId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<CodesetVo> getallcodesetsList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallarchivedpublishcodesetsbyenvid"));
			pstm.setInt(1, envId);
			pstm.setInt(2, catId);
			// The codeset id is bound to two placeholders, so the query text must use it twice, in
			// this order after the environment and category ids.
			pstm.setInt(3, codesetId);
			pstm.setInt(4, codesetId);
			

			rs = pstm.executeQuery();
			CodesetVo codesetObj;
			while (rs.next()) {

				codesetObj = new CodesetVo();
				codesetObj.setCodesetId(rs.getString("CSM_CODESET_ID"));
				codesetObj.setCodesetversion(rs.getString("CSM_CODESET_VERSION"));
				codesetObj.setCodesetName(rs.getString("CSM_CODESET_NAME"));
				codesetObj.setCategoryId(rs.getString("CSM_CODESET_CAT_ID"));

				getallcodesetsList.add(codesetObj);
			}

		} catch (SQLException sqlException) {

			logger.error("Exception Occured in method retrivePublishedArchieveCodesetsByEnvId ", sqlException);
			throw new DaoException("Exception Occured in retrivePublishedArchieveCodesetsByEnvId method ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return getallcodesetsList;

	}


	public RequestStatus pasteCodeset(CodesetVo voObj, String codesetId, UserDetails userDetails) throws DaoException {
		// The description always comes from the stored source codeset and overwrites whatever the
		// caller put in voObj.
		CodesetVo tempCodeset = getCodeset(codesetId);
		voObj.setDescription(tempCodeset.getDescription());
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		// The new codeset row is created first. Its id from reqStatus.getId() becomes the owner of
		// every copied code value below.
		RequestStatus reqStatus = addCodeset(voObj, voObj.getCategoryId());
		if (reqStatus.isRequestSuccess()) {

			List<CodeVo> codeVoList = getAllCodesBycodesetId(codesetId);

			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcodevaluesforversion"));
				// Every copied code value is added to one batch, so an empty source list runs an
				// empty batch.
				for (int j = 0; j < codeVoList.size(); j++) {
					CodeVo tempCodevo = codeVoList.get(j);
					pstm.setString(1, tempCodevo.getCodeName());
					pstm.setString(2, tempCodevo.getCodeStndValue());
					pstm.setString(3, tempCodevo.getDescription());
					pstm.setString(4, tempCodevo.getCreatedBy());
					pstm.setTimestamp(5, commonDao.getFormattedTimeStamp(tempCodevo.getCreatedDate()));
					pstm.setString(6, tempCodevo.getLastModifiedBy());
					pstm.setTimestamp(7, commonDao.getFormattedTimeStamp(tempCodevo.getLastModifiedDate()));
					pstm.setString(8, reqStatus.getId());
					pstm.setString(9, tempCodevo.getSystemEnvName());
					pstm.setString(10, tempCodevo.getActiveFlag());
					pstm.setString(11, tempCodevo.getDeleteFlag());
					pstm.setString(12, tempCodevo.getSystemId());
					pstm.setString(13, tempCodevo.getSystemName());
					pstm.setTimestamp(14, commonDao.getFormattedTimeStamp(tempCodevo.getStartDate()));
					pstm.setTimestamp(15, commonDao.getFormattedTimeStamp(tempCodevo.getEndDate()));
					pstm.setString(16, tempCodevo.getUserDefinedField1());
					pstm.setString(17, tempCodevo.getUserDefinedField2());
					pstm.setString(18, tempCodevo.getUserDefinedField3());
					pstm.setString(19, tempCodevo.getUserDefinedField4());
					pstm.setString(20, tempCodevo.getUserDefinedField5());
					pstm.setString(21, tempCodevo.getUserDefinedField6());
					pstm.setString(22, tempCodevo.getUserDefinedField7());
					pstm.setString(23, tempCodevo.getUserDefinedField8());
					pstm.setString(24, tempCodevo.getUserDefinedField9());
					pstm.setString(25, tempCodevo.getUserDefinedField10());
					pstm.addBatch();
				}
				pstm.executeBatch();
				// Key values are copied only after the batch insert has run, because they belong
				// to the newly inserted code values.
				insertKeyValuesToNewCodeValues(reqStatus.getId(), codeVoList, userDetails);

			} catch (SQLException expObj) {
				logger.error("Exception Occured during pasteCodeset ", expObj);
				throw new DaoException("Exception Occured in pasteCodeset() method ");
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}

		} else
			reqStatus.setRequestSuccess(false);
		return reqStatus;
	}

	/**
	 * Returns the active codesets in one category with their version and publish flag. The numeric
	 * id is converted to a string for the value object.
	 */
	public List<CodesetVo> getAllActiveCodesetsByCategory(int catId) throws DaoException {

		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		List<CodesetVo> getallList = new ArrayList<>();
		int codesetId = 0;
		String codesetName = null;
		String codesetDesc = null;
		try {

			con = ADSConnectionPool.getConnection();
			stm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltallactivecodesetbycatid"));
			stm.setInt(1, catId);
			rs = stm.executeQuery();
			CodesetVo codesetVo;

			while (rs.next()) {
				codesetId = rs.getInt("CODESET_ID");
				codesetName = rs.getString("CODESET_NAME");
				codesetDesc = rs.getString("CODESET_DESC");
				String codesetVersion = rs.getString("CODESET_VERSION");
				codesetVo = new CodesetVo();
				codesetVo.setCodesetId(codesetId + "");
				codesetVo.setCodesetName(codesetName);
				codesetVo.setDescription(codesetDesc);
				codesetVo.setCodesetversion(codesetVersion);
				codesetVo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				getallList.add(codesetVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAllActiveCodesetsByCategory ", sqlException);
			throw new DaoException("Exception Occured in getAllActiveCodesetsByCategory method ");
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return getallList;
	}

	/*
	 * Creating - Copied Version Code Set - Insert New Version Details
	 * 
	 * - Target - Unmatched Rows - Delete from Code Value Table
	 * 
	 * - Target - Matched Rows - Update from Source
	 * 
	 * - Source - New Rows - Insert into Code Value Table
	 * 
	 */
	public RequestStatus pasteCodesetandCreateVersion(CodesetManagerForm formObj, String copiedCodesetId, UserDetails userDetails)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;

		String tgtActiveCodesetId = formObj.getCodesetId();
		int result;
		// The new version row is inserted first. The three statements below then reconcile the
		// target's code values with the copied codeset.
		RequestStatus reqStatus = this.insertCodesetVersionDetails(formObj, userDetails); // Insert For New - Version

		if (reqStatus.isRequestSuccess()) {

			try {
				result = 0;

				con = ADSConnectionPool.getConnection();

				// The order is delete, then update, then insert. Deleting unmatched rows first
				// stops them from being updated, and inserting last keeps new rows out of the
				// update.
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.dltoldunmatchedrowscodevalue"));

				pstm2.setString(1, copiedCodesetId);
				pstm2.setString(2, tgtActiveCodesetId);
				pstm2.setString(3, tgtActiveCodesetId);

				// The row counts are overwritten by each statement and never checked, so zero
				// affected rows is not treated as a failure.
				result = pstm2.executeUpdate();

				pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatematchedrowscodevalue"));

				pstm3.setString(1, copiedCodesetId);
				pstm3.setString(2, tgtActiveCodesetId);
				pstm3.setString(3, tgtActiveCodesetId);

				result = pstm3.executeUpdate();

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertnewrowsintocodevalue"));

				pstm.setString(1, tgtActiveCodesetId);
				pstm.setString(2, tgtActiveCodesetId);
				pstm.setString(3, copiedCodesetId);

				result = pstm.executeUpdate();

			} catch (SQLException expObj) {
				reqStatus.setRequestSuccess(false);
				logger.error("Exception Occured during pasteCodesetandCreateVersion ", expObj);
				throw new DaoException("Exception Occured in pasteCodesetandCreateVersion() method ");
			} finally {
				// The three statements share one connection. Each is released on its own before
				// the connection is returned.
				ADSConnectionPool.release(pstm2);
				ADSConnectionPool.release(pstm3);
				ADSConnectionPool.release(null, pstm, con);
			}

		}

		else {

			reqStatus.setRequestSuccess(false);

		}

		return reqStatus;
	}

	public List<CodesetVo> codesetSearchResults(CodesetVo codesetVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetVo> searchResultList = new ArrayList<>();
		CodesetVo codesetVO = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.sltcodesetbyparentid"));
			int pos = 0;

			pos++;
			// The parameter order is permission flag, user id, then the same search string three
			// times, one for each placeholder in the query text.
			pstm.setString(pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pos++;
			pstm.setString(pos, userDetails.getUserId());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());
			pos++;
			pstm.setString(pos, codesetVo.getSearchString());

			// Asks the driver to pull up to 1000 rows per round trip, because search results can
			// be large.
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
			while (rs.next()) {
				codesetVO = new CodesetVo();
				codesetVO.setCategoryId(rs.getString("CATEGORY_ID"));
				codesetVO.setCodesetId(rs.getString("CODESET_ID"));
				codesetVO.setParentCategoryId(rs.getString("PARENT_CATEGORY_ID"));
				// The first character of the category name is dropped. A null or empty name throws
				// before any row is added.
				codesetVO.setCategoryName(rs.getString("CATEGORY_NAME").substring(1));
				codesetVO.setCodesetName(rs.getString("CODESET_NAME"));
				codesetVO.setCodesetversion(rs.getString("CODESET_VERSION"));
				codesetVO.setDescription(rs.getString("CODESET_DESC"));
				codesetVO.setCreateBy(rs.getString("CREATED_BY"));
				codesetVO.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codesetVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codesetVO.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));

				searchResultList.add(codesetVO);

			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in category Search Results ", expObj);
			throw new DaoException("Exception in method category Search Results " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return searchResultList;
	}

	public boolean updateCodesetLock(CodesetVo voObj) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		// Any value other than "true", ignoring case, counts as unlocked. A null status throws
		// NullPointerException.
		String lockStatus = voObj.getCodesetLockStatus().equalsIgnoreCase("true") ? "Y" : "N";
		// Unlocking stores an empty string for the lock holder rather than keeping the previous
		// name.
		String lockBy = lockStatus.equalsIgnoreCase("Y") ? voObj.getCodesetLockedBy() : "";
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.updatecodesetsetlockstatus"));
			pstm.setString(1, lockStatus);
			pstm.setString(2, lockBy);
			pstm.setString(3, voObj.getCodesetId());

			int i = pstm.executeUpdate();
			// Returns false when no row matches the codeset id, for example an unknown id.
			if (i > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (SQLException expObj) {
			flag = false;
			logger.error("Exception Occured in updateCodesetLock ", expObj);
			throw new DaoException("Exception in method updateCodesetLock " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);

		}

		return flag;
	}

	public String getLockDetails(String codesetId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		String lockBy = "";
		String lockStatus = "";
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.selectlockstatusandlockby"));
			pstm.setString(1, codesetId);

			rs = pstm.executeQuery();
			// If several rows come back, the last one wins. If none do, both parts stay empty.
			while (rs.next()) {
				lockBy = rs.getString(1);
				lockStatus = rs.getString(2);
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);
			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		// The result has the form "lockBy:lockStatus", for example "jdoe:Y", or ":" when no row is
		// found. A null column comes out as the text "null".
		return lockBy + ":" + lockStatus;
	}
}
