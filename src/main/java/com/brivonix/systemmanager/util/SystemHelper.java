/*
 * Service-layer helper for systems and environments: most methods create a fresh SystemDetailsDao
 * per call and forward to it. Failures are logged and turned into an empty list, an empty value
 * object, false, an empty string or null instead of being thrown. The two updateSystemName
 * overloads share one pooled connection with auto-commit off: they update the definition row, then
 * rename the system in dependent tables, roll back at the first failing step and commit once at
 * the end. Metadata scans build a DBHelper and a temporary BaseConnectionPool, pick a DBUtil with
 * getDBUtilObject, load a DBEnvironment and shut the pool down. Other methods build tree XML, turn
 * spreadsheet rows into value objects and write DQ score sheets with Apache POI.
 */
package com.brivonix.systemmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.association.ADSAssociationHelper;
import com.ads.forms.SystemForm;
import com.quarazo.bgaimanager.helper.BgmMetadataAIMatchHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemDetailsDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import java.sql.ResultSet;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.Hashtable;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONException;
import org.json.JSONObject;
import com.brivonix.systemmanager.vo.BaseExcelVo;
import java.util.HashMap;
import java.util.Iterator;
import com.ads.connection.BaseConnectionPool;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.ads.mm.db.util.DBUtil;
import com.ads.mm.db.util.DBUtilFactory;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.dataloading.SystemConnection;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.DBProperties;
import java.util.LinkedHashMap;
import java.util.Map;
import com.ads.mm.db.util.SAPDBUtil;
import com.brivonix.util.LanguageUtil;
import com.sap.conn.jco.JCoDestination;
import java.util.HashSet;
import org.json.JSONArray;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.systemmanager.vo.TablesVo;
import java.util.Properties;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.BusinessEntityTypeDao;
import java.awt.Color;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.util.CollectionUtils;

public class SystemHelper {

	private static final Logger logger = LogManager.getLogger(SystemHelper.class);
	/**
	 * Stays null after the no-argument constructor. It is passed as is to the user-aware
	 * SystemDetailsDao constructor, SDIHelper and PlatformGateKeeper.
	 */
	private UserDetails userDetails = null;

	/**
	 * Leaves userDetails null; isConnectionExist(SystemEnvironmentForm) builds its inner helper
	 * this way for the JCo test.
	 */
	public SystemHelper() {
	}

	public SystemHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Nothing is thrown to the caller: on a DaoException a new empty RequestStatus is returned, so
	 * callers have to read the status contents to tell a failure apart.
	 */
	public RequestStatus addSystem(SystemForm systemdetails) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.addSystem(systemdetails);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		return new RequestStatus<SystemForm>();
	}

	/**
	 * Every exception is logged and yields false, whether it comes from the DAO or from the
	 * cleanup steps. This includes a failure after the DAO has already reported the row as
	 * deleted.
	 */
	public boolean deleteSystem(String systemId) {

		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			boolean result = systemdetailsdao.deleteSystem(systemId);
			// Key values, match configs and associations are removed only when the DAO reports the
			// system row as deleted.
			if (result) {
				// The key values are keyed by the system object type id, parsed from the
				// AMMObjectTypes constant string, and by the system id as text.
				DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), systemId);
				BgmMetadataAIMatchHelper bgmMatch = new BgmMetadataAIMatchHelper();
				List<Integer> sysEnvIds = new ArrayList<>();
				sysEnvIds.add(Integer.parseInt(systemId));
				// The match-config cleanup takes a list of ids; here the list holds only this
				// system's id, parsed to an int.
				bgmMatch.deleteBgmMetaDataAIMatchConfigOnTargetObject(sysEnvIds,
						Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null,false);
				ADSAssociationHelper ach = new ADSAssociationHelper();
				// Association data is removed using the id as a string and the type constant in
				// its string form.
				ach.deleteAssociationData(systemId, AMMObjectTypes.SM_SYSTEM_ID);
			}
			return result;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	/**
	 * A DaoException is swallowed without logging and reported as false, the same result as an
	 * update that changed nothing.
	 */
	public boolean updateSystem(SystemForm systemdetails) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.updateSystem(systemdetails);
		} catch (DaoException e) {
		}
		return false;

	}

	/**
	 * Updates the system definition and renames the system in its dependent
	 * records, all in one transaction. Any failure rolls back and yields false.
	 */
	public boolean updateSystemName(SystemForm systemdetails, String oldSystemName, String systemName, String systemId) {
		// One pstm variable is reused by every step and released in that step's finally. Each step
		// therefore assigns a new statement before binding it.
		PreparedStatement pstm = null;
		Connection con = null;
		// flag carries success from step to step. Each inner finally returns it as soon as it is
		// false. The outer finally returns it after releasing the connection, which overrides any
		// other return or exception from the blocks above.
		boolean flag = false;
		try {
			CommonDao commonDao = new CommonDao();
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, the definition update, the SDI associations and every rename
			// stay pending until the single commit in the last step.
			con.setAutoCommit(false);
			try {
				Timestamp timeStamp = CommonDao.getDateTime();
				SDIHelper sdiUtil = new SDIHelper(userDetails);
				// The form carries its SDI associations as a JSON string. This parsed list is both
				// the source of the SDI flag and the data written after the update.
				List<SDIAssociation> sdiList = sdiUtil.getSDIListByJSONString(systemdetails.getSensitiveDataIndicatorList());
				String SystemDescr = systemdetails.getSystemDescr();
				String BusinessPurpose = systemdetails.getBusinessPurpose();
				String SrcToTargetMoveType = systemdetails.getSrcToTargetMoveType();
				String OwnerFullName = systemdetails.getOwnerFullName();
				String OwnerTelNumber = systemdetails.getOwnerTelNumber();
				String OwnerEmailAdd = systemdetails.getOwnerEmailAdd();
				String Release = systemdetails.getRelease();
				String ServerPlatForm = systemdetails.getServerPlatForm();
				String ServerOSVersion = systemdetails.getServerOSVersion();
				String DBMSPlatform = systemdetails.getDBMSPlatform();
				String DBMSVersion = systemdetails.getDBMSVersion();
				String AvgNumUsers = systemdetails.getAvgNumUsers();
				String AvgNumOfConcurrentUsers = systemdetails.getAvgNumOfConcurrentUsers();
				String SpecialInstructions = systemdetails.getSpecialInstructions();
				String DailyBatchExtractWin = systemdetails.getDailyBatchExtractWin();
				String TotalNumTables = systemdetails.getTotalNumTables();
				// Example: two parsed associations give Y; an empty list gives N.
				String SensitiveDataIndicator = sdiList.size() > 0 ? "Y" : "N";

				// Only an empty string is replaced by 0; a null table count is bound unchanged.
				if ("".equals(TotalNumTables)) {
					TotalNumTables = "0";
				}

				String TotalDBSize = systemdetails.getTotalDBSize();
				String EndOfDayDefinition = systemdetails.getEndOfDayDefinition();
				String FileMgtSysType = systemdetails.getFileMgtSysType();
				String FileLocation = systemdetails.getFileLocation();
				String EsbPlatFormType = systemdetails.getEsbPlatFormType();
				String EsbQManager = systemdetails.getEsbQManager();
				// The form's createdBy value is what gets recorded as the last-modified user.
				String ModifiedBy = systemdetails.getCreatedBy();
				// An empty steward name is stored as SQL null rather than as an empty string.
				String DataStewardName = "".equals(systemdetails.getDataStewardName()) ? null
						: systemdetails.getDataStewardName();
				int dataProfileScoreId = systemdetails.getDataProfileScoreId();
				// The bindings below must follow the placeholder order of this named query.
				// Positions 1 to 30 take the field values, and position 31 takes the numeric
				// system id.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls"));
				pstm.setString(1, DBMSVersion);
				pstm.setString(2, systemName);
				pstm.setString(3, AvgNumUsers);
				pstm.setString(4, SystemDescr);

				pstm.setString(5, AvgNumOfConcurrentUsers);
				pstm.setString(6, BusinessPurpose);
				pstm.setString(7, SpecialInstructions);
				pstm.setString(8, SrcToTargetMoveType);

				pstm.setString(9, DailyBatchExtractWin);
				pstm.setString(10, OwnerFullName);
				pstm.setString(11, TotalNumTables);
				pstm.setString(12, OwnerTelNumber);

				pstm.setString(13, TotalDBSize);
				pstm.setString(14, OwnerEmailAdd);
				pstm.setString(15, EndOfDayDefinition);
				pstm.setString(16, Release);
				pstm.setString(17, FileMgtSysType);
				pstm.setString(18, ServerPlatForm);
				pstm.setString(19, FileLocation);
				pstm.setString(20, ServerOSVersion);
				pstm.setString(21, EsbPlatFormType);
				pstm.setString(22, DBMSPlatform);
				pstm.setString(23, EsbQManager);
				pstm.setString(24, ModifiedBy);
				pstm.setTimestamp(25, timeStamp);
				pstm.setString(26, DataStewardName);
				pstm.setInt(27,dataProfileScoreId);
				pstm.setString(28, SensitiveDataIndicator);
				// Positions 29 and 30 are bound to SQL null whatever the form holds.
				pstm.setString(29, null);
				pstm.setString(30, null);

				// systemId supplies position 31. The association write below parses the form's own
				// getSystemId instead.
				int id = Integer.parseInt(systemId);
				pstm.setInt(31, id);

				// A count of zero means no row matched. flag then stays false and the finally
				// returns false without running any rename.
				int updateCount = pstm.executeUpdate();

				if (updateCount > 0) {
					SDIAssociationsDao sdiAso = new SDIAssociationsDao();
					// The associations are written on the same connection as the definition
					// update, with the final argument true.
					sdiAso.insertorUpdateSDIAssociation(Integer.parseInt(systemdetails.getSystemId()), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiList, con,
							true);
					flag = true;
				} else {
					flag = false;
				}
			} catch (SQLException sqlException) {
				// The rollback discards the pending definition update before flag is cleared.
				con.rollback();
				logger.error("Exception Occured in Method updateSystem: " + systemId, sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				// Early exit: a false flag returns here and skips every later step, while the
				// outer finally still runs and releases the connection.
				if (!flag) {
					return flag;
				}
			}
			try {
				// Renames the system in connection records. The new name is bound first and the
				// old name second; the next four single-statement steps use the same order.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();

			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConSystemName ", sql);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConProdSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();

			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConProdSystemName ", sql);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}

			// Four named queries share one four-value binding layout, so any edit to one query's
			// placeholders must keep that layout.
			String[] updateMappingSpecQueries = {
					"com.ads.sm.systemhelper.updatemappingspectargetsysnames",
					"com.ads.sm.systemhelper.updatemappingspecsourcesysnames",
					"com.ads.sm.systemhelper.updatemappingspecsourcebasesysnames",
					"com.ads.sm.systemhelper.updatemappingspectargetbasesysnames"
			};
			// The timestamp is taken once, before the loop, so all four updates write the same
			// modification time.
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			for (String currentQuery : updateMappingSpecQueries) {
				// pos restarts at 0 for each query and is pre-incremented. This gives positions 1
				// to 4: old name, new name, timestamp, then the old name again.
				int pos = 0;
				try {
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, oldSystemName);
					pstm.setString(++pos, systemName);
					pstm.setTimestamp(++pos, currentTimeStamp);
					pstm.setString(++pos, oldSystemName);
					pstm.executeUpdate();
					ADSConnectionPool.release(pstm);
				} catch (SQLException sqlException) {
					con.rollback();
					logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
					flag = false;
				} finally {
					ADSConnectionPool.release(pstm);
					if (!flag) {
						return flag;
					}
				}
			}
			try {
				// Code values get the same new-then-old binding as the connection renames.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateCodeValue"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updateCodeValue ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updatecsmmapsystemenvironments"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
				// This is the only commit. It is reached only when every earlier step left flag
				// true, because a false flag has already returned from a finally block.
				con.commit();
				// The lineage sync is triggered only after the commit has succeeded, with the
				// arguments 0 and null.
				MappingLineageSync.syncLineage(0, null);
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
		} catch (Exception e) {
			// This catch handles failures outside the per-step SQLException catches. con is still
			// null if getConnection itself failed, which is why it is checked before rolling back.
			if (con != null) {
				con.rollback();
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			flag = false;
		} finally {
			ADSConnectionPool.release(con);
			// Returning from finally means no exception ever leaves this method, including one
			// thrown by the rollback above. The caller sees only the flag.
			return flag;
		}
	}



	/**
	 * Updates the system details and renames the system everywhere it is
	 * referenced (connections, mappings, code values and map environments).
	 * Each step runs only if the previous one succeeded.
	 *
	 * @param systemdetails
	 * @param oldSystemName
	 * @param systemName
	 * @param systemId
	 * @return true if all updates succeeded
	 */
	public boolean updateSystemName(SMSystem systemdetails, String oldSystemName, String systemName, String systemId) {
		// Every column value is copied from the SMSystem into locals before the statement is
		// bound. modifiedBy comes from the audit history instead of the system fields.
		String modifiedBy = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Timestamp timeStamp;
		Connection con = null;
		boolean flag = false;
		String systemDescr = null;
		String businessPurpose = null;
		String srcToTargetMoveType = null;
		String ownerFullName = null;
		String ownerTelNumber = null;
		String ownerEmailAdd = null;
		String release = null;
		String serverPlatForm = null;
		String serverOSVersion = null;
		String DBMSPlatform = null;
		String DBMSVersion = null;
		String avgNumUsers = null;
		String avgNumOfConcurrentUsers = null;
		String specialInstructions = null;
		String dailyBatchExtractWin = null;
		String totalNumTables = null;
		String totalDBSize = null;
		String endOfDayDefinition = null;
		String esbQManager = null;
		String fileMgtSysType = null;
		String esbPlatFormType = null;
		String fileLocation = null;
		String dataStewardName = null;
		String sdiFlag = null;
		try {
			new CommonDao();
			final AuditHistory auditHistory = systemdetails.getAuditHistory();
			// A null audit history throws here, before any connection is taken. The outer catch
			// logs it, and the method returns false.
			modifiedBy = auditHistory.getLastModifiedBy();
			try {
				timeStamp = CommonDao.getDateTime();
				con = ADSConnectionPool.getConnection();
				// Auto-commit is turned off so the detail update and the SDI associations commit
				// together with all the renames below.
				con.setAutoCommit(false);
				systemDescr = systemdetails.getSystemDescriptionLong();
				businessPurpose = systemdetails.getSystemBusinessPurposeShort();
				srcToTargetMoveType = systemdetails.getSystemPrimaryMoveType();

				ownerFullName = systemdetails.getSystemOwnerFullName();
				ownerTelNumber = systemdetails.getSystemOwnerTelephone();
				ownerEmailAdd = systemdetails.getSystemOwnerEmail();
				release = systemdetails.getRelease();
				serverPlatForm = systemdetails.getServerPlatform();
				serverOSVersion = systemdetails.getServerOSVersion();
				DBMSPlatform = systemdetails.getDBMSPlatform();
				DBMSVersion = systemdetails.getDBMSVersion();
				// Counts are turned into text by string concatenation, so a named-user count of 12
				// is bound as the string 12.
				avgNumUsers = systemdetails.getAverageNamedUsersCount() + "";
				avgNumOfConcurrentUsers = systemdetails.getAverageConcurrentUsersCount() + "";
				specialInstructions = systemdetails.getSpecialInsructionsComments();
				dailyBatchExtractWin = systemdetails.getDailyBatchExtractWindow();
				totalNumTables = systemdetails.getTotalTableCount() + "";
				systemdetails.getSdiDescription();
				systemdetails.getSdiClassificationId();
				if ("".equals(totalNumTables)) {
					totalNumTables = "0";
				}
				totalDBSize = systemdetails.getTotalDBSizeInGB();
				endOfDayDefinition = systemdetails.getEndOfDayDefinition();
				fileMgtSysType = systemdetails.getFileManagmentSystemType();
				fileLocation = systemdetails.getFileLocation();
				esbPlatFormType = systemdetails.getESBPlatformType();
				esbQManager = systemdetails.getESBQManagerName();
				dataStewardName = systemdetails.getDataStewardName();
				// Y when the SMSystem carries at least one SDI classification, N when its list is
				// empty.
				sdiFlag=systemdetails.getSDIClassifications().size()>0?"Y":"N";
				// This overload uses inline SQL with 30 placeholders instead of the named query of
				// the SystemForm overload. Its positions differ: the system name is 25 and the id
				// is 30.
				pstm = con.prepareStatement(
						"UPDATE SYSTEM_DEFINITION_DETAILS set DBMS_VERSION=?,AVG_NUM_NAMED_USERS=? ,SYSTEM_DESCRIPTION_LONG= ? , AVG_NUM_CONCURRENT_USERS=?, SYSTEM_BUSINESS_PURPOSE_SHORT= ?,SPECIAL_INSRUCTIONS_COMMENTS=?,SYSTEM_MOVE_TYPE_SRC_TGT= ?,DAILY_BATCH_EXTRACT_WINDOW=?, SYSTEM_OWNER_FULL_NAME= ?, TOTAL_NUM_TABLES=?,SYSTEM_OWNER_TEL= ?, TOTAL_DB_SIZE_GIGABYTES=?,SYSTEM_OWNER_EMAIL=?,DEFINITION_OF_END_OF_DAY=?,RELEASE=?,FILE_MANAGMENT_SYSTEM_TYPE=?,SERVER_PLATFORM=?,FILE_LOCATION=?, SERVER_OS_VERSION=?,ESB_PLATFORM_TYPE=?,DBMS_PLATFORM=?,ESB_Q_MGR_NAME=?, LAST_MODIFIED_BY=?, LAST_MODIFIED_DATE_TIME=?,SYSTEM_NAME=?, DATA_STEWARD_NAME = ?, SDI_FLAG = ? , SDI_CLASS_ID = ? , SDI_DESCRIPTION = ? where SYSTEM_ID=?");
				pstm.setString(1, DBMSVersion);
				pstm.setString(2, avgNumUsers);
				pstm.setString(3, systemDescr);
				pstm.setString(4, avgNumOfConcurrentUsers);
				pstm.setString(5, businessPurpose);
				pstm.setString(6, specialInstructions);
				pstm.setString(7, srcToTargetMoveType);
				pstm.setString(8, dailyBatchExtractWin);
				pstm.setString(9, ownerFullName);
				pstm.setString(10, totalNumTables);
				pstm.setString(11, ownerTelNumber);
				pstm.setString(12, totalDBSize);
				pstm.setString(13, ownerEmailAdd);
				pstm.setString(14, endOfDayDefinition);
				pstm.setString(15, release);
				pstm.setString(16, fileMgtSysType);
				pstm.setString(17, serverPlatForm);
				pstm.setString(18, fileLocation);
				pstm.setString(19, serverOSVersion);
				pstm.setString(20, esbPlatFormType);
				pstm.setString(21, DBMSPlatform);
				pstm.setString(22, esbQManager);
				pstm.setString(23, modifiedBy);
				pstm.setTimestamp(24, timeStamp);
				pstm.setString(25, systemName);
				// An empty steward name is written as SQL null.
				pstm.setString(26, "".equals(dataStewardName)?null:dataStewardName);
				pstm.setString(27, sdiFlag);
				// SDI_CLASS_ID and SDI_DESCRIPTION, positions 28 and 29, are bound to null.
				pstm.setString(28, null);
				pstm.setString(29,null);
				final int id = Integer.parseInt(systemId);
				pstm.setInt(30, id);
				final int rowCount = pstm.executeUpdate();
				// flag becomes true once the row is updated. SDI associations are rewritten only
				// when classifications exist, so with an empty list this method does not touch
				// them.
				if (rowCount > 0) {
					flag = true;
					if (systemdetails.getSDIClassifications().size() > 0) {
						// A random 9-character token registers userDetails with
						// PlatformGateKeeper. The SystemManagerUtil that converts the
						// classifications into SDIAssociation objects is built with that same
						// token.
						String token = ApplicationUtil.generateRandomString(9);
						PlatformGateKeeper.putCATUserDetails(token, userDetails);
						SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(
								new SystemManagerUtil(token));
						List<SDIAssociation> sdiAssociationsList = systemManagerUtilHelper
								.copyToSensitiveDataIndicators(systemdetails.getSDIClassifications());
						SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
						// Written with the parsed id on the transaction's connection, so a later
						// rollback on this connection covers the statements issued here.
						sdiAssociationsDao.insertorUpdateSDIAssociation(id,
								Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiAssociationsList, con, true);
					}
				} else {
					flag = false;
				}
				// The detail row and SDI associations stay pending until the final commit, so a
				// rollback in any later step undoes them together with the renames.
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured in Method updateSystem: " + systemId, sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				// Rename in connection records: the new name is bound first and the old name
				// second.
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConSystemName ", sql);
				flag = false;

			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				// Same binding order for the production connection records.
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateSysConProdSystemName"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
			} catch (SQLException sql) {
				con.rollback();
				logger.error("Exception Occured during Method updateSysConProdSystemName ", sql);
				flag = false;

			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			// Replace the old system name in the newline-separated system name lists of the mappings
			try {
				// pstm reads every mapping row and pstm1 collects one batched update per row.
				// executeFlag records whether anything was added, so an empty batch is never
				// executed.
				PreparedStatement pstm1 = null;
				boolean executeFlag = false;
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames"));
				pstm1 = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.updatesysnames"));
				Timestamp currentTimeStamp = CommonDao.getDateTime();
				// Every returned mapping row is rewritten, including rows that never mention the
				// old name; for those rows the stored timestamp is written back unchanged.
				rs = pstm.executeQuery();
				while (rs.next()) {
					String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
					String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
					String baseTgtSystemName = rs.getString("BASE_TGT_SYSTEM_NAME");
					String baseSrcSystemName = rs.getString("BASE_SRC_SYSTEM_NAME");
					// Each column holds system names separated by newlines. Example: source A\nB,
					// old name B and new name C rebuild to \nA\nC, which binds as A\nC.
					String[] srcSysname = srcSystemName.split("\n");
					String[] tgtSysname = tgtSystemName.split("\n");
					String[] baseSrcSysname = baseSrcSystemName.split("\n");
					String[] baseTgtSysname = baseTgtSystemName.split("\n");
					StringBuilder newSrcSysName = new StringBuilder();
					StringBuilder newTgtSysName = new StringBuilder();
					StringBuilder newBaseSrcSysName = new StringBuilder();
					StringBuilder newBaseTgtSysName = new StringBuilder();
					boolean isSysNameChange = false;
					// The comparison is exact and case-sensitive. Each part is appended with a
					// leading newline, so every rebuilt string starts with one newline.
					for (int i = 0; i < srcSysname.length; i++) {
						if (oldSystemName.equals(srcSysname[i])) {
							isSysNameChange = true;
							newSrcSysName.append("\n").append(systemName);
						} else {
							newSrcSysName.append("\n").append(srcSysname[i]);
						}
					}
					for (int i = 0; i < tgtSysname.length; i++) {
						if (oldSystemName.equals(tgtSysname[i])) {
							isSysNameChange = true;
							newTgtSysName.append("\n").append(systemName);
						} else {
							newTgtSysName.append("\n").append(tgtSysname[i]);
						}
					}
					for (int i = 0; i < baseSrcSysname.length; i++) {
						if (oldSystemName.equals(baseSrcSysname[i])) {
							isSysNameChange = true;
							newBaseSrcSysName.append("\n").append(systemName);
						} else {
							newBaseSrcSysName.append("\n").append(baseSrcSysname[i]);
						}
					}
					for (int i = 0; i < baseTgtSysname.length; i++) {
						if (oldSystemName.equals(baseTgtSysname[i])) {
							isSysNameChange = true;
							newBaseTgtSysName.append("\n").append(systemName);
						} else {
							newBaseTgtSysName.append("\n").append(baseTgtSysname[i]);
						}
					}
					// getDecodedValue trims the leading newline added by the loops. Example:
					// \nA\nC becomes A\nC.
					pstm1.setString(1, getDecodedValue(newSrcSysName.toString()));
					pstm1.setString(2, getDecodedValue(newTgtSysName.toString()));
					pstm1.setString(3, getDecodedValue(newBaseSrcSysName.toString()));
					pstm1.setString(4, getDecodedValue(newBaseTgtSysName.toString()));
					// Rows whose lists did not contain the old name keep their stored
					// LAST_MODIFIED_DATE_TIME; changed rows get the shared timestamp.
					pstm1.setTimestamp(5, isSysNameChange ? currentTimeStamp : rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
					// MAP_SEQ_ID, read as a string, selects the row that each batched update
					// targets.
					pstm1.setString(6, rs.getString("MAP_SEQ_ID"));
					pstm1.addBatch();
					executeFlag = true;
				}
				if (executeFlag)
					pstm1.executeBatch();
				ADSConnectionPool.release(pstm1);

			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				// Code values: the new name is bound first and the old name second, as in the
				// connection steps.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updateCodeValue"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();

			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updateCodeValue ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
			try {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.sm.updatecsmmapsystemenvironments"));
				pstm.setString(1, systemName);
				pstm.setString(2, oldSystemName);
				pstm.executeUpdate();
				// This is the only commit; it covers the detail update and every rename step: the
				// connection and production connection names, mapping lists, code values and map
				// environments.
				con.commit();
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				if (!flag) {
					return flag;
				}
			}
		} catch (Exception e) {
			// con is null here only when the failure happened before getConnection returned, for
			// example a missing audit history.
			if (con != null) {
				con.rollback();
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			flag = false;
		} finally {
			ADSConnectionPool.release(con);
			// As in the other overload, returning from finally hides any exception, including a
			// failing rollback, behind the boolean result.
			return flag;
		}
	}


	/**
	 * Uses the user-aware DAO and returns an empty list on a DaoException. validateSystemName and
	 * validateSystemNameWithMode read this list and cast each entry to SystemDetailsVO.
	 */
	public List getAllSystems() {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getallSystems();
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Passes the global ENFORCE_USER_ASSIGNMENT_IN_SM setting through to the DAO together with the
	 * userDetails given to the constructor.
	 */
	public List getAllSystemsJson() {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao
					.getallSystemsJson(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Uses the DAO without userDetails; a DaoException gives an empty list.
	 */
	public List getSystemBusProperties(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemBusProperties(sysId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}

	}

	/**
	 * On failure the caller gets a new empty SystemVO rather than null, so a null check cannot
	 * detect the failure.
	 */
	public SystemVO getSystemById(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemById(systemId);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new SystemVO();
		}
	}

	/**
	 * This method catches any Exception, not just DaoException, and returns an empty list.
	 */
	public List<ObjectDocumentVO> getSystemDocuments(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemDocuments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}

	}

	/**
	 * The same user-assignment setting as getAllSystemsJson is passed to the DAO.
	 */
	public List getSystemEnvironmentsBySysIdJson(String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemEnvironmentsBySysIdJson(systemId,
					ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Reads the stored preference text. When none is stored, a default JSON is saved first, so
	 * later calls read it back from the store. Stored text that is not valid JSON throws
	 * JSONException to the caller.
	 */
	public JSONObject getMetadataDashboardprefernces(String userId, String preferenceName) throws JSONException {
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String prefernceData = dbUtilDAO.getUserPreference(userId, preferenceName);
		JSONObject jsonprefrenceValue = null;
		if (ApplicationUtil.isNullOrEmpty(prefernceData)) {
			// The default gives topObjects, dataLineage and associations an rc of 5 tied to the
			// system object type id. It also gives sdiOverview that id, and gives the schedule and
			// statistics entries their own fixed values.
			String preferenceValue = "{\"topObjects\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"dataLineage\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"associations\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + ","
					+ "\"rc\":5" + "},\"sdiOverview\":" + "{\"tId\":" + AMMObjectTypes.SM_SYSTEM_ID + "},"
							+ "\"upComingSchedule\":" + "{" + "\"rc\":5," + "\"hc\":\"#f57c00\"}," + "\"lastSchedule\":"
							+ "{" + "\"rc\":5," + "\"hc\":\"#616161\"}," + "\"dashBoardStatistics\":" + "{"
							+ "\"hc\":\"#3f51b5\"" + "}}";
			dbUtilDAO.insertORUpdateUserPreference(userId, preferenceName, preferenceValue);
			jsonprefrenceValue = new JSONObject(preferenceValue);
		} else {
			jsonprefrenceValue = new JSONObject(prefernceData);
		}

		// Each of the seven keys is copied from the stored JSON when present; otherwise a default
		// object is inserted. Callers can therefore read all seven keys without checking for them.
		JSONObject dashboardPrefernces = new JSONObject();
		dashboardPrefernces.put("topObjects",
				jsonprefrenceValue.has("topObjects") ? jsonprefrenceValue.getJSONObject("topObjects")
						: new JSONObject("{" + "\"rc\":5," + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("dataLineage",
				jsonprefrenceValue.has("dataLineage") ? jsonprefrenceValue.getJSONObject("dataLineage")
						: new JSONObject("{" + "\"rc\":5," + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("associations",
				jsonprefrenceValue.has("associations") ? jsonprefrenceValue.getJSONObject("associations")
						: new JSONObject("{" + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("sdiOverview",
				jsonprefrenceValue.has("sdiOverview") ? jsonprefrenceValue.getJSONObject("sdiOverview")
						: new JSONObject("{" + "\"hc\":\"#26276D\"" + "}"));
		dashboardPrefernces.put("upComingSchedule",
				jsonprefrenceValue.has("upComingSchedule") ? jsonprefrenceValue.getJSONObject("upComingSchedule")
						: new JSONObject("{" + "\"hc\":\"#f57c00\"" + "}"));
		dashboardPrefernces.put("lastSchedule",
				jsonprefrenceValue.has("lastSchedule") ? jsonprefrenceValue.getJSONObject("lastSchedule")
						: new JSONObject("{" + "\"hc\":\"#616161\"" + "}"));
		dashboardPrefernces.put("dashBoardStatistics",
				jsonprefrenceValue.has("dashBoardStatistics") ? jsonprefrenceValue.getJSONObject("dashBoardStatistics")
						: new JSONObject("{" + "\"hc\":\"#3f51b5\"" + "}"));

		return dashboardPrefernces;
	}

	/**
	 * This method is used to save, Metadata Manager Dash Board
	 * preferences.
	 *
	 * @param userId
	 * @param prefName
	 * @param prefValue
	 */
	public void setMetadataDashboardpreferences(String userId, String prefName, String prefValue) {

		// Failures are only logged, never returned. The log text names setBGMDashboardpreferences,
		// which is the string to search for in the logs.
		try {
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			dbUtilDAO.insertORUpdateUserPreference(userId, prefName, prefValue);

		} catch (Exception e) {
			// Log error.
			logger.error(ApplicationUtil.escapeJava("Exception occured in setBGMDashboardpreferences() method: "
					+ e.getMessage()), e);
		}
	}

	/**
	 * Catches any Exception and returns an empty list.
	 */
	public List getSystemEnvironments(int systemId, String environmentName, String status) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvironments(systemId, environmentName, status);
		} catch (Exception e) {
			// Log error
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * A DaoException yields a new empty SystemForm, not the form that was passed in, and nothing
	 * is logged.
	 */
	public SystemForm getSystemDetailsById(String systemId, SystemForm form) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemDetailsById(systemId, form);
		} catch (DaoException e) {
			return new SystemForm();
		}
	}

	public List getSystemDocById(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			// The documents of the system are read from the DAO as a list.
			return systemdetailsdao.getSystemDocs(sysId);
		} catch (DaoException e) {
			// Log error
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Looks up by document id. A failure gives an empty list and is not logged.
	 */
	public List getProjectDocObj(String docId) {
		SystemDetailsDao systemdao = new SystemDetailsDao();
		try {
			return systemdao.getSystemDocById(docId);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * A DaoException gives a new empty SystemEnvironmentVO.
	 */
	public SystemEnvironmentVO getSystemEnvById(String sysEnvironmentName, String systemId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvById(sysEnvironmentName, systemId);
		} catch (DaoException e) {
			// Log error
			logger.error(e.getMessage());
			return new SystemEnvironmentVO();
		}
	}

	/**
	 * Looks the environment up by name and system id, passing -1 as the numeric id. It then
	 * decrypts the stored secret and adds the workflow status title, or an empty string when no
	 * title is returned.
	 */
	public SystemEnvironmentForm getSystemEnvDetailsById(String sysEnvironmentName, String systemId,
			SystemEnvironmentForm sysEnvForm) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		SystemEnvironmentForm sysEnvironmentForm = null;
		String envPassword = null;
		try {
			sysEnvironmentForm = systemdetailsdao.getSystemEnvDetailsById(sysEnvironmentName, systemId, sysEnvForm, -1);
			// Only a non-null secret is decrypted; a null secret stays null.
			if(sysEnvironmentForm.getSecretCode() != null) {
			    envPassword = sysEnvironmentForm.getSecretCode();
				sysEnvironmentForm.setSecretCode(ApplicationUtil.decryptPassword(envPassword));
			}
			// The workflow lookup uses the current user from ApplicationUtil, not the userDetails
			// field, and keys on the environment's sce id.
			WorkflowHelper workflowHelper = new WorkflowHelper(ApplicationUtil.getCurrentUser());
			JSONObject  jsonObj = workflowHelper.getWorkFlowNameAndStage(sysEnvironmentForm.getSce_id()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
			if(jsonObj.has("statusTitle")) sysEnvironmentForm.setWorkflowStatus(jsonObj.getString("statusTitle"));
			else sysEnvironmentForm.setWorkflowStatus("");
            return sysEnvironmentForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
			return new SystemEnvironmentForm();
		}
	}

	/**
	 * Looks the environment up by numeric id, passing empty strings for name and system. The
	 * secret is decrypted with CryptoLibrary.decrypt instead of the
	 * ApplicationUtil.decryptPassword used by the name-based overload.
	 */
	public SystemEnvironmentForm getSystemEnvDetailsById(int environmentId, SystemEnvironmentForm sysEnvForm) {

		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		SystemEnvironmentForm sysEnvironmentForm = null;
		CryptoLibrary cryptolibrary = new CryptoLibrary();
		String envPassword = null;
		try {
			sysEnvironmentForm = systemdetailsdao.getSystemEnvDetailsById("", "", sysEnvForm, environmentId);
			if(sysEnvironmentForm.getSecretCode() != null) {
				envPassword = cryptolibrary.decrypt(sysEnvironmentForm.getSecretCode());
				sysEnvironmentForm.setSecretCode(envPassword);
			}
			WorkflowHelper workflowHelper = new WorkflowHelper(ApplicationUtil.getCurrentUser());
			JSONObject  jsonObj = workflowHelper.getWorkFlowNameAndStage(environmentId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
			if(jsonObj.has("statusTitle")) sysEnvironmentForm.setWorkflowStatus(jsonObj.getString("statusTitle"));
			else sysEnvironmentForm.setWorkflowStatus("");
            return sysEnvironmentForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
			return new SystemEnvironmentForm();
		}
	}

	/**
	 * Uses the user-aware DAO; the three flags are passed through unchanged.
	 */
	public List getSystemEnvs(String sysId, boolean isMetadata, boolean iscomponentTree, boolean isMapping) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			return systemdetailsdao.getSystemEnvs(sysId, isMetadata, iscomponentTree, isMapping);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Uses the DAO without userDetails and filters by environment name and status.
	 */
	public List getSystemEnvs(String sysId, String environementName, String status) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemEnvs(sysId, environementName, status);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * When the configuration-based query returns an empty list, the result of getSystemEnvs with
	 * both the component-tree and mapping flags false is returned instead.
	 */
	public List getSystemEnvsByConfiguration(String sysId, boolean isMetadata, String loginUser) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			List systemEnvsList = systemdetailsdao.getSystemEnvsByConfiguration(sysId, isMetadata, loginUser);
			if (systemEnvsList.isEmpty()) {
				boolean iscomponentTree = false;
				boolean isMapping = false;
				systemEnvsList = getSystemEnvs(sysId, isMetadata, iscomponentTree, isMapping);
			}
			return systemEnvsList;

		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * Same DAO call as getSystemDocById.
	 */
	public List getSystemDocs(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemDocs(sysId);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * On a DaoException the input name is returned unchanged in place of an id.
	 */
	public String getSystemId(String sysName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemId(sysName);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return sysName;
		}
	}

	/**
	 * A DaoException gives an empty list, not the input list.
	 */
	public ArrayList<Hashtable<String, String>> getSystemIds(ArrayList<Hashtable<String, String>> refinedCodeList) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemIds(refinedCodeList);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	/**
	 * A DaoException gives an empty string.
	 */
	public String getSystemName(String sysId) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.getSystemName(sysId);
		} catch (DaoException e) {
			// Log error.
			logger.error(e.getMessage());
			return "";
		}
	}
	/**
	 * The method is used to generate the dynamic Excel.
	 * 
	 * @return the workbook holding the template header row
	 */
	public Workbook downloadTemplate() {
		ExcelHandler excelHandler = new ExcelHandler();
		Workbook wb = excelHandler.exportArrayListToExcelRow(getMetaDataList());
		return wb;
	}

	/**
	 * Header names of the metadata upload template, in sheet column order. splitRowValues for
	 * Hashtables reads several of these names as row keys.
	 */
	private ArrayList<String> getMetaDataList() {
		ArrayList<String> metaDataList = new ArrayList<String>();
		metaDataList.add("TABLE_NAME");
		metaDataList.add("TABLE_DEF");
		metaDataList.add("TABLE_COMMENTS");
		metaDataList.add("LOGICAL_TABLE_NAME");
		metaDataList.add("COLUMN_NAME");
		metaDataList.add("COL_DEF");
		metaDataList.add("LOGICAL_COLUMN_NAME");
		metaDataList.add("COL_DATATYPE");
		metaDataList.add("COL_DATA_DOMAIN");
		metaDataList.add("COL_LENGTH");
		metaDataList.add("COL_PRECISION");
		metaDataList.add("COL_DB_DEFAULT_VALUE");
		metaDataList.add("COL_ETL_DEFAULT_VALUE");
		metaDataList.add("COL_IDENTITY_FLAG");
		metaDataList.add("COL_NULLABLE_FLAG");
		metaDataList.add("MIN_VALUE");
		metaDataList.add("MAX_VALUE");
		metaDataList.add("PERCENT_NULL_VALUE");
		metaDataList.add("COL_SCALE");
		metaDataList.add("PRIMARY_KEY_FLAG");
		metaDataList.add("NATURAL_KEY_FLAG");
		metaDataList.add("FOREIGN_KEY_FLAG");
		metaDataList.add("FK_TABLE_NAME");
		metaDataList.add("FK_COLUMN_NAME");
		metaDataList.add("COLUMN_COMMENTS");
		metaDataList.add("TABLE_USER_DEFINITION1");
		metaDataList.add("TABLE_USER_DEFINITION2");
		metaDataList.add("TABLE_USER_DEFINITION3");
		metaDataList.add("TABLE_USER_DEFINITION4");
		metaDataList.add("TABLE_USER_DEFINITION5");
		metaDataList.add("TABLE_USER_DEFINITION6");
		metaDataList.add("TABLE_USER_DEFINITION7");
		metaDataList.add("TABLE_USER_DEFINITION8");
		metaDataList.add("TABLE_USER_DEFINITION9");
		metaDataList.add("TABLE_USER_DEFINITION10");
		metaDataList.add("TABLE_USED_IN_GAP_ANALYTSIS");
		metaDataList.add("COLUMN_USER_DEFINITION1");
		metaDataList.add("COLUMN_USER_DEFINITION2");
		metaDataList.add("COLUMN_USER_DEFINITION3");
		metaDataList.add("COLUMN_USER_DEFINITION4");
		metaDataList.add("COLUMN_USER_DEFINITION5");
		metaDataList.add("COLUMN_USER_DEFINITION6");
		metaDataList.add("COLUMN_USER_DEFINITION7");
		metaDataList.add("COLUMN_USER_DEFINITION8");
		metaDataList.add("COLUMN_USER_DEFINITION9");
		metaDataList.add("COLUMN_USER_DEFINITION10");
		metaDataList.add("COLUMN_USED_IN_GAP_ANALYSIS");
		metaDataList.add("FILE_TYPE");
		metaDataList.add("FILE_STARTING_POSITION");
		metaDataList.add("TABLE_CLASS");
		metaDataList.add("TABLE_ALIAS");
		metaDataList.add("COLUMN_CLASS");
		metaDataList.add("COLUMN_ALIAS");
		metaDataList.add("BUSINESS_KEY_FLAG");

		return metaDataList;
	}

	/**
	 * The method splits the string data with comma and return the list
	 * 
	 * @param rowValues
	 *            - It has the string data.
	 * @param loginuser
	 * @return - It has the List of data objects.
	 */
	public List splitRowValues(List rowValues,String loginuser){
		// Splits each string on commas and assigns fields by position, from index 0 (table name)
		// to index 16 (natural-key flag). Later fields are ignored and missing ones stay unset.
		// Example: T1,,C1 gives table T1, empty table comments and column C1.
		List templateRowList = new ArrayList<>();
		for (int i = 0; i < rowValues.size(); i++) {
			String rowelement=(String) rowValues.get(i);
			int columnCount;
			String templateRowValues[];
			// String.split drops trailing empty fields, so T1,C1,, yields two values and every
			// setter past index 1 is skipped.
			templateRowValues=rowelement.split(",");
			columnCount = templateRowValues.length;
			if (templateRowValues.length > 0) {
				TableAttributesVo tableAttributesVo = new TableAttributesVo();
				tableAttributesVo.setTableName(templateRowValues[0]);
				if (columnCount > 1)
					tableAttributesVo.setTableComments(templateRowValues[1]);
				if (columnCount > 2)
					tableAttributesVo.setColumnName(templateRowValues[2]);
				if (columnCount > 3)
					tableAttributesVo.setComments(templateRowValues[3]);
				if (columnCount > 4)
					tableAttributesVo.setColumnDataType(templateRowValues[4]);
				if (columnCount > 5)
					tableAttributesVo.setColumnLength(templateRowValues[5]);
				if (columnCount > 6)
					tableAttributesVo.setColumnPrecision(templateRowValues[6]);
				if (columnCount > 7)
					tableAttributesVo.setDBdefaultValue(templateRowValues[7]);
				if (columnCount > 8)
					tableAttributesVo.setETLdefaultValue(templateRowValues[8]);
				if (columnCount > 9)
					tableAttributesVo.setIdentityFlag(templateRowValues[9]);
				if (columnCount > 10)
					tableAttributesVo.setColNullableFlag(templateRowValues[10]);
				if (columnCount > 11)
					tableAttributesVo.setMinValue(templateRowValues[11]);
				if (columnCount > 12)
					tableAttributesVo.setMaxVlaue(templateRowValues[12]);
				if (columnCount > 13)
					tableAttributesVo.setPercentNullValue(templateRowValues[13]);
				if (columnCount > 14)
					tableAttributesVo.setColScale(templateRowValues[14]);
				if (columnCount > 15)
					tableAttributesVo.setPrimaryKeyFlag(templateRowValues[15]);
				if (columnCount > 16)
					tableAttributesVo.setNaturalKeyFlag(templateRowValues[16]);
				// Every row gets the same login user as its creator.
				tableAttributesVo.setCreatedBy(loginuser);
				templateRowList.add(tableAttributesVo);
			} else {

				return null;
			}
		}
		return templateRowList;
	}

    public List<TableAttributesVo> splitRowValues(ArrayList<Hashtable<String, String>> dataTableList, String loginuser) {

	// Maps each row, keyed by header name, onto a TableAttributesVo. A key missing from the row
	// leaves that property null, because Hashtable.get returns null.
	ArrayList<TableAttributesVo> templateRowList = new ArrayList<>();

	for (Hashtable<String, String> dataTable : dataTableList) {
	    TableAttributesVo tableAttributesVo = new TableAttributesVo();

	    tableAttributesVo.setTableName((dataTable.get("TABLE_NAME")));
	    // TABLE_DEF fills tableComments, while TABLE_COMMENTS further down fills tabComments.
	    // COL_DEF likewise fills comments, and COLUMN_COMMENTS fills columnComments.
	    tableAttributesVo.setTableComments((dataTable.get("TABLE_DEF")));
	    tableAttributesVo.setLogicalTableName((dataTable.get("LOGICAL_TABLE_NAME")));

	    tableAttributesVo.setColumnName((dataTable.get("COLUMN_NAME")));
	    tableAttributesVo.setComments((dataTable.get("COL_DEF")));
	    tableAttributesVo.setLogicalColumnName((dataTable.get("LOGICAL_COLUMN_NAME")));
	    tableAttributesVo.setColumnDataType((dataTable.get("COL_DATATYPE")));
	    tableAttributesVo.setColumnLength((dataTable.get("COL_LENGTH")));
	    tableAttributesVo.setColumnPrecision((dataTable.get("COL_PRECISION")));
	    tableAttributesVo.setDBdefaultValue((dataTable.get("COL_DB_DEFAULT_VALUE")));
	    tableAttributesVo.setETLdefaultValue((dataTable.get("COL_ETL_DEFAULT_VALUE")));

	    tableAttributesVo.setIdentityFlag((dataTable.get("COL_IDENTITY_FLAG")));
	    tableAttributesVo.setColNullableFlag((dataTable.get("COL_NULLABLE_FLAG")));
	    tableAttributesVo.setMinValue((dataTable.get("MIN_VALUE")));
	    tableAttributesVo.setMaxVlaue((dataTable.get("MAX_VALUE")));
	    tableAttributesVo.setPercentNullValue((dataTable.get("PERCENT_NULL_VALUE")));
	    tableAttributesVo.setColScale((dataTable.get("COL_SCALE")));
	    tableAttributesVo.setPrimaryKeyFlag((dataTable.get("PRIMARY_KEY_FLAG")));

	    tableAttributesVo.setNaturalKeyFlag((dataTable.get("NATURAL_KEY_FLAG")));
	    tableAttributesVo.setForeignKeyFlag((dataTable.get("FOREIGN_KEY_FLAG")));
	    tableAttributesVo.setFk_Table_Name((dataTable.get("FK_TABLE_NAME")));
	    tableAttributesVo.setFk_Column_Name((dataTable.get("FK_COLUMN_NAME")));
	    tableAttributesVo.setColDataDomain((dataTable.get("COL_DATA_DOMAIN")));

	    tableAttributesVo.setSdiFlag((dataTable.get("SDI_FLAG")));
	    tableAttributesVo.setSdiDescription((dataTable.get("SDI_DESCRIPTION")));
	    // The creator is the login user for every row, whatever the sheet holds.
	    tableAttributesVo.setCreatedBy(loginuser);
	    tableAttributesVo.setColumnComments((dataTable.get("COLUMN_COMMENTS")));
	    tableAttributesVo.setUserDefination1((dataTable.get("USER_DEFINATION1")));
	    tableAttributesVo.setUserDefination2((dataTable.get("USER_DEFINATION2")));
	    tableAttributesVo.setUserDefination3((dataTable.get("USER_DEFINATION3")));
	    tableAttributesVo.setUserDefination4((dataTable.get("USER_DEFINATION4")));
	    tableAttributesVo.setUserDefination5((dataTable.get("USER_DEFINATION5")));
	    tableAttributesVo.setTabComments((dataTable.get("TABLE_COMMENTS")));

	    templateRowList.add(tableAttributesVo);

	}

	return templateRowList;
    }

    public List<BaseExcelVo> splitRawDataValues(ArrayList<Hashtable<String, String>> dataTableList, String loginuser) {

	// Copies the 32 lettered columns, A to Z and then AA to AF, of each row. A row missing any of
	// these keys throws NullPointerException, which reaches the caller because nothing here
	// catches it.
	ArrayList<BaseExcelVo> templateRowList = new ArrayList<>();

	for (Hashtable<String, String> dataTable : dataTableList) {
	    BaseExcelVo baseExcelVo = new BaseExcelVo();

	    // Each CR or LF is replaced by one space, so a cell holding a, CR, LF, b becomes a, two
	    // spaces, b.
	    baseExcelVo.setAColumn(dataTable.get("A").replaceAll("[\n\r]", " "));
	    baseExcelVo.setBColumn(dataTable.get("B").replaceAll("[\n\r]", " "));
	    baseExcelVo.setCColumn(dataTable.get("C").replaceAll("[\n\r]", " "));
	    baseExcelVo.setDColumn(dataTable.get("D").replaceAll("[\n\r]", " "));
	    baseExcelVo.setEColumn(dataTable.get("E").replaceAll("[\n\r]", " "));
	    baseExcelVo.setFColumn(dataTable.get("F").replaceAll("[\n\r]", " "));
	    baseExcelVo.setGColumn(dataTable.get("G").replaceAll("[\n\r]", " "));
	    baseExcelVo.setHColumn(dataTable.get("H").replaceAll("[\n\r]", " "));
	    baseExcelVo.setIColumn(dataTable.get("I").replaceAll("[\n\r]", " "));
	    baseExcelVo.setJColumn(dataTable.get("J").replaceAll("[\n\r]", " "));
	    baseExcelVo.setKColumn(dataTable.get("K").replaceAll("[\n\r]", " "));
	    baseExcelVo.setLColumn(dataTable.get("L").replaceAll("[\n\r]", " "));
	    baseExcelVo.setMColumn(dataTable.get("M").replaceAll("[\n\r]", " "));
	    baseExcelVo.setNColumn(dataTable.get("N").replaceAll("[\n\r]", " "));
	    baseExcelVo.setOColumn(dataTable.get("O").replaceAll("[\n\r]", " "));
	    baseExcelVo.setPColumn(dataTable.get("P").replaceAll("[\n\r]", " "));
	    baseExcelVo.setQColumn(dataTable.get("Q").replaceAll("[\n\r]", " "));
	    baseExcelVo.setRColumn(dataTable.get("R").replaceAll("[\n\r]", " "));
	    baseExcelVo.setSColumn(dataTable.get("S").replaceAll("[\n\r]", " "));
	    baseExcelVo.setTColumn(dataTable.get("T").replaceAll("[\n\r]", " "));
	    baseExcelVo.setUColumn(dataTable.get("U").replaceAll("[\n\r]", " "));
	    baseExcelVo.setVColumn(dataTable.get("V").replaceAll("[\n\r]", " "));
	    baseExcelVo.setWColumn(dataTable.get("W").replaceAll("[\n\r]", " "));
	    baseExcelVo.setXColumn(dataTable.get("X").replaceAll("[\n\r]", " "));
	    baseExcelVo.setYColumn(dataTable.get("Y").replaceAll("[\n\r]", " "));
	    baseExcelVo.setZColumn(dataTable.get("Z").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAAColumn(dataTable.get("AA").replaceAll("[\n\r]", " "));
	    baseExcelVo.setABColumn(dataTable.get("AB").replaceAll("[\n\r]", " "));
	    baseExcelVo.setACColumn(dataTable.get("AC").replaceAll("[\n\r]", " "));
	    baseExcelVo.setADColumn(dataTable.get("AD").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAEColumn(dataTable.get("AE").replaceAll("[\n\r]", " "));
	    baseExcelVo.setAFColumn(dataTable.get("AF").replaceAll("[\n\r]", " "));

	    templateRowList.add(baseExcelVo);

	}

	return templateRowList;
    }

    private String findNext(StringBuffer sb, int j, String[] templateRowValues) {

	// Appends elements from index j until one containing a closing parenthesis, then returns the
	// joined text, a colon and the last index. Example: NUMBER(10 and 2) from 0 give
	// NUMBER(102):1, because no comma is put back between them.
	for (int i = j; i < templateRowValues.length; i++) {

	    if (templateRowValues[i].contains(")")) {
		sb.append(templateRowValues[i]);
		j = i;
		break;
	    } else {
		j = i;
		sb.append(templateRowValues[i]);
	    }

	}

	// When j is already past the end nothing is appended, and j comes back unchanged after the
	// colon.
	return sb.toString() + ":" + j;

    }

    public boolean validateRows(List templateRowList) {

	try {

	    // An empty list is rejected. Each of the four flags must be exactly one character, 1 or 0,
	    // so Y or 10 fails. A null flag or a non-TableAttributesVo entry throws, and the catch
	    // turns that into false.
	    int ii = 0;
	    if (ii >= templateRowList.size()) {
		return false;
	    }

	    // only the first row is checked
	    TableAttributesVo tableAttributesVo = (TableAttributesVo) templateRowList.get(ii);

	    if (tableAttributesVo.getIdentityFlag().length() == 1) {
		if (!tableAttributesVo.getIdentityFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getIdentityFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getColNullableFlag().length() == 1) {
		if (!tableAttributesVo.getColNullableFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getColNullableFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getNaturalKeyFlag().length() == 1) {
		if (!tableAttributesVo.getNaturalKeyFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getNaturalKeyFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    if (tableAttributesVo.getPrimaryKeyFlag().length() == 1) {
		if (!tableAttributesVo.getPrimaryKeyFlag().equalsIgnoreCase("1")
			&& !tableAttributesVo.getPrimaryKeyFlag().equalsIgnoreCase("0")) {
		    return false;
		}
	    } else {
		return false;
	    }

	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    public int exportXml(int mapId, int projId) {

	// Runs six named queries, each bound with the project id and then the map id, and returns the
	// sum of their row counts. Example: 1 source system, 2 source environments and 3 source
	// tables, plus the same on the target side, give 12.
	Connection con = null;
	PreparedStatement pstm = null;
	ResultSet rs = null;
	int srcSysCount = 0;
	int srcEnvCount = 0;
	int srcTableCount = 0;
	int tgtSysCount = 0;
	int tgtEnvCount = 0;
	int tgtTableCount = 0;

	try {
	    con = ADSConnectionPool.getConnection();

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdstntsrcsysnamemappingspecifiation"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    // Rows are only counted; no column values are read.
	    while (rs.next())
		srcSysCount++;

	    // Each result set and statement is released before the next query reuses the same
	    // variables on the one connection.
	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistntsrcsysenamemappingspecification"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		srcEnvCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con
		    .prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistntsrctblnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();

	    while (rs.next())
		srcTableCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistnttgrsysnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();

	    while (rs.next())
		tgtSysCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(
		    QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectdistnttgtsysenvnamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		tgtEnvCount++;

	    ADSConnectionPool.release(rs, pstm);

	    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.tgttablenamemappingspec"));

	    pstm.setInt(1, projId);
	    pstm.setInt(2, mapId);

	    rs = pstm.executeQuery();
	    while (rs.next())
		tgtTableCount++;
	} catch (Exception e) {
	    logger.error(e);
	} finally {
	    ADSConnectionPool.release(rs, pstm, con);
	}
	return srcSysCount + srcEnvCount + srcTableCount + tgtSysCount + tgtEnvCount + tgtTableCount;
    }

    /*
     * Encrypts the stored environment passwords.
     */
    public void encryptEnvPasswords() throws DaoException {
	// Unlike most methods here, a DaoException is declared and passed on to the caller.
	SystemDetailsDao systemdao = new SystemDetailsDao();
	systemdao.encryptEnvPasswords();
    }

    // Tests a database connection
    public String testConnection(String driverName, String url, String userName, String password,
	    String databaseOptions) {
	SystemDetailsDao systemdao = new SystemDetailsDao();
	// The SSL database option is read before and after the test, with false as the default when it
	// is absent. The trust-store properties are therefore set only around this one test.
	if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"),
		false)) {
	    // set the JRE Trusted Store properties for SSL connection on Oracle
	    ApplicationUtil.setOracleSSLSystemProperties(databaseOptions);
	}
	String retStr = systemdao.testConnection(driverName, url, userName, password);

	if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"),
		false)) {
	    // reset the JRE Trusted Store properties
	    ApplicationUtil.resetOracleSSLSystemProperties();
	}
	return retStr;
    }

    // Tests a connection for the given authentication type
    public String testConnection(String authenticationType, HashMap<String, Object> configDetails) {
	// Used for authentication types that take a config map. Callers in this class fill it with
	// url, sshPort, kerberosPrincipal, ipAddress, userName and password.
	SystemDetailsDao systemdao = new SystemDetailsDao();
	return systemdao.testConnection(authenticationType, configDetails);
    }

    /*
     * Builds a rows array of tables, views and synonyms.
     */
    public String getJSONArray(List<String> tables, List<String> views) {
	// Appends the views to the caller's tables list itself, so a caller reusing that list
	// afterwards sees the views too. The output uses unquoted keys and single-quoted strings.
	StringBuffer sb = new StringBuffer();
	if (views != null)
	    tables.addAll(views);
	sb.append("{rows:[");
	for (Iterator it = tables.iterator(); it.hasNext();) {
	    String element = (String) it.next();
	    // Type tag: VIEWS when the name contains (VIEW), SYNONYMS when it contains (SYNONYM),
	    // otherwise TABLES. Example: EMP and V1(VIEW) give
	    // {rows:[{id:'EMP',data:['EMP','TABLES']},{id:'V1(VIEW)',data:['V1(VIEW)','VIEWS']}]}.
	    sb.append("{id:'" + element + "',data:['" + element + "','"
		    + (((element.indexOf("(VIEW)") != -1) ? "VIEWS"
			    : ((element.indexOf("(SYNONYM)") != -1) ? "SYNONYMS" : "TABLES")))
		    + "']}");
	    // The comma goes only between elements, so an empty list gives {rows:[]}.
	    if (it.hasNext()) {
		sb.append(",");
	    }
	}
	sb.append("]}");

	return sb.toString();
    }

    /**
     * Scans one environment's metadata into a DBEnvironment using the stored environment settings.
     * A non-empty scan user name in the passed form replaces the stored credentials and switches
     * to a pool and a validation built from the form; otherwise MetaDataLoader supplies both. Any
     * exception yields an empty DBEnvironment named after the environment, and the finally shuts
     * down whichever pool was created.
     */
    public DBEnvironment getMetadata(String systemId, String systemEnvName, SystemEnvironmentForm form,
                                     List<String> selectedObjectsList, boolean canSkipColumns, boolean canSkipComments, String userId,
                                                                          boolean doesImportSdi) {
        List selectedTables = new ArrayList();
        List selectedSynonyms = new ArrayList();
        List selectedViews = new ArrayList();
        DBEnvironment env = null;

        // Schema, user name and secret are read from the incoming form before the lookup below,
        // which also receives the form.
        String databaseSchemas = form.getDBMSInstanceSchema();
        String scanUserName = form.getUserName();
        String scanSecretCode = form.getSecretCode();
        SystemEnvironmentForm systemEnvironmentForm = getSystemEnvDetailsById(systemEnvName, systemId, form);
        // For snowflake database, double quote characters in the URL are replaced
        // with their encoded form " %22 ".
        if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Snowflake")
                && systemEnvironmentForm.getUrl().contains("\"")) {
            systemEnvironmentForm.setUrl(
                    systemEnvironmentForm.getUrl().replaceAll("\"", "%22"));
        }
        // The literal-first equals handles a null user name. A null or empty name keeps the
        // stored, decrypted credentials.
        if (!"".equals(scanUserName) && null != scanUserName) {
            systemEnvironmentForm.setUserName(scanUserName);
            systemEnvironmentForm.setSecretCode(scanSecretCode);
        }
        DBHelper helper = new DBHelper();
        helper.setDatabaseDriver(systemEnvironmentForm.getDriverName());
        helper.setDatabaseName(systemEnvironmentForm.getDBMSName());
        helper.setDatabasePassword(systemEnvironmentForm.getSecretCode());
        // An empty stored schema falls back to the schema captured from the incoming form. A null
        // stored schema is used as it is.
        helper.setDatabaseSchema("".equals(systemEnvironmentForm.getDBMSInstanceSchema()) ? databaseSchemas : systemEnvironmentForm.getDBMSInstanceSchema());
        // The first four type strings give DBProperties and DBEnvironment different names; for the
        // last three the environment name gains a BigData prefix. Any other type string goes
        // unchanged to both lookups.
        DBEnvironment.DatabaseType dbType = DBEnvironment.DatabaseType.None;
        if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("SqlServerWindows")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("sqlserver"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType());
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Hortonworks")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("Hortonworks"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataHortonWorks");
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("Cloudera")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("Cloudera"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataCloudera");
        } else if (systemEnvironmentForm.getDataBaseType().equalsIgnoreCase("MapR")) {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType("MapR"));
            dbType = DBEnvironment.DatabaseType.getDatabaseType("BigDataMapR");
        } else {
            helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType()));
            dbType = DBEnvironment.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType());
        }
        helper.setDatabaseUrl(systemEnvironmentForm.getUrl());
        helper.setDatabaseUserName(systemEnvironmentForm.getUserName());
        // Only Y, in any case, turns reading on for tables, views and synonyms; any other flag
        // value turns it off.
        helper.setReadTables(systemEnvironmentForm.getTableDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setReadViews(systemEnvironmentForm.getViewDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setReadSynonyms(systemEnvironmentForm.getSynonymDisplayFlag().equalsIgnoreCase("Y") ? true : false);
        helper.setScanOptions(systemEnvironmentForm.getScanOptions());
        // canSkipComments is passed straight to setReadComments.
        helper.setReadComments(canSkipComments);
        String databaseOptions = systemEnvironmentForm.getDatabaseOptions();
        // Options come from the stored environment's option string, not from the incoming form.
        String scanNestedRefSynonyms = ApplicationUtil.getDatabaseOption(databaseOptions, "scanNestedRefSynonyms");
        helper.setScanNestedRefSynonyms(ApplicationUtil.parseStringToBoolean(scanNestedRefSynonyms));

        // QueryBatchLimit and HasAccessToDBA are also read from that option string.
        helper.setQueryBatchLimit(ApplicationUtil.parseInt(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "QueryBatchLimit")));
        helper.setHasAccessToDba(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "HasAccessToDBA")));
        helper.setImportSdi(doesImportSdi);
        // Declared outside the try so the finally can shut down whichever pool was created, on
        // success or failure.
        BaseConnectionPool pool = null;
        try {
            MetaDataLoader metadataloader1 = new MetaDataLoader();
            // Temporary connection pool, destroyed after the metadata scan
            if (!"".equals(scanUserName) && null != scanUserName) {
                pool = getSystemConnectionPool(systemEnvironmentForm);
            } else {
                pool = metadataloader1.getSystemConnectionPool(systemId, systemEnvName);
            }
            // Validation follows the same source as the pool: the form's credentials through
            // isConnectionExist(form), or the stored connection through MetaDataLoader.
            boolean validConnection = false;
            if (!"".equals(scanUserName) && null != scanUserName) {
                validConnection = isConnectionExist(systemEnvironmentForm);
            } else {
                validConnection = metadataloader1.validateConnection(systemId, systemEnvName);
            }
            // Existing tables, synonyms and views are fetched only for a valid connection with
            // canSkipColumns set; otherwise the empty lists reach loadEnvironment.
            if (validConnection && canSkipColumns) {

                selectedTables = metadataloader1.getExistingTables(systemId, systemEnvName, systemEnvironmentForm.getDataBaseType());
                selectedSynonyms = metadataloader1.getExistingSynonyms(systemId, systemEnvName);
                selectedViews = metadataloader1.getExistingViews(systemId, systemEnvName, systemEnvironmentForm.getDataBaseType());
            }
            HashMap<String, Object> filterOptions = new HashMap<String, Object>();
            filterOptions.put("authenticationType", systemEnvironmentForm.getAuthenticationType());
            // getDBUtilObject returns null when the factory throws. The call on it then throws,
            // and the catch returns the empty environment.
            DBUtil dbUtil = getDBUtilObject(helper.getDatabaseType().toString(), filterOptions);
            env = dbUtil.loadEnvironment(Integer.parseInt(systemId), systemEnvName, userId, helper, canSkipColumns, canSkipComments,
                    pool, selectedTables, selectedViews, selectedSynonyms, selectedObjectsList);
            env.setEnvironmentType(dbType);
            env.setEnvironmentId(systemEnvironmentForm.getSce_id());
            // Resets the SSL trust-store properties, which getSystemConnectionPool sets for a
            // form-based pool when the option is on.
            ApplicationUtil.resetOracleSSLSystemProperties();
            return env;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            return new DBEnvironment(systemEnvName);
        } finally {
            if (null != pool)
                pool.shutdown();
        }
    }

    /**
     * For the three listed type strings combined with the authentication type compared here, a
     * dedicated factory key replaces the database type. A missing authentication type counts as
     * empty. Factory failures are logged and return null, so callers must handle null.
     */
    public DBUtil getDBUtilObject(String databaseType, HashMap<String, Object> filterOptions) {
        List<String> bigDatas = new ArrayList<String>();
        bigDatas.add("Hortonworks");
        bigDatas.add("Cloudera");
        bigDatas.add("MapR");
        DBUtil dbUtil = null;
        try {
            // The list lookup is case-sensitive, while the authentication comparison ignores case
            // and surrounding spaces.
            if (bigDatas.contains(databaseType) && "Beeline".equalsIgnoreCase(filterOptions.get("authenticationType") == null ? "" : ((String) filterOptions.get("authenticationType")).trim())) {
                dbUtil = new DBUtilFactory().getDBUtil("Beeline");
            } else {
                dbUtil = new DBUtilFactory().getDBUtil(databaseType);
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemHelper.class.getName()).error(ex);
        }
        return dbUtil;
    }

    public List<SystemDetailsVO> getMetadataSummary() {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao(this.userDetails);
        try {
            return systemdetailsdao.retrieveMetadataSummary();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        // Reached only after a DaoException; a successful lookup returns the DAO's list directly.
        return new ArrayList();
    }

    /**
     * Returns false when any existing system name equals newName, ignoring case; for example Sales
     * conflicts with SALES. When the lookup fails, getAllSystems gives an empty list and the name
     * counts as valid.
     */
    public boolean validateSystemName(String newName) {
        String existingName;
        SystemDetailsVO sysObj;
        List sysList;
        sysList = getAllSystems();
        for (Object obj : sysList) {
            sysObj = (SystemDetailsVO) obj;
            existingName = sysObj.getSystemName();
            if (newName.equalsIgnoreCase(existingName)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Tests the stored connection in one of three ways. The JCo type runs a destination test; the
     * authentication type compared below runs a config-map test; everything else opens a JDBC
     * connection through MetaDataLoader. Any exception gives false, and the finally releases the
     * connection, which is set only on the third path.
     */
    public boolean isConnectionExist(String systemId, String systemEnv) {
        Connection con = null;
        MetaDataLoader _loader = new MetaDataLoader();
        String[] message = null;
        try {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, systemEnv);
              // A null SystemConnection fails on this first call; the catch logs it and the method
              // returns false.
              if ("SAP".equalsIgnoreCase(systemConnection.getDatabasetype())) {
                DBHelper dbHelper = new DBHelper();
                dbHelper.setDatabaseUserName(systemConnection.getUsername());
                dbHelper.setDatabasePassword(systemConnection.getPassword());
                dbHelper.setIpAddress(systemConnection.getIpAddress());
                dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                dbHelper.setClient(systemConnection.getClient());
                dbHelper.setDestinationName(systemConnection.getDestination());
                dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                // Success means the message splits into exactly two parts on a backtick. For
                // example, x`y passes, while a message with no backtick gives one part and fails.
                message = testSAPConnection(dbHelper).split("`");
                if (message.length == 2) {
                    return true;
                } else {
                    return false;

                }
            } else if (systemConnection != null && systemConnection.getAuthenticationType() != null
                    && "Beeline".equalsIgnoreCase(systemConnection.getAuthenticationType().trim())) {
                HashMap<String, Object> configDetails = new HashMap<>();
                configDetails.put("url", systemConnection.getUrl());
                configDetails.put("sshPort", systemConnection.getSshPort());
                configDetails.put("kerberosPrincipal", systemConnection.getKerberosPrincipal());
                configDetails.put("ipAddress", systemConnection.getIpAddress());
                configDetails.put("userName", systemConnection.getUsername());
                configDetails.put("password", systemConnection.getPassword());
                String statusMessage = testConnection(systemConnection.getAuthenticationType().trim(), configDetails);
                // Success is detected by the substring true anywhere in the returned message.
                if (statusMessage != null && statusMessage.contains("true")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                con = _loader.getSystemConnection(systemId, systemEnv);
                if (con == null) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isConnectionExist method", e);
            return false;
        } finally {
             ADSConnectionPool.release(con);
        }
    }

    /**
     * Works like the two-argument overload, but the supplied user name and password replace the
     * stored ones. It has no separate config-map path, so every non-JCo type opens a JDBC
     * connection with those credentials.
     */
    public boolean isConnectionExist(String systemId, String systemEnv, String userName, String password) {
        Connection con = null;
        MetaDataLoader _loader = new MetaDataLoader();
        String[] message = null;
        try {
            SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(systemId, systemEnv);
              if ("SAP".equalsIgnoreCase(systemConnection.getDatabasetype())) {
                DBHelper dbHelper = new DBHelper();
                dbHelper.setDatabaseUserName(userName);
                dbHelper.setDatabasePassword(password);
                dbHelper.setIpAddress(systemConnection.getIpAddress());
                dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                dbHelper.setClient(systemConnection.getClient());
                dbHelper.setDestinationName(systemConnection.getDestination());
                dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                message = testSAPConnection(dbHelper).split("`");
                if (message.length == 2) {
                    return true;
                } else {
                    return false;

                }
            } else {
                con = _loader.getSystemConnection(systemId, systemEnv, userName, password);
                if (con == null) {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            logger.error("Exception Occured in isConnectionExist method", e);
            return false;
        } finally {
        	ADSConnectionPool.release(con);
        }
    }

    /**
     * Tests the URL and credentials held in the form rather than the stored ones. The JCo path
     * still takes host, system number, client and destination from the stored system details. The
     * outer catch of Throwable also turns errors such as NoClassDefFoundError into false.
     */
    public boolean isConnectionExist(SystemEnvironmentForm envform) throws ClassNotFoundException {
        Connection con = null;

         SystemHelper sysHelper;
        boolean flags = false;
        try {
            try {
                if ("SAP".equalsIgnoreCase(envform.getDataBaseType())) {
                    // A fresh helper without userDetails runs the JCo test.
                    sysHelper = new SystemHelper();
                    SystemConnection systemConnection = MetaDataLoader.getSystemDetails1(envform.getSystemId(), envform.getSysEnvironmentName());
                    DBHelper dbHelper = new DBHelper();
                    dbHelper.setDatabaseUserName(envform.getUserName());
                    dbHelper.setDatabasePassword(envform.getSecretCode());
                    dbHelper.setIpAddress(systemConnection.getIpAddress());
                    dbHelper.setSystemNumber(systemConnection.getSystemNumber());
                    dbHelper.setClient(systemConnection.getClient());
                    dbHelper.setDestinationName(systemConnection.getDestination());
                    dbHelper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemConnection.getDatabasetype()));
                    String[] message = sysHelper.testSAPConnection(dbHelper).split("`");
                    if (message.length == 2) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    String message = "";
                    if (envform.getAuthenticationType() == null || !"Beeline".equalsIgnoreCase(envform.getAuthenticationType().trim())) {
                        // With the RSA key-pair flag, the DAO's five-argument test is called
                        // directly and the SSL property handling of testConnection is skipped.
                        if (envform.isIsRsaKeyPairFlag()) {
                            SystemDetailsDao systemdao = new SystemDetailsDao();
                            message = systemdao.testConnection(envform.getDriverName(), envform.getUrl(), envform.getUserName(), envform.getSecretCode(), true);
                        } else {
                            message = this.testConnection(envform.getDriverName(), envform.getUrl(), envform.getUserName(), envform.getSecretCode(),
                                    envform.getDatabaseOptions());
                        }
                    } else {
                        HashMap<String, Object> configDetails = new HashMap<>();
                        configDetails.put("url", envform.getUrl());
                        configDetails.put("sshPort", envform.getSshPort());
                        configDetails.put("kerberosPrincipal", envform.getKerberosPrincipal());
                        configDetails.put("ipAddress", envform.getIpAddress());
                        configDetails.put("userName", envform.getUserName());
                        configDetails.put("password", envform.getSecretCode());
                        message = testConnection(envform.getAuthenticationType().trim(), configDetails);
                    }
                    // As in the other overloads, success means the message contains true. A null
                    // message ends in the catch with false.
                    if (message.contains("true")) {
                        flags = true;
                    }
                    return flags;
                }
            } catch (Exception e) {
                logger.error("Error in getSystemConnection " + e.getMessage(), e);
                return flags;
            }
        } catch (Throwable e) {
            return flags;
        }
    }

    public void updateMetadataEnvironment(SystemEnvironmentForm systemEnvironmentForm) {
        // A DaoException is logged, and the caller receives no signal of the failure.
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            systemdetailsdao.updateMetadataEnvironment(systemEnvironmentForm);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
    }

    public Map<String, String> getSchemas(SystemEnvironmentForm sysEnvForm, String scanType) {
        BaseConnectionPool pool = null;
        try {
            // single builds the pool from the form's own settings. Any other value, including
            // null, uses the stored environment's pool from MetaDataLoader.
            if ("single".equals(scanType)) {
                pool = getSystemConnectionPool(sysEnvForm);
            } else {
                MetaDataLoader metadataloader1 = new MetaDataLoader();
                pool = metadataloader1.getSystemConnectionPool(sysEnvForm.getSystemId(), sysEnvForm.getSysEnvironmentName());
            }
            HashMap<String, Object> filterOptions = new HashMap<String, Object>();
            filterOptions.put("authenticationType", sysEnvForm.getAuthenticationType());
            // Uses getDBUtilObject, so the authentication type can pick a different DBUtil; the
            // three-argument overload calls the factory directly.
            DBUtil dbUtil = getDBUtilObject(sysEnvForm.getDataBaseType(), filterOptions);
            Map<String, String> schemaMap = dbUtil.loadSchemas(pool, sysEnvForm.getDBMSInstanceSchema());
            // The pool is shut down here on success, and in the catch below when loading schemas
            // throws, where an empty map is returned.
            pool.shutdown();
            return schemaMap;
        } catch (Exception exception) {
            logger.error("Exception occured in getSchemas() method : " + exception.getMessage(), exception);
            if (null != pool)
                pool.shutdown();
            return new LinkedHashMap<String, String>();
        }
    }

    public Map<String, String> getSchemas(SystemEnvironmentForm sysEnvForm, String scanType, String mdScan) {
        BaseConnectionPool pool = null;
        try {
            // The form-based pool is used when mdScan is MDScan in any case or scanType is single.
            // Example: MDScan with batch uses the form; another mdScan value with batch uses the
            // stored pool. A null mdScan throws first, giving an empty map.
            if (!((mdScan.equalsIgnoreCase("MDScan")) || ("single".equals(scanType)))) {
                MetaDataLoader metadataloader1 = new MetaDataLoader();
                pool = metadataloader1.getSystemConnectionPool(sysEnvForm.getSystemId(), sysEnvForm.getSysEnvironmentName());
            } else {
                pool = getSystemConnectionPool(sysEnvForm);
            }
            DBUtil dbUtil = new DBUtilFactory().getDBUtil(sysEnvForm.getDataBaseType());
            Map<String, String> schemaMap = dbUtil.loadSchemas(pool, sysEnvForm.getDBMSInstanceSchema());
            pool.shutdown();
            // This overload also resets the SSL trust-store properties on success.
            ApplicationUtil.resetOracleSSLSystemProperties();
            return schemaMap;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            if (null != pool)
                pool.shutdown();
            return new LinkedHashMap<String, String>();
        }
    }

    public DBProperties getSystemDBProperties(SystemEnvironmentForm sysEnvForm) {
        DBProperties dBProp = new DBProperties();
        dBProp.setAutoCommit(false);
        String url = sysEnvForm.getUrl().replace("%PASSWORD%", sysEnvForm.getSecretCode());
        url = url.replace("%password%", sysEnvForm.getSecretCode());
        url = url.replace("%USERNAME%", sysEnvForm.getUserName());
        url = url.replace("%username%", sysEnvForm.getUserName());
        url = url.replace("%PORT%", sysEnvForm.getPort());
        url = url.replace("%port%", sysEnvForm.getPort());
        url = url.replace("%HOSTNAME%", sysEnvForm.getIpAddress());
        url = url.replace("%hostname%", sysEnvForm.getIpAddress());
        url = url.replace("%DATABASE%", sysEnvForm.getDBMSName());
        url = url.replace("%database%", sysEnvForm.getDBMSName());
        dBProp.setUrl(url);
        dBProp.setUserName(sysEnvForm.getUserName());
        dBProp.setSecretCode(sysEnvForm.getSecretCode());
        dBProp.setDriverName(sysEnvForm.getDriverName());
        /* SSH access settings */
        dBProp.setDatabaseHost(sysEnvForm.getIpAddress());
        dBProp.setIsRsaKeyPairFlag(sysEnvForm.isIsRsaKeyPairFlag());
        dBProp.setSshPort(sysEnvForm.getSshPort());
        /* Kerberos authentication */
        dBProp.setKerberosPrincipal(sysEnvForm.getKerberosPrincipal());
        dBProp.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(sysEnvForm.getDataBaseType()));
        dBProp.setTestConnectionPeriodically(false);
        // Pool sizing and periodic testing are fixed here rather than taken from the form's
        // options.
        dBProp.setPartitions(3);
        // The test query, transaction isolation and read-only setting come from the form's
        // database option string.
        dBProp.setTestConnectionQuery(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "TestConnectionQuery"));
        dBProp.setMinimumConnectionsPerPartition(5);
        dBProp.setMaximumConnectionsPerPartition(50);

        dBProp.setTransactionIsolation(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "TransactionIsolation"));
        dBProp.setReadOnly(ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "IsReadOnly"));
        String autoCommit = ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "IsAutoCommit");
        String supportAutoCommit = ApplicationUtil.getDatabaseOption(sysEnvForm.getDatabaseOptions(), "SupportAutoCommit");
        dBProp.setDatabaseOptions(sysEnvForm.getDatabaseOptions());
        // Auto-commit stays false unless IsAutoCommit is non-empty. parseBoolean falls back to
        // false for IsAutoCommit and to true for SupportAutoCommit.
        if (autoCommit != null && !"".equals(autoCommit)) {
            dBProp.setAutoCommit(ApplicationUtil.parseBoolean(autoCommit, false));
        }

        if (supportAutoCommit != null && !"".equals(supportAutoCommit)) {
            dBProp.setSupportAutoCommit(ApplicationUtil.parseBoolean(supportAutoCommit, true));
        }
        dBProp.setConnectionPoolType(com.brivonix.util.DBProperties.ConnectionPoolType.getConnectionPoolType(sysEnvForm.getConnectionPoolType()));

        return dBProp;

    }

    public BaseConnectionPool getSystemConnectionPool(SystemEnvironmentForm sysEnvForm) {

        // Creates a new pool on every call. Callers such as getMetadata and getSchemas own it and
        // shut it down.
        DBProperties dBProp = getSystemDBProperties(sysEnvForm);
        BaseConnectionPool baseConnectionPool = null;
        /* Oracle SSL connection */
        if (dBProp.isOracleEnableSSLConnection()) {
            ApplicationUtil.setOracleSSLSystemProperties(dBProp.getDatabaseOptions());
        }
        baseConnectionPool = new BaseConnectionPool(dBProp);
        return baseConnectionPool;
    }

    /**
     * Loads the SAP metadata of a system environment.
     *
     * @method : getSAPMetadata
     * @param : userId,sysEnvForm
     * @return : the DBEnvironment
     *
     */
    public DBEnvironment getSAPMetadata(SystemEnvironmentForm envForm, List<String> selectedObjectsList, boolean skipColumns, String userId) {
        DBHelper helper;
        // Loads metadata through the JCo-based DBUtil, with the destination name fixed to AMM. A
        // non-empty scan user name in the form replaces the stored credentials. Any failure
        // returns an empty DBEnvironment named after the environment.
        List selectedTables = new ArrayList();
        List selectedSynonyms = new ArrayList();
        List selectedViews = new ArrayList();
        String systemId = envForm.getSystemId();
        String sysEnvName = envForm.getSysEnvironmentName();
        DBUtil dbutil;
        DBEnvironment env = null;
        String scanUserName = envForm.getUserName();
        String scanSecretCode = envForm.getSecretCode();
        //To get Details from System
        SystemEnvironmentForm systemEnvironmentForm = this.getSystemEnvDetailsById(envForm.getSysEnvironmentName(), envForm.getSystemId(), envForm);
        helper = new DBHelper();

        // Unlike getMetadata, the user name is not null-checked first, so a null scan user name
        // reaches equals on the literal and keeps the stored values.
        if (!"".equals(scanUserName) && scanUserName != null) {
            systemEnvironmentForm.setSecretCode(scanSecretCode);
            systemEnvironmentForm.setUserName(scanUserName);
        }

        helper.setDatabasePassword(systemEnvironmentForm.getSecretCode());
        helper.setDatabaseUserName(systemEnvironmentForm.getUserName());
        helper.setIpAddress(systemEnvironmentForm.getIpAddress());
        helper.setDestinationName("AMM");
        helper.setSystemNumber(systemEnvironmentForm.getSystemNumber());
        helper.setClient(systemEnvironmentForm.getClient());
        helper.setDatabaseType(DBProperties.DatabaseType.getDatabaseType(systemEnvironmentForm.getDataBaseType()));
        try {
            MetaDataLoader metadataloader = new MetaDataLoader();
            dbutil = new DBUtilFactory().getDBUtil(helper.getDatabaseType().toString());
            // Any failure here, including a failed cast or a destination error, is caught below
            // and yields the empty environment.
            JCoDestination destination = ((SAPDBUtil) dbutil).getSAPConDestination(helper);
            // Existing tables, synonyms and views are preloaded only when a destination was
            // obtained and skipColumns is set.
            if (destination != null && skipColumns) {
                selectedTables = metadataloader.getExistingTables(systemId, sysEnvName, systemEnvironmentForm.getDataBaseType());
                selectedSynonyms = metadataloader.getExistingSynonyms(systemId, sysEnvName);
                selectedViews = metadataloader.getExistingViews(systemId, sysEnvName, systemEnvironmentForm.getDataBaseType());
            }
            // skipColumns is passed for both skip flags, and no pool is used on this path.
            env = dbutil.loadEnvironment(Integer.parseInt(systemId), sysEnvName, userId, helper, skipColumns, skipColumns, null, selectedTables, selectedViews, selectedSynonyms, selectedObjectsList);
            env.setEnvironmentId(systemEnvironmentForm.getSce_id());
            return env;
        } catch (Exception exception) {
            logger.error("Exception occured in getMetadata() method : " + exception.getMessage(), exception);
            return new DBEnvironment(sysEnvName);
        }
    }

    /**
     * @method : testSAPConnection()
     *
     * @return : string
     *
     */
    public String testSAPConnection(DBHelper dbHelper) {
        DBUtil dbUtil;
        String message = "";
        // Returns the destination test message on success. A missing class, whether
        // ClassNotFoundException or NoClassDefFoundError, gives the user's localized
        // connection-failed text plus a note about the missing library. Any other Exception gives
        // a fixed English message without a backtick, which callers count as failure.
        try {
            dbUtil = new DBUtilFactory().getDBUtil(dbHelper.getDatabaseType().toString());
            message = ((SAPDBUtil) dbUtil).getSAPConDestinationForTest(dbHelper);
        } catch (java.lang.ClassNotFoundException ex) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Connectin Failed", ex);
            // The localized text is looked up using the database user name as the user key.
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
        } catch (java.lang.NoClassDefFoundError nc) {
            LogManager.getLogger(SAPDBUtil.class.getName()).error("SAP Jar File/DLL is missing", nc);
            return LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(), "com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";
        } catch (Exception e) {
            logger.error("Exception occured in SAP TEst Connection of SystemHelper" + e.getMessage(), e);
            message = " Connection Failed ! Please add SAP JCO Jar file in respective location !";
        }

        return message;
    }

    public JSONArray getMetadataTreeNodes(String nodeId, String type, String loggedUser, String envType, String databaseType) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        // Returns null, not an empty array, when the DAO throws.
        JSONArray metadataColList = null;
        try {
            metadataColList = systemdetailsdao.getMetadataTreeNodes(nodeId, type, loggedUser, envType, databaseType);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
        return metadataColList;
    }

    public JSONArray getMetadataTreeNodesByConfiguration(String nodeId, String type, String loggedUser, String envType, String databaseType) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        JSONArray metadataColList = null;
        try {
            // Parts 0 and 2 of the colon-separated node id are the system id and environment name;
            // for example 12:x:DEV gives system 12 and environment DEV. Fewer than three parts
            // throw, and the method returns null.
            String[] nodes = nodeId.split(":");
            String systemId = nodes[0];
            String environmentName = nodes[2];
            String configurationType = systemdetailsdao.checkEnvironmentAllTablesInConfiguration(systemId, environmentName, loggedUser);
            // ALLTABLES or no configuration type returns the full tree. Any other type returns the
            // configuration-filtered tree, which is not given databaseType.
            if ("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
                metadataColList = systemdetailsdao.getMetadataTreeNodes(nodeId, type, loggedUser, envType, databaseType);
            } else {
                metadataColList = systemdetailsdao.getMetadataTreeNodesByConfiguration(nodeId, type, loggedUser, envType);
            }
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodesByConfiguration of SystemHelper" + e.getMessage(), e);
        }
        return metadataColList;
    }

    public boolean isTablesExist(String systemId, String sysEnvName) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        // false is returned both when no tables exist and when the DAO throws.
        boolean isTablesExist = false;
        try {
            isTablesExist = systemdetailsdao.isTablesExist(systemId, sysEnvName);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }

        return isTablesExist;
    }

    public void updateSAPTables(SystemEnvironmentForm sysEnvForm, String sapTablesStoreList) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        StringBuffer _sapTablesList = new StringBuffer();
        try {
            JSONArray sapTablesArray = new JSONArray(sapTablesStoreList);
            // Each id is followed by the form's field delimiter, so ids a and b with delimiter ;
            // become a;b; with a trailing delimiter. Invalid JSON or a missing id is logged, and
            // nothing is saved.
            for (int i = 0; i < sapTablesArray.length(); i++) {
                _sapTablesList.append(sapTablesArray.getJSONObject(i).getString("id")).append(sysEnvForm.getFieldDelimiter());
            }
            systemdetailsdao.updateSAPTables(sysEnvForm, _sapTablesList.toString());
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
    }

    public void updateDBSchemas(SystemEnvironmentForm sysEnvForm) {
        // Errors are logged under the getMetadataTreeNodes label, not this method's name.
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            systemdetailsdao.updateDBSchemas(sysEnvForm);
        } catch (Exception e) {
            logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
        }
    }

    /**
     * Returns the trimmed value, or an empty string for null or "-1000".
     */
    private String getDecodedValue(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("-1000")) {
                return "";
            } else {
                return value.trim();
            }
        } else {
            return "";
        }
    }

    public RequestStatus checkSystemDetails(String systemId, String systemName, String environmentName, String tableName, String columnName) {
        SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
        try {
            // A DaoException returns null rather than an empty status.
            return systemdetailsdao.checkSystemDetails(systemId, systemName, environmentName, tableName, columnName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /* The system name can't be edited if any mapping that uses it is locked */
    public boolean isSystemNameCanEdit(String systemName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // Starts true and turns false only when the lock query returns a row. Errors in either
        // query are logged and leave it true.
        boolean MapidsExist = true;
        HashSet<String> newset = new HashSet<String>();

        try {
            con = ADSConnectionPool.getConnection();
            try {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames"));
                rs = pstm.executeQuery();
                while (rs.next()) {
                    String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
                    String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
                    // Both columns hold newline-separated system names; a mapping is collected
                    // when any part equals systemName exactly.
                    String[] srcSysname = srcSystemName.split("\n");
                    String[] tgtSysname = tgtSystemName.split("\n");

                    for (int i = 0; i < srcSysname.length; i++) {
                        if (systemName.equals(srcSysname[i])) {
                            newset.add(rs.getString("MAP_ID"));
                        }
                    }
                    for (int i = 0; i < tgtSysname.length; i++) {
                        if (systemName.equals(tgtSysname[i])) {
                            newset.add(rs.getString("MAP_ID"));
                        }

                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in GetingSRCandTGT Systemname", sqlException);
            }
            // The first result set and statement are released before their variables are reused on
            // the same connection; the finally releases the second pair.
            ADSConnectionPool.release(rs, pstm);
            try {
                Iterator iterator = newset.iterator();
                String s = "";
                StringBuilder sBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    sBuilder.append(",").append(iterator.next().toString());
                }
                s = sBuilder.toString();
                // The leading comma is dropped. Ids 4 and 9 give ,4,9 and then 4,9, in HashSet
                // order; with no ids the string is empty. The whole list is bound as one string
                // parameter.
                if (s.length() > ",".length()) {
                    s = s.substring(1, s.length());
                } else {
                    s = "";
                }
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getMappingSpecLock"));
                pstm.setString(1, s);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    MapidsExist = false;
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in isMapLocked", sqlException);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in isSystemNameCanEdit", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The system environment name can't be edited if any mapping that uses it is locked */
    public boolean isEditSystemEnvName(String SystemName, String systemEnvName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        // Same flow as isSystemNameCanEdit, but matching pairs a system name with an environment
        // name by position.
        boolean MapidsExist = true;
        HashSet<String> newset = new HashSet<String>();

        try {
            con = ADSConnectionPool.getConnection();
            try {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.systemhelper.selsysnames.selenvnames"));
                rs = pstm.executeQuery();
                while (rs.next()) {
                    String srcEnvironmentName = rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
                    String tgtEnvironmentName = rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
                    String[] srcEnvnameArray = srcEnvironmentName.split("\n");
                    String[] tgtEnvnameArray = tgtEnvironmentName.split("\n");

                    String srcSystemName = rs.getString("SRC_SYSTEM_NAME");
                    String tgtSystemName = rs.getString("TGT_SYSTEM_NAME");
                    String[] srcSysnameArray = srcSystemName.split("\n");
                    String[] tgtSysnameArray = tgtSystemName.split("\n");

                    for (int i = 0; i < srcSysnameArray.length; i++) {
                        // A mapping counts only when the system name and environment name sit at
                        // the same index of their lists. Example: systems S1\nS2 with environments
                        // DEV\nPROD match S2 only together with PROD.
                        if (srcSysnameArray[i].equals(SystemName) && srcEnvnameArray[i].equals(systemEnvName)) {
                            newset.add(rs.getString("MAP_ID"));
                        }
                    }
                    for (int i = 0; i < tgtSysnameArray.length; i++) {
                        if (tgtSysnameArray[i].equals(SystemName) && tgtEnvnameArray[i].equals(systemEnvName)) {
                            newset.add(rs.getString("MAP_ID"));
                        }

                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in GetingSRCandTGT Systemname and Envname", sqlException);
            }
            ADSConnectionPool.release(rs, pstm);
            try {
                Iterator iterator = newset.iterator();
                String s = "";
                StringBuilder sBuilder = new StringBuilder();
                while (iterator.hasNext()) {
                    sBuilder.append(",").append(iterator.next().toString());
                }
                s = sBuilder.toString();
                if (s.length() > ",".length()) {
                    s = s.substring(1, s.length());
                } else {
                    s = "";
                }
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.sm.getMappingSpecLock"));
                pstm.setString(1, s);
                rs = pstm.executeQuery();
                if (rs.next()) {
                    MapidsExist = false;
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured in isMapLocked", sqlException);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in isEditSystemEnvName", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The table name can't be edited if any mapping that uses it is locked */
    public boolean isSystemEnvTableNameEditable(String SystemName, String systemEnvName, String tablename) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        boolean MapidsExist = true;

        // getConnection is outside the try, so a failure there propagates to the caller instead of
        // returning true.
        con = ADSConnectionPool.getConnection();
        try {
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.issystemenvtablenameeditable"));
            // System, environment and table are bound twice, at positions 1 to 3 and 4 to 6; any
            // returned row means the name is not editable.
            pstm.setString(1, SystemName);
            pstm.setString(2, systemEnvName);
            pstm.setString(3, tablename);
            pstm.setString(4, SystemName);
            pstm.setString(5, systemEnvName);
            pstm.setString(6, tablename);
            rs = pstm.executeQuery();
            if (rs.next()) {
                MapidsExist = false;
            }

        } catch (Exception e) {
            logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

    /* The column name can't be edited if any mapping that uses it is locked */
    public boolean isSysEnvTableColNameEditable(String SystemName, String systemEnvName, String tablename, String colName) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        boolean MapidsExist = true;

        // As in the table check, a failure to get a connection propagates to the caller.
        con = ADSConnectionPool.getConnection();
        try {
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.issysenvtablecolnameeditable"));
            // System, environment, table and column are bound twice, at positions 1 to 4 and 5 to
            // 8; any returned row makes the result false.
            pstm.setString(1, SystemName);
            pstm.setString(2, systemEnvName);
            pstm.setString(3, tablename);
            pstm.setString(4, colName);
            pstm.setString(5, SystemName);
            pstm.setString(6, systemEnvName);
            pstm.setString(7, tablename);
            pstm.setString(8, colName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                MapidsExist = false;
            }

        } catch (Exception e) {
            logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);

        }

        return MapidsExist;

    }

	public boolean validateSystemNameWithMode(String newName, String mode) {

		// new and edit apply the same case-insensitive check against every existing name. Any
		// other mode, including null, returns true.
		List sysList = getAllSystems();
		for (Object obj : sysList) {
			SystemDetailsVO sysObj = (SystemDetailsVO) obj;
			String existingName = sysObj.getSystemName();
			if ("new".equalsIgnoreCase(mode)) {
				if (newName.equalsIgnoreCase(existingName)) {
					return false;
				}
			} else if ("edit".equalsIgnoreCase(mode)) {
				if (newName.equalsIgnoreCase(existingName)) {
					return false;
				}
			}
		}
		return true;
	}

	/* This API loads the metadata tree for its configuration(Scanning) */
	public String loadMMMetadataConfigTreeXML(String loginUser) {

		// Builds the tree XML: a root Metadata item, then one item per system wrapping the
		// environment XML from generateEnvironmentXML, each closed in order. On any exception the
		// partial text is discarded, and an empty string is returned.
		int childsCount = 0;
		String checkState = "";

		String dbType = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);

			List<SystemDetailsVO> systemDetailsList = systemDetailsDao.getSystemsTreeForMetadataConfig(loginUser);

			configXMLBuilder.append("\n<tree id=\"0\">");
			configXMLBuilder.append("\n<item text='Metadata' id='METADATA' call='1' child='1' open='1' ")

					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			configXMLBuilder.append("\n<userdata name='TYPE'>METADATA</userdata>");

			for (SystemDetailsVO systemDetails : systemDetailsList) {
				childsCount = 0;
				if (systemDetails == null) {
					continue;
				}

				List<SystemEnvironmentVO> systemEnvDetailsListHelper = systemDetails.getEnvList();
				if (systemEnvDetailsListHelper != null) {
					childsCount = systemEnvDetailsListHelper.size();

				}
				// child is 1 when the system has at least one environment. The name is escaped
				// with toValidXML for both the text and the tooltip.
				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("' id='")

						.append(systemDetails.getSystemId()).append("' call='1' child='").append((childsCount > 0) ? "1" : "0")
						.append("' ").append(checkState)

						.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("'>");
				configXMLBuilder.append("\n<userdata name='TYPE'>SYSTEM</userdata>");

				configXMLBuilder.append(generateEnvironmentXML(systemEnvDetailsListHelper));
				configXMLBuilder.append("\n</item>");
			}
			configXMLBuilder.append("\n</item>");
			configXMLBuilder.append("\n</tree>");

		} catch (Exception e) {
			configXMLBuilder = new StringBuilder();
			logger.error(e.getMessage(), e);
		}

		return configXMLBuilder.toString();
	}

	/**
	 * Used at the time of metadata configuration to generate xml Tree
	 * configuration for environments
	 */
	public String generateEnvironmentXML(List<SystemEnvironmentVO> systemEnvDetailsList) throws JSONException {

		// Each environment's type is reduced to a short icon folder name, and that name is written
		// back into the VO. The VO no longer holds its original type after this call.
		int childCount = 0;
		String imgPath = "";
		String dbType = "";
		String checkState = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		List<String> schemasList = null;
		String typeOfDatabase = null;

		if (systemEnvDetailsList != null && systemEnvDetailsList.size() > 0) {
			for (SystemEnvironmentVO systemEnvDetails : systemEnvDetailsList) {
				if (systemEnvDetails == null) {
					continue;
				}

				dbType = systemEnvDetails.getDataBaseType();
				// typeOfDatabase keeps the original type for the schema check below, because
				// dbType is overwritten.
				typeOfDatabase = systemEnvDetails.getDataBaseType();

				// Example: CSV maps to excel, MDB to access, and any unlisted type to database.
				if (dbType.equalsIgnoreCase("XSD")) {
					dbType = "xsd";
				} else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1")) {
					dbType = "cwm";
				} else if (dbType.equalsIgnoreCase("ERWin")) {
					dbType = "erwin";
				} else if (dbType.equalsIgnoreCase("MDB")) {
					dbType = "access";
				} else if (dbType.equalsIgnoreCase("JSON")) {
					dbType = "json";
				} else if (dbType.equalsIgnoreCase("DSV")) {
					dbType = "dsv";
				} else if (dbType.equalsIgnoreCase("CSV")) {
					dbType = "excel";
				} else if (dbType.equalsIgnoreCase("XMI")) {
					dbType = "xmi";
				} else {
					dbType = "database";
				}
				systemEnvDetails.setDataBaseType(dbType);
				// The image path doubles as a query string: "&amp;" is the escaped form of "&"
				// because the value is placed inside an XML attribute, and the entity type is
				// URL-encoded so spaces or "&" in it cannot break the parameters.
				imgPath = "metadata/" + systemEnvDetails.getDataBaseType() + "/environment.png" + "&amp;businessEntityType="
						+ ApplicationUtil.encodeStringUsingURLEncoder(systemEnvDetails.getBusinessEntityType()) + "&amp;objectTypeId="
						+ AMMObjectTypes.SM_ENVIRONMENT_ID;

				List<TablesVo> tableDetailsListHelper = systemEnvDetails.getTablesList();

				// A null table list throws here; loadMMMetadataConfigTreeXML catches it and
				// returns an empty string.
				childCount = tableDetailsListHelper.size();

				// The environment item id is systemId:sceId.
				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemEnvDetails.getSysEnvironmentName())).append("' id='")
						.append(systemEnvDetails.getSystemId()).append(":").append(systemEnvDetails.getSceid()).append("' call='1' child='")
						.append((childCount > 0) ? "1" : "0").append("' ").append(" im0='").append(imgPath).append("' im1='").append(imgPath)
						.append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>ENVIRONMENT</userdata>");
				configXMLBuilder.append("<userdata name='DATABASETYPE'>").append(systemEnvDetails.getDataBaseType()).append("</userdata>");

				// Types that DataBaseSchemaType maps to anything but NONE nest their tables under
				// schema items; the others list tables directly.
				TablesVo.DataBaseSchemaType databaseType = TablesVo.DataBaseSchemaType.getDataBaseSchemaType(typeOfDatabase);
				if (!databaseType.equals(TablesVo.DataBaseSchemaType.NONE)) {
					schemasList = systemEnvDetails.getSchemaList();

					configXMLBuilder.append(generateSchemaXML(tableDetailsListHelper, schemasList, systemEnvDetails));
				} else {
					configXMLBuilder.append(generateTableXML(tableDetailsListHelper, systemEnvDetails.getDataBaseType()));
				}
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	public String generateSchemaXML(List<TablesVo> tableDetailsListHelper, List<String> schemasList, SystemEnvironmentVO systemEnvDetails)
			throws JSONException {

		String imgPath = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();
		// One item per non-null schema, with id systemId:sceId:schema and the matching tables
		// nested inside; child is written as 0 even when tables follow.
		if (schemasList != null && schemasList.size() > 0) {
			for (String schema : schemasList) {
				if (schema == null) {
					continue;
				}

				imgPath = "metadata/database/schema.png";

				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(schema)).append("' id='").append(systemEnvDetails.getSystemId())
						.append(":").append(systemEnvDetails.getSceid()).append(":").append(schema).append("' call='1' child='").append("0")
						.append("' ").append(checkState)

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>").append("SCHEMA").append("</userdata>");

				configXMLBuilder.append(generateSchemaTableXML(tableDetailsListHelper, systemEnvDetails.getDataBaseType(), schema));
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	public String generateSchemaTableXML(List<TablesVo> tableDetailsList, String databaseType, String schemaName) {
		int childCount = 0;
		String imgPath = "";
		String tableType = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();
		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				// Keeps tables whose schema name equals schemaName ignoring case; a table without
				// a schema name is skipped.
				if (tableDetails != null && tableDetails.getSchemaName() != null && tableDetails.getSchemaName().equalsIgnoreCase(schemaName)) {
					tableType = tableDetails.getType();
					if (tableType != null) {
						tableType = tableType.toLowerCase();
					} else {
						tableType = "table";
					}

					// The icon path uses the short folder name and the lowercase table type; a
					// null type counts as table.
					imgPath = "metadata/" + databaseType + "/" + tableType + ".png" + "&amp;businessEntityType="
							+ ApplicationUtil.encodeStringUsingURLEncoder(tableDetails.getBusinessEntityType()) + "&amp;objectTypeId="
							+ AMMObjectTypes.SM_TABLE_ID;

					// Strips the schema prefix from the display name; for example SALES.ORDERS
					// under SALES shows as ORDERS. replace is case-sensitive and removes every
					// occurrence of the prefix.
					String tableName = tableDetails.getTableName().replace(schemaName + ".", "");
					// childCount stays 0, so a config-checked table gets checked="1" and an
					// unchecked one gets no attribute.
					checkState = (tableDetails.isConfigChecked()) ? ((childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"") : "";

					configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableName)).append("' id='").append(tableDetails.getSystemId())
							.append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId()).append("' call='1' child='")
							.append("0").append("' ").append(checkState).append(" im0='").append(imgPath).append("' im1='").append(imgPath)
							.append("' im2='").append(imgPath).append("'>");
					configXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
					configXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
					configXMLBuilder.append("\n</item>");
				}
			}
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Used at the time of metadata configuration to generate xml Tree
	 * configuration for tables
	 */
	public String generateTableXML(List<TablesVo> tableDetailsList, String databaseType) {

		int childCount = 0;
		String imgPath = "";
		String tableType = "";
		String checkState = "";

		StringBuilder configXMLBuilder = new StringBuilder();

		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				if (tableDetails == null) {
					continue;
				}
				tableType = tableDetails.getType();
				if (tableType != null) {
					tableType = tableType.toLowerCase();
				} else {
					tableType = "table";
				}

				imgPath = "metadata/" + databaseType + "/" + tableType + ".png" + "&amp;businessEntityType="
						+ ApplicationUtil.encodeStringUsingURLEncoder(tableDetails.getBusinessEntityType()) + "&amp;objectTypeId="
						+ AMMObjectTypes.SM_TABLE_ID;

				// As in the schema variant, childCount stays 0, so a config-checked table gets
				// checked="1".
				checkState = (tableDetails.isConfigChecked()) ? ((childCount <= 0) ? "checked=\"1\"" : "checked=\"-1\"") : "";

				configXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableDetails.getTableName())).append("' id='")
						.append(tableDetails.getSystemId()).append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId())
						.append("' call='1' child='").append("0").append("' ").append(checkState).append(" im0='").append(imgPath).append("' im1='")
						.append(imgPath).append("' im2='").append(imgPath).append("'>");
				configXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
				configXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
				configXMLBuilder.append("\n</item>");
			}
		}
		return configXMLBuilder.toString();
	}

	public RequestStatus saveSMEmailDetails(Properties emailProperties) {

		// Normalizes the flag in the caller's Properties: 0 becomes false, and anything else
		// becomes true, including 1, no or a missing property.
		String emailFlag = emailProperties.getProperty("SEND_EMAIL_ON_METADATA_SCAN");
		emailFlag = "0".equalsIgnoreCase(emailFlag) ? "false" : "true";
		emailProperties.setProperty("SEND_EMAIL_ON_METADATA_SCAN", emailFlag);

		MappingDao mapDAO = new MappingDao();
		try {

			return mapDAO.saveEmailDetails(emailProperties);

		} catch (Exception e) {
			logger.error(e.getMessage());
			// Any exception is logged and mapped to RequestStatus.FAILURE.
			return RequestStatus.FAILURE;
		}
	}

	public boolean isTableExists(String systemId, String envName, String tableName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		boolean isTableExist = false;
		try {
			// false is returned both for a missing table and when the DAO throws.
			isTableExist = systemdetailsdao.isTableExist(systemId, envName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
		}
		return isTableExist;
	}

	public boolean isColumnExists(String systemId, String envName, String tableName, String columnName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		boolean isColumnExist = false;
		try {
			// false is returned both for a missing column and when the DAO throws.
			isColumnExist = systemdetailsdao.isColumnExist(systemId, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + e.getMessage(), e);
		}
		return isColumnExist;
	}

	public String getColumnId(String systemName, String envName, String tableName, String columnName) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		String columnId = "";
		try {
			// An empty string is returned when the DAO throws.
			columnId = systemdetailsdao.getColumnId(systemName, envName, tableName, columnName);
		} catch (Exception e) {
			logger.error("Exception occured in getColumnId of SystemHelper" + e.getMessage(), e);
		}
		return columnId;
	}

	/* This API loads the metadata tree of systems, environments, tables and columns */
	public String loadSystemEnvironmentsTablesColumnsXml(List<String> existedStcmIds) {

		// Builds a four-level tree of systems, environments, tables and columns; columns whose
		// STCM id is in existedStcmIds are pre-checked. An exception anywhere discards the partial
		// text and returns an empty string.
		String checkState = "";

		StringBuilder treeXMLBuilder = new StringBuilder();

		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();

			List<SystemDetailsVO> systemDetailsList = systemDetailsDao.getSystemEnvironmentsTablesColumnsDetails();

			treeXMLBuilder.append("\n<tree id='0' checked='1'> ");
			treeXMLBuilder.append("\n<item text='Metadata' id='METADATA' call='1' child='1' open='1' ")

					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			treeXMLBuilder.append("\n<userdata name='TYPE'>METADATA</userdata>");

			for (SystemDetailsVO systemDetails : systemDetailsList) {

				int childsCount = 0;
				if (systemDetails == null) {
					continue;
				}

				List<SystemEnvironmentVO> systemEnvDetailsListHelper = systemDetails.getEnvList();

				if (systemEnvDetailsListHelper != null) {
					childsCount = systemEnvDetailsListHelper.size();
				}

				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("' id='")

						.append(systemDetails.getSystemId()).append("' call='1' child='").append((childsCount > 0) ? "1" : "0").append("' ")

						.append(checkState)

						.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName()))
						.append("'>");

				treeXMLBuilder.append("\n<userdata name='TYPE'>SYSTEM</userdata>");

				treeXMLBuilder.append(generateEnvironmentXMLWithChecks(systemEnvDetailsListHelper, existedStcmIds));

				treeXMLBuilder.append("\n</item>");

			}

			treeXMLBuilder.append("\n</item>");

			treeXMLBuilder.append("\n</tree>");

		} catch (Exception e) {

			treeXMLBuilder = new StringBuilder();

			logger.error(e.getMessage(), e);
		}

		return treeXMLBuilder.toString();
	}

	public String generateEnvironmentXMLWithChecks(List<SystemEnvironmentVO> systemEnvDetailsList, List<String> existedStcmIds) {

		StringBuilder treeXMLBuilder = new StringBuilder();

		if (systemEnvDetailsList != null && systemEnvDetailsList.size() > 0) {
			for (SystemEnvironmentVO systemEnvDetails : systemEnvDetailsList) {

				if (systemEnvDetails == null) {
					continue;
				}

				// Same type-to-folder mapping as generateEnvironmentXML, also written back into
				// the VO; the icon path here has no query string.
				String dbType = systemEnvDetails.getDataBaseType();
				if (dbType.equalsIgnoreCase("XSD")) {
					dbType = "xsd";
				} else if (dbType.equalsIgnoreCase("CWM_XMI_v1.1")) {
					dbType = "cwm";
				} else if (dbType.equalsIgnoreCase("ERWin")) {
					dbType = "erwin";
				} else if (dbType.equalsIgnoreCase("MDB")) {
					dbType = "access";
				} else if (dbType.equalsIgnoreCase("JSON")) {
					dbType = "json";
				} else if (dbType.equalsIgnoreCase("DSV")) {
					dbType = "dsv";
				} else if (dbType.equalsIgnoreCase("CSV")) {
					dbType = "excel";
				} else if (dbType.equalsIgnoreCase("XMI")) {
					dbType = "xmi";
				} else {
					dbType = "database";
				}
				systemEnvDetails.setDataBaseType(dbType);

				String imgPath = "metadata/" + systemEnvDetails.getDataBaseType() + "/environment.png";

				List<TablesVo> tableDetailsListHelper = systemEnvDetails.getTablesList();

				int childCount = tableDetailsListHelper.size();

				// Unlike the configuration tree, call is true, child is the character 1 or 0, and
				// an SCE_ID userdata is added.
				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(systemEnvDetails.getSysEnvironmentName())).append("' id='")

						.append(systemEnvDetails.getSystemId()).append(":").append(systemEnvDetails.getSceid()).append("' call='true' child='")
						.append((childCount > 0) ? '1' : '0').append("' ")

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");

				treeXMLBuilder.append("<userdata name='TYPE'>ENVIRONMENT</userdata>");

				treeXMLBuilder.append("<userdata name='DATABASETYPE'>").append(systemEnvDetails.getDataBaseType()).append("</userdata>");

				treeXMLBuilder.append("<userdata name='SCE_ID'>").append(systemEnvDetails.getSceid()).append("</userdata>");

				treeXMLBuilder.append(generateTableXMLWithChecks(tableDetailsListHelper, systemEnvDetails.getDataBaseType(), existedStcmIds));

				treeXMLBuilder.append("\n</item>");
			}
		}
		return treeXMLBuilder.toString();
	}

	public String generateTableXMLWithChecks(List<TablesVo> tableDetailsList, String databaseType, List<String> existedStcmIds) {

		String checkState = "";

		StringBuilder treeXMLBuilder = new StringBuilder();

		if (tableDetailsList != null && tableDetailsList.size() > 0) {
			for (TablesVo tableDetails : tableDetailsList) {
				if (tableDetails == null) {
					continue;
				}
				String tableType = tableDetails.getType();
				if (tableType != null) {
					tableType = tableType.toLowerCase();
				} else {
					tableType = "table";
				}

				String imgPath = "metadata/" + databaseType + "/" + tableType + ".png";

				// child depends on the table's column list, which must not be null.
				int childCount = tableDetails.getColObjList().size();

				treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(tableDetails.getTableName())).append("' id='")

						.append(tableDetails.getSystemId()).append(":").append(tableDetails.getSce_id()).append(":").append(tableDetails.getStmId())
						.append("' call='true' child='").append((childCount > 0) ? '1' : '0').append("' ")

						.append(checkState)

						.append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
				treeXMLBuilder.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
				// STM_ID userdata carries the table's id for the client; the column items below
				// carry their own STM_ID.
				treeXMLBuilder.append("<userdata name='STM_ID'>").append(tableDetails.getStmId()).append("</userdata>");
				treeXMLBuilder.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");

				treeXMLBuilder.append(generateColumnXMLWithChecks(tableDetails.getColObjList(), databaseType, existedStcmIds));

				treeXMLBuilder.append("\n</item>");

			}
		}
		return treeXMLBuilder.toString();
	}

    public String generateColumnXMLWithChecks(List<TableColumnVo> columnDetailsList,String databaseType,List<String> existedStcmIds){
		StringBuilder treeXMLBuilder =new StringBuilder();
		if(columnDetailsList!=null && columnDetailsList.size()>0){
        	for(TableColumnVo columnDetails:columnDetailsList){
			if(columnDetails==null){
				continue;
			}
			String columnType = columnDetails.getType();
			// An empty or null type becomes column, so the TYPE userdata below holds either the
			// upper-cased type or COLUMN.
			if(!"".equals(columnType) && columnType!=null){
				columnType=columnType.toLowerCase();
			}else{
				columnType="column";
			}
			String imgPath="metadata/"+databaseType+"/"+columnType+".png";
			// existedStcmIds must not be null. A column whose STCM id it contains gets
			// checked='1'.
			String checkState = existedStcmIds.contains(columnDetails.getStcmid())?"checked='1'" : "";
			// The id joins system id, system name, environment name, table name and column name
			// with colons; only the text attribute is escaped with toValidXML.
			treeXMLBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(columnDetails.getColumnName())).append("' id='").append(columnDetails.getSystemId()).append(":").append(columnDetails.getSystemName()).append(":").append(columnDetails.getSysEnvName()).append(":").
			append(columnDetails.getTableName()).append(":").append(columnDetails.getColumnName()).
			append("' call='true' child='0' ").append(checkState).append(" im0='").append(imgPath).append("' im1='").append(imgPath).append("' im2='").append(imgPath).append("'>");
			treeXMLBuilder.append("<userdata name='STCM_ID'>").append(columnDetails.getStcmid()).append("</userdata>");
			treeXMLBuilder.append("<userdata name='STM_ID'>").append(columnDetails.getStm_id()).append("</userdata>");
			treeXMLBuilder.append("<userdata name='STCM_JSON'>").append(columnDetails.getStcm_json()).append("</userdata>");
			if(!"".equals(columnType) && columnType!=null){
				treeXMLBuilder.append("<userdata name='TYPE'>").append(columnType.toUpperCase()).append("</userdata>");
			}else{
				treeXMLBuilder.append("<userdata name='TYPE'>").append("COLUMN").append("</userdata>");
			}
			treeXMLBuilder.append("\n</item>");
        }
      }
        return treeXMLBuilder.toString();
	}

	public JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest,Optional<Map<String,String>> searchCriteria) {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			// Any exception is logged, and an empty JSONArray is returned.
			resposne = systemdetailsdao.getConsolidatedDataDictionary(consolidatedDataDictionaryRequest,searchCriteria);
        }catch (Exception e ) {
			logger.error("Exception occured in getConsolidatedDataDictionary "+ e.getMessage(),e);
        }
		return resposne;
	}

	public JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest consolidatedDataDictionaryRequest) {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			// Any exception gives an empty JSONArray.
			resposne = systemdetailsdao.getMetadataStatistics(consolidatedDataDictionaryRequest);
        }catch (Exception e ) {
			logger.error("Exception occured in getMetadataStatistics "+ e.getMessage(),e);
        }
		return resposne;
	}

	public JSONObject getMetaDataDashboardStatistics() {
        JSONObject resposne = new JSONObject();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
			// Any exception gives an empty JSONObject.
			resposne = systemdetailsdao.getMetaDataDashboardStatistics();
        }catch (Exception e ) {
			logger.error("Exception occured in getMetaDataDashboardStatistics "+ e.getMessage(),e);
        }
		return resposne;
	}

	public JSONArray getMetaDataDashboardStatisticsWithSdi() {
        JSONArray resposne = new JSONArray();
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			// Passes the global user-assignment setting and the constructor's userDetails to the
			// DAO.
			resposne = systemdetailsdao.getMetaDataDashboardStatisticsWithSdi(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
        }catch (Exception e ) {
			logger.error("Exception occured in getMetaDataDashboardStatisticsWithSdi "+ e.getMessage(),e);
        }
		return resposne;
	}
	
	public JSONObject getMetaDataDashboardStatisticsTable(SystemManagerSearchRequest searchRequest, String tableDetailsType) {
        JSONObject resposne = new JSONObject();
		boolean checkUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		try{
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			// Dispatches on the object type id string for system, environment, table or column;
			// any other value returns an empty JSONObject without querying.
			if(AMMObjectTypes.SM_SYSTEM_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsSystemTable(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsEnvironmentTable(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_TABLE_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsTableDetails(searchRequest, checkUserAssignment);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(tableDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardStatisticsColumnTable(searchRequest, checkUserAssignment);
			}
        }catch (Exception e ) {
        	logger.error("Exception occured in getMetaDataDashboardStatisticsTable "+ e.getMessage(),e);
        }
		return resposne;
	}

	public JSONObject getMetaDataDashboardDQChartDetails(SystemManagerSearchRequest searchRequest, String chartDetailsType) {
        JSONObject resposne = new JSONObject();
		try {
			SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
			// Supports environment, table and column; a system id or any other value returns an
			// empty object.
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardEnvDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} else if(AMMObjectTypes.SM_TABLE_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardTableDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(chartDetailsType)) {
				resposne = systemdetailsdao.getMetaDataDashboardColumnDQChartDetails(searchRequest, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			}
        }catch (Exception e ) {
        	logger.error("Exception occured in getMetaDataDashboardDQChartDetails "+ e.getMessage(),e);
        }
		return resposne;
	}

	public List<KeyValue> getDQScores() {
		List<KeyValue> dqScoresList = new ArrayList<>();
		try {
			MasterBagDao masterBagDao = new MasterBagDao();
			List<KeyValue> keyValues = masterBagDao.retrieveKeyValue(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID, AMMObjectTypes.MT_DEFINITION_ID);
			// Keeps only published key values, in the DAO's order; a DaoException leaves the list
			// empty.
			for( int j = 0; j < keyValues.size(); j++ ) {
				if(keyValues.get(j).isPublished()) {
					dqScoresList.add(keyValues.get(j));
				}
			}
		}catch (DaoException ex) {
            LogManager.getLogger(SystemHelper.class.getName()).error(ex);
		}
		return dqScoresList;
	}

	public List getBusinessEntitytypes(String objectTypeId) {
		BusinessEntityTypeDao businesstypes= new BusinessEntityTypeDao();
		// There is no exception handling, so anything the DAO throws reaches the caller.
		return businesstypes.getBusinessEntitytypes(objectTypeId);
	}

	public RequestStatus resetDQScore(String kvId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// Like getBusinessEntitytypes, this passes DAO failures straight to the caller.
		return systemDetailsDao.resetDQScore(kvId);
	}

    public JSONObject getSensitiveDataColumns(SystemManagerSearchRequest searchRequest, boolean includeLinks){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			// A JSONException gives an empty JSONObject.
			return systemdetailsdao.getSensitiveDataColumns(searchRequest, includeLinks);
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
        return new JSONObject();
	}

	public Workbook exportSensitiveDataColumns(SystemManagerSearchRequest searchRequest) throws SQLException{
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		// An SQLException from the DAO is declared and passed on.
		return systemdetailsdao.exportSensitiveDataColumns(searchRequest);
	}

	public List<SystemDetailsVO> getAllSystemEnvironments(){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		List<SystemEnvironmentVO> environments = systemdetailsdao.getAllSystemEnvironments();
		// A null or empty environment list gives an empty list.
		if(CollectionUtils.isEmpty(environments)) {
			return new ArrayList<>();
		}
		// One entry per system, in first-seen order, each carrying all of its environments
		return environments.stream().collect(Collectors.groupingBy(SystemEnvironmentVO::getSystemId, 
				LinkedHashMap::new, Collectors.collectingAndThen(Collectors.toList(), v -> v.get(0))))
		.values().stream().map(v -> {
			// Each group's first environment supplies the system id and name. The full environment
			// list is then found again by scanning all environments. Example: S1/DEV, S2/QA,
			// S1/PROD give S1 with DEV and PROD, then S2 with QA.
			SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
			systemDetailsVO.setSystemId(v.getSystemId());
			systemDetailsVO.setSystemName(v.getSystemName());
			systemDetailsVO.setEnvList(environments.stream().filter(env -> env.getSystemId().equals(v.getSystemId())).collect(Collectors.toList()));
			return systemDetailsVO;
		}).collect(Collectors.toList());
	}

	public JSONObject getColumnProperties(String columnId, String sceId){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try{
			// Any exception gives an empty JSONObject.
			return systemdetailsdao.getColumnProperties(columnId, sceId);
		}catch(Exception e){
			logger.error(e.getMessage());
		}
        return new JSONObject();
	}

	public JSONObject getSensitiveDataColumnsGrid(SystemManagerSearchRequest searchRequest, boolean includeLinks){
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao(userDetails);
		try {
			JSONObject sensitiveDataJSON = systemdetailsdao.getSensitiveDataColumns(searchRequest, includeLinks);
			// Other keys of the DAO's JSON are kept; only rows is replaced.
			JSONArray rows = sensitiveDataJSON.getJSONArray("rows");
			JSONArray gridData = new JSONArray();
			for(int i = 0; i < rows.length(); i++) {
				JSONObject rowJsonArray = rows.getJSONObject(i);
				JSONArray row = rowJsonArray.getJSONArray("data");
				JSONObject rowData = new JSONObject();
				// Positions 0 to 6 of each row's data array become named fields. A row with fewer
				// than seven values throws JSONException, and the whole call returns an empty
				// object.
				rowData.put("sNo", row.get(0));
				rowData.put("systemName", row.get(1));
				rowData.put("environmentName", row.get(2));
				rowData.put("tableName", row.get(3));
				rowData.put("columnName", row.get(4));
				rowData.put("sdiClassName", row.get(5));
				rowData.put("sdiClassDescription", row.get(6));
				gridData.put(rowData);
			}
			sensitiveDataJSON.put("rows", gridData);
			return sensitiveDataJSON;
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	public Workbook exportDQScoresToExcel(JSONArray data, String chartDetailsType, Workbook workbook) throws JSONException {
		int columnCount = 0;
		int rowCount = 0;
		// The sheet name follows the type: environment, table, or the column name for any other
		// value. A second call on the same workbook with the same type fails in createSheet and
		// returns the workbook unchanged.
		String sheetName = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? "Environment_DQ_Scores" : chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? "Table_DQ_Scores" : "Column_DQ_Scores"; 
		try {
			// A null workbook is replaced by a new XSSFWorkbook, which is the one returned.
			if(workbook == null) {
				workbook = new XSSFWorkbook();
			}
			String[] envHeaderColumns = {"System Name", "Environment Name", "Environment Type", "DQ Score", "Impact Score", "Environment Intended Use Description", "Environment Notes"};
			String[] tableHeaderColumns = {"System Name", "Environment Name", "Table Name", "DQ Score", "Impact Score", "DQ Tool Updated Time", "Logical Table Name", "Table Definition", "Table Comments", "Type"};
			String[] columnHeaderColumns = {"System Name", "Environment Name", "Table Name", "Column Name", "DQ Score", "Impact Score","Drift Alert", "Logical Column Name", "Column Definition", "Column Comments", "Column Data Type", "Column Length"};
			Sheet sheet = workbook.createSheet(sheetName); 
		    sheet.setDefaultColumnWidth(30);
		    Row row = sheet.createRow(rowCount++);
		    row.setHeightInPoints((sheet.getDefaultRowHeightInPoints()));	    
		    // The cast requires an XSSF-based workbook; otherwise the catch returns the workbook
		    // holding an empty sheet.
		    XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
		    headerCellStyle.setWrapText(true);
		    headerCellStyle.setLocked(true);
		    XSSFColor color = new XSSFColor(new Color(39, 170, 225)); 
		    headerCellStyle.setFillForegroundColor(color);    
		    // The later CENTER alignment replaces LEFT.
		    headerCellStyle.setAlignment(HorizontalAlignment.LEFT);
		    headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
		    headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		    Font font = workbook.createFont();
		    font.setBold(true);
		    font.setColor(IndexedColors.WHITE.getIndex());
		    headerCellStyle.setFont(font);
		    // The header set is chosen by the same test as the sheet name, so headers and row
		    // values line up for environment, table and column.
		    String[] columns = chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID) ? envHeaderColumns : chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID) ? tableHeaderColumns : columnHeaderColumns;
			for (String name : columns) {
		    	Cell cell = row.createCell(columnCount++);
		    	cell.setCellType(CellType.STRING);
		    	cell.setCellStyle(headerCellStyle);
		    	cell.setCellValue(name);
		    }
			for(int i = 0; i < data.length(); i++) {
				JSONObject rowDataObj = data.getJSONObject(i).getJSONObject("data");
				List<String> objectValues = new ArrayList<>();
				// Scores arrive as strings and are parsed to float. A non-numeric score stops the
				// export at that row, and the rows already written remain.
				String dqScore = ApplicationUtil.roundFloatValue(Float.parseFloat(rowDataObj.getString("externalDqScore")), ApplicationConstants.DQ_PRECISION_LENGTH)+"";
				String impactScore = ApplicationUtil.roundFloatValue(Float.parseFloat(rowDataObj.getString("externalImpactScore")),ApplicationConstants.DQ_PRECISION_LENGTH)+"";
				// Example: a DQ score of 0.75 with an impact of 0 writes NA, while a DQ of 0 with
				// an impact of 0 keeps the rounded zero.
				if(Float.parseFloat(dqScore) > 0 && Float.parseFloat(impactScore)==0.00f)
				{
					impactScore="NA";
				}
				objectValues.add(rowDataObj.getString("systemName"));
				objectValues.add(rowDataObj.getString("environmentName"));
				if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					objectValues.add(rowDataObj.getString("environmentType"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
				    objectValues.add(rowDataObj.getString("intendedusedesc"));
				    objectValues.add(rowDataObj.getString("envnotes"));
				} else if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
					objectValues.add(rowDataObj.getString("tableName"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
					objectValues.add(rowDataObj.getString("dqToolUpdatedTime"));
					objectValues.add(rowDataObj.getString("tableLogicalName"));
					objectValues.add(rowDataObj.getString("tableDef"));
					objectValues.add(rowDataObj.getString("tableComments"));
					objectValues.add(rowDataObj.getString("tableDataType"));
				} else if(chartDetailsType.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
					objectValues.add(rowDataObj.getString("tableName"));
					objectValues.add(rowDataObj.getString("columnName"));
					objectValues.add(dqScore);
					objectValues.add(impactScore);
					objectValues.add(rowDataObj.getString("externalDriftAlert"));
					objectValues.add(rowDataObj.getString("columnLogicalName"));
					objectValues.add(rowDataObj.getString("columnDef"));
					objectValues.add(rowDataObj.getString("columnComments"));
					objectValues.add(rowDataObj.getString("columnDataType"));
					objectValues.add(rowDataObj.getString("columnLength"));
				}
				// Data rows start at 1, directly below the header row.
				row = sheet.createRow(rowCount++);
		        columnCount = 0;
		        // Only the header row gets the styled cells; data cells are plain strings.
		        for (int j = 0; j < objectValues.size(); j++) {   
		            Cell cell = row.createCell(columnCount++);
		            cell.setCellType(CellType.STRING);
		            cell.setCellValue(objectValues.get(j));
		        }
		    }
        } catch(Exception e) {
            // The workbook is still returned after a failure, holding whatever rows were written
            // before it.
            logger.error(ApplicationUtil.escapeJava("Exception Occured in method: exportDQScoresToExcel while exporting dq scores."),e);
        } 
		return workbook;
	}
}
