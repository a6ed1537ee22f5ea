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
import com.ads.association.ADSAssociationHelper;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.KeyValueDao;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import java.sql.BatchUpdateException;
import java.util.Date;
import org.json.JSONObject;
import java.util.Arrays;
import com.brivonix.mappingmanager.vo.MapVo;
import com.brivonix.mappingmanager.vo.MapAssignmentVO;
import java.util.Map;
import java.util.Set;
import com.brivonix.mapping.export.xml.InformaticaXMLUtil;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Iterator;
import com.brivonix.mappingmanager.util.ExcelHandler;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.resourcemanager.dao.IDGenerator;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.forms.MappingManagerForm;
import com.ads.forms.StatusForm;
import com.ads.forms.SubStatusForm;
import com.quarazo.lineage.MappingLineageSync;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.ResultSetMetaData;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import java.util.LinkedHashMap;
import com.brivonix.mappingmanager.vo.EndToEndLineageVo;
import java.util.LinkedList;
import org.json.JSONArray;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.brivonix.util.DatabaseUtilDAO;
import java.util.TreeMap;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.SubjectVo;
import java.awt.Color;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import org.json.JSONException;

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


	public RequestStatus addMapDoc(MappingDocVo mapdocument) throws DaoException
	{
		RequestStatus  reqStatus = new RequestStatus<>();
		// Without create permission, returns status 500 before any database access.
		if (!ApplicationUtil.canCreateMMMapDocuments())
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
      reqStatus.setStatusMessage("New Map Document cannot be created. Please contact your Administrator");
      return reqStatus;
    }
		PreparedStatement pstm = null;
    Connection con = null;
    ResultSet rs = null; 
    
    String mapId = mapdocument.getMapId(); 
    try
    {
      con = ADSConnectionPool.getConnection(); 
      String mapDocName = mapdocument.getMapDocName(); 
      String mapDocType = mapdocument.getMapDocType();
      String mapDocIntededUseDescr = mapdocument.getMapDocIntededUseDescr();
      String mapDocOwner = mapdocument.getMapDocOwner();
      String mapDocId = mapdocument.getMapDocId();
      String AttachDoc = mapdocument.getAttachDoc();
      String ApprovalFlag = mapdocument.getApprovalFlag();
      
      String aprovalDate = mapdocument.getAprovalDate();
      
	  Timestamp approveTime=null;
      try {
    	  // Any parse failure, including a null date, falls back to the current time instead of
    	  // failing the insert.
    	  Date date = new Date(aprovalDate);
          approveTime = new Timestamp(date.getTime());
          }
      catch(Exception e){
    	  approveTime=CommonDao.getDateTime();
      }
      String createdBy = mapdocument.getCreatedBy();
      Timestamp timeStamp = CommonDao.getDateTime();
      String approvedBy = mapdocument.getApprovedBy();
      String documentStatus =  mapdocument.getDocumentStatus();
      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
      pstm.setString(1,mapDocName);
      // A non-numeric mapId throws NumberFormatException, which is not wrapped in a DaoException.
      pstm.setInt(2, Integer.parseInt(mapId));
     
      rs = pstm.executeQuery();
      // A second document with the same name on the same map is rejected. This DaoException is not
      // caught below, so reqStatus keeps no failure details.
      if(rs.next()){
    	  throw new DaoException("mapDocName is already existed "+mapDocName);
      }
      // Released before pstm is reused for the insert; the connection stays open.
      ADSConnectionPool.release(rs,pstm);
      
      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
      pstm.setString(1,mapDocName);
      pstm.setString(2,mapDocType);
      pstm.setString(3,mapDocIntededUseDescr);
      pstm.setString(4,mapDocOwner);
      pstm.setInt(5, Integer.parseInt(mapId));
      pstm.setInt(6, Integer.parseInt(mapDocId));
      // A new row records the same time and user as both creator and last modifier.
      pstm.setTimestamp(7, timeStamp);
      pstm.setString(8,createdBy);
      pstm.setTimestamp(9, timeStamp);
      pstm.setString(10,createdBy);
      pstm.setString(11,AttachDoc);
      pstm.setString(12,ApprovalFlag);
      pstm.setString(13,approvedBy);
      pstm.setTimestamp(14,approveTime);
      pstm.setString(15,documentStatus);
      pstm.setString(16,mapdocument.getDocumentLink());
      
      int i=pstm.executeUpdate();
      int seq  = Integer.parseInt(mapDocId);
      // The sequence is set to this document id right after the insert, before its row count is
      // checked.
      CommonDao.updateSequenceId(seq+"");
      if(i > 0)
      {
		
        reqStatus.setRequestSuccess(true);
		reqStatus.setId(String.valueOf(mapId));
      	}
      else
      {
      	reqStatus.setRequestSuccess(false);
    	  	reqStatus.setStatusNumber(-100);
    	  	reqStatus.setStatusMessage("Create failed!");
      	throw new DaoException("documents is not updated in database for map "+mapId); 
      }
    }
    catch (SQLException sqlException)
    {
      reqStatus.setRequestSuccess(false);
	  reqStatus.setStatusNumber(-100);
	  reqStatus.setStatusMessage("Create failed!");
      logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a mapdocument in Method : " + "addMapDoc" + " with param mapId : " + mapId), sqlException);
      throw new DaoException("Exception Occured during Adding a mapdocument in Method : " + "addMapDoc" + " with param mapId : " + mapId + "  " + sqlException.getMessage());
    }
    finally
    {
      ADSConnectionPool.release(rs, pstm, con);
    }
	return reqStatus;
  
	}
	/**
	 * Never returns false: zero updated rows throws a DaoException instead.
	 */
	public boolean updateMapDoc(MappingDocVo mapdocument) throws DaoException
  {
    boolean	b	= false;
    PreparedStatement pstm = null;
    Connection con = null;
    
    
    String mapId = mapdocument.getMapId();
    Timestamp timeStamp = CommonDao.getDateTime();
    try
    {
        String  mapDocName = mapdocument.getMapDocName(); 
        String  mapDocType = mapdocument.getMapDocType();
        String  mapDocIntededUseDescr = mapdocument.getMapDocIntededUseDescr();
        String  mapDocOwner = mapdocument.getMapDocOwner();
        String  mapDocId = mapdocument.getMapDocId();
        String  attachdoc = mapdocument.getAttachDoc();
        String  setApprovalFlag = mapdocument.getApprovalFlag();
        String  lastModifiedBy =mapdocument.getLastModifiedBy();
        String  approvedBy = mapdocument.getApprovedBy();
        String  documentStatus = mapdocument.getDocumentStatus();
        String 	approveDate = mapdocument.getAprovalDate();
        Timestamp approvetimeStamp=null;
        try {
        	// An unparsable or null approval date is stored as the current time, overwriting the
        	// previous value.
        	Date d = new Date( approveDate );
        	 approvetimeStamp = new Timestamp( d.getTime() );
        }
        catch(Exception e) {
        	approvetimeStamp=CommonDao.getDateTime();
        	
        }
     
   
      
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdocswhrmdocidmid"));
      
      
      pstm.setString(1,mapDocName);
      pstm.setString(2,mapDocType);
      pstm.setString(3,mapDocIntededUseDescr);
      pstm.setString(4,mapDocOwner);
      pstm.setString(5,lastModifiedBy);
      pstm.setTimestamp(6, timeStamp);
      pstm.setString(7, attachdoc);
      pstm.setString(8, approvedBy);
      pstm.setString(9, setApprovalFlag);
      
      pstm.setString(10,documentStatus);
      pstm.setTimestamp(11, approvetimeStamp);
      pstm.setString(12,mapdocument.getDocumentLink());
      pstm.setInt(13, Integer.parseInt(mapDocId));
      pstm.setInt(14, Integer.parseInt(mapId));
      
      
      int i=pstm.executeUpdate();
      if(i > 0)
      {
        b	= true;
      }
      else
        throw new DaoException("documents is not updated in database for mapping "+mapId); 
    }
    catch (SQLException sqlException)
    {
      logger.error(ApplicationUtil.escapeJava("Exception Occured during update mapping document in Method : " + "updateMapDoc" + " with mapId : " + mapId) + " ", sqlException);
      throw new DaoException("documents is not updated in database for mapping   "+mapId+" Exception in Method : " + "updateMapDoc" +" "+sqlException.getMessage());
    }
    finally
    {
      ADSConnectionPool.release(null, pstm, con);
    }
    return b;
  }
	/**
	 * Returns "true:<count>" or "false:<count>". count is the last COUNT_MAP_NAME value read, or
	 * null if the query returned no row.
	 */
	public String deleteMap(String mapId, String mapName, String loginUser, String subjectId) throws DaoException
	{
		 
		 PreparedStatement	pstm =null;
		 Connection con = null;
		 ResultSet rs = null;
		 String str = null ;
		 String count =null;
		 try
		 {
			 con = ADSConnectionPool.getConnection();
			 ProjectTestCasesHelper	projectTestCasesHelper		       = new ProjectTestCasesHelper();
		      ADSAssociationHelper   adsAssociationHelper         = new ADSAssociationHelper();
		      // Test cases go first and through their own connection, so they are already gone
		      // even when the later delete removes nothing.
		      projectTestCasesHelper.deleteAllTestCases(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),null,false);
		      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcountmapnamemapdtls"));
		      pstm.setString(1,mapName );
		      pstm.setInt(2,Integer.parseInt(subjectId) );
		      rs = pstm.executeQuery();
		      while(rs.next()) {
		    	  count = rs.getString("COUNT_MAP_NAME");
		      }
		      ADSConnectionPool.release(rs, pstm);
		      pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmid"));
		      int map =Integer.parseInt(mapId);
		    List allmaps=new ArrayList();
			  allmaps.add(new Integer(map));
			  pstm.setInt(1, map);
			  
		      int i = pstm.executeUpdate();
		      
		      // The count is read before the delete, so it still includes this map. Dependent data
		      // below is cleared only when a row was deleted.
		      if (i <= 0) 
		        return "false"+":"+count;
		      
		      HistoryDAO.deleteHistoryEvent(Integer.parseInt(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
		      
		      deleteMapDocs(allmaps, con);
				deleteMapAssignmentStatus(allmaps, con);
				clearAllMapFormat(allmaps, con);
				clearAllMapTabPreferences(allmaps, loginUser, con);
		      adsAssociationHelper.deleteAssociationData(mapId,AMMObjectTypes.MM_MAPPING_ID);
	    }
	    catch (SQLException sqlException)
	    {
	      logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : " + "deleteMap"
	          + " mapId : " + mapId + ", mapName : " + mapName + " , loginuser : " + loginUser + "  "), sqlException);
	      throw new DaoException("Exception Occured during deleting a mapping in Method : " + "deleteMap"
	          + " mapId : " + mapId + ", mapName : " + mapName + " , loginuser : " + loginUser + "  " + sqlException.getMessage());
	    }
	    finally
	    {
	      ADSConnectionPool.release(rs, pstm, con);
	    }
	    return "true"+":"+count;
	}
	public RequestStatus deletePassiveMaps(List<MappingVo> mapIdsToDelete, String mapName, String activeMapId, String projId, String subjectId){
		PreparedStatement pstm=null;
		ChatHelper chat = new ChatHelper();
		ADSAssociationHelper adsAssociationHelper = new ADSAssociationHelper(userDetails);
		RequestStatus requestStatus = new RequestStatus<>();
		List allMaps = new ArrayList();
		Connection con = null;
		boolean useConnection = true;
		try{
			con = ADSConnectionPool.getConnection();
			// All deletions that accept this connection run in one transaction: helpers get it
			// with useConnection true, and any exception rolls everything back.
			con.setAutoCommit(false);
			for (MappingVo map : mapIdsToDelete) {
				int mapId = Integer.parseInt(map.getMapId());
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper(userDetails);
				projectTestCasesHelper.deleteAllTestCases(mapId,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),con,useConnection);
				DatabaseUtil.deleteMapSpecKeyValueByMapId(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ROW_ID,con,useConnection);
				adsAssociationHelper.deleteAssociationData(String.valueOf(mapId),AMMObjectTypes.MM_MAPPING_ID,con,false);
				allMaps.add(Integer.valueOf(mapId));
			}
			// List.toString gives "[7, 8, 9]", so stripping the brackets leaves "7, 8, 9" for the
			// query and the history JSON.
			String allMapIdsString = allMaps.toString().replace("[", "").replace("]", "");

			KeyValueDao kvd = new KeyValueDao();
			kvd.deleteKeyValues(allMaps,AMMObjectTypes.MM_MAPPING_ID,con,useConnection);
				
			WorkflowNodeHelper workFlowNodeHelper 	= new WorkflowNodeHelper(userDetails);
			workFlowNodeHelper.deleteWorkFlowStatus(allMaps, Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID).intValue(), WorkflowNode.ActionPerformed.DELETED, con,useConnection);
			
			// Chat topics are deleted without this connection, so a later rollback does not
			// restore them.
			chat.deleteAllTopicsForLevel(allMaps, "MapLevel");
		
			// The id list is bound as one string parameter, in the "1, 2, 3" form built above,
			// rather than one placeholder per id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmidspid"));
			pstm.setInt(1,Integer.parseInt(projId));
		    pstm.setInt(2,Integer.parseInt(subjectId));
			pstm.setString(3,allMapIdsString);
			int i = pstm.executeUpdate();
			if(i>0){
				// History is cleared with this connection so a later rollback covers it.
				HistoryDAO.deleteHistoryEvents(allMaps.toString().replace("[", "").replace("]", ""), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), con,useConnection);
				
				deleteMapDocs(allMaps, con);
				deleteMapAssignmentStatus(allMaps, con);
				clearAllMapFormat(allMaps, con);
				deleteChangeLogsForAllMaps(allMaps, con);
				clearAllMapTabPreferences(allMaps, "", con);
			} else {
				requestStatus.setRequestSuccess(false);
				try {
					// The rollback undoes the helper deletions above that used this connection.
					// The method then still continues to the history entry and commit.
					con.rollback();
				} catch (SQLException ex) {
					logger.error("", ex);
				}
			}
			// This cleanup history entry is written and committed even when no map row was deleted
			// and the earlier deletions were rolled back; deletedPassiveMapIds is then empty.
			JSONObject json = new JSONObject();
			json.put("versionCleanupType","Map Version Cleanup");
			json.put("mapName",mapName);
			json.put("activeMapId",activeMapId);
			json.put("passiveMapIds",allMapIdsString);
			json.put("deletedPassiveMapIds", i > 0 ?allMapIdsString:"");
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_RESET,json.toString(),-1,
					Integer.parseInt(AMMObjectTypes.MAP_CLEANUP_ID),userDetails.getUserId());
			con.commit();
		}catch (Exception e){
			requestStatus.setRequestSuccess(false);
			try {
				con.rollback();
			} catch (SQLException ex) {
				logger.error("", ex);
			}
			logger.error("Exception occurred in deletePassiveMaps", e);
		}finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}
	/**
	 * Expects at least one Integer id. One placeholder is built per id, so 3 ids give "in(?,?,?)".
	 * A non-Integer element throws ClassCastException.
	 */
	public int deleteMapDocs(List mapIds, Connection con) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		int x = mapIds.size();
		query.append("delete from MAPPING_DOCUMENTS where MAP_ID in(");
		for (int i = 0; i < x; i++)
		{
			if (i < x - 1)
				query.append("?,");
			else
				query.append("?");
		}
		query.append(")");
		String q = query.toString();
		int deletedRows;
		// Only the statement is closed; the caller owns the connection.
		try (PreparedStatement pstm = con.prepareStatement(q))
		{
			for (int i = 0; i < x; i++)
			{
				int mapID = ((Integer) mapIds.get(i)).intValue();
				pstm.setInt(i + 1, mapID);
			}
			deletedRows = pstm.executeUpdate();
		}
		return deletedRows;
	}
	/**
	 * Same placeholder rule as deleteMapDocs: one "?" per id, and elements must be Integers.
	 */
	public int deleteSubjectMappings(List mapIds, Connection con) throws SQLException
	{
		StringBuffer query = new StringBuffer();
		int x = mapIds.size();
		query.append("delete from SUBJECTMAPPINGS where MAPPING_ID in(");
		for (int i = 0; i < x; i++)
		{
			if (i < x - 1)
				query.append("?,");
			else
				query.append("?");
		}
		query.append(")");
		String q = query.toString();
		int deletedRows;
		try (PreparedStatement pstm = con.prepareStatement(q))
		{
			for (int i = 0; i < x; i++)
			{
				int mapID = ((Integer) mapIds.get(i)).intValue();
				pstm.setInt(i + 1, mapID);
			}
			deletedRows = pstm.executeUpdate();
		}
		return deletedRows;
	}
	/**
	 * Issues one batched delete per map id. Failures are logged, not thrown, so callers carry on
	 * with their remaining deletions.
	 */
	public void deleteMapAssignmentStatus(List lsMaps, Connection con) throws DaoException
	{
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try
		{
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid"));
			for (int i = 0; i < size; i++)
			{
				pstm.setInt(1, (Integer) lsMaps.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}
		catch (BatchUpdateException batchException)
		{
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++)
			{
				// The same batch exception is logged once for each failed entry.
				if (insertCount[i] == java.sql.Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :" + "deleteMapAssignmentStatus" + "  ", batchException);
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in Method :" + "deleteMapAssignmentStatus" + "  ", e);

		}
		finally
		{
			// Only the statement is released; con stays open for the caller.
			ADSConnectionPool.release(pstm);
		}
	}
	/**
	 * Clears stored grid formats by key pattern. Map 42 gives "MAPPING_GRID_FORMAT_42_%". Errors
	 * are logged and swallowed.
	 */
	public void clearAllMapFormat(List lsMaps, Connection con) throws SQLException
	{
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try
		{
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruid"));
			for (int i = 0; i < size; i++)
			{
				// The map id sits between fixed separators, so 4 does not also match keys of map
				// 42.
				pstm.setString(1, "MAPPING_GRID_FORMAT_" + lsMaps.get(i) + "_%");
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		}
		catch (BatchUpdateException batchException)
		{
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++)
			{
				if (insertCount[i] == java.sql.Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method : " + "clearAllMapFormat" + "  ", batchException);
			}
		}
		catch (Exception e)
		{
			logger.error("Exception occured in Method : " + "clearAllMapFormat" + " ", e);

		}
		finally
		{
			ADSConnectionPool.release(pstm);
		}
	}
	/**
	 * Deletes every version of a map with this name in the project and subject. mapId is used only
	 * in log and error messages.
	 */
	public boolean deleteMap(String mapId, String mapName, String projId, String loginUser, String subjectId) throws DaoException
	{
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ChatHelper	chat						=	new ChatHelper();
		ADSAssociationHelper   adsAssociationHelper         = new ADSAssociationHelper();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmapdtlswhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3,Integer.parseInt(subjectId));
			rs = pstm.executeQuery();
			List allMaps=new ArrayList();
			while (rs.next())
			{
				int mapID= rs.getInt("map_id");
				ProjectTestCasesHelper	projectTestCasesHelper		       = new ProjectTestCasesHelper();
				// Test cases, key values and associations are removed per map version through
				// their own connections, not through con.
				projectTestCasesHelper.deleteAllTestCases(mapID,Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),null,false);
				DatabaseUtil.deleteMapSpecKeyValueByMapId(String.valueOf(mapID), AMMObjectTypes.MM_MAPPING_ROW_ID);
				adsAssociationHelper.deleteAssociationData(String.valueOf(mapID),AMMObjectTypes.MM_MAPPING_ID);
				allMaps.add(new Integer(mapID));
		
			}
			KeyValueDao kvd=new KeyValueDao();
		kvd.deleteKeyValues(allMaps,AMMObjectTypes.MM_MAPPING_ID,null,false);
			
			WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
			// Workflow status uses con, unlike the per-map helpers above.
			workFlowNodeHelper.deleteWorkFlowStatus(allMaps, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, con, true);
							// The first statement and result set are released before pstm is
							// reused for the delete.
							ADSConnectionPool.release(rs, pstm);
			
			
			chat.deleteAllTopicsForLevel(allMaps, "MapLevel");
			// Ids are read again before the delete, because the delete removes the rows they are
			// looked up by.
			List mapIdsList=getMapIdForMapNameProject(projId,mapName,null,subjectId);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmnamepid"));
			pstm.setString(1, mapName);
			pstm.setInt(2, Integer.parseInt(projId));
			pstm.setInt(3,Integer.parseInt(subjectId));
			int i = pstm.executeUpdate();
			// Returning false here leaves test cases, key values, associations, workflow status
			// and chat topics deleted above in place.
			if (i <= 0) return false;
			HistoryDAO.deleteHistoryEvents(mapIdsList.toString().replace("[", "").replace("]", ""),
					Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), con, true);
			deleteMapDocs(allMaps, con);
			deleteMapAssignmentStatus(allMaps, con);
			clearAllMapFormat(allMaps, con);
			deleteChangeLogsForAllMaps(allMaps, con);
			clearAllMapTabPreferences(allMaps, loginUser, con);
		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping in Method : deleteMap with mapId : " + mapId + ", mapName : " + mapName + " , projId : " + projId + "  "), sqlException);
			throw new DaoException("Exception Occured during deleting a mapping in Method : deleteMap with mapId : " + mapId + " ,mapName : " + mapName + " , projId : " + projId + "  " + sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	/**
	 * Deletes the document of a mapping
	 *
	 * @param mapId,mapDocId
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean deleteMapDoc(String mapId, String mapDocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmidmdocid"));
			// Both ids must parse as integers. Otherwise NumberFormatException escapes unwrapped
			// and is not turned into a DaoException.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapDocId));
			int i = pstm.executeUpdate();
			// A delete that affects no rows is an error, so true is only returned when at least
			// one row was removed. This DaoException is not an SQLException, so it passes the
			// catch below unlogged, and the finally still releases the statement and connection.
			if (i <= 0)
			throw new DaoException("documents is not deleted in database for mapping " + mapId);
		} catch (SQLException sqlException) {
			// The logged message goes through ApplicationUtil.escapeJava, so ids embedded in it
			// are escaped before being written to the log.
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during delete mapping doc in Method : deleteMapDoc with mapId : "
									+ mapId + " ,mapDocId : " + mapDocId),
					sqlException);
			throw new DaoException("Exception Occured during delete mapping doc in Method : deleteMapDoc with mapId : "
					+ mapId + " ,mapDocId : " + mapDocId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * It gets all the attributes of the selected mapping document
	 * 
	 * @param mapId,mapDocId
	 * @return MappingDocVo
	 * @throws DaoException
	 */
	public MappingDocVo getMapDocById(String mapId, String mapDocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		MappingDocVo mappingDocumentVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdocswhrmidmdocid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapDocId));
			ResultSet result = pstm.executeQuery();
			// If the query returns several rows, each one overwrites the previous, so the last row
			// wins.
			while (result.next()) {
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				int mapId1 = result.getInt("MAP_ID");
				int mapDocId1 = result.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = result.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Timestamp timeStamp3 = result.getTimestamp("APROVAL_DATETIME");
				String mapApprovDate = commonDao.getDateString(timeStamp3);
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId1 + "");
				mappingDocumentVo.setMapId(mapId1 + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				mappingDocumentVo.setMapDocType(mapDocType);
				mappingDocumentVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				mappingDocumentVo.setMapDocOwner(mapDocOwner);
				mappingDocumentVo.setCreatedBy(createdBy);
				mappingDocumentVo.setLastModifiedBy(lastModifiedBy);
				mappingDocumentVo.setAttachDoc(attachDoc);
				mappingDocumentVo.setApprovedBy(mapApprovBy);
				mappingDocumentVo.setApprovalFlag(approvalFlag);
				mappingDocumentVo.setAprovalDate(mapApprovDate);
				mappingDocumentVo.setCreatedDate(createdDateTime);
				mappingDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				mappingDocumentVo.setDocumentStatus(mapDocumentStatus);
				mappingDocumentVo.setDocumentLink(result.getString("OBJECT_DOC_LINK"));
			}
			// An absent document is reported as an exception rather than a null return. The
			// single-id overload instead returns an empty list.
			if(mappingDocumentVo==null)
			throw new DaoException("unable to retrieve mapping document for mapping " + mapId);

			// A non-null value object is always returned here, because the empty case was thrown
			// above.
			return mappingDocumentVo;
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Adding a mapping document in Method : getMapDocById with mapId : " + mapId,
					sqlException);
			throw new DaoException("unable to retrieve mapping document for mapId : " + mapId
					+ " Exception in Method :getMapDocById  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * It gets all the attributes of all the mapping documents of that
	 * mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocs(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		MappingDocVo mappingDocumentVo = null;
		String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
		List docExtList = Arrays.asList(docExtensions.split(","));
		List<MappingDocVo> list = new ArrayList<MappingDocVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname"));
			pstm.setInt(1, Integer.parseInt(mapId));
			ResultSet result = pstm.executeQuery();
			while (result.next()) {
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				result.getInt("MAP_ID");
				int mapDocId = result.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = result.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Timestamp timeStamp3 = result.getTimestamp("APROVAL_DATETIME");
				String mapApprovDate = commonDao.getDateString(timeStamp3);
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				// The match is exact and case-sensitive: "PDF", a null type or any unlisted
				// extension is reported as "other". The stored type is not changed.
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId + "");
				// The map id comes from the caller's string, not from the MAP_ID column, which is
				// read but discarded. A value such as "007" is passed on as "007".
				mappingDocumentVo.setMapId(mapId + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				mappingDocumentVo.setMapDocType(mapDocType);
				mappingDocumentVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				mappingDocumentVo.setMapDocOwner(mapDocOwner);
				mappingDocumentVo.setCreatedBy(createdBy);
				mappingDocumentVo.setLastModifiedBy(lastModifiedBy);
				mappingDocumentVo.setApprovedBy(mapApprovBy);
				mappingDocumentVo.setApprovalFlag(approvalFlag);
				mappingDocumentVo.setAprovalDate(mapApprovDate);
				mappingDocumentVo.setAttachDoc(attachDoc);
				mappingDocumentVo.setCreatedDate(createdDateTime);

				mappingDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				mappingDocumentVo.setDocumentStatus(mapDocumentStatus);
				mappingDocumentVo.setDocumentLink(result.getString("OBJECT_DOC_LINK"));
				list.add(mappingDocumentVo);
			}
			
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId : "
							+ mapId),
					sqlException);
			throw new DaoException("unable to retrieve getting document for mapping " + mapId
					+ " Exception in Method : getAllMapDocs" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		// No matching documents gives an empty list, not null.
		return list;
	}



	/**
	 * It gets only the map doc names and map doc id of all the mapping
	 * documents of that mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocsNames(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingDocVo mappingDocumentVo = null;
		List<MappingDocVo> list = new ArrayList<MappingDocVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdocname"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String mapDocName = rs.getString("MAP_DOC_NAME");
				int mapDocId = rs.getInt("MAP_DOC_ID");
				// Only the doc id, map id and name are filled in; every other field of the value
				// object keeps its default.
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId + "");
				mappingDocumentVo.setMapId(mapId + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				list.add(mappingDocumentVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting all mapping documents in Method : getAllMapDocsNames"
					+ " with mapId : " + mapId + "   ", sqlException);
			throw new DaoException("unable to retrieve getting document for mapping " + mapId
					+ " Exception in Method : getAllMapDocsNames" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * It gets all the details of the given mapping document id
	 * 
	 * @param docId1
	 * @return List
	 * @throws DaoException
	 */
	public List getMapDocById(String docId1) throws DaoException {
		MappingDocVo mappingdocumentvo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The id is parsed before the connection is taken, so a non-numeric id raises
		// NumberFormatException without touching the pool. The second parse inside the try yields
		// the same value.
		int docId = Integer.parseInt(docId1);
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String docname = rs.getString("MAP_DOC_NAME");
				String doctype = rs.getString("MAP_DOC_TYPE");
				String mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = rs.getString("MAP_DOC_OWNER");
				int mapId = rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("MAP_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);
				String docStatus = rs.getString("DOCUMENT_STATUS");
				// A flag of "Y" in any letter case becomes "true"; every other value, null
				// included, becomes "false". The two-argument getMapDocById and getAllMapDocs pass
				// the stored flag through unchanged, so callers get different flag formats
				// depending on which method they use.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mappingdocumentvo = new MappingDocVo();
				mappingdocumentvo.setMapDocId(mapDocid + "");
				mappingdocumentvo.setMapDocName(docname);
				mappingdocumentvo.setMapDocType(doctype);
				mappingdocumentvo.setApprovedBy(approvedBy);
				mappingdocumentvo.setAprovalDate(approvalDateTime);
				mappingdocumentvo.setCreatedBy(createdBy);
				mappingdocumentvo.setCreatedDate(createdDateTime);
				mappingdocumentvo.setDocumentStatus(docStatus);
				mappingdocumentvo.setLastModifiedBy(lastModifiedBy);
				mappingdocumentvo.setLastModifiedDatetime(modifiedDateTime);
				mappingdocumentvo.setMapDocOwner(mapDocOwner);
				mappingdocumentvo.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				mappingdocumentvo.setMapId(mapId + "");
				mappingdocumentvo.setApprovalFlag(approvalReqdFlag);
				mappingdocumentvo.setAttachDoc(filename);
				mappingdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				getallList.add(mappingdocumentvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
					+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId + "in Method : getMapDocById"
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		// An unknown doc id gives an empty list; no exception is thrown for it.
		return getallList;
	}

	/**
	 * Edits mapping testing information
	 *
	 * @param mappingVo
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean editMappingTesting(MappingVo mappingVo) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			String mapid = mappingVo.getMapId();
			String testDisposition = mappingVo.getTestDisposition();
			String testingNotes = mappingVo.getTestingNotes();

			/* update mapping details in database */
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlswhrmapid"));
			// The bind order (disposition, notes, updater, timestamp, map id) must match the
			// placeholders of the updtmapdtlswhrmapid query.
			pstm.setString(1, testDisposition);
			pstm.setString(2, testingNotes);
			pstm.setString(3, mappingVo.getLastUpdatedBy());
			pstm.setTimestamp(4, CommonDao.getDateTime());
			pstm.setInt(5, Integer.parseInt(mapid));
			int i = pstm.executeUpdate();
			// The workflow status is updated only when the mapping row changed, and it runs on the
			// same connection as the update. When no row matches mapId the method returns false
			// and the workflow is left untouched.
			if (i > 0) {

				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapid)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

				return true;
			} else {
				return false;
			}
		}

		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingTesting", sqlException);
			throw new DaoException("Exception occured in Method : editMappingTesting" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * It returns all the documents URLs for a selected mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocsURLs(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc=null;
		List<String> list = new ArrayList<String>();

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocobjmapdocs"));
			// A fetch-size hint to the driver for a possibly long result; it does not limit the
			// number of rows returned.
			pstm.setFetchSize(1000);
			// The map id is bound as a string here, without Integer.parseInt, so a non-numeric id
			// reaches the database instead of failing early.
			pstm.setString(1, mapId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				attachDoc = rs.getString("MAP_DOC_OBJECT");
				// A row whose MAP_DOC_OBJECT is null adds a null entry, so list size equals row
				// count.
				list.add(attachDoc);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured  in method :getAllMapDocsURLs with mapId : " + mapId, sqlException);
			throw new DaoException("Exception Occured  in method :getAllMapDocsURLs with mapId : " + mapId
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * It gets documents URL for a selected mapping and document
	 * 
	 * @param mapId,mapdocId
	 * @return String
	 * @throws DaoException
	 */
	public String getMapDocURL(String mapId, String mapdocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc=null;

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidmdocid"));
			pstm.setString(1, mapId);
			pstm.setString(2, mapdocId);
			rs = pstm.executeQuery();
			// Only MAP_DOC_OBJECT is read. If several rows match, the last one wins, and null is
			// returned when none match.
			while (rs.next()) {
				attachDoc = rs.getString("MAP_DOC_OBJECT");
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in Method :getMapDocURL with mapId : " + mapId + ", mapdocId : " + mapdocId),
					sqlException);
			throw new DaoException("Exception Occured in Method :getMapDocURL with mapId : " + mapId + ", mapdocId : "
					+ mapdocId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}
	
	/**
	 * Builds one MappingVo for a map: its header fields plus project name and description, its
	 * spec rows, and its attached documents. Returns null when the first query finds no map row.
	 */
	public MappingVo generateReport(String projId, String mapId) throws DaoException {

		PreparedStatement pstm = null, pstm1 = null;
		Connection con = null;
		ResultSet rs = null, rs1 = null;
		MappingVo mappingVo = null;
		List mappingSpecifications = new ArrayList();
		List mappingDocs= new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();

			// Both statements are prepared up front on the same connection. The project query is
			// run again for each map row.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrmidpid"));
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojwhrpid"));
			
			// This query binds mapId first and projId second. The spec query further down binds
			// them the other way round, so each order must match its own SQL.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				String mapName = rs.getString("map_name");
				String mapDesc = rs.getString("map_description");
				String sourceExtQuery = rs.getString("source_extract_query");
				String sourceExtDesc = rs.getString("source_extract_description");
				String testingNotes = rs.getString("testing_notes");
				String createdBy =  rs.getString("created_by");
				String changedDesc = rs.getString("changed_description");
				String label = rs.getString("versionlabel");
				String targetStrategy = rs.getString("target_update_strategy");
				String targetStrategyDesc = rs.getString("trrget_upgate_strategy_notes");
				String testDisposition = rs.getString("test_disposition");
		
				String projName = null;
				String projDesc = null;
				
				// Each map row replaces mappingVo, so if several rows match, the last one wins.
				mappingVo = new MappingVo();
				
				pstm1.setInt(1, Integer.parseInt(projId));
				rs1 = pstm1.executeQuery();
			
				// If more than one project row comes back, the last name and description are kept.
				// If none comes back, both stay null.
				while (rs1.next()) {
					projName = rs1.getString("PROJ_NAME");
					projDesc = rs1.getString("PROJ_DESCR");
				}
				mappingVo.setMappingName(mapName);
				mappingVo.setProjName(projName);
				mappingVo.setProjDesc(projDesc);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setSourceExtractQuery(sourceExtQuery);
				mappingVo.setSourceQueryDesc(sourceExtDesc);
				mappingVo.setTestingNotes(testingNotes);
				mappingVo.setCreatedBy(createdBy);
				mappingVo.setChangedDesc(changedDesc);
				mappingVo.setVersionLabel(label);
				mappingVo.setTargetUpdateStrategy(targetStrategy);
				mappingVo.setTargetUpdateStrategyNotes(targetStrategyDesc);
				mappingVo.setTestDisposition(testDisposition);
				
				ADSConnectionPool.release(rs1,pstm1);

				
			}
			
			ADSConnectionPool.release(rs,pstm);
			
			// pstm and rs are reused for each query in turn, so each earlier pair is released
			// before it is reassigned.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapspectransfwhrmidpid"));
			// Hints the driver to fetch rows in batches of 1000, which cuts round trips when a map
			// has many spec rows.
			pstm.setFetchSize(1000);
			// Here projId binds first and mapId second, the reverse of the header query.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(mapId));			
			rs = pstm.executeQuery();

			while (rs.next()) {
				String sourceSysName = rs.getString("src_system_name");
				String sourceEnvName = rs.getString("src_system_environment_name");
				String sourceTable = rs.getString("src_table_name");
				String sourceColumn = rs.getString("src_column_name");
				String targetSysName = rs.getString("tgt_system_name");
				String targetEnvName = rs.getString("tgt_system_environment_name");
				String targetTable = rs.getString("tgt_table_name");
				String targetColumn = rs.getString("tgt_column_name");
				String transLookupCondition = rs.getString("trnsf_lookup_condition");
				String pseudoCode = rs.getString("psuedo_code");
				String extnBusRuleTrans = rs.getString("extended_bus_rule");
				String businessRule = rs.getString("business_rule");
				String mapSequenceId = rs.getString("map_seq_id");
				
				MappingSpecificationVo mappingSpecificationVo= new MappingSpecificationVo();
				
				mappingSpecificationVo.setSrcSystemName(sourceSysName);
				mappingSpecificationVo.setSrcEnvName(sourceEnvName);
				mappingSpecificationVo.setSourceTable(sourceTable);
				mappingSpecificationVo.setSourceColumn(sourceColumn);
				mappingSpecificationVo.setTgtSystemName(targetSysName);
				mappingSpecificationVo.setTgtEnvName(targetEnvName);
				mappingSpecificationVo.setTargetTable(targetTable);
				mappingSpecificationVo.setTargetColumn(targetColumn);
				mappingSpecificationVo.setTrnsfLookupCondition(transLookupCondition);
				mappingSpecificationVo.setExtnBusRuleTrans(extnBusRuleTrans);
				mappingSpecificationVo.setTransName(pseudoCode);
				mappingSpecificationVo.setBusinessRule(businessRule);
				mappingSpecificationVo.setMapSequenceId(mapSequenceId);
				
				mappingSpecifications.add(mappingSpecificationVo);
				// The same list object is set on every row, so the call after the last row leaves
				// the full list. With no rows, the setter is never called.
				mappingVo.setMappingSpecifications(mappingSpecifications);
				
				}
			ADSConnectionPool.release(rs,pstm);
			
			// Documents are looked up by map id alone; the project id plays no part here.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				String mapDocName = rs.getString("MAP_DOC_NAME");
				String mapDocIntededUseDescr = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				
				MappingDocVo mappingDocVo = new MappingDocVo();
				
				mappingDocVo.setMapDocName(mapDocName);
				mappingDocVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				
				mappingDocs.add(mappingDocVo);
				
				mappingVo.setMappingDocs(mappingDocs);
				
			}
		
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during generateReport in method : generateReport with mapId : "+mapId +" , projId : "+ projId,sqlException);
			throw new DaoException("Exception Occured during generateReport in method : generateReport with mapId : "+ mapId +" , projId : "+projId+sqlException.getMessage());
		} catch(Exception e){
		}finally {
			// Releases the project statement again here, so it is still covered if an exception
			// comes before the in-loop release.
			ADSConnectionPool.release(rs1,pstm1);
			ADSConnectionPool.release(rs,pstm,con);	
			}
		
		return mappingVo;
	}
	
	
	/**
	 * Always returns a list of exactly one MapVo. Its MappingVo is the last matching row, or null
	 * if no row matched. The document names are attached either way.
	 */
	public List getMapSpecOverView(String mapId, String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mappingVo = null;
		MapVo mapVo=new MapVo();
	    ArrayList List=new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdtlswhrmidpid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));

			rs = pstm.executeQuery();

			while (rs.next()) {

				int mapID = rs.getInt("map_id");
				String mapName = rs.getString("map_name");
				String mapSpecVersion = rs.getString("map_spec_version");
				String mapDesc = rs.getString("map_description");
				int projID = rs.getInt("project_id");
				String createdBy =  rs.getString("created_by");
				Timestamp createdDate =  rs.getTimestamp("created_date_time");
				// Both timestamps are turned into display strings through CommonDao before they
				// are stored on the value object.
				String createdDateTime = commonDao.getDateString(createdDate);
				String lastModifiedBy =  rs.getString("last_modified_by");
				Timestamp ModifiedDateTime =  rs.getTimestamp("last_modified_date_time");
				String lastModifiedDateTime = commonDao.getDateString(ModifiedDateTime);
				
				mappingVo = new MappingVo();
				// Ids are stored as strings. getInt maps SQL NULL to 0, so a NULL id would show up
				// as "0".
				mappingVo.setMapId(mapID+"");
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setMappingVersion(mapSpecVersion);
				mappingVo.setProjId(projID+"");
				mappingVo.setSourceExtractQuery(rs.getString("source_extract_query"));
				mappingVo.setSourceQueryDesc(rs.getString("source_extract_description"));
				mappingVo.setTargetUpdateStrategy(rs.getString("target_update_strategy"));
				mappingVo.setTargetUpdateStrategyNotes(rs.getString("trrget_upgate_strategy_notes"));
				mappingVo.setTestDisposition(rs.getString("test_disposition"));
				mappingVo.setTestingNotes(rs.getString("testing_notes"));
				mappingVo.setVersionLabel(rs.getString("versionlabel"));
				mappingVo.setChangedDesc(rs.getString("changed_description"));
				
				mappingVo.setCreatedBy(createdBy);
				mappingVo.setLastUpdatedBy(lastModifiedBy);
				mappingVo.setCreateDateTime(createdDateTime);
				mappingVo.setLastUpdateDateTime(lastModifiedDateTime);
			}
			
			mapVo.setMappingVO(mappingVo);
			// Runs while this method still holds its own connection, so the pool lends out a
			// second one for the duration.
			List mapDocs=getAllMapDocsNames(mapId);
			mapVo.setMappingDocVo(mapDocs);
			List.add(mapVo);
			
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecOverView with mapId : "+mapId+" , projId : "+projectId+"  ",sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecOverView with mapId : "+mapId+" , projId : "+projectId+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return List;
	}
	
	/**
	 * Returns only the summary fields of a map. If several rows match, the last row wins; if none
	 * match, the result is null.
	 */
	public MappingVo getMapSpecName(String mapId, String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mappingVo = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmidmdescmapdtls"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(projectId));

			rs = pstm.executeQuery();

			while (rs.next()) {
				
				int mapID = rs.getInt("map_id");
				String mapSpecVersion = rs.getString("map_spec_version");
				String mapName = rs.getString("map_name");
				String mapDesc = rs.getString("map_description");
				Timestamp lastModifieddatetime = rs.getTimestamp("last_modified_date_time");
				String lastModifieddt =commonDao.getDateString(lastModifieddatetime);
				String mapVersionLabel = rs.getString("versionlabel");
				
				mappingVo = new MappingVo();
				mappingVo.setMapId(mapID+"");
				mappingVo.setMappingName(mapName);
				mappingVo.setMappingVersion(mapSpecVersion);
				mappingVo.setMappingDesc(mapDesc);
				mappingVo.setLastUpdateDateTime(lastModifieddt);
				mappingVo.setVersionLabel(mapVersionLabel);
				
				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecName with mapId : "+mapId),sqlException);
			throw new DaoException("Exception occured in Method :getMapSpecName with mapId : "+mapId+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return mappingVo;
	}
	
	/**
	 * Returns the map ids of a project as strings, in the order the query yields them. With no
	 * matches the list is empty, not null.
	 */
	public List getMapsForProject(String projectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapIdList = new ArrayList();

		int mapID;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidstatuspassive"));
			pstm.setInt(1, Integer.parseInt(projectId));
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapID = rs.getInt("map_id");
				MapIdList.add(mapID+"");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapsForProject with projectId : "+projectId,sqlException);
			throw new DaoException("Exception occured in Method : getMapsForProject with projectId : "+projectId+"   "+ sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
			
			}
		return MapIdList;
	}
	
	//to return map ids matching input search with string
	public List getMapIdForMapNameProject(String projectId, String mapName, String status, String subjectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapIdList = new ArrayList();

		int mapID;

		try {
			con = ADSConnectionPool.getConnection();
			//if status is active or passive, it is considered as well
			//otherwise only the other search parameters are used
			if(status != null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive"))){
				// This query has four placeholders with status third. The other branch has three,
				// and subjectId moves to position 3.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmnamestatus"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, mapName);
				pstm.setString(3, status);
				pstm.setInt(4, Integer.parseInt(subjectId));
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdtlswhrpidmname"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, mapName);
				pstm.setInt(3, Integer.parseInt(subjectId));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapID = rs.getInt("map_id");
				MapIdList.add(mapID+"");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapIdForMapNameProject with projectid : "+projectId+" , mapName : "+mapName),sqlException);
			throw new DaoException("Exception occured in Method : getMapIdForMapNameProject with projectid : "+projectId+" , mapName : "+mapName+"  "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
			}
		return MapIdList;
	}
	
	/**
	 * Returns the map names of a project and subject. When status is Active or Passive (any case)
	 * it also filters by status; otherwise status is ignored.
	 */
	public List getMapNamesForProject(String projectId, String status, String subjectId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapNameList = new ArrayList();

		String mapName;

		try {
			con = ADSConnectionPool.getConnection();

			if(status != null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive"))){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrstatus"));
								
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, status);
				pstm.setInt(3, Integer.parseInt(subjectId)); 
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid"));
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setInt(2, Integer.parseInt(subjectId));
			}
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapName = rs.getString("map_name");
				MapNameList.add(mapName);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapNamesForProject with projectId : "+projectId),sqlException);
			throw new DaoException("Exception occured in Method : getMapNamesForProject with projectId : "+projectId+"  "+sqlException.getMessage());
		}
		 finally {
			ADSConnectionPool.release(rs,pstm,con);
			}
		
		return MapNameList;
	}
	/**
	 * This method retrieves all the mapIds. 
	 * 
	 */
	public List<MappingVo> getMapIdsForSubject(String subId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingVo mapVo = null;

		ArrayList MapNameList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltprojsubunionallwhrsubid"));
			pstm.setInt(1, Integer.parseInt(subId));
			
			rs = pstm.executeQuery();

			while (rs.next()) {
				mapVo = new MappingVo();
				int mapId = rs.getInt("MAPPING_ID");
				int subjectId = rs.getInt("SUBJECT_ID");
				mapVo.setMapId(mapId+"");
				mapVo.setSubjId(subjectId+"");
				MapNameList.add(mapVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapIdsForSubject with subId : "+subId),sqlException);
			throw new DaoException("Exception occured in Method : getMapIdsForSubject with subId : "+subId +"   "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return MapNameList;
	}
	
	/**
	 * Takes an int map id, so there is no parsing step. Returns the map_seq_id values as strings.
	 */
	public List getMapSpecsForMap(int mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList MapSpecIdList = new ArrayList();

		int mapSpecID;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmseqidmapspecwhrmid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();

			while (rs.next()) {

				mapSpecID = rs.getInt("map_seq_id");
				MapSpecIdList.add(mapSpecID+"");
				
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getMapSpecsForMap with mapId : "+mapId,sqlException);
			throw new DaoException("Exception occured in Method : getMapSpecsForMap with mapId : "+mapId+"   "+sqlException.getMessage());
		}finally {
			ADSConnectionPool.release(rs,pstm,con);	
			}
		return MapSpecIdList;
	}
	
	
	public String getMapNamebyMapId(String mapId) throws DaoException{
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String mapName=null;

		try {
			con = ADSConnectionPool.getConnection();
			// Reads its SQL from a mappingdao key, not a mappingspecdao one. Returns the last
			// matching name, or null when there is none.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid"));
			pstm.setInt(1, Integer.parseInt(mapId));

			rs = pstm.executeQuery();

			while (rs.next()) {				
				mapName = rs.getString("map_name");				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapNamebyMapId with mapId : "+mapId),sqlException);
			throw new DaoException("Exception occured in Method : getMapNamebyMapId with mapId : "+mapId+sqlException.getMessage());
		}
		finally {
			ADSConnectionPool.release(rs,pstm,con);	
		}
		
		return mapName;
	}
	//fetches the map assignment status for a map
		public String getMapUserStatus(String projectId,String mapId, String loginUser){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String assignmentchanges="";
			
			try {
				con = ADSConnectionPool.getConnection();
				// Binds mapId then projectId; loginUser is not bound to this query.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					assignmentchanges = rs.getString("ASSIGNMENT_CHANGES");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getMapUserStatus with mapId : "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return assignmentchanges;
		}
		

		/**
		 * Same contract as getMapUserStatus: the result is "" when there is no row or on error,
		 * null for a NULL column, and the last row wins. Nothing is thrown.
		 */
		public String getCcListAssignStatus(String projectId, String mapId){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String ccList="";
					
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					ccList = rs.getString("EMAIL_CCLIST");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getCcListAssignStatus with projectId : "+projectId+" , mapId : "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return ccList;
		}
		/**
		 * Same contract as getCcListAssignStatus, applied to the EMAIL_EXTRA_CONTENT column.
		 */
		public String getExtraContentAssignStatus(String projectId, String mapId){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String extraContent="";
					
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));
				pstm.setInt(1, Integer.parseInt(mapId));
				pstm.setInt(2, Integer.parseInt(projectId));
				rs = pstm.executeQuery();
		
				while (rs.next()) {				
					extraContent = rs.getString("EMAIL_EXTRA_CONTENT");
				}

				
			} catch (SQLException e) {
				logger.error("Exception occured in Method : getExtraContentAssignStatus with projectId : "+projectId+" , mapId: "+mapId,e);
			}
			finally {
				ADSConnectionPool.release(rs,pstm,con);
			}
			
			return extraContent;
		}



  /**
   * Method getMapAssignments - Get mapping assignment based on the mapId
   * 
   * @param projectId String
   * @param mapId String
   * @return List<MapAssignmentVO>
   * @throws DaoException
   */
  public List<MapAssignmentVO> getMapAssignments(String projectId, String mapId) throws DaoException {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    List<MapAssignmentVO> mapAssignmentVoList = new ArrayList<>();
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpid"));
      pstm.setInt(1, Integer.parseInt(mapId));
      pstm.setInt(2, Integer.parseInt(projectId));
      rs = pstm.executeQuery();
      // Errors are logged and never raise DaoException; the caller gets the rows read before the
      // failure, possibly none.
      while (rs.next()) {
        String user = rs.getString("USER_ID");
        String responsiables = rs.getString("RESPONSIABLES");
        String status = rs.getString("STATUS");
        String assignmentChanges = rs.getString("ASSIGNMENT_CHANGES");
        String ccList = rs.getString("EMAIL_CCLIST");
        String customNotes = rs.getString("EMAIL_EXTRA_CONTENT");
        MapAssignmentVO mapAssignmentVO = new MapAssignmentVO();
        mapAssignmentVO.setUserId(user);
        mapAssignmentVO.setResponsiables(responsiables);
        mapAssignmentVO.setStatus(status);
        mapAssignmentVO.setAssignmentChanges(assignmentChanges);
        // Each assignment carries the project id passed in, not one read from the row.
        mapAssignmentVO.setProjId(Integer.parseInt(projectId));
        mapAssignmentVO.setCcList(ccList);
        mapAssignmentVO.setCustomNotes(customNotes);
        mapAssignmentVoList.add(mapAssignmentVO);
      }
    } catch (NumberFormatException e) {
      logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapAssignments  with projectId : " + projectId + " , mapId : " + mapId), e);
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapAssignments  with projectId : " + projectId + " , mapId : " + mapId), e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mapAssignmentVoList;
  }

  /**
   * Method getMapUserStatusVO - this returns records based on projId,mapId and the responsible user
   * 
   * @param projectId String
   * @param mapId String
   * @param loginUser String
   * @param responsible String
   * @return MappingVo
   */
  public MappingVo getMapUserStatusVO(String projectId, String mapId, String loginUser, String responsible) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    MappingVo mapvo = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
      pstm.setInt(1, Integer.parseInt(mapId));
      pstm.setInt(2, Integer.parseInt(projectId));
      pstm.setString(3, responsible);
      rs = pstm.executeQuery();

      // When the user-name query finds no row, the status is read by the second query, which gives
      // no full name.
      if (rs.next()) {
        String user = rs.getString("USER_ID");
        String userFullName = rs.getString("USER_FULL_NAME");
        String status = rs.getString("STATUS");
        mapvo = new MappingVo();
        mapvo.setUserId(user);
        mapvo.setUserFullName(userFullName);
        mapvo.setStatus(status);
      } else {
        // The first statement and result set are closed before the connection is reused for the
        // second query.
        ADSConnectionPool.release(rs, pstm);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
        pstm.setInt(1, Integer.parseInt(mapId));
        pstm.setInt(2, Integer.parseInt(projectId));
        pstm.setString(3, responsible);
        rs = pstm.executeQuery();
        // Only the last row read is kept.
        while (rs.next()) {
          String user = rs.getString("USER_ID");
          String status = rs.getString("STATUS");
          mapvo = new MappingVo();
          mapvo.setUserId(user);
          mapvo.setStatus(status);
        }

      }
    } catch (SQLException e) {
      // On failure the value built so far is returned, null if no row was read; the finally block
      // still releases the connection. Null is also returned when neither query finds a row.
      return mapvo;
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return mapvo;
  }

  /**
   * Method compareMapDocs - this compares mapDecuments of two mapping instances based on the mapId1 and mapId2
   * 
   * @param mapId1 String
   * @param mapId2 String
   * @return Map
   * @throws DaoException
   */
  public Map compareMapDocs(String mapId1, String mapId2) throws DaoException {
    PreparedStatement pstm = null;
    Connection con = null;
    // HashMap keeps no insertion order, so pairs do not come back in query order.
    Map diff = new HashMap();
    Map unique = new HashMap();
    Map equal = new HashMap();
    Map finalReport = new HashMap();
    ResultSet rs = null;
    try {
      con = ADSConnectionPool.getConnection();
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.comparemaps"));
      pstm.setFetchSize(1000);
      // The twelve placeholders take the two ids in this fixed order; reordering them changes
      // which map is compared against which.
      pstm.setInt(1, Integer.parseInt(mapId1));
      pstm.setInt(2, Integer.parseInt(mapId2));
      pstm.setInt(3, Integer.parseInt(mapId1));
      pstm.setInt(4, Integer.parseInt(mapId2));
      pstm.setInt(5, Integer.parseInt(mapId2));
      pstm.setInt(6, Integer.parseInt(mapId1));
      pstm.setInt(7, Integer.parseInt(mapId2));
      pstm.setInt(8, Integer.parseInt(mapId1));
      pstm.setInt(9, Integer.parseInt(mapId1));
      pstm.setInt(10, Integer.parseInt(mapId2));
      pstm.setInt(11, Integer.parseInt(mapId1));
      pstm.setInt(12, Integer.parseInt(mapId2));
      rs = pstm.executeQuery();
      while (rs.next()) {

        // Column 1 holds the comparison operator that picks the group below; columns 2-16 describe
        // the first document and 17-31 the second.
        String operator = rs.getString(1);
        String mapDocName1 = rs.getString(2);
        String docType1 = rs.getString(3);
        String IntendedUse1 = rs.getString(4);
        String documentOwner1 = rs.getString(5);


        // getInt returns 0 for a SQL NULL, so a side with no matching document gets map id "0".
        int mapID1 = rs.getInt(6);
        int mapDoc_ID1 = rs.getInt(7);

        Timestamp createdDate1 = rs.getTimestamp(8);
        String createdDateTime1 = commonDao.getDateString(createdDate1);
        String lastModifiedBy1 = rs.getString(9);

        Timestamp ModifiedDateTime1 = rs.getTimestamp(10);
        String lastModifiedDateTime1 = commonDao.getDateString(ModifiedDateTime1);

        String createdBy1 = rs.getString(11);
        String docObject1 = rs.getString(12);
        if (docObject1 != null && !docObject1.isEmpty()) {
          // Keeps only the file name. "C:\docs\a.xls" becomes "a.xls"; a value with no separator
          // gives lastIndexOf -1 and is kept whole.
          docObject1 = docObject1.replace('\\', '/');
          int i = docObject1.lastIndexOf('/');
          docObject1 = docObject1.substring(i + 1);
        }
        String approvalReqdFlag1 = rs.getString(13);
        String approvedBy1 = rs.getString(14);

        Timestamp approvalTime1 = rs.getTimestamp(15);
        String approvalDateTime1 = commonDao.getDateString(approvalTime1);

        String mapDocStatus1 = rs.getString(16);


        MappingDocVo mappingDocumentVo1 = new MappingDocVo();
        mappingDocumentVo1.setMapDocName(mapDocName1);
        mappingDocumentVo1.setMapDocType(docType1);
        mappingDocumentVo1.setMapDocIntededUseDescr(IntendedUse1);
        mappingDocumentVo1.setMapDocOwner(documentOwner1);
        mappingDocumentVo1.setMapId(mapID1 + "");
        mappingDocumentVo1.setMapDocId(mapDoc_ID1 + "");
        mappingDocumentVo1.setCreatedDate(createdDateTime1);
        mappingDocumentVo1.setLastModifiedBy(lastModifiedBy1);
        mappingDocumentVo1.setLastModifiedDatetime(lastModifiedDateTime1);
        mappingDocumentVo1.setCreatedBy(createdBy1);
        mappingDocumentVo1.setMapDocObject(docObject1);
        mappingDocumentVo1.setApprovalFlag(approvalReqdFlag1);
        mappingDocumentVo1.setApprovedBy(approvedBy1);
        mappingDocumentVo1.setAprovalDate(approvalDateTime1);
        mappingDocumentVo1.setDocumentStatus(mapDocStatus1);

        String mapDocName2 = rs.getString(17);
        String docType2 = rs.getString(18);
        String IntendedUse2 = rs.getString(19);
        String documentOwner2 = rs.getString(20);


        int mapID2 = rs.getInt(21);
        int mapDoc_ID2 = rs.getInt(22);

        Timestamp createdDate2 = rs.getTimestamp(23);
        String createdDateTime2 = commonDao.getDateString(createdDate2);
        String lastModifiedBy2 = rs.getString(24);

        Timestamp ModifiedDateTime2 = rs.getTimestamp(25);
        String lastModifiedDateTime2 = commonDao.getDateString(ModifiedDateTime2);

        String createdBy2 = rs.getString(26);
        String docObject2 = rs.getString(27);
        if (docObject2 != null && !docObject2.isEmpty()) {
          docObject2 = docObject2.replace('\\', '/');
          int i = docObject2.lastIndexOf('/');
          docObject2 = docObject2.substring(i + 1);
        }
        String approvalReqdFlag2 = rs.getString(28);
        String approvedBy2 = rs.getString(29);

        Timestamp approvalTime2 = rs.getTimestamp(30);
        String approvalDateTime2 = commonDao.getDateString(approvalTime2);

        String mapDocStatus2 = rs.getString(31);


        MappingDocVo mappingDocumentVo2 = new MappingDocVo();
        mappingDocumentVo2.setMapDocName(mapDocName2);
        mappingDocumentVo2.setMapDocType(docType2);
        mappingDocumentVo2.setMapDocIntededUseDescr(IntendedUse2);
        mappingDocumentVo2.setMapDocOwner(documentOwner2);
        mappingDocumentVo2.setMapId(mapID2 + "");
        mappingDocumentVo2.setMapDocId(mapDoc_ID2 + "");
        mappingDocumentVo2.setCreatedDate(createdDateTime2);
        mappingDocumentVo2.setLastModifiedBy(lastModifiedBy2);
        mappingDocumentVo2.setLastModifiedDatetime(lastModifiedDateTime2);
        mappingDocumentVo2.setCreatedBy(createdBy2);
        mappingDocumentVo2.setMapDocObject(docObject2);
        mappingDocumentVo2.setApprovalFlag(approvalReqdFlag2);
        mappingDocumentVo2.setApprovedBy(approvedBy2);
        mappingDocumentVo2.setAprovalDate(approvalDateTime2);
        mappingDocumentVo2.setDocumentStatus(mapDocStatus2);

        // Any operator other than "<>" or "=" puts the pair in the uniques group.
        if (operator.equals("<>")) {
          diff.put(mappingDocumentVo1, mappingDocumentVo2);
        } else if (operator.equals("=")) {
          equal.put(mappingDocumentVo1, mappingDocumentVo2);
        } else {
          unique.put(mappingDocumentVo1, mappingDocumentVo2);
        }
      }
    } catch (SQLException sqlException) {
      logger.error("Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : "
          + mapId1 + " , mapId2 : " + mapId2, sqlException);
      throw new DaoException(
          "Exception Occured during getting all mapping documents in Method : compareMapDocs with mapId1 : " + mapId1
              + " , mapId2 : " + mapId2 + sqlException.getMessage());
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
      // The keys "Equals", "Diffs" and "Uniques" are the ones compareDocResult reads. The report
      // is filled here even on failure, but the DaoException still propagates.
      finalReport.put("Equals", equal);
      finalReport.put("Diffs", diff);
      finalReport.put("Uniques", unique);
    }
    return finalReport;
  }

  /**
   * Method compareDocResult - turns the report of compareMapDocs into rows: the list of diffs, the list of uniques
   * and the list of equals
   * 
   * @param map Map
   * @return List
   */
  public List compareDocResult(Map map) {
    ArrayList global = new ArrayList();
    ArrayList diffList = new ArrayList();
    ArrayList uniqueList = new ArrayList();
    ArrayList equalList = new ArrayList();
    Map equalKeys = (Map) map.get("Equals");
    Map diffKeys = (Map) map.get("Diffs");
    Map uniqueKeys = (Map) map.get("Uniques");
    int i = 0;
    // The result always holds three lists in the order diffs, uniques, equals, each possibly
    // empty.
    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) diffKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      // The index keeps counting across all three groups, so each row number is used once. With 2
      // diffs and 1 unique the rows are numbered 0, 1 and 2.
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        diffList.add(stringlist);
      }
    }
    global.add(diffList);

    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) uniqueKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        uniqueList.add(stringlist);
      }
    }
    global.add(uniqueList);

    for (Map.Entry<MappingDocVo, MappingDocVo> entry : (Set<Map.Entry<MappingDocVo, MappingDocVo>>) equalKeys
        .entrySet()) {
      MappingDocVo vo = entry.getKey();
      MappingDocVo vo1 = entry.getValue();
      List stringlist = buildMapDOC(vo, vo1, i++);
      if (stringlist != null) {
        equalList.add(stringlist);
      }
    }
    global.add(equalList);
    return global;
  }

  /**
   * Method buildMapDOC - creating a list
   * 
   * @param vo -
   * @param vo1 -
   * @param index -
   * @return List
   */
  private List buildMapDOC(MappingDocVo vo, MappingDocVo vo1, int index) {
    // Row layout, 28 entries: the row number, 13 fields of the first document, an empty separator,
    // then the same 13 fields of the second document.
    List list = new ArrayList();
    list.add(index++);

    list.add(getDecodedValue(vo.getMapDocName()));
    list.add(getDecodedValue(vo.getMapDocType()));
    list.add(getDecodedValue(vo.getMapDocIntededUseDescr()));
    list.add(getDecodedValue(vo.getMapDocOwner()));
    list.add(getDecodedValue(vo.getDocumentStatus()));
    list.add(getDecodedValue(vo.getMapDocObject()));
    list.add(getDecodedValue(vo.getApprovalFlag()));
    list.add(getDecodedValue(vo.getApprovedBy()));
    list.add(getDecodedValue(vo.getAprovalDate()));
    list.add(getDecodedValue(vo.getCreatedBy()));
    list.add(getDecodedValue(vo.getCreatedDate()));
    list.add(getDecodedValue(vo.getLastModifiedBy()));
    list.add(getDecodedValue(vo.getLastModifiedDatetime()));
    list.add("");
    list.add(getDecodedValue(vo1.getMapDocName()));
    list.add(getDecodedValue(vo1.getMapDocType()));
    list.add(getDecodedValue(vo1.getMapDocIntededUseDescr()));
    list.add(getDecodedValue(vo1.getMapDocOwner()));
    list.add(getDecodedValue(vo1.getDocumentStatus()));
    list.add(getDecodedValue(vo1.getMapDocObject()));
    list.add(getDecodedValue(vo1.getApprovalFlag()));
    list.add(getDecodedValue(vo1.getApprovedBy()));
    list.add(getDecodedValue(vo1.getAprovalDate()));
    list.add(getDecodedValue(vo1.getCreatedBy()));
    list.add(getDecodedValue(vo1.getCreatedDate()));
    list.add(getDecodedValue(vo1.getLastModifiedBy()));
    list.add(getDecodedValue(vo1.getLastModifiedDatetime()));
    return list;
  }

  /**
   * Method getDecodedValue -This converts the string into decoded value
   * 
   * @param value -
   * @return String
   */
  private String getDecodedValue(String value) {
    // Null and "-1000" both show as blank.
    if (value == null) {
      return "";
    }
    if (value.equalsIgnoreCase("-1000")) {
      return "";
    }
    // Case-insensitive: "yes" and "y" become "Y", "No" and "n" become "N"; other values pass
    // unchanged.
    if (value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("Y")) {
      return "Y";
    } else if (value.equalsIgnoreCase("NO") || value.equalsIgnoreCase("N")) {
      return "N";
    } else {
      return value;
    }
  }

  /**
   * Method insertSpecificationLock - takes the specification lock of the map, inserting a lock record or, if that
   * fails, updating the existing one. The session id may carry a flag after an "@"; "D" is stored as it is,
   * anything else as "Y".
   * 
   * @param projectId String
   * @param mapId String
   * @param sessionId String
   * @param UserId String
   * @return boolean
   */
  public boolean insertSpecificationLock(String projectId, String mapId, String sessionId, String UserId) {
    Connection con = null;
    PreparedStatement pstm = null;
    new CommonDao();
    // Only the insert stores this time; the update leaves the existing lock time as it was.
    Timestamp timeStamp = CommonDao.getDateTime();
    // "abc@D" gives sessionId "abc" and flag "D"; "abc" keeps the whole id with flag "". With more
    // than one "@" the id becomes the first part and the flag stays "", e.g. "a@b@D" gives "a" and
    // "".
    String[] array = sessionId.split("@");//sessionId@D
    sessionId = array.length == 1 ? sessionId : array[0];
    String flag = array.length == 2 ? array[1] : ""; //check for pass D or not.

    String specificationLockForUser = getSpecificationLockForUser(projectId, mapId, UserId);
    // The lookup returns "flag:session:user" for a lock row, "N" when there is none, and "" when
    // the lookup failed. Only the part before the first ":" is compared below, so an empty result
    // gives an empty specFlag, which only an empty flag matches.
    String specFlag = specificationLockForUser.split(":")[0];// get the existing specLock
    try {
      try {
        // the lock is taken only if it is free, held with the same flag, or held as "Y" and no flag is passed
        if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
            && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
          return false;
        }
        con = ADSConnectionPool.getConnection();
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instspeclockvalues"));
        // Only a "D" flag is stored as itself; an empty or any other flag, e.g. "X", is stored as
        // "Y".
        pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
        // A non-numeric projectId or mapId throws NumberFormatException out of this method, since
        // only SQLException is caught.
        pstm.setInt(2, Integer.parseInt(projectId));
        pstm.setInt(3, Integer.parseInt(mapId));
        pstm.setString(4, sessionId);
        pstm.setString(5, UserId);
        pstm.setTimestamp(6, timeStamp);
        // A zero row count falls through to the update below instead of failing, so the lock is
        // taken either by a new row or by overwriting the existing one.
        int i = pstm.executeUpdate();
        if (i > 0) {
          return true;
        }
        //doing update
        ADSConnectionPool.release(pstm);
        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
        pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
        pstm.setString(2, sessionId);
        pstm.setString(3, UserId);
        pstm.setInt(4, Integer.parseInt(projectId));
        pstm.setInt(5, Integer.parseInt(mapId));
        i = pstm.executeUpdate();
        return i > 0;
      } catch (SQLException e) {
        try {
          //doing update
          ADSConnectionPool.release(pstm);
          if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
              && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
            return false;
          }
          pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrpidmid"));
          pstm.setString(1, flag.equalsIgnoreCase("D") ? flag : "Y");
          pstm.setString(2, sessionId);
          pstm.setString(3, UserId);
          pstm.setInt(4, Integer.parseInt(projectId));
          pstm.setInt(5, Integer.parseInt(mapId));
          int i = pstm.executeUpdate();
          if (i <= 0) {
            return false;
          }
        } catch (SQLException e1) {
          logger.error(ApplicationUtil.escapeJava(
              "Exception occured in Method : insertSpecificationLock with mapId: " + mapId + "userId : " + UserId),
              e1);
          return false;
        }
      }
      return true;
    } finally {
      // No result set is opened here, so null is passed for it.
      ADSConnectionPool.release(null, pstm, con);
    }
  }

  /**
   * Method updateSpecificationLock - releases the specification lock by deleting the lock records of the mapId,
   * if the existing lock allows it.
   * 
   * @param projectId String
   * @param mapId String
   * @param userId 
   * @param sessionId 
   * @return boolean
   */
  public boolean updateSpecificationLock(String projectId, String mapId, String sessionId, String userId) {
    Connection con = null;
    PreparedStatement pstm = null;
    String[] array = sessionId.split("@");//sessionId@D
    // "abc@D" gives "D". "abc@" splits to just ["abc"], as trailing empty parts are dropped, so
    // its flag is "". The part before "@" takes no part in the release.
    String flag = array.length == 1 ? "" : array[1];//check for pass D or not.
    try {

      String specificationLockForUser = getSpecificationLockForUser(projectId, mapId, userId);
      String specFlag = specificationLockForUser.split(":")[0];
      if (!specFlag.equalsIgnoreCase("N") && !specFlag.equalsIgnoreCase(flag)
          && (!specFlag.equalsIgnoreCase("Y") || !flag.equalsIgnoreCase(""))) {
        return false;
      }
      con = ADSConnectionPool.getConnection();
      // Only the mapId is bound, so projectId and userId act only through the lock check above.
      pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.delspeclockwhrmapId"));
      pstm.setInt(1, Integer.parseInt(mapId));
      // False is returned when no row was deleted or the delete failed.
      int i = pstm.executeUpdate();
      if (i > 0) {
        return true;
      }
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava(
          "Exception Occured during update specification lock : updateSpecificationLock with projectId : "
              + projectId + " , mapId : " + mapId),
          e);

    } finally {
      ADSConnectionPool.release(null, pstm, con);
    }

    return false;
  }
    
  
  /**
   * Method getSpecificationLock - Method to get specification lock
   * 
   * @param projectId String
   * @param mapId String
   * @return String
   */
  public String getSpecificationLock(String projectId, String mapId) {
   return getSpecificationLockForUser( projectId,  mapId,  null);
  } 
  
  /**
   * Method getSpecificationLockForUser - Method to get specification lock, for the given user if userId is not null
   * 
   * @param projectId String
   * @param mapId String
   * @param userId String
   * @return String
   */
  public String getSpecificationLockForUser(String projectId, String mapId, String userId) {
    Connection con = null;
    PreparedStatement pstm = null;
    ResultSet rs = null;
    String lock = "";
    String user = "";
    String sessionid = "";
    String query = null;
    try {
      con = ADSConnectionPool.getConnection();
      // A null userId selects the two-parameter query, so the third parameter is bound only when a
      // user is given.
      if(userId!=null){
        query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpiduid");
      }else{
        query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltspeclockwhrmidpid");
      }
      pstm = con.prepareStatement(query);
      pstm.setInt(1, Integer.parseInt(projectId));
      pstm.setInt(2, Integer.parseInt(mapId));
      if(userId!=null){
      pstm.setString(3, userId);
      }
      rs = pstm.executeQuery();
      if (rs.next()) {
        lock = rs.getString("ISSPECIFICATION_LOCK");
        sessionid = rs.getString("SESSION_ID");
        user = rs.getString("USER_ID");
        // A null column is joined as the text "null". Only the first matching row is read.
        lock = lock + ":" + sessionid + ":" + user;
      } else {
        lock = "N";
      }
    } catch (SQLException e) {
      logger.error(ApplicationUtil.escapeJava(
          "Exception Occured during get specification lock : getSpecificationLockForUser with projectId : "
              + projectId + " , mapId : " + mapId),
          e);
    } finally {
      ADSConnectionPool.release(rs, pstm, con);
    }
    return lock;
  }
	
	/**
	 * Sets the lock flag to "Y" for rows matching the session id. Parameter 1 is the flag and
	 * parameter 2 is the session. SQL errors are logged and not rethrown, so callers cannot tell
	 * whether the update happened.
	 */
	public void updateSpecificationLock(String session_Id) {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtspeclockwhrlocksesid"));
			pstm.setString(1, "Y");
			pstm.setString(2, session_Id);
			pstm.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in Method : updateSpecificationLock with session_id :" + session_Id, e);
		} finally {
			// No result set is opened here, so null is passed for it.
			ADSConnectionPool.release(null, pstm, con);
		}
	}	
	
	/**
	 * Builds the mapping-specification XML for one mapping as a string. Stage and server details
	 * come from the first row's environments, then one element is emitted per usable source and
	 * target column pair.
	 */
	public String generateXMLServer(List mapSpecList, MappingVo mapVo) {
		MappingSpecificationVo mapSpecVo1 = null;
		List sourceColumnsList = new ArrayList();
		List targetColumnsList = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		buffer.append(InformaticaXMLUtil.getXmlStart());
		buffer.append("<Mapping-Specifications> \n");
		buffer.append("<Map-Details> \n");
		String mapName = mapVo.getMappingName();
		if (mapName != null && !mapName.isEmpty()) {
			String mapName1 = mapName.trim();
			mapName = replaceMapName(mapName1);
			buffer.append("<mapname>" + escapeXml(mapName) + "</mapname> \n");
		}
		String mapVersion = mapVo.getMappingVersion();
		if (mapVersion != null && !mapVersion.isEmpty()) {
			buffer.append("<mapversion>" + escapeXml(mapVersion) + "</mapversion> \n");
		}
		String mapDesc = mapVo.getMappingDesc();
		// A blank description falls back to the trimmed and replaced map name.
		if (mapDesc == null || mapDesc.equalsIgnoreCase("")) {
			buffer.append("<mapdescription>" + escapeXml(mapName) + "</mapdescription> \n");
		} else {
			buffer.append("<mapdescription>" + escapeXml(mapDesc) + "</mapdescription> \n");
		}
		String lastModifiedDateTime = mapVo.getLastUpdateDateTime();
		if (lastModifiedDateTime != null && !lastModifiedDateTime.isEmpty()) {
			// The value is split on a space into a date part and a time part, and slashes in the
			// date become dashes. For example, "01/02/03 04:05" gives "01-02-03" and "04:05". A
			// value without a space throws at dateArray[1].
			String dateArray[] = lastModifiedDateTime.split(" ");
			dateArray[0] = dateArray[0].replace("/", "-");
			buffer.append("<modifieddate>" + escapeXml(dateArray[0]) + "</modifieddate> \n");
			buffer.append("<modifiedtime>" + escapeXml(dateArray[1]) + "</modifiedtime> \n");
		}
		buffer.append("</Map-Details> \n");
		// With a null list, only the XML start and Map-Details are returned. The root element is
		// closed only inside this branch.
		if (mapSpecList != null) {
			//Getting specification Environment Details
			mapSpecVo1 = (MappingSpecificationVo) mapSpecList.get(0);
			String srcEnvName = mapSpecVo1.getSrcEnvName();
			String tgtEnvName = mapSpecVo1.getTgtEnvName();
			
			//For Getting the Src and tgt Environmecne Details
			SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
			SystemEnvironmentVO srcEnvVo = systemEnvDao.getEnvi(srcEnvName);
			SystemEnvironmentVO tgtEnvVo = systemEnvDao.getEnvi(tgtEnvName);
			
			// For Getting Stage Details
			buffer.append("<Stage-Details> \n");
			
			// Source and Target Stage Names Details 
			String outputStage = "CustomStage";
			String inputStage = "CustomStage";
			String output = "CustomOutput";
			String input = "CustomInput";

			// Getting Source Stage Name 
			if (srcEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				outputStage = "SeqFileStage";
				output = "SeqOutput";
			} else if (srcEnvVo.getDataBaseType().equalsIgnoreCase("odbc") || srcEnvVo.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				outputStage = "ODBCStage";
				output = "ODBCOutput";
			}
			
			// Getting Target Stage Name 
			if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				inputStage = "SeqFileStage";
				input = "SeqInput";
			} else if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("odbc")) {
				inputStage = "ODBCStage";
				input = "ODBCInput";
			}

			///Appending  Source and Target Stage Names Details 			
			buffer.append("<SrcStageName>" + outputStage + "</SrcStageName> \n");
			buffer.append("<SrcColumnType>" + output + "</SrcColumnType> \n");
			buffer.append("<TgtStageName>" + inputStage + "</TgtStageName> \n");
			buffer.append("<TgtColumnType>" + input + "</TgtColumnType> \n");
			
			String srcStageType = "";
			
			if (srcEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {				
				srcStageType ="CSeqFileStage";				
			} else if (srcEnvVo.getDataBaseType().equalsIgnoreCase("odbc")  || srcEnvVo.getDataBaseType().equalsIgnoreCase("sqlserver")) {
				srcStageType = "CODBCStage";			
			} else {				
				srcStageType = getSQType("StageType", srcEnvVo.getDataBaseType());
			}
			
			String tgtStageType = "";
			if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("csv")) {
				tgtStageType = "CSeqFileStage";			
			} else if (tgtEnvVo.getDataBaseType().equalsIgnoreCase("odbc")) {
				tgtStageType = "CODBCStage";			
			} else {
				tgtStageType = getSQType("StageType", tgtEnvVo.getDataBaseType());
			}
			//appending SrcStageType and TgtStageType in the buffer
			buffer.append("<SrcStageType>" + srcStageType + "</SrcStageType> \n");
			buffer.append("<TgtStageType>" + tgtStageType + "</TgtStageType> \n");

			String sourceServerType = "";
			sourceServerType = srcEnvVo.getDataBaseType().toLowerCase();

			if (sourceServerType.equalsIgnoreCase("csv")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "csv";
			} else if (sourceServerType.equalsIgnoreCase("oracle") || sourceServerType.equalsIgnoreCase("db2")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "customserver";
			} else if (sourceServerType.equalsIgnoreCase("teradata")) {
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "teradata";
			}else {
				buffer.append("<SrcServerType11>odbc</SrcServerType11> \n");
				sourceServerType = "odbc";
			}
			
			String targetServerType = "";
			targetServerType = tgtEnvVo.getDataBaseType().toLowerCase();		
			
			if (targetServerType.equalsIgnoreCase("csv")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "csv";
			} else if (targetServerType.equalsIgnoreCase("oracle") || targetServerType.equalsIgnoreCase("db2") 
					  || targetServerType.equalsIgnoreCase("sqlserver")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "customserver";
			} else if (targetServerType.equalsIgnoreCase("teradata")) {
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "teradata";
			}else {
				buffer.append("<TgtServerType11>odbc</TgtServerType11> \n");
				targetServerType = "odbc";
			}

			// Connection properties are written for every non-csv side. The checks use the
			// collapsed category, so unknown types, reported as odbc, still get them.
			if (!sourceServerType.equalsIgnoreCase("csv")) {
				buffer.append(getServerPropsNode(false,srcEnvVo));				
			}
			
			if (!targetServerType.equalsIgnoreCase("csv")) {
				buffer.append(getServerPropsNode(true,tgtEnvVo));
			}

			String stageTypes = "";
			// The target stage comes first, then the source stage. For example, an odbc source and
			// a csv target give
			// "CSeqFileStage|CTransformerStage|CODBCStage|ID_PALETTEJOBANNOTATION".
			stageTypes = "C" + inputStage + "|CTransformerStage|C" + outputStage + "|ID_PALETTEJOBANNOTATION";
			buffer.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			buffer.append("<SrcServerType>" + sourceServerType.toLowerCase() + "</SrcServerType> \n");
			buffer.append("<TgtServerType>" + targetServerType.toLowerCase() + "</TgtServerType> \n");
			buffer.append("</Stage-Details> \n");

			StringBuffer srcUSERSQL = new StringBuffer("SELECT ");

			// All four target statements are built from the whole list before the loop. They are
			// escaped when appended after it.
			String tgtInsertSql = getTgtInsertSqlQuery(mapSpecList); // This is to get Tgt Insert SQL
			String tgtUpdateSql = getTgtUpdateSqlQuery(mapSpecList); // This is to get Tgt Update SQL
			String tgtDeleteSql = getTgtDeleteSqlQuery(mapSpecList); // This is to get Tgt Delete SQL
			String tgtDDLSql = getTgtDDLSqlQuery(mapSpecList); // This is to get Tgt DDL SQL			
			
			//Loop For the Mapping details and creating Userdefined SQL
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mapSpecList.get(i);

				String tgtColumnName = escapeXml(mapSpecVo.getTargetColumn());
				// Both column names are escaped before they serve as keys in the duplicate lists,
				// so duplicates are compared on their escaped form. The same escaped text goes
				// into USERSQL and the column elements, which is why those are appended without
				// escaping again.
				String srcColumnName = escapeXml(mapSpecVo.getSourceColumn());
				
				// Below Code is for the Same source and Different Target 
				if (srcColumnName != null && !srcColumnName.isEmpty()
						&& tgtColumnName != null && !tgtColumnName.isEmpty()) {
					
					if (!sourceColumnsList.contains(srcColumnName)) {
						
						if (!targetColumnsList.contains(tgtColumnName)) {
							buffer.append("<Mapping> \n");
							
							// Appending Source Column Name
							buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");

							// Appending Target Column Name
							buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
							
							// Creating Userdefined SQL
							if(i<mapSpecList.size()-1){
								srcUSERSQL.append(srcColumnName+",");						
							}else{
								srcUSERSQL.append(srcColumnName+" FROM "+escapeXml(mapSpecVo.getSourceTable())+";");
							}
							

							// Code for the Getting Source System Name
							String srcSysName = mapSpecVo.getSrcSystemName();
							if ((srcSysName != null) && !srcSysName.isEmpty()) {
								buffer.append("<SourceSystemName>" + escapeXml(srcSysName) + "</SourceSystemName> \n");
							}

							// Code for the Getting Source Table Name
							String srcTableName = mapSpecVo.getSourceTable();
							if ((srcTableName != null) && !srcTableName.isEmpty()) {
								buffer.append("<SrcTableName>" + escapeXml(srcTableName) + "</SrcTableName> \n");
							}

							// Code for the Getting Source Column Precision
							String srcColumnprec = mapSpecVo.getSrcColPrecision();
							
							if ((srcColumnprec != null) && !srcColumnprec.isEmpty()) {
								buffer.append("<SrcColumnPrecision>" + escapeXml(srcColumnprec) + "</SrcColumnPrecision> \n");
							}

							// Code for the Getting Source Column Scale
							String srcColumnScale = mapSpecVo.getSrcColScale();
							if ((srcColumnScale != null) && !srcColumnScale.isEmpty()) {
								buffer.append("<SrcColumnScale>" + escapeXml(srcColumnScale) + "</SrcColumnScale> \n");
							}

							// Code for the Getting Source Column Nullable Flag
							String srcColumnNullableFlag = mapSpecVo.getSrcColNullableFlag();
							if ((srcColumnNullableFlag != null) && !srcColumnNullableFlag.isEmpty()) {
								// Only exact "Y" and "N" map to 1 and 0. Any other value,
								// including lowercase, emits no nullable element.
								if (srcColumnNullableFlag.equals("Y")) {
									buffer.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");	
								} else if (srcColumnNullableFlag.equals("N")) {
									buffer.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
								}
																	
							}

							// Code for the Getting Source Column Data Type and Source SQL Type
							String srcColumnDatatype = mapSpecVo.getSrcColDataType();
							if ((srcColumnDatatype != null) && !srcColumnDatatype.equals("")) {
								buffer.append("<SrcColumnDatatype>" + escapeXml(srcColumnDatatype) + "</SrcColumnDatatype> \n");

								// 12 is the fallback code when the lookup returns null. An empty
								// lookup result also ends as 12, at 272.
								String sqlDataType = "12";
								if(getSQType(srcColumnDatatype, srcEnvVo.getDataBaseType())!=null){
									sqlDataType = getSQType(srcColumnDatatype, srcEnvVo.getDataBaseType());
								}
								if ((sqlDataType != null) && !sqlDataType.equals("")) {
									buffer.append("<SrcSqlType>" + sqlDataType + "</SrcSqlType> \n");
								} else {
									buffer.append("<SrcSqlType>12</SrcSqlType> \n");
								}
							}else{
								buffer.append("<SrcSqlType>12</SrcSqlType> \n");
							}

							// Source Column Length
							String srcColumnLength = mapSpecVo.getSrcColLength();
							if ((srcColumnLength != null) && !srcColumnLength.isEmpty()) {
								buffer.append("<SrcColumnLength>" + escapeXml(srcColumnLength) + "</SrcColumnLength> \n");
							}

							// Extended Business Rule
							String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
							// The transformation text is chosen in priority order: the extended
							// rule, then the pseudo code stored under the business rule name, then
							// the raw business rule, then the source column alone.
							if (extendedBusinessRule != null && !extendedBusinessRule.equalsIgnoreCase("")) {
								buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(extendedBusinessRule) + "</transformation> \n");
							} else {
								String transformation = mapSpecVo.getBusinessRule();
								if (transformation != null && !transformation.equalsIgnoreCase("")) {
									String pseudoCode = getPsuedoCode(transformation);
									if (pseudoCode != null && !pseudoCode.equalsIgnoreCase("")) {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(pseudoCode) + "</transformation> \n");
									} else {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(transformation) + "</transformation> \n");
									}
								} else {
									buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
								}
							}			
							
							// Code for the Getting Target System Name 
							String tgtSysName = mapSpecVo.getTgtSystemName();
							if ((tgtSysName != null) && !tgtSysName.isEmpty()) {
								buffer.append("<TgtSysName>" + escapeXml(tgtSysName) + "</TgtSysName> \n");
							}

							// Code for the Getting Target Table Name
							String tgtTableName = mapSpecVo.getTargetTable();
							if ((tgtTableName != null) && !tgtTableName.isEmpty()) {
								buffer.append("<TgtTableName>" + escapeXml(tgtTableName) + "</TgtTableName> \n");
							}

							// Code for the Getting Target Column Nullable Flag
							String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
							if ((tgtColumnNullableFlag != null) && !tgtColumnNullableFlag.isEmpty()) {
								if (tgtColumnNullableFlag.equals("Y")) {
									buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
								} else if (tgtColumnNullableFlag.equals("N")) {
									buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
								}
								
							}

							// Code for the Getting Target Column Scale
							String tgrcColumnScale = mapSpecVo.getTgtColScale();
							if ((tgrcColumnScale != null) && !tgrcColumnScale.isEmpty()) {
								buffer.append("<TgtColumnScale>" + escapeXml(tgrcColumnScale) + "</TgtColumnScale> \n");
							}
							
							// Code for the Getting Target Column Precision
							String tgtColumnprec = mapSpecVo.getTgtColPrecision();
							if ((tgtColumnprec != null) && !tgtColumnprec.isEmpty()) {
								buffer.append("<TgtColumnprec>" + escapeXml(tgtColumnprec) + "</TgtColumnprec> \n");
							}

							// Code for the Getting Target Column Data Type and Target SQL type
							String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
							
							if ((TgtColumnNameDatatype != null) && !TgtColumnNameDatatype.equals("")) {
								buffer.append("<TgtColumnNameDatatype>" + escapeXml(TgtColumnNameDatatype) + "</TgtColumnNameDatatype> \n");
																
								String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
								
								if ((tgtSqlType != null) && !tgtSqlType.isEmpty()) {
									buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType()) + "</TgtSqlType> \n");
								} else {
									buffer.append("<TgtSqlType>12</TgtSqlType> \n");
								}
							} else{							
								buffer.append("<TgtSqlType>12</TgtSqlType> \n");
							}
									

							buffer.append("</Mapping> \n");
							targetColumnsList.add(tgtColumnName);
						}
						
						// The source column is recorded even when its target was already used. Any
						// later row with this source is then handled only by the same-source
						// branch.
						sourceColumnsList.add(srcColumnName);
						
					} else {
						
						// A repeated source column with a new target gets a reduced
						// Mapping-Samesourcecolumn element. It carries target details and the
						// transformation but no source system, table, precision, scale,
						// nullability, data type or length. Each target column is emitted at most
						// once across both branches.
						if (!targetColumnsList.contains(tgtColumnName)) {
							buffer.append("<Mapping-Samesourcecolumn> \n");
							
							// Appending Source Column Name
							buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");

							// Appending Target Column Name
							buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");

							// Code for the Getting Target System Name 
							String tgtSysName = mapSpecVo.getTgtSystemName();
							if ((tgtSysName != null) && !tgtSysName.isEmpty()) {
								buffer.append("<TgtSysName>" + escapeXml(tgtSysName) + "</TgtSysName> \n");
							}

							// Code for the Getting Target Table Name
							String tgtTableName = mapSpecVo.getTargetTable();
							if ((tgtTableName != null) && !tgtTableName.isEmpty()) {
								buffer.append("<TgtTableName>" + escapeXml(tgtTableName) + "</TgtTableName> \n");
							}
							
							// Code for the Getting Target Column Nullable Flag
							String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
							if ((tgtColumnNullableFlag != null) && !tgtColumnNullableFlag.isEmpty()) {
								if (tgtColumnNullableFlag.equals("Y")) {
									buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
								} else if (tgtColumnNullableFlag.equals("N")) {
									buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
								}
								
							}

							// Code for the Getting Target Column Scale
							String tgrcColumnScale = mapSpecVo.getTgtColScale();
							if ((tgrcColumnScale != null) && !tgrcColumnScale.isEmpty()) {
								buffer.append("<TgtColumnScale>" + escapeXml(tgrcColumnScale) + "</TgtColumnScale> \n");
							}

							// Code for the Getting Target Column Precession
							String tgtColumnprec = mapSpecVo.getTgtColPrecision();
							if ((tgtColumnprec != null) && !tgtColumnprec.isEmpty()) {
								buffer.append("<TgtColumnprec>" + escapeXml(tgtColumnprec) + "</TgtColumnprec> \n");
							}

							// Code for the Getting Target Column Data Type and Target SQL type
							String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
							
							// Unlike the full Mapping branch, a missing target data type here
							// emits no TgtSqlType element.
							if ((TgtColumnNameDatatype != null) && !TgtColumnNameDatatype.isEmpty()) {
								buffer.append("<TgtColumnNameDatatype>" + escapeXml(TgtColumnNameDatatype) + "</TgtColumnNameDatatype> \n");
								String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
								
								if ((tgtSqlType != null) && !tgtSqlType.isEmpty()) {
									buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType()) + "</TgtSqlType> \n");
								} else {
									buffer.append("<TgtSqlType>12</TgtSqlType> \n");
								}
							}

							// Extended Business Rule
							String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
							if (extendedBusinessRule != null && !extendedBusinessRule.equalsIgnoreCase("")) {
								buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(extendedBusinessRule) + "</transformation> \n");
							} else {
								String transformation = mapSpecVo.getBusinessRule();
								
								if (transformation != null && !transformation.equalsIgnoreCase("")) {
									String pseudoCode = getPsuedoCode(transformation);
									if (pseudoCode != null && !pseudoCode.equalsIgnoreCase("")) {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(pseudoCode) + "</transformation> \n");
									} else {
										buffer.append("<transformation>" + srcColumnName + " - " + escapeXml(transformation) + "</transformation> \n");
									}
								} else {
									buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
								}
							}

							buffer.append("</Mapping-Samesourcecolumn> \n");
							targetColumnsList.add(tgtColumnName);
						}
					}
					
				} 
				
			}
			// Appending USERSQL Data
			buffer.append("<USERSQL>" + srcUSERSQL + "</USERSQL> \n");
			
			buffer.append("<TgtInsertSQL>" + escapeXml(tgtInsertSql) + "</TgtInsertSQL> \n");
			buffer.append("<TgtUpdateSQL>" + escapeXml(tgtUpdateSql) + "</TgtUpdateSQL> \n");
			buffer.append("<TgtDeleteSQL>" + escapeXml(tgtDeleteSql) + "</TgtDeleteSQL> \n");
			buffer.append("<TgtDDLSQL>" + escapeXml(tgtDDLSql) + "</TgtDDLSQL> \n");
			buffer.append("</Mapping-Specifications> \n");			
		}
		return buffer.toString();
	}
	

	/**
	 * The flag only picks the Src or Tgt prefix of the wrapping element. The servername value is
	 * host and port joined by a comma, for example "host,1433".
	 */
	private String getServerPropsNode(boolean isTarget, SystemEnvironmentVO sysEnvVo) {
		StringBuilder serverProps = new StringBuilder();
		String serverString="Src";
		if(isTarget) {
			serverString="Tgt";
		}
		serverProps.append("<"+serverString+"ServerProps> \n");
		serverProps.append("<servername>" + escapeXml(sysEnvVo.getIpAddress() +","+sysEnvVo.getPort()) + "</servername> \n");
		serverProps.append("<database>" + escapeXml(sysEnvVo.getDBMSName()) + "</database> \n");
		serverProps.append("<username>" + escapeXml(sysEnvVo.getUserName()) + "</username> \n");
		serverProps.append("<password>" + escapeXml(sysEnvVo.getSecretCode()) + "</password> \n");
		serverProps.append("</"+serverString+"ServerProps> \n");
		
		return serverProps.toString();		
	}
	
	
	/**
	 * Only &, < and > are escaped, which is enough for element text. Quotes are left alone because
	 * values never go into attributes. Null input returns null.
	 */
	private static String escapeXml(Object value) {
		if (value == null) {
			return null;
		}
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				escaped.append("&amp;");
			} else if (c == '<') {
				escaped.append("&lt;");
			} else if (c == '>') {
				escaped.append("&gt;");
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private String getPsuedoCode(String transName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String pseudoCode = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slttransformationwhrname"));
			pstm.setString(1, transName);
			rs = pstm.executeQuery();
			// If several rows match, the last one read wins. No match or an SQL error returns
			// null, and the caller then falls back to the raw rule.
			while (rs.next()) {
				pseudoCode = rs.getString("INFORMATICA_PSEUDOCODE");
			}
		} catch (SQLException se) {
			logger.error("Exception Occured during getting PsuedoCode  : getPsuedoCode with transName : " + transName, se);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return pseudoCode;
	}
  
  
  /**
   * Each listed punctuation character becomes one underscore and every other character is kept, so
   * the result is as long as the input. For example, "a.b/c" becomes "a_b_c", and an empty name
   * gives an empty result.
   */
  public String replaceMapName(String mapName){
    // TO replace the following characters with (_) . \\ * ? + & : _ } [ ] ( ) ^ $ = @ # % > < ! ~ ` , | /
	 
	 
	String originalMapName = mapName;
	StringBuilder replacedMapName = new StringBuilder();
	// The loop stops at CharacterIterator.DONE, which is the char U+FFFF, so a name holding that
	// char is cut off there. A null name throws in the StringCharacterIterator constructor.
	for (StringCharacterIterator iterator = new StringCharacterIterator(originalMapName); iterator.current() != CharacterIterator.DONE; iterator.next()) {
		 char currentChar = iterator.current();
		 if(currentChar == '.'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '\\'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '*'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '?'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '+'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '&'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ':'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '_'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '}'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '['){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ']'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '('){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ')'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '^'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '$'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '='){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '@'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '#'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '%'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '>'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '<'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '!'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '~'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '`'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == ','){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '|'){
			 replacedMapName.append("_");
		 }
		 else if(currentChar == '/'){
			 replacedMapName.append("_");
		 }
		 else{
			 replacedMapName.append(currentChar);
		 }
		 }
	
	return replacedMapName.toString();
       
  }
    
    
  
  
  /**
  * Looks up the SQL type code of a column data type for the given database; unknown databases fall back to Oracle.
  */
  private String getSQType(String colType, String tgtDbType) {

    String SQLType =null;
    // Names are matched ignoring case. A null tgtDbType throws NullPointerException here.
    if (tgtDbType.equalsIgnoreCase("db2")) {
      SQLType = getDb2SqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("informix")) {
      SQLType = getInformixSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("oracle")) {
      SQLType = getOracleSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("sybase")) {
      SQLType = getSybaseSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("sqlserver")) {
      SQLType = getSqlServerSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("Teradata")) {
      SQLType = getTeradataSqlType(colType);
    }
    else if (tgtDbType.equalsIgnoreCase("CSV")) {
      SQLType = getSqlServerSqlType(colType);
    }
    else {
      SQLType = getOracleSqlType(colType);
    }
      return SQLType;
  }


  private String getDb2SqlType(String colType) {
    
    // Each call puts every pair again into the shared static map. A later put for the same key
    // replaces the earlier one, so "timestamp" ends as "11", "decimal" as "2", "smallint" as "-6"
    // and "blob" as "-3".
    db2.put("bigint",                 "-5");//bigint
    db2.put("char for bit data",      "-2");//char for bit data
    db2.put("unsupported",            "-7");//unsupported
    db2.put("char",                    "1");//char
    db2.put("timestamp",               "9");//DATE
    db2.put("decimal",                 "3");//decimal
    db2.put("double",                  "8");//double
    db2.put("float",                  "");//float
    db2.put("integer",                 "4");//integer
    db2.put("blob",                   "-4");//blob
    db2.put("long",                   "-1");//long
    db2.put("clob",                   "-1");//CLOB
    db2.put("decimal",                 "2");//decimal
    db2.put("real",                    "7");//real
    db2.put("smallint",                "5");//smallint
    db2.put("time",                   "10");//time
    db2.put("timestamp",              "11");//timestamp
    db2.put("smallint",               "-6");//smallint
    db2.put("blob",                   "-3");//blob
    db2.put("varchar",                "12");//varchar
    db2.put("nchar",                  "-8");//nchar
    db2.put("nclob",                  "-10");//nclob
    db2.put("nvarchar",               "-9");//nvarchar
    // "StageType" and "PStageType" sit in the same map as the type names, so looking up either
    // name returns a stage name rather than a numeric code.
    db2.put("StageType",               "DSDB2");//DSDB2
    db2.put("PStageType",              "DSDB2PX");//DSDB2PX

    
   return getSqlType(db2, colType);

  }
  
  /**
   * Keys are compared ignoring case, so "CHAR" finds "char". The method returns null when no key
   * matches. A null colType throws NullPointerException at the first entry.
   */
  private String getSqlType(HashMap tDbHashMap, String colType) {
    // iterate over the hash map; the last entry whose key equals colType (ignoring case) wins
       String SQLType= null;
     
    for (Iterator iterator = tDbHashMap.entrySet().iterator(); iterator.hasNext();) 
     {
         Map.Entry<String,String> mapEntry = (Map.Entry<String,String>) iterator.next();
         String key = (String) mapEntry.getKey(); 
         
         if(colType.equalsIgnoreCase(key)){ 
           SQLType = mapEntry.getValue();
         }         
     }
    return SQLType;
  }

  private String getInformixSqlType(String colType) {

	    // "byte" is put three times and ends as "-3". "decimal" ends as "2".
	    informix.put("int8",                 "-5");//bigint
	    informix.put("byte",                 "-2");//char for bit data
	    informix.put("boolean",                    "-7");//unsupported
	    informix.put("char",                    "1");//char
	    informix.put("date",               "9");//DATE
	    informix.put("decimal",                 "3");//decimal
	    informix.put("double",                  "8");//double
	    informix.put("float",                  "");//float
	    informix.put("integer",                 "4");//integer
	    informix.put("byte",                   "-4");//blob
	    informix.put("text",                   "-1");//long
	    informix.put("decimal",                 "2");//decimal
	    informix.put("real",                    "7");//real
	    informix.put("smallint",                "5");//smallint
	    informix.put("datetime",                   "10");//time
	    informix.put("",               "-6");//smallint
	    informix.put("byte",                   "-3");//blob
	    informix.put("varchar",                "12");//varchar
	    informix.put("nchar",                  "-8");//nchar
	    informix.put("",                  "-10");//nclob
	    informix.put("nvarchar",               "-9");//nvarchar
	    informix.put("StageType",               "Informix");
	    informix.put("PStageType",              "Informix");

	    
	   return getSqlType(informix, colType);

	  }
  
  private String getOracleSqlType(String colType) {

    // "number" is put eight times and ends as "5", so every number column gets "5" whatever its
    // precision. "date" ends as "10" and "blob" as "-3".
    oracle.put("number",         "-5");//bigint	
    oracle.put("", "-2");
    oracle.put("", "-7");
    oracle.put("char", "1");//char	
    oracle.put("date",                 "9");//DATE	
    oracle.put("number", "8");//double	
    oracle.put("number",                  "3");
    oracle.put("number", "4");//integer	
    oracle.put("number", "");
    oracle.put("blob",                   "-4");
    oracle.put("clob",                   "-1");
    oracle.put("long",                   "-1");
    oracle.put("number",                 "2");
    oracle.put("number",                    "7");
    oracle.put("number",                "5");
    oracle.put("date",                   "10");
    oracle.put("timestamp",              "11");
    oracle.put("",               "-6");//smallint	
    oracle.put("blob",                   "-3");
    oracle.put("varchar2", "12");//varchar	
    oracle.put("varchar", "12");//varchar	
    oracle.put("nchar", "-8");//nchar	
    oracle.put("nclob", "-10");
    oracle.put("nvarchar2", "-9");//nvarchar	
    oracle.put("StageType", "ORAOCI9");
    oracle.put("PStageType", "PxOracle");
    
   return getSqlType(oracle, colType);

  }
  
  private String getSqlServerSqlType(String colType) {

    // "datetime" is put three times and ends as "11". "decimal" ends as "2" and "smallint" as
    // "-6".
    sqlServer.put("bigint",         "-5");//bigint
    sqlServer.put("binary",         "-2");//char for bit data
    sqlServer.put("bit",            "-7");//unsupported
    sqlServer.put("char",           "1");//char
    sqlServer.put("datetime",       "9");//DATE
    sqlServer.put("decimal",        "3");//decimal
    sqlServer.put("",               "8");//double
    sqlServer.put("float",          "");//float
    sqlServer.put("integer",        "4");//integer
    sqlServer.put("image",          "-4");//blob
    sqlServer.put("text",           "-1");//long
    sqlServer.put("decimal",        "2");//decimal
    sqlServer.put("real",           "7");//real
    sqlServer.put("smallint",       "5");//smallint
    sqlServer.put("datetime",       "10");//time
    sqlServer.put("datetime",      "11");//timestamp
    sqlServer.put("smallint",       "-6");//smallint
    sqlServer.put("varbinary",      "-3");//blob
    sqlServer.put("varchar",        "12");//varchar
    sqlServer.put("nchar",          "-8");//nchar
    sqlServer.put("ntext",           "-10");//nclob
    sqlServer.put("nvarchar",       "-9");//nvarchar
    sqlServer.put("StageType",      "SQLBLK7");
    sqlServer.put("PStageType",     "Pxsqlsvr");
    
   return getSqlType(sqlServer, colType);

  }
  
  private String getSybaseSqlType(String colType) {

    // "nchar" is put as "1" and then "-8", so it ends as "-8". "datetime" ends as "11".
    sybase.put("",            "-5");//bigint
    sybase.put("binary",          "-2");//char for bit data
    sybase.put("bit",             "-7");//unsupported
    sybase.put("char",            "1");//char
    sybase.put("nchar",           "1");//char
    sybase.put("datetime",        "9");//DATE
    sybase.put("decimal",         "3");//decimal
    sybase.put("double",          "8");//double
    sybase.put("float",           "");//float
    sybase.put("int",             "4");//integer
    sybase.put("",                "-4");//blob
    sybase.put("text",            "-1");//long
    sybase.put("numeric",         "2");//decimal
    sybase.put("real",            "7");//real
    sybase.put("smallint",        "5");//smallint
    sybase.put("datetime",        "10");//time
    sybase.put("datetime",        "11");//timestamp
    sybase.put("tinyint",         "-6");//smallint
    sybase.put("",                "-3");//blob
    sybase.put("varchar",         "12");//varchar
    sybase.put("nchar",           "-8");//nchar
    sybase.put("ntext",            "-10");//nclob
    sybase.put("nvarchar",        "-9");//nvarchar
    sybase.put("StageType",      "Sybase");
    sybase.put("PStageType",     "PxSybase");
    
   return getSqlType(sybase, colType);

  }
  


   private String getTeradataSqlType(String colType) {

    teradata.put("",             "-5");//bigint
    teradata.put("byte",         "-2");//char for bit data
    teradata.put("byteint",      "-7");//unsupported
    teradata.put("char",         "1");//char
    teradata.put("date",         "9");//DATE
    teradata.put("decimal",      "3");//decimal
    teradata.put("",             "8");//double
    teradata.put("float",        "");//float
    teradata.put("integer",      "4");//integer
    teradata.put("",             "-4");//blob
    teradata.put("long varchar", "-1");//long
    teradata.put("",             "2");//decimal
    teradata.put("",             "7");//real
    teradata.put("smallint",     "5");//smallint
    teradata.put("",             "10");//time
    teradata.put("timestamp",    "11");//timestamp
    teradata.put("",             "-6");//smallint
    teradata.put("",             "-3");//blob
    teradata.put("varchar",      "12");//varchar
    teradata.put("nchar",        "-8");//nchar
    teradata.put("longnvarchar",  "-10");//nclob
    teradata.put("nvarchar",     "-9");//nvarchar
    teradata.put("StageType",      "Teradata");
    teradata.put("PStageType",     "PxTeradata");
    
   return getSqlType(teradata, colType);

  }

  
    /**
     * The list must not be empty, because get(0) supplies the table name. Repeated target columns
     * are skipped and the first one is kept. The check is case-sensitive and runs before
     * uppercasing, so "id" and "ID" are both written. For table t with columns a and b the result
     * is "INSERT INTO T(A,B) VALUES ( ? ,?);".
     */
    private String getTgtInsertSqlQuery(java.util.List mapSpecList){  
      StringBuffer tgtInsertSql = new StringBuffer("INSERT INTO ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtInsertSql.append(mapSpecVo.getTargetTable() + "(");
          java.util.List tgtColumnsList = new ArrayList();  
          java.util.List tgtColumnsList1 = new ArrayList();  
        
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
                
                  // Whether a comma or the closing text is written depends on whether i is the
                  // last index of the whole list.
                  if(i<(mapSpecList.size()-1)) {  
                      tgtInsertSql.append(mapSpecVo.getTargetColumn().toUpperCase() + ",");  
                  }else  
                      tgtInsertSql.append(mapSpecVo.getTargetColumn().toUpperCase() + ")");  
                                  
                  tgtColumnsList.add(mapSpecVo.getTargetColumn());  
              }  
          }  
              
          tgtInsertSql.append(" VALUES (");  
		            
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              // This second list repeats the column check, so there is one placeholder for each
              // column written above.
              if(!tgtColumnsList1.contains(mapSpecVo.getTargetColumn())) {  
                
                  if(i<(mapSpecList.size()-1)) {  
                      tgtInsertSql.append(" ? ,");  
                  }else  
                      tgtInsertSql.append("?);");  
        
                  tgtColumnsList1.add(mapSpecVo.getTargetColumn());  
              }  
          }  
          // The whole statement is uppercased, including the table name taken from the first
          // element.
          return tgtInsertSql.toString().toUpperCase(); 

  }
  
    /**
     * The list must not be empty. For table t with columns a and b the result is "UPDATE T SET A =
     * ? ,B = ? ;".
     */
    private String getTgtUpdateSqlQuery(java.util.List mapSpecList){  
      StringBuffer tgtUpdateSql = new StringBuffer("UPDATE ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtUpdateSql.append(mapSpecVo.getTargetTable() + " SET ");
          java.util.List tgtColumnsList = new ArrayList();  
        
          for(int i=0; i<mapSpecList.size(); i++) {  
              mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
              if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
                
                  // The separator or terminator depends on whether i is the last index of the
                  // whole list.
                  if(i<(mapSpecList.size()-1)) {  
                      tgtUpdateSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " = ? ,");  
                  }else  
                      tgtUpdateSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " = ? ;");  
                                  
                  tgtColumnsList.add(mapSpecVo.getTargetColumn());  
              }  
          }  

          return tgtUpdateSql.toString().toUpperCase(); 

  }


    /**
     * Only the first element's table is used. For table t the result is "DELETE FROM T;". An empty
     * list throws IndexOutOfBoundsException.
     */
    private String getTgtDeleteSqlQuery(java.util.List mapSpecList){
      StringBuffer tgtDeleteSql = new StringBuffer("DELETE FROM ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtDeleteSql.append(mapSpecVo.getTargetTable() + ";");	          
	  return tgtDeleteSql.toString().toUpperCase();
  }

    /**
     * Each column is written as name, data type and length, and the text is uppercased at the end.
     * For table t with one column id, type varchar and length 10, the result is "CREATE TABLE T (
     * ID VARCHAR(10 )) ;".
     */
    private String getTgtDDLSqlQuery(java.util.List mapSpecList){
      StringBuffer tgtDDLSql = new StringBuffer("CREATE TABLE ");  
      MappingSpecificationVo mapSpecVo = (MappingSpecificationVo)mapSpecList.get(0);
      tgtDDLSql.append(mapSpecVo.getTargetTable() + " ( ");
      java.util.List tgtColumnsList = new ArrayList(); 
      for(int i=0; i<mapSpecList.size(); i++) {  
          mapSpecVo = (MappingSpecificationVo)mapSpecList.get(i);  
          if(!tgtColumnsList.contains(mapSpecVo.getTargetColumn())) {  
            
              // As in the other builders, the closing "))" is chosen by whether i is the last
              // index of the whole list.
              if(i<(mapSpecList.size()-1)) {  
                tgtDDLSql.append(mapSpecVo.getTargetColumn().toUpperCase() +" "+ mapSpecVo.getTgtColDataType() + "("+ mapSpecVo.getTgtColLength() + " ) ,");  
              }else  
                tgtDDLSql.append(mapSpecVo.getTargetColumn().toUpperCase() + " " + mapSpecVo.getTgtColDataType() + "("+ mapSpecVo.getTgtColLength() + " )) ;");  
                              
              tgtColumnsList.add(mapSpecVo.getTargetColumn());  
          }  
      }  
	  return tgtDDLSql.toString().toUpperCase();
  }

	
	/**
	 * Builds the mapping-specification XML for a single mapping. A non-null mapSpecList must hold
	 * at least one MappingSpecificationVo, because its first entry is read without a size check.
	 * If the list is null, only the Map-Details block is written.
	 */
	public String generateXMLParallel(List mapSpecList, MappingVo mapVo) 
	{

		List sourceColumnsList = new ArrayList();
		List targetColumnsList = new ArrayList();

		// Elements are appended in a fixed order: Map-Details, then Stage-Details, then the
		// Mapping entries, then the SQL elements.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(InformaticaXMLUtil.getXmlStart());
		buffer.append("<Mapping-Specifications> \n");
		buffer.append("<Map-Details> \n");
		// Map name
		String mapName = mapVo.getMappingName();
		if(mapName==null||mapName.isEmpty())			
		{
		}
		else
		{
			// The name is trimmed before replaceMapName, so surrounding spaces never reach that
			// method or the output.
			mapName = mapName.trim();
			mapName = replaceMapName(mapName);
			buffer.append("<mapname>" + mapName + "</mapname> \n");
		}
		// Map version
		String mapVersion = mapVo.getMappingVersion();
		if(mapVersion==null||mapVersion.isEmpty())			
		{}
		else
		{
			buffer.append("<mapversion>" + mapVersion + "</mapversion> \n");
		}
		// Map description
		String mapDesc = mapVo.getMappingDesc();
		// If there is no description, the map name is used. When the map name is also empty, it is
		// the untrimmed original value, and a null is written as "null".
		if(mapDesc==null||mapDesc.equalsIgnoreCase(""))			
		{
			buffer.append("<mapdescription>" + mapName + "</mapdescription> \n");
		}
		else
		{
			buffer.append("<mapdescription>" + mapDesc + "</mapdescription> \n");
		}
		
		// last modified date and time
		String lastModifiedDateTime = mapVo.getLastUpdateDateTime();
		if(lastModifiedDateTime==null||lastModifiedDateTime.isEmpty())			
		{}
		else
		{		
			// The part before the first space is the date, with slashes turned into dashes, and
			// the next part is the time. A value with no space throws
			// ArrayIndexOutOfBoundsException. Anything after a second space is dropped.
			String dateArray[] = lastModifiedDateTime.split(" ");
			// Last modified date
			dateArray[0] = dateArray[0].replace("/", "-");
			buffer.append("<modifieddate>" + dateArray[0] + "</modifieddate> \n");
			// last modified time
			buffer.append("<modifiedtime>" + dateArray[1] + "</modifiedtime> \n");
		}

		
		
		
		buffer.append("</Map-Details> \n");
		
		// Source and target environment names
		if (mapSpecList != null) 
		{
			//Stage-Details
			MappingSpecificationVo firstMapSpecVo = (MappingSpecificationVo) mapSpecList.get(0);
			String srcEnvName = firstMapSpecVo.getSrcEnvName();
			String tgtEnvName = firstMapSpecVo.getTgtEnvName();
		
			SystemEnvironmentDao systemEnvDao =new SystemEnvironmentDao();
			
			SystemEnvironmentVO srcEnvVo=systemEnvDao.getEnvi(srcEnvName);
			SystemEnvironmentVO tgtEnvVo=systemEnvDao.getEnvi(tgtEnvName);
		
			buffer.append("<Stage-Details> \n");
			
			// These fixed names feed both the stage elements and the StageTypes string below, so
			// they must stay in step.
			String outputStage="CustomStage";
			String inputStage="CustomStage";
			String output="CustomOutput";
			String input="CustomInput";
			String stageTypes = "";
			
	
			buffer.append("<SrcStageName>" + outputStage + "</SrcStageName> \n");
				
			buffer.append("<SrcColumnType>" + output + "</SrcColumnType> \n");
						
			buffer.append("<TgtStageName>" + inputStage + "</TgtStageName> \n");
				
			buffer.append("<TgtColumnType>" + input + "</TgtColumnType> \n");
			
			
			// csv and odbc map to fixed stage types. Every other database type is looked up
			// through getSQType under the "PStageType" key.
			String srcStageType="";
			// getDataBaseType() is dereferenced with no null check, so both environments and their
			// database types must be present.
			if((srcEnvVo.getDataBaseType()).equalsIgnoreCase("csv"))
			{
				srcStageType="PxSequentialFile";
			}
			else if ((srcEnvVo.getDataBaseType()).equalsIgnoreCase("odbc"))
			{
				srcStageType="PxOdbc";
			}
			else
			{
				srcStageType=getSQType("PStageType",srcEnvVo.getDataBaseType());
			}
			
			String tgtStageType="";
			if((tgtEnvVo.getDataBaseType()).equalsIgnoreCase("csv"))
			{
				tgtStageType="PxSequentialFile";
			}
			else if ((tgtEnvVo.getDataBaseType()).equalsIgnoreCase("odbc"))
			{
				tgtStageType="PxOdbc";
			}
			else
			{
				tgtStageType=getSQType("PStageType",tgtEnvVo.getDataBaseType());
			}
			
			
			buffer.append("<SrcStageType>" + srcStageType + "</SrcStageType> \n");
			buffer.append("<TgtStageType>" + tgtStageType + "</TgtStageType> \n");
			
			// Source Server Type
			String sourceServerType = "";
			sourceServerType=(srcEnvVo.getDataBaseType()).toLowerCase();
			
			String srcdbType="";
			// The database type is grouped for SrcServerType. csv, teradata and odbc become
			// "csvteradata", oracle and sqlserver become "customserver", db2 stays as is, and any
			// other value is written as odbc. SrcServerType11 keeps the ungrouped name.
			if (sourceServerType.equalsIgnoreCase("csv")||sourceServerType.equalsIgnoreCase("teradata")||sourceServerType.equalsIgnoreCase("odbc")) 
			{
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "csvteradata";		
			} 
			else if (sourceServerType.equalsIgnoreCase("oracle")||sourceServerType.equalsIgnoreCase("sqlserver")) {
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "customserver";		
			}
			else if (sourceServerType.equalsIgnoreCase("db2")) 
			{
				srcdbType=sourceServerType.toLowerCase();
				buffer.append("<SrcServerType11>" + sourceServerType.toLowerCase() + "</SrcServerType11> \n");
				sourceServerType = "db2";		
						
			}
			else 
			{
				srcdbType="odbc";
				
				buffer.append("<SrcServerType11>"+"odbc"+"</SrcServerType11> \n");
				sourceServerType="odbc";
			}
			
			// target  Server  Type
			String targetServerType = "";
			String tgtdbType="";
			targetServerType=(tgtEnvVo.getDataBaseType()).toLowerCase();
			
			if (targetServerType.equalsIgnoreCase("csv")||targetServerType.equalsIgnoreCase("teradata")||targetServerType.equalsIgnoreCase("odbc")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "csvteradata";		
			} 
			else if (targetServerType.equalsIgnoreCase("oracle")||targetServerType.equalsIgnoreCase("sqlserver")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "customserver";		
			}
			else if (targetServerType.equalsIgnoreCase("db2")) 
			{
				tgtdbType=targetServerType.toLowerCase();
				buffer.append("<TgtServerType11>" + targetServerType.toLowerCase() + "</TgtServerType11> \n");
				targetServerType = "db2";		
			}
			else {
				tgtdbType="odbc";
				
				buffer.append("<TgtServerType11>"+"odbc"+"</TgtServerType11> \n");
				targetServerType="odbc";
			}
			
			// Source Connection properties
			if(!sourceServerType.equalsIgnoreCase("csv"))
			{
			buffer.append(getServerPropsNode(false,srcEnvVo));
			}
			// Target Connection properties
			if(!targetServerType.equalsIgnoreCase("csv"))
			{
			buffer.append(getServerPropsNode(true,tgtEnvVo));
			}
			
			// Stage types
			stageTypes = "C"+inputStage+"|"+"CTransformerStage"+"|"+"C"+outputStage+"|"+"ID_PALETTEJOBANNOTATION";
			buffer.append("<StageTypes>" + stageTypes + "</StageTypes> \n");
			
			//Source server type 
			buffer.append("<SrcServerType>" + sourceServerType.toLowerCase() + "</SrcServerType> \n");
			// target server type
			buffer.append("<TgtServerType>" + targetServerType.toLowerCase() + "</TgtServerType> \n");
			
			// This yields, for example, "oracle_db2MAPPING". Unlike the other elements it is
			// followed by no newline.
			buffer.append("<AnnotationText>"+srcdbType+"_"+tgtdbType+"MAPPING"+"</AnnotationText>");
			
			buffer.append("</Stage-Details> \n");	
			
			// Rows written as <Mapping> append their column here, and each is followed by a comma
			// unless it is the last entry of the list.
			StringBuffer srcUSERSQL = new StringBuffer("SELECT ");
			
		
			// These are built from the whole list, including rows that the loop below skips as
			// empty or duplicate.
			String tgtInsertSql = getTgtInsertSqlQuery(mapSpecList);
			String tgtUpdateSql = getTgtUpdateSqlQuery(mapSpecList);
			String tgtDeleteSql = getTgtDeleteSqlQuery(mapSpecList);
			String tgtDDLSql = getTgtDDLSqlQuery(mapSpecList);
			//Mapping-Specifications
			for (int i = 0; i < mapSpecList.size(); i++) 
			{
				
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mapSpecList.get(i);
				// Check for target column duplication
				
				String tgtColumnName = mapSpecVo.getTargetColumn();
				String srcColumnName = mapSpecVo.getSourceColumn();
		
				// A row with an empty source or target column adds nothing to the XML and nothing
				// to the source SQL.
				if(srcColumnName==null||srcColumnName.isEmpty())			
				{
					
				}
				else
				{
					if(tgtColumnName==null||tgtColumnName.isEmpty())			
					{
						
					}
					else
					{
						// Each source and target column is written at most once. A new source
						// column with a new target gives a full <Mapping>. A repeated source
						// column with a new target gives a <Mapping-Samesourcecolumn> that carries
						// only target details and the transformation. A new source column whose
						// target is already used writes nothing, but the source column is still
						// recorded below, so a later row with it goes to the repeated-source
						// branch.
						if (!sourceColumnsList.contains(srcColumnName)) {
							
							if (!targetColumnsList.contains(tgtColumnName))
							{
							
								buffer.append("<Mapping> \n");
								
							
								buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");
								
								buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
								
								// The index is compared with the full list size, not with the
								// count of written rows. So the FROM clause is added only when the
								// last list entry is itself written here, and it takes that
								// entry's source table.
								if (i < (mapSpecList.size()) - 1)
								{
									// Prepare Source SQL query
									srcUSERSQL.append(srcColumnName + ",");
								}
								else 
								{
									srcUSERSQL.append(srcColumnName + " FROM " + mapSpecVo.getSourceTable()+ ";");							
								}	
								String srcSysName = mapSpecVo.getSrcSystemName();
								if(srcSysName==null||srcSysName.isEmpty())			
								{}
								else
								{
									buffer.append("<SourceSystemName>" + srcSysName + "</SourceSystemName> \n");
								}
								
				                String srcTableName = mapSpecVo.getSourceTable();
				                if(srcTableName==null||srcTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<SrcTableName>" + srcTableName + "</SrcTableName> \n");
								}
				                
				                String srcColumnprec = mapSpecVo.getSrcColPrecision();
				                if(srcColumnprec==null||srcColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<SrcColumnPrecision>" + srcColumnprec + "</SrcColumnPrecision> \n");
								}
								
				                String srcColumnScale = mapSpecVo.getSrcColScale();
				                
				                if(srcColumnScale==null||srcColumnScale.isEmpty())
								{}
								else
								{
									buffer.append("<SrcColumnScale>" + srcColumnScale + "</SrcColumnScale> \n");
								}
				                
				                
				                String srcColumnNullableFlag = mapSpecVo.getSrcColNullableFlag();
				                if(srcColumnNullableFlag==null||srcColumnNullableFlag.isEmpty())
								{}
								else
								{
									// Only the exact values "Y" and "N" produce a flag element.
									// Any other text, such as "y", writes nothing.
									if(srcColumnNullableFlag.equals("Y"))
									{
										buffer.append("<SrcColumnNullableFlag>1</SrcColumnNullableFlag> \n");
										
									}
									else if(srcColumnNullableFlag.equals("N"))
									{
										buffer.append("<SrcColumnNullableFlag>0</SrcColumnNullableFlag> \n");
										
									}
									
								}
				                  
				                String srcColumnDatatype = mapSpecVo.getSrcColDataType();
				                
				                // With no source datatype, SrcColumnDatatype is left out but
				                // SrcSqlType is still written as 12.
				                if(srcColumnDatatype==null||srcColumnDatatype.equals(""))			
								{
									buffer.append("<SrcSqlType>" + 12 + "</SrcSqlType> \n");
								}
								else
								{
									buffer.append("<SrcColumnDatatype>" + srcColumnDatatype + "</SrcColumnDatatype> \n");									
									String sqlDataType = "12";
									// A null lookup keeps the default "12". An empty result is
									// caught by the check below and also becomes 12.
									if(getSQType(srcColumnDatatype,srcEnvVo.getDataBaseType())!=null)
									{
										sqlDataType = getSQType(srcColumnDatatype,srcEnvVo.getDataBaseType());
									}
									if(sqlDataType==null ||sqlDataType.equals(""))
									{

										buffer.append("<SrcSqlType>" + 12 + "</SrcSqlType> \n");
									}
									else
									{
										buffer.append("<SrcSqlType>" + sqlDataType + "</SrcSqlType> \n");
										
									}
								}
								   
				                String srcColumnLength = mapSpecVo.getSrcColLength();
				                if(srcColumnLength==null||srcColumnLength.isEmpty())			
								{}
								else
								{
				                	buffer.append("<SrcColumnLength>" + srcColumnLength + "</SrcColumnLength> \n");
								}
							
				                String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
				                
				                // The transformation text takes the first of these that is
				                // present: the extended rule, then the pseudo code of the business
				                // rule, then the raw business rule. Each is prefixed with the
				                // source column and " - ". If none is present, only the column
				                // name is written.
				                if(extendedBusinessRule==null||extendedBusinessRule.equalsIgnoreCase(""))			
								{
									String transformation = mapSpecVo.getBusinessRule();
									if(transformation==null||transformation.equalsIgnoreCase(""))			
									{
										buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
									}
									else
									{
										String pseudoCode=getPsuedoCode(transformation);
										if(pseudoCode==null||pseudoCode.equalsIgnoreCase(""))			
										{
										buffer.append("<transformation>" + srcColumnName + " - " + transformation + "</transformation> \n");
										}
										else
										{
											buffer.append("<transformation>" + srcColumnName + " - " + pseudoCode + "</transformation> \n");
										}
									}
								}
								else
								{
									buffer.append("<transformation>" + srcColumnName + " - " + extendedBusinessRule + "</transformation> \n");				
								}
				                
				                String tgtSysName = mapSpecVo.getTgtSystemName();
				                
				                if(tgtSysName==null||tgtSysName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtSysName>" + tgtSysName + "</TgtSysName> \n");
								}
				                
				                           
				                String tgtTableName = mapSpecVo.getTargetTable();
				                if(tgtTableName==null||tgtTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtTableName>" + tgtTableName + "</TgtTableName> \n");
								}
				                

				                String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
				                if(tgtColumnNullableFlag==null||tgtColumnNullableFlag.isEmpty())
								{}
								else
								{
									if(tgtColumnNullableFlag.equals("Y"))
									{
										buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
										
									}
									else if(tgtColumnNullableFlag.equals("N"))
									{
										buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
										
									}
									
								}
				                
				                String tgrcColumnScale = mapSpecVo.getTgtColScale();
				                if(tgrcColumnScale==null||tgrcColumnScale.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnScale>" + tgrcColumnScale + "</TgtColumnScale> \n");
								}
				                
				                String tgtColumnprec = mapSpecVo.getTgtColPrecision();
				                if(tgtColumnprec==null||tgtColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnprec>" + tgtColumnprec + "</TgtColumnprec> \n");
								}
												                
				               
				                String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
				                if(TgtColumnNameDatatype==null||TgtColumnNameDatatype.equals(""))			
								{
									buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
								}
								else
								{
									buffer.append("<TgtColumnNameDatatype>" + TgtColumnNameDatatype + "</TgtColumnNameDatatype> \n");	
									String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
									if(tgtSqlType==null||tgtSqlType.isEmpty())			
									{
										buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
									}
									else
									{
										buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType() )+ "</TgtSqlType> \n");					
									}
								}
								
               
							    buffer.append("</Mapping> \n");
	                            
	                            targetColumnsList.add(tgtColumnName);
								
								}
							// Recorded even when the target column was already used, so later rows
							// with this source column are treated as repeats.
							sourceColumnsList.add(srcColumnName);
								
						} 
						else 
						{
							if (!targetColumnsList.contains(tgtColumnName)) 
							{
						
								buffer.append("<Mapping-Samesourcecolumn> \n");
								
								// Source and target column names
								buffer.append("<SrcColumnName>" + srcColumnName + "</SrcColumnName> \n");
								
								buffer.append("<TgtColumnName>" + tgtColumnName + "</TgtColumnName> \n");
														
				                
				                String tgtSysName = mapSpecVo.getTgtSystemName();
				                if(tgtSysName==null||tgtSysName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtSysName>" + tgtSysName + "</TgtSysName> \n");
								}
				                
				                String tgtTableName = mapSpecVo.getTargetTable();
				                if(tgtTableName==null||tgtTableName.isEmpty())			
								{}
								else
								{
				                	buffer.append("<TgtTableName>" + tgtTableName + "</TgtTableName> \n");
								}
				                
				                String tgtColumnNullableFlag = mapSpecVo.getTgtColNullableFlag();
				                if(tgtColumnNullableFlag==null||tgtColumnNullableFlag.isEmpty())
								{}
								else
								{
									if(tgtColumnNullableFlag.equals("Y"))
									{
										buffer.append("<TgtColumnNullableFlag>1</TgtColumnNullableFlag> \n");
										
									}
									else if(tgtColumnNullableFlag.equals("N"))
									{
										buffer.append("<TgtColumnNullableFlag>0</TgtColumnNullableFlag> \n");
										
									}
									
								}
				                String tgrcColumnScale = mapSpecVo.getTgtColScale();
				                if(tgrcColumnScale==null||tgrcColumnScale.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnScale>" + tgrcColumnScale + "</TgtColumnScale> \n");
								}
				                String tgtColumnprec = mapSpecVo.getTgtColPrecision();
				                if(tgtColumnprec==null||tgtColumnprec.isEmpty())
								{}
								else
								{
				                	buffer.append("<TgtColumnprec>" + tgtColumnprec + "</TgtColumnprec> \n");
								}
				                String TgtColumnNameDatatype = mapSpecVo.getTgtColDataType();
				                
				                // Unlike the <Mapping> branch, an empty target datatype here
				                // writes no TgtSqlType element at all.
				                if(TgtColumnNameDatatype==null||TgtColumnNameDatatype.isEmpty())			
								{}
								else	
								{
									buffer.append("<TgtColumnNameDatatype>" + TgtColumnNameDatatype + "</TgtColumnNameDatatype> \n");	
									String tgtSqlType = getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType());
									if(tgtSqlType==null||tgtSqlType.isEmpty())			
									{
										buffer.append("<TgtSqlType>" + 12 + "</TgtSqlType> \n");
									}
									else
									{
										buffer.append("<TgtSqlType>" + getSQType(TgtColumnNameDatatype, tgtEnvVo.getDataBaseType() )+ "</TgtSqlType> \n");					
									}
								}
				                String extendedBusinessRule = mapSpecVo.getExtnBusRuleTrans();
				                
				                if(extendedBusinessRule==null||extendedBusinessRule.equalsIgnoreCase(""))			
								{
									String transformation = mapSpecVo.getBusinessRule();
									if(transformation==null||transformation.equalsIgnoreCase(""))			
									{
										buffer.append("<transformation>" + srcColumnName + "</transformation> \n");
									}
									else
									{
										String pseudoCode=getPsuedoCode(transformation);
										if(pseudoCode==null||pseudoCode.equalsIgnoreCase(""))			
										{
										buffer.append("<transformation>" + srcColumnName + " - " + transformation + "</transformation> \n");
										}
										else
										{
											buffer.append("<transformation>" + srcColumnName + " - " + pseudoCode + "</transformation> \n");
										}
									}
								}
								else
								{
									buffer.append("<transformation>" + srcColumnName + " - " + extendedBusinessRule + "</transformation> \n");				
								}
				                
								buffer.append("</Mapping-Samesourcecolumn> \n");
							
								targetColumnsList.add(tgtColumnName);
								
							}
							
						}		
						
					}
				}
					
			}
			
			buffer.append("<USERSQL>" + srcUSERSQL + "</USERSQL> \n");			
			buffer.append("<TgtInsertSQL>" + tgtInsertSql + "</TgtInsertSQL> \n");
			buffer.append("<TgtUpdateSQL>" + tgtUpdateSql + "</TgtUpdateSQL> \n");
			buffer.append("<TgtDeleteSQL>" + tgtDeleteSql + "</TgtDeleteSQL> \n");
			buffer.append("<TgtDDLSQL>" + tgtDDLSql + "</TgtDDLSQL> \n");
			
		}
		
		buffer.append("</Mapping-Specifications> \n");
		
		
		return buffer.toString();

	}

	/**
	 * Inserts one map-assignment row using the query stored under the key below. The setters fill
	 * placeholders 1 to 9 in the order that query expects. It returns true on success. An
	 * SQLException is logged and rethrown as a DaoException that names the map id.
	 */
	public boolean addMapAssignment(MapAssignmentVO mapAssignmentVO) throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		
		
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapstatusvalues"));
			pstm.setInt(1,mapAssignmentVO.getMapId());
			pstm.setInt(2, mapAssignmentVO.getProjId());
			pstm.setString(3, mapAssignmentVO.getUserId());
			pstm.setString(4, mapAssignmentVO.getResponsiables());
			pstm.setString(5, mapAssignmentVO.getStatus());
			pstm.setString(6, mapAssignmentVO.getLoginuser());
			pstm.setString(7, mapAssignmentVO.getAssignmentChanges());
			pstm.setString(8, mapAssignmentVO.getCcList());
			pstm.setString(9, mapAssignmentVO.getCustomNotes());
			pstm.executeUpdate();
			
		} catch (SQLException e) 
		{
			logger.error("Exception occured in Method : addMapAssignment", e);
			throw new DaoException("Exception Occured during Adding a MapAssignment for  "+ mapAssignmentVO.getMapId() +" in Method : addMapAssignment ");
		} finally {
			// Runs on success and on failure, so the statement and connection are returned to the
			// pool whenever the method exits.
			ADSConnectionPool.release(null, pstm, con);
		}


		return true;
	}
	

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
	
	/**
	 * This API is used to get the Mapping manager Details
	 * @param mapId
	 * @param projectId
	 * @throws DaoException 
	 */
	public MappingManagerForm getMappingManagerDetails(String mapId, String projectId) throws DaoException {
		// Everything is declared before try so that finally can release whatever was opened before
		// a failure.
		Connection con=null;
        PreparedStatement pstm=null,pstm2=null,pstm3=null,pstm4=null;
        ResultSet rs=null,rs2=null,rs3=null,rs4=null;
        
        MappingManagerForm mmForm = new MappingManagerForm();
        // These lists are filled only when the map row exists.
        List<StatusForm> statusList= new ArrayList<StatusForm>() ;
        List<SubStatusForm> SubStatusFormList= new ArrayList<SubStatusForm>() ;
        
        try{
        	con = ADSConnectionPool.getConnection();
        	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.slctmaptabdetails"));
            // Both ids must be decimal integers. A null or non-numeric value throws
            // NumberFormatException, which the SQLException handler does not catch, so it reaches
            // the caller after finally has run.
            pstm.setInt(1,Integer.parseInt(mapId));
            pstm.setInt(2,Integer.parseInt(projectId));
                rs=pstm.executeQuery();
            
                // At most one row is read. When no row matches, the form is returned as it was
                // constructed: no map fields, no status lists, and the three lookup queries never
                // run.
                if(rs.next()){
                                
                            String approverStatus   =rs.getString("APPROVER_STATUS");
                            String designerStatus   =rs.getString("DESIGNER_STATUS");
                            String etlDeveloperStatus =rs.getString("ETLDEVELOPER_STATUS");
                            String testerStatus     = rs.getString("TESTER_STATUS");
                            String approverUserId =rs.getString("APPROVER_USER_ID");
                            String designerUserId   =rs.getString("DESIGNER_USER_ID");
                            String etlDeveloperUserId =rs.getString("ETLDEVELOPER_USER_ID");
                            String testerUserId = rs.getString("TESTER_USER_ID");
                            String approverUserfullName     =rs.getString("APPROVER_USER_FULL_NAME");
                            String designerUserfullName     =rs.getString("DESIGNER_USER_FULL_NAME");
                            String etlDeveloperUserfullName =rs.getString("ETLDEVELOPER_USER_FULL_NAME");
                            String testerUserfullName       =rs.getString("TESTER_USER_FULL_NAME");
                            String assignmentChanges        =rs.getString("ASSIGNMENT_CHANGES");
                            String emailCclist                      =rs.getString("EMAIL_CCLIST");
                            String emailextraContent    =rs.getString("EMAIL_EXTRA_CONTENT");
                            String mapName          = rs.getString("MAP_NAME");
                            String mapspecVersion   = rs.getString("MAP_SPEC_VERSION");
                            String mapDescription   = rs.getString("MAP_DESCRIPTION");
                            String sourceextractQuery   = rs.getString("SOURCE_EXTRACT_QUERY");
                            String sourceextractDescription = rs.getString("SOURCE_EXTRACT_DESCRIPTION");
                            String targetupdateStrategy = rs.getString("TARGET_UPDATE_STRATEGY");
                            String trrgetupgatestrategyNotes= rs.getString("TRRGET_UPGATE_STRATEGY_NOTES");
                            String testDisposition = rs.getString("TEST_DISPOSITION");
                            String testingNotes = rs.getString("TESTING_NOTES");
                            String createdBy        = rs.getString("CREATED_BY");
                            String createddateTime  =rs.getString("CREATED_DATE_TIME");
                            String lastmodifiedBy   =rs.getString("LAST_MODIFIED_BY");
                            String lastModifiedDateTime =rs.getString("LAST_MODIFIED_DATE_TIME") ;
                            String status           =rs.getString("STATUS");
                            String versionLabel = rs.getString("VERSIONLABEL");
                            String changedDescription=rs.getString("CHANGED_DESCRIPTION");
                            String planNotes = rs.getString("PLAN_NOTES");
                            String actualNotes = rs.getString("ACTUAL_NOTES");
                            float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
                            float planEtlEffort = rs.getFloat("PLAN_ETL_EFFORT");
                            float actualMappingEffort = rs.getFloat("ACTUAL_MAPPING_EFFORT");
                            float actualEtlEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
                            String jobXref = rs.getString("JOB_XREF");
                            String userDefined1 = rs.getString("USER_DEFINED1");
                            String userDefined2 = rs.getString("USER_DEFINED2");
                            String userDefined3 = rs.getString("USER_DEFINED3");
                            String userDefined4 = rs.getString("USER_DEFINED4");
                            String userDefined5 = rs.getString("USER_DEFINED5");
                            String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
                            String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
                            String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
                            String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
                            String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
                            String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
                            String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
                            String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
                            String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
                            String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
                            String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
                            String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
                            String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
                            String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
                            String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
                            String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
                            String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
                            String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
                            String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
                            String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
                            String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
                            String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
                            String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
                            String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
                            String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
                            String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
                            String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
                            String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
                            String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
                            String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
                            String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
                            String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
                            String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
                            String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
                            String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
                            String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
                            String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
                            String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
                            String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
                            String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
                            String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
                            String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
                            String statusId = rs.getString("STATE_ID");
                            String subStatusId = rs.getString("SUBSTATE_ID");
                             
                            // Only "Y", in any letter case, becomes "on"; every other stored
                            // value, such as "N", becomes "off". The same rule applies to the
                            // target flag below.
                            if(updateSrcMetadata.equalsIgnoreCase("Y")){
                            		updateSrcMetadata = "on";
	                            }else{
	                            	updateSrcMetadata = "off";
	                        	}
                            if(updateTgtMetadata.equalsIgnoreCase("Y")){
                            		updateTgtMetadata = "on";
	                            }else{
	                            	updateTgtMetadata = "off";
	                            }
                            mmForm.setMapId(mapId);
		                    mmForm.setMapName(mapName);
		                    mmForm.setMapDesc(mapDescription);
		                    mmForm.setMapVersion(mapspecVersion);
		                    mmForm.setProjectId(projectId);
		                    mmForm.setSourceSql(sourceextractQuery);
		                    mmForm.setSqlDesc(sourceextractDescription);
                    // A null or blank strategy, including one made only of spaces, falls back to
                    // "US" before it reaches the form.
                    if(targetupdateStrategy==null || targetupdateStrategy.trim().equals("")){
		                    targetupdateStrategy = "US";
	                    }
	                    mmForm.setUpdateStrategy(targetupdateStrategy); 
	                    mmForm.setUpdateStrategyDesc(trrgetupgatestrategyNotes);
                    // A null or blank disposition falls back to "U".
                    if(testDisposition==null || testDisposition.trim().equals("")){
		                    testDisposition = "U";
	                    }
	                    mmForm.setTestDisposition(testDisposition);
		                    mmForm.setTestingNotes(testingNotes);
		                    mmForm.setVersionLabel(versionLabel);
		                    mmForm.setChangeDesc(changedDescription);
		                    mmForm.setCreatedBy(createdBy);
		                    mmForm.setLastModifiedBy(lastmodifiedBy);
		                    mmForm.setCreatedDateTime(createddateTime);
		                    mmForm.setLastModifiedDateTime(lastModifiedDateTime);
		                    mmForm.setStatus(status);
		                    // getFloat yields 0 for SQL NULL, so an empty effort shows as "0.0".
		                    // Whole numbers also gain a decimal: 3 becomes "3.0", while 2.5 stays
		                    // "2.5".
		                    mmForm.setPlanMappingEffort(String.valueOf(planMappingEffort));
		                    // The unit is always the fixed text "Days", whatever value is stored.
		                    mmForm.setPlanMappingDays("Days");
		                    mmForm.setPlanETLEffort(String.valueOf(planEtlEffort));
		                    mmForm.setPlanETLDays("Days");
		                    mmForm.setPlanNotes(planNotes);
		                    mmForm.setActualMappingEffort(String.valueOf(actualMappingEffort));
	                    mmForm.setActualMappingDays("Days");
	                    mmForm.setActualETLEffort(String.valueOf(actualEtlEffort));
	                    mmForm.setActualETLDays("Days");
	                    mmForm.setActualNotes(actualNotes);
	                    mmForm.setXmlJobRef(jobXref);
                    mmForm.setAutoUpdateSource(updateSrcMetadata);
                    mmForm.setAutoUpdateTarget(updateTgtMetadata);
                    mmForm.setUserDefinedNotes1(userDefined1);
		                    mmForm.setUserDefinedNotes2(userDefined2);
		                    mmForm.setUserDefinedNotes3(userDefined3);
		                    mmForm.setUserDefinedNotes4(userDefined4);
		                    mmForm.setUserDefinedNotes5(userDefined5);
	                    mmForm.setUserDefinedField1(userDefinedField1);
	                    mmForm.setUserDefinedField2(userDefinedField2);
	                    mmForm.setUserDefinedField3(userDefinedField3);
	                    mmForm.setUserDefinedField4(userDefinedField4);
	                    mmForm.setUserDefinedField5(userDefinedField5);
	                    mmForm.setUserDefinedField6(userDefinedField6);
	                    mmForm.setUserDefinedField7(userDefinedField7);
	                    mmForm.setUserDefinedField8(userDefinedField8);
	                    mmForm.setUserDefinedField9(userDefinedField9);
	                    mmForm.setUserDefinedField10(userDefinedField10);
	                    mmForm.setUserDefinedField11(userDefinedField11);
	                    mmForm.setUserDefinedField12(userDefinedField12);
	                    mmForm.setUserDefinedField13(userDefinedField13);
	                    mmForm.setUserDefinedField14(userDefinedField14);
	                    mmForm.setUserDefinedField15(userDefinedField15);
	                    mmForm.setUserDefinedField16(userDefinedField16);
	                    mmForm.setUserDefinedField17(userDefinedField17);
	                    mmForm.setUserDefinedField18(userDefinedField18);
	                    mmForm.setUserDefinedField19(userDefinedField19);
	                    mmForm.setUserDefinedField20(userDefinedField20);
	                    mmForm.setUserDefinedField21(userDefinedField21);
	                    mmForm.setUserDefinedField22(userDefinedField22);
	                    mmForm.setUserDefinedField23(userDefinedField23);
	                    mmForm.setUserDefinedField24(userDefinedField24);
	                    mmForm.setUserDefinedField25(userDefinedField25);
	                    mmForm.setUserDefinedField26(userDefinedField26);
	                    mmForm.setUserDefinedField27(userDefinedField27);
	                    mmForm.setUserDefinedField28(userDefinedField28);
	                    mmForm.setUserDefinedField29(userDefinedField29);
	                    mmForm.setUserDefinedField30(userDefinedField30);
	                    mmForm.setUserDefinedField31(userDefinedField31);
	                    mmForm.setUserDefinedField32(userDefinedField32);
	                    mmForm.setUserDefinedField33(userDefinedField33);
	                    mmForm.setUserDefinedField34(userDefinedField34);
	                    mmForm.setUserDefinedField35(userDefinedField35);
	                    mmForm.setUserDefinedField36(userDefinedField36);
	                    mmForm.setUserDefinedField37(userDefinedField37);
	                    mmForm.setUserDefinedField38(userDefinedField38);
	                    mmForm.setUserDefinedField39(userDefinedField39);
	                    mmForm.setUserDefinedField40(userDefinedField40);
	                    // Names render as the full name followed by the id in parentheses, e.g.
	                    // "Full Name(1042)". Only the full name is checked. A blank name gives ""
	                    // even when an id exists, and a null id with a name gives "Full
	                    // Name(null)".
	                    if(designerUserfullName!=null && !designerUserfullName.trim().equals("")){
		                    mmForm.setDesignerName(designerUserfullName+"("+designerUserId+")");
	                    }else{
		                    mmForm.setDesignerName("");
	                    }
		                    if(approverUserfullName !=null && !approverUserfullName .trim().equals("")){
			                    mmForm.setApproverName(approverUserfullName +"("+approverUserId+")");
		                    }else{
			                    mmForm.setApproverName("");
		                    }
	                    if(etlDeveloperUserfullName !=null && !etlDeveloperUserfullName.trim().equals("")){
		                    mmForm.setDeveloperName(etlDeveloperUserfullName +"("+etlDeveloperUserId+")");
	                    }else{
		                    mmForm.setDeveloperName("");
	                    }
	                    if(testerUserfullName !=null && !testerUserfullName.trim().equals("")){
		                    mmForm.setTesterName(testerUserfullName +"("+ testerUserId +")");
	                    }else{
		                    mmForm.setTesterName("");
	                    }
	                    mmForm.setDesignerStatus(designerStatus);
		                    mmForm.setApproverStatus(approverStatus);
	                    mmForm.setDeveloperStatus(etlDeveloperStatus);
	                    mmForm.setTesterStatus(testerStatus);
	                    mmForm.setAssignmentChanges(assignmentChanges);
		                    mmForm.setDistCCList(emailCclist);
		                    mmForm.setExtraContent(emailextraContent);
		                    mmForm.setStatusId(statusId);
	                        mmForm.setSubStatusId(subStatusId);
                        // The status and sub-status queries take no parameters, so they return the
                        // same lists for every map. They reuse the open connection and run only
                        // when the map row exists.
                        pstm2=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getstatuslist"));
                        rs2=pstm2.executeQuery();
                        while(rs2.next()){
    	                    	StatusForm statusForm = new StatusForm();
    	                    statusForm.setStatusId(rs2.getString("STATE_ID"));
    	                    statusForm.setStatusName(rs2.getString("STATENAME"));
    	                    statusList.add(statusForm);
    	                    }
    	                    // The list stays empty when the status query returns no rows. It is
    	                    // never null once this line runs.
    	                    mmForm.setStatusNamesList(statusList);
    	                    
                            pstm3=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getsubstatuslist"));
                            rs3=pstm3.executeQuery();
                            while(rs3.next()){
    	                    	SubStatusForm subStatusForm = new SubStatusForm();
    	                    subStatusForm.setSubStatusId(rs3.getString("SUBSTATE_ID"));
    	                    subStatusForm.setSubStatusName(rs3.getString("SUBSTATENAME"));
    	                    SubStatusFormList.add(subStatusForm);
    	                    }
                            
                            // The map id is bound as a string here, unlike the integer binding of
                            // the first query. Each row overwrites the previous one, so the last
                            // row's project and release names are kept. With no rows, both stay
                            // unset.
                            pstm4=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.statusdao.getrmprojreleasenames"));
                            pstm4.setString(1, mapId);
                            rs4 = pstm4.executeQuery();
                            while(rs4.next()){
	                            mmForm.setRmProjectName(rs4.getString("PROJECTNAME"));
	                            mmForm.setRmReleaseName(rs4.getString("RELEASENAME"));	
	                            }
                            // The sub-status list is attached only after the release name query
                            // has finished. An SQLException there leaves the list off the form.
                            mmForm.setSubStatusNamesList(SubStatusFormList);
                }
    	             
        }catch  (SQLException sqlException) {
            // The SQLException is logged in full. The DaoException carries only its message text,
            // so callers get no chained cause.
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method :getMapSpecOverView with param mapId : "+mapId+"  "), sqlException);
            throw new DaoException("Exception occured in Method :getMapSpecOverView with param mapId : "+mapId+"  "+sqlException.getMessage());
        }finally{
            // Handles are released in reverse order of opening, and the connection goes last with
            // the first query's pair. Handles that were never opened are still null here.
            ADSConnectionPool.release(rs4,pstm4);
            ADSConnectionPool.release(rs3,pstm3);
            ADSConnectionPool.release(rs2,pstm2);
            ADSConnectionPool.release(rs,pstm,con);
        }
        return mmForm;
        
	}

	/**
	 * Sets the designer name and status on the given form and returns the same instance. The first
	 * query supplies a full name, giving "Full Name(id)". If it finds no row, a second query is
	 * tried, and its rows set the bare user id instead. An SQLException is only logged, so the
	 * form comes back with whatever was set before the failure. A non-numeric map or project id
	 * throws NumberFormatException.
	 */
	public MappingManagerForm getMappingDesignerDetails(MappingManagerForm mmForm,String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            // The map and project ids are read back from the form, so they must already be set
            // there as integer text.
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	// The full name is not checked for blank here, so a null USER_FULL_NAME renders as
            	// "null(id)".
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME"); String status=rs.getString("STATUS");
                mmForm.setDesignerName(userFullName+"("+user+")"); mmForm.setDesignerStatus(status); 
            } else {
            	// The first result set and statement are released here because the variables are
            	// reused for the fallback query. Finally only sees the last pair, so without this
            	// call the first pair would stay open.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // Each row overwrites the previous one, so the last row's user id and status
                // remain. With no rows, the form keeps the values it came in with.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setDesignerName(user); mmForm.setDesignerStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Mapping Designer Details  : getMappingDesignerDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}

	/**
	 * This is the same two-step lookup as getMappingDesignerDetails, but it writes the approver
	 * name and status. An SQLException is logged and the form is returned as far as it was filled.
	 */
	public MappingManagerForm getMappingApproverDetails(MappingManagerForm mmForm, String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME"); String status=rs.getString("STATUS");
                mmForm.setApproverName(userFullName+"("+user+")"); mmForm.setApproverStatus(status); 
            } else {
            	// The first pair is released before the variables are reused, for the same reason
            	// as in getMappingDesignerDetails.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // The last row wins; with no rows, the approver fields keep their incoming values.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setApproverName(user); mmForm.setApproverStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Mapping Designer Details  : getMappingApproverDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}

	/**
	 * This is the same two-step lookup as getMappingDesignerDetails, but it writes the developer
	 * name and status. An SQLException is logged and the form is returned as far as it was filled.
	 */
	public MappingManagerForm getMappingETLDeveloperDetails(MappingManagerForm mmForm, String responsible) {
		Connection con=null; PreparedStatement pstm=null; ResultSet rs=null;
		try {
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
            pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
            rs=pstm.executeQuery();
            if(rs.next()){
            	String user=rs.getString("USER_ID"); String userFullName=rs.getString("USER_FULL_NAME");String status=rs.getString("STATUS");
                mmForm.setDeveloperName(userFullName+"("+user+")");  mmForm.setDeveloperStatus(status);
            }
            else{
            	// The first pair is released before the variables are reused, for the same reason
            	// as in getMappingDesignerDetails.
            	ADSConnectionPool.release(rs, pstm);
            	pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
                pstm.setInt(1, Integer.parseInt(mmForm.getMapId())); pstm.setInt(2, Integer.parseInt(mmForm.getProjectId())); pstm.setString(3, responsible);
                rs=pstm.executeQuery();
                // The last row wins; with no rows, the developer fields keep their incoming
                // values.
                while(rs.next()){
                	String user=rs.getString("USER_ID"); String status=rs.getString("STATUS");
                	mmForm.setDeveloperName(user); mmForm.setDeveloperStatus(status); 
                }
            }
		} catch (SQLException e) {
			logger.error("Exception Occured during getting Etl Developer Details  : getMappingETLDeveloperDetails with responsible : "+responsible,e);
		}finally{
			ADSConnectionPool.release(rs,pstm,con);
		}return mmForm;
	}

	/*
	 * Method to get the mapping Tester Details from the database :
	 */

	public MappingManagerForm getMappingTesterDetails(
			MappingManagerForm mmForm, String responsible) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltusersmapstatus"));
			// Map and project ids must be numeric. A parse failure is not caught here and reaches
			// the caller.
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			pstm.setString(3, responsible);
			rs = pstm.executeQuery();

			if (rs.next()) {
				String user = rs.getString("USER_ID");
				String userFullName = rs.getString("USER_FULL_NAME");
				String status = rs.getString("STATUS");
				mmForm.setTester(user);
				// A match on the first query fills tester id, status, and a display name such as
				// Jane Doe(jdoe).
				mmForm.setTesterName(userFullName + "(" + user + ")");
				mmForm.setTesterStatus(status);
			} else {
				// The first statement and result set are closed before pstm and rs are reassigned.
				// Otherwise only the second pair would be released in finally.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidpidresponsibles"));
				pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
				pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
				pstm.setString(3, responsible);
				rs = pstm.executeQuery();
				// Fallback when the first query finds nothing. Only the bare user id goes into the
				// tester name, the tester field is not set, and with several rows the last one
				// wins.
				while (rs.next()) {
					String user = rs.getString("USER_ID");

					String status = rs.getString("STATUS");
					mmForm.setTesterName(user);
					mmForm.setTesterStatus(status);
				}

			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getting Mapping Tester Details  : getMappingTesterDetails with responsible : "
							+ responsible, sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mmForm;
	}

	public MappingManagerForm getMapStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String assignmentchanges ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapstatuswhrmidloginuser"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// With several rows the last one wins. With none the form keeps its previous
			// assignment changes.
			while (rs.next()) {
				assignmentchanges = rs.getString("ASSIGNMENT_CHANGES");
				mmForm.setAssignmentChanges(assignmentchanges);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getMapUserStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}

	public MappingManagerForm getCCListStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String ccList ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltcclistfrmmapstatuswhrmid"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// Last row wins. With no rows the form's cc list is left as it was.
			while (rs.next()) {
				ccList = rs.getString("EMAIL_CCLIST");
				mmForm.setDistCCList(ccList);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getCcListAssignStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	public MappingManagerForm getExtraContentStatus(MappingManagerForm mmForm) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String extraContent ="";
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltextcontfrmmapstatuswhrmid"));
			pstm.setInt(1, Integer.parseInt(mmForm.getMapId()));
			pstm.setInt(2, Integer.parseInt(mmForm.getProjectId()));
			rs = pstm.executeQuery();			
			
			// Last row wins. With no rows the form's extra content is left as it was.
			while (rs.next()) {
				extraContent = rs.getString("EMAIL_EXTRA_CONTENT");
				mmForm.setExtraContent(extraContent);			}	
		}catch (SQLException Exception) {
			logger.error(
					"Exception occured in Method : getExtraContentAssignStatus with projectId : "
							+ mmForm.getProjectId() + " , mapId : "
							+ mmForm.getMapId(), Exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	/**
	 * Returns null when no document has this id. With several rows the last one read is returned.
	 * SQL failures are logged and rethrown as DaoException.
	 */
	public MappingManagerForm getMapDocDetailsId(String docId1)
			throws DaoException {
		MappingManagerForm mmForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Parsed before the try, so a non-numeric id throws before a connection is taken.
		int docId = Integer.parseInt(docId1);
		int mapId;
		String createdBy;
		String createdDateTime;
		String lastModifiedBy;
		String docStatus;
		String mapDocOwner;
		String mapDocIntendedUseDes;
		String docname;
		String doctype;
		String modifiedDateTime;
		String filename;
		String approvalReqdFlag;
		String approvalDateTime;
		String approvedBy;
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				docname = rs.getString("MAP_DOC_NAME");
				doctype = rs.getString("MAP_DOC_TYPE");
				mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				mapDocOwner = rs.getString("MAP_DOC_OWNER");
				mapId = rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				java.sql.Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				createdDateTime = commonDao.getDateString(timeStamp1);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				java.sql.Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				modifiedDateTime =  commonDao.getDateString(timeStamp2);
				createdBy = rs.getString("CREATED_BY");
				filename = rs.getString("MAP_DOC_OBJECT");
				approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				java.sql.Timestamp  timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				approvalDateTime = commonDao.getDateString(timeStamp3);
				docStatus = rs.getString("DOCUMENT_STATUS");
				// Y in any case maps to "true". Anything else, including null, maps to "false".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mmForm = new MappingManagerForm();
				mmForm.setMapDocId(mapDocid + "");
				mmForm.setMapDocName(docname);
				mmForm.setMapDocType(doctype);
				mmForm.setApprovedBy(approvedBy);
				mmForm.setApprovalTime(approvalDateTime);
				mmForm.setCreatedBy(createdBy);
				mmForm.setCreatedDateTime(createdDateTime);
				mmForm.setDocumentStatus(docStatus);
				mmForm.setLastModifiedBy(lastModifiedBy);
				mmForm.setLastModifiedDateTime(modifiedDateTime);
				mmForm.setMapDocOwner(mapDocOwner);
				mmForm.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				mmForm.setMapId(mapId + "");
				mmForm.setApprovalReqdFlag(approvalReqdFlag);
				mmForm.setAttachdoc(filename);
				mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
							+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId
					+ "in Method : getMapDocById" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}
	
	/**
	 * Same as the single-id lookup, but also filtered by map id. A null map id is bound as 0.
	 */
	public MappingManagerForm getMapDocDetailsId(String mapId,String docId1)
			throws DaoException {
		MappingManagerForm mmForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int docId = Integer.parseInt(docId1);
		
		String createdBy;
		String createdDateTime;
		String lastModifiedBy;
		String docStatus;
		String mapDocOwner;
		String mapDocIntendedUseDes;
		String docname;
		String doctype;
		String modifiedDateTime;
		String filename;
		String approvalReqdFlag;
		String approvalDateTime;
		String approvedBy;
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapiddocid"));
			pstm.setInt(1, docId);
			pstm.setInt(2, mapId !=null ? Integer.parseInt(mapId) : 0);
			rs = pstm.executeQuery();
			while (rs.next()) {
				docname = rs.getString("MAP_DOC_NAME");
				doctype = rs.getString("MAP_DOC_TYPE");
				mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				mapDocOwner = rs.getString("MAP_DOC_OWNER");
				rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				java.sql.Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				createdDateTime = commonDao.getDateString(timeStamp1);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				java.sql.Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				modifiedDateTime =  commonDao.getDateString(timeStamp2);
				createdBy = rs.getString("CREATED_BY");
				filename = rs.getString("MAP_DOC_OBJECT");
				approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				java.sql.Timestamp  timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				approvalDateTime = commonDao.getDateString(timeStamp3);
				docStatus = rs.getString("DOCUMENT_STATUS");
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mmForm = new MappingManagerForm();
				mmForm.setMapDocId(mapDocid + "");
				mmForm.setMapDocName(docname);
				mmForm.setMapDocType(doctype);
				mmForm.setApprovedBy(approvedBy);
				mmForm.setApprovalTime(approvalDateTime);
				mmForm.setCreatedBy(createdBy);
				mmForm.setCreatedDateTime(createdDateTime);
				mmForm.setDocumentStatus(docStatus);
				mmForm.setLastModifiedBy(lastModifiedBy);
				mmForm.setLastModifiedDateTime(modifiedDateTime);
				mmForm.setMapDocOwner(mapDocOwner);
				mmForm.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				// The map id comes from the argument, not from the row, so a null argument is
				// stored as the text "null".
				mmForm.setMapId(mapId + "");
				mmForm.setApprovalReqdFlag(approvalReqdFlag);
				mmForm.setAttachdoc(filename);
				mmForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
							+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId
					+ "in Method : getMapDocById" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mmForm;
	}

	/**
	 * Writes one value into the named column of MAPPING_DETAILS for the given map. Returns true
	 * when a row was updated.
	 */
	public boolean editUserDefinedNotes(String mapId, String userDefColumn, String userDefValue) {
		CallableStatement cstm = null;
		boolean saved = false;
		Connection con = null;
		String query = "";
		try {
			con = ADSConnectionPool.getConnection();
			// the column name is put into the statement as is, so only plain identifiers are taken
			if (!userDefColumn.matches("\\w+")) {
				throw new IllegalArgumentException("Invalid column name : " + userDefColumn);
			}
			// The column name is spliced into the statement text, so it must pass the \w+ check
			// above. The value and map id are written in as literals through the placeholders
			// below instead.
			query = "UPDATE MAPPING_DETAILS SET " + userDefColumn + " = ADS_CONSTANT_MD_USER_DEFINED_FIELD "
					+ " WHERE MAP_ID = ADS_CONSTANT_MD_MAP_ID";

			// Single quotes are doubled inside the literal, so O'Brien becomes 'O''Brien' on
			// Oracle and N'O''Brien' elsewhere. The N prefix makes a national character literal,
			// so non-ASCII text keeps its characters.
			query = StringUtils.replaceOnce(query, "ADS_CONSTANT_MD_USER_DEFINED_FIELD", 
					ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ? 
							("'" + userDefValue.replace("'", "''") + "'") : ("N'" + userDefValue.replace("'", "''") + "'"));
			// The map id is parsed to an int and printed back, so only a number reaches the
			// statement. A non-numeric id throws and ends in the catch below.
			query = StringUtils.replaceOnce(query, "ADS_CONSTANT_MD_MAP_ID", String.valueOf(Integer.parseInt(mapId)));

			HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, query);
			// The "ResultSet" entry holds the update count. The CallableStatement is kept only so
			// the finally block can release it.
			int i = (Integer) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			if (i > 0) {
				saved = true;
				
				//delete workflow if exists
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				// Workflow status is cleared only when a row was changed, and on the same
				// connection as the update.
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : editMappingTesting",
					e);
			saved = true;
		} finally {
			ADSConnectionPool.release(null, cstm, con);
		}
		return saved;
	}

	/**
	 * Builds the change log of a map as grid XML of the form <rows><row><cell>…. Always returns
	 * the serialized document.
	 */
	public String getChangeLogDetaisAsGrid(String mapId) throws TransformerConfigurationException {

		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		Document doc = null;
		Element results = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			doc = builder.newDocument();
			results = doc.createElement("rows");
			doc.appendChild(results);

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
				"com.brivonix.mappingmanager.dao.mappingspecdao.slctchangelogfrommapchangelogforgrid"));
			pstm.setInt(1, Integer.parseInt(mapId));

			rs = pstm.executeQuery();

			ResultSetMetaData rsmd = rs.getMetaData();
			rsmd.getColumnCount();

			Element node1 = null;
			Integer i = 1;
			String logId = null;
			String changeLogDesc = null;
			String mapVersion = null;
			while (rs.next()) {
				// Each result row becomes <row id="CHANGE_LOG_ID"> with six cells: running number,
				// log id, description, version, modified by, modified time. With log ids 7 and 9
				// the first cells read 1 and 2.
				Element row = doc.createElement("row");
				row.setAttribute("id", rs.getString("CHANGE_LOG_ID"));
				results.appendChild(row);
				
				node1 = doc.createElement("cell");
				// The running number starts at 1 and follows result order, not the log id.
				node1.appendChild(doc.createTextNode((i++).toString()));
				row.appendChild(node1);
				
				logId = rs.getString("CHANGE_LOG_ID");
				node1 = doc.createElement("cell");		
				// Null text columns become empty cells, so every row has the same cell count.
				node1.appendChild(doc.createTextNode(logId == null ? "" : logId));
				row.appendChild(node1);
				
				changeLogDesc = rs.getString("CHANGE_LOG_DESCRIPTION");
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createTextNode(changeLogDesc == null ? "" : changeLogDesc));
				row.appendChild(node1);
				
				mapVersion = rs.getString("map_spec_version");
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createTextNode(mapVersion == null ? "" : mapVersion));
				row.appendChild(node1);
				
				node1 = doc.createElement("cell");
				// Modified by and time go in CDATA sections, so markup characters in them pass
				// through unescaped.
				node1.appendChild(doc.createCDATASection(rs.getString("last_modified_by")));
				row.appendChild(node1);
				
				node1 = doc.createElement("cell");
				node1.appendChild(doc.createCDATASection(rs.getString("last_modified_date_time")));
				row.appendChild(node1);
			}
		} catch (NumberFormatException | SQLException | ParserConfigurationException | DOMException ex) {
			logger.error("Exception occured in Method : getChangeLogDetaisAsGrid", ex);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getChangeLogDetaisAsGrid", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
			// Returning from finally means the caller always gets a string, and exceptions never
			// propagate from here. After a failure mid-loop the XML holds the rows built so far.
			return getDocumentAsXml(doc);
		}
	}

	public String getDocumentAsXml(Document doc){
		StringWriter sw = null;
		try {
			DOMSource domSource = new DOMSource(doc);
			TransformerFactory tf = TransformerFactory.newInstance();

			Transformer transformer;
			transformer = tf.newTransformer();

			// below code to remove XML declaration
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			transformer.transform(domSource, sr);
		} catch (TransformerConfigurationException ex) {
			logger.error("Exception occured in Method : getDocumentAsXml", ex);
			LogManager.getLogger(MappingSpecDao.class.getName()).error(ex);
		} catch (TransformerException ex) {
			logger.error("Exception occured in Method : getDocumentAsXml", ex);
			LogManager.getLogger(MappingSpecDao.class.getName()).error(ex);
		}
		return sw.toString();
	}
	
	/**
	 * Flags equal to y in any case trigger the source and target refresh. All failures are logged,
	 * and none are rethrown.
	 */
	public void autoUpdateSourceTarget(MappingVo mappingVo)	throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;		
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken so the source and target updates carry the same time.
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			
			if ("y".equalsIgnoreCase(mappingVo.getAutoUpdateSource())) {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromspecoverview"));
				pstm.setTimestamp(1, currentTimeStamp);
				pstm.setString(2, mappingVo.getMapId());
				pstm.executeUpdate();
				
				// The source statement is released before pstm is reused for the target. The
				// finally block frees only the last one.
				ADSConnectionPool.release(pstm);
			}

			if ("y".equalsIgnoreCase(mappingVo.getAutoUpdateTarget())) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromspecoverview"));
				pstm.setTimestamp(1, currentTimeStamp);
				pstm.setString(2, mappingVo.getMapId());
				pstm.executeUpdate();		
			}
			
			// Lineage sync runs after the flag checks whether or not either update ran.
			MappingLineageSync.syncLineage(0, null);
			
		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget", exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/**
	 * Updates source rows, then target rows, that match the upper-cased system, environment, table
	 * and column, then refreshes lineage. Any failure is logged and not rethrown.
	 */
	public void autoUpdateSourceTarget(String sysid, String sysname,
			String envname, String tableName, String columnName)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			// One timestamp is read up front so the source and target updates record the same
			// time.
			Timestamp currentTimeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefromtechprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			// A null name raises NullPointerException here, which the catch below only logs.
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setString(pos, tableName.toUpperCase());
			pos++;
			pstm.setString(pos, columnName.toUpperCase());

			pstm.executeUpdate();

			// Release the first statement before the variable is reused, because the finally block
			// only releases the last one.
			ADSConnectionPool.release(pstm);
			// Reset so binding restarts at index 1 for the second statement.
			pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfromtechprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setString(pos, tableName.toUpperCase());
			pos++;
			pstm.setString(pos, columnName.toUpperCase());

			pstm.executeUpdate();

			// Refresh Lineage
			MappingLineageSync.syncLineage(0, null);

		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget",
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Same as the four-argument form, but with no column and an optional table.
	 */
	public void autoUpdateSourceTarget(String sysid, String sysname,
			String envname, String tableName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		int pos = 0;
		try {
			Timestamp currentTimeStamp = CommonDao.getDateTime();

			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatesourcefrombusprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			// A null tableName binds 1 here and an empty string below. Otherwise it binds 0 and
			// the upper-cased name, so the statement never gets a null table.
			pstm.setInt(pos, ((tableName == null) ? 1 : 0));
			pos++;
			pstm.setString(pos, ((tableName == null) ? "" : tableName.toUpperCase()));

			pstm.executeUpdate();

			ADSConnectionPool.release(pstm);
			pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.mappingspecdao.autoupdatetargetfrombusprop"));

			pos++;
			pstm.setTimestamp(pos, currentTimeStamp);
			pos++;
			pstm.setString(pos, sysname.toUpperCase());
			pos++;
			pstm.setString(pos, envname.toUpperCase());
			pos++;
			pstm.setInt(pos, ((tableName == null) ? 1 : 0));
			pos++;
			pstm.setString(pos, ((tableName == null) ? "" : tableName.toUpperCase()));

			pstm.executeUpdate();

			// Refresh Lineage
			MappingLineageSync.syncLineage(0, null);

		} catch (Exception exception) {
			logger.error("Exception occured in Method : autoUpdateSourceTarget",
					exception);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * The connection belongs to the caller and is left open; only the statement is released. Each
	 * map id adds one delete to the batch, e.g. id 12 binds "MAPPING_TAB_PREFERENCE_%_MAP_12".
	 */
	public void clearAllMapTabPreferences(List lsMaps, String loginUser, Connection con) {
		PreparedStatement pstm = null;
		int size = lsMaps.size();
		try {
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.databaseutildao.dltusrprefwhruidlike"));
			for (int i = 0; i < size; i++) {
				pstm.setString(1, "MAPPING_TAB_PREFERENCE" + "_%" + "_MAP_" + lsMaps.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				// Only entries equal to Statement.EXECUTE_FAILED (-3) are logged, once per failed
				// entry.
				if (insertCount[i] == -3) {
					logger.error("Exception occured in Method : clearAllMapTabPreferences  ", batchException);
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method :clearAllMapTabPreferences ", e);
		} finally {

			ADSConnectionPool.release(pstm);

		}
	}
	
	
	/**
	 * "USER_DEFINED4" (any case) writes fields 1 to 20 and "USER_DEFINED5" writes fields 21 to 40.
	 * Either way the map id is bound as parameter 21.
	 */
	public boolean updateUserDefinedFields(String mapId, MappingVo mappingVo, String userDefTab){
		boolean ismaptabuserdefinedflag = false;		
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int countLine =0;
		try{
			con = ADSConnectionPool.getConnection();
		   if("USER_DEFINED4".equalsIgnoreCase(userDefTab)){	
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds4");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getUserDefinedField1());
			pstm.setString(2, mappingVo.getUserDefinedField2());
			pstm.setString(3, mappingVo.getUserDefinedField3());
			pstm.setString(4, mappingVo.getUserDefinedField4());
			pstm.setString(5, mappingVo.getUserDefinedField5());
			pstm.setString(6, mappingVo.getUserDefinedField6());
			pstm.setString(7, mappingVo.getUserDefinedField7());
			pstm.setString(8, mappingVo.getUserDefinedField8());
			pstm.setString(9, mappingVo.getUserDefinedField9());
			pstm.setString(10, mappingVo.getUserDefinedField10());
			pstm.setString(11, mappingVo.getUserDefinedField11());
			pstm.setString(12, mappingVo.getUserDefinedField12());
			pstm.setString(13, mappingVo.getUserDefinedField13());
			pstm.setString(14, mappingVo.getUserDefinedField14());
			pstm.setString(15, mappingVo.getUserDefinedField15());
			pstm.setString(16, mappingVo.getUserDefinedField16());
			pstm.setString(17, mappingVo.getUserDefinedField17());
			pstm.setString(18, mappingVo.getUserDefinedField18());
			pstm.setString(19, mappingVo.getUserDefinedField19());
			pstm.setString(20, mappingVo.getUserDefinedField20());			
		  }
		    else if("USER_DEFINED5".equalsIgnoreCase(userDefTab)){	
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mapuserdef.updateuserdefinedfileds5");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mappingVo.getUserDefinedField21());
			pstm.setString(2, mappingVo.getUserDefinedField22());
			pstm.setString(3, mappingVo.getUserDefinedField23());
			pstm.setString(4, mappingVo.getUserDefinedField24());
			pstm.setString(5, mappingVo.getUserDefinedField25());
			pstm.setString(6, mappingVo.getUserDefinedField26());
			pstm.setString(7, mappingVo.getUserDefinedField27());
			pstm.setString(8, mappingVo.getUserDefinedField28());
			pstm.setString(9, mappingVo.getUserDefinedField29());
			pstm.setString(10, mappingVo.getUserDefinedField30());
			pstm.setString(11, mappingVo.getUserDefinedField31());
			pstm.setString(12, mappingVo.getUserDefinedField32());
			pstm.setString(13, mappingVo.getUserDefinedField33());
			pstm.setString(14, mappingVo.getUserDefinedField34());
			pstm.setString(15, mappingVo.getUserDefinedField35());
			pstm.setString(16, mappingVo.getUserDefinedField36());
			pstm.setString(17, mappingVo.getUserDefinedField37());
			pstm.setString(18, mappingVo.getUserDefinedField38());
			pstm.setString(19, mappingVo.getUserDefinedField39());
			pstm.setString(20, mappingVo.getUserDefinedField40());			
		  } else {
			  // Only SQLException is caught, so this escapes to the caller; the finally block
			  // still releases the connection.
			  throw new RuntimeException("Object Not Found");
		  }
			  // A non-numeric mapId throws NumberFormatException, which also escapes.
			  pstm.setInt(21, Integer.parseInt(mapId));
			
			countLine = pstm.executeUpdate();
			ismaptabuserdefinedflag = (countLine>0);
		   // Workflow status is reset only when a row actually changed, and it reuses this
		   // connection.
		   if(ismaptabuserdefinedflag){
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapId)),
				Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED,con,true);
			}
		}catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingTesting",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return ismaptabuserdefinedflag;
		}
		
	
	/**
	 * Returns "Y" when the count is above zero and "N" when it is zero or no row comes back.
	 */
	public String getRmMapIdCount(String mapId){
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String isrmmapIdcount = "N";
		ResultSet rs = null;
		int maprmid = 0;
		try{
			con = ADSConnectionPool.getConnection();
			query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.rmmapidcount");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();
			if (rs.next()) {
				maprmid = rs.getInt("rmMapCount");
			}
			if(maprmid > 0){
				isrmmapIdcount = "Y";
			}
			
			
		}catch (SQLException sqlException) {
			// a failed lookup is reported as "N"
			isrmmapIdcount = "N";
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isrmmapIdcount;
		
	}	

	
	public String getSubCountFmProjId(String projectId)
	{
		String query = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int subCount = 0;
		ResultSet rs = null;
		try{
		con = ADSConnectionPool.getConnection();
		query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltsubcountwhrprojid");
		pstm = con.prepareStatement(query);
		pstm.setInt(1, Integer.parseInt(projectId));
		rs = pstm.executeQuery();
		// If several rows come back, the last one wins; with no rows the result is "0".
		while (rs.next()) {
			subCount = rs.getInt("SUBJECT_COUNT");
		}	
		}catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getSubCountFmProjId",sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return String.valueOf(subCount);
		
	}



	/**
	 * Compares the specification rows of two mappings and groups them into changed, only in
	 * source, only in target and not changed rows.
	 */

	public Map<String, List<MappingSpecificationVo>> compareMaps(Integer sourceMapId, Integer targetMapId)
			throws DaoException {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<String, List<MappingSpecificationVo>> compareResult = new LinkedHashMap<String, List<MappingSpecificationVo>>();
		// Both variables are declared outside the loop but assigned a new object before use on
		// each row that needs one. No value carries over from one result row to the next.
		MappingSpecificationVo specDetails = null;
		MappingSpecificationVo specDetails2 = null;

		try {
			// The keys are put into a LinkedHashMap in this fixed order, so callers that iterate
			// the result see changed, onlyinsource, onlyintarget and notchanged in that sequence.
			// All four keys are always present, even when their lists are empty. An empty result
			// set returns the map with four empty lists, never a missing key or a null list.
			compareResult.put("changed", new ArrayList<MappingSpecificationVo>());
			compareResult.put("onlyinsource", new ArrayList<MappingSpecificationVo>());
			compareResult.put("onlyintarget", new ArrayList<MappingSpecificationVo>());
			compareResult.put("notchanged", new ArrayList<MappingSpecificationVo>());

			// The connection is taken inside the try block so the finally block returns it on
			// every path. If this call or the prepare below throws, rs and pstm are still null
			// when they are released.
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.report.modules.mappingcomparision.comparetoqueryformerge"));

			// The query binds both map ids twice.
			pstm.setInt(1, sourceMapId);
			// The list names in this method assume the V1 columns describe the source map and the
			// V2 columns describe the target map. The four bound positions must keep following the
			// placeholder order of the named query. If they stop matching, rows would land in the
			// wrong one of onlyinsource and onlyintarget, and changed pairs would be reversed.
			pstm.setInt(2, targetMapId);
			// setInt unboxes the Integer arguments, so a null map id throws a NullPointerException
			// here, before any query runs. The SQLException handler does not catch that exception,
			// but the finally block still releases the connection.
			pstm.setInt(3, sourceMapId);
			pstm.setInt(4, targetMapId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				// A new object is created for every result row. It ends up in exactly one of the
				// four lists, or as the source half of a changed pair.
				specDetails = new MappingSpecificationVo();

				// The row-level indicator is compared without regard to case, so "no change" also
				// counts as unchanged. A null indicator does not match and sends the row to the
				// else branch. There, the two map-version columns decide whether it is
				// target-only, source-only or changed.
				if ("NO CHANGE".equalsIgnoreCase(rs.getString("ROW_CHANGED"))) {
					specDetails.setProjName(rs.getString("V2_PROJ_NAME"));
					// A null subject hierarchy becomes an empty string on every branch. Every
					// other column is passed through as returned by getString, so those values may
					// be null.
					specDetails.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
							.getString("V2_SUBJECT_HIERARCHY"));
					specDetails.setMapName(rs.getString("V2_MAP_NAME"));
					specDetails.setMapversion(rs.getString("V2_MAP_VERSION"));

					specDetails.setSrcSystemName(rs.getString("V2_SRC_SYS"));
					specDetails.setSrcEnvName(rs.getString("V2_SRC_ENV"));
					specDetails.setSourceTable(rs.getString("V2_SRC_TBL"));
					specDetails.setSourceColumn(rs.getString("V2_SRC_COL"));
					specDetails.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
					specDetails.setSrcColLength(rs.getString("V2_SRC_LEN"));
					specDetails.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
					specDetails.setSrcColScale(rs.getString("V2_SRC_SCALE"));
					specDetails.setSrcColDef(rs.getString("V2_SRC_DEF"));
					specDetails.setSrcColComments(rs.getString("V2_SRC_COMM"));
					specDetails.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
					specDetails.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
					specDetails.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
					specDetails.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
					specDetails.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
					specDetails.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));

					specDetails.setTgtSystemName(rs.getString("V2_TGT_SYS"));
					specDetails.setTgtEnvName(rs.getString("V2_TGT_ENV"));
					specDetails.setTargetTable(rs.getString("V2_TGT_TBL"));
					specDetails.setTargetColumn(rs.getString("V2_TGT_COL"));
					specDetails.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
					specDetails.setTgtColLength(rs.getString("V2_TGT_LEN"));
					specDetails.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
					specDetails.setTgtColScale(rs.getString("V2_TGT_SCALE"));
					specDetails.setTgtColDef(rs.getString("V2_TGT_DEF"));

					specDetails.setTgtColComments(rs.getString("V2_TGT_COMM"));
					specDetails.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
					specDetails.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
					specDetails.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
					specDetails.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
					specDetails.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
					specDetails.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));

					specDetails.setBusinessRule(rs.getString("V2_BR"));
					specDetails.setExtnBusRuleTrans(rs.getString("V2_EBR"));
					specDetails.setLookUpColumn(rs.getString("V2_LKP_CON"));
					specDetails.setLookUp(rs.getString("V2_LKP_ON"));
					specDetails.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
					specDetails.setUserDefin1(rs.getString("V2_UD1"));
					specDetails.setUserDefin2(rs.getString("V2_UD2"));
					specDetails.setUserDefin3(rs.getString("V2_UD3"));
					specDetails.setUserDefin4(rs.getString("V2_UD4"));
					specDetails.setUserDefin5(rs.getString("V2_UD5"));
					specDetails.setUserDefin6(rs.getString("V2_UD6"));
					specDetails.setUserDefin7(rs.getString("V2_UD7"));
					specDetails.setUserDefin8(rs.getString("V2_UD8"));
					specDetails.setUserDefin9(rs.getString("V2_UD9"));
					specDetails.setUserDefin10(rs.getString("V2_UD10"));
					specDetails.setUserDefin11(rs.getString("V2_UD11"));
					specDetails.setUserDefin12(rs.getString("V2_UD12"));
					specDetails.setUserDefin13(rs.getString("V2_UD13"));
					specDetails.setUserDefin14(rs.getString("V2_UD14"));
					specDetails.setUserDefin15(rs.getString("V2_UD15"));
					specDetails.setUserDefin16(rs.getString("V2_UD16"));
					specDetails.setUserDefin17(rs.getString("V2_UD17"));
					specDetails.setUserDefin18(rs.getString("V2_UD18"));
					specDetails.setUserDefin19(rs.getString("V2_UD19"));
					specDetails.setUserDefin20(rs.getString("V2_UD20"));
					specDetails.setUserDefin21(rs.getString("V2_UD21"));
					specDetails.setUserDefin22(rs.getString("V2_UD22"));
					specDetails.setUserDefin23(rs.getString("V2_UD23"));
					specDetails.setUserDefin24(rs.getString("V2_UD24"));
					specDetails.setUserDefin25(rs.getString("V2_UD25"));
					specDetails.setUserDefin26(rs.getString("V2_UD26"));
					specDetails.setUserDefin27(rs.getString("V2_UD27"));
					specDetails.setUserDefin28(rs.getString("V2_UD28"));
					specDetails.setUserDefin29(rs.getString("V2_UD29"));
					specDetails.setUserDefin30(rs.getString("V2_UD30"));
					specDetails.setUserDefin31(rs.getString("V2_UD31"));
					specDetails.setUserDefin32(rs.getString("V2_UD32"));
					specDetails.setUserDefin33(rs.getString("V2_UD33"));
					specDetails.setUserDefin34(rs.getString("V2_UD34"));
					specDetails.setUserDefin35(rs.getString("V2_UD35"));
					specDetails.setUserDefin36(rs.getString("V2_UD36"));
					specDetails.setUserDefin37(rs.getString("V2_UD37"));
					specDetails.setUserDefin38(rs.getString("V2_UD38"));
					specDetails.setUserDefin39(rs.getString("V2_UD39"));
					specDetails.setUserDefin40(rs.getString("V2_UD40"));

					specDetails.setUserDefin41(rs.getString("V2_UD41"));
					specDetails.setUserDefin42(rs.getString("V2_UD42"));
					specDetails.setUserDefin43(rs.getString("V2_UD43"));
					specDetails.setUserDefin44(rs.getString("V2_UD44"));
					specDetails.setUserDefin45(rs.getString("V2_UD45"));
					specDetails.setUserDefin46(rs.getString("V2_UD46"));
					specDetails.setUserDefin47(rs.getString("V2_UD47"));
					specDetails.setUserDefin48(rs.getString("V2_UD48"));
					specDetails.setUserDefin49(rs.getString("V2_UD49"));
					specDetails.setUserDefin50(rs.getString("V2_UD50"));

					specDetails.setMapSpecRowComments(rs.getString("V2_MSRC"));
					specDetails.setMapSequenceId(rs.getString("V2_SEQ_ID"));

					// Unchanged rows are built from the V2 columns only, and none of the
					// per-column changed flags are set on them. Those flags keep whatever default
					// the value object has.
					compareResult.get("notchanged").add(specDetails);
				} else // Rows that differ between the two maps or exist in only one of them.
				{
					// The source side is read first for every row that is not unchanged. The
					// checks further down may then overwrite it with the target side or pair it
					// with a separate target-side object.
					specDetails.setProjName(rs.getString("V1_PROJ_NAME"));
					specDetails.setSubjecthierarchy(rs.getString("V1_SUBJECT_HIERARCHY") == null ? "" : rs
							.getString("V1_SUBJECT_HIERARCHY"));
					specDetails.setMapName(rs.getString("V1_MAP_NAME"));
					specDetails.setMapversion(rs.getString("V1_MAP_VERSION"));

					specDetails.setSrcSystemName(rs.getString("V1_SRC_SYS"));
					// Each flag is true whenever its indicator column holds anything other than
					// "NO CHANGE", in any case, and that includes null. The same rule repeats for
					// every column below and again for the target-side object, so a missing
					// indicator column value shows as changed.
					specDetails.setSrcSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_SYS_CHANGED"))));
					specDetails.setSrcEnvName(rs.getString("V1_SRC_ENV"));
					specDetails.setSrcEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_ENV_CHANGED"))));
					specDetails.setSourceTable(rs.getString("V1_SRC_TBL"));
					specDetails.setSourceTableChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_TBL_CHANGED"))));
					specDetails.setSourceColumn(rs.getString("V1_SRC_COL"));
					specDetails.setSourceColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_COL_CHANGED"))));
					specDetails.setSrcColDataType(rs.getString("V1_SRC_DATATYPE"));
					specDetails.setSrcColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_DATATYPE_CHANGED"))));
					specDetails.setSrcColLength(rs.getString("V1_SRC_LEN"));
					specDetails.setSrcColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_LEN_CHANGED"))));
					specDetails.setSrcColPrecision(rs.getString("V1_SRC_PRSCN"));
					specDetails.setSrcColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_PRSCN_CHANGED"))));
					specDetails.setSrcColScale(rs.getString("V1_SRC_SCALE"));
					specDetails.setSrcColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_SCALE_CHANGED"))));
					specDetails.setSrcColDef(rs.getString("V1_SRC_DEF"));
					specDetails.setSrcColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_DEF_CHANGED"))));
					specDetails.setSrcColComments(rs.getString("V1_SRC_COMM"));
					specDetails.setSrcColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_COMM_CHANGED"))));
					specDetails.setSrcLogColName(rs.getString("V1_SRC_LOG_COLNAME"));
					specDetails.setSrcLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_LOG_COLNAME_CHANGED"))));
					specDetails.setSrcTableClass(rs.getString("V1_SRC_TABLE_CLASS"));
					specDetails.setSrcTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_TABLE_CLASS_CHANGED"))));
					specDetails.setSrcColumnClass(rs.getString("V1_SRC_COLUMN_CLASS"));
					specDetails.setSrcColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_COLUMN_CLASS_CHANGED"))));
					specDetails.setSrcBusKeyFlag(rs.getString("V1_SRC_BUSINESS_KEY_FLAG"));
					specDetails.setSrcBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_BUSINESS_KEY_FLAG_CHANGED"))));
					specDetails.setSrcTableAlias(rs.getString("V1_SRC_TABLE_ALIAS"));
					specDetails.setSrcTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_TABLE_ALIAS_CHANGED"))));
					specDetails.setSrcColumnAlias(rs.getString("V1_SRC_COLUMN_ALIAS"));
					specDetails.setSrcColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("SRC_COLUMN_ALIAS_CHANGED"))));

					specDetails.setTgtSystemName(rs.getString("V1_TGT_SYS"));
					specDetails.setTgtSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_SYS_CHANGED"))));
					specDetails.setTgtEnvName(rs.getString("V1_TGT_ENV"));
					specDetails.setTgtEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_ENV_CHANGED"))));
					specDetails.setTargetTable(rs.getString("V1_TGT_TBL"));
					specDetails.setTargetTableChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_TBL_CHANGED"))));
					specDetails.setTargetColumn(rs.getString("V1_TGT_COL"));
					specDetails.setTargetColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_COL_CHANGED"))));

					specDetails.setTgtTableClass(rs.getString("V1_TGT_TABLE_CLASS"));
					specDetails.setTgtTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_TABLE_CLASS_CHANGED"))));
					specDetails.setTgtColumnClass(rs.getString("V1_TGT_COLUMN_CLASS"));
					specDetails.setTgtColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_COLUMN_CLASS_CHANGED"))));
					specDetails.setTgtBusKeyFlag(rs.getString("V1_TGT_BUSINESS_KEY_FLAG"));
					specDetails.setTgtBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_BUSINESS_KEY_FLAG_CHANGED"))));
					specDetails.setTgtTableAlias(rs.getString("V1_TGT_TABLE_ALIAS"));
					specDetails.setTgtTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_TABLE_ALIAS_CHANGED"))));
					specDetails.setTgtColumnAlias(rs.getString("V1_TGT_COLUMN_ALIAS"));
					specDetails.setTgtColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_COLUMN_ALIAS_CHANGED"))));

					// The target data-type, length, precision, scale, definition, comments and
					// logical-name pairs are read after the class, key-flag and alias pairs. Their
					// order only affects when each column is fetched, not the resulting object.
					specDetails.setTgtColDataType(rs.getString("V1_TGT_DATATYPE"));
					specDetails.setTgtColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_DATATYPE_CHANGED"))));
					specDetails.setTgtColLength(rs.getString("V1_TGT_LEN"));
					specDetails.setTgtColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_LEN_CHANGED"))));
					specDetails.setTgtColPrecision(rs.getString("V1_TGT_PRSCN"));
					specDetails.setTgtColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_PRSCN_CHANGED"))));
					specDetails.setTgtColScale(rs.getString("V1_TGT_SCALE"));
					specDetails.setTgtColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_SCALE_CHANGED"))));
					specDetails.setTgtColDef(rs.getString("V1_TGT_DEF"));
					specDetails.setTgtColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_DEF_CHANGED"))));
					specDetails.setTgtColComments(rs.getString("V1_TGT_COMM"));
					specDetails.setTgtColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_COMM_CHANGED"))));
					specDetails.setTgtLogColName(rs.getString("V1_TGT_LOG_COLNAME"));
					specDetails.setTgtLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("TGT_LOG_COLNAME_CHANGED"))));

					specDetails.setBusinessRule(rs.getString("V1_BR"));
					specDetails.setBusinessRuleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("BR_CHANGED"))));
					specDetails.setExtnBusRuleTrans(rs.getString("V1_EBR"));
					specDetails.setExtnBusRuleTransChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("EBR_CHANGED"))));
					specDetails.setLookUpColumn(rs.getString("V1_LKP_CON"));
					specDetails.setLookUpColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_CON_CHANGED"))));
					specDetails.setLookUp(rs.getString("V1_LKP_ON"));
					specDetails.setLookUpChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_ON_CHANGED"))));
					specDetails.setTrnsfLookupCondition(rs.getString("V1_LKP_REF"));
					specDetails.setTrnsfLookupConditionChanged(!("NO CHANGE".equalsIgnoreCase(rs
							.getString("LKP_REF_CHANGED"))));

					specDetails.setUserDefin1(rs.getString("V1_UD1"));
					specDetails.setUserDefin1Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD1_CHANGED"))));
					specDetails.setUserDefin2(rs.getString("V1_UD2"));
					specDetails.setUserDefin2Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD2_CHANGED"))));
					specDetails.setUserDefin3(rs.getString("V1_UD3"));
					specDetails.setUserDefin3Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD3_CHANGED"))));
					specDetails.setUserDefin4(rs.getString("V1_UD4"));
					specDetails.setUserDefin4Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD4_CHANGED"))));
					specDetails.setUserDefin5(rs.getString("V1_UD5"));
					specDetails.setUserDefin5Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD5_CHANGED"))));
					specDetails.setUserDefin6(rs.getString("V1_UD6"));
					specDetails.setUserDefin6Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD6_CHANGED"))));
					specDetails.setUserDefin7(rs.getString("V1_UD7"));
					specDetails.setUserDefin7Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD7_CHANGED"))));
					specDetails.setUserDefin8(rs.getString("V1_UD8"));
					specDetails.setUserDefin8Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD8_CHANGED"))));
					specDetails.setUserDefin9(rs.getString("V1_UD9"));
					specDetails.setUserDefin9Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD9_CHANGED"))));
					specDetails.setUserDefin10(rs.getString("V1_UD10"));
					specDetails.setUserDefin10Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD10_CHANGED"))));
					specDetails.setUserDefin11(rs.getString("V1_UD11"));
					specDetails.setUserDefin11Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD11_CHANGED"))));
					specDetails.setUserDefin12(rs.getString("V1_UD12"));
					specDetails.setUserDefin12Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD12_CHANGED"))));
					specDetails.setUserDefin13(rs.getString("V1_UD13"));
					specDetails.setUserDefin13Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD13_CHANGED"))));
					specDetails.setUserDefin14(rs.getString("V1_UD14"));
					specDetails.setUserDefin14Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD14_CHANGED"))));
					specDetails.setUserDefin15(rs.getString("V1_UD15"));
					specDetails.setUserDefin15Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD15_CHANGED"))));
					specDetails.setUserDefin16(rs.getString("V1_UD16"));
					specDetails.setUserDefin16Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD16_CHANGED"))));
					specDetails.setUserDefin17(rs.getString("V1_UD17"));
					specDetails.setUserDefin17Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD17_CHANGED"))));
					specDetails.setUserDefin18(rs.getString("V1_UD18"));
					specDetails.setUserDefin18Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD18_CHANGED"))));
					specDetails.setUserDefin19(rs.getString("V1_UD19"));
					specDetails.setUserDefin19Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD19_CHANGED"))));
					specDetails.setUserDefin20(rs.getString("V1_UD20"));
					specDetails.setUserDefin20Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD20_CHANGED"))));
					specDetails.setUserDefin21(rs.getString("V1_UD21"));
					specDetails.setUserDefin21Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD21_CHANGED"))));
					specDetails.setUserDefin22(rs.getString("V1_UD22"));
					specDetails.setUserDefin22Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD22_CHANGED"))));
					specDetails.setUserDefin23(rs.getString("V1_UD23"));
					specDetails.setUserDefin23Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD23_CHANGED"))));
					specDetails.setUserDefin24(rs.getString("V1_UD24"));
					specDetails.setUserDefin24Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD24_CHANGED"))));
					specDetails.setUserDefin25(rs.getString("V1_UD25"));
					specDetails.setUserDefin25Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD25_CHANGED"))));
					specDetails.setUserDefin26(rs.getString("V1_UD26"));
					specDetails.setUserDefin26Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD26_CHANGED"))));
					specDetails.setUserDefin27(rs.getString("V1_UD27"));
					specDetails.setUserDefin27Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD27_CHANGED"))));
					specDetails.setUserDefin28(rs.getString("V1_UD28"));
					specDetails.setUserDefin28Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD28_CHANGED"))));
					specDetails.setUserDefin29(rs.getString("V1_UD29"));
					specDetails.setUserDefin29Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD29_CHANGED"))));
					specDetails.setUserDefin30(rs.getString("V1_UD30"));
					specDetails.setUserDefin30Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD30_CHANGED"))));
					specDetails.setUserDefin31(rs.getString("V1_UD31"));
					specDetails.setUserDefin31Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD31_CHANGED"))));
					specDetails.setUserDefin32(rs.getString("V1_UD32"));
					specDetails.setUserDefin32Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD32_CHANGED"))));
					specDetails.setUserDefin33(rs.getString("V1_UD33"));
					specDetails.setUserDefin33Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD33_CHANGED"))));
					specDetails.setUserDefin34(rs.getString("V1_UD34"));
					specDetails.setUserDefin34Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD34_CHANGED"))));
					specDetails.setUserDefin35(rs.getString("V1_UD35"));
					specDetails.setUserDefin35Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD35_CHANGED"))));
					specDetails.setUserDefin36(rs.getString("V1_UD36"));
					specDetails.setUserDefin36Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD36_CHANGED"))));
					specDetails.setUserDefin37(rs.getString("V1_UD37"));
					specDetails.setUserDefin37Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD37_CHANGED"))));
					specDetails.setUserDefin38(rs.getString("V1_UD38"));
					specDetails.setUserDefin38Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD38_CHANGED"))));
					specDetails.setUserDefin39(rs.getString("V1_UD39"));
					specDetails.setUserDefin39Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD39_CHANGED"))));
					specDetails.setUserDefin40(rs.getString("V1_UD40"));
					specDetails.setUserDefin40Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD40_CHANGED"))));

					specDetails.setUserDefin41(rs.getString("V1_UD41"));
					specDetails.setUserDefin41Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD41_CHANGED"))));
					specDetails.setUserDefin42(rs.getString("V1_UD42"));
					specDetails.setUserDefin42Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD42_CHANGED"))));
					specDetails.setUserDefin43(rs.getString("V1_UD43"));
					specDetails.setUserDefin43Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD43_CHANGED"))));
					specDetails.setUserDefin44(rs.getString("V1_UD44"));
					specDetails.setUserDefin44Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD44_CHANGED"))));
					specDetails.setUserDefin45(rs.getString("V1_UD45"));
					specDetails.setUserDefin45Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD45_CHANGED"))));
					specDetails.setUserDefin46(rs.getString("V1_UD46"));
					specDetails.setUserDefin46Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD46_CHANGED"))));
					specDetails.setUserDefin47(rs.getString("V1_UD47"));
					specDetails.setUserDefin47Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD47_CHANGED"))));
					specDetails.setUserDefin48(rs.getString("V1_UD48"));
					specDetails.setUserDefin48Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD48_CHANGED"))));
					specDetails.setUserDefin49(rs.getString("V1_UD49"));
					specDetails.setUserDefin49Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD49_CHANGED"))));
					specDetails.setUserDefin50(rs.getString("V1_UD50"));
					specDetails.setUserDefin50Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD50_CHANGED"))));

					specDetails.setMapSpecRowComments(rs.getString("V1_MSRC"));
					specDetails.setMapSpecRowCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("MSRC_CHANGED"))));
					specDetails.setMapSequenceId(rs.getString("V1_SEQ_ID"));

					// A null source map version marks a row that exists only in the target map,
					// and that version column, not any of the flags, decides the list. The values
					// already read from the V1 columns are replaced below with the V2 columns. The
					// per-column changed flags set above are not touched, so they keep what the
					// indicator columns gave for this row.
					if (rs.getString("V1_MAP_VERSION") == null) {
						specDetails.setProjName(rs.getString("V2_PROJ_NAME"));
						specDetails.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
								.getString("V2_SUBJECT_HIERARCHY"));
						specDetails.setMapName(rs.getString("V2_MAP_NAME"));
						// Target-only entries carry the target map's name and version, so nothing
						// read from the null source columns is left in these fields.
						specDetails.setMapversion(rs.getString("V2_MAP_VERSION"));
						specDetails.setSrcSystemName(rs.getString("V2_SRC_SYS"));
						specDetails.setSrcEnvName(rs.getString("V2_SRC_ENV"));
						specDetails.setSourceTable(rs.getString("V2_SRC_TBL"));
						specDetails.setSourceColumn(rs.getString("V2_SRC_COL"));
						specDetails.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
						specDetails.setSrcColLength(rs.getString("V2_SRC_LEN"));
						specDetails.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
						specDetails.setSrcColScale(rs.getString("V2_SRC_SCALE"));
						specDetails.setSrcColDef(rs.getString("V2_SRC_DEF"));
						specDetails.setSrcColComments(rs.getString("V2_SRC_COMM"));
						specDetails.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
						specDetails.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
						specDetails.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
						specDetails.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						specDetails.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
						specDetails.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));

						specDetails.setTgtSystemName(rs.getString("V2_TGT_SYS"));
						specDetails.setTgtEnvName(rs.getString("V2_TGT_ENV"));
						specDetails.setTargetTable(rs.getString("V2_TGT_TBL"));
						specDetails.setTargetColumn(rs.getString("V2_TGT_COL"));
						specDetails.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
						specDetails.setTgtColLength(rs.getString("V2_TGT_LEN"));
						specDetails.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
						specDetails.setTgtColScale(rs.getString("V2_TGT_SCALE"));
						specDetails.setTgtColDef(rs.getString("V2_TGT_DEF"));

						specDetails.setTgtColComments(rs.getString("V2_TGT_COMM"));
						specDetails.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
						specDetails.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
						specDetails.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
						specDetails.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						specDetails.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
						specDetails.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));

						specDetails.setBusinessRule(rs.getString("V2_BR"));
						specDetails.setExtnBusRuleTrans(rs.getString("V2_EBR"));
						specDetails.setLookUpColumn(rs.getString("V2_LKP_CON"));
						specDetails.setLookUp(rs.getString("V2_LKP_ON"));
						specDetails.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
						specDetails.setUserDefin1(rs.getString("V2_UD1"));
						specDetails.setUserDefin2(rs.getString("V2_UD2"));
						specDetails.setUserDefin3(rs.getString("V2_UD3"));
						specDetails.setUserDefin4(rs.getString("V2_UD4"));
						specDetails.setUserDefin5(rs.getString("V2_UD5"));
						specDetails.setUserDefin6(rs.getString("V2_UD6"));
						specDetails.setUserDefin7(rs.getString("V2_UD7"));
						specDetails.setUserDefin8(rs.getString("V2_UD8"));
						specDetails.setUserDefin9(rs.getString("V2_UD9"));
						specDetails.setUserDefin10(rs.getString("V2_UD10"));
						specDetails.setUserDefin11(rs.getString("V2_UD11"));
						specDetails.setUserDefin12(rs.getString("V2_UD12"));
						specDetails.setUserDefin13(rs.getString("V2_UD13"));
						specDetails.setUserDefin14(rs.getString("V2_UD14"));
						specDetails.setUserDefin15(rs.getString("V2_UD15"));
						specDetails.setUserDefin16(rs.getString("V2_UD16"));
						specDetails.setUserDefin17(rs.getString("V2_UD17"));
						specDetails.setUserDefin18(rs.getString("V2_UD18"));
						specDetails.setUserDefin19(rs.getString("V2_UD19"));
						specDetails.setUserDefin20(rs.getString("V2_UD20"));
						specDetails.setUserDefin21(rs.getString("V2_UD21"));
						specDetails.setUserDefin22(rs.getString("V2_UD22"));
						specDetails.setUserDefin23(rs.getString("V2_UD23"));
						specDetails.setUserDefin24(rs.getString("V2_UD24"));
						specDetails.setUserDefin25(rs.getString("V2_UD25"));
						specDetails.setUserDefin26(rs.getString("V2_UD26"));
						specDetails.setUserDefin27(rs.getString("V2_UD27"));
						specDetails.setUserDefin28(rs.getString("V2_UD28"));
						specDetails.setUserDefin29(rs.getString("V2_UD29"));
						specDetails.setUserDefin30(rs.getString("V2_UD30"));
						specDetails.setUserDefin31(rs.getString("V2_UD31"));
						specDetails.setUserDefin32(rs.getString("V2_UD32"));
						specDetails.setUserDefin33(rs.getString("V2_UD33"));
						specDetails.setUserDefin34(rs.getString("V2_UD34"));
						specDetails.setUserDefin35(rs.getString("V2_UD35"));
						specDetails.setUserDefin36(rs.getString("V2_UD36"));
						specDetails.setUserDefin37(rs.getString("V2_UD37"));
						specDetails.setUserDefin38(rs.getString("V2_UD38"));
						specDetails.setUserDefin39(rs.getString("V2_UD39"));
						specDetails.setUserDefin40(rs.getString("V2_UD40"));
						specDetails.setUserDefin41(rs.getString("V2_UD41"));
						specDetails.setUserDefin42(rs.getString("V2_UD42"));
						specDetails.setUserDefin43(rs.getString("V2_UD43"));
						specDetails.setUserDefin44(rs.getString("V2_UD44"));
						specDetails.setUserDefin45(rs.getString("V2_UD45"));
						specDetails.setUserDefin46(rs.getString("V2_UD46"));
						specDetails.setUserDefin47(rs.getString("V2_UD47"));
						specDetails.setUserDefin48(rs.getString("V2_UD48"));
						specDetails.setUserDefin49(rs.getString("V2_UD49"));
						specDetails.setUserDefin50(rs.getString("V2_UD50"));
						specDetails.setMapSpecRowComments(rs.getString("V2_MSRC"));
						specDetails.setMapSequenceId(rs.getString("V2_SEQ_ID"));

						// Target-only entries hold V2 values but keep the flags computed from the
						// indicator columns above.
						compareResult.get("onlyintarget").add(specDetails);
					} else if (rs.getString("V2_MAP_VERSION") == null) {
						// The object keeps the V1 values and the flags already set. It is never
						// given V2 values, since a null target map version means the row has no
						// target side.
						compareResult.get("onlyinsource").add(specDetails);
					} else {
						// This branch is reached only when both map versions are present, so the
						// row exists on both sides and differs. A new object is built for every
						// such row to hold the target side. It gets the same indicator columns as
						// the source-side object, so both entries of a pair carry identical flags
						// but separate values. Because it is a fresh object, two pairs never share
						// state even though the variable is declared outside the loop.
						specDetails2 = new MappingSpecificationVo();

						specDetails2.setProjName(rs.getString("V2_PROJ_NAME"));
						specDetails2.setSubjecthierarchy(rs.getString("V2_SUBJECT_HIERARCHY") == null ? "" : rs
								.getString("V2_SUBJECT_HIERARCHY"));
						specDetails2.setMapName(rs.getString("V2_MAP_NAME"));
						specDetails2.setMapversion(rs.getString("V2_MAP_VERSION"));

						specDetails2.setSrcSystemName(rs.getString("V2_SRC_SYS"));
						specDetails2.setSrcSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_SYS_CHANGED"))));
						specDetails2.setSrcEnvName(rs.getString("V2_SRC_ENV"));
						specDetails2.setSrcEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_ENV_CHANGED"))));
						specDetails2.setSourceTable(rs.getString("V2_SRC_TBL"));
						specDetails2.setSourceTableChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TBL_CHANGED"))));
						specDetails2.setSourceColumn(rs.getString("V2_SRC_COL"));
						specDetails2.setSourceColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COL_CHANGED"))));
						specDetails2.setSrcColDataType(rs.getString("V2_SRC_DATATYPE"));
						specDetails2.setSrcColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_DATATYPE_CHANGED"))));
						specDetails2.setSrcColLength(rs.getString("V2_SRC_LEN"));
						specDetails2.setSrcColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_LEN_CHANGED"))));
						specDetails2.setSrcColPrecision(rs.getString("V2_SRC_PRSCN"));
						specDetails2.setSrcColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_PRSCN_CHANGED"))));
						specDetails2.setSrcColScale(rs.getString("V2_SRC_SCALE"));
						specDetails2.setSrcColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_SCALE_CHANGED"))));
						specDetails2.setSrcColDef(rs.getString("V2_SRC_DEF"));
						specDetails2.setSrcColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("SRC_DEF_CHANGED"))));
						specDetails2.setSrcColComments(rs.getString("V2_SRC_COMM"));
						specDetails2.setSrcColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COMM_CHANGED"))));
						specDetails2.setSrcLogColName(rs.getString("V2_SRC_LOG_COLNAME"));
						specDetails2.setSrcLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_LOG_COLNAME_CHANGED"))));
						specDetails2.setSrcTableClass(rs.getString("V2_SRC_TABLE_CLASS"));
						specDetails2.setSrcTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TABLE_CLASS_CHANGED"))));
						specDetails2.setSrcColumnClass(rs.getString("V2_SRC_COLUMN_CLASS"));
						specDetails2.setSrcColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COLUMN_CLASS_CHANGED"))));
						specDetails2.setSrcBusKeyFlag(rs.getString("V2_SRC_BUSINESS_KEY_FLAG"));
						specDetails2.setSrcBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_BUSINESS_KEY_FLAG_CHANGED"))));
						specDetails2.setSrcTableAlias(rs.getString("V2_SRC_TABLE_ALIAS"));
						specDetails2.setSrcTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_TABLE_ALIAS_CHANGED"))));
						specDetails2.setSrcColumnAlias(rs.getString("V2_SRC_COLUMN_ALIAS"));
						specDetails2.setSrcColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("SRC_COLUMN_ALIAS_CHANGED"))));

						specDetails2.setTgtSystemName(rs.getString("V2_TGT_SYS"));
						specDetails2.setTgtSystemNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_SYS_CHANGED"))));
						specDetails2.setTgtEnvName(rs.getString("V2_TGT_ENV"));
						specDetails2.setTgtEnvNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_ENV_CHANGED"))));
						specDetails2.setTargetTable(rs.getString("V2_TGT_TBL"));
						specDetails2.setTargetTableChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TBL_CHANGED"))));
						specDetails2.setTargetColumn(rs.getString("V2_TGT_COL"));
						specDetails2.setTargetColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COL_CHANGED"))));
						specDetails2.setTgtColDataType(rs.getString("V2_TGT_DATATYPE"));
						specDetails2.setTgtColDataTypeChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_DATATYPE_CHANGED"))));
						specDetails2.setTgtColLength(rs.getString("V2_TGT_LEN"));
						specDetails2.setTgtColLengthChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_LEN_CHANGED"))));
						specDetails2.setTgtColPrecision(rs.getString("V2_TGT_PRSCN"));
						specDetails2.setTgtColPrecisionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_PRSCN_CHANGED"))));
						specDetails2.setTgtColScale(rs.getString("V2_TGT_SCALE"));
						specDetails2.setTgtColScaleChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_SCALE_CHANGED"))));
						specDetails2.setTgtColDef(rs.getString("V2_TGT_DEF"));
						specDetails2.setTgtColDefChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("TGT_DEF_CHANGED"))));
						specDetails2.setTgtColComments(rs.getString("V2_TGT_COMM"));
						specDetails2.setTgtColCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COMM_CHANGED"))));
						specDetails2.setTgtLogColName(rs.getString("V2_TGT_LOG_COLNAME"));
						specDetails2.setTgtLogColNameChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_LOG_COLNAME_CHANGED"))));
						specDetails2.setTgtTableClass(rs.getString("V2_TGT_TABLE_CLASS"));
						specDetails2.setTgtTableClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TABLE_CLASS_CHANGED"))));
						specDetails2.setTgtColumnClass(rs.getString("V2_TGT_COLUMN_CLASS"));
						specDetails2.setTgtColumnClassChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COLUMN_CLASS_CHANGED"))));
						specDetails2.setTgtBusKeyFlag(rs.getString("V2_TGT_BUSINESS_KEY_FLAG"));
						specDetails2.setTgtBusKeyFlagChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_BUSINESS_KEY_FLAG_CHANGED"))));
						specDetails2.setTgtTableAlias(rs.getString("V2_TGT_TABLE_ALIAS"));
						specDetails2.setTgtTableAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_TABLE_ALIAS_CHANGED"))));
						specDetails2.setTgtColumnAlias(rs.getString("V2_TGT_COLUMN_ALIAS"));
						specDetails2.setTgtColumnAliasChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("TGT_COLUMN_ALIAS_CHANGED"))));

						specDetails2.setBusinessRule(rs.getString("V2_BR"));
						specDetails2.setBusinessRuleChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("BR_CHANGED"))));
						specDetails2.setExtnBusRuleTrans(rs.getString("V2_EBR"));
						specDetails2.setExtnBusRuleTransChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("EBR_CHANGED"))));
						specDetails2.setLookUpColumn(rs.getString("V2_LKP_CON"));
						specDetails2.setLookUpColumnChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("LKP_CON_CHANGED"))));
						specDetails2.setLookUp(rs.getString("V2_LKP_ON"));
						specDetails2.setLookUpChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("LKP_ON_CHANGED"))));
						specDetails2.setTrnsfLookupCondition(rs.getString("V2_LKP_REF"));
						specDetails2.setTrnsfLookupConditionChanged(!("NO CHANGE".equalsIgnoreCase(rs
								.getString("LKP_REF_CHANGED"))));

						specDetails2.setUserDefin1(rs.getString("V2_UD1"));
						specDetails2.setUserDefin1Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD1_CHANGED"))));
						specDetails2.setUserDefin2(rs.getString("V2_UD2"));
						specDetails2.setUserDefin2Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD2_CHANGED"))));
						specDetails2.setUserDefin3(rs.getString("V2_UD3"));
						specDetails2.setUserDefin3Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD3_CHANGED"))));
						specDetails2.setUserDefin4(rs.getString("V2_UD4"));
						specDetails2.setUserDefin4Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD4_CHANGED"))));
						specDetails2.setUserDefin5(rs.getString("V2_UD5"));
						specDetails2.setUserDefin5Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD5_CHANGED"))));
						specDetails2.setUserDefin6(rs.getString("V2_UD6"));
						specDetails2.setUserDefin6Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD6_CHANGED"))));
						specDetails2.setUserDefin7(rs.getString("V2_UD7"));
						specDetails2.setUserDefin7Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD7_CHANGED"))));
						specDetails2.setUserDefin8(rs.getString("V2_UD8"));
						specDetails2.setUserDefin8Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD8_CHANGED"))));
						specDetails2.setUserDefin9(rs.getString("V2_UD9"));
						specDetails2.setUserDefin9Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD9_CHANGED"))));
						specDetails2.setUserDefin10(rs.getString("V2_UD10"));
						specDetails2.setUserDefin10Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD10_CHANGED"))));
						specDetails2.setUserDefin11(rs.getString("V2_UD11"));
						specDetails2.setUserDefin11Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD11_CHANGED"))));
						specDetails2.setUserDefin12(rs.getString("V2_UD12"));
						specDetails2.setUserDefin12Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD12_CHANGED"))));
						specDetails2.setUserDefin13(rs.getString("V2_UD13"));
						specDetails2.setUserDefin13Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD13_CHANGED"))));
						specDetails2.setUserDefin14(rs.getString("V2_UD14"));
						specDetails2.setUserDefin14Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD14_CHANGED"))));
						specDetails2.setUserDefin15(rs.getString("V2_UD15"));
						specDetails2.setUserDefin15Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD15_CHANGED"))));
						specDetails2.setUserDefin16(rs.getString("V2_UD16"));
						specDetails2.setUserDefin16Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD16_CHANGED"))));
						specDetails2.setUserDefin17(rs.getString("V2_UD17"));
						specDetails2.setUserDefin17Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD17_CHANGED"))));
						specDetails2.setUserDefin18(rs.getString("V2_UD18"));
						specDetails2.setUserDefin18Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD18_CHANGED"))));
						specDetails2.setUserDefin19(rs.getString("V2_UD19"));
						specDetails2.setUserDefin19Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD19_CHANGED"))));
						specDetails2.setUserDefin20(rs.getString("V2_UD20"));
						specDetails2.setUserDefin20Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD20_CHANGED"))));
						specDetails2.setUserDefin21(rs.getString("V2_UD21"));
						specDetails2.setUserDefin21Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD21_CHANGED"))));
						specDetails2.setUserDefin22(rs.getString("V2_UD22"));
						specDetails2.setUserDefin22Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD22_CHANGED"))));
						specDetails2.setUserDefin23(rs.getString("V2_UD23"));
						specDetails2.setUserDefin23Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD23_CHANGED"))));
						specDetails2.setUserDefin24(rs.getString("V2_UD24"));
						specDetails2.setUserDefin24Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD24_CHANGED"))));
						specDetails2.setUserDefin25(rs.getString("V2_UD25"));
						specDetails2.setUserDefin25Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD25_CHANGED"))));
						specDetails2.setUserDefin26(rs.getString("V2_UD26"));
						specDetails2.setUserDefin26Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD26_CHANGED"))));
						specDetails2.setUserDefin27(rs.getString("V2_UD27"));
						specDetails2.setUserDefin27Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD27_CHANGED"))));
						specDetails2.setUserDefin28(rs.getString("V2_UD28"));
						specDetails2.setUserDefin28Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD28_CHANGED"))));
						specDetails2.setUserDefin29(rs.getString("V2_UD29"));
						specDetails2.setUserDefin29Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD29_CHANGED"))));
						specDetails2.setUserDefin30(rs.getString("V2_UD30"));
						specDetails2.setUserDefin30Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD30_CHANGED"))));
						specDetails2.setUserDefin31(rs.getString("V2_UD31"));
						specDetails2.setUserDefin31Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD31_CHANGED"))));
						specDetails2.setUserDefin32(rs.getString("V2_UD32"));
						specDetails2.setUserDefin32Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD32_CHANGED"))));
						specDetails2.setUserDefin33(rs.getString("V2_UD33"));
						specDetails2.setUserDefin33Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD33_CHANGED"))));
						specDetails2.setUserDefin34(rs.getString("V2_UD34"));
						specDetails2.setUserDefin34Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD34_CHANGED"))));
						specDetails2.setUserDefin35(rs.getString("V2_UD35"));
						specDetails2.setUserDefin35Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD35_CHANGED"))));
						specDetails2.setUserDefin36(rs.getString("V2_UD36"));
						specDetails2.setUserDefin36Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD36_CHANGED"))));
						specDetails2.setUserDefin37(rs.getString("V2_UD37"));
						specDetails2.setUserDefin37Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD37_CHANGED"))));
						specDetails2.setUserDefin38(rs.getString("V2_UD38"));
						specDetails2.setUserDefin38Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD38_CHANGED"))));
						specDetails2.setUserDefin39(rs.getString("V2_UD39"));
						specDetails2.setUserDefin39Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD39_CHANGED"))));
						specDetails2.setUserDefin40(rs.getString("V2_UD40"));
						specDetails2.setUserDefin40Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD40_CHANGED"))));

						specDetails2.setUserDefin41(rs.getString("V2_UD41"));
						specDetails2.setUserDefin41Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD41_CHANGED"))));
						specDetails2.setUserDefin42(rs.getString("V2_UD42"));
						specDetails2.setUserDefin42Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD42_CHANGED"))));
						specDetails2.setUserDefin43(rs.getString("V2_UD43"));
						specDetails2.setUserDefin43Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD43_CHANGED"))));
						specDetails2.setUserDefin44(rs.getString("V2_UD44"));
						specDetails2.setUserDefin44Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD44_CHANGED"))));
						specDetails2.setUserDefin45(rs.getString("V2_UD45"));
						specDetails2.setUserDefin45Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD45_CHANGED"))));
						specDetails2.setUserDefin46(rs.getString("V2_UD46"));
						specDetails2.setUserDefin46Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD46_CHANGED"))));
						specDetails2.setUserDefin47(rs.getString("V2_UD47"));
						specDetails2.setUserDefin47Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD47_CHANGED"))));
						specDetails2.setUserDefin48(rs.getString("V2_UD48"));
						specDetails2.setUserDefin48Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD48_CHANGED"))));
						specDetails2.setUserDefin49(rs.getString("V2_UD49"));
						specDetails2.setUserDefin49Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD49_CHANGED"))));
						specDetails2.setUserDefin50(rs.getString("V2_UD50"));
						specDetails2.setUserDefin50Changed(!("NO CHANGE".equalsIgnoreCase(rs.getString("UD50_CHANGED"))));

						specDetails2.setMapSpecRowComments(rs.getString("V2_MSRC"));
						specDetails2
								.setMapSpecRowCommentsChanged(!("NO CHANGE".equalsIgnoreCase(rs.getString("MSRC_CHANGED"))));
						specDetails2.setMapSequenceId(rs.getString("V2_SEQ_ID"));
						// The target-side object is added before the source-side one, so every
						// changed row puts two neighbouring entries into the "changed" list. The
						// target entry sits at the even index and the source entry at the odd
						// index right after it. For example, three changed rows give six entries
						// at indexes 0 to 5, with pairs (0,1), (2,3) and (4,5). Any code that
						// reads this list two at a time relies on this order, so the two adds must
						// stay together and in this sequence.
						compareResult.get("changed").add(specDetails2);
						compareResult.get("changed").add(specDetails);
					}
				}
			}
		} catch (SQLException sqlException) {
			// The full stack trace is written only to the log. The DaoException thrown below
			// carries the map ids and the SQL message text, and callers never receive a partly
			// filled map after a failure.
			logger.error("Exception occured in method : compareMaps with  mapidone : " + sourceMapId + ", mapidtwo : "
					+ targetMapId + "  ", sqlException);
			throw new DaoException("Exception occured in method : compareMaps with  mapidone : " + sourceMapId
					+ ", mapidtwo : " + targetMapId + "  " + sqlException.getMessage());
		} finally {
			// This runs after success and after any exception. Any of the result set, statement
			// and connection may still be null here if an earlier step threw.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The returned map and its lists are new on every call and are not kept by this object, so
		// the caller may change them freely.
		return compareResult;
	}

    /**
     * The method getAllSystems will return all Systems available, keyed by
     * system name with the system id as value
     *
     */
    public Map<String, String> getAllSystems() {

        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        Map<String, String> _allSystems = new HashMap<String, String>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery(
                    "com.brivonix.mappingmanager.dao.mappingspecdao.getallsystems"));
            rs = pstm.executeQuery();

            while (rs.next()) {
                if (rs.getString("SYSTEM_NAME") != null) {
                    // Rows with a null SYSTEM_NAME are skipped. If two rows share a name, the
                    // later row's SYSTEM_ID overwrites the earlier one.
                    _allSystems.put(rs.getString("SYSTEM_NAME"), rs.getString("SYSTEM_ID"));
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception occured in Method : getAllSystems :"
                    + " " + sqlException.getMessage(), sqlException);
        } finally {
            // Runs on success and on failure, so the pooled connection is always handed back. On
            // an SQLException the map holds whatever rows were read before the failure.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return _allSystems;

    }

    /**
     * This method fetches all the source and target tables for mapping summary
     * report
     */
    public Map<String, List<Map<String, String>>> getSourceNTargetForMappingSummaryReport(String mapId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Linked map so callers iterate SOURCE before TARGET. If the query fails before the end of
        // the try block, neither key is present, so callers must not assume both exist.
        Map<String, List<Map<String, String>>> sourceNTargetDetailsMap = new LinkedHashMap<String, List<Map<String, String>>>();
        String tableType = "";
        String tableName = "";
        String systemName = "";
        String environmentName = "";

        try {
            List<Map<String, String>> sourceTablesObj = new ArrayList<Map<String, String>>();
            List<Map<String, String>> targetTablesObj = new ArrayList<Map<String, String>>();
            con = ADSConnectionPool.getConnection();
            String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsourcentargetformappingsummaryreport");
            pstm = con.prepareStatement(query);
            pstm.setString(1, mapId);
            // the Oracle query binds the map id a second time
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                pstm.setString(2, mapId);
            }

            rs = pstm.executeQuery();

            while (rs.next()) {
                tableType = rs.getString("SRCORTGT");
                tableName = rs.getString("TABLE_NAME");
                environmentName = rs.getString("ENVIRONMENT_NAME");
                systemName = rs.getString("SYSTEM_NAME");

                // Only rows whose SRCORTGT is SOURCE or TARGET, ignoring case, are kept. A null or
                // any other value drops the row, because equalsIgnoreCase(null) is false.
                if ("SOURCE".equalsIgnoreCase(tableType)) {
                    Map<String, String> tableObj = new LinkedHashMap<String, String>();

                    tableObj.put("SYSTEM_NAME", systemName);
                    tableObj.put("ENVIRONMENT_NAME", environmentName);
                    tableObj.put("TABLE_NAME", tableName);

                    sourceTablesObj.add(tableObj);
                } else if ("TARGET".equalsIgnoreCase(tableType)) {
                    Map<String, String> tableObj = new LinkedHashMap<String, String>();

                    tableObj.put("SYSTEM_NAME", systemName);
                    tableObj.put("ENVIRONMENT_NAME", environmentName);
                    tableObj.put("TABLE_NAME", tableName);

                    targetTablesObj.add(tableObj);
                }
            }

            sourceNTargetDetailsMap.put("SOURCE", sourceTablesObj);
            sourceNTargetDetailsMap.put("TARGET", targetTablesObj);

        } catch (Exception e) {
            // The message is escaped because it embeds the caller-supplied mapId.
            logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "getSourceNTargetForMappingSummaryReport with mapId " + mapId), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return sourceNTargetDetailsMap;
    }

    /**
     * This method is used to get the details of a Mapping Spec row by its
     * sequence id
     */
    public Map<String, String> getMappingSpecRowDetails(String mapSeqId) {

        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Stays null when no row matches mapSeqId, so callers must handle a null return.
        Map<String, String> mappingSpecificationValues = null;
        String dbValue = null;
        // The header order fixes the key order of the returned LinkedHashMap.
        // ApplicationUtil.actualHeaderHMList maps each header to its result-set column.
        List<String> alPostHeaderList = Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));
        HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
        CommonDao commonDao = new CommonDao();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecrowdetails"));
            pstm.setString(1, mapSeqId);

            rs = pstm.executeQuery();

            while (rs.next()) {
                // A fresh map per row means only the last matching row is returned if the query
                // yields more than one.
                mappingSpecificationValues = new LinkedHashMap<String, String>();
                for (String gridHeader : alPostHeaderList) {
                    String dbColumn = hmAlPostHeadersList.get(gridHeader);
                    if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
                        // getInt turns SQL NULL into 0, so a missing sequence id comes back as
                        // "0", not null.
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getInt(dbColumn) + "");
                    } else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
                        // A float is rendered with Java float formatting, e.g. a ROW_ORDER of 3
                        // becomes "3.0".
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getFloat(dbColumn) + "");
                    } else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
                        if (gridHeader.equalsIgnoreCase("CREATEDDATE") || gridHeader.equalsIgnoreCase("LASTMODIFIEDDATETIME")) {
                            // Only these two headers are read as timestamps and formatted through
                            // CommonDao; every other column is read as a string.
                            mappingSpecificationValues.put(gridHeader.toUpperCase(), commonDao.getDateString(rs.getTimestamp(dbColumn)));
                        } else {
                            dbValue = rs.getString(dbColumn);
                            if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
                                    || gridHeader.equalsIgnoreCase("SrcColNullableFlag")
                                    || gridHeader.equalsIgnoreCase("SrcSDIFlag")
                                    || gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag")
                                    || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag")
                                    || gridHeader.equalsIgnoreCase("TgtColNullableFlag")
                                    || gridHeader.equalsIgnoreCase("TgtSdiFlag")
                                    || gridHeader.equalsIgnoreCase("Status")
                                    || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag")
                                    || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")) {
                                // Flags are normalised to "Y" or "N". Null, blank or any value
                                // other than Y (any case) becomes "N", and "y" becomes "Y".
                                if (dbValue == null) {
                                    dbValue = "N";
                                } else if (dbValue.equalsIgnoreCase("Y")) {
                                    dbValue = "Y";
                                } else {
                                    dbValue = "N";
                                }
                            }

                            // Applied to every string value, flags included, before it is stored.
                            // Keys are stored upper-cased, e.g. "TgtSysName" becomes "TGTSYSNAME".
                            dbValue = ApplicationUtil.toValidXML(dbValue);
                            mappingSpecificationValues.put(gridHeader.toUpperCase(), dbValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the getLastModifiedMappingsByUser", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingSpecificationValues;
    }

    /**
     * This method gets the mapping specification details by mapping id and
     * returns the list for mapping summary report
     *
     */
    public List<Map<String, String>> getMappingSpecDetailsForMappingSummaryReport(String mapId, String projId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String mapSeqId = null;
        List<Map<String, String>> mappingSpecificationsList = new ArrayList<Map<String, String>>();
        Map<String, String> mappingSpecificationValues = null;
        String dbValue = null;
        // Must stay in step with the list in getMappingSpecRowDetails if both shapes are meant to
        // match. The two methods differ in how they encode flags and dates.
        List<String> alPostHeaderList = Arrays.asList("TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments".split(","));
        HashMap<String, String> hmAlPostHeadersList = ApplicationUtil.actualHeaderHMList(alPostHeaderList);
        try {

            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getmappingspecdetailsformappingsummaryreport"));
            pstm.setString(1, mapId);
            pstm.setString(2, projId);

            rs = pstm.executeQuery();

            while (rs.next()) {
                mappingSpecificationValues = new LinkedHashMap<String, String>();
                for (String gridHeader : alPostHeaderList) {
                    String dbColumn = hmAlPostHeadersList.get(gridHeader);
                    // As in the single-row lookup, a NULL sequence id becomes "0" and ROW_ORDER is
                    // rendered as a float string.
                    if (dbColumn.equalsIgnoreCase("MAP_SEQ_ID")) {
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getInt(dbColumn) + "");
                    } else if (dbColumn.equalsIgnoreCase("ROW_ORDER")) {
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), rs.getFloat(dbColumn) + "");
                    } else if (!dbColumn.equals("-") && !dbColumn.equals("slNo")) {
                        // CreatedDate and LastmodifiedDateTime are read here as plain strings.
                        // They are not formatted through CommonDao as they are in
                        // getMappingSpecRowDetails.
                        dbValue = rs.getString(dbColumn);
                        if (gridHeader.equalsIgnoreCase("SrcColIdentityFlag")
                                || gridHeader.equalsIgnoreCase("SrcColNullableFlag")
                                || gridHeader.equalsIgnoreCase("SrcSDIFlag")
                                || gridHeader.equalsIgnoreCase("SrcNaturalKeyFlag")
                                || gridHeader.equalsIgnoreCase("SrcPrimaryKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtPrimaryKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtNaturalKeyFlag")
                                || gridHeader.equalsIgnoreCase("TgtColNullableFlag")
                                || gridHeader.equalsIgnoreCase("TgtSdiFlag")
                                || gridHeader.equalsIgnoreCase("Status")
                                || gridHeader.equalsIgnoreCase("TgtBusinessKeyFlag")
                                || gridHeader.equalsIgnoreCase("SrcBusinessKeyFlag")) {

                            // This report encodes flags as "1"/"0" rather than "Y"/"N". Only Y
                            // (any case) gives "1"; null or anything else gives "0".
                            if (dbValue == null) {
                                dbValue = "0";
                            } else if (dbValue.equalsIgnoreCase("Y")) {
                                dbValue = "1";
                            } else {
                                dbValue = "0";
                            }
                        }

                        dbValue = ApplicationUtil.toValidXML(dbValue);
                        mappingSpecificationValues.put(gridHeader.toUpperCase(), dbValue);
                    }
                }
                // One map per result row, kept in query order. On a failure partway through, the
                // rows already added are still returned.
                mappingSpecificationsList.add(mappingSpecificationValues);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during the getMappingSpecDetailsForMappingSummaryReport", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return mappingSpecificationsList;
    }

	/**
	 * Loads lineage rows scoped by srcNodeName. projectId and subjectId must parse as integers; a
	 * null or non-numeric value fails in parseInt and comes back as a DaoException.
	 */
	public LinkedList<EndToEndLineageVo> loadEndToEndLineageDetails(String srcNodeName, String projectId,String subjectId,String mapId) throws DaoException {

		final String packageName = "com.brivonix.mappingmanager.dao.uitoui.";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		LinkedList<EndToEndLineageVo> mapSpecList = new LinkedList<EndToEndLineageVo>();		
		try {
			int projId = Integer.parseInt(projectId);
			int subId = Integer.parseInt(subjectId);
			String forwardQuery = "";
			forwardQuery = QueryReader.getDBQuery(packageName + "projectSubjectLevelLineage");
			
			// Each branch fills both placeholders, so the query keeps exactly one filter shape.
			// Only parsed ints are concatenated, so nothing but digits and a minus sign enters the
			// SQL from the caller.
			if("Project".equals(srcNodeName)){
				 // Project scope drops the subject filter entirely, e.g. projId 7 gives
				 // "MD.PROJECT_ID = 7".
				 forwardQuery = forwardQuery.replaceAll("%SUBJID%", " ")
				 .replaceAll("%PROJID%", "  MD.PROJECT_ID   = "+ projId );
			}else if(("Subjects".equals(srcNodeName) || "Mappings".equals(srcNodeName)) && subId != -1){
				 // A real subject id is filtered alone, without the project, e.g. subId 12 gives "
				 // MD.SUBJECT_ID = 12 ".
				 forwardQuery = forwardQuery.replaceAll("%SUBJID%", " MD.SUBJECT_ID = "+ subId + " ")
						 .replaceAll("%PROJID%", " ");
			}else if("Mappings".equals(srcNodeName) && subId == -1){
				// Subject id -1 is matched only within the given project, so the project filter
				// carries the trailing AND that joins it to the subject filter, e.g.
				// "MD.PROJECT_ID = 7 AND MD.SUBJECT_ID = -1".
				forwardQuery = forwardQuery.replaceAll("%PROJID%", "  MD.PROJECT_ID   = "+ projId+ "   AND  ")
						.replaceAll("%SUBJID%", " MD.SUBJECT_ID = -1");
			}
			
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(forwardQuery);
			// Asks the driver for 1000 rows per round trip, since a project can yield many lineage
			// rows.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				EndToEndLineageVo uiMappingVo = new EndToEndLineageVo();
				// getInt returns 0 for SQL NULL, so numeric fields are 0 rather than null when the
				// column is empty.
				uiMappingVo.setMapId(rs.getInt("map_id"));
				// Null strings become "" so every text field of the VO is non-null for callers.
				uiMappingVo.setMapName(rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"));
				uiMappingVo.setSubjectName(rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
				uiMappingVo.setProjectName(rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME"));
				uiMappingVo.setParent_src(rs.getString("PARENT_SRC") == null ? "" : rs.getString("PARENT_SRC"));
				uiMappingVo.setProject_id(rs.getInt("PROJ_ID"));
				uiMappingVo.setSubject_id(rs.getInt("SUBJECT_ID"));
				uiMappingVo.setMap_seq_id(rs.getInt("map_seq_id"));
				uiMappingVo.setSource_sys_name(rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name"));
				uiMappingVo.setSource_sys_env_name(rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name"));
				uiMappingVo.setSource_table_name(rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name"));
				uiMappingVo.setSource_column_name(rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				uiMappingVo.setTarget_sys_name(rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name"));
				uiMappingVo.setTarget_sys_env_name(rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name"));
				uiMappingVo.setTarget_table_name(rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name"));
				uiMappingVo.setTarget_column_name(rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				uiMappingVo.setBusinessRule(rs.getString("business_rule") == null ? "" : rs.getString("business_rule"));
				uiMappingVo.setExtendedBusinessRule(rs.getString("extended_bus_rule") == null ? "" : rs.getString("extended_bus_rule"));
				uiMappingVo.setSourceXPath(rs.getString("SRC_XPATH") == null ? "" : rs.getString("SRC_XPATH"));
				uiMappingVo.setTargetXPath(rs.getString("TGT_XPATH") == null ? "" : rs.getString("TGT_XPATH"));
				// Columns 1 to 10 are spelled user_defination and 11 to 50 user_definition; these
				// names must match the query's column labels exactly.
				uiMappingVo.setUserDefined1(rs.getString("user_defination1") == null ? "" : rs.getString("user_defination1"));		
				uiMappingVo.setUserDefined2(rs.getString("user_defination2") == null ? "" : rs.getString("user_defination2"));		
				uiMappingVo.setUserDefined3(rs.getString("user_defination3") == null ? "" : rs.getString("user_defination3"));		
				uiMappingVo.setUserDefined4(rs.getString("user_defination4") == null ? "" : rs.getString("user_defination4"));		
				uiMappingVo.setUserDefined5(rs.getString("user_defination5") == null ? "" : rs.getString("user_defination5"));		
				uiMappingVo.setUserDefined6(rs.getString("user_defination6") == null ? "" : rs.getString("user_defination6"));		
				uiMappingVo.setUserDefined7(rs.getString("user_defination7") == null ? "" : rs.getString("user_defination7"));		
				uiMappingVo.setUserDefined8(rs.getString("user_defination8") == null ? "" : rs.getString("user_defination8"));		
				uiMappingVo.setUserDefined9(rs.getString("user_defination9") == null ? "" : rs.getString("user_defination9"));		
				uiMappingVo.setUserDefined10(rs.getString("user_defination10") == null ? "" : rs.getString("user_defination10"));		
				uiMappingVo.setUserDefined11(rs.getString("user_definition11") == null ? "" : rs.getString("user_definition11"));		
				uiMappingVo.setUserDefined12(rs.getString("user_definition12") == null ? "" : rs.getString("user_definition12"));		
				uiMappingVo.setUserDefined13(rs.getString("user_definition13") == null ? "" : rs.getString("user_definition13"));		
				uiMappingVo.setUserDefined14(rs.getString("user_definition14") == null ? "" : rs.getString("user_definition14"));		
				uiMappingVo.setUserDefined15(rs.getString("user_definition15") == null ? "" : rs.getString("user_definition15"));		
				uiMappingVo.setUserDefined16(rs.getString("user_definition16") == null ? "" : rs.getString("user_definition16"));		
				uiMappingVo.setUserDefined17(rs.getString("user_definition17") == null ? "" : rs.getString("user_definition17"));		
				uiMappingVo.setUserDefined18(rs.getString("user_definition18") == null ? "" : rs.getString("user_definition18"));		
				uiMappingVo.setUserDefined19(rs.getString("user_definition19") == null ? "" : rs.getString("user_definition19"));		
				uiMappingVo.setUserDefined20(rs.getString("user_definition20") == null ? "" : rs.getString("user_definition20"));	
				uiMappingVo.setUserDefined21(rs.getString("user_definition21") == null ? "" : rs.getString("user_definition21"));		
				uiMappingVo.setUserDefined22(rs.getString("user_definition22") == null ? "" : rs.getString("user_definition22"));		
				uiMappingVo.setUserDefined23(rs.getString("user_definition23") == null ? "" : rs.getString("user_definition23"));		
				uiMappingVo.setUserDefined24(rs.getString("user_definition24") == null ? "" : rs.getString("user_definition24"));		
				uiMappingVo.setUserDefined25(rs.getString("user_definition25") == null ? "" : rs.getString("user_definition25"));		
				uiMappingVo.setUserDefined26(rs.getString("user_definition26") == null ? "" : rs.getString("user_definition26"));		
				uiMappingVo.setUserDefined27(rs.getString("user_definition27") == null ? "" : rs.getString("user_definition27"));		
				uiMappingVo.setUserDefined28(rs.getString("user_definition28") == null ? "" : rs.getString("user_definition28"));		
				uiMappingVo.setUserDefined29(rs.getString("user_definition29") == null ? "" : rs.getString("user_definition29"));		
				uiMappingVo.setUserDefined30(rs.getString("user_definition30") == null ? "" : rs.getString("user_definition30"));
				uiMappingVo.setUserDefined31(rs.getString("user_definition31") == null ? "" : rs.getString("user_definition31"));		
				uiMappingVo.setUserDefined32(rs.getString("user_definition32") == null ? "" : rs.getString("user_definition32"));		
				uiMappingVo.setUserDefined33(rs.getString("user_definition33") == null ? "" : rs.getString("user_definition33"));		
				uiMappingVo.setUserDefined34(rs.getString("user_definition34") == null ? "" : rs.getString("user_definition34"));		
				uiMappingVo.setUserDefined35(rs.getString("user_definition35") == null ? "" : rs.getString("user_definition35"));		
				uiMappingVo.setUserDefined36(rs.getString("user_definition36") == null ? "" : rs.getString("user_definition36"));		
				uiMappingVo.setUserDefined37(rs.getString("user_definition37") == null ? "" : rs.getString("user_definition37"));		
				uiMappingVo.setUserDefined38(rs.getString("user_definition38") == null ? "" : rs.getString("user_definition38"));		
				uiMappingVo.setUserDefined39(rs.getString("user_definition39") == null ? "" : rs.getString("user_definition39"));		
				uiMappingVo.setUserDefined40(rs.getString("user_definition40") == null ? "" : rs.getString("user_definition40"));	
				
				uiMappingVo.setUserDefined41(rs.getString("user_definition41") == null ? "" : rs.getString("user_definition41"));		
				uiMappingVo.setUserDefined42(rs.getString("user_definition42") == null ? "" : rs.getString("user_definition42"));		
				uiMappingVo.setUserDefined43(rs.getString("user_definition43") == null ? "" : rs.getString("user_definition43"));		
				uiMappingVo.setUserDefined44(rs.getString("user_definition44") == null ? "" : rs.getString("user_definition44"));		
				uiMappingVo.setUserDefined45(rs.getString("user_definition45") == null ? "" : rs.getString("user_definition45"));		
				uiMappingVo.setUserDefined46(rs.getString("user_definition46") == null ? "" : rs.getString("user_definition46"));		
				uiMappingVo.setUserDefined47(rs.getString("user_definition47") == null ? "" : rs.getString("user_definition47"));		
				uiMappingVo.setUserDefined48(rs.getString("user_definition48") == null ? "" : rs.getString("user_definition48"));		
				uiMappingVo.setUserDefined49(rs.getString("user_definition49") == null ? "" : rs.getString("user_definition49"));		
				uiMappingVo.setUserDefined50(rs.getString("user_definition50") == null ? "" : rs.getString("user_definition50"));
				mapSpecList.add(uiMappingVo);
			}
		} catch (Exception jsone) {
			// Every failure here, parsing included, is logged with its stack trace and rethrown
			// with only the message carried over.
			logger.error(
					"Exception Occured during loadEndToEndLineageDetails"
							 + " in method : " + "loadEndToEndLineageDetails" , jsone);
			throw new DaoException("Unable to execute loadEndToEndLineageDetails "
					 +" Exception in Method : " + "loadEndToEndLineageDetails" + jsone.getMessage());
		} finally {
			// Runs on success and failure; handles are still null if parsing failed before a
			// connection was taken.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return mapSpecList;
	}

	/**
	 * Returns the value stored under key, or defaultValue when the lookup throws, for example when
	 * the key is absent.
	 */
	private Object getObject(JSONObject jsonObject, String key,Object defaultValue) {
		try {
			return defaultValue = jsonObject.get(key);
		} catch (Exception e) {

		}
		return defaultValue;
	}
	
	/**
	 * type picks the lineage direction: "1" forward, "2" reverse, "3" both. Any other value yields
	 * an empty array.
	 */
	public JSONArray getColumnDualLineage(
            String sysName, String envName, String tabName, String colName,
            String type,String projIds) throws DaoException {

        // Carries the four column identifiers to whichever lineage method is chosen.
        ImpactAnalysis impactAnalysis = new ImpactAnalysis();
        impactAnalysis.setColName(colName);
        impactAnalysis.setTabName(tabName);
        impactAnalysis.setEnvName(envName);
        impactAnalysis.setSysName(sysName);
        try {
        	// A null type throws NullPointerException here, which the catch below turns into a
        	// DaoException.
        	switch (type) {
            case "1":
                return forwardDataLineageMappings(impactAnalysis,projIds);
            case "2":
                return reverseDataLineageMappings(impactAnalysis,projIds);
            case "3":
                return dualDataLineageMappings(impactAnalysis,projIds);

            default:
                return new JSONArray();
        }
        } catch (Exception e) {
           // Any failure, whether from the switch or a lineage method, surfaces as a DaoException
           // with no message or cause.
           throw new DaoException();
        }


    }

	/**
	 * Builds a JSON object keyed by "system:environment:table path", where each
	 * entry holds the table's details and the list of its columns with their
	 * properties.
	 */
	public JSONObject getTablesWithColumnsValues(Map map,
			String tableIds) throws DaoException {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		JSONObject tablesListObj = new JSONObject();
		StringBuffer orderFrmDB = new StringBuffer();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try {
			String tableIdsByTableName = "";
			String declaratinsPaths = "";
			// Each entry must have at least five colon-separated parts, or indexing throws and the
			// call ends in a DaoException. The fourth part loses its first character. Example:
			// "1:2:T:/a/b:5" adds "1:2:T:5," to the first list and "1:2:a/b:5," to the second.
			String[] tableIdsArray = tableIds.split(",");
			StringBuilder sb = new StringBuilder();
			for (String tableId : tableIdsArray) {
				String[] token = tableId.split(":");
				tableIdsByTableName += token[0] + ":" + token[1] + ":"
						+ token[2] + ":" + token[4] + ",";
				sb.append(token[0]).append(":").append(token[1]).append(":")
						.append(token[3].substring(1)).append(":")
						.append(token[4]).append(",");
			}
			declaratinsPaths = sb.toString();

			orderFrmDB.append(databaseUtilDAO.getUserPreference(
					userDetails.getUserId(),
					"DEFAULT_METADATA_COLUMN_ORDERING"));

			// orderFrmDB is never null here. Only an empty stored preference falls back to insert
			// order.
			if (orderFrmDB == null
					|| "".equalsIgnoreCase(orderFrmDB.toString())) {
				orderFrmDB.append(" ORDER BY insert_order ASC");
			}
			new MetadataLineageEngine();
			con = ADSConnectionPool.getConnection();
			// The ordering text becomes part of the SQL itself rather than a bound parameter, so
			// it must be a complete ORDER BY clause.
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery(
									"com.brivonix.mappingmanager.dao.mappingspecdao.selcolbytable")
							.replaceAll("%ORDERBYSTR%", orderFrmDB.toString()));
			// This drops the trailing comma added in the loop. It assumes at least one entry was
			// built.
			pstm.setString(1, tableIdsByTableName.substring(0,
					tableIdsByTableName.length() - 1));
			pstm.setString(2,
					declaratinsPaths.substring(0, declaratinsPaths.length() - 1));
			rs = pstm.executeQuery();
			while (rs.next()) {
				JSONArray colsList = new JSONArray();
				// The leading character of DECLARATION_PATH is dropped, and TABLE_NAME is used
				// when there is no path. Example: "/a.b/c" becomes "a.b/c" here and "a/b/c" after
				// the dot replacement below. The tooltip instead gets "a.b:c".
				String decarationPathOrTableName = ApplicationUtil
						.isNullOrEmpty(rs.getString("DECLARATION_PATH")) ? rs
						.getString("TABLE_NAME") : rs
						.getString("DECLARATION_PATH").substring(1);
				String tablePathTooltip = ApplicationUtil
						.isNullOrEmpty(rs.getString("DECLARATION_PATH")) ? rs
						.getString("TABLE_NAME") : rs
						.getString("DECLARATION_PATH").substring(1)
						.replace("/", ":");
				decarationPathOrTableName = decarationPathOrTableName.replace(
						".", "/");
				// Entries are looked up by the upper-cased "system:environment:path" key. Rows for
				// one table therefore need not be adjacent, and names differing only in case merge
				// into one entry.
				JSONObject tableObject = (JSONObject) getObject(tablesListObj,
						(map.get(rs.getString("SYSTEM_ID"))
								+ ":"
								+ rs.getString("SYSTEM_ENV_NAME")
								+ ":" + decarationPathOrTableName)
								.toUpperCase(), new JSONObject());
				// A matching stored "key" means the table was already registered, so its column
				// list is reused. Otherwise a new entry is filled in and stored.
				if ((map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ decarationPathOrTableName).toUpperCase()
						.equalsIgnoreCase((String) getObject(tableObject, "key", ""))) {
					colsList = (JSONArray) getObject(tableObject, "list",
							new JSONArray());
				} else {
					tablesListObj.put(
							(map.get(rs.getString("SYSTEM_ID")) + ":"
									+ rs.getString("SYSTEM_ENV_NAME") + ":"
									+ decarationPathOrTableName).toUpperCase(),
							tableObject);
					tableObject.put("key", (map.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
							+ decarationPathOrTableName).toUpperCase());
					tableObject.put("tooltip", (map.get(rs.getString("SYSTEM_ID"))
							+ ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
							+ tablePathTooltip).toUpperCase());
					tableObject.put("name", rs.getString("TABLE_NAME"));
					tableObject.put("list", colsList);
					tableObject.put("system", map.get(rs.getString("SYSTEM_ID")));
					tableObject.put("tableNameOrPath",
							decarationPathOrTableName);
					tableObject.put("environment",
							rs.getString("SYSTEM_ENV_NAME"));
					tableObject.put("table", rs.getString("TABLE_NAME"));
					// "-1000" marks an absent value and becomes an empty string. A null column
					// here throws and fails the whole call.
					tableObject
							.put("tablealias", rs.getString("TABLE_ALIAS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("TABLE_ALIAS"));
					tableObject
							.put("tableclass", rs.getString("TABLE_CLASS")
									.equalsIgnoreCase("-1000") ? "" : rs
									.getString("TABLE_CLASS"));
					tableObject.put("tableType",
							rs.getString("TABLE_TYPE"));
					// With no usable business entity type, the table is treated as "Table" for
					// both the label and its colours.
					String tableBusEntityType = rs
							.getString("business_table_entity_type")
							.equalsIgnoreCase("-1000")
							|| ApplicationUtil.isNullOrEmpty(rs
									.getString("business_table_entity_type")) ? "Table"
							: rs.getString("business_table_entity_type");
					tableObject.put("tableEntityType", tableBusEntityType);
					tableObject.put("tableColor",
							MetadataLineageEngine.getBusinessEntityTypeColor(
									AMMObjectTypes.SM_TABLE_ID,
									tableBusEntityType));
					tableObject.put("tableFGColor",
							MetadataLineageEngine.getBusinessEntityTypeFGColor(
									AMMObjectTypes.SM_TABLE_ID,
									tableBusEntityType));
					// Only COMPONENT tables expose their table id.
					if ("COMPONENT".equalsIgnoreCase(rs.getString("TABLE_TYPE"))) {
						tableObject.put("tableId", rs.getString("table_Id"));
					}
				}
				// The linked map keeps the properties in the order they are put.
				LinkedHashMap<String, String> properties = new LinkedHashMap<>();
				JSONObject obj = new JSONObject();
				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ rs.getString("TABLE_NAME") + ":" + rs
						.getString("COLUMN_NAME")).toUpperCase());
				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
						+ rs.getString("SYSTEM_ENV_NAME") + ":"
						+ decarationPathOrTableName + ":" + rs
						.getString("COLUMN_NAME")).toUpperCase());
				obj.put("name", rs.getString("COLUMN_NAME"));
				obj.put("isInnerTable", ("ENTITY".equalsIgnoreCase(rs
						.getString("TYPE"))) ? true : false);
				String tableBusEntityType = rs
						.getString("business_table_entity_type")
						.equalsIgnoreCase("-1000")
						|| ApplicationUtil.isNullOrEmpty(rs
								.getString("business_table_entity_type")) ? "Table"
						: rs.getString("business_table_entity_type");
				obj.put("tableEntityType", tableBusEntityType);
				obj.put("tableColor",
						MetadataLineageEngine.getBusinessEntityTypeColor(
								AMMObjectTypes.SM_TABLE_ID,
								tableBusEntityType));
				obj.put("tableFGColor",
						MetadataLineageEngine.getBusinessEntityTypeFGColor(
								AMMObjectTypes.SM_TABLE_ID,
								tableBusEntityType));
				obj.put("properties", properties);
				// System names come from the caller's map, keyed by SYSTEM_ID. An unmapped id
				// yields a null name here and the text "null" in the keys.
				properties.put("System Name",
						(String) map.get((rs.getString("SYSTEM_ID"))));
				properties.put("Environment Name",
						rs.getString("SYSTEM_ENV_NAME").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("SYSTEM_ENV_NAME"));
				properties.put("Table Name",
						rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_NAME"));
				properties.put("ENTITY UID",
						rs.getString("TABLE_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_NAME"));
				properties.put("Table Name Or Path", decarationPathOrTableName);
				properties.put("Column Name",
						rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_NAME"));
				properties.put("Column Data Type",
						rs.getString("COL_DATATYPE")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DATATYPE"));
				properties.put("Column Length",
						rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_LENGTH"));
				properties.put("Column Precision",
						rs.getString("COL_PRECISION")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_PRECISION"));
				properties.put("Column Scale",
						rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_SCALE"));
				properties.put("Column Definition",
						rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DEF"));
				properties.put(
						"Column Comments",
						rs.getString("COLUMN_COMMENTS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_COMMENTS"));
				properties.put(
						"Column Nullable Flag",
						rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_NULLABLE_FLAG"));
				properties.put("Column DB Default Value",
						rs.getString("COL_DB_DEFAULT_VALUE")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COL_DB_DEFAULT_VALUE"));
				properties.put("Column ETL Default Value",
						rs.getString("COL_ETL_DEFAULT_VALUE").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_ETL_DEFAULT_VALUE"));
				properties.put("Natural Key Flag",
						rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("NATURAL_KEY_FLAG"));
				properties.put("Primary Key Flag",
						rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("PRIMARY_KEY_FLAG"));
				properties.put("Logical Column",
						rs.getString("LOGICAL_COLUMN_NAME").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("LOGICAL_COLUMN_NAME"));
				properties.put("SDI Flag",
						rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? "" : rs
								.getString("SDI_FLAG"));
				properties.put("SDI Description", "");
				String colName = rs.getString("COLUMN_NAME");
				String databaseType = rs.getString("DATABASE_TYPE");
				// XPath stays empty unless the database type matches a branch below.
				properties.put("XPath", "");

				if ("XSD".equalsIgnoreCase(databaseType)
						&& "ENTITY_ATTRIBUTE".equalsIgnoreCase(rs
								.getString("TYPE"))) {
					// For an XSD attribute with path "/a/b" and column "c", the result is
					// "./a/b/@c". Elements and entities give "./a/b/c".
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/@" + colName);
				} else if ("XSD".equalsIgnoreCase(databaseType)
						&& ("ENTITY_ELEMENT".equalsIgnoreCase(rs
								.getString("TYPE")) || "ENTITY"
								.equalsIgnoreCase(rs.getString("TYPE")))) {
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/" + colName);
				} else if ("JSON".equalsIgnoreCase(databaseType)) {
					// JSON paths use dots. "/a/b" with column "c" gives "$.a.b.c".
					properties.put("XPath", "$"
							+ rs.getString("DECLARATION_PATH").replace("/", ".")
							+ "." + colName);
				} else if ("XMI".equalsIgnoreCase(databaseType)
						|| "Hortonworks".equalsIgnoreCase(databaseType)
						|| "Cloudera".equalsIgnoreCase(databaseType)
						|| "MapR".equalsIgnoreCase(databaseType)) {
					properties.put("XPath", "." + rs.getString("DECLARATION_PATH")
							+ "/" + colName);
				}
				properties.put("Table Class",
						rs.getString("TABLE_CLASS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_CLASS"));
				properties.put("Table Alias",
						rs.getString("TABLE_ALIAS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("TABLE_ALIAS"));
				properties.put("Table Type",
						rs.getString("TABLE_TYPE").equalsIgnoreCase("-1000") ? ""
								: rs.getString("TABLE_TYPE"));
				properties.put("Column Class",
						rs.getString("COLUMN_CLASS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_CLASS"));
				properties.put("Column Alias",
						rs.getString("COLUMN_ALIAS")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("COLUMN_ALIAS"));
				properties.put("Business Key Flag",
						rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs.getString("BUSINESS_KEY_FLAG"));
				properties.put("Column Identity Flag",
						rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("COL_IDENTITY_FLAG"));
				properties.put("Percent Null Value",
						rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase(
								"-1000") ? "" : rs
								.getString("PERCENT_NULL_VALUE"));
				properties.put("Min Value",
						rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("MIN_VALUE"));
				properties.put("Max Value",
						rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? "" : rs
								.getString("MAX_VALUE"));
				properties.put("Business Table Entity Type",
						rs.getString("business_table_entity_type")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("business_table_entity_type"));
				properties.put("Business Env Entity Type",
						rs.getString("business_env_entity_type")
								.equalsIgnoreCase("-1000") ? "" : rs
								.getString("business_env_entity_type"));
				// put copies the map, so the filled properties are put again
				obj.put("properties", properties);
				colsList.put(obj);
			}

		} catch (Exception sqlException) {
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during Method getTablesWithColumnsValues "
									+ map + " " + tableIds), sqlException);
			throw new DaoException(
					"Exception Occured during Method getTablesWithColumnsValues tableIds: "
							+ tableIds);
		} finally {
			// Result set, statement and connection go back to the pool on both success and
			// failure.
			ADSConnectionPool.release(rs, pstm, con);

		}

		return tablesListObj;
	}
    

	/**
	 * Loads one page of end-to-end lineage rows between a source and a target project or subject.
	 * Returns UnqID mapped to that chain's rows keyed by ID, or an empty map when the query
	 * returns no rows.
	 */
	public Map<String, Map<Integer, EndToEndLineageVo>> loadEndToEndLineageDetails(Map<String, String> paramsMap) throws DaoException
	{

        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;

		// Rows read before any chain-start row land in this initial map, which is never put into
		// the result, so they are not returned.
		Map<Integer, EndToEndLineageVo> singleLineageMap = new TreeMap<Integer, EndToEndLineageVo>();
		// HashMap keeps no order between chains, only within each chain.
		Map<String, Map<Integer, EndToEndLineageVo>> finalLineageMap = new HashMap<String,Map<Integer,EndToEndLineageVo>>();

		// Starting from "" makes the first non-empty UnqID count as a change. A first row whose
		// UnqID is null also becomes "" and opens no chain.
		String tempUniqueId = "";
		
		try
		{
			// Every numeric parameter is required. A missing or non-numeric value throws
			// NumberFormatException, which the catch below reports as DaoException.
			int srcProjId = Integer.parseInt(paramsMap.get("srcProjectId"));
			int tgtProjId = Integer.parseInt(paramsMap.get("tgtProjectId"));
			int srcSubId = Integer.parseInt(paramsMap.get("srcSubjectId"));
			int tgtSubId = Integer.parseInt(paramsMap.get("tgtSubjectId"));
			String srcNodeName = paramsMap.get("srcNodeName");
			String tgtNodeName = paramsMap.get("tgtNodeName");
			int defaultPageSizeValue = Integer.parseInt(paramsMap.get("defaultPageSizeValue"));
			int pageNumber = Integer.parseInt(paramsMap.get("pageNumber"));
			String filteringFieldStr = paramsMap.get("filteringField");
			
			String srcProjIdPstmt = "";
			String srcSubIdPstmt = "";
			String tgtProjIdPstmt = "";
		   	String tgtSubIdPstmt = "";
			
			 String forwardQuery = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.uitoui.projectSubjectLevelLineage");
		
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(forwardQuery);

			

			// A "Project" node sends a null subject id, other nodes send their own subject id. The
			// project id is always sent, because the check below covers the -1 case.
			if ("Project".equals(srcNodeName))
			{
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = null;				
			}
			else if(srcSubId != -1)
			{
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = srcSubId + "";	
			}
			// This runs after the branch above and wins over it. A subject id of -1 or 0 sends
			// "-1" even for a "Project" node, where that branch had set null.
			if(srcSubId == -1 || srcSubId == 0) {
				srcProjIdPstmt = srcProjId + "";
				srcSubIdPstmt = "-1";
			}

			if ("Project".equals(tgtNodeName))
			{
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = null;
			}
			else if( tgtSubId != -1)
			{
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = tgtSubId + "";	
			}
			if(tgtSubId == -1 || tgtSubId == 0) {
				tgtProjIdPstmt = tgtProjId + "";
				tgtSubIdPstmt = "-1";
			}
			
			// -1: no filter, 0: xPath, n: user defined field n
			int filteringNumber =-1;
			// A null filteringField passes the empty check and fails on contains. The text after
			// "userDefined" must parse as an integer, for example "userDefined7" gives 7. Both
			// failures are reported as DaoException.
			if(!"".equals(filteringFieldStr) && filteringFieldStr.contains("userDefined")){
				filteringNumber = Integer.parseInt (filteringFieldStr.split("userDefined")[1]); 
			}else  if(!"".equals(filteringFieldStr) && "xPath".equals(filteringFieldStr))
				filteringNumber= 0;

			// The binding order must match the placeholders in the projectSubjectLevelLineage
			// query: project ids, then subject ids, then page number, page size and filter number.
			pstm.setString(1, srcProjIdPstmt);
			pstm.setString(2, tgtProjIdPstmt);
			pstm.setString(3, srcSubIdPstmt);
			pstm.setString(4, tgtSubIdPstmt);
			pstm.setInt(5, pageNumber);
			pstm.setInt(6, defaultPageSizeValue);
			pstm.setInt(7, filteringNumber);
			// Asks the driver to fetch up to 1000 rows per round trip.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next())
			{
				// Null columns are read as "" so the comparisons and setters below never see null.
				String uniqueId = rs.getString("UnqID")==null?"":rs.getString("UnqID");
				String id = rs.getString("ID") == null ? "" :rs.getString("ID");
				String parentSrc = rs.getString("PARENT_SRC") == null ?"": rs.getString("PARENT_SRC");
				String linkCol = rs.getString("link_col") == null ? "" : rs.getString("link_col");
				// A row without a parent source starts a new lineage chain
				if (!uniqueId.equals(tempUniqueId))
				{
					if ("".equals(parentSrc))
					{
						singleLineageMap = new TreeMap<Integer, EndToEndLineageVo>();
						finalLineageMap.put(uniqueId, singleLineageMap);
					}
				}
				EndToEndLineageVo endToEndMappingVo = new EndToEndLineageVo();
				endToEndMappingVo.setMapId(rs.getInt("map_id"));
				endToEndMappingVo.setMapName(rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"));;
				endToEndMappingVo.setSubjectName(rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
				endToEndMappingVo.setProjectName(rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME"));
				endToEndMappingVo.setParent_src(parentSrc);
				endToEndMappingVo.setProject_id(rs.getInt("PROJ_ID"));
				endToEndMappingVo.setSubject_id(rs.getInt("SUBJECT_ID"));
				endToEndMappingVo.setMap_seq_id(rs.getInt("map_seq_id"));
				endToEndMappingVo.setSource_sys_name(rs.getString("src_system_name") == null ? "" : rs.getString("src_system_name"));
				endToEndMappingVo.setSource_sys_env_name(rs.getString("src_system_environment_name") == null ? "" : rs.getString("src_system_environment_name"));
				endToEndMappingVo.setSource_table_name(rs.getString("src_table_name") == null ? "" : rs.getString("src_table_name"));
				endToEndMappingVo.setSource_column_name(rs.getString("src_column_name") == null ? "" : rs.getString("src_column_name"));
				endToEndMappingVo.setTarget_sys_name(rs.getString("tgt_system_name") == null ? "" : rs.getString("tgt_system_name"));
				endToEndMappingVo.setTarget_sys_env_name(rs.getString("tgt_system_environment_name") == null ? "" : rs.getString("tgt_system_environment_name"));
				endToEndMappingVo.setTarget_table_name(rs.getString("tgt_table_name") == null ? "" : rs.getString("tgt_table_name"));	
				endToEndMappingVo.setTarget_column_name(rs.getString("tgt_column_name") == null ? "" : rs.getString("tgt_column_name"));
				endToEndMappingVo.setBusinessRule(rs.getString("business_rule") == null ? "" : rs.getString("business_rule"));
				endToEndMappingVo.setExtendedBusinessRule(rs.getString("extended_bus_rule") == null ? "" : rs.getString("extended_bus_rule"));
				endToEndMappingVo.setSourceXPath(rs.getString("SRC_XPATH") == null ? "" : rs.getString("SRC_XPATH"));
				endToEndMappingVo.setTargetXPath(rs.getString("TGT_XPATH") == null ? "" : rs.getString("TGT_XPATH"));
		
				endToEndMappingVo.setUserDefined1(rs.getString("user_defination1") == null ? "" : rs.getString("user_defination1"));
				endToEndMappingVo.setUserDefined2(rs.getString("user_defination2") == null ? "" : rs.getString("user_defination2"));
				endToEndMappingVo.setUserDefined3(rs.getString("user_defination3") == null ? "" : rs.getString("user_defination3"));
				endToEndMappingVo.setUserDefined4(rs.getString("user_defination4") == null ? "" : rs.getString("user_defination4"));
				endToEndMappingVo.setUserDefined5(rs.getString("user_defination5") == null ? "" : rs.getString("user_defination5"));
				endToEndMappingVo.setUserDefined6(rs.getString("user_defination6") == null ? "" : rs.getString("user_defination6"));
				endToEndMappingVo.setUserDefined7(rs.getString("user_defination7") == null ? "" : rs.getString("user_defination7"));
				endToEndMappingVo.setUserDefined8(rs.getString("user_defination8") == null ? "" : rs.getString("user_defination8"));
				endToEndMappingVo.setUserDefined9(rs.getString("user_defination9") == null ? "" : rs.getString("user_defination9"));
				endToEndMappingVo.setUserDefined10(rs.getString("user_defination10") == null ? "" : rs.getString("user_defination10"));
				endToEndMappingVo.setUserDefined11(rs.getString("user_definition11") == null ? "" : rs.getString("user_definition11"));
				endToEndMappingVo.setUserDefined12(rs.getString("user_definition12") == null ? "" : rs.getString("user_definition12"));
				endToEndMappingVo.setUserDefined13(rs.getString("user_definition13") == null ? "" : rs.getString("user_definition13"));
				endToEndMappingVo.setUserDefined14(rs.getString("user_definition14") == null ? "" : rs.getString("user_definition14"));
				endToEndMappingVo.setUserDefined15(rs.getString("user_definition15") == null ? "" : rs.getString("user_definition15"));
				endToEndMappingVo.setUserDefined16(rs.getString("user_definition16") == null ? "" : rs.getString("user_definition16"));
				endToEndMappingVo.setUserDefined17(rs.getString("user_definition17") == null ? "" : rs.getString("user_definition17"));
				endToEndMappingVo.setUserDefined18(rs.getString("user_definition18") == null ? "" : rs.getString("user_definition18"));
				endToEndMappingVo.setUserDefined19(rs.getString("user_definition19") == null ? "" : rs.getString("user_definition19"));
				endToEndMappingVo.setUserDefined20(rs.getString("user_definition20") == null ? "" : rs.getString("user_definition20"));
				endToEndMappingVo.setUserDefined21(rs.getString("user_definition21") == null ? "" : rs.getString("user_definition21"));
				endToEndMappingVo.setUserDefined22(rs.getString("user_definition22") == null ? "" : rs.getString("user_definition22"));
				endToEndMappingVo.setUserDefined23(rs.getString("user_definition23") == null ? "" : rs.getString("user_definition23"));
				endToEndMappingVo.setUserDefined24(rs.getString("user_definition24") == null ? "" : rs.getString("user_definition24"));
				endToEndMappingVo.setUserDefined25(rs.getString("user_definition25") == null ? "" : rs.getString("user_definition25"));
				endToEndMappingVo.setUserDefined26(rs.getString("user_definition26") == null ? "" : rs.getString("user_definition26"));
				endToEndMappingVo.setUserDefined27(rs.getString("user_definition27") == null ? "" : rs.getString("user_definition27"));
				endToEndMappingVo.setUserDefined28(rs.getString("user_definition28") == null ? "" : rs.getString("user_definition28"));
				endToEndMappingVo.setUserDefined29(rs.getString("user_definition29") == null ? "" : rs.getString("user_definition29"));
				endToEndMappingVo.setUserDefined30(rs.getString("user_definition30") == null ? "" : rs.getString("user_definition30"));
				endToEndMappingVo.setUserDefined31(rs.getString("user_definition31") == null ? "" : rs.getString("user_definition31"));
				endToEndMappingVo.setUserDefined32(rs.getString("user_definition32") == null ? "" : rs.getString("user_definition32"));
				endToEndMappingVo.setUserDefined33(rs.getString("user_definition33") == null ? "" : rs.getString("user_definition33"));
				endToEndMappingVo.setUserDefined34(rs.getString("user_definition34") == null ? "" : rs.getString("user_definition34"));
				endToEndMappingVo.setUserDefined35(rs.getString("user_definition35") == null ? "" : rs.getString("user_definition35"));
				endToEndMappingVo.setUserDefined36(rs.getString("user_definition36") == null ? "" : rs.getString("user_definition36"));
				endToEndMappingVo.setUserDefined37(rs.getString("user_definition37") == null ? "" : rs.getString("user_definition37"));
				endToEndMappingVo.setUserDefined38(rs.getString("user_definition38") == null ? "" : rs.getString("user_definition38"));
				endToEndMappingVo.setUserDefined39(rs.getString("user_definition39") == null ? "" : rs.getString("user_definition39"));
				endToEndMappingVo.setUserDefined40(rs.getString("user_definition40") == null ? "" : rs.getString("user_definition40"));
				endToEndMappingVo.setUserDefined41(rs.getString("user_definition41") == null ? "" : rs.getString("user_definition41"));
				endToEndMappingVo.setUserDefined42(rs.getString("user_definition42") == null ? "" : rs.getString("user_definition42"));
				endToEndMappingVo.setUserDefined43(rs.getString("user_definition43") == null ? "" : rs.getString("user_definition43"));
				endToEndMappingVo.setUserDefined44(rs.getString("user_definition44") == null ? "" : rs.getString("user_definition44"));
				endToEndMappingVo.setUserDefined45(rs.getString("user_definition45") == null ? "" : rs.getString("user_definition45"));
				endToEndMappingVo.setUserDefined46(rs.getString("user_definition46") == null ? "" : rs.getString("user_definition46"));
				endToEndMappingVo.setUserDefined47(rs.getString("user_definition47") == null ? "" : rs.getString("user_definition47"));
				endToEndMappingVo.setUserDefined48(rs.getString("user_definition48") == null ? "" : rs.getString("user_definition48"));
				endToEndMappingVo.setUserDefined49(rs.getString("user_definition49") == null ? "" : rs.getString("user_definition49"));
				endToEndMappingVo.setUserDefined50(rs.getString("user_definition50") == null ? "" : rs.getString("user_definition50"));
	
				endToEndMappingVo.setUniqueId(uniqueId);
				// TargetFound is true only when Found is exactly "1". Null, empty or any other
				// value gives false.
				endToEndMappingVo.setTargetFound((rs.getString("Found")!= null && !"".equals(rs.getString("Found"))) ?("1".equals(rs.getString("Found")) ? true :false ) : false);
				// Rows are keyed by their ID, so the TreeMap orders a chain by ascending ID and a
				// repeated ID replaces the earlier row. An empty or non-numeric ID fails the parse
				// and surfaces as DaoException.
				singleLineageMap.put(Integer.parseInt(id), endToEndMappingVo);
				tempUniqueId = uniqueId;
			}
		}
		catch (Exception jsone)
		{			
			logger.error("Exception Occured during loadEndToEndLineageDetails in method : loadEndToEndLineageDetails",jsone);
			throw new DaoException("Unable to execute loadEndToEndLineageDetails  Exception in Method : loadEndToEndLineageDetails" +  jsone.getMessage());
		}
		finally
		{
            // This runs on success and on failure. rs, pstm or con may still be null if the
            // failure came before they were assigned.
            ADSConnectionPool.release(rs, pstm, con);
		}
		return finalLineageMap;

	}

	/*
	 * Description: This method will prepare the End To End Summary Grid as an
	 * Excel workbook, leaving out the valid values columns
	 */
	public Workbook exportEndToEndSummaryGridToExcel(Map<String, String> paramsMap) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Workbook workbook = null;

		String srcSubjName = "";
		String tgtSubjName = "";

		String srcProjName = "";
		String tgtProjName = "";

		String srcSubjectId = paramsMap.get("srcSubjectId");
		String srcProjectId = paramsMap.get("srcProjectId");
		String tgtProjectId = paramsMap.get("tgtProjectId");
		String tgtSubjectId = paramsMap.get("tgtSubjectId");

		// These parses and splits run before the try block, so a missing or non-numeric begin row,
		// or a missing header list, throws to the caller instead of being logged and answered with
		// a workbook.
		int rowCounter = Integer.parseInt((paramsMap.get("endToEndSummaryGridBeginRowNo")));
		String[] endToEndSummaryHeaderOrderPrefArray = paramsMap.get("endToEndSummaryHeaderOrderPref").split(",");
		String[] endToEndMapingSummaryGridHeaderLabelArray = paramsMap.get("endToEndMapingSummaryGridHeaderLabel")
				.split(",");

		try {

			
			// The outer key identifies one lineage, and each inner map holds that lineage's chain
			// of spec rows. Each outer entry becomes one data row in the sheet.
			Map<String, Map<Integer, EndToEndLineageVo>> lineageMap = new MappingSpecDao()
					.loadEndToEndLineageDetails(paramsMap);

			
			MappingHelper mappingHelper = new MappingHelper();

			// a subject id of -1 means no subject, only the project is known
			if (Integer.parseInt(srcSubjectId) != -1) {
				SubjectVo srcSubjVo = mappingHelper.getSubjectDetails(srcSubjectId);
				srcSubjName = srcSubjVo.getParentPath();
				// A leading slash is dropped from the parent path, so "/Sales/Orders" becomes
				// "Sales/Orders".
				srcSubjName = srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName;
				srcProjName = srcSubjVo.getProjName();
			} else {
				srcProjName = mappingHelper.getProjName(srcProjectId);
			}

			if (Integer.parseInt(tgtSubjectId) != -1) {
				SubjectVo tgtSubjVo = mappingHelper.getSubjectDetails(tgtSubjectId);
				tgtSubjName = tgtSubjVo.getParentPath();
				tgtProjName = tgtSubjVo.getProjName();
				// The slash is stripped after the project name is read. Unlike the source branch,
				// this order changes nothing, since the two values are independent.
				tgtSubjName = tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName;
			} else {
				tgtProjName = mappingHelper.getProjName(tgtProjectId);
			}
			// initialise Excel Workbook section here

			workbook = new XSSFWorkbook();

			// All data goes on this single sheet.
			Sheet endToEndSummarySheet = workbook.createSheet("End To End Lineage Summary");

			CellStyle hederStyle = ExcelHandler.getHeaderCellStyle(workbook);

			// This style is shared by all plain data cells, so only the source and target column
			// cells need styles of their own.
			CellStyle dataCellButtomBorderStyle = ExcelHandler.getDataCellButtomBorderStyle(workbook,
					HorizontalAlignment.JUSTIFY);

			// Row 0 holds the headers. headerIndex moves only when a label is written, so skipped
			// labels leave no gaps. The labels left after skipping must match, in order, the ids
			// the data loop keeps from the header order list, or values land under the wrong
			// headings.
			Row row = endToEndSummarySheet.createRow(0);

			int rowIndex = 1;
			int headerIndex = 0;
			for (int m = 0; m < endToEndMapingSummaryGridHeaderLabelArray.length; m++) {

				String headerLabel = endToEndMapingSummaryGridHeaderLabelArray[m];

				// Empty labels and both valid-values labels get no header cell. This matches the
				// columns that the data loop leaves out.
				if (!("".equals(headerLabel)) && !("Source Valid Values".equals(headerLabel))
						&& !("Target Valid Values".equals(headerLabel))) {

					Cell cell = row.createCell(headerIndex);
					cell.setCellStyle(hederStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(headerLabel);
					headerIndex++;

				}
			}

			for (Map.Entry<String, Map<Integer, EndToEndLineageVo>> uniqueId : lineageMap.entrySet()) {

				Map<Integer, EndToEndLineageVo> tgtLineageList = uniqueId.getValue();

				// The first and last keys in the inner map's iteration order are taken as the
				// start and end of the lineage chain. Which entries those are depends on the map
				// type returned by loadEndToEndLineageDetails. An empty inner map throws
				// ArrayIndexOutOfBoundsException here, which the generic catch turns into a
				// partial workbook.
				Integer[] keys = new Integer[tgtLineageList.size()];
				keys = tgtLineageList.keySet().toArray(keys);
				EndToEndLineageVo startSpecRow = tgtLineageList.get(keys[0]);
				EndToEndLineageVo endSpecRow = tgtLineageList.get(keys[tgtLineageList.size() - 1]);
                 String lineageBtnStr = "";
				Map<String, Object> summaryMap = new HashMap<String, Object>();
				// Sno starts at the caller's begin row number and rises by one per lineage, while
				// rowIndex starts at sheet row 1. With a begin row of 11, sheet row 1 shows 11 and
				// sheet row 3 shows 13.
				summaryMap.put("Sno", rowCounter);
				summaryMap.put("lineageBtn", lineageBtnStr);
				summaryMap.put("SourceProject", srcProjName);
				summaryMap.put("SourceSubject", srcSubjName);
				summaryMap.put("SourceSystem", startSpecRow.getSource_sys_name());
				summaryMap.put("SourceEnvironment", startSpecRow.getSource_sys_env_name());
				summaryMap.put("SourceTable", startSpecRow.getSource_table_name());
				summaryMap.put("SourceColumn", startSpecRow.getSource_column_name());
				summaryMap.put("SourceXPath", startSpecRow.getSourceXPath());
				
				summaryMap.put("SourceUserDefined1", startSpecRow.getUserDefined1());
				summaryMap.put("SourceUserDefined2", startSpecRow.getUserDefined2());
				summaryMap.put("SourceUserDefined3", startSpecRow.getUserDefined3());
				summaryMap.put("SourceUserDefined4", startSpecRow.getUserDefined4());
				summaryMap.put("SourceUserDefined5", startSpecRow.getUserDefined5());
				summaryMap.put("SourceUserDefined6", startSpecRow.getUserDefined6());
				summaryMap.put("SourceUserDefined7", startSpecRow.getUserDefined7());
				summaryMap.put("SourceUserDefined8", startSpecRow.getUserDefined8());
				summaryMap.put("SourceUserDefined9", startSpecRow.getUserDefined9());
				summaryMap.put("SourceUserDefined10", startSpecRow.getUserDefined10());
				summaryMap.put("SourceUserDefined11", startSpecRow.getUserDefined11());
				summaryMap.put("SourceUserDefined12", startSpecRow.getUserDefined12());
				summaryMap.put("SourceUserDefined13", startSpecRow.getUserDefined13());
				summaryMap.put("SourceUserDefined14", startSpecRow.getUserDefined14());
				summaryMap.put("SourceUserDefined15", startSpecRow.getUserDefined15());
				summaryMap.put("SourceUserDefined16", startSpecRow.getUserDefined16());
				summaryMap.put("SourceUserDefined17", startSpecRow.getUserDefined17());
				summaryMap.put("SourceUserDefined18", startSpecRow.getUserDefined18());
				summaryMap.put("SourceUserDefined19", startSpecRow.getUserDefined19());
				summaryMap.put("SourceUserDefined20", startSpecRow.getUserDefined20());
				summaryMap.put("SourceUserDefined21", startSpecRow.getUserDefined21());
				summaryMap.put("SourceUserDefined22", startSpecRow.getUserDefined22());
				summaryMap.put("SourceUserDefined23", startSpecRow.getUserDefined23());
				summaryMap.put("SourceUserDefined24", startSpecRow.getUserDefined24());
				summaryMap.put("SourceUserDefined25", startSpecRow.getUserDefined25());
				summaryMap.put("SourceUserDefined26", startSpecRow.getUserDefined26());
				summaryMap.put("SourceUserDefined27", startSpecRow.getUserDefined27());
				summaryMap.put("SourceUserDefined28", startSpecRow.getUserDefined28());
				summaryMap.put("SourceUserDefined29", startSpecRow.getUserDefined29());
				summaryMap.put("SourceUserDefined30", startSpecRow.getUserDefined30());
				summaryMap.put("SourceUserDefined31", startSpecRow.getUserDefined31());
				summaryMap.put("SourceUserDefined32", startSpecRow.getUserDefined32());
				summaryMap.put("SourceUserDefined33", startSpecRow.getUserDefined33());
				summaryMap.put("SourceUserDefined34", startSpecRow.getUserDefined34());
				summaryMap.put("SourceUserDefined35", startSpecRow.getUserDefined35());
				summaryMap.put("SourceUserDefined36", startSpecRow.getUserDefined36());
				summaryMap.put("SourceUserDefined37", startSpecRow.getUserDefined37());
				summaryMap.put("SourceUserDefined38", startSpecRow.getUserDefined38());
				summaryMap.put("SourceUserDefined39", startSpecRow.getUserDefined39());
				summaryMap.put("SourceUserDefined40", startSpecRow.getUserDefined40());
				summaryMap.put("SourceUserDefined41", startSpecRow.getUserDefined41());
				summaryMap.put("SourceUserDefined42", startSpecRow.getUserDefined42());
				summaryMap.put("SourceUserDefined43", startSpecRow.getUserDefined43());
				summaryMap.put("SourceUserDefined44", startSpecRow.getUserDefined44());
				summaryMap.put("SourceUserDefined45", startSpecRow.getUserDefined45());
				summaryMap.put("SourceUserDefined46", startSpecRow.getUserDefined46());
				summaryMap.put("SourceUserDefined47", startSpecRow.getUserDefined47());
				summaryMap.put("SourceUserDefined48", startSpecRow.getUserDefined48());
				summaryMap.put("SourceUserDefined49", startSpecRow.getUserDefined49());
				summaryMap.put("SourceUserDefined50", startSpecRow.getUserDefined50());
				// A null field counts as filled here, because "".equals(null) is false. Only an
				// empty string clears the flag.
				if (!(("".equals(startSpecRow.getSource_sys_name()))) && !(("".equals(startSpecRow.getSource_sys_env_name())))
						&& !(("".equals(startSpecRow.getSource_table_name())))
						&& !(("".equals(startSpecRow.getSource_column_name())))) {

					summaryMap.put("SourceValidValues", "Click Here");

				} else {

					summaryMap.put("SourceValidValues", "");

				}

				// The end row supplies target values only when isTargetFound is set. The subject
				// and project names are written only in that case, even though they come from the
				// request rather than the row.
				if (endSpecRow.isTargetFound()) {

					summaryMap.put("TargetColumn", endSpecRow.getTarget_column_name());
					summaryMap.put("TargetTable", endSpecRow.getTarget_table_name());
					summaryMap.put("TargetEnvironment", endSpecRow.getTarget_sys_env_name());
					summaryMap.put("TargetSystem", endSpecRow.getTarget_sys_name());
					summaryMap.put("TargetSubject", tgtSubjName);
					summaryMap.put("TargetProject", tgtProjName);
					summaryMap.put("TargetXPath", endSpecRow.getTargetXPath());
					
					

					if (!(("".equals(endSpecRow.getTarget_sys_name()))) && !(("".equals(endSpecRow.getTarget_sys_env_name())))
							&& !(("".equals(endSpecRow.getTarget_table_name())))
							&& !(("".equals(endSpecRow.getTarget_column_name())))) {

						summaryMap.put("TargetValidValues", "Click Here");

					} else {

						summaryMap.put("TargetValidValues", "");
					}
					
					
					summaryMap.put("TargetUserDefined1", endSpecRow.getUserDefined1());
					summaryMap.put("TargetUserDefined2", endSpecRow.getUserDefined2());
					summaryMap.put("TargetUserDefined3", endSpecRow.getUserDefined3());
					summaryMap.put("TargetUserDefined4", endSpecRow.getUserDefined4());
					summaryMap.put("TargetUserDefined5", endSpecRow.getUserDefined5());
					summaryMap.put("TargetUserDefined6", endSpecRow.getUserDefined6());
					summaryMap.put("TargetUserDefined7", endSpecRow.getUserDefined7());
					summaryMap.put("TargetUserDefined8", endSpecRow.getUserDefined8());
					summaryMap.put("TargetUserDefined9", endSpecRow.getUserDefined9());
					summaryMap.put("TargetUserDefined10", endSpecRow.getUserDefined10());
					summaryMap.put("TargetUserDefined11", endSpecRow.getUserDefined11());
					summaryMap.put("TargetUserDefined12", endSpecRow.getUserDefined12());
					summaryMap.put("TargetUserDefined13", endSpecRow.getUserDefined13());
					summaryMap.put("TargetUserDefined14", endSpecRow.getUserDefined14());
					summaryMap.put("TargetUserDefined15", endSpecRow.getUserDefined15());
					summaryMap.put("TargetUserDefined16", endSpecRow.getUserDefined16());
					summaryMap.put("TargetUserDefined17", endSpecRow.getUserDefined17());
					summaryMap.put("TargetUserDefined18", endSpecRow.getUserDefined18());
					summaryMap.put("TargetUserDefined19", endSpecRow.getUserDefined19());
					summaryMap.put("TargetUserDefined20", endSpecRow.getUserDefined20());
					summaryMap.put("TargetUserDefined21", endSpecRow.getUserDefined21());
					summaryMap.put("TargetUserDefined22", endSpecRow.getUserDefined22());
					summaryMap.put("TargetUserDefined23", endSpecRow.getUserDefined23());
					summaryMap.put("TargetUserDefined24", endSpecRow.getUserDefined24());
					summaryMap.put("TargetUserDefined25", endSpecRow.getUserDefined25());
					summaryMap.put("TargetUserDefined26", endSpecRow.getUserDefined26());
					summaryMap.put("TargetUserDefined27", endSpecRow.getUserDefined27());
					summaryMap.put("TargetUserDefined28", endSpecRow.getUserDefined28());
					summaryMap.put("TargetUserDefined29", endSpecRow.getUserDefined29());
					summaryMap.put("TargetUserDefined30", endSpecRow.getUserDefined30());
					summaryMap.put("TargetUserDefined31", endSpecRow.getUserDefined31());
					summaryMap.put("TargetUserDefined32", endSpecRow.getUserDefined32());
					summaryMap.put("TargetUserDefined33", endSpecRow.getUserDefined33());
					summaryMap.put("TargetUserDefined34", endSpecRow.getUserDefined34());
					summaryMap.put("TargetUserDefined35", endSpecRow.getUserDefined35());
					summaryMap.put("TargetUserDefined36", endSpecRow.getUserDefined36());
					summaryMap.put("TargetUserDefined37", endSpecRow.getUserDefined37());
					summaryMap.put("TargetUserDefined38", endSpecRow.getUserDefined38());
					summaryMap.put("TargetUserDefined39", endSpecRow.getUserDefined39());
					summaryMap.put("TargetUserDefined40", endSpecRow.getUserDefined40());
					summaryMap.put("TargetUserDefined41", endSpecRow.getUserDefined41());
					summaryMap.put("TargetUserDefined42", endSpecRow.getUserDefined42());
					summaryMap.put("TargetUserDefined43", endSpecRow.getUserDefined43());
					summaryMap.put("TargetUserDefined44", endSpecRow.getUserDefined44());
					summaryMap.put("TargetUserDefined45", endSpecRow.getUserDefined45());
					summaryMap.put("TargetUserDefined46", endSpecRow.getUserDefined46());
					summaryMap.put("TargetUserDefined47", endSpecRow.getUserDefined47());
					summaryMap.put("TargetUserDefined48", endSpecRow.getUserDefined48());
					summaryMap.put("TargetUserDefined49", endSpecRow.getUserDefined49());
					summaryMap.put("TargetUserDefined50", endSpecRow.getUserDefined50());
					
				} else {

					// Every target key must still be present when no target is found. The write
					// loop calls toString on each lookup, so a missing key or a null value fails
					// the whole export.
					summaryMap.put("TargetColumn", "");
					summaryMap.put("TargetTable", "");
					summaryMap.put("TargetEnvironment", "");
					summaryMap.put("TargetSystem", "");
					summaryMap.put("TargetSubject", "");
					summaryMap.put("TargetProject", "");
					summaryMap.put("TargetXPath", "");
					summaryMap.put("TargetValidValues", "");
					
					summaryMap.put("TargetUserDefined1", "");
					summaryMap.put("TargetUserDefined2", "");
					summaryMap.put("TargetUserDefined3", "");
					summaryMap.put("TargetUserDefined4", "");
					summaryMap.put("TargetUserDefined5", "");
					summaryMap.put("TargetUserDefined6", "");
					summaryMap.put("TargetUserDefined7", "");
					summaryMap.put("TargetUserDefined8", "");
					summaryMap.put("TargetUserDefined9", "");
					summaryMap.put("TargetUserDefined10", "");
					summaryMap.put("TargetUserDefined11", "");
					summaryMap.put("TargetUserDefined12", "");
					summaryMap.put("TargetUserDefined13", "");
					summaryMap.put("TargetUserDefined14", "");
					summaryMap.put("TargetUserDefined15", "");
					summaryMap.put("TargetUserDefined16", "");
					summaryMap.put("TargetUserDefined17", "");
					summaryMap.put("TargetUserDefined18", "");
					summaryMap.put("TargetUserDefined19", "");
					summaryMap.put("TargetUserDefined20", "");
					summaryMap.put("TargetUserDefined21", "");
					summaryMap.put("TargetUserDefined22", "");
					summaryMap.put("TargetUserDefined23", "");
					summaryMap.put("TargetUserDefined24", "");
					summaryMap.put("TargetUserDefined25", "");
					summaryMap.put("TargetUserDefined26", "");
					summaryMap.put("TargetUserDefined27", "");
					summaryMap.put("TargetUserDefined28", "");
					summaryMap.put("TargetUserDefined29", "");
					summaryMap.put("TargetUserDefined30", "");
					summaryMap.put("TargetUserDefined31", "");
					summaryMap.put("TargetUserDefined32", "");
					summaryMap.put("TargetUserDefined33", "");
					summaryMap.put("TargetUserDefined34", "");
					summaryMap.put("TargetUserDefined35", "");
					summaryMap.put("TargetUserDefined36", "");
					summaryMap.put("TargetUserDefined37", "");
					summaryMap.put("TargetUserDefined38", "");
					summaryMap.put("TargetUserDefined39", "");
					summaryMap.put("TargetUserDefined40", "");
					summaryMap.put("TargetUserDefined41", "");
					summaryMap.put("TargetUserDefined42", "");
					summaryMap.put("TargetUserDefined43", "");
					summaryMap.put("TargetUserDefined44", "");
					summaryMap.put("TargetUserDefined45", "");
					summaryMap.put("TargetUserDefined46", "");
					summaryMap.put("TargetUserDefined47", "");
					summaryMap.put("TargetUserDefined48", "");
					summaryMap.put("TargetUserDefined49", "");
					summaryMap.put("TargetUserDefined50", "");
				}

				int columnIndex = 0;
				// Data rows follow the header row, one per lineage, in the outer map's iteration
				// order.
				row = endToEndSummarySheet.createRow(rowIndex);

				for (String summaryHeader : endToEndSummaryHeaderOrderPrefArray) {

					// The key is the text before the first colon. For example, "SourceTable:x"
					// gives "SourceTable". An entry with no colon is used whole. Every kept id
					// must have been put into summaryMap above.
					String headerId = summaryHeader.split(":")[0];

					// These ids are filtered out here for the same reason their header labels are
					// skipped. The two filters must be changed together.
					if (!(("lineageBtn".equals(headerId)) || ("SourceValidValues".equals(headerId))
							|| ("TargetValidValues".equals(headerId)))) {

						Cell cell = row.createCell(columnIndex);

						if ("SourceColumn".equals(headerId)) {

							// Source columns get an orange font and target columns a blue one.
							// Each is otherwise bordered and aligned like the shared data style. A
							// new style and font are built for each such cell.
							XSSFCellStyle dataCellStyle = (XSSFCellStyle) workbook.createCellStyle();
							XSSFFont xssfFont = (XSSFFont) workbook.createFont();
							xssfFont.setColor(new XSSFColor(Color.decode("#FF6600")));
							dataCellStyle.setFont(xssfFont);

							dataCellStyle.setBorderLeft(BorderStyle.THIN);
							dataCellStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderRight(BorderStyle.THIN);
							dataCellStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderBottom(BorderStyle.THIN);
							dataCellStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderTop(BorderStyle.THIN);
							dataCellStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setAlignment(HorizontalAlignment.JUSTIFY);

							cell.setCellStyle(dataCellStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());

						} else if ("TargetColumn".equals(headerId)) {

							XSSFCellStyle dataCellStyle = (XSSFCellStyle) workbook.createCellStyle();
							XSSFFont xssfFont = (XSSFFont) workbook.createFont();
							xssfFont.setColor(new XSSFColor(Color.decode("#0000FF")));
							dataCellStyle.setFont(xssfFont);

							dataCellStyle.setBorderLeft(BorderStyle.THIN);
							dataCellStyle.setLeftBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderRight(BorderStyle.THIN);
							dataCellStyle.setRightBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderBottom(BorderStyle.THIN);
							dataCellStyle.setBottomBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setBorderTop(BorderStyle.THIN);
							dataCellStyle.setTopBorderColor(IndexedColors.GREY_80_PERCENT.getIndex());
							dataCellStyle.setAlignment(HorizontalAlignment.JUSTIFY);

							cell.setCellStyle(dataCellStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());

						} else {
							cell.setCellStyle(dataCellButtomBorderStyle);
							cell.setCellType(CellType.STRING);
							cell.setCellValue(summaryMap.get(headerId).toString());
						}
						columnIndex++;
					}

				}

				// rowIndex and rowCounter advance together, so Sno always equals the begin row
				// number plus the sheet row minus one.
				rowIndex++;
				rowCounter++;

			}

		} catch (DaoException | NumberFormatException e) {

			// Both catches log and hand back the workbook as far as it was built. If the failure
			// comes before the workbook is created, for example a non-numeric subject id, the
			// caller receives null.
			logger.error("Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);

			return workbook;

		} catch (Exception e) {

			logger.error("Exception Occured during Method exportEndToEndSummaryGridToExcel:" + e.getMessage(), e);

			return workbook;

		} finally {

			// This runs on every exit path, including the returns inside the catch blocks.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return workbook;

	}

	/**
	 * This method is used to save the mapping  spec artifacts.
	 *
	 * @param mapId
	 * @param projectId
	 * @param specArtifactColData
	 */
	public boolean saveMappingSpecArtifacts(final String mapId, final String projectId,
											final String specArtifactColData) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updatespecartifacts"));
			// Parameter order must match the placeholders of the update query: artifact data, then
			// map id, then project id. A non-numeric id throws NumberFormatException, which is not
			// caught here and propagates after the finally block releases the connection.
			int pos = 0;
			pstm.setString(++pos, specArtifactColData);
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(projectId));

			int i = pstm.executeUpdate();
			// The workflow status is cleared only when at least one row was updated. It is given
			// the same connection, so it must run before the release in finally.
			if (i > 0) {
				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(ApplicationUtil.parseInt(mapId)),
						ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,
						con, true);
			}
			// True means at least one row matched the map and project ids.
			return i > 0;
		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : saveMappingSpecArtifacts", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	/**
	 * This method is used to get the mapping spec artifacts.
	 *
	 * @param mapId
	 * @param projectId
	 */
	public String getMappingSpecArtifacts(final String mapId, final String projectId) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String specArtifactColData = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getspecartifacts"));
			int pos = 0;
			pstm.setInt(++pos, Integer.parseInt(mapId));
			pstm.setInt(++pos, Integer.parseInt(projectId));
			rs = pstm.executeQuery();
			// With no matching row the empty string is returned. With several rows the last one
			// wins, and a null column value is returned as null.
			while (rs.next()) {
				specArtifactColData = rs.getString("SPEC_ARTIFACTS_REFERENCE");
			}

		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactColData;
	}

	/*
	 * Column and table level lineage
	 */

	public JSONArray forwardColumnDataLineageFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		// The column-level methods differ only in the LineageType passed to the engine: FORWARD,
		// REVERSE or DUAL.
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.FORWARD,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray forwardDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		// Gives the same result as forwardColumnDataLineageFromJGraphT.
		return forwardColumnDataLineageFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray reverseColumnDataLineageFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.REVERSE,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray reverseDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return reverseColumnDataLineageFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray dualDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis, String projIds)
			throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateColumnGraph(APIConstants.LineageType.DUAL, impactAnalysis.getSysName(),
						impactAnalysis.getEnvName(), impactAnalysis.getTabName(), impactAnalysis.getColName(), projIds);

		return columnLineage;
	}

	public JSONArray dualDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return dualDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray tableForwardDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis,
																String projIds) throws DaoException {
		// Table-level graphs take no column name; the column set on impactAnalysis is ignored.
		JSONArray columnLineage =
				MetadataLineageEngine.generateTableGraphJSON(APIConstants.LineageType.FORWARD,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						projIds);

		return columnLineage;
	}

	public JSONArray tableForwardDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return tableForwardDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	public JSONArray tableReverseDataLineageMappingsFromJGraphT(final ImpactAnalysis impactAnalysis,
																String projIds) throws DaoException {
		JSONArray columnLineage =
				MetadataLineageEngine.generateTableGraphJSON(APIConstants.LineageType.REVERSE,
						impactAnalysis.getSysName(), impactAnalysis.getEnvName(), impactAnalysis.getTabName(),
						projIds);

		return columnLineage;
	}

	public JSONArray tableReverseDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws DaoException {

		return tableReverseDataLineageMappingsFromJGraphT(impactAnalysis, projIds);
	}

	/**
	 * Forward and reverse results are concatenated into the forward array, which is changed in
	 * place. Nothing is de-duplicated, so an entry present in both directions appears twice. For
	 * example, 3 forward and 2 reverse entries give 5 entries, forward first. getJSONObject throws
	 * JSONException if a reverse element is not an object.
	 */
	public JSONArray tableDualDataLineageMappings(final ImpactAnalysis impactAnalysis, String projIds) throws Exception {
		JSONArray forwardDataLineageMappings = tableForwardDataLineageMappings(impactAnalysis, projIds);
		JSONArray reverseDataLineageMappings = tableReverseDataLineageMappings(impactAnalysis, projIds);
		for (int i = 0; i < reverseDataLineageMappings.length(); i++) {
			forwardDataLineageMappings.put(reverseDataLineageMappings.getJSONObject(i));
		}
		return forwardDataLineageMappings;
	}

	/*
	 * Environment Level Lineage
	 */

	public JSONObject getEnvironmentLineageFromJGraphT(String sysName, String envName, String projIds, String type)
			throws DaoException {
		JSONObject jsonObject = null;
		// Type codes are "1" forward, "2" reverse and "3" dual. Any other code returns null
		// because there is no default branch. A null type throws NullPointerException from the
		// String switch.
		switch (type) {
			case "1":
				jsonObject =
						MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.FORWARD,
								sysName, envName, projIds);
				break;
			case "2":
				jsonObject =
						MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.REVERSE,
								sysName, envName, projIds);
				break;
			case "3":
				jsonObject = MetadataLineageEngine.generateEnvironmentGraphJSON(APIConstants.LineageType.DUAL, sysName,
						envName, projIds);
				break;
		}
		return jsonObject;
	}

	public JSONObject getEnvironmentLineage(final String sysName, final String envName, String projIds, String type)
			throws DaoException {

		return getEnvironmentLineageFromJGraphT(sysName, envName, projIds, type);
	}

	public JSONObject getSystemLineageFromJGraphT(String sysName, String projIds, String type) throws DaoException {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// Unlike the environment level, an unknown type still yields an object, with "lineage" set
		// to an empty array. "list" is always an empty list.
		switch (type) {
			case "1":
				jsonArray =
						MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.FORWARD, sysName,
								projIds);
				break;
			case "2":
				jsonArray =
						MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.REVERSE, sysName,
								projIds);
				break;
			case "3":
				jsonArray = MetadataLineageEngine.generateSystemGraphJSON(APIConstants.LineageType.DUAL, sysName,
						projIds);
				break;
		}
		try {

			jsonObject.put("lineage", jsonArray);
			jsonObject.put("list", new ArrayList<String>());

			return jsonObject;
		} catch (final JSONException ex) {
			logger.error("Exception occured in Method :getSystemLineageFromJGraphT ", ex);
			throw new DaoException("Exception occured in Method :getSystemLineageFromJGraphT " + ex.getMessage());
		}
	}

	public JSONObject getSystemLineage(String sysName, String projIds, String type) throws DaoException {

		return getSystemLineageFromJGraphT(sysName, projIds, type);
	}

	private Map<String, String> getColumns(String sysName, String envName, String tabName, String projIds, String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String query = "";
		final Map<String, String> columnNamesMap = new HashMap<>();
		// A null or empty projIds selects the unfiltered queries. Any other value selects the
		// "byprojid" queries, which take projIds as one extra string after the name parameters.
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablefwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablerevlineage");
						break;
					// Any unrecognised type falls through to the dual query, so the dual parameter
					// binding below must also cover it.
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, tabName);
				// The dual query has two halves, so the same system, environment and table values
				// are bound a second time. This makes 6 placeholders instead of 3, and the order
				// must match the query text.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, tabName);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					// The map is keyed by column name, so a repeated name keeps the display name
					// from the last row.
					columnNamesMap.put(rs.getString("column_name"), rs.getString("column_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getColumns", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablefwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesintablerevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getcolumnnamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, tabName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				// With the project filter, each half takes four values ending in projIds, so dual
				// binds 8 parameters and forward or reverse bind 4.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, tabName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					columnNamesMap.put(rs.getString("column_name"), rs.getString("column_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getColumns", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return columnNamesMap;
	}

	/**
	 * get environments of mapping system
	 *
	 * @param sysName
	 * @param projIds
	 * @param type
	 */
	public List<String> getEnvironments(final String sysName, final String projIds, final String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		final List<String> envNames = new ArrayList<>();
		String query = "";
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysfwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysrevlineage");
						break;
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getenvnames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				// Dual binds sysName twice, once per half of the query. Forward or reverse bind 1
				// parameter without a project filter and 2 with one.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
				}

				rs = pstm.executeQuery();

				// Names are added in result order and duplicates returned by the query are kept.
				while (rs.next()) {
					envNames.add(rs.getString("system_env_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getEnvironments", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysfwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesinsysrevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getenvnamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					envNames.add(rs.getString("system_env_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getEnvironments", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return envNames;
	}

	public Map<String, String> getTables(final String sysName, final String envName, final String projIds,
										 final String type) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		final Map<String, String> columnNamesMap = new HashMap<>();
		String query = "";
		if (projIds == null || projIds.isEmpty()) {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvfwdlineage");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvrevlineage");
						break;
					case "3": // Dual
					default:
						query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.gettablenames");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				// Dual binds system and environment twice. That is 4 parameters without a project
				// filter, and 6 with one, since projIds follows each pair.
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
				}

				rs = pstm.executeQuery();

				// The map is keyed by table name, so a repeated name keeps the display name from
				// the last row.
				while (rs.next()) {
					columnNamesMap.put(rs.getString("table_name"), rs.getString("table_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		} else {
			try {
				con = ADSConnectionPool.getConnection();
				switch (type) {
					case "1": // Forward
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvfwdlineagebyprojid");
						break;
					case "2": // Reverse
						query =
								QueryReader
										.getDBQuery(
												"com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesinenvrevlineagebyprojid");
						break;
					case "3": // Dual
					default:
						query =
								QueryReader
										.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.gettablenamesbyprojid");
						break;
				}

				pstm = con.prepareStatement(query);
				int pos = 0;
				pstm.setString(++pos, sysName);
				pstm.setString(++pos, envName);
				pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				if ("3".equalsIgnoreCase(type)) { // Applicable in case of Dual (to get both forward and reverse)
					pstm.setString(++pos, sysName);
					pstm.setString(++pos, envName);
					pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(projIds) ? null : projIds);
				}

				rs = pstm.executeQuery();

				while (rs.next()) {
					columnNamesMap.put(rs.getString("table_name"), rs.getString("table_display_name"));
				}
			} catch (final SQLException sqlException) {
				logger.error("Exception occured in Method : getMappingSpecArtifacts", sqlException);
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
		}
		return columnNamesMap;
	}

	public JSONObject getModelDataOnLineageNodeExpand(final JSONObject props) {

		// The props object is passed to the engine unchanged and its result is returned as is.
		return MetadataLineageEngine.getModelDataOnLineageNodeExpand(props);
	}

	/**
	 * lineageKey must hold at least as many names as the level needs: SYSTEM 1, ENVIRONMENT 2,
	 * TABLE 3, COLUMN 4. A shorter array throws ArrayIndexOutOfBoundsException. Any other level
	 * leaves "lineage" as an empty array.
	 */
	public JSONObject generateDataLineage(SMNode.SMNodeType lineageLevel, APIConstants.LineageType lineageType,String projectIds,
										  String lineageKey[]) throws Exception{
		final JSONObject lineageJsonObject = new JSONObject();
		JSONArray result= new JSONArray();
		switch (lineageLevel) {
			case SYSTEM:
				result = MetadataLineageEngine.generateSystemChildGraphJSON(lineageType, lineageKey[0], projectIds);
				break;
			case ENVIRONMENT:
				result = MetadataLineageEngine.generateEnvironmentChildGraphJSON(lineageType, lineageKey[0],
							lineageKey[1], projectIds);
				break;
			case TABLE:
				result = MetadataLineageEngine.generateTableChildGraphJSON(lineageType, lineageKey[0], lineageKey[1],
							lineageKey[2], projectIds);
				break;
			case COLUMN:
				result = MetadataLineageEngine.generateColumnGraphJSON(lineageType, lineageKey[0], lineageKey[1],
							lineageKey[2],lineageKey[3], projectIds);
					break;
			default:
				break;
		}
		// "lineage" is always present, as an empty array when the level builds nothing.
		lineageJsonObject.put("lineage", result);
		return lineageJsonObject;
	}
	
	public Map<String, String> getShareMapDetails(String mapId) throws JSONException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		Map<String, String> mapDetails = new HashMap<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.getsharemapdetailsbymapid"));
			// The map id is bound as a string, not parsed, so no NumberFormatException can occur
			// here.
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			// Each row overwrites the same keys, so with several rows only the last row's values
			// remain. With none the map is empty. Keys are upper-case whatever the case of the
			// column label read.
			while (rs.next()) {
				mapDetails.put("PROJECT_ID", rs.getString("project_id"));
				mapDetails.put("MAP_ID", rs.getString("map_id"));
				mapDetails.put("PARENT_MAP_ID", rs.getString("PARENT_MAP_ID"));
				mapDetails.put("MAP_NAME", rs.getString("map_name"));
				mapDetails.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME"));
				mapDetails.put("SUBJECT_ID", rs.getString("SUBJECT_ID"));
				mapDetails.put("PARENT_SUBJECT_ID", rs.getString("PARENT_SUBJECT_ID"));
				mapDetails.put("STATUS", rs.getString("status"));
				mapDetails.put("ISPUBLISHED", rs.getString("ISPUBLISHED"));
				mapDetails.put("IDS_HIR", rs.getString("IDS_HIR"));
				mapDetails.put("NAMES_HIR", rs.getString("NAMES_HIR"));
			}
		} catch (final SQLException sqlException) {
			logger.error("Exception occured in Method : getShareMapDetails", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapDetails;
	}
	public Set<String> getColumnLevelLineageKeys(APIConstants.LineageType lineageType, String projectIds, String[] lineageKey)
			throws Exception {
		// lineageKey needs at least 4 elements, in the same order as the system, environment,
		// table and column arguments of the column graph calls above.
		return MetadataLineageEngine.getColumnLevelLineageKeys(lineageType,lineageKey[0],lineageKey[1],lineageKey[2],lineageKey[3],projectIds);
	}
}
