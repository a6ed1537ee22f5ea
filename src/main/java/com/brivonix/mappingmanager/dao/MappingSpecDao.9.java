package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	CommonDao commonDao = new CommonDao();

	/**
	 * Audit timestamp bound by every insert and update below. No method in this class assigns it,
	 * so each statement gets whatever value it holds when the statement runs.
	 */
	Timestamp timeStamp;
	

	/**
	 * Method used to update the Map details, based on the MAP ID
	 * @param mappingVo
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean editLevelOfEffort(MappingVo mappingVo) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		boolean IsDataSaved = false;
		try {
			con = ADSConnectionPool.getConnection();
			int i = 0;

			String lastmodifiedBy = mappingVo.getLastUpdatedBy();
			String mapid = mappingVo.getMapId();
			String planMappingEffort = mappingVo.getPlanMappingEffort();
			// Blank effort values become "0" so Float.parseFloat does not fail. Any other
			// non-numeric text still throws NumberFormatException, which this catch does not
			// handle.
			if (StringUtils.isEmpty(planMappingEffort)) {
				planMappingEffort = "0";
			}
			String planMappingUnits = mappingVo.getPlanMappingUnits();
			// Null unit and note values are stored as empty strings, not SQL NULL.
			if (planMappingUnits == null) {
				planMappingUnits = "";
			}
			String planETLEffort = mappingVo.getPlanETLEffort();
			if (StringUtils.isEmpty(planETLEffort)) {
				planETLEffort = "0";
			}
			String planETLUnits = mappingVo.getPlanETLUnits();
			if (planETLUnits == null) {
				planETLUnits = "";
			}
			String actualMappingEffort = mappingVo.getActualMappingEffort();
			if (StringUtils.isEmpty(actualMappingEffort)) {
				actualMappingEffort = "0";
			}
			String actualMappingUnits = mappingVo.getActualMappingUnits();
			if (actualMappingUnits == null) {
				actualMappingUnits = "";
			}
			String actualETLEffort = mappingVo.getActualETLEffort();
			if (StringUtils.isEmpty(actualETLEffort)) {
				actualETLEffort = "0";
			}
			String actualETLUnits = mappingVo.getActualETLUnits();
			if (actualETLUnits == null) {
				actualETLUnits = "";
			}
			String planNotes = mappingVo.getPlanNotes();
			if (planNotes == null) {
				planNotes = "";
			}
			String actualNotes = mappingVo.getActualNotes();
			if (actualNotes == null) {
				actualNotes = "";
			}

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlswhrmid"));

			// The binding order must match the placeholders of the updtmapdtlswhrmid query.
			// Effort, units and notes come first, then the modifier, the timestamp and the map id.
			pstm.setFloat(++i, Float.parseFloat(planMappingEffort));
			pstm.setString(++i, planMappingUnits);
			pstm.setFloat(++i, Float.parseFloat(planETLEffort));
			pstm.setString(++i, planETLUnits);
			pstm.setFloat(++i, Float.parseFloat(actualMappingEffort));
			pstm.setString(++i, actualMappingUnits);
			pstm.setFloat(++i, Float.parseFloat(actualETLEffort));
			pstm.setString(++i, actualETLUnits);
			pstm.setString(++i, planNotes);
			pstm.setString(++i, actualNotes);
			pstm.setString(++i, lastmodifiedBy);
			pstm.setTimestamp(++i, timeStamp);
			pstm.setInt(++i, Integer.parseInt(mapid));

			// i is reused here to hold the updated row count.
			i = pstm.executeUpdate();
			// The workflow status is cleared only when a row was actually updated, and on the same
			// connection.
			if (i > 0) {
				IsDataSaved = true;
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapid)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, con, true);
			} else {
				IsDataSaved = false;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editLevelOfEffort ", sqlException);
			throw new DaoException("Exception occured in Method : editLevelOfEffort  " + sqlException.getMessage());
		} finally {
			// Releases the statement and connection. rs is always null here.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return IsDataSaved;
	}

	/**
	 * Method used to set the Map change log details
	 * @param changeLog
	 * @param mapId
	 * @param loginUser
	 * @throws DaoException
	 */
	public void setMapChangeLog(String changeLog, String mapId, String loginUser) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingDao mappingDao = new MappingDao();
		// The map version is read and a change log id is drawn before the connection opens. The id
		// is used up even if the insert fails.
		String mapVersion = mappingDao.getMapVersion(mapId);

		StringBuilder builderChangeLogId = new StringBuilder();
		// The returned instance is discarded. getNextKey is called statically.
		IDGenerator.getInstance();
		String changeLogId = builderChangeLogId.append(IDGenerator.getNextKey("Change_Log")).append("").toString();

		try {
			con = ADSConnectionPool.getConnection();
			int i = 0;

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.insertintomapchangelog"));

			pstm.setInt(++i, Integer.parseInt(changeLogId));
			pstm.setInt(++i, Integer.parseInt(mapId));
			pstm.setString(++i, changeLog);
			// A new entry records the login user and timestamp as both creator and last modifier.
			pstm.setString(++i, loginUser);
			pstm.setTimestamp(++i, timeStamp);
			pstm.setString(++i, loginUser);
			pstm.setTimestamp(++i, timeStamp);
			pstm.setString(++i, mapVersion);
			pstm.executeUpdate();

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : setMapChangeLog with mapId :" + mapId + " , changelog : " + changeLog),
					sqlException);
			throw new DaoException("Exception occured in Method : setMapChangeLog with mapId :" + mapId
					+ " , changelog : " + changeLog + "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * Method used to get the Map change log list, based on the MAP ID
	 * @param mapId
	 * @param loginUser
	 * @return List
	 * @throws DaoException
	 */
	public List getMapChangeLogList(String mapId, String loginUser) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		// Returns an empty list when the map has no change log rows.
		List changeLogList = new ArrayList();
		MappingChangedLogVo changeLogVo = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelog"));

			pstm.setInt(1, Integer.parseInt(mapId));

			rs = pstm.executeQuery();

			while (rs.next()) {
				changeLogVo = new MappingChangedLogVo();

				changeLogVo.setChangedLog(rs.getString("CHANGE_LOG_DESCRIPTION"));
				changeLogVo.setCreatedBy(rs.getString("created_by"));
				changeLogVo.setCreatedDateTime(rs.getString("created_date_time"));
				changeLogVo.setLastModifyBy(rs.getString("last_modified_by"));
				changeLogVo.setLastModifyDateTime(rs.getString("last_modified_date_time"));
				changeLogVo.setMapVersion(rs.getString("map_spec_version"));
				changeLogList.add(changeLogVo);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception occured in Method : getMapChangeLogList with mapId " + mapId + " , loginuser : " + loginUser,
					sqlException);
			throw new DaoException("Exception occured in Method : getMapChangeLogList with mapId " + mapId
					+ " , loginuser : " + loginUser + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return changeLogList;
	}

	/**
	 * Method used to update the map change log details, based on the Change log, MAP ID & login user
	 * @param oldChangeLog
	 * @param newChangeLog
	 * @param changeLogId
	 * @param mapId
	 * @param loginUser
	 * @throws DaoException
	 */
	public void updateMapChangeLog(String oldChangeLog, String newChangeLog, String changeLogId, String mapId,
			String loginUser) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		try {

			con = ADSConnectionPool.getConnection();
			int i = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatemapchangelogdetails"));

			pstm.setString(++i, newChangeLog);
			pstm.setString(++i, loginUser);
			pstm.setTimestamp(++i, timeStamp);
			// The change log id is bound as a string while the map id is parsed to an int.
			pstm.setString(++i, changeLogId);
			pstm.setInt(++i, Integer.parseInt(mapId));
			pstm.executeUpdate();

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : updateMapChangeLog with mapId : " + mapId), sqlException);
			throw new DaoException("Exception occured in Method : updateMapChangeLog with mapId : " + mapId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Method used to set the Map change Loglist, based on the MAP ID
	 * @param mapChangeLogList
	 * @param mapId
	 * @param loginUser
	 * @throws DaoException
	 */
	public void setMapChangeLogList(List mapChangeLogList, String mapId, String loginUser) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String changeLogId = null;
		try {
			con = ADSConnectionPool.getConnection();

			// An empty list inserts nothing. Each entry gets a fresh id and its own prepared
			// statement, which is released before the next iteration.
			for (int i = 0; i < mapChangeLogList.size(); i++) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.insertintomapchangelog"));

				StringBuilder builderChangeLogId = new StringBuilder();
				IDGenerator.getInstance();
				changeLogId = builderChangeLogId.append(IDGenerator.getNextKey("Change_Log")).append("").toString();

				MappingChangedLogVo mapChangeLogVo = (MappingChangedLogVo) mapChangeLogList.get(i);
				int j = 0;

				pstm.setInt(++j, Integer.parseInt(changeLogId));
				pstm.setInt(++j, Integer.parseInt(mapId));
				pstm.setString(++j, mapChangeLogVo.getChangedLog());
				// Copies the entry's original creator and modifier rather than the login user.
				pstm.setString(++j, mapChangeLogVo.getCreatedBy());
				// Created and modified times are parsed from the entry's strings, not taken from
				// the shared timestamp.
				pstm.setTimestamp(++j, commonDao.getFormattedTimeStamp(mapChangeLogVo.getCreatedDateTime()));
				pstm.setString(++j, mapChangeLogVo.getLastModifyBy());
				pstm.setTimestamp(++j, commonDao.getFormattedTimeStamp(mapChangeLogVo.getLastModifyDateTime()));
				pstm.setString(++j, mapChangeLogVo.getMapVersion());
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : setMapChangeLogList with mapId : " + mapId, sqlException);
			throw new DaoException("Exception occured in Method : setMapChangeLogList with mapId : " + mapId + "   "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * Method used to delete the Map change log, based on the MAP ID
	 * @param mapId
	 * @param loginUser
	 * @throws DaoException
	 */
	public void deleteChangeLogsForSpecificMap(String mapId, String loginUser) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.deletechangelogforspecificmap"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : deleteChangeLogsForSpecificMap with mapId :" + mapId
					+ " , loginuser : " + loginUser), sqlException);
			throw new DaoException("Exception occured in Method : deleteChangeLogsForSpecificMap with mapId :" + mapId
					+ " , loginuser : " + loginUser + "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Method used to delete the Change logs for all maps, based on the list
	 * @param lsMaps
	 * @param con
	 * @throws SQLException
	 */
	private void deleteChangeLogsForAllMaps(List lsMaps, Connection con) throws SQLException {

		PreparedStatement pstm = null;
		// Every element must be an Integer map id. Any other type throws ClassCastException, which
		// the generic catch below logs.
		int size = lsMaps.size();
		try {
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.deletechangelogforspecificmap"));
			// All deletes go through one reused statement and are sent together by a single
			// executeBatch.
			for (int i = 0; i < size; i++) {
				pstm.setInt(1, (Integer) lsMaps.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();

		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();

			for (int i = 0; i < insertCount.length; i++) {
				// -3 is Statement.EXECUTE_FAILED. The same batch exception is logged once for each
				// failed entry.
				if (insertCount[i] == -3) {
					logger.error("Exception occured in Method : deleteChangeLogsForAllMaps ", batchException);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : deleteChangeLogsForAllMaps ", e);
		} finally {
			// Only the statement is released. The connection belongs to the caller and stays open.
			ADSConnectionPool.release(pstm);
		}
	}

	/**
	 * Method used to get the Export data of change log
	 * @param nodeId
	 * @param flagType
	 * @return List
	 * @throws DaoException
	 */
	public List<MappingChangedLogVo> getExportDataOfChangeLog(String nodeId, String flagType) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<MappingChangedLogVo> changeLogList = new ArrayList<MappingChangedLogVo>();
		MappingChangedLogVo changeLogVo = null;

		try {
			con = ADSConnectionPool.getConnection();

			// flagType is matched case-insensitively. Any value other than Map, Project or Subject
			// raises DaoException, and a null value throws NullPointerException.
			if (flagType.equalsIgnoreCase("Map")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforexport"));
			} else if (flagType.equalsIgnoreCase("Project")) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmapidsforproject"));
			} else if (flagType.equalsIgnoreCase("Subject")) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmapidsforsubject"));
			} else {
				throw new DaoException("Not reachable prepared statement in getExportDataOfChangeLog");
			}

			// The three queries take the same single id parameter and must return the same column
			// labels read below.
			pstm.setInt(1, Integer.parseInt(nodeId));

			rs = pstm.executeQuery();

			while (rs.next()) {
				changeLogVo = new MappingChangedLogVo();

				changeLogVo.setChangeLogId(rs.getString("CHANGE_LOG_ID"));
				changeLogVo.setMapName(rs.getString("map_name"));
				changeLogVo.setMapVersion(rs.getString("map_spec_version"));
				changeLogVo.setChangedLog(rs.getString("CHANGE_LOG_DESCRIPTION"));
				changeLogVo.setCreatedBy(rs.getString("created_by"));
				changeLogVo.setCreatedDateTime(rs.getString("created_date_time"));
				changeLogVo.setModifiedBy(rs.getString("last_modified_by"));
				changeLogVo.setModifiedDate(rs.getString("last_modified_date_time"));
				changeLogList.add(changeLogVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : getExportDataOfChangeLog with nodeId : " + nodeId), sqlException);
			throw new DaoException("Exception occured in Method : getExportDataOfChangeLog with nodeId : " + nodeId
					+ "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return changeLogList;
	}

	/**
	 * Method used to export the Map change log details to excel
	 * @param mapId
	 * @return Workbook
	 */
	public Workbook exportChangeLogForMapToExcel(String mapId) {

		try {
			ExcelHandler changeLogExcelHandler = new ExcelHandler();
			Workbook workBook = changeLogExcelHandler.exportChangeLog(getExportDataOfChangeLog(mapId, "Map"));
			return workBook;
		} catch (Exception exception) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : exportChangeLogForMapToExcel with mapId : " + mapId), exception);
		}
		// Fallback empty workbook returned when the export fails.
		return new XSSFWorkbook();
	}

	/**
	 * Method used to export the Project change log details to excel
	 * @param projectId
	 * @return Workbook
	 */
	public Workbook exportChangeLogForProjectToExcel(String projectId) {

		try {
			ExcelHandler changeLogExcelHandler = new ExcelHandler();
			Workbook workBook = changeLogExcelHandler.exportChangeLog(getExportDataOfChangeLog(projectId, "Project"));
			return workBook;
		} catch (Exception exception) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : exportChangeLogForMapToExcel with projectId : " + projectId),
					exception);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Method used to Export the Subject Change log to excel
	 * @param subjectId
	 * @return Workbook
	 */
	public Workbook exportChangeLogForSubjectToExcel(String subjectId) {

		try {
			ExcelHandler changeLogExcelHandler = new ExcelHandler();
			Workbook workBook = changeLogExcelHandler.exportChangeLog(getExportDataOfChangeLog(subjectId, "Subject"));
			return workBook;
		} catch (Exception exception) {
			logger.error("Exception occured in Method : exportChangeLogForSubjectToExcel with subjectId : " + subjectId,
					exception);
		}
		return new XSSFWorkbook();
	}

	/**
	 * Method used to get the Psudo code, based on the Transformation name
	 * @param transName
	 * @return String
	 * @throws DaoException
	 */
	public String getPsudoCodeByTransName(String transName) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String psudoCode = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctpsudocodefromtransformwhrtransname"));
			pstm.setString(1, transName);
			rs = pstm.executeQuery();
			// If several rows match, the last one wins. Returns null when no transformation
			// matches.
			while (rs.next()) {
				psudoCode = rs.getString("psuedo_code");

			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception occured in Method : getPsudoCodeByTransName with transname : " + transName),
					sqlException);
			throw new DaoException("Exception occured in Method : getPsudoCodeByTransName with transname : " + transName
					+ "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return psudoCode;
	}

	/**
	 * Method used to get the Intended description, based on the Transformation name
	 * @param transName
	 * @return String
	 * @throws DaoException
	 */
	public String getIntededDescByTransName(String transName) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String IntendedDesc = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctintendescfromtransformwhrtransname"));
			pstm.setString(1, transName);
			rs = pstm.executeQuery();
			// If several rows match, the last one wins. Returns null when no transformation
			// matches.
			while (rs.next()) {
				IntendedDesc = rs.getString("TRANSF_USE_DESCR");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in Method : getIntededDescByTransName with transName : " + transName),
					sqlException);
			throw new DaoException("Exception occured in Method : getIntededDescByTransName with transName : " + transName
					+ "   " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return IntendedDesc;
	}

	/**
	 * Method used to get the Parent path for the subject
	 * @param subId
	 * @param projId
	 * @return StringBuilder
	 */
	public StringBuilder getParentPathForSubject(int subId, int projId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder sb = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltparentsubnamelist"));

			// The query text differs by database. Oracle and HSQLDB bind project then subject.
			// Other databases take seven parameters in the order below, including the path
			// separator three times.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE
					|| ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB) {
				pstm.setInt(1, projId);
				pstm.setInt(2, subId);
			} else {
				pstm.setInt(1, subId);
				pstm.setInt(2, subId);
				pstm.setString(3, ApplicationUtil.AMM_FILE_SEPERATOR);
				pstm.setString(4, ApplicationUtil.AMM_FILE_SEPERATOR);
				pstm.setString(5, ApplicationUtil.AMM_FILE_SEPERATOR);
				pstm.setInt(6, projId);
				pstm.setInt(7, subId);
			}

			rs = pstm.executeQuery();
			// Only the last row's path is kept. The method returns null when there is no row or
			// when any exception is caught and logged.
			while (rs.next()) {
				sb = new StringBuilder();
				// On Oracle the path in column 5 comes back with '#' between parts, which is
				// swapped for the application separator.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					sb.append(rs.getString(5).replace("#", ApplicationUtil.AMM_FILE_SEPERATOR));
				else
					sb.append(rs.getString(5));
			}

		} catch (Exception e) {
			logger.error("Exception occured in Method : getParentPathForSubject with projectId : " + projId + " ,subId : " + subId,
					e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sb;
	}
}
