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

public class SystemHelper {

	private static final Logger logger = LogManager.getLogger(SystemHelper.class);
	private UserDetails userDetails = null;

	public SystemHelper() {
	}

	public SystemHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RequestStatus addSystem(SystemForm systemdetails) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.addSystem(systemdetails);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		// On a DAO failure the caller gets an empty status object instead of an exception.
		return new RequestStatus<SystemForm>();
	}

	public boolean deleteSystem(String systemId) {

		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			// Key values are removed before the system row and are not restored if the delete then
			// fails or returns false.
			DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), systemId);
			boolean result = systemdetailsdao.deleteSystem(systemId);
			// Match configs and associations are removed only when the DAO reports the system row
			// as deleted.
			if (result) {
				BgmMetadataAIMatchHelper bgmMatch = new BgmMetadataAIMatchHelper();
				List<Integer> sysEnvIds = new ArrayList<>();
				sysEnvIds.add(Integer.parseInt(systemId));
				bgmMatch.deleteBgmMetaDataAIMatchConfigOnTargetObject(sysEnvIds,
						Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), null,false);
				ADSAssociationHelper ach = new ADSAssociationHelper();
				ach.deleteAssociationData(systemId, AMMObjectTypes.SM_SYSTEM_ID);
			}
			return result;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	public boolean updateSystem(SystemForm systemdetails) {
		SystemDetailsDao systemdetailsdao = new SystemDetailsDao();
		try {
			return systemdetailsdao.updateSystem(systemdetails);
		} catch (DaoException e) {
		}
		// A DaoException is swallowed without logging, so false covers both "not updated" and
		// "failed".
		return false;

	}

	/**
	 * Updates the system definition and renames the system in its dependent
	 * records, all in one transaction. Any failure rolls back and yields false.
	 */
	public boolean updateSystemName(SystemForm systemdetails, String oldSystemName, String systemName, String systemId) {
		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;
		try {
			CommonDao commonDao = new CommonDao();
			con = ADSConnectionPool.getConnection();
			// Auto-commit is off so every statement below joins one transaction that is committed
			// only at the end.
			con.setAutoCommit(false);
			try {
				Timestamp timeStamp = CommonDao.getDateTime();
				SDIHelper sdiUtil = new SDIHelper(userDetails);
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
				// The indicator is derived from the parsed list rather than sent by the form: for
				// example, two associations give "Y" and none give "N".
				String SensitiveDataIndicator = sdiList.size() > 0 ? "Y" : "N";

				// An empty table count is stored as "0"; a null count is passed through unchanged.
				if ("".equals(TotalNumTables)) {
					TotalNumTables = "0";
				}

				String TotalDBSize = systemdetails.getTotalDBSize();
				String EndOfDayDefinition = systemdetails.getEndOfDayDefinition();
				String FileMgtSysType = systemdetails.getFileMgtSysType();
				String FileLocation = systemdetails.getFileLocation();
				String EsbPlatFormType = systemdetails.getEsbPlatFormType();
				String EsbQManager = systemdetails.getEsbQManager();
				// The modifier is taken from the form's created-by field.
				String ModifiedBy = systemdetails.getCreatedBy();
				// An empty steward name is stored as NULL, not as an empty string.
				String DataStewardName = "".equals(systemdetails.getDataStewardName()) ? null
						: systemdetails.getDataStewardName();
				int dataProfileScoreId = systemdetails.getDataProfileScoreId();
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
				// Parameters 29 and 30 are always bound to NULL by this method.
				pstm.setString(29, null);
				pstm.setString(30, null);

				// A non-numeric systemId throws NumberFormatException; the outer catch rolls back
				// and the method returns false.
				int id = Integer.parseInt(systemId);
				pstm.setInt(31, id);

				int updateCount = pstm.executeUpdate();

				// Zero updated rows means no system has this id, so the SDI links are not written
				// and the method ends with false, leaving nothing to commit.
				if (updateCount > 0) {
					SDIAssociationsDao sdiAso = new SDIAssociationsDao();
					// The SDI links are written on the same connection so they commit or roll back
					// together with the definition update.
					sdiAso.insertorUpdateSDIAssociation(Integer.parseInt(systemdetails.getSystemId()), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sdiList, con,
							true);
					flag = true;
				} else {
					flag = false;
				}
			} catch (SQLException sqlException) {
				con.rollback();
				logger.error("Exception Occured in Method updateSystem: " + systemId, sqlException);
				flag = false;
			} finally {
				ADSConnectionPool.release(pstm);
				// Returning here skips every later rename step; the outer finally still releases
				// the connection and returns the same false.
				if (!flag) {
					return flag;
				}
			}
			try {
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

			String[] updateMappingSpecQueries = {
					"com.ads.sm.systemhelper.updatemappingspectargetsysnames",
					"com.ads.sm.systemhelper.updatemappingspecsourcesysnames",
					"com.ads.sm.systemhelper.updatemappingspecsourcebasesysnames",
					"com.ads.sm.systemhelper.updatemappingspectargetbasesysnames"
			};
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			// All four mapping-spec queries share one timestamp, so rows changed by one rename
			// carry the same modified time.
			for (String currentQuery : updateMappingSpecQueries) {
				int pos = 0;
				try {
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					// Each query binds the old name, the new name, the timestamp and the old name
					// again, in that order; the query text has to keep that parameter order.
					pstm.setString(++pos, oldSystemName);
					pstm.setString(++pos, systemName);
					pstm.setTimestamp(++pos, currentTimeStamp);
					pstm.setString(++pos, oldSystemName);
					pstm.executeUpdate();
					// The statement is released here and again in finally, so release must
					// tolerate a statement that is already closed.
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
				// This is the only commit; every earlier statement stays pending until here, so a
				// failure in any step rolls back the definition update and all renames together.
				con.commit();
				// Lineage is synced only after the commit, so it reads the renamed data; an
				// SQLException from the sync still calls rollback, but the commit already happened
				// and the method then returns false.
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
			if (con != null) {
				con.rollback();
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			flag = false;
		} finally {
			ADSConnectionPool.release(con);
			// Returning from finally discards any exception still in flight, including a failed
			// rollback or release, so the caller only ever sees the flag.
			return flag;
		}
	}

}
