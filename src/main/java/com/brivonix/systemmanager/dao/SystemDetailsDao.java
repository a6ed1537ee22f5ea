/*
 * Data access for a metadata registry of systems, their environments, documents, tables and
 * columns, run over pooled JDBC connections with SQL text looked up by key through QueryReader.
 * Reads fill value objects, forms, JSON objects or a spreadsheet for tree views, dashboards, data
 * dictionary grids and exports, and writes create, update or delete system rows along with their
 * sensitive-data associations. Every method takes its own connection from ADSConnectionPool and
 * releases it in a finally block, so calls share no open resources. The only shared state is the
 * optional userDetails, which decides through the "com.ads.master" permission whether queries are
 * narrowed to environments assigned to that user or role, and isOracle, which selects the literal
 * quoting used when values are written straight into SQL text. Two methods test connectivity
 * instead: one over SSH with a remote command, one with a JDBC driver.
 */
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
import com.ads.api.beans.common.MastersBag;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import org.apache.commons.lang.StringUtils;
import com.ads.mm.db.util.CSVUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.util.ApplicationConstants;
import com.zalnorex.mm.util.CryptoLibrary;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.sql.CallableStatement;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import org.apache.hive.jdbc.HiveDriver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brivonix.systemmanager.vo.TablesVo;
import java.util.LinkedHashMap;
import java.util.Map;
import com.brivonix.systemmanager.vo.TableColumnVo;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.common.SearchFieldsUtil;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import com.ads.common.vo.QuerySearchCriteria;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import java.awt.Color;
import java.util.Arrays;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Each instance holds only the user and the database-type flag, and each public method opens and
 * releases its own connection, so one instance can serve several calls one after another.
 */
public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
	/**
	 * Set by both constructors from the pool's database type.
	 */
	private boolean isOracle = false;

	/**
	 * Keeps the user whose permission and id select and bind the assignment-filtered queries. A
	 * null user, which the no-argument constructor leaves in place, sends the permission-dependent
	 * methods down their unfiltered branch.
	 */
	public SystemDetailsDao(UserDetails userDetails) {
		this.userDetails = userDetails;
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}

	/**
	 * Although declared after the constructors, this initializer runs before any constructor body,
	 * so the value assigned in the one-argument constructor is not overwritten by this null.
	 */
	private UserDetails userDetails = null;

	/**
	 * Leaves userDetails null, so the list and tree methods use the unfiltered queries, and
	 * currentUserId supplies an empty string wherever a user id is bound.
	 */
	public SystemDetailsDao() {
		isOracle = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE);
	}


	/**
	 * Inserts a new system definition row plus its sensitive-data associations and reports the
	 * outcome in a RequestStatus rather than by throwing. The order is license check,
	 * duplicate-name check, insert, re-read by name to obtain the generated SYSTEM_ID, then
	 * association writes on the same connection. On success the status holds the new id as a
	 * string.
	 */
	public RequestStatus addSystem(SystemForm systemdetails)
			throws DaoException {

		RequestStatus reqStatus = new RequestStatus();

		// The license check runs before any connection is taken; when it fails the method returns
		// status 500 with a message and touches no table.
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
			// The form carries its sensitive-data indicators as a JSON string; the helper turns it
			// into association objects that decide the SDI flag below and are written once the new
			// id is known.
			List<SDIAssociation> sdiList = sdiHelper.getSDIListByJSONString(systemdetails.getSensitiveDataIndicatorList());

			// The flag is "Y" when at least one association was parsed and "N" for an empty list,
			// so the system row reflects whether any indicator was supplied.
			String sdiFlag = sdiList.size() > 0 ? "Y" : "N";
			systemdetails.getSdiDescription();
			systemdetails.getSdiClassificationId();
			systemdetails.getSdiClassificationName();

			// An empty table count is stored as "0"; a null count is not matched by this test and
			// is bound as null.
			if ("".equals(totalNumTables)) {
				totalNumTables = "0";
			}

			String totalDBSize = systemdetails.getTotalDBSize();
			String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
			String fileMgtSysType = systemdetails.getFileMgtSysType();
			String fileLocation = systemdetails.getFileLocation();
			String esbPlatFormType = systemdetails.getEsbPlatFormType();
			String esbQManager = systemdetails.getEsbQManager();
			// An empty steward name becomes null so the column receives SQL NULL instead of an
			// empty string; getSystemById turns it back into "" when read.
			String dataStewardName = "".equals(systemdetails
					.getDataStewardName()) ? null : systemdetails
					.getDataStewardName();
			int dataProfileScoreId = systemdetails.getDataProfileScoreId();
			// One timestamp is taken and bound as both the created and the last-modified time, so
			// a new row starts with the two values equal.
			Timestamp timeStamp = CommonDao.getDateTime();

			String createdBy = systemdetails.getCreatedBy();

			// The same name lookup serves two steps: here to reject a duplicate name, and after
			// the insert to read back the row and its generated id.
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();

			// A row with this name already exists, so nothing is inserted; the status is marked
			// failed with a message but no status number is set.
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("System Name is already exists "
						+ systemName);
			} else {
				// The lookup statement is released before the variable is reused for the insert,
				// since only the last statement held here is released in the finally block.
				ADSConnectionPool.release(pstm);
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues"));

				// Positions must match the placeholder order of the stored insert statement
				// exactly; the created-by value and timestamp appear twice because they fill both
				// the creation and the modification columns, and the last two positions are always
				// bound as null.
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
				pstm.setString(24, createdBy);
				pstm.setTimestamp(25, timeStamp);
				pstm.setString(26, createdBy);
				pstm.setTimestamp(27, timeStamp);
				pstm.setString(28, dataStewardName);
				pstm.setInt(29, dataProfileScoreId);

				pstm.setString(30, sdiFlag);
				pstm.setString(31, null);
				pstm.setString(32, null);

				int i = pstm.executeUpdate();

				if (i > 0) {
					// re-read the new row to get its generated id
					ADSConnectionPool.release(pstm);
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
					pstm.setString(1, systemName);
					rs = pstm.executeQuery();
					// For each row returned for the new name, the id is recorded and the parsed
					// associations are written with the system object type and the same
					// connection; the duplicate check above means normally one row comes back.
					while (rs.next()) {
						reqStatus.setId(rs.getString("SYSTEM_ID"));

						SDIAssociationsDao sdiAso = new SDIAssociationsDao();
						sdiAso.insertorUpdateSDIAssociation(Integer.parseInt(rs.getString("SYSTEM_ID"))
								, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)
								, sdiList, con, true);
					}
					reqStatus.setRequestSuccess(true);
				} else {
					// An insert that reports zero affected rows is treated as a failure with
					// status number -100 and the same message as an exception.
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}

		} catch (Exception sqlException) {
			// Any exception, including one from parsing associations or writing them, is reported
			// as a failed status with -100 instead of being thrown; the finally block still
			// releases the result set, statement and connection.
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
	 * Updates an existing system row from the form, identified by its numeric system id, then
	 * rewrites its sensitive-data associations on the same connection. Returns true on success; a
	 * zero-row update or an SQLException becomes a DaoException.
	 */
	public boolean updateSystem(SystemForm systemdetails) throws DaoException {

		Connection con = null;

		PreparedStatement pstm = null;
		String systemId = systemdetails.getSystemId();
		new CommonDao();

		try {

			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();

			// Associations are parsed before the update so the SDI flag written to the row agrees
			// with the list written to the association table afterwards.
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

			// As in addSystem, only an empty table count becomes "0"; null is bound unchanged.
			if ("".equals(totalNumTables)) {
				totalNumTables = "0";
			}

			String totalDBSize = systemdetails.getTotalDBSize();
			String endOfDayDefinition = systemdetails.getEndOfDayDefinition();
			String fileMgtSysType = systemdetails.getFileMgtSysType();
			String fileLocation = systemdetails.getFileLocation();
			String esbPlatFormType = systemdetails.getEsbPlatFormType();
			String esbQManager = systemdetails.getEsbQManager();
			// The form's created-by value is written as the last modifier; the original creator
			// and creation time are not among the bound columns.
			String modifiedBy = systemdetails.getCreatedBy();
			String dataStewardName = "".equals(systemdetails
					.getDataStewardName()) ? null : systemdetails
					.getDataStewardName();
			int dataProfileScoreId = systemdetails.getDataProfileScoreId();

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls"));

			// Bind order here differs from the insert and must follow the stored update
			// statement's placeholder order; the system id is the last placeholder, bound after
			// the flag and the two nulls.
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

			// A non-numeric id throws NumberFormatException, which is not caught here and reaches
			// the caller after the finally block has released the connection.
			int id = Integer.parseInt(systemId);
			pstm.setInt(31, id);

			int i = pstm.executeUpdate();

			// Zero affected rows means no system has this id; that case is raised as a
			// DaoException, so the method never returns false.
			if (i <= 0) {
				throw new DaoException(
						"Exception Occured during updating a System " + systemId);
			}

			// Associations are rewritten only after the row update has succeeded, using the same
			// connection; the form's system id is parsed a second time for this call.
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
	 * Deletes a system row by numeric id together with its chat threads and sensitive-data
	 * associations, all on one connection. Returns true only when the delete affected at least one
	 * row.
	 */
	public boolean deleteSystem(String systemId) throws DaoException {

		Connection con = null;

		PreparedStatement pstm = null;

		boolean flag = false;

		try {
			con = ADSConnectionPool.getConnection();

			// Chat threads for the system are removed before the system row, so they are gone even
			// when the delete then matches no row.
			ChatDAO chatDao = new ChatDAO();
			chatDao.deleteChatThreadByObjectId(systemId,
					AMMObjectTypes.SM_SYSTEM_ID, con);

			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysid"));
			pstm.setInt(1, Integer.parseInt(systemId));

			int i = pstm.executeUpdate();

			// Associations are removed only after a row was actually deleted, so an unknown id
			// leaves existing associations alone and returns false.
			if (i > 0) {
				flag = true;

				SDIAssociationsDao sadao = new SDIAssociationsDao();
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
	 * Lists every system as a SystemDetailsVO carrying only id and name, using the permission to
	 * choose between all systems and systems reachable through assigned environments.
	 */
	public List getallSystems() throws DaoException {

		List getallList = new ArrayList();
		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();

			// No user, or a user holding the master permission, sees all systems; anyone else gets
			// the assignment-filtered query.
			if (userDetails == null
					|| AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname"));
			} else {
				int i = 0;
				// The filtered query takes five parameters in a fixed order: environment object
				// type, user object type, user id, role object type, then the user id again, so
				// the same id is matched against direct user assignment and role assignment.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}

			// The fetch-size hint of 1000 only affects how many rows the driver pulls per round
			// trip, not how many are returned.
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
	 * Same result shape as getallSystems; passing false for checkUserAssignment skips the
	 * assignment filter even for a user without the master permission.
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
	 * Returns the environments of one system as SystemEnvironmentVOs with name, system id and
	 * name, database type and SCE_ID, optionally limited to environments assigned to the current
	 * user or their role.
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
			// The id is parsed before the query is chosen, so a non-numeric value throws
			// NumberFormatException before any statement is prepared.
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

			// One counter spans both parameter groups, so the system id lands at position 1 for
			// the unfiltered query and at position 6 when the five user parameters come first; the
			// trailing 0 follows it at 2 or 7.
			pstm = con.prepareStatement(query);

			if(setUserIdInQuery) {
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}

			pstm.setInt(++i, id);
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
			// The list is also attached to a local SystemVO, but only the list itself is returned.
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



    /**
     * Builds a full SystemVO from three queries run in turn on one connection: the system
     * definition, its environments (assignment-filtered for users without the master permission)
     * and its documents. Raises DaoException on SQLException; a non-numeric id throws
     * NumberFormatException.
     */
    public SystemVO getSystemById(String systemId) throws DaoException {

        SystemVO systemvo = new SystemVO();

        SystemEnvironmentVO systemEnvironmentvo = null;
        SystemDocumentVO systemDocumentVO = null;
        List systemDocumentVOlist = new ArrayList();
        List systemEnvironmentlist = new ArrayList();

        Connection con = null;
        PreparedStatement pstm = null;
        SystemDetailsVO systemDetailsVO = null;
        ResultSet rs = null;

        CommonDao commonDao = new CommonDao();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
            int id = Integer.parseInt(systemId);
            pstm.setInt(1, id);
            rs = pstm.executeQuery();
            // Each row overwrites the details object, so with several rows the last one wins; with
            // no row the details stay null and are still attached to the result.
            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
                String serverPlatForm = rs.getString("SERVER_PLATFORM");
                String serverOSVersion = rs.getString("SERVER_OS_VERSION");
                String DBMSPlatform = rs.getString("DBMS_PLATFORM");
                String DBMSVersion = rs.getString("DBMS_VERSION");
                String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                String fileLocation = rs.getString("FILE_LOCATION");
                String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
                String esbQManager = rs.getString("ESB_Q_MGR_NAME");
                String release = rs.getString("RELEASE");
                String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
                String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
                String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
                String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
                String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
                String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
                String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
                String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
                String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
                String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
                String createdBy = rs.getString("CREATED_BY");
                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                // A null or blank steward name is shown as "", mirroring addSystem, which stores
                // an empty name as NULL.
                dataStewardName = (dataStewardName == null || dataStewardName.trim().isEmpty()) ? "" : dataStewardName;
                Timestamp timestamp = rs.getTimestamp("CREATED_DATETIME");
                String createdDatetime = commonDao.getDateString(timestamp);
                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
                String modifiedDatetime = commonDao.getDateString(timeStamp2);
                int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                String sdiFlag = rs.getString("SDI_FLAG");
                // The column may hold the literal text "null" as well as SQL NULL; both read as an
                // empty description.
                String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? ""
                        : rs.getString("SDI_DESCRIPTION");
                String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null || "null".equals(rs
                        .getString("SDI_CLASS_ID"))) ? "" : rs.getString("SDI_CLASS_ID");
                // The classification name comes from the in-memory master list keyed by class id;
                // a missing name, or one spelled "null", becomes "".
                String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                sdiClassificationName = (sdiClassificationName == null || "null".equals(sdiClassificationName)) ? ""
                        : sdiClassificationName;
                String dataProfileScore = "";
                // The score label is looked up only for positive ids; zero, which getInt also
                // returns for SQL NULL, leaves it empty.
                if (dataProfileScoreId > 0)
                    dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId
                            + "");

                int systemId1 = rs.getInt("SYSTEM_ID");

                
                //Setting all Details in SystemDetailsVO object
                systemDetailsVO = new SystemDetailsVO();
                systemDetailsVO.setSystemId(systemId1 + "");
                systemDetailsVO.setSystemName(systemName);
                systemDetailsVO.setSystemDescr(systemDescr);
                systemDetailsVO.setBusinessPurpose(businessPurpose);
                systemDetailsVO.setSrcToTargetMoveType(srcToTargetMoveType);
                systemDetailsVO.setOwnerFullName(ownerFullName);
                systemDetailsVO.setOwnerTelNumber(ownerTelNumber);
                systemDetailsVO.setOwnerEmailAdd(ownerEmailAdd);
                systemDetailsVO.setRelease(release);
                systemDetailsVO.setServerPlatForm(serverPlatForm);
                systemDetailsVO.setServerOSVersion(serverOSVersion);
                systemDetailsVO.setDBMSPlatform(DBMSPlatform);
                systemDetailsVO.setDBMSVersion(DBMSVersion);
                systemDetailsVO.setAvgNumUsers(avgNumUsers);
                systemDetailsVO.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
                systemDetailsVO.setSpecialInstructions(specialInstructions);
                systemDetailsVO.setDailyBatchExtractWin(dailyBatchExtractWin);
                systemDetailsVO.setTotalNumTables(totalNumTables);
                systemDetailsVO.setTotalDBSize(totalDBSize);
                systemDetailsVO.setEndOfDayDefinition(endOfDayDefinition);
                systemDetailsVO.setFileLocation(fileLocation);
                systemDetailsVO.setEsbPlatFormType(esbPlatFormType);
                systemDetailsVO.setEsbQManager(esbQManager);
                systemDetailsVO.setFileMgtSysType(fileMgtType);
                systemDetailsVO.setCreatedBy(createdBy);
                systemDetailsVO.setCreatedDatetime(createdDatetime);
                systemDetailsVO.setModifiedBy(modifiedBy);
                systemDetailsVO.setModifiedDatetime(modifiedDatetime);
                systemDetailsVO.setDataStewardName(dataStewardName);
                systemDetailsVO.setDataProfileScoreId(dataProfileScoreId);
                systemDetailsVO.setDataProfileScore(dataProfileScore);
                systemDetailsVO.setSdiDescription(sdiDescription);
                // The stored "Y"/"N" flag is exposed as the strings "true" or "false", compared
                // case-insensitively, so any value other than y or Y reads as "false".
                systemDetailsVO.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
                systemDetailsVO.setSdiClassificationId(sdiClassificationId);
                systemDetailsVO.setSdiClassificationName(sdiClassificationName);
                
            }
            systemvo.setSystemDetailsVO(systemDetailsVO);
            // Only the result set and statement are released; the connection stays open for the
            // two following queries and is released in the finally block.
            ADSConnectionPool.release(rs, pstm);

            int i = 0;
            boolean setUserIdInQuery = false;
            String query = "";
            // The condition is the inverse of the one in getallSystems, with the same effect: only
            // a non-null user lacking the master permission gets the assignment-filtered
            // environment query.
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
                setUserIdInQuery = true;
            } else
                query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");

            pstm = con.prepareStatement(query);

            if (setUserIdInQuery) {
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, userDetails.getUserId());
            }

            // The system id and 0 follow the optional user parameters; for example, the filtered
            // query binds them at positions 6 and 7.
            pstm.setInt(++i, id);
            pstm.setInt(++i, 0);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
                String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int sysId = rs.getInt("SYSTEM_ID");
                String name = rs.getString("SYSTEM_NAME");
                String serverPltform = rs.getString("SERVER_PLATFORM");
                String osVersion = rs.getString("SERVER_OS_VERSION");
                String specInst = rs.getString("SPECIAL_APP_CON_INSTS");
                String ipadd = rs.getString("IP_ADDRESS");
                String port = rs.getString("PORT");
                String DBMSName = rs.getString("DBMS_NAME");
                String dbInstSchma = rs.getString("DBMS_INSTANCE_SCHEMA");
                String intendUseDesc = rs.getString("ENV_INTENDED_USE_DESCR");
                String envNotes = rs.getString("ENVIRONMENT_NOTES");
                String userName = rs.getString("USER_NAME");
                String dbType = rs.getString("DATABASE_TYPE");
                Timestamp loadedtime = rs.getTimestamp("LAST_LOADING_TIME");
                String lastloadedtime = commonDao.getDateString(loadedtime);
                
                systemEnvironmentvo = new SystemEnvironmentVO();
                systemEnvironmentvo.setSysEnvironmentName(envName);
                systemEnvironmentvo.setSysEnvironmentType(envType);
                systemEnvironmentvo.setIpAddress(ipadd);
                systemEnvironmentvo.setPort(port);
                systemEnvironmentvo.setSystemId(sysId + "");
                systemEnvironmentvo.setSystemName(name);
                systemEnvironmentvo.setDBMSName(DBMSName);
                systemEnvironmentvo.setDataBaseType(dbType);
                systemEnvironmentvo.setLastLoadingTime(lastloadedtime);
                systemEnvironmentvo.setServerPlatForm(serverPltform);
                systemEnvironmentvo.setServerOSVersion(osVersion);
                systemEnvironmentvo.setDBMSInstanceSchema(dbInstSchma);
                systemEnvironmentvo.setUserName(userName);
                systemEnvironmentvo.setEnvIntendedUseDescr(intendUseDesc);
                systemEnvironmentvo.setEnvironmentNotes(envNotes);
                systemEnvironmentvo.setSpecialApprovalContvyInstructions(specInst);
                
                String dataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
                // The child-steward flag is true only for "Y" in either case; null or any other
                // text gives false.
                systemEnvironmentvo.setDataStewardChecked("Y".equalsIgnoreCase(dataStewardChecked));
                systemEnvironmentvo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                
                systemEnvironmentvo.setVersion(rs.getString("VERSION"));
                systemEnvironmentvo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemEnvironmentvo.setChangeDescription(rs.getString("CHANGED_DESC"));
                systemEnvironmentvo.setSceid(rs.getString("SCE_ID"));
                
                systemEnvironmentlist.add(systemEnvironmentvo);
            }
            systemvo.setSystemEnvironmentVO(systemEnvironmentlist);
            ADSConnectionPool.release(rs, pstm);

            // Documents use the same query as getSystemDocuments but are mapped to
            // SystemDocumentVO, with created and modified times taken as the raw column text.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid"));
            pstm.setFetchSize(1000);
            pstm.setInt(1, id);
            rs = pstm.executeQuery();
            while (rs.next()) {
                int sysDocId = rs.getInt("SYSTEM_DOC_ID");
                String sysDocName = rs.getString("SYS_DOC_NAME");
                String sysDocType = rs.getString("SYS_DOC_TYPE");
                String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
                String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
                int sysId = rs.getInt("SYSTEM_ID");
                String proDocOwner = rs.getString("PROJ_DOC_OWNER");
                String documentStatus = rs.getString("DOCUMENT_STATUS");
                
				systemDocumentVO = new SystemDocumentVO();
				systemDocumentVO.setSysDocId(sysDocId + "");
				systemDocumentVO.setSysDocName(sysDocName);
				systemDocumentVO.setSysDocType(sysDocType);
				systemDocumentVO.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemDocumentVO.setSysId(sysId + "");
				systemDocumentVO.setProjectDocObject(projectDocObject);
				systemDocumentVO.setDocumentStatus(documentStatus);
				systemDocumentVO.setProDocOwner(proDocOwner);
				systemDocumentVO.setCreatedBy(rs.getString("CREATED_BY"));
				systemDocumentVO.setCreatedDateTime(rs.getString("CREATED_DATE_TIME"));
				systemDocumentVO.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				systemDocumentVO.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				systemDocumentVO.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				systemDocumentVOlist.add(systemDocumentVO);
                
				
            }
            systemvo.setSystemDocumentVO(systemDocumentVOlist);
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemById Method: " + systemId),
                    sqlException);
            throw new DaoException("Exception Occured during getSystemById Method: " + systemId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemvo;
    }
    
    /**
     * Returns the documents of a system as ObjectDocumentVOs. Unlike most readers here it does not
     * throw: a non-numeric id or an SQLException is logged and whatever list was built so far is
     * returned, which is empty when the failure comes before the first row.
     */
    public List<ObjectDocumentVO> getSystemDocuments(String systemId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
    	try
    	{
    		 con = ADSConnectionPool.getConnection();
    		 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid"));
    		 pstm.setFetchSize(1000);
             pstm.setInt(1, Integer.parseInt(systemId));
             rs = pstm.executeQuery();
             while(rs.next()){
            	    ObjectDocumentVO document=new ObjectDocumentVO();
				 	document.setObjectDocName(rs.getString("SYS_DOC_NAME"));
				 	document.setObjectDocOwner(rs.getString("PROJ_DOC_OWNER"));
				 	document.setCreatedBy(rs.getString("CREATED_BY"));
				 	document.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				 	document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				 	document.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				 	document.setObjecttDocIntendedUseDesc(rs.getString("SYS_DOC_INTEDED_USE_DESCR"));
				 	String doc_type=rs.getString("SYS_DOC_TYPE");
				 	// A null or empty type is normalised to "", so callers never receive null
				 	// here.
				 	if (doc_type != null && !"".equalsIgnoreCase(doc_type)) {
						document.setObjectDocType(doc_type);
					} else {
						document.setObjectDocType("");
					}		 	
				 	document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			 		document.setObjectDocId(rs.getInt("SYSTEM_DOC_ID")+"");
			 		document.setObjectId(rs.getInt("SYSTEM_ID")+"");
			 		document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
			 		String docObj=rs.getString("PROJECT_DOC_OBJECT");
			 		// A blank document object, including whitespace only, becomes "" as well.
			 		if(StringUtils.isBlank(docObj))
			 			document.setObjectDocObject("");
			 		else
			 			document.setObjectDocObject(docObj);
				 	doclist.add(document);
             }
    	}
    	catch(NumberFormatException | SQLException  e)
    	{
    		logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemDocumnets Method: " + systemId),e);
    		return doclist;
    	}
    	finally{
  			ADSConnectionPool.release(rs, pstm, con);
  		}
    	return doclist;
    }
	/**
	 * Fills the caller's SystemForm with the system definition read by id and returns that same
	 * form. With no matching row the form comes back untouched; with several rows the last one's
	 * values remain.
	 */
	public SystemForm getSystemDetailsById(String systemId, SystemForm sysForm) throws DaoException {
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = connection.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls"));
			int id = Integer.parseInt(systemId);
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String systemName = rs.getString("SYSTEM_NAME");
				String srcToTargetMoveType = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String businessPurpose = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String systemDescr = rs.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String DBMSPlatform = rs.getString("DBMS_PLATFORM");
				String DBMSVersion = rs.getString("DBMS_VERSION");
				String fileMgtType = rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String esbPlatFormType = rs.getString("ESB_PLATFORM_TYPE");
				String esbQManager = rs.getString("ESB_Q_MGR_NAME");
				String release = rs.getString("RELEASE");
				String totalNumTables = rs.getString("TOTAL_NUM_TABLES");
				String totalDBSize = rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				String endOfDayDefinition = rs.getString("DEFINITION_OF_END_OF_DAY");
				String dailyBatchExtractWin = rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgNumUsers = rs.getString("AVG_NUM_NAMED_USERS");
				String avgNumOfConcurrentUsers = rs.getString("AVG_NUM_CONCURRENT_USERS");
				String specialInstructions = rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerFullName = rs.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTelNumber = rs.getString("SYSTEM_OWNER_TEL");
				String ownerEmailAdd = rs.getString("SYSTEM_OWNER_EMAIL");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timestamp1 = rs.getTimestamp("CREATED_DATETIME");
				String createdDatetime = commonDao.getDateString(timestamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDatetime = commonDao.getDateString(timeStamp2);
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String sdiFlag = rs.getString("SDI_FLAG");
				// Like getSystemById, a description that is SQL NULL or the text "null" reads as
				// "".
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? "" : rs.getString("SDI_DESCRIPTION");
				// Unlike getSystemById, the class id is used as read, so a SQL NULL id is passed
				// to the master lookup and stored on the form as null.
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
				if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
					sdiClassificationName = "";
				}
				String dataProfileScore = "";
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
				}
				// The form receives the id string that was passed in rather than the id read from
				// the row.
				sysForm.setSystemId(systemId);
				sysForm.setSystemName(systemName);
				sysForm.setSrcToTargetMoveType(srcToTargetMoveType);
				sysForm.setBusinessPurpose(businessPurpose);
				sysForm.setSystemDescr(systemDescr);
				sysForm.setServerPlatForm(serverPlatForm);
				sysForm.setServerOSVersion(serverOSVersion);
				sysForm.setDBMSPlatform(DBMSPlatform);
				sysForm.setDBMSVersion(DBMSVersion);
				sysForm.setFileMgtSysType(fileMgtType);
				sysForm.setEsbPlatFormType(esbPlatFormType);
				sysForm.setEsbQManager(esbQManager);
				sysForm.setFileLocation(fileLocation);
				sysForm.setRelease(release);
				sysForm.setTotalNumTables(totalNumTables);
				sysForm.setTotalDBSize(totalDBSize);
				sysForm.setAvgNumOfConcurrentUsers(avgNumOfConcurrentUsers);
				sysForm.setAvgNumUsers(avgNumUsers);
				sysForm.setDailyBatchExtractWin(dailyBatchExtractWin);
				sysForm.setEndOfDayDefinition(endOfDayDefinition);
				sysForm.setOwnerEmailAdd(ownerEmailAdd);
				sysForm.setOwnerFullName(ownerFullName);
				sysForm.setOwnerTelNumber(ownerTelNumber);
				sysForm.setSpecialInstructions(specialInstructions);
				sysForm.setDataProfileScoreId(dataProfileScoreId);
				sysForm.setDataProfileScore(dataProfileScore);
				sysForm.setLastModifiedBy(modifiedBy);
				sysForm.setLastModifiedDatetime(modifiedDatetime);
				sysForm.setCreatedBy(createdBy);
				sysForm.setCreatedDatetime(createdDatetime);
				sysForm.setSdiDescription(sdiDescription);
				sysForm.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
				sysForm.setSdiClassificationId(sdiClassificationId);
				sysForm.setSdiClassificationName(sdiClassificationName);

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the System_Details", sqlException);
			throw new DaoException("Exception Occured during get system" + systemId);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return sysForm;
	}

	/**
	 * Returns a list holding the document row or rows for one system document id, including
	 * approval fields and the document link.
	 */
	public java.util.List getSystemDocById(String docId1) throws DaoException {
		SystemDocumentVO systemdocumentvo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The id is parsed before the try block, so a non-numeric value throws
		// NumberFormatException before a connection is requested.
		int docId = Integer.parseInt(docId1);
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId = rs.getInt("SYSTEM_DOC_ID");
				int sysId = rs.getInt("SYSTEM_ID");
				// Creation time is kept as the raw column text, while the modification and
				// approval times go through getDateString.
				String createdDateTime = rs.getString("CREATED_DATE_TIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp1);
				String createdBy = rs.getString("CREATED_BY");
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDateTime = commonDao.getDateString(timeStamp2);
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				systemdocumentvo = new SystemDocumentVO();
				systemdocumentvo.setSysDocId(sysDocId + "");
				systemdocumentvo.setSysDocName(sysDocName);
				systemdocumentvo.setSysDocType(sysDocType);
				systemdocumentvo.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemdocumentvo.setProDocOwner(proDocOwner);
				systemdocumentvo.setSysId(sysId + "");
				systemdocumentvo.setCreatedDateTime(createdDateTime);
				systemdocumentvo.setLastModifiedBy(lastModifiedBy);
				systemdocumentvo.setLastModifiedDateTime(lastModifiedDateTime);
				systemdocumentvo.setCreatedBy(createdBy);
				systemdocumentvo.setProjectDocObject(projectDocObject);
				systemdocumentvo.setApprovalReqdFlag(approvalReqdFlag);
				systemdocumentvo.setApprovedBy(approvedBy);
				systemdocumentvo.setAprovalDateTime(aprovalDateTime);
				systemdocumentvo.setDocumentStatus(documentStatus);
				systemdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				getallList.add(systemdocumentvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getSystemDocById Method: " + docId, sqlException);
			throw new DaoException("Exception Occured during getSystemDocById Method: " + docId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	/**
	 * Reads one environment by environment name and numeric system id, including its connection
	 * settings, stored password value, file delimiters and data file bytes. Returns null when no
	 * row matches; with several rows the last one wins.
	 */
	public SystemEnvironmentVO getSystemEnvById(String sysEnvironmentName, String systemId) throws DaoException {
		SystemEnvironmentVO systemEnvironmentvo = null;
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			connection = ADSConnectionPool.getConnection();
			pstm = connection.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename"));
			pstm.setString(1, sysEnvironmentName);
			pstm.setInt(2, Integer.parseInt(systemId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String specialApprovalContvyInstructions = rs.getString("SPECIAL_APP_CON_INSTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String DBMSInstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String envIntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
				String environmentNotes = rs.getString("ENVIRONMENT_NOTES");
				String userName = rs.getString("USER_NAME");
				String secretCode = rs.getString("PASSWORD");
				String dataBaseType = rs.getString("DATABASE_TYPE");
				String url = rs.getString("DATABASE_URL");
				String driverName = rs.getString("DATABASE_DRIVER");
				Timestamp lastloadedtime = rs.getTimestamp("LAST_LOADING_TIME");
				String lastloadedby = rs.getString("USER_ID");
				String dbDomain = rs.getString("DB_DOMAIN");
				String dataFileName = rs.getString("DATA_FILE_NAME");
				// Both delimiters pass through CSVUtil.delimiterValidator before being stored, so
				// the value object holds the validated form, not the raw column text.
				String fieldDelimiter = CSVUtil.delimiterValidator(rs.getString("FIELD_DELIMITER"));
				String rowDelimiter = CSVUtil.delimiterValidator(rs.getString("ROW_DELIMITER"));
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null || "null".equals(rs.getString("SDI_DESCRIPTION"))) ? "" : rs.getString("SDI_DESCRIPTION");
				// A missing class id, or one stored as the text "null", defaults to "-1" so that
				// the Integer.parseInt call further down receives a number; any other non-numeric
				// text there throws NumberFormatException.
				String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null || "null".equals(rs.getString("SDI_CLASS_ID"))) ? "-1" : rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
				String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE");
				if(sdiClassificationName == null || "null".equals(sdiClassificationName)) {
					sdiClassificationName = "";
				}
				systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSysEnvironmentName(envName);
				systemEnvironmentvo.setSysEnvironmentType(envType);
				systemEnvironmentvo.setIpAddress(ipadd);
				systemEnvironmentvo.setPort(port);
				systemEnvironmentvo.setSystemId(sysId + "");
				systemEnvironmentvo.setSystemName(name);
				systemEnvironmentvo.setServerPlatForm(serverPlatForm);
				systemEnvironmentvo.setServerOSVersion(serverOSVersion);
				systemEnvironmentvo.setCreatedDateTime(createdDateTime);
				systemEnvironmentvo.setLastModifiedBy(lastModifiedBy);
				systemEnvironmentvo.setLastModifiedDateTime(lastModifiedDateTime);
				systemEnvironmentvo.setCreatedBy(createdBy);
				systemEnvironmentvo.setSpecialApprovalContvyInstructions(specialApprovalContvyInstructions);
				systemEnvironmentvo.setDBMSName(DBMSName);
				systemEnvironmentvo.setDBMSInstanceSchema(DBMSInstanceSchema);
				systemEnvironmentvo.setEnvIntendedUseDescr(envIntendedUseDescr);
				systemEnvironmentvo.setEnvironmentNotes(environmentNotes);
				systemEnvironmentvo.setUserName(userName);
				systemEnvironmentvo.setSecretCode(secretCode);
				systemEnvironmentvo.setDataBaseType(dataBaseType);
				systemEnvironmentvo.setUrl(url);
				systemEnvironmentvo.setDriverName(driverName);
				// Concatenating with "" turns a null timestamp into the text "null"; otherwise the
				// value uses Timestamp.toString rather than getDateString.
				systemEnvironmentvo.setLastLoadingTime(lastloadedtime + "");
				systemEnvironmentvo.setUpdatedUser(lastloadedby);
				systemEnvironmentvo.setDbDomain(dbDomain);
				systemEnvironmentvo.setFieldDelimiter(fieldDelimiter);
				systemEnvironmentvo.setRowDelimiter(rowDelimiter);
				systemEnvironmentvo.setDataFileName(dataFileName);
				// The stored data file is copied into the value object as raw bytes.
				systemEnvironmentvo.setData(rs.getBytes("DATA_FILE"));
				systemEnvironmentvo.setSdiDescription(sdiDescription);
				systemEnvironmentvo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				systemEnvironmentvo.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
				systemEnvironmentvo.setBusinessEntityType(businessEntityType);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvById " + sysEnvironmentName), sqlException);
			throw new DaoException("Exception Occured in getSystemEnvById method " + sysEnvironmentName);
		} finally {
			ADSConnectionPool.release(rs, pstm, connection);
		}
		return systemEnvironmentvo;
	}

	/**
	 * Fills the caller's SystemEnvironmentForm with every stored setting of one environment,
	 * chosen by SCE_ID when environmentId is positive and otherwise by environment name and system
	 * id. Returns the same form, unchanged when no row matches.
	 */
	public SystemEnvironmentForm getSystemEnvDetailsById(String sysEnvironmentName, String systemId,
			SystemEnvironmentForm sysEnvForm, int environmentId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();

			// A positive environment id takes precedence, and the name and system id are then
			// ignored; with 0 or less the name and the parsed system id are bound instead.
			if (environmentId > 0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvbysceid"));
				pstm.setInt(1, environmentId);
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename"));
				pstm.setString(1, sysEnvironmentName);
				pstm.setInt(2, Integer.parseInt(systemId));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				int sce_id = rs.getInt("SCE_ID");
				String name = rs.getString("SYSTEM_NAME");
				String serverPlatForm = rs.getString("SERVER_PLATFORM");
				String serverOSVersion = rs.getString("SERVER_OS_VERSION");
				String specialApprovalContvyInstructions = rs.getString("SPECIAL_APP_CON_INSTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String DBMSInstanceSchema = rs.getString("DBMS_INSTANCE_SCHEMA");
				String envIntendedUseDescr = rs.getString("ENV_INTENDED_USE_DESCR");
				String environmentNotes = rs.getString("ENVIRONMENT_NOTES");
				String userName = rs.getString("USER_NAME");
				String secretCode = rs.getString("PASSWORD");
				String dataBaseType = rs.getString("DATABASE_TYPE");
				String url = rs.getString("DATABASE_URL");
				String driverName = rs.getString("DATABASE_DRIVER");
				Timestamp lastloadedTimeStamp = rs.getTimestamp("LAST_LOADING_TIME");
				String lastLoadedTime = commonDao.getDateString(lastloadedTimeStamp);
				String lastloadedby = rs.getString("USER_ID");
				String dbDomain = rs.getString("DB_DOMAIN");
				String dataFileName = rs.getString("DATA_FILE_NAME");
				String modelFileName = rs.getString("MODEL_FILE_NAME");
				String fileManagementType = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				String fileLocation = rs.getString("FILE_LOCATION");
				String prodSysId = rs.getString("PROD_SYSTEM_ID");
				String prodSysName = rs.getString("PROD_SYSTEM_NAME");
				String prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
				String tableDisplayFlag = rs.getString("TABLE_DISPLAY_FLAG");
				String viewDisplayFlag = rs.getString("VIEW_DISPLAY_FLAG");
				String synonymDisplayFlag = rs.getString("SYNONYM_DISPLAY_FLAG");
				String componentDisplayFlag = rs.getString("COMPONENT_DISPLAY_FLAG");
				String systemNumber = rs.getString("SYSTEM_NUMBER");
				String client = rs.getString("CLIENT");
				String destination = rs.getString("DESTINATION");
				String sapDelimiter = rs.getString("FIELD_DELIMITER");
				String rowDelimiter = rs.getString("ROW_DELIMITER");
				String sapManualTables = rs.getString("SAP_MANUAL_TABLES");
				String partitions = rs.getString("NO_OF_PARTITIONS");
				String maxconn = rs.getString("MAX_NO_OF_CONNECTIONS");
				String minconn = rs.getString("MIN_NO_OF_CONNECTIONS");
				// A null steward name becomes "" and a null DQ tool profile id becomes "" a few
				// lines below, so the form never holds null for either.
				String dataStewardName = (rs.getString("DATA_STEWARD_NAME") == null) ? ""
						: rs.getString("DATA_STEWARD_NAME");
				String isDataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
				String databaseOptions = rs.getString("DATABASE_OPTIONS");
				String dbPoolType = rs.getString("DATABASE_POOL_TYPE");
				String version = rs.getString("VERSION");
				String versionlabel = rs.getString("VERSION_LABEL");
				String externalProfileId = (rs.getString("DQTOOL_PROFILE_ID") == null) ? ""
						: rs.getString("DQTOOL_PROFILE_ID");
				String changedDescription = rs.getString("CHANGED_DESC");
				int sshPort = rs.getInt("SSH_PORT");
				String kerberosPrincipal = rs.getString("KERBEROS_PRINCIPAL");
				String authenticationType = rs.getString("AUTHENTICATION_TYPE");

				// getInt returns 0 for a NULL port, so a missing or non-positive SSH port is shown
				// as 22.
				sysEnvForm.setSshPort(sshPort <= 0 ? 22 : sshPort);
				// Principal and authentication type are trimmed while keeping null as null, so
				// surrounding blanks stored with them do not reach the form.
				sysEnvForm.setKerberosPrincipal(kerberosPrincipal != null ? kerberosPrincipal.trim() : kerberosPrincipal);
				sysEnvForm.setAuthenticationType(
						authenticationType != null ? authenticationType.trim() : authenticationType);
				sysEnvForm.setScanOptions(rs.getString("SCAN_OPTIONS"));
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String dataProfileScore = "";
				// The RSA key-pair flag is true only when the column holds exactly 1; NULL reads
				// as 0 and gives false.
				boolean isRsaKeyPairFlag = (rs.getInt("RSA_KEYPAIR_FLAG") == 1);
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDescription = (rs.getString("SDI_DESCRIPTION") == null
						|| "null".equals(rs.getString("SDI_DESCRIPTION")) == true) ? ""
								: rs.getString("SDI_DESCRIPTION");
				// As in getSystemEnvById, a missing class id or the text "null" defaults to "-1"
				// so the later Integer.parseInt succeeds.
				String sdiClassificationId = (rs.getString("SDI_CLASS_ID") == null
						|| "null".equals(rs.getString("SDI_CLASS_ID")) == true) ? "-1"
								: rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
						sdiClassificationId);
				// Both scores are rounded to ApplicationConstants.DQ_PRECISION_LENGTH digits
				// before they reach the form.
				float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				boolean externalProfileFlag = rs.getBoolean("DQTOOL_FLAG");
				String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE");

				if (sdiClassificationName == null || "null".equals(sdiClassificationName))
					sdiClassificationName = "";

				// The score label is looked up only for a positive id, otherwise it stays "".
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							dataProfileScoreId + "");
				}
				sysEnvForm.setDataProfileScoreId(dataProfileScoreId);
				sysEnvForm.setDataProfileScore(dataProfileScore);
				boolean ischeck = "Y".equalsIgnoreCase(isDataStewardChecked) ? true : false;
				sysEnvForm.setIsRsaKeyPairFlag(isRsaKeyPairFlag);
				sysEnvForm.setDataStewardChecked(ischeck);
				sysEnvForm.setDataStewardName(dataStewardName);
				sysEnvForm.setSysEnvironmentName(envName);
				sysEnvForm.setSysEnvironmentType(envType);
				sysEnvForm.setIpAddress(ipadd);
				sysEnvForm.setPort(port);
				sysEnvForm.setSystemId(sysId + "");
				sysEnvForm.setSce_id(sce_id);
				sysEnvForm.setSystemName(name);
				sysEnvForm.setServerPlatForm(serverPlatForm);
				sysEnvForm.setServerOSVersion(serverOSVersion);
				sysEnvForm.setCreatedDateTime(createdDateTime);
				sysEnvForm.setLastModifiedBy(lastModifiedBy);
				sysEnvForm.setLastModifiedDateTime(lastModifiedDateTime);
				sysEnvForm.setCreatedBy(createdBy);
				sysEnvForm.setSpecialApprovalContvyInstructions(specialApprovalContvyInstructions);
				sysEnvForm.setDBMSName(DBMSName);
				sysEnvForm.setDBMSInstanceSchema(DBMSInstanceSchema);
				sysEnvForm.setEnvIntendedUseDescr(envIntendedUseDescr);
				sysEnvForm.setEnvironmentNotes(environmentNotes);
				sysEnvForm.setUserName(userName);
				sysEnvForm.setSecretCode(secretCode);
				sysEnvForm.setDataBaseType(dataBaseType);
				sysEnvForm.setUrl(url);
				sysEnvForm.setDriverName(driverName);
				sysEnvForm.setLastLoadingTime(lastLoadedTime);
				sysEnvForm.setUpdatedUser(lastloadedby);
				sysEnvForm.setDbDomain(dbDomain);
				sysEnvForm.setDataFileName(dataFileName);
				sysEnvForm.setDatabaseOptions(databaseOptions);
				sysEnvForm.setConnectionPoolType(dbPoolType);
				sysEnvForm.setModelFileName(modelFileName);
				sysEnvForm.setFileMgtSysType(fileManagementType);
				sysEnvForm.setFileLocation(fileLocation);
				sysEnvForm.setProdSystemId(prodSysId);
				sysEnvForm.setProdSystemName(prodSysName);
				sysEnvForm.setProdEnvName(prodEnvName);
				sysEnvForm.setTableDisplayFlag(tableDisplayFlag);
				sysEnvForm.setComponentDisplayFlag(componentDisplayFlag);
				sysEnvForm.setViewDisplayFlag(viewDisplayFlag);
				sysEnvForm.setSynonymDisplayFlag(synonymDisplayFlag);
				sysEnvForm.setSystemNumber(systemNumber);
				sysEnvForm.setClient(client);
				sysEnvForm.setDestination(destination);
				sysEnvForm.setFieldDelimiter(sapDelimiter);
				sysEnvForm.setRowDelimiter(rowDelimiter);
				sysEnvForm.setSapManualTables(sapManualTables);
				sysEnvForm.setNoOfPartitions(partitions);
				sysEnvForm.setMaxNoOfConnections(maxconn);
				sysEnvForm.setMinNoOfConnections(minconn);
				sysEnvForm.setVersion(version);
				sysEnvForm.setVersionLabel(versionlabel);
				sysEnvForm.setChangeDescription(changedDescription);
				sysEnvForm.setVisibility(rs.getInt("VISIBLE"));
				sysEnvForm.setSdiDescription(sdiDescription);
				sysEnvForm.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				sysEnvForm.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
				sysEnvForm.setSdiClassificationName(sdiClassificationName);
				sysEnvForm.setDataQualitySyncEnabled(externalProfileFlag);
				sysEnvForm.setDqScore(dqScore);
				sysEnvForm.setImpactScore(impactScore);
				sysEnvForm.setBusinessEntityType(businessEntityType);
			}
		}

		catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the System_Details", sqlException);
			throw new DaoException("Exception Occured during get system" + sysEnvironmentName);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysEnvForm;
	}

	/**
	 * Lists the environments of one system for different trees. isMetadat selects the metadata
	 * variants, and inside them isComponentTree takes precedence over isMapping; users without the
	 * master permission get the assignment-filtered version of each query. Each VO carries type,
	 * names, SCE_ID, steward, schema, version, status, visibility and business entity type.
	 */
	public List getSystemEnvs(String sysid, boolean isMetadat, boolean isComponentTree, boolean isMapping)
			throws DaoException {
		SystemEnvironmentVO systemenvVo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean setUserIdInQuery = false;
		int i = 0;
		// The system id is parsed before the try block, so a non-numeric value throws
		// NumberFormatException before a connection is taken.
		int sys = Integer.parseInt(sysid);

		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			if (isMetadat) {
				if (userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if (isComponentTree) {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsforcomponenttree");
					} else if (isMapping) { // For Mapping tree
						query = QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
					} else {
						query = QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabs");
					}
				} else {
					// Marks that the five user parameters must be bound, for every metadata
					// sub-variant alike.
					setUserIdInQuery = true;
					if (isComponentTree) {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusersforcomponenttree");
					} else if (isMapping) { // For Mapping tree
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
					} else {
						query = QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusers");
					}
				}
			} else {
				if (userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
				} else {
					setUserIdInQuery = true;
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
				}
			}

			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			i = 0;
			// The component-tree and plain metadata queries start with two extra parameters, "ETL"
			// and the COMPONENT table type name; the mapping query does not. For example, a
			// filtered metadata non-mapping call binds those at 1 and 2, the user parameters at 3
			// to 7, the system id at 8 and 0 at 9.
			if (isMetadat && isMapping == false) {
				pstm.setString(++i, "ETL");
				pstm.setString(++i, DBTable.TableType.COMPONENT.name());
			}
			if (setUserIdInQuery) {
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			}
			pstm.setInt(++i, sys);
			pstm.setInt(++i, 0);

			rs = pstm.executeQuery();
			while (rs.next()) {
				systemenvVo = new SystemEnvironmentVO();
				systemenvVo.setSysEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
				systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
				systemenvVo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				systemenvVo.setSceid(rs.getString("SCE_ID"));
				systemenvVo.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				systemenvVo.setDBMSInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				String dataStewardChecked = rs.getString("USE_DATA_STEWARD_FOR_CHILDS");
				systemenvVo.setDataStewardChecked(("Y".equalsIgnoreCase(dataStewardChecked)) ? true : false);
				systemenvVo.setVersion(rs.getString("VERSION"));
				systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
				systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
				systemenvVo.setStatus(rs.getString("STATUS"));
				systemenvVo.setVisibility(rs.getInt("VISIBLE"));
				systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				getallList.add(systemenvVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvs: " + sysid), sqlException);
			throw new DaoException("Exception Occured in getSystemEnvs method" + sysid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

    /**
     * Lists every version of one named environment of a system, newest version first, limited to
     * one status or, for "All", to both "Active" and "Passive".
     */
    public List getSystemEnvs(String sysid, String environementName, String status)
            throws DaoException {
        SystemEnvironmentVO systemenvVo = null;
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // The parsed value is discarded; the call only makes a non-numeric id fail with
        // NumberFormatException before a connection is taken, while the id is bound below as a
        // string.
        Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // "All" matches both statuses, each bound as its own parameter
            boolean allStatuses = "All".equals(status);

            /* Query to get the system environment details */
            pstm = con
                    .prepareStatement("SELECT SYSTEM_ENVIRONMENT_TYPE       "
                            + ",SYSTEM_ENVIRONMENT_NAME       "
                            + ",SYSTEM_ID       ,SYSTEM_NAME       ,SERVER_PLATFORM       "
                            + ",SERVER_OS_VERSION       ,SPECIAL_APP_CON_INSTS       "
                            + ",CREATED_DATETIME       ,LAST_MODIFIED_BY       "
                            + ",LAST_MODIFIED_DATE_TIME       ,CREATED_BY       "
                            + ",IP_ADDRESS       ,PORT       ,DBMS_NAME       "
                            + ",DBMS_INSTANCE_SCHEMA       ,ENV_INTENDED_USE_DESCR       "
                            + ",ENVIRONMENT_NOTES       ,USER_NAME       ,PASSWORD       "
                            + ",DATABASE_TYPE       ,DATABASE_URL       ,DATABASE_DRIVER       "
                            + ",LAST_LOADING_TIME       ,USER_ID       ,DB_DOMAIN       "
                            + ",DATA_FILE_NAME       ,DATA_FILE       ,PWD_ENCRYPT_FLAG       "
                            + ",FILE_MANAGEMENT_SYSTEM_TYPE       ,FILE_LOCATION       "
                            + ",PROD_SYSTEM_ID       ,PROD_SYSTEM_NAME       "
                            + ",PROD_ENVIRONMENT_NAME       ,TABLE_DISPLAY_FLAG       "
                            + ",VIEW_DISPLAY_FLAG       ,SYNONYM_DISPLAY_FLAG       "
                            + ",STATUS       ,SYSTEM_NUMBER       ,DESTINATION       "
                            + ",CLIENT       ,SAP_MANUAL_TABLES       ,SCE_ID       "
                            + ",MAX_NO_OF_CONNECTIONS       ,MIN_NO_OF_CONNECTIONS       "
                            + ",NO_OF_PARTITIONS       ,MODEL_FILE       ,MODEL_FILE_NAME       "
                            + ",FIELD_DELIMITER       ,ROW_DELIMITER       ,DATA_STEWARD_NAME       "
                            + ",USE_DATA_STEWARD_FOR_CHILDS       ,DATABASE_OPTIONS       "
                            + ",DATABASE_POOL_TYPE       ,VERSION       ,VERSION_LABEL       "
                            + ",CHANGED_DESC ,STATUS, VISIBLE, BUSINESS_ENTITY_TYPE  "
                            + "FROM SYS_CON_ENVIRONMENTS where SYSTEM_ID = ? and SYSTEM_ENVIRONMENT_NAME = ? and status in ("
                            + (allStatuses ? "?, ?" : "?") + ") order by  version desc");

            // Positions 1 and 2 are fixed; the status fills position 3, or positions 3 and 4 when
            // "All" produced two placeholders in the IN list.
            pstm.setString(1, sysid);
            pstm.setString(2, environementName);
            if (allStatuses) {
                pstm.setString(3, "Active");
                pstm.setString(4, "Passive");
            } else {
                pstm.setString(3, status);
            }

            rs = pstm.executeQuery();

            while (rs.next()) {
                systemenvVo = new SystemEnvironmentVO();
                systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
                systemenvVo.setSysEnvironmentType(rs
                        .getString("SYSTEM_ENVIRONMENT_TYPE"));
                systemenvVo.setSysEnvironmentName(rs
                        .getString("SYSTEM_ENVIRONMENT_NAME"));
                // The environment id is taken from SCE_ID and also stored as sceid a few lines
                // below, so both fields hold the same value.
                systemenvVo.setSysEnvironmentId(rs.getInt("SCE_ID") + "");

                /* Getting system name */
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));

                systemenvVo.setServerPlatForm(rs.getString("SERVER_PLATFORM"));
                systemenvVo
                        .setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
                systemenvVo.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));
                systemenvVo.setIpAddress(rs.getString("IP_ADDRESS"));
                systemenvVo.setPort(rs.getString("PORT"));
                systemenvVo.setDBMSName(rs.getString("DBMS_NAME"));
                systemenvVo.setDBMSInstanceSchema(rs
                        .getString("DBMS_INSTANCE_SCHEMA"));
                systemenvVo.setEnvIntendedUseDescr(rs
                        .getString("ENV_INTENDED_USE_DESCR"));
                systemenvVo.setEnvironmentNotes(rs
                        .getString("ENVIRONMENT_NOTES"));
                systemenvVo.setUserName(rs.getString("USER_NAME"));
                systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));

                 Timestamp loadedtime = rs.getTimestamp("LAST_LOADING_TIME");
                 // A new CommonDao is created for each row only to format the last loading time.
                 CommonDao commonDao = new CommonDao();
                 String lastloadedtime = commonDao.getDateString(loadedtime);
                                
                systemenvVo.setLastLoadingTime(lastloadedtime);
                systemenvVo.setSceid(rs.getString("SCE_ID"));
                systemenvVo.setDataStewardName(rs
                        .getString("DATA_STEWARD_NAME"));
                String dataStewardChecked = rs
                        .getString("USE_DATA_STEWARD_FOR_CHILDS");
                systemenvVo.setDataStewardChecked("Y"
                        .equalsIgnoreCase(dataStewardChecked));
                systemenvVo.setVersion(rs.getString("VERSION"));
                systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
                
                systemenvVo.setStatus(rs.getString("STATUS"));

                systemenvVo.setVisibility(rs.getInt("VISIBLE"));

                systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                getallList.add(systemenvVo);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvs: " + sysid), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemEnvs method" + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    
    /**
     * Lists the environments of one system shown in the login user's configured metadata tree,
     * optionally narrowed to environments assigned to the user or their role.
     */
    public List getSystemEnvsByConfiguration(String sysid, boolean isMetadat,
    		String loginUser) throws DaoException {
        SystemEnvironmentVO systemenvVo = null;
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int sys = Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();
			String query = "";
			boolean setUserIdInQuery = false;
			int i = 0;
			// Users without the master permission only see environments assigned to them
			if(null != userDetails 
					&& !AppSecurity.isPermitted(
							"com.ads.master", userDetails)) {
				query = 
						QueryReader
								.getDBQuery(
										"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguationbyassignedusers");
				setUserIdInQuery = true;
				
			}
			else {
				query = 
						QueryReader
								.getDBQuery(
										"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguation");
			}
			pstm = con.prepareStatement(query);
			// The first three parameters are always the environment object type, the login user
			// and the configuration type "CONFIG_MM_TREE_METADATA"; the system id is always last,
			// at position 4 unfiltered or 9 filtered.
			i++;
			pstm.setString(i, AMMObjectTypes.SM_ENVIRONMENT_ID);
			i++;
			pstm.setString(i, loginUser);
			
			i++;
			pstm.setString(i, "CONFIG_MM_TREE_METADATA");
			// In the filtered block the login user fills the user-assignment slot while the role
			// slot gets userDetails' id, so the two may differ when the caller passes another
			// user.
			if (setUserIdInQuery) {	
				i++;
				pstm.setString(i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				i++;
				pstm.setString(i, AMMObjectTypes.ADS_USER_ID);
				i++;
				pstm.setString(i, loginUser);
				i++;
				pstm.setString(i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				i++;
				pstm.setString(i, userDetails.getUserId());
			}
			i++;
			pstm.setInt(i, sys);

            rs = pstm.executeQuery();

            while (rs.next()) {
                systemenvVo = new SystemEnvironmentVO();
                systemenvVo.setSystemId(rs.getString("SYSTEM_ID"));
                systemenvVo.setSystemName(rs.getString("SYSTEM_NAME"));
                systemenvVo.setSysEnvironmentName(rs
                        .getString("SYSTEM_ENVIRONMENT_NAME"));

                systemenvVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
              
                systemenvVo.setSceid(rs.getString("SCE_ID"));
                systemenvVo.setDataStewardName(rs
                        .getString("DATA_STEWARD_NAME"));
                String dataStewardChecked = rs
                        .getString("USE_DATA_STEWARD_FOR_CHILDS");
                systemenvVo.setDataStewardChecked("Y"
                        .equalsIgnoreCase(dataStewardChecked));
                systemenvVo.setVersion(rs.getString("VERSION"));
                systemenvVo.setVersionLabel(rs.getString("VERSION_LABEL"));
                systemenvVo.setChangeDescription(rs.getString("CHANGED_DESC"));
                
                systemenvVo.setStatus(rs.getString("STATUS"));

                systemenvVo.setVisibility(rs.getInt("VISIBLE"));

                systemenvVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                getallList.add(systemenvVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getSystemEnvs: " + sysid, sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemEnvs method" + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }
    
    
    /**
     * Returns only the document names of one system, each wrapped in a SystemDocumentVO with no
     * other fields set.
     */
    public List getSystemDocs(String sysid) throws DaoException {
        SystemDocumentVO systemdocumentvo = null;
        List getallList = new ArrayList();

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int sys = Integer.parseInt(sysid);
        try {
            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query for getting the document names of the system
            pstm = con.prepareStatement(QueryReader
                    .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocnamewhrsysid"));
            pstm.setFetchSize(1000);
            pstm.setInt(1, sys);
            rs = pstm.executeQuery();

            while (rs.next()) {
                String sysDocName = rs.getString("SYS_DOC_NAME");
                systemdocumentvo = new SystemDocumentVO();
                systemdocumentvo.setSysDocName(sysDocName);
                getallList.add(systemdocumentvo);

            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getSystemDocs: " + sysid, sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemDocs method " + sysid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return getallList;
    }

    /**
     * Looks up a system's id by its exact name. Returns null when no row matches; with several
     * rows the last id read wins.
     */
    public String getSystemId(String systemName) throws DaoException {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String systemId = null;
        

        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System Identification Details by system name
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
            pstm.setString(1, systemName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                systemId = rs.getString("SYSTEM_ID");

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in Method getSystemId: " + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in Method getSystemId: " + systemId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemId;
    }

    /**
     * Takes a list of string maps and returns new maps with every original entry copied, SYSTEM_ID
     * added wherever a SYSTEM_NAME key is present, and six audit keys added as empty strings. One
     * connection serves all lookups, while a fresh statement is prepared and released for each
     * map.
     */
    public ArrayList getSystemIds(ArrayList<Hashtable<String, String>> refinedCodeList)
            throws DaoException {

       
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // systemId and system_id are reset for each SYSTEM_NAME lookup, so a name that matches
        // nothing gets "0".
        String systemId = "";

        ArrayList<Hashtable<String, String>> refinedSystemIdList = new ArrayList<Hashtable<String, String>>();
        
        try {
            //To get connection

            con = ADSConnectionPool.getConnection();
            String system_id ="0";
            String systemName = null;
            for (Hashtable<String, String> mappingHashtableTemp : refinedCodeList) {
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
                Hashtable<String, String> newTempCodeValue = new Hashtable<String, String>();

                // Keys are matched case-insensitively against "SYSTEM_NAME", so a key such as
                // "system_name" also triggers the lookup; the key itself is still copied under its
                // original spelling.
                Set entrySet = mappingHashtableTemp.keySet();
                Iterator iter = entrySet.iterator();
                while (iter.hasNext()) {
                    String obj = iter.next().toString();

                    if (obj.equalsIgnoreCase("SYSTEM_NAME")) {
                        systemName = (String) mappingHashtableTemp.get(obj);
                        systemId = "";
                        system_id = "0";
                        pstm.setString(1, systemName);
                        rs = pstm.executeQuery();

                        // With several rows for the name, the last id read is kept.
                        while (rs.next()) {
                            systemId = rs.getString("SYSTEM_ID");
                        }

                        // An empty or null id from the database leaves "0".
                        if(systemId != null && !"".equalsIgnoreCase(systemId))
                            system_id = systemId;
                            
                        // The id is written before the loop copies the current key, and a key
                        // already named SYSTEM_ID in the input map would be copied later or
                        // earlier depending on Hashtable key order.
                        newTempCodeValue.put("SYSTEM_ID",system_id);

                    }
                  
                    newTempCodeValue.put(obj,mappingHashtableTemp.get(obj) == null ? "": mappingHashtableTemp.get(obj));
                    

                }
              
                // Releasing the result set and statement here, once per map, keeps only one
                // statement open at a time over a long input list.
                ADSConnectionPool.release(rs, pstm);
                // These six keys are always added with empty values, replacing any values the
                // input map had for them.
                newTempCodeValue.put("CODESET_ID", "");
                newTempCodeValue.put("CREATED_BY", "");
                newTempCodeValue.put("CREATED_DATE_TIME", "");
                newTempCodeValue.put("LAST_MODIFIED_BY", "");
                newTempCodeValue.put("LAST_MODIFIED_DATE_TIME", "");
                newTempCodeValue.put("DELETE_FLAG", "");
                refinedSystemIdList.add(newTempCodeValue);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in Method getSystemIds: " + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in Method getSystemIds: " + systemId);
        } finally {
            //releases connection
            ADSConnectionPool.release(rs, pstm, con);
        }
        return refinedSystemIdList;
    }


   /**
    * Returns a system's name for a numeric id, or null when no row matches; a non-numeric id
    * throws NumberFormatException, which is not caught here.
    */
   public String getSystemName(String systemId) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String systemName = null;


        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System Name by system id
            pstm = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysid"));
            pstm.setInt(1, Integer.parseInt(systemId));
            rs = pstm.executeQuery();

            while (rs.next()) {

                systemName = rs.getString("SYSTEM_NAME");

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSystemName Method:" + systemId), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemName Method:" + systemId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return systemName;

    }

   
   /**
    * Returns id, name, long description and short business purpose for one system or, when the id
    * is null or the text "null", for every system.
    */
   public List getSystemBusProperties(String sysId) throws DaoException {
        List getallList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        try {

            /* Make a Data base connection */
            con = ADSConnectionPool.getConnection();

            // Query For Getting the System business properties, for one system or all
            if (null == sysId || "null".equals(sysId)) {
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbusprops"));
            } else {
                pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbuspropswitsysid"));
                pstm.setInt(1, Integer.parseInt(sysId));
            }
            rs = pstm.executeQuery();

            while (rs.next()) {

                int systemId = rs.getInt("SYSTEM_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String systemDesc = rs.getString("SYSTEM_DESCRIPTION_LONG");
                String busPurpose = rs
                        .getString("SYSTEM_BUSINESS_PURPOSE_SHORT");

                SystemDetailsVO systemDetailsVo = new SystemDetailsVO();
                systemDetailsVo.setSystemId(systemId + "");
                systemDetailsVo.setSystemDescr(systemDesc);
                systemDetailsVo.setSystemName(systemName);
                systemDetailsVo.setBusinessPurpose(busPurpose);
                getallList.add(systemDetailsVo);

            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in getSystemBusProperties method,for systemId:" + sysId), sqlException);
            throw new DaoException(
                    "Exception Occured in getSystemBusProperties method,for systemId:"
                            + sysId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return getallList;

    }

    /**
     * Encrypts every non-null environment password and marks PWD_ENCRYPT_FLAG-style state with
     * "Y", in one batch. The query reads only rows not yet flagged "Y", so a second run leaves
     * encrypted values alone.
     */
    public void encryptEnvPasswords() throws DaoException {
 
        Connection con = null;
        PreparedStatement pstm = null;
      
        PreparedStatement pstmUpdate = null;
        ResultSet rs = null;
        String encryptPassword = null;
        int systemId = 0;
        String systemEnvName = null;
        String password = null;
        
        try {
            CryptoLibrary cryptolibrary = new CryptoLibrary();
            boolean batchQueued = false;
         
            con = ADSConnectionPool.getConnection();
            pstm = con
                        .prepareStatement(QueryReader
                                .getDBQuery("com.brivonix.systemmanager.dao.systemenvdetailsdao.sltsysenvdetails"));
            rs = pstm.executeQuery();
            pstmUpdate = con
                    .prepareStatement(QueryReader
                            .getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updsysenvpwddetails"));

            // Every row returned by the selection query is visited; the update binds encrypted
            // value, flag, system id and environment name in that order.
            while (rs.next()) {                
                systemId = rs.getInt("SYSTEM_ID");
                systemEnvName= rs.getString("SYSTEM_ENVIRONMENT_NAME");
                password = rs.getString("PASSWORD");

                // Rows with a null password queue no update and are therefore left unflagged.
                if (null != password) {
                	encryptPassword = cryptolibrary.encrypt(password);
                    pstmUpdate.setString(1, encryptPassword);
                    pstmUpdate.setString(2, "Y");
                    pstmUpdate.setInt(3, systemId);
                    pstmUpdate.setString(4, systemEnvName);
                    pstmUpdate.addBatch();
                    batchQueued = true;
                    // Parameters are cleared after each addBatch, so a missing bind on the next
                    // row fails instead of silently reusing the previous row's values.
                    pstmUpdate.clearParameters();
                }
            }

            // The batch runs only when at least one update was queued.
            if(batchQueued) {
                pstmUpdate.executeBatch();
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured in encryptEnvPasswords method", sqlException);
            throw new DaoException(
                    "Exception Occured in encryptEnvPasswords method");

        } finally {
            
            // The update statement is released on its own, since the combined release below covers
            // only the query's result set, statement and connection.
            ADSConnectionPool.release(pstmUpdate);
            ADSConnectionPool.release(rs, pstm, con);
        }
    }

    /**
     * This method test the connection
     * for testing the custom dedicated saved configuration for beeline
     */
    public String testConnection(String authenticationType, HashMap<String, Object> configDetails) {
        // The result string is a localised message; success ends with a backtick followed by
        // "true" so callers can split it off. Failures start with the localised connection-failed
        // text and a reason.
        String message = "";
        Session session = null;
        ChannelExec channel = null;
        try {

            // Any Hive JDBC drivers registered with DriverManager, under either driver class name,
            // are deregistered first; a failure here is only logged and the SSH test still runs.
            Enumeration<Driver> drivers = DriverManager.getDrivers();
            while (drivers.hasMoreElements()) {
                Driver driver = drivers.nextElement();
                if (driver.getClass().getName().equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")
                        || driver.getClass().getName().equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                    DriverManager.deregisterDriver(driver);
                }
            }

        } catch (Exception e) {
            logger.error( "Exception Occured in testConnection method", e);
        }
        try {

            long sTime=System.currentTimeMillis();
            JSch jsch = new JSch();
            // User name, host, port, password and url are read with toString on the map values, so
            // a missing key throws NullPointerException, which the catch below turns into a
            // failure message.
            session = jsch.getSession(configDetails.get("userName").toString(), configDetails.get("ipAddress").toString(), Integer.parseInt(configDetails.get("sshPort").toString()));
            session.setPassword(configDetails.get("password").toString());
            Properties config = new Properties();
            // Host key checking is switched off in the session properties, so the connection
            // proceeds even when the host key is unknown.
            config.put("StrictHostKeyChecking", "no");
            session.setConfig(config);

            session.connect();
            long eTime=System.currentTimeMillis();
            System.out.println("SystemDetails=> testConnection(...)=> opening session: "+((eTime-sTime)/1000)+" secs");

            System.out.println("Session Status --> "+session.isConnected());

            // The exec channel is opened only for a connected session; otherwise the message stays
            // empty and the finally block fills in the no-session failure text.
            if(session.isConnected()){
                sTime=System.currentTimeMillis();
                channel = (ChannelExec) session.openChannel("exec");

                eTime=System.currentTimeMillis();
                System.out.println("BeeLineUtil=> opening Channel Test Connection: "+((eTime-sTime)/1000)+" secs");

                String kerberosPrincipal=((configDetails.get("kerberosPrincipal")!=null && !"".equals(configDetails.get("kerberosPrincipal").toString().trim()))?";principal="+configDetails.get("kerberosPrincipal").toString().trim():"");
                String colBeelineCommand = "beeline -u '"+configDetails.get("url").toString()+kerberosPrincipal+"' --silent=true " + " -e "+'"'+"show databases ;"+'"';
                channel.setCommand(colBeelineCommand);


                sTime=System.currentTimeMillis();
                channel.connect();
                eTime=System.currentTimeMillis();
                System.out.println("BeeLineUtil=> Connecting Channel Test Connection: "+((eTime-sTime)/1000)+" secs");

                // Success is judged by the channel being connected; the command's output and exit
                // status are not read.
                if(channel.isConnected()){
                    message= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.consuccess")+"`true";
                }else{
                    message= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a no channel";
                }
            }



        }catch(Exception e){

            // Any exception, including a bad port number or a refused login, becomes a failure
            // message carrying the exception's own message.
            message = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, "+e.getMessage();
            e.printStackTrace();

        } finally {

            // Reached only when no earlier branch set a message, which happens when the session
            // did not connect.
            if(message.equals("")){
                message	= LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a no session";

            }

            // Channel and session are disconnected separately so a failure closing one does not
            // prevent closing the other.
            try {
                if(channel!=null) {
                    channel.disconnect();
                }
            }
            catch(Exception ex ) {
                ex.printStackTrace();
            }
            try {
                if(session!=null) {
                    session.disconnect();
                }
            }
            catch(Exception ex ) {
                ex.printStackTrace();
            }
        }


        return message;


    }

    /**
     * Delegates to the five-argument version with RSA key-pair authentication off.
     */
    public String testConnection(String driverName, String url, String userName, String password)
    {
        return testConnection(driverName, url, userName, password, false);

    }


    /**
     * Tests a JDBC connection with the named driver and returns a localised message, with a
     * backtick followed by "true" appended on success. Failures are reported in the message rather
     * than thrown.
     */
    public String testConnection(String driverName, String url, String userName, String password, boolean isRsaKeyPair)
    {
        String message = "";


        Connection con = null;
        try
        {

            // The two Hive driver class names are registered as fresh instances with
            // DriverManager; any other driver name is loaded with Class.forName and must register
            // itself.
            if(driverName.equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")) {
                DriverManager.registerDriver(new HiveDriver());
            }
            else if(driverName.equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                DriverManager.registerDriver(new org.apache.hadoop.hive.jdbc.HiveDriver());
            }
            else {
                Class.forName(driverName);
            }

            try {
                // With a user name the pool's quick connection is opened with credentials, using
                // the RSA variant when requested; a null user name connects by url alone and looks
                // up the language text for a null user.
                if(userName!=null) {
                    if(isRsaKeyPair) {
                        con = ADSConnectionPool.getQuickConnectionWithRSA(url, userName, password);
                    } else {
                        con = ADSConnectionPool.getQuickConnection(url, userName, password);
                    }

                } else {
                    con = ADSConnectionPool.getQuickConnection(url);
                }
                if (con != null) {
                    message=LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.consuccess")+"`true";
                }else {
                    message = LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.connfail")+" - Reason: Unknown, got a null connection";
                }
            }catch(InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException ex) {
                ex.printStackTrace();
                message =LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.connfail")+" - Reason: "+ex.getMessage();
                // Long messages containing one fixed driver-error prefix are cut to their first
                // 255 characters; other messages are kept whole whatever their length.
                if ((message.length() > 255) && (message.contains("Connection Failed - Reason: [Teradata JDBC Driver]")))
                {
                    message = message.substring(0, 255);
                }
            } catch (NoClassDefFoundError e) {
                // A missing dependent class yields a plain English message instead of a localised
                // one, after which both Hive driver classes are deregistered again.
                message = "Driver Class Not Found - Reason: " + e.getMessage();
                logger.error( "Error Occured in testConnection method", e);
                try {


                    Enumeration<Driver> drivers = DriverManager.getDrivers();
                    while (drivers.hasMoreElements()) {
                        Driver driver = drivers.nextElement();
                        if (driver.getClass().getName().equalsIgnoreCase("org.apache.hive.jdbc.HiveDriver")
                                || driver.getClass().getName().equalsIgnoreCase("org.apache.hadoop.hive.jdbc.HiveDriver")) {
                            DriverManager.deregisterDriver(driver);
                        }
                    }
                } catch (SQLException ex) {
                    logger.error("Exception Occured in testConnection method", ex);
                }

            }


        }
        catch (ClassNotFoundException e)
        {
            // Reached when Class.forName cannot find the named driver class.
            message =  LanguageUtil.getLangPropertyForUser(userName,"com.ads.mm.stb.alert.driver")+" - Reason: "+ e.getMessage();
            e.printStackTrace();
        }
        catch (SQLException e)
        {
            // A failure while registering one of the Hive drivers is only logged, so the method
            // returns whatever message was set so far, which is "" at that point.
            logger.error( "Exception Occured in testConnection method", e);

        }
        finally
        {
            if (con != null)
            {
                try
                {
                    // The test connection is closed directly instead of being released to the
                    // pool.
                    con.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }

        return message;
    }

    /**
     * Returns one summary VO per system with id, name, short business purpose in the description
     * field, environment count and creation data, filtered by assignment for users without the
     * master permission.
     */
    public List<SystemDetailsVO> retrieveMetadataSummary() throws DaoException
    {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<SystemDetailsVO> list = new ArrayList<SystemDetailsVO>();
        SystemDetailsVO systemDetailsVO =null;


        try
        {
            con = ADSConnectionPool.getConnection();

            if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master",userDetails)) {
                int i =0;
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.selectvalidmetadatasummary"));
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.selectmetadatasummary"));

            }
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            while (rs.next())
            {
                systemDetailsVO =new SystemDetailsVO();
                systemDetailsVO.setSystemId(rs.getString("SYSTEM_ID"));
                systemDetailsVO.setSystemName(rs.getString("SYSTEM_NAME"));
                systemDetailsVO.setSystemDescr(rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
                systemDetailsVO.setNoOfEnvironments(rs.getInt("No_of_environments"));
                systemDetailsVO.setCreatedBy(rs.getString("CREATED_BY"));
                systemDetailsVO.setCreatedDatetime(rs.getString("CREATED_DATETIME"));
                list.add(systemDetailsVO);
            }
        }
        catch (SQLException sqlException)
        {
            logger.error( "Exception Occured during Method retrieveMetadataSummary ",sqlException);
            throw new DaoException("Exception Occured during Method retrieveMetadataSummary ");
        }
        finally
        {
            ADSConnectionPool.release(rs, pstm, con);
        }


        return list;
    }

    /**
     * Writes an environment's schema list, the four display flags and the scan options, locating
     * the environment by system id and environment name. Errors become a DaoException.
     */
    public void updateMetadataEnvironment(SystemEnvironmentForm sysEnvForm) throws DaoException
    {
        Connection con = null;
        PreparedStatement pstm = null;

        try
        {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updatemetadataoptions"));
            pstm.setString(1,sysEnvForm.getDBMSInstanceSchema());
            // Each display flag is stored as "Y" only when the form holds "1"; any other value,
            // including null, is stored as "N".
            pstm.setString(2,"1".equalsIgnoreCase(sysEnvForm.getTableDisplayFlag())?"Y":"N");
            pstm.setString(3,"1".equalsIgnoreCase(sysEnvForm.getViewDisplayFlag())?"Y":"N");
            pstm.setString(4,"1".equalsIgnoreCase(sysEnvForm.getSynonymDisplayFlag())?"Y":"N");
            pstm.setString(5,"1".equalsIgnoreCase(sysEnvForm.getComponentDisplayFlag())?"Y":"N");
            pstm.setString(6, sysEnvForm.getScanOptions());
            pstm.setString(7,sysEnvForm.getSystemId());
            pstm.setString(8,sysEnvForm.getSysEnvironmentName());
            pstm.executeUpdate();

        }
        catch (SQLException sqlException)
        {
            logger.error( "Exception Occured in encryptEnvPasswords method", sqlException);
            throw new DaoException("Exception Occured in encryptEnvPasswords method");
        }
        finally {
            ADSConnectionPool.release(null, pstm, con);
        }
    }

    /**
     * Returns the child nodes of a metadata tree node as a JSON array whose first element is the
     * nodeId itself and whose other elements are JSON strings, one per row. The node id is
     * colon-separated: "12:Sales:PROD" is an environment, "12:Sales:PROD:ORDERS" gives table name
     * ORDERS, and "12:Sales:PROD:dbo:ORDERS:345" gives table name ORDERS and table id 345. Fewer
     * than three parts returns null.
     */
    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String databaseType)
    {
        String[] nodes = nodeId.split(":");
        String systemId = null;
        String systemName = null;
        String environmentName = null;
        String tableName = null;
        String tableId = null;
        JSONArray retListNodes = new JSONArray();
        Connection con = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String attforTable = null;
        StringBuffer orderFrmDB = new StringBuffer();
        JSONObject rows = null;
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();

        if (nodes.length < 3)
        {
            return null;
        }
        systemId = nodes[0];
        systemName = nodes[1];
        environmentName = nodes[2];


        // With four parts the fourth is the table name and no id is set; with more, the last two
        // parts are table name and table id, and any middle parts are ignored.
        if (nodes.length == 4)
        {
            tableName = nodes[3];
        }
        else if (nodes.length > 4)
        {
            tableName = nodes[(nodes.length - 2)];
            tableId = nodes[(nodes.length - 1)];
        }

        try
        {
            String query = "";
            con = ADSConnectionPool.getConnection();

            // The user's stored column-ordering preference is appended to the query; when it is
            // empty the default " ORDER BY insert_order ASC" is used.
            orderFrmDB.append(databaseUtilDAO.getUserPreference(loggedUser, "DEFAULT_METADATA_COLUMN_ORDERING"));


            if ((orderFrmDB == null) || ("".equalsIgnoreCase(orderFrmDB.toString()))) {
                orderFrmDB.append(" ORDER BY insert_order ASC");
            }
            // quoted values have their single quotes doubled so they stay inside the SQL literal
            if (type.equals("ENVIRONMENT"))
            {


                query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.envsforsystemelse");
                // Values are written into the SQL text one "?" at a time from left to right, so
                // the replacements must follow the stored query's placeholder order; SQL
                // Server-style N-prefixed literals are used unless the repository is Oracle.
                query = StringUtils.replaceOnce(query, "?", (isOracle ? "'" : "N'") + StringUtils.replace(environmentName, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));

            }
            else if (((type.equals("TABLE"))
                    || (type.equals("ENTITY"))
                    || (type.equals("SYNONYM"))
                    || (type.equals("VIEW")))&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {

                if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE) {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                } else {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());
                }

                // For hierarchical database types the table id fills the first and last of five
                // placeholders, with system id, environment name and table name in between.
                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(tableId));

                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(environmentName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(environmentName, "'", "''") + "'"));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(tableName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(tableName, "'", "''") + "'"));
                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(tableId));

            }
            else
            {
                // Other node types use the generic child query, filled with system id, environment
                // name and table name in that order.
                query=QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatatreenodes").replaceAll("%ORDERBYSTR%", orderFrmDB.toString());

                query = StringUtils.replaceOnce(query, "?", toQuotedLiteral(systemId));

                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(environmentName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(environmentName, "'", "''") + "'"));
                query = (isOracle ? StringUtils.replaceOnce(query, "?", "'" + StringUtils.replace(tableName, "'", "''") + "'") : StringUtils.replaceOnce(query, "?", "N'" + StringUtils.replace(tableName, "'", "''") + "'"));


            }

            // The helper returns both the result set and the statement under fixed keys, so both
            // can be released in the finally block.
            HashMap<String,Object> results =ApplicationUtil.executeQuery(con, query);
            rs =(ResultSet) results.get("ResultSet");
            cstm = (CallableStatement) results.get("CallableStatement");

            retListNodes.put(nodeId);
            while (rs.next())
            {
                rows = new JSONObject();
                try
                {

                    // Each row's name is exposed as ENTITY; the fields added next depend on the
                    // same type and database checks that chose the query.
                    rows.put("ENTITY", rs.getString("TABLE_NAME"));

                    rows.put("TYPE", rs.getString("TYPE"));
                    rows.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
                    if (type.equals("ENVIRONMENT"))
                    {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE")==null?"":rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    }
                    else if (((type.equals("TABLE"))
                            || (type.equals("ENTITY"))
                            || (type.equals("SYNONYM"))
                            || (type.equals("VIEW")))&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
                        rows.put("STM_ID", rs.getString("STM_ID"));
                        rows.put("TABLE_TYPE", rs.getString("TABLE_TYPE"));
                        rows.put("STCM_ID", rs.getString("STCM_ID"));
                        // For hierarchical types TYPE is overwritten with ENTITY_TYPE, so TYPE and
                        // ENTITY_TYPE carry the same value in these rows.
                        rows.put("TYPE", rs.getString("ENTITY_TYPE"));
                        rows.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
                        rows.put("PHYSICAL_NAME",rs.getString("PHYSICAL_COLUMN_NAME"));

                        String businessEntityType = rs.getString("BUSINESS_ENTITY_TYPE")==null?"":rs.getString("BUSINESS_ENTITY_TYPE");
                        rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
                        rows.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessEntityType));
                    }
                    else
                    {
                        rows.put("STCM_ID", rs.getString("STCM_ID"));


                    }
                    retListNodes.put(rows.toString());
                }
                catch (JSONException ex)
                {
                    // A row that fails to serialise is logged and skipped, and the remaining rows
                    // are still added.
                    logger.error(ex);
                }
            }

        }
        catch (Exception e)
        {
            // Any other failure is logged and the array built so far is returned; it holds only
            // the node id when the failure comes before the first row.
            logger.error("Exception Occured in getMetadataTreeNodes method,for nodeId: " + nodeId, e);





        }
        finally
        {
            ADSConnectionPool.release(rs, cstm, con);
        }
        return retListNodes;
    }

    /**
     * Wraps a value as a single-quoted SQL literal with embedded quotes doubled, prefixed with N
     * unless the repository is Oracle. For example, O'Hara becomes N'O''Hara' on a non-Oracle
     * repository. Null returns null.
     */
    private String toQuotedLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return (isOracle ? "'" : "N'") + StringUtils.replace(value, "'", "''") + "'";
    }

    /**
     * Supplies the bound user id for queries that always carry the user parameters; with no user
     * an empty string is bound.
     */
    private String currentUserId()
    {
        return Objects.isNull(userDetails) ? "" : userDetails.getUserId();
    }
	/**
	 * Like getMetadataTreeNodes, but limited to the tables the logged user has configured for the
	 * metadata tree. XSD and JSON environments use a query joined with that configuration, and
	 * other environment types read their columns directly. Returns null for fewer than three node
	 * parts, and on any failure the array built so far.
	 */
	public JSONArray getMetadataTreeNodesByConfiguration(
			String nodeId, String type, String loggedUser, String envType) {
		String[] nodes = nodeId.split(":");
		String systemId = null;
		String systemName = null;
		String environmentName = null;
		String tableName = null;
		JSONArray retListNodes = new JSONArray();
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		StringBuffer orderFrmDB = new StringBuffer();
		JSONObject rows = null;
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		if (nodes.length < 3) {
			return null;
		}
		systemId = nodes[0];
		systemName = nodes[1];
		environmentName = nodes[2];
		// With more than four parts only the second-last part is used, as the table name; no table
		// id is read here.
		if (nodes.length == 4) {
			tableName = nodes[3];
		} else if (nodes.length > 4) {
			tableName = nodes[nodes.length - 2];
		}
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			// values are embedded as SQL literals: quotes are doubled and the system id must be numeric
			String safeSystemId = String.valueOf(Long.parseLong(systemId.trim()));
			String safeUser = StringUtils.replace(loggedUser, "'", "''");
			String safeEnvName = StringUtils.replace(environmentName, "'", "''");
			String safeTableName = StringUtils.replace(tableName, "'", "''");
			orderFrmDB.append(databaseUtilDAO.getUserPreference(loggedUser,
					"DEFAULT_METADATA_COLUMN_ORDERING"));
			// As in getMetadataTreeNodes, an empty preference falls back to ordering by
			// insert_order.
			if (orderFrmDB == null
					|| "".equalsIgnoreCase(orderFrmDB.toString())) {
				orderFrmDB.append(" ORDER BY insert_order ASC");
			}
			if (type.equals("ENVIRONMENT")) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
				// The environment query takes the table object type, the login user, the numeric
				// system id and the environment name, written into the text in that order.
				query = StringUtils.replaceOnce(query, "?", "'"
						+ AMMObjectTypes.SM_TABLE_ID + "'");
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
						: "N'")
						+ safeUser + "'");
				query = StringUtils.replaceOnce(query, "?", safeSystemId);
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
						: "N'")
						+ safeEnvName + "'");
			} else if ((type.equals("TABLE") || type
					.equals("ENTITY"))
					|| type.equals("SYNONYM")
					|| type.equals("VIEW")) {
				if (envType.equalsIgnoreCase("XSD")
						|| envType.equalsIgnoreCase("JSON")) {

					// The two inline queries differ only in dialect: Oracle uses NVL and no AS
					// aliases, the others use ISNULL and AS.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						query = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME TABLE_NAME, NVL(STM.TYPE,'COLUMN') TYPE," +
								"COALESCE(VST.TYPE, null, 'COLUMN') ENTITY_TYPE ,VST.DECLARATION_PATH, STM.BUSINESS_ENTITY_TYPE" +
								" FROM SYSTEM_TABLE_METADATA STM JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID " +
								"AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? " +
								"RIGHT JOIN VALID_SYS_TBL_COL_METADATA  VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = " +
								"VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) " +
								" WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? "
								+ orderFrmDB;
					} else {
						query = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME AS TABLE_NAME, ISNULL(STM.TYPE,'COLUMN') AS TYPE,"
								+ "COALESCE(VST.TYPE, null, 'COLUMN') AS ENTITY_TYPE ,VST.DECLARATION_PATH, STM.BUSINESS_ENTITY_TYPE"
								+ " FROM SYSTEM_TABLE_METADATA AS STM JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID "
								+ "AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? "
								+ "RIGHT JOIN VALID_SYS_TBL_COL_METADATA  AS VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME"
								+ " = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) "
								+ " WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? "
								+ orderFrmDB;
					}

					// The six placeholders are filled in order with table object type, login user,
					// the fixed configuration type, numeric system id, environment name and table
					// name.
					query = StringUtils.replaceOnce(query, "?", "'"
							+ AMMObjectTypes.SM_TABLE_ID + "'");
					query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
							: "N'")
							+ safeUser + "'");
					query = StringUtils.replaceOnce(query, "?",
							"'CONFIG_MM_TREE_METADATA'");
					query = StringUtils.replaceOnce(query, "?", safeSystemId);
					query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
							: "N'")
							+ safeEnvName + "'");
					query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
							: "N'")
							+ safeTableName + "'");
				} else {
					// For other environment types no configuration filter applies; all columns of
					// the named table are listed, and the rows carry no STM_ID or business entity
					// type.
					query = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, COALESCE(TYPE, null, 'COLUMN') AS TYPE ,DECLARATION_PATH from VALID_SYS_TBL_COL_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? "
							+ orderFrmDB;
					query = StringUtils.replaceOnce(query, "?", safeSystemId);
					query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
							: "N'")
							+ safeEnvName + "'");
					query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
							: "N'")
							+ safeTableName + "'");
				}
			} else {
				query = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, COALESCE(TYPE, null, 'COLUMN') AS TYPE ,DECLARATION_PATH from VALID_SYS_TBL_COL_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? "
						+ orderFrmDB;
				query = StringUtils.replaceOnce(query, "?", safeSystemId);
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
						: "N'")
						+ safeEnvName + "'");
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "'"
						: "N'")
						+ safeTableName + "'");
			}
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con,
					query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			// As in getMetadataTreeNodes, the node id is the first array element, so an empty
			// result still holds one element.
			retListNodes.put(nodeId);
			while (rs.next()) {
				rows = new JSONObject();
				try {
					rows.put("ENTITY", rs.getString("TABLE_NAME"));
					rows.put("TYPE", rs.getString("TYPE"));
					rows.put("DECLARATION_PATH",
							rs.getString("DECLARATION_PATH"));
					if (type.equals("ENVIRONMENT")) {
						rows.put("STM_ID", rs.getString("STM_ID"));
						String businessEntityType = rs
								.getString("BUSINESS_ENTITY_TYPE") == null ? ""
								: rs.getString("BUSINESS_ENTITY_TYPE");
						rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
						rows.put(
								"ENCODED_BUSINESS_ENTITY_TYPE",
								ApplicationUtil
										.encodeStringUsingURLEncoder(businessEntityType));
					} else if ((type.equals("TABLE") || type
							.equals("ENTITY"))
							|| type.equals("SYNONYM")
							|| type.equals("VIEW")) {
						// Only XSD and JSON rows carry STM_ID, ENTITY_TYPE and business entity
						// fields, because only their query selects those columns.
						if (envType.equalsIgnoreCase("XSD")
								|| envType.equalsIgnoreCase("JSON")) {
							rows.put("STM_ID", rs.getString("STM_ID"));
							rows.put("STCM_ID", rs.getString("STCM_ID"));
							rows.put("ENTITY_TYPE",
									rs.getString("ENTITY_TYPE"));
							String businessEntityType = rs
									.getString("BUSINESS_ENTITY_TYPE") == null ? ""
									: rs.getString("BUSINESS_ENTITY_TYPE");
							rows.put("BUSINESS_ENTITY_TYPE", businessEntityType);
							rows.put(
									"ENCODED_BUSINESS_ENTITY_TYPE",
									ApplicationUtil
											.encodeStringUsingURLEncoder(businessEntityType));
						} else {
							rows.put("STCM_ID", rs.getString("STCM_ID"));
						}
					} else {
						rows.put("STCM_ID", rs.getString("STCM_ID"));
					}

					retListNodes.put(rows.toString());
				} catch (JSONException ex) {
					logger.error(ex);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getMetadataTreeNodesByConfiguration method,for nodeId: "
					+ nodeId, e);
			return retListNodes;
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return retListNodes;
	}

	/**
	 * Returns true when the count query for the environment name and system id reports more than
	 * zero tables; any SQLException is logged and gives false.
	 */
	public boolean isTablesExist(String systemId, String sysEnvName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isTablesExist = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.istablesexist"));
			pstm.setString(1, sysEnvName);
			pstm.setString(2, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				if (rs.getInt(1) > 0) {
					isTablesExist = true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method isTablesExist "
					+ sqlException.getMessage(), sqlException);
			return isTablesExist;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isTablesExist;
	}
	/**
	 * Stores the given list string in the environment's SAP manual tables setting, locating it by
	 * system id and environment name. Errors are logged and swallowed.
	 */
	public void updateSAPTables(SystemEnvironmentForm sysEnvForm, String sapTablesStoreList) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.updatesaptablestosyscon"));
			pstm.setString(1, sapTablesStoreList);
			pstm.setString(2, sysEnvForm.getSystemId());
			pstm.setString(3, sysEnvForm.getSysEnvironmentName());
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method isTablesExist "
					+ sqlException.getMessage(), sqlException);
			return;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	/**
	 * Writes the form's schema list to the environment identified by system id and environment
	 * name; failures are only logged.
	 */
	public void updateDBSchemas(SystemEnvironmentForm sysEnvForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.updatedbschemastosyscon"));
			pstm.setString(1, sysEnvForm.getDBMSInstanceSchema());
			pstm.setString(2, sysEnvForm.getSystemId());
			pstm.setString(3, sysEnvForm.getSysEnvironmentName());
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method isTablesExist "
					+ sqlException.getMessage(), sqlException);
			return;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	/**
	 * Runs a count query for a column, when columnName is not null, or for a table otherwise. The
	 * returned status is successful whenever no SQLException occurs and carries no count;
	 * "undefined" or an empty system id skips the query entirely.
	 */
	public RequestStatus checkSystemDetails(String systemId,
			String systemName, String environmentName, String tableName,
			String columnName) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			int i = 0;
			if (!systemId.equalsIgnoreCase("undefined")
					&& !"".equalsIgnoreCase(systemId)) {
				if (columnName != null) {
					pstm = con
							.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.checksystemdetails"));
					// The fourth parameter can be bound before the first three, since JDBC
					// positions are independent of call order.
					pstm.setString(4, columnName);
				} else {
					pstm = con
							.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.checksystemtabledetails"));
				}
				pstm.setInt(1, Integer.parseInt(systemId));
				pstm.setString(2, environmentName);
				pstm.setString(3, tableName);
				rs = pstm.executeQuery();
				while (rs.next()) {
					i = rs.getInt("count");
				}
			}

			reqStatus.setRequestSuccess(true);
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error("Exception Occured in checkSystemDetails",
					sqlException);
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	/**
	 * Builds a systems to environments to tables tree for the login user's metadata tree
	 * configuration from one flat query. LinkedHashMaps keyed by system id and SCE_ID keep
	 * first-seen order and make each system and environment appear once however many rows repeat
	 * them.
	 */
	public List<SystemDetailsVO> getSystemsTreeForMetadataConfig(
			String loginUser) throws DaoException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TablesVo tablesVo = null;
		List<SystemDetailsVO> systemDetails = new ArrayList<SystemDetailsVO>();
		List<TablesVo> tablesList = null;
		List<String> schemasList = null;
		try {
			Map<String, SystemEnvironmentVO> systemEnvDetails = new LinkedHashMap<String, SystemEnvironmentVO>();
			con = ADSConnectionPool.getConnection();
			Map<String, SystemDetailsVO> systemDetailsMapBySysId = new LinkedHashMap<String, SystemDetailsVO>();

			int i = 0;
			boolean setUserIdInQuery  = false;
			String query = "";
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails))
			{
				 query = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsystemstreeformetadataconfigbyassignedusers");
				 setUserIdInQuery  = true;
			}else
			{
			 query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsystemstreeformetadataconfig");
			}
			pstm = con.prepareStatement(query);
			// Nine parameters come first as three repeated triples of object type, login user and
			// configuration type, then a final triple; the five assignment parameters are inserted
			// after the ninth and after the twelfth when filtering. That gives 12 parameters
			// unfiltered and 22 filtered.
			pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++i, loginUser);
			pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
			pstm.setString(++i, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(++i, loginUser);
			pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
			pstm.setString(++i, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(++i, loginUser);
			pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
			if(setUserIdInQuery)
			{
				// In these blocks the login user is bound before the user object type, and again
				// for the role slot, so the order differs from the other assignment filters in
				// this class.
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, loginUser);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, loginUser);
			}

			pstm.setString(++i, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(++i, loginUser);
			pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
			if(setUserIdInQuery)
			{
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, loginUser);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, loginUser);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				String systemId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String sysEnvId = rs.getString("SCE_ID");
				String sysEnvName = rs.getString("SYSTEM_ENV_NAME");
				String dbType = rs.getString("DATABASE_TYPE");
				String tableId = rs.getString("STM_ID");
				String isChecked = rs.getString("CONFIGURATION_ID");
				List<SystemEnvironmentVO> envDetailsList;
				if (!systemDetailsMapBySysId.containsKey(systemId)) {
					SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
					systemDetailsVO.setSystemId(systemId);
					systemDetailsVO.setSystemName(systemName);
					envDetailsList = new ArrayList<SystemEnvironmentVO>();
					systemDetailsVO.setEnvList(envDetailsList);
					systemDetails.add(systemDetailsVO);
					systemDetailsMapBySysId.put(systemId, systemDetailsVO);
				} else {
					SystemDetailsVO systemDetailsVO = systemDetailsMapBySysId
							.get(systemId);
					envDetailsList = systemDetailsVO.getEnvList();
				}

				// Only an empty string counts as no environment; a SQL NULL SCE_ID is not equal to
				// "" and would be added as an environment keyed by null.
				if (!"".equals(sysEnvId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sysEnvId);
					systemEnvironmentVO.setSysEnvironmentName(sysEnvName);
					systemEnvironmentVO.setDataBaseType(dbType);
					systemEnvironmentVO.setBusinessEntityType(rs.getString(""
							+ "ENV_BUSINESS_ENTITY_TYPE"));
					// The first row for an environment creates its table and schema lists; later
					// rows for the same SCE_ID reuse them through the map.
					if (!systemEnvDetails.containsKey(sysEnvId)) {
						tablesList = new ArrayList<TablesVo>();
						schemasList = new ArrayList<String>();
						systemEnvironmentVO.setTablesList(tablesList);
						systemEnvironmentVO.setSchemaList(schemasList);
						envDetailsList.add(systemEnvironmentVO);
						systemEnvDetails.put(sysEnvId, systemEnvironmentVO);
					} else {
						systemEnvironmentVO = systemEnvDetails.get(sysEnvId);
						tablesList = systemEnvironmentVO.getTablesList();
						schemasList = systemEnvironmentVO.getSchemaList();
					}
					if (!"".equals(tableId)) {
						tablesVo = new TablesVo();
						tablesVo.setSystemId(systemId);
						tablesVo.setSystemName(systemName);
						tablesVo.setEnvName(sysEnvName);
						tablesVo.setSce_id(sysEnvId);
						tablesVo.setDataBaseType(dbType);
						tablesVo.setStmId(tableId);
						tablesVo.setTableName(rs.getString("TABLE_NAME"));
						tablesVo.setBusinessEntityType(rs
								.getString("BUSINESS_ENTITY_TYPE"));
						tablesVo.setType(rs.getString("TYPE"));
						tablesVo.setRootTable(ApplicationUtil.parseBoolean(
								rs.getString("ROOT_TABLE"), false));
						// A table is marked checked unless its configuration id is "-1"; a null id
						// also counts as checked.
						tablesVo.setConfigChecked(!("-1".equals(isChecked)));
						tablesVo.setSchemaName(rs.getString("SCHEMA_NAME"));
						String schemaName = rs.getString("SCHEMA_NAME");
						// A schema is listed once per environment; the "[No Schema]" placeholder
						// is left out only for three hard-coded database type names, and kept for
						// any other type.
						if (schemaName != null && !schemasList.contains(schemaName)) {
							if(!("Hortonworks".equalsIgnoreCase(dbType) ||
										 "Cloudera".equalsIgnoreCase(dbType) ||
										 "MapR".equalsIgnoreCase(dbType))
										 ||
										 !("[No Schema]".equalsIgnoreCase(schemaName))){
							schemasList.add(schemaName);
							}
						}
						tablesList.add(tablesVo);
					}
				}

			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during Method getTablesForMappingTreeConfig loginUser "
							+ loginUser), sqlException);
			throw new DaoException(
					"Exception Occured during Method getTablesForMappingTreeConfig loginUser "
							+ loginUser);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDetails;
	}
	
	/**
	 * Returns the configuration type for one environment of the login user, or "ALLTABLES" when no
	 * row comes back or the query fails. Failures are logged rather than thrown.
	 */
	public String checkEnvironmentAllTablesInConfiguration(String systemId,String systemEnvName,
			String loginUser)throws DaoException {
		RequestStatus<String> reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		String configTables = "ALLTABLES";
		try {			
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.checkenvironmentalltablesinconfiguration");
			pstm = con.prepareStatement(query);
			pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(2, loginUser);
			pstm.setString(3, "CONFIG_MM_TREE_METADATA");
			pstm.setString(4, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(5, loginUser);
			pstm.setString(6, "CONFIG_MM_TREE_METADATA");
			pstm.setString(7, systemId);
			pstm.setString(8, systemEnvName);
			
			rs = pstm.executeQuery();
			if(rs.next()) {
				configTables = rs.getString("CONFIGURATION_TYPE");
			}
		}catch(SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error(ApplicationUtil.escapeJava("Exception Occured in checkEnvironmentAllTablesInConfiguration systemEnvName " +systemEnvName),sqlException);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return configTables;
	}
	
	/**
	 * Checks by count whether a table name exists in an environment of a system, binding table
	 * name, environment name and system id in that order; errors give false.
	 */
	public boolean isTableExist(String systemId,String envName, String tableName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		boolean isTablesExist = false;
		try {
			query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.istableexist");
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(query);
			pstm.setString(1, tableName);
			pstm.setString(2, envName);
			pstm.setString(3, systemId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				if (rs.getInt(1) > 0) {
					isTablesExist = true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method isTableExist " + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isTablesExist;
	}
	
	/**
	 * Same check one level down, binding column, table, environment and system id in that order.
	 */
	public boolean isColumnExist(String systemId,String envName, String tableName,String columnName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		boolean isColumnExist = false;
		try {
			query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.iscolumnexist");
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(query);
			pstm.setString(1, columnName);
			pstm.setString(2, tableName);
			pstm.setString(3, envName);
			pstm.setString(4, systemId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				if (rs.getInt(1) > 0) {
					isColumnExist = true;
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method isColumnExist " + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isColumnExist;
	}

	/**
	 * Returns the first column of the first matching row, looked up by column, table, environment
	 * and system name (not id); "" when nothing matches or the query fails.
	 */
	public String getColumnId(String systemName,String envName, String tableName,String columnName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		String columnId = "";
		try {
			query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemdetailsdao.getcolumnid");
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(query);
			pstm.setString(1, columnName);
			pstm.setString(2, tableName);
			pstm.setString(3, envName);
			pstm.setString(4, systemName);

			rs = pstm.executeQuery();
			if (rs.next()) {
				columnId = rs.getString(1);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getColumnId " + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnId;
	}
	
	/**
	 * Loads every system, environment, table and column in one query and nests them into
	 * SystemDetailsVO, environment, TablesVo and TableColumnVo lists, with maps keyed by system
	 * id, SCE_ID and STM_ID so each appears once.
	 */
	public List<SystemDetailsVO> getSystemEnvironmentsTablesColumnsDetails() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TablesVo tablesVo = null;
		TableColumnVo column = null;
		SimpleDateFormat sqlDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		List<SystemDetailsVO> systemDetails = new ArrayList<>();
		List<TablesVo> tablesList = null;
		Map<String, TablesVo> tablesMap = new HashMap<>();
		List<TableColumnVo> columnsList = null;
		String query = "";
		try {
			Map<String, SystemEnvironmentVO> systemEnvDetails = new LinkedHashMap<>();
			Map<String, SystemDetailsVO> systemDetailsMapBySysId = new LinkedHashMap<>();
			query = QueryReader.getDBQuery("com.ads.businessglossary.dao.bgmcategorydao.loadasstechmetasystabcol");
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();
			while (rs.next()) {
				SystemDetailsVO systemDetailsVO = null;
				String systemId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String sysEnvId = rs.getString("SCE_ID");
				String sysEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String dbType = rs.getString("DATABASE_TYPE");
				String tableId = rs.getString("STM_ID");
				List<SystemEnvironmentVO> envDetailsList = new ArrayList<>();
				if (!systemDetailsMapBySysId.containsKey(systemId)) {
					systemDetailsVO = new SystemDetailsVO();
					systemDetailsVO.setSystemId(systemId);
					systemDetailsVO.setSystemName(systemName);
					envDetailsList = new ArrayList<>();
					systemDetailsVO.setEnvList(envDetailsList);
					systemDetails.add(systemDetailsVO);
					systemDetailsMapBySysId.put(systemId, systemDetailsVO);
				} else {
					systemDetailsVO = systemDetailsMapBySysId.get(systemId);
					envDetailsList = systemDetailsVO.getEnvList();
				}

				// As in the configuration tree, only an empty SCE_ID or STM_ID string skips a
				// level; NULL values are not treated as empty.
				if (!"".equals(sysEnvId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sysEnvId);
					systemEnvironmentVO.setSysEnvironmentName(sysEnvName);
					systemEnvironmentVO.setDataBaseType(dbType);
					if (!systemEnvDetails.containsKey(sysEnvId)) {
						tablesList = new ArrayList<>();
						systemEnvironmentVO.setTablesList(tablesList);
						envDetailsList.add(systemEnvironmentVO);
						systemEnvDetails.put(sysEnvId, systemEnvironmentVO);
					} else {
						systemEnvironmentVO = systemEnvDetails.get(sysEnvId);
						tablesList = systemEnvironmentVO.getTablesList();
					}

					if (!"".equals(tableId)) {
						tablesVo = new TablesVo();
						tablesVo.setSystemId(systemId);
						tablesVo.setSystemName(systemName);
						tablesVo.setEnvName(sysEnvName);
						tablesVo.setSce_id(sysEnvId);
						tablesVo.setDataBaseType(dbType);
						tablesVo.setStmId(tableId);
						tablesVo.setTableName(rs.getString("TABLE_NAME"));
						tablesVo.setType(rs.getString("TYPE"));
						// Tables are keyed by STM_ID alone across all environments, so a repeated
						// table row adds its columns to the first TablesVo created for that id.
						if (!tablesMap.containsKey(tableId)) {
							tablesList.add(tablesVo);
							columnsList = new ArrayList<>();
							tablesVo.setColObjList(columnsList);
							tablesMap.put(tableId, tablesVo);
						} else {
							tablesVo = tablesMap.get(tableId);
							columnsList = tablesVo.getColObjList();
						}
						String columnName = rs.getString("COLUMN_NAME");
						// A row without a column name still creates or reuses its table, leaving
						// the table with no column for that row.
						if (columnName != null) {
							column = new TableColumnVo();
							columnsList.add(column);
							column.setColumnName(columnName);
							column.setSystemId(systemId);
							column.setSystemName(systemName);
							column.setSysEnvName(sysEnvName);
							column.setTableName(tablesVo.getTableName());
							column.setStm_id(tableId);
							column.setStcmid(rs.getString("STCM_ID"));
							column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
							column.setColumnClass(rs.getString("COLUMN_CLASS"));
							column.setColumnDataType(rs.getString("COL_DATATYPE"));
							column.setColumnLength(rs.getString("COL_LENGTH"));
							column.setColumnPrecision(rs.getString("COL_PRECISION"));
							column.setColumnScale(rs.getString("COL_SCALE"));
							column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
							column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
							column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
							column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
							column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
							column.setColumnDefination(rs.getString("COL_DEF"));
							column.setMinValue(rs.getString("MIN_VALUE"));
							column.setMaxValue(rs.getString("MAX_VALUE"));
							column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
							column.setCreatedBy(rs.getString("CREATED_BY"));
							column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
							column.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
							column.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
							column.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));
							column.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
							column.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
							column.setSdiFlag(rs.getString("SDI_FLAG"));
							column.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));
							column.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
							column.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
							column.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
							column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));	
							column.setStcm_json(rs.getString("STCM_JSON"));
						}
					}

				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser ",
					sqlException);
			throw new DaoException("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDetails;
	}
	
	/**
	 * Returns the configuration type for one environment id for the login user, defaulting to
	 * "ALLTABLES" when no row is found or the query fails.
	 */
	public String checkEnvironmentAllTablesInConfiguration(String environmentId,String loginUser) {
		RequestStatus<String> reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		String configTables = "ALLTABLES";
		try {
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.checkenvalltablesinconfigbyenvid");
			pstm = con.prepareStatement(query);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, loginUser);
			pstm.setString(++pos, "CONFIG_MM_TREE_METADATA");
			pstm.setString(++pos, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(++pos, loginUser);
			pstm.setString(++pos, "CONFIG_MM_TREE_METADATA");
			// The Oracle form of the query repeats the table configuration triple twice more, so
			// the environment id lands at position 13 on Oracle and at position 7 otherwise.
			if(ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
				pstm.setString(++pos, AMMObjectTypes.SM_TABLE_ID);
				pstm.setString(++pos, loginUser);
				pstm.setString(++pos, "CONFIG_MM_TREE_METADATA");
				pstm.setString(++pos, AMMObjectTypes.SM_TABLE_ID);
				pstm.setString(++pos, loginUser);
				pstm.setString(++pos, "CONFIG_MM_TREE_METADATA");
			}
			pstm.setString(++pos, environmentId);
			rs = pstm.executeQuery();
			if(rs.next()) {
				configTables = rs.getString("CONFIGURATION_TYPE");
			}
		}catch(SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.toString());
			logger.error(ApplicationUtil.escapeJava("Exception Occured in checkEnvironmentAllTablesInConfiguration environmentId " +environmentId),sqlException);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return configTables;
	}
	
	/**
	 * Lists the environments matching a system id, environment name and status, with platform,
	 * connection and descriptive fields. Errors are logged and the list built so far is returned.
	 */
	public List getSystemEnvironments(int systemId, String environmentName,String status) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List systemEnvironmentlist = new ArrayList();
		String query = "";
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidenvname");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			pstm.setString(3, status);
			rs = pstm.executeQuery();
			SystemEnvironmentVO systemEnvironmentvo = null;

			while (rs.next()) {
				String envType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				int sysId = rs.getInt("SYSTEM_ID");
				String name = rs.getString("SYSTEM_NAME");
				String serverPltform = rs.getString("SERVER_PLATFORM");
				String osVersion = rs.getString("SERVER_OS_VERSION");
				String specInst = rs.getString("SPECIAL_APP_CON_INSTS");
				String ipadd = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String DBMSName = rs.getString("DBMS_NAME");
				String dbInstSchma = rs.getString("DBMS_INSTANCE_SCHEMA");
				String intendUseDesc = rs.getString("ENV_INTENDED_USE_DESCR");
				String envNotes = rs.getString("ENVIRONMENT_NOTES");
				String userName = rs.getString("USER_NAME");
				String dbType = rs.getString("DATABASE_TYPE");
				Timestamp loadedtime = rs.getTimestamp("LAST_LOADING_TIME");
				CommonDao commonDao = new CommonDao();
				String lastloadedtime = commonDao.getDateString(loadedtime);

				systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSysEnvironmentName(envName);
				systemEnvironmentvo.setSysEnvironmentType(envType);
				systemEnvironmentvo.setIpAddress(ipadd);
				systemEnvironmentvo.setPort(port);
				systemEnvironmentvo.setSystemId(sysId+"");
				systemEnvironmentvo.setSystemName(name);
				systemEnvironmentvo.setDBMSName(DBMSName);
				systemEnvironmentvo.setDataBaseType(dbType);
				systemEnvironmentvo.setLastLoadingTime(lastloadedtime);
				systemEnvironmentvo.setServerPlatForm(serverPltform);
				systemEnvironmentvo.setServerOSVersion(osVersion);
				systemEnvironmentvo.setDBMSInstanceSchema(dbInstSchma);
				systemEnvironmentvo.setUserName(userName);
				systemEnvironmentvo.setEnvIntendedUseDescr(intendUseDesc);
				systemEnvironmentvo.setEnvironmentNotes(envNotes);
				systemEnvironmentvo.setSpecialApprovalContvyInstructions(specInst);
				systemEnvironmentlist.add(systemEnvironmentvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getSystemEnvironments systemId " + systemId
					+ " and environmentName :" + environmentName, sqlException);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemEnvironmentlist;
	}

	/**
	 * Suggests systems whose names match a LIKE pattern built from the typed name and three filter
	 * flags in the JSON string under AdditionalKeyValueData. For name ab: starts and ends flags
	 * both Y give ab%ab, starts only gives ab%, ends only gives %ab, neither with exact match off
	 * gives %ab%, and exact match on leaves ab. Returns a list of ID and NAME maps, empty on any
	 * error.
	 */
	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> parameters) {
		Map<String, String> retMap = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> list = new ArrayList<>();
		try {
			String sysName = (String)parameters.get("SystemName");
			
			// An empty name returns an empty list before any connection is taken; a null name
			// passes this test and the later contains call fails, which the catch turns into an
			// empty list.
			if("".equals(sysName))
				return list;
			
			String jsonStr = (String)parameters.get("AdditionalKeyValueData");
			JSONObject filterJson;
			String startsWith, endsWith, exactMatch;
			filterJson = new JSONObject(jsonStr);
			// A missing flag key makes JSONObject.get throw, and the catch then returns the empty
			// list.
			startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			exactMatch = filterJson.get("FILTER_EXACT_MATCH").toString();

			if("Y".equalsIgnoreCase(startsWith) && "Y".equalsIgnoreCase(endsWith)) {
				sysName = sysName +"%"+sysName ;
			}else if("Y".equalsIgnoreCase(startsWith)) {
				sysName = sysName +"%";
			} else if("Y".equalsIgnoreCase(endsWith)) {
				sysName = "%"+sysName;
			} else if(!"Y".equalsIgnoreCase(exactMatch)) {
				sysName = "%"+sysName+"%";
			}
			String query = "";
			boolean searchByUser = false;
			int i = 0;
			con = ADSConnectionPool.getConnection();
						
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				query = QueryReader.getDBQuery("com.ads.metadatadao.dao.systemSuggestionsbyuser");
				searchByUser = true;
			}else {
				query = QueryReader.getDBQuery("com.ads.metadatadao.dao.systemSuggestions");
			}
			
			// An underscore would be a single-character wildcard in LIKE, so each one is escaped
			// with a backslash and the query gains an escape clause; without underscores the
			// placeholder is replaced with a space.
			if(sysName.contains("_")) {
				sysName = sysName.replace("_","\\_");
				query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
			}else
				query = query.replace("%ESCAPE_CHAR%", " ");
			
			pstmt = con.prepareStatement(query);
			
			// The user-filtered query takes environment object type, user object type and user id
			// before the name pattern.
			if(searchByUser) {
				pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(++i, userDetails.getUserId());
			}
			pstmt.setString(++i, sysName);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<>();
				retMap.put("ID", rs.getString("system_id"));
				retMap.put("NAME", rs.getString("system_name"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at systemSuggestions Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}
	
	/**
	 * Returns true when a row exists for the column id. Ids below 1 return false without a query,
	 * and any exception is logged and gives false.
	 */
	public boolean isColumnExists(int columnId) {
		boolean isExists = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		if(columnId<1) {
			return isExists;
		}
		try {
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.iscolumnexists");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, columnId);
			rs = pstm.executeQuery();
			if(rs.next()){
				isExists = true;
			}else{
				isExists = false;
			}
		} catch (Exception exception) {
			logger.error("Exception at isColumnExists Method " + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return isExists;
	}

	/**
	 * Returns one page of the consolidated data dictionary for the enterprise, a system, an
	 * environment or a schema, as JSON rows with table and column details, scores, a DQ link and
	 * workflow statuses. Values are written into the SQL text in placeholder order rather than
	 * bound, and any failure is logged and the rows built so far are returned.
	 */
	public JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> searchCriteria) {
		JSONArray resposne = new JSONArray();
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			// The paging bounds swap on Oracle. With page size 50 and row count 100, Oracle fills
			// the two paging placeholders with 151 and 100, other databases with 101 and 150.
			long from = isOracle ? request.getPageSize() + request.getRowCount() : request.getRowCount();
			long to = isOracle ? request.getRowCount() : request.getPageSize() + request.getRowCount();
			switch(request.getLevel()) {
			case ENTERPRISE :
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterpriseconsolidateddatadictionary");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				break;
			case SYSTEM :
				// The system query takes nine values before paging: term, table and column object
				// type ids interleaved with the system id four times.
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemconsolidateddatadictionary");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.BGM_TERM_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_TABLE_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			case ENVIRONMENT :
				if (!request.isArchiveEnvironment()) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentconsolidateddatadictionary");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentconsolidateddatadictionary");
				}
				// Environment and archived-environment queries take the object id twice; schema
				// queries take id, quoted schema name, id.
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			case SCHEMA:
				if (!request.isArchiveEnvironment()) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemaconsolidateddatadictionary");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemaconsolidateddatadictionary");
				}
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				// The schema name is written into the query as a literal, so embedded quotes are doubled
				query = StringUtils.replaceOnce(query, "?", (isOracle ? "\'" : "N\'") + StringUtils.replace(request.getSchemaName(), "'", "''") + "\'");
				query = StringUtils.replaceOnce(query, "?", request.getObjectId() + "");
				break;
			// Any other level leaves the query empty, so only the paging and criteria replacements
			// run on an empty string.
			default :
				break;
			}
			query = StringUtils.replaceOnce(query, "?", (from + 1) + "");
			query = StringUtils.replaceOnce(query, "?", to + "");
			// The check is on the Optional reference itself: any non-null Optional, empty or not,
			// is passed to dictionaryWereBuilder, and only a null reference removes the
			// placeholder.
			query = StringUtils.replaceOnce(query, "%DICTIONARYWHERECONDITION%", Optional.ofNullable(searchCriteria).isPresent() ? SearchFieldsUtil.dictionaryWereBuilder(searchCriteria) : "");
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 500);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			HashMap<Integer,List<String>> tablesMapForWfstatus = new HashMap<Integer,List<String>>();
			HashMap<Integer,List<String>> columnsMapForWfstatus = new HashMap<Integer,List<String>>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();

			while (rs.next()) {
				// Table and column ids from every row are collected and keyed by SCE_ID, to feed
				// the workflow status lookups after the loop.
				tableIds.add(rs.getString("STM_ID"));
				columnIds.add(rs.getString("STCM_ID"));
				JSONObject details = new JSONObject();
				details.put("id", rs.getLong("SLNO"));
				details.put("sysId", rs.getInt("SYSTEM_ID"));
				details.put("sysName", rs.getString("SYSTEM_NAME"));
				details.put("sceId", rs.getInt("SCE_ID"));
				details.put("sceName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				details.put("stmId", rs.getLong("STM_ID"));
				details.put("tabName", rs.getString("TABLE_NAME"));
				details.put("tabType", rs.getString("TYPE"));
				details.put("logTabName", rs.getString("LOGICAL_TABLE_NAME"));
				details.put("tabExpName", rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				details.put("stcmId", rs.getLong("STCM_ID"));
				details.put("colName", rs.getString("COLUMN_NAME"));
				details.put("colDatatype", rs.getString("COL_DATATYPE"));
				details.put("colLen", rs.getString("COL_LENGTH"));
				details.put("colPrec", rs.getString("COL_PRECISION"));
				details.put("colScale", rs.getString("COL_SCALE"));
				details.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
				details.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				details.put("colNulFlag", rs.getString("COL_NULLABLE_FLAG"));
				details.put("colPkFlag", rs.getString("PRIMARY_KEY_FLAG"));
				details.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
				details.put("logColName", rs.getString("LOGICAL_COLUMN_NAME"));
				details.put("colSdiFlag", rs.getString("SDI_FLAG"));
				details.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
				details.put("colSdiDescription", rs.getString("SDI_DESCRIPTION"));
				details.put("colComments", rs.getString("COLUMN_COMMENTS"));
				details.put("colDef", rs.getString("COL_DEF"));
				details.put("colDQScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				details.put("colImpactScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				details.put("colDriftAlert", rs.getString("COL_DRIFT_ALERT") == null ? "" : rs.getString("COL_DRIFT_ALERT"));
				// The DQ link uses the public profile URL when set and the private URL otherwise,
				// followed by "/dataset/" and the row's profile id.
				details.put("DQURL", (new ExternalProfileConfiguration().getUrl() == null ? new ExternalProfileConfiguration().getPrivate_url()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID") : new ExternalProfileConfiguration().getUrl() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));
				resposne.put(details);
				tablesMapForWfstatus = tablesMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : tablesMapForWfstatus;
				tablesMapForWfstatus.put(rs.getInt("SCE_ID"),tableIds);
				columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : columnsMapForWfstatus;
				columnsMapForWfstatus.put(rs.getInt("SCE_ID"),columnIds);
			}

			WorkflowDAO wfDAO = new WorkflowDAO();
			List<WorkflowNode> tabWorkflowNodes = new ArrayList<>();
			List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
			if (!tablesMapForWfstatus.isEmpty()) {
				for (Integer environmentId : tablesMapForWfstatus.keySet()) {
					List<String> tabIds = tablesMapForWfstatus.get(environmentId);
					tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_TABLE_ID, tabIds);
				}
			}
			if(!columnsMapForWfstatus.isEmpty()) {
				for (Integer environmentId : columnsMapForWfstatus.keySet()) {
					List<String> colIds = columnsMapForWfstatus.get(environmentId);
					colWorkflowNodes =  wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID, colIds);
				}
			}
			int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			Map<Integer, String> tableSttatusMap = new HashMap<>();
			Map<Integer, String> columStatusMap = new HashMap<>();
			if (!tabWorkflowNodes.isEmpty()) {
				// Collectors.toMap throws IllegalStateException on a repeated object id; the outer
				// catch then logs it and the rows are returned without workflow statuses.
				tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId)
						.collect(
					              Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			if (!colWorkflowNodes.isEmpty()) {
				columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
						.collect(
					              Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			// Statuses are merged into the JSON rows afterwards by matching stmId and stcmId; a
			// row with no status entry gets no key, since putting null removes the key in
			// org.json.
			for (int i = 0; i < resposne.length(); i++) {
				JSONObject rowJson = resposne.getJSONObject(i); 
				int tableId = rowJson.getInt("stmId");
				int columnId = rowJson.getInt("stcmId");
				if (!tableSttatusMap.isEmpty()) {
					rowJson.put("tabWfStatus", tableSttatusMap.get(tableId));
				}
				if(!columStatusMap.isEmpty()) {
					rowJson.put("colWfStatus", columStatusMap.get(columnId));
				}
			}
		} catch (Exception e) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return resposne;
	}

	/**
	 * Returns whole-repository counts of columns, tables, systems and environments from a
	 * single-row query; each stays 0 when no row is returned or on error.
	 */
	public JSONObject getMetaDataDashboardStatistics() {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject statisticsObj = new JSONObject();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;
			long environmentsCount = 0;

			con = ADSConnectionPool.getConnection();
			String query = "";

			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatistics");

			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();

			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				systemsCount = rs.getLong("SYSTEMS_COUNT");
				environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");
			}

			statisticsObj.put("COLUMNS_COUNT", columnsCount);
			statisticsObj.put("ENVIRONMENTS_COUNT", environmentsCount);
			statisticsObj.put("TABLES_COUNT", tablesCount);
			statisticsObj.put("SYSTEMS_COUNT", systemsCount);

		} catch (SQLException | NumberFormatException | JSONException e) { 
			logger.error("Exception Occured in getMetaDataDashboardStatistics method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statisticsObj;

	}

	/**
	 * Returns four JSON objects, in the order systems, environments, tables and columns, each with
	 * a total count and a sensitive-data count.
	 */
	public JSONArray getMetaDataDashboardStatisticsWithSdi(boolean checkUserAssignment) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray statisticsArray = new JSONArray();  
		JSONObject systemObj = new JSONObject();
		JSONObject tableObj = new JSONObject();
		JSONObject envObj = new JSONObject();
		JSONObject columnObj = new JSONObject();
		try {
			long columnsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;
			long environmentsCount = 0;

			long columnsSdiCount = 0;
			long tablesSdiCount = 0;
			long systemsSdiCount = 0;
			long environmentsSdiCount = 0;


			con = ADSConnectionPool.getConnection();
			String query = "";

			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatisticswithsdi");

			pstm = con.prepareStatement(query);

			int pos = 0;
			int checkUserAccess = 0;
			// The access flag bound into the query is 1 when there is no user, assignment checking
			// is off, or the user holds the master permission, and 0 otherwise.
			if ((Objects.isNull(userDetails)) || !checkUserAssignment) {
				checkUserAccess = 1;
			} else if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				checkUserAccess = 1;
			}

			// The same six-value group of flag plus five assignment parameters is bound eight
			// times, 48 parameters in all, one group for each counting part of the stored query.
			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());

			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());


			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, currentUserId());
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, currentUserId());

			rs = pstm.executeQuery();

			if (rs.next()) {
				columnsCount = rs.getLong("COLUMNS_COUNT");
				tablesCount = rs.getLong("TABLES_COUNT");
				systemsCount = rs.getLong("SYSTEMS_COUNT");
				environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");

				columnsSdiCount = rs.getLong("COL_SDI_COUNT");
				tablesSdiCount = rs.getLong("TAB_SDI_COUNT");
				systemsSdiCount = rs.getLong("SYS_SDI_COUNT");
				environmentsSdiCount = rs.getLong("ENV_SDI_COUNT");
			}
			// Counts stay 0 when the query returns no row, but all four objects are still added.
			systemObj.put("OBJECT_NAME", "Systems");
			systemObj.put("ID", AMMObjectTypes.SM_SYSTEM_ID);
			systemObj.put("COUNT", systemsCount);
			systemObj.put("SENSITIVITY_COUNT", systemsSdiCount);
			
			envObj.put("OBJECT_NAME", "Environments");
			envObj.put("ID", AMMObjectTypes.SM_ENVIRONMENT_ID);
			envObj.put("COUNT", environmentsCount);
			envObj.put("SENSITIVITY_COUNT", environmentsSdiCount);
			
			tableObj.put("OBJECT_NAME", "Tables"); 
			tableObj.put("ID", AMMObjectTypes.SM_TABLE_ID);
			tableObj.put("COUNT", tablesCount); 
			tableObj.put("SENSITIVITY_COUNT", tablesSdiCount);
			
			columnObj.put("OBJECT_NAME", "Columns");
			columnObj.put("ID", AMMObjectTypes.SM_COLUMN_ID);
			columnObj.put("COUNT", columnsCount); 
			columnObj.put("SENSITIVITY_COUNT", columnsSdiCount);
			
			statisticsArray.put(systemObj);
			statisticsArray.put(envObj);
			statisticsArray.put(tableObj);
			statisticsArray.put(columnObj);

			

		} catch (SQLException | NumberFormatException | JSONException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsWithSdi method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return statisticsArray;

	}

	/**
	 * GET the SystemTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsSystemTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		// The search criteria values are added before the access flag and the five assignment
		// values here, the reverse of the other dashboard tables in this class.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();

			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticssystemtable");
			String searchCriteria = "";

			if (Objects.nonNull(searchRequest)) {
				QuerySearchCriteria criteria = null;

				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				// The statement is prepared only when a search request is given; with a null
				// request the RuntimeException below is thrown, which the catch does not handle,
				// so it reaches the caller after the finally block.
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				searchValues.add("1");
			} else {
				searchValues.add("0");
			}
			searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			searchValues.add(AMMObjectTypes.ADS_USER_ID);
			searchValues.add(currentUserId());
			searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			searchValues.add(currentUserId());

			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsSystemTable");
			}

			// Every collected value is bound with setObject in list order, so the list order must
			// match the placeholders in the query after the criteria text is inserted.
			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			// Row ids start at startIndex plus 1; here startIndex stays 0, so the first row is
			// numbered 1.
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", sNo);
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the EnvironmentTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsEnvironmentTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticsenvironmenttable");
			String searchCriteria = "";

			if (Objects.nonNull(searchRequest)) {
				// Paging bounds come from the request and are bound last, after the access flag,
				// the five assignment values and the criteria values.
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());
				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsEnvironmentTable");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				// TOTAL_COUNT is read from every row and the last one read is reported; with no
				// rows total_count stays 0.
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String databaseType = rs.getString("DATABASE_TYPE");
				// The two flat-file type codes CSV and DSV are replaced with display labels; every
				// other type is shown as stored.
				if (databaseType.equalsIgnoreCase("CSV")) {
					databaseType = "MS Excel File";
					rowJsonObject.put("databaseType", databaseType);
				} else if (databaseType.equalsIgnoreCase("DSV")) {
					databaseType = "CSV";
					rowJsonObject.put("databaseType", databaseType);
				} else {
					rowJsonObject.put("databaseType", databaseType);
				}
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("intendedusedesc", rs.getString("ENV_INTENDED_USE_DESCR"));
				rowJsonObject.put("envnotes", rs.getString("ENVIRONMENT_NOTES"));
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				rowJsonObject.put("sceId", rs.getString("SCE_ID"));
				rowJsonObject.put("environmentType", rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the TableDetails
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsTableDetails(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticstabledetails");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());

				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);

				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsTableDetails");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				// sNo in the row data is the query's ROW_INDEX, while the outer id counts from the
				// request's start index plus 1.
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);

				String tableAlias = rs.getString("TABLE_ALIAS");
				String stmId = rs.getString("STM_ID");
				String tableClass = rs.getString("TABLE_CLASS");
				String tableLogicalName = rs.getString("LOGICAL_TABLE_NAME");
				String tableActualLogicalName = rs.getString("ACTUAL_TABLE_NAME");
				String tableDataType = rs.getString("TYPE");
				String tableDef = rs.getString("TABLE_DEF");
				String tableComments = rs.getString("TABLE_COMMENTS");

				rowJsonObject.put("tableAlias", tableAlias);
				rowJsonObject.put("tableClass", tableClass);
				rowJsonObject.put("tableLogicalName", tableLogicalName);
				rowJsonObject.put("tableActualLogicalName", tableActualLogicalName);
				rowJsonObject.put("tableDataType", tableDataType);
				rowJsonObject.put("tableDef", tableDef);
				rowJsonObject.put("tableComments", tableComments);

				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("stmId", stmId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * GET the ColumnTable
	 *
	 * @param searchRequest
	 * @param checkUserAssignment
	 * @return
	 * @throws org.json.JSONException
	 */
	public JSONObject getMetaDataDashboardStatisticsColumnTable(final SystemManagerSearchRequest searchRequest, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject resultJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticscolumntable");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();

				if (Objects.isNull(userDetails) || !checkUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails)) {
					searchValues.add("1");
				} else {
					searchValues.add("0");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());

				QuerySearchCriteria criteria = null;
				criteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);

				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsColumnTable");
			}

			if (!(searchValues.isEmpty())) {
				for (Object searchValue : searchValues) {
					pstm.setObject(++pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				String sysId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);

				String columnName = rs.getString("COLUMN_NAME");
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String columnLogicalName = rs.getString("LOGICAL_COLUMN_NAME");
				String columnDataType = rs.getString("COL_DATATYPE");
				String columnLength = rs.getString("COL_LENGTH");
				String columnDef = rs.getString("COL_DEF");
				String columnComments = rs.getString("COLUMN_COMMENTS");

				rowJsonObject.put("columnAlias", columnAlias);
				rowJsonObject.put("columnClass", columnClass);
				rowJsonObject.put("columnLogicalName", columnLogicalName);
				rowJsonObject.put("columnDataType", columnDataType);
				rowJsonObject.put("columnLength", columnLength);
				rowJsonObject.put("columnDef", columnDef);
				rowJsonObject.put("columnComments", columnComments);
				rowJsonObject.put("columnName", columnName);

				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("tabledef", rs.getString("TABLE_DEF"));
				rowJsonObject.put("tablecomments", rs.getString("TABLE_COMMENTS"));
				rowJsonObject.put("logicaltablename", rs.getString("LOGICAL_TABLE_NAME"));
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sdiFlag", rs.getString("SDI_FLAG"));
				rowJsonObject.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));
				rowJsonObject.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
				rowJsonObject.put("stcmId", rs.getString("STCM_ID"));
				rowJsonObject.put("stmId", rs.getString("STM_ID"));
				JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo++;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * Method for get Meta Data Dashboard DQ Env Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return JSONObject.
	 * @throws JSONException
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardEnvDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardenvdqchartdetails");
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				// Written as the negation of the other grids' test, but with the same result: 0
				// only for a user lacking the master permission while assignment checking is on.
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());
				// The range name picks the bound score limits: Low 1 to 33, Medium 34 to 66, High
				// 67 to 100; any other value, including null, gives 0 to 100.
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardEnvDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				final String intendedUseDesc = rs.getString("ENV_INTENDED_USE_DESCR");
				final String envNotes = rs.getString("ENVIRONMENT_NOTES");
				final String environmentType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				final String databaseType = rs.getString("DATABASE_TYPE");
				rowJsonObject.put("environmentName", environmentName);
				rowJsonObject.put("environmentType", environmentType == null ? "" : environmentType);
				rowJsonObject.put("databaseType", databaseType == null ? "" : databaseType);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("intendedusedesc", intendedUseDesc == null ? "" : intendedUseDesc);
				rowJsonObject.put("envnotes", envNotes == null ? "" : envNotes);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("sceId", rs.getString("SCE_ID"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
                // The link uses "/catalog/" rather than "/dataset/", with the public URL preferred
                // over the private one.
                rowJsonObject.put("envDqUrl", (new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/catalog/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl() + "/catalog/" + rs.getString("DQTOOL_PROFILE_ID")));
				final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardEnvDQChartDetails method ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/***
	 * Method of get Meta Data Dashboard TABLE DQ Chart Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return JSONObject
	 * @throws JSONException
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardTableDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			// The environment id is read before the null check on the request below, so a null
			// request fails here with NullPointerException, which the catch does not handle.
			if (searchRequest.getEnvironmentId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetailsbyenvid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetails");
			}
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());
				// For the environment-specific query the id is bound right after the assignment
				// values and before the score range.
				if (searchRequest.getEnvironmentId() > 0L) {
					searchValues.add(searchRequest.getEnvironmentId());
				}
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardTableDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				final String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);
				final String tableAlias = rs.getString("TABLE_ALIAS");
				final String stmId = rs.getString("STM_ID");
				final String tableClass = rs.getString("TABLE_CLASS");
				final String tableLogicalName = rs.getString("LOGICAL_TABLE_NAME");
				final String tableDataType = rs.getString("TYPE");
				final String tableDef = rs.getString("TABLE_DEF");
				final String tableComments = rs.getString("TABLE_COMMENTS");
				final String dqToolUpdatedTime = rs.getString("DQTOOL_UPDATED_TIME");
				rowJsonObject.put("tableAlias", tableAlias == null ? "" : tableAlias);
				rowJsonObject.put("tableClass", tableClass == null ? "" : tableClass);
				rowJsonObject.put("tableLogicalName", tableLogicalName == null ? "" : tableLogicalName);
				rowJsonObject.put("tableDataType", tableDataType == null ? "" : tableDataType);
				rowJsonObject.put("tableDef", tableDef == null ? "" : tableDef);
				rowJsonObject.put("tableComments", tableComments == null ? "" : tableComments);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("stmId", stmId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
				rowJsonObject.put("dqToolUpdatedTime", dqToolUpdatedTime == null ? "" : dqToolUpdatedTime);
                rowJsonObject.put("tableDqUrl", (new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));

                final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (final SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getMetaDataDashboardTableDQChartDetails method ",
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

	/**
	 * Method for get Meta Data Dashboard COLUMN DQ Chart Details.
	 *
	 * @param searchRequest           SystemManagerSearchRequest.
	 * @param checkUserAssignmentFlag boolean.
	 * @return resultJson.
	 * @throws JSONException the JSONException.
	 */
	@SuppressWarnings({"rawtypes"})
	public JSONObject getMetaDataDashboardColumnDQChartDetails(final SystemManagerSearchRequest searchRequest,
			final boolean checkUserAssignmentFlag) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Initialize the JSONObject and JSONArray to hold the results
		final JSONObject resultJson = new JSONObject();
		final JSONArray jsonArray = new JSONArray();
		try {
			String query = "";
			int pos = 0;
			final int pageSize = 25;
			long startIndex = 0;
			long endIndex = pageSize;
			con = ADSConnectionPool.getConnection();
			final List searchValues = new ArrayList();
			if (searchRequest.getTableId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbytableid");
			} else if (searchRequest.getEnvironmentId() > 0L) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbyenvid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetails");
			}
			String searchCriteria = "";
			if (Objects.nonNull(searchRequest)) {
				startIndex = searchRequest.getFromIndex();
				endIndex = searchRequest.getToIndex();
				if (!Objects.isNull(this.userDetails) && checkUserAssignmentFlag && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
					searchValues.add("0");
				} else {
					searchValues.add("1");
				}
				searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				searchValues.add(AMMObjectTypes.ADS_USER_ID);
				searchValues.add(currentUserId());
				searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				searchValues.add(currentUserId());
				// A positive table id takes precedence over the environment id, matching the query
				// choice above, so only one of them is bound.
				if (searchRequest.getTableId() > 0L) {
					searchValues.add(searchRequest.getTableId());
				} else if (searchRequest.getEnvironmentId() > 0L) {
					searchValues.add(searchRequest.getEnvironmentId());
				}
				if ("Low".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("1");
					searchValues.add("33");
				} else if ("Medium".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("34");
					searchValues.add("66");
				} else if ("High".equalsIgnoreCase(searchRequest.getDqRange())) {
					searchValues.add("67");
					searchValues.add("100");
				} else {
					searchValues.add("0");
					searchValues.add("100");
				}
				final String schemaName = searchRequest.getSchemaName();
				// check the schema name is not null and not empty
				if (Objects.nonNull(schemaName) && StringUtils.isNotEmpty(schemaName)) {
					searchValues.add(schemaName);
					// The schema filter is written into the criteria ahead of the builder's
					// criteria, and its value is added before the builder's values so the
					// positions line up.
					searchCriteria += " and TM.SCHEMA_NAME = ?";
					// The caller's request object loses its schema name here, before the criteria
					// builder reads the request.
					searchRequest.setSchemaName(null);
				}
				final QuerySearchCriteria criteria = ApplicationUtil
						.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria = searchCriteria + criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}
				searchValues.add(startIndex);
				searchValues.add(endIndex);
				pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
			}
			if (pstm == null) {
				throw new RuntimeException(
						"Getting Null Prepared statement in getMetaDataDashboardColumnDQChartDetails");
			}
			if (!searchValues.isEmpty()) {
				for (final Object searchValue : searchValues) {
					pos++;
					pstm.setObject(pos, searchValue);
				}
			}
			rs = pstm.executeQuery();
			long sNo = startIndex + 1;
			long rowsCount = 0;
			while (rs.next()) {
				final JSONObject rowJsonObject = new JSONObject();
				rowJsonObject.put("sNo", rs.getString("ROW_INDEX"));
				final String sysId = rs.getString("SYSTEM_ID");
				final String systemName = rs.getString("SYSTEM_NAME");
				rowsCount = rs.getLong("TOTAL_COUNT");
				final String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rowJsonObject.put("environmentName", environmentName);
				final String tableName = rs.getString("TABLE_NAME");
				rowJsonObject.put("tableName", tableName);
				final String columnName = rs.getString("COLUMN_NAME");
				final String columnAlias = rs.getString("COLUMN_ALIAS");
				final String columnClass = rs.getString("COLUMN_CLASS");
				final String columnLogicalName = rs.getString("LOGICAL_COLUMN_NAME");
				final String columnDataType = rs.getString("COL_DATATYPE");
				final String columnLength = rs.getString("COL_LENGTH");
				final String columnDef = rs.getString("COL_DEF");
				final String columnComments = rs.getString("COLUMN_COMMENTS");
				final String driftAlert = rs.getString("DRIFT_ALERT");
				rowJsonObject.put("columnAlias", columnAlias == null ? "" : columnAlias);
				rowJsonObject.put("columnClass", columnClass == null ? "" : columnClass);
				rowJsonObject.put("columnLogicalName", columnLogicalName == null ? "" : columnLogicalName);
				rowJsonObject.put("columnDataType", columnDataType == null ? "" : columnDataType);
				rowJsonObject.put("columnLength", columnLength == null ? "" : columnLength);
				rowJsonObject.put("columnDef", columnDef == null ? "" : columnDef);
				rowJsonObject.put("columnComments", columnComments == null ? "" : columnComments);
				rowJsonObject.put("columnName", columnName);
				rowJsonObject.put("sysId", sysId);
				rowJsonObject.put("systemName", systemName);
				rowJsonObject.put("createdBy", rs.getString("CREATED_BY"));
				rowJsonObject.put("createdDate", rs.getString("CREATED_DATETIME"));
				rowJsonObject.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				rowJsonObject.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
				rowJsonObject.put("stcmId", rs.getString("STCM_ID"));
				rowJsonObject.put("stmId", rs.getString("STM_ID"));
				rowJsonObject.put("externalDqScore", rs.getString("DQTOOL_SCORE"));
				rowJsonObject.put("externalImpactScore", rs.getString("IMPACT_SCORE"));
				rowJsonObject.put("externalDriftAlert", driftAlert == null ? "" : driftAlert);
				rowJsonObject.put("tableDqUrl",(new ExternalProfileConfiguration()).getUrl() == null ? ((new ExternalProfileConfiguration()).getPrivate_url() + "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")) : ((new ExternalProfileConfiguration()).getUrl()+ "/dataset/" + rs.getString("DQTOOL_PROFILE_ID")));
				final JSONObject rowData = new JSONObject();
				rowData.put("id", sNo);
				rowData.put("data", rowJsonObject);
				jsonArray.put(rowData);
				sNo = sNo + 1;
			}
			resultJson.put("rows", jsonArray);
			resultJson.put("total_count", rowsCount);
			resultJson.put("pos", startIndex);
		} catch (final SQLException | NumberFormatException e) {
			// Log the exception if any occurs
			logger.error(
					"Exception Occured in getMetaDataDashboardColumnDQChartDetails method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return resultJson;
	}

    /**
     * Returns statistics tiles for a level as JSON objects with id, label, count and sort order.
     * Counts that are ratios are strings such as "40/120", expanded names over totals. Errors are
     * logged and the tiles built so far are returned.
     */
    public JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest request) {
        JSONArray resposne = new JSONArray();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String query = "";
            switch (request.getLevel()) {
                case ENTERPRISE:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterprisemetadatastatistics");
                    break;
                case SYSTEM:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemmetadatastatistics");
                    break;
                case ENVIRONMENT:
                    if (!request.isArchiveEnvironment()) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentmetadatastatistics");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentmetadatastatistics");
                    }
                    break;
                case SCHEMA:
                    if (!request.isArchiveEnvironment()) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemametadatastatistics");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemametadatastatistics");
                    }
                    break;
                case TABLE:
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.tablemetadatastatistics");
                    break;
                default:
                    break;
            }
            pstm = con.prepareStatement(query);
            int pos = 0;
            // Oracle queries need the object id repeated. For example, SYSTEM and ENVIRONMENT bind
            // it three times on Oracle and once elsewhere, and SCHEMA binds id, id, schema, id,
            // schema on Oracle but only id and schema elsewhere.
            switch (request.getLevel()) {
                case SYSTEM:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                case ENVIRONMENT:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                case SCHEMA:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    pstm.setString(++pos, request.getSchemaName());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                        pstm.setString(++pos, request.getSchemaName());
                    }
                    break;
                case TABLE:
                    pstm.setInt(++pos, request.getObjectId());
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setInt(++pos, request.getObjectId());
                    }
                    break;
                default:
                    break;
            }
            rs = pstm.executeQuery();

            while (rs.next()) {
                // Each level adds the tiles for its own children: enterprise adds systems,
                // environments and tables; system adds environments and tables; environment and
                // schema add tables; table adds none of these.
                if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENTERPRISE) {
                    JSONObject sysCountJson = new JSONObject();
                    sysCountJson.put("id", "SYSTEMS_COUNT");
                    sysCountJson.put("objectName", "Total Systems");
                    sysCountJson.put("objectCount", rs.getInt("SYSTEMS_COUNT"));
                    sysCountJson.put("sortOrder", 1);
                    resposne.put(sysCountJson);

                    JSONObject envCountJson = new JSONObject();
                    envCountJson.put("id", "ENVIRONMENTS_COUNT");
                    envCountJson.put("objectName", "Total Environments");
                    envCountJson.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    envCountJson.put("sortOrder", 2);
                    resposne.put(envCountJson);

                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.SYSTEM) {
                    JSONObject envCountJson = new JSONObject();
                    envCountJson.put("id", "ENVIRONMENTS_COUNT");
                    envCountJson.put("objectName", "Total Environments");
                    envCountJson.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    envCountJson.put("sortOrder", 2);
                    resposne.put(envCountJson);

                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                } else if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
                    JSONObject tabCountJson = new JSONObject();
                    tabCountJson.put("id", "TABLES_COUNT");
                    tabCountJson.put("objectName", "Total Tables");
                    tabCountJson.put("objectCount", rs.getLong("TABLES_COUNT"));
                    tabCountJson.put("sortOrder", 3);
                    resposne.put(tabCountJson);

                    JSONObject tabExpCountJson = new JSONObject();
                    tabExpCountJson.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    tabExpCountJson.put("objectName", "Tables With Expanded Logical Names");
                    tabExpCountJson.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    tabExpCountJson.put("sortOrder", 7);
                    resposne.put(tabExpCountJson);
                }

                // Column tiles are added for every level, the primary and foreign key counts as
                // ratios of the total column count.
                JSONObject colCountJson = new JSONObject();
                long totalColCount = rs.getLong("COLUMNS_COUNT");
                colCountJson.put("id", "COLUMNS_COUNT");
                colCountJson.put("objectName", "Total Columns");
                colCountJson.put("objectCount", totalColCount);
                colCountJson.put("sortOrder", 4);
                resposne.put(colCountJson);

                JSONObject colExpCountJson = new JSONObject();
                colExpCountJson.put("id", "COLUMNS_EXPAND_NAMES_COUNT");
                colExpCountJson.put("objectName", "Columns With Expanded Logical Names");
                colExpCountJson.put("objectCount", rs.getLong("COLUMNS_EXPAND_NAMES_COUNT") + "/" + totalColCount);
                colExpCountJson.put("sortOrder", 8);
                resposne.put(colExpCountJson);

                JSONObject colPKCountJson = new JSONObject();
                colPKCountJson.put("id", "COLUMN_PK_COUNT");
                colPKCountJson.put("objectName", "Total Primary Key Columns");
                colPKCountJson.put("objectCount", rs.getLong("COLUMN_PK_COUNT") + "/" + totalColCount);
                colPKCountJson.put("sortOrder", 5);
                resposne.put(colPKCountJson);

                JSONObject colFKCountJson = new JSONObject();
                colFKCountJson.put("id", "COLUMN_FK_COUNT");
                colFKCountJson.put("objectName", "Total Foreign Key Columns");
                colFKCountJson.put("objectCount", rs.getLong("COLUMN_FK_COUNT") + "/" + totalColCount);
                colFKCountJson.put("sortOrder", 6);
                resposne.put(colFKCountJson);

                if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT
                        || request.getLevel() == ConsolidatedDataDictionaryRequest.Level.TABLE) {
                    JSONObject dqScore = new JSONObject();
                    // For a table the environment is taken from the row's SCE_ID; for an
                    // environment it is the requested object id.
                    String envId = request.getLevel() == ConsolidatedDataDictionaryRequest.Level.TABLE
                            ? rs.getString("SCE_ID")
                            : String.valueOf(request.getObjectId());
                    // External DQ and impact tiles appear only when profiling is enabled and the
                    // environment syncs with the DQ tool; otherwise a single tile shows the
                    // internal score label, or "-" when there is none.
                    if (ApplicationConstants.IS_PROFILING_ENABLED
                            && new SystemEnvironmentHelper().getDataQualitySyncStatusForEnv(envId)) {
                        dqScore.put("id", "DQ_SCORE");
                        dqScore.put("objectName", "DQ Score");
                        dqScore.put("objectCount", rs.getFloat("DQ_SCORE"));
                        dqScore.put("sortOrder", 9);
                        resposne.put(dqScore);

                        JSONObject impactScore = new JSONObject();
                        impactScore.put("id", "IMPACT_SCORE");
                        impactScore.put("objectName", "Impact Score");
                        impactScore.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                        impactScore.put("sortOrder", 10);
                        resposne.put(impactScore);

                        if (request.getLevel() == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                            JSONObject externalProfileId = new JSONObject();
                            externalProfileId.put("id", "ENV_DQ_URL");
                            externalProfileId.put("envDqUrl",
                                    new ExternalProfileConfiguration().getUrl() == null
                                            ? new ExternalProfileConfiguration().getPrivate_url() + "/catalog/"
                                                    + rs.getString("DQTOOL_PROFILE_ID")
                                            : new ExternalProfileConfiguration().getUrl() + "/catalog/"
                                                    + rs.getString("DQTOOL_PROFILE_ID"));
                            resposne.put(externalProfileId);
                        }
                    } else {
                        dqScore.put("id", "DATA_PROFILE_SCORE");
                        dqScore.put("objectName", "DQ Score");
                        dqScore.put("sortOrder", 9);
                        int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
                        String dataProfileScore = "";
                        if (dataProfileScoreId > 0) {
                            dataProfileScore = MastersBag.getName(
                                    MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
                        }
                        dqScore.put("objectCount", dataProfileScore != null && !"".equals(dataProfileScore)
                                ? dataProfileScore
                                : "-");
                        resposne.put(dqScore);
                    }

                }
            }
        } catch (Exception e) {
            logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resposne;
    }

    /**
     * Runs four updates in order, for systems, environments, tables and columns, each binding the
     * given id. Success is set only after all four run; after an SQLException the status keeps its
     * default values, and updates already executed are not undone here.
     */
    public RequestStatus resetDQScore(String kvId) {
        Connection con = null;
        PreparedStatement systemPstm = null;
        PreparedStatement envPstm = null;
        PreparedStatement tablePstm = null;
        PreparedStatement columnPstm = null;
        RequestStatus requestStatus = new RequestStatus<>();
        try {
            con = ADSConnectionPool.getConnection();
            systemPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoresystem"));
            systemPstm.setString(1, kvId);
            systemPstm.executeUpdate();

            envPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoreenv"));
            envPstm.setString(1, kvId);
            envPstm.executeUpdate();

            tablePstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoretable"));
            tablePstm.setString(1, kvId);
            tablePstm.executeUpdate();

            columnPstm = con.prepareStatement(
                    QueryReader.getDBQuery("com.ads.metadatamanager.dao.systemdetailsdao.updatedqscorecolumn"));
            columnPstm.setString(1, kvId);
            columnPstm.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Update Success");
        } catch (SQLException e) {
            logger.error("Exception Occured in resetDQScore", e);
        } finally {
            // Each resource is released on its own, the connection first, then the four
            // statements.
            ADSConnectionPool.release(con);
            ADSConnectionPool.release(systemPstm);
            ADSConnectionPool.release(envPstm);
            ADSConnectionPool.release(tablePstm);
            ADSConnectionPool.release(columnPstm);
        }
        return requestStatus;
    }

    /**
     * Returns one page of sensitive columns as grid rows whose data is a JSON array: row number,
     * system, environment, table and column, each optionally wrapped in a click link, then class
     * name and class description.
     */
    public JSONObject getSensitiveDataColumns(SystemManagerSearchRequest searchRequest, boolean includeLinks)
            throws JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        JSONObject resultJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            String query = "";
            int pos = 0;
            int pageSize = 25;
            long startIndex = 0;
            long endIndex = pageSize;
            con = ADSConnectionPool.getConnection();
            List searchValues = new ArrayList();
            query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumns");
            String searchCriteria = "";
            if (!Objects.isNull(userDetails) && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                // The access flag is bound as an Integer here rather than as a string.
                searchValues.add(0);
            } else {
                searchValues.add(1);
            }

            searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
            searchValues.add(AMMObjectTypes.ADS_USER_ID);
            searchValues.add(currentUserId());
            searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            searchValues.add(currentUserId());
            // The fixed filter keeps flagged, valid, non-entity columns and adds two parameters,
            // "Y" and "1", right after the assignment values.
            searchCriteria += " AND STCM.sdi_flag = ? AND STCM.valid=? AND STCM.TYPE <> 'ENTITY'";
            searchValues.add("Y");
            searchValues.add("1");
            if (Objects.nonNull(searchRequest)) {
                startIndex = searchRequest.getFromIndex();
                endIndex = searchRequest.getToIndex();
                QuerySearchCriteria criteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest);
                if (Objects.nonNull(criteria)) {
                    searchCriteria += criteria.getCriteria();
                    searchValues.addAll(criteria.getValues());
                }
                // Paging values are added only when a request is given; without one the query is
                // prepared with no values for its paging placeholders.
                searchValues.add(startIndex);
                searchValues.add(endIndex);
            }

            pstm = con.prepareStatement(query.replace("%SEARCHCRITERIA%", searchCriteria));
            if (!searchValues.isEmpty()) {
                for (Object searchValue : searchValues) {
                    pstm.setObject(++pos, searchValue);
                }
            }
            rs = pstm.executeQuery();
            long sNo = startIndex + 1;
            long rowsCount = 0L;
            while (rs.next()) {
                JSONArray rowJsonArray = new JSONArray();
                rowJsonArray.put(sNo);
                rowsCount = rs.getLong("COLUMNS_COUNT");
                String sysId = rs.getString("SYSTEM_ID");
                String environmentId = rs.getString("SCE_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                String tableId = rs.getString("STM_ID");
                String columnId = rs.getString("STCM_ID");
                String tableName = rs.getString("TABLE_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                if (includeLinks) {
                    // Each link passes the object id and its object type joined by a colon to a
                    // page handler; only the visible names go through escapeHtml.
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDSystemName('" + sysId + ":"
                            + AMMObjectTypes.SM_SYSTEM_ID + "');\">" + escapeHtml(systemName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDEnvironmentName('" + environmentId + ":"
                            + AMMObjectTypes.SM_ENVIRONMENT_ID + "');\">" + escapeHtml(environmentName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDTableName('" + tableId + ":"
                            + AMMObjectTypes.SM_TABLE_ID + "');\">" + escapeHtml(tableName) + "</a>");
                    rowJsonArray.put("<a href=\"#\" onclick=\"onClickSDDColumnName('" + columnId + ":"
                            + AMMObjectTypes.SM_COLUMN_ID + "');\">" + escapeHtml(columnName) + "</a>");
                } else {
                    rowJsonArray.put(systemName);
                    rowJsonArray.put(environmentName);
                    rowJsonArray.put(tableName);
                    rowJsonArray.put(columnName);
                }

                rowJsonArray.put(rs.getString("SDI_CLASS_NAME"));
                rowJsonArray.put(rs.getString("SDI_CLASS_DESCRIPTION"));
                JSONObject rowData = new JSONObject();
                rowData.put("id", sNo);
                rowData.put("data", rowJsonArray);
                jsonArray.put(rowData);
                sNo++;
            }

            resultJson.put("rows", jsonArray);
            resultJson.put("total_count", rowsCount);
            resultJson.put("pos", startIndex);
        } catch (SQLException | NumberFormatException e) {
            logger.error("Exception Occured in getSensitiveDataColumns method ", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return resultJson;

    }

    /**
     * Replaces the five characters that are special in HTML text and attribute values with
     * entities. Null passes through as null, and an empty string returns empty. For example, a<b &
     * "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces %SDI_CLASS_ID% in the query with a condition built from the class id: null removes
     * the placeholder, an id that parses to 0 selects rows with no class, and any other id adds an
     * equality test.
     */
    public String replaceSDIClassId(String sdiClassId, String query) {
        String condition = "";
        if (sdiClassId == null) {
            condition = "";
            query = query.replace("%SDI_CLASS_ID%", condition);
        } else if (ApplicationUtil.parseInt(sdiClassId) == 0) {
            condition = "and SCS.SDI_CLASS_ID IS NULL";
            query = query.replace("%SDI_CLASS_ID%", condition);
        } else {
            // only the parsed number goes into the SQL text
            condition = "and SCS.SDI_CLASS_ID =  " + ApplicationUtil.parseInt(sdiClassId);
            query = query.replace("%SDI_CLASS_ID%", condition);
        }
        return query;
    }

    /**
     * Maps each system by name to its SystemVO; systems sharing a name keep the last one read, and
     * a failure returns what was mapped so far.
     */
    public Map<String, SystemVO> getAllSystemsMap() {
        Map<String, SystemVO> mapListSystems = new HashMap<>();
        try {
            ArrayList<SystemVO> alSystems = getAllSystems();
            for (SystemVO alSystem : alSystems) {
                SystemDetailsVO systemdetailsvo = alSystem.getSystemDetailsVO();
                mapListSystems.put(systemdetailsvo.getSystemName(), alSystem);
            }
        } catch (Exception e) {
            logger.error("Exception Occured in getAllSystemsMap method ", e);
        }
        return mapListSystems;
    }
	
	/**
	 * Returns every system with id, name, business purpose, move type and steward, with null or
	 * empty text fields turned into "". Errors are logged and the list built so far is returned.
	 */
	public ArrayList<SystemVO> getAllSystems() {

		ArrayList<SystemVO> alSystems = new ArrayList<SystemVO>();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails"));
			rs = pstm.executeQuery();

			while (rs.next()) {

				int systemId = rs.getInt("SYSTEM_ID");
				String sysName = rs.getString("SYSTEM_NAME");
				String systemBusinessPurp = rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String systemMoveTypeSrcTgt = rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");

				SystemVO system = new SystemVO();

				SystemDetailsVO systemdetailsvo = new SystemDetailsVO();
				systemdetailsvo.setSystemId(systemId+"");
				systemdetailsvo.setSystemName(sysName);
				systemdetailsvo.setBusinessPurpose(ApplicationUtil.isNullOrEmpty(systemBusinessPurp) ? "" : systemBusinessPurp);
				systemdetailsvo.setSrcToTargetMoveType(ApplicationUtil.isNullOrEmpty(systemMoveTypeSrcTgt) ? "" : systemMoveTypeSrcTgt);
				systemdetailsvo.setDataStewardName(ApplicationUtil.isNullOrEmpty(dataStewardName) ? "" : dataStewardName);

				system.setSystemDetailsVO(systemdetailsvo);
				alSystems.add(system);

			}
			return alSystems;

		} catch (SQLException e) {
			logger.error("Exception Occured in getSensitiveDataColumns method " + e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}		
		return alSystems;
	}

	
	/**
	 * Maps environments by the upper-cased key system name, a colon, and environment name; for
	 * example Sales and Prod give "SALES:PROD". Names differing only in case collapse to one key,
	 * and the last one read wins.
	 */
	public  Map<String ,SystemEnvironmentVO> getAllEnvironmentsMap(String status) {
		Map<String, SystemEnvironmentVO> mapListSystemEnvs = new HashMap<>();
	
		try {
			ArrayList<SystemEnvironmentVO> alSystemsEnvs = getAllEnvironments(status);
			for (SystemEnvironmentVO alSystemEnv : alSystemsEnvs) {
				String systemName = alSystemEnv.getSystemName();
				String systemEnvName = alSystemEnv.getSysEnvironmentName();
				mapListSystemEnvs.put((systemName +":"+ systemEnvName).toUpperCase(), alSystemEnv);
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured in getAllEnvironmentsMap method ", e);
		}
		return mapListSystemEnvs;
	}
	
	/**
	 * Lists every environment with the given status, with the intended-use description converted
	 * from HTML to plain text.
	 */
	public ArrayList<SystemEnvironmentVO> getAllEnvironments(String status) {
		
		Connection connection = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<SystemEnvironmentVO> alSystemEnvs = new ArrayList<SystemEnvironmentVO>();		
		try {
			connection = ADSConnectionPool.getConnection();

			pstm = connection.prepareStatement(QueryReader.getDBQuery(
					"com.quarazo.systemmanager.dao.systemdetailsdao.getallenvironments"));
			pstm.setString(1, status);
			rs=pstm.executeQuery();

			while (rs.next())
			 {					
				SystemEnvironmentVO systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSystemId(rs.getInt("SYSTEM_ID")+"");
				systemEnvironmentvo.setSystemName(rs.getString("SYSTEM_NAME"));
				systemEnvironmentvo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnvironmentvo.setSceid(rs.getString("SCE_ID"));
	
				systemEnvironmentvo.setEnvIntendedUseDescr(ApplicationUtil.getPlainTextFromHTML(
						rs.getString("ENV_INTENDED_USE_DESCR") == null ? "" : rs.getString("ENV_INTENDED_USE_DESCR")) );
				
				systemEnvironmentvo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				alSystemEnvs.add(systemEnvironmentvo);
			}
			return alSystemEnvs;		
		}catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getAllEnvironments "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,connection);
		}		
		return alSystemEnvs;
	}


	/**
	 * Builds an XLSX workbook with one sheet: a styled header row followed by one row per
	 * sensitive column. Header labels and data column names are paired by position. Any failure is
	 * logged and the workbook is returned as far as it got.
	 */
	public Workbook exportSensitiveDataColumns(SystemManagerSearchRequest searchRequest) throws SQLException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Workbook workbook = null;

		int columnCount = 0;
		int rowCount = 0;
		List searchValues = new ArrayList();

		String[] headerColumns = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
				"SDI CLASS NAME", "SDI DESCRIPTION" };
		String[] dataColumns = { "SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME",
				"SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION" };
		try {
			workbook = new XSSFWorkbook();
			Sheet sheet = workbook.createSheet("Sensitive_Columns_Summary");
			sheet.setDefaultColumnWidth(30);

			// creating a Row in sheet
			Row row = sheet.createRow(rowCount++);
			row.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			// Style for header cell
			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setWrapText(true);
			headerCellStyle.setLocked(true);
			XSSFColor color = new XSSFColor(new Color(39, 170, 225));
			headerCellStyle.setFillForegroundColor(color);
			// The second alignment call replaces the first, so header cells end up centred.
			headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
			headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			headerCellStyle.setFont(font);

			// Creating cells based on header column array
			for (String name : headerColumns) {
				Cell cell = row.createCell(columnCount++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(headerCellStyle);
				cell.setCellValue(name);
			}

			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");

			String searchCriteria = "";
			
			// Parameters follow the same order as getSensitiveDataColumns: access flag, five
			// assignment values, then "Y" for the sensitive flag, then the criteria values; no
			// paging values are added.
			if(!Objects.isNull(userDetails)&&!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				searchValues.add(0);				
			}else {
				searchValues.add(1);
			}

			searchValues.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			searchValues.add(AMMObjectTypes.ADS_USER_ID);					
			searchValues.add(currentUserId());	
			
			searchValues.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			searchValues.add(currentUserId());

			searchCriteria += " AND STCM.sdi_flag = ? ";
			searchValues.add("Y");
			
			// The query runs only when a search request is given; with null the workbook holds
			// just the header row.
			if (Objects.nonNull(searchRequest)) {
				QuerySearchCriteria criteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(searchRequest);
				if (Objects.nonNull(criteria)) {
					searchCriteria += criteria.getCriteria();
					searchValues.addAll(criteria.getValues());
				}

				int pos = 0;
				query = query.replace("%SEARCHCRITERIA%", searchCriteria);
				pstm = con.prepareStatement(query);
				
				//Setting values for whereclause in preparedstatements
				if (!searchValues.isEmpty()) {
					for (Object searchValue : searchValues) {
						pos = pos + 1;
						pstm.setObject(pos, searchValue);
					}
				}
				
			
				rs = pstm.executeQuery();
				
				while (rs.next()) {

					row = sheet.createRow(rowCount++);
					columnCount = 0;

					// Each data cell is filled from the column named at the same index, so both
					// arrays must keep the same length and order.
					for (String columnName : dataColumns) {
						Cell cell = row.createCell(columnCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(rs.getString(columnName));
					}
					
				}

			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during export sensitive data columns "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		return workbook;
	}

	/**
	 * Lists all environments with system and environment ids and names and database type,
	 * classifying each as FLATFILE or DATABASE.
	 */
	public List<SystemEnvironmentVO> getAllSystemEnvironments() {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> allSystemEnvironmentsList = new ArrayList<>();
		
		List<String> types = Arrays.asList("XSD","XMI","DSV","JSON","CWM_XMI_v1.1","ERWin","ERWin9","CSV","MDB");
		try {
			con =  ADSConnectionPool.getConnection(); 
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					 "com.brivonix.systemmanager.dao.systemdetailsdao.getAllSysEnvs"));
			rs = pstm.executeQuery();
			while(rs.next())
			{
				SystemEnvironmentVO sysEnvDetils = new SystemEnvironmentVO();
				 
				sysEnvDetils.setSystemId(rs.getString("system_id"));
				sysEnvDetils.setSystemName(rs.getString("SYSTEM_NAME"));
				sysEnvDetils.setSysEnvironmentId(rs.getString("SCE_ID"));
				sysEnvDetils.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));  
				sysEnvDetils.setDataBaseType(rs.getString("DATABASE_TYPE"));  
				// The flat-file test is a case-sensitive match against the nine type names in the
				// list; any other or null type is classed as DATABASE.
				if(types.contains(rs.getString("DATABASE_TYPE")))
					sysEnvDetils.setSysEnvironmentType("FLATFILE");
				else
					sysEnvDetils.setSysEnvironmentType("DATABASE");
				allSystemEnvironmentsList.add(sysEnvDetils);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllSystemEnvironments "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		
		return allSystemEnvironmentsList;
	}
	
	/**
	 * Returns one column's details as a JSON object, plus table and column workflow status titles
	 * when statuses exist.
	 */
	public JSONObject getColumnProperties(String columnId,String sceId) {
		
		new TableColumnVo();
		JSONObject details = new JSONObject();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					 "com.brivonix.systemmanager.dao.systemdetailsdao.getcolumndetails"));
			// The environment id is bound twice, around the column object type, and the column id
			// comes last.
			pstm.setString(1, sceId);
			pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(3, sceId);
			pstm.setString(4, columnId);
			HashMap<Integer,List<String>> tablesMapForWfstatus = new HashMap<>();
			HashMap<Integer,List<String>> columnsMapForWfstatus = new HashMap<>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();
			rs = pstm.executeQuery();
			
			// Only the first row is used; with no row, reading stmId later throws JSONException,
			// which the catch logs, and an empty object is returned.
			if(rs.next()) {
				tableIds.add(rs.getString("STM_ID"));
				columnIds.add(rs.getString("STCM_ID"));
				details.put("sysId", rs.getInt("SYSTEM_ID"));
				details.put("sysName", rs.getString("SYSTEM_NAME"));
				details.put("sceId", rs.getInt("SCE_ID"));
				details.put("sceName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				details.put("stmId", rs.getLong("STM_ID"));
				details.put("tabName", rs.getString("TABLE_NAME"));
				details.put("tabType", rs.getString("TYPE"));
				details.put("logTabName", rs.getString("LOGICAL_TABLE_NAME"));
				details.put("tabExpName", rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				details.put("stcmId", rs.getLong("STCM_ID"));
				details.put("colName", rs.getString("COLUMN_NAME"));
				details.put("colDatatype", rs.getString("COL_DATATYPE"));
				details.put("colLen", rs.getString("COL_LENGTH"));
				details.put("colPrec", rs.getString("COL_PRECISION"));
				details.put("colScale", rs.getString("COL_SCALE"));
				details.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
				details.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				details.put("colNulFlag", rs.getString("COL_NULLABLE_FLAG"));
				details.put("colPkFlag", rs.getString("PRIMARY_KEY_FLAG"));
				details.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
				details.put("logColName", rs.getString("LOGICAL_COLUMN_NAME"));
				details.put("colSdiFlag", rs.getString("SDI_FLAG"));
				details.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
				details.put("colSdiDescription", rs.getString("SDI_DESCRIPTION"));
				details.put("colComments", rs.getString("COLUMN_COMMENTS"));
				details.put("colDef", rs.getString("COL_DEF"));
				tablesMapForWfstatus = tablesMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : tablesMapForWfstatus;
				tablesMapForWfstatus.put(rs.getInt("SCE_ID"), tableIds);
				
				columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap<>() : columnsMapForWfstatus;
				columnsMapForWfstatus.put(rs.getInt("SCE_ID"), columnIds);
			}
			
			WorkflowDAO wfDAO = new WorkflowDAO();
			List<WorkflowNode> tabWorkflowNodes = new ArrayList<>();
			List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
			
			if(!tablesMapForWfstatus.isEmpty()) {
				for(Integer environmentId : tablesMapForWfstatus.keySet()) {
					List<String> tabIds = tablesMapForWfstatus.get(environmentId);
					tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId,AMMObjectTypes.SM_TABLE_ID,tabIds);
				}
			}
			if(!columnsMapForWfstatus.isEmpty()) {
				for(Integer environmentId : columnsMapForWfstatus.keySet()) {
					List<String> colIds = columnsMapForWfstatus.get(environmentId);
					colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId,AMMObjectTypes.SM_COLUMN_ID,colIds);
				}
			}
			
			int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			
			Map<Integer,String> tableSttatusMap = new HashMap<>();
			Map<Integer,String> columStatusMap = new HashMap<>();
			
			// As in getConsolidatedDataDictionary, a repeated object id makes Collectors.toMap
			// throw, and the catch then returns the details without statuses.
			if(!tabWorkflowNodes.isEmpty()) {
				tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
				
			}
			if(!colWorkflowNodes.isEmpty()) {
				columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
							.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
				
			}
			
			int tableId = details.getInt("stmId");
			int stcmId = details.getInt("stcmId");
			
			if(!tableSttatusMap.isEmpty()) {
				details.put("tabWfStatus", tableSttatusMap.get(tableId));
			}
			if(!columStatusMap.isEmpty()) {
				details.put("colWfStatus", columStatusMap.get(stcmId));
			}
			
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getColumnProperties "),e);
		} finally {
	    	ADSConnectionPool.release(rs,pstm,con);
		}
		
		return details;
	}
}
