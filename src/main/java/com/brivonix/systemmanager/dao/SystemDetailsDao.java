package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.forms.SystemForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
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
 * Data access for SM systems. Writes go through ADSConnectionPool connections; every method
 * releases its statement, result set and connection in finally, so callers never own them.
 */
public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	/**
	 * Set only by the no-argument constructor; the UserDetails constructor leaves it false.
	 */
	private boolean isOracle = false;

	/**
	 * Supplies the user for permission checks and SDI parsing. Without it, userDetails stays null
	 * and the list methods return every system unfiltered.
	 */
	public SystemDetailsDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private UserDetails userDetails = null;

	/**
	 * Leaves userDetails null, so list queries are not filtered by assignment and SDIHelper
	 * receives null.
	 */
	public SystemDetailsDao() {
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}


	/**
	 * Creates a system and its SDI associations. The license check runs before any connection is
	 * taken, so a refused request costs no database work. A duplicate name returns success=false
	 * with no status number; any exception is logged and reported as "Create failed!" with status
	 * -100 rather than thrown.
	 */
	public RequestStatus addSystem(SystemForm systemdetails)
			throws DaoException {

		RequestStatus reqStatus = new RequestStatus();

		if (!ApplicationUtil.canCreateSMSystem()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus
					.setStatusMessage("New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;

		systemdetails.getSystemId();
		new CommonDao();

		try {

			con = ADSConnectionPool.getConnection();

			String systemName = systemdetails.getSystemName();
			String systemDescr = systemdetails.getSystemDescr();
			String businessPurpose = systemdetails.getBusinessPurpose();
			String srcToTargetMoveType = systemdetails.getSrcToTargetMoveType();
			String ownerFullName = systemdetails.getOwnerFullName();
			String ownerTelNumber = systemdetails.getOwnerTelNumber();

			String ownerEmailAdd = systemdetails.getOwnerEmailAdd();
			String release = systemdetails.getRelease();
			String serverPlatForm = systemdetails.getServerPlatForm();
			String serverOSVersion = systemdetails.getServerOSVersion();
			String DBMSPlatform = systemdetails.getDBMSPlatform();
			String DBMSVersion = systemdetails.getDBMSVersion();
			String avgNumUsers = systemdetails.getAvgNumUsers();
			String avgNumOfConcurrentUsers = systemdetails
					.getAvgNumOfConcurrentUsers();
			String specialInstructions = systemdetails.getSpecialInstructions();
			String dailyBatchExtractWin = systemdetails
					.getDailyBatchExtractWin();
			String totalNumTables = systemdetails.getTotalNumTables();

			SDIHelper sdiHelper = new SDIHelper(userDetails);
			List<SDIAssociation> sdiList = sdiHelper.getSDIListByJSONString(systemdetails.getSensitiveDataIndicatorList());

			// The flag records only whether any SDI entry was parsed: an empty list stores "N",
			// one or more stores "Y".
			String sdiFlag = sdiList.size() > 0 ? "Y" : "N";
			systemdetails.getSdiDescription();
			systemdetails.getSdiClassificationId();
			systemdetails.getSdiClassificationName();

			// An empty table count is stored as "0" so the column gets a number; a null count is
			// passed through unchanged.
			if ("".equals(totalNumTables)) {
				totalNumTables = "0";
			}

			String totalDBSize = systemdetails.getTotalDBSize();
			String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
			String fileMgtSysType = systemdetails.getFileMgtSysType();
			String fileLocation = systemdetails.getFileLocation();
			String esbPlatFormType = systemdetails.getEsbPlatFormType();
			String esbQManager = systemdetails.getEsbQManager();
			// An empty steward name is stored as NULL rather than an empty string.
			String dataStewardName = "".equals(systemdetails
					.getDataStewardName()) ? null : systemdetails
					.getDataStewardName();
			int dataProfileScoreId = systemdetails.getDataProfileScoreId();
			Timestamp timeStamp = CommonDao.getDateTime();

			String createdBy = systemdetails.getCreatedBy();

			// Name uniqueness is checked by a separate read before the insert, in the same
			// connection; two concurrent inserts of one name can both pass this check.
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();

			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("System Name is already exists "
						+ systemName);
			} else {
				// The lookup statement is released before reuse; the result set opened on it is
				// not released here and is overwritten later.
				ADSConnectionPool.release(pstm);
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues"));

				pstm.setString(1, systemName);
				pstm.setString(2, srcToTargetMoveType);
				pstm.setString(3, businessPurpose);
				pstm.setString(4, systemDescr);
				pstm.setString(5, serverPlatForm);
				pstm.setString(6, serverOSVersion);
				pstm.setString(7, DBMSPlatform);
				pstm.setString(8, DBMSVersion);
				pstm.setString(9, fileMgtSysType);
				pstm.setString(10, fileLocation);
				pstm.setString(11, esbPlatFormType);
				pstm.setString(12, esbQManager);
				pstm.setString(13, release);
				pstm.setString(14, totalNumTables);
				pstm.setString(15, totalDBSize);
				pstm.setString(16, endOfDayDefinition);
				pstm.setString(17, dailyBatchExtractWin);
				pstm.setString(18, avgNumUsers);
				pstm.setString(19, avgNumOfConcurrentUsers);
				pstm.setString(20, specialInstructions);
				pstm.setString(21, ownerFullName);
				pstm.setString(22, ownerTelNumber);
				pstm.setString(23, ownerEmailAdd);
				// Created-by and modified-by both take the creator, and both timestamps take the
				// same instant, so a new row starts with equal audit pairs.
				pstm.setString(24, createdBy);
				pstm.setTimestamp(25, timeStamp);
				pstm.setString(26, createdBy);
				pstm.setTimestamp(27, timeStamp);
				pstm.setString(28, dataStewardName);
				pstm.setInt(29, dataProfileScoreId);

				pstm.setString(30, sdiFlag);
				// Parameters 31 and 32 are always bound as NULL by this method.
				pstm.setString(31, null);
				pstm.setString(32, null);

				int i = pstm.executeUpdate();

				if (i > 0) {
					// re-read the new row to get its generated id
					ADSConnectionPool.release(pstm);
					// The insert returns no key, so the id is found by reading back the row by
					// name. This relies on the name being unique; if more than one row matched,
					// each would get SDI associations and the last id would win.
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
					pstm.setString(1, systemName);
					rs = pstm.executeQuery();
					while (rs.next()) {
						reqStatus.setId(rs.getString("SYSTEM_ID"));

						SDIAssociationsDao sdiAso = new SDIAssociationsDao();
						// SYSTEM_ID is read as a string and parsed, so a non-numeric id would
						// throw and be reported as a failed create, even though the row is already
						// inserted.
						sdiAso.insertorUpdateSDIAssociation(Integer.parseInt(rs.getString("SYSTEM_ID"))
								, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)
								, sdiList, con, true);
					}
					reqStatus.setRequestSuccess(true);
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}

		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured in Method addSystem "
					+ sqlException.getMessage(), sqlException);
			return reqStatus;

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Updates every column of a system by id and rewrites its SDI associations. It returns true or
	 * throws; it never returns false. Only SQLException is wrapped. A DaoException for zero rows,
	 * or a NumberFormatException from a non-numeric id, propagates as thrown.
	 */
	public boolean updateSystem(SystemForm systemdetails) throws DaoException {

		Connection con = null;

		PreparedStatement pstm = null;
		String systemId = systemdetails.getSystemId();
		new CommonDao();

		try {

			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();

			SDIHelper sdiHelper = new SDIHelper(userDetails);
			List<SDIAssociation> sdiList = sdiHelper.getSDIListByJSONString(systemdetails.getSensitiveDataIndicatorList());

			String systemName = systemdetails.getSystemName();
			String systemDescr = systemdetails.getSystemDescr();
			String businessPurpose = systemdetails.getBusinessPurpose();
			String srcToTargetMoveType = systemdetails.getSrcToTargetMoveType();
			String ownerFullName = systemdetails.getOwnerFullName();
			String ownerTelNumber = systemdetails.getOwnerTelNumber();
			String ownerEmailAdd = systemdetails.getOwnerEmailAdd();
			String release = systemdetails.getRelease();
			String serverPlatForm = systemdetails.getServerPlatForm();
			String serverOSVersion = systemdetails.getServerOSVersion();
			String DBMSPlatform = systemdetails.getDBMSPlatform();
			String DBMSVersion = systemdetails.getDBMSVersion();
			String avgNumUsers = systemdetails.getAvgNumUsers();
			String avgNumOfConcurrentUsers = systemdetails
					.getAvgNumOfConcurrentUsers();
			String specialInstructions = systemdetails.getSpecialInstructions();
			String dailyBatchExtractWin = systemdetails
					.getDailyBatchExtractWin();
			String totalNumTables = systemdetails.getTotalNumTables();

			String sdiFlag = sdiList.size() > 0 ? "Y" : "N";
			systemdetails.getSdiDescription();
			systemdetails.getSdiClassificationId();
			systemdetails.getSdiClassificationName();

			if ("".equals(totalNumTables)) {
				totalNumTables = "0";
			}

			String totalDBSize = systemdetails.getTotalDBSize();
			String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
			String fileMgtSysType = systemdetails.getFileMgtSysType();
			String fileLocation = systemdetails.getFileLocation();
			String esbPlatFormType = systemdetails.getEsbPlatFormType();
			String esbQManager = systemdetails.getEsbQManager();
			// The modifier is taken from the form's created-by field.
			String modifiedBy = systemdetails.getCreatedBy();
			String dataStewardName = "".equals(systemdetails
					.getDataStewardName()) ? null : systemdetails
					.getDataStewardName();
			int dataProfileScoreId = systemdetails.getDataProfileScoreId();

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls"));

			// The bind order differs from the insert and must match the update query text position
			// by position; the system id is the last parameter (31).
			pstm.setString(1, DBMSVersion);
			pstm.setString(2, systemName);
			pstm.setString(3, avgNumUsers);
			pstm.setString(4, systemDescr);
			pstm.setString(5, avgNumOfConcurrentUsers);
			pstm.setString(6, businessPurpose);
			pstm.setString(7, specialInstructions);
			pstm.setString(8, srcToTargetMoveType);
			pstm.setString(9, dailyBatchExtractWin);
			pstm.setString(10, ownerFullName);
			pstm.setString(11, totalNumTables);
			pstm.setString(12, ownerTelNumber);
			pstm.setString(13, totalDBSize);
			pstm.setString(14, ownerEmailAdd);
			pstm.setString(15, endOfDayDefinition);
			pstm.setString(16, release);
			pstm.setString(17, fileMgtSysType);
			pstm.setString(18, serverPlatForm);
			pstm.setString(19, fileLocation);
			pstm.setString(20, serverOSVersion);
			pstm.setString(21, esbPlatFormType);
			pstm.setString(22, DBMSPlatform);
			pstm.setString(23, esbQManager);
			pstm.setString(24, modifiedBy);
			pstm.setTimestamp(25, timeStamp);
			pstm.setString(26, dataStewardName);
			pstm.setInt(27, dataProfileScoreId);

			pstm.setString(28, sdiFlag);
			pstm.setString(29, null);
			pstm.setString(30, null);

			int id = Integer.parseInt(systemId);
			pstm.setInt(31, id);

			int i = pstm.executeUpdate();

			// Zero updated rows means no system has this id; throwing here stops SDI associations
			// from being written for a missing row.
			if (i <= 0) {
				throw new DaoException(
						"Exception Occured during updating a System " + systemId);
			}

			SDIAssociationsDao sdiAso = new SDIAssociationsDao();
			sdiAso.insertorUpdateSDIAssociation(Integer.parseInt(systemdetails.getSystemId())
					, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)
					, sdiList, con, true);
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in Method updateSystem: " + systemId), sqlException);
			throw new DaoException(
					"Exception Occured in Method updateSystem: " + systemId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Deletes a system, its chat threads and its SDI associations. Returns false when no row had
	 * that id.
	 */
	public boolean deleteSystem(String systemId) throws DaoException {

		Connection con = null;

		PreparedStatement pstm = null;

		boolean flag = false;

		try {
			con = ADSConnectionPool.getConnection();

			ChatDAO chatDao = new ChatDAO();
			// Chat threads are deleted before the system row and regardless of whether that row
			// exists.
			chatDao.deleteChatThreadByObjectId(systemId,
					AMMObjectTypes.SM_SYSTEM_ID, con);

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysid"));
			pstm.setInt(1, Integer.parseInt(systemId));

			int i = pstm.executeUpdate();

			if (i > 0) {
				flag = true;

				SDIAssociationsDao sadao = new SDIAssociationsDao();
				// SDI associations are removed only when the system row was actually deleted.
				sadao.deleteSDIAssociations(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), con, true);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteSystem Method" + systemId,
					sqlException);
			throw new DaoException(
					"Exception Occured in deleteSystem Method: " + systemId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Lists id and name of systems. Master permission, or no user, sees all; others see only
	 * systems reachable through environment assignment to their user id or their security role.
	 */
	public List getallSystems() throws DaoException {

		List getallList = new ArrayList();
		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();

			if (userDetails == null
					|| AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname"));
			} else {
				int i = 0;
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
				// The five binds follow the restricted query's placeholders: object type, user
				// type, user id, role type, then the user id again for the role match.
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}

			// Large fetch size cuts round trips when many systems exist.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
				systemDetailsVo.setSystemName(systemName);
				systemDetailsVo.setSystemId(systemId + "");
				getallList.add(systemDetailsVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getallSystems Method",
					sqlException);
			throw new DaoException("Exception Occured in getallSystems Method");

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	/**
	 * Same as getallSystems, except that passing false for checkUserAssignment skips the
	 * assignment filter even for non-master users.
	 */
	public List getallSystemsJson(boolean checkUserAssignment)
			throws DaoException {

		List getallList = new ArrayList();
		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();

			if (userDetails == null || !checkUserAssignment
					|| AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname"));
			} else {
				int i = 0;
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}

			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
				systemDetailsVo.setSystemName(systemName);
				systemDetailsVo.setSystemId(systemId + "");
				getallList.add(systemDetailsVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getallSystems Method",
					sqlException);
			throw new DaoException("Exception Occured in getallSystems Method");

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	/**
	 * Returns environments of one system as SystemEnvironmentVO rows, optionally filtered by the
	 * user's assignments. A non-numeric systemId throws NumberFormatException, which is not
	 * wrapped.
	 */
	public List getSystemEnvironmentsBySysIdJson(String systemId, boolean checkUserAssignment)
			throws DaoException {
		SystemVO systemvo = new SystemVO();

		SystemEnvironmentVO systemEnvironmentvo = null;
		List systemEnvironmentlist = new ArrayList();

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;

		new CommonDao();

		try {

			con = ADSConnectionPool.getConnection();
			int id = Integer.parseInt(systemId);

			String query = "";
			int i = 0;
			boolean setUserIdInQuery = false;

			if (userDetails == null || !checkUserAssignment
					|| AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
				setUserIdInQuery = true;
			}

			pstm = con.prepareStatement(query);

			// The assignment binds come first, so the system id and the 0 flag land at 1–2
			// unfiltered or at 6–7 filtered; the counter i keeps both query forms aligned.
			if(setUserIdInQuery) {
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}

			pstm.setInt(++i, id);
			// The second parameter is always bound as 0.
			pstm.setInt(++i, 0);

			rs = pstm.executeQuery();
			while (rs.next()) {
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String dbType = rs.getString("DATABASE_TYPE");
				systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSysEnvironmentName(envName);
				systemEnvironmentvo.setSystemId(sysId + "");
				systemEnvironmentvo.setSystemName(name);
				systemEnvironmentvo.setDataBaseType(dbType);
				systemEnvironmentvo.setSceid(rs.getString("SCE_ID"));
				systemEnvironmentlist.add(systemEnvironmentvo);

			}
			// The list is also attached to a local SystemVO that is not returned; the caller
			// receives the list itself.
			systemvo.setSystemEnvironmentVO(systemEnvironmentlist);

		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during getSystemById Method: " + systemId),
					sqlException);
			throw new DaoException(
					"Exception Occured during getSystemById Method: "
							+ systemId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return systemEnvironmentlist;

	}

}
