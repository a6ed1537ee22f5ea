package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.ImpactAnalysis;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingSpecDao {
	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
	static enum Level {
		SYSTEM, ENVIRONMENT, TABLE, COLUMN
	}

	static enum Type {
		FORWARD, REVERSE, DUAL
	}

	CommonDao commonDao = new CommonDao();
	private UserDetails userDetails;

	Timestamp timeStamp = CommonDao.getDateTime();

	/**
	 * Instantiates a new mapping spec dao.
	 */
	public MappingSpecDao() {
		partialLineage = false;
	}

	/**
	 * Instantiates a new mapping spec dao.
	 * 
	 * @param userDetails
	 *            the user details
	 */
	public MappingSpecDao(UserDetails userDetails) {
		partialLineage = false;
		this.userDetails = userDetails;
	}

	private static final HashMap db2 = new HashMap();
	private static final HashMap informix = new HashMap();
	private static final HashMap oracle = new HashMap();
	private static final HashMap sqlServer = new HashMap();
	private static final HashMap teradata = new HashMap();
	private static final HashMap sybase = new HashMap();

	public static final String PROJID_PREDICATE = "%PROJECT_ID_PREDICATE%";
	public static final String KEY = "%KEY%";
	private boolean partialLineage;

	/**
	 * Edits the archive map names.
	 * 
	 * @param oldMapName
	 *            the old map name
	 * @param newMapName
	 *            the new map name
	 * @param projectId
	 *            the project id
	 * @param subjectId
	 *            the subject id
	 * @return true, if successful
	 * @throws DaoException
	 */
	public boolean editArchiveMapNames(String oldMapName, String newMapName, String projectId, String subjectId)
			throws DaoException {

		PreparedStatement pstm = null;
		int updateCount;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtswhrmnamepid"));

			pstm.setString(1, newMapName);
			pstm.setString(2, oldMapName);
			pstm.setInt(3, Integer.parseInt(projectId));
			pstm.setInt(4, Integer.parseInt(subjectId));

			updateCount = pstm.executeUpdate();

			if (updateCount <= 0) {
				return false;
			}
			return true;
		} catch (Exception sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method :editArchiveMapNames with  projId : " + projectId + ",oldmapname : "
							+ oldMapName + " , newMapName : " + newMapName + "  "),
					sqlException);

			throw new DaoException("Exception occured in Method :editArchiveMapNames with  projId : " + projectId
					+ ",oldmapname : " + oldMapName + " , newMapName : " + newMapName + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Edits map Spec Over view.
	 * 
	 * @param mappingVo
	 *            the mapping vo
	 * @return true, if successful
	 * @throws DaoException
	 */
	public boolean editMapSpecOverView(MappingVo mappingVo) throws DaoException {

		PreparedStatement pstm = null;
		int updateCount;
		Connection con = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			String lastmodifiedBy = mappingVo.getLastUpdatedBy();
			String mapid = mappingVo.getMapId();
			String mapName = mappingVo.getMappingName();
			String mapDesc = mappingVo.getMappingDesc();
			String versionLabel = mappingVo.getVersionLabel();
			String chngDesc = mappingVo.getChangedDesc();
			String jobXRef = mappingVo.getXmlJobRef();
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			String stateId = mappingVo.getStatusId();
			String subStateId = mappingVo.getSubStatusId();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssetmapnamewhrmid"));

			pstm.setString(1, mapName);
			pstm.setString(2, mappingVo.getMappingVersion());
			pstm.setString(3, mapDesc);
			pstm.setString(4, lastmodifiedBy);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, versionLabel);
			pstm.setString(7, chngDesc);
			pstm.setString(8, jobXRef);
			pstm.setString(9, autoUpdateSource);
			pstm.setString(10, autoUpdateTarget);

			if (stateId != null && !(stateId.equalsIgnoreCase("")) && !(stateId.equalsIgnoreCase("-1"))) {
				pstm.setInt(11, Integer.parseInt(stateId));
			} else {
				pstm.setNull(11, 0);
			}
			if (subStateId != null && !(subStateId.equalsIgnoreCase("")) && !(subStateId.equalsIgnoreCase("-1"))) {
				pstm.setInt(12, Integer.parseInt(subStateId));
			} else {
				pstm.setNull(12, 0);
			}
			pstm.setInt(13, Integer.parseInt(mapid));

			updateCount = pstm.executeUpdate();

			if (updateCount <= 0) {
				return false;
			}

			// Call this if any AUS settings are there in this
			autoUpdateSourceTarget(mappingVo);
			int rmId = getRMEnvInformationfromMapingDetails(mappingVo);

			// Release the previous update statement before updating the release manager
			if (rmId != 0) {
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatemapnameinrelasemanager"));
				pstm.setString(1, mapName);
				pstm.setInt(2, Integer.parseInt(mapid));
				pstm.executeUpdate();

			}

			return true;
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method :editMapSpecOverView ", sqlException);

			throw new DaoException("Exception occured in Method :editMapSpecOverView " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

	}

	public int getRMEnvInformationfromMapingDetails(MappingVo mappingVo) throws DaoException {
		int rmId = 0;
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.selectrmenvironmentId"));
			String mapid = mappingVo.getMapId();
			pstm.setString(1, mapid);

			rs = pstm.executeQuery();

			if (rs.next()) {
				rmId = rs.getInt("RM_ENVIRONMENT_ID");
			}

		} catch (SQLException e) {
			logger.error("Exception occured in Method :editMapSpecOverView ", e);

			throw new DaoException("Exception occured in Method :editMapSpecOverView " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rmId;
	}

	/**
	 * Edits the mapping source extract query.
	 * 
	 * @param mappingVo
	 *            the mapping vo
	 * @return true, if successful
	 * @throws DaoException
	 */
	public boolean editMappingSourceExtractQuery(MappingVo mappingVo) throws DaoException {

		PreparedStatement pstm = null;
		int updateCount;
		Connection con = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			String mapid = mappingVo.getMapId();
			String sql = mappingVo.getSourceExtractQuery();
			String Desc = mappingVo.getSourceQueryDesc();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssetsrcextqrywhrmid"));

			pstm.setString(1, sql);
			pstm.setString(2, Desc);
			pstm.setString(3, mappingVo.getLastUpdatedBy());
			pstm.setTimestamp(4, CommonDao.getDateTime());
			pstm.setInt(5, Integer.parseInt(mapid));

			updateCount = pstm.executeUpdate();

			if (updateCount <= 0) {
				return false;
			}

			// deleting the workflow history for this entity
			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapid)),
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

			return true;
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingSourceExtractQuery   ", sqlException);

			throw new DaoException(
					"Exception occured in Method : editMappingSourceExtractQuery   " + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

	}

	public List generalSearchReport(ImpactAnalysis impactAnalysis) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List mapList = new ArrayList();
		MappingSpecificationVo mappingSpecificationVo;

		try {
			con = ADSConnectionPool.getConnection();
			impactAnalysis.getSysId();
			String projName = null;
			String mapName = null;
			String sysName = impactAnalysis.getSysName();
			if (sysName == null) {
				sysName = "";
			}
			String tabname = impactAnalysis.getTabName();
			if (tabname == null) {
				tabname = "";
			}
			String colName = impactAnalysis.getColName();
			if (colName == null) {
				colName = "";
			}
			// Double single quotes so the values stay inside the SQL string literals
			sysName = sysName.replace("'", "''");
			tabname = tabname.replace("'", "''");
			colName = colName.replace("'", "''");
			StringBuffer searchqueryA = new StringBuffer();
			searchqueryA.append(
					"select DISTINCT P.PROJ_NAME, MD.MAP_NAME, SRC_SYSTEM_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, 'SOURCE' USAGE_TYPE from MAPPING_SPECIFICATION MS JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID WHERE ");

			if (sysName != null && !sysName.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryA.append(" UPPER(SRC_SYSTEM_NAME) = '" + sysName.toUpperCase() + "' AND ");
				} else {
					searchqueryA.append(" UPPER(SRC_SYSTEM_NAME) = N'" + sysName.toUpperCase() + "' AND ");
				}
			}
			if (tabname != null && !tabname.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryA.append("UPPER(SRC_TABLE_NAME)= '" + tabname.toUpperCase() + "' AND ");
				} else {
					searchqueryA.append("UPPER(SRC_TABLE_NAME)= N'" + tabname.toUpperCase() + "' AND ");
				}
			}
			if (colName != null && !colName.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryA.append("UPPER(SRC_COLUMN_NAME)= '" + colName.toUpperCase() + "' AND ");
				} else {
					searchqueryA.append("UPPER(SRC_COLUMN_NAME)= N'" + colName.toUpperCase() + "' AND ");
				}
			}

			String queryTextA = searchqueryA.toString();
			int lastAndIndexA = queryTextA.lastIndexOf("AND");
			String queryA = queryTextA.substring(0, lastAndIndexA);
			StringBuffer searchqueryB = new StringBuffer();
			searchqueryB.append(
					"select DISTINCT P.PROJ_NAME, MD.MAP_NAME, TGT_SYSTEM_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, 'TARGET' USAGE_TYPE from MAPPING_SPECIFICATION MS JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID WHERE ");

			if (!sysName.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryB.append(" UPPER(TGT_SYSTEM_NAME) = '" + sysName.toUpperCase() + "' AND ");
				} else {
					searchqueryB.append(" UPPER(TGT_SYSTEM_NAME) = N'" + sysName.toUpperCase() + "' AND ");
				}
			}
			if (!tabname.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryB.append("UPPER(TGT_TABLE_NAME) = '" + tabname.toUpperCase() + "' AND ");
				} else {
					searchqueryB.append("UPPER(TGT_TABLE_NAME) = N'" + tabname.toUpperCase() + "' AND ");
				}
			}
			if (!colName.isEmpty()) {
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					searchqueryB.append("UPPER(TGT_COLUMN_NAME) = '" + colName.toUpperCase() + "' AND ");
				} else {
					searchqueryB.append("UPPER(TGT_COLUMN_NAME) = N'" + colName.toUpperCase() + "' AND ");
				}
			}
			String queryTextB = searchqueryB.toString();
			int lastAndIndexB = queryTextB.lastIndexOf("AND");
			String queryB = queryTextB.substring(0, lastAndIndexB);

			String query = "SELECT * FROM (" + queryA + " UNION " + queryB + ") A ORDER BY 6,1,2,3,4,5";
			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				projName = rs.getString(1);
				mapName = rs.getString(2);
				String systemName = rs.getString(3);
				String tableName = rs.getString(4);
				String columnName = rs.getString(5);
				String usageType = rs.getString(6);

				mappingSpecificationVo = new MappingSpecificationVo();
				mappingSpecificationVo.setProjName(projName);
				mappingSpecificationVo.setMapName(mapName);
				mappingSpecificationVo.setSrcSystemName(systemName);
				mappingSpecificationVo.setSourceTable(tableName);
				mappingSpecificationVo.setSourceColumn(columnName);
				mappingSpecificationVo.setTransName(usageType);

				mapList.add(mappingSpecificationVo);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during generalSearchReport in Method : generalSearchReport with impactAnalysis: "
							+ impactAnalysis + "  ",
					sqlException);
			throw new DaoException(
					"Exception Occured during generalSearchReport in Method : generalSearchReport with impactAnalysis: "
							+ impactAnalysis + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapList;
	}

	public List searchAnalysis(ImpactAnalysis impactAnalysis) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List mapList = new ArrayList();
		MappingSpecificationVo mappingSpecificationVo;

		try {
			con = ADSConnectionPool.getConnection();
			String projName = null;
			String mapName = null;
			String sysName = impactAnalysis.getSysName();
			if (sysName == null) {
				sysName = "";
			}
			String tabname = impactAnalysis.getTabName();
			if (tabname == null) {
				tabname = "";
			}
			String colName = impactAnalysis.getColName();
			if (colName == null) {
				colName = "";
			}
			// Double single quotes so the values stay inside the SQL string literals
			sysName = sysName.replace("'", "''");
			tabname = tabname.replace("'", "''");
			colName = colName.replace("'", "''");
			StringBuffer searchqueryA = new StringBuffer();
			searchqueryA.append(
					"select DISTINCT P.PROJ_NAME, MD.MAP_NAME, SRC_SYSTEM_NAME, SRC_TABLE_NAME, SRC_COLUMN_NAME, 'SOURCE' USAGE_TYPE from MAPPING_SPECIFICATION MS JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID WHERE ");

			if (!sysName.isEmpty()) {
				searchqueryA.append(" UPPER(SRC_SYSTEM_NAME) LIKE'" + sysName.toUpperCase() + "%' AND ");
			}
			if (!tabname.isEmpty()) {
				searchqueryA.append("UPPER(SRC_TABLE_NAME) LIKE'" + tabname.toUpperCase() + "%' AND ");
			}
			if (!colName.isEmpty()) {
				searchqueryA.append("UPPER(SRC_COLUMN_NAME) LIKE'" + colName.toUpperCase() + "%' AND ");
			}
			String queryTextA = searchqueryA.toString();
			int lastAndIndexA = queryTextA.lastIndexOf("AND");
			String queryA = queryTextA.substring(0, lastAndIndexA);

			StringBuffer searchqueryB = new StringBuffer();
			searchqueryB.append(
					"select DISTINCT P.PROJ_NAME, MD.MAP_NAME, TGT_SYSTEM_NAME, TGT_TABLE_NAME, TGT_COLUMN_NAME, 'TARGET' USAGE_TYPE from MAPPING_SPECIFICATION MS JOIN PROJECT P ON MS.PROJ_ID = P.PROJ_ID JOIN MAPPING_DETAILS MD ON MS.MAP_ID = MD.MAP_ID AND MS.PROJ_ID = MD.PROJECT_ID WHERE ");

			if (sysName != null && !sysName.isEmpty()) {
				searchqueryB.append(" UPPER(TGT_SYSTEM_NAME) LIKE'" + sysName.toUpperCase() + "%' AND ");
			}
			if (tabname != null && !tabname.isEmpty()) {
				searchqueryB.append("UPPER(TGT_TABLE_NAME) LIKE'" + tabname.toUpperCase() + "%' AND ");
			}
			if (colName != null && !colName.isEmpty()) {

				searchqueryB.append("UPPER(TGT_COLUMN_NAME) LIKE'" + colName.toUpperCase() + "%' AND ");
			}
			String queryTextB = searchqueryB.toString();
			int lastAndIndexB = queryTextB.lastIndexOf("AND");
			String queryB = queryTextB.substring(0, lastAndIndexB);

			String query = "SELECT * FROM (" + queryA + " UNION " + queryB + ") A ORDER BY 6,1,2,3,4,5";

			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				projName = rs.getString(1);
				mapName = rs.getString(2);
				String systemName = rs.getString(3);
				String tableName = rs.getString(4);
				String columnName = rs.getString(5);
				String usageType = rs.getString(6);

				mappingSpecificationVo = new MappingSpecificationVo();
				mappingSpecificationVo.setProjName(projName);
				mappingSpecificationVo.setMapName(mapName);
				mappingSpecificationVo.setSrcSystemName(systemName);
				mappingSpecificationVo.setSourceTable(tableName);
				mappingSpecificationVo.setSourceColumn(columnName);
				mappingSpecificationVo.setTransName(usageType);

				mapList.add(mappingSpecificationVo);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during searchAnalysis in Method : searchAnalysis with impactAnalysis : "
							+ impactAnalysis + "  ",
					sqlException);
			throw new DaoException(
					"Exception Occured during searchAnalysis in Method : searchAnalysis with impactAnalysis : "
							+ impactAnalysis + "  " + sqlException.getMessage());
		} catch (Exception e) {
			logger.error(
					"Exception Occured during searchAnalysis in Method : searchAnalysis with impactAnalysis : "
							+ impactAnalysis + "  ",
					e);

		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapList;
	}

	public boolean editMappingUpdateStrategy(MappingVo mappingVo) throws DaoException {
		PreparedStatement pstm = null;
		int updateCount;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();

			String mapid = mappingVo.getMapId();
			String updateStrategy = mappingVo.getTargetUpdateStrategy();
			String updateStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
			new CommonDao();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlssettrgupdtstrtgy"));

			pstm.setString(1, updateStrategy);
			pstm.setString(2, updateStrategyNotes);
			pstm.setString(3, mappingVo.getLastUpdatedBy());
			pstm.setTimestamp(4, CommonDao.getDateTime());
			pstm.setInt(5, Integer.parseInt(mapid));

			updateCount = pstm.executeUpdate();

			if (updateCount <= 0) {
				return false;
			}

			// deleting the work flow history for this entity
			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapid)),
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

			return true;
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingUpdateStrategy  ", sqlException);

			throw new DaoException(
					"Exception occured in Method : editMappingUpdateStrategy  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

}
