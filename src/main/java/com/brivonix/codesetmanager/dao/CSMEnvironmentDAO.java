package com.brivonix.codesetmanager.dao;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.CSMEnvironment;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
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

/**
 * The Class CSMEnvironmentDAO.
 */
public class CSMEnvironmentDAO {

	/** The Constant logger. */
	private static final Logger logger = LogManager.getLogger(CSMEnvironmentDAO.class);

	/** The user details. */
	private UserDetails userDetails;

	/**
	 * Instantiates a new CSM environment DAO.
	 *
	 * @param userDetails
	 *            the user details
	 */
	public CSMEnvironmentDAO(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Instantiates a new CSM environment DAO.
	 */
	public CSMEnvironmentDAO() {

	}

	/**
	 * This method is used to retrieve list of publish environments from db
	 *
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CsmPublishEnvironments> retrievePublishEnvironment() throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CsmPublishEnvironments> environmentsList = new ArrayList<>();
		CsmPublishEnvironments publishEnvironment = null;

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallenvrnmnts");
			pstmt = con.prepareStatement(query);
			rs = pstmt.executeQuery();
			// Returns an empty list when no environments exist; dates are read as strings, not
			// timestamps.
			while (rs.next()) {
				publishEnvironment = new CsmPublishEnvironments();
				publishEnvironment.setEnvironmentId(rs.getInt("CSM_ENV_ID"));
				publishEnvironment.setEnvironmentName(rs.getString("ENVIRONMENT_NAME"));
				publishEnvironment.setCreatedBy(rs.getString("CREATED_BY"));
				publishEnvironment.setCreatedDate(rs.getString("CREATED_DATE"));
				publishEnvironment.setModifiedBy(rs.getString("MODIFIED_BY"));
				publishEnvironment.setModifiedDate(rs.getString("MODIFIED_DATE"));
				environmentsList.add(publishEnvironment);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrievePublishEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}

		return environmentsList;
	}

	/**
	 * This method is used to insert codeset map publish history details into db
	 *
	 * @param mapVo
	 *            the map vo
	 * @return the request status
	 */
	public RequestStatus insertCodemapPublishHistoryDetails(CodesetMapVO mapVo) {

		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		// One timestamp is taken up front so every row in the batch carries the same created,
		// modified and publish time.
		Timestamp timeStamp = commonDao.getDateTime();
		RequestStatus retRS = new RequestStatus();
		ResultSet rs = null;
		String envs = mapVo.getAssociatedEnvironemts();
		String[] emnvsList = null;
		if (envs != null) {
			emnvsList = envs.split(",");
		} else {
			// A null environment list stops the method before any connection is taken, so no
			// history rows are written and the caller gets an unchecked exception rather than a
			// failed RequestStatus.
			throw new RuntimeException("Not reachable String array in insertCodemapPublishHistoryDetails");
		}

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.instmappubhist");
			pstm = con.prepareStatement(query);
			for (String envId : emnvsList) {

				pstm.setString(1, mapVo.getMapId());
				pstm.setString(2, mapVo.getMapVersion());
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, mapVo.getCreateBy());
				pstm.setString(5, mapVo.getCreateBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, mapVo.getCreateBy());
				pstm.setTimestamp(8, timeStamp);
				// Each comma-separated entry is trimmed before parsing, so a list such as "1, 2"
				// yields environment ids 1 and 2.
				pstm.setInt(9, ApplicationUtil.parseInt(envId.trim()));
				pstm.setString(10, "N");
				pstm.setString(11, mapVo.getMapName());
				pstm.setInt(12, ApplicationUtil.parseInt(mapVo.getCategoryId()));
				pstm.addBatch();
				// Parameters are cleared after each addBatch so no value from the previous
				// environment carries into the next row.
				pstm.clearParameters();
			}
			// All environment rows are sent in one batch; an SQLException is logged and reported
			// through the returned status rather than thrown.
			pstm.executeBatch();

			retRS.setRequestSuccess(true);

		} catch (SQLException expObj) {
			retRS.setRequestSuccess(false);
			logger.error("Exception Occured in Method insertCodemapPublishHistoryDetails", expObj);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return retRS;
	}

	/**
	 * This method is used to retrieve recently published code map from db.
	 *
	 * @param mapVo
	 *            the map vo
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CodesetMapVO> retrieveRecentlyPublishedCodemap(CodesetMapVO mapVo) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetMapVO recentPublishedCodemap = null;
		List<CodesetMapVO> recentlyPublishedCodemaps = new ArrayList<>();
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			// loop thru the associated environment ids to get the codemap recently published to each
			String[] publishedEnvs = mapVo.getAssociatedEnvironemts().split(",");
			for (String envId : publishedEnvs) {

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltrecentlypublished"));
				pstm.setInt(1, mapVo.getCategoryId());
				pstm.setString(2, mapVo.getMapName());
				pstm.setString(3, envId);
				rs = pstm.executeQuery();

				// Only the first row per environment is read, giving at most one codemap per
				// environment.
				if (rs.next()) {
					recentPublishedCodemap = new CodesetMapVO();
					recentPublishedCodemap.setMapId(rs.getString("CSM_MAP_ID"));
					recentPublishedCodemap.setAssociatedEnvironemts(mapVo.getAssociatedEnvironemts());
					recentlyPublishedCodemaps.add(recentPublishedCodemap);
				}
				// Each iteration prepares a new statement, so the previous statement and result
				// set are released here; the finally block then releases whatever the last
				// iteration left open together with the connection.
				ADSConnectionPool.release(rs, pstm);
			}

		} catch (Exception exception) {
			logger.error("Exception occured in method : retrieveRecentlyPublishedCodemap: ", exception);
			throw new DaoException("Exception occured in method : retrieveRecentlyPublishedCodemap: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return recentlyPublishedCodemaps;

	}

	/**
	 * This method is used to update boolean to csm codeset map publish history table if latest version of the codeset map is published to the
	 * environment.
	 *
	 * @param codemaps
	 *            the codemaps
	 * @return the boolean
	 * @throws DaoException
	 *             the dao exception
	 */
	public boolean updateNewVersionPublished(List<CodesetMapVO> codemaps) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		int envsSize = 0;

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			// batch one flag update per codemap and associated environment
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.updatepublishnewverflag");
			pstm = con.prepareStatement(query);
			String[] publishedEnvs;
			for (CodesetMapVO codemap : codemaps) {
				publishedEnvs = codemap.getAssociatedEnvironemts().split(",");
				envsSize = publishedEnvs.length;
				for (String envId : publishedEnvs) {
					pstm.setString(1, codemap.getMapId());
					pstm.setString(2, envId);
					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			int[] i = pstm.executeBatch();
			// The expected count multiplies by the environment count of the last codemap only, so
			// it matches the batch size only when every codemap lists the same number of
			// environments; an empty codemaps list gives 0 == 0 and returns true.
			if (i.length != (codemaps.size() * envsSize)) {
				return false;
			}
			return true;

		} catch (Exception exception) {
			logger.error("Exception occured in method : updateNewVersionPublished: ", exception);
			throw new DaoException("Exception occured in method : updateNewVersionPublished: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/**
	 * This method is used to retrieve code maps published to the given environments.
	 *
	 * @param mapVo
	 *            the map vo
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CodesetMapVO> retrievePublishedCodemaps(CodesetMapVO mapVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> publishedCodemapsList = new ArrayList<>();
		CodesetMapVO codemap = null;
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.selectpublishedmaps");

			pstm = con.prepareStatement(query);
			int pos = 0;
			// The first parameter passes "1" when the user holds the master permission and "0"
			// otherwise, ahead of the user id, so the query can widen or narrow results by
			// permission.
			pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstm.setString(++pos, userDetails.getUserId());
			// The whole comma-separated environment string is bound as a single parameter, not
			// split into separate values.
			pstm.setString(++pos, mapVo.getAssociatedEnvironemts());

			rs = pstm.executeQuery();
			while (rs.next()) {

				codemap = new CodesetMapVO();
				codemap.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				codemap.setMapName(rs.getString("CSM_MAP_NAME"));
				codemap.setMapId(rs.getString("CSM_MAP_ID"));
				codemap.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				publishedCodemapsList.add(codemap);
			}

		} catch (Exception exception) {
			logger.error("Exception occured in method : retrievePublishedCodemaps: ", exception);
			throw new DaoException("Exception occured in method : retrievePublishedCodemaps: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return publishedCodemapsList;

	}

	/**
	 * This method is used to retrieve old published codemaps against to environment id.
	 *
	 * @param mapVo
	 *            the map vo
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CodesetMapVO> retrieveOldPublishedCodemaps(CodesetMapVO mapVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> publishedCodemapsList = new ArrayList<>();
		CodesetMapVO codemap = null;
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();

			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltoldpublishedmaps");

			pstm = con.prepareStatement(query);
			// The whole associated environment string is bound as one parameter here.
			pstm.setString(1, mapVo.getAssociatedEnvironemts());
			pstm.setString(2, mapVo.getMapName());
			pstm.setInt(3, mapVo.getCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				codemap = new CodesetMapVO();
				codemap.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				codemap.setMapName(rs.getString("CSM_MAP_NAME"));
				codemap.setMapId(rs.getString("CSM_MAP_ID"));
				codemap.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				publishedCodemapsList.add(codemap);
			}

		} catch (Exception exception) {
			logger.error("Exception occured in method : retrieveOldPublishedCodemaps: ", exception);
			throw new DaoException("Exception occured in method : retrieveOldPublishedCodemaps: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return publishedCodemapsList;

	}

	/**
	 * This method is used to update environment value in db
	 *
	 * @param environment
	 *            the environment
	 * @return the boolean
	 * @throws DaoException
	 *             the dao exception
	 */
	public boolean updateEnvironment(CsmPublishEnvironments environment) throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.updateenvironment");
			pstmt = con.prepareStatement(query);
			pstmt.setString(1, environment.getEnvironmentName());
			pstmt.setString(2, environment.getModifiedBy());
			pstmt.setTimestamp(3, timeStamp);
			pstmt.setInt(4, environment.getEnvironmentId());
			int i = pstmt.executeUpdate();
			// A zero update count means no environment matched the id, reported as false rather
			// than as an exception.
			if (i <= 0) {
				return false;
			}
			return true;
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : updateEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : updateEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}
	}

	/**
	 * This method is used to check the environment can be deleted or not(if environment is not published to codeset or map then it will be
	 * returned true).
	 *
	 * @param environment
	 *            the environment
	 * @return true, if successful
	 * @throws DaoException
	 *             the dao exception
	 */
	public boolean canDeleteEnvironment(CsmPublishEnvironments environment) throws DaoException {

		Connection con = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;

		ResultSet rs = null;
		ResultSet rs1 = null;

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.isenvidpublishedincodeset");
			pstmt = con.prepareStatement(query);
			pstmt.setInt(1, environment.getEnvironmentId());
			rs = pstmt.executeQuery();
			// Any row means the environment is still referenced by a published codeset, so the map
			// check is skipped and deletion is refused.
			if (rs.next()) {
				return false;
			} else {
				pstmt1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.isenvidpublishedinmap"));
				pstmt1.setInt(1, environment.getEnvironmentId());
				rs1 = pstmt1.executeQuery();
				// Deletion is allowed only when neither the codeset nor the map query returns a
				// row.
				if (rs1.next()) {
					return false;
				} else {
					return true;
				}
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : canDeleteEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : canDeleteEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
			// The second statement and result set are released separately, with no connection,
			// because the connection is already released on the line above.
			ADSConnectionPool.release(rs1, pstmt1, null);
		}
	}

	/**
	 * This method is used to delete environment from db.
	 *
	 * @param environment
	 *            the environment
	 * @return true, if successful
	 * @throws DaoException
	 *             the dao exception
	 */
	public boolean deleteEnvironment(CsmPublishEnvironments environment) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.deleteenvironment");
			pstmt = con.prepareStatement(query);
			pstmt.setInt(1, environment.getEnvironmentId());
			int i = pstmt.executeUpdate();
			// A zero delete count means no environment matched the id.
			if (i <= 0)
				return false;
			else
				return true;
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : deleteEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : deleteEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstmt, con);
		}

	}

	/**
	 * This method is used to retrieve published code sets from db against to environment id.
	 *
	 * @param environmentId
	 *            the environment id
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CsmCodesetPublishHistory> retrievePublishCodesets(String environmentId) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CsmCodesetPublishHistory> codesetsList = new ArrayList<>();

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallpubcodesets");
			pstmt = con.prepareStatement(query);
			int pos = 0;
			// The permission flag and user id are bound before the environment id, so the
			// parameter order must match the query.
			pstmt.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstmt.setString(++pos, userDetails.getUserId());
			pstmt.setString(++pos, environmentId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CsmCodesetPublishHistory publishCodeset = new CsmCodesetPublishHistory();

				publishCodeset.setCodesetId(rs.getString("CSM_CODESET_ID"));
				publishCodeset.setCodesetVersion(rs.getString("CSM_CODESET_VERSION"));
				publishCodeset.setCodesetPublishDate(rs.getString("CSM_CODESET_PUBLISH_DATE"));
				publishCodeset.setCodesetPublishBy(rs.getString("CSM_CODESET_PUBLISH_BY"));
				publishCodeset.setCodesetEffectDt(rs.getString("CSM_CODESET_EFFECT_DT"));
				publishCodeset.setCodesetExpiryDt(rs.getString("CSM_CODESET_EXPIRY_DT"));
				publishCodeset.setCodesetName(rs.getString("CSM_CODESET_NAME"));
				publishCodeset.setCodesetCatId(rs.getString("CSM_CODESET_CAT_ID"));
				publishCodeset.setCodesetNewVerPub(rs.getString("CSM_CODESET_NEW_VER_PUB"));
				publishCodeset.setCategoryName(rs.getString("CATEGORY_NAME"));

				codesetsList.add(publishCodeset);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrievePublishEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return codesetsList;

	}

	/**
	 * This method is used to retrieve published code maps against to environment id from db.
	 *
	 * @param environmentId
	 *            the environment id
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CsmCodemapPublishHistory> retrievePublishCodeMaps(String environmentId) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<CsmCodemapPublishHistory> mapsList = new ArrayList<>();

		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltallpubmaps");
			pstmt = con.prepareStatement(query);
			int pos = 0;
			// The permission flag and user id are bound before the environment id, so the
			// parameter order must match the query.
			pstmt.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
			pstmt.setString(++pos, userDetails.getUserId());
			pstmt.setString(++pos, environmentId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				CsmCodemapPublishHistory publishMap = new CsmCodemapPublishHistory();

				publishMap.setMapId(rs.getString("CSM_MAP_ID"));
				publishMap.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				publishMap.setMapPublishDate(rs.getString("CSM_MAP_PUBLISH_DATE"));
				publishMap.setMapPublishBy(rs.getString("CSM_MAP_PUBLISH_BY"));
				publishMap.setMapName(rs.getString("CSM_MAP_NAME"));
				publishMap.setCategoryId(rs.getString("CSM_MAP_CAT_ID"));
				publishMap.setMapNewVerPub(rs.getString("CSM_MAP_NEW_VER_PUB"));
				publishMap.setCategoryName(rs.getString("CSM_MAP_CAT_NAME"));

				mapsList.add(publishMap);
			}
		} catch (SQLException sQLException) {
			logger.error("Exception occured in method : retrievePublishEnvironment: ", sQLException);
			throw new DaoException("Exception occured in method : retrievePublishEnvironment: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return mapsList;

	}

	/**
	 * This method is used to retrieve recently published code set from db.
	 *
	 * @param codeVo
	 *            the code vo
	 * @return the list
	 * @throws DaoException
	 *             the dao exception
	 */
	public List<CodesetVo> retrieveRecentlyPublishedCodeset(CodesetVo codeVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetVo recentPublishedCodeset = null;
		List<CodesetVo> recentlyPublishedCodesets = new ArrayList<>();
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			// loop thru the associated environment ids to get the codeset recently published to each
			String[] publishedEnvs = codeVo.getAssociatedEnvironemts().split(",");

			for (String envId : publishedEnvs) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.sltrecentlypublishedcodeset"));
				// A non-numeric category id throws NumberFormatException, which the broad catch
				// wraps into a DaoException.
				pstm.setInt(1, Integer.parseInt(codeVo.getCategoryId()));
				pstm.setString(2, codeVo.getCodesetName());
				pstm.setString(3, envId);
				rs = pstm.executeQuery();

				// Only the first row per environment is read, giving at most one codeset per
				// environment.
				if (rs.next()) {
					recentPublishedCodeset = new CodesetVo();
					recentPublishedCodeset.setCodesetId(rs.getString("CSM_CODESET_ID"));
					recentPublishedCodeset.setAssociatedEnvironemts(codeVo.getAssociatedEnvironemts());
					recentlyPublishedCodesets.add(recentPublishedCodeset);
				}
				// Each iteration prepares a new statement, so the previous statement and result
				// set are released here before the next one is created; the finally block closes
				// the connection.
				ADSConnectionPool.release(rs, pstm);
			}

		} catch (Exception exception) {
			logger.error("Exception occured in method : retrieveRecentlyPublishedCodeset: ", exception);
			throw new DaoException("Exception occured in method : retrieveRecentlyPublishedCodeset: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return recentlyPublishedCodesets;
	}

	/**
	 * This method is used to update boolean to csm codeset publish history table if latest version of the codeset is published to the
	 * environment.
	 *
	 * @param codesetVo
	 *            the codeset vo
	 * @return the boolean
	 * @throws DaoException
	 *             the dao exception
	 */
	public boolean updateNewVersionPublishedCodeset(List<CodesetVo> codesetVo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int envsSize = 0;
		try {
			// Create Connection
			con = ADSConnectionPool.getConnection();
			// batch one flag update per codeset and associated environment
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.updatepublishcodesetnewverflag");
			pstm = con.prepareStatement(query);
			String[] publishedEnvs;
			for (CodesetVo codeVo : codesetVo) {
				publishedEnvs = codeVo.getAssociatedEnvironemts().split(",");
				envsSize = publishedEnvs.length;
				for (String envId : publishedEnvs) {
					pstm.setString(1, codeVo.getCodesetId());
					pstm.setString(2, envId);
					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			int[] i = pstm.executeBatch();
			// The expected count uses the environment count of the last codeset only, so it
			// matches the batch size only when every codeset lists the same number of
			// environments; for example 3 codesets with 2 environments each expect 6 results.
			if (i.length != (codesetVo.size() * envsSize)) {
				return false;
			}
			return true;

		} catch (Exception exception) {
			logger.error("Exception occured in method : updateNewVersionPublishedCodeset: ", exception);
			throw new DaoException("Exception occured in method : updateNewVersionPublishedCodeset: " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * This method is used to add environments in db.
	 *
	 * @param csmEnvironmentList
	 *            the csm environment list
	 * @return the request status
	 * @throws DaoException
	 *             the dao exception
	 */
	public RequestStatus addEnvironments(List<CSMEnvironment> csmEnvironmentList) throws DaoException {

		RequestStatus reqStatus = new RequestStatus();
		PreparedStatement pstm = null, pstm2 = null;
		Connection con = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.insertcsmpublishenvironments");
			pstm = con.prepareStatement(query);
			for (CSMEnvironment csmEnvironment : csmEnvironmentList) {
				pstm.setString(1, csmEnvironment.getName());
				AuditHistory auditHistory = csmEnvironment.getAuditHistory();
				pstm.setString(2, auditHistory.getCreatedBy());
				// Each row gets its own timestamp from CommonDao, so rows in the same batch can
				// differ in created time.
				pstm.setTimestamp(3, commonDao.getDateTime());
				pstm.addBatch();
			}

			int[] i = pstm.executeBatch();
			// A batch result of a different length than the input list is treated as a failure and
			// thrown as a DaoException, so the caller never receives the failed status object.
			if (i.length != csmEnvironmentList.size()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("Exception Occured during Adding a Environments ");
			}

			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage(" Environments Added successfully");
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a Environments", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			// The status fields set here are not returned because the exception replaces the
			// return value.
			throw new DaoException("Exception Occured during Adding a Environments ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return reqStatus;

	}

	/**
	 * This method is used to retrieve the environment id from db
	 *
	 * @param environmentName
	 *            the environment name
	 * @return the environment id
	 * @throws DaoException
	 *             the dao exception
	 */
	public int getEnvironmentId(String environmentName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Stays 0 only when no row is read, and that case throws, so a returned value always comes
		// from the table.
		int environmentId = 0;

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.getenvironmentid");
			pstm = con.prepareStatement(query);
			pstm.setString(1, environmentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				environmentId = rs.getInt("CSM_ENV_ID");
			} else {
				// A missing name is thrown directly; it is not an SQLException, so it leaves with
				// this message rather than the wrapped one below.
				throw new DaoException("Invalid environment Name");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting Environment Id", sqlException);
			throw new DaoException("Exception Occured in getEnvironmentId method,for environmentName: " + environmentName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentId;
	}

	/**
	 * This method is used to get environment against to environmentId from db.
	 *
	 * @param environmentId
	 *            the environment id
	 * @return the environment
	 * @throws DaoException
	 *             the dao exception
	 */
	public CSMEnvironment getEnvironment(int environmentId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CSMEnvironment csmEnvironment = null;

		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.csmenvironmentdao.getenvironment");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				csmEnvironment = new CSMEnvironment();
				csmEnvironment.setId(rs.getInt("CSM_ENV_ID"));
				csmEnvironment.setName(rs.getString("ENVIRONMENT_NAME"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				auditHistory.setLastModifiedBy(rs.getString("MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("MODIFIED_DATE"));

				csmEnvironment.setAuditHistory(auditHistory);
			} else {
				// A missing id is thrown directly as a DaoException with this message, bypassing
				// the SQLException handler.
				throw new DaoException("Invalid environment Id");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting Environment", sqlException);
			throw new DaoException("Exception Occured in getEnvironment method,for environmentId: " + environmentId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return csmEnvironment;
	}

}
